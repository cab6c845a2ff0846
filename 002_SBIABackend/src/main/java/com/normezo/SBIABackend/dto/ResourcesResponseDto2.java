/*
 * Pairs the session expiry string with a list of ResourcesDto records. Both are stored as given,
 * with no validation.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ResourcesResponseDto2 {
	
    private String sessionvalidthru;
    private List<ResourcesDto> records;
    
    public ResourcesResponseDto2() {
    	super();
    }
    
    
	public ResourcesResponseDto2(String sessionvalidthru, List<ResourcesDto> records) {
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



	/**
	 * Returns the stored list reference, not a copy, so a caller who modifies it changes what this
	 * response holds.
	 */
	public List<ResourcesDto> getRecords() {
		return records;
	}



	public void setRecords(List<ResourcesDto> records) {
		this.records = records;
	}

}
