package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EnddateDto;
import com.normezo.SBIABackend.dto.EntryRiskEvaluationsDto;
import com.normezo.SBIABackend.dto.EntryRiskEvaluationsDto2;
import com.normezo.SBIABackend.dto.FailDto;
import com.normezo.SBIABackend.dto.InitialdateDto;
import com.normezo.SBIABackend.dto.PrivilegesRiskDto;
import com.normezo.SBIABackend.dto.RiskFactorsElementDto;
import com.normezo.SBIABackend.dto.RiskFactorsEntryRecordDto2;
import com.normezo.SBIABackend.dto.RiskRecordDto;
import com.normezo.SBIABackend.dto.ScalesDto;
import com.normezo.SBIABackend.dto.SceneryDto2;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.requestDto.ElementDto;
import com.normezo.SBIABackend.dto.requestDto.FactorDto;
import com.normezo.SBIABackend.dto.requestDto.RiskRequestDto;
import com.normezo.SBIABackend.dto.responseDto.EvalRiskResponseDto;
import com.normezo.SBIABackend.dto.scalesDtoAll;
import com.normezo.SBIABackend.entity.Instrumentriskfactors;
import com.normezo.SBIABackend.entity.Instruments;
import com.normezo.SBIABackend.entity.Riskevalfactorelements;
import com.normezo.SBIABackend.entity.Riskevalfactors;
import com.normezo.SBIABackend.entity.Riskevaluations;
import com.normezo.SBIABackend.entity.Riskfactorelements;
import com.normezo.SBIABackend.entity.Riskfactors;
import com.normezo.SBIABackend.entity.Suppliers;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalprocappsRepository;
import com.normezo.SBIABackend.repository.EvalprocessesRepository;
import com.normezo.SBIABackend.repository.EvalprosuppliersRepository;
import com.normezo.SBIABackend.repository.InstrumentriskfactorsRepository;
import com.normezo.SBIABackend.repository.InstrumentsRepository;
import com.normezo.SBIABackend.repository.RiskevalfactorelementsRepository;
import com.normezo.SBIABackend.repository.RiskevalfactorsRepository;
import com.normezo.SBIABackend.repository.RiskevaluationsRepository;
import com.normezo.SBIABackend.repository.RiskfactorelementsRepository;
import com.normezo.SBIABackend.repository.RiskfactorsRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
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
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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

/**
 * The wildcard CrossOrigin lets browser clients from any origin call these endpoints; the real
 * gate is the session and privilege checks that each method runs itself.
 */
@RestController
@CrossOrigin(origins = "*")
public class EvalRiskController {
    @Autowired
    private ParamsRepository paramsRepository;
    @Autowired
    private UsersRepository usersRepository;
    @Autowired
    private AuditRepository auditRepository;
   
    @Autowired
    private EvalprosuppliersRepository evalprosuppliersRepository;

    /**
     * This field has the same repository type as riskevaluationsRepository below, and both are
     * injected by type. The upsert and attenuator endpoints go through this name, and the listing,
     * detail, rebuild, integrity and delete endpoints go through the other.
     */
    @Autowired
    private RiskevaluationsRepository riskevaluationsRepository2;

    
    /**
     * Answers a yes/no question per role and privilege id. Here it only fills the privilege flags
     * sent back to the client and the allowopen/allowtotalupdate values, while the count from
     * auditRepository.getCantbyRolAndPrivi is what decides whether an endpoint may run.
     */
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
    CampaignsRepository campaignsRepository;
    
    @Autowired
    ApplicationsRepository applicationsRepository;
    
    @Autowired
    EvalprocappsRepository evalprocappsRepository;
    
    @Autowired
    InstrumentsRepository instrumentsRepository;
    
    @Autowired                        
    InstrumentriskfactorsRepository instrumentriskfactorsRepository;
    
    @Autowired
    RiskfactorsRepository riskfactorsRepository;
    
    @Autowired
    RiskevaluationsRepository riskevaluationsRepository;
    
    @Autowired
    RiskevalfactorsRepository riskevalfactorsRepository;
    
    @Autowired
    RiskevalfactorelementsRepository riskevalfactorelementsRepository;
    
    /**
     * This is a second field of the InstrumentriskfactorsRepository type.
     * obtenerFactoresDesdeMaestras reads through this name, and rebuild and checkintegrity read
     * through instrumentriskfactorsRepository.
     */
    @Autowired
    InstrumentriskfactorsRepository instrumentRiskFactorsRepository;

    @Autowired
    RiskfactorelementsRepository riskFactorElementsRepository;
    
    @Autowired
    private JdbcTemplate jdbcTemplate;
    
    @Value("${var.ambiente}")
	private String urlAmbiente;
    
    /**
     * Runs every native SQL statement in this class, both the main.params JSON lookups and the
     * hand-built listing and detail queries. Each endpoint's finally block calls close on it when
     * isOpen reports true.
     */
    @PersistenceContext
	private EntityManager entityManager;
    
    @Autowired
    EvalprocessesRepository evalprocessesRepository;
    

