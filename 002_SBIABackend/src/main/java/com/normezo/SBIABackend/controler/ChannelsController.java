/*
 * Handles creating, reading, updating and deleting channel records over HTTP. Each handler
 * resolves the caller from the session id in the Authorization header, asks SecurityService
 * whether that session is still active, and checks the caller's role for one privilege id between
 * 220 and 223 before touching data. The list handler builds SQL text in stages: base query,
 * search, status and type filters, grouping, ordering, then paging. It runs that text through the
 * shared EntityManager and joins JSON catalogs kept in main.params for type and period names. The
 * save and delete handlers also write an audit entry through UsersService, and delete removes the
 * id from each application's channel list.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.CampaignFormat2Dto;
import com.normezo.SBIABackend.dto.ChannelsAmountDto;
import com.normezo.SBIABackend.dto.ChannelsDtoStatus;
import com.normezo.SBIABackend.dto.ChannelsEntryDto;
import com.normezo.SBIABackend.dto.ChannelsRecordDto;
import com.normezo.SBIABackend.dto.RecordCatalogoResponseDto;
import com.normezo.SBIABackend.dto.ServiceOffersDescDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.requestDto.ChannelsRequestDto;
import com.normezo.SBIABackend.dto.responseDto.ChannelEntryResponseDto;
import com.normezo.SBIABackend.dto.responseDto.ChannelsResponseDto;
import com.normezo.SBIABackend.entity.Channels;
import com.normezo.SBIABackend.repository.ChannelsRepository;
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
import com.normezo.SBIABackend.service.ChannelsService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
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

@RestController
@CrossOrigin(origins = "*")
public class ChannelsController {
	/**
	 * Read only by the delete handler, to load the SESSION_DURATION parameter.
	 */
	@Autowired
	private ParamsRepository paramsRepository;
	@Autowired private UsersRepository usersRepository;
	/**
	 * Its getCantbyRolAndPrivi count gates every handler; a count of 0 means the role lacks that
	 * privilege id.
	 */
	@Autowired private AuditRepository auditRepository;
	/**
	 * Used for existence checks, the lookup by name after an insert, the validChanneloferr247
	 * count and the delete itself.
	 */
	@Autowired private ChannelsRepository channelsRepository;
	/**
	 * Answers the four privilege flags that the list returns alongside its records.
	 */
	@Autowired private RolesPrivilegesRepository rolesPrivilegesRepository;
	
	@Autowired UsersService usersService;
	
	@Autowired ParamsService paramsService;

	@Autowired ChannelsService channelsService;
	@Autowired SecurityService securityService;
	@Autowired MenuService menuService;
	/**
	 * Runs the native list and detail queries and the JPQL short-format query. It is a field of
	 * the controller, so every request goes through the same injected instance.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	
	@Autowired SuppliersRepository suppliersRepository;
	/**
	 * Runs plain SQL with ? placeholders for the case-insensitive name checks, and the rewrite of
	 * main.applications.channelids after a delete.
	 */
	@Autowired private JdbcTemplate jdbcTemplate;
	
	@Value("${spring.datasource.url}")
    private String conexion;

	@Value("${spring.datasource.username}")
    private String userbd;
    
    @Value("${spring.datasource.password}")
    private String passbd;

	
	/**
	 * Returns one page of channels matching the body's filters. With format 2 it instead returns
	 * every matching channel as id, name and status only. Offset and numofrecords page the native
	 * query. The numofrecords in the response is the unpaged total, counted before ordering.
	 */
	@PostMapping("/channels")
	public ResponseEntity<?> channels(HttpServletRequest request,@RequestBody UsersListDto tiposfiltros ) throws ParseException, UnsupportedEncodingException {
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		ChannelsResponseDto channelsResponseDto = new ChannelsResponseDto();
		ChannelsRecordDto channelsRecordDto = new ChannelsRecordDto();
		
		// Response body used only by the short format 2.
		RecordCatalogoResponseDto channelsFormatResponseDto = new RecordCatalogoResponseDto();
		int formatList = 0;
		
		List<TypesUnitDto> listasTypes = new ArrayList<TypesUnitDto>();
		List<ServiceOffersDescDto> listasOfertas = new ArrayList<ServiceOffersDescDto>();
		Long cuantosregistro = 0L;
		
		List<ChannelsRecordDto> listasRecord = new ArrayList<ChannelsRecordDto>();
		List<TypesUnitDto> listasPeriodos = new ArrayList<TypesUnitDto>();
		
		// The header is expected to hold a seven-character scheme prefix, the length of "Bearer ",
		// followed by the session id stored on the user row.
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();

        // Definir el formato de fecha y hora que desea mostrar
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Formatear la fecha actual según el formato definido
        String dataFormattata = formatter.format(fecha);

        // Convertir la cadena a Date
        formatter.parse(dataFormattata);
        AuditRequestDto auditDto = new AuditRequestDto();
    	
        String searchIn = "";
        String contentIn = "";
        int searchStatus = 0 ;
        int typeIn = 0;
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
        
        Date fecha2 = new Date();
        // A missing header is answered with 400 before any database lookup, not with the 401 used
        // for unknown sessions.
        if(sessionid==null) {
        	String var="";
        	boolean bloked = false;
        	RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
        }
        sessionid = sessionid.substring(7);
        // An empty Optional skips the whole block and falls through to the 401 at the end of the
        // method.
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        if(encontreSessionUsuario.isPresent()) {
 	        Date FechaReg = encontreSessionUsuario.get().getValidthru();
 	        
 	       // The string SecurityService returns is echoed back as sessionvalidthru in the
 	       // response. The check below treats an empty result as an expired session and answers
 	       // 401.
 	       String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
 	       if(fechaComoCadena=="") {
	       		String var="";
	        	boolean bloked = false;

	        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
	            respuestaDto.setMsg("Sesión expirada o inválida");
	            return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);  
	        }
 	        
 	       // A format of 0 becomes 1, the full record format; any other value is kept as sent.
 	       formatList =tiposfiltros.getFormat();
  		   if(formatList == 0) { formatList = 1;} else { formatList =tiposfiltros.getFormat(); }
  		  
  		 Roles roles = encontreSessionUsuario.get().getRolid();
     	 int idrol= roles.getId();
  		 // Counts the links between the role and privilege 220. Format 2 is served even when the
  		 // count is 0, so only a valid session is needed for it.
  		 int rolisvalid =  auditRepository.getCantbyRolAndPrivi(idrol,220);
 	     if(formatList != 2 && rolisvalid==0) {
		      		String var="";
		      		boolean bloked = false;
		      		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
	 	            respuestaDto.setMsg("No tiene los Privilegios");
		      		return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
		 }
 	     // The raw search text is checked against the allowed characters first; accents are
 	     // removed only after it passes.
 	     searchIn = tiposfiltros.getFilters().getSearch();
 	     
 		 String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
 		  // A NOOK answer from the character check ends the request with 400 before any SQL is
 		  // built.
 		  if(Salida =="NOOK") {
 			      		String var="";
 			      		boolean bloked = false;
 			      		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			 	            respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
 			      		return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
 		  }
 			  
		    // The accent-free text is later lowercased and compared with
		    // main.sinacentos(LOWER(...)) on the columns, so both sides are lowercase and
		    // accent-free when matched.
		    searchIn = usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());
		    
		    searchStatus = tiposfiltros.getFilters().getStatus();
		    orderIn = tiposfiltros.getOrder();
		    offsetIn = tiposfiltros.getOffset();
		    numofrecordsIn = tiposfiltros.getNumofrecords();
		    contentIn = tiposfiltros.getContent();
		    // The type filter arrives as text. A null or non-numeric value lands in the catch and
		    // becomes 0, which means no type filter.
		    try {
				   String typeIn2 = tiposfiltros.getFilters().getType();
				   typeIn = Integer.parseInt(typeIn2);
				   if (typeIn==0) { typeIn = 0;}
		    } catch (Exception e) {
				 typeIn = 0;
		    }		   
		    
  		        // Only a non-null content string is passed to MenuService, together with the
  		        // caller's user id.
  		        if(contentIn!= null) {
  		        	menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());			        	
  		        }
					   
  		        try {
			    	  String SentenciaBase = "";
			    		String name = "u.name";
						  String status= "u.status";
						  // These three expressions are the LIKE targets. Passing them through
						  // main.sinacentos and LOWER matches them against the accent-stripped,
						  // lowercased search text.
						  String lowername = "main.sinacentos(LOWER(u.name))";
						  String lowerdsc = "main.sinacentos(LOWER(u.dsc))";
						  String lowerdscParams = "main.sinacentos(LOWER(pr.descr))";
			  
						  String LowerSearch = searchIn.toLowerCase();
						  
						  // The full query adds type and period names through LEFT JOINs on the
						  // JSON arrays stored in main.params under CHANNEL_TYPE and
						  // EVALPROC_PERIOD. Each element's value is cast to an integer and
						  // matched to the channel's column. A channel without a match keeps null
						  // descriptions and a null period filter.
						  String QueryTotal = "";
						  
						  // Format 2 is a JPQL constructor query into ChannelsDtoStatus. It reads
						  // the mapped Channels entity rather than main.channels and yields typed
						  // objects instead of arrays. Its CASE turns status 1 into Activo and
						  // anything else into Inactivo.
						  if (formatList == 2) {
							  SentenciaBase = "SELECT  new com.normezo.SBIABackend.dto.ChannelsDtoStatus  (u.id,  u.name, u.status, \t CASE \tWHEN u.status = 1 THEN 'Activo' \tELSE 'Inactivo' \tEND AS estatus ) \tFROM \tChannels u ";
						  } else {
							  // The native query returns columns in a fixed order that the loop
							  // below reads by index: 0 id, 1 name, 2 status, 3 status label, 4
							  // dsc, 5 amountop, 6 volumeop, 7 customerqty, 8 capacity, 9
							  // capacityperiod, 10 raw serviceoffers, 11 type as text, 12 type
							  // description, 13 offer names, 14 period description, 15 SI/NO
							  // flags, 16 period filter. Moving a column shifts every index here
							  // and in the detail handler.
							  SentenciaBase= " SELECT u.id,u.name,u.status,"
			              		+ "CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus,"
			              		+ "u.dsc,  u.amountop,u.volumeop "
			              		+ ",CAST(u.customerqty AS INTEGER) AS customerqty "
			              		+ ",CAST(u.capacity AS INTEGER) AS capacity "
			              		+ ", CAST(u.capacityperiod AS INTEGER) AS capacityperiod"
			              		+ ",u.serviceoffers,  CAST(u.channeltypepar AS TEXT) AS channeltypepar"
			              		+ ",pr.descr,  STRING_AGG(s.name, ', ' ORDER BY service_ids.ord) AS nombres_ofertas_servicio_agrupados"
			              		+ ",pr1.descr AS desccapacity, STRING_AGG(CASE WHEN s_horario.offer_full = 1 THEN 'SI' ELSE 'NO' END, ', ' ORDER BY service_ids.ord) AS estado_horario_agrupado"
			              		+ ",pr1.filter1 AS filtrocapa   "     
			              		+ " FROM  main.Channels u   "
			              		+ "LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor" 
			              		+ "     FROM main.params p,         jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     WHERE p.paramname = 'CHANNEL_TYPE') pr " 
			              		+ "ON u.channeltypepar = CAST(pr.valor AS INTEGER)     "
			              		+ "LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor,elemento ->> 'filter' AS filter1"   
			              		+ "     FROM main.params p,            "
			              		+ "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento        WHERE p.paramname = 'EVALPROC_PERIOD') pr1 " 
			              		+ "ON u.capacityperiod = CAST(pr1.valor AS INTEGER) "     
			              		+ "\tLEFT JOIN LATERAL (SELECT service_id,ord  FROM UNNEST(CAST(string_to_array(u.serviceoffers, ',') AS INTEGER[])) WITH ORDINALITY AS t(service_id, ord)) AS service_ids "
			              		+ "ON TRUE  LEFT JOIN main.serviceoffers s ON s.id = service_ids.service_id  LEFT JOIN main.serviceoffers s_horario ON s_horario.id = service_ids.service_id ";
						  }			              
						  
						  // The lateral UNNEST turns the comma list in u.serviceoffers into one
						  // row per offer id plus its position. Grouping on every plain column
						  // folds those rows back to one row per channel. Both STRING_AGG calls
						  // order by that position, so stored ids '4,7' give names in that order
						  // and flags such as 'SI, NO' aligned with them.
						  String groupby=" GROUP BY u.id,u.name,u.status,u.dsc,u.amountop,u.volumeop,u.customerqty,u.capacity,u.capacityperiod,u.serviceoffers,u.channeltypepar,pr.descr,pr1.descr,pr1.filter1 ";

						  // The search text is bound as the :search parameter
						  switch(searchIn) {
			                case "":
			                	
			                	// An empty search still emits WHERE TRUE = TRUE, so the status and
			                	// type filters below can always be appended with AND.
			                	QueryTotal = SentenciaBase+" WHERE TRUE = TRUE";
			                
			                break;
			                default:
			                	
			                	// Format 1 matches the text in the name, the description or the
			                	// type description. Every other format matches on name only. All
			                	// three placeholders share the one :search parameter.
			                	if(formatList == 1) {
				                	  QueryTotal = SentenciaBase+" WHERE ("+lowername+" LIKE  :search"
				                              + " OR "+lowerdsc+" LIKE :search "
				                              + " OR "+lowerdscParams+" LIKE :search)";
			                	}else {
				                	QueryTotal = SentenciaBase+" WHERE "+lowername+" LIKE  :search";
			                	}
			               
			                break;
						  }
			              
			             // Status 0 adds no filter, 1 keeps rows with status 1, and 2 keeps rows
			             // with status 0. Any other value ends the request with 500 before a query
			             // runs.
			             switch(searchStatus) {
			                case 0:
			                 break;
			                case 1:
			                	QueryTotal = QueryTotal+" AND "+status+" = "+searchStatus;
			                
			                break;
			                case 2:
			                	QueryTotal = QueryTotal+" AND "+status+" = "+0;
			                break;
			                default:
			                	String var="";
			                	boolean bloked = false;
			                	
			                	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			                	respuestaDto = new RespuestaMsgDto("Error interno del servidor");
			                	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			                	return new ResponseEntity<>(respuestaDto, estatus);
			             }
			             
			             // The type filter applies only to format 1 and accepts 0 (no filter) or 1
			             // to 3, appended as a number: type 2 adds AND u.channeltypepar = 2. Any
			             // other value gives 500.
			             if(formatList == 1) {
				             switch(typeIn) { 
				             case 0:
				            	 
				            		break;
					      case 1:
							      	QueryTotal = QueryTotal+" AND "+" u.channeltypepar "+" = "+typeIn;
					            	
					            	break;
			             case 2:
			            	QueryTotal = QueryTotal+" AND "+" u.channeltypepar "+" = "+typeIn;
					            	
			            	break;
			             case 3: 
				            	QueryTotal = QueryTotal+" AND "+" u.channeltypepar "+" = "+typeIn;
				            	
			            	break;
			             
			             default:
				             	String var="";
				             	boolean bloked = false;
				             	
				             	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						       respuestaDto = new RespuestaMsgDto("Error interno del servidor");
						        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						        return new ResponseEntity<>(respuestaDto, estatus);
				             }
			             }

						  if(formatList == 1) {
							  
			                 // GROUP BY is appended only in format 1, and before ORDER BY, so the
			                 // counting query and the paged query below share it.
			                 QueryTotal = QueryTotal + groupby;
			                 
			                 // The count runs the full grouped query without paging and takes the
			                 // list size, one row per channel. cuantosregistro is assigned only
			                 // here, so it stays 0 outside format 1.
			                 Query query = entityManager.createNativeQuery(QueryTotal);
			                 if (!LowerSearch.isEmpty()) {
			                	 // The parameter is bound only when there is search text, because
			                	 // only then does the SQL contain :search. The % on both sides
			                	 // turns the LIKE into a contains match.
			                	 query.setParameter("search", "%"+LowerSearch+"%");
			                 }
				             cuantosregistro = (long) query.getResultList().size();
				             
			             		String ordena = "";
			                 	
			                 	// The sign of order picks the direction and its absolute value
			                 	// picks the column: 1 name, 2 status, 3 dsc, 4 type, 99 id. For
			                 	// example, -3 appends ORDER BY u.dsc DESC. Zero and any unlisted
			                 	// value give 500, so a caller must always send a valid order.
			                 	if(orderIn == 1 || orderIn == 2 || orderIn == 3 || orderIn == 4|| orderIn == 99) { ordena = " ASC";} else {
			                 		if(orderIn == -1 || orderIn == -2 || orderIn == -3 || orderIn == -4|| orderIn == -99)
				                 	{ordena = " DESC";} 
				                 		else {
			                 		
			                 		String var="";
					             	boolean bloked = false;
					             	
					             	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					     	        respuestaDto = new RespuestaMsgDto("Error interno del servidor");
					             	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					             	return new ResponseEntity<>(respuestaDto, estatus);
				                 	}
			                 	}
			                 	int absolutoOrden= Math.abs(orderIn);
			                 	switch (absolutoOrden) {
					                  case 1:
					                  	    
					            		 QueryTotal = new StringBuilder(String.valueOf(QueryTotal)).append(" ORDER BY ").append(name).append(ordena).toString();
					            		 break;
					                  case 2:
					            		 
					            		 QueryTotal = new StringBuilder(String.valueOf(QueryTotal)).append(" ORDER BY ").append(status).append(ordena).toString();
					            		 break;
					                  case 3:
						                 	
						            		 QueryTotal = new StringBuilder(String.valueOf(QueryTotal)).append(" ORDER BY ").append(" u.dsc ").append(ordena).toString();
						            		 break;
						                	
						                  case 4:
							                 	
							            		 QueryTotal = new StringBuilder(String.valueOf(QueryTotal)).append(" ORDER BY ").append(" u.channeltypepar ").append(ordena).toString();
							            		 break;
							                	
						                  case 99:
									                QueryTotal = new StringBuilder(String.valueOf(QueryTotal)).append(" ORDER BY ").append("u.id").append(ordena).toString();
								            		 break;
						                  default:
						                	  break;
			                	}
						  } else {
			                         String ordena = "";
				             		  
			                 	// Outside format 1, only name, status and id ordering are
			                 	// accepted: 1, 2, 99 and their negatives. This includes the JPQL
			                 	// format 2, whose alias u makes u.name, u.status and u.id valid
			                 	// there too.
			                 	if(orderIn == 1 || orderIn == 2 || orderIn == 99) { ordena = " ASC";} else {
			                 		if(orderIn == -1 || orderIn == -2 || orderIn == -99)
				                 	{ordena = " DESC";} 
				                 		else {
			                 		
			                 		String var="";
					             	boolean bloked = false;
					             	
					             	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					     	        respuestaDto = new RespuestaMsgDto("Error interno del servidor");
					             	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					             	return new ResponseEntity<>(respuestaDto, estatus);
				                 	}
			                 	}
			                 	int absolutoOrden= Math.abs(orderIn);
				             	switch (absolutoOrden) {
						                  case 1:
						            		 QueryTotal = new StringBuilder(String.valueOf(QueryTotal)).append(" ORDER BY ").append(name).append(ordena).toString();
						            		 break;
						                  case 2:
						            		 QueryTotal = new StringBuilder(String.valueOf(QueryTotal)).append(" ORDER BY ").append(status).append(ordena).toString();
						            		 break;
						                  case 99:
									                QueryTotal = new StringBuilder(String.valueOf(QueryTotal)).append(" ORDER BY ").append("u.id").append(ordena).toString();
								            		 break;
						                  default:
						                	  break;
				             	}
						  }
			             
						  // Every format except 2 takes this native path. The query is rebuilt
						  // with its ORDER BY and offset and numofrecords give the page window;
						  // offset 20 with numofrecords 10 returns rows 21 to 30 of the ordered
						  // result.
						  if(formatList != 2) {
			                  Query query = entityManager.createNativeQuery(QueryTotal);
			                  if (!LowerSearch.isEmpty()) {
			                	  query.setParameter("search", "%"+LowerSearch+"%");
			                  }
			             
			                  query.setFirstResult(offsetIn);
			                  query.setMaxResults(numofrecordsIn);							  	
								  
			                  @SuppressWarnings("unchecked")
							  List<Object[]> listacompleta = query.getResultList();
							  List<CampaignFormat2Dto> suppliFormat2 = new ArrayList<CampaignFormat2Dto>();
							  
							   CampaignFormat2Dto detalleSuppliers = new CampaignFormat2Dto();
							   
							   // Each result row becomes one ChannelsRecordDto. Its status, type,
							   // period, amount and offer objects are created fresh for each row,
							   // so nothing carries over between rows.
							   for (Object[] reg : listacompleta) {
							    
							            detalleSuppliers = new CampaignFormat2Dto();
							            channelsRecordDto = new ChannelsRecordDto();
							            
							            StatusDto2 detalleStatus_ = new StatusDto2();
							            StatusDto2 detalleType = new StatusDto2();
							            ChannelsAmountDto detalleAmountOP  = new ChannelsAmountDto();
							            ChannelsAmountDto detallevolumeOP  = new ChannelsAmountDto();
							            StatusDto2 detallecapacityperiod  = new StatusDto2();
							            ServiceOffersDescDto detalleserviceoffers = new ServiceOffersDescDto();
							            

							            channelsRecordDto.setId((Integer) reg[0]);
							            channelsRecordDto.setName((String) reg[1]);
							            channelsRecordDto.setDsc((String) reg[4]);
						               
							            
							            // The CASTs in the select list make customerqty, capacity
							            // and capacityperiod come back as Integer and the type as
							            // text, which is what these casts expect.
							            channelsRecordDto.setCustomerQty((Integer) reg[7]);
							       
							            // The stored capacity is divided by the period's filter
							            // value to give the quantity back in that period's unit.
							            // For example, 120 stored with filter "60" returns 2.
							            // Integer division drops any remainder, so 150 with "60"
							            // also returns 2. A channel without a period (capacity 0)
							            // has no filter and keeps its stored capacity.
							            channelsRecordDto.setCapacity(reg[16] == null ? (Integer) reg[8] : (Integer) reg[8]/Integer.parseInt((String) reg[16]));
							            
							            detalleStatus_.setId((Integer) reg[2]);
							            detalleStatus_.setName((String) reg[3]);
							            channelsRecordDto.setStatus(detalleStatus_);
					            	    //********************************************TYPE*******************//
					            int idestatus = Integer.parseInt((String) reg[11]);
	     	            	      // The type comes back as text from the SQL cast and is parsed
	     	            	      // again here. Type 0 is sent with an empty name instead of a
	     	            	      // catalog description.
	     	            	      if(idestatus==0) {
	     	            	    	 detalleType.setId(0);
	     		            		 detalleType.setName("");
	     		            		 channelsRecordDto.setType(detalleType);
	       	     	            	   
	       	     	               } else {
	       	     	            	    detalleType.setId( idestatus);
	       	     	            	    detalleType.setName((String) reg[12]);
	       	     	            	 	channelsRecordDto.setType(detalleType);
	       	     	               }
	     	            	    
	     	            	    //********************************************Capacity Period*******************//
	     	            	    int idestatuscapacity = 0;
	     	            	  // A null period cannot be unboxed into an int. The catch turns that,
	     	            	  // or any other cast failure, into 0, so the row is sent with an
	     	            	  // empty period.
	     	            	  try {
									    idestatuscapacity = (Integer) reg[9];
								   } catch (Exception e) {
										idestatuscapacity = 0;
								  }
	     	            	      if(idestatuscapacity==0) {
	     	            	    	  
	     	            	    	 detallecapacityperiod.setId(0);
	     	            	    	 detallecapacityperiod.setName("");
	     	            	    	 channelsRecordDto.setCapacityperiod(detallecapacityperiod);
	     	            	    	 
	     	            	    	 } else {
	       	     	            	    detallecapacityperiod.setId((Integer) reg[9]);
	       	     	            	    detallecapacityperiod.setName((String) reg[14]);
	       	     	            	    channelsRecordDto.setCapacityperiod(detallecapacityperiod);
	       	     	               }
					            
					             //************************************************serviceoffers
					            
				            	String Idoffers =  (String) reg[10];
					            String Nameoffers =  (String) reg[13];
					            String Tipooffers =  (String) reg[15];
					             
					            // With no stored offer ids the record gets a new empty list, so
					            // the previous row's offers are never reused.
					            if (Idoffers == null || Idoffers.isEmpty()) {
					            	 detalleserviceoffers = new ServiceOffersDescDto();
					            	 listasOfertas = new ArrayList<ServiceOffersDescDto>();
					            } else {
					            	 // The three strings are split on commas and read at the same
					            	 // index. Ids come from the raw column, names from the
					            	 // aggregated list (trimmed of the space after each comma),
					            	 // and flags from the SI/NO list with spaces removed. Example:
					            	 // '4,7', 'Web, App' and 'SI, NO' give offer 4 Web with
					            	 // offer_full true and offer 7 App with false.
					            	 String[] IdOffers = Idoffers.split(","); 
					            	 String[] NameOffers = Nameoffers.split(",");
					            	 String[] TypeOffers = Tipooffers.split(","); 
					            	 boolean estatustype;
				            		 
					            	 int i=0; 
					            	 listasOfertas = new ArrayList<ServiceOffersDescDto>();
					            	 for (String ofeId: IdOffers) { 
							            	   detalleserviceoffers = new ServiceOffersDescDto();
					            		   	  	String NombreOf = NameOffers[i].trim();
					            		   	  	String TipoOf = TypeOffers[i];
					            		   	  	TipoOf = TipoOf.replace(" ","");
					            		   	  	detalleserviceoffers.setId(Integer.parseInt(ofeId));
											    detalleserviceoffers.setName(NombreOf);
											    if( TipoOf.equals("SI")) { estatustype = true; } else { estatustype = false; }
											    detalleserviceoffers.setOffer_full(estatustype);
											    listasOfertas.add(detalleserviceoffers);
											    i++;								            		   	                
					            	  }
					            }
					            channelsRecordDto.setServiceoffers(listasOfertas); 

							            // The #,##0.00 pattern always shows two decimals and
							            // groups thousands using the default locale's symbols; in
							            // an English locale, 1234567.5 becomes 1,234,567.50. Each
							            // amount also keeps the raw BigDecimal beside the
							            // formatted text.
							            DecimalFormat df1 = new DecimalFormat("#,##0.00");
							            String formatoStringmonto = df1.format((BigDecimal) reg[5]);
							            String formatoStringvolumen = df1.format((BigDecimal) reg[6]);
							            
							            
							            BigDecimal montouno =  (BigDecimal) reg[5];
							            BigDecimal montodos = (BigDecimal) reg[6];
							            String Mo1 = montouno.toString();
							            String Mo2 = montodos.toString();
							            
							            detalleAmountOP.setFormatted(formatoStringmonto);
							            detalleAmountOP.setNumber((BigDecimal) reg[5]);
							            detallevolumeOP.setFormatted(formatoStringvolumen);
							            detallevolumeOP.setNumber((BigDecimal) reg[6]);
							            
							            channelsRecordDto.setAmountOP(detalleAmountOP);
							            channelsRecordDto.setVolumeOP(detallevolumeOP);
							            listasRecord.add(channelsRecordDto);
							            }
							  
							  PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
							  
							  // Each flag checks one privilege id for the caller's role: 220 view,
							  // 221 update, 222 add, 223 delete. These are the same ids the
							  // handlers of this controller require.
							  boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,220);
							  boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,221);
							  boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,222);
							  boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol,223);
							  detallePrivilege.setView(tieneView);
							  detallePrivilege.setUpdate(tieneUpdate);
							  detallePrivilege.setAdd(tieneAdd);
							  detallePrivilege.setDelete(tieneDelete);		
							  
							
							  String SetenciaTypes ="";
					  		
					  		// Builds the type catalog: one row per element of the CHANNEL_TYPE
					  		// JSON array, with its dsc and value. The ->> operator returns text,
					  		// so ORDER BY valor sorts as text and '10' comes before '2'.
					  		SetenciaTypes = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
					  						+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
			              					+ "WHERE paramname = 'CHANNEL_TYPE' ORDER BY valor ASC";
					  				Query queryTypes = entityManager.createNativeQuery(SetenciaTypes);
			               
					  		@SuppressWarnings("unchecked")
							List<Object[]> listatipos = queryTypes.getResultList();
							
							for (Object[] types : listatipos) {
								TypesUnitDto detalleTypes = new TypesUnitDto();
								
								detalleTypes.setDsc((String) types[0]);
			 		        	detalleTypes.setValue((String) types[1]);
			 		        	
			 		        	listasTypes.add(detalleTypes);
			 		        }
							
							//******************************Periodos of Capacity********************************************//
							String SetenciaPeriodos ="";
					  		
					  		// Builds the period catalog the same way from EVALPROC_PERIOD, the
					  		// array whose values the main query matches to capacityperiod.
					  		SetenciaPeriodos = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
			              					+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
			              					+ "WHERE paramname = 'EVALPROC_PERIOD' ORDER BY valor ASC";
					  				Query queryPeriodo = entityManager.createNativeQuery(SetenciaPeriodos);
					  				
					  		@SuppressWarnings("unchecked")
							List<Object[]> listaperiodos = queryPeriodo.getResultList();
							
							for (Object[] typesperi : listaperiodos) {
								TypesUnitDto detallePeriodos = new TypesUnitDto();
								
								detallePeriodos.setDsc((String) typesperi[0]);
								detallePeriodos.setValue((String) typesperi[1]);
			 		        	
								listasPeriodos.add(detallePeriodos);
			 		        }
							  
			      			// numofrecords holds the unpaged total while records holds only the
			      			// requested window, so a client can work out the number of pages.
			      			channelsResponseDto.setNumofrecords(cuantosregistro);
			      			channelsResponseDto.setSessionvalidthru(fechaComoCadena);
			      			channelsResponseDto.setRecords(listasRecord);
			      			channelsResponseDto.setTypes(listasTypes);
			      			channelsResponseDto.setPeriods(listasPeriodos);
			      			channelsResponseDto.setPrivileges(detallePrivilege);
			      			return ResponseEntity.ok(channelsResponseDto);
			              
						  }  else {
						  // Formato corto: id, nombre y estatus
						  
							  TypedQuery<ChannelsDtoStatus> suppliers = (TypedQuery<ChannelsDtoStatus>) entityManager.createQuery(QueryTotal,ChannelsDtoStatus.class);
							  if (!LowerSearch.isEmpty()) {
								  suppliers.setParameter("search", "%"+LowerSearch+"%");
							  }
						  List<ChannelsDtoStatus> listacompleta = suppliers.getResultList();
							List<CampaignFormat2Dto> listasSuppliers2 = new ArrayList<CampaignFormat2Dto>();
							
							for (ChannelsDtoStatus suppli : listacompleta) {
			        	        CampaignFormat2Dto detalleCompaing2 = new CampaignFormat2Dto();
			        	        StatusDto detalleStatus2 = new StatusDto();
			        	        detalleCompaing2.setId(suppli.getId());
			        	        detalleCompaing2.setName(suppli.getName());
			        	        
			        	       detalleStatus2.setId(suppli.getStatus());
			        	        detalleStatus2.setName(suppli.getEstatus());
			                     detalleCompaing2.setStatus(detalleStatus2);
			                     listasSuppliers2.add(detalleCompaing2);
							}
			        	
			        	channelsFormatResponseDto.setSessionvalidthru(fechaComoCadena);
			      		channelsFormatResponseDto.setRecords(listasSuppliers2);
			      		return ResponseEntity.ok(channelsFormatResponseDto);
						  }
       }catch (Exception e) {
        	respuesta = new RespuestaDto("Error interno del servidor",false);
        	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        } 	finally {
                if (entityManager!=null && entityManager.isOpen()) {
                    entityManager.close();
                }
        }
        // Reached only from the catch, because every path inside the try returns.
        return new ResponseEntity<>(respuesta, estatus);
        }
        
   // Reached when no user holds the given session id.
   String var="";
   boolean bloked = false;
   RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
   respuestaDto.setBlocked(bloked);
   respuestaDto.setMsg("Sesión expirada o inválida");
   return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
	}
	
	/**
	 * Returns one channel by id, in the same record shape as the list, plus the EVALPROC_PERIOD
	 * catalog as periods. It requires privilege 220. It reuses the list's native query, with WHERE
	 * u.id appended in place of the search and filter clauses.
	 */
	@GetMapping("/channels/{channelid}")
	public ResponseEntity<?> getOneVP(HttpServletRequest request,@PathVariable("channelid") final Integer channelid) throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		ChannelEntryResponseDto channelEntryResponseDto = new ChannelEntryResponseDto();
		ChannelsEntryDto channelsRecordDto = new ChannelsEntryDto();
		
		RecordCatalogoResponseDto channelsFormatResponseDto = new RecordCatalogoResponseDto();
		int formatList = 0;
		
		List<ServiceOffersDescDto> listasOfertas = new ArrayList<ServiceOffersDescDto>();
		List<TypesUnitDto> listasTypes = new ArrayList<TypesUnitDto>();
		Long cuantosregistro = 0L;
		
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();

        // Definir el formato de fecha y hora que desea mostrar
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Formatear la fecha actual según el formato definido
        String dataFormattata = formatter.format(fecha);

        // Convertir la cadena a Date
        formatter.parse(dataFormattata);
        AuditRequestDto auditDto = new AuditRequestDto();
    	
        String searchIn = "";
        String contentIn = "";
        int searchStatus = 0 ;
        int typeIn = 0;
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
        
        Date fecha2 = new Date();
        if(sessionid==null) {
        	String var="";
        	boolean bloked = false;
        	RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
        }
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        if(encontreSessionUsuario.isPresent()) {
 	        Date FechaReg = encontreSessionUsuario.get().getValidthru();
 	        
 	       String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
 	       if(fechaComoCadena=="") {
	       		String var="";
	        	boolean bloked = false;

	        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
	            respuestaDto.setMsg("Sesión expirada o inválida");
	            return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);  
	        }
  		  
  		 Roles roles = encontreSessionUsuario.get().getRolid();
     	 int idrol= roles.getId();
  		 int rolisvalid =  auditRepository.getCantbyRolAndPrivi(idrol,220);
 	     // formatList is never changed in this method, so the privilege-220 check always applies.
 	     if(formatList != 2 && rolisvalid==0) {
		      		String var="";
		      		boolean bloked = false;
		      		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
	 	            respuestaDto.setMsg("No tiene los Privilegios");
		      		return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
		 }
		
  		        // contentIn stays the empty string in this method, so MenuService is always
  		        // called, with that value and the user id.
  		        if(contentIn!= null) {
  		        	menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());			        	
  		        }
					   
  		        try {
			    	  String SentenciaBase = "";
						  
						  String QueryTotal = "";
						  
							  // Keeps the same column order as the list query, so the mapping
							  // below reads the same indexes. channelid is an Integer path
							  // variable and is appended as a number.
							  SentenciaBase= " SELECT u.id,u.name,u.status,"
			              		+ "CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus,"
			              		+ "u.dsc,  u.amountop,u.volumeop "
			              		+ ",CAST(u.customerqty AS INTEGER) AS customerqty "
			              		+ ",CAST(u.capacity AS INTEGER) AS capacity "
			              		+ ", CAST(u.capacityperiod AS INTEGER) AS capacityperiod"
			              		+ ",u.serviceoffers,  CAST(u.channeltypepar AS TEXT) AS channeltypepar"
			              		+ ",pr.descr,  STRING_AGG(s.name, ', ' ORDER BY service_ids.ord) AS nombres_ofertas_servicio_agrupados"
			              		+ ",pr1.descr AS desccapacity, STRING_AGG(CASE WHEN s_horario.offer_full = 1 THEN 'SI' ELSE 'NO' END, ', ' ORDER BY service_ids.ord) AS estado_horario_agrupado"
			              		+ ",pr1.filter1 AS filtrocapa   "     
			              		+ " FROM  main.Channels u   "
			              		+ "LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor" 
			              		+ "     FROM main.params p,         jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     WHERE p.paramname = 'CHANNEL_TYPE') pr " 
			              		+ "ON u.channeltypepar = CAST(pr.valor AS INTEGER)     "
			              		+ "LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor,elemento ->> 'filter' AS filter1"   
			              		+ "     FROM main.params p,            "
			              		+ "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento        WHERE p.paramname = 'EVALPROC_PERIOD') pr1 " 
			              		+ "ON u.capacityperiod = CAST(pr1.valor AS INTEGER) "     
			              		+ "\tLEFT JOIN LATERAL (SELECT service_id,ord  FROM UNNEST(CAST(string_to_array(u.serviceoffers, ',') AS INTEGER[])) WITH ORDINALITY AS t(service_id, ord)) AS service_ids "
			              		+ "ON TRUE  LEFT JOIN main.serviceoffers s ON s.id = service_ids.service_id  LEFT JOIN main.serviceoffers s_horario ON s_horario.id = service_ids.service_id "
			              		+ " WHERE u.id = "+channelid;
			             
						  String groupby=" GROUP BY u.id,u.name,u.status,u.dsc,u.amountop,u.volumeop,u.customerqty,u.capacity,u.capacityperiod,u.serviceoffers,u.channeltypepar,pr.descr,pr1.descr,pr1.filter1 ";
						  
						  // The WHERE clause is already part of SentenciaBase, so GROUP BY follows
						  // it directly.
						  QueryTotal = new StringBuilder(String.valueOf(SentenciaBase)).append(groupby).toString();
			                 
			                 Query query = entityManager.createNativeQuery(QueryTotal);
								  
			                 @SuppressWarnings("unchecked")
			                 List<Object[]> listacompleta = query.getResultList();							 
			                 
							  List<CampaignFormat2Dto> suppliFormat2 = new ArrayList<CampaignFormat2Dto>();
							   
							   CampaignFormat2Dto detalleSuppliers = new CampaignFormat2Dto();
							   
							   // Grouping yields at most one row for the id. When none matches,
							   // the loop never runs and the response carries the empty
							   // ChannelsEntryDto created at the start.
							   for (Object[] reg : listacompleta) {
							    
							            detalleSuppliers = new CampaignFormat2Dto();
							            channelsRecordDto = new ChannelsEntryDto();
							            
							            StatusDto2 detalleStatus_ = new StatusDto2();
							            StatusDto2 detalleType = new StatusDto2();
							            ChannelsAmountDto detalleAmountOP  = new ChannelsAmountDto();
							            ChannelsAmountDto detallevolumeOP  = new ChannelsAmountDto();
							            StatusDto2 detallecapacityperiod  = new StatusDto2();
							            ServiceOffersDescDto detalleserviceoffers = new ServiceOffersDescDto();
							            

							            channelsRecordDto.setId((Integer) reg[0]);
							            channelsRecordDto.setName((String) reg[1]);
							            channelsRecordDto.setDsc((String) reg[4]);
						               
							            
							            channelsRecordDto.setCustomerQty((Integer) reg[7]);
							       
							            // Converts the stored capacity back through the period's
							            // filter in the same way as the list, so both endpoints
							            // report the same quantity.
							            channelsRecordDto.setCapacity(reg[16] == null ? (Integer) reg[8] : (Integer) reg[8]/Integer.parseInt((String) reg[16]));
							            
							            detalleStatus_.setId((Integer) reg[2]);
							            detalleStatus_.setName((String) reg[3]);
							            channelsRecordDto.setStatus(detalleStatus_);
					            	    //********************************************TYPE*******************//
					            int idestatus = Integer.parseInt((String) reg[11]);
	     	            	      if(idestatus==0) {
	     	            	    	 detalleType.setId(0);
	     		            		 detalleType.setName("");
	     		            		 channelsRecordDto.setType(detalleType);
	       	     	            	   
	       	     	               } else {
	       	     	            	    detalleType.setId( idestatus);
	       	     	            	    detalleType.setName((String) reg[12]);
	       	     	            	 	channelsRecordDto.setType(detalleType);
	       	     	               }
	     	            	    
	     	            	    //********************************************Capacity Period*******************//
	     	            	    int idestatuscapacity = (Integer) reg[9];
	     	            	    
	     	            	      // The unboxing above has no local catch here, so a null period
	     	            	      // goes to the outer catch and the request answers 500.
	     	            	      if(idestatuscapacity==0) {
	     	            	    	  
	     	            	    	 detallecapacityperiod.setId(0);
	     	            	    	 detallecapacityperiod.setName("");
	     	            	    	 channelsRecordDto.setCapacityperiod(detallecapacityperiod);
	     	            	    	 
	     	            	    	 } else {
	       	     	            	    detallecapacityperiod.setId((Integer) reg[9]);
	       	     	            	    detallecapacityperiod.setName((String) reg[14]);
	       	     	            	    channelsRecordDto.setCapacityperiod(detallecapacityperiod);
	       	     	               }
					            
					             //************************************************serviceoffers
					            
				            	String Idoffers =  (String) reg[10];
					            String Nameoffers =  (String) reg[13];
					            String Tipooffers =  (String) reg[15];
					             
					            // With no stored offers, listasOfertas stays as the empty list
					            // created at the start.
					            if (Idoffers == null || Idoffers.isEmpty()) {
					            	 detalleserviceoffers = new ServiceOffersDescDto();
					            } else {
					            	 String[] IdOffers = Idoffers.split(","); 
					            	 String[] NameOffers = Nameoffers.split(",");
					            	 String[] TypeOffers = Tipooffers.split(","); 
					            	 boolean estatustype;
				            		 
					            	 int i=0; 
					            	 listasOfertas = new ArrayList<ServiceOffersDescDto>();
					            	 for (String ofeId: IdOffers) { 
							            	   detalleserviceoffers = new ServiceOffersDescDto();
					            		   	  	String NombreOf = NameOffers[i].trim();
					            		   	  	String TipoOf = TypeOffers[i];
					            		   	  	TipoOf = TipoOf.replace(" ","");
					            		   	  	detalleserviceoffers.setId(Integer.parseInt(ofeId));
											    detalleserviceoffers.setName(NombreOf);
											    if( TipoOf.equals("SI")) { estatustype = true; } else { estatustype = false; }
											    detalleserviceoffers.setOffer_full(estatustype);
											    listasOfertas.add(detalleserviceoffers);
											    i++;								            		   	                
					            	  }
					            }
					            channelsRecordDto.setServiceoffers(listasOfertas); 

							            DecimalFormat df1 = new DecimalFormat("#,##0.00");
							            String formatoStringmonto = df1.format((BigDecimal) reg[5]);
							            String formatoStringvolumen = df1.format((BigDecimal) reg[6]);
							            
							            
							            BigDecimal montouno =  (BigDecimal) reg[5];
							            BigDecimal montodos = (BigDecimal) reg[6];
							            String Mo1 = montouno.toString();
							            String Mo2 = montodos.toString();
							            
							            detalleAmountOP.setFormatted(formatoStringmonto);
							            detalleAmountOP.setNumber((BigDecimal) reg[5]);
							            detallevolumeOP.setFormatted(formatoStringvolumen);
							            detallevolumeOP.setNumber((BigDecimal) reg[6]);
							            
							            channelsRecordDto.setAmountOP(detalleAmountOP);
							            channelsRecordDto.setVolumeOP(detallevolumeOP);
							            }
							  
							String SetenciaTypes ="";
						  		
						  		// Only the EVALPROC_PERIOD catalog is loaded, and it is sent as
						  		// periods; this handler returns no type catalog.
						  		SetenciaTypes = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
								+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
		              					+ "WHERE paramname = 'EVALPROC_PERIOD' ORDER BY valor ASC";
						  				Query queryTypes = entityManager.createNativeQuery(SetenciaTypes);
						  		 
						  		@SuppressWarnings("unchecked")
							List<Object[]> listatipos = queryTypes.getResultList();
							
							for (Object[] types : listatipos) {
								TypesUnitDto detalleTypes = new TypesUnitDto();
								
								detalleTypes.setDsc((String) types[0]);
			 		        	detalleTypes.setValue((String) types[1]);
			 		        	
			 		        	listasTypes.add(detalleTypes);
			 		        }
						
			      		channelEntryResponseDto.setPeriods(listasTypes);			      		
			      		channelEntryResponseDto.setEntry(channelsRecordDto);
			      		return ResponseEntity.ok(channelEntryResponseDto);
       }catch (Exception e) {
        	respuesta = new RespuestaDto("Error interno del servidor",false);
        	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        } 	finally {
                if (entityManager!=null && entityManager.isOpen()) {
                    entityManager.close();
                }
        }
        // Reached only from the catch, because the try returns on success.
        return new ResponseEntity<>(respuesta, estatus);
        }
        
   // Reached when no user holds the given session id.
   String var="";
   boolean bloked = false;
   RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
   respuestaDto.setBlocked(bloked);
   respuestaDto.setMsg("Sesión expirada o inválida");
   return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
	}
	
	
	/**
	 * Creates a channel when the path id is 0 and updates that channel otherwise, answering with
	 * the resulting id. Creation needs privilege 222 and a name not already used in any letter
	 * case. An update needs privilege 221, an existing row, and a new name not used by any other
	 * channel. Both paths record an audit entry under the Canales module.
	 */
	@PostMapping("/channels/{channelid}")
	public ResponseEntity<ParamsResponseDto> ChannelsUpdate(HttpServletRequest request, @RequestBody ChannelsRequestDto datoschannels,@PathVariable("channelid") final Integer channelid ) throws ParseException{
			RespuestaMsgDto respuesta = new RespuestaMsgDto("");
			  HttpStatus estatus = HttpStatus.FORBIDDEN;
			  ParamsResponseDto paramsResponseDto = new ParamsResponseDto();
			  List<Params> paramList  = new ArrayList<Params>();
			  List<Channels> channelsList = new ArrayList<Channels>();

			  int idparametro = channelid;

					 int valor = idparametro;
					 String sessionid = request.getHeader("Authorization");
					 
					  // The current time is formatted to seconds and parsed back into fechaDate,
					  // which drops the milliseconds. That value stamps creation, modification and
					  // the audit entry.
					  Date fecha = new Date();

				        // Definir el formato de fecha y hora que desea mostrar
				        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				        // Formatear la fecha actual según el formato definido
				        String dataFormattata = formatter.format(fecha);

				        // Convertir la cadena a Date
				        Date fechaDate = formatter.parse(dataFormattata);
				        
				        AuditRequestDto auditDto = new AuditRequestDto();
				    	Date fecha2 = new Date();
				    	Calendar.getInstance();
				         
				         // A missing header answers 400 with a malformed-call message.
				         if(sessionid==null) {
				        	 
					        RespuestaMsgDto respuestaDto = new RespuestaMsgDto("");
					   	 respuestaDto.setMsg("Llamada al servicio malformado");
					     return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
					   }
		   	   
		   sessionid = sessionid.substring(7);
			
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	       if(encontreSessionUsuario.isPresent()) {
	    	   
	    	 Date FechaReg = encontreSessionUsuario.get().getValidthru();
	    	 String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
	    	 
	    	 if(fechaComoCadena=="") {
  		       		String var="";
  		        	boolean bloked = false;
  		        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
	 	            respuestaDto.setMsg("Sesión expirada o inválida");
  		            return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);  
  		        }
			        	
			  // Both name and dsc must pass the character check before any privilege or existence
			  // check runs. The error text reuses the search wording.
			  String Salida = usersService.verificarCaracteresValidosConRegex(datoschannels.getName());
			  if(Salida =="NOOK") {
			      		String var="";
			      		boolean bloked = false;
			      		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			 	            respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
			      		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
			  }
			  
			  
			  String SalidaDsc = usersService.verificarCaracteresValidosConRegex(datoschannels.getDsc());
			  if(SalidaDsc =="NOOK") {
			      		String var="";
			      		boolean bloked = false;
			      		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			 	        respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
			      		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
			  }
				    
				     // Path id 0 selects creation, checked against privilege 222. Any other id is
				     // an update, checked against 221 and then for an existing row.
				     if(idparametro==0) {  
				    	 
				    	// se va a registrar
				    	 
				    Roles roles = encontreSessionUsuario.get().getRolid();
			      	int idrol= roles.getId();
  		        	int rolisvalid =  auditRepository.getCantbyRolAndPrivi(idrol,222);
	  		        if(rolisvalid==0) {
				      		String var="";
				      		boolean bloked = false;
				      		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			 	            respuestaDto.setMsg("No tiene los Privilegios");
				      		return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
				        }
				     } else {
				    	 
				    	// se va a actualizar
					                    Roles roles = encontreSessionUsuario.get().getRolid();
					                    
					                    int idrol= roles.getId();
					              	    
					              	    int rolisvalid = 0;
					              	    
					              	  rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,221);
					                	if(rolisvalid==0) {
					                	 	String var="";
					                		  boolean bloked = false;
					                		  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					      	 	             respuestaDto.setMsg("No tiene los Privilegios");
					                		  return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
					                	}
					                	
					               	// A missing row on update answers 400 with "Registro No
					               	// encontrado".
					               	boolean existeCanal = channelsRepository.existsById(channelid);
					                	if(!existeCanal) {
					                		String var="";
					                		  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					      	 	            respuestaDto.setMsg("Registro No encontrado");
					                		  return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
					                	}
				                	
				                }
				                	 
				                // A new name is compared in lower case against all stored names,
				                // so 'Web' is refused with 409 when 'web' already exists.
				                if(idparametro==0) {
				  	        	  if(!(datoschannels.getName() == "")) {
				  	        		  String Query1 = "SELECT name FROM main.channels WHERE LOWER(name) = ?";
								       
								       // The lowered name is bound to the ? placeholder, and only
								       // the number of matching rows is used.
								       Long cuantosregistroref = (long) jdbcTemplate.queryForList(Query1, datoschannels.getName().toString().toLowerCase()).size();
								       
								       if(cuantosregistroref>0) { 
										       
								    	   String var="";
						               		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								            respuestaDto.setMsg("Registro Duplicado");
						               	    return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
					      				}
				  	        	  }
					        }
				                
				                try {
				                	
				                	Channels tipoCanal = null;
				                	Channels tipoCanal2 = null;
				                	Channels tipoCanalNew = null;
				                	Channels tipoCanalNew2 = null;
				                	
				                	Optional<Channels> nuevoinsertado = null;
				                	int cantidadAlmacenarCapacity = 0; 
				                	if(idparametro==0) {
				                		tipoCanalNew = new Channels();                		
				                		
				                		// A capacity quantity of 0 stores capacity 0 without any
				                		// conversion. Otherwise paramsService converts the
				                		// quantity and period into the value to store, and a
				                		// converted 0 answers 400. The read handlers divide the
				                		// stored value by the period's filter to give the quantity
				                		// back.
				                		if(datoschannels.getCapacityqty() != 0) {
				                			
				                			cantidadAlmacenarCapacity = paramsService.converttoMinute(datoschannels.getCapacityperiod().toString(), datoschannels.getCapacityqty());
				                			
				                			if(cantidadAlmacenarCapacity == 0) {                				   
						  				    	   String var="";
						  				    	   boolean bloked = false;
						  				    	   RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						  				    	   respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
						  				    	   estatus = HttpStatus.BAD_REQUEST;
						  				    	   return new ResponseEntity(respuestaDto, estatus);	
						  					}
				                			
				                		}
				                	
			                          tipoCanalNew.setStatus(datoschannels.getStatus());
				                		tipoCanalNew.setModifiedat(fechaDate);
				                		tipoCanalNew.setCreatedat(fechaDate);
				                		tipoCanalNew.setName(datoschannels.getName());
				                		tipoCanalNew.setDsc(datoschannels.getDsc());
				                		// An empty channel type is stored as 0, which the readers
				                		// send as a type with id 0 and an empty name.
				                		if(datoschannels.getChanneltypepar() == "") {
				                			tipoCanalNew.setChanneltypepar(0);
				                		} else {
				                			tipoCanalNew.setChanneltypepar(Integer.parseInt(datoschannels.getChanneltypepar()));
				                		}
				                		
				                		int cuantosprocesos = datoschannels.getServiceoffers().size();
					            		String OfertassinCorchetes2="";
					            		// An empty offer list leaves serviceoffers unset on the
					            		// new channel. Otherwise [3, 5, 8] becomes '(3, 5, 8)'
					            		// through arrayAParentesis, then '3,5,8' once brackets and
					            		// spaces are removed. That comma list is the form the read
					            		// query unnests.
					            		if(cuantosprocesos>0) { 
						            	    String procesos = arrayAParentesis(datoschannels.getServiceoffers());
						            	    String OfertassinCorchetes = procesos.replace("(","").replace(")","");
						            	    OfertassinCorchetes2=OfertassinCorchetes;
						            	    OfertassinCorchetes2  = OfertassinCorchetes2.replace(" ","");
						            	    String cadena1 = OfertassinCorchetes2;
						            	    String cadena2 = "No hay negativos aquí.";
						            	    String valorBuscado = "-1";
						            	    // Any list whose text contains -1 is stored as '-1'
						            	    // alone, replacing every other id in it.
						            	    if (cadena1.contains(valorBuscado)) {
						            	    	 OfertassinCorchetes2="-1";
						            	    	tipoCanalNew.setServiceoffers(OfertassinCorchetes2);
						            	    } else {
						            	    	tipoCanalNew.setServiceoffers(OfertassinCorchetes2);
						            	    }
					             	      }
				                		
				                		  // Null quantity, period and amounts are stored as 0 or
				                		  // BigDecimal.ZERO, so channels created here hold numbers
				                		  // in these columns.
				                		  if(datoschannels.getCustomerqty() == null) 
					                		{tipoCanalNew.setCustomerqty(0);} else {tipoCanalNew.setCustomerqty(datoschannels.getCustomerqty());}
					                		
		                                  tipoCanalNew.setCapacity(cantidadAlmacenarCapacity);
		                                  
				                		 if(datoschannels.getCapacityperiod() == null) 
					                		{tipoCanalNew.setCapacityperiod(0);} else {tipoCanalNew.setCapacityperiod(datoschannels.getCapacityperiod());}
					                		
					                     if(datoschannels.getAmountop() == null) 
						                		{tipoCanalNew.setAmountop(BigDecimal.ZERO);} else {tipoCanalNew.setAmountop(datoschannels.getAmountop());}
						                		
				                		if(datoschannels.getVolumeop() == null) 
					                		{tipoCanalNew.setVolumeop(BigDecimal.ZERO);} else {tipoCanalNew.setVolumeop(datoschannels.getVolumeop());}
				                    
				                    // channelsService saves the entity. The new id is then read
				                    // back by looking up the exact name, which depends on the
				                    // duplicate check above having kept that name unique.
				                    tipoCanalNew2 = channelsService.addIdChannels(tipoCanalNew);
  		           	         	  tipoCanal2 = tipoCanalNew2;
				         	
		           	         	  nuevoinsertado = channelsRepository.findByName(datoschannels.getName());
		           	         	  int idInsertado=  nuevoinsertado.get().getId();
		           	         	int idmensaje = idInsertado;
		           	         	String module = "Canales";
		           	         	String Descmodule = "Se agregó el Canal: "+datoschannels.getName()+" con Id:"+idInsertado;
		           	         	  auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						      	  String singo1 = "(";
						      	  String singo2 = ")";
						      	  // The audit user reference takes the form "usr (email)", built
						      	  // from the session user's fields.
						      	  String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
						      	  auditDto.setUserref(usryemail);
						      	  auditDto.setModule(module);
						      	  auditDto.setDesc(Descmodule);
						      	  auditDto.setCreatedat(fechaDate);
						      	  // The audit entry records the client IP, the user reference, the
						      	  // module, the description and the seconds-truncated timestamp.
						      	  usersService.registrarAuditSesion(auditDto);
		           	  					
		           		// Success returns the new id wrapped in RespuestaValueDto with status 200.
		           		RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
				         estatus = HttpStatus.OK;
				         return new ResponseEntity(respuestaValueDto, estatus);
				           }
				        	   
				        	   // The update uses the same capacity conversion as creation. A
				        	   // quantity of 0 leaves cantidadAlmacenarCapacity at 0, which then
				        	   // overwrites the stored capacity below.
				        	   if(datoschannels.getCapacityqty() != 0) {
			                			
			                			cantidadAlmacenarCapacity = paramsService.converttoMinute(datoschannels.getCapacityperiod().toString(), datoschannels.getCapacityqty());
			                			
			                			if(cantidadAlmacenarCapacity == 0) {                				   
					  				    	   String var="";
					  				    	   boolean bloked = false;
					  				    	   RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					  				    	   respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
					  				    	   estatus = HttpStatus.BAD_REQUEST;
					  				    	   return new ResponseEntity(respuestaDto, estatus);	
					  					}
			                			
			                	   }
				        	   
				        	   // Loads the stored channel through ChannelsService. The fields set
				        	   // next overwrite its values, while the name is changed only after
				        	   // its own duplicate check.
				        	   tipoCanal = channelsService.getChannelsByid(idparametro);
				        	   
				        	   // Only a validChanneloferr247 result of 0 lets the service-offer
				        	   // list be replaced below; any other count keeps the stored list.
				        	   int tieneofeer247 = channelsRepository.validChanneloferr247(idparametro);
				        	   
					      	  	tipoCanal.setStatus(datoschannels.getStatus());
					      	  	tipoCanal.setDsc(datoschannels.getDsc());
					      	  	// An empty or non-numeric type throws here, and the request ends
					      	  	// in the 500 response.
					      	  	tipoCanal.setChanneltypepar(Integer.parseInt(datoschannels.getChanneltypepar()));
					      	  	// Fecha Modificado
					      	  	tipoCanal.setModifiedat(fechaDate);
					      	    int cuantosprocesos = datoschannels.getServiceoffers().size();
			            		String OfertassinCorchetes2="";
			            		// An empty offer list in the request leaves the stored list
			            		// unchanged.
			            		if(cuantosprocesos>0) { 
				            	    String procesos = arrayAParentesis(datoschannels.getServiceoffers());
				            	    String OfertassinCorchetes = procesos.replace("(","").replace(")","");
				            	    OfertassinCorchetes2=OfertassinCorchetes;
				            	    OfertassinCorchetes2  = OfertassinCorchetes2.replace(" ","");
				            	    
				            	    if(tieneofeer247 == 0) {
				            	    	String cadena1 = OfertassinCorchetes2;
					            	    String cadena2 = "No hay negativos aquí.";
					            	    String valorBuscado = "-1";
					            	    if (cadena1.contains(valorBuscado)) {
					            	    	 OfertassinCorchetes2="-1";
					            	    	tipoCanal.setServiceoffers(OfertassinCorchetes2);
					            	    } else {
					            	    	tipoCanal.setServiceoffers(OfertassinCorchetes2);
					            	    }
				            	    } 
			             	      }
				      	  	   if(datoschannels.getCapacityperiod() != null) 
				               		{tipoCanal.setCapacityperiod(datoschannels.getCapacityperiod());} else {tipoCanal.setCapacityperiod(0);}
				      	  	   
				      	  	   	tipoCanal.setCapacity(cantidadAlmacenarCapacity);
				      	  	   
				      	  	   if(datoschannels.getCustomerqty() != null) 
				               		{tipoCanal.setCustomerqty(datoschannels.getCustomerqty());} else {tipoCanal.setCustomerqty(0);}
				      	  	   
				      	  	   if(datoschannels.getAmountop() != null) 
				               		{tipoCanal.setAmountop(datoschannels.getAmountop());} else {tipoCanal.setAmountop(BigDecimal.ZERO);}
				      	  	   
				      	  	   if(datoschannels.getVolumeop() != null) 
				               		{tipoCanal.setVolumeop(datoschannels.getVolumeop());} else {tipoCanal.setVolumeop(BigDecimal.ZERO);}
                                                          
				        	     String vp1 = tipoCanal.getName();
				        	     String vp2 = datoschannels.getName();
				        	     
				      	       	// An unchanged name, compared exactly, skips the duplicate check.
				      	       	// A changed name is checked case-insensitively against all
				      	       	// other channels before it is set.
				      	       	if(vp1.equals(vp2)) {
				      	       		
				      	       		String ci = "El canal es el mismo";
			
				      	       	} else {
				      	       				String QueryTotal = "SELECT name FROM main.channels WHERE LOWER(name) = ? AND id <> ?";
								       
							        Long validaCanal = (long) jdbcTemplate.queryForList(QueryTotal, datoschannels.getName().toString().toLowerCase(), channelid).size();
							        
							        if(validaCanal>0) { 
						       		
							        	String var="";
			        					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			        					respuestaDto.setMsg("Registro Duplicado");
				      					return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
							       
							        } else {
							        	tipoCanal.setName(datoschannels.getName());
							        }
				      	       	}
				      	       	
				      	       // Saves the modified entity through the same ChannelsService call
				      	       // used for creation.
				      	       tipoCanal2 = channelsService.addIdChannels(tipoCanal);
				      	       
				                String module = "Canales";
				          		
			           	        // The audit description uses the requested name, which equals the
			           	        // stored name when it was not changed.
			           	        String Descmodule = "Se actualizó el Canal: "+datoschannels.getName()+" con Id:"+channelid;
						      	  auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						      	  String singo1 = "(";
						      	  String singo2 = ")";
						      	  String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
						      	  auditDto.setUserref(usryemail);
						      	  auditDto.setModule(module);
						      	  auditDto.setDesc(Descmodule);
						      	  auditDto.setCreatedat(fechaDate);
						      	  usersService.registrarAuditSesion(auditDto);
				      	       int idmensaje =channelid;
				      	       RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
				         	   estatus = HttpStatus.OK;
				         	   return new ResponseEntity(respuestaValueDto, estatus);
				                	
				                } catch (Exception e) {
				                	respuesta = new RespuestaMsgDto("Error interno del servidor");
				                	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				                	
				                }finally {
				                    if (entityManager!=null && entityManager.isOpen()) {
				                        entityManager.close();
				                    }
				                }
				                // Reached only from the catch, because both create and update
				                // return inside the try.
				                return new ResponseEntity(respuesta, estatus);
	       
	       }
       		
		// Reached when no user holds the given session id.
		String var="";
		boolean bloked = false;
		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
		respuestaDto.setMsg("Sesión expirada o inválida");
        return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);               
	}	
	
	/**
	 * Deletes a channel by id after checking privilege 223. It writes the audit entry first, then
	 * removes the id from every application's channelids list.
	 */
	@DeleteMapping("/channels/{channelid}")
	public ResponseEntity<?> borrarChannels(HttpServletRequest request,@PathVariable("channelid") final Integer channelid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		String var="";
		boolean bloked = false;
		RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
		  
		 String sessionid = request.getHeader("Authorization");
		 Date fecha = new Date();
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 String dataFormattata = formatter.format(fecha);
		 // Formatting to seconds and parsing back drops the milliseconds from the timestamp used
		 // for the audit entry.
		 Date fechaDate = formatter.parse(dataFormattata);
	     AuditRequestDto auditDto = new AuditRequestDto();
	     String searchIn = "";
	        
	      // Duración de sesión
	      Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
	      String SessionDuration =  deSessDuration.get().getValue();
	      int duracionSession = Integer.parseInt(SessionDuration);
	      Date fecha2 = new Date();
	      // Crear un objeto Calendar y establecerlo con la fecha dada
		  Calendar calendar = Calendar.getInstance();
		  calendar.setTime(fecha2);
		  // Añadir los minutos especificados a la fecha inicial
		  calendar.add(Calendar.MINUTE, duracionSession);
		  Date FechaSession = calendar.getTime();		         
		         
		 // A missing header answers 400 through the shared respuesta object.
		 if(sessionid==null) {
			 respuesta.setMsg("Llamada al servicio malformado");
		     estatus = HttpStatus.BAD_REQUEST;
		     return new ResponseEntity<>(respuesta, estatus);
		 }
		         
		  sessionid = sessionid.substring(7);
			
		  Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
          if(encontreSessionUsuario.isPresent()) {	    	   
	    	   
    	   Date FechaReg = encontreSessionUsuario.get().getValidthru();	    	 
    	   String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());	    	 
    	   if(fechaComoCadena=="") {
  		       		String var2="";
  		        	boolean bloked2 = false;
  		        	RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
  		        	respuestaDto2.setMsg("Sesión expirada o inválida");
  		            return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);  
  		        }
    	   
    	   Roles roles = encontreSessionUsuario.get().getRolid();
			
	       int idrol= roles.getId();
 		   int rolisvalid =  auditRepository.getCantbyRolAndPrivi(idrol,223);
	 		 if(rolisvalid==0) {
	 				RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
		      		respuestaPrivDto.setMsg("No tiene los Privilegios");
		      		return new ResponseEntity<>(respuestaPrivDto, HttpStatus.FORBIDDEN);
	        }
			        
	         try {		   
	        	 	// An unknown id answers 404 before anything is audited or deleted.
	        	 	if(!channelsRepository.existsById(channelid)) {
		                		respuesta.setMsg("Registro no encontrado");			                		
		          		        estatus = HttpStatus.NOT_FOUND;
		          		        return new ResponseEntity<>(respuesta, estatus);
		             }
					    
					   // The channel is loaded before deletion so its name and id can go into the
					   // audit description.
					   Optional<Channels> CanalDelete = channelsRepository.findById(channelid);
					    
					   String module = "Canales";
					   String Descmodule = "Se eliminó el Canal: "+CanalDelete.get().getName()+" con Id: "+CanalDelete.get().getId();
			      	   auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
			      	   String singo1 = "(";
			      	   String singo2 = ")";
			      	   String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
			      	   auditDto.setUserref(usryemail);
			      	   auditDto.setModule(module);
			      	   auditDto.setDesc(Descmodule);
			      	   auditDto.setCreatedat(fechaDate);
			      	   // The audit entry is written before the delete call runs.
			      	   usersService.registrarAuditSesion(auditDto);
			      	   int valor = 0;
			      	   
			      	   try {
			      		   // Any failure in the delete or in the applications rewrite is answered
			      		   // with 409 and a conflict message rather than 500.
			      		   channelsRepository.deleteChannelsbyid(channelid);
					        	
					        	// The regex removes the id only as a whole list entry, together
					        	// with one adjacent comma, and TRIM then strips leftover commas
					        	// and spaces at both ends. Deleting 5 turns '2,5,7' into '2,7'.
					        	// Deleting 7 turns '2,5,7' into '2,5,' and then '2,5'. An entry
					        	// '15' is left alone. The LIKE only narrows the update to rows
					        	// whose text contains the digits.
					        	RespuestaValueDto respuestaValueDto = new RespuestaValueDto(channelid);
					        	
					        	// Quita el canal borrado de la lista channelids de las aplicaciones
					        	jdbcTemplate.update(" UPDATE main.applications set channelids = TRIM(BOTH ', ' FROM REGEXP_REPLACE(channelids, '(^|,)\\s*"+channelid+"\\s*(,|$)', '\\1', 'g'))" + 
					        	" WHERE channelids LIKE '%"+channelid+"%'"+" and channelids is not null");
					        	
					        	estatus = HttpStatus.OK;
					        	return new ResponseEntity<>(respuestaValueDto, estatus);
					        	
			      	   } catch (Exception e) {
			      		  respuesta.setMsg("Error interno del servidor -conflicto. ");			                		
      		        	  estatus = HttpStatus.CONFLICT;			          		        
      		        	  return new ResponseEntity<>(respuesta, estatus);
			      	   }
			      	   
			    } catch (Exception e) {
		    		respuesta.setMsg("Error interno del servidor");
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			  }finally {
		            if (entityManager!=null && entityManager.isOpen()) {
		                entityManager.close();
		            }
			  }
			// Reached only from the outer catch, because the other paths return inside the try.
			return new ResponseEntity<>(respuesta, estatus);
	    	 
          }
         
          // Reached when no user holds the given session id.
          respuesta.setMsg("Sesión expirada o inválida");
          estatus = HttpStatus.UNAUTHORIZED;
		return new ResponseEntity<>(respuesta, estatus);
	}
	 /**
	  * Writes the list as a parenthesised string with comma-and-space separators: [3, 5, 8] gives
	  * '(3, 5, 8)' and [4] gives '(4)'. The save handler strips the brackets and spaces again to
	  * store '3,5,8'.
	  */
	 public String arrayAParentesis(List<Integer> lista) {
	        // Verificar si la lista es nula o vacía
	        if (lista == null || lista.isEmpty()) {
	            return "()";  // Devolver paréntesis en blanco si no hay elementos
	        }
	        
	        StringBuilder sb = new StringBuilder("(");  // Iniciar la cadena con paréntesis de apertura
	        
	        // Añadir los elementos separados por comas
	        for (int i = 0; i < lista.size(); i++) {
	            sb.append(lista.get(i));
	            if (i < lista.size() - 1) {
	                sb.append(", ");  // Añadir una coma si no es el último elemento
	            }
	        }
	        
	        sb.append(")");  // Cerrar la cadena con paréntesis de cierre
	        
	        return sb.toString();  // Devolver la cadena como String
	    }


}
