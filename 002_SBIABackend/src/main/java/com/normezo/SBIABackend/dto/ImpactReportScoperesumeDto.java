/*
 * Pairs an item name with a count that is held as a BigInteger.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigInteger;

/**
 * A scope count: item name and quantity.
 */
public class ImpactReportScoperesumeDto {

    private String name;
    /**
     * BigInteger has no upper limit, so a large count cannot overflow here. The value is still
     * null until it is set.
     */
    private BigInteger qty;

    public ImpactReportScoperesumeDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigInteger getQty() {
        return qty;
    }

    public void setQty(BigInteger qty) {
        this.qty = qty;
    }
}
