/*
 * Implements the unit service over three repositories. Units are read and written through the unit
 * repository, and the adscription unit is resolved by id when a DTO is converted. The parameter
 * repository turns each unit's stored status and classification values into display names. Both
 * read paths load a Unidad, look up its ESTATUS and TIPOCLASIFICACION parameter rows, pick the
 * button label from the status and pack it all into a DetalleUnidadResponseDto. Writes go through
 * convertirDTOAEntidad, then save, and map the result to a UnidadResponseDto.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.Mapper;
import com.normezo.SBIABackend.dto.requestDto.UnidadRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleUnidadResponseDto;
import com.normezo.SBIABackend.dto.responseDto.UnidadResponseDto;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.entity.Proceso;
import com.normezo.SBIABackend.entity.Unidad;
import com.normezo.SBIABackend.entity.UnidadAdscripcion;
import com.normezo.SBIABackend.repository.ParametrosRepository;
import com.normezo.SBIABackend.repository.UnidadAdscripcionRepository;
import com.normezo.SBIABackend.repository.UnidadRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class UnidadServiceImpl implements UnidadService {
	
	@Autowired
	private UnidadRepository unidadRepository;
	
	@Autowired
	private UnidadAdscripcionRepository unidadAdscripcionRepository;
	
	//para desplegar los datos relacionado a codigo = estatus
	@Autowired
	private ParametrosRepository parametrosRepository;

	@Override
	public List<DetalleUnidadResponseDto> getUnidades() {
		
		List<DetalleUnidadResponseDto> listaUnidades = new ArrayList<DetalleUnidadResponseDto>();
		// findAll yields an Iterable, so it is wrapped in a sequential stream to collect a List,
		// and an empty table gives an empty result list.
		List<Unidad> unidades =StreamSupport.stream(this.unidadRepository.findAll().spliterator(), false).collect(Collectors.toList());
		
		for(Unidad u : unidades) {
			// obtenemos los datos del estatus
			Optional<Parametros> deEstatus = this.parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(u.getActivo()));
			// The row was found by a valor equal to String.valueOf(activo), so parsing it gives
			// activo back: activo 1 finds valor "1" and id_estatus 1. If no row matches, get()
			// throws NoSuchElementException and the whole listing fails.
			int id_estatus = Integer.parseInt(deEstatus.get().getValor());
			
			String estatus = deEstatus.get().getNombre();
			
			String boton ="";
			// Only status 1 gets "Desactivar", and any other value, such as 0, gets "Activar", so
			// the label names the action that flips the current state.
			if (id_estatus==1) {
				boton="Desactivar";
			}else {
				boton="Activar";
			}
			
			
			
			//obtenemos los datos de TIPOCLASIFICACION
			Optional<Parametros> deClasificacion = this.parametrosRepository.findByIdtablaAndValor("TIPOCLASIFICACION",String.valueOf(u.getTipoClasificacion()));
			
			// As with the status, a missing TIPOCLASIFICACION row for the unit's value makes get()
			// throw.
			int id_tipoClasificacion = Integer.parseInt(deClasificacion.get().getValor());
			
			String tipoClasificacion = deClasificacion.get().getNombre();
			
			
			
			Set<Proceso> procesos= u.getProcesos();
			
			
			
			
			DetalleUnidadResponseDto detalleUnidad = new DetalleUnidadResponseDto(
					u.getIdUnidad(),
					u.getCdUnidad(),
					u.getNombre(),
					u.getDescripcion(),
					id_estatus,
					estatus,
					boton,
					id_tipoClasificacion,
					tipoClasificacion,
					u.getUsuario(),
					u.getFechaRegistro(),
					u.getFechaModificacion(),
					u.getUnidadAdscripcion()!=null?u.getUnidadAdscripcion().getIdUnidadAdscripcion(): 0,
					u.getUnidadAdscripcion()!=null?u.getUnidadAdscripcion().getNombre():null,
					procesos
				);
			
			listaUnidades.add(detalleUnidad);
			
			
			
		}
		
		return 	listaUnidades;
	}

	@Override
	public DetalleUnidadResponseDto getUnidadById(Integer idUnidad) {
		
		// Throws IllegalArgumentException when the id does not exist, so every lookup below works
		// on a loaded unit.
		Unidad u = this.getUnidad(idUnidad);
		
	
		// obtenemos los datos del estatus
		Optional<Parametros> deEstatus = this.parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(u.getActivo()));
		int id_estatus = Integer.parseInt(deEstatus.get().getValor());
		
		
		String boton ="";
		if (id_estatus==1) {
			boton="Desactivar";
		}else {
			boton="Activar";
		}
		
		String estatus = deEstatus.get().getNombre();
		
		//obtenemos los datos de TIPOCLASIFICACION
		Optional<Parametros> deClasificacion = this.parametrosRepository.findByIdtablaAndValor("TIPOCLASIFICACION",String.valueOf(u.getTipoClasificacion()));
		
		int id_tipoClasificacion = Integer.parseInt(deClasificacion.get().getValor());
		
		String tipoClasificacion = deClasificacion.get().getNombre();
		
		Set<Proceso> procesos= u.getProcesos();
		
		DetalleUnidadResponseDto detalleUnidadResponseDto= new DetalleUnidadResponseDto(
				u.getIdUnidad(),
				u.getCdUnidad(),
				u.getNombre(),
				u.getDescripcion(),
				id_estatus,
				estatus,
				boton,
				id_tipoClasificacion,
				tipoClasificacion,
				u.getUsuario(),
				u.getFechaRegistro(),
				u.getFechaModificacion(),
				u.getUnidadAdscripcion()!=null?u.getUnidadAdscripcion().getIdUnidadAdscripcion(): 0,
				u.getUnidadAdscripcion()!=null?u.getUnidadAdscripcion().getNombre():"",
				procesos
			);
		
		
		return detalleUnidadResponseDto;	
	}

	@Override
	public Unidad getUnidad(Integer idUnidad) {
		Unidad unidad = this.unidadRepository.findById(idUnidad)
				.orElseThrow(() -> new IllegalArgumentException("No se encuentra la unidad con id: " + idUnidad));
		return unidad;
	}
	
	@Override
	public Optional<Unidad> getByNombre(String nombre) {
		return unidadRepository.findByNombre(nombre);
	}

	@Override
	public Optional<Unidad> getByCdUnidad(String cdUnidad) {
		return unidadRepository.findByCdUnidad(cdUnidad);
	}

	@Override
	@Transactional
	public UnidadResponseDto addUnidad(UnidadRequestDto uTdto) {
		Unidad unidad = convertirDTOAEntidad(uTdto);
		// The entity returned by save is the one mapped, so the response carries whatever the
		// saved unit holds.
		return Mapper.unidadtoUnidadResponseDto(unidadRepository.save(unidad));
	}

	@Override
	@Transactional
	public UnidadResponseDto editUnidad(UnidadRequestDto uTdto) {
		// The entity is built fresh from the request and takes the id of the unit with its code,
		// so save updates that unit.
		Unidad un = convertirDTOAEntidad(uTdto);
		// If no unit has the request's code, no id is copied onto the new entity.
		unidadRepository.findByCdUnidad(uTdto.getCdUnidad()).ifPresent(u -> un.setIdUnidad(u.getIdUnidad()));
		return Mapper.unidadtoUnidadResponseDto(unidadRepository.save(un));
	}

	@Override
	public Unidad convertirDTOAEntidad(UnidadRequestDto uTdto) {
		Unidad unidad = new Unidad();
		
		unidad.setCdUnidad(uTdto.getCdUnidad());
		unidad.setNombre(uTdto.getNombre());
		unidad.setDescripcion(uTdto.getDescripcion());
		unidad.setActivo(uTdto.getActivo());
		unidad.setTipoClasificacion(uTdto.getTipoClasificacion());
		unidad.setFechaRegistro(uTdto.getFechaRegistro());
		unidad.setFechaModificacion(uTdto.getFechaModificacion());
		unidad.setUsuario(uTdto.getUsuario());
		unidad.setProcesos(uTdto.getProcesos());
		//si no se selecciona una unidad adscripcion viene como 0 desde el front por eso se valida esta comparación; sino se deja NULL
		if(uTdto.getIdUnidadAdscripcion()!=0) {
			UnidadAdscripcion unidadAdscripcion = this.unidadAdscripcionRepository.findById(uTdto.getIdUnidadAdscripcion()).orElseThrow(() -> new RuntimeException("Unidad Adscripta no encontrada"));
			unidad.setUnidadAdscripcion(unidadAdscripcion);
		}
		
		
		return unidad;
	
	}

	@Override
	public boolean existsByNombre(UnidadRequestDto uTdto) {
		// Checks only the request's name, the same as the String overload.
		return unidadRepository.existsByNombre(uTdto.getNombre());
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

	@Override
	public Optional<Unidad> getOne(Integer idUnidad) {
		// Same lookup as findById; both return an empty Optional for an unknown id.
		return unidadRepository.findById(idUnidad);
	}

	@Override
	public void save(Unidad ut) {
		unidadRepository.save(ut);
	}

	@Override
	public boolean existsByNombre(String nombre) {
		return unidadRepository.existsByNombre(nombre);
	}

	@Override
	public long countProcesosPorUnidad(Integer idUnidad) {
		// An unknown id counts as 0. Otherwise the result is the size of the unit's procesos set,
		// so 3 linked processes give 3, widened from int to long.
		return unidadRepository.findById(idUnidad).map(u -> u.getProcesos().size()).orElse(0);
	}

	

	

}
