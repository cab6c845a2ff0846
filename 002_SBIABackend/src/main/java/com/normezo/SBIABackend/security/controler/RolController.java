/*
 * Serves REST endpoints under /roles that create a role together with its option links, list one
 * role's options as access strings, and list all roles. Creating a role saves the Rol, reads it
 * back by name to get the stored entity, then saves one RolOpcionDeBIA per incoming "option|mode"
 * string whose option exists. conectarol does the reverse: it turns each stored link of a role
 * back into an "option|mode" string. All three endpoints work only through the injected services.
 */
package com.normezo.SBIABackend.security.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.security.dto.AccesoDto;
import com.normezo.SBIABackend.security.dto.RolAccesoDto;
import com.normezo.SBIABackend.security.dto.RolRequestDto;
import com.normezo.SBIABackend.security.entity.OpcionDeBIA;
import com.normezo.SBIABackend.security.entity.Rol;
import com.normezo.SBIABackend.security.entity.RolOpcionDeBIA;
import com.normezo.SBIABackend.security.service.OpcionDeBIAService;
import com.normezo.SBIABackend.security.service.RolOpcionDeBIAService;
import com.normezo.SBIABackend.security.service.RolService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/roles")
@CrossOrigin(origins = "*")
public class RolController {

    @Autowired
    RolService rolService;

    @Autowired
    OpcionDeBIAService opcionDeBIAService;

    @Autowired
    RolOpcionDeBIAService rolOpcionDeBIAService;

    Logger logger = LoggerFactory.getLogger(RolController.class);

    /**
     * Only callers with ROLE_ADMIN reach this method. Binding errors and a name already in use
     * both end in 400 before anything is written. The response is 200 once the links are saved,
     * 500 with the exception text on a DataAccessException, or 500 with a generic message when the
     * saved role cannot be read back by name.
     */
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping("/create")
    public ResponseEntity<?> addRol(@RequestBody final RolRequestDto rolRequestDto, BindingResult bindingResult) {
        if (bindingResult.hasErrors())
            return new ResponseEntity(new Mensaje("Campos mal puestos"), HttpStatus.BAD_REQUEST);
        if (rolService.existsByRolNombre(rolRequestDto.getRolNombre()))
            return new ResponseEntity(new Mensaje("Ese nombre ya existe"), HttpStatus.BAD_REQUEST);
        try {
            // Guardamos el nuevo rol
            Rol rol = new Rol();
            rol.setRolNombre(rolRequestDto.getRolNombre());
            rol.setActivo(rolRequestDto.getActivo());
            rol.setRegistradoPor(rolRequestDto.getRegistradoPor());
            rol.setFechaRegistro(rolRequestDto.getFechaRegistro());
            rol.setModificadoPor(rolRequestDto.getModificadoPor());
            rol.setFechaModificacion(rolRequestDto.getFechaModificacion());
            rolService.save(rol);

            // Recuperamos el nuevo rol guardado para tener saber su id y luego poder
            // guardar la relacion que creemos con las opciones de biA
            Optional<Rol> optionalRol = rolService.getByRolNombre(rolRequestDto.getRolNombre());
            if (optionalRol.isPresent()){
                // Ahora recorremos la lista de opciones de bia que trajimos dentro de
                // rolRequest que son las opciones que le tenemos que asignar a nuestro nuevo rol
                for (String opcionDeBIA : rolRequestDto.getOpcionesDeBIA()){
                    // La opcion de bia y el modo vienen dentro de un mismo string separado
                    // por el simbolo |, tenemos que separarlo en dos
                    String opcion = opcionDeBIA.split("\\|")[0];
                    String modo = opcionDeBIA.split("\\|")[1];

                    // Buscamos la opcionDeBIA para obtener su id
                    Optional<OpcionDeBIA> optionalOpcionDeBIA = opcionDeBIAService.findByOpcion(opcion);
                    // An option name that is not found is skipped without an error, so the request
                    // can still return 200 with fewer links than were sent.
                    if (optionalOpcionDeBIA.isPresent()) {
                        // Guardamos la relación
                        RolOpcionDeBIA rolOpcionDeBIA = new RolOpcionDeBIA();
                        rolOpcionDeBIA.setRol(optionalRol.get());
                        rolOpcionDeBIA.setOpcionDeBIA(optionalOpcionDeBIA.get());
                        rolOpcionDeBIA.setModo(modo);
                        rolOpcionDeBIAService.save(rolOpcionDeBIA);
                    }
                }
                return new ResponseEntity(new Mensaje("El proceso fue creado exitosamente"), HttpStatus.OK);
            }
        } catch (DataAccessException ex) {
            logger.error(ex.getMessage());
            return new ResponseEntity<>(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
        return new ResponseEntity(new Mensaje("Hubo un problema en la creación de rol."), HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * Builds access strings in the same "option|mode" form that addRol accepts, one per link
     * returned for the role name. The list follows the Set's iteration order. On binding errors
     * the body is a Mensaje, even though the declared type is AccesoDto.
     */
    @PostMapping("/conectarol")
    public ResponseEntity<AccesoDto> conectarol(@Valid @RequestBody RolAccesoDto rolAccesoDto, BindingResult bindingResult) {
        if (bindingResult.hasErrors())
            return new ResponseEntity(new Mensaje("Campos mal puestos"), HttpStatus.BAD_REQUEST);

        List<String> accesos = new ArrayList<>();

        Set<RolOpcionDeBIA> rolesOpcionesDeBIA = rolService.buscarOpcionesDeRol(rolAccesoDto.getRolNombre());

        for (RolOpcionDeBIA rolOpcionDeBIA : rolesOpcionesDeBIA){
            accesos.add(rolOpcionDeBIA.getOpcionDeBIA().getOpcion() + "|" + rolOpcionDeBIA.getModo());
        }

        AccesoDto accesoDto = new AccesoDto();
        accesoDto.setAccesos(accesos);

        return new ResponseEntity(accesoDto, HttpStatus.OK);
    }

    /**
     * Returns whatever rolService.getRoles yields, always with status 200.
     */
    @GetMapping("/listaroles")
        public ResponseEntity<List<RolAccesoDto>> getUnidades() {
            List<RolAccesoDto> rolAccesoDtos = rolService.getRoles();
            return new ResponseEntity(rolAccesoDtos, HttpStatus.OK);
    }

}
