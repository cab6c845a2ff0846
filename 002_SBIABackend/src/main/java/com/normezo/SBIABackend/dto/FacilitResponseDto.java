/*
 * Wraps one page of facility rows with a record count, a session expiry string, the type options
 * and the privileges, all filled by setters.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import java.util.List;

/**
 * Paged facility list with the FACILITY_TYPE options and the caller's privileges.
 */
public class FacilitResponseDto {

    /**
     * A long, wider than the int numofrecords of the list request; as a primitive it reads 0 until
     * set.
     */
    private long numofrecords;

    /**
     * Session expiry as text; no date format is enforced here.
     */
    private String sessionvalidthru;

    /**
     * Rows use the full facility shape; the short shape is carried by FacilitResponseDto2.
     */
    private List<FacilitiesResponseDto> records;

    private List<TypesUnitDto> types;

    private PrivilegesAllDto privileges;

    public FacilitResponseDto() {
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

    public List<FacilitiesResponseDto> getRecords() {
        return records;
    }

    public void setRecords(List<FacilitiesResponseDto> records) {
        this.records = records;
    }

    public List<TypesUnitDto> getTypes() {
        return types;
    }

    public void setTypes(List<TypesUnitDto> types) {
        this.types = types;
    }

    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }
}
