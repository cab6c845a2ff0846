/*
 * Holds a role as a bean: id, name and entrypoint, filled through setters after the no-argument
 * constructor. The entrypoint is a plain string, kept as given.
 */
package com.normezo.SBIABackend.security.dto;

public class RolesUserDto {

    private int id;

    private String name;

    private String entrypoint;

    public RolesUserDto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntrypoint() {
        return entrypoint;
    }

    public void setEntrypoint(String entrypoint) {
        this.entrypoint = entrypoint;
    }
}
