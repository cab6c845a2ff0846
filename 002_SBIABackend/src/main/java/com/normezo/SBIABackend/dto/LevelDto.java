/*
 * Holds two String properties, value and the description dsc, each null until it is set. No
 * parsing or validation happens here.
 */
package com.normezo.SBIABackend.dto;

/**
 * One COVERAGE_LEVEL param entry: value and description.
 */
public class LevelDto {
    private String value;
    private String dsc;

    public LevelDto() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
