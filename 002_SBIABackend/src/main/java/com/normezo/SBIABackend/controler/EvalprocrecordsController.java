/*
 * Serves the records of one evaluation process (rows of main.evalprocrecords) over REST: a list, a
 * single-entry read, a combined create-or-update and a delete, all under
 * /evalprocesses/{evalprocessid}/records. Every handler resolves the caller from the Authorization
 * header through UsersRepository, has SecurityService confirm the session is still active, and
 * asks AuditRepository whether the caller's role holds the privilege id the operation needs. Reads
 * run native SQL that joins main.evalprocesses and main.evalprocrecords to descriptions expanded
 * from JSON arrays stored in main.params. Writes go through EvalprocrecordsRepository, and each
 * successful write adds an audit entry via UsersService. The write and delete handlers also refuse
 * to run when the campaign status that CampaignsRepository reports for the process is zero.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EvalProccesRecordDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.RtoRecordSupplierDto;
import com.normezo.SBIABackend.dto.StrategiesRecordDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.requestDto.EvalProcessesRecordRequestDto;
import com.normezo.SBIABackend.dto.responseDto.EvalProcEntryResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvalProcRecordDetailResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvalProcessesRecordResponseDto;
import com.normezo.SBIABackend.entity.Evalprocesses;
import com.normezo.SBIABackend.entity.Evalprocrecords;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalprocappsRepository;
import com.normezo.SBIABackend.repository.EvalprocessesRepository;
import com.normezo.SBIABackend.repository.EvalprocrecordsRepository;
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
 * Handlers keep all request data in locals and the fields hold only injected collaborators, so one
 * instance can serve concurrent requests; origins "*" lets a browser page from any origin call
 * these endpoints.
 */
@RestController
@CrossOrigin(origins = "*")
public class EvalprocrecordsController {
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
	
	@Autowired	
	EvalprocappsRepository evalprocappsRepository;
	@Autowired	
	CampaignsRepository campaignsRepository;
	

	/**
	 * Used next to the EntityManager: it counts the rows of the list and detail queries and runs
	 * the parameterised ownership check in registroPerteneceAProceso.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Resolved from the var.ambiente property when the bean is created; without that property and
	 * with no default given, Spring cannot create this controller.
	 */
	@Value("${var.ambiente}")
	private String urlAmbiente;
	
	
	/**
	 * Container-injected EntityManager that runs the native queries of both GET handlers; those
	 * handlers call close on it in their finally blocks.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Autowired	
	EvalprocessesRepository evalprocessesRepository;

	/**
	 * Lists every record of the process plus four option lists (periods, scale, record types,
	 * yes/no) the client can use in its forms. Steps run in a fixed order: header check, user
	 * lookup, session check, privilege 200, the joined query, then the four lookup queries; any
	 * step that fails returns at once with its own status.
	 */
	@GetMapping("/evalprocesses/{evalprocessid}/records")
	public ResponseEntity<?> getListRecordevalprocesses(final HttpServletRequest request,
			@PathVariable("evalprocessid") final Integer evalprocessid) throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		EvalProcessesRecordResponseDto evalProcessesRecordResponseDto = new EvalProcessesRecordResponseDto();
		EvalProccesRecordDto detalleEvalRecordDto = null;

		StrategiesRecordDto detalleRecord = null;
		List<Object[]> listacompleta = new ArrayList<Object[]>();
		List<EvalProccesRecordDto> listEvalProccesRecordDto = new ArrayList<EvalProccesRecordDto>();
		List<RtoRecordSupplierDto> listSratergyRecordSupplier = new ArrayList<RtoRecordSupplierDto>();
		Long cuantosregistro = 0l;
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter;
		// Formatting and re-parsing with a pattern that has no milliseconds truncates the current
		// time to whole seconds; a time holding 987 ms comes back with 0 ms.
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		List<TypesUnitDto> listasTypesPeriodo = new ArrayList<TypesUnitDto>();
		List<TypesUnitDto> listasTypesScale = new ArrayList<TypesUnitDto>();
		List<TypesUnitDto> listasTypesApp = new ArrayList<TypesUnitDto>();
		List<TypesUnitDto> listasTypesRequired = new ArrayList<TypesUnitDto>();
		OperationlineDto detalleStatysApp = null;
		int searchStatus = 0;
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;
		// This lookup runs before the header is checked, so if SESSION_DURATION is absent the
		// get() throws and every call fails, whatever its header; a non-numeric value fails
		// parseInt the same way.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int SessionDurationVal = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		int idsupplier = 0;
		int idworker = 0;

