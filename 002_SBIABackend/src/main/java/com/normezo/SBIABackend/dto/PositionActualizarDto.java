package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Body of the position create or update call; units holds the ids of the units of the position.
 */
public class PositionActualizarDto {

    private String name;

    private String dsc;

    private int status;

    private List<Integer> units;

    public PositionActualizarDto() {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Integer> getUnits() {
        return units;
    }

    public void setUnits(List<Integer> units) {
        this.units = units;
    }
}
