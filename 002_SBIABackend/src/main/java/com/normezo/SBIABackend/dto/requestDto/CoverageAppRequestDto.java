/*
 * Holds a date, an Integer status and three strings (coveragestatepar, coveragelevelpar, dsc) for
 * a coverage request. The object is built either empty and filled through the setters, or in one
 * step through the five-argument constructor.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.Date;

public class CoverageAppRequestDto {
    /**
     * java.util.Date is mutable and stored by reference, so changing the Date passed to the
     * constructor or to setDate afterwards changes this object's value too.
     */
    private Date date;
    /**
     * Integer rather than int, so an unset status stays null.
     */
    private Integer status;
    private String coveragestatepar;
    private String coveragelevelpar;
    private String dsc;

    public CoverageAppRequestDto(){}

    public CoverageAppRequestDto(Date date, Integer status, String coveragestatepar, String coveragelevelpar, String dsc) {
        this.date = date;
        this.status = status;
        this.coveragestatepar = coveragestatepar;
        this.coveragelevelpar = coveragelevelpar;
        this.dsc = dsc;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCoveragestatepar() {
        return coveragestatepar;
    }

    public void setCoveragestatepar(String coveragestatepar) {
        this.coveragestatepar = coveragestatepar;
    }

    public String getCoveragelevelpar() {
        return coveragelevelpar;
    }

    public void setCoveragelevelpar(String coveragelevelpar) {
        this.coveragelevelpar = coveragelevelpar;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
