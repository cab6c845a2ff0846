/*
 * Has the same name-and-value shape as AppcoveragedrpContentDto, but the value is typed
 * AppcoveragedrpValueDto2, so neither class can stand in where the other is expected.
 */
package com.normezo.SBIABackend.dto;

public class AppcoveragedrpContentDto2 {
    private String name;
    private AppcoveragedrpValueDto2 value;

    public AppcoveragedrpContentDto2(String name, AppcoveragedrpValueDto2 value) {
        this.name = name;
        this.value = value;
    }

    public AppcoveragedrpContentDto2() {
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AppcoveragedrpValueDto2 getValue() {
        return value;
    }

    public void setValue(AppcoveragedrpValueDto2 value) {
        this.value = value;
    }
}
