/*
 * Serves the read and the save of the critical-period evaluation for one evaluation process under
 * /evalprocesses/{evalprocessid}/periods. Both handlers run the same gate in the same order: read
 * the SESSION_DURATION parameter, require an Authorization header, find the user by session token,
 * confirm the session through SecurityService, check a role privilege through AuditRepository,
 * then confirm the process exists. The read builds a nested DTO from one native SQL row plus two
 * JSON option lists kept in the params table. The save copies the request body onto an
 * Evalprocperiods entity, stores it and writes an audit entry. Both handlers share the injected
 * EntityManager and close it in their finally blocks.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.DaysDto;
import com.normezo.SBIABackend.dto.EntryPeriodoCriticoDto;
import com.normezo.SBIABackend.dto.EntryPeriodoCriticoDto2;
import com.normezo.SBIABackend.dto.EvalprocperiodActualizarDto;
import com.normezo.SBIABackend.dto.MonthsDto;
import com.normezo.SBIABackend.dto.PeriodsResponseDto;
import com.normezo.SBIABackend.dto.ScaleResponseDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.TimetableDto;
import com.normezo.SBIABackend.entity.Evalprocesses;
import com.normezo.SBIABackend.entity.Evalprocperiods;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalprocessesRepository;
import com.normezo.SBIABackend.repository.EvalprocperiodsRepository;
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
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
 * Every endpoint answers with a RespuestaMsgDto and a status on failure, and with a domain DTO or
 * a RespuestaValueDto on success; any origin may call it.
 */
@RestController
@CrossOrigin(origins = "*")
public class EvalprocperiodsController  {
	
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
    CampaignsRepository campaignsRepository;
    @Autowired
    MenuService menuService;
    /**
     * Container-injected EntityManager shared by both handlers for the native SQL queries; each
     * handler closes it in a finally block when it is still open.
     */
    @PersistenceContext
    private EntityManager entityManager;
    /**
     * Jackson mapper used only to turn the stored timetable text into a list of TimetableDto.
     */
    @Autowired
    private ObjectMapper objectMapper;
    
