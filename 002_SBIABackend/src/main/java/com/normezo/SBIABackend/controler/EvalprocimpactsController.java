/*
 * Serves the read and write endpoints for the impact record of a process evaluation: a
 * recovery-time quantity, its period, five area values and notes. Both handlers check, in order,
 * that the Authorization header is present, that a user holds the session token, that
 * SecurityService reports the session active, and that the user's role has the needed privilege;
 * the write handler also refuses processes whose campaign status is 0 before looking at the
 * session. Reads join main.evalprocimpacts with main.evalprocesses and attach two option lists
 * parsed from JSON arrays stored under EVALPROC_PERIOD and EVALPROC_SCALEIMPACT in main.params.
 * The period entry's filter ties both directions together: a write multiplies the submitted
 * quantity by it and a read divides the stored quantity by it. Each successful write also records
 * an audit entry through UsersService.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EntryImpactDto;
import com.normezo.SBIABackend.dto.EvalprocimpactsActualizarDto;
import com.normezo.SBIABackend.dto.ImpactResponseDto;
import com.normezo.SBIABackend.dto.PeriodParResponseDto;
import com.normezo.SBIABackend.dto.PeriodsResponseDto;
import com.normezo.SBIABackend.dto.RtoResponseDto;
import com.normezo.SBIABackend.dto.ScaleResponseDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.entity.Evalprocesses;
import com.normezo.SBIABackend.entity.Evalprocimpacts;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalprocessesRepository;
import com.normezo.SBIABackend.repository.EvalprocimpactsRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.entity.Params;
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

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Holds no per-request state of its own; the injected repositories and the shared EntityManager
 * serve both handlers, and each handler builds its response and audit objects locally.
 */
@RestController
@CrossOrigin(origins = "*")
public class EvalprocimpactsController {

	@Autowired
	private ParamsRepository paramsRepository;
	@Autowired
	private UsersRepository usersRepository;
	@Autowired
	private AuditRepository auditRepository;
	@Autowired 
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	@Autowired
	UsersService usersService;
	@Autowired
	ParamsService paramsService; 
	@Autowired
	SecurityService securityService;
	@Autowired
	MenuService menuService;
	@Autowired
	CampaignsRepository campaignsRepository;
	
	/**
	 * Runs the native queries that unpack the JSON arrays stored as text in main.params;
	 * jsonb_array_elements and the ->> operator tie these queries to PostgreSQL.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	@Autowired
	EvalprocimpactsRepository evalprocimpactsRepository;
	@Autowired
	EvalprocessesRepository evalprocessesRepository;
	
	Logger logger = LoggerFactory.getLogger(EvalprocimpactsController.class);
	
	/**
	 * Returns the impact entry of one process evaluation with the period and scale option lists
	 * and the session's new expiry string. Without evalprocimpactid every impact row of the
	 * process is selected; with it only that row. Responses: 400 for a missing header or unknown
	 * session, 401 for an inactive session, 403 without privilege 200, 404 for an unknown process,
	 * 500 for any failure inside the query block, and 200 otherwise, including a default entry
	 * when no impact row exists yet.
	 */
	@GetMapping({ "/evalprocesses/{evalprocessid}/impact", "/evalprocesses/{evalprocessid}/impact/{evalprocimpactid}" })
	public ResponseEntity<EntryImpactDto> ObtenerImpact(HttpServletRequest request,				
			@PathVariable("evalprocessid") final Integer evalprocessid,
			@PathVariable(name = "evalprocimpactid", required = false) final Integer evalprocimpactid) throws ParseException {

		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		long cuantosregistro = 0;
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		
		String contentIn = "";
		int orderIn = 0 ;
		int offsetIn = 0;
		int numofrecordsIn = 0;
		
		int rolisvalid = 0;

		// Expects a SESSION_DURATION row whose value is an integer number of minutes; get() throws
		// NoSuchElementException if the row is absent and parseInt throws NumberFormatException on
		// non-numeric text, both before any session check.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);

		// The expiry candidate is now plus the duration, e.g. 30 at 10:15 gives 10:45, formatted
		// to the minute as yyyy-MM-dd HH:mm; it is provisional, since the session service result
		// replaces it whenever a user is found.
		calendar.add(Calendar.MINUTE, duracionSession);
		
		Date ValidThrufechaSalida = calendar.getTime();
		
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fechaComoCadena = salida.format(ValidThrufechaSalida);
		System.out.println(fechaComoCadena);		
		
		if (sessionid == null) {
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta, estatus);
		}
		
