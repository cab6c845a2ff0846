/*
 * Holds one coverage entry for channels: an int id, a Date, state, status and coverage DTOs, and a
 * dsc string. It has plain accessors and no logic.
 */
package com.normezo.SBIABackend.dto;

import java.util.Date;

public class EntryCoverageChannelsDto2 {
	/**
	 * A primitive int, so an instance made by the no-arg constructor reports id 0 rather than
	 * null.
	 */
	private int id;
	/**
	 * java.util.Date is mutable and is stored and returned by reference, so changing it elsewhere
	 * alters this entry.
	 */
	private Date date;
	private StateDto state;
	private StatusDto2 status;
	private CoverageDto coverage;
	private String dsc;
	
	public EntryCoverageChannelsDto2() {

	}

	public EntryCoverageChannelsDto2(int id, Date date, StateDto state, StatusDto2 status, CoverageDto coverage,
			String dsc) {
		super();
		this.id = id;
		this.date = date;
		this.state = state;
		this.status = status;
		this.coverage = coverage;
		this.dsc = dsc;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public StateDto getState() {
		return state;
	}

	public void setState(StateDto state) {
		this.state = state;
	}

	public StatusDto2 getStatus() {
		return status;
	}

	public void setStatus(StatusDto2 status) {
		this.status = status;
	}

	public CoverageDto getCoverage() {
		return coverage;
	}

	public void setCoverage(CoverageDto coverage) {
		this.coverage = coverage;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	
	
}
