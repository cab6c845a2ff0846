/*
 * Implements the TipoInsumo service as a transactional Spring bean built like the
 * TipificacionRecurso one. Reads load entities and attach a status label and button caption from
 * the Parametros table ESTATUS, keyed by activo. Add and delete both save the given entity, and
 * the remaining methods delegate to TipoInsumoRepository.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.responseDto.DetalleTipoInsumoResponseDto;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.entity.TipoInsumo;
import com.normezo.SBIABackend.repository.ParametrosRepository;
import com.normezo.SBIABackend.repository.TipoInsumoRepository;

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
public class TipoInsumoServiceImpl implements TipoInsumoService{
	
	@Autowired
	private TipoInsumoRepository tipoInsumoRepository;
	
	@Autowired
	private ParametrosRepository parametrosRepository;
	
	/**
	 * Set once at bean creation, not refreshed per call.
	 */
	Date fechaActual = new Date();
	
	@Autowired
	public TipoInsumoServiceImpl(TipoInsumoRepository tipoInsumoRepository) {

		this.tipoInsumoRepository = tipoInsumoRepository;

	}
	
	@Override
	public List<DetalleTipoInsumoResponseDto> getTipoInsumos() {
		List<DetalleTipoInsumoResponseDto> listaDetalleTipoInsumo = new ArrayList<DetalleTipoInsumoResponseDto>();
		List<TipoInsumo> insumos = StreamSupport.stream(tipoInsumoRepository.findAll().spliterator(), false)
				.collect(Collectors.toList());
		for (TipoInsumo tipoInsumo : insumos) {
			String boton;
			// Looks up the ESTATUS row whose valor is activo as text; a missing row makes get()
			// throw NoSuchElementException, failing the whole list.
			Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS",
					String.valueOf(tipoInsumo.getActivo()));
			int id_estatus = Integer.parseInt(deEstatus.get().getValor());
			// Example: activo 1 gives the caption "Desactivar", activo 0 gives "Activar"; a
			// non-numeric valor would already have thrown in parseInt.
			if (id_estatus == 1) {
				boton = "Desactivar";
			} else {
				boton = "Activar";
			}
			String estatus = deEstatus.get().getNombre();
			DetalleTipoInsumoResponseDto detalleTipoInsumo = new DetalleTipoInsumoResponseDto(
					tipoInsumo.getId_tipoinsumo(), tipoInsumo.getNombre(),
					tipoInsumo.getActivo(), estatus, boton, tipoInsumo.getUsuario(), tipoInsumo.getFechaRegistro(),
					tipoInsumo.getFechaModificacion());
			listaDetalleTipoInsumo.add(detalleTipoInsumo);
		}
		return (listaDetalleTipoInsumo);	
		
	}

	@Override
	public DetalleTipoInsumoResponseDto getTipoInsumoById(Integer id_tipoinsumo) {
		String boton = "";
		// Throws IllegalArgumentException for an unknown id before the status lookup.
		TipoInsumo tipoInsumo = getTipoInsumo(id_tipoinsumo);
		Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS",
				String.valueOf(tipoInsumo.getActivo()));
		int id_estatus = Integer.parseInt(deEstatus.get().getValor());
		if (id_estatus == 1) {
			boton = "Desactivar";
		} else {
			boton = "Activar";
		}
		String estatus = deEstatus.get().getNombre();
		// Passes the parsed id_estatus where the list method passes getActivo(); both match
		// because the row was found by comparing valor with activo's text.
		DetalleTipoInsumoResponseDto detalleTipoInsumoResponseDto = new DetalleTipoInsumoResponseDto(
				tipoInsumo.getId_tipoinsumo(), tipoInsumo.getNombre(),
				id_estatus, estatus, boton, tipoInsumo.getUsuario(), tipoInsumo.getFechaRegistro(),
				tipoInsumo.getFechaModificacion());
		return detalleTipoInsumoResponseDto;
	}

	@Override
	public TipoInsumo getTipoInsumo(Integer id_tipoinsumo) {
		// A missing id becomes an IllegalArgumentException with the id in its message.
		TipoInsumo tipoInsumo = tipoInsumoRepository.findById(id_tipoinsumo)
				.orElseThrow(() -> new IllegalArgumentException(
						"No se encuentra el tipo de insumo con id: " + id_tipoinsumo));
		return (tipoInsumo);
	}

	@Override
	public Optional<TipoInsumo> getByNombre(String nombre) {
		return tipoInsumoRepository.findByNombre(nombre);
	}

	@Override
	public TipoInsumo addTipoInsumo(TipoInsumo tipoInsumo) {
		return tipoInsumoRepository.save(tipoInsumo);
	}

	@Override
	public TipoInsumo deleteTipoInsumo(Integer id_tipoinsumo, TipoInsumo tipoInsumo) {
		// Saves the supplied entity as is; the stored state is whatever the caller set on it.
		return tipoInsumoRepository.save(tipoInsumo);
	}

	@Override
	public boolean existsByNombre(String nombre) {
		return tipoInsumoRepository.existsByNombre(nombre);
	}

	@Override
	public boolean existsById(Integer id_tipoinsumo) {
		return tipoInsumoRepository.existsById(id_tipoinsumo);
	}

}
