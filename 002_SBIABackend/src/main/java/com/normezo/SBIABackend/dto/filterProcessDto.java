/*
 * Carries process-list filter input: search text, a numeric status, processremote and processtype
 * as Strings, a unitidlist held as one String, and operationlineid and channelid as ints. Nothing
 * here parses unitidlist or checks any field; the object only stores what it is given. When unset,
 * the ints read 0 and the Strings read null.
 */
package com.normezo.SBIABackend.dto;

public class filterProcessDto {

	private String search;
	
	private int status;
	
	private String processremote;
	
	private String processtype;
	
	/**
	 * This is a single String rather than a List, so splitting it into separate unit ids must
	 * happen wherever it is read.
	 */
	private String unitidlist;
	
	private int operationlineid;
	
	private int channelid;

	public filterProcessDto() {
		super();
	}

	public filterProcessDto(String search, int status, String processremote, String processtype, String unitidlist,
			int operationlineid, int channelid) {
		super();
		this.search = search;
		this.status = status;
		this.processremote = processremote;
		this.processtype = processtype;
		this.unitidlist = unitidlist;
		this.operationlineid = operationlineid;
		this.channelid = channelid;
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

	public String getProcessremote() {
		return processremote;
	}

	public void setProcessremote(String processremote) {
		this.processremote = processremote;
	}

	public String getProcesstype() {
		return processtype;
	}

	public void setProcesstype(String processtype) {
		this.processtype = processtype;
	}

	public String getUnitidlist() {
		return unitidlist;
	}

	public void setUnitidlist(String unitidlist) {
		this.unitidlist = unitidlist;
	}

	public int getOperationlineid() {
		return operationlineid;
	}

	public void setOperationlineid(int operationlineid) {
		this.operationlineid = operationlineid;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	
}
