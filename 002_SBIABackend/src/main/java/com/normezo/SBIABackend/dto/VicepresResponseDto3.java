/*
 * Pairs a required session expiry string with an optional list of VicepresidenciesResponseDto3
 * records. Both fields are set through the constructor or the setters, and neither checks its
 * arguments.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class VicepresResponseDto3 {

	@NotNull
	private String sessionvalidthru;

	private List<VicepresidenciesResponseDto3> records;

	public VicepresResponseDto3() {
		super();
	}

	public VicepresResponseDto3(@NotNull String sessionvalidthru, List<VicepresidenciesResponseDto3> records) {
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

	public List<VicepresidenciesResponseDto3> getRecords() {
		return records;
	}

	public void setRecords(List<VicepresidenciesResponseDto3> records) {
		this.records = records;
	}

}
