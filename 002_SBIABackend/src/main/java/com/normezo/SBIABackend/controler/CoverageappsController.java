/*
 * Serves the REST endpoints for application-coverage evaluations: a paged listing of coverage rows
 * per strategy detail, the history list of one coverage row, one history entry with its option
 * lists, and creating, updating or deleting history entries. Each handler reads the Authorization
 * header, finds the user by the session id that follows its first seven characters, and asks the
 * security service whether that session is still active. It then checks a numbered privilege
 * through the audit repository. Reads run native PostgreSQL through the injected EntityManager and
 * map positional Object[] columns into response DTOs. Writes go through Spring Data repositories
 * and then record an audit entry through the users service.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.CoverageAppsRecordDet;
import com.normezo.SBIABackend.dto.CoverageEntryAppDto;
import com.normezo.SBIABackend.dto.CoverageEvaluationDto;
import com.normezo.SBIABackend.dto.CoverageRecordAppDto;
import com.normezo.SBIABackend.dto.EvalProcessRequestDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.OperationlineDtoStatus2;
import com.normezo.SBIABackend.dto.ProcessResponDto;
import com.normezo.SBIABackend.dto.StatusEvalUnitsResponseDto;
import com.normezo.SBIABackend.dto.TotalPosiResUnitsDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.UnitsResponseDto;
import com.normezo.SBIABackend.dto.requestDto.CoverageAppRequestDto;
import com.normezo.SBIABackend.dto.responseDto.CoverageAppsListResponseDto;
import com.normezo.SBIABackend.dto.responseDto.CoverageAppsResponseDto;
import com.normezo.SBIABackend.dto.responseDto.CoverageGetOneAppResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvalUnitsResponseDto;
import com.normezo.SBIABackend.entity.Coverageapps;
import com.normezo.SBIABackend.entity.Coverageappshistory;
import com.normezo.SBIABackend.entity.Strategiesdet;
import com.normezo.SBIABackend.entity.Suppliers;
import com.normezo.SBIABackend.entity.Workers;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.CoverageappsRepository;
import com.normezo.SBIABackend.repository.CoverageappshistoryRepository;
import com.normezo.SBIABackend.repository.EvalprocessesRepository;
import com.normezo.SBIABackend.repository.EvalprosuppliersRepository;
import com.normezo.SBIABackend.repository.StrategiesdetRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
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

import java.sql.SQLException;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpHeaders;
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
 * Every origin is allowed by CrossOrigin. All members are injected singletons shared by concurrent
 * requests, so each handler keeps its per-request values in local variables and not in fields.
 */
@RestController
@CrossOrigin(origins = "*")
public class CoverageappsController {

	/**
	 * Supplies the SESSION_DURATION parameter, read as whole minutes by the three read handlers
	 * when they build a provisional expiry string.
	 */
	@Autowired
	private  ParamsRepository paramsRepository;
	/**
	 * Resolves the caller from the session id carried in the Authorization header; an empty
	 * Optional ends every handler with an expired-or-invalid session message.
	 */
	@Autowired
	private  UsersRepository usersRepository;
	/**
	 * getCantbyRolAndPrivi returns a count for a role id and a privilege code. Every handler
	 * treats zero as lacking the privilege and any positive count as having it.
	 */
	@Autowired
	private  AuditRepository auditRepository;
	@Autowired
	private  EvalprosuppliersRepository evalprosuppliersRepository;
	@Autowired
	private  RolesPrivilegesRepository rolesPrivilegesRepository;
	/**
	 * Used by the listing to validate the search text against a regex and by the write handlers to
	 * store audit records after a change succeeds.
	 */
	@Autowired
	UsersService usersService;
	@Autowired
	ParamsService paramsService;
	/**
	 * consultarSessionActiva gets the stored valid-thru date, the current time and the user id.
	 * Handlers treat an empty answer as an expired session, and the listing and history responses
	 * pass any other answer on as sessionvalidthru.
	 */
	@Autowired
	SecurityService securityService;
	/**
	 * Called by the listing only when the request carries non-empty content, with that content and
	 * the caller's user id.
	 */
	@Autowired
	MenuService menuService;
	@Autowired
	CampaignsRepository campaignsRepository;
	@Autowired
	ApplicationsRepository applicationsRepository;
	/**
	 * Used for existence checks and entity references on coverage rows. The listing creates
	 * missing coverage rows with native SQL instead of going through this repository.
	 */
	@Autowired
	CoverageappsRepository coverageappsRepository;
	/**
	 * The write handlers read the strategy detail that a coverage row points to; the upsert
	 * refuses any change while that detail has status 0.
	 */
	@Autowired
	StrategiesdetRepository strategiesdetRepository;
	/**
	 * Saves history entries on create and update and runs the delete by id. Its existsById checks
	 * decide the 404 answers for unknown history ids.
	 */
	@Autowired
	CoverageappshistoryRepository coverageappshistoryRepository;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Value("${var.ambiente}")
	private String urlAmbiente;

	@Value("${spring.datasource.url}")
	private String conexion;

	@Value("${spring.datasource.username}")
	private String userbd;

	@Value("${spring.datasource.password}")
	private String passbd;

	// Inyectar el EntityManager
	@PersistenceContext
	private EntityManager entityManager;
		
	 @Autowired
		EvalprocessesRepository evalprocessesRepository;
		
		Logger logger = LoggerFactory.getLogger(CoverageappsController.class);
		
		@Transactional
		@PostMapping("/coverageapps")
		public ResponseEntity<EvalUnitsResponseDto> coverApplications(HttpServletRequest request, @RequestBody EvalProcessRequestDto evalProcessRequestDto ) throws ParseException {

			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
			HttpStatus estatus = HttpStatus.FORBIDDEN;
			long cuantosregistro =0;
			
			String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.format(fecha);
			String searchIn ="";
			int statusIn = 0;
			int campaingIn = 0;
			String searchModule = "";
			String searchUsr = "";
			String contentIn ="";
			int orderIn = 0;
			int offsetIn = 0;
			int numofrecordsIn = 0;
			int rolisvalid = 0;
			String isSupplier ="";
			String isWorker ="";
			int idsupplier =0;
			int idworker =0;
			String isSystem ="";
			// SESSION_DURATION must exist and hold an integer. An absent param makes get() throw
			// NoSuchElementException and a non-number makes parseInt throw; both happen before any
			// try block, so neither turns into the 500 response built further down.
			Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			String SessionDuration = deSessDuration.get().getValue();
			int duracionSession = Integer.parseInt(SessionDuration);
			Date fecha2 = new Date();
			// Provisional expiry is now plus the duration in minutes, formatted to the minute. For
			// example, a duration of 45 at 09:30 gives 10:15. Once the session is found, the
			// security service's answer replaces this value.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(fecha2);
			calendar.add(Calendar.MINUTE, duracionSession);
			Date ValidThrufechaSalida = calendar.getTime();
		
			SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			
			String fechaComoCadena = salida.format(ValidThrufechaSalida);
			System.out.println(fechaComoCadena);
		
			
			Long idUsuario =0L;
	        Long idworkerbd =0L;
	    	Query query2;
	    	String SentenciaInsert="";
	    	String SentenciaBase ="";
			
			// Without an Authorization header the call is rejected with 400 before any database
			// lookup.
			if (sessionid == null) {
				respuesta.setMsg("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta,estatus);
				
			}
			
				// Drops the first seven characters, the length of a "Bearer " prefix, so the rest
				// can be matched against the session id stored for a user.
				sessionid =sessionid.substring(7);
				Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
				if (encontreSessionUsuario.isPresent()) {
					Date FechaReg = encontreSessionUsuario.get().getValidthru();
					
					// Any exception while reading the linked worker's id, such as when the user
					// has no worker, marks the caller as not a worker. Only the flag is used
					// later.
					try {
						Workers valorworker = encontreSessionUsuario.get().getWorkerid();
						idworker = valorworker.getId();
						isWorker = "SI";
					} catch (Exception e) {
						isWorker = "NO";					
					}
					
					// Same probe for a linked supplier. A supplier flag of SI decides below that
					// both the insert and the listing are limited to strategy details of the
					// caller's supplier.
					try {
						Suppliers valorsuppliers = encontreSessionUsuario.get().getSupplierid();
						idsupplier = valorsuppliers.getId();
						isSupplier = "SI";
					} catch (Exception e) {
						isSupplier = "NO";	
					}
										
					if(isSupplier == "NO"  && isWorker =="NO")
					{
						isSystem ="SI";
					}
					
					// The session check comes before the privilege check. An empty answer ends the
					// call with 401, so an expired session never reaches the database writes.
					fechaComoCadena =  securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
					if(fechaComoCadena == "") {
						String msg ="";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(msg);
						respuestaDto2.setMsg("Sesión expirada o inválida");
						return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
					}
					
					// Privilege 350 is required to list. The same code sets the view flag in the
					// response, so any caller who gets a listing always sees view as true.
					rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),350);
                    if(rolisvalid ==0)
                    {   
	                    respuesta.setMsg("No tiene los Privilegios"); 
		                estatus = HttpStatus.FORBIDDEN;
		                return new ResponseEntity(respuesta,estatus);
                    } 
                    
					  // getFilters() must be non-null here. The users service checks the search
					  // text against its regex, and a NOOK answer rejects the request with 400
					  // before the insert runs.
					  searchIn = evalProcessRequestDto.getFilters().getSearch();
					 
					  String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
						
						if(Salida == "NOOK"){
							String msg ="";
							boolean bloked = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
							respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
							return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
						}
						
					  
					  // Status, campaign, order, offset, page size and content come straight from
					  // the request. Only status and order are checked, by the switches further
					  // down.
					  statusIn = evalProcessRequestDto.getFilters().getStatus();
					  campaingIn = evalProcessRequestDto.getFilters().getCampaignid();
					  orderIn = evalProcessRequestDto.getOrder();
					  offsetIn = evalProcessRequestDto.getOffset();
					  numofrecordsIn = evalProcessRequestDto.getNumofrecords();
					  contentIn = evalProcessRequestDto.getContent();
					  
					  // The menu service is only called for non-empty content; an absent or empty
					  // content field skips it.
					  if(contentIn != null && contentIn != "") {
						  menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());	
					  }  
		
