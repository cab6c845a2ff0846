/*
 * Holds one row of a risk follow-up listing: an id plus the instrument, scenery, item, severity
 * and status objects that describe it, and a date. It does no computation. The all-arguments
 * constructor and the setters only store references, so callers share the nested objects they pass
 * in.
 */
package com.normezo.SBIABackend.dto;

public class RiskfollowupsRecordsDto {

	/**
	 * This is a primitive int, so an unset id reads as 0 rather than null.
	 */
	private int id;
	private InstrumentsDto2 instrument;
	private SceneryDto scenery;
	private ItemDto item;
	private SeverityDto severity;
	/**
	 * The date is kept as text, so no format is checked here, and whatever string the caller
	 * supplies is returned unchanged.
	 */
	private String date;
	private StatusDto5 status;
	
	public RiskfollowupsRecordsDto() {
		super();
	}

	public RiskfollowupsRecordsDto(int id, InstrumentsDto2 instrument, SceneryDto scenery, ItemDto item,
			SeverityDto severity, String date, StatusDto5 status) {
		super();
		this.id = id;
		this.instrument = instrument;
		this.scenery = scenery;
		this.item = item;
		this.severity = severity;
		this.date = date;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public InstrumentsDto2 getInstrument() {
		return instrument;
	}

	public void setInstrument(InstrumentsDto2 instrument) {
		this.instrument = instrument;
	}

	public SceneryDto getScenery() {
		return scenery;
	}

	public void setScenery(SceneryDto scenery) {
		this.scenery = scenery;
	}

	public ItemDto getItem() {
		return item;
	}

	public void setItem(ItemDto item) {
		this.item = item;
	}

	public SeverityDto getSeverity() {
		return severity;
	}

	public void setSeverity(SeverityDto severity) {
		this.severity = severity;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public StatusDto5 getStatus() {
		return status;
	}

	public void setStatus(StatusDto5 status) {
		this.status = status;
	}
	
}
