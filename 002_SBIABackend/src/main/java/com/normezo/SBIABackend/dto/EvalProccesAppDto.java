/*
 * Holds one application record: an int id, an Integer applicationid, a name, a quantity string and
 * five OperationlineDto references for type, facility, dependency, required and period values.
 * Both ids and four of those references are marked @NotNull, while name, qty and periodpar are
 * optional. It only stores and returns values. The marks are checked only by a Bean Validation
 * validator, not by the constructor or setters.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class EvalProccesAppDto {


    /**
     * id is a primitive int and is 0 when unset; applicationid is an Integer and can be null until
     * validation rejects it.
     */
    @NotNull
    private int id;

    @NotNull
    private Integer applicationid;

    private String name;

    /**
     * The same OperationlineDto type fills five different roles here, so the type alone does not
     * tell a value in one field from a value in another.
     */
    @NotNull
    private OperationlineDto type;

    @NotNull
    private OperationlineDto facility;

    @NotNull
    private OperationlineDto dependencypar;

    @NotNull
    private OperationlineDto requiredpar;

    /**
     * The quantity is kept as text, not a number; this class does no parsing or range check on it.
     */
    private String qty;

    private OperationlineDto periodpar;

    public EvalProccesAppDto() {
    }

    public EvalProccesAppDto(@NotNull int id, @NotNull Integer applicationid, String name, @NotNull OperationlineDto type, @NotNull OperationlineDto facility, @NotNull OperationlineDto dependencypar, @NotNull OperationlineDto requiredpar, String qty, OperationlineDto periodpar) {
        this.id = id;
        this.applicationid = applicationid;
        this.name = name;
        this.type = type;
        this.facility = facility;
        this.dependencypar = dependencypar;
        this.requiredpar = requiredpar;
        this.qty = qty;
        this.periodpar = periodpar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getApplicationid() {
        return applicationid;
    }

    public void setApplicationid(Integer applicationid) {
        this.applicationid = applicationid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OperationlineDto getType() {
        return type;
    }

    public void setType(OperationlineDto type) {
        this.type = type;
    }

    public OperationlineDto getFacility() {
        return facility;
    }

    public void setFacility(OperationlineDto facility) {
        this.facility = facility;
    }

    public OperationlineDto getDependencypar() {
        return dependencypar;
    }

    public void setDependencypar(OperationlineDto dependencypar) {
        this.dependencypar = dependencypar;
    }

    public OperationlineDto getRequiredpar() {
        return requiredpar;
    }

    public void setRequiredpar(OperationlineDto requiredpar) {
        this.requiredpar = requiredpar;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public OperationlineDto getPeriodpar() {
        return periodpar;
    }

    public void setPeriodpar(OperationlineDto periodpar) {
        this.periodpar = periodpar;
    }
}
