/*
 * One name with its count; the count is a BigInteger, so it has no fixed upper bound and may be
 * null until set.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigInteger;

/**
 * A recuperation gap line: name and count.
 */
public class RecuperationgapsDto {

    private String name;
    private BigInteger qty;

    public RecuperationgapsDto() {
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
