/*
 * Exposes REST endpoints for coverage-process records. One POST first inserts the coverage rows
 * still missing for the caller's units, then returns them as a filtered, ordered and paged list.
 * Four endpoints list, read, create or update, and delete the dated history entries of a single
 * coverage record. Every handler starts the same way: it reads SESSION_DURATION, strips the
 * Authorization header, finds the user by session id, confirms the session through SecurityService
 * and checks role privileges with AuditRepository.getCantbyRolAndPrivi. Handlers that take a
 * coverage id also call coberturaPerteneceAUsuario, and writes are logged through
 * UsersService.registrarAuditSesion.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.CoverageDto;
import com.normezo.SBIABackend.dto.CoverageEvalProcessHistoryDto;
import com.normezo.SBIABackend.dto.CoverageEvalProcessRecordsDto;
import com.normezo.SBIABackend.dto.CoverageEvaluationDto;
import com.normezo.SBIABackend.dto.CoverageHistoryActualizarDto;
import com.normezo.SBIABackend.dto.CoverageRecordDet;
import com.normezo.SBIABackend.dto.EntryCoverageProcessesDto;
import com.normezo.SBIABackend.dto.EntryCoverageProcessesDto2;
import com.normezo.SBIABackend.dto.EvalProcessRequestDto;
import com.normezo.SBIABackend.dto.LevelDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.OperationlineDtoStatus2;
import com.normezo.SBIABackend.dto.OperationlineUniProcessesDto;
import com.normezo.SBIABackend.dto.ProcessResponDto;
import com.normezo.SBIABackend.dto.StateDetailDto;
import com.normezo.SBIABackend.dto.StateDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.StatusEvalUnitsResponseDto;
import com.normezo.SBIABackend.dto.StrategiesDetDto;
import com.normezo.SBIABackend.dto.TotalPosiResUnitsDto;
import com.normezo.SBIABackend.dto.UnitsResponseDto;
import com.normezo.SBIABackend.dto.UnitsUsersDto2;
import com.normezo.SBIABackend.dto.UnitsUsersDto3;
import com.normezo.SBIABackend.dto.responseDto.CoverageProcessUnitResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvalUnitsResponseDto;
import com.normezo.SBIABackend.entity.Coverageprocesses;
import com.normezo.SBIABackend.entity.Coverageprocesseshistory;
import com.normezo.SBIABackend.entity.Strategiesdet;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.CoverageprocessesRepository;
import com.normezo.SBIABackend.repository.CoverageprocesseshistoryRepository;
import com.normezo.SBIABackend.repository.EvalprocappsRepository;
import com.normezo.SBIABackend.repository.EvalprosuppliersRepository;
import com.normezo.SBIABackend.repository.StrategiesdetRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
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
import javax.transaction.Transactional;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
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
 * Spring REST controller that accepts cross-origin calls from any origin. All handlers share the
 * injected repositories and the single EntityManager below, and none of them keeps state between
 * requests.
 */
@RestController
@CrossOrigin(origins = { "*" })
public class CoverageprocessesController {
	// Supplies the SESSION_DURATION parameter that each handler reads before it checks the
	// session.
	@Autowired
	private ParamsRepository paramsRepository;
	
	// Maps the session id taken from the Authorization header to a user row through
	// getBySessionid.
	@Autowired
	private UsersRepository usersRepository;

	// Its getCantbyRolAndPrivi returns how many times a role holds a privilege number, and zero
	// means the role lacks it. The handlers read it both as a gate and to build the privilege
	// flags in the list response.
	@Autowired
	private AuditRepository auditRepository;

	@Autowired
	private EvalprosuppliersRepository evalprosuppliersRepository;

	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;

	// Supplies the search-text character check and the audit writer that the create, update and
	// delete paths call.
	@Autowired
	UsersService usersService;
	
	@Autowired
	ParamsService paramsService;
	
	// consultarSessionActiva decides whether the caller's session is still valid and gives back
	// the expiry string that is sent to the client.
	@Autowired
	SecurityService securityService;
	
	// Receives the request's content value in the list endpoint whenever that value is non-empty.
	@Autowired
	MenuService menuService;

	@Autowired
	CampaignsRepository campaignsRepository;

	@Autowired
	ApplicationsRepository applicationsRepository;

	@Autowired
	EvalprocappsRepository evalprocappsRepository;
	
	// Used to load the strategy detail behind a coverage record, so that writes on an inactive
	// strategy can be refused.
	@Autowired
	StrategiesdetRepository strategiesdetRepository;

	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	@Value("${var.ambiente}")
	private String urlAmbiente;
	
	// Runs every native SQL query in this controller. Each handler's finally block closes it if it
	// is still open.
	@PersistenceContext
	private EntityManager entityManager;
	
	// Repository for the dated history entries attached to one coverage record. Its custom lookups
	// take the coverage id together with either a history id or a date.
	@Autowired
	CoverageprocesseshistoryRepository coverageprocesseshistoryRepository;
	
	// Repository for coverage records. Handlers use it to tell a missing record (404) from one the
	// caller does not own (403).
	@Autowired
	CoverageprocessesRepository coverageprocessesRepository;
		
    Logger logger = LoggerFactory.getLogger(CoverageprocessesController.class);

	// Reports whether the caller can reach a coverage record by following its strategy unit to
	// that unit's userunits links. For example, if coverage 7 points at a strategy unit for unit 3
	// and userunits holds the pair (user 12, unit 3), the count is 1 and user 12 gets true. An id
	// that does not exist also counts 0 and returns false, so callers test existence first
	// whenever they need to answer 404.
	private boolean coberturaPerteneceAUsuario(Integer coverageprocessid, Integer idUsuario) {
		Query queryUnidades = entityManager.createNativeQuery(" SELECT COUNT(1) FROM main.coverageprocesses c "
				+ " JOIN main.strategiesdetunits stu ON c.strategiesdetunitid=stu.id "
				+ " JOIN main.userunits uu ON uu.unitid=stu.unitid "
				+ " WHERE c.id=:coverageprocessid AND uu.userid=:userid ");
		// The ids are bound as named parameters, not concatenated into the SQL text.
		queryUnidades.setParameter("coverageprocessid", coverageprocessid);
		queryUnidades.setParameter("userid", idUsuario);
		// COUNT comes back from the driver as some Number subtype, so it is read through Number
		// rather than cast to a fixed type.
		return ((Number) queryUnidades.getSingleResult()).intValue() > 0;
	}
	
