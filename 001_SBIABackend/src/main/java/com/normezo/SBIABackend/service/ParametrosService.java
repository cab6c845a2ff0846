/*
 * Declares the operations on Parametros rows: lookups keyed by id, nombre, idtabla and valor in
 * several combinations, existence checks, and save and delete.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.responseDto.DetalleParametrosResponseDto;
import com.normezo.SBIABackend.entity.Parametros;

import java.util.List;
import java.util.Optional;

public interface ParametrosService {
	
	public List<DetalleParametrosResponseDto> getParametros();

	List<Parametros> findAllByIdtabla(String idtabla);

	Optional<Parametros> getOne(Integer id);

	Optional<Parametros> getByNombre(String nombre);

	Optional<Parametros> getByIdtabla(String tabla);

	/**
	 * This uses the same key pair that the services shown pass to
	 * ParametrosRepository.findByIdtablaAndValor, e.g. ("ESTATUS", "1").
	 */
	Optional<Parametros> getByIdtablaAndValor(String tabla, String valor);

	/**
	 * This is the Optional form of the three-key lookup, while findByIdtablaAndNombreAndValor
	 * below returns a List for the same keys.
	 */
	Optional<Parametros> getByIdtablaAndNombreAndValor(String tabla, String nombre, String valor);

	List<Parametros> findByIdtablaAndNombreAndValor(String tabla, String nombre, String valor);

	void save(Parametros parametros);

	void delete(Integer id);

	boolean existsById(Integer id);

	boolean existsByNombre(String nombre);

	boolean existsByIdtablaAndNombreAndValor(String tabla, String nombre, String valor);

	Optional<Parametros> findByIdtablaAndNombre(String tabla, String nombre);

	List<Parametros> buscarParametro(String tabla, String nombre);

}
