/*
 * Bean for a unit inside a record, holding an int id, a name and a nested status.
 */
package com.normezo.SBIABackend.dto;

/**
 * A unit inside an evaluation record: id, name and status.
 */
public class UnitsResponseDto {

    private int id;
    private String name;
    /**
     * This status uses StatusDto2, not the StatusDto used by the supplier classes, so the two are
     * not interchangeable.
     */
    private StatusDto2 status;

    public UnitsResponseDto() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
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
