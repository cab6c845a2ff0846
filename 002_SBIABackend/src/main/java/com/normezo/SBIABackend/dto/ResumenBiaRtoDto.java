/*
 * Pairs an int count, qty, with a StatusDto2 value, periodpar.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiaRtoDto {

    /**
     * A primitive, so it reads 0 when the no-argument constructor is used, while periodpar stays
     * null.
     */
    private int qty;
    private StatusDto2 periodpar;

    public ResumenBiaRtoDto(int qty, StatusDto2 periodpar) {
        this.qty = qty;
        this.periodpar = periodpar;
    }

    public ResumenBiaRtoDto() {
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public StatusDto2 getPeriodpar() {
        return periodpar;
    }

    public void setPeriodpar(StatusDto2 periodpar) {
        this.periodpar = periodpar;
    }
}
