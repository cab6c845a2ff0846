/*
 * Param entry bean with a primitive int value that reads 0 when unset, paired with its description
 * text.
 */
package com.normezo.SBIABackend.dto;

/**
 * One STRATEGY_TYPE param entry: value and description.
 */
public class StrategiesTypeDto2 {
    private int value;
    private String dsc;

    public StrategiesTypeDto2() {
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
