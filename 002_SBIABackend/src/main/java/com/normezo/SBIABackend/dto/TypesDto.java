/*
 * Bean for one entry made of a numeric id and a text value.
 */
package com.normezo.SBIABackend.dto;

/**
 * One SUPPLIER_TYPE param entry: numeric value and description.
 */
public class TypesDto {
    /**
     * Primitive int, so an entry whose id was never set reads 0.
     */
    private int id;
    private String value;

    public TypesDto() {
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
