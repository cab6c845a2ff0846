/*
 * Bundles a campaign id, a unit id and a process id with a content string.
 */
package com.normezo.SBIABackend.dto;

public class ReportBIADto {

	/**
	 * The ids are primitive int, so an instance made with the empty constructor reports 0 for each
	 * id instead of null. Callers cannot tell a missing id from an id of 0.
	 */
	private int campaignid;

	private int unitid;

	private int processid;

	private String content;

	public ReportBIADto() {
		super();
	}

	public ReportBIADto(int campaignid, int unitid, int processid, String content) {
		super();
		this.campaignid = campaignid;
		this.unitid = unitid;
		this.processid = processid;
		this.content = content;
	}

	public int getCampaignid() {
		return campaignid;
	}

	public void setCampaignid(int campaignid) {
		this.campaignid = campaignid;
	}
	
	public int getUnitid() {
		return unitid;
	}

	public void setUnitid(int unitid) {
		this.unitid = unitid;
	}
	
	public int getProcessid() {
		return processid;
	}

	public void setProcessid(int processid) {
		this.processid = processid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
