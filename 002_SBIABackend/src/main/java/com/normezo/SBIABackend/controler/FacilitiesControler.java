/*
 * Serves facility records over REST with four handlers. They list facilities with filters, sorting
 * and paging, read one facility together with its option lists, create or update a facility, and
 * delete one. Each handler first takes the session id from the Authorization header and finds its
 * user. It then asks SecurityService whether that session is still active and checks the user's
 * role for a numeric privilege before touching data. Reads build SQL text and run it on the shared
 * EntityManager, joining each coded column to its description, which is kept as a JSON array in
 * main.params. Writes persist through FacilitiesService, use JdbcTemplate for duplicate-name
 * checks, and record an audit entry through UsersService after each successful change.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.FacilitResponseDto;
import com.normezo.SBIABackend.dto.FacilitResponseDto2;
import com.normezo.SBIABackend.dto.FacilitiesListDto;
import com.normezo.SBIABackend.dto.FacilitiesResponseDto;
import com.normezo.SBIABackend.dto.FacilitiesResponseDto2;
import com.normezo.SBIABackend.dto.FacilitiesResponseDto3;
import com.normezo.SBIABackend.dto.IddscDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.requestDto.FacilitiesRequestDto;
import com.normezo.SBIABackend.dto.responseDto.FacilitiesEntryDto;
import com.normezo.SBIABackend.entity.Facilities;
import com.normezo.SBIABackend.repository.FacilitiesRepository;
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
import com.normezo.SBIABackend.security.service.ParamsService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.service.FacilitiesService;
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
import javax.persistence.TypedQuery;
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
 * Accepts cross-origin calls from any origin. Each handler builds its ResponseEntity by hand,
 * carrying either a result DTO or a RespuestaMsgDto with a Spanish message and a matching status.
 */
@RestController
@CrossOrigin(origins = "*")
public class FacilitiesControler {

	/**
	 * Single injected EntityManager used by every request to this controller. Each handler's
	 * finally block closes it whenever isOpen reports true, including after successful returns.
	 */
	@PersistenceContext // para utilizar el entitymanager
	private EntityManager entityManager;

	@Autowired
	private PrivilegesRepository privilegesRepository;

	/**
	 * Source of the SESSION_DURATION parameter read at the start of the list, single-read and
	 * delete handlers.
	 */
	@Autowired
	private ParamsRepository paramsRepository;
	
	/**
	 * Used here only for getCantbyRolAndPrivi. A zero result is treated as the role not holding
	 * the given privilege id.
	 */
	@Autowired
	private AuditRepository auditRepository;
	
	/**
	 * Finds the user that owns the session id taken from the Authorization header; an empty
	 * Optional means no such session.
	 */
	@Autowired
	private UsersRepository usersRepository;
	
	/**
	 * Gives existence checks before update and delete, the lookup by name that recovers a new
	 * record's id, and the deleteFacilitiesid call.
	 */
	@Autowired
	private FacilitiesRepository facilitiesRepository;
	
	/**
	 * Supplies the four view, update, add and delete flags returned with the full listing.
	 */
	@Autowired
  	private RolesPrivilegesRepository rolesPrivilegesRepository;
	
    /**
     * Receives the request's content value together with the user id whenever that value is
     * non-empty.
     */
    @Autowired
    MenuService menuService;
    
    /**
     * consultarSessionActiva decides whether a session is still active. An empty string means it
     * is not; any other string is sent back as sessionvalidthru.
     */
    @Autowired
    SecurityService securityService;
	
    @Autowired
    ParamsService paramsService;
    
    /**
     * addIdFacilities persists both new and modified entities. getFacilitiesByid loads the entity
     * that an update modifies.
     */
    @Autowired
    FacilitiesService facilitiesService;
    
    /**
     * registrarAuditSesion stores the audit entry written after each successful create, update or
     * delete.
     */
    @Autowired
    UsersService usersService;
    
	/**
	 * Runs the plain-SQL duplicate-name checks with positional parameters, outside the
	 * EntityManager queries.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	Logger logger = LoggerFactory.getLogger(FacilitiesControler.class);

	/**
	 * Lists facilities according to the POST body. Format 0 or 1 gives the full paged listing with
	 * descriptions, option types and privilege flags in a FacilitResponseDto. Format 2 gives a
	 * short id, name and status list in a FacilitResponseDto2. Filters, order and paging come from
	 * the body. Session and privilege failures return early, and failures while querying end in
	 * the 500 reply at the bottom.
	 */
	@PostMapping("/facilities") // listar
	public ResponseEntity<?> listarFacilities(HttpServletRequest request, @RequestBody FacilitiesListDto tiposfiltros)
			throws ParseException {

        // respuesta and estatus form the fallback reply returned after the main try block. The
        // FORBIDDEN default is replaced on every path that reaches that return.
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        String searchIn = "";
        int statusIn = 0;
        String searchModule = "";
        String searchUsr = "";
        String contentIn = "";
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
        int formatList = 0;
        int typeIn = 0;
        
        // These holders are replaced by fresh objects for each result row in the mapping loop, so
        // these first instances only serve as defaults.
        IddscDto detalletype = new IddscDto();
        IddscDto detalleCertifi = new IddscDto();
        IddscDto detalleGenerator = new IddscDto();
        IddscDto detalleGas = new IddscDto();
        IddscDto detalleUps = new IddscDto();
        IddscDto detalleOwner = new IddscDto();
        
        List<TypesUnitDto> listasTypes = new ArrayList<>();

        // SESSION_DURATION holds a number of minutes as text. get() throws if the parameter row is
        // missing, and parseInt throws on non-numeric text. Both happen before any try block, so
        // the error escapes the handler.
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue(); 
        int duracionSession = Integer.parseInt(SessionDuration);
        
        
        // Adds the duration to now. For example, 30 minutes at 10:00 gives "yyyy-MM-dd 10:30". The
        // value is printed and then replaced by the SecurityService result before it can reach a
        // response.
        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);
        
        		
        // A missing Authorization header is answered as a malformed call with 400, not as an
        // authentication failure.
        if (sessionid == null) {
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = (HttpStatus.BAD_REQUEST);
			return new ResponseEntity<>(respuesta, estatus);
		}
        // Drops the first seven characters, the length of a "Bearer " prefix, leaving the bare
        // session id. A header shorter than seven characters makes substring throw here, outside
        // the try.
        sessionid = sessionid.substring(7);
		
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		
        // An unknown session id is answered with 400 in the read handlers, while the update and
        // delete handlers answer 401 for the same case.
        if (!encontreSessionUsuario.isPresent()) {
			respuesta.setMsg("Sesión expirada o inválida");
			estatus = (HttpStatus.BAD_REQUEST);
			return new ResponseEntity<>(respuesta, estatus);
		}
        Date FechaReg =  encontreSessionUsuario.get().getValidthru();
        
        // Compares the stored valid-thru date with now for this user. An empty string sends 401;
        // otherwise the returned text becomes the sessionvalidthru echoed in the reply.
        fechaComoCadena  = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
        
