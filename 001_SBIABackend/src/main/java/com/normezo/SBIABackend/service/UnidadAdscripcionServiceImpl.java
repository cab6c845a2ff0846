/*
 * Implements the UnidadAdscripcion service as a transactional Spring bean. Creation converts a
 * request DTO to a new entity, saves it and copies its fields into a response DTO. Reads load
 * entities and make two Parametros lookups per unit, table ESTATUS by activo and table
 * TIPOCLASIFICACION by tipoClasificacion, to add labels and a button caption. The remaining
 * methods delegate to UnidadAdscripcionRepository; getUnidadAdscripcion throws for unknown ids,
 * while getOne returns an Optional.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.DetalleUnidadAdscripcionRequestDto;
import com.normezo.SBIABackend.dto.requestDto.UnidadAdscripcionRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleUnidadAdscripcionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.UnidadAdscripcionResponseDto;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.entity.UnidadAdscripcion;
import com.normezo.SBIABackend.repository.ParametrosRepository;
import com.normezo.SBIABackend.repository.UnidadAdscripcionRepository;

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
public class UnidadAdscripcionServiceImpl implements UnidadAdscripcionService{
	
	@Autowired
    private UnidadAdscripcionRepository unidadAdscripcionRepository;
	
	/**
	 * Used only by the two read paths, to turn activo and tipoClasificacion into labels.
	 */
	@Autowired
    private ParametrosRepository parametrosRepository;
	
	@Override
    public UnidadAdscripcionResponseDto addUnidadAdscripcion(UnidadAdscripcionRequestDto unidadAdscripcionRequestDto) {
        // The entity comes straight from the request fields, including its dates and user, and
        // carries no id.
        UnidadAdscripcion unidadAdscripcion = convertirDTOAEntidad(unidadAdscripcionRequestDto);
        // The response below is built from this local entity object rather than from the value
        // save returns.
        unidadAdscripcionRepository.save(unidadAdscripcion);
        // Copies the entity's fields one by one; no id is set on the response.
        UnidadAdscripcionResponseDto unidadAdscripcionResponseDto = new UnidadAdscripcionResponseDto();
        unidadAdscripcionResponseDto.setCdUnidad(unidadAdscripcion.getCdUnidad());
        unidadAdscripcionResponseDto.setNombre(unidadAdscripcion.getNombre());
        unidadAdscripcionResponseDto.setDescripcion(unidadAdscripcion.getDescripcion());
        unidadAdscripcionResponseDto.setActivo(unidadAdscripcion.getActivo());
        unidadAdscripcionResponseDto.setTipoClasificacion(unidadAdscripcion.getTipoClasificacion());
        // fechaRegistro in the response is the time of this call, not from the saved entity, so it
        // can differ from the stored value.
        unidadAdscripcionResponseDto.setFechaRegistro(new Date());
        unidadAdscripcionResponseDto.setFechaModificacion(unidadAdscripcion.getFechaModificacion());
        unidadAdscripcionResponseDto.setUsuario(unidadAdscripcion.getUsuario());
        
        return unidadAdscripcionResponseDto;
    }
	
	@Override
	public List<DetalleUnidadAdscripcionResponseDto> getUnidadesAdscripcion() {
		List<DetalleUnidadAdscripcionResponseDto> listaUnidadesAdscripcion = new ArrayList<DetalleUnidadAdscripcionResponseDto>();
		// An empty table yields an empty list; each unit triggers two Parametros queries.
		List<UnidadAdscripcion> unidadesAdscripcion = StreamSupport.stream(unidadAdscripcionRepository.findAll().spliterator(), false)
				.collect(Collectors.toList());
		for (UnidadAdscripcion unidadAdscripcion : unidadesAdscripcion) {
			String boton;
			// A missing ESTATUS row for activo makes get() throw NoSuchElementException and fails
			// the whole listing.
			Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS",
					String.valueOf(unidadAdscripcion.getActivo()));
			// The parsed valor goes into the DTO as the status id; for example activo 1 gives
			// "Desactivar" and activo 0 gives "Activar".
			int id_estatus = Integer.parseInt(deEstatus.get().getValor());
			String estatus = deEstatus.get().getNombre();
			if (id_estatus == 1) {
				boton = "Desactivar";
			} else {
				boton = "Activar";
			}
			
			// Second lookup, table TIPOCLASIFICACION keyed by tipoClasificacion as text; a missing
			// row or non-numeric valor throws the same way as the status lookup.
			Optional<Parametros> deClasificacion = parametrosRepository.findByIdtablaAndValor("TIPOCLASIFICACION",
					String.valueOf(unidadAdscripcion.getTipoClasificacion()));
			// The parsed valor becomes the classification id and the row's nombre becomes its
			// label.
			int id_tipoClasificacion = Integer.parseInt(deClasificacion.get().getValor());
			String tipoClasificacion = deClasificacion.get().getNombre();
			
			DetalleUnidadAdscripcionResponseDto detalleUnidadAdscripcion = new DetalleUnidadAdscripcionResponseDto(
					unidadAdscripcion.getIdUnidadAdscripcion(), unidadAdscripcion.getCdUnidad(), unidadAdscripcion.getNombre(),
					unidadAdscripcion.getDescripcion(), id_estatus, estatus, boton, id_tipoClasificacion, tipoClasificacion, 
					unidadAdscripcion.getUsuario(), unidadAdscripcion.getFechaRegistro(), unidadAdscripcion.getFechaModificacion());
			listaUnidadesAdscripcion.add(detalleUnidadAdscripcion);
		}
		return (listaUnidadesAdscripcion);
		
	}
	
	@Override
	public DetalleUnidadAdscripcionResponseDto getUnidadAdscripcionById(Integer idUnidadAdscripcion) {
		// Throws IllegalArgumentException for an unknown id before either Parametros lookup.
		UnidadAdscripcion unidadAdscripcion = getUnidadAdscripcion(idUnidadAdscripcion);
		Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS",
				String.valueOf(unidadAdscripcion.getActivo()));
		int id_estatus = Integer.parseInt(deEstatus.get().getValor());
		String boton;
		if (id_estatus == 1) {
			boton = "Desactivar";
		} else {
			boton = "Activar";
		}
		String estatus = deEstatus.get().getNombre();
		
		// Same classification lookup as the listing, so both views label a unit the same way.
		Optional<Parametros> deClasificacion = parametrosRepository.findByIdtablaAndValor("TIPOCLASIFICACION",
				String.valueOf(unidadAdscripcion.getTipoClasificacion()));
		int id_tipoClasificacion = Integer.parseInt(deClasificacion.get().getValor());
		String tipoClasificacion = deClasificacion.get().getNombre();
		
		DetalleUnidadAdscripcionResponseDto detalleUnidadAdscripcionResponseDto = new DetalleUnidadAdscripcionResponseDto(
				unidadAdscripcion.getIdUnidadAdscripcion(), unidadAdscripcion.getCdUnidad(), unidadAdscripcion.getNombre(),
				unidadAdscripcion.getDescripcion(), id_estatus, estatus, boton, id_tipoClasificacion, tipoClasificacion, 
				unidadAdscripcion.getUsuario(), unidadAdscripcion.getFechaRegistro(), unidadAdscripcion.getFechaModificacion());
		return detalleUnidadAdscripcionResponseDto;
	}
	
	@Override
	public UnidadAdscripcion getUnidadAdscripcion(Integer idUnidadAdscripcion) {
		// A missing id becomes an IllegalArgumentException; getOne runs the same query but returns
		// an Optional instead.
		UnidadAdscripcion unidadAdscripcion = unidadAdscripcionRepository.findById(idUnidadAdscripcion)
				.orElseThrow(() -> new IllegalArgumentException(
						"No se encuentra la unidad de Adscripci\u00f3n con id: " + idUnidadAdscripcion));
		return (unidadAdscripcion);
	}

	@Override
	public boolean existsByNombre(UnidadAdscripcionRequestDto unidadAdscripcionRequestDto) {
		// Checks only the DTO's name; a null DTO throws NullPointerException here.
		return unidadAdscripcionRepository.existsByNombre(unidadAdscripcionRequestDto.getNombre());
	}
	
	@Override
	public UnidadAdscripcion convertirDTOAEntidad(UnidadAdscripcionRequestDto unidadAdscripcionRequestDto) {
		// Fresh entity with no id; every field, dates and user included, is copied from the
		// request unchanged, so the caller's dates are stored as sent.
		UnidadAdscripcion unidadAdscripcion = new UnidadAdscripcion();
		unidadAdscripcion.setCdUnidad(unidadAdscripcionRequestDto.getCdUnidad());
		unidadAdscripcion.setNombre(unidadAdscripcionRequestDto.getNombre());
		unidadAdscripcion.setDescripcion(unidadAdscripcionRequestDto.getDescripcion());
		unidadAdscripcion.setActivo(unidadAdscripcionRequestDto.getActivo());
		unidadAdscripcion.setTipoClasificacion(unidadAdscripcionRequestDto.getTipoClasificacion());
		unidadAdscripcion.setFechaRegistro(unidadAdscripcionRequestDto.getFechaRegistro());
		unidadAdscripcion.setFechaModificacion(unidadAdscripcionRequestDto.getFechaModificacion());
		unidadAdscripcion.setUsuario(unidadAdscripcionRequestDto.getUsuario());
		return unidadAdscripcion;
	}
	
	@Override
	public boolean existsByCdUnidad(String cdUnidad) {
		// Delegates to the repository query on cdUnidad; getByCdUnidad returns the matching entity
		// when it is needed.
		return unidadAdscripcionRepository.existsByCdUnidad(cdUnidad);
	}
	
	@Override
	public boolean existsById(Integer idUnidadAdscripcion) {
		return unidadAdscripcionRepository.existsById(idUnidadAdscripcion);
	}
	
	@Override
	public Optional<UnidadAdscripcion> getByNombre(String nombre) {
		return unidadAdscripcionRepository.findByNombre(nombre);
	}
	
	@Override
	public Optional<UnidadAdscripcion> getByCdUnidad(String cdUnidad) {
		return unidadAdscripcionRepository.findByCdUnidad(cdUnidad);
	}
	
	@Override
	public Optional<UnidadAdscripcion> getOne(Integer idUnidadAdscripcion) {
		// Same repository call as getUnidadAdscripcion, but the empty case is left to the caller.
		return unidadAdscripcionRepository.findById(idUnidadAdscripcion);
		
	}
	
	@Override
	public void save(UnidadAdscripcion unidadAdscripcion) {
		// Saves whatever state the caller set; the stored result is not returned.
		unidadAdscripcionRepository.save(unidadAdscripcion);
		
	}

	@Override
	public boolean existsByNombre(DetalleUnidadAdscripcionRequestDto detalleUnidadAdscripcionRequestDto) {
		// Overload for the detail request DTO; as in the other overload, only the name is checked.
		return unidadAdscripcionRepository.existsByNombre(detalleUnidadAdscripcionRequestDto.getNombre());
	}

}
