/*
 * Serves REST endpoints under /unidadesAdscripcion that read, create and edit adscription units
 * and switch their status, passing storage work to UnidadAdscripcionService and catalogue lookups
 * to ParametrosService. The read endpoints return the service's DTOs with 200. The write endpoints
 * require ROLE_ADMIN and run checks in order: existence, required fields, length limits and
 * uniqueness of code and name. The first failing check returns a Mensaje with 400 or 404, before
 * anything is saved. Database errors raised inside those write handlers are logged and returned as
 * 500. The two services are injected through the constructor, and apart from them the controller
 * keeps only its logger.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.requestDto.DetalleUnidadAdscripcionRequestDto;
import com.normezo.SBIABackend.dto.requestDto.UnidadAdscripcionRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleUnidadAdscripcionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.UnidadAdscripcionResponseDto;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.entity.UnidadAdscripcion;
import com.normezo.SBIABackend.service.ParametrosService;
import com.normezo.SBIABackend.service.UnidadAdscripcionService;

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
@RequestMapping("/unidadesAdscripcion")
@CrossOrigin(origins = "*")
public class UnidadAdscripcionControler {
    /**
     * Service for existence checks, lookups by id, code and name, and persistence of units.
     */
    private final UnidadAdscripcionService unidadAdscripcionService;

    /**
     * Used only by create, to confirm that the status and classification values exist in the
     * parameter catalogue.
     */
    private final ParametrosService parametrosService;

    @Autowired
    public UnidadAdscripcionControler(UnidadAdscripcionService unidadAdscripcionService, ParametrosService parametrosService) {
        this.unidadAdscripcionService = unidadAdscripcionService;
        this.parametrosService = parametrosService;
    }

    /**
     * Written to only from the DataAccessException handlers of the three write endpoints.
     */
    Logger logger = LoggerFactory.getLogger(UnidadAdscripcionControler.class);


    /**
     * Answers 404 with a Mensaje naming the id when no such unit exists; otherwise answers 200
     * with the detail DTO.
     */
    @GetMapping("/detail/{idUnidadAdscripcion}")
    public ResponseEntity<DetalleUnidadAdscripcionResponseDto> getUnidadAdscripcion(@PathVariable final Integer idUnidadAdscripcion) {

        // The existence check comes first, so getUnidadAdscripcionById is reached only for an id
        // the service reports as present.
        if (!unidadAdscripcionService.existsById(idUnidadAdscripcion))
            return new ResponseEntity(new Mensaje("No existe el id "+idUnidadAdscripcion+" de unidad de adscripcion solicitado"), HttpStatus.NOT_FOUND);
        DetalleUnidadAdscripcionResponseDto unidadAdscripcionResponseDto = unidadAdscripcionService.getUnidadAdscripcionById(idUnidadAdscripcion);
        return new ResponseEntity(unidadAdscripcionResponseDto, HttpStatus.OK);
    }

    /**
     * Returns whatever list the service builds with status 200, with no filtering here; an empty
     * list is still a 200.
     */
    @GetMapping("/lista")
    public ResponseEntity<List<DetalleUnidadAdscripcionResponseDto>> getUnidadesAdscripciones() {
        List<DetalleUnidadAdscripcionResponseDto> unidadAdscripcionResponseDtos = unidadAdscripcionService.getUnidadesAdscripcion();
        return new ResponseEntity(unidadAdscripcionResponseDtos, HttpStatus.OK);
    }

    /**
     * Validation steps run in a fixed order, and each returns on its first failure, so later
     * lookups never run for a malformed request.
     */
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping("/create")
    public ResponseEntity<UnidadAdscripcionResponseDto> addUnidadAdscripcion(@RequestBody final UnidadAdscripcionRequestDto unidadAdscripcionRequestDto) {

        try {
            // StringUtils.isBlank treats null, empty and whitespace-only text as missing; a status
            // or classification of 0 is also treated as missing.
            if (StringUtils.isBlank(unidadAdscripcionRequestDto.getCdUnidad()) || StringUtils.isBlank(unidadAdscripcionRequestDto.getNombre()) ||
                    StringUtils.isBlank(unidadAdscripcionRequestDto.getDescripcion()) || unidadAdscripcionRequestDto.getActivo() == (0) || unidadAdscripcionRequestDto.getTipoClasificacion() == (0)) {
                return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
            }
            // Limits are 6 characters for the code, 200 for the name and 400 for the description.
            // Status and classification must print as a single character: for example, activo 12
            // becomes "12", length 2, and is rejected, and so is -1.
            if (unidadAdscripcionRequestDto.getCdUnidad().length() > 6 || unidadAdscripcionRequestDto.getNombre().length() > 200 ||
                    unidadAdscripcionRequestDto.getDescripcion().length() > 400
                    || String.valueOf(unidadAdscripcionRequestDto.getActivo()).length() > 1 || String.valueOf(unidadAdscripcionRequestDto.getTipoClasificacion()).length() > 1) {
                return new ResponseEntity(new Mensaje("Varifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
            }

            // Codes must be unique across all units, so a code already stored rejects the request
            // with 400.
            if (unidadAdscripcionService.existsByCdUnidad(unidadAdscripcionRequestDto.getCdUnidad())) {
                return new ResponseEntity(new Mensaje("Ya se encuentra registrado el código de la Unidad de Adscripción"), HttpStatus.BAD_REQUEST);
            }

            // The name check receives the whole request DTO, so the service decides which of its
            // fields define a duplicate.
            if (unidadAdscripcionService.existsByNombre(unidadAdscripcionRequestDto)) {
                return new ResponseEntity(new Mensaje("Ya se encuentra registrado el nombre de la Unidad de Adscripción"), HttpStatus.BAD_REQUEST);
            }


           // The status is looked up as text in the ESTATUS parameter table: activo 1 is searched
           // as ("ESTATUS", "1"), and no match gives 400.
           Optional<Parametros> deEstatus = parametrosService.getByIdtablaAndValor("ESTATUS", String.valueOf(unidadAdscripcionRequestDto.getActivo()));
            if(!deEstatus.isPresent()){
                return new ResponseEntity(new Mensaje("El tipo de estatus no existe"), HttpStatus.BAD_REQUEST);
            }

            String estatus = deEstatus.get().getValor();

            // Same lookup for the classification against the TIPOCLASIFICACION table.
            Optional<Parametros> deTipoClasificacion = parametrosService.getByIdtablaAndValor("TIPOCLASIFICACION", String.valueOf(unidadAdscripcionRequestDto.getTipoClasificacion()));
            if(!deTipoClasificacion.isPresent())
                return new ResponseEntity(new Mensaje("El tipo de clasficación no existe"), HttpStatus.BAD_REQUEST);

            String tipoClasificacion = deTipoClasificacion.get().getValor();

            // Persistence happens only after every check has passed; the service builds the unit
            // from the request and returns the response DTO.
            UnidadAdscripcionResponseDto unidadAdscripcionResponseDto = unidadAdscripcionService.addUnidadAdscripcion(unidadAdscripcionRequestDto);
            return new ResponseEntity(unidadAdscripcionResponseDto, HttpStatus.OK);
        } catch (DataAccessException ex) {
            logger.error(ex.getMessage());
            // A database failure ends with HTTP 500 carrying a generic message instead of an
            // exception escaping the handler. The same pattern is used by update and delete.
            return new ResponseEntity(new Mensaje("Error interno del servidor"), HttpStatus.INTERNAL_SERVER_ERROR);
        }


    }

    /**
     * Update replaces the editable fields of an existing unit after the same required-field and
     * length checks used by create.
     */
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/update/{idUnidadAdscripcion}")
    public ResponseEntity<DetalleUnidadAdscripcionResponseDto> editUnidadAdscripcion(@RequestBody final DetalleUnidadAdscripcionRequestDto detalleUnidadAdscripcionRequestDto,
                                                                                     @PathVariable("idUnidadAdscripcion") final Integer idUnidadAdscripcion){
        try {
        // The id is checked before the body, so an unknown id gives 404 even when the body is also
        // invalid.
        if(!unidadAdscripcionService.existsById(idUnidadAdscripcion))
            return new ResponseEntity(new Mensaje("No existe el id de unidad de adscripción solicitado"), HttpStatus.NOT_FOUND);

        if (StringUtils.isBlank(detalleUnidadAdscripcionRequestDto.getCdUnidad()) || StringUtils.isBlank(detalleUnidadAdscripcionRequestDto.getNombre()) ||
                StringUtils.isBlank(detalleUnidadAdscripcionRequestDto.getDescripcion()) || detalleUnidadAdscripcionRequestDto.getActivo()==(0) ||
                detalleUnidadAdscripcionRequestDto.getTipoClasificacion()==(0)){
            return  new ResponseEntity(new Mensaje("Los campos son obligatorios"),HttpStatus.BAD_REQUEST);
        }

        // Same limits as create: code ≤ 6, name ≤ 200, description ≤ 400, and single-character
        // status and classification.
        if(detalleUnidadAdscripcionRequestDto.getCdUnidad().length() > 6 || detalleUnidadAdscripcionRequestDto.getNombre().length() > 200 ||
                detalleUnidadAdscripcionRequestDto.getDescripcion().length() > 400
                || String.valueOf(detalleUnidadAdscripcionRequestDto.getActivo()).length() > 1 || String.valueOf(detalleUnidadAdscripcionRequestDto.getTipoClasificacion()).length() > 1) {
            return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
        }

        // A taken name blocks the update only when the unit holding that name has a different id,
        // so a unit may keep its own name.
        if(unidadAdscripcionService.existsByNombre(detalleUnidadAdscripcionRequestDto) && unidadAdscripcionService.getByNombre(detalleUnidadAdscripcionRequestDto.getNombre()).get().getIdUnidadAdscripcion()!= idUnidadAdscripcion)
            return new ResponseEntity(new Mensaje("El nombre de la unidad de adscripción"+detalleUnidadAdscripcionRequestDto.getNombre()+" ya existe"),
                    HttpStatus.BAD_REQUEST);

        // Same rule for the code; the error message looks the code up again to report the id of
        // the unit that already uses it.
        if(unidadAdscripcionService.existsByCdUnidad(detalleUnidadAdscripcionRequestDto.getCdUnidad()) && unidadAdscripcionService.getByCdUnidad
                (detalleUnidadAdscripcionRequestDto.getCdUnidad()).get().getIdUnidadAdscripcion()!= idUnidadAdscripcion){
            return new ResponseEntity(new Mensaje("El código de la unidad de adscripción"+ detalleUnidadAdscripcionRequestDto.getCdUnidad()
                    +" ya existe y es id "+ unidadAdscripcionService.getByCdUnidad(detalleUnidadAdscripcionRequestDto.getCdUnidad()).get().getIdUnidadAdscripcion()),HttpStatus.BAD_REQUEST);
        }


        // The entity is loaded and changed in place, so fields not set below keep their stored
        // values.
        UnidadAdscripcion unidadAdscripcion = unidadAdscripcionService.getOne(idUnidadAdscripcion).get();
        unidadAdscripcion.setCdUnidad(detalleUnidadAdscripcionRequestDto.getCdUnidad());
        unidadAdscripcion.setNombre(detalleUnidadAdscripcionRequestDto.getNombre());
        unidadAdscripcion.setDescripcion(detalleUnidadAdscripcionRequestDto.getDescripcion());
        unidadAdscripcion.setActivo(detalleUnidadAdscripcionRequestDto.getActivo());
        unidadAdscripcion.setTipoClasificacion(detalleUnidadAdscripcionRequestDto.getTipoClasificacion());
        // The modification date is set on the server; the stored user and registration date are kept.
        unidadAdscripcion.setFechaModificacion(new Date());

        // The response carries only a confirmation Mensaje, not the updated unit.
        unidadAdscripcionService.save(unidadAdscripcion);
            return new ResponseEntity(new Mensaje("Unidad actualizada"),HttpStatus.OK);
        } catch (DataAccessException ex) {
            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje("Error interno del servidor"), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
    /**
     * This endpoint does not remove the row: it is a PUT that flips the unit's status and saves
     * it.
     */
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/delete/{idUnidadAdscripcion}")
   public ResponseEntity<?> deleteUnidadAdscripcion(UnidadAdscripcionRequestDto unidadAdscripcionRequestDto, @PathVariable("idUnidadAdscripcion") final Integer idUnidadAdscripcion) {

        try{

        // An unknown id gives 404 and nothing is saved.
        if (!unidadAdscripcionService.existsById(idUnidadAdscripcion))
            return new ResponseEntity(new Mensaje("No existe el id de la unidad de adscripción solicitada"), HttpStatus.NOT_FOUND);

            UnidadAdscripcion unidadAdscripcion = unidadAdscripcionService.getOne(idUnidadAdscripcion).get();
            // Toggles the status: 1 becomes 2, anything else becomes 1
            int valor;
            // Worked cases: stored 1 is saved as 2; stored 2 is saved as 1; a stored 0 or any
            // other value is also saved as 1.
            if(unidadAdscripcion.getActivo()==1) {
                valor = 2;
            }else valor = 1;

            // Besides the status and modification date, these setters write back the values just
            // read, so the other fields are saved unchanged.
            unidadAdscripcion.setNombre(unidadAdscripcion.getNombre());
            unidadAdscripcion.setCdUnidad(unidadAdscripcion.getCdUnidad());
            unidadAdscripcion.setTipoClasificacion(unidadAdscripcion.getTipoClasificacion());
            unidadAdscripcion.setActivo(valor);
            unidadAdscripcion.setDescripcion(unidadAdscripcion.getDescripcion());
            // As on update, the modification date is set on the server.
            unidadAdscripcion.setFechaModificacion(new Date());
            unidadAdscripcion.setFechaRegistro(unidadAdscripcion.getFechaRegistro());
            unidadAdscripcion.setUsuario(unidadAdscripcion.getUsuario());
            // A single save persists the new status and modification date together.
            unidadAdscripcionService.save(unidadAdscripcion);

        return new ResponseEntity(new Mensaje("Estatus de la Unidad de adscripción actualizada"), HttpStatus.OK);
    } catch (DataAccessException ex) {
        logger.error(ex.getMessage());
        return new ResponseEntity(new Mensaje("Error interno del servidor"), HttpStatus.INTERNAL_SERVER_ERROR);
    }
    }

}
