/*
 * Declares the operations on evaluation masters (Maestroevaluacion). These cover create, edit and
 * status change from a request DTO; lookups by id, by name or by Unidad; existence checks; and
 * detail DTOs that add a status name and a button label.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.MaestroevaluacionesRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleMaestroevaluacionesResponseDto;
import com.normezo.SBIABackend.entity.Maestroevaluacion;
import com.normezo.SBIABackend.entity.Unidad;

import java.util.List;
import java.util.Optional;

public interface MaestroevaluacionesService {

	Maestroevaluacion addMaestro(MaestroevaluacionesRequestDto maestroEvaluacionesRequestDto);

	List<DetalleMaestroevaluacionesResponseDto> getMaestros();

	List<Maestroevaluacion> buscarMaestrosUnidades(Unidad unidad);
	
	Maestroevaluacion getMaestro(Integer idMaestroEvaluacion);

	DetalleMaestroevaluacionesResponseDto getMaestroById(Integer idMaestroEvaluacion);

	/**
	 * In MaestroevaluacionesServiceImpl this toggles activo between 1 and 2 and never reads the
	 * request DTO.
	 */
	Maestroevaluacion deleteMaestro(Integer idMaestroEvaluacion,
			MaestroevaluacionesRequestDto maestroEvaluacionesRequestDto);
	
	Maestroevaluacion editMaestro(Integer idMaestroEvaluacion, MaestroevaluacionesRequestDto maestroEvaluacionesRequestDto);

	/**
	 * Both DTO-based name methods read only nombreEvaluacion from the request.
	 */
	Optional<Maestroevaluacion> findByNombreEvaluacion(MaestroevaluacionesRequestDto maestroEvaluacionesRequestDto);

	boolean existsByNombreEvaluacion(MaestroevaluacionesRequestDto maestroEvaluacionesRequestDto);

	
	boolean existsByNombreEvaluacion(String nombre);

	boolean existsById(Integer idMaestroEvaluacion);

	Optional<Maestroevaluacion> getByNombreEvaluacion(String nombre);

	Optional<Maestroevaluacion> getOne(Integer idMaestroEvaluacion);
	
	void save(Maestroevaluacion maestroEvaluaciones);

}
