/*
 * Serves REST endpoints that list, fetch, create or update, and delete worker records, each tied
 * through a position unit to a position. Every handler follows the same chain: it takes the
 * session token from the Authorization header, looks up the user holding that session, asks
 * SecurityService whether the session is still active, and checks the user's role for one
 * privilege id before touching worker data. The listing builds JPQL text from the request filters,
 * counts every match, then runs the same text again with sort order and paging. Create and update
 * check input with UsersService, confirm the position unit exists, reject names or refs that
 * already exist ignoring case, save through WorkersService and write an audit entry. Failures come
 * back as RespuestaDto or RespuestaMsgDto messages with a matching HTTP status.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.WorkersDto;
import com.normezo.SBIABackend.dto.WorkersRequestDto2;
import com.normezo.SBIABackend.dto.requestDto.WorkersRequestBodyDto;
import com.normezo.SBIABackend.dto.requestDto.WorkersRequestDto;
import com.normezo.SBIABackend.dto.responseDto.WorkerEntryResponseDto;
import com.normezo.SBIABackend.dto.responseDto.WorkersResponseDto;
import com.normezo.SBIABackend.entity.Positionunits;
import com.normezo.SBIABackend.entity.Workers;
import com.normezo.SBIABackend.repository.PositionsRepository;
import com.normezo.SBIABackend.repository.PositionunitsRepository;
import com.normezo.SBIABackend.repository.WorkersRepository;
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
import com.normezo.SBIABackend.service.WorkersService;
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
import javax.persistence.TypedQuery;
import javax.servlet.http.HttpServletRequest;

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
 * All fields are injected collaborators and no request data is kept in them; each handler repeats
 * the session and privilege checks itself before doing its own work.
 */
@RestController
@CrossOrigin(origins = "*")
public class WorkersController {
	/**
	 * Supplies the SESSION_DURATION parameter. The list, fetch and delete handlers read it with
	 * Optional.get and Integer.parseInt, so the row must exist and hold an integer, or the request
	 * fails before the session is even looked up.
	 */
	@Autowired
	private ParamsRepository paramsRepository;
	
	/**
	 * Maps the token taken from the Authorization header to the user holding that session; an
	 * empty result ends the request with 401.
	 */
	@Autowired
	private UsersRepository usersRepository;
	
	/**
	 * Used here only through getCantbyRolAndPrivi. A count of zero for the caller's role and the
	 * required privilege id ends the request with 403.
	 */
	@Autowired
	private AuditRepository auditRepository;
	
