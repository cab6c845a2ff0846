/*
 * Pairs the session expiry string with a list of CampaignFormat2Dto records for a catalog
 * response. Both values are stored and returned as given, with no validation, unlike sibling
 * response classes that mark sessionvalidthru @NotNull.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class RecordCatalogoResponseDto {
    private String sessionvalidthru;
    private List<CampaignFormat2Dto> records;

    public RecordCatalogoResponseDto() {
    	super();
    }
    
    

    public RecordCatalogoResponseDto(String sessionvalidthru, List<CampaignFormat2Dto> records) {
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

	public List<CampaignFormat2Dto> getRecords() {
		return records;
	}

	public void setRecords(List<CampaignFormat2Dto> records) {
		this.records = records;
	}

	

}
