package com.normezo.SBIABackend.dto;

/**
 * One entry of a JSON list param: its description and its value, both as text.
 */
public class BcpdrpparDto {

    private String dsc;

    private String value;

    public BcpdrpparDto() {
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
