/*
 * Pairs one channel entry with a list of TypesUnitDto periods for a single-channel response.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.ChannelsEntryDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;

import java.util.List;

public class ChannelEntryResponseDto {

	private ChannelsEntryDto entry;

	/**
	 * Stored by reference and null when unset.
	 */
	private List<TypesUnitDto> periods;

	public ChannelEntryResponseDto(ChannelsEntryDto entry, List<TypesUnitDto> periods) {
		this.entry = entry;
		this.periods = periods;
	}

	public ChannelEntryResponseDto() {
		super();
	}

	public ChannelsEntryDto getEntry() {
		return entry;
	}

	public void setEntry(ChannelsEntryDto entry) {
		this.entry = entry;
	}

	public List<TypesUnitDto> getPeriods() {
		return periods;
	}

	public void setPeriods(List<TypesUnitDto> periods) {
		this.periods = periods;
	}

}
