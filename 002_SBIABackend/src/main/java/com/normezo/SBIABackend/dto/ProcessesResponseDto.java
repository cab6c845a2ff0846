/*
 * Wraps a set of processes for a response: the sessionvalidthru string, a record count, the
 * ProcessResponseDto records, lists of ProcessRemoteDto and ProcessTypeDto values, and a
 * PrivilegesAllDto. Only sessionvalidthru and numofrecords are marked @NotNull; the lists and
 * privileges may be null.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class ProcessesResponseDto {

	@NotNull
	private String sessionvalidthru;

	/**
	 * Stored separately from records, so nothing here keeps the count equal to records.size(); a
	 * caller must set both.
	 */
	@NotNull
	private Long numofrecords;

	private List<ProcessResponseDto> records;

	/**
	 * remote and types are stand-alone lists of DTO objects, and nothing here checks that each
	 * record's remote and type appear in them.
	 */
	private List<ProcessRemoteDto> remote;

	private List<ProcessTypeDto> types;

	private PrivilegesAllDto privileges;

	public ProcessesResponseDto() {
		super();
	}

	public ProcessesResponseDto(@NotNull String sessionvalidthru, @NotNull Long numofrecords,
			List<ProcessResponseDto> records, List<ProcessRemoteDto> remote, List<ProcessTypeDto> types,
			PrivilegesAllDto privileges) {
		super();
		this.sessionvalidthru = sessionvalidthru;
		this.numofrecords = numofrecords;
		this.records = records;
		this.remote = remote;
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

	public List<ProcessResponseDto> getRecords() {
		return records;
	}

	public void setRecords(List<ProcessResponseDto> records) {
		this.records = records;
	}

	public List<ProcessRemoteDto> getRemote() {
		return remote;
	}

	public void setRemote(List<ProcessRemoteDto> remote) {
		this.remote = remote;
	}

	public List<ProcessTypeDto> getTypes() {
		return types;
	}

	public void setTypes(List<ProcessTypeDto> types) {
		this.types = types;
	}

	public PrivilegesAllDto getPrivileges() {
		return privileges;
	}

	public void setPrivileges(PrivilegesAllDto privileges) {
		this.privileges = privileges;
	}
	
}
