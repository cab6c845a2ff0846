/*
 * Serves REST endpoints for the service offer records in main.serviceoffers: a filtered and paged
 * list, a single-record read, a create-or-update keyed on the path id, and a delete that also
 * removes the offer's id from the comma-separated lists in main.channels and main.applications.
 * Each handler first reads the Authorization header and drops its first seven characters. It finds
 * the user by that session id, asks SecurityService whether the session is still active, and
 * checks a role privilege count before it works with offer data; the list endpoint skips that
 * check for format 2. Reads run native SQL through the EntityManager and map positional row
 * columns into DTOs. Writes go through ServiceoffersRepository, or through JdbcTemplate for the
 * 24x7 create. Successful writes leave an audit entry through UsersService.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EntryServicesOffers;
import com.normezo.SBIABackend.dto.EntryServicesOffers2;
import com.normezo.SBIABackend.dto.ScheduleDto;
import com.normezo.SBIABackend.dto.ServiceoffersDto2;
import com.normezo.SBIABackend.dto.ServiceoffersDto3;
import com.normezo.SBIABackend.dto.ServiceoffersDto4;
import com.normezo.SBIABackend.dto.ServiceoffersDto5;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.Weekdays2Dto;
import com.normezo.SBIABackend.dto.requestDto.ServiceOffersActualizarDto;
import com.normezo.SBIABackend.entity.Serviceoffers;
import com.normezo.SBIABackend.repository.ServiceoffersRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.dto.UsersListDto;
import com.normezo.SBIABackend.security.entity.Params;
import com.normezo.SBIABackend.security.entity.Roles;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.RolesPrivilegesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.ParamsService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Spring registers this class as a REST controller. The "*" origin lets browser pages from any
 * origin call these endpoints.
 */
@RestController
@CrossOrigin(origins="*")
public class ServiceoffersController {
	 /**
	  * Read only for the SESSION_DURATION parameter in the single-read, save and delete handlers,
	  * which must find it and parse it as an integer before any session check runs.
	  */
	 @Autowired
	 private ParamsRepository paramsRepository;
	  
	 /**
	  * Resolves the calling user from the session id cut out of the Authorization header; every
	  * handler depends on this lookup before it does anything else.
	  */
	 @Autowired
	 private UsersRepository usersRepository;
	 
	 /**
	  * Supplies getCantbyRolAndPrivi; every handler treats a zero count for the caller's role id
	  * and a privilege id as no permission and answers 403.
	  */
	 @Autowired
	 private  AuditRepository auditRepository ;
	    
	 /**
	  * Used only by the list handler to report, for the caller's role, the same privilege ids 495
	  * to 498 that the other handlers check through getCantbyRolAndPrivi.
	  */
	 @Autowired
	 private  RolesPrivilegesRepository rolesPrivilegesRepository ;
	    
	    
	    /**
	     * Provides the regex character check applied to search text and offer names, and
	     * registrarAuditSesion, which the three write paths call after a successful change.
	     */
	    @Autowired
		UsersService usersService;
	    
	    @Autowired
		ParamsService paramsService;
	    
	    /**
	     * consultarSessionActiva receives the stored validity date, the current time and the user
	     * id; the list handler sends its returned string back to the client as the session
	     * validity.
	     */
	    @Autowired
		SecurityService securityService;
	    
	    @Autowired
		MenuService menuService;

		/**
		 * Used only when creating a 24x7 offer, because that insert supplies an explicit id of -1
		 * in plain SQL instead of going through the repository save.
		 */
		@Autowired
	    private JdbcTemplate jdbcTemplate;

	    /**
	     * Native queries for the list, the single read and the delete cleanup all run through this
	     * injected EntityManager.
	     */
	    @PersistenceContext
	    private EntityManager entityManager;
	    
			//PARA MANEJAR LOS ARREGLOS
	    
	    @Autowired
	    private  ObjectMapper objectMapper;
	    
	    
	    
