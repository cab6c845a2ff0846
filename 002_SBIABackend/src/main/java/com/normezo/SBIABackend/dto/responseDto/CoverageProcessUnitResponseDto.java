/*
 * Holds a list of CoverageRecordDet rows together with numofrecords, sessionvalidthru and a
 * PrivilegesAllDto. It has the same shape as CoverageAppsResponseDto but a different row type.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.CoverageRecordDet;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class CoverageProcessUnitResponseDto {
    /**
     * A Long, so it stays null after the no-argument constructor rather than defaulting to 0. No
     * code here ties it to records.size().
     */
    private Long numofrecords;
    private String sessionvalidthru;
    private List<CoverageRecordDet> records;
    private PrivilegesAllDto privileges;

    public CoverageProcessUnitResponseDto() {
    }

    public CoverageProcessUnitResponseDto(Long numofrecords, String sessionvalidthru, List<CoverageRecordDet> records, PrivilegesAllDto privileges) {
        this.numofrecords = numofrecords;
        this.sessionvalidthru = sessionvalidthru;
        // Keeps the passed list itself, and the getter hands out that same list, so callers share
        // it and can change it.
        this.records = records;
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

    public List<CoverageRecordDet> getRecords() {
        return records;
    }

    public void setRecords(List<CoverageRecordDet> records) {
        this.records = records;
    }

    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }
}
