package com.normezo.SBIABackend.dto;

/**
 * The DRP test result of an application: APPS_TESTRESULT value and description.
 */
public class ResultDto {
    private Integer id;
    private String name;

    public ResultDto() {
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
