/*
 * Two-string parameter row; the value stays text and both fields are null until set.
 */
package com.normezo.SBIABackend.dto;

/**
 * One EVALPROC_YESNO param entry: description and value.
 */
public class RequiredRespDto {

    private String dsc;
    /**
     * Compare it as a string, since nothing here parses it to a number or boolean.
     */
    private String value;

    public RequiredRespDto() {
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
