/*
 * Holds one input record with an id, an optional name and description, and three OperationlineDto
 * references for type, unit and process. type and process are marked @NotNull for Bean Validation,
 * and unit is optional. Values pass through the constructor and setters without checks.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class EvalProccesInputsDto {


    /**
     * A primitive int, so an unset id is 0 rather than null.
     */
    @NotNull
    private int id;

    private String name;

    private String dsc;

    @NotNull
    private OperationlineDto type;

    private OperationlineDto unit;

    @NotNull
    private OperationlineDto process;

    public EvalProccesInputsDto() {
    }

    public EvalProccesInputsDto(@NotNull int id, String name, String dsc, @NotNull OperationlineDto type, OperationlineDto unit, @NotNull OperationlineDto process) {
        this.id = id;
        this.name = name;
        this.dsc = dsc;
        this.type = type;
        this.unit = unit;
        this.process = process;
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

    public OperationlineDto getType() {
        return type;
    }

    public void setType(OperationlineDto type) {
        this.type = type;
    }

    public OperationlineDto getUnit() {
        return unit;
    }

    public void setUnit(OperationlineDto unit) {
        this.unit = unit;
    }

    public OperationlineDto getProcess() {
        return process;
    }

    public void setProcess(OperationlineDto process) {
        this.process = process;
    }
}
