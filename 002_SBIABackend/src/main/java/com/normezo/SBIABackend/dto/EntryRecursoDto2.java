/*
 * Wraps one EntryRecursoDto in the field entry; it only stores and returns that reference.
 */
package com.normezo.SBIABackend.dto;

public class EntryRecursoDto2 {
	private EntryRecursoDto entry;
	
	public EntryRecursoDto2() {

	}

	public EntryRecursoDto2(EntryRecursoDto entry) {
		super();
		this.entry = entry;
	}

	public EntryRecursoDto getEntry() {
		return entry;
	}

	public void setEntry(EntryRecursoDto entry) {
		this.entry = entry;
	}

	
	
}
