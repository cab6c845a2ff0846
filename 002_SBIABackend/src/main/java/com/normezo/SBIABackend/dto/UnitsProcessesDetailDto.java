package com.normezo.SBIABackend.dto;

/**
 * Processes detail of a unit; created by the unit detail call but not filled.
 */
public class UnitsProcessesDetailDto {

    public UnitsProcessesDetailDto() {
    }
}
