package com.normezo.SBIABackend.dto;

/**
 * Totals of a unit evaluation list, as "evaluated/total" text for positions and resources.
 */
public class TotalPosiResUnitsDto {

    private String position;
    private String resource;

    public TotalPosiResUnitsDto() {}

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
