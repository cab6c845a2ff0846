/*
 * Pairs a boxed Integer id with its text, so unlike the int id of IdValueDto, this id may be null.
 */
package com.normezo.SBIABackend.dto;

/**
 * A param value and its description.
 */
public class IddscDto {

    private Integer id;

    private String dsc;

    public IddscDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
