/*
 * Serves REST endpoints for process evaluations within campaigns: a filtered, paged evaluation
 * list as JSON or CSV, switches for seven per-evaluation status flags, create, update, delete and
 * read of an evaluation's applications, and read-only application and supplier lists. Each handler
 * first reads the Authorization header, drops a seven-character prefix, finds the user by that
 * session id, asks SecurityService whether the session is still active, then checks the role's
 * privilege through AuditRepository (200 view, 201 update, 202 add, 203 delete). Data moves
 * through Spring Data repositories, native EntityManager queries and JdbcTemplate SQL, and lookup
 * lists come from JSON arrays stored in main.params.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EvalProccesAppDto;
import com.normezo.SBIABackend.dto.EvalProccesSuppliRecordDto;
import com.normezo.SBIABackend.dto.EvalProcessRecordsDto;
import com.normezo.SBIABackend.dto.EvalProcessRequestDto;
import com.normezo.SBIABackend.dto.EvalProcessResponseDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.ProcessResponDto;
import com.normezo.SBIABackend.dto.RtoRecordSupplierDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.StatusResponseDto;
import com.normezo.SBIABackend.dto.StrategiesRecordDto;
import com.normezo.SBIABackend.dto.TotalsResponseDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.UnitsResponseDto;
import com.normezo.SBIABackend.dto.requestDto.EvalProcessesAppRequestDto;
import com.normezo.SBIABackend.dto.requestDto.StatusEvalProcessRequestDto;
import com.normezo.SBIABackend.dto.responseDto.EvalProcessesAppEntryRespondeDto;
import com.normezo.SBIABackend.dto.responseDto.EvalProcessesSupplierResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvalprocessesResponseDto;
import com.normezo.SBIABackend.dto.responseDto.RespuestaEstatusUpdateDto;
import com.normezo.SBIABackend.entity.Applications;
import com.normezo.SBIABackend.entity.Evalprocapps;
import com.normezo.SBIABackend.entity.Evalprocesses;
import com.normezo.SBIABackend.entity.Unitprocesses;
import com.normezo.SBIABackend.entity.Units;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalprocappsRepository;
import com.normezo.SBIABackend.repository.EvalprocessesRepository;
import com.normezo.SBIABackend.repository.EvalprosuppliersRepository;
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
import com.normezo.SBIABackend.security.repository.RolesPrivilegesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.ParamsService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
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
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpHeaders;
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
 * Every handler's return value becomes the HTTP body, and the wildcard origin lets browser pages
 * from any origin call these endpoints.
 */
@RestController
@CrossOrigin(origins = "*")
public class EvalprocessesController {

	@Autowired
	private ParamsRepository paramsRepository;

	@Autowired
	private UsersRepository usersRepository;

	/**
	 * Besides audit data, its getCantbyRolAndPrivi(roleId, privilegeId) count drives every
	 * permission check here: a result of 0 means the role lacks that privilege, and anything above
	 * 0 grants it.
	 */
	@Autowired
	private AuditRepository auditRepository;

	@Autowired
	private EvalprosuppliersRepository evalprosuppliersRepository;
	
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

	/**
	 * findStatusCampaignByProcessId gives the campaign status for an evaluation id; the
	 * application create, update and delete handlers treat 0 as closed and answer 403 before they
	 * look at the session.
	 */
	@Autowired
	CampaignsRepository campaignsRepository;
	
	@Autowired 
	ApplicationsRepository applicationsRepository;
	
	@Autowired 
	EvalprocappsRepository evalprocappsRepository;
	
	
	/**
	 * Used where a statement has positional ? parameters, where only a row count is needed, and
	 * for the flag UPDATE whose column name is placed into the SQL text.
	 */
	@Autowired
    private JdbcTemplate jdbcTemplate; // Spring JdbcTemplate for raw SQL queries
	
	@Value("${var.ambiente}")
	private String urlAmbiente;
	
	/**
	 * Container-injected persistence context shared by all handlers for their native queries; each
	 * handler's finally block calls close on it whenever isOpen reports true.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * Checks that an evaluation id exists and supplies the default Activa or Cerrada status when
	 * an evaluation has no attached applications or suppliers.
	 */
	@Autowired 
	EvalprocessesRepository evalprocessesRepository;
	
	Logger logger = LoggerFactory.getLogger(EvalprocessesController.class);
	
	/**
	 * Returns true only when the evaluation-application row idEvalProcApp belongs to evaluation
	 * idEvalProceso and that evaluation's unit process sits in a unit linked to idUsuario through
	 * main.userunits. The update and delete handlers combine it with existsById, so an id pair
	 * that fails this join is answered with 404, the same as a missing row.
	 */
	private boolean perteneceEvalProcApp(int idUsuario, int idEvalProceso, int idEvalProcApp) {
		String sentencia = " SELECT count(*) FROM main.evalprocapps ea "
				+ " INNER JOIN main.evalprocesses e ON ea.evalprocessid = e.id "
				+ " INNER JOIN main.unitprocesses up ON e.unitprocessid = up.id "
				+ " INNER JOIN main.userunits us ON us.unitid = up.unitid AND us.userid = ? "
				+ " WHERE ea.id = ? AND e.id = ? ";
		// The arguments must follow the placeholder order in the SQL text: user id for the
		// userunits join, then the application row id, then the evaluation id; swapping two of
		// them would check the wrong rows without any error.
		Integer cuantos = jdbcTemplate.queryForObject(sentencia, Integer.class, idUsuario, idEvalProcApp, idEvalProceso);
		// A null count is treated as no match rather than unboxed.
		return cuantos != null && cuantos > 0;
	}
	