        if (fechaComoCadena == "") {
            String mensaje2 = "";
            boolean bloqueado2 = false;
            RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje2);
            respuestaDto2.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
        }
        
  int rolisvalid = 0;
  Roles roles = encontreSessionUsuario.get().getRolid();
  int idrol = roles.getId();
      
  // Counts grants of privilege 480 for the user's role, the same id the listing later reports as
  // the view flag. Zero means the role lacks it.
  rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),480);
  

	  formatList = tiposfiltros.getFormat();
  // A format of 0, which is also what an absent field maps to, is treated as 1, the full listing.
  if (formatList == 0) { formatList = 1; } else { formatList = tiposfiltros.getFormat();}
	 
  // Only format 2 skips the privilege check. Every other format value, including unexpected ones
  // such as 3, still needs privilege 480.
  if ((formatList != 2) && (rolisvalid == 0)) {
    respuesta.setMsg("No tiene los Privilegios");
    estatus = (HttpStatus.FORBIDDEN);
    return new ResponseEntity<>(respuesta, estatus);
  }
  
  
            
  // Reads the filter and paging values outside the main try. A null filters object therefore
  // throws here and escapes the handler instead of producing the 500 reply.
  searchIn = tiposfiltros.getFilters().getSearch();
  statusIn = tiposfiltros.getFilters().getStatus();
  searchModule = tiposfiltros.getFilters().getModule();
  searchUsr = tiposfiltros.getFilters().getUser();
  orderIn = tiposfiltros.getOrder();
  offsetIn = tiposfiltros.getOffset() ;
  numofrecordsIn = tiposfiltros.getNumofrecords() ;
  contentIn = tiposfiltros.getContent();     

  // The type filter arrives as text. Null, empty or non-numeric text falls back to 0, which adds
  // no type condition.
  try {
      String typeIn2 = tiposfiltros.getFilters().getType();
      typeIn = Integer.parseInt(typeIn2);
      if (typeIn == 0) { typeIn = 0; }
	  
  } catch (Exception e) {
	  typeIn = 0;
  }

  
  // Passes the content value with the user id to MenuService only when it is non-null and not the
  // empty literal.
  if (( contentIn != null ) && ( contentIn != "" )) {
	  menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
  }
  // Result holders for both reply shapes; which one is returned depends on formatList.
  FacilitResponseDto facili = new FacilitResponseDto();
    	FacilitResponseDto2 facili2 = new FacilitResponseDto2();
        FacilitiesResponseDto facilitiesResponseDto = new FacilitiesResponseDto();
        FacilitiesResponseDto2 facilitiesResponseDto2 = new FacilitiesResponseDto2();
       FacilitiesResponseDto3 facilitiesResponseDto3 = new FacilitiesResponseDto3();
        PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
        
    	List<FacilitiesResponseDto> facilitiesResultado = new ArrayList<>();
    	List<FacilitiesResponseDto2> facilitiesResultado2 = new ArrayList<>();
    		   
        // Stays null on the format 2 path, which uses a TypedQuery instead.
        Query query = null;
  try {
	  
      String SentenciaBase = "";
      
    	// Format 2 uses a JPQL constructor expression. It builds FacilitiesResponseDto3 directly
    	// from the Facilities entity with id, name, numeric status and its Activo/Inactivo text.
    	if (formatList == 2) {

    		
    		SentenciaBase = "SELECT new com.normezo.SBIABackend.dto.FacilitiesResponseDto3(u.id,u.name,u.status AS idStatus,CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS decstatus) FROM Facilities u";
    		
    	} else {

    		// Native query for the full listing. Codes are cast to TEXT so they arrive as strings,
    		// and dates are cut to their first ten characters, the yyyy-MM-dd part. Each code is
    		// LEFT JOINed to its description: the join expands the JSON array in a main.params row
    		// into elements with dsc and value, then matches value cast to integer against the
    		// column. A facility whose code has no entry keeps its row with a null description. A
    		// value listed twice in one array would repeat the facility row. The mapping loop
    		// reads columns by position, so the select order must stay as written.
    		SentenciaBase = " SELECT u.id,u.name,u.status,CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus,"
    				+ "u.address,  CAST(u.facilitytypepar AS TEXT) AS facilitytypepar,pr.descr AS desctype,"
    				+ "CAST(u.certtypepar AS TEXT) AS certtypepar,pr1.descr AS desccerty, "
    				+ "SUBSTRING(CAST(u.date AS TEXT),1,10) AS dated,SUBSTRING(CAST(u.expiration AS TEXT),1,10) AS expiration,u.country,u.region,"
    				+ " CAST(u.generator AS TEXT) AS generator,pr2.descr as descgene,"
    				+ " CAST(u.gasbackup AS TEXT) AS gasbackup,pr3.descr as descgas,"
    				+ " CAST(u.ups AS TEXT) AS ups,pr4.descr as descups"    	
    				+ ", CAST(u.ownership AS TEXT) AS ownership,pr5.descr as descowner"
    				
					        + "        FROM  main.Facilities u  "
					        + "       LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
					        + "         FROM main.params p,  "
					        + "             jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
					        + "         WHERE p.paramname = 'FACILITY_TYPE') pr ON u.facilitytypepar = CAST(pr.valor AS INTEGER)  "
					         
					        + "         LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
					        + "         FROM main.params p,  "
							+ "                jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
							+ "            WHERE p.paramname = 'CERTIFICATION_TYPE') pr1 ON u.certtypepar = CAST(pr1.valor AS INTEGER)  "
							            
			                + "              LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
			                + "         FROM main.params p,  "
			        		+ "                jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
			        		+ "            WHERE p.paramname = 'FACILITY_YESNO') pr2 ON u.generator = CAST(pr2.valor AS INTEGER)  "
			                           
			                + "             LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
			                + "         FROM main.params p,  "
					        + "                jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
					        + "            WHERE p.paramname = 'FACILITY_YESNO') pr3 ON u.gasbackup = CAST(pr3.valor AS INTEGER)  "
					                       
					        + "          LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
					        + "         FROM main.params p,  "
     						+ "                jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
     						+ "            WHERE p.paramname = 'FACILITY_YESNO') pr4 ON u.ups = CAST(pr4.valor AS INTEGER) "
					                		                
			                + "         	 LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
			                + "         FROM main.params p,  "
     						+ "                jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
     						+ "            WHERE p.paramname = 'FACILITY_YESNO') pr5 ON u.ownership = CAST(pr5.valor AS INTEGER) "
					                
					        
    				;
    		
    	}


        // These column expressions are reused in the WHERE and ORDER BY text. Both query shapes
        // alias the table as u, so the same fragments work in JPQL and in native SQL.
        String QueryTotal = "";
        String name = "u.name";
        String status = "u.status";

        // Column side of the name search: lowered, then passed through the database function
        // main.sinacentos.
        String lowername = "main.sinacentos(LOWER(u.name))";

        // Search side of the comparison: lowercased, then passed through quitarAcentosJava,
        // mirroring the column expression above. A null search value throws here, inside the try,
        // and ends in the 500 reply.
        String LowerSearch =ParamsService.quitarAcentosJava(searchIn.toLowerCase());
        
      // Status 0 selects all rows, 1 selects status 1, and any other value selects status 0, so
      // both 2 and -1 pick inactive rows. "WHERE 1 = 1" lets later AND clauses be appended in
      // every case. A non-empty search adds LIKE :search, which is bound below only under the same
      // condition.
      switch (searchIn) {

      case "":
    	  
   	  switch (statusIn) {

      case 0:
          
          QueryTotal = SentenciaBase + " WHERE 1 = 1 ";
          break;
      case 1:
        QueryTotal = SentenciaBase + " WHERE " + status + " = " + 1;
        break;
      default:
        QueryTotal = SentenciaBase + " WHERE " + status + " = " + 0;
      
      	}
      break;
      
      default: // existe parametro SearchIn
    		  
        switch (statusIn) {

        case 0:
          QueryTotal = SentenciaBase + " WHERE 1 = 1 ";
        
          QueryTotal = QueryTotal + " AND ( " + lowername + " LIKE :search )";
          break;
        case 1:
          QueryTotal = SentenciaBase + " WHERE " + status + " =  " + 1;
          QueryTotal = QueryTotal + " AND ( " + lowername + " LIKE :search )";
          break;
        default:
          QueryTotal = SentenciaBase + " WHERE " + status + " =  " + 0;
          QueryTotal = QueryTotal + " AND ( " + lowername + " LIKE :search )";
      	}

      }
      
           
      
     // The type filter applies only to format 1. Types 1 to 8 each add equality on facilitytypepar
     // and 0 adds nothing. Any other value, for example 9, answers 500 before a query runs. Format
     // 2, and formats such as 3, skip this block entirely.
     if (formatList == 1) {
      switch (typeIn) {
      case 0:
        break; 
      case 1:
        
        QueryTotal = QueryTotal + " AND " + " u.facilitytypepar " + " = " + typeIn;
        break;
      case 2:
          
          QueryTotal = QueryTotal + " AND " + " u.facilitytypepar " + " = " + typeIn;
        break;
      case 3:
          
          QueryTotal = QueryTotal + " AND " + " u.facilitytypepar " + " = " + typeIn;
        break;
      case 4:
        QueryTotal = QueryTotal + " AND " + " u.facilitytypepar " + " = " + typeIn;
        break;
      case 5:
          
          QueryTotal = QueryTotal + " AND " + " u.facilitytypepar " + " = " + typeIn;
        break;
      case 6:
          
          QueryTotal = QueryTotal + " AND " + " u.facilitytypepar " + " = " + typeIn;
        break;
      case 7:
          
          QueryTotal = QueryTotal + " AND " + " u.facilitytypepar " + " = " + typeIn;
        break;      
      case 8:
          
          QueryTotal = QueryTotal + " AND " + " u.facilitytypepar " + " = " + typeIn;
        break; 
      default:

        String mensaje = "";
        boolean bloqueado = false;
        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
        respuestaDto = new RespuestaMsgDto("Error interno del servidor");
        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        return new ResponseEntity<>(respuestaDto, estatus);
        
      }
     }
      
      // Native formats accept these order codes: ±1 name, ±2 status, ±3 type, ±4 certification, ±5
      // date, ±6 expiration and ±99 id. Positive codes sort ascending and negative codes
      // descending. Any other code, including 0, answers 500, so callers must always send one of
      // these.
      if (formatList != 2) {
            switch (orderIn) {

            case 1:
            
          	  QueryTotal = QueryTotal + " ORDER BY " + name + " ASC ";              
              break;
            case -1:
          	  QueryTotal = QueryTotal + " ORDER BY " + name + " DESC ";
                  break;
            case 2:
          	  QueryTotal = QueryTotal + " ORDER BY " + status + " ASC ";
                  break;
            case -2:
          	  QueryTotal = QueryTotal + " ORDER BY " + status + " DESC ";
                  break;
            case 3:
          	  QueryTotal = QueryTotal + " ORDER BY " + " u.facilitytypepar " + " ASC ";
                  break;
            case -3:
          	  QueryTotal = QueryTotal + " ORDER BY " + " u.facilitytypepar " + " DESC ";
                  break;
            case 4:
            	  QueryTotal = QueryTotal + " ORDER BY " + " u.certtypepar " + " ASC ";
                    break;
            case -4:
            	  QueryTotal = QueryTotal + " ORDER BY " + " u.certtypepar " + " DESC ";
                    break;
            case 5:
            	  QueryTotal = QueryTotal + " ORDER BY " + " u.date " + " ASC ";
                    break;
            case -5:
            	  QueryTotal = QueryTotal + " ORDER BY " + " u.date " + " DESC ";
                    break;
            case 6:
            	  QueryTotal = QueryTotal + " ORDER BY " + " u.expiration " + " ASC ";
                    break;
            case -6:
            	  QueryTotal = QueryTotal + " ORDER BY " + " u.expiration " + " DESC ";
                    break;
            case 99:
        	  QueryTotal = QueryTotal + " ORDER BY " + " u.id " + " ASC " ;
                  break;
            case -99:
        	  QueryTotal = QueryTotal + " ORDER BY " + " u.id " + " DESC ";                          
                  break;  
            default:
            	respuesta.setMsg("Error interno del servidor");
        		estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        		return new ResponseEntity<>(respuesta, estatus);
        		
            }
            

      
      } else {

          // Format 2 accepts only ±1, ±2 and ±99. A code such as 3, valid in the full listing,
          // answers 500 with the unknown-order message.
          switch (orderIn) {

          case 1:
          
        	  QueryTotal = QueryTotal + " ORDER BY " + name + " ASC ";              
            break;
          case -1:
        	  QueryTotal = QueryTotal + " ORDER BY " + name + " DESC ";
                break;
          case 2:
        	  QueryTotal = QueryTotal + " ORDER BY " + status + " ASC ";
                break;
          case -2:
        	  QueryTotal = QueryTotal + " ORDER BY " + status + " DESC";
                break;
          case 99:
        	  QueryTotal = QueryTotal + " ORDER BY " + " u.id " + " ASC ";
              break;
          case -99:
        	  QueryTotal = QueryTotal + " ORDER BY " + " u.id " + " DESC";
                break;  
          default:
          	respuesta.setMsg("Error interno del servidor - indice de orden desconocido");
      		estatus = HttpStatus.INTERNAL_SERVER_ERROR;
      		return new ResponseEntity<>(respuesta, estatus);
      		
          }
            
      }
            	

	  	// Filled only on the format 2 path; the native path leaves it empty.
	  	List <FacilitiesResponseDto3> facilitiesList3 = new ArrayList<>();	  	

	  	
	  	
      // The native path runs the unpaged query once to count all matches, then sets first result
      // and maximum results so the next run returns one page. For example, 45 matches with offset
      // 40 and numofrecords 20 give a count of 45 and 5 records.
      if (formatList != 2) {
      query = entityManager.createNativeQuery(QueryTotal);
      if (!searchIn.isEmpty()) {
    	  query.setParameter("search", "%" + LowerSearch + "%");
      }
      cuantosregistro =  query.getResultList().size();
 
      query.setFirstResult(offsetIn);
      query.setMaxResults(numofrecordsIn);	  		

      } else {
    	  // The JPQL path returns every match without paging, and its count is the size of that
    	  // same list.
    	  TypedQuery<FacilitiesResponseDto3> facilities3 =  entityManager.createQuery(QueryTotal, FacilitiesResponseDto3.class);	
    	  if (!searchIn.isEmpty()) {
    		  facilities3.setParameter("search", "%" + LowerSearch + "%");
    	  }
    	  facilitiesList3 = facilities3.getResultList();         
         cuantosregistro =   facilities3.getResultList().size();

        }      
      

	  
      if (formatList != 2) {
      
      // Each row is an Object[] in select order: 0 id, 1 name, 2 status, 3 status text, 4 address,
      // 5/6 type code and text, 7/8 certification, 9 date, 10 expiration, 11 country, 12 region,
      // 13/14 generator, 15/16 gas backup, 17/18 UPS, 19/20 ownership.
      List<Object[]> listacompleta = query.getResultList();
    
	   for (Object[] faci : listacompleta) {
		   
		   StatusDto2 statusDto2 = new StatusDto2();
		   
		   // Fresh detail objects for each row, so a stored DTO never shares them with the row
		   // that follows.
		   detalletype = new IddscDto();
		   detalleCertifi = new IddscDto();
		   detalleGenerator = new IddscDto();
		   detalleGas = new IddscDto();
		   detalleUps = new IddscDto();
		   detalleOwner = new IddscDto();
		   
			// The casts expect the driver to return id and status as Integer and the text columns
			// as String. Any other type throws ClassCastException and produces the 500 reply.
			facilitiesResponseDto.setId((Integer) faci[0]);
			facilitiesResponseDto.setName((String) faci[1]);
			
			facilitiesResponseDto.setAddress((String) faci[4]);
			facilitiesResponseDto.setDate((String) faci[9]);
			facilitiesResponseDto.setExpiration((String) faci[10]);
			facilitiesResponseDto.setCountry((String) faci[11]);
			facilitiesResponseDto.setRegion((String) faci[12]);
			
							
			statusDto2.setId((Integer) faci[2]);
			statusDto2.setName((String) faci[3]);
			
			facilitiesResponseDto.setStatus(statusDto2);
			
			
			  // Each coded pair is handled the same way: parse the text code and pair it with its
			  // description. A null code makes parseInt throw, and the pair falls back to id 0
			  // with an empty description. A code with no matching param entry keeps its id but
			  // carries a null description.
			  try {  
				  int facitilytype = Integer.parseInt((String)faci[5]);
				detalletype.setId(facitilytype);
				detalletype.setDsc((String)faci[6]);
				facilitiesResponseDto.setType(detalletype);
			  }catch (Exception e) {
				  detalletype.setId(0);
					detalletype.setDsc("");
					facilitiesResponseDto.setType(detalletype);
			  }
				  
			  try {  
				  int certifitype = Integer.parseInt((String)faci[7]);
				  detalleCertifi.setId(certifitype);
				  detalleCertifi.setDsc((String)faci[8]);
				  facilitiesResponseDto.setCertification(detalleCertifi);
			  }catch (Exception e) {
				  detalleCertifi.setId(0);
				  detalleCertifi.setDsc("");
					facilitiesResponseDto.setCertification(detalleCertifi);
			  }	
			  
			
			  
			  try {  
				    int generatype = Integer.parseInt((String)faci[13]);
				    detalleGenerator.setId(generatype);
				    detalleGenerator.setDsc((String)faci[14]);
					facilitiesResponseDto.setGenerator(detalleGenerator);
			  }catch (Exception e) {
				    detalleGenerator.setId(0);
				    detalleGenerator.setDsc("");
					facilitiesResponseDto.setGenerator(detalleGenerator);
			  }
			  
			
			
			  try {  
				  	int gasbackuptype = Integer.parseInt((String)faci[15]);
				  	detalleGas.setId(gasbackuptype);
				  	detalleGas.setDsc((String)faci[16]);
				  	facilitiesResponseDto.setGasbackup(detalleGas);
			  }catch (Exception e) {
				  detalleGas.setId(0);
				  detalleGas.setDsc("");
				  facilitiesResponseDto.setGasbackup(detalleGas);
			  }
			 
			  
			  try {  
				    int upstype = Integer.parseInt((String)faci[17]);
				    detalleUps.setId(upstype);
				    detalleUps.setDsc((String)faci[18]);
					facilitiesResponseDto.setUps(detalleUps);
			  }catch (Exception e) {
				    detalleUps.setId(0);
				    detalleUps.setDsc("");
					facilitiesResponseDto.setUps(detalleUps);
			  }
			  
			  
			  
			  try {  
				    int detalleOwnertype = Integer.parseInt((String)faci[19]);
				    detalleOwner.setId(detalleOwnertype);
				    detalleOwner.setDsc((String)faci[20]);
					facilitiesResponseDto.setOwnership(detalleOwner);
			  }catch (Exception e) {
				    detalleOwner.setId(0);
				    detalleOwner.setDsc("");
					facilitiesResponseDto.setOwnership(detalleOwner);
			  }
			  
			  
				// The DTO is added and then replaced by a new instance, so filling the next row
				// does not overwrite the one already in the list.
				facilitiesResultado.add(facilitiesResponseDto);	
				
				facilitiesResponseDto = new FacilitiesResponseDto();				
	}  
    
		            // Four existence checks for ids 480 to 483 become the view, update, add and
		            // delete flags for the client. They are computed once per request, not per
		            // row.
		            detallePrivilege = new PrivilegesAllDto();
					boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 480);
					boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 481);
					boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 482);
					boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 483);
					
		            detallePrivilege.setView(tieneView); 
				    detallePrivilege.setUpdate(tieneUpdate);
				    detallePrivilege.setAdd(tieneAdd);
				    detallePrivilege.setDelete(tieneDelete);
			
				  
					String SetenciaTypes ="";					
					
					// Option list of facility types sent with the listing. valor is text, so the
					// ordering is textual: "10" sorts before "2".
					SetenciaTypes = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
							+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
							+ "WHERE paramname = 'FACILITY_TYPE' "
							+ "ORDER BY valor ASC";
					
					 Query queryTypes = entityManager.createNativeQuery(SetenciaTypes);											
					List<Object[]> listatipos = queryTypes.getResultList();																		
					for (Object[] types : listatipos) {	
						
						TypesUnitDto detalleTypes = new TypesUnitDto();
						
					detalleTypes.setDsc((String) types[0]);
					detalleTypes.setValue((String) types[1]);
					
					listasTypes.add(detalleTypes);
			
					}
					
    
        	// numofrecords carries the unpaged match count, while records holds only the requested
        	// page.
        	facili.setNumofrecords(cuantosregistro);
        	facili.setRecords(facilitiesResultado);
        	facili.setSessionvalidthru(fechaComoCadena);
        
        	facili.setTypes(listasTypes);
        	
        	facili.setPrivileges(detallePrivilege);
        
        	return new ResponseEntity<>(facili,HttpStatus.OK);
        	
    		} else { 		// FORMATO 2   

    			
    			 // Format 2 copies each row into a FacilitiesResponseDto2 with a nested
    			 // StatusDto2. This reply carries only records and sessionvalidthru, with no
    			 // count, types or privileges.
    			 StatusDto2 statusDto2 = new StatusDto2();


    				for (FacilitiesResponseDto3 faci : facilitiesList3) {
    					
    					statusDto2 = new StatusDto2();
    					
    				 facilitiesResponseDto2.setId(faci.getId());  
    		         facilitiesResponseDto2.setName(faci.getName());   
    		        
    		         statusDto2.setId(faci.getIdStatus());
    		         statusDto2.setName(faci.getDecstatus());
    		         
    		         facilitiesResponseDto2.setStatus(statusDto2);
    		         facilitiesResultado2.add(facilitiesResponseDto2);
    		         
    		         facilitiesResponseDto2 = new FacilitiesResponseDto2();
    		         
    					}

    		    	facili2.setRecords(facilitiesResultado2);
    		    	facili2.setSessionvalidthru(fechaComoCadena);
    		    	 
    		    	return new ResponseEntity<>(facili2,HttpStatus.OK);
    		    	
    		}
  
} catch (Exception e) {
  // Any exception while building, running or mapping the query ends here, and the generic 500
  // message is returned after the finally block.
  respuesta.setMsg("Error interno del servidor ");
   estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	  
} finally {

  // Also runs after the successful returns inside the try, so the EntityManager is closed on those
  // paths too.
  if (entityManager != null && entityManager.isOpen())
  entityManager.close();
  }
	
