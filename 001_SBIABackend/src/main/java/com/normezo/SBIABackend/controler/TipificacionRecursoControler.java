/*
 * Serves REST endpoints under /tipificacionrecurso that list, read, create, update and toggle the
 * status of TipificacionRecurso records, passing every lookup and save to
 * TificacionRecursoService. Reads carry no @PreAuthorize here. Create, update and delete require
 * ROLE_ADMIN and run inside a try that turns any exception into a 500 carrying its message.
 * Handlers that target one record call existsById or existsByNombre before fetching, so a missing
 * record gets 404 with a Mensaje body before any fetch runs. Writes go through
 * addTipificacionRecurso or editTipoRecurso, and a null result from either is reported as 400.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.TipificacionRecursoDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleTipificacionRecursoResponseDto;
import com.normezo.SBIABackend.entity.TipificacionRecurso;
import com.normezo.SBIABackend.service.TificacionRecursoService;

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

@RestController
@RequestMapping("/tipificacionrecurso")
@CrossOrigin(origins = "*")
public class TipificacionRecursoControler {

    @Autowired
    TificacionRecursoService tipificacionRecursoService;

    Logger logger = LoggerFactory.getLogger(TipificacionRecursoControler.class);

    /**
     * Set once when this controller instance is built, so it holds that moment rather than the
     * time of any request.
     */
    Date fechaActual = new Date();

    @GetMapping(path = "/lista")
    public ResponseEntity<List<DetalleTipificacionRecursoResponseDto>> list(){
        // The service returns response DTOs, not entities, and the list is sent with 200 whatever
        // it holds, including an empty list.
        List<DetalleTipificacionRecursoResponseDto> list = tipificacionRecursoService.getTipificacionRecursos();
        return new ResponseEntity<List<DetalleTipificacionRecursoResponseDto>>(list, HttpStatus.OK);
    }

    @GetMapping(path = "/detail/{id_tiporecurso}")
    public ResponseEntity<TipificacionRecurso> getById(@PathVariable("id_tiporecurso") Integer id_tiporecurso) {
        // An unknown id gets 404 with a Mensaje body here, so getTipificacionRecursoById is only
        // reached for ids the service reported as present.
        if (!tipificacionRecursoService.existsById(id_tiporecurso)) {
            logger.warn("No existe el Tipo de Recurso: id_tiporecurso: " + id_tiporecurso);
            return new ResponseEntity(
                    new Mensaje("No existe el Tipo de Recurso: id_tiporecurso: " + id_tiporecurso), HttpStatus.NOT_FOUND);
        }
        // The raw ResponseEntity lets this method send either a Mensaje or the detail DTO as the
        // body, whatever entity type the signature names.
        DetalleTipificacionRecursoResponseDto detalleTipificacionRecurso = tipificacionRecursoService.getTipificacionRecursoById(id_tiporecurso);
        return new ResponseEntity(detalleTipificacionRecurso, HttpStatus.OK);
    }

    @GetMapping(path = "/detailname/{nombre}")
    public ResponseEntity<TipificacionRecurso> getByNombre(@PathVariable("nombre") String nombre) {
        // existsByNombre must succeed before getByNombre, because the Optional that getByNombre
        // returns is unwrapped with get() and not checked again.
        if (!tipificacionRecursoService.existsByNombre(nombre)) {
            logger.warn("No existe el nombre del tipo de Recurso: nombre: " + nombre);
            return new ResponseEntity(
                    new Mensaje("No existe el nombre del tipo de Recurso: nombre: " + nombre), HttpStatus.NOT_FOUND);
        }

        // Unlike getById, this sends the entity itself rather than a response DTO.
        TipificacionRecurso tipificacionRecurso = tipificacionRecursoService.getByNombre(nombre).get();
        return new ResponseEntity<TipificacionRecurso>(tipificacionRecurso, HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping(value="/create")
    public ResponseEntity<?> create(@RequestBody TipificacionRecursoDto tipificacionRecursoDto){
        try {

            // Blank covers null, empty and whitespace-only names, and testing it first keeps the
            // length() call below from meeting a null name; an activo of 0 counts as missing.
            if (StringUtils.isBlank(tipificacionRecursoDto.getNombre()) || tipificacionRecursoDto.getActivo() == 0) {
                logger.warn("Los campos son obligatorios");
                return new ResponseEntity<>(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
            }

            // Together with the check above, a name of 1 to 300 characters passes, while activo 0
            // and any value above 1 are refused; for example, activo 2 gets this 400 and activo 1
            // goes on.
            if (tipificacionRecursoDto.getNombre().length() > 300 || tipificacionRecursoDto.getActivo() > 1) {
                logger.warn("Verifique la longitud de los campos");
                return new ResponseEntity<>(new Mensaje("Verifique la longitud de los campos"), HttpStatus.BAD_REQUEST);
            }

            // Duplicate names are refused with 400 before anything is saved, and this path writes
            // no log line.
            if(tipificacionRecursoService.existsByNombre(tipificacionRecursoDto.getNombre())) {
                return new ResponseEntity<>(new Mensaje("El nombre del Tipo de Recurso ya existe"), HttpStatus.BAD_REQUEST);
            }

            // Usuario and both dates are copied from the request, so fechaRegistro and
            // fechaModificacion hold whatever the client sent, not the server clock.
            TipificacionRecurso tipificacionRecurso = new TipificacionRecurso(tipificacionRecursoDto.getNombre(), tipificacionRecursoDto.getActivo(),
                    tipificacionRecursoDto.getUsuario(), tipificacionRecursoDto.getFechaRegistro(), tipificacionRecursoDto.getFechaModificacion());

            TipificacionRecurso tipificacionRecurso2 = tipificacionRecursoService.addTipificacionRecurso(tipificacionRecurso);

            // A null result from the service is reported as 400, and any exception goes to the
            // catch below.
            if (tipificacionRecurso2 != null) {
                logger.warn("Tipificaci\u00f3n de Recurso creado: nombre: " + tipificacionRecursoDto.getNombre());
                return new ResponseEntity<>(new Mensaje("Tipificaci\u00f3n de Recurso creado"), HttpStatus.OK);
            } else {
                logger.warn("Error tipo de Recurso no pudo ser creado: nombre: " + tipificacionRecursoDto.getNombre());
                return new ResponseEntity<>(new Mensaje("Error tipo de Recurso no pudo ser creado: nombre: " + tipificacionRecursoDto.getNombre()), HttpStatus.BAD_REQUEST);
            }
        }catch (Exception ex){
            // Any exception from the steps above lands here, and the client gets its message with
            // status 500.
            logger.error(ex.getMessage());
            return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping(value = "/update/{id_tiporecurso}")
    public ResponseEntity<?> update(@PathVariable("id_tiporecurso") Integer id_tiporecurso, @RequestBody TipificacionRecursoDto tipificacionRecursoDto){

        try {

            // Existence is checked before the fields, so an unknown id gets 404 even when the body
            // is also invalid.
            if (!tipificacionRecursoService.existsById(id_tiporecurso)) {
                logger.warn("No existe el Tipo de Recurso id: " + id_tiporecurso);
                return new ResponseEntity<>(new Mensaje("No existe el Tipo de Recurso id: " + id_tiporecurso), HttpStatus.NOT_FOUND);
            }

            // The same required-field rule as create: a blank name or activo 0 gets 400.
            if (StringUtils.isBlank(tipificacionRecursoDto.getNombre()) || tipificacionRecursoDto.getActivo() == 0) {
                logger.warn("Los campos son obligatorios");
                return new ResponseEntity<>(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
            }

            // The name is refused when it exists and the record holding it has an id other than
            // the path id; for example, updating id 5 with the name id 5 already has passes, while
            // giving id 7 that name returns 400.
            if (tipificacionRecursoService.existsByNombre(tipificacionRecursoDto.getNombre()) && tipificacionRecursoService.getByNombre(tipificacionRecursoDto.getNombre()).get().getId_tiporecurso() != id_tiporecurso) {
                logger.warn("El nombre " + tipificacionRecursoDto.getNombre() + "del Tipo de Recurso ya existe");
                return new ResponseEntity<>(new Mensaje("El nombre " + tipificacionRecursoDto.getNombre() + "del Tipo de Recurso ya existe"), HttpStatus.BAD_REQUEST);
            }

            // Every field but fechaRegistro, which is kept, is overwritten from the request, so the
            // client must send back any values it wants kept.
            TipificacionRecurso tipificacionRecurso = tipificacionRecursoService.getTipificacionRecurso(id_tiporecurso);
            tipificacionRecurso.setNombre(tipificacionRecursoDto.getNombre());
            tipificacionRecurso.setActivo(tipificacionRecursoDto.getActivo());
            tipificacionRecurso.setUsuario(tipificacionRecursoDto.getUsuario());
            // Here the modification date comes from the request, whereas delete stamps the server
            // time.
            tipificacionRecurso.setFechaModificacion(tipificacionRecursoDto.getFechaModificacion());

            // editTipoRecurso receives both the path id and the loaded entity carrying the new
            // values, and a null return is reported as 400.
            TipificacionRecurso tipificacionRecurso2 = tipificacionRecursoService.editTipoRecurso(id_tiporecurso, tipificacionRecurso);
            if (tipificacionRecurso2 != null) {
                logger.warn("Tipo de Recurso actualizado: nombre: " + tipificacionRecursoDto.getNombre());
                return new ResponseEntity<>(new Mensaje("Tipo de Recurso actualizado: nombre: " + tipificacionRecursoDto.getNombre()), HttpStatus.OK);
            } else {
                logger.warn("Error tipo de Recurso no pudo ser actualizado: nombre: " + tipificacionRecursoDto.getNombre());
                return new ResponseEntity<>(new Mensaje("Error tipo de Recurso no pudo ser actualizado: nombre: " + tipificacionRecursoDto.getNombre()), HttpStatus.BAD_REQUEST);
            }
        }catch (Exception ex){
            logger.error(ex.getMessage());
            return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    // Alterna el estatus activo (1) / inactivo (2) del tipo de recurso
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/delete/{id_tiporecurso}")
    public ResponseEntity<?> delete(@PathVariable("id_tiporecurso") Integer id_tiporecurso, @RequestBody TipificacionRecurso tipificacionRecurso){
        try {
            // An unknown id gets 404 before the record is loaded.
            if (!tipificacionRecursoService.existsById(id_tiporecurso)) {
                logger.warn("No existe el id del tipo de recurso solicitado id: "+id_tiporecurso);
                return new ResponseEntity<>(new Mensaje("No existe el id del tipo de recurso solicitado id: "+id_tiporecurso), HttpStatus.NOT_FOUND);
            }

            TipificacionRecurso tipificacionRecurso2 = tipificacionRecursoService.getTipificacionRecurso(id_tiporecurso);
            // Only a stored 1 becomes 2; a 2 or any other value, including 0, becomes 1, so two
            // calls on a record at 1 leave it at 1 again.
            int valor = (tipificacionRecurso2.getActivo() == 1) ? 2 : 1;

            tipificacionRecurso2.setActivo(valor);
            // The modification date is the server's current time, not a value from the client.
            tipificacionRecurso2.setFechaModificacion(new Date());

            // The whole loaded record is saved back, so only activo and fechaModificacion differ
            // from what was stored.
            TipificacionRecurso actualizado = tipificacionRecursoService.editTipoRecurso(id_tiporecurso, tipificacionRecurso2);

            if (actualizado != null) {
                logger.warn("Estatus del Tipo de Recurso actualizado");
                return new ResponseEntity<>(new Mensaje("Estatus del Tipo de Recurso actualizado"), HttpStatus.OK);
            } else {
                logger.warn("Error el estatus del tipo de Recurso no pudo ser actualizado: nombre: "+tipificacionRecurso2.getNombre());
                return new ResponseEntity<>(new Mensaje("Error el estatus del tipo de Recurso no pudo ser actualizado: nombre: "+tipificacionRecurso2.getNombre()), HttpStatus.BAD_REQUEST);
            }
        }catch (Exception ex){
            logger.error(ex.getMessage());
            return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
