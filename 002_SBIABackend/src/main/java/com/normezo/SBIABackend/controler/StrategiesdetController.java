/*
 * Serves four HTTP endpoints over detailed strategy records: fetch one by id, list with filters,
 * sorting and paging, create or update (path id 0 means create), and delete. Every endpoint passes
 * the same gate first. It cuts the Bearer prefix from the Authorization header, finds the user
 * holding that session id, asks SecurityService whether the session is still active, and counts
 * the role's privilege through AuditRepository. Reads build native PostgreSQL text, run it through
 * the EntityManager and split comma-joined aggregate columns back into unit and process lists.
 * Writes save through StrategiesdetRepository, maintain the link tables with JdbcTemplate SQL and
 * record an audit entry.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.FacilityDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.StrategiesDependencyDetDto;
import com.normezo.SBIABackend.dto.StrategiesDetRecordDto;
import com.normezo.SBIABackend.dto.StrategiesRecordDto;
import com.normezo.SBIABackend.dto.StrategyDetDto;
import com.normezo.SBIABackend.dto.TypeStrategiDetDto;
import com.normezo.SBIABackend.dto.TypeUnitDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.UnitsUsersDto;
import com.normezo.SBIABackend.dto.UnitsUsersDto2;
import com.normezo.SBIABackend.dto.UnitsUsersDto4;
import com.normezo.SBIABackend.dto.requestDto.StrategiesRequestDto;
import com.normezo.SBIABackend.dto.responseDto.EstrategiesDetailResponseDto;
import com.normezo.SBIABackend.dto.responseDto.StrategiesDetRespondeDto;
import com.normezo.SBIABackend.entity.Strategiesdet;
import com.normezo.SBIABackend.entity.Suppliers;
import com.normezo.SBIABackend.entity.Unitprocesses;
import com.normezo.SBIABackend.entity.Units;
import com.normezo.SBIABackend.entity.Workers;
import com.normezo.SBIABackend.repository.CoverageprocessesRepository;
import com.normezo.SBIABackend.repository.CoverageprocesseshistoryRepository;
import com.normezo.SBIABackend.repository.ProcessesRepository;
import com.normezo.SBIABackend.repository.StrategiesRepository;
import com.normezo.SBIABackend.repository.StrategiesdetRepository;
import com.normezo.SBIABackend.repository.StrategiesdetprocessesRepository;
import com.normezo.SBIABackend.repository.StrategiesdetunitsRepository;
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

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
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
 * Methods return ResponseEntity bodies directly as JSON. The CrossOrigin setting of "*" lets
 * browser pages from any origin call these endpoints.
 */
@RestController
@CrossOrigin(origins = "*")
public class StrategiesdetController {

	@Autowired
	private ParamsRepository paramsRepository;

	@Autowired
	private UsersRepository usersRepository;

	@Autowired
	private AuditRepository auditRepository;
	
	@Autowired
	private StrategiesRepository strategiesRepository;
	
	@Autowired
	private StrategiesdetRepository strategiesdetRepository;
	
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	
	@Autowired
	private UnitprocessesRepository unitprocessesRepository;
	
	@Autowired
	private VicepresidenciesRepository vicepresidenciesRepository;

	@Autowired
	UsersService usersService;
	
	@Autowired
	SecurityService securityService; 
	
	@Autowired
	ParamsService paramsService; 

	@Autowired
	MenuService menuService; 
	
	@Autowired
	MenuService campaignsService; 
	
	@Autowired
	UserunitsRepository userunitsRepository;
	
	@Autowired
	StrategiesdetunitsRepository strategiesdetunitsRepository;
	
	@Autowired
	StrategiesdetprocessesRepository strategiesdetprocessesRepository;
	
	@Autowired
	VicepresidenciesService vicepresidenciesService;
	
	@Autowired
	FacilitiesService facilitiesService;
	
	@Autowired
	UnitsRepository unitsRepository;
	
	@Autowired
	ProcessesRepository processesRepository;
	
	@Autowired
	CoverageprocesseshistoryRepository coverageprocesseshistoryRepository;
	
	@Autowired
	CoverageprocessesRepository coverageprocessesRepository;
	
	@Autowired
	UnitsService unitsService;

	/**
	 * Runs the plain SQL that inserts and deletes unit and process link rows. Also runs the
	 * case-insensitive name lookup during update, which uses JDBC placeholders.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	  /**
	   * Runs the native SELECT strings built in the two read endpoints and the parent-strategy
	   * lookup in the update endpoint. The finally blocks close it whenever it reports itself
	   * open.
	   */
	  @PersistenceContext
	    private EntityManager entityManager;

// ++++++Obtener Estrategia Detallada para modalidad Update+++++ //	
	@GetMapping("/strategiesdet/{strategydetid}")	
	public ResponseEntity<?> getOnestrategiesdet(HttpServletRequest request, @PathVariable("strategydetid")final Integer strategydetid) throws ParseException {
		// Crear objeto de respuesta
		RespuestaDto respuesta = new RespuestaDto("",false);
		// Handles GET for one detailed strategy. It answers 400 with no Authorization header, 401
		// for an unknown or expired session, 403 without privilege 310, 404 when the filtered
		// query returns no row, 500 on any exception inside the query block, and 200 with the
		// record inside EstrategiesDetailResponseDto. The FORBIDDEN starting status is only
		// returned after the catch has replaced it.
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		    EstrategiesDetailResponseDto strategyDetailsResponseDto = new EstrategiesDetailResponseDto();
		    // Stays null until the row loop assigns it, so the check after the loop can tell an
		    // empty result and answer 404. If several rows come back, each one replaces it and the
		    // last row is returned.
		    StrategiesRecordDto detalleRecord = null;
		    List<UnitsUsersDto2> listasUnits = new ArrayList<>();
		    List<StrategiesRecordDto> listasRecord = new ArrayList<StrategiesRecordDto>();
		    List<UnitsUsersDto4> listasProcess = new ArrayList<>();

		    // Leer token de la cabecera Authorization
			String sessionid = request.getHeader("Authorization"); 

			//hoy
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String dataFormattata = formatter.format(fecha);
		    // Formatting to whole seconds and parsing back drops the milliseconds, so 10:15:30.847
		    // becomes 10:15:30.000.
		    Date fechaDate = formatter.parse(dataFormattata);	

		    AuditRequestDto auditDto = new AuditRequestDto(); 
			String isSupplier = "";
			String isWorker= ""; 
			String searchIn ="";
			String searchListUnit ="";
	    	String contentIn =""; 
	    	int searchStatus =0;
	    	int orderIn = 0;
	    	int offsetIn = 0;
	    	int numofrecordsIn= 0;
			Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			// Optional.get() and parseInt run before the header check and outside any try block. A
			// missing SESSION_DURATION parameter, or a value that is not a number, therefore
			// throws instead of producing one of the JSON error bodies.
			String SessionDuration = deSessDuration.get().getValue();
			
			Integer duracionSession =Integer.parseInt(SessionDuration);
	        Date fecha2 = new Date();
	        int idsupplier =0;
	        int idworker=0;
			 
			  // A missing header gets 400 and a RespuestaDto with an empty session id and
			  // blocked=false. No user lookup is attempted.
			  if(sessionid == null) {
				    //Respuesta no existe el token
		    		sessionid ="";
		    		boolean bloked =false;
		    		RespuestaDto respuestaDto = new RespuestaDto(sessionid,bloked);
		    		respuestaDto.setBlocked(bloked);
		    		respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
		    		return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
		    }else {  
			    	 //Obtiene el Bearer Token 
			    	 sessionid = sessionid.substring(7);
					 //Busca si existe sessionid del usuario			    	 				   
			    	 Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);  
			    	 // The header has already lost its first seven characters, the "Bearer "
			    	 // prefix; a shorter header throws there, outside any try. idusr falls back to
			    	 // 0 when no user holds the session, but that case ends in the 401 at the
			    	 // bottom, so 0 never reaches the query parameter.
			    	 int idusr = encontreSessionUsuario.isPresent() ? encontreSessionUsuario.get().getId() : 0;
			    	 
			    	 	// Classifies the caller. An empty Optional makes get() throw, and a user
			    	 	// without a worker makes getId() throw on null. Both exceptions land in
			    	 	// the catch and give "NO". Only a user with a linked worker gets "SI" and
			    	 	// a non-zero idworker.
			    	 	try {
							Workers valorworker = encontreSessionUsuario.get().getWorkerid();
							int idwor = valorworker.getId();
							idworker=idwor;
							isWorker ="SI";
						} catch (Exception e) {
						    isWorker="NO"; 
						}		    	 
			    	 			    	     
			    	// The supplier flag is set on its own, by the same try/catch pattern. A user
			    	// linked to both a worker and a supplier ends with both flags "SI", and the
			    	// query below then applies the rules for both.
			    	try {
						Suppliers valorsuppliers = encontreSessionUsuario.get().getSupplierid();
						int idsupp = valorsuppliers.getId();
						idsupplier=idsupp;
						isSupplier ="SI";
					} catch (Exception e) {
					    isSupplier="NO"; 
					}		    	
	    	 
			    // Only a session id that matches a stored user continues. Otherwise control skips
			    // this block and reaches the final 401 response.
			    if (encontreSessionUsuario.isPresent()) { //Coincide Session ID?
			    	 
					Date FechaReg = encontreSessionUsuario.get().getValidthru();
					// consultarSessionActiva receives the stored validthru, the current time and
					// the user id. An empty string back means the session is no longer active, and
					// the request stops with 401.
					String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());				
				  //session está activa ?
	    			if (fechaComoCadena =="") {
			    		//Respuesta no existe session activa
			    		String var ="";
			    		boolean bloked =false;
			    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			    		respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
			    		return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
	    				}

			    	Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
	    			// Counts the rows linking the role to privilege 310. Zero means the role lacks
	    			// view rights, and the call ends with 403 before any SQL is built.
	    			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 310); //VER =310
	    			if(rolisvalid ==0 ) {
			    		//Respuesta no tiene el privilegio 
			    		String var ="";
			    		boolean bloked =false;
			    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			    		respuestaDto.setMsg("No tiene los Privilegios");
			    		return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
					    }	
	    	 
