/*
 * Holds one supplier record with an int id, an Integer supplierid, a name and description,
 * OperationlineDto type and requiredpar references, and rto and rpo values. id, supplierid, type
 * and requiredpar are marked @NotNull for Bean Validation; rto, rpo, name and dsc are optional.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class EvalProccesSuppliRecordDto {


    @NotNull
    private int id;

    /**
     * Here supplierid is an Integer, while EntrySupplierDto2 keeps its supplierid as a String, so
     * the two cannot be assigned to each other directly.
     */
    @NotNull
    private Integer supplierid;

    private String name;

    private String dsc;

    @NotNull
    private OperationlineDto type;

    /**
     * rto and rpo share the type RtoRecordSupplierDto; nothing in the type stops a value meant for
     * one from being set on the other.
     */
    private RtoRecordSupplierDto rto;

    private RtoRecordSupplierDto  rpo;

    @NotNull
    private OperationlineDto requiredpar;

    public EvalProccesSuppliRecordDto() {
    }

    /**
     * Assigns each of the eight arguments without checks.
     */
    public EvalProccesSuppliRecordDto(@NotNull int id, @NotNull Integer supplierid, String name, String dsc, @NotNull OperationlineDto type, RtoRecordSupplierDto rto, RtoRecordSupplierDto rpo, @NotNull OperationlineDto requiredpar) {
        this.id = id;
        this.supplierid = supplierid;
        this.name = name;
        this.dsc = dsc;
        this.type = type;
        this.rto = rto;
        this.rpo = rpo;
        this.requiredpar = requiredpar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(Integer supplierid) {
        this.supplierid = supplierid;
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

    public OperationlineDto getType() {
        return type;
    }

    public void setType(OperationlineDto type) {
        this.type = type;
    }

    public RtoRecordSupplierDto getRto() {
        return rto;
    }

    public void setRto(RtoRecordSupplierDto rto) {
        this.rto = rto;
    }

    public RtoRecordSupplierDto getRpo() {
        return rpo;
    }

    public void setRpo(RtoRecordSupplierDto rpo) {
        this.rpo = rpo;
    }

    public OperationlineDto getRequiredpar() {
        return requiredpar;
    }

    public void setRequiredpar(OperationlineDto requiredpar) {
        this.requiredpar = requiredpar;
    }
}
