/*
 * Lighter counterpart of ServiceoffersDto3: a session expiry string and a list of
 * ServiceoffersDto5 records, with no count or privileges. The list is kept by reference, and
 * either field may be null.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ServiceoffersDto4 {

	private String sessionvalidthru;
	private List<ServiceoffersDto5> records;
	
	public ServiceoffersDto4() {
		super();
	}

	public ServiceoffersDto4(String sessionvalidthru, List<ServiceoffersDto5> records) {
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

	public List<ServiceoffersDto5> getRecords() {
		return records;
	}

	public void setRecords(List<ServiceoffersDto5> records) {
		this.records = records;
	}
	
}
