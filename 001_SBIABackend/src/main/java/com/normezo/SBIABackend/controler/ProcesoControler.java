/*
 * Exposes REST endpoints under /procesos to create, read, list, count, edit and toggle the active
 * flag of process records, with database access delegated to ProcesoService and the operating-line
 * lookup to LineaOperacionService. Create and edit run the same two validation passes (required
 * fields, then size limits) before any uniqueness query, and return a Mensaje with 400 on the
 * first failure. Read endpoints first call existsById and answer 404 with a Mensaje when the id is
 * absent. Write endpoints require ROLE_ADMIN and turn DataAccessException into a 500 response.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.requestDto.DetalleProcesoRequestDto;
import com.normezo.SBIABackend.dto.requestDto.ProcesoRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleProcesoResponseDto;
import com.normezo.SBIABackend.dto.responseDto.LineaOperacionResponseDto;
import com.normezo.SBIABackend.entity.LineaOperacion;
import com.normezo.SBIABackend.entity.Proceso;
import com.normezo.SBIABackend.service.LineaOperacionService;
import com.normezo.SBIABackend.service.ProcesoService;

import java.util.Date;
import java.util.List;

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
 * Cross-origin requests are accepted from any origin for every endpoint in this controller.
 */
@CrossOrigin(origins = {"*"})
@RestController
@RequestMapping("/procesos")
public class ProcesoControler {

    // Filled both by field injection and by the constructor below, so both paths end with the same
    // service bean.
    @Autowired
    ProcesoService procesoService;

    // Only field injection sets this; the constructor does not take it, so a manually built
    // instance would leave it null when addProceso looks up the line.
    @Autowired
    LineaOperacionService lineaOperacionService;

    @Autowired
    public ProcesoControler(ProcesoService procesoService){
        this.procesoService=procesoService;
    }

