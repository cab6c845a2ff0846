package com.normezo.SBIABackend.security.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.security.dto.ParametrosSeguridadDto;
import com.normezo.SBIABackend.security.service.ParametrosSeguridadService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/parametrosseguridad")
@CrossOrigin(origins = "*")
public class ParametrosSeguridadController {

    @Autowired
    ParametrosSeguridadService parametrosSeguridadService;

    Logger logger = LoggerFactory.getLogger(ParametrosSeguridadController.class);
    Date fechaActual = new Date();

    @GetMapping("/detail")
    public ResponseEntity<ParametrosSeguridadDto> getParametrosSeguridad() {
        ParametrosSeguridadDto parametrosSeguridadDto = parametrosSeguridadService.getParametrosSeguridad();
        return new ResponseEntity<>(parametrosSeguridadDto, HttpStatus.OK);
    }

    /**
     * Callers without ROLE_ADMIN are rejected before the body runs. The path is open in the filter
     * chain, so the role can only come from an authentication set earlier, such as by the JWT
     * filter.
     */
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/update")
    public ResponseEntity<ParametrosSeguridadDto> editParametrosSeguridad(@RequestBody final ParametrosSeguridadDto parametrosSeguridadDto) {
        try {
            parametrosSeguridadService.editParametrosSeguridad(parametrosSeguridadDto);
            // The response is read back after the edit, so it shows what the service holds rather
            // than echoing the request body.
            ParametrosSeguridadDto detalleUsuario = parametrosSeguridadService.getParametrosSeguridad();
            return new ResponseEntity<>(detalleUsuario, HttpStatus.OK);
        } catch (DataAccessException ex) {
            // Only DataAccessException is handled here, giving 500 with its message in a Mensaje
            // body; other exceptions propagate to Spring's default handling.
            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
