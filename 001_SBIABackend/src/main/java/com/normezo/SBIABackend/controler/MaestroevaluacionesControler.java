/*
 * Exposes REST endpoints under /maestroevaluaciones for creating, reading, listing, toggling and
 * editing evaluation master records, handing storage to MaestroevaluacionesService and unit
 * lookups to UnidadService. Create and update share the same checks on required fields, lengths,
 * date order and name uniqueness, and answer 400 with a Mensaje body at the first one that fails.
 * The detail, toggle and update endpoints first confirm the id with existsById and answer 404 when
 * it is absent. Create, toggle and update require ROLE_ADMIN, while the three read endpoints carry
 * no role annotation. Exceptions thrown inside create, toggle and update become 500 responses
 * carrying the exception message.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.requestDto.DetalleMaestroevaluacionesRequestDto;
import com.normezo.SBIABackend.dto.requestDto.MaestroevaluacionesRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleMaestroevaluacionesResponseDto;
import com.normezo.SBIABackend.dto.responseDto.MaestroevaluacionesResponseDto;
import com.normezo.SBIABackend.entity.Maestroevaluacion;
import com.normezo.SBIABackend.entity.Unidad;
import com.normezo.SBIABackend.service.MaestroevaluacionesService;
import com.normezo.SBIABackend.service.UnidadService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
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
 * Every route below is relative to /maestroevaluaciones, and CrossOrigin with "*" lets browsers
 * call it from any origin.
 */
@RestController
@RequestMapping("/maestroevaluaciones")
@CrossOrigin(origins = "*")
public class MaestroevaluacionesControler {
    /**
     * Both service fields are final and set only by the constructor below. Every request handled
     * by this singleton controller therefore shares the same two service instances.
     */
    @Autowired
    private final MaestroevaluacionesService maestroEvaluacionesService;

    @Autowired
    private final UnidadService unidadService;

    /**
     * Captured once when the controller is constructed, so it holds that instant and not the time
     * of any request. The handlers below call new Date() when they need the current time.
     */
    Date fechaActual = new Date();

    Logger logger = LoggerFactory.getLogger(MaestroevaluacionesControler.class);

    /**
     * Spring supplies both services here, and the controller cannot be built without them.
     */
    @Autowired
    public MaestroevaluacionesControler(MaestroevaluacionesService maestroEvaluacionesService, UnidadService unidadService) {
        this.maestroEvaluacionesService = maestroEvaluacionesService;
        this.unidadService = unidadService;
    }

