/*
 * Holds a paged campaign list response: a record count, an expiry string, the campaign records and
 * a PrivilegeAllCampaignDto. The expiry is kept in the field validthru, but its accessors are
 * named getSessionvalidthru and setSessionvalidthru.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.CampaingDto;
import com.normezo.SBIABackend.security.dto.PrivilegeAllCampaignDto;

import java.util.List;

public class CampainsResponseDto {

	private Long numofrecords;
	private String validthru;
	private List<CampaingDto> records;
	private PrivilegeAllCampaignDto privileges;

	public CampainsResponseDto() {
		super();
	}

	/**
	 * The parameter validthru comes second, while its assignment runs after records; each value
	 * still lands in its own field.
	 */
	public CampainsResponseDto(Long numofrecords, String validthru, List<CampaingDto> records,
			PrivilegeAllCampaignDto privileges) {
		super();
		this.numofrecords = numofrecords;
		this.records = records;
		this.validthru = validthru;
		this.privileges = privileges;
	}

	public PrivilegeAllCampaignDto getPrivileges() {
		return privileges;
	}

	public void setPrivileges(PrivilegeAllCampaignDto privileges) {
		this.privileges = privileges;
	}

	public Long getNumofrecords() {
		return numofrecords;
	}

	public void setNumofrecords(Long numofrecords) {
		this.numofrecords = numofrecords;
	}

	/**
	 * Reads the validthru field; there is no getValidthru accessor in this class.
	 */
	public String getSessionvalidthru() {
		return validthru;
	}

	public void setSessionvalidthru(String validthru) {
		this.validthru = validthru;
	}

	public List<CampaingDto> getRecords() {
		return records;
	}

	public void setRecords(List<CampaingDto> records) {
		this.records = records;
	}

}
