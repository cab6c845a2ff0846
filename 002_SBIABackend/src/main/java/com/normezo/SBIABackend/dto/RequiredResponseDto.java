package com.normezo.SBIABackend.dto;

/**
 * Whether a process supplier is required: code and name.
 */
public class RequiredResponseDto {

    private String id;
    private String name;

    public RequiredResponseDto() {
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
