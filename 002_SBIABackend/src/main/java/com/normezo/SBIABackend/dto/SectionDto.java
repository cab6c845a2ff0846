/*
 * Pairs a label with a BigInteger value, which has no fixed size limit and stays null until
 * setValue is called.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigInteger;

public class SectionDto {
    private String label;
    private BigInteger value;

    public SectionDto() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public BigInteger getValue() {
        return value;
    }

    public void setValue(BigInteger value) {
        this.value = value;
    }
}
