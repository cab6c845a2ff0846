package com.normezo.SBIABackend.dto;

/**
 * Type of a ranked process or channel: param value and description.
 */
public class ProcessTypeDto3 {

    private Integer id;
    private String dsc;

    public ProcessTypeDto3() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
