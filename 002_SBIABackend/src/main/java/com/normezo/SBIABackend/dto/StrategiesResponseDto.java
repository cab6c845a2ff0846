/*
 * Response envelope for the strategy list. It holds a list of rows with a separate count, the type
 * and dependency param lists, a session expiry string and the caller's privileges.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import java.util.List;

/**
 * Paged strategy list: count, rows, session expiry, type and dependency params and privileges.
 */
public class StrategiesResponseDto {
    /**
     * A long count kept apart from the records list, so it need not equal the size of that list.
     */
    private long numofrecords;
    /**
     * Session expiry carried as text; its format is not fixed here.
     */
    private String sessionvalidthru;
    private List<StrategiesRecordsResponseDto> records;
    /**
     * Types and dependencies use the *Dto2 forms keyed by an int value, not the Integer-id forms
     * used inside each row.
     */
    private List<StrategiesTypeDto2> types;
    private List<StrategiesDependencyDto2> dependencies;
    private PrivilegesAllDto privileges;

    public StrategiesResponseDto() {
    }

    public long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(long numofrecords) {
        this.numofrecords = numofrecords;
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public List<StrategiesRecordsResponseDto> getRecords() {
        return records;
    }

    public void setRecords(List<StrategiesRecordsResponseDto> records) {
        this.records = records;
    }

    public List<StrategiesTypeDto2> getTypes() {
        return types;
    }

    public void setTypes(List<StrategiesTypeDto2> types) {
        this.types = types;
    }

    public List<StrategiesDependencyDto2> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<StrategiesDependencyDto2> dependencies) {
        this.dependencies = dependencies;
    }

    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }
}
