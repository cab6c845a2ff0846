package com.normezo.SBIABackend.dto.requestDto;

/**
 * Body of a status update of an evaluation: the status column to set (field) and its new value.
 */
public class StatusEvalProcessRequestDto {

    private String field;

    private int status;

    public StatusEvalProcessRequestDto() {}

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
