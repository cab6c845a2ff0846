/*
 * Declares the UnidadAdscripcion operations: creating from a request DTO and returning a response
 * DTO, listing and fetching by id as detail DTOs with status and classification labels, raw entity
 * lookups, existence checks by name, code or id, and a plain save.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.DetalleUnidadAdscripcionRequestDto;
import com.normezo.SBIABackend.dto.requestDto.UnidadAdscripcionRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleUnidadAdscripcionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.UnidadAdscripcionResponseDto;
import com.normezo.SBIABackend.entity.UnidadAdscripcion;

import java.util.List;
import java.util.Optional;

public interface UnidadAdscripcionService {
	
	UnidadAdscripcionResponseDto addUnidadAdscripcion(UnidadAdscripcionRequestDto unidadAdscripcionRequestDto);
	
	public List<DetalleUnidadAdscripcionResponseDto> getUnidadesAdscripcion();
	
	public DetalleUnidadAdscripcionResponseDto getUnidadAdscripcionById(Integer idUnidadAdscripcion);
	
	public UnidadAdscripcion getUnidadAdscripcion(Integer idUnidadAdscripcion);

	/**
	 * Two overloads read the name from either request DTO type, so either kind of request can be
	 * checked for a taken name.
	 */
	boolean existsByNombre(UnidadAdscripcionRequestDto unidadAdscripcionRequestDto);
	
	boolean existsByNombre(DetalleUnidadAdscripcionRequestDto detalleUnidadAdscripcionRequestDto);

	boolean existsByCdUnidad(String cdUnidad);
	
	boolean existsById(Integer id_unidad_adscripcion);
	
	public Optional<UnidadAdscripcion> getByNombre(String nombre);
	
	public Optional<UnidadAdscripcion> getByCdUnidad(String cdUnidad);

    public UnidadAdscripcion convertirDTOAEntidad (UnidadAdscripcionRequestDto unidadAdscripcionRequestDto);
    
    /**
     * Returns an empty Optional for an unknown id, whereas getUnidadAdscripcion throws.
     */
    Optional<UnidadAdscripcion> getOne(Integer id);
    
    void save(UnidadAdscripcion unidadAdscripcion);
    
}
