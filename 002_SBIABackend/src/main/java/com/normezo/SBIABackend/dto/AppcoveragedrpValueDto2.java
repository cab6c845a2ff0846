/*
 * Bean pairing a BigDecimal number with a percent string, both null until set.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

public class AppcoveragedrpValueDto2 {
    /**
     * BigDecimal keeps decimal values exact, unlike a floating-point type.
     */
    private BigDecimal number;
    private String percent;

    public AppcoveragedrpValueDto2() {
    }

    public BigDecimal getNumber() {
        return number;
    }

    public void setNumber(BigDecimal number) {
        this.number = number;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
