package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

/**
 * An amount of a channel: the number and its text formatted with two decimals.
 */
public class ChannelsAmountDto {
    private String formatted;
    private BigDecimal number;

    public ChannelsAmountDto() {
    }

    public String getFormatted() {
        return formatted;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    public BigDecimal getNumber() {
        return number;
    }

    public void setNumber(BigDecimal number) {
        this.number = number;
    }
}
