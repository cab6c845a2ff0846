/*
 * Links one record id to a unit, a process, an operation line and a status, each held as its own
 * response object. Every field is marked @NotNull, which is checked only when a Bean Validation
 * validator runs; the constructor and setters store nulls as given.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class EvalProcessRecordsDto {

    /**
     * Unlike several of the classes beside it, id is an Integer here, so it can be null instead of
     * defaulting to 0.
     */
    @NotNull
    private Integer id;

    @NotNull
    private UnitsResponseDto unit;

    @NotNull
    private ProcessResponDto process;

    /**
     * The field and its accessors are spelled oprationline, and that spelling sets the JavaBeans
     * property name that mappers use.
     */
    @NotNull
    private OperationlineDto oprationline;

    @NotNull
    private StatusResponseDto status;

    public EvalProcessRecordsDto() {
    }

    public EvalProcessRecordsDto(@NotNull Integer id, @NotNull UnitsResponseDto unit, @NotNull ProcessResponDto process, @NotNull OperationlineDto oprationline, @NotNull StatusResponseDto status) {
        this.id = id;
        this.unit = unit;
        this.process = process;
        this.oprationline = oprationline;
        this.status = status;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public UnitsResponseDto getUnit() {
        return unit;
    }

    public void setUnit(UnitsResponseDto unit) {
        this.unit = unit;
    }

    public ProcessResponDto getProcess() {
        return process;
    }

    public void setProcess(ProcessResponDto process) {
        this.process = process;
    }

    public OperationlineDto getOprationline() {
        return oprationline;
    }

    public void setOprationline(OperationlineDto oprationline) {
        this.oprationline = oprationline;
    }

    public StatusResponseDto getStatus() {
        return status;
    }

    public void setStatus(StatusResponseDto status) {
        this.status = status;
    }
}