return new ResponseEntity<>(respuesta, estatus);	

}		

	/**
	 * Returns one facility for the edit form together with the facility-type, yes/no and
	 * certification option lists, in a FacilitiesEntryDto. It checks the session and privilege 480
	 * the same way the listing does. An id with no record still answers 200, with an empty entry.
	 */
	@GetMapping("/facilities/{facilityid}")
	public ResponseEntity<?> getOneFacilities(HttpServletRequest request, @PathVariable(value = "facilityid") final Integer facilityid)
			throws ParseException {

        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        String searchIn = "";
        int statusIn = 0;
        String searchModule = "";
        String searchUsr = "";
        String contentIn = "";
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
        int formatList = 0;
        int typeIn = 0;
        
        IddscDto detalletype = new IddscDto();
        IddscDto detalleCertifi = new IddscDto();
        IddscDto detalleGenerator = new IddscDto();
        IddscDto detalleGas = new IddscDto();
        IddscDto detalleUps = new IddscDto();
        IddscDto detalleOwner = new IddscDto();
        
        List<TypesUnitDto> listasTypes = new ArrayList<>();
        List<TypesUnitDto> listasYesno = new ArrayList<>();
        List<TypesUnitDto> listasCertificacion = new ArrayList<>();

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
        
        		
        if (sessionid == null) {
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = (HttpStatus.BAD_REQUEST);
			return new ResponseEntity<>(respuesta, estatus);
		}
        sessionid = sessionid.substring(7);
		
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		
        if (!encontreSessionUsuario.isPresent()) {
			respuesta.setMsg("Sesión expirada o inválida");
			estatus = (HttpStatus.BAD_REQUEST);
			return new ResponseEntity<>(respuesta, estatus);
		}
        Date FechaReg =  encontreSessionUsuario.get().getValidthru();
        
        fechaComoCadena  = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
        
        if (fechaComoCadena == "") {
            String mensaje2 = "";
            boolean bloqueado2 = false;
            RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje2);
            respuestaDto2.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
        }

        
  int rolisvalid = 0;
  Roles roles = encontreSessionUsuario.get().getRolid();
  int idrol = roles.getId();
      
  rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),480);
  

	  // The format is fixed at 1 here, so privilege 480 is always required.
	  formatList = 1; 
	 
  if ((formatList == 1) && (rolisvalid == 0)) {
    respuesta.setMsg("No tiene los Privilegios");
    estatus = (HttpStatus.FORBIDDEN);
    return new ResponseEntity<>(respuesta, estatus);
  }
  
  
            

  if (( contentIn != null ) && ( contentIn != "" )) {
	  menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
  }
  
  FacilitiesEntryDto facili = new FacilitiesEntryDto();
    	FacilitResponseDto2 facili2 = new FacilitResponseDto2();
        FacilitiesResponseDto facilitiesResponseDto = new FacilitiesResponseDto();
        FacilitiesResponseDto2 facilitiesResponseDto2 = new FacilitiesResponseDto2();
        FacilitiesResponseDto3 facilitiesResponseDto3 = new FacilitiesResponseDto3();
        PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
        
    	List<FacilitiesResponseDto> facilitiesResultado = new ArrayList<>();
    	List<FacilitiesResponseDto2> facilitiesResultado2 = new ArrayList<>();
    		   
        Query query = null;
  try {
	  
      String SentenciaBase = "";
      

    		
    		// Same select list and joins as the full listing, so the column positions used in the
    		// loop below are the same.
    		SentenciaBase = " SELECT u.id,u.name,u.status,CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus,"
    				+ "u.address,  CAST(u.facilitytypepar AS TEXT) AS facilitytypepar,pr.descr AS desctype,"
    				+ "CAST(u.certtypepar AS TEXT) AS certtypepar,pr1.descr AS desccerty, "
    				+ "SUBSTRING(CAST(u.date AS TEXT),1,10) AS dated,SUBSTRING(CAST(u.expiration AS TEXT),1,10) AS expiration,u.country,u.region,"
    				+ " CAST(u.generator AS TEXT) AS generator,pr2.descr as descgene,"
    				+ " CAST(u.gasbackup AS TEXT) AS gasbackup,pr3.descr as descgas,"
    				+ " CAST(u.ups AS TEXT) AS ups,pr4.descr as descups"
    				+ ", CAST(u.ownership AS TEXT) AS ownership,pr5.descr as descowner"

					        + "        FROM  main.Facilities u  "
					        + "       LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
					        + "         FROM main.params p,  "
					        + "             jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
					        + "         WHERE p.paramname = 'FACILITY_TYPE') pr ON u.facilitytypepar = CAST(pr.valor AS INTEGER)  "
					         
					        + "         LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
					        + "         FROM main.params p,  "
							+ "                jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
							+ "            WHERE p.paramname = 'CERTIFICATION_TYPE') pr1 ON u.certtypepar = CAST(pr1.valor AS INTEGER)  "
							            
			                + "              LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
			                + "         FROM main.params p,  "
			        		+ "                jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
			        		+ "            WHERE p.paramname = 'FACILITY_YESNO') pr2 ON u.generator = CAST(pr2.valor AS INTEGER)  "
			                           
			                + "             LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
			                + "         FROM main.params p,  "
					        + "                jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
					        + "            WHERE p.paramname = 'FACILITY_YESNO') pr3 ON u.gasbackup = CAST(pr3.valor AS INTEGER)  "
					                       
					        + "          LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
					        + "         FROM main.params p,  "
     						+ "                jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
     						+ "            WHERE p.paramname = 'FACILITY_YESNO') pr4 ON u.ups = CAST(pr4.valor AS INTEGER) "
					                		
			                + "         	 LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "
			                + "         FROM main.params p,  "
     						+ "                jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
     						+ "            WHERE p.paramname = 'FACILITY_YESNO') pr5 ON u.ownership = CAST(pr5.valor AS INTEGER) "    	
    				
					        ;
    		
    	 
        String QueryTotal = SentenciaBase;
        
        // The path id is an Integer, so the concatenation inserts only a number. An id with no
        // record yields no rows, and the entry stays a blank FacilitiesResponseDto.
        QueryTotal = QueryTotal + " WHERE u.id = " + facilityid;        


        List<Object[]> listacompleta = new ArrayList<>();
      
	  	List <FacilitiesResponseDto3> facilitiesList3 = new ArrayList<>();	  	
	  	
      query = entityManager.createNativeQuery(QueryTotal);
      cuantosregistro =  query.getResultList().size();
 
      listacompleta = query.getResultList();
    
	   // Unlike in the listing, the DTO is not replaced per row. If the joins ever produce several
	   // rows for one id, the last row's values remain.
	   for (Object[] faci : listacompleta) {
		   
		   StatusDto2 statusDto2 = new StatusDto2();
		   
		   detalletype = new IddscDto();
		   detalleCertifi = new IddscDto();
		   detalleGenerator = new IddscDto();
		   detalleGas = new IddscDto();
		   detalleUps = new IddscDto();
		   detalleOwner = new IddscDto();
		   
			facilitiesResponseDto.setId((Integer) faci[0]);
			facilitiesResponseDto.setName((String) faci[1]);
			
			facilitiesResponseDto.setAddress((String) faci[4]);
			facilitiesResponseDto.setDate((String) faci[9]);
			facilitiesResponseDto.setExpiration((String) faci[10]);
			facilitiesResponseDto.setCountry((String) faci[11]);
			facilitiesResponseDto.setRegion((String) faci[12]);
			
							
			statusDto2.setId((Integer) faci[2]);
			statusDto2.setName((String) faci[3]);
			
			facilitiesResponseDto.setStatus(statusDto2);
			
	
			  try {  
				  int facitilytype = Integer.parseInt((String)faci[5]);
				detalletype.setId(facitilytype);
				detalletype.setDsc((String)faci[6]);
				facilitiesResponseDto.setType(detalletype);
			  }catch (Exception e) {
				  detalletype.setId(0);
					detalletype.setDsc("");
					facilitiesResponseDto.setType(detalletype);
			  }
				  
			  try {  
				  int certifitype = Integer.parseInt((String)faci[7]);
				  detalleCertifi.setId(certifitype);
				  detalleCertifi.setDsc((String)faci[8]);
				  facilitiesResponseDto.setCertification(detalleCertifi);
			  }catch (Exception e) {
				  detalleCertifi.setId(0);
				  detalleCertifi.setDsc("");
					facilitiesResponseDto.setCertification(detalleCertifi);
			  }	
			  
			
			  
			  try {  
				    int generatype = Integer.parseInt((String)faci[13]);
				    detalleGenerator.setId(generatype);
				    detalleGenerator.setDsc((String)faci[14]);
					facilitiesResponseDto.setGenerator(detalleGenerator);
			  }catch (Exception e) {
				    detalleGenerator.setId(0);
				    detalleGenerator.setDsc("");
					facilitiesResponseDto.setGenerator(detalleGenerator);
			  }
			  
			
			
			  try {  
				  	int gasbackuptype = Integer.parseInt((String)faci[15]);
				  	detalleGas.setId(gasbackuptype);
				  	detalleGas.setDsc((String)faci[16]);
				  	facilitiesResponseDto.setGasbackup(detalleGas);
			  }catch (Exception e) {
				  detalleGas.setId(0);
				  detalleGas.setDsc("");
				  facilitiesResponseDto.setGasbackup(detalleGas);
			  }
			 
			  
			  try {  
				    int upstype = Integer.parseInt((String)faci[17]);
				    detalleUps.setId(upstype);
				    detalleUps.setDsc((String)faci[18]);
					facilitiesResponseDto.setUps(detalleUps);
			  }catch (Exception e) {
				    detalleUps.setId(0);
				    detalleUps.setDsc("");
					facilitiesResponseDto.setUps(detalleUps);
			  }
			  
			  
			  try {  
				    int detalleOwnertype = Integer.parseInt((String)faci[19]);
				    detalleOwner.setId(detalleOwnertype);
				    detalleOwner.setDsc((String)faci[20]);
					facilitiesResponseDto.setOwnership(detalleOwner);
			  }catch (Exception e) {
				    detalleOwner.setId(0);
				    detalleOwner.setDsc("");
					facilitiesResponseDto.setOwnership(detalleOwner);
			  }
			  
	}  
    
				  
					String SetenciaTypes ="";
					// Same facility-type option list as the listing, with the same textual
					// ordering.
					SetenciaTypes = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
							+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
							+ "WHERE paramname = 'FACILITY_TYPE' "
							+ "ORDER BY valor ASC";
					
					 Query queryTypes = entityManager.createNativeQuery(SetenciaTypes);											
					List<Object[]> listatipos = queryTypes.getResultList();																		
					for (Object[] types : listatipos) {	
						
						TypesUnitDto detalleTypes = new TypesUnitDto();
						
					detalleTypes.setDsc((String) types[0]);
					detalleTypes.setValue((String) types[1]);
					
					listasTypes.add(detalleTypes);
			
					}
					
					
					String SetenciaYesno ="";
					// The yes/no options put value '-1' first, then '1', then '2', then any other
					// value, with ties broken by valor. For example, values -1, 2, 1, 0 come out
					// as -1, 1, 2, 0.
					SetenciaYesno = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
							+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
							+ "WHERE paramname = 'FACILITY_YESNO' "
							+ "ORDER BY    CASE (elemento ->> 'value') "
							+ "        WHEN '-1' THEN 1 "
							+ "        WHEN '1' THEN 2 "
							+ "        WHEN '2' THEN 3 "
							+ "        ELSE 4 "
							+ "    END, "
							+ "    valor ASC ";
					
					 Query queryYesno = entityManager.createNativeQuery(SetenciaYesno);
			List<Object[]> listayesno = queryYesno.getResultList();																		
			for (Object[] yesno : listayesno) {	
								
				TypesUnitDto detalleyesno = new TypesUnitDto();
								
			detalleyesno.setDsc((String) yesno[0]);
			detalleyesno.setValue((String) yesno[1]);
							
			listasYesno.add(detalleyesno);
					
			}
											

			String SetenciaCer ="";
			// Certification options, also ordered by valor as text.
			SetenciaCer = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
					+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
					+ "WHERE paramname = 'CERTIFICATION_TYPE' "
					+ "ORDER BY valor ASC";			
			
			 Query queryCer = entityManager.createNativeQuery(SetenciaCer);											
			List<Object[]> listaCer = queryCer.getResultList();																		
			for (Object[] certi : listaCer) {	
				
				TypesUnitDto detallecertificacion = new TypesUnitDto();
			
				detallecertificacion.setDsc((String) certi[0]);
				detallecertificacion.setValue((String) certi[1]);
			
				listasCertificacion.add(detallecertificacion);
	
					}
			
			
        	// This reply carries the three option lists and the entry, but no sessionvalidthru or
        	// privilege flags.
        	facili.setTypes(listasTypes);
        	facili.setYesno(listasYesno);
        	facili.setCertification(listasCertificacion);
        	
        	facili.setEntry(facilitiesResponseDto);
        
        	return new ResponseEntity<>(facili,HttpStatus.OK);
        		    	
		  
  } catch (Exception e) {
  // Any exception during the queries or the mapping leads to the generic 500 reply below.
  respuesta.setMsg("Error interno del servidor ");
   estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	  
} finally {

  if (entityManager != null && entityManager.isOpen())
  entityManager.close();
  }
	
