/*
 * Holds a facility id and name. The name travels under the key dsc, whereas FacilityDto2 calls it
 * name.
 */
package com.normezo.SBIABackend.dto;

/**
 * Facility of a unit: id and name.
 */
public class FacilityDto {

    private Integer id;

    private String dsc;

    public FacilityDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
