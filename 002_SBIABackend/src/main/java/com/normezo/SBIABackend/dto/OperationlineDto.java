/*
 * Groups an Integer id, a name and a StatusDto2 object, each null until it is set. Unlike in
 * OperationlineDtoStatus2, the status here is a nested object rather than a plain number.
 */
package com.normezo.SBIABackend.dto;

/**
 * An operation line (or any id/name catalogue entry) with its status.
 */
public class OperationlineDto {
    private Integer id;
    private String name;
    private StatusDto2 status;

    public OperationlineDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
    }
}
