/*
 * Returns a list of unit records with a record count, the session expiry, the caller's privileges
 * and the unit type list the client uses with those records. It follows the same layout as the
 * resources and workers responses and adds only the types list.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.UnitsDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class UnitsResponseDto {
    private Long numofrecords;
    /**
     * Stored as validthru but read and written only through getSessionvalidthru and
     * setSessionvalidthru, so getter-based serializers name the property sessionvalidthru by
     * default.
     */
    private String validthru;
    private List<UnitsDto> records;
    private PrivilegesAllDto privileges;
    private List<TypesUnitDto> types;

    public UnitsResponseDto(){};

    /**
     * types is the last argument, after privileges, and like the other lists it is stored as
     * passed.
     */
    public UnitsResponseDto(Long numofrecords, String sessionvalidthru, List<UnitsDto> entities, PrivilegesAllDto privileges, List<TypesUnitDto> types) {
        this.numofrecords = numofrecords;
        this.records = entities;
        this.validthru = sessionvalidthru;
        this.privileges = privileges;
        this.types = types;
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

    public List<UnitsDto> getRecords() {
        return records;
    }

    public void setRecords(List<UnitsDto> records) {
        this.records = records;
    }

    public List<TypesUnitDto> getTypes() {
        return types;
    }

    public void setTypes(List<TypesUnitDto> types) {
        this.types = types;
    }
}
