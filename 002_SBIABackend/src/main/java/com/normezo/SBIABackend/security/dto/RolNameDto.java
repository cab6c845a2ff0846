package com.normezo.SBIABackend.security.dto;

/**
 * Body of POST /roles/{roleid}: the role's name and its entry point.
 */
public class RolNameDto {

    private String name;

    private String entrypoint;

    public RolNameDto() {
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
