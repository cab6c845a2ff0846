/*
 * REST endpoints that list, create or update, read, and delete roles, all talking JSON. Every
 * handler runs the same gate first: it reads the Authorization header, drops its first seven
 * characters, and finds the user by the rest as a session id. SecurityService must then return a
 * non-empty string for that session, and auditRepository must count the needed privilege (620 to
 * 623) for the user's role. Listing builds a JPQL query at run time through the EntityManager. The
 * create, update and delete paths then write an audit record through
 * usersService.registrarAuditSesion.
 */
package com.normezo.SBIABackend.security.controler;

import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.EntryDto;
import com.normezo.SBIABackend.security.dto.EntrypointsDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.dto.RolNameDto;
import com.normezo.SBIABackend.security.dto.RoleDto;
import com.normezo.SBIABackend.security.dto.RolesDto;
import com.normezo.SBIABackend.security.dto.RolesResponseDto;
import com.normezo.SBIABackend.security.dto.RolesUserDto;
import com.normezo.SBIABackend.security.dto.UsersListDto;
import com.normezo.SBIABackend.security.entity.Params;
import com.normezo.SBIABackend.security.entity.Roles;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.PrivilegesRepository;
import com.normezo.SBIABackend.security.repository.RolesPrivilegesRepository;
import com.normezo.SBIABackend.security.repository.RolesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Takes cross-origin calls from any origin. The handlers keep all per-request data in locals, so
 * the injected collaborators are the only state they share.
 */
@RestController
@CrossOrigin(origins = "*")
public class RolesController<JSONObject> {
	/**
	 * Used only by listarRoles, whose query text is built at run time and so cannot be a fixed
	 * repository method.
	 */
	@PersistenceContext
    private EntityManager entityManager;
	@Autowired
	private UsersRepository usersRepository;
	@Autowired
	private ParamsRepository paramsRepository;

	@Autowired
	private RolesRepository rolesRepository;
	@Autowired
	private PrivilegesRepository privilegesRepository;
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	@Autowired
	UsersService usersService;
	@Autowired
	MenuService menuService;
	@Autowired
	SecurityService securityService;
	@Autowired
    private AuditRepository auditRepository;
	/**
	 * Turns the ENTRY_POINT parameter, stored as JSON text, into a list of EntrypointsDto for the
	 * listing response.
	 */
	@Autowired
    private ObjectMapper objectMapper;
	
	Logger logger = LoggerFactory.getLogger(RolesController.class);
	
	@PostMapping("/roles")
    public ResponseEntity<?> listarRoles(HttpServletRequest request, @RequestBody UsersListDto tiposfiltros) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		RolesResponseDto rolesResponseDto= new RolesResponseDto();
		Long cuantosregistro=(long) 0 ;
		
		List<RoleDto> lista = new ArrayList<RoleDto>();

		// A missing header returns 400 before any repository call on the user.
		String sessionid = request.getHeader("Authorization");
		//tomo el id y la fecha de vencimiento del usuario para validar si esta activa su session
		Date fecha = new Date();         
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");      
		String dataFormattata = formatter.format(fecha); 
		Date fechaDate = formatter.parse(dataFormattata); 
		
		AuditRequestDto auditDto =  new AuditRequestDto();
		String searchIn="";
		String searchModule="";
		String searchUsr="";
		String contentIn="";
		int orderIn=0;
		int offsetIn=0;
		int numofrecordsIn=0;
		//obtenemos los Parametros de la base para saber cuanto dura la session
		Optional<Params> deSessDuration =  paramsRepository.findByParamname("SESSION_DURATION");
		// Optional.get throws if no SESSION_DURATION row exists, and this happens outside the try,
		// so the exception leaves the handler.
		String SessionDuration = deSessDuration.get().getValue();
		
		Optional<Params> deEntryPoint =  paramsRepository.findByParamname("ENTRY_POINT");
		// Holds a JSON array of entry points; it is parsed only after the query succeeds, inside
		// the try.
		String entrypoint = deEntryPoint.get().getValue();
		
