package com.normezo.SBIABackend.dto;

/**
 * Whether a process depends on a supplier: code and name.
 */
public class DependencyResponseDto {

    private String id;
    private String name;

    public DependencyResponseDto() {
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
