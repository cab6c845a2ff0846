/*
 * Bean pairing an Integer value with its formatted text; both start null and are set through the
 * setters.
 */
package com.normezo.SBIABackend.dto;

public class AppcoveragedrpValueDto {
    /**
     * Integer rather than int, so a missing number stays null instead of 0.
     */
    private Integer number;
    private String formatted;

    public AppcoveragedrpValueDto() {
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getFormatted() {
        return formatted;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }
}
