/*
 * Serves REST endpoints for organisational units: a filtered, sorted and paged listing, a detail
 * view with the unit's linked processes, a combined create-or-update that also relinks processes,
 * and a delete. Each endpoint resolves the Authorization header to a user through
 * usersRepository.getBySessionid and asks securityService.consultarSessionActiva whether that
 * session is still current. Most paths then require a role privilege, counted through
 * auditRepository.getCantbyRolAndPrivi, before they touch data. Reads are native PostgreSQL
 * assembled in code and run on the shared EntityManager, with unit types read from the JSON array
 * stored in the UNIT_TYPE row of main.params. Writes go through unitsService for the unit row and
 * jdbcTemplate for unitprocesses rows, and create, update and delete also record an audit entry
 * through usersService.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.FacilityDto;
import com.normezo.SBIABackend.dto.ProcessTypeDto2;
import com.normezo.SBIABackend.dto.RecordCatalogoResponseDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.TypeUnitDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.UnitDetailDto;
import com.normezo.SBIABackend.dto.UnitsDto;
import com.normezo.SBIABackend.dto.UnitsProcessesDetailDto;
import com.normezo.SBIABackend.dto.VicepresidencyDto;
import com.normezo.SBIABackend.dto.requestDto.UnitsRequestNewDto;
import com.normezo.SBIABackend.dto.responseDto.UnitDetailsResponseDto;
import com.normezo.SBIABackend.dto.responseDto.UnitsResponseDto;
import com.normezo.SBIABackend.entity.Facilities;
import com.normezo.SBIABackend.entity.Unitprocesses;
import com.normezo.SBIABackend.entity.Units;
import com.normezo.SBIABackend.entity.Vicepresidencies;
import com.normezo.SBIABackend.repository.ProcessesRepository;
import com.normezo.SBIABackend.repository.UnitprocessesRepository;
import com.normezo.SBIABackend.repository.UnitsRepository;
import com.normezo.SBIABackend.repository.UserunitsRepository;
import com.normezo.SBIABackend.repository.VicepresidenciesRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.dto.RolesResponseDto;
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
import com.normezo.SBIABackend.service.FacilitiesService;
import com.normezo.SBIABackend.service.UnitsService;
import com.normezo.SBIABackend.service.VicepresidenciesService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.math.BigInteger;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;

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
 * Mapped at the application root; origins="*" lets browser pages served from any origin make
 * cross-origin calls to these endpoints.
 */
@RestController
@CrossOrigin(origins="*")
public class UnitsController {

	/**
	 * Holds the SESSION_DURATION parameter; calling get() on the Optional throws
	 * NoSuchElementException when that row is absent.
	 */
	@Autowired
	private ParamsRepository paramsRepository;
	
	/**
	 * getBySessionid maps the token taken from the Authorization header to its user; an empty
	 * Optional is answered with 401.
	 */
	@Autowired
	private UsersRepository usersRepository;
	
	/**
	 * getCantbyRolAndPrivi returns a count for a role and privilege pair; the endpoints treat zero
	 * as "privilege missing" and answer 403.
	 */
	@Autowired
	private AuditRepository auditRepository;
	
	/**
	 * Fills the view, update, add and delete flags returned with a paged listing, queried with
	 * privileges 110, 111, 112 and 113 respectively.
	 */
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	
	/**
	 * findIdProcDelete and findProceEliminado drive which unit-process links an update drops or
	 * restores; existsByUnitidAndProcessid decides between restoring a link and inserting a new
	 * one.
	 */
	@Autowired
	private UnitprocessesRepository unitprocessesRepository;
	
	@Autowired
	private VicepresidenciesRepository vicepresidenciesRepository;
	
	@Autowired
	UsersService usersService;
	
	@Autowired
	SecurityService  securityService;
	
	@Autowired
	ParamsService paramsService;
	
	@Autowired
	MenuService  menuService;
	
	@Autowired
	UserunitsRepository  userunitsRepository;
	
	@Autowired
	VicepresidenciesService  vicepresidenciesService;
	
	@Autowired
	FacilitiesService  facilitiesService;
	
	/**
	 * Existence checks, lookups by id and by name, and the delete call used by borrarUnits.
	 */
	@Autowired
	UnitsRepository  unitsRepository;
	
	@Autowired
	ProcessesRepository  processesRepository;
	
	/**
	 * addIdUnits persists a new or loaded Units entity and returns the stored instance, which
	 * unitUpdate checks for null to choose 200 or 400.
	 */
	@Autowired
	UnitsService  unitsService;
	
	/**
	 * Runs the plain-SQL duplicate checks and the inserts, deletes and updates on
	 * main.unitprocesses.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	 /**
	  * Runs the native listing and detail queries; the endpoints' finally blocks close it whenever
	  * isOpen reports true.
	  */
	 @PersistenceContext
	 private EntityManager entityManager;
	 
	 /**
	  * Injected from the spring.datasource.* properties when the controller is created; an
	  * unresolvable placeholder stops bean creation.
	  */
	 @Value("${spring.datasource.url}")
		private String conexion;

	 @Value("${spring.datasource.username}")
		private String userbd;
		
	 @Value("${spring.datasource.password}")
		private String passbd;
	
