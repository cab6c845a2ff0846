/*
 * Holds one record with id, name, description and location text, an OperationlineDto type, an rpo
 * value and an rguardpar reference. Only id, type and rguardpar carry @NotNull, and those marks
 * are enforced only when a Bean Validation validator runs.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class EvalProccesRecordDto {


    @NotNull
    private int id;

    private String name;

    private String dsc;

    /**
     * location is free text with no format check.
     */
    private String location;

    @NotNull
    private OperationlineDto type;

    /**
     * The rpo field uses RtoRecordSupplierDto, the same type the supplier record class uses for
     * both its rto and rpo; this class has no rto field.
     */
    private RtoRecordSupplierDto  rpo;

    @NotNull
    private OperationlineDto rguardpar;

    public EvalProccesRecordDto() {
    }

    public EvalProccesRecordDto(@NotNull int id, String name, String dsc, String location, @NotNull OperationlineDto type, RtoRecordSupplierDto rpo, @NotNull OperationlineDto rguardpar) {
        this.id = id;
        this.name = name;
        this.dsc = dsc;
        this.location = location;
        this.type = type;
        this.rpo = rpo;
        this.rguardpar = rguardpar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public OperationlineDto getType() {
        return type;
    }

    public void setType(OperationlineDto type) {
        this.type = type;
    }

    public RtoRecordSupplierDto getRpo() {
        return rpo;
    }

    public void setRpo(RtoRecordSupplierDto rpo) {
        this.rpo = rpo;
    }

    public OperationlineDto getRguardpar() {
        return rguardpar;
    }

    public void setRguardpar(OperationlineDto rguardpar) {
        this.rguardpar = rguardpar;
    }
}
