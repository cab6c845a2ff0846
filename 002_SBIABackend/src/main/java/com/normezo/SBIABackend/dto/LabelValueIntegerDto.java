/*
 * Pairs a text label with an Integer value through plain getters and setters. The value is null
 * until setValue is called.
 */
package com.normezo.SBIABackend.dto;

public class LabelValueIntegerDto {
    private String label;
    private Integer value;

    public LabelValueIntegerDto() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
