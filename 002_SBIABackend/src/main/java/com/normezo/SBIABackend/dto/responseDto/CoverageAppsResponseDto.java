/*
 * Carries a list response for coverage app records: a numofrecords count, a sessionvalidthru
 * string, the CoverageAppsRecordDet rows and a PrivilegesAllDto. It is filled either by the
 * four-argument constructor or by the no-argument constructor followed by setters.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.CoverageAppsRecordDet;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class CoverageAppsResponseDto {
    /**
     * Set on its own. Nothing here derives it from records.size(), so a caller that changes the
     * list must update the count itself.
     */
    private Long numofrecords;
    private String sessionvalidthru;
    private List<CoverageAppsRecordDet> records;
    private PrivilegesAllDto privileges;

    public CoverageAppsResponseDto(Long numofrecords, String sessionvalidthru, List<CoverageAppsRecordDet> records, PrivilegesAllDto privileges) {
        this.numofrecords = numofrecords;
        this.sessionvalidthru = sessionvalidthru;
        // Stores the caller's list reference, not a copy, so later changes to that list show
        // through getRecords().
        this.records = records;
        this.privileges = privileges;
    }

    public CoverageAppsResponseDto() {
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

    public List<CoverageAppsRecordDet> getRecords() {
        return records;
    }

    public void setRecords(List<CoverageAppsRecordDet> records) {
        this.records = records;
    }

    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }
}