	@Transactional
	@PostMapping(value = "/evalprocesses")
	public ResponseEntity<String> applications(HttpServletRequest request, HttpServletResponse response
			,@RequestBody EvalProcessRequestDto evalProcessRequestDto) throws ParseException, IOException {
		
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		// Stays FORBIDDEN with an empty message unless a later branch changes it; this is what the
		// caller gets when the session id matches no user.
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		long cuantosregistro = 0;
		//Leemos el encabezado para sacar el session id
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strFecha = formatter.format(fecha);
		
		String searchIn = "";
		int statusIn = 0;
		int campaingIn = 0; 
		String searchModule = "";
		String searchUsr = "";
		String contentIn = "";
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;
		int rolisvalid = 0;
		
		// SESSION_DURATION must exist and hold an integer number of minutes, otherwise get() or
		// parseInt throws before any request check. The now-plus-duration text printed here is
		// replaced further down by the string consultarSessionActiva returns.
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
	    
	    // Hold the campaign-wide count of evaluations whose flag equals 1, one per flag; they stay
	    // 0 when the aggregate query yields nulls.
	    Long impact = 0L;
	    Long app = 0L;
	    Long supplier = 0L;
	    Long record = 0L;
	    Long periods = 0L;
	    Long inputs = 0L;
	    Long report = 0L;
	    
		// A missing Authorization header is answered with 400 before the user lookup.
		if (sessionid == null) {			
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta, estatus);
		}
		// Drops the first seven characters of the header and uses the rest as the session id; a
		// header shorter than seven characters makes substring throw.
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			// consultarSessionActiva receives the stored validthru, the current time and the user
			// id; an empty result ends the request with 401, and any other value is sent back
			// later as sessionvalidthru.
			fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
			if (fechaComoCadena == "") {
				String emptyMsg = "";
				boolean blocked = false;
				RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(emptyMsg);
				respuestaDto2.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
			}
			//Privilegio = 200
			rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 200);
			// Privilege 200 gates the whole list; without it nothing below runs, including the
			// sync inserts and deletes.
			if (rolisvalid==0) {
				respuesta.setMsg("No tiene los Privilegios");
				estatus = HttpStatus.FORBIDDEN;
				return new ResponseEntity(respuesta, estatus);
			}

			//COMENZAMOS VALIDANDO VARIABLES 
			
			searchIn = evalProcessRequestDto.getFilters().getSearch();
			// The raw search text is screened first; a "NOOK" answer from the service ends the
			// request with 400 before the text reaches any SQL.
			String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
			
			if(Salida == "NOOK") {			
				String emptyMsg = "";
				boolean blocked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
				respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
				return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
			}
			
			// The search text is read again from the request and passed through
			// eliminarAcentosService; that result, lowercased, is what the LIKE filter compares
			// with main.sinacentos(LOWER(name)) on the database side.
			searchIn = usersService.eliminarAcentosService(evalProcessRequestDto.getFilters().getSearch());
			statusIn = evalProcessRequestDto.getFilters().getStatus();
			campaingIn = evalProcessRequestDto.getFilters().getCampaignid();
			orderIn = evalProcessRequestDto.getOrder();
			offsetIn = evalProcessRequestDto.getOffset();
			numofrecordsIn = evalProcessRequestDto.getNumofrecords();
			contentIn = evalProcessRequestDto.getContent();
			int formatIn = 0;
			
			// If reading the format throws, the request falls back to format 0; 0 and 1 produce
			// JSON and 2 produces CSV.
			try {
				formatIn = evalProcessRequestDto.getFormat();
			}catch(Exception e) {
				formatIn = 0;
			}
					
				
			// The content value is handed to MenuService together with the user id; a null content
			// skips the call.
			if((contentIn!=null)&&(contentIn!="")) {
				menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
			}						

				// Everything from here to the response runs inside one try, so any exception,
				// including one from the sync statements, becomes a 500 with the exception message
				// appended.
				try
				{	
					
					// This id is bound as :idUsuario in every native query below, so each count,
					// insert, delete and list is limited to units linked to this user in
					// main.userunits.
					Integer idUsuario2 = encontreSessionUsuario.get().getId();
					
					//Se obtiene la cantidad de procesos que se permiten para esa campaña
					String sentenciaCantidadProcesos = "SELECT count(eval.id)  FROM  main.campaigns c  "
					        + "INNER JOIN main.campaignunits cu  "
					        + "ON c.id= :campanaid AND cu.campaingid=c.id  "
					        + "INNER JOIN main.evalprocesses eval ON eval.campaignunitid=cu.id  "
					        + "INNER JOIN main.userunits US ON US.unitid=cu.unitid and US.userid = :idUsuario";

					// Crear la consulta nativa en Spring
					Query query = entityManager.createNativeQuery(sentenciaCantidadProcesos);

					// Establecer parámetros
					query.setParameter("campanaid", campaingIn);
					// The first count gives the number of evaluation rows for this campaign in the
					// user's units and becomes the denominator of every totals string. Both counts
					// run before the insert and delete steps below, so rows added or removed by
					// this same call are not reflected in the totals.
					query.setParameter("idUsuario", idUsuario2);

					// Obtener el resultado como un objeto
					Object resultadoCantidadProcesos = query.getSingleResult();

					// Convertir directamente a Integer
					Integer cantidadProcesos = ((Number) resultadoCantidadProcesos).intValue();
					
					//Se obtiene la cantidad de procesos que estan cerrados por tipo para esa campaña
					String sentenciaCantidadCerrados = " SELECT SUM(CASE WHEN ep.impactst = 1 THEN 1 ELSE 0 END) AS impact, "
					        + "       SUM(CASE WHEN ep.appst = 1 THEN 1 ELSE 0 END) AS app, "
					        + "	      SUM(CASE WHEN ep.suplierst = 1 THEN 1 ELSE 0 END) AS suplier, "
					        + "	      SUM(CASE WHEN ep.recordst = 1 THEN 1 ELSE 0 END) AS record, "
					        + "	      SUM(CASE WHEN ep.periodst = 1 THEN 1 ELSE 0 END) AS periods, "
					        + "	      SUM(CASE WHEN ep.inputst = 1 THEN 1 ELSE 0 END) AS inputs, "
					        + "	      SUM(CASE WHEN ep.reportst = 1 THEN 1 ELSE 0 END) AS report "
					        + " FROM main.campaigns c "
					        + " INNER JOIN main.campaignunits cu ON c.id = :campanaid AND cu.campaingid = c.id "
					        + " INNER JOIN main.unitprocesses up ON up.unitid = cu.unitid "
					        + " INNER JOIN main.userunits US ON US.unitid = UP.unitid AND US.userid = :idUsuario "
					        + " INNER JOIN main.evalprocesses ep ON cu.id = ep.campaignunitid AND up.id = ep.unitprocessid";

					// Crear la consulta nativa en Spring
					query = entityManager.createNativeQuery(sentenciaCantidadCerrados);

					// Establecer parámetros
					query.setParameter("campanaid", campaingIn);
					// Each SUM counts the evaluation rows whose flag equals 1. An aggregate
					// without GROUP BY always yields exactly one row, and over no matching rows
					// each SUM is null, which the loop below maps to 0.
					query.setParameter("idUsuario", idUsuario2);

					List<Object[]> resultadoCantidadCerrados = query.getResultList();					
					
					// Runs the aggregate again only for its row count, which is 1 whenever the
					// query succeeds.
					cuantosregistro = query.getResultList().size();
					
					 if (cuantosregistro>0) {
			            	for (Object[] fila : resultadoCantidadCerrados) {
			            		// Example: a campaign with 10 evaluations of which 3 have impactst
			            		// = 1 gives impact = 3; when nothing matches, fila[0] is null and
			            		// impact stays 0.
			            		impact = fila[0] != null ? ((Number) fila[0]).longValue() : 0L;
			            		app = fila[1] != null ? ((Number) fila[1]).longValue() : 0L;
			            		supplier = fila[2] != null ? ((Number) fila[2]).longValue() : 0L;
			            		record = fila[3] != null ? ((Number) fila[3]).longValue() : 0L; 
			            		periods = fila[4] != null ? ((Number) fila[4]).longValue() : 0L; 
			            		inputs = fila[5] != null ? ((Number) fila[5]).longValue() : 0L; 
			            		report = fila[6] != null ? ((Number) fila[6]).longValue() : 0L; 
			            	}
					}
					 
					 		// cuantosregistro is reused below for the total size of the list
					 		// query, so it is cleared here.
					 		cuantosregistro = 0;
							 
							 //Insertamos las matrices nuevas que se agregaron 	
							 
							 String filtro = "";
					            // Campaign id 0 means all campaigns; any other value restricts
					            // both the insert and the delete to that campaign's units. The id
					            // is an int, so the concatenated text is always a plain integer.
					            switch (campaingIn) {
					                case 0:
					                    filtro += " AND 1=1 ";
					                    break;
					                default:
					                	filtro += " AND CU.campaingid =" + campaingIn;
					                    break;
								}
							
							 
							 // Creates an evaluation row for each campaign unit paired with each
							 // unit process of the same unit, where the campaign is open (status
							 // 1), the unit and process are active (status 1), the unit process
							 // has no deleted mark and the unit is linked to the user. The LEFT
							 // JOIN on existing rows with DES.unitprocessid IS NULL keeps only
							 // pairs that have no row yet, so repeated calls add nothing twice.
							 // Only the two link columns are written; all others, the seven flags
							 // included, take their table defaults.
							 String SentenciaInsert = " INSERT INTO main.evalprocesses (campaignunitid, unitprocessid) "
							 		+ " SELECT ORI.campaingunitid, ORI.unitprocessid "
							 		+ " FROM "
							 		+ " ( SELECT  CU.id campaingunitid, UP.id unitprocessid "
							 		+ "   FROM  main.campaignunits CU "
							 		+ "   INNER JOIN main.campaigns c "
							 		+ "   ON CU.campaingid=c.id AND c.status=1 "+ filtro
									+ "   INNER JOIN main.unitprocesses UP "
									+ "   ON CU.unitid=UP.unitid AND UP.deleted IS NULL "
									+ "   INNER JOIN main.units U  "
									+ "   ON CU.unitid=u.id and U.status=1 "
									+ "   INNER JOIN main.processes p  "
									+ "   ON UP.processid=p.id and p.status=1 "
									+ " INNER JOIN main.userunits US "
									+ " ON US.unitid=UP.unitid and US.userid = :idUsuario ) ORI "
									+ " LEFT JOIN "
									+ " ( SELECT campaignunitid, unitprocessid "
									+ "  FROM main.evalprocesses "
									+ " ) DES "
									+ " ON ORI.campaingunitid=DES.campaignunitid "
									+ " AND ORI.unitprocessid=DES.unitprocessid "
									+ " WHERE DES.unitprocessid IS NULL ";
							 		
							 		
							 		 	System.out.println(SentenciaInsert);
							 		
							        // Crear y ejecutar la consulta nativa
						            query = entityManager.createNativeQuery(SentenciaInsert);
						            query.setParameter("idUsuario", idUsuario2);
						            // executeUpdate on a native query needs the transaction opened
						            // by @Transactional on this method.
						            query.executeUpdate();
						            
						            
						            // Eliminamos las evaluaciones sin avance de procesos dados de baja
						            String SentenciaDeleted = "DELETE FROM main.evalprocesses WHERE id IN ( "
						            		+ "    SELECT ep.id "
						            		+ "    FROM main.evalprocesses ep "
						            		+ "    INNER JOIN main.campaignunits CU ON ep.campaignunitid = CU.id "
						            		+ "    INNER JOIN main.campaigns c ON CU.campaingid = c.id AND c.status = 1 "+filtro
						            		+ "    INNER JOIN main.unitprocesses UP ON ep.unitprocessid = UP.id AND CU.unitid = UP.unitid AND UP.deleted IS NOT NULL "
						            		+ "    INNER JOIN main.units U ON CU.unitid = u.id "
						            		+ "    INNER JOIN main.processes p ON UP.processid = p.id "
						            		+ "    INNER JOIN main.userunits US ON US.unitid = UP.unitid AND US.userid = :idUsuario "
						            		+ "    WHERE ep.appst=0 AND ep.impactst=0 AND ep.suplierst=0 AND ep.recordst=0 AND ep.periodst=0 AND ep.inputst=0 AND ep.reportst=0 "
						            		+ ")";

						            // Removes evaluation rows of open campaigns in the user's
						            // units whose unit process carries a deleted mark and whose
						            // seven flags are all 0. A row with any flag set is kept and
						            // is later listed as Inactivo; unlike the insert, unit and
						            // process status play no part here.
						            query = entityManager.createNativeQuery(SentenciaDeleted);
						            query.setParameter("idUsuario", idUsuario2);
						            query.executeUpdate();

		             // The list query is assembled in a fixed order: base SELECT, search clause,
		             // status clause, campaign clause, then ORDER BY; any new condition must be
		             // appended before the ORDER BY step or the SQL becomes invalid.
		             String QueryTotal = "";
		             String LowerSearch = searchIn.toLowerCase();
		             // Column positions are fixed and read by index below: 0 evaluation id, 1-2
		             // unit id and name, 3-4 process id and name, 5-11 the seven flags as
		             // booleans, 12-13 operation line id and name, 14-15 unit status code and
		             // text, 16-17 process status code and text. A unit process with a deleted
		             // mark reports 0 and Inactivo for both unit and process, whatever their own
		             // status.
		             String SentenciaBase = "SELECT e.id, u.id AS idUnidad ,u.name AS nombre_unidad, p.id AS idProceso,"
		            		 + "                    p.name AS nombre_proceso, "
		            		 + "	                   CASE WHEN e.impactst = 1 THEN true ELSE false END AS impact,"
		            		 + " 	                   CASE WHEN e.appst = 1 THEN true ELSE false END AS app, "
		            		 + " 	                   CASE WHEN e.suplierst = 1 THEN true ELSE false END AS supplier, "
		            		 + " 	                   CASE WHEN e.recordst = 1 THEN true ELSE false END AS record, "
		            		 + " 	                   CASE WHEN e.periodst = 1 THEN true ELSE false END AS period, "
		            		 + " 	                   CASE WHEN e.inputst = 1 THEN true ELSE false END AS input, "
		            		 + " 	                   CASE WHEN e.reportst = 1 THEN true ELSE false END AS report,"
		            		 + "                    p.operationlineid, "
		            		 + "                    l.name AS nombre_lineaoperacion, "
		            		 + "                   CASE "
		            		 + "                         WHEN up.deleted is not null THEN 0 "
		            		 + "                         WHEN u.status = 1 THEN 1 "
		            		 + "                         WHEN u.status = 0 THEN 0 "
		            		 + "                    END AS st_unidad, "
		            		 + "                    CASE  "
		            		 + "                         WHEN up.deleted is not null THEN 'Inactivo' "
		            		 + "                         WHEN u.status = 1 THEN 'Activo' "
		            		 + "                         WHEN u.status = 0 THEN 'Inactivo' "
		            		 + "                    END AS destatus_unidad, "
		            		 + "                   CASE "
		            		 + "                         WHEN up.deleted is not null THEN 0 "
		            		 + "                         WHEN p.status = 1 THEN 1 "
		            		 + "                         WHEN p.status = 0 THEN 0 "
		            		 + "                    END AS st_proceso, "
		            		 + "                    CASE  "
		            		 + "                         WHEN up.deleted is not null THEN 'Inactivo' "
					 		 + "						WHEN p.status = 1 THEN 'Activo' "
					 		 + "						WHEN p.status = 0 THEN 'Inactivo' "
		            		 + "					   END AS destatus_proceso "
		            		 + "	            FROM main.evalprocesses e, "
		            		 + "	                 main.campaignunits cu, "
		            		 + "	                 main.unitprocesses up, "
		            		 + "	                 main.units u, "
		            		 + "	                 main.processes p, "
		            		 + "	                 main.operationlines l, "
		                	 + "	                 main.userunits us "
		                	 + "             where e.campaignunitid = cu.id  "
		            		 + "               AND e.unitprocessid = up.id "
		            		 + "               AND cu.unitid=up.unitid "
		            		 + "               AND cu.unitid=u.id "
		            		 + "               AND up.processid=p.id "
		            		 + "               AND p.operationlineid=l.id "
		            		 + "               AND us.unitid=up.unitid and us.userid = :idUsuario ";
		     
               
				             if(searchIn == null) {
				            	 respuesta.setMsg("Llamada al servicio malformado");
				            	 estatus = HttpStatus.BAD_REQUEST;
				            	 return new ResponseEntity(respuesta, estatus);
				             }
				             
				             // An empty search adds a no-op condition; any other text keeps rows
				             // whose accent-stripped, lowercased unit name or process name
				             // contains it, through the :search parameter bound later.
				             switch(searchIn) {
				             	case "":
				             		QueryTotal = SentenciaBase+ " AND 1=1 ";
				             		break;
				             	default:
				             		QueryTotal = SentenciaBase + " AND ( main.sinacentos(LOWER(u.name)) LIKE :search "
										+ "  OR"
										+ " main.sinacentos(LOWER(p.name)) LIKE :search "
										+ " ) ";
				             		
				             	break;	
				             }

				             // Status 0 lists all rows, 1 only rows with all seven flags non-zero,
				             // 2 only rows with at least one flag at 0; any other value returns
				             // 400 before the query runs.
				             switch(statusIn) {
				              	case 0:
				              		QueryTotal = QueryTotal + " AND 1=1 ";
				              		break;
				              	case 1:  		
				              		QueryTotal = QueryTotal + " AND ( e.impactst <> 0 AND e.appst <> 0 AND e.suplierst <> 0 AND e.recordst <> 0 "
				              						+ "	AND e.periodst <> 0  AND e.inputst <> 0 AND e.reportst <> 0 )";
				              		
				              	break;	
				              	case 2:
				              		QueryTotal = QueryTotal + " AND ( e.impactst  = 0 OR e.appst = 0 OR e.suplierst = 0 OR e.recordst = 0 "
				              						+ " OR e.periodst = 0  OR e.inputst = 0 OR e.reportst = 0 ) ";
				              	break;
				              	default:
				            	   respuesta.setMsg("Llamada al servicio malformado");
				            	   estatus = HttpStatus.BAD_REQUEST;
				            	   return new ResponseEntity(respuesta, estatus);				             		
				              	                     	               		
				              }
				             
				             // Campaign 0 lists every campaign the user's units take part in;
				             // otherwise the same integer id used in the sync statements is
				             // appended.
				             switch (campaingIn) {
				                	case 0:
				                    	QueryTotal = QueryTotal + " AND 1=1 ";
				                    	break;
				                	default:
				                		QueryTotal = QueryTotal + " AND cu.campaingid =" + campaingIn;
				                    	break;
				             }
				             
				             // The sign picks the direction and the magnitude the column: 1 unit
				             // then process name, 2 process name, 3 to 9 the flags impactst,
				             // appst, suplierst, recordst, periodst, inputst and reportst. For
				             // example -4 sorts by appst descending and 7 by periodst ascending; 0
				             // or anything beyond 9 in either direction ends in 400.
				             switch(orderIn) {
				             	
				             	case -9:
				             		QueryTotal = QueryTotal + " ORDER BY  e.reportst DESC ";
				             	break;
				             	
				             	case -8:
				             		QueryTotal = QueryTotal + " ORDER BY  e.inputst DESC ";
				             	break;
				             	
				             	case -7:
				             		QueryTotal = QueryTotal + " ORDER BY  e.periodst DESC ";
				             	break;
				             	
				             	case -6:
				             		QueryTotal = QueryTotal + " ORDER BY e.recordst DESC ";
				             		break;
				             		
				             	case -5:
				             		QueryTotal = QueryTotal + " ORDER BY e.suplierst DESC ";
				             		break;
				             		
				             	case -4:
				             		QueryTotal = QueryTotal + " ORDER BY e.appst DESC ";
				             		break;
				             		
				             	case -3:
				             		QueryTotal = QueryTotal + " ORDER BY e.impactst DESC ";
				             		break;
			             			
				             	case -2:
				             		QueryTotal = QueryTotal + " ORDER BY p.name DESC ";
				             		break;			             			
				             		
				             	case -1:
				             		QueryTotal = QueryTotal + " ORDER BY u.name DESC,p.name DESC ";
				             		break;
				          
				             	case 1:
				             		QueryTotal = QueryTotal + " ORDER BY u.name ASC,p.name ASC ";
				             		break;
				             		
				             	case 2:
				             		QueryTotal = QueryTotal + " ORDER BY p.name ASC ";
				             		break;
				             		
				             	case 3:
				             		QueryTotal = QueryTotal + " ORDER BY e.impactst ASC";
				             		break;
				             		
				             	case 4:
				             		QueryTotal = QueryTotal + " ORDER BY e.appst ASC";
				             		break;
				             		
				             	case 5:
				             		QueryTotal = QueryTotal + " ORDER BY e.suplierst ASC";
				             		break;
				             		
				             	case 6:
				             		QueryTotal = QueryTotal + " ORDER BY e.recordst ASC";
				             		break;
				             		
				             	case 7:
				             		QueryTotal = QueryTotal + " ORDER BY  e.periodst ASC";
				             		break;
				             		
				             	case 8:
				             		QueryTotal = QueryTotal + " ORDER BY  e.inputst ASC";
				             		break;
				             		
				             	case 9:
				             		QueryTotal = QueryTotal + " ORDER BY  e.reportst ASC";
				             		break;
				             		
				             	default:
				             		respuesta.setMsg("Error el ordenamiento no es el correcto");
				             		estatus = HttpStatus.BAD_REQUEST;
				             		return new ResponseEntity(respuesta, estatus);	             		

				             }

				             query = entityManager.createNativeQuery(QueryTotal);
				             query.setParameter("idUsuario",idUsuario2);
				             // :search only appears in the SQL when the search text is non-empty,
				             // so it is bound only then; binding a name the query does not contain
				             // would be rejected.
				             if (!searchIn.equals("")) {
				            	 query.setParameter("search", "%" + LowerSearch + "%");
				             }
				             // The unpaged query runs once to count every matching row, so
				             // numofrecords reports the full total rather than the page size.
				             cuantosregistro = query.getResultList().size();
				             // The same query then runs limited to one page: with offset 20 and
				             // numofrecords 10 it returns matching rows 21 to 30 in the chosen
				             // order.
				             query.setFirstResult(offsetIn);
				             query.setMaxResults(numofrecordsIn);
				             List<Object[]> resultados = query.getResultList();

				             EvalProcessResponseDto evalProcessResponseDto = new EvalProcessResponseDto();
				             List<EvalProcessRecordsDto> evalProcessResponseDtoList = new ArrayList<>();
				             // These holder objects are filled per row and replaced with fresh
				             // instances after each add, so every list entry keeps its own unit,
				             // process, status and line objects instead of all pointing at the
				             // last row's values.
				             EvalProcessRecordsDto evalProcessRecordsDto = new EvalProcessRecordsDto();
				             UnitsResponseDto unitsResponseDto = new UnitsResponseDto();
				             OperationlineDto operationDto = new OperationlineDto();
				             ProcessResponDto processResponDto = new ProcessResponDto();
				             StatusResponseDto statusResponseDto = new StatusResponseDto();
				             StatusDto2 status = new StatusDto2();
				             StatusDto2 status2 = new StatusDto2();
				             PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
				             TotalsResponseDto totalsResponseDto = new TotalsResponseDto();
				             
				             
				             Integer contador = 0;
				             Integer contadorImpact = 0;
				             Integer contadorApp = 0;
				             Integer contadorSupplier = 0;
				             Integer contadorRecord = 0;
				             Integer contadorPeriod = 0;
				             Integer contadorInput = 0;
				             Integer contadorReport = 0;
				             

				             String cadenaunidad = "";
				             String cadenaproceso = "";
				             String cadena1 = "";
				             String cadena2 = "";
				             String cadena3 = "";
				             String cadena4 = "";
				             String cadena5 = "";
				             String cadena6 = "";
				             String cadena7 = "";

				             // Format 2 streams a CSV; 0 and 1 build the JSON body; any other
				             // value skips both inner branches and returns 200 with an
				             // EvalProcessResponseDto that has nothing set.
				             if(formatIn != 2) {
					             if((formatIn == 1)||(formatIn == 0)) {
					            	 if (cuantosregistro>0) {
							            	for (Object[] fila : resultados) {
							            		//impactos en variables 
						            		    evalProcessRecordsDto.setId((Integer) fila[0]);
						            		    // Casts follow the column positions of the base
						            		    // query; changing the SELECT order means changing
						            		    // every index here and in the CSV branch.
						            		    unitsResponseDto.setId((Integer) fila[1]);
						            		    unitsResponseDto.setName((String) fila[2]);
						            		    status.setId((Integer) fila[14]);
						            		    status.setName((String) fila[15]);
						            		    unitsResponseDto.setStatus(status);
						            		    processResponDto.setId((Integer) fila[3]);
						            		    processResponDto.setName((String) fila[4]);
						            		    status2.setId((Integer) fila[16]);
						            		    status2.setName((String) fila[17]);
						            		    processResponDto.setStatus(status2);
						            		    statusResponseDto.setImpact((Boolean) fila[5]);
						            		    statusResponseDto.setApp((Boolean) fila[6]);
						            		    statusResponseDto.setSupplier((Boolean) fila[7]);
						            		    statusResponseDto.setRecord((Boolean) fila[8]);
						            		    statusResponseDto.setPeriod((Boolean) fila[9]);
						            		    statusResponseDto.setInput((Boolean) fila[10]);
						            		    statusResponseDto.setReport((Boolean) fila[11]);
						            		    
						       			        if(statusResponseDto.isImpact()) {
						        			    	contadorImpact = contadorImpact+1;
						        			    }
						        			    if(statusResponseDto.isApp()) {
						        			    	contadorApp = contadorApp+1;
						        			    }
						        			    if(statusResponseDto.isSupplier()) {
						        			    	contadorSupplier = contadorSupplier+1;
						        			    }	
						        			    if(statusResponseDto.isRecord()) {
						        			    	contadorRecord = contadorRecord+1;
						        			    }
						        			    if(statusResponseDto.isPeriod()) {
						        			    	contadorPeriod = contadorPeriod+1;
						        			    }
						        			    if(statusResponseDto.isInput()) {
						        			    	contadorInput = contadorInput+1;
						        			    }
						        			    if(statusResponseDto.isReport()) {
						        			    	contadorReport = contadorReport+1;
						        			    }					        			    
						        			    
						            		    operationDto.setId((Integer) fila[12]);
						            		    operationDto.setName((String) fila[13]);
						            		    
						            		    evalProcessRecordsDto.setUnit(unitsResponseDto);
						            		    evalProcessRecordsDto.setProcess(processResponDto);
						            		    evalProcessRecordsDto.setStatus(statusResponseDto);
						            		    evalProcessRecordsDto.setOprationline(operationDto);
						            		    evalProcessResponseDtoList.add(evalProcessRecordsDto);
						            		    
						            		    unitsResponseDto = new UnitsResponseDto();
						            		    operationDto = new OperationlineDto();
						            		    processResponDto = new ProcessResponDto();
						            		    statusResponseDto = new StatusResponseDto();
						            		    evalProcessRecordsDto = new EvalProcessRecordsDto();
						            		    status = new StatusDto2();
						            		    status2 = new StatusDto2();
						            		    
						            		    contador = contador+1;
							            		
							            	}
							            	
							    			// Each total pairs the campaign's closed count with
							    			// its evaluation count: 3 closed impact evaluations
							    			// out of 10 gives "3/10". Both numbers come from the
							    			// queries run before the sync, not from the current
							    			// page.
							    			totalsResponseDto.setImpact(impact.toString()+"/"+cantidadProcesos);
							    			totalsResponseDto.setApp(app.toString()+"/"+cantidadProcesos);
							    			totalsResponseDto.setSupplier(supplier.toString()+"/"+cantidadProcesos);
							    			totalsResponseDto.setRecord(record.toString()+"/"+cantidadProcesos);
							    			totalsResponseDto.setPeriod(periods.toString()+"/"+cantidadProcesos);
							    			totalsResponseDto.setInput(inputs.toString()+"/"+cantidadProcesos);
							    			totalsResponseDto.setReport(report.toString()+"/"+cantidadProcesos);
							            	
								            //Privilegios -----------------------------------------------------------------------------------
								            
								            rolisvalid = 0;
								            // Recomputes the caller's four privileges so the
								            // client can enable actions: 201 sets update, 200
								            // view, 202 add and 203 delete.
								            detallePrivilege = new PrivilegesAllDto();
								            //Privilegio = 201
											rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 201);
											if (rolisvalid>0) {
												detallePrivilege.setUpdate(true);
											}else{
												detallePrivilege.setUpdate(false);
											}
											rolisvalid = 0;
											
											//Privilegio = 200
											rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 200);
											if (rolisvalid>0) {
												detallePrivilege.setView(true);
											}else{
												detallePrivilege.setView(false);
											}
											rolisvalid = 0;
											
											//Privilegio = 202
											rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 202);
											if (rolisvalid>0) {
												detallePrivilege.setAdd(true);
											}else{
												detallePrivilege.setAdd(false);
											}
											rolisvalid = 0;	
											
											//Privilegio = 203
											rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 203);
											if (rolisvalid>0) {
												detallePrivilege.setDelete(true);
											}else{
												detallePrivilege.setDelete(false);
											}
							            	
							            	// numofrecords is the unpaged total, while records
							            	// holds only the current page.
							            	evalProcessResponseDto.setNumofrecords(cuantosregistro);
							            	evalProcessResponseDto.setRecords(evalProcessResponseDtoList);
							            	evalProcessResponseDto.setSessionvalidthru(fechaComoCadena);
							            	evalProcessResponseDto.setTotals(totalsResponseDto);
							            	evalProcessResponseDto.setPrivileges(detallePrivilege);

							            } else {
								    			
											// With no matching rows the response carries the same
											// privilege flags, an empty record list and a totals
											// object with nothing set.
											rolisvalid = 0;
            								detallePrivilege = new PrivilegesAllDto();
            								//Privilegio = 201
											rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 201);
											if (rolisvalid>0) {
												detallePrivilege.setUpdate(true);
											}else{
												detallePrivilege.setUpdate(false);
											}
											rolisvalid = 0;
											
											//Privilegio = 200
											rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 200);
											if (rolisvalid>0) {
												detallePrivilege.setView(true);
											}else{
												detallePrivilege.setView(false);
											}
											rolisvalid = 0;
											
											//Privilegio = 202
											rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 202);
											if (rolisvalid>0) {
												detallePrivilege.setAdd(true);
											}else{
												detallePrivilege.setAdd(false);
											}
											rolisvalid = 0;	
											
											//Privilegio = 203
											rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 203);
											if (rolisvalid>0) {
												detallePrivilege.setDelete(true);
											}else{
												detallePrivilege.setDelete(false);
											}
											
											evalProcessResponseDto.setNumofrecords(cuantosregistro);
							            	evalProcessResponseDto.setRecords(evalProcessResponseDtoList);
							            	evalProcessResponseDto.setSessionvalidthru(fechaComoCadena);
							            	evalProcessResponseDto.setTotals(totalsResponseDto);
							            	evalProcessResponseDto.setPrivileges(detallePrivilege);

							            }
					             }
					             return new ResponseEntity(evalProcessResponseDto, HttpStatus.OK);
				             } else {		
				            	 
				            	 
				            	 // The CSV path writes straight to the servlet response under the
				            	 // download file name set in Content-Disposition; the
				            	 // ResponseEntity returned afterwards carries only status 200 and
				            	 // no body.
				            	 String unit = "UNIDADES";
	    					    response.setContentType("text/csv");
	    					    response.setHeader(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"Evaluaciones_por_procesos.csv\"");

	    					    // Writer and printer are closed by try-with-resources after the
	    					    // rows are flushed; the nine header titles must stay in the same
	    					    // order as the values passed to printRecord.
	    					    try (PrintWriter writer = response.getWriter();
	    					             CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT.withHeader(unit,"PROCESOS","IM","AT","PR","RV","PC","IN","RR"))) {
	    					        	    	
	    			    			// When the query matched nothing, only the header row is
	    			    			// written.
	    			    			if (cuantosregistro>0) {
	    			    				
	    			    				for (Object[] filaformat2 : resultados) {  
	    			    						cadenaunidad = "";
	    			    				        cadenaproceso = "";
	    			    				        cadena1 = "";
	    			    				        cadena2 = "";
	    			    				        cadena3 = "";
	    			    				        cadena4 = "";
	    			    				        cadena5 = "";
	    			    				        cadena6 = "";
	    			    				        cadena7 = "";

			    			    				// Commas in unit and process names are replaced by
			    			    				// spaces before printing.
			    			    				cadenaunidad = (String) filaformat2[2];
			    			    		    	cadenaunidad = cadenaunidad.replace(',',' ');
			    			    		    	cadenaproceso = (String) filaformat2[4];
			    			    		    	cadenaproceso = cadenaproceso.replace(',',' ');
			    			    		    	// Each flag becomes SI when true and NO when false;
			    			    		    	// a row with only impact and report set prints SI,
			    			    		    	// NO, NO, NO, NO, NO, SI in the flag columns.
			    			    		    	if((Boolean) filaformat2[5]==true) {
			    			    		    		cadena1 = "SI";
			    			    		    	}else {
			    			    		    		cadena1 = "NO";
			    			    		    	}
			    			    		    	if((Boolean) filaformat2[6]==true) {
			    			    		    		cadena2 = "SI";
			    			    		    	}else {
			    			    		    		cadena2 = "NO";
			    			    		    	}
			    			    		    
			    			    		    	if((Boolean) filaformat2[7]==true) {
			    			    		    		cadena3 = "SI";
			    			    		    	}else {
			    			    		    		cadena3 = "NO";
			    			    		    	}
			    			    		    	if((Boolean) filaformat2[8]==true) {
			    			    		    		cadena4 = "SI";
			    			    		    	}else {
			    			    		    		cadena4 = "NO";
			    			        		    }
			    			    		    	if((Boolean) filaformat2[9]==true){
			    			        		    	cadena5 = "SI";
			    			        		    }else {
			    			        		    	cadena5 = "NO";
			    			        		    }
			    			    		        
			    			        		    if((Boolean) filaformat2[10]==true) {
			    			            		    cadena6 = "SI";
			    			            	    }else {
			    			            		    cadena6 = "NO";
			    			            	    }
			    			            	    
			    			            	    if((Boolean) filaformat2[11]==true){
			    			            	    	cadena7 = "SI";
			    			        		    }else {
			    			        		    	cadena7 = "NO";
			    			        		    }
	    			    		    		

	    			    		    		// Value order matches the header: unit, process, then
	    			    		    		// the seven flags in query order.
	    			    		    		csvPrinter.printRecord(cadenaunidad, cadenaproceso, cadena1, cadena2, cadena3, cadena4, cadena5, cadena6, cadena7);
	    			    		    		
	    			    			    }
	    			    			
	    			    			//Insertamos los valores al CSV
	    			        	    csvPrinter.flush();
	    				
	    						}					    		
	    					    
	    					    // Return status OK
	    		                return new ResponseEntity<>(HttpStatus.OK);
					    		
					            
				             }
				             
						}
					}
						catch (Exception e)
						{
								//- Error interno del servidor.
								respuesta.setMsg("Error interno del servidor "+ e.getMessage());
								// Any failure in the counts, sync, list or export steps ends here;
								// the message gets the exception text appended and the status
								// becomes 500.
								estatus = HttpStatus.INTERNAL_SERVER_ERROR;	
						}
						finally 
						{
							// Siempre cerrar el EntityManager, pero nunca cerrar el EntityManagerFactory
							if (entityManager != null && entityManager.isOpen()) {
								entityManager.close();
								
							}
						}
				// Reached only after the catch above, since every successful path returns inside
				// the try.
				return new ResponseEntity(respuesta, estatus);
				
		}else {
			// No user holds this session id, so the answer is the initial empty message with 403,
			// where the other handlers answer 401 in this case.
			return new ResponseEntity(respuesta, estatus);
		}
	}
	
	
	/**
	 * Creates or updates one application entry of an evaluation. A path evalprocappid of 0 creates
	 * a new row and needs privilege 202; any other id updates that row and needs privilege 201
	 * plus the ownership check in perteneceEvalProcApp. Both paths store the request values,
	 * convert the quantity with ParamsService, write an audit entry and return the row id.
	 */
	@PostMapping(value = "/evalprocesses/{evalprocessid}"+"/applications"+"/{evalprocappid}")
	public ResponseEntity<ParamsResponseDto> UpsertEvalProcessesApp(
			HttpServletRequest request, @RequestBody EvalProcessesAppRequestDto datosEvalProcesses,
			@PathVariable("evalprocessid") final Integer evalprocessid,
			@PathVariable("evalprocappid") final Integer evalprocappid)
			throws ParseException {
			
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		ParamsResponseDto paramsResponseDto = new ParamsResponseDto();
		List<String> listEvalimp;
		List<String> listEvalImpactos = new ArrayList<String>();
		String queryInsertProcesses = "";
		String queryInsertUnidades = "";
		int idparametroEval = evalprocessid;	
		int idparametroEvalApp = evalprocappid;
		int valor = idparametroEval;	
		int valor2 = idparametroEvalApp;
		int idmensaje = 0;
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	    // Formatting and parsing back drops the milliseconds, so createdat, modifiedat and the
	    // audit timestamp carry whole seconds only.
	    String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
	 
		AuditRequestDto auditDto = new AuditRequestDto();
		
		boolean existeApp = false;
		
		// Checks below run in this order: header present, campaign open, application id non-zero,
		// the three parameter strings non-empty, and only then the session lookup, so a closed
		// campaign or malformed body is reported before the session is validated.
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		
		
		
// VALIDACION DE PARAMETROS DE ENTRADA NULOS 
		if(sessionid==null) {
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		//Sacamos primero si la campaña esta abierta si la campaña lo fue cerrada no deja hacer nada
		
		int statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);
		
		// A campaign status of 0 blocks every change with 403, whoever the caller is.
		if(statusCampaigns==0) {
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("No tiene los privilegios");
		return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
		}
		
		// Application id 0 is rejected as malformed before any lookup.
		if(datosEvalProcesses.getApplicationid()== 0 ) {
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("Llamada al servicio malformado");
		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		
		// "".equals rejects only an empty string; a null period, required or dependency value
		// passes these three checks.
		if("".equals(datosEvalProcesses.getEvalprocappperiodpar())) {
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("Llamada al servicio malformado");
		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		
		if("".equals(datosEvalProcesses.getEvalprocapprequiredpar())) {
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("Llamada al servicio malformado");
		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		
		if("".equals(datosEvalProcesses.getEvalprocdependencypar())) {
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("Llamada al servicio malformado");
		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		
		// Same seven-character prefix removal as the other handlers.
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		
		if (encontreSessionUsuario.isPresent()) {
			
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = "";
			fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId()); 			
				if(fechaComoCadena == "") {
					String emptyMsg = "";
					boolean blocked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);

				}
			
			// Path id 0 selects the create path: the application must exist (404), be active
			// according to getByIdandStatus (400 when it returns 0), and the role needs privilege
			// 202.
			if(idparametroEvalApp == 0) {
				
				existeApp = applicationsRepository.existsById(datosEvalProcesses.getApplicationid());
									
				if(!existeApp) {
					String emptyMsg = "";
					boolean blocked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
					respuestaDto.setMsg("Registro no encontrado");
				return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
				}

				int isActivoApp = applicationsRepository.getByIdandStatus(datosEvalProcesses.getApplicationid());
				
				if(isActivoApp==0) {
					String emptyMsg = "";
					boolean blocked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
					respuestaDto.setMsg("Llamada al servicio malformado -App Inactiva");
				return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				}
				
				// Validar Rol y Privilegio (202 = agregar)
				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				// Adding requires privilege 202; privilege 201 is not consulted on this path.
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 202);
				if (rolisvalid == 0) {
					String emptyMsg = "";
					boolean blocked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
				}
				
			}else {
				
				// On the update path the application must exist, and the evaluation-application
				// row must both exist and pass perteneceEvalProcApp for this user and evaluation;
				// either failure returns 404.
				existeApp = applicationsRepository.existsById(datosEvalProcesses.getApplicationid());
									
				if(!existeApp) {
					String emptyMsg = "";
					boolean blocked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
					respuestaDto.setMsg("Registro no encontrado");
				return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
				}
				
				boolean existeEvalidApp = evalprocappsRepository.existsById(idparametroEvalApp)
						&& perteneceEvalProcApp(encontreSessionUsuario.get().getId(), idparametroEval, idparametroEvalApp);
				
				if(!existeEvalidApp) {
					String emptyMsg = "";
					boolean blocked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
					respuestaDto.setMsg("Registro no encontrado");
				return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
				}
				
				// Validar Rol y Privilegio (201 = actualizar)
				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				// Updating requires privilege 201; privilege 202 is not consulted on this path.
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 201);
				if (rolisvalid == 0) {
					String emptyMsg = "";
					boolean blocked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
				}
				
			}
			
			try {
				
				String valorParamsStraDepe = "";
				Units tipoUnits2 = null;
				Units tipoUnits = null;
				Units tipoUnitsNew2 = null;
				Optional<Units> nuevoinsertado = null;
				Unitprocesses imp = new Unitprocesses();				
				
				
				//AGREGAR APLICACION
				if(idparametroEvalApp == 0) {
					// A new entity whose id is filled in once save persists it.
					Evalprocapps evalprocapp = new Evalprocapps(); 
					try  {		
						
					// Both entities are loaded by id and linked to the new row as its evaluation
					// and application.
					Evalprocesses encontreEvalProcesses = evalprocessesRepository.getById(idparametroEval);	
					Applications encontreApp = applicationsRepository.getById(datosEvalProcesses.getApplicationid());	
					int quantitytotal = 0;
					// The request qty goes to converttoMinute together with the period code, and
					// the converted number is what gets stored. The list endpoints show qty
					// divided by the period's filter from EVALPROC_PERIOD, so a stored 120 with
					// filter 60 reads back as 2.
					quantitytotal = paramsService.converttoMinute(datosEvalProcesses.getEvalprocappperiodpar(),datosEvalProcesses.getQty());	
					
					evalprocapp.setApplicationid(encontreApp);
					evalprocapp.setEvalprocappdependencypar(datosEvalProcesses.getEvalprocdependencypar());
					evalprocapp.setEvalprocappperiodpar(datosEvalProcesses.getEvalprocappperiodpar());
					evalprocapp.setEvalprocapprequiredpar(datosEvalProcesses.getEvalprocapprequiredpar());
					evalprocapp.setEvalprocessid(encontreEvalProcesses);
					evalprocapp.setQty(quantitytotal);
					// createdat is set only here; the update path leaves it untouched and moves
					// modifiedat alone.
					evalprocapp.setCreatedat(fechaDate);
					evalprocapp.setModifiedat(fechaDate);				

					// A unique-key or other integrity failure raised here lands in the
					// DataIntegrityViolationException catch below.
					evalprocappsRepository.save(evalprocapp);
					
					// After save the entity holds its generated id, which becomes both the audit
					// reference and the response value.
					int maxiInsertado = evalprocapp.getId();
					idmensaje = maxiInsertado;
	 				String module = "Evaluación por Procesos";
	 				//[MODULO] [DESRIPCION]
	 				String Descmodule = "Se agregó Aplicacion en Evaluación de Procesos con Id: "+idmensaje;
	 				auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
	 				String singo1 = "(";
	 				String singo2 = ")";
	 				// The audit user reference is the user name, a space and the email in
	 				// parentheses, in the form usr (email).
	 				String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
	 				auditDto.setUserref(usryemail);
	 				auditDto.setModule(module);
	 				auditDto.setDesc(Descmodule);
	 				auditDto.setCreatedat(fechaDate);
	 				// The audit entry is written only after a successful save and records the
	 				// client IP, module name, description and the timestamp truncated to seconds.
	 				usersService.registrarAuditSesion(auditDto);	 		
 				
 					// On success the body is just the row id wrapped in RespuestaValueDto.
 					RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
 					estatus = HttpStatus.OK;	
 					return new ResponseEntity(respuestaValueDto, estatus);
 			
		
					}catch (DataIntegrityViolationException ex) {
					    // The root SQLException tells duplicates apart: SQLState 23505, the
					    // standard unique-violation state, gives "Registro Duplicado."; any other
					    // integrity error gives "Registro Duplicado: " and prints the stack trace.
					    // All three branches answer 409.
					    Throwable rootCause = ex.getRootCause();
					    String mensajeError = "Error al guardar.";
					    HttpStatus estatusError = HttpStatus.CONFLICT;

					    if (rootCause instanceof SQLException) {
					        SQLException sqlEx = (SQLException) rootCause;
					        if (sqlEx.getSQLState() != null && sqlEx.getSQLState().equals("23505")) {
					            mensajeError =  "Registro Duplicado.";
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
						e.printStackTrace();
						return new ResponseEntity(respuesta, estatus);
					}
					finally 
					{
						// Siempre cerrar el EntityManager, pero nunca cerrar el EntityManagerFactory
						if (entityManager != null && entityManager.isOpen()) {
							entityManager.close();
							
						}
					}
			
				}else { //Se va actualizar
					try {
					// The update path loads the evaluation, the application and the existing row
					// by id, then overwrites the application link, the three parameter codes, the
					// evaluation link and the converted qty.
					Evalprocesses encontreEvalProcesses = evalprocessesRepository.getById(idparametroEval);	
					Applications encontreApp = applicationsRepository.getById(datosEvalProcesses.getApplicationid());					
					// valor2 is the same path id already checked by existsById and
					// perteneceEvalProcApp.
					Evalprocapps evalprocapp = evalprocappsRepository.getById(valor2);
					int maxiInsertado = evalprocapp.getId();
					int quantitytotal = 0;
					quantitytotal = paramsService.converttoMinute(datosEvalProcesses.getEvalprocappperiodpar(),datosEvalProcesses.getQty());

					evalprocapp.setApplicationid(encontreApp);
					evalprocapp.setEvalprocappdependencypar(datosEvalProcesses.getEvalprocdependencypar());
					evalprocapp.setEvalprocappperiodpar(datosEvalProcesses.getEvalprocappperiodpar());
					evalprocapp.setEvalprocapprequiredpar(datosEvalProcesses.getEvalprocapprequiredpar());
					evalprocapp.setEvalprocessid(encontreEvalProcesses);
					evalprocapp.setQty(quantitytotal);
					evalprocapp.setModifiedat(fechaDate);
					
					// save on the loaded entity writes the changed columns; the row id does not
					// change, so the id read before the save is the one returned.
					evalprocappsRepository.save(evalprocapp);
					
					idmensaje = maxiInsertado;
	 				String module = "Evaluación por Procesos";
	 				//[MODULO] [DESRIPCION]
	 				String Descmodule = "Se actualizó Aplicacion en Evaluación de Procesos con Id: "+idmensaje;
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
			
					}catch (DataIntegrityViolationException ex) {
						// Any integrity violation on update is answered with 409 without
						// inspecting the SQL state.
						respuesta = new RespuestaMsgDto("Registro duplicado");
						estatus = HttpStatus.CONFLICT;
						return new ResponseEntity(respuesta, estatus);
					}catch (Exception e) {
						respuesta = new RespuestaMsgDto("Error interno del servidor: " + e.getMessage());
						estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						e.printStackTrace();
						return new ResponseEntity(respuesta, estatus);
					}
					finally 
					{
						// Siempre cerrar el EntityManager, pero nunca cerrar el EntityManagerFactory
						if (entityManager != null && entityManager.isOpen()) {
							entityManager.close();
							
						}
					}	
				}					
			}
			catch (Exception e)
			{
					// Only reached by exceptions raised outside the two inner try blocks, whose
					// own catches already return; the answer is a generic 500.
					respuesta = new RespuestaMsgDto("Error interno del servidor");
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					return new ResponseEntity(respuesta, estatus);	
			}
			finally 
			{
				// Siempre cerrar el EntityManager, pero nunca cerrar el EntityManagerFactory
				if (entityManager != null && entityManager.isOpen()) {
					entityManager.close();
				}
			}
		}else {
			// No user holds this session id, so the answer is 401.
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("Sesión expirada o inválida");
		 return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
	}	
	
	
	/**
	 * Sets one of the seven flag columns of an evaluation to 0 or 1. After the session, existence
	 * (404) and privilege 201 checks, the field name and status are validated, the UPDATE is built
	 * as text and run through JdbcTemplate, an audit entry is written and the new value is
	 * returned. These flags drive the list endpoint: status filter 1 needs all seven non-zero, and
	 * the list sync deletes only rows whose seven flags are all 0.
	 */
	@PostMapping(value = "/evalprocesses/{evalprocessid}")
	public ResponseEntity<?> updateStatusEvalProcesse(
			HttpServletRequest request, @RequestBody StatusEvalProcessRequestDto datosEvalProcesses,
			@PathVariable("evalprocessid") final Integer evalprocessid)
			throws ParseException {

		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		ParamsResponseDto paramsResponseDto = new ParamsResponseDto();
		List<String> listEvalimp;
		List<String> listEvalImpactos = new ArrayList<String>();
		String queryInsertProcesses = "";
		String queryInsertUnidades = "";
		int idparametroEval = evalprocessid;
		int idmensaje = 0;
		Integer statusnew  = 0;
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	    String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		
		boolean existeEvalidPro = false;
		
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		
// VALIDACION DE PARAMETROS DE ENTRADA NULOS 
	if(sessionid==null) {
		String emptyMsg = "";
		boolean blocked = false;
		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
		respuestaDto.setMsg("Llamada al servicio malformado");
		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
	}
		
	sessionid = sessionid.substring(7);
	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	
	if (encontreSessionUsuario.isPresent()) {
		
		Date FechaReg = encontreSessionUsuario.get().getValidthru();
		String fechaComoCadena = "";
		fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId()); 			
			if(fechaComoCadena == "") {
				String emptyMsg = "";
				boolean blocked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);

			}
		
		// An unknown evaluation id returns 404 before the privilege check.
		existeEvalidPro = evalprocessesRepository.existsById(idparametroEval);
		
		if(!existeEvalidPro) {
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("Registro no encontrado");
		return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
		}
		
		Roles roles = encontreSessionUsuario.get().getRolid();
		int idrol = roles.getId();
		// Changing a flag requires privilege 201.
		int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 201);
			if (rolisvalid == 0) {
				String emptyMsg = "";
				boolean blocked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
				respuestaDto.setMsg("No tiene los Privilegios");
				return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
			}
	
		try  {		
		
			
			Evalprocapps evalprocapp = new Evalprocapps(); 
			
			//validar status de la solicitud
			
			switch (datosEvalProcesses.getStatus()) {
			// Only 0 and 1 are accepted as the new value; anything else returns 400.
			case 0:
				statusnew = datosEvalProcesses.getStatus();
				break;
			case 1:
				statusnew = datosEvalProcesses.getStatus();
				break;
			default:
				String emptyMsg2 = "";
				boolean blocked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg2);
				respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuestaDto, estatus);	
			}		
		
			String sql = "";
			String valida = "";
			
			switch (datosEvalProcesses.getField()) {
			// The field must name one of the seven flag columns; anything else returns 400.
			case "impactst":
				valida = "SI";
				break;			
			case "appst":
				valida = "SI";
				break;
			case "suplierst":
				valida = "SI";
				break;
			case "recordst":
				valida = "SI";
				break;
			case "periodst":
				valida = "SI";
				break;
			case "inputst":
				valida = "SI";
				break;
			case "reportst":
				String varreport = "SI";
				break;
			default:
				String emptyMsg3 = "";
				boolean blocked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg3);
				respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuestaDto, estatus);					
		
			}
			
			// The field name goes into the SQL text as a column name, so it is checked against
			// this exact list of seven column names before the statement is built.
			List<String> camposPermitidos = Arrays.asList("impactst", "appst", "suplierst", "recordst", "periodst", "inputst", "reportst");
			
			String campo = datosEvalProcesses.getField();

			if (!camposPermitidos.contains(campo)) {
			    return new ResponseEntity<>(new RespuestaMsgDto("Llamada al servicio malformado"), HttpStatus.BAD_REQUEST);
			}

			if (datosEvalProcesses.getStatus() != 0 && datosEvalProcesses.getStatus() != 1) {
			    return new ResponseEntity<>(new RespuestaMsgDto("Llamada al servicio malformado"), HttpStatus.BAD_REQUEST);
			}
				
			String fecha2format = "NOW()";
			// Example: field appst, status 1 and evaluation 42 give " UPDATE main.evalprocesses
			// SET appst = 1, modifiedat = NOW() WHERE id = 42"; the timestamp comes from the
			// database clock, not from fechaDate.
			sql = " UPDATE main.evalprocesses SET " + datosEvalProcesses.getField();
			String sql2 = " = "+statusnew + ", modifiedat = " + fecha2format + " WHERE id = " + idparametroEval;
			String sqlall = sql + sql2;
			
			System.out.println(sqlall);
	 		
	        // If the evaluation vanished after the existence check, the update affects zero rows
	        // and the handler still answers 200.
	        String sqlUpdate = sqlall;
	         
	         // Ejecutar la consulta SQL de actualización
			 jdbcTemplate.update(sqlUpdate);
			 
 				// The audit description carries the evaluation id but not the field or the new
 				// value.
 				String module = "Evaluación por Procesos";
 				//[MODULO] [DESRIPCION]
 				String Descmodule = "Se Actualizo el estatus de la Evaluación de Procesos con Id: "+idparametroEval;
 				auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
 				String singo1 = "(";
 				String singo2 = ")";
 				String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
 				auditDto.setUserref(usryemail);
 				auditDto.setModule(module);
 				auditDto.setDesc(Descmodule);
 				auditDto.setCreatedat(fechaDate);
 				usersService.registrarAuditSesion(auditDto);	 		
			
			// The body echoes the stored value, 0 or 1.
			RespuestaEstatusUpdateDto respuestaEstatusUpdateDto = new RespuestaEstatusUpdateDto(statusnew);
				estatus = HttpStatus.OK;	
				return new ResponseEntity(respuestaEstatusUpdateDto, estatus);

		}
		catch (Exception e)
		{
				// Any failure leaves a generic 500 that is returned after the finally block.
				respuesta = new RespuestaMsgDto("Error interno del servidor");
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		}
		finally 
		{
			// Siempre cerrar el EntityManager, pero nunca cerrar el EntityManagerFactory
			if (entityManager != null && entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}else {
		String emptyMsg = "";
		boolean blocked = false;
		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("Sesión expirada o inválida");
	 return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	}
	 return new ResponseEntity(respuesta, estatus);
	}
	
	/**
	 * Deletes one application entry of an evaluation. Checks run as: header present, campaign
	 * status not 0 (403), session (401), evaluation exists (404), application row exists and
	 * passes perteneceEvalProcApp for this user and evaluation (404), privilege 203 (403); then
	 * the row is removed, an audit entry is written and the deleted id is returned.
	 */
	@DeleteMapping(value = "/evalprocesses/{evalprocessid}"+"/applications"+"/{evalprocappid}")
	public ResponseEntity<?> deleteEvalProcesseApp(
			HttpServletRequest request,
			@PathVariable("evalprocessid") final Integer evalprocessid,
			@PathVariable("evalprocappid") final Integer evalprocappid)
			throws ParseException {
			

		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		ParamsResponseDto paramsResponseDto = new ParamsResponseDto();
		List<String> listEvalimp;
		List<String> listEvalImpactos = new ArrayList<String>();
		String queryInsertProcesses = "";
		String queryInsertUnidades = "";
		int idparametroEval = evalprocessid;	
		int idparametroEvalApp = evalprocappid;
		int valor = idparametroEval;	
		int valor2 = idparametroEvalApp;
		int idmensaje = 0;
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	    String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		
		//Audit
		AuditRequestDto auditDto = new AuditRequestDto();
		
		boolean existeApp = false;
		boolean existeEvalidApp = false;
		boolean existeEvalidPro = false;

		
		// The campaign check below runs before the session lookup, so a closed campaign answers
		// 403 even for a caller whose session has expired.
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		
// VALIDACION DE PARAMETROS DE ENTRADA NULOS 
	if(sessionid==null) {
		String emptyMsg = "";
		boolean blocked = false;
		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
		respuestaDto.setMsg("Llamada al servicio malformado");
		return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
	}
		
	//Sacamos primero si la campaña esta abierta si la campaña lo fue cerrada no deja hacer nada
	int statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);
	
	// A campaign status of 0 blocks the delete with 403.
	if(statusCampaigns==0) {
		String emptyMsg = "";
		boolean blocked = false;
		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
		respuestaDto.setMsg("No tiene los privilegios");
	return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
	}

		
	sessionid = sessionid.substring(7);
	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	
	if (encontreSessionUsuario.isPresent()) {
		
		Date FechaReg = encontreSessionUsuario.get().getValidthru();
		String fechaComoCadena = "";
		fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId()); 			
			if(fechaComoCadena == "") {
				String emptyMsg = "";
				boolean blocked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);

			}
		
		// Both the evaluation and the evaluation-application row must exist; each miss returns
		// 404.
		existeEvalidPro = evalprocessesRepository.existsById(idparametroEval);
		if(!existeEvalidPro) {
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("Registro no encontrado");
		return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
		}
		
		// The row must also belong to the path evaluation and to a unit linked to the user,
		// otherwise the answer is 404 as for a missing row.
		existeEvalidApp = evalprocappsRepository.existsById(idparametroEvalApp)
				&& perteneceEvalProcApp(encontreSessionUsuario.get().getId(), idparametroEval, idparametroEvalApp);
		
		if(!existeEvalidApp) {
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
			respuestaDto.setMsg("Registro no encontrado");
		return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
		}
		
				// Validar Rol y Privilegio (203 = eliminar)
				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				// Deleting requires privilege 203.
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 203);
				if (rolisvalid == 0) {
					String emptyMsg = "";
					boolean blocked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
				}
		
		try  {		
			
			Evalprocapps evalprocapp = new Evalprocapps(); 
			// Removal goes through the repository's deleteEvalprocappsbyid with the path id that
			// passed the ownership check above.
			evalprocappsRepository.deleteEvalprocappsbyid(evalprocappid);

 				String module = "Evaluación por Procesos";
 				//[MODULO] [DESRIPCION]
 				String Descmodule = "Se Elimino la Aplicacion en Evaluación de Procesos con Id: "+evalprocappid;
 				auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
 				String singo1 = "(";
 				String singo2 = ")";
 				String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
 				auditDto.setUserref(usryemail);
 				auditDto.setModule(module);
 				auditDto.setDesc(Descmodule);
 				auditDto.setCreatedat(fechaDate);
 				usersService.registrarAuditSesion(auditDto);	 		
				
 				// The body is the deleted row's id.
 				RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalprocappid);
				estatus = HttpStatus.OK;	
				return new ResponseEntity(respuestaValueDto, estatus);
		}
		catch (Exception e)
		{
				// Any failure in the delete or the audit leaves a generic 500 returned after the
				// finally block.
				respuesta = new RespuestaMsgDto("Error interno del servidor");
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		}
		finally 
		{
			// Siempre cerrar el EntityManager, pero nunca cerrar el EntityManagerFactory
			if (entityManager != null && entityManager.isOpen()) {
				entityManager.close();
			}
		}
	}else {
		String emptyMsg = "";
		boolean blocked = false;
		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
		respuestaDto.setMsg("Sesión expirada o inválida");
	 return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
	}
	 return new ResponseEntity(respuesta, estatus);
	}
	
	/**
	 * Returns the suppliers attached to one evaluation with their type, RTO and RPO periods and
	 * quantities, and required value, plus the evaluation's supplier status as Activa or Cerrada.
	 * Only privilege 200 is required and nothing is written.
	 */
	@GetMapping("/evalprocesses/{evalprocessid}"+"/suppliers")
	public ResponseEntity<?> getListSupplierevalprocesses(HttpServletRequest request,@PathVariable("evalprocessid") final Integer evalprocessid) throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		EvalProcessesSupplierResponseDto evaprocessesSuppliResponseDto = new EvalProcessesSupplierResponseDto();
		StrategiesRecordDto detalleRecord = null;
		List<EvalProccesSuppliRecordDto> EvalProccesSuppliRecordDto = null;
		List<TypesUnitDto> listasTypes = new ArrayList<>();
		List<EvalProccesSuppliRecordDto> ListEvalProccesSuppliRecordDto = new ArrayList<EvalProccesSuppliRecordDto>();
		Long cuantosregistro = (long) 0;
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		int riskrequiredpar = 0;
		OperationlineDto detalleStatysApp = null;
		List<EvalProccesAppDto> ListEvalProccesAppDto;
		int searchStatus = 0;
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;
		// SESSION_DURATION must exist and be numeric, or the handler throws before the header is
		// even read.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);
		calendar.add(Calendar.MINUTE, duracionSession);
		Date ValidThrufechaSalida = calendar.getTime();
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    int idsupplier=0;
	    int idworker=0;
		
		// A missing header answers 400 here, carrying the session-expired text in a RespuestaDto.
		if (sessionid == null) {			
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaDto respuestaDto = new RespuestaDto(emptyMsg, blocked);
			respuestaDto.setBlocked(blocked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
		}

		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	
		if (encontreSessionUsuario.isPresent()) {
			
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			
			String fechaComoCadena = "";
			fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId()); 
			
			if(fechaComoCadena == "") {
				String emptyMsg = "";
				boolean blocked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
			}

			Roles roles = encontreSessionUsuario.get().getRolid();
			int idrol = roles.getId();
			// The view privilege 200 is enough for this read-only list.
			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 200);
			
					if (rolisvalid==0) {
						String emptyMsg = "";
						boolean blocked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);
					}						
				try  {										

						// Each lookup subquery expands a JSON array in main.params into rows of
						// dsc, value and, for periods, filter, joined on the code stored on the
						// supplier link; EVALPROC_PERIOD is joined twice, for RTO and RPO.
						// Quantities are stored qty divided by the period filter. Positions: 0
						// link id, 1-2 supplier id and name, 5-8 RTO text, code, filter and qty,
						// 9-12 the same for RPO, 13-14 supplier type text and code, 15-16 required
						// text and code, 17 supplier description, 18 the evaluation's suplierst
						// flag.
						String SentenciaBase = " SELECT es.id,su.id idsuppl,su.name AS namesuppl,pr4.descr3,pr4.valor3,pr.descr rtodesc,  pr.valor rtovalor ,pr.filtro rtofiltro,(es.rtoqty / CAST(pr.filtro AS INTEGER)) AS rtoquantity,  pr2.descr1 rpodesc,pr2.valor1 rpovalo ,pr2.filtro1 rpofiltro,(es.rpoqty / CAST(pr2.filtro1 AS INTEGER)) AS rpoquantity,   COALESCE(pr3.descr2 ,'') destiposup,  COALESCE(pr3.valor2,'0')	idtiposul,pr4.descr3 AS desrequired,pr4.valor3 AS valorrequired,su.dsc,ep.suplierst  FROM main.evalprocesses ep "
											+ " INNER JOIN main.evalprocsupliers es ON ep.id = es.evalprocessid "
											+ "LEFT JOIN main.suppliers su  ON es.supplierid = su.id  "
											+"LEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor,elemento ->> 'filter' AS filtro  "
										+"FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
										+"WHERE p.paramname = 'EVALPROC_PERIOD') pr ON es.rtoevalprocsupperiodpar = pr.valor  "
									+"LEFT JOIN (SELECT elemento ->> 'dsc' AS descr1,elemento ->> 'value' AS valor1,elemento ->> 'filter' AS filtro1     "
									+"FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     "
									+"WHERE p.paramname = 'EVALPROC_PERIOD') pr2 ON es.rpoevalprocsupperiodpar = pr2.valor1  "
									+"LEFT JOIN (SELECT elemento ->> 'dsc' AS descr2, elemento ->> 'value' AS valor2 "
									+"FROM  main.params p,  jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
									+"WHERE  p.paramname = 'SUPPLIER_TYPE') pr3 ON su.suppliertypepar = pr3.valor2  "
									+"LEFT JOIN (SELECT elemento ->> 'dsc' AS descr3,elemento ->> 'value' AS valor3  "
									+"FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
									+"WHERE p.paramname = 'EVALPROC_YESNO') pr4 ON es.evalprocsuprequiredpar = pr4.valor3  "
									+"WHERE   ep.id = " + evalprocessid +" ORDER BY " +" su.name ASC ";				
			
						
						String QueryTotal = "";
						QueryTotal = SentenciaBase;


			             Query query = entityManager.createNativeQuery(QueryTotal);
			             // Counts every row by running the same SQL through JdbcTemplate; the
			             // EntityManager query is created again below to read the rows themselves.
			             cuantosregistro = (long) jdbcTemplate.queryForList(QueryTotal).size();
			             query = entityManager.createNativeQuery(QueryTotal);
			             
			             
			             // With no suppliers there is no row to read suplierst from, so the status
			             // comes from getStatusSupplierById: 0 gives Activa, 1 gives Cerrada, and
			             // any other value leaves the status null.
			             if (cuantosregistro==0) {
			            	 int idestatusevaluacionsuppliers = 0;
			            	 idestatusevaluacionsuppliers = evalprocessesRepository.getStatusSupplierById(evalprocessid);
			            	 //SI es 0 es activa si es 1 es Cerrado 
			            	 if(idestatusevaluacionsuppliers==0) {
		            			int codigoestatusdefault = 0;
		            			String descestatusdefault = "Activa";
		            			detalleStatysApp = new OperationlineDto();
		            			detalleStatysApp.setId(codigoestatusdefault);
		            			detalleStatysApp.setName(descestatusdefault);
			            	 }
			            	 if(idestatusevaluacionsuppliers==1) {
		            			int codigoestatusdefault = 1;
		            			String descestatusdefault = "Cerrada";
		            			detalleStatysApp = new OperationlineDto();
		            			detalleStatysApp.setId(codigoestatusdefault);
		            			detalleStatysApp.setName(descestatusdefault);
			            	 }
			            	 
			             }
			             
			             // Every row for the evaluation is returned, sorted by supplier name, with
			             // no paging.
			             List<Object[]> listacompleta = query.getResultList();
			             
			           	            	
			             ListEvalProccesSuppliRecordDto = new ArrayList<EvalProccesSuppliRecordDto>();
	    			            for (Object[] reg : listacompleta) {
	    			            	EvalProccesSuppliRecordDto detalleEvalProccesSuppliDto = new EvalProccesSuppliRecordDto();
	    			            	OperationlineDto detalletype = new OperationlineDto();
	    			            	RtoRecordSupplierDto detallerto = new RtoRecordSupplierDto();
	    			            	RtoRecordSupplierDto detallerpo = new RtoRecordSupplierDto();
	    			            	OperationlineDto detallePeriodo = new OperationlineDto();
	    			            	OperationlineDto detallerequired = new OperationlineDto();
	    			            	OperationlineDto detalleperiodorpo = new OperationlineDto();
	    			            	// With rows present the status object is replaced per row, so
	    			            	// the last row's suplierst decides it; all rows share one
	    			            	// evaluation, so they carry the same value.
	    			            	detalleStatysApp = new OperationlineDto();
	    			            	
	    			            	// Casts follow the column positions listed above the query.
	    			            	detalleEvalProccesSuppliDto.setId((Integer) reg[0]);
	    			            	detalleEvalProccesSuppliDto.setSupplierid((int)reg[1]);
	    			            	detalleEvalProccesSuppliDto.setName((String) reg[2]);
	    			            	detalleEvalProccesSuppliDto.setDsc((String) reg[17]);
	    			            	//Obtenemos el tipo de Proveedor
	    			            	String idtypeString = (String) reg[14];
	    			            	Integer valorid1 = Integer.parseInt(idtypeString);
	    			            	detalletype.setId(valorid1);
	    			            	detalletype.setName((String) reg[13]);
	    			            	detalleEvalProccesSuppliDto.setType(detalletype);
	    			            	
	    			            	//Obtenemos el del periodo RTO
	    			            	String idtyperto = (String) reg[6];
	    			            	Integer valoridrto = Integer.parseInt(idtyperto);
	    			            	detallePeriodo.setId(valoridrto);
	    			            	detallePeriodo.setName((String) reg[5]);
	    			            	detallerto.setPeriod(detallePeriodo);
	    			            	detallerto.setQty((int)reg[8]);
	    			            	detalleEvalProccesSuppliDto.setRto(detallerto);
	    			            	
	    			            	//Obtenemos el del periodo RPO
	    			            	String idtyperpo = (String) reg[10];
	    			            	Integer valoridrpo = Integer.parseInt(idtyperpo);
	    			            	detalleperiodorpo.setId(valoridrpo);
	    			            	detalleperiodorpo.setName((String) reg[9]);
	    			            	detallerpo.setPeriod(detalleperiodorpo);
	    			            	detallerpo.setQty((int)reg[12]);
	    			            	detalleEvalProccesSuppliDto.setRpo(detallerpo);
	    			            	
	    			            	//Obtenemos el requerido
	    			            	String idtypeReq = (String) reg[16];
	    			            	Integer valoridRequ = Integer.parseInt(idtypeReq);
	    			            	detallerequired.setId(valoridRequ);
	    			            	detallerequired.setName((String) reg[15]);

	    			            	
	    			            	
	    			                // A flag of 1 maps to Cerrada and any other value to Activa.
	    			                detalleStatysApp.setId((Integer) reg[18]);
	    			                if((Integer) reg[18]==1) {
	    			                	 detalleStatysApp.setName("Cerrada");
	    			                }else {
	    			                	 detalleStatysApp.setName("Activa");
	    			                }
			  			          detalleEvalProccesSuppliDto.setRequiredpar(detallerequired);
			  			          
			  			        ListEvalProccesSuppliRecordDto.add(detalleEvalProccesSuppliDto);
	    			            }
	    			    //fin de ciclo --------------------------------------------------------------------------
	    			      
	    			      
			             evaprocessesSuppliResponseDto.setNumofrecords(cuantosregistro);
			             // numofrecords is the full row count, since no paging is applied.
			             evaprocessesSuppliResponseDto.setSessionvalidthru(fechaComoCadena);
			             evaprocessesSuppliResponseDto.setRecords(ListEvalProccesSuppliRecordDto);
			             evaprocessesSuppliResponseDto.setStatus(detalleStatysApp);
			        			
			    	   return ResponseEntity.ok(evaprocessesSuppliResponseDto);			        	
				}
				catch (Exception e)
				{
						//- Error interno del servidor.
					respuesta = new RespuestaDto("Error interno del servidor",false);
					// Any failure leaves a generic 500 returned after the finally block.
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;				
				}
				
				finally 
				{
					// Siempre cerrar el EntityManager, pero nunca cerrar el EntityManagerFactory
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
					}
				}
		}
	 else {
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaDto respuestaDto = new RespuestaDto(emptyMsg, blocked);
			respuestaDto.setBlocked(blocked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
	return new ResponseEntity(respuesta, estatus);
	}
	
	/**
	 * Lists the applications attached to one evaluation with application type, facility, period
	 * and converted quantity, dependency scale and required value, plus the evaluation's
	 * application status. The gate is the same as the supplier list, with privilege 200, and
	 * nothing is written.
	 */
	@GetMapping("/evalprocesses/{evalprocessid}"+"/applications")
	public ResponseEntity<?> getListAppevalprocesses(HttpServletRequest request,@PathVariable("evalprocessid") final Integer evalprocessid) throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		EvalprocessesResponseDto evaprocessesResponseDto = new EvalprocessesResponseDto();
		StrategiesRecordDto detalleRecord = null;
		List<EvalProccesAppDto> EvalProccesRecordDto = null;
		OperationlineDto detalleStatysApp = null;
		List<TypesUnitDto> listasTypes = new ArrayList<>();
		List<EvalProccesAppDto> ListEvalProccesAppDto = new ArrayList<EvalProccesAppDto>();
		Long cuantosregistro = (long) 0;
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		int riskrequiredpar = 0;
		int searchStatus = 0;
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);
		calendar.add(Calendar.MINUTE, duracionSession);
		Date ValidThrufechaSalida = calendar.getTime();
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    int idsupplier=0;
	    int idworker=0;
		
		if (sessionid == null) {			
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaDto respuestaDto = new RespuestaDto(emptyMsg, blocked);
			respuestaDto.setBlocked(blocked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
		}

		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	
		if (encontreSessionUsuario.isPresent()) {
			
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			
			String fechaComoCadena = "";
			fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId()); 
			
			if(fechaComoCadena == "") {
				String emptyMsg = "";
				boolean blocked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
			}

			Roles roles = encontreSessionUsuario.get().getRolid();
			int idrol = roles.getId();
			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 200);
			
					if (rolisvalid==0) {
						String emptyMsg = "";
						boolean blocked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);
					}						
				try  {
						// Inner joins to applications and facilities drop any attached row whose
						// application or facility is missing, and four LEFT JOINs resolve
						// APPS_TYPE, EVALPROC_PERIOD, EVALPROC_SCALEAPP and EVALPROC_YESNO codes.
						// Positions: 0 row id, 1-2 application id and name, 3-4 type text and
						// code, 5-6 facility id and name, 7-9 period text, code and filter, 10
						// quantity, 11-12 dependency text and code, 13-14 required text and code,
						// 15 the evaluation's appst flag. Rows are sorted by application name.
						String SentenciaBase = " SELECT     ea.id,     ap.id AS idapp,     ap.name AS nameapp,     pr4.descr3,     pr4.valor3,     fa.id AS idinstala,     fa.name AS nameinstala,     pr.descr,     pr.valor,     pr.filtro,    (ea.qty / CAST(pr.filtro AS INTEGER)) AS quantity,     pr2.descr1 AS desdepen,     pr2.valor1 AS valordepen,     pr3.descr2 AS desrequired,     pr3.valor2 AS valorrequired, ep.appst  FROM     main.evalprocesses ep  JOIN     main.evalprocapps ea ON ep.id = ea.evalprocessid  JOIN     main.applications ap ON ea.applicationid = ap.id  JOIN     main.facilities fa ON ap.facilityid = fa.id  LEFT JOIN (     SELECT         elemento ->> 'dsc' AS descr3,         elemento ->> 'value' AS valor3     FROM         main.params p,         jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     WHERE         p.paramname = 'APPS_TYPE' ) pr4 ON ap.apptypepar = pr4.valor3  "
								+ "LEFT JOIN (     SELECT         elemento ->> 'dsc' AS descr,         elemento ->> 'value' AS valor,         elemento ->> 'filter' AS filtro     FROM         main.params p,         jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     WHERE         p.paramname = 'EVALPROC_PERIOD' ) pr ON ea.evalprocappperiodpar = pr.valor  LEFT JOIN (     SELECT         elemento ->> 'dsc' AS descr1,         elemento ->> 'value' AS valor1     FROM         main.params p,         jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     WHERE         p.paramname = 'EVALPROC_SCALEAPP' ) pr2 ON ea.evalprocappdependencypar = pr2.valor1  LEFT JOIN (     SELECT         elemento ->> 'dsc' AS descr2,         elemento ->> 'value' AS valor2     FROM         main.params p,         jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     WHERE         p.paramname = 'EVALPROC_YESNO' ) pr3 ON ea.evalprocapprequiredpar = pr3.valor2  WHERE     ep.id = " + evalprocessid +" ORDER BY" +" ap.name ASC";			
								
								String QueryTotal = "";
								QueryTotal = SentenciaBase;

					             Query query = entityManager.createNativeQuery(QueryTotal);
					             // Counts every row by running the same SQL through JdbcTemplate.
					             cuantosregistro = (long) jdbcTemplate.queryForList(QueryTotal).size();
					             
					             // With no applications, the status comes from getStatusApprById:
					             // 0 gives Activa, 1 gives Cerrada, and any other value leaves the
					             // status null.
					             if (cuantosregistro==0) {
					            	 
					            	 int idestatusevaluacionApp = 0;
					            	 idestatusevaluacionApp = evalprocessesRepository.getStatusApprById(evalprocessid);
					            	 //SI es 0 es activa si es 1 es Cerrado 
					            	 if(idestatusevaluacionApp==0) {
				            			int codigoestatusdefault = 0;
				            			String descestatusdefault = "Activa";
				            			detalleStatysApp = new OperationlineDto();
				            			detalleStatysApp.setId(codigoestatusdefault);
				            			detalleStatysApp.setName(descestatusdefault);
					            	 }
					            	//Si es 1 es Cerrado 
					            	 if(idestatusevaluacionApp==1) {
				            			int codigoestatusdefault = 1;
				            			String descestatusdefault = "Cerrada";
				            			detalleStatysApp = new OperationlineDto();
				            			detalleStatysApp.setId(codigoestatusdefault);
				            			detalleStatysApp.setName(descestatusdefault);
					            	 }
					            	 
					             }
					             
					            query = entityManager.createNativeQuery(QueryTotal);
					            List<Object[]> listacompleta = query.getResultList();
					           	            	
					             ListEvalProccesAppDto = new ArrayList<EvalProccesAppDto>();
			    			        for (Object[] reg : listacompleta) {
			    			            	EvalProccesAppDto detalleEvalProccesAppDto = new EvalProccesAppDto();
			    			            	detalleRecord = new StrategiesRecordDto();
			    			            	OperationlineDto detalletype = new OperationlineDto();
			    			            	OperationlineDto detalleFacility = new OperationlineDto();
			    			            	OperationlineDto detalledependencypar = new OperationlineDto();
			    			            	OperationlineDto detallerequired = new OperationlineDto();
			    			            	OperationlineDto detalleperiodo = new OperationlineDto();
			    			            	detalleStatysApp = new OperationlineDto();
			    			                // Casts follow the column positions above; every
			    			                // lookup code must match its params entry, since
			    			                // parseInt on a null code throws and the request ends
			    			                // in the 500 response.
			    			                detalleEvalProccesAppDto.setId((Integer) reg[0]);
			    			                detalleEvalProccesAppDto.setApplicationid((int) reg[1]);
			    			                detalleEvalProccesAppDto.setName((String) reg[2]);
			    			              
			    			              //Obtenemos el tipo de Aplicacion
			    			                String idtypeString = (String) reg[4];
			    			                Integer valorid = Integer.parseInt(idtypeString);
			    			                detalletype.setId(valorid);
			    			                detalletype.setName((String) reg[3]);
			    			                
			    			                detalleFacility.setId((int) reg[5]);
			    			                detalleFacility.setName((String) reg[6]);
			    			                
			    			                //Obtenemos el tipo Dependency Par
			    			                String idtypeString2 = (String) reg[12];
			    			                Integer valorid2 = Integer.parseInt(idtypeString2);
			    			                detalledependencypar.setId(valorid2);
			    			                detalledependencypar.setName((String) reg[11]);
			    			                
			    			                //Obtenemos el tipo required Par
			    			                String idtypeString3 = (String) reg[14];
			    			                Integer valorid3 = Integer.parseInt(idtypeString3);
			    			                detallerequired.setId(valorid3);
			    			                detallerequired.setName((String) reg[13]);

			    			                // The quantity is computed in SQL as integer division
			    			                // of the stored qty by the period filter: 180 with
			    			                // filter 60 gives 3, and 150 with filter 60 gives 2. A
			    			                // filter of 0 makes the whole query fail.
			    			                Integer cantidadint = (Integer) reg[10];
			    			                String cantidadCadena = cantidadint.toString();
			    			                detalleEvalProccesAppDto.setQty(cantidadCadena);
			    			                
			    			                
			    			                //Obtenemos el tipo periodo
			    			                String idtypeString4 = (String) reg[8];
			    			                Integer valorid4 = Integer.parseInt(idtypeString4);
			    			                detalleperiodo.setId(valorid4);
			    			                detalleperiodo.setName((String) reg[7]);
			    			        
			    			                detalleEvalProccesAppDto.setFacility(detalleFacility);
			    			                detalleEvalProccesAppDto.setDependencypar(detalledependencypar);
			    			                detalleEvalProccesAppDto.setPeriodpar(detalleperiodo);
			    			                detalleEvalProccesAppDto.setRequiredpar(detallerequired);
			    			                detalleEvalProccesAppDto.setType(detalletype);
			    			                
			    			                ListEvalProccesAppDto.add(detalleEvalProccesAppDto);
			    			                
			    			                
			    			                // As with suppliers, the last row's appst decides the
			    			                // status: 1 gives Cerrada, anything else Activa.
			    			                detalleStatysApp.setId((Integer) reg[15]); 
			    			                if((Integer) reg[15]==1) {
			    			                	detalleStatysApp.setName("Cerrada");
			    			                }else {
			    			                	detalleStatysApp.setName("Activa");
			    			                }

			    			            }
			    			    //fin de ciclo --------------------------------------------------------------------------
			    			        
			    			        
					             evaprocessesResponseDto.setNumofrecords(cuantosregistro);
					             evaprocessesResponseDto.setSessionvalidthru(fechaComoCadena);
					             evaprocessesResponseDto.setRecords(ListEvalProccesAppDto);
					             evaprocessesResponseDto.setStatus(detalleStatysApp);
				    			// The response holds every attached application with no paging.
				    			return ResponseEntity.ok(evaprocessesResponseDto);			        	
					}
					catch (Exception e)
					{
							//- Error interno del servidor.
						respuesta = new RespuestaDto("Error interno del servidor",false);
						// Any failure leaves a generic 500 returned after the finally block.
						estatus = HttpStatus.INTERNAL_SERVER_ERROR;				
					}
					
					finally 
					{
						// Siempre cerrar el EntityManager, pero nunca cerrar el EntityManagerFactory
						if (entityManager != null && entityManager.isOpen()) {
							entityManager.close();
						}
					}
			}
		 	else {
					String emptyMsg = "";
					boolean blocked = false;
					RespuestaDto respuestaDto = new RespuestaDto(emptyMsg, blocked);
					respuestaDto.setBlocked(blocked);
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
				}
	 return new ResponseEntity(respuesta, estatus);
	}
	
	
	/**
	 * Returns one application entry of an evaluation together with the four option lists a client
	 * needs to edit it: application types, periods, required values and dependency scales. Path id
	 * 0 stands for a new entry: the entry comes back null while the option lists are still filled.
	 * Only privilege 200 is required.
	 */
	@GetMapping("/evalprocesses/{evalprocessid}"+"/applications/{evalprocappid}")
	public ResponseEntity<?> getOneAppevalprocesses(HttpServletRequest request,@PathVariable("evalprocessid") final Integer evalprocessid,
			@PathVariable("evalprocappid") final Integer evalprocappid) throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		EvalProcessesAppEntryRespondeDto evaprocessesAppEntryResponseDto = new EvalProcessesAppEntryRespondeDto();
		EvalProccesAppDto detalleEvalProccesAppDto = null;
		StrategiesRecordDto detalleRecord = null;
		List<EvalProccesAppDto> EvalProccesRecordDto = null;
		List<TypesUnitDto> listasTypes = new ArrayList<>();
		List<TypesUnitDto> listasTypesPeriodo = new ArrayList<>();
		List<TypesUnitDto> listasTypesScale = new ArrayList<>();
		List<TypesUnitDto> listasTypesApp = new ArrayList<>();
		List<TypesUnitDto> listasTypesRequired = new ArrayList<>();
		List<EvalProccesAppDto> ListEvalProccesAppDto = new ArrayList<EvalProccesAppDto>();
		Long cuantosregistro = (long) 0;
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		int riskrequiredpar = 0;
		int searchStatus = 0;
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);
		calendar.add(Calendar.MINUTE, duracionSession);
		Date ValidThrufechaSalida = calendar.getTime();
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    int idsupplier=0;
	    int idworker=0;
		
		if (sessionid == null) {			
			String emptyMsg = "";
			boolean blocked = false;
			RespuestaDto respuestaDto = new RespuestaDto(emptyMsg, blocked);
			respuestaDto.setBlocked(blocked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
		}

		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
	
		if (encontreSessionUsuario.isPresent()) {
			
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			
			String fechaComoCadena = "";
			fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId()); 
			
			if(fechaComoCadena == "") {
				String emptyMsg = "";
				boolean blocked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
			}

			Roles roles = encontreSessionUsuario.get().getRolid();
			int idrol = roles.getId();
			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 200);
			
					if (rolisvalid==0) {
						String emptyMsg = "";
						boolean blocked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);
					}						
				try  {
						
						// existsById on the evaluation-application id decides between not found
						// and the new-entry case below.
						boolean existeApp = evalprocappsRepository.existsById(evalprocappid);
						
						String SentenciaBase1 = " SELECT     ea.id,     ap.id AS idapp,     ap.name AS nameapp,     pr4.descr3,     pr4.valor3,     fa.id AS idinstala,     fa.name AS nameinstala,     pr.descr,     pr.valor,     pr.filtro,    (ea.qty / CAST(pr.filtro AS INTEGER)) AS quantity,     pr2.descr1 AS desdepen,     pr2.valor1 AS valordepen,     pr3.descr2 AS desrequired,     pr3.valor2 AS valorrequired  FROM     main.evalprocesses ep  JOIN     main.evalprocapps ea ON ep.id = ea.evalprocessid  JOIN     main.applications ap ON ea.applicationid = ap.id  JOIN     main.facilities fa ON ap.facilityid = fa.id  LEFT JOIN (     SELECT         elemento ->> 'dsc' AS descr3,         elemento ->> 'value' AS valor3     FROM         main.params p,         jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     WHERE         p.paramname = 'APPS_TYPE') pr4 ON ap.apptypepar = pr4.valor3  LEFT JOIN (     SELECT         elemento ->> 'dsc' AS descr,         elemento ->> 'value' AS valor,         elemento ->> 'filter' AS filtro     FROM         main.params p,         jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     WHERE         p.paramname = 'EVALPROC_PERIOD' ) pr ON ea.evalprocappperiodpar = pr.valor  LEFT JOIN (     SELECT         elemento ->> 'dsc' AS descr1,         elemento ->> 'value' AS valor1     FROM         main.params p,         jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     WHERE         p.paramname = 'EVALPROC_SCALEAPP' ) pr2 ON ea.evalprocappdependencypar = pr2.valor1  LEFT JOIN (     SELECT         elemento ->> 'dsc' AS descr2,         elemento ->> 'value' AS valor2     FROM         main.params p,         jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     WHERE         p.paramname = 'EVALPROC_YESNO' ) pr3 ON ea.evalprocapprequiredpar = pr3.valor2  WHERE  ep.id = " + evalprocessid +" ";
						String exiteApp = "  AND ea.id = " + evalprocappid +" ";
						String order = " ORDER BY  ap.name ASC";
						
						String SentenciaBase = "";
						
							// An unknown id other than 0 returns 404. For id 0 existsById was
							// false, so the filter ea.id = 0 matches nothing and the entry stays
							// null. A known id is filtered together with the evaluation id, so an
							// entry that belongs to another evaluation also yields a null entry
							// with 200 rather than 404.
							if(!existeApp) {
								if(evalprocappid==0) {
									SentenciaBase = SentenciaBase1 + exiteApp + order ;	
								}else {
									String emptyMsg = "";
									boolean blocked = false;
									RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
									respuestaDto.setMsg("Registro no encontrado");
									return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
								}
							}else {
								SentenciaBase = SentenciaBase1 + exiteApp + order ;	
							}
						
						// Each catalog query expands one main.params JSON array into dsc and value
						// pairs; there is no ORDER BY, so the lists keep the order the database
						// returns.
						String queryPeriodo = " SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor 	FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  	 WHERE p.paramname = 'EVALPROC_PERIOD' ";
						
						String queryScale = " SELECT elemento ->> 'dsc' AS descr1,elemento ->> 'value' AS valor1"
										  + " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" 
										  + " WHERE p.paramname = 'EVALPROC_SCALEAPP' ";		
						
						String queryTypeApp = " SELECT elemento ->> 'dsc' AS descr3,elemento ->> 'value' AS valor3"
										  + " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" 
										  + " WHERE p.paramname = 'APPS_TYPE' ";
						
						String queryRequired = " SELECT elemento ->> 'dsc' AS descr2,elemento ->> 'value' AS valor2"
										  + " FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" 
										  + " WHERE p.paramname = 'EVALPROC_YESNO' ";

						String QueryTotal = "";
						QueryTotal = SentenciaBase;
						
			             Query query = entityManager.createNativeQuery(QueryTotal);
			             cuantosregistro = (long) jdbcTemplate.queryForList(QueryTotal).size();
			             
			            query = entityManager.createNativeQuery(QueryTotal);
			            List<Object[]> listacompleta = query.getResultList();
			           	            	
			             ListEvalProccesAppDto = new ArrayList<EvalProccesAppDto>();
	    			        // Same mapping as the application list minus the status column; if
	    			        // several rows came back, the last one would become the entry.
	    			        for (Object[] reg : listacompleta) {
	    			            	detalleEvalProccesAppDto = new EvalProccesAppDto();
	    			            	detalleRecord = new StrategiesRecordDto();
	    			            	OperationlineDto detalletype = new OperationlineDto();
	    			            	OperationlineDto detalleFacility = new OperationlineDto();
	    			            	OperationlineDto detalledependencypar = new OperationlineDto();
	    			            	OperationlineDto detallerequired = new OperationlineDto();
	    			            	OperationlineDto detalleperiodo = new OperationlineDto();
	    			                detalleEvalProccesAppDto.setId((Integer) reg[0]);
	    			                detalleEvalProccesAppDto.setApplicationid((int) reg[1]);
	    			                detalleEvalProccesAppDto.setName((String) reg[2]);
	    			              
	    			              //Obtenemos el tipo de Aplicacion
	    			                String idtypeString = (String) reg[4];
	    			                Integer valorid = Integer.parseInt(idtypeString);
	    			                detalletype.setId(valorid);
	    			                detalletype.setName((String) reg[3]);
	    			                
	    			                detalleFacility.setId((int) reg[5]);
	    			                detalleFacility.setName((String) reg[6]);
	    			                
	    			                //Obtenemos el tipo Dependency Par
	    			                String idtypeString2 = (String) reg[12];
	    			                Integer valorid2 = Integer.parseInt(idtypeString2);
	    			                detalledependencypar.setId(valorid2);
	    			                detalledependencypar.setName((String) reg[11]);
	    			                
	    			                //Obtenemos el tipo required Par
	    			                String idtypeString3 = (String) reg[14];
	    			                Integer valorid3 = Integer.parseInt(idtypeString3);
	    			                detallerequired.setId(valorid3);
	    			                detallerequired.setName((String) reg[13]);

	    			                Integer cantidadint = (Integer) reg[10];
	    			                String cantidadCadena = cantidadint.toString();
	    			                detalleEvalProccesAppDto.setQty(cantidadCadena);
	    			                
	    			                
	    			                //Obtenemos el tipo periodo
	    			                String idtypeString4 = (String) reg[8];
	    			                Integer valorid4 = Integer.parseInt(idtypeString4);
	    			                detalleperiodo.setId(valorid4);
	    			                detalleperiodo.setName((String) reg[7]);
	    			        
	    			                detalleEvalProccesAppDto.setFacility(detalleFacility);
	    			                detalleEvalProccesAppDto.setDependencypar(detalledependencypar);
	    			                detalleEvalProccesAppDto.setPeriodpar(detalleperiodo);
	    			                detalleEvalProccesAppDto.setRequiredpar(detallerequired);
	    			                detalleEvalProccesAppDto.setType(detalletype);
	    			                
	    			                ListEvalProccesAppDto.add(detalleEvalProccesAppDto);
	    			                
	    			                
	    			        }
	    			    //fin de ciclo --------------------------------------------------------------------------
	    					query = entityManager.createNativeQuery(queryPeriodo);
							// The period list feeds the periods field; its value codes are the
							// ones the upsert endpoint stores and converttoMinute receives.
							List<Object[]> listaperiodo = query.getResultList();	
							for (Object[] types : listaperiodo) {
									TypesUnitDto detalleTypesPer = new TypesUnitDto();
									detalleTypesPer.setDsc((String) types[0]);
									detalleTypesPer.setValue((String) types[1]);
									listasTypesPeriodo.add(detalleTypesPer);
							}

					        // The scale list feeds the scale field and holds the codes stored as
					        // the dependency value.
					        query = entityManager.createNativeQuery(queryScale);
							List<Object[]> listascale = query.getResultList();	
							for (Object[] types : listascale) {
									TypesUnitDto detalleTypesSca = new TypesUnitDto();
									detalleTypesSca.setDsc((String) types[0]);
									detalleTypesSca.setValue((String) types[1]);
									listasTypesScale.add(detalleTypesSca);
							}
							
					        // The application type list feeds apptype.
					        query = entityManager.createNativeQuery(queryTypeApp);
							List<Object[]> listaTypeApp = query.getResultList();	
							for (Object[] types : listaTypeApp) {
									TypesUnitDto detalleTypesApp = new TypesUnitDto();
									detalleTypesApp.setDsc((String) types[0]);
									detalleTypesApp.setValue((String) types[1]);
									listasTypesApp.add(detalleTypesApp);
							}
							
					        // The yes/no list feeds required and holds the codes stored as the
					        // required value.
					        query = entityManager.createNativeQuery(queryRequired);
							List<Object[]> listaRequired = query.getResultList();
							for (Object[] types : listaRequired) {
									TypesUnitDto detalleTypesReq = new TypesUnitDto();
									detalleTypesReq.setDsc((String) types[0]);
									detalleTypesReq.setValue((String) types[1]);
									listasTypesRequired.add(detalleTypesReq);
							}	
							
					  // entry is null in the new-entry case and in the other-evaluation case; the
					  // four lists are filled either way.
					  evaprocessesAppEntryResponseDto.setEntry(detalleEvalProccesAppDto);
					  evaprocessesAppEntryResponseDto.setApptype(listasTypesApp);
					  evaprocessesAppEntryResponseDto.setPeriods(listasTypesPeriodo);
					  evaprocessesAppEntryResponseDto.setRequired(listasTypesRequired);
			          evaprocessesAppEntryResponseDto.setScale(listasTypesScale);
			          return ResponseEntity.ok(evaprocessesAppEntryResponseDto);
					}
					catch (Exception e) {
							//- Error interno del servidor.
						respuesta = new RespuestaDto("Error interno del servidor",false);
						estatus = HttpStatus.INTERNAL_SERVER_ERROR;				
					}
					
					finally
					{
						// Siempre cerrar el EntityManager, pero nunca cerrar el EntityManagerFactory
						if (entityManager != null && entityManager.isOpen()) {
							entityManager.close();
						}
					}
			}
		else {
					String emptyMsg = "";
					boolean blocked = false;
					RespuestaDto respuestaDto = new RespuestaDto(emptyMsg, blocked);
					respuestaDto.setBlocked(blocked);
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
				}
	 // Reached only after the catch above, returning the generic 500.
	 return new ResponseEntity(respuesta, estatus);
	}

}
