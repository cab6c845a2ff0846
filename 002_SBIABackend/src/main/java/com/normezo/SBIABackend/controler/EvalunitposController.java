/*
 * Serves REST endpoints that read, create, update and delete the position rows attached to an
 * evaluation unit. Each row holds a position reference, a condition, a note, a total and key
 * headcount, and eleven range counts. Every handler resolves the caller from the Authorization
 * header through usersRepository.getBySessionid, validates the session with
 * securityService.consultarSessionActiva, and requires a nonzero count from
 * auditRepository.getCantbyRolAndPrivi for its privilege id. The two write handlers also require a
 * nonzero campaign status for the unit, checked before the session is examined. Reads run native
 * SQL over evalunits, evalunitpos and positions and map result columns by index into DTOs. Writes
 * go through the JPA repositories, record an audit entry and return the affected row id.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EvalUnitQuantitiesDto;
import com.normezo.SBIABackend.dto.EvalUnitRangesDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.RtoRecordSupplierDto;
import com.normezo.SBIABackend.dto.requestDto.EvalUnitsPositionRequestDto;
import com.normezo.SBIABackend.dto.responseDto.EvalProcessesRecordResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvalUnitPositionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvalUnitsEntryResponseDto;
import com.normezo.SBIABackend.dto.responseDto.EvalUnitsListResponseDto;
import com.normezo.SBIABackend.entity.Evalunitpos;
import com.normezo.SBIABackend.entity.Evalunits;
import com.normezo.SBIABackend.entity.Positions;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalprocappsRepository;
import com.normezo.SBIABackend.repository.EvalprocrecordsRepository;
import com.normezo.SBIABackend.repository.EvalunitposRepository;
import com.normezo.SBIABackend.repository.EvalunitsRepository;
import com.normezo.SBIABackend.repository.PositionsRepository;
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

@RestController
@CrossOrigin(origins = "*")
public class EvalunitposController {

	/**
	 * Supplies the SESSION_DURATION parameter, which both GET handlers read and parse at entry
	 * before any other work.
	 */
	@Autowired
	private ParamsRepository paramsRepository;
	/**
	 * Maps the token taken from the Authorization header to a user. When no user matches, every
	 * handler skips its main block and ends in the 401 response at its bottom.
	 */
	@Autowired
	private UsersRepository usersRepository;
	/**
	 * Used in this class only through getCantbyRolAndPrivi, which returns a count for a role id
	 * and privilege id. A result of zero means the role lacks that privilege, and the handler
	 * answers 403.
	 */
	@Autowired
	private AuditRepository auditRepository;
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	/**
	 * Provides the regex character check applied to condition and note, and registrarAuditSesion,
	 * which writes the audit entry after each successful write.
	 */
	@Autowired
	UsersService usersService;
	@Autowired
	ParamsService paramsService;
	/**
	 * consultarSessionActiva decides whether a found session is still valid. The list endpoint
	 * also returns its string result to the client as sessionvalidthru.
	 */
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
	/**
	 * Gives the campaign status for an evaluation unit. POST and DELETE refuse with 403 when it is
	 * 0, and they do this before the token is even looked up.
	 */
	@Autowired
	CampaignsRepository campaignsRepository;
	
	/**
	 * Re-runs the list SQL to count rows, and executes the parameterized membership count in
	 * perteneceAUnidad.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * Bound from the var.ambiente property when the bean is created.
	 */
	@Value("${var.ambiente}")
	private String urlAmbiente;
	/**
	 * Creates the native queries whose Object[] rows the GET handlers map by column position.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * Used for existence checks on the unit id, and for the unit reference set on inserted and
	 * updated rows.
	 */
	@Autowired
	EvalunitsRepository evalunitsRepository;
	
	/**
	 * Turns the positionid from the request body into the Positions reference stored on the row.
	 */
	@Autowired
	PositionsRepository positionsRepository;
	
	/**
	 * Owns the evalunitpos rows: existence checks, save for both insert and update, and
	 * deleteEvalunitPosibyid for removal.
	 */
	@Autowired
	EvalunitposRepository evalunitposRepository;
	
	

	/**
	 * Returns one position row of a unit as an EvalUnitsEntryResponseDto. Its entry carries the
	 * row id, condition, position name, note, position id, and a quantities block with total, key
	 * and eleven labelled ranges. Checks run in this order: header present (else 400), token
	 * matches a user (else the final 401), session active (else 401), privilege 210 (else 403),
	 * then the row lookup. A nonexistent nonzero row id gives 404. Id 0 still runs the query with
	 * es.id = 0, and when nothing matches, entry is null.
	 */
	@GetMapping("/evalunits/{evalunitid}/positions/{evalunitposid}")
	 public ResponseEntity<?> getOneUnitsPosition(HttpServletRequest request,@PathVariable("evalunitid") final Integer evalunitid,@PathVariable("evalunitposid") final Integer evalunitposid ) throws ParseException {
		 RespuestaDto respuesta= new RespuestaDto("", false);
		 HttpStatus estatus=HttpStatus.FORBIDDEN;
		 EvalProcessesRecordResponseDto evalProcessesRecordResponseDto = new EvalProcessesRecordResponseDto();
		 EvalUnitPositionResponseDto evalUnitPositionResponseDto = new EvalUnitPositionResponseDto();
		 EvalUnitsEntryResponseDto evalUnitPosiEntryResponseDto= new EvalUnitsEntryResponseDto();
		 List<EvalUnitRangesDto> listasRanges= new ArrayList<>();
		 List<EvalUnitsListResponseDto> listRecord= new ArrayList<>();
		 
	       Long cuantosregistro=0L;
	       String sessionid = request.getHeader("Authorization");
	       Date fecha = new Date();
	       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	       String dataFormattata = formatter.format(fecha);
	       // Formatting and parsing back drops the milliseconds. A clock reading of ...:45.678
	       // becomes ...:45.000.
	       Date fechaDate = formatter.parse(dataFormattata);
	       AuditRequestDto auditDto = new AuditRequestDto();
	       OperationlineDto detalleStatUnit = null; 
	       int searchStatus=0;
	       int orderIn=0;
	       int offsetIn=0;
	       int numofrecordsIn=0; 
	       // A missing SESSION_DURATION row makes get() throw, and a non-numeric value makes
	       // parseInt throw. Both happen before the try block, so neither is turned into the 500
	       // response below.
	       Optional<Params> deSessDuration= paramsRepository.findByParamname("SESSION_DURATION");   
	       String SessionDuration= deSessDuration.get().getValue();
	       Integer SessDuration=Integer.parseInt(SessionDuration);
	       Date fecha2 = new Date();
	       int idsupplier=0;
	       int idworker=0;
	       
		  	// A missing header answers 400 here, while a token that matches no user answers 401 at
		  	// the end of the method.
		  	if (sessionid==null) {
				String var="";
				boolean bloked=false;
				RespuestaDto respuestaDto=new RespuestaDto(var,bloked );
				respuestaDto.setBlocked(bloked);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
			  }	
		  	
		  	// Drops the first seven characters, the length of a "Bearer " prefix, so that only the
		  	// token is looked up. A header shorter than seven characters throws here, outside any
		  	// try block.
		  	sessionid = sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			
			// Only a token that maps to a user enters this block; every other token falls through
			// to the 401 response after it.
			if(encontreSessionUsuario.isPresent()) {
				Date FechaReg=encontreSessionUsuario.get().getValidthru();
				String fechaComoCadena=this.securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
				// The string from consultarSessionActiva decides the outcome. On the empty literal
				// the request stops with 401 "Sesión expirada o inválida".
				if (fechaComoCadena=="") {
					String var="";
					boolean bloked=false;
					RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
				}
				
				Roles roles=encontreSessionUsuario.get().getRolid();
				int idrol=roles.getId();
				// Reading a single row requires privilege 210, the same id the list endpoint
				// checks.
				int idprivvalid=210;
				int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, idprivvalid);				
				  if (rolisvalid==0) {
						String var="";
						boolean bloked=false;
						RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);
					  }							
			try {
					
				// The existence check runs before the SQL is built, so a missing nonzero id can
				// answer 404 without running the join.
				boolean existePos=this.evalunitposRepository.existsById(evalunitposid); 
				
				// Column order fixes the indices read in the loop: 0 positionst, 1 row id, 2 unit
				// id, 3 condition, 4 note, 5 qtytotal, 6 qtykey, 7 to 17 qtyrange1 to qtyrange11,
				// 18 position name, 19 position id. Adding or moving a column shifts every cast
				// below. Unlike the list query, no column is coalesced here, so a null quantity
				// makes its (int) cast throw and the request ends in the 500 branch.
				String SentenciaBase1="  SELECT ep.positionst,es.id idposition,ep.id ideva,es.condition,es.note,es.qtytotal,qtykey," + 
					 		"  es.qtyrange1,es.qtyrange2,es.qtyrange3,es.qtyrange4,es.qtyrange5,es.qtyrange6," + 
					 		"      es.qtyrange7,es.qtyrange8,es.qtyrange9,es.qtyrange10,es.qtyrange11,p.name,p.id" + 
					 		"       FROM main.evalunits ep" + 
					 		"      LEFT JOIN main.evalunitpos es ON ep.id = es.evalunitid" + 
					 		"        LEFT JOIN main.positions p ON es.positionid = p.id" + 
					 		"     WHERE" + 
					 		"    ep.id = "+ evalunitid;
				
				String StringPos=" " + 
							" AND es.id = " + evalunitposid
							+ " ";
					String order=" ORDER BY p.name ASC";
					
					String QueryTotal="";
					String SentenciaBase="";
					// Both branches produce the same SQL. The only effect of the existence check
					// is the 404 for a nonzero id that is not stored.
					if (!existePos) {
						if (evalunitposid!=0) {
							String var="";
							boolean bloked=false;
							RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
							respuestaDto.setMsg("Registro no encontrado");
							return new ResponseEntity(respuestaDto,HttpStatus.NOT_FOUND);
										
						}else {		
							SentenciaBase=SentenciaBase1+ StringPos+order;
						}
					}
					else {
							SentenciaBase=SentenciaBase1+ StringPos+order;
					}
				
				QueryTotal="";
				QueryTotal=SentenciaBase;
				Query query = this.entityManager.createNativeQuery(QueryTotal);
				
				// Runs the same SQL through JdbcTemplate only to count rows. The count is not put
				// into this response.
				cuantosregistro = (long)this.jdbcTemplate.queryForList(QueryTotal).size();
				query = this.entityManager.createNativeQuery(QueryTotal);
				List<Object[]> listacompleta=query.getResultList();
				EvalUnitsListResponseDto detalleRecordPosition= null;
					
				
				
				//	LISTADO COMPLETO
				for (Object[] reg : listacompleta) {
					// es.id is the entity id used by existsById, so the filter matches at most one
					// row. If several rows came back, each would overwrite detalleRecordPosition
					// and the last one would be returned.
					listasRanges= new ArrayList<>();
					
					detalleRecordPosition = new EvalUnitsListResponseDto();
					EvalUnitRangesDto detalleRanges= new EvalUnitRangesDto();
					EvalUnitQuantitiesDto detalleQuantities = new EvalUnitQuantitiesDto();
					
					RtoRecordSupplierDto detalleSupplierList=new RtoRecordSupplierDto();
					
					detalleStatUnit = new OperationlineDto(); 
					EvalUnitsListResponseDto detalleRecord= new EvalUnitsListResponseDto();
					
					
					detalleRanges= new EvalUnitRangesDto();
					EvalUnitRangesDto detalleRanges2= new EvalUnitRangesDto();
					EvalUnitRangesDto detalleRanges3= new EvalUnitRangesDto();
					EvalUnitRangesDto detalleRanges4= new EvalUnitRangesDto();
					
					EvalUnitRangesDto detalleRanges5= new EvalUnitRangesDto();
					EvalUnitRangesDto detalleRanges6= new EvalUnitRangesDto();
					EvalUnitRangesDto detalleRanges7= new EvalUnitRangesDto();
					EvalUnitRangesDto detalleRanges8= new EvalUnitRangesDto();
					EvalUnitRangesDto detalleRanges9= new EvalUnitRangesDto();
					EvalUnitRangesDto detalleRanges10= new EvalUnitRangesDto();
					
					EvalUnitRangesDto detalleRanges11= new EvalUnitRangesDto();
					
					 detalleQuantities = new EvalUnitQuantitiesDto();
					 detalleRecordPosition = new EvalUnitsListResponseDto();
					 
					// The code defines eleven fixed buckets. Ids 1 to 4 are the hour ranges with
					// weight 1, and ids 5 to 11 are Día 1 to Día 7 with weight 24. Each qty comes
					// from qtyrange1 to qtyrange11 at indices 7 to 17. Example: a row whose
					// qtyrange5 is 3 yields bucket id 5, label Día 1, weight 24, qty 3.
					String label="0 a 2 Hrs";
					Integer weigth=1;
					detalleRanges.setId(1);
					detalleRanges.setLabel(label);
					detalleRanges.setWeight(weigth);
										
					detalleRanges.setQty((int)reg[7]);
					listasRanges.add(detalleRanges);
					String label2="2 a 4 Hrs";
					detalleRanges2.setId(2);
					detalleRanges2.setLabel(label2);
					detalleRanges2.setWeight(weigth);
					
					detalleRanges2.setQty((int)reg[8]);
					listasRanges.add(detalleRanges2);
					String label3="4 a 8 Hrs";
					detalleRanges3.setId(3);
					detalleRanges3.setLabel(label3);
					detalleRanges3.setWeight(weigth);
					
					detalleRanges3.setQty((int)reg[9]);
					listasRanges.add(detalleRanges3);
					String label4="8 a 12 Hrs";
					detalleRanges4.setId(4);
					detalleRanges4.setLabel(label4);
					detalleRanges4.setWeight(weigth);
					
					detalleRanges4.setQty((int)reg[10]);
					listasRanges.add(detalleRanges4);
					String label5="Día 1";
					Integer weigth5=24;
					detalleRanges5.setId(5);
					detalleRanges5.setLabel(label5);
					detalleRanges5.setWeight(weigth5);
					
					detalleRanges5.setQty((int)reg[11]);
					listasRanges.add(detalleRanges5);
					String label6="Día 2";
					detalleRanges6.setId(6);
					detalleRanges6.setLabel(label6);
					detalleRanges6.setWeight(weigth5);
					
					detalleRanges6.setQty((int)reg[12]);
					listasRanges.add(detalleRanges6);
						
					String label7="Día 3";
					detalleRanges7.setId(7);
					detalleRanges7.setLabel(label7);
					detalleRanges7.setWeight(weigth5);
					
					detalleRanges7.setQty((int)reg[13]);
					listasRanges.add(detalleRanges7);
					
					String label8="Día 4";
					detalleRanges8.setId(8);
					detalleRanges8.setLabel(label8);
					detalleRanges8.setWeight(weigth5);
					
					detalleRanges8.setQty((int)reg[14]);
					listasRanges.add(detalleRanges8);
					
					String label9="Día 5";
					detalleRanges9.setId(9);
					detalleRanges9.setLabel(label9);
					detalleRanges9.setWeight(weigth5);
					
					detalleRanges9.setQty((int)reg[15]);
					listasRanges.add(detalleRanges9);
					String label10="Día 6";
					detalleRanges10.setId(10);
					detalleRanges10.setLabel(label10);
					detalleRanges10.setWeight(weigth5);
					
					detalleRanges10.setQty((int)reg[16]);
					listasRanges.add(detalleRanges10);
					String label11="Día 7";
					detalleRanges11.setId(11);
					detalleRanges11.setLabel(label11);
					detalleRanges11.setWeight(weigth5);
					
					detalleRanges11.setQty((int)reg[17]);
					listasRanges.add(detalleRanges11);
					
					// Total and key come from indices 5 and 6, and the bucket list is attached in
					// bucket-id order 1 to 11.
					detalleQuantities.setTotal((int)reg[5]);
					detalleQuantities.setKey((int)reg[6]);
					detalleQuantities.setRanges(listasRanges);
	
					// The record id is the evalunitpos row id from index 1. The position reference
					// comes separately from p.id at index 19.
					detalleRecordPosition.setId((int)reg[1]);
					detalleRecordPosition.setCondition((String)reg[3]);
					detalleRecordPosition.setName((String)reg[18]);
					detalleRecordPosition.setNote((String)reg[4]);					
					detalleRecordPosition.setPositionid((int)reg[19]);
				    detalleRecordPosition.setQuantities(detalleQuantities);
				    
				 }
				
				// Stays null when the query returns no row, and the client then receives 200 with
				// an empty entry.
				evalUnitPosiEntryResponseDto.setEntry(detalleRecordPosition);
			return ResponseEntity.ok(evalUnitPosiEntryResponseDto);
			
			
			}catch (Exception e) {
				    // Any failure in querying or mapping, such as a column that does not come back
				    // as Integer or String, produces 500 with a generic message. The exception
				    // itself is not included in the response.
				    respuesta= new RespuestaDto("Error interno del servidor",false);
				    estatus=HttpStatus.INTERNAL_SERVER_ERROR;
				 } finally {
				        if (entityManager != null && entityManager.isOpen()) {
				            entityManager.close();
				        }
				    }
				    return new ResponseEntity(respuesta, estatus);
							
	 }
				
			// Reached only when the token matched no user.
			String var="";
			boolean bloked=false;
			RespuestaDto respuestaDto=new RespuestaDto(var,bloked );
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
 }
	
	
	
	

	/**
	 * Lists every position row of a unit in ascending row-id order, together with a status block
	 * and the row count. The response carries numofrecords, sessionvalidthru (the session-check
	 * string), status and records. The checks before the query match getOneUnitsPosition,
	 * including privilege 210. Because the join is INNER, a unit with no position rows yields no
	 * result rows, and the status then comes from a separate read of evalunits.positionst.
	 */
	@GetMapping("/evalunits/{evalunitid}/positions")
	 public ResponseEntity<?> getListPositionevalUnits(HttpServletRequest request,@PathVariable("evalunitid") final Integer evalunitid ) throws ParseException {
		 RespuestaDto respuesta= new RespuestaDto("", false);
		 HttpStatus estatus=HttpStatus.FORBIDDEN;
		 EvalProcessesRecordResponseDto evalProcessesRecordResponseDto = new EvalProcessesRecordResponseDto();
		 EvalUnitPositionResponseDto evalUnitPositionResponseDto = new EvalUnitPositionResponseDto();
		 List<EvalUnitRangesDto> listasRanges= new ArrayList<>();
		 List<EvalUnitsListResponseDto> listRecord= new ArrayList<>();
		 
	       Long cuantosregistro=0L;
	       String sessionid = request.getHeader("Authorization");
	       Date fecha = new Date();
	       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	       String dataFormattata = formatter.format(fecha);
	       Date fechaDate = formatter.parse(dataFormattata);
	       AuditRequestDto auditDto = new AuditRequestDto();
	       OperationlineDto detalleStatUnit = null; 
	       int searchStatus=0;
	       int orderIn=0;
	       int offsetIn=0;
	       int numofrecordsIn=0; 
	       // Same parameter read as in getOneUnitsPosition. A missing or non-numeric value throws
	       // before the try block.
	       Optional<Params> deSessDuration= paramsRepository.findByParamname("SESSION_DURATION");   
	       String SessionDuration= deSessDuration.get().getValue();
	       Integer SessDuration=Integer.parseInt(SessionDuration);
	       Date fecha2 = new Date();
	       int idsupplier=0;
	       int idworker=0;
	       
		  	if (sessionid==null) {
				String var="";
				boolean bloked=false;
				RespuestaDto respuestaDto=new RespuestaDto(var,bloked );
				respuestaDto.setBlocked(bloked);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
			  }			
		  	// Strips the seven-character "Bearer " prefix in the same way as the other handlers.
		  	sessionid = sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			
			if(encontreSessionUsuario.isPresent()) {
				Date FechaReg=encontreSessionUsuario.get().getValidthru();
				String fechaComoCadena=this.securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
				// On the empty literal from the session check the request stops with 401.
				// Otherwise the same string is returned later as sessionvalidthru.
				if (fechaComoCadena=="") {
					String var="";
					boolean bloked=false;
					RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
				}
				
				Roles roles=encontreSessionUsuario.get().getRolid();
				int idrol=roles.getId();
				// Listing uses the same privilege 210 as reading a single row.
				int idprivvalid=210;
				int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, idprivvalid);				
				  if (rolisvalid==0) {
						String var="";
						boolean bloked=false;
						RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);
					  }							
			try {
					
				// coalesce turns missing quantities and ids into 0, so the (int) casts in the loop
				// do not fail on nulls. Name, condition and note are not coalesced and may reach
				// the DTO as null. Columns are read by index exactly as in getOneUnitsPosition, 0
				// to 19.
				String SentenciaBase="  SELECT ep.positionst,coalesce(es.id,0) idposition,ep.id ideva,es.condition,es.note," + 
					 		"   coalesce(es.qtytotal,0) qtytotal," + 
					 		"    coalesce(es.qtykey,0) qtykey," + 
					 		"    coalesce(es.qtyrange1,0) qtyrange1," + 
					 		"   coalesce(es.qtyrange2,0) qtyrange2," + 
					 		"   coalesce(es.qtyrange3,0) qtyrange3," + 
					 		"   coalesce(es.qtyrange4,0) qtyrange4," + 
					 		"   coalesce(es.qtyrange5,0) qtyrange5," + 
					 		"  coalesce(es.qtyrange6,0) qtyrange6," + 
					 		"   coalesce(es.qtyrange7,0) qtyrange7," + 
					 		"   coalesce(es.qtyrange8,0) qtyrange8," + 
					 		"   coalesce(es.qtyrange9,0) qtyrange9," + 
					 		"   coalesce(es.qtyrange10,0) qtyrange10," + 
					 		"   coalesce(es.qtyrange11,0) qtyrange11," + 
					 		"p.name,coalesce(p.id,0)" + 
					 		"      FROM main.evalunits ep" + 
					 		"      INNER JOIN main.evalunitpos es ON ep.id = es.evalunitid" + 
					 		"        LEFT JOIN main.positions p ON es.positionid = p.id" + 
					 		"     WHERE" + 
					 		"    ep.id = "+ evalunitid + 
					 		"   ORDER BY es.id ASC";
					
					
				// Used only when the main query returns nothing, to still report whether positions
				// for the unit are marked complete.
				String SentenciaBaseStatus=" select positionst,resourcest from main.evalunits where id = " + evalunitid;
				
				
				String QueryTotal="";
				QueryTotal=SentenciaBase;
				Query query = this.entityManager.createNativeQuery(QueryTotal);
				
				// The count from JdbcTemplate over the same SQL decides which status path runs,
				// and it is reported as numofrecords.
				cuantosregistro = (long)this.jdbcTemplate.queryForList(QueryTotal).size();
				query = this.entityManager.createNativeQuery(QueryTotal);
				List<Object[]> listacompleta=query.getResultList();
				detalleStatUnit = new OperationlineDto(); 
				
				Integer estatusevalposition=0;
				
				// With no rows, status is derived from positionst. A nonzero value gives id 1
				// "Completado", and 0 gives id 0 "Abierta". An unknown unit id returns no status
				// row either, which leaves 0 and so reports "Abierta".
				if (cuantosregistro==0) {
					Query query2 = this.entityManager.createNativeQuery(SentenciaBaseStatus);
					List<Object[]> listacompletastatus=query2.getResultList();
					
					for (Object[] regsta : listacompletastatus) {
						
						estatusevalposition=(int)regsta[0];
						
						}	
					if (estatusevalposition!=0){
						
						detalleStatUnit.setId(1);
						detalleStatUnit.setName("Completado");
					}else {
						detalleStatUnit.setId(0);
						detalleStatUnit.setName("Abierta");
					}
				}
					
				
				// Each row rebuilds the status from reg[0], which is ep.positionst. Every row
				// belongs to the same unit, so the final status reflects that unit's column.
				// Example: positionst 1 gives id 1 "Completado", and 0 gives id 0 "Abierta".
				if (cuantosregistro!=0) {
					for (Object[] reg : listacompleta) {
						listasRanges= new ArrayList<>();
						EvalUnitsListResponseDto detalleRecordPosition= new EvalUnitsListResponseDto();
						EvalUnitRangesDto detalleRanges= new EvalUnitRangesDto();
						EvalUnitQuantitiesDto detalleQuantities= new EvalUnitQuantitiesDto();
						
						RtoRecordSupplierDto detalleSupplierList=new RtoRecordSupplierDto();					
						detalleStatUnit = new OperationlineDto(); 
						EvalUnitsListResponseDto detalleRecord= new EvalUnitsListResponseDto();
						detalleRanges= new EvalUnitRangesDto();
						EvalUnitRangesDto detalleRanges2= new EvalUnitRangesDto();
						EvalUnitRangesDto detalleRanges3= new EvalUnitRangesDto();
						EvalUnitRangesDto detalleRanges4= new EvalUnitRangesDto();
						
						EvalUnitRangesDto detalleRanges5= new EvalUnitRangesDto();
						EvalUnitRangesDto detalleRanges6= new EvalUnitRangesDto();
						EvalUnitRangesDto detalleRanges7= new EvalUnitRangesDto();
						EvalUnitRangesDto detalleRanges8= new EvalUnitRangesDto();
						EvalUnitRangesDto detalleRanges9= new EvalUnitRangesDto();
						EvalUnitRangesDto detalleRanges10= new EvalUnitRangesDto();
						
						EvalUnitRangesDto detalleRanges11= new EvalUnitRangesDto();
						
						 detalleQuantities = new EvalUnitQuantitiesDto();
						 detalleRecordPosition = new EvalUnitsListResponseDto();
							
						detalleStatUnit.setId((int)reg[0]);
						// Only the value 1 is named "Completado". The raw value itself is kept as
						// the status id.
						if((int)reg[0]==1) {
							detalleStatUnit.setName("Completado");
						}else {
							detalleStatUnit.setName("Abierta");
						}						
						
						// The bucket ids, labels, weights and index mapping (7 to 17) are the same
						// as in getOneUnitsPosition.
						String label="0 a 2 Hrs";
						Integer weigth=1;
						detalleRanges.setId(1);
						detalleRanges.setLabel(label);
						detalleRanges.setWeight(weigth);
											
						detalleRanges.setQty((int)reg[7]);
						listasRanges.add(detalleRanges);
						String label2="2 a 4 Hrs";
						detalleRanges2.setId(2);
						detalleRanges2.setLabel(label2);
						detalleRanges2.setWeight(weigth);
						
						detalleRanges2.setQty((int)reg[8]);
						listasRanges.add(detalleRanges2);
						String label3="4 a 8 Hrs";
						detalleRanges3.setId(3);
						detalleRanges3.setLabel(label3);
						detalleRanges3.setWeight(weigth);
						
						detalleRanges3.setQty((int)reg[9]);
						listasRanges.add(detalleRanges3);
						String label4="8 a 12 Hrs";
						detalleRanges4.setId(4);
						detalleRanges4.setLabel(label4);
						detalleRanges4.setWeight(weigth);
						
						detalleRanges4.setQty((int)reg[10]);
						listasRanges.add(detalleRanges4);
						String label5="Día 1";
						Integer weigth5=24;
						detalleRanges5.setId(5);
						detalleRanges5.setLabel(label5);
						detalleRanges5.setWeight(weigth5);
						
						detalleRanges5.setQty((int)reg[11]);
						listasRanges.add(detalleRanges5);
						String label6="Día 2";
						detalleRanges6.setId(6);
						detalleRanges6.setLabel(label6);
						detalleRanges6.setWeight(weigth5);
						
						detalleRanges6.setQty((int)reg[12]);
						listasRanges.add(detalleRanges6);
							
						String label7="Día 3";
						detalleRanges7.setId(7);
						detalleRanges7.setLabel(label7);
						detalleRanges7.setWeight(weigth5);
						
						detalleRanges7.setQty((int)reg[13]);
						listasRanges.add(detalleRanges7);
						
						String label8="Día 4";
						detalleRanges8.setId(8);
						detalleRanges8.setLabel(label8);
						detalleRanges8.setWeight(weigth5);
						
						detalleRanges8.setQty((int)reg[14]);
						listasRanges.add(detalleRanges8);
						
						String label9="Día 5";
						detalleRanges9.setId(9);
						detalleRanges9.setLabel(label9);
						detalleRanges9.setWeight(weigth5);
						
						detalleRanges9.setQty((int)reg[15]);
						listasRanges.add(detalleRanges9);
						String label10="Día 6";
						detalleRanges10.setId(10);
						detalleRanges10.setLabel(label10);
						detalleRanges10.setWeight(weigth5);
						
						detalleRanges10.setQty((int)reg[16]);
						listasRanges.add(detalleRanges10);
						String label11="Día 7";
						detalleRanges11.setId(11);
						detalleRanges11.setLabel(label11);
						detalleRanges11.setWeight(weigth5);
						
						detalleRanges11.setQty((int)reg[17]);
						listasRanges.add(detalleRanges11);
						
						detalleQuantities.setTotal((int)reg[5]);
						detalleQuantities.setKey((int)reg[6]);
						detalleQuantities.setRanges(listasRanges);
							
						
						// The row id comes from index 1 and the position id from index 19. When a
						// row's position is missing from positions, the coalesce makes positionid
						// 0 and the name null.
						detalleRecordPosition.setId((int)reg[1]);
						detalleRecordPosition.setCondition((String)reg[3]);
						detalleRecordPosition.setName((String)reg[18]);
						detalleRecordPosition.setNote((String)reg[4]);					
						detalleRecordPosition.setPositionid((int)reg[19]);
						detalleRecordPosition.setQuantities(detalleQuantities);
						 
						// Records keep the SQL order, ascending evalunitpos id.
						listRecord.add(detalleRecordPosition);
					    
						
					 }
				}
				
				// numofrecords is the JdbcTemplate count, which equals the number of records
				// listed when both runs see the same data.
				evalUnitPositionResponseDto.setNumofrecords(cuantosregistro);
			    evalUnitPositionResponseDto.setSessionvalidthru(fechaComoCadena);
			    evalUnitPositionResponseDto.setStatus(detalleStatUnit);
			    evalUnitPositionResponseDto.setRecords(listRecord);
			    
			return ResponseEntity.ok(evalUnitPositionResponseDto);
			
			
			}catch (Exception e) {
				    // Any failure in querying or mapping answers 500 with a generic message.
				    respuesta= new RespuestaDto("Error interno del servidor",false);
				    estatus=HttpStatus.INTERNAL_SERVER_ERROR;
				 } finally {
				        if (entityManager != null && entityManager.isOpen()) {
				            entityManager.close();
				        }
				    }
				    return new ResponseEntity(respuesta, estatus);
							
	 }
				
			// Reached only when the token matched no user.
			String var="";
			boolean bloked=false;
			RespuestaDto respuestaDto=new RespuestaDto(var,bloked );
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
 }

	
	
	/**
	 * Creates a position row when the path evalunitposid is 0, otherwise updates that row, and
	 * answers with the affected row id. Checks run in this order: header present, campaign status
	 * nonzero, positionid nonzero, every range zero or more, qtytotal at least qtykey, ranges
	 * non-decreasing, unit exists, token matches a user, session active, key condition, then
	 * insert privilege 212 or update existence, membership and privilege 211, and finally the
	 * character check. Storage failures map to 409 for data-integrity errors and 500 for anything
	 * else.
	 */
	@PostMapping("/evalunits/{evalunitid}/positions/{evalunitposid}")  
	public ResponseEntity<ParamsResponseDto> UpsertEvalUnitPosition(HttpServletRequest request,@RequestBody EvalUnitsPositionRequestDto datosEvalUnits,
			                                                     @PathVariable("evalunitid") final Integer evalprocessid,
            @PathVariable("evalunitposid") final Integer evalprocrecid) throws ParseException {
		
		RespuestaMsgDto respuesta= new RespuestaMsgDto("");
		HttpStatus estatus=HttpStatus.FORBIDDEN;		
		ParamsResponseDto respuestaCorrecta=new ParamsResponseDto();
		new ArrayList<>();		
		new ArrayList<>();		
		String queryInsertProcesses="";
		String queryInsertUnidades="";	
		// evalprocessid carries the {evalunitid} path segment and evalprocrecid the
		// {evalunitposid} segment. Both are unboxed to ints here.
		int idparametroEval=evalprocessid;
		int idparametroEvalRecord=evalprocrecid;		
		int valor=idparametroEval;
		int valor2=idparametroEvalRecord;
		
		int idmensaje=0;
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		// Truncated to whole seconds. The same value becomes createdat and modifiedat on insert,
		// or modifiedat alone on update, and it is also the audit timestamp.
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		boolean existeRec=false;
		
		Date fecha2 = new Date();		
		final Calendar cal = Calendar.getInstance();
		// A missing header answers 400 "Llamada al servicio malformado", not the 401 used for an
		// unknown token.
		if (sessionid==null) {
			String var="";
			boolean bloked=false;
			RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);			
		  }		
		
		// The campaign status for the unit is checked before the session. A closed campaign
		// (status 0) answers 403 even for a caller who would otherwise be authorized.
		int statusCampaigns=this.campaignsRepository.findStatusCampaignByEvalUnitId(evalprocessid);
		if (statusCampaigns==0) {
					String var="";
					boolean bloked=false;
					RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
					respuestaDto.setMsg("No tiene los privilegios");
					return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN); 
		}
		
		
		
		// A positionid of 0 is refused before any range validation.
		if (datosEvalUnits.getPositionid()==0) {
			String var="";
			boolean bloked=false;
			RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
		}	
		
		// The range getters are also passed to Integer.compare, so they are integral. Overload
		// resolution therefore picks the int variant of esEnteroPositivo, which accepts zero and
		// above. Example: a range of 0 passes, and -1 answers 400.
		boolean valid1=esEnteroPositivo(datosEvalUnits.getRange01());
		boolean valid2=esEnteroPositivo(datosEvalUnits.getRange02());
		boolean valid3=esEnteroPositivo(datosEvalUnits.getRange03());
		boolean valid4=esEnteroPositivo(datosEvalUnits.getRange04());
		boolean valid5=esEnteroPositivo(datosEvalUnits.getRange05());
		boolean valid6=esEnteroPositivo(datosEvalUnits.getRange06());
		
		boolean valid7=esEnteroPositivo(datosEvalUnits.getRange07());
		boolean valid8=esEnteroPositivo(datosEvalUnits.getRange08());
		boolean valid9=esEnteroPositivo(datosEvalUnits.getRange09());
		boolean valid10=esEnteroPositivo(datosEvalUnits.getRange10());
		boolean valid11=esEnteroPositivo(datosEvalUnits.getRange11());
		
		if(valid1 && valid2 && valid3 && valid4 && valid5 && valid6 && valid7 && valid8 && valid9 && valid10 && valid11 ) {
		
		}else {		
					String var="";
					boolean bloked=false;
					RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
					respuestaDto.setMsg("Llamada al servicio malformado - Valores deben ser enteros positivos.");
					return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
		}
		
		// Integer.compare yields -1, 0 or 1. Each compaN compares neighbouring ranges, and
		// compatotalkey compares total with key. Example: ranges 0,2,1,... give compa1 = -1 and
		// compa2 = 1, and the 1 triggers the 400 below. Ranges 0,0,1,2,2,3,3,3,4,5,5 pass.
		Integer compa1=Integer.compare(datosEvalUnits.getRange01(), datosEvalUnits.getRange02());
		Integer compa2=Integer.compare(datosEvalUnits.getRange02(), datosEvalUnits.getRange03());
		Integer compa3=Integer.compare(datosEvalUnits.getRange03(), datosEvalUnits.getRange04());
		Integer compa4=Integer.compare(datosEvalUnits.getRange04(), datosEvalUnits.getRange05());
		Integer compa5=Integer.compare(datosEvalUnits.getRange05(), datosEvalUnits.getRange06());
		Integer compa6=Integer.compare(datosEvalUnits.getRange06(), datosEvalUnits.getRange07());
		Integer compa7=Integer.compare(datosEvalUnits.getRange07(), datosEvalUnits.getRange08());
		Integer compa8=Integer.compare(datosEvalUnits.getRange08(), datosEvalUnits.getRange09());
		Integer compa9=Integer.compare(datosEvalUnits.getRange09(), datosEvalUnits.getRange10());
		Integer compa10=Integer.compare(datosEvalUnits.getRange10(), datosEvalUnits.getRange11());		
		Integer compatotalkey=Integer.compare(datosEvalUnits.getQtytotal(), datosEvalUnits.getQtykey());
		
		
		// The key headcount may not exceed the total. Example: total 5 with key 7 compares to -1
		// and answers 400, while total 5 with key 5 passes.
		if(compatotalkey==-1) {
			String var="";
			boolean bloked=false;
			RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
			respuestaDto.setMsg("Llamada al servicio malformado - Personal clave superior a la Plantilla.");
			return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
		}
		// los rangos deben ser no decrecientes
		if(compa1==1 || compa2==1 || compa3==1 || compa4==1 || compa5==1 ||compa6==1 || 
		compa7==1 || compa8==1 || compa9==1 || compa10==1 ) {
			String var="";
			boolean bloked=false;
			RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
			respuestaDto.setMsg("Llamada al servicio mal formado");
			return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
		}
		// An unknown unit answers 400 here, whereas DELETE answers 404 for the same case.
		boolean existeEvalidApp =this.evalunitsRepository.existsById(idparametroEval); 
		
		if(!existeEvalidApp) {	
			String var="";
			boolean bloked=false;
			RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
			respuestaDto.setMsg("Llamada al servicio mal formado");
			return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
		}
		// Strips the seven-character "Bearer " prefix before the token lookup.
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if(encontreSessionUsuario.isPresent()) {
			Date FechaReg=encontreSessionUsuario.get().getValidthru(); 
			String fechaComoCadena=this.securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
			// On the empty literal from the session check the request stops with 401.
			if (fechaComoCadena=="") {
				String var="";
				boolean bloked=false;
				RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
			}
			
			// The condition check below runs only when qtykey is 0. With any other key count the
			// condition is not examined here.
			if (datosEvalUnits.getQtykey()==0) {
			
				if(datosEvalUnits.getCondition()!="") {
					respuesta.setMsg("Condición Clave debe estar vacía");
			 		estatus=HttpStatus.BAD_REQUEST;
					return new ResponseEntity(respuesta,estatus);
				}
			}
			// A path row id of 0 selects insert, which needs privilege 212. Any other id selects
			// update.
			if (idparametroEvalRecord==0) {
				
				Roles roles=encontreSessionUsuario.get().getRolid();
				int idrol=roles.getId();
				int idprivvalid=212;
				int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, idprivvalid);
				if(rolisvalid==0) {
					String var="";
					boolean bloked=false;
					RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);
				}
			}else {
				
				// The row must exist and must belong to the unit named in the path. Example: row
				// 40 stored under unit 8 but addressed under unit 9 answers 404, and the privilege
				// check is then never reached.
				existeRec=this.evalunitposRepository.existsById(idparametroEvalRecord)
						&& perteneceAUnidad(idparametroEvalRecord, idparametroEval);
				if(!existeRec) {
					String var="";
					boolean bloked=false;
					RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
					respuestaDto.setMsg("Registro no encontrado");
					return new ResponseEntity(respuestaDto,HttpStatus.NOT_FOUND);
				}
				
				Roles roles=encontreSessionUsuario.get().getRolid();
				int idrol=roles.getId();
				// Updating requires privilege 211, which differs from the 212 required for insert.
				int idprivvalid=211;
				int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol, idprivvalid);
				if(rolisvalid==0) {
					String var="";
					boolean bloked=false;
					RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);
				}
			
			}		
		// carracteres validados
			String SalidaCond=usersService.verificarCaracteresValidosConRegex(datosEvalUnits.getCondition());
			// The check runs for both insert and update, and only after authorization. A "NOOK"
			// result for either field answers 400.
			String SalidaNota=usersService.verificarCaracteresValidosConRegex(datosEvalUnits.getNote());
			
			if(SalidaCond=="NOOK" || SalidaNota=="NOOK") {
				String var="";
				boolean bloked=false;
				RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
				respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
				return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
			}		
		try {			
			    
			 	String valorParamsStraDepe="";	
				// Insert branch. Every path inside it returns, so the update code after it runs
				// only for a nonzero row id.
				if (idparametroEvalRecord==0) {		
					Evalunitpos evalunitRec= new Evalunitpos();
					
					try {
						// getById hands back references rather than loaded rows, so an unknown
						// positionid is not detected here. Any failure comes from save and is
						// mapped by the catch blocks below.
						Evalunits encontreEvalUnits = this.evalunitsRepository.getById(idparametroEval);
						Positions encontrePos = this.positionsRepository.getById(datosEvalUnits.getPositionid());
						 evalunitRec.setEvalunitid(encontreEvalUnits);
						 evalunitRec.setPositionid(encontrePos);
						 evalunitRec.setCondition(datosEvalUnits.getCondition());
						 evalunitRec.setNote(datosEvalUnits.getNote());
						 evalunitRec.setQtykey(datosEvalUnits.getQtykey());
						 evalunitRec.setQtytotal(datosEvalUnits.getQtytotal());
						 evalunitRec.setQtyrange1(datosEvalUnits.getRange01());
						 evalunitRec.setQtyrange2(datosEvalUnits.getRange02());
						 evalunitRec.setQtyrange3(datosEvalUnits.getRange03());
						 evalunitRec.setQtyrange4(datosEvalUnits.getRange04());
						 evalunitRec.setQtyrange5(datosEvalUnits.getRange05());
						 evalunitRec.setQtyrange6(datosEvalUnits.getRange06());
						 evalunitRec.setQtyrange7(datosEvalUnits.getRange07());
						 evalunitRec.setQtyrange8(datosEvalUnits.getRange08());
						 evalunitRec.setQtyrange9(datosEvalUnits.getRange09());
						 evalunitRec.setQtyrange10(datosEvalUnits.getRange10());
						 evalunitRec.setQtyrange11(datosEvalUnits.getRange11());
						 evalunitRec.setCreatedat(fechaDate);
						 evalunitRec.setModifiedat(fechaDate);
						 // save persists the new entity, and the id it receives is then read back
						 // from evalunitRec.
						 this.evalunitposRepository.save(evalunitRec);
					
						// The id reported to the client and written to the audit is the id taken
						// from the saved entity.
						int maxiInsertado=evalunitRec.getId();
						idmensaje=maxiInsertado;
						// The audit entry records the module, a description containing the new id,
						// the client IP, the time and the user as "<usr> (<email>)".
						String module="Evaluación por Unidad";
						String Descmodule="Se agregó Cargo en Evaluación de Unidad con Id: " + idmensaje;
						auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
						String singo1="(";
						String singo2=")";
						String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
						auditDto.setUserref(usryemail);
						auditDto.setModule(module);
						auditDto.setDesc(Descmodule);
						auditDto.setCreatedat(fechaDate);
						
						usersService.registrarAuditSesion(auditDto);
						
						// A successful insert answers 200 with a RespuestaValueDto holding the new
						// row id.
						RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
						estatus=HttpStatus.OK;
					return new ResponseEntity(respuestaValueDto,estatus);
					
					} catch (DataIntegrityViolationException ex) {
						
						// Only the root cause is inspected. SQL state 23505 gives "Registro
						// Duplicado.", while any other state or a non-SQL cause gives "Registro
						// Duplicado: " and prints the stack trace. Every path answers 409.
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
					    }else {
				    		mensajeError = "Registro Duplicado: ";
				    		estatusError = HttpStatus.CONFLICT;
				        ex.printStackTrace();
				    	}  
					    
					    respuesta = new RespuestaMsgDto(mensajeError);
					    estatus = estatusError;
					    
					    return new ResponseEntity(respuesta, estatus);
				}catch (Exception e) {
						// Any other insert failure answers 500, and the response includes the
						// exception message.
						respuesta= new RespuestaMsgDto("Error interno del servidor: " + e.getMessage());
						estatus=HttpStatus.INTERNAL_SERVER_ERROR;
						e.printStackTrace();
						return new ResponseEntity(respuesta,estatus);						
					}				
			}
			try {
			 Evalunits encontreEvalUnits = this.evalunitsRepository.getById(idparametroEval);
				// Loads a reference to the existing row by its path id. Its id becomes the value
				// returned to the client.
				Evalunitpos evalprocRec = this.evalunitposRepository.getById(valor2);
				int maxiInsertado=evalprocRec.getId();
				encontreEvalUnits = this.evalunitsRepository.getById(idparametroEval);
				Positions encontrePos = this.positionsRepository.getById(datosEvalUnits.getPositionid());
				 // Every field from the request overwrites the stored row, including positionid.
				 // The unit reference is set to the path unit, which the membership check already
				 // confirmed.
				 evalprocRec.setEvalunitid(encontreEvalUnits);
				 evalprocRec.setPositionid(encontrePos);
				 evalprocRec.setCondition(datosEvalUnits.getCondition());
				 evalprocRec.setNote(datosEvalUnits.getNote());
				 evalprocRec.setQtykey(datosEvalUnits.getQtykey());
				 evalprocRec.setQtytotal(datosEvalUnits.getQtytotal());
				 evalprocRec.setQtyrange1(datosEvalUnits.getRange01());
				 evalprocRec.setQtyrange2(datosEvalUnits.getRange02());
				 evalprocRec.setQtyrange3(datosEvalUnits.getRange03());
				 evalprocRec.setQtyrange4(datosEvalUnits.getRange04());
				 evalprocRec.setQtyrange5(datosEvalUnits.getRange05());
				 evalprocRec.setQtyrange6(datosEvalUnits.getRange06());
				 evalprocRec.setQtyrange7(datosEvalUnits.getRange07());
				 evalprocRec.setQtyrange8(datosEvalUnits.getRange08());
				 evalprocRec.setQtyrange9(datosEvalUnits.getRange09());
				 evalprocRec.setQtyrange10(datosEvalUnits.getRange10());
				 evalprocRec.setQtyrange11(datosEvalUnits.getRange11());
				 // Only modifiedat is refreshed, so the row keeps its original createdat.
				 evalprocRec.setModifiedat(fechaDate);
				 this.evalunitposRepository.save(evalprocRec);
				idmensaje=maxiInsertado;
				String module="Evaluación por Unidad";		        
		        // The update audit mirrors the insert audit, with an "actualizó" description and
		        // the existing row id.
		        String Descmodule="Se actualizó Cargo en Evaluación de Unidad con Id: "+ idmensaje;
		        	auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
					String singo1="(";
					String singo2=")";
					String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
					auditDto.setUserref(usryemail);		        
					auditDto.setModule(module);
				    auditDto.setDesc(Descmodule);
				    auditDto.setCreatedat(fechaDate);
				    
				    usersService.registrarAuditSesion(auditDto);
				    
				    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
				    estatus=HttpStatus.OK;
				    return new ResponseEntity(respuestaValueDto, estatus);
				
				} 
			catch (DataIntegrityViolationException ex) {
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
				    }else { 
					    	mensajeError = "Registro Duplicado: ";
					    	estatusError = HttpStatus.CONFLICT;
					        ex.printStackTrace();					   
				    }
				    respuesta = new RespuestaMsgDto(mensajeError);
				    estatus = estatusError;
				    return new ResponseEntity(respuesta, estatus);
			}
			catch (Exception e) {
				// Any other update failure answers 500, and the response includes the exception
				// message.
				respuesta= new RespuestaMsgDto("Error interno del servidor: " + e.getMessage());
				estatus=HttpStatus.INTERNAL_SERVER_ERROR;
				e.printStackTrace();
				return new ResponseEntity(respuesta,estatus);			
			}
			
			}catch (Exception e) {
				    // Catches anything that escapes the inner blocks and answers 500 without the
				    // exception message.
				    respuesta= new RespuestaMsgDto("Error interno del servidor");
				    estatus=HttpStatus.INTERNAL_SERVER_ERROR;
				    return new ResponseEntity(respuesta,estatus);
			}			 				    
		}
		// Reached only when the token matched no user.
		String var="";
		boolean bloked=false;
		RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
		respuestaDto.setMsg("Sesión expirada o inválida");
		return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
	}
	
	
	/**
	 * Deletes one position row of a unit and answers with its id. Checks run in this order: header
	 * present (400), campaign status nonzero (403), token matches a user (else the final 401),
	 * session active (401), unit exists (404), row exists and belongs to the unit (404), privilege
	 * 213 (403). Then the row is deleted and an audit entry is written.
	 */
	@DeleteMapping("/evalunits/{evalunitid}/positions/{evalunitposid}")  
	public ResponseEntity<?> deleteEvalUnitPos(HttpServletRequest request,@PathVariable("evalunitid") final Integer evalunitid,@PathVariable("evalunitposid") final Integer evalunitposid) throws ParseException {
	
		RespuestaMsgDto respuesta= new RespuestaMsgDto("");
		HttpStatus estatus=HttpStatus.FORBIDDEN;		
		ParamsResponseDto respuestaCorrecta=new ParamsResponseDto();
		new ArrayList<>();		
		new ArrayList<>();		
		String queryInsertProcesses="";
		String queryInsertUnidades="";	
		int idparametroEval=evalunitid;
		int idparametroEvalRec=evalunitposid;		
		int valor=idparametroEval;
		int valor2=idparametroEvalRec;		
		int idmensaje=0;
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		boolean existeApp=false;
		
		Date fecha2 = new Date();		
		final Calendar cal = Calendar.getInstance();
		if (sessionid==null) {
		  	String var="";
			boolean bloked=false;
			RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);			
		  }		
		
		// As in the POST handler, a closed campaign blocks deletion before the token is examined.
		int statusCampaigns=this.campaignsRepository.findStatusCampaignByEvalUnitId(evalunitid);
		
		if (statusCampaigns==0) {
					String var="";
					boolean bloked=false;
					RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
					respuestaDto.setMsg("No tiene los privilegios");
					return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN); 
		}
		// Strips the seven-character "Bearer " prefix before the token lookup.
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if(encontreSessionUsuario.isPresent()) {
			Date FechaReg=encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena=this.securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
			if (fechaComoCadena=="") {
				String var="";
				boolean bloked=false;
				RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
			}
		
			// An unknown unit answers 404 here, while the POST handler answers 400 for the same
			// case.
			boolean existeEvalidUni =this.evalunitsRepository.existsById(idparametroEval);		
			
			if(!existeEvalidUni) {
				String var="";
				boolean bloked=false;
				RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
				respuestaDto.setMsg("Registro no encontrado");
				return new ResponseEntity(respuestaDto,HttpStatus.NOT_FOUND);
			}
			
            // Combining existence with perteneceAUnidad keeps a request made under one unit's path
            // from deleting a row of another unit. Example: row 40 under unit 8 addressed as unit
            // 9 answers 404.
            boolean existeEvalidPosi=this.evalunitposRepository.existsById(idparametroEvalRec)
            		&& perteneceAUnidad(idparametroEvalRec, idparametroEval);
			
			
			if(!existeEvalidPosi) {
				String var="";
				boolean bloked=false;
				RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
				respuestaDto.setMsg("Registro no encontrado");
				return new ResponseEntity(respuestaDto,HttpStatus.NOT_FOUND);
			}
			
		Roles roles=encontreSessionUsuario.get().getRolid();
		int idrol=roles.getId();
		// Deleting requires privilege 213, which differs from the read, insert and update ids.
		int idprivvalid=213;
		int rolisvalid=this.auditRepository.getCantbyRolAndPrivi(idrol, idprivvalid);
		if(rolisvalid==0) {
			String var="";
			boolean bloked=false;
			RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
			respuestaDto.setMsg("No tiene los Privilegios");
			return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);
		}
	    
		
		try {
				// Runs only after the membership check above has confirmed the path row and unit.
				this.evalunitposRepository.deleteEvalunitPosibyid(evalunitposid);
				String module="Evaluación por Unidad";		        
		        String Descmodule="Se Elimino Cargo en Evaluación de Unidad con Id: "+ evalunitposid;
		        	
					// The audit entry is written after the delete and records the deleted row id
					// with the user as "<usr> (<email>)".
					auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
					String singo1="(";
					String singo2=")";
					String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
					auditDto.setUserref(usryemail);		        
					auditDto.setModule(module);
				    auditDto.setDesc(Descmodule);
				    auditDto.setCreatedat(fechaDate);				    
				    usersService.registrarAuditSesion(auditDto);	
				    
				    
				    
				    // A successful delete answers 200 with the path row id.
				    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalunitposid);
					estatus=HttpStatus.OK;	
					return new ResponseEntity(respuestaValueDto,estatus);
		
				}catch (Exception e) {
						// Any failure in deleting or auditing answers 500 with a generic message.
						respuesta= new RespuestaMsgDto("Error interno del servidor");
						estatus=HttpStatus.INTERNAL_SERVER_ERROR;	
						return new ResponseEntity(respuesta,estatus);
				}
		}
			// Reached only when the token matched no user.
			String var="";
			boolean bloked=false;
			RespuestaMsgDto respuestaDto=new RespuestaMsgDto(var);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto,HttpStatus.UNAUTHORIZED);
	
	}
	
	/**
	 * Counts the evalunitpos rows that have the given id and unit id, using bound parameters, and
	 * returns true when the count is above zero. Example: row 40 stored under unit 8 gives 1 for
	 * (40, 8) and 0 for (40, 9). A null count is treated as false. Update and delete call it after
	 * existsById, so either check failing leads to 404.
	 */
	private boolean perteneceAUnidad(int evalunitposid, int evalunitid) {
		Integer cuantos=this.jdbcTemplate.queryForObject(
				"SELECT count(*) FROM main.evalunitpos WHERE id = ? AND evalunitid = ?",
				Integer.class, evalunitposid, evalunitid);
		return cuantos!=null && cuantos>0;
	}
	
	/**
	 * Examples: 0 and 7 return true, and -1 returns false. Within this class every range check
	 * resolves to this int overload, so zero counts are accepted.
	 */
	public static boolean esEnteroPositivo(int numero) {
		  // Retorna true si el número es mayor o igual a 0
		  if (numero >= 0) {
		    return true;
		  }
	    return false;
	}
		
	/**
	 * Stricter than the int overload. Example: 0.0 returns false, 3.0 returns true and 2.5 returns
	 * false. Within this class only the int overload is selected, so range validation never
	 * reaches this variant.
	 */
	public static boolean esEnteroPositivo(double numero) {
		  // Retorna true si el número es mayor que 0 y no tiene decimales
		  if (numero > 0 && numero == Math.floor(numero)) {
		    return true;
		  }   
	  return false;
	}
	

}
