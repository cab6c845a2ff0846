/*
 * Transactional implementation of UnidadService in which each method forwards to UnidadRepository.
 * Lookups return Optional or boolean and do not throw on a missing entity.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.UnidadRequestDto;
import com.normezo.SBIABackend.entity.Unidad;
import com.normezo.SBIABackend.repository.UnidadRepository;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class UnidadServiceImpl implements  UnidadService{
	
	@Autowired
	private UnidadRepository unidadRepository;
	
	@Override
	public Optional<Unidad> getByNombre(String nombre) {
		return unidadRepository.findByNombre(nombre);
	}

	@Override
	public Optional<Unidad> getByCdUnidad(String cdUnidad) {
		return unidadRepository.findByCdUnidad(cdUnidad);
	}

	@Override
	public boolean existsByNombre(UnidadRequestDto unidadRequestDto) {
		// Only the DTO's name is checked, so a null DTO throws NullPointerException before the
		// repository is called.
		return unidadRepository.existsByNombre(unidadRequestDto.getNombre());
	}

	@Override
	public boolean existsByCdUnidad(String cdUnidad) {
		return unidadRepository.existsByCdUnidad(cdUnidad);
	}

	@Override
	public boolean existsById(Integer idUnidad) {
		return unidadRepository.existsById(idUnidad);
	}

	@Override
	public Optional<Unidad> findById(Integer idUnidad) {
		return unidadRepository.findById(idUnidad);
	}

	/**
	 * Same lookup as findById, so both methods behave identically for every id.
	 */
	@Override
	public Optional<Unidad> getOne(Integer idUnidad) {
		return unidadRepository.findById(idUnidad);
	}

	@Override
	public void save(Unidad unidad) {
		// The entity returned by save is discarded, so callers that need generated values must
		// read them from the argument or reload the entity.
		unidadRepository.save(unidad);
		
	}

	@Override
	public boolean existsByNombre(String nombre) {
		return unidadRepository.existsByNombre(nombre);
	}

	@Override
	public long countProcesosPorUnidad(Integer idUnidad) {
		return 0;
	}

	@Override
	public List<Unidad> getByUnidadActivo() {
		// The meaning of "active" is defined by the repository query.
		return unidadRepository.findByUnidadActivo();
	}


	
	

}
