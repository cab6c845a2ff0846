/*
 * Holds the param value as a primitive int, so an unset entry reads 0; StrategiesDependencyDto
 * carries the same pair with a nullable Integer id.
 */
package com.normezo.SBIABackend.dto;

/**
 * One STRATEGY_DEPENDENCY param entry: value and description.
 */
public class StrategiesDependencyDto2 {
    private int value;
    private String dsc;

    public StrategiesDependencyDto2() {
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
