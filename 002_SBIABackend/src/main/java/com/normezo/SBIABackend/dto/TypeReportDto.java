package com.normezo.SBIABackend.dto;

/**
 * One option of the REGREPORT_TYPE catalogue: its description and value.
 */
public class TypeReportDto {

    private String dsc;

    private String value;

    public TypeReportDto() {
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
