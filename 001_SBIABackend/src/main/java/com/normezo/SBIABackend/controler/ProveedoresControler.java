/*
 * Exposes REST endpoints under /proveedores that list, count, look up, create, edit and switch the
 * active status of supplier records, passing each request to ProveedoresService and wrapping the
 * result in a ResponseEntity. Reads return DTOs, an entity, a count or a 404 body. Create, update
 * and status change require ROLE_ADMIN and answer with a Mensaje. Create and update run the same
 * checks in a fixed order: required fields, conditional fields, length and single-digit limits,
 * then uniqueness of code and name against stored data. On those three write paths a
 * DataAccessException from the service becomes a 500 carrying its message.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.Mensaje;
import com.normezo.SBIABackend.dto.requestDto.DetalleProveedoresRequestDto;
import com.normezo.SBIABackend.dto.requestDto.ProveedoresRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleProveedoresResponseDto;
import com.normezo.SBIABackend.entity.Proveedores;
import com.normezo.SBIABackend.exception.ResourceNotFoundException;
import com.normezo.SBIABackend.service.ProveedoresService;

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
 * With origins set to "*", browser pages served from any origin may call these endpoints.
 */
@RestController
@RequestMapping("/proveedores")
@CrossOrigin(origins = "*") 
public class ProveedoresControler {
	
	/**
	 * Every endpoint delegates lookups and persistence to this service, which the constructor
	 * below also assigns.
	 */
	@Autowired
	ProveedoresService proveedoresService;
	
	/**
	 * Rejected requests are logged at warn level, and so are successful creates, updates and
	 * status changes.
	 */
	Logger logger  = LoggerFactory.getLogger(ProveedoresControler.class); 
	
	@Autowired
	public ProveedoresControler(ProveedoresService proveedoresService) {
		this.proveedoresService = proveedoresService;
		
	}
	
	/**
	 * Returns every supplier as a DetalleProveedoresResponseDto list built by the service.
	 */
	@GetMapping("/lista")
	public ResponseEntity<List<DetalleProveedoresResponseDto>> list(){
		List<DetalleProveedoresResponseDto> proveedoresResponseDtos = proveedoresService.getProveedores();
		// A null or empty list is answered with 404 rather than 200 and an empty array, so clients
		// must read 404 here as "no suppliers stored".
		if(proveedoresResponseDtos == null || proveedoresResponseDtos.isEmpty()) {
			ResourceNotFoundException recurso = new ResourceNotFoundException();			
			return new ResponseEntity(recurso.ResourceNotFoundExceptionList("proveedores") ,  HttpStatus.NOT_FOUND);			
		}
		return new ResponseEntity(proveedoresResponseDtos , HttpStatus.OK);
	}
	
	
	/**
	 * Returns the raw count as the body, with 200 even when it is zero.
	 */
	@GetMapping("/cantidadProveedores")
	public ResponseEntity<?> countProveedores(){
		long countProveedores = proveedoresService.countProveedores();
		return new ResponseEntity(countProveedores ,  HttpStatus.OK);
	}
	
	@GetMapping("/detail/{idProveedores}")
	public ResponseEntity<?> getProveedores(@PathVariable("idProveedores") final Integer idProveedores){
		// Existence is checked before fetching, so an unknown id gets a 404 body built by
		// ResourceNotFoundException from the resource name, field name and id, and
		// getProveedoresById is only reached for ids that exist.
		if(!proveedoresService.existsById(idProveedores)) {
			 logger.warn("No existe el proveedor con id: "+idProveedores);
			return new ResponseEntity(new ResourceNotFoundException().ResourceNotFoundException("proveedores" , "idProveedores" , idProveedores) , HttpStatus.NOT_FOUND);
		}
			DetalleProveedoresResponseDto detalleProveedoresResponseDto = proveedoresService.getProveedoresById(idProveedores);	
		
		return new ResponseEntity(detalleProveedoresResponseDto,  HttpStatus.OK);
	}
	
	
	 @GetMapping("/detailname/{nombre}")
	 public ResponseEntity<Proveedores> getByNombre(@PathVariable("nombre") String nombre){
	        // The name must match exactly as it arrives in the path. The existence check runs
	        // first so that the later get() has a value to unwrap.
	        if (!proveedoresService.existsByNombre(nombre)) {
	        	 logger.warn("No existe el Proveedor: " +nombre);
	            return new ResponseEntity(new Mensaje("No existe el Proveedor"), HttpStatus.NOT_FOUND);
	        }
	        		// Unlike the id lookup, this returns the Proveedores entity itself rather than
	        		// a response DTO.
	        		Proveedores proveedores = proveedoresService.getByNombre(nombre).get();	     		
	        return new ResponseEntity(proveedores , HttpStatus.OK);
	    }
	
