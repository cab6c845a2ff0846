package com.normezo.SBIABackend.dto;

/**
 * Operation line of a ranked process: id and description.
 */
public class OperationlineDto4 {

    private Integer id;
    private String dsc;

    public OperationlineDto4() {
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
