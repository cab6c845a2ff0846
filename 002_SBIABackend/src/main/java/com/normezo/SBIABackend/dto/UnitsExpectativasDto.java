/*
 * Request body that holds only a units count. It is an int, so it reads 0 when the body does not
 * send it.
 */
package com.normezo.SBIABackend.dto;

public class UnitsExpectativasDto {
    private int units;

    public UnitsExpectativasDto() {
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }
}
