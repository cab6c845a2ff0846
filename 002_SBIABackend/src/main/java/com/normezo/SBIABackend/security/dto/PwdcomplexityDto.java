/*
 * Maps password complexity settings to and from JSON under the upper-case keys PWD_MINLENGTH,
 * PWD_UPPERCASE, PWD_LOWERCASE, PWD_SYMBOLS and PWD_ALLOWEDSYM, and keeps every value as a String.
 */
package com.normezo.SBIABackend.security.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PwdcomplexityDto {

    @JsonProperty(value = "PWD_MINLENGTH")
    private String minlength;

    @JsonProperty(value = "PWD_UPPERCASE")
    private String minupper;

    @JsonProperty(value = "PWD_LOWERCASE")
    private String minlower;

    @JsonProperty(value = "PWD_SYMBOLS")
    private String minsymbols;

    @JsonProperty(value = "PWD_ALLOWEDSYM")
    private String allowedsimbols;

    public PwdcomplexityDto() { }

    /**
     * All five values are Strings, the numeric limits included, so callers must parse minlength
     * and the other counts before using them as numbers; a non-numeric value is not rejected here.
     */
    public PwdcomplexityDto(String minlength, String minupper, String minlower, String minsymbols, String allowedsimbols) {
        this.minlength = minlength;
        this.minupper = minupper;
        this.minlower = minlower;
        this.minsymbols = minsymbols;
        this.allowedsimbols = allowedsimbols;
    }

    public String getMinlength() {
        return minlength;
    }

    public void setMinlength(String minlength) {
        this.minlength = minlength;
    }

    public String getMinupper() {
        return minupper;
    }

    public void setMinupper(String minupper) {
        this.minupper = minupper;
    }

    public String getMinlower() {
        return minlower;
    }

    public void setMinlower(String minlower) {
        this.minlower = minlower;
    }

    public String getMinsymbols() {
        return minsymbols;
    }

    public void setMinsymbols(String minsymbols) {
        this.minsymbols = minsymbols;
    }

    public String getAllowedsimbols() {
        return allowedsimbols;
    }

    public void setAllowedsimbols(String allowedsimbols) {
        this.allowedsimbols = allowedsimbols;
    }

}
