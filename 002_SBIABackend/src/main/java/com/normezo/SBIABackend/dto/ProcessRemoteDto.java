package com.normezo.SBIABackend.dto;

/**
 * One option of the PROCESS_REMOTE catalogue: its description and value.
 */
public class ProcessRemoteDto {

    private String dsc;

    private String value;

    public ProcessRemoteDto() {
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
