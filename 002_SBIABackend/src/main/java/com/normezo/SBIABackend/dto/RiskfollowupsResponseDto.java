/*
 * Wraps a page of risk follow-up rows for a response, together with the session expiry text, a
 * record count, a scenery list and the caller's privileges. numofrecords is set independently of
 * records, so nothing here keeps the count equal to the list size.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class RiskfollowupsResponseDto {

	@NotNull
	private String sessionvalidthru;
	@NotNull
	private Long numofrecords;
	/**
	 * Records and sceneries are stored as given, not copied, so later changes to the caller's
	 * lists show through the getters.
	 */
	private List<RiskfollowupsRecordsDto> records;
	private List<SceneryDto2> sceneries;
	private PrivilegesAllDto privileges;
	
	
	public RiskfollowupsResponseDto() {
		super();
	}

	public RiskfollowupsResponseDto(@NotNull String sessionvalidthru, @NotNull Long numofrecords,
			List<RiskfollowupsRecordsDto> records, List<SceneryDto2> sceneries, PrivilegesAllDto privileges) {
		super();
		this.sessionvalidthru = sessionvalidthru;
		this.numofrecords = numofrecords;
		this.records = records;
		this.sceneries = sceneries;
		this.privileges = privileges;
	}

	public String getSessionvalidthru() {
		return sessionvalidthru;
	}

	public void setSessionvalidthru(String sessionvalidthru) {
		this.sessionvalidthru = sessionvalidthru;
	}

	public Long getNumofrecords() {
		return numofrecords;
	}

	public void setNumofrecords(Long numofrecords) {
		this.numofrecords = numofrecords;
	}

	public List<RiskfollowupsRecordsDto> getRecords() {
		return records;
	}

	public void setRecords(List<RiskfollowupsRecordsDto> records) {
		this.records = records;
	}

	public List<SceneryDto2> getSceneries() {
		return sceneries;
	}

	public void setSceneries(List<SceneryDto2> sceneries) {
		this.sceneries = sceneries;
	}

	public PrivilegesAllDto getPrivileges() {
		return privileges;
	}

	public void setPrivileges(PrivilegesAllDto privileges) {
		this.privileges = privileges;
	}
	
}