    /**
     * Validates the request DTO and stores a new record through addMaestro. The checks run in the
     * order required fields, lengths, duplicate name, then date order, so a request with a taken
     * name and bad dates is rejected for the name. The OK body is a freshly built
     * MaestroevaluacionesResponseDto, not data from the saved record.
     */
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping("/create")
    public ResponseEntity<MaestroevaluacionesResponseDto> addMaestroevaluaciones(@RequestBody final MaestroevaluacionesRequestDto maestroevaluacionesRequestDto) {
        try {

            // Result flag of the date check: 0 means the dates are in order and -1 means they are
            // not.
            int valido = 0;

            //verifica que los campos esten colocados
            if (StringUtils.isBlank(maestroevaluacionesRequestDto.getNombreEvaluacion()) ||
                    StringUtils.isBlank(maestroevaluacionesRequestDto.getDescripcionEvalua()) ||
                    maestroevaluacionesRequestDto.getActivo() == 0 ||
                    maestroevaluacionesRequestDto.getFechaApertura() == null || maestroevaluacionesRequestDto.getFechaCorte() == null || maestroevaluacionesRequestDto.getFechaCierre() == null) {

                // Reached when the name or description is null, empty or only whitespace, when
                // activo is 0, or when any of the three dates is null. Running these checks first
                // keeps the later length() and compareTo calls from meeting a null.
                logger.warn("Los campos del Maestro de evaluación son obligatorios");
                return new ResponseEntity(new Mensaje("Los campos del Maestro de evaluación son obligatorios"), HttpStatus.BAD_REQUEST);
            }

            //verifica las medidas de los campos
            if (maestroevaluacionesRequestDto.getNombreEvaluacion().length() > 100 || maestroevaluacionesRequestDto.getDescripcionEvalua().length() > 300 || String.valueOf(maestroevaluacionesRequestDto.getActivo()).length() > 1) {

                // The name is capped at 100 characters and the description at 300. The activo test
                // counts the characters of the number as text, so 1 to 9 pass while 10 or -1 fail;
                // 0 was already rejected above.
                logger.warn("Verifique el tamaño del contenido de los campos del Maestro de evaluación");
                return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos del Maestro de evaluación"), HttpStatus.BAD_REQUEST);
            }


            //consulta por nombre de maestro evaluacion
            if (maestroEvaluacionesService.existsByNombreEvaluacion(maestroevaluacionesRequestDto.getNombreEvaluacion())) {
                // The name must not exist on any record yet. The update endpoint instead allows a
                // name that is held by the same id.
                logger.warn("Ya se encuentra registrado el nombre del Maestro de evaluación: " + maestroevaluacionesRequestDto.getNombreEvaluacion());
                return new ResponseEntity(new Mensaje("Ya se encuentra registrado el nombre del maestro de evaluación: " + maestroevaluacionesRequestDto.getNombreEvaluacion()), HttpStatus.BAD_REQUEST);
            }

            //validacion de fechas
            if(maestroevaluacionesRequestDto.getFechaApertura().compareTo(maestroevaluacionesRequestDto.getFechaCorte())<0 &&
                    maestroevaluacionesRequestDto.getFechaCorte().compareTo(maestroevaluacionesRequestDto.getFechaCierre())<0 &&
                    maestroevaluacionesRequestDto.getFechaApertura().compareTo(maestroevaluacionesRequestDto.getFechaCierre())<0){
                // Dates must be strictly increasing, with apertura before corte and corte before
                // cierre. With apertura on day 1, corte on day 10 and cierre on day 20, all three
                // compareTo calls return a negative value and valido stays 0. If corte equals
                // apertura, the first compareTo returns 0 and the request fails.
                valido = 0;
            }else{
                valido = -1;
            }

            if(valido==-1){
                logger.warn("La fecha de apertura debe ser mayor que la fecha de corte y de cierre y la fecha de corte debe ser mayor que la fecha de cierre del maestro de evaluación");
                return new ResponseEntity(new Mensaje("La fecha de apertura debe ser mayor que la fecha de corte y de cierre y la fecha de corte debe ser mayor que la fecha de cierre del maestro de evaluación"), HttpStatus.BAD_REQUEST);
            }


            // salva el registro del maestro de evaluaciones
            Maestroevaluacion maestroEvaluaciones = maestroEvaluacionesService.addMaestro(maestroevaluacionesRequestDto);

            // A saved record answers 200 with this empty DTO, and a failed save answers 500.
            MaestroevaluacionesResponseDto maestroevaluacionesResponseDto = new MaestroevaluacionesResponseDto();

            // retorna la respuesta que fue exitosa
            if (maestroEvaluaciones != null) {
                // This branch is taken when addMaestro returned a record.
                logger.info("El Maestro de Evaluación se ha guardado exitósamente");
                return new ResponseEntity<>(maestroevaluacionesResponseDto, HttpStatus.OK);
            }

            logger.error("Error: El Maestro de Evaluación " + maestroevaluacionesRequestDto.getNombreEvaluacion() + "no se ha podido registrar");
            return new ResponseEntity<>(maestroevaluacionesResponseDto, HttpStatus.INTERNAL_SERVER_ERROR);
        } catch (Exception ex) {

            // retorna la respuesta ante un error
            logger.error(ex.getMessage());
            // Any exception, including one from the service, answers 500 with the exception
            // message as the body.
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }

    }

