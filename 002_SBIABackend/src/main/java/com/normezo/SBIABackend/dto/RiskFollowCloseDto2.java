/*
 * Same close-step shape as RiskFollowCloseDto, except mitigation is an Integer rather than a
 * StateDto object.
 */
package com.normezo.SBIABackend.dto;

public class RiskFollowCloseDto2 {

    /**
     * Boxed Integer, so it can be null, as it is after the no-argument constructor; unboxing a
     * null value into an int would throw.
     */
    private Integer mitigation;
    private String responsable;
    /**
     * Plain text, no date parsing.
     */
    private String enddate;

    public RiskFollowCloseDto2(Integer mitigation, String responsable, String enddate) {
        this.mitigation = mitigation;
        this.responsable = responsable;
        this.enddate = enddate;
    }

    public RiskFollowCloseDto2() {

    }

    public Integer getMitigation() {
        return mitigation;
    }

    public void setMitigation(Integer mitigation) {
        this.mitigation = mitigation;
    }

    public String getResponsable() {
        return responsable;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

}
