package com.normezo.SBIABackend.dto;

/**
 * Projection of the native unit query UnitsRepository.consultarUnidadesexpandir.
 */
public interface UnitsDtoStatus {
}