    /**
     * Returns the detail DTO built by getMaestroById after confirming that the id exists. A
     * missing id answers 404 with a Mensaje body in place of the declared DTO type. No try block
     * wraps this handler, so a service exception propagates out of it to Spring.
     */
    @GetMapping("/detail/{idMaestroEvaluacion}")
    public ResponseEntity<DetalleMaestroevaluacionesResponseDto> getMaestroevaluacion(@PathVariable final Integer idMaestroEvaluacion) {
        // busca el maestro evaluacion por id
        if (!maestroEvaluacionesService.existsById(idMaestroEvaluacion)) {
            logger.warn("No existe el id del Maestro de evaluación solicitado: " + idMaestroEvaluacion);
            return new ResponseEntity(new Mensaje("No existe el id del Maestro de evaluación solicitado"), HttpStatus.NOT_FOUND);
        }
        DetalleMaestroevaluacionesResponseDto detalleMaestroevaluacionesResponseDto = maestroEvaluacionesService.getMaestroById(idMaestroEvaluacion);
        return new ResponseEntity<>(detalleMaestroevaluacionesResponseDto, HttpStatus.OK);
    }

    /**
     * Resolves the unit by id through UnidadService and passes that Unidad, as returned, to
     * buscarMaestrosUnidades. The entities themselves are returned with 200. No existence check
     * runs here, so the outcome for an unknown idUnidad depends on what getUnidad returns.
     */
    @GetMapping("/listar/{idUnidad}")
    public ResponseEntity<List<Maestroevaluacion>> buscarMaestrosUnidades (@PathVariable final Integer idUnidad) {
        Unidad unidad = unidadService.getUnidad(idUnidad);
        List<Maestroevaluacion> maestrosEvaluaciones = maestroEvaluacionesService.buscarMaestrosUnidades(unidad);
        return new ResponseEntity<>(maestrosEvaluaciones, HttpStatus.OK);
    }

    /**
     * Returns the records as detail DTOs from getMaestros, with 200 whenever the service returns,
     * including for an empty list.
     */
    @GetMapping("/lista")
    public ResponseEntity<List<DetalleMaestroevaluacionesResponseDto>> getMaestroevaluaciones() {
        List<DetalleMaestroevaluacionesResponseDto> detalleMaestroevaluacionesResponseDtos = maestroEvaluacionesService.getMaestros();
        return new ResponseEntity<>(detalleMaestroevaluacionesResponseDtos, HttpStatus.OK);
    }

    /**
     * Mapped as PUT, this handler does not remove the record. It flips activo between active and
     * inactive and saves the record, so calling it twice restores the original state.
     */
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/delete/{idMaestroEvaluacion}")
    public ResponseEntity<?> deleteMaestroevaluaciones(@RequestBody final DetalleMaestroevaluacionesRequestDto detalleMaestroevaluacionesRequestDto, @PathVariable final Integer idMaestroEvaluacion) {
        try {
            // verifica el id del maestro evaluacion
            if (!maestroEvaluacionesService.existsById(idMaestroEvaluacion)) {
                logger.warn("No existe el id del Maestro de evaluación solicitado: " + idMaestroEvaluacion);
                return new ResponseEntity<>(new Mensaje("No existe el id del Maestro de evaluación solicitado"), HttpStatus.NOT_FOUND);
            }
            // busca y actualiza el registro
            Maestroevaluacion maestroevaluaciones = maestroEvaluacionesService.getOne(idMaestroEvaluacion).get();
            int valor;

            // getOne is read only after existsById, so the Optional is expected to hold a value.
            // If it is empty, get() throws and the catch answers 500. An activo of 1 becomes 2 and
            // any other value becomes 1, so a second call reactivates a deactivated record.
            if (maestroevaluaciones.getActivo() == 1) {
                valor = 2;
            } else {
                valor = 1;
            }

            // The loaded entity is changed in place and then written back with save. Usuario is
            // reassigned its own value, so it stays as stored, and the modification date becomes
            // the moment of the call.
            maestroevaluaciones.setActivo(valor);
            maestroevaluaciones.setUsuario(maestroevaluaciones.getUsuario());
            maestroevaluaciones.setFechaModificacion(new Date());
            // Save persists the toggled value before the response is chosen, so the reply reports
            // what was written.
            maestroEvaluacionesService.save(maestroevaluaciones);

            //retorna el ID del maestro evaluacion y su estado
            if (maestroevaluaciones.getActivo() == 1) {
                // The message follows the new value: a record now at 1 reports activated, and a
                // record now at 2 reports deactivated.
                logger.info("El Maestro de evaluación con id " + idMaestroEvaluacion + " fue activado");
                return new ResponseEntity(new Mensaje("El Maestro de evaluación con id " + idMaestroEvaluacion + " fue activado"), HttpStatus.OK);
            } else {
                logger.info("El Maestro de evaluación con id " + idMaestroEvaluacion + " fue desactivado");
                return new ResponseEntity(new Mensaje("El Maestro de evaluación con id " + idMaestroEvaluacion + " fue desactivado"), HttpStatus.OK);
            }
        } catch (Exception ex){
        // Covers the empty Optional from getOne and any failure in save, answering 500 with the
        // exception message.
        logger.error(ex.getMessage());
        return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
    }
    }