			    // The base SELECT returns 31 columns, read by index below. Unit and process ids,
			    // names and statuses come from STRING_AGG subqueries as comma-separated text. Type
			    // and dependency descriptions come from unpacking the JSON arrays in the
			    // STRATEGY_TYPE and STRATEGY_DEPENDENCY params. Each optional dependency join is
			    // COALESCEd to 0 or ''. In strategiesdetprocesses the strategyid column holds the
			    // detail id, which is why it is compared with ed.id.
			    try {			
			 		//Establecer la consulta 
			    	String SentenciaBase = "  SELECT ed.id,  ed.status, e.id AS idgeneral,  e.name AS estrageneral,   \t\t\t\t\t\t\t     (   \t\t\t\t\t\t\t         SELECT STRING_AGG(CAST(u.id AS TEXT), ',')   \t\t\t\t\t\t\t         FROM main.strategiesdetunits eu   \t\t\t\t\t\t\t         JOIN main.units u ON u.id = eu.unitid   \t\t\t\t\t\t\t         WHERE eu.strategydetid = ed.id   \t\t\t\t\t\t\t     ) AS idunits,   \t\t\t\t\t\t\t     (   \t\t\t\t\t\t\t         SELECT STRING_AGG(u.name, ',')   \t\t\t\t\t\t\t         FROM main.strategiesdetunits eu   \t\t\t\t\t\t\t         JOIN main.units u ON u.id = eu.unitid   \t\t\t\t\t\t\t         WHERE eu.strategydetid = ed.id   \t\t\t\t\t\t\t     ) AS nameunits,   \t\t\t\t\t\t\t     (   \t\t\t\t\t\t\t         SELECT STRING_AGG(CAST(up1.processid AS TEXT), ',')   \t\t\t\t\t\t\t         FROM main.strategiesdetprocesses sp   \t\t\t\t\t\t\t         JOIN main.unitprocesses up1 ON sp.unitprocessid = up1.id   \t\t\t\t\t\t\t         WHERE sp.strategyid = ed.id   \t\t\t\t\t\t\t     ) AS idproccess,   \t\t\t\t\t\t\t     (   \t\t\t\t\t\t\t         SELECT STRING_AGG(p.name, ',')   \t\t\t\t\t\t\t         FROM main.strategiesdetprocesses sp   \t\t\t\t\t\t\t         JOIN main.unitprocesses up2 ON sp.unitprocessid = up2.id \t                                 JOIN main.processes p ON up2.processid = p.id \t\t\t\t\t\t\t         WHERE sp.strategyid = ed.id   \t\t\t\t\t\t\t     ) AS nameprocces,   \t                            pr.descr AS desctipo,  pr.valor AS valortipo, pr2.descr AS descdepen,   \t\t\t\t\t\t\t     pr2.valor AS valordepen,coalesce(su.id, 0) AS idsupli,coalesce(su.name, '') AS namesupli,coalesce(ap.id, 0) AS idappli,   \t\t\t\t\t\t\t     coalesce(ap.name, '') AS nameappli,coalesce(re.id, 0) AS idresor,coalesce(re.name, '') AS nameresor,coalesce(fa.id, 0) AS idfac,   \t\t\t\t\t\t\t     coalesce(fa.name, '') AS namefa,coalesce(po.id, 0) AS idposi,coalesce(po.name, '') AS nameposi,e.dsc,ed.dsc AS desdetallada,   \t\t\t\t\t\t\t     coalesce(ch.id, 0) AS idchannel,coalesce(ch.name, '') AS namechannel,ed.name AS estdet,   \t\t\t\t\t\t\t     (   \t\t\t\t\t\t\t         SELECT STRING_AGG(CAST(u.status AS TEXT), ',')   \t\t\t\t\t\t\t         FROM main.strategiesdetunits eu   \t\t\t\t\t\t\t         JOIN main.units u ON u.id = eu.unitid   \t\t\t\t\t\t\t         WHERE eu.strategydetid = ed.id   \t\t\t\t\t\t\t     ) AS statusunits,   \t\t\t\t\t\t\t \t (   \t\t\t\t\t\t\t         SELECT STRING_AGG(CAST(p.status AS TEXT), ',')   \t\t\t\t\t\t\t         FROM main.strategiesdetprocesses sp   \t\t\t\t\t\t\t         JOIN main.unitprocesses up3 ON sp.unitprocessid = up3.id \t                                 JOIN main.processes p ON up3.processid = p.id \t\t\t\t\t\t\t         WHERE sp.strategyid = ed.id   \t\t\t\t\t\t\t     ) AS statusprocces,   \t\t\t\t\t\t\t    (   \t\t\t\t\t\t\t         SELECT STRING_AGG(COALESCE(CAST(up.deleted AS TEXT), 'v'), ',')   \t\t\t\t\t\t\t         FROM main.strategiesdetprocesses sp   \t\t\t\t\t\t\t         JOIN main.unitprocesses up ON sp.unitprocessid = up.id   \t\t\t\t\t\t\t         WHERE sp.strategyid = ed.id   \t\t\t\t\t\t\t     ) AS deleterela,  \t\t\t\t\t\t\t   (         \t\t\t\t\t\t\t \t\t SELECT STRING_AGG(COALESCE(CAST(sp.unitprocessid AS TEXT), '0'), ',')     \t\t\t\t\t\t\t \t\t FROM main.strategiesdetprocesses sp     \t\t\t\t\t\t\t \t     JOIN main.unitprocesses up ON sp.unitprocessid = up.id     \t\t\t\t\t\t\t \t\t WHERE sp.strategyid = ed.id     \t\t\t\t\t\t\t \t) AS idrelacion   \t\t\t\t\t\t\t  FROM  main.strategiesdet ed   \t\t\t\t\t\t\t  LEFT JOIN  main.strategies e ON e.id = ed.strategyid   \t\t\t\t\t\t\t  LEFT JOIN   \t\t\t\t\t\t\t     (   \t\t\t\t\t\t\t         SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor   \t\t\t\t\t\t\t         FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   \t\t\t\t\t\t\t         WHERE p.paramname = 'STRATEGY_TYPE'   \t\t\t\t\t\t\t     ) pr ON e.strategytypepar = CAST(pr.valor AS integer)   \t\t\t\t\t\t\t  LEFT JOIN   \t\t\t\t\t\t\t     (   \t\t\t\t\t\t\t         SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor   \t\t\t\t\t\t\t         FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   \t\t\t\t\t\t\t         WHERE p.paramname = 'STRATEGY_DEPENDENCY'   \t\t\t\t\t\t\t     ) pr2 ON e.strategydependencypar = CAST(pr2.valor AS integer)   \t\t\t\t\t\t\t  LEFT JOIN main.suppliers su ON ed.supplierid = su.id   \t\t\t\t\t\t\t  LEFT JOIN main.applications ap ON ed.applicationid = ap.id   \t\t\t\t\t\t\t  LEFT JOIN main.resources re ON ed.resourceid = re.id   \t\t\t\t\t\t\t  LEFT JOIN main.facilities fa ON ed.facilityid = fa.id   \t\t\t\t\t\t\t  LEFT JOIN main.positions po ON ed.positionid = po.id   \t\t\t\t\t\t\t  LEFT JOIN main.channels ch ON ed.channelid = ch.id";			

			      	 // Spring converts the path segment to Integer before the method runs, so only
			      	 // a number is appended to the WHERE clause.
			      	 String QueryTotal ="";	
			      	 QueryTotal = SentenciaBase + " WHERE ed.id = " + strategydetid;
			      	 // Workers and suppliers see the record only if it has no unit links or shares
			      	 // a unit with them through userunits. Callers with neither flag skip every
			      	 // restriction here. The user id is referenced as the named parameter :idusr
			      	 // and bound after the query object is created.
			      	 if (isWorker == "SI" || isSupplier == "SI") {
			      		 //restringir a las unidades del usuario, igual que en el listado
			      		 QueryTotal = QueryTotal + " AND (NOT EXISTS (SELECT 1 FROM main.strategiesdetunits eu2 WHERE eu2.strategydetid = ed.id) OR EXISTS (SELECT 1 FROM main.strategiesdetunits eu2 JOIN main.userunits uu2 ON uu2.unitid = eu2.unitid WHERE eu2.strategydetid = ed.id AND uu2.userid = :idusr))";
			      		 // Privilege 314 is checked only inside this branch. A worker without it
			      		 // is limited to records whose type description is 'BCP'. A supplier, with
			      		 // or without 314, sees records whose supplieridusr equals its supplier
			      		 // id, or BCP ones. Example: a worker lacking 314 who asks for a non-BCP
			      		 // record gets 404, because the WHERE removes the row.
			      		 int rolisvalidDRP = auditRepository.getCantbyRolAndPrivi(idrol, 314); //DRP =314
			      		 if (isWorker == "SI" && rolisvalidDRP == 0) {
			      			 QueryTotal = QueryTotal + " AND pr.descr = 'BCP'";
			      		 }
			      		 if (isSupplier == "SI") {
			      			 QueryTotal = QueryTotal + " AND ( ed.supplieridusr = :idsupplier OR pr.descr = 'BCP')";
			      		 }
			      	 }
			    	 String groupby ="";
			    	 groupby = " GROUP BY ed.id,ed.status,e.id,e.name,pr.descr,pr.valor,pr2.descr,pr2.valor,su.id,su.name,ap.id,ap.name,re.id,re.name,fa.id,fa.name,po.id,po.name,ch.id,ch.name ";
			    	 // GROUP BY is appended after every WHERE condition. Any condition added later
			    	 // would land after it and make the SQL invalid.
			    	 QueryTotal = QueryTotal +groupby;

					 		Query query =  entityManager.createNativeQuery(QueryTotal);	 		    			
					 		//ejecucion de la consulta
					 		query = entityManager.createNativeQuery(QueryTotal);			                   
					 		// Parameters are bound under exactly the conditions that put :idusr
					 		// and :idsupplier into the SQL. Binding a name that is not in the
					 		// statement, or leaving one unbound, makes the query fail and sends
					 		// control to the 500 catch.
					 		if (isWorker == "SI" || isSupplier == "SI") query.setParameter("idusr", idusr);
					 		if (isSupplier == "SI") query.setParameter("idsupplier", idsupplier);
					 		// Each native row arrives as an Object[] in select-list order. The
					 		// casts below expect integer columns as Integer and text columns as
					 		// String; any other type throws ClassCastException into the 500 path.
					 		List<Object[]> listacompleta = query.getResultList(); 
					                
					        //vaciar los datos
							for (Object[] reg : listacompleta) {
								StatusDto detalleStatus = new StatusDto();// estado
								TypeUnitDto detalleUnitType = new TypeUnitDto(); //tipo de uniad
								detalleRecord = new StrategiesRecordDto();//recordDet
								FacilityDto detalleFacilitySup = new FacilityDto(); //Facilidades de supliers 																											
								TypeStrategiDetDto detalleTypeStrategy = new TypeStrategiDetDto(); //type AND depen
								StrategyDetDto detalleStrategy = new StrategyDetDto();
								StrategiesDependencyDetDto detalleTipoDependencia = new StrategiesDependencyDetDto();
								//mapear datos principales
								//mapeo de estado
								detalleRecord.setId( (int)reg[0]);
								detalleRecord.setDsc((String)reg[23]);
								detalleRecord.setName((String)reg[26]);
								detalleStatus.setId((int)reg[1]);
								// Status 1 is reported as Activo; every other value, including 0,
								// as Inactivo.
								if((int)reg[1] ==1) {
										detalleStatus.setName("Activo");
								}else {
										detalleStatus.setName("Inactivo");													
								}
								detalleRecord.setStatus(detalleStatus);										
								detalleTypeStrategy.setId((String)reg[9]);	
								detalleTypeStrategy.setDsc((String)reg[8]);
								// toString() turns the parent id into text for a String field. A
								// detail with no parent strategy gives null here, and the
								// NullPointerException ends in 500.
								String valorIdEstPadre = reg[2].toString(); 
							    detalleStrategy.setId(valorIdEstPadre); 
								detalleStrategy.setName((String)reg[3]);
								detalleStrategy.setDsc((String)reg[22]);
								detalleStrategy.setType(detalleTypeStrategy);
								detalleRecord.setStrategy(detalleStrategy);
								String IdUniString = (String)reg[4]; 
								String NameUniString = (String)reg[5]; 
								String StatusUniString = (String)reg[27]; 
				    			// Units are rebuilt from three comma lists matched by position i.
				    			// Ids "4,9", names "North,South" and statuses "1,0" give {4,
				    			// North, 1} and {9, South, 0}. The three aggregates must list the
				    			// same units in the same order and count. A shorter names or
				    			// status array throws an index exception into the 500 path, and a
				    			// name containing a comma splits into two entries.
				    			if (IdUniString !=null && !IdUniString.isEmpty()) {

				    				String[] UniIds = IdUniString.split(",");
				    				String[] UniNames = NameUniString.split(",");
				    				String[] UniStatus = StatusUniString.split(",");
				    				int i = 0;
				    				listasUnits= new ArrayList<UnitsUsersDto2>();
				    				for (String uniId : UniIds) {
				    					UnitsUsersDto2 detalleUnits2 = new UnitsUsersDto2();
				    					String Nombreuni = UniNames[i];
				    					String StatusUni = UniStatus[i];
				    					detalleUnits2.setId(Integer.parseInt(uniId));
				    					detalleUnits2.setName(Nombreuni);
				    					detalleUnits2.setStatus(Integer.parseInt(StatusUni));
				    					listasUnits.add(detalleUnits2); 						
				    					i++;
				    					}
				    				}else { System.out.print(IdUniString);	
				    				UnitsUsersDto2 detalleUnits2 = new UnitsUsersDto2();
				    			}	    
								detalleRecord.setUnits(listasUnits);
								String IdProString = (String)reg[6]; 
								String NameProString = (String)reg[7];		
								String StatusProString = (String)reg[28];
								//true si se borro el proceso pero hay id
								String DeleteProString = (String)reg[29];		
								String uniproProString = (String)reg[30];	
				    			// Processes use five parallel lists taken from the same
				    			// strategiesdetprocesses join: ids, names, statuses, deleted
				    			// markers and unitprocess link ids, all matched by position.
				    			if (IdProString !=null && !IdProString.isEmpty()) {

				    				String[] ProIds = IdProString.split(",");
				    				String[] ProNames = NameProString.split(",");
				    				String[] ProSta = StatusProString.split(",");
				    				String[] Prodelete = DeleteProString.split(",");
				    				String[] Prounipro = uniproProString.split(",");
				    				int i = 0;
				    				listasProcess= new ArrayList<UnitsUsersDto4>();
				    				for (String proId : ProIds) {
				    					UnitsUsersDto4 detalleProce2 = new UnitsUsersDto4();
				    					String NombrePro = ProNames[i];
				    					String StatusPro = ProSta[i];
				    					String DeletePro = Prodelete[i];
				    					String UniPropro = Prounipro[i];

				    					detalleProce2.setId(Integer.parseInt(proId));
				    					detalleProce2.setName(NombrePro);
				    					detalleProce2.setStatus(Integer.parseInt(StatusPro));	
				    					// Deleted markers are read by length. A one-character
				    					// entry, such as the 'v' that COALESCE writes for a null,
				    					// gives false. Longer text gives true, and an empty entry
				    					// gives false.
				    					if(DeletePro.length() ==1) {
				    						detalleProce2.setDeleted(false);
				    					}else {
				    						if(DeletePro.length() >1) {
				    							boolean valor=false;	
				    							detalleProce2.setDeleted(true);
					    				}else {
					    					detalleProce2.setDeleted(false);
					    				}					    					
					    			}
					    			// A non-empty link id is parsed, so "12" gives unitprocess 12.
					    			// An empty entry falls back to 0.
					    			if(UniPropro.length() >0) {
					    				detalleProce2.setUnitprocess(Integer.parseInt(UniPropro));
					    			}else {
					    				detalleProce2.setUnitprocess(0);
					    			}	  				
				    					listasProcess.add(detalleProce2); 						
				    					i++;
				    					}
				    				}else { System.out.print(IdProString);	
				    				UnitsUsersDto4 detalleProcess2 = new UnitsUsersDto4();
				    			}	    
								detalleRecord.setProcesses(listasProcess);
								// Dependency pairs are checked in a fixed order: supplier,
								// application, resource, facility, position, channel. Each
								// non-zero id overwrites the one before, so a row with both an
								// application and a channel reports the channel. When all are
								// zero, dependencyid and dependencyname keep the DTO's defaults.
								if ( (int)reg[12] !=0) { // id proveedores
									int iddepdencia = (int)reg[12];
									detalleTipoDependencia.setDependencyid(iddepdencia);
									detalleTipoDependencia.setDependencyname((String)reg[13]);
								}
								if ( (int)reg[14] !=0) { // Id aplicacion
									int iddepdencia = (int)reg[14];
									detalleTipoDependencia.setDependencyid(iddepdencia);
									detalleTipoDependencia.setDependencyname((String)reg[15]);
								}
								if ( (int)reg[16] !=0) { // ID recursos
									int iddepdencia = (int)reg[16];
									detalleTipoDependencia.setDependencyid(iddepdencia);
									detalleTipoDependencia.setDependencyname((String)reg[17]);
								}
								if ( (int)reg[18] !=0) { // Id localidad
									int iddepdencia = (int)reg[18];
									detalleTipoDependencia.setDependencyid(iddepdencia);
									detalleTipoDependencia.setDependencyname((String)reg[19]);
								}
								
								if ( (int)reg[20] !=0) { // id posicion
									int iddepdencia = (int)reg[20];
									detalleTipoDependencia.setDependencyid(iddepdencia);
									detalleTipoDependencia.setDependencyname((String)reg[21]);
								}
								
								if ( (int)reg[24] !=0) { // id Canales
									int iddepdencia = (int)reg[24];
									detalleTipoDependencia.setDependencyid(iddepdencia);
									detalleTipoDependencia.setDependencyname((String)reg[25]);
								}
								
								// id and dsc carry the dependency kind's value and description
								// from STRATEGY_DEPENDENCY. They are set whatever concrete
								// dependency was found above.
								detalleTipoDependencia.setId( (String)reg[11]);
								detalleTipoDependencia.setDsc((String)reg[10]);									
								detalleRecord.setDependency(detalleTipoDependencia); 
								listasRecord.add(detalleRecord);									
								}									
				      	
								// detalleRecord is only assigned inside the loop, so null here
								// means the query matched nothing. Either the id does not exist or
								// the caller's unit, worker or supplier restrictions removed it,
								// and both cases answer 404.
								if (detalleRecord == null) {
									RespuestaMsgDto respuestaNoDto = new RespuestaMsgDto("");
									respuestaNoDto.setMsg("Registro no encontrado");
									return new ResponseEntity<>(respuestaNoDto, HttpStatus.NOT_FOUND);
								}
								//agregar el registro Detallado
								strategyDetailsResponseDto.setEntry(detalleRecord); //modalidad por id							
								return ResponseEntity.ok(strategyDetailsResponseDto);
							    
				} catch (Exception e) {
				      // Any exception while building, running or mapping the query ends here. The
				      // method then returns the generic RespuestaDto with 500.
				      respuesta = new RespuestaDto("Error interno del servidor", false);
				      estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				    } finally {
				      // Runs on every exit from the try, including the successful return, after
				      // the response object has been built.
				      if (entityManager != null && entityManager.isOpen()) {
				        entityManager.close();
				      }
				    }
				    return new ResponseEntity< >(respuesta ,estatus);
				}
		    	//Respuesta no Encontro coincidencia con el Usuario
		    	    	String var ="";
			    		boolean bloked =false;
			    		// Reached when the session id matched no user. It answers 401 with the
			    		// same message used for an expired session.
			    		RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
			    		respuestaDto.setBlocked(bloked);
			    		respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
			    		return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
			    		}	
	}
	
