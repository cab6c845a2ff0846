/*
 * Wraps a single CampainDetailDto under the entry property.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.CampainDetailDto;

public class CampainDetailResponseDto {
	
	private CampainDetailDto entry ;
	
	public CampainDetailResponseDto() {
		super();
	}

	public CampainDetailResponseDto(CampainDetailDto entry) {
		super();
		this.entry = entry;
	}

	public CampainDetailDto getEntry() {
		return entry;
	}

	public void setEntry(CampainDetailDto entry) {
		this.entry = entry;
	}
}
