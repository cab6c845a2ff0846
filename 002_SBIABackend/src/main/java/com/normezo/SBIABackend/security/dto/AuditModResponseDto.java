/*
 * Wraps a list of AuditDtoMod records with a numofrecords count and a validthru string, set by the
 * three-argument constructor or by setters.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

public class AuditModResponseDto {

    private Long numofrecords;

    private String validthru;

    private List<AuditDtoMod> records;

    public AuditModResponseDto() { }

    /**
     * The count is taken as given rather than derived from the list, and the list is stored by
     * reference, so later changes to it show through getRecords.
     */
    public AuditModResponseDto(Long numofrecords, String validthru, List<AuditDtoMod> records) {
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
     * These accessors expose the validthru field under the name sessionvalidthru.
     */
    public String getSessionvalidthru() { return validthru;    }

    public void setSessionvalidthru(String validthru) {  this.validthru = validthru; }

    public List<AuditDtoMod> getRecords() {
        return records;
    }

    public void setRecords(List<AuditDtoMod> records) {
        this.records = records;
    }


}