// ++++++++ Final Obtener Estrategia Detallada +++++++ //	
	

// ++++++ Listar o Obtener Estrategias Detalladas ++++++	//	
	@PostMapping("/strategiesdet")
	public ResponseEntity<StrategiesDetRespondeDto> strategiesdet(HttpServletRequest request, @RequestBody UsersListDto tiposfiltros) throws ParseException {
		
		// Crear objeto de respuesta
		RespuestaDto respuesta = new RespuestaDto("",false);
		// Handles POST for the filtered, sorted and paged list. Filters, order, offset and page
		// size come from the UsersListDto body. Besides the page of records, the response carries
		// the total match count, the session expiry text, the caller's four strategy-detail
		// privileges, and the type and dependency lists. Invalid input answers 400, a missing
		// privilege 310 answers 403, and any exception inside the query block answers 500.
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		    StrategiesDetRespondeDto strategyResponseDto = new StrategiesDetRespondeDto();
		    List<UnitsUsersDto2> listasUnits = new ArrayList<>();
		    List<StrategiesDetRecordDto> listasRecord = new ArrayList<StrategiesDetRecordDto>();
		    List<UnitsUsersDto4> listasProcess = new ArrayList<>();
		    List<TypesUnitDto> listasTypes = new ArrayList<>();
		    List<TypesUnitDto> listasTypesD = new ArrayList<>();
		    // Holds the number of rows matching the filters before paging. It is filled by running
		    // the full grouped query once, without offset or limit.
		    Long cuantosregistro = 0L; 

		    // Leer token de la cabecera Authorization
			String sessionid = request.getHeader("Authorization"); 
			//hoy
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String dataFormattata = formatter.format(fecha);
		    Date fechaDate = formatter.parse(dataFormattata);	

		    AuditRequestDto auditDto = new AuditRequestDto(); 
			String isSupplier = "";
			String isWorker= ""; 
			String searchIn ="";
			String searchListUnit ="";
	    	String contentIn =""; 
	    	int searchStatus =0;
	    	int orderIn = 0;
	    	int offsetIn = 0;
	    	int numofrecordsIn= 0;
			Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			String SessionDuration = deSessDuration.get().getValue();
			
			Integer duracionSession =Integer.parseInt(SessionDuration);
	        Date fecha2 = new Date();
	        int idsupplier =0;
	        int idworker=0;
	        String isSystem ="";
			 
			  if(sessionid == null) {
				    //Respuesta no existe el token
		    		sessionid ="";
		    		boolean bloked =false;
		    		RespuestaDto respuestaDto = new RespuestaDto(sessionid,bloked);
		    		respuestaDto.setBlocked(bloked);
		    		respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
		    		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		    }else {  
			    	 //Obtiene el Bearer Token 
			    	 sessionid = sessionid.substring(7);
					 //Busca si existe sessionid del usuario			    	 				   
			    	 Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);  
			    	 int idusr = encontreSessionUsuario.isPresent() ? encontreSessionUsuario.get().getId() : 0;
			    	 
			    	 	try {
							Workers valorworker = encontreSessionUsuario.get().getWorkerid();
							int idwor = valorworker.getId();
							idworker=idwor;
							isWorker ="SI";
						} catch (Exception e) {
						    isWorker="NO"; 
						}		    	 
			    	 			    	     
			    	try {
						Suppliers valorsuppliers = encontreSessionUsuario.get().getSupplierid();
						int idsupp = valorsuppliers.getId();
						idsupplier=idsupp;
						isSupplier ="SI";
					} catch (Exception e) {
					    isSupplier="NO"; 
					}		    	
	    	 
			    	// A caller linked to neither a worker nor a supplier becomes "SI" here. Such
			    	// callers get the same unit and BCP restrictions as workers further down.
			    	if(isSupplier=="NO" && isWorker =="NO") {
			    		isSystem="SI";
			    	}
	    	 
			    if (encontreSessionUsuario.isPresent()) { //Coincide Session ID?
			    	 
					Date FechaReg = encontreSessionUsuario.get().getValidthru();
					String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());				
				  //session está activa ?
	    			if (fechaComoCadena =="") {
			    		//Respuesta no existe session activa
			    		String var ="";
			    		boolean bloked =false;
			    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			    		respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
			    		return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	    				}

			    	Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
	    			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 310); //VER =310
	    			// Privilege 314 is read once and reused by the type list and by the worker,
	    			// system and supplier filters below.
	    			int rolisvalidDRP = auditRepository.getCantbyRolAndPrivi(idrol, 314); //DRP =314
	    			
	    			if(rolisvalid ==0 ) {
			    		//Respuesta no tiene el privilegio 
			    		String var ="";
			    		boolean bloked =false;
			    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			    		respuestaDto.setMsg("No tiene los Privilegios");
			    		return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
					    }	

	    			//Valida los caracteres de la busqueda
	    			searchIn = tiposfiltros.getFilters().getSearch();
	    			// The raw search text is screened before any other processing. A "NOOK" answer
	    			// rejects the request with 400 before any SQL is built.
	    			String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
	    			if (Salida =="NOOK") {
			    		String var ="";
			    		boolean bloked =false;
			    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			    		respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
			    		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
	    			}
	    			// The search text used in SQL is the result of eliminarAcentosService on the
	    			// request text. The database columns it is compared with go through LOWER and
	    			// main.sinacentos, so both sides are normalised before LIKE.
	    			searchIn = usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());
	    			searchListUnit = tiposfiltros.getFilters().getUnitidlist();
	    			searchStatus = tiposfiltros.getFilters().getStatus();
	    			int searchIdStrategyGeneral = tiposfiltros.getFilters().getStrategyid();
	    			int searchUnitid = tiposfiltros.getFilters().getUnitid();
	    			String searchStrategytype = tiposfiltros.getFilters().getStrategytype();
	    			String searchstrategydependency = tiposfiltros.getFilters().getStrategydependency();
	    			int unittype = tiposfiltros.getFilters().getUnittype();
	    			orderIn = tiposfiltros.getOrder();
	    			offsetIn = tiposfiltros.getOffset();
	    			numofrecordsIn = tiposfiltros.getNumofrecords();
	    			contentIn = tiposfiltros.getContent();
	    			// A non-null content value is passed to menuService together with the user id
	    			// before the query runs. A null skips the call.
	    			if (contentIn != null) {
	    				menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
	    			}

			    // The base SELECT returns 37 columns: the single-fetch data, a CASE that picks the
			    // first non-empty dependency name, three coverage counts, the supplier owner and
			    // the dependency kind. The process count keeps coverageprocesses rows tied to this
			    // detail's unit links that either have a process link or, for BCP strategies, have
			    // none. The trailing LEFT JOIN on strategiesdetunits adds one row per linked unit,
			    // and the unit filters test those rows. It ends in WHERE 1 = 1, so every filter
			    // can be appended as " AND ...".
			    try {			
			 		//Establecer la consulta 
			    	String SentenciaBase = "SELECT  ed.id, ed.status, e.id AS idgeneral,  e.name AS estrageneral,     (         SELECT STRING_AGG(CAST(u.id AS TEXT), ',')         FROM main.strategiesdetunits eu         JOIN main.units u ON u.id = eu.unitid         WHERE eu.strategydetid = ed.id     ) AS idunits,     (         SELECT STRING_AGG(u.name, ',')         FROM main.strategiesdetunits eu         JOIN main.units u ON u.id = eu.unitid         WHERE eu.strategydetid = ed.id     ) AS nameunits,     ( \t\tSELECT STRING_AGG(CAST(up1.processid AS TEXT), ',')   \t\t FROM main.strategiesdetprocesses sp   \t\t JOIN main.unitprocesses up1 ON sp.unitprocessid = up1.id   \t\t WHERE sp.strategyid = ed.id   \t\t) AS idproccess,       ( \t\tSELECT STRING_AGG(p.name, ',')   \t\tFROM main.strategiesdetprocesses sp   \t\tJOIN main.unitprocesses up2 ON sp.unitprocessid = up2.id \t    JOIN main.processes p ON up2.processid = p.id \t\tWHERE sp.strategyid = ed.id   \t\t ) AS nameprocces,    pr.descr AS desctipo, pr.valor AS valortipo, pr2.descr AS descdepen,pr2.valor AS valordepen,     coalesce(su.id, 0) AS idsupli, coalesce(su.name, '') AS namesupli, coalesce(ap.id, 0) AS idappli, coalesce(ap.name, '') AS nameappli,     coalesce(re.id, 0) AS idresor,coalesce(re.name, '') AS nameresor,coalesce(fa.id, 0) AS idfac,coalesce(fa.name, '') AS namefa,     coalesce(po.id, 0) AS idposi, coalesce(po.name, '') AS nameposi,coalesce(ch.id, 0) AS idchannel,coalesce(ch.name, '') AS namechannel,     ed.dsc AS desddetallada, e.dsc AS desgeneral,     CASE         WHEN coalesce(ap.name, '') <> '' THEN coalesce(ap.name, '')         WHEN coalesce(re.name, '') <> '' THEN coalesce(re.name, '')         WHEN coalesce(po.name, '') <> '' THEN coalesce(po.name, '')         WHEN coalesce(su.name, '') <> '' THEN coalesce(su.name, '')         WHEN coalesce(fa.name, '') <> '' THEN coalesce(fa.name, '')         WHEN coalesce(ch.name, '') <> '' THEN coalesce(ch.name, '')         ELSE NULL     END AS depencombi,     ed.name AS nameestdet,     (         SELECT CAST(COUNT(cp_inner.id) AS INTEGER)         FROM main.coverageprocesses cp_inner         LEFT JOIN main.strategiesdetprocesses sp_inner ON cp_inner.strategiesdetprocessid = sp_inner.id         LEFT JOIN main.strategiesdetunits eu_inner ON cp_inner.strategiesdetunitid = eu_inner.id         WHERE eu_inner.strategydetid = ed.id           AND (                 (sp_inner.id IS NOT NULL AND cp_inner.strategiesdetprocessid = sp_inner.id)                 OR                 (sp_inner.id IS NULL AND pr.descr = 'BCP')               )     ) AS coverage_history_process_count,     (         SELECT CAST(COUNT(ca_inner.id) AS INTEGER)         FROM main.coverageapps ca_inner         WHERE ca_inner.strategiesdetid = ed.id     ) AS coverage_history_app,     (         SELECT CAST(COUNT(cc_inner.id) AS INTEGER)         FROM main.coveragechannels cc_inner         WHERE cc_inner.strategiesdetid = ed.id     ) AS coverage_history_channels,     ed.supplieridusr,     e.strategydependencypar,     ( \t\tSELECT STRING_AGG(CAST(p.status AS TEXT), ',')   \t\t FROM main.strategiesdetprocesses sp   \t\t JOIN main.unitprocesses up3 ON sp.unitprocessid = up3.id \t     JOIN main.processes p ON up3.processid = p.id \t\t WHERE sp.strategyid = ed.id   \t\t) AS statusprocces,       (         SELECT STRING_AGG(CAST(u.status AS TEXT), ',')         FROM main.strategiesdetunits eu         JOIN main.units u ON u.id = eu.unitid         WHERE eu.strategydetid = ed.id     ) AS statusunits,     (         SELECT STRING_AGG(COALESCE(CAST(up.deleted AS TEXT), 'v'), ',')         FROM main.strategiesdetprocesses sp         JOIN main.unitprocesses up ON sp.unitprocessid = up.id         WHERE sp.strategyid = ed.id     ) AS deleterela,     (         SELECT STRING_AGG(COALESCE(CAST(sp.unitprocessid AS TEXT), 'v'), ',')         FROM main.strategiesdetprocesses sp         JOIN main.unitprocesses up ON sp.unitprocessid = up.id         WHERE sp.strategyid = ed.id     ) AS unitprorela FROM     main.strategiesdet ed LEFT JOIN main.strategies e ON e.id = ed.strategyid LEFT JOIN     (         SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor         FROM main.params p_inner, jsonb_array_elements(CAST(p_inner.value AS jsonb)) AS elemento         WHERE p_inner.paramname = 'STRATEGY_TYPE'     ) pr ON e.strategytypepar = CAST(pr.valor AS integer) LEFT JOIN     (         SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor         FROM main.params p_inner, jsonb_array_elements(CAST(p_inner.value AS jsonb)) AS elemento         WHERE p_inner.paramname = 'STRATEGY_DEPENDENCY'     ) pr2 ON e.strategydependencypar = CAST(pr2.valor AS integer)  LEFT JOIN main.suppliers su ON ed.supplierid = su.id  LEFT JOIN main.applications ap ON ed.applicationid = ap.id  LEFT JOIN main.resources re ON ed.resourceid = re.id  LEFT JOIN main.facilities fa ON ed.facilityid = fa.id  LEFT JOIN main.positions po ON ed.positionid = po.id  LEFT JOIN main.channels ch ON ed.channelid = ch.id  LEFT JOIN main.strategiesdetunits eu ON eu.strategydetid = ed.id WHERE 1 = 1 ";
					// Lists STRATEGY_DEPENDENCY entries as description and value pairs, sorted by
					// value, and returns them unfiltered. Values are text, so they sort as
					// strings: "10" comes before "2".
					String SetenciaDependencia = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE paramname = 'STRATEGY_DEPENDENCY' ORDER BY valor ASC";
					String SetenciaTypes = " SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor FROM  main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE p.paramname = 'STRATEGY_TYPE'";

					// Without privilege 314 the type list keeps only the entry whose value is 1.
					if (rolisvalidDRP ==0) {
						SetenciaTypes =SetenciaTypes +" AND CAST(elemento ->> 'value' AS integer) =" +1;
					}
					
					//0 = no filter,1 = only active, 2 inactive					
				    String QueryTotal ="";
				    
		    		String name ="ed.dsc";
		    		String status ="ed.status";
		    		String lowername ="LOWER(ed.dsc)"; 
		    		// Single quotes are doubled so the text can sit inside a SQL string literal.
		    		// "Plan'A" becomes "plan''a" after lower-casing.
		    		String LowerSearch =  searchIn.toLowerCase().replace("'", "''");
				    	
			    	// Status filter: 0 adds nothing, 1 adds ed.status = 1, and 2 adds ed.status =
			    	// 0. Any other value stops with 400.
			    	switch(searchStatus) {
				     case 0:
				      	//Obtener todo lo sucedido	
				      	QueryTotal = SentenciaBase;				      	
				      	break;
				     case 1:	//active records
				    	 	//buscar por el campo status
				      		QueryTotal = SentenciaBase + " AND " + status  + " = " +searchStatus;
				      		break; 
				     case 2:
				      		//registros inactivos 
				      		QueryTotal = SentenciaBase + " AND " + "ed.status"  + " = " +0;	
				      	break;    	 			     
				     default:
				    		//Respuesta de llamada malformada
				      	 		String var2 ="";
				      	 		boolean bloked = false;
				      	 		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
				      	 		respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
				      	 		estatus = HttpStatus.BAD_REQUEST; 
				      	 		return new ResponseEntity(respuestaDto ,estatus);
			    	}

			    	// Workers only see strategies linked to one of their units, or to no unit at
			    	// all. For strategies without units the LEFT JOIN gives a null eu.id, which
			    	// the OR keeps. The getUnitByIduser result is pasted as-is into IN (...), so
			    	// it must be a comma-separated list of ids. Without privilege 314, only
			    	// BCP-type records remain.
			    	switch(isWorker) {
				     case "SI":
				    	 //obtener el listado de unidades del usuario
				    	 String listunidades = strategiesdetRepository.getUnitByIduser(encontreSessionUsuario.get().getId());
				    	 	QueryTotal = QueryTotal + " AND (eu.unitid IN (" + listunidades + ") OR eu.id is null)";
				    	 	//si tiene DRP lo muestra todo si no solo BCP
					    	 switch(rolisvalidDRP) {
					    	 case 0:
						   			QueryTotal = QueryTotal + " AND pr.descr = " + "'" + "BCP" + "'";
						   			break;
					    	 }
				    	 	break;
				    	 }

			    	// Callers with neither link get the same unit and BCP rules as workers. Each
			    	// flag has its own switch, so a user who is both worker and supplier receives
			    	// both sets of clauses, and all of them must hold.
			    	switch(isSystem) {
			    	case "SI":
				    	 //obtener el listado de unidades del usuario
				    	 String listunidades = strategiesdetRepository.getUnitByIduser(encontreSessionUsuario.get().getId());
				    	 	QueryTotal = QueryTotal + " AND (eu.unitid IN (" + listunidades + ") OR eu.id is null)";
				    	 	//si tiene DRP lo muestra todo si no solo BCP
					    	 switch(rolisvalidDRP) {
					    	 case 0:
						   			QueryTotal = QueryTotal + " AND pr.descr = " + "'" + "BCP" + "'";
						   			break;
					    	 }
				    	 	break;			    	
			    	}

			    	// Suppliers get the unit rule too. Without 314 they see records they own
			    	// (supplieridusr equals their supplier id) or BCP ones. With 314, they see BCP
			    	// records, DRP records they own, and records of any other type they own.
			    	// Example: supplier 7 sees a DRP record only when its supplieridusr is 7.
			    	switch(isSupplier) {
				     case "SI":
				    	 //obtener el listado de unidades del usuario
				    	 String listunidades = strategiesdetRepository.getUnitByIduser(encontreSessionUsuario.get().getId());
				    	 	Suppliers idproveedoruser = encontreSessionUsuario.get().getSupplierid();
				  			int idprouser = idproveedoruser.getId();
				        	QueryTotal = QueryTotal + " AND (eu.unitid IN (" + listunidades + ") OR eu.id is null)";
					    	 //si tiene DRP lo muestra todo si no solo BCP
					    	 switch(rolisvalidDRP) {
					    	 case 0:
						  	    QueryTotal = QueryTotal + " AND ( ed.supplieridusr = " + idprouser + " OR pr.descr = 'BCP')";
						   			break;						   			
						   	 default:
							    QueryTotal = QueryTotal + " AND ( "
							   	        + "    pr.descr = 'BCP' "
							   	        + "    OR (pr.descr = 'DRP' AND ed.supplieridusr = " + idprouser + " ) "
							   	        + "    OR (pr.descr <> 'BCP' AND pr.descr <> 'DRP' AND ed.supplieridusr = " + idprouser + ") "
							   	        + ") ";
							    break;
					    	 }
				    	 	break;
				    	 }

				    	// Parent strategy filter: 0 means no filter. Any other value keeps only
				    	// details whose parent id equals it.
				    	switch(searchIdStrategyGeneral) {
				     	 case 0:
				     		 //no valida nada
				     		 break;
				     	 default:
							    QueryTotal = QueryTotal + " AND "+ " e.id = " + searchIdStrategyGeneral;
				    	 }
			    	
				    	// Each row carries one joined eu.unitid, and wrapping it in commas makes
				    	// the LIKE an exact id match: for unit 5, ",5," matches '%,5,%' but ",15,"
				    	// does not. The filter decides which details qualify. The unit columns
				    	// still list all of a detail's units, because they come from separate
				    	// subqueries.
				    	switch(searchUnitid) {
				     	 case 0:
				     		 //no valida nada
				     		 break;
				     	 default:
				     		 //lista de unidades
						   	    QueryTotal = QueryTotal + " AND "
						   	             + "(CONCAT(',', eu.unitid, ',') LIKE '%," + searchUnitid + ",%')";				     		 
				     		 break;
				    	 }
				    	
				    	// An empty string means no type filter. Otherwise the value, with its
				    	// quotes doubled, is compared as text with the JSON value of the
				    	// STRATEGY_TYPE entry. A null value makes the String switch throw
				    	// NullPointerException, which the catch turns into 500.
				    	switch(searchStrategytype) {
				     	 case "":
				     		 //no valida
				     		 break;
				     	 default:
				     		 //si valida
				     		QueryTotal = QueryTotal + " AND "+ " pr.valor = " + "'" +searchStrategytype.replace("'", "''")+ "'"; 
				     		 break;
				    	 }
				    	
				    	// The dependency kind follows the same rule, compared with pr2.valor from
				    	// STRATEGY_DEPENDENCY. Empty skips the filter and null ends in 500.
				    	switch(searchstrategydependency) {
				     	 case "":
				     		 //no valida
				     		 break;
				     	 default:
				     		 //si valida
				     		QueryTotal = QueryTotal + " AND "+ " pr2.valor = " + "'" +searchstrategydependency.replace("'", "''") + "'"; 
				     		 break;
				    	 }
				    	
	    		         	    // A non-empty search keeps rows whose detail description, detail
	    		         	    // name or parent name contains the text. Each column is
	    		         	    // lower-cased and passed through main.sinacentos before the LIKE
	    		         	    // '%text%' comparison.
	    		         	    String lowerdsc = "main.sinacentos(LOWER(ed.dsc))";
	    		         	    String lowernamestra = "main.sinacentos(LOWER(ed.name))";
	    		         	    String lowernamestraGene = "main.sinacentos(LOWER(e.name))";
	    		
	    		        	//searchname
		    		        switch(searchIn) {
				     	 		case "":
				     	 			//NO COMPLEMENTO LA CADENA
				     	 		break;
				     	 		default:
				     		 		//SI COMPLEMENTO LA CADENA
				     		 	QueryTotal = QueryTotal +" AND" +" ( "+lowerdsc + " LIKE " + "'%" + LowerSearch +"%'" + " OR " + lowernamestra + " LIKE " + "'%" + LowerSearch +"%'" + " OR " + lowernamestraGene + " LIKE " + "'%" + LowerSearch +"%')"; 
				     		 	break;
				    	 			}
		    		         	
				    	 String groupby ="";
				    	 // eu is left out of GROUP BY, so the rows a strategy gets from its linked
				    	 // units fold into one. Without this, the count and the page would hold
				    	 // one entry per linked unit. It must follow every WHERE condition and
				    	 // come before ORDER BY.
				    	 groupby = " GROUP BY    ed.id, ed.status, e.id, e.name, pr.descr, pr.valor, pr2.descr, pr2.valor, su.id, su.name, ap.id, ap.name,    re.id, re.name, fa.id, fa.name, po.id, po.name, ch.id, ch.name, ed.name, ed.supplieridusr, ed.dsc, e.dsc, e.strategydependencypar";
				    	 QueryTotal = QueryTotal +groupby; 

				    	 //resultado
				  		 Query query =  entityManager.createNativeQuery(QueryTotal);	 		    			
				  		 // The count runs the full grouped query and takes the size of the result
				  		 // list, so every matching row is loaded once. This happens before the
				  		 // order value is checked, so the query runs even when the request is
				  		 // later rejected with 400.
				  		 cuantosregistro=  Long.valueOf(query.getResultList().size());
			    		 //Determinar el orden de los registros ASC O DESC
			             String ordena ="";
			      		 // The sign of order picks the direction and its absolute value picks the
			      		 // columns. Values ±1 to ±5 and ±99 are accepted; any other value,
			      		 // including 0 and 6, answers 400.
			      		 switch(orderIn) {
			      		 case 1:
			      			 ordena = " ASC";
			      			 break;
			      		 case 2:
			      			 ordena = " ASC";
			      			 break;
			      		 case 3:
			      			 ordena = " ASC";
			      			 break;
			      		 case 4:
			      			 ordena = " ASC";
			      			 break;			      			 
			      		 case 5:
			      			 ordena = " ASC";
			      			 break;
			      		 case 99:
			      			 ordena = " ASC";
			      			 break;
			      		 case -1:
			      			 ordena = " DESC";
			      			 break;
			      		 case -2:
			      			 ordena = " DESC";
			      			 break;
			      		 case -3:
			      			 ordena = " DESC";
			      			 break;
			      		 case -4:
			      			 ordena = " DESC";
			      			 break;  
			      		 case -5:
			      			 ordena = " DESC";
			      			 break;
			      		 case -99:
			      			 ordena = " DESC";
			      			 break;
			      		 default:
			      			 	//Respuesta de llamada malformada
		         	 		String var2 ="";
		         	 		boolean bloked = false;
		         	 		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
		         	 		respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
		         	 		estatus = HttpStatus.BAD_REQUEST; 
		         	 		return new ResponseEntity(respuestaDto ,estatus);
			      		 }

			      		int absolutoOrden = Math.abs(orderIn); 
		    		   		// Columns by absolute order: 1 type description then detail name, 2
		    		   		// the CASE dependency name then detail name, 3 parent name, 4 detail
		    		   		// name, 5 status, 99 id. Example: -4 appends " ORDER BY ed.name DESC".
		    		   		switch(absolutoOrden) {
			   		   		case 1:
			   		   		QueryTotal = QueryTotal +" ORDER BY " + " pr.descr "+ ordena 
    		   					+ ", ed.name "+ ordena;
			   		   		break;
			   			    case 2:
						   	QueryTotal = QueryTotal +" ORDER BY " + " depencombi "+ ordena 
						   	        + ", ed.name "+ ordena;
						   	break;
			   			    case 3:
		    		   	   	QueryTotal  = QueryTotal +" ORDER BY " + " e.name "+ ordena;
			   		   		break;
			   		   		case 4:
			   				QueryTotal  = QueryTotal +" ORDER BY " + " ed.name "+ ordena;	
			   		   		break;	
			   		   	      case 5:
			   			    QueryTotal  = QueryTotal +" ORDER BY " + " ed.status "+ ordena;
			   		   		break;	
			   		   	  case 99:
			   		   	QueryTotal  = QueryTotal +" ORDER BY " +"ed.id" + ordena;
			   		   		break;
			   		 	default:
    		     			//Respuesta de llamada malformada
	     	 		String var2 ="";
	     	 		boolean bloked = false;
	     	 		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
	     	 		respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
	     	 		estatus = HttpStatus.BAD_REQUEST; 
	     	 		return new ResponseEntity(respuestaDto ,estatus);
		    		   		}

		    			// The type and dependency lookups ignore the filters. They run on every
		    			// list call that gets this far, and they fill the two lists returned with
		    			// the page.
		    			Query queryTypes =  entityManager.createNativeQuery(SetenciaTypes);
			    		List<Object[]> listatipos = queryTypes.getResultList(); 
				            
				            for (Object[] types : listatipos) {
				            	TypesUnitDto detalleTypes = new TypesUnitDto(); 
				            	detalleTypes.setDsc((String)types[0]);
				            	detalleTypes.setValue((String)types[1]);
				            	listasTypes.add(detalleTypes);
				            }		    		   	
		    		   	//Consulta dependencia
			    		Query queryDependencia =  entityManager.createNativeQuery(SetenciaDependencia);
			    		List<Object[]> listadepen = queryDependencia.getResultList(); 
				            for (Object[] types : listadepen) {
				            	TypesUnitDto detalleTypesD = new TypesUnitDto(); 
				            	detalleTypesD.setDsc((String)types[0]);
				            	detalleTypesD.setValue((String)types[1]);
				            	listasTypesD.add(detalleTypesD);
				            }			    		    			
				            //Se obtiene la lista paginada
				            query = entityManager.createNativeQuery(QueryTotal);			                   
		  			        query.setFirstResult(offsetIn); //offset
				            query.setMaxResults(numofrecordsIn); // x Pagina
				            List<Object[]> listacompleta = query.getResultList(); 
		                
		            //vaciar los datos
					for (Object[] reg : listacompleta) {
						StatusDto detalleStatus = new StatusDto();// estado
						TypeUnitDto detalleUnitType = new TypeUnitDto(); //tipo de uniad
						StrategiesDetRecordDto detalleRecord = new StrategiesDetRecordDto();//recordDet
						FacilityDto detalleFacilitySup = new FacilityDto(); //Facilidades de supliers 																											
						TypeStrategiDetDto detalleTypeStrategy = new TypeStrategiDetDto(); //type AND depen
						StrategyDetDto detalleStrategy = new StrategyDetDto();
						StrategiesDependencyDetDto detalleTipoDependencia = new StrategiesDependencyDetDto();
						//mapear datos principales
						//mapeo de estado
						detalleRecord.setId( (int)reg[0]);
						detalleRecord.setName((String)reg[27]);
						detalleStatus.setId((int)reg[1]);
						if((int)reg[1] ==1) {
								detalleStatus.setName("Activo");
						}else {
								detalleStatus.setName("Inactivo");													
						}
						detalleRecord.setStatus(detalleStatus);										
						detalleTypeStrategy.setId((String)reg[9]);	
						detalleTypeStrategy.setDsc((String)reg[8]);
						String valorIdEstPadre = reg[2].toString(); 
					    detalleStrategy.setId(valorIdEstPadre); 
						detalleStrategy.setName((String)reg[3]);
						detalleStrategy.setType(detalleTypeStrategy);
						detalleRecord.setStrategy(detalleStrategy);
						String IdUniString = (String)reg[4]; 
						String NameUniString = (String)reg[5]; //add for units esta status
						String StaUniString = (String)reg[34]; 
		    			// Same positional split as the single fetch, with the unit statuses at
		    			// index 34 here.
		    			if (IdUniString !=null && !IdUniString.isEmpty()) {

		    				String[] UniIds = IdUniString.split(",");
		    				String[] UniNames = NameUniString.split(",");
		    				String[] UniSta = StaUniString.split(",");
		    				int i = 0;
		    				listasUnits= new ArrayList<UnitsUsersDto2>();
		    				for (String uniId : UniIds) {
		    					UnitsUsersDto2 detalleUnits2 = new UnitsUsersDto2();
		    					String Nombreuni = UniNames[i];
		    					String Stauni = UniSta[i];
		    					detalleUnits2.setId(Integer.parseInt(uniId));
		    					detalleUnits2.setName(Nombreuni);
		    					detalleUnits2.setStatus(Integer.parseInt(Stauni));
		    					listasUnits.add(detalleUnits2); 						
		    					i++;
		    					}
		    				}else { System.out.print(IdUniString);	
		    				// A strategy without units gets a new empty list, so it does not
		    				// inherit the units of the row mapped before it.
		    				listasUnits= new ArrayList<UnitsUsersDto2>();
		    				UnitsUsersDto2 detalleUnits2 = new UnitsUsersDto2();
		    			}	    
						detalleRecord.setUnits(listasUnits);
						//process 
						String IdProString = (String)reg[6]; 
						String NameProString = (String)reg[7];	//add for status processes
						String StaProString = (String)reg[33]; 	
						String DeleteProString = (String)reg[35]; 	
						String UnitProString = (String)reg[36]; 	
		    			if (IdProString !=null && !IdProString.isEmpty()) {

		    				String[] ProIds = IdProString.split(",");
		    				String[] ProNames = NameProString.split(",");
		    				String[] ProSta = StaProString.split(",");
		    				String[] ProDelete = DeleteProString.split(",");
		    				String[] ProUnitPro = UnitProString.split(",");
		    				int i = 0;
		    				listasProcess= new ArrayList<UnitsUsersDto4>();
		    				for (String proId : ProIds) {
		    					UnitsUsersDto detalleProceso2 = new UnitsUsersDto();
		    					UnitsUsersDto4 detalleProce2 = new UnitsUsersDto4();
		    					String NombrePro = ProNames[i];
		    					String StatusPro = ProSta[i];
		    					String DeletePro = ProDelete[i];
		    					String UnitproPro = ProUnitPro[i];
		    					detalleProce2.setId(Integer.parseInt(proId));
		    					detalleProce2.setName(NombrePro);
		    					detalleProce2.setStatus(Integer.parseInt(StatusPro));
		    					if(DeletePro.length() ==1) {
						    			detalleProce2.setDeleted(false);
						    		}else {
						    			if(DeletePro.length() >1) {
						    				boolean valor=false;	
						    				detalleProce2.setDeleted(true);
							    	}else {
							    		detalleProce2.setDeleted(false);
							    	}	
							    	}
						    // In this query COALESCE writes 'v' for a null link id, so 'v' maps to
						    // 0 and any other entry is parsed as an integer.
						    if(!UnitproPro.equals("v")) {
								detalleProce2.setUnitprocess(Integer.parseInt(UnitproPro));
							}else {
								detalleProce2.setUnitprocess(0);
							}
							listasProcess.add(detalleProce2); 						
		    					i++;
		    					}
		    				}else { System.out.print(IdProString);	
		    				// A strategy without processes also gets a fresh empty list instead of
		    				// the previous row's processes.
		    				listasProcess= new ArrayList<UnitsUsersDto4>();
		    				UnitsUsersDto4 detalleProces2 = new UnitsUsersDto4();
		    			}	    
						detalleRecord.setProcesses(listasProcess);
						if ( (int)reg[12] !=0) { // id proveedores
							int iddepdencia = (int)reg[12];
							detalleTipoDependencia.setDependencyid(iddepdencia);
							detalleTipoDependencia.setDependencyname((String)reg[13]);
						}
						if ( (int)reg[14] !=0) { // Id aplicacion
							int iddepdencia = (int)reg[14];
							detalleTipoDependencia.setDependencyid(iddepdencia);
							detalleTipoDependencia.setDependencyname((String)reg[15]);
						}
						if ( (int)reg[16] !=0) { // ID recursos
							int iddepdencia = (int)reg[16];
							detalleTipoDependencia.setDependencyid(iddepdencia);
							detalleTipoDependencia.setDependencyname((String)reg[17]);
						}
						if ( (int)reg[18] !=0) { // Id localidad
							int iddepdencia = (int)reg[18];
							detalleTipoDependencia.setDependencyid(iddepdencia);
							detalleTipoDependencia.setDependencyname((String)reg[19]);
						}
					
						if ( (int)reg[20] !=0) { // id posicion
							int iddepdencia = (int)reg[20];
							detalleTipoDependencia.setDependencyid(iddepdencia);
							detalleTipoDependencia.setDependencyname((String)reg[21]);
						}
						if ( (int)reg[22] !=0) { // id Canales
							int iddepdencia = (int)reg[22];
							detalleTipoDependencia.setDependencyid(iddepdencia);
							detalleTipoDependencia.setDependencyname((String)reg[23]);
						}
						detalleTipoDependencia.setId( (String)reg[11]);
						detalleTipoDependencia.setDsc((String)reg[10]);									
						detalleRecord.setDependency(detalleTipoDependencia); 
						// The coverage total is the sum of the three count subqueries: process
						// evaluations, application coverages and channel coverages. For example, 2
						// + 0 + 1 = 3. The CAST AS INTEGER in the SQL makes these columns arrive
						// as Integer, which the int casts expect.
						Integer sumacoberturas =(int)reg[28] + (int)reg[29]+(int)reg[30];									
						detalleRecord.setCoverages(sumacoberturas);
						//Agrupar el detalle al listado de la response
						listasRecord.add(detalleRecord);										

						}									
			    		   							   
						//INICIA ARMADO DE PRIVILEGES
						PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
						      // Each flag checks one role–privilege pair: 310 view, 311 update,
						      // 312 add, 313 delete. The client receives them in the privileges
						      // block of the response.
						      boolean tieneView= rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 310); //ver
						      boolean tieneUpdate= rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 311); //Actualizar
						      boolean tieneAdd= rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 312); //Agregar
						      boolean tieneDelete= rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 313); //Borrar
						      
						      detallePrivilege.setView(tieneView);
						      detallePrivilege.setUpdate(tieneUpdate);
						      detallePrivilege.setAdd(tieneAdd);
						      detallePrivilege.setDelete(tieneDelete);
				            
						        //agregar el numero de registros
								strategyResponseDto.setNumofrecords(cuantosregistro);
							 //agregar sesion vigente
								strategyResponseDto.setSessionvalidthru(fechaComoCadena);
							//agrega el listado de registros							
								strategyResponseDto.setRecords(listasRecord);
							//agregar la clase de Privilegios															
								strategyResponseDto.setPrivileges(detallePrivilege);
								// The type list is already reduced to value 1 when the caller
								// lacks privilege 314. The dependency list is always complete.
								strategyResponseDto.setTypes(listasTypes);
								strategyResponseDto.setDependencies(listasTypesD);
								
					    return ResponseEntity.ok(strategyResponseDto);
				    
				} catch (Exception e) {
				      // Any exception in the query block answers 500 with the generic
				      // RespuestaDto.
				      respuesta = new RespuestaDto("Error interno del servidor", false);
				      estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				    } finally {
				      if (entityManager != null && entityManager.isOpen()) {
				        entityManager.close();
				      }
				    }
				    return new ResponseEntity(respuesta ,estatus);
				}
		    	//Respuesta no Encontro coincidencia con el Usuario
		    	    	String var ="";
			    		boolean bloked =false;
			    		RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
			    		respuestaDto.setBlocked(bloked);
			    		respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
			    		return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
			    		}	
	}

