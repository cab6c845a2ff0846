/*
 * Plain bean holding one parameter row as two strings, filled through the no-argument constructor
 * and setters.
 */
package com.normezo.SBIABackend.dto;

/**
 * One EVALPROC_PERIOD param entry: description and value.
 */
public class PeriodsDto {
    private String dsc;
    /**
     * Kept as text, so numeric codes arrive unparsed.
     */
    private String value;

    public PeriodsDto() {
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
