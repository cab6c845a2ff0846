/*
 * Pairs a session expiry string, required by @NotNull, with a list of VicepresidenciesResponseDto2
 * records that may be null. The getter and setter pass the list reference through without copying
 * it.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class VicepresResponseDto2 {

	@NotNull
    private String sessionvalidthru;
    
    /**
     * An empty result can arrive as null or as an empty list, so readers should handle both.
     */
    private List<VicepresidenciesResponseDto2> records;

    public VicepresResponseDto2() {
        super();
    }

    public VicepresResponseDto2(@NotNull String sessionvalidthru, List<VicepresidenciesResponseDto2> records) {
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

	public List<VicepresidenciesResponseDto2> getRecords() {
		return records;
	}

	public void setRecords(List<VicepresidenciesResponseDto2> records) {
		this.records = records;
	}
    
    
}
