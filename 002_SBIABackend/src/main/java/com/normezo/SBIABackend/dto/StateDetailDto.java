package com.normezo.SBIABackend.dto;

/**
 * One entry of a list param: its description and its value.
 */
public class StateDetailDto {
    private String dsc;
    private String value;

    public StateDetailDto() {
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
