/*
 * Serves four HTTP endpoints over the main.processes table. One lists processes with filters and
 * paging, one fetches a single process with its channels and service offers, one creates or
 * updates a process and rewrites its channel and service-offer link rows, and one deletes a
 * process together with its link rows. Every handler starts the same way: it reads the
 * Authorization header, finds the user holding that session, asks SecurityService whether the
 * session is still active, and checks a numeric privilege for the user's role (120 view, 121
 * update, 122 add, 123 delete); only the format 2 listing skips that privilege check. Reads are
 * native SQL run through the shared EntityManager. Writes go through Spring Data repositories and
 * finish by recording an audit entry through UsersService.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.ChannelDto;
import com.normezo.SBIABackend.dto.EntryProcessDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.ProceResponseDto;
import com.normezo.SBIABackend.dto.ProcessActualizarDto;
import com.normezo.SBIABackend.dto.ProcessRemoteDto;
import com.normezo.SBIABackend.dto.ProcessResponDto2;
import com.normezo.SBIABackend.dto.ProcessResponseDto;
import com.normezo.SBIABackend.dto.ProcessTypeDto;
import com.normezo.SBIABackend.dto.ProcessesListDto;
import com.normezo.SBIABackend.dto.ProcessesResponseDto;
import com.normezo.SBIABackend.dto.ProcessesResponseDto2;
import com.normezo.SBIABackend.dto.ServiceoffersDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.UnidadResponseRelatedDto;
import com.normezo.SBIABackend.entity.Processchannels;
import com.normezo.SBIABackend.entity.Processes;
import com.normezo.SBIABackend.entity.Processserviceoffers;
import com.normezo.SBIABackend.repository.ChannelsRepository;
import com.normezo.SBIABackend.repository.OperationlinesRepository;
import com.normezo.SBIABackend.repository.ProcesschannelsRepository;
import com.normezo.SBIABackend.repository.ProcessesRepository;
import com.normezo.SBIABackend.repository.ProcessserviceoffersRepository;
import com.normezo.SBIABackend.repository.ServiceoffersRepository;
import com.normezo.SBIABackend.repository.UnitprocessesRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.entity.Params;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.PrivilegesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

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

import org.json.JSONObject;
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

@RestController
@CrossOrigin(origins = "*")
public class ProcessesControler {
	
	/**
	 * Container-managed EntityManager used for every native query here; the listing and
	 * single-fetch handlers close it in their finally blocks when it is still open.
	 */
	@PersistenceContext
    private EntityManager entityManager;
	
	@Autowired
    private PrivilegesRepository privilegesRepository;
	
	
	/**
	 * Repository for process rows: name and ref uniqueness checks, loading by id or name, saving,
	 * and the delete used by borrarProcesses.
	 */
	@Autowired
    private ProcessesRepository processesRepository;
	
	/**
	 * Link rows between a process and a channel id; an update deletes them all for the process and
	 * re-inserts them from the request.
	 */
	@Autowired
    private ProcesschannelsRepository processchannelsRepository;
	
	/**
	 * Link rows between a process and a service offer id, handled with the same
	 * delete-then-reinsert pattern as the channel links.
	 */
	@Autowired
    private ProcessserviceoffersRepository processserviceoffersRepository;
	
	/**
	 * Link rows between units and processes; only the delete handler touches them, removing them
	 * before the process row goes.
	 */
	@Autowired
    private UnitprocessesRepository unitprocessesRepository;
								
	/**
	 * Used before a process is saved to confirm that the requested operation line id exists, and
	 * then to load that line as the process's reference.
	 */
	@Autowired
	private OperationlinesRepository operationlinesRepository;
	
	@Autowired
	private ServiceoffersRepository serviceoffersRepository;
	
	@Autowired
	private ChannelsRepository channelsRepository;
	
	/**
	 * Source of the SESSION_DURATION parameter that every handler reads first; the value must be
	 * present and parse as an integer number of minutes.
	 */
	@Autowired
    private ParamsRepository paramsRepository;
	
	/**
	 * getCantbyRolAndPrivi returns a count of matching role-privilege rows; every handler treats
	 * zero as "privilege not granted" and any positive count as granted.
	 */
	@Autowired
    private AuditRepository auditRepository;
	
	/**
	 * Resolves the session token taken from the Authorization header to a user, whose role id,
	 * user name and email are used further down.
	 */
	@Autowired
    private UsersRepository usersRepository;

	/**
	 * Notified through iscontentdiffnull when a listing request carries a content value, together
	 * with the requesting user's id.
	 */
	@Autowired
	MenuService menuService;
	
	/**
	 * consultarSessionActiva receives the stored valid-thru time, the current time and the user
	 * id; its text result is echoed to the client as sessionvalidthru, and an empty result means
	 * the session is over.
	 */
	@Autowired
    SecurityService securityService;

	/**
	 * Supplies the character check (a "NOOK" result rejects the input) and registrarAuditSesion,
	 * which stores the audit entries built by the write handlers.
	 */
	@Autowired
	UsersService usersService;
	
	
    Logger logger=LoggerFactory.getLogger(ProcessesControler.class);
    
    /**
     * Lists processes from a ProcessesListDto body. Format 2 returns a compact, unpaged list of
     * id, name, status and unit, with no view-privilege check. Any other format returns a paged
     * page of detailed records. That page also carries the total match count, the PROCESS_TYPE and
     * PROCESS_REMOTE catalogs and the caller's four privilege flags.
     */
    @PostMapping("/processes")
    public ResponseEntity<?> listarProcesses(HttpServletRequest request, @RequestBody ProcessesListDto tiposfiltros) throws ParseException {

        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        // Total number of matching rows, taken from an unpaged run of the query so the client can
        // size its pager independently of offset and numofrecords.
        long cuantosregistro = 0;
        String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);

		String searchIn = "";
		int statusIn = 0;
		Integer processRemoteIn = 0;
		Integer processTypeIn = 0;
		String searchListUnit = "";
		int operationLineIdIn = 0;
		int formatList  = 0;	
		String searchModule = "";
		String searchUsr = "";
		String contentIn = "";
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;	
		int rolisvalid = 0;		

		
		// Runs before any validation, so a missing SESSION_DURATION row (get on an empty Optional)
		// or a non-numeric value makes the whole request fail outside the try block below.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");    
		String SessionDuration=deSessDuration.get().getValue();    
		// Parsear el valor a número entero
		int duracionSession = Integer.parseInt(SessionDuration);
		

		// Obtener la fecha y hora actual
		Date fecha2 = new Date();
		// Obtener una instancia del objeto Calendar
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);

		// Aumentar la duración de la sesión en minutos a la fecha
		calendar.add(Calendar.MINUTE, duracionSession);

		// Obtener la fecha de vencimiento de la sesión
		Date ValidThrufechaSalida = calendar.getTime();
		
		// Formatear la fecha como una cadena de texto		
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Provisional expiry text, now plus the session duration formatted to minutes; with 30
		// minutes and a current time of 10:15 it reads "... 10:45". It is replaced by the
		// SecurityService result once the user is found.
		String fechaComoCadena = salida.format(ValidThrufechaSalida);
		System.out.println(fechaComoCadena);
		
		// A request with no Authorization header gets 400 before any database lookup.
		if (sessionid==null){
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta,estatus); 
		}
		// Drops the first seven characters, the length of a "Bearer " scheme prefix, keeping only
		// the session token; a header shorter than seven characters throws
		// StringIndexOutOfBoundsException here.
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);	
		
		if (encontreSessionUsuario.isPresent()){            
			Date FechaReg = encontreSessionUsuario.get().getValidthru();           
			// The service's answer replaces the provisional expiry; the answer is compared with
			// the empty string, and a match ends the request with 401.
			fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
			if (fechaComoCadena=="") 
			{
				String msg ="";
				boolean bloked=false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
			}

			// The format is read before the privilege check because format 2 is let through
			// without the view privilege.
			formatList = tiposfiltros.getFormat();

			// Valido los Privilegios [120] View
				rolisvalid=0;
				// Counts the rows linking the user's role to privilege 120 (view).
				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 120);
				
				// Only non-format-2 requests from roles lacking privilege 120 are refused with
				// 403; for example, format 1 with count 0 is refused, while format 2 with count 0
				// continues.
				if (   formatList != 2 && rolisvalid==0 )
					{
					respuesta.setMsg("No tiene los Privilegios");
					estatus = HttpStatus.FORBIDDEN;
					return new ResponseEntity(respuesta,estatus);
				}else {

				// Obtenemos nuestra llamada en el Body
				searchIn = tiposfiltros.getFilters().getSearch();
		
				// Mapeamos el String con la función para validar caracteres prohibidos
				String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
				// The shared character check marks disallowed search text with "NOOK", which ends
				// the request with 400 before any SQL is built.
				if (Salida=="NOOK"){
					String msg ="";
					boolean bloked=false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
					respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
					return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
				}

				statusIn = tiposfiltros.getFilters().getStatus();
		
			
				searchListUnit = tiposfiltros.getFilters().getUnitidlist();			
				// Remote and type filters arrive as strings: "" maps to 0, which means no filter,
				// and "3" maps to 3. Any other non-numeric text makes parseInt throw before the
				// try block is reached.
				processRemoteIn = "".equals(tiposfiltros.getFilters().getProcessremote()) ? 0:Integer.parseInt(tiposfiltros.getFilters().getProcessremote());			
				processTypeIn = "".equals(tiposfiltros.getFilters().getProcesstype()) ? 0:Integer.parseInt(tiposfiltros.getFilters().getProcesstype());
			
				operationLineIdIn = tiposfiltros.getFilters().getOperationlineid();
				// A channel id of 0 means no channel filter; any other value restricts the rows to
				// processes linked to that channel.
				int channelIdIn = tiposfiltros.getFilters().getChannelid();				
				orderIn = tiposfiltros.getOrder();
				offsetIn = tiposfiltros.getOffset();			
				numofrecordsIn = tiposfiltros.getNumofrecords();	
				contentIn = tiposfiltros.getContent();
			
					
				// Validamos si viene el parametro content con datos
				if (contentIn!=null && contentIn!=""){
					// Validar si cambiaron los filtros
					menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
				}


				//Formamos nuestros DTO paara el response
				ProcessResponseDto procesResponseDto=new ProcessResponseDto();
				// Holders for the compact format 2 response; the row loop near the end replaces
				// the per-row ones after each row is stored.
				ProcessesResponseDto2 procesResponseDto2=new ProcessesResponseDto2();
				ProcessResponDto2 processResponDto2=new ProcessResponDto2();
				StatusDto2 statusDto2 = new StatusDto2();
				List<ProcessResponDto2> processResponDto2List = new ArrayList<ProcessResponDto2>();
		
				// Per-row holders for the detailed response; each row fills them, adds them to a
				// result list, and then swaps in fresh instances so that no two records share an
				// object.
				OperationlineDto operationlineDto=new OperationlineDto();
				ProcessTypeDto tipoProceso=new ProcessTypeDto();
				List<ProcessTypeDto> tipoProcesoList=new ArrayList<ProcessTypeDto>();
				List<ProcessTypeDto> tipoProcesoList2=new ArrayList<ProcessTypeDto>();
				List<ProcessRemoteDto> tipoRemoteList = new ArrayList<ProcessRemoteDto>();
				
				List<ProcessRemoteDto> tipoRemoteList2 = new ArrayList<ProcessRemoteDto>();
				StatusDto statusDto = new StatusDto();
				ProcessRemoteDto tipoRemoto = new ProcessRemoteDto();			
				List<ProcessResponseDto> processResultado = new ArrayList<ProcessResponseDto>();	
				ProcessesResponseDto processesResponseDto = new ProcessesResponseDto();
				PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
				UnidadResponseRelatedDto unidad = new UnidadResponseRelatedDto();
				
				try {
                String QueryTotal = "";
                String SentenciaBase ="";                


				// Picks one of four SELECT texts, by format 2 or not and by whether a unit id list
				// was given. The non-unit variants select constants (0, ' ', false, 0) in the unit
				// columns so that column positions match what the row readers expect. Every
				// variant left-joins two derived tables that expand the PROCESS_REMOTE and
				// PROCESS_TYPE parameter JSON arrays into dsc/value pairs. Those pairs are matched
				// to processremotepar and processtypepar, with value cast to an integer.
				if (formatList==2) {
					 
					if (!"".equals(searchListUnit) && searchListUnit!=null) {
						// Format 2 with units: columns are 0 id, 1 name, 2 status, 3 status text,
						// 4 remote name, 5 type name, 6 operation line name, 7–10 unit id, unit
						// name, relation-deleted flag and unitprocess id. Status is 1 only when
						// p.status is 1 and MAX(up.deleted) is null, that is, when no joined unit
						// link carries a deleted value. The aliases up and u come from the unit
						// join appended below under the same non-empty condition.
						SentenciaBase="SELECT        p.id,  p.name, \t\t\t\t\t   CASE \t\t\t\t\t   WHEN p.status = 1 AND MAX(up.deleted) IS NOT NULL THEN 0 \t\t\t\t\t   WHEN p.status = 1 AND MAX(up.deleted) IS NULL THEN 1 \t\t\t\t\t   WHEN p.status = 0 AND MAX(up.deleted) IS NULL THEN 0 \t\t\t\t\t   WHEN p.status = 0 AND MAX(up.deleted) IS NOT NULL THEN 0 \t\t\t\t\t   END AS status,                     CASE                     WHEN p.status = 1 AND MAX(up.deleted) IS NOT NULL THEN 'Inactivo'                     WHEN p.status = 1 AND MAX(up.deleted) IS NULL THEN 'Activo'                     WHEN p.status = 0 AND MAX(up.deleted) IS NULL THEN 'Inactivo'                     WHEN p.status = 0 AND MAX(up.deleted) IS NOT NULL THEN 'Inactivo'                     END AS descStatus,                     pr.descr nombreremote,pt.descr nombretipo, \t\t\t           ol.name AS nombreoperation,                    u.id as idUnidad,u.name as nameUnidad,CASE WHEN up.deleted IS NULL then false  \t\t\t\t\t\t\t\t                                  WHEN up.deleted is not null then true  \t\t\t\t\t\t\t\t                             END as deletedUnidad,up.id as unitprocessid \tFROM main.processes p  LEFT JOIN       main.operationlines       ol ON p.operationlineid = ol.id  LEFT JOIN       main.processchannels      pc ON p.id = pc.processid  LEFT JOIN       main.channels             c  ON pc.channelid = c.id  LEFT JOIN       main.processserviceoffers ps ON p.id = ps.processid  LEFT JOIN       main.serviceoffers        s  ON ps.serviceofferid = s.id  LEFT JOIN       (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor                   FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento                   WHERE p.paramname = 'PROCESS_REMOTE' ) pr ON p.processremotepar = CAST(pr.valor AS integer) LEFT JOIN       (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor                   FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento                   WHERE p.paramname = 'PROCESS_TYPE' ) pt ON p.processtypepar = CAST(pt.valor AS integer) ";
					}else {

						// Format 2 without units keeps the same eleven column positions, taking
						// status straight from p.status and filling the unit columns with
						// constants.
						SentenciaBase = "SELECT  p.id,  p.name, p.status, \t           CASE WHEN p.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatu,             pr.descr nombreremote,pt.descr nombretipo, \t\t\t   ol.name AS nombreoperation,            0 as idUnidad,' ' as nameUnidad,false as deletedUnidad,0 as unitprocessid \tFROM main.processes p  LEFT JOIN       main.operationlines       ol ON p.operationlineid = ol.id  LEFT JOIN       main.processchannels      pc ON p.id = pc.processid  LEFT JOIN       main.channels             c  ON pc.channelid = c.id  LEFT JOIN       main.processserviceoffers ps ON p.id = ps.processid  LEFT JOIN       main.serviceoffers        s  ON ps.serviceofferid = s.id  LEFT JOIN       (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor                   FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento                   WHERE p.paramname = 'PROCESS_REMOTE' ) pr ON p.processremotepar = CAST(pr.valor AS integer) LEFT JOIN       (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor                   FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento                   WHERE p.paramname = 'PROCESS_TYPE' ) pt ON p.processtypepar = CAST(pt.valor AS integer) ";
					}

				} else {				
					if(!"".equals(searchListUnit) && searchListUnit!=null) {

						// Detailed format with units. Columns: 0 id, 1 name, 2 dsc, 3 ref, 4
						// remote value, 5 remote name, 6 computed status, 7 status text, 8 type
						// value, 9 type name, 10 operation line id, 11 its name, 12 comma-joined
						// channel ids, 13 "id:name" offers joined by ';', 14 distinct channel
						// count, 15–18 unit columns. Status follows the same unit-deleted rule as
						// the format 2 unit query.
						SentenciaBase="SELECT        p.id, p.name, p.dsc, p.ref, p.processremotepar,                     pr.descr nombreremote, \t\t\t\t\t   CASE \t\t\t\t\t   WHEN p.status = 1 AND MAX(up.deleted) IS NOT NULL THEN 0 \t\t\t\t\t   WHEN p.status = 1 AND MAX(up.deleted) IS NULL THEN 1 \t\t\t\t\t   WHEN p.status = 0 AND MAX(up.deleted) IS NULL THEN 0 \t\t\t\t\t   WHEN p.status = 0 AND MAX(up.deleted) IS NOT NULL THEN 0 \t\t\t\t\t   END AS status,                     CASE                     WHEN p.status = 1 AND MAX(up.deleted) IS NOT NULL THEN 'Inactivo'                     WHEN p.status = 1 AND MAX(up.deleted) IS NULL THEN 'Activo'                     WHEN p.status = 0 AND MAX(up.deleted) IS NULL THEN 'Inactivo'                     WHEN p.status = 0 AND MAX(up.deleted) IS NOT NULL THEN 'Inactivo'                     END AS descStatus,                      p.processtypepar, pt.descr nombretipo,                     p.operationlineid, ol.name AS nombreoperation,                     STRING_AGG(distinct CAST(pc.channelid AS TEXT), ',') channels, STRING_AGG(DISTINCT s.id || ':' || s.name, ';') serviceoffers,                     count(DISTINCT(pc.channelid)) AS cantidad,                    u.id as idUnidad,u.name as nameUnidad,CASE WHEN up.deleted IS NULL then false  \t\t\t\t\t\t\t\t\t\t\t\t\t\t          WHEN up.deleted is not null then true \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t END as deletedUnidad,up.id as unitprocessid  FROM            main.processes            p  LEFT JOIN       main.operationlines       ol ON p.operationlineid = ol.id  LEFT JOIN       main.processchannels      pc ON p.id = pc.processid  LEFT JOIN       main.channels             c  ON pc.channelid = c.id  LEFT JOIN       main.processserviceoffers ps ON p.id = ps.processid  LEFT JOIN       main.serviceoffers        s  ON ps.serviceofferid = s.id  LEFT JOIN       (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor                   FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento                   WHERE p.paramname = 'PROCESS_REMOTE' ) pr ON p.processremotepar = CAST(pr.valor AS integer) LEFT JOIN       (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor                   FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento                   WHERE p.paramname = 'PROCESS_TYPE' ) pt ON p.processtypepar = CAST(pt.valor AS integer) ";

						
					} else {

						// Detailed format without units: the same nineteen positions as the unit
						// variant, with status taken straight from p.status and constant unit
						// columns at 15–18.
						SentenciaBase="SELECT p.id, p.name, p.dsc, p.ref, p.processremotepar,                      pr.descr nombreremote, p.status,                      CASE WHEN p.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS descStatus,                     p.processtypepar, pt.descr nombretipo,                      p.operationlineid, ol.name AS nombreoperation,                      STRING_AGG(distinct CAST(pc.channelid AS TEXT), ',') channels, STRING_AGG(DISTINCT s.id || ':' || s.name, ';') serviceoffers,                      count(DISTINCT(pc.channelid)) AS cantidad,                     0 as idUnidad,' ' as nameUnidad,false as deletedUnidad,0 as unitprocessid  FROM            main.processes            p  LEFT JOIN       main.operationlines       ol ON p.operationlineid = ol.id  LEFT JOIN       main.processchannels      pc ON p.id = pc.processid  LEFT JOIN       main.channels             c  ON pc.channelid = c.id  LEFT JOIN       main.processserviceoffers ps ON p.id = ps.processid  LEFT JOIN       main.serviceoffers        s  ON ps.serviceofferid = s.id  LEFT JOIN       (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor                   FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento                   WHERE p.paramname = 'PROCESS_REMOTE' ) pr ON p.processremotepar = CAST(pr.valor AS integer) LEFT JOIN       (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor                   FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento                   WHERE p.paramname = 'PROCESS_TYPE' ) pt ON p.processtypepar = CAST(pt.valor AS integer) ";

					}
				}

				System.out.println(SentenciaBase);

                // A null unit list is refused here with 400. It passed the selection above because
                // "".equals(null) is false, and returning from inside the try still runs the
                // finally block that closes the EntityManager.
                if (searchListUnit==null){
                    respuesta.setMsg("Llamada al servicio malformado");
                    estatus = HttpStatus.BAD_REQUEST;
                	return new ResponseEntity(respuesta,estatus); 
               }
            
						
				// An empty unit list adds no join. Otherwise the comma-separated ids are trimmed
				// and parsed, for example "3, 7" becomes [3, 7], and are inner-joined as
				// "up.unitid in (3, 7)". Processes without a link to those units then drop out,
				// and each process-unit pair becomes its own row. A non-numeric piece throws and
				// is answered with 500 by the catch below.
				switch(searchListUnit) { 
					case "" :
						QueryTotal = SentenciaBase;
					break;					
				  default:
					// Los ids de unidades se convierten a enteros antes de armar el IN
					List<Integer> unidades = new ArrayList<>();
					for (String unidadId : searchListUnit.split(",")) {
						unidades.add(Integer.parseInt(unidadId.trim()));
					}
					QueryTotal = SentenciaBase +" JOIN       main.unitprocesses up ON up.processid=p.id AND up.unitid in "+arrayAParentesis(unidades)+" "
				                + " JOIN       main.units u ON u.id=up.unitid ";
				} 			

				String canal="";

				// The WHERE clause is always opened here, with 1=1 when there is no channel
				// filter. Each later filter can then append " AND ..." without tracking whether it
				// is the first condition.
				switch(channelIdIn) {           
					case 0 :
						QueryTotal = QueryTotal + " WHERE 1=1 ";
					break;            
					default:
						QueryTotal = QueryTotal + " WHERE pc.channelid = " + channelIdIn;
				}

				// A remote value of 0 leaves the filter open; for example, 2 appends "AND
				// p.processremotepar = 2".
				switch(processRemoteIn) {           
					case 0 :
						QueryTotal = QueryTotal + " AND 1=1 ";
					break;            
					default:
						QueryTotal = QueryTotal + " AND p.processremotepar = " + processRemoteIn;
				}

				// Type filter, built the same way as the remote filter: 0 is open, and any other
				// value must equal p.processtypepar.
				switch(processTypeIn) {           
					case 0 :
						QueryTotal = QueryTotal + " AND 1=1 ";
					break;            
					default:
						QueryTotal = QueryTotal + " AND p.processtypepar = " + processTypeIn;						
				}
				
				
				// SQL expressions used by the ORDER BY codes below; sort code 5 uses the
				// nombreoperation alias, so it orders by operation line name rather than by id.
				String ids="p.id";	
				String name ="p.name";
				String status ="p.status";
				String processremote ="p.processremotepar";
				String processtype ="p.processtypepar";
				String operationlineid ="nombreoperation";
				String cantidad ="cantidad";
				String channelid ="pc.channelid";

				// Search compares lowercased columns passed through main.sinacentos, and the
				// pattern goes through the same function, so the match does not depend on case or
				// accents in the stored text.
				String lowername="main.sinacentos(LOWER(p.name))";
				String lowerref="main.sinacentos(LOWER(p.ref))";
				String lowerdsc ="main.sinacentos(LOWER(p.dsc))";		
			


				if (searchIn==null){
                    respuesta.setMsg("Llamada al servicio malformado");
                    estatus = HttpStatus.BAD_REQUEST;
                	return new ResponseEntity(respuesta,estatus); 
               }
			   
				String LowerSearch = searchIn.toLowerCase();
				
				// An empty search adds only 1=1. Otherwise a LIKE group over name, ref and dsc is
				// added, all using the named parameter :search, which is bound once, by name, when
				// the query is created.
				switch (searchIn) {				
							   
				case "":
					QueryTotal = QueryTotal + " AND "+ " 1=1 ";
				break;              
				default:				 					
				// El texto de busqueda se enlaza como parametro :search
				QueryTotal = QueryTotal + " AND ("+lowername+" LIKE  main.sinacentos(:search)"+" OR "+lowerref+" LIKE main.sinacentos(:search)"+" OR "+lowerdsc+" LIKE main.sinacentos(:search)"+" OR "+lowerdsc+" LIKE main.sinacentos(:search)"+" ) ";	
			 } 						
					
				// Status codes: 0 any, 1 active (p.status = 1), 2 inactive (p.status = 0). Any
				// other value ends the request with 400.
				switch(statusIn) {           
					case 0 :
						QueryTotal = QueryTotal + " AND 1=1 ";
					break;            
					case 1 :
						QueryTotal = QueryTotal + " AND p.status = 1 ";
					break;
					case 2 :
						QueryTotal = QueryTotal + " AND p.status = 0 ";
					break;
					default:  						
						respuesta.setMsg("Error el ordenamiento no es el correcto");
						estatus = HttpStatus.BAD_REQUEST;
						return new ResponseEntity(respuesta,estatus); 									
				}

				// An operation line id of 0 leaves the filter open; any other id must match ol.id.
				switch(operationLineIdIn) {           
					case 0 :
						QueryTotal = QueryTotal + " AND 1=1 ";
					break;            
					default:
						QueryTotal = QueryTotal + " AND ol.id = " + operationLineIdIn;						
				}
				
				
				// Grouping is required by the STRING_AGG, count and MAX aggregates in the detailed
				// and unit queries. Including the unit columns keeps one row per process-unit pair
				// when units are joined.
				QueryTotal = QueryTotal + " GROUP BY p.id, p.name, p.dsc, p.ref, p.processremotepar,"
						+ "nombreremote, p.status, p.processtypepar, nombretipo, p.operationlineid, nombreoperation,idUnidad,nameUnidad,deletedUnidad,unitprocessid ";

				
				// Sort codes are signed: a positive code sorts ascending and its negative sorts
				// descending. 1 is name, 2 status, 3 type value, 4 remote value, 5 operation line
				// name, 6 channel count and 99 id; for example, -6 gives "ORDER BY cantidad DESC".
				// Any other code, including 0, ends the request with 400, and this applies to
				// format 2 as well.
				switch(orderIn) {           
					case 1 :
						QueryTotal = QueryTotal + " ORDER BY "+name+" ASC";
					break;            
					case -1 :
						QueryTotal = QueryTotal + " ORDER BY "+name+" DESC";
					break;
					case 2 :
						QueryTotal = QueryTotal + " ORDER BY "+status+" ASC";
					break;
					case -2 :
						QueryTotal = QueryTotal + " ORDER BY "+status+" DESC";
					break;
					case 3 :
						QueryTotal = QueryTotal + " ORDER BY "+processtype+" ASC";
					break;
					case -3 :
						QueryTotal = QueryTotal + " ORDER BY "+processtype+" DESC";
					break;
					case 4 :
						QueryTotal = QueryTotal + " ORDER BY "+processremote+" ASC";
					break;
					case -4 :
						QueryTotal = QueryTotal + " ORDER BY "+processremote+" DESC";
					break;
					case 5 :
						QueryTotal = QueryTotal + " ORDER BY "+operationlineid+" ASC";
					break;
					case -5 :
						QueryTotal = QueryTotal + " ORDER BY "+operationlineid+" DESC";
					break;	
					case 6 :
						QueryTotal = QueryTotal + " ORDER BY "+cantidad+" ASC";
					break;									
					case -6 :
						QueryTotal = QueryTotal + " ORDER BY "+cantidad+" DESC";
					break;
					case 99 :
						QueryTotal = QueryTotal + " ORDER BY "+ids+" ASC";
					break;            
					case -99 :
						QueryTotal = QueryTotal + " ORDER BY "+ids+" DESC";
					break;
					default:  						
						respuesta.setMsg("Error el ordenamiento no es el correcto");
						estatus = HttpStatus.BAD_REQUEST;
						return new ResponseEntity(respuesta,estatus); 

				}
				
				//query al catalogo de tipos
				String QueryTypes = "SELECT CAST(elem AS TEXT) " 
									+"\tFROM main.params pa, " 
									+"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " 
									+"\tWHERE pa.paramname = 'PROCESS_TYPE' ";

				//query al catalogo de remote
				String QueryRemote = "SELECT CAST(elem AS TEXT) " 
										+"\tFROM main.params pa, " 
										+"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " 
										+"\tWHERE pa.paramname = 'PROCESS_REMOTE' ";

			

				// ESTO ES PARA VER EL QUERY ARMADO
				System.out.println(QueryTotal);
				
				// The query runs once without limits so that the list size becomes the total
				// count, and the later getResultList runs it again with paging. For example, with
				// 45 matches, offset 20 and numofrecords 10, the count is 45 and rows 21–30 are
				// returned.
				Query query = entityManager.createNativeQuery(QueryTotal); 
				// The parameter is bound only when the search text added :search to the SQL; the
				// pattern wraps the lowercased text, so "Pago" becomes "%pago%".
				if (!searchIn.equals("")) {
					query.setParameter("search", "%"+LowerSearch+"%");
				}
                cuantosregistro = query.getResultList().size();   
				
				// Si el formato de get es 2 solo retornamos todos los registros de proceso
				if (formatList != 2) {                   
					query.setFirstResult(offsetIn);
					query.setMaxResults(numofrecordsIn);
				}

				List<Integer> can = new ArrayList<>();
				List<ServiceoffersDto> oferList = new ArrayList<>();
				ServiceoffersDto serviceoffersDto = new ServiceoffersDto();

				List<Object[]> resultados = query.getResultList();			
	

				if (formatList != 2) {
				
					if (cuantosregistro > 0) {										
						for (Object[] fila : resultados) {								
							
							
								// Columns are read by position, following the detailed SELECT
								// layout; the int casts rely on the driver returning Integer for
								// these integer columns.
								procesResponseDto.setId((int) fila[0]);
								procesResponseDto.setName((String) fila[1]);
								procesResponseDto.setDsc((String) fila[2]);
								procesResponseDto.setRef((String) fila[3]);
								tipoRemoto.setDsc((String) fila[5]);
								tipoRemoto.setValue(fila[4].toString());
								tipoRemoteList.add(tipoRemoto);

								// Columns 15–18 carry either real unit data or the constant
								// placeholders from the non-unit queries, so the same reader
								// serves both.
								unidad.setId((Integer) fila[15]);
								unidad.setName((String) fila[16]);
								unidad.setRelationdeleted((Boolean) fila[17]);
								unidad.setUnitprocessid((Integer) fila[18]);
								procesResponseDto.setUnit(unidad);

								statusDto.setId((int) fila[6]);
								statusDto.setName((String) fila[7]);
								tipoProceso.setDsc((String) fila[9]);
								tipoProceso.setValue(fila[8].toString());
								tipoProcesoList.add(tipoProceso);
								operationlineDto.setName((String) fila[11]);
								operationlineDto.setId((int) fila[10]);
								// The channel aggregate is a comma-joined list, so "2,5" becomes
								// [2, 5]; a null or empty aggregate, as for a process with no
								// channels, leaves an empty list.
								String canalesString = (String) fila[12];

								if (canalesString != null && !canalesString.isEmpty()) {
									String[] canalesIds = canalesString.split(",");
									for (String canalId : canalesIds) {
										can.add(Integer.parseInt(canalId));									
									}
								} else { 
									// Si la cadena está vacía o es nula, asignar una lista vacía
									can = new ArrayList<>();
								}

								// Offers arrive as "id:name" pairs joined by ';', so
								// "4:Alpha;9:Beta" becomes two ServiceoffersDto objects with ids 4
								// and 9.
								String ofertasString = (String) fila[13];

								
									if (ofertasString != null && !ofertasString.isEmpty()) {
										String[] ofertasParts = ofertasString.split(";");
										for (String ofertaPart : ofertasParts) {
											String[] ofertaData = ofertaPart.split(":");

											ServiceoffersDto ofertaDto = new ServiceoffersDto();
											ofertaDto.setId(Integer.parseInt(ofertaData[0]));
											ofertaDto.setName(ofertaData[1]);
											
											oferList.add(ofertaDto);
										}
									} else {
										// Si la cadena está vacía o es nula, asignar una lista vacía
										oferList = new ArrayList<>();
									}					
								
								procesResponseDto.setServiceoffers(oferList);
								procesResponseDto.setChannels(can);
								procesResponseDto.setStatus(statusDto);
								procesResponseDto.setType(tipoProceso);
								procesResponseDto.setRemote(tipoRemoto);
								procesResponseDto.setOperationline(operationlineDto);
								processResultado.add(procesResponseDto);
								// Fresh holders after each stored record prevent the next row's
								// values from overwriting objects already in processResultado.
								procesResponseDto = new ProcessResponseDto();
								unidad = new UnidadResponseRelatedDto();
								tipoRemoto = new ProcessRemoteDto();
								tipoProceso = new ProcessTypeDto();
								operationlineDto = new OperationlineDto();
								can = new ArrayList<>();
								oferList = new ArrayList<>();
								statusDto = new StatusDto();								
							
						}          
					

						rolisvalid=0;
						detallePrivilege = new PrivilegesAllDto();
						// Update[121]
						rolisvalid=0;
						// The four privilege flags returned with the page are computed from the
						// same count query: 121 update, 120 view, 122 add and 123 delete, each
						// true when the count is above zero.
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 121);
						
						if (rolisvalid>0){
							detallePrivilege.setUpdate(true);
						} else
						{
							detallePrivilege.setUpdate(false);
						}

						// View[120]
						rolisvalid=0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 120);
						
						if (rolisvalid>0){
							detallePrivilege.setView(true);
						} else
						{
							detallePrivilege.setView(false);
						}

						// Add[122]
						rolisvalid=0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 122);
						
						if (rolisvalid>0){
							detallePrivilege.setAdd(true);
						} else
						{
							detallePrivilege.setAdd(false);
						}

						// Delete[123]
						rolisvalid=0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 123);
						
						if (rolisvalid>0){
							detallePrivilege.setDelete(true);
						} else
						{
							detallePrivilege.setDelete(false);
						}

						// Catalog elements are parsed with org.json; dsc and value are read with
						// getString, so each element is expected to hold both keys.
						Query query3 = entityManager.createNativeQuery(QueryTypes); 
						List<Object[]> resultadosTypes = query3.getResultList();	
						String jsonStringTipo = "";
						if (resultadosTypes.size()>0)
						{
							for (Object tipos : resultadosTypes) {
								jsonStringTipo = (String) tipos;
								JSONObject jsonObject = new JSONObject(jsonStringTipo);
        						// Obtener los valores 'dsc' y 'value' del objeto JSON
								String dsc = jsonObject.getString("dsc");
								String value = jsonObject.getString("value");
								tipoProceso.setDsc(dsc);
								tipoProceso.setValue(value);	
								tipoProcesoList2.add(tipoProceso);
								tipoProceso = new ProcessTypeDto();								
							}							
						}
				
						// The remote catalog is parsed the same way as the type catalog and is
						// returned as the list of options, independent of the filtered rows.
						Query query4 = entityManager.createNativeQuery(QueryRemote); 
						List<Object[]> resultadosRemote = query4.getResultList();
						String jsonStringRemote = "";
						if (resultadosRemote.size()>0)
						{
							for (Object tipoRemote : resultadosRemote) {
								jsonStringRemote = (String) tipoRemote;
								JSONObject jsonObject = new JSONObject(jsonStringRemote);
        						// Obtener los valores 'dsc' y 'value' del objeto JSON
								String dsc = jsonObject.getString("dsc");
								String value = jsonObject.getString("value");
								tipoRemoto.setDsc(dsc);
								tipoRemoto.setValue(value);	
								tipoRemoteList2.add(tipoRemoto);
								tipoRemoto = new ProcessRemoteDto();
							}							
						}						
						
						// Successful detailed response: total count, the page of records, session
						// expiry text, both catalogs and the privilege flags.
						processesResponseDto.setNumofrecords(cuantosregistro);
						processesResponseDto.setRecords(processResultado);
						processesResponseDto.setSessionvalidthru(fechaComoCadena);	
						processesResponseDto.setTypes(tipoProcesoList2);
						processesResponseDto.setRemote(tipoRemoteList2);	
						processesResponseDto.setPrivileges(detallePrivilege);
						return new ResponseEntity(processesResponseDto,HttpStatus.OK);

						
					} else
					{	
						// SI NO SE ENCONTRO
						
						Query query3 = entityManager.createNativeQuery(QueryTypes); 
						List<Object[]> resultadosTypes = query3.getResultList();	
						String jsonStringTipo = "";
						if (resultadosTypes.size()>0)
						{
							for (Object tipos : resultadosTypes) {
								jsonStringTipo = (String) tipos;
								JSONObject jsonObject = new JSONObject(jsonStringTipo);
        						// Obtener los valores 'dsc' y 'value' del objeto JSON
								String dsc = jsonObject.getString("dsc");
								String value = jsonObject.getString("value");
								tipoProceso.setDsc(dsc);
								tipoProceso.setValue(value);	
								tipoProcesoList2.add(tipoProceso);
								tipoProceso = new ProcessTypeDto();								
							}							
						}
				
						Query query4 = entityManager.createNativeQuery(QueryRemote); 
						List<Object[]> resultadosRemote = query4.getResultList();
						String jsonStringRemote = "";
						if (resultadosRemote.size()>0)
						{
							for (Object tipoRemote : resultadosRemote) {
								jsonStringRemote = (String) tipoRemote;
								JSONObject jsonObject = new JSONObject(jsonStringRemote);
        						// Obtener los valores 'dsc' y 'value' del objeto JSON
								String dsc = jsonObject.getString("dsc");
								String value = jsonObject.getString("value");
								tipoRemoto.setDsc(dsc);
								tipoRemoto.setValue(value);	
								tipoRemoteList2.add(tipoRemoto);
								tipoRemoto = new ProcessRemoteDto();
							}							
						}	
						
						// Update[121]
						rolisvalid=0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 121);
						
						if (rolisvalid>0){
							detallePrivilege.setUpdate(true);
						} else
						{
							detallePrivilege.setUpdate(false);
						}

						// View[120]
						rolisvalid=0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 120);
						
						if (rolisvalid>0){
							detallePrivilege.setView(true);
						} else
						{
							detallePrivilege.setView(false);
						}

						// Add[122]
						rolisvalid=0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 122);
						
						if (rolisvalid>0){
							detallePrivilege.setAdd(true);
						} else
						{
							detallePrivilege.setAdd(false);
						}

						// Delete[123]
						rolisvalid=0;
						rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 123);
						
						if (rolisvalid>0){
							detallePrivilege.setDelete(true);
						} else
						{
							detallePrivilege.setDelete(false);
						}
						
						processesResponseDto.setNumofrecords(cuantosregistro);
						processesResponseDto.setRecords(processResultado);
						processesResponseDto.setSessionvalidthru(fechaComoCadena);	
						processesResponseDto.setTypes(tipoProcesoList2);
						processesResponseDto.setRemote(tipoRemoteList2);	
						processesResponseDto.setPrivileges(detallePrivilege);
						return new ResponseEntity(processesResponseDto,HttpStatus.OK);
					}
					
					
				} else {									
					
					// Format 2 branch: the query object is rebuilt from the same SQL and
					// parameter, then run twice, once for the count and once for the rows, with no
					// paging.
					procesResponseDto2=new ProcessesResponseDto2();
					processResponDto2=new ProcessResponDto2();
					processResponDto2List = new ArrayList<ProcessResponDto2>();

					query = entityManager.createNativeQuery(QueryTotal); 
					if (!searchIn.equals("")) {
						query.setParameter("search", "%"+LowerSearch+"%");
					}
                	cuantosregistro = query.getResultList().size();  
					resultados = query.getResultList();	
					if (cuantosregistro > 0) {	
						for (Object[] fila : resultados) {
							// Format 2 rows map columns 0–3 to id, name and status, and columns
							// 7–10 to the unit fields; a new status holder per row keeps the
							// records independent.
							statusDto2 = new StatusDto2();
							processResponDto2.setId((int) fila[0]);
							processResponDto2.setName((String) fila[1]);						
							statusDto2.setId((int) fila[2]);
							statusDto2.setName((String) fila[3]);
							unidad.setId((Integer) fila[7]);
							unidad.setName((String) fila[8]);
							unidad.setRelationdeleted((Boolean) fila[9]);
							unidad.setUnitprocessid((Integer) fila[10]);
							processResponDto2.setUnit(unidad);
							processResponDto2.setStatus(statusDto2);
							processResponDto2List.add(processResponDto2);
							processResponDto2 = new ProcessResponDto2();
							unidad = new UnidadResponseRelatedDto();
						}			
					}											
					// The compact response carries only the records and the session expiry text,
					// with no count, catalogs or privileges.
					procesResponseDto2.setRecords(processResponDto2List);	
					procesResponseDto2.setSessionvalidthru(fechaComoCadena);	
					return new ResponseEntity(procesResponseDto2, HttpStatus.OK);	
				}				
			
			}  catch (Exception e) {
                // Any exception from query building, execution or row mapping is answered with 500
                // and the exception message.
                respuesta.setMsg("Error interno del servidor "+e.getMessage());
                estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
            }  finally { 
                // Runs on every exit from the try, including the early returns above.
                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }
			
			// Reached only after the catch has set the 500 message and status.
			return new ResponseEntity(respuesta, estatus); 
            
		}	
		}
			// No user holds the given session token, so the answer is 400 with the expired-session
			// message.
			respuesta.setMsg("Sesión expirada o inválida");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta,estatus);  
		}

	/**
	 * Returns one process by id, with its channel ids, channel id/name pairs and service offers,
	 * wrapped in an EntryProcessDto with the session expiry text. It needs privilege 120 and
	 * answers 404 when the id has no row.
	 */
	@GetMapping("/processes/{processid}")
    	public ResponseEntity<?> obtenerUnProcesses(HttpServletRequest request, @PathVariable("processid") Integer processid) throws ParseException {

       RespuestaMsgDto respuesta = new RespuestaMsgDto("");
       HttpStatus estatus = HttpStatus.FORBIDDEN;
       long cuantosregistro = 0;
       String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       String dataFormattata = formatter.format(fecha);

		String searchIn = "";
		int statusIn = 0;
		String processRemoteIn = "";
		String processTypeIn ="";
		int operationLineIdIn = 0;
		int channelIdIn = 0;
		String searchModule = "";
		String searchUsr = "";
		String contentIn = "";
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;	

		
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");    
		String SessionDuration=deSessDuration.get().getValue();    
		// Parsear el valor a número entero
		int duracionSession = Integer.parseInt(SessionDuration);
		

		// Obtener la fecha y hora actual
		Date fecha2 = new Date();
		// Obtener una instancia del objeto Calendar
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);

		// Aumentar la duración de la sesión en minutos a la fecha
		calendar.add(Calendar.MINUTE, duracionSession);

		// Obtener la fecha de vencimiento de la sesión
		Date ValidThrufechaSalida = calendar.getTime();
		
		// Formatear la fecha como una cadena de texto		
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fechaComoCadena = salida.format(ValidThrufechaSalida);
		System.out.println(fechaComoCadena);
		
		if (sessionid==null){
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta,estatus); 
		}
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);	
		
		if (encontreSessionUsuario.isPresent()){            
			Date FechaReg = encontreSessionUsuario.get().getValidthru();           
			fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
			if (fechaComoCadena=="") 
			{
				String msg ="";
				boolean bloked=false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
			}					
			

			// Valido los Privilegios [120] View
				int rolisvalid=0;
				// Unlike the listing, there is no format exception here: privilege 120 is
				// mandatory.
				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 120);
				
				if (    rolisvalid==0 )
					{
					respuesta.setMsg("No tiene los Privilegios");
					estatus = HttpStatus.FORBIDDEN;
					return new ResponseEntity(respuesta,estatus);
				}else {

				//Formamos nuestros DTO paara el response
				ProceResponseDto procesResponseDto=new ProceResponseDto();
				OperationlineDto operationlineDto=new OperationlineDto();
				ProcessTypeDto tipoProceso=new ProcessTypeDto();
				ChannelDto canal = new ChannelDto();
				List<ChannelDto> listCanales = new ArrayList<>();

				StatusDto statusDto = new StatusDto();
				ProcessRemoteDto tipoRemoto = new ProcessRemoteDto(); 			
				List<ProceResponseDto> processResultado = new ArrayList<ProceResponseDto>();	
				EntryProcessDto entryProcessDto = new EntryProcessDto();
				try {

					
					// Select del proceso por id
					String SentenciaBase = "SELECT p.id,p.name,p.dsc,p.ref,p.processremotepar, "
											+ "( SELECT CAST(elem AS TEXT) "
											+ " FROM main.params pa, " 
											+ " jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " 
											+ " WHERE (elem ->> 'value') = CAST(p.processremotepar AS text)  "
											+ " AND pa.paramname = 'PROCESS_REMOTE' ) nombreremote,  "
											+ " p.status,  "
											+ " CASE WHEN p.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS descStatus, "
											+ "p.processtypepar,"
											+ "( SELECT CAST(elem AS TEXT) "
											+ " FROM main.params pa, " 
											+ " jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " 
											+ " WHERE (elem ->> 'value') = CAST(p.processtypepar AS text) "
											+ " AND pa.paramname = 'PROCESS_TYPE' ) nombretipo, "
											+ " p.operationlineid, "
											+ "( SELECT e.name "
											+ " FROM main.operationlines e "
											+ " WHERE e.id = p.operationlineid ) nombreoperation "
											+ " FROM main.processes p " 
											+ " WHERE p.id = :processid ";	

					// The process id is bound as a named parameter, so the path value is never
					// spliced into this SQL text.
					Query query = entityManager.createNativeQuery(SentenciaBase);                
					query.setParameter("processid", processid);					

					String QueryCanal =  "SELECT c.id,c.name " 
										+" FROM main.processchannels p,main.channels c "
										+" WHERE p.processid = :processid "
										+" AND p.channelid = c.id ";

					// Base for the offers query; the process id and the join condition are
					// appended for each row below.
					String QueryOfertas = "SELECT s.id, s.name "
										+" FROM main.serviceoffers s, main.processserviceoffers ps " 
										+" WHERE 1=1 ";										

                	// Filtering on the primary key yields at most one row, so the count is 0 or 1
                	// and picks between the found and the 404 branch.
                	cuantosregistro = query.getResultList().size(); 

                    query.setFirstResult(offsetIn);                    
                    query.setMaxResults(numofrecordsIn);

					List<Integer> can = new ArrayList<>();
					String QueryCanal2 = "";
					String QueryOfertas2 = "";
				
					List<Object[]> resultados = query.getResultList();

					List<ServiceoffersDto> oferList = new ArrayList<>();
					ServiceoffersDto serviceoffersDto = new ServiceoffersDto();
	

					if (cuantosregistro > 0) {									
						for (Object[] fila : resultados) {														
								procesResponseDto.setId((int) fila[0]);
								procesResponseDto.setName((String) fila[1]);
								procesResponseDto.setDsc((String) fila[2]);
								procesResponseDto.setRef((String) fila[3]);								
								// Column 5 is the remote catalog element as JSON, and column 9 is
								// the type element, both parsed into dsc/value pairs.
								String jsonStringRemote = (String) fila[5];								
								statusDto.setId((int) fila[6]);
								statusDto.setName((String) fila[7]);
								JSONObject jsonObject = new JSONObject(jsonStringRemote);
        						// Obtener los valores 'dsc' y 'value' del objeto JSON
								String dsc = jsonObject.getString("dsc");
								String value = jsonObject.getString("value");
								tipoRemoto.setDsc(dsc);
								tipoRemoto.setValue(value);
								String jsonStringTipo = (String) fila[9];
								
								jsonObject = new JSONObject(jsonStringTipo);
       
								dsc = jsonObject.getString("dsc");
								value = jsonObject.getString("value");
								tipoProceso.setDsc(dsc);
								tipoProceso.setValue(value);
								
								
								operationlineDto.setName((String) fila[11]);
								operationlineDto.setId((int) fila[10]);

								// QUERY para los canales								
								Query query2 = entityManager.createNativeQuery(QueryCanal);
								query2.setParameter("processid", processid);
								List<Integer[]> resultadosCanal = query2.getResultList();

								if (resultadosCanal.size()>0) {
									for (Object[] canales : resultadosCanal) {
										can.add((Integer) canales[0]);
										// Tambien metemos esos canales a un dto para meterlos en una lista channels
										canal.setId((Integer) canales[0]);
										canal.setName((String) canales[1]);
										listCanales.add(canal);
										canal = new ChannelDto();
									}
								} else 
								{ 
									// Si no hay canales, asignar una lista vacía
									can = new ArrayList<>();
								}

								// QUERY PARA OFERTAS	
								QueryOfertas2 = QueryOfertas + " AND ps.serviceofferid=s.id AND ps.processid = "+ (int) fila[0];								
								Query query5 = entityManager.createNativeQuery(QueryOfertas2);

								List<Object[]> resultadosOfertas = query5.getResultList();

								if (resultadosOfertas.size()>0) {
									for (Object[] ofertas : resultadosOfertas) {
										serviceoffersDto.setId((int) ofertas[0]);
										serviceoffersDto.setName((String) ofertas[1]);
										oferList.add(serviceoffersDto);
										serviceoffersDto = new ServiceoffersDto();
									}
								} else { 
									// Si no hay ofertas, asignar una lista vacía
									oferList = new ArrayList<>();
								}

								procesResponseDto.setServiceoffers(oferList);
								procesResponseDto.setChannels(can);
								procesResponseDto.setChannelss(listCanales);
								procesResponseDto.setStatus(statusDto);
								procesResponseDto.setType(tipoProceso);
								procesResponseDto.setRemote(tipoRemoto);
								procesResponseDto.setOperationline(operationlineDto);
								processResultado.add(procesResponseDto);
								tipoRemoto = new ProcessRemoteDto();
								operationlineDto=new OperationlineDto();
								can = new ArrayList<>();
								oferList = new ArrayList<>();
								QueryCanal2 = "";
								QueryOfertas2 = "";
						}  
                                  
						// With at most one row, procesResponseDto still holds the record filled in
						// the loop, and it is returned as the single entry.
						entryProcessDto.setEntry(procesResponseDto);
						entryProcessDto.setSessionvalidthru(fechaComoCadena);
						
						return new ResponseEntity(entryProcessDto, HttpStatus.OK);							
						
					} else
					{		
						// SI NO SE ENCONTRO
						
						respuesta.setMsg("Registro no encontrado");
						// An id with no process row is answered with 404 and a message body.
						return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);						
					}
				
				}  catch (Exception e) {
					respuesta.setMsg("Error interno del servidor "+e.getMessage());
					estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
				}  finally { 
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
					}
				}
				
				return new ResponseEntity(respuesta, estatus); 
       			
			}	
		}
			// No user matches the session token, so the answer is 400.
			respuesta.setMsg("Sesión expirada o inválida");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta,estatus);  
		}

		/**
		 * Creates a process when the path id is 0 (privilege 122) and otherwise updates that id
		 * (privilege 121). It validates name and ref, enforces unique name and ref, checks the
		 * operation line, saves, rewrites the channel and offer links from the body, and records
		 * an audit entry. Both paths answer 201 with a Location of /processes/{id}.
		 */
		@PostMapping("/processes/{processid}")
    public ResponseEntity<?> actualizarProcesses(HttpServletRequest request,@RequestBody ProcessActualizarDto processActualizarDto, @PathVariable("processid") Integer processid) throws ParseException {

        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
		String sessionid = request.getHeader("Authorization");

		Date fecha = new Date();
       	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       	String dataFormattata = formatter.format(fecha);
       
		//Objeto para crear el registro de auditoria
        AuditRequestDto auditDto = new AuditRequestDto();


		String module = "";
		String Descmodule="";
		
       	Date fecha3 = new Date();
       	SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata2 = formatter.format(fecha3);
       	// Formatting the current time and parsing it back drops the milliseconds; the resulting
       	// second-precision time is the audit timestamp, and this parse is why the method declares
       	// ParseException.
       	Date fechaDate2 = formatter.parse(dataFormattata2);		

		// OBTENER PARAMETRO DE SESSION_DURATION
		
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");    
		String SessionDuration=deSessDuration.get().getValue();    
		// Parsear el valor a número entero
		int duracionSession = Integer.parseInt(SessionDuration);
		

		// Obtener la fecha y hora actual
		Date fecha2 = new Date();
		// Obtener una instancia del objeto Calendar
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);

		// Aumentar la duración de la sesión en minutos a la fecha
		calendar.add(Calendar.MINUTE, duracionSession);

		// Obtener la fecha de vencimiento de la sesión
		Date ValidThrufechaSalida = calendar.getTime();
		
		// Formatear la fecha como una cadena de texto		
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fechaComoCadena = salida.format(ValidThrufechaSalida);
		System.out.println(fechaComoCadena);
		
		if (sessionid==null){
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta,estatus); 
		}
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);	
		
		if (encontreSessionUsuario.isPresent()){            
			Date FechaReg = encontreSessionUsuario.get().getValidthru();           
			fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
			if (fechaComoCadena=="") 
			{
				String msg ="";
				boolean bloked=false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
			}

							

			// Validar al momento de crear que el id venga en CERO
			if (processid==0) {		

				try {	
					// Valido los Privilegios [122] Insertar
					int rolisvalid=0;
					// Creation requires privilege 122 (add) for the user's role.
					rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 122);				
				
					if (rolisvalid==0 )
						{
						respuesta.setMsg("No tiene los Privilegios");
						estatus = HttpStatus.FORBIDDEN;								
						return new ResponseEntity(respuesta,estatus);							
					}else
					{

						// Colocamos cuando la validacion en null del campo nombre y mensaje
						if ("".equals(processActualizarDto.getName())) {
							String msg ="";
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
							respuestaDto.setMsg("El campo nombre no puede ser vacío");
							return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
						}

						if ("".equals(processActualizarDto.getRef())) {
							String msg ="";
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
							respuestaDto.setMsg("El campo ref no puede ser vacío");
							return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
						}				

					
						// Name and ref must each be unused by any existing process; either clash
						// answers 409.
						if (processesRepository.existsByName(processActualizarDto.getName())){
							String msg ="";
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
							respuestaDto.setMsg("Registro Duplicado");
							return new ResponseEntity(respuestaDto,HttpStatus.CONFLICT);
						}

						if (processesRepository.existsByRef(processActualizarDto.getRef())){
							String msg ="";
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
							respuestaDto.setMsg("Registro Duplicado");
							return new ResponseEntity(respuestaDto,HttpStatus.CONFLICT);
						}

						Processes proceso = new Processes();
						Processes proceso2;
						Processes proceso3 = new Processes();

						// Mapeo del DTO al al objeto persistente
						proceso.setStatus(processActualizarDto.getStatus());
						proceso.setName(processActualizarDto.getName());
						proceso.setDsc(processActualizarDto.getDsc());
						proceso.setRef(processActualizarDto.getRef());
						proceso.setProcessremotepar(processActualizarDto.getProcessremotepar());
						proceso.setProcesstypepar(processActualizarDto.getProcesstypepar());
						// A new process gets the same instant as created and modified time.
						proceso.setCreatedat(fecha2);
						proceso.setModifiedat(fecha2);
						// The operation line id must refer to an existing line, otherwise the
						// answer is 404 and nothing has been saved yet.
						if (!operationlinesRepository.existsById(processActualizarDto.getOperationlineid())){
							respuesta.setMsg("Registro de linea de operación no encontrado");
							return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);
						}
						proceso.setOperationlineid(operationlinesRepository.findById(processActualizarDto.getOperationlineid()).get());
						
						proceso2 = new Processes();
						// save returns the persisted entity, which is checked for null before the
						// link rows are written.
						proceso2 = processesRepository.save(proceso); 
						proceso3 = proceso2;
					
						try {	
					
							if (proceso3!=null){
								
								// obtenemos el registro guardado			
								Optional<Processes> proceso4 = processesRepository.findByName(processActualizarDto.getName());

								// One link row per channel id in the request, each with a new
								// entity; a null list writes no channel links.
								if (processActualizarDto.getChannels()!=null)
								{
									Processchannels processchannels = new Processchannels();
									for (Integer can : processActualizarDto.getChannels()) {
									processchannels.setChannelid(can);
									processchannels.setProcessid(proceso4.get().getId());  
									processchannelsRepository.save(processchannels);
									processchannels = new Processchannels();								
									}
								}

								
								// Offer links are written the same way as channel links, one row
								// per offer id, with none when the list is null.
								if (processActualizarDto.getServiceoffers()!=null)
								{
									Processserviceoffers processserviceoffers = new Processserviceoffers();
    								for (Integer ser : processActualizarDto.getServiceoffers()) {
										processserviceoffers.setProcessid(proceso4.get().getId());
										processserviceoffers.setServiceofferid(ser);  
										processserviceoffersRepository.save(processserviceoffers);
										processserviceoffers = new Processserviceoffers();
									}
								}

								module="Procesos";
								Descmodule="Se insertó el proceso: " + proceso.getName();

								// Agregamos los datos al objeto auditDto para el registro de auditoria
								auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());            
								String singo1 = "(";
								String singo2 = ")";
								// The audit user reference has the form "usr (email)", built from
								// the session user.
								String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
								auditDto.setUserref(usryemail);
								auditDto.setModule(module);
								auditDto.setDesc(Descmodule);
								auditDto.setCreatedat(fechaDate2);

								usersService.registrarAuditSesion(auditDto);

								RespuestaValueDto respuestaValueDto = new RespuestaValueDto(proceso4.get().getId());
								URI location = URI.create("/processes/"+proceso4.get().getId());
								// 201 Created with Location /processes/{newId}, and the new id in
								// the body.
								return ResponseEntity.created(location).body(respuestaValueDto);
							}else {
								respuesta.setMsg("No se pudo actualizar por alguna razón");
								estatus = HttpStatus.CONFLICT;
								return new ResponseEntity(respuesta,estatus);	
							}
				
						} catch (Exception e) {
							// Failures after the save, while writing links or the audit entry, are
							// answered with 500 and the exception message.
							respuesta.setMsg("Error interno.  Descripción del error" + e.getMessage());
							estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
							return new ResponseEntity(respuesta,estatus);
						}			
					}
				} catch (Exception e) {
						// Failures earlier in the creation path, such as the privilege or
						// duplicate lookups, are also answered with 500.
						respuesta.setMsg("Error interno.  Descripción del error" + e.getMessage());
						estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
						return new ResponseEntity(respuesta,estatus);
					}
				
			} 
			
			try {	

				// Valido los Privilegios [121] Update
				int rolisvalid=0;
				// Updating requires privilege 121 for the user's role.
				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 121);
				
				if (rolisvalid==0 )
					{
						respuesta.setMsg("No tiene los Privilegios");
						estatus = HttpStatus.FORBIDDEN;								
						return new ResponseEntity(respuesta,estatus);
											
				}else{

					// Name, description and ref all go through the shared character check, and any
					// "NOOK" result refuses the update with 400.
					String SalidaName = usersService.verificarCaracteresValidosConRegex(processActualizarDto.getName());
					String SalidaDesc = usersService.verificarCaracteresValidosConRegex(processActualizarDto.getDsc());
					String SalidaCod  = usersService.verificarCaracteresValidosConRegex(processActualizarDto.getRef());

					if (SalidaName=="NOOK" || SalidaDesc=="NOOK" || SalidaCod=="NOOK"){
						String msg ="";
						boolean bloked=false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
						respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
						return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
					}
					
					
					// Colocamos cuando la validacion en null del campo nombre y mensaje
					if ("".equals(processActualizarDto.getName())) {
						String msg ="";
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
						respuestaDto.setMsg("El campo nombre no puede ser vacío");
						return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
					}
		
					if ("".equals(processActualizarDto.getRef())) {
						String msg ="";
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
						respuestaDto.setMsg("El campo ref no puede ser vacío");
						return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
					}
		
		
					// The target process must exist, otherwise the answer is 404.
					Optional<Processes> obtproceso = processesRepository.findById(processid);
					Processes proceso = new Processes();
					Processes proceso2;
					Processes proceso3 = new Processes();
		
					if (!obtproceso.isPresent()){          
						respuesta.setMsg("Registro no encontrado");
						return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);
					} else{
		
						proceso = obtproceso.get();
		
						// Validamos por nombre si ya existe con otro ID diferente para que no haya duplicado
						if (processesRepository.existsByName(processActualizarDto.getName())
						&&  !processid.equals(processesRepository.getByName(processActualizarDto.getName()).get().getId())){
							respuesta.setMsg("Registro Duplicado");
							return new ResponseEntity(respuesta,HttpStatus.CONFLICT);
						}			
						
						// Validamos por ref si ya existe con otro ID diferente para que no haya duplicado
						if (processesRepository.existsByRef(processActualizarDto.getRef())
							&&  !processid.equals(processesRepository.getByRef(processActualizarDto.getRef()).get().getId())){
								respuesta.setMsg("Registro Duplicado");
								return new ResponseEntity(respuesta,HttpStatus.CONFLICT);
						}
		
						// Mapeo del DTO al al objeto persistente
						proceso.setStatus(processActualizarDto.getStatus());
						proceso.setName(processActualizarDto.getName());
						proceso.setDsc(processActualizarDto.getDsc());
						proceso.setRef(processActualizarDto.getRef());
						proceso.setProcessremotepar(processActualizarDto.getProcessremotepar());
						proceso.setProcesstypepar(processActualizarDto.getProcesstypepar());
						// Only modifiedat is refreshed on update; the original createdat on the
						// loaded entity is kept.
						proceso.setModifiedat(fecha2);

						if (!operationlinesRepository.existsById(processActualizarDto.getOperationlineid())){
							respuesta.setMsg("Registro de linea de operación no encontrado");
							return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);
						}
					
						proceso.setOperationlineid(operationlinesRepository.findById(processActualizarDto.getOperationlineid()).get());						

						proceso2 = new Processes();
						proceso2 = processesRepository.save(proceso); 
		
							// Validamos si se actualizo el registro
							proceso3 = proceso2;
							
							if (proceso3!=null){

								// Borrar los canales referidos en processchannels
								processchannelsRepository.borrarProcesschannels(proceso3.getId());
								// Borrar las ofertas referidas con el proceso
								processserviceoffersRepository.borrarProcessesserviceoffers(proceso3.getId());

								// obtenemos el registro guardado			
								Optional<Processes> proceso4 = processesRepository.findByName(processActualizarDto.getName());

								// Guardar Canales en la tabla de process_channels
								if (processActualizarDto.getChannels()!=null)
								{
									Processchannels processchannels = new Processchannels();
									for (Integer can : processActualizarDto.getChannels()) {
									processchannels.setChannelid(can);
									processchannels.setProcessid(proceso4.get().getId());  
									processchannelsRepository.save(processchannels);
									processchannels = new Processchannels();								
									}
								}

								// Guardar Ofertas en la tabla de processserviceoffers
								if (processActualizarDto.getServiceoffers()!=null)
								{
									Processserviceoffers processserviceoffers = new Processserviceoffers();
    								for (Integer ser : processActualizarDto.getServiceoffers()) {
										processserviceoffers.setProcessid(proceso4.get().getId());
										processserviceoffers.setServiceofferid(ser);  
										processserviceoffersRepository.save(processserviceoffers);
										processserviceoffers = new Processserviceoffers();
									}
								}								
							}

								module="Procesos";
								// The audit description records the name after the update has been
								// applied.
								Descmodule="Se actualizó el proceso: " + proceso.getName();

								// Agregamos los datos al objeto auditDto para el registro de auditoria
								auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());            
								String singo1 = "(";
								String singo2 = ")";
								String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
								auditDto.setUserref(usryemail);
								auditDto.setModule(module);
								auditDto.setDesc(Descmodule);
								auditDto.setCreatedat(fechaDate2);

								usersService.registrarAuditSesion(auditDto);

								// Answers 201 with the path id both in the body and in the
								// Location header.
								RespuestaValueDto respuestaValueDto = new RespuestaValueDto(processid);
								URI location = URI.create("/processes/"+processid);
								return ResponseEntity.created(location).body(respuestaValueDto);
					}
				}	
			} catch (Exception e) {
				// Any exception in the update path is answered with 500 and the exception message.
				respuesta.setMsg("Error interno del servidor "+e.getMessage());
				estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
				return new ResponseEntity(respuesta,estatus);
			}			
			
		}
			
		// A session token that matches no user gets 401 here.
		respuesta.setMsg("Sesión expirada o inválida");
		return new ResponseEntity(respuesta, HttpStatus.UNAUTHORIZED); 
    }

	/**
	 * Deletes a process, requiring privilege 123. Channel, offer and unit link rows are removed
	 * first, then the process row, and an audit entry is recorded. The response is 201 with the
	 * deleted id, 404 when the id is unknown, and 409 when any delete step throws.
	 */
	@DeleteMapping("/processes/{processid}")
    public ResponseEntity<?> borrarProcesses(HttpServletRequest request, @PathVariable("processid") Integer processid)  throws ParseException {

        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
		String sessionid = request.getHeader("Authorization");

		Date fecha = new Date();
       	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       	String dataFormattata = formatter.format(fecha);
       
		//Objeto para crear el registro de auditoria
        AuditRequestDto auditDto = new AuditRequestDto();


		String module = "";
		String Descmodule="";
		
       	Date fecha3 = new Date();
       	SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata2 = formatter.format(fecha3);
       	Date fechaDate2 = formatter.parse(dataFormattata2);		

		// OBTENER PARAMETRO DE SESSION_DURATION
		
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");    
		String SessionDuration=deSessDuration.get().getValue();    
		// Parsear el valor a número entero
		int duracionSession = Integer.parseInt(SessionDuration);
		

		// Obtener la fecha y hora actual
		Date fecha2 = new Date();
		// Obtener una instancia del objeto Calendar
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);

		// Aumentar la duración de la sesión en minutos a la fecha
		calendar.add(Calendar.MINUTE, duracionSession);

		// Obtener la fecha de vencimiento de la sesión
		Date ValidThrufechaSalida = calendar.getTime();
		
		// Formatear la fecha como una cadena de texto		
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fechaComoCadena = salida.format(ValidThrufechaSalida);
		System.out.println(fechaComoCadena);
		
		if (sessionid==null){
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta,estatus); 
		}
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);	
		
		if (encontreSessionUsuario.isPresent()){            
			Date FechaReg = encontreSessionUsuario.get().getValidthru();           
			fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
			if (fechaComoCadena=="") 
			{
				String msg ="";
				boolean bloked=false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
			}
				
			try {
				// Valido los Privilegios [123] Delete
				int rolisvalid=0;
				// Deletion requires privilege 123 for the user's role.
				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 123);
				if (rolisvalid==0 )
					{
						respuesta.setMsg("No tiene los Privilegios");
						estatus = HttpStatus.FORBIDDEN;								
						return new ResponseEntity(respuesta,estatus);
											
				}else{

					Optional<Processes> obtproceso = processesRepository.findById(processid);
					Processes proceso = new Processes();
		
					if (!obtproceso.isPresent()){          
						respuesta.setMsg("Registro no encontrado");
						return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);
					} else{
		
						proceso = obtproceso.get();
		
							try {	

								// Borramos en cascada los registros relacionados con el proceso en otras tablas

								if (processchannelsRepository.existsByProcessid(proceso.getId())){
									// Borrar los canales referidos en processchannels
									processchannelsRepository.borrarProcesschannels(proceso.getId());
								}

								if (processserviceoffersRepository.existsByProcessid(proceso.getId())){
									// Borrar las ofertas referidas con el proceso
									processserviceoffersRepository.borrarProcessesserviceoffers(proceso.getId());
								}

								if (unitprocessesRepository.existsByProcessid(proceso.getId())){
									// Borrar las unidades referidas con el proceso
									unitprocessesRepository.borrarProcessesUnits(proceso.getId());
								}
								
								// The process row is removed last, after all three link tables.
								processesRepository.borrarProcess(proceso.getId());

								module="Procesos";
								Descmodule="Se borró el proceso: "+ proceso.getName();

								// Agregamos los datos al objeto auditDto para el registro de auditoria
								auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());            
								String singo1 = "(";
								String singo2 = ")";
								// Same "usr (email)" audit user reference as in the write handler.
								String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
								auditDto.setUserref(usryemail);
								auditDto.setModule(module);
								auditDto.setDesc(Descmodule);
								auditDto.setCreatedat(fechaDate2);								

								usersService.registrarAuditSesion(auditDto);

								// The success response has the same 201 shape as create and
								// update, with the deleted id in the body and the Location header.
								RespuestaValueDto respuestaValueDto = new RespuestaValueDto(processid);
								URI location = URI.create("/processes/"+ processid);
								return ResponseEntity.created(location).body(respuestaValueDto);	
						
								
							} catch (Exception e) {
								// Any exception while deleting rows or writing the audit entry is
								// answered with 409 and a generic message, without the exception
								// text.
								respuesta.setMsg("No se pudo borrar por alguna razón");
								estatus = HttpStatus.CONFLICT;
								return new ResponseEntity(respuesta,estatus);	
							} 		
						
						
					}
				}
			} catch (Exception e) {
				// Failures before the delete steps, such as the privilege or lookup queries, are
				// answered with 500.
				respuesta.setMsg("Error interno. Descripción del error "+e.getMessage());
				estatus  = HttpStatus.INTERNAL_SERVER_ERROR;
				return new ResponseEntity(respuesta,estatus); 
			}
			
		}	
		// A session token that matches no user gets 401.
		respuesta.setMsg("Sesión expirada o inválida");
		return new ResponseEntity(respuesta, HttpStatus.UNAUTHORIZED); 
    }	

	/**
	 * Formats integers as a parenthesized, comma-separated list for a SQL IN clause, for example
	 * [3, 7] becomes "(3, 7)" and [5] becomes "(5)". A null or empty list gives "()". The listing
	 * only calls it after parsing at least one id.
	 */
	public String arrayAParentesis(List<Integer> lista) {
        // Verificar si la lista es nula o está vacía
        if (lista == null || lista.isEmpty()) {
            return "()";
        }

        // Formatear y construir la cadena de texto

        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < lista.size(); i++) {
            sb.append(lista.get(i));
            // The separator is appended only between elements, so there is no trailing ", " before
            // the closing parenthesis.
            if (i < lista.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append(")");
        return sb.toString();
    }    

}
