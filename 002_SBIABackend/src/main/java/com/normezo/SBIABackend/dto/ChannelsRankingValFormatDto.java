package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

/**
 * A channel ranking figure: its number and the same number formatted as text.
 */
public class ChannelsRankingValFormatDto {

    private BigDecimal value;
    private String formatted;

    public ChannelsRankingValFormatDto() {
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public String getFormatted() {
        return formatted;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }
}
