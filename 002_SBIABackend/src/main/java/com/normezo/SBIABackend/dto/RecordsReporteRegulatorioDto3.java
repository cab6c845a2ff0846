/*
 * Holds one regulatory report row that carries a type entry instead of a selection flag: id, name,
 * description, frequency and penalty text, plus requester, type and status objects. Fields are set
 * through the full constructor or the setters and are returned exactly as stored.
 */
package com.normezo.SBIABackend.dto;

public class RecordsReporteRegulatorioDto3 {

	private Integer id;

	private String name;

	private String dsc;

	private String frequency;

	private String penalty;

	private RequestersDto2 requester;

	/**
	 * The type is a separate IddscDto object, and it stays null when the empty constructor is
	 * used.
	 */
	private IddscDto type;

	private StatusDto2 status;

	/**
	 * The argument order differs from RecordsReporteRegulatorioDto, because type sits between
	 * requester and status. Positional calls cannot be copied between the two classes unchanged.
	 */
	public RecordsReporteRegulatorioDto3(Integer id, String name, String dsc, String frequency, String penalty,
			RequestersDto2 requester, IddscDto type, StatusDto2 status) {
		super();
		this.id = id;
		this.name = name;
		this.dsc = dsc;
		this.frequency = frequency;
		this.penalty = penalty;
		this.requester = requester;
		this.type = type;
		this.status = status;
	}

	public RecordsReporteRegulatorioDto3() {
		super();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getPenalty() {
		return penalty;
	}

	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}

	public RequestersDto2 getRequester() {
		return requester;
	}

	public void setRequester(RequestersDto2 requester) {
		this.requester = requester;
	}

	public IddscDto getType() {
		return type;
	}

	public void setType(IddscDto type) {
		this.type = type;
	}

	public StatusDto2 getStatus() {
		return status;
	}

	public void setStatus(StatusDto2 status) {
		this.status = status;
	}

}
