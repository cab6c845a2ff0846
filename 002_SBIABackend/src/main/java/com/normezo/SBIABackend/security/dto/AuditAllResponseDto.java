/*
 * Wraps a list of AuditAllDto records with a numofrecords count and a validthru string, set
 * together by the three-argument constructor or separately by setters.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

public class AuditAllResponseDto {

    private Long numofrecords;

    private String validthru;

    private List<AuditAllDto> records;

    public AuditAllResponseDto() { }

    /**
     * numofrecords is supplied by the caller, not counted from records, so it need not equal
     * records.size().
     */
    public AuditAllResponseDto(Long numofrecords, String validthru, List<AuditAllDto> records) {
        this.numofrecords = numofrecords;
        this.records = records;
        this.validthru = validthru;
    }

    public Long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(Long numofrecords) {
        this.numofrecords = numofrecords;
    }

    /**
     * The validthru field is read and written through accessors named sessionvalidthru, so
     * bean-style tooling sees the property under that name.
     */
    public String getSessionvalidthru() { return validthru;    }

    public void setSessionvalidthru(String validthru) {  this.validthru = validthru; }

    public List<AuditAllDto> getRecords() {
        return records;
    }

    public void setRecords(List<AuditAllDto> records) {
        this.records = records;
    }


}
