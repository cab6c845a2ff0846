/*
 * Pairs one RolesUserDto entry with a sessionvalidthru string for a request or response body.
 */
package com.normezo.SBIABackend.security.dto;

import javax.validation.constraints.NotNull;

public class EntryDto {
    @NotNull
    private RolesUserDto entry;
    private String sessionvalidthru;

    public EntryDto() {

    }

    public EntryDto(@NotNull RolesUserDto entry, String sessionvalidthru) {
        this.entry = entry;
        this.sessionvalidthru = sessionvalidthru;
    }

    public RolesUserDto getEntry() {
        return entry;
    }

    public void setEntry(RolesUserDto entry) {
        this.entry = entry;
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }
}
