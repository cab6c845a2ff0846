/*
 * Serves two POST endpoints over per-unit evaluation rows of a campaign. Each one authenticates by
 * looking up the Authorization token in users, revalidates the session through SecurityService,
 * and checks role privileges through AuditRepository. The list endpoint first counts the caller's
 * campaign units and how many have their flags set. It then syncs main.evalunits for that user and
 * campaign by inserting missing rows and deleting untouched rows of inactive units. Finally it
 * runs a filtered, ordered and paged native query whose rows it returns as JSON or streams as CSV.
 * The update endpoint sets one of two flag columns of a single row to 0 or 1, records an audit
 * entry, and, like the list endpoint, closes the shared EntityManager in its finally block.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EvalProcessRequestDto;
import com.normezo.SBIABackend.dto.EvalProcessResponseDto;
import com.normezo.SBIABackend.dto.EvalUnitsRecordDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.ProcessResponDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.StatusEvalUnitsResponseDto;
import com.normezo.SBIABackend.dto.TotalPosiResUnitsDto;
import com.normezo.SBIABackend.dto.UnitsResponseDto;
import com.normezo.SBIABackend.dto.requestDto.StatusEvalProcessRequestDto;
import com.normezo.SBIABackend.dto.responseDto.EvalUnitsResponseDto;
import com.normezo.SBIABackend.dto.responseDto.RespuestaEstatusUpdateDto;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalprocappsRepository;
import com.normezo.SBIABackend.repository.EvalprocessesRepository;
import com.normezo.SBIABackend.repository.EvalunitsRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.entity.Params;
import com.normezo.SBIABackend.security.entity.Roles;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.RolesPrivilegesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin(origins = "*")
public class EvalunitsController {
	
	@Autowired
	private ParamsRepository paramsRepository;
		
	@Autowired
	private UsersRepository usersRepository;
	
	@Autowired
	private AuditRepository auditRepository;
	
	
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	
	@Autowired
	UsersService usersService;
	
	@Autowired
	SecurityService securityService;
	
	@Autowired
	MenuService menuService;
	
	@Autowired
	CampaignsRepository campaignsRepository;
	
	@Autowired
	EvalunitsRepository evalunitsRepository;
	
	@Autowired
	ApplicationsRepository applicationsRepository;
	
	@Autowired
	EvalprocappsRepository evalprocappsRepository;
	/**
	 * Used only by the update endpoint, which runs a plain SQL UPDATE string instead of a JPA
	 * query.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	@Value("${var.ambiente}")
	private String urlAmbiente;	
	
	/**
	 * Shared by the count, insert, delete and listing queries of the list endpoint; both endpoints
	 * close it in their finally blocks.
	 */
	@PersistenceContext
    private EntityManager entityManager;
	
	@Autowired
	EvalprocessesRepository evalprocessesRepository;
	
	Logger logger = LoggerFactory.getLogger(EvalunitsController.class);
	
	// Consultar lista de evaluaciones por unidad
			@Transactional
			@PostMapping("/evalunits")
			public ResponseEntity<EvalUnitsResponseDto> evalunits(HttpServletRequest request, HttpServletResponse response, @RequestBody EvalProcessRequestDto evalProcessRequestDto) throws ParseException {
				
				// Lists the caller's evaluation-by-unit rows with totals and privilege flags, or
				// writes them as CSV when format is 2. Missing header, disallowed search
				// characters, null search, or unknown status or order codes give 400. An expired
				// session gives 401, missing privilege 210 gives 403, and query failures give 500
				// with the exception text.
				RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		        HttpStatus estatus = HttpStatus.FORBIDDEN;
		        long cuantosregistro=0;
		        String sessionid=request.getHeader("Authorization");
				//varible fecha Now
				Date fecha = new Date();
				//Variable con formato de fecha
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dataFormattata=formatter.format(fecha);
				//Variables Dto Entradas Iniciales	 	        
				 String searchIn = "";
				 int statusIn = 0;
				 int campaingIn = 0;
				 String searchModule = "";
				 String searchUsr = "";
				 String contentIn = "";
				 int orderIn = 0;
				 int offsetIn = 0;
				 int numofrecordsIn = 0;			
				 int rolisvalid=0;
			     
			   //Variables calculo fechas
		        Optional<Params> deSessDuration=paramsRepository.findByParamname("SESSION_DURATION");
		        // SESSION_DURATION is parsed as minutes and added to now; the 'yyyy-MM-dd HH:mm'
		        // text is only printed, because fechaComoCadena is replaced by the session service
		        // result further down.
		        String SessionDuration= deSessDuration.get().getValue();
		        int duracionSession=Integer.parseInt(SessionDuration);
		        Date fecha2 = new Date();
		        Calendar calendar = Calendar.getInstance();
		        calendar.setTime(fecha2); 
		        calendar.add(Calendar.MINUTE, duracionSession);
		        Date ValidThrufechaSalida= calendar.getTime();
		        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		        String fechaComoCadena = salida.format(ValidThrufechaSalida);
		        System.out.println(fechaComoCadena);
		        
		        // Variable Conteo
		        StatusDto2 detalleStatusDto2 =  new  StatusDto2();
		        Long resource=(long) 0;
		        Long positions=(long) 0;
		        // Recibir la session 
		        if(sessionid==null) {
		        	 // Without an Authorization header the request stops here with 400, before any
		        	 // lookup.
		        	 respuesta.setMsg("Llamada al servicio malformado");
		             estatus = HttpStatus.BAD_REQUEST;
		             return new ResponseEntity(respuesta, estatus);
		        }
		        
		        // Drops the first seven characters of the header; the remainder is the session id
		        // matched against users.
		        sessionid=sessionid.substring(7);		        
		        
		        //Buscar la session 
		        Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);
		        if(encontreSessionUsuario.isPresent()) {
		        	Date FechaReg=encontreSessionUsuario.get().getValidthru();
		        	// Gets the stored validthru, the current time and the user id; the returned
		        	// text is later sent back as sessionvalidthru, and the comparison with the
		        	// empty literal below answers 401.
		        	fechaComoCadena=securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
		        	if (fechaComoCadena=="") {
		        		String msg = "";
				    	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
				    	respuestaDto.setMsg("Sesión expirada o inválida");
				      	return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		        	}
		        	
		      //Verificar Privilegio		     
		        	
		        	rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),210);
		        	//Perfil valido
					if(rolisvalid==0){						
						// The role must hold privilege 210 (a count above zero) to list; the same
						// id later drives the view flag of the response.
						respuesta.setMsg("No tiene los Privilegios" ); 
				        estatus = HttpStatus.FORBIDDEN;
				        return new ResponseEntity(respuesta, estatus); 					
					}
		        
			        //Variables Dto Entradas Iniciales	 	 
					//Validar los caracteres de la busqueda
					searchIn=evalProcessRequestDto.getFilters().getSearch();
					// Validation runs on the raw search text, before accents are stripped; the
					// NOOK result from the service answers 400.
					String Salida= usersService.verificarCaracteresValidosConRegex(searchIn);	
					if(Salida=="NOOK") {
						String msg = "";
				       	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
				       	respuestaDto.setMsg("Caracteres no permitidos en la busqueda");					       	
				      	return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
					}
					 
					 // The stored term is the accent-stripped version so it lines up with
					 // main.sinacentos applied to unit names in the listing query.
					 searchIn=usersService.eliminarAcentosService(evalProcessRequestDto.getFilters().getSearch());
					 statusIn = evalProcessRequestDto.getFilters().getStatus();			 
					 campaingIn = evalProcessRequestDto.getFilters().getCampaignid();
					 orderIn = evalProcessRequestDto.getOrder();
				     offsetIn = evalProcessRequestDto.getOffset();
					 numofrecordsIn = evalProcessRequestDto.getNumofrecords();		
					 contentIn = evalProcessRequestDto.getContent();
					 int formatIn=0;
						// Any exception from the format getter falls back to 0, which takes the
						// JSON path.
						try {
							formatIn= evalProcessRequestDto.getFormat();
						} catch (Exception e) {
							formatIn=0;
						}
					 
							// Content is handed to MenuService with the user id only when it is
							// non-null and not the empty literal; it takes no part in the queries.
							if (contentIn != null && contentIn !="") {
								menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());								
							}							
					 // Bloque Consultas Bases de datos					 
					 try {
						 
						//Mapear parametro		 
					        Integer idUsuario = encontreSessionUsuario.get().getId();
					        
					        //#################INICIO Calculo de Conteo Unidades########################################
					        String sentenciaCantidadProcesos="SELECT count(up.id)  FROM  main.campaigns c   INNER JOIN main.campaignunits cu   ON c.id= :campanaid AND cu.campaingid=c.id  INNER JOIN main.units up  ON up.id=cu.unitid    INNER JOIN main.userunits US   ON US.unitid=UP.id and US.userid = :idUsuario";
					        // Counts the caller's units in the requested campaign through
					        // campaignunits and userunits; this count is the denominator of both
					        // totals, so 10 units and 3 evaluated positions give "3/10".
					        Query query= entityManager.createNativeQuery(sentenciaCantidadProcesos);
					 		 //Mandar parametros
					 		query.setParameter("campanaid", campaingIn);	
					 		query.setParameter("idUsuario", idUsuario);					    		 
					 		Object resultadoCantidadProcesos=query.getSingleResult();	
					        // Going through Number accepts whatever numeric type the driver
					        // returns for count.
					        Integer cantidadProcesos=((Number) resultadoCantidadProcesos).intValue();
					        
					      //#################INICIO Calculo de Conteo Posiciones y Recursos evaluados########################################
					        String sentenciaCantidadCerrados="SELECT SUM(CASE WHEN ep.positionst = 1 THEN 1 ELSE 0 END) AS positions, "
               		 + " SUM(CASE WHEN ep.resourcest = 1 THEN 1 ELSE 0 END) AS resource "
               		 + " FROM main.campaigns c "
               		 + "  INNER JOIN main.campaignunits cu ON c.id = :campanaid AND cu.campaingid = c.id "
               		 + "   INNER JOIN main.units up ON up.id = cu.unitid "
               		 + "  INNER JOIN main.userunits US ON US.unitid = UP.id AND US.userid = :idUsuario "
               		 + " INNER JOIN main.evalunits ep ON cu.id = ep.campaingunitid ";
               		// Over the same user and campaign units, sums the evalunits rows whose
               		// positionst is 1 and those whose resourcest is 1.
               		query =entityManager.createNativeQuery(sentenciaCantidadCerrados);
					 		 //Mandar parametros
					 		query.setParameter("campanaid", campaingIn);	
					 		query.setParameter("idUsuario", idUsuario);			
					 		List<Object[]> resultadoCantidadCerrados = query.getResultList();	
					 		cuantosregistro=query.getResultList().size();	
					 		// An aggregate without GROUP BY yields one row, so the loop assigns
					 		// positions and resource once; when no rows match, SUM returns null
					 		// and the null checks turn that into 0.
					 		if (cuantosregistro > 0) {
					 			// Iterar sobre los resultados
					 			for (Object[] fila : resultadoCantidadCerrados) {
								    // Procesar cada fila
					 				positions= fila[0] != null ? ((Number) fila[0]).longValue() : 0;
							         resource= fila[1] != null ? ((Number) fila[1]).longValue() : 0;	
							        } 
					 		
					 			}	
					 		// Reset because the variable is reused as the listing's total row
					 		// count.
					 		cuantosregistro=0;
					 		
					      //#################INICIO Insertar Info Base ########################################					 		 			 		
					 		String SentenciaInsert = " INSERT INTO main.evalunits (campaingunitid)" 
					 		+	" 		SELECT ORI.campaingunitid" 
					 		+	" 		FROM " 
					 		+	" 		( SELECT  CU.id campaingunitid, UP.id unit" 
					 		+	" 		FROM  main.campaignunits CU" 
					 		+	" 		INNER JOIN main.units UP" 
					 		+	" 		ON CU.unitid=UP.id and UP.status=1" 
					 		+	" 		INNER JOIN main.userunits US"
					 		+	" 		ON US.unitid=UP.id and US.userid = :idUsuario " 
					 		+		"    INNER JOIN main.campaigns ca on CU.campaingid = ca.id and ca.status = 1 and ca.id = :campanaid "
					 		+	" ) ORI" 
					 		+	" 		LEFT JOIN" 
					 		+	" 		( SELECT campaingunitid" 
					 		+	" 		FROM main.evalunits" 
					 		+	" 		 ) DES" 
					 		+	" 		ON ORI.campaingunitid=DES.campaingunitid" 
					 		+	" 		WHERE DES.campaingunitid IS NULL " ;	
					 		
					       //Mandar ejecuar								
					 		System.out.println(SentenciaInsert); 					 		
					 		// Anti-join insert: for every campaign unit of the requested active
					 		// campaign whose unit is active and assigned to the user, adds an
					 		// evalunits row only when none exists for that campaignunit yet, so
					 		// repeated calls insert nothing new.
					 		Query query2 = entityManager.createNativeQuery(SentenciaInsert);		
					 		//Mandar parametros
					 		query2.setParameter("idUsuario", idUsuario);
					 		query2.setParameter("campanaid", campaingIn);						 								
					 		//Mandar ejecuar					    		 
					 		query2.executeUpdate();
					 		
					 //#################INICIO Eliminar evaluaciones de unidades inactivas ########################################					 		 			 		
					 		String SentenciaDelete = " DELETE FROM main.evalunits where id in " 
					 		        + " (select eu.id from main.evalunits eu " 
					 				+	" inner join main.campaignunits cu on eu.campaingunitid = cu.id " 
					 				+	" inner join main.units u on cu.unitid = u.id and u.status = 0 " 
					 		    	+   " INNER JOIN main.userunits us ON us.unitid=u.id and us.userid = :idUsuario "
					 				+	" inner join main.campaigns c on cu.campaingid = c.id and c.status = 1 and c.id = :campanaid " 
					 				+	" and eu.positionst = 0 and eu.resourcest = 0) " 
					 				;	
					 		
					       //Mandar ejecuar								
					 		System.out.println(SentenciaDelete); 					 		
					 		// Removes this user's evalunits rows in the requested active campaign
					 		// whose unit is inactive, but only when both flags are still 0, so
					 		// rows with recorded progress are kept.
					 		Query queryd = entityManager.createNativeQuery(SentenciaDelete);		
					 		//Mandar parametros
					 		queryd.setParameter("idUsuario", idUsuario);
					 		queryd.setParameter("campanaid", campaingIn);						 								
					 		//Mandar ejecuar					    		 
					 		int cuantosregistro3 = queryd.executeUpdate();
					 		System.out.println(cuantosregistro3);
					 		
					 		
					 //#################INICIO Consulta de Evaluaciones por Unidad########################################
					 		String QueryTotal="";
					 		// Lower-cased term used for the LIKE parameter bound after the query
					 		// is built.
					 		String LowerSearch=searchIn.toLowerCase();
					 		
					 		
					// Result columns are read by position later: 0 evalunit id, 1 unit id, 2 unit
					// name, 3 and 4 the position and resource flags as booleans, 5 unit status, 6
					// 'Activo' or 'Inactivo'. Filters and ordering are appended to this text
					// below.
					String SentenciaBase="SELECT e.id, u.id AS idUnidad ,u.name AS nombre_unidad,   "
				 		 + "CASE WHEN e.positionst = 1 THEN true ELSE false END AS positions,  "
				 		 + "CASE WHEN e.resourcest = 1 THEN true ELSE false END AS resource,u.status,  "
				 		 + "CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS desestatus   " 
				 		 + "FROM main.evalunits e,      main.campaignunits cu,      main.units u, "
				 		 + "	    main.userunits us  WHERE e.campaingunitid = cu.id   AND us.unitid=u.id   AND cu.unitid=u.id  AND us.userid = :idUsuario ";									
						
						
						// Condicional para el Search
							if (searchIn==null) {
								 // A null search term is treated as a malformed call.
								 respuesta.setMsg("Llamada al servicio malformado");
					             estatus = HttpStatus.BAD_REQUEST;
					             return new ResponseEntity(respuesta, estatus);
							}
							switch (searchIn) {
							case  "":
								// An empty term adds a neutral condition; any other term adds a
								// LIKE on the accent-stripped, lower-cased unit name, whose
								// parameter is bound only in that case.
								QueryTotal=SentenciaBase+" AND 1=1 ";
								break;
							default:
								QueryTotal=SentenciaBase+" AND  main.sinacentos(lower(u.name)) LIKE :search";
								break;
							}
					            	
				       
										 
								// Condicional para el Status
								switch (statusIn) {
								// Status 0 keeps all rows.
								case 0:
									 QueryTotal = QueryTotal+" AND 1=1 ";
									break;
								case 1:
									 // Status 1 keeps rows with both flags set and status 2 rows
									 // with at least one flag at 0; any other value answers 400
									 // before a query runs.
									 QueryTotal = QueryTotal+" AND ( e.positionst <> 0 AND e.resourcest <> 0)";
									break;
								case 2:
									 QueryTotal = QueryTotal+" AND ( e.positionst  = 0 OR e.resourcest = 0) ";
									break;
							
								default:
									 respuesta.setMsg("Llamada al servicio malformado");
						             estatus = HttpStatus.BAD_REQUEST;
						             return new ResponseEntity(respuesta, estatus);
									
								}
								//condicional para la campaña
								
								switch (campaingIn)
					        	{
					        	// Campaign 0 adds no campaign filter; any other id is appended as
					        	// a number, e.g. 5 gives " AND cu.campaingid =5".
					        	case 0:
					        		 QueryTotal = QueryTotal+" AND 1=1 ";
					        		break;
					        	default :
					        		 QueryTotal = QueryTotal+" AND cu.campaingid ="+campaingIn;
					        		break;
					        	}								
								//Order			
								switch (orderIn) {
								// Codes 1, 2 and 3 sort ascending by name, position flag and
								// resource flag, and their negatives sort descending, e.g. -2
								// gives ORDER BY e.positionst DESC; 0 or any other code answers
								// 400.
								case 1:
									QueryTotal = QueryTotal+" ORDER BY u.name ASC ";
									break;
								case 2:
									QueryTotal = QueryTotal+" ORDER BY e.positionst ASC ";
									break;
								case 3:
									QueryTotal = QueryTotal+" ORDER BY e.resourcest ASC";
									break;
								case -1:
									QueryTotal = QueryTotal+" ORDER BY u.name DESC  ";
									break;
								case -2:
									QueryTotal = QueryTotal+" ORDER BY e.positionst DESC ";
									break;
								case -3:
									QueryTotal = QueryTotal+" ORDER BY e.resourcest DESC ";
									break;
								default:
									respuesta.setMsg("Llamada al servicio mal formado");
						            estatus = HttpStatus.BAD_REQUEST;
						            return new ResponseEntity(respuesta, estatus);
								}	
								// The statement is rebuilt from the assembled text, so the
								// idUsuario and search parameters must be bound again.
								query =entityManager.createNativeQuery(QueryTotal);															
								 /*
								 * Mandar parametros
								 */
								query.setParameter("idUsuario", idUsuario);
								// The search parameter is bound only when the LIKE clause was
								// appended, since otherwise the statement has no such parameter.
								if (!searchIn.equals("")) {
									query.setParameter("search", "%"+LowerSearch+"%");
								}
						        			
								

					            // Utilizar getResultList para obtener la lista de resultados
					            cuantosregistro = query.getResultList().size();            
					            // Aplicar paginación
								query.setFirstResult(offsetIn);		  		
								// The total comes from one unpaged run of the query; the paged run
								// then returns, for offset 20 and numofrecords 10, the 21st to
								// 30th rows in the chosen order.
								query.setMaxResults(numofrecordsIn);
								List<Object[]> resultados = query.getResultList();
								
								EvalProcessResponseDto evalProcessResponseDto = new EvalProcessResponseDto();
								EvalUnitsResponseDto evalUnitsResponseDto = new EvalUnitsResponseDto();
								List<EvalUnitsRecordDto> evalUnitsResponseDtoList = new ArrayList<EvalUnitsRecordDto>();
								EvalUnitsRecordDto evalProcessRecordsDto = new EvalUnitsRecordDto();
								UnitsResponseDto unitsResponseDto = new UnitsResponseDto();
								TotalPosiResUnitsDto TotalPosiResUnitsDto = new TotalPosiResUnitsDto();
								OperationlineDto processopline = new OperationlineDto();
								ProcessResponDto processResponDto = new ProcessResponDto();
								StatusEvalUnitsResponseDto statusResponseDto = new StatusEvalUnitsResponseDto();
								PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
								TotalPosiResUnitsDto totalsResponseDto = new TotalPosiResUnitsDto();
								Integer contador=0;
								Integer contadorPosition=0;
								Integer contadorResource=0;
								
								// Formats 0 and 1 build the JSON envelope; format 2 writes CSV
								// straight to the servlet response.
								if (formatIn!=2) {
								if (formatIn==1 || formatIn==0) {
									// With rows, each one becomes a record; with none, the else
									// branch sends the same envelope with an empty list and a
									// totals object that was never filled.
									if(cuantosregistro>0) {
										//Consultar Registros
										for (Object[] fila : resultados) {
											detalleStatusDto2 =  new  StatusDto2();							
												// These casts depend on the driver returning
												// Integer, String and Boolean for the columns listed
												// at the base query.
												evalProcessRecordsDto.setId((int)fila[0]);
												unitsResponseDto.setId((int)fila[1]);							  
												unitsResponseDto.setName((String)fila[2]);
												detalleStatusDto2.setId((int)fila[5]);
												detalleStatusDto2.setName((String)fila[6]);
												unitsResponseDto.setStatus(detalleStatusDto2);
												evalProcessRecordsDto.setUnit(unitsResponseDto);										
												statusResponseDto.setPosition((boolean)fila[3]);
												statusResponseDto.setResource((boolean)fila[4]);
												evalProcessRecordsDto.setStatus(statusResponseDto);			
															if (statusResponseDto.isPosition()==true) {	
																contadorPosition=contadorPosition+1;
															}
															if (statusResponseDto.isResource()==true) {																
																contadorResource=contadorResource+1;
															}
												evalUnitsResponseDtoList.add(evalProcessRecordsDto); 	
												//nuevo registro
												unitsResponseDto=new UnitsResponseDto();
												processResponDto =  new  ProcessResponDto();
												statusResponseDto =  new  StatusEvalUnitsResponseDto();
												evalProcessRecordsDto =new EvalUnitsRecordDto();
												contador=contador+1;
												 } //fin record
										//calculo finales
												totalsResponseDto.setPosition(positions.toString()+'/'+cantidadProcesos);//Posiciones
												totalsResponseDto.setResource(resource.toString()+'/'+cantidadProcesos);//Recursos
										//Consultar Update
												rolisvalid=0;
												// Each flag is true when the role holds the matching
												// privilege: 211 update, 210 view, 212 add, 213
												// delete.
												detallePrivilege=new PrivilegesAllDto();
												rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),211);
												if (rolisvalid>0) {
													detallePrivilege.setUpdate(true);
												}else {
													 detallePrivilege.setUpdate(false);		
												} 
												//Consultar View
												rolisvalid=0;
												rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),210);
												if (rolisvalid>0) {
													detallePrivilege.setView(true);
												}else {
													 detallePrivilege.setView(false);		
												}
												//Consultar Add
												rolisvalid=0;
												rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),212);
												if (rolisvalid>0) {
													detallePrivilege.setAdd(true);
												}else {
													 detallePrivilege.setAdd(false);		
												}
												//Consultar Delete
												rolisvalid=0;
												rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),213);
												if (rolisvalid>0) {
													detallePrivilege.setDelete(true);
												}else {
													 detallePrivilege.setDelete(false);			
												} 
												// Establecer los valores Principal
												evalUnitsResponseDto.setNumofrecords(cuantosregistro);
												evalUnitsResponseDto.setRecords(evalUnitsResponseDtoList);
												evalUnitsResponseDto.setSessionvalidthru(fechaComoCadena);
												evalUnitsResponseDto.setTotals(totalsResponseDto);	
												evalUnitsResponseDto.setPrivileges(detallePrivilege);	
									} else if(cuantosregistro==0) {
										//Consultar Update
										rolisvalid=0;
										// The empty result still reports the same four privilege
										// flags so the client can render its actions.
										detallePrivilege=new PrivilegesAllDto();
										rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),211);
										if (rolisvalid>0) {
											detallePrivilege.setUpdate(true);
										}else {
											 detallePrivilege.setUpdate(false);		
										} 
										//Consultar View
										rolisvalid=0;
										rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),210);
										if (rolisvalid>0) {
											detallePrivilege.setView(true);
										}else {
											 detallePrivilege.setView(false);		
										}
										//Consultar Add
										rolisvalid=0;
										rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),212);
										if (rolisvalid>0) {
											detallePrivilege.setAdd(true);
										}else {
											 detallePrivilege.setAdd(false);		
										}
										//Consultar Delete
										rolisvalid=0;
										rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),213);
										if (rolisvalid>0) {
											detallePrivilege.setDelete(true);
										}else {
											 detallePrivilege.setDelete(false);			
										} 
										// Establecer los valores Principal
										evalUnitsResponseDto.setNumofrecords(cuantosregistro);
										evalUnitsResponseDto.setRecords(evalUnitsResponseDtoList);
										evalUnitsResponseDto.setSessionvalidthru(fechaComoCadena);
										evalUnitsResponseDto.setTotals(totalsResponseDto);	
										evalUnitsResponseDto.setPrivileges(detallePrivilege);	
									}
								}
									// Reached for every non-CSV format; a format other than 0, 1
									// or 2 returns the envelope without any fields set.
									return new ResponseEntity<EvalUnitsResponseDto>(evalUnitsResponseDto, HttpStatus.OK);	
								}else {
									// The filename in Content-Disposition is what browsers propose
									// on download.
									response.setContentType("text/csv");
								    response.setHeader("Content-Disposition", "attachment; filename=\"Evaluaciones_por_Unidad.csv\"");
									try (PrintWriter writer = response.getWriter();
								             CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT.withHeader("UNIDAD", "PERSONAS", "RECURSOS"))) {
										// Each row of the current page (the same offset and limit
										// apply) becomes one line of UNIDAD, PERSONAS, RECURSOS.
										if(cuantosregistro>0) {
											//Consultar Registros
											for (Object[] filaformat2 : resultados) {
												//Declaracion de Variables
													String cadenaunidad="";
													String cadena1="";
												    String cadena2=""; 													
												//Nombre de la unidad
													cadenaunidad=(String)filaformat2[2];
													// Commas in unit names are replaced by spaces before
													// printing.
													cadenaunidad = cadenaunidad.replace(',', ' '); // Reemplaza las comas por espacios
													// Flags are written as SI or NO.
													if ((boolean)filaformat2[3]==true) {
														cadena1="SI";
													} else {
														cadena1="NO";
													}
													if ((boolean)filaformat2[4]==true) {
														cadena2="SI";
													} else {
														cadena2="NO";
													}
													
													csvPrinter.printRecord(cadenaunidad, cadena1, cadena2);										
												  } // Fin Resultados
											// Flushes buffered records to the servlet writer
											// before the resources close.
											csvPrinter.flush();
											}// fin resultados > 0
											// The CSV is already in the servlet response, so the
											// entity carries only the 200 status.
											return new ResponseEntity<>(HttpStatus.OK);
									              
									        } catch (Exception e) {
												// A CSV failure leaves the message and status set
												// and falls through to the final return with 500.
												respuesta.setMsg("Error interno del servidor " + e.getMessage());
												estatus = HttpStatus.INTERNAL_SERVER_ERROR;
										}	
								}					
						
					 }catch (Exception e) {
						 // Errors from any query or mapping step are answered with 500 and the
						 // exception text.
						 respuesta.setMsg("Error interno del servidor " + e.getMessage());
						 estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				     }	
					 finally {
				           //Cerrar manejador de entidades si está abierto
				           if (entityManager != null && entityManager.isOpen()) {
				        	   // Runs on every exit from the try, including the normal JSON and
				        	   // CSV returns.
				        	   entityManager.close();
				           	   }
				            }
						}//FIN Respuesta ok Session devuelta de la base de datos por el token parametro del usuario
		  	    //Session no encontrada
		             else{
		      			 	 // A token that matches no user answers 400 here, unlike the update
		      			 	 // endpoint, which answers 401.
		      			 	 respuesta.setMsg("Sesión expirada o inválida");
		                     estatus = HttpStatus.BAD_REQUEST;
		                     return new ResponseEntity(respuesta, estatus);    
		           } 
		        
		        // Reached only after an exception was caught above, carrying the 500 message.
		        return new ResponseEntity(respuesta, estatus);
			}
			
			// actualizar estatus de evalunits
			@PostMapping("/evalunits/{evalunitid}")
			public ResponseEntity<?> updateStatusEvalUnits(HttpServletRequest request, @RequestBody StatusEvalProcessRequestDto datosEvalProcesses, @PathVariable("evalunitid") final Integer evalunitid) throws ParseException {
				// Sets positionst or resourcest of one evalunits row to the requested 0 or 1 and
				// audits the change. The checks run in this order: header present (400), the row's
				// campaign status not 0 (403), session found and active (401), row exists (404),
				// privilege 211 (403), then status and field values (400). Unexpected errors
				// answer 500.
				RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		        HttpStatus estatus = HttpStatus.FORBIDDEN;   
				ParamsResponseDto detalleParams = new ParamsResponseDto();
				List<ParamsResponseDto> listaParams = new ArrayList<>();
				List<ParamsResponseDto> listaParamsenvio = new ArrayList<>();
				String queryInsertProcesses = "";
				String queryInsertUnidades = "";
				// Unboxes the path id; it is used in the existence check, the SQL text and the
				// audit description.
				int idparametroEval = evalunitid;
				int idmensaje=0;
				String sessionid=request.getHeader("Authorization");
				Date fecha = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dataFormattata=formatter.format(fecha);
				// Formatting and parsing back truncates the current time to whole seconds for the
				// audit createdat.
				Date fechaDate = formatter.parse(dataFormattata);
				AuditRequestDto auditDto= new AuditRequestDto();
				boolean existeApp=false;
		        Date fecha2 = new Date();
		        Calendar calendar = Calendar.getInstance();
		        if(sessionid==null) {
					String msg = "";
			       	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
			       	respuestaDto.setMsg("Llamada al servicio malformado");					       	
			      	return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST);
		        }
		        //Verificar que la campaña de la evaluación esté activa
		        int statusCampaigns = campaignsRepository.findStatusCampaignByEvalUnitId(evalunitid);
		    	// Evaluated before the session is resolved, so a row in a campaign with status 0
		    	// answers 403 even to an unauthenticated caller.
		    	if (statusCampaigns == 0)  {
		    					String msg = "";
		    		        	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
		    		        	respuestaDto.setMsg("No tiene los privilegios");					       	
		    		        	return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.FORBIDDEN);    
		    		}
		        // Recibir la session 	        
		        sessionid=sessionid.substring(7);		        
		        
		        //Buscar la session 
		        Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);
		        if(encontreSessionUsuario.isPresent()) {
		        	Date FechaReg=encontreSessionUsuario.get().getValidthru();
		        	// The result of the session check is only compared with the empty literal
		        	// here; it is not returned by this endpoint.
		        	String fechaComoCadena=securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
		        	if (fechaComoCadena=="") {
		        		String msg = "";
				       	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
				       	respuestaDto.setMsg("Sesión expirada o inválida");
				      	return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED);
		        	}
		        
		        // Verificar que la evaluación por unidad existe, retornar not found si no
		        boolean existeEvalidPro = evalunitsRepository.existsById(idparametroEval);
		        if (!existeEvalidPro) {
		        	
		        	String msg = "";
			       	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
			       	respuestaDto.setMsg("Registro no encontrado");					       	
			      	return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.NOT_FOUND);
		        }
		        
		        
		        //************Obtener el perfil del usuario***************
		        Roles roles = encontreSessionUsuario.get().getRolid();
		        // Updates require privilege 211 on the caller's role.
		        int idrol = roles.getId();
		        //***********Verificar privilegios correspondientes *******************
		          int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol,211);
		        //1 Perfil valido
				if(rolisvalid==0){
					String msg = "";
			       	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
			       	respuestaDto.setMsg("No tiene los Privilegios");					       	
			      	return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.FORBIDDEN);    
				} 
				
				
				
				try {	
					 // Verificar que el estatus sea 0 o 1	    
					    int statusnew;
					    // Only 0 and 1 are accepted as the new flag value.
					    switch (datosEvalProcesses.getStatus()) {
					        case 0:
					            statusnew=datosEvalProcesses.getStatus();
					            break;
					        case 1:
					        	statusnew=datosEvalProcesses.getStatus();
					            break;
					        default:					            
					        	String msg = "";
						       	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
						       	respuestaDto = new  RespuestaMsgDto("Llamada al servicio malformado");				      	
						       	estatus = HttpStatus.BAD_REQUEST;	
						      	return new ResponseEntity<RespuestaMsgDto>(respuestaDto,estatus);
					    }
					 String sql = "";
					 String valida = "";
					    // Only the two flag column names are accepted as the field.
					    switch (datosEvalProcesses.getField()) {
					        case "positionst":
					            valida = "SI";
					            break;
					        case "resourcest":
					            valida = "SI";
					            break;
					        default:					            
					        	String msg = "";
						       	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
						       	respuestaDto = new  RespuestaMsgDto("Llamada al servicio malformado");				      	
						       	estatus = HttpStatus.BAD_REQUEST;	
						      	return new ResponseEntity<RespuestaMsgDto>(respuestaDto,estatus);
						      }
					   	 
					            List<String> camposPermitidos = Arrays.asList("positionst", "resourcest");
					            String campo = datosEvalProcesses.getField();
					      if (!camposPermitidos.contains(campo) || (datosEvalProcesses.getStatus() !=0 && datosEvalProcesses.getStatus() !=1)) {
					    	  return new ResponseEntity<RespuestaMsgDto>(new RespuestaMsgDto("Llamada al servicio malformado"), HttpStatus.BAD_REQUEST);
					      }
					      
					      // The statement is built by concatenation, so it relies on the checks
					      // above: the column is one of the two listed names and the value is 0 or
					      // 1.
					      sql = " UPDATE main.evalunits SET "+datosEvalProcesses.getField();
						 // For field resourcest, status 1 and path id 42 the statement reads
						 // "UPDATE main.evalunits SET resourcest = 1 WHERE id = 42".
						 String sql2= " = "+ statusnew+" WHERE id = " + idparametroEval;
					     String sqlall=sql+sql2;	
					     
						 jdbcTemplate.update(sqlall);
						 //##################INICIO AUDITORIA################
								String module="Evaluación por Unidad";
								// The audit entry records the module, the updated id, the client
								// IP and the caller as "usr (email)".
								String Descmodule = "Se Actualizo el estatus de la Evaluación de Unidad con Id: "+idparametroEval; 
								auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
								String singo1="(";
								String singo2=")";
								String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
								auditDto.setUserref(usryemail);
								auditDto.setModule(module);
								auditDto.setDesc(Descmodule);
								auditDto.setCreatedat(fechaDate);
								usersService.registrarAuditSesion(auditDto);
						 //##################FIN AUDITORIA################
						RespuestaEstatusUpdateDto respuestaEstatusUpdateDto = new RespuestaEstatusUpdateDto(statusnew);
						estatus = HttpStatus.OK;
						return new ResponseEntity<RespuestaEstatusUpdateDto>(respuestaEstatusUpdateDto, estatus);
					
				        } catch (Exception e) {
							// Unlike the list endpoint, the message here leaves out the exception
							// text.
							respuesta = new RespuestaMsgDto("Error interno del servidor");
							estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					} finally {
				            // Cerrar manejador de entidades si está abierto
				            if (entityManager != null && entityManager.isOpen()) {
				                // Runs after the OK return as well as after a failure.
				                entityManager.close();
				            }
				        }	
				// Reached only after an exception was caught, with status 500.
				return new ResponseEntity<>(respuesta, estatus);
		        }	
			    
		        	// Reached when no user matches the token; answers 401.
		        	String msg = "";
			       	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
			       	respuestaDto.setMsg("Sesión expirada o inválida");
			      	return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
}// FIN CONTROLADOR