    Logger logger = LoggerFactory.getLogger(ProcesoControler.class);

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping("/create")
    public ResponseEntity<?> addProceso(@RequestBody final ProcesoRequestDto procesoRequestDto){
        try {
            // A numeric field equal to 0 counts as missing here, so 0 can never be stored for
            // remote flag, type, active flag or line id through this endpoint.
            if(StringUtils.isBlank(procesoRequestDto.getIdProceso()) ||
                StringUtils.isBlank(procesoRequestDto.getNombre()) ||
                StringUtils.isBlank(procesoRequestDto.getDescripcion()) ||
                procesoRequestDto.getProcesoRemoto() == 0 ||
                procesoRequestDto.getTipoProceso() == 0 ||
                procesoRequestDto.getActivo()==0 ||
                procesoRequestDto.getIdLineaoperacion() ==0 ||
                    procesoRequestDto.getCanales().isEmpty()
            ) return new ResponseEntity<>(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);

            // String.valueOf(...).length() > 1 limits the three flags to one character: with zero
            // already rejected, only 1 to 9 pass, e.g. activo 12 gives "12" (length 2) and -1
            // gives "-1" (length 2), both rejected. The line id may have up to ten characters,
            // sign included.
            if(procesoRequestDto.getIdProceso().length() > 8 ||
                    procesoRequestDto.getNombre().length() > 200 ||
                    procesoRequestDto.getDescripcion().length()>400 ||
                    String.valueOf(procesoRequestDto.getActivo()).length() > 1 ||
                    String.valueOf(procesoRequestDto.getProcesoRemoto()).length() > 1 ||
                    String.valueOf(procesoRequestDto.getTipoProceso()).length() > 1 ||
                    String.valueOf(procesoRequestDto.getIdLineaoperacion()).length() > 10 ) return new ResponseEntity<>(new Mensaje("Varifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);

            // The code is checked before the name, so when both are already taken the client only
            // sees the code message.
            if (procesoService.existsByidProceso(procesoRequestDto.getIdProceso())) {
                return new ResponseEntity<>(new Mensaje("Ya se encuentra registrado el código del proceso"), HttpStatus.BAD_REQUEST);
            }

            if (procesoService.existsByNombre(procesoRequestDto.getNombre())) {
                return new ResponseEntity<>(new Mensaje("Ya se encuentra registrado el nombre del proceso"), HttpStatus.BAD_REQUEST);
            }

            final Proceso proceso = new Proceso();
            proceso.setIdProceso(procesoRequestDto.getIdProceso());
            proceso.setNombre(procesoRequestDto.getNombre());
            proceso.setDescripcion(procesoRequestDto.getDescripcion());
            proceso.setProcesoRemoto(procesoRequestDto.getProcesoRemoto());
            proceso.setTipoProceso(procesoRequestDto.getTipoProceso());
            proceso.setActivo(procesoRequestDto.getActivo());
            // User and both dates are copied from the request body as sent; nothing here fills
            // them from the server clock or the security context.
            proceso.setUsuario(procesoRequestDto.getUsuario());
            proceso.setFechaRegistro(procesoRequestDto.getFechaRegistro());
            proceso.setFechaModificacion(procesoRequestDto.getFechaModificacion());
            proceso.setCanales(procesoRequestDto.getCanales());

            LineaOperacion linea = new LineaOperacion();
            // The line is looked up by the id from the body and attached as an entity, so the
            // stored process references the operating line rather than holding a copy of its id.
            linea = lineaOperacionService.getLineaOperacion(procesoRequestDto.getIdLineaoperacion());
            proceso.setLineaOperacion(linea);

            procesoService.save(proceso);
            return new ResponseEntity<>(new Mensaje("El proceso fue creado exitosamente"), HttpStatus.OK);

        } catch (DataAccessException ex) {
            logger.error(ex.getMessage());
            // Database errors reach the client as 500 with the exception message as the body.
            return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    //DATOS DEL PROCESO
    @GetMapping("/detail/{id_procesamiento}")
    public ResponseEntity<DetalleProcesoResponseDto> getProceso(@PathVariable final Integer id_procesamiento) {

        // The declared body type is the DTO, but the raw ResponseEntity lets a Mensaje be returned
        // as the 404 body.
        if (!procesoService.existsById(id_procesamiento)) {
            return new ResponseEntity(new Mensaje("No existe el id del proceso solicitado"), HttpStatus.NOT_FOUND);
        } else {
            final DetalleProcesoResponseDto detalleProcesoResponseDto = procesoService.getProcesoById(id_procesamiento);
            return new ResponseEntity<>(detalleProcesoResponseDto, HttpStatus.OK);
        }
    }

    //OBTENER DATOS DE LA LINEA OPERACION
    @GetMapping("/obtenerLinea/{id_procesamiento}")
    public ResponseEntity<LineaOperacionResponseDto> getLineaOperacion(@PathVariable final Integer id_procesamiento) {

        // Same existence guard as the detail endpoint; the line data is then read through the
        // process, not by a line id.
        if (!procesoService.existsById(id_procesamiento)) {
            return new ResponseEntity(new Mensaje("No existe el id del proceso solicitado"), HttpStatus.NOT_FOUND);
        } else {
            final LineaOperacionResponseDto lineaOperacionResponseDto= procesoService.getLineaOperacionProcesoById(id_procesamiento);
            return new ResponseEntity<>(lineaOperacionResponseDto, HttpStatus.OK);
        }
    }

    //LISTA DE PROCESOS
    @GetMapping("/lista")
    public ResponseEntity<List<DetalleProcesoResponseDto>>  getProcesos(){
        // Returned as given by the service with 200, including when the list is empty.
        final List<DetalleProcesoResponseDto> detalleProcesoResponseDtos = procesoService.getProcesos();
        return new ResponseEntity<>(detalleProcesoResponseDtos, HttpStatus.OK);
    }

    @GetMapping("/cantidadProceso")
    public ResponseEntity<?> countProcesos(){
        // The count is sent as a bare JSON number rather than wrapped in a Mensaje.
        long cantidadProcesos = procesoService.countProceso();
        return new ResponseEntity<>(cantidadProcesos, HttpStatus.OK);
    }

    //ACTIVAR O DESACTIVAR PROCESO
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/delete/{id_procesamiento}")
    public ResponseEntity<?> deleteProceso(DetalleProcesoRequestDto detalleProcesoRequestDto,
                                           @PathVariable final Integer id_procesamiento) {
        try {
            if (!procesoService.existsById(id_procesamiento)) {
                return new ResponseEntity<>(new Mensaje("No existe el id del procesamiento solicitado"), HttpStatus.NOT_FOUND);
            } else {

                // Toggling works on the stored entity, so only activo and fechaModificacion change
                // and the other fields keep their stored values.
                Proceso proceso = procesoService.getProceso(id_procesamiento);

                int valor = 0;
                // Value 1 becomes 2 and any other value becomes 1, e.g. stored 2 gives 1
                // (activated) and stored 1 gives 2 (deactivated); an unexpected stored value such
                // as 3 is treated as inactive and becomes 1.
                if (proceso.getActivo()==1) valor = 2;
                else valor =1;

                proceso.setActivo(valor);

                proceso.setUsuario(proceso.getUsuario());
                // The modification date comes from the server clock here, unlike create and edit,
                // where it is taken from the request.
                proceso.setFechaModificacion(new Date());

                procesoService.save(proceso);

                // The message is chosen from the value just saved, so it reports the new state
                // rather than the previous one.
                if (proceso.getActivo()==1) {
                    return new ResponseEntity<>(new Mensaje("El proceso con id " + id_procesamiento + " fue activado"), HttpStatus.OK);
                } else {
                    return new ResponseEntity<>(new Mensaje("El proceso con id " + id_procesamiento + " fue desactivado"), HttpStatus.OK);
                }
            }

        } catch (DataAccessException ex) {
            logger.error(ex.getMessage());
            // Same 500 mapping as on create for database errors.
            return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    //EDITAR PROCESO
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/update/{id_procesamiento}")
    public ResponseEntity<DetalleProcesoResponseDto> editProceso(@RequestBody final DetalleProcesoRequestDto detalleProcesoRequestDto,
                                                                 @PathVariable("id_procesamiento") final Integer id_procesamiento) {
        try {
            if (!procesoService.existsById(id_procesamiento)) {
                return new ResponseEntity(new Mensaje("No existe el id del proceso solicitado"), HttpStatus.NOT_FOUND);
            } else {
                // Same required-field rule as on create, so zero in any numeric field is rejected
                // as missing.
                if (StringUtils.isBlank(detalleProcesoRequestDto.getIdProceso()) || StringUtils.isBlank(detalleProcesoRequestDto.getNombre()) ||
                StringUtils.isBlank(detalleProcesoRequestDto.getDescripcion()) || detalleProcesoRequestDto.getActivo()==0 ||
                detalleProcesoRequestDto.getProcesoRemoto() ==0 || detalleProcesoRequestDto.getTipoProceso() == 0 ||
                detalleProcesoRequestDto.getIdLineaoperacion() ==0 || detalleProcesoRequestDto.getCanales().isEmpty()
                )return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);

                if(detalleProcesoRequestDto.getIdProceso().length()>8 || detalleProcesoRequestDto.getNombre().length() > 200 ||
                detalleProcesoRequestDto.getDescripcion().length() > 400 || String.valueOf(detalleProcesoRequestDto.getActivo()).length() > 1 ||
                String.valueOf(detalleProcesoRequestDto.getProcesoRemoto()).length() > 1 || String.valueOf(detalleProcesoRequestDto.getTipoProceso()).length() >1 ||
                String.valueOf(detalleProcesoRequestDto.getIdLineaoperacion()).length() >10)return new ResponseEntity((new Mensaje("Verifique el tamaño del contenido de los campos")), HttpStatus.BAD_REQUEST);

                // A taken name is only rejected when the record holding it has a different id from
                // the path one, so an edit can keep its own name; e.g. editing id 5 with a name
                // stored on id 5 passes, and with a name stored on id 7 fails.
                if(procesoService.existsByNombre(detalleProcesoRequestDto.getNombre()) && procesoService
                        .getByNombre(detalleProcesoRequestDto.getNombre()).get().getId_procesamiento() != id_procesamiento){
                    return new ResponseEntity(new Mensaje("El nombre del proceso ya existe"), HttpStatus.BAD_REQUEST);
                }

                // Same self-exclusion as for the name, applied to the process code; here the name
                // is checked before the code, the reverse of create.
                if(procesoService.existsByidProceso(detalleProcesoRequestDto.getIdProceso()) && procesoService
                        .getByidProceso(detalleProcesoRequestDto.getIdProceso()).get().getId_procesamiento() != id_procesamiento){
                    return new ResponseEntity(new Mensaje("El código del Proceso ya existe"), HttpStatus.BAD_REQUEST);
                }

                // A fresh DTO is built so that the registration date can be replaced by the stored
                // one while the other fields come from the request.
                final DetalleProcesoRequestDto detalleProcesoRequestDto2 = new DetalleProcesoRequestDto();
                // The id inside this DTO comes from the request body; the record that gets updated
                // is chosen by the path id passed to editProceso.
                detalleProcesoRequestDto2.setId_procesamiento(detalleProcesoRequestDto.getId_procesamiento());
                detalleProcesoRequestDto2.setIdProceso(detalleProcesoRequestDto.getIdProceso());
                detalleProcesoRequestDto2.setNombre(detalleProcesoRequestDto.getNombre());
                detalleProcesoRequestDto2.setDescripcion(detalleProcesoRequestDto.getDescripcion());
                detalleProcesoRequestDto2.setActivo(detalleProcesoRequestDto.getActivo());
                detalleProcesoRequestDto2.setProcesoRemoto(detalleProcesoRequestDto.getProcesoRemoto());
                detalleProcesoRequestDto2.setTipoProceso(detalleProcesoRequestDto.getTipoProceso());
                detalleProcesoRequestDto2.setIdLineaoperacion(detalleProcesoRequestDto.getIdLineaoperacion());
                detalleProcesoRequestDto2.setUsuario(detalleProcesoRequestDto.getUsuario());
                detalleProcesoRequestDto2.setFechaModificacion(detalleProcesoRequestDto.getFechaModificacion());
                // Reading fechaRegistro from the stored process means a client cannot change the
                // registration date through this endpoint.
                detalleProcesoRequestDto2.setFechaRegistro(procesoService.getProceso(id_procesamiento).getFechaRegistro());
                detalleProcesoRequestDto2.setCanales(detalleProcesoRequestDto.getCanales());

                procesoService.editProceso(id_procesamiento,detalleProcesoRequestDto2);

                // The response is read back from the service after the update, so it shows the
                // stored state rather than echoing the request.
                final DetalleProcesoResponseDto detalleProceso = procesoService.getProcesoById(id_procesamiento);
                return new ResponseEntity<>(detalleProceso, HttpStatus.OK);
            }
        }catch (DataAccessException ex) {
            logger.error(ex.getMessage());
            // Same 500 mapping for database errors during update.
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

}
