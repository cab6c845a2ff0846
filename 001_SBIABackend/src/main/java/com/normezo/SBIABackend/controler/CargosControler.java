/*
 * Serves REST endpoints under /cargos to list Cargos records, look them up by id or name, create
 * and update them, and toggle their active flag. Reads go through CargosService. The detail by id
 * also consults ParametrosService to turn the numeric activo into a status name. Write endpoints
 * need ROLE_ADMIN and check existence with existsById before fetching, and a DataAccessException
 * becomes a 500 whose body is the exception message.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.CargosDto;
import com.normezo.SBIABackend.dto.DetalleCargosDto;
import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.requestDto.DetalleCargoRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleCargoResponseDto;
import com.normezo.SBIABackend.entity.Cargos;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.service.CargosService;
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

@RestController
@RequestMapping("/cargos")
@CrossOrigin(origins = "*")
public class CargosControler {

    private final CargosService cargosService;
    private final ParametrosService parametrosService;
    Logger logger = LoggerFactory.getLogger(CargosControler.class);
    /**
     * Captured once at construction time, not per request.
     */
    Date fechaActual = new Date();

    @Autowired
    public CargosControler(CargosService cargosService, ParametrosService parametrosService) {
        this.cargosService = cargosService;
        this.parametrosService = parametrosService;
    }

    @GetMapping("/lista")
    public ResponseEntity<List<DetalleCargosDto>> list () {
        // Returns the service's list unchanged, with status 200 even when the list is empty.
        List<DetalleCargosDto> list = cargosService.list();
        return new ResponseEntity<>(list, HttpStatus.OK);
    }

    @GetMapping("/detail/{id_cargos}")
    public ResponseEntity<DetalleCargosDto> getById (@PathVariable("id_cargos") Integer id_cargos) {
        // An unknown id returns 404 before the fetch, so get() on the lookup has a value.
        if (!cargosService.existsById(id_cargos))
            return new ResponseEntity(new Mensaje("No existe el Cargo"), HttpStatus.NOT_FOUND);
        Cargos cargos = cargosService.getOne(id_cargos).get();
        //Agrega el campo deActivo
        String valor;
        // The status label is looked up in Parametros with idtabla "ESTATUS" and valor equal to
        // activo as text. For example, activo 1 searches for valor "1", and the row's nombre
        // becomes deActivo. With no such row the request fails with 400, even though the Cargo
        // exists.
        Optional<Parametros> deEstatus =  parametrosService.getByIdtablaAndValor("ESTATUS", String.valueOf(cargos.getActivo()));
        if(deEstatus.isPresent()){
            valor = deEstatus.get().getNombre();
        }else {
            return new ResponseEntity(new Mensaje("El tipo de estatus no existe"), HttpStatus.BAD_REQUEST);
        }
        //creamos un nuevoDto por si necesitamos para el detalle agregar algun otros campos , como este con el atributo del DeActivo
        DetalleCargosDto cargoDto = new DetalleCargosDto();
        // The DTO copies the entity's fields and adds the resolved label, so the response carries
        // both the code and its name.
        cargoDto.setId_cargos(id_cargos);
        cargoDto.setNombre(cargos.getNombre());
        cargoDto.setDescripcion(cargos.getDescripcion());
        cargoDto.setActivo(cargos.getActivo());
        //agregar el campo deActivo
        cargoDto.setDeActivo(valor);
        cargoDto.setUsuario(cargos.getUsuario());
        cargoDto.setFechaRegistro(cargos.getFechaRegistro());
        cargoDto.setFechaModificacion(cargos.getFechaModificacion());
        return new ResponseEntity<>(cargoDto, HttpStatus.OK);
    }

    @GetMapping("/detailname/{nombre}")
    public ResponseEntity<Cargos> getByNombre (@PathVariable("nombre") String nombre) {
        // An unknown name gives 404; otherwise the Cargos entity itself is returned rather than a
        // DTO.
        if (!cargosService.existsByNombre(nombre))
            return new ResponseEntity(new Mensaje("No existe el Cargo"), HttpStatus.NOT_FOUND);
        Cargos cargos = cargosService.getByNombre(nombre).get();
        return new ResponseEntity<>(cargos, HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping("/create")
    public ResponseEntity<?> create (@RequestBody CargosDto cargosDto) {

        // A blank nombre or descripcion, or an activo of 0, gives 400. Then nombre over 100 or
        // descripcion over 300 characters, or an activo longer than one character (such as 10 or
        // -1), gives 400, and after that a duplicate name gives 400. The blank checks come first
        // so the length checks never read a null string.
        try {
            //verificar si los campos vienen vacios
            if(StringUtils.isBlank(cargosDto.getNombre()) || StringUtils.isBlank(cargosDto.getDescripcion())
                    || cargosDto.getActivo() == 0)
                return new ResponseEntity<>(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);

            //verificar por cada campo si se pasa del tamaño de caracteres
            if (cargosDto.getNombre().length() > 100 || cargosDto.getDescripcion().length() > 300
            || String.valueOf(cargosDto.getActivo()).length() > 1) {
                return new ResponseEntity<>(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
            }

            if(cargosService.existsByNombre(cargosDto.getNombre()))
                return new ResponseEntity<>(new Mensaje("El nombre del Cargo ya existe"), HttpStatus.BAD_REQUEST);
            // The entity is built from the DTO as given, including usuario and both dates supplied
            // by the client.
            Cargos cargos = new Cargos(cargosDto.getNombre(), cargosDto.getDescripcion(), cargosDto.getActivo(), cargosDto.getUsuario(), cargosDto.getFechaRegistro(), cargosDto.getFechaModificacion());
            cargosService.save(cargos);
            return new ResponseEntity<>(new Mensaje("Cargo creado"), HttpStatus.OK);

        }catch (DataAccessException ex){
            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/update/{id_cargos}")
    public ResponseEntity<DetalleCargoResponseDto> update(@RequestBody final DetalleCargoRequestDto detalleCargoRequestDto,@PathVariable("id_cargos") Integer id_cargos) {

        // Checks run in this order: 404 for an unknown id, 400 when the name belongs to a
        // different Cargo, and 400 for a blank name. The stored entity is then overwritten with
        // the request's fields.
        try {
            if(!cargosService.existsById(id_cargos))
                return new ResponseEntity(new Mensaje("No existe el Cargo"), HttpStatus.NOT_FOUND);
            // A name equal to this record's own name passes, since only a different id counts as a
            // clash.
            if(cargosService.existsByNombre(detalleCargoRequestDto.getNombre()) &&
                    cargosService.getByNombre(detalleCargoRequestDto.getNombre()).get().getId_cargos() != id_cargos)
                return new ResponseEntity(new Mensaje("El nombre del Cargo ya existe"), HttpStatus.BAD_REQUEST);
            if(StringUtils.isBlank(detalleCargoRequestDto.getNombre()))
                return new ResponseEntity(new Mensaje("El nombre del Cargo es obligatorio"), HttpStatus.BAD_REQUEST);
            Cargos cargos = cargosService.getOne(id_cargos).get();
            cargos.setNombre(detalleCargoRequestDto.getNombre());
            cargos.setDescripcion(detalleCargoRequestDto.getDescripcion());
            cargos.setActivo(detalleCargoRequestDto.getActivo());
            cargos.setUsuario(detalleCargoRequestDto.getUsuario());
            // fechaRegistro is left untouched, so the original registration date is kept, while
            // fechaModificacion comes from the request.
            cargos.setFechaModificacion(detalleCargoRequestDto.getFechaModificacion());
            cargosService.save(cargos);
            cargosService.getCargosById(id_cargos);
            return new ResponseEntity(new Mensaje("Cargo actualizado"), HttpStatus.OK);
        }catch (DataAccessException ex){
            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/delete/{id_cargos}")
    public ResponseEntity<?> delete(@RequestBody final CargosDto cargosDto,@PathVariable("id_cargos") final Integer id_cargos) {

        // Toggles activo instead of deleting: 1 becomes 2 and any other value becomes 1, and the
        // server's current time is stored as fechaModificacion.
        try{
            if(!cargosService.existsById(id_cargos))
                return new ResponseEntity<>(new Mensaje("No existe el id del cargo solicitado"), HttpStatus.NOT_FOUND);
            Cargos cargo = cargosService.getOne(id_cargos).get();
            int valor;
            if(cargo.getActivo() == 1) {
                valor = 2;
            }else{
                valor = 1;
            }
            cargo.setNombre(cargo.getNombre());
            cargo.setDescripcion(cargo.getDescripcion());
            cargo.setActivo(valor);
            cargo.setUsuario(cargo.getUsuario());
            cargo.setFechaModificacion(new Date());
            cargo.setFechaRegistro(cargo.getFechaRegistro());
            cargosService.save(cargo);
            // The message reads the saved value, so a Cargo toggled from 2 to 1 reports that it
            // was activated, and one toggled from 1 to 2 reports that it was deactivated.
            if(cargo.getActivo() == 1) {
                return new ResponseEntity<>(new Mensaje("El cargo con id " + id_cargos + " fue activado"), HttpStatus.OK);
            }else{
                return new ResponseEntity<>(new Mensaje("El cargo con id " + id_cargos + " fue desactivado"), HttpStatus.OK);
            }

        }catch (DataAccessException ex){
            // A database failure during the lookup or the save ends here with status 500.
            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
