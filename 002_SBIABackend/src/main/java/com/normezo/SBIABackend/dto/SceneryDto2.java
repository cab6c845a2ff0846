package com.normezo.SBIABackend.dto;

/**
 * One entry of the RISK_SCENERIES param: its description and its value.
 */
public class SceneryDto2 {
    private String dsc;
    private String value;

    public SceneryDto2() {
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
}