	    /**
	     * Handles the checks and writes for offers: name existence and lookup, the count of 24x7
	     * offers, save, find, delete, and the channel and application list updates.
	     */
	    @Autowired
	    ServiceoffersRepository serviceOffersRepository;

	    
	    		/**
	    		 * Lists service offers filtered by search text, status and 24x7 flag, sorted by a
	    		 * signed order code and paged by offset and numofrecords. Format 2 returns only
	    		 * id, name, offer_full and status for every matching row without paging, and it
	    		 * does not need privilege 495. Any other format returns full rows with weekdays
	    		 * and schedule, the unpaged total, the session validity string and the caller's
	    		 * four privilege flags.
	    		 */
	    		@PostMapping("/serviceoffers")
				public ResponseEntity<?> serviceoffersList(HttpServletRequest request, @RequestBody UsersListDto tiposfiltros) throws ParseException {
	    		    // Default reply for the exception path; the status stays FORBIDDEN until the
	    		    // catch block sets it to 500.
	    		    RespuestaDto respuesta = new RespuestaDto("",false);
	    		    HttpStatus estatus = HttpStatus.FORBIDDEN;
			    		ServiceoffersDto3 channelsResponseDto = new ServiceoffersDto3();				
			    		ServiceoffersDto2       detalleSuppliers		 =  new ServiceoffersDto2();	
			    		ServiceoffersDto4       detalleSuppliersFormat2  =  new ServiceoffersDto4();	
			    		ServiceoffersDto5       detalleSuppliersFormat2_1=  new ServiceoffersDto5();	
			    		// Holds the total number of matching rows before paging, which becomes
			    		// numofrecords in the format 1 response.
			    		Long cuantosregistro=0L;	

			    		List<Serviceoffers> listasSuppliers = new ArrayList<>();
		    		    String sessionid = request.getHeader("Authorization");
		    		    

		    		    Date fecha = new Date();
		    		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		    String dataFormattata=formatter.format(fecha);
		    		    Date fecha2merge = formatter.parse(dataFormattata);
		    			AuditRequestDto auditDto = new AuditRequestDto();
			    		StatusDto2       statusDto           = new StatusDto2();
		    		    
		    		    
			    		
			    		String searchIn					= "";
			    		int  oferta24x7In				= 0;
			    		String contentIn				= "";
			    		int  searchStatus				= 0;
			    		int  orderIn					= 0;
			    		int  offsetIn					= 0;
			    		
			    		int  numofrecordsIn				= 0;
			    		int  formatList				    = 0;

			    		
		    		    Date fecha2 = new Date();

		    		    
		    		    // A request without an Authorization header gets 400 with blocked set to
		    		    // false. The unknown-session case further down answers 401 with the same
		    		    // message.
		    		    if (sessionid==null) {
		        	          String textoVacio = "";
			    	          boolean bloqueado = false; 
		        	          RespuestaDto respuestaDto = new RespuestaDto(textoVacio,bloqueado);
		        	          respuestaDto.setBlocked(bloqueado);
		        	    	  respuestaDto.setMsg("Sesión expirada o inválida");
		        	    	  return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST) ;
		    		    }
		    		    // The session id is whatever follows the first seven characters, so a
		    		    // header of "Bearer abc123" yields "abc123".
		    		    sessionid=sessionid.substring(7);
		    		    
		    			Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);
		    			if (encontreSessionUsuario.isPresent()){ 
		    				Date FechaReg=encontreSessionUsuario.get().getValidthru();
		    				// The returned string is both the validity check and the validthru
		    				// value echoed in the format 1 response.
		    				String fechaComoCadena=securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
				    		// This compares the returned string with the empty literal by
				    		// reference; when they are the same, the request ends with 401.
				    		if (fechaComoCadena=="") {
		    	          String textoVacio = "";
		    	          boolean bloqueado = false; 
		    	          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
		    	    	  respuestaDto.setMsg("Sesión expirada o inválida");
		    	    	  return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED) ;
				    		}
	    		            //filters
	    		            			formatList=	                           tiposfiltros.getFormat();
			  		  			          // The role id found here is used both for this access
			  		  			          // check and for the four privilege flags built at the
			  		  			          // end of the format 1 path.
			  		  			          Roles roles=	  encontreSessionUsuario.get().getRolid();
			    		    				int idrol=roles.getId();
			    		    				int rolisvalid=0;
			    		    				// Privilege 495 is the same id whose existence later
			    		    				// fills the view flag, so listing and viewing share
			    		    				// one permission.
			    		    				rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, 495);
			    		    				// Both conditions must hold to deny: a format 2
			    		    				// request passes even with a zero count, while any
			    		    				// other format with a zero count ends with 403.
			    		    				if((formatList!=2) && rolisvalid==0) {
			    		    					respuesta.setMsg("No tiene los Privilegios");
			    		    					estatus=   HttpStatus.FORBIDDEN;
			    		    					return new ResponseEntity(respuesta,estatus);
			    		    				}

		    		    	    // The search text comes from the nested filters object, so the
		    		    	    // request body must include filters. The text is then checked
		    		    	    // against the character regex before it reaches any SQL.
		    		    	    searchIn					=	               tiposfiltros.getFilters().getSearch();
			    				String Salida1=usersService.verificarCaracteresValidosConRegex(searchIn);
			    				// The check signals rejection with the literal "NOOK", and the
			    				// handler then answers 400 before building any query.
			    				if (Salida1=="NOOK") {
			    	           String textoVacio = "";
			    	           boolean bloqueado = false; 
			    	           RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
			    	    	   respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
			    	    	   return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST) ;
			    				}
		    	    // Status and offer_full filters use the same code: 0 means no filter, 1 means
		    	    // the column equals 1, 2 means it equals 0. Any other value is rejected below.
		    	    searchStatus					=	               tiposfiltros.getFilters().getStatus();
		    	    oferta24x7In					=	               tiposfiltros.getFilters().getOffer_full();
		    	    
		    	    // Order is a signed column code, and offset and numofrecords drive paging only
		    	    // outside format 2.
		    	    orderIn						    =	               tiposfiltros.getOrder();
		    	    offsetIn					    =	               tiposfiltros.getOffset();
		    	    numofrecordsIn					=	               tiposfiltros.getNumofrecords();
		    	    
		    	    contentIn  					    =	               tiposfiltros.getContent();
		    	    
				// Content is passed to the menu service with the caller's id only when the request
				// supplies it; a null content skips the call.
				if (contentIn !=null) {
					//valido contenido
					 menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
				}
		    	    
		    	try {
	    		    	String SentenciaBase = "";
	    		    	// The columns come back in a fixed order that both mapping loops read by
	    		    	// index: 0 id, 1 name, 2 offer_full, 3 to 9 Monday through Sunday, 10
	    		    	// schedule, 11 numeric status, 12 status label. Each flag is turned into
	    		    	// the text 'true' or 'false' by CASE. Adding or reordering a column shifts
	    		    	// every fila[] index below.
	    		    	SentenciaBase="SELECT u.id,u.name,CASE WHEN u.offer_full = 1 then 'true' ELSE 'false' END AS offer_full,CASE WHEN u.mon = 1 then 'true' ELSE 'false' END AS mon, CASE WHEN u.tue = 1 then 'true' ELSE 'false' END AS tue, CASE WHEN u.wed = 1 then 'true' ELSE 'false' END AS wed, CASE WHEN u.thu = 1 then 'true' ELSE 'false' END AS jue, CASE WHEN u.fri = 1 then 'true' ELSE 'false' END AS fri, CASE WHEN u.sat = 1 then 'true' ELSE 'false' END AS sat, CASE WHEN u.sun = 1 then 'true' ELSE 'false' END AS sun, u.schedule, u.status,  CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatu  FROM main.serviceoffers u";
	   					
						StringBuilder query222 = new StringBuilder("");
						String query223 = "";

						  //Variables para los condicionales
						String name="u.name";
						String status="u.status";
						String oferta="u.offer_full";
						String lowername="LOWER(u.name)";
						// Lowercasing the search text matches it against LOWER(u.name), so "Gold"
						// and "gold" find the same rows.
						String LowerSearch=searchIn.toLowerCase();
						 // An empty search still adds a WHERE clause that is always true, so the
						 // status and offer filters can always be attached with " AND". Non-empty
						 // text becomes a LIKE against the bound :search parameter rather than
						 // being pasted into the SQL.
						 switch (searchIn) { 
							case "":
								query222    =  query222.append(" WHERE "+"TRUE = TRUE");
								
								 break;
							default:
								// El texto de busqueda se enlaza como parametro
								query222    =  query222.append(" WHERE "+lowername+" LIKE  "+":search");

						 }
						
						String QueryTotal=SentenciaBase+query222.toString()+query223;
						
						 // Example: status 2 appends " AND u.status = 0" and status 1 appends "
						 // AND u.status = 1". A value such as 3 returns 400 before any query runs.
						 switch (searchStatus) { 
							case 0:
								 break;	  
							case 1:
								QueryTotal=QueryTotal.concat(" AND "+status+" = "+searchStatus);
								 break; 
							case 2:
								QueryTotal=QueryTotal.concat(" AND "+status+" = "+0);
								 break;
							default:
								String textoVacio2 = "";
								boolean bloqueado = false; 
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio2);
								respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");				
								estatus  =   HttpStatus.BAD_REQUEST;
								return new ResponseEntity(respuestaDto,estatus); 
						 } 
						
						 
						  // Filters on the 24x7 flag with the same 0/1/2 rule as the status
						  // filter, so 2 keeps only offers whose offer_full is 0.
						  switch (oferta24x7In) { 
							case 0:
								 break;	  
							case 1:
								QueryTotal=QueryTotal.concat(" AND "+oferta+" = "+oferta24x7In);
								 break;
							case 2:
								QueryTotal=QueryTotal.concat(" AND "+oferta+" = "+0);
								 break;
							default:
								String textoVacio2 = "";
								boolean bloqueado = false; 
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio2);
								respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");				
								estatus  =   HttpStatus.BAD_REQUEST;
								return new ResponseEntity(respuestaDto,estatus); 
						 }
						
						String ordena="";
	    		    	// Accepted codes are 1 to 10 and 99 for ascending order, or their
	    		    	// negatives for descending order. Anything else, including 0, returns 400.
	    		    	if (!(orderIn==1 || orderIn==2 || orderIn==3 || orderIn==4 || orderIn==5 || orderIn==6 || orderIn==7 || orderIn==8 || orderIn==9 || orderIn==10 || orderIn==99)) {
	    		    		if (!(orderIn==-1 || orderIn==-2 || orderIn==-3 || orderIn==-4 || orderIn==-5 || orderIn==-6 || orderIn==-7 || orderIn==-8 || orderIn==-9 || orderIn==-10 || orderIn==-99)) {
								String textoVacio2 = "";
								boolean bloqueado = false; 
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio2);
								respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");				
								estatus  =   HttpStatus.BAD_REQUEST;
								return new ResponseEntity(respuestaDto,estatus); 
	    		    		}
	    		    		ordena=" DESC";	
	    		    	} else {
	    		    		ordena=" ASC";	
	    		    	}
	    		    	
	    		    	
	    		    	// The absolute value picks the column and the sign has already picked the
	    		    	// direction. Example: -3 gives " ORDER BY u.offer_full DESC", and 99 gives
	    		    	// " ORDER BY u.id ASC".
	    		    	int absolutoOrden=Math.abs(orderIn);
						switch (absolutoOrden) { 
						case 1:
							QueryTotal=QueryTotal.concat(" ORDER BY "+name+ordena);
							 break;
						case 2:
							QueryTotal=QueryTotal.concat(" ORDER BY "+status+ordena);
							 break;
						case 3:
							QueryTotal = QueryTotal.concat(" ORDER BY "+" u.offer_full "+ordena);
							 break;
						case 4:
							QueryTotal = QueryTotal.concat(" ORDER BY "+" u.mon "+ordena);
							 break;
						case 5:
							QueryTotal = QueryTotal.concat(" ORDER BY "+" u.tue "+ordena);
							 break;
						case 6:
							QueryTotal = QueryTotal.concat(" ORDER BY "+" u.wed "+ordena);
							 break;
						case 7:
							QueryTotal = QueryTotal.concat(" ORDER BY "+" u.thu "+ordena);
							 break;
						case 8:
							QueryTotal = QueryTotal.concat(" ORDER BY "+" u.fri "+ordena);
							 break;
						case 9:
							QueryTotal = QueryTotal.concat(" ORDER BY "+" u.sat "+ordena);
							 break;
						case 10:
							QueryTotal = QueryTotal.concat(" ORDER BY "+" u.sun "+ordena);
							 break;
						case 99:
							QueryTotal = QueryTotal.concat(" ORDER BY "+" u.id "+ordena);
							 break;
						}
						
						Query query = entityManager.createNativeQuery(QueryTotal);
						// The parameter is bound only when the :search placeholder was added, and
						// the two conditions must stay in step because JPA rejects a parameter
						// name the query does not contain. Example: "gold" binds "%gold%".
						if (!searchIn.equals("")) {
							query.setParameter("search", "%" +LowerSearch+"%");
						}
						// The total is found by running the full unpaged query and counting the
						// rows, so it reflects every match before offset and limit are applied.
						cuantosregistro	=		(long) query.getResultList().size();
		    		    
						// Paging applies only outside format 2. Example: offset 20 with
						// numofrecords 10 returns matching rows 21 to 30 in the chosen order.
						if (formatList!=2) {
		    		    	query.setFirstResult(offsetIn);
		    		    	query.setMaxResults(numofrecordsIn);
						}
		    		    // The query runs a second time here, now with any paging limits set.
		    		    List<Object[]> listacompleta = query.getResultList();
	
			    		List<ServiceoffersDto2> listasSuppliers2 = new ArrayList<>();
			    		List<ServiceoffersDto5> listasSuppliersFormat2 = new ArrayList<>();

			    		detalleSuppliers		 =  new ServiceoffersDto2();	
			    		Weekdays2Dto weekdays =	new Weekdays2Dto();
			    		String dia="";
			    		String ofer="";

