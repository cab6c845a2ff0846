/*
 * Serves REST endpoints that list, read, create or update, list categories of, and delete risk
 * factors and their weighted elements. Every handler first resolves the caller from the session id
 * carried in the Authorization header, asks SecurityService whether that session is still active,
 * and then checks a role privilege through auditRepository.getCantbyRolAndPrivi (800 to read, 801
 * to update, 802 to create, 803 to delete). Reads are native PostgreSQL queries built as strings
 * on the shared EntityManager; they join main.riskfactors, main.riskfactorelements and the
 * RISK_SCENERIES parameter JSON, and the aggregated element strings are split back into DTOs. The
 * upsert validates names and element weights, saves the factor, applies each element insert,
 * update or delete, and writes an audit entry, all in one transaction that is marked rollback-only
 * on errors. Delete removes the factor and then writes its audit entry.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.CampaignFormat2Dto;
import com.normezo.SBIABackend.dto.ChannelsRecordDto;
import com.normezo.SBIABackend.dto.RecordCatalogoResponseDto;
import com.normezo.SBIABackend.dto.RiskFactorsElementDto;
import com.normezo.SBIABackend.dto.RiskFactorsEntryRecordDto;
import com.normezo.SBIABackend.dto.RiskFactorsRecordDto;
import com.normezo.SBIABackend.dto.ServiceOffersDescDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.requestDto.RiskFactorElementDto;
import com.normezo.SBIABackend.dto.requestDto.RiskFactorRequestDto;
import com.normezo.SBIABackend.dto.responseDto.RickEntryRespondeDto;
import com.normezo.SBIABackend.dto.responseDto.RiskCategoryResponseDto;
import com.normezo.SBIABackend.dto.responseDto.RiskFactorsResponseDto;
import com.normezo.SBIABackend.entity.Riskfactorelements;
import com.normezo.SBIABackend.entity.Riskfactors;
import com.normezo.SBIABackend.repository.ChannelsRepository;
import com.normezo.SBIABackend.repository.InstrumentriskfactorsRepository;
import com.normezo.SBIABackend.repository.RiskevaluationsRepository;
import com.normezo.SBIABackend.repository.RiskfactorelementsRepository;
import com.normezo.SBIABackend.repository.RiskfactorsRepository;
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
import com.normezo.SBIABackend.service.RiskfactorelementsService;
import com.normezo.SBIABackend.service.RiskfactorsService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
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
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;
import javax.validation.Valid;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@Valid
@RestController
@CrossOrigin(origins = "*")
public class RiskfactorsController {

	@Autowired
	private ParamsRepository paramsRepository;

	@Autowired
	private UsersRepository usersRepository;

	/**
	 * getCantbyRolAndPrivi on this repository returns how many role-privilege rows match a role id
	 * and a privilege id. The handlers treat 0 as access denied and any other count as granted.
	 */
	@Autowired
	private AuditRepository  auditRepository;	

	@Autowired
	private ChannelsRepository channelsRepository;	


	/**
	 * Read only by the full listing format, which reports four booleans to the client: 800 as
	 * view, 801 as update, 802 as add and 803 as delete.
	 */
	@Autowired
	private RolesPrivilegesRepository  rolesPrivilegesRepository;



	@Autowired
	UsersService usersService;

	@Autowired
	ParamsService paramsService;	

	@Autowired
	ChannelsService channelsService;	


	@Autowired
	SecurityService securityService;

	@Autowired
	MenuService menuService;

	/**
	 * Shared persistence context behind every native query in this controller. Each handler
	 * creates its queries from it and calls close on it in its finally block once the handler's
	 * work ends.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	SuppliersRepository suppliersRepository;


    @Autowired
    RiskfactorsRepository riskfactorsRepository;

    @Autowired
    RiskfactorelementsRepository riskfactorelementsRepository;

    @Autowired
    RiskfactorsService riskfactorsService;

    @Autowired
    RiskfactorelementsService riskfactorelementsService;

	/**
	 * The update path asks it, through findInstrumentoEvalOpen, whether an instrument tied to the
	 * factor has an open evaluation. Any count above zero refuses the whole update.
	 */
	@Autowired
	RiskevaluationsRepository riskevaluationsRepository;

	/**
	 * existsByRiskfactorid tells the update path whether an instrument links to the factor. A
	 * linked factor may not change its scenery.
	 */
	@Autowired
	InstrumentriskfactorsRepository instrumentriskfactorsRepository;

	/**
	 * Runs the case-insensitive duplicate-name lookups of the upsert with a positional ?
	 * parameter. Only the size of the returned list matters.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * These three fields are bound at startup from the spring.datasource.url, username and
	 * password properties.
	 */
	@Value("${spring.datasource.url}")
	private String conexion;

	@Value("${spring.datasource.username}")
	private String userbd;

	@Value("${spring.datasource.password}")
	private String passbd;


	//Listado de Factores de Riesgo
	@PostMapping({"/riskfactors"})
	public ResponseEntity<?> listriskfactors(HttpServletRequest request, HttpServletResponse response,
	@RequestBody UsersListDto tiposfiltros) throws ParseException, UnsupportedEncodingException {	

		// POST /riskfactors. After the session and privilege checks it builds one native query
		// from the filters and answers in one of three shapes. Format 2, or any value other than 0
		// and 1, returns a compact id/name/status list. Format 1 with showall false returns paged
		// full records with elements, the caller's privileges and the scenery catalog. Format 1
		// with showall true streams a CSV file. respuesta and estatus reach the final return only
		// when an exception is caught inside the query block.
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;

		ChannelsRecordDto channelsRecordDto = new ChannelsRecordDto();
		RiskFactorsRecordDto riskRecordDto = new RiskFactorsRecordDto();
		RecordCatalogoResponseDto channelsFormatResponseDto = new RecordCatalogoResponseDto();


        int formatList = 0;
        List<CampaignFormat2Dto> listasSuppliers = new ArrayList<>();

		List<ChannelsRecordDto> listasRecord = new ArrayList<>();
		List<StatusDto> listasStatus  = new ArrayList<>();

		RiskFactorsResponseDto riskFactorsResponseDto = new RiskFactorsResponseDto();

		List<TypesUnitDto> listasTypes = new ArrayList<>();
		List<TypesUnitDto> listasceneries = new ArrayList<>();


		List<RiskFactorsElementDto> listasElementos = new ArrayList<RiskFactorsElementDto>();

		Long  cuantosregistro =0L; 

		List<ServiceOffersDescDto> services  = new ArrayList<>();
		List<RiskFactorsRecordDto> listasRecordRisk = new ArrayList<>();
		List<ServiceOffersDescDto>   listasServices = new ArrayList<>();

		String sessionid=request.getHeader("Authorization");
		java.util.Date fecha = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Formatting the current time as text and parsing it back drops the milliseconds, so
		// fechaDate has whole-second precision.
		final String dataFormattata = formatter.format(fecha);
		final Date fechaDate = formatter.parse(dataFormattata);

		AuditRequestDto auditDto = new AuditRequestDto();

		String groupby="";
		boolean mostraTodo=false;
		String searchIn="";
		String contentIn="";
		int searchStatus=0;
		int typeIn=0;
		int orderIn=0;
		int offsetIn=0;
		int numofrecordsIn=0;  
		Date fecha2 = new Date();
		// A request without the header is answered with 400. An unknown or expired session is
		// answered later with 401.
		if (sessionid==null)
		{
			String vacio="";
			boolean bloked=false;
			RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);
			respuestaDto.setBlocked(bloked);

			respuestaDto.setMsg("Sesión expirada o inválida");								
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(respuestaDto);	

		}
		else
		{
			// The first seven characters of the header are dropped, and the rest is the session id
			// matched against users. A header shorter than seven characters makes substring throw
			// before any lookup.
			sessionid=sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			if(encontreSessionUsuario.isPresent()){

				final Date FechaReg = encontreSessionUsuario.get().getValidthru();
				// consultarSessionActiva receives the stored validthru, the current time and the
				// user id. An empty result ends the request with 401. Any other value is passed
				// back in the response as sessionvalidthru.
				String  fechaComoCadena =securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());	
				if (fechaComoCadena=="")
				{
					String vacio="";
					boolean bloked=false;
	
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("Sesión expirada o inválida");				
					return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(respuestaDto);					

				}
				
				formatList=tiposfiltros.getFormat();
				mostraTodo=tiposfiltros.getFilters().isShowall();

				// Format 0 is normalized to 1, so the full listing is the default shape. If
				// reading the format throws, the catch also falls back to 1.
				try {   
                    if (formatList==0) {
                          formatList=1;                              
                    }
                    else {
                          formatList=tiposfiltros.getFormat();
                    }                                         

            	} catch (Exception e) {
                         formatList=1;

        	    }       	    

				// Privilege 800 is required for every format except 2. The compact format can
				// therefore be fetched by any role with a live session.
				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				int privi = 800;
				int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, privi);                    

				if (formatList!=2) {

					if (rolisvalid==0)
					{
						String vacio="";
						boolean bloked=false;
	
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
						respuestaDto.setMsg("No tiene los Privilegios");								
						return ResponseEntity.status(HttpStatus.FORBIDDEN).body(respuestaDto);	
	
					}

				}

				// The raw search text is checked for allowed characters first, and a NOOK result
				// gives 400. Only after it passes is it replaced by the eliminarAcentosService
				// result, which is the text the query compares against.
				searchIn = tiposfiltros.getFilters().getSearch();
				String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);		

				if (Salida=="NOOK")
				{
					
					String vacio="";
					boolean bloked=false;

					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("Caracteres no permitidos en la busqueda");								
					return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(respuestaDto);

				}   
				
				searchIn = usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());

				searchStatus = tiposfiltros.getFilters().getStatus();
				orderIn = tiposfiltros.getOrder();
				offsetIn = tiposfiltros.getOffset();
				numofrecordsIn = tiposfiltros.getNumofrecords();
				contentIn = tiposfiltros.getContent();

            	// If reading the scenery id throws, typeIn falls back to 0, which adds no scenery
            	// filter.
            	try {   
                    typeIn=tiposfiltros.getFilters().getSceneryid();
            	} catch (Exception e) {
                         typeIn=0;
        	    }                                         
				
                if (typeIn==0) { 
						typeIn=0;
                }                    

				
				// When the request carries content, it is handed with the user id to
				// menuService.iscontentdiffnull before the query is built.
				if (contentIn != null) {	
		
					menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());									
		
				}                 	


				try {

					//Sencence para el Filtrado de la Informacion
					String status="f.status";


					
					String SentenciaBase="";
					// Base query: one row per factor, with its elements left-joined so that a
					// factor without elements still appears with count 0 and null aggregates.
					// Element names are joined with chr(31), while ids and weights use commas, so
					// a comma inside a name cannot break the split done later. The scenery label
					// comes from the RISK_SCENERIES param: its JSON array is expanded, and each
					// entry's value field is cast to integer and matched to f.scenery. Columns 0
					// to 10 are read by position below, so their order must not change.
					SentenciaBase=" SELECT "
					+"     f.id, "
					+"     f.name, "
					+"     f.category, "
					+"     f.scenery, "
					+"     f.status, "
					+"  CASE WHEN f.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus, "
					+"    pr.descr AS scenery_name, "
					+"    cast(COUNT(e.id) as Integer ) AS totalelementos,    "
					+"    STRING_AGG(e.name, chr(31)) AS elementos, "
					+"    STRING_AGG(CAST(e.id AS TEXT), ',') AS idelemento, "
					+"     STRING_AGG(CAST(e.weight AS TEXT), ',') AS weights "					  
					+"  FROM main.riskfactors f "
					+" LEFT JOIN main.riskfactorelements e ON f.id = e.riskfactorid "
					+" LEFT JOIN ( "
					+"    SELECT "
					+"         elemento ->> 'dsc' AS descr, "
					+"        elemento ->> 'value' AS valor "
					+"     FROM main.params p, "
					+"    jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
					+"    WHERE p.paramname = 'RISK_SCENERIES' "
					+" ) pr ON f.scenery = CAST(pr.valor AS integer) "
					+" ";

					// GROUP BY is held aside and appended only after all WHERE and AND filters.
					// ORDER BY is added after it, which keeps the clauses in valid SQL order.
					groupby = " GROUP BY f.id, f.name, f.category, f.scenery, f.status, f.createdat, f.modifiedat, pr.descr ";					
					String name= "f.name"; 
					// Name, category and scenery label are compared as
					// main.sinacentos(LOWER(column)), matching the lowercase form of the search
					// text built just below.
					String lowername = "main.sinacentos(LOWER(f.name))";					
  					String lowercategory = "main.sinacentos(LOWER(f.category))";
                    String lowerdscParams = "main.sinacentos(LOWER(pr.descr))";
					
					String LowerSearch = searchIn.toLowerCase();
					String QueryTotal = "";                  

					// An empty search produces WHERE TRUE = TRUE, so the status and scenery
					// filters can always be appended with AND. A non-empty search references the
					// named :search parameter three times, once each for name, category and
					// scenery label. The parameter is bound later as %term%: a search of Liq binds
					// %liq%.
					switch (searchIn) {     
						case "":
							QueryTotal=SentenciaBase+" WHERE TRUE = TRUE";					
							break;        
						default:     
	                        QueryTotal=SentenciaBase + " WHERE (" + lowername  + " LIKE  "  + ":search"+
							" OR " + lowercategory  + " LIKE "  + ":search " + " OR " + lowerdscParams + " LIKE "  + ":search)";	
					 	break;        
					}
					
					// Status filter: 0 adds nothing, 1 keeps status 1, and 2 keeps status 0. Any
					// other value ends the request with 500.
					switch (searchStatus) {
						case 0:
								break;  
						case 1:
								QueryTotal = QueryTotal + " AND " + status + " = " + searchStatus;			
								break;
						case 2:
								QueryTotal = QueryTotal + " AND " + status + " = " + 0;
								break;  
						default: 
							String vacio="";
							boolean bloked=false;
		
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
							 
							respuestaDto = new RespuestaMsgDto("Error interno del servidor");
							estatus = HttpStatus.INTERNAL_SERVER_ERROR;
							return ResponseEntity.status(estatus).body(respuestaDto);	   
					}	   
					// Scenery ids 1 to 5 are appended as literal integers. 0 skips the filter, and
					// any other id returns 500.
					switch (typeIn) { 		 
						case 0:
								break;   
						case 1:							
								QueryTotal = QueryTotal + " AND " + " f.scenery " + " = " + typeIn;
								break;
						case 2:							
								QueryTotal = QueryTotal + " AND " + " f.scenery " + " = " + typeIn;
								break;																				
						case 3:
							QueryTotal = QueryTotal + " AND " + " f.scenery " + " = " + typeIn;
							break;
							case 4:
								QueryTotal = QueryTotal + " AND " + " f.scenery " + " = " + typeIn;
								break;	
							case 5:
									QueryTotal = QueryTotal + " AND " + " f.scenery " + " = " + typeIn;
									break;													
						default: 
						 		String vacio="";
								boolean bloked=false;

								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					 
								respuestaDto = new RespuestaMsgDto("Error interno del servidor");
								estatus = HttpStatus.INTERNAL_SERVER_ERROR;
								return ResponseEntity.status(estatus).body(respuestaDto);	
					}	 			
					
		           QueryTotal = QueryTotal + groupby;
					


					Query query = entityManager.createNativeQuery(QueryTotal);	
                    String ordena="";	
					// Order codes 1 to 5 and 99 sort ascending, their negatives sort descending,
					// and any other value, including 0, returns 500. Math.abs then picks the
					// column. For example, order -4 gives ORDER BY totalelementos DESC, and order
					// 1 gives ORDER BY pr.descr ASC, f.name ASC.
					if (orderIn!=1 && orderIn!=2 && orderIn!=3 && orderIn!=4 && orderIn!=5 && orderIn!=99) 
					{
						if (orderIn==-1 || orderIn==-2 || orderIn==-3 || orderIn==-4 || orderIn==-5 || orderIn==-99)
						{
							ordena=" DESC";
						}
						else
						{
							String vacio="";
							boolean bloked=false;
		
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
				 
							respuestaDto = new RespuestaMsgDto("Error interno del servidor");
							estatus = HttpStatus.INTERNAL_SERVER_ERROR;
							return ResponseEntity.status(estatus).body(respuestaDto);	

						}
					}
					else
					{
						ordena=" ASC";
					}		
					

					int absolutoOrden = Math.abs(orderIn);	
					switch (absolutoOrden)
					{
						case 1:QueryTotal =QueryTotal+" ORDER BY "+ " pr.descr " + ordena + ", " + name + ordena;
						       break;
						case 2:QueryTotal =QueryTotal+" ORDER BY "+ " f.category " + ordena;
									break;
						case 3:QueryTotal =QueryTotal+" ORDER BY "+ name  + ordena;
									break; 																				
						case 4:QueryTotal =QueryTotal+" ORDER BY "+ " totalelementos " + ordena;
								  break; 
						case 5:QueryTotal =QueryTotal+" ORDER BY "+ " estatus " + ordena;
							break;									 	                                                                    										 										
						case 99: QueryTotal =QueryTotal+" ORDER BY "+ " f.id " + ordena;
						        break;                                                       
								
					} 
                    				        



                    // Compact format. The total comes from running the filtered query without
                    // paging. offset and numofrecords then bound the page, and only columns 0, 1,
                    // 4 and 5 are mapped. searchIn decides both whether :search appears in the SQL
                    // and whether it is bound, so those two conditions must stay in step.
                    if (formatList!=1)						
					{
						
						query = entityManager.createNativeQuery(QueryTotal);
						if (!searchIn.equals("")) {
							query.setParameter("search", "%" + LowerSearch + "%");
						}
						cuantosregistro = (long)query.getResultList().size();
						query.setFirstResult(offsetIn);
						query.setMaxResults(numofrecordsIn);					
			
						List<Object[]> listacompleta = query.getResultList();

						for (Object[] reg : listacompleta)
						{
							CampaignFormat2Dto detalleCompaing2 = new CampaignFormat2Dto();
	
							StatusDto detalleStatus2 = new StatusDto();									
							detalleCompaing2.setId((Integer)reg[0]);
							detalleCompaing2.setName((String)reg[1]);
							detalleStatus2.setId(((Integer)reg[4]).intValue());
							detalleStatus2.setName((String)reg[5]);
							detalleCompaing2.setStatus(detalleStatus2);
							listasSuppliers.add(detalleCompaing2);							

						}	

						// The compact response carries only sessionvalidthru and the records, with
						// no total, privileges or scenery catalog.
						channelsFormatResponseDto.setSessionvalidthru(fechaComoCadena);		
						channelsFormatResponseDto.setRecords(listasSuppliers);							

						return ResponseEntity.ok(channelsFormatResponseDto);						
					}

                    
                    if (formatList==1) {
                        if (mostraTodo==false)
						{
							query = entityManager.createNativeQuery(QueryTotal);
							if (!searchIn.equals("")) {
								query.setParameter("search", "%" + LowerSearch + "%");
							}
							// cuantosregistro is the number of matches before paging and is
							// returned as numofrecords so the client can page. Offset and max
							// results apply only to the second execution, which produces the rows.
							cuantosregistro = (long)query.getResultList().size();
							query.setFirstResult(offsetIn);
							query.setMaxResults(numofrecordsIn);

		
							List<Object[]> listacompleta = query.getResultList();
							List<String> services3 = new ArrayList<>();

                            CampaignFormat2Dto detalleSuppliers  = new CampaignFormat2Dto();

							// Each row becomes a RiskFactorsRecordDto. Scenery takes its id from
							// column 3 and its label from column 6. Status takes its id from
							// column 4 and its text from column 5.
							for (Object[] reg : listacompleta)
							{
								detalleSuppliers  = new CampaignFormat2Dto();
								channelsRecordDto  =  new ChannelsRecordDto();
								riskRecordDto  =  new RiskFactorsRecordDto();

								StatusDto2 detalleStatus = new StatusDto2();										
								StatusDto2 detalleScenery = new StatusDto2();
								StatusDto2 detalleTypes = new StatusDto2();
								ServiceOffersDescDto detalleServices = new ServiceOffersDescDto();


								detalleScenery.setId(((Integer)reg[3]).intValue());
								detalleScenery.setName((String)reg[6]);
								detalleStatus.setId(((Integer)reg[4]).intValue());
								detalleStatus.setName((String)reg[5]);									


								riskRecordDto.setId((Integer)reg[0]);
								riskRecordDto.setName((String)reg[1]); 
								riskRecordDto.setCategory((String)reg[2]);
								riskRecordDto.setScenery(detalleScenery);
								riskRecordDto.setStatus(detalleStatus);

								String NameElements = (String) reg[8];
								String IdElements = (String) reg[9];
								String WeigthElements = (String)reg[10];

								// The element strings are split into three parallel arrays and
								// read with the same index i, so entry k of names, ids and weights
								// describes one element. Example: names A chr(31) B, ids 7,9 and
								// weights 60,40 give the elements (7, A, 60) and (9, B, 40). A
								// factor without elements has null aggregates and gets an empty
								// list.
								if(NameElements!=null && !IdElements.isEmpty())
								{														
									String [] Idelements = IdElements.split(",");

									String [] Nameelements = NameElements.split("\u001F");
									
									String [] Weigthelements = WeigthElements.split(",");

									int i=0;
									listasElementos =new ArrayList<RiskFactorsElementDto>();; 

									for (String ofeId : Idelements )
									{																					
										RiskFactorsElementDto detalleElements = new RiskFactorsElementDto();
										String NombreEle =Nameelements[i];
										String IdEle =Idelements[i];
										String WeigthEle =Weigthelements[i];
										detalleElements.setId(Integer.parseInt(IdEle));
										detalleElements.setName(NombreEle);

										// An empty weight text becomes zero instead of reaching
										// the BigDecimal parser.
										if(WeigthEle!=null && !WeigthEle.isEmpty()){
											detalleElements.setWeight(new BigDecimal(WeigthEle));
										}else{
											detalleElements.setWeight(BigDecimal.ZERO);
										}
										listasElementos.add(detalleElements);
										
										i++;
									}							
	
								}
								else
								{
									listasElementos =new ArrayList<RiskFactorsElementDto>();
									RiskFactorsElementDto detalleElements = new RiskFactorsElementDto();
								}

								riskRecordDto.setElements(listasElementos);
						
								listasRecordRisk.add(riskRecordDto); 							


							}		
												
							//Privilegios		                               	    	
							PrivilegesAllDto detallePrivilege=new PrivilegesAllDto();
							// Each privilege flag is looked up on its own for the caller's role,
							// so the client can enable or disable its actions.
							boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 800);
							boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 801);
							boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 802);	
							boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 803);
							


							detallePrivilege.setView(tieneView);
							detallePrivilege.setUpdate(tieneUpdate);
							detallePrivilege.setAdd(tieneAdd);
							detallePrivilege.setDelete(tieneDelete);

							String SetenciaSceneries="";

							// Scenery catalog returned with the records: every dsc/value pair of
							// the RISK_SCENERIES param. valor is text produced by ->>, so ORDER BY
							// sorts it as text.
							SetenciaSceneries= "SELECT"
							+"  elemento ->> 'dsc' AS descr,"
							+"elemento ->> 'value' AS valor"
							+"  FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE paramname = 'RISK_SCENERIES' ORDER BY valor ASC";

							Query queryTypes = entityManager.createNativeQuery(SetenciaSceneries);												
				

							List<Object[]> listasceneries2 = queryTypes.getResultList();	

							

							for (Object[] types : listasceneries2)
							{
								
								TypesUnitDto detalleTypes=new TypesUnitDto();									 									    
								detalleTypes.setDsc((String)types[0]);													
								detalleTypes.setValue((String)types[1]);														

								listasTypes.add(detalleTypes);																								
								 
							}	
							

							// numofrecords is the unpaged total, and records holds only the
							// requested page.
							riskFactorsResponseDto.setNumofrecords(cuantosregistro);		
							riskFactorsResponseDto.setSessionvalidthru(fechaComoCadena);		
							riskFactorsResponseDto.setRecords(listasRecordRisk);
							riskFactorsResponseDto.setPrivileges(detallePrivilege);
							riskFactorsResponseDto.setSceneries(listasTypes);	

							return ResponseEntity.ok(riskFactorsResponseDto);	
		
					   }
					   else
					   {
						// Export path. The whole filtered and sorted result is written with no
						// paging. The response is marked text/csv with an attachment file name,
						// and rows go straight to the servlet writer. The returned ResponseEntity
						// carries only status 200 and no body.
						query = entityManager.createNativeQuery(QueryTotal);
						if (!searchIn.equals("")) {
							query.setParameter("search", "%" + LowerSearch + "%");
						}
						cuantosregistro = (long)query.getResultList().size();
			
						List<Object[]> listacompleta = query.getResultList();

						String unit = "FACTORES DE RIESGO";					

						String camposcsv="Tipos_de_Factores_de_Riesgo";
						response.setContentType("text/csv");
						response.setHeader("Content-Disposition", "attachment; filename=\"" + camposcsv+".csv"+"\"");
						// The header order ESCENARIO, CATEGORIA, NOMBRE, ELEMENTOS, ESTATUS
						// matches the printRecord arguments: scenery label, category, name,
						// element count and status text.
						CSVFormat format = CSVFormat.DEFAULT.withHeader("ESCENARIO","CATEGORIA","NOMBRE","ELEMENTOS","ESTATUS");
										 									    
				        try(CSVPrinter csvPrinter = new CSVPrinter(response.getWriter(),format)){

							String cadenaescenario="";
							String cadenacategoria="";
							String cadenanombre="";
							int cadenaelementos=0;
							String cadenaestatus="";							
							
							// With no matches the loop is skipped. Closing the printer at the end
							// of the try block still completes the output, which then holds only
							// the header written from the format.
							if (cuantosregistro>0)
							{							
								for (Object[] filaformat2 : listacompleta)
								{		
									cadenaescenario="";
									cadenacategoria="";
									cadenanombre="";
									cadenaelementos=0;
									cadenaestatus="";							
						        
									// Commas in each text value are replaced by spaces before
									// printing, and a missing scenery label becomes an empty
									// string. Column 7 is cast to Integer here, which is why the
									// base query casts COUNT(e.id) to Integer.
									cadenaescenario=filaformat2[6]==null ? "" : (String)filaformat2[6];
									cadenaescenario=cadenaescenario.replace(',',' ');
									cadenacategoria=(String)filaformat2[2];
									cadenacategoria=cadenacategoria.replace(',',' ');
									cadenanombre=(String)filaformat2[1];
									cadenanombre=cadenanombre.replace(',',' ');
									cadenaelementos=(Integer)filaformat2[7];
									cadenaestatus=(String)filaformat2[5];									
									cadenaestatus=cadenaestatus.replace(',',' ');

									csvPrinter.printRecord(cadenaescenario, cadenacategoria, cadenanombre, cadenaelementos, cadenaestatus);
		
								}
								csvPrinter.flush();
							}   
						}	
						
						return new ResponseEntity<HttpStatus>(HttpStatus.OK);						   
					   }


                    }     					


					
					
				} catch (Exception e) {
					// Any failure while building or running the query falls through to the 500
					// response returned at the end of the method.
					respuesta = new RespuestaDto("Error interno del servidor",false);
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				} finally {
					// The shared EntityManager is closed on every exit from the query block,
					// successful returns included.
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
				}
				}	

			}
			else
			{
				String vacio="";
				boolean bloked=false;

				RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);
				respuestaDto.setBlocked(bloked);

				respuestaDto.setMsg("Sesión expirada o inválida");								
				return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(respuestaDto);						

			}									
		}

		return ResponseEntity.status(estatus).body(respuesta);
	}


	//Mostrar un Factor de Riesgo
	@GetMapping({"/riskfactors/{riskfactorid}"})
	public ResponseEntity<?> getoneriskfactors(HttpServletRequest request,
	@PathVariable("riskfactorid") final Integer riskfactorid) throws ParseException  {	

		// GET /riskfactors/{id}. Returns one factor, with its description, elements and the
		// scenery catalog, inside RickEntryRespondeDto, and needs privilege 800 like the listing.
		// When no row matches the id, the entry is the empty RiskFactorsEntryRecordDto created
		// below and the response is still 200.
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;

		ChannelsRecordDto channelsRecordDto = new ChannelsRecordDto();
		RiskFactorsEntryRecordDto riskRecordDto = new RiskFactorsEntryRecordDto();
		RecordCatalogoResponseDto channelsFormatResponseDto = new RecordCatalogoResponseDto();

		RickEntryRespondeDto detalleRickEntryRespondeDto = null;

		List<StatusDto> listasStatus  = new ArrayList<>();

		List<TypesUnitDto> listasTypes = new ArrayList<>();
		List<TypesUnitDto> listasceneries = new ArrayList<>();


		List<RiskFactorsElementDto> listasElementos = new ArrayList<RiskFactorsElementDto>();

		Long  cuantosregistro =0L; 

		List<ServiceOffersDescDto> services  = new ArrayList<>();
		List<RiskFactorsEntryRecordDto> listasRecordRisk = new ArrayList<>();
		List<ServiceOffersDescDto>   listasServices = new ArrayList<>();

		String sessionid=request.getHeader("Authorization");
		java.util.Date fecha = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		final String dataFormattata = formatter.format(fecha);
		final Date fechaDate = formatter.parse(dataFormattata);

		AuditRequestDto auditDto = new AuditRequestDto();

		String groupby="";
		String searchIn="";
		String contentIn="";
		int searchStatus=0;
		int typeIn=0;
		int orderIn=0;
		int offsetIn=0;
		int numofrecordsIn=0;  
		Date fecha2 = new Date();
		if (sessionid==null)
		{
			String vacio="";
			boolean bloked=false;
			RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");								
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(respuestaDto);	

		}
		else
		{
			sessionid=sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			if(encontreSessionUsuario.isPresent()){

				final Date FechaReg = encontreSessionUsuario.get().getValidthru();


				// The same session rule as the listing applies: an empty result from
				// consultarSessionActiva gives 401 before the privilege lookup.
				String  fechaComoCadena =securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());												
				if (fechaComoCadena=="")
				{
					
					String vacio="";
					boolean bloked=false;

					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("Sesión expirada o inválida");								
					return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(respuestaDto);					

				}                           

				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				int privi = 800;
				int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, privi);                    
				
				if (rolisvalid==0)
				{
					
					String vacio="";
					boolean bloked=false;

					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("No tiene los Privilegios");								
					return ResponseEntity.status(HttpStatus.FORBIDDEN).body(respuestaDto);	


				}
		
				// The search text is fixed to empty, so the character check always runs on an
				// empty string. contentIn is also empty, which is not null, so
				// menuService.iscontentdiffnull is still called with it.
				searchIn = "";
				String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);		

				if (Salida=="NOOK")
				{
					
					String vacio="";
					boolean bloked=false;

					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("Caracteres no permitidos en la busqueda");								
					return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(respuestaDto);

				}  

				if (contentIn != null) {	
		
					menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());									
		
				}                 	


				try {

					String SentenciaBase="";
					// Same columns as the listing query, plus f.dsc at index 11, restricted to the
					// path id before GROUP BY. COUNT stays uncast because column 7 is not read
					// here.
					SentenciaBase=" SELECT "
					+"     f.id, "
					+"     f.name, "
					+"     f.category, "
					+"     f.scenery, "
					+"     f.status, "
					+"  CASE WHEN f.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus, "
					+"    pr.descr AS scenery_name, "
					+"    COUNT(e.id) AS totalelementos,  "
					+"    STRING_AGG(e.name, chr(31)) AS elementos, "
					+"    STRING_AGG(CAST(e.id AS TEXT), ',') AS idelemento, "
					+"     STRING_AGG(CAST(e.weight AS TEXT), ',') AS weights,f.dsc "					  
					+"  FROM main.riskfactors f "
					+" LEFT JOIN main.riskfactorelements e ON f.id = e.riskfactorid "
					+" LEFT JOIN ( "
					+"    SELECT "
					+"         elemento ->> 'dsc' AS descr, "
					+"        elemento ->> 'value' AS valor "
					+"     FROM main.params p, "
					+"    jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
					+"    WHERE p.paramname = 'RISK_SCENERIES' "
					+" ) pr ON f.scenery = CAST(pr.valor AS integer) "
					+"   \t WHERE f.id ="+riskfactorid;

					groupby = " GROUP BY f.id, f.name, f.category, f.scenery, f.status, f.createdat, f.modifiedat, pr.descr ";					
					
					
					String QueryTotal = "";            

					QueryTotal = SentenciaBase + groupby;


					Query query = entityManager.createNativeQuery(QueryTotal);	

					query.setFirstResult(offsetIn);
					query.setMaxResults(numofrecordsIn);					
		
					List<Object[]> listacompleta = query.getResultList();
					cuantosregistro = (long)query.getResultList().size();
					List<String> services3 = new ArrayList<>();

					// Grouping by f.id gives at most one row per factor id. riskRecordDto ends up
					// holding the last row mapped.
					for (Object[] reg : listacompleta)
					{

						riskRecordDto  =  new RiskFactorsEntryRecordDto();

						StatusDto2 detalleStatus = new StatusDto2();										
						StatusDto2 detalleScenery = new StatusDto2();
						StatusDto2 detalleTypes = new StatusDto2();
						ServiceOffersDescDto detalleServices = new ServiceOffersDescDto();


						detalleScenery.setId(((Integer)reg[3]).intValue());
						detalleScenery.setName((String)reg[6]);
						detalleStatus.setId(((Integer)reg[4]).intValue());
						detalleStatus.setName((String)reg[5]);									


						riskRecordDto.setId((Integer)reg[0]);
						riskRecordDto.setName((String)reg[1]); 
						riskRecordDto.setDsc((String)reg[11]);
						riskRecordDto.setCategory((String)reg[2]);
						riskRecordDto.setScenery(detalleScenery);
						riskRecordDto.setStatus(detalleStatus);

						String NameElements = (String) reg[8];
						String IdElements = (String) reg[9];
						String WeigthElements = (String)reg[10];

						// Elements are rebuilt as in the listing: the three strings are split in
						// parallel and read by index, names on chr(31) and ids and weights on
						// commas, and an empty weight becomes zero.
						if(NameElements!=null && !IdElements.isEmpty())
						{														
							String [] Idelements = IdElements.split(",");

							String [] Nameelements = NameElements.split("\u001F");
							
							String [] Weigthelements = WeigthElements.split(",");

							int i=0;
							listasElementos =new ArrayList<RiskFactorsElementDto>();; 

							for (String ofeId : Idelements )
							{																					
								RiskFactorsElementDto detalleElements = new RiskFactorsElementDto();
								String NombreEle =Nameelements[i];
								String IdEle =Idelements[i];
								String WeigthEle =Weigthelements[i];
								detalleElements.setId(Integer.parseInt(IdEle));
								detalleElements.setName(NombreEle);

								if(WeigthEle!=null && !WeigthEle.isEmpty()){
									detalleElements.setWeight(new BigDecimal(WeigthEle));
								}else{
									detalleElements.setWeight(BigDecimal.ZERO);
								}
								listasElementos.add(detalleElements);
								
								i++;
							}							

						}
						else
						{
							listasElementos =new ArrayList<RiskFactorsElementDto>();
							RiskFactorsElementDto detalleElements = new RiskFactorsElementDto();
						}

						riskRecordDto.setElements(listasElementos);
				
						listasRecordRisk.add(riskRecordDto); 							


					}		

					String SetenciaSceneries="";

					// Same catalog query as the listing, so the client can show the label for the
					// entry's scenery id and offer the other choices.
					SetenciaSceneries= "SELECT"
					+"  elemento ->> 'dsc' AS descr,"
					+"elemento ->> 'value' AS valor"
					+"  FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE paramname = 'RISK_SCENERIES' ORDER BY valor ASC";

					Query queryTypes = entityManager.createNativeQuery(SetenciaSceneries);												
			

					List<Object[]> listasceneries2 = queryTypes.getResultList();	
					for (Object[] types : listasceneries2)
					{
						
						TypesUnitDto detalleTypes = new TypesUnitDto();									 									    
						detalleTypes.setDsc((String)types[0]);													
						detalleTypes.setValue((String)types[1]);														

						listasTypes.add(detalleTypes);																								
						
					}	
										

					
					
					detalleRickEntryRespondeDto = new RickEntryRespondeDto();												

					detalleRickEntryRespondeDto.setEntry(riskRecordDto);
					detalleRickEntryRespondeDto.setSceneries(listasTypes);
				

					return ResponseEntity.ok(detalleRickEntryRespondeDto);	


				} catch (Exception e) {
					respuesta = new RespuestaDto("Error interno del servidor",false);
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				} finally {
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
				}
				}	

			}
			else
			{
				String vacio="";
				boolean bloked=false;

				RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);
				respuestaDto.setBlocked(bloked);

				respuestaDto.setMsg("Sesión expirada o inválida");								
				return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(respuestaDto);						

			}	
	
		}

		return ResponseEntity.status(estatus).body(respuesta);
	}


	//Creación o actualización de un Factor de Riesgo
	@Transactional(rollbackOn = Exception.class)
	@PostMapping({"/riskfactors/{riskfactorid}"})
	public ResponseEntity<ParamsResponseDto> RiskUpsert(HttpServletRequest request,@Valid @RequestBody RiskFactorRequestDto datosrisk,
	@PathVariable("riskfactorid") final Integer riskfactorid) throws ParseException, SQLException {

		// POST /riskfactors/{id}. Id 0 creates a factor, and any other id updates that factor.
		// Checks run in this order: session, allowed characters in name and category, privilege
		// (802 to create, 801 to update, plus existence for update), duplicate name on create,
		// then element weights and names. Everything runs in one transaction with rollbackOn
		// Exception. Error returns made after writes call setRollbackOnly, so those writes are
		// undone while a normal response is still sent.
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;

		ParamsResponseDto detalleParamResponse = new ParamsResponseDto();

		List<Object> listasRecord = new ArrayList<>();
		List<Params> listaupdate = new ArrayList<Params> ();

		// idparametro holds the path id and drives every create or update branch below. A null
		// path id would throw at this unboxing.
		int idparametro=riskfactorid;
		int valor=idparametro;

		String sessionid=request.getHeader("Authorization");

		java.util.Date fecha = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		final String dataFormattata = formatter.format(fecha);
		// fechaDate, with whole-second precision after the format/parse round trip, stamps
		// createdat, modifiedat and the audit entry.
		final Date fechaDate = formatter.parse(dataFormattata);

		AuditRequestDto auditDto = new AuditRequestDto();

		Date fecha2 = new Date();                    

		Calendar calendar = Calendar.getInstance();

		// Unlike the read endpoints, a missing header here is answered with the message for a
		// malformed call, still with status 400.
		if (sessionid==null)
		{
			String vacio="";
			boolean bloked=false;			
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
			respuestaDto.setMsg("Llamada al servicio malformado");								
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);	

		}
		else
		{
			sessionid=sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			if(encontreSessionUsuario.isPresent()){

				final Date FechaReg = encontreSessionUsuario.get().getValidthru();


				String  fechaComoCadena =securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());												
				if (fechaComoCadena=="")
				{
					String vacio="";
					boolean bloked=false;

					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("Sesión expirada o inválida");								
					return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);					

				}                           

				// Name and category go through the same character rule as search text. Either one
				// failing gives 400 before any database write.
				String Salida = usersService.verificarCaracteresValidosConRegex(datosrisk.getName());		

				if (Salida=="NOOK")
				{
					String vacio="";
					boolean bloked=false;

					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("Caracteres no permitidos en la busqueda");								
					return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);

				}                           





				String SalidaDsc = usersService.verificarCaracteresValidosConRegex(datosrisk.getCategory());


				

				if (SalidaDsc=="NOOK")
				{
					String vacio="";
					boolean bloked=false;

					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("Caracteres no permitidos en la busqueda");								
					return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);

				} 

				//Validación de Privilegios

				if (idparametro==0)
				{
					// Creation requires privilege 802. The update branch below requires 801 and a
					// factor that exists under the path id.
					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
					int privi = 802;           
					int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, privi);          
					if (rolisvalid==0)
					{	
						String vacio="";
						boolean bloked=false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
						respuestaDto.setMsg("No tiene los Privilegios");								
						return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);											

					}		

				}
				else
				{

					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
					int privi = 801;                                    
					int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, privi);

					if (rolisvalid==0)
					{	
						String vacio="";
						boolean bloked=false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
						respuestaDto.setMsg("No tiene los Privilegios");								
						return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);											

					}	

					// Checked before any element validation, so an unknown id gets 400 Registro No
					// encontrado rather than a later failure.
					boolean existeFactor =  riskfactorsRepository.existsById(riskfactorid);
				
					if (!existeFactor)
					{
						String vacio="";
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
						respuestaDto.setMsg("Registro No encontrado");								
						return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
					}								

				}

				

				if ( idparametro==0 && datosrisk.getName()!= "" )
				{

					String Query1="";
					// On creation the name must not match any existing factor name, ignoring case.
					// Both sides are lowercased, so Mercado clashes with an existing mercado, and
					// any hit gives 409.
					Query1="SELECT name FROM main.riskfactors WHERE LOWER(name) = ?";															
					Long cuantosregistroref= (long)jdbcTemplate.queryForList(Query1, datosrisk.getName().toString().toLowerCase()).size();

					if ( cuantosregistroref > 0)
					{
						String vacio="";
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
						respuestaDto.setMsg("Registro Duplicado");								
						return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
					}	

				}

				// Element validation goes through the whole list before answering, so one response
				// can name every duplicate or every zero-weight element.
				List<String> elementosDuplicados = new ArrayList<>();
				List<String> elementosconcero = new ArrayList<>();

				// Sumatoria por cada campo enviado 
				BigDecimal sumaTotalPesos = BigDecimal.ZERO;
				if (datosrisk.getElements() != null) {
					for (RiskFactorElementDto elemento : datosrisk.getElements()) {

						// Only id 0 (new) and positive ids (existing) take part; negative ids mark
						// deletions and are neither summed nor checked. For id 0 a clash is any
						// element with the same name, found by existsByName. For a positive id it
						// is an element with that name under another id, found by
						// existsByNameAndIdNot, so keeping its own name is allowed.
						if(elemento.getId()>=0){
							if (elemento.getWeight() != null) {
								sumaTotalPesos = sumaTotalPesos.add(elemento.getWeight());
							}

							// A weight of zero or less is reported later, but it has already been
							// added to the sum above.
							if (elemento.getWeight().compareTo(BigDecimal.ZERO) <= 0) {
								elementosconcero.add(elemento.getName());
							}

							boolean existe;				

							if(elemento.getId()==0) {
								existe = riskfactorelementsRepository.existsByName(elemento.getName());
							}else {
								System.out.println("Validando elemento: " + elemento.getName() + " con ID: " + elemento.getId()); // DEBUG
								existe = riskfactorelementsRepository.existsByNameAndIdNot(elemento.getName(), elemento.getId());

							}


							
							if (existe) {
								System.out.println("¡DUPLICADO ENCONTRADO! El nombre ya existe en otro ID."); // DEBUG
								elementosDuplicados.add(elemento.getName());
							}		

						}
							

					}
				}

				// The weights of the kept elements must total exactly 100. compareTo ignores
				// scale, so 60 plus 40.00 passes, while 60 plus 30 fails with Suma actual: 90.
				// With no elements the sum is 0 and the request fails. This check answers before
				// the duplicate and zero-weight checks.
				if (sumaTotalPesos.compareTo(new BigDecimal("100")) != 0) {
					RespuestaMsgDto detalleRespuesta = new RespuestaMsgDto("Error: La suma de los pesos debe ser exactamente 100. Suma actual: " + sumaTotalPesos);
					return new ResponseEntity(detalleRespuesta, HttpStatus.BAD_REQUEST);
				}			

				if (!elementosDuplicados.isEmpty()) {
					String nombres = String.join(", ", elementosDuplicados);
					RespuestaMsgDto detalleRespuesta = new RespuestaMsgDto("Error: Los siguientes elementos ya existen: " + nombres);
					return new ResponseEntity(detalleRespuesta, HttpStatus.BAD_REQUEST);
				}	
				
				if (!elementosconcero.isEmpty()) {
					String nombres = String.join(", ", elementosconcero);
					RespuestaMsgDto detalleRespuesta = new RespuestaMsgDto("Error: Los siguientes elementos tienen un peso no permitido: " + nombres);
					return new ResponseEntity(detalleRespuesta, HttpStatus.BAD_REQUEST);
				}

				try {  

					Riskfactors tipoRisk2=null;
					Riskfactors tipoRisk=null;
					Riskfactors tipoRiskNew2=null;
					Optional<Riskfactors> nuevoinsertado = null;					
					int idmensaje=0;
					int cantidadAlmacenarCapacity=0;				
					

					if (idparametro==0)
					{	
						Riskfactors tipoRiskNew = new Riskfactors();                		                	

						// A new factor must carry a non-zero scenery. 0 returns 400 before
						// anything is saved.
						if (datosrisk.getScenery() == 0)
						{
							String vacio="";
							boolean bloked=false;

							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);	
							respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
							estatus = HttpStatus.BAD_REQUEST;
							return new ResponseEntity(respuestaDto, estatus);	

						}

						// Status, name, dsc, category and scenery come from the request, and
						// createdat and modifiedat both get fechaDate.
						tipoRiskNew.setStatus(datosrisk.getStatus());                       
						tipoRiskNew.setModifiedat(fechaDate);
						tipoRiskNew.setCreatedat(fechaDate);
						tipoRiskNew.setName(datosrisk.getName());
						tipoRiskNew.setDsc(datosrisk.getDsc());
						tipoRiskNew.setCategory(datosrisk.getCategory());
						tipoRiskNew.setScenery(datosrisk.getScenery());
						// The new factor is saved through the service and then read back by exact
						// name to get its generated id. The case-insensitive duplicate check above
						// is what keeps that name to a single row.
						tipoRiskNew2 = riskfactorsService.addIdRiskfactors(tipoRiskNew);
						tipoRisk2=tipoRiskNew2;

						nuevoinsertado =	riskfactorsRepository.findByName(datosrisk.getName());
						int idInsertado = nuevoinsertado.get().getId();
						idmensaje=idInsertado;

						StringBuilder detalleElementos = new StringBuilder(" | Elementos: ");   

						// Elements are applied in list order through a lambda, and a change trace
						// is collected in the StringBuilder detalleElementos. Id 0 inserts an
						// element linked to tipoRiskNew. A non-zero id must belong to the new
						// factor according to elementoPerteneceAlFactor: a positive id is then
						// updated, and a negative id deletes element |id|. An id that does not
						// belong is only printed and skipped, without failing the request.
						if (datosrisk.getElements() != null && !datosrisk.getElements().isEmpty()) {
							datosrisk.getElements().forEach(elemento-> {

						
								Integer idele=elemento.getId();
								String nombreEl=elemento.getName();
								BigDecimal pesoEle=elemento.getWeight();

								Riskfactorelements tipoRiskElementNew = new Riskfactorelements();
								Riskfactorelements tipoRiskElementNew2 = new Riskfactorelements();  

								int idfactorrisk=0;
								boolean existeid;

								if(idele==0) {
									existeid=true;
								}else {
									// Math.abs lets a negative delete id be checked against the
									// same ownership rule as a positive update id.
									existeid = elementoPerteneceAlFactor(Math.abs(idele), idInsertado);
								}

								
								if(existeid==true) {

									if (idele > 0) {
										riskfactorelementsRepository.findById(idele).ifPresent(anterior -> {
											String nombreAnt = anterior.getName();
											BigDecimal pesoAnt = anterior.getWeight();
											
											// The trace records a change only when the name or the
											// weight really differs. compareTo treats 40 and 40.0
											// as equal.
											if (!nombreAnt.equals(nombreEl) || pesoAnt.compareTo(pesoEle) != 0) {
												detalleElementos.append(String.format("[Modificado ID %d: (Nombre: '%s' -> '%s'), (Peso: %s -> %s)] ", 
												idele, nombreAnt, nombreEl, pesoAnt.toString(), pesoEle.toString()));
											}
										});

										riskfactorelementsRepository.updateRiskfactorelementsbyid(idele,pesoEle,nombreEl);												
										
									}
									else if (idele < 0) {									
										
										int idDelete = Math.abs(idele);
										
										riskfactorelementsRepository.findById(idDelete).ifPresent(ant -> {
											detalleElementos.append(String.format("[Eliminado: ID %d, Nombre: %s] ", idDelete, ant.getName()));
										});
										
										riskfactorelementsRepository.deleteRiskfactorelementsbyid(idDelete);
	
	
									} else {
										System.out.println("Insertando nuevo elemento: " + nombreEl);
	
										tipoRiskElementNew.setName(nombreEl);
										tipoRiskElementNew.setWeight(pesoEle);
										// The new element points to tipoRiskNew, the same entity
										// that was passed to the service save.
										tipoRiskElementNew.setRiskfactorid(tipoRiskNew);
										tipoRiskElementNew2 = riskfactorelementsService.addIdRiskfactorelements(tipoRiskElementNew); 


										detalleElementos.append(String.format("[Insertando: Id=%d, Nombre=%s, Peso=%s] ", idele, nombreEl, pesoEle.toString()));

									}									

								}
								else
								{
									String varerror = "No existe ese elemento";
									System.out.print(varerror);
								}
							});								
						}
						else
						{
							String varerror = "No vienen elementos";		
						}

						String module= "Factores de Riesgo";
						String Descmodule= "Se agregó el Tipo de Factor de Riesgo: "   + datosrisk.getName() + " con Id:"+ idInsertado ;			

						// The audit entry stores the client IP, the user as the user name followed
						// by the email in parentheses, and a description with the new id, stamped
						// with fechaDate.
						auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());											
				
						String singo1="(";
						String singo2=")";
			
						String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));											
						

						auditDto.setUserref(usryemail);
						auditDto.setModule(module);
						auditDto.setDesc(Descmodule);
						auditDto.setCreatedat(fechaDate);                                                            
						usersService.registrarAuditSesion(auditDto);  	                    

						// The response body carries the new factor's id.
						RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);		   		    									    											
						
						estatus = HttpStatus.OK;
						return new ResponseEntity(respuestaValueDto, estatus);

					}
					else
					{

						// Update guards. An open evaluation on any instrument tied to the factor
						// blocks the whole update with 409. The instrument link matters only if
						// the scenery changes.
						boolean riskAsociadoInstrument = instrumentriskfactorsRepository.existsByRiskfactorid(idparametro);

						Integer validaEvalInstrumento = riskevaluationsRepository.findInstrumentoEvalOpen(idparametro);

						if (validaEvalInstrumento>0)
						{
							String vacio="";
							boolean bloked=false;

							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);	
							respuestaDto = new RespuestaMsgDto("El factor tiene asociado un instrumento que tiene una evaluación abierta");
							estatus = HttpStatus.CONFLICT;
							return new ResponseEntity(respuestaDto, estatus);	

						}



						// The trace for updates starts with a colon and is appended to the audit
						// description at the end.
						StringBuilder detalleElementos = new StringBuilder(" : ");

						//Inicio Actualizacion						
						tipoRisk = riskfactorsService.getRiskfactorsByid(idparametro);



						// The scenery may change only when no instrument is linked to the factor.
						// Otherwise a different scenery returns 409 before the factor is saved
						// through the service.
						if (tipoRisk.getScenery() == datosrisk.getScenery())
						{
							tipoRisk.setScenery(datosrisk.getScenery());

						}
						else
						{
							if (riskAsociadoInstrument==true) 
							{

								String vacio="";
								boolean bloked=false;
			
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
								respuestaDto.setMsg("No puede actualizar el Escenario, el Factor esta asociado a un Instrumento");								
								return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);	
							}												
							else
							{	
								tipoRisk.setScenery(datosrisk.getScenery());							
							}

						}	

						// Status, modifiedat, description and category are overwritten from the
						// request on every update.
						tipoRisk.setStatus(datosrisk.getStatus());
						tipoRisk.setModifiedat(fechaDate);
						tipoRisk.setDsc(datosrisk.getDsc());  
						tipoRisk.setCategory(datosrisk.getCategory());  

						
						// A rename that only changes letter case skips the duplicate check because
						// the lowercase forms are equal. A real rename must not match any existing
						// name, ignoring case; if it does, the transaction is marked rollback-only
						// and 409 is returned.
						String vp1 = tipoRisk.getName().toLowerCase();
						String vp2 = datosrisk.getName().toLowerCase();

						if ( vp1.equals(vp2) )
						{
							String Validausers="El canal es el mismo"; 
							tipoRisk.setName(datosrisk.getName()); 
						}					
						else
						{
							String QueryTotal = "";
							QueryTotal="SELECT name FROM main.riskfactors WHERE LOWER(name) = ?";                                       
							Long validaCanal= (long)jdbcTemplate.queryForList(QueryTotal, datosrisk.getName().toString().toLowerCase()).size();
								if ( validaCanal > 0 )
								{
									String vacio="";
											
									RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
									respuestaDto.setMsg("Registro Duplicado");								
									TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
									return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);

								}							
							tipoRisk.setName(datosrisk.getName());

						}	

						
						final Riskfactors[] riskFactorWrapper = new Riskfactors[1];

						
						// The factor is saved before the elements are applied. Any later element
						// error therefore relies on setRollbackOnly to undo this save as well.
						tipoRisk2 = riskfactorsService.addIdRiskfactors(tipoRisk);

						riskFactorWrapper[0] = riskfactorsService.getRiskfactorsByid(idparametro);
						// riskFactorFinal holds tipoRisk and is the parent given to elements
						// inserted below.
						final Riskfactors riskFactorFinal = tipoRisk;
						
						if (datosrisk.getElements() != null && !datosrisk.getElements().isEmpty()) {

							for(RiskFactorElementDto elemento : datosrisk.getElements())
							{
								try{ 

									Integer idele = elemento.getId();
									String nombreEl = elemento.getName();
									BigDecimal pesoEle = elemento.getWeight();											

									// An element id is accepted when it is 0 or when |id| belongs
									// to this factor. Unlike creation, an id belonging to another
									// factor aborts the whole request with rollback and 404.
									boolean existeid = (idele == 0 || elementoPerteneceAlFactor(Math.abs(idele), idparametro));
									
									
									if (!existeid)
									{
										TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();

										return new ResponseEntity(new RespuestaMsgDto("Elemento con ID " + idele + " no encontrado"), HttpStatus.NOT_FOUND);
									}



									// A positive id updates name and weight, and the trace notes a
									// real change. The following branch is reached only by id 0
									// and inserts an element under riskFactorFinal. A negative id
									// deletes element |id|; a DataIntegrityViolationException
									// there means other rows still reference it and gives 409.
									if (idele > 0) {
										riskfactorelementsRepository.findById(idele).ifPresent(anterior -> {
											if (!anterior.getName().equals(nombreEl) || anterior.getWeight().compareTo(pesoEle) != 0) {
												detalleElementos.append(String.format("[Modificado ID %d: %s -> %s]", idele, anterior.getName(), nombreEl));
											}
										});
										riskfactorelementsRepository.updateRiskfactorelementsbyid(idele, pesoEle, nombreEl);

									} else if (idele >= 0) {										

											Riskfactorelements tipoRiskElementNew = new Riskfactorelements();
											tipoRiskElementNew.setName(nombreEl);
											tipoRiskElementNew.setWeight(pesoEle);										
											tipoRiskElementNew.setRiskfactorid(riskFactorFinal != null ? riskFactorFinal : tipoRiskNew2);										
											riskfactorelementsService.addIdRiskfactorelements(tipoRiskElementNew);
											detalleElementos.append(String.format("[Insertando: %s]", nombreEl));

			
									} else {
										 
										int idDelete = Math.abs(idele);

										try 
										{
											riskfactorelementsRepository.findById(idDelete).ifPresent(ant -> {
												detalleElementos.append(String.format("[Eliminado: ID %d, Nombre: %s] ", idDelete, ant.getName()));
											});
											
											riskfactorelementsRepository.deleteRiskfactorelementsbyid(idDelete);

										}
										catch (DataIntegrityViolationException e) 
										{
											TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();

											return new ResponseEntity(new RespuestaMsgDto("No se puede eliminar el elemento '" + nombreEl + "' porque tiene registros asociados."), HttpStatus.CONFLICT);
										}

									}



								}
								catch(Exception e) {
									// Any other failure while handling an element stops the loop,
									// marks rollback and returns 500 with the exception message.
									TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
									return new ResponseEntity(new RespuestaMsgDto("Error procesando elementos: " + e.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
								}
								finally {
									if (entityManager != null && entityManager.isOpen()) {
										entityManager.close();
									}
								}									

							}
						}

						String module= "Factores de Riesgo";
						// The update audit description ends with the collected actions. Example:
						// changing element 7 from A to B and adding C gives : [Modificado ID 7: A
						// -> B][Insertando: C].
						String Descmodule= "Se actualizó el Tipo de Factor de Riesgo: "  + datosrisk.getName() 
							+ " con Id:"+ idparametro +" - Acciones: " + detalleElementos.toString();

						auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());											
						String singo1="(";
						String singo2=")";
			
						String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));													

						auditDto.setUserref(usryemail);
						auditDto.setModule(module);
						auditDto.setDesc(Descmodule);
						auditDto.setCreatedat(fechaDate);                                                            
						usersService.registrarAuditSesion(auditDto);  	                   

						int idmensaje2=idparametro;

						// The response body carries the path id of the updated factor.
						RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje2);		   		    									    											
						
						estatus = HttpStatus.OK;

						return new ResponseEntity(respuestaValueDto, estatus);
					} 

				} catch (Exception e) {
					// Failures outside the element loop mark rollback and fall through to the 500
					// response at the end of the method.
					TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
					respuesta = new RespuestaMsgDto("Error interno del servidor");
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				} finally {
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
				}
				}										


			}
			else
			{
				String vacio="";
				boolean bloked=false;

				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);

				respuestaDto.setMsg("Sesión expirada o inválida");								
				return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);						

			}	

		}	


		return new ResponseEntity(respuesta, estatus);
	}

	/**
	 * Returns true only when the element exists and its parent factor's id equals idFactor; a
	 * missing element or one with no parent gives false. Integer.valueOf(...).equals compares
	 * numeric values rather than Integer object identity.
	 */
	private boolean elementoPerteneceAlFactor(Integer idElemento, int idFactor) {
		return riskfactorelementsRepository.findById(idElemento)
			.map(el -> el.getRiskfactorid() != null && Integer.valueOf(idFactor).equals(el.getRiskfactorid().getId()))
			.orElse(false);
	}

	//Listado de categorias de Riesgo
	@PostMapping({"/riskfactors/categories"})
	public ResponseEntity<?> listriskcategories(HttpServletRequest request,
	@RequestBody UsersListDto tiposfiltros) throws ParseException, UnsupportedEncodingException {	

		// POST /riskfactors/categories. Needs privilege 800 and returns the distinct category
		// strings of the factors, optionally narrowed by a search term, sorted, paged, and with
		// the unpaged total.
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;


		ChannelsRecordDto channelsRecordDto = new ChannelsRecordDto();
		RiskCategoryResponseDto riskCategoryResponseDto = new RiskCategoryResponseDto();

		List<String> listasRecord = new ArrayList<>();

		Long  cuantosregistro =0L; 

		List<ServiceOffersDescDto> services  = new ArrayList<>();
		List<String> listasServices = new ArrayList<>();

		
		String sessionid=request.getHeader("Authorization");
		java.util.Date fecha = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		final String dataFormattata = formatter.format(fecha);
		final Date fechaDate = formatter.parse(dataFormattata);

		AuditRequestDto auditDto = new AuditRequestDto();

		
		String searchIn="";
		String contentIn=""; 
		int searchStatus=0;
		int typeIn=0;
		int orderIn=0;
		int offsetIn=0;
		int numofrecordsIn=0;   
		Date fecha2 = new Date();
		if (sessionid==null)
		{
			String vacio="";
			boolean bloked=false;
			RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);
			respuestaDto.setBlocked(bloked);

			respuestaDto.setMsg("Sesión expirada o inválida");								
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(respuestaDto);	

		}
		else
		{
			sessionid=sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			if(encontreSessionUsuario.isPresent()){
		
				final Date FechaReg = encontreSessionUsuario.get().getValidthru();
				String  fechaComoCadena =securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
				if (fechaComoCadena=="")
				{
					String vacio="";
					boolean bloked=false;

					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("Sesión expirada o inválida");								
					return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(respuestaDto);					

				}  

				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				int privi = 800;
				int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, privi);                    

				if (rolisvalid==0)
				{
					String vacio="";
					boolean bloked=false;

					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("No tiene los Privilegios");								
					return ResponseEntity.status(HttpStatus.FORBIDDEN).body(respuestaDto);	

				}			
				// The raw search text must pass the character check before it is replaced by the
				// eliminarAcentosService result used in the query.
				searchIn = tiposfiltros.getFilters().getSearch();
				String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);		

				if (Salida=="NOOK")
				{
					String vacio="";
					boolean bloked=false;

					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
					respuestaDto.setMsg("Caracteres no permitidos en la busqueda");								
					return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(respuestaDto);

				}                                 
				
				searchIn = usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());

				searchStatus = tiposfiltros.getFilters().getStatus();
				orderIn = tiposfiltros.getOrder();
				offsetIn = tiposfiltros.getOffset();
				numofrecordsIn = tiposfiltros.getNumofrecords();
				contentIn = tiposfiltros.getContent();
				

								
				
				if (contentIn != null) {	
		
					menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());									
		
				}                 

				try {
					
					
					String status="f.status";
					
					String SentenciaBase="";
					// GROUP BY category collapses the factors into one row per category, so each
					// category appears once.
					SentenciaBase="SELECT u.category FROM main.riskfactors u ";					
					
					String groupby = " GROUP BY category ";					
					
					String QueryTotal = "";
					
					String category= "u.category"; 
					String lowername = "main.sinacentos(LOWER(u.category))";
  					String lowercategory = "main.sinacentos(LOWER(u.category))";
					
					String LowerSearch = searchIn.toLowerCase();
					// An empty search gives WHERE TRUE = TRUE. Otherwise
					// main.sinacentos(LOWER(u.category)) is matched with LIKE against :search,
					// which is bound later as %term% in lowercase.
					switch (searchIn) {     
						case "":
							QueryTotal=SentenciaBase+" WHERE TRUE = TRUE";					
							break;        
						default:     
							QueryTotal=SentenciaBase + " WHERE "  +  lowercategory + " LIKE  "  + ":search" ;
							
							 	break;        
					}		 
										
					QueryTotal = QueryTotal + groupby;
					
					
					Query query = entityManager.createNativeQuery(QueryTotal);	
	
					String ordena=""; 
					// Only order 1 (ascending) and -1 (descending) are accepted, both sorting by
					// category. Any other value, including 0, returns 500.
					if (orderIn==1)
					{
						ordena=" ASC";
						
					}
					else if(orderIn==-1){
						ordena=" DESC";
					} 
					else
					{
						String vacio="";
						boolean bloked=false;
	
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
						 
						respuestaDto = new RespuestaMsgDto("Error interno del servidor");
						estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						return ResponseEntity.status(estatus).body(respuestaDto);	

					}
					int absolutoOrden = Math.abs(orderIn);	

					switch (absolutoOrden)
					{
						case 1: QueryTotal =QueryTotal+" ORDER BY "+ category  + ordena;
						break;
						default: 
							break;
					}  					
					
					query = entityManager.createNativeQuery(QueryTotal);
					if (!searchIn.equals("")) {
						query.setParameter("search", "%" + LowerSearch + "%");
					}
					// The total is counted on the unpaged result, and offset and page size apply
					// only to the execution that follows.
					cuantosregistro = (long)query.getResultList().size();
					query.setFirstResult(offsetIn);
					query.setMaxResults(numofrecordsIn);		
					
					// The query selects a single column, so getResultList returns the category
					// values themselves rather than Object[] rows, which is why the result is read
					// as List<String>.
					List<String> listacompleta = query.getResultList();
	
					riskCategoryResponseDto.setNumofrecords(cuantosregistro);		
					riskCategoryResponseDto.setSessionvalidthru(fechaComoCadena);		
					riskCategoryResponseDto.setRecords(listacompleta);					
					
					return ResponseEntity.ok(riskCategoryResponseDto);	

					
				} catch (Exception e) {
					respuesta = new RespuestaDto("Error interno del servidor",false);
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				} finally {
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
				}
				}		


			}
			else
			{
				String vacio="";
				boolean bloked=false;

				RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);
				respuestaDto.setBlocked(bloked);

				respuestaDto.setMsg("Sesión expirada o inválida");								
				return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(respuestaDto);						

			}				
		}

		return ResponseEntity.status(estatus).body(respuesta);
	}


	//Borrado de un Factor de Riesgo
	@DeleteMapping({"/riskfactors/{riskfactorid}"})
	public ResponseEntity<?> borrarRiskFactor(HttpServletRequest request,
	@PathVariable("riskfactorid") final Integer riskfactorid) throws ParseException {


		// DELETE /riskfactors/{id}. Needs privilege 803. An unknown id gives 404. Otherwise the
		// factor is deleted, an audit entry is written and the id is returned; a failure in either
		// step gives 409.
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		String vacio="";
		boolean bloked=false;

		RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);

		String sessionid=request.getHeader("Authorization");
		java.util.Date fecha = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		final String dataFormattata = formatter.format(fecha);
		final Date fechaDate = formatter.parse(dataFormattata);

		AuditRequestDto auditDto = new AuditRequestDto();

		String searchIn="";
		// SESSION_DURATION is read before the header is checked. The param must exist and hold an
		// integer number of minutes, or the request fails here; fechaHour is the current time plus
		// that many minutes.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration=deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration); 

		Date fecha2 = new Date();

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);		
		calendar.add(Calendar.MINUTE, duracionSession);               
		java.util.Date fechaHour = calendar.getTime();	

		// Here a missing header gets the message for a malformed call, with status 400.
		if (sessionid==null)
		{
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return ResponseEntity.status(estatus).body(respuesta);	   	   
		}
		else
		{
			sessionid=sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			if(encontreSessionUsuario.isPresent()){
		
				final Date FechaReg = encontreSessionUsuario.get().getValidthru();
				String  fechaComoCadena =securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());												
				if (fechaComoCadena=="")
				{

					String vacio2="";
					boolean bloked2=false;
	
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(vacio2);
					respuestaDto2.setMsg("Sesión expirada o inválida");								
					return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(respuestaDto2);					

				}             

				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				int privi = 803;
				int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, privi);                    




				if (rolisvalid==0)
				{
					RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(vacio);
						
					respuestaPrivDto.setMsg("No tiene los Privilegios");								
					return ResponseEntity.status(HttpStatus.FORBIDDEN).body(respuestaPrivDto);	

				}		

				try {

					// Existence is checked first, so an unknown id gets a clear 404 instead of a
					// failure inside delete.
					boolean existeFactor =  riskfactorsRepository.existsById(riskfactorid);

					if (!existeFactor)
					{
						respuesta.setMsg("Registro no encontrado");
						estatus = HttpStatus.NOT_FOUND;
						return ResponseEntity.status(estatus).body(respuesta);	   

					}

					else
					{
                        Optional<Riskfactors> riskFactor =  riskfactorsRepository.findById(riskfactorid);
                        // getById returns a reference to the entity. Its name and id are read to
                        // build the audit text while the row still exists.
                        Riskfactors FactorDelete= riskfactorsRepository.getById(riskfactorid);

						String module= "Factores de Riesgo";
						String Descmodule= "Se eliminó el Tipo de Factor de Riesgo: "+ FactorDelete.getName()+" con Id: " + FactorDelete.getId() ;			

						auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());											
			
						String singo1="(";
						String singo2=")";
			
						String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));											
						

						auditDto.setUserref(usryemail);
						auditDto.setModule(module);
						auditDto.setDesc(Descmodule);
						auditDto.setCreatedat(fechaDate);                                                            
                        try {		
                                    // The delete runs before the audit write. An exception from
                                    // either call is answered with 409 and a conflict message
                                    // instead of the generic 500 below.
                                    riskfactorsRepository.delete(FactorDelete);
                                    usersService.registrarAuditSesion(auditDto);
                                    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(riskfactorid);		   		    									    											
						
                                    estatus = HttpStatus.OK;
                                    return ResponseEntity.status(estatus).body(respuestaValueDto);
			
                        } catch (Exception e) {
							respuesta.setMsg("Error interno del servidor -conflicto. ");
                            estatus = HttpStatus.CONFLICT;
                            return ResponseEntity.status(estatus).body(respuesta);
                        }                         

												

					} 

				} catch (Exception e) {
					respuesta.setMsg("Error interno del servidor");

					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					return ResponseEntity.status(estatus).body(respuesta);	

				} finally {
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
				}
				}

			}
			else
			{
				// A header whose session id matches no user gives 401.
				respuesta.setMsg("Sesión expirada o inválida");

				estatus = HttpStatus.UNAUTHORIZED;
				return ResponseEntity.status(estatus).body(respuesta);	   
				
			}	 		
		}


			
	}



	
}
