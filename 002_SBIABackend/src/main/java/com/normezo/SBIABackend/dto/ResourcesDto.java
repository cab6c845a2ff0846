/*
 * Resource row with its status nested as an object, unlike ResourcesStatusDto, which keeps the
 * status flat.
 */
package com.normezo.SBIABackend.dto;

/**
 * One resource with its status.
 */
public class ResourcesDto {

    /**
     * Boxed, so the id may be null.
     */
    private Integer id;

    private String name;

    private String dsc;

    /**
     * A StatusDto object, not the int code plus label that ResourcesStatusDto holds.
     */
    private StatusDto status;

    public ResourcesDto() {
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

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }
}