//*******************2 FORMAT*****************************************************************************************
			    		if (formatList==2) {

			    		// Format 2 mapping reads only columns 0, 1, 2, 11 and 12, and it casts id
			    		// and status to Integer as the driver returns them.
			    		for (Object[] fila : listacompleta) {
			    			 
			    			detalleSuppliersFormat2_1.setId((Integer) fila[0]);
			    			detalleSuppliersFormat2_1.setName((String) fila[1]);
			    			
			      	        ofer=(String) fila[2];
							// The flag arrives as the text produced by the CASE in the SQL, so
							// only the exact string "true" becomes true.
							if (ofer.compareTo("true")==0) {
					    			detalleSuppliersFormat2_1.setOffer_full(true);	
							} else {
		    		             detalleSuppliersFormat2_1.setOffer_full(false);	
							}
			    			

			    			statusDto.setId((Integer) fila[11]);
			    			statusDto.setName((String) fila[12]);
			    			detalleSuppliersFormat2_1.setStatus(statusDto);
			    			
			    			// After each row is added, new DTO instances are created so later rows
			    			// do not overwrite objects already in the list.
			    			listasSuppliersFormat2.add(detalleSuppliersFormat2_1);
			    			
							detalleSuppliersFormat2_1	=  new 	ServiceoffersDto5();	
							weekdays        			=	new Weekdays2Dto();
							statusDto                   =     new StatusDto2();

			    			}
	    		    	    
		    			  //RESPUESTA FORMAT=2
			    		detalleSuppliersFormat2.setSessionvalidthru(fechaComoCadena);
			    		// The format 2 reply carries the session validity string and the records,
			    		// without a total count or privilege flags.
			    		detalleSuppliersFormat2.setRecords(listasSuppliersFormat2);
			    		
						return ResponseEntity.ok(detalleSuppliersFormat2);
			    		} else {
		//***************1 FORMAT********************************************************************************************

			    		for (Object[] fila : listacompleta) {
			    			 
			    			// Format 1 mapping fills id, name, the 24x7 flag, seven weekday flags,
			    			// the parsed schedule and status from the fixed column positions.
			    			detalleSuppliers.setId((Integer) fila[0]);
			    			detalleSuppliers.setName((String) fila[1]);
			    			
			      	        ofer=(String) fila[2];
							if (ofer.compareTo("true")==0) {
						    			detalleSuppliers.setOffer_full(true);	
							} else {
									  detalleSuppliers.setOffer_full(false);	
							}
			    			
			      	        // Columns 3 to 9 hold Monday to Sunday in order, each as 'true' or
			      	        // 'false' text from the SQL CASE.
			      	        dia=(String) fila[3];
							if (dia.compareTo("true")==0) {
				    			weekdays.setMonday(true);	
							} else {
				    			weekdays.setMonday(false);	
							}
			    			
							dia="";
							dia=(String) fila[4];

							if (dia.compareTo("true")==0) {
				    			weekdays.setTuesday(true);	
							} else {
				    			weekdays.setTuesday(false);	
							}
			    			
							dia="";
							dia=(String) fila[5];

							if (dia.compareTo("true")==0) {
				    			weekdays.setWednesday(true);	
							} else {
				    			weekdays.setWednesday(false);	
							}
							
							
							dia="";
							dia=(String) fila[6];

							if (dia.compareTo("true")==0) {
				    			weekdays.setThursday(true);	
							} else {
				    			weekdays.setThursday(false);	
							}
			    			
							dia="";
							dia=(String) fila[7];

							if (dia.compareTo("true")==0) {
				    			weekdays.setFriday(true);	
							} else {
				    			weekdays.setFriday(false);	
							}

							
							dia="";
							dia=(String) fila[8];

							if (dia.compareTo("true")==0) {
				    			weekdays.setSaturday(true);	
							} else {
				    			weekdays.setSaturday(false);	
							}
							
							
							
							dia="";
							dia=(String) fila[9];

							if (dia.compareTo("true")==0) {
				    			weekdays.setSunday(true);	
							} else {
				    			weekdays.setSunday(false);	
							}
							dia="";
			    			
							detalleSuppliers.setWeekdays(weekdays);
							
							//ES UN JSON, POR LO CUAL TENEMOS LA CAPACIDAD DE RETORNARLO COMO TAL
							String scheduleJsonStr = (String) fila[10];
			    	    
			    	    // A null schedule becomes an empty string, and other values are trimmed,
			    	    // so blank text falls through to the empty-list branch.
			    	    if (fila[10]==null) {
			    	    	scheduleJsonStr="";
			    	    	scheduleJsonStr="";
			    	    } else {
			    	    	scheduleJsonStr = fila[10].toString();
			    	    	scheduleJsonStr = scheduleJsonStr.trim();
			    	    }
			    	    
				            if ( scheduleJsonStr.compareTo("") !=0 && !scheduleJsonStr.isEmpty() ) {
				                // Reemplazar comillas simples por dobles para convertir a JSON válido
				                String correctedTimetableJsonStr = scheduleJsonStr.replace("'", "\"");

				                // Deserializar el JSON a una lista de ScheduleDto
				                List<ScheduleDto> scheduleDtos = new ArrayList<>();
				                // A schedule that fails to parse yields an empty list and a
				                // printed stack trace; the row is still returned instead of
				                // failing the whole list.
				                try {
				                	scheduleDtos = objectMapper.readValue(correctedTimetableJsonStr, new TypeReference<List<ScheduleDto>>() {});
				                	
				                	detalleSuppliers.setSchedule(scheduleDtos);

				                } catch (IOException e) {
				                	detalleSuppliers.setSchedule(Collections.emptyList());
				                    e.printStackTrace();
				                }
				            } else {
		                	detalleSuppliers.setSchedule(Collections.emptyList());
				            }
							
			    			// Column 11 is the numeric status and column 12 the label chosen by
			    			// the SQL CASE from it.
			    			statusDto.setId((Integer) fila[11]);
			    			statusDto.setName((String) fila[12]);
			    			detalleSuppliers.setStatus(statusDto);
			    			
			    			
			    			
			    			// The loop adds the current DTOs and then replaces them with new ones,
			    			// so each list entry owns its own weekday and status objects.
			    			listasSuppliers2.add(detalleSuppliers);
			    			
							detalleSuppliers			=  new 	ServiceoffersDto2();	
							weekdays        			=	new Weekdays2Dto();
							statusDto                   =     new StatusDto2();

			    			}
		      	          //PRiVILEGES
			    			PrivilegesAllDto detallePrivilege =    new  PrivilegesAllDto(); 
			    		    // One existence check per privilege id, 495 to 498, produces the view,
			    		    // update, add and delete flags returned with format 1 results.
			    		    boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 495);
			    		    boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 496);
			    		    boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 497);
			    		    boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 498);
			    		    
			    	          detallePrivilege.setView(tieneView);
			    	          detallePrivilege.setUpdate(tieneUpdate);
			    	          detallePrivilege.setAdd(tieneAdd);
			    	          detallePrivilege.setDelete(tieneDelete);
	
			    	          //RESPUESTA
	
			    	          channelsResponseDto.setNumofrecords(cuantosregistro);
			    	          // Returns the string from the session check so the client can learn
			    	          // how long its session stays valid.
			    	          channelsResponseDto.setValidthru(fechaComoCadena);
			    	          channelsResponseDto.setRecords(listasSuppliers2);
			    	          channelsResponseDto.setPrivileges(detallePrivilege);	
	
			    	          
							return ResponseEntity.ok(channelsResponseDto);
			    	          
	    		    	    }
	    		    	    
		    		} catch (Exception e) {
		          // Any exception inside the query building or mapping ends here, with its message
		          // appended to the reply and status 500.
		          respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(),false);		
		  	      estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
	    			
		      } finally {
		          // The finally block runs after every exit from the try, including the two
		          // successful returns above.
		          if (entityManager != null && entityManager.isOpen()) {
		        	// Cerrar EntityManager si es necesario
		        	entityManager.close();
		        }
		      }

			    	// Reached only after the catch, because every other path through the try
			    	// returns earlier.
			    	return new ResponseEntity(respuesta,estatus);
		    		    
		    		} else { 
		        	          // A header whose session id matches no user ends with 401.
		        	          String textoVacio = "";
			    	          boolean bloqueado = false; 
		        	          RespuestaDto respuestaDto = new RespuestaDto(textoVacio,bloqueado);
		        	          respuestaDto.setBlocked(bloqueado);
		        	    	  respuestaDto.setMsg("Sesión expirada o inválida");
		        	    	  return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED) ;
		    		}
	    		    
	    	
	    		}

	    		
	    		    /**
	    		     * Returns one service offer by id inside an entry wrapper, or 404 when no row
	    		     * matches. It requires privilege 495, the same one the list uses.
	    		     */
	    		    @GetMapping("/serviceoffers/{serviceofferid}")
	    		    public ResponseEntity<?> obtenerServiceoffers(HttpServletRequest request, @PathVariable("serviceofferid")  final Integer serviceofferid  ) throws ParseException {
		    		    RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		    		    HttpStatus estatus = HttpStatus.FORBIDDEN;
		    		  	long cuantosregistro=0;
		    		    String sessionid = request.getHeader("Authorization");
		    		    Date fecha = new Date();
		    		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		    formatter.format(fecha);

			    		String contentIn				= "";
			    		StatusDto2       statusDto           = new StatusDto2();

		    			      
		    		    //ENCABEZADO
			    		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			    		String SessionDuration = deSessDuration.get().getValue();
			    		int duracionSession = Integer.parseInt(SessionDuration);			 
			    		Date fecha2 = new Date();
			    	    Calendar calendar = Calendar.getInstance();
			    	    calendar.setTime(fecha2);
			    	    //Agregar los minutos 
			    	    calendar.add(Calendar.MINUTE, duracionSession); 
			    	    Date ValidThrufechaSalida = calendar.getTime();
			    	    SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			            String fechaComoCadena = salida.format(ValidThrufechaSalida);
			            System.out.println(fechaComoCadena);
			    		    
		    		    // Here a missing Authorization header gets 400 with the message for a
		    		    // malformed call.
		    		    if (sessionid==null) {
		    	          respuesta.setMsg("Llamada al servicio malformado");
			    		  estatus  = HttpStatus.BAD_REQUEST;

		    	          return new ResponseEntity(respuesta,estatus) ;
		    		    }
		    		    sessionid=sessionid.substring(7);
		    			Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);
		    			if (encontreSessionUsuario.isPresent()){ 
		    				Date FechaReg=encontreSessionUsuario.get().getValidthru();
		    				// Only the comparison below uses this result; the single-record reply
		    				// carries no validity string.
		    				String fechaComoCadena2=securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
		    				if (fechaComoCadena2=="") {
		    					String textoVacio2 = "";
		    					boolean bloqueado = false; 
		    					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio2);
		    		    	    respuestaDto.setMsg("Sesión expirada o inválida");
		    		    	    return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED) ;
		    				}
		    	    
		    	    //Si tiene pivilegios de VER
		    				int rolisvalid=0;
	    				// A zero count of privilege 495 for the caller's role ends with 403 before
	    				// the query runs.
	    				rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 495);
	    				if(rolisvalid==0) {
	    					respuesta.setMsg("No tiene los Privilegios");
	    					estatus=   HttpStatus.FORBIDDEN;
	    					return new ResponseEntity(respuesta,estatus);
	    				}
	    				EntryServicesOffers entryServicesOffers = new   EntryServicesOffers();
	    				EntryServicesOffers2 entryServicesOffers2 = new EntryServicesOffers2();
				try {

	    		    	
	    		             Long cuantosregistrosParcial = 0L ;
		    	    		      
		    	    		    String SentenciaBase = "";
		    	    		    // Same column layout as the list query, restricted by the bound
		    	    		    // :serviceofferid, so the fila[] indexes below match the list
		    	    		    // mapping.
		    	    		    SentenciaBase="SELECT u.id,u.name,CASE WHEN u.offer_full = 1 then 'true' ELSE 'false' END AS offer_full,CASE WHEN u.mon = 1 then 'true' ELSE 'false' END AS mon, CASE WHEN u.tue = 1 then 'true' ELSE 'false' END AS tue, CASE WHEN u.wed = 1 then 'true' ELSE 'false' END AS wed, CASE WHEN u.thu = 1 then 'true' ELSE 'false' END AS jue, CASE WHEN u.fri = 1 then 'true' ELSE 'false' END AS fri, CASE WHEN u.sat = 1 then 'true' ELSE 'false' END AS sat, CASE WHEN u.sun = 1 then 'true' ELSE 'false' END AS sun, u.schedule,   u.status,  CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatu  FROM main.serviceoffers u WHERE u.id = :serviceofferid ";
 
		    	    		    
								Query query = entityManager.createNativeQuery(SentenciaBase);
					    		query.setParameter("serviceofferid", serviceofferid);
					    		    
					    		// The count comes from running the query once and the rows from a
					    		// second run; a count of 0 leads to the 404 reply.
					    		cuantosregistro =  query.getResultList().size();
		    		  			List<Object[]> resultados = query.getResultList();
			    		    		    
			    		    	Weekdays2Dto weekdays =	new Weekdays2Dto();
	    			    		String dia="";
	    			    		String ofer="";

				   	    		if (cuantosregistro > 0) {
			    			    		// The same entry DTO is filled on every pass and set as
			    			    		// the entry each time, so if more than one row came back
			    			    		// the last one would be returned.
			    			    		for (Object[] fila : resultados) {

					    		    		entryServicesOffers2.setId((Integer) fila[0]);
					    		    		entryServicesOffers2.setName((String) fila[1]);
												

										      	        ofer=(String) fila[2];
												if (ofer.compareTo("true")==0) {
										    			entryServicesOffers2.setOffer_full(true);	
												} else {
					    		                     entryServicesOffers2.setOffer_full(false);	
												}

								      	        dia=(String) fila[3];
								      	        
												if (dia.compareTo("true")==0) {
									    			weekdays.setMonday(true);	
												} else {
									    			weekdays.setMonday(false);	
												}
								    			
												dia="";
												dia=(String) fila[4];

												if (dia.compareTo("true")==0) {
									    			weekdays.setTuesday(true);	
												} else {
									    			weekdays.setTuesday(false);	
												}
								    			
												dia="";
												dia=(String) fila[5];

												if (dia.compareTo("true")==0) {
									    			weekdays.setWednesday(true);	
												} else {
									    			weekdays.setWednesday(false);	
												}
												
												
												dia="";
												dia=(String) fila[6];

												if (dia.compareTo("true")==0) {
									    			weekdays.setThursday(true);	
												} else {
									    			weekdays.setThursday(false);	
												}
								    			
												dia="";
												dia=(String) fila[7];

												if (dia.compareTo("true")==0) {
									    			weekdays.setFriday(true);	
												} else {
									    			weekdays.setFriday(false);	
												}

												
												dia="";
												dia=(String) fila[8];

												if (dia.compareTo("true")==0) {
									    			weekdays.setSaturday(true);	
												} else {
									    			weekdays.setSaturday(false);	
												}
												
												
												
												dia="";
												dia=(String) fila[9];

												if (dia.compareTo("true")==0) {
									    			weekdays.setSunday(true);	
												} else {
									    			weekdays.setSunday(false);	
												}
												dia="";
												
												  
												// The schedule is handled as in the list: null or
												// blank gives an empty list, single quotes are
												// replaced before JSON parsing, and a parse failure
												// gives an empty list.
												String scheduleJsonStr = (String) fila[10];
								    	    
								    	    if (fila[10]==null) {
								    	    	scheduleJsonStr="";
								    	    	scheduleJsonStr="";
								    	    } else {
								    	    	scheduleJsonStr = fila[10].toString();
								    	    	scheduleJsonStr = scheduleJsonStr.trim();
								    	    }
								    	    
									            if (  scheduleJsonStr.compareTo("") !=0 && !scheduleJsonStr.isEmpty() ) {
									                // Reemplazar comillas simples por dobles para convertir a JSON válido
									                String correctedTimetableJsonStr = scheduleJsonStr.replace("'", "\"");

									                // Deserializar el JSON a una lista de ScheduleDto
									                List<ScheduleDto> scheduleDtos = new ArrayList<>();
									                try {
														scheduleDtos = objectMapper.readValue(correctedTimetableJsonStr, new TypeReference<List<ScheduleDto>>() {});
										            	entryServicesOffers2.setSchedule(scheduleDtos);


									                } catch (IOException e) {
										            	entryServicesOffers2.setSchedule(Collections.emptyList());
									                    e.printStackTrace();
									                }
									            } else {
								            	entryServicesOffers2.setSchedule(Collections.emptyList());
									            }
											
						    			
						    			statusDto.setId((Integer) fila[11]);
						    			statusDto.setName((String) fila[12]);
						    			entryServicesOffers2.setStatus(statusDto);
						    			// The weekday and status objects are attached only after
						    			// all columns are read, and the filled DTO is then wrapped
						    			// as the entry.
						    			entryServicesOffers2.setWeekdays(weekdays);
										
										// Configurar el DTO completo en EntryServicesOffers
										entryServicesOffers.setEntry(entryServicesOffers2);

			    			    		}

	    			    		return ResponseEntity.ok(entryServicesOffers);

				   	    		}
				   	    		// Reached when the query returned no rows for the given id.
				   	    		respuesta.setMsg("Registro no encontrado");
					    		return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);
	  		    	    
	    		    	    } catch (Exception e) {
	    		    	        respuesta.setMsg("Error interno del servidor " + e.getMessage());	
	    		    		    estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
	    		    		} finally {
	    		        if (entityManager != null && entityManager.isOpen()) {
	    		        	// Cerrar EntityManager si es necesario
	    		        	entityManager.close();
	    		        }
	    		    		}

	    		    	    // Reached only after the catch has set status 500.
	    		    	    return new ResponseEntity(respuesta,estatus);
	    		    	
		    			} else {
			    		    // In this handler an unknown session answers 400, while the list
			    		    // handler answers 401 for the same case.
			    		    respuesta.setMsg("Sesión expirada o inválida");
			    		    estatus  = HttpStatus.BAD_REQUEST;

		    		    	return new ResponseEntity(respuesta,estatus) ;
		    		    		}

	    		    }

	    		    
	    		    /**
	    		     * Creates a service offer when the path id is 0 and updates the record with
	    		     * that id otherwise. Both answer 201 with the id and a Location header. Create
	    		     * needs privilege 497 and update needs 496. Flags arrive as text, and only the
	    		     * exact value "true" maps to 1.
	    		     */
	    		    @PostMapping("/serviceoffers/{serviceofferid}")
	    		    public ResponseEntity<?> actualizarOperationlines( HttpServletRequest request,  @RequestBody ServiceOffersActualizarDto serviceOffersActualizarDto, @PathVariable("serviceofferid")  final Integer serviceofferid  ) throws ParseException {
		    		    RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		    		    HttpStatus estatus = HttpStatus.FORBIDDEN;
		    		  	long cuantosregistro=0;
		    		    String sessionid = request.getHeader("Authorization");
		    		    Date fecha = new Date();
		    		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		    formatter.format(fecha);
		    			AuditRequestDto auditDto = new AuditRequestDto();
		    			String module=""; 
		    			String Descmodule=""; 
		    			Date fecha3 = new Date();
		    			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    String dataFormattata2=formatter.format(fecha3);
					    Date fechaDate2 = formatter.parse(dataFormattata2);
			    		    
		    		    //ENCABEZADO
			    		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			    		String SessionDuration = deSessDuration.get().getValue();
			    		int duracionSession = Integer.parseInt(SessionDuration);			 
			    		Date fecha2 = new Date();
			    	    Calendar calendar = Calendar.getInstance();
			    	    calendar.setTime(fecha2);
			    	    //Agregar los minutos 
			    	    calendar.add(Calendar.MINUTE, duracionSession); 
			    	    Date ValidThrufechaSalida = calendar.getTime();
			    	    SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			            String fechaComoCadena = salida.format(ValidThrufechaSalida);
			            System.out.println(fechaComoCadena);
		    		    
		    		    if (sessionid==null) {
		    	          respuesta.setMsg("Llamada al servicio malformado");
			    		  estatus  = HttpStatus.BAD_REQUEST;

		    	          return new ResponseEntity(respuesta,estatus) ;
		    		    }
		    		    sessionid=sessionid.substring(7);
		    			Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);
		    			if (encontreSessionUsuario.isPresent()){ 
		    				Date FechaReg=encontreSessionUsuario.get().getValidthru();
		    				String fechaComoCadena2=securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
		    				if (fechaComoCadena2=="") {
		    					String textoVacio2 = "";
		    					boolean bloqueado = false; 
		    					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio2);
		    		    	    respuestaDto.setMsg("Sesión expirada o inválida");
		    		    	    return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED) ;
		    				}
	    		    int rolisvalid=0;
	    		    
	    			//CREATE

			              String Salida1=usersService.verificarCaracteresValidosConRegex(serviceOffersActualizarDto.getName());
			              if (Salida1=="NOOK") {
	    	        	          String textoVacio = "";
	    	        	          boolean bloqueado = false; 
	    	        	          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
	    	        	    	  respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
	    	        	    	  return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST) ;
			              }
			              // An id of 0 selects the create branch; any other id is treated as an
			              // existing record to update.
			              if (serviceofferid==0) { 
			            	  try {
			      	    		// Creating requires privilege 497, the id behind the add flag in
			      	    		// the list response.
			      	    		rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 497);
			      				if(rolisvalid==0) {
			      					respuesta.setMsg("No tiene los Privilegios");
			      					estatus=   HttpStatus.FORBIDDEN;
			      					return new ResponseEntity(respuesta,estatus);
			      				}
			      				
			      				// An empty name returns 400. The check only compares with "", so a
			      				// whitespace-only name is not caught here.
			      				if ("".equals(serviceOffersActualizarDto.getName())) {
			      	    	          String textoVacio = "";
			      	    	          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
			      	    	    	  respuestaDto.setMsg("El campo nombre no puede ser vacío");
			      	    	    	  return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST) ;
			      				}
			      	             // Names must be unique on create; an existing name returns 409
			      	             // before anything is written.
			      	             if (serviceOffersRepository.existsByName(serviceOffersActualizarDto.getName())) {
			      		           String textoVacio = "";
			      		           RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
			      		    	   respuestaDto.setMsg("Registro Duplicado");
			      		    	   return new ResponseEntity(respuestaDto,HttpStatus.CONFLICT) ;
			      	             }
								// At most one 24x7 offer may exist: when the count is already
								// above zero, a new offer with offer_full "true" is refused with
								// 409.
								if (serviceOffersRepository.cantOfferFull()>0) {
									if (serviceOffersActualizarDto.getOffer_full().compareTo("true")==0) {
				   		    					respuesta.setMsg("Ya existe una Oferta de Servicio 24x7");
				   		    					estatus=   HttpStatus.CONFLICT;
				   		    					return new ResponseEntity(respuesta,estatus);
									}				
								}
			      	             
			      	             Serviceoffers serviceOffers1 = new Serviceoffers();
			      	             Serviceoffers serviceOffers2 = new Serviceoffers();
			      	             int ofer=0;
			      	             
									// A 24x7 offer is inserted with plain SQL and a fixed id of -1
									// instead of the repository save, so this path never relies on
									// a generated id.
									if (serviceOffersActualizarDto.getOffer_full().compareTo("true")==0) {
										Statement sentenciaPreparada = null;

										try {
										//La oferta 24x7 se inserta con id -1 mediante jdbcTemplate

			      	            	     	ofer=(serviceOffersActualizarDto.getOffer_full().compareTo("true")==0 ? 1 : 0);
			      	            	     	int mon=(serviceOffersActualizarDto.getMonday().compareTo("true")==0 ? 1 : 0);
			      	            	        int tue=(serviceOffersActualizarDto.getTuesday().compareTo("true")==0 ? 1 : 0);
			      	            	        int wed=(serviceOffersActualizarDto.getWednesday().compareTo("true")==0 ? 1 : 0);
			      	            	        int thu=(serviceOffersActualizarDto.getThursday().compareTo("true")==0 ? 1 : 0);
			      	            	        int fri=(serviceOffersActualizarDto.getFriday().compareTo("true")==0 ? 1 : 0);
			      	            	        int sat=(serviceOffersActualizarDto.getSaturday().compareTo("true")==0 ? 1 : 0);
			      	            	        int sun=(serviceOffersActualizarDto.getSunday().compareTo("true")==0 ? 1 : 0);
			    			    		    String scheduleJson=" ";

												try {
												    // The schedule list is serialized back to JSON text;
												    // a null or empty list, or a serialization failure,
												    // stores an empty string.
												    if (serviceOffersActualizarDto.getSchedule() != null && !serviceOffersActualizarDto.getSchedule().isEmpty()) {
												        scheduleJson = objectMapper.writeValueAsString(serviceOffersActualizarDto.getSchedule());
												    } else {
												        scheduleJson = "";

												    }
												} catch (JsonProcessingException e) {
												    // Manejo de la excepción si la serialización falla
												    System.err.println("Error al serializar el schedule a JSON: " + e.getMessage());
												    scheduleJson = "";
												}
												
			      	            	     	    // The values are bound by position through the ?
			      	            	     	    // placeholders, so the argument order in the update
			      	            	     	    // call must match this column list.
			      	            	     	    String sql = " INSERT INTO main.serviceoffers (id,name,status,offer_full,mon,tue,wed,thu,fri,sat,sun,schedule) "
			      	            	     	    		+ "VALUES (-1,?,?,?,?,?,?,?,?,?,?,? )";
													jdbcTemplate.update(sql, serviceOffersActualizarDto.getName(), serviceOffersActualizarDto.getStatus(), ofer, mon, tue, wed, thu, fri, sat, sun, scheduleJson);
			        			    		    
			      	            	     	    // This entity is built only to feed the audit text
			      	            	     	    // and the reply; it is not saved, and its id of -1
			      	            	     	    // mirrors the inserted row.
			      	            	     	    serviceOffers1.setStatus(serviceOffersActualizarDto.getStatus());	  	              
			      	            	     	    serviceOffers1.setOffer_full(serviceOffersActualizarDto.getOffer_full().compareTo("true")==0 ? 1 : 0);	  	              
			      	    	                    serviceOffers1.setName(serviceOffersActualizarDto.getName());	  	              
			      	    	                    serviceOffers1.setMon(serviceOffersActualizarDto.getMonday().compareTo("true")==0 ? 1 : 0);	  	              
			      	    	                    serviceOffers1.setTue(serviceOffersActualizarDto.getTuesday().compareTo("true")==0 ? 1 : 0);	  	              
			      	    	                    serviceOffers1.setWed(serviceOffersActualizarDto.getWednesday().compareTo("true")==0 ? 1 : 0);	  	              
			      	    	                    serviceOffers1.setThu(serviceOffersActualizarDto.getThursday().compareTo("true")==0 ? 1 : 0);	  	              
			      	    	                    serviceOffers1.setFri(serviceOffersActualizarDto.getFriday().compareTo("true")==0 ? 1 : 0);	  	              
			      	    	                    serviceOffers1.setSat(serviceOffersActualizarDto.getSaturday().compareTo("true")==0 ? 1 : 0);	  	              
			      	    	                    serviceOffers1.setSun(serviceOffersActualizarDto.getSunday().compareTo("true")==0 ? 1 : 0);	  	              
			      	    	                    serviceOffers1.setModifiedat(fecha2);
			      	    	                    serviceOffers1.setCreatedat(fecha2);
			      	    	                    
			      	    	                    serviceOffers1.setId(-1);
			      	    	                    serviceOffers2=serviceOffers1;
											
			      	    	                     
										} catch (Exception e) {
				      	    		    	        respuesta=new RespuestaMsgDto("Error insertando Oferta de Servicio 24x7");	
			      	    		    	        estatus  = HttpStatus.CONFLICT;
			      	    		    	        return new ResponseEntity(respuesta,estatus); 
											
										} finally {
										    if (sentenciaPreparada != null) {
										        try {
										            sentenciaPreparada.close();
										        } catch (SQLException se) {
										            // Manejar la excepción de cierre
										            System.err.println("Error al cerrar Statement: " + se.getMessage());
										        }
										    }
										}
			      	            	    } else {
				      	    	                // A regular create copies name, status and flags
				      	    	                // into a new entity; the repository save then
				      	    	                // assigns its id.
				      	    	                serviceOffers1.setStatus(serviceOffersActualizarDto.getStatus());	  	              
				      	    	                serviceOffers1.setOffer_full(serviceOffersActualizarDto.getOffer_full().compareTo("true")==0 ? 1 : 0);	  	              
				      	    	                serviceOffers1.setName(serviceOffersActualizarDto.getName());	  	              
				      	    	                serviceOffers1.setMon(serviceOffersActualizarDto.getMonday().compareTo("true")==0 ? 1 : 0);	  	              
				      	    	                serviceOffers1.setTue(serviceOffersActualizarDto.getTuesday().compareTo("true")==0 ? 1 : 0);	  	              
				      	    	                serviceOffers1.setWed(serviceOffersActualizarDto.getWednesday().compareTo("true")==0 ? 1 : 0);	  	              
				      	    	                serviceOffers1.setThu(serviceOffersActualizarDto.getThursday().compareTo("true")==0 ? 1 : 0);	  	              
				      	    	                serviceOffers1.setFri(serviceOffersActualizarDto.getFriday().compareTo("true")==0 ? 1 : 0);	  	              
				      	    	                serviceOffers1.setSat(serviceOffersActualizarDto.getSaturday().compareTo("true")==0 ? 1 : 0);	 
				      	    	                serviceOffers1.setSun(serviceOffersActualizarDto.getSunday().compareTo("true")==0 ? 1 : 0);	 
				    					    		
			      	    		    		    
			      	    		            // Same schedule handling as the 24x7 path: list to
			      	    		            // JSON text, with an empty string for an empty list or
			      	    		            // a failure.
			      	    		            try {
											    if (serviceOffersActualizarDto.getSchedule() != null && !serviceOffersActualizarDto.getSchedule().isEmpty()) {
											        String scheduleJson = objectMapper.writeValueAsString(serviceOffersActualizarDto.getSchedule());
											        serviceOffers1.setSchedule(scheduleJson);
											    } else {
											    	serviceOffers1.setSchedule("");
											    }
											} catch (JsonProcessingException e) {
											    // Manejo de la excepción si la serialización falla
											    System.err.println("Error al serializar el schedule a JSON: " + e.getMessage());
											    serviceOffers1.setSchedule("");
											}			    		
			      	    		    	                serviceOffers1.setModifiedat(fecha2);
			      	    		    	                serviceOffers1.setCreatedat(fecha2);
									                	  
			              	  	                 // The entity returned by save carries the id used in
			              	  	                 // the audit text, the reply body and the Location
			              	  	                 // header.
			              	  	                 serviceOffers2 =    serviceOffersRepository.save(serviceOffers1);
			      	            	     }

				                    		// The audit runs only after a successful write, so the
				                    		// record reflects a change that was actually made.
				                    		try {
	            	    		    	        if (serviceOffers2!=null) {

	              	                    	    module="Ofertas de Servicios";
												Descmodule   = "Se insertó la Oferta de Servicio: "+serviceOffers2.getName()+" con id: "+serviceOffers2.getId();
				               		    	    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
				                        	    String singo1="(";
				           		                String singo2=")";  
				                        	    // The audit user reference is the login name, a
				                        	    // space, then the email in parentheses, as in "usr
				                        	    // (email)".
				                        	    String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat((encontreSessionUsuario.get().getEmail()).concat(singo2));
				                        	    auditDto.setUserref(usryemail);
				                        	    auditDto.setModule(module);
				                        	    auditDto.setDesc(Descmodule);
				                        	    auditDto.setCreatedat(fechaDate2);
				                        	    // registrarAuditSesion receives the client IP, user
				                        	    // reference, module label, description and the
				                        	    // creation time truncated to seconds.
				                        	    usersService.registrarAuditSesion(auditDto);


			      	    		    	    	
									    	    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(serviceOffers2.getId());

									    		// The Location header points at the new id, which
									    		// for the 24x7 path is /serviceoffers/-1.
									    		URI location = URI.create("/serviceoffers/" + serviceOffers2.getId());
									    		return ResponseEntity.created(location).body(respuestaValueDto);
			      	    		    	    } else {
				      	    		    	        respuesta.setMsg("No se pudo actualizar por alguna razón");	
			      	    		    	        estatus  = HttpStatus.CONFLICT;
			      	    		    	        return new ResponseEntity(respuesta,estatus);       
			              	    		    }
			    	    		    	    } catch (Exception e) {
			    	    		    	        // Failures while auditing or building the reply
			    	    		    	        // answer 500 with the exception message.
			    	    		    	        respuesta.setMsg("Error interno.  Descripción del error" + e.getMessage());	
			    	    		    	        estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
			    	    		    	        return new ResponseEntity(respuesta,estatus);
			    	    		    	    } finally {
			    	    		    	        if (entityManager != null && entityManager.isOpen()) {
			    	    		    	        	// Cerrar EntityManager si es necesario
			    	    		    	        	entityManager.close();
			    	    		    	        }
			    	    		    	    }
 
			              	   	  } catch (Exception e) {
				    		    	        // Any other failure in the create branch, including
				    		    	        // the privilege or duplicate checks throwing, answers
				    		    	        // 500.
				    		    	        respuesta.setMsg("Error interno.  Descripción del error" + e.getMessage());	
			    		    		    	estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
			    		    		    	return new ResponseEntity(respuesta,estatus);
			    		    		} finally {
			    		    		    	if (entityManager != null && entityManager.isOpen()) {
			    		    		        	// Cerrar EntityManager si es necesario
			    		    		        	entityManager.close();
			    		    		        }
			    		    		}

			    	    		} else {
			    	    			//UPDATE
			    	    		    
					            	  try {
				          	    		// Updating requires privilege 496, the id behind the
				          	    		// update flag in the list response.
				          	    		rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 496);
				          				if(rolisvalid==0) {
				          					respuesta.setMsg("No tiene los Privilegios");
				          					estatus=   HttpStatus.FORBIDDEN;
				          					return new ResponseEntity(respuesta,estatus);
				          				}
				          				
			    	    		        if ("".equals(serviceOffersActualizarDto.getName())) {
			    	    		           String textoVacio = "";
			    	    		           RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
			    	    		    	   respuestaDto.setMsg("El campo nombre no puede ser vacío");
			    	    		    	   return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST) ;
			    	    		        }

			    						// The record must exist; otherwise the handler answers 404
			    						// before any duplicate or 24x7 checks.
			    						Optional<Serviceoffers> obtserviceOffers =   serviceOffersRepository.findById(serviceofferid);
			    						//NO ACTUALIZA LA FECHA DE CREACIÓN
			    	    		    	Serviceoffers serviceOffers1 = new Serviceoffers();	  	        
			    	    		    	Serviceoffers serviceOffers2 = new Serviceoffers();	  	        

			    			    		if (obtserviceOffers.isPresent()){
			    			    		} else {
				    			    		  respuesta.setMsg("Registro no encontrado");
				    		    		      return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);
		    		    		        }
			    	             		
     			    	             // A name already in use is accepted only when it belongs to
     			    	             // the record being updated. Example: renaming offer 5 to its
     			    	             // own name passes, but taking a name held by offer 8 returns
     			    	             // 409.
     			    	             if (serviceOffersRepository.existsByName(serviceOffersActualizarDto.getName())) {// si encuentra el nombre
			                         Optional<Serviceoffers> serviceid = serviceOffersRepository.getByName(serviceOffersActualizarDto.getName());

			    	    		    	if (serviceid.get().getId().compareTo(serviceofferid)==0) {
			    	    		    		} else {
					    		           respuesta.setMsg("Registro Duplicado");
			    		    		       return new ResponseEntity(respuesta,HttpStatus.CONFLICT);
			    	    		    		}
			    	             }										
			    						
								// The single-24x7 rule allows setting offer_full to true only on
								// the record that already has it; any other record asking for it
								// gets 409 while one exists.
								if (serviceOffersRepository.cantOfferFull()>0) {
									if (serviceOffersActualizarDto.getOffer_full().compareTo("true")==0) {
											if (obtserviceOffers.get().getOffer_full()!=1) {
				   		    					respuesta.setMsg("Ya existe una Oferta de Servicio 24x7");
				   		    					estatus=   HttpStatus.CONFLICT;
				   		    					return new ResponseEntity(respuesta,estatus);
											}
									}				
								}
			    		    	    	// The loaded entity is changed in place, so fields not set
			    		    	    	// here, such as the creation date, keep their stored
			    		    	    	// values.
			    		    	    	serviceOffers1 = obtserviceOffers.get() ;
			    	    		    		serviceOffers1.setStatus(serviceOffersActualizarDto.getStatus());	  	              
			    	    		            serviceOffers1.setName(serviceOffersActualizarDto.getName());	  	              
			    	    		            serviceOffers1.setOffer_full(serviceOffersActualizarDto.getOffer_full().compareTo("true")==0 ? 1 : 0);	  	              
			    	    		    	    serviceOffers1.setMon(serviceOffersActualizarDto.getMonday().compareTo("true")==0 ? 1 : 0);	  	              
			    	    		    	    serviceOffers1.setTue(serviceOffersActualizarDto.getTuesday().compareTo("true")==0 ? 1 : 0);	  	              
			    	    		    	    serviceOffers1.setWed(serviceOffersActualizarDto.getWednesday().compareTo("true")==0 ? 1 : 0);	  	              
			    	    		    	    serviceOffers1.setThu(serviceOffersActualizarDto.getThursday().compareTo("true")==0 ? 1 : 0);	  	              
			    	    		    	    serviceOffers1.setFri(serviceOffersActualizarDto.getFriday().compareTo("true")==0 ? 1 : 0);	  	              
			    	    		    	    serviceOffers1.setSat(serviceOffersActualizarDto.getSaturday().compareTo("true")==0 ? 1 : 0);	 
			    	    		    	    serviceOffers1.setSun(serviceOffersActualizarDto.getSunday().compareTo("true")==0 ? 1 : 0);	 
			    			    		    
	    	    		    		        try {
	    		    		                    if (serviceOffersActualizarDto.getSchedule() != null && !serviceOffersActualizarDto.getSchedule().isEmpty()) {
											        String scheduleJson = objectMapper.writeValueAsString(serviceOffersActualizarDto.getSchedule());
											        serviceOffers1.setSchedule(scheduleJson);
											    } else {

											    	serviceOffers1.setSchedule("");
											    }
										} catch (JsonProcessingException e) {
											    // Manejo de la excepción si la serialización falla
											    System.err.println("Error al serializar el schedule a JSON: " + e.getMessage());
											    serviceOffers1.setSchedule("");
											}			    			    	    
	    	    		        	                // Only the modification time is refreshed on update.
	    	    		        	                serviceOffers1.setModifiedat(fecha2);
	    	    		        	                
	                          	                 serviceOffers2 =    serviceOffersRepository.save(serviceOffers1);
			                    
				                    		
	            	    		    	        // The audit and the 201 reply happen only when save
	            	    		    	        // returns an entity.
	            	    		    	        if (serviceOffers2!=null) {

	              	                    	    module="Ofertas de Servicios";
												Descmodule   = "Se actualizó la Oferta de Servicio: "+serviceOffers2.getName()+" con id: "+serviceOffers2.getId();
				               		    	    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
				                        	    String singo1="(";
				           		                String singo2=")";  
				                        	    String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat((encontreSessionUsuario.get().getEmail()).concat(singo2));
				                        	    auditDto.setUserref(usryemail);
				                        	    auditDto.setModule(module);
				                        	    auditDto.setDesc(Descmodule);
				                        	    auditDto.setCreatedat(fechaDate2);
				                        	    usersService.registrarAuditSesion(auditDto);
	
			      	    		    	    	
									    	    // The reply and Location use the path id, which is
									    	    // the id of the record that was updated.
									    	    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(serviceofferid);

									        	URI location = URI.create("/serviceoffers/" + serviceofferid);
									        	return ResponseEntity.created(location).body(respuestaValueDto);
			            	    		    		     
									    	    }
					            	    		    } catch (Exception e) {
					            	    		        // Exceptions in the update branch set status 500 and
					            	    		        // the message, then fall through to the final
					            	    		        // return.
					            	    		        respuesta.setMsg("Error interno del servidor " + e.getMessage());	
								    		    		estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
								    		    	}

			                    		    	    // Also reached when save returns null, with the
			                    		    	    // status still at its FORBIDDEN default and an empty
			                    		    	    // message.
			                    		    	    return new ResponseEntity(respuesta,estatus);
			                    
										}
	 
					    		    		} else { 
					        	    	  // An unknown session in the save handler ends with 401.
					        	    	  respuesta.setMsg("Sesión expirada o inválida");
					        	    	  return new ResponseEntity(respuesta,HttpStatus.UNAUTHORIZED) ;
					    	    		    	    	
			    	    		    }

	    		    }
	    		    
	    		    /**
	    		     * Deletes a service offer after checking privilege 498. It runs
	    		     * deleteProcessserviceoffersbyid, removes the id from every channel and
	    		     * application offer list, deletes the row, writes an audit entry and answers
	    		     * 201 with the id.
	    		     */
	    		    @DeleteMapping("/serviceoffers/{serviceofferid}")
	    		    public ResponseEntity<?> borrarServiceoffers( HttpServletRequest request, @PathVariable("serviceofferid")  final Integer serviceofferid  ) throws ParseException {
		    		    RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		    		    HttpStatus estatus = HttpStatus.FORBIDDEN;
		    		  	long cuantosregistro=0;
		    		    String sessionid = request.getHeader("Authorization");
		    		    Date fecha = new Date();
		    		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		    formatter.format(fecha);
		    			AuditRequestDto auditDto = new AuditRequestDto();
		    			String module=""; 
		    			String Descmodule=""; 
		    			Date fecha3 = new Date();
		    			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    String dataFormattata2=formatter.format(fecha3);
					    // The audit time is the current time formatted to seconds and parsed back,
					    // which drops milliseconds.
					    Date fechaDate2 = formatter.parse(dataFormattata2);
			    		    
		    		    //ENCABEZADO
			    		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			    		String SessionDuration = deSessDuration.get().getValue();
			    		int duracionSession = Integer.parseInt(SessionDuration);			 
			    		Date fecha2 = new Date();
			    	    Calendar calendar = Calendar.getInstance();
			    	    calendar.setTime(fecha2);
			    	    //Agregar los minutos 
			    	    calendar.add(Calendar.MINUTE, duracionSession); 
			    	    Date ValidThrufechaSalida = calendar.getTime();
			    	    SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			            String fechaComoCadena = salida.format(ValidThrufechaSalida);
			            System.out.println(fechaComoCadena);
		    		    
		    		    if (sessionid==null) {
		    	          respuesta.setMsg("Llamada al servicio malformado");
			    		  estatus  = HttpStatus.BAD_REQUEST;

		    	          return new ResponseEntity(respuesta,estatus) ;
		    		    }
		    		    sessionid=sessionid.substring(7);
		    			Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);
		    			if (encontreSessionUsuario.isPresent()){ 
		    				Date FechaReg=encontreSessionUsuario.get().getValidthru();
		    				String fechaComoCadena2=securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
		    				if (fechaComoCadena2=="") {
		    					String textoVacio2 = "";
		    					boolean bloqueado = false; 
		    					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio2);
		    		    	    respuestaDto.setMsg("Sesión expirada o inválida");
		    		    	    return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED) ;
		    				}
	    
	    		    int rolisvalid=0;
	    		    
	    			try {
			          	    		// Deleting requires privilege 498, the id behind the delete
			          	    		// flag in the list response.
			          	    		rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 498);
			          				if(rolisvalid==0) {
			          					respuesta.setMsg("No tiene los Privilegios");
			          					estatus=   HttpStatus.FORBIDDEN;
			          					return new ResponseEntity(respuesta,estatus);
			          				}
			          				
		    	    		        
		    						//DELETE 

		    						Optional<Serviceoffers> obtserviceOffers =   serviceOffersRepository.findById(serviceofferid);
			    		    	    
		    			    		if (obtserviceOffers.isPresent()){
		    			    		} else {
			    			    		  respuesta.setMsg("Registro no encontrado");
			    		    		  return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);
	    		    		        }

			    		    		        try {

		    		    		               // This call runs before the channel and application
		    		    		               // lists are cleaned; a failure here jumps to the 409
		    		    		               // reply and leaves the lists and the offer row
		    		    		               // untouched.
		    		    		               serviceOffersRepository.deleteProcessserviceoffersbyid(serviceofferid);
		    		    		                
		    							        // Canales que tienen asignada la oferta de servicio
		    							        String ofertasCanales = "SELECT s.id,s.serviceoffers FROM main.channels s WHERE ? = ANY(CAST(string_to_array(serviceoffers, ',') AS int[]))  ORDER BY id ASC ";

		    						      Query queryCanales = entityManager.createNativeQuery(ofertasCanales);
		    						      queryCanales.setParameter(1, serviceofferid);


		        		    		      // The query runs once for the count and again for the
		        		    		      // rows; a count of 0 skips the rewrite loop.
		        		    		      cuantosregistro 	= queryCanales.getResultList().size();
		    						       List<Object[]> resultados = queryCanales.getResultList();
		    						        String newServiceOffers = "";
		    						        String currentServiceOffers = "";
		    						        int idCanal=0;

		    				   	    		if (cuantosregistro > 0) {
		    			    			    		for (Object[] fila : resultados) {

		    						        	    idCanal=  (int) fila[0];
		    						            currentServiceOffers = (String) fila[1];	

		    						             // Entries are compared after trimming but kept as
		    						             // they were. Example: "1, 3,7" without id 3 becomes
		    						             // "1,7", and a list holding only "3" becomes an
		    						             // empty string.
		    						             List<String> offerIds = Arrays.asList(currentServiceOffers.split(","));
		    				                     List<String> updatedOfferIds = offerIds.stream()
		    				                                       .filter(id -> !id.trim().equals(String.valueOf(serviceofferid)))
		    				                                       .collect(Collectors.toList());

		    				                     newServiceOffers = String.join(",", updatedOfferIds);
		    				                     // Each channel gets its rewritten list, one update
		    				                     // per channel that referenced the offer.
		    				                     serviceOffersRepository.updateChannelsOffersbyid(idCanal, newServiceOffers);
		    			    			    		}
		    				   	    		}
		    				   	    		
		    							// Aplicaciones que tienen asignada la oferta de servicio
		    							String ofertasAplicaciones = "SELECT s.id,s.serviceoffers FROM main.applications s WHERE ? = ANY(CAST(string_to_array(serviceoffers, ',') AS int[]))  ORDER BY id ASC ";

		    								  // Applications are cleaned with the same query and
		    								  // filter as channels.
		    								  Query queryAplicaciones = entityManager.createNativeQuery(ofertasAplicaciones);
		    								  queryAplicaciones.setParameter(1, serviceofferid);

		        		    		      cuantosregistro 	= queryAplicaciones.getResultList().size();
		    						       List<Object[]> resultados2 = queryAplicaciones.getResultList();
		    						        currentServiceOffers = "";
		    						        int idAplicacion=0;

		    				   	    		if (cuantosregistro > 0) {
		    							   	    		for (Object[] fila : resultados2) {
	
		    								        	    idAplicacion=  (int) fila[0];
		    								            currentServiceOffers = (String) fila[1];	
	
		    								             List<String> offerIds = Arrays.asList(currentServiceOffers.split(","));
		    						                     List<String> updatedOfferIds = offerIds.stream()
		    						                                       .filter(id -> !id.trim().equals(String.valueOf(serviceofferid)))
		    						                                       .collect(Collectors.toList());
	
		    						                     newServiceOffers = String.join(",", updatedOfferIds);
		    						                    serviceOffersRepository.updateApplicationOffersbyid(idAplicacion, newServiceOffers);
		    									    		}
		    					   	    		}
		    									
		    									
		    				   	    		// The offer row is removed only after every channel
		    				   	    		// and application reference to it has been rewritten.
		    				   	    		serviceOffersRepository.deleteById(serviceofferid);
		    				   	    		
		                    	    module="Ofertas de Servicios";
												// The name comes from the entity loaded before
												// deletion, since the row no longer exists at this
												// point.
												Descmodule   = "Se borró la Oferta de Servicio: "+obtserviceOffers.get().getName()+" con id: "+serviceofferid;
			               		    	    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
			                        	    String singo1="(";
			           		                 String singo2=")";  
			                        	    String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat((encontreSessionUsuario.get().getEmail()).concat(singo2));
			                        	    auditDto.setUserref(usryemail);
			                        	    auditDto.setModule(module);
			                        	    auditDto.setDesc(Descmodule);
			                        	    auditDto.setCreatedat(fechaDate2);
			                        	    usersService.registrarAuditSesion(auditDto);
			                        	    
			      	    		    	    	
									    	    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(serviceofferid);

									    		URI location = URI.create("/serviceoffers/" + serviceofferid);
									    		return ResponseEntity.created(location).body(respuestaValueDto);		    		    	    
										    } catch (Exception e) {
			      	    		    	        respuesta.setMsg("No se pudo borrar por alguna razón");	
			      	    		    	        estatus  = HttpStatus.CONFLICT;
			      	    		    	        return new ResponseEntity(respuesta,estatus);       
										    }	 
	 
	    		    	    } catch (Exception e) {
	    		    	        // Failures before the inner try, such as in the privilege lookup
	    		    	        // or findById, answer 500 with the exception message.
	    		    	        respuesta.setMsg("Error interno. Descripción del error " + e.getMessage());	
	    		    	        estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
		    		    	return new ResponseEntity(respuesta,estatus);
	    		    	 } finally {
	    		        if (entityManager != null && entityManager.isOpen()) {
	    		        	// Cerrar EntityManager si es necesario
	    		        	entityManager.close();
	    		        }
	    		    	    }
	    		    		} else { 
                	    // An unknown session in the delete handler ends with 401.
                	    respuesta.setMsg("Sesión expirada o inválida");
                	    return new ResponseEntity(respuesta,HttpStatus.UNAUTHORIZED);
	    					}
	    		    }
	 
}
