/*
 * Serves the supplier entries attached to an evaluation process. A GET reads one entry, with its
 * codes turned into descriptions, plus option lists from the params table. A POST inserts or
 * updates an entry, and a DELETE removes one. Each handler reads the Authorization header, drops
 * its first seven characters, finds the user by that session id, has SecurityService confirm the
 * session and checks a role privilege code through AuditRepository before touching entry data.
 * POST and DELETE also refuse work when the process's campaign status is 0, and they write an
 * audit record through UsersService after a successful change. All handlers share the injected
 * EntityManager and close it in finally blocks when it is still open.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.AppTypeRespDto;
import com.normezo.SBIABackend.dto.BcpdrpparDto;
import com.normezo.SBIABackend.dto.DataprocessparDto;
import com.normezo.SBIABackend.dto.DependencyResponseDto;
import com.normezo.SBIABackend.dto.EntrySupplierDto;
import com.normezo.SBIABackend.dto.EntrySupplierDto2;
import com.normezo.SBIABackend.dto.EvalprosuplliersActualizarDto;
import com.normezo.SBIABackend.dto.PeriodParResponseDto;
import com.normezo.SBIABackend.dto.PeriodsResponseDto;
import com.normezo.SBIABackend.dto.RelatedcompanyparDto;
import com.normezo.SBIABackend.dto.RequiredRespDto;
import com.normezo.SBIABackend.dto.RequiredResponseDto;
import com.normezo.SBIABackend.dto.RpoRespDto;
import com.normezo.SBIABackend.dto.RpocontractualDto;
import com.normezo.SBIABackend.dto.RtoRespDto;
import com.normezo.SBIABackend.dto.RtocontractualDto;
import com.normezo.SBIABackend.dto.ScaleResponseDto;
import com.normezo.SBIABackend.dto.TypeResponseDto;
import com.normezo.SBIABackend.entity.Evalprocesses;
import com.normezo.SBIABackend.entity.Evalprocsupliers;
import com.normezo.SBIABackend.entity.Suppliers;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalprocessesRepository;
import com.normezo.SBIABackend.repository.EvalprocimpactsRepository;
import com.normezo.SBIABackend.repository.EvalprosuppliersRepository;
import com.normezo.SBIABackend.repository.SuppliersRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.entity.Params;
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

import java.net.URI;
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

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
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
public class EvalprosuppliersController {

	
	/**
	 * Supplies the SESSION_DURATION parameter, which each handler reads before any other check. A
	 * missing row makes Optional.get() throw outside every try block.
	 */
	@Autowired
	private ParamsRepository paramsRepository;

	/**
	 * Resolves the caller from the session id left after the header's first seven characters are
	 * dropped. An empty result ends the request before any entry data is read.
	 */
	@Autowired
	private UsersRepository usersRepository;
    
	/**
	 * getCantbyRolAndPrivi returns a count for a role and a privilege code, and the handlers treat
	 * 0 as a refusal. The codes used here are 200 for GET, 202 for insert, 201 for update and 203
	 * for delete.
	 */
	@Autowired
	private AuditRepository auditRepository;
	   
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;

	/**
	 * registrarAuditSesion stores the audit record that each successful insert, update or delete
	 * builds.
	 */
	@Autowired
	UsersService usersService;

	/**
	 * converttoMinute takes a period code as text and a body quantity, and returns the value saved
	 * in rtoqty or rpoqty.
	 */
	@Autowired
	ParamsService paramsService;

	/**
	 * consultarSessionActiva receives the user's stored validthru, the current time and the user
	 * id. Its string result becomes sessionvalidthru in GET, and an empty result is treated as an
	 * expired session.
	 */
	@Autowired
	SecurityService securityService;
	
	/**
	 * findStatusCampaignByProcessId gates POST and DELETE: a status of 0 for the process answers
	 * 403.
	 */
	@Autowired
	CampaignsRepository campaignsRepository;

	@Autowired
	MenuService menuService;
	
	/**
	 * Runs every native query in this controller. Each handler closes it in a finally block, after
	 * checking isOpen(), whether the request succeeded, failed or returned early.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	EvalprocimpactsRepository evalprocimpactsRepository;
	
	/**
	 * Confirms that the process in the path exists, answering 404 otherwise. On insert it also
	 * supplies the process entity linked to the new entry.
	 */
	@Autowired
	EvalprocessesRepository evalprocessesRepository;
	
	/**
	 * Reads, saves and deletes main.evalprocsupliers rows. Its findById does not compare the row's
	 * process with the URL; perteneceAlProceso adds that check.
	 */
	@Autowired
	EvalprosuppliersRepository evalprosuppliersRepository;
	
	/**
	 * Looks up the supplier named by the body's evalprocsupid field on insert and update. A
	 * supplier status of 2 rejects the request with 400.
	 */
	@Autowired
	SuppliersRepository suppliersRepository;

	Logger logger = LoggerFactory.getLogger(EvalprosuppliersController.class);
	
	/**
	 * Confirms that an entry id belongs to the process in the URL by counting matching rows.
	 * Update and DELETE call it after findById, so entry 42 of process 7 addressed as
	 * /evalprocesses/8/suppliers/42 answers 404 instead of being changed.
	 */
	private boolean perteneceAlProceso(Integer evalprocsupid, Integer evalprocessid) {
		Query query = entityManager.createNativeQuery("SELECT COUNT(*) FROM main.evalprocsupliers eu WHERE eu.id = :evalprocsupid AND eu.evalprocessid = :evalprocessid");
		query.setParameter("evalprocsupid", evalprocsupid);
		query.setParameter("evalprocessid", evalprocessid);
		// COUNT(*) comes back as whatever numeric type the JDBC driver picks, so the result is
		// read through Number.longValue() rather than cast to one fixed class.
		return ((Number) query.getSingleResult()).longValue() > 0;
	}
	
	
	/**
	 * Returns one supplier entry of a process with its codes resolved, plus period, scale,
	 * supplier-type and yes/no option lists. Steps run in this order: header, user lookup, session
	 * check, privilege 200, process lookup, entry query, then the four params queries. A process
	 * with no matching entry still answers 200, with a placeholder entry instead of 404.
	 */
	@GetMapping("/evalprocesses/{evalprocessid}/suppliers/{evalprocsupid}")
	public ResponseEntity<EntrySupplierDto> ObtenerUnEvalSuplliers(HttpServletRequest request, @PathVariable("evalprocessid") final Integer evalprocessid, @PathVariable(name="evalprocsupid", required=false) final Integer evalprocsupid) throws ParseException
	{

		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		long cuantosregistro = 0;
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		 String dataFormattata = formatter.format(fecha);
		 String contentIn ="";
		 // offsetIn and numofrecordsIn stay at 0 in this method and are the values later passed to
		 // setFirstResult and setMaxResults.
		 int orderIn =0;
		 int offsetIn= 0;
		 int numofrecordsIn= 0;
		 int rolisvalid=0;
		 

			// The lookup and parse run before the header is checked. A missing SESSION_DURATION
			// row or a non-numeric value throws here, outside the try, so the request fails
			// without this method's own error body.
			Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		    String SessionDuration = deSessDuration.get().getValue(); 
			int duracionSession = Integer.parseInt(SessionDuration);
			Date fecha2= new Date();
		    Calendar calendar = Calendar.getInstance();
            calendar.setTime(fecha2);
            // Adds the configured minutes to now: with SESSION_DURATION "30" at 10:00 the string
            // below is the same day at 10:30. It is printed and then replaced by
            // consultarSessionActiva's result once the user is found.
            calendar.add(Calendar.MINUTE, duracionSession);
            Date ValidThrufechaSalida = calendar.getTime();
			SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String fechaComoCadena = salida.format(ValidThrufechaSalida);
			System.out.println(fechaComoCadena);
		 
		// A missing Authorization header answers 400 before any session work.
		if (sessionid == null) {
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta, estatus);
		}
		
		// Keeps everything after the first seven characters as the session id. A header shorter
		// than seven characters throws StringIndexOutOfBoundsException here, outside the try.
		sessionid = sessionid.substring(7);
		
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		
		if(encontreSessionUsuario.isPresent())
		 {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
	       	fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId() );		 	
		    // An empty string from consultarSessionActiva stops the request with 401. Otherwise
		    // the returned text is what the response later reports as sessionvalidthru.
		    if (fechaComoCadena == "") {
		    		String emptyMsg = ""; 
			    	boolean bloked2 = false; 
			  		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto( emptyMsg);		
			    	respuestaDto2.setMsg("Sesión expirada o inválida");
			    	return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
		    }
	    
			//Verificar que el rol del usuario logeado tenga el privilegio requerido
			rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 200);


			// A count of 0 for privilege 200 on the caller's role answers 403. In GET this comes
			// before the process lookup, so a caller without the privilege gets 403 whether or not
			// the process exists.
			if (rolisvalid == 0) {
				respuesta.setMsg("No tiene los Privilegios");
				estatus = HttpStatus.FORBIDDEN;
				return new ResponseEntity(respuesta, estatus);
			}
			
			Optional<Evalprocesses> obtproceso = evalprocessesRepository.findById(evalprocessid);
			Evalprocsupliers obtsuppliers = new Evalprocsupliers();

			// An unknown process id answers 404 before any SQL runs against the entry table.
			if (!obtproceso.isPresent()) {
				respuesta.setMsg("Registro no encontrado");
				return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
			} else {
				try {
						String QueryTotal = "";
						 // Selects 32 columns whose positions the row loop below reads by index,
						 // so adding or moving a column means renumbering every fila[...]. Each
						 // coded column is followed by a scalar subquery. It expands the named
						 // params row's JSON array with jsonb_array_elements and returns the
						 // 'dsc', or for quantities the 'filter', of the element whose 'value'
						 // equals the code; no match gives NULL. The contractual RTO and RPO come
						 // from suppliers, and the evaluated ones come from evalprocsupliers.
						 String SentenciaBase = "SELECT  eu.id,  eu.supplierid,   s.name,   s.dsc,   s.suppliertypepar,   (SELECT elemento ->> 'dsc' AS descr    "  + 
						 		"FROM main.params p,    "+ 
						 		"jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento    "+ 
						 		"WHERE p.paramname = 'SUPPLIER_TYPE'    "+ 
						 		"AND CAST(s.suppliertypepar AS TEXT) = elemento ->> 'value') des_suppliertypepar,   s.relatedcompanyyesnopar,   "+ 
						 		"( SELECT elemento ->> 'dsc' AS descr    "+ 
						 		"FROM main.params p,    "+ 
						 		"jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento    "+ 
						 		"WHERE p.paramname = 'RELATEDCOMPANY_YESNO'    "+ 
						 		"AND s.relatedcompanyyesnopar = elemento ->> 'value') des_relatedcompanyyesnopar,   s.dataprocyesnopar,   "+ 
						 		"( SELECT elemento ->> 'dsc' AS descr    "+ 
						 		"FROM main.params p,    "+ 
						 		"jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento    "+ 
						 		"WHERE p.paramname = 'DATAPROCESS_YESNO'    "+ 
						 		"AND s.dataprocyesnopar = elemento ->> 'value') des_dataprocyesnopar,   s.bcpdrpyesnopar,   "+ 
						 		"( SELECT elemento ->> 'dsc' AS descr    "+ 
						 		"FROM main.params p,    "+ 
						 		"jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento    "+ 
						 		"WHERE p.paramname = 'BCPDRP_YESNO'    "+ 
						 		"AND s.bcpdrpyesnopar = elemento ->> 'value') des_bcpdrpyesnopar,   s.rtocontractual,   "+
						 		"(SELECT elemento ->> 'filter' AS filter   "+ 
						 		"FROM main.params p,  "+ 
						 		"\t jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "+ 
						 		"WHERE p.paramname = 'EVALPROC_PERIOD'   "+ 
						 		"AND CAST(s.rtoperiodpar AS TEXT) = elemento ->> 'value') filter_rtocontractual,  s.rtoperiodpar, "+  
						 		"\t\t\t\t\t\t  ( SELECT elemento ->> 'dsc' AS descr    "+ 
						 		"FROM main.params p,    "+ 
						 		"jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento    "+ 
						 		"WHERE p.paramname = 'EVALPROC_PERIOD'    "+ 
						 		"AND s.rtoperiodpar = elemento ->> 'value') des_rtoperiodpar,   s.rpocontractual,   "+ 
						 		"(SELECT elemento ->> 'filter' AS filter   "+ 
						 		"FROM main.params p,  "+ 
						 		"\t jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "+ 
						 		"WHERE p.paramname = 'EVALPROC_PERIOD'   "+ 
						 		"AND CAST(s.apoperiodpar AS TEXT) = elemento ->> 'value') filter_rpocontractual,  s.apoperiodpar,   "+ 
						 		"( SELECT elemento ->> 'dsc' AS descr   "+ 
						 		"\tFROM main.params p,   jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento    "+ 
						 		"WHERE p.paramname = 'EVALPROC_PERIOD'    "+ 
						 		"AND s.apoperiodpar = elemento ->> 'value') des_apoperiodpar,   eu.rtoqty,   "+ 
						 		"(SELECT elemento ->> 'filter' AS filter   "+ 
						 		"FROM main.params p,  "+ 
						 		"\t jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "+ 
						 		"WHERE p.paramname = 'EVALPROC_PERIOD'   "+ 
						 		"AND CAST(eu.rtoevalprocsupperiodpar AS TEXT) = elemento ->> 'value') filter_rtoqty,  eu.rtoevalprocsupperiodpar,   "+ 
						 		"( SELECT elemento ->> 'dsc' AS descr    "+ 
						 		"FROM main.params p,     "+ 
						 		"jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "+ 
						 		"WHERE p.paramname = 'EVALPROC_PERIOD'    "+ 
						 		"AND eu.rtoevalprocsupperiodpar = elemento ->> 'value') des_rtoevalprocsupperiodpar,   eu.rpoqty,  "+ 
						 		"(SELECT elemento ->> 'filter' AS filter   "+ 
						 		"FROM main.params p,  "+ 
						 		"\t jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "+ 
						 		"WHERE p.paramname = 'EVALPROC_PERIOD'   "+ 
						 		"AND CAST(eu.rpoevalprocsupperiodpar AS TEXT) = elemento ->> 'value') filter_rpoqty,  eu.rpoevalprocsupperiodpar,   "+ 
						 		"( SELECT elemento ->> 'dsc' AS descr   "+ 
						 		"\t FROM main.params p,   "+ 
						 		"\t jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento    "+ 
						 		"WHERE p.paramname = 'EVALPROC_PERIOD'    "+ 
						 		"AND eu.rpoevalprocsupperiodpar = elemento ->> 'value') des_rpoevalprocsupperiodpar,   "+ 
						 		"eu.evalprocsuprequiredpar,   "+ 
						 		"( SELECT elemento ->> 'dsc' AS descr   "+ 
						 		"\tFROM main.params p,     "+ 
						 		"jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento    "+ 
						 		"WHERE p.paramname = 'EVALPROC_YESNO'    "+ 
						 		"AND eu.evalprocsuprequiredpar = elemento ->> 'value') des_evalprocsuprequiredpar,   "+ 
								"eu.evalprocsupdependencypar,   "+ 
								"( SELECT elemento ->> 'dsc' AS descr    "+ 
								"FROM main.params p,   "+
								"\t  jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento    "+ 
								"WHERE p.paramname = 'EVALPROC_YESNO'   "+ 
								"\t AND eu.evalprocsupdependencypar = elemento ->> 'value') des_evalprocsupdependencypar   "+ 
								"FROM main.evalprocsupliers eu,   main.suppliers s  WHERE s.id=eu.supplierid  AND eu.evalprocessid = :evalprocessid";
						    
				 
						// With an id the query narrows to that one entry. With evalprocsupid null
						// it matches every entry of the process, and the loop below then keeps
						// only the last row's values.
						if(evalprocsupid != null)
							QueryTotal =  SentenciaBase + " AND eu.id= :evalprocsupid ";					
						else
							QueryTotal = SentenciaBase;					

					System.out.println(QueryTotal);
					// Both ids are bound as named parameters rather than concatenated into the SQL
					// text.
					Query query = entityManager.createNativeQuery(QueryTotal);
					query.setParameter("evalprocessid", evalprocessid);	
					if(evalprocsupid != null)
						query.setParameter("evalprocsupid", evalprocsupid);	
					
					// Runs the query once just to count rows. That count decides between the row
					// loop and the placeholder entry.
					cuantosregistro = query.getResultList().size();
					query.setFirstResult(offsetIn);
					query.setMaxResults(numofrecordsIn);

					
					// Runs the same query a second time, after the paging bounds are set, to fetch
					// the rows themselves.
					List<Object[]> resultados = query.getResultList();
					//Obtengo los datos de las tablas de parametros
					String QueryPeriod = "SELECT CAST(elem AS TEXT) "+
						 		"\tFROM main.params pa, "+
						 		"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "+
						 		"\tWHERE pa.paramname = 'EVALPROC_PERIOD' ";
					
					// These queries return one text row per element of a params JSON array:
					// EVALPROC_PERIOD above, then EVALPROC_SCALESUP, SUPPLIER_TYPE and
					// EVALPROC_YESNO here. Each row is a JSON object that the loops below parse
					// for 'dsc' and 'value'.
					String QueryScale = "SELECT CAST(elem AS TEXT) "+
							 		"\tFROM main.params pa, "+
							 		"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "+
							 		"\tWHERE pa.paramname = 'EVALPROC_SCALESUP' ";
					
					String QueryAppType = "SELECT CAST(elem AS TEXT) "+
							 		"\tFROM main.params pa, "+
							 		"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "+
							 		"\tWHERE pa.paramname = 'SUPPLIER_TYPE' ";
					
					String QueryRequired = "SELECT CAST(elem AS TEXT) "+
					 		"\tFROM main.params pa, "+
					 		"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "+
					 		"\tWHERE pa.paramname = 'EVALPROC_YESNO' ";
					
					EntrySupplierDto entrySupplierDto = new EntrySupplierDto();
					EntrySupplierDto2 entrySupplierDto2 = new EntrySupplierDto2();
					TypeResponseDto type = new TypeResponseDto();
					RelatedcompanyparDto relatedcompanypar = new RelatedcompanyparDto();
					DataprocessparDto dataprocesspar = new DataprocessparDto();
					BcpdrpparDto bcpdrppar = new BcpdrpparDto();
					RtocontractualDto rtocontractual = new RtocontractualDto();
					RpocontractualDto rpocontractual = new RpocontractualDto();
					RtoRespDto rto = new RtoRespDto();
					RpoRespDto rpo = new RpoRespDto();
					RequiredResponseDto requiredpar = new RequiredResponseDto();
					DependencyResponseDto dependencypar = new DependencyResponseDto();
					PeriodParResponseDto periodsResponseDtoRtoCon = new PeriodParResponseDto();
					PeriodParResponseDto periodsResponseDtoRpoCon = new PeriodParResponseDto();
					PeriodParResponseDto periodsResponseRto = new PeriodParResponseDto();
					PeriodParResponseDto periodsResponseRpo = new PeriodParResponseDto();
					PeriodParResponseDto periodsResponse = new PeriodParResponseDto();
					PeriodsResponseDto periodsResponseDto = new PeriodsResponseDto();
					ScaleResponseDto scaleResponseDto = new ScaleResponseDto();
					AppTypeRespDto appTypeRespDto = new AppTypeRespDto();
					RequiredRespDto requiredRespDto = new RequiredRespDto();
					
				    List<ScaleResponseDto> scaleResponseDtoList = new ArrayList<ScaleResponseDto>();
				    List<PeriodsResponseDto> periodsResponseDtoList = new ArrayList<PeriodsResponseDto>();
				    List<AppTypeRespDto> appTypeRespDtoList = new ArrayList<AppTypeRespDto>();
				    List<RequiredRespDto> requiredRespDtoList = new ArrayList<RequiredRespDto>();


					// A native query with a single selected column yields plain values, not
					// arrays. So despite the List<Object[]> type, each element is iterated as
					// Object and cast to String.
					Query query2 = entityManager.createNativeQuery(QueryPeriod);
					List<Object[]> resultadosPeriod = query2.getResultList();
					String jsonStringPeriod = "";

					if( resultadosPeriod.size()> 0) {
						for (Object period : resultadosPeriod) {
							jsonStringPeriod =  (String) period;
							// JSONObject.getString throws JSONException when 'dsc' or 'value' is
							// missing, which sends the request to the catch and a 500.
							JSONObject jsonObject = new JSONObject(jsonStringPeriod);
							String dsc = jsonObject.getString("dsc");
							String value = jsonObject.getString("value");
							periodsResponseDto.setDsc(dsc);
							periodsResponseDto.setValue(value);
							periodsResponseDtoList.add(periodsResponseDto);
							// A fresh DTO after each add keeps the list entries distinct. Reusing
							// one object would leave every entry showing the last element's dsc
							// and value.
							periodsResponseDto = new PeriodsResponseDto();
						
						}
					}
					
					// Same parsing as the period list, for the EVALPROC_SCALESUP scale options.
					Query query3 = entityManager.createNativeQuery(QueryScale);
					List<Object[]> resultadosScale = query3.getResultList();
					String jsonStringScale = "";

					if( resultadosScale.size()> 0) {
						for (Object scale : resultadosScale) {
							jsonStringScale =  (String) scale;
							JSONObject jsonObject = new JSONObject(jsonStringScale);
							String dsc = jsonObject.getString("dsc");
							String value = jsonObject.getString("value");
							scaleResponseDto.setDsc(dsc);
							scaleResponseDto.setValue(value);
							scaleResponseDtoList.add(scaleResponseDto);
							scaleResponseDto = new ScaleResponseDto();
						
						}
					}
					
					// Supplier-type options from SUPPLIER_TYPE, parsed the same way.
					Query query4 = entityManager.createNativeQuery(QueryAppType);
					List<Object[]> resultadosAppType = query4.getResultList();
					String jsonStringAppType = "";

					if( resultadosAppType.size()> 0) {
						for (Object appType : resultadosAppType) {
							jsonStringAppType =  (String) appType;
							JSONObject jsonObject = new JSONObject(jsonStringAppType);
							String dsc = jsonObject.getString("dsc");
							String value = jsonObject.getString("value");
							appTypeRespDto.setDsc(dsc);
							appTypeRespDto.setValue(value);
							appTypeRespDtoList.add(appTypeRespDto);
							appTypeRespDto = new AppTypeRespDto();
						
						}
					}
					
					// Yes/no options from EVALPROC_YESNO, the same list whose descriptions fill
					// the entry's required and dependency fields.
					Query query5 = entityManager.createNativeQuery(QueryRequired);
					List<Object[]> resultadosRequired = query5.getResultList();
					String jsonStringRequired = "";

					if( resultadosRequired.size()> 0) {
						for (Object required : resultadosRequired) {
							jsonStringRequired =  (String) required;
							JSONObject jsonObject = new JSONObject(jsonStringRequired);
							String dsc = jsonObject.getString("dsc");
							String value = jsonObject.getString("value");
							requiredRespDto.setDsc(dsc);
							requiredRespDto.setValue(value);
							requiredRespDtoList.add(requiredRespDto);
							requiredRespDto = new RequiredRespDto();
						
						}
					}
					
					// Las cantidades se guardan en minutos; "filter" es el divisor del período
					Integer filter = 0;
					// filter and unidades are shared by all four quantities, and each branch sets
					// filter before dividing.
					Integer unidades=0;
					// The count comes from the first run of the query: above 0 selects the mapping
					// loop, and 0 selects the placeholder entry below.
					if(cuantosregistro > 0) {
						// entrySupplierDto2 is not replaced per row, so when several rows arrive
						// its fields end up holding the last row's values.
						for ( Object[] fila :  resultados)
						{	
							entrySupplierDto2.setId((Integer) fila[0]);
							// String.valueOf turns the supplier id into text whatever numeric type
							// the driver returns for it.
							entrySupplierDto2.setSupplierid((String)String.valueOf(fila[1]));
							entrySupplierDto2.setName((String)fila[2]);
							entrySupplierDto2.setDsc((String)fila[3]);
							type.setId((String)fila[4]);
							type.setName((String)fila[5]);
							entrySupplierDto2.setType(type);
							relatedcompanypar.setDsc((String)fila[7]);
							relatedcompanypar.setValue((String)fila[6]);
							entrySupplierDto2.setRelatedcompanypar(relatedcompanypar);
							dataprocesspar.setDsc((String)fila[9]);
							dataprocesspar.setValue((String)fila[8]);
							entrySupplierDto2.setDataprocesspar(dataprocesspar);
							bcpdrppar.setDsc((String)fila[11]);
							bcpdrppar.setValue((String)fila[10]);
							entrySupplierDto2.setBcpdrppar(bcpdrppar);
							// Columns 12 to 15 hold the contractual RTO, its period filter, period
							// code and period description. A quantity other than "0" is divided by
							// the filter: 240 with filter "60" gives qty "4", and integer division
							// truncates, so 90 gives "1". A filter of "0" throws
							// ArithmeticException and a NULL filter makes parseInt throw, both
							// ending in a 500.
							if(String.valueOf(fila[12]).compareTo("0") != 0) {
								periodsResponseDtoRtoCon.setId((String)fila[14]);
								periodsResponseDtoRtoCon.setName((String)fila[15]);
								rtocontractual.setPeriod(periodsResponseDtoRtoCon);
								filter=Integer.parseInt((String)fila[13]);
								unidades=((Integer) fila[12])/filter;
								rtocontractual.setQty(String.valueOf(unidades));
								entrySupplierDto2.setRtocontractual(rtocontractual);
							} else {
								// A zero quantity is sent as period "1" named "Horas" with an
								// empty qty rather than "0".
								periodsResponseDtoRtoCon.setId("1");
								periodsResponseDtoRtoCon.setName("Horas");
								rtocontractual.setPeriod(periodsResponseDtoRtoCon);
								rtocontractual.setQty("");
								entrySupplierDto2.setRtocontractual(rtocontractual);
							}
							// Same division for the contractual RPO, using columns 16 to 19. Its
							// period code comes from the supplier's apoperiodpar column.
							if(String.valueOf(fila[16]).compareTo("0") != 0) {
								periodsResponseDtoRpoCon.setId((String)fila[18]);
								periodsResponseDtoRpoCon.setName((String)fila[19]);
								rpocontractual.setPeriod(periodsResponseDtoRpoCon);
								filter=Integer.parseInt((String)fila[17]);
								unidades=((Integer) fila[16])/filter;
								rpocontractual.setQty(String.valueOf(unidades));
								entrySupplierDto2.setRpocontractual(rpocontractual);
							} else {
								periodsResponseDtoRpoCon.setId("1");
								periodsResponseDtoRpoCon.setName("Horas");
								rpocontractual.setPeriod(periodsResponseDtoRpoCon);
								rpocontractual.setQty("");
								entrySupplierDto2.setRpocontractual(rpocontractual);
							}
							// Evaluated RTO of this entry, columns 20 to 23, read from eu.rtoqty
							// and its own period code.
							if(String.valueOf(fila[20]).compareTo("0") != 0) {
								periodsResponseRto.setId((String)fila[22]);
								periodsResponseRto.setName((String)fila[23]);
								rto.setPeriodpar(periodsResponseRto);
								filter=Integer.parseInt((String)fila[21]);
								unidades=((Integer) fila[20])/filter;
								rto.setQty(String.valueOf(unidades));
								entrySupplierDto2.setRto(rto);
							} else {
								periodsResponseRto.setId("1");
								periodsResponseRto.setName("Horas");
								rto.setPeriodpar(periodsResponseRto);
								rto.setQty("");
								entrySupplierDto2.setRto(rto);
							}
							// Evaluated RPO, columns 24 to 27, handled like the three quantities
							// above.
							if(String.valueOf(fila[24]).compareTo("0") != 0) {
								periodsResponseRpo.setId((String)fila[26]);
								periodsResponseRpo.setName((String)fila[27]);
								rpo.setPeriodpar(periodsResponseRpo);
								filter=Integer.parseInt((String)fila[25]);
								unidades=((Integer) fila[24])/filter;
								rpo.setQty(String.valueOf(unidades));
								entrySupplierDto2.setRpo(rpo);
							} else {
								periodsResponseRpo.setId("1");
								periodsResponseRpo.setName("Horas");
								rpo.setPeriodpar(periodsResponseRpo);
								rpo.setQty("");
								entrySupplierDto2.setRpo(rpo);
							}
							// Required and dependency codes, with their descriptions looked up in
							// EVALPROC_YESNO.
							requiredpar.setId((String)fila[28]);
							requiredpar.setName((String)fila[29]);
							entrySupplierDto2.setRequiredpar(requiredpar);
							dependencypar.setId((String)fila[30]);
							dependencypar.setName((String)fila[31]);
							entrySupplierDto2.setDependencypar(dependencypar);
							
							
							// Nested holders are replaced after each row, so the next row's values
							// do not overwrite objects already attached. entrySupplierDto2 and the
							// four period holders are kept and overwritten instead.
							type = new TypeResponseDto();
							relatedcompanypar = new RelatedcompanyparDto();
							dataprocesspar = new DataprocessparDto();
							bcpdrppar = new BcpdrpparDto();
							rtocontractual = new RtocontractualDto();
							rpocontractual = new RpocontractualDto();
							rto = new RtoRespDto();
							rpo = new RpoRespDto();
							requiredpar = new RequiredResponseDto();
							dependencypar = new DependencyResponseDto();
							periodsResponseDto = new PeriodsResponseDto();
								
						}
						// The four option lists go out with the entry whether or not any rows
						// matched. sessionvalidthru carries consultarSessionActiva's string.
						entrySupplierDto.setEntry(entrySupplierDto2);
						entrySupplierDto.setSessionvalidthru(fechaComoCadena);
						entrySupplierDto.setPeriods(periodsResponseDtoList);
						entrySupplierDto.setRequired(requiredRespDtoList);
						entrySupplierDto.setScale(scaleResponseDtoList);
						entrySupplierDto.setApptype(appTypeRespDtoList);

						}else {
							// With no matching row the client still gets a full entry. It has id
							// 0, empty names, "-1"/"No Definido" for the supplier codes, period
							// "1"/"Horas" with empty quantities, and "2"/"No" for required and
							// dependency.
							entrySupplierDto2.setId(0);
							entrySupplierDto2.setSupplierid("");
							entrySupplierDto2.setName("");
							entrySupplierDto2.setDsc("");
							type.setId("-1");
							type.setName("No Definido");
							entrySupplierDto2.setType(type);
							relatedcompanypar.setDsc("No Definido");
							relatedcompanypar.setValue("-1");
							entrySupplierDto2.setRelatedcompanypar(relatedcompanypar);
							dataprocesspar.setDsc("No Definido");
							dataprocesspar.setValue("-1");
							entrySupplierDto2.setDataprocesspar(dataprocesspar);
							bcpdrppar.setDsc("No Definido");
							bcpdrppar.setValue("-1");
							entrySupplierDto2.setBcpdrppar(bcpdrppar);
							periodsResponseDtoRtoCon.setId("1");
							periodsResponseDtoRtoCon.setName("Horas");
							rtocontractual.setPeriod(periodsResponseDtoRtoCon);
							rtocontractual.setQty("");
							entrySupplierDto2.setRtocontractual(rtocontractual);
							periodsResponseDtoRpoCon.setId("1");
							periodsResponseDtoRpoCon.setName("Horas");
							rpocontractual.setPeriod(periodsResponseDtoRpoCon);
							rpocontractual.setQty("");
							entrySupplierDto2.setRpocontractual(rpocontractual);
							periodsResponseRto.setId("1");
							periodsResponseRto.setName("Horas");
							rto.setPeriodpar(periodsResponseRto);
							rto.setQty("");
							entrySupplierDto2.setRto(rto);
							periodsResponseRpo.setId("1");
							periodsResponseRpo.setName("Horas");
							rpo.setPeriodpar(periodsResponseRpo);
							rpo.setQty("");
							entrySupplierDto2.setRpo(rpo);
							requiredpar.setId("2");
							requiredpar.setName("No");
							entrySupplierDto2.setRequiredpar(requiredpar);
							dependencypar.setId("2");
							dependencypar.setName("No");
							entrySupplierDto2.setDependencypar(dependencypar);
							entrySupplierDto.setEntry(entrySupplierDto2);
							entrySupplierDto.setSessionvalidthru(fechaComoCadena);
							entrySupplierDto.setPeriods(periodsResponseDtoList);
							entrySupplierDto.setRequired(requiredRespDtoList);
							entrySupplierDto.setScale(scaleResponseDtoList);
							entrySupplierDto.setApptype(appTypeRespDtoList);
						}
				return new ResponseEntity<EntrySupplierDto>(entrySupplierDto,HttpStatus.OK);
			}catch (Exception e) {
				// Any exception in the query or parsing steps becomes a 500 whose message carries
				// the exception text; JSON, cast and division errors all end here. A params array
				// with two elements of the same value makes a scalar subquery return two rows,
				// which PostgreSQL rejects, and that also ends here.
				respuesta.setMsg("Error interno del servidor " + e.getMessage());
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			} finally {
				// Runs on success, error and early return alike, closing the shared EntityManager
				// only if it is still open.
				if(entityManager != null && entityManager.isOpen()) {
						entityManager.close();
				}
			}
		}
		
		// Reached only after the catch above, returning the 500 it prepared.
		return new ResponseEntity(respuesta, estatus);
		 }
			
		// No user holds this session id. GET answers 400 here, while POST and DELETE answer 401
		// for the same case.
		respuesta.setMsg("Sesión expirada o inválida");
		estatus = HttpStatus.BAD_REQUEST;
		return new ResponseEntity(respuesta, estatus);		
 
	}

	
	/**
	 * Inserts when the path has no entry id or the id is 0, and otherwise updates that entry. Both
	 * answer 201 Created with the entry id and its Location. Order: header, campaign status,
	 * session user, session validity, process lookup, privilege (202 insert, 201 update), supplier
	 * status, save, then audit. Database integrity errors map to 409 and other exceptions to 500.
	 */
	@PostMapping(value={"/evalprocesses/{evalprocessid}/suppliers", "/evalprocesses/{evalprocessid}/suppliers/{evalprocsupid}"})
	public ResponseEntity<?> actualizarEvalSuppliers(HttpServletRequest request,@RequestBody EvalprosuplliersActualizarDto evalprosuplliersActualizarDto ,@PathVariable("evalprocessid") final Integer evalprocessid,@PathVariable(name="evalprocsupid", required=false) final Integer evalprocsupid) throws ParseException
	{
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		long cuantosregistro = 0;
		String sessionid = request.getHeader("Authorization");
		int rolisvalid=0;
		int cantidadrto=0;
		int cantidadrpo=0;
		
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String dataFormattata = formatter.format(fecha);
		AuditRequestDto auditDto = new AuditRequestDto();
		String module = "";
		String Descmodule = "";
		Date fecha3= new Date();
	    SimpleDateFormat formato2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata2 = formatter.format(fecha3);
	    // Formatting to yyyy-MM-dd HH:mm:ss and parsing back drops the milliseconds, so the audit
	    // timestamp is whole seconds: 10:15:30.742 is stored as 10:15:30.000.
	    Date fechaDate2 = formatter.parse(dataFormattata2); 

		

		// Mirrors GET's session-duration step, with the same failure outside the try when the
		// parameter is missing or not numeric.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
	    String SessionDuration = deSessDuration.get().getValue(); 
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2= new Date();
	    Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
		SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String fechaComoCadena = salida.format(ValidThrufechaSalida);
		System.out.println(fechaComoCadena);
		
		if (sessionid == null) {
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta, estatus);
		}
		
		//Verificar estatus de campaña relacionada al proceso
		int statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);
		
		// Checked right after the header and before the session is resolved, so a campaign status
		// of 0 answers 403 with "No tiene los privilegios" whatever the session holds.
		if(statusCampaigns == 0) {
			String emptyMsg = ""; 
	    	boolean bloked = false; 
	  		RespuestaMsgDto respuestaDto = new RespuestaMsgDto( emptyMsg);		
	    	respuestaDto.setMsg("No tiene los privilegios");
	    	return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
		}
		
		// Same seven-character drop as in GET before the session lookup.
		sessionid = sessionid.substring(7);
		
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		
		if(encontreSessionUsuario.isPresent())
		 {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
	       	fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId() );		 	
		    // An expired session answers 401 before the process is read.
		    if (fechaComoCadena == "") {
		    		String emptyMsg = ""; 
			    	boolean bloked2 = false; 
			  		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto( emptyMsg);		
			    	respuestaDto2.setMsg("Sesión expirada o inválida");
			    	return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
		    }
			
			// The process must exist for both insert and update, and here the privilege checks
			// come after this lookup.
			Optional<Evalprocesses> obtproceso = evalprocessesRepository.findById(evalprocessid);
			
			//se valida que exista el proceso.
			if (!obtproceso.isPresent()) {
				respuesta.setMsg("Registro no encontrado");
				return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
				//Se valida si se debe insertar o actualizar por el ID del registro
			} else if(evalprocsupid == null || evalprocsupid==0) {
				//Verificar que el rol del usuario logeado tenga el privilegio de inserción
				try {
					// Privilege 202 gates inserts. The check sits inside the try, so a failure of
					// the lookup query itself is answered by the catches below.
					rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 202);
			
					if (rolisvalid == 0) {
						respuesta.setMsg("No tiene los Privilegios");
						estatus = HttpStatus.FORBIDDEN;
						return new ResponseEntity(respuesta, estatus);
					}
					// The body's evalprocsupid carries the supplier id here. An unknown supplier
					// makes Optional.get() throw NoSuchElementException, which the generic catch
					// answers with 500.
					Optional<Suppliers> suppliers = suppliersRepository.findById(evalprosuplliersActualizarDto.getEvalprocsupid());
					
					// Supplier status 2 refuses the insert with 400, and nothing is saved.
					if (suppliers.get().getStatus() == 2) {
						respuesta.setMsg("El estatus del proveedor está en estatus inactivo");
						return new ResponseEntity(respuesta, HttpStatus.BAD_REQUEST);							
					}else {
						Evalprocsupliers obtsuppliers1 = new Evalprocsupliers();
						Evalprocsupliers obtsuppliers3 = new Evalprocsupliers();
			
						obtsuppliers1.setEvalprocsupdependencypar(evalprosuplliersActualizarDto.getEvalprocdependencypar());
						obtsuppliers1.setSupplierid(suppliers.get());
						// Las cantidades se guardan en minutos según el período indicado
						if(evalprosuplliersActualizarDto.getRtoperiodpar()==1) 
							obtsuppliers1.setRtoqty(paramsService.converttoMinute(evalprosuplliersActualizarDto.getRtoperiodpar().toString(),evalprosuplliersActualizarDto.getRtoqty()));
						// Periods 1 and 2 store the quantity times their EVALPROC_PERIOD filter, as
						// the update does, so 4 with period 2 (Horas) is 240. Period 3 stores it
						// unchanged. Any other period leaves rtoqty unset. A null period throws on
						// unboxing and answers 500.
						if(evalprosuplliersActualizarDto.getRtoperiodpar()==2)
							obtsuppliers1.setRtoqty(paramsService.converttoMinute(evalprosuplliersActualizarDto.getRtoperiodpar().toString(),evalprosuplliersActualizarDto.getRtoqty()));
						if(evalprosuplliersActualizarDto.getRtoperiodpar()==3)
							obtsuppliers1.setRtoqty(evalprosuplliersActualizarDto.getRtoqty());
						// RPO follows the same three period cases as RTO.
						if(evalprosuplliersActualizarDto.getRpoperiodpar()==1) 
							obtsuppliers1.setRpoqty(paramsService.converttoMinute(evalprosuplliersActualizarDto.getRpoperiodpar().toString(),evalprosuplliersActualizarDto.getRpoqty()));
						if(evalprosuplliersActualizarDto.getRpoperiodpar()==2)
							obtsuppliers1.setRpoqty(paramsService.converttoMinute(evalprosuplliersActualizarDto.getRpoperiodpar().toString(),evalprosuplliersActualizarDto.getRpoqty()));
						if(evalprosuplliersActualizarDto.getRpoperiodpar()==3)
							obtsuppliers1.setRpoqty(evalprosuplliersActualizarDto.getRpoqty());
						// Links the process, stores both period codes as text via toString(), and
						// stamps created and modified with the same instant.
						obtsuppliers1.setEvalprocessid(obtproceso.get());
						obtsuppliers1.setEvalprocsuprequiredpar(evalprosuplliersActualizarDto.getEvalprocsuprequiredpar());
						obtsuppliers1.setRpoevalprocsupperiodpar(evalprosuplliersActualizarDto.getRpoperiodpar().toString());
						obtsuppliers1.setRtoevalprocsupperiodpar(evalprosuplliersActualizarDto.getRtoperiodpar().toString());
						obtsuppliers1.setModifiedat(fecha2);
						obtsuppliers1.setCreatedat(fecha2);
						// save returns the stored entity, whose generated id is used in the audit
						// text and the Location header.
						obtsuppliers3 = evalprosuppliersRepository.save(obtsuppliers1);
						
						// The audit record names the module, the process id, the new entry id and
						// the client IP. It gives the user as usr followed by the email in
						// parentheses. It is written only after the save has returned.
						if (obtsuppliers3 != null) {
			
							module="Evaluación de Procesos Proveedores";
							Descmodule = "Se insertó la Evaluación de Procesos "+evalprocessid+" de Proveedores: "+obtsuppliers3.getId();
							auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							String singo1 = "(";
							String singo2 = ")";
							String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
							auditDto.setUserref(usryemail);
							auditDto.setModule(module);
							auditDto.setDesc(Descmodule);
							auditDto.setCreatedat(fechaDate2);
							usersService.registrarAuditSesion(auditDto);
			
							RespuestaValueDto respuestaValueDto = new RespuestaValueDto(obtsuppliers3.getId());
							// 201 Created, with a Location built from the path's process id and
							// the new id, for example /evalprocesses/7/suppliers/42, and the id in
							// the body.
							URI location = URI.create("/evalprocesses/" + evalprocessid + "/suppliers/" + obtsuppliers3.getId());
							return ResponseEntity.created(location).body(respuestaValueDto);
						} else {
							respuesta.setMsg("No se pudo actualizar por alguna razón");
							estatus = HttpStatus.CONFLICT;
							return new ResponseEntity(respuesta, estatus);
						}
					}
				} catch (DataIntegrityViolationException ex) {
					// Se obtiene la causa raíz para identificar el error de SQL
					Throwable rootCause = ex.getRootCause();

					// Every branch answers 409 Conflict, and only the text differs. SQLSTATE
					// 23505, the unique-violation code, gives "Registro Duplicado."; any other
					// integrity error prints its stack trace and uses "Registro Duplicado: ".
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
				} catch (Exception e) {
					// Any other exception, such as an unknown supplier id, answers 500 with the
					// exception message.
					respuesta = new RespuestaMsgDto("Error interno del servidor: " + e.getMessage());
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					e.printStackTrace();
				} finally {
					// Cerrar el EntityManager si sigue abierto
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
					}
				}
				// Reached only when one of the catches ran, returning the status it set.
				return new ResponseEntity(respuesta, estatus);
			}
			try {
					// Update path: privilege 201 gates changes to an existing entry.
					rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 201);


					if (rolisvalid == 0) {
						respuesta.setMsg("No tiene los Privilegios");
						estatus = HttpStatus.FORBIDDEN;
						return new ResponseEntity(respuesta, estatus);
					}
					
					Optional<Evalprocsupliers> obtsuppliers = evalprosuppliersRepository.findById(evalprocsupid);
					Evalprocsupliers obtsuppliers1 = new Evalprocsupliers();
					Evalprocsupliers obtsuppliers3 = new Evalprocsupliers();
					Suppliers ObtSuppliers = new Suppliers();
					
					// An unknown entry id and an entry of another process both answer 404, so one
					// process's URL cannot change another process's entry.
					if (!obtsuppliers.isPresent() || !perteneceAlProceso(evalprocsupid, evalprocessid)) {
						respuesta.setMsg("Registro no encontrado");
						return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
					} else {
						// Edits the loaded entity in place. createdat keeps its stored value, and
						// only modifiedat is reset below.
						obtsuppliers1 = obtsuppliers.get();
						// Same supplier lookup and status-2 rule as on insert. The entry may be
						// pointed at a different supplier than before.
						Optional<Suppliers> suppliers = suppliersRepository.findById(evalprosuplliersActualizarDto.getEvalprocsupid());
						if (suppliers.get().getStatus() == 2) {
							respuesta.setMsg("El estatus del proveedor está en estatus inactivo");
							return new ResponseEntity(respuesta, HttpStatus.BAD_REQUEST);							
						}else {
							obtsuppliers1.setEvalprocsupdependencypar(evalprosuplliersActualizarDto.getEvalprocdependencypar());
							obtsuppliers1.setSupplierid(suppliers.get());
							// Unlike insert, period codes 1, 2 and 3 all go through
							// converttoMinute. cantidadrto starts at 0, so any other code stores 0
							// rather than keeping the old quantity. setRtoqty after each test
							// leaves the last assigned value in place.
							if(evalprosuplliersActualizarDto.getRtoperiodpar()==1) {
								cantidadrto = paramsService.converttoMinute(evalprosuplliersActualizarDto.getRtoperiodpar().toString(),evalprosuplliersActualizarDto.getRtoqty());
							}
							obtsuppliers1.setRtoqty(cantidadrto);
							if(evalprosuplliersActualizarDto.getRtoperiodpar()==2) {
								cantidadrto = paramsService.converttoMinute(evalprosuplliersActualizarDto.getRtoperiodpar().toString(),evalprosuplliersActualizarDto.getRtoqty());
							}
							obtsuppliers1.setRtoqty(cantidadrto);
							if(evalprosuplliersActualizarDto.getRtoperiodpar()==3) {
								cantidadrto = paramsService.converttoMinute(evalprosuplliersActualizarDto.getRtoperiodpar().toString(),evalprosuplliersActualizarDto.getRtoqty());
							}
							obtsuppliers1.setRtoqty(cantidadrto);
							// RPO uses the same three tests with cantidadrpo, which also defaults
							// to 0.
							if(evalprosuplliersActualizarDto.getRpoperiodpar()==1) {
								cantidadrpo = paramsService.converttoMinute(evalprosuplliersActualizarDto.getRpoperiodpar().toString(),evalprosuplliersActualizarDto.getRpoqty());
							}
							obtsuppliers1.setRpoqty(cantidadrpo);
							if(evalprosuplliersActualizarDto.getRpoperiodpar()==2) {
								cantidadrpo = paramsService.converttoMinute(evalprosuplliersActualizarDto.getRpoperiodpar().toString(),evalprosuplliersActualizarDto.getRpoqty());
							}
							obtsuppliers1.setRpoqty(cantidadrpo);
							if(evalprosuplliersActualizarDto.getRpoperiodpar()==3) {
								cantidadrpo = paramsService.converttoMinute(evalprosuplliersActualizarDto.getRpoperiodpar().toString(),evalprosuplliersActualizarDto.getRpoqty());
							}
							obtsuppliers1.setRpoqty(cantidadrpo);
							obtsuppliers1.setEvalprocsuprequiredpar(evalprosuplliersActualizarDto.getEvalprocsuprequiredpar());
							obtsuppliers1.setRpoevalprocsupperiodpar(evalprosuplliersActualizarDto.getRpoperiodpar().toString());
							obtsuppliers1.setRtoevalprocsupperiodpar(evalprosuplliersActualizarDto.getRtoperiodpar().toString());
							obtsuppliers1.setModifiedat(fecha2);
							// save returns the updated entity used for the audit text and the
							// response.
							obtsuppliers3 = evalprosuppliersRepository.save(obtsuppliers1);
			
							if (obtsuppliers3 != null) {
		
								module="Evaluación de Procesos Proveedores";
								// The audit text records an update. The rest of the record is
								// built the same way as on insert.
								Descmodule = "Se actualizó la Evaluación de Procesos "+evalprocessid+" de Proveedores: "+obtsuppliers3.getId();
								auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
								String singo1 = "(";
								String singo2 = ")";
								String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
								auditDto.setUserref(usryemail);
								auditDto.setModule(module);
								auditDto.setDesc(Descmodule);
								auditDto.setCreatedat(fechaDate2);
								usersService.registrarAuditSesion(auditDto);
		
								RespuestaValueDto respuestaValueDto = new RespuestaValueDto(obtsuppliers3.getId());
								URI location = URI.create("/evalprocesses/" + evalprocessid + "/suppliers/" + obtsuppliers3.getId());
								// An update also answers 201 Created, not 200, with the same
								// Location form as insert.
								return ResponseEntity.created(location).body(respuestaValueDto);
							} 
						}
					}
			} catch (DataIntegrityViolationException ex) {
				// Se obtiene la causa raíz para identificar el error de SQL
			    Throwable rootCause = ex.getRootCause();

			    // Same SQLSTATE mapping as on the insert path, but this catch returns its 409
			    // directly.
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
				// Any other failure during update answers 500 with the exception message.
				respuesta = new RespuestaMsgDto("Error interno del servidor: " + e.getMessage());
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				e.printStackTrace();
				return new ResponseEntity(respuesta, estatus);
			} finally {
			    // Cerrar el EntityManager si sigue abierto
			    if (entityManager != null && entityManager.isOpen()) {
			        entityManager.close();
			    }
			}
			
			return new ResponseEntity(respuesta, HttpStatus.OK);
	    
	    } else {
	    	// A session id with no matching user answers 401.
	    	respuesta.setMsg("Sesión expirada o inválida");
	    	return new ResponseEntity(respuesta, HttpStatus.UNAUTHORIZED);
	 		
		}

	}
	
	/**
	 * Removes one entry of a process after the same header, campaign, session and process checks
	 * as POST, with privilege 203. It writes an audit record and answers 201 Created pointing at
	 * the removed id. On the path without an id, evalprocsupid is null and Spring Data's findById
	 * rejects a null id with IllegalArgumentException, which the outer catch answers with 500.
	 */
	@DeleteMapping(value={"/evalprocesses/{evalprocessid}/suppliers", "/evalprocesses/{evalprocessid}/suppliers/{evalprocsupid}"})
	public ResponseEntity<?> deleteEvalSupplier(HttpServletRequest request, @PathVariable("evalprocessid") final Integer evalprocessid,@PathVariable(name="evalprocsupid", required=false) final Integer evalprocsupid) throws ParseException {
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
		SimpleDateFormat formato2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata2 = formatter.format(fecha3);
		Date fechaDate2 = formatter.parse(dataFormattata2);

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

		if (sessionid == null) {
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta, estatus);
		}

		//Verificar estatus de campaña relacionada al proceso
		int statusCampaigns = campaignsRepository.findStatusCampaignByProcessId(evalprocessid);
		
		if(statusCampaigns == 0) {
			String emptyMsg = ""; 
	    	boolean bloked = false; 
	  		RespuestaMsgDto respuestaDto = new RespuestaMsgDto( emptyMsg);		
	    	respuestaDto.setMsg("No tiene los privilegios");
	    	return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
		}
		
		sessionid = sessionid.substring(7);

		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
	       	fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId() );		 	
		    if (fechaComoCadena == "") {
		    		String emptyMsg = ""; 
			    	boolean bloked2 = false; 
			  		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto( emptyMsg);		
			    	respuestaDto2.setMsg("Sesión expirada o inválida");
			    	return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
		    }

				int rolisvalid=0;
				try {

					// Privilege 203 gates deletion and is checked before the process is looked up.
					rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 203);

					if (rolisvalid == 0) {
						respuesta.setMsg("No tiene los Privilegios");
						estatus = HttpStatus.FORBIDDEN;
						return new ResponseEntity(respuesta, estatus);
					}
					
					Optional<Evalprocesses> obtproceso = evalprocessesRepository.findById(evalprocessid);
					Evalprocsupliers obtsuppliers = new Evalprocsupliers();
		
					if (!obtproceso.isPresent()) {
						respuesta.setMsg("Registro no encontrado");
						return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
					} else {

						Optional<Evalprocsupliers> obtSuppliers = evalprosuppliersRepository.findById(evalprocsupid);
						Evalprocsupliers Suppliers1 = new Evalprocsupliers();
						Evalprocsupliers Suppliers3 = new Evalprocsupliers();

						// As on update, the entry must exist and belong to the process in the URL,
						// otherwise 404.
						if (!obtSuppliers.isPresent() || !perteneceAlProceso(evalprocsupid, evalprocessid)) {
							respuesta.setMsg("Registro no encontrado");
							return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
						} else {
							Suppliers1 = obtSuppliers.get();

							try {
								// Deletes first and audits afterwards. If the delete throws, no
								// audit is written and the inner catch answers 409 with "No se
								// pudo borrar por alguna razón".
								evalprosuppliersRepository.delete(Suppliers1);
								
								module="Evaluación de Procesos Proveedores";
								// The description takes the deleted entry's id from the entity
								// already loaded.
								Descmodule = "Se borró de la Evaluación de Procesos "+evalprocessid+" Proveedores: "+Suppliers1.getId();
								auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
								String singo1 = "(";
								String singo2 = ")";
								String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
								auditDto.setUserref(usryemail);
								auditDto.setModule(module);
								auditDto.setDesc(Descmodule);
								auditDto.setCreatedat(fechaDate2);
								usersService.registrarAuditSesion(auditDto);
		
								RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalprocsupid);
								URI location = URI.create("/evalprocesses/" + evalprocessid + "/suppliers/" +evalprocsupid);
								// Answers 201 Created, with the removed id in the body and a
								// Location pointing to that entry's former path.
								return ResponseEntity.created(location).body(respuestaValueDto);
							} catch (Exception e) {
								respuesta.setMsg("No se pudo borrar por alguna razón");
								estatus = HttpStatus.CONFLICT;						
							}finally {// Cerrar el EntityManager si sigue abierto
						    if (entityManager != null && entityManager.isOpen()) {
						        entityManager.close();
						    }
						}
						// Reached only after the inner catch, returning its 409.
						return new ResponseEntity(respuesta, estatus);
					}
				}
				} catch (Exception e) {
					// Exceptions outside the delete itself, such as a failed privilege or lookup
					// query, answer 500 with the exception message.
					respuesta.setMsg("Error interno. Descripción del error "+ e.getMessage());
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					return new ResponseEntity(respuesta, estatus);
				} finally {// Cerrar el EntityManager si sigue abierto
					    // The outer finally repeats the isOpen() check before closing, after the
					    // inner finally has already had its turn.
					    if (entityManager != null && entityManager.isOpen()) {
					        entityManager.close();
					    }						
				}
			} else {
			   	// A session id with no matching user answers 401.
			   	respuesta.setMsg("Sesión expirada o inválida");
			   	return new ResponseEntity(respuesta, HttpStatus.UNAUTHORIZED);
					
			}

	}

}