		// Drops the first seven characters, the length of a "Bearer " prefix, so the remainder is
		// the token stored as the user's sessionid.
		sessionid = sessionid.substring(7);
		
		Optional<Users> encontreSessionUsuario  = usersRepository.getBySessionid(sessionid);
		
		if(encontreSessionUsuario.isPresent()){

            // The user's stored validthru is passed to the security service together with the
            // current time and user id; the string it returns becomes the sessionvalidthru sent
            // back to the client.
            Date FechaReg = encontreSessionUsuario.get().getValidthru();

            fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());

            
            // An empty result from the session check is treated as an expired or invalid session
            // and ends the request with 401, before any privilege or data lookup.
            if(fechaComoCadena == "") {
            	 String textoVacio2="";
    	         boolean bloked2 = false;
    	         RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(textoVacio2);
    	         respuestaDto2.setMsg("Sesión expirada o inválida");
    	         return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED); 
            }else {
            
            	
            	//Valida permiso por el rol
            	rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),200);
            	
            	// getCantbyRolAndPrivi returns a count for the role and privilege pair; reading
            	// needs privilege 200, and a count of 0 yields 403.
            	if(rolisvalid == 0) {
					respuesta.setMsg("No tiene los Privilegios");
					estatus = HttpStatus.FORBIDDEN;
					return new ResponseEntity(respuesta, estatus);
				}
            
            // The process must exist; an unknown evalprocessid returns 404 instead of the default
            // empty entry that an empty query result would produce.
            Optional<Evalprocesses>  obtproceso =  evalprocessesRepository.findById(evalprocessid);
            Evalprocimpacts evalprocimpacts = new Evalprocimpacts();
            
            if (!obtproceso.isPresent()) {
                respuesta.setMsg("Registro no encontrado");
                return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
            }
			

			    try {
			    
	                // Consulta principal
	                String QueryTotal = "";
	                // Selects thirteen columns read by position below: 0 id, 1 impactst, 2 status
	                // text, 3 rtoqty, 4 period value, 5 period dsc, 6 to 10 the legal, financial,
	                // operative, reputational and customer values, 11 notes, 12 period filter. The
	                // two correlated subqueries pick the EVALPROC_PERIOD array element whose value
	                // equals evalprocrtoperiodpar; if none matches, columns 5 and 12 come back
	                // null. impactst 0 maps to 'Abierta' and any other value to 'Completada'.
	                String SentenciaBase = "SELECT  ei.id,"
	                		+ "                      ep.impactst,"
	                		+ "                      CASE WHEN ep.impactst = 0 THEN 'Abierta' ELSE 'Completada' END AS descStatus,"
	                		+ "						ei.rtoqty,"
	                		+ "                     ei.evalprocrtoperiodpar, "
	                		+ "						( SELECT elemento ->> 'dsc' AS descr         "
	                		+ "						FROM main.params p,                               "
	                		+ "						jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento                        WHERE p.paramname = 'EVALPROC_PERIOD'                          "
	                		+ "						AND ei.evalprocrtoperiodpar = elemento ->> 'value') periodpar,"
	                		+ "						ei.rtolegalpar,"
	                		+ "						ei.rtofinantialpar,"
	                		+ "						ei.rtooperativepar,"
	                		+ "						ei.rtoreputationalpar,"
	                		+ "						ei.rtocustomerpar,"
	                		+ "						ei.notes,"
	                		+ "						( SELECT elemento ->> 'filter' AS filter         "
	                		+ "						FROM main.params p,                               "
	                		+ "						jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento                        WHERE p.paramname = 'EVALPROC_PERIOD'                          "
	                		+ "						AND ei.evalprocrtoperiodpar = elemento ->> 'value') filterpar    "
	                		+ "			FROM  main.evalprocimpacts ei,"
	                		+ "                    main.evalprocesses ep"
	                		+ "              WHERE ei.evalprocessid = ep.id"
	                		+ "                AND ei.evalprocessid = :evalprocessid ";
	                
	                // The impact id only narrows the rows; the process id is always bound, so an
	                // impact id that belongs to another process yields no rows and falls to the
	                // default entry.
	                if(evalprocimpactid != null) {
	                	QueryTotal = SentenciaBase + " AND ei.id= :evalprocimpactid ";
	                }else
	                {
	                	QueryTotal = SentenciaBase ;
	                }
	                				 		
			           System.out.println(QueryTotal);
			           Query query = entityManager.createNativeQuery(QueryTotal);
			           query.setParameter("evalprocessid", evalprocessid);
			          
			           if(evalprocimpactid != null) {
				           query.setParameter("evalprocimpactid", evalprocimpactid);
				        }
			           
			          // The query runs once here only to count rows, without paging, and this
			          // count alone decides between the data branch and the default branch below.
			          cuantosregistro = query.getResultList().size();
			           
			            // Ejecutar la consulta SQL
			           query.setFirstResult(offsetIn);
			           query.setMaxResults(numofrecordsIn);
			           // A second run, with the paging values applied, supplies the rows mapped
			           // into the response.
			           List<Object[]> resultados = query.getResultList();
			           
			           // Consulta nativa para la lista decriptiva del campo Period de la Tabla Params
			            String QueryPeriod = "SELECT CAST(elem AS TEXT) "
			            		+ "\tFROM main.params pa, "
			            		+ "\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
			            		+ "\tWHERE pa.paramname = 'EVALPROC_PERIOD' ";
			            
			           // Consulta nativa para la lista decriptiva del campo Scale Impact de la Tabla Params
			            String QueryScale =   "SELECT CAST(elem AS TEXT) "
			            		+ "\tFROM main.params pa, "
			            		+ "\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
			            		+ "\tWHERE pa.paramname = 'EVALPROC_SCALEIMPACT' ";
			            
			            // Each DTO is created once; the loops below add the filled object to a
			            // list and then replace it with a fresh one, so every list entry is a
			            // distinct object.
			            EntryImpactDto entryImpactDto = new EntryImpactDto();
			            ImpactResponseDto impactResponseDto = new ImpactResponseDto();
			            StatusDto status = new StatusDto();
			            RtoResponseDto rtoResponseDto = new RtoResponseDto();
			            List<RtoResponseDto> rtoResponseDtoList = new ArrayList<RtoResponseDto>();
			            PeriodParResponseDto periodParResponseDto = new PeriodParResponseDto();
			            ScaleResponseDto scaleResponseDto = new ScaleResponseDto();
			            PeriodsResponseDto periodsResponseDto = new PeriodsResponseDto();
			            List<ScaleResponseDto> scaleResponseDtoList = new ArrayList<ScaleResponseDto>();
			            List<PeriodsResponseDto> periodsResponseDtoList = new ArrayList<PeriodsResponseDto>();
                        
                        //Procesos de Lista Descriptiva Period tabla Params
                        Query queryPeriodo = entityManager.createNativeQuery(QueryPeriod);
                        // Each row is a single text column holding one JSON object from the
                        // EVALPROC_PERIOD array; although declared as List<Object[]>, the elements
                        // are iterated as Object and cast to String.
                        List<Object[]> resultadosPeriod = queryPeriodo.getResultList();
                        String jsonStringPeriod = "";
                        
                        if (resultadosPeriod.size() > 0) {
                          	  for (Object period : resultadosPeriod) {
                          		jsonStringPeriod = (String)period;
                          	  
                            	// Every element must carry dsc and value keys; a missing key makes
                            	// JSONObject throw, which the catch below turns into a 500
                            	// response.
                            	JSONObject jsonObject = new JSONObject(jsonStringPeriod);
							    String dsc = jsonObject.getString("dsc");
							    String value = jsonObject.getString("value");
							    
							    periodsResponseDto.setDsc(dsc);
							    periodsResponseDto.setValue(value);
							    periodsResponseDtoList.add(periodsResponseDto);
							    periodsResponseDto = new PeriodsResponseDto();
						    
			                  }
                        }
			            
                        //Procesos de Lista Descriptiva Scale Impact tabla Params
                        Query queryScale = entityManager.createNativeQuery(QueryScale);
                        // Same parsing for EVALPROC_SCALEIMPACT; the resulting list keeps array
                        // order and is attached unchanged in both branches.
                        List<Object[]> resultadosScale = queryScale.getResultList();
                        String jsonStringScale = "";
                        
                        if (resultadosScale.size() > 0) {
                        	for (Object scale : resultadosScale) {
                        		jsonStringScale = (String)scale;
                        	  
                            	JSONObject jsonObject = new JSONObject(jsonStringScale);
							    String dsc = jsonObject.getString("dsc");
							    String value = jsonObject.getString("value");
							    
							    scaleResponseDto.setDsc(dsc);
							    scaleResponseDto.setValue(value);
							    scaleResponseDtoList.add(scaleResponseDto);
							    scaleResponseDto = new ScaleResponseDto();
							    
			                  }
                        }
                        
                         // Divisor del periodo para el nodo qty
                         Integer filter = 0;
                         // filter is read per row from column 12 and used as the divisor for the
                         // displayed quantity.
                         Integer rtoConvert = 0;
                        
                        if(cuantosregistro > 0 ) {
    					    
    		                    // impactResponseDto and status are shared across iterations and
    		                    // only rtoResponseDto is renewed, so with several rows, as when no
    		                    // impact id is given, the entry ends up holding the values of the
    		                    // last row.
    		                    for (Object[] fila : resultados) {
    		                    	
    		                    	impactResponseDto.setId((Integer) fila[0]);
    		                    	status.setId((Integer) fila[1]);
    		                    	status.setName((String) fila[2]);
    		                    	impactResponseDto.setStatus(status);
    		                    	// A null filter, from a period value with no EVALPROC_PERIOD
    		                    	// match, makes parseInt throw, and a filter of 0 makes the
    		                    	// division throw; both end in the 500 response.
    		                    	filter = Integer.parseInt((String) fila[12]);
    		                    	// Undoes the write-side scaling with integer division: a
    		                    	// stored 48 with filter 24 shows as "2", and a stored 50 also
    		                    	// shows as "2" because the remainder is dropped.
    		                    	rtoResponseDto.setQty(String.valueOf((Integer) fila[3] / filter));
    		                    	periodParResponseDto.setId((String) fila[4]);
    		                    	periodParResponseDto.setName((String) fila[5]);  		                    	
    		                    	rtoResponseDto.setPeriodpar(periodParResponseDto);
                                    rtoResponseDto.setLegal((String) fila[6]); 
                                    rtoResponseDto.setFinantial((String) fila[7]); 
                                    rtoResponseDto.setOperative((String) fila[8]); 
                                    rtoResponseDto.setReputational((String) fila[9]);
                                    rtoResponseDto.setCustomer((String) fila[10]);
                                    rtoResponseDto.setNotes((String) fila[11]);
                                    impactResponseDto.setRto(rtoResponseDto);
                                    // Both option lists are attached so the client can render the
                                    // period and scale choices next to the stored values.
                                    impactResponseDto.setScale(scaleResponseDtoList);
                                    impactResponseDto.setPeriods(periodsResponseDtoList);
                                    rtoResponseDto = new RtoResponseDto();
    		                    }
    		
    	                     // sessionvalidthru carries the string from the session service, not
    	                     // the locally computed expiry, since the variable was overwritten
    	                     // above.
    	                     entryImpactDto.setEntry(impactResponseDto);
    	                     entryImpactDto.setSessionvalidthru(fechaComoCadena);
                        } else {
					 
		                    	// With no impact row the client receives a blank template: id 0,
		                    	// status 0 named "Abierta", empty quantity, area values and notes,
		                    	// and period id "1" named "Horas", plus the same option lists.
		                    	impactResponseDto.setId(0);
		                    	status.setId(0);
		                    	status.setName("Abierta");
		                    	impactResponseDto.setStatus(status);

		                    	// Empty values
		                    	rtoResponseDto.setQty("");
		                    	periodParResponseDto.setId("1");
		                    	periodParResponseDto.setName("Horas");  		                    	
		                    	rtoResponseDto.setPeriodpar(periodParResponseDto);
                                rtoResponseDto.setLegal(""); 
                                rtoResponseDto.setFinantial(""); 
                                rtoResponseDto.setOperative(""); 
                                rtoResponseDto.setReputational("");
                                rtoResponseDto.setCustomer("");
                                rtoResponseDto.setNotes("");
		                    	impactResponseDto.setRto(rtoResponseDto);
		                       
		                        impactResponseDto.setPeriods(periodsResponseDtoList);
		                        impactResponseDto.setScale(scaleResponseDtoList);
		                        impactResponseDto.setPeriods(periodsResponseDtoList);
		                    

                         entryImpactDto.setEntry(impactResponseDto);
    	                 entryImpactDto.setSessionvalidthru(fechaComoCadena);
                        } 

				
				  return new ResponseEntity<>(entryImpactDto, HttpStatus.OK); 
				  } 
				  catch (Exception e) {
				  
				  // Any exception in the query and mapping steps sets a 500 message with the
				  // exception text; control then leaves the nested blocks and reaches the final
				  // return with that status.
				  respuesta.setMsg("Error interno del servidor " + e.getMessage()); estatus =
				  HttpStatus.INTERNAL_SERVER_ERROR;
				  
				  } finally { if (entityManager != null && entityManager.isOpen()) {
				  // Runs on every path out of the try, including the 200 return, after the
				  // response object has been built.
				  entityManager.close(); } 
	            }
			
            }
            
		}  else {
			// No user holds the token: this branch answers 400, unlike the 401 used when a user is
			// found but the session check fails.
			respuesta.setMsg("Sesión expirada o inválida");
			estatus = HttpStatus.BAD_REQUEST;
		}
		
	
	    // Reached only after the catch above or the unknown-session branch, so the status here is
	    // 500 or 400.
	    return new ResponseEntity(respuesta, estatus);
	    
	    
	}

	  /**
	   * Creates or updates the impact record of a process. With a non-zero evalprocimpactid the
	   * matching record of that process is updated under privilege 201; with no id or 0 a new
	   * record is created under privilege 202, but only if the process has none yet. Both
	   * successful paths answer 201 Created with the record id and a Location path, and write an
	   * audit entry.
	   */
	  @PostMapping({ "/evalprocesses/{evalprocessid}/impact", "/evalprocesses/{evalprocessid}/impact/{evalprocimpactid}" })
	  public ResponseEntity<?> actualizarImpact(
										        HttpServletRequest request,
										        @RequestBody EvalprocimpactsActualizarDto evalprocimpactsActualizarDto,
										        @PathVariable("evalprocessid") final Integer evalprocessid,
										        @PathVariable(name = "evalprocimpactid", required = false) final Integer evalprocimpactid)
										        throws ParseException {							
		
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
	    HttpStatus estatus = HttpStatus.FORBIDDEN;
	    long cuantosregistro = 0;
	    
	    String sessionid = request.getHeader("Authorization");
	    Date fecha = new Date();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata = formatter.format(fecha);
	    AuditRequestDto auditDto = new AuditRequestDto();

	    String contentIn = "";
	    int orderIn = 0;
	    int offsetIn = 0;
	    int numofrecordsIn = 0;

	    int rolisvalid = 0;
	    Date fecha3 = new Date();
	    SimpleDateFormat formatterFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata2 = formatter.format(fecha3);
	    // Formatting and parsing back through the seconds pattern drops the milliseconds, so
	    // created, modified and audit times are whole seconds and identical within one request.
	    Date fechaDate2= formatter.parse(dataFormattata2);
	    
	    //Session Duration
	    Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		// Same SESSION_DURATION precondition and provisional expiry as in the read handler.
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);

		calendar.add(Calendar.MINUTE, duracionSession);
		
		Date ValidThrufechaSalida = calendar.getTime();
		
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fechaComoCadena = salida.format(ValidThrufechaSalida);
		System.out.println(fechaComoCadena);		
		//Session
	    
	    if (sessionid == null) {
	        respuesta.setMsg("Llamada al servicio malformado");
	        estatus = HttpStatus.BAD_REQUEST;
	        return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
	    }

	    // The campaign check runs before the session is examined, so once the header is present a
	    // process whose campaign status is 0 is refused with 403 even for an unknown token.
	    int statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);
        if(statusCampaigns == 0) {
   	         String textoVacio="";
	         boolean bloked = false;
	         RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
	         respuestaDto.setMsg("No tiene los privilegios");
	         return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.FORBIDDEN); 	
	        	
        }
	    
	    // Token extraction and session lookup follow the read handler.
	    sessionid = sessionid.substring(7);

	    Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

	    if (encontreSessionUsuario.isPresent()) {
	    	Date FechaReg = encontreSessionUsuario.get().getValidthru();
	    	
            // An empty string from the session service ends the request with 401 before the
            // privilege check.
            fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
            
            if(fechaComoCadena == "") {
            	 String textoVacio2="";
    	         boolean bloked2 = false;
    	         RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(textoVacio2);
    	         respuestaDto2.setMsg("Sesión expirada o inválida");
    	         return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.UNAUTHORIZED); 
            }else {
            	
            	//Valida permiso por el rol
            	rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),(evalprocimpactid != null && evalprocimpactid != 0) ? 201 : 202);
            	
            	// The required privilege depends on the path: 201 when a non-zero impact id is
            	// given, otherwise 202, matching the checks repeated in each branch below.
            	if(rolisvalid == 0) {
					respuesta.setMsg("No tiene los Privilegios");
					estatus = HttpStatus.FORBIDDEN;
					return new ResponseEntity(respuesta, estatus);
				}
            	
            	// A null period or quantity, or any of the five area fields equal to the empty
            	// string, gives 400. A null area field passes this test, since "".equals(null) is
            	// false, and notes are not checked.
            	if(evalprocimpactsActualizarDto.getEvalprocrtoperiodpar() == null
                || "".equals(evalprocimpactsActualizarDto.getRtocustomerpar())
                || "".equals(evalprocimpactsActualizarDto.getRtofinantialpar())
                || "".equals(evalprocimpactsActualizarDto.getRtolegalpar())
                || "".equals(evalprocimpactsActualizarDto.getRtooperativepar())
                || "".equals(evalprocimpactsActualizarDto.getRtoreputationalpar())
                || evalprocimpactsActualizarDto.getRtoqty() == null)
		        {
		  		respuesta.setMsg("Llamada al servicio malformado");
		  		estatus = HttpStatus.BAD_REQUEST;
		  		return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
	  		} else {
            					    
				// A missing process answers 404 only after the body has passed validation.
				Optional<Evalprocesses> obtproceso = evalprocessesRepository.findById(evalprocessid);
				Evalprocimpacts evalprocimpacts = new Evalprocimpacts();
				
				if (!obtproceso.isPresent()) {
					respuesta.setMsg("Registro no encontrado");
					return new ResponseEntity<>(respuesta, HttpStatus.NOT_FOUND);
				}
				
				String Descmodule = "" ;
				
				// Factor de Multiplicación del Campo Cant, según el periodo en la Tabla Params
		        String period = evalprocimpactsActualizarDto.getEvalprocrtoperiodpar().toString();
		        
		        try {
		            
		            // Fetches the filter of the EVALPROC_PERIOD element whose value equals the
		            // submitted period, compared as text after toString(); no match means an
		            // unknown period and a 400 response.
		            String QueryPeriod = "SELECT elemento ->> 'filter' AS filter,"
		            		+ "elemento ->> 'value' AS valor "
		            		+ "\tFROM main.params pa, "
		            		+ "\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elemento "
		            		+ "\tWHERE pa.paramname = 'EVALPROC_PERIOD' "
		            		+ " AND elemento ->> 'value' = :period ";
		            
		            Query query = entityManager.createNativeQuery(QueryPeriod);
		            query.setParameter("period", period);
		            
		           
		            List<Object[]> resultadosPeriod = query.getResultList();
		            
		          //cuantosregistro es para ver si tiene una fila
		            cuantosregistro = query.getResultList().size();
		           
	                // If several elements share the value, the loop keeps the filter of the last
	                // row. A non-numeric filter makes parseInt throw into the outer catch, giving
	                // 500.
	                Integer filter = 0;
	                
	                // cuantosregistro comes from a second execution of the same query, while
	                // resultadosPeriod holds the rows actually read.
	                if (cuantosregistro > 0) {
	                    for (Object[] fila : resultadosPeriod) {
	                    	filter = Integer.parseInt((String) fila[0]);
						    
	                    }
	                } else {
	                	respuesta.setMsg("Llamada al servicio malformado");
	                	return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.BAD_REQUEST);
	                }
	                    
	                // null and 0 both select the create branch, so posting to .../impact/0 creates
	                // rather than updates.
	                if(evalprocimpactid != null && evalprocimpactid != 0) {
			        	try {
			        		
			        		//Valida permiso por el rol
			        		rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),201);
			        		
			        		if(rolisvalid == 0) {
			    				respuesta.setMsg("No tiene los Privilegios");
			    				estatus = HttpStatus.FORBIDDEN;
			    				return new ResponseEntity(respuesta, estatus);
			    			}
			        		
			           // Actualizar el Evalprocimpacts
			        		    
				            Optional<Evalprocimpacts> obtImpacto = evalprocimpactsRepository.findByEvalprocessidImpactsid(evalprocessid,evalprocimpactid);
				            // The lookup uses both the process id and the impact id, so an impact
				            // that exists under another process answers 404.
				            Evalprocimpacts evalprocimpacts2 = new Evalprocimpacts();
				            Evalprocimpacts evalprocimpacts3 = new Evalprocimpacts();
				            Evalprocesses evalprocesses = new Evalprocesses();
				            
				            if (!obtImpacto.isPresent()) {
				                respuesta.setMsg("Registro no encontrado");
				                return new ResponseEntity<>(respuesta, HttpStatus.NOT_FOUND);
				            }
				            	
				            Optional<Evalprocesses>  obtproceso2 = evalprocessesRepository.findById(evalprocessid);
				            evalprocesses = obtproceso2.get();
	
				            evalprocimpacts2 = obtImpacto.get();
				            evalprocimpacts2.setNotes(evalprocimpactsActualizarDto.getNotes());
				            evalprocimpacts2.setEvalprocrtoperiodpar(evalprocimpactsActualizarDto.getEvalprocrtoperiodpar());
				            evalprocimpacts2.setRtolegalpar(evalprocimpactsActualizarDto.getRtolegalpar());
				            evalprocimpacts2.setRtofinantialpar(evalprocimpactsActualizarDto.getRtofinantialpar());
				            evalprocimpacts2.setRtooperativepar(evalprocimpactsActualizarDto.getRtooperativepar());
				            evalprocimpacts2.setRtocustomerpar(evalprocimpactsActualizarDto.getRtocustomerpar());
				            evalprocimpacts2.setRtoreputationalpar(evalprocimpactsActualizarDto.getRtoreputationalpar());
				            // The stored quantity is the submitted quantity times the period's
				            // filter. For example, 2 with a filter of 24 is stored as 48. A period
				            // with no EVALPROC_PERIOD entry is rejected before this point.
				            evalprocimpacts2.setRtoqty(evalprocimpactsActualizarDto.getRtoqty() * filter);
				            // Only modifiedat changes on update; createdat and the process link
				            // keep the values of the loaded record.
				            evalprocimpacts2.setModifiedat(fechaDate2);
				            
				            // save returns the persisted instance, whose id feeds the audit text,
				            // the response body and the Location header.
				            evalprocimpacts3 = evalprocimpactsRepository.save(evalprocimpacts2);
	
				            String module = "Evaluación de Procesos de Impacto";
				                  Descmodule = "Se actualizó la Evaluación de Procesos de Impacto: " + evalprocimpacts3.getId();
				                  auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
				                  String singo1 = "(";
				                  String singo2 = ")";
				                  // The audit user reference has the form "<usr> (<email>)"; the
				                  // audit also stores the client IP, the module name, a
				                  // description ending in the record id, and the request's
				                  // second-rounded time.
				                  String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
				                  auditDto.setUserref(usryemail);
				                  auditDto.setModule(module);
				                  auditDto.setDesc(Descmodule);
				                  auditDto.setCreatedat(fechaDate2);
				                  usersService.registrarAuditSesion(auditDto);
				             
				            RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalprocimpacts3.getId());
				            // Location is a relative path built from the process id and the saved
				            // id, e.g. process 7 and impact 15 give /evalprocesses/7/impact/15.
				            URI location = URI.create("/evalprocesses/" + evalprocessid + "/impact/" + evalprocimpacts3.getId());
				            return ResponseEntity.created(location).body(respuestaValueDto);
			        	} catch(Exception e) {
			    			  // Failures in save or audit registration become a 500 message;
			    			  // execution then leaves the outer try and reaches the return after
			    			  // it.
			    			  respuesta.setMsg("Error interno del servidor " + e.getMessage());
			    			  estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			    		  } finally {
			    			  if (entityManager != null && entityManager.isOpen()) {
			    				  // This inner finally closes the EntityManager, and the outer
			    				  // finally checks isOpen before closing it again.
			    				  entityManager.close();
			    			  }
			    		  }
			        		}else {
					        	try {
					        		//Valida permiso por el rol
					        		rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),202);
					        		
					        		if(rolisvalid == 0) {
					    				respuesta.setMsg("No tiene los Privilegios");
					    				estatus = HttpStatus.FORBIDDEN;
					    				return new ResponseEntity(respuesta, estatus);
					    			}
					            	
					            // Verificar si existe un registro Evalprocimpacts para el evalprocessid específico
					            Optional<Evalprocimpacts> evalprocimpacts4 = evalprocimpactsRepository.findByEvalprocessid(evalprocessid);
					
					            // One impact record per process: if findByEvalprocessid finds one,
					            // creation is refused with 403 and the client must update it by id
					            // instead.
					            if (evalprocimpacts4.isPresent()) {
					                respuesta.setMsg("Ya existe una Evaluación de Proceso de Impacto");
									estatus = HttpStatus.FORBIDDEN;
									return new ResponseEntity(respuesta, estatus);
					                
					            } else {
					                // Si no existe un registro Evalprocimpacts, crear uno nuevo
	                            	Evalprocimpacts evalprocimpacts2 = new Evalprocimpacts();
						            Evalprocimpacts evalprocimpacts3 = new Evalprocimpacts();
						            
						            Evalprocesses evalprocesses = new Evalprocesses();
						            
							            Optional<Evalprocesses>  obtproceso2 = evalprocessesRepository.findById(evalprocessid);
							            evalprocesses = obtproceso2.get();
							            
				                    evalprocimpacts2.setNotes(evalprocimpactsActualizarDto.getNotes());
						            // The new record is linked to the loaded process entity, which
						            // supplies the evalprocessid the read query joins on.
						            evalprocimpacts2.setEvalprocessid(evalprocesses);
						            evalprocimpacts2.setEvalprocrtoperiodpar(evalprocimpactsActualizarDto.getEvalprocrtoperiodpar());
						            evalprocimpacts2.setRtolegalpar(evalprocimpactsActualizarDto.getRtolegalpar());
						            evalprocimpacts2.setRtofinantialpar(evalprocimpactsActualizarDto.getRtofinantialpar());
						            evalprocimpacts2.setRtooperativepar(evalprocimpactsActualizarDto.getRtooperativepar());
						            evalprocimpacts2.setRtocustomerpar(evalprocimpactsActualizarDto.getRtocustomerpar());
						            evalprocimpacts2.setRtoreputationalpar(evalprocimpactsActualizarDto.getRtoreputationalpar());
						            evalprocimpacts2.setRtoqty(evalprocimpactsActualizarDto.getRtoqty() * filter);
						            // createdat and modifiedat share one timestamp on creation, so
						            // a new record shows equal creation and modification times.
						            evalprocimpacts2.setCreatedat(fechaDate2);
						            evalprocimpacts2.setModifiedat(fechaDate2);
	 
						            evalprocimpacts3 = evalprocimpactsRepository.save(evalprocimpacts2);
	
						            String module = "Evaluación de Procesos de Impacto";
				                  Descmodule = "Se agregó la Evaluación de Procesos de Impacto: " + evalprocimpacts3.getId();
				                  auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
				                  String singo1 = "(";
				                  String singo2 = ")";
				                  String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
				                  auditDto.setUserref(usryemail);
				                  auditDto.setModule(module);
				                  auditDto.setDesc(Descmodule);
				                  auditDto.setCreatedat(fechaDate2);
				                  usersService.registrarAuditSesion(auditDto);
				             
				            RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalprocimpacts3.getId());
				            URI location = URI.create("/evalprocesses/" + evalprocessid + "/impact/" + evalprocimpacts3.getId());
				            return ResponseEntity.created(location).body(respuestaValueDto);
					              
					            }
					        	} catch(Exception e) {
					    			  // Same 500 handling as the update branch.
					    			  respuesta.setMsg("Error interno del servidor " + e.getMessage());
					    			  estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					    		  } finally {
					    			  if (entityManager != null && entityManager.isOpen()) {
					    				  entityManager.close();
					    			  }
					    		  }
				        		}
		        }	
                catch(Exception e) {
	    			  // Catches exceptions from the period query and filter parsing; exceptions in
	    			  // either branch are already handled by their own catch.
	    			  respuesta.setMsg("Error interno del servidor " + e.getMessage());
	    			  estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	    		  } finally {
	    			  if (entityManager != null && entityManager.isOpen()) {
	    				  entityManager.close();
	    			  }
	    		  }

		        // Reached after any caught exception in the blocks above, returning the 500
		        // message they set.
		        return new ResponseEntity(respuesta, estatus);
	        }
            }
	    } else {
	        // An unknown token answers 400, as in the read handler, and the final return sends
	        // this message.
	        respuesta.setMsg("Sesión expirada o inválida");
	        estatus = HttpStatus.BAD_REQUEST;
	    }

	  return new ResponseEntity(respuesta, estatus);
	}

}
