/*
 * Returns a list of UsersRolesPriWorStaDto records with a numofrecords count, a sessionvalidthru
 * string and a PrivilegesAllDto.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

public class UsersListResponseDto {

    private Long numofrecords;

    private String sessionvalidthru;

    /**
     * records is stored by reference, so changes the caller makes to the list after construction
     * show through getRecords.
     */
    private List<UsersRolesPriWorStaDto> records;

    private PrivilegesAllDto privileges;

    public UsersListResponseDto(){ }

    /**
     * numofrecords is passed in rather than counted, so it need not equal records.size(); all four
     * values are stored as given, and null is accepted for each.
     */
    public UsersListResponseDto(Long numofrecords, String sessionvalidthru, List<UsersRolesPriWorStaDto> records, PrivilegesAllDto privileges) {
        this.numofrecords = numofrecords;
        this.sessionvalidthru = sessionvalidthru;
        this.records = records;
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

    public List<UsersRolesPriWorStaDto> getRecords() {
        return records;
    }

    public void setRecords(List<UsersRolesPriWorStaDto> records) {
        this.records = records;
    }

    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesAllDto privileges) {this.privileges = privileges;}

}
