/*
 * Bundles a list of risk-factor records for the client with the session expiry, a record count,
 * the caller's privileges and the scenery options that go with those records. Everything is set
 * through the five-argument constructor or piecemeal through setters, and no field is derived from
 * another.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.RiskFactorsRecordDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.List;

public class RiskFactorsResponseDto {
    /**
     * Held as text, so the pattern is not enforced when the value is set here.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm")
    private String sessionvalidthru;
    private Long numofrecords;
    private List<RiskFactorsRecordDto> records;
    private PrivilegesAllDto privileges;
    private List<TypesUnitDto> sceneries;

    /**
     * Argument order is expiry, count, records, privileges, sceneries; numofrecords is taken as
     * given rather than computed from records.size().
     */
    public RiskFactorsResponseDto(String sessionvalidthru, Long numofrecords, List<RiskFactorsRecordDto> records, PrivilegesAllDto privileges, List<TypesUnitDto> sceneries) {
        this.sessionvalidthru = sessionvalidthru;
        this.numofrecords = numofrecords;
        this.records = records;
        this.privileges = privileges;
        this.sceneries = sceneries;
    }

    public RiskFactorsResponseDto() {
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

    public List<RiskFactorsRecordDto> getRecords() {
        return records;
    }

    public void setRecords(List<RiskFactorsRecordDto> records) {
        this.records = records;
    }

    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }

    public List<TypesUnitDto> getSceneries() {
        return sceneries;
    }

    public void setSceneries(List<TypesUnitDto> sceneries) {
        this.sceneries = sceneries;
    }
}
