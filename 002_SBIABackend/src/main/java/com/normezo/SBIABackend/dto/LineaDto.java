/*
 * Pairs a primitive int id with a String value. The id defaults to 0 when it is never set.
 */
package com.normezo.SBIABackend.dto;

/**
 * One SUPPLIER_LINES param entry: numeric value and description.
 */
public class LineaDto {
    private int id;
    private String value;

    public LineaDto() {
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
