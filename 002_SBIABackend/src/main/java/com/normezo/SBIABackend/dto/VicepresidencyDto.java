/*
 * Bean made of an Integer id and a dsc string. There is no separate name field, so the text is
 * carried in dsc.
 */
package com.normezo.SBIABackend.dto;

/**
 * Vice-presidency of a unit: id and name.
 */
public class VicepresidencyDto {

    private Integer id;

    private String dsc;

    public VicepresidencyDto() {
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
