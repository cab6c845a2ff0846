/*
 * Wraps one EntryPeriodoCriticoDto2 entry with a sessionvalidthru string, both stored and returned
 * unchanged.
 */
package com.normezo.SBIABackend.dto;

public class EntryPeriodoCriticoDto {
	private EntryPeriodoCriticoDto2 entry;
	/**
	 * Kept as a plain string; this class neither parses it nor compares it with the current time.
	 */
	private String sessionvalidthru;
	
	public EntryPeriodoCriticoDto() {

	}

	public EntryPeriodoCriticoDto(EntryPeriodoCriticoDto2 entry, String sessionvalidthru) {
		super();
		this.entry = entry;
		this.sessionvalidthru = sessionvalidthru;
	}

	public EntryPeriodoCriticoDto2 getEntry() {
		return entry;
	}

	public void setEntry(EntryPeriodoCriticoDto2 entry) {
		this.entry = entry;
	}

	public String getSessionvalidthru() {
		return sessionvalidthru;
	}

	public void setSessionvalidthru(String sessionvalidthru) {
		this.sessionvalidthru = sessionvalidthru;
	}

	
	
}
