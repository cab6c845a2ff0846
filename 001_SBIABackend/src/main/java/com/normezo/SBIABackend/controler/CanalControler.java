/*
 * Exposes REST endpoints under /canales to create, read, list, edit and toggle the active flag of
 * channels, handing storage to CanalService. Write endpoints require ROLE_ADMIN and validate in a
 * fixed order: required fields, then field lengths, then name uniqueness. The first failure
 * returns 400 with a Mensaje. Existence is checked with existsById before the entity is fetched,
 * so the later get() calls find a value. A DataAccessException becomes a 500 whose body carries
 * the exception message.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.requestDto.CanalRequestDto;
import com.normezo.SBIABackend.dto.requestDto.DetalleCanalRequestDto;
import com.normezo.SBIABackend.dto.responseDto.CanalResponseDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleCanalResponseDto;
import com.normezo.SBIABackend.entity.Canal;
import com.normezo.SBIABackend.service.CanalService;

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

@RestController
@RequestMapping("/canales")
@CrossOrigin(origins = "*")
public class CanalControler {

    private final CanalService canalService;
    /**
     * Both rejected requests and successful changes are logged at WARN level.
     */
    Logger logger = LoggerFactory.getLogger(CanalControler.class);
    /**
     * Set once when the controller is created, so it holds that instant rather than the time of
     * each request.
     */
    Date fechaActual = new Date();

    @Autowired
    public CanalControler(CanalService canalService) {
        this.canalService = canalService;
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping("/create")
    public ResponseEntity<CanalResponseDto> addCanal(@RequestBody final CanalRequestDto canalRequestDto) {

        // The blank checks run before the length checks, so nombre and descripcion are known to be
        // non-null when length() is read. StringUtils.isBlank rejects null, empty and
        // whitespace-only text, and an activo or tipoCanal of 0 counts as missing.
        try {
            // verificar campos
            if (StringUtils.isBlank(canalRequestDto.getNombre()) || StringUtils.isBlank(canalRequestDto.getDescripcion())
                    || canalRequestDto.getActivo() == 0 || canalRequestDto.getTipoCanal() == 0) {
                logger.warn("Los campos son obligatorios");
                return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
            }

            // verificar cantidad de caracteres
            if (canalRequestDto.getNombre().length() > 200
                    || canalRequestDto.getDescripcion().length() > 400
                    || String.valueOf(canalRequestDto.getActivo()).length() > 1
                    || String.valueOf(canalRequestDto.getTipoCanal()).length() > 1) {
                // Reached when nombre is over 200 or descripcion over 400 characters, or when a
                // flag is longer than one character as text. For example, 9 passes, while 10 and
                // -1 both have length 2 and are rejected.
                logger.warn("Verifique el tamaño del contenido de los campos");
                return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
            }
            // verificar si existe - cada nombre del canal es unico
            if (canalService.existsByNombre(canalRequestDto.getNombre())) {
                // Channel names must be unique, so an existing name stops creation before anything
                // is saved.
                logger.warn("Ya se encuentra registrado el nombre del canal Nombre: " + canalRequestDto.getNombre());
                return new ResponseEntity(new Mensaje("Ya se encuentra registrado el nombre del canal"), HttpStatus.BAD_REQUEST);
            }
            //guardar
            CanalResponseDto canalResponseDto = canalService.addCanal(canalRequestDto);
            logger.warn("Canal agregado canal: " + canalResponseDto.getNombre());
            return new ResponseEntity(canalResponseDto, HttpStatus.OK);
        }catch (DataAccessException ex){
            // Only DataAccessException is caught here, and its message goes back to the client
            // with status 500.
            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * An unknown id gives 404 with a Mensaje; otherwise the response is the detail DTO built by
     * the service.
     */
    @GetMapping("/detail/{id_canal}")
    public ResponseEntity<DetalleCanalResponseDto> getCanal(@PathVariable final Integer id_canal) {
        //verificar si existe el id
        if (!canalService.existsById(id_canal)) {
            logger.warn("No existe el id del canal solicitado: " + id_canal);
            return new ResponseEntity(new Mensaje("No existe el id del canal solicitado"), HttpStatus.NOT_FOUND);
        }
        DetalleCanalResponseDto canalResponseDto = canalService.getCanalById(id_canal);
        return new ResponseEntity<>(canalResponseDto, HttpStatus.OK);
    }

    /**
     * Returns the service's list of channel details unchanged, with status 200.
     */
    @GetMapping("/lista")
    public ResponseEntity<List<DetalleCanalResponseDto>> getCanales() {
        List<DetalleCanalResponseDto>canalResponseDtos = canalService.getCanales();
        return new ResponseEntity<>(canalResponseDtos, HttpStatus.OK);
    }

    //cambiar el flag
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/delete/{id_canal}")
    public ResponseEntity<?> deleteCanal(@RequestBody final CanalRequestDto canalRequestDto, @PathVariable final Integer id_canal) {

        // Toggles activo instead of removing the row. An unknown id returns 404 first; otherwise
        // the stored entity is updated and saved.
        try{
            //verificar si existe el id
            if (!canalService.existsById(id_canal)) {
                logger.warn("No existe el id del canal solicitado: " + id_canal);
                return new ResponseEntity<>(new Mensaje("No existe el id del canal solicitado"), HttpStatus.NOT_FOUND);
            }
            Canal canal = canalService.getOne(id_canal).get();
            int valor;
            // Only a stored 1 maps to 2, and any other value, such as 2, 0 or 3, becomes 1.
            // Repeated calls therefore alternate between 1 and 2.
            if(canal.getActivo() == 1){
                valor = 2;
            }else
            {
                valor = 1;
            }
            //cambiar flag de 1 a 2 y viceversa
            canal.setNombre(canal.getNombre());
            canal.setDescripcion(canal.getDescripcion());
            canal.setActivo(valor);
            canal.setTipoCanal(canal.getTipoCanal());
            canal.setUsuario(canal.getUsuario());
            // The modification time is stamped with the current server time, whereas editCanal
            // takes it from the request.
            canal.setFechaModificacion(new Date());
            canal.setFechaRegistro(canal.getFechaRegistro());
            canalService.save(canal);
            // The message is chosen from the entity's activo after saving, which holds the new
            // value. A channel that was 2 therefore reports that it was activated.
            if(canal.getActivo() == 1){
                logger.warn("El canal con id " + id_canal + " fue activado");
                return new ResponseEntity<>(new Mensaje("El canal con id " + id_canal + " fue activado"), HttpStatus.OK);
            }else{
                logger.warn("El canal con id " + id_canal + " fue desactivado");
                return new ResponseEntity<>(new Mensaje("El canal con id " + id_canal + " fue desactivado"), HttpStatus.OK);

            }
        }catch (DataAccessException ex){
            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/update/{id_canal}")
    public ResponseEntity<DetalleCanalResponseDto> editCanal(@RequestBody final DetalleCanalRequestDto detalleCanalRequestDto, @PathVariable final Integer id_canal) {

        // Checks run in this order: existence (404), then required fields and lengths with the
        // same limits as addCanal (400), then name uniqueness, then the update itself.
        try {
            // verificar si existe
            if (!canalService.existsById(id_canal)) {
                logger.warn("No existe el id del canal solicitado" + id_canal);
                return new ResponseEntity(new Mensaje("No existe el id del canal solicitado"), HttpStatus.NOT_FOUND);
            }

            //verificar que los campos no vengan vacios
            if (StringUtils.isBlank(detalleCanalRequestDto.getNombre()) || StringUtils.isBlank(detalleCanalRequestDto.getDescripcion())
                    || detalleCanalRequestDto.getActivo() == 0 || detalleCanalRequestDto.getTipoCanal() == 0) {
                logger.warn("Los campos son obligatorios");
                return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
            }

            //verificar cantidad de caracteres
            if(detalleCanalRequestDto.getNombre().length() > 200
                    || detalleCanalRequestDto.getDescripcion().length() > 400
                    || String.valueOf(detalleCanalRequestDto.getActivo()).length() > 1
                    || String.valueOf(detalleCanalRequestDto.getTipoCanal()).length() > 1 ){
                logger.warn("Verifique el tamaño del contenido de los campos");
                return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
            }

            //verificar existencia en el nombre del canal
            if (canalService.existsByNombre(detalleCanalRequestDto.getNombre()) &&
                    canalService.getByNombre(detalleCanalRequestDto.getNombre()).get().getId_canal() != id_canal){
                // A matching name is rejected only when its record has a different id, so saving a
                // channel under its own unchanged name passes.
                logger.warn("El nombre del canal " + detalleCanalRequestDto.getNombre() + "ya existe");
                return new ResponseEntity(new Mensaje("El nombre del canal ya existe"), HttpStatus.BAD_REQUEST);
            }

            //editar canal
            CanalRequestDto canalRequestDto = new CanalRequestDto();
            // A CanalRequestDto is assembled for the service's edit call. fechaRegistro is read
            // from the stored channel, so the request cannot change it, while usuario and
            // fechaModificacion come from the request.
            canalRequestDto.setNombre(detalleCanalRequestDto.getNombre());
            canalRequestDto.setDescripcion(detalleCanalRequestDto.getDescripcion());
            canalRequestDto.setActivo(detalleCanalRequestDto.getActivo());
            canalRequestDto.setTipoCanal(detalleCanalRequestDto.getTipoCanal());
            canalRequestDto.setUsuario(detalleCanalRequestDto.getUsuario());
            canalRequestDto.setFechaModificacion(detalleCanalRequestDto.getFechaModificacion());
            canalRequestDto.setFechaRegistro(canalService.getOne(id_canal).get().getFechaRegistro());

            canalService.editCanal(id_canal, canalRequestDto);
            logger.warn("El canal ha sido actualizado");

            // devolver los datos actualizados del canal
            DetalleCanalResponseDto detalleCanal = canalService.getCanalById(id_canal);
            // The channel is reloaded after editing, so the response shows what the service stored
            // rather than echoing the request.
            return new ResponseEntity<>(detalleCanal, HttpStatus.OK);

        }catch (DataAccessException ex){
            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }


}