	// Returns a page of coverage rows for the caller's units together with the total count, the
	// session expiry and four privilege flags. Before querying, it runs two INSERTs that create
	// the missing coverage rows. All three statements run in the one transaction opened by
	// @Transactional, so the freshly inserted rows already show up in the listing.
	@Transactional
	@PostMapping(value = "/coverageprocesses")
	public ResponseEntity<EvalUnitsResponseDto> coverProcessUnit(HttpServletRequest request,
			@RequestBody EvalProcessRequestDto evalProcessRequestDto) throws ParseException {
		// Shared error body for the early returns. Its message and the status are overwritten on
		// each failure path.
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		// Total number of matching rows before paging; it becomes numofrecords in the response.
		long cuantosregistro = 0;
		
		String sessionid;
		sessionid= request.getHeader("Authorization");
		Date fecha = new Date(); 
		 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String dataFormattata = formatter.format(fecha); 
		
		String searchIn = "";
		int statusIn = 0;
		int campaingIn = 0;
		String searchModule = "";
		String searchUsr = "";
		String contentIn="";
		int orderIn =0;
		int offsetIn = 0;
		int numofrecordsIn=0;
		int rolisvalid = 0;
		
		
		// Optional.get throws NoSuchElementException when the parameter row is missing, and
		// parseInt throws NumberFormatException on non-numeric text. Both happen outside any try,
		// so no JSON error body is built for them.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		 String SessionDuration = deSessDuration.get().getValue();
		 int duracionSession = Integer.parseInt(SessionDuration); 
				 
		 // Adds the session length in minutes to the current time. A value of 30 at 10:15 gives
		 // the string for 10:45. The result is replaced by consultarSessionActiva's return value
		 // once a user is found.
		 Date fecha2 = new Date();
			Calendar calendar = Calendar.getInstance();           
			calendar.setTime(fecha2);            
			calendar.add(Calendar.MINUTE, duracionSession);      
			Date ValidThrufechaSalida = calendar.getTime(); 
			SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String fechaComoCadena = salida.format(ValidThrufechaSalida);
		 System.out.println(fechaComoCadena);
		
		 Long statusResponsables = 0L ;
		 Long cantdatosprocesousuario = 0L;
		 
		 // A request with no Authorization header gets a 400 before any database lookup.
		 if (sessionid==null) {
				respuesta.setMsg("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST; 	
				return  new ResponseEntity(respuesta,estatus);   	
			}
			// Drops the first seven characters, the length of a "Bearer " prefix. A header shorter
			// than that makes substring throw StringIndexOutOfBoundsException.
			sessionid = sessionid.substring(7);
	        
			// An unknown session id falls through to the final else branch and gets a 400, whereas
			// an expired one gets the 401 below.
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
						
			//Verificar si llaves existen
			if(encontreSessionUsuario.isPresent()){
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				// The string returned here replaces the locally computed expiry and goes back to
				// the client as sessionvalidthru.
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
					if (fechaComoCadena=="") {
						String var2 = "";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
						respuestaDto2.setMsg("Sesión expirada o inválida");
						return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
					}
				// Privilege 340, the same number reported below as the view flag, gates the whole
				// listing. Without it the caller gets a 403.
				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),340);
				if (rolisvalid == 0) {
					respuesta.setMsg("No tiene los Privilegios");
					estatus = HttpStatus.FORBIDDEN; 	
					return  new ResponseEntity(respuesta,estatus);  
				}
				//Verificar si se tiene privilegio para acceder al servicio 
				
				
				//Validar que no vengan codigos maliciosos en los filtros
				searchIn = evalProcessRequestDto.getFilters().getSearch();
				// The search text passes through the regex check before the null test further
				// down, and the result "NOOK" rejects it with a 400.
				String Salida =  usersService.verificarCaracteresValidosConRegex(searchIn);
				
				if (Salida=="NOOK") {
					String var="";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
					return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				}
				// Allowed status values are 0, 1 and 2; the switch below rejects any other value
				// with a 400.
				statusIn = evalProcessRequestDto.getFilters().getStatus(); //Filtrar por estatus de evaluacion
				campaingIn = evalProcessRequestDto.getFilters().getCampaignid(); 			
				orderIn = evalProcessRequestDto.getOrder(); 
				
				// Offset and page size are passed straight to setFirstResult and setMaxResults
				// once the total has been counted.
				offsetIn = evalProcessRequestDto.getOffset();
				numofrecordsIn = evalProcessRequestDto.getNumofrecords();
				contentIn = evalProcessRequestDto.getContent();
				// menuService is called only when content is neither null nor the empty literal.
				if (!(contentIn == (null) || contentIn == (""))) {
					menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
				}
				
				try {
					
					// The user id is an Integer, and it is concatenated into both INSERT
					// statements and the SELECT to limit them to this user's units.
					Integer idUsuario2= encontreSessionUsuario.get().getId();		
					cuantosregistro = 0;
					//Insertar las unidades de las estrategias del usuario que aun no tienen registro de cobertura
					String SentenciaInsertUnits =" INSERT  INTO   main.coverageprocesses (strategiesdetunitid, strategiesdetprocessid,createdat,modifiedat) "
							+" select su.id strategiesdetunitid,null strategiesdetprocessid,current_timestamp, current_timestamp from main.strategiesdetunits su "
							+" INNER JOIN main.units u ON su.unitid = u.id and u.status=1 "
							+"    	INNER JOIN   main.strategiesdet ed ON  su.strategydetid=ed.id AND ed.status=1 "
							+"     	INNER JOIN    main.strategies e ON  ed.strategyid=e.id "
							+"     	where  cast(CONCAT(su.strategydetid,su.unitid) as integer) not in ( "
							+"     				select cast(CONCAT(sp.strategyid,su1.unitid) as integer) from main.strategiesdetprocesses sp "
							+"    			inner join main.strategiesdetunits su1 ON su1.strategydetid = sp.strategyid "
							+" inner join main.unitprocesses up on sp.unitprocessid = up.id "
							+" 				and su1.unitid = up.unitid ) "
							+"     	and su.unitid IN "
							+"        	(SELECT     UU.unitid "
							+"     		FROM        main.userunits UU "
							+" 	   	WHERE        UU.userid=   ".concat(idUsuario2.toString()).concat(" ) ")					
							+" 	AND    e.strategytypepar = 1 "
							+" 	AND    e.strategydependencypar IN (1, 2, 3, 4, 5) "
							+" and su.id not in (select strategiesdetunitid from main.coverageprocesses) "
							;
					System.out.println(SentenciaInsertUnits);
					// First INSERT: it adds one process-less row for each strategy unit where the
					// unit is active, the strategy detail is active, the strategy has type 1 and
					// dependency 1 to 5, and the unit belongs to the user. It skips strategy units
					// that already have a coverage row, and those whose key matches a strategy
					// process on a unit process of the same unit. The key is the digits of
					// strategydetid followed by unitid read as an integer, so detail 12 with unit
					// 3 gives 123.
					Query query2 = 
							entityManager.createNativeQuery(SentenciaInsertUnits);
					// The count of inserted rows is discarded; only the side effect matters before
					// the SELECT runs.
					query2.executeUpdate();			
					//Insertar los procesos actualmente definidos a unidades que no los tienen aun		
					String SentenciaInsertProcesses =" INSERT  INTO   main.coverageprocesses (strategiesdetunitid, strategiesdetprocessid,createdat,modifiedat) "
							+" select  su.id,sp.id strategiesdetprocessid,current_timestamp, current_timestamp from main.strategiesdetprocesses sp "
							+"	  INNER JOIN main.unitprocesses up  ON sp.unitprocessid = up.id and up.deleted is null "
							+"	  INNER JOIN main.units u ON up.unitid = u.id and u.status=1 "
							+"	  INNER JOIN  main.strategiesdet ed ON  sp.strategyid=ed.id AND ed.status=1 "
							+" INNER JOIN main.strategiesdetunits su on su.unitid = up.unitid and su.strategydetid =ed.id "
							+" INNER JOIN  main.strategies e ON  ed.strategyid=e.id  "
							+"	where  up.unitid IN    " 
							+"	(SELECT     UU.unitid   "
							+"	FROM        main.userunits UU ". concat("   WHERE        UU.userid=   ".concat(idUsuario2.toString()).concat(" ) "))					
							+"	AND    e.strategytypepar = 1  "
							+"	AND    e.strategydependencypar IN (1, 2, 3, 4, 5) " 
							+" AND sp.id not in (select strategiesdetprocessid from main.coverageprocesses where strategiesdetprocessid is not null)"
							;							
					System.out.println(SentenciaInsertProcesses);
					Query query3 = 
							entityManager.createNativeQuery(SentenciaInsertProcesses);
					// Second INSERT: it adds one row per strategy process whose unit process is
					// not deleted and whose unit and strategy detail are active. The row is paired
					// with the strategy unit of the same unit and detail, and only strategy
					// processes not yet referenced by any coverage row are taken. Strategy units
					// that carry processes therefore receive per-process rows here and were
					// excluded from the process-less rows above.
					query3.executeUpdate();
					String QueryTotal = "";
					// Lowercasing here matches the lower() applied to each compared column, so the
					// LIKE ignores case.
					String LowerSearch = searchIn == null ? "" : searchIn.toLowerCase();
					
					// The inner tot query counts each coverage record's history rows (eval) and
					// how many of them have status 1 (totalestatus). estatus is true only when the
					// two counts are equal. Three rows all at status 1 give true with eval 3,
					// while three rows with two at status 1 give false. The right join keeps
					// records with no history; their null counts make the CASE yield FALSE, and
					// eval is coalesced to 0.
					String SentenciaBase = " SELECT   " 
							+ "\t\t\t\t     e.id AS idstrategiesdetunits,   " 
							+ "\t\t\t\t     ep.id AS idstrategiesdetprocesses,   " 
							+ "\t\t\t\t     e.strategydetid,   " 
							+ "\t\t\t\t     uu.unitid,   " 
							+ "\t\t\t\t     u.name AS nameunidad,   " 
							+ "\t\t\t\t     p.name AS proceso,   " 
							+ "\t\t\t\t     p.id AS idproceso,   " 
							+ "\t\t\t\t     ed.name AS namestra,   " 
							+ "\t\t\t\t     cov.estatus,   " 
							+ "\t\t\t\t     CAST(coalesce(cov.eval,0) AS integer) AS eval,   " 
							+ "\t\t\t\t     cov.id AS idcover,   " 
							+ "\t\t\t\t     ed.id AS idstra,   " 
							+ "\t\t\t\t     ed.status AS estatusestr,   " 
							+ "\t\t\t\t     coalesce(u.status,1) AS statusunit,   " 
							+ "\t\t\t\t     coalesce(p.status,1) AS statusprocess,   " 
							+ "\t\t\t\t     CAST(UP.deleted AS text)   "
							+ "\t\t\t\t FROM   " 
							+ "\t\t\t\t     (   " 
							+ "\t\t\t\t         SELECT   " 
							+ "\t\t\t\t             CASE WHEN tot.eval = tot.totalestatus THEN TRUE ELSE FALSE END AS estatus,   " 
							+ "\t\t\t\t             tot.eval,   " 
							+ "\t\t\t\t             tot.coverageprocessid,   " 
							+ "\t\t\t\t             cover.strategiesdetprocessid,   " 
							+ "\t\t\t\t             cover.strategiesdetunitid,   " 
							+ "\t\t\t\t             cover.id   " 
							+ "\t\t\t\t         FROM (   " 
							+ "\t\t\t\t             SELECT   " 
							+ "\t\t\t\t                 COUNT(1) AS eval,   " 
							+ "\t\t\t\t                 (SELECT COUNT(ch2.status)   " 
							+ "\t\t\t\t                  FROM main.coverageprocesseshistory ch2   " 
							+ "\t\t\t\t                  WHERE ch2.status = 1 AND ch2.coverageprocessid = ch.coverageprocessid) AS totalestatus,   " 
							+ "\t\t\t\t                 ch.coverageprocessid   " 
							+ "\t\t\t\t             FROM main.coverageprocesseshistory ch   " 
							+ "\t\t\t\t             GROUP BY ch.coverageprocessid   " 
							+ "\t\t\t\t         ) AS tot   " 
							+ "\t\t\t\t         RIGHT JOIN (    " 
							+ "\t\t\t\t             SELECT   " 
							+ "\t\t\t\t                 cp.strategiesdetprocessid,   " 
							+ "\t\t\t\t                 cp.strategiesdetunitid,   " 
							+ "\t\t\t\t                 cp.id   " 
							+ "\t\t\t\t             FROM main.coverageprocesses cp   " 
							+ "\t\t\t\t             LEFT JOIN main.coverageprocesseshistory ch ON ch.coverageprocessid = cp.id   " 
							+ "\t\t\t\t             GROUP BY cp.strategiesdetprocessid, cp.strategiesdetunitid, cp.id   "
							+ "\t\t\t\t         ) AS cover ON tot.coverageprocessid = cover.id   "
							+ "\t\t\t\t     ) AS cov   "
							+ "\t\t\t\t LEFT JOIN main.strategiesdetunits e ON cov.strategiesdetunitid = e.id   " 
							+ "\t\t\t\t LEFT JOIN main.strategiesdetprocesses ep ON cov.strategiesdetprocessid = ep.id   " 
							+ "\t\t\t\t LEFT JOIN main.strategiesdet ed ON ed.id = e.strategydetid   " 
							+ "\t\t\t\t LEFT JOIN main.userunits uu ON e.unitid = uu.unitid   " 
							+ "\t\t\t\t LEFT JOIN main.unitprocesses UP ON e.unitid = UP.unitid AND  ep.unitprocessid = UP.id "
							+ "\t             LEFT JOIN main.processes p ON p.id = UP.processid AND ep.unitprocessid = UP.id  " 
							+ "\t\t\t\t LEFT JOIN main.units u ON u.id = uu.unitid WHERE uu.userid =  ".concat(idUsuario2.toString());
							
					//Validamos si el buscador viene nulo
					if (searchIn == null) {
						// By this point both INSERTs have already executed in the current
						// transaction.
						respuesta.setMsg("Llamada al servicio malformado"); 	
						estatus = HttpStatus.BAD_REQUEST; 		
						return new ResponseEntity(respuesta,estatus); 	
					}else {
				        switch (searchIn) {
				            case "":
				                // An empty search adds an always-true condition, so the query
				                // keeps no :search placeholder.
				                QueryTotal = SentenciaBase + " AND 1=1 ";
				                break;		             
				            default:
				                // Any other text must appear inside the unit, process or strategy
				                // name. The term "Ven" is bound below as "%ven%".
				                QueryTotal = SentenciaBase + " AND ( lower(u.name) LIKE :search " 
				                		.concat(" OR lower(p.name) LIKE :search ")
				                		.concat(" OR lower(ed.name) LIKE :search ")
				                		.concat(" ) ");
				                break;
				        }
					}
					// Paso 2 Validar el status de evaluacion
					switch (statusIn) {
			        // Status 0 keeps every row, 1 keeps records whose history entries all have
			        // status 1, and 2 keeps the rest. Records with no history have estatus false,
			        // so they appear under 2.
			        case 0:
	                    QueryTotal += " AND 1=1 ";
			            break;
			        case 1:
		                QueryTotal += " AND estatus =  true";
			            break;
			        case 2:
		                QueryTotal += " AND estatus =  false ";
			            break;
			        default:
			            respuesta.setMsg("Llamada al servicio malformado"); 	
						estatus = HttpStatus.BAD_REQUEST; 		
						return new ResponseEntity(respuesta,estatus); 	
					}
					
					// Paso 3 Validar filtro order
					switch (orderIn) {
			        // The absolute value picks the column (1 unit name, 2 process name, 3 strategy
			        // name) and a negative sign means descending. Zero and any other value give a
			        // 400, so callers must send an order code.
			        case -3:
			            QueryTotal = QueryTotal + " ORDER BY ed.name DESC ";
			            break;
			        case -2:
			            QueryTotal = QueryTotal + " ORDER BY p.name DESC ";
			            break;
			        case -1:
			            QueryTotal = QueryTotal + " ORDER BY u.name DESC  ";
			            break;		            
			        case 1:
			            QueryTotal = QueryTotal + " ORDER BY u.name ASC ";
			            break;
			        case 2:
			            QueryTotal = QueryTotal + " ORDER BY p.name ASC ";
			            break;
			        case 3:
			            QueryTotal = QueryTotal + " ORDER BY ed.name ASC";
			            break;
			        default:
			            respuesta.setMsg("Llamada al servicio mal formado"); 	
						estatus = HttpStatus.BAD_REQUEST; 		
						return new ResponseEntity(respuesta,estatus);       	
					}
					
					Query query = 
							entityManager.createNativeQuery(QueryTotal);
					// The parameter is bound only when the default branch added the :search
					// placeholder; binding it for an empty search would name a parameter the query
					// does not have.
					if (!"".equals(searchIn)) {
						query.setParameter("search", "%" + LowerSearch + "%");
					}

					// Counts the full filtered result before paging is applied, which is why the
					// query is executed twice.
					cuantosregistro = query.getResultList().size();
					// With an offset of 20 and 10 records, the second execution returns rows 21 to
					// 30 of the filtered total.
					query.setFirstResult(offsetIn);
					query.setMaxResults(numofrecordsIn);
					List<Object[]> resultados = query.getResultList();
					// The record and its nested DTOs are created once here, and the loop replaces
					// them after each row. Each list element therefore owns its own objects.
					CoverageRecordDet coverageRecordDto = new CoverageRecordDet();
					CoverageProcessUnitResponseDto coverageProcessUnitResponseDto = new CoverageProcessUnitResponseDto();
					CoverageEvaluationDto coverageEvaluationDto = new CoverageEvaluationDto();
					List<CoverageRecordDet> listRecord = new ArrayList<CoverageRecordDet>();
					UnitsResponseDto unitsResponseDto = new UnitsResponseDto();
			    	TotalPosiResUnitsDto totalPosiResUnitsDto = new TotalPosiResUnitsDto();
			    	OperationlineDto operationDto = new OperationlineDto();
			    	OperationlineDto operationDtoPro = new OperationlineDto();
			    	OperationlineDto operationDtoStr = new OperationlineDto();
			    	OperationlineDtoStatus2 operationDtoStr2 = new OperationlineDtoStatus2();
			    	OperationlineUniProcessesDto operationDtoUni = new OperationlineUniProcessesDto();
			    	OperationlineUniProcessesDto operationDtoProcesses = new OperationlineUniProcessesDto();
			    	ProcessResponDto processResponDto = new ProcessResponDto();
			    	StatusEvalUnitsResponseDto statusResponseDto = new StatusEvalUnitsResponseDto();
			    	PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
			    	TotalPosiResUnitsDto privilestatusResponseDto = new TotalPosiResUnitsDto();
					Integer idprope = 0;
					Integer idevin = 0;
					Integer idProc =0;

					if (cuantosregistro > 0) {
						// Column positions used below: 3 unit id, 4 unit name, 5 process name, 6
						// process id, 7 strategy name, 8 estatus, 9 eval, 10 coverage id, 11
						// strategy id, 12 strategy status, 13 unit status, 14 process status, 15
						// deleted timestamp as text.
						for (Object fila[] : resultados) {

							coverageRecordDto.setId((Integer) fila[10]);
							
							// A non-null deleted value means the unit process has been deleted.
							// The same flag is set on both the unit and the process of the row.
							String deleteValue = (String)fila[15];
							boolean Deleteboolean;
							if (deleteValue != null) {
								Deleteboolean = true;
							} else {
								Deleteboolean = false;
					        }
							
							//Unidades
							operationDtoUni.setId((int) fila[3]);
							// Unit status is coalesced to 1 in the SQL, so the Integer cast never
							// receives null through that column.
							operationDtoUni.setName((String) fila[4]);
							operationDtoUni.setStatus((Integer) fila[13]);
							operationDtoUni.setDeleted(Deleteboolean);
													
							coverageRecordDto.setUnit(operationDtoUni);
							
							//Procesos
							try {
														
								// Process-less coverage rows have a null process id. Unboxing it
								// to int throws NullPointerException, and the catch fills in a
								// placeholder process with id 0, an empty name, status 0 and
								// deleted false.
								operationDtoProcesses.setId((int) fila[6]);
								operationDtoProcesses.setName((String) fila[5]);
								operationDtoProcesses.setStatus((Integer) fila[14]);
								operationDtoProcesses.setDeleted(Deleteboolean);
								
							}catch(Exception e) {
								Deleteboolean = false;
								operationDtoProcesses.setId(0);
								operationDtoProcesses.setName("");
								operationDtoProcesses.setStatus(0);
								operationDtoProcesses.setDeleted(Deleteboolean);
							}
								
							coverageRecordDto.setProcess(operationDtoProcesses);
							
													
							//Estrategias
							operationDtoStr2.setId((int) fila[11]);
							// The strategy is read from the detail joined through the strategy
							// unit, which process-less rows also have.
							operationDtoStr2.setName((String) fila[7]);
							operationDtoStr2.setStatus((Integer) fila[12]);
							
							coverageRecordDto.setStrategydet(operationDtoStr2);
							
							//Evaluacion
							
							coverageEvaluationDto.setCnt((int)fila[9]);
							// A record with no history is reported with cnt 0 and completed false.
							coverageEvaluationDto.setCompleted((Boolean)fila[8]);
							
							coverageRecordDto.setEvaluations(coverageEvaluationDto);
							
							
							//se agrega el objeto al arreglo
							listRecord.add(coverageRecordDto);							
							
							//Resetear los valores de todos los objetos								
							
							unitsResponseDto = new UnitsResponseDto();
							// Fresh instances keep the next row from overwriting objects already
							// stored in listRecord.
							processResponDto = new ProcessResponDto();
							statusResponseDto = new StatusEvalUnitsResponseDto();
							coverageRecordDto = new CoverageRecordDet();
							coverageEvaluationDto = new CoverageEvaluationDto();
							operationDto = new OperationlineDto();
					    	operationDtoPro = new OperationlineDto();
					    	operationDtoStr = new OperationlineDto();
					    	operationDtoStr2 = new OperationlineDtoStatus2();
					    	operationDtoUni = new OperationlineUniProcessesDto();
					    	operationDtoProcesses = new OperationlineUniProcessesDto();
					    	
						}
						// The four flags come from privileges 341 (update), 340 (view), 342 (add)
						// and 343 (delete). Each flag is true only when the count for the role is
						// greater than zero.
						rolisvalid = 0;
						detallePrivilege = new PrivilegesAllDto();
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),341);
						if (rolisvalid > 0) {
							//En caso de tener privilegio update=1, agregar privilegio
							detallePrivilege.setUpdate(true);
						}else {
							detallePrivilege.setUpdate(false);
						}
						rolisvalid = 0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),340);
						if (rolisvalid > 0) {
							//En caso de tener privilegio view=1, agregar privilegio
							detallePrivilege.setView(true);
						}else {
							detallePrivilege.setView(false);
						}
						rolisvalid = 0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),342);
						if (rolisvalid > 0) {
							//En caso de tener privilegio insert=1, agregar privilegio
							detallePrivilege.setAdd(true);
						}else {
							detallePrivilege.setAdd(false);
						}
						rolisvalid = 0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),343);
						if (rolisvalid > 0) {
							//En caso de tener privilegio delete=1, agregar privilegio
							detallePrivilege.setDelete(true);
						}else {
							detallePrivilege.setDelete(false);
						}
						// numofrecords is the pre-paging total, so clients can compute the page
						// count from it.
						coverageProcessUnitResponseDto.setNumofrecords(cuantosregistro);
						coverageProcessUnitResponseDto.setRecords(listRecord);
						coverageProcessUnitResponseDto.setSessionvalidthru(fechaComoCadena);
						coverageProcessUnitResponseDto.setPrivileges(detallePrivilege);

					}else {
						// With no rows, the response still carries the empty list, a count of 0,
						// the session expiry and the same privilege flags.
						rolisvalid = 0;
						detallePrivilege = new PrivilegesAllDto();
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),341);
						if (rolisvalid > 0) {
							//En caso de tener privilegio update=1, agregar privilegio
							detallePrivilege.setUpdate(true);
						}else {
							detallePrivilege.setUpdate(false);
						}
						rolisvalid = 0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),340);
						if (rolisvalid > 0) {
							//En caso de tener privilegio view=1, agregar privilegio
							detallePrivilege.setView(true);
						}else {
							detallePrivilege.setView(false);
						}
						rolisvalid = 0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),342);
						if (rolisvalid > 0) {
							//En caso de tener privilegio insert=1, agregar privilegio
							detallePrivilege.setAdd(true);
						}else {
							detallePrivilege.setAdd(false);
						}
						rolisvalid = 0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),343);
						if (rolisvalid > 0) {
							//En caso de tener privilegio delete=1, agregar privilegio
							detallePrivilege.setDelete(true);
						}else {
							detallePrivilege.setDelete(false);
						}
						
						coverageProcessUnitResponseDto.setNumofrecords(cuantosregistro);
						coverageProcessUnitResponseDto.setRecords(listRecord);
						coverageProcessUnitResponseDto.setSessionvalidthru(fechaComoCadena);
						coverageProcessUnitResponseDto.setPrivileges(detallePrivilege);
					}

					// A successful return ends the method normally, so the transaction commits the
					// inserted coverage rows.
					return new ResponseEntity(coverageProcessUnitResponseDto, HttpStatus.OK);
					
				} catch (Exception e) {
	    			// The exception message is appended to the error text, and the method then
	    			// falls through to the return after the finally block.
	    			respuesta.setMsg("Error interno del servidor " + e.getMessage()); 	
	    			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	    		
		    		}finally { 
		    		// Verificar si el EntityManager está abierto y cerrarlo
		    		    if (entityManager != null && entityManager.isOpen()) {
		    		        // Runs on every exit from the try block, including the successful
		    		        // return above.
		    		        entityManager.close();
		    		    }
		    		}


	    		
	    		// Reached only after the catch block has set the 500 message and status.
	    		return new ResponseEntity(respuesta, estatus); 	
    		
		    }else {
		    	// An unknown session id gets a 400, unlike the 401 returned for an expired
		    	// session.
		    	respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta, estatus); 
		    }
	}
	// Returns the history entries of one coverage record, newest first. It also returns one unit,
	// process and strategy header that describes the record.
	@GetMapping(value = "/coverageprocesses/{coverageprocessid}/history")
	public ResponseEntity<?> coverEvaluacionProcessUnit(HttpServletRequest request,
			@PathVariable("coverageprocessid") final Integer coverageprocessid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		long cuantosregistro = 0;
		
		String sessionid;
		sessionid= request.getHeader("Authorization");
		Date fecha = new Date(); 
		 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String dataFormattata = formatter.format(fecha); 
		

		// Both stay at 0 because this endpoint reads no paging values; they are still passed to
		// setFirstResult and setMaxResults.
		int offsetIn = 0;
		int numofrecordsIn=0;
		int rolisvalid = 0;
		
		
		// Same session preamble as the list endpoint: a missing parameter throws, and the computed
		// expiry is later replaced by the SecurityService result.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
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
		
		 Long statusResponsables = 0L ;
		 Long cantdatosprocesousuario = 0L;
		 
		 if (sessionid==null) {
				respuesta.setMsg("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST; 	
				return  new ResponseEntity(respuesta,estatus);   	
			}
			sessionid = sessionid.substring(7);
	        
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			//Verificar si llaves existen
			if(encontreSessionUsuario.isPresent()){
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
					if (fechaComoCadena=="") {
						String var2 = "";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
						respuestaDto2.setMsg("Sesión expirada o inválida");
						return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
					}
				// Reading history requires privilege 340, the same one that gates the list
				// endpoint.
				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),340);
				if (rolisvalid == 0) {
					respuesta.setMsg("No tiene los Privilegios");
					estatus = HttpStatus.FORBIDDEN; 	
					return  new ResponseEntity(respuesta,estatus);  
				}
				//Verificar si se tiene privilegio para acceder al servicio 
				
				Optional<Coverageprocesses> obtCoverageProcesos =
						coverageprocessesRepository.findById(coverageprocessid);
				
				//Si no encuentra el dato con respecto al coverageprocessid da error				
				if (!obtCoverageProcesos.isPresent()) {
					// A missing record answers 404 before the ownership test, because that test
					// cannot tell missing from not owned.
					respuesta.setMsg("Registro no encontrado");
					return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
				}
				// A record that exists but is not reachable through the caller's units gets a 403.
				if (!coberturaPerteneceAUsuario(coverageprocessid, encontreSessionUsuario.get().getId())) {
					respuesta.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuesta, HttpStatus.FORBIDDEN);
				}
				
				try {

					Integer idUsuario2= encontreSessionUsuario.get().getId();		
					cuantosregistro = 0;
					// Column positions: 0 date, 1 state code, 2 state name, 3 status, 4 status
					// text, 5 level code, 6 level name, 7 description, 8 id. Names come from the
					// COVERAGE_LEVEL and COVERAGE_STATE parameters, whose value is a JSON array of
					// objects with dsc and value. A row joins the element whose value, cast to
					// integer, equals its code. A code with no matching element keeps a null name.
					String SentenciaBase = " SELECT c.date, "
							+ "                     c.coveragestatepar, "
							+ "	                    ce.statec, "
							+ "	                    c.status, "
							+ "	                    (CASE WHEN c.status = 0 THEN 'En Proceso' ELSE 'Completada' END) AS desStatus, "
							+ "	                    c.coveragelevelpar AS idCoverage, "
							+ "	                    pr.coverage AS coverage, "
							+ "	                    c.dsc, "
							+ "	                    c.id "
							+ "              FROM main.coverageprocesseshistory c "
							+ "              LEFT JOIN (SELECT elemento ->> 'dsc' AS coverage,elemento ->> 'value' AS valor FROM "
							+ "                          main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
							+ "                          WHERE p.paramname = 'COVERAGE_LEVEL' ) pr ON c.coveragelevelpar = CAST(pr.valor AS integer) "
							+ "              LEFT JOIN (SELECT elemento ->> 'dsc' AS statec,elemento ->> 'value' AS valor FROM "
							+ "                          main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
							+ "                          WHERE p.paramname = 'COVERAGE_STATE' ) ce ON c.coveragestatepar = CAST(ce.valor AS integer) "
							+ "              WHERE c.coverageprocessid=:coverageprocessid "
							+ "              order by 1 DESC";
					

					Query query = 
							entityManager.createNativeQuery(SentenciaBase);
					// Only the record id is bound; ORDER BY 1 sorts on the date column, newest
					// first.
					query.setParameter("coverageprocessid", coverageprocessid);
					cuantosregistro = query.getResultList().size();
					query.setFirstResult(offsetIn);
					query.setMaxResults(numofrecordsIn);
					List<Object[]> resultados = query.getResultList();
					
					CoverageEvalProcessHistoryDto coverageEvalProcessHistoryDto = new CoverageEvalProcessHistoryDto();
					CoverageEvalProcessRecordsDto coverageEvalProcessRecordsDto = new CoverageEvalProcessRecordsDto();
					StrategiesDetDto strategiesDetDto = new StrategiesDetDto();
					OperationlineDtoStatus2 strategiesDetDto2 = new OperationlineDtoStatus2();
					UnitsUsersDto2 unitsResponseDto = new UnitsUsersDto2();
			    	UnitsUsersDto3 processResponDto = new UnitsUsersDto3();
					List<CoverageEvalProcessRecordsDto> records = new ArrayList<CoverageEvalProcessRecordsDto>();
					StateDto state = new StateDto();
					StatusDto2 status = new StatusDto2();
					CoverageDto covergae = new CoverageDto();
					
					// Fetches the header for the record: process (null for process-less records),
					// unit and strategy. Column 9 is the raw deleted value. Column 10 is that
					// value as text, or 'v' when it is null, so column 10 is never null.
					String SentenciaUniProStrate =" SELECT          p.id as idprocess, " 
							+ "		                                 p.name AS nombre_proceso, "
							+ "		                                 stu.unitid, "
							+ "		                                 u.name AS nombre_unidad, "
							+ "		                                 s.id as idstrategia, "
							+ "		                                 s.name AS nombre_estrate, "
							+ "		                                 s.status AS estatusestrate, "
							+ "	 u.status as estatusunit,COALESCE(p.status ,0)  as estatusproc,up.deleted AS TEXT, "
							+ "	  COALESCE(CAST(up.deleted AS TEXT), 'v') "
							+ "                        FROM main.coverageprocesses c "
							+ "                       JOIN main.strategiesdetunits stu ON c.strategiesdetunitid=stu.id and c.id=:coverageprocessid "
							+ "	                      JOIN main.units u ON stu.unitid=u.id "
							+ "	                      JOIN main.strategiesdet s ON s.id=stu.strategydetid "
							+ "	                      LEFT JOIN main.strategiesdetprocesses stp ON c.strategiesdetprocessid=stp.id "
							+ "                      LEFT JOIN main.unitprocesses up on up.id =  stp.unitprocessid "
							+ "	                      LEFT JOIN main.processes p ON up.processid=p.id"
							;
										
					Query query2 = 
							entityManager.createNativeQuery(SentenciaUniProStrate);
					query2.setParameter("coverageprocessid", coverageprocessid);
					// The loop below overwrites the same three DTOs on every row. If several rows
					// came back, the last one would win, and with no rows the DTOs keep their
					// defaults.
					List<Object[]> resultados2 = query2.getResultList();
					//Recorrido 
					for (Object fila[] : resultados2) {

						unitsResponseDto.setId((int) fila[2]);
						unitsResponseDto.setName((String) fila[3]);
						unitsResponseDto.setStatus((Integer) fila[7]);
						
						// Process-less records give id 0 and an empty name instead of failing on a
						// null unboxing.
						processResponDto.setId(fila[0] == null ? 0 : (int) fila[0]);
						processResponDto.setName(fila[1] == null ? "" : (String) fila[1]);
						processResponDto.setStatus((Integer) fila[8]);
						
						String deletestring = (String) fila[10];
						
						// A length of one can only be the 'v' fallback, which means not deleted.
						// Any longer text is a deletion timestamp, which means deleted.
						if(deletestring.length()==1) {
							processResponDto.setDeleted(false);
						}else if(deletestring.length()>1) {
							processResponDto.setDeleted(true);
					    } else {
							processResponDto.setDeleted(false);
					    }
						
						// Strategy id, name and status come from the strategy detail behind the
						// record's strategy unit.
						strategiesDetDto2.setId((int) fila[4]);
						strategiesDetDto2.setName((String) fila[5]);
						strategiesDetDto2.setStatus((Integer) fila[6]);
						
					}
					
					if (cuantosregistro > 0) {
						for (Object fila[] : resultados) {
							// Each history row becomes its own record DTO with separate state,
							// status and coverage objects, which are reset at the end of the
							// iteration.
							coverageEvalProcessRecordsDto.setId((Integer) fila[8]);
							coverageEvalProcessRecordsDto.setDate((Date) fila[0]);
							coverageEvalProcessRecordsDto.setDsc((String) fila[7]);
							state.setId((Integer) fila[1]);
							state.setName((String) fila[2]);
							status.setId((int) fila[3]);
							status.setName((String) fila[4]);
							covergae.setId((Integer) fila[5]);
							covergae.setName((String) fila[6]);
							
							coverageEvalProcessRecordsDto.setState(state);
							coverageEvalProcessRecordsDto.setStatus(status);
							coverageEvalProcessRecordsDto.setCoverage(covergae);

							records.add(coverageEvalProcessRecordsDto);
							
							//Reiniciar los valores de los objetos
							coverageEvalProcessRecordsDto = new CoverageEvalProcessRecordsDto();
							state = new StateDto();
							status = new StatusDto2();
							covergae = new CoverageDto();
						}
						// The header DTOs are attached whether or not any history rows exist; only
						// records and numofrecords differ between the two branches.
						coverageEvalProcessHistoryDto.setNumofrecords(cuantosregistro);
						coverageEvalProcessHistoryDto.setSessionvalidthru(fechaComoCadena);
						coverageEvalProcessHistoryDto.setProcess(processResponDto);
						coverageEvalProcessHistoryDto.setUnit(unitsResponseDto);
						coverageEvalProcessHistoryDto.setStrategydet(strategiesDetDto2);
						coverageEvalProcessHistoryDto.setRecords(records);

					}else {
						coverageEvalProcessHistoryDto.setNumofrecords(cuantosregistro);
						coverageEvalProcessHistoryDto.setSessionvalidthru(fechaComoCadena);
						coverageEvalProcessHistoryDto.setProcess(processResponDto);
						coverageEvalProcessHistoryDto.setUnit(unitsResponseDto);
						coverageEvalProcessHistoryDto.setStrategydet(strategiesDetDto2);
						coverageEvalProcessHistoryDto.setRecords(records);					}

					// Any failure before this point, including a bad cast of a column, goes to the
					// catch block and becomes a 500.
					return new ResponseEntity(coverageEvalProcessHistoryDto, HttpStatus.OK);
					
				} catch (Exception e) {
	    			respuesta.setMsg("Error interno del servidor " + e.getMessage()); 	
	    			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	    		
		    		}finally { 
		    		// Verificar si el EntityManager está abierto y cerrarlo
		    		    if (entityManager != null && entityManager.isOpen()) {
		    		        entityManager.close();
		    		    }
		    		}


	    		
	    		return new ResponseEntity(respuesta, estatus); 	
    		
		    }else {
		    	respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta, estatus); 
		    }
	}
	
	// Returns one history entry of a coverage record, together with the full COVERAGE_LEVEL and
	// COVERAGE_STATE option lists so a client can build an edit form.
	@GetMapping(value = "/coverageprocesses/{coverageprocessid}/history/{coverageprocesseshistoryid}")
	public ResponseEntity<?> coverEvaluacionObtenerUnoHistoria(HttpServletRequest request,
			@PathVariable("coverageprocessid") final Integer coverageprocessid,
			@PathVariable("coverageprocesseshistoryid") final Integer coverageprocesseshistoryid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		long cuantosregistro = 0;
		
		String sessionid;
		sessionid= request.getHeader("Authorization");
		Date fecha = new Date(); 
		 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String dataFormattata = formatter.format(fecha); 
		

		int offsetIn = 0;
		int numofrecordsIn=0;
		int rolisvalid = 0;
		
		
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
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
		
		 Long statusResponsables = 0L ;
		 Long cantdatosprocesousuario = 0L;
		 
		 if (sessionid==null) {
				respuesta.setMsg("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST; 	
				return  new ResponseEntity(respuesta,estatus);   	
			}
			sessionid = sessionid.substring(7);
	        
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			//Verificar si llaves existen
			if(encontreSessionUsuario.isPresent()){
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
					if (fechaComoCadena=="") {
						String var2 = "";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
						respuestaDto2.setMsg("Sesión expirada o inválida");
						return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
					}
				// Privilege 340 is required here as well, as in the other two read endpoints.
				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),340);
				if (rolisvalid == 0) {
					respuesta.setMsg("No tiene los Privilegios");
					estatus = HttpStatus.FORBIDDEN; 	
					return  new ResponseEntity(respuesta,estatus);  
				}
				//Verificar si se tiene privilegio para acceder al servicio 
				if (coverageprocessesRepository.existsById(coverageprocessid) && !coberturaPerteneceAUsuario(coverageprocessid, encontreSessionUsuario.get().getId())) {
					respuesta.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuesta, HttpStatus.FORBIDDEN);
				}
				
				try {

					Integer idUsuario2= encontreSessionUsuario.get().getId();		
					cuantosregistro = 0;
					// Filtering on both ids means an entry that belongs to another coverage record
					// is not returned. Column 0 is the id and column 8 the description.
					String SentenciaBase = " SELECT c.id, "
							+ "                     c.date, "
							+ "                     c.coveragestatepar, "
							+ "	                    ce.statec, "
							+ "	                    c.status, "
							+ "	                    (CASE WHEN c.status = 0 THEN 'En Proceso' ELSE 'Completada' END) AS desStatus, "
							+ "	                    c.coveragelevelpar AS idCoverage, "
							+ "	                    pr.coverage AS coverage, "
							+ "	                    c.dsc "
							+ "              FROM main.coverageprocesseshistory c "
							+ "              LEFT JOIN (SELECT elemento ->> 'dsc' AS coverage,elemento ->> 'value' AS valor FROM "
							+ "                          main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
							+ "                          WHERE p.paramname = 'COVERAGE_LEVEL' ) pr ON c.coveragelevelpar = CAST(pr.valor AS integer) "
							+ "              LEFT JOIN (SELECT elemento ->> 'dsc' AS statec,elemento ->> 'value' AS valor FROM "
							+ "                          main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
							+ "                          WHERE p.paramname = 'COVERAGE_STATE' ) ce ON c.coveragestatepar = CAST(ce.valor AS integer) "
							+ "              WHERE c.coverageprocessid=:coverageprocessid "
							+ "                AND c.id=:coverageprocesseshistoryid "
							+ "             order by 1 ASC";
					

					Query query = 
							entityManager.createNativeQuery(SentenciaBase);
					query.setParameter("coverageprocessid", coverageprocessid);
					query.setParameter("coverageprocesseshistoryid", coverageprocesseshistoryid);
					cuantosregistro = query.getResultList().size();
					query.setFirstResult(offsetIn);
					query.setMaxResults(numofrecordsIn);
					List<Object[]> resultados = query.getResultList();
					
					EntryCoverageProcessesDto entryCoverageProcessesDto = new EntryCoverageProcessesDto();
					EntryCoverageProcessesDto2 entryCoverageProcessesDto2 = new EntryCoverageProcessesDto2();
					StateDto state = new StateDto();
					StatusDto2 status = new StatusDto2();
					CoverageDto covergae = new CoverageDto();
					LevelDto levelDto = new LevelDto();
					List<LevelDto> levelDtoList = new ArrayList<LevelDto>();
					StateDetailDto stateDetailDto = new StateDetailDto();
					List<StateDetailDto> stateDetailDtoList = new ArrayList<StateDetailDto>();
					
					// Each array element is returned as its JSON text, one row per option.
					String QueryLevels = " SELECT CAST(elem AS TEXT) "
							+ " 	FROM main.params pa, "
							+ " 	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
							+ " 	WHERE pa.paramname = 'COVERAGE_LEVEL' "
							;
					
					String QueryStates = " SELECT CAST(elem AS TEXT) "
							+ " 	FROM main.params pa, "
							+ " 	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
							+ " 	WHERE pa.paramname = 'COVERAGE_STATE' "
							;
					
					Query query21 = 
							entityManager.createNativeQuery(QueryLevels);
					// A single-column native query yields each row as the value itself rather than
					// an array, which is why each element is cast to String below.
					List<Object[]> resultadosLevels = query21.getResultList();
					String jsonStringPeriod = "";
					//Recorrido 
					if(resultadosLevels.size() > 0) {
						for (Object levels : resultadosLevels) {
							jsonStringPeriod = (String)levels;
							JSONObject jsonObject = new JSONObject(jsonStringPeriod);
							
							 // getString throws JSONException when an element lacks dsc or value,
							 // and the outer catch turns that into a 500.
							 String dsc = jsonObject.getString("dsc");
							 String value = jsonObject.getString("value");
							
							 levelDto.setDsc(dsc);
							 levelDto.setValue(value);
							 
							 levelDtoList.add(levelDto);
							
							// A new DTO per element keeps earlier list entries from being
							// overwritten.
							levelDto = new LevelDto();	
						}
					}

					Query query31 = 
							entityManager.createNativeQuery(QueryStates);
					// Same parsing for the state options; both lists are returned even when the
					// entry is not found.
					List<Object[]> resultadosStates = query31.getResultList();
					String jsonStringScale = "";
					//Recorrido
					if(resultadosStates.size() > 0) {
						for (Object states : resultadosStates) {
							jsonStringScale = (String)states;
							JSONObject jsonObject = new JSONObject(jsonStringScale);
							
							 String dsc = jsonObject.getString("dsc");
							 String value = jsonObject.getString("value");
							
							 stateDetailDto.setDsc(dsc);
							 stateDetailDto.setValue(value);
							 
							 stateDetailDtoList.add(stateDetailDto);
							
							stateDetailDto = new StateDetailDto();	
						}
					}
					
					if (cuantosregistro > 0) {
						for (Object fila[] : resultados) {
							// Column order here starts with the id, unlike the list query, so the
							// indexes differ from those used in the history list.
							entryCoverageProcessesDto2.setId((Integer) fila[0]);
							entryCoverageProcessesDto2.setDate((Date) fila[1]);
							entryCoverageProcessesDto2.setDsc((String) fila[8]);
							state.setId((Integer) fila[2]);
							state.setName((String) fila[3]);
							status.setId((int) fila[4]);
							status.setName((String) fila[5]);
							covergae.setId((Integer) fila[6]);
							covergae.setName((String) fila[7]);
							
							entryCoverageProcessesDto2.setState(state);
							entryCoverageProcessesDto2.setStatus(status);
							entryCoverageProcessesDto2.setCoverage(covergae);
						}
					}else {
						// A missing entry still returns 200, with id 0 and null fields rather than
						// a 404.
						entryCoverageProcessesDto2.setId(0);
						entryCoverageProcessesDto2.setDate(null);
						entryCoverageProcessesDto2.setDsc(null);
						entryCoverageProcessesDto2.setState(null);
						entryCoverageProcessesDto2.setStatus(null);
						entryCoverageProcessesDto2.setCoverage(null);
					}
					
					// The entry and both option lists are wrapped in a single response object.
					entryCoverageProcessesDto.setEntry(entryCoverageProcessesDto2);
					entryCoverageProcessesDto.setLevels(levelDtoList);
					entryCoverageProcessesDto.setStates(stateDetailDtoList);
					return new ResponseEntity(entryCoverageProcessesDto, HttpStatus.OK);
					
				} catch (Exception e) {
	    			respuesta.setMsg("Error interno del servidor " + e.getMessage()); 	
	    			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	    		
		    		}finally { 
		    		// Verificar si el EntityManager está abierto y cerrarlo
		    		    if (entityManager != null && entityManager.isOpen()) {
		    		        entityManager.close();
		    		    }
		    		}


	    		
	    		return new ResponseEntity(respuesta, estatus); 	
    		
		    }else {
		    	respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta, estatus); 
		    }
	}
	// Creates a history entry when the history id in the path is 0 and updates the existing one
	// otherwise. Both paths check ownership, duplicate dates and strategy status, save through the
	// repository, write an audit record and answer 201 with a Location header.
	@PostMapping(value = "/coverageprocesses/{coverageprocessid}/history/{coverageprocesseshistoryid}")
	public ResponseEntity<?> actualizarCoverageProcessHistory(HttpServletRequest request,
			@RequestBody CoverageHistoryActualizarDto coverageHistoryActualizarDto,
			@PathVariable("coverageprocessid") final Integer coverageprocessid,
			@PathVariable("coverageprocesseshistoryid") final Integer coverageprocesseshistoryid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		long cuantosregistro = 0;
		
		String sessionid;
		sessionid= request.getHeader("Authorization");
		Date fecha = new Date(); 
		 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String dataFormattata = formatter.format(fecha); 
		
		AuditRequestDto auditDto = new AuditRequestDto();
		
		String contentIn="";
		int orderIn =0;
		int offsetIn = 0;
		int numofrecordsIn=0;
		int rolisvalid = 0;


		// The format-then-parse round trip removes milliseconds, so 10:15:42.789 becomes
		// 10:15:42.000. That value is stored as modifiedat or createdat and as the audit time.
		Date fecha3 = new Date(); 
		 
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String dataFormattata2 = formatter.format(fecha3); 
		Date fechaDate2 = formatter.parse(dataFormattata2);
		
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		 String SessionDuration = deSessDuration.get().getValue();
		 int duracionSession = Integer.parseInt(SessionDuration); 
				 
		 Date fecha2Actual = new Date();
			Calendar calendar = Calendar.getInstance();           
			calendar.setTime(fecha2Actual);            
			calendar.add(Calendar.MINUTE, duracionSession);      
			Date ValidThrufechaSalida = calendar.getTime(); 
			SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String fechaComoCadena = salida.format(ValidThrufechaSalida);
		 System.out.println(fechaComoCadena);

		 String Descmodule ="";
		 
		 if (sessionid==null) {
				respuesta.setMsg("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST; 	
				return  new ResponseEntity(respuesta,estatus);   	
			}
			sessionid = sessionid.substring(7);
	        
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			//Verificar si llaves existen
			if(encontreSessionUsuario.isPresent()){
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2Actual,encontreSessionUsuario.get().getId());
					if (fechaComoCadena=="") {
						String var2 = "";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
						respuestaDto2.setMsg("Sesión expirada o inválida");
						return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
					}
					// Unlike the read endpoints, no privilege is required before this lookup. The
					// privilege is checked inside each branch: 341 to update and 342 to create.
					Optional<Coverageprocesses> obtCoverageProcesos =
							coverageprocessesRepository.findById(coverageprocessid);
					
					//Si no encuentra el dato con respecto al coverageprocessid da error				
					if (!obtCoverageProcesos.isPresent()) {
						respuesta.setMsg("Registro no encontrado");
						return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
					}
					
				try {
				// This test sits inside the outer try, so an exception here becomes a 500 through
				// the outer catch.
				if (!coberturaPerteneceAUsuario(coverageprocessid, encontreSessionUsuario.get().getId())) {
					respuesta.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuesta, HttpStatus.FORBIDDEN);
				}
				// A history id of 0 selects the create branch; any other value selects the update
				// branch.
				if (coverageprocesseshistoryid != 0) {
					
					try {
						
						// Updating requires privilege 341, the same one reported as the update
						// flag in the list response.
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),341);
					if (rolisvalid == 0) {
						respuesta.setMsg("No tiene los Privilegios");
						estatus = HttpStatus.FORBIDDEN; 	
						return  new ResponseEntity(respuesta,estatus);  
					}
					
						//Proceso de actualización
						
						Optional<Coverageprocesseshistory> obtCoverageProcess = coverageprocesseshistoryRepository.findByCoverageprocesseshistory(coverageprocessid,coverageprocesseshistoryid);
						// The entry is looked up by both coverage id and history id, so an entry
						// belonging to another record gives a 404.
						Coverageprocesseshistory coverageprocesseshistory = new Coverageprocesseshistory();
						Coverageprocesseshistory coverageprocesseshistory2 = new Coverageprocesseshistory();
						
						//Si no encuentra el dato con respecto al coverageprocessid da error				
						if (!obtCoverageProcess.isPresent()) {
							respuesta.setMsg("Registro no encontrado");
							return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
						}
						// Counts entries of this coverage record that already have the requested
						// date.
						int cantdup2 = coverageprocesseshistoryRepository.existByCoverageprocesseshistory(coverageprocessid, coverageHistoryActualizarDto.getDate());
						
						// The date counts as a duplicate only when it is held by a different
						// entry. If entry 15 keeps its own date, the lookup returns 15 and the
						// update goes on. Moving 15 onto the date held by entry 16 returns 16 and
						// gives a 409.
						if ((cantdup2 > 0) && !coverageprocesseshistoryid.equals(coverageprocesseshistoryRepository.findByCoverageprocesseshistory(coverageprocessid, coverageHistoryActualizarDto.getDate()).get().getId())) {
							respuesta.setMsg("Registro Duplicado");
							return new ResponseEntity(respuesta, HttpStatus.CONFLICT);
						}
						
						// The loaded entity is modified and saved in place, so its createdat stays
						// unchanged.
						coverageprocesseshistory = obtCoverageProcess.get();
						Optional<Coverageprocesses> obtCoveragePro =
								coverageprocessesRepository.findById(coverageprocessid);
						// The strategy detail is found through the record's strategy unit.
						Optional<Strategiesdet> estrategia2 =
								strategiesdetRepository.findById(obtCoveragePro.get().getStrategiesdetunitid().getStrategydetid());
						
						// A status of 0 refuses the write with a 409. A strategy detail that
						// cannot be found does not block it.
						if(estrategia2.isPresent() && estrategia2.get().getStatus()==0) {
							respuesta.setMsg("Estrategia Inactiva"); 
							estatus = HttpStatus.CONFLICT;
							return new ResponseEntity(respuesta, estatus); 	
						}
						
						Optional<Coverageprocesses> obtCoverageProcess2 =
								coverageprocessesRepository.findById(coverageprocessid);
						
						// Level, state, date, status and description are all replaced from the
						// request, so any field left null in the body is saved as null.
						coverageprocesseshistory.setCoveragelevelpar(coverageHistoryActualizarDto.getCoveragelevelpar());
						coverageprocesseshistory.setCoveragestatepar(coverageHistoryActualizarDto.getCoveragestatepar());
						coverageprocesseshistory.setCoverageprocessid(obtCoverageProcess2.get());
						coverageprocesseshistory.setModifiedat(fechaDate2);
						coverageprocesseshistory.setDate(coverageHistoryActualizarDto.getDate());
						coverageprocesseshistory.setStatus(coverageHistoryActualizarDto.getStatus());
						coverageprocesseshistory.setDsc(coverageHistoryActualizarDto.getDsc());
						

						
						// The saved instance supplies the id used in the audit text and in the
						// response.
						coverageprocesseshistory2 =coverageprocesseshistoryRepository.save(coverageprocesseshistory);
						
						//Preparar auditoria
						
						String module ="Cobertura de Procesos";
						 Descmodule =
								new StringBuilder("Se actualizó la Evaluación de Coberturas de Procesos de Historia: ").append(coverageprocesseshistory2.getId()).toString();
												
						// The audit row records the client IP of the current request.
						auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						String singo1 = "(";
						String singo2 = ")";
						// The user reference has the form "usr (email)".
						String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
						auditDto.setUserref(usryemail);
						auditDto.setModule(module);
						auditDto.setDesc(Descmodule);
						auditDto.setCreatedat(fechaDate2);
						
						usersService.registrarAuditSesion(auditDto);
						
						// The response is 201 with a Location pointing at the entry, even for an
						// update, and the body carries the entry id.
						RespuestaValueDto respuestaValueDto = new RespuestaValueDto(coverageprocesseshistory2.getId());
						URI location =
								URI.create("/coverageprocesses/" + coverageprocessid + "/history/" + coverageprocesseshistory2.getId());
						return ResponseEntity.created(location).body(respuestaValueDto);
					} catch (Exception e) {
		    			// After this catch the finally block runs, control leaves the outer try,
		    			// and the 500 is returned at the end of the method.
		    			respuesta.setMsg("Error interno del servidor " + e.getMessage()); 	
		    			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		    		
			    		}finally { 
			    		// Verificar si el EntityManager está abierto y cerrarlo
			    		    if (entityManager != null && entityManager.isOpen()) {
			    		        entityManager.close();
			    		    }
			    		}
				}else {
					
					try {
						
						// Creating requires privilege 342, reported as the add flag in the list
						// response.
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),342);
						if (rolisvalid == 0) {
							respuesta.setMsg("No tiene los Privilegios");
							estatus = HttpStatus.FORBIDDEN; 	
							return  new ResponseEntity(respuesta,estatus);  
						}
						
						Coverageprocesseshistory coverageprocesseshistory = new Coverageprocesseshistory();
						Coverageprocesseshistory coverageprocesseshistory2 = new Coverageprocesseshistory();
						Optional<Coverageprocesses> obtCoverageProcess =
								coverageprocessesRepository.findById(coverageprocessid);
						
						// For a new entry, any existing entry of the same record with that date is
						// a duplicate.
						int cantdup2 = coverageprocesseshistoryRepository.existByCoverageprocesseshistory(coverageprocessid,coverageHistoryActualizarDto.getDate());
						if (cantdup2 > 0) {
							respuesta.setMsg("Registro Duplicado");
							return new ResponseEntity(respuesta, HttpStatus.CONFLICT);
						}
						
						Optional<Coverageprocesses> obtCoveragePro =
								coverageprocessesRepository.findById(coverageprocessid);
						Optional<Strategiesdet> estrategia2 =
								strategiesdetRepository.findById(obtCoveragePro.get().getStrategiesdetunitid().getStrategydetid());
						
						if(estrategia2.isPresent() && estrategia2.get().getStatus()==0) {
							respuesta.setMsg("Estrategia Inactiva"); 
							estatus = HttpStatus.CONFLICT;
							return new ResponseEntity(respuesta, estatus); 	
						}

				    	// The record was already confirmed to exist above, so get() does not fail
				    	// here.
				    	coverageprocesseshistory.setCoverageprocessid(obtCoverageProcess.get());
						coverageprocesseshistory.setCoveragelevelpar(coverageHistoryActualizarDto.getCoveragelevelpar());
						coverageprocesseshistory.setCoveragestatepar(coverageHistoryActualizarDto.getCoveragestatepar());
						coverageprocesseshistory.setDate(coverageHistoryActualizarDto.getDate());
						coverageprocesseshistory.setStatus(coverageHistoryActualizarDto.getStatus());
						coverageprocesseshistory.setDsc(coverageHistoryActualizarDto.getDsc());
						coverageprocesseshistory.setModifiedat(fechaDate2);
						// A new entry starts with createdat and modifiedat set to the same
						// second-truncated time.
						coverageprocesseshistory.setCreatedat(fechaDate2);
						
						// The id generated on save is used for the audit text and the Location
						// path.
						coverageprocesseshistory2 =coverageprocesseshistoryRepository.save(coverageprocesseshistory);

						
						//Preparar auditoria
						String module ="Cobertura de Procesos";
						 Descmodule =
								new StringBuilder("Se agregó la Evaluación de Coberturas de Procesos de Historia: ").append(coverageprocesseshistory2.getId()).toString();
						
						auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						String singo1 = "(";
						String singo2 = ")";
						String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
						auditDto.setUserref(usryemail);
						auditDto.setModule(module);
						auditDto.setDesc(Descmodule);
						auditDto.setCreatedat(fechaDate2);

						
						// The audit row is written after the save, so an audit failure turns a
						// saved entry into a 500 response.
						usersService.registrarAuditSesion(auditDto);
						
						RespuestaValueDto respuestaValueDto = new RespuestaValueDto(coverageprocesseshistory2.getId());
						URI location =
								URI.create("/coverageprocesses/" + coverageprocessid + "/history/" + coverageprocesseshistory2.getId());
						// The client receives the new id both in the body and at the end of the
						// Location path.
						return ResponseEntity.created(location).body(respuestaValueDto);
					} catch (Exception e) {
		    			respuesta.setMsg("Error interno del servidor " + e.getMessage()); 	
		    			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		    		
			    		}finally { 
			    		// Verificar si el EntityManager está abierto y cerrarlo
			    		    if (entityManager != null && entityManager.isOpen()) {
			    		        entityManager.close();
			    		    }
			    		}
				}
				} catch (Exception e) {
	    			// Covers failures outside the branch-level try blocks, such as the ownership
	    			// query.
	    			respuesta.setMsg("Error interno del servidor " + e.getMessage()); 	
	    			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		    		}finally { 
		    		    if (entityManager != null && entityManager.isOpen()) {
		    		        entityManager.close();
		    		    }
		    		}
				
				// Reached after either catch has set the message and status.
				return new ResponseEntity(respuesta, estatus);

		    }else {
		    	respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta, estatus); 
		    }
	}
	// Deletes one history entry of a coverage record after checking privilege, existence,
	// ownership and strategy status. It then writes an audit record and answers 201 with the
	// entry's id.
	@DeleteMapping(value = "/coverageprocesses/{coverageprocessid}/history/{coverageprocesseshistoryid}")
	public ResponseEntity<?> deleteCoverageHistoryProcesses(HttpServletRequest request,
			@PathVariable("coverageprocessid") final Integer coverageprocessid,
			@PathVariable("coverageprocesseshistoryid") final Integer coverageprocesseshistoryid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		long cuantosregistro = 0;
		
		String sessionid;
		sessionid= request.getHeader("Authorization");
		Date fecha = new Date(); 
		 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String dataFormattata = formatter.format(fecha); 
		
		AuditRequestDto auditDto = new AuditRequestDto();
		
		int rolisvalid = 0;
		
		String module="";
		String Descmodule = "";
		Date fecha3 = new Date(); 
		 
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String dataFormattata2 = formatter.format(fecha3); 
		// The same second-truncated timestamp is used as the audit time.
		Date fechaDate2 = formatter.parse(dataFormattata2);
		
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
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
		
		 if (sessionid==null) {
				respuesta.setMsg("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST; 	
				return  new ResponseEntity(respuesta,estatus);   	
			}
			sessionid = sessionid.substring(7);
	        
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			//Verificar si llaves existen
			if(encontreSessionUsuario.isPresent()){
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
					if (fechaComoCadena=="") {
						String var2 = "";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
						respuestaDto2.setMsg("Sesión expirada o inválida");
						return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
					}
					try {
						// Privilege 343 is checked before existence here. A caller without it gets
						// a 403 even for an id that does not exist.
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),343);
					if (rolisvalid == 0) {
						respuesta.setMsg("No tiene los Privilegios");
						estatus = HttpStatus.FORBIDDEN; 	
						return  new ResponseEntity(respuesta,estatus);  
					}
					// Se verifica si el resgistro existe de ser así eliminar el registro
					Optional<Coverageprocesses> obtCoverageProcesos =
							coverageprocessesRepository.findById(coverageprocessid);
					
					//Si no encuentra el dato con respecto al coverageprocessid da error				
					if (!obtCoverageProcesos.isPresent()) {
						// A missing coverage record gives a 404 before the ownership test.
						respuesta.setMsg("Registro no encontrado");
						return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
					}
					// A record that exists but belongs to no unit of the caller gets a 403.
					if (!coberturaPerteneceAUsuario(coverageprocessid, encontreSessionUsuario.get().getId())) {
						respuesta.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuesta, HttpStatus.FORBIDDEN);
					}
					Optional<Coverageprocesses> obtCoverageProcesos2 =
							coverageprocessesRepository.findById(coverageprocessid);
					Optional<Strategiesdet> estrategia =
							strategiesdetRepository.findById(obtCoverageProcesos2.get().getStrategiesdetunitid().getStrategydetid());
					
					// Entries of an inactive strategy cannot be deleted; the caller gets a 409
					// before anything is removed.
					if(estrategia.isPresent() && estrategia.get().getStatus()==0) {
						respuesta.setMsg("Estrategia Inactiva"); 
						estatus = HttpStatus.CONFLICT;
						return new ResponseEntity(respuesta, estatus); 	
					}
					
					Optional<Coverageprocesseshistory> obtCoverage =
							coverageprocesseshistoryRepository.findByCoverageprocesseshistory(coverageprocessid,coverageprocesseshistoryid);
					
					// The entry must belong to the coverage record in the path; otherwise the
					// caller gets a 404.
					if (!obtCoverage.isPresent()) {
						respuesta.setMsg("Registro no encontrado");
						return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
					}
				
					// A failure in the delete or the audit write gives a 409 with a generic
					// message, not a 500. The method then returns it at the end.
					try {
						//Proceso de borrado
						coverageprocesseshistoryRepository.delete(obtCoverage.get());
			
							//Agregar auditoria por borrado exitoso
							module ="Cobertura de Procesos";
							 // The audit text uses the id from the path, since the entity has been
							 // removed.
							 Descmodule =
									new StringBuilder("Se Eliminó la Evaluación de Cobertura de Procesos de História con Id:").append(coverageprocesseshistoryid).toString();
							
							auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							String singo1 = "(";
							String singo2 = ")";
							String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
							auditDto.setUserref(usryemail);
							auditDto.setModule(module);
							auditDto.setDesc(Descmodule);
							auditDto.setCreatedat(fechaDate2);

							usersService.registrarAuditSesion(auditDto);
							
							// The response is 201 with a Location for the deleted entry's path,
							// and the body carries the removed id.
							RespuestaValueDto respuestaValueDto = new RespuestaValueDto(coverageprocesseshistoryid);
							URI location =
									URI.create("/coverageprocesses/" + coverageprocessid + "/history/" + coverageprocesseshistoryid);
							return ResponseEntity.created(location).body(respuestaValueDto);
							
						} catch (Exception e) {
							respuesta.setMsg("No se pudo borrar por alguna razón"); 	
							estatus = HttpStatus.CONFLICT; 
						} finally {					
						    if (entityManager != null && entityManager.isOpen()) {
						        entityManager.close();
						    }
						}
				} catch (Exception e) {
	    			// Failures in the checks before the delete return a 500 at once, with the
	    			// exception message appended.
	    			respuesta.setMsg("Error interno. Descripción del error " + e.getMessage()); 	
	    			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					return  new ResponseEntity(respuesta,estatus); 
	    		
		    		}finally { 
		    		// Verificar si el EntityManager está abierto y cerrarlo
		    		    if (entityManager != null && entityManager.isOpen()) {
		    		        entityManager.close();
		    		    }
		    		}
					
					// Reached only after the inner catch has set the 409.
					return new ResponseEntity(respuesta, estatus);

		    }else {
		    	// An unknown session id gets a 400, as in the other handlers.
		    	respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta, estatus); 
		    }
	}
}
