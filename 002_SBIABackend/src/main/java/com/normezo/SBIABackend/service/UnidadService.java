/*
 * Contract for looking up, checking, listing and saving Unidad entities by name, code or id.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.UnidadRequestDto;
import com.normezo.SBIABackend.entity.Unidad;

import java.util.List;
import java.util.Optional;

public interface UnidadService{
	
	/**
	 * This overload reads the name from a request DTO, while the String overload takes the name
	 * directly.
	 */
	public boolean existsByNombre(UnidadRequestDto unidadRequestDto);
	
	public boolean existsByNombre(String nombre);

	public boolean existsByCdUnidad(String cdUnidad);

	public boolean existsById(Integer idUnidad);

	public Optional<Unidad> getByNombre(String nombre);

	public Optional<Unidad> getByCdUnidad(String cdUnidad);

	public Optional<Unidad> findById(Integer idUnidad);
	
    /**
     * Returns an Optional and does not throw on a missing id.
     */
    Optional<Unidad> getOne(Integer idTareaDiaria);

	public void save(Unidad unidad);

	public long countProcesosPorUnidad(Integer idUnidad);
	
	/**
	 * Returns the units that the repository treats as active.
	 */
	public List<Unidad> getByUnidadActivo();



}
