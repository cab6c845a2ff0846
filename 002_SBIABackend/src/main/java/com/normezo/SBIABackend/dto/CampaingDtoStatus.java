package com.normezo.SBIABackend.dto;

/**
 * Row of the campaign list query, built by a JPQL constructor expression: id, name, dates as
 * yyyy-mm-dd text, status and its label, expiry color and the number of units.
 */
public class CampaingDtoStatus {

    private int id;
    private String name;
    private String datefrom;
    private String dateto;
    private int status;
    private String estatus;
    private String color;
    private Long units;

    public CampaingDtoStatus(int id, String name, String datefrom, String dateto, int status, String estatus,
            String color, Long units) {
        this.id = id;
        this.name = name;
        this.datefrom = datefrom;
        this.dateto = dateto;
        this.status = status;
        this.estatus = estatus;
        this.color = color;
        this.units = units;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDatefrom() {
        return datefrom;
    }

    public String getDateto() {
        return dateto;
    }

    public int getStatus() {
        return status;
    }

    public String getEstatus() {
        return estatus;
    }

    public String getColor() {
        return color;
    }

    public Long getUnits() {
        return units;
    }
}
