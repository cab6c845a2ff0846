/*
 * Handles REST endpoints under /reportesregulatorios for regulatory reports. Reads are open: the
 * full list, or a single report by id or by name. Create, update and delete need ROLE_ADMIN. Every
 * path goes through ReportesRegulatoriosService, and a lookup or write on an id or name that does
 * not exist returns 404 with a Mensaje rather than reaching the fetch. Writes keep report names
 * non-blank and unique. Create constructs a report from the DTO; update loads the stored report,
 * overwrites its name, description, user and modification date, and saves it.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.ReportesRegulatoriosDto;
import com.normezo.SBIABackend.entity.ReportesRegulatorios;
import com.normezo.SBIABackend.service.ReportesRegulatoriosService;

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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * CrossOrigin "*" opens the endpoints to browser calls from any origin. Authorization is declared
 * per method, and only the three write methods declare it.
 */
@RestController
@RequestMapping("/reportesregulatorios")
@CrossOrigin(origins = {"*"})
public class ReportesRegulatoriosControler {

    // This injected service carries out the existence checks, lookups, saves and deletes for every
    // handler.
    @Autowired
    ReportesRegulatoriosService reportesregulatoriosService;

    // The logger is used only in the catch blocks, to record database error messages.
    Logger logger = LoggerFactory.getLogger(ReportesRegulatoriosControler.class);

    Date fechaActual = new Date();

    @GetMapping("/lista")
    public ResponseEntity<List<ReportesRegulatorios>> list() {

        // The list comes back with 200 even when no reports are stored.
        List<ReportesRegulatorios> list = reportesregulatoriosService.list();
        return new ResponseEntity(list, HttpStatus.OK);
    }

    @GetMapping("/detail/{id_reportesregulatorios}")
    public ResponseEntity<ReportesRegulatorios> getById(@PathVariable("id_reportesregulatorios") Long id_reportesregulatorios) {
        // A missing id short-circuits to 404, which keeps the get() below from running on an empty
        // result.
        if (!reportesregulatoriosService.existsById(id_reportesregulatorios))
            return new ResponseEntity(new Mensaje("No existe el Reporte Regulatorio"), HttpStatus.NOT_FOUND);
        ReportesRegulatorios reportesregulatorios = reportesregulatoriosService.getOne(id_reportesregulatorios).get();
        return new ResponseEntity(reportesregulatorios, HttpStatus.OK);
    }

