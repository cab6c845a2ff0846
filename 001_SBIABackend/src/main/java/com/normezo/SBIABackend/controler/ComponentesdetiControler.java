/*
 * Serves the REST endpoints for technology components under /componentesdeti: listing, counting,
 * reading one by id or by name, and admin-only create, update and status toggling. Handlers hand
 * storage work to ComponentesdetiService and look up display names through ParametrosService.
 * Validation failures return a Mensaje body with 400, and a missing id returns 404. Each handler
 * that calls getOne(...).get() first checks existsById, so get() relies on that check having
 * passed. In create, update and delete, a DataAccessException is logged and its message returned
 * with 500.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.ComponentesdetiDto;
import com.normezo.SBIABackend.dto.DetalleComponentedetiDto;
import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.entity.Componentesdeti;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.service.ComponentesdetiService;
import com.normezo.SBIABackend.service.ParametrosService;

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

/**
 * CORS is opened to every origin for all endpoints of this controller.
 */
@RestController
@RequestMapping("/componentesdeti")
@CrossOrigin(origins = "*")
public class ComponentesdetiControler {

	@Autowired
	private final ComponentesdetiService componentesdetiService;
	@Autowired
	private final ParametrosService parametrosService;

	Logger logger = LoggerFactory.getLogger(ComponentesdetiControler.class);

	/**
	 * Spring injects both services through this constructor, which assigns the final fields once.
	 */
	@Autowired
	public ComponentesdetiControler(ComponentesdetiService componentesdetiService, ParametrosService parametrosService) {
		this.componentesdetiService = componentesdetiService;
		this.parametrosService = parametrosService;
	}

	/**
	 * Returns the service's detail DTOs unchanged with 200, and an empty list still gives 200.
	 */
	@GetMapping("/lista")
	public ResponseEntity<List<DetalleComponentedetiDto>> list() {
		List<DetalleComponentedetiDto> list = componentesdetiService.list();
		return new ResponseEntity<List<DetalleComponentedetiDto>>(list, HttpStatus.OK);
	}

	/**
	 * The count is sent as a bare number body, not wrapped in a Mensaje.
	 */
	@GetMapping("/cantidadComponentes")
	public ResponseEntity<?> countComponentes() {
		long cantidadComponentes = componentesdetiService.countComponentes();

		return new ResponseEntity<>(cantidadComponentes, HttpStatus.OK);
	}

	/**
	 * Builds the detail by pairing stored codes with parameter names. Activo is turned into a
	 * string and looked up under table "ESTATUS", and tipoComponente under "TIPOCOMPONENTE". For
	 * example, activo 1 is looked up with valor "1". When the status row is missing, the type
	 * lookup is never tried.
	 */
	@GetMapping("/detail/{id_componentedeti}")
	public ResponseEntity<DetalleComponentedetiDto> getById(@PathVariable("id_componentedeti") Integer id_componentedeti) {

		// Valido que exista el componente
		if (!componentesdetiService.existsById(id_componentedeti))
			return new ResponseEntity(new Mensaje("No existe el Componente de Tecnología"), HttpStatus.NOT_FOUND);

		// Safe to unwrap only because the existsById check above returned early for unknown ids.
		Componentesdeti componente = componentesdetiService.getOne(id_componentedeti).get();

		Optional<Parametros> deEstatus = parametrosService.getByIdtablaAndValor("ESTATUS", String.valueOf(componente.getActivo()));
		if (deEstatus.isPresent()) {
			String valor = deEstatus.get().getNombre();

			Optional<Parametros> deTipoComponente = parametrosService.getByIdtablaAndValor("TIPOCOMPONENTE", String.valueOf(componente.getTipoComponente()));

			if (deTipoComponente.isPresent()) {
				String valor2 = deTipoComponente.get().getNombre();

				DetalleComponentedetiDto componenteDto = new DetalleComponentedetiDto();

				componenteDto.setId_componentedeti(id_componentedeti);
				componenteDto.setNombre(componente.getNombre());
				componenteDto.setDescripcion(componente.getDescripcion());
				componenteDto.setTipoComponente(componente.getTipoComponente());
				componenteDto.setDeTipoComponente(valor2);
				componenteDto.setUbicacion(componente.getUbicacion());
				componenteDto.setActivo(componente.getActivo());
				componenteDto.setDeActivo(valor);
				componenteDto.setUsuario(componente.getUsuario());
				componenteDto.setFechaRegistro(componente.getFechaRegistro());
				componenteDto.setFechaModificacion(componente.getFechaModificacion());

				return new ResponseEntity<DetalleComponentedetiDto>(componenteDto, HttpStatus.OK);
				
			} else {
				// The component exists but its type code has no parameter row, so this is reported
				// as 400 rather than 404.
				return new ResponseEntity(new Mensaje("El tipo de componente no existe"), HttpStatus.BAD_REQUEST);
				}

		} else {
			return new ResponseEntity(new Mensaje("El tipo de estatus no existe"), HttpStatus.BAD_REQUEST);
		}

	}

