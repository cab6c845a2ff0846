/*
 * Bundles a listing of instruments with the values that travel with it: the sessionvalidthru
 * string, a record count, the records themselves as IntrumentStatusDto, a PrivilegesAllDto and the
 * sceneries as TypesUnitDto. All values come in through the five-argument constructor or the
 * setters and are stored as given.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class InstrumentsListDto {

	private String sessionvalidthru;
	
	/**
	 * Set separately from records, so nothing here keeps it equal to records.size(); it is a Long
	 * while a list size is an int.
	 */
	private Long numofrecords;
	
	private List<IntrumentStatusDto> records;
	
	private PrivilegesAllDto privileges;
	
	private List<TypesUnitDto> sceneries;

	public InstrumentsListDto() {
		super();
	}

	public InstrumentsListDto(String sessionvalidthru, Long numofrecords, List<IntrumentStatusDto> records,
			PrivilegesAllDto privileges, List<TypesUnitDto> sceneries) {
		super();
		this.sessionvalidthru = sessionvalidthru;
		this.numofrecords = numofrecords;
		this.records = records;
		this.privileges = privileges;
		this.sceneries = sceneries;
	}

	public String getSessionvalidthru() {
		return sessionvalidthru;
	}

	public void setSessionvalidthru(String sessionvalidthru) {
		this.sessionvalidthru = sessionvalidthru;
	}

	public Long getNumofrecords() {
		return numofrecords;
	}

	public void setNumofrecords(Long numofrecords) {
		this.numofrecords = numofrecords;
	}

	public List<IntrumentStatusDto> getRecords() {
		return records;
	}

	public void setRecords(List<IntrumentStatusDto> records) {
		this.records = records;
	}

	public PrivilegesAllDto getPrivileges() {
		return privileges;
	}

	public void setPrivileges(PrivilegesAllDto privileges) {
		this.privileges = privileges;
	}

	public List<TypesUnitDto> getSceneries() {
		return sceneries;
	}

	public void setSceneries(List<TypesUnitDto> sceneries) {
		this.sceneries = sceneries;
	}
	
	
}
