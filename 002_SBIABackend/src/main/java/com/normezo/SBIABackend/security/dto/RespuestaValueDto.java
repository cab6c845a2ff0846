package com.normezo.SBIABackend.security.dto;

/**
 * A reply that carries one value, such as the id of the record written.
 */
public class RespuestaValueDto {
    private int value;

    public RespuestaValueDto(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
