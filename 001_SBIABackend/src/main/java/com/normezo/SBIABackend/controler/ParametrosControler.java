/*
 * Exposes REST endpoints under /parametros to read, create, edit and switch the status of
 * Parametros records, each of which holds an idtabla group, a nombre and a valor. Every handler
 * hands storage work to the injected ParametrosServiceImpl and answers with either the data or a
 * Mensaje whose text is also logged. Update checks that the id exists, then required fields, then
 * field lengths, then that the idtabla, nombre and valor triple is unique, stopping at the first
 * failure with 404 or 400; create runs the same checks except the id check. The detail view looks
 * up the activo code among the ESTATUS parameters to build a status name and a button label.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.ParametrosDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleParametrosResponseDto;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.service.ParametrosServiceImpl;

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
 * Reads carry no PreAuthorize annotation, while create, update and delete require ROLE_ADMIN; CORS
 * accepts requests from any origin.
 */
@RestController
@RequestMapping("/parametros")
@CrossOrigin(origins = {"*"})
public class ParametrosControler {

    // The single service used by every endpoint for lookups, existence checks and saves.
    @Autowired
    ParametrosServiceImpl parametrosServiceImpl;
    Logger logger = LoggerFactory.getLogger(ParametrosControler.class);

    // Returns the service's prebuilt detail DTOs with status 200; an empty list is still 200.
    @GetMapping("/lista")
    public ResponseEntity<List<DetalleParametrosResponseDto>> list() {
        List<DetalleParametrosResponseDto> detalleParametrosResponseDtos = parametrosServiceImpl.getParametros();
        return new ResponseEntity(detalleParametrosResponseDtos, HttpStatus.OK);
    }

    // Returns all parameters of one idtabla group, for example every row whose idtabla is ESTATUS;
    // no match yields an empty list with 200.
    @GetMapping("/listado/{Idtabla}")
    public ResponseEntity<List<Parametros>> getNombresParametros(@PathVariable("Idtabla") String Idtabla) {
        List<Parametros> parametros = parametrosServiceImpl.findAllByIdtabla(Idtabla);
        return ResponseEntity.ok( parametros);
    }

    // Passes both path values straight to the service search and returns whatever it finds, with
    // 200 even when nothing matches.
    @GetMapping("/listadoParametro/{Idtabla}/{Valor}")
    public ResponseEntity<List<Parametros>> buscarParametros(@PathVariable("Idtabla") String Idtabla, @PathVariable("Valor") String Valor) {
        List<Parametros> parametros = parametrosServiceImpl.buscarParametro(Idtabla, Valor);
        return ResponseEntity.ok( parametros);
    }

    @GetMapping("/detail/{id_parametros}")
    public ResponseEntity<DetalleParametrosResponseDto> getById(@PathVariable("id_parametros") Integer id_parametros) {
        // The existence check comes first, so the Optional.get below is only reached for an id the
        // service reports as present.
        if (!parametrosServiceImpl.existsById(id_parametros)) {
            logger.warn("No existe el Parámetro: " + id_parametros);
            return new ResponseEntity(new Mensaje("No existe el Parámetro: " + id_parametros), HttpStatus.NOT_FOUND);
        }
        Parametros parametro = parametrosServiceImpl.getOne(id_parametros).get();

        
        // The activo code is matched against the valor of an ESTATUS row, for example activo 2
        // looks up idtabla ESTATUS with valor "2"; an ESTATUS row must exist for each code, since
        // Optional.get throws when none is found.
        Optional<Parametros> deEstatus= parametrosServiceImpl.getByIdtablaAndValor("ESTATUS", String.valueOf(parametro.getActivo())); 
        // The matched valor must parse as an integer, or parseInt throws NumberFormatException.
        int id_estatus = Integer.parseInt(deEstatus.get().getValor());

        String boton;
        // The button offers the opposite action: code 1 shows "Desactivar", while any other code,
        // such as 2, shows "Activar".
        if(id_estatus==1){
            boton = "Desactivar";
        }else{
            boton = "Activar";
        }
        // The status text shown to the client is the nombre of the matched ESTATUS row, not the
        // raw activo code.
        String estatus = deEstatus.get().getNombre();


        DetalleParametrosResponseDto detalleParametros = new DetalleParametrosResponseDto(
        parametro.getId_parametros(), parametro.getIdtabla(), parametro.getNombre(), parametro.getValor(),parametro.getActivo(), estatus,  boton, parametro.getUsuario(), parametro.getFechaRegistro(), parametro.getFechaModificacion());           

        return new ResponseEntity (detalleParametros, HttpStatus.OK);
    }


