/*
 * Has the same two fields, entry and sceneries, as EntryInstrumentsDto, with the full constructor
 * placed after the accessors. It only stores and returns values.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class EntryInstrumentsDtoStatus {
	private InstrumentsDto entry;
	private List<TypesUnitDto> sceneries;
	
	public EntryInstrumentsDtoStatus() {
		
	}

	public InstrumentsDto getEntry() {
		return entry;
	}

	public void setEntry(InstrumentsDto entry) {
		this.entry = entry;
	}

	public List<TypesUnitDto> getSceneries() {
		return sceneries;
	}

	public void setSceneries(List<TypesUnitDto> sceneries) {
		this.sceneries = sceneries;
	}

	/**
	 * Both arguments are stored as given, with no null check.
	 */
	public EntryInstrumentsDtoStatus(InstrumentsDto entry, List<TypesUnitDto> sceneries) {
		super();
		this.entry = entry;
		this.sceneries = sceneries;
	}

	
	
}
