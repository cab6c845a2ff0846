/*
 * Holds one position as a mutable bean: id, name, description, a StatusDto2 status and a list of
 * linked units. Each field is filled separately through its setter, with no checks.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * One position with its status and the units it is linked to.
 */
public class EntryPositionDto2 {

    private Integer id;

    private String name;

    private String dsc;

    /**
     * The status stays null until it is set.
     */
    private StatusDto2 status;

    /**
     * The setter keeps the caller's list reference. An empty list means no linked units, and null
     * means the list was never set.
     */
    private List<UnitsUsersDto> units;

    public EntryPositionDto2() {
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

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
    }

    public List<UnitsUsersDto> getUnits() {
        return units;
    }

    public void setUnits(List<UnitsUsersDto> units) {
        this.units = units;
    }
}
