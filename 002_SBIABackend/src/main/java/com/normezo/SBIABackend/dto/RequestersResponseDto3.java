/*
 * Pairs the session expiry string with a list of RequestersRecordsDto4 records. No constructor is
 * declared, so Java supplies the empty one and both fields start null.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class RequestersResponseDto3 {
	@NotNull
	private String sessionvalidthru;

	private List<RequestersRecordsDto4> records;

	public String getSessionvalidthru() {
		return sessionvalidthru;
	}

	public void setSessionvalidthru(String sessionvalidthru) {
		this.sessionvalidthru = sessionvalidthru;
	}

	public List<RequestersRecordsDto4> getRecords() {
		return records;
	}

	public void setRecords(List<RequestersRecordsDto4> records) {
		this.records = records;
	}

	

}
