/*
 * Serves REST endpoints under /tipoinsumo that list, read, create, update and toggle the status of
 * TipoInsumo records through TipoInsumoService. Reads carry no @PreAuthorize here. Create, update
 * and delete require ROLE_ADMIN and turn any exception into a 500 carrying its message. Every
 * write, including update and the status toggle, is saved with addTipoInsumo. Handlers that target
 * one id check existsById first so an unknown id gets 404, and update and delete load the stored
 * entity, change some fields and save it back.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.TipoInsumoDto;
import com.normezo.SBIABackend.dto.requestDto.DetalleTipoInsumoRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleTipoInsumoResponseDto;
import com.normezo.SBIABackend.entity.TipoInsumo;
import com.normezo.SBIABackend.service.TipoInsumoService;

import java.util.Date;
import java.util.List;
import java.util.Objects;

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
@RequestMapping("/tipoinsumo")
@CrossOrigin(origins = "*")
public class TipoInsumoControler {

    @Autowired
    TipoInsumoService tipoInsumoService;

    Logger logger = LoggerFactory.getLogger(TipoInsumoControler.class);

    /**
     * Set once when this controller instance is built, so it holds that moment rather than the
     * time of any request.
     */
    Date fechaActual = new Date();

    @GetMapping(path = "/lista")
    public ResponseEntity<List<TipoInsumo>> list() {
        // The service yields response DTOs although the signature names the entity, and the raw
        // constructor sends that list with 200.
        List<DetalleTipoInsumoResponseDto> list = tipoInsumoService.getTipoInsumos();
        return new ResponseEntity(list, HttpStatus.OK);
    }

    @GetMapping(path = "/detail/{id_tipoinsumo}")
    public ResponseEntity<DetalleTipoInsumoResponseDto> getById(@PathVariable("id_tipoinsumo") Integer id_tipoinsumo) {
        // An unknown id returns 404 with a fixed message that, unlike the log line, leaves out the
        // id.
        if (!tipoInsumoService.existsById(id_tipoinsumo)) {
            logger.warn("No existe el Tipo de Insumo: id_tipoinsumo: " + id_tipoinsumo);
            return new ResponseEntity(
                    new Mensaje("No existe el Tipo de Insumo"), HttpStatus.NOT_FOUND);
        }
        DetalleTipoInsumoResponseDto detalleTipoInsumo = tipoInsumoService.getTipoInsumoById(id_tipoinsumo);
        return new ResponseEntity<DetalleTipoInsumoResponseDto>(detalleTipoInsumo, HttpStatus.OK);
    }

    @GetMapping(path = "/detailname/{nombre}")
    public ResponseEntity<TipoInsumo> getByNombre(@PathVariable("nombre") String nombre) {
        // existsByNombre must succeed before getByNombre, because the Optional that getByNombre
        // returns is unwrapped with get() and not checked again; this endpoint returns the entity
        // itself.
        if (!tipoInsumoService.existsByNombre(nombre)) {
            logger.warn("No existe el Tipo de Insumo " + nombre + " solicitado ");
            return new ResponseEntity(new Mensaje("No existe el Tipo de Insumo " + nombre + " solicitado "), HttpStatus.NOT_FOUND);
        }

        TipoInsumo tipoInsumo = tipoInsumoService.getByNombre(nombre).get();
        return new ResponseEntity<TipoInsumo>(tipoInsumo, HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping(value = "/create")
    public ResponseEntity<?> create(@RequestBody TipoInsumoDto tipoInsumoDto) {
        try {

            // Blank covers null, empty and whitespace-only names and runs first, so the length()
            // call below never meets a null name; activo 0 counts as missing.
            if (StringUtils.isBlank(tipoInsumoDto.getNombre()) || tipoInsumoDto.getActivo() == 0) {
                logger.warn("Los campos son obligatorios");
                return new ResponseEntity<>(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
            }

            // The name limit here is 200 characters, and with the check above activo 0 and any
            // value above 1 are refused, so activo 2 gets this 400 and activo 1 goes on.
            if (tipoInsumoDto.getNombre().length() > 200 || tipoInsumoDto.getActivo() > 1) {
                logger.warn("Verifique la longitud de los campos");
                return new ResponseEntity<>(new Mensaje("Verifique la longitud de los campos"), HttpStatus.BAD_REQUEST);
            }

            // Duplicate names are refused before saving, and this path writes no log line.
            if (tipoInsumoService.existsByNombre(tipoInsumoDto.getNombre())) {
                return new ResponseEntity<>(new Mensaje("El nombre del Tipo de Insumo" + tipoInsumoDto.getNombre() + " ya existe"), HttpStatus.BAD_REQUEST);
            }

            // Fields are copied one by one from the request, both dates included, so on create
            // fechaRegistro and fechaModificacion come from the client.
            TipoInsumo tipoInsumo = new TipoInsumo();
            tipoInsumo.setNombre(tipoInsumoDto.getNombre());
            tipoInsumo.setActivo(tipoInsumoDto.getActivo());
            tipoInsumo.setUsuario(tipoInsumoDto.getUsuario());
            tipoInsumo.setFechaModificacion(tipoInsumoDto.getFechaModificacion());
            tipoInsumo.setFechaRegistro(tipoInsumoDto.getFechaRegistro());

            // A null from addTipoInsumo is reported as 400, and any exception goes to the catch
            // below.
            TipoInsumo tipoInsumo2 = tipoInsumoService.addTipoInsumo(tipoInsumo);

            if (tipoInsumo2 != null) {
                logger.warn("Tipo de Insumo" + tipoInsumoDto.getNombre() + " creado");
                return new ResponseEntity<>(new Mensaje("Tipo de Insumo" + tipoInsumoDto.getNombre() + " creado"), HttpStatus.OK);
            } else {
                logger.warn("Error: Tipo de Insumo" + tipoInsumoDto.getNombre() + " no ha sido creado");
                return new ResponseEntity<>(new Mensaje("Error: Tipo de Insumo" + tipoInsumoDto.getNombre() + " no ha sido creado"), HttpStatus.BAD_REQUEST);
            }
        } catch (Exception ex) {
            // Any exception from the steps above lands here, and the client gets its message with
            // status 500.
            logger.error(ex.getMessage());
            return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping(value = "/update/{id_tipoinsumo}")
    public ResponseEntity<?> update(@RequestBody final DetalleTipoInsumoRequestDto detalleTipoInsumoRequestDto, @PathVariable("id_tipoinsumo") final Integer id_tipoinsumo) {

        try {
            // Existence is checked before validation, so an unknown id gets 404 even when the body
            // is also invalid.
            if (!tipoInsumoService.existsById(id_tipoinsumo)) {
                logger.warn("No existe el Tipo de Insumo id: " + tipoInsumoService.existsById(id_tipoinsumo));
                return new ResponseEntity<>(new Mensaje("No existe el Tipo de Insumo"), HttpStatus.NOT_FOUND);
            }

            if (StringUtils.isBlank(detalleTipoInsumoRequestDto.getNombre()) || detalleTipoInsumoRequestDto.getActivo() == 0) {
                logger.warn("Los campos son obligatorios");
                return new ResponseEntity<>(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
            }

            // Update applies the same limits as create, so activo 2 cannot be set through it;
            // among the handlers shown, only the delete toggle below sets it.
            if (detalleTipoInsumoRequestDto.getNombre().length() > 200 || detalleTipoInsumoRequestDto.getActivo() > 1) {
                logger.warn("Verifique la longitud de los campos");
                return new ResponseEntity<>(new Mensaje("Verifique la longitud de los campos"), HttpStatus.BAD_REQUEST);
            }

            // Objects.equals compares the ids by value, so a record may keep its own name:
            // updating id 5 with the name id 5 already has passes, while giving id 7 that name
            // returns 400.
            if (tipoInsumoService.existsByNombre(detalleTipoInsumoRequestDto.getNombre()) && !Objects.equals(tipoInsumoService.getByNombre(detalleTipoInsumoRequestDto.getNombre()).get().getId_tipoinsumo(), id_tipoinsumo)) {
                logger.warn("No existe el Tipo de Insumo id: " + tipoInsumoService.existsById(id_tipoinsumo));
                return new ResponseEntity<>(new Mensaje("El nombre del Tipo de Insumo ya existe"), HttpStatus.BAD_REQUEST);
            }

            if (StringUtils.isBlank(detalleTipoInsumoRequestDto.getNombre())) {
                logger.warn("No existe el Tipo de Insumo id: " + tipoInsumoService.existsById(id_tipoinsumo));
                return new ResponseEntity<>(new Mensaje("El nombre del Tipo de Insumo es obligatorio"), HttpStatus.BAD_REQUEST);
            }

            // Loads the stored record and overwrites nombre, activo and usuario from the request;
            // fechaRegistro is kept and fechaModificacion is the server time. It is then saved
            // through addTipoInsumo, the same call create uses.
            TipoInsumo tipoInsumo = tipoInsumoService.getTipoInsumo(id_tipoinsumo);
            tipoInsumo.setNombre(detalleTipoInsumoRequestDto.getNombre());
            tipoInsumo.setActivo(detalleTipoInsumoRequestDto.getActivo());
            tipoInsumo.setUsuario(detalleTipoInsumoRequestDto.getUsuario());
            tipoInsumo.setFechaModificacion(new Date());

            TipoInsumo tipoInsumo2 = tipoInsumoService.addTipoInsumo(tipoInsumo);

            // Success is judged only by a non-null entity coming back from the service.
            if (tipoInsumo2 != null) {
                logger.warn("Tipo de Insumo" + detalleTipoInsumoRequestDto.getNombre() + " actualizado");
                return new ResponseEntity<>(new Mensaje("Tipo de Insumo" + detalleTipoInsumoRequestDto.getNombre() + " actualizado"), HttpStatus.OK);
            } else {
                logger.warn("Error: Tipo de Insumo" + detalleTipoInsumoRequestDto.getNombre() + " no ha sido actualizado");
                return new ResponseEntity<>(new Mensaje("Error: Tipo de Insumo" + detalleTipoInsumoRequestDto.getNombre() + " no ha sido actualizado"), HttpStatus.BAD_REQUEST);
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    // Alterna el estatus activo (1) / inactivo (2) del tipo de insumo
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping(value = "/delete/{id_tipoinsumo}")
    public ResponseEntity<?> delete(@RequestBody final TipoInsumoDto tipoInsumoDto, @PathVariable("id_tipoinsumo") final Integer id_tipoinsumo) {
        try {
            if (!tipoInsumoService.existsById(id_tipoinsumo)) {
                logger.warn("No existe el id del tipo de insumo solicitado id: " + id_tipoinsumo);
                return new ResponseEntity<>(new Mensaje("No existe el id del tipo de insumo solicitado id: " + id_tipoinsumo), HttpStatus.NOT_FOUND);
            }

            TipoInsumo tipoInsumo = tipoInsumoService.getTipoInsumo(id_tipoinsumo);
            // Only a stored 1 becomes 2; a 2 or any other value becomes 1, so two calls on a
            // record at 1 leave it at 1 again.
            int valor = (tipoInsumo.getActivo() == 1) ? 2 : 1;

            tipoInsumo.setActivo(valor);
            // Stamped with the server time, as in update.
            tipoInsumo.setFechaModificacion(new Date());

            // The returned entity is not checked, so the response is 200 whenever this call does
            // not throw, and a failure surfaces only through the catch.
            tipoInsumoService.addTipoInsumo(tipoInsumo);

            logger.warn("Estatus del Tipo de Insumo actualizado");
            return new ResponseEntity<>(new Mensaje("Estatus del Tipo de Insumo actualizado"), HttpStatus.OK);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
