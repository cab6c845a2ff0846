/*
 * Holds a label with a numeric value, in the same shape as BcpstrategiesDto.
 */
package com.normezo.SBIABackend.dto;

/**
 * A DRP strategy chart entry: label and value.
 */
public class DrpstrategiesDto {

    private String label;
    /**
     * Because the type is Number, any boxed numeric value or null is accepted unchanged.
     */
    private Number value;

    public DrpstrategiesDto() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Number getValue() {
        return value;
    }

    public void setValue(Number value) {
        this.value = value;
    }
}
