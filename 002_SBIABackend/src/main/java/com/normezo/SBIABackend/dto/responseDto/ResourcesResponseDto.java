/*
 * Carries a page of resource records to the client with a record count, the session expiry text
 * and the caller's privileges. It is filled through the four-argument constructor or the setters,
 * and read back through the getters.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.ResourcesDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class ResourcesResponseDto {
    private Long numofrecords;
    /**
     * Held as validthru but read and written only through getSessionvalidthru and
     * setSessionvalidthru, so getter-based serializers such as Jackson name the property
     * sessionvalidthru by default.
     */
    private String validthru;
    private List<ResourcesDto> records;
    private PrivilegesAllDto privileges;

    public ResourcesResponseDto(){};

    /**
     * Arguments run count, expiry, records, privileges; the count is stored as given and not
     * checked against the size of the list.
     */
    public ResourcesResponseDto(Long numofrecords, String sessionvalidthru, List<ResourcesDto> entities, PrivilegesAllDto privileges) {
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

    public List<ResourcesDto> getRecords() {
        return records;
    }

    public void setRecords(List<ResourcesDto> records) {
        this.records = records;
    }

}
