/*
 * Bundles one EntryRiskEvaluationsDto2 entry with a list of SceneryDto2 and a single scalesDtoAll
 * object, only storing and returning them.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class EntryRiskEvaluationsDto {

	private EntryRiskEvaluationsDto2 entry;
	private List<SceneryDto2> sceneries;
	private scalesDtoAll scales;
	
	public EntryRiskEvaluationsDto() {

	}

	/**
	 * Stores all three arguments as given. The sceneries list is shared with the caller, so
	 * changes to it after construction show through getSceneries.
	 */
	public EntryRiskEvaluationsDto(EntryRiskEvaluationsDto2 entry, List<SceneryDto2> sceneries, scalesDtoAll scales) {
		super();
		this.entry = entry;
		this.sceneries = sceneries;
		this.scales = scales;
	}

	public EntryRiskEvaluationsDto2 getEntry() {
		return entry;
	}

	public void setEntry(EntryRiskEvaluationsDto2 entry) {
		this.entry = entry;
	}

	public List<SceneryDto2> getSceneries() {
		return sceneries;
	}

	public void setSceneries(List<SceneryDto2> sceneries) {
		this.sceneries = sceneries;
	}

	public scalesDtoAll getScales() {
		return scales;
	}

	public void setScales(scalesDtoAll scales) {
		this.scales = scales;
	}

	
	
}
