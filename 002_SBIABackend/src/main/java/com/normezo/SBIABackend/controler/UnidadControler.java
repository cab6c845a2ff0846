/*
 * Serves one read-only REST endpoint under /unidades that returns how many processes belong to a
 * unit. The path segment is bound to an Integer and passed unchanged to UnidadService. The long it
 * returns is sent back as the body with status 200.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.service.UnidadService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/unidades")
@CrossOrigin(origins = "http://app-server.example:8081")
public class UnidadControler {

    private final UnidadService unidadService;
    Logger logger = LoggerFactory.getLogger(UnidadControler.class);

    @Autowired
    public UnidadControler(UnidadService unidadService) {
        this.unidadService = unidadService;
    }

    /**
     * A path segment that is not an integer fails binding before this method runs, so Spring
     * answers 400 and the service is not called.
     */
    @GetMapping("/cantidadProcesos/{idUnidad}")
    public ResponseEntity<?> countProcesosPorUnidad(@PathVariable final Integer idUnidad) {
        long cantidadProcesos = unidadService.countProcesosPorUnidad(idUnidad);
        return new ResponseEntity<>(cantidadProcesos, HttpStatus.OK);
    }

}
