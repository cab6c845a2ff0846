package com.normezo.SBIABackend.dto;

/**
 * One entry of a risk scale param (RISK_SCALEIMPACT, RISK_SCALEPROB): description, value
 * and the entry's filter, returned as lng.
 */
public class ScalesDto {
    private String dsc;
    private String value;
    private String lng;

    public ScalesDto() {
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