		int duracionSession =  Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();  
        calendar.setTime(fecha2);  
        // Worked example: at 10:00 with SESSION_DURATION "30", date becomes 10:30. A non-numeric
        // value makes parseInt throw first.
        calendar.add(Calendar.MINUTE, duracionSession);
        Date date = calendar.getTime(); 
        
        if(sessionid == null) {
        	respuesta.setMsg("Llamada al servicio malformado");
       		return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.BAD_REQUEST); 
       	} else {
		//obtengo su id y su fecha de registro
       	//se quita el prefijo del sessionid y me quedo con el token
       		sessionid = sessionid.substring(7);
			
			
			// The token is whatever follows the first seven characters, such as the "Bearer "
			// scheme prefix. A header shorter than seven characters makes substring throw.
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
       		if(encontreSessionUsuario.isPresent())  {
				Date FechaReg;
				FechaReg = encontreSessionUsuario.get().getValidthru();
				//Se llama al servicio de consulta Session
				String fechaComoCadena  =  securityService.consultarSessionActiva(FechaReg ,fecha2 ,encontreSessionUsuario.get().getId());
				// An empty result from consultarSessionActiva means the session was rejected, and
				// the caller gets 401 with no further work.
				if(fechaComoCadena == "") {
					String texto2  ="";
					boolean bloqueado2 = false;
					RespuestaMsgDto respuestaDto = new  RespuestaMsgDto(texto2);
					
					respuestaDto.setMsg("Sesión expirada o inválida");
				    return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED);       		
				}
				//valido si tiene Privilegios para esta operacion
				int rolisvalid =0;
				// Privilege 620 is the view right; a zero count for the caller's role ends the
				// call with 403.
				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 620);
				if (rolisvalid == 0) {
					respuesta.setMsg("No tiene los Privilegios");
					
					return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.FORBIDDEN);
				}
				// The filters object must be present in the body, otherwise these reads throw
				// before the try below.
				searchIn=tiposfiltros.getFilters().getSearch();
				searchModule=tiposfiltros.getFilters().getModule();
				searchUsr=tiposfiltros.getFilters().getUser();
				orderIn=tiposfiltros.getOrder();
				offsetIn=tiposfiltros.getOffset();
				numofrecordsIn=tiposfiltros.getNumofrecords();
				contentIn=tiposfiltros.getContent();
				
		       	// Only a non-null, non-empty content string is passed on, together with the user
		       	// id, to menuService.
		       	if ( contentIn != null && contentIn != "") {	
		       		 	menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
		        	}
		        	
		        	
		       		 
			       	    // Any exception from here on, including a null search text or malformed
			       	    // entry-point JSON, is caught. The method then falls through to the final
			       	    // return with a 500.
			       	    try {
			       	    	
			       	    	// A constructor expression, so each row arrives as a RolesDto holding
			       	    	// id, name and creation date rather than a managed entity.
			       	    	String SentenciaBase = "SELECT new com.normezo.SBIABackend.security.dto.RolesDto (r.id, r.name,r.createdat) FROM Roles r";
			       	    	
			       	    	String QueryTotal ="";
			       	    	
			       	    	final String name = "r.name";
				       		final String createdat = "r.createdat";
				       		final String lowername ="LOWER(r.name)";
				       		String LowerSearch = searchIn.toLowerCase();
				       	    // An empty search leaves the query unfiltered. Any other text adds a
				       	    // case-insensitive LIKE on the lowercased name.
				       	    switch (searchIn) {
			       	        case "":
			       	           	QueryTotal = SentenciaBase;
			       	            break;
			       	        default:
			       	        		QueryTotal =SentenciaBase+" WHERE "+lowername+" LIKE :search";
			       	           	break;
				       	    }
				       	    
				       	    // Order codes: 1 sorts by creation date then name, both ascending. 2
				       	    // sorts by creation date ascending. -1 and -2 are the descending forms
				       	    // of 1 and 2. 3 and -3 sort by name only.
				       	    switch(orderIn) {
				       	    		case 1:
				       	    			QueryTotal= QueryTotal+" ORDER BY "+createdat +" ASC"+","+name +" ASC";
				       	    			break;
				       	    		case 2:
				       	    			QueryTotal= QueryTotal+" ORDER BY "+createdat +" ASC";
				       	    			break;
				       	    		case -1:
				       	    			QueryTotal= QueryTotal+" ORDER BY "+createdat +" DESC"+","+name +" DESC";
				       	    			break;
				       	    		case -2:
				       	    			QueryTotal= QueryTotal+" ORDER BY "+createdat +" DESC";
				       	    			break;
				       	    		case 3:
				       	    			QueryTotal= QueryTotal+" ORDER BY "+name +" ASC";
				       	    			break;
				       	    		case -3:
				       	    			QueryTotal= QueryTotal+" ORDER BY "+name +" DESC";
				       	    			break;
					       	   // Any other code, 0 included, ends the call with 500 before a query
					       	   // is run.
					       	   default:
			       	    			respuesta.setMsg("Error interno del servidor");
									estatus = HttpStatus.INTERNAL_SERVER_ERROR;
									return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
				       	   
				       	    }
				       	    
				       	    				       	    
							TypedQuery<RolesDto> roles = entityManager.createQuery(QueryTotal,RolesDto.class);
							//el texto de busqueda se pasa como parametro
							if (!searchIn.equals("")) {
								// Worked example: search "Adm" becomes "%adm%", which matches a
								// role named "Administrador" because the column is lowercased too.
								roles.setParameter("search", "%"+LowerSearch+"%");
							}
							// The total is taken from the full filtered result before paging is
							// applied. numofrecords in the response therefore counts all matches,
							// not just this page.
							cuantosregistro = (long) roles.getResultList().size();
							// Worked example: offset 20 with numofrecords 10 returns the 21st to
							// 30th rows in the chosen order.
							roles.setFirstResult(offsetIn);
							roles.setMaxResults(numofrecordsIn);
							
							RoleDto role = new RoleDto();
							List<RoleDto> listacompletaRoles = new ArrayList<RoleDto>();
							List<RolesDto> listacompleta = roles.getResultList();
							// The four lookups below map privilege 621 to update, 620 to view, 622
							// to add and 623 to delete. View was already required above.
							PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
							// These flags reflect whether the caller's role holds privileges
							// 620–623.
							if (auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 621) != 0) {
								detallePrivilege.setUpdate(true);
							} else {
								detallePrivilege.setUpdate(false);
							}
							if (auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 620) != 0) {
								detallePrivilege.setView(true);
							} else {
								detallePrivilege.setView(false);
							}
							if (auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 622) != 0) {
								detallePrivilege.setAdd(true);
							} else {
								detallePrivilege.setAdd(false);
							}
							if (auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 623) != 0) {
								detallePrivilege.setDelete(true);
							} else {
								detallePrivilege.setDelete(false);
							}
							// Only id and name are copied. A fresh RoleDto is made after each add,
							// so every list entry is its own object.
							for(RolesDto rol : listacompleta) {
								role.setId(rol.getId());
								role.setName(rol.getName());
								listacompletaRoles.add(role);
								role = new RoleDto();
							}
							
							rolesResponseDto.setNumofrecords(cuantosregistro);
							rolesResponseDto.setRecords(listacompletaRoles);
							rolesResponseDto.setPrivileges(detallePrivilege);
							
							// The anonymous TypeReference keeps the generic type, so Jackson
							// builds EntrypointsDto elements rather than maps.
							List<EntrypointsDto> lista2 = objectMapper.readValue(entrypoint, new TypeReference<List<EntrypointsDto>>() {});

							rolesResponseDto.setEntrypoints(lista2);
							
							return ResponseEntity.ok(rolesResponseDto);
			       	    } catch (Exception e) {
			       	    	respuesta.setMsg("Error interno del servidor");
							estatus = HttpStatus.INTERNAL_SERVER_ERROR;
							
						} finally {
							// Runs on both the successful return and the exception path.
							if (entityManager != null && entityManager.isOpen()) {
								entityManager.close();
							}
						}
					
				
			} else {
				respuesta.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.BAD_REQUEST);
				
		      }
       	}
		// Reached only when the catch above ran, so the body carries the 500 message set there.
		return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
    }
	
	
	@PostMapping("/roles/{roleid}")
    public ResponseEntity<?> actualizarRol(HttpServletRequest request, @RequestBody  RolNameDto rolName ,@PathVariable("roleid")  final Integer roleid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		String texto  ="";
   		boolean bloqueado = false;
   		RespuestaDto respuestaDto = new  RespuestaDto(texto,bloqueado);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		RolesResponseDto rolesResponseDto= new RolesResponseDto();
		Long cuantosregistro=(long) 0 ;
		
		List<RoleDto> lista = new ArrayList<RoleDto>();

		String sessionid = request.getHeader("Authorization");
		//tomo el id y la fecha de vencimiento del usuario para validar si esta activa su session
		Date fecha = new Date();         
		// Formatting and re-parsing drops the milliseconds, so 12:30:45.678 becomes 12:30:45.000.
		// This is the timestamp stored on the audit record.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");      
		String dataFormattata = formatter.format(fecha); 
		Date fechaDate = formatter.parse(dataFormattata); 
		
		AuditRequestDto auditDto =  new AuditRequestDto();
		String searchIn="";
		int orderIn=0;
		int offsetIn=0;
		int numofrecordsIn=0;
		String nameRol="";
		String module = "";
		String Descmodule ="";
		//obtenemos los Parametros de la base para saber cuanto dura la session
		Optional<Params> deSessDuration =  paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession =  Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();  
        calendar.setTime(fecha2);  
        calendar.add(Calendar.MINUTE, duracionSession);
        Date date = calendar.getTime(); 
        
        if(sessionid == null) {
        	respuesta.setMsg("Llamada al servicio malformado");
       		return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.BAD_REQUEST); 
       	} else {
		//obtengo su id y su fecha de registro
       	//se quita el prefijo del sessionid y me quedo con el token
       		sessionid = sessionid.substring(7);
			
			
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
       		if(encontreSessionUsuario.isPresent())  {
				Date FechaReg;
				FechaReg = encontreSessionUsuario.get().getValidthru();
				//Se llama al servicio de consulta Session
				String fechaComoCadena  =  securityService.consultarSessionActiva(FechaReg ,fecha2 ,encontreSessionUsuario.get().getId());
				// The rejection here uses the RespuestaDto body built at the top, not a
				// RespuestaMsgDto, and still answers 401.
				if(fechaComoCadena == "") {
					String texto2  ="";
					boolean bloqueado2 = false;
					RespuestaMsgDto respuestaDto2 = new  RespuestaMsgDto(texto2);
					
					respuestaDto.setMsg("Sesión expirada o inválida");
				    return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.UNAUTHORIZED);       		
				}
				
		       	// The path value chooses the mode: 0 inserts a new role, anything else edits an
		       	// existing one.
		       	if ( roleid !=0) {	
		       		    //verifico si el rol existe
		       			boolean existeRol = rolesRepository.existsById(roleid);
		       			// The existence check runs before the privilege check, so an unknown id
		       			// gives 404 even to a caller without privilege 621.
		       			if (!existeRol) {
		       				
		       				respuesta.setMsg("Registro no encontrado");
		   					return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.NOT_FOUND);
		       		    	
		       			} else {
			       			//valido si tiene Privilegios para esta operacion
			       			int rolisvalid =0;
			       			// Privilege 621 is the update right.
			       			rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 621);
			       			if (rolisvalid == 0) {
			       				respuesta.setMsg("No tiene los Privilegios");
			       				return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.FORBIDDEN);
			       			}
		       				// The current name is kept so the duplicate check below can let a role
		       				// keep its own name.
		       				Optional<Roles> Role2 =  rolesRepository.findById(roleid);
		       				nameRol = Role2.get().getName();
		       				
		       				String SalidaName = usersService.verificarCaracteresValidosConRegex(rolName.getName());
		       				// The service returns the string "NOOK" when the new name has
		       				// characters outside its allowed pattern. That answer is 400.
		       				if (SalidaName=="NOOK") {
		       					String texto2  ="";
		       		       		boolean bloqueado2 = false;
		       		       		RespuestaMsgDto respuestaDto2 = new  RespuestaMsgDto(texto2);
		       					respuestaDto2.setMsg("Caracteres no permitidos en la busqueda");	
		       		            return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.BAD_REQUEST);
		       				}
		       			    // The name clashes only if another role holds it. Worked example: role
		       			    // 5 named "Ventas" may be saved again as "Ventas", but renaming it to
		       			    // "Compras" when that name exists gives 409.
		       			    if (rolesRepository.existsByName(rolName.getName()) && rolName.getName().compareTo(nameRol) != 0) {
			           			
	    			    		respuesta.setMsg("Registro duplicado");
			    					return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.CONFLICT);	
			    					
	    			    	}
		       				
		       				Optional<Roles> rolElegido = rolesRepository.findById(roleid);
		       				// A new Roles object is given the existing id and creation date, so
		       				// save writes over that row. Only the name, the modified date and the
		       				// entry point take new values.
		       				Roles rol = new Roles();
		       				rol.setId(rolElegido.get().getId());
		       				rol.setName(rolName.getName());
		       				rol.setCreatedat(rolElegido.get().getCreatedat());
		       				rol.setModifiedat(fecha2);
		       				rol.setEntrypoint(rolName.getEntrypoint());
		       				rolesRepository.save(rol);
		       				
		       				module = "Roles";
				    		// The audit text is built from the name read from rolElegido.
				    		Descmodule = new StringBuilder().append("Se actualizó: ").append(rolElegido.get().getName())
									.toString();
				    		// The client IP comes from the request bound to the current thread,
				    		// not from the request parameter.
				    		auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
				    		String singo1 = "(";
							String singo2 = ")";
			    			// The user reference is the login, a space, then the email in
			    			// parentheses.
			    			String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
			    			auditDto.setUserref(usryemail);
			    			auditDto.setModule(module);
			    			auditDto.setDesc(Descmodule);
			    			auditDto.setCreatedat(fechaDate);
							usersService.registrarAuditSesion(auditDto);
				    		// The response echoes the id from the path.
				    		RespuestaValueDto respuestaValueDto = new RespuestaValueDto(roleid);
			    			estatus = HttpStatus.OK;
							return new ResponseEntity<RespuestaValueDto>(respuestaValueDto,estatus);	
		       			}
		       		} else { 	
		       		
		       		Roles rol = new Roles();
		       		
	    			// On create, a name that already exists returns 409 before the privilege
	    			// check. A caller without privilege 622 can therefore still learn whether a
	    			// name is taken.
	    			if (rolesRepository.existsByName(rolName.getName())) {
	    				respuesta.setMsg("Registro duplicado");
        				return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.CONFLICT);	
        		    }
	    			
	    			//valido si tiene Privilegios para esta operacion
	    			int rolisvalid =0;
	    			// Privilege 622 is the add right.
	    			rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 622);
	    			if (rolisvalid == 0) {
	    				respuesta.setMsg("No tiene los Privilegios");
	    				return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.FORBIDDEN);
	    			}
	    			
		        	// No id is set, so the repository creates the row. Creation and modification
		        	// dates both take the same current time.
		        	rol.setName(rolName.getName());
		        	rol.setCreatedat(fecha2);	
		        	rol.setModifiedat(fecha2);
		        	rol.setEntrypoint(rolName.getEntrypoint());
	    			
					//inserta en base de datos el registro rol
				    Roles rolNuevo  = rolesRepository.save(rol);
				    
				    // The audit record uses the same shape as the update path but with the "Se
				    // agregó" text.
				    module = "Roles";
				    Descmodule = new StringBuilder().append("Se agregó: ").append(rolName.getName())
							.toString();
		    		auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
		    		String singo1 = "(";
					String singo2 = ")";
	    			String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
	    			auditDto.setUserref(usryemail);
	    			auditDto.setModule(module);
	    			auditDto.setDesc(Descmodule);
	    			auditDto.setCreatedat(fechaDate);
					usersService.registrarAuditSesion(auditDto);
				    
		    		// The id comes from the entity returned by save, which carries the key created
		    		// for the new row.
		    		RespuestaValueDto respuestaValueDto = new RespuestaValueDto(rolNuevo.getId());
	    			estatus = HttpStatus.OK;
					return new ResponseEntity<RespuestaValueDto>(respuestaValueDto,estatus);	
		        
		       	}
			} else {
        		// An unknown session token answers 400 here, while getOneRol and borrarRol answer
        		// 401 for the same case.
        		respuesta.setMsg("Sesión expirada o inválida");
        		estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
		      }
       	}
		
    }
	
	@GetMapping("/roles/{roleid}")
    public ResponseEntity<?> getOneRol(HttpServletRequest request, @PathVariable("roleid")  final Integer roleid ) throws ParseException { 
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		// This try also covers the parameter lookups and the header slicing, which stay outside
		// error handling in the other handlers.
		try {
		
		String texto  ="";
   		boolean bloqueado = false;
   		RespuestaDto respuestaDto = new  RespuestaDto(texto,bloqueado);
		RolesResponseDto rolesResponseDto= new RolesResponseDto();
		Long cuantosregistro=(long) 0 ;
		
		List<RoleDto> lista = new ArrayList<RoleDto>();
		List<EntrypointsDto> lista2 = new ArrayList<EntrypointsDto>();

		String sessionid = request.getHeader("Authorization");
		//tomo el id y la fecha de vencimiento del usuario para validar si esta activa su session
		Date fecha = new Date();         
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");      
		String dataFormattata = formatter.format(fecha); 
		Date fechaDate = formatter.parse(dataFormattata); 
		
		AuditRequestDto auditDto =  new AuditRequestDto();
		String searchIn="";
		int orderIn=0;
		int offsetIn=0;
		int numofrecordsIn=0;
		//obtenemos los Parametros de la base para saber cuanto dura la session
		Optional<Params> deSessDuration =  paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession =  Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();  
        calendar.setTime(fecha2);  
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime(); 
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
        // The locally computed expiry, with minutes precision, is only printed; the security
        // service result replaces it below.
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);  
        
        if(sessionid == null) {
        	respuesta.setMsg("Llamada al servicio malformado");
       		return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.BAD_REQUEST); 
       	} else {
		//obtengo su id y su fecha de registro
       	//se quita el prefijo del sessionid y me quedo con el token
       		sessionid = sessionid.substring(7);
			
			
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
       		if(encontreSessionUsuario.isPresent())  {
				Date FechaReg;
				FechaReg = encontreSessionUsuario.get().getValidthru();
				//Se llama al servicio de consulta Session
				fechaComoCadena  =  securityService.consultarSessionActiva(FechaReg ,fecha2 ,encontreSessionUsuario.get().getId());
				// The returned string is both the session test and, when not empty, the value sent
				// back as sessionvalidthru.
				if(fechaComoCadena == "") {
					String texto2  ="";
					boolean bloqueado2 = false;
					RespuestaMsgDto respuestaDto2 = new  RespuestaMsgDto(texto2);
					respuestaDto.setMsg("Sesión expirada o inválida");
				    return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.UNAUTHORIZED);       		
				}
		       	   
		    		    //verifico si el rol existe
		       			boolean existeRol = rolesRepository.existsById(roleid);
		       			// Existence is checked before privilege 620, so an unknown id gives 404
		       			// even without view rights.
		       			if (!existeRol) {
		       				respuesta.setMsg("Registro no encontrado");
		   	        		
		   					return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.NOT_FOUND);
			       		} 
		       			//valido si tiene Privilegios para esta operacion
		       			int rolisvalid =0;
		       			rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 620);
		       			if (rolisvalid == 0) {
		       				respuesta.setMsg("No tiene los Privilegios");
		       				return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.FORBIDDEN);
		       			}
		       			
		       			// The role is known to exist from the check above, so get does not throw
		       			// unless it was removed in between.
		       			Optional<Roles> rolElegido = rolesRepository.findById(roleid);
		       			EntryDto entry = new EntryDto();
		       			RolesUserDto entry2 = new RolesUserDto();
		       			entry2.setId(rolElegido.get().getId());
		       			entry2.setName(rolElegido.get().getName());
		       			entry2.setEntrypoint(rolElegido.get().getEntrypoint());
		       			entry.setEntry(entry2);
		       			// The client receives the session valid-until value as SecurityService
		       			// formats it.
		       			entry.setSessionvalidthru(fechaComoCadena);
		       			
		       			
		       			estatus = HttpStatus.OK;
						return new ResponseEntity<EntryDto>(entry,estatus);
		       			
			} else {
        		// An unknown session token answers 401 in this handler.
        		respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.UNAUTHORIZED;
				return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);	
		      }
       	}
		
		} catch (Exception e) {
       	    	// One catch covers the whole handler, so any failure answers 500.
       	    	respuesta.setMsg("Error interno del servidor");
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);	
			} 
		
		
    }
	
	

	@DeleteMapping("/roles/{roleid}")
    public ResponseEntity<?> borrarRol(HttpServletRequest request, @PathVariable("roleid")  final Integer roleid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		RolesResponseDto rolesResponseDto= new RolesResponseDto();
		Long cuantosregistro=(long) 0 ;
		
		List<RoleDto> lista = new ArrayList<RoleDto>();

		String texto  ="";
   		boolean bloqueado = false;
   		RespuestaDto respuestaDto = new  RespuestaDto(texto,bloqueado);
		

		String sessionid = request.getHeader("Authorization");
		//tomo el id y la fecha de vencimiento del usuario para validar si esta activa su session
		Date fecha = new Date();         
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");      
		String dataFormattata = formatter.format(fecha); 
		Date fechaDate = formatter.parse(dataFormattata); 
		
		AuditRequestDto auditDto =  new AuditRequestDto();
		String searchIn="";
		String module = "";
		String Descmodule ="";
		int orderIn=0;
		int offsetIn=0;
		int numofrecordsIn=0;
		//obtenemos los Parametros de la base para saber cuanto dura la session
		Optional<Params> deSessDuration =  paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		
		
		int duracionSession =  Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();  
        calendar.setTime(fecha2);  
        calendar.add(Calendar.MINUTE, duracionSession);
        Date date = calendar.getTime(); 
        
        // The status is set on estatus first and then used in the response, unlike the inline
        // status in the other handlers.
        if(sessionid == null) {
        	respuesta.setMsg("Llamada al servicio malformado");
       		estatus = HttpStatus.BAD_REQUEST;
       		return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
       	} else {
		//obtengo su id y su fecha de registro
       	//se quita el prefijo del sessionid y me quedo con el token
			sessionid = sessionid.substring(7);
			
			
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
       		if(encontreSessionUsuario.isPresent())  {
				Date FechaReg;
				FechaReg = encontreSessionUsuario.get().getValidthru();
				//Se llama al servicio de consulta Session
				String fechaComoCadena  =  securityService.consultarSessionActiva(FechaReg ,fecha2 ,encontreSessionUsuario.get().getId());
				if(fechaComoCadena == "") {
					String texto2  ="";
					boolean bloqueado2 = false;
					RespuestaMsgDto respuestaDto2 = new  RespuestaMsgDto(texto2);
					

					respuestaDto.setMsg("Sesión expirada o inválida");
				    return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.UNAUTHORIZED);       		
				}
				
		    	//valido si tiene Privilegios para esta operacion
    			int rolisvalid =0;
    			// Privilege 623 is the delete right. It is checked before the role's existence, so
    			// a caller without it gets 403 even for unknown ids.
    			rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 623);
    			if (rolisvalid == 0) {
    				respuesta.setMsg("No tiene los Privilegios");
    				estatus = HttpStatus.FORBIDDEN;
    				return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
    			}
    			
    		    //verifico si hay usuarios con este rol
		    		try {
				       			// The repository returns a count of users with this role; any
				       			// non-zero value blocks the delete.
				       			int existeRolUsr = usersRepository.existsByRolid(roleid);
				       			if (existeRolUsr == 0) {
				       				
			        		    	// Existence is tested only after the dependency check, so an
			        		    	// unknown id with no users reaches here and gets 404.
			        		    	boolean existe = rolesRepository.existsById(roleid);
				       				if (existe) {
	
				       					// The role's entries in the roles-privileges repository
				       					// are removed before deleteById.
				       					rolesPrivilegesRepository.borrarRol(roleid);
				       					
				       					// The role is read before deletion so its name is still
				       					// there for the audit text afterward.
				       					Optional<Roles> useradelete = rolesRepository.findById(roleid);
				       					
			        		    		rolesRepository.deleteById(roleid);
					            		
			        		    		module = "Roles";
			    			    		// The description starts with a space, unlike the create
			    			    		// and update texts.
			    			    		Descmodule = new StringBuilder().append(" Se eliminó: ").append(useradelete.get().getName())
			    								.toString();
			    			    		auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
			    			    		String singo1 = "(";
			    							String singo2 = ")";
			    		    			String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
			    		    			auditDto.setUserref(usryemail);
			    		    			auditDto.setModule(module);
			    		    			auditDto.setDesc(Descmodule);
			    		    			auditDto.setCreatedat(fechaDate);
			    							usersService.registrarAuditSesion(auditDto);
			    			    		
			    			    		// The response echoes the deleted id from the path.
			    			    		RespuestaValueDto respuestaValueDto = new RespuestaValueDto(roleid);
			    			    		estatus = HttpStatus.OK;
			    						return new ResponseEntity<RespuestaValueDto>(respuestaValueDto,estatus);
	
				       				} else {
			
				        				
				        				respuesta.setMsg("Registro no encontrado");
				    					estatus = HttpStatus.NOT_FOUND;
				    		        	return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);  	
				        			}
				       			} else { 
				       				
				       				// Users still assigned to the role cause 409, and nothing is
				       				// deleted.
				       				respuesta.setMsg("Error de Dependencias");
			    					estatus = HttpStatus.CONFLICT;
			    		        	return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
					       		}
				   	} catch (Exception e) {
			    		
			    		// Failures in the repository or audit calls inside this try become 500.
			    		// Steps that already ran, such as removed privilege links, are not undone
			    		// here.
			    		respuesta.setMsg("Error interno del servidor");
				        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				        return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);	
					}
			} else {
        		// An unknown session token answers 401 in this handler.
        		respuesta.setMsg("Sesión expirada o inválida");
        		estatus = HttpStatus.UNAUTHORIZED;
				return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);	
		      }
       	}
		
    }

}
