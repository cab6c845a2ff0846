/*
 * Serves REST endpoints that list, fetch, create, update and delete rows of main.applications in
 * PostgreSQL, and answers with DTOs built from native SQL results. All four handlers follow the
 * same order: strip the Authorization header down to a session id, resolve the user through
 * usersRepository, check the session with securityService.consultarSessionActiva, then count the
 * role's privilege through auditRepository (400 view, 401 update, 402 add, 403 delete). Reads join
 * lookup catalogs stored as JSON arrays in main.params and split comma-separated id lists back
 * into nested DTOs. Writes multiply quantities by a period factor that reads divide out again, and
 * each successful write is recorded through usersService.registrarAuditSesion.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.AppTypeDto;
import com.normezo.SBIABackend.dto.ApplicationActualizarDto;
import com.normezo.SBIABackend.dto.ApplicationDto;
import com.normezo.SBIABackend.dto.ApplicationDto2;
import com.normezo.SBIABackend.dto.ApplicationResponseDto2;
import com.normezo.SBIABackend.dto.AppyesnoDto;
import com.normezo.SBIABackend.dto.ChannelDto;
import com.normezo.SBIABackend.dto.ChannelDto2;
import com.normezo.SBIABackend.dto.DrptestDto;
import com.normezo.SBIABackend.dto.EntryApplicationDto;
import com.normezo.SBIABackend.dto.EntryApplicationDto2;
import com.normezo.SBIABackend.dto.FacilityDto2;
import com.normezo.SBIABackend.dto.PeriodParResponseDto;
import com.normezo.SBIABackend.dto.PeriodsResponseDto;
import com.normezo.SBIABackend.dto.RecordCatalogoResponseDto;
import com.normezo.SBIABackend.dto.RecuperationDto;
import com.normezo.SBIABackend.dto.RegisteredDto;
import com.normezo.SBIABackend.dto.ResultDto;
import com.normezo.SBIABackend.dto.ServiceOffers6Dto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.TestedDto;
import com.normezo.SBIABackend.dto.TestresultsDto;
import com.normezo.SBIABackend.dto.TesttypesDto;
import com.normezo.SBIABackend.dto.TypeDto;
import com.normezo.SBIABackend.dto.responseDto.ApplicationResponseDto;
import com.normezo.SBIABackend.entity.Applications;
import com.normezo.SBIABackend.entity.Facilities;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.FacilitiesRepository;
import com.normezo.SBIABackend.repository.SuppliersRepository;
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

import java.math.BigDecimal;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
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
 * The only fields are injected collaborators, and each handler keeps its working data in locals.
 * CrossOrigin with "*" accepts browser calls from any origin.
 */
@RestController
@CrossOrigin(origins = "*")
public class ApplicationsController {

	/**
	 * The create/update and delete handlers read SESSION_DURATION through this repository and
	 * parse it as a number of minutes.
	 */
	@Autowired
	private ParamsRepository paramsRepository;
	
	/**
	 * getBySessionid maps the session id from the Authorization header to a user; an empty result
	 * ends each handler with 401.
	 */
	@Autowired
	private UsersRepository usersRepository;
	
	/**
	 * getCantbyRolAndPrivi returns a count for a role and a privilege code; every handler treats
	 * zero as a missing privilege and answers 403.
	 */
	@Autowired
	private AuditRepository auditRepository;
	
	/**
	 * Only the list handler uses this, to report the caller's four privilege flags alongside the
	 * records.
	 */
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	
	/**
	 * verificarCaracteresValidosConRegex returns "NOOK" for text it rejects, which the handlers
	 * turn into 400; registrarAuditSesion stores the audit entry after a write or delete.
	 */
	@Autowired
	UsersService usersService;
	
	@Autowired
	ParamsService paramsService;
	
	/**
	 * consultarSessionActiva receives the user's stored validity date, the current time and the
	 * user id, and returns a string. An empty string means the session is no longer valid; any
	 * other text is echoed to the client as sessionvalidthru.
	 */
	@Autowired
	SecurityService securityService;

	/**
	 * The list handler calls iscontentdiffnull with the request's content value and the user id
	 * whenever content is not null.
	 */
	@Autowired
	MenuService menuService;
	
	/**
	 * Runs all the native SQL in this controller; the handlers close it in finally blocks when it
	 * reports itself open.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	
	@Autowired
	SuppliersRepository suppliersRepository;
	
	/**
	 * Supplies existsByName, getByName, obtenerAplicacion, save and deleteById for the write and
	 * delete paths.
	 */
	@Autowired
	ApplicationsRepository applicationsRepository;
	
	/**
	 * getById supplies the facility reference, taken from the request's facilityid, that is set on
	 * the saved application.
	 */
	@Autowired
	FacilitiesRepository facilitiesRepository;
	

