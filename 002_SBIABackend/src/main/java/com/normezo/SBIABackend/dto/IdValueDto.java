package com.normezo.SBIABackend.dto;

/**
 * One param entry as a numeric id and its description.
 */
public class IdValueDto {
    private int id;
    private String value;

    public IdValueDto() {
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
