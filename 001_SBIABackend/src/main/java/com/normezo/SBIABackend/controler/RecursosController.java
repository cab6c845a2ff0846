/*
 * Serves REST endpoints under /recursos that list resources, fetch one by id or by name, and let
 * admins create, update and delete them. Every handler delegates to RecursosService. Lookups first
 * ask whether the id or name exists, answer 404 with a Mensaje body if not, and only then unwrap
 * the fetched value. Create and update require a non-blank name that no other resource holds.
 * Create builds a new entity from the DTO, while update loads the stored entity, overwrites its
 * fields and saves it back.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.RecursosDto;
import com.normezo.SBIABackend.entity.Recursos;
import com.normezo.SBIABackend.service.RecursosService;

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
 * The class is mounted at /recursos, and CrossOrigin with "*" lets browsers call it from any
 * origin. The GET handlers carry no PreAuthorize, while create, update and delete require
 * ROLE_ADMIN.
 */
@RestController
@RequestMapping("/recursos")
@CrossOrigin(origins = "*")
public class RecursosController {

	
	/**
	 * The service is injected into this field, and every handler uses it for existence checks,
	 * reads and writes.
	 */
	@Autowired
	RecursosService recursosService;

	/**
	 * The logger is used only inside the catch blocks, to log the message of a database exception.
	 */
	Logger logger = LoggerFactory.getLogger(RecursosController.class);

	Date fechaActual = new Date();

   @GetMapping("/lista")
   public ResponseEntity<List<Recursos>> list(){
	   // The service result is returned as is with 200, so an empty list is still a successful
	   // response.
	   List<Recursos> list = recursosService.list();
	   return new ResponseEntity(list, HttpStatus.OK);
   
   }
   
   @GetMapping("/detail/{id_recursos}")
   public ResponseEntity<Recursos> getById(@PathVariable("id_recursos") Long id_recursos){
   // The existence check runs first so that an unknown id returns 404 with a message. The get()
   // below depends on that check having found the row.
   if(!recursosService.existsById(id_recursos))
	   return new ResponseEntity(new Mensaje ("No existe el Recurso"), HttpStatus.NOT_FOUND);
       Recursos recursos = recursosService.getOne(id_recursos).get();
       return new ResponseEntity(recursos, HttpStatus.OK);
   }

  
  @GetMapping("/detailname/{nombre}")
  
  public ResponseEntity<Recursos> getByNombre(@PathVariable("nombre") String nombre){
    // The name lookup follows the same pattern as getById. An unknown name gives 404; otherwise
    // the value returned by getByNombre is unwrapped.
    if (!recursosService.existsByNombre(nombre))
      return new ResponseEntity(new Mensaje("No existe el Recurso"), HttpStatus.NOT_FOUND);
     Recursos recursos = recursosService.getByNombre(nombre).get();
      return new ResponseEntity(recursos, HttpStatus.OK);
  }
  
  @PreAuthorize("hasRole('ROLE_ADMIN')")
  @PostMapping("/create")

