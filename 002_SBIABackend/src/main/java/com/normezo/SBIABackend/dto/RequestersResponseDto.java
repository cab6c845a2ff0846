/*
 * Builds the response for a requester list: the session expiry, a total record count, one page of
 * RequestersRecordsDto2 rows, the available TypeReportDto types and a PrivilegesAllDto.
 * numofrecords is set separately from records, so it can hold a total larger than the list size.
 * Nothing here keeps the two consistent.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class RequestersResponseDto {
	@NotNull
	private String sessionvalidthru;

	@NotNull
	private Long numofrecords;

	private List<RequestersRecordsDto2> records;	

	private List<TypeReportDto> types;
	
	/**
	 * privileges comes from the security dto package and is stored as passed, so it is null unless
	 * supplied.
	 */
	private PrivilegesAllDto  privileges;

	public RequestersResponseDto() {
		super();
	}
	
	

	public RequestersResponseDto(@NotNull String sessionvalidthru, @NotNull Long numofrecords,
			List<RequestersRecordsDto2> records, List<TypeReportDto> types, PrivilegesAllDto privileges) {
		super();
		this.sessionvalidthru = sessionvalidthru;
		this.numofrecords = numofrecords;
		this.records = records;
		this.types = types;
		this.privileges = privileges;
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

	public List<RequestersRecordsDto2> getRecords() {
		return records;
	}

	public void setRecords(List<RequestersRecordsDto2> records) {
		this.records = records;
	}

	public List<TypeReportDto> getTypes() {
		return types;
	}

	public void setTypes(List<TypeReportDto> types) {
		this.types = types;
	}

	public PrivilegesAllDto getPrivileges() {
		return privileges;
	}

	public void setPrivileges(PrivilegesAllDto privileges) {
		this.privileges = privileges;
	}

}
