package com.normezo.SBIABackend.dto;

/**
 * One param entry of an application list (APPS_TYPE, APPS_YESNO): description and value.
 */
public class AppTypeDto {
    private String dsc;
    private String value;

    public AppTypeDto() {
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
