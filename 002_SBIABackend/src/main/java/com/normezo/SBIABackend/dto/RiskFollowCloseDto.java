/*
 * Records a close step with a StateDto mitigation, a responsable string and an end date kept as
 * text.
 */
package com.normezo.SBIABackend.dto;

public class RiskFollowCloseDto {

    /**
     * RiskFollowCloseDto2 holds the same slot as an Integer instead.
     */
    private StateDto mitigation;
    private String responsable;
    /**
     * Held as a String, so no date format is parsed or enforced here.
     */
    private String enddate;

    public RiskFollowCloseDto() {
    }

    public RiskFollowCloseDto(StateDto mitigation, String responsable, String enddate) {
        this.mitigation = mitigation;
        this.responsable = responsable;
        this.enddate = enddate;
    }

    public StateDto getMitigation() {
        return mitigation;
    }

    public void setMitigation(StateDto mitigation) {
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
