/*
 * Returns a list of ParamsDto records with a numofrecords count, a validthru string and a
 * PrivilegesDto.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

public class ParamsResponseDto {

    private Long numofrecords;

    private String validthru;

    private List<ParamsDto> records;

    private PrivilegesDto privileges;

    public ParamsResponseDto() { }

    /**
     * numofrecords is supplied by the caller rather than counted from records; the list and the
     * privileges object are stored by reference.
     */
    public ParamsResponseDto(Long numofrecords, String validthru, List<ParamsDto> records, PrivilegesDto privileges) {
        this.numofrecords = numofrecords;
        this.records = records;
        this.validthru = validthru;
        this.privileges = privileges;
    }

    public PrivilegesDto getPrivileges() {  return privileges;  }

    public void setPrivileges(PrivilegesDto privileges) { this.privileges = privileges;  }

    public Long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(Long numofrecords) {
        this.numofrecords = numofrecords;
    }

    /**
     * Unlike the audit response types, this type exposes validthru under its own name.
     */
    public String getValidthru() { return validthru;    }

    public void setValidthru(String validthru) {  this.validthru = validthru; }

    public List<ParamsDto> getRecords() {
        return records;
    }

    public void setRecords(List<ParamsDto> records) {
        this.records = records;
    }

}