// +++ Descripcion del Servicio +++ //	
	//Servicio que agrega o actualiza la estrategia detallada con sus relaciones.
	@PostMapping("/strategiesdet/{strategydetid}")//Agregar estrategia si strategydetid =0	
	public ResponseEntity<ParamsResponseDto> strategiesUpdate(HttpServletRequest request, @RequestBody StrategiesRequestDto datosStrategies, @PathVariable("strategydetid")final Integer strategydetid) throws ParseException, SQLException {
		// Crear objeto de respuesta
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		// Handles POST that creates when the path id is 0 and updates otherwise. Order of checks:
		// session, name characters, privilege 312 or 311 (with existence on update), parent
		// strategy, the parent's type and dependency kind, the unit-versus-type rules, then the
		// write. On update, a record with process evaluations keeps its parent, owner, name,
		// dependency and links; only status and description change. Success answers 200 with the
		// record id.
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		    
			    String queryInsertProcesses="";
			    String queryInsertUnidades="";

			    // idparametro holds the path id; the value 0 selects create mode in every branch
			    // below.
			    int idparametro  = strategydetid;
					Integer idSupplier = 0;
				    int valor = idparametro;

			// Leer token de la cabecera Authorization
			String sessionid = request.getHeader("Authorization"); 
			//hoy
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String dataFormattata = formatter.format(fecha);
		    // Whole-second timestamp used for createdat, modifiedat and the audit entry. Parsing
		    // the formatted text back drops the milliseconds, so 10:15:30.847 becomes 10:15:30.
		    Date fechaDate = formatter.parse(dataFormattata);	
		    
		    AuditRequestDto auditDto = new AuditRequestDto(); 
	        boolean existeEstDet =false;
	        Date fecha2 = new Date();
	        Calendar calendar =Calendar.getInstance();
	        // Becomes "SI" when coverageprocesses already references this record. In update mode,
	        // that turns off the dependency refresh, the identity-field changes and the unit and
	        // process sync.
	        String tieneEvalString ="NO";
		 
			    // Unlike the read endpoints, a missing header here answers 400 with "Llamada al
			    // servicio malformado".
			    if(sessionid == null) { //Valida si hay un token en el Authorization Bearer Token
			    	//Respuesta no existe el token, solicita validar datos
		    		sessionid ="";
		    		boolean bloked =false;
		    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(sessionid);
		    		respuestaDto.setMsg("Llamada al servicio malformado");
		    		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
			    }else {  
			    	 //Obtiene el Bearer Token 
			    	 sessionid = sessionid.substring(7);
					 //Busca si existe sessionid del usuario			    	 				   
			    	 Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);   
			    	
				    if (encontreSessionUsuario.isPresent()) { //Coincide Session ID?				    	 
						Date FechaReg = encontreSessionUsuario.get().getValidthru();
						String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());				
					  //session está activa ?
		    			if (fechaComoCadena =="") {
			    		//Respuesta no existe session activa
				    		String var ="";
				    		boolean bloked =false;
				    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				    		respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
				    		return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		    				}
				    
				    // The name goes through the same character check as list searches. "NOOK"
				    // stops the request with 400 and the search-characters message.
				    String Salida = usersService.verificarCaracteresValidosConRegex(datosStrategies.getName());
					//Valida los caracteres del nombre recibido
					if(Salida =="NOOK") {
				    		String var ="";
				    		boolean bloked =false;
				    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				    		respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
				    		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				    		}
				        
				        // For a supplier user, its supplier id is recorded as supplieridusr on
				        // create and update. Other users leave idSupplier at 0.
				        if(encontreSessionUsuario.get().getSupplierid() != null) {
				        	idSupplier = encontreSessionUsuario.get().getSupplierid().getId();
					        }				        
				        
						// Create mode needs privilege 312. Update mode first needs the record to
						// exist (404 otherwise), then records whether evaluations exist, and only
						// then needs privilege 311.
						if(idparametro ==0) {
							 //modalidad agregar
						    	Roles roles = encontreSessionUsuario.get().getRolid();
						    	int idrol = roles.getId();
						    	int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 312);
						    	if(rolisvalid ==0 ) {
						    		//Respuesta no tiene el privilegio 
						    		String var2 ="";
						    		boolean bloked2 =false;
						    		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
						    		respuestaDto2.setMsg("No tiene los Privilegios");
						    		return new ResponseEntity(respuestaDto2, HttpStatus.FORBIDDEN);
								  }

	 					}else {	 					
		 					existeEstDet= strategiesdetRepository.existsById(idparametro);
		 					if(!existeEstDet) {
		 						String var2 ="";
		 			    		boolean bloked2 =false;
		 			    		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
		 			    		respuestaDto2.setMsg("Registro no encontrado");
		 			    		return new ResponseEntity(respuestaDto2, HttpStatus.NOT_FOUND);
				 				}
		 					   
		 					// Any count above zero from coverageprocesses for this record marks it
		 					// as evaluated.
		 					int tieneEvalpro = coverageprocessesRepository.existeStrategiesById(idparametro);
		 					if(tieneEvalpro> 0 ) {
		 						tieneEvalString ="SI";
		 					}

		 				    	//Determinar si tiene el privilegio de actualizar registro. //=311
		 				    	Roles roles = encontreSessionUsuario.get().getRolid();
		 				    	int idrol = roles.getId();
		 				    	int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 311);
		 				    	if(rolisvalid ==0 ) {
		 				    		//Respuesta no tiene el privilegio 
		 				    		String var2 ="";
		 				    		boolean bloked2 =false;
		 				    		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
		 				    		respuestaDto2.setMsg("No tiene los Privilegios");
		 				    		return new ResponseEntity(respuestaDto2, HttpStatus.FORBIDDEN);
		 						}
	 				}

					// In both modes the parent strategy named in the body must exist, or the
					// request gets 404. The next query reads that parent's type and kind.
					boolean existeEstGen = strategiesRepository.existsById(datosStrategies.getStrategyid());
						if(!existeEstGen) {
								String var2 ="";
								boolean bloked2 =false;
								RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
								respuestaDto2.setMsg("Registro no encontrado");
								return new ResponseEntity(respuestaDto2, HttpStatus.NOT_FOUND);
					 		}					
				        
				    try {
				        //VARIABLES DE LA UNIDAD Y PROCESOS
				        Integer valorParamsStraDepe =0 ;
						Integer valorTipoEstrategia =0 ;
						Units tipoUnits2 = null;
						Units tipoUnits =null;
						Units tipoUnitsNew2 = null;
						Optional<Units> nuevoinsertado = null;
			 			Unitprocesses relacionInsertada = new Unitprocesses();
			 			
			 			// Reads strategydependencypar and strategytypepar of the parent, whose int
			 			// id is appended as a number. With no row both would stay 0 and the kind
			 			// switch below would answer 500; the existence check above makes a row
			 			// expected.
			 			String SetenciaTypesLevel ="SELECT strategydependencypar,strategytypepar from main.strategies where id =" + datosStrategies.getStrategyid();
		    		Query queryTypeslevel =  entityManager.createNativeQuery(SetenciaTypesLevel);
		    		List<Object[]> listatiposlevel = queryTypeslevel.getResultList(); 
			            for (Object[] types : listatiposlevel) {
			            	valorParamsStraDepe = (int)types[0];
			            	valorTipoEstrategia = (int)types[1];
			            }
			    		
			    		//valida si tiene unidad //strategytypepar
			            if("".equals(datosStrategies.getUnitsid())) {
			            	//NO TIENE, VALIDAR TIPO de recurso
			            	switch(valorTipoEstrategia) {
			            	 // With an empty unit list, a type 1 parent is accepted only with
			            	 // dependency kind 6, the channel kind; other kinds answer 400.
			            	 // Parents of other types may come without units. A null unitsid does
			            	 // not equal "", so it takes the branch for a given unit list.
			            	 case 1:
			            		    switch(valorParamsStraDepe) {
			            	          case 6:
			            		      //lo dejo correr
			            		      break;
			            		      default:
			            		   			//error 
						             		String var2 ="";
						            		boolean bloked2 =false;
						            		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
						            		respuestaDto2.setMsg("Llamada al servicio malformado");
						            		return new ResponseEntity(respuestaDto2, HttpStatus.BAD_REQUEST);
			            		    } 			            	 
			            	 break;	           	 
			            	 default:
			            		 //la dejo correr
			            		 break;
				     			}
			            	
			            	}else {
			            	// When units are given, a type 2 parent is refused with 400 and the
			            	// DRP message; other types continue.
			            	switch(valorTipoEstrategia) {
			            	 case 2:
			            		   //DRP NO TRAE UNIDAD
			            		 String var2 ="";
					             boolean bloked2 =false;
					             RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
					             respuestaDto2.setMsg("Llamada al servicio malformado-DRP no debe traer unidades");
					             return new ResponseEntity(respuestaDto2, HttpStatus.BAD_REQUEST);
			            	 default:
			            	   //LA DEJO SEGUIR
			            		 break;
			            	}
			            	
			            	}
			            
					//establecer las dependencias	
				    switch(valorParamsStraDepe) {
				    //RESOURCE
	             	 case 1:
	             		// Dependency kinds 1 to 6 are resource, position, supplier, facility,
	             		// application and channel. Any other kind on the parent stops the request
	             		// with 500 before anything is written.
	             		String dependencia = "resourceid";
	             		String base ="resourceid=" +datosStrategies.getDependencyid() + "," +"applicationid=null,supplierid=null,facilityid=null,positionid=null,channelid=null"; 
	             	 break;
	             	 //POSITION
	             	 case 2:
	                 	 dependencia= "positionid";
	                 	 base="resourceid=null"+ ",applicationid=null,supplierid=null,facilityid=null,positionid="+datosStrategies.getDependencyid()+",channelid=null"; 
	                	 break;
	                 //SUPPLIER
	             	 case 3:
	                 	 dependencia= "supplierid";
	                 	 base="resourceid=null"+ ",applicationid=null,supplierid="+datosStrategies.getDependencyid()+",facilityid=null"+",positionid=null,channelid=null"; 
	                 	 break;
	                 //Fachada LOCALIDAD
	             	 case 4:
	                 	 dependencia= "facilityid";
	                 	 base="resourceid=null"+ ",applicationid=null,supplierid=null,"+"facilityid= "+datosStrategies.getDependencyid()+",positionid=null,channelid=null"; 
	                	 break;
	                //APPLICATIONID
	             	 case 5:
	                 	 dependencia= "applicationid";
	                 	 base="resourceid=null"+ ",applicationid="+datosStrategies.getDependencyid()+",supplierid=null,facilityid=null"+",positionid=null"+",channelid=null"; 
	                	 break;
	              //CANAL
	             	 case 6:
	                 	 dependencia= "channelid";
	                 	 base="resourceid=null"+ ",applicationid=null,supplierid=null,facilityid=null,positionid=null,channelid="+datosStrategies.getDependencyid(); 
	                	 break;
	             	 default:
			             		 //error
			             		 String var2 ="";
			            		 boolean bloked = false;
			            		 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
			            		 respuestaDto = new RespuestaMsgDto("Error interno del servidor");
			            		 estatus = HttpStatus.INTERNAL_SERVER_ERROR; 
			            		 return new ResponseEntity(respuestaDto ,estatus);
				    }
			 
			    // Create branch: the name must be non-empty (400 otherwise), and an existing name
			    // answers 409 before any entity is built.
			    if(idparametro ==0) {
				    //CUERPO DE CREAR ENTRADA DE ESTRATEGIA DETALLADA.
						//400 campo malformado si no trae nombre
						if(!"".equals(datosStrategies.getName())) {	
				    		boolean existeName = strategiesdetRepository.existsByName(datosStrategies.getName());
				    		//409 ya existe
					    	if(existeName ) {
					    		String var ="";
					    		boolean bloked2 =false;
					    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					    		respuestaDto.setMsg("Registro duplicado.");
					    		return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
					    		}
						 	Strategiesdet strategies = new Strategiesdet();
						 	Strategiesdet strategies2 = new Strategiesdet();
						
							try {
					    		strategies.setStrategyid(datosStrategies.getStrategyid());
					    		strategies.setStatus(datosStrategies.getStatus());
					    		strategies.setDsc(datosStrategies.getDsc());
					    		strategies.setName(datosStrategies.getName());
					    		strategies.setCreatedat(fechaDate);
					    		strategies.setModifiedat(fechaDate);
					    		// supplieridusr is null for non-supplier callers and the
					    		// supplier's id for suppliers. The list endpoint compares it with
					    		// the caller's supplier id to show suppliers their own records.
					    		strategies.setSupplieridusr((idSupplier ==0) ? null :idSupplier);
					    		
			    		   	 // Exactly one dependency column is set on a new entity, picked by the
			    		   	 // parent's kind; the other columns stay unset. The kind was already
			    		   	 // checked above, so this default only triggers if the two switches
			    		   	 // disagree.
			    		   	 switch(valorParamsStraDepe) {
							         case 1:
							        	 strategies.setResourceid(datosStrategies.getDependencyid());
								    	 	break;
								     case 2:
								    	    strategies.setPositionid(datosStrategies.getDependencyid());
								    	    break;    
								     case 3:
								    	 		strategies.setSupplierid(datosStrategies.getDependencyid());
								    	 		break;
								     case 4:
								    	 		strategies.setFacilityid(datosStrategies.getDependencyid());
								    	 		break;
								     case 5:
								    	    strategies.setApplicationid(datosStrategies.getDependencyid());
								    	 	break;
								     case 6:
								    	 		strategies.setChannelid(datosStrategies.getDependencyid());
								    	 		break;
								     default:					    	 
								         	 		String var2 ="";
								         	 		boolean bloked = false;
								         	 		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
								         	 		respuestaDto = new RespuestaMsgDto("Error interno del servidor");
								         	 		estatus = HttpStatus.INTERNAL_SERVER_ERROR; 
								         	 		return new ResponseEntity(respuestaDto ,estatus);
							   	 }
							
							 // The generated id from save is needed for the link inserts, so links
							 // are written only after the detail row exists.
							 strategies2=  strategiesdetRepository.save(strategies);
							
					    	if(strategies2 != null) {	    		
							    	Integer idinsertado = strategies2.getId();
					    		 
					    	//ingresar las unidades asociadas a la estrategia 
					   	 	if(datosStrategies.getUnitsid() != null && !datosStrategies.getUnitsid().isEmpty()) {
					   	 		//Sql para agregar las unidades, solo con ids numericos
					   	 		String unitsIds = Arrays.stream(datosStrategies.getUnitsid().split(",")).map(String::trim).map(Integer::parseInt).map(String::valueOf).collect(Collectors.joining(","));
					   	 		String queryUnits="INSERT INTO main.strategiesdetunits (unitid,strategydetid) SELECT id,"+idinsertado+" FROM main.units WHERE id IN ("+unitsIds+")";
							    jdbcTemplate.update(queryUnits);					   						    		
					    		}
					    	
					   	 	//ingresar los Procesos, solo con ids numericos
					   	 	if(datosStrategies.getUnitprocessesid() != null && !datosStrategies.getUnitprocessesid().isEmpty()) {
					   	 		// Processes follow the same pattern: ids are matched against
					   	 		// main.unitprocesses and inserted into strategiesdetprocesses,
					   	 		// whose strategyid column takes the new detail id.
					   	 		String unitprocessesIds = Arrays.stream(datosStrategies.getUnitprocessesid().split(",")).map(String::trim).map(Integer::parseInt).map(String::valueOf).collect(Collectors.joining(","));
				   	    		String queryProcesses="INSERT INTO main.strategiesdetprocesses (unitprocessid,strategyid) SELECT id,"+idinsertado+" FROM main.unitprocesses WHERE id IN ("+unitprocessesIds+")";
							    jdbcTemplate.update(queryProcesses);					   			 	
					    	}
					   	 	
	 					    	//Armado de Audit aqui + module+desc
					    	   	String module ="Estrategia Detallada";
							    String Descmodule ="Se agreg\u00f3 estrategia detallada con Id: " + idinsertado;
							    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							    String singo1 ="(";
							    String singo2 =")";
							    // The audit user reference is the username, a space, and the email
							    // in parentheses.
							    String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));				      
							    auditDto.setUserref(usryemail);
							    auditDto.setModule(module);
							    auditDto.setDesc(Descmodule);
							    auditDto.setCreatedat(fechaDate);
							    usersService.registrarAuditSesion(auditDto);

							    //Retorno 200
							    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idinsertado);
							       estatus = HttpStatus.OK; 
							      return new ResponseEntity(respuestaValueDto ,estatus);
								 
							}else {
							    	// A null result from save is reported as a duplicate, with
							    	// 409.
							    	respuesta.setMsg("Registro duplicado");
							    	estatus = HttpStatus.CONFLICT; 
							    	return new ResponseEntity(respuesta ,estatus);
							}
					
					} catch (Exception e) {
						    	// Any exception in the create block, including an id list that
						    	// does not parse, answers 400.
						    	respuesta = new RespuestaMsgDto("Llamada al servicio malformado");
						    	estatus = HttpStatus.BAD_REQUEST; 
						    	return new ResponseEntity(respuesta ,estatus);
						    }
				    	
				}else {
					//400
			    	String var ="";
		    		boolean bloked =false;
		    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
		    		// Reached when a create request carries an empty name.
		    		respuestaDto.setMsg("Llamada al servicio malformado.");
		    		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
					 }
			    }else {
			    //CUERPO DE METODO ACTUALIZAR ENTRADA
					Strategiesdet strategies = new Strategiesdet();
					Strategiesdet strategiesdet = new Strategiesdet(); 
					Strategiesdet strategies2 = new Strategiesdet();
					
				// For a record without evaluations, actualizardependencias runs for the record
				// before the entity is reloaded below.
				if(tieneEvalString !="SI") {	
					if(!existeEstDet) {
						String var2 ="";
			    		boolean bloked2 =false;
			    		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
			    		respuestaDto2.setMsg("Registro no encontrado");
			    		return new ResponseEntity(respuestaDto2, HttpStatus.NOT_FOUND);
					 } 
					 strategiesdetRepository.actualizardependencias(idparametro);
				 }	
					//OBTENER LA ENTIDAD EXISTENTE
					Optional<Strategiesdet> obtStrategies= strategiesdetRepository.findById(idparametro);
					// The stored entity is reloaded and edited in place. existsById already
					// succeeded above, so get() is expected to find it.
					strategiesdet =obtStrategies.get();
					//COMPARO LO RECIBIDO V.S LO ACTUALMENTE EXISTENTE
					String name1 = strategiesdet.getName();
					String name2 = datosStrategies.getName();
					String noduply ="NOOK";
					
					// An unchanged name needs no check. A different name is looked up
					// case-insensitively among the other records, excluding this id, and any hit
					// answers 409. Renaming to "Plan B" when another record is named "plan b"
					// gives 409. Changing only the letter case of this record's own name passes.
					if (name1.equals(name2)) {
						String note ="El nombre es el mismo"; 
					} else {
					    // Los nombres son diferentes lo que recibo v.s a lo ya existente
						String QueryTotal ="SELECT name FROM main.strategiesdet WHERE LOWER(name) = ? AND id <> ?";
						    // Name and id are bound through JdbcTemplate placeholders; only the
						    // number of returned rows is used.
						    Long validaName = Long.valueOf(jdbcTemplate.queryForList(QueryTotal, datosStrategies.getName().toString().toLowerCase(), idparametro).size());
						   
						    if(validaName > 0) {	        	
					    			String var ="";
					    			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					                respuestaDto.setMsg("Registro Duplicado");
					                return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT); 
					        }else {
								      noduply ="OK";
					        		}
					    }

					// Status and description are always copied from the request. Parent, supplier
					// owner, name, modification time and dependency change only when no
					// evaluations exist, and the name only when it differed and passed the
					// duplicate check.
					try {
					    strategies = strategiesdet;
					    strategies.setStatus(datosStrategies.getStatus());
					    strategies.setDsc(datosStrategies.getDsc());
					    
					if(tieneEvalString !="SI") {
					    strategies.setStrategyid(datosStrategies.getStrategyid());
					    // A non-supplier editor leaves the stored supplieridusr as it was.
					    if (idSupplier != 0) {
					    	strategies.setSupplieridusr(idSupplier);
					    }
					    if( noduply =="OK") {
						    strategies.setName(datosStrategies.getName());
					    	}
					    
					    strategies.setModifiedat(fechaDate);
					    //dependencias
					    switch(valorParamsStraDepe) {
					   	 // Sets the column for the parent's current kind. This switch does not
					   	 // clear the other dependency columns.
					   	 case 1:
					   		 strategies.setResourceid(datosStrategies.getDependencyid());
						    	 break;
						     case 2:
						    	 strategies.setPositionid(datosStrategies.getDependencyid());
						    	 break;    
						     case 3:
						    	 strategies.setSupplierid(datosStrategies.getDependencyid());
						    	 break;
						     case 4:
						    	 strategies.setFacilityid(datosStrategies.getDependencyid());
						    	 break;
						     case 5:
						    	 strategies.setApplicationid(datosStrategies.getDependencyid());
						    	 break;
						     case 6:
						    	 strategies.setChannelid(datosStrategies.getDependencyid());
						    	 break;
						     default:
							         	 		String var2 ="";
							         	 		boolean bloked = false;
							         	 		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
							         	 		respuestaDto = new RespuestaMsgDto("Error interno del servidor");
							         	 		estatus = HttpStatus.INTERNAL_SERVER_ERROR; 
							         	 		return new ResponseEntity(respuestaDto ,estatus);
					  }
					}
	 
					   // The edited entity is saved before the link sync. A later sync failure
					   // therefore comes after this write.
					   strategies2=  strategiesdetRepository.save(strategies);
					  if(strategies2 != null) {
						   
						  if(tieneEvalString !="SI") {
						   // Links are synced only for type 1 parents of records without
						   // evaluations. Type 1 makes the links match the request; any other type
						   // removes all unit and process links through the repository.
						   switch (valorTipoEstrategia) {
						    
						    case 1:
						    	//sincronizar unidades y procesos de la estrategia
								 try {
								     strategiesdetunitsRepository.existsByStrategydetid(strategies.getId());
								     strategiesdetprocessesRepository.existsByStrategyid(strategies.getId());
								      int cuantos =0;
								      int cuantosProcesos =0;
									//ACTUALIZAR DE UNIDAD
							   	if(!"".equals(datosStrategies.getUnitsid())) {
							   		
								    // Unit sync parses the requested ids and deletes this record's
								    // unit links not in the list, unless coverageprocesses
								    // references them. It then inserts each requested id that is
								    // not linked yet. Example: links {3,5} and request "5,8"
								    // delete 3 unless evaluated, keep 5, and insert 8 if unit 8
								    // exists. A null unitsid fails on split and ends in 500.
								    List<Integer> intListStream = Arrays.stream(datosStrategies.getUnitsid().split(","))
								            .map(String::trim)
								            .map(Integer::parseInt)
								            .collect(ArrayList::new, ArrayList::add, ArrayList::addAll);
								    cuantos =intListStream.size();
								    //PRIMERO LIMPIAR LAS QUE NO TIENEN EVALUACIONES
								    
								    try {
								    		String unitsIds = intListStream.stream().map(String::valueOf).collect(Collectors.joining(","));
									    	String sql2=			    	
									     	" DELETE FROM main.Strategiesdetunits ed where  ed.strategydetid = "+idparametro + " AND ed.unitid NOT IN (" + unitsIds + ") AND ed.id NOT IN  "
									    			+ "\t( SELECT strategiesdetunitid from main.coverageprocesses where strategiesdetunitid is not null) ";							 		
								    		// A failing delete answers 409 with the evaluations
								    		// message, after the entity save has already run.
								    		jdbcTemplate.update(sql2);
								    }catch(Exception e) {
						    			respuesta.setMsg(" Quedaron entradas que poseen evaluaciones asociadas.");
								    	estatus = HttpStatus.CONFLICT; 
					    	return new ResponseEntity(respuesta ,estatus );
				   	 				}								    
								    // Each missing unit gets its own INSERT ... SELECT, which
								    // skips ids absent from main.units.
								    for (int i = 0; i < cuantos; i++) {
								        int idunidad = intListStream.get(i);
								                boolean existe = strategiesdetunitsRepository.existsByStrategydetidAndUnitid(idparametro, idunidad);
								            		if (existe) {
								            		String note ="No hace nada";
										    		} else {
										    		String note ="Aqui hago el insert";
										    		queryInsertUnidades ="INSERT INTO main.strategiesdetunits (unitid,strategydetid) SELECT id,"+idparametro+" FROM main.units WHERE id IN ("+idunidad+")";
												    jdbcTemplate.update(queryInsertUnidades);
												    queryInsertUnidades="";
										    	} 
								    	}									    

									}else {
										 	// With 0 as the only NOT IN value, the delete removes
										 	// every unit link of this record whose unit id is not
										 	// 0 and that no evaluation references.
										 	String comodin ="0";
										   	//BORRAR PORQUE VIENEN VACIAS DE RELACIONES
									    	String sql2=			    	
									     	" DELETE FROM main.Strategiesdetunits ed where  ed.strategydetid = "+idparametro + " AND ed.unitid NOT IN (" + comodin + ") AND ed.id NOT IN  "
									    			+ "\t( SELECT strategiesdetunitid from main.coverageprocesses where strategiesdetunitid is not null) ";							 		
	
									    	try {
									    		jdbcTemplate.update(sql2);
									    	}catch(Exception e) {
									    			respuesta.setMsg(" Quedaron entradas que poseen evaluaciones asociadas.");
											    	estatus = HttpStatus.CONFLICT; 							
								    			return new ResponseEntity(respuesta ,estatus );
									   	 	} 
							   		}
							   	
							   	// Processes follow the same delete-then-insert rules against
							   	// strategiesdetprocesses and coverageprocesses. A null list fails
							   	// on split and ends in 500.
							   	if (!"".equals(datosStrategies.getUnitprocessesid())) {
			   	    		 	
								    List<Integer> intListStreamProcesses = Arrays.stream(datosStrategies.getUnitprocessesid().split(","))
								            .map(String::trim)
								            .map(Integer::parseInt)
								            .collect(ArrayList::new, ArrayList::add, ArrayList::addAll);
								    
								    cuantosProcesos =intListStreamProcesses.size();
									
								    //PRIMERO LIMPIAR LAS QUE NO TIENEN EVALUACIONES
								    try {
								    		String unitprocessesIds = intListStreamProcesses.stream().map(String::valueOf).collect(Collectors.joining(","));
									    	String sql3=			    	
									     	" DELETE FROM main.strategiesdetprocesses ed where  ed.strategyid = "+idparametro + " AND ed.unitprocessid NOT IN (" + unitprocessesIds + ") AND ed.id NOT IN  "
									    			+ "\t( SELECT strategiesdetprocessid from main.coverageprocesses where strategiesdetprocessid is not null) ";							 		
								    		jdbcTemplate.update(sql3);
								    }catch(Exception e) {
						    			respuesta.setMsg(" Quedaron entradas que poseen evaluaciones asociadas.");
								    	estatus = HttpStatus.CONFLICT; 
					    	return new ResponseEntity(respuesta ,estatus );
				   	 				}								    
								    // Each missing link gets its own INSERT ... SELECT, which
								    // skips ids absent from main.unitprocesses.
								    for (int i = 0; i < cuantosProcesos; i++) {
								        int idProcesses = intListStreamProcesses.get(i);
								                boolean existe = strategiesdetprocessesRepository.existsByStrategyidAndUnitprocessid(idparametro, idProcesses);
								            		if (existe) {
								            		String note ="No hace nada";
										    		} else {
										    		String note ="Aqui hago el insert";
										    		queryInsertProcesses="INSERT INTO main.strategiesdetprocesses (unitprocessid,strategyid) SELECT id,"+idparametro+" FROM main.unitprocesses WHERE id IN ("+idProcesses+")";	
												    jdbcTemplate.update(queryInsertProcesses);
												    queryInsertProcesses="";
										    	} 
								    	}									    

									}else {
											// The same NOT IN (0) delete removes every process
											// link of this record that no evaluation references.
											String comodin2 ="0";	
										    //BORRAR PORQUE VIENEN VACIAS DE RELACIONES
									    	String sql3=			    	
									     	" DELETE FROM main.strategiesdetprocesses ed where  ed.strategyid = "+idparametro + " AND ed.unitprocessid NOT IN (" + comodin2 + ") AND ed.id NOT IN  "
									    			+ "\t( SELECT strategiesdetprocessid from main.coverageprocesses  where strategiesdetprocessid is not null) ";							 		
	
									    	try {
									    		jdbcTemplate.update(sql3);
									    	}catch(Exception e) {
									    			respuesta.setMsg(" Quedaron entradas que poseen evaluaciones asociadas.");
											    	estatus = HttpStatus.CONFLICT; 							
								    			return new ResponseEntity(respuesta ,estatus );
									   	 	} 
									}   
			    	
								} catch (Exception e) {
									// Sync failures outside the guarded deletes, such as a
									// non-numeric id or a failing insert, answer 500.
									respuesta.setMsg(" Error interno del Servidor.");
							    	estatus = HttpStatus.INTERNAL_SERVER_ERROR; 				    								
					    			return new ResponseEntity(respuesta ,estatus );
								}
							    break;
						    	
						    // Any parent type other than 1 drops all unit and process links of the
						    // record.
						    default:
						    	//BORRAR TODAS LAS RELACIONES
						    	strategiesdetunitsRepository.borrarStrategybyIdStrategyUnits(idparametro);
						    	strategiesdetprocessesRepository.borrarStrategybyIdStrategy(idparametro);
						    	break;
						    }
						   }
						    						    
						  	//procedo a insertar el log de audit
						    	String module ="Estrategia Detallada";
						    	String Descmodule ="Se actualiz\u00f3 estrategia con Id: " + idparametro;
							    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							    String singo1 ="(";
							    String singo2 =")";
							    String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));		    
							    auditDto.setUserref(usryemail);
							    auditDto.setModule(module);
							    auditDto.setDesc(Descmodule);
							    auditDto.setCreatedat(fechaDate);
							    usersService.registrarAuditSesion(auditDto);

							    //Retorno 200
							    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idparametro);
							       estatus = HttpStatus.OK; 
							      return new ResponseEntity(respuestaValueDto ,estatus);
						   }else {
					    		// A null result from save is reported as a duplicate, with 409.
					    		respuesta.setMsg("Registro duplicado");
						    	estatus = HttpStatus.CONFLICT; 
				    			return new ResponseEntity(respuesta ,estatus );
						   }

				} catch (Exception e) {
			    	// Failures in the update body outside the sync answer 400.
			    	respuesta = new RespuestaMsgDto("Llamada al servicio malformado");
			    	estatus = HttpStatus.BAD_REQUEST; 
					 return new ResponseEntity(respuesta ,estatus );
					}
				 } 
		         }catch (Exception e) {
		         	// Exceptions elsewhere in the write block, such as from the parent lookup,
		         	// answer 500 once the finally block has run.
		         	respuesta = new RespuestaMsgDto("Error interno del servidor");
		         	estatus = HttpStatus.INTERNAL_SERVER_ERROR; 
		       	     } finally {
		         // Runs on every exit from the try, including the early returns with 400, 409 and
		         // 200.
		         if (entityManager != null && entityManager.isOpen()) {
		            entityManager.close();
		          }
		        }
		        return new ResponseEntity(respuesta ,estatus );
		     }
		      	//Respuesta no Encontro coincidencia con el Usuario
    	    	String var ="";
	    		boolean bloked =false;
	    		// No user holds the session id, so the request gets 401.
	    		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
	    		respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
	    		return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	    		}
	}

