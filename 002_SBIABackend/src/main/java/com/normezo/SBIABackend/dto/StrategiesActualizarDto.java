/*
 * Request bean for a strategy's name, description, status and two param codes; no check of any
 * field happens here.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of the strategy create/update call.
 */
public class StrategiesActualizarDto {
    private String name;
    private String dsc;
    /**
     * Status and the two par fields are primitive ints, so a field that is never set reads 0
     * rather than null. That 0 cannot be told apart from an explicit zero.
     */
    private int status;
    private int strategytypepar;
    private int strategydependencypar;

    public StrategiesActualizarDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStrategytypepar() {
        return strategytypepar;
    }

    public void setStrategytypepar(int strategytypepar) {
        this.strategytypepar = strategytypepar;
    }

    public int getStrategydependencypar() {
        return strategydependencypar;
    }

    public void setStrategydependencypar(int strategydependencypar) {
        this.strategydependencypar = strategydependencypar;
    }
}
