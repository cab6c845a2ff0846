/*
 * Pairs a String label with an Integer value. Apart from the class name, it has the same shape as
 * LabelValueIntegerDto.
 */
package com.normezo.SBIABackend.dto;

/**
 * A report entry: text label and whole-number value.
 */
public class LabeStringlValueIntDto {

    private String label;
    private Integer value;

    public LabeStringlValueIntDto() {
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
