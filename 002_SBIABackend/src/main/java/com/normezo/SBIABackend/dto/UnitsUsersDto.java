package com.normezo.SBIABackend.dto;

/**
 * A unit of a position: unit id, unit name and the id of the position-unit link.
 */
public class UnitsUsersDto {

    private Integer id;

    private String name;

    private Integer positionunitid;

    public UnitsUsersDto() {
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

    public Integer getPositionunitid() {
        return positionunitid;
    }

    public void setPositionunitid(Integer positionunitid) {
        this.positionunitid = positionunitid;
    }
}
