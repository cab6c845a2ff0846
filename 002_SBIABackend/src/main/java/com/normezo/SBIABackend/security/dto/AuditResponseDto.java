/*
 * Wraps a list of AuditDto records with a numofrecords count and a validthru string, filled by the
 * three-argument constructor or by setters.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

public class AuditResponseDto {

    private Long numofrecords;

    private String validthru;

    private List<AuditDto> records;

    public AuditResponseDto() { }

    /**
     * numofrecords is passed in separately and is not checked against records, and the list is
     * kept by reference rather than copied.
     */
    public AuditResponseDto(Long numofrecords, String validthru, List<AuditDto> records) {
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
     * The validthru field is exposed under the property name sessionvalidthru.
     */
    public String getSessionvalidthru() { return validthru;    }

    public void setSessionvalidthru(String validthru) {  this.validthru = validthru; }

    public List<AuditDto> getRecords() {
        return records;
    }

    public void setRecords(List<AuditDto> records) {
        this.records = records;
    }


}
