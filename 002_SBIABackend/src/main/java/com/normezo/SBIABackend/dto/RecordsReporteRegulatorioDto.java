/*
 * Holds one regulatory report row for a selectable list: an id, a name, a description, free-text
 * frequency and penalty values, a selection flag, and nested requester and status objects. Values
 * enter only through the all-fields constructor or the setters and leave through the getters, with
 * no checks.
 */
package com.normezo.SBIABackend.dto;

public class RecordsReporteRegulatorioDto {

	private Integer id;

	/**
	 * This is a primitive boolean, so a row built with the empty constructor reads as not selected
	 * rather than null.
	 */
	private boolean selected;

	private String name;

	private String dsc;

	/**
	 * Bean property names follow the getters, so this class exposes frecuency and penality, while
	 * RecordsReporteRegulatorioDto3 exposes frequency and penalty for similar data.
	 */
	private String frecuency;

	private String penality;

	private RequestersDto2 requester;

	private StatusDto2 status;

	public RecordsReporteRegulatorioDto() {
		super();
	}

	public RecordsReporteRegulatorioDto(Integer id, boolean selected, String name, String dsc, String frecuency,
			String penality, RequestersDto2 requester, StatusDto2 status) {
		super();
		this.id = id;
		this.selected = selected;
		this.name = name;
		this.dsc = dsc;
		this.frecuency = frecuency;
		this.penality = penality;
		this.requester = requester;
		this.status = status;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public String getFrecuency() {
		return frecuency;
	}

	public void setFrecuency(String frecuency) {
		this.frecuency = frecuency;
	}

	public String getPenality() {
		return penality;
	}

	public void setPenality(String penality) {
		this.penality = penality;
	}

	public RequestersDto2 getRequester() {
		return requester;
	}

	public void setRequester(RequestersDto2 requester) {
		this.requester = requester;
	}

	public StatusDto2 getStatus() {
		return status;
	}

	public void setStatus(StatusDto2 status) {
		this.status = status;
	}

}