	 /**
	  * Only callers holding ROLE_ADMIN reach this method.
	  */
	 @PreAuthorize("hasRole('ROLE_ADMIN')")
	 @PostMapping("/create")
	    public ResponseEntity<?> addProveedores(@RequestBody ProveedoresRequestDto proveedoresRequestDto){
		 try {
		  // isBlank is true for null, empty or whitespace-only text, and a zero flag counts as
		  // missing. Passing this check guarantees the five text fields are non-null, which the
		  // length checks below depend on, so moving those checks earlier would risk a
		  // NullPointerException.
		  if(StringUtils.isBlank(proveedoresRequestDto.getCdProveedores()) || StringUtils.isBlank(proveedoresRequestDto.getNombre())|| 
				  StringUtils.isBlank(proveedoresRequestDto.getDescripcion()) || StringUtils.isBlank(proveedoresRequestDto.getRuc()) || 
				  proveedoresRequestDto.getActivo() == 0 || proveedoresRequestDto.getTipoProveedores() == 0 || proveedoresRequestDto.getSoporta() == 0 || 
				  StringUtils.isBlank(proveedoresRequestDto.getInfoContrato()) || 
				  proveedoresRequestDto.getEmpRelacionado() == 0 || proveedoresRequestDto.getPoseeContraProvee()==0 || 
				  proveedoresRequestDto.getSoportaSol()==0 || proveedoresRequestDto.getProcesaDatos()==0 || 
				  proveedoresRequestDto.getPoseeBCP()==0 ) {
			  logger.warn("Los campos del proveedor son obligatorios");
	            return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
		  }
		  
		  // Applies only when soportaSol is exactly 1. For example, soportaSol 2 with tiempoAtenc
		  // 0 passes.
		  if(proveedoresRequestDto.getSoportaSol()==1 && (proveedoresRequestDto.getTiempoAtenc()==0 || proveedoresRequestDto.getTiempoResp()==0) ) {
			  logger.warn("Los campos tiempo de Atención y tiempo de respuesta deben tener información");
	            return new ResponseEntity(new Mensaje("Los campos tiempo de Atención y tiempo de respuesta deben tener información"), HttpStatus.BAD_REQUEST);
		  }
		  
			// Same pattern: nombreContraProvee is needed only when poseeContraProvee is 1.
			if ((proveedoresRequestDto.getPoseeContraProvee()==1 && StringUtils.isBlank(proveedoresRequestDto.getNombreContraProvee()))) {
				logger.warn("El campo de Proveedor Diferente deben tener información");
		            return new ResponseEntity(new Mensaje("El campo de Proveedor Diferente deben tener información"), HttpStatus.BAD_REQUEST);
			  }
		  
		  // When procesaDatos is 1, both tmrpoProv and tmrtoProv must be non-zero.
		  if(proveedoresRequestDto.getProcesaDatos() == 1 && ( proveedoresRequestDto.getTmrpoProv() == 0 || proveedoresRequestDto.getTmrtoProv() == 0)) {
			  logger.warn("\"Los campos de Tiempo Medio de Recuperación y Tiempo de Pérdida de datos deben tener información");
	            return new ResponseEntity(new Mensaje("Los campos de Tiempo Medio de Recuperación y Tiempo de Pérdida de datos deben tener información"), HttpStatus.BAD_REQUEST);
		  }
		  
		   // Text fields have maximum lengths, and each flag is limited by the length of its
		   // decimal text: 7 gives "7" and passes, while 12 gives "12" and -1 gives "-1", and both
		   // fail. Together with the zero check above, flags must be 1 to 9. Conditional fields
		   // such as tiempoAtenc and nombreContraProvee are not length-checked.
		   if(proveedoresRequestDto.getCdProveedores().length()>6 || proveedoresRequestDto.getNombre().length()>200 || proveedoresRequestDto.getDescripcion().length()>500 || proveedoresRequestDto.getRuc().length()>100 
				   	|| String.valueOf(proveedoresRequestDto.getActivo()).length()>1 ||String.valueOf(proveedoresRequestDto.getTipoProveedores()).length()>1 || 
				   	String.valueOf(proveedoresRequestDto.getSoporta()).length()>1 || proveedoresRequestDto.getInfoContrato().length()>500 || 
				   	String.valueOf(proveedoresRequestDto.getSoporta()).length()>1 || String.valueOf(proveedoresRequestDto.getEmpRelacionado()).length()>1 || 
				   	String.valueOf(proveedoresRequestDto.getPoseeContraProvee()).length()>1 || String.valueOf(proveedoresRequestDto.getSoportaSol()).length()>1 || 
				   	String.valueOf(proveedoresRequestDto.getProcesaDatos()).length()>1 || String.valueOf(proveedoresRequestDto.getPoseeBCP()).length()>1 ) {
			   logger.warn("Verifique el tamaño del contenido de los campos");
			   return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
		   }
		  
		  // Uniqueness is checked last, so only requests that passed the field checks query the
		  // database. The code is checked before the name, so a request that duplicates both
		  // reports the code.
		  if (proveedoresService.existsBycdProveedores(proveedoresRequestDto.getCdProveedores())) {
			    logger.warn("El código del proveedor ya existe");
	            return new ResponseEntity(new Mensaje("El código del proveedor ya existe"), HttpStatus.BAD_REQUEST);
	        }
	        
	        if (proveedoresService.existsByNombre(proveedoresRequestDto.getNombre())) {
	        	logger.warn("El nombre del proveedor ya existe");
	            return new ResponseEntity(new Mensaje("El nombre del proveedor ya existe"), HttpStatus.BAD_REQUEST);
	        }
	        		// Conversion of the request DTO into a stored record happens inside the
	        		// service.
	        		proveedoresService.addProveedores(proveedoresRequestDto);
	        		logger.warn("Proveedor creado");
	        return new ResponseEntity(new Mensaje("Proveedor creado"), HttpStatus.OK);
	        
		 }catch(DataAccessException ex) {
				// Only DataAccessException is caught. Its message goes back in the body with a
				// 500, and any other exception leaves the method uncaught.
				logger.error(ex.getMessage());
				 return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
			}
	    }
	 
	 
	 /**
	  * Only callers holding ROLE_ADMIN reach this method.
	  */
	 @PreAuthorize("hasRole('ROLE_ADMIN')")
	 @PutMapping("/update/{idProveedores}")
	    public ResponseEntity<?> update(@RequestBody DetalleProveedoresRequestDto detalleProveedoresRequestDto, @PathVariable("idProveedores") Integer idProveedores){
		 try {
        // The id is checked before the body, so an unknown id gets 404 even when the body would
        // also fail validation.
        if (!proveedoresService.existsById(idProveedores)) {
        	 logger.warn("No existe el id del proveedor solicitado con id: "+idProveedores);
            return new ResponseEntity(new Mensaje("No existe el id del proveedor solicitado"+"con id: "+idProveedores), HttpStatus.NOT_FOUND);
        }
        
		  // Same required-field rule as create, with the same guarantee that the text fields below
		  // are non-null.
		  if(StringUtils.isBlank(detalleProveedoresRequestDto.getCdProveedores()) || StringUtils.isBlank(detalleProveedoresRequestDto.getNombre())|| 
				  StringUtils.isBlank(detalleProveedoresRequestDto.getDescripcion()) || StringUtils.isBlank(detalleProveedoresRequestDto.getRuc()) || 
				  StringUtils.isBlank(detalleProveedoresRequestDto.getInfoContrato()) || detalleProveedoresRequestDto.getActivo() == 0 || 
				  detalleProveedoresRequestDto.getTipoProveedores() == 0 ||detalleProveedoresRequestDto.getSoporta() == 0 || detalleProveedoresRequestDto.getEmpRelacionado() == 0 || 
				  detalleProveedoresRequestDto.getPoseeContraProvee()==0 || detalleProveedoresRequestDto.getSoportaSol()==0 || 
				  detalleProveedoresRequestDto.getProcesaDatos()==0 || detalleProveedoresRequestDto.getPoseeBCP()==0 ) {
			  logger.warn("Los campos son obligatorios");
	            return new ResponseEntity(new Mensaje("Los campos son obligatorios"), HttpStatus.BAD_REQUEST);
		  }
		  
		  // Conditional checks mirror create: each applies only when its flag is exactly 1.
		  if(detalleProveedoresRequestDto.getSoportaSol()==1 && (detalleProveedoresRequestDto.getTiempoAtenc()==0 || detalleProveedoresRequestDto.getTiempoResp()==0) ) {
			  logger.warn("Los campos tiempo de Atención y tiempo de respuesta deben tener información");
	            return new ResponseEntity(new Mensaje("Los campos tiempo de Atención y tiempo de respuesta deben tener información"), HttpStatus.BAD_REQUEST);
		  }
		  
		  if(detalleProveedoresRequestDto.getPoseeContraProvee()==1 && StringUtils.isBlank(detalleProveedoresRequestDto.getNombreContraProvee())) {
			  logger.warn("El campo de Proveedor Diferente deben tener información");
	            return new ResponseEntity(new Mensaje("El campo de Proveedor Diferente deben tener información"), HttpStatus.BAD_REQUEST);
		  }
		  
		  if(detalleProveedoresRequestDto.getProcesaDatos()==1 && ( detalleProveedoresRequestDto.getTmrpoProv() == 0 || detalleProveedoresRequestDto.getTmrtoProv() == 0) ) {
			  logger.warn("Los campos de Tiempo Medio de Recuperación y Tiempo de Pérdida de datos deben tener información");
	            return new ResponseEntity(new Mensaje("Los campos de Tiempo Medio de Recuperación y Tiempo de Pérdida de datos deben tener información"), HttpStatus.BAD_REQUEST);
		  }
		  
		   // Same length and single-digit limits as create.
		   if(detalleProveedoresRequestDto.getCdProveedores().length()>6 || detalleProveedoresRequestDto.getNombre().length()>200 || detalleProveedoresRequestDto.getDescripcion().length()>500 || detalleProveedoresRequestDto.getRuc().length()>100 
				   	|| String.valueOf(detalleProveedoresRequestDto.getActivo()).length()>1 ||String.valueOf(detalleProveedoresRequestDto.getTipoProveedores()).length()>1 || 
				   	String.valueOf(detalleProveedoresRequestDto.getSoporta()).length()>1 || detalleProveedoresRequestDto.getInfoContrato().length()>500 || 
				   	String.valueOf(detalleProveedoresRequestDto.getSoporta()).length()>1 || String.valueOf(detalleProveedoresRequestDto.getEmpRelacionado()).length()>1 || 
				   	String.valueOf(detalleProveedoresRequestDto.getPoseeContraProvee()).length()>1 || String.valueOf(detalleProveedoresRequestDto.getSoportaSol()).length()>1 || 
				   	String.valueOf(detalleProveedoresRequestDto.getProcesaDatos()).length()>1 || String.valueOf(detalleProveedoresRequestDto.getPoseeBCP()).length()>1 ) {
			   logger.warn("Verifique el tamaño del contenido de los campos");
			   return new ResponseEntity(new Mensaje("Verifique el tamaño del contenido de los campos"), HttpStatus.BAD_REQUEST);
		   }
		   
		   // The record being edited is excluded from the name check. If record 5 keeps its own
		   // name, the stored id equals 5 and the check passes; if the name belongs to record 7,
		   // the request is rejected. Here the name is checked before the code, the reverse of
		   // create.
		   if(proveedoresService.existsByNombre(detalleProveedoresRequestDto.getNombre()) && proveedoresService.getByNombre(detalleProveedoresRequestDto.getNombre()).get().getIdProveedores()!=idProveedores) {
			   logger.warn("El nombre del Proveedor "+detalleProveedoresRequestDto.getNombre()+"  ya existe");
	            return new ResponseEntity(new Mensaje("El nombre del Proveedor "+detalleProveedoresRequestDto.getNombre()+" ya existe"), HttpStatus.BAD_REQUEST);
	        }
		   
	        // The code check uses the same self-exclusion, and its message appends the id from the
	        // path.
	        if (proveedoresService.existsBycdProveedores(detalleProveedoresRequestDto.getCdProveedores()) && proveedoresService.getBycdProveedores(detalleProveedoresRequestDto.getCdProveedores()).get().getIdProveedores()!=idProveedores) {
	        		        	
	        	logger.warn("El código del proveedor ya existe");
	            return new ResponseEntity(new Mensaje("El código del Proveedor "+detalleProveedoresRequestDto.getCdProveedores()+" ya existe"+" y es id "+idProveedores), HttpStatus.BAD_REQUEST);
	        }
	        			
	        			// The service receives the path id together with the DTO and applies the
	        			// changes.
	        			proveedoresService.editProveedores(idProveedores, detalleProveedoresRequestDto);
	        			logger.warn("Proveedor actualizado");
	     
	      
	        return new ResponseEntity(new Mensaje("Proveedor actualizado") , HttpStatus.OK );
	        
		 }catch(DataAccessException ex) {
				logger.error(ex.getMessage());
				 return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
			}
	 }
	 
