package com.normezo.SBIABackend.dto;

/**
 * The DRP test type of an application: APPS_TESTTYPE value and description.
 */
public class TypeDto {
    private Integer id;
    private String name;

    public TypeDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
