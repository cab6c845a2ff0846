/*
 * Pairs two String properties, label and value. Any number shown in value therefore arrives
 * already formatted as text.
 */
package com.normezo.SBIABackend.dto;

/**
 * A report entry whose value is text.
 */
public class LabelValueStringDto {

    private String label;
    private String value;

    public LabelValueStringDto() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
