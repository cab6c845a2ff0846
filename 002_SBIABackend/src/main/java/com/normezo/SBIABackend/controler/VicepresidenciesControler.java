/*
 * Serves REST endpoints to list, read, create, update and delete vicepresidency records. Each
 * handler takes the Authorization header, drops its first seven characters, finds the user by that
 * session id, and asks securityService.consultarSessionActiva for a validity string, where an
 * empty result ends the call with 401. Most handlers then check a role privilege count through
 * auditRepository before touching data. Reads build native SQL that joins the UNIT_TYPE
 * parameter's JSON array for type labels, while writes go through vicepresidenciesService, check
 * duplicates with jdbcTemplate and record an audit entry. All four handlers share the injected
 * EntityManager and close it in their finally blocks when it is open.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.BcpdrpparDto;
import com.normezo.SBIABackend.dto.StateDto;
import com.normezo.SBIABackend.dto.TypeUnitDto;
import com.normezo.SBIABackend.dto.ViceEntryDto;
import com.normezo.SBIABackend.dto.VicepresResponseDto;
import com.normezo.SBIABackend.dto.VicepresResponseDto3;
import com.normezo.SBIABackend.dto.VicepresidenciesListDto;
import com.normezo.SBIABackend.dto.VicepresidenciesResponseDto;
import com.normezo.SBIABackend.dto.VicepresidenciesResponseDto2;
import com.normezo.SBIABackend.dto.VicepresidenciesResponseDto3;
import com.normezo.SBIABackend.dto.requestDto.WorkersRequestBodyDto;
import com.normezo.SBIABackend.dto.responseDto.VicepresidenciaResponseDto;
import com.normezo.SBIABackend.dto.responseDto.VicepresidenciesEntryResponseDto;
import com.normezo.SBIABackend.dto.responseDto.WorkerEntryResponseDto;
import com.normezo.SBIABackend.entity.Vicepresidencies;
import com.normezo.SBIABackend.repository.VicepresidenciesRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.entity.Params;
import com.normezo.SBIABackend.security.entity.Roles;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.PrivilegesRepository;
import com.normezo.SBIABackend.security.repository.RolesPrivilegesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.service.VicepresidenciesService;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * CrossOrigin with "*" lets browser clients on any origin call these endpoints. Every handler
 * builds its own response DTOs per request, so the injected fields are the only state the handlers
 * share.
 */
@RestController
@CrossOrigin(origins = "*")
public class VicepresidenciesControler {
	
	/**
	 * Container-managed EntityManager used by the list and single-read handlers to run native SQL.
	 * Each handler, including update and delete, closes it in its finally block when isOpen
	 * reports true.
	 */
	@PersistenceContext
	private EntityManager entityManager; 
	
	@Autowired
	private PrivilegesRepository privilegesRepository;
	
	@Autowired
	private ParamsRepository paramsRepository;
	
	@Autowired
	private AuditRepository auditRepository;

	@Autowired
	private UsersRepository usersRepository;
	
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	
	@Autowired
	private VicepresidenciesRepository vicepresidenciesRepository;
	
	@Autowired
	MenuService menuService;
	
	@Autowired
	VicepresidenciesService vicepresidenciesService;
	
	

	@Autowired
	 SecurityService securityService;
	
	@Autowired
	UsersService usersService;

	

	 /**
	  * Used only by vpUpdate, for case-insensitive duplicate checks on name and ref that bind
	  * their values as positional "?" parameters.
	  */
	 @Autowired
	private JdbcTemplate jdbcTemplate;;
	
	
	Logger logger = LoggerFactory.getLogger(VicepresidenciesControler.class);

