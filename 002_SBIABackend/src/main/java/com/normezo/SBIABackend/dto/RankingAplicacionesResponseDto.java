/*
 * Carries one page of application ranking results for a response, together with the session expiry
 * string and two lookup lists, apptype and appyesno. It holds whatever references its constructors
 * or setters receive and performs no checks of its own.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class RankingAplicacionesResponseDto {
	@NotNull
	private String sessionvalidthru;
	@NotNull
	private Long numofrecords;
	
	
	private List<RankingAplicacionesResponseDto2> records;
	
	
	private List<AppTypeDto> apptype;
	
	private List<AppyesnoDto> appyesno;

	public RankingAplicacionesResponseDto() {
		super();
	}
	
	

	public RankingAplicacionesResponseDto(@NotNull String sessionvalidthru, @NotNull Long numofrecords,
			List<RankingAplicacionesResponseDto2> records, List<AppTypeDto> apptype, List<AppyesnoDto> appyesno) {
		super();
		this.sessionvalidthru = sessionvalidthru;
		this.numofrecords = numofrecords;
		this.records = records;
		this.apptype = apptype;
		this.appyesno = appyesno;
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

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show through here.
	 */
	public List<RankingAplicacionesResponseDto2> getRecords() {
		return records;
	}

	public void setRecords(List<RankingAplicacionesResponseDto2> records) {
		this.records = records;
	}

	public List<AppTypeDto> getApptype() {
		return apptype;
	}

	public void setApptype(List<AppTypeDto> apptype) {
		this.apptype = apptype;
	}

	public List<AppyesnoDto> getAppyesno() {
		return appyesno;
	}

	public void setAppyesno(List<AppyesnoDto> appyesno) {
		this.appyesno = appyesno;
	}

	
	

}
