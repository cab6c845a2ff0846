/*
 * Serves REST endpoints under /evalprocesses/{evalprocessid}/inputs to list, read, create or
 * update, and delete the inputs attached to an evaluation process. Each handler reads a session
 * token from the Authorization header, finds the user holding that session, asks SecurityService
 * whether the session is still valid, and checks the user's role against a numeric privilege id
 * through AuditRepository. The two reads build native PostgreSQL SQL that joins each input to its
 * unit, its process and the INPUT_TYPE parameter list, then map the returned Object[] rows into
 * response DTOs. The two writes first require a non-zero campaign status for the process, change
 * rows through the JPA repositories, and record an audit entry through UsersService when they
 * succeed. Failures come back as small message DTOs with 400, 401, 403, 404, 409 or 500 statuses.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EvalProccesInputsDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.RtoRecordSupplierDto;
import com.normezo.SBIABackend.dto.StrategiesRecordDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.requestDto.EvalProcessesInputsRequestDto;
import com.normezo.SBIABackend.dto.responseDto.EvalProcInputDetailResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvalProcInputEntryResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvalProcInputsResponseDto;
import com.normezo.SBIABackend.entity.Evalprocesses;
import com.normezo.SBIABackend.entity.Evalprocinputs;
import com.normezo.SBIABackend.entity.Unitprocesses;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalprocessesRepository;
import com.normezo.SBIABackend.repository.EvalprocinputsRepository;
import com.normezo.SBIABackend.repository.EvalprocrecordsRepository;
import com.normezo.SBIABackend.repository.UnitprocessesRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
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
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.sql.SQLException;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataIntegrityViolationException;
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
 * Holds no per-request state of its own: every handler keeps its working values in locals, and the
 * injected beans are the only state its methods share. The CrossOrigin setting lets browser pages
 * from any origin call these endpoints.
 */
@RestController
@CrossOrigin(origins = "*")
public class EvalprocinputsController {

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
	ParamsService paramsService;

	@Autowired
	SecurityService securityService;

	@Autowired
	MenuService menuService;

	@Autowired
	ApplicationsRepository applicationsRepository;

	@Autowired
	EvalprocrecordsRepository evalprocrecordsRepository;

	/**
	 * Used for existence checks by id, for loading and saving input entities, and for the delete
	 * by id.
	 */
	@Autowired
	EvalprocinputsRepository evalprocinputsRepository;

	@Autowired
	UnitprocessesRepository unitprocessesRepository;

	/**
	 * Gives the campaign status for an evaluation process; a status of zero blocks both write
	 * endpoints with 403.
	 */
	@Autowired
	CampaignsRepository campaignsRepository;

	
	/**
	 * Runs the plain SQL whose row count is needed: listing counts, and the checks that an input
	 * belongs to the given evaluation process.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	@Value("${var.ambiente}")
	private String urlAmbiente;
	
	/**
	 * Runs the native listing queries; without a result class each row comes back as Object[] in
	 * SELECT column order.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	
	
	@Autowired
	EvalprocessesRepository evalprocessesRepository;

	/**
	 * Lists every input of one evaluation process, together with the input-type catalogue and an
	 * open or closed status. Checks run in a fixed order: a zero id gives 400, a missing header
	 * 400, an unknown session 401, an expired session 401, and a role without privilege 200 gives
	 * 403. Only then does the query run, so a caller without access never reaches the database
	 * query for inputs.
	 */
	@GetMapping({ "/evalprocesses/{evalprocessid}/inputs" })
	public ResponseEntity<?> getListUnitsdevalprocesses(HttpServletRequest request,@PathVariable("evalprocessid") final Integer evalprocessid) throws ParseException {
		
		//AQUI SE VALIDA TOKEN, STATUS, ACCESOS

		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;	

		EvalProcInputsResponseDto evalProcInputsResponseDto = new EvalProcInputsResponseDto();
		EvalProccesInputsDto detalleEvalRecordDto = null;
		StrategiesRecordDto detalleRecord = null;		
		List<EvalProccesInputsDto> result = new ArrayList();
		List<EvalProccesInputsDto> listEvalProccesRecordDto = new ArrayList();
		Long cuantosregistro = 0L;
		// The raw header, "Bearer " prefix included; it may be null, which the session check below
		// turns into 400.
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();	
		List<TypesUnitDto> listasTypesInputs = new ArrayList();
		List<TypesUnitDto> detalleTypePerSta = new ArrayList();
		OperationlineDto detalleStatysApp =null;
		int searchStatus=0,orderIn=0, offsetIn = 0, numofrecordsIn = 0;
		// These lines run outside any try block, so a missing SESSION_DURATION parameter makes
		// get() throw and a non-numeric value makes parseInt throw; either exception leaves the
		// method before any response DTO is built.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();

		int SessionDurationSeg = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		
		// INICIALIZACION DE VARIABLE
		int idsupplier = 0;
		int idworker = 0;
		
		// VALIDAR LAMADA AL SERVICIO
		if ((evalprocessid) == 0) {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST);
		}

