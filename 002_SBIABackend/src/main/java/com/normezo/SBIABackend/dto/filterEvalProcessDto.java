package com.normezo.SBIABackend.dto;

/**
 * Filters of the evaluation lists (POST /evalunits, /evalprocesses and the coverage lists): search
 * text, status and campaign id (0 for all campaigns).
 */
public class filterEvalProcessDto {

	private String search;

	private int status;

	private int campaignid;

	public filterEvalProcessDto() {
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCampaignid() {
		return campaignid;
	}

	public void setCampaignid(int campaignid) {
		this.campaignid = campaignid;
	}
}
