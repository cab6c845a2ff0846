/*
 * Wraps a single EntryPositionDto2 in the field entry, with a no-arg constructor that leaves it
 * null.
 */
package com.normezo.SBIABackend.dto;

public class EntryPositionDto {
	private EntryPositionDto2 entry;
	
	public EntryPositionDto() {

	}

	public EntryPositionDto(EntryPositionDto2 entry) {
		super();
		this.entry = entry;
	}

	public EntryPositionDto2 getEntry() {
		return entry;
	}

	public void setEntry(EntryPositionDto2 entry) {
		this.entry = entry;
	}

	
	
}