  public ResponseEntity<?> create(@RequestBody RecursosDto recursosDto){
  
    try {
	  // A null, empty or whitespace-only name such as "   " is rejected with 400 before any
	  // database call.
	  if (StringUtils.isBlank(recursosDto.getNombre()))
	    return new ResponseEntity(new Mensaje("El nombre del Recurso es obligatorio"), HttpStatus.BAD_REQUEST);
      
	  // Names must be unique, so creating a second resource named "X" returns 400 and nothing is
	  // saved.
	  if (recursosService.existsByNombre(recursosDto.getNombre()))
         return new ResponseEntity(new Mensaje("El nombre del Recurso ya existe"), HttpStatus.BAD_REQUEST);
  
	  // Every DTO value goes into the constructor, including usuario and both dates exactly as the
	  // client sent them. The controller supplies none of these values itself.
	  Recursos recursos = new Recursos(recursosDto.getNombre(),recursosDto.getDescripcion(), recursosDto.getTipoRecurso(), recursosDto.getCantidadRecurso(),
         recursosDto.getRecurso30m(), recursosDto.getRecurso1h(), recursosDto.getRecurso4h(), recursosDto.getRecurso8h() , recursosDto.getRecurso24h(), 
		 recursosDto.getRecurso48h(), recursosDto.getRecurso72h(), recursosDto.getRecurso96h(), recursosDto.getRecurso120h(), recursosDto.getRecurso144h(),
		 recursosDto.getUsuario() ,recursosDto.getFechaRegistro(), recursosDto.getFechaModificacion());
		 recursosService.save(recursos);
      
       return new ResponseEntity(new Mensaje("Recurso creado"), HttpStatus.OK);

    }catch(DataAccessException ex) {

      logger.error(ex.getMessage());
      // Only DataAccessException is caught. Database failures come back as 500 with the exception
      // text as the body. Any other exception propagates.
      return new ResponseEntity (new Mensaje (ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
    }
  }
	
   @PreAuthorize("hasRole('ROLE_ADMIN')")
   @PutMapping("/update/{id_recursos}")
   public ResponseEntity<?> update(@PathVariable("id_recursos")Long id_recursos,
		   @RequestBody RecursosDto recursosDto) {
		   
	try {
		// The checks run in this order: an unknown id gives 404, then a name held by another row
		// gives 400, then a blank name gives 400. For example, if id 5 sends name "X", the request
		// passes when "X" belongs to row 5 and fails when it belongs to row 7. longValue() makes
		// the comparison numeric.
		if(!recursosService.existsById(id_recursos))
		   return new ResponseEntity(new Mensaje("No existe el Recurso"), HttpStatus.NOT_FOUND);
      
	    // the name is taken by a different resource
	    if(recursosService.existsByNombre(recursosDto.getNombre()) && recursosService.getByNombre(recursosDto.getNombre()).get()
			   .getId_recurso().longValue() != id_recursos) 
	    	return new ResponseEntity(new Mensaje("El nombre del Recurso ya existe"), HttpStatus.BAD_REQUEST);
       
	    if(StringUtils.isBlank(recursosDto.getNombre())) 
	      return new ResponseEntity(new Mensaje("El nombre del Recurso es obligatorio"), HttpStatus.BAD_REQUEST);

	    // Every field below is overwritten from the body; fechaRegistro keeps its stored value. A
	    // field the body leaves unset replaces the stored value.
	    Recursos recursos = recursosService.getOne(id_recursos).get();
       recursos.setNombre(recursosDto.getNombre());
       recursos.setDescripcion(recursosDto.getDescripcion());
	   recursos.setCantidadRecurso(recursosDto.getCantidadRecurso());
       recursos.setTipoRecurso(recursosDto.getTipoRecurso());
	   recursos.setCantidadRecurso(recursosDto.getCantidadRecurso());
	   recursos.setRecurso30m(recursosDto.getRecurso30m());
	   recursos.setRecurso1h(recursosDto.getRecurso1h());
	   recursos.setRecurso4h(recursosDto.getRecurso4h());
	   recursos.setRecurso8h(recursosDto.getRecurso8h());
	   recursos.setRecurso24h(recursosDto.getRecurso24h());
	   recursos.setRecurso48h(recursosDto.getRecurso48h());
	   recursos.setRecurso72h(recursosDto.getRecurso72h());
	   recursos.setRecurso96h(recursosDto.getRecurso96h());
	   recursos.setRecurso120h(recursosDto.getRecurso120h());
	   recursos.setRecurso144h(recursosDto.getRecurso144h());
	   recursos.setUsuario(recursosDto.getUsuario());
       // fechaModificacion is taken from the body as well; the server stamps no time of its own.
       recursos.setFechaModificacion(recursosDto.getFechaModificacion());
      
	    // The entity passed to save still carries the id it was loaded with.
	    recursosService.save(recursos);
      
       return new ResponseEntity(new Mensaje("Recurso actualizado"), HttpStatus.OK);

    }catch(DataAccessException ex) {

      logger.error(ex.getMessage());
      return new ResponseEntity (new Mensaje (ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
    }
   }
   
 @PreAuthorize("hasRole('ROLE_ADMIN')")
 @PutMapping("/delete/{id_recursos}")
 
 public ResponseEntity<?> delete(@PathVariable("id_recursos") Long id_recursos){
   try {
	   // An unknown id gets 404 before delete is called, so delete only runs for an id that
	   // existed at the moment of the check.
	   if(!recursosService.existsById(id_recursos))
	     return new ResponseEntity(new Mensaje("No existe el Recurso"), HttpStatus.NOT_FOUND);
      recursosService.delete(id_recursos);
      return new ResponseEntity(new Mensaje("Recurso eliminado"), HttpStatus.OK);

    }catch(DataAccessException ex) {

      logger.error(ex.getMessage());
      return new ResponseEntity (new Mensaje (ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
    }
 }
	
}
