/*
 * Plain bean with a no-argument constructor and a getter and setter per field, so it can be
 * created empty and then filled field by field.
 */
package com.normezo.SBIABackend.dto;

/**
 * One SUPPLIER_TYPE param entry: description and value.
 */
public class AppTypeRespDto {

    private String dsc;
    private String value;

    public AppTypeRespDto() {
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