	/**
	 * Answers the four yes/no privilege lookups whose results fill the privilege flags returned
	 * with the listing.
	 */
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	@Autowired
	UsersService usersService;
	@Autowired
	WorkersService workersService;
	@Autowired
	MenuService menuService;
	@Autowired
	ParamsService paramsService;
	@Autowired
	SecurityService securityService;
	/**
	 * Used for the existence checks on update and delete, for loading the worker before a delete,
	 * and for the delete itself.
	 */
	@Autowired
	WorkersRepository workersRepository;
	/**
	 * Confirms that the position behind the requested position unit exists before a worker is
	 * saved.
	 */
	@Autowired
	PositionsRepository positionsRepository;
	/**
	 * findById is used while validating so that a missing unit can be reported; getById is used
	 * afterwards to attach the unit to the worker.
	 */
	@Autowired 
	PositionunitsRepository positionunitsRepository;
	/**
	 * Runs the plain SQL duplicate checks on main.workers. The lowercased input is bound to the ?
	 * placeholder and compared against LOWER of the name or ref column.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * Runs the JPQL constructor queries used by the list and single-fetch handlers.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * Returns one page of workers matching the body's search text, status code and sort code. The
	 * response also carries the total number of matches, the session expiry string and the
	 * caller's four privilege flags.
	 */
	@PostMapping("/workers")
	public ResponseEntity<WorkersResponseDto> workers(HttpServletRequest request, @RequestBody UsersListDto tiposfiltros	) throws ParseException {
		
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		WorkersResponseDto workersResponseDto = new WorkersResponseDto();
		Long cuantosregistro = 0L;
		TypedQuery<WorkersRequestDto2> paramsCount;
		List<WorkersRequestDto2> listacompleta=new ArrayList<>();
		String sessionid;
		Date fecha = new Date();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata = formatter.format(fecha);
	    Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		String searchIn = "";
		int searchStatus = 0;
		String contentIn = "";
		String str = "";
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;
		String SentenciaBase = "";
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
        
        // A missing header gives 400 here, while an unknown session or an expired one gives 401
        // further down.
        sessionid = request.getHeader("Authorization");
        if (sessionid == null) {
        	str = "";
        	boolean bloked = false;
        	RespuestaDto respuestaDto = new RespuestaDto(str, bloked);
        	respuestaDto.setBlocked(bloked);
        	respuestaDto.setMsg("Sesión expirada o inválida");
        	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        } else {
        	// Drops the first seven characters, the length of a "Bearer " prefix, leaving the
        	// token that is stored as the user's session id.
        	sessionid = sessionid.substring(7);
        	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        	
	        	if(encontreSessionUsuario.isPresent()) {
	        				Date FechaReg = encontreSessionUsuario.get().getValidthru();
	        				// consultarSessionActiva receives the stored expiry, the current time
	        				// and the user id. Its result is compared with the empty literal to
	        				// reject the session; otherwise it is returned to the client as
	        				// sessionvalidthru.
	        				String fechaComoCadena =securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId()); 
	        				if(fechaComoCadena=="") {
	        					str = "";
	    	        			boolean bloked = false;
	    	        			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
	    	        			respuestaDto.setMsg("Sesión expirada o inválida");
	    	        			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	        				}
	        			
	        				Roles roles = encontreSessionUsuario.get().getRolid();
	    				    int idrol = roles.getId();
	    				    // The role must hold privilege 420 to list workers. The same id is
	    				    // reported back later as the view flag.
	    				    int privilegeid = 420;
	    				    int rolisvalid  = auditRepository.getCantbyRolAndPrivi(idrol,privilegeid);	 
	    				    if(rolisvalid ==0) {
		            			str = "";
		    		        	boolean bloked = false;
		    		        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
		    		        	respuestaDto.setMsg("No tiene los Privilegios");
		    		        	return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
	    			
	    				    }
        				// The raw search text is checked by the regex helper before any other
        				// processing. A result equal to the literal "NOOK" returns 400 and no
        				// query is run.
        				searchIn = tiposfiltros.getFilters().getSearch();
        				  String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
        			      if (Salida == "NOOK") {
        				        	
        				        	str = "";
        				        	boolean bloked = false;
        				        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
        				        	respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
        				        	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        				        }
        				// From here on the search uses the form returned by
        				// eliminarAcentosService, which is lowercased below before it is matched
        				// against the columns wrapped in main.sinacentos(LOWER(...)).
        				searchIn= usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());
        				searchStatus= tiposfiltros.getFilters().getStatus();
        				orderIn= tiposfiltros.getOrder();
        				offsetIn= tiposfiltros.getOffset();
        				numofrecordsIn= tiposfiltros.getNumofrecords();
        				contentIn= tiposfiltros.getContent();
        				// When the body carries content, MenuService is told about it along with
        				// the user id; a null content skips the call.
        				if(contentIn!=null) {
        					menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
        				}
        				String QueryTotal = "";
        				// Valor del filtro de texto, pasado como parametro de la consulta
        				String likeSearch = null;
        				try {
        					
        					
        					// The constructor expression builds WorkersRequestDto2 rows directly,
        					// labelling status 1 'Activo' and any other value 'Inactivo'. The
        					// three entities are listed without a join clause, so both search
        					// branches below must append the pu/u and pu/p conditions.
        					SentenciaBase = "SELECT new com.normezo.SBIABackend.dto.WorkersRequestDto2 (u.id,u.name,u.status,CASE WHEN u.status = 1 then 'Activo' ELSE 'Inactivo' END AS estatus,u.ref,p.id AS idcargo,p.name AS namecargo) FROM Workers u,Positions p,Positionunits pu ";
        					
        					QueryTotal = "";
                			
        					{
        					String name="u.name";
        					String status="u.status";
        					String ref = "u.ref";
        					String id_wor = "u.id";
        					String namecargo = "p.name";
        					String lowername = " main.sinacentos(LOWER(u.name)) ";
        					String lowerref = " main.sinacentos(LOWER(u.ref)) ";
        					String lowernamepos = " main.sinacentos(LOWER(p.name)) ";
        				
        				    String LowerSearch=searchIn;
        				    LowerSearch = LowerSearch.toLowerCase();
						// An empty search adds only the join conditions. Any other text adds a
						// LIKE against the lowercased worker name, worker ref and position name,
						// each passed through main.sinacentos, and all three share the single
						// :search parameter. For search "ana" the bound value is "%ana%".
						switch (searchIn) {
	    	                case "": 	QueryTotal = SentenciaBase+" WHERE " + "pu.id = u.positionunitid and pu.positionid = p.id ";
	    	                      break;
	    	                default: 	QueryTotal = SentenciaBase+" WHERE " + "pu.id = u.positionunitid and pu.positionid = p.id AND (" +  lowername+" LIKE  :search"
					 				+ " OR "  +  lowerref +" LIKE  :search"
					 				+ " OR "  +  lowernamepos +" LIKE  :search)";
					 				likeSearch = "%"+LowerSearch+"%";
	     	                }
		     	                // Status codes work as follows: 0 keeps every row, 1 adds u.status
		     	                // = 1, and 2 adds u.status = 0. Any other code returns 500 before
		     	                // a query runs.
		     	                switch (searchStatus) {
			                		case 0: 	
			    	                		break;
			                		case 1: 	QueryTotal = QueryTotal+" AND " + status+ " = "+searchStatus;
			                		break;
			                		case 2: 	QueryTotal = QueryTotal+" AND " + "u.status"+ " = "+0;
			                		break;
			               default: 	
		        					String var = "";
		        		        	boolean bloked = false;
		        		        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
		        		        	respuestaDto = new RespuestaMsgDto("Error interno del servidor");
		        		        	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		        		        	return new ResponseEntity(respuestaDto, estatus);
					 				}
					        				
					        				
  
						// The count query is created before ORDER BY and paging are added, so
						// cuantosregistro is the number of all matching rows. Those rows are
						// fetched in full and counted in memory.
						paramsCount  = entityManager.createQuery(QueryTotal, WorkersRequestDto2.class);
						if (likeSearch != null) {
							paramsCount.setParameter("search", likeSearch);
						}
					 	  cuantosregistro = (long) paramsCount.getResultList().size(); 
					 	  
					 	  // Sort codes 1 to 4 and 99 sort ascending, and their negatives sort
					 	  // descending. Any other value, 0 included, returns 500.
					 	  String ordena = "";
						if (orderIn == 1 || orderIn == 2 || orderIn == 3 || orderIn == 4 || orderIn == 99)
						    		{
						    		ordena=" ASC";
						    		}
						else 
						    		if (orderIn == -1 ||orderIn == -2 || orderIn == -3|| orderIn == -4|| orderIn == -99)
					    		{
					    		ordena=" DESC";
					    		} else {
					        		
					             	String var = "";
					            	boolean bloked = false;
					            	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					            	respuestaDto = new RespuestaMsgDto("Error interno del servidor");
					            	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					            	return new ResponseEntity(respuestaDto, estatus);
					        			}
						// The absolute value picks the column: 1 is name, 2 is status, 3 is
						// position name, 4 is ref and 99 is id. For example, -3 makes the query
						// end with " ORDER BY p.name DESC".
						int absolutoOrden = Math.abs(orderIn);
					    switch (absolutoOrden) {
					                case 1: 	QueryTotal = QueryTotal+" ORDER BY "+ name + ordena;
					                          break;
					                case 2: 	QueryTotal = QueryTotal+" ORDER BY "+ status+ordena;
				                         break;
					                case 3: 	QueryTotal = QueryTotal+" ORDER BY "+ namecargo+ordena;
					                         break;
					                case 4: 	QueryTotal = QueryTotal+" ORDER BY "+ ref+ordena;
					                break;
					                 case 99: 	QueryTotal = QueryTotal+" ORDER BY "+ id_wor+ordena;
				                			break;
					    			}
			                }   
					 	 // The page query is a new TypedQuery built from the same text, so :search
					 	 // has to be bound again; a binding belongs to a query object, not to the
					 	 // string.
					 	 TypedQuery<WorkersRequestDto2> params = entityManager.createQuery(QueryTotal, WorkersRequestDto2.class);
					 	 if (likeSearch != null) {
					 		 params.setParameter("search", likeSearch);
					 	 }
					 	 
					 	 // Offset and page size come straight from the body. With offset 20 and
					 	 // numofrecords 10, the 21st to 30th rows in the chosen order are
					 	 // returned.
					 	 params.setFirstResult(offsetIn);
					 	 params.setMaxResults(numofrecordsIn);
					 	 listacompleta = params.getResultList();
              
        				// Each projected row becomes a WorkersDto with two nested StatusDto
        				// objects, one for the status code and label and one for the position id
        				// and name. A fresh WorkersDto is created after each add, so no two list
        				// entries share an instance.
        				List<WorkersDto> listasWorkers=new ArrayList<>();
	            		 WorkersDto detalleWorkers = new WorkersDto();
	            		 for (WorkersRequestDto2 suppliers : listacompleta) {
	            			 StatusDto detalleCargo = new StatusDto();
	            			 StatusDto detalleStatus = new StatusDto();
	            			 detalleWorkers.setId(suppliers.getId()); 
		            		 detalleWorkers.setName(suppliers.getName());
		            		 detalleStatus.setId(suppliers.getStatus());
		            		 detalleStatus.setName(suppliers.getEstatus());
		            		 detalleCargo.setId(suppliers.getIdcargo()); 
		            		 detalleCargo.setName(suppliers.getNamecargo());
		            		 detalleWorkers.setRef(suppliers.getRef());
		            		 detalleWorkers.setPosition(detalleCargo);
		            		 detalleWorkers.setStatus(detalleStatus);
		            	     listasWorkers.add(detalleWorkers);
		            		 detalleWorkers  = new WorkersDto();}
	            		 // Four lookups for the caller's role fill the flags in this order: 420
	            		 // for view, 421 for update, 422 for add and 423 for delete. The client
	            		 // can use them to decide which actions to offer.
	            		 PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
	         				
	         				 // Obtener los privilegios del usuario
	         			     boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,420);
	         				 boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,421);
	         				 boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,422);
	         				 boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,423);
		            		 detallePrivilege.setView(tieneView);
		         			 detallePrivilege.setUpdate(tieneUpdate);
		         			 detallePrivilege.setAdd(tieneAdd);
		         			 detallePrivilege.setDelete(tieneDelete);
     					
	            		 
	            		 // numofrecords carries the total before paging, while records holds only
	            		 // the current page.
	            		 workersResponseDto.setNumofrecords(cuantosregistro);
	            		 workersResponseDto.setSessionvalidthru(fechaComoCadena);
	            		 workersResponseDto.setRecords(listasWorkers);
	            		 workersResponseDto.setPrivileges(detallePrivilege);
	            		 
	            		 return ResponseEntity.ok(workersResponseDto);
        				} catch (Exception e) {
        					
        					// Any exception while building or running the queries, or while
        					// mapping the results, is answered with 500 and a generic message.
        					respuesta = new RespuestaDto( "Error interno del servidor", false);
        					estatus = HttpStatus.INTERNAL_SERVER_ERROR;	
        					
        				} finally {
        					if ((entityManager != null) && (entityManager.isOpen())) {
        						entityManager.close(); 
        					}
        				}
        				return new ResponseEntity(respuesta, estatus);
	        	}
        	else {
	        	  	// No user holds this session id, so the answer is 401.
	        	  	str = "";
		        	boolean bloked = false;
		        	RespuestaDto respuestaDto = new RespuestaDto(str, bloked);
		        	respuestaDto.setBlocked(bloked);
		        	respuestaDto.setMsg("Sesión expirada o inválida");
		        	return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
        	     }       
	  }
}

	/**
	 * Returns one worker, including the position unit id that the listing leaves out. It uses the
	 * same session check and the same privilege 420 as the listing.
	 */
	@GetMapping("/workers/{workerid}")
	public ResponseEntity<?> getOneWorkers(HttpServletRequest request,@PathVariable("workerid") final Integer workerid	) throws ParseException {
		
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		WorkerEntryResponseDto workersEntryResponseDto = new WorkerEntryResponseDto();
		Long cuantosregistro = 0L;
		List<WorkersRequestDto> listacompleta=new ArrayList<>();
		String sessionid;

		Date fecha = new Date();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata = formatter.format(fecha);
	    Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		String searchIn = "";
		int searchStatus = 0;
		String contentIn = "";
		String str = "";
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;
		String SentenciaBase = "";
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
        
        sessionid = request.getHeader("Authorization");
        if (sessionid == null) {
        	str = "";
        	boolean bloked = false;
        	RespuestaDto respuestaDto = new RespuestaDto(str, bloked);
        	respuestaDto.setBlocked(bloked);
        	respuestaDto.setMsg("Sesión expirada o inválida");
        	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        } else {
        	sessionid = sessionid.substring(7);
        	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        	
	        	if(encontreSessionUsuario.isPresent()) {
	        				Date FechaReg = encontreSessionUsuario.get().getValidthru();
	        				String fechaComoCadena =securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId()); 
	        				if(fechaComoCadena=="") {
	        					str = "";
	    	        			boolean bloked = false;
	    	        			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
	    	        			respuestaDto.setMsg("Sesión expirada o inválida");
	    	        			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	        				}
	        			
	        				Roles roles = encontreSessionUsuario.get().getRolid();
	    				    int idrol = roles.getId();
	    				    int privilegeid = 420;
	    				    int rolisvalid  = auditRepository.getCantbyRolAndPrivi(idrol,privilegeid);	 
	    				    if(rolisvalid ==0) {
		            			str = "";
		    		        	boolean bloked = false;
		    		        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
		    		        	respuestaDto.setMsg("No tiene los Privilegios");
		    		        	return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
	    			
	    				    }
        				
        				String QueryTotal = "";
        				try {
        					
        					
        					// Uses the same projection as the listing, with pu.id added as the
        					// last constructor argument. The join conditions and the worker id
        					// filter are appended directly to the query text.
        					SentenciaBase = "SELECT new com.normezo.SBIABackend.dto.requestDto.WorkersRequestDto (u.id,u.name,u.status,CASE WHEN u.status = 1 then 'Activo' ELSE 'Inactivo' END AS estatus,u.ref,p.id AS idcargo,p.name AS namecargo,pu.id) FROM Workers u,Positions p,Positionunits pu ";
        					SentenciaBase =SentenciaBase +" WHERE pu.id = u.positionunitid and pu.positionid = p.id ";
        					SentenciaBase =SentenciaBase +"   and u.id = " + workerid;
        					QueryTotal = "";
                			
        					{
        					String name="u.name";
        					String status="u.status";
        					String lowername = "LOWER(u.name)";
        					String LowerSearch=searchIn;
        				    LowerSearch = LowerSearch.toLowerCase();
						 // The query runs with no sort order or paging; searchIn and the local
						 // column names above play no part in it.
						 TypedQuery<WorkersRequestDto> params = entityManager.createQuery(SentenciaBase, WorkersRequestDto.class);
						 
						 listacompleta = params.getResultList();
        					}
              
        				List<WorkersDto> listasWorkers=new ArrayList<>();
	            		 // When no row matches, the answer is 404.
	            		 if (listacompleta.isEmpty()) {
	            			 respuesta = new RespuestaDto("Registro no encontrado", false);
	            			 return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
	            		 }
	            		 WorkersDto detalleWorkers = new WorkersDto();
	            		 // detalleWorkers is rebuilt on every row, so when several rows come back
	            		 // only the last one reaches the response.
	            		 for (WorkersRequestDto suppliers : listacompleta) {
	            			 detalleWorkers = new WorkersDto();
	            			 StatusDto detalleStatus = new StatusDto();
	            			 StatusDto detalleCargo = new StatusDto();
	            			 
	            			 detalleWorkers.setId(suppliers.getId()); 
		            		 detalleWorkers.setName(suppliers.getName());
		            		 detalleStatus.setId(suppliers.getStatus());
		            		 detalleStatus.setName(suppliers.getEstatus());
		            		 detalleCargo.setId(suppliers.getIdcargo()); 
		            		 detalleCargo.setName(suppliers.getNamecargo());
		            		 detalleWorkers.setRef(suppliers.getRef());
		            		 detalleWorkers.setPositionunitid(suppliers.getPositionunitid());
		            		 detalleWorkers.setStatus(detalleStatus);
		            	     detalleWorkers.setPosition(detalleCargo);
		            		 
		            		 }
	            		 // entry holds the single mapped worker; the empty case has already
	            		 // returned 404 above.
	            		 workersEntryResponseDto.setEntry(detalleWorkers);
	            		 return ResponseEntity.ok(workersEntryResponseDto);
        				} catch (Exception e) {
        					
        					respuesta = new RespuestaDto( "Error interno del servidor", false);
        					estatus = HttpStatus.INTERNAL_SERVER_ERROR;	
        					
        				} finally {
        					if ((entityManager != null) && (entityManager.isOpen())) {
        						entityManager.close(); 
        					}
        				}
        				// Reached only after the catch block, so it returns the generic 500
        				// message.
        				return new ResponseEntity(respuesta, estatus);
	        	}
        	else {
	        	  	str = "";
		        	boolean bloked = false;
		        	RespuestaDto respuestaDto = new RespuestaDto(str, bloked);
		        	respuestaDto.setBlocked(bloked);
		        	respuestaDto.setMsg("Sesión expirada o inválida");
		        	return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
        	     }       
	  }
	}
	
	
	/**
	 * Creates a worker when workerid is 0 and updates the worker with that id otherwise. Both
	 * paths answer with the affected id wrapped in a RespuestaValueDto.
	 */
	@PostMapping("/workers/{workerid}")
	public ResponseEntity<ParamsResponseDto> workerUpdate(HttpServletRequest request, @RequestBody WorkersRequestBodyDto datosWorker,@PathVariable("workerid") final Integer workerid	) throws ParseException {
		
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		ParamsResponseDto paramsResponseDto = new ParamsResponseDto();
		String sessionid;
		int idparametro = workerid; 
		int valor = idparametro;		
		Date fecha = new Date();
	    // Formatting and reparsing with a pattern that stops at seconds drops the milliseconds, so
	    // 10:15:30.250 becomes 10:15:30. That truncated fechaDate is what the saved timestamps and
	    // the audit entry receive.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata = formatter.format(fecha);
	    Date fechaDate = formatter.parse(dataFormattata);
        AuditRequestDto auditDto = new AuditRequestDto();
		String str = "";
		
		Calendar calendar = Calendar.getInstance();
	    Date fecha2 = new Date();
		
		// Unlike the read handlers, a missing header here is reported as a malformed call rather
		// than an invalid session.
		sessionid = request.getHeader("Authorization");
        if (sessionid == null) {
        	str = "";
        	boolean bloked = false;
        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
        	respuestaDto.setMsg("Llamada al servicio malformado");
        	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        } else {
        	sessionid = sessionid.substring(7);
        	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        	
	        	if(encontreSessionUsuario.isPresent()) {
	        				Date FechaReg = encontreSessionUsuario.get().getValidthru();
	        				String fechaComoCadena =securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId()); 
	        				if(fechaComoCadena=="") {
	        					str = "";
	    	        			boolean bloked = false;
	    	        			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
	    	        			respuestaDto.setMsg("Sesión expirada o inválida");
	    	        			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	        				}
	        		
	        				  // Name and ref go through the same character check as the listing's
	        				  // search text. Either one failing gives 400 before any privilege is
	        				  // checked.
	        				  String Salida = usersService.verificarCaracteresValidosConRegex(datosWorker.getName());
	        				 if (Salida == "NOOK") {
	        				        str = "";
	        				        boolean bloked = false;
	        				        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
	        				        respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
	        				        return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
	        				 }
	        				 String SalidaDsc = usersService.verificarCaracteresValidosConRegex(datosWorker.getRef());
		        				  if (SalidaDsc == "NOOK") {
		        				        str = "";
		        				        boolean bloked = false;
		        				        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
		        				        respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
		        				        return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		        				  }
	        				 // workerid 0: alta de un empleado nuevo; otro valor: actualizacion
	        				 if (idparametro == 0) {
			        				 // Creating a worker requires privilege 422.
			        				 Roles roles = encontreSessionUsuario.get().getRolid();
									 int idrol = roles.getId();
									 int privilegeid = 422;
									 int rolisvalid  = auditRepository.getCantbyRolAndPrivi(idrol,privilegeid);	 
										if(rolisvalid ==0) {
								 			str = "";
									        boolean bloked = false;
									        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
									        respuestaDto.setMsg("No tiene los Privilegios");
									        return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
						         		}
	        				  }
                           else { 
				  			 // Updating a worker requires privilege 421.
				  			 Roles roles = encontreSessionUsuario.get().getRolid();
				  			 int idrol = roles.getId();
				  			 int privilegeid = 421;
				  			 int rolisvalid  = auditRepository.getCantbyRolAndPrivi(idrol,privilegeid);	 
				  				if(rolisvalid ==0) {
				 			str = "";
				        boolean bloked = false;
				        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
				        respuestaDto.setMsg("No tiene los Privilegios");
				        return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
	         							}
	        					  }
	        			// The requested position unit and the position behind it must exist, otherwise
	        			// the answer is 400 "Registro No encontrado". This applies to both create
	        			// and update.
	        			Positionunits PositionUnisObjt = positionunitsRepository.findById(datosWorker.getPositionunitid()).orElse(null);
	        			// When the unit is missing, idcargo is 0 but positionsRepository is never
	        			// called, because the && stops at the null test; existeCargo is then
	        			// false.
	        			int idcargo = PositionUnisObjt != null ? PositionUnisObjt.getPositionid() : 0;
	        			boolean existeCargo = PositionUnisObjt != null && positionsRepository.existsById(idcargo);
	        			if (!(existeCargo)) {
				            	
				            	str = "";
				            	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
				            	respuestaDto.setMsg("Registro No encontrado");
				            	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				            }
	        			if (idparametro == 0) {
				            // On create, ref and name are each checked for duplicates ignoring
				            // case, but only when they are not the empty string. A match in either
				            // returns 409 before anything is saved.
				            if (!"".equals(datosWorker.getRef())) {
				            String Query1 = "SELECT name FROM main.workers WHERE LOWER(ref) = ?";
				            Long cuantosregistroref = (long) jdbcTemplate.queryForList(Query1, datosWorker.getRef().toString().toLowerCase()).size();
						  	
						       	if (cuantosregistroref > 0) {
								        str = "";
							            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
								        respuestaDto.setMsg("Registro Duplicado");
								        return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
								    }
				            }
	        			
	        			if (!"".equals(datosWorker.getName())) {
	        				 String Query2 = "SELECT name FROM main.workers WHERE LOWER(name) = ?";
	        				 Long cuantosregistroname = (long) jdbcTemplate.queryForList(Query2, datosWorker.getName().toLowerCase()).size();
						  	
						   	if (cuantosregistroname > 0) {
								        str = "";
							            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
								        respuestaDto.setMsg("Registro Duplicado");
								        return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
								  		}
									}
	        			}else {
				        // On update, the target worker must exist before any field is changed;
				        // otherwise the answer is 404.
				        boolean existeWorker = workersRepository.existsById(idparametro);
				        if (!(existeWorker)) {
				        	str = "";
					        boolean bloked = false;
					        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
					        respuestaDto.setMsg("Registro no encontrado");
					        return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
				        }
				        
	        			}
	        			try {
					
					Workers tipoWorkers2 = null;
					Workers tipoWorker = null;
					Workers tipoWorkerNew2 = null;
					
					if (idparametro == 0) {  
						// A new worker gets the truncated timestamp as both its creation and its
						// modification time.
						Workers tipoWorkersNew = new Workers(); 
						tipoWorkersNew.setStatus(datosWorker.getStatus());
						tipoWorkersNew.setModifiedat(fechaDate);
						tipoWorkersNew.setCreatedat(fechaDate);
						tipoWorkersNew.setName(datosWorker.getName());
						tipoWorkersNew.setRef(datosWorker.getRef());
						// getById attaches the unit that findById already showed to exist.
						Positionunits relaposition = positionunitsRepository.getById(datosWorker.getPositionunitid());
						tipoWorkersNew.setPositionunitid(relaposition);
						// addIdWorkers saves the new entity and returns the worker from which the
						// generated id is read below.
						tipoWorkerNew2 = workersService.addIdWorkers(tipoWorkersNew);
						tipoWorkers2 = tipoWorkerNew2;
						String module = "Empleados";
						// The new id is taken from the saved worker, so it does not depend on
						// the name being unique.
						int idInsertado = tipoWorkerNew2.getId();
						int idmensaje = idInsertado; 
						String Descmodule = "Se agregó el empleado: " + datosWorker.getName() + " con Id:" +idInsertado; 
						// The audit entry holds the client IP, the acting user written as usr
						// followed by the email in parentheses, the module name, a description
						// with the worker name and new id, and the truncated timestamp. For
						// example, usr u1 with email e1 gives "u1 (e1)".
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
		        	}else {
					  // Loads the stored worker so the request fields can be copied onto it, and
					  // so the old name and ref can be compared with the new ones.
					  tipoWorker = workersService.getWorkersByid(idparametro);
					  // Status is always taken from the request. The name goes through the
					  // duplicate check only when it differs from the stored one ignoring
					  // case.
					  tipoWorker.setStatus(datosWorker.getStatus());
					  String work1 = tipoWorker.getName();
					  String work2 = datosWorker.getName();
					  if (work1.equalsIgnoreCase(work2)) {
						    String changecontent = "El empleado es el mismo";
						    tipoWorker.setName(datosWorker.getName());
					  }
					  else{
							  // A changed name must not match any stored name ignoring case. The
							  // lookup does not exclude this worker, but a name equal to its own
							  // has already taken the branch above.
							  String QueryTotal = "SELECT name FROM main.workers WHERE LOWER(name) = ?";
							  Long validaWork = (long) jdbcTemplate.queryForList(QueryTotal, datosWorker.getName().toString().toLowerCase()).size();
						  	
						  	if (validaWork > 0) {
								        str = "";
							            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
								        respuestaDto.setMsg("Registro Duplicado");
								        return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
								    }
							  tipoWorker.setName(datosWorker.getName());

						}

	        			// The position unit is always replaced with the requested one, and the
	        			// modification time is refreshed on every update.
	        			Positionunits relaposition = positionunitsRepository.getById(datosWorker.getPositionunitid());
	        			tipoWorker.setPositionunitid(relaposition);
			        	
	        			tipoWorker.setModifiedat(fechaDate);
	        			
			        	String ref1 = tipoWorker.getRef();
	        			String ref2 = datosWorker.getRef();
	        			// Ref rules on update: an empty ref replaces the stored one. A ref equal to
	        			// the stored one ignoring case is taken without a lookup. Any other ref, or any
	        			// ref when none was stored, must not already exist ignoring case, else 409.
	        			if ("".equals(ref2)) {
	        				tipoWorker.setRef(datosWorker.getRef());
	        			}else {
	        				if (ref1!=null && !ref1.isEmpty()) {
	        					  if (ref1.equalsIgnoreCase(ref2)) {
	        						  String changecontent = "La ref es la misma";
	        						  tipoWorker.setRef(datosWorker.getRef());
								        }else {
								        	 String QueryTotal2 = "SELECT name FROM main.workers WHERE LOWER(ref) = ?";
								        	  Long validaref = (long) jdbcTemplate.queryForList(QueryTotal2, datosWorker.getRef().toString().toLowerCase()).size();
									        	if (validaref > 0) {
										            str = "";
										            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
											        respuestaDto.setMsg("Registro Duplicado");
											        return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
											    }
								        	tipoWorker.setRef(datosWorker.getRef());
								    }
								    }else {
				        String QueryTotal2 = "SELECT name FROM main.workers WHERE LOWER(ref) = ?";
				        Long validaref = (long) jdbcTemplate.queryForList(QueryTotal2, datosWorker.getRef().toString().toLowerCase()).size();
					  	
					  	if (validaref > 0) {
						            str = "";
						            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
							        respuestaDto.setMsg("Registro Duplicado");
							        return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
							    }
							  tipoWorker.setRef(datosWorker.getRef());
	        			}
	        			}
	        			 // The save call used for creation also persists the changes made to the
	        			 // loaded worker.
	        			 tipoWorkers2  = workersService.addIdWorkers(tipoWorker);
	        			String module = "Empleados";
	        			// The description uses the requested name and the path id, so a rename is
	        			// logged under the new name.
	        			String Descmodule = "Se actualizó el empleado: " + datosWorker.getName() + " con Id:" + workerid; 
						auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						String singo1 = "(";
						String singo2 = ")";
						String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
						auditDto.setUserref(usryemail);
						auditDto.setModule(module);
						auditDto.setDesc(Descmodule);
						auditDto.setCreatedat(fechaDate);
						usersService.registrarAuditSesion(auditDto);
						int idmensaje = workerid;
				        RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
				        estatus = HttpStatus.OK;
				        return new ResponseEntity(respuestaValueDto, estatus);
					   }
				} catch (Exception e) {
					// Any exception after validation, including one from loading, saving or
					// writing the audit entry, gives 500 with a generic message.
					respuesta = new RespuestaMsgDto( "Error interno del servidor");
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				
				} finally {
					if ((entityManager != null) && (entityManager.isOpen())) {
						entityManager.close(); 
					}
				}
	     	return new ResponseEntity(respuesta, estatus);	        			
						 
	        	
	        	} else {
	        		// No user holds this session id, so the answer is 401.
	        		str = "";
		        	boolean bloked = false;
		        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(str);
		        	respuestaDto.setMsg("Sesión expirada o inválida");
		        	return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	        	  }         
	 } 
  }
	
	/**
	 * Deletes one worker by id under privilege 423 and returns the deleted id on success.
	 */
	@DeleteMapping("/workers/{workerid}")
	public ResponseEntity<?> borrarWorkers(HttpServletRequest request,@PathVariable("workerid") final Integer workerid	) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		String str = "";
		boolean bloked = false;
		RespuestaDto respuestaDto = new RespuestaDto(str, bloked);
		
		String sessionid;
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
	    Date fechamas20min = calendar.getTime();
	    
        sessionid = request.getHeader("Authorization");
        // A missing header gives 400 with the malformed-call message, set on the shared respuesta
        // object.
        if (sessionid == null) {
        	respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        } else {
        	sessionid = sessionid.substring(7);
        	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        	
	        	if(encontreSessionUsuario.isPresent()) {
	        				Date FechaReg = encontreSessionUsuario.get().getValidthru();
	        				String fechaComoCadena =securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId()); 
	        				if(fechaComoCadena=="") {
	        					str = "";
	    	        			boolean bloked1 = false;
	    	        			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(str);
	    	        			respuestaDto2.setMsg("Sesión expirada o inválida");
	    	        			return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
	        				}
	        				
	        				Roles roles = encontreSessionUsuario.get().getRolid();
	    				    int idrol = roles.getId();
	    				    int privilegeid = 423;
	    				 int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,privilegeid);	 
						 if(rolisvalid ==0) {
        			        RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(str);
        		        	respuestaPrivDto.setMsg("No tiene los Privilegios");
        		        	return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);}
        				
        				
        				try {
        					
        					// The existence check runs first, so a missing id gives 404 instead of
        					// reaching either error handler.
        					if (!(workersRepository.existsById(workerid))) {
        			            respuesta.setMsg("Registro no encontrado");
        			            estatus = HttpStatus.NOT_FOUND;
        			            return new ResponseEntity(respuesta, estatus);
        			        }
        					// The worker is loaded after the existence check; the audit text takes
        					// its name and id from this loaded copy.
        					Optional<Workers> uniDelete  = workersRepository.findById(workerid);

							// The audit row is prepared before the delete, while the loaded worker
							// can still supply the name, and written only once the delete succeeds.
							String module = "Empleados";
							String Descmodule = "Se eliminó el empleado: " + uniDelete.get().getName() + " con Id: "  + uniDelete.get().getId(); 
							auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							String singo1 = "(";
							String singo2 = ")";
							String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
							auditDto.setUserref(usryemail);
							auditDto.setModule(module);
							auditDto.setDesc(Descmodule);
							auditDto.setCreatedat(fechaDate);
							int valor = 0;

        					// An exception from either the delete or the audit write returns 409
        					// with the conflict message. Only failures before this point, such as
        					// loading the worker or building the audit entry, reach the outer
        					// handler's 500.
        					try {
        						workersRepository.deleteWorkersbyid(workerid);
        						usersService.registrarAuditSesion(auditDto);
        						RespuestaValueDto respuestaValueDto = new RespuestaValueDto(workerid);
							    estatus = HttpStatus.OK;
							    return new ResponseEntity(respuestaValueDto, estatus); 
        					} catch (Exception e) {
								 respuesta.setMsg("Error interno del servidor -conflicto. ");
								 estatus = HttpStatus.CONFLICT;
								 return new ResponseEntity(respuesta, estatus);
        					}
		      	} catch (Exception e) {
						 respuesta.setMsg("Error interno del servidor");
						 estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						 return new ResponseEntity(respuesta, estatus);
						
		      	} finally {
        					if ((entityManager != null) && (entityManager.isOpen())) {
        						entityManager.close(); 
        					}
		      	}
	        }else {
	        	// No user holds this session id, so the answer is 401.
	        	respuesta.setMsg("Sesión expirada o inválida");
	            estatus = HttpStatus.UNAUTHORIZED;
	            return new ResponseEntity(respuesta, estatus);
			}
        	
        	}
	}
	
	/**
	 * Turns a list of integers into a comma-separated string in parentheses; for example, [3, 7,
	 * 9] gives "(3, 7, 9)". A null or empty list gives "()".
	 */
	public  String arrayAParentesis(List<Integer> lista) {
        if (lista == null || lista.isEmpty()) {
            return "()";
        }

        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < lista.size(); i++) {
            sb.append(lista.get(i));
            // The separator goes after every element except the last, so the output has no
            // trailing comma; a one-element list such as [5] gives "(5)".
            if (i < lista.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append(")");
        return sb.toString();
    }
	
}
