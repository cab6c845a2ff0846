/*
 * Holds a facility id and name under the key name; FacilityDto carries the same pair under dsc
 * instead.
 */
package com.normezo.SBIABackend.dto;

/**
 * A facility reference: id and name.
 */
public class FacilityDto2 {
    private Integer id;
    private String name;

    public FacilityDto2() {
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
