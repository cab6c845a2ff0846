/*
 * Wraps a set of ChannelDto records with a Long record count, a validity string and a
 * PrivilegesAllDto of privileges; all four values are stored as given.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class ChannelsResponse2Dto {
	
	/**
	 * Set independently of records, so nothing here keeps it equal to the list's size.
	 */
	private Long numofrecords;
	private String validthru;
	private List<ChannelDto> records;
	private PrivilegesAllDto privileges;
	
	public ChannelsResponse2Dto() {
		
	}

	public ChannelsResponse2Dto(Long numofRecords, String validThru, List<ChannelDto> channels, PrivilegesAllDto privileges) {
		this.numofrecords = numofRecords;
		this.records = channels;
		this.validthru = validThru;
		this.privileges=privileges;
	}

	public PrivilegesAllDto getPrivileges() {
		return privileges;
	}

	public void setPrivileges(PrivilegesAllDto privileges) {
		this.privileges = privileges;
	}

	public Long getNumofrecords() {
		return numofrecords;
	}

	public void setNumofrecords(Long numofrecords) {
		this.numofrecords = numofrecords;
	}

	/**
	 * The field is validthru, but bean-style tools see the property as "sessionvalidthru" through
	 * this getter and setter pair.
	 */
	public String getSessionvalidthru() {
		return validthru;
	}

	public void setSessionvalidthru(String validThru) {
		this.validthru = validThru;
	}

	public List<ChannelDto> getRecords() {
		return records;
	}

	public void setRecords(List<ChannelDto> channels) {
		this.records = channels;
	}
	
	
}
