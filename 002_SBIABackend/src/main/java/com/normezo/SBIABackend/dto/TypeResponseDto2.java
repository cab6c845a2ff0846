/*
 * Bean pairing a BigDecimal id with its dsc text.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

/**
 * A requester type: the REQUESTERS_TYPE value and its description.
 */
public class TypeResponseDto2 {

    /**
     * When comparing ids, BigDecimal.equals treats 1 and 1.0 as different values, while compareTo
     * treats them as equal.
     */
    private BigDecimal id;

    private String dsc;

    public TypeResponseDto2() {
    }

    public BigDecimal getId() {
        return id;
    }

    public void setId(BigDecimal id) {
        this.id = id;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
