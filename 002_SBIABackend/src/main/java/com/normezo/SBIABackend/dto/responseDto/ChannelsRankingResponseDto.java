/*
 * Holds a ranked channel list response: a record count, a session expiry string, the ranking
 * records and a channeltype lookup list. Each value is stored and returned as given.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.ChannelsRankingRecordDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;

import java.util.List;

public class ChannelsRankingResponseDto {
	
	/**
	 * Boxed Long; it stays null with the empty constructor and is not derived from records.size().
	 */
	private Long numofrecords;
	private String sessionvalidthru;
	private List<ChannelsRankingRecordDto> records;
	/**
	 * Shares the TypesUnitDto element type with the periods and types lists found in the other
	 * channel responses.
	 */
	private List<TypesUnitDto> channeltype;

	/**
	 * Takes its arguments in field order: count, session string, records, then channeltype.
	 */
	public ChannelsRankingResponseDto(Long numofrecords, String sessionvalidthru, List<ChannelsRankingRecordDto> records,
			List<TypesUnitDto> channeltype) {
		this.numofrecords = numofrecords;
		this.sessionvalidthru = sessionvalidthru;
		this.records = records;
		this.channeltype = channeltype;
	}

	public ChannelsRankingResponseDto() {
		super();
	}

	public Long getNumofrecords() {
		return numofrecords;
	}

	public void setNumofrecords(Long numofrecords) {
		this.numofrecords = numofrecords;
	}

	public String getSessionvalidthru() {
		return sessionvalidthru;
	}

	public void setSessionvalidthru(String sessionvalidthru) {
		this.sessionvalidthru = sessionvalidthru;
	}

	public List<ChannelsRankingRecordDto> getRecords() {
		return records;
	}

	public void setRecords(List<ChannelsRankingRecordDto> records) {
		this.records = records;
	}

	public List<TypesUnitDto> getChanneltype() {
		return channeltype;
	}

	public void setChanneltype(List<TypesUnitDto> channeltype) {
		this.channeltype = channeltype;
	}

}