					try {
						
							Integer idUsuario2 = encontreSessionUsuario.get().getId();
							   
							cuantosregistro =0;
							
							// Suppliers and other users get different insert scopes. Both build a
							// coverage row for each strategy detail that still lacks one.
							if(isSupplier == "SI")
							{		
							         // Supplier scope: picks active (status 1) strategy details
							         // that have an application, whose strategy has
							         // strategytypepar 2, and whose supplieridusr equals the
							         // caller's supplier through the users row of this id. The
							         // LEFT JOIN against coverageapps with "IS NULL" keeps only
							         // details without a coverage row. Both timestamps are set to
							         // the database's current_timestamp.
							         SentenciaInsert = " INSERT INTO main.coverageapps (strategiesdetid,createdat,modifiedat)   \t\t\t\t\t\t\t\t\t\t\t\t\t\tSELECT  ORI.idstrategiesdet,current_timestamp,current_timestamp  \t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM  \t\t\t\t\t\t\t\t\t\t\t\t          (SELECT  \t\t\t\t\t\t\t\t\t\t\t\t            ed.id AS idstrategiesdet  \t\t\t\t\t\t\t\t\t\t\t\t           FROM   \t\t\t\t\t\t\t\t\t\t\t\t             main.strategiesdet ed,main.strategies eg,main.users u  WHERE ed.applicationid is not null                                                          \tAND ed.strategyid = eg.id AND eg.strategytypepar = 2 and ed.status=1 and u.id = "+idUsuario2+" " +
							        		  "\t                                                          AND ed.supplieridusr = u.supplierid " +
							                 "\t\t\t\t\t\t\t\t\t\t\t\t           ) AS ORI " +
							                 "\t\t\t\t\t\t\t\t\t\t\t\t         LEFT JOIN  " +
							                 "\t\t\t\t\t\t\t\t\t\t\t\t         main.coverageapps AS DES  " +
							                 "\t\t\t\t\t\t\t\t\t\t\t\t         ON  " +
							                 "\t\t\t\t\t\t\t\t\t\t\t\t         ORI.idstrategiesdet = DES.strategiesdetid   " +
							                 "\t\t\t\t\t\t\t WHERE DES.strategiesdetid IS NULL";
							
							} else {
								
								        // Non-supplier scope: the same anti-join without the
								        // supplier restriction, so every active type-2 detail with
								        // an application gets a coverage row once.
								        SentenciaInsert = " INSERT INTO main.coverageapps (strategiesdetid,createdat,modifiedat)   \tSELECT  ORI.idstrategiesdet,current_timestamp,current_timestamp  \tFROM  " +
								        		          "\t\t (SELECT  \t"
								        		          + "ed.id AS idstrategiesdet  \tFROM  \t main.strategiesdet ed,main.strategies eg  " +
							                                     "WHERE ed.applicationid is not null       AND ed.strategyid = eg.id AND eg.strategytypepar = 2 and ed.status=1 "
							                                    + "\t ) AS ORI \t LEFT JOIN  \t main.coverageapps AS DES  \tON  \t "
							                                    + "ORI.idstrategiesdet = DES.strategiesdetid   \tWHERE DES.strategiesdetid IS NULL";
							
							}
							
							
					
							// Crear la sentencia INSERT SELECT
		
							System.out.println(SentenciaInsert);
		
							// Crear la consulta nativa
							query2 = entityManager.createNativeQuery(SentenciaInsert);
							// The anti-join makes this insert idempotent. For example, with three
							// qualifying details of which one already has coverage, the first call
							// inserts two rows and a repeat call inserts none.
							query2.executeUpdate();
							
							
							String QueryTotal ="";
							// Lower-cased once here so it can be matched against lower(ap.name)
							// and lower(e.name); null becomes an empty string.
							String LowerSearch = searchIn == null ? "" : searchIn.toLowerCase();	
							
															
							if(isSupplier == "SI")
							{										
									// Columns by position: 0 detail id, 1 application name, 2
									// application id, 3 detail name, 4 completed flag, 5 history
									// count, 6 coverage row id, 7 detail status. The mapping loop
									// reads these indexes, so the select order must not change.
									// The inner JOIN to cov drops details without a coverage row,
									// which is why the insert runs first. The listing itself does
									// not filter on detail status.
									SentenciaBase = " SELECT  e.id isstrategiesdet,ap.name AS app,ap.id AS idapp,  " +
									                "   	   e.name namestra,cov.estatus, CAST(coalesce(cov.eval,0) AS integer),cov.id idcover,e.status   " +
									                " 				 		 		FROM main.strategiesdet e 	  " +
									                                                "                  JOIN main.applications ap ON e.applicationid  = ap.id  " +
									                                                "                              join main.users u ON   e.supplieridusr =u.supplierid     " +
									                "				 				  JOIN (SELECT CASE WHEN tot.eval = tot.totalestatus THEN TRUE ELSE FALSE END AS estatus,   " +
									                "				 				tot.eval,tot.coverageappid,cover.strategiesdetid,cover.id   " +
									                "				 				FROM (SELECT COUNT(1) AS eval,(SELECT COUNT(ch2.status)   " +
									                "				 				  FROM main.coverageappshistory ch2   " +
									                "				 				  WHERE ch2.status = 1 AND ch2.coverageappid = ch.coverageappid) AS totalestatus,   " +
									                "				 				 ch.coverageappid  FROM main.coverageappshistory ch GROUP BY ch.coverageappid) AS tot   " +
									                "				 				   RIGHT JOIN (SELECT cp.strategiesdetid,cp.id   " +
									                "				 				       FROM main.coverageapps cp   " +
									                "				 				       LEFT JOIN main.coverageappshistory ch ON ch.coverageappid = cp.id   " +
									                "				 				       GROUP BY cp.strategiesdetid,cp.id   " +
									                "				 				       ) AS cover ON tot.coverageappid = cover.id   " +
									                "				 				   ) AS cov ON cov.strategiesdetid = e.id " +
									                " where u.id = "+idUsuario2 ;
							} else {
									// Same query as the supplier branch without the users join,
									// ending in "where 1 = 1" so every appended filter can start
									// with AND. The cov subquery counts each coverage row's
									// history entries (eval) and those with status 1
									// (totalestatus). Completed is true only when the two are
									// equal. For example, statuses 1,1,0 give count 3 and
									// completed false. A row with no history gets NULL counts, so
									// the CASE yields false and coalesce gives count 0.
									SentenciaBase = " SELECT  e.id isstrategiesdet,ap.name AS app,ap.id AS idapp,  " +
							                "   	   e.name namestra,cov.estatus, CAST(coalesce(cov.eval,0) AS integer),cov.id idcover,e.status   " +
							                " 				 		 		FROM main.strategiesdet e 	  " +
							                                                "                  JOIN main.applications ap ON e.applicationid  = ap.id  " +
							                "				 				  JOIN (SELECT CASE WHEN tot.eval = tot.totalestatus THEN TRUE ELSE FALSE END AS estatus,   " +
							                "				 				tot.eval,tot.coverageappid,cover.strategiesdetid,cover.id   " +
							                "				 				FROM (SELECT COUNT(1) AS eval,(SELECT COUNT(ch2.status)   " +
							                "				 				  FROM main.coverageappshistory ch2   " +
							                "				 				  WHERE ch2.status = 1 AND ch2.coverageappid = ch.coverageappid) AS totalestatus,   " +
							                "				 				 ch.coverageappid  FROM main.coverageappshistory ch GROUP BY ch.coverageappid) AS tot   " +
							                "				 				   RIGHT JOIN (SELECT cp.strategiesdetid,cp.id   " +
							                "				 				       FROM main.coverageapps cp   " +
							                "				 				       LEFT JOIN main.coverageappshistory ch ON ch.coverageappid = cp.id   " +
							                "				 				       GROUP BY cp.strategiesdetid,cp.id   " +
							                "				 				       ) AS cover ON tot.coverageappid = cover.id   " +
							                "				 				   ) AS cov ON cov.strategiesdetid = e.id " +
							                " where 1 = 1";
							}

				           
							// A null search is rejected only at this point, after the insert has
							// already run in this transaction.
							if(searchIn == null)
							{
								respuesta.setMsg("Llamada al servicio malformado");
								estatus = HttpStatus.BAD_REQUEST;
								return new ResponseEntity(respuesta,estatus);
							}
							
						   // An empty search adds a no-op condition. Any other text adds a
						   // case-insensitive LIKE on application or detail name through the named
						   // :search parameter.
						   switch (searchIn) {
						                                case "":
						                                	QueryTotal = SentenciaBase + " AND 1=1 ";
						                                    break;
						                                default: 
						                                	QueryTotal = SentenciaBase + " AND ( lower(ap.name) LIKE :search OR lower(e.name) LIKE :search ) ";	
						                                    break;	
						                            }
						   
						   // Status 0 keeps every row, 1 keeps completed rows and 2 keeps the
						   // rest, including coverage rows without history. Any other value gives
						   // 400.
						   switch (statusIn) {
                           case 0:
                        	   QueryTotal = QueryTotal + " AND 1=1 ";
                               break;
                           case 1:
                        	   QueryTotal = QueryTotal + " AND estatus =  true";
                               break;
                           case 2:
                        	   QueryTotal = QueryTotal + " AND estatus =  false ";
                               break;	   
                           default: 
                       		    respuesta.setMsg("Llamada al servicio malformado");
	            				estatus = HttpStatus.BAD_REQUEST;
	            				return new ResponseEntity(respuesta,estatus);	                                   
                            }
						   
						   // Order 1 and 2 sort ascending by application or detail name, and -1
						   // and -2 sort descending. Any other value, 0 included, gives 400.
						   switch (orderIn) {
                           case 1:
                        	   QueryTotal = QueryTotal + " ORDER BY ap.name ASC ";
                               break;
                           case 2:
                        	   QueryTotal = QueryTotal + " ORDER BY e.name ASC ";
                               break;
                           case -1:
                        	   QueryTotal = QueryTotal + " ORDER BY ap.name DESC  ";
                               break;	 
                           case -2:
                        	   QueryTotal = QueryTotal + " ORDER BY e.name DESC ";
                               break;	                                  
                           default: 
                       		            respuesta.setMsg("Llamada al servicio mal formado");
	            				        estatus = HttpStatus.BAD_REQUEST;
	            				        return new ResponseEntity(respuesta,estatus);	
						   }
						   
						     // :search is bound only when the search is non-empty, because only
						     // then does the SQL contain the placeholder. Binding a parameter the
						     // query lacks would throw.
						     Query query = entityManager.createNativeQuery(QueryTotal);	
						     if (!searchIn.isEmpty()) {
						    	 query.setParameter("search", "%" + LowerSearch + "%");
						     }
						     // The total is the size of the full, unpaged result, fetched before
						     // paging is applied. It is what numofrecords reports.
						     cuantosregistro = query.getResultList().size();
						     // Paging runs the query a second time. An offset of 20 with 10
						     // records returns rows 21 to 30 of the ordered result. An offset past
						     // the end gives an empty page while the total stays positive.
						     query.setFirstResult(offsetIn);
						     query.setMaxResults(numofrecordsIn);
					        List<Object[]> resultados =  query.getResultList();
						
						
						                                     // These DTOs are mutable and are added to the list
						                                     // by reference, so the loop creates fresh instances
						                                     // after each row.
						                                     CoverageAppsRecordDet coverageAppsRecordDet= new CoverageAppsRecordDet();
						 									 CoverageAppsResponseDto coverageAppsResponseDto = new CoverageAppsResponseDto();
						 									 CoverageEvaluationDto coverageEvaluationDto = new CoverageEvaluationDto();
						 									 List<CoverageAppsRecordDet>  listRecord = new ArrayList<CoverageAppsRecordDet>();
						 									 OperationlineDto operationDtoApp = new OperationlineDto();
						 									 OperationlineDto operationDtoStr = new OperationlineDto();
						 									 OperationlineDtoStatus2 operationDtoStr2 = new OperationlineDtoStatus2();
						 									 StatusEvalUnitsResponseDto statusResponseDto = new StatusEvalUnitsResponseDto();  
						 									 PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
						
						  	                        // A positive total can still come with an empty
						  	                        // page; the loop then adds nothing and the list
						  	                        // stays empty.
						  	                        if(cuantosregistro > 0) {
						  	                        	 for (Object[] fila : resultados) {
									 		        		
														 // Casts follow the column positions above. The count
														 // column is cast to integer in SQL so it arrives as
														 // Integer and not as a long.
														 coverageAppsRecordDet.setId((Integer)fila[6]);
														 operationDtoApp.setId(((Integer)fila[2]));
														 operationDtoApp.setName((String)fila[1]);
														 coverageAppsRecordDet.setApplication(operationDtoApp);
														 operationDtoStr2.setId(((Integer)fila[0]));
														 operationDtoStr2.setName((String)fila[3]);
														 operationDtoStr2.setStatus((Integer)fila[7]);
														 coverageAppsRecordDet.setStrategydet(operationDtoStr2);
														 coverageEvaluationDto.setCnt((Integer)fila[5]);
														 coverageEvaluationDto.setCompleted((Boolean)fila[4]);
														 coverageAppsRecordDet.setEvaluations(coverageEvaluationDto);
														 listRecord.add(coverageAppsRecordDet);
														 // New instances for the next row. Reusing the old
														 // ones would make every list entry point to the same
														 // objects, all showing the last row's values.
														 statusResponseDto = new  StatusEvalUnitsResponseDto();
														 coverageAppsRecordDet= new CoverageAppsRecordDet();
						 								 coverageEvaluationDto = new CoverageEvaluationDto();
						 								 operationDtoApp = new OperationlineDto();
						 							 	 operationDtoStr = new OperationlineDto();
						 							 	 operationDtoStr2 = new OperationlineDtoStatus2();
						 							
						  	                        }
						  	                        
						  	                        // The four flags come from separate counts: 351 sets
						  	                        // update, 350 view, 352 add and 353 delete. Both
						  	                        // branches build them the same way, so an empty
						  	                        // listing still tells the client what the caller may
						  	                        // do.
						  	                        rolisvalid =0;
					                		          detallePrivilege = new PrivilegesAllDto();
					                		          rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),351);
					                		            if(rolisvalid > 0)
					                		            {
					                		            	detallePrivilege.setUpdate(true);
					                		            }else
					                		            {
					                		            	detallePrivilege.setUpdate(false);
					                		            }
					                		            rolisvalid =0;
					                		            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),350);
					                		            if(rolisvalid > 0)
					                		            {
					                		            	detallePrivilege.setView(true);
					                		            }else
					                		            {
					                		            	detallePrivilege.setView(false);
					                		            }
					                		            rolisvalid =0;
					                		            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),352);
					                		            if(rolisvalid > 0)
					                		            {
					                		            	detallePrivilege.setAdd(true);
					                		            }else
					                		            {
					                		            	detallePrivilege.setAdd(false);
					                		            }
					                		            rolisvalid =0;
					                		            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),353);
					                		            if(rolisvalid > 0)
					                		            {
					                		            	detallePrivilege.setDelete(true);
					                		            }else
					                		            {
					                		            	detallePrivilege.setDelete(false);
					                		            }
					                		            
					                		            // numofrecords is the unpaged total, while records
					                		            // holds only the requested page.
					                		            coverageAppsResponseDto.setNumofrecords(cuantosregistro);
			 		         		               		coverageAppsResponseDto.setRecords(listRecord);
			 		         		               		coverageAppsResponseDto.setSessionvalidthru(fechaComoCadena);
			 		         		               		coverageAppsResponseDto.setPrivileges(detallePrivilege);
			 		         		               		
			 		         		        } else
			 		         		        {
			 		         		      				 		         		       	  
			 		         		        	// Empty-result branch: the same privilege lookups,
			 		         		        	// with a zero total and an empty record list, still
			 		         		        	// answered with 200.
			 		         		        	rolisvalid =0;
			 		         		        	detallePrivilege = new PrivilegesAllDto();
				                		          rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),351);
				                		            if(rolisvalid > 0)
				                		            {
				                		            	detallePrivilege.setUpdate(true);
				                		            }else
				                		            {
				                		            	detallePrivilege.setUpdate(false);
				                		            }
				                		            rolisvalid =0;
				                		            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),350);
				                		            if(rolisvalid > 0)
				                		            {
				                		            	detallePrivilege.setView(true);
				                		            }else
				                		            {
				                		            	detallePrivilege.setView(false);
				                		            }
				                		            rolisvalid =0;
				                		            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),352);
				                		            if(rolisvalid > 0)
				                		            {
				                		            	detallePrivilege.setAdd(true);
				                		            }else
				                		            {
				                		            	detallePrivilege.setAdd(false);
				                		            }
				                		            rolisvalid =0;
				                		            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),353);
				                		            if(rolisvalid > 0)
				                		            {
				                		            	detallePrivilege.setDelete(true);
				                		            }else
				                		            {
				                		            	detallePrivilege.setDelete(false);
				                		            }
				                		            
				                		            coverageAppsResponseDto.setNumofrecords(cuantosregistro);
		 		         		               		coverageAppsResponseDto.setRecords(listRecord);
		 		         		               		coverageAppsResponseDto.setSessionvalidthru(fechaComoCadena);
		 		         		               		coverageAppsResponseDto.setPrivileges(detallePrivilege);
		 		         		       }
						  	         
			 		         		return new ResponseEntity(coverageAppsResponseDto,HttpStatus.OK);
					
					} catch (Exception e) {
						// Any exception from the insert, the queries or the casts ends up here and
						// is answered with 500 plus the exception's message.
						respuesta.setMsg("Error interno del servidor " +e.getMessage());
						estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						
					}finally {
		                    // Runs on every exit from the try, the successful return included, and
		                    // closes the EntityManager if it is still open.
		                    if (entityManager != null && entityManager.isOpen()) {
		                        entityManager.close();
		                    }
		              }
			
					// Reached only after the catch above has set the 500 message.
					return new ResponseEntity(respuesta, estatus);
			
				}
				// No user holds this session id. This handler answers 400 here, while the write
				// handlers answer 401 in the same case.
				respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta,estatus);
			}	
		
		//APP PARA LA HISTORIA 
		@Transactional
		@GetMapping(value = "/coverageapps/{coverageappid}/history/{coverageappshistoryid}")
		public ResponseEntity<?> GetOnecoverAppHistory(HttpServletRequest request,@PathVariable("coverageappid") final Integer coverageappid,@PathVariable("coverageappshistoryid") final Integer coverageappshistoryid) throws ParseException {

			// Returns one history entry of a coverage row plus the full lists of coverage states
			// and coverage levels, so a client can show the current values next to all choices. It
			// requires privilege 340, not the 350 used by the list endpoints.
			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
			HttpStatus estatus = HttpStatus.FORBIDDEN;
			long cuantosregistro =0;
			
			String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.format(fecha);
			String searchIn ="";
			int statusIn = 0;
			int campaingIn = 0;
			String searchModule = "";
			String searchUsr = "";
			String contentIn ="";
			int orderIn = 0;
			int offsetIn = 0;
			int numofrecordsIn = 0;
			int rolisvalid = 0;
			// Same provisional expiry as the listing. Its only use here is the console print,
			// since this response carries no sessionvalidthru.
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
		
			
			Long idUsuario =0L;
	        Long idworkerbd =0L;
	        
			
			if (sessionid == null) {
				respuesta.setMsg("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta,estatus);
				
			}
			
				// The session is resolved the same way as in the listing: the header value without
				// its first seven characters.
				sessionid =sessionid.substring(7);
				Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
				if (encontreSessionUsuario.isPresent()) {
					Date FechaReg = encontreSessionUsuario.get().getValidthru();
					
					// An empty answer from the security service ends the call with 401 before the
					// privilege lookup.
					fechaComoCadena =  securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
					if(fechaComoCadena == "") {
						String msg ="";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(msg);
						respuestaDto2.setMsg("Sesión expirada o inválida");
						return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
					}
					
					
					  // Privilege 340 gates this single-entry read. A role holding only 350 can
					  // list history but not open one entry here.
					  rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),340);
	                  if(rolisvalid ==0)
	                  {   
		                    respuesta.setMsg("No tiene los Privilegios"); 
			                estatus = HttpStatus.FORBIDDEN;
			                return new ResponseEntity(respuesta,estatus);
	                  }
				  
	                  if(contentIn != null && contentIn != "") {
						  menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());	
					  }  
		
					try {
						
							Integer idUsuario2 = encontreSessionUsuario.get().getId();
							   
							cuantosregistro =0;
							
							String QueryTotal ="";
							String SentenciaBase = "";
							// State and level names come from the COVERAGE_STATE and
							// COVERAGE_LEVEL params, whose value is a JSON array of objects with
							// dsc and value keys, expanded with jsonb_array_elements. Both joins
							// are LEFT, so a code with no matching param still returns the entry
							// with NULL name and id. The WHERE clause needs both path ids, so a
							// history id that belongs to another coverage row yields no row.
							SentenciaBase = " SELECT ch.id,ch.date,pr.descr desstate,CAST(pr.valor AS INTEGER) idstate,pr2.descr desclevel,CAST(pr2.valor AS INTEGER) idlevel, 	ch.status,ch.dsc, CASE 								WHEN ch.status = 1 THEN 'Completado' 								ELSE 'En Progreso' 								END AS descestatus    from main.coverageapps ca	 JOIN  main.coverageappshistory ch on ca.id = ch.coverageappid  LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento 								 WHERE p.paramname = 'COVERAGE_STATE' ) pr ON ch.coveragestatepar = CAST(pr.valor AS integer)  LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento 								 WHERE p.paramname = 'COVERAGE_LEVEL' ) pr2 ON ch.coveragelevelpar = CAST(pr2.valor AS integer)  WHERE ca.id = "+ coverageappid +"  AND ch.id = "+coverageappshistoryid;
							
							// The ->> operator yields text, so ORDER BY valor sorts as strings;
							// for example "10" sorts before "2".
							String SetenciaTypes = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE paramname = 'COVERAGE_STATE' ORDER BY valor ASC";
							
							TypesUnitDto detalleTypesstate = new TypesUnitDto();
							TypesUnitDto detalleTypelevel = new TypesUnitDto();
							 List<TypesUnitDto>  listasTypesstate = new ArrayList<TypesUnitDto>();
							 List<TypesUnitDto>  listasTypeslevel = new ArrayList<TypesUnitDto>();
									
							 // Each option becomes a TypesUnitDto with its name and its value kept
							 // as a string. The level list below is built the same way.
							 Query queryTypesstate =  entityManager.createNativeQuery(SetenciaTypes);	
							 List<Object[]> listatipostate =  queryTypesstate.getResultList();
										 
							 for (Object[] types : listatipostate) {
								 detalleTypesstate = new TypesUnitDto();
						        		detalleTypesstate.setDsc((String) types[0]);
						        		detalleTypesstate.setValue((String)types[1]);
						        		 listasTypesstate.add(detalleTypesstate);
							  }
							 
							 String SetenciaTypesLevel = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE paramname = 'COVERAGE_LEVEL' ORDER BY valor ASC";
							
							 Query queryTypeslevel =  entityManager.createNativeQuery(SetenciaTypesLevel);	
							 List<Object[]> listatiposlevel =  queryTypeslevel.getResultList();
										 
							 for (Object[] types : listatiposlevel) {
								 detalleTypelevel = new TypesUnitDto();
					        		detalleTypelevel.setDsc((String) types[0]);
					        		detalleTypelevel.setValue((String)types[1]);
					        		listasTypeslevel.add(detalleTypelevel);
						  }								
							
						
							 // The total is taken from the unpaged result before paging. Offset
							 // and page size here are the local zeros set at the top of the
							 // method.
							 Query query = entityManager.createNativeQuery(SentenciaBase);	
						     cuantosregistro = query.getResultList().size();
						     query.setFirstResult(offsetIn);
						     query.setMaxResults(numofrecordsIn);
						     List<Object[]> resultados =  query.getResultList();
							
							 CoverageEntryAppDto coverageEntryAppDto = new CoverageEntryAppDto();
							 CoverageGetOneAppResponseDto coverageGetOneAppResponseDto = new CoverageGetOneAppResponseDto();
							 CoverageEvaluationDto coverageEvaluationDto = new CoverageEvaluationDto();
							 TotalPosiResUnitsDto totalApplications = new TotalPosiResUnitsDto();
							 OperationlineDto operationDtoCov = new OperationlineDto();
							 OperationlineDto operationDtoState = new OperationlineDto();
							 OperationlineDto operationDtoStatus = new OperationlineDto();
							
							  	                        // Columns: 0 history id, 1 date, 2 state name, 3
							  	                        // state code, 4 level name, 5 level code, 6 status,
							  	                        // 7 description, 8 status text (Completado for
							  	                        // status 1, otherwise En Progreso). If several rows
							  	                        // came back, the last one would win because one DTO
							  	                        // is filled over and over.
							  	                        if(cuantosregistro > 0) {
							  	                        	 for (Object[] fila : resultados) {
										 		        		
																 coverageEntryAppDto.setId((Integer)fila[0]);
																 coverageEntryAppDto.setDate((Date)fila[1]);
																 operationDtoState.setId((Integer)fila[3]);
																 operationDtoState.setName((String)fila[2]);
																 coverageEntryAppDto.setState(operationDtoState);
																 operationDtoStatus.setId((Integer)fila[6]);
																 operationDtoStatus.setName((String)fila[8]);
																 coverageEntryAppDto.setStatus(operationDtoStatus);
																 operationDtoCov.setId((Integer)fila[5]);
																 operationDtoCov.setName((String)fila[4]);
																 coverageEntryAppDto.setCoverage(operationDtoCov);
																 coverageEntryAppDto.setDsc((String)fila[7]);
									                        }
							  	                        
							  	                           // The option lists are attached whether or not the
							  	                           // entry was found. A missing entry gives an empty
							  	                           // entry object with 200, not 404.
							  	                           coverageGetOneAppResponseDto.setEntry(coverageEntryAppDto);
							  	                           coverageGetOneAppResponseDto.setLevels(listasTypeslevel);
							  	                           coverageGetOneAppResponseDto.setStates(listasTypesstate);
							  	                    
		 		         		               		
		 		         		               		
		 		         		        } else
		 		         		        {
		 		         		      
		 		         		        	coverageGetOneAppResponseDto.setEntry(coverageEntryAppDto);
		 		         		        	coverageGetOneAppResponseDto.setLevels(listasTypeslevel);
		 		         		        	coverageGetOneAppResponseDto.setStates(listasTypesstate);
			 		         	        }
							  	         
		 		         		return new ResponseEntity<>(coverageGetOneAppResponseDto,HttpStatus.OK);
					
					} catch (Exception e) {
						// Query or cast failures become 500 with the exception message; the
						// finally block still closes the EntityManager.
						respuesta.setMsg("Error interno del servidor " +e.getMessage());
						estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						
					}finally {
		                    if (entityManager != null && entityManager.isOpen()) {
		                        entityManager.close();
		                    }
		              }
			
					return new ResponseEntity(respuesta, estatus);
			
				}
				// No user for the session id leads to 400 with the expired-or-invalid message.
				respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta,estatus);
			}	
		

		
		@Transactional
		@GetMapping(value = "/coverageapps/{coverageappid}/history")
		public ResponseEntity<?> coverAppHistory(HttpServletRequest request,@PathVariable("coverageappid") final Integer coverageappid) throws ParseException {

			// Lists every history entry of one coverage row, newest first, together with the
			// application and strategy detail the row belongs to. It needs privilege 350, the same
			// one as the listing.
			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
			HttpStatus estatus = HttpStatus.FORBIDDEN;
			long cuantosregistro =0;
			
			String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.format(fecha);
			String searchIn ="";
			int statusIn = 0;
			int campaingIn = 0;
			String searchModule = "";
			String searchUsr = "";
			String contentIn ="";
			int orderIn = 0;
			int offsetIn = 0;
			int numofrecordsIn = 0;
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
		
			
			Long idUsuario =0L;
	        Long idworkerbd =0L;
	        
			
			if (sessionid == null) {
				respuesta.setMsg("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta,estatus);
				
			}
			
				sessionid =sessionid.substring(7);
				Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
				if (encontreSessionUsuario.isPresent()) {
					Date FechaReg = encontreSessionUsuario.get().getValidthru();
					
					// Its non-empty answer becomes sessionvalidthru in the response.
					fechaComoCadena =  securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
					if(fechaComoCadena == "") {
						String msg ="";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(msg);
						respuestaDto2.setMsg("Sesión expirada o inválida");
						return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
					}
					
					
					  // Gated by 350, the listing's privilege; opening a single entry needs 340
					  // instead.
					  rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),350);
	                  if(rolisvalid ==0)
	                  {   
		                    respuesta.setMsg("No tiene los Privilegios"); 
			                estatus = HttpStatus.FORBIDDEN;
			                return new ResponseEntity(respuesta,estatus);
	                  }
				  
	                  if(contentIn != null && contentIn != "") {
						  menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());	
					  }  
		
					try {
						
							Integer idUsuario2 = encontreSessionUsuario.get().getId();
							   
							cuantosregistro =0;
							
							String QueryTotal ="";
							// Columns: 0 application id, 1 application name, 2 detail id, 3 detail
							// name, 4 date, 5 state name, 6 state code, 7 level name, 8 level
							// code, 9 status, 10 description, 11 status text, 12 history id, 13
							// detail status. The history join is LEFT, so a coverage row without
							// history still gives one row whose history columns are NULL. The
							// filter on ca.id drops details that are not tied to this coverage
							// row.
							String SentenciaBase = " SELECT ap.id AS idapp,ap.name AS nameapp,ed.id AS idstra,ed.name AS namestra,ch.date,pr.descr AS descstate,CAST(pr.valor AS INTEGER) AS valorstate,  pr2.descr AS desclevel,CAST(pr2.valor AS INTEGER) AS valorlevel,ch.status,ch.dsc,  CASE         WHEN ch.status = 1 THEN 'Completado'         ELSE 'En Progreso'     END AS descestatus,     ch.id AS idhistory,ed.status statusestra  FROM main.strategiesdet ed "
                    + " JOIN main.applications ap ON ed.applicationid = ap.id "
                    + " LEFT JOIN main.coverageapps ca ON ed.id = ca.strategiesdetid "
                    + " LEFT JOIN main.coverageappshistory ch ON ca.id = ch.coverageappid "
                    + " LEFT JOIN ( " +  "    SELECT  " +  "        elemento ->> 'dsc' AS descr,  " +  "        elemento ->> 'value' AS valor   " +  "    FROM main.params p, " +  "    jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento " +  "    WHERE  " +  "        p.paramname = 'COVERAGE_STATE'  " + ") pr ON ch.coveragestatepar = CAST(pr.valor AS integer) " + "LEFT JOIN ( " + "    SELECT  " + "        elemento ->> 'dsc' AS descr,  "
                    + "        elemento ->> 'value' AS valor  " + "    FROM main.params p, " + "   jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  " + "    WHERE  " + "        p.paramname = 'COVERAGE_LEVEL'  " + ") pr2 ON ch.coveragelevelpar = CAST(pr2.valor AS integer) "
                    + " WHERE ca.id = " + coverageappid + "";
							
							// Newest entries come first. Rows with a NULL date, such as the single
							// row of a coverage without history, sort first under PostgreSQL's
							// default for DESC.
							QueryTotal = SentenciaBase + " ORDER BY ch.date DESC ";

							
							 Query query = entityManager.createNativeQuery(QueryTotal);	
						     // Counted before paging, as in the other reads; the offset and page
						     // size are local zeros.
						     cuantosregistro = query.getResultList().size();
						     query.setFirstResult(offsetIn);
						     query.setMaxResults(numofrecordsIn);
						     List<Object[]> resultados =  query.getResultList();
							
						     CoverageRecordAppDto coverageRecordAppDto = new CoverageRecordAppDto();
							 CoverageAppsListResponseDto coverageAppsListResponseDto = new CoverageAppsListResponseDto();
							 CoverageEvaluationDto coverageEvaluationDto = new CoverageEvaluationDto();
							 List<CoverageRecordAppDto>  listRecord = new ArrayList<CoverageRecordAppDto>();
							 UnitsResponseDto unitsResponseDto = new UnitsResponseDto();
							 TotalPosiResUnitsDto totalApplications = new TotalPosiResUnitsDto();
							 OperationlineDto operationDtoApp = new OperationlineDto();
							 OperationlineDto operationDtoCov = new OperationlineDto();
							 OperationlineDto operationDtoStr = new OperationlineDto();
							 OperationlineDtoStatus2 operationDtoStr2 = new OperationlineDtoStatus2();
							 OperationlineDto operationDtoState = new OperationlineDto();
							 OperationlineDto operationDtoStatus = new OperationlineDto();
							 ProcessResponDto processResponDto = new ProcessResponDto();
							StatusEvalUnitsResponseDto statusResponseDto = new StatusEvalUnitsResponseDto(); 
							 PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
							 totalApplications = new TotalPosiResUnitsDto();
							 
							 Integer idstrains = 0;
							Integer idappins =0;
							Integer idstrainsRec =0;
							
							// Stays SI unless the single-row probe below finds a NULL history id.
							String nohayreg ="SI";
							
							// Un solo registro sin historia (LEFT JOIN vacío): solo se devuelven la aplicación y la estrategia
							if(cuantosregistro == 1) {
							
							
							  // Unboxing a NULL history id throws NullPointerException, and the
							  // catch uses that to detect the no-history case. A single row that
							  // does carry a history id keeps SI and is listed as a normal entry.
							  try {

							                       for (Object[] fila1 : resultados) {

							                      	  idstrainsRec = ((Integer)fila1[12]).intValue();

							                       }

							                         } catch (Exception e) {
							    
							                           nohayreg ="NO";
							                            }
							  
							}
							
							// Normal branch: one record per history row plus the application and
							// detail header.
							if(nohayreg !="NO")
							{
								
	                        	 for (Object[] fila : resultados) {
	                        		
	                        		 // The application and detail DTOs are rebuilt for every row
	                        		 // and filled from it. All rows share one coverage row, so the
	                        		 // header left after the loop holds the same values whichever
	                        		 // row wrote it last.
	                        		 operationDtoApp= new OperationlineDto();
									 operationDtoStr = new OperationlineDto();
									 operationDtoStr2 = new OperationlineDtoStatus2();
			        		    	 
								 // Records are mapped from columns 4 to 12. State, status and
								 // level objects are replaced after each row so that entries do
								 // not share them.
								 coverageRecordAppDto.setDate((Date)fila[4]);
								 coverageRecordAppDto.setId((Integer)fila[12]);
								 operationDtoState.setId((Integer)fila[6]);
								 operationDtoState.setName((String)fila[5]);
								 coverageRecordAppDto.setState(operationDtoState);
								 operationDtoStatus.setId((Integer)fila[9]);
								 operationDtoStatus.setName((String)fila[11]);
								 coverageRecordAppDto.setStatus(operationDtoStatus);
								 operationDtoCov.setId((Integer)fila[8]);
								 operationDtoCov.setName((String)fila[7]);
								 coverageRecordAppDto.setCoverage(operationDtoCov);
								 coverageRecordAppDto.setDsc((String)fila[10]);
								 listRecord.add(coverageRecordAppDto);
								 statusResponseDto = new  StatusEvalUnitsResponseDto();
								 
								 operationDtoApp.setId(((Integer)fila[0]));
								 operationDtoApp.setName((String)fila[1]);
								 operationDtoStr2.setId(((Integer)fila[2]));
								 operationDtoStr2.setName((String)fila[3]);
								 operationDtoStr2.setStatus((Integer)fila[13]);
										 
										 
								 coverageRecordAppDto= new CoverageRecordAppDto();
  						         coverageEvaluationDto = new CoverageEvaluationDto();
  						         operationDtoStatus = new OperationlineDto();
  						         operationDtoCov = new OperationlineDto();
  						         operationDtoState = new OperationlineDto();
  						

	                        	 }
							
	                        	 // With no matching coverage row the loop never runs, so the
	                        	 // header fields keep the empty DTOs made before it and records is
	                        	 // empty, still with 200.
	                        	 coverageAppsListResponseDto.setNumofrecords(cuantosregistro);
			        		     coverageAppsListResponseDto.setRecords(listRecord);
			        		     coverageAppsListResponseDto.setSessionvalidthru(fechaComoCadena);
			        		     coverageAppsListResponseDto.setApplication(operationDtoApp);
			        		     coverageAppsListResponseDto.setStrategydet(operationDtoStr2);
			        		     return new ResponseEntity<>(coverageAppsListResponseDto,HttpStatus.OK);
							
							} else {
								
								 // No-history branch: only the application and detail header is
								 // filled. Records stays empty while numofrecords still reports
								 // the single joined row, i.e. 1.
								 for (Object[] fila : resultados) {
								 operationDtoApp= new OperationlineDto();
								 operationDtoStr = new OperationlineDto();
								 operationDtoStr2 = new OperationlineDtoStatus2();
								 
								 operationDtoApp.setId(((Integer)fila[0]));
								 operationDtoApp.setName((String)fila[1]);
								 operationDtoStr2.setId(((Integer)fila[2]));
								 operationDtoStr2.setName((String)fila[3]);
								 operationDtoStr2.setStatus((Integer)fila[13]);
								 
								 
								 coverageRecordAppDto= new CoverageRecordAppDto();
  						         coverageEvaluationDto = new CoverageEvaluationDto();
  						         operationDtoStatus = new OperationlineDto();
  						         operationDtoCov = new OperationlineDto();
  						         operationDtoState = new OperationlineDto();
								 }
  						         
					  	   	    coverageAppsListResponseDto.setNumofrecords(cuantosregistro);
			        		    coverageAppsListResponseDto.setRecords(listRecord);
			        		    coverageAppsListResponseDto.setSessionvalidthru(fechaComoCadena);
			        		    coverageAppsListResponseDto.setApplication(operationDtoApp);
			        		    coverageAppsListResponseDto.setStrategydet(operationDtoStr2);
			        		    return new ResponseEntity<>(coverageAppsListResponseDto,HttpStatus.OK);
							
								
							}
		 		         		               		
		 		         		

					} catch (Exception e) {
						// Any exception inside the try, other than the one already caught by the
						// probe, becomes 500 with its message.
						respuesta.setMsg("Error interno del servidor " +e.getMessage());
						estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						
					}finally {
		                    if (entityManager != null && entityManager.isOpen()) {
		                        entityManager.close();
		                    }
		              }
			
					return new ResponseEntity(respuesta, estatus);
			
				}
				// No user for the session id gives 400 here.
				respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta,estatus);
			}	
		

	/**
	 *  A Q U I E M P I E Z O  M E T O D O    P O S T   H I S T O R I A 
	 *  
	 */
		
		@PostMapping(value = "/coverageapps/{coverageappid}/history/{coverageappshistoryid}")
		public ResponseEntity<ParamsResponseDto> UpsertEvalProcessesInputs( HttpServletRequest request, @RequestBody CoverageAppRequestDto datosEvalProcesses,@PathVariable("coverageappid") final Integer coverageappid,@PathVariable("coverageappshistoryid") final Integer coverageappshistoryid) throws ParseException {

			// Creates a history entry when the history id in the path is 0, and otherwise updates
			// that entry. The request fields, the status, the coverage row, its strategy detail's
			// status and the entry date are all checked before the session is resolved. The
			// session must then hold privilege 352 for a create or 351 for an update.
			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
			HttpStatus estatus = HttpStatus.FORBIDDEN;
			ParamsResponseDto	ParamsResponseDto = new ParamsResponseDto();
			List<TypesUnitDto>  listasTypesstate = new ArrayList<TypesUnitDto>();
			List<TypesUnitDto>  listasTypeslevel = new ArrayList<TypesUnitDto>();
			String queryInsertProcesses = "";
			String queryInsertUnidades = "";
			
			
			int idparametroEval = coverageappid ;
			int idparametroEvalRecord = coverageappshistoryid;
			int valor = idparametroEval;
			int valor2 = idparametroEvalRecord;
			int idmensaje = 0;
			
			String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formatting and parsing again drops the milliseconds. For example, 10:15:30.789
			// becomes 10:15:30.000, and that value is stored as createdat, modifiedat and the
			// audit time.
			String dataFormattata = formatter.format(fecha);
			Date fechaDate = formatter.parse(dataFormattata);
			AuditRequestDto auditDto = new AuditRequestDto();
			boolean existeRec = false;
			Date fecha2 = new Date();
			Calendar calendar = Calendar.getInstance();	
		
				if (sessionid == null) {
					String msgIndex ="";
					boolean bloquIndex = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msgIndex);
					respuestaDto.setMsg("Llamada al servicio malformado");
					return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				}
				
			
				// Level and state arrive as strings and must be non-empty. They are parsed as
				// integers only when saving, where text that is not a number leads to 400 on
				// insert.
				if(datosEvalProcesses.getCoveragelevelpar() == null || datosEvalProcesses.getCoveragelevelpar().isEmpty())
				{
					String msgIndex ="";
					boolean bloquIndex = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msgIndex);
					respuestaDto.setMsg("Llamada al servicio malformado");
					return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				}
				
				if(datosEvalProcesses.getCoveragestatepar() == null || datosEvalProcesses.getCoveragestatepar().isEmpty())
				{
					String msgIndex ="";
					boolean bloquIndex = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msgIndex);
					respuestaDto.setMsg("Llamada al servicio malformado");
					return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				}
				
	
	
			  
			  	// Only status 0 and 1 are accepted. In the reads, status 1 shows as Completado and
			  	// is what the listing counts toward completion.
			  	switch ((datosEvalProcesses.getStatus())) {
					case 0:
						String validaestatus = "Ok";
						break;		      
					case 1:
						String validaestatus2 = "Ok";
						break;		      
					default:
						String msgIndex ="";
						boolean bloquIndex = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msgIndex);
						respuestaDto.setMsg("Llamada al servicio malformado");
						return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				}
			  
				  
					  // An unknown coverage row id gives 400 here, whereas the delete handler
					  // answers 404 for the same case.
					  boolean existeEvalidApp= coverageappsRepository.existsById(idparametroEval);
						
						if (!existeEvalidApp) {
							String msgIndex ="";
							boolean bloquIndex = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msgIndex);
							respuestaDto.setMsg("Llamada al servicio malformado");
							return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
						}
						
					  Optional<Coverageapps> obtCoverageApp= coverageappsRepository.findById(idparametroEval);	
					  // The coverage row always exists after the check above. If its strategy
					  // detail is found with status 0, the change is refused with 409.
					  Optional<Strategiesdet> estrategia = strategiesdetRepository.findById(obtCoverageApp.get().getStrategiesdetid().getId());
					  if (estrategia.isPresent()) 
						{
						  
						     if(estrategia.get().getStatus() ==0)
						     {
						    	 respuesta.setMsg("Estrategia Inactiva");
						    	 estatus = HttpStatus.CONFLICT;
						    	 return new ResponseEntity(respuesta,estatus);
						     }
						     
							int estatusevalposition = 0;
							
							// The date rule applies only once the coverage row already has
							// history; the first entry may carry any date.
							String SentenciaBaseFecha = " select count(1) from main.coverageappshistory where coverageappid = " + coverageappid;
							
							 Query query2 =  entityManager.createNativeQuery(SentenciaBaseFecha);
								
		                     Number result = (Number) query2.getSingleResult();
	                    	 estatusevalposition = result.intValue();
	                    	 if(estatusevalposition > 0)
	                    	 {
	                    		 // The request date is reduced to its day and compared against
	                    		 // every stored entry of this coverage row. If any entry is later,
	                    		 // the call is refused with 400, on update as well as on insert.
	                    		 // For example, stored entries up to the 12th block a request
	                    		 // dated the 11th.
	                    		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	                    		 String fechaFormateada = sdf.format(datosEvalProcesses.getDate());
	                    		 
	    						 String SentenciaBaseFecha2 = " select count(1) from main.coverageappshistory where coverageappid = " + coverageappid +" and date > "+ "'"+fechaFormateada+"'";
	    						
	    						 Query query3 =  entityManager.createNativeQuery(SentenciaBaseFecha2);
	    							
	    	                     Number result1 = (Number) query3.getSingleResult();
	    	                     int estatusevalpositionfecha = 0;
	                    	     estatusevalpositionfecha = result1.intValue();
	                    	 
	                    	 if(estatusevalpositionfecha > 0)
	                    	 {
		                       
	                    		 respuesta.setMsg("Llamada al servicio malformado - Fecha de Historia menor que la existente");
	 					         estatus = HttpStatus.BAD_REQUEST;
	 					         return new ResponseEntity(respuesta,estatus);  
	 					         
	                    	 }
	                    	 
	                     }        	 
						  
						}
						
					    // The session is resolved only after all the request checks above, so a
					    // bad request gets 400 even when the session has expired.
					    sessionid =sessionid.substring(7);
					    Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
							if (encontreSessionUsuario.isPresent()) {
								Date FechaReg = encontreSessionUsuario.get().getValidthru();
								// An empty answer from the security service gives 401, and no
								// privilege check follows.
								String fechaComoCadena =  securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
								if(fechaComoCadena == "") {
									String msg ="";
									boolean bloked = false;
									RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
									respuestaDto.setMsg("Sesión expirada o inválida");
									return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
								}else {
									int rolisvalid = 0;
							        // History id 0 means create and requires privilege 352, the
							        // code that sets the add flag in the listing.
							        if(idparametroEvalRecord==0)
							        {
										 Roles roles = encontreSessionUsuario.get().getRolid();
										 int idrol = roles.getId();
										 rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,352);
								           if(rolisvalid ==0)
								           {
								                 String msg ="";
										         boolean bloked = false;
									             RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
										         respuestaDto.setMsg("No tiene los Privilegios");
										         return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
								            }
										
						
								    }else {
								    	 // Verifica que exista el registro de historia
								    	 existeRec= coverageappshistoryRepository.existsById(idparametroEvalRecord);
											// For an update, an unknown history id gives 404
											// before the privilege check.
											if (!existeRec) {
											 String msg ="";
												boolean bloked = false;
												RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
												respuestaDto.setMsg("Registro no encontrado");
												return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
											}
											
										
														 // Updates require privilege 351, the code that sets
														 // the update flag in the listing.
														 Roles roles = encontreSessionUsuario.get().getRolid();
														 int idrol = roles.getId();
														 rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,351);
												           if(rolisvalid ==0)
												           {
												                 String msg ="";
														         boolean bloked = false;
													             RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
														         respuestaDto.setMsg("No tiene los Privilegios");
														         return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
												            }
										
												    							 
											
										}
						    		
								}
								  
							 try {
								String valorParamsStraDepe = "";
							
								// History id 0 selects the insert path; any other id selects the
								// update of that entry.
								if(idparametroEvalRecord==0)
								{
							    	Coverageappshistory coverageappsInsert = new Coverageappshistory();
									try {
											
											// getById returns a reference without loading the row;
											// the existence check above guarantees the coverage
											// row is there.
											Coverageapps encontreEvalProcesses = coverageappsRepository.getById(idparametroEval);
											coverageappsInsert.setCoverageappid(encontreEvalProcesses);
											// parseInt throws NumberFormatException on text that
											// is not a number, and the catch below turns that into
											// 400.
											coverageappsInsert.setCoveragelevelpar(Integer.parseInt(datosEvalProcesses.getCoveragelevelpar()));
											coverageappsInsert.setCoveragestatepar(Integer.parseInt(datosEvalProcesses.getCoveragestatepar()));
											coverageappsInsert.setDsc(datosEvalProcesses.getDsc());
											coverageappsInsert.setDate(datosEvalProcesses.getDate());
											coverageappsInsert.setModifiedat(fechaDate);
											coverageappsInsert.setCreatedat(fechaDate);
											coverageappsInsert.setStatus(datosEvalProcesses.getStatus());
											
											
											// After save the generated id is read back from the
											// entity and becomes both the audit id and the
											// response value.
											coverageappshistoryRepository.save(coverageappsInsert);
											int maxiInsertado = 0;
											maxiInsertado = coverageappsInsert.getId();
											idmensaje = maxiInsertado;
											
											 // The audit record stores the client IP, the user as
											 // name followed by email in parentheses, the module
											 // and a text naming the new id, stamped with the
											 // second-precision time.
											 String module = "Cobertura de Aplicaciones";
    									     String Descmodule = "Se agregó la Evaluación de Coberturas de Aplicaciones Historica con id: " + idmensaje;
											 auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
											 String singo1 = "(";
										     String singo2 = ")";
										     String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
										     auditDto.setUserref(usryemail);
											 auditDto.setModule(module);
											 auditDto.setDesc(Descmodule);
											 auditDto.setCreatedat(fechaDate);
											 usersService.registrarAuditSesion(auditDto);
													
											 RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
											 estatus = HttpStatus.OK;
											 return new ResponseEntity(respuestaValueDto, estatus);
											
										} catch (Exception e) {
								            
								        	// A number-format failure gives 400 and an integrity
								        	// violation gives 409 "Registro duplicado". Every
								        	// other exception is printed and gives 500.
								        	if (e instanceof NumberFormatException) {
								        		return new ResponseEntity(new RespuestaMsgDto("Llamada al servicio malformado"), HttpStatus.BAD_REQUEST);
								        	}
								        	if (!(e instanceof DataIntegrityViolationException)) {
								        		e.printStackTrace();
								        		return new ResponseEntity(new RespuestaMsgDto("Error interno del servidor"), HttpStatus.INTERNAL_SERVER_ERROR);
								        	}
								        	respuesta = new RespuestaMsgDto("Registro duplicado");
			                                estatus = HttpStatus.CONFLICT;                                
		        	                        return new ResponseEntity(respuesta, estatus);
												
									}
									
								}else {
									
									try
									{
										// Loads the entry to update by the history id from the
										// path.
										Coverageappshistory coverageappsUpdate = coverageappshistoryRepository.getById(valor2);
										// The entry must belong to the coverage row named in the
										// path; otherwise it is treated as not found. This keeps
										// one coverage row's URL from editing another row's
										// history.
										if (coverageappsUpdate.getCoverageappid() == null || coverageappsUpdate.getCoverageappid().getId() != idparametroEval) {
											return new ResponseEntity(new RespuestaMsgDto("Registro no encontrado"), HttpStatus.NOT_FOUND);
										}
										int maxiInsertado = 0;
										maxiInsertado = coverageappsUpdate.getId();														
										Coverageapps encontreEvalProcesses = coverageappsRepository.getById(idparametroEval);	
										coverageappsUpdate.setCoverageappid(encontreEvalProcesses);
										// Level, state, date, description and status are replaced.
										// createdat is not touched, and the coverage reference is
										// set again to the same row.
										coverageappsUpdate.setCoveragelevelpar(Integer.parseInt(datosEvalProcesses.getCoveragelevelpar()));
										coverageappsUpdate.setCoveragestatepar(Integer.parseInt(datosEvalProcesses.getCoveragestatepar()));
										coverageappsUpdate.setDate(datosEvalProcesses.getDate());
										coverageappsUpdate.setDsc(datosEvalProcesses.getDsc());
										coverageappsUpdate.setStatus(datosEvalProcesses.getStatus());
										
										// save on an existing entity merges the changes;
										// constraint failures surface as
										// DataIntegrityViolationException below.
										coverageappshistoryRepository.save(coverageappsUpdate);
										
										
										idmensaje = maxiInsertado;
										 String module = "Cobertura de Aplicaciones";
										 String Descmodule = "Se actualizó la Evaluación de Coberturas de Aplicaciones Historica con id: " + idmensaje;
										 auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
										 String singo1 = "(";
									     String singo2 = ")";
									     String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
									     auditDto.setUserref(usryemail);
										 auditDto.setModule(module);
										 auditDto.setDesc(Descmodule);
										 auditDto.setCreatedat(fechaDate);
										 usersService.registrarAuditSesion(auditDto);
										 
										 RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
										 estatus = HttpStatus.OK;
										 return new ResponseEntity(respuestaValueDto, estatus);
										
									}	catch (DataIntegrityViolationException ex) {
										// The root cause is inspected to tell a unique-key clash
										// from other integrity errors.
										Throwable rootCause = ex.getRootCause();
	
							            
	                              String mensajeError = "Error al guardar."; 
									    HttpStatus estatusError = HttpStatus.CONFLICT;
									
									if (rootCause instanceof SQLException) {
									    SQLException sqlEx = (SQLException) rootCause;
									    
									    // SQLSTATE 23505 is the unique-violation code. Both
									    // branches answer 409 and differ only in the message text.
									    if (sqlEx.getSQLState() != null && sqlEx.getSQLState().equals("23505")) { 
									    	mensajeError = "Registro Duplicado."; 
									    	
									    }else {
									        // Otro error de integridad de datos
									        mensajeError = "Registro Duplicado: ";
									        estatusError = HttpStatus.CONFLICT;
									        ex.printStackTrace();
									    }
									    
									}else {
								        // Otro tipo de error de integridad de datos
								        mensajeError = "Registro Duplicado: ";
								        estatusError = HttpStatus.CONFLICT;
								        ex.printStackTrace();
								    }
	
							            respuesta = new RespuestaMsgDto(mensajeError);
							            estatus = estatusError;
							            
							        }catch(Exception e) {
							            // Otros errores no relacionados con la integridad de datos
							            respuesta = new RespuestaMsgDto("Error interno del servidor: " + e.getMessage());
							            estatus = HttpStatus.INTERNAL_SERVER_ERROR;
							            
							            e.printStackTrace();
							        }
	
							        // Reached only after one of the two catches above has set the
							        // message and status.
							        return new ResponseEntity(respuesta, estatus);
										
									
								}
							 }catch (Exception e) {
			                    
			                      // Outer catch for anything thrown outside the inner try blocks;
			                      // answered with a generic 500.
			                      respuesta = new RespuestaMsgDto("Error interno del servidor");
			                      estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			          
			                    return new ResponseEntity(respuesta, estatus);
			               }
			 
									
							}else
							{
							    	// No user for the session id gives 401 in the write handlers.
							    	String msg ="";
									boolean bloked = false;
									RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
									respuestaDto.setMsg("Sesión expirada o inválida");
									return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
							}
			
		}
		
		
		@DeleteMapping(value = "/coverageapps/{coverageappid}/history/{coverageappshistoryid}")
		public ResponseEntity<?> deleteCoverageAppHistory(HttpServletRequest request, @PathVariable("coverageappid") final Integer coverageappid,@PathVariable("coverageappshistoryid") final Integer coverageappshistoryid) throws ParseException {

			// Deletes one history entry. It needs a valid session, an existing coverage row, an
			// existing history entry and privilege 353. The coverage row id is checked for
			// existence only, and the delete itself uses the history id alone.
			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
			HttpStatus estatus = HttpStatus.FORBIDDEN;
		
			int idparametroEval = coverageappid;
			int idparametroEvalRec = coverageappshistoryid;
			int valor = idparametroEval;
			int valor2 = idparametroEvalRec;
			int idmensaje = 0;
			String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata = formatter.format(fecha);
			Date fechaDate = formatter.parse(dataFormattata);
			AuditRequestDto auditDto = new AuditRequestDto();
			boolean existeApp = false;
			Date fecha2 = new Date();
			Calendar calendar = Calendar.getInstance();	
			
			if (sessionid == null) {
				String msg ="";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
				respuestaDto.setMsg("Llamada al servicio malformado");
				return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
			}
			
		
			 
			    sessionid =sessionid.substring(7);
				Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
				if (encontreSessionUsuario.isPresent()) {
					Date FechaReg = encontreSessionUsuario.get().getValidthru();
					// An empty answer means the session is invalid and ends the call with 401.
					String fechaComoCadena =  securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
					if(fechaComoCadena == "") {
						String msg ="";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
						respuestaDto.setMsg("Sesión expirada o inválida");
						return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
					}
					
					// Unknown coverage row ids give 404 here, unlike the upsert, which answers
					// 400.
					boolean existeEvalidPro= coverageappsRepository.existsById(idparametroEval);
					if (!existeEvalidPro) {
						  String msg ="";
							boolean bloked = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
							respuestaDto.setMsg("Registro no encontrado");
							return new ResponseEntity<>(respuestaDto, HttpStatus.NOT_FOUND);
					}
					
					Optional<Coverageapps> obtCoverageApp= coverageappsRepository.findById(idparametroEval);	
					Optional<Strategiesdet> estrategia = strategiesdetRepository.findById(obtCoverageApp.get().getStrategiesdetid().getId());
					if (estrategia.isPresent()) 
					{
						estrategia.get().getStatus();
					}
					
					
					// Unknown history ids also give 404, before the privilege is checked.
					boolean existeEvalidApp= coverageappshistoryRepository.existsById(idparametroEvalRec);
					if (!existeEvalidApp) {
						  String msg ="";
							boolean bloked = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
							respuestaDto.setMsg("Registro no encontrado");
							return new ResponseEntity<>(respuestaDto, HttpStatus.NOT_FOUND);
					}
					
							
							 int rolisvalid = 0;
				    		 Roles roles = encontreSessionUsuario.get().getRolid();
							 int idrol = roles.getId();
							
							 // Privilege 353 is required, the code that sets the delete flag in
							 // the listing.
							 rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,353);
				             if(rolisvalid ==0)
				             {
				                    String msg ="";
						            boolean bloked = false;
						            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
							        respuestaDto.setMsg("No tiene los Privilegios");
							         return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
				            }
					  
										try { 
													
																								
											// Runs the repository's delete-by-id for the history
											// entry. A success is then audited with the deleted id
											// and answered with that id.
											coverageappshistoryRepository.deleteCoverageHistorybyid(idparametroEvalRec);
							                 
											  String module = "Cobertura de Aplicaciones";
											  // The audit entry is written after the delete; if
											  // writing it throws, the catch below answers 500
											  // even though the delete has already run.
											  String Descmodule = "Se Eliminó la Evaluación de Cobertura de Aplicaciones Historica con Id: " + idparametroEvalRec;
											   auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
												 String singo1 = "(";
											     String singo2 = ")";
											     String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
											     auditDto.setUserref(usryemail);
											   auditDto.setModule(module);
											   auditDto.setDesc(Descmodule);
											    auditDto.setCreatedat(fechaDate);
											    usersService.registrarAuditSesion(auditDto);
												
											  // The response value is the deleted history id, in
											  // the same shape the upsert uses for the saved id.
											  RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idparametroEvalRec);
											   estatus = HttpStatus.OK;
											   return new ResponseEntity<>(respuestaValueDto, estatus);
											
										} catch (Exception e) {
								            
								        	// Any exception from the delete or the audit gives a
								        	// generic 500 without details.
								        	respuesta = new RespuestaMsgDto("Error interno del servidor");
				                            estatus = HttpStatus.INTERNAL_SERVER_ERROR;                                
        	                               return new ResponseEntity<>(respuesta, estatus);
												
								          }
									
				}
						 
				    	// No user for the session id gives 401 here, like the upsert handler.
				    	String msg ="";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
						respuestaDto.setMsg("Sesión expirada o inválida");
						return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
			
			}
		
	
	
}
