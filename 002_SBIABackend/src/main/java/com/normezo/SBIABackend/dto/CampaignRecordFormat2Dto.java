/*
 * Carries a list of CampaignFormat2Dto records together with an int and a session-validity string;
 * every accessor reads or writes one field directly, with no checks.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class CampaignRecordFormat2Dto {

	private int defaultr;
	private String sessionvalidthru;
	private List<CampaignFormat2Dto> records;


	public CampaignRecordFormat2Dto() {
	}

	public CampaignRecordFormat2Dto(int defaultr, String sessionvalidthru, List<CampaignFormat2Dto> recs) {
		this.defaultr = defaultr;
		this.sessionvalidthru = sessionvalidthru;
		this.records = recs;
	}

	/**
	 * Bean-style tools see this pair as the property "default", not "defaultr", because the
	 * property name comes from getDefault/setDefault.
	 */
	public int getDefault() {
		return defaultr;
	}

	public void setDefault(int defaultr) {
		this.defaultr = defaultr;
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
