/*
 * Implements the TipificacionRecurso service as a transactional Spring bean over
 * TipificacionRecursoRepository. Read paths load entities and add to each a status label and a
 * button caption from the Parametros table ESTATUS, looked up by the record's activo value. Add,
 * edit and delete all save the entity they receive. Name and id checks go straight to repository
 * queries.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.responseDto.DetalleTipificacionRecursoResponseDto;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.entity.TipificacionRecurso;
import com.normezo.SBIABackend.repository.ParametrosRepository;
import com.normezo.SBIABackend.repository.TipificacionRecursoRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class TificacionRecursoServiceImpl implements TificacionRecursoService {

	@Autowired
	TipificacionRecursoRepository tipificacionRecursoRepository;

	@Autowired
	private ParametrosRepository parametrosRepository;

	/**
	 * Captured once when the bean is created, so it holds that instant rather than the time of
	 * each call.
	 */
	Date fechaActual = new Date();

	@Autowired
	public TificacionRecursoServiceImpl(TipificacionRecursoRepository tipificacionRecursoRepository) {

		this.tipificacionRecursoRepository = tipificacionRecursoRepository;

	}

	@Override
	public List<DetalleTipificacionRecursoResponseDto> getTipificacionRecursos() {
		List<DetalleTipificacionRecursoResponseDto> listaDetalleTipificacionRecurso = new ArrayList<DetalleTipificacionRecursoResponseDto>();
		// Copies the repository's Iterable into a list; an empty table yields an empty result
		// list.
		List<TipificacionRecurso> recursos = StreamSupport
				.stream(tipificacionRecursoRepository.findAll().spliterator(), false).collect(Collectors.toList());
		for (TipificacionRecurso tipificacionRecurso : recursos) {
			String boton;
			// One Parametros query per record: the ESTATUS row whose valor equals activo as text;
			// get() throws NoSuchElementException when no such row exists, failing the whole list.
			Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS",
					String.valueOf(tipificacionRecurso.getActivo()));
			// The parsed valor picks the caption: activo 1 gives "Desactivar", any other number
			// such as 0 gives "Activar"; a non-numeric valor throws NumberFormatException.
			int id_estatus = Integer.parseInt(deEstatus.get().getValor());
			if (id_estatus == 1) {
				boton = "Desactivar";
			} else {
				boton = "Activar";
			}
			String estatus = deEstatus.get().getNombre();
			DetalleTipificacionRecursoResponseDto detalleTipificacionRecurso = new DetalleTipificacionRecursoResponseDto(
					tipificacionRecurso.getId_tiporecurso(), tipificacionRecurso.getNombre(),
					tipificacionRecurso.getActivo(), estatus, boton, tipificacionRecurso.getUsuario(),
					tipificacionRecurso.getFechaRegistro(), tipificacionRecurso.getFechaModificacion());
			listaDetalleTipificacionRecurso.add(detalleTipificacionRecurso);
		}
		return (listaDetalleTipificacionRecurso);
	}

	@Override
	public DetalleTipificacionRecursoResponseDto getTipificacionRecursoById(Integer id_tiporecurso) {
		String boton = "";
		// Throws IllegalArgumentException for an unknown id before any Parametros lookup.
		TipificacionRecurso tipificacionRecurso = getTipificacionRecurso(id_tiporecurso);
		// Same ESTATUS lookup and caption rule as getTipificacionRecursos, so a missing row fails
		// here too.
		Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS",
				String.valueOf(tipificacionRecurso.getActivo()));
		int id_estatus = Integer.parseInt(deEstatus.get().getValor());
		if (id_estatus == 1) {
			boton = "Desactivar";
		} else {
			boton = "Activar";
		}
		String estatus = deEstatus.get().getNombre();
		DetalleTipificacionRecursoResponseDto detalleTipificacionRecursoResponseDto = new DetalleTipificacionRecursoResponseDto(
				tipificacionRecurso.getId_tiporecurso(), tipificacionRecurso.getNombre(),
				tipificacionRecurso.getActivo(), estatus, boton, tipificacionRecurso.getUsuario(),
						tipificacionRecurso.getFechaRegistro(), tipificacionRecurso.getFechaModificacion());
		return detalleTipificacionRecursoResponseDto;
	}

	@Override
	public TipificacionRecurso getTipificacionRecurso(Integer id_tiporecurso) {
		// Unlike getByNombre, which returns an Optional, a missing id becomes an
		// IllegalArgumentException carrying the id.
		TipificacionRecurso tipificacionRecurso = tipificacionRecursoRepository.findById(id_tiporecurso)
				.orElseThrow(() -> new IllegalArgumentException(
						"No se encuentra el tipo de recurso con id: " + id_tiporecurso));
		return (tipificacionRecurso);
	}

	@Override
	public Optional<TipificacionRecurso> getByNombre(String nombre) {
		return tipificacionRecursoRepository.findByNombre(nombre);
	}

	@Override
	public TipificacionRecurso addTipificacionRecurso(TipificacionRecurso tipificacionRecurso) {
		return tipificacionRecursoRepository.save(tipificacionRecurso);
	}

	@Override
	public TipificacionRecurso deleteTipificacionRecurso(Integer id_tiporecurso,
			TipificacionRecurso tipificacionRecurso) {
		// Persists the entity as given, so whatever the caller set on it, for example a changed
		// activo, is what gets stored.
		return tipificacionRecursoRepository.save(tipificacionRecurso);
	}

	@Override
	public boolean existsByNombre(String nombre) {
		return tipificacionRecursoRepository.existsByNombre(nombre);
	}

	@Override
	public boolean existsById(Integer id_tiporecurso) {
		return tipificacionRecursoRepository.existsById(id_tiporecurso);
	}

	@Override
	public TipificacionRecurso editTipoRecurso(Integer id_tiporecurso, TipificacionRecurso tipoRecurso) {
		// Same as add: the entity is saved as received, so its own id decides which row is
		// written.
		return tipificacionRecursoRepository.save(tipoRecurso);
	}

}
