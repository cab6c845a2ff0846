package com.normezo.SBIABackend.dto;

/**
 * Strategy detail of a channel coverage row.
 */
public class StatrategiesDetalladaDto {

    public StatrategiesDetalladaDto() {
    }
}
