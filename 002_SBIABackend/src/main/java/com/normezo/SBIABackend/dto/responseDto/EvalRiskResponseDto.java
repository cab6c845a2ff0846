/*
 * Combines a list of RiskRecordDto rows, a count, a session-validity string, a PrivilegesRiskDto
 * and a TypesUnitDto list named sceneries in one mutable holder. Unlike most of its neighbours it
 * carries no OperationlineDto status. Its privileges field uses PrivilegesRiskDto rather than the
 * PrivilegesAllDto found in other holders, so the two are not interchangeable.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.PrivilegesRiskDto;
import com.normezo.SBIABackend.dto.RiskRecordDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;

import java.util.List;

public class EvalRiskResponseDto {
    private Long numofrecords;
    private List<RiskRecordDto> records;
    private String sessionvalidthru;
    private PrivilegesRiskDto privileges;
    private List<TypesUnitDto> sceneries;


    
    public EvalRiskResponseDto(){}
    /**
     * Records come before the session string in this constructor, an order that differs from the
     * sibling holders. Every argument is stored as given, null included, and both lists are kept
     * by reference.
     */
    public EvalRiskResponseDto(Long numofrecords, List<RiskRecordDto> records, String sessionvalidthru, PrivilegesRiskDto privileges,List<TypesUnitDto> sceneries) {
        this.numofrecords = numofrecords;
        this.records = records;
        this.sessionvalidthru = sessionvalidthru;
        this.privileges = privileges;
        this.sceneries = sceneries;
    }

    public Long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(Long numofrecords) {
        this.numofrecords = numofrecords;
    }

    public List<RiskRecordDto> getRecords() {
        return records;
    }

    public void setRecords(List<RiskRecordDto> records) {
        this.records = records;
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public PrivilegesRiskDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesRiskDto privileges) {
        this.privileges = privileges;
    }

	public List<TypesUnitDto> getSceneries() {
		return sceneries;
	}

	public void setSceneries(List<TypesUnitDto> sceneries) {
		this.sceneries = sceneries;
	}

    
}
