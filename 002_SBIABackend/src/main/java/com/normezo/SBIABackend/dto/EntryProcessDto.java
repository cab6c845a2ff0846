/*
 * Wraps one ProceResponseDto entry with a sessionvalidthru string. Both are stored by reference
 * and returned unchanged, and the no-arg constructor leaves them null.
 */
package com.normezo.SBIABackend.dto;

public class EntryProcessDto {
	private ProceResponseDto entry;
	private String sessionvalidthru;
	
	public EntryProcessDto() {
		
	}

	public EntryProcessDto(ProceResponseDto entry, String sessionvalidthru) {
		super();
		this.entry = entry;
		this.sessionvalidthru = sessionvalidthru;
	}

	public ProceResponseDto getEntry() {
		return entry;
	}

	public void setEntry(ProceResponseDto entry) {
		this.entry = entry;
	}

	public String getSessionvalidthru() {
		return sessionvalidthru;
	}

	public void setSessionvalidthru(String sessionvalidthru) {
		this.sessionvalidthru = sessionvalidthru;
	}
	
	
}
