/*
 * Bean with an id, name and description plus nested facility and status objects, each filled
 * through its setter and left null when unset.
 */
package com.normezo.SBIABackend.dto;

/**
 * An application in the short (format 2) list.
 */
public class ApplicationDto2 {
    private Integer id;
    private String name;
    private String dsc;
    /**
     * Facility and status are nested FacilityDto2 and StatusDto objects, so the application
     * carries whole sub-objects instead of plain ids.
     */
    private FacilityDto2 facility;
    private StatusDto status;

    public ApplicationDto2() {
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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public FacilityDto2 getFacility() {
        return facility;
    }

    public void setFacility(FacilityDto2 facility) {
        this.facility = facility;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }
}
