/*
 * Bean of two strings with a no-argument constructor and setters, the same shape as AppTypeDto and
 * AppTypeRespDto.
 */
package com.normezo.SBIABackend.dto;

/**
 * One APPS_YESNO param entry: description and value.
 */
public class AppyesnoDto {
    private String dsc;
    private String value;

    public AppyesnoDto() {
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
