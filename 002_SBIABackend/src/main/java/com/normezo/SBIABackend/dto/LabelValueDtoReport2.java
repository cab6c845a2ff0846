/*
 * Has the same two properties as LabelValueDtoReport, a String label and a BigDecimal value, but
 * is a distinct type. A list of one type therefore cannot be assigned to a list of the other.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

/**
 * A report chart entry: label and numeric value.
 */
public class LabelValueDtoReport2 {

    private String label;
    private BigDecimal value;

    public LabelValueDtoReport2() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
