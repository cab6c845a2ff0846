/*
 * Holds a label with a numeric value for a strategy chart entry. The value is typed as Number, so
 * any boxed numeric type or null can be stored as given.
 */
package com.normezo.SBIABackend.dto;

public class BcpstrategiesDto {
    private String label;
    private Number value;

    public BcpstrategiesDto() {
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
