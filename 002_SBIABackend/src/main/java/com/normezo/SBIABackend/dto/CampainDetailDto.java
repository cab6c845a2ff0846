/*
 * Gathers everything shown for one campaign into a mutable bean: text fields, two date strings, an
 * editability flag, a nested status and a list of units. The object starts empty and is filled
 * field by field through the setters, none of which validate or convert what they receive.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.UsersUnitDto;

import java.util.List;

/**
 * One campaign read alone: its fields, dates as dd/MM/yyyy text, whether its dates may still be
 * changed (updatabledate), its status and its units.
 */
public class CampainDetailDto {

    private int id;
    private String name;
    private String dsc;
    /**
     * The dates are plain Strings, and nothing here parses or checks them. Whoever fills the
     * object must write them in the agreed text form.
     */
    private String datefrom;
    private String dateto;
    /**
     * This is a primitive boolean that defaults to false. A detail built without calling
     * setUpdatabledate therefore reports the dates as not changeable.
     */
    private boolean updatabledate;
    private StatusDto status;
    /**
     * The setter keeps the list reference it is given, so later changes to that list show through
     * getUnits.
     */
    private List<UsersUnitDto> units;

    public CampainDetailDto() {}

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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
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

    public boolean isUpdatabledate() {
        return updatabledate;
    }

    public void setUpdatabledate(boolean updatabledate) {
        this.updatabledate = updatabledate;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }

    public List<UsersUnitDto> getUnits() {
        return units;
    }

    public void setUnits(List<UsersUnitDto> units) {
        this.units = units;
    }
}
