/*
 * Serves REST endpoints under /evaluaciones that list, count, create, edit, close and fetch
 * evaluations, passing all data work to EvaluacionesService and unit lookup to UsuarioService.
 * Create, update and close need ROLE_ADMIN through PreAuthorize. These write endpoints treat a
 * zero number or a null or blank value as a missing required field. They reject an evaluation date
 * later than now and turn a null service result into a 500. Data access failures become a 500
 * whose Mensaje body carries the exception message.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.requestDto.DetalleEvaluacionesRequestDto;
import com.normezo.SBIABackend.dto.requestDto.EvaluacionesRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleEvaluacionesResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvaluacionesResponseDto;
import com.normezo.SBIABackend.entity.Evaluaciones;
import com.normezo.SBIABackend.entity.Unidad;
import com.normezo.SBIABackend.security.service.UsuarioService;
import com.normezo.SBIABackend.service.EvaluacionesService;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/evaluaciones")
@CrossOrigin(origins = "*")
public class EvaluacionesControler {
	
	/**
	 * Assigned by the constructor below; used by every endpoint except buscarUnidades.
	 */
	@Autowired
	private EvaluacionesService evaluacionesService;
	
	/**
	 * Field-injected only, and read only by buscarUnidades.
	 */
	@Autowired
	private UsuarioService usuarioService;

	Logger logger = LoggerFactory.getLogger(EvaluacionesControler.class);

	@Autowired
	public EvaluacionesControler(EvaluacionesService evaluacionesService) {
		super();
		this.evaluacionesService = evaluacionesService;
	}

	/**
	 * Set once when the controller instance is built. Every response that uses it therefore
	 * carries that same instant, not the time of the request.
	 */
	Date fechaActual = new Date();
	
	/**
	 * All four path segments must be present for the route to match, but only nombreUsuario
	 * reaches the lookup.
	 */
	@GetMapping("/usuarioUnidades/{nombreUsuario}/{continuar}/{idUnidad}/{nombreUnidad}")
	public ResponseEntity<Set<Unidad>> buscarUnidades(@PathVariable final String nombreUsuario, @PathVariable final Integer continuar,
			@PathVariable final Integer idUnidad, @PathVariable final String nombreUnidad) {
		
		// The units come from the user service by user name and go back unchanged with 200.
		final Set<Unidad> unidades = usuarioService.buscarUnidades(nombreUsuario);
		return new ResponseEntity<>(unidades, HttpStatus.OK);
	}

	@GetMapping("/listar/{idUnidad}")
	public ResponseEntity<List<DetalleEvaluacionesResponseDto>> buscarEvaluaciones(@PathVariable final Integer idUnidad) {
		// Returns 200 with whatever list the service builds for the unit; no existence check on
		// idUnidad is made here.
		final List<DetalleEvaluacionesResponseDto> detalleEvaluacionesResponseDto = evaluacionesService.buscarEvaluaciones(idUnidad);
		return new ResponseEntity<>(detalleEvaluacionesResponseDto, HttpStatus.OK);
	}
	
	@GetMapping("/cantidadEvaluaciones")
	public ResponseEntity<?> countProcesos() {
		// The bare count is the response body, so clients get a JSON number rather than a Mensaje
		// or DTO.
		long cantidadEvaluaciones = evaluacionesService.countEvaluaciones();
		return new ResponseEntity<>(cantidadEvaluaciones, HttpStatus.OK);
	}
	
	@GetMapping("/cantidadEvaluacionesAbiertas/{idUnidad}")
	public ResponseEntity<?> countEvaluacionesAbiertas(@PathVariable final Integer idUnidad) {
		// Counts only the open evaluations of the given unit, as decided by the service.
		long cantidadEvaluaciones = evaluacionesService.countEvaluacionesAbiertas(idUnidad);
		return new ResponseEntity<>(cantidadEvaluaciones, HttpStatus.OK);
	}

	@PreAuthorize("hasRole('ROLE_ADMIN')")
	@PostMapping("/create")
	public ResponseEntity<?> addEvaluaciones(@RequestBody final EvaluacionesRequestDto evaluacionesRequestDto) {
		try {
			// Every numeric field counts as missing when it is 0. Mcbo is missing when
			// StringUtils.isBlank is true, which covers null, empty or whitespace. The factores
			// collection must be non-empty. FechaEvalua is null-checked here, before the compareTo
			// below relies on it.
			if (evaluacionesRequestDto.getIdMaestroEvaluacion() == 0 || evaluacionesRequestDto.getIdUnidad() == 0 || evaluacionesRequestDto.getFechaEvalua() == null
					|| evaluacionesRequestDto.getId_procesamiento() == 0 ||  evaluacionesRequestDto.getProcesoRequerido() == 0
					|| evaluacionesRequestDto.getId_lineaoperacion() == 0 || evaluacionesRequestDto.getRto() == 0 || evaluacionesRequestDto.getMedidaRto() == 0 || evaluacionesRequestDto.getPromFact() == 0
					|| StringUtils.isBlank(evaluacionesRequestDto.getMcbo()) || evaluacionesRequestDto.getFactores().isEmpty()) {
				logger.warn("Los campos son obligatorios");
				return new ResponseEntity<>(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
			}
			
			// Only a date strictly after the current instant is rejected. A date equal to now
			// passes, while one a day ahead returns 400 with that date in the message.
			if (evaluacionesRequestDto.getFechaEvalua().compareTo(new Date()) > 0) {
				logger.warn("Error: La fecha de evaluación no puede ser mayor que la fecha actual: " + evaluacionesRequestDto.getFechaEvalua());
				return new ResponseEntity<>(new Mensaje("Error: La fecha de evaluación no puede ser mayor que la fecha actual: " + evaluacionesRequestDto.getFechaEvalua()), HttpStatus.BAD_REQUEST);
			}
			
			// A null from the service is the only signal that nothing was saved, and it maps to a
			// 500 below.
			final Evaluaciones evaluaciones = evaluacionesService.addEvaluaciones(evaluacionesRequestDto);
			if (evaluaciones != null) {
				logger.info("Evaluación agregada exitósamente id: " + evaluaciones.getIdEvaluacion());
			} else {
				logger.warn("Error: La Evaluación no fue agregada");
				return new ResponseEntity<>(new Mensaje("Error: La Evaluación no fue agregada"), HttpStatus.INTERNAL_SERVER_ERROR);
			}
			
			// The body holds nulls and zeros, with fechaActual in three positions; none of the
			// saved evaluation's data, including its id, is copied into it.
			final DetalleEvaluacionesResponseDto evaluacionesResponseDto = new DetalleEvaluacionesResponseDto(
				    null,
				    0,        
				    null,
				    0,         		
				    null,    
				    null,              
				    0,
				    null,
				    0,       
				    null,      
				    null,              
				    0,                 
				    0,                 
				    null,               
				    0,                 
				    null,              
				    null,
				    0,
				    null,       
				    fechaActual,                
				    null,
				    fechaActual,                
				    fechaActual,
				    null    
				);
			
			return new ResponseEntity<>(evaluacionesResponseDto, HttpStatus.OK);
		} catch (final DataAccessException ex) {
			// Only DataAccessException is caught here; any other exception leaves this method to
			// Spring's own handling.
			logger.error(ex.getMessage());
			return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	@PreAuthorize("hasRole('ROLE_ADMIN')")
	@PutMapping("/update/{idEvaluacion}")
	public ResponseEntity<EvaluacionesResponseDto> editEvaluaciones(@RequestBody final DetalleEvaluacionesRequestDto detalleEvaluacionesRequestDto, @PathVariable final Integer idEvaluacion) {
		try {
			int valido = 0;
			Evaluaciones evaluaciones = new Evaluaciones();
			// Existence is checked before the body is validated, so an unknown id yields 404 even
			// when the body is also incomplete.
			if (!evaluacionesService.existsById(idEvaluacion)) {
				logger.warn("No existe el id de evaluacion solicitado: " + idEvaluacion);
				// The raw ResponseEntity lets a Mensaje body pass although the method declares
				// EvaluacionesResponseDto.
				return new ResponseEntity(new Mensaje("No existe el id de evaluacion solicitado: " + idEvaluacion), HttpStatus.NOT_FOUND);
			}
			
			// Uses the same required-field rules as create, except that factores is not checked on
			// update.
			if (detalleEvaluacionesRequestDto.getIdMaestroEvaluacion() == 0 || detalleEvaluacionesRequestDto.getIdUnidad() == 0 || detalleEvaluacionesRequestDto.getFechaEvalua() == null
					|| detalleEvaluacionesRequestDto.getId_procesamiento() == 0 ||  detalleEvaluacionesRequestDto.getProcesoRequerido() == 0
					|| detalleEvaluacionesRequestDto.getId_lineaoperacion() == 0 || detalleEvaluacionesRequestDto.getRto() == 0 || detalleEvaluacionesRequestDto.getMedidaRto() == 0 || detalleEvaluacionesRequestDto.getPromFact() == 0
					|| StringUtils.isBlank(detalleEvaluacionesRequestDto.getMcbo())) {
				logger.warn("Los campos de la evaluación son obligatorios");
				return new ResponseEntity(new Mensaje("Los campos de la evaluación son obligatorios"), HttpStatus.BAD_REQUEST);
			}
			
			// This empty DTO is the body of both the future-date 400 and the success 200.
			final EvaluacionesResponseDto evaluacionesResponseDto = new EvaluacionesResponseDto();
			
			// Unlike create, the rejection carries the empty DTO instead of a Mensaje, so the
			// client sees no reason text.
			if (detalleEvaluacionesRequestDto.getFechaEvalua().compareTo(new Date()) > 0) {
				logger.warn("Error: La fecha de evaluación no puede ser mayor que la fecha actual: " + detalleEvaluacionesRequestDto.getFechaEvalua());
				return new ResponseEntity<>(evaluacionesResponseDto, HttpStatus.BAD_REQUEST);
			}
			
			// The service applies the changes for this id; a null return maps to a 500.
			evaluaciones = evaluacionesService.editEvaluaciones(detalleEvaluacionesRequestDto, idEvaluacion);
			if (evaluaciones != null) {
				logger.info("Evaluación actualizada exitósamente id: " + evaluaciones.getIdEvaluacion());
				return new ResponseEntity<>(evaluacionesResponseDto, HttpStatus.OK);
			} else {
				logger.warn("Error: La Evaluación no fue agregada id: " + idEvaluacion);
				return new ResponseEntity(new Mensaje("Error: La Evaluación no fue agregada id: " + idEvaluacion), HttpStatus.INTERNAL_SERVER_ERROR);
			}
		} catch (final Exception ex) {
			// This handler catches any Exception, wider than the DataAccessException caught by the
			// other endpoints.
			logger.error(ex.getMessage());
			return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@PreAuthorize("hasRole('ROLE_ADMIN')")
	@PutMapping("/cerrar/{idEvaluacion}")
	public ResponseEntity<?> cerrarEvaluaciones(@RequestBody final EvaluacionesRequestDto evaluacionesRequestDto, @PathVariable final Integer idEvaluacion) {
		try {	
			// The id must exist before the entity is loaded, which is why getEvaluacion below can
			// read it.
			if (!evaluacionesService.existsById(idEvaluacion)) {
				logger.warn("No existe el id de la evaluación solicitada: " + idEvaluacion);
				return new ResponseEntity<>(new Mensaje("No existe el id de la evaluación solicitada: " + idEvaluacion), HttpStatus.NOT_FOUND);
			}
			
			// The stored state and unit are needed for the last-open-evaluation rule below.
			Evaluaciones evaluacion = evaluacionesService.getEvaluacion(idEvaluacion);
			
			// The service check runs only when estado is 1, because && stops early otherwise. With
			// the evaluation's id and its unit's id, a true result blocks closing with 404. An
			// evaluation in any other state goes straight on to cerrarEvaluaciones.
			if (evaluacion.getEstado() == 1 && evaluacionesService.validarUltimaEvaluacionAbierta(idEvaluacion, evaluacion.getUnidad().getIdUnidad())) {
				logger.warn("No puede cerrar la evaluación debido a que no es la última evaluación: " + idEvaluacion);
				return new ResponseEntity<>(new Mensaje("No puede cerrar la evaluación debido a que no es la última evaluación: " + idEvaluacion), HttpStatus.NOT_FOUND);
			}

			// The request body and id are passed to the service, which performs the close; a null
			// result maps to a 500.
			evaluacion = evaluacionesService.cerrarEvaluaciones(evaluacionesRequestDto, idEvaluacion);
			if (evaluacion != null) {
				logger.info("Evaluación cerrada exitósamente id: " + evaluacion.getIdEvaluacion());
			} else {
				logger.warn("Error: La Evaluación no fue cerrada id: " + idEvaluacion);
				return new ResponseEntity<>(new Mensaje("Error: La Evaluación no fue cerrada id: " + idEvaluacion), HttpStatus.INTERNAL_SERVER_ERROR);
			}

			// As in create, the body is a placeholder of nulls, zeros and fechaActual, not the
			// closed evaluation.
			final DetalleEvaluacionesResponseDto evaluacionesResponseDto = new DetalleEvaluacionesResponseDto(
				    null,
				    0,        
				    null,
				    0,         		
				    null,    
				    null,              
				    0,
				    null,
				    0,       
				    null,      
				    null,              
				    0,                 
				    0,                 
				    null,               
				    0,                 
				    null,              
				    null,
				    0,
				    null,       
				    fechaActual,                
				    null,
				    fechaActual,                
				    fechaActual,
				    null     
				);
			
			return new ResponseEntity<>(evaluacionesResponseDto, HttpStatus.OK);
		} catch (final DataAccessException ex) {
			logger.error(ex.getMessage());
			return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@GetMapping("/detail/{idEvaluacion}")
	public ResponseEntity<?> getEvaluacion(@PathVariable final Integer idEvaluacion) {
		try {
			// A missing id gives 404 before the service builds the detail DTO.
			if (!evaluacionesService.existsById(idEvaluacion)) {
				logger.warn("No existe el id de la evaluación solicitada: " + idEvaluacion);
				return new ResponseEntity<>(new Mensaje("No existe el id de la evaluación solicitada: " + idEvaluacion), HttpStatus.NOT_FOUND);
			}
			
			// The service assembles the detail DTO; a null here means it could not build one even
			// though the id exists.
			final DetalleEvaluacionesResponseDto detalleEvaluacionesResponseDto = evaluacionesService.getEvaluacionesById(idEvaluacion);
			if (detalleEvaluacionesResponseDto != null) {
				return new ResponseEntity<>(detalleEvaluacionesResponseDto, HttpStatus.OK);
			} else {
				logger.error("Error en la evaluación: " + idEvaluacion);
				// This case answers with 405 METHOD_NOT_ALLOWED, not 404, which lets a client tell
				// it apart from an unknown id.
				return new ResponseEntity<>(new Mensaje("Error: No se encuentra la Evaluación: " + idEvaluacion), HttpStatus.METHOD_NOT_ALLOWED);
			}
		} catch (final DataAccessException ex) {
			logger.error(ex.getMessage());
			return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
}
