/*
 * Serves three risk follow-up endpoints: a paged, filtered list of risk evaluations with
 * per-status follow-up counts, a detail view that nests one evaluation's factors, elements,
 * follow-ups and actions alongside mitigation and scale catalogs, and an upsert that saves
 * follow-ups and their actions. Every endpoint first takes the session id from the Authorization
 * header, looks up the user, asks securityService whether the session is still active, and checks
 * the role's privilege count through auditRepository before touching data. The two read endpoints
 * build native SQL and run it through the shared EntityManager, which they close in finally. The
 * upsert runs in a transaction and passes each element to processFollowup, which uses parseDate
 * for incoming date strings.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.ApplicationResponseDto2;
import com.normezo.SBIABackend.dto.EntryFollowEvalDto2;
import com.normezo.SBIABackend.dto.InstrumentsDto2;
import com.normezo.SBIABackend.dto.ItemDto;
import com.normezo.SBIABackend.dto.RecordCatalogoResponseDto;
import com.normezo.SBIABackend.dto.RisckElementColorsDto;
import com.normezo.SBIABackend.dto.RiskElementMainDto;
import com.normezo.SBIABackend.dto.RiskElementMainDto2;
import com.normezo.SBIABackend.dto.RiskFactorMainDto;
import com.normezo.SBIABackend.dto.RiskFactorMainDto2;
import com.normezo.SBIABackend.dto.RiskFactorsEntryRecordDto;
import com.normezo.SBIABackend.dto.RiskFollowCloseDto;
import com.normezo.SBIABackend.dto.RiskFollowOpenDto;
import com.normezo.SBIABackend.dto.RiskFollowactionsDto;
import com.normezo.SBIABackend.dto.RiskfollowupsDto;
import com.normezo.SBIABackend.dto.RiskfollowupsDto2;
import com.normezo.SBIABackend.dto.RiskfollowupsRecordsDto;
import com.normezo.SBIABackend.dto.RiskfollowupsResponseDto;
import com.normezo.SBIABackend.dto.RiskfollowupsSearchDto;
import com.normezo.SBIABackend.dto.ScalesDto;
import com.normezo.SBIABackend.dto.SceneryDto;
import com.normezo.SBIABackend.dto.SceneryDto2;
import com.normezo.SBIABackend.dto.SeverityDto;
import com.normezo.SBIABackend.dto.StateDto;
import com.normezo.SBIABackend.dto.StatusDto5;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.responseDto.ApplicationResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EntryFollowEvalDto;
import com.normezo.SBIABackend.dto.responseDto.RickEntryRespondeDto;
import com.normezo.SBIABackend.dto.scalesDtoAll;
import com.normezo.SBIABackend.entity.RiskFollowUps;
import com.normezo.SBIABackend.entity.Riskfollowupactions;
import com.normezo.SBIABackend.repository.ChannelsRepository;
import com.normezo.SBIABackend.repository.FacilitiesRepository;
import com.normezo.SBIABackend.repository.RiskFollowUpsRepository;
import com.normezo.SBIABackend.repository.RiskevalfactorelementsRepository;
import com.normezo.SBIABackend.repository.RiskevaluationsRepository;
import com.normezo.SBIABackend.repository.RiskfactorsRepository;
import com.normezo.SBIABackend.repository.RiskfollowupactionsRepository;
import com.normezo.SBIABackend.repository.SuppliersRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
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
import com.normezo.SBIABackend.service.ChannelsService;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;
import javax.transaction.Transactional;
import javax.validation.Valid;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Stateless controller: all state lives in the injected collaborators, so each request builds its
 * own DTOs and query strings from scratch.
 */
@Valid
@RestController
@CrossOrigin(origins="*")
public class RiskfollowupsController {
	
	@Autowired
	private ParamsRepository paramsRepository;
	
	/**
	 * Resolves the header's session id to a user through getBySessionid; an empty Optional sends
	 * every endpoint down its 401 branch.
	 */
	@Autowired
	private UsersRepository usersRepository;
	
	/**
	 * getCantbyRolAndPrivi returns a count for a role and privilege id; each endpoint treats zero
	 * as "not allowed" and answers 403.
	 */
	@Autowired
	private AuditRepository auditRepository;
	
	@Autowired
	private ChannelsRepository channelsRepository;
	
	/**
	 * Used only by the list endpoint, to report in the response whether the caller's role holds
	 * privilege 827 and privilege 828.
	 */
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	
	/**
	 * verificarCaracteresValidosConRegex is compared against the literal "NOOK"; that value
	 * rejects the search text with 400.
	 */
	@Autowired
	UsersService usersService;
	
	@Autowired
	ParamsService paramsService;
	
	@Autowired
	ChannelsService channelsService;
	
	/**
	 * consultarSessionActiva takes the stored valid-thru date, the current time and the user id;
	 * an empty result is read as an expired session, and any other result is echoed to the client
	 * as sessionvalidthru.
	 */
	@Autowired
	SecurityService securityService;
	
	@Autowired
	MenuService menuService;
	
	/**
	 * Both read endpoints run their native SQL through this manager and close it in their finally
	 * blocks when it reports itself open.
	 */
	@PersistenceContext
    private EntityManager entityManager;	
	
	@Autowired
	SuppliersRepository suppliersRepository;
	
	@Autowired
	RiskfactorsRepository riskfactorsRepository;
	
	@Autowired
	FacilitiesRepository facilitiesRepository;
	
	/**
	 * Looked up by element id in processFollowup, so the code expects at most one follow-up header
	 * per risk element.
	 */
	@Autowired
	RiskFollowUpsRepository riskFollowUpsRepository;
	
	/**
	 * processFollowup deletes and reinserts rows through it, keyed by the follow-up id.
	 */
	@Autowired
	RiskfollowupactionsRepository riskfollowupactionsRepository;
	
