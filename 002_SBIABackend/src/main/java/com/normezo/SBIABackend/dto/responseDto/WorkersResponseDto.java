/*
 * Returns a list of worker records with a record count, the session expiry and the caller's
 * privileges, in the same shape as the resources response.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.WorkersDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class WorkersResponseDto {
    private Long numofrecords;
    /**
     * Held as validthru but exposed only through getSessionvalidthru and setSessionvalidthru, so
     * getter-based serializers publish it as sessionvalidthru by default.
     */
    private String validthru;
    private List<WorkersDto> records;
    private PrivilegesAllDto privileges;

    public WorkersResponseDto(){};

    /**
     * Argument order is count, expiry, records, privileges; the count is stored as given and not
     * derived from the list.
     */
    public WorkersResponseDto(Long numofrecords, String sessionvalidthru, List<WorkersDto> entities, PrivilegesAllDto privileges) {
        this.numofrecords = numofrecords;
        this.records = entities;
        this.validthru = sessionvalidthru;
        this.privileges = privileges;
    }

    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }

    public Long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(Long numofrecords) {
        this.numofrecords = numofrecords;
    }

    public String getSessionvalidthru() {
        return validthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.validthru = sessionvalidthru;
    }

    public List<WorkersDto> getRecords() {
        return records;
    }

    public void setRecords(List<WorkersDto> records) {
        this.records = records;
    }

}