	/**
	 * Lists units for the session user. The body carries format (1 also counts matches, 2 returns
	 * every row unpaged without privilege flags or the 110 check, any other value pages), filters
	 * (search text, unit id list, status, vice presidency, facility, unit type), allunits, order,
	 * offset and numofrecords. The response holds the unit rows, the UNIT_TYPE catalogue, the
	 * session expiry string and, except for format 2, the role's privilege flags.
	 */
	@PostMapping("/units")
	public ResponseEntity<?> units(HttpServletRequest request,@RequestBody UsersListDto tiposfiltros) throws ParseException {
		
		RespuestaDto  respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		UnitsResponseDto unitsResponseDto = new UnitsResponseDto();
		RecordCatalogoResponseDto RecordsDto = new RecordCatalogoResponseDto();
		List<UnitsDto> listasUnits = new ArrayList();
		List<TypesUnitDto> listasTypes = new ArrayList();
		Long cuantosregistro = 0L;
		String sessionid = request.getHeader("Authorization");;
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		String searchIn = "";
		String searchAllUnits = "";
		String searchListUnit = "";
		String contentIn = "";
		int formatList = 0;
		int searchStatus = 0;
		int orderIn =0;
		int offsetIn = 0;
		int numofrecordsIn =0;
		// SESSION_DURATION must exist and parse as an int, or the resulting exception leaves the
		// method before the try block, without a JSON error body.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		// A request with no Authorization header gets 400 with blocked=false and the
		// expired-session message.
		if(sessionid == null) {
			  String textoVacio = "";
			  boolean blocked = false;
			  respuesta = new RespuestaDto(textoVacio,blocked);
		      respuesta.setBlocked(blocked);
		      respuesta.setMsg("Sesión expirada o inválida");
		      return new ResponseEntity<>(respuesta, HttpStatus.BAD_REQUEST);
		}else {
			// Drops the first seven characters of the header before the token lookup; a header
			// shorter than that throws StringIndexOutOfBoundsException outside any catch.
			sessionid = sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			// A token that matches no user falls through to the else branch at the end, which
			// answers 401.
			if(encontreSessionUsuario.isPresent()) {
				  int idUser = encontreSessionUsuario.get().getId();
				  // encuentra el registro y obtiene fecha de caducidad
	              Date FechaReg = encontreSessionUsuario.get().getValidthru();
	              // calcula fecha vencimiento si es inferior a la fecha actual retorna error
	              // sino regrese informacion del usuario 
	              // sino regresa cuando caduca y se reprograma el backend
	              String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
	              // The service result is compared by reference with the empty literal; a match is
	              // answered as an expired session, and any other value is echoed back later as
	              // sessionvalidthru.
	              if(fechaComoCadena == "") {
	            	  String textoVacio = "";
	      			  boolean blocked = false;
	      			  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
	      			  respuestaDto.setMsg("Sesión expirada o inválida");
					  return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
	              }
	        	  // verifica si el format es print y si tiene privilegios para realizar esta accion
	              formatList = tiposfiltros.getFormat();
	              Roles roles = encontreSessionUsuario.get().getRolid();
	        	  int idrol = roles.getId();	        
	        	  // Privilege 110 gates the listing, yet the check below only applies when format
	        	  // is not 2, so a format-2 request lists units for any logged-in role.
	        	  int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,110);
	        	  if(formatList != 2) {
	        		  if(rolisvalid == 0) {
	      			  String textoVacio = "";
					  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
					  respuestaDto.setMsg("No tiene los Privilegios");
					  return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
	        	  }
	        	  }
	        	  
	        	  searchIn = tiposfiltros.getFilters().getSearch();
	        	  // Validation runs on the raw search text; a NOOK result rejects the request with
	        	  // 400 before any SQL is built.
	        	  String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
	        	  if(Salida == "NOOK") {
		        	  String textoVacio = "";
		      		  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
		      		  respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
		      		  return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
	        	  }
	        	  // The accent-stripped text replaces the raw one, matching the main.sinacentos
	        	  // calls that strip accents on the column side of the LIKE comparisons.
	        	  searchIn = usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());
	        	  searchListUnit = tiposfiltros.getFilters().getUnitidlist();
	        	  searchStatus = tiposfiltros.getFilters().getStatus();
	        	  // For the vice presidency, facility and unit-type filters, zero means "no
	        	  // filter"; any other value becomes an equality condition further down.
	        	  int searchVP = tiposfiltros.getFilters().getVicepresidencyid();
	        	  int searchFacility = tiposfiltros.getFilters().getFacilityid();
	        	  int searchType = tiposfiltros.getFilters().getUnittype();
	        	  orderIn = tiposfiltros.getOrder();
	        	  offsetIn = tiposfiltros.getOffset();
	        	  numofrecordsIn = tiposfiltros.getNumofrecords();
	        	  
	        	   // manej si viene por all user  y no viene
		        	  try {
		        		  // A missing or unreadable allunits value becomes "", which selects the
		        		  // per-user query rather than the all-units one.
		        		  searchAllUnits = tiposfiltros.getAllunits();
		        		  if(searchAllUnits == null) {
		        			  searchAllUnits = "";
		        		  }
		        	  }
		        	 	catch(Exception e) {
		        		  searchAllUnits = "";
		        	  }
		        	
	        	  contentIn = tiposfiltros.getContent();
	        	  
	        	  // When content is present it is handed to menuService with the user's id; a null
	        	  // content skips that call.
	        	  if(contentIn != null) {
	        		  menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
	        	  }
	        	  
	        	  String Cadena = "elemento ->>";

	        	  try {
				String SentenciaBase = "";
	        	  // allunits picks the base query: "1" lists every unit, "" lists only units
	        	  // assigned to this user in main.userunits, and any other value is rejected with
	        	  // 400.
	        	  switch(searchAllUnits) {
	        	  
	        	  // The LEFT JOIN on userunits repeats each process row once per assignment, which
	        	  // is why processes are counted DISTINCT. For example, a unit with 3 live
	        	  // processes and 2 assigned users yields 6 joined rows but processes = 3. Units
	        	  // with no type entry still appear, with null descr and valor.
	        	  case "1"  : 
	        		  SentenciaBase =  " SELECT  u.id, u.dsc,u.name,u.ref,count(DISTINCT up.processid) AS processes, u.status,"
	        				        + "	CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus,"
	  	        	 			    + "	f.id AS idfac,f.name AS namefac,v.id AS vpid, v.name AS namevp,pr.descr,pr.valor "
	  	        	 			    + "	FROM main.units u LEFT JOIN  main.facilities f ON u.facilityid = f.id  "
	  	        	 	   		    + "	LEFT JOIN main.vicepresidencies v ON u.vicepresidencyid = v.id  "
	  	        	 	   		    + "	LEFT JOIN main.unitprocesses up ON u.id = up.unitid and up.deleted is null  "
	  	        	 	   		    + "LEFT JOIN main.userunits uu  ON uu.unitid = u.id "
	  	        	   		        + "	LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor"
	  	        			    	+ " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
	  	        			    	+ " WHERE p.paramname = 'UNIT_TYPE' ) pr ON u.unittypepar = CAST(pr.valor AS integer) "
	  	        	 				+ " WHERE 1 = 1 ";
	           		  break;
	           		  
	        	  // The comma join on userunits, filtered by uu.userid, keeps only units assigned
	        	  // to this user. count(up.unitid) counts only joined process rows, so a unit with
	        	  // no live process reports 0.
	        	  case ""  : 
	        		  SentenciaBase =  " SELECT  u.id, u.dsc,u.name,u.ref,count(up.unitid) AS processes, u.status,"
	  	        	 			    + "	CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus,"
	  	        	 			    + "	f.id AS idfac,f.name AS namefac,v.id AS vpid, v.name AS namevp,pr.descr,pr.valor "
	  	        	 			    + "	FROM main.units u LEFT JOIN  main.facilities f ON u.facilityid = f.id  "
	  	        	 	   		    + "	LEFT JOIN main.vicepresidencies v ON u.vicepresidencyid = v.id  "
	  	        	 	   		    + "	LEFT JOIN main.unitprocesses up ON u.id = up.unitid and up.deleted is null "
	  	        	   		        + "	LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor"
	  	        			    	+ " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
	  	        			    	+ " WHERE p.paramname = 'UNIT_TYPE' ) pr ON u.unittypepar = CAST(pr.valor AS integer), main.userunits uu "
	  	        	 				+ " WHERE uu.unitid = u.id and uu.userid = "+idUser+"";
	           		  break;
	        	  default : String textoVacio = "";
             			  boolean blocked = false;
             			  respuesta = new RespuestaDto(textoVacio,blocked);
             			  respuesta.setBlocked(blocked);
             			  respuesta.setMsg("Llamada al servicio malformado");
             			  return new ResponseEntity<>(respuesta, HttpStatus.BAD_REQUEST);
              }
   
					String SetenciaTypes = "";
              
	        	  switch(searchListUnit) {
	        	  
	        	  case "" :
	        		  break;
	        	  default :
	        		  // solo se aceptan ids numericos separados por coma
	        		  if(!searchListUnit.matches("[0-9,\\s]*")) {
	        			  respuesta = new RespuestaDto("",false);
	        			  respuesta.setMsg("Llamada al servicio malformado");
	        			  return new ResponseEntity<>(respuesta, HttpStatus.BAD_REQUEST);
	        		  }
	        		  // For example, unitidlist "3, 7" appends " AND u.id in (3, 7) " to the
	        		  // chosen base query.
	        		  SentenciaBase = SentenciaBase+" AND u.id in ("+searchListUnit+") "; 
	           		  break;
	        	  }
	        	  
	        	  // Expands the UNIT_TYPE JSON array into one (dsc, value) row per element; it
	        	  // feeds the types list returned in both listing branches.
	        	  SetenciaTypes = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
						    		    + " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento"
						    		    + " WHERE paramname = 'UNIT_TYPE' ORDER BY valor ASC"; 
	        	  String QueryTotal = "";
	        	  String name = "u.dsc";
	        	  String status ="u.status";
	        	  String lowername = "LOWER("+name+")";
	        	  
	        	  // The LIKE pattern is lowercase to match the LOWER() applied to every compared
	        	  // column.
	        	  String LowerSearch = searchIn.toLowerCase();
		          
	        	  // Status filter codes: 0 adds no condition, 1 keeps status 1, 2 keeps status 0,
	        	  // and anything else answers 400 before the query runs.
	        	  switch(searchStatus) {
	        	  
	        	  case  0  :   QueryTotal = SentenciaBase;
	        	  			   break;
	        	  
	        	  case 1   : QueryTotal = SentenciaBase+" AND "+status+" = "+searchStatus+"";
	        	  			   break;  
	        	  			   
	        	  case 2   : QueryTotal = SentenciaBase+" AND "+"u.status"+" = "+0+"";
	        	  			   break;	  
	        	 
	        	  default :String emptyText = "";
              			   boolean blocked2 = false;
              			   RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyText);
              			   respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
              			   estatus = HttpStatus.BAD_REQUEST;
              			   return new ResponseEntity<>(respuestaDto, estatus);
              }
	        	  
	        	  switch(searchVP) {
	        	  
	        	  case  0   :  break;
	        	  default :  QueryTotal  = QueryTotal+" AND  u.vicepresidencyid = "+searchVP; break;
              }
	        	  
	        	  switch(searchFacility) {
	        	  
	        	  case  0   :  break;
	        	  default :  QueryTotal  = QueryTotal+" AND  u.facilityid = "+searchFacility; break;
              }

	        	  switch(searchType) {
	        	  
	        	  case  0   :  break;
	        	  default :  QueryTotal  = QueryTotal+" AND  u.unittypepar = "+searchType; break;
               }
	        	  // When search text is present, five columns are matched with the same :search
	        	  // parameter: unit dsc, name and ref, facility name and vice presidency name. The
	        	  // parameter is bound only under the same non-empty test, so the placeholder and
	        	  // its binding always appear together.
	        	  switch(searchIn) {
	        	  
	        	  case  "" : break;
	        	  default : QueryTotal  = QueryTotal+" AND "+"( main.sinacentos("+lowername+")"+" LIKE :search"
                         + " OR "
                         + " main.sinacentos(LOWER(u.name))"+" LIKE :search"
                         + " OR "
                         + " main.sinacentos(LOWER(u.ref))"+" LIKE :search"
                         + " OR "
                         + " main.sinacentos(LOWER(f.name))"+" LIKE :search"
                         + " OR "
                         + " main.sinacentos(LOWER(v.name))"+" LIKE :search)"; 
	        	  }

	        	  // The GROUP BY is required by the process count. It must list every
	        	  // non-aggregated column in the SELECT, so a new column needs adding in both
	        	  // places.
	        	  String groupby = " GROUP BY u.id,u.dsc,u.name,u.ref,u.status,f.id,f.name,v.id,v.name,pr.descr,pr.valor " ;
	        	  // GROUP BY must come after every WHERE condition and before ORDER BY, so it is
	        	  // appended only once all filters are in place.
	        	  QueryTotal = QueryTotal + groupby;
//=========================inicia ordenar =====================================	        	  
	        	   
	        	  if(formatList == 1) {
	        		  // Format 1 runs the full filtered, grouped query once and keeps only its row
	        		  // count as the total of matching units; for every other format numofrecords
	        		  // stays 0.
	        		  Query query =entityManager.createNativeQuery(QueryTotal);
	        		  if(!searchIn.isEmpty()) {
	        			  query.setParameter("search", "%"+LowerSearch+"%");
	        		  }
	        		  cuantosregistro = (long) query.getResultList().size();     
	        	  }

	        	  String ordena = "";
	        	  
	        	  // The sign of order picks the direction (positive ASC, negative DESC). Any value
	        	  // whose magnitude is not 1 to 5 or 99, and 0 itself, is rejected with 400.
	        	  switch(orderIn) {
	        	  case 99 :
	    				ordena = " ASC";	
	    				  break;
	        	  case 1  :
        				ordena = " ASC";
	        			break;  
	        	  case 2   :
        				ordena = " ASC";	
	        			break;  
	        	  case 3  : 
        				ordena = " ASC";	
	        			break;	   
	        	  case 4  : 
        				ordena = " ASC";	
	        			break; 
	        	  case 5  : 
        				ordena = " ASC";	
        			break;	
	        	 
	        	  case -99  :
	  				ordena = " DESC";	
	    				  break;
				case -1  :
	  				ordena = " DESC";
					break;  
				case -2   :
	  				ordena = " DESC";	
					break;  
				case -3  : 
	  				ordena = " DESC";	
					break;	   
				case -4  : 
	  				ordena = " DESC";	
					break; 
				case -5  : 
	  				ordena = " DESC";	
					break;	
					
	        	  default : 
	        		  String emptyText = "";
           			  boolean blocked2 = false;
           			  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyText);
           			  respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
           			  estatus = HttpStatus.BAD_REQUEST;
           			  return new ResponseEntity<>(respuestaDto, estatus);
	        		  
	        	  }
	        	  