	 /**
	  * Admin-only. Despite the DELETE mapping, no row is removed: the method only changes the
	  * record's activo value.
	  */
	 @PreAuthorize("hasRole('ROLE_ADMIN')")
	 @DeleteMapping("/delete/{idProveedores}")
	    public ResponseEntity<?> deleteProveedores(DetalleProveedoresRequestDto detalleProveedoresRequestDto ,  @PathVariable("idProveedores") Integer idProveedores){
		 try {
		 // An unknown id gets 404 before anything is loaded.
		 if(!proveedoresService.existsById(idProveedores)) {
				 logger.warn("No existe el id del proveedor solicitado");
		            return new ResponseEntity(new Mensaje("No existe el id del proveedor solicitado"), HttpStatus.NOT_FOUND);
			}
		 
		 // This getProveedores overload takes an id and returns the entity itself, which is then
		 // modified and saved directly.
		 Proveedores proveedor = proveedoresService.getProveedores(idProveedores);
		 
		 // Toggles between active (1) and inactive (2)
		 int valor = proveedor.getActivo()==1? 2:1;
			
		 // Any value other than 1 becomes 1, so 2 or an unexpected value such as 0 turns the
		 // record active again.
		 proveedor.setActivo(valor);
		 // The modification date is stamped here because this path saves the entity directly
		 // rather than going through editProveedores.
		 proveedor.setFechaModificacion(new Date());			
					// Persists the changed flag and date. A DataAccessException from this save is
					// answered with a 500 like the other write paths.
					proveedoresService.save(proveedor) ;
		 logger.warn("Estatus del Proveedor actualizado");
		 return new ResponseEntity(new Mensaje("Estatus del Proveedor actualizado") , HttpStatus.OK);
		 }catch(DataAccessException ex) {
				logger.error(ex.getMessage());
				 return new ResponseEntity(new Mensaje(ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
			}
	 }
	
}
