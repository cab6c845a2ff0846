/*
 * Wraps a list of ServiceoffersDto2 records with a record count, a validity string and the
 * privileges object for one response. numofrecords is set separately from records, so nothing
 * keeps it equal to records.size(). A null list with a count of 0 is accepted as is.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class ServiceoffersDto3 {

	private Long numofrecords;
	private String validthru;
	/**
	 * The list is stored by reference, not copied.
	 */
	private List<ServiceoffersDto2> records;
	private PrivilegesAllDto privileges;
	
	public ServiceoffersDto3() {
		super();
	}

	public ServiceoffersDto3(Long numofrecords, String validthru, List<ServiceoffersDto2> records,
			PrivilegesAllDto privileges) {
		super();
		this.numofrecords = numofrecords;
		this.validthru = validthru;
		this.records = records;
		this.privileges = privileges;
	}

	public Long getNumofrecords() {
		return numofrecords;
	}

	public void setNumofrecords(Long numofrecords) {
		this.numofrecords = numofrecords;
	}

	public String getValidthru() {
		return validthru;
	}

	public void setValidthru(String validthru) {
		this.validthru = validthru;
	}

	public List<ServiceoffersDto2> getRecords() {
		return records;
	}

	public void setRecords(List<ServiceoffersDto2> records) {
		this.records = records;
	}

	public PrivilegesAllDto getPrivileges() {
		return privileges;
	}

	public void setPrivileges(PrivilegesAllDto privileges) {
		this.privileges = privileges;
	}
	
}
