/*
 * Holds a paged channel list response: a record count, an expiry string, the channel records, two
 * TypesUnitDto lookup lists for types and periods, and the privileges. The expiry field validthru
 * is reachable through two accessor pairs, so a value written through one pair can be read back
 * through the other.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.ChannelsRecordDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class ChannelsResponseDto {

	private Long numofrecords;
	private String validthru;
	private List<ChannelsRecordDto> records;
	/**
	 * types and periods share an element type, so a swap between them in the constructor still
	 * compiles.
	 */
	private List<TypesUnitDto> types;
	private List<TypesUnitDto> periods;
	private PrivilegesAllDto privileges;

	public ChannelsResponseDto() {
	}

	/**
	 * Argument order is count, validthru, records, types, periods, privileges, which matches the
	 * field order.
	 */
	public ChannelsResponseDto(Long numofrecords, String validthru, List<ChannelsRecordDto> records, List<TypesUnitDto> types, List<TypesUnitDto> periods, PrivilegesAllDto privileges) {
		this.numofrecords = numofrecords;
		this.validthru = validthru;
		this.records = records;
		this.types = types;
		this.periods = periods;
		this.privileges = privileges;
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
	 * Reads the same validthru field as getValidthru below.
	 */
	public String getSessionvalidthru() {
		return validthru;
	}

	public void setSessionvalidthru(String validthru) {
		this.validthru = validthru;
	}

	public List<ChannelsRecordDto> getRecords() {
		return records;
	}

	public void setRecords(List<ChannelsRecordDto> records) {
		this.records = records;
	}

	/**
	 * Second accessor pair over validthru; setValidthru and setSessionvalidthru overwrite each
	 * other.
	 */
	public String getValidthru() {
		return validthru;
	}

	public void setValidthru(String validthru) {
		this.validthru = validthru;
	}

	public List<TypesUnitDto> getTypes() {
		return types;
	}

	public void setTypes(List<TypesUnitDto> types) {
		this.types = types;
	}

	public List<TypesUnitDto> getPeriods() {
		return periods;
	}

	public void setPeriods(List<TypesUnitDto> periods) {
		this.periods = periods;
	}

}
