/*
 * Three counters, active, inactive and total, kept as arbitrary-precision BigInteger values;
 * nothing here keeps total equal to active plus inactive, so whoever fills it must set all three.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigInteger;

public class QtyDto {
    private BigInteger active;
    private BigInteger inactive;
    private BigInteger total;

    public QtyDto() {
    }

    public BigInteger getActive() {
        return active;
    }

    public void setActive(BigInteger active) {
        this.active = active;
    }

    public BigInteger getInactive() {
        return inactive;
    }

    public void setInactive(BigInteger inactive) {
        this.inactive = inactive;
    }

    public BigInteger getTotal() {
        return total;
    }

    public void setTotal(BigInteger total) {
        this.total = total;
    }
}
