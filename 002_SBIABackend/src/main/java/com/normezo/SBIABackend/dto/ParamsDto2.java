package com.normezo.SBIABackend.dto;

/**
 * Body of POST /system/params/{parmid}: the param's new value.
 */
public class ParamsDto2 {

    private String value;

    public ParamsDto2() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
