/*
 * Holds one description and value pair as text. It has the same dsc/value shape as BcpdrpparDto
 * but is a separate type.
 */
package com.normezo.SBIABackend.dto;

/**
 * A supplier's data-processing param: description and value.
 */
public class DataprocessparDto {

    /**
     * Both fields are plain Strings, and no check is made on their content.
     */
    private String dsc;
    private String value;

    public DataprocessparDto() {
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
