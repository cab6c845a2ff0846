/*
 * Exposes HTTP endpoints under /lineaoperaciones to create, view, list, toggle the active state
 * of, and update operation lines, delegating all lookups and persistence to the injected service.
 * Each handler first validates input and checks that records exist through that service, then
 * either calls it and returns the resulting DTO, or returns a Mensaje body with an error status.
 * The create, toggle and update endpoints require ROLE_ADMIN through @PreAuthorize; the three read
 * endpoints carry no such annotation here. Validation always runs before any write call, so a
 * rejected request changes nothing.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.requestDto.LineaOperacionRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleLineaOperacionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.LineaOperacionResponseDto;
import com.normezo.SBIABackend.entity.LineaOperacion;
import com.normezo.SBIABackend.service.LineaOperacionService;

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
@RestController
@RequestMapping("/lineaoperaciones")
@CrossOrigin (origins = "*")
public class LineaOperacionControler {

    // The only collaborator; it is final and assigned once in the constructor, so every handler
    // shares the same service instance.
    private final LineaOperacionService lineaOperacionService;

    //Creando instancia para imprimir los logger
    Logger logger = LoggerFactory.getLogger(LineaOperacionControler.class);

    // Spring supplies the service through constructor injection.
    @Autowired
    public LineaOperacionControler(LineaOperacionService lineaOperacionService) {
        this.lineaOperacionService = lineaOperacionService;
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping("/create")
    public ResponseEntity<LineaOperacionResponseDto> addCanal(@RequestBody final LineaOperacionRequestDto lineaOperacionRequestDto){
        try {
            // An activo value of 0 is treated the same as a missing field.
            if (StringUtils.isBlank(lineaOperacionRequestDto.getNombre()) || lineaOperacionRequestDto.getActivo()==0)
            {
                logger.warn("Los campos son obligatorios");
                return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
            }
            // The digit-count check means only single-character values pass: with 0 already
            // rejected, 1 to 9 are accepted, while 12 becomes "12" (length 2) and -1 becomes "-1"
            // (length 2), and both are rejected.
            if (lineaOperacionRequestDto.getNombre().length() > 300
                    || String.valueOf(lineaOperacionRequestDto.getActivo()).length() > 1){
                logger.warn("Verifique el tamaño del contenido de los campos");
                return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
            }
            // Name uniqueness is checked before insert, so a second line with a name the service
            // reports as existing gets 400.
            if (lineaOperacionService.existsByNombre(lineaOperacionRequestDto.getNombre())){
                logger.warn("Ya se encuentra registrado el nombre de la Línea de Operación: "+lineaOperacionRequestDto.getNombre());
                return new ResponseEntity(new Mensaje("Ya se encuentra registrado el nombre de la Línea de Operación"), HttpStatus.BAD_REQUEST);
            }

            LineaOperacionResponseDto lineaOperacionResponseDto = lineaOperacionService.addLineaOperacion(lineaOperacionRequestDto);
            logger.info("Línea de Operación grabada con éxito: "+lineaOperacionRequestDto.getNombre());
            return new ResponseEntity<>(lineaOperacionResponseDto, HttpStatus.OK);

        }catch (DataAccessException ex){
            logger.error(ex.getMessage());
            // Only DataAccessException is caught and returned as 500 with its message. Other
            // exceptions leave the method.
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }

    }

    @GetMapping("/detail/{id_lineaoperacion}")
    public ResponseEntity<DetalleLineaOperacionResponseDto> getLineaOperacion(@PathVariable final Integer id_lineaoperacion){
        if (!lineaOperacionService.existsById(id_lineaoperacion)){
            logger.warn("No existe el id de la línea de Operación solicitada: "+id_lineaoperacion);
            return new ResponseEntity(new Mensaje("No existe el id de la línea de Operación solicitada"), HttpStatus.NOT_FOUND);
        }
        DetalleLineaOperacionResponseDto lineaOperacionResponseDto = lineaOperacionService.getLineaOperacionById(id_lineaoperacion);
        return  new ResponseEntity<>(lineaOperacionResponseDto, HttpStatus.OK);

    }

    @GetMapping("/lista")
    public ResponseEntity<List<DetalleLineaOperacionResponseDto>> getLineaOperaciones(){
        // Returns whatever the service lists, with 200 even when the list is empty.
        List<DetalleLineaOperacionResponseDto> lineaOperacionResponseDtos = lineaOperacionService.getLineaOperaciones();
        return  new ResponseEntity<>(lineaOperacionResponseDtos, HttpStatus.OK);

    }

    @GetMapping("/listactivos")
    public ResponseEntity<List<DetalleLineaOperacionResponseDto>> getLineaOperacionesActivos(){
        // Which lines count as active is decided inside the service, not here.
        List<DetalleLineaOperacionResponseDto> lineaOperacionResponseDtos = lineaOperacionService.getLineaOperacionesActivos();
        return  new ResponseEntity<>(lineaOperacionResponseDtos, HttpStatus.OK);

    }

    //Activar o desactivar una línea de operación
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/delete/{id_lineaoperacion}")
    public ResponseEntity<LineaOperacionResponseDto> deleteLineaOperacion (@PathVariable final Integer id_lineaoperacion, LineaOperacionRequestDto lineaOperacionRequestDto){
        // Flips the state of an existing line: a stored activo of 1 becomes 2, and any other value
        // becomes 1; the request-body parameter is not read.
        try {
            if (!lineaOperacionService.existsById(id_lineaoperacion)){
                logger.warn("No existe el id de la línea de operación solicitada: "+id_lineaoperacion);
                return new ResponseEntity(new Mensaje("No existe el id de la línea de operación solicitada"), HttpStatus.NOT_FOUND);
            }

            // The entity is loaded after the existence check, so a missing id never reaches this
            // call.
            LineaOperacion linea = lineaOperacionService.getLineaOperacion(id_lineaoperacion);

            //Variable de fecha actual
            Date fechaActual = new Date();

            // Example: a stored activo of 1 gives valor 2 and a "desactivada" reply, while a
            // stored activo of 2 gives valor 1 and an "activada" reply.
            int valor;
            if (linea.getActivo()==1){
                valor=2;
            }else {
                valor=1;
            }
            linea.setNombre(linea.getNombre());
            linea.setActivo(valor);
            linea.setUsuario(linea.getUsuario());
            linea.setFechaModificacion(fechaActual);
            linea.setFechaRegistro(linea.getFechaRegistro());

            // A fresh DTO carries the current name, user and registration date plus the new state
            // and timestamp, so the service receives a complete record rather than only the
            // changed field.
            LineaOperacionRequestDto lineaOperacionRequestDto2 = new LineaOperacionRequestDto();
            lineaOperacionRequestDto2.setNombre(linea.getNombre());
            lineaOperacionRequestDto2.setActivo(valor);
            lineaOperacionRequestDto2.setUsuario(linea.getUsuario());
            lineaOperacionRequestDto2.setFechaModificacion(fechaActual);
            lineaOperacionRequestDto2.setFechaRegistro(linea.getFechaRegistro());

            // Persists the toggle through the service using the copied DTO.
            lineaOperacionService.deleteLineaOperacion(id_lineaoperacion, lineaOperacionRequestDto2);
            // This reads the value set just above, so it tests the new state: 1 means the line was
            // just activated.
            if (linea.getActivo()==1){
                logger.warn("La línea de operación con id "+id_lineaoperacion+" fue activada");
                return new ResponseEntity(new Mensaje("La línea de operación con id "+id_lineaoperacion+" fue activada" ), HttpStatus.OK);
            }else {
                logger.warn("La línea de operación con id "+id_lineaoperacion+" fue desactivada");
                return new ResponseEntity(new Mensaje("La línea de operación con id "+id_lineaoperacion+" fue desactivada" ), HttpStatus.OK);
            }


        }catch (DataAccessException ex){
            logger.error(ex.getMessage());
            // Database errors during the toggle are reported as 500 with the exception message.
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    //Actualizar Línea de Operación
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/update/{id_lineaoperacion}")
    public ResponseEntity<DetalleLineaOperacionResponseDto> editLineaOperacion(@PathVariable final Integer id_lineaoperacion, @RequestBody final LineaOperacionRequestDto lineaOperacionRequestDto){
        // The id is checked before the body, so an unknown id returns 404 even when the fields are
        // invalid; the field rules match those of create.
        try {
            if (!lineaOperacionService.existsById(id_lineaoperacion)){
                logger.warn("No existe el id de la línea de operación solicitado: "+id_lineaoperacion);
                return new ResponseEntity(new Mensaje("No existe el id de la línea de operación solicitado"), HttpStatus.NOT_FOUND);
            }
            if (StringUtils.isBlank(lineaOperacionRequestDto.getNombre()) || lineaOperacionRequestDto.getActivo()==0){
                logger.warn("Los campos son obligatorios");
                return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
            }
            if (lineaOperacionRequestDto.getNombre().length() > 300
                    || String.valueOf(lineaOperacionRequestDto.getActivo()).length() > 1 ){
                logger.warn("Verifique el tamaño del contenido de los campos");
                return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
            }

            // A name clash only counts when another id holds the name. If "X" belongs to id 5,
            // updating id 5 with "X" passes, while updating id 7 with "X" returns 400. The .get()
            // relies on existsByNombre having just reported a match.
            if (lineaOperacionService.existsByNombre(lineaOperacionRequestDto.getNombre())
                    && lineaOperacionService.getByNombre(lineaOperacionRequestDto.getNombre()).get().getId_lineaoperacion()!= id_lineaoperacion.intValue()){
                logger.warn("El nombre de la línea de operación ya existe "+lineaOperacionRequestDto.getNombre());
                return new ResponseEntity(new Mensaje("El nombre de la línea de operación ya existe: "+lineaOperacionRequestDto.getNombre()), HttpStatus.BAD_REQUEST);
            }

            LineaOperacionRequestDto lineaOperacionRequestDto2 = new LineaOperacionRequestDto();
            lineaOperacionRequestDto2.setNombre(lineaOperacionRequestDto.getNombre());
            lineaOperacionRequestDto2.setActivo(lineaOperacionRequestDto.getActivo());
            lineaOperacionRequestDto2.setUsuario(lineaOperacionRequestDto.getUsuario());
            lineaOperacionRequestDto2.setFechaModificacion(lineaOperacionRequestDto.getFechaModificacion());
            // The registration date is taken from the stored record, not from the request, so an
            // update keeps the original creation date; the modification date comes from the
            // request body as sent.
            lineaOperacionRequestDto2.setFechaRegistro(lineaOperacionService.getLineaOperacion(id_lineaoperacion).getFechaRegistro());

            lineaOperacionService.editLineaOperacion(id_lineaoperacion, lineaOperacionRequestDto2);
            // The line is read back after the edit so the response reflects what the service
            // stored.
            DetalleLineaOperacionResponseDto detalleLineaOperacionResponseDto = lineaOperacionService.getLineaOperacionById(id_lineaoperacion);

            logger.info("La línea de operación fue actualizado "+lineaOperacionRequestDto.getNombre());
            return new ResponseEntity<>(detalleLineaOperacionResponseDto, HttpStatus.OK);

        }catch (DataAccessException ex){
            logger.error(ex.getMessage());
            // Database errors during the update are reported as 500 with the exception message.
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }



}
