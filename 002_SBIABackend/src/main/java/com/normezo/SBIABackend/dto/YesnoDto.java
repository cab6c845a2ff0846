/*
 * Bean for one entry made of an int id, which reads 0 when unset, and a text value.
 */
package com.normezo.SBIABackend.dto;

/**
 * One EVALPROC_YESNO param entry: numeric value and description.
 */
public class YesnoDto {
    private int id;
    private String value;

    public YesnoDto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
