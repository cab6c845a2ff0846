/*
 * Holds the three values of a short facility row, an Integer id, a name and a StatusDto2 status,
 * each null until set.
 */
package com.normezo.SBIABackend.dto;

/**
 * Short facility row: id, name and status.
 */
public class FacilitiesResponseDto2 {

    private Integer id;

    private String name;

    /**
     * Same StatusDto2 shape as the status of the full row.
     */
    private StatusDto2 status;

    public FacilitiesResponseDto2() {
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

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
    }
}
