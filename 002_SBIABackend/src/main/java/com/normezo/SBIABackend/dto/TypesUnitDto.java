package com.normezo.SBIABackend.dto;

/**
 * One entry of a param list: its description and its value.
 */
public class TypesUnitDto {
    private String dsc;
    private String value;

    public TypesUnitDto() {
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
