/*
 * Serves two POST report endpoints that build a header, body and footer response for the calling
 * user. Each resolves the user from the session id after the "Bearer " prefix, requires privilege
 * 550 on the user's role, fills the header with customer, a fixed title, the user's name and
 * position, then gathers body sections from section services. The unit summary collects four
 * sections for a unit id and reports whether the role holds privilege 314; the DRP summary refuses
 * callers without 314 and returns one section built from an application id. Any content text in
 * the request goes to menuService with the user's id before data is loaded.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.AppResumeDRPDto;
import com.normezo.SBIABackend.dto.BodyUnitResumeBCPDto;
import com.normezo.SBIABackend.dto.BodyUnitResumeDRPDto;
import com.normezo.SBIABackend.dto.FooterUnitResumeBCPDto;
import com.normezo.SBIABackend.dto.HeaderUnitResumeBCPDto2;
import com.normezo.SBIABackend.dto.PrivilegiesDto;
import com.normezo.SBIABackend.dto.ResumenDRPResponseDto;
import com.normezo.SBIABackend.dto.ResumenUnidadBCPResponseDto;
import com.normezo.SBIABackend.dto.Section1UnitResumenBCPDto;
import com.normezo.SBIABackend.dto.Section2UnitResumenBCPDto;
import com.normezo.SBIABackend.dto.Section3UnitResumenBCPDto;
import com.normezo.SBIABackend.dto.Section4UnitResumenBCPDto;
import com.normezo.SBIABackend.dto.UnitResumeBCPDto;
import com.normezo.SBIABackend.entity.Positions;
import com.normezo.SBIABackend.entity.Units;
import com.normezo.SBIABackend.entity.Workers;
import com.normezo.SBIABackend.repository.PositionsRepository;
import com.normezo.SBIABackend.repository.UnitsRepository;
import com.normezo.SBIABackend.repository.WorkersRepository;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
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
import com.normezo.SBIABackend.service.PriorityunitresumedrpService;
import com.normezo.SBIABackend.service.Section1unitresumebcpService;
import com.normezo.SBIABackend.service.Section2unitresumebcpService;
import com.normezo.SBIABackend.service.Section3unitresumebcpService;
import com.normezo.SBIABackend.service.Section4unitresumebcpService;
import com.normezo.SBIABackend.service.UnitsService;

import java.text.ParseException;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Accepts cross-origin calls from any origin on both endpoints.
 */
@CrossOrigin(origins = "*")
@RestController
public class ReporteResumenUnidadesBCPController {
	
	@Autowired
	private ParamsRepository paramsRepository;
	@Autowired
	private UsersRepository usersRepository;
	@Autowired
	private AuditRepository auditRepository;
	@Autowired
	private WorkersRepository workersRepository;
	@Autowired
	private UnitsRepository unitsRepository;
	@Autowired
	private PositionsRepository positionsRepository;
	@Autowired
	UsersService usersService;
	@Autowired
	MenuService menuService;
	@Autowired
	SecurityService securityService;
	@Autowired
	ParamsService paramsService;
	@Autowired
	UnitsService unitsService;
	@Autowired
	Section1unitresumebcpService section1unitresumebcpService;
	@Autowired
	Section2unitresumebcpService section2unitresumebcpService;
	@Autowired
	Section3unitresumebcpService section3unitresumebcpService;
	@Autowired
	Section4unitresumebcpService section4unitresumebcpService;
	@Autowired
	PriorityunitresumedrpService priorityunitresumedrpService;
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * Customer name printed in each report header.
	 */
	@Value("${customer}")
	private String client;
	
	@PersistenceContext //Administrar EntityManager
	private EntityManager entityManager;
	
	@Value("${spring.datasource.url}")
	private String conexion;
	
	@Value("${spring.datasource.username}")
	private String userbd;
	
	@Value("${spring.datasource.password}")
	private String passbd;
	
	/**
	 * Builds the unit summary. The session user, their role and the selected unit are all read
	 * with Optional.get(), so the method relies on the session id resolving to a user and the unit
	 * id existing.
	 */
	@PostMapping("/reports/priorityunitresumebcp")
	public ResponseEntity<?> reportBCP(HttpServletRequest request, @RequestBody UnitResumeBCPDto unit) throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("", false );
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		PrivilegiesDto privileges = new PrivilegiesDto();
		
