/*
 * Wraps a list response: a record count, a session expiry string, the vicepresidency records, a
 * list of BcpdrpparDto entries stored under the name type, and a PrivilegesAllDto. Only the count
 * and the session string carry @NotNull, so the lists and privileges may be null and still pass
 * validation.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.dto.responseDto.VicepresidenciaResponseDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class VicepresResponseDto {

	@NotNull
	private Long numofrecords;

    @NotNull
    private String sessionvalidthru;
    
    private List<VicepresidenciaResponseDto> records;
    
    private List<BcpdrpparDto> type;
    
    private PrivilegesAllDto privileges;

    public VicepresResponseDto() {
        super();
    }

    public VicepresResponseDto(@NotNull Long numofrecords, @NotNull String sessionvalidthru,
			List<VicepresidenciaResponseDto> records, List<BcpdrpparDto> type, PrivilegesAllDto privileges) {
		super();
		this.numofrecords = numofrecords;
		this.sessionvalidthru = sessionvalidthru;
		this.records = records;
		this.type = type;
		this.privileges = privileges;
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

	public List<VicepresidenciaResponseDto> getRecords() {
		return records;
	}

	public void setRecords(List<VicepresidenciaResponseDto> records) {
		this.records = records;
	}

	public PrivilegesAllDto getPrivileges() {
		return privileges;
	}

	public void setPrivileges(PrivilegesAllDto privileges) {
		this.privileges = privileges;
	}

	public List<BcpdrpparDto> getType() {
		return type;
	}

	public void setType(List<BcpdrpparDto> type) {
		this.type = type;
	}
    
    
}
