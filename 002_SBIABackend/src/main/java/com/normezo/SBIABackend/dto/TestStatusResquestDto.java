/*
 * Request body made of a unit count and two text codes, apptype and testtype, with plain getters
 * and setters and no checks.
 */
package com.normezo.SBIABackend.dto;

public class TestStatusResquestDto {
    /**
     * Primitive int, so a body that omits units reads 0.
     */
    private int units;
    private String apptype;
    private String testtype;

    public TestStatusResquestDto() {
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getTesttype() {
        return testtype;
    }

    public void setTesttype(String testtype) {
        this.testtype = testtype;
    }
}
