/*
 * Carries a date as plain text, a campaign id and a content string. The date is never parsed or
 * checked here, so its format is whatever the caller supplies. campaignid is a primitive int and
 * defaults to 0.
 */
package com.normezo.SBIABackend.dto;

public class ReportDateDto {

	private String date;

	private int campaignid;

	private String content;

	public ReportDateDto() {
		super();
	}

	public ReportDateDto(String date, int campaignid, String content) {
		super();
		this.date = date;
		this.campaignid = campaignid;
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getCampaignid() {
		return campaignid;
	}

	public void setCampaignid(int campaignid) {
		this.campaignid = campaignid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
