/*
 * Declares the operations on units: building and saving them from request DTOs, reading them as
 * detail DTOs or as entities, and lookups and existence checks by id, name and code. The
 * Optional-returning lookups leave the handling of a missing unit to the caller.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.UnidadRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleUnidadResponseDto;
import com.normezo.SBIABackend.dto.responseDto.UnidadResponseDto;
import com.normezo.SBIABackend.entity.Unidad;

import java.util.List;
import java.util.Optional;

public interface UnidadService {
		
	public UnidadResponseDto addUnidad(UnidadRequestDto unidadRequestDto);
	
	public List<DetalleUnidadResponseDto> getUnidades();

	public DetalleUnidadResponseDto getUnidadById(Integer idUnidad);
	
	/**
	 * Returns the entity itself rather than a DTO, and the implementation throws when the id does
	 * not exist.
	 */
	public Unidad getUnidad(Integer idUnidad);
	
	public boolean existsByNombre(UnidadRequestDto unidadRequestDto);
	
	public boolean existsByNombre(String nombre);
	
	public boolean existsByCdUnidad(String cdUnidad);
	
	public Unidad convertirDTOAEntidad(UnidadRequestDto unidadRequestDto);
	
	public boolean existsById(Integer idUnidad);
	
	public Optional<Unidad> getByNombre(String nombre);
	
	public Optional<Unidad> getByCdUnidad(String cdUnidad);
	
	public Optional<Unidad> findById(Integer idUnidad);

	public UnidadResponseDto editUnidad(UnidadRequestDto unidadRequestDto);
	
	public Optional<Unidad> getOne(Integer idUnidad);
	
	public void save(Unidad ut);

	public long countProcesosPorUnidad(Integer idUnidad);

	
}