	/**
	 * The upsert checks each incoming element id here before saving anything for that element.
	 */
	@Autowired
	RiskevalfactorelementsRepository riskevalfactorelementsRepository;
	/**
	 * The upsert confirms the path's evaluation id exists before it checks privileges.
	 */
	@Autowired
	RiskevaluationsRepository riskevaluationsRepository;

	
	/**
	 * Lists risk evaluations for the follow-up screen. After the session and privilege 827 checks,
	 * it appends the status, search, scenery, date and order filters to a CTE query, counts every
	 * matching row, fetches one page, maps each row to nested DTOs, and adds the RISK_SCENERIES
	 * catalog and the caller's view/update flags. Bad input returns 400, and any exception inside
	 * the try returns 500.
	 */
	@PostMapping(value = "/riskfollowups")
	public ResponseEntity<?> riskfollowups( HttpServletRequest request,
				@RequestBody RiskfollowupsSearchDto tiposfiltros) throws ParseException{
	
			// These defaults are returned only by the final statement, which is reached only after
			// the catch block has set them to a 500 response.
			RespuestaDto respuesta = new RespuestaDto("", false);
			HttpStatus  estatus =  HttpStatus.FORBIDDEN;
			ApplicationResponseDto ApplicationResponseDto = new ApplicationResponseDto();
			ApplicationResponseDto2 applicationResponseDto2 = new ApplicationResponseDto2();
			RecordCatalogoResponseDto recordCatalogoResponseDto = new RecordCatalogoResponseDto();
			// Holds the number of rows matching all filters before paging, so the client can size
			// its pager.
			Long cuantosregistro = 0L;
			List<String> privilegios = new ArrayList<>();
			String sessionid = request.getHeader("Authorization");
			Date fecha = new Date();
			// Formatting the current time and parsing it back through the same pattern drops the
			// milliseconds.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata = formatter.format(fecha);
			Date fechaDate = formatter.parse(dataFormattata);
			AuditRequestDto auditRequestDto = new AuditRequestDto();
			String searchIn = "";
			String drptestyesnoparSearch = "";
			String apptypeSearch = "";
			String contentIn = "";
			int serviceofferidIn = 0;
			int searchStatus = 0;
			int sceneryid = 0;
			String from ="";
			String to ="";
			int facilityIn = 0;
			int formatList = 0;
			int orderIn = 0;
			int offsetIn = 0;
			int numofrecordsIn = 0;
			// Passed as "now" to the session check.
			Date fecha2 = new Date();
			
			
			
			// A missing header is answered with 400, not the 401 used for an unknown or expired
			// session.
			if (sessionid == null) {
				String var = "";
				boolean bloked = false;
				RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
				respuestaDto.setBlocked(bloked);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
			}
			{
				// Drops the first seven characters, the length of a "Bearer " prefix, and keeps
				// the rest as the session id. A header shorter than seven characters throws here,
				// before the try block.
				sessionid = sessionid.substring(7);
				Optional<Users> encontreSessionUsuario =  usersRepository.getBySessionid(sessionid);
				if(encontreSessionUsuario.isPresent()) {
					
					Date FechaReg= encontreSessionUsuario.get().getValidthru();
					
					String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2, encontreSessionUsuario.get().getId());
		 			boolean cerrarsession = false;
					// The check compares references with the empty literal, so it works only when
					// the service returns that same literal for an expired session.
					if(fechaComoCadena == "") {
						String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("Sesión expirada o inválida");
						return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
					}
					Roles roles = encontreSessionUsuario.get().getRolid(); 
					int idrol =roles.getId();				
					// List and detail both require privilege 827; the upsert requires 828.
					int rolisvalid =  auditRepository.getCantbyRolAndPrivi(idrol,827);
					if(rolisvalid == 0) {
						String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
					};	

					
					// These reads run outside the try block, so a request body without a filters
					// or dates object throws before the 500 handler is in effect.
					searchIn = tiposfiltros.getFilters().getSearch();
					searchStatus = tiposfiltros.getFilters().getStatus();
					sceneryid = tiposfiltros.getFilters().getSceneryid();
					from = tiposfiltros.getFilters().getDates().getFrom();
					to = tiposfiltros.getFilters().getDates().getTo();
					orderIn= tiposfiltros.getOrder();
					offsetIn = tiposfiltros.getOffset();
					contentIn = tiposfiltros.getContent();;
					numofrecordsIn = tiposfiltros.getNumofrecords();

					
					String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
			        if (Salida == "NOOK") {
			        	String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
						return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
			        }
		 			// The boolean result of the content check is kept in a local and not used
		 			// afterwards, so it never blocks the request.
		 			if (contentIn != null) {
		 				boolean cerrarse = false;
		 				cerrarse = menuService.iscontentdiffnull(contentIn, 
		 						encontreSessionUsuario.get().getId());
		 			}

					try {
						 String SentenciaBase = "";
						 String status = "";
						 // Maps the status filter onto the CTE's count columns: 0 keeps every row,
						 // and 1 to 5 keep evaluations with at least one element in that bucket.
						 // Any other value leaves the clause empty, so the " AND ..." conditions
						 // appended later have no WHERE to attach to; the database rejects the
						 // query and the catch block returns 500.
						 switch (searchStatus) {
				            case 0: 
				            	status = " WHERE TRUE= TRUE ";
				                break;
				            case 1: 
				            	status = " WHERE notassigned>0 ";
				                break;
				            case 2: 
				            	status = " WHERE assigned>0 ";
				                break;
				            case 3: 
				            	status = " WHERE inprocess>0 ";
				                break;
				            case 4: 
				            	status = " WHERE forreview>0 ";
				                break;
				            case 5: 
				            	status = " WHERE closed>0 ";
				                break;
				            default:
				                break;
				        }
						
					    // The CTE joins evaluation, factors, elements, follow-ups and actions,
					    // then counts per evaluation. Elements with no follow-up are notassigned,
					    // follow-ups with no actions are assigned, actions under 100 are
					    // inprocess, actions at 100 on unmitigated follow-ups are forreview, and
					    // follow-up rows with a mitigation are closed. Counts are taken over
					    // joined rows, so a mitigated follow-up with two actions adds 2 to closed.
					    // Severity multiplies the rounded factors: probability 2.6 and impact 3.4
					    // give 3 * 3 = 9.
					    SentenciaBase = new StringBuilder(
							    							"WITH status_counts AS ( " +
														    "    SELECT  " +
														    "         re.id as evaluation_id,  " +
														    "		 	    COUNT(rfe.id) FILTER (WHERE rf.id IS NULL) AS notassigned, " +
														    "        COUNT(rf.id) FILTER (WHERE rf.id IS NOT NULL AND ra.id IS NULL) AS assigned, " +
														    "        COUNT(ra.id) FILTER (WHERE ra.progress < 100) AS inprocess, " +
														    "        COUNT(ra.id) FILTER (WHERE ra.progress = 100 AND rf.mitigation IS NULL) AS forreview, " +
														    "        COUNT(rf.id) FILTER (WHERE rf.mitigation IS NOT NULL) AS closed, " +
														    "        MAX(rf.modifiedat) as ultima_fecha " +
														    "    FROM main.riskevaluations re " +
														    "    LEFT JOIN main.riskevalfactors rfact ON re.id = rfact.riskevaluationid " +
														    "    LEFT JOIN main.riskevalfactorelements rfe ON rfact.id = rfe.riskevalfactorid " +
														    "    LEFT JOIN main.riskfollowups rf ON rfe.id = rf.riskevalfactorelementid " +
														    "    LEFT JOIN main.riskfollowupactions ra ON rf.id = ra.riskfollowupid " +
														    "    GROUP BY re.id " +
														    ") " +
														    "SELECT  " +
												            "    re.id, " +
												            "    re.instrumentid, " +
												            "    re.instrumentname, " +
												            "    re.scenery, " +
												            "    re.scenerydsc, " +
												            "    re.relateditem, " +
												            "    re.relateditemdsc, " +
												            "    cast(round(cast(re.probability as numeric)) * round(cast(re.impact as numeric)) AS BIGINT) AS severidad_inicial, " +
												            "    Cast(round(cast(re.remedyprob as numeric)) * round(cast(re.remedyimpact as numeric)) AS BIGINT) AS severidad_final, " +
												            "    sc.ultima_fecha, " +
												            "    COALESCE(sc.notassigned, 0) as notassigned, " +
												            "    COALESCE(sc.assigned, 0) as assigned, " +
												            "    COALESCE(sc.inprocess, 0) as inprocess, " +
												            "    COALESCE(sc.forreview, 0) as forreview, " +
												            "    COALESCE(sc.closed, 0) as closed " +
												            "FROM main.riskevaluations re " +
												            "LEFT JOIN status_counts sc ON re.id = sc.evaluation_id " + status
											    ).toString();				
					 		// Sort and search expressions on the evaluation's denormalized
					 		// description columns; the lower-case forms make the LIKE match
					 		// case-insensitive.
					 		String QueryTotal = "";
							String instrumento = "re.instrumentname";
							String escenario = "re.scenerydsc";
							String item = "re.relateditemdsc";
							String lowerinstrumento = "LOWER(re.instrumentname)";
							String lowerescenario = "LOWER(re.scenerydsc)";
							String loweritem = "LOWER(re.relateditemdsc)";
					 		String LowerSearch = searchIn.toLowerCase();
							// An empty search still appends a condition that is always true, so
							// every later filter can start with " AND " no matter which branch
							// ran. Any other text adds three LIKEs sharing the bound :search
							// parameter.
							switch (searchIn) {
				            case "":
				            	QueryTotal = SentenciaBase + " AND TRUE = TRUE" ;
				                break;
				            default:
				            	// el texto buscado se enlaza como parámetro :search
				            	QueryTotal = SentenciaBase +  
				            	" AND ("+
    							lowerinstrumento +
    							" LIKE :search OR "+
    							lowerescenario +
    							" LIKE :search OR " +
    							loweritem +
    							" LIKE :search" +
    							")";
				                break;
				        	}					    					    	
							// Scenery 0 means "all sceneries"; any other value is appended as an
							// integer literal compared with re.scenery.
							switch (sceneryid) {
				            case 0: 
				            	QueryTotal = QueryTotal;            		
				                break;
				            default:
				            	QueryTotal = QueryTotal + " AND "+" re.scenery " +" = " +
				            								  sceneryid ;
				                break;
				        	}						
							// Today's date is only a placeholder; it reaches the SQL only through
							// a bound whose string was supplied and parsed over it.
							LocalDate fechaDesde = LocalDate.now();
				            LocalDate fechaHasta = LocalDate.now();
				            // A non-empty from or to must be ISO yyyy-MM-dd for LocalDate.parse;
				            // anything else throws DateTimeParseException, which the catch turns
				            // into 500.
				            if (from != "")
				            	fechaDesde = LocalDate.parse(from);
				            if (to != "")
				            	fechaHasta = LocalDate.parse(to);
				            String buscarFecha = "";
							// Three cases: only from gives a lower bound, only to gives an upper
							// bound, and both give an inclusive range on the latest follow-up
							// modification day. Evaluations whose ultima_fecha is null drop out
							// whenever any bound is given, because comparing NULL is never true.
							if (from != "" && to == "") {
					        	buscarFecha = 
					        		" AND CAST(sc.ultima_fecha AS date) >= '"+
					        		fechaDesde + "'";
						    }
							if (from == "" && to != "") {
					        	buscarFecha = 
					        		" AND CAST(sc.ultima_fecha AS date) <= '"+
					        		fechaHasta+ "'";
						    }
							if (from != "" && to != "") {
								buscarFecha = 
						        		" AND CAST(sc.ultima_fecha AS date) >= "+ 
						        		"'" + fechaDesde + "'" + " AND "+
						        		"CAST(sc.ultima_fecha AS date) <= " +
						        		"'" + fechaHasta + "'";
								}
						
							QueryTotal = QueryTotal  + buscarFecha;

		                String ordena = "";
		                // The sign of order picks the direction: 1 to 12 and 99 sort ascending, -1
		                // to -12 sort descending. Zero, -99 and anything else return 400 before a
		                // query runs.
		                if (orderIn == 1 || orderIn == 2 || (orderIn == 3) || (orderIn == 4)
		                		|| (orderIn == 5) || (orderIn == 6) || (orderIn == 7) || (orderIn == 8)
		                		|| (orderIn == 9) || (orderIn == 10) || (orderIn == 11) || (orderIn == 12)  || (orderIn == 99)) { 		
		                	ordena = " ASC";
		                }
		                else {
							if((orderIn == -1) || (orderIn == -2) || (orderIn == -3) || (orderIn == -4)
									|| (orderIn == -5) || (orderIn == -6) || (orderIn == -7) || (orderIn == -8)
		                			|| (orderIn == -9) || (orderIn == -10) || (orderIn == -11) || (orderIn == -12)) {
		    					ordena = " DESC";
		    				}
		    				else {
		    					String var2 = "";
		    					boolean bloked = false;
		    					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
		    					respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
		    					estatus = HttpStatus.BAD_REQUEST;				
		    					return new ResponseEntity<>(respuestaDto, estatus);
		    				}
		                } 
		                // The absolute value picks the column. For example, -4 becomes ORDER BY
		                // severidad_inicial DESC, and 1 sorts by scenery and then instrument. Both
		                // 7 and 8 sort by notassigned.
		                int absolutoOrden = Math.abs(orderIn);
		                switch (absolutoOrden) {
		                case 1  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
		                						escenario + " "+ordena+","+
		                					instrumento + " "+ordena;
		                	break; 					               	
		                case 2  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
		                						instrumento+ " "+ordena;
		                	break; 	
		                case 3  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
                						item+ " "+ordena;
		                	break;
		                case 4  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
		    					   " severidad_inicial "+ordena;
		                	break;
		                case 5  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
		    							" severidad_final "+ordena;
		                	break;
		                case 6  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
		    							" sc.ultima_fecha "+ordena;
		                	break;
		                case 7  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
									" notassigned " + ordena;
		                	break;
		                case 8  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
									" notassigned " + ordena;
		                	break;
		                case 9  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
									" assigned " + ordena;
		                	break;
		                case 10  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
									" inprocess " + ordena;
		                	break;
		                case 11  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
									" forreview " + ordena;
		                	break;
		                case 12  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
									" closed " + ordena;
		                	break;
		                case 99  :
		                	QueryTotal = QueryTotal + " ORDER BY " + 
									" re.id " + ordena;
		                	break;
		                default :
		    				String var2 = "";
		    				boolean bloked = false;
		    				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
		    				respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
		    				estatus = HttpStatus.BAD_REQUEST;				
		    				return new ResponseEntity<>(respuestaDto, estatus);
		                }	

		                // Per-row holder objects; the mapping loop adds each one to its list and
		                // then replaces it with a new instance, so list entries never share an
		                // object.
		                RiskfollowupsResponseDto riskfollowupsResponseDto = new RiskfollowupsResponseDto();
		                RiskfollowupsRecordsDto riskfollowupsRecordsDto = new RiskfollowupsRecordsDto();
		                List<RiskfollowupsRecordsDto> records = new ArrayList<RiskfollowupsRecordsDto>();
		                List<SceneryDto2> sceneries = new ArrayList<SceneryDto2>();
		                SceneryDto2 sceneryDto2 = new SceneryDto2();
		                PrivilegesAllDto privileges = new PrivilegesAllDto();
		                InstrumentsDto2 instrument = new InstrumentsDto2();
		                SceneryDto scenery = new SceneryDto();
		                ItemDto item2 = new ItemDto();
		                SeverityDto severity = new SeverityDto();
		                String date="";
		                StatusDto5 status2= new  StatusDto5();
		                // Expands the RISK_SCENERIES parameter, a JSON array, into one text row
		                // per element. With a single selected column each result is a plain
		                // String, which is why the loop iterates Object and casts.
		                String QueryTypes = 
		                		"SELECT CAST(elem AS TEXT) FROM main.params pa, " +
		                		"	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
		                		"	WHERE pa.paramname = 'RISK_SCENERIES' ";
		                Query query2 = entityManager.createNativeQuery(QueryTypes);
		                List<Object[]> resultadosTypes = query2.getResultList();
		                String jsonStringTipo= "";
			            if (resultadosTypes.size()>0)  {
			            	for (Object tipos : resultadosTypes) {
			            		jsonStringTipo = (String) tipos;
		                		// getString throws when dsc or value is missing or is not a
		                		// string, and that exception ends in the 500 branch.
		                		JSONObject jsonObject = new JSONObject(jsonStringTipo);
			                    String dsc = jsonObject.getString("dsc");
			                    String value = jsonObject.getString("value");
				                sceneryDto2.setDsc(dsc);
				                sceneryDto2.setValue(value);
				                sceneries.add(sceneryDto2);
				                sceneryDto2 = new SceneryDto2();
			            	}
			            }		               
		                
		                // Prints the final SQL to standard output on every call.
		                System.out.println(QueryTotal);
		                Query query = entityManager.createNativeQuery(QueryTotal);
		                // The parameter is bound only when the search text is non-empty, because
		                // only that branch puts :search into the SQL.
		                if (!searchIn.equals("")) {
		                	query.setParameter("search", "%" + LowerSearch + "%");
		                }
						// The total is found by running the full filtered query and counting the
						// returned rows. The same Query is then limited with offset and
						// numofrecords and run again for the page.
						cuantosregistro = (long) query.getResultList().size();
						query.setFirstResult(offsetIn);
						query.setMaxResults(numofrecordsIn);
						List<Object[]> listacompleta = query.getResultList();
						   for (Object[] fila : listacompleta) {
						    	// Column positions follow the outer SELECT: 0 to 6 are ids and
						    	// descriptions, 7 and 8 are the BIGINT severities, 9 is
						    	// ultima_fecha, and 10 to 14 are the coalesced counts, which
						    	// arrive as BigInteger.
						    	riskfollowupsRecordsDto.setId((Integer) fila[0]);		
						    	instrument.setId(((Integer) fila[1]).intValue());
						    	instrument.setName(( String) fila[2]);
						    	riskfollowupsRecordsDto.setInstrument(instrument);		    	
						    	scenery.setId(((Integer) fila[3]).intValue());
						    	scenery.setName(( String) fila[4]);
						    	riskfollowupsRecordsDto.setScenery(scenery);		    	
						    	item2.setId( (Integer) fila[5]);
						    	item2.setName(( String) fila[6]);
						    	riskfollowupsRecordsDto.setItem(item2);
						    	// ultima_fecha is null when an evaluation has no follow-ups;
						    	// otherwise the timestamp is cut to its yyyy-MM-dd date part.
						    	if (fila[9] != null) {
						    		Timestamp ts = (Timestamp) fila[9];
						    	    String fechaFormateada = ts.toLocalDateTime().toLocalDate().toString();
						    	    riskfollowupsRecordsDto.setDate(fechaFormateada);
								}
						    	else
						    		riskfollowupsRecordsDto.setDate("");
						    	severity.setFinals((BigInteger) fila[8]);
						    	severity.setInitial((BigInteger) fila[7]);
						    	riskfollowupsRecordsDto.setSeverity(severity);
						    	status2.setAssigned((BigInteger) fila[11]);
						    	status2.setClosed((BigInteger) fila[14]);
						    	status2.setForreview((BigInteger) fila[13]);
						    	status2.setInprocess((BigInteger) fila[12]);
						    	status2.setNotassigned((BigInteger) fila[10]);
						    	riskfollowupsRecordsDto.setStatus(status2);
						    	records.add(riskfollowupsRecordsDto);
						    	instrument = new InstrumentsDto2();
						    	scenery = new SceneryDto();
						    	item2 = new ItemDto();
						    	severity = new SeverityDto();
						    	date="";
						    	status2= new  StatusDto5();
						    	riskfollowupsRecordsDto = new RiskfollowupsRecordsDto();					    	
					       	}	
						
						// The flags are read straight from the role-privilege table: view from
						// privilege 827, which the entry check already required, and update from
						// 828, which the upsert endpoint requires.
						privileges = new PrivilegesAllDto();
						boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 827);
						boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 828);
						privileges.setView(tieneView);
						privileges.setUpdate(tieneUpdate);
						// numofrecords carries the unpaged total, not the size of the records
						// list.
						riskfollowupsResponseDto.setNumofrecords(cuantosregistro);
						riskfollowupsResponseDto.setSessionvalidthru(fechaComoCadena);
						riskfollowupsResponseDto.setRecords(records);
						riskfollowupsResponseDto.setSceneries(sceneries);
						riskfollowupsResponseDto.setPrivileges(privileges);
												
						return  ResponseEntity.ok(riskfollowupsResponseDto);
					}
					catch (Exception e) {
		                // Otros errores generales
						respuesta = new RespuestaDto("Error interno del servidor"+ e.getMessage(), false);
						// The exception message is appended to the 500 body.
						estatus =  HttpStatus.INTERNAL_SERVER_ERROR;
						
					} finally {
	
						// Runs after every path through the try block, including the successful
						// return.
						if (entityManager != null && entityManager.isOpen()) {
		                    entityManager.close();
		                }
		            }
			
