/*
 * Exposes REST endpoints under /unidades to read, create, edit and toggle the status of Unidad
 * records. Reads go straight to UnidadService. Create and update first check required fields and
 * lengths and that the code and name are not held by another unit. Create also checks that its
 * status and classification values exist in ParametrosService. Update loads the entity, copies the
 * request fields onto it, resolves the adscription unit through UnidadAdscripcionService and saves
 * it. Failed checks return a Mensaje with 400 or 404, and in the write endpoints a
 * DataAccessException is logged and returned as 500 with its message.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.requestDto.DetalleUnidadRequestDto;
import com.normezo.SBIABackend.dto.requestDto.UnidadRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleUnidadResponseDto;
import com.normezo.SBIABackend.dto.responseDto.UnidadResponseDto;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.entity.Unidad;
import com.normezo.SBIABackend.entity.UnidadAdscripcion;
import com.normezo.SBIABackend.service.ParametrosService;
import com.normezo.SBIABackend.service.UnidadAdscripcionService;
import com.normezo.SBIABackend.service.UnidadService;

import java.util.Date;
import java.util.List;
import java.util.Optional;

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
@RequestMapping({ "/unidades" })
@CrossOrigin(origins = "*")
public class UnidadControler {
	
	// The constructor sets these services once, and every request handler shares them; being
	// final, they are never reassigned.
	private final UnidadService unidadService;
	private final UnidadAdscripcionService unidadAdscripcionService;
	private final ParametrosService parametrosService;
	
	// Used only in the catch blocks of the write endpoints, to log the message of a
	// DataAccessException.
	Logger logger = LoggerFactory.getLogger(UnidadControler.class);
	
	@Autowired
	public UnidadControler(UnidadService unidadService, UnidadAdscripcionService unidadAdscripcionService,
			ParametrosService parametrosService) {
		this.unidadService = unidadService;
		this.parametrosService = parametrosService;
		this.unidadAdscripcionService = unidadAdscripcionService;
	}
	
	@GetMapping("/detail/{idUnidad}")
	public ResponseEntity<DetalleUnidadResponseDto> getUnidad(@PathVariable final Integer idUnidad) {
		// The existence check comes first, so an unknown id gets a 404 with a Mensaje body before
		// getUnidadById is called; the raw ResponseEntity lets that body differ from the declared
		// DTO type.
		if(!unidadService.existsById(idUnidad))
			return new ResponseEntity(new Mensaje("No existe el id " + idUnidad + " de unidad solicitado"), HttpStatus.NOT_FOUND);
		
		DetalleUnidadResponseDto unidadResponseDto = unidadService.getUnidadById(idUnidad);
		return new ResponseEntity<DetalleUnidadResponseDto>(unidadResponseDto, HttpStatus.OK);
	}
	
	@GetMapping("/cantidadProcesos/{idUnidad}")
	public ResponseEntity<?> countProcesosPorUnidad(@PathVariable final Integer idUnidad) {
		// There is no existence check here, so any id gets a 200 with whatever count the service
		// returns for it.
		long cantidadProcesos = unidadService.countProcesosPorUnidad(idUnidad);
		return new ResponseEntity<>(cantidadProcesos, HttpStatus.OK);
	}
	
	@GetMapping("/lista")
	public ResponseEntity<List<DetalleUnidadResponseDto>> getUnidades() {
		List<DetalleUnidadResponseDto> unidadResponseDtos = unidadService.getUnidades();
		return new ResponseEntity<List<DetalleUnidadResponseDto>>(unidadResponseDtos, HttpStatus.OK);
	}
	
	// Only callers with ROLE_ADMIN reach this endpoint.
	@PreAuthorize("hasRole('ROLE_ADMIN')")
	@PostMapping("/create")
	public ResponseEntity<UnidadResponseDto> addUnidad(
			@RequestBody final UnidadRequestDto unidadRequestDto) {
		try {
			// Strings that are null, empty or whitespace count as missing, and so does an empty
			// process list; for activo, tipoClasificacion and idUnidadAdscripcion, zero means the
			// value was not given.
			if(StringUtils.isBlank(unidadRequestDto.getCdUnidad()) || StringUtils.isBlank(unidadRequestDto.getNombre()) || StringUtils.isBlank(unidadRequestDto.getDescripcion())
					|| unidadRequestDto.getActivo() == 0 || unidadRequestDto.getTipoClasificacion() == 0 || unidadRequestDto.getIdUnidadAdscripcion() == 0 || unidadRequestDto.getProcesos().isEmpty()) {
				return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
			}
			
			// The limits are 6 characters for the code, 200 for the name and 400 for the
			// description. activo and tipoClasificacion must be one digit, checked by the length
			// of their decimal string, so 5 passes while 12 or -1 ("-1" has length 2) fails.
			if(unidadRequestDto.getCdUnidad().length() > 6 || unidadRequestDto.getNombre().length() > 200 || unidadRequestDto.getDescripcion().length() > 400 || String.valueOf(unidadRequestDto.getActivo()).length() > 1 || String.valueOf(unidadRequestDto.getTipoClasificacion()).length() > 1) {
				return new ResponseEntity(new Mensaje("Varifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
			}
			
			// The code is checked before the name, so a request clashing on both reports only the
			// code.
			if (unidadService.existsByCdUnidad(unidadRequestDto.getCdUnidad())) {
				return new ResponseEntity(new Mensaje("Ya se encuentra registrado el código de la Unidad"), HttpStatus.BAD_REQUEST);
			}
			
			// The name check takes the whole DTO here, while update passes only the name string.
			if (unidadService.existsByNombre(unidadRequestDto)) {
				return new ResponseEntity(new Mensaje("Ya se encuentra registrado el nombre de la Unidad"), HttpStatus.BAD_REQUEST);
			}
			
			// activo must match a value in the "ESTATUS" parameter table; for example, activo 1 is
			// looked up as the string "1".
			Optional<Parametros> deEstatus = parametrosService.getByIdtablaAndValor("ESTATUS", String.valueOf(unidadRequestDto.getActivo()));
			if(!deEstatus.isPresent()) {
				return new ResponseEntity(new Mensaje("El tipo de estatus no existe"), HttpStatus.BAD_REQUEST);
			} else {
				String tipoEstatus = deEstatus.get().getValor();
			}
			
			// tipoClasificacion is checked the same way against the "TIPOCLASIFICACION" parameter
			// table.
			Optional<Parametros> deTipoClasificacion = parametrosService.getByIdtablaAndValor("TIPOCLASIFICACION", String.valueOf(unidadRequestDto.getTipoClasificacion()));
			if(!deTipoClasificacion.isPresent()) {
				return new ResponseEntity(new Mensaje("El tipo de clasficación no existe"), HttpStatus.BAD_REQUEST);
			} else {
				String tipoEstatus = deTipoClasificacion.get().getValor();
			}
			
			if(unidadRequestDto.getIdUnidadAdscripcion() == 0) unidadRequestDto.setUnidadAdscripcion(null);
			
			unidadRequestDto.setProcesos(unidadRequestDto.getProcesos());
			
			// The service builds and persists the entity and maps the result, which is returned
			// with 200.
			UnidadResponseDto unidadResponseDto = unidadService.addUnidad(unidadRequestDto);
			
			return new ResponseEntity<UnidadResponseDto>(unidadResponseDto, HttpStatus.OK);
		} catch (DataAccessException ex) {
			logger.error(ex.getMessage());
			return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	
	@PreAuthorize("hasRole('ROLE_ADMIN')")
	@PutMapping("/update/{idUnidad}")
	public ResponseEntity<DetalleUnidadResponseDto> editUnidad(@RequestBody DetalleUnidadRequestDto detalleUnidadRequestDto,
			@PathVariable("idUnidad") final Integer idUnidad) {
		try {
			 // An unknown id returns 404 before any field is checked.
			 if(!unidadService.existsById(idUnidad))
			return new ResponseEntity(new Mensaje("No existe el id de unidad solicitado"), HttpStatus.NOT_FOUND);
			
			// Unlike create, this check does not require a non-empty process list.
			if(StringUtils.isBlank(detalleUnidadRequestDto.getCdUnidad()) || StringUtils.isBlank(detalleUnidadRequestDto.getNombre()) || StringUtils.isBlank(detalleUnidadRequestDto.getDescripcion())
					|| detalleUnidadRequestDto.getActivo() == 0 || detalleUnidadRequestDto.getTipoClasificacion() == 0 || detalleUnidadRequestDto.getIdUnidadAdscripcion() == 0) {
				return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
			}
			
			if(detalleUnidadRequestDto.getCdUnidad().length() > 6 || detalleUnidadRequestDto.getNombre().length() > 200 || detalleUnidadRequestDto.getDescripcion().length() > 400 ||
					String.valueOf(detalleUnidadRequestDto.getActivo()).length() > 1 || String.valueOf(detalleUnidadRequestDto.getTipoClasificacion()).length() > 1) {
				return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
			}
			
			
			// A name may already exist only if it belongs to the unit being edited. For example,
			// when editing unit 7, a name held by unit 7 passes, but one held by unit 3 returns
			// 400.
			if(unidadService.existsByNombre(detalleUnidadRequestDto.getNombre()) && unidadService.getByNombre(detalleUnidadRequestDto.getNombre()).get().getIdUnidad() != idUnidad) {
				return new ResponseEntity(new Mensaje("El nombre de la unidad " + detalleUnidadRequestDto.getNombre() + " ya existe"), HttpStatus.BAD_REQUEST);
			}
			
			// The code follows the same rule as the name, and the message also reports the id of
			// the unit that holds the code.
			if(unidadService.existsByCdUnidad(detalleUnidadRequestDto.getCdUnidad()) && unidadService.getByCdUnidad(detalleUnidadRequestDto.getCdUnidad()).get().getIdUnidad() != idUnidad) {
				return new ResponseEntity(new Mensaje("El código de la unidad " + detalleUnidadRequestDto.getCdUnidad() + " ya existe y es id " + unidadService.getByCdUnidad(detalleUnidadRequestDto.getCdUnidad()).get().getIdUnidad()), HttpStatus.BAD_REQUEST);
			}
			
			// Calling get() here relies on the existsById check at the top of the method.
			Unidad unidad = unidadService.getOne(idUnidad).get();
			
			unidad.setCdUnidad(detalleUnidadRequestDto.getCdUnidad());
			unidad.setNombre(detalleUnidadRequestDto.getNombre());
			unidad.setDescripcion(detalleUnidadRequestDto.getDescripcion());
			unidad.setActivo(detalleUnidadRequestDto.getActivo());
			unidad.setTipoClasificacion(detalleUnidadRequestDto.getTipoClasificacion());
			// The modification date is the server time of this request, and the user comes from
			// the request body.
			unidad.setFechaModificacion(new Date());
			unidad.setUsuario(detalleUnidadRequestDto.getUsuario());
			
			// A non-zero id is resolved to an adscription unit through its service; zero clears
			// the link.
			if(detalleUnidadRequestDto.getIdUnidadAdscripcion() != 0) {
				UnidadAdscripcion unidadAdscripcion = unidadAdscripcionService.getUnidadAdscripcion(detalleUnidadRequestDto.getIdUnidadAdscripcion());
				unidad.setUnidadAdscripcion(unidadAdscripcion);
			} else unidad.setUnidadAdscripcion(null);
			
			// The process collection is emptied in place and then refilled from the request, so
			// after saving, the unit holds exactly the requested processes (replaced, not merged)
			// in the same collection instance.
			unidad.getProcesos().removeAll(unidad.getProcesos());
			
			unidad.getProcesos().addAll(detalleUnidadRequestDto.getProcesos());
			
			unidadService.save(unidad);
			
			// The body is a confirmation Mensaje rather than the DTO type in the method signature.
			return new ResponseEntity(new Mensaje("Unidad actualizada"), HttpStatus.OK);
		} catch (DataAccessException ex) {
			logger.error(ex.getMessage());
			return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	// This is a soft delete: the PUT toggles the status instead of removing the row, and the body
	// supplies only the user.
	@PreAuthorize("hasRole('ROLE_ADMIN')")
	@PutMapping("/delete/{idUnidad}")
	public ResponseEntity<?> deleteUnidad(
			@RequestBody DetalleUnidadRequestDto detalleUnidadRequestDto,
			@PathVariable("idUnidad") final Integer idUnidad) {
		try {
			if(!unidadService.existsById(idUnidad)) {
				return new ResponseEntity<>(new Mensaje("No existe el id de la unidad solicitada"), HttpStatus.NOT_FOUND);
			}
			
			Unidad unidad = unidadService.getOne(idUnidad).get();
			int valor = 0;
			// Status 1 becomes 2 and any other value becomes 1, so 2 and 0 both become 1, and two
			// calls in a row on an active unit restore 1.
			if(unidad.getActivo() == 1) {
				valor = 2;
			} else valor = 1;
			
			unidad.setActivo(valor);
			unidad.setFechaModificacion(new Date());
			unidad.setUsuario(detalleUnidadRequestDto.getUsuario());
			// The new status, timestamp and user are saved together in one save call, so any
			// DataAccessException reaches the catch below.
			unidadService.save(unidad);
			
			return new ResponseEntity<>(new Mensaje("Estatus de la Unidad actualizada"), HttpStatus.OK);
		} catch (DataAccessException ex) {
			logger.error(ex.getMessage());
			return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