	/**
	 * Returns the stored entity itself rather than a detail DTO, so no status or type names are
	 * resolved here.
	 */
	@GetMapping("/detailname/{nombre}")
	public ResponseEntity<Componentesdeti> getByNombre(@PathVariable("nombre") String nombre) {
		// Valido que exista el componente
		if (!componentesdetiService.existsByNombre(nombre))
			return new ResponseEntity(new Mensaje("No existe el Componente de Tecnología"), HttpStatus.NOT_FOUND);
		Componentesdeti componentesdeti = componentesdetiService.getByNombre(nombre).get();
		return new ResponseEntity<Componentesdeti>(componentesdeti, HttpStatus.OK);
	}

	/**
	 * Only callers holding ROLE_ADMIN reach this handler.
	 */
	@PreAuthorize("hasRole('ROLE_ADMIN')")
	@PostMapping("/create")
	public ResponseEntity<?> create(@RequestBody ComponentesdetiDto componentesdetiDto) {
		// Blank checks run before the length checks, so length() is only called on non-blank
		// strings. A value of 0 for activo or tipoComponente counts as missing. The length limits
		// apply to the decimal text of the numbers: activo must be one character, so 1 through 9
		// pass but 10 or -1 fail, and tipoComponente allows up to six characters, so 123456 passes
		// and 1234567 fails.
		try {
			// Verificamos que los campos no vengan vacios.
			if (StringUtils.isBlank(componentesdetiDto.getNombre()) || StringUtils.isBlank(componentesdetiDto.getDescripcion())
					|| StringUtils.isBlank(componentesdetiDto.getUbicacion()) || componentesdetiDto.getActivo() == 0
					|| componentesdetiDto.getTipoComponente() == 0)
				return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
			//Verificamos el tamaño de los campos
			if (componentesdetiDto.getNombre().length() > 200 || componentesdetiDto.getDescripcion().length() > 300
					|| componentesdetiDto.getUbicacion().length() > 400 || String.valueOf(componentesdetiDto.getActivo()).length() > 1
					|| String.valueOf(componentesdetiDto.getTipoComponente()).length() > 6)
				return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
			//Verificamos que el nombre no exista
			if (componentesdetiService.existsByNombre(componentesdetiDto.getNombre()))
				return new ResponseEntity(new Mensaje("El nombre del Componente ya existe"), HttpStatus.BAD_REQUEST);
	
			//Pasamos al objeto componentesdeti toda la información
			Componentesdeti componente = new Componentesdeti(componentesdetiDto.getNombre(), componentesdetiDto.getDescripcion(),
					componentesdetiDto.getTipoComponente(), componentesdetiDto.getUbicacion(),
					componentesdetiDto.getActivo(), componentesdetiDto.getUsuario(), componentesdetiDto.getFechaRegistro(), new Date());
			// Usuario and fechaRegistro come from the request body as sent, and the final
			// constructor argument is the current server time.
			componentesdetiService.save(componente);
			// The response carries only a confirmation message, not the new record or its id.
			return new ResponseEntity(new Mensaje("Componente de Tecnología creado"), HttpStatus.OK);
		} catch (DataAccessException ex) {
			logger.error(ex.getMessage());
			return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
			
		}
	}

