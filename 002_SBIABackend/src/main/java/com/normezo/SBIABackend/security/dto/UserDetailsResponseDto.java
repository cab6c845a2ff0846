/*
 * Holds a single UsersRolesPriWorStaDto in a field named records, which is read and written
 * through getEntry and setEntry.
 */
package com.normezo.SBIABackend.security.dto;

public class UserDetailsResponseDto {

    private UsersRolesPriWorStaDto records;

    public UserDetailsResponseDto() { }

    public UserDetailsResponseDto(Long numofrecords, String sessionvalidthru, UsersRolesPriWorStaDto records){
        this.records = records;
    }

    public UsersRolesPriWorStaDto getEntry() {
        return records;
    }

    public void setEntry(UsersRolesPriWorStaDto records) {
        this.records = records;
    }

}