		// VALIDAMOS SESION
		if (sessionid == null) {
			String var = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}

		String tokensinbearer = sessionid;
		// Drops the first seven characters, the length of a "Bearer " prefix, to leave the bare
		// session id. A header shorter than seven characters throws here, outside the try block.
		sessionid = sessionid.substring(7);

		// The session id is the lookup key, so a token that no user holds at present falls to the
		// 401 branch at the end of the method.
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid); //Encontro por Sessionid
		
		if (encontreSessionUsuario.isPresent()) {
			idworker = encontreSessionUsuario.get().getId();
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			// The string returned here is also sent back to the client as sessionvalidthru; a
			// result equal to the empty literal is handled as an expired session.
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
			if (fechaComoCadena == "") {
				String var = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
			
			// VALIDAMOS ROL AL QUE PERTENECE
			Roles roles = encontreSessionUsuario.get().getRolid();
			int idrol = roles.getId();
		
			// Counts the pairings of this role with privilege 200; a count of zero means the role
			// lacks it.
			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 200);
			// VALIDAMOS PRIVILEGIOS
			if (rolisvalid == 0) {
				String var = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				respuestaDto.setMsg("No tiene los Privilegios");
				return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.FORBIDDEN);
			}

			// AQUI SE EJECUTA, NATIVE QUERY RETORNANDO EL CAMPO EN ESPECIFICO PARA LUEGO
			// PARSEARLO
			
			try {
				
				// The INNER JOIN keeps only processes that have at least one input, while the LEFT
				// JOINs let unit, process and type columns come back null when an input has no
				// matching row. Column positions matter: the mapping loop reads them by index 0 to
				// 9, ending with ep.inputst.
				String SentenciaBase = new StringBuilder().append(" SELECT ei.id idinsumo,").append(
				" ei.name nameinsumo,").append(                                                                                                
				" ei.dsc,").append(                                                                                                   
				" pr.valor idtipoinput,").append(                                                                                                   
				" pr.descr desctipoinput,").append(                                                                                                   
				" u.id idunidad, ").append(                                                                                              
				" u.name nameunidad,").append(                                                                                            
				" p.id idproceso,").append(                                                                                               
				" p.name nameproceso,").append(                                                                                                
				" ep.inputst").append(
				" FROM main.evalprocesses ep ").append( 
				" INNER JOIN main.evalprocinputs ei ON ep.id = ei.evalprocessid").append(
				" LEFT JOIN main.unitprocesses up ON up.id = ei.unitprocessid ").append(  
				" LEFT JOIN main.units u ON u.id = up.unitid ").append(   
				" LEFT JOIN main.processes p ON p.id = up.processid ").append(
				" LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor ").append( 
				" FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento ").append( 
				" WHERE p.paramname = 'INPUT_TYPE') pr ON ei.evalprocinputtypepar = pr.valor  ").toString();
						
			
						
				// Expands the JSON array stored in the INPUT_TYPE parameter into one row per
				// element. For a value of [{"dsc":"A","value":"1"},{"dsc":"B","value":"2"}] it
				// yields the rows (A,"1") and (B,"2"); both columns come back as text because of
				// the ->> operator.
				String queryInputs= " SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor " + 
						" 	FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  " +
						" 	 WHERE p.paramname = 'INPUT_TYPE' ";


				String SentenciaBase2 = " WHERE ep.id = ";
				String limite = "";

				// ARMAR LA QUERY FINAL

				String QueryTotal = "";
				
				
				// The id is an Integer, so only its decimal form is appended; for id 7 the final
				// SQL ends with " WHERE ep.id = 7 ORDER BY ei.id ASC".
				SentenciaBase2 = new StringBuilder().append(SentenciaBase2).append(
						evalprocessid).toString();

						limite = new StringBuilder().append(" ORDER BY ei.id ASC").toString();

						QueryTotal = new StringBuilder().append(SentenciaBase).append(SentenciaBase2).append(limite).toString();

				Query Query2 = entityManager.createNativeQuery(QueryTotal);
				
				// The same SQL is run a second time, here only to count rows; that count becomes
				// numofrecords and decides below whether the status comes from the rows or from
				// the process itself.
				cuantosregistro = Long.valueOf(jdbcTemplate.queryForList(QueryTotal).size());
			// With no inputs there is no ep.inputst column to read, so the status is fetched from
			// the evaluation process: 0 maps to Activa and 1 to Cerrada, and any other value keeps
			// the Activa default with id 0.
			if (cuantosregistro == 0) {
					//ASIGNAMOS EL ESTATUS DEFAULT EN LA APERTURA
					int codigoestatusdefault = 0;
					String descestatusdefault = "Activa";
					detalleStatysApp = new OperationlineDto();
					detalleStatysApp.setId(codigoestatusdefault);
					detalleStatysApp.setName(descestatusdefault);
					
					int idestatusevaluacionInputs = evalprocessesRepository.getStatusInputsById(evalprocessid);

					if(idestatusevaluacionInputs == 0) {
						codigoestatusdefault = 0;
						descestatusdefault = "Activa";
						detalleStatysApp = new OperationlineDto();
						detalleStatysApp.setId(codigoestatusdefault);
						detalleStatysApp.setName(descestatusdefault);
					}
					
					if(idestatusevaluacionInputs == 1) {
						codigoestatusdefault = 1;
						descestatusdefault = "Cerrada";
						detalleStatysApp = new OperationlineDto();
						detalleStatysApp.setId(codigoestatusdefault);
						detalleStatysApp.setName(descestatusdefault);
					}
				}

				// Utilizar javax.persistence.Query en vez de
				// javax.persistence.TypedQuery
				Query query = entityManager.createNativeQuery(QueryTotal);
				// Each element is an Object[] holding the ten selected columns in order; an empty
				// list leaves records empty while keeping the status chosen above.
				List<Object[]> listacompleta = query.getResultList();
				listEvalProccesRecordDto = new ArrayList<EvalProccesInputsDto>();

				// LLENAR EL RESPONSE
				for (Object[] reg : listacompleta) {
					
					detalleEvalRecordDto = new EvalProccesInputsDto();
					OperationlineDto detalletype = new OperationlineDto();
					OperationlineDto detalleunit = new OperationlineDto();
					OperationlineDto detalleprocess = new OperationlineDto();
					RtoRecordSupplierDto detallesupplier = new RtoRecordSupplierDto();
				
					// A fresh status is built on every row, so the one sent back is the last
					// row's. All rows carry the same ep.inputst because the WHERE clause fixes a
					// single process, so the choice of row makes no difference.
					detalleStatysApp = new OperationlineDto();
					
					// The cast expects an Integer; 1 becomes Cerrada, any other number Activa.
					// Another type or a null makes the cast throw, which ends in the 500 response.
					detalleStatysApp.setId(Integer.valueOf((int) reg[9]));
					if( (int) reg[9] == 1) {
						detalleStatysApp.setName("Cerrada");
					}else {
						detalleStatysApp.setName("Activa");
					}

					detalleEvalRecordDto.setId((Integer) reg[0]);
					detalleEvalRecordDto.setName((String) reg[1]);
					detalleEvalRecordDto.setDsc((String) reg[2]);

					// pr.valor is text, so it is parsed into the numeric type id, for example "2"
					// becomes 2. An input whose type code has no INPUT_TYPE entry yields null
					// here, and parseInt then throws, giving the 500 response.
					String idtypeString = (String) reg[3];
					Integer valorid1 = Integer.parseInt(idtypeString);
					
					detalletype.setId(valorid1);
					detalletype.setName((String) reg[4]);
					detalleEvalRecordDto.setType(detalletype);

					// Unit and process ids come from LEFT JOINs; a null there cannot be cast to
					// int, throws, and is turned into 500 by the catch below.
					Integer valoridunidad = (int) reg[5];
					detalleunit.setId(valoridunidad);
					detalleunit.setName((String) reg[6]);
					
					detalleEvalRecordDto.setUnit(detalleunit);
					
					Integer valoridprocesos = (int) reg[7];
					detalleprocess.setId(valoridprocesos);
					detalleprocess.setName((String) reg[8]);
					detalleEvalRecordDto.setProcess(detalleprocess);
			

					// Agregar el registro a la lista de insumos
					listEvalProccesRecordDto.add(detalleEvalRecordDto);
					

				}
				
				//LLENO DETALLE DEL INPUT TYPE

				Query Queryins = entityManager.createNativeQuery(queryInputs);
				// Runs on every successful call, whether or not the process has inputs, so the
				// client always gets the full type catalogue.
				List<Object[]> listainputs = Queryins.getResultList();

								
				for (Object[] types : listainputs) {
										
					TypesUnitDto detalleTypesPer = new TypesUnitDto();
					detalleTypesPer.setDsc((String)types[0]);
					detalleTypesPer.setValue((String)types[1]);
					listasTypesInputs.add(detalleTypesPer);
				}

				// Equal to the size of records, since both come from the same SQL.
				evalProcInputsResponseDto.setNumofrecords(cuantosregistro);
				evalProcInputsResponseDto.setSessionvalidthru(fechaComoCadena);
				evalProcInputsResponseDto.setRecords(listEvalProccesRecordDto);
				evalProcInputsResponseDto.setStatus(detalleStatysApp);
				evalProcInputsResponseDto.setInputtype(listasTypesInputs);
				
				return ResponseEntity.ok(evalProcInputsResponseDto);

			} catch (Exception e) {
				// Any failure inside the query or mapping, including a bad cast or parse, lands
				// here; the handler then leaves the if block and returns this DTO at the end of
				// the method.
				respuesta = new RespuestaDto("Error interno del servidor", false);
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			} finally {
				if (entityManager != null && entityManager.isOpen()) {
					entityManager.close();
				}
			}
		}else {

			String var = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
		// Reached only after the catch above, so it always carries the 500 status set there.
		return new ResponseEntity<RespuestaDto>(respuesta, estatus);
	}

	/**
	 * Returns one input of one evaluation process, using the same checks in the same order as the
	 * listing endpoint and the same ten-column query narrowed to a single input id. An input that
	 * is unknown by id gives 404 unless the id requested is zero.
	 */
	@GetMapping({ "/evalprocesses/{evalprocessid}/inputs/{evalprocinpid}" })
	public ResponseEntity<?> getOneUnitsevalprocesses(HttpServletRequest request,@PathVariable("evalprocessid") final Integer evalprocessid, @PathVariable("evalprocinpid") final Integer evalprocinpid) throws ParseException {
		
		//AQUI SE VALIDA TOKEN, STATUS, ACCESOS

		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;	
		EvalProcInputEntryResponseDto evalProcInputEntryResponseDto = new EvalProcInputEntryResponseDto();
		EvalProcInputDetailResponseDto detalleEvalInputDto = null;
		
		Long cuantosregistro = 0L;
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();	
		OperationlineDto detalleStatysApp =null;
		
		int searchStatus=0,orderIn=0, offsetIn = 0, numofrecordsIn = 0;
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();

		int SessionDurationSeg = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		
		// INICIALIZACION DE VARIABLE
		int idsupplier = 0;
		int idworker = 0;
		
		// VALIDAR LAMADA AL SERVICIO
		if ((evalprocessid) == 0) {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST);
		}

		// VALIDAMOS SESION
		if (sessionid == null) {
			String var = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}

		String tokensinbearer = sessionid;
		sessionid = sessionid.substring(7);

		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid); //Encontro por Sessionid
		
		if (encontreSessionUsuario.isPresent()) {
			idworker = encontreSessionUsuario.get().getId();
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
			if (fechaComoCadena == "") {
				String var = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
			
			// VALIDAMOS ROL AL QUE PERTENECE
			Roles roles = encontreSessionUsuario.get().getRolid();
			int idrol = roles.getId();
		
			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 200);
			// VALIDAMOS PRIVILEGIOS
			if (rolisvalid == 0) {
				String var = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				respuestaDto.setMsg("No tiene los Privilegios");
				return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.FORBIDDEN);
			}

			// AQUI SE EJECUTA, NATIVE QUERY RETORNANDO EL CAMPO EN ESPECIFICO PARA LUEGO
			// PARSEARLO
			
			try {
				
				// Checks the input id across all processes; whether it belongs to evalprocessid is
				// left to the join in the query.
				boolean existeInputs = evalprocinputsRepository.existsById(evalprocinpid);
										
				// Unlike the listing query this one LEFT JOINs the inputs, but the ei.id filter
				// appended below drops any row without a matching input, because a null ei.id
				// never equals the requested id.
				String SentenciaBase1 = new StringBuilder().append(" SELECT ei.id idinsumo,").append(
				" ei.name nameinsumo,").append(                                                                                                
				" ei.dsc,").append(                                                                                                   
				" pr.valor idtipoinput,").append(                                                                                                   
				" pr.descr desctipoinput,").append(                                                                                                   
				" u.id idunidad, ").append(                                                                                              
				" u.name nameunidad,").append(                                                                                            
				" p.id idproceso,").append(                                                                                               
				" p.name nameproceso,").append(                                                                                                
				" ep.inputst").append(
				" FROM main.evalprocesses ep ").append( 
				" LEFT JOIN main.evalprocinputs ei ON ep.id = ei.evalprocessid ").append(
				" LEFT JOIN main.unitprocesses up ON up.id = ei.unitprocessid ").append(  
				" LEFT JOIN main.units u ON u.id = up.unitid ").append(   
				" LEFT JOIN main.processes p ON p.id = up.processid ").append(
				" LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor ").append( 
				" FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento ").append( 
				" WHERE p.paramname = 'INPUT_TYPE') pr ON ei.evalprocinputtypepar = pr.valor  ").append(
				" WHERE ep.id = ").append(evalprocessid).toString();
						
						
				// For input 5 of process 7 the final SQL ends with " WHERE ep.id = 7 AND ei.id = 5
				// ORDER BY ei.id ASC".
				String exiteInputCadena = new StringBuilder().append(" AND ei.id = ").append(evalprocinpid).append(" ").toString();
				String order = " ORDER BY ei.id ASC";
				
				// ARMAR LA QUERY FINAL

				String QueryTotal = "";
	
				String SentenciaBase = "";
				
				// An unknown non-zero id gives 404. Id zero, which existsById has just reported
				// absent, still runs the query; that query then matches no input, so the response
				// is 200 with a null entry.
				if (!existeInputs) {
					
					if ((evalprocinpid) == 0) {
						//continua armando la query
						SentenciaBase = new StringBuilder().append( SentenciaBase1).append(exiteInputCadena).append(order).toString();
					} else {
						// "Registro no encontrado"
						String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("Registro no encontrado");
						return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.NOT_FOUND);
					}
					
				} else {
					SentenciaBase = new StringBuilder().append(SentenciaBase1).append(exiteInputCadena).append(order).toString();
				}


				QueryTotal = SentenciaBase;				
				Query Query2 = entityManager.createNativeQuery(QueryTotal);
				 
				cuantosregistro = Long.valueOf(jdbcTemplate.queryForList(QueryTotal).size());

				
				// Utilizar javax.persistence.Query en vez de javax.persistence.TypedQuery
				Query query = entityManager.createNativeQuery(QueryTotal);
				List<Object[]> listacompleta = query.getResultList();
				
				// LLENAR EL RESPONSE				
				for (Object[] reg : listacompleta) {
									
					 detalleEvalInputDto = new EvalProcInputDetailResponseDto();
					OperationlineDto detalletype = new OperationlineDto();
					OperationlineDto detalleunit = new OperationlineDto();
					OperationlineDto detalleprocess = new OperationlineDto();

				// Same column positions as in the listing endpoint; null type, unit or process
				// columns make the parse or casts throw and end in the 500 response.
				detalleEvalInputDto.setId((Integer) reg[0]);
				detalleEvalInputDto.setName((String) reg[1]);
				detalleEvalInputDto.setDsc((String) reg[2]);

				String idtypeString = (String) reg[3];
				Integer valorid1 = Integer.parseInt(idtypeString);
					
				detalletype.setId(valorid1);
				detalletype.setName((String) reg[4]);
				detalleEvalInputDto.setType(detalletype);

				Integer valoridunidad = (int) reg[5];
				detalleunit.setId(valoridunidad);
				detalleunit.setName((String) reg[6]);
					
				detalleEvalInputDto.setUnit(detalleunit);
					
				Integer valoridprocesos = (int) reg[7];
				detalleprocess.setId(valoridprocesos);
				detalleprocess.setName((String) reg[8]);
				detalleEvalInputDto.setProcess(detalleprocess);
				
				
				}

				// The entry stays null when no row matched, so clients must accept a 200 response
				// with an empty entry.
				evalProcInputEntryResponseDto.setEntry(detalleEvalInputDto);
				return ResponseEntity.ok(evalProcInputEntryResponseDto);

			} catch (Exception e) {
				respuesta = new RespuestaDto("Error interno del servidor", false);
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			} finally {
				if (entityManager != null && entityManager.isOpen()) {
					entityManager.close();
				}
			}
		}else {

			String var = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
		return new ResponseEntity<RespuestaDto>(respuesta, estatus);
	}

	/**
	 * Creates an input when evalprocinpid is zero and otherwise updates that input, answering with
	 * the input id on success. Request-level checks come first and need no session: header
	 * present, campaign status non-zero, required body fields filled, evaluation process existing.
	 * Then the session is validated, privilege 202 is required to insert and 201 to update, and
	 * name and dsc must pass the character check before anything is saved.
	 */
	@PostMapping({ "/evalprocesses/{evalprocessid}/inputs/{evalprocinpid}" })
	public ResponseEntity<ParamsResponseDto> UpsertEvalProcessesInputs(HttpServletRequest request,
			@RequestBody EvalProcessesInputsRequestDto datosEvalProcesses,@PathVariable("evalprocessid") final Integer evalprocessid,@PathVariable("evalprocinpid") final Integer evalprocinpid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		ParamsResponseDto respuestaDto = new ParamsResponseDto();

		String queryInsertProcesses = "";
		String queryInsertUnidades = "";
		// valor and valor2 are plain copies of the two path ids; the update branch loads the input
		// through valor2.
		int idparametroEval = evalprocessid;
		int idparametroEvalRecord = evalprocinpid;
		int valor = idparametroEval;
		int valor2 = idparametroEvalRecord;
		int idmensaje = 0;

		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		// Formatting and parsing again drops the milliseconds, so 10:15:30.789 becomes
		// 10:15:30.000; that truncated fechaDate is what gets stored in createdat, modifiedat and
		// the audit record.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();

		boolean existeRec = false;
		Date fecha2 = new Date();
		Calendar calendarDuration = Calendar.getInstance(); //Fecha actual
		
		// VALIDAMOS SESION
		if (sessionid == null) {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto2, HttpStatus.BAD_REQUEST);
		}
		
		//Encontrar Status de Campaña de la Evaluacion por Procesos
		int statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);

		if(statusCampaigns == 0) {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("No tiene los privilegios");
			return new ResponseEntity(respuestaDto2, HttpStatus.FORBIDDEN);
		}
		
		// VALIDACION DE LAMADA AL SERVICIO
		if (datosEvalProcesses.getEvalproctypepar() == "") {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto2, HttpStatus.BAD_REQUEST);
		}

		if (datosEvalProcesses.getName() == "") {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto2, HttpStatus.BAD_REQUEST);
		}

		if (datosEvalProcesses.getUnitid() == 0) {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto2, HttpStatus.BAD_REQUEST);
		}
		
		if (datosEvalProcesses.getProcessid() == 0) {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto2, HttpStatus.BAD_REQUEST);
		}
	
		// The process must exist before any input can be attached to it or updated; an unknown id
		// is reported as a malformed call rather than 404.
		boolean existeEvalidApp = evalprocessesRepository.existsById(idparametroEval);
		if (!existeEvalidApp) {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto2, HttpStatus.BAD_REQUEST);
		}
		
		
		// Same seven-character prefix removal as in the read endpoints.
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid); //Encontro por Sessionid
		if (encontreSessionUsuario.isPresent()) {

			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
			if (fechaComoCadena == "") {
				String var = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
				respuestaDto2.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
			}

			// Zero in the path selects insert; any other value is the id of the input to update.
			if (idparametroEvalRecord == 0) { //si es 0, es insertar, y validar el privilegios
				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId(); 
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 202); // 202 PRIVILEGIO PARA INSERTAR
				if (rolisvalid == 0) {
					String var = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
					respuestaDto2.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaDto2, HttpStatus.FORBIDDEN);
				}
			} else {
				// Both conditions must hold: the id exists, and the parameterized query finds it
				// under this process. Because && short-circuits, the SQL runs only for an existing
				// id; an input of another process fails the second test and gets 404.
				existeRec = evalprocinputsRepository.existsById(idparametroEvalRecord)
						&& !jdbcTemplate.queryForList("SELECT id FROM main.evalprocinputs WHERE id = ? AND evalprocessid = ?",
								idparametroEvalRecord, idparametroEval).isEmpty();

				if (!existeRec) {
					// "Registro no encontrado"
					String var = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
					respuestaDto2.setMsg("Registro no encontrado");
					return new ResponseEntity(respuestaDto2, HttpStatus.NOT_FOUND);
				}else {
					//VALIDAMOS ROL AL QUE PERTENECE
					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId(); 
					int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 201); // 201 PRIVILEGIO PARA ACTUALIZAR
					if(rolisvalid == 0) {
						String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
						respuestaDto2.setMsg("No tiene los Privilegios");
						 return new ResponseEntity(respuestaDto2, HttpStatus.FORBIDDEN);
					}
				}
			}

			//HACER VALIDACION DE CARACTERES VALIDOS
			
			String SalidaName = usersService.verificarCaracteresValidosConRegex(datosEvalProcesses.getName());
			String SalidaDesc = usersService.verificarCaracteresValidosConRegex(datosEvalProcesses.getDsc());
			
			if( SalidaName != "NOOK" && SalidaDesc != "NOOK") {

			//FIN DE LA VALIDACION DE CARACTERES VALIDOS
	
				try {

					String valorParamsStraDepe = "";

					// valorParamsStraDepe above is not read in either branch.
					if (idparametroEvalRecord == 0) {
						
						Evalprocinputs evalprocInput = new Evalprocinputs();
						try {
							
							// The existence of this process was checked earlier, so the reference
							// obtained here points to an existing row.
							Evalprocesses encontreEvalProcesses = evalprocessesRepository.getById(idparametroEval);															
							// The unit and process ids from the body must match an existing
							// pairing; the input stores that pairing, not the two ids separately.
							// No match gives 404.
							boolean existeuniproce = unitprocessesRepository.existsByUnitidAndProcessid(datosEvalProcesses.getUnitid(), datosEvalProcesses.getProcessid());

							if(existeuniproce) {
								
								Unitprocesses objUnitProcesses = unitprocessesRepository.findByUnitidAndProcessid(datosEvalProcesses.getUnitid(), datosEvalProcesses.getProcessid());

								//Encontre los Id
								evalprocInput.setEvalprocessid(encontreEvalProcesses);
								evalprocInput.setEvalprocinputtypepar(datosEvalProcesses.getEvalproctypepar());
								evalprocInput.setName(datosEvalProcesses.getName());
								evalprocInput.setDsc(datosEvalProcesses.getDsc());
								evalprocInput.setCreatedat(fechaDate);
								evalprocInput.setModifiedat(fechaDate);
								evalprocInput.setUnitprocessid(objUnitProcesses);
						
								// Saving also gives the entity its generated id, read just below.
								evalprocinputsRepository.save(evalprocInput);
					
								
								// The id returned to the client and written to the audit comes
								// from the saved entity.
								int maxiInsertado = evalprocInput.getId();
		
								idmensaje = maxiInsertado;
		
								String module = "Evaluación por Procesos";
								String Descmodule = new StringBuilder().append("Se agregó Insumo en Evaluación de Procesos con Id: ").append(idmensaje).toString();
		
								// The IP comes from the helper that reads it from the current
								// servlet request.
								auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
								// Formato: USUARIO (correo)
								String singo1 = "(";
								String singo2 = ")";
								// Builds the user reference as the username, a space, then the
								// email in parentheses, for example "u1 (u1@host)".
								String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1)
										.concat(encontreSessionUsuario.get().getEmail().concat(singo2));
								auditDto.setUserref(usryemail);
								auditDto.setModule(module);
								auditDto.setDesc(Descmodule);
								auditDto.setCreatedat(fechaDate);
								usersService.registrarAuditSesion(auditDto);

								// The response body carries only the id, here the newly generated
								// one.
								RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
								estatus = HttpStatus.OK;
							 	return new ResponseEntity(respuestaValueDto, estatus);
							}else {
								String var = "";
								boolean bloked = false;
								RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
								respuestaDto2.setMsg("Registro no encontrado");
								return new ResponseEntity(respuestaDto2, HttpStatus.NOT_FOUND);
							}
							//fin de validacion de id
						} catch (Exception e) {
							respuesta = new RespuestaMsgDto("Registro duplicado");
							estatus = HttpStatus.CONFLICT;
						 	return new ResponseEntity(respuesta, estatus);
						}
						
						
					} else {
						
						try {
							// The input was shown to exist under this process earlier, so its id
							// is read here to return and audit later.
							Evalprocinputs evalprocInput = evalprocinputsRepository.getById(valor2);
							int maxiInsertado = evalprocInput.getId();

							Evalprocesses encontreEvalProcesses = evalprocessesRepository.getById(idparametroEval);															
							boolean existeuniproce = unitprocessesRepository.existsByUnitidAndProcessid(datosEvalProcesses.getUnitid(), datosEvalProcesses.getProcessid());

							// As in the insert branch, an unknown unit and process pairing gives
							// 404 and leaves the stored input untouched.
							if(existeuniproce) {
								
								Unitprocesses objUnitProcesses = unitprocessesRepository.findByUnitidAndProcessid(datosEvalProcesses.getUnitid(), datosEvalProcesses.getProcessid());

								//Encontre los Id
								evalprocInput.setEvalprocessid(encontreEvalProcesses);
								evalprocInput.setEvalprocinputtypepar(datosEvalProcesses.getEvalproctypepar());
								evalprocInput.setName(datosEvalProcesses.getName());
								evalprocInput.setDsc(datosEvalProcesses.getDsc());
								evalprocInput.setCreatedat(fechaDate);
								evalprocInput.setModifiedat(fechaDate);
								evalprocInput.setUnitprocessid(objUnitProcesses);
						
								// Writes the changed fields of the loaded input; its id stays the
								// same, which is why maxiInsertado was read before.
								evalprocinputsRepository.save(evalprocInput);	
								
								idmensaje = maxiInsertado;

								String module = "Evaluación por Procesos";
								String Descmodule = new StringBuilder().append("Se actualizó Insumo en Evaluación de Procesos con Id: ").append(idmensaje).toString();
		
								auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
								// Formato: USUARIO (correo)
								String singo1 = "(";
								String singo2 = ")";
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
							}else {
								String var = "";
								boolean bloked = false;
								RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
								respuestaDto2.setMsg("Registro no encontrado");
								return new ResponseEntity(respuestaDto2, HttpStatus.NOT_FOUND);
							}
							//fin de validacion de id
					
						} catch (DataIntegrityViolationException ex) {
							Throwable rootCause = ex.getRootCause();
																
							String mensajeError = "Error al guardar.";
							HttpStatus estatusError = HttpStatus.CONFLICT;
				
							if (rootCause instanceof SQLException) {
								SQLException sqlEx = (SQLException) rootCause;
								
								// SQLState 23505 is PostgreSQL's unique-violation code; that case
								// gets a short message, while any other constraint failure gets
								// the other message plus a stack trace, both with 409.
								if (sqlEx.getSQLState() != null && sqlEx.getSQLState().equals("23505")) {
									mensajeError = "Registro Duplicado.";
								} else {
									mensajeError = "Registro Duplicado: ";
									estatusError = HttpStatus.CONFLICT;
									ex.printStackTrace();
								}
							} else {
								mensajeError = "Registro Duplicado: ";
								estatusError = HttpStatus.CONFLICT;
								ex.printStackTrace();
							}
				
							respuesta = new RespuestaMsgDto(mensajeError);
							estatus = estatusError;
							return new ResponseEntity(respuesta, estatus);
						} catch (Exception e) {
							respuesta = new RespuestaMsgDto("Error interno del servidor: " + e.getMessage());
							estatus = HttpStatus.INTERNAL_SERVER_ERROR;
							// Mensaje de error genérico para otras excepciones
							e.printStackTrace(); // Imprimir el seguimiento de la pila
							return new ResponseEntity(respuesta, estatus);
						}
					}
	
				} catch (Exception e) {
					respuesta = new RespuestaMsgDto("Error interno del servidor");
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					return new ResponseEntity(respuesta, estatus);
				}
	
			} else {
				
				String var = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
				respuestaDto2.setMsg("Caracteres no permitidos en la busqueda");
				return new ResponseEntity(respuestaDto2, HttpStatus.BAD_REQUEST);
	
	
			}
			
		} else {

			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);

		}
	}

	/**
	 * Deletes one input of an evaluation process. A missing header gives 400 and a zero campaign
	 * status 403, both before the session is checked; then the process and the input must exist,
	 * the role must hold privilege 203, and a final query must confirm that the input belongs to
	 * the process. Only then is the row deleted and the audit written.
	 */
	@DeleteMapping({ "/evalprocesses/{evalprocessid}/inputs/{evalprocinpid}" })
	public ResponseEntity<?> deleteEvalProcesseRecord(HttpServletRequest request,@PathVariable("evalprocessid") final Integer evalprocessid,@PathVariable("evalprocinpid") final Integer evalprocinpid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;

		int idparametroEval = evalprocessid;
		int idparametroEvalRec = evalprocinpid;
		int valor = idparametroEval;
		int valor2 = idparametroEvalRec;
		int idmensaje = 0;

		String sessionid = request.getHeader("Authorization");
		
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		boolean existeApp = false;
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance(); // Fecha actual
		
		// VALIDAMOS SI SESION
		if (sessionid == null) {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("Llamada al servicio malformado");
			return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.BAD_REQUEST);
		}
		
		//Encontrar Status de Campaña de la Evaluacion por Procesos
		int statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);

		if(statusCampaigns == 0) {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("No tiene los privilegios");
			return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.FORBIDDEN);
		}
		
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid); //Encontro por Sessionid
		if (encontreSessionUsuario.isPresent()) {
				
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
				if (fechaComoCadena == "") {
					String var = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
					respuestaDto2.setMsg("Sesión expirada o inválida");
					return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.UNAUTHORIZED);
				} else {
									
					// Obtener datos del proceso de evaluación
				boolean existeEvalidPro = evalprocessesRepository.existsById(idparametroEval);
				Evalprocesses encontreEvalprocess = evalprocessesRepository.getById(idparametroEval);
				
				if(!existeEvalidPro) {
					String var = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
					respuestaDto2.setMsg("Registro no encontrado");
					return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.NOT_FOUND);
				}
				
				// Checks the input id across all processes; its link to this process is confirmed
				// by the query inside the try block.
				boolean existeEvalidApp = evalprocinputsRepository.existsById(idparametroEvalRec);
				
				// VALIDAR SI EXISTE EL REGISTRO DE ESA EVALUACION
				if (!existeEvalidApp) {
					String var = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
					respuestaDto2.setMsg("Registro no encontrado");
					return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.NOT_FOUND);
				} else {
												
					// --> VALIDAR ROL AL QUE PERTENECE
					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
				
					// Counts the pairings of this role with privilege 203; zero gives 403 before
					// anything is deleted.
					int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 203);
					// VALIDAR PRIVILEGIOS					
					if (rolisvalid == 0) {
						String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
						respuestaDto2.setMsg("No tiene los Privilegios");
						return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.FORBIDDEN);
					}
					
					try {

						// #-------------BUSCAR SI HAY REGISTROS----------------------------------------------------------
						
						String Query2 = new StringBuilder().append("SELECT id FROM main.evalprocinputs WHERE id = ")
								.append(evalprocinpid).append(" ")
								.append(" AND evalprocessid = ").append(evalprocessid).toString();
						Long existeprocessinputs = Long.valueOf(jdbcTemplate.queryForList(Query2).size());

						// Only exactly one row allows the delete; an input attached to a different
						// process returns no row and gets 404.
						if (existeprocessinputs == 1) {

							// The delete goes through the repository's own method by input id; the
							// audit entry below is written only after it returns.
							evalprocinputsRepository.deleteEvalprocInputssbyid(evalprocinpid);

							String module = "Evaluación por Procesos";
							String Descmodule = new StringBuilder().append("Se Elimino Insumo en Evaluación de Procesos con Id: ").append(evalprocinpid).toString();

							auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							// Formato: USUARIO (correo)
							String singo1 = "(";
							String singo2 = ")";

							String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1)
									.concat(encontreSessionUsuario.get().getEmail().concat(singo2));
							auditDto.setUserref(usryemail);
							auditDto.setModule(module);
							auditDto.setDesc(Descmodule);
							auditDto.setCreatedat(fechaDate);
							usersService.registrarAuditSesion(auditDto);

							// return devuelve el objeto
							RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalprocinpid);
							estatus = HttpStatus.OK;
							return new ResponseEntity(respuestaValueDto, estatus);

						} else {

							// "Registro no encontrado"
							String var = "";
							boolean bloked = false;
							RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
							respuestaDto2.setMsg("Registro no encontrado");
							return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.NOT_FOUND);
						}

					} catch (Exception e) {
						respuesta = new RespuestaMsgDto("Error interno del servidor");
						estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
					}
				}
			}

		} else {

			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var);
			respuestaDto2.setMsg("Sesión expirada o inválida");
			return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.UNAUTHORIZED);
		}
	}

}
