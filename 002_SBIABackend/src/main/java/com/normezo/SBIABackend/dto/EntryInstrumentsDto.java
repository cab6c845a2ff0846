/*
 * Pairs an InstrumentsDto entry with a list of TypesUnitDto held in the field named sceneries. It
 * has no logic beyond storing and returning them.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class EntryInstrumentsDto {
	private InstrumentsDto entry;
	private List<TypesUnitDto> sceneries;
	
	public EntryInstrumentsDto() {
		
	}

	/**
	 * Keeps the list reference as passed.
	 */
	public EntryInstrumentsDto(InstrumentsDto entry, List<TypesUnitDto> sceneries) {
		super();
		this.entry = entry;
		this.sceneries = sceneries;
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
	
	
}