	/**
	 * Lists applications. The body carries filters (search, status, apptypepar, drptestyesnopar,
	 * serviceofferid, facility) plus order, offset, numofrecords, content and format. Format 2
	 * returns a short record (id, name, status, facility, dsc) for every match, with no paging and
	 * no VIEW check. Any other format needs privilege 400 and returns paged full records, the
	 * APPS_TYPE and APPS_YESNO catalogs and the caller's privilege flags.
	 */
	@PostMapping("/applications") 
	public ResponseEntity<?> applications(HttpServletRequest request,@RequestBody UsersListDto tiposfiltros) throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		ApplicationResponseDto applicationResponseDto = new ApplicationResponseDto();
		ApplicationResponseDto2 applicationResponseDto2 = new ApplicationResponseDto2();
		RecordCatalogoResponseDto records = new RecordCatalogoResponseDto();
		Long cuantosregistro = 0L;
		List<Object[]> listaUsuarios = new ArrayList<>(); 
		// The header holds a prefix followed by the session id; substring(7) drops the first seven
		// characters, the length of "Bearer ".
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		String searchIn = "";
		String drptestyesnoparSearch = "";
		String apptypeSearch = "";
		String contentIn = "";
		String fechaComoCadena ="";
		int serviceofferidIn = 0;
		int searchStatus = 0;
		int facilityIn = 0;
		int formatList = 0;
		int offsetIn=0;
		int numofrecordsIn=0;
		int orderIn=0;
		Date fecha2 = new Date();
		// Without an Authorization header the handler answers 400 at the end of the method; a
		// session id with no matching user gets 401.
		if(sessionid != null) {
			sessionid = sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			if (encontreSessionUsuario.isPresent()) {
				Date FechaReg  = encontreSessionUsuario.get().getValidthru();
				// An empty return means the session has expired; any other value is kept for the
				// sessionvalidthru field of the response.
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
				if(fechaComoCadena =="") {
					String mensaje = "";
					boolean bloqueado = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
					respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
					return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED); 
				}
				// The format is read before the privilege check because format 2 skips that check.
				formatList = tiposfiltros.getFormat();
				Roles roles = encontreSessionUsuario.get().getRolid(); 
				int idrol = roles.getId();
				int rolisvalid = 0;
				/** verificar que el rol tiene el privilegio*/
				rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,400);  //VIEW	
				// Short-format requests pass for any user with a live session; full-format
				// requests need a non-zero count for privilege 400 (VIEW).
				if(formatList==2 || rolisvalid != 0){ 
					searchIn = tiposfiltros.getFilters().getSearch();
					// The raw search text is validated before it is lowercased and bound as
					// :search; a "NOOK" verdict stops the request with 400 before any query runs.
					String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
					if(Salida=="NOOK") {
						String mensaje = "";
						boolean bloqueado = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
						respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
						return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST); 
					}
					searchStatus = tiposfiltros.getFilters().getStatus();
					orderIn = tiposfiltros.getOrder();
					apptypeSearch = tiposfiltros.getFilters().getApptypepar();
					// Any exception while reading the drp test filter is treated as no filter.
					try {
						drptestyesnoparSearch = tiposfiltros.getFilters().getDrptestyesnopar();
					}catch(Exception e){
						drptestyesnoparSearch = "";
					}
					// A switch on a null String throws NullPointerException, so null is turned
					// into the empty string, which means no filter.
					if(drptestyesnoparSearch==null) drptestyesnoparSearch="";
					// If reading the offer id throws, 0 is used, and 0 adds no offer condition to
					// the query.
					try {
						serviceofferidIn = tiposfiltros.getFilters().getServiceofferid();
					}catch(Exception e) {
						serviceofferidIn = 0;
					}
					// Facility 0 means no facility condition. Offset and numofrecords page only
					// the full format.
					facilityIn = tiposfiltros.getFilters().getFacility();
					offsetIn = tiposfiltros.getOffset();
					numofrecordsIn = tiposfiltros.getNumofrecords();
					contentIn = tiposfiltros.getContent();
					// Content is optional; when present it goes to menuService together with the
					// user id before the query runs.
					if(contentIn !=null) {
						menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
					}
					try { 
						String SentenciaBase = "";
						// The full-format query is read by index, so column positions matter: 0
						// id, 1 name, 2 status, 3 status text, 4 dsc, 5-6 facility, 7-9
						// recuperation and its period, 10-12 registered and its period, 13-19 drp
						// test fields, 20 serviceoffers, 21 channelids, 22-23 aggregated offer
						// names and flags, 24 channel names, 25-26 type, 27 offer ids without
						// separators, 28-29 period filters. Adding or moving a column shifts every
						// later index in the mapper.
						if(formatList!=2){
						 // Each LEFT JOIN subquery unpacks one main.params JSON array (dsc, value
						 // and, for EVALPROC_PERIOD, filter) and matches its value to an
						 // application column, so a missing lookup yields a null description and
						 // the row is kept. Offer ids are unnested WITH ORDINALITY, so names and
						 // SI/NO flags are aggregated in stored id order. Channel names are joined
						 // with chr(31), and COALESCE keeps an empty slot for an unknown channel
						 // id, so names stay aligned with ids when they are split in Java.
						 SentenciaBase = "SELECT DISTINCT "
								+ "u.id, "
								+ "    u.name, "
								+ "    u.status, "
								+ "    CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus, "
								+ "    u.dsc, "
								+ "    f.id AS idinsta, "
								+ "    f.name AS nameinstala, "
								+ "    CAST(u.recuperation AS INTEGER), "
								+ "    CAST(u.recuperationperiod AS INTEGER), "
								+ "    pn.descr AS nombre_periodo_recuperacion, "
								+ "    CAST(u.registered AS INTEGER), "
								+ "    u.registeredperiod, "
								+ "    po.descr AS nombre_registro_periodo, "
								+ "    u.drptestedpar, "
								+ "    pr.descr AS nombre_tested, "
								+ "    u.drptestdate, "
								+ "    cast(u.drptesttypepar as integer), "
								+ "    pt.descr AS tipo_tested, "
								+ "    cast(u.drptestresultpar as integer), "
								+ "    pq.descr AS tipo_tested_resultado, "
								+ "    u.serviceoffers, "
								+ "    u.channelids, "
								+ "    services_agg.nombres_ofertas_servicio_agrupados, "
								+ "    coalesce(services_agg.estado_horario_agrupado,'NO') estado_horario_agrupado, "
								+ "    STRING_AGG(COALESCE(c.name, ''), chr(31) ORDER BY channel_ids.ord) AS nombres_channels_agrupados, "
								+ "    cast(u.apptypepar as integer),  "
								+ "    ptype.descr AS tipo_type,"
								+ "  coalesce( NULLIF( REPLACE(REPLACE(u.serviceoffers, ',', ''), ' ', ''), ''), '0') AS servicios,  "
								+ "    pn.filter AS filterRecu, "
								+ "    po.filter AS filterReg"
								+ " FROM "
								+ "    main.applications u "
								+ " LEFT JOIN "
								+ "    main.facilities f ON u.facilityid = f.id "
								+ " LEFT JOIN "
								+ "    (SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor "
								+ "     FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ "     WHERE p.paramname = 'APPS_YESNO' "
								+ "    ) pr ON u.drptestedpar = CAST(pr.valor AS integer) "
								+ " LEFT JOIN "
								+ "    (SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor "
								+ "     FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ "     WHERE p.paramname = 'APPS_TESTTYPE' "
								+ "    ) pt ON u.drptesttypepar = CAST(pt.valor AS integer) "
								+ " LEFT JOIN "
								+ "    (SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor "
								+ "     FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ "     WHERE p.paramname = 'APPS_TYPE' "
								+ "    ) ptype ON u.apptypepar = ptype.valor "
								+ " LEFT JOIN "
								+ "    (SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor "
								+ "     FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ "     WHERE p.paramname = 'APPS_TESTRESULT' "
								+ "    ) pq ON u.drptestresultpar = CAST(pq.valor AS integer) "
								+ " LEFT JOIN "
								+ "    (SELECT elemento ->> 'filter' AS filter,elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor "
								+ "     FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ "     WHERE p.paramname = 'EVALPROC_PERIOD') pn ON u.recuperationperiod = CAST(pn.valor AS integer) "
								+ " LEFT JOIN "
								+ "    (SELECT elemento ->> 'filter' AS filter,elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor "
								+ "     FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ "     WHERE p.paramname = 'EVALPROC_PERIOD') po ON u.registeredperiod = CAST(po.valor AS integer) "
								+ " LEFT JOIN LATERAL ( "
								+ "    SELECT "
								+ "        STRING_AGG(s.name, ', ' ORDER BY t.ord) AS nombres_ofertas_servicio_agrupados, "
								+ "        STRING_AGG(CASE WHEN s.offer_full = 1 THEN 'SI' ELSE 'NO' END, ', ' ORDER BY t.ord) AS estado_horario_agrupado "
								+ "    FROM "
								+ "        UNNEST(CAST(string_to_array(u.serviceoffers, ',') AS INTEGER[])) WITH ORDINALITY AS t(service_id, ord) "
								+ "    JOIN "
								+ "        main.serviceoffers s ON s.id = t.service_id "
								+ ") AS services_agg ON TRUE "
								+ " LEFT JOIN LATERAL ( "
								+ "    SELECT channel_id,ord "
								+ "    FROM UNNEST(CAST(string_to_array(u.channelids, ',') AS INTEGER[])) WITH ORDINALITY AS t(channel_id, ord) "
								+ ") AS channel_ids ON TRUE "
								+ " LEFT JOIN "
								+ "    main.channels c ON c.id = channel_ids.channel_id ";  
								
						}else {
							 // The short format selects only seven columns, in a different order
							 // (facility id and name at 4-5, dsc at 6). The short-format mapper
							 // reads those positions, and no GROUP BY is appended for this query.
							 SentenciaBase = "SELECT  u.id,  u.name, u.status, \t CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus,  f.id idFaci, f.name nombreInst,u.dsc \t FROM main.applications u   LEFT JOIN main.facilities f ON u.facilityid = f.id";
						}	 
						 // The channel lateral join yields one row per channel id, and STRING_AGG
						 // folds these back into one row per application, so every non-aggregated
						 // selected column must be listed here. An application without channels
						 // still gets one row, because LEFT JOIN LATERAL ... ON TRUE keeps it with
						 // null ids, and its aggregated channel name becomes the empty string.
						 String groupby = " GROUP BY "
									+ "    u.id, "
									+ "    u.name, "
									+ "    u.status, "
									+ "    u.dsc, "
									+ "    f.id, "
									+ "    f.name, "
									+ "    u.recuperation, "
									+ "    u.recuperationperiod, "
									+ "    pn.descr, "
									+ "    u.registered, "
									+ "    u.registeredperiod, "
									+ "    po.descr, "
									+ "    u.drptestedpar, "
									+ "    pr.descr, "
									+ "    u.drptestdate, "
									+ "    u.drptesttypepar, "
									+ "    pt.descr, "
									+ "    u.drptestresultpar, "
									+ "    pq.descr, "
									+ "    u.serviceoffers, "
									+ "    u.channelids, "
									+ "    services_agg.nombres_ofertas_servicio_agrupados, "
									+ "    services_agg.estado_horario_agrupado, "
									+ "    u.apptypepar, "
									+ "    ptype.descr, "
							        + "   pn.filter, "
							        + "   po.filter ";
						String QueryTotal = "";
						String name = "u.name";
						String status = "u.status";
						String lowername="LOWER(u.name)";
						String lowerdesc="LOWER(u.dsc)";
						// The search ignores case: both columns are lowercased in SQL and the
						// value is lowercased here, then wrapped in % when bound. "Pay" becomes
						// "%pay%" and matches a name "Payroll" or a description containing
						// "repay".
						String LowerSearch = searchIn.toLowerCase();
						// The empty-search branch still writes a WHERE clause ("TRUE = TRUE"), so
						// every later condition can be appended with a leading AND whatever
						// filters are present.
						switch(searchIn) { 
						case "": 
							QueryTotal = SentenciaBase + " WHERE TRUE = TRUE";
							break;
						default:
							QueryTotal = SentenciaBase + " WHERE (" + lowername + " LIKE :search OR " + lowerdesc + " LIKE :search)";
						} 
										// The offer and drp test filters are added only for the
										// full format. Only that branch binds :drptestyesnopar, so
										// this clause must not appear in the short query.
										if(formatList!=2){
														 switch(serviceofferidIn) {
															case 0: 
																QueryTotal = QueryTotal + " AND TRUE = TRUE";
																break;
															default:
																// Tests whether the comma list contains the id. With
																// serviceoffers "3,7,12" and serviceofferid 7, the
																// array {3,7,12} @> {7} is true. The id is an int,
																// so it is concatenated into the SQL text.
																QueryTotal = QueryTotal + " AND CAST(string_to_array(u.serviceoffers, ',') AS INTEGER[]) @> ARRAY[" + serviceofferidIn +"] ";
														}
														
														switch(drptestyesnoparSearch	) { 
														case "": 
															QueryTotal = QueryTotal + " AND TRUE = TRUE";
														break; 
														default:
															// The filter arrives as text, is bound as a
															// parameter, and is cast to INTEGER to compare with
															// drptestedpar.
															QueryTotal = QueryTotal + " AND u.drptestedpar = CAST(:drptestyesnopar AS INTEGER)";
													}
									} 
														   
				
						
				// Facility 0 adds nothing; any other int is appended as u.facilityid = value.
				switch (facilityIn) {
				case 0:
					break;
				default :	
					QueryTotal = QueryTotal + " AND u.facilityid = " + facilityIn;
					break;
				}																				
														
				// apptypepar is compared without a cast. The value is bound below only when this
				// clause was added, which keeps the SQL and its parameters in step.
				switch (apptypeSearch) {
				case "":
					break;
				default :	
					QueryTotal = QueryTotal + " AND u.apptypepar = :apptypepar";
					break;
				}	
														
					// Status 1 selects status = 1, status 2 selects status = 0, and 0 adds no
					// condition. Any other value also leaves the query without a status condition,
					// and the request continues.
					switch(searchStatus) { 
						case 0: 
							break; 
						case 1: //ACTIVOS 
							QueryTotal = QueryTotal + " AND " + status + " = " + searchStatus ;
							break; 
						case 2: //INACTIVOS
							QueryTotal = QueryTotal + " AND " + status + " = " + 0 ;
							break;
						default:
							String mensaje = "";
							boolean bloqueado = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
							respuestaDto.setMsg("Llamada al servicio malformado");
							break; 
					} 
						String ordena = "";
					    // The sign of order picks the direction and its magnitude picks the
					    // column: 1 name, 2 status, 3 dsc, 4 offer flags (name in the short
					    // format), 5 facility name, 6 type, 99 id. For example, -5 gives ORDER BY
					    // f.name DESC. Any other value is answered with 400 before a query runs.
					    if (orderIn==1 || orderIn==2 ||orderIn==3  || orderIn==4 || orderIn==5 || orderIn==6 || orderIn==99){
					    	ordena = " ASC";
					    }else {
					    	if (orderIn==-1 || orderIn==-2  || orderIn==-3 || orderIn==-4 || orderIn==-5 || orderIn==-6 || orderIn==-99){
					    		ordena = " DESC";
					    	}else {
								String mensaje2 = "";
								boolean bloqueado = false;
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje2);
								respuestaDto= new RespuestaMsgDto("Llamada al servicio malformado");
								estatus = HttpStatus.BAD_REQUEST;
								return new ResponseEntity<RespuestaMsgDto>(respuestaDto, estatus); 
					    	}
					    }
					    
					    int absolutoOrden = Math.abs(orderIn);
					    // GROUP BY has to come before ORDER BY, so it is appended after the
					    // filters and before the sort clause, and only for the full query, which
					    // aggregates.
					    if(formatList!=2){
							 QueryTotal = QueryTotal + groupby;
						}							                          
							switch(absolutoOrden) { 
								case 1: 
									QueryTotal = QueryTotal + " ORDER BY " + name + ordena ;
									break; 
								case 2:
									QueryTotal = QueryTotal + " ORDER BY " + status + ordena ;
									break;
								case 3: 
									QueryTotal = QueryTotal + " ORDER BY " + " u.dsc " + ordena ; 
									break;
								case 4:
									// The short query has no estado_horario_agrupado column, so
									// order 4 falls back to name there.
									QueryTotal = QueryTotal + " ORDER BY " + (formatList!=2 ? " estado_horario_agrupado " : name) + ordena ;
									break;
								case 5:
									QueryTotal = QueryTotal + " ORDER BY " + " f.name " + ordena;
									break;	
								case 6:
									// The cast makes type values sort as numbers, so "10" comes
									// after "9" and not before "2".
									QueryTotal = QueryTotal + " ORDER BY " + " cast(u.apptypepar as integer) " + ordena ; 
									break;	
								case 99:
									QueryTotal = QueryTotal + " ORDER BY " + " u.id " + ordena ; 
									break;
								default:
									String mensaje2 = "";
									boolean bloqueado = false;
									RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje2);
									respuestaDto= new RespuestaMsgDto("Llamada al servicio malformado");
									estatus = HttpStatus.BAD_REQUEST;
									return new ResponseEntity<RespuestaMsgDto>(respuestaDto, estatus); 
							} 
							// These hold the row mapping. The loop below replaces each nested DTO
							// with a new instance per row, so records never share objects.
							String Idoffers = "";
						    String Nameoffers = "";
						    String IdChannel = "";
						    String NameChannel = "";
						    String[] nombreChannel = new String[0];
						    String  Tipooffers  = "";
						    TestedDto testedDto = new TestedDto();
							TypeDto typeDto = new TypeDto();
							ResultDto resultDto = new ResultDto();
							DrptestDto drptestDto = new DrptestDto();
							RecuperationDto recuperationDto = new RecuperationDto();
							RegisteredDto registeredDto = new RegisteredDto();
						    ServiceOffers6Dto detalleserviceoffers = new ServiceOffers6Dto();
						    ChannelDto2 detallechannel2 = new ChannelDto2();
						    PeriodParResponseDto periodParResponseDto = new PeriodParResponseDto();
						    String[] IdOffers = new String[0];
						    String[] NameOffers = new String[0];
						    String[] TypeOffers = new String[0];
						    List<ApplicationDto> listasApplication = new ArrayList<>();
						    ApplicationDto detalleApplication = new ApplicationDto();
						    FacilityDto2 detallefacility = new FacilityDto2();

						    StatusDto detalleStatus = new StatusDto();
						    String[] IdChan = new String[0];
						    List<ChannelDto2> listasChannel2 = new ArrayList<>();
						    ChannelDto detallechannel = new ChannelDto();
							List<ServiceOffers6Dto> listasOfertas = new ArrayList<>();
							List<ChannelDto> listasChannel = new ArrayList<>();
							AppTypeDto appTypeDto = new AppTypeDto();
							AppTypeDto appTypeYesNoDto = new AppTypeDto();
													
													
							StatusDto2 appTypeDto2 = new StatusDto2();
							List<AppTypeDto> tipoAppList = new ArrayList<>();
							List<AppTypeDto> tipoAppYesnoList = new ArrayList<>();
							List<ApplicationDto2> listasApplication2 = new ArrayList<>();
							ApplicationDto2 detalleApplication2 = new ApplicationDto2();
						   
                                      									    
					   // The full format also returns the APPS_TYPE and APPS_YESNO catalogs, each
					   // as a list of dsc/value pairs.
					   if(formatList!=2) {
							// Each element of the JSON array comes back in text form and is parsed
							// with org.json. A missing dsc or value key makes getString throw, and
							// the outer catch turns that into a 500 response.
							String QueryTypes = "SELECT CAST(elem AS TEXT) \tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem \tWHERE pa.paramname = 'APPS_TYPE' ";
							Query query3 = entityManager.createNativeQuery(QueryTypes);
							List<Object[]> resultadosTypes = query3.getResultList();
							String jsonStringTipo = "";
							if(resultadosTypes.size()>0) {
								for (Object tipos : resultadosTypes) {
									jsonStringTipo = (String) tipos;
									JSONObject jsonObject2 = new JSONObject(jsonStringTipo);
									String dsc = jsonObject2.getString("dsc");
									String value = jsonObject2.getString("value");
									appTypeDto.setDsc(dsc);
									appTypeDto.setValue(value);
									tipoAppList.add(appTypeDto);
									// A fresh DTO after each add keeps the list entries distinct;
									// reusing one instance would leave every entry pointing at the
									// last element's values.
									appTypeDto = new AppTypeDto();			
								}
							}

							String QueryTypes2 = "SELECT CAST(elem AS TEXT) \tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem \tWHERE pa.paramname = 'APPS_YESNO' ";
							Query query4 = entityManager.createNativeQuery(QueryTypes2);
							List<Object[]> resultadosTypes2 = query4.getResultList();
							String jsonStringTipo2 = "";
							if(resultadosTypes2.size()>0) {
							for (Object tipos2 : resultadosTypes2) {
								jsonStringTipo2 = (String) tipos2;
								JSONObject jsonObject3b = new JSONObject(jsonStringTipo2);
								String dsc = jsonObject3b.getString("dsc");
								String value = jsonObject3b.getString("value");
								appTypeYesNoDto.setDsc(dsc);
								appTypeYesNoDto.setValue(value);
								tipoAppYesnoList.add(appTypeYesNoDto);
								appTypeYesNoDto = new AppTypeDto();
								
									}
								}
												
						    // Each of the three named parameters is bound only when its clause was
						    // added. Binding a name that is absent from the SQL, or leaving a
						    // present one unbound, makes the query fail.
						    Query query = entityManager.createNativeQuery(QueryTotal);
						    if(!searchIn.isEmpty()) query.setParameter("search", "%" + LowerSearch + "%");
						    if(!drptestyesnoparSearch.isEmpty()) query.setParameter("drptestyesnopar", drptestyesnoparSearch);
						    if(!apptypeSearch.isEmpty()) query.setParameter("apptypepar", apptypeSearch);
							// The total is the size of the unpaged result, so the query runs
							// twice: once to count, then with offset and limit. With 53 matches,
							// offset 20 and numofrecords 10, the response reports 53 and carries
							// matches 21 to 30.
							cuantosregistro = (long) query.getResultList().size();
							query.setFirstResult(offsetIn);
							query.setMaxResults(numofrecordsIn);
							List<Object[]> listacompleta = query.getResultList();
							for (Object[] fila : listacompleta) {
								// Writes each id to standard output without a line break.
								System.out.print(((Integer) fila[0]).intValue());
								detalleApplication = new ApplicationDto();
								detallefacility = new FacilityDto2();
								detalleStatus = new StatusDto();
								testedDto = new TestedDto();
								typeDto = new TypeDto();
								resultDto = new ResultDto();
								drptestDto = new DrptestDto();
								recuperationDto = new RecuperationDto();
								registeredDto = new RegisteredDto();
								periodParResponseDto = new PeriodParResponseDto();
								appTypeDto2 = new StatusDto2();
								
								// The indexes follow the full query's column list: name at 1, dsc
								// at 4, status and its text at 2-3, facility at 5-6.
								detalleApplication.setId((Integer) fila[0]);
								detalleApplication.setName((String) fila[1]);
								detalleApplication.setDsc((String) fila[4]);
								detalleStatus.setId((Integer) fila[2]);
								detalleStatus.setName((String) fila[3]);
								
								detallefacility.setId((Integer) fila[5]);
								detallefacility.setName((String) fila[6]);	
								detalleApplication.setStatus(detalleStatus);
								detalleApplication.setFacility(detallefacility);
								
								// drptestedpar is read as BigDecimal, while the type and result
								// ids were cast to integer in SQL. A null type or result falls
								// back to 0 and "".
								testedDto.setId((BigDecimal) fila[13]);
								testedDto.setName((String) fila[14]);
								
								typeDto.setId((fila[16] == null) ? 0 : (Integer) fila[16]);
								typeDto.setName((fila[17] == null) ? "" : (String) fila[17]);	
								
								resultDto.setId((fila[18] == null) ? 0 : (Integer) fila[18]);
								resultDto.setName((fila[19] == null) ? "" : (String) fila[19]);
								
								// Obtener la fecha desde la fila de manera segura
								java.util.Date drpTestDate = (fila[15] == null) ? new java.util.Date(0) : (java.util.Date) fila[15];
								
								// Crear un objeto SimpleDateFormat con el formato deseado
								SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
								
								// Convertir el objeto Date a una cadena en el formato deseado
								String formattedDateString = formatter1.format(drpTestDate);
								
								// Convertir la cadena formateada de nuevo en un objeto Date
								java.util.Date parsedDate = formatter1.parse(formattedDateString);
								
								// Asignar la fecha procesada al DTO drptestDto
								drptestDto.setDate((fila[15] == null) ? new java.util.Date(0) : parsedDate);	
						
								// The format-and-parse round trip above has cut the test date to
								// its calendar day. A null column yields the epoch (Date(0)).
								drptestDto.setResult(resultDto);
								drptestDto.setTested(testedDto);
								drptestDto.setType(typeDto);
								detalleApplication.setDrptest(drptestDto);				
								
								/** Recuperacion */
								
			                    int valorActual = (int) fila[7]; 

			                    // La cantidad se expresa dividida por el filtro del periodo
			                    int NuevoCantidad = (fila[28] == null) ? valorActual : valorActual / Integer.parseInt((String) fila[28]);
								// The stored quantity is divided by the period's filter from
								// EVALPROC_PERIOD. A stored 48 with filter 24 gives 2, and integer
								// division also turns 50 into 2. Without a matching period the raw
								// value is kept.
								recuperationDto.setQty(NuevoCantidad);
								// The period id goes back as a string even though SQL cast it to
								// integer.
								periodParResponseDto.setId(((int) fila[8]) + "");
								periodParResponseDto.setName((String) fila[9]);
								recuperationDto.setPeriod(periodParResponseDto);
								
								// A new period DTO stops the registered period from overwriting
								// the recuperation period attached just above.
								periodParResponseDto = new PeriodParResponseDto();
								
								/** Registro*/
								
			                    int valorActual2 = (fila[10] == null) ? 0 : (int) fila[10]; 

			                    // La cantidad se expresa dividida por el filtro del periodo
			                    int FiltroNuevoCantidad = valorActual2 / Integer.parseInt((String) fila[29]);
								// Same conversion as recuperation, using the registered period's
								// filter at index 29; a null registered count counts as 0.
								registeredDto.setQty(FiltroNuevoCantidad);
								periodParResponseDto.setId(String.valueOf(fila[11]));
								periodParResponseDto.setName((String) fila[12]);
								registeredDto.setPeriod(periodParResponseDto);
								
								detalleApplication.setRecuperation(recuperationDto);
								detalleApplication.setRegistered(registeredDto);
								
								/** Servicios */
								Idoffers = (String) fila[20];
							    // Offer ids, names and SI/NO flags are three comma lists aligned
							    // by position, since SQL aggregates names and flags in id order.
							    // With "4,9", "Web, Mail" and "SI, NO" the result is {4, Web,
							    // true} and {9, Mail, false}.
							    Nameoffers = (String) fila[22];
							    Tipooffers = (String) fila[23];
							    listasOfertas = new ArrayList<>();
							    // All three lists must be present and non-empty. Otherwise a
							    // single placeholder offer (id 0, empty name, false) is returned,
							    // so the list is never empty.
							    if (Idoffers != null && !Idoffers.isEmpty() && Nameoffers != null && !Nameoffers.isEmpty() && Tipooffers != null && !Tipooffers.isEmpty()) {
								    IdOffers = Idoffers.split(",");
								    NameOffers = Nameoffers.split(",");
								    TypeOffers = Tipooffers.split(",");
							    
		
								    int posicion = 0;
										for (String ofeId2 : IdOffers) {
										    detalleserviceoffers = new ServiceOffers6Dto();
									        // Names are joined with ", ", so trim removes the
									        // leading space of each one; ids and flags have every
									        // space removed instead.
									        String NombreOf2 = NameOffers[posicion].trim();
									        String TipoOf2 = TypeOffers[posicion];
									        TipoOf2 = TipoOf2.replace(" ", "");
									        ofeId2 = ofeId2.replace(" ", "");
									        detalleserviceoffers.setId(ofeId2 == null ? 0 : Integer.parseInt(ofeId2));
											detalleserviceoffers.setName((NombreOf2 == null) ? "" : NombreOf2); 
									        // Only the exact text SI marks a full offer; NO or any
									        // other text gives false.
									        boolean estatustype = TipoOf2.equals("SI");
											detalleserviceoffers.setOffer_full(estatustype);
											listasOfertas.add(detalleserviceoffers);
									         posicion++;
									     }
									
							     }else {
							    	 detalleserviceoffers = new ServiceOffers6Dto();
									 detalleserviceoffers.setId(0);
									 detalleserviceoffers.setName("");
									 detalleserviceoffers.setOffer_full(false);
									 listasOfertas.add(detalleserviceoffers);
							     }
									
								 /** Canales */
								
								IdChannel = (String) fila[21];
							    // Channel ids are a comma list, while their names come joined by
							    // the chr(31) separator, so a channel name may itself contain
							    // commas.
							    NameChannel = (String) fila[24];
							    listasChannel = new ArrayList<>();								
							    if (IdChannel != null && !IdChannel.isEmpty() && NameChannel != null && !NameChannel.isEmpty()) {
									IdChan = IdChannel.split(",");
								    // Limit -1 keeps trailing empty strings. For ids "2,5" where
								    // channel 5 is unknown, the names "Email" plus the separator
								    // split into ["Email", ""], so id 5 still finds its slot at
								    // position 1.
								    nombreChannel = NameChannel.split("\u001F", -1);
									int posicion = 0;
									 for (String id2 : IdChan) {
										 detallechannel = new ChannelDto();
									        String NombreChan2 = nombreChannel[posicion].trim();
									        id2 = id2.replace(" ", "");
									        detallechannel.setId(id2 == null ? 0 : Integer.parseInt(id2));
									        detallechannel.setName((NombreChan2 == null) ? "" : NombreChan2);
									        listasChannel.add(detallechannel);
									         posicion++;
									     }	
									
								}else {
							    	 // If the ids or names are missing, one placeholder channel
							    	 // with id 0 and an empty name is returned.
							    	 detallechannel = new ChannelDto();
									 detallechannel.setId(0);
									 detallechannel.setName("");
									 listasChannel.add(detallechannel);
							     }
									
									
								// The SQL cast makes the type id an Integer here; its description
								// comes from APPS_TYPE.
								appTypeDto2.setId((Integer) fila[25]);	
								appTypeDto2.setName((String) fila[26]);
								detalleApplication.setType(appTypeDto2);	
								detalleApplication.setChannels(listasChannel);
								detalleApplication.setServiceoffers(listasOfertas);
								listasApplication.add(detalleApplication);
							}
							
							// The four flags tell the client which of view, update, add and delete
							// the caller's role holds, each checked separately with
							// existsByRolidAndPrivilegeid.
							PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
						    // 400: VIEW, 401: UPDATE, 402: ADD, 403: DELETE
						    boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 400);
						    boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 401);
						    boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 402);
						    boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 403);
						    detallePrivilege.setView(tieneView);
						    detallePrivilege.setUpdate(tieneUpdate);
						    detallePrivilege.setAdd(tieneAdd);
						    detallePrivilege.setDelete(tieneDelete);
							// numofrecords is the unpaged total, and sessionvalidthru is the value
							// returned by the session check.
							applicationResponseDto.setNumofrecords(cuantosregistro);
							applicationResponseDto.setSessionvalidthru(fechaComoCadena);
							applicationResponseDto.setRecords(listasApplication);
							applicationResponseDto.setApptype(tipoAppList);
							applicationResponseDto.setAppyesno(tipoAppYesnoList);
							applicationResponseDto.setPrivileges(detallePrivilege);
							return ResponseEntity.ok(applicationResponseDto);
					   }else { //formatList==2
						    // The short format runs without offset or limit and binds only :search
						    // and :apptypepar, the only named parameters its SQL can contain.
						    Query query = entityManager.createNativeQuery(QueryTotal);
						    if(!searchIn.isEmpty()) query.setParameter("search", "%" + LowerSearch + "%");
						    if(!apptypeSearch.isEmpty()) query.setParameter("apptypepar", apptypeSearch);
							cuantosregistro = (long) query.getResultList().size();
							List<Object[]> listacompleta = (List<Object[]>) query.getResultList();
							FacilityDto2 facility4 = new FacilityDto2();
							StatusDto detalleStatus2 = new StatusDto();
							for (Object[] fila : listacompleta) {
								detalleApplication2 = new ApplicationDto2();
								facility4 = new FacilityDto2();
								detalleStatus2 = new StatusDto();
								// Positions follow the short query: dsc at 6, facility at 4-5,
								// status and its text at 2-3.
								detalleApplication2.setId((Integer) fila[0]);
								detalleApplication2.setName((String) fila[1]);
								detalleApplication2.setDsc((String) fila[6]);
								
								facility4.setId((Integer) fila[4]);
								facility4.setName((String) fila[5]);
								detalleApplication2.setFacility(facility4);
								
								detalleStatus2.setId((Integer) fila[2]);
								detalleStatus2.setName((String) fila[3]);
								detalleApplication2.setStatus(detalleStatus2);
								listasApplication2.add(detalleApplication2);
							}
							applicationResponseDto2.setSessionvalidthru(fechaComoCadena);
							applicationResponseDto2.setRecords(listasApplication2);
							return ResponseEntity.ok(applicationResponseDto2);
					   }
					}catch (Exception e) {
						// The exception text is appended to the message and the status becomes
						// 500; that response is built after the finally block.
						respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(),false);
						estatus = HttpStatus.INTERNAL_SERVER_ERROR; 
					}
					finally {
						// Runs on every exit from the try, the successful returns included.
						if (entityManager != null && entityManager.isOpen()) {
				            entityManager.close();
				        }
					}
				} else {
					// A full-format request from a role without privilege 400 gets 403.
					String mensaje = "";
					boolean bloqueado = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.FORBIDDEN); 
				}
			}else {
				// A session id with no matching user gets 401.
				String mensaje = "";
				boolean bloqueado = false;
				RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloqueado);
				respuestaDto.setBlocked(bloqueado);
				respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
				return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.UNAUTHORIZED); 
			}
		} else {
			// A request without an Authorization header gets 400.
			String mensaje = "";
			boolean bloqueado = false;
			RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloqueado);
			respuestaDto.setBlocked(bloqueado);
			respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
			return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.BAD_REQUEST); 
		}
		// Reached only when the catch above replaced the defaults with the error message and 500.
		return new ResponseEntity<RespuestaDto>(respuesta, estatus);
	}

	
	
	/**
	 * Returns one application by id together with five catalogs: APPS_TYPE, APPS_YESNO,
	 * EVALPROC_PERIOD, APPS_TESTTYPE and APPS_TESTRESULT. The same session gate applies, and
	 * privilege 400 is required with no format bypass. An id with no row still answers 200, with a
	 * placeholder entry.
	 */
	@GetMapping("/applications/{applicationid}")  
	public ResponseEntity<?>  obtenerUnoApplications(HttpServletRequest request, @PathVariable(name="applicationid") final Integer applicationid) throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		ApplicationResponseDto applicationResponseDto = new ApplicationResponseDto();
		ApplicationResponseDto2 applicationResponseDto2 = new ApplicationResponseDto2();
		RecordCatalogoResponseDto records = new RecordCatalogoResponseDto();
		Long cuantosregistro = 0L;
		List<Object[]> listaUsuarios = new ArrayList<>(); 
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		String fechaComoCadena ="";
		Date fecha2 = new Date();
		if(sessionid != null) {
			sessionid = sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			if (encontreSessionUsuario.isPresent()) {
				Date FechaReg  = encontreSessionUsuario.get().getValidthru();
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
				if(fechaComoCadena =="") {
					String mensaje = "";
					boolean bloqueado = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
					respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
					return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED); 
				}
				Roles roles = encontreSessionUsuario.get().getRolid(); 
				int idrol = roles.getId();
				int rolisvalid = 0;
				/** verificar que el rol tiene el privilegio*/
				rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,400);  //VIEW	
				// Unlike the list, this endpoint requires VIEW from every caller.
				if( rolisvalid != 0){ 
					try { 
						String SentenciaBase = "";
						// Column order differs from the list query. There is no offer-id column,
						// so the period filters sit at 27 and 28; apptypepar at 25 stays text;
						// registeredperiod is cast to integer; the drp test ids are coalesced to
						// 0. Offers are LEFT JOINed here, and the WHERE on :applicationid comes
						// before the GROUP BY appended later.
						SentenciaBase = "SELECT u.id,   "
								+ "   u.name,   "
								+ "   u.status,  "
								+ "		CASE WHEN u.status = 1 then 'Activo' ELSE 'Inactivo' END AS estatus,  "
								+ "		u.dsc,  "
								+ "		f.id AS idinsta,  "
								+ "		f.name AS nameinstala,  "
								+ "		CAST(u.recuperation AS INTEGER),  "
								+ "		CAST(u.recuperationperiod AS INTEGER),  "
								+ "		pn.descr nombre_periodo_recuperacion,  "
								+ "		CAST(u.registered AS INTEGER),  "
								+ "		CAST(u.registeredperiod AS INTEGER),  "
								+ "		po.descr nombre_registro_periodo,  "
								+ "		coalesce(u.drptestedpar,0) as  drptestedpar,  "
								+ "		pr.descr nombre_tested,  "
								+ "		u.drptestdate,  "
								+ "		coalesce(CAST(u.drptesttypepar AS INTEGER),0) as drptesttypepar,  "
								+ "		pt.descr tipo_tested, "
								+ "  coalesce(CAST(u.drptestresultpar AS INTEGER),0) as drptestresultpar,  "
								+ "		pq.descr tipo_tested_resultado,  "
								+ "		u.serviceoffers,  "
								+ "		u.channelids, "
								+ "     services_agg.nombres_ofertas_servicio_agrupados,  "
								+ "	    services_agg.estado_horario_agrupado,    "
								+ "    STRING_AGG(COALESCE(c.name, ''), chr(31) ORDER BY channel_ids.ord) AS nombres_channels_agrupados,  "
								+ "     u.apptypepar,  "
								+ "     ptype.descr AS tipo_type,  "
								+ "     pn.filter AS filterRecu,  "
								+ "     po.filter AS filterReg  "
								+ " FROM main.applications u "
								+ "  LEFT JOIN main.facilities f ON u.facilityid = f.id  "
								+ "LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  			"
								+ "			FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento 			"
								+ "			WHERE p.paramname = 'APPS_YESNO' ) pr ON u.drptestedpar = CAST(pr.valor AS integer)  "
								+ "LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor    		"
								+ "			FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  			"
								+ "			WHERE p.paramname = 'APPS_TESTTYPE' ) pt ON u.drptesttypepar = CAST(pt.valor AS integer) "
								+ " LEFT JOIN "
								+ "    (SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor "
								+ "     FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ "     WHERE p.paramname = 'APPS_TYPE' "
								+ "    ) ptype ON u.apptypepar = ptype.valor "
								+ "LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor    		"
								+ "			FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  			"
								+ "			WHERE p.paramname = 'APPS_TESTRESULT' ) pq ON u.drptestresultpar = CAST(pq.valor AS integer) "
								+ " LEFT JOIN (SELECT elemento ->> 'filter' AS filter,elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor 									"
								+ "			FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento 						"
								+ "			WHERE p.paramname = 'EVALPROC_PERIOD') pn ON u.recuperationperiod = CAST(pn.valor "
								+ " AS integer) "
								+ "LEFT JOIN (SELECT elemento ->> 'filter' AS filter,elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor 									"
								+ "			FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento 						"
								+ "			WHERE p.paramname = 'EVALPROC_PERIOD') po ON u.registeredperiod = CAST(po.valor "
								+ " AS integer) "
								+ "LEFT JOIN LATERAL (SELECT STRING_AGG(s.name, ', ' ORDER BY t.ord) AS nombres_ofertas_servicio_agrupados, "
								+ "                    STRING_AGG(CASE WHEN s.offer_full = 1 THEN 'SI' ELSE 'NO' END, ', ' ORDER BY t.ord) AS estado_horario_agrupado "
								+ "                    FROM UNNEST(CAST(string_to_array(u.serviceoffers, ',') AS INTEGER[])) WITH ORDINALITY AS t(service_id, ord) "
								+ "LEFT JOIN main.serviceoffers s ON s.id = t.service_id) AS services_agg ON TRUE  "
								+ "LEFT JOIN LATERAL (SELECT channel_id,ord "
								+ "                     FROM UNNEST(CAST(string_to_array(u.channelids, ',') AS INTEGER[])) WITH ORDINALITY AS t(channel_id, ord)) AS channel_ids ON TRUE   "
								+ "LEFT JOIN main.channels c ON c.id = channel_ids.channel_id WHERE u.id = :applicationid ";
						// Same grouping as the list: the channel lateral join still yields one row
						// per channel until STRING_AGG folds them together.
						String groupby = " GROUP BY "
								+ "    u.id, "
								+ "    u.name, "
								+ "    u.status, "
								+ "    u.dsc, "
								+ "    f.id, "
								+ "    f.name, "
								+ "    u.recuperation, "
								+ "    u.recuperationperiod, "
								+ "    pn.descr, "
								+ "    u.registered, "
								+ "    u.registeredperiod, "
								+ "    po.descr, "
								+ "    u.drptestedpar, "
								+ "    pr.descr, "
								+ "    u.drptestdate, "
								+ "    u.drptesttypepar, "
								+ "    pt.descr, "
								+ "    u.drptestresultpar, "
								+ "    pq.descr, "
								+ "    u.serviceoffers, "
								+ "    u.channelids, "
								+ "    services_agg.nombres_ofertas_servicio_agrupados, "
								+ "    services_agg.estado_horario_agrupado, "
								+ "    u.apptypepar, "
								+ "    ptype.descr, "
								+ "   pn.filter, "
								+ "   po.filter "; 
												    
						    // These are reused below; each catalog loop creates a new DTO after
						    // each add, so the lists hold distinct entries.
						    TestedDto testedDto = new TestedDto();
							TypeDto typeDto = new TypeDto();
							ResultDto resultDto = new ResultDto();
							DrptestDto drptestDto = new DrptestDto();
							RecuperationDto recuperationDto = new RecuperationDto();
							RegisteredDto registeredDto = new RegisteredDto();
						    ServiceOffers6Dto detalleserviceoffers = new ServiceOffers6Dto();
						    ChannelDto2 detallechannel2 = new ChannelDto2();
						    PeriodParResponseDto periodParResponseDto = new PeriodParResponseDto();
						    List<ApplicationDto> listasApplication = new ArrayList<>();
						    ChannelDto detallechannel = new ChannelDto();
							List<ServiceOffers6Dto> listasOfertas = new ArrayList<>();
							List<ChannelDto> listasChannel = new ArrayList<>();
							AppTypeDto appTypeDto = new AppTypeDto();
							StatusDto2 detalleTypeDto = new StatusDto2();
							AppyesnoDto appyesnoDto = new AppyesnoDto();
							PeriodsResponseDto periodsResponseDto = new PeriodsResponseDto();
							TesttypesDto testtypesDto = new TesttypesDto();
							TestresultsDto testresultsDto = new TestresultsDto();

							List<AppTypeDto> tipoAppList = new ArrayList<>();
							List<AppyesnoDto> appsYesNoList = new ArrayList<>();
							List<PeriodsResponseDto> periodsResponseList = new ArrayList<>();
							List<TesttypesDto> testtypesList = new ArrayList<>();
							List<TestresultsDto> testresultsList = new ArrayList<>(); 
							JSONObject jsonObject = new JSONObject();
							// INICIO TIPO
								
							String QueryTypes = "SELECT CAST(elem AS TEXT) \tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem \tWHERE pa.paramname = 'APPS_TYPE' ";
							// Each catalog query returns the elements of one JSON array in
							// main.params as text. Every element needs dsc and value keys, or
							// getString throws and the request ends with 500.
							Query query3 = entityManager.createNativeQuery(QueryTypes);
							List<Object[]> resultadosTypes = query3.getResultList();
							String jsonStringTipo = "";
							if(resultadosTypes.size()>0) {
								for (Object tipos : resultadosTypes) {
									jsonStringTipo = (String) tipos;
									JSONObject jsonObject2a = new JSONObject(jsonStringTipo);
									String dsc = jsonObject2a.getString("dsc");
									String value = jsonObject2a.getString("value");
									appTypeDto.setDsc(dsc);
									appTypeDto.setValue(value);
									tipoAppList.add(appTypeDto);
									appTypeDto = new AppTypeDto();					
								}
							}
							// FIN TIPO	
							
							// INICIO REQUIERE EXAMEN
								
							String QueryAppsYesNo = "SELECT CAST(elem AS TEXT) \tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem \tWHERE pa.paramname = 'APPS_YESNO' ";
							Query query4 = entityManager.createNativeQuery(QueryAppsYesNo);
							List<Object[]> resultadosAppsYesNo = query4.getResultList();
							jsonStringTipo = "";
							jsonObject = new JSONObject();
							if(resultadosAppsYesNo.size()>0) {
								for (Object tipos : resultadosAppsYesNo) {
									jsonStringTipo = (String) tipos;
									jsonObject = new JSONObject(jsonStringTipo);
									String dsc = jsonObject.getString("dsc");
									String value = jsonObject.getString("value");
									appyesnoDto.setDsc(dsc);
									appyesnoDto.setValue(value);
									appsYesNoList.add(appyesnoDto);
									appyesnoDto = new AppyesnoDto();					
								}
							}
							// FIN REQUIERE EXAMEN	
							
							// INICIO PERIODOS
								
							String QueryPeriods = "SELECT CAST(elem AS TEXT) \tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem \tWHERE pa.paramname = 'EVALPROC_PERIOD' ";
							// EVALPROC_PERIOD elements also carry a filter, but this list returns
							// only dsc and value.
							Query query5 = entityManager.createNativeQuery(QueryPeriods);
							List<Object[]> resultadosPeriods = query5.getResultList();
							jsonStringTipo = "";
							jsonObject = new JSONObject();
							if(resultadosPeriods.size()>0) {
								for (Object tipos : resultadosPeriods) {
									jsonStringTipo = (String) tipos;
									jsonObject = new JSONObject(jsonStringTipo);
									String dsc = jsonObject.getString("dsc");
									String value = jsonObject.getString("value");
									periodsResponseDto.setDsc(dsc);
									periodsResponseDto.setValue(value);
									periodsResponseList.add(periodsResponseDto);
									periodsResponseDto = new PeriodsResponseDto();					
								}
							}
							// FIN PERIODOS	
							
							// INICIO TIPOS DE EXAMENES
								
							String QueryTesttypes = "SELECT CAST(elem AS TEXT) \tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem \tWHERE pa.paramname = 'APPS_TESTTYPE' ";
							Query query6 = entityManager.createNativeQuery(QueryTesttypes);
							List<Object[]> resultadosTesttypes = query6.getResultList();
							jsonStringTipo = "";
							jsonObject = new JSONObject();
							if(resultadosTesttypes.size()>0) {
								for (Object tipos : resultadosTesttypes) {
									jsonStringTipo = (String) tipos;
									jsonObject = new JSONObject(jsonStringTipo);
									String dsc = jsonObject.getString("dsc");
									String value = jsonObject.getString("value");
									testtypesDto.setDsc(dsc);
									testtypesDto.setValue(value);
									testtypesList.add(testtypesDto);
									testtypesDto = new TesttypesDto();					
								}
							}
							// FIN TIPOS DE EXAMENES
							
							// INICIO RESULT EXAMEN
								
							String QueryTestresults = "SELECT CAST(elem AS TEXT) \tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem \tWHERE pa.paramname = 'APPS_TESTRESULT' ";
							Query query7 = entityManager.createNativeQuery(QueryTestresults);
							List<Object[]> resultadosTestresults = query7.getResultList();
							jsonStringTipo = "";
							jsonObject = new JSONObject();
							if(resultadosTestresults.size()>0) {
								for (Object tipos : resultadosTestresults) {
									jsonStringTipo = (String) tipos;
									jsonObject = new JSONObject(jsonStringTipo);
									String dsc = jsonObject.getString("dsc");
									String value = jsonObject.getString("value");
									testresultsDto.setDsc(dsc);
									testresultsDto.setValue(value);
									testresultsList.add(testresultsDto);
									testresultsDto = new TestresultsDto();					
								}
							}
							// FIN RESULT EXAMEN
							SentenciaBase = SentenciaBase + groupby;
							Query query = entityManager.createNativeQuery(SentenciaBase);  
							query.setParameter("applicationid", applicationid);
							// The query runs once for the count and again for the rows; a count of
							// 0 selects the placeholder branch.
							cuantosregistro = (long) query.getResultList().size();
							List<Object[]> listacompleta = query.getResultList();
							List<ApplicationDto> listasApplication2 = new ArrayList<>();
							EntryApplicationDto entryApplicationDto = new EntryApplicationDto();
							// entryApplicationDto2 is created once, before the loop, so if several
							// rows came back the last row's values would be returned.
							EntryApplicationDto2 entryApplicationDto2 = new EntryApplicationDto2();
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
							if (cuantosregistro>0) { //si encuentra al menos uno
								for (Object[] fila : listacompleta) {
									entryApplicationDto = new EntryApplicationDto();
									FacilityDto2 detallefacility = new FacilityDto2();
									StatusDto detalleStatus = new StatusDto();
									testedDto = new TestedDto();
									detalleTypeDto = new StatusDto2();
									typeDto = new TypeDto();
									resultDto = new ResultDto();
									drptestDto = new DrptestDto();
									recuperationDto = new RecuperationDto();
									registeredDto = new RegisteredDto();
									periodParResponseDto = new PeriodParResponseDto();
									
									entryApplicationDto2.setId((Integer) fila[0]);
									entryApplicationDto2.setName((String) fila[1]);
									entryApplicationDto2.setDsc((String) fila[4]);
									detalleStatus.setId((Integer) fila[2]);
									detalleStatus.setName((String) fila[3]);
									
									detallefacility.setId((Integer) fila[5]);
									detallefacility.setName((String) fila[6]);	
									entryApplicationDto2.setStatus(detalleStatus);
									entryApplicationDto2.setFacility(detallefacility);
									
									// drptestedpar and drptesttypepar were coalesced to 0 in SQL,
									// so these casts never see null; the description columns may
									// still be null.
									testedDto.setId((BigDecimal) fila[13]);
									testedDto.setName((String) fila[14]);
									
									typeDto.setId((Integer) fila[16]);
									typeDto.setName((fila[17] == null) ? "" : (String) fila[17]);	
									
									resultDto.setId((fila[18] == null) ? 0 : (Integer) fila[18]);
									resultDto.setName((fila[19] == null) ? "" : (String) fila[19]);
									
									// Unlike the list, the test date keeps its time of day; a null
									// column becomes the epoch.
									Date fecha12 = (Date) (fila[15]);
									drptestDto.setDate((fecha12 == null) ? new Date(0) : fecha12);	
							
									drptestDto.setResult(resultDto);
									drptestDto.setTested(testedDto);
									drptestDto.setType(typeDto);
									entryApplicationDto2.setDrptest(drptestDto);
									
									
									/** Recuperacion */
									
									int valorActual = (int) fila[7]; 

				                    // La cantidad se expresa dividida por el filtro del periodo
				                    int NuevoCantidad = (fila[27] == null) ? valorActual : valorActual / Integer.parseInt((String) fila[27]);									
									
									// The recuperation filter sits at index 27 in this query.
									// Without it the stored value is kept; otherwise the value is
									// divided as in the list (48 with filter 24 gives 2).
									recuperationDto.setQty(NuevoCantidad);
									periodParResponseDto.setId(((int) fila[8]) + "");
									periodParResponseDto.setName((String) fila[9]);
									recuperationDto.setPeriod(periodParResponseDto);
									
									periodParResponseDto = new PeriodParResponseDto();
									
									/**  Registro*/
									
									int valorActual2 = (int) fila[10]; 

				                    // La cantidad se expresa dividida por el filtro del periodo
				                    int FiltroNuevoCantidad = valorActual2 / Integer.parseInt((String) fila[28]);	
									
									// The registered count is divided by the filter at index 28.
									// The period id at 11 is an int here because SQL cast it.
									registeredDto.setQty(FiltroNuevoCantidad);
									periodParResponseDto.setId(((int) fila[11]) + "");
									periodParResponseDto.setName((String) fila[12]);
									registeredDto.setPeriod(periodParResponseDto);
									// apptypepar arrives as text in this query and is parsed into
									// the integer id.
									int apptype = Integer.parseInt((String) fila[25]);
									detalleTypeDto.setId(apptype);
									detalleTypeDto.setName((String) fila[26]);
									entryApplicationDto2.setType(detalleTypeDto);
									entryApplicationDto2.setRecuperation(recuperationDto);
									entryApplicationDto2.setRegistered(registeredDto);
									
									/** Servicios */
									String Idoffers = (String) fila[20];
								    String Nameoffers = (String) fila[22];
								    String Tipooffers = (String) fila[23];
								    listasOfertas = new ArrayList<>();
								    // Here only the id list must be non-empty; names and flags are
								    // split and read at the same position as each id.
								    if (Idoffers != null && !Idoffers.isEmpty()) {
									   String[] IdOffers = Idoffers.split(",");
									   String[] NameOffers = Nameoffers.split(",");
									   String[] TypeOffers = Tipooffers.split(",");
  
								        int posicion = 0;
										for (String ofeId2 : IdOffers) {
										    detalleserviceoffers = new ServiceOffers6Dto();
										    ofeId2 = ofeId2.replace(" ", "");
									        String NombreOf2 = NameOffers[posicion].trim();
									        String TipoOf2 = TypeOffers[posicion];
									        TipoOf2 = TipoOf2.replace(" ", "");
									        detalleserviceoffers.setId(ofeId2 == null ? 0 : Integer.parseInt(ofeId2));
											detalleserviceoffers.setName((NombreOf2 == null) ? "" : NombreOf2); 
									        boolean estatustype = TipoOf2.equals("SI");
											detalleserviceoffers.setOffer_full(estatustype);
											listasOfertas.add(detalleserviceoffers);
									         posicion++;
									     }
									
							     }else {
							    	 detalleserviceoffers = new ServiceOffers6Dto();
									 detalleserviceoffers.setId(0);
									 detalleserviceoffers.setName("");
									 detalleserviceoffers.setOffer_full(false);
									 listasOfertas.add(detalleserviceoffers);
							     }
									
								 /** Canales */
								String IdChannel = (String) fila[21];
							    String NameChannel = (String) fila[24];
							    listasChannel = new ArrayList<>();								
							    // Decodes channels the same way as the list: comma-separated ids,
							    // and chr(31) names split with limit -1 so an unknown channel
							    // keeps an empty slot.
							    if (IdChannel != null && !IdChannel.isEmpty()) {
									   String[] IdChan = IdChannel.split(",");
									   String[] nombreChannel = NameChannel.split("\u001F", -1);
								        int posicion = 0;
										for (String id2 : IdChan) {
											detallechannel = new ChannelDto();
									        String NombreChan2 = nombreChannel[posicion].trim();
									        id2 = id2.replace(" ", "");
									        detallechannel.setId(id2 == null ? 0 : Integer.parseInt(id2));
											detallechannel.setName((NombreChan2 == null) ? "" : NombreChan2); 
											listasChannel.add(detallechannel);
									         posicion++;
									     }
									
								}else {
							    	 detallechannel = new ChannelDto();
									 detallechannel.setId(0);
									 detallechannel.setName("");
									 listasChannel.add(detallechannel);
							     }
								entryApplicationDto2.setChannels(listasChannel);
								entryApplicationDto2.setServiceoffers(listasOfertas);
							
								}
								// The response wraps the entry together with all five catalogs.
								entryApplicationDto.setEntry(entryApplicationDto2);
								entryApplicationDto.setApptype(tipoAppList);
								entryApplicationDto.setAppyesno(appsYesNoList);
								entryApplicationDto.setPeriods(periodsResponseList);
								entryApplicationDto.setTestresults(testresultsList);
								entryApplicationDto.setTesttypes(testtypesList);
								return ResponseEntity.ok(entryApplicationDto);
							}else { // no encuentra la aplicación
								entryApplicationDto = new EntryApplicationDto();
								FacilityDto2 detallefacility = new FacilityDto2();
								StatusDto detalleStatus = new StatusDto();
								testedDto = new TestedDto();
								typeDto = new TypeDto();
								resultDto = new ResultDto();
								drptestDto = new DrptestDto();
								recuperationDto = new RecuperationDto();
								registeredDto = new RegisteredDto();
								periodParResponseDto = new PeriodParResponseDto();
								entryApplicationDto2.setId(0);
								entryApplicationDto2.setName("");
								entryApplicationDto2.setDsc("");
								detalleStatus.setId(Integer.parseInt("0"));
								detalleStatus.setName("");
								detallefacility.setId(-1);
								detallefacility.setName("No Definido");
								entryApplicationDto2.setStatus(detalleStatus);
								entryApplicationDto2.setFacility(detallefacility);
								
								testedDto.setId(new BigDecimal(0));
								testedDto.setName("");
								
								typeDto.setId(0);
								typeDto.setName("");	
								
								resultDto.setId(0);
								resultDto.setName("");
								drptestDto.setDate(new Date(0));	
						
								drptestDto.setResult(resultDto);
								drptestDto.setTested(testedDto);
								drptestDto.setType(typeDto);
								entryApplicationDto2.setDrptest(drptestDto);
								
								recuperationDto.setQty(0);
								periodParResponseDto.setId("0");
								periodParResponseDto.setName("");
								recuperationDto.setPeriod(periodParResponseDto);
								
								periodParResponseDto = new PeriodParResponseDto();
								registeredDto.setQty(0);
								periodParResponseDto.setId("0");
								periodParResponseDto.setName("");
								registeredDto.setPeriod(periodParResponseDto);
								
								entryApplicationDto2.setRecuperation(recuperationDto);
								entryApplicationDto2.setRegistered(registeredDto);
								
								detalleserviceoffers = new ServiceOffers6Dto();
								 detalleserviceoffers.setId(0);
								 detalleserviceoffers.setName("");
								 detalleserviceoffers.setOffer_full(false);
								 // listasOfertas and listasChannel are still the empty lists
								 // created before the query, so each ends with exactly one
								 // placeholder.
								 listasOfertas.add(detalleserviceoffers);
								 detallechannel = new ChannelDto();
								 detallechannel.setId(0);
								 detallechannel.setName("");
								 listasChannel.add(detallechannel);
							
									entryApplicationDto2.setChannels(listasChannel);
									entryApplicationDto2.setServiceoffers(listasOfertas);
								
								entryApplicationDto.setEntry(entryApplicationDto2);
								entryApplicationDto.setApptype(tipoAppList);
								entryApplicationDto.setAppyesno(appsYesNoList);
								entryApplicationDto.setPeriods(periodsResponseList);
								entryApplicationDto.setTestresults(testresultsList);
								entryApplicationDto.setTesttypes(testtypesList);
								return ResponseEntity.ok(entryApplicationDto);
							}
						}catch (Exception e) {
							respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(),false);
							estatus = HttpStatus.INTERNAL_SERVER_ERROR; 
						}
						finally {
							if (entityManager != null && entityManager.isOpen()) {
					            entityManager.close();
					        }
						}
						// Reached only after the catch set the error message and 500.
						return new ResponseEntity<RespuestaDto>(respuesta, estatus);
					}else {
						// A role without privilege 400 gets 403.
						String mensaje = "";
						boolean bloqueado = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.FORBIDDEN); 
					}
					
				}else {
					// A session id with no matching user gets 401.
					String mensaje = "";
					boolean bloqueado = false;
					RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloqueado);
					respuestaDto.setBlocked(bloqueado);
					respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
					return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.UNAUTHORIZED); 
				}
			}else{
				// A request without an Authorization header gets 400.
				String mensaje = "";
				boolean bloqueado = false;
				RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloqueado);
				respuestaDto.setBlocked(bloqueado);
				respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
				return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.BAD_REQUEST); 
			}
		}
		
		/**
		 * Creates an application when the path id is 0; otherwise updates the application with
		 * that id. Both paths check the session, validate name and dsc, and resolve the period
		 * filters. Create then requires privilege 402 and update requires 401. On success an audit
		 * entry is written and the response is 201 with a Location of /applications/{id} and the
		 * id in the body.
		 */
		@PostMapping("/applications/{applicationid}")
		public ResponseEntity<?> actualizarApplications(HttpServletRequest request,@RequestBody ApplicationActualizarDto applicationActualizarDto,@PathVariable(name="applicationid") final Integer applicationid) throws ParseException {
			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
			HttpStatus estatus = HttpStatus.FORBIDDEN;
			long cuantosregistro = 0;
			long cuantosregistro2 = 0;
			long cuantosregistro3 = 0;
			String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata = formatter.format(fecha);
			AuditRequestDto auditDto = new AuditRequestDto();
			String module ="";
			String Descmodule = "";
			String fechaComoCadena = ""; 
			Date fecha3 = new Date();
			SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata2 = formatter.format(fecha3);
			// fechaDate2 is the current time cut to whole seconds; it becomes the audit entry's
			// createdat.
			Date fechaDate2 = formatter.parse(dataFormattata2); 
			// SESSION_DURATION is read as minutes: with 30, the computed time is thirty minutes
			// after now. That value is only printed, because the session check below replaces it.
			Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			String SessionDuration = deSessDuration.get().getValue();
			int duracionSession = Integer.parseInt(SessionDuration);
			Date fecha2 = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(fecha2);
			calendar.add(Calendar.MINUTE, duracionSession);
			Date fechaSalida = calendar.getTime();
			Date ValidThrufechaSalida  = fechaSalida;
			SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			fechaComoCadena = salida.format(ValidThrufechaSalida);
			System.out.println(fechaComoCadena);
				if(sessionid != null) {
					sessionid = sessionid.substring(7);
					Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
					if (encontreSessionUsuario.isPresent()) {
						Date FechaReg  = encontreSessionUsuario.get().getValidthru();
						fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
						if(fechaComoCadena =="") {
							String mensaje = "";
							boolean bloqueado = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
							respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
							return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED); 
						}
						// Both name and dsc must pass the character check; if either fails, the
						// request stops with 400 before any lookup.
						String Salida = usersService.verificarCaracteresValidosConRegex(applicationActualizarDto.getName());
						if(Salida=="NOOK") {
							String mensaje = "";
							boolean bloqueado = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
							respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
							return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST); 
						}
						
						String SalidaDsc = usersService.verificarCaracteresValidosConRegex(applicationActualizarDto.getDsc());
						if(SalidaDsc=="NOOK") {
							String mensaje = "";
							boolean bloqueado = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
							respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
							return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST); 
						}
						
						// The period id is compared as text with each EVALPROC_PERIOD element's
						// value, and the matching element's filter is parsed into a factor. No
						// match leaves the factor at 0; with several matches the last one wins.
						String periodRecu = applicationActualizarDto.getRecperiod().toString();
						String QueryPeriod = "SELECT elemento ->> 'filter' AS filter,elemento ->> 'value' AS valor \tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elemento \tWHERE pa.paramname = 'EVALPROC_PERIOD'  AND elemento ->> 'value' = :periodRecu ";
						Query query2 = entityManager.createNativeQuery(QueryPeriod);
						query2.setParameter("periodRecu",periodRecu);
						List<Object[]> resultadosPeriod = query2.getResultList();
						cuantosregistro2 = query2.getResultList().size();
						Integer  filterRecu = 0;
						if(cuantosregistro2>0) {
							for (Object[] fila : resultadosPeriod) {
								filterRecu = Integer.parseInt((String) fila[0]);
							}
						}
						
						// Same lookup for the registered period, giving the factor for the
						// registered count.
						String periodReg = applicationActualizarDto.getRegperiod().toString();
						String QueryPeriodReg = "SELECT elemento ->> 'filter' AS filter,elemento ->> 'value' AS valor \tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elemento \tWHERE pa.paramname = 'EVALPROC_PERIOD'  AND elemento ->> 'value' = :periodReg ";
						Query query3 = entityManager.createNativeQuery(QueryPeriodReg);
						query3.setParameter("periodReg",periodReg);
						List<Object[]> resultadosPeriodReg = query3.getResultList();
						cuantosregistro3 = query3.getResultList().size();
						Integer  filterReg = 0;
						if(cuantosregistro3>0) {
							for (Object[] fila : resultadosPeriodReg) {
								filterReg = Integer.parseInt((String) fila[0]);
							}
						}
							int rolisvalid = 0;
							// Path id 0 means insert and needs privilege 402 (ADD); any other id
							// is an update and needs 401.
							if (applicationid==0) { //Nuevo Registro 
								ResponseEntity entity;
								try {  
									/** verificar que el rol tiene el privilegio*/
									rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),402);
									if (rolisvalid==0) {
										respuesta.setMsg("No tiene los Privilegios");
										estatus = HttpStatus.FORBIDDEN;
										return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);      
									}
									if (applicationActualizarDto.getName()=="") {
										String mensaje = "";
										boolean bloqueado = false;
										RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
										respuestaDto.setMsg("El campo nombre no puede ser vac\u00edo");
										return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST); 
									}
									// Names are unique: an insert whose name already exists gets
									// 409.
									if (applicationsRepository.existsByName(applicationActualizarDto.getName())) {
										String mensaje = "";
										boolean bloqueado = false;
										RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
										respuestaDto.setMsg("Registro Duplicado");
										return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.CONFLICT); 
									}
									Applications applications = new Applications();
									Applications applications1 = new Applications();
									Facilities facility = new Facilities();
									// The facility reference comes from the request's facilityid
									// and is stored as the application's facility.
									facility = facilitiesRepository.getById(applicationActualizarDto.getFacilityid());
									applications.setStatus(applicationActualizarDto.getStatus());
									applications.setName(applicationActualizarDto.getName());
									applications.setDsc(applicationActualizarDto.getDsc());
									applications.setApptypepar(applicationActualizarDto.getType());
									int cuantoschannels = applicationActualizarDto.getChannels().size();
									if (cuantoschannels>0) {
										// The list's toString form, such as [1, 2], loses its
										// brackets and is stored as "1, 2"; readers split on
										// commas and strip spaces. An empty list stores null,
										// which readers return as one placeholder channel.
										applications.setChannelids(applicationActualizarDto.getChannels().toString().replace("[", "").replace("]", ""));
									}else {
										applications.setChannelids(null);
									}
									applications.setDrptestdate(applicationActualizarDto.getDrptest().getDate()); 
									applications.setDrptestedpar(applicationActualizarDto.getDrptest().getTested());
									applications.setDrptesttypepar(applicationActualizarDto.getDrptest().getType());
									applications.setDrptestresultpar(applicationActualizarDto.getDrptest().getResult());
									applications.setFacilityid(facility);
									// Quantities are stored multiplied by the period filter and
									// divided back on read: 2 with filter 24 is stored as 48. With
									// no matching period the factor is 0, so 0 is stored.
									applications.setRecuperation(applicationActualizarDto.getRecuperation()*filterRecu);
									applications.setRecuperationperiod(applicationActualizarDto.getRecperiod());
									applications.setRegistered(applicationActualizarDto.getRegistered()*filterReg);
									applications.setRegisteredperiod(applicationActualizarDto.getRegperiod());
									
									int cuantosprocesos = applicationActualizarDto.getServiceoffers().size();
									if (cuantosprocesos>0) {
										// Offer ids are stored the same way as channels, and
										// string_to_array in the read queries splits them on
										// commas.
										applications.setServiceoffers(applicationActualizarDto.getServiceoffers().toString().replace("[", "").replace("]", ""));
									}else {
										applications.setServiceoffers(null);
									}
									// An insert sets both timestamps to the same instant; updates
									// change only modifiedat.
									applications.setModifiedat(fecha2);
									applications.setCreatedat(fecha2);
									// save returns the stored entity, whose generated id feeds the
									// audit text, the Location header and the response body.
									applications1 = applicationsRepository.save(applications);					
									try { //si se insertó la aplicación
				  			    		// The audit entry holds the module Aplicaciones, a
				  			    		// description with name and id, the client IP, and a user
				  			    		// reference of the form "usr (email)".
				  			    		if(applications1 != null) {
											module ="Aplicaciones";
							    			Descmodule = "Se insert\u00f3 la Aplicaci\u00f3n: " + applications1.getName() + " con id: " + applications1.getId();	
								    		auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
								    		String singo1 = "(";
								    		String singo2 = ")";
								    		String usryemail = encontreSessionUsuario.get().getUsr(). concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
								    		auditDto.setUserref(usryemail);
								    		auditDto.setModule(module);
								    		auditDto.setDesc(Descmodule);
								    		auditDto.setCreatedat(fechaDate2);	
								    		usersService.registrarAuditSesion(auditDto); //Envia la actividad a Auditoria
											RespuestaValueDto respuestaValueDto = new RespuestaValueDto(applications1.getId());  
											URI location = URI.create("/applications/" + applications1.getId());
											// Answers 201 Created with Location /applications/{id}
											// and the new id in the body.
											return ResponseEntity.created(location).body(respuestaValueDto); 
			  			    			}else {
			  			    				respuesta.setMsg("No se pudo actualizar por alguna raz\u00f3n");
				  	        		    	estatus = HttpStatus.CONFLICT;
				  	        		    	entity = new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);      
									 	}
									}catch (Exception e) {
										// save has already returned by this point, so a failure in
										// the audit step yields 500 after the row was stored.
										respuesta.setMsg("Error interno.  Descripci\u00f3n del error" + e.getMessage());
							  		    estatus = HttpStatus.INTERNAL_SERVER_ERROR;	
							  		    return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);      
				  			    	}
								}catch (Exception e) {
									respuesta.setMsg("Error interno.  Descripci\u00f3n del error" + e.getMessage());
						  		    estatus = HttpStatus.INTERNAL_SERVER_ERROR;	
						  		  return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);   
								}
								finally {
									// Closes the EntityManager on every exit from the insert path,
									// including the returns above.
									if (entityManager != null && entityManager.isOpen()) {
							            entityManager.close();
							        }
								}
								  	// Reached when save returned null; entity then holds the 409
								  	// message.
								  	return entity;    
							} else { //Ya existe y lo que voy a hacer es actualizar
								// The update path requires privilege 401 (UPDATE).
								try { 
									/** verificar que el rol tiene el privilegio*/
									rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),401);
									if (rolisvalid==0) {
										respuesta.setMsg("No tiene los Privilegios");
										estatus = HttpStatus.FORBIDDEN;
										return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);      
									}
									if (applicationActualizarDto.getName()=="") {
										String mensaje = "";
										boolean bloqueado = false;
										RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
										respuestaDto.setMsg("El campo nombre no puede ser vac\u00edo");
										return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST); 
									}
									// An id with no row gets 404.
									Optional<Applications> applications = applicationsRepository.obtenerAplicacion(applicationid);  
									Applications applications1 = new Applications();
									Applications applications2 = new Applications();
									Facilities facility = new Facilities();
									if (applications.isPresent()) {
										// An application may keep its own name. Updating 7 with
										// its current name finds 7 by name and passes, while a
										// name held by another id gets 409.
										if (applicationsRepository.existsByName(applicationActualizarDto.getName())) {
											applications2 = applicationsRepository.getByName(applicationActualizarDto.getName()).get();
											if (applications2.getId().intValue()!=applicationid.intValue()) {
												respuesta.setMsg("Registro Duplicado");
												return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.CONFLICT); 
											}
										}
										// Changes go onto the loaded entity, so createdat keeps
										// its stored value.
										applications1 = applications.get();
										facility = facilitiesRepository.getById(applicationActualizarDto.getFacilityid());
										applications1.setStatus(applicationActualizarDto.getStatus());
										applications1.setName(applicationActualizarDto.getName());
										applications1.setDsc(applicationActualizarDto.getDsc());
										applications1.setApptypepar(applicationActualizarDto.getType());
										int cuantoschannels = applicationActualizarDto.getChannels().size();
										if (cuantoschannels>0) {
											applications1.setChannelids(applicationActualizarDto.getChannels().toString().replace("[", "").replace("]", ""));
											}else {
												applications1.setChannelids(null);
											}
										applications1.setDrptestdate(applicationActualizarDto.getDrptest().getDate()); 
										applications1.setDrptestedpar(applicationActualizarDto.getDrptest().getTested());
										applications1.setDrptesttypepar(applicationActualizarDto.getDrptest().getType());
										applications1.setDrptestresultpar(applicationActualizarDto.getDrptest().getResult());
										applications1.setFacilityid(facility);
										// Same factor rule as the insert: the quantity times the
										// resolved period filter.
										applications1.setRecuperation(applicationActualizarDto.getRecuperation()*filterRecu);
										applications1.setRecuperationperiod(applicationActualizarDto.getRecperiod());
										applications1.setRegistered(applicationActualizarDto.getRegistered()*filterReg);
										applications1.setRegisteredperiod(applicationActualizarDto.getRegperiod());
										int cuantosprocesos = applicationActualizarDto.getServiceoffers().size();
										
										if (cuantosprocesos>0) {
											applications1.setServiceoffers(applicationActualizarDto.getServiceoffers().toString().replace("[", "").replace("]", ""));
										}else {
											applications1.setServiceoffers(null);
										}
										applications1.setModifiedat(fecha2);	
										applications1 = applicationsRepository.save(applications1);
										if(applications1 != null) {
											module ="Aplicaciones";
							    			Descmodule = "Se actualiz\u00f3 la Aplicaci\u00f3n: " + applications1.getName() + " con id: " + applications1.getId();	
								    		auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
									 		String singo1 = "(";
								    		String singo2 = ")";
								    		String usryemail = encontreSessionUsuario.get().getUsr(). concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
							    			auditDto.setUserref(usryemail);
								    		auditDto.setModule(module);
								    		auditDto.setDesc(Descmodule);
								    		auditDto.setCreatedat(fechaDate2);	
								    		usersService.registrarAuditSesion(auditDto); //Envia la actividad a Auditoria
											RespuestaValueDto respuestaValueDto = new RespuestaValueDto(applications1.getId());  
											URI location = URI.create("/applications/" + applications1.getId());
											// Answers 201 with a Location header, like the insert
											// path.
											return ResponseEntity.created(location).body(respuestaValueDto); 
										}
						    		}else {
						    			respuesta.setMsg("Registro no encontrado");
						    			return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND); 
						    		}
								}catch (Exception e) {
									// Any failure in the update path is answered with 500 and the
									// exception text.
									respuesta.setMsg("Error interno del servidor " + e.getMessage());
						  		    estatus = HttpStatus.INTERNAL_SERVER_ERROR;	
						  		    return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
								}
							}
					}
			}else {
			  	// A request without an Authorization header gets 400.
			  	respuesta.setMsg("Llamada al servicio malformado");
			  	estatus = HttpStatus.BAD_REQUEST;	
			  	return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);   
			}
		// Reached when the session id matches no user, and answered with 401.
		respuesta.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
		return new ResponseEntity<RespuestaMsgDto>(respuesta,  HttpStatus.UNAUTHORIZED);	
	}
		
		/**
		 * Deletes an application by id. It uses the same prelude and session gate, and requires
		 * privilege 403 (DELETE). An id with no row gets 404. Otherwise the row is deleted, an
		 * audit entry records its name and id, and the response is 201 with Location
		 * /applications/{id} and the id in the body.
		 */
		@DeleteMapping("/applications/{applicationid}")
		public ResponseEntity<?> borrarApplications(HttpServletRequest request,@PathVariable(name="applicationid") final Integer applicationid) throws ParseException { 
			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
			HttpStatus estatus = HttpStatus.FORBIDDEN;
			long cuantosregistro = 0;
			String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata = formatter.format(fecha);
			AuditRequestDto auditDto = new AuditRequestDto();
			String module ="";
			String Descmodule = "";
			String fechaComoCadena = ""; 
			Date fecha3 = new Date();
			SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata2 = formatter.format(fecha3);
			Date fechaDate2 = formatter.parse(dataFormattata2); 
			// SESSION_DURATION is parsed and a time that many minutes ahead is printed; the
			// session check below replaces that value.
			Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			String SessionDuration = deSessDuration.get().getValue();
			int duracionSession = Integer.parseInt(SessionDuration);
			Date fecha2 = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(fecha2);
			calendar.add(Calendar.MINUTE, duracionSession);
			Date fechaSalida = calendar.getTime();
			Date ValidThrufechaSalida  = fechaSalida;
			SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			fechaComoCadena = salida.format(ValidThrufechaSalida);
			System.out.println(fechaComoCadena);
				if(sessionid != null) {
					sessionid = sessionid.substring(7);
					Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
					if (encontreSessionUsuario.isPresent()) {
						Date FechaReg  = encontreSessionUsuario.get().getValidthru();
						fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
						if(fechaComoCadena =="") {
							String mensaje = "";
							boolean bloqueado = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
							respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
							return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED); 
						}
							int rolisvalid = 0;
							ResponseEntity entity;
								try {  
									/** verificar que el rol tiene el privilegio*/
									rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),403);
									if (rolisvalid==0) {
										respuesta.setMsg("No tiene los Privilegios");
										estatus = HttpStatus.FORBIDDEN;
										return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);      
									}
									// The row is loaded before deletion so its name can still go
									// into the audit description.
									Optional<Applications> applications = applicationsRepository.obtenerAplicacion(applicationid);  
									Applications applications1 = new Applications();
									Applications applications2 = new Applications();
									if (applications.isPresent()) {
										applications1 = applications.get();
										try{
											// If deleteById or the audit step throws, the request
											// is answered with 409 "No se pudo borrar".
											applicationsRepository.deleteById(applicationid);
											module ="Aplicaciones";
							    			Descmodule = "Se borr\u00f3 la Aplicaci\u00f3n: " + applications1.getName() + " con id: " + applicationid;	
								    		auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
								    		String singo1 = "(";
								    		String singo2 = ")";
								    		String usryemail = encontreSessionUsuario.get().getUsr(). concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
								    		auditDto.setUserref(usryemail);
								    		auditDto.setModule(module);
								    		auditDto.setDesc(Descmodule);
								    		auditDto.setCreatedat(fechaDate2);	
								    		usersService.registrarAuditSesion(auditDto); //Envia la actividad a Auditoria
								    		RespuestaValueDto respuestaValueDto = new RespuestaValueDto(applicationid);  
											URI location = URI.create("/applications/" + applicationid);
											return ResponseEntity.created(location).body(respuestaValueDto); 
										}catch (Exception e) {
											respuesta.setMsg("No se pudo borrar por alguna raz\u00f3n");
											estatus = HttpStatus.CONFLICT;
											// This 409 response is returned at the end of the
											// method, after both finally blocks have run.
											entity = new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);      
										}
										finally {
											if (entityManager != null && entityManager.isOpen()) {
									            entityManager.close();
									        }
										}
										} else {
										respuesta.setMsg("Registro no encontrado");
										return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND); 
						    		}
								}catch (Exception e) {
									// Failures outside the delete step, such as the privilege
									// lookup, are answered with 500 and the exception text.
									respuesta.setMsg("Error interno. Descripci\u00f3n del error " +  e.getMessage());
						  		    estatus = HttpStatus.INTERNAL_SERVER_ERROR;	
						  		  return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);   
								}
								finally {
									if (entityManager != null && entityManager.isOpen()) {
							            entityManager.close();
							        }
								}
								  	// Reached only when the inner catch stored the 409 response.
								  	return entity;    
					}
			}else {
			  	respuesta.setMsg("Llamada al servicio malformado");
			  	estatus = HttpStatus.BAD_REQUEST;	
			  	return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);   
			}
			// A session id that matches no user gets 401.
			respuesta.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
			return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.UNAUTHORIZED);
		}
}
