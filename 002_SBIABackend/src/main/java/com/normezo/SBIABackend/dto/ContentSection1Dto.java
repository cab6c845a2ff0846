/*
 * Gathers seven lists for one content section: inventory, recuperationgaps, drpstrategies,
 * bcpstrategies, drpcoverage, bcpcoverage and appteststatus, most with their own element type. The
 * constructor takes them in declaration order and stores each list as passed, and the getters
 * return those same lists.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ContentSection1Dto {
	private List<InventoryDto> inventory;
	private List<RecuperationgapsDto> recuperationgaps;
	private List<DrpstrategiesDto> drpstrategies;
	private List<BcpstrategiesDto> bcpstrategies;
	/**
	 * drpcoverage and bcpcoverage share the LabelValueDtoReport2 element type, so swapping those
	 * two constructor arguments compiles without complaint; appteststatus uses LabelItemDtoReport2
	 * instead.
	 */
	private List<LabelValueDtoReport2> drpcoverage;
	private List<LabelValueDtoReport2> bcpcoverage;
	private List<LabelItemDtoReport2> appteststatus;

	public ContentSection1Dto(List<InventoryDto> inventory, List<RecuperationgapsDto> recuperationgaps,
			List<DrpstrategiesDto> drpstrategies, List<BcpstrategiesDto> bcpstrategies,
			List<LabelValueDtoReport2> drpcoverage, List<LabelValueDtoReport2> bcpcoverage,
			List<LabelItemDtoReport2> appteststatus) {
		this.inventory = inventory;
		this.recuperationgaps = recuperationgaps;
		this.drpstrategies = drpstrategies;
		this.bcpstrategies = bcpstrategies;
		this.drpcoverage = drpcoverage;
		this.bcpcoverage = bcpcoverage;
		this.appteststatus = appteststatus;
	}

	/**
	 * Leaves all seven lists null, not empty; callers that iterate them need a null check or must
	 * set each list first.
	 */
	public ContentSection1Dto() {

	}

	/**
	 * Returns the stored list itself, so adding to it changes this object's content.
	 */
	public List<InventoryDto> getInventory() {
		return inventory;
	}

	public void setInventory(List<InventoryDto> inventory) {
		this.inventory = inventory;
	}

	public List<RecuperationgapsDto> getRecuperationgaps() {
		return recuperationgaps;
	}

	public void setRecuperationgaps(List<RecuperationgapsDto> recuperationgaps) {
		this.recuperationgaps = recuperationgaps;
	}

	public List<DrpstrategiesDto> getDrpstrategies() {
		return drpstrategies;
	}

	public void setDrpstrategies(List<DrpstrategiesDto> drpstrategies) {
		this.drpstrategies = drpstrategies;
	}

	public List<BcpstrategiesDto> getBcpstrategies() {
		return bcpstrategies;
	}

	public void setBcpstrategies(List<BcpstrategiesDto> bcpstrategies) {
		this.bcpstrategies = bcpstrategies;
	}

	public List<LabelValueDtoReport2> getDrpcoverage() {
		return drpcoverage;
	}

	public void setDrpcoverage(List<LabelValueDtoReport2> drpcoverage) {
		this.drpcoverage = drpcoverage;
	}

	public List<LabelValueDtoReport2> getBcpcoverage() {
		return bcpcoverage;
	}

	public void setBcpcoverage(List<LabelValueDtoReport2> bcpcoverage) {
		this.bcpcoverage = bcpcoverage;
	}

	public List<LabelItemDtoReport2> getAppteststatus() {
		return appteststatus;
	}

	public void setAppteststatus(List<LabelItemDtoReport2> appteststatus) {
		this.appteststatus = appteststatus;
	}

}
