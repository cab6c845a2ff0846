/*
 * Compact process row that nests a status and a unit object, with no behaviour beyond accessors.
 */
package com.normezo.SBIABackend.dto;

/**
 * Short process record (list format 2): id, name, status and unit link.
 */
public class ProcessResponDto2 {

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;

    private String name;

    private StatusDto2 status;

    /**
     * Null when no unit is set, so callers reading its fields must check it first.
     */
    private UnidadResponseRelatedDto unit;

    public ProcessResponDto2() {
    }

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

    public UnidadResponseRelatedDto getUnit() {
        return unit;
    }

    public void setUnit(UnidadResponseRelatedDto unit) {
        this.unit = unit;
    }
}