return new ResponseEntity<>(respuesta, estatus);	

}				

		/**
		 * Creates a facility when the path id is 0 and updates the existing one otherwise.
		 * Creating needs privilege 482 and updating needs 481. Both paths reject duplicate names
		 * with 409, persist through FacilitiesService, write an audit entry, and answer 200 with a
		 * RespuestaValueDto carrying the id. A missing header gives 400 and an unknown or expired
		 * session gives 401.
		 */
		@PostMapping("/facilities/{facilityid}")
    	public ResponseEntity<ParamsResponseDto> FacilitesUpdate(HttpServletRequest request, @RequestBody FacilitiesRequestDto datosvp, @PathVariable(value = "facilityid") final Integer facilityid) throws ParseException {

    		
    		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
    		HttpStatus estatus = HttpStatus.FORBIDDEN;

    		ParamsResponseDto response = new ParamsResponseDto();
    	    List<ParamsResponseDto> paramsResultado = new ArrayList<>();

        	int idparametro = facilityid;
        	int valor = idparametro;
    		String sessionid = request.getHeader("Authorization");
    		Date fecha = new Date();
    		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		String dataFormattata = formatter.format(fecha);

   	        // Formatting the timestamp to whole seconds and parsing it back drops the
   	        // milliseconds. That truncated Date is what gets stored as the created and modified
   	        // times and in the audit entry.
   	        Date fechaDate = formatter.parse(dataFormattata);

   	        AuditRequestDto auditDto = new AuditRequestDto();
   	        
   	        Date fecha2 = new Date();
   		     Calendar calendar = Calendar.getInstance();
   		       		     
    		
    		if(sessionid == null) {
    			String mensaje = "";
    			boolean bloqueado = false;
    			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
    			respuestaDto.setMsg("Llamada al servicio malformado");
    		    return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
    		}
    		sessionid = sessionid.substring(7);
    		
    		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
    		
    		// All the work runs only for a known session. An unknown session id falls through to
    		// the 401 reply at the end.
    		if(encontreSessionUsuario.isPresent()){
       	        Date FechaReg =  encontreSessionUsuario.get().getValidthru();
       	        
       	        String fechaComoCadena  = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
    			
                if (fechaComoCadena == "") {
                    String mensaje = "";
                    boolean bloqueado = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
                    respuestaDto.setMsg("Sesión expirada o inválida");
                    return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);        
                }
                
				// A path id of 0 only needs the add privilege. Any other id needs the update
				// privilege and must already exist; otherwise the reply is 400 "Registro No
				// encontrado".
				if (idparametro == 0) {
 			
					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
					
					int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,482);
					
					if (rolisvalid == 0) {
						String mensaje = "";
		    			boolean bloqueado = false;
		    			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
		    			respuestaDto.setMsg("No tiene los Privilegios");
		    		    return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);
		    		}
					
					
				} else {
					
					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
					
					int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,481);
					
					if (rolisvalid == 0) {
						String mensaje = "";
		    			boolean bloqueado = false;
		    			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
		    			respuestaDto.setMsg("No tiene los Privilegios");
		    		    return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);
		    		}
					
					boolean existeFac = facilitiesRepository.existsById(idparametro);
					
					if  (!existeFac) {
						
						String mensaje = "";
		    			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
		    			respuestaDto.setMsg("Registro No encontrado");
		    		    return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
		    		}
					
					
				}	
				


				// On create, a name already used in any letter case is rejected with 409.
				// LOWER(name) is compared with the lowercased input, so "Planta Norte" clashes
				// with a stored "planta norte". The check is skipped when the name is the empty
				// literal.
				if ((idparametro == 0) && (datosvp.getName() != "")) {
					
				
    	        String Query2 = "SELECT name FROM main.facilities WHERE LOWER(name) = ?";

                Long cuantosregistroname = (long) jdbcTemplate.queryForList(Query2, datosvp.getName().toLowerCase()).size();
                
                if (cuantosregistroname > 0) {
    			String mensaje = "";
    			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
    			respuestaDto.setMsg("Registro Duplicado");
    		    return new ResponseEntity(respuestaDto,HttpStatus.CONFLICT);
        	            }
	
				}
				
				

    		        // Failures from here on, such as non-numeric type text or a failed save, end
    		        // in the 500 reply after the finally block.
    		        try {

    		            Facilities tipofaci2 = null;
    		            Facilities tipofaci = null;
   		            Facilities tipofaciNew2 = null;
    		            
    		            Optional<Facilities> nuevoinsertado = null;
    		            
    		            if (idparametro == 0) {
    		            	
    		            Facilities tipofaciNew = new Facilities();
    		            
    		            tipofaciNew.setStatus(datosvp.getStatus());
                		tipofaciNew.setModifiedat(fechaDate);
                		tipofaciNew.setCreatedat(fechaDate);
                		
                		tipofaciNew.setName(datosvp.getName());
                		
                		// type and certification arrive as text and are parsed to int. Non-numeric
                		// text throws before anything is saved. The yes/no fields are copied as
                		// given.
                		int idfacilitytypepar = Integer.parseInt(datosvp.getType()); 
                		tipofaciNew.setFacilitytypepar(idfacilitytypepar);
                		
                		int idCertitypepar = Integer.parseInt(datosvp.getCertification());
                	    tipofaciNew.setCerttypepar(idCertitypepar);
                		
                		tipofaciNew.setCountry(datosvp.getCountry());
                		tipofaciNew.setRegion(datosvp.getRegion());
                		tipofaciNew.setDate(datosvp.getDate());
                		
                		tipofaciNew.setExpiration(datosvp.getExpiration());
                		
                		tipofaciNew.setGenerator(datosvp.getGenerator());
                		tipofaciNew.setGasbackup(datosvp.getGasbackup());
                		tipofaciNew.setUps(datosvp.getUps());
                		tipofaciNew.setOwnership(datosvp.getOwnership());
                		
                		tipofaciNew.setAddress(datosvp.getAddress());
                		
                		// The entity is saved through the service and then read back by name to
                		// get its generated id. This depends on the name being unique, which the
                		// duplicate check above enforces for this insert.
                		tipofaciNew2 = facilitiesService.addIdFacilities(tipofaciNew);
    		            
    		            tipofaci2 = tipofaciNew2;
    		            
    		            nuevoinsertado = facilitiesRepository.findByName(datosvp.getName());
    		            
    		            int idInsertado = nuevoinsertado.get().getId();
    		            
    		            
    		            int idmensaje = idInsertado;
    		            
    		            String module = "Instalaciones";
    		            String Descmodule = "Se agregó la Instalación: " + datosvp.getName() + " con Id:" + idInsertado;

    	   			        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
    	   			        
    	   			        String singo1 = "(";
    	   			        String singo2 = ")";
    	   			    
    			      		// The audit user reference has the form "usr (email)".
    			      		String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
    			        auditDto.setUserref(usryemail);
    			        auditDto.setModule(module);
    			        auditDto.setDesc(Descmodule);
    			        auditDto.setCreatedat(fechaDate);
                        
                        // The audit entry is written only after the save call returns.
                        usersService.registrarAuditSesion(auditDto);
                        
    		            RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
    			        estatus = HttpStatus.OK;	     
                        
    			        return new ResponseEntity(respuestaValueDto, estatus);


    		            }
    		  
    		            // Update path: status, modification date, codes, dates, country, region
    		            // and address are overwritten from the request. The creation date is left
    		            // unchanged.
    		            tipofaci = facilitiesService.getFacilitiesByid(idparametro);
 
            tipofaci.setStatus(datosvp.getStatus());
    		tipofaci.setModifiedat(fechaDate);
    		
    		int idfacilitytypepar = Integer.parseInt(datosvp.getType()); 
    		tipofaci.setFacilitytypepar(idfacilitytypepar);
    		
    		int idCertitypepar = Integer.parseInt(datosvp.getCertification());
    	    tipofaci.setCerttypepar(idCertitypepar);
    		
    		tipofaci.setCountry(datosvp.getCountry());
    		tipofaci.setRegion(datosvp.getRegion());
    		tipofaci.setDate(datosvp.getDate());
    		
    		tipofaci.setExpiration(datosvp.getExpiration());
    		
    		tipofaci.setGenerator(datosvp.getGenerator());
    		tipofaci.setGasbackup(datosvp.getGasbackup());
    		tipofaci.setUps(datosvp.getUps());
    		tipofaci.setOwnership(datosvp.getOwnership());
    		
    		tipofaci.setAddress(datosvp.getAddress());
            
                String vp1 = tipofaci.getName();
                String vp2 = datosvp.getName();
                
                
            	// The name comparison is case-sensitive. An identical name skips the duplicate
            	// check. Any change, even of letter case only, runs the check while excluding the
            	// record's own id. So renaming "Sede" to "SEDE" passes when the only match is the
            	// record itself.
            	if (vp1.equals(vp2)) {
                	String mensajeIgual = "La Instalacion es la misma";
                } else {

                	String QueryTotal = "SELECT name FROM main.facilities WHERE LOWER(name) = ? AND id <> ?";     
                    Long validavp = (long) jdbcTemplate.queryForList(QueryTotal, datosvp.getName().toString().toLowerCase(), idparametro).size();
                    
                    if (validavp > 0) {
        			String mensaje = "";
        			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
        			respuestaDto.setMsg("Registro Duplicado");
        		    return new ResponseEntity(respuestaDto,HttpStatus.CONFLICT);
                	            }
                    
            		Facilities tipofaciMOD = tipofaci;
                    
            		tipofaciMOD.setName(datosvp.getName());
                    
                }

            		// The same service call used for creation persists the modified entity.
            		tipofaci2 = facilitiesService.addIdFacilities(tipofaci);
    		            
    		            String module = "Instalaciones";
    		            String Descmodule = "Se actualizó la Instalación: " + datosvp.getName() + " con Id:" + facilityid;
    			    			      
    	   			        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
    	   			        
    	   			        String singo1 = "(";
    	   			        String singo2 = ")";
    	   			    
    			      		String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
    			        auditDto.setUserref(usryemail);
    			        auditDto.setModule(module);
    			        auditDto.setDesc(Descmodule);
    			        auditDto.setCreatedat(fechaDate);
                        
                        usersService.registrarAuditSesion(auditDto);

                        // The reply echoes the path id, since the update keeps the record's id.
                        int idmensaje = facilityid;
    		            RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
    			        estatus = HttpStatus.OK;	     
                        
    			        return new ResponseEntity(respuestaValueDto, estatus);

        } catch (Exception e) {

        	// Replaces the generic reply with 500, which is returned after the finally block
        	// closes the EntityManager.
        	respuesta = new RespuestaMsgDto("Error interno del servidor");
        	estatus = (HttpStatus.INTERNAL_SERVER_ERROR);
        } finally {
			
			if (entityManager != null && entityManager.isOpen())
            entityManager.close();
        }

    		        return new ResponseEntity(respuesta, estatus);
            }

        	// Reached when no user owns the session id; answered with 401.
        	String mensaje = "";
        	boolean bloqueado = false;
        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
        	respuestaDto.setMsg("Sesión expirada o inválida");
        	return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);

    	}

    	 /**
    	  * Deletes one facility. It needs a known, active session and privilege 483, then answers
    	  * 404 when the id has no record. The stored name is read first so the audit text can
    	  * mention it. A failure in the delete or audit step answers 409, and any other failure
    	  * inside the try answers 500.
    	  */
    	 @DeleteMapping("/facilities/{facilityid}")
         public ResponseEntity<?> borrarWorkers(HttpServletRequest request, @PathVariable(value = "facilityid") final Integer facilityid) throws ParseException {
            
         RespuestaMsgDto respuesta = new RespuestaMsgDto("");
         HttpStatus estatus = HttpStatus.FORBIDDEN;

         String mensaje = "";
         boolean bloqueado = false;
         RespuestaDto respuestaDto = new RespuestaDto(mensaje,bloqueado);
         String sessionid = request.getHeader("Authorization");
         Date fecha = new Date();
         SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         String dataFormattata = formatter.format(fecha);
         Date fechaDate = formatter.parse(dataFormattata);
         AuditRequestDto auditDto   = new AuditRequestDto();
         String searchIn = "";
         
         // Reads SESSION_DURATION before any session check, so a missing row or non-numeric value
         // throws before the header is examined.
         Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
         String SessionDuration = deSessDuration.get().getValue(); 
         int duracionSession = Integer.parseInt(SessionDuration);
         
         
         Date fecha2 = new Date();
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(fecha2);
         calendar.add(Calendar.MINUTE, duracionSession);
         Date ValidThrufechaSalida = calendar.getTime();
         
         if(sessionid == null) {
             respuesta.setMsg("Llamada al servicio malformado");
             estatus = (HttpStatus.BAD_REQUEST);
             return new ResponseEntity<>(respuesta, estatus);
         }
         sessionid = sessionid.substring(7);
         
         Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
         
         // Only a known session reaches the delete; otherwise the handler falls to the 401 at the
         // end.
         if(encontreSessionUsuario.isPresent()){
        	 
        	  Date FechaReg =  encontreSessionUsuario.get().getValidthru();
              
              String fechaComoCadena  = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
          	
              if (fechaComoCadena == "") {
                  String mensaje2 = "";
                  boolean bloqueado2 = false;
                  RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje2);
                  respuestaDto2.setMsg("Sesión expirada o inválida");
                  return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);        
              }
             
             Roles roles = encontreSessionUsuario.get().getRolid();
             int idrol = roles.getId();
             
             // Privilege 483 is the id the listing reports as the delete flag.
             int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,483);
             
             if (rolisvalid == 0) {
     			RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(mensaje);
     			respuestaPrivDto.setMsg("No tiene los Privilegios");
     		    return new ResponseEntity<>(respuestaPrivDto,HttpStatus.FORBIDDEN);
     		}
             
            try {  
            	
            		boolean existeFac = facilitiesRepository.existsById(facilityid);
                 
             if (!existeFac) {
         
                 respuesta.setMsg("Registro no encontrado");
                 estatus = (HttpStatus.NOT_FOUND);   
                 
                 return new ResponseEntity<>(respuesta, estatus);   
             }

                 // The record is loaded before deletion so its name and id can go into the audit
                 // description.
                 Optional<Facilities> uniDelete = facilitiesRepository.findById(facilityid);
	   			        
	   			        String module = "Instalaciones";
	   			        String Descmodule = "Se eliminó la Instalación: " + uniDelete.get().getName() + " con Id: " + uniDelete.get().getId();
    			      
    	   			    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
    	   			        
    	   			        String singo1 = "(";
    	   			        String singo2 = ")";
    	   			    
    			      		String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
    	   			    auditDto.setUserref(usryemail);
    	   			    auditDto.setModule(module);
    	   			    auditDto.setDesc(Descmodule);
    	   			 auditDto.setCreatedat(fechaDate);
            
    	   			 int valor = 0;
    	   			 
    	   			 // The delete runs before the audit write. If the delete throws, no audit
    	   			 // entry is written and the reply is 409. The success reply echoes the deleted
    	   			 // id.
    	   			 try {
      	   			facilitiesRepository.deleteFacilitiesid(facilityid);
      	   			usersService.registrarAuditSesion(auditDto);
      	   		
    	   	   		  RespuestaValueDto respuestaValueDto = new RespuestaValueDto(facilityid);
      	   			   estatus = HttpStatus.OK;
      	   			   return new ResponseEntity<>(respuestaValueDto, estatus);   
      	   		 
      	   		 } catch (Exception e) {
      	   			 
      	   		    respuesta.setMsg("Error interno del servidor -conflicto. ") ;
      	   		    estatus = (HttpStatus.CONFLICT);
      	   		    return new ResponseEntity<>(respuesta, estatus); 
      	   		 }
 
         } catch (Exception e) {
             // Covers failures in the existence check, the lookup or the audit text preparation.
             respuesta.setMsg("Error interno del servidor");
             estatus = (HttpStatus.INTERNAL_SERVER_ERROR);
             return new ResponseEntity<>(respuesta, estatus); 
         } finally {

             // Also runs after the returns inside the try, closing the EntityManager on every path
             // that passed the session check.
             if (entityManager != null && entityManager.isOpen())
                 entityManager.close();
             }
         	
         }
         
         // Reached when no user owns the session id; answered with 401.
         respuesta.setMsg("Sesión expirada o inválida");
         estatus = (HttpStatus.UNAUTHORIZED);
         return new ResponseEntity<>(respuesta, estatus);

     }   	
	
}
