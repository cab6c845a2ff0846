package com.normezo.SBIABackend.dto;

/**
 * A unit type: the UNIT_TYPE value (as text) and its description.
 */
public class TypeUnitDto {

    private String id;

    private String dsc;

    public TypeUnitDto() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
