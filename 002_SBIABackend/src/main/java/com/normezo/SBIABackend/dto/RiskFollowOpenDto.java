/*
 * Carries the three strings of a follow-up opening, with a no-arg constructor for setter use and a
 * three-argument constructor that fills them in one step.
 */
package com.normezo.SBIABackend.dto;

/**
 * The opening of a risk follow-up: its name, who is responsible and the estimated end date
 * (yyyy-MM-dd).
 */
public class RiskFollowOpenDto {
    private String name;
    private String responsable;
    /**
     * Kept as text, so nothing here checks the yyyy-MM-dd form or that the date is real; parsing
     * happens wherever the value is read.
     */
    private String estenddate;

    public RiskFollowOpenDto() {
    }

    public RiskFollowOpenDto(String name, String responsable, String estenddate) {
        this.name = name;
        this.responsable = responsable;
        this.estenddate = estenddate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResponsable() {
        return responsable;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }

    public String getEstenddate() {
        return estenddate;
    }

    public void setEstenddate(String estenddate) {
        this.estenddate = estenddate;
    }
}
