/*
 * Exposes REST endpoints that create, update, delete, list and fetch rows of main.regreports, plus
 * endpoints that list those reports for one evaluation process and link or unlink them through
 * main.evalprocreports. Every handler first reads the SESSION_DURATION parameter. It then resolves
 * the user from the Authorization header through usersRepository.getBySessionid and asks
 * securityService.consultarSessionActiva whether the session is still valid. Next it checks a role
 * privilege count from auditRepository before doing any work. Native SQL runs through the one
 * injected EntityManager, simpler lookups go through the Spring Data repositories, and each
 * successful change writes an audit row through usersService.registrarAuditSesion.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EntryReporteRegulatorioDto;
import com.normezo.SBIABackend.dto.IddscDto;
import com.normezo.SBIABackend.dto.RecordsReporteRegulatorioDto;
import com.normezo.SBIABackend.dto.RecordsReporteRegulatorioDto2;
import com.normezo.SBIABackend.dto.RecordsReporteRegulatorioDto3;
import com.normezo.SBIABackend.dto.ReporteRegulatorioSeleccionarDto;
import com.normezo.SBIABackend.dto.ReportesRegulatoriosListDto;
import com.normezo.SBIABackend.dto.RequestersDto2;
import com.normezo.SBIABackend.dto.RespuestaCantidadDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.TypeReportDto;
import com.normezo.SBIABackend.dto.VicepresidenciesListDto;
import com.normezo.SBIABackend.dto.requestDto.FacilitiesRequestDto;
import com.normezo.SBIABackend.dto.responseDto.EntryRepRegulatoriosRespondeDto;
import com.normezo.SBIABackend.dto.responseDto.ReporteRegulatorioRespondeDtoDto2;
import com.normezo.SBIABackend.entity.Evalprocesses;
import com.normezo.SBIABackend.entity.Evalprocreports;
import com.normezo.SBIABackend.entity.Regreports;
import com.normezo.SBIABackend.entity.Requesters;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalprocessesRepository;
import com.normezo.SBIABackend.repository.EvalprocreportsRepository;
import com.normezo.SBIABackend.repository.RegreportsRepository;
import com.normezo.SBIABackend.repository.RequestersRepository;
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
import com.normezo.SBIABackend.service.RegreportsService;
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
import org.springframework.beans.factory.annotation.Value;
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

@RestController
@CrossOrigin(origins = "*")
public class ReportesRegulatoriosController {

    /**
     * Read by every handler for the SESSION_DURATION value. Optional.get() runs outside any try
     * block, so a missing parameter throws NoSuchElementException before the session is checked.
     */
    @Autowired
    private ParamsRepository paramsRepository;
    /**
     * Maps the session token taken from the Authorization header to a Users row. An empty Optional
     * means the session is unknown.
     */
    @Autowired
    private UsersRepository usersRepository;
    /**
     * Used only by the upsert, which checks that the requester exists and rejects one requester
     * type.
     */
    @Autowired
    private RequestersRepository requestersRepository;
    
    /**
     * getCantbyRolAndPrivi returns how many grants a role has for a privilege id. A result of zero
     * means the caller is refused with 403.
     */
    @Autowired
    private AuditRepository auditRepository;
    /**
     * Supports the existence checks, the lookups by id and by name, and the custom delete
     * deleteRegreportsid.
     */
    @Autowired
    private RegreportsRepository regreportsRepository;
    /**
     * Used only by the list endpoint, to build the view, update, add and delete flags that it
     * returns to the client.
     */
    @Autowired
    private RolesPrivilegesRepository rolesPrivilegesRepository;

    /**
     * Provides the regex character check, which returns "NOOK" for rejected text, and the audit
     * writer that every mutating endpoint calls.
     */
    @Autowired
    UsersService usersService;
    @Autowired
    ParamsService paramsService;
    /**
     * addIdRegreports persists both new and modified Regreports entities. getRegreportsByid loads
     * the entity that the update path edits.
     */
    @Autowired
    RegreportsService regreportsService;
    
    /**
     * consultarSessionActiva receives the stored validthru date, the current time and the user id.
     * An empty returned string makes every handler here treat the session as expired.
     */
    @Autowired
    SecurityService securityService;
    @Autowired
    MenuService menuService;
    /**
     * Runs the case-insensitive duplicate-name queries in the upsert. Those queries take their
     * values through ? placeholders.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Value("${var.ambiente}")
	private String urlAmbiente;
    @Value("${spring.datasource.url}")
    private String conexion;
	@Value("${spring.datasource.username}")
	private String userbd;
	@Value("${spring.datasource.password}")
	private String passbd;

    /**
     * Shared by every handler that builds native SQL. Each such handler closes it in a finally
     * block when isOpen() reports true.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * findStatusCampaignByProcessId gates the link endpoint. A status of 0 yields 403 before the
     * session is even checked.
     */
    @Autowired
    CampaignsRepository campaignsRepository;
    /**
     * Confirms that the evaluation process named in the path exists, and supplies the entity that
     * new link rows reference.
     */
    @Autowired
    EvalprocessesRepository evalprocessesRepository;
    /**
     * Owns the link rows between evaluation processes and regulatory reports: counts, deletes
     * (bulk, filtered and single) and bulk inserts.
     */
    @Autowired
    EvalprocreportsRepository evalprocreportsRepository;

    Logger logger = LoggerFactory.getLogger(ReportesRegulatoriosController.class);

    /**
     * DELETE /regreports/{id} needs privilege 463. That is the same id the list endpoint reports
     * as the delete flag. It answers 400 when the header is missing and 401 for a bad session. It
     * answers 403 without the privilege and 404 for an unknown id. It answers 409 when the delete
     * or the audit fails, 500 for other failures, and 200 with the deleted id on success.
     */
    @DeleteMapping({"/regreports/{regreportid}"})
	public ResponseEntity<?> borrarRegReports(HttpServletRequest request, final @PathVariable("regreportid")  Integer regreportid) throws ParseException {

		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		Date fecha = new Date();
		String var="";
		boolean bloked = false;

		RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
		// The raw header value. It is null when the client sent no Authorization header, which
		// leads to the 400 branch below.
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		var rolisvalid=0;
		
		fecha = new Date();
		// Formatting to seconds and parsing back drops the milliseconds. For example, 10:15:30.742
		// becomes 10:15:30.000. This trimmed value is the audit timestamp.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss"); 
		String dataFormattata = formatter.format(fecha);  
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		

		String searchIn = "";
		

		// SESSION_DURATION must be a decimal integer string such as "30". Any other text makes
		// Integer.parseInt throw NumberFormatException, and nothing in this method catches it.
		Optional<Params> deSessDuration=paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration=deSessDuration.get().getValue();
		int duracionSession=Integer.parseInt(SessionDuration);
		

		//Calcula la fecha actual
		Date fecha2= new Date();
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(fecha2);
		
		//Calcula la fecha de Salida de la sesion
		calendar.add(Calendar.MINUTE,duracionSession);
		calendar.getTime();

		if (sessionid == null){
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity<>(respuesta, estatus);
		}else{			
			
			// Drops the first seven characters, which is the length of a "Bearer " scheme prefix.
			// A header shorter than seven characters makes substring throw
			// StringIndexOutOfBoundsException.
			sessionid = sessionid.substring(7);
			Optional<Users>  encontreSessionUsuario= usersRepository.getBySessionid(sessionid);
			
			if (encontreSessionUsuario.isPresent()){
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				// The returned string is only tested against the empty literal here. Its content
				// is not used further in this handler.
				String fechaComoCadena =  securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());

				if(fechaComoCadena == ""){
					var respuestaMsg2="";
					boolean bloked2 = false;
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(respuestaMsg2);
					respuestaDto2.setMsg("Sesión expirada o inválida");
					return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
				}

			    Roles roles=encontreSessionUsuario.get().getRolid();
			    var idrol=roles.getId();
				// The privilege check comes after the session check, so an expired session gets
				// 401 even when the role also lacks the privilege.
				rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,463);
				if (rolisvalid==0) 
					{
					RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
					respuestaPrivDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity<>(respuestaPrivDto, HttpStatus.FORBIDDEN);
					}
				
				try {
					// The existence check runs first so that an unknown id gets 404 instead of
					// reaching the delete and coming back as the 409 conflict path.
					var existeReporte = regreportsRepository.existsById(regreportid);
					if (existeReporte==false){
						respuesta.setMsg("Registro no encontrado");
						estatus = HttpStatus.NOT_FOUND;
						return new ResponseEntity<>(respuesta, estatus);
					}

					 Optional<Regreports> uniDelete=null;
					 // The entity is loaded before the delete because the audit text needs its
					 // name and id after the row is gone.
					 uniDelete=regreportsRepository.findById(regreportid);
					 int valor=0;
					 
					 // This inner try turns any exception from the delete or from the audit write
					 // into 409. The outer catch keeps 500 for failures in the existence lookup or
					 // the load.
					 try {	 
						regreportsRepository.deleteRegreportsid(regreportid);
						
					 	// On success the body carries only the id that was removed, wrapped in a
					 	// RespuestaValueDto.
					 	var respuestaValueDto = new RespuestaValueDto(regreportid);
					 	String module = "Reportes Regulatorios";
					 	String Descmodule = "Se eliminó el Reporte Regulatorio: "+uniDelete.get().getName()+" con Id: "+uniDelete.get().getId();

					 	auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						String singo1= "(";
						String singo2= ")";

						// Builds the audit user reference as "usr (email)". For example, a user
						// "admin" becomes "admin (" followed by the email and ")". A null usr or
						// email would throw a NullPointerException inside the inner try.
						String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat( singo1 )
																	.concat(encontreSessionUsuario.get().getEmail().concat( singo2 ));
						auditDto.setUserref(usryemail);
					 	auditDto.setModule(module);
					 	auditDto.setDesc(Descmodule);
					 	auditDto.setCreatedat(fechaDate);
					 	usersService.registrarAuditSesion(auditDto);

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
					return new ResponseEntity<>(respuesta, estatus);
				} finally {
					// The finally block runs after every return inside the try, including the 404
					// and 409 answers.
					if (this.entityManager != null && this.entityManager.isOpen()) {
                        this.entityManager.close();
                    }
				}
			}else  {
				// Reached when no user holds the given session token. That case answers 401, the
				// same as an expired session.
				respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.UNAUTHORIZED;
				return new ResponseEntity<>(respuesta, estatus);
			}
		}	
	}

	/**
	 * POST /regreports/{id} creates a report when id is 0 and updates the report with that id
	 * otherwise. Checks run in this order: header, session, privilege (462 to create, 461 to
	 * update), existence on update, requester, duplicate name on create, and characters. Bodies
	 * are a RespuestaMsgDto for errors or a RespuestaValueDto with the id.
	 */
	@PostMapping(value = {"/regreports/{regreportid}"})
	public ResponseEntity<ParamsResponseDto> RegReportUpsert (HttpServletRequest request, @RequestBody() FacilitiesRequestDto datosvp, @PathVariable("regreportid") final Integer regreportid) throws ParseException {
	
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		Date fecha = new Date();
		
		ParamsResponseDto detalleParam=new ParamsResponseDto();
		var ListaParams = new ArrayList<String>();
		var Campos=new ArrayList<String>();
		int idparametro=regreportid;
		var valor=idparametro; 

		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);

		fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss"); 
		String dataFormattata = formatter.format(fecha);  
		// Trimmed to whole seconds. It becomes createdat and modifiedat on a new row, modifiedat
		// on an update, and the audit timestamp.
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();

		//Calcula la fecha actual
		Date fecha2= new Date();
		Calendar calendar=Calendar.getInstance();
		if (sessionid == null) {
			var respuestaMsg="";
			boolean bloked2 = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}else{
			sessionid = sessionid.substring(7);	

			Optional<Users>  encontreSessionUsuario= usersRepository.getBySessionid(sessionid);
			if (encontreSessionUsuario.isPresent())	{
	
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());

				if(fechaComoCadena == ""){
					var respuestaMsg="";
					boolean bloked2 = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
				}	

				//validando los privilegios
				if (idparametro==0) {
					Roles roles=encontreSessionUsuario.get().getRolid();
					var idrol=roles.getId();
					var rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,462);
					if (rolisvalid==0) {
						var respuestaMsg="";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
					}
				}else
				{	
					Roles roles=encontreSessionUsuario.get().getRolid();
					var idrol=roles.getId();
					var rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,461);
					if (rolisvalid==0) {
						var respuestaMsg="";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
					}

					// An update of an id that does not exist answers 400 with "Registro No
					// encontrado", unlike the delete endpoint, which answers 404.
					boolean existeReg = regreportsRepository.existsById(idparametro);
					
					if (existeReg==false){
						var respuestaMsg="";
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
						respuestaDto.setMsg("Registro No encontrado");
						return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
					}	
				}	

				//validando requester
				var existeRequester = requestersRepository.existsById(datosvp.getRequester());
				if (existeRequester==false){
					var respuestaMsg="";
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
					respuestaDto.setMsg("Registro No encontrado");
					return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				}

				// This findById returns the entity directly instead of an Optional. A requester
				// whose requestertypepar equals 2 is refused with 409 "Tipo Entidad No Valido".
				Requesters recu=requestersRepository.findById(datosvp.getRequester());
				if (recu.getRequestertypepar().intValue()==2) {
					var respuestaMsg="";
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
					respuestaDto.setMsg("Tipo Entidad No Valido");
					return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
				}

				// On create, a name that matches an existing one after LOWER on both sides is a
				// duplicate. For example, "Reporte A" collides with a stored "reporte a" and gets
				// 409.
				if (idparametro==0 && datosvp.getName() !="")
				{	
					String Query2 = "SELECT name FROM main.regreports WHERE LOWER(name) = ?";
					Long cuantosregistronamequery = (long) jdbcTemplate.queryForList(Query2, datosvp.getName().toLowerCase()).size();
					if (cuantosregistronamequery>0) {
						var respuestaMsg="";
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
						respuestaDto.setMsg("Registro Duplicado");
						return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
					}
				}

				try {
					Regreports tiporepo2 = null;
					Regreports tiporepo = null;
					Regreports tiporepoNew2 = null;
					Optional<Regreports> nuevoinsertado = null;
					// Name, description, frequency and penalty all go through the regex check. A
					// "NOOK" from any one of them rejects the whole request with 400.
					String Salida = usersService.verificarCaracteresValidosConRegex(datosvp.getName());
					String Salida1 = usersService.verificarCaracteresValidosConRegex(datosvp.getDsc());
					String Salida2 = usersService.verificarCaracteresValidosConRegex(datosvp.getFrequency());
					String Salida3 = usersService.verificarCaracteresValidosConRegex(datosvp.getPenalty());
					if (Salida=="NOOK"||Salida1 =="NOOK"||Salida2=="NOOK"||Salida3=="NOOK"){
						var respuestaMsg="";
						boolean bloked2 = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
						respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
						return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
					}

					// On create, createdat and modifiedat share the same trimmed timestamp. The
					// numeric type is stored as text, so type 3 is saved as "3", which the list
					// queries later cast back to integer.
					if (idparametro==0)	{
						
						Regreports tiporepoNew = new Regreports();
						tiporepoNew.setStatus(datosvp.getStatus());
						tiporepoNew.setModifiedat(fechaDate);
						tiporepoNew.setCreatedat(fechaDate);
						tiporepoNew.setName(datosvp.getName());
						var idregreporttypepar=datosvp.getType().toString();
						tiporepoNew.setEvalprocreporttypepar(idregreporttypepar);
						tiporepoNew.setDsc(datosvp.getDsc());
						tiporepoNew.setPenalty(datosvp.getPenalty());
						tiporepoNew.setFrequency(datosvp.getFrequency());
						tiporepoNew.setRequesterid(datosvp.getRequester());
						
						tiporepoNew2=regreportsService.addIdRegreports(tiporepoNew);
						tiporepo2=tiporepoNew2;
						
						// The new id is found again by name, so the lookup depends on the
						// duplicate check above having kept names unique. findByName returning
						// empty would throw and end in 500.
						nuevoinsertado = regreportsRepository.findByName(datosvp.getName());
						int idInsertado = nuevoinsertado.get().getId();
						var idmensaje=idInsertado;
						
						String module = "Reportes Regulatorios";
						String Descmodule = "Se agregó el Reporte Regulatorio: "+datosvp.getName()+" con Id:"+idInsertado;
						auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						String singo1= "(";
						String singo2= ")";
						String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat( singo1 )
																	.concat(encontreSessionUsuario.get().getEmail().concat( singo2 ));
						auditDto.setUserref(usryemail);
						auditDto.setModule(module);
						auditDto.setDesc(Descmodule);
						auditDto.setCreatedat(fechaDate);
						usersService.registrarAuditSesion(auditDto);
						
						var respuestaValueDto = new RespuestaValueDto(idmensaje);
						estatus = HttpStatus.OK;
						return new ResponseEntity(respuestaValueDto, estatus);	
					}
					else	
					{ 	
						// Every field except the name is copied onto the loaded entity before the
						// name is checked. An early 409 return leaves these changes unsaved
						// because addIdRegreports has not run yet.
						tiporepo = regreportsService.getRegreportsByid(idparametro);
						tiporepo.setStatus(datosvp.getStatus());
						tiporepo.setModifiedat(fechaDate);
						var idregreporttypepar=datosvp.getType().toString();
						tiporepo.setEvalprocreporttypepar(idregreporttypepar);
						tiporepo.setDsc(datosvp.getDsc());
						tiporepo.setPenalty(datosvp.getPenalty());
						tiporepo.setFrequency(datosvp.getFrequency());
						tiporepo.setRequesterid(datosvp.getRequester());

						String vp1=tiporepo.getName();
						String vp2=datosvp.getName();
						
						// equals is case-sensitive, so renaming "Reporte" to "REPORTE" takes the
						// else branch. There the query excludes the row's own id with id <> ?, so
						// its old name does not count as a duplicate and the rename is saved.
						if (vp1.equals(vp2)){
							String s = "El reporte es el mismo";
							}
						else{
							// Only other rows whose lowercased name equals the new lowercased name
							// count as duplicates, and a match answers 409.
							String QueryTotal = "SELECT name FROM main.regreports WHERE LOWER(name) = ? AND id <> ?";
							Long validavp = (long) jdbcTemplate.queryForList(QueryTotal, datosvp.getName().toString().toLowerCase(), idparametro).size();
							if (validavp>0){
							var respuestaMsg="";
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
							respuestaDto.setMsg("Registro Duplicado");
							return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
							}
							tiporepo.setName(datosvp.getName());
						}	

						// Saves the edited entity. The name changed only when the else branch
						// above passed its duplicate check.
						tiporepo2=regreportsService.addIdRegreports(tiporepo);

						String module = "Reportes Regulatorios";
						// The audit text uses the name from the request, which after a rename is
						// the new name.
						String Descmodule = "Se actualizó el Reporte Regulatorio: "+datosvp.getName()+" con Id:"+regreportid;
						auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						String singo1= "(";
						String singo2= ")";
						String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat( singo1 )
																	.concat(encontreSessionUsuario.get().getEmail().concat( singo2 ));
						auditDto.setUserref(usryemail);
						auditDto.setModule(module);
						auditDto.setDesc(Descmodule);
						auditDto.setCreatedat(fechaDate);
						usersService.registrarAuditSesion(auditDto);

						int idmensaje=regreportid;
						var respuestaValueDto = new RespuestaValueDto(idmensaje);
						estatus = HttpStatus.OK;
						return new ResponseEntity(respuestaValueDto, estatus);	
					}		
						 
				} catch (Exception e) {
					respuesta = new RespuestaMsgDto("Error interno del servidor");
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				} finally {
					if (this.entityManager != null && this.entityManager.isOpen()) {
                        this.entityManager.close();
                    }
				}
				return new ResponseEntity(respuesta, estatus);
			}else  {
				var respuestaMsg="";
				boolean bloked2 = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(respuestaMsg);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
		}
	}

    /**
     * POST /regreports returns one page of reports with a search, status, requester and type
     * filter, a signed sort code, offset and page size. It also returns the REGREPORT_TYPE
     * catalogue, the caller's four privilege flags and the session expiry string. The view
     * privilege 460 is required.
     */
    @PostMapping(value = {"/regreports"})
    public ResponseEntity<?> ListReporteRegulatorio(HttpServletRequest request,
                                                    @RequestBody() VicepresidenciesListDto filters) throws ParseException {

        var respuesta = new RespuestaMsgDto("");
        var estatus = HttpStatus.FORBIDDEN;
        Long cuantosregistro=(long) 0;

        var sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);

        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        var dataFormattata = formatter.format(fecha);
  
        String searchIn = "";
        var PenaltyIn="";
        var statusIn = 0;
        var RequesterIn = 0;
        var assignedIn = -1;
        var typeIn = 0;
        var searchModule = "";
        var searchUsr = "";
        var contentIn = "";
        var orderIn = 0;
        var offsetIn = 0;
        var numofrecordsIn = 0;
        var rolisvalid = 0;

        // Obtiene la duración de la sesión Parametro
        Optional<Params> deSessDuration=paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration=deSessDuration.get().getValue();
        int duracionSession=Integer.parseInt(SessionDuration);

        // Calcula la fecha actual
        Date fecha2= new Date();
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(fecha2);
        
        //Calcula la fecha de Salida de la sesion
        calendar.add(Calendar.MINUTE,duracionSession);
        Date ValidThrufechaSalida=calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);

        if (sessionid == null)
        {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity<>(respuesta, estatus);
        }else{
            sessionid = sessionid.substring(7);
            Optional<Users>  encontreSessionUsuario= usersRepository.getBySessionid(sessionid);
            if (encontreSessionUsuario.isPresent()){

                Date FechaReg = encontreSessionUsuario.get().getValidthru();
                fechaComoCadena =  securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());

                if(fechaComoCadena == ""){
                    var respuestaMsg2="";
                    boolean bloked2 = false;
                    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(respuestaMsg2);
                    respuestaDto2.setMsg("Sesión expirada o inválida");
                    return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
                }

                // The role id is read once for this check and again into idrol, which later feeds
                // the four privilege flags.
                rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 460);
                Roles roles=encontreSessionUsuario.get().getRolid();
                var idrol=roles.getId();
                if (rolisvalid==0) {
                    respuesta.setMsg("No tiene los Privilegios");
                    estatus = HttpStatus.FORBIDDEN;
                    return new ResponseEntity<>(respuesta, estatus); 
                }

                // The search text is checked before any SQL is built. A "NOOK" answer stops the
                // request with 400.
                searchIn = filters.getFilters().getSearch();
                var Salida=usersService.verificarCaracteresValidosConRegex(searchIn);

                if (Salida=="NOOK")
                 {
                    var respuestaMsg="";
                    boolean bloked = false;
                    RespuestaMsgDto respuestaDto1 = new RespuestaMsgDto(respuestaMsg);

                    respuestaDto1.setMsg("Caracteres no permitidos en la busqueda");
                    return new ResponseEntity<>(respuestaDto1, HttpStatus.BAD_REQUEST);
                }  

                statusIn = filters.getFilters().getStatus();
                RequesterIn = filters.getFilters().getRequesterid();                
                // The type filter arrives as a string. Text that is not a number throws
                // NumberFormatException outside the try block, so this method returns no JSON
                // error for it.
                typeIn = Integer.parseInt(filters.getFilters().getType());
                orderIn = filters.getOrder();
                offsetIn = filters.getOffset();
                numofrecordsIn= filters.getNumofrecords();
                if(contentIn!=null && contentIn!=""){
                    menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
                }

                try {
                    String QueryTotal ="";
                    var QueryTotal2 ="";
                    
                    var status=new StatusDto();
                    var  entryReporteRegulatorioDto = new ReporteRegulatorioRespondeDtoDto2();
                    var recordsReporteRegulatorioDto = new RecordsReporteRegulatorioDto2();
                    var records = new ArrayList<RecordsReporteRegulatorioDto2>();
                    var requester = new RequestersDto2();
                    var ReqFiltrada = new ArrayList<Object>();
                    var lowername = "u.name";
                    var lowername2= "main.sinacentos(LOWER(u.name))";
                    var lowerdsc = "main.sinacentos(LOWER(u.dsc))";
                    var lowerpenalty = "main.sinacentos(LOWER(u.penalty))";
                    var lowerfrequency = "main.sinacentos(LOWER(u.frequency))";

                    // The lowercase search is passed through ParamsService.quitarAcentosJava. It
                    // is compared with columns wrapped in main.sinacentos(LOWER(...)), so both
                    // sides are normalised in the same way.
                    var LowerSearch = ParamsService.quitarAcentosJava(searchIn.toLowerCase());
                    var status2=new StatusDto2();

                    // Column positions here are fixed and used by the row mapping below: 0 id, 1
                    // name, 2 dsc, 3 frequency, 4 penalty, 5 status, 6 status label, 7 requester
                    // id, 8 requester name, 9 type. The LEFT JOIN keeps reports that have no
                    // requester.
                    String SentenciaBase = "select u.id,u.name,u.dsc,u.frequency,u.penalty,u.status,"+
                                                "CASE WHEN u.status=1 THEN 'Activa' ELSE 'Inactiva' END AS descstatus ,"+
                                                "r.id as idrequester,r.name as namerequester,u.evalprocreporttypepar "+
                                                "\tfrom main.regreports u "+
                                                " left join main.requesters r on r.id = u.requesterid ";

                    // El texto de busqueda se pasa como parametro :search
                    switch (searchIn) {
                        // With no search, only the status filter applies: 0 keeps every row, 1
                        // keeps status 1, and any other value keeps status 0. For example,
                        // statusIn 2 produces "u.status = 0".
                        case "":
                            switch (statusIn) {
                                case 0 -> QueryTotal = SentenciaBase+" WHERE 1 = 1 ";
                                case 1 -> QueryTotal = SentenciaBase+" WHERE "+" u.status "+" = "+"1";
                                default -> QueryTotal = SentenciaBase+" WHERE "+" u.status "+" = "+"0";
                            }
                            break;
                        // With a search, the same status choice is followed by one OR group that
                        // applies the same LIKE pattern to name, description, penalty and
                        // frequency.
                        default:
                            switch (statusIn) {
                                case 0 -> {
                                    QueryTotal = SentenciaBase+" WHERE 1 = 1 ";
                                    QueryTotal = QueryTotal+" AND ( "+lowername2+" LIKE "+":search"+ " OR "+lowerdsc+" LIKE "+":search"+ " OR "+lowerpenalty+" LIKE "+":search"+ " OR "+lowerfrequency+" LIKE "+":search"+")";
                                }
                                case 1 -> {
                                    QueryTotal = SentenciaBase+" WHERE "+" u.status "+" =  "+"1";
                                    QueryTotal = QueryTotal+" AND ( "+lowername2+" LIKE "+":search"+ " OR "+lowerdsc+" LIKE "+":search"+ " OR "+lowerpenalty+" LIKE "+":search"+ " OR "+lowerfrequency+" LIKE "+":search"+")";
                                }
                                default -> {
                                    QueryTotal = SentenciaBase+" WHERE "+" u.status "+" =  "+"0";
                                    QueryTotal = QueryTotal+" AND ( "+lowername2+" LIKE "+":search"+ " OR "+lowerdsc+" LIKE "+":search"+ " OR "+lowerpenalty+" LIKE "+":search"+ " OR "+lowerfrequency+" LIKE "+":search"+")";
                                }
                            }   
                            break;
                    }

                    // Agregar condicion Requester
                    switch (RequesterIn) { 
                    case 0 -> QueryTotal = QueryTotal+ " AND 1=1 ";
                    default -> QueryTotal = QueryTotal+ " AND "+ " r.id = "+ RequesterIn;
                    }

                    // Agregar condicion Type
                    switch (typeIn) { 
                        case 0 -> QueryTotal = QueryTotal+ " AND 1=1 ";
                        default -> QueryTotal = QueryTotal+ " AND "+ " cast(u.evalprocreporttypepar as integer)"+" = "+typeIn ;
                    }   

                    // Define el sentido del ordenamiento
                    String ordena = "";
                    if (orderIn == 1 || orderIn == 2 ||  orderIn == 3 || orderIn == 4|| orderIn == 5|| orderIn == 6 || orderIn == 99) {
                        ordena = " ASC";
                    } else {
                        if (orderIn == -1 || orderIn == -2 || orderIn == -3 || orderIn == -4|| orderIn == -5|| orderIn == -6|| orderIn == -99) {
                            ordena = " DESC";
                        } else {
                            var respuestaMsg2="";
                            boolean bloked = false;
                            RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(respuestaMsg2);

                            respuestaDto2 = new RespuestaMsgDto("Llamada al servicio malformado");
                            estatus = HttpStatus.BAD_REQUEST;
                            return new ResponseEntity<>(respuestaDto2, estatus);
                        }
                    }

                    // After the direction is fixed, only the magnitude is needed to choose the
                    // ORDER BY column.
                    orderIn=Math.abs(orderIn);

                    switch (orderIn) {
                        case 1:
                            QueryTotal = QueryTotal+" ORDER BY "+" u.name " + ordena;
                            break;
                        case 2:
                            QueryTotal = QueryTotal+" ORDER BY "+" u.status " + ordena;
                            break;
                        case 3:
                            QueryTotal = QueryTotal+" ORDER BY "+" u.dsc " + ordena;
                            break;
                        case 4:
                            QueryTotal = QueryTotal+" ORDER BY "+" r.name" + ordena;
                            break;
                        case 5:
                            QueryTotal = QueryTotal+" ORDER BY "+" u.frequency " + ordena;
                            break;
                        case 6:
                            QueryTotal = QueryTotal+" ORDER BY "+" u.penalty " + ordena;
                            break;
                        case 99:
                            QueryTotal = QueryTotal+" ORDER BY "+" u.id " + ordena;
                            break;
                        default:
                            var respuestaMsg2="";
                            boolean bloked = false;
                            RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(respuestaMsg2);

                            respuestaDto2 = new RespuestaMsgDto("Llamada al servicio malformado");
                            estatus = HttpStatus.BAD_REQUEST;
                            return new ResponseEntity<>(respuestaDto2, estatus);
                    }
                    System.out.println(QueryTotal);
                    
                    Query query = entityManager.createNativeQuery(QueryTotal);
                    // The :search placeholder exists in the SQL only when a search was given, so
                    // the parameter is bound only in that case.
                    if (!searchIn.equals("")) {
                        query.setParameter("search", "%"+LowerSearch+"%");
                    }
                    // The query first runs unpaged so that its row count can serve as the total.
                    // The same Query then runs again with offset and limit. For example, 45
                    // matches with offset 20 and page size 10 return rows 21 to 30 with
                    // numofrecords 45.
                    cuantosregistro= (long) query.getResultList().size();
                    query.setFirstResult(offsetIn);
                    query.setMaxResults(numofrecordsIn);
                    List<Object[]> resultados =null;
                    resultados= query.getResultList();

                    // Expands the JSON array stored in the REGREPORT_TYPE parameter into one text
                    // row per element. The loop below parses each element.
                    String QueryType = "SELECT CAST(elem AS TEXT) " +
							  "\tFROM main.params pa, " +
							  "\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
							  "\tWHERE pa.paramname = 'REGREPORT_TYPE' ";


					var typeReportDto = new TypeReportDto();
					var typeReportDtoList = new ArrayList<TypeReportDto>();
					Query query21 =null;
					List<Object[]> resultadosType =null;

					query21 = entityManager.createNativeQuery(QueryType);
					resultadosType= query21.getResultList();


					PrivilegesAllDto detallePrivilege= new PrivilegesAllDto();
					detallePrivilege= new PrivilegesAllDto();  
					// The four flags correspond to privileges 460 to 463 in this order: view,
					// update, add, delete. The client can use them to decide which actions to
					// offer.
					boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 460);
					boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 461);
				    boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 462);
					boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 463);
					detallePrivilege.setView(tieneView);
				    detallePrivilege.setUpdate(tieneUpdate);
				    detallePrivilege.setAdd(tieneAdd);
				    detallePrivilege.setDelete(tieneDelete);

					String jsonStringType="";
					// Each element must hold string "dsc" and "value" keys. A missing key makes
					// org.json throw, which ends in the 500 branch. A new TypeReportDto is created
					// after each add so that list entries are not shared.
					if (resultadosType.size()>0){
						for (Object type : resultadosType) {
							jsonStringType = (String) type;
							JSONObject jsonObject = new JSONObject(jsonStringType);
							String dsc = jsonObject.getString("dsc");
							String value = jsonObject.getString("value");
							typeReportDto.setDsc(dsc);
							typeReportDto.setValue(value);
							typeReportDtoList.add(typeReportDto);
							typeReportDto = new TypeReportDto();

						}
					}

                    // New record, requester and status objects are created after each row is
                    // added. Reusing them would make every list entry point to the same object
                    // holding the last row.
                    if (cuantosregistro>0) {
                        for (Object[] fila : resultados) {
                            recordsReporteRegulatorioDto.setId((Integer)  fila[0]);
                            recordsReporteRegulatorioDto.setName((String) fila[1]);
                            recordsReporteRegulatorioDto.setDsc((String) fila[2]);
                            recordsReporteRegulatorioDto.setFrequency((String) fila[3]);
                            recordsReporteRegulatorioDto.setPenalty((String) fila[4]);
                            status2.setId((Integer)fila[5]);
                            status2.setName((String) fila[6]);
                            recordsReporteRegulatorioDto.setStatus(status2);            
                            requester.setId((Integer)fila[7]);
                            requester.setName((String) fila[8]);
                            recordsReporteRegulatorioDto.setRequester(requester);
                            records.add(recordsReporteRegulatorioDto);
                            recordsReporteRegulatorioDto = new RecordsReporteRegulatorioDto2();
                            requester=new RequestersDto2();
                            status2=new StatusDto2();
                        }

                        entryReporteRegulatorioDto.setTypes(typeReportDtoList);
                        entryReporteRegulatorioDto.setNumofrecords(cuantosregistro);
                        entryReporteRegulatorioDto.setRecords(records);
                        entryReporteRegulatorioDto.setSessionvalidthru(fechaComoCadena);
						entryReporteRegulatorioDto.setPrivileges(detallePrivilege);
                        return new ResponseEntity<>(entryReporteRegulatorioDto, HttpStatus.OK);  
                    }else
                    { 
                        entryReporteRegulatorioDto.setTypes(typeReportDtoList);
                        entryReporteRegulatorioDto.setNumofrecords(cuantosregistro);
                        entryReporteRegulatorioDto.setRecords(records);
                        entryReporteRegulatorioDto.setSessionvalidthru(fechaComoCadena);
						entryReporteRegulatorioDto.setPrivileges(detallePrivilege);
                        return new ResponseEntity<>(entryReporteRegulatorioDto, HttpStatus.OK);  
                    }
                } catch (Exception e) {
                    // The 500 message includes the exception text, for example a SQL error from
                    // the native query.
                    respuesta.setMsg("Error interno del servidor " + e.getMessage());
                
                    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                } finally {
                    if (this.entityManager != null && this.entityManager.isOpen()) {
                        this.entityManager.close();
                    }	
                }
                return new ResponseEntity<>(respuesta, estatus);
            }else{
                respuesta.setMsg("Sesión expirada o inválida");
                estatus = HttpStatus.BAD_REQUEST;
                return new ResponseEntity<>(respuesta, estatus);
            }
        }
    }

	 /**
	  * GET /regreports/{id} returns one report with its type id and type description resolved from
	  * the REGREPORT_TYPE catalogue, along with the full catalogue. It requires the view privilege
	  * 460 and answers 404 for an unknown id.
	  */
	 @GetMapping(value = {"/regreports/{regreportid}"})	
	public ResponseEntity<?> getOneFacilities(HttpServletRequest request, final @PathVariable("regreportid")  Integer regreportid) throws ParseException {
		var respuesta = new RespuestaMsgDto("");
		var estatus = HttpStatus.FORBIDDEN;
		Long cuantosregistro=(long) 0;
		
		var sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		
		var rolisvalid = 0;
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		var dataFormattata = formatter.format(fecha);
		

		String searchIn = "";
		var PenaltyIn="";
		var statusIn = 0;
		var RequesterIn = 0;
		var assignedIn = -1;
		var typeIn = 0;
		var searchModule = "";
		var searchUsr = "";
		var contentIn = "";
		var orderIn = 0;
		var offsetIn = 0;
		var numofrecordsIn = 0;

		// Obtiene la duración de la sesión Parametro
		Optional<Params> deSessDuration=paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration=deSessDuration.get().getValue();
		int duracionSession=Integer.parseInt(SessionDuration);

		// Calcula la fecha actual
		Date fecha2= new Date();
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(fecha2);
		
		//Calcula la fecha de Salida de la sesion
		calendar.add(Calendar.MINUTE,duracionSession);
		Date ValidThrufechaSalida=calendar.getTime();
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fechaComoCadena = salida.format(ValidThrufechaSalida);
		System.out.println(fechaComoCadena);

		if (sessionid == null){
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity<>(respuesta, estatus);
		}else{
			sessionid = sessionid.substring(7);				
			Optional<Users>  encontreSessionUsuario= usersRepository.getBySessionid(sessionid);
			if (encontreSessionUsuario.isPresent())	{

				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());

				if(fechaComoCadena == ""){
					var respuestaMsg2="";
					boolean bloked2 = false;
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(respuestaMsg2);
					respuestaDto2.setMsg("Sesión expirada o inválida");
					return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
				}

				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 460);
				if (rolisvalid==0) {
					respuesta.setMsg("No tiene los Privilegios");
					estatus = HttpStatus.FORBIDDEN;
					return new ResponseEntity<>(respuesta, estatus); 
				}
				try {
					String QueryTotal ="";
					var QueryTotal2 ="";		
					
					var  status=new StatusDto();
					var  entryReporteRegulatorioDto = new EntryRepRegulatoriosRespondeDto();
					var recordsReporteRegulatorioDto = new RecordsReporteRegulatorioDto3();
					var records = new ArrayList<RecordsReporteRegulatorioDto3>();
					var requester = new RequestersDto2();
					var ReqFiltrada = new ArrayList<Object>();
					var lowername = "u.name";
					var lowername2 = "main.sinacentos(LOWER(u.name))";
					var lowerdsc = "main.sinacentos(LOWER(u.dsc))";
					var lowerpenalty = "main.sinacentos(LOWER(u.penalty))";
					var lowerfrequency = "main.sinacentos(LOWER(u.frequency))";

					var LowerSearch = ParamsService.quitarAcentosJava(searchIn.toLowerCase());
					// The existence check decides between building the query and the 404 "Registro
					// no encontrado." answer.
					boolean existeReporte = regreportsRepository.existsById(regreportid);
					 
					if (existeReporte==true) {

						var status2=new StatusDto2();
						var tipo=new IddscDto();
						// The LEFT JOIN on the expanded REGREPORT_TYPE array matches the stored
						// type text to each element's value and yields its dsc. If no element
						// matches, descrtype is null. The id comes from the Integer path variable
						// and is placed directly into the WHERE clause.
						String SentenciaBase = "select u.id,u.name,u.dsc,u.frequency,u.penalty,u.status,"+
																	"CASE WHEN u.status=1 THEN 'Activa' ELSE 'Inactiva' END AS descstatus ,"+
																	"r.id as idrequester,r.name as namerequester,cast(u.evalprocreporttypepar as integer),pr.descr AS descrtype " +
																	"\tfrom main.regreports u "+
																	" left join main.requesters r on r.id = u.requesterid "+
																	"  LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,"+
																	"elemento ->> 'value' AS valor "+
																	"      \tFROM main.params p, "+
																	" \t\tjsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "+
																	"     WHERE p.paramname = 'REGREPORT_TYPE') pr ON u.evalprocreporttypepar = pr.valor "+
																	" WHERE u.id = "+regreportid;

						System.out.println(SentenciaBase);


						Query query = entityManager.createNativeQuery(SentenciaBase);
						// The query runs once to count and again to read its rows. With the filter
						// on id the count is 0 or 1.
						cuantosregistro= (long) query.getResultList().size();
						List<Object[]> resultados =null;
						resultados= query.getResultList();


						String QueryType = "SELECT CAST(elem AS TEXT) " +
										"\tFROM main.params pa, " +
										"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
										"\tWHERE pa.paramname = 'REGREPORT_TYPE' ";

						var typeReportDto = new TypeReportDto();
						var typeReportDtoList = new ArrayList<TypeReportDto>();
						Query query2 =null;
						List<Object[]> resultadosType =null;

						query2 = entityManager.createNativeQuery(QueryType);						
						resultadosType= query2.getResultList();

						String jsonStringType="";
						if (resultadosType.size()>0){
							for (Object type : resultadosType) {
								jsonStringType = (String) type;
								JSONObject jsonObject = new JSONObject(jsonStringType);
								String dsc = jsonObject.getString("dsc");
								String value = jsonObject.getString("value");
								typeReportDto.setDsc(dsc);
								typeReportDto.setValue(value);
								typeReportDtoList.add(typeReportDto);
								typeReportDto = new TypeReportDto();
							}
						}

						// A new DTO is built for each row and only the last one reaches setEntry.
						// With at most one matching row, that is the requested report.
						if (cuantosregistro>0) {
							for (Object[] fila : resultados) {
								recordsReporteRegulatorioDto = new RecordsReporteRegulatorioDto3();
								requester=new RequestersDto2();
								status2=new StatusDto2();
								tipo=new IddscDto();

								recordsReporteRegulatorioDto.setId((Integer)  fila[0]);
								recordsReporteRegulatorioDto.setName((String) fila[1]);
								recordsReporteRegulatorioDto.setDsc((String) fila[2]);
								recordsReporteRegulatorioDto.setFrequency((String) fila[3]);
								recordsReporteRegulatorioDto.setPenalty((String) fila[4]);
								// Indexes 9 and 10 are the integer-cast type and its catalogue
								// description, so this query's mapping differs from the list
								// endpoint's.
								tipo.setId((Integer)fila[9]);
								tipo.setDsc((String)fila[10]);		
								recordsReporteRegulatorioDto.setType(tipo);
								status2.setId((Integer)fila[5]);
								status2.setName((String) fila[6]);
								recordsReporteRegulatorioDto.setStatus(status2);				
								requester.setId((Integer)fila[7]);
								requester.setName((String) fila[8]);
								recordsReporteRegulatorioDto.setRequester(requester);
							}

							entryReporteRegulatorioDto.setTypes(typeReportDtoList);
							entryReporteRegulatorioDto.setEntry(recordsReporteRegulatorioDto);
							return new ResponseEntity<>(entryReporteRegulatorioDto, HttpStatus.OK);  
						}else
						{ 
							entryReporteRegulatorioDto.setTypes(typeReportDtoList);
							entryReporteRegulatorioDto.setEntry(recordsReporteRegulatorioDto);
							return new ResponseEntity<>(entryReporteRegulatorioDto, HttpStatus.OK);  
						}
					}else{
						respuesta.setMsg("Registro no encontrado.");
						estatus = HttpStatus.NOT_FOUND;
						return new ResponseEntity<>(respuesta, estatus);
					}	
				} catch (Exception e) {
					respuesta.setMsg("Error interno del servidor " + e.getMessage());
				
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				} finally {
					if (this.entityManager != null && this.entityManager.isOpen()) {
						this.entityManager.close();
					}	
				}
				return new ResponseEntity<>(respuesta, estatus);
			}else{
				respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity<>(respuesta, estatus);
			}
		}
	}
	
	/**
	 * POST /evalprocesses/{id}/reports lists every regulatory report with a flag telling whether
	 * it is linked to the process. It can keep all, only unlinked or only linked reports, with
	 * search, type, sort and paging, and it adds the process report status. The privilege 200 is
	 * required.
	 */
	@PostMapping({"/evalprocesses/{evalprocessid}/reports"})
	public ResponseEntity<EntryReporteRegulatorioDto> ObtenerUnReporteRegulatorio(HttpServletRequest request, @RequestBody ReportesRegulatoriosListDto  filters,final @PathVariable("evalprocessid")  Integer evalprocessid) throws ParseException {
		
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		Long cuantosregistro=(long) 0;
		
		String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
		
		int rolisvalid = 0;
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		

		String searchIn = "";
		int assignedIn = -1;
		int typeIn = 0;
		String searchModule = "";
		String searchUsr = "";
		String contentIn = "";
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;

		// Obtiene la duración de la sesión Parametro
		Optional<Params> deSessDuration=paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration=deSessDuration.get().getValue();
		int duracionSession=Integer.parseInt(SessionDuration);
		

		// Calcula la fecha actual
		Date fecha2= new Date();
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(fecha2);
		
		//Calcula la fecha de Salida de la sesion
		calendar.add(Calendar.MINUTE,duracionSession);
		Date ValidThrufechaSalida=calendar.getTime();
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fechaComoCadena = salida.format(ValidThrufechaSalida);
		System.out.println(fechaComoCadena);

		if (sessionid == null){
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta, estatus);
		}else{
			sessionid = sessionid.substring(7);				
			Optional<Users>  encontreSessionUsuario= usersRepository.getBySessionid(sessionid);
			if (encontreSessionUsuario.isPresent())	{

				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());

				if(fechaComoCadena == ""){
					String respuestaMsg2="";
					boolean bloked2 = false;
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(respuestaMsg2);
					respuestaDto2.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
				}

				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 200);
				if (rolisvalid==0) {
					respuesta.setMsg("No tiene los Privilegios");
					estatus = HttpStatus.FORBIDDEN;
					return new ResponseEntity(respuesta, estatus); 
				}

				// The filters are read before the null check on the search. A request without a
				// filters object throws NullPointerException here, outside the try block.
				searchIn = filters.getFilters().getSearch();
				assignedIn = filters.getFilters().getAssigned();
				typeIn = filters.getFilters().getType();

				orderIn = filters.getOrder();
				offsetIn = filters.getOffset();
				numofrecordsIn= filters.getNumofrecords();
				
				// An unknown process answers 404 before any SQL is built.
				Optional<Evalprocesses> obtproceso = evalprocessesRepository.findById(evalprocessid);
				
				if (obtproceso.isPresent()==false) {
					respuesta.setMsg("Registro no encontrado");
					return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND); 
				}

				try {
					String QueryTotal ="";
					String QueryTotal2 ="";		
					var status = new StatusDto();
					EntryReporteRegulatorioDto entryReporteRegulatorioDto = new EntryReporteRegulatorioDto();
					RecordsReporteRegulatorioDto recordsReporteRegulatorioDto = new RecordsReporteRegulatorioDto();
					List<RecordsReporteRegulatorioDto> records = new ArrayList<>();
					var  requester = new RequestersDto2();
					var ReqFiltrada = new ArrayList<Object>();
					var lowername = "r.name";
					var lowerfrequency = "r.frequency";
					var lowerpenalty = "r.penalty";


					 // Reads the process report status. 0 is labelled "Abierta" and any other
					 // value "Completada". If several rows came back, the loop would keep the
					 // last.
					 String SentenciaBase2 = "SELECT ep.reportst, "+ 
									"                    CASE WHEN ep.reportst=0 THEN 'Abierta' ELSE 'Completada' END AS status " +
									"              FROM main.evalprocesses ep " +
									"              WHERE ep.id = :evalprocessid ";

					Query query4 =null;
					query4 = entityManager.createNativeQuery(SentenciaBase2);
					query4.setParameter("evalprocessid", evalprocessid);
					cuantosregistro = (long) 0;
					cuantosregistro= (long) query4.getResultList().size();
					List<Object[]> resultadosEstatus =null;
					resultadosEstatus= query4.getResultList();
					if (cuantosregistro>0) {
						for (Object[] fila : resultadosEstatus) {
							status.setId((Integer)  fila[0]);
							status.setName((String) fila[1]);
						}
					}

					cuantosregistro = (long) 0;
					var status2=new StatusDto2();
					// selected is true when the LEFT JOIN finds a link row for this report. The
					// join condition ties that row to :evalprocessid, so links to other processes
					// do not count.
					String SentenciaBase = "SELECT r.id, "+
										"                      r.name, "+
										"                    r.dsc, "+
										"                    r.frequency, "+
										"                    r.penalty, "+
										"                    CASE WHEN er.regreportid IS NULL THEN False ELSE True END AS selected, "+
										"                    req.id AS requester_id, "+
										"                    req.name AS requester_name, "+
										"                    r.status, "+				 
										"                                      CASE WHEN r.status=1 THEN 'Activa' ELSE 'Inactiva' END AS descstatus "+
										"                    FROM main.regreports r "+
										"             LEFT JOIN main.requesters req ON r.requesterid = req.id ";             
					// assignedIn -1 keeps all reports with their flag, 0 keeps only reports whose
					// link join is null (unlinked), and 1 uses an inner JOIN to keep only linked
					// ones. Any other value answers 400.
					switch (assignedIn) {
						case -1:
						QueryTotal = SentenciaBase+" LEFT JOIN main.evalprocreports er ON er.regreportid=r.id AND er.evalprocessid= :evalprocessid "+
																																" LEFT JOIN main.evalprocesses ep ON ep.id=er.evalprocessid ";
						break;
						case 0:
							QueryTotal = SentenciaBase+" LEFT JOIN main.evalprocreports er ON r.id = er.regreportid AND er.evalprocessid = :evalprocessid "+
																																" LEFT JOIN main.evalprocesses ep ON ep.id=er.evalprocessid "+
																																" WHERE er.regreportid IS NULL";
							break;
						case 1:
							QueryTotal = SentenciaBase+" JOIN main.evalprocreports er ON er.regreportid=r.id AND er.evalprocessid= :evalprocessid "+
																																" LEFT JOIN main.evalprocesses ep ON ep.id=er.evalprocessid ";
							break;
						default:
							respuesta.setMsg("Llamada al servicio malformado");
							estatus = HttpStatus.BAD_REQUEST;
							return new ResponseEntity(respuesta, estatus);			
					}
					
					// A missing search string is a malformed request, because the switch and
					// toLowerCase below need a non-null value.
					if (searchIn==null) {
						respuesta.setMsg("Llamada al servicio malformado");
						estatus = HttpStatus.BAD_REQUEST;
						return new ResponseEntity(respuesta, estatus); 
					}
					String LowerSearch = searchIn.toLowerCase();

					// El texto de busqueda se pasa como parametro :search
					switch (searchIn) {
						// Only the assignedIn 0 branch already has a WHERE, so the next clause
						// starts with AND there and with WHERE elsewhere. Either way, the type
						// filter's leading AND then follows a WHERE.
						case "":
						switch (assignedIn) {
						case 0 -> QueryTotal = QueryTotal+ " AND 1=1 ";
						default -> QueryTotal = QueryTotal+ " WHERE 1=1 ";
						}
						break;
						default:						
						switch (assignedIn) {
						// Line breaks in each field become spaces before lowercasing, and
						// main.sinacentos is applied to both the column and the pattern. The
						// search covers name, frequency, requester name and penalty, but not
						// description as the list endpoint does.
						case 0 ->	QueryTotal = QueryTotal+ " AND ( main.sinacentos(lower(REPLACE("+lowername+", '\r\n', ' '))) LIKE "+" main.sinacentos(:search)"+ 
										"  OR" +"  main.sinacentos(lower(REPLACE("+lowerfrequency+", '\r\n', ' '))) LIKE "+" main.sinacentos(:search)"+ 
										"  OR" +"  main.sinacentos(lower(REPLACE(req.name, '\r\n', ' '))) LIKE "+" main.sinacentos(:search)"+ 
										"  OR" +"  main.sinacentos(lower(REPLACE("+lowerpenalty+", '\r\n', ' '))) LIKE "+" main.sinacentos(:search)"+" ) ";
						default -> QueryTotal = QueryTotal+ " WHERE ( main.sinacentos(lower(REPLACE("+lowername+", '\r\n', ' '))) LIKE "+" main.sinacentos(:search)"+ 
										"  OR" +"  main.sinacentos(lower(REPLACE("+lowerfrequency+", '\r\n', ' '))) LIKE "+" main.sinacentos(:search)"+ 
										"  OR" +"  main.sinacentos(lower(REPLACE(req.name, '\r\n', ' '))) LIKE "+" main.sinacentos(:search)"+ 
										"  OR" +"  main.sinacentos(lower(REPLACE("+lowerpenalty+", '\r\n', ' '))) LIKE "+" main.sinacentos(:search)"+" ) ";	
						}
						break;
					}

					switch (typeIn) {
						case 0 ->  QueryTotal = QueryTotal + " AND 1=1 ";
						default -> QueryTotal = QueryTotal + " AND " + " cast(r.evalprocreporttypepar as integer) = " + String.valueOf(typeIn);	
					}

					// Only magnitudes 1 to 4 are accepted here, with no 99. For example, -2 sorts
					// by requester name DESC.
					switch (orderIn) {
						case 1:
							QueryTotal = QueryTotal + " ORDER BY r.name ASC";
							break;
						case 2:
							QueryTotal = QueryTotal + " ORDER BY req.name ASC";
							break;
						case 3:
							QueryTotal = QueryTotal + " ORDER BY r.frequency ASC";
							break;
						case 4:
							QueryTotal = QueryTotal + " ORDER BY r.penalty ASC";
							break;
						case -1:
							QueryTotal = QueryTotal + " ORDER BY r.name DESC";
							break;		
						case -2:
							QueryTotal = QueryTotal + " ORDER BY req.name DESC";
							break;
						case -3:
							QueryTotal = QueryTotal + " ORDER BY r.frequency DESC";
							break;
						case -4:
							QueryTotal = QueryTotal + " ORDER BY r.penalty DESC";
							break;
						default:
							respuesta.setMsg("Llamada al servicio malformado");
							estatus = HttpStatus.BAD_REQUEST;
							return new ResponseEntity(respuesta, estatus);			
					}
					System.out.println(QueryTotal);
					Query query = entityManager.createNativeQuery(QueryTotal);
					// :evalprocessid appears in every branch of the join, so it is always bound.
					// :search is bound only when the search text is non-empty, the only case where
					// it appears.
					query.setParameter("evalprocessid",evalprocessid);
					if (!searchIn.equals("")) {
						query.setParameter("search", "%"+LowerSearch+"%");
					}
                    // Same count-then-page pattern as the list endpoint: the unpaged run's size
                    // becomes numofrecords and the paged run supplies the rows.
                    cuantosregistro= (long) query.getResultList().size();
                    query.setFirstResult(offsetIn);
                    query.setMaxResults(numofrecordsIn);
					List<Object[]> resultados =null;
					resultados= query.getResultList();

					
					String QueryType = "SELECT CAST(elem AS TEXT) " +
									"\tFROM main.params pa, " +
									"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
									"\tWHERE pa.paramname = 'REGREPORT_TYPE' ";

					var typeReportDto = new TypeReportDto();
					var typeReportDtoList = new ArrayList<TypeReportDto>();
					Query query21 =null;
					List<Object[]> resultadosType =null;

					query21 = entityManager.createNativeQuery(QueryType);
					resultadosType= query21.getResultList();

					String jsonStringType="";
					if (resultadosType.size()>0){
						for (Object type : resultadosType) {
							jsonStringType = (String) type;
							JSONObject jsonObject = new JSONObject(jsonStringType);
							String dsc = jsonObject.getString("dsc");
							String value = jsonObject.getString("value");
							typeReportDto.setDsc(dsc);
							typeReportDto.setValue(value);
							typeReportDtoList.add(typeReportDto);
							typeReportDto = new TypeReportDto();

						}
					}

					if (cuantosregistro>0) {
						for (Object[] fila : resultados) {
							// Column order differs from the list endpoint: 5 is the selected flag,
							// 6 and 7 are requester id and name, and 8 and 9 are status id and
							// label.
							recordsReporteRegulatorioDto.setId((Integer)  fila[0]);
                            recordsReporteRegulatorioDto.setName((String) fila[1]);
                            recordsReporteRegulatorioDto.setDsc((String) fila[2]);
                            recordsReporteRegulatorioDto.setFrecuency((String) fila[3]);
                            recordsReporteRegulatorioDto.setPenality((String) fila[4]);
							recordsReporteRegulatorioDto.setSelected((Boolean) fila[5]);
							status2.setId((Integer)fila[8]);
							status2.setName((String) fila[9]);
							recordsReporteRegulatorioDto.setStatus(status2);
							requester.setId((Integer)fila[6]);
							requester.setName((String) fila[7]);
							recordsReporteRegulatorioDto.setRequester(requester);
							records.add(recordsReporteRegulatorioDto);
                            recordsReporteRegulatorioDto = new RecordsReporteRegulatorioDto();
							requester=new RequestersDto2();
							status2=new StatusDto2();
						}

						entryReporteRegulatorioDto.setStatus(status);
						entryReporteRegulatorioDto.setTypes(typeReportDtoList);
                        entryReporteRegulatorioDto.setNumofrecords(cuantosregistro);
                        entryReporteRegulatorioDto.setRecords(records);
                        entryReporteRegulatorioDto.setSessionvalidthru(fechaComoCadena);
						return new ResponseEntity(entryReporteRegulatorioDto, HttpStatus.OK);  
					}else
					{
						return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND); 
					}
				} catch (Exception e) {
					respuesta.setMsg("Error interno del servidor " + e.getMessage());
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				} finally {
					if (this.entityManager != null && this.entityManager.isOpen()) {
						this.entityManager.close();
					}	
				}
				return new ResponseEntity(respuesta, estatus);
			}else{
				respuesta.setMsg("Sesión expirada o inválida");
				estatus = HttpStatus.BAD_REQUEST;
				return new ResponseEntity(respuesta, estatus);
			}
		}
	}

	/**
	 * POST /evalprocesses/{id}/reports/set links (action 1) or unlinks (action 2) reports for a
	 * process. reportid -1 selects all, -2 deselects all, and a positive id targets one report;
	 * filter narrows the "all" cases. Successes answer 201 with a Location header and a count.
	 */
	@PostMapping(value ={"/evalprocesses/{evalprocessid}/reports/set"} )
	public ResponseEntity<?> actualizarReporteRegulatorio(HttpServletRequest request, @RequestBody() ReporteRegulatorioSeleccionarDto reporteRegulatorioSeleccionarDto, final @PathVariable("evalprocessid")  Integer evalprocessid) throws ParseException {

		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        RespuestaCantidadDto respuestaCantidad = new RespuestaCantidadDto();
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
        String sessionid = request.getHeader(HttpHeaders.AUTHORIZATION);
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        AuditRequestDto auditDto = new AuditRequestDto();

        int rolisvalid=0;
		String sql="";
        String LowerSearch="";
        // Patron LIKE que se pasa como parametro :search cuando la consulta usa filtro
        String searchLike=null;
        String  Descmodule="";
        Date fecha3=new Date();
        SimpleDateFormat formato3=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata2=formatter.format(fecha3);
        // Trimmed to whole seconds. It is used as the audit timestamp and as createdat and
        // modifiedat on new link rows.
        Date fechaDate2 = formatter.parse(dataFormattata2);

        // Obtiene la duración de la sesión Parametro
        Optional <Params> deSessDuration=paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration=deSessDuration.get().getValue();
        int duracionSession=Integer.parseInt(SessionDuration);

        // Calcula la fecha actual
        Date fecha2=new Date();
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(fecha2);
        
        //Calcula la fecha de Salida de la sesion
        calendar.add(Calendar.MINUTE,duracionSession);
        Date ValidThrufechaSalida=calendar.getTime();
        SimpleDateFormat salida=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);

        if (sessionid == null)
        {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity<>(respuesta,estatus);
        }else
        {

            // The campaign status is checked before the header is parsed or the session validated.
            // A status of 0 answers 403 even for a caller whose session is valid.
            var statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);
			if (statusCampaigns == 0){
				String var = "";
        		boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("No tiene los privilegios");
                return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
            }

            sessionid = sessionid.substring(7);
            Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);
            if (encontreSessionUsuario.isPresent())
            {
            	Date FechaReg = encontreSessionUsuario.get().getValidthru();
            	fechaComoCadena =  securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            	if(fechaComoCadena =="")       	{
            		String var2="";
            		boolean bloked2 = false;
            		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
            		respuestaDto2.setMsg("Sesión expirada o inválida");
            		return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
            	}
            	// action, filter and reportid must all be present. filter may be an empty string
            	// but not null.
            	if (reporteRegulatorioSeleccionarDto.getAction()==null || reporteRegulatorioSeleccionarDto.getFilter() ==null ||reporteRegulatorioSeleccionarDto.getReportid()==null ){
                    respuesta.setMsg("Llamada al servicio malformado");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity<>(respuesta, estatus);
                }
				Optional <Evalprocesses> obtproceso = evalprocessesRepository.findById(evalprocessid);
				Evalprocreports evalprocreports = new Evalprocreports();
                if (obtproceso.isPresent()==false)
                {
                    respuesta.setMsg("Registro no encontrado");
                    return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND);
                }

				// For the "all" codes this builds a query for report ids: every report, or those
				// whose lowercased name, frequency, requester name or penalty contains the filter.
				// searchLike is set only here, so the :search binding below happens only for this
				// query.
				if(reporteRegulatorioSeleccionarDto.getReportid()==-1 || reporteRegulatorioSeleccionarDto.getReportid()==-2){
					if(reporteRegulatorioSeleccionarDto.getFilter() != "")
					{
						LowerSearch = reporteRegulatorioSeleccionarDto.getFilter().toLowerCase();
						searchLike = "%" + LowerSearch + "%";
						sql = " SELECT r.id " +
						"  FROM main.regreports r  "+
						" LEFT JOIN main.requesters req ON r.requesterid = req.id " +
						" WHERE ( lower(REPLACE(r.name, '\r\n', ' ')) LIKE  " + ":search"
						+ "  OR" +
						"         lower(REPLACE(r.frequency, '\r\n', ' ')) LIKE  " + ":search"
						+ "  OR" +
						"         lower(REPLACE(req.name, '\r\n', ' ')) LIKE  " + ":search"
						+ "  OR" +
						"         lower(REPLACE(r.penalty, '\r\n', ' ')) LIKE  " + ":search"
						+ " ) ";
					}else
					{
						sql = " SELECT r.id " +
						" FROM main.regreports r  " +
						" LEFT JOIN main.requesters req ON r.requesterid = req.id ";
					}
				}

				if (reporteRegulatorioSeleccionarDto.getReportid()!=-1 && reporteRegulatorioSeleccionarDto.getReportid()!=-2 ){
					Optional <Evalprocreports> ProcReport = evalprocreportsRepository.findById(reporteRegulatorioSeleccionarDto.getReportid());
					// For a specific id, the query selects just that report. The id is placed
					// directly into the SQL text.
					sql = " SELECT r.id "+
					" FROM main.regreports r  "+
					" LEFT JOIN main.requesters req ON r.requesterid = req.id " +
					" WHERE r.id = " + reporteRegulatorioSeleccionarDto.getReportid();
				}


				if (reporteRegulatorioSeleccionarDto.getAction()==1){

                        // Linking needs privilege 202, checked before any row is changed.
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),202);
                        if (rolisvalid==0) {
                            respuesta.setMsg("No tiene los Privilegios");
                            estatus = HttpStatus.FORBIDDEN;
                            return new ResponseEntity<>(respuesta, estatus); 
                        }
                        // Select-all first removes the process's existing links, all of them or
                        // only those matching the filter, and then bulk inserts. A repeated
                        // select-all therefore does not create duplicate links.
                        if (reporteRegulatorioSeleccionarDto.getReportid() == -1) 
                    	{
                            if (reporteRegulatorioSeleccionarDto.getFilter() == "") 
                        	{
                        		if (evalprocreportsRepository.contarEvalprocreports(evalprocessid)>0)	evalprocreportsRepository.deleteEvalprocreports(evalprocessid); 
                        		evalprocreportsRepository.insertEvalprocreportsSinFilter(evalprocessid);
                            }
                        	else
                        	{	if (evalprocreportsRepository.cantidadEvalprocreports(reporteRegulatorioSeleccionarDto.getFilter().toLowerCase(),evalprocessid)>0) 
                             	evalprocreportsRepository.deleteFiltroEvalprocreports(reporteRegulatorioSeleccionarDto.getFilter().toLowerCase(),evalprocessid);	                               
                        		evalprocreportsRepository.insertEvalprocreportsByFilter(reporteRegulatorioSeleccionarDto.getFilter().toLowerCase(),evalprocessid);
                        	}
                            String module = "Evaluación de Reportes regulatorios";
                            Descmodule = "Se seleccionaron todos los reportes regulatorios para la evaluación de procesos: "+evalprocessid;
                            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                            String singo1= "(";
                            String singo2= ")";
                            String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat( singo1 )
                                                                                        .concat(encontreSessionUsuario.get().getEmail().concat( singo2 ));
                            auditDto.setUserref(usryemail);
                            auditDto.setModule(module);
                            auditDto.setDesc(Descmodule);
                            auditDto.setCreatedat(fechaDate2);
                            usersService.registrarAuditSesion(auditDto);
                            // The returned count comes from the repository after the insert: all
                            // links of the process when there is no filter, or the filtered count
                            // otherwise.
                            if (reporteRegulatorioSeleccionarDto.getFilter() == "") 
                        	{
                        		respuestaCantidad = new RespuestaCantidadDto(evalprocreportsRepository.contarEvalprocreportes(evalprocessid));
                        	}
                        	else
                        	{
                                respuestaCantidad = new RespuestaCantidadDto(evalprocreportsRepository.cantidadEvalprocreports(reporteRegulatorioSeleccionarDto.getFilter().toLowerCase(),evalprocessid));
                        	}
                        	URI location = URI.create("/evalprocesses/" + evalprocessid + "/reports/set");
                        	return ResponseEntity.created(location).body(respuestaCantidad);
                        	}
                        	// Any reportid other than -1 takes this path, -2 included. With -2 the
                        	// query from the "all" branch returns every matching report, and each
                        	// one is linked row by row.
                        	if (reporteRegulatorioSeleccionarDto.getReportid()!=-1 ){
								if (evalprocreportsRepository.contarEvalprocIdreports(evalprocessid,reporteRegulatorioSeleccionarDto.getReportid())>0)	evalprocreportsRepository.deleteEvalprocesIdreports(evalprocessid,reporteRegulatorioSeleccionarDto.getReportid());
                        	try {
								Query query = entityManager.createNativeQuery(sql);
								if (searchLike != null) {
									query.setParameter("search", searchLike);
								}
								cuantosregistro = (long) query.getResultList().size();
								List<Object[]> resultados = null;
								resultados = query.getResultList();
                            	
								Integer idReporte = 0;

								if (cuantosregistro>0) {
									// A single-column native query may return each row as a scalar
									// rather than as an array, so both shapes are accepted. A row
									// of any other shape leaves idReporte at its previous value,
									// starting from 0.
									for (Object fila : resultados) {
										if (fila instanceof Object[]) {
                                            // Cuando la consulta devuelve un objeto[]
                                            Object[] row = (Object[]) fila;
                                            if (row.length > 0 && row[0] instanceof Integer) {
                                                idReporte = (Integer) row[0];
                                            }
                                        } else if (fila instanceof Integer) {
                                            idReporte = (Integer) fila;
                                        }
										// A report id that does not exist makes obtreporte2.get()
										// throw NoSuchElementException, which the catch turns into
										// 500.
										Optional <Regreports> obtreporte2= regreportsRepository.findById(idReporte);
										// Deleting any existing link before saving keeps one link
										// per process and report. A new entity is created after
										// each save so that the next save inserts a row instead of
										// updating the last one.
										if (evalprocreportsRepository.contarEvalprocIdreports(evalprocessid,idReporte)>0)	evalprocreportsRepository.deleteEvalprocesIdreports(evalprocessid,idReporte);
										evalprocreports.setCreatedat(fechaDate2);
										evalprocreports.setModifiedat(fechaDate2);
										evalprocreports.setEvalprocessid(obtproceso.get());
										evalprocreports.setRegreportid(obtreporte2.get());
										evalprocreportsRepository.save(evalprocreports);
										
										evalprocreports = new Evalprocreports();
									}
								}
							} catch (Exception e) {
								respuesta.setMsg("Error Interno del Servidor");
								estatus = HttpStatus.INTERNAL_SERVER_ERROR;
								return new ResponseEntity<>(respuesta,estatus);
							} finally {
								if (this.entityManager != null && this.entityManager.isOpen()) {
									this.entityManager.close();
								}
							}
                            String module = "Evaluación de Reportes regulatorios";
                            Descmodule = "Se seleccionó un reporte regulatorio "+reporteRegulatorioSeleccionarDto.getReportid()+" para la evaluación de procesos: "+evalprocessid;
                            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                            String singo1= "(";
                            String singo2= ")";
                            String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat( singo1 )
                                                                                        .concat(encontreSessionUsuario.get().getEmail().concat( singo2 ));
                            auditDto.setUserref(usryemail);
                            auditDto.setModule(module);
                            auditDto.setDesc(Descmodule);
                            auditDto.setCreatedat(fechaDate2);
                            usersService.registrarAuditSesion(auditDto);
                        	// The single-link answer always reports a count of 1, however many
                        	// rows the loop processed.
                        	cuantosregistro=1;
                        	RespuestaCantidadDto respuestacantidadDto = new RespuestaCantidadDto(Long.valueOf(cuantosregistro));
                        	URI location = URI.create("/evalprocesses/" + evalprocessid + "/reports/set");
                        	return ResponseEntity.created(location).body(respuestacantidadDto);
                        	} 
                    

                }

                if (reporteRegulatorioSeleccionarDto.getAction()==2){

                        // Unlinking needs privilege 201.
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),201);
                        if (rolisvalid==0) {
                            respuesta.setMsg("No tiene los Privilegios");
                            estatus = HttpStatus.FORBIDDEN;
                            return new ResponseEntity<>(respuesta, estatus); 
                        }
                    
                        if (reporteRegulatorioSeleccionarDto.getReportid() == -2) 
                    	{
                        	if (reporteRegulatorioSeleccionarDto.getFilter() == "") 
                        	{
                        		// The count is taken before the deletion, so it reports how many
                        		// links are about to be removed. For example, 12 links with no
                        		// filter give 12 in the response, and then all 12 are deleted.
                        		respuestaCantidad = new RespuestaCantidadDto(evalprocreportsRepository.contarEvalprocreportes(evalprocessid));
                        	}else
                        	{
                        		respuestaCantidad = new RespuestaCantidadDto(evalprocreportsRepository.cantidadEvalprocreports(reporteRegulatorioSeleccionarDto.getFilter().toLowerCase(),evalprocessid));
                        	}
                        	if (reporteRegulatorioSeleccionarDto.getFilter() == ""){   
                        		if (evalprocreportsRepository.contarEvalprocreports(evalprocessid)>0) evalprocreportsRepository.deleteEvalprocreports(evalprocessid);
                        	}else{
                        		evalprocreportsRepository.deleteFiltroEvalprocreports(reporteRegulatorioSeleccionarDto.getFilter().toLowerCase(),evalprocessid);
                        	}
                            String module = "Evaluación de Reportes regulatorios";
                            Descmodule = "Se Deseleccionaron todos los reportes regulatorios para la evaluación de procesos: "+evalprocessid;
                            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                            String singo1= "(";
                            String singo2= ")";
                            String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat( singo1 )
                                                                                        .concat(encontreSessionUsuario.get().getEmail().concat( singo2 ));
                            auditDto.setUserref(usryemail);
                            auditDto.setModule(module);
                            auditDto.setDesc(Descmodule);
                            auditDto.setCreatedat(fechaDate2);
                            usersService.registrarAuditSesion(auditDto);

                        	URI location = URI.create("/evalprocesses/" + evalprocessid + "/reports/set");
                        	return ResponseEntity.created(location).body(respuestaCantidad);
                    	}
                    	// Any reportid other than -2 removes only that one link, if present, and
                    	// reports 1. reportid -1 with action 2 therefore targets a link id of -1.
                    	if (reporteRegulatorioSeleccionarDto.getReportid() != -2) 
                    	{
                            if (evalprocreportsRepository.contarEvalprocIdreports(evalprocessid,reporteRegulatorioSeleccionarDto.getReportid())>0)	evalprocreportsRepository.deleteEvalprocesIdreports(evalprocessid,reporteRegulatorioSeleccionarDto.getReportid());
                            String module = "Evaluación de Reportes regulatorios";
                            Descmodule = "Se Deseleccionó un reporte regulatorio "+reporteRegulatorioSeleccionarDto.getReportid()+" para la evaluación de procesos: "+evalprocessid;
                            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                            String singo1= "(";
                            String singo2= ")";
                            String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat( singo1 )
                                                                                        .concat(encontreSessionUsuario.get().getEmail().concat( singo2 ));
                            auditDto.setUserref(usryemail);
                            auditDto.setModule(module);
                            auditDto.setDesc(Descmodule);
                            auditDto.setCreatedat(fechaDate2);
                            usersService.registrarAuditSesion(auditDto);
                            cuantosregistro = 1;
                            RespuestaCantidadDto respuestacantidadDto = new RespuestaCantidadDto(Long.valueOf(1L));
                            URI location = URI.create("/evalprocesses/" + evalprocessid + "/reports/set");
                            return ResponseEntity.created(location).body(respuestacantidadDto);
                    	}
                }

            	// Reached when action is neither 1 nor 2. The response is 403 with the empty
            	// message set at the start.
            	return new ResponseEntity<>(respuesta,estatus);
            }
            else  
                {
                // No user holds this session token, so the method answers 400.
                respuesta.setMsg("Sesión expirada o inválida");
                estatus = HttpStatus.BAD_REQUEST;
                return new ResponseEntity<>(respuesta,estatus);
                }
        }
    }

}