    @GetMapping("/detailname/{nombre}")
    public ResponseEntity<ReportesRegulatorios> getByNombre(@PathVariable("nombre") String nombre) {
        // A name that does not exist gives 404 with the same message as a missing id. Otherwise
        // the value from getByNombre is unwrapped.
        if (!reportesregulatoriosService.existsByNombre(nombre))
            return new ResponseEntity(new Mensaje("No existe el Reporte Regulatorio"), HttpStatus.NOT_FOUND);
        ReportesRegulatorios reportesregulatorios = reportesregulatoriosService.getByNombre(nombre).get();
        return new ResponseEntity(reportesregulatorios, HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PostMapping("/create")
    public ResponseEntity<?> create(@RequestBody ReportesRegulatoriosDto reportesregulatoriosDto) {

        try {
            // isBlank treats null, "" and strings of only spaces alike. All three return 400
            // before any database access.
            if (StringUtils.isBlank(reportesregulatoriosDto.getNombre()))
                return new ResponseEntity(new Mensaje("El nombre del Reporte Regulatorio es obligatorio"),
                        HttpStatus.BAD_REQUEST);
            // A name already held by any report blocks creation with 400. For example, two creates
            // named "Informe" store only the first.
            if (reportesregulatoriosService.existsByNombre(reportesregulatoriosDto.getNombre()))
                return new ResponseEntity(new Mensaje("El nombre del Reporte Regulatorio ya existe"),
                        HttpStatus.BAD_REQUEST);

            // The entity takes five DTO values: name, description, user and the two dates, all
            // exactly as the client sent them.
            ReportesRegulatorios reportesregulatorios = new ReportesRegulatorios(reportesregulatoriosDto.getNombre(),
            reportesregulatoriosDto.getDescripcion(), reportesregulatoriosDto.getUsuario(),reportesregulatoriosDto.getFechaRegistro(), reportesregulatoriosDto.getFechaModificacion());

            // The save can throw DataAccessException, which the catch below turns into a 500
            // response.
            reportesregulatoriosService.save(reportesregulatorios);
            return new ResponseEntity(new Mensaje("Reporte Regulatorio creado"), HttpStatus.OK);

        } catch (DataAccessException ex) {

            logger.error(ex.getMessage());
            // Only DataAccessException is handled, mapped to 500 with the exception message sent
            // to the client. Anything else propagates to the framework.
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @PutMapping("/update/{id_reportesregulatorios}")
    public ResponseEntity<?> update(@PathVariable("id_reportesregulatorios") Long id_reportesregulatorios,
            @RequestBody ReportesRegulatoriosDto reportesregulatoriosDto) {

        try {

            // An unknown id is reported as 404 before the name is validated at all.
            if (!reportesregulatoriosService.existsById(id_reportesregulatorios))
                return new ResponseEntity(new Mensaje("No existe el Reporte Regulatorio"), HttpStatus.NOT_FOUND);

            // the name is taken by a different report
            if (reportesregulatoriosService.existsByNombre(reportesregulatoriosDto.getNombre()) && reportesregulatoriosService
            	.getByNombre(reportesregulatoriosDto.getNombre()).get().getId_reportesregulatorios() != 
            	id_reportesregulatorios)
                return new ResponseEntity(new Mensaje("El nombre del Reporte Regulatorio ya existe"), 
                HttpStatus.BAD_REQUEST);

            // Blank names are tested after the clash check, so the clash lookup runs first with
            // whatever name arrived.
            if (StringUtils.isBlank(reportesregulatoriosDto.getNombre()))
                return new ResponseEntity(new Mensaje("El nombre del Reporte Regulatorio es obligatorio"), HttpStatus.BAD_REQUEST);

            // The stored row is loaded and then every editable field is replaced from the body;
            // fechaRegistro keeps its stored value. Omitted fields overwrite stored values.
            ReportesRegulatorios reportesregulatorios = reportesregulatoriosService.getOne(id_reportesregulatorios).get();
            reportesregulatorios.setNombre(reportesregulatoriosDto.getNombre());
            reportesregulatorios.setDescripcion(reportesregulatoriosDto.getDescripcion());
            reportesregulatorios.setUsuario(reportesregulatoriosDto.getUsuario());
            // Only these four fields change. The stored fechaRegistro is left as it was, and
            // fechaModificacion is the client's value.
            reportesregulatorios.setFechaModificacion(reportesregulatoriosDto.getFechaModificacion());

            // The report was loaded by id, so the object saved here is the existing record with
            // its fields replaced.
            reportesregulatoriosService.save(reportesregulatorios);

            return new ResponseEntity(new Mensaje("Reporte Regulatorio actualizado"), HttpStatus.OK);

        } catch (DataAccessException ex) {

            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @PreAuthorize("hasRole('ROLE_ADMIN')")
    @DeleteMapping("/delete/{id_reportesregulatorios}")
    public ResponseEntity<?> delete(@PathVariable("id_reportesregulatorios") Long id_reportesregulatorios) {

        try {

            // Checking existence first makes a repeated delete of the same id return 404 instead
            // of reaching the service a second time.
            if (!reportesregulatoriosService.existsById(id_reportesregulatorios))
                return new ResponseEntity(new Mensaje("No existe el Reporte Regulatorio"), HttpStatus.NOT_FOUND);

            // A DataAccessException raised during deletion, such as a constraint violation, is
            // answered with 500 by the catch below.
            reportesregulatoriosService.delete(id_reportesregulatorios);
            return new ResponseEntity(new Mensaje("Reporte Regulatorio eliminado"), HttpStatus.OK);

        } catch (DataAccessException ex) {

            // The exception message is both logged and sent as the response body.
            logger.error(ex.getMessage());
            return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

}
