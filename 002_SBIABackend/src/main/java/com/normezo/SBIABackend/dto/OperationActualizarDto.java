/*
 * Carries a name and a status that is a primitive int. A status that is never set stays 0 rather
 * than null.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of POST /operationlines/{id}: the line's name and status.
 */
public class OperationActualizarDto {
    private String name;
    private int status;

    public OperationActualizarDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
