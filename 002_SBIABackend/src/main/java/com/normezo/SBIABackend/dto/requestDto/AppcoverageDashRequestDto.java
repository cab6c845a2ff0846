/*
 * Carries four values (units, qty, period and campaignid) as a mutable holder with a full
 * constructor, a no-argument constructor, and a getter and setter for each.
 */
package com.normezo.SBIABackend.dto.requestDto;

public class AppcoverageDashRequestDto {
	private int units;
	private int qty;
	private String period;
	private int campaignid;

	public AppcoverageDashRequestDto(int units, int qty,String period, int campaignid) {
		this.units = units;
		this.qty = qty;
		this.period = period;
		this.campaignid = campaignid;
	}
	
	/**
	 * Leaves the three int fields at 0 and period null until the setters run.
	 */
	public AppcoverageDashRequestDto() {
		
	}

	public int getUnits() {
		return units;
	}

	public void setUnits(int units) {
		this.units = units;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}
	
	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}
	
	public int getCampaignid() {
		return campaignid;
	}

	public void setCampaignid(int campaignid) {
		this.campaignid = campaignid;
	}
}
