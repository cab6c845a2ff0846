package com.normezo.SBIABackend.security.dto;

/**
 * One entry point a role can start at, read from the JSON array in the ENTRY_POINT param.
 */
public class EntrypointsDto {

    private String id;

    private String name;

    public EntrypointsDto() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
