/*
 * Returns strategy detail records with the two lookup lists, types and dependencies, that a client
 * uses alongside them, plus the record count, session expiry and privileges. All six values are
 * set through the constructor or setters and returned unchanged by the getters.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.StrategiesDetRecordDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class StrategiesDetRespondeDto {
    private Long numofrecords;
    private String sessionvalidthru;
    private List<StrategiesDetRecordDto> records;
    /**
     * types and dependencies share the element type TypesUnitDto, so the compiler cannot catch
     * them being passed in swapped order.
     */
    private List<TypesUnitDto> types;
    private List<TypesUnitDto> dependencies;
    private PrivilegesAllDto privileges;

    public StrategiesDetRespondeDto(){};

    /**
     * Order is count, expiry, records, types, dependencies, privileges; the lists are kept as the
     * caller's own references, so later changes to them show in this response.
     */
    public StrategiesDetRespondeDto(Long numofrecords, String sessionvalidthru, List<StrategiesDetRecordDto> records, List<TypesUnitDto> types, List<TypesUnitDto> dependencies, PrivilegesAllDto privileges) {
        this.numofrecords = numofrecords;
        this.sessionvalidthru = sessionvalidthru;
        this.records = records;
        this.types = types;
        this.dependencies = dependencies;
        this.privileges = privileges;
    }

    public Long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(Long numofrecords) {
        this.numofrecords = numofrecords;
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public List<StrategiesDetRecordDto> getRecords() {
        return records;
    }

    public void setRecords(List<StrategiesDetRecordDto> records) {
        this.records = records;
    }

    public List<TypesUnitDto> getTypes() {
        return types;
    }

    public void setTypes(List<TypesUnitDto> types) {
        this.types = types;
    }

    public List<TypesUnitDto> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<TypesUnitDto> dependencies) {
        this.dependencies = dependencies;
    }

    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }
}
