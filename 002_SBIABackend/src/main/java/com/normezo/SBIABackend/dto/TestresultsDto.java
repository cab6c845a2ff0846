/*
 * Bean for one dsc/value pair with a getter and setter for each. It has the same two String fields
 * as TesttypesDto and TypesUnitDto, but it is a separate class.
 */
package com.normezo.SBIABackend.dto;

/**
 * One APPS_TESTRESULT param entry: description and value.
 */
public class TestresultsDto {
    private String dsc;
    private String value;

    public TestresultsDto() {
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
