/*
 * Groups a list of report records with a sessionvalidthru string, a record count, a status and a
 * list of report types. The class only stores these values.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class EntryReporteRegulatorioDto {
	private String sessionvalidthru;
	/**
	 * This Long is a separate value, not derived from records. Nothing here keeps it equal to
	 * records.size(): a caller may set 120 while records holds 20, and it may also be null.
	 */
	private Long numofrecords;
	private StatusDto status;
	private List<RecordsReporteRegulatorioDto> records;
	private List<TypeReportDto> types;
	
	public EntryReporteRegulatorioDto() {
	}
	
	

	/**
	 * All five arguments are stored as given, with lists kept by reference.
	 */
	public EntryReporteRegulatorioDto(String sessionvalidthru, Long numofrecords, StatusDto status,
			List<RecordsReporteRegulatorioDto> records, List<TypeReportDto> types) {
		super();
		this.sessionvalidthru = sessionvalidthru;
		this.numofrecords = numofrecords;
		this.status = status;
		this.records = records;
		this.types = types;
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

	public StatusDto getStatus() {
		return status;
	}

	public void setStatus(StatusDto status) {
		this.status = status;
	}

	public List<RecordsReporteRegulatorioDto> getRecords() {
		return records;
	}

	public void setRecords(List<RecordsReporteRegulatorioDto> records) {
		this.records = records;
	}

	public List<TypeReportDto> getTypes() {
		return types;
	}

	public void setTypes(List<TypeReportDto> types) {
		this.types = types;
	}

	
}
