/*
 * Read model for a position listing; where the create or update body carries a numeric status and
 * unit ids, this one nests full status and unit objects.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * List row of a position with its status and units.
 */
public class PositionDto {

    private Integer id;

    private String name;

    private String dsc;

    /**
     * An object here, so callers read its fields rather than compare a code.
     */
    private StatusDto status;

    /**
     * Null until set, which a JSON serializer writes differently from an empty list.
     */
    private List<UnitsUsersDto> units;

    public PositionDto() {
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

    public List<UnitsUsersDto> getUnits() {
        return units;
    }

    public void setUnits(List<UnitsUsersDto> units) {
        this.units = units;
    }
}