	/**
	 * Lists vicepresidencies filtered by search text, status and unit type, and sorted by an order
	 * code. The body's format picks the shape. Any value other than 2 gives a page of rows with
	 * unit counts, the total match count, the unit type catalogue and the caller's privilege
	 * flags. Format 2 gives every matching row without unit counts or paging, plus the session
	 * expiry, and skips the privilege check.
	 */
	@SuppressWarnings("unchecked")
	@PostMapping("/vicepresidencies")
	public ResponseEntity<?> listarVicepresidencies(HttpServletRequest request, @RequestBody VicepresidenciesListDto tiposfiltros) throws ParseException {

		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		// Total number of matching rows before paging. It is sent as numofrecords only in the
		// non-2 format.
		Long cuantosregistro = (long) 0;
		
	
	String sessionid = request.getHeader("Authorization");
	    Date fecha = new Date();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
	    formatter.format(fecha);
	      
	    List<BcpdrpparDto> listasTypes = new ArrayList<BcpdrpparDto>();
	    String searchIn = "";
	    String typeIn = "";
	    int statusIn = 0;
	    String searchModule = "";
	    String searchUsr = "";
	    String contentIn = "";
	    int orderIn = 0;
	    int offsetIn = 0;
	    int numofrecordsIn = 0;
	    int formatList = tiposfiltros.getFormat();
	    
	    // SESSION_DURATION is read as minutes. Optional.get throws when the parameter row is
	    // absent, and parseInt throws on non-numeric text, both before the try block further down.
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
	    // A missing header is rejected with 400 here, because substring(7) below would throw on
	    // null.
	    if (sessionid == null) {
	    	 respuesta.setMsg("Llamada al servicio malformado");
	 		estatus = HttpStatus.BAD_REQUEST;
	 		return new ResponseEntity<>(respuesta, estatus);
	    }
	    // Skips the seven characters of a "Bearer " prefix. A header shorter than seven characters
	    // makes substring throw StringIndexOutOfBoundsException.
	    sessionid = sessionid.substring(7);
	    Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	    
	    if (encontreSessionUsuario.isPresent()) {
	    	Date FechaReg = encontreSessionUsuario.get().getValidthru();
		    
		    
		    // consultarSessionActiva receives the stored validthru, the current time and the user
		    // id, and returns the string sent back as sessionvalidthru. An empty string means the
		    // session is no longer valid.
		    fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
	        if (fechaComoCadena == "") {
	        	String var2 = "";
	    		boolean bloked2 =false;
	    		RespuestaMsgDto respuestaDto2= new RespuestaMsgDto( var2);
	    		respuestaDto2.setMsg("Sesión expirada o inválida");
	    		return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
	        }
	    	Roles roles = encontreSessionUsuario.get().getRolid();
		    
	    	int idrol = roles.getId();
		    // Counts the grants of privilege 490 for the caller's role. It is the same id the
		    // listing later reports as the view flag.
		    int rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 490);
		    // Format 2 bypasses the privilege test, so any valid session can fetch the short list.
		    if (formatList != 2) {
		    	if (rolisvalid == 0) {
		    		 respuesta.setMsg("No tiene los Privilegios");
		     		estatus = HttpStatus.FORBIDDEN;
		     		return new ResponseEntity<>(respuesta, estatus);
		    	}
		      }
		    
		    
		    

	    	
	    	
	    	// The search text goes through the shared character check before it is used in a
	    	// query. A "NOOK" result stops the call with 400.
	    	searchIn = tiposfiltros.getFilters().getSearch();
	    	String Salida =usersService.verificarCaracteresValidosConRegex(searchIn);
	    	
	    	if(Salida == "NOOK") {
	    	String var = "";
    		boolean bloked =false;
    		RespuestaMsgDto respuestaDto= new RespuestaMsgDto( var);
    		respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
    		return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
	    	}
	    	// Status filter values: 0 means no status filter, 1 keeps status 1, and any other
	    	// number keeps status 0.
	    	statusIn = tiposfiltros.getFilters().getStatus();
	    	// Any failure while reading the type filter, or a null type, leaves typeIn empty,
	    	// which means no type restriction further down.
	    	try {
	    		typeIn = tiposfiltros.getFilters().getType();
	    		if (typeIn == null) {
	    			typeIn = "";
	    		}
	    	}
	    	catch(Exception e) {
	    		typeIn = "";
	    	}
	    	
	    	searchModule = tiposfiltros.getFilters().getModule();
	    	searchUsr = tiposfiltros.getFilters().getUser();
	    	orderIn = tiposfiltros.getOrder();
	    	offsetIn = tiposfiltros.getOffset();
	    	numofrecordsIn  = tiposfiltros.getNumofrecords();
	    	contentIn = tiposfiltros.getContent();
			
	    	// When content is given, menuService.iscontentdiffnull receives it together with the
	    	// user's own id. Despite its name, idrolNew holds getId() of the user, not of the
	    	// role.
	    	if (contentIn == null || contentIn== "") {
				
			} else {
				int idrolNew = encontreSessionUsuario.get().getId();
				menuService.iscontentdiffnull(contentIn, idrolNew);
			    
				
			}
			
			
			  
			VicepresResponseDto vicepresiden= new VicepresResponseDto();
			VicepresResponseDto3 vicepresiden3= new VicepresResponseDto3();
			VicepresidenciesResponseDto  vicepresidenciesResponseDto = new VicepresidenciesResponseDto();
			VicepresidenciesResponseDto2  vicepresidenciesResponseDto2= new VicepresidenciesResponseDto2();
		    VicepresidenciesResponseDto3  vicepresidenciesResponseDto3 = new VicepresidenciesResponseDto3();
			PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();

			List<VicepresidenciaResponseDto> vicepresidenciesResultado = new ArrayList<>();
			List<VicepresidenciesResponseDto2> vicepresidenciesResultado2 = new ArrayList<>();
			List<VicepresidenciesResponseDto3> vicepresidenciesResultado3 = new ArrayList<>();

	 		try {
	 			
	 			/*--Sentencia SQL para detalle en el Listado--*/
	 			String SentenciaBase = "";
	 			// The non-2 statement also LEFT JOINs main.units and counts them as a ninth
	 			// column, total_unidades. COUNT of a nullable join column gives 0 for a
	 			// vicepresidency without units, and that aggregate is why GROUP BY is appended
	 			// later.
	 			if (formatList != 2) {
	 				SentenciaBase = ""
	 						+ "SELECT v.id,v.name,v.status AS idStatus,CASE WHEN v.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS decstatus, v.ref,CAST(v.unittypepar AS TEXT) AS unittypepar,v.dsc,pr.descr, CAST(COUNT(u.id) AS INTEGER) AS total_unidades  FROM main.vicepresidencies v "
	 						+ "LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
	 						+ "\t\t\t\t\t\t   \t\t\t\t\t\t\t    FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
	 						+ "\t\t\t\t\t\t   \t\t\t\t\t\t\t    WHERE p.paramname = 'UNIT_TYPE') pr ON v.unittypepar = CAST(pr.valor AS INTEGER) "
	 						+ "LEFT JOIN  main.units u ON u.vicepresidencyid = v.id";
	 			} else {
	 				// Format 2 omits the units join, so its rows have eight columns (indexes 0 to
	 				// 7). Both statements resolve the type label by matching the JSON element's
	 				// 'value', cast to integer, against unittypepar. Thanks to the LEFT JOIN, a
	 				// record without a matching element still appears, with a null descr.
	 				SentenciaBase = ""
	 						+ "SELECT v.id,v.name,v.status AS idStatus,CASE WHEN v.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS decstatus,"
	 						+ "v.ref,CAST(v.unittypepar AS TEXT) AS unittypepar,v.dsc,pr.descr "
	 						+ "FROM main.vicepresidencies v LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
	 						+ "\t\t\t\t\t\t   \t\t\t\t\t\t\t    FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
	 						+ "\t\t\t\t\t\t   \t\t\t\t\t\t\t    WHERE p.paramname = 'UNIT_TYPE') pr ON v.unittypepar = CAST(pr.valor AS INTEGER)";
	 			}

	 			
	 			
	 	    	
	 	    	/*--Sentencia SQL para Detalle de Types--*/
	 			String SetenciaTypes = "";
	 			// Unit type catalogue taken from the UNIT_TYPE parameter's JSON array. Both fields
	 			// come from ->> as text, so ORDER BY valor is lexical: "10" sorts before "2".
	 			SetenciaTypes = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
				 		+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE paramname = 'UNIT_TYPE' ORDER BY valor ASC";
		    	
	 			/*--Sentencia SQL Total para ejecutar en el Listado--*/
	 			String QueryTotal = "";
	 			String name ="v.name";
	 			String status ="v.status";
	 			String lowername = "LOWER(v.name)";
	 			String lowerref  = "LOWER(v.ref)";
	 			// Lowercased once here and wrapped in "%" when bound. It then matches anywhere
	 			// inside LOWER(name) or LOWER(ref). For example, "fin" matches a name "Finanzas".
	 			String LowerSearch = searchIn.toLowerCase();
	 			
	 			// the search text is bound as the :search parameter
	 			if(!searchIn.equals("")) {
	 				// With search text, each status case adds the parenthesised name-or-ref LIKE
	 				// pair. For example, statusIn 2 yields "WHERE v.status = 0 AND (LOWER(v.name)
	 				// LIKE :search OR LOWER(v.ref) LIKE :search)".
	 				switch(statusIn) {
	 				case 0:
	 					
	 					 QueryTotal =  SentenciaBase+" WHERE ( "+ lowername+" LIKE " +  ":search" +" OR "  + lowerref+" LIKE " +  ":search)" ;
	 					  break;
	 				case 1:
	 					QueryTotal = SentenciaBase+" WHERE "+status+" =  " +1 +" AND ("+lowername+" LIKE "+":search" +" OR " +lowerref+" LIKE "+":search)" ;
	 	            break;
	 				default:
	 					QueryTotal =  SentenciaBase+" WHERE "+status+" =  " +0 +" AND ("+lowername+" LIKE "+":search" +" OR "+lowerref+" LIKE "+":search)" ;
	 					  break;
	 				}	 						    
	 						
	 			}else {
	 				// Without search text, case 0 still writes "WHERE 1 = 1". This gives the type
	 				// filter below, which starts with " and", a WHERE clause to attach to in every
	 				// branch.
	 				switch(statusIn) {
	 				case 0:
	 					QueryTotal =  SentenciaBase + " WHERE 1 = 1 ";
	 					break;
	 				case 1:
	 					QueryTotal =  SentenciaBase + " WHERE "+status+" =  " +1 ;
	 					break;
	 				default:
	 					QueryTotal =  SentenciaBase + " WHERE "+status+" =  " +0 ;
	 					break;
	 				}
	 			}
	 			
	 			// A non-empty type is parsed with Integer.parseInt before being concatenated, so
	 			// only an integer value reaches the SQL. Non-numeric text throws
	 			// NumberFormatException, which the catch below turns into a 500.
	 			switch(typeIn) {
	 			case "":
	 				break;
	 			default:
	 				Integer valorint = Integer.parseInt(typeIn);
	 				QueryTotal =  QueryTotal +" and v.unittypepar = "+ valorint;
	 				break;
	 			
	 			}
	 			// Groups by every non-aggregated output except unittypepar. The clause is appended
	 			// for both formats, although only the non-2 statement has an aggregate.
	 			String Groupby = " GROUP BY  v.id,v.name,v.status,v.ref, v.dsc,pr.descr ";
	 			QueryTotal =QueryTotal + Groupby;
	 			// Order codes: 1/-1 sort by name, 2/-2 by status, 3/-3 by unit count, 4/-4 by
	 			// column 6, and 99/-99 by id. The positive code sorts ascending and the negative
	 			// one descending. Any other code returns 500 before a query is run.
	 			switch(orderIn) {
	 			case 1:
	 				QueryTotal =  QueryTotal +" ORDER BY "+name+" ASC ";  
	 				break;
	 			case 2:
	 				QueryTotal =  QueryTotal +" ORDER BY "+status+" ASC ";   
	 				break;
	 			case 3:
	 				// Position 9 exists only in the non-2 statement. Format 2 gets the same
	 				// ordering from a correlated COUNT subquery over main.units.
	 				QueryTotal =  QueryTotal +" ORDER BY "+(formatList != 2 ? "9" : "(SELECT COUNT(u.id) FROM main.units u WHERE u.vicepresidencyid = v.id)")+" ASC ";   
	 				break;
	 			case 4:
	 			   // Column 6 is unittypepar cast to TEXT, so this ordering is lexical, not
	 			   // numeric.
	 			   QueryTotal =  QueryTotal +" ORDER BY "+6+" ASC ";   
	 				break;
	 			case -1:
	 				QueryTotal =  QueryTotal +" ORDER BY "+name+" DESC ";   
	 				break;
	 			case -2:
	 				QueryTotal =  QueryTotal +" ORDER BY "+status+" DESC ";   
	 				break;
	 			case -3:
	 				QueryTotal =  QueryTotal +" ORDER BY "+(formatList != 2 ? "9" : "(SELECT COUNT(u.id) FROM main.units u WHERE u.vicepresidencyid = v.id)")+" DESC ";   
	 				break;
	 			case -4:
					QueryTotal = QueryTotal + " ORDER BY " + 6 + " DESC ";
					break;
				case 99:
					QueryTotal = QueryTotal + " ORDER BY " + " v.id " + " ASC ";
					break;
				case -99:
					QueryTotal = QueryTotal + " ORDER BY " + " v.id " + " DESC ";
					break;
				default:
	     		respuesta.setMsg("Error interno del servidor");
	     		 estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	     		return new ResponseEntity<>(respuesta, estatus);
	 			}
	 				VicepresidenciaResponseDto vicepresidencia  = new VicepresidenciaResponseDto();
	 				 List<VicepresidenciaResponseDto> vicepresidencias;
	 				 List<VicepresResponseDto> vicepresidenciaLista;

		
	 						vicepresidencias= new ArrayList<>();
	 						vicepresidenciaLista= new ArrayList<>();
	 				 		
	 				 		
	 				// Writes the final SQL text to standard output.
	 				System.out.println(QueryTotal);
	 						// The type catalogue is queried for both formats, but only the non-2
	 						// response carries it.
	 						Query queryTypes = entityManager.createNativeQuery(SetenciaTypes);
	 			    	    List<Object[]> listatipos = queryTypes.getResultList();		 			    	
	 			    	   for (Object[] types : listatipos) {
	 			    		  BcpdrpparDto detalleTypes = new BcpdrpparDto();
	 			    		  detalleTypes.setDsc((String) types[0]);
	 			    		  detalleTypes.setValue((String) types[1]);
	 			    		  listasTypes.add(detalleTypes);
	 			    	   }
	 			    	   
	 			    	   
	 			    	  List<Object[]> listatipos1;
	 			    	if (formatList != 2) {
	 			    		// The non-2 format runs the same query twice. The first run, without
	 			    		// limits, gives the total count, and the second fetches one page. For
	 			    		// example, with 35 matches, offset 20 and numofrecords 10, the
	 			    		// response has numofrecords 35 and records for matches 21 to 30.
	 			    		Query vicepresidencies = entityManager.createNativeQuery(QueryTotal);
	 			    		if (!searchIn.equals("")) {
	 			    			// :search is bound only when the text is non-empty, because only
	 			    			// then does the statement contain that parameter.
	 			    			vicepresidencies.setParameter("search", "%" + LowerSearch + "%");
	 			    		}
	 			    		cuantosregistro = (long) vicepresidencies.getResultList().size();
	 	 					vicepresidencies.setFirstResult(offsetIn);
	 	 					vicepresidencies.setMaxResults(numofrecordsIn);
	 	 					listatipos1 = vicepresidencies.getResultList();
	 					} else {
	 						Query vicepresidencies2 = entityManager.createNativeQuery(QueryTotal);
	 						if (!searchIn.equals("")) {
	 							vicepresidencies2.setParameter("search", "%" + LowerSearch + "%");
	 						}
	 	 					// Format 2 sets no first result or maximum, so it returns every
	 	 					// matching row.
	 	 					listatipos1 = vicepresidencies2.getResultList();
	 	 					cuantosregistro = (long) vicepresidencies2.getResultList().size();
	 					}

	 					if (formatList != 2) {
	 					
	 					for (Object[] types1 : listatipos1) {
	 						StateDto detalleStatus= new StateDto();
	 						TypeUnitDto detalleType= new TypeUnitDto();
	 						
	 						vicepresidencia  = new VicepresidenciaResponseDto();
	 						// Row columns: 0 id, 1 name, 2 status, 3 status label, 4 ref, 5 type
	 						// value as text, 6 dsc, 7 type label and 8 unit count. The Integer
	 						// casts hold because the SQL casts COUNT to INTEGER.
	 						vicepresidencia.setId(((Integer) types1[0]).intValue());
	 						vicepresidencia.setName((String) types1[1]);
	 						vicepresidencia.setRef((String) types1[4]);
	 						vicepresidencia.setDsc((String) types1[6]);
	 						// Column 8 exists only in the non-2 statement, which is why this
	 						// mapping is limited to that branch.
	 						vicepresidencia.setUnits((Integer) types1[8]);
	 						// status
	 						detalleStatus.setId((Integer) types1[2]);
	 						detalleStatus.setName((String) types1[3]);
	 			    		   // type
	 						detalleType.setId((String)types1[5] );
	 						detalleType.setDsc((String)types1[7]);
	 					    
	 			    		
	 						
	 			    		

	 						
	 						vicepresidencia.setStatus(detalleStatus);
	 						vicepresidencia.setType(detalleType);
	 						vicepresidenciesResultado.add(vicepresidencia);
	 	                     vicepresidenciesResponseDto = new VicepresidenciesResponseDto();
	 					}


	 					detallePrivilege = new PrivilegesAllDto();

	 					// Looks up four privilege ids for the caller's role and returns them as
	 					// view, update, add and delete flags. The same ids guard the handlers
	 					// below: 490 for reads, 491 for update, 492 for create and 493 for delete.
	 					boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 490);
	 					boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 491);
	 					boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 492);
	 					boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 493);

	 					detallePrivilege.setView(tieneView);
	 					detallePrivilege.setUpdate(tieneUpdate);
	 					detallePrivilege.setAdd(tieneAdd);
	 					detallePrivilege.setDelete(tieneDelete);

	 					vicepresiden.setNumofrecords(cuantosregistro);
	 					vicepresiden.setRecords(vicepresidenciesResultado);
	 					// Sends the validity string from consultarSessionActiva, not the one
	 					// computed at the top of the method.
	 					vicepresiden.setSessionvalidthru(fechaComoCadena);
	 					vicepresiden.setType(listasTypes);
	 					vicepresiden.setPrivileges(detallePrivilege);

	 					return new ResponseEntity<>(vicepresiden, HttpStatus.OK);
	 				} else {
	 					// Formato 2
	 					for (Object[] types1 : listatipos1) {
	 						StateDto detalleStatus= new StateDto();
	 						TypeUnitDto detalleType= new TypeUnitDto();
	 		     			vicepresidenciesResponseDto3.setId(((Integer) types1[0]).intValue());
	 		     			vicepresidenciesResponseDto3.setName((String) types1[1]);
	 		     			vicepresidenciesResponseDto3.setDsc((String) types1[6]);
	 			     			
	 		     			// status
	 		    			detalleStatus.setId((Integer) types1[2]);
	 		    			detalleStatus.setName((String) types1[3]);
	 		    		   // type
	 		    			detalleType.setId((String)types1[5] );
	 		    			detalleType.setDsc((String)types1[7]);
	 		    			vicepresidenciesResponseDto3.setType(detalleType);
	 			    			
	 			    vicepresidenciesResponseDto3.setStatus(detalleStatus);
	 		        vicepresidenciesResultado3.add(vicepresidenciesResponseDto3);
	 			    
	 		            vicepresidenciesResponseDto3= new VicepresidenciesResponseDto3();
	 					}
	 					
	 					
	 					
	 					
	 					
	 					vicepresiden3.setRecords(vicepresidenciesResultado3);
	 				
	 					vicepresiden3.setSessionvalidthru(fechaComoCadena);

	 					return new ResponseEntity<VicepresResponseDto3>(vicepresiden3, HttpStatus.OK);
	 				}
	 					
	 			   
	 			
	 			} catch (Exception e) {
	 	    		 // A failure anywhere in the query or the mapping falls through to the final
	 	    		 // return with 500 and this message.
	 	    		 respuesta.setMsg("Error interno del servidor ");
	 	     		 estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	 	    		} finally {
	 	    			// Asegúrate de cerrar el entityManager
	 	    			if (entityManager != null && entityManager.isOpen()) {
	 	    				entityManager.close();
	 	    			}
	 			}
	 		
	 		
	 		
	    	
	    } else {
	    	 // An unknown session id returns 400 here, while the other handlers answer the same
	    	 // case with 401.
	    	 respuesta.setMsg("Sesión expirada o inválida");
	    		estatus = HttpStatus.BAD_REQUEST;
	    		return new ResponseEntity<>(respuesta, estatus);
	    }
	    
	    // Reached only after the catch above, because every successful path returns inside the try
	    // block.
	    return new ResponseEntity<>(respuesta, estatus);

			   
			
		}	
		
		/**
		 * Returns one vicepresidency by id, with its status and type labels, to callers whose role
		 * holds privilege 490. If no row has that id, the answer is 404 with "Registro no
		 * encontrado".
		 */
		@SuppressWarnings("unlikely-arg-type")
		@GetMapping("/vicepresidencies/{vicepresidencyid}")
		public ResponseEntity<?> getOneVP(HttpServletRequest request,@PathVariable("vicepresidencyid") final Integer vicepresidencyid) throws ParseException  {

			  RespuestaDto respuesta = new RespuestaDto("",false);
			  HttpStatus estatus= HttpStatus.FORBIDDEN;
			  WorkerEntryResponseDto workerEntry = new WorkerEntryResponseDto();
			    Long cuantosregistro= (long) 0;
			    List<WorkerEntryResponseDto> tipoEntryResultado = new ArrayList<>();		   		    
			    String sessionid = request.getHeader("Authorization");
			    Date fecha = new Date();
			    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    String dataFormattata = formatter.format(fecha);
			    Date fechaDate = formatter.parse(dataFormattata);
			    AuditRequestDto auditDto = new AuditRequestDto();
			    String searchIn = "";
			    int searchStatus = 0;
			    String contentIn = "";
			    int orderIn = 0;
			    int offsetIn = 0;
			    int numofrecordsIn = 0;
			    Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			    String SessionDuration = deSessDuration.get().getValue();
			    int duracionSession = Integer.parseInt(SessionDuration);
			    
			    Date fecha2 = new Date();
			    
			    
			    ViceEntryDto detalle = new ViceEntryDto();
			    ViceEntryDto detalleEntry = new ViceEntryDto();
				 VicepresidenciesEntryResponseDto response = new VicepresidenciesEntryResponseDto();
			    
			    
			    // A missing header gives 400 with a RespuestaDto whose blocked flag is false.
			    if (sessionid == null) {
		     		String var = "";
		     		boolean bloked =false;
		     		RespuestaDto respuestaDto= new RespuestaDto( var,bloked);
		     		
		     		respuestaDto.setBlocked(bloked);
		     		respuestaDto.setMsg("Sesión expirada o inválida");
		    		return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
			     }
			    sessionid = sessionid.substring(7);
			    Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
				    
				    if (encontreSessionUsuario.isPresent()) {
				    
				    Date FechaReg = encontreSessionUsuario.get().getValidthru();
				    // Same session rule as the listing: an empty result from
				    // consultarSessionActiva means 401.
				    String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
			        if (fechaComoCadena == "") {
			        	String var = "";
			    		boolean bloked =false;
			    		RespuestaMsgDto respuestaDto= new RespuestaMsgDto( var);
			    		respuestaDto.setMsg("Sesión expirada o inválida");
			    		return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
			     }
					 Roles roles = encontreSessionUsuario.get().getRolid();
					    
					 int idrol = roles.getId();
					  int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 490);
					    if (rolisvalid == 0) {
					    		String var = "";
					    		boolean bloked =false;
					    		RespuestaMsgDto respuestaDto= new RespuestaMsgDto( var);
					    		respuestaDto.setMsg("No tiene los Privilegios");
					    		return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
					     }
					    try {
							/*--Sentencia SQL para detalle en el Listado--*/
				 			String SentenciaBase = "";

							// Spring converts the path segment to Integer before this method runs,
							// so only an integer is concatenated into the WHERE clause. Apart from
							// the units join, the statement is the listing's format-2 SQL.
							SentenciaBase = "SELECT v.id,v.name,v.status AS idStatus,CASE WHEN v.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS decstatus,"
									+ "v.ref,CAST(v.unittypepar AS TEXT) AS unittypepar,v.dsc,pr.descr "
									+ "FROM main.vicepresidencies v LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
									+ "\t\t\t\t\t\t   \t\t\t\t\t\t\t    FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
									+ "\t\t\t\t\t\t   \t\t\t\t\t\t\t    WHERE p.paramname = 'UNIT_TYPE') pr ON v.unittypepar = CAST(pr.valor AS INTEGER) "
									+ "WHERE v.id =" + vicepresidencyid;
				 									    	
				 			/*--Sentencia SQL Total para ejecutar en el Listado--*/
				 			String QueryTotal = "";
				 			String name ="u.name";
				 			String status ="u.status";
				 			String lowername = "LOWER(u.name)";
				 			String LowerSearch = searchIn.toLowerCase();

				 			QueryTotal = SentenciaBase;
				 	    	Query queryTypes = entityManager.createNativeQuery(SentenciaBase);
				 	    	
				 	    	List<Object[]> listatipos = queryTypes.getResultList();	
				 	    	
				 	    	
				 	    	
				 	    	// When no row matches, the answer is 404.
				 	    	if (listatipos.isEmpty()) {
				 	    		respuesta = new RespuestaDto("Registro no encontrado",false);
				 	    		return new ResponseEntity<>(respuesta, HttpStatus.NOT_FOUND);
				 	    	}
				 	    	// One row is expected per id. If several came back, detalleEntry would
				 	    	// keep only the last one.
				 	    	for (Object[] types : listatipos) {
				 	    		 detalleEntry = new ViceEntryDto();
				    			StateDto detalleStatus= new StateDto();
				    			
				    			TypeUnitDto detalleType= new TypeUnitDto();
				    			  
				    			// Uses the same column positions as the listing's format 2, with
				    			// ref included here.
				    			detalleEntry.setId(((Integer) types[0]).intValue());
				    			detalleEntry.setName((String) types[1]);
				    			detalleEntry.setDsc((String) types[6]);
				    			detalleEntry.setRef((String) types[4]);
				    			
				    			// status
				    			detalleStatus.setId((Integer) types[2]);
				    			detalleStatus.setName((String) types[3]);
				    		   // type
				    			detalleType.setId((String) types[5]);
				    			detalleType.setDsc((String)types[7]);
				    			detalleEntry.setStatus(detalleStatus);
			    			  	detalleEntry.setType(detalleType); 
				 					 				   
							   }
				   	    	
				   	    	// The single entry is wrapped in VicepresidenciesEntryResponseDto and
				   	    	// returned with 200.
				   	    	response.setEntry(detalleEntry);
				   	        return ResponseEntity.ok(response);
							
					    } catch (Exception e) {
				    		 // Any exception during the query or the mapping becomes a 500 through
				    		 // the return after the finally block.
				    		 respuesta = new RespuestaDto("Error interno del servidor",false);
				     		 estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				    		} finally {
				    			// Asegúrate de cerrar el entityManager
				    			if (entityManager != null && entityManager.isOpen()) {
				    				entityManager.close();
				    			}
				    		}
				    	    return new ResponseEntity<>(respuesta, estatus);
				    } else {
						String var = "";
						boolean bloked = false;
						RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
						
						respuestaDto.setBlocked(bloked);
						respuestaDto.setMsg("Sesión expirada o inválida");
						// An unknown session id gives 401 here.
						return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
					}
			}
		
		/**
		 * Creates or updates a record through one endpoint. Path id 0 creates and needs privilege
		 * 492. Any other id updates and needs privilege 491, with 400 when the id does not exist.
		 * The response body is one of several DTO types, so raw ResponseEntity values are returned
		 * despite the declared type.
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@PostMapping("/vicepresidencies/{vicepresidencyid}")
		public ResponseEntity<ParamsResponseDto> vpUpdate (HttpServletRequest request,@RequestBody WorkersRequestBodyDto datosvp,@PathVariable("vicepresidencyid") final Integer vicepresidencyid) throws ParseException{
			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
			HttpStatus estatus= HttpStatus.FORBIDDEN;
			ParamsResponseDto workersResponseDto = new ParamsResponseDto();
	    	List<ParamsResponseDto> paramsAllResultado = new ArrayList<>();
	    	List<Integer> idparametros = new ArrayList<>();
	    	int idparametro = vicepresidencyid;
	    	int valor =  idparametro;
	    	 String sessionid = request.getHeader("Authorization");
	    	 Date fecha = new Date();
	 	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
	 	    // Formatting and then parsing drops the milliseconds, so 10:15:30.789 becomes
	 	    // 10:15:30.000. This timestamp stamps createdat, modifiedat and the audit entry.
	 	    String dataFormattata = formatter.format(fecha);
	 	    Date fechaDate = formatter.parse(dataFormattata);
	 	 
			  AuditRequestDto auditDto = new AuditRequestDto();
		    
		    Date fecha2 = new Date();
		    Calendar calendar = Calendar.getInstance();
		    if (sessionid == null) {
	     		String var = "";
	     		boolean bloked =false;
	     		RespuestaMsgDto respuestaDto= new RespuestaMsgDto( var);
	     		
	     		respuestaDto.setMsg("Llamada al servicio malformado");
	    		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		     }
		    sessionid = sessionid.substring(7);
		    Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		    
		    if (encontreSessionUsuario.isPresent()) {
		    	Date FechaReg = encontreSessionUsuario.get().getValidthru();
			    String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
		        if (fechaComoCadena == "") {
		        	String var = "";
		    		boolean bloked =false;
		    		RespuestaMsgDto respuestaDto= new RespuestaMsgDto( var);
		    		respuestaDto.setMsg("Sesión expirada o inválida");
		    		return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		     }
		    	// The privilege checked depends on the path id: 0 needs 492, and anything else
		    	// needs 491.
		    	if (idparametro ==0 ) {
			    	Roles roles = encontreSessionUsuario.get().getRolid();
			    	int idrol = roles.getId();
			    	
					int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 492);
					 if (rolisvalid == 0) {
						    String var = "";
						    boolean bloked = false;
						    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
							respuestaDto.setMsg("No tiene los Privilegios");
							return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
					    }
			    	}else {
			    		Roles roles = encontreSessionUsuario.get().getRolid();
				    	
			    		int idrol = roles.getId();
				    	
						int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 491);
						
						 if (rolisvalid == 0) {
							    String var = "";
							    boolean bloked = false;
							    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								respuestaDto.setMsg("No tiene los Privilegios");
								return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
						    }else {
						    	
						    	 // Only the update branch checks that the record exists, so an
						    	 // update of a missing id stops here with 400 and "Registro No
						    	 // encontrado".
						    	 boolean existevp = vicepresidenciesRepository.existsById(vicepresidencyid);
						    	if (existevp == false) {
						    		 String var = "";
						    		    
								    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
									respuestaDto.setMsg("Registro No encontrado");
									return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
								}
					    		 
					    	}
			    	}
				
					
			    	
					
			    	// Ref, name and dsc all go through the shared character check. Any "NOOK"
			    	// result rejects the request with 400.
			    	String Salida1 =usersService.verificarCaracteresValidosConRegex(datosvp.getRef());
			    	String Salida2 = usersService.verificarCaracteresValidosConRegex(datosvp.getName());
			    	String Salida3 = usersService.verificarCaracteresValidosConRegex(datosvp.getDsc());
			    	if(Salida1 == "NOOK" || Salida2 == "NOOK" || Salida3 == "NOOK") {
			    	String var = "";
		    		boolean bloked =false;
		    		RespuestaMsgDto respuestaDto= new RespuestaMsgDto( var);
		    		respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
		    		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
			    	}
					
					// On create, ref and then name are compared case-insensitively against every
					// stored row. For example, an existing "Finanzas" blocks a new "FINANZAS" with
					// 409 "Registro Duplicado".
					if (idparametro ==0) {
						
						if (datosvp.getRef() !="") {
							String Query1 = "SELECT name FROM main.vicepresidencies WHERE LOWER(ref) = ?";
							Long cuantosregistroref = (long) jdbcTemplate.queryForList(Query1,
									datosvp.getRef().toString().toLowerCase()).size();
							if (cuantosregistroref > 0) {
								String var = "";
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								respuestaDto.setMsg("Registro Duplicado");
								return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);

							}
						}
						if (datosvp.getName() != "") {
							String Query2 = "SELECT name FROM main.vicepresidencies WHERE LOWER(name) = ?";
							Long cuantosregistroname = (long) jdbcTemplate.queryForList(Query2,
									datosvp.getName().toLowerCase()).size();
							if (cuantosregistroname > 0) {
								String var = "";
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								respuestaDto.setMsg("Registro Duplicado");
								return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);

							}
						}

					}

					try {
						
						Vicepresidencies tipovp2 = null;
						Vicepresidencies tipovp = null;
						Vicepresidencies tipovpNew2 = null;
						Optional<Vicepresidencies> nuevoinsertado = null;
						
						if (idparametro == 0) {
							
							// A new record gets the same truncated timestamp for creation and
							// modification.
							Vicepresidencies tipovpNew = new Vicepresidencies();
							tipovpNew.setStatus(datosvp.getStatus());
							tipovpNew.setModifiedat(fechaDate);
							tipovpNew.setCreatedat(fechaDate);
							tipovpNew.setName(datosvp.getName());
							tipovpNew.setUnittypepar(datosvp.getUnittypepar());
							tipovpNew.setDsc(datosvp.getDsc());
							tipovpNew.setRef(datosvp.getRef());
							
							// addIdVicepresidencies persists the new entity. The id for the
							// response and the audit text is then taken by reading the row back by
							// name.
							tipovpNew2 = vicepresidenciesService.addIdVicepresidencies(tipovpNew);
							tipovp2 = tipovpNew2;
					    	
					    	nuevoinsertado = vicepresidenciesRepository
					    			 .findByName(datosvp.getName());
							
					    	int idInsertado = nuevoinsertado.get().getId();
					    	int idmensaje= idInsertado;
							
							String module = "Vicepresidencia";
							// The audit text names the record and its new id, for example "Se
							// agregó la Vicepresidencia: Finanzas con Id:12".
							String Descmodule  = "Se agregó la Vicepresidencia: " + datosvp.getName() + " con Id:" + idInsertado;

							auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							String singo1 = "(";
							String singo2 = ")";
							// The audit user reference is the user name, a space, then the email
							// in parentheses.
							String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1)
									.concat(encontreSessionUsuario.get().getEmail().concat(singo2));
							auditDto.setUserref(usryemail);
							auditDto.setModule(module);
							auditDto.setDesc(Descmodule);
							auditDto.setCreatedat(fechaDate);
							usersService.registrarAuditSesion(auditDto);
							
							 RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
							estatus = HttpStatus.OK;
							return new ResponseEntity(respuestaValueDto, estatus);
						}
						
												
						// On update, status, dsc and unit type are always overwritten with the
						// request values. Name and ref are replaced only after the duplicate
						// checks below.
						tipovp = vicepresidenciesService.getVicepresidenciesByid(idparametro);
						
						tipovp.setStatus(datosvp.getStatus());
						tipovp.setDsc(datosvp.getDsc());
						tipovp.setUnittypepar(datosvp.getUnittypepar());

						String vp1 = tipovp.getName();
						String vp2 = datosvp.getName();
						// equals is case-sensitive. Renaming "Ventas" to "ventas" therefore runs
						// the check, which excludes the record's own id, finds no other "ventas"
						// and accepts the change.
						if (vp1.equals(vp2)) {

							String s = "La vp es la misma";

						} else {

							String QueryTotal = "SELECT name FROM main.vicepresidencies WHERE LOWER(name) = ? AND id <> ?";
							Long validavp = (long) jdbcTemplate.queryForList(QueryTotal,
									datosvp.getName().toString().toLowerCase(), idparametro).size();
							if (validavp > 0) {
								String var = "";
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								respuestaDto.setMsg("Registro Duplicado");
								return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
							}
							tipovp.setName(datosvp.getName());
						}

						tipovp.setModifiedat(fechaDate);
						String ref1 = tipovp.getRef();

						String ref2 = datosvp.getRef();
						// The first branch stores the incoming ref without any duplicate check.
						if (ref2 == "") {

							tipovp.setRef(datosvp.getRef());
						} else {
							// Validar "is null or isNullOrEmtpy" (valor vacio o null)
							if ((ref1 == "" || ref1 == null || ref1.isEmpty())) {

								String QueryTotal2 = "SELECT name FROM main.vicepresidencies WHERE LOWER(ref) = ?";
								Long validaref = (long) jdbcTemplate.queryForList(QueryTotal2,
										datosvp.getRef().toString().toLowerCase()).size();
								if (validaref > 0) {
									String var = "";
									RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
									respuestaDto.setMsg("Registro Duplicado");
									return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
								}

								tipovp.setRef(datosvp.getRef());

							} else {

								// A ref that is unchanged (case-sensitive) is kept. A changed ref
								// is rejected with 409 when any other id already holds it,
								// ignoring case.
								if (ref1.equals(ref2)) {
									String s = "La ref es la misma";

								} else {
								
									String QueryTotal2= "SELECT name FROM main.vicepresidencies WHERE LOWER(ref) = ? AND id <> ?";
									Long validaref = (long) jdbcTemplate.queryForList(QueryTotal2,
											datosvp.getRef().toString().toLowerCase(), idparametro).size();
									if (validaref > 0) {
										String var = "";
										RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
										respuestaDto.setMsg("Registro Duplicado");
										return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);							}
									
									tipovp.setRef(datosvp.getRef());

								}

							}

						}

					
					// Saves the changed entity only after every duplicate check has passed, so a
					// 409 leaves the stored row unchanged.
					tipovp2 = vicepresidenciesService.addIdVicepresidencies(tipovp);
					
					String module = "Vicepresidencia";

					   
							// The update audit text uses the path id and the requested name.
							String Descmodule  = "Se actualizó la Vicepresidencia: " + datosvp.getName() + " con Id:" + vicepresidencyid;

							auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							String singo1 = "(";
							String singo2 = ")";
							String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1)
									.concat(encontreSessionUsuario.get().getEmail().concat(singo2));
							auditDto.setUserref(usryemail);
							auditDto.setModule(module);
							auditDto.setDesc(Descmodule);
							auditDto.setCreatedat(fechaDate);
							usersService.registrarAuditSesion(auditDto);
							
							 int idmensaje= vicepresidencyid;

								RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
								estatus = HttpStatus.OK;
								return new ResponseEntity(respuestaValueDto, estatus);

						
						}catch (Exception e) {
							
							 // Any exception in the create or update work becomes a 500 through
							 // the return after the finally block. This includes an empty result
							 // from the read-back by name.
							 respuesta = new RespuestaMsgDto("Error interno del servidor");
				    		 estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				    		} finally {
				    			// Asegúrate de cerrar el entityManager
				    			if (entityManager != null && entityManager.isOpen()) {
				    				entityManager.close();
				    			}
				    		}
				    	    return new ResponseEntity(respuesta, estatus);
						
					}else {
					
						String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						
						respuestaDto.setMsg("Sesión expirada o inválida");
						// An unknown session id gives 401.
						return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
					}
		}
		
		/**
		 * Deletes a vicepresidency for roles holding privilege 493. A missing id gives 404, a
		 * failure in the delete or the audit gives 409, and a failure earlier in the try block
		 * gives 500.
		 */
		@DeleteMapping("/vicepresidencies/{vicepresidencyid}")
		public ResponseEntity<?>  borrarWorkers(HttpServletRequest request,@PathVariable("vicepresidencyid") final Integer vicepresidencyid) throws ParseException {
	
            
            RespuestaMsgDto respuesta = new RespuestaMsgDto("");
            HttpStatus estatus= HttpStatus.FORBIDDEN;
            // entity is assigned only on the successful delete path. Every other path returns
            // earlier, so the final return always has a value.
            ResponseEntity entity;    
            
            String var = "";
            boolean bloked =false;
            RespuestaDto respuestaDto= new RespuestaDto( var,bloked);            
            String sessionid = request.getHeader("Authorization");
            Date fecha = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
            String dataFormattata = formatter.format(fecha);
     	    Date fechaDate = formatter.parse(dataFormattata);
     	    AuditRequestDto auditDto = new AuditRequestDto();
            
     	   String searchIn = "";
          
           
           Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
           String SessionDuration = deSessDuration.get().getValue();
            int duracionSession = Integer.parseInt(SessionDuration);
            Date fecha2 = new Date();
            Calendar calendar = Calendar.getInstance();
            
            calendar.setTime(fecha2);
            calendar.add(Calendar.MINUTE, duracionSession);
            Date ValidThrufechaSalida = calendar.getTime(); 
            
          
            if (sessionid == null) {
		    		respuesta.setMsg("Llamada al servicio malformado");
		    		estatus = HttpStatus.BAD_REQUEST;
		    		return new ResponseEntity<>(respuesta, estatus);
            }
		    sessionid = sessionid.substring(7);
		    Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		    
		    if (encontreSessionUsuario.isPresent()) {
		    	
		    	Date FechaReg = encontreSessionUsuario.get().getValidthru();
			    String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
		        if (fechaComoCadena == "") {
		        	String var2 = "";
		    		boolean bloked2 =false;
		    		RespuestaMsgDto respuestaDto2= new RespuestaMsgDto( var2);
		    		respuestaDto2.setMsg("Sesión expirada o inválida");
		    		return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
		     }
		    	Roles roles = encontreSessionUsuario.get().getRolid();
			    int idrol = roles.getId();
			    int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 493);
			    // The privilege test runs before the existence check, so a caller without 493 gets
			    // 403 even for an unknown id.
			    if (rolisvalid == 0) {
			    	
			    	 RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
			    	 respuestaPrivDto.setMsg("No tiene los Privilegios");
			     		
			     		return new ResponseEntity<>(respuestaPrivDto, HttpStatus.FORBIDDEN);
			    }
			    
 	    		  try {
 	    			 
 	    			  
 	    			
 	    		      if (vicepresidenciesRepository.existsById(vicepresidencyid)) {

 	    		    	 // The record is read before deletion so that the audit text can include
 	    		    	 // its name and id, which are gone once the row is removed.
 	    		    	 Optional<Vicepresidencies> uniDelete = vicepresidenciesRepository
				  				    	.findById(vicepresidencyid);
 	    		    	 
 	    		    	 String module = "Vicepresidencia";
 	    		        String Descmodule  = "Se eliminó la Vicepresidencia: " + uniDelete.get().getName() + " con Id: "
				    		   			+ uniDelete.get().getId();
 	    		        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							String singo1 = "(";
							String singo2 = ")";
							String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1)
									.concat(encontreSessionUsuario.get().getEmail().concat(singo2));
							auditDto.setUserref(usryemail);
							auditDto.setModule(module);
							auditDto.setDesc(Descmodule);
							auditDto.setCreatedat(fechaDate);
							int valor = 0;
							
			    		   // The inner try separates failures of the delete or the audit, answered
			    		   // with 409, from failures in the surrounding steps, answered with 500
			    		   // by the outer catch.
			    		   try {
			    			  
							vicepresidenciesRepository.deleteVicepresidenciesbyid(vicepresidencyid);
							// The audit entry is recorded only once the delete has succeeded.
							usersService.registrarAuditSesion(auditDto);
							RespuestaValueDto respuestaValueDto = new RespuestaValueDto(vicepresidencyid);
							
     						estatus = HttpStatus.OK;
     				    	entity =  new ResponseEntity<>(respuestaValueDto, estatus);
						    
						} catch (Exception e) {	
					    	 respuesta.setMsg("Error interno del servidor -conflicto. ");
					       	 estatus = HttpStatus.CONFLICT;
					    	 return new ResponseEntity<>(respuesta, estatus);
							
						}
				   
				} else {
					respuesta.setMsg("Registro no encontrado");
					estatus = HttpStatus.NOT_FOUND;
					return new ResponseEntity<>(respuesta, estatus);
				}

 	      
 	    	
 	    } catch (Exception e) {
 	    
		 // Covers exceptions from the existence check, the lookup or the audit setup, and returns
		 // 500.
		 respuesta.setMsg("Error interno del servidor");
		 estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		return new ResponseEntity<>(respuesta, estatus);
		} finally {
			// Asegúrate de cerrar el entityManager
			if (entityManager != null && entityManager.isOpen()) {
				entityManager.close();
			}
		}
		
		// Returns the 200 response built in the inner try.
		return entity;	
						
							  
					 	    	
		 	    	 
	    	
		    } else {	
		    	 // An unknown session id gives 401.
		    	 respuesta.setMsg("Sesión expirada o inválida");
		    		estatus = HttpStatus.UNAUTHORIZED;
		    		return new ResponseEntity<>(respuesta, estatus);
		    }
		}
}
