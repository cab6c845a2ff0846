/*
 * A smaller envelope than ProcessesResponseDto: only the sessionvalidthru string, which carries
 * @NotNull, and a list of ProcessResponDto2 records, with no count, option lists or privileges.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class ProcessesResponseDto2 {

	@NotNull
	private String sessionvalidthru;

	/**
	 * Has no constraint, so records may be null or empty.
	 */
	private List<ProcessResponDto2> records;

	public ProcessesResponseDto2() {
		super();
	}

	public ProcessesResponseDto2(@NotNull String sessionvalidthru, List<ProcessResponDto2> records) {
		super();
		this.sessionvalidthru = sessionvalidthru;
		this.records = records;
	}

	public String getSessionvalidthru() {
		return sessionvalidthru;
	}

	public void setSessionvalidthru(String sessionvalidthru) {
		this.sessionvalidthru = sessionvalidthru;
	}

	public List<ProcessResponDto2> getRecords() {
		return records;
	}

	public void setRecords(List<ProcessResponDto2> records) {
		this.records = records;
	}

	
}
