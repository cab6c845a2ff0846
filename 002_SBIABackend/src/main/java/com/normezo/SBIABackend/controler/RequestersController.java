/*
 * Exposes REST endpoints for requesting entities stored in main.requesters: a filtered, sorted and
 * paged listing, a single-record read, a combined create-or-update and a delete. Each handler
 * follows the same sequence: take the session id from the Authorization header, find its user,
 * have SecurityService confirm the session is still active, then check the user's role against a
 * privilege code through AuditRepository before touching data. Reads are native PostgreSQL queries
 * on the injected EntityManager that join the REQUESTERS_TYPE parameter's JSON array to resolve
 * type descriptions. Writes go through RequestersRepository and are followed by an audit entry
 * written through UsersService. Privilege codes 450, 451, 452 and 453 gate viewing, updating,
 * adding and deleting respectively.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.ContactDto;
import com.normezo.SBIABackend.dto.EntryRequestersDto;
import com.normezo.SBIABackend.dto.EntryRequestersDto2;
import com.normezo.SBIABackend.dto.RequestersListDto;
import com.normezo.SBIABackend.dto.RequestersRecordsDto2;
import com.normezo.SBIABackend.dto.RequestersRecordsDto4;
import com.normezo.SBIABackend.dto.RequestersRequestDto;
import com.normezo.SBIABackend.dto.RequestersResponseDto;
import com.normezo.SBIABackend.dto.RequestersResponseDto3;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.TypeReportDto;
import com.normezo.SBIABackend.dto.TypeResponseDto2;
import com.normezo.SBIABackend.entity.Requesters;
import com.normezo.SBIABackend.repository.RequestersRepository;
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
import com.normezo.SBIABackend.security.repository.PrivilegesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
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
 * Registered as a Spring REST controller whose handlers return ResponseEntity bodies serialized by
 * Spring; the CORS setting lets browser clients from any origin call these endpoints.
 */
@RestController 
@CrossOrigin(origins = "*")
public class RequestersController {

	/**
	 * Container-injected EntityManager that runs the native SQL reads in the listing and
	 * single-record handlers; each handler's finally block closes it if it is still open.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	
	@Autowired
	private PrivilegesRepository privilegesRepository;
	
	/**
	 * Supplies the SESSION_DURATION parameter, read as whole minutes at the start of the listing,
	 * read and delete handlers.
	 */
	@Autowired
	private ParamsRepository paramsRepository;
	
	/**
	 * getCantbyRolAndPrivi on this repository returns a count for a role id and privilege code;
	 * every handler treats a count of zero as no permission.
	 */
	@Autowired
	private AuditRepository auditRepository;
	
	/**
	 * Resolves the user that owns the session id taken from the Authorization header.
	 */
	@Autowired	
	private UsersRepository usersRepository;
	
	@Autowired
	MenuService menuService;
	
	/**
	 * consultarSessionActiva decides whether the user's session is still valid, and its returned
	 * text is echoed to clients as sessionvalidthru in listing responses.
	 */
	@Autowired
	SecurityService securityService;
	
	 /**
	  * Provides the character check that answers NOOK for rejected input, and
	  * registrarAuditSesion, which stores an audit entry after each successful write or delete.
	  */
	 @Autowired
	UsersService usersService;
	
