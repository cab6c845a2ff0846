/*
 * Two-string holder for a supplier parameter; the value stays text with no parsing, and both
 * fields are null until set.
 */
package com.normezo.SBIABackend.dto;

/**
 * A supplier's related-company param: description and value.
 */
public class RelatedcompanyparDto {

    private String dsc;
    private String value;

    public RelatedcompanyparDto() {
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