    Logger logger = LoggerFactory.getLogger(EvalRiskController.class);
    
     
    // Endpoint para recibir y actualizar datos
    @Transactional(rollbackOn = Exception.class)
    @PostMapping("/riskevaluations/{riskevaluationid}")
    public ResponseEntity<ParamsResponseDto> evalRiskUpsert(HttpServletRequest request, @Valid @RequestBody RiskRequestDto datosvp, @PathVariable("riskevaluationid") final Integer riskevaluationid) throws ParseException, SQLException {
    	
        // Creates an evaluation when the path id is 0 and updates the one with that id otherwise.
        // On success the body is a RespuestaValueDto holding the evaluation id, and on refusal it
        // is a RespuestaMsgDto with the reason. Checks run in a fixed order: header, session,
        // description characters, status, then duplicate and privilege 822 for inserts or
        // privilege 821 and existence for updates. All of them come before the try block, so an
        // early return leaves no data written.
        RespuestaMsgDto respuestaDto = new RespuestaMsgDto("");
    	HttpStatus estatus = HttpStatus.FORBIDDEN;
    	ParamsResponseDto vresponse = new ParamsResponseDto();
    	List<Params> vlistaparamstmp = new ArrayList<Params>();
    	List<String> dscabrv = new ArrayList<>();
    	int idparametro = riskevaluationid;
    	int valor;
    	valor = idparametro;
    	String sessionid=request.getHeader("Authorization");
    	Date fecha = new Date();
    	// Formatting the current time as yyyy-MM-dd HH:mm:ss and parsing it back gives fechaDate
    	// without milliseconds. That single value is used for createdat, modifiedat, a defaulted
    	// end date and the audit timestamp, so all of them match to the second.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    	String dataFormattata = formatter.format(fecha);
    	Date fechaDate = formatter.parse(dataFormattata);
    	
    	AuditRequestDto auditDto = new AuditRequestDto();
    	Date fecha2 = new Date();
    	Calendar hoy = Calendar.getInstance();
    
    	Statement sentenciaPreparada2 = null;
    	
    	// A request without an Authorization header gets 400 here, while a header whose session
    	// matches no user gets 401 at the end of the method.
    	if (sessionid==null) {
    		String mensaje = "";
    		Boolean bloqueado = false;
    		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
    		respuestaDto2.setMsg("Llamada al servicio malformado");
        	return new ResponseEntity(respuestaDto2,HttpStatus.BAD_REQUEST);
    		
    	} else {
    		// Removes the first seven characters, the length of a "Bearer " prefix, to leave the
    		// session id stored on the user. A header shorter than seven characters throws
    		// StringIndexOutOfBoundsException here, outside any try block.
    		sessionid= sessionid.substring(7);
        	// When no user holds this session id, control skips the whole block and reaches the
        	// 401 response at the end of the method.
        	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        	if (encontreSessionUsuario.isPresent()) {
        		
        		 Date FechaReg = encontreSessionUsuario.get().getValidthru();
        		 // consultarSessionActiva is given the user's stored validthru, the current time
        		 // and the user id. When its result is the empty literal, the request stops with
        		 // 401 and nothing else runs. The listing endpoint sends the same result back to
        		 // the client as sessionvalidthru.
        		 String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
         		 if (fechaComoCadena=="") {
                  	
         			 String mensaje = "";
            		 Boolean bloqueado = false;
            		 RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
            		 respuestaDto2.setMsg("Sesión expirada o inválida");
                	 return new ResponseEntity(respuestaDto2,HttpStatus.UNAUTHORIZED);
         		 
         		}
         		 
         		String SalidaDsc="";

         		// verificarCaracteresValidosConRegex returns the literal NOOK when the related
         		// item description holds characters its pattern rejects. That answer ends the
         		// request with 400 before any repository lookup.
         		SalidaDsc=usersService.verificarCaracteresValidosConRegex(datosvp.getRelatedItemDsc());
         		 if (SalidaDsc == "NOOK") {
                  
         			String mensaje = "";
         			Boolean bloqueado = false;
         			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
         			respuestaDto2.setMsg("Caracteres no permitidos en la busqueda Desc");
         			return new ResponseEntity(respuestaDto2,HttpStatus.BAD_REQUEST);
          		 
          		}
         		
        	
	       		 // Only status 0 and 1 are accepted. The listing query labels 1 as Activo and
	       		 // anything else as Inactivo, and the end-date and auto-close rules below treat 0
	       		 // as closed. Any other value is answered with 400.
	       		 switch(datosvp.getStatus()) {
	       		 
	       		 	case 0 : 
	       		 		String mensajeestatus = "ok";
		             break;	
	      		 	case 1 : 
	      		 		String mensajeestatus2 = "ok";	 	
		             break;	
	   		 	default: 
	   		 		
	   		 		String mensaje = "";
        			 Boolean bloqueado = false;
        			 RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
        			 respuestaDto2 = new RespuestaMsgDto("Llamada al servicio mal Formado");
        			 estatus = HttpStatus.BAD_REQUEST;
        			 return new ResponseEntity(respuestaDto2,estatus);
	   		 	
	       		 }
			
	       		 // Antes de procesar la inserción o modificación
	       		 if (idparametro == 0) {
	       			 
	       		    // For inserts, findDuplicate looks for an evaluation with the same instrument,
	       		    // related item id, related item description and initial date, and a hit is
	       		    // answered with 409 CONFLICT. This lookup runs before the 822 privilege check,
	       		    // so a duplicate is reported even to a role that may not create evaluations.
	       		    Optional<Riskevaluations> existingEval = riskevaluationsRepository2.findDuplicate(
	       		        datosvp.getInstrument(), 
	       		        datosvp.getRelatedItemId(), 
	       		        datosvp.getRelatedItemDsc(), 
	       		        datosvp.getInitialDate()
	       		    );

	       		    if (existingEval.isPresent()) {
	       		        RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto("");
	       		        respuestaDto2.setMsg("Ya existe una evaluación para este instrumento y elemento en la fecha seleccionada.");
	       		        return new ResponseEntity(respuestaDto2, HttpStatus.CONFLICT);
	       		    }
	       			 //Validando Permisos privilegeID=822
	        				Roles roles = encontreSessionUsuario.get().getRolid();
	        				
	        		   		int idrol= roles.getId();	        		   		
	        		   		// getCantbyRolAndPrivi returns how many role-privilege rows match, and
	        		   		// zero means the role lacks the privilege. 822 is the add privilege,
	        		   		// as the flags built in the listing endpoint also show.
	        		   		int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 822);
	        		   		
	        		   		if (rolisvalid==0) {
	                  	
	        		   			String mensaje = "";
	        		   			Boolean bloqueado = false;
	        		   			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
	        		   			respuestaDto2.setMsg("No tiene los Privilegios");
	        		   			return new ResponseEntity(respuestaDto2,HttpStatus.FORBIDDEN);
	        		   		}
			
	        	} else {
	        					        		   			        		    	
	        		   		//Validando Permisos PrivilegeID=821
	        		   		Roles roles = encontreSessionUsuario.get().getRolid();
	        		   		int idrol= roles.getId();	 
	        		   		// Updates need privilege 821, the same one the listing reports as
	        		   		// update and the one the rebuild endpoint requires.
	        		   		int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 821);
	        		   		
	        		   		if (rolisvalid==0) {
	        		   			String mensaje = "";
	        		   			Boolean bloqueado = false;
	        		   			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
	        		   			respuestaDto2.setMsg("No tiene los Privilegios");
	        		   			return new ResponseEntity(respuestaDto2,HttpStatus.FORBIDDEN);
	        		   		}
	        		   		
	        		   		//Validando que exista el registro id riskevaluationsRepository
        		   							        					        		    	        		   			 
	        		   		boolean existeSup = riskevaluationsRepository.existsById(idparametro);
	        		   		
	        		   		// existsById guards the update path before the try block, so an
	        		   		// unknown id gets 400 here. The later findById in the update branch
	        		   		// answers 404 only if the row is gone by the time it is read again.
	        		   		if (!existeSup) {
	                  	
	        		   			String mensaje = "";
	        		   			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
	        		   			respuestaDto2.setMsg("Registro No encontrado");
	        		   			return new ResponseEntity(respuestaDto2,HttpStatus.BAD_REQUEST);
	        		   		}
        		   		
	              }
			
	       // Everything that writes runs inside this try. A DataIntegrityViolationException
	       // becomes 409 and any other exception becomes 500. Because the exception is caught and
	       // never leaves the method, the rollbackOn setting alone would not undo anything, so
	       // both catches call setRollbackOnly to discard the evaluation, factors and elements
	       // saved so far.
	       try {
	    	   
	    	   Suppliers tiposupl2 = null;
       		   Riskevaluations tipoRiskEval = null;
       		   Riskevalfactors tipoRiskEvalFac = null;
       		   Riskevalfactorelements tipoEvalFactorEle = null;
       		   
       		  Integer vScenery = 0;
	        		  
	        Suppliers tiposupl = null;
			String mensajeAudit = "";
			String vDescEscenario = "";
			String vDescInstrumento = "";
			String vDescValor = "";
			
   			Suppliers tiposuplNew2 = null;
   			Optional<Suppliers> nuevoinsertado = null;
   			
   			Instruments vInstrument = null;
	        	      		        		   						
   			if (idparametro == 0) {
	        		   			
   				// An insert needs an existing instrument id; otherwise the answer is 400 and
   				// nothing is saved. The instrument's scenery and name are then copied into the new
   				// evaluation, and the listing and detail queries read these copies from
   				// main.riskevaluations.
   				if(!instrumentsRepository.existsById(datosvp.getInstrument())) {
   					
   					String mensaje = "";
       			 	Boolean bloqueado = false;
       			 	RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
       			 	respuestaDto2 = new RespuestaMsgDto("Llamada al servicio malformado - el Id del Instrumento no existe");
       			 	estatus = HttpStatus.BAD_REQUEST;
       			 	return new ResponseEntity(respuestaDto2,estatus);
   				}
	        		   			
	        		   			
        		  vInstrument = instrumentsRepository.getById(datosvp.getInstrument());
        		  vScenery = vInstrument.getScenery();
	        		  vDescInstrumento = vInstrument.getName();
	        		  
	        		  
	        		   // Unpacks the RISK_SCENERIES parameter, a JSON array of objects with dsc
	        		   // and value, and keeps the entries whose value, cast to integer, equals the
	        		   // instrument's scenery. For example, scenery 3 matches the object whose
	        		   // value is "3" and yields its dsc. vScenery is an Integer, so it is
	        		   // appended into the SQL text as digits.
	        		   String descScenery = new StringBuilder()
	        		   	        .append(" SELECT ")
	        		   	        .append("     elemento ->> 'dsc' AS descr, ")
	        		   	        .append("     elemento ->> 'value' AS valor ")
	        		   	        .append("	  FROM ")
	        		   	        .append("     main.params p, ")
	        		   	        .append("     jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento")
	        		   	        .append(" WHERE ")
	        		   	        .append("     p.paramname = 'RISK_SCENERIES' ")
	        		   	        .append("     AND ")
	        		   	        .append(vScenery)
	        		   	        .append("= CAST(elemento ->> 'value' AS integer);")
	        		   	        .toString();
	        		   Query query = entityManager.createNativeQuery(descScenery);
					   
					   // Obtener la lista de resultados	  
					   List<Object[]> listacompleta = query.getResultList();
						  
					  	
					  // If several entries match, the last row read wins. If none match,
					  // vDescEscenario and vDescValor stay empty, so scenerydsc and the audit text
					  // carry empty strings.
					  for (Object[] reg : listacompleta) {
						  
						  vDescEscenario = (String) reg[0];
						  vDescValor = (String) reg[1];
					  }
					  
					  // The insert audit text names scenery, instrument and related item with ids
					  // and names. The update path builds the same shape from the stored
					  // evaluation.
					  mensajeAudit = new StringBuilder()
		        		        		.append(" Escenario con id: ")
		        		        		.append(vDescValor)
		        		        		.append(" con nombre: ")
		        		        		.append(vDescEscenario)
		        		        		.append(" , Instrumento con Id: ")
		        		        		.append(vInstrument.getId())
		        		        		.append(" con nombre: ")
		        		        		.append(vDescInstrumento)
		        		        		.append(", Elemento con Id: ")
		        		        		.append(datosvp.getRelatedItemId())
		        		        		.append(" con nombre: ")
		        		        		.append(datosvp.getRelatedItemDsc()).toString();
					  
	        	}
        		   		
        		   // Missing attenuator, impact and probability become 0 on both the insert and
        		   // update paths, so the compareTo checks that follow never see null.
        		   if (datosvp.getAttenuator() == null) {
        			   datosvp.setAttenuator(new BigDecimal(0));
        		   }    
        		   
        		   if (datosvp.getImpact() == null) {
        			   datosvp.setImpact(new BigDecimal(0));
        		   }  
        		   
        		   if (datosvp.getProbability() == null) {
        			   datosvp.setProbability(new BigDecimal(0));
        		   }  
        		   
	        		   
			if (idparametro == 0 ) 	 {
				// Insert path. Each of the three values is checked on its own, attenuator first,
				// and any negative one ends the request with 400 before the evaluation is built.
				Riskevaluations tipoRiskEvalNew = new Riskevaluations();
				// Validación de seguridad en backend
		        if (datosvp.getAttenuator().compareTo(BigDecimal.ZERO) < 0) {
		            
		        	String mensaje = "";
     			 	Boolean bloqueado = false;
     			 	RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
     			 	respuestaDto2 = new RespuestaMsgDto("Llamada al servicio malformado");
     			 	estatus = HttpStatus.BAD_REQUEST;
     			 	return new ResponseEntity(respuestaDto2,estatus);
		   				        			
		        }
		        
		        // Validación de seguridad en backend
		        if (datosvp.getImpact().compareTo(BigDecimal.ZERO) < 0) {
		            
		        	String mensaje = "";
     			 	Boolean bloqueado = false;
     			 	RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
     			 	respuestaDto2 = new RespuestaMsgDto("Llamada al servicio malformado");
     			 	estatus = HttpStatus.BAD_REQUEST;
     			 	return new ResponseEntity(respuestaDto2,estatus);
		   				        			
		        }
		        
		     // Validación de seguridad en backend
		        if (datosvp.getProbability().compareTo(BigDecimal.ZERO) < 0) {
		            
		        	String mensaje = "";
     			 	Boolean bloqueado = false;
     			 	RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
     			 	respuestaDto2 = new RespuestaMsgDto("Llamada al servicio malformado");
     			 	estatus = HttpStatus.BAD_REQUEST;
     			 	return new ResponseEntity(respuestaDto2,estatus);
		   				        			
		        }
		        
	       		// Instrument name, scenery and scenery description come from the lookups above,
	       		// and the remaining header fields are copied straight from the request.
	       		tipoRiskEvalNew.setInstrumentid(datosvp.getInstrument());	        		 	 
	       		tipoRiskEvalNew.setInstrumentname(vDescInstrumento);	 
	       		tipoRiskEvalNew.setInitialdate(datosvp.getInitialDate());		      
	       		tipoRiskEvalNew.setRelateditem(datosvp.getRelatedItemId());			
	       		tipoRiskEvalNew.setRelateditemdsc(datosvp.getRelatedItemDsc());				
	       		tipoRiskEvalNew.setStatus(datosvp.getStatus());	       		
	       		tipoRiskEvalNew.setProbability(datosvp.getProbability());	 
	       		tipoRiskEvalNew.setImpact(datosvp.getImpact());	    
	       		tipoRiskEvalNew.setAttenuator(datosvp.getAttenuator());	  
	       		tipoRiskEvalNew.setDsc(datosvp.getDsc());	   
	       		
	       		tipoRiskEvalNew.setScenery(vScenery);
	       		tipoRiskEvalNew.setScenerydsc(vDescEscenario);
	       		
	       		// On insert both timestamps get the same second-precision fechaDate; later updates
	       		// change only modifiedat.
	       		tipoRiskEvalNew.setCreatedat(fechaDate);
	       		tipoRiskEvalNew.setModifiedat(fechaDate);
	       		
	       		//Validar y manejar el enddate
	       		
	       		
	       		if (datosvp.getEndDate()==null && datosvp.getStatus().intValue()==0) {
	       			
	       			// A closed evaluation (status 0) sent without an end date gets the current
	       			// time as its end date. In every other case the sent end date is stored as is,
	       			// including null for an open evaluation. The update path applies the same
	       			// rule.
	       			tipoRiskEvalNew.setEnddate(fechaDate);
	       		}else {
	       			tipoRiskEvalNew.setEnddate(datosvp.getEndDate());
	       		}
	       		
	       		// Guardar evaluación principal
	       		Riskevaluations savedEval = riskevaluationsRepository2.save(tipoRiskEvalNew);
	       		
	       		// Si no se envían factores, cargarlos desde las tablas maestras del instrumento
                List<FactorDto> factoresAProcesar = datosvp.getFactors();
                // Factors sent in the request are stored exactly as sent. A null or empty list is
                // replaced by the instrument's master factors from obtenerFactoresDesdeMaestras,
                // each with all of its master elements.
                if (factoresAProcesar == null || factoresAProcesar.isEmpty()) {
                    factoresAProcesar = obtenerFactoresDesdeMaestras(datosvp.getInstrument());
                }
	       		
	       		// Guardar factores y elementos (del DTO o de las maestras)
	            if (factoresAProcesar != null) {
	                for (FactorDto fDto : factoresAProcesar) {
	                    Riskevalfactors factor = new Riskevalfactors();
	                    // The evaluation is saved before this loop so savedEval.getId() can link
	                    // each factor to it. On insert fDto.getId() is stored as riskfactorid, the
	                    // master factor id, whereas the update path reads the same DTO field as a
	                    // Riskevalfactors row id.
	                    factor.setRiskevaluationid(savedEval.getId());
	                    factor.setRiskfactorid(fDto.getId());
	                    factor.setRiskcategory(fDto.getCategory());
	                    factor.setWeight(fDto.getWeight());
	                    // Nombre y descripción del factor original
	                    factor.setRiskfactornam(fDto.getName());
	                    factor.setRiskfactordsc(fDto.getDsc());
	                    
	                    // The factor is saved before its elements so that savedFactor.getId()
	                    // exists to fill each element's riskevalfactorid.
	                    Riskevalfactors savedFactor = riskevalfactorsRepository.save(factor);
	                    
	                    if (fDto.getElements() != null) {
	                        for (ElementDto eDto : fDto.getElements()) {
	                        	
	                            Riskevalfactorelements element = new Riskevalfactorelements();
	                            element.setRiskevalfactorid(savedFactor.getId());
	                            element.setRiskfactorelementid(eDto.getId());
	                            
	                            element.setRiskfactorelementdsc(eDto.getDsc());
	                            
	                            // Missing element impact and probability are stored as 0. Weight
	                            // is copied as sent, with no default.
	                            if (eDto.getImpact()==null)
		       	        		{
		       	        			eDto.setImpact(new BigDecimal(0));
		       	        		}
		       	        		
		       	        		if (eDto.getProbability()==null)
		       	        		{
		       	        			eDto.setProbability(new BigDecimal(0));
		       	        		}
	                            
	                            element.setProbability(eDto.getProbability());
	                            element.setImpact(eDto.getImpact());
	                            element.setWeight(eDto.getWeight());
	                            // Every element created on insert is stored with active 0,
	                            // whatever the DTO carries. The update path copies
	                            // eDto.getActive() instead, and rebuild sets 1 only for elements
	                            // that had earlier values.
	                            element.setActive(0);
	                            riskevalfactorelementsRepository.save(element);
	                        }
	                    }
	                }
	            }


		    		// The database-generated id of the saved evaluation is returned to the caller
		    		// and appears in the audit text.
		    		int idInsertado = savedEval.getId();
		    		int  idmensaje = idInsertado;
	        		
	        		String module = "Evaluación de Riesgo";
	        		String Descmodule = new StringBuilder()
	        		        			.append("Se agregó la Evaluación de Riesgo  con Id: ")
	        		        			.append(idInsertado)
	        		        			.append(" ")
	        		        			.append(mensajeAudit).toString();
	        		
	        		// The client IP is taken through HttpReqRespUtils rather than from the request
	        		// argument.
	        		auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
	        		
	        		//Colocar el nombre asi como el email
	        		
	        		String singo1="(";
	        		String singo2=")";
	        		// The audit user reference has the form "usr (email)". It is built by
	        		// concatenation, so a null usr or email on the user would throw here and reach
	        		// the generic 500 catch.
	        		String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
	        		
	        		auditDto.setUserref(usryemail);
	        		auditDto.setModule(module);
	        		auditDto.setDesc(Descmodule);
	        		auditDto.setCreatedat(fechaDate);
	        	  		        	
	        		// The audit is written only after the evaluation, factors and elements are
	        		// saved. If registrarAuditSesion throws, the catch below marks the whole
	        		// transaction rollback-only together with those rows.
	        		usersService.registrarAuditSesion(auditDto);
	        		RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);  	        	           	            	
    	        	estatus = HttpStatus.OK;
    	        	return new ResponseEntity(respuestaValueDto,estatus);
    	        	
    	        
	        	} else {
        		
	        		// Update path. The stored evaluation supplies the audit text and keeps its
	        		// instrument and scenery, and a missing row answers 404.
	        		Optional<Riskevaluations> opRiskEval = riskevaluationsRepository2.findById(idparametro);
    	            if (!opRiskEval.isPresent()) return new ResponseEntity(new RespuestaMsgDto("La evaluación de riesgo no existe"), HttpStatus.NOT_FOUND);

    	            Riskevaluations evalToUpdate = opRiskEval.get();
    	            mensajeAudit = new StringBuilder()
	        		        		.append(" Escenario con id: ")
	        		        		.append(evalToUpdate.getScenery())
	        		        		.append(" con nombre: ")
	        		        		.append(evalToUpdate.getScenerydsc())
	        		        		.append(" , Instrumento con Id: ")
	        		        		.append(evalToUpdate.getInstrumentid())
	        		        		.append(" con nombre: ")
	        		        		.append(evalToUpdate.getInstrumentname())
	        		        		.append(", Elemento con Id: ")
	        		        		.append(evalToUpdate.getRelateditem())
	        		        		.append(" con nombre: ")
	        		        		.append(evalToUpdate.getRelateditemdsc()).toString();

    	            
	        		// On update the three values are checked together, and any negative one gives
	        		// a single 400 message before anything is written.
	        		if (datosvp.getAttenuator().compareTo(BigDecimal.ZERO) < 0 || 
	        	        	    datosvp.getImpact().compareTo(BigDecimal.ZERO) < 0 || 
	        	        	    datosvp.getProbability().compareTo(BigDecimal.ZERO) < 0) {
	        	        	    
	        	        	    return new ResponseEntity(new RespuestaMsgDto("Llamada al servicio malformado: valores negativos"), HttpStatus.BAD_REQUEST);
	        	        	}
	        		
	    			
	        		// Instrument and scenery fields are written back with their stored values, so
	        		// an update keeps the evaluation on its original instrument and scenery even
	        		// when the request names another. The related item, dates, status, values and
	        		// description come from the request.
	        		evalToUpdate.setInstrumentid(evalToUpdate.getInstrumentid());	 
	        		evalToUpdate.setInstrumentname(evalToUpdate.getInstrumentname());	     		
	        		evalToUpdate.setInitialdate(datosvp.getInitialDate());			
	        		evalToUpdate.setRelateditem(datosvp.getRelatedItemId());			
	        		evalToUpdate.setRelateditemdsc(datosvp.getRelatedItemDsc());				
	        		evalToUpdate.setStatus(datosvp.getStatus());        		
	        		evalToUpdate.setProbability(datosvp.getProbability());	 
	        		evalToUpdate.setImpact(datosvp.getImpact());	
	        		evalToUpdate.setAttenuator(datosvp.getAttenuator());
	        		       		
	        		evalToUpdate.setScenery(evalToUpdate.getScenery());
	        		evalToUpdate.setScenerydsc(evalToUpdate.getScenerydsc());
	        		evalToUpdate.setDsc(datosvp.getDsc());	       
	        		evalToUpdate.setModifiedat(fechaDate);
	        		
	        		//Validar y manejar el enddate
		       		if (datosvp.getEndDate()==null && datosvp.getStatus().intValue()==0) {
		       			
		       			evalToUpdate.setEnddate(fechaDate);
		       		}else {
		       			evalToUpdate.setEnddate(datosvp.getEndDate());
		       		}
	        		
	        		// The header is saved before the factors are processed. If a later step
	        		// throws, the rollback in the catch also discards this save.
	        		riskevaluationsRepository2.save(evalToUpdate);
	        		
	        		// Only factors listed in the request are touched, and factors left out keep
	        		// their stored rows and elements. A null list leaves all factors as they were.
	        		if (datosvp.getFactors() != null) {
                        for (FactorDto fDto : datosvp.getFactors()) {
                        	
                        	// fDto.getId() is looked up as a Riskevalfactors id. When no such row
                        	// exists, a new factor row is created under this evaluation with only
                        	// its evaluation id, weight and category set. Found rows get new
                        	// weight and category, and their names stay as stored.
                        	Optional<Riskevalfactors> factor = riskevalfactorsRepository.findById(fDto.getId());
                        	
                        	Riskevalfactors factor2 = new Riskevalfactors();
                        	
                        	factor2 = factor.orElse(null);

                        	if (factor2 == null) {
                        		factor2 = new Riskevalfactors();
                        		factor2.setRiskevaluationid(idparametro);
                        	}
                            
                            
                            factor2.setWeight(fDto.getWeight());
                            factor2.setRiskcategory(fDto.getCategory());
                            Riskevalfactors savedFactor = riskevalfactorsRepository.save(factor2);
                            
                            // Actualizar elementos del factor
                            riskevalfactorelementsRepository.deleteByRiskevalfactorid(savedFactor.getId());
                            // The factor's stored elements were deleted just before this, and they
                            // are recreated from the request. An element left out of the request
                            // is therefore dropped, and a null elements list leaves the factor
                            // with no elements.
                            if (fDto.getElements() != null) {
                                for (ElementDto eDto : fDto.getElements()) {
                                    Riskevalfactorelements element = new Riskevalfactorelements();
                                    element.setRiskevalfactorid(savedFactor.getId());
                                    element.setRiskfactorelementid(eDto.getId());
                                    element.setRiskfactorelementdsc(eDto.getDsc());
                                    
                                    if (eDto.getImpact()==null)
                    	        		{
                    	        			eDto.setImpact(new BigDecimal(0));
                    	        		}
                    	        		
                    	        		if (eDto.getProbability()==null)
                    	        		{
                    	        			eDto.setProbability(new BigDecimal(0));
                    	        		}
                                    
                                    
                                    element.setProbability(eDto.getProbability());
                                    element.setImpact(eDto.getImpact());
                                    element.setWeight(eDto.getWeight());
                                    // Unlike the insert path, the active flag is copied from the
                                    // request, so the client decides which elements count.
                                    element.setActive(eDto.getActive());
                                    riskevalfactorelementsRepository.save(element);
                                }
                            }
                        }
                    }
	        		
	        		//Sin el privilegio 824, se cierra la evaluación si ya venció el plazo de apertura
	        		Roles roles = encontreSessionUsuario.get().getRolid();
           		   	// Roles without privilege 824 get an automatic close. When the request carries
           		   	// an end date and that date plus RISK_EVALOPENLIMIT days is before today, the
           		   	// status is set to 0 even if the request sent 1. Roles with 824 keep the sent
           		   	// status.
           		   	int idrol= roles.getId();	 
           		   	int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 824);
	        		
	        		if (rolisvalid == 0 && datosvp.getEndDate()!=null) {
		   				
		        		// RISK_EVALOPENLIMIT holds a day count as text. When the row is missing
		        		// the result list is empty and no close happens.
		        		String maxRISKEVALOPENLIMIT = "SELECT p.value FROM main.params p WHERE p.paramname = 'RISK_EVALOPENLIMIT'";
	    		        
	    		        // Se capturan los errores de conversión del parámetro
                        try {
                            Query query2 = entityManager.createNativeQuery(maxRISKEVALOPENLIMIT);
                            List<Object> resultados = query2.getResultList();

                            if (!resultados.isEmpty()) {
                                String maximoDiasStr = resultados.get(0).toString();
                                // Worked case: an end date ten days ago with a limit of 7 gives a
                                // date three days ago, which is before today, so the status
                                // becomes 0. With a limit of 15 the date lands five days ahead and
                                // the status stays as sent. The end date is read in the system
                                // default time zone.
                                int dias = Integer.parseInt(maximoDiasStr);

                                LocalDate base = datosvp.getEndDate()
                                    .toInstant()
                                    .atZone(ZoneId.systemDefault())
                                    .toLocalDate();

                                LocalDate fechaAbir = base.plusDays(dias);

                                if (fechaAbir.isBefore(LocalDate.now())) {
                                    // evalToUpdate was already saved above and no save follows, so
                                    // this status change reaches the database through the managed
                                    // entity when the transaction commits.
                                    evalToUpdate.setStatus(0);
                                }
                            }
                        } catch (NumberFormatException e) {
                            // Si falla aquí, significa que el campo en params NO tiene solo números
                            RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto("El valor de RISK_EVALOPENLIMIT no es un número: " + e.getMessage());
                            // These two inner catches return without marking the transaction
                            // rollback-only. The evaluation, factor and element changes already
                            // saved in this request therefore still commit, while the response
                            // reports 409.
                            return new ResponseEntity(respuestaDto2, HttpStatus.CONFLICT);
                        } catch (Exception e) {
                            // Cualquier otro error
                            RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(e.getMessage());
                            return new ResponseEntity(respuestaDto2, HttpStatus.CONFLICT);
                        }
	        			
	        		}
	        		
	        		// The update audit uses the path id and the description built from the stored
	        		// evaluation, so it names the instrument and scenery the evaluation keeps.
	        		String module = "Evaluación de Riesgo";
	        		String Descmodule = new StringBuilder()
	        		        			.append("Se modificó la Evaluación de Riesgo con Id: ")
	        		        			.append(idparametro)
	        		        			.append(", ")
	        		        			.append(mensajeAudit).toString();
	        		
	        		auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
	        		
	        		//Colocar el nombre asi como el email
	        		
	        		String singo1="(";
	        		String singo2=")";
	        		String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
	        		
	        		auditDto.setUserref(usryemail);
	        		auditDto.setModule(module);
	        		auditDto.setDesc(Descmodule);
	        		auditDto.setCreatedat(fechaDate);
	        	  		        	
	        		usersService.registrarAuditSesion(auditDto);
	        		RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idparametro);  
	        		estatus = HttpStatus.OK;
	        		return new ResponseEntity(respuestaValueDto, estatus);  	        		
	        		
	        }
	
	 } catch (DataIntegrityViolationException e) {
	    // Marks the transaction for rollback because the exception is handled here and would
	    // otherwise let the partial writes commit.
	    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
	    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto("Error de integridad: El registro ya existe o datos relacionados son inválidos.");
	    return new ResponseEntity(respuestaDto2, HttpStatus.CONFLICT);
	 } catch (Exception e) {
	    // Capturar cualquier otro error inesperado (SQL, Nullpointer, etc.)
	    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
	    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto("Error interno: " + e.getMessage());
	    return new ResponseEntity(respuestaDto2, HttpStatus.INTERNAL_SERVER_ERROR);
	 } finally {
	    // Runs after every return inside the try, including the successful ones.
	    if (entityManager != null && entityManager.isOpen()) {
	        entityManager.close();
	    }
	 }
	 
	        	} 
		// Si no hay sesión, devolver UNAUTHORIZED (401)
        	String mensaje = "";
            // Reached only when the header's session id matches no user, so the answer is 401.
            Boolean bloqueado = false;
            RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
            respuestaDto2.setMsg("Sesión expirada o inválida"); 
        	return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);         	
    	}
    }

    
    // Endpoint para ACTUALIZAR SOLO LA ATENUACIÓN SIN RECALCULAR PROMEDIOS
    @Transactional(rollbackOn = Exception.class)
    @PostMapping("/riskevaluations/attupdate/{riskevaluationid}")
    public ResponseEntity<ParamsResponseDto> evalRiskUpsertAtt(HttpServletRequest request, @Valid @RequestBody RiskRequestDto datosvp, @PathVariable("riskevaluationid") final Integer riskevaluationid) throws ParseException, SQLException {
    	
        // Changes only the attenuator of an existing evaluation and audits the new value.
        // Probability, impact, status, dates, factors and elements are left as stored. Header
        // handling and session checks match evalRiskUpsert.
        RespuestaMsgDto respuestaDto = new RespuestaMsgDto("");
    	HttpStatus estatus = HttpStatus.FORBIDDEN;
    	ParamsResponseDto vresponse = new ParamsResponseDto();
    	List<Params> vlistaparamstmp = new ArrayList<Params>();
    	List<String> dscabrv = new ArrayList<>();
    	int idparametro = riskevaluationid;
    	int valor;
    	valor = idparametro;
    	String sessionid=request.getHeader("Authorization");
    	Date fecha = new Date();
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    	String dataFormattata = formatter.format(fecha);
    	Date fechaDate = formatter.parse(dataFormattata);
    	
    	AuditRequestDto auditDto = new AuditRequestDto();
    	Date fecha2 = new Date();
    	Calendar hoy = Calendar.getInstance();
    
    	Statement sentenciaPreparada2 = null;
    	
    	if (sessionid==null) {
    		String mensaje = "";
    		Boolean bloqueado = false;
    		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
    		respuestaDto2.setMsg("Llamada al servicio malformado");
        	return new ResponseEntity(respuestaDto2,HttpStatus.BAD_REQUEST);
    		
    	} else {
    		sessionid= sessionid.substring(7);
        	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        	if (encontreSessionUsuario.isPresent()) {
        		
        		 Date FechaReg = encontreSessionUsuario.get().getValidthru();
        		 String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
         		 if (fechaComoCadena=="") {
                  	
         			 String mensaje = "";
            		 Boolean bloqueado = false;
            		 RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
            		 respuestaDto2.setMsg("Sesión expirada o inválida");
                	 return new ResponseEntity(respuestaDto2,HttpStatus.UNAUTHORIZED);
         		 
         		}
         		 
         		        			
	       		//Validando Permisos privilegeID=821, 825 y 826
         			Roles roles = encontreSessionUsuario.get().getRolid();            		   	
        		                			
            		// All three privileges are required: 821, 825 and 826 are each checked in
            		// turn, and the first missing one answers 403. A role holding only 825
            		// therefore cannot use this endpoint.
            		int idrol= roles.getId();            		   		
            		
            		// PERMISOS REQUERIDOS
            		int permiso1 = 821; // Actualizar Evaluación
            		int permiso2 = 825; // Actualizar Atenuador
            		int permiso3 = 826; // Actualizar Todo
            		            		

            		// VERIFICAR CADA PERMISO
            		int rolisvalid  = auditRepository.getCantbyRolAndPrivi(idrol, permiso1);
            		int rolisvalid2 = auditRepository.getCantbyRolAndPrivi(idrol, permiso2);
            		int rolisvalid3 = auditRepository.getCantbyRolAndPrivi(idrol, permiso3);
            		        		   		

            		// PROCESAR CADA VALIDACIÓN
            		if (rolisvalid == 0) {
            		    String mensaje = "";
            		    Boolean bloqueado = false;
            		    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
            		    respuestaDto2.setMsg("No tiene los Privilegios");
            		    return new ResponseEntity(respuestaDto2, HttpStatus.FORBIDDEN);
            		}

            		if (rolisvalid2 == 0) {
            		    String mensaje = "";
            		    Boolean bloqueado = false;
            		    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
            		    respuestaDto2.setMsg("No tiene los Privilegios");
            		    return new ResponseEntity(respuestaDto2, HttpStatus.FORBIDDEN);
            		}

            		if (rolisvalid3 == 0) {
            		    String mensaje = "";
            		    Boolean bloqueado = false;
            		    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
            		    respuestaDto2.setMsg("No tiene los Privilegios");
            		    return new ResponseEntity(respuestaDto2, HttpStatus.FORBIDDEN);
            		}
        		   		
        		   		//Validando que exista el registro id riskevaluationsRepository
    		   			        					        		    	        		   			 
        		   		boolean existeSup = riskevaluationsRepository.existsById(idparametro);
        		   		
        		   		// An unknown evaluation id is refused with 400 before the try block, so
        		   		// nothing is read or written for it.
        		   		if (!existeSup) {
                  	
        		   			String mensaje = "";
        		   			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
        		   			respuestaDto2.setMsg("Registro No encontrado-No existe la evaluación");
        		   			return new ResponseEntity(respuestaDto2,HttpStatus.BAD_REQUEST);
        		   		}
			
	       // Same error handling as evalRiskUpsert. Caught errors mark the transaction
	       // rollback-only and answer 409 for integrity violations or 500 with the exception
	       // message otherwise.
	       try {
	    	    
       		   Riskevaluations tipoRiskEval = null;
       		   Riskevalfactors tipoRiskEvalFac = null;
       		   Riskevalfactorelements tipoEvalFactorEle = null;
       		 
	        			  
   			Suppliers tiposuplNew2 = null;
   			Optional<Suppliers> nuevoinsertado = null;		                		
	                	
	              
       		 		// get() is called without checking isPresent and relies on the existsById
       		 		// check above.
       		 		Optional<Riskevaluations> opRiskEval = riskevaluationsRepository2.findById(idparametro);
       		        		                		 		
       		        		                		 		
  				 		Riskevaluations evalToUpdate = opRiskEval.get();
  				 		        		
  				 		// Only the attenuator column is assigned, taken as sent. modifiedat and
  				 		// every other column keep their stored values.
  				 		evalToUpdate.setAttenuator(datosvp.getAttenuator());	  		               		
                 		
  	              		riskevaluationsRepository2.save(evalToUpdate);
        		        		        		
        		 
        		// The audit text records the new value and the id, for example "Se modificó la
        		// Atenuación a 80 de la Evaluación de Riesgo con Id: 15".
        		String module = "Actualización de Atenuación";
        		String Descmodule = new StringBuilder()
        		                    .append("Se modificó la Atenuación a ")
        		                    .append(datosvp.getAttenuator())  
        		                    .append(" de la Evaluación de Riesgo con Id: ")
        		                    .append(idparametro)
        		                    .toString();
        		
        		auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
        		
        		//Colocar el nombre asi como el email
        		
        		String singo1="(";
        		String singo2=")";
        		String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
        		
        		auditDto.setUserref(usryemail);
        		auditDto.setModule(module);
        		auditDto.setDesc(Descmodule);
        		auditDto.setCreatedat(fechaDate);
        	  		        	
        		usersService.registrarAuditSesion(auditDto);
        		RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idparametro);  
        		estatus = HttpStatus.OK;
        		return new ResponseEntity(respuestaValueDto, estatus);  	        		
	
	 } catch (DataIntegrityViolationException e) {
	    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
	    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto("Error de integridad: El registro ya existe o datos relacionados son inválidos.");
	    return new ResponseEntity(respuestaDto2, HttpStatus.CONFLICT);
	 } catch (Exception e) {
	    // Capturar cualquier otro error inesperado (SQL, Nullpointer, etc.)
	    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
	    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto("Error interno: " + e.getMessage());
	    return new ResponseEntity(respuestaDto2, HttpStatus.INTERNAL_SERVER_ERROR);
	 } finally {
	    if (entityManager != null && entityManager.isOpen()) {
	        entityManager.close();
	    }
	 }              
	        	
	        	} 
		// Si no hay sesión, devolver UNAUTHORIZED (401)
        	String mensaje = "";
            Boolean bloqueado = false;
            RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
            respuestaDto2.setMsg("Sesión expirada o inválida"); 
        	return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);         	
    	}
    }


    
    // Método auxiliar para obtener factores desde las tablas maestras
    private List<FactorDto> obtenerFactoresDesdeMaestras(Integer instrumentId) {
        
    	// Builds FactorDto objects for an instrument from its master data, one per
    	// Instrumentriskfactors relation whose risk factor still exists. Each element gets
    	// probability and impact 0 and active 1. Relations pointing to a missing risk factor are
    	// skipped, and an instrument without relations yields an empty list, so the insert then
    	// stores no factors. Category is never set here, so factors created this way carry the
    	// null category.
    	List<FactorDto> listaFactores = new ArrayList<>();
        
        List<Instrumentriskfactors> relaciones = instrumentRiskFactorsRepository.findByInstrumentid(instrumentId);
        
        for (Instrumentriskfactors rel : relaciones) {
            FactorDto fDto = new FactorDto();
            Optional<Riskfactors> opRf = riskfactorsRepository.findById(rel.getRiskfactorid());
            
            if (opRf.isPresent()) {
            	
                Riskfactors rf = opRf.get();
                
                fDto.setId(rf.getId());
                fDto.setName(rf.getName());
                fDto.setDsc(rf.getDsc());
                // The weight comes from the instrument relation, not from the Riskfactors row, so
                // the weight stored with the evaluation is the one configured for this instrument.
                fDto.setWeight(rel.getWeight());

                List<ElementDto> listaElementos = new ArrayList<>();
                
                // Buscamos los elementos técnicos vinculados a este factor desde el maestro
                List<Riskfactorelements> elementosBase = riskFactorElementsRepository.findByRiskfactorid(rf);
                
                // Elements are found by passing the Riskfactors entity itself to
                // findByRiskfactorid. The element's name becomes the DTO description, which the
                // insert path stores as riskfactorelementdsc.
                for (Riskfactorelements eb : elementosBase) {
                	
                    ElementDto eDto = new ElementDto();
                    
                    eDto.setId(eb.getId());
                    eDto.setDsc(eb.getName());
                    eDto.setWeight(eb.getWeight());
                    
                    // Valores por defecto
                    eDto.setProbability(BigDecimal.ZERO);
                    eDto.setImpact(BigDecimal.ZERO);
                    eDto.setActive(1); // Por defecto activo
                    listaElementos.add(eDto);
                }
                fDto.setElements(listaElementos);
                listaFactores.add(fDto);
            }
        }
        return listaFactores;
    }
    
    
    @PostMapping("/riskevaluations")
    public ResponseEntity<?> lisriskevaluations(HttpServletRequest request, 
                                    HttpServletResponse response,
                                    @RequestBody UsersListDto tiposfiltros) throws ParseException, UnsupportedEncodingException 
    {
        //INICIALIZANDO VARIABLES DE LA LOGICA
        RespuestaDto respuesta = new RespuestaDto("", false);
    	// Lists evaluations with search, status and scenery filters, ordering and paging, and
    	// needs privilege 820. It builds one native SQL statement from the request's codes, counts
    	// all matches, then returns one page with the role's privilege flags and the scenery
    	// catalogue in an EvalRiskResponseDto. Unknown status, scenery or order codes answer 500
    	// rather than 400.
    	HttpStatus estatus = HttpStatus.FORBIDDEN;
    	List<RiskRecordDto> listasRiskRecordDto = new ArrayList<RiskRecordDto>();
    	List<RiskFactorsElementDto> listasTypesDto = new ArrayList<RiskFactorsElementDto>();
    	List<RiskFactorsElementDto> listasStatusDto = new ArrayList<RiskFactorsElementDto>();
    	
    	EvalRiskResponseDto riskFactorsResponseDto = new EvalRiskResponseDto();
    	List<TypesUnitDto> listasTypes = new ArrayList<TypesUnitDto>();
    	
    	Long cuantosregistro = 0L;
    	List<StatusDto2> listasStatuses = new ArrayList<StatusDto2>();
		
    	List<String> dscabrv = new ArrayList<>();
		
    	String sessionid = request.getHeader("Authorization");
    	Date fecha = new Date();
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String dataFormattata = formatter.format(fecha);
    	Date fechaDate = formatter.parse(dataFormattata);		    	
    	AuditRequestDto auditDto = new AuditRequestDto();
		
    	String searchIn = "";
    	String contentIn = "";
    	int searchStatus = 0;
    	int typeIn = 0;
    	int orderIn = 0;
    	int offsetIn = 0;
    	int numofrecordsIn = 0;
    	Date fecha2 = new Date();
    	
    	// A missing header is answered with 400 carrying a RespuestaDto with blocked false, the
    	// same message the expired-session case uses.
    	if (sessionid==null) {
    		String mensaje = "";
    		Boolean bloqueado = false;
    		RespuestaDto respuestaDto2 = new RespuestaDto(mensaje,bloqueado);
    		respuestaDto2.setBlocked(bloqueado);
        	respuestaDto2.setMsg("Sesión expirada o inválida");
        	return new ResponseEntity<>(respuestaDto2,HttpStatus.BAD_REQUEST);
    		
    	} else {
    		sessionid= sessionid.substring(7);
        	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        	if (encontreSessionUsuario.isPresent()) {
        		Date FechaReg = encontreSessionUsuario.get().getValidthru();
                 		 
                 		// The text returned for an active session is sent back to the client as
                 		// sessionvalidthru in the response.
                 		String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
                 		 if (fechaComoCadena=="") {
                          	
                 			 String mensaje = "";
                    		 Boolean bloqueado = false;
                    		 RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
                    		 respuestaDto2.setMsg("Sesión expirada o inválida");

                        	 return new ResponseEntity<>(respuestaDto2,HttpStatus.UNAUTHORIZED);
                 		 
                 		}
                 		 
                 		String Salida="";
                 		        		        		
                 		Roles roles = encontreSessionUsuario.get().getRolid();            		   	
            		   	//Validando Permisos privilegeID=820
                		
                		int idrol= roles.getId();            		   		
                		// Privilege 820 is the view privilege, and the detail and integrity
                		// endpoints use the same gate.
                		int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 820);
                		if (rolisvalid==0) {
                      	
                			String mensaje = "";
                			Boolean bloqueado = false;
                			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
                			respuestaDto2.setMsg("No tiene los Privilegios");
                			return new ResponseEntity<>(respuestaDto2,HttpStatus.FORBIDDEN);
                		}
                		
                		// The raw search text is checked for forbidden characters first, and only
                		// text that passes is stripped of accents below.
                		searchIn = tiposfiltros.getFilters().getSearch();                		                   
                		Salida=usersService.verificarCaracteresValidosConRegex(searchIn);
                		
                		if (Salida == "NOOK") {
                                                    		
                			String mensaje = "";
                			Boolean bloqueado = false;
                			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
                			respuestaDto2.setMsg("Caracteres no permitidos en la busqueda");
                			return new ResponseEntity<>(respuestaDto2,HttpStatus.BAD_REQUEST);
                		 
                		}
                		 
        	    		// The accent-stripped text is what gets matched. The searched columns are
        	    		// wrapped in main.sinacentos(LOWER(...)) and LowerSearch lowercases this
        	    		// value, so matching ignores both case and accents.
        	    		searchIn = usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());
        	    		searchStatus = tiposfiltros.getFilters().getStatus();
        	    		orderIn = tiposfiltros.getOrder();
        	    		offsetIn = tiposfiltros.getOffset();
        	    		numofrecordsIn = tiposfiltros.getNumofrecords();
        	    		contentIn = tiposfiltros.getContent(); 
        	    		
        	    		try {
        	    		
        	    			// Any exception while reading the scenery id, for example unboxing a
        	    			// null, leaves typeIn at 0, which means no scenery filter.
        	    			typeIn = tiposfiltros.getFilters().getSceneryid();        	    			
	        	    			if (typeIn == 0) {
	        	    				typeIn=0;
	        	    			}
	        	    		
        	    		}
        	    		 catch (Exception e) {
        	    			typeIn=0;
    	    		    }
        	    		
        	    		
        	    		
        	    		if (contentIn != null)
        	    		{
        	    		   // When the request carries content, menuService.iscontentdiffnull is
        	    		   // called with it and the user's id before the query is built. Null
        	    		   // content skips the call.
        	    		   menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
        	    		}
        	    		
			            String queryTotalRegistrosaber = "";
				   		 
				   		try {
				   			
				   			// Column positions matter because the row mapping below reads by
				   			// index: id 0, instrumentid 1, instrumentname 2, scenery 3, scenerydsc
				   			// 4, status 5, status label 6, probability 7, impact 8, attenuator 9,
				   			// dsc 10, relateditem 11, relateditemdsc 12. severidad at 13 is
				   			// probability × impact × attenuator, for example 0.5 × 4 × 1 = 2, and
				   			// is used only for ordering.
				   			String SentenciaBase = " SELECT  re.id, re.instrumentid, re.instrumentname,re.scenery, re.scenerydsc AS scenery_name, "
				   					+ "\t re.status,  CASE WHEN re.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus, "
				   					+ "\t  re.probability,re.impact,re.attenuator ,re.dsc,re.relateditem,re.relateditemdsc,   (re.probability * re.impact * re.attenuator) AS severidad "
				   					+ "   FROM main.riskevaluations re ";
				   			
				               
				   			String name = " re.instrumentname ";
				   			String status = "re.status ";
				   			
	        	    		String lowernameInst = "main.sinacentos(LOWER(re.instrumentname)) ";
				   			String lowerelemento = "main.sinacentos(LOWER(re.relateditemdsc)) ";
				   			String lowerdscParams = "main.sinacentos(LOWER(re.scenerydsc)) ";
				   			
				   			String LowerSearch = searchIn.toLowerCase();
				   			
	        	    		
	        	    		// LOGICA DE BUSQUEDA
	        	    		switch (searchIn) {
	        	    		    // An empty search gives WHERE TRUE = TRUE so that the status and
	        	    		    // scenery filters can always be appended with AND.
	        	    		    case "": // No hay búsqueda
	        	    		        queryTotalRegistrosaber = SentenciaBase + " WHERE TRUE = TRUE";
	        	    		        break;

	        	    		    default: // Búsqueda general con operador OR
	        	    		        // The three LIKE tests, on instrument name, related item
	        	    		        // description and scenery description, share the one named
	        	    		        // :search parameter. It is bound below as %text% only when the
	        	    		        // search is not empty, so user text never enters the SQL
	        	    		        // string.
	        	    		        queryTotalRegistrosaber = SentenciaBase + " WHERE (" +
	    														lowernameInst + " LIKE :search" + " OR " +
	    														lowerelemento + " LIKE :search" + " OR " +
	    														lowerdscParams + " LIKE :search)";
	    						   		
	        	    		        break;
	        	    		}
				   				   		
				   			   // Status code 0 adds no filter, 1 keeps rows with status 1, and 2
				   			   // keeps every row whose status is not 1. Any other code ends the
				   			   // request with 500.
				   			   switch (searchStatus) {
		                    	   
		                    	   case 0: 
		                    		                    	       
		                    	       break;
		                    	   case 1: 
		                           case 2: 
		                        	  String modificacion1="";
		                        	  if (searchStatus == 1) {
		                                   modificacion1 = queryTotalRegistrosaber + 
		                                           " AND " +
		                                           status +
		                                           " = " +
		                                           searchStatus;
		                               } else {
		                                   modificacion1 = queryTotalRegistrosaber + 
		                                           " AND " +
		                                           status +
		                                           " <> " +
		                                           1;
		                               }	                    		   
		                    		   queryTotalRegistrosaber = modificacion1;
		                    		   break;
		                    	   default: 
		                    		   String mensaje = "";
		                			   Boolean bloqueado = false;
		                			   RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
		                			   respuestaDto2 = new RespuestaMsgDto("Error interno del servidor");
		                			   estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		                			   return new ResponseEntity<>(respuestaDto2,estatus);
		                                   		                    	                          	                   
		                       }
				   			   
				   			// Scenery codes 1 to 5 add re.scenery equal to that number, and 0 adds
				   			// nothing. Any other value answers 500, so only scenery values 1 to 5
				   			// can be filtered.
				   			switch(typeIn) {
					   			
					   			case 0: //No quiere búsqueda particular
					   				
					   					break;
					   			case 1: //Quiere búsqueda particular
					   				
					   					queryTotalRegistrosaber += " AND " + " re.scenery " + " = " + typeIn;
		    							break;
					   			case 2: //Quiere búsqueda particular
					   				
				   					queryTotalRegistrosaber += " AND " + " re.scenery " + " = " + typeIn;
	    							break;
	    							
					   			case 3: //Quiere búsqueda particular
					   				
				   					queryTotalRegistrosaber += " AND " + " re.scenery " + " = " + typeIn;
	    							break;
	    							
					   			case 4: //Quiere búsqueda particular
					   				
					   				queryTotalRegistrosaber += " AND " + " re.scenery " + " = " + typeIn;
	    							break;
	    							
					   			case 5: //Quiere búsqueda particular
					   				
					   				queryTotalRegistrosaber += " AND " + " re.scenery " + " = " + typeIn;
	    							break;
					   					
				   				default: //Llamada al servicio mal Formado
			                		   String mensaje2 = "";
					               Boolean bloqueado2 = false;
					                RespuestaMsgDto respuestaDto3 = new RespuestaMsgDto(mensaje2);
					               respuestaDto3 = new RespuestaMsgDto("Error interno del servidor");
					               estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					               return new ResponseEntity<>(respuestaDto3,estatus);
					   		
				   					
				   			}
				   	
				   			// This Query is never executed. It is replaced by the one created
				   			// after ORDER BY has been appended.
				   			Query query = entityManager.createNativeQuery(queryTotalRegistrosaber);	 
				   			
				   			 String ordena="";
	        	    		 // The sign of the order code picks the direction: 1 to 8 and 99 sort
	        	    		 // ascending, -1 to -8 and -99 sort descending. Zero or any other
	        	    		 // value ends the request with 500.
	        	    		 if(orderIn == 1 || orderIn == 2 || orderIn == 3|| orderIn == 4|| orderIn == 5|| 
	        	    				 orderIn == 6|| orderIn == 7|| orderIn == 8|| orderIn == 99) { // Orden ascendente
	        	    			 
	        	    			     ordena = " ASC";
	        	    				    
	        	    				    
	        	    		    } else {
	        	    			     if(orderIn == -1 || orderIn == -2 || orderIn == -3|| orderIn == -4|| orderIn == -5|| 
				   							orderIn == -6|| orderIn == -7|| orderIn == -8|| orderIn == -99) { // Orden descendente
				   			 
			   			    		  ordena=" DESC";
			   			    		 
			   			    		 
	        	    				} else {
	        	    				
	        	    					String mensaje = "";
		                			   Boolean bloqueado = false;
		                			   RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
		                			   respuestaDto2 = new RespuestaMsgDto("Error interno del servidor");
		                			   estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		                			   return new ResponseEntity<>(respuestaDto2,estatus);
	        	    				
	        	    			    };
	        	    		};
	        	    		
	        	    		// The absolute code picks the column. For example -6 gives ORDER BY
	        	    		// severidad DESC, and 1 sorts by scenery name and then instrument name
	        	    		// in the same direction.
	        	    		int absolutoOrden = Math.abs(orderIn);
		                    switch (absolutoOrden) {
		                    	 case 1: 
						             queryTotalRegistrosaber = queryTotalRegistrosaber + " ORDER BY " + " re.scenerydsc " + ordena + ", " + name + ordena;
			    		             break;
			                 case 2: 
					                 queryTotalRegistrosaber = queryTotalRegistrosaber + " ORDER BY " + name + ordena;
						             break;
			                 case 3: 
				                	 queryTotalRegistrosaber = queryTotalRegistrosaber + " ORDER BY " + " re.relateditemdsc " + ordena;
				                	 break;
			                 case 4: 
				                	 queryTotalRegistrosaber = queryTotalRegistrosaber + " ORDER BY " + " re.probability " + ordena;
					                 break;
					                	                 
			                 case 5: 
				                	 queryTotalRegistrosaber = queryTotalRegistrosaber + " ORDER BY " + " re.impact " + ordena;
					                 break;
			                 case 6: 
				                	 queryTotalRegistrosaber = queryTotalRegistrosaber + " ORDER BY " + " severidad" + ordena;
					                 break;
			                 case 7: 
					                 queryTotalRegistrosaber = queryTotalRegistrosaber + " ORDER BY " + " re.attenuator " + ordena;
						             break;
			                 case 8: 
					                 queryTotalRegistrosaber = queryTotalRegistrosaber + " ORDER BY " + " re.status " + ordena;
						             break;			                 
			                 case 99: 
					                 queryTotalRegistrosaber = queryTotalRegistrosaber + " ORDER BY " + " re.id " + ordena;
						             break;	
						        
		                    }
		                    
		                    
			   			    query = entityManager.createNativeQuery(queryTotalRegistrosaber);
			   			    // El texto de búsqueda se pasa como parámetro
			   			    if (!searchIn.equals("")) {
			   			    	// The pattern uses the lowercased, accent-stripped text, so a
			   			    	// search for "Red" becomes %red%.
			   			    	query.setParameter("search", "%" + LowerSearch + "%");
			   			    }
			    		    // The total comes from the size of the full unpaged result, so the
			    		    // filtered statement runs twice: once here for the count and once
			    		    // below with offset and limit applied.
			    		    cuantosregistro = Long.valueOf(query.getResultList().size());
				       		 
				            // 4. Limitar los resultados (para paginación, por ejemplo)
				            
				            query.setFirstResult(offsetIn);
				            
				            // Offset and page size come straight from the request. For example,
				            // offset 20 with numofrecords 10 returns rows 21 to 30 of the ordered
				            // result.
				            query.setMaxResults(numofrecordsIn);
				    		
				            List<Object[]> listacompleta = query.getResultList();
				               

				            listasRiskRecordDto = new ArrayList<RiskRecordDto>();
				        	  
				           				           
				           	for (Object[] reg : listacompleta) {
									
				           		RiskRecordDto detalleRiskRecordDto = new RiskRecordDto();
					        	StatusDto2 detalleStatus = new StatusDto2();
					        	StatusDto2 detalleScenery = new StatusDto2();
					        	StatusDto2 detalleInstrument = new StatusDto2();
					        	StatusDto2 detalleElement = new StatusDto2();
					        	
					        	// The casts expect Integer for integer columns, BigDecimal for
					        	// numeric columns and String for text. A column returning another
					        	// type makes the cast throw, and the request ends in the generic
					        	// 500 below.
					        	detalleRiskRecordDto.setId((Integer) reg[0]);	
					        	
					        	// DATOS DEL INSTRUMENTO
					        	detalleInstrument.setId((int) reg[1]);
					        	detalleInstrument.setName((String) reg[2]);
					        	detalleRiskRecordDto.setInstrument(detalleInstrument);
				        			
				        			
					        	detalleScenery.setId((int) reg[3]);
					        	detalleScenery.setName((String) reg[4]);
					        	detalleRiskRecordDto.setScenery(detalleScenery);
					        	
					        	
					        	detalleElement.setId((int) reg[11]);
					        	detalleElement.setName((String) reg[12]);
					        	detalleRiskRecordDto.setElement(detalleElement);
					        	
					        	// DATOS DEL STATUS
					        	detalleStatus.setId((int) reg[5]);
					        	detalleStatus.setName((String) reg[6]);
					        	detalleRiskRecordDto.setStatus(detalleStatus);
					        		
					        	detalleRiskRecordDto.setProbability((BigDecimal) reg[7]);
					        	detalleRiskRecordDto.setImpact((BigDecimal) reg[8]);	        		
					        	detalleRiskRecordDto.setAttenuator((BigDecimal) reg[9]);	        	
					        	detalleRiskRecordDto.setDsc((String) reg[10]);
					        	
					        	
					        	listasRiskRecordDto.add(detalleRiskRecordDto);
							 		            
							}
							
							
				  	   		
							// 1. Crear el objeto de privilegios
				  	   		PrivilegesRiskDto detallePrivilege = new PrivilegesRiskDto();

				  	   		// 2. Consultar permisos uno por uno
				  	   		boolean tieneView   = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 820);
				  	   		// These flags are sent to the client in detallePrivilege: 820 view,
				  	   		// 821 update, 822 add, 823 delete and 825 attenuator update. They use
				  	   		// existsByRolidAndPrivilegeid, whereas the gate above used the row
				  	   		// count.
				  	   		boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 821);
				  	   		boolean tieneAdd    = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 822);
				  	   		boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 823);
				  	   		boolean tieneUpdatt    = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 825);

				  	   		// 3. Asignar los valores al DTO
				  	   		detallePrivilege.setView(tieneView);
				  	   		detallePrivilege.setUpdate(tieneUpdate);
				  	   		detallePrivilege.setAdd(tieneAdd);
				  	   		detallePrivilege.setDelete(tieneDelete);
				  	   		detallePrivilege.setUpdatt(tieneUpdatt);
				  	   		    		   		
				  	   		//Obtener los escenarios
				            String SetenciaSceneries="";
									
							// The scenery catalogue comes from the RISK_SCENERIES JSON array, one
							// TypesUnitDto per object with dsc and value as text. It is returned
							// whatever filter was applied.
							SetenciaSceneries = "SELECT  elemento ->> 'dsc' AS descr,"
				            		+ "elemento ->> 'value' AS valor "
				            		+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
				            		+ "WHERE paramname = 'RISK_SCENERIES' ORDER BY valor ASC";
							
				            Query queryTypes = entityManager.createNativeQuery(SetenciaSceneries);
				            
				            
				            List<Object[]> listasceneries = queryTypes.getResultList();

				            for (Object[] types : listasceneries) {
				            	TypesUnitDto detalleTypes = new TypesUnitDto();
				            	detalleTypes.setDsc((String) types[0]);
				            	detalleTypes.setValue((String) types[1]);
				            	listasTypes.add(detalleTypes);
				            }
					    	   		    
				  	   		 
				            // 5. Crear respuesta final
				  	   		riskFactorsResponseDto.setNumofrecords(cuantosregistro);
				  	   		// The records list holds only the requested page, while numofrecords
				  	   		// holds the total computed before paging.
				  	   		riskFactorsResponseDto.setSessionvalidthru(fechaComoCadena);
				  	   		riskFactorsResponseDto.setRecords(listasRiskRecordDto);
				  	   		riskFactorsResponseDto.setPrivileges(detallePrivilege);
				  	   		riskFactorsResponseDto.setSceneries(listasTypes);
				  	   		
				  	   		return ResponseEntity.ok(riskFactorsResponseDto);
				  	   		
				   			
				   		}catch (Exception e) {
				   			
				   			// Any failure while building or running the SQL lands here. The client
				   			// gets the generic message with 500 rather than the exception text.
				   			respuesta = new RespuestaDto("Error interno del servidor", false);
				   			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				   			
				   	    } finally {
				            if (entityManager != null && entityManager.isOpen()) {
				                entityManager.close();
				            }
				   	    }
        	    		
        	    		return new ResponseEntity<>(respuesta,estatus);    	    	    		
        	    		
        		}
        		// Si no hay sesión, devolver UNAUTHORIZED (401)
            	String mensaje = "";
                Boolean bloqueado = false;
                RespuestaDto respuestaDto2 = new RespuestaDto(mensaje,bloqueado);
                respuestaDto2.setBlocked(bloqueado);
                respuestaDto2.setMsg("Sesión expirada o inválida");
            	return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
    		}
    	}
    
    
	@GetMapping("/riskevaluations/{riskevaluationid}")
	public ResponseEntity<?> obtenerunoriskevaluation(HttpServletRequest request, @PathVariable("riskevaluationid") final Integer riskevaluationid) throws ParseException, UnsupportedEncodingException {
		// Returns one evaluation in detail, and needs privilege 820. The response holds the header
		// fields, formatted dates, the allowopen and allowtotalupdate flags, and the factors with
		// their elements decoded from aggregated text. It also carries the scenery catalogue and
		// the impact and probability scales from main.params.
		RespuestaDto respuesta = new RespuestaDto("", false);
    	HttpStatus estatus = HttpStatus.FORBIDDEN;
    	EntryRiskEvaluationsDto entryRiskEvaluationsDto = new EntryRiskEvaluationsDto();
    	
    	String sessionid=request.getHeader("Authorization");
    	Date fecha = new Date();
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    	String dataFormattata = formatter.format(fecha);
    	Date fechaDate = formatter.parse(dataFormattata);	    	
    	AuditRequestDto auditDto = new AuditRequestDto();
    	Date fecha2 = new Date();
    	
    	if (sessionid==null) {
    		
    		String mensaje = "";
    		Boolean bloqueado = false;
    		RespuestaDto respuestaDto2 = new RespuestaDto(mensaje,bloqueado);
    		respuestaDto2.setBlocked(bloqueado);
        	respuestaDto2.setMsg("Sesión expirada o inválida");
        	return new ResponseEntity<>(respuestaDto2,HttpStatus.BAD_REQUEST);
    		
    	} else {
    		 
    		sessionid= sessionid.substring(7);
        	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        	if (encontreSessionUsuario.isPresent()) {
        		Date FechaReg = encontreSessionUsuario.get().getValidthru();
        		 
           		 String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
           		 if (fechaComoCadena=="") {
                    
           			String mensaje = "";
            		Boolean bloqueado = false;
            		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
            		respuestaDto2.setMsg("Sesión expirada o inválida");
                	return new ResponseEntity<>(respuestaDto2,HttpStatus.UNAUTHORIZED);
           		 
           		}
           		        		        		
           		Roles roles = encontreSessionUsuario.get().getRolid();            		   	
    		   	//Validando Permisos privilegeID=820
        		
        		int idrol= roles.getId();            		   		
        		int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 820);
        		if (rolisvalid==0) {
              	
        			String mensaje = "";
        			Boolean bloqueado = false;
        			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
        			respuestaDto2.setMsg("No tiene los Privilegios");
        			return new ResponseEntity<>(respuestaDto2,HttpStatus.FORBIDDEN);
        		}		        			
           		
           		
        	 try {
        		
        		    // An unknown id answers 404 with "Registro no encontrado" before any native
        		    // query runs.
        		    Optional<Riskevaluations> riskevaluations = riskevaluationsRepository.findById(riskevaluationid);
        		    
        	 		// ✅ Validar existencia primero
        	        if (!riskevaluations.isPresent()) { 
        	        	
        	        	respuesta.setMsg("Registro no encontrado");
        	        	estatus = HttpStatus.NOT_FOUND;
        	        	return new ResponseEntity<>(respuesta, estatus);
        	        }
        	 		
        	 		
        	 		
        	 		// Produces one row per evaluation. Factor columns are folded with STRING_AGG
        	 		// ordered by rf.id, so the Nth entry of factores_id, factores_nombres,
        	 		// factores_dsc and factores_weight, and the Nth ';' group of
        	 		// elementos_por_factor, describe the same factor. Each element is written as
        	 		// id:dsc:probability:impact:active:weight with three decimals, joined by '|'
        	 		// in element id order, for example
        	 		// 7:Acceso:0.500:2.000:1:3|9:Red:0.000:0.000:0:1.
        	 		String SentenciaBase = "SELECT  re.id, "
        	 				+ "        		re.instrumentid, "
        	 				+ "        		re.instrumentname, "
        	 				+ "        		re.scenery, "
        	 				+ "        		re.scenerydsc, "
        	 				+ "        		re.relateditem, "
        	 				+ "        		re.dsc, "
        	 				+ "        		re.initialdate, "
        	 				+ "        		re.enddate, "
        	 				+ "        		re.status, "
        	 				+ "        		CASE WHEN re.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus, "
        	 				+ "        		cast(re.probability as decimal(19,3)) as prob, "
        	 				+ "        		cast(re.impact as decimal(19,3)), "
        	 				+ "     		cast(re.attenuator as decimal(19,3)), "
        	 				+ "        		re.relateditemdsc, "
        	 				+ "        		STRING_AGG(COALESCE(CAST(rf.id AS TEXT), '0'), ',' ORDER BY rf.id) AS factores_id, "
        	 				+ "     		STRING_AGG(COALESCE(CAST(rf.riskfactornam AS TEXT), '0'), ',' ORDER BY rf.id) AS factores_nombres, "
        	 				+ "     		STRING_AGG(COALESCE(CAST(rf.riskfactordsc AS TEXT), '0'), ',' ORDER BY rf.id) AS factores_dsc, "
        	 				+ "     		STRING_AGG(COALESCE(CAST(rf.weight AS TEXT), '0'), ',' ORDER BY rf.id) AS factores_weight, "
        	 				+ "   		STRING_AGG( "
        	 				+ "         ( "
        	 				+ "             SELECT STRING_AGG( "
        	 				+ "                 rfe.riskfactorelementid || ':' || "
        	 				+ "                 rfe.riskfactorelementdsc || ':' || "
        	 				+ "                 TRIM(TO_CHAR(rfe.probability, '999990.000')) || ':' || "
        	 				+ "                 TRIM(TO_CHAR(rfe.impact, '999990.000')) || ':' || "
        	 				+ "                 rfe.active || ':' || "
        	 				+ "                 rfe.weight, "
        	 				+ "                 '|' ORDER BY rfe.riskfactorelementid "
        	 				+ "             ) "
        	 				+ "             FROM main.riskevalfactorelements rfe "
        	 				+ "             WHERE rfe.riskevalfactorid = rf.id "
        	 				+ "         ), "
        	 				+ "         ';' ORDER BY rf.id "
        	 				+ "     ) AS elementos_por_factor ";
        	 		
        	 		// Because of the INNER JOIN, an evaluation without factor rows yields no row.
        	 		// The entry then stays unset while sceneries and scales are still returned
        	 		// with 200.
        	 		SentenciaBase = SentenciaBase + " FROM main.riskevaluations re "
        	        		+ "				       	 INNER JOIN main.riskevalfactors rf ON rf.riskevaluationid = re.id "
        	                + "				 		   "
        	                + "				         "
        	                + "			WHERE re.id = :riskevaluationid "
        	                + "			GROUP BY "
        	                + "		    re.id, re.instrumentid, re.instrumentname, re.scenery, re.relateditem, re.dsc, "
        	                + "		    re.scenerydsc, re.initialdate, re.enddate, re.status, "
        	                + "		    re.probability, re.impact, re.attenuator, re.relateditemdsc ";
   	   		
        	 		Query query = entityManager.createNativeQuery(SentenciaBase);
   	   		
        	 		EntryRiskEvaluationsDto2 entryRiskEvaluationsDto2 = new EntryRiskEvaluationsDto2();
        	 		SceneryDto2 sceneryDto2 = new SceneryDto2();
        	        ScalesDto scalesDto = new ScalesDto();
        	        
        	        List<SceneryDto2> listasSceneryDto2 = new ArrayList<SceneryDto2>();
        	        List<ScalesDto> detallescalesDto = new ArrayList<ScalesDto>();
        	        List<ScalesDto> scalespro = new ArrayList<ScalesDto>();
        	        StatusDto2 instrument = new StatusDto2();
        	        StatusDto2 scenery = new StatusDto2(); 
        	        StatusDto2 relateditem = new StatusDto2();
        	        StatusDto2 status = new StatusDto2(); 
        	        
        	        InitialdateDto initialdate = new InitialdateDto();
        	        EnddateDto enddate = new EnddateDto();
        	        StatusDto2 statusEntrie = new StatusDto2();
        	        
        	        String dsc = "";
        	        
        	        RiskFactorsEntryRecordDto2 riskFactorsEntryRecordDto2 = new RiskFactorsEntryRecordDto2();
        	        List<RiskFactorsEntryRecordDto2> listasRiskFactorsEntryRecordDto2 = new ArrayList<RiskFactorsEntryRecordDto2>();
        	        
        	        
					// Obtener la lista de resultados
					 
					query.setParameter("riskevaluationid", riskevaluationid); // Filtro único por ID
					
					// The query filters on one id and groups by it, so the loop below runs at most
					// once and its result becomes the response entry.
					List<Object[]> listacompleta = query.getResultList();
					
					// Iterar fila por fila
					
					for (Object[] reg : listacompleta) {
					    
					    EntryRiskEvaluationsDto2 entryLocal = new EntryRiskEvaluationsDto2();
					    StatusDto2 instDto = new StatusDto2();
					    StatusDto2 scenDto = new StatusDto2();
					    StatusDto2 elemDto = new StatusDto2();
					    StatusDto2 statDto = new StatusDto2();

					    // DATOS DE INSTRUMENTO, ESCENARIO Y ELEMENTO RELACIONADO
					    entryLocal.setId(((Number) reg[0]).intValue()); // ID evaluación
					    // Ids are read through Number.intValue, so any integer type the driver
					    // returns is accepted, unlike the direct casts used in the listing
					    // endpoint.
					    instDto.setId(((Number) reg[1]).intValue());
					    instDto.setName(String.valueOf(reg[2]));
					    entryLocal.setInstrument(instDto);
					    
					    scenDto.setId(((Number) reg[3]).intValue());
					    scenDto.setName(String.valueOf(reg[4]));
					    entryLocal.setScenery(scenDto);
					    
					    elemDto.setId(((Number) reg[5]).intValue());
					    // The element shown for the evaluation is the related item, with its id
					    // from relateditem at index 5 and its name from relateditemdsc at index
					    // 14.
					    elemDto.setName(String.valueOf(reg[14]));
					    entryLocal.setElement(elemDto);
					    
					    // FECHAS (INITIAL Y END DATE)
					    java.text.SimpleDateFormat sdfIso = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US);
					    java.text.SimpleDateFormat sdfFormatted = new java.text.SimpleDateFormat("dd/MM/yyyy hh:mma", java.util.Locale.US);

					    // The cast to java.util.Date also covers java.sql.Timestamp, which extends
					    // it. The ISO form keeps minutes, and seconds are dropped.
					    if (reg[7] != null) {
					        Date d1 = (Date) reg[7];
					        InitialdateDto initDto = new InitialdateDto();
					        initDto.setDate(sdfIso.format(d1));
					        
					        // sdfFormatted gives text like "DD/MM/YYYY hh:mmPM". Lowercasing and
					        // removing dots and spaces gives "DD/MM/YYYYhh:mmpm", and a space is
					        // put back after the tenth character, giving "DD/MM/YYYY hh:mmpm". The
					        // end date below is formatted the same way.
					        String formattedDate = sdfFormatted.format(d1).toLowerCase().replace(".", "").replace(" ", "");
					        String finalString = formattedDate.substring(0, 10) + " " + formattedDate.substring(10);
					        initDto.setFormatted(finalString);
					        entryLocal.setInitialdate(initDto);
					    }
					    
					    if (reg[8] != null) {
					        Date d2 = (Date) reg[8];
					        EnddateDto endDto = new EnddateDto();
					        endDto.setDate(sdfIso.format(d2));
					        
					        String formattedDate = sdfFormatted.format(d2).toLowerCase().replace(".", "").replace(" ", "");
					        String finalString = formattedDate.substring(0, 10) + " " + formattedDate.substring(10);
					        endDto.setFormatted(finalString);
					        entryLocal.setEnddate(endDto);
					    }
					    
					    //✅ allowOpen [0: No se puede abrir, 1: Se puede abrir dentro del plazo, 2: Tiene el privilegio 824 para abrirla]
					    //✅ allowtotalupdate: tiene el privilegio 826 para actualizar el resto
					    	boolean allowopen = true;
								// allowopen stays 0 when there is no end date or no
								// RISK_EVALOPENLIMIT row, even for a role with 824. Otherwise a
								// role with 824 gets 2 regardless of the window, and a role
								// without it gets 1 inside the window and 0 after it.
								Integer allowopenInt = 0;
							// 1. ESTADO
					    statDto.setId((Integer) reg[9]);
					    statDto.setName((String) reg[10]);
					    entryLocal.setStatus(statDto);
		        				
					    // Worked case: an end date three days ago with a limit of 5 gives a date
					    // two days ahead, still inside the window, so a role without 824 gets 1.
					    // With the end date six days ago the date is one day past, giving 0.
					    if (reg[8] == null) {
					        // Sin fecha final no se puede abrir
					        allowopenInt = 0;
					    } else {
					        // Evaluamos si hoy ya venció el plazo
					        Date d1Old = (Date) reg[8];
					        LocalDate d1 = d1Old.toInstant()
					            .atZone(ZoneId.systemDefault())
					            .toLocalDate();

					        String valorparams = "RISK_EVALOPENLIMIT";
					        
					        Optional<Params> paramDate = paramsRepository.findByParamname(valorparams);

					        if (paramDate.isPresent()) {
					            // The parameter must be a plain integer. A non-numeric value
					            // throws NumberFormatException, which the outer catch turns into
					            // the generic 500.
					            int limite = Integer.parseInt(paramDate.get().getValue());
					            
					            LocalDate fechaFinal = d1.plusDays(limite);
					            LocalDate hoy = LocalDate.now();

					            if (fechaFinal.isAfter(hoy) || fechaFinal.isEqual(hoy)) {
					            	//✅ El periodo para llenar los campos aún NO llega a su fin
					                
					                allowopen=rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 824);

					                if(allowopen==false) {
					                	allowopenInt=1;
					                }else {
					                	allowopenInt=2;
					                }
					                
					                
					            } else {
					            	//✅ El periodo para llenar los campos ya llegó a su FIN
					                allowopen=rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 824);
					                if(allowopen==false) {
					                	allowopenInt=0;
					                }else {
					                	allowopenInt=2;
					                }
					                
					                
					            }
					        }
					    }
					    // 826 is the privilege to update everything, sent so the client knows
					    // whether more than the attenuator may be edited.
					    boolean allowtotalupdate=rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 826);

					    entryLocal.setAllowopen(allowopenInt);
					    
					    entryLocal.setAllowtotalupdate(allowtotalupdate);

					    // 3. OTROS CAMPOS
					    entryLocal.setProbability(reg[11] != null ? new BigDecimal(reg[11].toString()) : BigDecimal.ZERO);
					    entryLocal.setImpact(reg[12] != null ? new BigDecimal(reg[12].toString()) : BigDecimal.ZERO);
					    entryLocal.setAttenuator(reg[13] != null ? new BigDecimal(reg[13].toString()) : BigDecimal.ZERO);
					    // Descripción que viene en el reg[6]
					    entryLocal.setDsc(reg[6] != null ? reg[6].toString() : ""); 

					    // 4. CONSTRUCCIÓN DE LISTA DE FACTORES
					    List<RiskFactorsEntryRecordDto2> listaF = new ArrayList<>();
					    
					    // COALESCE and the inner join give at least one factor id, so reg[15] is
					    // split without a null check. An entry of '0' stands for a null factor id
					    // and is skipped in the loop.
					    try {
					        // Campos concatenados desde la consulta (Índices 15, 16, 17, 18, 19)
					    	String[] idsF = reg[15].toString().split(",");
					        String[] nomF = reg[16] != null ? reg[16].toString().split(",") : new String[0];
					        String[] dscF = reg[17] != null ? reg[17].toString().split(",") : new String[0];
					        String[] peso = reg[18] != null ? reg[18].toString().split(",") : new String[0];
					        // When the whole element aggregate is null, the marker SIN_ELEMENTOS
					        // is used, and the element check below skips any group equal to it or
					        // empty.
					        String elementosRaw = reg[19] != null ? reg[19].toString() : "SIN_ELEMENTOS";								

					        String[] rawE = elementosRaw.split(";"); // Separa por factor

					        for (int i = 0; i < idsF.length; i++) {

					            if (idsF[i].trim().isEmpty() || idsF[i].trim().equals("0")) continue;

					            RiskFactorsEntryRecordDto2 rf = new RiskFactorsEntryRecordDto2();
					            rf.setId(Integer.parseInt(idsF[i].trim()));
					            rf.setName(nomF.length > i ? nomF[i] : "");
					            rf.setDsc(dscF.length > i ? dscF[i] : "");
					            // peso[i] is indexed without a length check, relying on the
					            // aggregate producing one weight for each factor id.
					            rf.setWeight(new BigDecimal(peso[i]));
					            
					            
					            List<RiskFactorsElementDto> listaE = new ArrayList<>();
					            
					            // LÓGICA DE ELEMENTOS
					            if (i < rawE.length && !rawE[i].equals("SIN_ELEMENTOS") && !rawE[i].isEmpty()) {
					            	
					            	
					                // Splitting relies on names and descriptions containing none
					                // of ',', ';', '|' or ':'. An element split into fewer than
					                // six pieces is dropped silently, and one whose numbers fail
					                // to parse is logged to stderr and dropped.
					                String[] items = rawE[i].split("\\|"); // Separa por el carácter PIPE escapado

					                for (String it : items) {
					                    
					                    String[] p = it.split(":");
					                   
					                    // Índices: 0:ID, 1:NOMBRE, 2:PROB, 3:IMPACT, 4:ACTIVO, 5:PESO
					                    if (p.length >= 6) { 
					                    	
					                        try {
					                            RiskFactorsElementDto e = new RiskFactorsElementDto();
					                            // Piece order follows the SQL concatenation: id,
					                            // description, probability, impact, active, weight.
					                            // Active is kept as a BigDecimal, so it arrives as 0
					                            // or 1 in decimal form.
					                            e.setId(Integer.parseInt(p[0]));
					                            e.setName(p[1]);
					                            e.setProbability(new BigDecimal(p[2]));
					                            e.setImpact(new BigDecimal(p[3]));
					                            e.setActive(new BigDecimal(p[4]));
					                            e.setWeight(new BigDecimal(p[5]));
					                            listaE.add(e);
					                        } catch (Exception ex) {
					                            System.err.println("Error parseando elemento: " + it);
					                        }
					                    }
					                }
					            }
					            rf.setElements(listaE);
					            listaF.add(rf);
					        }
					    } catch (Exception e) {
					        // A failure while decoding factors keeps the factors already built in
					        // listaF, and the response still returns 200 with that partial list.
					        System.err.println("Error general en factores: " + e.getMessage());
					        e.printStackTrace();
					    }

					    // The evaluation's factor list is attached even when decoding stopped
					    // early, so the client always receives a list, possibly empty.
					    entryLocal.setRiskfactors(listaF);

					    // 5. ASIGNACIÓN FINAL AL PADRE
					    entryRiskEvaluationsDto.setEntry(entryLocal); 
					}
					
		  	   		//Obtener los escenarios
		            String SetenciaSceneries="";
						
					// Builds the same scenery catalogue as the listing endpoint, but as
					// SceneryDto2 objects whose null dsc or value becomes an empty string.
					SetenciaSceneries = " SELECT  elemento ->> 'dsc' AS descr,"
		            		+ "elemento ->> 'value' AS valor "
		            		+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
		            		+ " WHERE paramname = 'RISK_SCENERIES' ORDER BY valor ASC ";
					
		            Query queryTypes = entityManager.createNativeQuery(SetenciaSceneries);
		            
		            
		            List<Object[]> listasceneries = queryTypes.getResultList();
		            

		            for (Object[] secener : listasceneries) {
		            	SceneryDto2 scene = new SceneryDto2();
		            	scene.setDsc(secener[0] != null ? secener[0].toString() : "");
		            	scene.setValue(secener[1] != null ? secener[1].toString() : "");
		            	listasSceneryDto2.add(scene);
		            }
					    
					    
					    //✅ scalesDtoAll
		            scalesDtoAll detalleImpact = new scalesDtoAll();
		            String SetenciascalesImpact="";
						
		            // RISK_SCALEIMPACT objects carry dsc, value and filter, and filter is returned
		            // in the DTO's lng field. The probability scale below reads RISK_SCALEPROB
		            // with the same shape.
		            SetenciascalesImpact = " SELECT elemento ->> 'dsc' AS descr, "
		            		+ "     elemento ->> 'value' AS valor, "
		            		+ "     elemento ->> 'filter' AS lng "
		            		+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
		            		+ " WHERE paramname = 'RISK_SCALEIMPACT' ORDER BY valor ASC ";
					
		            Query queryScales = entityManager.createNativeQuery(SetenciascalesImpact);
		            
		            
		            List<Object[]> listascales = queryScales.getResultList();
		            

		            for (Object[] scales : listascales) {
		            	
		            	ScalesDto scal = new ScalesDto();
		            	scal.setDsc(scales[0] != null ? scales[0].toString() : "");
		            	scal.setValue(scales[1] != null ? scales[1].toString() : "");
		            	scal.setLng(scales[2] != null ? scales[2].toString() : "");
		            	detallescalesDto.add(scal);
		            }
		            
		            detalleImpact.setImpact(detallescalesDto);
		            
		            String SetenciascalesProb="";
					
		            // The probability scale is stored next to impact in the same scalesDtoAll
		            // object that goes out as scales.
		            SetenciascalesProb = " SELECT elemento ->> 'dsc' AS descr, "
		            		+ "     elemento ->> 'value' AS valor, "
		            		+ "     elemento ->> 'filter' AS lng "
		            		+ " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
		            		+ " WHERE paramname = 'RISK_SCALEPROB' ORDER BY valor ASC ";
					
		            Query querySetenciascalesProb = entityManager.createNativeQuery(SetenciascalesProb);
		            
		            List<Object[]> listaProb = querySetenciascalesProb.getResultList();
		            

		            for (Object[] scales : listaProb) {
		            	
		            	ScalesDto scal2 = new ScalesDto();
		            	scal2.setDsc(scales[0] != null ? scales[0].toString() : "");
		            	scal2.setValue(scales[1] != null ? scales[1].toString() : "");
		            	scal2.setLng(scales[2] != null ? scales[2].toString() : "");
		            	scalespro.add(scal2);
		            }
		            
		            detalleImpact.setProbability(scalespro);
		            
				   	entryRiskEvaluationsDto.setSceneries(listasSceneryDto2);
				   	entryRiskEvaluationsDto.setScales(detalleImpact);				   		
					    
					System.out.println("llegue");
					return ResponseEntity.ok(entryRiskEvaluationsDto);
					
        	 }catch (Exception e) {
	   			
	   			// Any exception in the detail build, including parameter parsing, ends here with
	   			// the generic 500 message and no exception text.
	   			respuesta = new RespuestaDto("Error interno del servidor", false);
	   			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	   			
	   	    } finally {
	            if (entityManager != null && entityManager.isOpen()) {
	                entityManager.close();
	            }
	   	    }
        	    		
        	    return new ResponseEntity<>(respuesta,estatus);    	    	    		
            
    		}
		
			// Si no hay sesión, devolver UNAUTHORIZED (401)
        	String mensaje = "";
            Boolean bloqueado = false;
            RespuestaDto respuestaDto2 = new RespuestaDto(mensaje,bloqueado);
            respuestaDto2.setBlocked(bloqueado);
            respuestaDto2.setMsg("Sesión expirada o inválida");
        	return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
            
        	}
	}

	    

	/* ===========================================================================
	 * ENDPOINT: REBUILD RISK EVALUATION
	 * Objetivo: Reconstruir factores y elementos desde las tablas maestras.
	 * Limpieza: Borra registros actuales y activa o desactiva según uso histórico.
	 * =========================================================================== */
	@Transactional(rollbackOn = Exception.class)
	@GetMapping("/riskevaluations/{riskevaluationid}/rebuild")
    public ResponseEntity<?> rebuildriskevaluation(HttpServletRequest request, @PathVariable("riskevaluationid") final Integer riskevaluationid) throws ParseException, UnsupportedEncodingException {
    	
        // Steps run in order: privilege 821, the reopen window, capture of active element values,
        // deletion of the evaluation's factors, re-creation from masters with weighted averages,
        // header reset and audit. All share one transaction, so a failure at any step also undoes
        // the deletion.
        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        String dataFormattata = formatter.format(fecha);
        Date fechaDate = formatter.parse(dataFormattata);
        AuditRequestDto auditDto = new AuditRequestDto();
        int idrol = 0;
        // Variables para Auditoría
        String module = "";
    	String Descmodule = "";  
        
        if (sessionid == null) {
        	
            // A missing header answers 400 before the session lookup.
            return new ResponseEntity<>(new RespuestaDto("Sesión expirada o inválida", false), HttpStatus.BAD_REQUEST);
        }

        // Same seven-character prefix removal as the other endpoints, with the same exception for
        // a shorter header.
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

        if (encontreSessionUsuario.isPresent()) {
        	
            // Validación de Privilegios
            idrol = encontreSessionUsuario.get().getRolid().getId();
            // The rebuild is gated by the update privilege 821, and privilege 824 is checked only
            // once the window has passed.
            int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 821); 
            
            if (rolisvalid == 0) {
                return new ResponseEntity<>(new RespuestaMsgDto("No tiene los Privilegios"), HttpStatus.FORBIDDEN);
            }
            

            try {
		        
		        /************************************************************
		         * LÓGICA DE PERMITIR REABRIR LA EVALUACIÓN
		         * Validamos si aún está dentro del plazo permitido desde el EndDate
		         ************************************************************/
		        
		        // 1. Consultamos al Objeto del evaluation
			       Riskevaluations evaluacion = riskevaluationsRepository.findById(riskevaluationid).orElseThrow(() -> new RuntimeException("Evaluación no encontrada"));
			   	
			       // 2. Buscamos el valor de RISK_EVALOPENLIMIT en la tabla params
			       String valorparams = "RISK_EVALOPENLIMIT";
			       
			       // An unknown evaluation id throws the RuntimeException from orElseThrow, which
			       // the catch below answers with 500 and the text "Error: Evaluación no
			       // encontrada".
			       Optional<Params> paramDate = paramsRepository.findByParamname(valorparams);
			  	        		        
				   if (paramDate.isPresent())
					   
				    {
					   
				    	// Obtenemos el límite en días
				    	int limite = Integer.parseInt(paramDate.get().getValue());				    			    	
				   
				    	// Conversión Old Date -> LocalDate
				    	Date d1Old = evaluacion.getEnddate();
				    	// The window runs through end date plus RISK_EVALOPENLIMIT days,
				    	// inclusive. With a limit of 5, an end date five days ago gives today and
				    	// is allowed, while six days ago needs 824. A null end date throws here
				    	// and ends in 500, and a missing parameter row skips the window check
				    	// altogether.
				    	LocalDate d1 = d1Old.toInstant()
				    		            .atZone(ZoneId.systemDefault())
				    		            .toLocalDate();
				    	
				        LocalDate fechaFinal = d1.plusDays(limite);
				        LocalDate hoy = LocalDate.now();
				        
				        // Inside the window nothing more is required, and control goes on to the
				        // cleanup.
				        if (fechaFinal.isAfter(hoy) || fechaFinal.isEqual(hoy)) {
				            
				        	
				        } else {
				        	
				        	//Validando que tenga PrivilegeID=824 [Permitir reconstruir evaluaciones cerradas]
        	   				        					        		    	        		   			 
				        	int rolisvalid2 = auditRepository.getCantbyRolAndPrivi(idrol, 824);
	        		   		
	        		   		
	        		   		if (rolisvalid2 == 0) {
	            	
	        		   			// El plazo venció y no tiene permiso para forzar la apertura
	        		   			return new ResponseEntity<>(new RespuestaMsgDto("Periodo vencido para reconstruir la Evaluación"), HttpStatus.FORBIDDEN);
	        		   		}
				        }
			       }			      

                /************************************************************
                 * LÓGICA DE LIMPIEZA DE REGISTROS ANTERIORES
                 * Se realiza antes de la reconstrucción para evitar duplicidad.
                 ************************************************************/

                // 1.1 Obtener estado actual de factores y elementos para persistir datos útiles
                List<Riskevalfactors> factoresActuales = riskevalfactorsRepository.findByRiskevaluationid(riskevaluationid);
                // Maps each master element id to its probability and impact, for active elements
                // only. This capture must run before the delete below, since it is how values
                // entered earlier survive the rebuild. If the same master element id appears under
                // two factors, the pair read last wins.
                java.util.Map<Integer, java.util.Map<String, BigDecimal>> datosRecuperados = new HashMap<>();

                for (Riskevalfactors factor : factoresActuales) {
                	
                	List<Riskevalfactorelements> elementos = riskevalfactorelementsRepository.findByRiskevalfactorid(factor.getId());
                    
                    for (Riskevalfactorelements elem : elementos) {
                    	// A null active value makes intValue throw, which rolls the rebuild back
                    	// with 500 before anything is deleted.
                    	if (elem.getActive().intValue() == 1) {
                            java.util.Map<String, BigDecimal> valores = new HashMap<>();
                            valores.put("probability", elem.getProbability());
                            valores.put("impact", elem.getImpact());
                            datosRecuperados.put(elem.getRiskfactorelementid(), valores);
                        }
                    }
                }

                // 1.2 Limpieza de tablas técnicas de la evaluación
                riskevalfactorsRepository.deleteByRiskevaluationid(riskevaluationid);

                /************************************************************
                 * LÓGICA DE RECONSTRUCCIÓN Y CÁLCULO TÉCNICO
                 ************************************************************/

                BigDecimal sumaPesosFactores = BigDecimal.ZERO;
                // These sums carry weight × value across factors for the global average. The
                // evaluation's factors were deleted just above, so every factor and element row
                // from here on is newly created.
                BigDecimal sumaProbGlobalPonderada = BigDecimal.ZERO;
                BigDecimal sumaImpGlobalPonderada = BigDecimal.ZERO;

                // 2. Obtener configuración maestra del instrumento
                List<Instrumentriskfactors> factoresMaestros = instrumentriskfactorsRepository.findByInstrumentid(evaluacion.getInstrumentid());

                // The instrument's current master list drives the rebuild. Factors removed from
                // the instrument disappear from the evaluation, and factors added to it appear
                // with their master elements.
                for (Instrumentriskfactors mf : factoresMaestros) {
                	
                	// get() throws NoSuchElementException when a relation names a missing risk
                	// factor, which rolls the whole rebuild back with 500.
                	Riskfactors maestroRF = riskfactorsRepository.findById(mf.getRiskfactorid()).get();
                	
                	// 3. Crear nuevo encabezado de Factor
                    Riskevalfactors nuevoFactor = new Riskevalfactors();
                    nuevoFactor.setRiskevaluationid(riskevaluationid);
                    nuevoFactor.setRiskfactorid(mf.getRiskfactorid());
                    nuevoFactor.setWeight(mf.getWeight());
                    nuevoFactor.setRiskfactornam(maestroRF.getName());
                    nuevoFactor.setRiskfactordsc(maestroRF.getDsc());
                    
                    Riskevalfactors factorGuardado = riskevalfactorsRepository.save(nuevoFactor);

                    // These per-factor sums include only elements that were active before the
                    // rebuild.
                    BigDecimal sumaPesosElementos = BigDecimal.ZERO;
                    BigDecimal sumaProbElemPonderada = BigDecimal.ZERO;
                    BigDecimal sumaImpElemPonderada = BigDecimal.ZERO;
                    
                    // 4. Obtener todos los elementos técnicos maestros de este factor
                    List<Riskfactorelements> elemsMaestros = riskFactorElementsRepository.findByRiskfactorid(mf.getRiskfactorid());

                    for (Riskfactorelements em : elemsMaestros) {
                    	
                    	Riskevalfactorelements nuevoElem = new Riskevalfactorelements();
                    	
                        nuevoElem.setRiskevalfactorid(factorGuardado.getId());
                        nuevoElem.setRiskfactorelementid(em.getId());
                        nuevoElem.setRiskfactorelementdsc(em.getName());
                        nuevoElem.setWeight(em.getWeight());
                        

                        // Verificación de uso previo para decidir si está activo
                        if (datosRecuperados.containsKey(em.getId())) {
                        	
                            java.util.Map<String, BigDecimal> previos = datosRecuperados.get(em.getId());
                            
                            // An element is active again only when a value was captured for its
                            // master id. Its old probability and impact are copied, and it counts
                            // toward the factor averages with its master weight.
                            nuevoElem.setActive(1);
                            nuevoElem.setProbability(previos.get("probability"));
                            nuevoElem.setImpact(previos.get("impact"));
                            
                            // Acumulación para promedio técnico del Factor
                            BigDecimal pesoE = em.getWeight();
                            sumaPesosElementos = sumaPesosElementos.add(pesoE);
                            sumaProbElemPonderada = sumaProbElemPonderada.add(pesoE.multiply(previos.get("probability")));
                            sumaImpElemPonderada = sumaImpElemPonderada.add(pesoE.multiply(previos.get("impact")));
                            
                        } else {
                        	
                            // Elements without captured values are stored inactive with zeros and
                            // add nothing to the averages.
                            nuevoElem.setActive(0);
                            nuevoElem.setProbability(BigDecimal.ZERO);
                            nuevoElem.setImpact(BigDecimal.ZERO);
                        }
                        
                        riskevalfactorelementsRepository.save(nuevoElem);
                    }

                    // 5. Cálculo técnico: Promedios del Factor (Formato Decimal Puro)
                    if (sumaPesosElementos.compareTo(BigDecimal.ZERO) > 0) {
                        // Weighted averages with four decimals and half-up rounding. Elements with
                        // weights 2 and 3 and probabilities 4 and 1 give (2×4 + 3×1) / 5 = 2.2000.
                        // A factor whose counted elements weigh 0 in total is left out of the
                        // global average, which also avoids dividing by zero.
                        BigDecimal probFactor = sumaProbElemPonderada.divide(sumaPesosElementos, 4, RoundingMode.HALF_UP);
                        BigDecimal impFactor = sumaImpElemPonderada.divide(sumaPesosElementos, 4, RoundingMode.HALF_UP);
                        
                        BigDecimal pesoF = factorGuardado.getWeight();
                        sumaPesosFactores = sumaPesosFactores.add(pesoF);
                        sumaProbGlobalPonderada = sumaProbGlobalPonderada.add(pesoF.multiply(probFactor));
                        sumaImpGlobalPonderada = sumaImpGlobalPonderada.add(pesoF.multiply(impFactor));
                    }
                }

                // 6. Cálculo técnico: Promedios Globales del Riesgo
                if (sumaPesosFactores.compareTo(BigDecimal.ZERO) > 0) {
                    // The global values average the factor values by factor weight. Factors
                    // weighing 1 and 3 with probabilities 2.2 and 1.0 give (2.2 + 3.0) / 4 =
                    // 1.3000.
                    BigDecimal probFinal = sumaProbGlobalPonderada.divide(sumaPesosFactores, 4, java.math.RoundingMode.HALF_UP);
                    BigDecimal impFinal = sumaImpGlobalPonderada.divide(sumaPesosFactores, 4, java.math.RoundingMode.HALF_UP);
                    
                    evaluacion.setProbability(probFinal);
                    evaluacion.setImpact(impFinal);
                    
                    
                } else {
                	
                    // When no factor contributed, for example because no element had been active,
                    // probability and impact are reset to 0.
                    evaluacion.setProbability(BigDecimal.ZERO);
                    evaluacion.setImpact(BigDecimal.ZERO);
                }
                
                // 7. Actualización de encabezado y persistencia final
	           	// Al reconstruir, el estado vuelve a 1 (Open) y el atenuador a 100
	           	evaluacion.setAttenuator(new BigDecimal("100.00")); 
	           	// The header is reset whatever its previous status and attenuator were, and
	           	// modifiedat is not changed.
	           	evaluacion.setStatus(1); 	           
	            
		        // The header save comes after all factor and element rows, so the new averages
		        // reflect exactly what was stored.
		        riskevaluationsRepository.save(evaluacion);

                // 8. Registro en Auditoría
                module = "Evaluación de Riesgo";
            	Descmodule = new StringBuilder()
            			.append("Se reconstruyo la Evaluación de Riesgo con Id: ")
            			.append(riskevaluationid).toString();            	
            	
            	auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());            	
            	String usryemail = encontreSessionUsuario.get().getUsr() + " (" + encontreSessionUsuario.get().getEmail() + ")";            	
            	auditDto.setUserref(usryemail);
            	auditDto.setModule(module);
            	auditDto.setDesc(Descmodule);
                auditDto.setCreatedat(fechaDate); 
              	usersService.registrarAuditSesion(auditDto);           	
            	
            	return new ResponseEntity<>(new RespuestaValueDto(riskevaluationid), HttpStatus.OK);
                
            } catch (Exception e) {
                // The error is caught here, so the deletion and partial rebuild are undone only
                // because the transaction is marked rollback-only.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return new ResponseEntity<>(new RespuestaDto("Error: " + e.getMessage(), false), HttpStatus.INTERNAL_SERVER_ERROR);
            }finally {
	            if (entityManager != null && entityManager.isOpen()) {
	                entityManager.close();
	            }
            }
        }
        return new ResponseEntity<>(new RespuestaDto("Sesión expirada o inválida", false), HttpStatus.UNAUTHORIZED);
    }
	
    
	/* ===========================================================================
	 * ENDPOINT: CHECKINTEGRITY RISK EVALUATION
	 * Objetivo: Analizar la estrcutura de la data
	 * 
	 * FAIL 0 TODO OK
	 * FAIL 1 un elemento o un factor no se encontro
	 * FAIL 2 El instrumento de la evaluación no existe
	 * =========================================================================== */
	
	@GetMapping("/riskevaluations/{riskevaluationid}/checkintegrity")
	public ResponseEntity<?> checkintegrityriskevaluation(HttpServletRequest request, @PathVariable("riskevaluationid") final Integer riskevaluationid) throws ParseException, UnsupportedEncodingException {
	    
		// Compares an evaluation with its instrument's master configuration in both directions and
		// answers 200 with a FailDto code. The first mismatch found ends the check, and nothing is
		// written. Needs privilege 820, and an unknown evaluation id answers 404.
		RespuestaDto respuesta = new RespuestaDto("", false);
	    HttpStatus estatus = HttpStatus.FORBIDDEN;
	    String sessionid = request.getHeader("Authorization");
	    Date fecha = new Date();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata = formatter.format(fecha);
	    Date fechaDate = formatter.parse(dataFormattata);

	    AuditRequestDto auditDto = new AuditRequestDto();
	    Date fecha2 = new Date();

	    if (sessionid==null) {
	    	
	    	String mensaje = "";
    		Boolean bloqueado = false;
    		RespuestaDto respuestaDto2 = new RespuestaDto(mensaje,bloqueado);
    		respuestaDto2.setBlocked(bloqueado);
        	respuestaDto2.setMsg("Sesión expirada o inválida");
        	return new ResponseEntity<>(respuestaDto2,HttpStatus.BAD_REQUEST);
    		
    	} else {
    		 
    		sessionid= sessionid.substring(7);
        	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        	if (encontreSessionUsuario.isPresent()) {
        		Date FechaReg = encontreSessionUsuario.get().getValidthru();
        		 
           		 String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
           		 if (fechaComoCadena=="") {
                    
           			String mensaje = "";
            		Boolean bloqueado = false;
            		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
            		respuestaDto2.setMsg("Sesión expirada o inválida");
                	return new ResponseEntity<>(respuestaDto2,HttpStatus.UNAUTHORIZED);
           		 
           		}
           		        		        		
           		Roles roles = encontreSessionUsuario.get().getRolid();            		   	
    		   	//Validando Permisos privilegeID=820
        		
        		int idrol= roles.getId();            		   		
        		int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 820);
        		if (rolisvalid==0) {
              	
        			String mensaje = "";
        			Boolean bloqueado = false;
        			RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
        			respuestaDto2.setMsg("No tiene los Privilegios");
        			return new ResponseEntity<>(respuestaDto2,HttpStatus.FORBIDDEN);
        		}		        			
           		
           		
    			try {

    				Optional<Riskevaluations> riskevaluations = riskevaluationsRepository.findById(riskevaluationid);
    		                		        		                  	
    	        	 		// ✅ Validar existencia primero
    	             if (!riskevaluations.isPresent()) { 
    	             	
    	             	respuesta.setMsg("Registro no encontrado");
    	             	estatus = HttpStatus.NOT_FOUND;
    	             	return new ResponseEntity<>(respuesta, estatus);
    	             }
    	             
    	             //Obtener el ID del instrumento para validar luego...
    	             int idInstrumento = riskevaluations.get().getInstrumentid();
    	             
    	             // The evaluation's stored instrument id must still exist in the instruments
    	             // table, or the check stops with code 2.
    	             Optional<Instruments> instruments = instrumentsRepository.findById(idInstrumento);
    	             
    	             FailDto fail = new FailDto();
    	             
	       		  	    // This check comes first, because both later directions need the
	       		  	    // instrument's id.
	       		  	    if (!instruments.isPresent())
	       		  	    {
	       		  	    	fail.setFail(2);
    		        	  	return ResponseEntity.ok(fail);
	       		  	    }
    	    	    	    	     
   				        
    				     	//Valida que los factores y elementos de la evaluación existan en las tablas maestras
   				        	List<Riskevalfactors> riskEvalfactors = riskevalfactorsRepository.findRiskevalfactors2(riskevaluationid);
   				        	
   				        	// First direction: every stored factor must still be linked to the
   				        	// instrument through findInstrumeFactores, matched on instrument id
   				        	// and riskfactorid. Every stored element must still exist as a master
   				        	// element.
   				        	for (Riskevalfactors rel : riskEvalfactors) {
   				        		
   				        	
   					        	// A stored factor whose risk factor was unlinked from the
   					        	// instrument gives code 1.
   					        	Optional<Instrumentriskfactors> opRf = instrumentriskfactorsRepository.findInstrumeFactores(instruments.get().getId(), rel.getRiskfactorid());
   					        	
   					        	if (!opRf.isPresent()) {
   					        		
   					        		fail.setFail(1);
  				        		  	return ResponseEntity.ok(fail);
  				        	  	}
   					        	
   					        	//SE PROCEDE CON LA VALIDACION DE LOS ELEMENTOS.
   					        	List<Riskevalfactorelements> list = riskevalfactorelementsRepository.findByRiskevalfactorid(rel.getId());
   					        	
   					        	for (Riskevalfactorelements rel2 : list) {
   					        		
   					        	
   					        		// The element is looked up by its master id alone, without
   					        		// checking which factor it belongs to.
   					        		Optional<Riskfactorelements> opRf2 = riskFactorElementsRepository.findById(rel2.getRiskfactorelementid());
   					        		
   					        		if (!opRf2.isPresent()) {
   					        		
   					        			fail.setFail(1);
  				        		  		return ResponseEntity.ok(fail);
  				        	  		}
   					        		
   					        	}
   				        	}
   				        	
   				        	
   				        	//Valida que los factores y elementos maestros existan en la evaluación
	       		  	    	
	       		  	    	List<Instrumentriskfactors> listado = instrumentriskfactorsRepository.findByInstrumentid(instruments.get().getId());      	      	
	    			        	      	    	        	 			 
	    			        	// Second direction: every master factor of the instrument must
	    			        	// have a factor row in this evaluation. Each of that factor's
	    			        	// master elements must then have an element row under it, matched
	    			        	// by riskevalfactorid and riskfactorelementid.
	    			        	for (Instrumentriskfactors rel : listado)
    			        	  	{
	    			        		 Optional<Riskevalfactors> opRf = riskevalfactorsRepository.findByRiskevaluationidAndRiskfactorid(riskevaluationid, rel.getRiskfactorid());
    				        		  if (!opRf.isPresent())
    				        		  {
    				        		  	fail.setFail(1);
    				        		  	return ResponseEntity.ok(fail);
    				        		  }else {
    				        			// 1. Buscas los elementos DE ESE FACTOR según la PLANTILLA MAESTRA
    				        			 List<Riskfactorelements> list3 = riskFactorElementsRepository.findByRiskfactorid(opRf.get().getRiskfactorid());
    				        			 
    				        			 // A master element added after the evaluation was built
    				        			 // is missing here and gives code 1, which the rebuild
    				        			 // endpoint resolves by recreating all rows.
    				        			 for (Riskfactorelements rel2 : list3) {
    		    					        		
    					        			// Verificar que este elemento maestro existe en la evaluación actual
    					        			Optional<Riskevalfactorelements> opRf3 = riskevalfactorelementsRepository.findByRiskevalfactoridAndRiskfactorelementid(opRf.get().getId(), rel2.getId());
    					        			if (!opRf3.isPresent()) {
    					        				
    					        				fail.setFail(1);
    					        				return ResponseEntity.ok(fail);
   	    					        		}
    					        			
    				        			 }
    				        		  }
   					        	}  
	    			        	
	    			        	// Both directions matched completely, so the evaluation is
	    			        	// consistent with its masters.
	    			        	fail.setFail(0);
		        				return ResponseEntity.ok(fail);	    			        	
    	                
    		        	 }catch (Exception e) {
   			   			
   			   			// A failed lookup lands here with the generic 500 message, not a FailDto.
   			   			respuesta = new RespuestaDto("Error interno del servidor", false);
   			   			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
   			   			
   			   	    } finally {
   			            if (entityManager != null && entityManager.isOpen()) {
   			                entityManager.close();
   			            }
   			   	    }
           	    		
           	    return new ResponseEntity<>(respuesta,estatus);
	    			}
           		               
        	}
          	// Si no hay sesión, devolver UNAUTHORIZED (401)
        	String mensaje = "";
            Boolean bloqueado = false;
            RespuestaDto respuestaDto2 = new RespuestaDto(mensaje,bloqueado);
            respuestaDto2.setBlocked(bloqueado);
            respuestaDto2.setMsg("Sesión expirada o inválida");
        	return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);       
        }	        
	    
	
	@DeleteMapping("/riskevaluations/{riskevaluationid}")
	@Transactional
	public ResponseEntity<?> eliminarriskevaluation(HttpServletRequest request, @PathVariable("riskevaluationid") final Integer riskevaluationid) throws ParseException, UnsupportedEncodingException {
    	
        // Deletes one evaluation after the session, privilege 823 and existence checks, then looks
        // the id up again and writes the audit only when that lookup comes back empty. Unlike the
        // upsert and rebuild endpoints, the catch here returns 500 without marking the transaction
        // rollback-only.
        RespuestaDto respuesta = new RespuestaDto("", false);
    	HttpStatus estatus = HttpStatus.FORBIDDEN;

    	String sessionid = request.getHeader("Authorization");
    	Date fecha = new Date();
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    	String dataFormattata = formatter.format(fecha);
    	Date fechaDate = formatter.parse(dataFormattata);
        
    	
    	AuditRequestDto auditDto = new AuditRequestDto();
    	String module = "";
    	String Descmodule = "";  
    	
    	Date fecha3 = new Date();
    	SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	  	
    	// fechaDate2 is built the same way as fechaDate, with the seconds truncation, and is the
    	// timestamp written to the audit entry.
    	String dataFormattata2 = formatter.format(fecha3);
    	Date fechaDate2 = formatter.parse(dataFormattata2);
    	
    	Date fecha2 = new Date();

    	if (sessionid==null) {
    		
    		String mensaje = "";
    		Boolean bloqueado = false;
    		RespuestaDto respuestaDto2 = new RespuestaDto(mensaje,bloqueado);
    		respuestaDto2.setBlocked(bloqueado);
        	respuestaDto2.setMsg("Sesión expirada o inválida");
        	return new ResponseEntity<>(respuestaDto2,HttpStatus.BAD_REQUEST);
    		
    	} else {
    		 
    		sessionid= sessionid.substring(7);
        	Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        	if (encontreSessionUsuario.isPresent()) {
        		Date FechaReg = encontreSessionUsuario.get().getValidthru();
           		 String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
           		 if (fechaComoCadena=="") {
                    
           			String mensaje = "";
            		Boolean bloqueado = false;
            		RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
            		respuestaDto2.setMsg("Sesión expirada o inválida");
                	return new ResponseEntity<>(respuestaDto2,HttpStatus.UNAUTHORIZED);
           		 
           		}
           		 
        	   // ✅ Validar Permisos para borrar             		   		
        	   Roles roles = encontreSessionUsuario.get().getRolid();                		        		                			
                int idrol = roles.getId();            		   		
        	   // 823 is the delete privilege, the same id the listing reports in its delete flag.
        	   int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 823); 
            		        		                
        	   if (rolisvalid==0) {
                 	
        		   String mensaje = "";
        		   Boolean bloqueado = false;
        		   RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje);
        		   respuestaDto2.setMsg("No tiene los Privilegios");
        		   return new ResponseEntity<>(respuestaDto2, HttpStatus.FORBIDDEN);
        	  }
           		 		        		                
    			       	 try {
    		        		                  	
    			        	 		// ✅ Validar existencia primero
			        	    		Optional<Riskevaluations> riskevaluations = riskevaluationsRepository.findById(riskevaluationid);
						        	 
						        	// An unknown id answers 404 and nothing is deleted.
						        	if (!riskevaluations.isPresent()) { 
						             	
						             respuesta.setMsg("Registro no encontrado");
						             estatus = HttpStatus.NOT_FOUND;
						             return new ResponseEntity<>(respuesta, estatus);
						        	}
				        		    
				        		    // ✅ Borrar la Evaluación Principal
				        		    riskevaluationsRepository.deleteById(riskevaluationid);
		    	                         	                                         	     
				        		    // ✅ Confirmar que ya no existe después del borrado
				        		    Optional<Riskevaluations> riskevaluations2 = riskevaluationsRepository.findById(riskevaluationid);
				        		    
				        	 		// The second findById runs in the same transaction right after
				        	 		// the delete, and the audit and 200 response depend on it
				        	 		// coming back empty.
				        	 		if (!riskevaluations2.isPresent()) { 
				        		
							        	 module = "Evaluación de Riesgo";
							         	 Descmodule = new StringBuilder()
							         			.append("Se borró la evaluación de riesgo con id: ")
							         			.append(riskevaluationid)
							         			.toString();
							         	 
							         	auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
								        
							        	String singo1="(";
								        String singo2=")";
								        String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
								        
							        	auditDto.setUserref(usryemail);
							        	auditDto.setModule(module);
							        	auditDto.setDesc(Descmodule);
							        	// The audit records only the id of the deleted evaluation,
							        	// since its other fields are no longer loaded.
							        	auditDto.setCreatedat(fechaDate2);
				        		    	usersService.registrarAuditSesion(auditDto);
				        		    	
				        		    	RespuestaValueDto respuestaValueDto = new RespuestaValueDto(riskevaluationid);
				                		estatus = HttpStatus.OK;
				                		return new ResponseEntity<>(respuestaValueDto,estatus);
				        		    	
				        		    	
							} else {
									// If the row can still be found after the delete, the request
									// answers 409 and no audit is written.
									respuesta.setMsg("No se pudo borrar por alguna razón");
									estatus = HttpStatus.CONFLICT;
									return new ResponseEntity<>(respuesta,estatus);
				        		    }                   		            

		   	    		} catch (Exception e) {
		   	    			
		   	    			// Any exception from the lookup, delete or audit answers 500 with the
		   	    			// generic message.
		   	    			respuesta = new RespuestaDto("Error interno del servidor", false);
		   	    			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		   	    			return new ResponseEntity<>(respuesta,estatus);
		   	    		}
		        		                  	
        	}
        				
        		// Si no hay sesión, devolver UNAUTHORIZED (401)
            	String mensaje = "";
                // Reached only when the session id matches no user, so the answer is 401
                // UNAUTHORIZED.
                Boolean bloqueado = false;
                RespuestaDto respuestaDto2 = new RespuestaDto(mensaje,bloqueado);
                respuestaDto2.setBlocked(bloqueado);
                respuestaDto2.setMsg("Sesión expirada o inválida");
            	return new ResponseEntity<>(respuestaDto2, HttpStatus.UNAUTHORIZED);
		}
	}
    
}
