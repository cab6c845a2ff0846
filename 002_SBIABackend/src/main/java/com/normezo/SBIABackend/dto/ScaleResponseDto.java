/*
 * Keeps value as text, so any numeric use of a scale value needs parsing by the reader.
 */
package com.normezo.SBIABackend.dto;

/**
 * One EVALPROC_SCALE* param entry: description and value.
 */
public class ScaleResponseDto {

    private String dsc;
    private String value;

    public ScaleResponseDto() {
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
