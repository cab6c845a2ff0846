/*
 * Provides REST endpoints under /registrosvitales for vital records. Anyone can list them or look
 * one up by id or name, and ROLE_ADMIN callers can create, update or delete them. Each request is
 * passed to RegistrosVitalesService. An existence check comes before every fetch, update or
 * delete, and a miss becomes a 404 carrying a Mensaje. On writes the name must be non-blank and
 * unique. Create maps the DTO onto a new entity, and update edits the stored one before saving it.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.RegistrosVitalesDto;
import com.normezo.SBIABackend.entity.RegistrosVitales;
import com.normezo.SBIABackend.service.RegistrosVitalesService;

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
 * With CrossOrigin "*", requests from any origin are accepted. Only the write handlers below are
 * guarded by PreAuthorize.
 */
@RestController
@RequestMapping("/registrosvitales")
@CrossOrigin(origins = {"*"})
public class RegistrosVitalesControler {

  // Every handler depends on this field-injected service for existence checks, reads and
  // persistence.
  @Autowired
  RegistrosVitalesService registrosvitalesService;

  // Errors are logged here only when a DataAccessException is caught.
  Logger logger = LoggerFactory.getLogger(RegistrosVitalesControler.class);

  Date fechaActual = new Date();

  @GetMapping("/lista")
  public ResponseEntity<List<RegistrosVitales>> list(){

    // The list is returned with 200 whether it holds zero or many records.
    List<RegistrosVitales> list = registrosvitalesService.list();
    return new ResponseEntity(list, HttpStatus.OK);
  }

  @GetMapping("/detail/{id_registrovital}")
  public ResponseEntity<RegistrosVitales> getById(@PathVariable("id_registrovital") Long id_registrovital){
    // A missing id is answered with 404 before getOne is called, so the following get() only runs
    // after a successful check.
    if (!registrosvitalesService.existsById(id_registrovital))
      return new ResponseEntity(new Mensaje("No existe el registro vital solicitado"), HttpStatus.NOT_FOUND);
        RegistrosVitales registrosvitales = registrosvitalesService.getOne(id_registrovital).get();
        return new ResponseEntity(registrosvitales, HttpStatus.OK);
  }

  @GetMapping("/detailname/{nombre}")
  public ResponseEntity<RegistrosVitales> getByNombre(@PathVariable("nombre") String nombre){
    // The name lookup is an exact match on the path segment; for example, /detailname/Acta finds
    // only a record whose name the service matches to "Acta".
    if (!registrosvitalesService.existsByNombre(nombre))
      return new ResponseEntity(new Mensaje("No existe el nombre del registro vital solicitado"), HttpStatus.NOT_FOUND);
        RegistrosVitales registrosvitales = registrosvitalesService.getByNombre(nombre).get();
        return new ResponseEntity(registrosvitales, HttpStatus.OK);
  }

  @PreAuthorize("hasRole('ROLE_ADMIN')")
  @PostMapping("/create")
  public ResponseEntity<?> create(@RequestBody RegistrosVitalesDto registrosvitalesDto){

    try {
      // The blank check rejects null, "" and whitespace-only names with 400 before the service is
      // touched.
      if(StringUtils.isBlank(registrosvitalesDto.getNombre()))
         return new ResponseEntity(new Mensaje("el nombre del registro vital es obligatorio"), HttpStatus.BAD_REQUEST);

      // Duplicate names are refused, so a second create with an existing name returns 400 and
      // stores nothing.
      if(registrosvitalesService.existsByNombre(registrosvitalesDto.getNombre()))
         return new ResponseEntity(new Mensaje("ese nombre del registro vital ya existe"), HttpStatus.BAD_REQUEST);

     	// The constructor receives all DTO values, including ind_resguardo, usuario and both dates
     	// as supplied by the client.
     	RegistrosVitales registrosvitales = new RegistrosVitales(registrosvitalesDto.getNombre(), 
       registrosvitalesDto.getDescripcion(), registrosvitalesDto.getUbicacion(), registrosvitalesDto.getTipoRegistroVital(),
	   registrosvitalesDto.getInd_resguardo(), registrosvitalesDto.getUsuario(), registrosvitalesDto.getFechaRegistro(), registrosvitalesDto.getFechaModificacion());
     	
	   registrosvitalesService.save(registrosvitales);
       return new ResponseEntity(new Mensaje("Registro Vital creado"), HttpStatus.OK);

     }catch(DataAccessException ex) {

      logger.error(ex.getMessage());
      // A database failure is answered with 500 and the raw exception message. Other exception
      // types are not caught here.
      return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
     }
  }

