/*
 * Wraps a list of ApplicationDto2 records together with sessionvalidthru. sessionvalidthru is kept
 * as a plain String with no parsing or format check, so whatever text is set comes back unchanged.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ApplicationResponseDto2 {

    private String sessionvalidthru;

    private List<ApplicationDto2> records;

    public ApplicationResponseDto2() {
    }

    public ApplicationResponseDto2(String sessionvalidthru, List<ApplicationDto2> records) {
        this.sessionvalidthru = sessionvalidthru;
        this.records = records;
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public List<ApplicationDto2> getRecords() {
        return records;
    }

    public void setRecords(List<ApplicationDto2> records) {
        this.records = records;
    }
}
