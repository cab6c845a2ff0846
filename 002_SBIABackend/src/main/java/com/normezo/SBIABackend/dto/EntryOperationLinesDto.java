/*
 * Wraps a single EntryOperationLinesDto2 in the field entry. The no-arg constructor leaves it null
 * until setEntry is called.
 */
package com.normezo.SBIABackend.dto;

public class EntryOperationLinesDto {
	private EntryOperationLinesDto2 entry;
	
	public EntryOperationLinesDto() {

	}

	public EntryOperationLinesDto(EntryOperationLinesDto2 entry) {
		super();
		this.entry = entry;
	}

	public EntryOperationLinesDto2 getEntry() {
		return entry;
	}

	public void setEntry(EntryOperationLinesDto2 entry) {
		this.entry = entry;
	}

	
	
}
