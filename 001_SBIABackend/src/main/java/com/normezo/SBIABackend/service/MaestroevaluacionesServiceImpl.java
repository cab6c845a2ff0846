/*
 * Manages evaluation masters (Maestroevaluacion), each linked to a Unidad, through three
 * repositories. addMaestro and editMaestro copy request fields onto an entity and resolve the
 * request's idUnidad through UnidadRepository before saving, while deleteMaestro instead flips
 * activo between 1 and 2. getMaestroById and getMaestros enrich each entity with a status name
 * from ParametrosRepository under idtabla "ESTATUS" and a button label chosen from that status.
 * The class-level @Transactional makes each public method run in a transaction when it is called
 * through the Spring proxy.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.MaestroevaluacionesRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleMaestroevaluacionesResponseDto;
import com.normezo.SBIABackend.entity.Maestroevaluacion;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.entity.Unidad;
import com.normezo.SBIABackend.repository.MaestroevaluacionesRepository;
import com.normezo.SBIABackend.repository.ParametrosRepository;
import com.normezo.SBIABackend.repository.UnidadRepository;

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
public class MaestroevaluacionesServiceImpl implements MaestroevaluacionesService {

	@Autowired
	private MaestroevaluacionesRepository maestroEvaluacionesRepository;
	@Autowired
	private ParametrosRepository parametrosRepository;
	@Autowired
	private UnidadRepository unidadRepository;

	Date fechaActual = new Date();

	/**
	 * The constructor sets only maestroEvaluacionesRepository. The parameter and unit repositories
	 * are filled by field injection.
	 */
	@Autowired
	public MaestroevaluacionesServiceImpl (MaestroevaluacionesRepository maestroEvaluacionesRepository){
		this.maestroEvaluacionesRepository= maestroEvaluacionesRepository;
	}

	/**
	 * All nine scalar fields come straight from the request, the dates included, and nothing is
	 * stamped here.
	 */
	@Override
	@Transactional 
	public Maestroevaluacion addMaestro(MaestroevaluacionesRequestDto maestroEvaluacionesRequestDto) {
		Maestroevaluacion maestroEvaluaciones = new Maestroevaluacion();

		maestroEvaluaciones.setNombreEvaluacion(maestroEvaluacionesRequestDto.getNombreEvaluacion());
		maestroEvaluaciones.setDescripcionEvalua(maestroEvaluacionesRequestDto.getDescripcionEvalua());
		maestroEvaluaciones.setFechaApertura(maestroEvaluacionesRequestDto.getFechaApertura());
		maestroEvaluaciones.setFechaCorte(maestroEvaluacionesRequestDto.getFechaCorte());
		maestroEvaluaciones.setFechaCierre(maestroEvaluacionesRequestDto.getFechaCierre());
		maestroEvaluaciones.setActivo(maestroEvaluacionesRequestDto.getActivo());
		maestroEvaluaciones.setUsuario(maestroEvaluacionesRequestDto.getUsuario());
		maestroEvaluaciones.setFechaRegistro(maestroEvaluacionesRequestDto.getFechaRegistro());
		maestroEvaluaciones.setFechaModificacion(maestroEvaluacionesRequestDto.getFechaModificacion());

		// The unit is rebuilt as a new Unidad that carries every field of the stored one, idUnidad
		// included, so the link saved with the master points at that same stored id.
		Unidad unidad = new Unidad();
		// The get() calls below throw NoSuchElementException for an unknown idUnidad, which
		// happens before anything is saved.
		Optional< Unidad> unidad2 = unidadRepository.findById(maestroEvaluacionesRequestDto.getIdUnidad());

		unidad.setIdUnidad(unidad2.get().getIdUnidad());
		unidad.setCdUnidad(unidad2.get().getCdUnidad());
		unidad.setNombre(unidad2.get().getNombre());
		unidad.setDescripcion(unidad2.get().getDescripcion());
		unidad.setActivo(unidad2.get().getActivo());
		unidad.setFechaModificacion(unidad2.get().getFechaModificacion());
		unidad.setFechaRegistro(unidad2.get().getFechaRegistro());
		unidad.setUsuario(unidad2.get().getUsuario());
		unidad.setProcesos(unidad2.get().getProcesos());
		unidad.setTipoClasificacion(unidad2.get().getTipoClasificacion());
		unidad.setUnidadAdscripcion(unidad2.get().getUnidadAdscripcion());
		maestroEvaluaciones.setUnidad(unidad);
		
		maestroEvaluacionesRepository.save(maestroEvaluaciones);
		
		// Returns the instance built above rather than the value that save returns.
		return maestroEvaluaciones;
	}

	


	/**
	 * activo here is the parsed valor of the ESTATUS row found by the entity's activo text, so for
	 * a matched row it equals the stored code. For example, stored 2 looks up ("ESTATUS","2"),
	 * yields 2 and gives boton "Activar".
	 */
	@Override
	public DetalleMaestroevaluacionesResponseDto getMaestroById(Integer idMaestroEvaluacion) {
		String boton ="";
		//se obtiene el encabezado
		Maestroevaluacion maestroEvaluaciones = getMaestro(idMaestroEvaluacion);

		//se obtiene la descripcin de los campos estatus
		Optional<Parametros>deEstatus= parametrosRepository.findByIdtablaAndValor("ESTATUS",String.valueOf(maestroEvaluaciones.getActivo()));
		int activo = Integer.parseInt(deEstatus.get().getValor());
		if(activo== 1){
			boton = "Desactivar";
		} else{
			boton = "Activar";
		}
		String deActivo = deEstatus.get().getNombre(); 
		
		// The unit id and name are read through getUnidad(), so the master must have a unit
		// attached.
		DetalleMaestroevaluacionesResponseDto detalleMaestroevaluacionesResponseDto = new DetalleMaestroevaluacionesResponseDto(
				maestroEvaluaciones.getIdMaestroEvaluacion(),
				maestroEvaluaciones.getNombreEvaluacion(),
				maestroEvaluaciones.getDescripcionEvalua(),
				maestroEvaluaciones.getFechaApertura(),
				maestroEvaluaciones.getFechaCorte(),
				maestroEvaluaciones.getFechaCierre(),
				activo,
				deActivo, 
				boton,
				maestroEvaluaciones.getUnidad().getIdUnidad(),
				maestroEvaluaciones.getUnidad().getNombre(),
				maestroEvaluaciones.getUsuario(),
				maestroEvaluaciones.getFechaRegistro(),
				maestroEvaluaciones.getFechaModificacion());

		return detalleMaestroevaluacionesResponseDto;
	}
	/**
	 * This is the throwing lookup used by getMaestroById and editMaestro. An absent id becomes an
	 * IllegalArgumentException whose message carries the id.
	 */
	@Override
	public Maestroevaluacion getMaestro(Integer idMaestroEvaluacion) {
		Maestroevaluacion maestroEvaluaciones = maestroEvaluacionesRepository.findById(idMaestroEvaluacion).orElseThrow(
				() -> new IllegalArgumentException("No se encuentra el Maestro de Evaluación con id: "+idMaestroEvaluacion));
		return maestroEvaluaciones;
	}
	/**
	 * Runs one ESTATUS query per master. An empty table gives an empty list, and a missing status
	 * row stops the whole list with NoSuchElementException.
	 */
	@Override
	public List<DetalleMaestroevaluacionesResponseDto> getMaestros() {
		List<DetalleMaestroevaluacionesResponseDto> listaDetalleMaestroevaluaciones = new ArrayList<>();
		List<Maestroevaluacion> maestroevaluaciones = StreamSupport.stream(maestroEvaluacionesRepository.findAll().spliterator(), false).collect(Collectors.toList());
		for (Maestroevaluacion maestroevaluacion: maestroevaluaciones){
			//se obtiene la descripcin de los campos estatus
			Optional<Parametros>deEstatus= parametrosRepository.findByIdtablaAndValor("ESTATUS",String.valueOf(maestroevaluacion.getActivo()));
			int activo = Integer.parseInt(deEstatus.get().getValor());
			// boton is declared inside the loop, so each row gets its own label.
			String boton;
			if(activo== 1){
				boton = "Desactivar";
			} else{
				boton = "Activar";
			}
			String deActivo = deEstatus.get().getNombre(); 
			DetalleMaestroevaluacionesResponseDto detalleMaestroevaluaciones = new DetalleMaestroevaluacionesResponseDto(
					maestroevaluacion.getIdMaestroEvaluacion(),
					maestroevaluacion.getNombreEvaluacion(),
					maestroevaluacion.getDescripcionEvalua(),
					maestroevaluacion.getFechaApertura(),
					maestroevaluacion.getFechaCorte(),
					maestroevaluacion.getFechaCierre(),
					activo,
					deActivo, 
					boton,
					maestroevaluacion.getUnidad().getIdUnidad(),
					maestroevaluacion.getUnidad().getNombre(),
					maestroevaluacion.getUsuario(),
					maestroevaluacion.getFechaRegistro(),
					maestroevaluacion.getFechaModificacion());
					listaDetalleMaestroevaluaciones.add(detalleMaestroevaluaciones);	
		}
		return listaDetalleMaestroevaluaciones;
	}
	/**
	 * Nothing is deleted and the request DTO is never read. The status toggles so that 1 becomes 2
	 * and any other value becomes 1, and fechaModificacion is stamped with the current time.
	 */
	@Override
	public Maestroevaluacion deleteMaestro(Integer idMaestroEvaluacion,
			MaestroevaluacionesRequestDto maestroEvaluacionesRequestDto) {
		
		int valor;
		// This reads through getById rather than getMaestro, so an unknown id does not produce
		// getMaestro's IllegalArgumentException message.
		Maestroevaluacion maestroEvaluacion = maestroEvaluacionesRepository.getById(idMaestroEvaluacion);
		if(maestroEvaluacion.getActivo() == 1) {
			valor = 2;
		}else {
			valor = 1;
		}
		// Only activo and fechaModificacion change; these setters write back each field's current
		// value.
		maestroEvaluacion.setNombreEvaluacion(maestroEvaluacion.getNombreEvaluacion());
		maestroEvaluacion.setDescripcionEvalua(maestroEvaluacion.getDescripcionEvalua());
		maestroEvaluacion.setFechaApertura(maestroEvaluacion.getFechaApertura());
		maestroEvaluacion.setFechaCorte(maestroEvaluacion.getFechaCorte());
		maestroEvaluacion.setFechaCierre(maestroEvaluacion.getFechaCierre());
		maestroEvaluacion.setActivo(valor);
		maestroEvaluacion.setUsuario(maestroEvaluacion.getUsuario());
		maestroEvaluacion.setFechaModificacion(new Date());
		maestroEvaluacion.setFechaRegistro(maestroEvaluacion.getFechaRegistro());
		
		// The entity that save returns is the one handed back to the caller.
		maestroEvaluacion = maestroEvaluacionesRepository.save(maestroEvaluacion);
		return maestroEvaluacion;
	}
	/**
	 * Every field, both dates included, is replaced from the request, so a caller must resend
	 * values it wants to keep. Unlike addMaestro, the stored Unidad is attached directly instead
	 * of as a copy.
	 */
	@Override
	public Maestroevaluacion editMaestro(Integer idMaestroEvaluacion,
			MaestroevaluacionesRequestDto maestroEvaluacionesRequestDto) {
		Maestroevaluacion maestroEvaluacion = getMaestro(idMaestroEvaluacion);
		maestroEvaluacion.setNombreEvaluacion(maestroEvaluacionesRequestDto.getNombreEvaluacion());
		maestroEvaluacion.setDescripcionEvalua(maestroEvaluacionesRequestDto.getDescripcionEvalua());
		maestroEvaluacion.setFechaApertura(maestroEvaluacionesRequestDto.getFechaApertura());
		maestroEvaluacion.setFechaCorte(maestroEvaluacionesRequestDto.getFechaCorte());
		maestroEvaluacion.setFechaCierre(maestroEvaluacionesRequestDto.getFechaCierre());
		maestroEvaluacion.setActivo(maestroEvaluacionesRequestDto.getActivo());
		maestroEvaluacion.setUsuario(maestroEvaluacionesRequestDto.getUsuario());
		maestroEvaluacion.setFechaRegistro(maestroEvaluacionesRequestDto.getFechaRegistro());
		maestroEvaluacion.setFechaModificacion(maestroEvaluacionesRequestDto.getFechaModificacion());
		// get() throws NoSuchElementException for an unknown idUnidad, which happens before the
		// save.
		Optional<Unidad> unidad2 = unidadRepository.findById(maestroEvaluacionesRequestDto.getIdUnidad());
		maestroEvaluacion.setUnidad(unidad2.get());
		return maestroEvaluacionesRepository.save(maestroEvaluacion);
	}

	/**
	 * Only nombreEvaluacion is read from the request.
	 */
	@Override
	public Optional<Maestroevaluacion> findByNombreEvaluacion(MaestroevaluacionesRequestDto maestroEvaluacionesRequestDto) {
		return maestroEvaluacionesRepository.findByNombreEvaluacion(maestroEvaluacionesRequestDto.getNombreEvaluacion());
	}

	@Override
	public boolean existsByNombreEvaluacion(MaestroevaluacionesRequestDto maestroEvaluacionesRequestDto) {
		return maestroEvaluacionesRepository.existsByNombreEvaluacion(maestroEvaluacionesRequestDto.getNombreEvaluacion());

	}

	@Override
	public boolean existsByNombreEvaluacion(String nombre) {
		return maestroEvaluacionesRepository.existsByNombreEvaluacion(nombre);
	}

	@Override
	public boolean existsById(Integer idMaestroEvaluacion) {
		return maestroEvaluacionesRepository.existsById(idMaestroEvaluacion);
	}

	/**
	 * Runs the same query as findByNombreEvaluacion, but takes the name directly.
	 */
	@Override
	public Optional<Maestroevaluacion> getByNombreEvaluacion(String nombre){
		return maestroEvaluacionesRepository.findByNombreEvaluacion(nombre);
	}

	/**
	 * Returns the Optional as is; getMaestro is the variant that throws on absence.
	 */
	@Override
	public Optional<Maestroevaluacion> getOne(Integer idMaestroEvaluacion) {  
		return maestroEvaluacionesRepository.findById(idMaestroEvaluacion);
	}
	/**
	 * Saves the given entity unchanged, without stamping dates or resolving its unit.
	 */
	@Override
	public void save(Maestroevaluacion maestroEvaluaciones){
		maestroEvaluacionesRepository.save(maestroEvaluaciones);
	}

	/**
	 * Delegates to the repository's findByUnidad with the given unit.
	 */
	@Override
	public List<Maestroevaluacion> buscarMaestrosUnidades(Unidad unidad) {

		return  maestroEvaluacionesRepository.findByUnidad(unidad);
	}

}