		// A request without the header is answered 400 here, while an unknown session further down
		// gets 401.
		if (sessionid == null) {
			String texto = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(texto, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		// Drops the first seven characters of the header and looks the user up by the rest; a
		// header shorter than seven characters makes substring throw
		// StringIndexOutOfBoundsException before any response is built.
		sessionid = sessionid.substring(7);

		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			// The returned string is echoed to the client as sessionvalidthru in the success body;
			// when it signals that the session is no longer active, the request stops with 401.
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,
					encontreSessionUsuario.get().getId());

			if (fechaComoCadena == "") {
				String texto = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);

				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
			// getCantbyRolAndPrivi returns a count of matches for the role and privilege id 200;
			// only a count of zero is treated as lacking the privilege, so duplicates still pass.
			Roles roles = encontreSessionUsuario.get().getRolid();
			int idrol = roles.getId();
			int RECORDSPRO_READ = 200;
			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, RECORDSPRO_READ);
			if (rolisvalid == 0) {
				String texto = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
				respuestaDto.setMsg("No tiene los Privilegios");
				return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
			}

			try {

				// The inner join keeps only processes that have records, so an id with no records
				// yields no rows. Each LEFT JOIN expands one params entry (RECORD_TYPE,
				// EVALPROC_PERIOD, EVALPROC_YESNO) with jsonb_array_elements and matches the
				// stored code against the element's 'value'. rtoquantity divides rpoqty by the
				// matching period's 'filter' cast to integer: with integer operands, 150 over 60
				// gives 2. The process id is appended into the SQL text and rows are ordered by
				// record name.
				String 	SentenciaBase = new StringBuilder(" SELECT ep.recordst,es.id idrecord,ep.id ideva,es.name,es.dsc,es.locationdsc,(es.rpoqty / CAST(pr1.filtro1 AS INTEGER)) AS rtoquantity, "
								+ "\tcoalesce(pr.descr,'') typerecord,coalesce(pr.valor,'') valortype,coalesce(pr1.descr1,'') rpodesc,coalesce(pr1.valor1,'0') rpovalor, "
								+ " coalesce(pr2.descr2,'') descguardar,coalesce(pr2.valor2,'') valorguardar "
								+ " FROM main.evalprocesses ep "
								+ " INNER JOIN main.evalprocrecords es ON ep.id = es.evalprocessid"
								+ " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor,elemento ->> 'filter' AS filtro "
								+ " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ " WHERE p.paramname = 'RECORD_TYPE') pr ON es.evalproctypepar = pr.valor "
								+ " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr1,elemento ->> 'value' AS valor1,elemento ->> 'filter' AS filtro1"
								+ " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ " WHERE p.paramname = 'EVALPROC_PERIOD') pr1 ON es.evalprocrecperiodpar = pr1.valor1 "
								+ " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr2,elemento ->> 'value' AS valor2 "
								+ " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento \r\n"
								+ " WHERE p.paramname = 'EVALPROC_YESNO') pr2 ON es.evalprocrecguardpar = pr2.valor2 "
						        + " WHERE   ep.id = ").append(evalprocessid).append(" ORDER BY es.name ASC" ).toString();
				
				
				// The four lookups read the raw dsc/value pairs of their params entries,
				// independent of the records, so the option lists are filled even for a process
				// with no records.
				String queryPeriodo = " SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
										+"\tFROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
										+"\t WHERE p.paramname = 'EVALPROC_PERIOD' ";
				String queryScale = 	" SELECT elemento ->> 'dsc' AS descr1,elemento ->> 'value' AS valor1 "
										+ " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
										+ " WHERE p.paramname = 'EVALPROC_SCALESUP' ";

				String queryTypeRecord =   " SELECT elemento ->> 'dsc' AS descr3,elemento ->> 'value' AS valor3 "
											+" FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
											+" WHERE p.paramname = 'RECORD_TYPE' ";
				String queryRequired =  " SELECT elemento ->> 'dsc' AS descr2,elemento ->> 'value' AS valor2 "
									+" FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
									+" WHERE p.paramname = 'EVALPROC_YESNO' ";
				
				String QueryTotal = "";

				QueryTotal = SentenciaBase;
				Query query = entityManager.createNativeQuery(QueryTotal);
				// numofrecords comes from running the same SQL through JdbcTemplate and taking the
				// list size, so it always equals the number of rows the joined query returns.
				cuantosregistro = (long) jdbcTemplate.queryForList(QueryTotal).size();
				query = entityManager.createNativeQuery(QueryTotal);
				// The column order of each Object[] follows the SELECT list: 0 recordst, 1 record
				// id, 2 process id, 3 name, 4 dsc, 5 locationdsc, 6 rtoquantity, 7/8 type text and
				// value, 9/10 period text and value, 11/12 guard text and value.
				listacompleta = query.getResultList();
				listEvalProccesRecordDto = new ArrayList<EvalProccesRecordDto>();
				
				
				
				// With no rows the status cannot come from the loop, so it is read from the
				// process itself: 0 maps to "Activa", 1 to "Cerrada", and any other value leaves
				// status null in the response.
				if (cuantosregistro == 0) {
					int idestatusevaluacionRecord = evalprocessesRepository.getStatusRecordrById(evalprocessid);
					
		
					if (idestatusevaluacionRecord == 0) {
						int codigoestatusdefault = 0;
						String descestatusdefault = "Activa";
						detalleStatysApp = new OperationlineDto();
						detalleStatysApp.setId(codigoestatusdefault);
						detalleStatysApp.setName(descestatusdefault);
					}
					if (idestatusevaluacionRecord == 1) {
						int codigoestatusdefault = 1;
						String descestatusdefault = "Cerrada";
						detalleStatysApp = new OperationlineDto();
						detalleStatysApp.setId(codigoestatusdefault);
						detalleStatysApp.setName(descestatusdefault);
					}		
					
				}
				for (Object[] reg : listacompleta) {
					detalleEvalRecordDto = new EvalProccesRecordDto();
					OperationlineDto detalletype = new OperationlineDto();
					OperationlineDto detalleRguarda = new OperationlineDto();
					RtoRecordSupplierDto detallerpo = new RtoRecordSupplierDto();
					OperationlineDto detalleScalasup = new OperationlineDto();
					OperationlineDto detallerptype = new OperationlineDto();
					OperationlineDto detalleperiodorpo = new OperationlineDto();
					// Every row carries the same process's recordst, so rebuilding the status on
					// each row ends with that process's status; 1 gives "Cerrada", every other
					// value gives "Activa".
					detalleStatysApp = new OperationlineDto();
					detalleStatysApp.setId((int) reg[0]);
					if((int) reg[0] == 1) {
						detalleStatysApp.setName("Cerrada");
					}else {
						detalleStatysApp.setName("Activa");
					}
				
					detalleEvalRecordDto.setId((int) reg[1]);
					detalleEvalRecordDto.setName((String) reg[3]);
					detalleEvalRecordDto.setDsc((String) reg[4]);
					detalleEvalRecordDto.setLocation((String) reg[5]);
					String idtypeString = (String) reg[8];
					// The params values are JSON strings, so the ids shown to the client are
					// parsed back to Integer; a value that is not a number throws and the request
					// ends in the 500 branch.
					Integer valorid1 = Integer.parseInt(idtypeString);
					detalletype.setId(valorid1);
					detalletype.setName((String) reg[7]);
					detalleEvalRecordDto.setType(detalletype);
					String idtyperpo = (String) reg[10];
					// The period code is coalesced to '0' in SQL, so a record whose period has no
					// params match still gets a parseable id.
					Integer valoridrpo = Integer.parseInt(idtyperpo);
					detalleperiodorpo.setId(valoridrpo);
					detalleperiodorpo.setName((String) reg[9]);
					detallerpo.setPeriod(detalleperiodorpo);
					// A record whose period has no matching params entry gets NULL in column 6,
					// and the int cast then throws, sending the request to the 500 branch; a
					// 'filter' of zero makes the query itself fail the same way.
					detallerpo.setQty((int) reg[6]);
					
					detalleEvalRecordDto.setRpo(detallerpo);
	
					String idRguardaString = (String) reg[12];
					Integer valoridguarda = Integer.parseInt(idRguardaString);
					detalleRguarda.setId(valoridguarda);
					detalleRguarda.setName((String) reg[11]);
					
					detalleEvalRecordDto.setRguardpar(detalleRguarda);
					
					listEvalProccesRecordDto.add(detalleEvalRecordDto);
				
				}
				
				// The four lookup loops copy column 0 into dsc and column 1 into value, in the row
				// order the database returns.
				Query queryPeri = entityManager.createNativeQuery(queryPeriodo);
				List<Object[]> listaperiodo = queryPeri.getResultList();
				for (Object[] types : listaperiodo) {
					TypesUnitDto detalleTypesPer = new TypesUnitDto();
					detalleTypesPer.setDsc((String) types[0]);				
					detalleTypesPer.setValue((String) types[1]);
					listasTypesPeriodo.add(detalleTypesPer);
				}
				
				Query querySca= entityManager.createNativeQuery(queryScale);
				List<Object[]> listascale = querySca.getResultList();
				for (Object[] types : listascale) {
					TypesUnitDto detalleTypesSca = new TypesUnitDto();
					detalleTypesSca.setDsc((String) types[0]);				
					detalleTypesSca.setValue((String) types[1]);
					listasTypesScale.add(detalleTypesSca);
				}
				Query queryTipoApp = entityManager.createNativeQuery(queryTypeRecord);
				List<Object[]> listaTypeApp = queryTipoApp.getResultList();
				for (Object[] types : listaTypeApp) {
					TypesUnitDto detalleTypesApp = new TypesUnitDto();
					detalleTypesApp.setDsc((String) types[0]);				
					detalleTypesApp.setValue((String) types[1]);
					listasTypesApp.add(detalleTypesApp);
				}
				Query queryReq= entityManager.createNativeQuery(queryRequired);
				List<Object[]> listaRequired = queryReq.getResultList();
				for (Object[] types : listaRequired) {
					TypesUnitDto detalleTypesReq = new TypesUnitDto();
					detalleTypesReq.setDsc((String) types[0]);				
					detalleTypesReq.setValue((String) types[1]);
					listasTypesRequired.add(detalleTypesReq);
				}
				// guard takes the EVALPROC_YESNO list, periods EVALPROC_PERIOD, scale
				// EVALPROC_SCALESUP and rectype RECORD_TYPE.
				evalProcessesRecordResponseDto.setNumofrecords(cuantosregistro);
				evalProcessesRecordResponseDto.setSessionvalidthru(fechaComoCadena);
				evalProcessesRecordResponseDto.setRecords(listEvalProccesRecordDto);
				evalProcessesRecordResponseDto.setStatus(detalleStatysApp);
				evalProcessesRecordResponseDto.setGuard(listasTypesRequired);
				evalProcessesRecordResponseDto.setPeriods(listasTypesPeriodo);
				evalProcessesRecordResponseDto.setScale(listasTypesScale);
				evalProcessesRecordResponseDto.setRectype(listasTypesApp);
				return ResponseEntity.ok(evalProcessesRecordResponseDto);
			} catch (Exception e) {
				respuesta = new RespuestaDto("Error interno del servidor", false);
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			} finally {
				// The finally block runs after both the success return and the catch, so close is
				// called on every path that reached the try.
				if (entityManager != null && entityManager.isOpen()) {
					entityManager.close();
				}
			}

		} else {
			String texto = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(texto, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
		}

		// Only reached after the catch above; every other path has already returned.
		return new ResponseEntity<>(respuesta, estatus);
	}
	
	/**
	 * Returns one record of the process wrapped as {entry: ...}. Access checks are the same as in
	 * the list handler (privilege 200), then the record id decides between a 404 and the joined
	 * query restricted to that id.
	 */
	@GetMapping("/evalprocesses/{evalprocessid}/records/{evalprocrecid}")
	public ResponseEntity<?> getOneRecordevalprocesses(final HttpServletRequest request,
			@PathVariable("evalprocessid") final Integer evalprocessid,@PathVariable("evalprocrecid") final Integer evalprocrecid) throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		EvalProcRecordDetailResponseDto evalProcRecordDetailResponseDto = new EvalProcRecordDetailResponseDto();
		EvalProcEntryResponseDto evalProcEntryResponseDto = new EvalProcEntryResponseDto();
		EvalProccesRecordDto detalleEvalRecordDto = null;

		StrategiesRecordDto detalleRecord = null;
		List<Object[]> listacompleta = new ArrayList<Object[]>();
		List<EvalProccesRecordDto> listEvalProccesRecordDto = new ArrayList<EvalProccesRecordDto>();
		Long cuantosregistro = 0l;
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		OperationlineDto detalleStatysApp = null;
		int searchStatus = 0;
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int SessionDurationVal = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		int idsupplier = 0;
		int idworker = 0;

		if (sessionid == null) {
			String texto = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(texto, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		sessionid = sessionid.substring(7);

		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,
					encontreSessionUsuario.get().getId());
			if (fechaComoCadena == "") {
				String texto = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
			Roles roles = encontreSessionUsuario.get().getRolid();
			int idrol = roles.getId();
			int RECORDSPRO_READ = 200;
			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, RECORDSPRO_READ);
			if (rolisvalid == 0) {
				String texto = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
				respuestaDto.setMsg("No tiene los Privilegios");
				return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
			}

			try {
				
				// existsById checks the record id alone; whether the record belongs to this
				// process is settled by the query's ep.id filter.
				boolean existeApp = evalprocrecordsRepository.existsById(evalprocrecid);

				// Unlike the list query this uses LEFT JOIN on the records, but the es.id filter
				// added below discards the joined rows with no record, so the result holds at most
				// the one requested record.
				String 	SentenciaBase1 = new StringBuilder(" SELECT ep.recordst,es.id idrecord,ep.id ideva,es.name,es.dsc,es.locationdsc,(es.rpoqty / CAST(pr1.filtro1 AS INTEGER)) AS rtoquantity, "
								+ "\tcoalesce(pr.descr,'') typerecord,coalesce(pr.valor,'') valortype,coalesce(pr1.descr1,'') rpodesc,coalesce(pr1.valor1,'0') rpovalor, "
								+ " coalesce(pr2.descr2,'') descguardar,coalesce(pr2.valor2,'') valorguardar "
								+ " FROM main.evalprocesses ep "
								+ " LEFT JOIN main.evalprocrecords es ON ep.id = es.evalprocessid "
								+ " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor,elemento ->> 'filter' AS filtro "
								+ " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ " WHERE p.paramname = 'RECORD_TYPE') pr ON es.evalproctypepar = pr.valor "
								+ " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr1,elemento ->> 'value' AS valor1,elemento ->> 'filter' AS filtro1"
								+ " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
								+ " WHERE p.paramname = 'EVALPROC_PERIOD') pr1 ON es.evalprocrecperiodpar = pr1.valor1 "
								+ " LEFT JOIN (SELECT elemento ->> 'dsc' AS descr2,elemento ->> 'value' AS valor2 "
								+ " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento \r\n"
								+ " WHERE p.paramname = 'EVALPROC_YESNO') pr2 ON es.evalprocrecguardpar = pr2.valor2 "
						        + " WHERE   ep.id = ").append(evalprocessid).append(" ").toString();
				// Appended after the base SQL together with the ordering; both branches below
				// build the same text.
				String exiteApp = new StringBuilder("  AND es.id = ").append(evalprocrecid).append(" ").toString();
				String order = " ORDER BY es.name ASC" ;
				
				String SentenciaBase = ""; 
					
				// An unknown record id gives 404, except id 0, which falls through to the query;
				// with no matching record it returns no rows and the reply is 200 with an empty
				// entry.
				if(!existeApp) {
					if(evalprocrecid != 0) {
						String texto = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);

						respuestaDto.setMsg("Registro no encontrado");
						return new ResponseEntity<>(respuestaDto, HttpStatus.NOT_FOUND);
					}else {
						SentenciaBase = new StringBuilder(SentenciaBase1).append(exiteApp).append(order).toString();
					}
				}else {
					SentenciaBase = new StringBuilder(SentenciaBase1).append(exiteApp).append(order).toString();
				}
				
				
				String QueryTotal = "";

				QueryTotal = SentenciaBase;
				Query query = entityManager.createNativeQuery(QueryTotal);
				cuantosregistro = (long) jdbcTemplate.queryForList(QueryTotal).size();
				query = entityManager.createNativeQuery(QueryTotal);
				listacompleta = query.getResultList();
				listEvalProccesRecordDto = new ArrayList<EvalProccesRecordDto>();

				// Each row overwrites the same detail object, so with more than one row the last
				// one wins; the record id filter normally leaves one row or none.
				for (Object[] reg : listacompleta) {
					detalleEvalRecordDto = new EvalProccesRecordDto();
					OperationlineDto detalletype = new OperationlineDto();
					OperationlineDto detalleRguarda = new OperationlineDto();
					RtoRecordSupplierDto detallerpo = new RtoRecordSupplierDto();
					OperationlineDto detalleScalasup = new OperationlineDto();
					OperationlineDto detallerptype = new OperationlineDto();
					OperationlineDto detalleperiodorpo = new OperationlineDto();
							
				
					
					// Same column positions and conversions as in the list handler, so the casts
					// and parseInt calls fail the same way, ending in the 500 branch.
					evalProcRecordDetailResponseDto.setId((int) reg[1]);
					evalProcRecordDetailResponseDto.setName((String) reg[3]);
					evalProcRecordDetailResponseDto.setDsc((String) reg[4]);
					evalProcRecordDetailResponseDto.setLocation((String) reg[5]);
					String idtypeString = (String) reg[8];
					Integer valorid1 = Integer.parseInt(idtypeString);
					detalletype.setId(valorid1);
					detalletype.setName((String) reg[7]);
					evalProcRecordDetailResponseDto.setType(detalletype);
					String idtyperpo = (String) reg[10];
					Integer valoridrpo = Integer.parseInt(idtyperpo);
					detalleperiodorpo.setId(valoridrpo);
					detalleperiodorpo.setName((String) reg[9]);
					detallerpo.setPeriod(detalleperiodorpo);
					detallerpo.setQty((int) reg[6]);
					
					evalProcRecordDetailResponseDto.setRpo(detallerpo);
	
					String idRguardaString = (String) reg[12];
					Integer valoridguarda = Integer.parseInt(idRguardaString);
					detalleRguarda.setId(valoridguarda);
					detalleRguarda.setName((String) reg[11]);
					
					
					evalProcRecordDetailResponseDto.setRguardpar(detalleRguarda);
					
				
				}	
		
				// A record that exists but sits under another process matches no row, so its entry
				// is sent back with no fields set.
				evalProcEntryResponseDto.setEntry(evalProcRecordDetailResponseDto);
				return ResponseEntity.ok(evalProcEntryResponseDto);
			} catch (Exception e) {
				
				respuesta = new RespuestaDto("Error interno del servidor", false);
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			} finally {
				if (entityManager != null && entityManager.isOpen()) {
					entityManager.close();
				}
			}

		} else {
			String texto = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(texto, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
		}

		return new ResponseEntity<>(respuesta, estatus);
	}

	
	/**
	 * Creates a record when evalprocrecid is 0 and updates it otherwise; both paths answer with
	 * the record id. Validation comes first, then the session, then either the create privilege
	 * 202 or the ownership check followed by the update privilege 201, then the character check,
	 * and finally the save and audit entry.
	 */
	@PostMapping(value = "/evalprocesses/{evalprocessid}/records/{evalprocrecid}")
	public ResponseEntity<ParamsResponseDto> UpsertEvalProcessesRecord(HttpServletRequest request,
			@RequestBody EvalProcessesRecordRequestDto datosEvalProcesses,@PathVariable("evalprocessid") final Integer evalprocessid,
			@PathVariable("evalprocrecid") final Integer evalprocrecid) throws ParseException 
	{
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		ParamsResponseDto paramsResponseDto = new ParamsResponseDto();
		List<Object[]> listacompleta = new ArrayList<Object[]>();
		List<Params> listaParams = new ArrayList<Params>();
		String queryInsertProcesses = "";
		String queryInsertUnidades = "";
		int idparametroEval = evalprocessid;
		int idparametroEvalRecord = evalprocrecid;
		int valor = idparametroEval;
		int valor2 = idparametroEvalRecord;
		int idmensaje = 0;
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		boolean existeRec = false;
		
		Date fecha2 = new Date();
		Calendar fecha1 = Calendar.getInstance();
		
		// Unlike the GET handlers, an absent header here is reported as a malformed call, still
		// with 400.
		if (sessionid == null) {
			String texto = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		} 
		
		// The campaign status, the body fields and the process existence are checked before the
		// session is resolved, so callers with no valid session can receive 403 or 400 from these
		// checks.
		int statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);
		if(statusCampaigns == 0) {
			String texto = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
			respuestaDto.setMsg("No tiene los privilegios");
			return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
		}
		// Only an empty string is rejected here; a null field passes these checks, and a null
		// period later makes the switch on it throw, ending in a 500.
		if("".equals(datosEvalProcesses.getEvalprocrecperiodpar())) {
			String texto = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		if("".equals(datosEvalProcesses.getEvalprocrecguardpar())) {
			String texto = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		if("".equals(datosEvalProcesses.getEvalproctypepar())) {
			String texto = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		// An unknown process id is reported as a malformed call (400), not as 404.
		boolean existeEvalidApp = evalprocessesRepository.existsById(idparametroEval);
		if(!existeEvalidApp) {
			String texto = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		sessionid = sessionid.substring(7);
		
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,
					encontreSessionUsuario.get().getId());
			if (fechaComoCadena == "") {
				String texto = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);

				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
			// Id 0 selects the create path, which needs privilege 202; any other id must name an
			// existing record of this process and needs privilege 201.
			if(idparametroEvalRecord==0) {
				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				int RECORDSPRO_CREATE = 202;
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, RECORDSPRO_CREATE);
				if( rolisvalid == 0) {
					String texto = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
				}
			}else {
				// Existence and ownership are tested before the privilege, so a caller without
				// privilege 201 gets 404 for a record of another process and 403 only for one that
				// belongs here.
				existeRec = evalprocrecordsRepository.existsById(idparametroEvalRecord)
						&& registroPerteneceAProceso(idparametroEvalRecord, idparametroEval);
				if(!existeRec) {
					String texto = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
					respuestaDto.setMsg("Registro no encontrado");
					return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
				}
				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				int RECORDSPRO_UPDATE = 201;
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, RECORDSPRO_UPDATE);
				if( rolisvalid == 0) {
					String texto = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
				}
			}
			// Each text is passed through the regex check in UsersService; a "NOOK" result for any
			// of name, dsc or location stops the request with 400 below.
			String SalidaName = usersService.verificarCaracteresValidosConRegex(datosEvalProcesses.getName());
			String SalidaDesc = usersService.verificarCaracteresValidosConRegex(datosEvalProcesses.getDsc());
			String SalidaCod = usersService.verificarCaracteresValidosConRegex(datosEvalProcesses.getLocation());
			
			if (SalidaName != "NOOK" && SalidaDesc != "NOOK" && SalidaCod != "NOOK") {
				try {
					String valorParamsStraDepe = "";
					if (idparametroEvalRecord == 0) {
						Evalprocrecords evalprocRec = new Evalprocrecords();
						try {

							// getById returns a JPA reference to the process; since the process
							// was confirmed to exist above, assigning it to the record does not
							// need the full row.
							Evalprocesses encontreEvalProcesses = evalprocessesRepository.getById(idparametroEval);
							int quantitytotal = 0;
							// Only period codes "1", "2" and "3" are accepted and each one passes
							// the code and rpoqty to converttoMinute unchanged; the stored rpoqty
							// is whatever that call returns, and the list query later divides it
							// by the period's 'filter'.
							switch (datosEvalProcesses.getEvalprocrecperiodpar()) {
								case "1":
									quantitytotal=	paramsService.converttoMinute(datosEvalProcesses.getEvalprocrecperiodpar(),datosEvalProcesses.getRpoqty());
								break;
								case "2":
									quantitytotal=	paramsService.converttoMinute(datosEvalProcesses.getEvalprocrecperiodpar(),datosEvalProcesses.getRpoqty());
								break;
								case "3":
									quantitytotal=	paramsService.converttoMinute(datosEvalProcesses.getEvalprocrecperiodpar(),datosEvalProcesses.getRpoqty());
								break;
								// Any other period code is answered 400 before anything is
								// written.
								default:
									String texto = "";
									boolean bloked = false;
									RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
									respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
									estatus = HttpStatus.BAD_REQUEST;
									return new ResponseEntity(respuestaDto, estatus);
							}

							evalprocRec.setEvalprocessid(encontreEvalProcesses);
							evalprocRec.setEvalproctypepar(datosEvalProcesses.getEvalproctypepar());
							evalprocRec.setName(datosEvalProcesses.getName());
							evalprocRec.setDsc(datosEvalProcesses.getDsc());
							evalprocRec.setLocationdsc(datosEvalProcesses.getLocation());
							evalprocRec.setRpoqty(quantitytotal);
							evalprocRec.setEvalprocrecperiodpar(datosEvalProcesses.getEvalprocrecperiodpar());
							evalprocRec.setEvalprocrecguardpar(datosEvalProcesses.getEvalprocrecguardpar());
							// A new record gets the same second-truncated time as both created and
							// modified time.
							evalprocRec.setCreatedat(fechaDate);
							evalprocRec.setModifiedat(fechaDate);
							evalprocRec = evalprocrecordsRepository.save(evalprocRec);
							// The id reported to the client and written to the audit comes from
							// the entity that was just saved.
							int maxiInsertado = evalprocRec.getId();
							idmensaje = maxiInsertado;
							String module = "Evaluación por Procesos";
							String Descmodule = new StringBuilder(
									"Se agregó Registro Vital en Evaluación de Procesos con Id: ")
									.append(idmensaje).toString();
							// The audit entry stores the client IP from HttpReqRespUtils, "user
							// (email)" as the user reference, a fixed module name and a
							// description holding the new id, all timed with the same truncated
							// timestamp.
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
							RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
							estatus = HttpStatus.OK;
							return new ResponseEntity(respuestaValueDto, estatus);
						} catch (DataIntegrityViolationException ex) {
							Throwable rootCause = ex.getRootCause();
							String mensajeError = "Error al guardar.";
							HttpStatus estatusError = HttpStatus.CONFLICT;
							if (rootCause instanceof SQLException) {
								SQLException sqlEx = (SQLException) rootCause;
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
							respuesta = new RespuestaMsgDto(
									new StringBuilder("Error interno del servidor: ").append(e.getMessage()).toString());
							estatus = HttpStatus.INTERNAL_SERVER_ERROR;
							e.printStackTrace();
							return new ResponseEntity(respuesta, estatus);
						}
	
					} else {
						// Update path: the record was already shown to exist and to belong to this
						// process, so the entity is loaded and its fields replaced.
						try {
	
							Evalprocesses encontreEvalProcesses = evalprocessesRepository.getById(idparametroEval);
							
							Evalprocrecords evalprocRec = evalprocrecordsRepository.getById(valor2);
							// The id is read before saving so the reply and the audit text use the
							// record's own id, which equals the path id.
							int maxiInsertado = evalprocRec.getId();
							int quantitytotal = 0;
							switch (datosEvalProcesses.getEvalprocrecperiodpar()) {
								case "1":
									quantitytotal=	paramsService.converttoMinute(datosEvalProcesses.getEvalprocrecperiodpar(),datosEvalProcesses.getRpoqty());
								break;
								case "2":
									quantitytotal=	paramsService.converttoMinute(datosEvalProcesses.getEvalprocrecperiodpar(),datosEvalProcesses.getRpoqty());
								break;
								case "3":
									quantitytotal=	paramsService.converttoMinute(datosEvalProcesses.getEvalprocrecperiodpar(),datosEvalProcesses.getRpoqty());
								break;
								default:
									String texto = "";
									boolean bloked = false;
									RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
									respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
									estatus = HttpStatus.BAD_REQUEST;
									return new ResponseEntity(respuestaDto, estatus);
							}
							evalprocRec.setEvalprocessid(encontreEvalProcesses);
							evalprocRec.setEvalproctypepar(datosEvalProcesses.getEvalproctypepar());
							evalprocRec.setName(datosEvalProcesses.getName());
							evalprocRec.setDsc(datosEvalProcesses.getDsc());
							evalprocRec.setLocationdsc(datosEvalProcesses.getLocation());
							evalprocRec.setRpoqty(quantitytotal);
							evalprocRec.setEvalprocrecperiodpar(datosEvalProcesses.getEvalprocrecperiodpar());
							evalprocRec.setEvalprocrecguardpar(datosEvalProcesses.getEvalprocrecguardpar());
							// Only the modified time is refreshed; the creation time stored
							// earlier is left as it was.
							evalprocRec.setModifiedat(fechaDate);
							// The value returned by save is ignored, as the reply only needs the
							// id read above.
							evalprocrecordsRepository.save(evalprocRec);
							idmensaje = maxiInsertado;
							String module = "Evaluación por Procesos";
							String Descmodule = new StringBuilder(
									"Se actualizó Registro Vital en Evaluación de Procesos con Id: ").append(idmensaje)
									.toString();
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
							RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
							estatus = HttpStatus.OK;
							return new ResponseEntity(respuestaValueDto, estatus);
	
						} catch (DataIntegrityViolationException ex) {
							Throwable rootCause = ex.getRootCause();
							String mensajeError = "Error al guardar.";
							HttpStatus estatusError = HttpStatus.CONFLICT;
							if (rootCause instanceof SQLException) {
								SQLException sqlEx = (SQLException) rootCause;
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
							respuesta = new RespuestaMsgDto(
									new StringBuilder("Error interno del servidor: ").append(e.getMessage()).toString());
							estatus = HttpStatus.INTERNAL_SERVER_ERROR;
							e.printStackTrace();
							return new ResponseEntity(respuesta, estatus);
						}
					}
					
				} catch (Exception e) {
					respuesta = new RespuestaMsgDto("Error interno del servidor");
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					return new ResponseEntity(respuesta, estatus);
				}
			} else {
				String texto = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
				respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
				return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
			}

		} else {

			String texto = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
	}
	
	
	/**
	 * Deletes one record after the same campaign-status and session checks as the upsert, then
	 * process existence, record ownership and privilege 203, in that order; the reply echoes the
	 * deleted id.
	 */
	@DeleteMapping(value = "/evalprocesses/{evalprocessid}/records/{evalprocrecid}")
	public ResponseEntity<?> deleteEvalProcesseRecord(HttpServletRequest request,
			@PathVariable("evalprocessid") final Integer evalprocessid,@PathVariable("evalprocrecid") final Integer evalprocrecid ) throws ParseException 
	{
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		ParamsResponseDto paramsResponseDto = new ParamsResponseDto();
		List<Object[]> listacompleta = new ArrayList<Object[]>();
		List<Params> listaParams = new ArrayList<Params>();
		String queryInsertProcesses = "";
		String queryInsertUnidades = "";
		int idparametroEval = evalprocessid;
		int idparametroEvalRec = evalprocrecid;
		int valor = idparametroEval;
		int valor2 = idparametroEvalRec;
		int idmensaje = 0;
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		boolean existeApp = false;
		
		Date fecha2 = new Date();
		Calendar fecha1 = Calendar.getInstance();
		
		if (sessionid == null) {
			String texto = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
		} 
		
		// As in the upsert, a zero campaign status is answered 403 before the session is resolved.
		int statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);
		if(statusCampaigns == 0) {
			String texto = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
			respuestaDto.setMsg("No tiene los privilegios");
			return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
		}
	
		
		sessionid = sessionid.substring(7);
		
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,
					encontreSessionUsuario.get().getId());
			if (fechaComoCadena == "") {
				String texto = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);

				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
			
			// An unknown process is reported as 404 here, while the upsert reports it as 400.
			boolean existeEvalidPro = evalprocessesRepository.existsById(idparametroEval);
			if(!existeEvalidPro) {
				String texto = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
				respuestaDto.setMsg("Registro no encontrado");
				return new ResponseEntity<>(respuestaDto, HttpStatus.NOT_FOUND);
			}
			
			// The record must exist and belong to this process; ownership is tested with the
			// helper below, so a record of another process is reported as not found.
			boolean existeEvalidApp = evalprocrecordsRepository.existsById(idparametroEvalRec)
					&& registroPerteneceAProceso(idparametroEvalRec, idparametroEval);
			if(!existeEvalidApp) {
				String texto = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
				respuestaDto.setMsg("Registro no encontrado");
				return new ResponseEntity<>(respuestaDto, HttpStatus.NOT_FOUND);
			}
			// Privilege 203 is checked only after both existence checks, so the order of answers
			// is 404 before 403.
			Roles roles = encontreSessionUsuario.get().getRolid();
			int idrol = roles.getId();
			int RECORDSPRO_DELETE = 203;
			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, RECORDSPRO_DELETE);
			if( rolisvalid == 0) {
				String texto = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
				respuestaDto.setMsg("No tiene los Privilegios");
				return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
			}				
			try {
					// The delete goes through a custom repository method keyed by the path id; the
					// audit entry and reply are only produced if it does not throw.
					evalprocrecordsRepository.deleteEvalprocRecsbyid(evalprocrecid);
					
					String module = "Evaluación por Procesos";
					String Descmodule = new StringBuilder(
							"Se Elimino Registro Vital en Evaluación de Procesos con Id: ")
							.append(evalprocrecid).toString();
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
					RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalprocrecid);
					estatus = HttpStatus.OK;
					return new ResponseEntity<>(respuestaValueDto, estatus);
			} catch (Exception e) {
				respuesta = new RespuestaMsgDto("Error interno del servidor");
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				return new ResponseEntity<>(respuesta, estatus);
			}
		} else {

			String texto = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
	}

	/**
	 * Counts the records that have both the given id and the given process id, with the ids bound
	 * as parameters; any count above zero means the record belongs to the process.
	 */
	private boolean registroPerteneceAProceso(int evalprocrecid, int evalprocessid) {
		Integer cuantos = jdbcTemplate.queryForObject(
				"SELECT COUNT(*) FROM main.evalprocrecords WHERE id = ? AND evalprocessid = ?",
				Integer.class, evalprocrecid, evalprocessid);
		// queryForObject for COUNT(*) yields one row, but the null test keeps a null result from
		// being unboxed.
		return cuantos != null && cuantos > 0;
	}
}
