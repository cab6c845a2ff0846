package com.normezo.SBIABackend.dto;

/**
 * One option of the PROCESS_TYPE catalogue: its description and value.
 */
public class ProcessTypeDto {

    private String dsc;

    private String value;

    public ProcessTypeDto() {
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