				return new ResponseEntity<>(respuesta, estatus);
			
				}
				else {
					
					// No user holds this session id.
					String var = "";
					boolean bloked = false;
					RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
					respuestaDto.setBlocked(bloked);
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
				}
			}
			
	}	
	    
	/**
	 * Returns one evaluation as a tree of factors, then elements, then optional follow-up with
	 * open data, actions and close data, together with the RISK_MITIGATION catalog and the impact
	 * and probability scales. Session handling and the privilege 827 check match the list
	 * endpoint. An id that yields no joined rows returns 404, and any exception inside the try
	 * returns 500.
	 */
	@GetMapping(value = "/riskfollowups/{riskevaluationid}")
	public ResponseEntity<?> getoneriskfollowups(HttpServletRequest request, @PathVariable("riskevaluationid") final Integer riskevaluationid
			) throws ParseException {
			
			
			// Most of these locals only mirror the list endpoint; contentIn stays "" here, so the
			// content check below always runs with an empty string.
			String searchIn = "";
			String contentIn = "";
			int searchStatus = 0;
			int typeIn = 0;
			int orderIn = 0;
			int offsetIn = 0;
			int numofrecordsIn = 0;
			Date fecha2 = new Date();
			Long cuantosregistro = 0L;
			RickEntryRespondeDto detalleRickEntryRespondeDto = null;
			List<RiskFactorMainDto>  detalleRiskFactorMainDto = new ArrayList<RiskFactorMainDto>();
			List<TypesUnitDto> listasTypes = new ArrayList<TypesUnitDto>();
			List<RiskElementMainDto>  detalleRiskElementMainDto = new ArrayList<RiskElementMainDto>();
			List<RisckElementColorsDto> brownColor = new ArrayList<RisckElementColorsDto>();
			List<ScalesDto> scalespro = new ArrayList<ScalesDto>();
			List<ScalesDto> scales = new ArrayList<ScalesDto>();
			String sessionid = request.getHeader("Authorization");
			RiskFactorsEntryRecordDto RiskFactorsEntryRecordDto = new RiskFactorsEntryRecordDto();
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata = formatter.format(fecha);
			Date fechaDate = formatter.parse(dataFormattata);
			AuditRequestDto auditRequestDto = new AuditRequestDto();
			
			
			// A missing header returns 400, as in the list endpoint.
			if (sessionid == null) {
				String var = "";
				boolean bloked = false;
				RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
				respuestaDto.setBlocked(bloked);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
			}
			{
				// Same seven-character prefix handling as the list endpoint, and it also runs
				// before the try block.
				sessionid = sessionid.substring(7);
				Optional<Users> encontreSessionUsuario =  usersRepository.getBySessionid(sessionid);
				if(encontreSessionUsuario.isPresent()) {
					
					Date FechaReg= encontreSessionUsuario.get().getValidthru();
					
					String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2, encontreSessionUsuario.get().getId());
		 			
					if(fechaComoCadena == "") {
						String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("Sesión expirada o inválida");
						return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
					}
					Roles roles = encontreSessionUsuario.get().getRolid(); 
					int idrol =roles.getId();				
					int rolisvalid =  auditRepository.getCantbyRolAndPrivi(idrol,827);
					if(rolisvalid == 0) {
						String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
					}
		   			// contentIn is never null here, so this call happens on every authorized
		   			// request, and its result is not used.
		   			if (contentIn != null) {
		   				boolean cerrarse = false;
		   				cerrarse = menuService.iscontentdiffnull(contentIn, 
		   						encontreSessionUsuario.get().getId());
		   			}
		   			try {
		   				// Produces one row per factor element. The inner joins drop evaluations
		   				// without factors or elements, and those then get 404. Action dates, texts
		   				// and progress are gathered into three JSON arrays ordered by date and
		   				// then id, so position i in each array belongs to the same action. The
		   				// status CASE applies in order: actions at 40 and 100 without a mitigation
		   				// give MAX 100, so 'Por revisar'; actions at 40 and 60 give 'En Proceso'.
		   				// The subquery fetches the mitigation's dsc from RISK_MITIGATION by
		   				// matching its value as text.
		   				String SentenciaBase =  new StringBuilder(
		      	                    " SELECT  " +
		      	                    "    e.id as ideva, " +
		      	                    "    i.id as idisnt, " +
		      	                    "    i.name as nombinst, " +
		      	                    "    e.scenery, " +
		      	                    "    e.scenerydsc, " +
		      	                    "    e.relateditem, " +
		      	                    "    e.relateditemdsc, " +
		      	                    "    e.impact, " +
		      	                    "    e.probability, " +
		      	                    "    TO_CHAR(e.enddate, 'YYYY-MM-DD') AS enddate, " +
		      	                    "    re.id AS factor_id ,  " +
		      	                    "   re.riskfactornam, " +
		      	                    "    rele.id AS ideleme, " +
		      	                    "    rele.riskfactorelementdsc AS nameleme," +
		      	                    " rele.impact as impac_ele, rele.probability  as prob_ele, " +
		      	                    "   ups.id AS idfollow, " +
		      	                    "    ups.name AS namefollow, " +
		      	                    "    ups.responsable, " +
		      	                    "    TO_CHAR(ups.estfinishdate, 'YYYY-MM-DD') AS estfinishdate," +
		      	                    "    TO_CHAR(ups.createdat, 'YYYY-MM-DD') AS createdat, " +
		      	                    "    TO_CHAR(ups.finishdate, 'YYYY-MM-DD') AS finishdate, " + 
		      	                    "    CAST(JSON_AGG(TO_CHAR(a.date, 'YYYY-MM-DD') ORDER BY a.date, a.id) FILTER (WHERE a.id IS NOT NULL) AS TEXT) AS fechas_acciones, " +
		      	                    "    CAST(JSON_AGG(a.action ORDER BY a.date, a.id) FILTER (WHERE a.id IS NOT NULL) AS TEXT) AS resumen_acciones, " +
		      	                    "    CAST(JSON_AGG(a.progress ORDER BY a.date, a.id) FILTER (WHERE a.id IS NOT NULL) AS TEXT) AS progresos_acciones, " +
		      	                    "    CASE " +
		      	                    "        WHEN ups.id IS NULL THEN 'Sin asignar' " +
		      	                    "        WHEN ups.mitigation IS NOT NULL THEN 'Cerrado' " +
		      	                    "        WHEN COUNT(a.id) = 0 THEN 'Asignado' " +
		      	                    "        WHEN MAX(a.progress) = 100 AND ups.mitigation IS NULL THEN 'Por revisar' " +
		      	                    "        ELSE 'En Proceso' " +
		      	                    "    END AS status, " +
		      	                    "   ups.mitigation as idmitig, " +
		      	                    "    (SELECT elemento ->> 'dsc'" +
		      	                    "     FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento " +
		      	                    "     WHERE p.paramname = 'RISK_MITIGATION' " +
		      	                    "     AND (elemento ->> 'value') = CAST(ups.mitigation AS TEXT) LIMIT 1) as namemitig " +
		      	                    " FROM main.riskevaluations e " +
		      	                    " JOIN main.instruments i ON i.id = e.instrumentid " +
		      	                    " JOIN main.riskevalfactors re ON re.riskevaluationid = e.id " +
		      	                    " JOIN main.riskevalfactorelements rele ON rele.riskevalfactorid = re.id " +
		      	                    " LEFT JOIN main.riskfollowups ups ON ups.riskevalfactorelementid = rele.id " +
		      	                    " LEFT JOIN main.riskfollowupactions a ON a.riskfollowupid = ups.id " +
		      	                    " WHERE e.id = "
		      	                    											)
		      
		      	                .append(riskevaluationid)
		      	                .toString();
		      	      
		      	        // Groups by every non-aggregated column, so the action rows of one
		      	        // follow-up collapse into a single row carrying the JSON arrays.
		      	        String groupby = " GROUP BY " +
		      	                 "    e.id,i.id,i.name,e.scenery,e.scenerydsc,e.relateditem,e.relateditemdsc,re.id, re.riskfactornam," +
		      	                 "rele.impact, rele.probability,  " +
		      	                 	"	e.impact,e.probability,e.enddate,  rele.id, rele.riskfactorelementdsc, " +
		      	                 "    ups.id, ups.name, ups.responsable, ups.estfinishdate,ups.createdat, ups.finishdate, ups.mitigation";
		      	      
		      	        String queryTotal = SentenciaBase+groupby;
		      	              
		      	                Query query = entityManager.createNativeQuery(queryTotal);
		      	                 List<Object[]> listacompleta = query.getResultList();
		      	      
		      	                 // A 404 with no body; the finally block below still runs.
		      	                 if (listacompleta.isEmpty()) {
		      	                     return ResponseEntity.notFound().build();
		      	                 }
		      	      
		      	                 EntryFollowEvalDto entry = new EntryFollowEvalDto();
		      	                 // A LinkedHashMap keeps factors in the order they first appear in
		      	                 // the rows, and rows for one factor attach their elements to the
		      	                 // same DTO.
		      	                 Map<Integer, RiskFactorMainDto> factorsMap = new LinkedHashMap<>();
		      	      
		      	                 for (Object[] reg : listacompleta) {
		      	                     // Every row repeats the evaluation columns, so the header is
		      	                     // filled once, from the first row.
		      	                     if (entry.getId() == null) {
		      	                         entry.setId((Integer) reg[0]);
		      	                         entry.setInstrument(new StateDto(((Integer) reg[1]).intValue(),(String) reg[2]));
		      	                         entry.setScenery(new StateDto(((Integer) reg[3]).intValue(),(String) reg[4]));
		      	                         entry.setElement(new StateDto (((Integer) reg[5]).intValue(),(String) reg[6]));
		      	                         // Converting through toString accepts any numeric type
		      	                         // the driver returns, and a null becomes zero.
		      	                         entry.setImpact(reg[7] != null ? new BigDecimal(reg[7].toString()) : BigDecimal.ZERO);
		      	                         entry.setProbability(reg[8] != null ? new BigDecimal(reg[8].toString()) : BigDecimal.ZERO);
		      	                         entry.setDate((String) reg[9]);
		      	                         // creationdate comes from the follow-up created date on
		      	                         // whichever row arrives first, so it is null when that
		      	                         // row's element has no follow-up.
		      	                         entry.setCreationdate((String) reg[20]);
		      	                         entry.setColor("#FFFFFF");
		      	                     }
		      	      
		      	                     Integer factorId = (Integer) reg[10];
		      	                     // The lambda runs only for a factor id not yet in the map;
		      	                     // later rows for that factor reuse the stored DTO.
		      	                     RiskFactorMainDto factor = factorsMap.computeIfAbsent(factorId, k -> {
		      	                         RiskFactorMainDto f = new RiskFactorMainDto();
		      	                         f.setId(factorId);
		      	                         f.setName((String) reg[11]);
		      	                         f.setElements(new ArrayList<>());
		      	                         return f;
		      	                     });
		      	      
		      	                     RiskElementMainDto element = new RiskElementMainDto();
		      	                     element.setId((Integer) reg[12]);
		      	                     element.setName((String) reg[13]);
		      	                     // These are cast directly, so the element's impact and
		      	                     // probability columns must come back as BigDecimal, or the
		      	                     // ClassCastException ends in the 500 branch.
		      	                     element.setImpact((BigDecimal) reg[14]);
		      	                     element.setProbability((BigDecimal) reg[15]);
		      	                     element.setStatus((String) reg[25]);
		      	                     element.setColors(new RisckElementColorsDto("#FFFFFF", "#FFFFFF",  "#FFFFFF"));
		      	      
		      	                     // The follow-up id is null when the element has no follow-up;
		      	                     // such elements are returned without a followups object.
		      	                     if (reg[16] != null) {
		      	                         RiskfollowupsDto follow = new RiskfollowupsDto();
		      	                         // Open data is name, responsable and estimated finish
		      	                         // date, in that order.
		      	                         follow.setOpen(new RiskFollowOpenDto((String) reg[17],(String) reg[18],(String) reg[19]));
		      	                         
		      	                         List<RiskFollowactionsDto> actionsList = new ArrayList<>();
		      	                         // With no actions, the FILTERed JSON_AGG yields null and
		      	                         // the list stays empty. Otherwise the three arrays have
		      	                         // equal length, for example two actions give two dates,
		      	                         // two texts and two progress values. optString and optInt
		      	                         // fill in "" and 0 for null entries.
		      	                         if (reg[22] != null) {
		      	                             JSONArray dates = new JSONArray(reg[22].toString());
		      	                             JSONArray descs = new JSONArray(reg[23].toString());
		      	                             JSONArray progs = new JSONArray(reg[24].toString());
		      	                             for (int i = 0; i < dates.length(); i++) {
		      	                                 actionsList.add(new RiskFollowactionsDto(dates.optString(i, ""), descs.optString(i, ""), progs.optInt(i)));
		      	                             }
		      	                         }
		      	                         follow.setActions(actionsList);
		      	      
		      	                         StateDto mitigation = new StateDto();
		      	                         // The stored mitigation comes back as text and is parsed
		      	                         // to an int; no mitigation gives id 0 and an empty name.
		      	                         mitigation.setId(reg[26] != null ? Integer.parseInt(reg[26].toString()) : 0);
		      	                         mitigation.setName(reg[27] != null ? (String) reg[27] : "");
		      	      
		      	                         // Close data reuses the follow-up's responsable column
		      	                         // (reg[18]) and its finishdate.
		      	                         follow.setClose(new RiskFollowCloseDto(mitigation,(String) reg[18],(String) reg[21]));
		      	                         element.setFollowups(follow);
		      	                     }
		      	                     factor.getElements().add(element);
		      	                 }
		      	      
		      	                 entry.setRiskfactors(new ArrayList<>(factorsMap.values()));
		      	                 
		      	              // Values are compared as text, so the order is textual: "10" sorts
		      	              // before "2".
		      	              String SetenciaSceneries = "";
			      	                SetenciaSceneries = 
				      	        				"SELECT  elemento ->> 'dsc' AS descr," +
				      	        				"elemento ->> 'value' AS valor " +
				      	        				" FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" +
				      	        				" WHERE paramname = 'RISK_MITIGATION' ORDER BY valor ASC";
			      	                Query queryTypes = entityManager.createNativeQuery(SetenciaSceneries);
			      	                List<Object[]> listasceneries = queryTypes.getResultList();
			      	                for (Object[] types : listasceneries) {
			      	                	TypesUnitDto detalleTypes = new  TypesUnitDto();
			  	                        detalleTypes.setDsc((String) types[0]);
			  	                        detalleTypes.setValue((String) types[1]);
			  	                        listasTypes.add(detalleTypes);
			      	                }
			      	                detalleRickEntryRespondeDto = new RickEntryRespondeDto();
			      	                // Holds both scale lists: impact and probability.
			      	                scalesDtoAll detalleImpact = new scalesDtoAll();
			      	      
			      	              String SetenciascalesImpact = "";
			      	                // Reads the RISK_SCALEIMPACT array; each element's dsc, value
			      	                // and filter fields become dsc, value and lng. As with the
			      	                // mitigations, value is sorted as text.
			      	                SetenciascalesImpact = " SELECT elemento ->> 'dsc' AS descr, "+
			      	                		"	 elemento ->> 'value' AS valor, "  +
			      	                		"	 elemento ->> 'filter' AS lng "+
			      	                		" FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "+
			      	                		" WHERE paramname = 'RISK_SCALEIMPACT' ORDER BY valor ASC ";
			      	                Query queryScales = entityManager.createNativeQuery(SetenciascalesImpact);
			      	                List<Object[]> listascales = queryScales.getResultList();
			      	           
			      	                // A missing JSON field arrives as SQL NULL and is replaced by
			      	                // an empty string.
			      	                for (Object[] scales2 : listascales) {
			      	                	   ScalesDto scal = new ScalesDto();
					                        // Asignación manual con manejo de nulos
					                        scal.setDsc(scales2[0] != null ? scales2[0].toString() : "");
					                        scal.setValue(scales2[1] != null ? scales2[1].toString() : "");
					                        scal.setLng(scales2[2] != null ? scales2[2].toString() : "");
					                        scales.add(scal);
				      	                }
			      	                detalleImpact.setImpact(scales);
			      	                String SetenciascalesProb = "";
		      	                	// The same extraction as the impact scale, applied to
		      	                	// RISK_SCALEPROB.
		      	                	SetenciascalesProb =  " SELECT elemento ->> 'dsc' AS descr, "+
		      	                		"	 elemento ->> 'value' AS valor, "  +
		      	                		"	 elemento ->> 'filter' AS lng  "+
		      	                		" FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "+
		      	                		" WHERE paramname = 'RISK_SCALEPROB' ORDER BY valor ASC ";
			      	                Query querySetenciascalesProb = entityManager.createNativeQuery(SetenciascalesProb);
			      	                List<Object[]> listaProb = querySetenciascalesProb.getResultList();
			      	                for (Object[] scales2 : listaProb) {
			      	                	   ScalesDto scal = new ScalesDto();
					                        // Asignación manual con manejo de nulos
					                        scal.setDsc(scales2[0] != null ? scales2[0].toString() : "");
					                        scal.setValue(scales2[1] != null ? scales2[1].toString() : "");
					                        scal.setLng(scales2[2] != null ? scales2[2].toString() : "");
					                        scalespro.add(scal);
				      	                }
			      	                detalleImpact.setProbability(scalespro);
			      	                
			      	                // The response has three keys: the evaluation tree, the
			      	                // mitigation options and the two scales.
			      	                Map<String, Object> response = new HashMap<>();
			      	                response.put("entry", entry);
			      	                response.put("mitigation", listasTypes);
			      	                response.put("scales", detalleImpact);
			      	      
			      	                return ResponseEntity.ok(response);
		      	        
		   			}


		   			catch (Exception e) {
		   				// Any failure inside the try, such as a cast mismatch or bad JSON in the
		   				// aggregated arrays, becomes a 500 carrying the exception message.
		   				return new ResponseEntity(new RespuestaDto("Error: " + e.getMessage(), false), HttpStatus.INTERNAL_SERVER_ERROR);
		   			}
		   			finally {
		                if (entityManager != null && entityManager.isOpen()) {
		                    entityManager.close();
		                }
		   			}
		
					}
		else {

			
			// No user holds this session id.
			String var = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
	
	
	}
	}
	
	  /**
	   * Saves follow-ups for the elements in the body. The order is: header present, session found
	   * and active, evaluation id exists (404 otherwise), role holds privilege 828 (403
	   * otherwise). It then walks every factor and element, checking each element id and passing
	   * elements that carry follow-ups to processFollowup. Any exception rolls back all writes
	   * made by this request and returns 500.
	   */
	  @Transactional(rollbackOn = Exception.class)
	    @PostMapping(value = "/riskfollowups/{riskevaluationid}")
	    public ResponseEntity<?> upsertRiskFollowups(
	            HttpServletRequest request,
	            @PathVariable("riskevaluationid") Integer riskevaluationid, 
	            @RequestBody EntryFollowEvalDto2 requestDto) {
	        
	        Date fecha2 = new Date();
	        Calendar calendar = Calendar.getInstance();
	        String varmensaje = "";
	        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(varmensaje);
	        HttpStatus estatus = HttpStatus.FORBIDDEN;

	        String sessionid = request.getHeader("Authorization");
	        // A missing header here returns "malformed call" with 400.
	        if (sessionid == null) {
	            respuestaDto.setMsg("Llamada al servicio malformado");
	            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
	        }

	        sessionid = sessionid.substring(7);
	        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	        if (encontreSessionUsuario.isPresent()) {
	            Date FechaReg = encontreSessionUsuario.get().getValidthru();
	            String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
	            
	            if (fechaComoCadena == "") {
	                respuestaDto.setMsg("Sesión expirada o inválida");
	                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	            }
	            
	            // Runs before the privilege check, so an unknown evaluation id returns 404 even to
	            // a role without privilege 828.
	            if (!riskevaluationsRepository.existsById(riskevaluationid)) {
	            	String var = "";
	            	boolean bloked = false;
	            	RespuestaMsgDto respuesMsg = new RespuestaMsgDto(var);
	            	respuesMsg.setMsg("Registro no encontrado");
	            	return new ResponseEntity(respuesMsg, HttpStatus.NOT_FOUND);
	            }


	            
	            // Verificación de privilegios
	            Roles roles = encontreSessionUsuario.get().getRolid();
	            int idrol = roles.getId();
	            // Writing requires privilege 828, not the 827 that the read endpoints check.
	            int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 828);
	            if (rolisvalid == 0) {
	                respuestaDto.setMsg("No tiene los Privilegios");
	                return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
	            }
	        } else {
	            respuestaDto.setMsg("Sesión expirada o inválida");
	            return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	        }

	        try {
	            // A null riskfactors or elements list throws a NullPointerException, which the
	            // catch below turns into a rollback and 500.
	            for (RiskFactorMainDto2 factor : requestDto.getRiskfactors()) {
	            	for (RiskElementMainDto2 element : factor.getElements()) {
                       // One unknown element id aborts the whole request, and follow-ups already
                       // saved for earlier elements are rolled back with it.
                       if (!riskevalfactorelementsRepository.existsById(element.getId())){
                           throw new RuntimeException("El ID de la evaluación del elemento de riesgo no existe.");
                       }
	            		
	            		// Elements without a followups object are left untouched, and so are their
	            		// stored follow-ups and actions.
	            		if (element.getFollowups() != null) {
	                        processFollowup(element);
	                    }	            		
	            		
	            	}
	            				               
	            }
	            
	            // The response echoes the path's evaluation id.
	            RespuestaValueDto respuestaValueDto = new RespuestaValueDto(riskevaluationid);
	            
	            estatus = HttpStatus.OK;
	            return new ResponseEntity(respuestaValueDto, estatus);
	            
	        } catch (Exception e) {
	            // The exception is caught and not rethrown, so rollbackOn alone would not apply;
	            // marking the current transaction rollback-only undoes the writes already made.
	            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
	            return new ResponseEntity(new RespuestaDto("Error al guardar: " + e.getMessage(), false), HttpStatus.INTERNAL_SERVER_ERROR);
	        }
	    }

	    // Crea o actualiza el seguimiento de un elemento y reemplaza sus acciones
	    private void processFollowup(RiskElementMainDto2 element) throws ParseException {
	        // The element id is the key that links the DTO to its stored follow-up header.
	        Integer elementId = element.getId();
	        RiskfollowupsDto2 followupDto = element.getFollowups();
	        Date fecha = new Date();
	        // The same seconds-precision timestamp is used for createdat, modifiedat and
	        // finishdate in this call.
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String dataFormattata = formatter.format(fecha);
	        Date fechaDate = formatter.parse(dataFormattata);
	        // 1. Buscar si ya existe la cabecera. Si no, crear una nueva.
	        Optional<RiskFollowUps> existingFollow = riskFollowUpsRepository.findByRiskevalfactorelementid(elementId);
	        // An element with no stored follow-up gets a new, unsaved entity, and the save below
	        // inserts it.
	        RiskFollowUps followEntity = existingFollow.orElse(new RiskFollowUps());
	        
	        // Actualizamos la fecha de modificación SIEMPRE que se guarde.
	        if (existingFollow.isPresent()) {
	        	// An existing header keeps its createdat; only modifiedat moves forward.
	        	followEntity.setModifiedat(fechaDate);
			} else {
	        	followEntity.setCreatedat(fechaDate);
	        	followEntity.setModifiedat(fechaDate);

			}
	    
	        // 2. Mapear datos de "Open" (Apertura)
	        if (followupDto.getOpen() != null) {
	            // The element link is written only in this branch, so a follow-up first created
	            // without an open block is saved without the element id being set here.
	            followEntity.setRiskevalfactorelementid(elementId);
	            followEntity.setName(followupDto.getOpen().getName());
	            followEntity.setResponsable(followupDto.getOpen().getResponsable());
	            
	            // An empty or missing estimated end date becomes null and clears the stored value.
	            Date valor = parseDate(followupDto.getOpen().getEstenddate());
	            followEntity.setEstfinishdate(valor);
	        }

	        // 3. Mapear datos de "Close" (Cierre)
	        if (followupDto.getClose() != null) {
	            // finishdate is set to the save time on every save that includes close data, not
	            // taken from the request, and the close responsable overwrites any open
	            // responsable set above.
	            followEntity.setMitigation(followupDto.getClose().getMitigation());
	            followEntity.setFinishdate(fechaDate);
	            followEntity.setResponsable(followupDto.getClose().getResponsable());
	        } else {
	            // Sin datos de cierre, se limpian los campos de cierre
	            followEntity.setMitigation(null);
	            // Sending a follow-up without close data reopens it: the mitigation and finish
	            // date are cleared, so the list and detail endpoints no longer count it as closed.
	            followEntity.setFinishdate(null);
	        }

	        // 4. Guardar la cabecera (Insert o Update)
	        followEntity = riskFollowUpsRepository.save(followEntity);

	        // 5. Procesar las Acciones (Followup Actions)
	        if (followupDto.getActions() != null) {
	            // Estrategia: Borrar las acciones anteriores para evitar duplicados y re-insertar la lista actual
	            riskfollowupactionsRepository.deleteByRiskfollowupid(followEntity.getId());
	            // Needs the id assigned by the save above. A null actions list keeps the stored
	            // actions, while an empty list deletes them all and inserts nothing. Reinserted
	            // actions get new ids.
	            for (RiskFollowactionsDto actDto : followupDto.getActions()) {
	                Riskfollowupactions actionEntity = new Riskfollowupactions();
	                
	                // ID del padre
	                actionEntity.setRiskFollowUpId(followEntity.getId());
	                
	                // Datos de la acción
	                actionEntity.setDate(parseDate(actDto.getDate()));
	                // The DTO's dsc field is stored as the action text.
	                actionEntity.setAction(actDto.getDsc());
	                actionEntity.setProgress(actDto.getProgress());
	                
	                // Each action is saved separately inside the caller's transaction, so a parse
	                // failure on a later action rolls back the delete and the earlier inserts.
	                riskfollowupactionsRepository.save(actionEntity);
	            }
	         }
	    }

	    /**
	     * Turns a yyyy-MM-dd string into a Date; null or empty gives null, which callers use to
	     * clear a date field.
	     */
	    private Date parseDate(String dateStr) {
	        if (dateStr == null || dateStr.isEmpty()) return null;
	        try {
	            // SimpleDateFormat is lenient by default and parse ignores trailing text, so month
	            // 13 rolls over into the following year and anything after the day is ignored.
	            return new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
	        } catch (Exception e) {
	            // The exception is wrapped with the offending text; in the upsert it ends up as a
	            // rollback and a 500 whose message includes that text.
	            throw new IllegalArgumentException("Fecha inválida: " + dateStr, e);
	        }
	    }


	
}
