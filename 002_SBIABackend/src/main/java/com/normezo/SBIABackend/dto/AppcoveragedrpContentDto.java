/*
 * Holds one named entry whose value is an AppcoveragedrpValueDto. Both fields start null with the
 * empty constructor and are filled through the setters or the two-argument constructor.
 */
package com.normezo.SBIABackend.dto;

public class AppcoveragedrpContentDto {
    private String name;
    private AppcoveragedrpValueDto value;

    public AppcoveragedrpContentDto(String name, AppcoveragedrpValueDto value) {
        this.name = name;
        this.value = value;
    }

    public AppcoveragedrpContentDto() {
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AppcoveragedrpValueDto getValue() {
        return value;
    }

    public void setValue(AppcoveragedrpValueDto value) {
        this.value = value;
    }
}
