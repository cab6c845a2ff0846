/*
 * Serves supplier records through four REST handlers: a filtered, ordered listing; a single-record
 * fetch with its lookup catalogs; a create-or-update keyed by path id, where 0 means create; and a
 * delete. Every handler runs the same gate first. It takes the Authorization header and drops its
 * first seven characters, then finds the user who owns that session id. It then asks
 * securityService for the session's validity string and counts the role's rows for a privilege id
 * through auditRepository. Reads are hand-built native SQL that join supplier code columns to JSON
 * arrays stored in main.params rows, with each row array mapped by column position into DTOs.
 * Writes go through suppliersService and are followed by an audit entry written through
 * usersService.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.IdValueDto;
import com.normezo.SBIABackend.dto.LineaDto;
import com.normezo.SBIABackend.dto.OperationlineSinStatusDto;
import com.normezo.SBIABackend.dto.PeriodParResponseDto2;
import com.normezo.SBIABackend.dto.PeriodsDto;
import com.normezo.SBIABackend.dto.RecordCatalogoResponseDto;
import com.normezo.SBIABackend.dto.RtoRecordSupplier2Dto;
import com.normezo.SBIABackend.dto.RtoRecordSupplierDto2;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.SuppliersDto;
import com.normezo.SBIABackend.dto.SuppliersGetOneDto;
import com.normezo.SBIABackend.dto.SuppliersRespondeDto3;
import com.normezo.SBIABackend.dto.TypesDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.YesnoDto;
import com.normezo.SBIABackend.dto.requestDto.SupplierRequestDto;
import com.normezo.SBIABackend.dto.responseDto.EntrySupliersDto;
import com.normezo.SBIABackend.dto.responseDto.SuppliersRespondeDto;
import com.normezo.SBIABackend.dto.suppliersContactDto;
import com.normezo.SBIABackend.entity.Suppliers;
import com.normezo.SBIABackend.repository.SuppliersRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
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
import com.normezo.SBIABackend.service.SuppliersService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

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
 * Registered as a REST controller, so handler return values are serialized as response bodies. The
 * CrossOrigin setting of "*" lets browser pages from any origin call these endpoints.
 */
@RestController
@CrossOrigin(origins = "*")
public class SuppliersController {

	/**
	 * Source of the SESSION_DURATION parameter, which the list, fetch and delete handlers read
	 * before checking the session. A missing row makes Optional.get throw before any try block, so
	 * that exception leaves the handler without a reply built here.
	 */
	@Autowired
	private ParamsRepository paramsRepository;
	
	/**
	 * getBySessionid finds the user owning a session id. An empty Optional sends every handler to
	 * its 401 branch.
	 */
	@Autowired
	private UsersRepository usersRepository;
	
	/**
	 * getCantbyRolAndPrivi returns a count for a role id and a privilege id. The handlers treat a
	 * count of 0 as the privilege being absent and answer 403, except for the listing's format 2.
	 */
	@Autowired
	private AuditRepository auditRepository;
	
	/**
	 * Used only by the paged listing, to fill the four boolean privilege flags returned next to
	 * the records.
	 */
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	
	/**
	 * Supplies three things: the text check verificarCaracteresValidosConRegex, the accent removal
	 * applied to search text, and registrarAuditSesion. Each successful write or delete calls
	 * registrarAuditSesion after the data change.
	 */
	@Autowired
	UsersService usersService;
	
	/**
	 * converttoMinute turns a period code and a quantity into the integer stored for RTO, RPO,
	 * attention time and response time. The upsert reads a result of 0 for a non-zero quantity as
	 * a malformed request.
	 */
	@Autowired
	ParamsService paramsService;
	
	/**
	 * addIdSuppliers persists both new and modified entities. getSuppliersByid loads the entity
	 * that an update then mutates.
	 */
	@Autowired
	SuppliersService suppliersService;
	
	/**
	 * consultarSessionActiva receives the stored expiry, the current time and the user id, and
	 * returns a string. The handlers echo that string as sessionvalidthru and compare it with the
	 * empty literal to reject the session.
	 */
	@Autowired
	SecurityService securityService;
	
	/**
	 * Called only by the listing, and only when the request carries a content value.
	 */
	@Autowired
	MenuService menuService;
	
	/**
	 * Runs the native SELECT statements of the listing and the single fetch, including the paged
	 * query whose offset and limit are set through the Query API.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * Used for existence checks, the reload by name after a create, lookups by id and the
	 * deleteSuppliersid call.
	 */
	@Autowired
	SuppliersRepository suppliersRepository;
	
	/**
	 * Used for the listing's total count and for the duplicate checks. In the duplicate checks the
	 * compared value is bound as a ? parameter rather than spliced into the SQL text.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	/**
	 * Bound from the var.ambiente property when the controller is created.
	 */
	@Value("${var.ambiente}")
	private String urlAmbiente;
	