    // Like getById, this checks existence before calling Optional.get, and answers 404 with a
    // Mensaje when no parameter has that nombre.
    @GetMapping("/detailname/{nombre}")
    public ResponseEntity<Parametros> getByNombre(@PathVariable("nombre") String nombre) {
        if (!parametrosServiceImpl.existsByNombre(nombre)) {
            logger.warn("No existe el nombre del Parámetro: " + nombre);
            return new ResponseEntity(new Mensaje("No existe el nombre del Parámetro: " + nombre), HttpStatus.NOT_FOUND);
        }
        Parametros parametros = parametrosServiceImpl.getByNombre(nombre).get();
        return new ResponseEntity(parametros, HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping("/create")
    public ResponseEntity<?> create(@RequestBody ParametrosDto parametrosDto) {
        try{
            // The blank checks run before the length checks because isBlank treats null as blank,
            // so the length() calls below never see a null idtabla, nombre or valor.
            if (StringUtils.isBlank(parametrosDto.getNombre()) 
                ||StringUtils.isBlank(parametrosDto.getIdtabla())
                ||StringUtils.isBlank(parametrosDto.getValor()))
            {
                logger.warn("Error: Los campos son obligatorio");
                return new ResponseEntity(new Mensaje("Error: Los campos son obligatorio"), HttpStatus.BAD_REQUEST);
            }
            // Limits are 400 characters for idtabla, 100 for nombre and 500 for valor; activo must
            // print as a single character, so 0 to 9 pass while 10 or -1 fail.
            if (parametrosDto.getIdtabla().length() > 400 || parametrosDto.getNombre().length() > 100 || parametrosDto.getValor().length()> 500 || String.valueOf(parametrosDto.getActivo()).length() > 1) {
                logger.warn("Verifique el tamaño del contenido de los campos");
                return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
            }
            // A duplicate means the same idtabla, nombre and valor together; two rows may share
            // any one or two of these.
            if (parametrosServiceImpl.existsByIdtablaAndNombreAndValor(parametrosDto.getIdtabla(), parametrosDto.getNombre(), parametrosDto.getValor())) {
                logger.warn("El Parámetro ya existe");
                return new ResponseEntity(new Mensaje("El Parámetro ya existe"), HttpStatus.BAD_REQUEST);
            }
            // usuario and both dates are taken from the request as sent; the server stamps nothing
            // on create.
            Parametros parametro = new Parametros(parametrosDto.getIdtabla(),parametrosDto.getNombre(), parametrosDto.getValor(), parametrosDto.getActivo(), parametrosDto.getUsuario(), parametrosDto.getFechaRegistro(), parametrosDto.getFechaModificacion());
            parametrosServiceImpl.save(parametro);
            // Success is logged at warn level, the same level used for rejected requests.
            logger.warn("Parámetro creado: "+"Tabla: "+parametrosDto.getIdtabla()+" Nombre: "+parametrosDto.getNombre()+" Valor: "+parametrosDto.getValor());
            return new ResponseEntity(new Mensaje("Parámetro creado: "+
                                                  parametrosDto.getIdtabla()+'-'+
                                                  parametrosDto.getNombre()+'-'+
                                                  parametrosDto.getValor()), HttpStatus.OK);

        } catch (DataAccessException ex) {
            logger.error(ex.getMessage());
            // Data-access failures are caught here and answered with status 500, using the
            // exception message as the body.
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/update/{id_parametros}")
    public ResponseEntity<?> update(@PathVariable("id_parametros") Integer id_parametros, @RequestBody ParametrosDto parametrosDto) {
        try {
            // A missing id is reported with 404 before any field is validated.
            if (!parametrosServiceImpl.existsById(id_parametros)) {
                logger.warn("No existe el Parámetro: " + id_parametros);
                return new ResponseEntity(new Mensaje("No existe el Parámetro" + id_parametros), HttpStatus.NOT_FOUND);
            }

            if (StringUtils.isBlank(parametrosDto.getNombre()) 
                ||StringUtils.isBlank(parametrosDto.getIdtabla())
                ||StringUtils.isBlank(parametrosDto.getValor()))
            {
                logger.warn("Error: Los campos son obligatorio");
                return new ResponseEntity(new Mensaje("Error: Los campos son obligatorio"), HttpStatus.BAD_REQUEST);
            }
            if (parametrosDto.getIdtabla().length() > 400 || parametrosDto.getNombre().length() > 100|| parametrosDto.getValor().length()> 500 ||String.valueOf(parametrosDto.getActivo()).length() > 1) {
                logger.warn("Verifique el tamaño del contenido de los campos");
                return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
            }
            // The triple may already exist only when it belongs to this same record, so re-saving
            // a parameter unchanged passes, while taking the triple of id 7 while editing id 5 is
            // rejected with 400.
            if (parametrosServiceImpl.existsByIdtablaAndNombreAndValor(parametrosDto.getIdtabla(), parametrosDto.getNombre(), parametrosDto.getValor())&& parametrosServiceImpl.getByIdtablaAndNombreAndValor(parametrosDto.getIdtabla(), parametrosDto.getNombre(), parametrosDto.getValor()).get().getId_parametros() != id_parametros.intValue()) {

                logger.warn("El Parámetro ya existe");
                return new ResponseEntity(new Mensaje("El Parámetro ya existe"), HttpStatus.BAD_REQUEST);
            }

            // The stored entity is loaded and changed in place, so fields not set below, such as
            // fechaRegistro, keep their stored values when saved.
            Parametros parametro = parametrosServiceImpl.getOne(id_parametros).get();
     
            parametro.setIdtabla(parametrosDto.getIdtabla());
            parametro.setNombre(parametrosDto.getNombre());
            parametro.setActivo(parametrosDto.getActivo());
            parametro.setValor(parametrosDto.getValor());
            parametro.setUsuario(parametrosDto.getUsuario());
            // Only the modification date is stamped by the server. usuario is copied from the
            // request and fechaRegistro keeps its stored value.
            parametro.setFechaModificacion(new Date());
            parametrosServiceImpl.save(parametro);
            logger.warn("Parámetro actualizado: "+"Tabla: "+parametrosDto.getIdtabla()+" Nombre: "+parametrosDto.getNombre()+" Valor: "+parametrosDto.getValor());
            return new ResponseEntity(new Mensaje("Parámetro actualizado: "+
                                                  "Tabla: "+parametrosDto.getIdtabla()+
                                                  " Nombre: "+parametrosDto.getNombre()+
                                                  " Valor: "+parametrosDto.getValor()), HttpStatus.OK);                                                                     
        } catch (DataAccessException ex) {
            // As in create, the exception message becomes the body of the 500 reply.
            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }

    }

    // Despite the delete path, the row is kept: it is mapped to PUT, and only its activo code is
    // switched.
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/delete/{id_parametros}")
    public ResponseEntity<?> delete(@PathVariable("id_parametros") Integer id_parametros, @RequestBody ParametrosDto parametrosDto) {
        // This handler has no DataAccessException handler, so storage failures here are not turned
        // into a Mensaje reply.
        if (!parametrosServiceImpl.existsById(id_parametros)) {
            logger.warn("No existe el Parámetro: " + id_parametros);
            return new ResponseEntity(new Mensaje("No existe el id del parámetro solicitado"), HttpStatus.NOT_FOUND);
        }
        Parametros parametro = parametrosServiceImpl.getOne(id_parametros).get();
        // Toggles the status: active (1) becomes inactive (2) and vice versa
        int valor;
        // Any code other than 1 becomes 1, so 2 becomes 1 and a stored 0 or 3 also becomes 1.
        if (parametro.getActivo()==1) {
            valor=2;
        } else {
            valor=1;
        }
        
        parametro.setIdtabla(parametro.getIdtabla());
        parametro.setNombre(parametro.getNombre());
        parametro.setActivo(valor);
        parametro.setValor(parametro.getValor());
        parametro.setUsuario(parametro.getUsuario());
        // The modification date is the only other field given a new value during the switch.
        parametro.setFechaModificacion(new Date());
        parametro.setFechaRegistro(parametro.getFechaRegistro());
        parametrosServiceImpl.save(parametro);

        // The reply is chosen from the new code after saving, so switching from 2 reports "fue
        // activado" and switching from 1 reports "fue desactivado".
        if ((parametro.getActivo()==1)) {
            logger.warn("El Parámetro con id " + id_parametros + " fue activado");
            return new ResponseEntity(new Mensaje("El Parámetro con id " + id_parametros + " fue activado"), HttpStatus.OK);
        } else {
            logger.warn("El Parámetro con id " + id_parametros+ " fue desactivado");
            return new ResponseEntity(new Mensaje("El Parámetro con id " + id_parametros + " fue desactivado"), HttpStatus.OK);
        }

    }
}
