/*
 * Wraps one ImpactResponseDto entry together with a sessionvalidthru string, which this class
 * stores as plain text and never parses or checks. Both fields are null after the no-arg
 * constructor.
 */
package com.normezo.SBIABackend.dto;

public class EntryImpactDto {

	private ImpactResponseDto entry;
	private String sessionvalidthru;
	
	public EntryImpactDto() {
		
	}

	public EntryImpactDto(ImpactResponseDto entry, String sessionvalidthru) {
		super();
		this.entry = entry;
		this.sessionvalidthru = sessionvalidthru;
	}

	public ImpactResponseDto getEntry() {
		return entry;
	}

	public void setEntry(ImpactResponseDto entry) {
		this.entry = entry;
	}

	public String getSessionvalidthru() {
		return sessionvalidthru;
	}

	public void setSessionvalidthru(String sessionvalidthru) {
		this.sessionvalidthru = sessionvalidthru;
	}
	
	
}