		String contentIn="";
		String sessionid = request.getHeader("Authorization");
		// Strips the 7-character "Bearer " prefix; the header must be present and at least 7
		// characters long.
		sessionid = sessionid.substring(7);
		String Cargo = "";
		
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		
		if(sessionid==null) {			
			String var="";
			boolean bloked=false;
		 	RespuestaDto respuestaDto = new RespuestaDto(var, bloked);	 		
	        respuestaDto.setBlocked(bloked);
		    respuestaDto.setMsg("Sesión expirada o inválida");
		    return new ResponseEntity<RespuestaDto>(respuestaDto,HttpStatus.BAD_REQUEST);
		}
		int rolisvalid = 0;
		
		
		//ROLING
		//Se obtiene la información del Rol del usuario
		Roles roles = encontreSessionUsuario.get().getRolid();
		int idrol = roles.getId();
		//Se valida que el id del rol tenga ROLINGRPT para poder ejecutar algún servicio de consulta de reporte
		rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),550);  // Privilegio Ejecutar Reportes =550L
		if(rolisvalid==0) {
			respuesta.setMsg("No tiene los Privilegios");
			estatus = HttpStatus.FORBIDDEN;
			return new ResponseEntity<RespuestaDto>(respuesta,estatus);
		}
		//Se valida si el id del rol tiene el privilegio DRP
		boolean tieneViewDRP = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 314);
		//*************ROLING****************

		HeaderUnitResumeBCPDto2 header = new HeaderUnitResumeBCPDto2();
		
		
		FooterUnitResumeBCPDto footer = new FooterUnitResumeBCPDto();
		
		header.setCustomer(client);
		
		header.setTitle("Resumen de Unidades por Prioridad y Concentración Dependencias");
		
		
		
		
		contentIn = unit.getContent();
		// Non-empty content is handed to menuService with the user's id; the returned flag is kept
		// in a local and does not change the response.
		if (contentIn != null && !contentIn.isEmpty() ) {		 		
			boolean bloked=false;
			bloked = menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId() );
		}
		
		
		
		Optional<Units> unidadselec = unitsRepository.findById(unit.getUnitid());
		//Datos relacionados al usuario
		try {
			boolean empleado = workersRepository.existsById(encontreSessionUsuario.get().getWorkerid().getId());	  
			if (empleado) {		   
				Optional<Workers> worker = workersRepository.findById(encontreSessionUsuario.get().getWorkerid().getId());
				int CargoInteger = worker.get().getPositionunitid().getPositionid();  // Capuring Name of Position
				// getById gives a lazy reference, so a missing position surfaces when its name is
				// read on the next line, still inside the try, and lands in the catch.
				Positions objPosition = positionsRepository.getById(CargoInteger);
				Cargo = objPosition.getName();		   
			}				
		} catch (Exception e) {
			Cargo = "Sin Cargo";
        }
		
		header.setUser(encontreSessionUsuario.get().getName());
		
		header.setPosition(Cargo);		//Cargo
		
		// The unit name shown in the header comes from the unit looked up by the request's unit
		// id.
		header.setUnitname(unidadselec.get().getName());		
		
		footer.setFooter("");
		ResumenUnidadBCPResponseDto resp = new ResumenUnidadBCPResponseDto();
		
		// These empty section objects are replaced by the service results below, each called with
		// the same unit id.
		Section1UnitResumenBCPDto listadoSection1 = new Section1UnitResumenBCPDto();		
		Section2UnitResumenBCPDto listadoSection2 = new Section2UnitResumenBCPDto();
		Section3UnitResumenBCPDto listadoSection3 = new Section3UnitResumenBCPDto();
		Section4UnitResumenBCPDto listadoSection4 = new Section4UnitResumenBCPDto();
		BodyUnitResumeBCPDto body = new BodyUnitResumeBCPDto();
		//LLAMAR AL SECTION 1			
		listadoSection1 = section1unitresumebcpService.getSection1Unitresumebcp(unit.getUnitid());
		//LLAMAR AL SECTION 2
		
		listadoSection2 = section2unitresumebcpService.getSection2Unitresumebcp(unit.getUnitid());
		//LLAMAR AL SECTION 3
		listadoSection3 = section3unitresumebcpService.getSection3Unitresumebcp(unit.getUnitid());
		//LLAMAR AL SECTION 4
		listadoSection4 = section4unitresumebcpService.getSection4Unitresumebcp(unit.getUnitid());
		
		
		//descareca de valor de privilegios para el modal de estrategia
		privileges.setViewstrategiesdrp(tieneViewDRP);
		
		// Header, the four-section body, an empty footer and the privileges are assembled into the
		// single response object.
		resp.setHeader(header);		
		body.setSection1(listadoSection1);		
		body.setSection2(listadoSection2);
		body.setSection3(listadoSection3);		
		body.setSection4(listadoSection4);		
		resp.setBody(body);
		resp.setFooter(footer);
		//seteo de objeto creado
		resp.setPrivileges(privileges);
		return ResponseEntity.ok(resp);	
	}
	
	
	// SEGUNDA PUNTA DEL SERVICIO PARA VER REPORTE RESUMEN DRP
	@PostMapping("/reports/priorityunitresumedrp")
	public ResponseEntity<?> reportDRP(HttpServletRequest request, @RequestBody AppResumeDRPDto applicationid) throws ParseException {
		// Builds the DRP summary. Unlike the unit summary, a role without privilege 314 is refused
		// with 403 here instead of only being flagged.
		RespuestaDto respuesta = new RespuestaDto("", false );
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		
		
		String contentIn="";
		String Cargo = "";
		String sessionid = request.getHeader("Authorization");
		
		// Same 7-character prefix strip as the unit summary; the user and role are then read with
		// get().
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		
		//ROLING
		//Se obtiene la información del Rol del usuario
		Roles roles = encontreSessionUsuario.get().getRolid();
		int idrol = roles.getId();
		if(sessionid==null) {			
			String var="";
			boolean bloked=false;
		 	RespuestaDto respuestaDto = new RespuestaDto(var, bloked);	 		
	        respuestaDto.setBlocked(bloked);
		    respuestaDto.setMsg("Sesión expirada o inválida");
		    return new ResponseEntity<RespuestaDto>(respuestaDto,HttpStatus.BAD_REQUEST);
		}
		int rolisvalid = 0;
		// Privilege 550 is checked first, so a role lacking both privileges gets the 550 message.
		rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),550);  // Privilegio Ejecutar Reportes =550L
		if(rolisvalid==0) {
			respuesta.setMsg("No tiene los Privilegios para ejecutar el servicio");
			estatus = HttpStatus.FORBIDDEN;
			return new ResponseEntity<RespuestaDto>(respuesta,estatus);
		}
		
		
		//// VALIDAR el privilegio especial DRP
		int rolisvalidDRP = auditRepository.getCantbyRolAndPrivi(idrol, 314);
		// A zero count for privilege 314 ends the call with 403 and its own message.
		if(rolisvalidDRP==0) {
			respuesta.setMsg("No tiene el privilegio especial DRP");
			estatus = HttpStatus.FORBIDDEN;
			return new ResponseEntity<RespuestaDto>(respuesta,estatus);
		}
		
		
		HeaderUnitResumeBCPDto2 header = new HeaderUnitResumeBCPDto2();
		
		
		FooterUnitResumeBCPDto footer = new FooterUnitResumeBCPDto();
		
		header.setCustomer(client);
		
		header.setTitle("Resumen de Unidades por Prioridad y Concentración Dependencias");
		
		
		contentIn = applicationid.getContent();
		// Content is handled as in the unit summary, and the result does not reach the response.
		if (contentIn != null && !contentIn.isEmpty() ) {		 		
			boolean bloked=false;
			bloked = menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId() );
		}
		
		
		//Datos relacionados al usuario
		try {
			boolean empleado = workersRepository.existsById(encontreSessionUsuario.get().getWorkerid().getId());	  
			if (empleado) {		   
				Optional<Workers> worker = workersRepository.findById(encontreSessionUsuario.get().getWorkerid().getId());
				int CargoInteger = worker.get().getPositionunitid().getPositionid();  // Capuring Name of Position
				Positions objPosition = positionsRepository.getById(CargoInteger);
				Cargo = objPosition.getName();		   
			}				
		} catch (Exception e) {
			// Same position fallback as the unit summary: "Sin Cargo" on any exception, empty text
			// when the worker is absent.
			Cargo = "Sin Cargo";
        }
		
		header.setUser(encontreSessionUsuario.get().getName());
		
		header.setPosition(Cargo);		//Cargo
		
		// This report has no unit, so the header shows the fixed text "No Aplica".
		header.setUnitname("No Aplica");		
		
		footer.setFooter("");
		ResumenDRPResponseDto resp = new ResumenDRPResponseDto();
		
		BodyUnitResumeDRPDto body = new BodyUnitResumeDRPDto();
		// The single section is looked up by the request's application id and stored as section1
		// of the DRP body.
		Section4UnitResumenBCPDto listadoSection4 = new Section4UnitResumenBCPDto();
		//LLAMAR AL SECTION 4
		listadoSection4 = priorityunitresumedrpService.getSection1Unitresumedrp(applicationid.getApplicationid());
					    					
		resp.setHeader(header);	
		body.setSection1(listadoSection4);
		resp.setBody(body);
		resp.setFooter(footer);
		// No privileges object is set on this response, only header, body and footer.
		return ResponseEntity.ok(resp);	
	}
	

}