              int absolutoOrden = Math.abs(orderIn); 	  
              
	        	  // The magnitude of order picks the sort column: 99 id, 1 name, 2 status, 3 vice
	        	  // presidency name, 4 facility name, 5 type description. For example, order -3
	        	  // appends " ORDER BY namevp DESC".
	        	  switch(absolutoOrden) {
	        	  
	        	  case 99 : QueryTotal  = QueryTotal+" ORDER BY "+"u.id"+ordena;
	        	  			break;
	        	  			
	        	  case 1  : QueryTotal  = QueryTotal+" ORDER BY "+"u.name"+ordena;
	        	  			break;	
	        	  			
	        	  case 2  : QueryTotal  = QueryTotal+" ORDER BY "+status+ordena;
        	  			    break;
        	  			
	        	  case 3: QueryTotal  = QueryTotal+" ORDER BY "+"namevp" +ordena;
	        	  		  break;	  		
	  					   	
	        	  case 4  : QueryTotal  = QueryTotal+" ORDER BY "+"namefac"+ordena;
        	  			    break;  
        	  			    
	        	  case 5  : QueryTotal  = QueryTotal+" ORDER BY "+"descr"+ordena;
	        	  			break;	  
	        	 
	        	  default : 
	        		  				  String emptyText = "";
	                     			  boolean blocked2 = false;
	                     			  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyText);
	                     			  respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
	                     			  estatus = HttpStatus.BAD_REQUEST;
	                     			  return new ResponseEntity<>(respuestaDto, estatus);
	                     			  
	                    }
	 					  			    	  			    
	        	  // Format 2 returns every matching row with no offset or limit and no privilege
	        	  // flags.
	        	  if(formatList == 2) {
	        		  
	        		  Query queryTypes = entityManager.createNativeQuery(SetenciaTypes);  
		        	  List<Object[]> listatipos = queryTypes.getResultList();
		        	  TypesUnitDto detalleTypes = new TypesUnitDto();
		        	   
		        	 
		        	  
					for (Object[] types : listatipos) {
						detalleTypes = new TypesUnitDto();
		        		  detalleTypes.setDsc((String) types[0]);            
		        		  detalleTypes.setValue((String) types[1]);
		        		  listasTypes.add(detalleTypes);
		        	  }
		        	  
	        	   	  // The search parameter is bound again because each createNativeQuery call
	        	   	  // builds a separate query.
	        	   	  Query query = entityManager.createNativeQuery(QueryTotal);
	        	   	  if(!searchIn.isEmpty()) {
	        	   		  query.setParameter("search", "%"+LowerSearch+"%");
	        	   	  }
	        	   	
	        	  		List<Object[]> listacompleta = query.getResultList();
		  	        	
		  	        	    UnitsDto detalleUnits = new UnitsDto();
		  	        	    StatusDto detalleStatus = new StatusDto();
		  	        	    TypeUnitDto detalleType = new TypeUnitDto();
		  	        	    VicepresidencyDto detalleVice  = new VicepresidencyDto();
		  	               FacilityDto detalleFacility = new FacilityDto();
		  	        	  
		  	        	  // The column positions follow the SELECT order. processes arrives as
		  	        	  // BigInteger because count() yields a bigint. Facility and vice
		  	        	  // presidency ids stay Integer, so a unit without them lists them as null.
		  	        	  for (Object[] reg : listacompleta) {
		  	        		// New DTO instances are created on each row so that listed units never
		  	        		// share nested objects.
		  	        		detalleUnits = new UnitsDto();	  
		        		    detalleStatus = new StatusDto();
		        		    detalleFacility = new FacilityDto(); 
		        		    detalleType = new TypeUnitDto();
		        		    detalleVice  = new VicepresidencyDto();	    
		        		  	// Integer and int columns arrive boxed and are unboxed by these casts;
		        		  	// a null id or status would throw NullPointerException and end in the
		        		  	// 500 response.
		        		  	detalleUnits.setId((int) reg[0]);            
		        		  	detalleUnits.setDsc((String) reg[1]);            		   
		        		  	detalleUnits.setName((String) reg[2]);
		        		 	detalleUnits.setRef((String) reg[3]); 
		        		    detalleUnits.setProcesses((BigInteger) reg[4]);
		        		  	detalleStatus.setId((int) reg[5]);
		        		  	detalleStatus.setName((String) reg[6]);
		        		  	detalleFacility.setId((Integer) reg[7]);
		        		  	detalleFacility.setDsc((String) reg[8]);
		        		  	detalleVice.setId((Integer) reg[9]);
		   	        		detalleVice.setDsc((String) reg[10]);
		        		  	// reg[12] is the catalogue value text used as the type id and reg[11]
		        		  	// its description, matching the SELECT's order of pr.descr before
		        		  	// pr.valor.
		        		  	detalleType.setId((String) reg[12]);
		        		  	detalleType.setDsc((String) reg[11]);
		   	        	  
		        		  	detalleUnits.setStatus(detalleStatus);
		        		  	detalleUnits.setFacility(detalleFacility);
		        	   	  	detalleUnits.setType(detalleType);
		        	   	  	detalleUnits.setVicepresidency(detalleVice);
		        	   	  	listasUnits.add(detalleUnits);
		  	        	}
		       		
		  	        	 // cuantosregistro is still 0 here, since only format 1 runs the counting
		  	        	 // query.
		  	        	 unitsResponseDto.setNumofrecords(cuantosregistro);
			             unitsResponseDto.setSessionvalidthru(fechaComoCadena);
			             unitsResponseDto.setRecords(listasUnits);
			             unitsResponseDto.setTypes(listasTypes);
			             return ResponseEntity.ok(unitsResponseDto);
	        	  }else {
	        		  
		        	  // Every format other than 2 takes this paged branch, including format 1,
		        	  // which has already counted the matches.
		        	  Query queryTypes = entityManager.createNativeQuery(SetenciaTypes);  
		        	  List<Object[]> listatipos = queryTypes.getResultList();
		        	  TypesUnitDto detalleTypes = new TypesUnitDto();

						for (Object[] types : listatipos) {
							detalleTypes = new TypesUnitDto();
			
			        		  detalleTypes.setDsc((String) types[0]);            
			        		  detalleTypes.setValue((String) types[1]);
			        		  listasTypes.add(detalleTypes);
			        	  }
			        	   	  Query query = entityManager.createNativeQuery(QueryTotal);
			        	   	  if(!searchIn.isEmpty()) {
			        	   		  query.setParameter("search", "%"+LowerSearch+"%");
			        	   	  }
			        	   	  // Paging applies after ORDER BY; for example, offset 20 with
			        	   	  // numofrecords 10 returns the 21st to 30th sorted rows. JPA rejects
			        	   	  // negative values with IllegalArgumentException, which ends in the
			        	   	  // 500 response.
			        	   	  query.setFirstResult(offsetIn);
			        	   	  query.setMaxResults(numofrecordsIn);
				        	  List<Object[]> listacompleta = query.getResultList();
				        	  			  	        	
			  	        	    UnitsDto detalleUnits = new UnitsDto();
			  	        	    StatusDto detalleStatus = new StatusDto();
			  	        	    TypeUnitDto detalleType = new TypeUnitDto();
			  	        	    VicepresidencyDto detalleVice  = new VicepresidencyDto();
			  	        	    FacilityDto detalleFacility = new FacilityDto();
			  	        	  
			  	        	  for (Object[] reg : listacompleta) {
			  	        		detalleUnits = new UnitsDto();	
			  	        	
			        		    detalleStatus = new StatusDto();
			        		    detalleFacility = new FacilityDto(); 
			        		    detalleType = new TypeUnitDto();
			        		    detalleVice  = new VicepresidencyDto();	    
			        		  	detalleUnits.setId((int) reg[0]);            
			        		  	detalleUnits.setDsc((String) reg[1]);            		   
			        		  	detalleUnits.setName((String) reg[2]);
			        		 	detalleUnits.setRef((String) reg[3]); 
			        		    detalleUnits.setProcesses((BigInteger) reg[4]);
			        		  	detalleStatus.setId((int) reg[5]);
			        		  	detalleStatus.setName((String) reg[6]);
			        		  	detalleFacility.setId((Integer) reg[7]);
			        		  	detalleFacility.setDsc((String) reg[8]);
			        		  	detalleVice.setId((Integer) reg[9]);
			   	        		detalleVice.setDsc((String) reg[10]);
			        		  	detalleType.setId((String) reg[12]);
			        		  	detalleType.setDsc((String) reg[11]);
			   	        	  
			        		  	detalleUnits.setStatus(detalleStatus);
			        		  	detalleUnits.setFacility(detalleFacility);
			        	   	  	detalleUnits.setType(detalleType);
			        	   	  	detalleUnits.setVicepresidency(detalleVice);
			        	   	  	listasUnits.add(detalleUnits);
			  	        	}		  	        	 
			  	        	 PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();	

			  	        	 // Each flag is looked up separately for the caller's role so that the
			  	        	 // client can show or hide the view, edit, add and delete actions.
			  	        	 boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,110);
			  	        	 boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,111);
			  	        	 boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,112);
			  	        	 boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,113);

			  	        	 detallePrivilege.setView(tieneView);
			  	        	 detallePrivilege.setUpdate(tieneUpdate);
			  	        	 detallePrivilege.setAdd(tieneAdd);
			  	        	 detallePrivilege.setDelete(tieneDelete);
			           
			             unitsResponseDto.setNumofrecords(cuantosregistro);
			             unitsResponseDto.setSessionvalidthru(fechaComoCadena);
			             unitsResponseDto.setRecords(listasUnits);
			             unitsResponseDto.setPrivileges(detallePrivilege);
			             unitsResponseDto.setTypes(listasTypes);
		
			             return ResponseEntity.ok(unitsResponseDto);
		        	  }
	        	  }catch (Exception e) {
	                  // Any failure while building or running the queries or mapping rows ends
	                  // here and produces the 500 response below.
	                  respuesta = new RespuestaDto("Error interno del servidor", false);
	                  estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			  	 }finally {
					// Cerrar el EntityManager
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
					}
				}
        		  // Reached only after the catch block, because every path inside the try block
        		  // returns on its own.
        		  return new ResponseEntity<>(respuesta, estatus);				
			}else {
				// A token that resolves to no user is answered with 401.
				String textoVacio = "";
				boolean blocked = false;
				RespuestaDto respuestaDto = new RespuestaDto(textoVacio,blocked);
			    respuestaDto.setBlocked(blocked);
			    respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
		}
	}
	
	
	/**
	 * Returns one unit with its status, facility, vice presidency, type and list of live
	 * processes, wrapped as entry. Requires a valid session and privilege 110, and answers 404 for
	 * an unknown id.
	 */
	@GetMapping("/units/{unitid}")
	public ResponseEntity<?> getOneUnit(HttpServletRequest request,@PathVariable(value = "unitid") final Integer unitid) throws ParseException{
		RespuestaMsgDto  respuesta = new RespuestaMsgDto("");
		List<Units> listaUnidades = new ArrayList();
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		try{
			String textoVacio = "";
			boolean blocked = false;
			RespuestaDto  respuestaDto = new RespuestaDto(textoVacio,blocked);
			RolesResponseDto rolesResponseDto = new RolesResponseDto();
			Long cuantosregistro = 0L;
			
			
			String sessionid = request.getHeader("Authorization");;
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata = formatter.format(fecha);
			Date fechaDate = formatter.parse(dataFormattata);
			AuditRequestDto auditDto = new AuditRequestDto();
			// Inside the try block, a missing SESSION_DURATION row or a non-numeric value ends in
			// the 500 response.
			Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			String SessionDuration = deSessDuration.get().getValue();
			int duracionSession = Integer.parseInt(SessionDuration);
			Date fecha2 = new Date();
	        // Preliminary expiry string: now plus SESSION_DURATION minutes, formatted to the
	        // minute; for example, 30 minutes at 10:45 gives 11:15. It is replaced by the session
	        // service's value once the user is found.
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTime(fecha2);
	        calendar.add(Calendar.MINUTE, duracionSession);
	        Date ValidThrufechaSalida = calendar.getTime();
	        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        String fechaComoCadena = salida.format(ValidThrufechaSalida);
	        System.out.println(fechaComoCadena);
			// A missing header answers 400 with the malformed-call message, unlike the listing
			// endpoint, which reports an expired session.
			if(sessionid == null) {
				 respuesta.setMsg("Llamada al servicio malformado");
				 return new ResponseEntity(respuesta,HttpStatus.BAD_REQUEST);
			}else{
				// A header shorter than seven characters throws here, inside the try block, and so
				// ends in a 500 response.
				sessionid = sessionid.substring(7);
				Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
				if(encontreSessionUsuario.isPresent()) {
				  Date FechaReg = encontreSessionUsuario.get().getValidthru();
		          fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
		          if(fechaComoCadena == "") {
		        	  String textoVacio2 = "";
	      			  boolean blocked2 = false;
	      			  RespuestaMsgDto respuestaExpirada = new RespuestaMsgDto(textoVacio2);
	      			  respuestaExpirada.setMsg("Sesión expirada o inválida");
					  return new ResponseEntity<>(respuestaExpirada, HttpStatus.UNAUTHORIZED);
		          }
				  Roles roles = encontreSessionUsuario.get().getRolid();
				  int idrol = roles.getId();
				  int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,110);
				  if(rolisvalid == 0) {
					  RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(textoVacio);
					  respuestaPrivDto.setMsg("No tiene los Privilegios");
					  return new ResponseEntity<>(respuestaPrivDto, HttpStatus.FORBIDDEN);   
				  }
				  
				  // The existence check comes first so that an unknown id answers 404 instead of
				  // mapping an empty result.
				  boolean existeUnit = unitsRepository.existsById(unitid);
			  	  if(existeUnit == false) {
			  		  respuesta.setMsg("Registro no encontrado");
			  		  return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);
			  	  }
			  	List<Vicepresidencies> listaviceOne = new ArrayList<>();
			  	 Optional<Units> output = unitsRepository.findById(unitid);
			  	
			  	List <ProcessTypeDto2> listProcessesAsociados = new ArrayList<>();
			  	UnitDetailDto detalleUnits = new UnitDetailDto();
			  	UnitsProcessesDetailDto unitsProcessesDetailDto = new UnitsProcessesDetailDto();
			  
		  	  // Yields one row per live process link, or a single row with null process columns
		  	  // when the unit has none; the unit id is concatenated from the Integer path
		  	  // variable.
		  	  String SentenciaBase =" SELECT u.id,u.name,u.dsc,u.ref,u.status,p.id as idpro,p.name as proname,v.id as idvp,v.name as vpname,f.id as idfac,f.name as facname, "
		  	  		    + " pr.descr,pr.valor,up.deleted FROM  main.units u "
		  	  		    + " LEFT JOIN main.unitprocesses up ON u.id = up.unitid  and up.deleted is null "
		  	  		    + " LEFT JOIN main.processes p ON up.processid = p.id "
		  	  		    + " LEFT JOIN  main.facilities f ON u.facilityid = f.id "
		  	  		    + " LEFT JOIN main.vicepresidencies v ON u.vicepresidencyid = v.id "
		  	     	    + " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
			  	    	+ " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
			  	    	+ " WHERE p.paramname = 'UNIT_TYPE' ) pr ON u.unittypepar = CAST(pr.valor AS integer) "
			  	    	
			  	    	+ " WHERE u.id= "+unitid;
			  	   
			  	 Query queryTypes = entityManager.createNativeQuery(SentenciaBase);
			     List<Object[]> listatipos = queryTypes.getResultList();
			    
			     VicepresidencyDto detalleVice  = new VicepresidencyDto();
			     List<StatusDto> listasStatus = new ArrayList();
			     List<FacilityDto> listasFacility = new ArrayList();
			     List<VicepresidencyDto> listasVp = new ArrayList();
			     List<TypeUnitDto> listasType = new ArrayList();
	        	    StatusDto detalleStatus  = new StatusDto();
	        	    TypeUnitDto detalleType = new TypeUnitDto();
	        	    detalleVice  = new VicepresidencyDto();
	        	    FacilityDto detalleFacility = new FacilityDto();
	        	    // Each row repeats the same unit, status, facility, vice presidency and type
	        	    // values, so overwriting those fields row by row leaves the same result. Only
	        	    // the process columns differ from row to row.
	        	    for (Object[] types : listatipos) {
	        	    	 ProcessTypeDto2 detalleProcesses = new ProcessTypeDto2();

			        	  detalleUnits.setId((Integer) types[0]);            
			        	  detalleUnits.setName((String) types[1]); 
			        	  detalleUnits.setDsc((String) types[2]);
			        	  detalleUnits.setRef((String) types[3]);
			        	  detalleStatus.setId((Integer) types[4]);
			        	  // trabajar mensaje del status
			        	  int valorestatus = (int)types[4];
			        	  
			        	  if(valorestatus == 1) {
			        		  String descestatus = "Activo";
			        		  detalleStatus.setName(descestatus);
			        	  }else {
			        		  String descestatus = "Inactivo";
			        		  detalleStatus.setName(descestatus);
			        	  }
			        	  String esnull = "";
			        	  // Casting a null process id does not throw, so the fallback id 0 is used
			        	  // only if the column has another type.
			        	  try {
			        		  detalleProcesses.setId((Integer) types[5]); 
			        	  } catch (Exception e) {
			        		  detalleProcesses.setId(0); 
			        	  }
			        	  
			        	  try {
			        	  	detalleProcesses.setName((String) types[6]);
			        	  	esnull = (String) types[6];
			        	  }catch (Exception e) {
			        		  detalleProcesses.setName(null); 
			        	  }
			        	  // A row whose process name is null, the single row of a unit without
			        	  // processes, adds nothing, so such a unit gets an empty list. For
			        	  // example, a unit linked to processes 4 and 7 gets two entries.
			        	  if(esnull != null) {         	  
			        		  listProcessesAsociados.add(detalleProcesses);         	
			        	  }
			        	    
			        	  detalleVice.setId((Integer) types[7]);
			        	  detalleVice.setDsc((String) types[8]);
			        	  detalleFacility.setId((Integer) types[9]);
			        	  detalleFacility.setDsc((String) types[10]);
			        	  detalleType.setId((String) types[12]);
			        	  detalleType.setDsc((String) types[11]);
			        	  detalleUnits.setStatus(detalleStatus);
			        	  detalleUnits.setFacility(detalleFacility);
			        	  detalleUnits.setVicepresidency(detalleVice);
			        	  detalleUnits.setType(detalleType);
			       	}

					detalleUnits.setProcesess(listProcessesAsociados);
					  
					listasStatus.add(detalleStatus);
				    listasFacility.add(detalleFacility);	  	      	    
				    listasVp.add(detalleVice);
				    listasType.add(detalleType);	
				    // The detail is wrapped under entry rather than returned bare.
				    UnitDetailsResponseDto entry = new UnitDetailsResponseDto();
				    entry.setEntry(detalleUnits);
					return ResponseEntity.ok(entry);
				}else {
		    		  
		    		  // A token that resolves to no user is answered with 401.
		    		  respuesta.setMsg("Sesión expirada o inválida");
		    		  estatus = HttpStatus.UNAUTHORIZED;
		    		  return new ResponseEntity<>(respuesta, estatus);
		    	  }
			}
	}catch (Exception e) {
           // Any exception inside the try block, including token, parameter or mapping failures,
           // is answered with 500.
           respuesta.setMsg("Error interno del servidor");
		   estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		   return new ResponseEntity<>(respuesta, estatus);
	  }	 finally {
	       // Runs after every return in the try and catch blocks.
	       if (entityManager != null && entityManager.isOpen()) {
			   entityManager.close();
		   }
	  }		
	}
	

	/**
	 * Creates a unit when the path id is 0 and otherwise updates that unit; in both cases it also
	 * sets its links to processes. The response carries the new or updated unit id, or an error
	 * message with 400, 401, 403, 404, 409 or 500.
	 */
	@PostMapping("/units/{unitid}")
	public ResponseEntity<ParamsResponseDto> unitUpdate(HttpServletRequest request,@RequestBody UnitsRequestNewDto datosUnidad, @PathVariable(value = "unitid") final Integer unitid) throws ParseException, SQLException {
		RespuestaMsgDto  respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		ParamsResponseDto respuestaExito = new ParamsResponseDto();
		List<Params> listaparametros = new ArrayList();
		List<Units> listaunits = new ArrayList();
		String sessionid = request.getHeader("Authorization");;
		Date fecha = new Date();
		// idparametro is the unboxed path id; a missing id could not be mapped to this path, and 0
		// selects creation.
		int idparametro = unitid;
		int valor = idparametro;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		// Formatting to seconds and parsing back drops milliseconds; for example, 12:30:45.678
		// becomes 12:30:45.000. This value stamps the audit entry, createdat and modifiedat, and
		// soft deletes.
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
		// A missing header answers 400 with the malformed-call message.
		if(sessionid == null) {
			  String textoVacio = "";
			  boolean blocked = false;
			  RespuestaMsgDto  respuestaDto = new RespuestaMsgDto(textoVacio);
			  respuestaDto.setMsg("Llamada al servicio malformado");
			  return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
	        }else {
	        	// Drops the first seven characters of the header before the token lookup; no try
	        	// block surrounds this step.
	        	sessionid = sessionid.substring(7);
				Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
				if(encontreSessionUsuario.isPresent()){
					// encuentra el registro y obtiene fecha de caducidad
		              Date FechaReg = encontreSessionUsuario.get().getValidthru();
		              // calcula fecha vencimiento si es inferior a la fecha actual retorna error
		              // sino regrese informacion del usuario 
		              // sino regresa cuando caduca y se reprograma el backend
		              String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
		              // The service result is compared by reference with the empty literal; a
		              // match is answered with 401.
		              if(fechaComoCadena == "") {
		            	  String textoVacio = "";
		      			  boolean blocked = false;
		      			  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
		      			  respuestaDto.setMsg("Sesión expirada o inválida");
						  return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		              }
		              // Name, description and ref must all pass the character check before any
		              // privilege or duplicate check; a single NOOK answers 400.
		              String SalidaName = usersService.verificarCaracteresValidosConRegex(datosUnidad.getName());
		              String SalidaDesc = usersService.verificarCaracteresValidosConRegex(datosUnidad.getDsc());
	        	      String SalidaCod = usersService.verificarCaracteresValidosConRegex(datosUnidad.getRef());
	        	      if((SalidaName != "NOOK") && (SalidaDesc != "NOOK") && (SalidaCod != "NOOK")){
	        	      // revisa si los privilegio del usuarios para inserter y update
		              if(idparametro == 0) {
		            	  Roles roles = encontreSessionUsuario.get().getRolid();
		  				  int idrol = roles.getId();
		  				  // Creation requires privilege 112.
		  				  int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,112);
		  				  if(rolisvalid == 0) {
		        			  String textoVacio = "";
			      			  boolean blocked = false;
			      			  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
			      			  respuestaDto.setMsg("No tiene los Privilegios");
							  return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
		  				  }	
					  }else {
						  Roles roles = encontreSessionUsuario.get().getRolid();
		  				  int idrol = roles.getId();
		  				  // Updating requires privilege 111.
		  				  int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,111);
		  				  if(rolisvalid == 0) {
		        			  String textoVacio = "";
			      			  boolean blocked = false;
			      			  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
			      			  respuestaDto.setMsg("No tiene los Privilegios");
							  return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
		  				  }	  					 
					  }
		    	      
					  // si es un nuevo registro revisa parametros vacios y duplicados
					  if(idparametro == 0) {
						  // check si hay duplicados ref y name
		    		  
		    		   if(!"".equals(datosUnidad.getRef())) {
		    			 
		    			   String textoVacio = "";
		    			   // One count covers both a clashing ref and a clashing name, compared in
		    			   // lowercase. For example, ref "AB1" and name "North" conflict with any
		    			   // unit whose ref lowered is "ab1" or whose name lowered is "north".
		    			   String sqlCheck = "SELECT count(*) FROM main.units WHERE LOWER(ref) = ? OR LOWER(name) = ?";
		    	    	 
		    			   Integer duplicados = jdbcTemplate.queryForObject(sqlCheck, Integer.class,
		    				        new Object[]{datosUnidad.getRef().toLowerCase(),datosUnidad.getName().toLowerCase()});
		    		 
		    			   RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
	    		 			   respuestaDto.setMsg("Registro Duplicado");
	    		 			   // Any positive count answers 409 before the name-only check and
	    		 			   // before anything is written.
	    		 			   if(duplicados != null && duplicados  > 0) {
	    		 				  return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
	    		 			   }
		    		   }
		    	 
		    		  
		    	   // The name is checked again on its own, which also covers a request with an
		    	   // empty ref, where the combined check above was skipped.
		    	   if(datosUnidad.getName() != "") {
		    		   String Query2 = "SELECT name FROM main.units WHERE LOWER(name) = ?";
	    			   Long cuantosregistroname = (long) jdbcTemplate.queryForList(Query2, datosUnidad.getName().toLowerCase()).size();
	    			   if(cuantosregistroname  > 0) {
	    			   		String textoVacio = "";
	    				    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
	    				    respuestaDto.setMsg("Registro Duplicado");
	    				    return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
	    		 	     }
		    	   }
	    		    			    
		    		   // The "added" audit entry is recorded here, before the unit is saved, so it
		    		   // is written even if the save later fails.
		    		   String module = "Unidades";
		    		   String Descmodule = "Se agregó: "+datosUnidad.getName();
		    		   
		    		   auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
		    		   String singo1 = "(";
		    	       String singo2 = ")";
		    	       
		    	       String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
		    	       auditDto.setUserref(usryemail);
					   auditDto.setModule(module);
					   auditDto.setDesc(Descmodule);
					   auditDto.setCreatedat(fechaDate);
		        	   usersService.registrarAuditSesion(auditDto);

		    	  }else { // deberia entroar que si esta creados
		    		  
		    		  // For an update the unit must exist, or the request is answered with 404
		    		  // before any audit entry or change.
		    		  boolean existeUnit = unitsRepository.existsById(idparametro);
		    		  	if(existeUnit == false) {
		    		  		String textoVacio = "";
			      			boolean blocked = false;
			      			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
			      			respuestaDto.setMsg("Registro no encontrado");
							return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
		    		  		
		    		  	}
		    		  // The "updated" audit entry is likewise recorded before the entity is
		    		  // changed and saved.
		    		  String module = "Unidades";
		    		  String Descmodule = "Se actualizó: "+datosUnidad.getName();
		    		  auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
		    		  String singo1 = "(";
		    	      String singo2 = ")";
		    	      String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
		    	      auditDto.setUserref(usryemail);
					  auditDto.setModule(module);
					  auditDto.setDesc(Descmodule);
					  auditDto.setCreatedat(fechaDate);
					  usersService.registrarAuditSesion(auditDto);
			    						    		  
		    	  }
		    	
		    	  try {
		    		  
		    		Units tipoUnits = null;
		    		Units tipoUnits2 = null;
		    		Units tipoUnitsNew = null;
		    		Units tipoUnitsNew2 = null;
          			int idInsertado = 0;
          			Optional<Units> nuevoinsertado = null;
          			Unitprocesses unitprocesses = new Unitprocesses();
          			String unit1 = "";
          			String unit2 = "";
		    		  // A new unit gets its fields from the request, with createdat and modifiedat
		    		  // both set to the truncated timestamp.
		    		  if(idparametro == 0) {
		    			  tipoUnitsNew = new Units();
		    			  tipoUnitsNew.setStatus(datosUnidad.getStatus());
		    			  tipoUnitsNew.setName(datosUnidad.getName());
		    			  tipoUnitsNew.setDsc(datosUnidad.getDsc());
		    			  tipoUnitsNew.setRef(datosUnidad.getRef());

		    			  tipoUnitsNew.setModifiedat(fechaDate);
		    			  tipoUnitsNew.setCreatedat(fechaDate);
		    			  tipoUnitsNew.setUnittypepar(datosUnidad.getUnittypepar());
		    			  
		    			  
		    			  // A vice presidency id or facility id of 0 leaves that reference unset
		    			  // on a new unit.
		    			  if(datosUnidad.getVicepresidencyid() != 0) {
		    				  Vicepresidencies tipoVP = vicepresidenciesService.getVicepresidenciesByid(datosUnidad.getVicepresidencyid());
		    				  tipoUnitsNew.setVicepresidencyid(tipoVP);
		    			  }
		    			  
		    			  if(datosUnidad.getFacilityid() != 0) {
		    				 
		    				  Facilities tipoFacility = facilitiesService.getFacilitiesByid(datosUnidad.getFacilityid());
		    				  tipoUnitsNew.setFacilityid(tipoFacility);
		    			  }
		    			  
		    			  tipoUnitsNew2 = unitsService.addIdUnits(tipoUnitsNew);
		    			  tipoUnits2 = tipoUnitsNew2;
		    		  }else {
		    			  
		    			  // The existing entity is loaded and changed field by field, so any
		    			  // column the request does not cover keeps its stored value.
		    			  tipoUnits = unitsService.getUnitByid(idparametro);			  
		    			  tipoUnits.setStatus(datosUnidad.getStatus());

		    			  // Names are compared in lowercase, so a change of case alone skips the
		    			  // duplicate query. For example, "Ops" renamed to "ops" is stored as
		    			  // "ops" without a check.
		    			  unit1 = tipoUnits.getName().toLowerCase();
		    			  unit2 =  datosUnidad.getName().toLowerCase();
		    			  
		    			  if (unit1.equals(unit2)) {
		    				  String Validausers = "La unidad es la misma";
		    				  tipoUnits.setName(datosUnidad.getName());
		    			  }else {
		    				  // A different name is rejected with 409 if any unit already has it
		    				  // in lowercase; the unit's own row cannot match, since its name
		    				  // differs.
		    				  String QueryTotal = "SELECT name FROM main.units WHERE LOWER(name) = ?";
		    				  Long validaUnit = (long) jdbcTemplate.queryForList(QueryTotal, datosUnidad.getName().toString().toLowerCase()).size();
		    				  if(validaUnit  > 0) {
				      			  String textoVacio = "";
				      			  boolean blocked = false;
				      			  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
				      			  respuestaDto.setMsg("Registro Duplicado");
								  return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
				    		  }else {
				    			 tipoUnits.setName(datosUnidad.getName());
				    		  }
		    			  }
		    			  tipoUnits.setDsc(datosUnidad.getDsc());
		    			  
		    			  String ref1 = tipoUnits.getRef();
		    			  String ref2 = datosUnidad.getRef();
		    			  String mensajeRef = "";
		    			  
		    			  // Refs are compared exactly and null-aware, so a change of case alone
		    			  // still runs the query below.
		    			  if (Objects.equals(ref1,ref2)) {
		    				  mensajeRef = "La ref es la misma";
		    			  }else {
		    				  
		    				  // id <> ? excludes the unit itself. For example, changing ref "A1"
		    				  // to "a1" matches only its own row, which is excluded, so the count
		    				  // is 0 and the new ref is stored.
		    				  String QueryTotal2 = "SELECT name FROM main.units WHERE LOWER(ref) = ? AND id <> ?";
		    				  Long validaref = (long) jdbcTemplate.queryForList(QueryTotal2, datosUnidad.getRef().toString().toLowerCase(), idparametro).size();
		    				  if(validaref  > 0) {
			     			  String textoVacio = "";
			      			  boolean blocked = false;
			      			  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
			      			  respuestaDto.setMsg("Registro Duplicado");
							  return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
				    		  }else {
				    			 tipoUnits.setRef(datosUnidad.getRef());
				    		  }
		    			  }
		    			  
		    			  tipoUnits.setModifiedat(fechaDate);
		    			  tipoUnits.setUnittypepar(datosUnidad.getUnittypepar());
		    			  
		    			  // On update, a vice presidency id or facility id of 0 leaves the current
		    			  // reference as it is.
		    			  if(datosUnidad.getVicepresidencyid() != 0) {
		    				  Vicepresidencies tipoVP = vicepresidenciesService.getVicepresidenciesByid(datosUnidad.getVicepresidencyid());
		    				  tipoUnits.setVicepresidencyid(tipoVP);
		    			  }
		    			  
		    			  if(datosUnidad.getFacilityid() != 0) {
		    				 
		    				  Facilities tipoFacility = facilitiesService.getFacilitiesByid(datosUnidad.getFacilityid());
		    				  tipoUnits.setFacilityid(tipoFacility);
		    			  }

		    			  tipoUnits2 = unitsService.addIdUnits(tipoUnits);
		    		  }
		        	  // idmensaje becomes the id returned to the client: the path id for an
		        	  // update, or the new id for a create.
		        	  int idmensaje = 0;
		        	  int filasBorradas = 0;
		        	  if(idparametro != 0) {
		        		  try {
		        			  
		        			List<Integer> procesosEliminados;
		        			 // A null process list throws here and is answered by the inner catch
		        			 // with 409, after the unit has already been saved.
		        			 int cuantosviene =  datosUnidad.getProcesses().size();
		        			 // An empty request list is replaced by a list holding 0, so the
		        			 // repository never receives an empty list of ids.
		        			 if(cuantosviene  == 0) {
		        				 List<Integer> notiene = new ArrayList<>();
		        				 notiene.add(0);
		        				 procesosEliminados = unitprocessesRepository.findIdProcDelete(unitid,notiene);
		        			 }else {
		        				 procesosEliminados = unitprocessesRepository.findIdProcDelete(unitid,datosUnidad.getProcesses()); 
		        			 }
		        	
		        			  // Each returned process link is deleted outright; if that statement
		        			  // throws, the link is kept and its deleted column is stamped with
		        			  // the truncated timestamp instead.
		        			  for (int i = 0; i < procesosEliminados.size(); i++) {
		        				  
		        				  Integer processId = procesosEliminados.get(i);
		        				  try {
		        					  int oneaffected = jdbcTemplate.update(" DELETE FROM main.unitprocesses e WHERE e.unitid ="+unitid+" and processid ="+processId+"");		        			    		  
		        				  }catch (Exception e) {
		        					  int oneaffected = jdbcTemplate.update(" UPDATE main.unitprocesses set deleted = '"+fechaDate+"'"
															    	               +"  WHERE unitid ="+unitid+" and processid ="+processId+"");	       
		        				  }         	
		        			  }  
		        			  
		        			    	// aca debe hacer el insert de los nuevos 		
		    		        	  for (int i = 0; i < datosUnidad.getProcesses().size(); i++) {
		    		        		  
		    		        		  // Each requested process follows one of three cases: a live
		    		        		  // link is left alone, a link found by findProceEliminado
		    		        		  // with a non-zero result has deleted cleared, and a process
		    		        		  // with no link row at all gets a new row.
		    		        		  Integer processIdNew = datosUnidad.getProcesses().get(i);
		    		        		  boolean existerelaSinsta =  unitprocessesRepository.existsByUnitidAndProcessid(unitid, processIdNew); 
		    		        		  int existerela =  unitprocessesRepository.findProceEliminado(unitid, processIdNew);
		    		        		  if(existerelaSinsta ==  true) {
		    		        			   if(existerela == 0) {
		    		        				   String mensajeExistente = "Aqui no se hace nada, ya existe y esta null el campo deleted";
		    		        			   }else {
		    		        				   
		    		        				   int oneaffected = jdbcTemplate.update(" UPDATE main.unitprocesses set deleted = NULL"
		    		        					                                    +"  WHERE unitid ="+unitid+" and processid ="+processIdNew+"");
		    		        			   }

		    		        		  }else {
		    		  
		    		        			  String procesos = arrayAParentesis(datosUnidad.getProcesses());
		    		        			  int oneaffected = jdbcTemplate.update(" INSERT INTO main.unitprocesses (unitid,processid)"
																		              +" VALUES ("+unitid+","+processIdNew+" )");
		    		        		  }
		  	        		  
		    		        		  // Resetting existerela has no effect on the next pass,
		    		        		  // because the next pass assigns it again.
		    		        		  existerela = 0;
		    		        	  }
		        			   
		        			   idmensaje = unitid;
		        			   int cuantosprocesos = datosUnidad.getProcesses().size();
		        			   
		        		  }catch (Exception e) {
		        			  	// Any failure while relinking processes answers 409; the unit
		        			  	// changes saved above are not undone here.
		        			  	respuesta = new RespuestaMsgDto("Error borrando la relacion Unidades Procesos");	
		        				estatus = HttpStatus.CONFLICT;
		        				return new ResponseEntity(respuesta, estatus);
		        		  }
		        	  }else {// insercion de unidad ->  proceso
		        		  
		        	    		   // The new unit is looked up by the submitted name to get its
		        	    		   // generated id; if no unit is found, get() throws and the
		        	    		   // request ends in the 500 response.
		        	    		   nuevoinsertado =unitsRepository.findByName(datosUnidad.getName());
		        	    		   idInsertado = nuevoinsertado.get().getId();	
		        	    		   idmensaje = idInsertado;
		        	    		   int cuantosprocesos = datosUnidad.getProcesses().size();
		        	    		   	// Only ids that exist in main.processes are linked, because
		        	    		   	// the INSERT selects from that table. For example, processes
		        	    		   	// [3, 99] with no process 99 produce " IN (3, 99)" and insert
		        	    		   	// a single row.
		        	    		   	if(cuantosprocesos > 0 ) {
		  		        	    		 String procesos = arrayAParentesis(datosUnidad.getProcesses());
  		        	    				  jdbcTemplate.update("INSERT INTO main.unitprocesses (processid,unitid)"
							    	                +" SELECT id,"+idInsertado+" FROM main.processes  WHERE id IN "+procesos+"");
		  		        	    		   
		        	    		   }
		        	    }
			        	  // A null result from the save answers 400; otherwise the client receives
			        	  // the unit id with 200.
			        	  if (tipoUnits2 != null) {
				        	  	String outPut = unitid.toString();
				        	  	RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
				        		estatus = HttpStatus.OK;
				        		return new ResponseEntity(respuestaValueDto, estatus);
		        		  }else {
		        			  respuesta = new RespuestaMsgDto("Fallo la actualizacion");	
	  		        		  estatus = HttpStatus.BAD_REQUEST;
	  					  	return new ResponseEntity(respuesta, estatus);
		        		  }
		        	  
		    	  }catch (Exception e) {
					 	// Failures outside the relinking step, such as saving or looking up the
					 	// new unit, end here with 500.
					 	respuesta = new RespuestaMsgDto("Error interno del servidor");	
					 	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		  		  }finally {
		  			// Cerrar el EntityManager
					if (entityManager != null && entityManager.isOpen()) {
					entityManager.close();
					}
				  }
		  		  // Reached only after the catch block, because every path inside the try block
		  		  // returns on its own.
		  		  return new ResponseEntity(respuesta, estatus);
	        	  
	        	      }else {
	        	    	// Any name, description or ref that fails the character check is answered
	        	    	// with 400.
	        	    	String textoVacio = "";
				      	boolean blocked = false;
				      	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
				      	respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
						return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
	        	    }
			  }else {
				  // A token that resolves to no user is answered with 401.
				  String textoVacio = "";
			      boolean blocked = false;
			      RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
			      respuestaDto.setMsg("Sesión expirada o inválida");
				  return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);		
			  }
	    } 
	}
	

	
	 /**
	  * Formats ids as a parenthesised SQL list for IN clauses. A null or empty list gives "()",
	  * [5] gives "(5)", and [1, 2, 3] gives "(1, 2, 3)".
	  */
	 public String arrayAParentesis( List<Integer> lista) {
	        if (lista == null || lista.isEmpty()) {
	            return "()";
	        }

	        StringBuilder sb = new StringBuilder();
	        sb.append("(");

	        for (int i = 0; i < lista.size(); i++) {
	            sb.append(lista.get(i));
	            if (i < lista.size() - 1) {
	                sb.append(", "); // Separa por coma a partir del segundo elemento
	            }
	        }

	        sb.append(")");
	        return sb.toString();
	 }

	/**
	 * Deletes one unit after checking the session and privilege 113, and returns the deleted id.
	 * Answers 404 for an unknown id, 409 when the delete or the audit write throws, and 500 for
	 * other failures.
	 */
	@DeleteMapping("/units/{unitid}")
	public ResponseEntity<?> borrarUnits(HttpServletRequest request,@PathVariable(value = "unitid") final Integer unitid) throws ParseException{
		
		RespuestaMsgDto  respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		String textoVacio = "";
		boolean blocked = false;
		RespuestaDto  respuestaDto = new RespuestaDto(textoVacio,blocked);
		String sessionid = request.getHeader("Authorization");;
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		String searchIn = "";
		// SESSION_DURATION must exist and parse as an int, or the exception leaves the method
		// before any response is built.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		 	Calendar calendar = Calendar.getInstance();
	        calendar.setTime(fecha2);
	        calendar.add(Calendar.MINUTE, duracionSession);
	        Date ValidThrufechaSalida = calendar.getTime();
		// A missing header answers 400 with the malformed-call message.
		if(sessionid == null) {
			 
				 respuesta.setMsg("Llamada al servicio malformado");
				 estatus = HttpStatus.BAD_REQUEST;
				  return new ResponseEntity<>(respuesta, estatus);
			}else {
				// Drops the first seven characters of the header before the token lookup; a
				// shorter header throws before any try block.
				sessionid = sessionid.substring(7);
				Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
				if(encontreSessionUsuario.isPresent()) {
					// encuentra el registro y obtiene fecha de caducidad
		              Date FechaReg = encontreSessionUsuario.get().getValidthru();
		              // calcula fecha vencimiento si es inferior a la fecha actual retorna error
		              // sino regrese informacion del usuario 
		              // sino regresa cuando caduca y se reprograma el backend
		              String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
		              // The service result is compared by reference with the empty literal; a
		              // match is answered with 401.
		              if(fechaComoCadena == "") {
		            	  String textoVacio2 = "";
		      			  boolean blocked2 = false;
		      			  RespuestaMsgDto respuestaExpirada = new RespuestaMsgDto(textoVacio2);
		      			  respuestaExpirada.setMsg("Sesión expirada o inválida");
						  return new ResponseEntity<>(respuestaExpirada, HttpStatus.UNAUTHORIZED);
		              }
		  			  Roles roles = encontreSessionUsuario.get().getRolid();
	  				  int idrol = roles.getId();
	  				  // Deleting requires privilege 113.
	  				  int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,113);
	  				  if(rolisvalid == 0) {
	        			  RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(textoVacio);
	        			  respuestaPrivDto.setMsg("No tiene los Privilegios");
						  return new ResponseEntity<>(respuestaPrivDto, HttpStatus.FORBIDDEN);
	  				  }	
	  				  try {
	  	 					// An unknown id answers 404 before the entity is loaded, so the get()
	  	 					// on the Optional below always finds it.
	  	 					boolean existeUnit = unitsRepository.existsById(unitid);
	  		 	  	  if(existeUnit == false) {
	  			   		  respuesta.setMsg("Registro no encontrado");
	  			   		  estatus = HttpStatus.NOT_FOUND;
	  			   		  return new ResponseEntity<>(respuesta, estatus);
	  			  	  }		  	  	  
	  		 	  	  
	  		 	  	// The unit is loaded before deletion so that its name can go into the audit
	  		 	  	// description.
	  		 	  	Optional<Units> uniDelete= unitsRepository.findById(unitid);
	  		 	  	
	 		    		 // The audit entry naming the unit is written once the delete has succeeded.
	 		    		 String module = "Unidades";
	 		    		 String Descmodule = "Se eliminó  : "+uniDelete.get().getName();
	 		    		 
	 		    		 auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
	 		    		 String singo1 = "(";
	 		    	     String singo2 = ")";
	 		    	     
	 		    	     String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
	 		    	     auditDto.setUserref(usryemail);
	 					 auditDto.setModule(module);
	 					 auditDto.setDesc(Descmodule);
	 					 auditDto.setCreatedat(fechaDate);
	 		        	 int valor = 0;
	 		        	// The delete and the audit write share one try block, so a failure in
	 		        	// either answers 409, and a failed delete writes no audit entry.
	 		        	try {
	 					 	unitsRepository.deleteunitsbyid(unitid);
	 					 	usersService.registrarAuditSesion(auditDto);
	 					 	 RespuestaValueDto respuestaValueDto = new RespuestaValueDto(unitid);
	 					 	 estatus = HttpStatus.OK;
	 					  	 return new ResponseEntity<>(respuestaValueDto, estatus);
	 	  				} catch (Exception e) {
	 	  					respuesta.setMsg("Error interno del servidor -conflicto. ");
	 	  					estatus = HttpStatus.CONFLICT;
	 	  					return new ResponseEntity<>(respuesta, estatus);
	 	  				}
	 		        	 
	  				  }catch (Exception e) {
	  					  // Failures before the delete, such as the existence check or the lookup
	  					  // by id, answer 500.
	  					  respuesta.setMsg("Error interno del servidor");
	  					  estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	  					  return new ResponseEntity<>(respuesta, estatus);
				 	  }
	  				  
		    			 				  
		          }else {
		    		  // A token that resolves to no user is answered with 401.
		    		  respuesta.setMsg("Sesión expirada o inválida");
		    		  estatus = HttpStatus.UNAUTHORIZED;
		    		  return new ResponseEntity<>(respuesta, estatus);
		    	  }

	        }

	}
		
}
