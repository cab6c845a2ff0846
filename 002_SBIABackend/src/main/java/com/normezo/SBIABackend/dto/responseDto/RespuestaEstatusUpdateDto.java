package com.normezo.SBIABackend.dto.responseDto;

/**
 * Answer of a status update: the new status value.
 */
public class RespuestaEstatusUpdateDto {

    private int status;

    public RespuestaEstatusUpdateDto(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
