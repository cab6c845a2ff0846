/*
 * Represents one row of the campaign list as a mutable bean with id, name, two date strings, a
 * color string, a unit count and a nested status. Every field is set separately through its
 * setter, and no setter checks its value.
 */
package com.normezo.SBIABackend.dto;

/**
 * One campaign of the campaign list.
 */
public class CampaingDto {

    private int id;
    private String name;
    /**
     * Both dates are text, so their format depends entirely on the code that sets them.
     */
    private String datefrom;
    private String dateto;
    /**
     * The color is free text and is stored exactly as given.
     */
    private String color;
    /**
     * This is a boxed Long, so an unset count is null and stays distinct from a real count of 0.
     */
    private Long units;
    private StatusDto status;

    public CampaingDto() {}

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

    public String getDatefrom() {
        return datefrom;
    }

    public void setDatefrom(String datefrom) {
        this.datefrom = datefrom;
    }

    public String getDateto() {
        return dateto;
    }

    public void setDateto(String dateto) {
        this.dateto = dateto;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Long getUnits() {
        return units;
    }

    public void setUnits(Long units) {
        this.units = units;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }
}
