/*
 * Returns risk category names as plain strings, with a record count and the session expiry, to the
 * client.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.List;

public class RiskCategoryResponseDto {
    /**
     * The expiry is a String, so the constructor and setter store whatever text they get; nothing
     * here checks it against the pattern.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm")
    private String sessionvalidthru;

    private Long numofrecords;

    private List<String> records;

    public RiskCategoryResponseDto() {
    }

    /**
     * The order differs from the other list responses: expiry comes first, then the count, then
     * the names.
     */
    public RiskCategoryResponseDto(String sessionvalidthru, Long numofrecords, List<String> records) {
        this.sessionvalidthru = sessionvalidthru;
        this.numofrecords = numofrecords;
        this.records = records;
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

    public List<String> getRecords() {
        return records;
    }

    public void setRecords(List<String> records) {
        this.records = records;
    }
}