	/**
	 * Answers a filtered listing. The body's filters give free text, supplier type, support line,
	 * BCP/DRP and data-processing codes, and a status; order, offset and numofrecords shape the
	 * page. Format 2 skips the privilege denial, ignores the last three code filters and returns
	 * every matching row in SuppliersRespondeDto3, with only records and session validity. Any
	 * other format returns one page plus catalogs and privilege flags, and format 1 also counts
	 * all matching rows.
	 */
	@PostMapping("/suppliers")
	public ResponseEntity<?> suppliers(HttpServletRequest request,@RequestBody UsersListDto tiposfiltros) throws ParseException {
		// Fallback reply used only by the final return, which is reached only when the try block
		// throws. The catch replaces both values with a 500 message, so the FORBIDDEN default
		// never reaches the client by that path.
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		SuppliersRespondeDto   suppliersResponseDto = new SuppliersRespondeDto();
		SuppliersRespondeDto3   suppliersResponseDto3 = new SuppliersRespondeDto3();
		RecordCatalogoResponseDto detalle =new RecordCatalogoResponseDto();
		Long cuantosregistro = 0L;
		List<SuppliersDto> recordlist = new  ArrayList<>();
		String sessionid = request.getHeader("Authorization");
		Date fecha  = new Date();
		// Formatting to whole seconds and parsing back drops the milliseconds: 10:15:30.789
		// becomes 10:15:30.000. The ParseException this round trip can raise is declared by the
		// method.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String DataFormattata = formatter.format(fecha);
	    Date FechaDate = formatter.parse(DataFormattata);
	    AuditRequestDto  auditDto = new  AuditRequestDto();
		String searchIn = "";
		String contentIn = "";
		int searchStatus = 0;
		String suppliertypeparIn = "";
		String supportlineparIn = "";
		String bcpdrpyesnoparIn = "";
		String dataprocyesnoparIn = "";
		int orderIn = 0;
		int offsetIn = 0;
		int formatList = 0;
		int numofrecordsIn = 0;
		
		
		// Read before the session checks. A missing SESSION_DURATION row, or a value that is not
		// an integer, throws here, outside the try block.
		Optional<Params> deSessDuration  =   paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession    =   Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		
		// With no Authorization header the reply is 400 with the expired-session message and
		// blocked set to false, before any user lookup.
		if (sessionid == null)
	    {
			String var = "";
			  boolean bloked = false;
			  RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
			  respuestaDto.setBlocked(bloked);
			  respuestaDto.setMsg("Sesión expirada o inválida");
			  return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
	    }
		// Drops a seven-character scheme prefix such as "Bearer ", leaving the session id. A
		// header shorter than seven characters throws StringIndexOutOfBoundsException, which no
		// catch in this handler covers.
		sessionid = sessionid.substring(7);
	    Optional<Users>   encontreSessionUsuario   =  usersRepository.getBySessionid(sessionid) ;
		// Only a stored session id gets past this point. Otherwise control goes to the final else
		// branch, which answers 401.
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
	        // The returned string is both the liveness test and the sessionvalidthru value copied
	        // into either response DTO.
	        String fechaComoCadena  = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
	     	// Compared with the empty literal. On a match the reply is 401, before any privilege
	     	// or filter work.
	     	if (fechaComoCadena  == "") {
		    	String var = "";
		    	boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
	     	}
				   // Read before the privilege check because format 2 is let through even without
				   // privilege 440.
				   formatList = tiposfiltros.getFormat();
						   Roles roles = encontreSessionUsuario.get().getRolid();
				           int idrol = roles.getId();
				           // Privilege 440 is the id the response later reports as the view flag.
				           // With a zero count, format 2 runs the empty branch and continues,
				           // while any other format gets 403.
				           int rolisvalid   	  = auditRepository.getCantbyRolAndPrivi(idrol, 440); 
					       if (rolisvalid == 0 )	{           
									      if (formatList == 2) {
									    	  
									      }else {  
									    	    String var = "";
											    boolean bloked = false;
											    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
											    respuestaDto.setMsg("No tiene los Privilegios");
											    return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
									      }

					       }
					   // The raw search text is checked before accent removal, and a "NOOK" result
					   // answers 400. A null filters object throws NullPointerException here,
					   // outside the try block.
					   searchIn = tiposfiltros.getFilters().getSearch();
					   String Salida =  usersService.verificarCaracteresValidosConRegex(searchIn);
					   if (Salida == "NOOK")
					     {
					    	    String var = "";
					    	    boolean bloked = false;
							  	RespuestaMsgDto respuestaDto         =   new RespuestaMsgDto(var);
							  	respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
							   	return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);		    
					     }
					   // The search text is read again from the request and passed through accent
					   // removal. It is then matched against columns wrapped in
					   // main.sinacentos(LOWER(...)).
					   searchIn = usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());
					   suppliertypeparIn  = tiposfiltros.getFilters().getSuppliertypepar();
					   // Format 2 blanks the support-line, BCP/DRP and data-processing filters so
					   // their switches append nothing. The listing then narrows only by text,
					   // supplier type and status.
					   if (formatList == 2) {
						   supportlineparIn = "";
						   bcpdrpyesnoparIn = "";
						   dataprocyesnoparIn = "";
					   }else {
						  
						   // Taken as sent. A null here makes its switch throw
						   // NullPointerException, which the catch turns into a 500 reply.
						   supportlineparIn = tiposfiltros.getFilters().getSupportlinepar();
						   bcpdrpyesnoparIn = tiposfiltros.getFilters().getBcpdrpyesnopar();
						   dataprocyesnoparIn = tiposfiltros.getFilters().getDataprocyesnopar();
					   }
					   // Status codes: 0 means no filter, 1 adds u.status = 1, 2 adds u.status =
					   // 0. Any other value ends with 500 before a query runs.
					   searchStatus = tiposfiltros.getFilters().getStatus();
					   
					   // Defaulted to the empty string because a switch on a null String throws.
					   // Empty means no supplier-type condition.
					   String searchTypeSupplier = tiposfiltros.getFilters().getSuppliertypepar();
					   if (searchTypeSupplier == null) {
						   searchTypeSupplier = "";
					   }
					   // The sign of order selects ascending or descending and its absolute value
					   // selects the column. Offset and numofrecords feed setFirstResult and
					   // setMaxResults in the non-format-2 branch.
					   orderIn      = tiposfiltros.getOrder();
					   offsetIn     = tiposfiltros.getOffset();
					   numofrecordsIn    = tiposfiltros.getNumofrecords();
					   contentIn = tiposfiltros.getContent();
					   // The menu service is called only when content is present, and it receives
					   // the session user's id.
					   if (contentIn != null)
					   {
							 boolean cantidadcontent  =  menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
					   }  
					   try {
					   
						   // Columns are read by position: 0 id, 1 name, 2 status, 3 status label,
						   // 4 rtocontractual, 5 rpocontractual, 6-7 apoperiodpar join value/dsc,
						   // 8-9 rtoperiodpar join value/dsc, 10-11 related company, 12-13 data
						   // processing, 14-15 BCP/DRP, 16 dsc, 17 apoperiodpar filter, 18
						   // rtoperiodpar filter, 19 ref. Aliases idrto and filterRpo sit on the
						   // apoperiodpar join, and idrpo and filterRto on the rtoperiodpar join;
						   // the mapping relies only on positions. Each LEFT JOIN expands one
						   // params row's JSON array and matches a supplier column to an element's
						   // value. Unmatched suppliers get nulls.
						   String SentenciaBase = "SELECT 	u.id,"
								   			   + "u.name,"
								   			   + "u.status,"
								   			   + "CASE WHEN u.status = 1 then 'Activo' ELSE 'Inactivo' END AS estatus,"
								   			   + "rtocontractual,"
								   			   + " 	rpocontractual,"
								   			   + "pr.valor AS idrto, pr.descr AS descrto,"
								   			   + "pr1.valor1 AS idrpo, pr1.descr1 AS descrpo "
								   			   + " ,pr2.valor2 AS idrelatedcom, pr2.descr2 AS descrrelatedcom,"
												   + "pr3.valor3 AS iddatpro, pr3.descr3 AS descdatpro, "
												   + "pr4.valor4 AS idbcp, pr4.descr4 AS descbcp,"
												   + "u.dsc,pr.filter AS filterRpo,pr1.filter AS filterRto,"
												   + "u.ref "
								   			 + "FROM main.Suppliers u "
								   			 + " LEFT JOIN (SELECT elemento ->> 'filter' AS filter,"
						      				 + "elemento ->> 'dsc' AS descr,"
						      				 + "elemento ->> 'value' AS valor "
			      							 + "				    FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
			      							 + "			    WHERE p.paramname = 'EVALPROC_PERIOD') pr ON u.apoperiodpar = pr.valor "
			      							 + " LEFT JOIN (SELECT elemento ->> 'filter' AS filter,"
						      				 + "elemento ->> 'dsc' AS descr1,"
						      				 + "elemento ->> 'value' AS valor1 "
			      							 + "				    FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
			      							 + "			    WHERE p.paramname = 'EVALPROC_PERIOD') pr1 ON u.rtoperiodpar = pr1.valor1 "
			      							 + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr2,"
							      			 + "elemento ->> 'value' AS valor2 "
			      							 + "				    FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
			      							 + "			    WHERE p.paramname = 'RELATEDCOMPANY_YESNO') pr2 ON u.relatedcompanyyesnopar = pr2.valor2 "
			      							 + "LEFT JOIN (SELECT elemento ->> 'dsc' AS descr3,"
							      			 + "elemento ->> 'value' AS valor3 "
			      							 + "				    FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
			      							 + "			    WHERE p.paramname = 'DATAPROCESS_YESNO') pr3 ON u.dataprocyesnopar = pr3.valor3 "
			      							 + "LEFT JOIN (SELECT elemento ->> 'dsc' AS descr4,"
							      			 + "elemento ->> 'value' AS valor4 "
			      							 + "				    FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
			      							 + "			    WHERE p.paramname = 'BCPDRP_YESNO') pr4 ON u.bcpdrpyesnopar = pr4.valor4 ";
			      				
			      				   // Column expressions are lowercased inside main.sinacentos so
			      				   // they compare with the lowercased, accent-stripped search
			      				   // text.
			      				   String QueryTotal = "";
						    	   String name      =  "u.name";
						    	   String status    = "u.status";
						    	   String lowername    = " main.sinacentos(LOWER(u.name))";
						    	   String lowerdsc    = " main.sinacentos(LOWER(u.dsc))";
						    	   String lowerref    = " main.sinacentos(LOWER(u.ref))";
						    	   // Comillas simples duplicadas para no romper el literal SQL
						    	   String LowerSearch = searchIn.toLowerCase().replace("'", "''");
						    	   // An empty search yields WHERE TRUE = TRUE, so each later
						    	   // filter can be appended with AND in any combination. Any other
						    	   // text matches as a substring of name, dsc or ref. For example,
						    	   // "acme" gives LIKE '%acme%' on all three, joined by OR inside
						    	   // parentheses so the ANDs that follow apply to the whole group.
						    	   switch (searchIn) {
									   case "":
								   		 QueryTotal = SentenciaBase  + " WHERE TRUE = TRUE" ;
								       break;
									   default:
										   QueryTotal = SentenciaBase + " WHERE (" + lowername
											   + " LIKE  " + "'%" + LowerSearch + "%'"
											   + " OR " + lowerdsc 
												   + " LIKE  " + "'%" + LowerSearch + "%'"
											   + "  OR " + lowerref 
											   + " LIKE " + "'%" + LowerSearch + "%'"
											   + " )";
									 break;
								   }
						    	   // Each non-empty code filter adds an equality on its column,
						    	   // with single quotes doubled. For example, supplier type 3 adds
						    	   // AND u.suppliertypepar = '3'.
						    	   switch (searchTypeSupplier) {
								   case "":
									   break;
								    default:
									    QueryTotal = QueryTotal  + " AND u.suppliertypepar = "  + "'" + searchTypeSupplier.replace("'", "''") + "'" ;	
								   }
							       switch (supportlineparIn) {
								   case "":
									   break;
								    default:
									    QueryTotal = QueryTotal  + " AND u.supportlinepar = "  + "'" + supportlineparIn.replace("'", "''") + "'" ;	
								   }
							       switch (bcpdrpyesnoparIn) {
								   case "":
									   break;
								    default:
									    QueryTotal = QueryTotal  + " AND u.bcpdrpyesnopar = "  + "'" + bcpdrpyesnoparIn.replace("'", "''") + "'" ;	
								   }
							        switch (dataprocyesnoparIn) {
								   case "":
									   break;
								    default:
								    	QueryTotal = QueryTotal  + " AND u.dataprocyesnopar = "  + "'" + dataprocyesnoparIn.replace("'", "''") + "'" ;	
								   }
							        // Example: status 2 appends AND u.status = 0, which selects
							        // the rows whose label column reads Inactivo.
							        switch (searchStatus) {
								     	    case 0:
								            break;
								         case 1:
								        	 QueryTotal = QueryTotal  + " AND " + status + " = "   + searchStatus ;	
								            break;
								         case 2:
								        	 QueryTotal = QueryTotal  + " AND " + status + " = "   + 0    ;	
								             break;   
								         default:
								        	    String var = "";
											    boolean bloked = false;
											    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
											    respuestaDto = new RespuestaMsgDto("Error interno del servidor");
											    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
											    return new ResponseEntity<>(respuestaDto,estatus); 
							        }
							        // Only format 1 counts rows. The whole filtered statement,
							        // taken before ORDER BY and paging are added, runs through
							        // jdbcTemplate, and the number of returned rows becomes
							        // numofrecords. Every other format keeps 0.
							        if (formatList != 2) {
							        	  if (formatList == 1)
									      {
							        	 Query query = 
									               entityManager.createNativeQuery(QueryTotal);   
							        	 	cuantosregistro = (long) jdbcTemplate.queryForList(QueryTotal).size();
									      }  
							        }
							      	        
								       // Allowed orders are 1 to 4 and 99 for ascending, and their
								       // negatives for descending; 0 or any other value returns
								       // 500. Example: -3 gives DESC, and its absolute value 3
								       // appends ORDER BY u.ref DESC.
								       String ordena =  "";
								       if (orderIn == 1  || orderIn == 2 || 
								    		   orderIn == 3 || orderIn == 4 || 
								    		   orderIn == 99 )   {
								    	     ordena =  " ASC ";
								       }else {
								    	   
								    	     if (orderIn == -1  || orderIn == -2 || 
								        		   orderIn == -3 || orderIn == -4 || 
								        		   orderIn == -99 )   {
								        	        ordena =  " DESC ";
								           }else {
								        		    String var = "";
												    boolean bloked = false;
												    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
												    respuestaDto = new RespuestaMsgDto("Error interno del servidor");
												    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
												    return new ResponseEntity<>(respuestaDto,estatus); 
								           }  
								       }
								       // The absolute value maps 1 to name, 2 to status, 3 to ref,
								       // 4 to dsc and 99 to id. The ORDER BY is appended for every
								       // format, so format 2's full list is ordered too.
								       int absolutoOrden = Math.abs(orderIn);
								       switch (absolutoOrden) {
					                       case 1:									    	               
								        	      QueryTotal = QueryTotal + " ORDER BY " + name + ordena ;
								        	      break;
								            case 2:
								            	 QueryTotal = QueryTotal + " ORDER BY " + status  + ordena ;	
								                 break;
								            case 3:
								                 QueryTotal = QueryTotal + " ORDER BY " + " u.ref "  + ordena ;	  
								                 break;  
								            case 4:
								                QueryTotal = QueryTotal  + " ORDER BY " + " u.dsc "  + ordena ;	  
								                break;
								            case 99:
											    QueryTotal = QueryTotal + " ORDER BY " + "u.id"  + ordena ;	
											       break;
											    default:
									        	   break;  
								       }
								       
								       // Loads the EVALPROC_YESNO catalog. Each array element
								       // comes back as JSON text, and org.json reads its dsc and
								       // value keys. The value must be integer text or parseInt
								       // throws and the request ends in 500. A missing key makes
								       // getString throw JSONException, with the same outcome.
								       YesnoDto yesnoDto =  new YesnoDto();
								       String QueryTypes  = "SELECT CAST(elem AS TEXT) "  
									        				+ "	FROM main.params pa, "
									        				+ "	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
									        				+ "	WHERE pa.paramname = 'EVALPROC_YESNO' ";
		
								       Query query3 = entityManager.createNativeQuery(QueryTypes);
					        		   List<YesnoDto>  tipoyesNoList = new ArrayList<>();
					        		   // A one-column native query returns plain values, not
					        		   // arrays. The loop takes each as Object and casts it to
					        		   // String, so the declared Object[] element type is never
					        		   // relied on.
					        		   List<Object[]> resultadosTypes = query3.getResultList();
					        		   String jsonStringTipo = "";
					        		   if (resultadosTypes.size() > 0)
										{
					        			   for (Object tipos : resultadosTypes)
											{
												      jsonStringTipo = (String) tipos;
												      JSONObject jsonObject = new JSONObject(jsonStringTipo);
												      String dsc 	 = jsonObject.getString("dsc");  // Obtener el contenido del campo "dsc"
												      String value 	 = jsonObject.getString("value");  // Obtener el contenido del campo "value"
												      yesnoDto.setId(Integer.parseInt(value));
												      yesnoDto.setValue(dsc);
												      tipoyesNoList.add(yesnoDto);
												      // A fresh DTO after each add keeps every list entry
												      // a separate object. Without it, all entries would
												      // share the last element's values.
												      yesnoDto = new  YesnoDto();  
											}
					        			   }
					        		   
					        		   // Same parsing for the SUPPLIER_TYPE catalog, which is
					        		   // returned as types.
					        		   TypesDto typesDto =  new TypesDto();
									       String QueryTypesSuplliers  = "SELECT CAST(elem AS TEXT) "  
										        				+ "	FROM main.params pa, "
										        				+ "	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
										        				+ "	WHERE pa.paramname = 'SUPPLIER_TYPE' ";
			
								       Query query4 = entityManager.createNativeQuery(QueryTypesSuplliers);
					        		   List<TypesDto>  typesDtoList = new ArrayList<>();
					        		   List<Object[]> resultadosTypesSuplliers = query4.getResultList();
					        		   String jsonStringTipo2 = "";
					        		    if (resultadosTypesSuplliers.size() > 0)
										{
					        			   for (Object tipos : resultadosTypesSuplliers)
											{
													 jsonStringTipo2 = (String) tipos;
												      JSONObject jsonObject2 = new JSONObject(jsonStringTipo2);
												      String dsc 	 = jsonObject2.getString("dsc");  // Obtener el contenido del campo "dsc"
												      String value 	 = jsonObject2.getString("value");  // Obtener el contenido del campo "value"
												      typesDto.setId(Integer.parseInt(value));
												      typesDto.setValue(dsc);
												      typesDtoList.add(typesDto);
												      typesDto = new  TypesDto();  
											}
					        			   }
					        		   
					        		   // Same parsing for the SUPPLIER_LINES catalog, which is
					        		   // returned as linea.
					        		   LineaDto lineaDto =  new LineaDto();
									       String QueryLinea  = "SELECT CAST(elem AS TEXT) "  
										        				+ "	FROM main.params pa, "
										        				+ "	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
										        				+ "	WHERE pa.paramname = 'SUPPLIER_LINES' ";
			
								       Query query5 = entityManager.createNativeQuery(QueryLinea);
					        		   List<LineaDto>  lineaList = new ArrayList<>();
					        		   List<Object[]> resultadosLinea = query5.getResultList();
					        		   String jsonStringTipo3 = "";
					        		    if (resultadosLinea.size() > 0)
										{
					        			   for (Object tipos : resultadosLinea)
											{
													 jsonStringTipo3 = (String) tipos;
												      JSONObject jsonObject3 = new JSONObject(jsonStringTipo3);
												      String dsc 	 = jsonObject3.getString("dsc");  // Obtener el contenido del campo "dsc"
												      String value 	 = jsonObject3.getString("value");  // Obtener el contenido del campo "value"
												      lineaDto.setId(Integer.parseInt(value));
												      lineaDto.setValue(dsc);
												      lineaList.add(lineaDto);
												      lineaDto = new  LineaDto();  
											}
					        			   }
								       
					        		   // EVALPROC_PERIOD elements keep their value as a string, so
					        		   // period codes that are not numeric do not fail here.
					        		   PeriodsDto periodDto =  new PeriodsDto();
									       String QueryPeriod  = "SELECT CAST(elem AS TEXT) "  
										        				+ "	FROM main.params pa, "
										        				+ "	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
										        				+ "	WHERE pa.paramname = 'EVALPROC_PERIOD' ";
			
								       Query query6 = entityManager.createNativeQuery(QueryPeriod);
					        		   List<PeriodsDto>  periodList = new ArrayList<>();
					        		   List<Object[]> resultadosPeriods = query6.getResultList();
					        		    String jsonStringTipo4 = "";
					        		   if (resultadosPeriods.size() > 0)
										{
					        			   for (Object tipos : resultadosPeriods)
											{
													 jsonStringTipo4 = (String) tipos;
												      JSONObject jsonObject4 = new JSONObject(jsonStringTipo4);
												      String dsc 	 = jsonObject4.getString("dsc");  // Obtener el contenido del campo "dsc"
												      String value 	 = jsonObject4.getString("value");  // Obtener el contenido del campo "value"
												      periodDto.setDsc(dsc);
												      periodDto.setValue(value);
												      periodList.add(periodDto);
												      periodDto = new  PeriodsDto();  
											}
					        			   }
					        		   
			   	    				// Non-format-2 page: offset rows are skipped and at most
			   	    				// numofrecords are returned. Offset 20 with numofrecords 10
			   	    				// yields the 21st to 30th rows in the chosen order. The JPA
			   	    				// Query API rejects negative values with
			   	    				// IllegalArgumentException, which ends in 500.
			   	    				if (formatList != 2) {
		   	    			   	    Query query = 
					                     entityManager.createNativeQuery(QueryTotal);
						   		      query.setFirstResult(offsetIn);
						   		      query.setMaxResults(numofrecordsIn);
				                      List<Object[]> listacompleta = query.getResultList();
				                      List<SuppliersDto>  listasSuppliers = new ArrayList<>();
							    	  SuppliersDto   detalleSuppliers = new SuppliersDto();
							    	  
				    			   	  for (Object[] reg : listacompleta)
							     	  {
				    				       // Fresh nested DTOs are built per row, so no two
				    				       // records share sub-objects.
				    				       detalleSuppliers = new SuppliersDto();
				    				       PeriodParResponseDto2   detallePerRto = new PeriodParResponseDto2();
				    				       PeriodParResponseDto2   detallePerRpo = new PeriodParResponseDto2();
				    				       RtoRecordSupplierDto2   detalleRto = new RtoRecordSupplierDto2();
				    				       RtoRecordSupplierDto2   detalleRpo = new RtoRecordSupplierDto2();
				    				       TypesUnitDto    detalleRelated = new TypesUnitDto();  
				    				       TypesUnitDto    detalleDataProcc = new TypesUnitDto();  
				    				       TypesUnitDto    detalleBcp = new TypesUnitDto();  
				    				       StatusDto       detalleStatus = new StatusDto();
				    					   detalleSuppliers.setId((int) reg[0]);
				    					   detalleSuppliers.setName((String) reg[1]);
				    					   // Only ref and dsc are null-checked, becoming empty
				    					   // strings; every other column is cast as it comes.
				    					   detalleSuppliers.setRef(((String) reg[19]) == null ? "" : ((String) reg[19]));
				    					   detalleSuppliers.setDsc(((String) reg[16]) == null ? "" : ((String) reg[16]));
										   detalleStatus.setId((int) reg[2]);
										   detalleStatus.setName((String) reg[3]);
										   // The quantity is the stored amount divided by the
										   // period element's filter, using integer division: 150
										   // stored with filter "60" gives 2. A null filter or
										   // period value from an unmatched join makes parseInt
										   // throw. A filter of "0" throws ArithmeticException.
										   // Both end in 500.
										   detalleRto.setQty((int)  (int) reg[4] / Integer.parseInt( (String) reg[18]));
										   // The RTO period id and name come from the rtoperiodpar
										   // join at positions 8 and 9.
										   String idrtovalor = (String) reg[8];
										   Integer valoridrpto = Integer.parseInt(idrtovalor);
										   detallePerRto.setId(Integer.parseInt(idrtovalor));
										   detallePerRto.setName((String) reg[9]);
										   detalleRto.setPeriodpar(detallePerRto);
										   // RPO uses position 17 as its divisor and the
										   // apoperiodpar join at positions 6 and 7, mirroring the
										   // RTO steps.
										   detalleRpo.setQty((int)  (int) reg[5] / Integer.parseInt( (String) reg[17]));
										   String idrpovalor = (String) reg[6];
										   Integer valoridrpo = Integer.parseInt(idrpovalor);
										   detallePerRpo.setId(valoridrpo);
										   detallePerRpo.setName((String) reg[7]);
										   detalleRpo.setPeriodpar(detallePerRpo);
							    	       // Each value field gets the matched element's code and
							    	       // each dsc field its label. Unmatched joins leave both
							    	       // null.
							    	       detalleRelated.setDsc((String) reg[11]);
							    	       detalleRelated.setValue((String) reg[10]);
							    	       detalleDataProcc.setDsc((String) reg[13]);
							    	       detalleDataProcc.setValue((String) reg[12]);
							    	       detalleBcp.setDsc((String) reg[15]);
							    	       detalleBcp.setValue((String) reg[14]);
							    	       detalleSuppliers.setRpocontractual(detalleRpo);
						    	     	   detalleSuppliers.setRtocontractual(detalleRto);
						    	     	   detalleSuppliers.setRelatedcompanypar(detalleRelated);
						    	     	   detalleSuppliers.setDataprocesspar(detalleDataProcc);
						    	     	   detalleSuppliers.setBcpdrppar(detalleBcp);
									       detalleSuppliers.setStatus(detalleStatus);
										   listasSuppliers.add(detalleSuppliers);
							    	  }
							    	  // Four separate existence checks report privileges 440 to
							    	  // 443 as view, update, add and delete for the caller's role,
							    	  // independent of the 440 count used at the gate.
							    	  PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
							    	  boolean   tieneView   =  rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 440);
							    	  boolean tieneUpdate   =  rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 441);
							    	  boolean tieneAdd      =  rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 442);
							    	  boolean tieneDelete   =  rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 443);
							    	  detallePrivilege.setView(tieneView);
							    	  detallePrivilege.setUpdate(tieneUpdate);
							    	  detallePrivilege.setAdd(tieneAdd);
							    	  detallePrivilege.setDelete(tieneDelete);
							    	  // numofrecords is the full filtered count for format 1 and 0
							    	  // otherwise. sessionvalidthru carries the string returned by
							    	  // the session check.
							    	  suppliersResponseDto.setNumofrecords(cuantosregistro);
							    	  suppliersResponseDto.setSessionvalidthru(fechaComoCadena);
							    	  suppliersResponseDto.setRecords(listasSuppliers);
							    	  suppliersResponseDto.setPrivileges(detallePrivilege);
							    	  suppliersResponseDto.setLinea(lineaList);
							    	  suppliersResponseDto.setTypes(typesDtoList);
							    	  suppliersResponseDto.setPeriods(periodList);
							    	  
							    	  suppliersResponseDto.setYesno(tipoyesNoList);
							    	  return ResponseEntity.ok(suppliersResponseDto);
		   	    			   	    }else
							     	  {
		   	    			   	    // Format 2 runs the ordered statement without offset or limit,
		   	    			   	    // so every matching row is returned. Records are built the
		   	    			   	    // same way as in the paged branch.
		   	    			   	    Query query = 
					                     entityManager.createNativeQuery(QueryTotal);
				                      List<Object[]> listacompleta = query.getResultList();
				                      List<SuppliersDto>  listasSuppliers = new ArrayList<>();
							    	  SuppliersDto   detalleSuppliers3 = new SuppliersDto();
				    			   	  for (Object[] reg : listacompleta)
							     	  {
				    				   PeriodParResponseDto2   detallePerRto = new PeriodParResponseDto2();
				    				   PeriodParResponseDto2   detallePerRpo = new PeriodParResponseDto2();
				    				   RtoRecordSupplierDto2   detalleRto = new RtoRecordSupplierDto2();
				    				   RtoRecordSupplierDto2   detalleRpo = new RtoRecordSupplierDto2();
				    				   TypesUnitDto    detalleRelated = new TypesUnitDto();  
				    				   TypesUnitDto    detalleDataProcc = new TypesUnitDto();  
				    				   TypesUnitDto    detalleBcp = new TypesUnitDto();  
				    				   detalleSuppliers3 = new SuppliersDto();
				    				   StatusDto       detalleStatus = new StatusDto();
				    					   detalleSuppliers3.setId((int) reg[0]);
				    					   detalleSuppliers3.setName((String) reg[1]);
				    					   detalleSuppliers3.setRef(((String) reg[19]) == null ? "" : ((String) reg[19]));
				    					   detalleSuppliers3.setDsc(((String) reg[16]) == null ? "" : ((String) reg[16]));
										   detalleStatus.setId((int) reg[2]);
										   detalleStatus.setName((String) reg[3]);
										   detalleRto.setQty((int)  (int) reg[4] / Integer.parseInt( (String) reg[18]));
										   String idrtovalor = (String) reg[8];
										   Integer valoridrpto = Integer.parseInt(idrtovalor);
										   detallePerRto.setId(Integer.parseInt(idrtovalor));
										   detallePerRto.setName((String) reg[9]);
										   detalleRto.setPeriodpar(detallePerRto);
										   detalleRpo.setQty((int)  (int) reg[5] / Integer.parseInt( (String) reg[17]));
										   String idrpovalor = (String) reg[6];
										   Integer valoridrpo = Integer.parseInt(idrpovalor);
										   detallePerRpo.setId(valoridrpo);
										   detallePerRpo.setName((String) reg[7]);
										   detalleRpo.setPeriodpar(detallePerRpo);
							    	       detalleRelated.setDsc((String) reg[11]);
							    	       detalleRelated.setValue((String) reg[10]);
							    	       detalleDataProcc.setDsc((String) reg[13]);
							    	       detalleDataProcc.setValue((String) reg[12]);
							    	       detalleBcp.setDsc((String) reg[15]);
							    	       detalleBcp.setValue((String) reg[14]);
							    	       detalleSuppliers3.setRpocontractual(detalleRpo);
							    	       detalleSuppliers3.setRtocontractual(detalleRto);
							    	       detalleSuppliers3.setRelatedcompanypar(detalleRelated);
							    	       detalleSuppliers3.setDataprocesspar(detalleDataProcc);
							    	       detalleSuppliers3.setBcpdrppar(detalleBcp);
									       detalleSuppliers3.setStatus(detalleStatus);
										   listasSuppliers.add(detalleSuppliers3);
							    	  }
				    			    	  // Only session validity and records are set on this DTO:
				    			    	  // no count, catalogs or privilege flags.
				    			    	  suppliersResponseDto3.setSessionvalidthru(fechaComoCadena);
				    			    	  suppliersResponseDto3.setRecords(listasSuppliers);
				    			    
							    	  return ResponseEntity.ok(suppliersResponseDto3);
		   	    			   	    
						      }
						} catch (Exception e) {
							// Any exception inside the try block lands here. The reply comes from
							// the return after the if/else, with status 500.
							respuesta = new RespuestaDto("Error interno del servidor",false);
							estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						}finally {
							 // Runs after every return inside the try block as well as after the
							 // catch.
							 if (entityManager != null && entityManager.isOpen()) {
						            entityManager.close();
						        }
						}	
		 }else {
			 String var = "";
			 boolean bloked = false;
			 RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
			 respuestaDto.setBlocked(bloked);
			 respuestaDto.setMsg("Sesión expirada o inválida");
			 return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
		 }
		 
		return new ResponseEntity<>(respuesta, estatus);
	}
	/**
	 * Returns one supplier by id with full detail, including contact, attention time, response
	 * time, supplier type and support line. It also returns the yes/no, supplier-type and
	 * support-line catalogs as id/value lists.
	 */
	@GetMapping("/suppliers/{supplierid}")
	public ResponseEntity<?>  getOneSuppliers(HttpServletRequest request,
			@PathVariable("supplierid") final Integer supplierid) throws ParseException {
		// Default reply, used only when the try block throws.
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		EntrySupliersDto   suppliersResponseDto = new  EntrySupliersDto();
		RecordCatalogoResponseDto detalle =new RecordCatalogoResponseDto();
		Long cuantosregistro = 0L;
		List<SuppliersDto> recordlist = new  ArrayList<>();
		String sessionid = request.getHeader("Authorization");
		Date fecha  = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String DataFormattata = formatter.format(fecha);
	    Date FechaDate = formatter.parse(DataFormattata);
	    AuditRequestDto  auditDto = new  AuditRequestDto();
		String searchIn = "";
		String contentIn = "";
		List<IdValueDto>  listasTypes = new ArrayList<>();
		List<IdValueDto>  listaSupplierT = new ArrayList<>();
		List<IdValueDto>  listaSupplierLineT = new ArrayList<>();
		int searchStatus = 0;
		int orderIn = 0;
		int offsetIn = 0;
		// Never changed in this handler, so the format test in the privilege check is always true
		// and a zero count always answers 403.
		int formatList = 0;
		int numofrecordsIn = 0;
		
		
		// Same parameter read as in the listing. It throws outside the try block when the row is
		// missing or not an integer.
		Optional<Params> deSessDuration  =   paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession    =   Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		
		if (sessionid == null)
	    {
			String var = "";
			  boolean bloked = false;
			  RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
			  respuestaDto.setBlocked(bloked);
			  respuestaDto.setMsg("Sesión expirada o inválida");
			  return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
	    }
		// Same seven-character prefix removal as the listing; shorter headers throw outside any
		// try block.
		sessionid = sessionid.substring(7);
	    Optional<Users>   encontreSessionUsuario   =  usersRepository.getBySessionid(sessionid) ;
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
	        String fechaComoCadena  = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
	     	if (fechaComoCadena  == "") {
		    	String var = "";
		    	boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
	     	}
					   Roles roles = encontreSessionUsuario.get().getRolid();
				       int idrol = roles.getId();
				       // Same privilege 440 that gates the listing.
				       int rolisvalid   	  = auditRepository.getCantbyRolAndPrivi(idrol, 440); 
					   if (formatList != 2 && rolisvalid == 0 ) {
						    	String var = "";
								boolean bloked = false;
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								respuestaDto.setMsg("No tiene los Privilegios");
								return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
					  }	 
					   try {
						      // Positions 0 to 16 follow the listing. Then come 17 ref, 18 ruc, 19
						      // contractinfo, 20-21 solution-support code and label, 22 atttime,
						      // 23-24 attention period code and label, 25 responsetime, 26-27
						      // response period code and label, and 28-30 contact name, phone and
						      // email. After those: 31-32 supplier type code and label, 33-34
						      // support line and label, 35 apoperiodpar filter, 36 rtoperiodpar
						      // filter, and 37-38 attention and response filters ('0' when
						      // unmatched). The support-line join casts the element value to
						      // integer to match the numeric column. The path id is an Integer, so
						      // the WHERE clause always ends in a number.
						      String    SentenciaBase = new StringBuilder("SELECT  "
						    				+ " 	u.id,"
								   			   + "u.name,"
								   			   + "u.status,"
								   			   + "CASE WHEN u.status = 1 then 'Activo' ELSE 'Inactivo' END AS estatus,"
								   			   + "rtocontractual,"
								   			   + " 	rpocontractual,"
								   			   + "pr.valor AS idrto, pr.descr AS descrto,"
								   			   + "pr1.valor1 AS idrpo, pr1.descr1 AS descrpo "
								   			   + " ,pr2.valor2 AS idrelatedcom, pr2.descr2 AS descrrelatedcom,"
												   + "pr3.valor3 AS iddatpro, pr3.descr3 AS descdatpro, "
												   + " pr4.valor4 AS idbcp, pr4.descr4 AS descbcp,"
												   + "u.dsc,"
												   + "u.ref,"
												   + "u.ruc,"
												   + "u.contractinfo,"
												   + "coalesce(u.solutionsupportpar,'') as solutionsupportpar,"
												   + "pr5.descr5, "
												   + "	   u.atttime,"
												   + "coalesce(u.atttimeperiodpar,'') as atttimeperiodpar,"
												   + "pr6.descr6,"
												   + "u.responsetime,"
												   + "u.responsetimeperriodpar,"
												   + "pr7.descr7, "
												   + " 	   u.contactname,"
												   + "u.contactphone,"
												   + "u.contactemail,"
												   + "coalesce(u.suppliertypepar,'') as suppliertypepar,"
												   + "pr8.descr8,"
												   + "coalesce(u.supportlinepar,0) as supportlinepar,"
												   + "pr9.descr9,"
												   + "pr.filter AS filtrorpo,pr1.filter1 AS filtrorto,"
												   + "coalesce(pr6.filter6,'0') AS filtroatt,"
												   + "coalesce(pr7.filter7,'0') AS filtrort "
								   			 + "FROM main.Suppliers u   "
								   			 + "	"
								   			 + "		 "
												 + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,"
												  + "elemento ->> 'value' AS valor,"
												  + "elemento ->> 'filter' AS filter "
													    + "				    FROM main.params p,"
													    + "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
													    + "			    WHERE p.paramname = 'EVALPROC_PERIOD') pr ON u.apoperiodpar = pr.valor  "
													    + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr1,"
													    + "elemento ->> 'value' AS valor1,"
													    + "elemento ->> 'filter' AS filter1  "
													    + "				    FROM main.params p,"
													    + "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
													    + "			    WHERE p.paramname = 'EVALPROC_PERIOD') pr1 ON u.rtoperiodpar = pr1.valor1  "
													    + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr2,"
													      + "elemento ->> 'value' AS valor2  "
													      	+ "				    FROM main.params p,"
													      	+ "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
													      	+ "			    WHERE p.paramname = 'RELATEDCOMPANY_YESNO') pr2 ON u.relatedcompanyyesnopar = pr2.valor2 "
													      + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr3,"
													      + "elemento ->> 'value' AS valor3  "
													      + "				    FROM main.params p,"
													      + "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
													      + "			    WHERE p.paramname = 'DATAPROCESS_YESNO') pr3 ON u.dataprocyesnopar = pr3.valor3  "
													      + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr4,"
													      + "elemento ->> 'value' AS valor4  "
													      + "				    FROM main.params p,"
													      + "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
													      + "			    WHERE p.paramname = 'BCPDRP_YESNO') pr4 ON u.bcpdrpyesnopar = pr4.valor4                        "
													      + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr5,"
													      + "elemento ->> 'value' AS valor5  "
													      + "				    FROM main.params p,"
													      + "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
													      + "			    WHERE p.paramname = 'EVALPROC_YESNO') pr5 ON u.solutionsupportpar = pr5.valor5                        "
															 + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr6,"
															 + "elemento ->> 'value' AS valor6,"
															 + "elemento ->> 'filter' AS filter6  "
															   + "				    FROM main.params p,"
															   + "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
															   + "			    WHERE p.paramname = 'EVALPROC_PERIOD') pr6 ON u.atttimeperiodpar = pr6.valor6 "
															 + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr7,"
															 + "elemento ->> 'value' AS valor7, elemento ->> 'filter' AS filter7  "
															 + "				    FROM main.params p,"
															 + "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
															 + "			    WHERE p.paramname = 'EVALPROC_PERIOD') pr7 ON u.responsetimeperriodpar = pr7.valor7  "
															 + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr8,"
															 + "elemento ->> 'value' AS valor8 "
																+ "			   \t    FROM main.params p,"
																+ "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento"
																+ "			   \t    WHERE p.paramname = 'SUPPLIER_TYPE') pr8 ON u.suppliertypepar = pr8.valor8  "
															 + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr9,"
															 + "elemento ->> 'value' AS valor9 "
																+ "			   \t    FROM main.params p,"
																+ "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
																+ "			   \t    WHERE p.paramname = 'SUPPLIER_LINES') pr9 ON u.supportlinepar = cast(pr9.valor9 as integer) "
															 + " WHERE u.id = ").append(supplierid).toString();
						    	   // Catalog queries sort by value as text, because ->> yields
						    	   // text, so "1", "10", "2" come back in that order. Position 0
						    	   // is dsc and position 1 is value, which is parsed to int.
						    	   String SetenciaEvalprocc = "";
									  SetenciaEvalprocc = "SELECT  elemento ->> 'dsc' AS descr,";
									  SetenciaEvalprocc += "elemento ->> 'value' AS valor  ";
									  SetenciaEvalprocc += "FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE paramname = 'EVALPROC_YESNO' ORDER BY valor ASC";
									  
									    Query queryTypes =   entityManager.createNativeQuery(SetenciaEvalprocc);  
										List<Object[]> listatipos = queryTypes.getResultList();    
										
										for	(Object[]  types :	listatipos){
											    IdValueDto detalleTypes  = new IdValueDto ();
											    int  idtype  = Integer.parseInt((String) types[1]);
												detalleTypes.setId(idtype); 
												detalleTypes.setValue((String) types[0]);
												listasTypes.add(detalleTypes);
											}	
										
										// The supplier-type catalog, built the same way and
										// returned as types.
										String SetenciaSupplier = "";
										SetenciaSupplier = "SELECT  elemento ->> 'dsc' AS descr,";
										SetenciaSupplier += "elemento ->> 'value' AS valor  ";
										SetenciaSupplier += "FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE paramname = 'SUPPLIER_TYPE' ORDER BY valor ASC";
										  
										 Query querySupplier =   entityManager.createNativeQuery(SetenciaSupplier);  
											List<Object[]> listaSupplier = querySupplier.getResultList();    
											
											for	(Object[]  typesperi :	listaSupplier){
												IdValueDto detalleSupplier  = new IdValueDto ();
												int  idsupplier  = Integer.parseInt((String) typesperi[1]);
												detalleSupplier.setId(idsupplier); 
												detalleSupplier.setValue((String) typesperi[0]);
												listaSupplierT.add(detalleSupplier);
											}	
											
										// The support-line catalog, built the same way and
										// returned as linea.
										String SetenciaSupplierLine = "";
										SetenciaSupplierLine = "SELECT  elemento ->> 'dsc' AS descr,";
										SetenciaSupplierLine += "elemento ->> 'value' AS valor  ";
										SetenciaSupplierLine += "FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE paramname = 'SUPPLIER_LINES' ORDER BY valor ASC";
										  
										 Query querySupplierLine =   entityManager.createNativeQuery(SetenciaSupplierLine);  
											List<Object[]> listaquerySupplierLine = querySupplierLine.getResultList();    
											
											for	(Object[]  typesperi :	listaquerySupplierLine){
												IdValueDto detalleSupplierLine  = new IdValueDto ();
												int  idsupplierLine  = Integer.parseInt((String) typesperi[1]);
												detalleSupplierLine.setId(idsupplierLine); 
												detalleSupplierLine.setValue((String) typesperi[0]);
												listaSupplierLineT.add(detalleSupplierLine);
											}	
									    	   String QueryTotal = "";
									    	   String name      =  "u.name";
									    	   String status    = "u.status";
									    	   String lowername    = "LOWER(u.name)";
									    	   String LowerSearch = searchIn.toLowerCase();
											       // Runs the single-record statement. If the joins
											       // produce more than one row, each row overwrites the
											       // previous DTO, and the last one built is returned.
											       Query query = 
									                     entityManager.createNativeQuery(SentenciaBase);
											       List<Object[]> listacompleta = query.getResultList();
									                      List<SuppliersDto>  listasSuppliers = new ArrayList<>();
													    	  SuppliersGetOneDto   detalleSuppliers = new SuppliersGetOneDto();
								    			   	  for (Object[] reg : listacompleta)
											     	  {
								    				       detalleSuppliers = new SuppliersGetOneDto();
								    				       OperationlineSinStatusDto   detallePerRto = new OperationlineSinStatusDto();
								    				       OperationlineSinStatusDto   detallePerRpo = new OperationlineSinStatusDto();
								    				       OperationlineSinStatusDto   detallePerAtt = new OperationlineSinStatusDto();
								    				       OperationlineSinStatusDto   detallePerResponse = new OperationlineSinStatusDto();
								    				       detallePerResponse = new OperationlineSinStatusDto();
								    				       RtoRecordSupplier2Dto   detalleRto = new RtoRecordSupplier2Dto();
								    				       RtoRecordSupplier2Dto   detalleRpo = new RtoRecordSupplier2Dto();
								    				       TypesUnitDto    detalleRelated = new TypesUnitDto();  
								    				       TypesUnitDto    detalleDataProcc = new TypesUnitDto();  
								    				       TypesUnitDto    detalleBcp = new TypesUnitDto();  
								    				       suppliersContactDto   detalleContact  = new suppliersContactDto();
								    				       RtoRecordSupplier2Dto   detalleResponseTime  = new RtoRecordSupplier2Dto();
								    				       RtoRecordSupplier2Dto   detalleAtttime  = new RtoRecordSupplier2Dto();
								    				       TypesUnitDto    detalleSolution  = new TypesUnitDto();
								    				       StatusDto       detalleStatus = new StatusDto();
								    				       StatusDto       detalleTypo  = new StatusDto();
								    				       StatusDto       detalleSupportLine  = new StatusDto();
								    				       // Unlike the listing, ref and dsc are not
								    				       // null-checked here and are returned as stored.
								    				       detalleSuppliers.setId((int) reg[0]);
								    				       detalleSuppliers.setRef((String) reg[17]);
								    				       detalleSuppliers.setRuc((String) reg[18]);
								    				       detalleSuppliers.setContractinfo((String) reg[19]);
								    				       detalleSuppliers.setName((String) reg[1]);
								    				       detalleSuppliers.setDsc((String) reg[16]);
									    				   // The coalesced type code is parsed. A supplier with
									    				   // no type reaches parseInt(""), which throws
									    				   // NumberFormatException and ends in 500.
									    				   Integer  idsuppliertype   =  Integer.parseInt((String) reg[31]);
												    	   detalleTypo.setId(idsuppliertype);  
														   detalleTypo.setName((String) reg[32]);
														   detalleSuppliers.setType(detalleTypo);  
														   // supportlinepar is coalesced to 0, so a missing
														   // line yields id 0 and a null label from the
														   // unmatched join.
														   detalleSupportLine.setId((int) reg[33]);
														   detalleSupportLine.setName((String) reg[34]);
														   detalleSuppliers.setSupportline(detalleSupportLine);  
														   detalleSolution.setDsc((String) reg[21]);
									    				   detalleSolution.setValue((String) reg[20]);
									    				   detalleSuppliers.setSolutionsupportpar(detalleSolution);
									    				   // The attention filter is coalesced to '0' when the
									    				   // period is unmatched, and that case reports
									    				   // quantity 0 instead of dividing. Otherwise, 90
									    				   // stored with filter "60" gives 1 by integer
									    				   // division.
									    				   String attimeperiodo  = (String) reg[37];
									    				   boolean sonIgualesatt = attimeperiodo.equals("0");
									    				   if (sonIgualesatt) {
									    					   detalleAtttime.setQty(0);
									    				  }else {
									    					  detalleAtttime.setQty((int)  (int) reg[22] / Integer.parseInt( (String) reg[37]));
									    				 }
								    				 	   // The attention period code is parsed even when
								    				 	   // coalescing made it empty; that throws and ends in
								    				 	   // 500.
								    				 	   Integer    idperiodatt = Integer.parseInt((String) reg[23]);
								    				 	   detallePerAtt.setId(idperiodatt);
								    				 	   detallePerAtt.setName((String) reg[24]);
							    				 		   detalleAtttime.setPeriodpar(detallePerAtt);
							    				 		   detalleSuppliers.setAtttime(detalleAtttime);
							    				 		   // Same guard for response time, using position 38.
							    				 		   // The flag variable is reused for this second
							    				 		   // comparison.
							    				 		   String rtimeperiodo  = (String) reg[38];
							    				 		   sonIgualesatt = rtimeperiodo.equals("0");
								    				       if (sonIgualesatt) {
								    				    	   detalleResponseTime.setQty(0);
								    				       }else {
								    				    	      detalleResponseTime.setQty((int)  (int) reg[25] / Integer.parseInt( (String) reg[38]));
								    				       }
								    				       // The response period code is not coalesced, so a
								    				       // null reaches parseInt and the request ends in 500.
								    				       Integer  idresponse = Integer.parseInt((String) reg[26]);
								    				       detallePerResponse.setId(idresponse);
								    				       detallePerResponse.setName((String) reg[27]);
								    				       detalleResponseTime.setPeriodpar(detallePerResponse);
								    				       detalleSuppliers.setResponsetime(detalleResponseTime);
								    				       detalleContact.setName((String) reg[28]);
								    				       detalleContact.setPhone((String) reg[29]);
								    				       detalleContact.setEmail((String) reg[30]);
								    				       detalleSuppliers.setContact(detalleContact);
														   detalleStatus.setId((int) reg[2]);
														   detalleStatus.setName((String) reg[3]);
														   // RTO and RPO divide by positions 36 and 35 without
														   // a zero guard, matching the listing's arithmetic.
														   detalleRto.setQty((int)  (int) reg[4] / Integer.parseInt( (String) reg[36]));
														   String idrtovalor = (String) reg[8];
														   Integer valoridrto = Integer.parseInt(idrtovalor);
														   detallePerRto.setId(valoridrto);
														   detallePerRto.setName((String) reg[9]);
														   detalleRto.setPeriodpar(detallePerRto);
														   detalleRpo.setQty((int)  (int) reg[5] / Integer.parseInt( (String) reg[35]));
														   String idrpovalor = (String) reg[6];
														   Integer valoridrpo = Integer.parseInt(idrpovalor);
														   detallePerRpo.setId(valoridrpo);
														   detallePerRpo.setName((String) reg[7]);
														   detalleRpo.setPeriodpar(detallePerRpo);
											    	       detalleRelated.setDsc((String) reg[11]);
											    	       detalleRelated.setValue((String) reg[10]);
											    	       detalleDataProcc.setDsc((String) reg[13]);
											    	       detalleDataProcc.setValue((String) reg[12]);
											    	       detalleBcp.setDsc((String) reg[15]);
											    	       detalleBcp.setValue((String) reg[14]);
											    	       detalleSuppliers.setRpocontractual(detalleRpo);
										    	     	   detalleSuppliers.setRtocontractual(detalleRto);
										    	     	   detalleSuppliers.setRelatedcompanypar(detalleRelated);
										    	     	   detalleSuppliers.setDataprocesspar(detalleDataProcc);
										    	     	   detalleSuppliers.setBcpdrppar(detalleBcp);
													       detalleSuppliers.setStatus(detalleStatus);
										    	  }
											    	  // Checked after the loop: no row for the id answers
											    	  // 404 with "Registro no encontrado".
											    	  if (listacompleta.isEmpty()) {
											    		  respuesta = new RespuestaDto("Registro no encontrado",false);
											    		  return new ResponseEntity<>(respuesta, HttpStatus.NOT_FOUND);
											    	  }
											    	  // The three catalogs are attached alongside the
											    	  // entry.
											    	  suppliersResponseDto.setEntry(detalleSuppliers);
											    	  suppliersResponseDto.setYesno(listasTypes);
											    	  suppliersResponseDto.setTypes(listaSupplierT);
											    	  suppliersResponseDto.setLinea(listaSupplierLineT);
											    	  return ResponseEntity.ok(suppliersResponseDto);
		   	    			   	    
								      }catch (Exception e) {
									respuesta = new RespuestaDto("Error interno del servidor",false);
									estatus = HttpStatus.INTERNAL_SERVER_ERROR;
								}finally {
									 if (entityManager != null && entityManager.isOpen()) {
								            entityManager.close();
								        }
								}	
		 }else {
				 String var = "";
				 boolean bloked = false;
				 RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
				 respuestaDto.setBlocked(bloked);
				 respuestaDto.setMsg("Sesión expirada o inválida");
				 return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
		 }
  		return new ResponseEntity<>(respuesta, estatus);	
	}
	
	/**
	 * Creates a supplier when the path id is 0 and updates the supplier with that id otherwise;
	 * success returns 200 with the new or updated id. Checks run in this order: session, text
	 * fields, privilege, existence on update, then duplicates and period conversions. On create
	 * the duplicate checks come first; on update the conversions do. The first failure decides the
	 * reply.
	 */
	@PostMapping("/suppliers/{supplierid}")
	public ResponseEntity<ParamsResponseDto> SuppliersUpsert(HttpServletRequest request,@RequestBody  SupplierRequestDto datosvp ,	@PathVariable("supplierid")  final Integer supplierid)  throws ParseException
	{
		
		// Default reply, used only when the try block throws; the catch sets 500.
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		ParamsResponseDto responseDto  = new ParamsResponseDto();
		List<Suppliers>  listasSupplier = new ArrayList<>();
		List<SuppliersDto>   recordlist = new  ArrayList<>();
		// Filled only on create, by reloading the saved record by name.
		Optional<Suppliers>  nuevoinsertado = null;
		int    idparametro = supplierid;
		int valor = idparametro;
		String sessionid =  request.getHeader("Authorization");
	    Date fecha  = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String DataFormattata      = formatter.format(fecha);
        Date FechaDate             = formatter.parse(DataFormattata);
	    AuditRequestDto  auditDto  = new  AuditRequestDto();
	    Date fecha2 =  new Date();
	    Calendar calendar =  Calendar.getInstance();
	    // Without an Authorization header the reply is 400 "Llamada al servicio malformado", a
	    // different message from the listing's.
	    if (sessionid == null)
	    {
	    	   String var = "";
	    	   boolean bloked = false;
			  	 RespuestaMsgDto respuestaDto         =   new RespuestaMsgDto(var);
				  	 respuestaDto.setMsg("Llamada al servicio malformado");
				  	 return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);		    
	    }
		 // Same seven-character prefix removal as the other handlers; shorter headers throw
		 // outside any try block.
		 sessionid = sessionid.substring(7);
		 Optional<Users>   encontreSessionUsuario   =  usersRepository.getBySessionid(sessionid) ;
		 if (encontreSessionUsuario.isPresent()) {
			 Date FechaReg = encontreSessionUsuario.get().getValidthru();
		     String fechaComoCadena  = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
		 	 if (fechaComoCadena  == "") {
			    	String var = "";
			    	boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		 		 }
		 	    // Seven text fields pass the same character check before any privilege test, in
		 	    // this order: name, dsc, ruc, ref, contact name, email, phone. The first "NOOK"
		 	    // answers 400 naming that field. A null contact object throws NullPointerException
		 	    // here, outside the try block.
		 	    String Salida =  usersService.verificarCaracteresValidosConRegex(datosvp.getName());
				   if (Salida == "NOOK")
				     {
				    	    String var = "";
				    	    boolean bloked = false;
						  	RespuestaMsgDto respuestaDto         =   new RespuestaMsgDto(var);
						  	respuestaDto.setMsg("Caracteres no permitidos en la busqueda name");
						   	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);		    
				     }
				   String SalidaDsc =  usersService.verificarCaracteresValidosConRegex(datosvp.getDsc());
				   if (SalidaDsc == "NOOK")
				     {
				    	    String var = "";
				    	    boolean bloked = false;
						  	RespuestaMsgDto respuestaDto         =   new RespuestaMsgDto(var);
						  	respuestaDto.setMsg("Caracteres no permitidos en la busqueda Desc");
						   	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);		    
				     }
				   String SalidaRuc =  usersService.verificarCaracteresValidosConRegex(datosvp.getRuc());
				   if (SalidaRuc == "NOOK")
				     {
				    	    String var = "";
				    	    boolean bloked = false;
						  	RespuestaMsgDto respuestaDto         =   new RespuestaMsgDto(var);
						  	respuestaDto.setMsg("Caracteres no permitidos en la busqueda Ruc");
						   	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);		    
				     }
				   String SalidaRef =  usersService.verificarCaracteresValidosConRegex(datosvp.getRef());
				   if (SalidaRef == "NOOK")
				     {
				    	    String var = "";
				    	    boolean bloked = false;
						  	RespuestaMsgDto respuestaDto         =   new RespuestaMsgDto(var);
						  	respuestaDto.setMsg("Caracteres no permitidos en la busqueda Ref");
						   	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);		    
				     }
				   String SalidaContacName =  usersService.verificarCaracteresValidosConRegex(datosvp.getContact().getName());
				   if (SalidaContacName == "NOOK")
				     {
				    	    String var = "";
				    	    boolean bloked = false;
						  	RespuestaMsgDto respuestaDto         =   new RespuestaMsgDto(var);
						  	respuestaDto.setMsg("Caracteres no permitidos en la busqueda Contact Name");
						   	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);		    
				     }
				   String SalidaContacEmail =  usersService.verificarCaracteresValidosConRegex(datosvp.getContact().getEmail());
				   if (SalidaContacEmail == "NOOK")
				     {
				    	    String var = "";
				    	    boolean bloked = false;
						  	RespuestaMsgDto respuestaDto         =   new RespuestaMsgDto(var);
						  	respuestaDto.setMsg("Caracteres no permitidos en la busqueda Contact Email");
						   	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);		    
				     }
				   String SalidaContacphone =  usersService.verificarCaracteresValidosConRegex(datosvp.getContact().getPhone());
				   if (SalidaContacphone == "NOOK")
				     {
				    	    String var = "";
				    	    boolean bloked = false;
						  	RespuestaMsgDto respuestaDto         =   new RespuestaMsgDto(var);
						  	respuestaDto.setMsg("Caracteres no permitidos en la busqueda Contact Phone");
						   	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);		    
				     }
			// Creation needs privilege 442, which the listing reports as add. Any other id needs
			// 441, reported as update.
			if (idparametro==0) {
			   Roles roles = encontreSessionUsuario.get().getRolid();
		       int idrol = roles.getId();
		       int rolisvalid   	  = auditRepository.getCantbyRolAndPrivi(idrol, 442); 
			   if (rolisvalid == 0 )	{           
				    	String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
			   }
			}else {
				Roles roles = encontreSessionUsuario.get().getRolid();
			    int idrol = roles.getId();
			    int rolisvalid   	  = auditRepository.getCantbyRolAndPrivi(idrol, 441); 
				if (rolisvalid == 0 )	{           
						  String var = "";
					      boolean bloked = false;
					      RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					      respuestaDto.setMsg("No tiene los Privilegios");
					      return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
				}
				// An update of an id that does not exist answers 400 with "Registro No
				// encontrado".
				boolean existeSup = suppliersRepository.existsById(idparametro);
				if (!existeSup) {
						 String var = "";
				    	 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						 respuestaDto.setMsg("Registro No encontrado");
						 return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);	 
				}
			}
			// On create, name, ref and ruc must each be unused, compared after lowercasing both
			// sides: "ACME" against a stored "Acme" compares "acme" with "acme" and answers 409.
			// Each check is guarded by a comparison with the empty literal, and the value is bound
			// as a ? parameter.
			if (idparametro == 0) {
				   if (datosvp.getName()!= "") {
				     String Query2  = "SELECT name FROM main.suppliers WHERE LOWER(name) = ?";
				     Long cuantosregistroname  =   (long) jdbcTemplate.queryForList(Query2, datosvp.getName().toLowerCase()).size();
				     if	(cuantosregistroname > 0) {
				    	 String var = "";
				    	 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						 respuestaDto.setMsg("Registro Duplicado");
						 return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);	
				     }
				   }
				   if (datosvp.getRef()!= "") {
					     String Query2  = "SELECT name FROM main.suppliers WHERE LOWER(ref) = ?";
					     Long cuantosregistroname  =   (long) jdbcTemplate.queryForList(Query2, datosvp.getRef().toLowerCase()).size();
					     if	(cuantosregistroname > 0) {
					    	 String var = "";
					    	 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
							 respuestaDto.setMsg("Registro Duplicado");
							 return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);	
					     }
					   }
				   if (datosvp.getRuc()!= "") {
					     String Query2  = "SELECT name FROM main.suppliers WHERE LOWER(ruc) = ?";
					     Long cuantosregistroname  =   (long) jdbcTemplate.queryForList(Query2, datosvp.getRuc().toLowerCase()).size();
					     if	(cuantosregistroname > 0) {
					    	 String var = "";
					    	 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
							 respuestaDto.setMsg("Registro Duplicado");
							 return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);	
					     }
					   }
			 }	   
			try {
			    	  Suppliers tiposupl2  =  null;
			    	  Suppliers tiposupl   =  null;
			    	  Suppliers tiposuplNew2  =  null;
			    	  if (idparametro == 0) {
			    		  Suppliers tipoSuplNew = new Suppliers();
			    		  // All four conversions run on create, even for zero quantities. For a
			    		  // zero quantity the conversion result is stored without a check. A zero
			    		  // result for a non-zero quantity answers 400. A null quantity throws at
			    		  // intValue and ends in 500.
			    		  int cantidadAlmacenarRTO = paramsService.converttoMinute(datosvp.getRtocontractual().getPeriodpar().toString(), datosvp.getRtocontractual().getQty());
							 int cantidadAlmacenarRPO = paramsService.converttoMinute(datosvp.getRpocontractual().getPeriodpar().toString(), datosvp.getRpocontractual().getQty());
							 int cantidadAlmacenarATT = paramsService.converttoMinute(datosvp.getAtttime().getPeriodpar().toString(), datosvp.getAtttime().getQty());
							 int cantidadAlmacenarRT = paramsService.converttoMinute(datosvp.getResponsetime().getPeriodpar().toString(), datosvp.getResponsetime().getQty());
							 if (cantidadAlmacenarRTO == 0 && datosvp.getRtocontractual().getQty().intValue() != 0) {   
								 	String var = "";
								    boolean bloked = false;
								    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
									estatus = HttpStatus.BAD_REQUEST; 
						            return new ResponseEntity(respuestaDto,estatus);
							 }
							 if (cantidadAlmacenarRPO == 0 && datosvp.getRpocontractual().getQty().intValue() != 0) {   
								 	String var = "";
								    boolean bloked = false;
								    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
									estatus = HttpStatus.BAD_REQUEST; 
						            return new ResponseEntity(respuestaDto,estatus);
							 }
							 if (cantidadAlmacenarATT == 0 && datosvp.getAtttime().getQty().intValue() != 0) {   
								 	String var = "";
								    boolean bloked = false;
								    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
									estatus = HttpStatus.BAD_REQUEST; 
						            return new ResponseEntity(respuestaDto,estatus);
							 }
							 if (cantidadAlmacenarRT == 0 && datosvp.getResponsetime().getQty().intValue() != 0) {   
								 	String var = "";
								    boolean bloked = false;
								    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
									estatus = HttpStatus.BAD_REQUEST; 
						            return new ResponseEntity(respuestaDto,estatus);
							 }
							 // The entity receives every request field. Converted amounts go to
							 // the numeric columns, and each period's string form goes to its
							 // period column; apoperiodpar takes the RPO period.
							 tipoSuplNew.setStatus(datosvp.getStatus());
							 tipoSuplNew.setRef(datosvp.getRef());
							 tipoSuplNew.setRuc(datosvp.getRuc());
							 tipoSuplNew.setContractinfo(datosvp.getContractinfo());
							 tipoSuplNew.setName(datosvp.getName());
							 tipoSuplNew.setDsc(datosvp.getDsc());
							 tipoSuplNew.setSuppliertypepar(datosvp.getSuppliertypepar());
							 // The support line arrives as text and is parsed; text that is not
							 // numeric throws and ends in 500.
							 int idsupportlinepar = Integer.parseInt(datosvp.getSupportlinepar());
							 tipoSuplNew.setSupportlinepar(idsupportlinepar);
							 tipoSuplNew.setRelatedcompanyyesnopar(datosvp.getRelatedcompanyyesnopar());
							 tipoSuplNew.setSolutionsupportpar(datosvp.getSolutionsupportpar());
							 tipoSuplNew.setAtttime(cantidadAlmacenarATT);
							 tipoSuplNew.setAtttimeperiodpar(datosvp.getAtttime().getPeriodpar().toString());
							 tipoSuplNew.setResponsetime(cantidadAlmacenarRT);
							 tipoSuplNew.setResponsetimeperriodpar(datosvp.getResponsetime().getPeriodpar().toString());
							 tipoSuplNew.setDataprocyesnopar(datosvp.getDataprocyesnopar());
							 tipoSuplNew.setRtocontractual(cantidadAlmacenarRTO);
							 tipoSuplNew.setRtoperiodpar(datosvp.getRtocontractual().getPeriodpar().toString());
							 tipoSuplNew.setRpocontractual(cantidadAlmacenarRPO);
							 tipoSuplNew.setApoperiodpar(datosvp.getRpocontractual().getPeriodpar().toString());
							 tipoSuplNew.setBcpdrpyesnopar(datosvp.getBcpdrpyesnopar());
							 tipoSuplNew.setContactname(datosvp.getContact().getName());
							 tipoSuplNew.setContactphone(datosvp.getContact().getPhone());
							 tipoSuplNew.setContactemail(datosvp.getContact().getEmail());
							 // Both timestamps get the same time, truncated to the second.
							 tipoSuplNew.setModifiedat(FechaDate);
							 tipoSuplNew.setCreatedat(FechaDate);
							 // The id sent back comes from reloading the record by the requested
							 // name, not from the saved entity. The Optional get that follows
							 // assumes that lookup finds a row.
							 tiposuplNew2   =  suppliersService.addIdSuppliers(tipoSuplNew);
							 tiposupl2 = tiposuplNew2;
							 nuevoinsertado =  suppliersRepository.findByName(datosvp.getName());
						     int idInsertado = nuevoinsertado.get().getId();
						     int idmensaje       =  idInsertado;
						     // The audit text names the supplier and its new id. The user
						     // reference is built as "usr (email)": usr "u1" with email "e1" gives
						     // "u1 (e1)". The client IP comes from HttpReqRespUtils.
						     String module    = "Proveedores";
						     String Descmodule = "Se agregó el Proveedor "  +   datosvp.getName() +  " con Id:" + idInsertado;
						     auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						     String   singo1 =	 "(";
							 String   singo2 =   ")"; 
							 String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));  
							 auditDto.setUserref(usryemail);
						     auditDto.setModule(module);
						     auditDto.setDesc(Descmodule);
						     auditDto.setCreatedat(FechaDate);
						     // The audit write follows the save, so a failed save leaves no audit
						     // entry. An exception in either step ends in 500.
						     usersService.registrarAuditSesion(auditDto);
						     RespuestaValueDto  respuestaValueDto1 =  new RespuestaValueDto(idmensaje);
						     estatus = HttpStatus.OK; 
				             return new ResponseEntity(respuestaValueDto1,estatus);
			    	 }else {
			    		      // Loads the stored entity, which the update mutates in place and
			    		      // saves again.
			    		      tiposupl  =  suppliersService.getSuppliersByid(idparametro);
			    		      // Each amount stays 0 when its quantity is 0, so zero quantities
			    		      // skip conversion. A non-zero quantity whose conversion gives 0
			    		      // answers 400.
			    		      int cantidadAlmacenarRTO = 0;
			    		      int cantidadAlmacenarRPO = 0;
				    		  int cantidadAlmacenarATT = 0;
							  int cantidadAlmacenarRT = 0;
			    		    if (datosvp.getRtocontractual().getQty().intValue() != 0) {
										cantidadAlmacenarRTO = paramsService.converttoMinute(datosvp.getRtocontractual().getPeriodpar().toString(), datosvp.getRtocontractual().getQty());
										if (cantidadAlmacenarRTO == 0)
										{   
											String var = "";
										    boolean bloked = false;
										    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
										    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
											estatus = HttpStatus.BAD_REQUEST; 
								            return new ResponseEntity(respuestaDto,estatus);
										}      
										
							}
							if (datosvp.getRpocontractual().getQty().intValue() != 0) {
										cantidadAlmacenarRPO = paramsService.converttoMinute(datosvp.getRpocontractual().getPeriodpar().toString(), datosvp.getRpocontractual().getQty());
										if (cantidadAlmacenarRPO == 0)
										{   
											String var = "";
										    boolean bloked = false;
										    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
										    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
											estatus = HttpStatus.BAD_REQUEST; 
								            return new ResponseEntity(respuestaDto,estatus);
										}      
										
							}
							if (datosvp.getAtttime().getQty().intValue() != 0) {
							cantidadAlmacenarATT = paramsService.converttoMinute(datosvp.getAtttime().getPeriodpar().toString(), datosvp.getAtttime().getQty());
							if (cantidadAlmacenarATT == 0)
							{   
								String var = "";
							    boolean bloked = false;
							    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
							    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
						         estatus = HttpStatus.BAD_REQUEST; 
					             return new ResponseEntity(respuestaDto,estatus);
							}     
							}
							if (datosvp.getResponsetime().getQty().intValue() != 0) {
							 cantidadAlmacenarRT = paramsService.converttoMinute(datosvp.getResponsetime().getPeriodpar().toString(), datosvp.getResponsetime().getQty());
							 if (cantidadAlmacenarRT == 0)
							 {  
								   String var = "";
								   boolean bloked = false;
								   RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								   respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
							       estatus = HttpStatus.BAD_REQUEST; 
							       return new ResponseEntity(respuestaDto,estatus);
							 }
							}    
							 // Fields with no uniqueness rule are copied first. Name, ref and ruc
							 // are assigned only after their duplicate checks pass.
							 tiposupl.setStatus(datosvp.getStatus());
							 tiposupl.setContractinfo(datosvp.getContractinfo());
							 tiposupl.setDsc(datosvp.getDsc());
							 tiposupl.setSuppliertypepar(datosvp.getSuppliertypepar());
							 int idsupportlinepar = Integer.parseInt(datosvp.getSupportlinepar());
							 tiposupl.setSupportlinepar(idsupportlinepar);
							 tiposupl.setRelatedcompanyyesnopar(datosvp.getRelatedcompanyyesnopar());
							 tiposupl.setSolutionsupportpar(datosvp.getSolutionsupportpar());
							 tiposupl.setAtttime(cantidadAlmacenarATT);
							 tiposupl.setAtttimeperiodpar(datosvp.getAtttime().getPeriodpar().toString());
							 tiposupl.setResponsetime(cantidadAlmacenarRT);
							 tiposupl.setResponsetimeperriodpar(datosvp.getResponsetime().getPeriodpar().toString());
							 tiposupl.setDataprocyesnopar(datosvp.getDataprocyesnopar());
							 tiposupl.setRtocontractual(cantidadAlmacenarRTO);
							 tiposupl.setRtoperiodpar(datosvp.getRtocontractual().getPeriodpar().toString());
							 tiposupl.setRpocontractual(cantidadAlmacenarRPO);
							 tiposupl.setApoperiodpar(datosvp.getRpocontractual().getPeriodpar().toString());
							 tiposupl.setBcpdrpyesnopar(datosvp.getBcpdrpyesnopar());
							 tiposupl.setContactname(datosvp.getContact().getName());
							 tiposupl.setContactphone(datosvp.getContact().getPhone());
							 tiposupl.setContactemail(datosvp.getContact().getEmail());
							 tiposupl.setModifiedat(FechaDate);
							 // A record with no creation time gets the current one; an existing
							 // creation time is kept.
							 if (tiposupl.getCreatedat() == null) {
								 tiposupl.setCreatedat(FechaDate);
							 }
							 // An exactly equal name skips the check. A changed name is compared
							 // case-insensitively against all other ids, so renaming "Acme" to
							 // "ACME" passes unless another row already has that name.
							 String vp1 = tiposupl.getName();
							 String vp2 = datosvp.getName();
							 if (vp1.equals(vp2)) {
								 String msg               = "El nombre es el mismo" ;
							 }else {
									     String QueryTotal  = "SELECT name FROM main.suppliers WHERE LOWER(name) = ? AND id <> ?";
									     Long validaname  =   (long) jdbcTemplate.queryForList(QueryTotal, datosvp.getName().toString().toLowerCase(), idparametro).size();
									     if	(validaname > 0) {
									    	 String var = "";
									    	 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
											 respuestaDto.setMsg("Registro Duplicado");
											 return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);	
									     }
									   tiposupl.setName(datosvp.getName());
							 }
							
							 
							 // Ref follows the same rule as name, excluding this supplier's own
							 // id. A stored null ref makes equals throw, ending in 500.
							 String ref1 = tiposupl.getRef();
							 String ref2 = datosvp.getRef();
							 if (ref1.equals(ref2)) {
								 String msg               = "La referencia es la misma" ;
							 }else {
								     String QueryTotal  = "SELECT name FROM main.suppliers WHERE LOWER(ref) = ? AND id <> ?";
								     Long validaref  =   (long) jdbcTemplate.queryForList(QueryTotal, datosvp.getRef().toString().toLowerCase(), idparametro).size();
								     if	(validaref > 0) {
								    	 String var = "";
								    	 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
										 respuestaDto.setMsg("Registro Duplicado");
										 return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);	
								     }
								   tiposupl.setRef(datosvp.getRef());
							 }
							 
							 
							 // A changed ruc is compared case-insensitively against every stored
							 // row, and any match answers 409.
							 String ruc1 = tiposupl.getRuc();
							 String ruc2 = datosvp.getRuc();
							 if (ruc1.equals(ruc2)) {
								 String msg               = "El ruf es el mismo" ;
							 }else {
								     String QueryTotal  = "SELECT name FROM main.suppliers WHERE LOWER(ruc) = ?";
								     Long validaruc  =   (long) jdbcTemplate.queryForList(QueryTotal, datosvp.getRuc().toString().toLowerCase()).size();
								     if	(validaruc > 0) {
								    	 String var = "";
								    	 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
										 respuestaDto.setMsg("Registro Duplicado");
										 return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);	
								     }
								   tiposupl.setRuc(datosvp.getRuc());
							 }
			    		     // Saves the mutated entity, then writes the audit entry naming the
			    		     // path id.
			    		     tiposupl2   =  suppliersService.addIdSuppliers(tiposupl);
						     String module    = "Proveedores";
						     String Descmodule = "Se actualizó el Proveedor: "  + 	datosvp.getName() + " con Id:" + supplierid;
						     auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						     String   singo1 =	 "(";
							 String   singo2 =   ")"; 
							 String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));   
							 auditDto.setUserref(usryemail);
						     auditDto.setModule(module);
						     auditDto.setDesc(Descmodule);
						     auditDto.setCreatedat(FechaDate);
						     usersService.registrarAuditSesion(auditDto);
						      // Returns the path id, not a reloaded one.
						      int idmensaje       =  supplierid;
						      RespuestaValueDto  respuestaValueDto1 =  new RespuestaValueDto(idmensaje);
						      estatus = HttpStatus.OK; 
				             return new ResponseEntity(respuestaValueDto1,estatus);
			    	 }
				      }catch (Exception e) {
						// Any exception from loading, parsing, the duplicate queries, saving or
						// auditing leads to the 500 reply returned after the finally block.
						respuesta = new RespuestaMsgDto("Error interno del servidor");
						estatus   = HttpStatus.INTERNAL_SERVER_ERROR;
					}finally {
						 if (entityManager != null && entityManager.isOpen()) {
					            entityManager.close();
					        }
						} 
		    return new ResponseEntity(respuesta, estatus);
	      } else {
		     // Si no se encontró el usuario
			       String var = "";
				   boolean bloked = false;
				   RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				   respuestaDto.setMsg("Sesión expirada o inválida");
				   return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	     }
	}
	/**
	 * Deletes one supplier by id after the session check and the privilege 443 check; the listing
	 * reports 443 as delete. A missing id answers 404, a failing delete or audit answers 409 with
	 * a conflict message, and other failures answer 500.
	 */
	@DeleteMapping("/suppliers/{supplierid}")
	public ResponseEntity<?> borrarSuppliers(HttpServletRequest request,
		@PathVariable("supplierid") final Integer supplierid) throws ParseException {
		// Reused for the missing-header, not-found, conflict, error and unknown-session replies.
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus      estatus = HttpStatus.FORBIDDEN;
		String var = "";
		boolean bloked = false;
		RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
		String sessionid =  request.getHeader("Authorization");
		Date fecha  = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String DataFormattata      = formatter.format(fecha);
        Date FechaDate             = formatter.parse(DataFormattata);
	    AuditRequestDto  auditDto  = new  AuditRequestDto();
		String searchIn = "";
		
		// The session duration in minutes is added to the current time, so 30 at 10:00 gives 10:30
		// in fechaVigente. A missing or non-integer parameter throws before any check.
		Optional<Params> deSessDuration  =   paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession    =   Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);
		calendar.add(Calendar.MINUTE, duracionSession);
		Date fechaVigente = calendar.getTime();
		
		// A missing header answers 400 "Llamada al servicio malformado".
		if (sessionid == null)
	    {
			 respuesta.setMsg("Llamada al servicio malformado");
		     estatus = HttpStatus.BAD_REQUEST;
		     return new ResponseEntity<>(respuesta,estatus);
	    }
		sessionid = sessionid.substring(7);
		Optional<Users>   encontreSessionUsuario   =  usersRepository.getBySessionid(sessionid) ;
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
	        String fechaComoCadena  = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
	     	// Compared with the empty literal, answering 401 as in the other handlers.
	     	if (fechaComoCadena  == "")
			 {
			    String var2 = "";
			    boolean bloked2 = false;
				 RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
				 respuestaDto2.setMsg("Sesión expirada o inválida");
				 return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
			}
	     	Roles roles = encontreSessionUsuario.get().getRolid();
	        int idrol = roles.getId();
	        // 443 is the id the listing reports as the delete flag.
	        int rolisvalid   	  = auditRepository.getCantbyRolAndPrivi(idrol, 443); 
	        if (rolisvalid == 0 )
	        {   
	        	   RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
				   respuestaPrivDto.setMsg("No tiene los Privilegios");
				   return new ResponseEntity<>(respuestaPrivDto, HttpStatus.FORBIDDEN);  
	        }
			try {
			    	// Existence is checked first, so the findById that follows has a row for its
			    	// Optional get.
			    	if (!suppliersRepository.existsById(supplierid)) {
			    		 respuesta.setMsg("Registro no encontrado");
					     estatus = HttpStatus.NOT_FOUND;
					     return new ResponseEntity<>(respuesta,estatus);
			    	}
					Optional<Suppliers>  uniDelete  =   suppliersRepository.findById(supplierid);
					 // The audit text is built from the stored name and id before the row is
					 // removed.
					 String module    = "Proveedores";
				     String Descmodule = "Se eliminó el Proveedor: " + uniDelete.get().getName() + " con Id: " + uniDelete.get().getId();
				     auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
				     String   singo1 =	 "(";
					 String   singo2 =   ")"; 
					 String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));  
					 auditDto.setUserref(usryemail);
				     auditDto.setModule(module);
				     auditDto.setDesc(Descmodule);
				     auditDto.setCreatedat(FechaDate);
	                 int valor = 0;
			    	 try {
			    		 // The delete runs before the audit write, so an audit entry is written
			    		 // only after the delete returns normally. An exception from either step
			    		 // answers 409.
			    		 suppliersRepository.deleteSuppliersid(supplierid);
			    		 usersService.registrarAuditSesion(auditDto);
			    		 RespuestaValueDto  respuestaValueDto =   new RespuestaValueDto(supplierid);
						 estatus = HttpStatus.OK; 
				         return new ResponseEntity<>(respuestaValueDto,estatus);
			    	}catch (Exception e) {
			    		respuesta.setMsg("Error interno del servidor -conflicto. ");
					     estatus = HttpStatus.CONFLICT;
					     return new ResponseEntity<>(respuesta,estatus);
					}
			    
			}	catch (Exception e) {
				// Exceptions outside the inner try, such as from the existence check, findById or
				// the audit setup, answer 500.
				respuesta.setMsg("Error interno del servidor");
				     estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				     return new ResponseEntity<>(respuesta,estatus);
			}  finally {
					 if (entityManager != null && entityManager.isOpen()) {
				            entityManager.close();
				        }
			}
			   
		} else {
		     // Si no se encontró el usuario
			     respuesta.setMsg("Sesión expirada o inválida");
			     estatus = HttpStatus.UNAUTHORIZED;
			     return new ResponseEntity<>(respuesta,estatus);
	     }
	}
	
}
