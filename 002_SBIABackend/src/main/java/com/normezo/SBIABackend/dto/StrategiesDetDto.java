package com.normezo.SBIABackend.dto;

/**
 * Strategy detail of a coverage history.
 */
public class StrategiesDetDto {

    public StrategiesDetDto() {
    }
}