// ++++++++ FINAL DEL CONTROLADOR HTTP ++++++++ //


	// ++++++++ Borrar estrategia detallada por strategydetid ++++++++ //
	  @DeleteMapping("/strategiesdet/{strategydetid}")
	    public ResponseEntity<?> borrarstrategiesdet(HttpServletRequest request, @PathVariable("strategydetid") final Integer strategydetid) throws ParseException {
	        // Crear objeto de respuesta
	        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
	        // Handles DELETE. A missing header answers 400, an unknown or expired session 401, a
	        // role without privilege 313 403, and an unknown id 404. A record with entries in the
	        // coverage process history answers 400. Otherwise deletestrategiesbyid removes it, an
	        // audit row is written, and 200 returns the id.
	        HttpStatus estatus = HttpStatus.FORBIDDEN;
	    	String var ="";
    		boolean bloked =false;
    		RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
	        // Leer token de la cabecera Authorization
	        String sessionid = request.getHeader("Authorization");
	        Date fecha = new Date();
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String dataFormattata = formatter.format(fecha);
		    Date fechaDate = formatter.parse(dataFormattata);
		    AuditRequestDto auditDto = new AuditRequestDto(); 	        
		    String searchIn ="";	

			//Tiempo de session para activarla	
	        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
	    	String SessionDuration = deSessDuration.get().getValue();
			int duracionSession =Integer.parseInt(SessionDuration);
	        Date fecha2 = new Date();
	        Calendar calendar =Calendar.getInstance();
			calendar.setTime(fecha2);
			calendar.add(Calendar.MINUTE, duracionSession);
			// fechaVictoria is now plus SESSION_DURATION minutes; a duration of 30 puts it half an
			// hour ahead.
			Date fechaVictoria = calendar.getTime();
			
	        // Validar si se proporciona el token de sessionid
	        if (sessionid == null) {
	        	respuesta.setMsg("Llamada al servicio malformado");
	        	estatus = HttpStatus.BAD_REQUEST;
	        	return new ResponseEntity< >(respuesta ,estatus);
	        }
	        	// Cuts the seven-character "Bearer " prefix. A shorter header throws outside any
	        	// try block.
	        	sessionid = sessionid.substring(7);
	            //Busca si existe sessionid del usuario			    	 				   
	            Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);   
	                	if (encontreSessionUsuario.isPresent()) { //Coincide Session ID?
	                	 //validar si session está activa
							 Date FechaReg = encontreSessionUsuario.get().getValidthru();
							 String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());				
						 //  session está activa ?
						    if (fechaComoCadena =="") {
						    		//Respuesta no existe session activa
						    		String var2 ="";
						    		boolean bloked2 =false;
						    		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
						    		respuestaDto2.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
						    		return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
						    }
						    
		                        String module ="Estrategia Detallada";
						    	//Determinar si tiene el privilegio de borrar registro.
						    	Roles roles = encontreSessionUsuario.get().getRolid();
						    	int idrol = roles.getId();
						    	// Privilege 313 is required; without it the request stops with 403
						    	// before the existence check.
						    	int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 313);
						    	if(rolisvalid ==0 ) {
						    		//Respuesta no tiene el privilegio 
						    		RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
						    		respuestaPrivDto.setMsg("No tiene los Privilegios");
						    		return new ResponseEntity<>(respuestaPrivDto, HttpStatus.FORBIDDEN);
								  }
		                    try {

		                    	//Determinar si existe ya registrado
		                    		boolean existe = strategiesdetRepository.existsById(strategydetid);
										if(!existe) {
											        //registro no encontrado 404
											        respuesta.setMsg("Registro no encontrado");
											    	estatus = HttpStatus.NOT_FOUND; 
											    	return new ResponseEntity< >(respuesta ,estatus );
										}
		                     
							// Deletion is blocked by any entry in the history repository, and a
							// count above zero answers 400. The update endpoint checks
							// coverageprocessesRepository instead.
							int tieneEval = coverageprocesseshistoryRepository.existeStrategiesHistory(strategydetid);
							
							if(tieneEval >0 ) {
							 respuesta.setMsg("Llamada al servicio malformado - No se puede Actualizar posee Evaluaciones ");
						     estatus = HttpStatus.BAD_REQUEST; 
						     return new ResponseEntity< >(respuesta ,estatus );
							}
		                   	Integer valor = 0;
							// A failure of the delete itself answers 409 with its own message,
							// apart from the 500 of the outer catch.
							try {
								//borrar la estrategia y sus relaciones
								 strategiesdetRepository.deletestrategiesbyid(strategydetid);
							}catch (Exception e) {
						    	respuesta.setMsg("Error interno del servidor -conflicto. ");
						    	estatus = HttpStatus.CONFLICT; 
						        return new ResponseEntity< >(respuesta ,estatus );
							}
		                    	//insertar el log de borrado
						    	String Descmodule ="Se elimin\u00f3 estrategia con id : " + strategydetid;
							    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							    String singo1 ="(";
							    String singo2 =")";
							    String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));		    
							    auditDto.setUserref(usryemail);
							    auditDto.setModule(module);
							    auditDto.setDesc(Descmodule);
							    auditDto.setCreatedat(fechaDate);
							    // The audit row is written only after the delete call returns
							    // without an exception.
							    usersService.registrarAuditSesion(auditDto);
	
							//Retorno 200
							RespuestaValueDto respuestaValueDto = new RespuestaValueDto(strategydetid);
						       estatus = HttpStatus.OK; 
						      return new ResponseEntity< >(respuestaValueDto ,estatus);
		                   	  	
						} catch (Exception e) {
					    	// Any other exception after the privilege check, for example from the
					    	// existence or history lookups, answers 500.
					    	respuesta.setMsg("Error interno del servidor");
					    	estatus = HttpStatus.INTERNAL_SERVER_ERROR; 
					        return new ResponseEntity< >(respuesta ,estatus);
		                } 
	        	}	
	        
	    	// Reached when no user holds the session id; the request gets 401.
	    	respuesta.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
	    	estatus = HttpStatus.UNAUTHORIZED; 
	        return new ResponseEntity< >(respuesta ,estatus);
	
} 

}
