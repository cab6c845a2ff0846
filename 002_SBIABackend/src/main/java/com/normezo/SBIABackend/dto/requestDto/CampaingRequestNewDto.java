/*
 * Request body holding a campaign's name, description, date range and the ids of its units, with
 * plain getters and setters.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.Date;
import java.util.List;

/**
 * Body of POST /campaigns/{campaignid}: the campaign's fields and the ids of the units it covers.
 */
public class CampaingRequestNewDto {

    private String name;
    private String dsc;
    /**
     * datefrom and dateto are java.util.Date values. Nothing here requires either one to be set or
     * checks that datefrom comes before dateto.
     */
    private Date datefrom;
    private Date dateto;
    /**
     * The setter stores the caller's list reference, so the list may be null, empty or contain the
     * same unit id twice.
     */
    private List<Integer> units;

    public CampaingRequestNewDto() {}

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

    public Date getDatefrom() {
        return datefrom;
    }

    public void setDatefrom(Date datefrom) {
        this.datefrom = datefrom;
    }

    public Date getDateto() {
        return dateto;
    }

    public void setDateto(Date dateto) {
        this.dateto = dateto;
    }

    public List<Integer> getUnits() {
        return units;
    }

    public void setUnits(List<Integer> units) {
        this.units = units;
    }
}
