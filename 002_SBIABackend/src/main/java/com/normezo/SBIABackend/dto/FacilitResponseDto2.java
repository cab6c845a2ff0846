/*
 * Holds a session expiry string and a list of short facility rows, each with only an id, a name
 * and a status.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Short facility list (format 2): records only, no paging or privileges.
 */
public class FacilitResponseDto2 {

    private String sessionvalidthru;

    /**
     * The list is stored as given and stays null, not empty, when it is never set.
     */
    private List<FacilitiesResponseDto2> records;

    public FacilitResponseDto2() {
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public List<FacilitiesResponseDto2> getRecords() {
        return records;
    }

    public void setRecords(List<FacilitiesResponseDto2> records) {
        this.records = records;
    }
}