    /**
     * Lookup of period rows by process id, alone or with a period id; this lookup backs the
     * one-row-per-process check in the create path.
     */
    @Autowired
    EvalprocperiodsRepository evalprocperiodsRepository;
    @Autowired
    EvalprocessesRepository evalprocessesRepository;
    
    
    Logger logger = LoggerFactory.getLogger(EvalprocperiodsController.class);
    
  
    /**
     * Both URL forms reach this handler; without the trailing period id the query returns every
     * period row of the process, and with it only the row whose id also matches.
     */
    @GetMapping({"/evalprocesses/{evalprocessid}/periods","/evalprocesses/{evalprocessid}/periods/{evalprocperiodid}"})
    public ResponseEntity<EntryPeriodoCriticoDto> ObtenerPeriodo(HttpServletRequest request,
    		@PathVariable("evalprocessid") final Integer evalprocessid,
    		@PathVariable(name="evalprocperiodid" ,required=false) final Integer evalprocperiodid
    		) 
    				throws ParseException {
				
    	
    	// Holds the error message for every early return; its status starts as FORBIDDEN and is
    	// changed before each use.
    	RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus=HttpStatus.FORBIDDEN;
		long cuantosregistro=0;
		// The header is expected as a 7-character scheme prefix followed by the session token,
		// which is why the prefix is cut off below.
		String sessionid = request.getHeader("Authorization");
	    Date fecha = new Date();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata = formatter.format(fecha);
	    String contentIn="";
	    int orderIn = 0;
    	int offsetIn = 0;
    	int numofrecordsIn = 0;
	    int rolisvalid=0;
	    //debo obtener el tiempo el session duration para setearlo
	    //aqui obtengo el parametro que me dice el tiempo que session duration
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		
		// A missing SESSION_DURATION row makes get() throw NoSuchElementException, and a
		// non-numeric value makes parseInt throw NumberFormatException; neither is caught here.
		String SessionDuration=deSessDuration.get().getValue();
		//convierto el session duration en entero
		int duracionSession=Integer.parseInt(SessionDuration);
		//obtengo la fecha y la incremento con el session duration
		Date fecha2 = new Date();		
		// Expiry computed as now plus the session duration in minutes, formatted to the minute: a
		// value of 30 at 2024-01-01 10:00 gives "2024-01-01 10:30"; it is later replaced by the
		// string SecurityService returns.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);		
		calendar.add(Calendar.MINUTE, duracionSession);//aumentando el session duration
		Date ValidThrufechaSalida = calendar.getTime();
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fechaComoCadena = salida.format(ValidThrufechaSalida);
		
			// obtengo la fecha incrementada
		System.out.println(fechaComoCadena);
			
		// Checked before substring(7), which would throw on a null header; a header shorter than 7
		// characters still throws StringIndexOutOfBoundsException there.
		if (sessionid==null) {
			 respuesta.setMsg("Llamada al servicio malformado");
			 estatus=HttpStatus.BAD_REQUEST;
    		return new ResponseEntity(respuesta,estatus);
    	}
		
		sessionid = sessionid.substring(7);		
  		// The user row is found only by the stored session token; no match leads to the final else
  		// branch and a 400 response.
  		Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);			
    	if (encontreSessionUsuario.isPresent()) {
    		//obtener la sesión válida
    		Date FechaReg=encontreSessionUsuario.get().getValidthru();
    		// The result from consultarSessionActiva replaces the local expiry string and is what
    		// the response sends back as sessionvalidthru.
    		fechaComoCadena=securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
    		if (fechaComoCadena=="") {
   				 String emptyMsg2 = "";
   				 boolean bloked2 = false;
   		    	 RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(emptyMsg2);
   		    	 respuestaDto2.setMsg("Sesión expirada o inválida");
   		         return new ResponseEntity(respuestaDto2,HttpStatus.UNAUTHORIZED);  
  		    	}
    		// Privilege 200 gates reading; a count of zero for the user's role ends the call with
    		// 403.
    		rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId() ,200);
 	    	if (rolisvalid==0) {
			   respuesta.setMsg("No tiene los Privilegios");
			   estatus=HttpStatus.FORBIDDEN;
			   return new ResponseEntity(respuesta,estatus);
			}
    		//va a buscar en evalprocesses si está el evalprocess buscado
    		 Optional<Evalprocesses> obtproceso = evalprocessesRepository.findById(evalprocessid);
    		 // A missing process gives 404 before any query on the periods table runs.
    		 Evalprocperiods objeto = new Evalprocperiods();
		    if (!obtproceso.isPresent()) {
		    	 respuesta.setMsg("Registro no encontrado");
		    	  return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);
             }
			    try {
			    	String QueryTotal="";
			    	// The column order of this SELECT is the contract for the fila[] indexes
			    	// below: 0 id, 1 periodst, 2 status text, 3 process id, 4 timetable, 5-11 the
			    	// seven day fields, 12-23 the twelve month fields, 24 notes; reordering
			    	// columns breaks the casts.
			    	String SentenciaBase="SELECT ep.id, "+
			                   "       eval.periodst, "+
			    			   "       CASE WHEN eval.periodst = 1 THEN 'Abierta' ELSE 'Completada' END AS descStatus, "+
			    			   "       ep.evalprocessid, "+
			                   "	   ep.timetable, "+
			    			   "	   ep.d1evalprocscalepar, "+
			                   "	   ep.d2evalprocscalepar, "+
			    			   "	   ep.d3evalprocscalepar, "+
			                   "	   ep.d4evalprocscalepar, "+
			    			   "	   ep.d5evalprocscalepar, "+
			                   "	   ep.d6evalprocscalepar, "+
			    			   "	   ep.d7evalprocscalepar, "+
			                   "	   ep.m1evalprocscalepar, "+
			    			   "	   ep.m2evalprocscalepar, "+
			                   "	   ep.m3evalprocscalepar, "+
			    			   "	   ep.m4evalprocscalepar, "+
			                   "	   ep.m5evalprocscalepar, "+
			    			   "	   ep.m6evalprocscalepar, "+
			                   "	   ep.m7evalprocscalepar, "+
			    			   "	   ep.m8evalprocscalepar, "+
			                   "	   ep.m9evalprocscalepar, "+
			    			   "	   ep.m10evalprocscalepar, "+
			                   "	   ep.m11evalprocscalepar, "+
			    			   "	   ep.m12evalprocscalepar, "+
			    			   "       ep.notes "+
			    			   " FROM main.evalprocperiods ep, "+ 
			                   "      main.evalprocesses eval "+
			    			   " WHERE ep.evalprocessid = eval.id "+
			                   "   AND ep.evalprocessid = :evalprocessid ";
			    	
			    	 //Check if evalprocperiodid come with something
			    	if (evalprocperiodid!=null) { 
			    		// The extra filter is added only when the optional path variable is
			    		// present, and the matching setParameter call below must follow the same
			    		// condition or the query fails on an unbound or unknown parameter.
			    		QueryTotal=SentenciaBase.concat(" AND ep.id= :evalprocperiodid "); 
			    	} else { 
			    		QueryTotal=SentenciaBase; 
			    	}
			    
			    	System.out.println(QueryTotal);
			    	
			    	Query query = entityManager.createNativeQuery(QueryTotal);
			    
			    	 query.setParameter("evalprocessid", evalprocessid);
					if (evalprocperiodid!=null) {
					    query.setParameter("evalprocperiodid", evalprocperiodid);
					}
						
			    	// This first execution only counts the rows; the count decides between the
			    	// mapped branch and the blank template branch further down.
			    	cuantosregistro=query.getResultList().size() ;
			    	query.setFirstResult(offsetIn);  // first record to retrieve
			    	query.setMaxResults(numofrecordsIn);  // Number of records to return (page size)				
					List<Object[]> resultados = query.getResultList();
					
					// jsonb_array_elements expands the JSON array stored in the EVALPROC_PERIOD
					// parameter into one row per element, each cast back to text so the loop below
					// can parse it with org.json.
					String QueryPeriod="SELECT CAST(elem AS TEXT) " + 
							"	FROM main.params pa," + 
							"	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem" + 
							"	WHERE pa.paramname = 'EVALPROC_PERIOD' ";
					
					// Same expansion for the EVALPROC_SCALEPER parameter, giving the scale options
					// returned beside the periods.
					String QueryScale="SELECT CAST(elem AS TEXT) " + 
							"	FROM main.params pa," + 
							"	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem" + 
							"	WHERE pa.paramname = 'EVALPROC_SCALEPER' ";
					
					EntryPeriodoCriticoDto entryPeriodoCriticoDto = new EntryPeriodoCriticoDto();
					EntryPeriodoCriticoDto2 entryPeriodoCriticoDto2 = new EntryPeriodoCriticoDto2();

					StatusDto status = new StatusDto();
					TimetableDto timetableDto = new TimetableDto();
					DaysDto daysDto = new DaysDto();
					List<TimetableDto> Timetabledtos = new ArrayList<>();
					MonthsDto monthsDto = new MonthsDto();
					List<MonthsDto> monthdocs= new ArrayList<>();
					ScaleResponseDto scaleResponseDto = new ScaleResponseDto();
					PeriodsResponseDto periodsResponseDto = new PeriodsResponseDto();
					List<ScaleResponseDto> scaleResponseDtoList = new ArrayList<>();
					List<PeriodsResponseDto> periodsResponseDtoList = new ArrayList<>();
					List<StatusDto> statusDtoList = new ArrayList<>();
					
					// A single-column native query yields plain values rather than arrays, which
					// is why the loop reads each result as Object and casts it to String.
					Query query2 = entityManager.createNativeQuery(QueryPeriod);
					List<Object[]> resultadosPeriod = query2.getResultList();
					
					String jsonStringPeriod = "";
					
					// An absent parameter or an empty array leaves the list empty and the response
					// still succeeds; an element without a "dsc" or "value" key makes getString
					// throw, which the outer catch turns into a 500.
					if (resultadosPeriod.size()>0) {
											
						for (Object resultPeriod : resultadosPeriod) {
							
							
							jsonStringPeriod=(String) resultPeriod;
							                           
                            JSONObject jsonObject = new JSONObject(jsonStringPeriod);
                            String dsc = jsonObject.getString("dsc");
                            String value = jsonObject.getString("value");
                            
                            periodsResponseDto.setDsc(dsc);
                            periodsResponseDto.setValue(value);
                            
                            periodsResponseDtoList.add(periodsResponseDto);
                            // A fresh DTO after each add keeps every list entry a separate
                            // instance instead of many references to the last element.
                            periodsResponseDto = new PeriodsResponseDto();                          

						}
						
					}
										
					Query query3 = entityManager.createNativeQuery(QueryScale);
					List<Object[]> resultadosScale = query3.getResultList();
					
					String jsonStringScale = "";
					
					if (resultadosScale.size()>0) {
											
						for (Object resultScale : resultadosScale) {
							
							
							jsonStringScale=(String) resultScale;
							                           
                            JSONObject jsonObject = new JSONObject(jsonStringScale);
                            String dsc = jsonObject.getString("dsc");
                            String value = jsonObject.getString("value");
                            
                            scaleResponseDto.setDsc(dsc);
                            scaleResponseDto.setValue(value);
                            
                            scaleResponseDtoList.add(scaleResponseDto);
                            // Same reason as for the period list: each scale entry gets its own
                            // DTO.
                            scaleResponseDto = new ScaleResponseDto();                          

						}
						
					}
					
					Integer Client = 0;
					Integer Provider = 0;
					
					// With at least one stored row the response reflects the database; with none,
					// the else branch returns an empty template that still carries the two option
					// lists.
					if (cuantosregistro>0) {

						// si el registro existe, hago el map respuesta con la representación del modelo
						// que devolveré

						for (Object[] fila : resultados) {
							// All rows write into the single entryPeriodoCriticoDto2, so when
							// several rows match, each later row overwrites id, status, timetable,
							// days, months and notes, and the response holds the values of the
							// last row read.
							entryPeriodoCriticoDto2.setId((Integer) fila[0]);
							status.setId((Integer)fila[1]);
							status.setName((String)fila[2]);
							statusDtoList.add(status);
							
							// A null timetable column makes replace throw NullPointerException,
							// which is not caught by the inner IOException handler and ends as a
							// 500 from the outer catch.
							String timetableJsonStr = (String) fila[4];
						    // Preprocesar el JSON para que Jackson pueda parsearlo correctamente
						    String correctedTimetableJsonStr = timetableJsonStr.replace("'", "\"");

						    // The stored text uses single quotes, so
						    // "[{'name':'a','from':'08:00','to':'12:00'}]" is rewritten to double
						    // quotes before Jackson reads it as a list of TimetableDto; text that
						    // still fails to parse yields an empty timetable instead of an error.
						    try {
						        List<TimetableDto> timetableDtos = objectMapper.readValue(correctedTimetableJsonStr, new TypeReference<List<TimetableDto>>(){});
						        entryPeriodoCriticoDto2.setTimetable(timetableDtos);
						    } catch (IOException e) {
						        // Manejar la excepción, asignando una lista vacía
						        entryPeriodoCriticoDto2.setTimetable(Collections.emptyList());
						        e.printStackTrace();
						    }

							// status carries periodst as its id and the CASE text, so 1 shows as
							// "Abierta" and any other value as "Completada".
							entryPeriodoCriticoDto2.setStatus(status);
						    // Columns d1 to d7 map in order to Monday through Sunday.
						    daysDto.setMon((String)fila[5]);
						    daysDto.setTue((String)fila[6]);
						    daysDto.setWed((String)fila[7]);
						    daysDto.setThu((String)fila[8]);
						    daysDto.setFri((String)fila[9]);
						    daysDto.setSat((String)fila[10]);
						    daysDto.setSun((String)fila[11]);
						    
						    // Columns m1 to m12 map in order to January through December.
						    monthsDto.setJan((String)fila[12]);
						    monthsDto.setFeb((String)fila[13]);
						    monthsDto.setMar((String)fila[14]);
						    monthsDto.setApr((String)fila[15]);
						    monthsDto.setMay((String)fila[16]);
						    monthsDto.setJun((String)fila[17]);
						    monthsDto.setJul((String)fila[18]);
						    monthsDto.setAug((String)fila[19]);
						    monthsDto.setSep((String)fila[20]);
						    monthsDto.setOct((String)fila[21]);
						    monthsDto.setNov((String)fila[22]);
						    monthsDto.setDec((String)fila[23]);
						    entryPeriodoCriticoDto2.setNotes((String)fila[24]);
						    
						    //Set Properties to main object
						    entryPeriodoCriticoDto2.setDays(daysDto);
						    entryPeriodoCriticoDto2.setMonths(monthsDto);
						    
						    // New DTO instances after each row stop the next row from mutating
						    // objects already attached to the response.
						    status = new StatusDto();
						    timetableDto = new TimetableDto();
						    daysDto = new DaysDto();
						    monthsDto = new MonthsDto();
						    
					} 
						

						// The option lists are attached once, after the loop, so they appear even
						// though the row loop replaces the other parts.
						entryPeriodoCriticoDto2.setPeriods(periodsResponseDtoList);
						entryPeriodoCriticoDto2.setScale(scaleResponseDtoList);

					// The response pairs the entry with the session expiry string returned by
					// SecurityService.
					entryPeriodoCriticoDto.setEntry(entryPeriodoCriticoDto2);
					entryPeriodoCriticoDto.setSessionvalidthru(fechaComoCadena);
						
				} else {
					
					// Id 0 marks that no period row exists yet for the process; the save endpoint
					// treats a period id of 0 as a request to create one.
					entryPeriodoCriticoDto2.setId(0);
					status.setId(0);
					status.setName("Abierta");
					statusDtoList.add(status);
					
					entryPeriodoCriticoDto2.setStatus(status);
					
					// One blank timetable entry gives the client a row to fill in rather than an
					// empty list.
					TimetableDto time = new TimetableDto();
					time.setFrom("");
					time.setName("");
					time.setTo("");
					
					List<TimetableDto> timetableDtos = new ArrayList<>();
					timetableDtos.add(time);
					
					entryPeriodoCriticoDto2.setTimetable(timetableDtos);
					
					
					// Every day and month field is an empty string rather than null so the client
					// receives the full shape of the object.
					daysDto.setMon("");
					daysDto.setTue("");
					daysDto.setWed("");
					daysDto.setThu("");
					daysDto.setFri("");
					daysDto.setSat("");
					daysDto.setSun("");
					
					monthsDto.setJan("");
					monthsDto.setFeb("");
					monthsDto.setMar("");
					monthsDto.setApr("");
					monthsDto.setMay("");
					monthsDto.setJun("");
					monthsDto.setJul("");
					monthsDto.setAug("");
					monthsDto.setSep("");
					monthsDto.setOct("");
					monthsDto.setNov("");
					monthsDto.setDec("");
					
					// Periods and scale are still attached here, so the client gets the choice
					// lists even when nothing is stored.
					entryPeriodoCriticoDto2.setNotes("");
					entryPeriodoCriticoDto2.setDays(daysDto);
					entryPeriodoCriticoDto2.setMonths(monthsDto);
					entryPeriodoCriticoDto2.setPeriods(periodsResponseDtoList);
					entryPeriodoCriticoDto2.setScale(scaleResponseDtoList);


				entryPeriodoCriticoDto.setEntry(entryPeriodoCriticoDto2);
				entryPeriodoCriticoDto.setSessionvalidthru(fechaComoCadena);
				
				}

				// Reached from both branches of the row count, always with 200.
				return new ResponseEntity<EntryPeriodoCriticoDto>(entryPeriodoCriticoDto,HttpStatus.OK);

			}catch (Exception e) {
				// Any failure inside the try, including JSON errors and cast errors on unexpected
				// column types, is reported as 500 with the exception message appended.
				respuesta.setMsg("Error interno del servidor "+e.getMessage());
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			}finally {
	            // Cerrar el entityManager en el finally		
	            if (entityManager != null && entityManager.isOpen()) {
	                // Runs on every exit from the try, including the successful return above.
	                entityManager.close();
	            }
	        }
			// Reached only after the catch has set the 500 status, since every path through the
			// try returns earlier.
			return new ResponseEntity(respuesta, estatus);	

	}else{
		    	// No user holds the session token from the header, which is answered with 400.
		    	respuesta.setMsg("Sesión expirada o inválida");
				estatus=HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta,estatus);
			    	
	}	

}
    
    /**
     * One handler both creates and updates: a period id that is present and non-zero updates that
     * row, while a missing id or 0 creates the single period row of the process.
     */
    @SuppressWarnings("unused")
    @PostMapping({"/evalprocesses/{evalprocessid}/periods","/evalprocesses/{evalprocessid}/periods/{evalprocperiodid}"})
	public ResponseEntity<?> actualizarPeriodo(HttpServletRequest request,
			@RequestBody EvalprocperiodActualizarDto evalprocperiodActualizarDto,
			@PathVariable("evalprocessid") final Integer evalprocessid,
			@PathVariable(name="evalprocperiodid" ,required=false) final Integer evalprocperiodid
			) throws ParseException {

            // Same session and privilege gate as the read handler, with the campaign status check
            // placed ahead of the session lookup.
            RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		    HttpStatus estatus=HttpStatus.FORBIDDEN;
		    long cuantosregistro=0;
		    String sessionid = request.getHeader("Authorization");
		    Date fecha = new Date();
		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String dataFormattata = formatter.format(fecha);
		    AuditRequestDto auditDto=new AuditRequestDto();
		    String contentIn="";
		    int orderIn = 0;
	    	int offsetIn = 0;
	    	int numofrecordsIn = 0;
		    int rolisvalid=0;
		    
		    // The timestamp is formatted and parsed back to drop milliseconds: 10:15:30.789
		    // becomes 10:15:30.000; this value is used for modifiedat, createdat and the audit
		    // entry.
		    Date fecha3 = new Date();
			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata2 = formatter.format(fecha3);
			Date fechaDate2 = formatter.parse(dataFormattata2);
		    //debo obtener el tiempo el session duration para setearlo
		    //aqui obtengo el parametro que me dice el tiempo que session duration
			Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			
			// Fails the same way as in the read handler when the parameter is missing or not
			// numeric.
			String SessionDuration=deSessDuration.get().getValue();
			//convierto el session duration en entero
			int duracionSession=Integer.parseInt(SessionDuration);
			//obtengo la fecha y la incremento con el session duration
			Date fecha2 = new Date();		
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(fecha2);		
			calendar.add(Calendar.MINUTE, duracionSession);//aumentando el session duration
			Date ValidThrufechaSalida = calendar.getTime();
			SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String fechaComoCadena = salida.format(ValidThrufechaSalida);
			
				// obtengo la fecha incrementada
			System.out.println(fechaComoCadena);
				
			// Checked before the campaign query and before substring(7), so a call with no header
			// never touches the repositories.
			if (sessionid==null) {
		    	 respuesta.setMsg("Llamada al servicio malformado");
		    	 estatus=HttpStatus.BAD_REQUEST;
	    		return new ResponseEntity<>(respuesta,estatus);
	    	}
			
			// A campaign status of 0 for the process blocks any save with 403, and this check runs
			// before the session is validated.
			int statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);
			if(statusCampaigns == 0) {
				
				 String emptyMsg = "";
				 boolean bloked = false;
		    	 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
		    	 respuestaDto.setMsg("No tiene los privilegios");
		         return new ResponseEntity<RespuestaMsgDto>(respuestaDto,HttpStatus.FORBIDDEN);
			}
			
			// Strips the 7-character scheme prefix so that only the raw token is looked up.
			sessionid = sessionid.substring(7);		
			Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);			
    		if (encontreSessionUsuario.isPresent()) {
    		//obtener la sesión válida
    		Date FechaReg=encontreSessionUsuario.get().getValidthru();
    		// An expired or invalid session, as judged by SecurityService, is answered with 401
    		// before the privilege check runs.
    		fechaComoCadena=securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
    		if (fechaComoCadena=="") {
   				 String emptyMsg2 = "";
   				 boolean bloked2 = false;
   		    	 RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(emptyMsg2);
   		    	 respuestaDto2.setMsg("Sesión expirada o inválida");
   		         return new ResponseEntity<RespuestaMsgDto>(respuestaDto2,HttpStatus.UNAUTHORIZED);  
  		    	}
    		// Privilege 201 is the update privilege, per the comment in the update branch. A
    		// create requires privilege 202 instead.
    		rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId() , (evalprocperiodid != null && evalprocperiodid != 0) ? 201 : 202);
    		// A role without the privilege picked above ends the call here with 403.
    		if (rolisvalid==0) {
    			respuesta.setMsg("No tiene los Privilegios");
    			estatus=HttpStatus.FORBIDDEN;
    			return new ResponseEntity<>(respuesta,estatus);
    		}
        
			//va a buscar en evalprocesses si está el evalprocess buscado
    		 	Optional<Evalprocesses> obtproceso = evalprocessesRepository.findById(evalprocessid);
    		 	// A missing process gives 404 before either the update branch or the create branch
    		 	// runs.
    		 	Evalprocperiods OjbPeriods = new Evalprocperiods();
    		 	String Descmodule="";
			    if (!obtproceso.isPresent()) {
			    	 respuesta.setMsg("Registro no encontrado");
			    	  return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND);
		             }
			    
			//if evalprocperiodid is not 0 (Update process begin)
			if(evalprocperiodid != null && evalprocperiodid != 0) {
		    		//evalprocperiodid is an update
		    		 try {				
		 	    			//revisa si tiene el privilegio de actualizar
		 				 rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId() , 201);
				    	// Repeats the check for privilege 201, so a role that passed the check
				    	// above also passes here.
				    	if (rolisvalid==0) {
						   respuesta.setMsg("No tiene los Privilegios");
						   estatus=HttpStatus.FORBIDDEN;
						   return new ResponseEntity<>(respuesta,estatus);
						}		 				 
		    		// The row is looked up by both process id and period id, so a period belonging
		    		// to another process is reported as 404 rather than updated.
		    		Optional<Evalprocperiods> obtPeriodo = evalprocperiodsRepository.findByEvalprocessidPeriodsid(evalprocessid,evalprocperiodid);
		    		Evalprocperiods Registro = new Evalprocperiods();
		    		Evalprocperiods EvalProcessUpdate = new Evalprocperiods();
				    Evalprocesses process = new Evalprocesses();
				    
				    if (!obtPeriodo.isPresent()) {
				    	 respuesta.setMsg("Registro no encontrado");
				    	  return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND);
			             }
				    
				    // The process was confirmed above; this second lookup only loads the entity
				    // for this branch.
				    Optional<Evalprocesses> obtproceso2 = evalprocessesRepository.findById(evalprocessid);
	    		    process = obtproceso2.get();
				    Registro =obtPeriodo.get();
				    // Each stored field is overwritten with the request value, including timetable
				    // and notes, so the request should carry every field the client wants to keep.
				    Registro.setTimetable(evalprocperiodActualizarDto.getTimetable());
					Registro.setD1evalprocscalepar(evalprocperiodActualizarDto.getD1evalprocscalepar());					  
					Registro.setD2evalprocscalepar(evalprocperiodActualizarDto.getD2evalprocscalepar());
					Registro.setD3evalprocscalepar(evalprocperiodActualizarDto.getD3evalprocscalepar());					    
					Registro.setD4evalprocscalepar(evalprocperiodActualizarDto.getD4evalprocscalepar());
					Registro.setD5evalprocscalepar(evalprocperiodActualizarDto.getD5evalprocscalepar());
					Registro.setD6evalprocscalepar(evalprocperiodActualizarDto.getD6evalprocscalepar());
					Registro.setD7evalprocscalepar(evalprocperiodActualizarDto.getD7evalprocscalepar());
					Registro.setM1evalprocscalepar(evalprocperiodActualizarDto.getM1evalprocscalepar());
					Registro.setM2evalprocscalepar(evalprocperiodActualizarDto.getM2evalprocscalepar());
					Registro.setM3evalprocscalepar(evalprocperiodActualizarDto.getM3evalprocscalepar());
					Registro.setM4evalprocscalepar(evalprocperiodActualizarDto.getM4evalprocscalepar());
					Registro.setM5evalprocscalepar(evalprocperiodActualizarDto.getM5evalprocscalepar());
					Registro.setM6evalprocscalepar(evalprocperiodActualizarDto.getM6evalprocscalepar());
					Registro.setM7evalprocscalepar(evalprocperiodActualizarDto.getM7evalprocscalepar());
					Registro.setM8evalprocscalepar(evalprocperiodActualizarDto.getM8evalprocscalepar());
					Registro.setM9evalprocscalepar(evalprocperiodActualizarDto.getM9evalprocscalepar());
					Registro.setM10evalprocscalepar(evalprocperiodActualizarDto.getM10evalprocscalepar());
					Registro.setM11evalprocscalepar(evalprocperiodActualizarDto.getM11evalprocscalepar());
					Registro.setM12evalprocscalepar(evalprocperiodActualizarDto.getM12evalprocscalepar());
					Registro.setNotes(evalprocperiodActualizarDto.getNotes());

					// Only modifiedat changes on update; createdat keeps its stored value.
					Registro.setModifiedat(fechaDate2);
				   				   
					// The save comes before the audit entry, so a failure while saving leaves no
					// audit record and ends as a 500.
					evalprocperiodsRepository.save(Registro);
	    			String module="Evaluación de Procesos de Períodos Críticos";
	    			Descmodule="Se actualizó la Evaluación de Procesos de Periodos Críticos: "+evalprocperiodid;
	    			// The audit entry records client IP, module name, a description naming the
	    			// period id, and the second-truncated timestamp.
	    			auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());  
	    		    String singo1 ="(";
	    		    String singo2 =")";
	    		    // User reference is built as "usr (email)"; a null usr or email throws
	    		    // NullPointerException inside concat and ends as a 500.
	    		    String usryemail=(encontreSessionUsuario.get().getUsr()).concat(" ").concat(singo1).concat((encontreSessionUsuario.get().getEmail()).concat(singo2));		    		       			    		
	    			auditDto.setUserref(usryemail);
	    			auditDto.setModule(module);
	    			auditDto.setDesc(Descmodule);
	    			auditDto.setCreatedat(fechaDate2);			
	    			usersService.registrarAuditSesion(auditDto);
	    			// The response body carries the updated period id; for process 5 and period 9
	    			// the Location header is /evalprocesses/5/periods/9.
	    			RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalprocperiodid);
	    			URI location=URI.create("/evalprocesses/".concat(String.valueOf(evalprocessid))
		    				.concat("/periods").concat("/").concat(String.valueOf(evalprocperiodid)));
	    			       
						    // The update answers 201 Created with a Location header, the same
						    // status the create path uses.
						    return ResponseEntity.created(location).body(respuestaValueDto);
	    			
		    		 }catch (Exception e) {
					// Any exception during update, including a failure in the audit call, becomes
					// a 500 carrying the exception message.
					respuesta.setMsg("Error interno del servidor "+e.getMessage());
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		    		 }finally {
				            // Cerrar el entityManager en el finally		
				            if (entityManager != null && entityManager.isOpen()) {
				                entityManager.close();
				            }
				        }	    		 
		    		
		    		}else{
		    		//Means evalprocperiodid came with 0, send this to create a new entry
		    		 try {				
		 	    			//revisa si tiene el privilegio de agregar
		 				  rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId() , 202);
				    	// Create requires privilege 202, the same one chosen above when the id is
				    	// missing or 0.
				    	if (rolisvalid==0) {
						   respuesta.setMsg("No tiene los Privilegios");
						   estatus=HttpStatus.FORBIDDEN;
						   return new ResponseEntity<>(respuesta,estatus);
						}
		 				 
			    		// At most one period row may exist per process; an existing row blocks
			    		// creation with 403 and tells the client to update it instead.
			    		Optional<Evalprocperiods> evalprocperiod = evalprocperiodsRepository.findByEvalprocessid(evalprocessid);
			    		if (evalprocperiod.isPresent()) {
			    			respuesta.setMsg("Ya existe una Evaluación de Proceso de Períodos Criticos");
			    			estatus=HttpStatus.FORBIDDEN;
							return new ResponseEntity<>(respuesta,estatus);
	                    }
				    // A new entity gets its process link from the loaded Evalprocesses, so the
				    // foreign key points to the process named in the URL.
				    Evalprocperiods OjbPeriodos = new Evalprocperiods();
				    Evalprocperiods EvalProcessUpdate = new Evalprocperiods();
				    Evalprocesses process = new Evalprocesses();
		    		Optional<Evalprocesses> obtproceso2 = evalprocessesRepository.findById(evalprocessid);
    		    	process = obtproceso2.get();

				    // Only the create path sets the process link; the update path leaves the link
				    // of the stored row unchanged.
				    OjbPeriodos.setEvalprocessid(process);
					OjbPeriodos.setTimetable(evalprocperiodActualizarDto.getTimetable());
					OjbPeriodos.setD1evalprocscalepar(evalprocperiodActualizarDto.getD1evalprocscalepar());					  
					OjbPeriodos.setD2evalprocscalepar(evalprocperiodActualizarDto.getD2evalprocscalepar());
					OjbPeriodos.setD3evalprocscalepar(evalprocperiodActualizarDto.getD3evalprocscalepar());					    
					OjbPeriodos.setD4evalprocscalepar(evalprocperiodActualizarDto.getD4evalprocscalepar());
					OjbPeriodos.setD5evalprocscalepar(evalprocperiodActualizarDto.getD5evalprocscalepar());
					OjbPeriodos.setD6evalprocscalepar(evalprocperiodActualizarDto.getD6evalprocscalepar());
					OjbPeriodos.setD7evalprocscalepar(evalprocperiodActualizarDto.getD7evalprocscalepar());
					OjbPeriodos.setM1evalprocscalepar(evalprocperiodActualizarDto.getM1evalprocscalepar());
					OjbPeriodos.setM2evalprocscalepar(evalprocperiodActualizarDto.getM2evalprocscalepar());
					OjbPeriodos.setM3evalprocscalepar(evalprocperiodActualizarDto.getM3evalprocscalepar());
					OjbPeriodos.setM4evalprocscalepar(evalprocperiodActualizarDto.getM4evalprocscalepar());
					OjbPeriodos.setM5evalprocscalepar(evalprocperiodActualizarDto.getM5evalprocscalepar());
					OjbPeriodos.setM6evalprocscalepar(evalprocperiodActualizarDto.getM6evalprocscalepar());
					OjbPeriodos.setM7evalprocscalepar(evalprocperiodActualizarDto.getM7evalprocscalepar());
					OjbPeriodos.setM8evalprocscalepar(evalprocperiodActualizarDto.getM8evalprocscalepar());
					OjbPeriodos.setM9evalprocscalepar(evalprocperiodActualizarDto.getM9evalprocscalepar());
					OjbPeriodos.setM10evalprocscalepar(evalprocperiodActualizarDto.getM10evalprocscalepar());
					OjbPeriodos.setM11evalprocscalepar(evalprocperiodActualizarDto.getM11evalprocscalepar());
					OjbPeriodos.setM12evalprocscalepar(evalprocperiodActualizarDto.getM12evalprocscalepar());
					OjbPeriodos.setNotes(evalprocperiodActualizarDto.getNotes());
					// createdat and modifiedat receive the same truncated timestamp on creation.
					OjbPeriodos.setModifiedat(fechaDate2);
					OjbPeriodos.setCreatedat(fechaDate2);
					
					// The entity returned by save carries the generated id, which the audit text,
					// the body and the Location header all use.
					OjbPeriods =evalprocperiodsRepository.save(OjbPeriodos);
	    			String module="Evaluación de Procesos de Períodos Críticos";
	    			// Audit description, IP and user reference follow the same format as the
	    			// update path, differing only in wording and in the id source.
	    			Descmodule="Se agregó la Evaluación de Procesos de Períodos Críticos: "+OjbPeriods.getId();
	    			auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());  
	    		    String singo1 ="(";
	    		    String singo2 =")";
	    		    String usryemail=(encontreSessionUsuario.get().getUsr()).concat(" ").concat(singo1).concat((encontreSessionUsuario.get().getEmail()).concat(singo2));		    		       			    		
	    			auditDto.setUserref(usryemail);
	    			auditDto.setModule(module);
	    			auditDto.setDesc(Descmodule);
	    			auditDto.setCreatedat(fechaDate2);			
	    			usersService.registrarAuditSesion(auditDto);
	    			// For process 5 and a new id of 12 the body holds 12 and the Location header
	    			// is /evalprocesses/5/periods/12.
	    			RespuestaValueDto respuestaValueDto = new RespuestaValueDto(OjbPeriods.getId());
	    			URI location=URI.create("/evalprocesses/".concat(String.valueOf(evalprocessid))
		    				.concat("/periods").concat("/").concat(String.valueOf(OjbPeriods.getId())));
						    return ResponseEntity.created(location).body(respuestaValueDto);
		    		 }catch (Exception e) {
					// Any exception during creation is reported as 500 with the exception message
					// appended.
					respuesta.setMsg("Error interno del servidor "+e.getMessage());
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		    		 }finally {
				            // Cerrar el entityManager en el finally		
				            if (entityManager != null && entityManager.isOpen()) {
				                entityManager.close();
				            }
				        }		
		    		
		    		}
			    // Reached only after one of the two catch blocks has set the 500 status; every
			    // other path returns earlier.
			    return new ResponseEntity<>(respuesta,estatus);
    		}else{		    		
		    	// No user holds the session token, which is answered with 400, the same as in the
		    	// read handler.
		    	respuesta.setMsg("Sesión expirada o inválida");
				estatus=HttpStatus.BAD_REQUEST;
				return new ResponseEntity<>(respuesta,estatus);	
		    	}
					
}



}
