package com.normezo.SBIABackend.dto;

/**
 * A process linked to a unit: id and name.
 */
public class ProcessTypeDto2 {

    private Integer id;

    private String name;

    public ProcessTypeDto2() {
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
