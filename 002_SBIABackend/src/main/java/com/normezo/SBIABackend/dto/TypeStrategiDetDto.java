package com.normezo.SBIABackend.dto;

/**
 * Strategy type of a strategy detail: id and description.
 */
public class TypeStrategiDetDto {
    private String id;
    private String dsc;

    public TypeStrategiDetDto() {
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
