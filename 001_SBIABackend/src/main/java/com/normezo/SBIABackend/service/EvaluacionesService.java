/*
 * Declares the evaluation operations: finding a user's units; listing, reading and counting a
 * unit's evaluations; creating and editing them; switching their state; and checking whether one
 * is the unit's most recent. EvaluacionesServiceImpl implements it, converting RTO values between
 * the chosen unit and stored minutes.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.DetalleEvaluacionesRequestDto;
import com.normezo.SBIABackend.dto.requestDto.EvaluacionesRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleEvaluacionesResponseDto;
import com.normezo.SBIABackend.entity.Evaluaciones;
import com.normezo.SBIABackend.entity.Unidad;

import java.util.List;
import java.util.Set;

public interface EvaluacionesService {
  Set<Unidad> buscarUnidades(String nombreUsuario);

  List<DetalleEvaluacionesResponseDto> buscarEvaluaciones(Integer idUnidad);

  Evaluaciones addEvaluaciones(EvaluacionesRequestDto evaluacionesRequestDto);

  Evaluaciones cerrarEvaluaciones(EvaluacionesRequestDto evaluacionesRequestDto, Integer idEvaluacion);

  Evaluaciones editEvaluaciones(DetalleEvaluacionesRequestDto evaluacionesRequestDto, Integer idEvaluacion);

  boolean existsById(Integer idEvaluacion);

  DetalleEvaluacionesResponseDto getEvaluacionesById(Integer idEvaluacion);

  Evaluaciones getEvaluacion(Integer idEvaluacion);

  long countEvaluaciones();

  long countEvaluacionesAbiertas(Integer idUnidad);

  boolean validarUltimaEvaluacionAbierta(Integer idEvaluacion, Integer idUnidad);

}