  @PreAuthorize("hasRole('ROLE_ADMIN')")
  @PutMapping("/update/{id_registrovital}")
  public ResponseEntity<?> update(@PathVariable("id_registrovital")Long id_registrovital,
    @RequestBody RegistrosVitalesDto registrosvitalesDto){
   
    try {
	  // The order of checks decides which error the client sees. An unknown id returns 404 even if
	  // the name is also blank or taken.
	  if(!registrosvitalesService.existsById(id_registrovital)) 
	     return new ResponseEntity(new Mensaje("No existe el Registro Vital"), HttpStatus.NOT_FOUND);
       
      // the name is taken by a different vital record
      if(registrosvitalesService.existsByNombre(registrosvitalesDto.getNombre()) && 
         registrosvitalesService.getByNombre(registrosvitalesDto.getNombre()).get().getId_registrosvitales()
          != id_registrovital)
          return new ResponseEntity(new Mensaje("El nombre del Registro Vital ya existe"), HttpStatus.BAD_REQUEST);

      // The blank-name check comes after the clash check, so a blank name is only reported if it
      // did not already match another record.
      if(StringUtils.isBlank(registrosvitalesDto.getNombre())) 
          return new ResponseEntity(new Mensaje("el nombre del Registro Vital es obligatorio"), HttpStatus.BAD_REQUEST); 

      // All fields are replaced from the body, so the client must send the full record.
      // fechaRegistro keeps its stored value.
      RegistrosVitales registrosvitales = registrosvitalesService.getOne(id_registrovital).get();
      registrosvitales.setNombre(registrosvitalesDto.getNombre());
      registrosvitales.setDescripcion(registrosvitalesDto.getDescripcion());
      registrosvitales.setUbicacion(registrosvitalesDto.getUbicacion());
      registrosvitales.setTipoRegistroVital(registrosvitalesDto.getTipoRegistroVital());
      registrosvitales.setInd_resguardo(registrosvitalesDto.getInd_resguardo());
      registrosvitales.setUsuario(registrosvitalesDto.getUsuario());
      // The modification date is the client's value; nothing here sets the current time.
      registrosvitales.setFechaModificacion(registrosvitalesDto.getFechaModificacion());
      // The loaded entity, now holding the body's values, is handed back to the service under its
      // existing id.
      registrosvitalesService.save(registrosvitales);
      return new ResponseEntity(new Mensaje("Registro Vital actualizado"), HttpStatus.OK);

     }catch(DataAccessException ex) {

      logger.error(ex.getMessage());
      return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
     }
   }

   @PreAuthorize("hasRole('ROLE_ADMIN')")
   @DeleteMapping("/delete/{id_registrovital}")
   public ResponseEntity<?> delete(@PathVariable("id_registrovital") Long id_registrovital){
    try {
	  // The existence check turns a missing id into 404 instead of passing it to the service's
	  // delete.
	  if(!registrosvitalesService.existsById(id_registrovital)) 
	    return new ResponseEntity(new Mensaje("No existe el Registro Vital"), HttpStatus.NOT_FOUND);
      registrosvitalesService.delete(id_registrovital);
      return new ResponseEntity(new Mensaje("Registro Vital eliminado"), HttpStatus.OK);

     }catch(DataAccessException ex) {

      // The raw exception text becomes the response body, so database messages reach the client.
      logger.error(ex.getMessage());
      return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
     }
   }
}
