/*
 * Declares the TipificacionRecurso catalogue operations: create, edit, lookups by id or name,
 * existence checks and delete; the two detail methods return status-decorated DTOs while the rest
 * work on entities.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.responseDto.DetalleTipificacionRecursoResponseDto;
import com.normezo.SBIABackend.entity.TipificacionRecurso;

import java.util.List;
import java.util.Optional;

public interface TificacionRecursoService {
	public TipificacionRecurso addTipificacionRecurso(TipificacionRecurso tipoRecurso);

	public TipificacionRecurso editTipoRecurso(Integer id_tiporecurso, TipificacionRecurso tipoRecurso);

	public DetalleTipificacionRecursoResponseDto getTipificacionRecursoById(Integer id_tiporecurso);

	public TipificacionRecurso getTipificacionRecurso(Integer id_tiporecurso);

	public List<DetalleTipificacionRecursoResponseDto> getTipificacionRecursos();

	public Optional<TipificacionRecurso> getByNombre(String nombre);

	/**
	 * The implementation saves the passed entity, so the caller supplies the final state to be
	 * stored.
	 */
	public TipificacionRecurso deleteTipificacionRecurso(Integer id_tiporecurso, TipificacionRecurso tipificacionRecurso);
	
	public boolean existsById(Integer id_tiporecurso);

	public boolean existsByNombre(String nombre);
}
