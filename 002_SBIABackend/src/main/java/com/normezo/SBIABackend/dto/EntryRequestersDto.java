/*
 * Wraps one EntryRequestersDto2 in the field entry. The no-arg constructor leaves it null until
 * setEntry is called.
 */
package com.normezo.SBIABackend.dto;

public class EntryRequestersDto {
	private EntryRequestersDto2 entry;
	
	public EntryRequestersDto() {
		
	}

	public EntryRequestersDto(EntryRequestersDto2 entry) {
		super();
		this.entry = entry;
	}

	public EntryRequestersDto2 getEntry() {
		return entry;
	}

	public void setEntry(EntryRequestersDto2 entry) {
		this.entry = entry;
	}

	
	
}
