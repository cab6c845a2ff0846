package com.normezo.SBIABackend.dto;

/**
 * Whether an application's DRP was tested: APPS_YESNO value and description.
 */
public class DrptestedDto3 {

    private Integer id;
    private String name;

    public DrptestedDto3() {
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
