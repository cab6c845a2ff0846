/*
 * Holds a label together with a count as a BigInteger and a percent as a BigDecimal, each set
 * separately.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A trending figure: label, count and percent.
 */
public class ImpactTrendingReportDto {

    private String label;
    private BigInteger value;
    /**
     * The percent is stored as given. Nothing here derives it from value or limits its range or
     * scale.
     */
    private BigDecimal percent;

    public ImpactTrendingReportDto() {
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

    public BigDecimal getPercent() {
        return percent;
    }

    public void setPercent(BigDecimal percent) {
        this.percent = percent;
    }
}