	@SuppressWarnings("unlikely-arg-type")
	@PreAuthorize("hasRole('ROLE_ADMIN')")
	@PutMapping("/update/{id_componentedeti}")
	public ResponseEntity<DetalleComponentedetiDto> update(@RequestBody DetalleComponentedetiDto detalleComponentesdetiDto,
			@PathVariable("id_componentedeti") Integer id_componentedeti) {
		// Validation follows the same rules and limits as create. The name check differs: a name
		// already held by this same id is accepted. For example, renaming id 5 to a name owned by
		// id 7 gives 400, while resending id 5's own name passes. intValue() makes the comparison
		// use int values rather than Integer references.
		try {
		// Valido que exista Componente
		if (!componentesdetiService.existsById(id_componentedeti))
			return new ResponseEntity(new Mensaje("No existe el Componente de Tecnología"), HttpStatus.NOT_FOUND);

		// Verificamos que los campos no vengan vacios.
		if (StringUtils.isBlank(detalleComponentesdetiDto.getNombre()) || StringUtils.isBlank(detalleComponentesdetiDto.getDescripcion())
				|| StringUtils.isBlank(detalleComponentesdetiDto.getUbicacion()) || detalleComponentesdetiDto.getActivo() == 0 || detalleComponentesdetiDto.getTipoComponente()==0)
			return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
		//Verificamos el tamaño de los campos
		if (detalleComponentesdetiDto.getNombre().length() > 200 || detalleComponentesdetiDto.getDescripcion().length() > 300
				|| detalleComponentesdetiDto.getUbicacion().length() > 400 || String.valueOf(detalleComponentesdetiDto.getActivo()).length() > 1 || String.valueOf(detalleComponentesdetiDto.getTipoComponente()).length() > 6)
			return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
		//Verificamos que el nombre no exista
		if (componentesdetiService.existsByNombre(detalleComponentesdetiDto.getNombre())
			&& componentesdetiService.getByNombre(detalleComponentesdetiDto.getNombre()).get().getId_componentedeti() != id_componentedeti.intValue())
				return new ResponseEntity(new Mensaje("ese nombre ya existe"), HttpStatus.BAD_REQUEST);

		//Pasamos al objeto componentesdeti toda la información
		Componentesdeti componentesdeti = componentesdetiService.getOne(id_componentedeti).get();
		// Only these five fields come from the request, and any other values in the DTO are
		// ignored.
		componentesdeti.setNombre(detalleComponentesdetiDto.getNombre());
		componentesdeti.setDescripcion(detalleComponentesdetiDto.getDescripcion());
		componentesdeti.setTipoComponente(detalleComponentesdetiDto.getTipoComponente());
		componentesdeti.setUbicacion(detalleComponentesdetiDto.getUbicacion());
		componentesdeti.setActivo(detalleComponentesdetiDto.getActivo());
		componentesdeti.setFechaModificacion(new Date());
		// fechaRegistro keeps its stored value and fechaModificacion takes server time.
		// usuario is left as stored.
		componentesdetiService.save(componentesdeti);
		// Luego de hacer el update, devolvemos el detalle actualizado
		DetalleComponentedetiDto detalleComponente = componentesdetiService.getComponenteById(id_componentedeti);
			return new ResponseEntity<DetalleComponentedetiDto>(detalleComponente, HttpStatus.OK);
		} catch (DataAccessException ex) {
			// On failure the body is a Mensaje, even though the declared type is the detail DTO.
			logger.error(ex.getMessage());
			return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);

		}
	}
	
	/**
	 * Flips the status instead of removing the row: activo 1 becomes 2, and any other value,
	 * including 2, becomes 1. The mapping is PUT and the request body is still required for
	 * binding.
	 */
	@PreAuthorize("hasRole('ROLE_ADMIN')")
	@PutMapping("/delete/{id_componentedeti}")
	public ResponseEntity<?> delete(@PathVariable("id_componentedeti") Integer id_componentedeti,  @RequestBody final ComponentesdetiDto componentesdetiDto) {
		try {
			//Verificamos que el id_componentedeti exista
		if (!componentesdetiService.existsById(id_componentedeti))
			return new ResponseEntity(new Mensaje("No existe el id del componente solicitado"),HttpStatus.NOT_FOUND);
		
		System.out.print("Pase");

        // Reached only after the existence check, so get() finds a value.
        Componentesdeti componente = componentesdetiService.getOne(id_componentedeti).get();
        // Alterna el estatus entre activo (1) e inactivo (2)
        int valor;
        if (componente.getActivo() == 1) {
            valor = 2;
        } else {
            valor = 1;
        }
        componente.setNombre(componente.getNombre());
        componente.setDescripcion(componente.getDescripcion());
        componente.setTipoComponente(componente.getTipoComponente());
        componente.setUbicacion(componente.getUbicacion());
        componente.setActivo(valor);
        componente.setUsuario(componente.getUsuario());
        // Only activo and fechaModificacion actually change, and the other setters write back the
        // values just read.
        componente.setFechaModificacion(new Date());
        componente.setFechaRegistro(componente.getFechaRegistro());
        
        // Persists the toggled status and the new modification time in a single save.
        componentesdetiService.save(componente);
		return new ResponseEntity(new Mensaje("El componente con id " + id_componentedeti + " fue activado"), HttpStatus.OK);
		
		} catch (DataAccessException ex) {
			logger.error(ex.getMessage());
			return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);

		}		
	}

}