    /**
     * Replaces the stored fields of an existing record through editMaestro. Its required-field,
     * length and date rules match those of create, but the name check runs last, after the date
     * check.
     */
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/update/{idMaestroEvaluacion}")
    public ResponseEntity<MaestroevaluacionesResponseDto> editMaestroevaluaciones(@RequestBody final DetalleMaestroevaluacionesRequestDto detalleMaestroevaluacionesRequestDto, @PathVariable final Integer idMaestroEvaluacion) {
        try {

            // Same flag as in create: 0 means the dates are ordered and -1 means they are not.
            int valido = 0;

            //objeto maestro evaluacion
            Maestroevaluacion maestroEvaluacion = new Maestroevaluacion();

            // verifica el id del maestro evaluacion
            if (!maestroEvaluacionesService.existsById(idMaestroEvaluacion)) {
                // The id is checked before the body is validated, so an unknown id answers 404
                // even when the body is also invalid.
                logger.warn("No existe el id del Maestro de evaluación solicitado: "+idMaestroEvaluacion);
                return new ResponseEntity(new Mensaje("No existe el id del Maestro de evaluación solicitado"), HttpStatus.NOT_FOUND);
            }

            //verifica que los campos esten colocados
            if (StringUtils.isBlank(detalleMaestroevaluacionesRequestDto.getNombreEvaluacion()) ||
                    StringUtils.isBlank(detalleMaestroevaluacionesRequestDto.getDescripcionEvalua()) ||
                    detalleMaestroevaluacionesRequestDto.getActivo() == 0 ||
                    detalleMaestroevaluacionesRequestDto.getFechaApertura() == null || detalleMaestroevaluacionesRequestDto.getFechaCorte() == null || detalleMaestroevaluacionesRequestDto.getFechaCierre() == null) {

                logger.warn("Los campos del Maestro de evaluación son obligatorios");
                return new ResponseEntity(new Mensaje("Los campos del Maestro de evaluación son obligatorios"), HttpStatus.BAD_REQUEST);
            }

            //verifica las medidas de los campos
            if (detalleMaestroevaluacionesRequestDto.getNombreEvaluacion().length() > 100 || detalleMaestroevaluacionesRequestDto.getDescripcionEvalua().length() > 300 || String.valueOf(detalleMaestroevaluacionesRequestDto.getActivo()).length() > 1) {

                logger.warn("Verifique el tamaño del contenido de los campos del Maestro de evaluación");
                return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos del Maestro de evaluación"), HttpStatus.BAD_REQUEST);
            }

            //validacion de fechas
            if(detalleMaestroevaluacionesRequestDto.getFechaApertura().compareTo(detalleMaestroevaluacionesRequestDto.getFechaCorte())<0 &&
                    detalleMaestroevaluacionesRequestDto.getFechaCorte().compareTo(detalleMaestroevaluacionesRequestDto.getFechaCierre())<0 &&
                    detalleMaestroevaluacionesRequestDto.getFechaApertura().compareTo(detalleMaestroevaluacionesRequestDto.getFechaCierre())<0){
                valido = 0;
            }else{
                valido = -1;
            }

            if(valido==-1){
                logger.warn("La fecha de apertura debe ser mayor que la fecha de corte y de cierre y la fecha de corte debe ser mayor que la fecha de cierre del maestro de evaluación");
                return new ResponseEntity(new Mensaje("La fecha de apertura debe ser mayor que la fecha de corte y de cierre y la fecha de corte debe ser mayor que la fecha de cierre del maestro de evaluación"), HttpStatus.BAD_REQUEST);
            }

            //verifica la existencia del nombre
            if((maestroEvaluacionesService.existsByNombreEvaluacion(detalleMaestroevaluacionesRequestDto.getNombreEvaluacion())) && (maestroEvaluacionesService.getByNombreEvaluacion(detalleMaestroevaluacionesRequestDto.getNombreEvaluacion()).get().getIdMaestroEvaluacion() != idMaestroEvaluacion.intValue())){
                // A name that already exists is accepted only when it belongs to the record being
                // edited. For example, editing id 5 with a name stored on id 5 passes, while a
                // name stored on id 7 returns 400. The get() runs only after
                // existsByNombreEvaluacion returned true, so the lookup is expected to find that
                // record.
                logger.warn("El nombre del maestro de evaluación ya existe: " + detalleMaestroevaluacionesRequestDto.getNombreEvaluacion());
                return new ResponseEntity(new Mensaje("El nombre del maestro de evaluación ya existe " + detalleMaestroevaluacionesRequestDto.getNombreEvaluacion()), HttpStatus.BAD_REQUEST);
            }

            // crea un objeto de maestro evaluaciones con los datos
            MaestroevaluacionesRequestDto maestroevaluacionesRequestDto = new MaestroevaluacionesRequestDto();
            // The update is passed to editMaestro as a create-type DTO. Every field is copied from
            // the request, including idUnidad and usuario; fechaRegistro keeps its stored value.
            maestroevaluacionesRequestDto.setNombreEvaluacion(detalleMaestroevaluacionesRequestDto.getNombreEvaluacion());
            maestroevaluacionesRequestDto.setDescripcionEvalua(detalleMaestroevaluacionesRequestDto.getDescripcionEvalua());
            maestroevaluacionesRequestDto.setFechaApertura(detalleMaestroevaluacionesRequestDto.getFechaApertura());
            maestroevaluacionesRequestDto.setFechaCorte(detalleMaestroevaluacionesRequestDto.getFechaCorte());
            maestroevaluacionesRequestDto.setFechaCierre(detalleMaestroevaluacionesRequestDto.getFechaCierre());
            maestroevaluacionesRequestDto.setActivo(detalleMaestroevaluacionesRequestDto.getActivo());
            maestroevaluacionesRequestDto.setIdUnidad(detalleMaestroevaluacionesRequestDto.getIdUnidad());
            maestroevaluacionesRequestDto.setUsuario(detalleMaestroevaluacionesRequestDto.getUsuario());
            // Every edit stamps the current time as the modification date.
            maestroevaluacionesRequestDto.setFechaModificacion(new Date());
            // A second getOne reads the stored record again, so the DTO carries its stored
            // registration date rather than any value from the request.
            maestroevaluacionesRequestDto.setFechaRegistro(maestroEvaluacionesService.getOne(idMaestroEvaluacion).get().getFechaRegistro());
            // edita en la base el registro del maestro evaluacion
            maestroEvaluacion = maestroEvaluacionesService.editMaestro(idMaestroEvaluacion, maestroevaluacionesRequestDto);

            // Built empty: neither outcome below copies the edited record into it.
            MaestroevaluacionesResponseDto maestroevaluacionesResponseDto = new MaestroevaluacionesResponseDto();

            // retorna la respuesta que fue exitosa
            if (maestroEvaluacion != null) {
                // This branch is taken when editMaestro returned a record. A failed update
                // answers 500 with the same empty DTO.
                logger.info("El Maestro de Evaluación " + maestroevaluacionesRequestDto.getNombreEvaluacion() + " se ha actualizado exitósamente");
                return new ResponseEntity<>(maestroevaluacionesResponseDto, HttpStatus.OK);
            }

            // Reached when editMaestro returns null instead of a record.
            logger.error("Error: El Maestro de Evaluación " + maestroevaluacionesRequestDto.getNombreEvaluacion() + "no se ha podido actualizar");
            return new ResponseEntity<>(maestroevaluacionesResponseDto, HttpStatus.INTERNAL_SERVER_ERROR);
        } catch (Exception ex) {

            // retorna la respuesta ante un error
            logger.error(ex.getMessage());
            // Any exception, including the get() on the name lookup, answers 500 with the
            // exception message.
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

}
