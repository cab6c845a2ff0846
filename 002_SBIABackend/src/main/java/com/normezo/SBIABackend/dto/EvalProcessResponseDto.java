/*
 * Holds a page of process evaluations together with a record count, a session valid-through
 * string, a totals block and the caller's privileges. Each part is set separately, and no setter
 * checks its value.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

/**
 * Page of process evaluations with the totals block and the caller's privileges.
 */
public class EvalProcessResponseDto {

    /**
     * This count is a boxed Long that is set independently of records. Nothing here keeps it equal
     * to records.size().
     */
    private Long numofrecords;
    /**
     * The session valid-through value is stored as text, not as a date.
     */
    private String sessionvalidthru;
    private List<EvalProcessRecordsDto> records;
    /**
     * The totals and privileges objects stay null if they are never set.
     */
    private TotalsResponseDto totals;
    private PrivilegesAllDto privileges;

    public EvalProcessResponseDto() {}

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

    public List<EvalProcessRecordsDto> getRecords() {
        return records;
    }

    public void setRecords(List<EvalProcessRecordsDto> records) {
        this.records = records;
    }

    public TotalsResponseDto getTotals() {
        return totals;
    }

    public void setTotals(TotalsResponseDto totals) {
        this.totals = totals;
    }

    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }
}
