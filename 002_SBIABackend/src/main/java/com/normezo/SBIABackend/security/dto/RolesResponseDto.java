/*
 * Groups a list of RoleDto records, a numofrecords count, a list of EntrypointsDto and a
 * PrivilegesAllDto. The class has only the implicit no-argument constructor, so every field starts
 * null and must be filled through setters.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

public class RolesResponseDto {

    private Long numofrecords;

    private List<RoleDto> records;

    private List<EntrypointsDto> entrypoints;

    private PrivilegesAllDto privileges;

    public Long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(Long numofrecords) {
        this.numofrecords = numofrecords;
    }

    public List<RoleDto> getRecords() {
        return records;
    }

    public void setRecords(List<RoleDto> records) {
        this.records = records;
    }

    public List<EntrypointsDto> getEntrypoints() {
        return entrypoints;
    }

    public void setEntrypoints(List<EntrypointsDto> entrypoints) {
        this.entrypoints = entrypoints;
    }

    public PrivilegesAllDto getPrivileges() {   return privileges;  }

    public void setPrivileges(PrivilegesAllDto privileges) {this.privileges = privileges;}
}