	 /**
	  * Used for existence checks, name lookups, save and delete on requesters; findRequesters
	  * decides whether a delete may proceed.
	  */
	 @Autowired
	RequestersRepository requestersRepository;
	 
	
	Logger logger = LoggerFactory.getLogger(RequestersController.class);
	
	
	 // Listar las Entidades Solicitantes de Reportes Regulatorios
	 	@PostMapping("/requesters")
	 	public ResponseEntity<?>  listarRequesters(final HttpServletRequest request, @RequestBody RequestersListDto tiposfiltros) throws ParseException{
	    // Answers POST /requesters. The body carries format, filters (search, type, status),
	    // order, offset and numofrecords. Format 2 returns a short id, name and status list with
	    // no paging; any other format returns full rows plus the type catalogue, the total match
	    // count and the caller's privilege flags.
	    String SessionDuration;
	 		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
	 		// Default status, replaced by each error branch before it returns.
	 		HttpStatus estatus = HttpStatus.FORBIDDEN;
	 		long cuantosregistro = 0;
	 		String sessionid;
	        sessionid = request.getHeader("Authorization");	 		
	 		Date fecha = new Date();
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String dataFormattata = formatter.format(fecha);
	        String fechaComoCadena = dataFormattata;
	        int duracionSession;
	        String searchIn ="";
	        int statusIn=0;
	        int typeIn=0;
	        int channelIdIn=0;
	        int formatList=0;
	        String searchModule ="";
	        String searchUsr ="";
	        String contentIn ="";
	        int orderIn =0;
	        int offsetIn =0;
	        int numofrecordsIn =0;
	        int rolisvalid =0;
	     
	 		 // SESSION_DURATION must exist and parse as an integer: an absent parameter makes
	 		 // get() throw NoSuchElementException and a non-numeric value makes parseInt throw,
	 		 // both before the try block, so neither becomes a structured error response.
	 		 Optional<Params>  deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
	 		 SessionDuration = deSessDuration.get().getValue();
	 		 duracionSession = Integer.parseInt(SessionDuration);
        	 // Crear un objeto Calendar y establecerlo con la fecha actual
        	 Date fecha2 = new Date();
        	 // Computes now plus the session duration, for example 10:05 plus 30 minutes gives
        	 // 10:35, and prints it to standard output; the value sent back as sessionvalidthru
        	 // comes from consultarSessionActiva instead.
        	 Calendar calendar = Calendar.getInstance();
        	 calendar.setTime(fecha2);
        	 // Sumar los minutos de duración de la sesión a la fecha actual
        	 calendar.add(Calendar.MINUTE,duracionSession);
        	 // Obtener la fecha resultante después de la suma de minutos
        	 Date ValidThrufechaSalida = calendar.getTime();
        	 // Crear un objeto SimpleDateFormat con el formato deseado
        	 SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        	 // Formatear la fecha resultante y convertirla a una cadena
        	 String fechaComoCadena2 = salida.format(ValidThrufechaSalida);
        	 System.out.println(fechaComoCadena2);
	 		
	        // A missing Authorization header is answered with 400 before any lookup.
	        if (sessionid == null) {
	        	respuesta.setMsg("Llamada al servicio malformado");
	        	estatus = HttpStatus.BAD_REQUEST;
	        	return new ResponseEntity<>(respuesta, estatus);
	        }
	        // Drops the first seven characters, the length of a "Bearer " prefix, so only the
	        // token is used to find the user; a header shorter than seven characters makes
	        // substring throw outside the try block.
	        sessionid = sessionid.substring(7);
	        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	        if (encontreSessionUsuario.isPresent()) {
	        	//comparar fecha
	         	Date FechaReg = encontreSessionUsuario.get().getValidthru();
	         	// Passes the stored valid-thru date, the current time and the user id; the
	         	// returned text replaces the local timestamp and is later echoed as
	         	// sessionvalidthru.
	         	fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2, encontreSessionUsuario.get().getId());
	            // An empty result from consultarSessionActiva means the session is expired or
	            // invalid and yields 401 before any privilege check.
	            if (fechaComoCadena == "") {
	        		String vacio2 = "";
	        		boolean bloqueado2 = false;
	        		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(vacio2);
	        		respuestaDto2.setMsg("Sesión expirada o inválida");
	        		return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
				}
	        	//Se verifica el privilegio de consulta del usuario
	         	rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),450);

	     	    if (rolisvalid == 0) {
	         		respuesta.setMsg("No tiene los Privilegios");
	            	estatus = HttpStatus.FORBIDDEN;
	            	return new ResponseEntity<>(respuesta, estatus);
				}

	 			// Reads the request filters; getFilters() must return an object, and these reads
	 			// sit outside the try block.
	 			formatList=tiposfiltros.getFormat();
	 			searchIn = tiposfiltros.getFilters().getSearch();
	 			// The search text is screened before it reaches a query; a NOOK result rejects the
	 			// request with 400 and nothing is queried.
	 			String Salida1 = usersService.verificarCaracteresValidosConRegex(searchIn);
	 			if (Salida1=="NOOK") {
        			String vacio = "";
                    boolean bloqueado = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
                    respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
                    // Devuelve una respuesta 400 Bad Request con el mensaje y datos bloqueado
                    return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
	 			}
	 			typeIn=tiposfiltros.getFilters().getType();
		 		statusIn = tiposfiltros.getFilters().getStatus();	
		 		orderIn =  tiposfiltros.getOrder();		
		 		offsetIn = tiposfiltros.getOffset();
		 		numofrecordsIn = tiposfiltros.getNumofrecords();
	        	if((contentIn != null) &&(contentIn!="")){
	        		menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
	        	}
	        	
		 		try {
		 			String QueryTotal ="";
		 			// Column expressions reused by the ORDER BY switch below.
		 			String ids ="r.id";
		 			String name="r.name";
		 			String status="r.status";
		 			// The three search targets are lowered so that comparing them with the lowered
		 			// search text is case-insensitive.
		 			String lowername = "LOWER(r.name)";
		 			String lowername2 = "LOWER(pt.descr)";
		 			String lowername3 = "LOWER(r.dsc)";
		 			// Lowered once here and wrapped in % wildcards when bound, so the search is a
		 			// case-insensitive substring match.
		 			String LowerSearch = searchIn.toLowerCase();
		 			String SentenciaBase="";
		 			// Every format except 2 returns eight columns, in the order the row mapping below reads
		 			// them: id, name, status, status text, dsc, requestertypepar, type
		 			// description, and the number of regreports rows for the requester. Orders 5
		 			// and -5 sort by the cantidad alias, which only this query defines.
		 			if (formatList!=2) {
		 				SentenciaBase ="SELECT r.id, r.name, r.status, "+
		 						 " CASE WHEN r.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS descStatus, "+
		 					     " r.dsc, "+
		 					     " r.requestertypepar, "+
		 					     " pt.descr, "+
		 					     "                    (select count(re.requesterid) "+
		 					     "                     from main.regreports re "+
		 					     "                     where re.requesterid = r.id) cantidad "+
		 						 " FROM main.requesters r "+ 
		 					     " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "+
		 							   " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "+
		 							   " WHERE p.paramname = 'REQUESTERS_TYPE' ) pt ON r.requestertypepar = CAST(pt.valor AS integer) ";
		 			} else {
		 				// Format 2 selects only id, name, status and its Activo/Inactivo label for
		 				// combo lists; the type join is kept so the type filter on
		 				// r.requestertypepar still applies, but no column from it is selected.
		 				SentenciaBase = "SELECT  r.id,  r.name, r.status, "+
		 		                "			 CASE WHEN r.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus "+
		 		                "			 FROM main.requesters r "+
		 		                "				 LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "+
		 		                "							FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "+
		 		                "							WHERE p.paramname = 'REQUESTERS_TYPE' ) pt ON r.requestertypepar = CAST(pt.valor AS integer) ";	
		 			}
		 			System.out.println(SentenciaBase);
		 			// Starts the WHERE clause: with no search text it is the always-true 1=1,
		 			// otherwise an OR of the three lowered columns against the :search parameter,
		 			// so every later filter can be appended with a plain AND.
		 			switch (searchIn) {
			  		    case "":
			  		    	QueryTotal=SentenciaBase+
			   	      			"WHERE "+ 
				   	      		" 1=1 ";	       
			       
			          break;
			          default:      
			   	      QueryTotal=SentenciaBase+"WHERE " +
			   	      			"("+lowername+" LIKE :search" +
			   	      			" OR "+ lowername2+" LIKE :search"+
			   	      			" OR "+ lowername3+" LIKE :search" + " ) ";
			   	   }
					// Type 0 adds a no-op condition; any other value restricts r.requestertypepar
					// to that integer, which is concatenated into the SQL as a number.
					switch (typeIn) {
			  		    case 0:
			  		    	QueryTotal=QueryTotal+" AND "+"1=1 ";
			          break;
			          default:
			        	  QueryTotal=QueryTotal+" AND "+"r.requestertypepar = "+typeIn;
			   	   }
		 			// Status 1 keeps active rows (r.status = 1), 2 keeps inactive rows (r.status =
		 			// 0) and 0 keeps both; any other value returns 400 before the query runs.
		 			switch (statusIn) {
			  		case 1:
			  		    	QueryTotal=QueryTotal+" AND "+"r.status = 1 ";
		           break;
			  		case 2:
			  		    	QueryTotal=QueryTotal+" AND "+"r.status = 0 ";
		           break;
			  		case 0:
			  			QueryTotal=QueryTotal+" AND "+"1=1 ";
			  		  break;
			  		default:
			            respuesta.setMsg("Error el ordenamiento no es el correcto");
			        	estatus = HttpStatus.BAD_REQUEST;
			        	return new ResponseEntity<>(respuesta, estatus);
		 			}
		 			/*
		 			   Cierre de los filtros
		 			   Comienzo de los ordenamiento 
		 			*/
		 			switch (orderIn) {
			  		    // Positive codes sort ascending and their negatives descending on the same
			  		    // column: 1 name, 2 status, 3 dsc, 4 requestertypepar, 5 report count, 99
			  		    // id. Any other code, including 0, returns 400 before the query runs.
			  		    case 1:
			  		    	QueryTotal=QueryTotal+" ORDER BY "+name+" ASC ";
				            break;
				        // ID ASCENDENTE    
			  		    case 99:
			  		    	QueryTotal=QueryTotal+" ORDER BY "+ " "+ids+" "+" ASC ";
				            break;
				        case -1:
				        	QueryTotal=QueryTotal+" ORDER BY "+name+" DESC ";
				            break;
				        // ID DESCENDENTE    
				        case -99:
				        	QueryTotal=QueryTotal+" ORDER BY "+ " "+ids+" "+" DESC ";
				            break;
				        case 2:
				        	QueryTotal=QueryTotal+" ORDER BY "+status+" ASC ";
				            break;
				        case -2:
				        	QueryTotal=QueryTotal+" ORDER BY "+status+" DESC ";
					        break;
				        case 3:
				        	QueryTotal=QueryTotal+" ORDER BY "+" r.dsc "+" ASC ";
				            break;
				        case -3:
				        	QueryTotal=QueryTotal+" ORDER BY "+" r.dsc "+" DESC ";
					        break;
				        case 4:
				        	QueryTotal=QueryTotal+" ORDER BY "+" r.requestertypepar "+" ASC ";
				            break;
				        case -4:
				        	QueryTotal=QueryTotal+" ORDER BY "+" r.requestertypepar "+" DESC ";
					        break;
				        case 5:
				        	QueryTotal=QueryTotal+" ORDER BY "+" cantidad "+" ASC ";
				            break;
				        case -5:
				        	QueryTotal=QueryTotal+" ORDER BY "+" cantidad "+" DESC ";
					        break;
				        default:
				           respuesta.setMsg("Error el ordenamiento no es el correcto");
				     	   estatus = HttpStatus.BAD_REQUEST;
				     	   return new ResponseEntity<>(respuesta, estatus);
		 			}
					 /**		******************************************************
					    ****************************************************
					  	* Este bloque toma toda la consulta y le aplica la paginación
					  	****************************************************
					  	******************************************************
					  	**/
					//Nativo.
				  	Query query = entityManager.createNativeQuery(QueryTotal);
				  	// El texto de búsqueda se enlaza como parámetro
				  	if (!searchIn.equals("")) {
				  		// The parameter is bound only when the WHERE clause contains :search,
				  		// which is when the search text is not empty; for example the search Ban
				  		// binds %ban%.
				  		query.setParameter("search", "%"+LowerSearch+"%");
				  	}
				  		 // Runs the full filtered query once to count every matching row before
				  		 // paging is applied, so numofrecords in the response is the total match
				  		 // count, not the page size. For example 23 matches with offset 20 and
				  		 // numofrecords 10 report 23 while the page holds 3 records.
				  		 cuantosregistro = query.getResultList().size();
				 	    if (formatList!=2) {
						   //Nativo.
							 query.setFirstResult(offsetIn);
							 query.setMaxResults(numofrecordsIn);
						 	}	
						
						// ********************
					    List<Object[]> resultados = query.getResultList();	
					    // Working holders for the row mapping below; the format 2 branch uses only
					    // the Dto3 and Dto4 objects and the status holder.
					    RequestersRecordsDto2 requestersRecordsDto = new RequestersRecordsDto2();
					    RequestersResponseDto requestersResponseDto = new RequestersResponseDto();
					    RequestersResponseDto3 requestersResponseDto3 = new RequestersResponseDto3();
					    RequestersRecordsDto4 requestersResponseDto4 = new RequestersRecordsDto4();
					    List<RequestersRecordsDto2> requestersRecordsDtoList = new ArrayList<>();
					    List<RequestersRecordsDto4> requestersRecordsDtoList4 = new ArrayList<>();
					    PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
					    TypeResponseDto2 tipo = new TypeResponseDto2();
					    StatusDto statusDto = new StatusDto();
					    TypeReportDto detalleTypes = new TypeReportDto();
					    List<TypeReportDto> detalleTypesList = new ArrayList<>();
					    // Este caso es especial para la pantalla en vez para combo combo
						if (formatList!=2) {
						    // The non-empty and empty branches build the same shape: records,
						    // total count, sessionvalidthru, the REQUESTERS_TYPE catalogue and
						    // privilege flags; only the records list differs.
						    if(cuantosregistro>0) {	    									
								for (Object[] fila : resultados) {
						        	// The casts require Integer for id and status, BigDecimal for
						        	// requestertypepar and BigInteger for the count subquery; any
						        	// other column type throws ClassCastException, which the catch
						        	// turns into a 500.
						        	requestersRecordsDto.setId(((Integer)fila[0]));
						        	requestersRecordsDto.setName((String) fila[1]);
						        	statusDto.setId(((Integer)fila[2]));
						        	statusDto.setName((String) fila[3]);
						        	// Null dsc and type description become empty strings and a
						        	// null type value becomes 0, so a requester with no matching
						        	// REQUESTERS_TYPE entry still carries a type object.
						        	requestersRecordsDto.setDsc((String)fila[4]==null?"":(String)fila[4]);
						        	tipo.setId((BigDecimal) fila[5]==null?new java.math.BigDecimal(0):(BigDecimal)fila[5]);
						        	tipo.setDsc((String)fila[6]==null?"":(String)fila[6]);
						        	requestersRecordsDto.setType(tipo);
						        	requestersRecordsDto.setStatus(statusDto);
						        	BigInteger bigIntegerCount = (BigInteger)fila[7];
						        	// count() yields a bigint, read as BigInteger and narrowed to
						        	// long; it is never null because count gives 0 when no
						        	// regreports rows match.
						        	requestersRecordsDto.setReportscount(bigIntegerCount.longValue());
						        	requestersRecordsDtoList.add(requestersRecordsDto);
						        	// Fresh instances are created after each add; without this
						        	// every list entry would point at the same objects and show
						        	// the last row's values.
						        	requestersRecordsDto = new RequestersRecordsDto2();
						        	statusDto = new StatusDto();
						        	tipo = new TypeResponseDto2();							      			       		    
						       	}  
								//Ahora pido los privilegios.
								 rolisvalid = 0;	
								// Builds the privilege flags from four separate counts for the
								// caller's role: 451 update, 450 view, 452 add, 453 delete; a
								// count above zero turns the flag on.
								detallePrivilege = new  PrivilegesAllDto();
								rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),451);
								if (rolisvalid>0){ 
									detallePrivilege.setUpdate(true);
								} else {
									detallePrivilege.setUpdate(false);
								}      			
    			
								rolisvalid = 0;	
								rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),450);
								if (rolisvalid>0){ 
									detallePrivilege.setView(true);
								} else {
									detallePrivilege.setView(false);
								}
    		
								rolisvalid = 0;	
								rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),452);
								if (rolisvalid>0){ 
									detallePrivilege.setAdd(true);
								} else {
									detallePrivilege.setAdd(false);
								}
    			
								rolisvalid = 0;	
								rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),453);
								if (rolisvalid>0){ 
									detallePrivilege.setDelete(true);
								} else {
									detallePrivilege.setDelete(false);
								}
								String SetenciaTypes ="";
								// Lists each element of the REQUESTERS_TYPE JSON array as its dsc
								// and value; ->> returns text, so ORDER BY valor sorts as strings
								// and 10 comes before 2.
								SetenciaTypes = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "+
										" FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "+
										"WHERE paramname = 'REQUESTERS_TYPE' ORDER BY valor ASC";
								//Nativo. 
								Query queryTypes = entityManager.createNativeQuery(SetenciaTypes);
								// Not filtered by the request, so the type catalogue is the same
								// whatever search, type or status was asked for.
								List<Object[]> listatipos = queryTypes.getResultList();
								for (Object[] types: listatipos) { 
										detalleTypes = new  TypeReportDto ();
										detalleTypes.setDsc((String)types[0]);
										// The value is passed on as the JSON text, not converted
										// to a number.
										detalleTypes.setValue((String)types[1]);
										detalleTypesList.add(detalleTypes);
								}
								requestersResponseDto.setTypes(detalleTypesList);
								// Carries the pre-paging total counted above.
								requestersResponseDto.setNumofrecords(cuantosregistro);
								requestersResponseDto.setRecords(requestersRecordsDtoList);
								// Echoes the text returned by consultarSessionActiva.
								requestersResponseDto.setSessionvalidthru(fechaComoCadena);
								requestersResponseDto.setPrivileges(detallePrivilege);
						    } else { 
						    	//Aquí es cuando no hay ningún registro
						    	
						    	//Ahora pido los privilegios.
								 rolisvalid = 0;	
								// Same privilege and type-catalogue lookups as the branch above,
								// so an empty result still tells the client which actions are
								// allowed and which types exist.
								detallePrivilege = new  PrivilegesAllDto();
								rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),451);
								if (rolisvalid>0){ 
									detallePrivilege.setUpdate(true);
								} else {
									detallePrivilege.setUpdate(false);
								}      			
    			
								rolisvalid = 0;	
								rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),450);
								if (rolisvalid>0){ 
									detallePrivilege.setView(true);
								} else {
									detallePrivilege.setView(false);
								}
    		
								rolisvalid = 0;	
								rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),452);
								if (rolisvalid>0){ 
									detallePrivilege.setAdd(true);
								} else {
									detallePrivilege.setAdd(false);
								}
    			
								rolisvalid = 0;	
								rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),453);
								if (rolisvalid>0){ 
									detallePrivilege.setDelete(true);
								} else {
									detallePrivilege.setDelete(false);
								}
								String SetenciaTypes ="";
								SetenciaTypes = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "+
										" FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "+
										"WHERE paramname = 'REQUESTERS_TYPE' ORDER BY valor ASC";
								//Nativo. 
								Query queryTypes = entityManager.createNativeQuery(SetenciaTypes);
								List<Object[]> listatipos = queryTypes.getResultList();
								for (Object[] types: listatipos) { 
										detalleTypes = new  TypeReportDto ();
										detalleTypes.setDsc((String)types[0]);
										detalleTypes.setValue((String)types[1]);
										detalleTypesList.add(detalleTypes);
								}
	    						
	    						// Here records is the empty list and numofrecords is 0.
	    						requestersResponseDto.setNumofrecords(cuantosregistro);
	    						requestersResponseDto.setRecords(requestersRecordsDtoList);
	    						requestersResponseDto.setSessionvalidthru(fechaComoCadena);
	    						requestersResponseDto.setTypes(detalleTypesList);
	    						requestersResponseDto.setPrivileges(detallePrivilege);
						    }
							//Este Return es para cuando formatList es diferente a 2
							return new ResponseEntity<>(requestersResponseDto,HttpStatus.OK);
						}	    	
						// Este caso es diferente. Solo para combos
					    if(cuantosregistro>0) {	    									
							// Format 2 rows carry only id, name and status with its label from the
							// four-column SELECT; no privileges, types or count are added to this
							// response.
							for (Object[] fila : resultados) {
						          requestersResponseDto4.setId(((Integer)fila[0]));
						          requestersResponseDto4.setName((String) fila[1]);
						          statusDto.setId((Integer) fila[2]);
						          statusDto.setName((String) fila[3]);
						          requestersResponseDto4.setStatus(statusDto);
						          requestersRecordsDtoList4.add(requestersResponseDto4);
						          requestersResponseDto4 = new RequestersRecordsDto4();
						          statusDto = new StatusDto();
						     }  

	    				 	requestersResponseDto3.setRecords(requestersRecordsDtoList4);
	    				 	requestersResponseDto3.setSessionvalidthru(fechaComoCadena);
						 	return new ResponseEntity<>(requestersResponseDto3,HttpStatus.OK);
						}else {
							//Aquí es cuando no hay ningún registro
							requestersResponseDto3.setRecords(requestersRecordsDtoList4);
		    				// With no matches the combo response still carries an empty records
		    				// list rather than null.
		    				requestersResponseDto3.setSessionvalidthru(fechaComoCadena);
		    				return new ResponseEntity<>(requestersResponseDto3,HttpStatus.OK);
						}
	    	    } catch (Exception e) {
	    	    	// Any exception inside the try, such as a failed cast or an SQL error, ends at
	    	    	// the return below with 500 and the exception message appended.
	    	    	respuesta.setMsg("Error interno del servidor "+e.getMessage());
	            	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			 	} finally {		
			        // Runs on every exit from the try, the successful returns included.
			        if (entityManager != null && entityManager.isOpen()) {
			            entityManager.close();
			        }
			    }
		    return new ResponseEntity<>(respuesta, estatus);
	     } else {//encontreSessionUsuario
     		// No user owns the session id: this handler answers 400, while the write and delete
     		// handlers answer 401 for the same case.
     		respuesta.setMsg("Sesión expirada o inválida");
        	estatus = HttpStatus.BAD_REQUEST;
        	return new ResponseEntity<>(respuesta, estatus);
	     }
	}
		
	 // Obteniendo un registro especifico a traves del requesterid
	 	@GetMapping("/requesters/{requesterid}")
		public ResponseEntity<?>  getOneRequesters(final HttpServletRequest request, @PathVariable("requesterid")final Integer requesterid) throws ParseException{
		    // Answers GET /requesters/{requesterid} with one requester nested under entry,
		    // including its contact fields and report count. It repeats the listing's session
		    // checks and requires privilege 450.
		    String SessionDuration;	 
			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
	 		HttpStatus estatus = HttpStatus.FORBIDDEN;
	 		long cuantosregistro = 0;
	 		String sessionid;
	 		sessionid = request.getHeader("Authorization");	 		
	 		Date fecha = new Date();
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String dataFormattata = formatter.format(fecha);
	        String fechaComoCadena = dataFormattata;
	        String contentIn ="";
	        int typeIn=0;    
	        List<Integer> arreglo = new ArrayList<>();
	        int duracionSession;
	     
	 		 Optional<Params>  deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
	 		 SessionDuration = deSessDuration.get().getValue();
	 		 duracionSession = Integer.parseInt(SessionDuration);
        	 // Crear un objeto Calendar y establecerlo con la fecha actual
        	 Date fecha2 = new Date();
        	 Calendar calendar = Calendar.getInstance();
        	 calendar.setTime(fecha2);
        	 // Sumar los minutos de duración de la sesión a la fecha actual
        	 calendar.add(Calendar.MINUTE,duracionSession);
        	 // Obtener la fecha resultante después de la suma de minutos
        	 Date ValidThrufechaSalida = calendar.getTime();
        	 // Crear un objeto SimpleDateFormat con el formato deseado
        	 SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        	 // Formatear la fecha resultante y convertirla a una cadena
        	 String fechaComoCadena2 = salida.format(ValidThrufechaSalida);
        	 System.out.println(fechaComoCadena2);
	 		
	        if (sessionid == null) {
	        	respuesta.setMsg("Llamada al servicio malformado");
	        	estatus = HttpStatus.BAD_REQUEST;
	        	return new ResponseEntity<>(respuesta, estatus);
	        }
	        // Same seven-character prefix removal as the listing handler, with the same failure on
	        // a shorter header.
	        sessionid = sessionid.substring(7);
	        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	        if (encontreSessionUsuario.isPresent()) {
	        	//comparar fecha
	         	Date FechaReg = encontreSessionUsuario.get().getValidthru();
	         	fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2, encontreSessionUsuario.get().getId());
	            if (fechaComoCadena == "") {
	        		String vacio2 = "";
	        		boolean bloqueado2 = false;
	        		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(vacio2);
	        		respuestaDto2.setMsg("Sesión expirada o inválida");
	        		return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
				}
	        	//Se verifica el privilegio de consulta del usuario
		        Roles roles=encontreSessionUsuario.get().getRolid();
		        int idrol = roles.getId();
		        int rolisvalid = 0;
		        // View privilege 450 is required; unlike the listing, no privilege flags are
		        // returned.
		        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),450);
		    	  	      
	      	    if (rolisvalid == 0) {
	         		respuesta.setMsg("No tiene los Privilegios");
	            	estatus = HttpStatus.FORBIDDEN;
	            	return new ResponseEntity<>(respuesta, estatus);
				}
		       	if((contentIn != null) &&(contentIn!="")){
	        		menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
	        	}
		 		TypeResponseDto2 tipo = new TypeResponseDto2();	 
		 		StatusDto statusDto = new StatusDto();
		 	    List<TypeReportDto> detalleTypesList = new ArrayList<>();
		 	    Query query = null;
		 		try {
		 			String QueryTotal ="";
		 			// Twelve columns: the listing's first seven, then contactname, contactphone,
		 			// contactemail and contactother at positions 7 to 10 and the regreports count
		 			// at 11. requesterid is appended to the SQL as the Integer taken from the
		 			// path.
		 			String SentenciaBase = "SELECT r.id, r.name, r.status,  "+
		 							"		CASE WHEN r.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS descStatus, "+
		 							"		r.dsc, "+
		 							"		r.requestertypepar, "+
		 							"		pt.descr, "+
		 							"		r.contactname,"+                                
		 							"	    r.contactphone,"+                                
		 							"	    r.contactemail,"+                                
		 							"	    r.contactother,"+                                
		 							"	    (select count(re.requesterid)"+                                
		 							"		from main.regreports re"+                               
		 							"		where re.requesterid = r.id) cantidad"+            
		 							"	FROM main.requesters r "+ 
		 							"		LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  "+
		 							"					FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "+
		 							"					WHERE p.paramname = 'REQUESTERS_TYPE' ) pt ON r.requestertypepar = CAST(pt.valor AS integer) "+
		 							"	 WHERE r.id = "+requesterid;

		 			QueryTotal = SentenciaBase;
		 			EntryRequestersDto entryRequestersDto = new  EntryRequestersDto(); 
		 			EntryRequestersDto2 entryRequestersDto2 = new  EntryRequestersDto2(); 
				  
				    query = entityManager.createNativeQuery(QueryTotal);
				    // Executes the query once to test for a match and again to fetch the rows.
				    cuantosregistro = query.getResultList().size();
	 		
					// ********************
					List<Object[]> listacompleta = query.getResultList();
					StatusDto2 statusDto2 = new StatusDto2();
					ContactDto contactDto = new ContactDto();		
					// The loop expects at most one row since it filters on r.id;
					// entryRequestersDto2 and contactDto are not replaced per row, so with more
					// rows the last row's values would stand.
					if(cuantosregistro>0) {	    									
						for(Object[] req: listacompleta) {
							statusDto2.setId(((Integer)req[2]));
							statusDto2.setName((String)req[3]);		       	
							entryRequestersDto2.setId(((Integer)req[0]));
							entryRequestersDto2.setName((String)req[1]);		       	
							entryRequestersDto2.setDsc((String)req[4]==null?"":(String)req[4]);				
							entryRequestersDto2.setStatus(statusDto2);	
							tipo.setDsc((String)req[6]==null?"":(String)req[6]);
							// A null type value becomes 0 and a requester whose type has no
							// REQUESTERS_TYPE entry gets an empty description.
							tipo.setId((BigDecimal)req[5]==null?new java.math.BigDecimal(0):(BigDecimal)req[5]);			
							entryRequestersDto2.setType(tipo);			
							// Contact fields map position 9 to email, 7 to name, 10 to other and 8
							// to phone, each null turned into an empty string.
							contactDto.setEmail((String)req[9]==null?"":(String)req[9]);
							contactDto.setName((String)req[7]==null?"":(String)req[7]);
							contactDto.setOther((String)req[10]==null?"":(String)req[10]);
							contactDto.setPhone((String)req[8]==null?"":(String)req[8]);		
							entryRequestersDto2.setContact(contactDto);	
							BigInteger bigIntegerCount = (BigInteger)req[11];
							entryRequestersDto2.setReportscount(bigIntegerCount.longValue());							
			        		statusDto2 = new StatusDto2();
			        		tipo = new TypeResponseDto2();
						}               		    								
					} else {
							//AQUI ES EL CASO CUANDO NO ENCUENTRA EL REGISTRO del requester
							respuesta.setMsg("Registro no encontrado");
			        		// No row for the id gives 404 with the message; the finally block
			        		// still runs.
			        		return new ResponseEntity<>(respuesta, HttpStatus.NOT_FOUND);
	    			}     	
					// The record is nested under entry in the response body.
					entryRequestersDto.setEntry(entryRequestersDto2);
					return new ResponseEntity<>(entryRequestersDto,HttpStatus.OK);
	    	    } catch (Exception e) {
	    			// Unlike the listing, the exception message is not included in this 500
	    			// response.
	    			respuesta.setMsg("Error interno del servidor ");
	            	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			 	} finally {		
			        if (entityManager != null && entityManager.isOpen()) {
			            entityManager.close();
			        }
			    }
		    return new ResponseEntity<>(respuesta, estatus);
    } else {//encontreSessionUsuario
    	// An unknown session answers 400 here, matching the listing.
    	respuesta.setMsg("Sesión expirada o inválida");
    	estatus = HttpStatus.BAD_REQUEST;
    	return new ResponseEntity<>(respuesta, estatus);
      }
}

	 // Para Crear/Actualizar un Requesters
	 	@PostMapping("/requesters/{requesterid}")
		public ResponseEntity<?>  requestersUpdate(final HttpServletRequest request, @RequestBody RequestersRequestDto requestersRequestDto,@PathVariable("requesterid")final Integer requesterid) throws ParseException{
		    // Answers POST /requesters/{requesterid}: id 0 creates a requester and requires
		    // privilege 452, any other id updates that requester and requires 451. After the name
		    // and character checks the entity is saved, an audit entry is written and 201 Created
		    // is returned with the id in the body and /requesters/{id} as Location, for both
		    // create and update.
		    RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		   	HttpStatus estatus = HttpStatus.FORBIDDEN;
		   	ParamsResponseDto paramsResponse= new ParamsResponseDto();
		    List<ParamsResponseDto> listaParametros = new ArrayList<>();
		    List<Integer> arreglo = new ArrayList<>();
		    // The id decides the branch throughout: 0 creates, anything else updates.
		    int idparametro = requesterid;
		    int valor = idparametro;
		    String sessionid = request.getHeader("Authorization");	 		
		 	Date fecha = new Date();
		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String dataFormattata = formatter.format(fecha);
		    // Formatting to seconds and parsing back drops milliseconds, so createdat, modifiedat
		    // and the audit time hold whole seconds; 10:15:30.789 is stored as 10:15:30.000.
		    Date fechaDate = formatter.parse(dataFormattata);
		    String module="";
		    String Descmodule="";
		    AuditRequestDto auditDto = new AuditRequestDto(); 

			Date fecha2 = new Date();
			 // Crear un objeto Calendar y establecerlo con la fecha actual
	    	Calendar calendar = Calendar.getInstance();
			
	        // Unlike the read handlers, no SESSION_DURATION lookup happens here; a missing header
	        // still yields 400.
	        if (sessionid == null) {
	        		String vacio = "";
	        		boolean bloqueado = false;
	        		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
	        		respuestaDto.setMsg("Llamada al servicio malformado");
	        		// Devuelve una respuesta 400 Bad Request con el mensaje y datos bloqueado
	        		return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
	        	}
	        sessionid = sessionid.substring(7);
	        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	        if (encontreSessionUsuario.isPresent()) {
				// comparar fecha
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				// Same active-session check as the reads; here the returned text is used only for
				// the empty test below.
				String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,
						encontreSessionUsuario.get().getId());

				if (fechaComoCadena == "") {
					String vacio = "";
					boolean bloqueado = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
				}
				// Create path: privilege 452, the add right, is required.
				if (idparametro == 0) {
					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
					int rolisvalid = 0;
					rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 452);

					if (rolisvalid == 0) {
						String vacio = "";
						boolean bloqueado = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
					}
				}
	        	/*
		         * Para Modificar
		         * */
				else {
					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
					int rolisvalid = 0;
					// Update path: privilege 451 is required, then the id must exist; a missing id
					// gives 400 at this point.
					rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 451);

					if (rolisvalid == 0) {
						String vacio = "";
						boolean bloqueado = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
					}

					boolean existeFac = requestersRepository.existsById(idparametro);
					if (existeFac == false) {
						String vacio = "";
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
						respuestaDto.setMsg("Registro No encontrado");
						// Devuelve una respuesta 400 Bad Request con el mensaje y datos bloqueado
						return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
					}
				}
				/*
				Puede que no exista requesterid (0) pero se quiere crear un de un record y tiene 
				que ir por add, no por update.
				*/    
				if(idparametro == 0) {
					// Debe ver si ya hay otro record con el mismo nombre
					 Optional<Requesters> requesters = requestersRepository.findByName(requestersRequestDto.getName());
					// A name already in use rejects the create with 409 before any field is
					// validated.
					if (requesters.isPresent()) {
						String vacio = "";
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
						respuestaDto.setMsg("Registro Duplicado");   
						return new ResponseEntity<>(respuestaDto, HttpStatus.CONFLICT);				
					}
				}

				try {
						// Este bloque es para verificar que los caracteres a insertar no sean maliciosos
			              String Salida1 = usersService.verificarCaracteresValidosConRegex(requestersRequestDto.getName());
			              String Salida2 = usersService.verificarCaracteresValidosConRegex(requestersRequestDto.getDsc());
			              String Salida3 = usersService.verificarCaracteresValidosConRegex(requestersRequestDto.getContact().getEmail());
			              String Salida4 = usersService.verificarCaracteresValidosConRegex(requestersRequestDto.getContact().getName());
			              String Salida5 = usersService.verificarCaracteresValidosConRegex(requestersRequestDto.getContact().getPhone());
			              String Salida6 = usersService.verificarCaracteresValidosConRegex(requestersRequestDto.getContact().getOther());
			              // Any single field returning NOOK rejects the whole request with 400
			              // before anything is written.
			              if ((Salida1=="NOOK") ||(Salida2=="NOOK") ||(Salida3=="NOOK")||(Salida4=="NOOK")||(Salida5=="NOOK")||(Salida6=="NOOK")) {
			              String vacio = "";
			              boolean bloqueado = false;
			              RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
			              respuestaDto.setMsg("Caracteres no permitidos en la busqueda");       
			              return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
			              }
						/*
			            *--------------------------------------------------------------------------------------------------
			            *--------------------------------------------------------------------------------------------------
			            *--------------------------------------------------------------------------------------------------	
			            Para Crear o Insertar nuevo requesters
			            */		
						if (idparametro == 0) {
							//Revisar que no exista por requester
				            Requesters requesters = new Requesters();
				            Requesters requesters2 = new Requesters();
							// Second duplicate-name check for creates, with the same 409 result.
							boolean existsByName = requestersRepository.existsByName(requestersRequestDto.getName());
							if (existsByName) {
								String vacio = "";
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					    		respuestaDto.setMsg("Registro Duplicado"); 
					        	return new ResponseEntity<>(respuestaDto, HttpStatus.CONFLICT);
							}
					        // Status and name are copied as sent; dsc and the four contact fields
					        // are trimmed and stored as null when blank, so "  " becomes null and
					        // "  Ops  " becomes "Ops". These fields must be present, since trim()
					        // is called on them.
					        requesters.setStatus(requestersRequestDto.getStatus());
					        requesters.setModifiedat(fechaDate);
					        requesters.setCreatedat(fechaDate);
					        requesters.setName(requestersRequestDto.getName());
					        requesters.setDsc(requestersRequestDto.getDsc().trim().compareTo("")==0?null:requestersRequestDto.getDsc().trim());
					        
					        requesters.setRequestertypepar(requestersRequestDto.getType()==null?null:requestersRequestDto.getType());
					        requesters.setContactemail(requestersRequestDto.getContact().getEmail().trim().compareTo("")==0?null:requestersRequestDto.getContact().getEmail().trim());
					        requesters.setContactname(requestersRequestDto.getContact().getName().trim().compareTo("")==0?null:requestersRequestDto.getContact().getName().trim());
					        requesters.setContactphone(requestersRequestDto.getContact().getPhone().trim().compareTo("")==0?null:requestersRequestDto.getContact().getPhone().trim());
					        requesters.setContactother(requestersRequestDto.getContact().getOther().trim().compareTo("")==0?null:requestersRequestDto.getContact().getOther().trim());
				          	
					 	    // save returns the persisted entity, whose generated id feeds the
					 	    // audit text, the response body and the Location header.
					 	    requesters2 = requestersRepository.save(requesters);
					 	    
					 	   if (requesters2!=null) {	
					 		  module = "Entidades Solicitantes";
					 	      Descmodule = "Se agregó la Entidad Solicitante: "+requesters2.getName()+" con Id:"+requesters2.getId();
						      // The audit entry records the client IP, the user as usr followed by
						      // the email in parentheses, the module label, a description naming
						      // the requester and its id, and the second-truncated timestamp.
						      auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						      String singo1 = "(";
						      String singo2 = ")";
					          String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
					          auditDto.setUserref(usryemail);
					          auditDto.setModule(module);
					          auditDto.setDesc(Descmodule);
					          auditDto.setCreatedat(fechaDate);
					          // Pongo el registro a auditar		      
					          usersService.registrarAuditSesion(auditDto);
		        			  
		        			  RespuestaValueDto respuestaValueDto = new RespuestaValueDto(requesters2.getId());
      		        
		        			  URI location = URI.create("/requesters/" + requesters2.getId());
      
		        			  // 201 Created, with the new id in the body and /requesters/{id} as
		        			  // Location.
		        			  return ResponseEntity.created(location).body(respuestaValueDto);
					 	   } 
						}  else {
					            //		 Para modificar
							// *--------------------------------------------------------------------------------------------------
							// *--------------------------------------------------------------------------------------------------
							// *--------------------------------------------------------------------------------------------------	
					           	Optional<Requesters> requesters1 = requestersRepository.encontrarId(requesterid);
					         	// encontrarId loads the entity to modify; its absence gives 404
					         	// with the message below.
					         	if (!requesters1.isPresent()) {
					        		String vacio = "";
					        		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					        		respuestaDto.setMsg("Registro No Encontrado");   
					        		// Devuelve una respuesta 404 Not Found con el mensaje
					        		return new ResponseEntity<>(respuestaDto, HttpStatus.NOT_FOUND);				
					        	}
					         	//Revisar que el nuevo nombre no exista en otro requesters
					            boolean existsByName = requestersRepository.existsByName(requestersRequestDto.getName());
					            // Renaming is allowed only when the name is unused or already
					            // belongs to this same requester: updating id 7 with a name held
					            // by id 7 passes, with a name held by id 9 returns 409.
					            if (existsByName) {
					              Optional<Requesters> requesters = requestersRepository.getByName(requestersRequestDto.getName());
					              Requesters requesters3 = requesters.get();
					              if (requesters3.getId().compareTo(requesterid)!=0) {
									  respuesta.setMsg("Registro Duplicado"); 					        	
	    				            return new ResponseEntity<>(respuesta, HttpStatus.CONFLICT);
					              }
								}
								// The loaded entity is changed in place and saved; createdat keeps
								// its stored value while modifiedat gets the current second.
								Requesters requesters = requesters1.get();
								Requesters requesters2 = new Requesters();		// Esto es para actualizar
								requesters.setStatus(requestersRequestDto.getStatus());
								requesters.setModifiedat(fechaDate);		        	
								requesters.setName(requestersRequestDto.getName());
								// Same trim-to-null rules as the create branch for dsc and the
								// contact fields.
								requesters.setDsc(requestersRequestDto.getDsc().trim().compareTo("")==0?null:requestersRequestDto.getDsc().trim());
										        
								requesters.setRequestertypepar(requestersRequestDto.getType()==null?null:requestersRequestDto.getType());
								requesters.setContactemail(requestersRequestDto.getContact().getEmail().trim().compareTo("")==0?null:requestersRequestDto.getContact().getEmail().trim());
								requesters.setContactname(requestersRequestDto.getContact().getName().trim().compareTo("")==0?null:requestersRequestDto.getContact().getName().trim());
								requesters.setContactphone(requestersRequestDto.getContact().getPhone().trim().compareTo("")==0?null:requestersRequestDto.getContact().getPhone().trim());
								requesters.setContactother(requestersRequestDto.getContact().getOther().trim().compareTo("")==0?null:requestersRequestDto.getContact().getOther().trim());
					          
								requesters2 = requestersRepository.save(requesters);
									 	    
					     			if (requesters2!=null) {	
					     				 module = "Entidades Solicitantes";
					 					 // The audit text says updated instead of added; the rest
					 					 // of the entry is built as in the create branch.
					 					 Descmodule = "Se actualizó la Entidad Solicitante: "+requesters2.getName()+" con Id:"+requesters2.getId();
							 		     auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());	
										 String singo1 = "(";
									     String singo2 = ")";
									     String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
									     auditDto.setUserref(usryemail);
							     		 auditDto.setModule(module);
							             auditDto.setDesc(Descmodule);
									     auditDto.setCreatedat(fechaDate);
							          
									     //Pongo el registro a auditar
							             usersService.registrarAuditSesion(auditDto);
					        
							             // Updates also answer 201 Created with Location
							             // /requesters/{id}, not 200.
							             RespuestaValueDto respuestaValueDto = new RespuestaValueDto(requesters2.getId());

					        			// Establece el URI del recurso creado (generalmente una URL del recurso GET)
					        			 URI location = URI.create("/requesters/" + requesters2.getId());

					        				// Regresa la respuesta con el código 201 y el ID
					        			 return ResponseEntity.created(location).body(respuestaValueDto);
					     			}
					    }	   	
				} catch (Exception e) {
					// Exceptions from validation, saving or auditing end as 500 with the exception
					// message in the body.
					respuesta = new RespuestaMsgDto("Error interno del servidor: " + e.getMessage());
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				
				} finally {
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
					}
				}
				// Reached after a caught exception, returning the 500 set in the catch.
				return new ResponseEntity<>(respuesta, estatus);
			} else { // encontreSessionUsuario
				String vacio = "";
				boolean bloqueado = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
				// An unknown session answers 401 on this handler.
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
	}
		

	//  Borrar un Requesters cuando lo solicitan
		
		@DeleteMapping("/requesters/{requesterid}")
		public ResponseEntity<?> borrarRequest(final HttpServletRequest request,
				@PathVariable("requesterid") final Integer requesterid) throws ParseException {
			// Answers DELETE /requesters/{requesterid}: after the session check it requires
			// privilege 453, loads the requester, answering 404 if absent, and deletes it only
			// when findRequesters returns 0, answering 409 otherwise. A successful delete is
			// audited and answered with 201 and a Location for the removed id.
			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
			HttpStatus estatus = HttpStatus.FORBIDDEN;
			long cuantosregistro = 0;
			String sessionid = request.getHeader("Authorization");
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata = formatter.format(fecha);
			AuditRequestDto auditDto = new AuditRequestDto();
			String module = "";
			String Descmodule = "";
			Date fecha3 = new Date();
			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata2 = formatter.format(fecha3);
			// Same format-and-parse round trip as the write handler, giving the audit timestamp to
			// the whole second.
			Date fechaDate2 = formatter.parse(dataFormattata2);

			String SessionDuration;
			int duracionSession;
			Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			SessionDuration = deSessDuration.get().getValue();
			duracionSession = Integer.parseInt(SessionDuration);
			// Crear un objeto Calendar y establecerlo con la fecha actual
			Date fecha2 = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(fecha2);
			// Sumar los minutos de duración de la sesión a la fecha actual
			calendar.add(Calendar.MINUTE, duracionSession);
			// Obtener la fecha resultante después de la suma de minutos
			Date ValidThrufechaSalida = calendar.getTime();
			// Crear un objeto SimpleDateFormat con el formato deseado
			SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Formatear la fecha resultante y convertirla a una cadena
			String fechaComoCadena = salida.format(ValidThrufechaSalida);
			System.out.println(fechaComoCadena);

			if (sessionid == null) {
				respuesta.setMsg("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity<>(respuesta, estatus);
			}
			sessionid = sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			if (encontreSessionUsuario.isPresent()) {
				// comparar fecha
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				// fechaComoCadena first held now plus the session duration and is replaced here by
				// consultarSessionActiva's result, which is tested for empty below.
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,
						encontreSessionUsuario.get().getId());

				if (fechaComoCadena == "") {
					String vacio2 = "";
					boolean bloqueado2 = false;
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(vacio2);
					respuestaDto2.setMsg("Sesión expirada o inválida");
					return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
				}

				// Para borrar debe tener el privilegio

				int rolisvalid = 0;
				try {
					// Privilege 453 is the delete right, the same code that sets the delete flag
					// in listing responses.
					rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 453);

					if (rolisvalid == 0) {
						respuesta.setMsg("No tiene los Privilegios");
						estatus = HttpStatus.FORBIDDEN;
						return new ResponseEntity<>(respuesta, estatus);
					}

					// Loaded before deleting so its name can go into the audit text after the row
					// is removed.
					Optional<Requesters> requesters = requestersRepository.encontrarId(requesterid);
					if (!requesters.isPresent()) {
						respuesta.setMsg("Registro no encontrado");
						return new ResponseEntity<>(respuesta, HttpStatus.NOT_FOUND);
					}
					
					try {
						// findRequesters must return 0 for the delete to proceed; the message in
						// the else branch describes a nonzero result as the requester being tied
						// to regulatory reports.
						if (requestersRepository.findRequesters(requesterid) == 0) {
							// The audit entry is written only after deleteById returns.
							requestersRepository.deleteById(requesterid);
							 module = "Entidades Solicitantes";
    				 		 Descmodule = "Se borró la Entidad Solicitante: "+requesters.get().getName()+" con id: "+requesterid;
    				      
     				      auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
     				     
     					  String singo1 = "(";
     				      String singo2 = ")";
     				      String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
     				      auditDto.setUserref(usryemail);
     		         
     					  auditDto.setModule(module);
     				      auditDto.setDesc(Descmodule);
     				      auditDto.setCreatedat(fechaDate2);
     				          
     				      //Pongo el registro a auditar
     				      usersService.registrarAuditSesion(auditDto);
     		        	
    		   			  RespuestaValueDto respuestaValueDto = new RespuestaValueDto(requesterid);

    		   			  URI location = URI.create("/requesters/" + requesterid);

    		   			  // The delete is answered with 201 Created, the id in the body and a
    		   			  // Location for the removed id.
    		   			  return ResponseEntity.created(location).body(respuestaValueDto);
						} else {
							respuesta.setMsg("No se pudo borrar porque la entidad solicitante está asociada a reporte(s) regulatorio(s)");
							estatus = HttpStatus.CONFLICT;
							// Devuelve una respuesta 409 Conflict con el mensaje
							return new ResponseEntity<>(respuesta, estatus);
						}
					} catch (Exception e) {
						// Any exception from the count, the delete or the audit is answered as 409
						// rather than 500.
						respuesta.setMsg("No se pudo borrar por alguna razón"); 
						estatus = HttpStatus.CONFLICT;
						// Devuelve una respuesta 409 Conflict con el mensaje
						return new ResponseEntity<>(respuesta, estatus);
					}
				} catch (Exception e) {
					// Reached for exceptions from the privilege count or the requester lookup,
					// which sit outside the inner try.
					respuesta.setMsg("Error interno. Descripción del error " + e.getMessage());
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					// Devuelve una respuesta 500 Internal Server Error
					return new ResponseEntity<>(respuesta, estatus);
				} finally {
					// Closes the EntityManager on every exit from the outer try.
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
					}
				}
			}

			// Reached only when no user owns the session id, since every path inside the
			// found-user branch returns; answered with 401.
			respuesta.setMsg("Sesión expirada o inválida");
			return new ResponseEntity<>(respuesta, HttpStatus.UNAUTHORIZED);
		}

}
