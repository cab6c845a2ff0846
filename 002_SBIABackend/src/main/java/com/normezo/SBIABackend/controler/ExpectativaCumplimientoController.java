/*
 * Serves one POST dashboard endpoint that counts how many active applications and how many active
 * channels are "Cubierto" or "No Cubierto" against the smallest RTO quantity of a selected
 * evaluation process. The handler first resolves the Authorization header to a user through
 * UsersRepository. It then asks SecurityService whether that session is still active and requires
 * the user's role to hold privilege 700, checked through AuditRepository. Only after those checks
 * does it build two native SQL aggregates, run each through the injected EntityManager as a single
 * row, and map each row into a two-section block of the response.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.AppstrategyResponseDto;
import com.normezo.SBIABackend.dto.ContentExpectativaRtoDto;
import com.normezo.SBIABackend.dto.ExpectativasHeaderRtoDto;
import com.normezo.SBIABackend.dto.ExpectativasRtoResponseDto;
import com.normezo.SBIABackend.dto.SectionDto;
import com.normezo.SBIABackend.dto.UnitsExpectativasDto;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.FacilitiesRepository;
import com.normezo.SBIABackend.repository.SuppliersRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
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

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin(origins = {"*"})
public class ExpectativaCumplimientoController {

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

	// @PersistenceContext injects the EntityManager that runs both native queries in the handler.
	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	SuppliersRepository suppliersRepository;
	@Autowired
	ApplicationsRepository applicationsRepository;
	@Autowired
	FacilitiesRepository facilitiesRepository;

	// The result depends on which check fails first: 400 when the Authorization header is absent;
	// 401 when it is too short, matches no user, or the session is no longer active; 403 when the
	// role lacks the privilege; 500 with the exception text if a query or mapping step throws.
	// Otherwise it returns 200 with the applications block followed by the channels block.
	@PostMapping("/dashboard/rtocompliancespec")
	public ResponseEntity<?> expectativas (HttpServletRequest request, @RequestBody UnitsExpectativasDto tiposfiltros) throws ParseException {
		// These defaults reach the client only through the catch path, because the success path
		// returns from inside the try.
		RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        Long IdPais =0L;
		List<Object> listaVacia = new ArrayList<>();

		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		// Formatting and re-parsing with the same pattern truncates the current time to whole
		// seconds; a ParseException here is outside the try and propagates from the method.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fecha2 = formatter.parse(dataFormattata);
		AuditRequestDto auditRequest1 =new AuditRequestDto();
		int unitsIn = 0;

		// This unformatted current time is what consultarSessionActiva receives as "now".
		Date fecha3=new Date();
		if(sessionid == null) {
			String var="";
			boolean bloked=false;
			RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity<> (respuestaDto, HttpStatus.BAD_REQUEST);

		}
		else {

			// Any header of seven or more characters passes this check. A header of exactly seven
			// characters yields an empty session id, and "XXXXXXXabc" yields "abc".
			if (sessionid.length() < 7) {
				RespuestaDto respuestaDto = new RespuestaDto("", false);
				respuestaDto.setBlocked(false);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<> (respuestaDto, HttpStatus.UNAUTHORIZED);
			}
			sessionid = sessionid.substring(7);
			// The remaining text after the seven-character prefix must equal a stored session id;
			// no match falls through to the final 401 branch.
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

			if (encontreSessionUsuario.isPresent()) {
				int iduser=encontreSessionUsuario.get().getId();
				Date FechaReg=encontreSessionUsuario.get().getValidthru();
				// The session check receives the stored valid-thru date, the current time and the
				// user id, and the handler treats an empty-string result as an expired session.
				String fechaComoCadena= securityService.consultarSessionActiva(FechaReg,fecha3,encontreSessionUsuario.get().getId());
				if(fechaComoCadena=="") {
					String var="";
					boolean bloked=false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity<> (respuestaDto, HttpStatus.UNAUTHORIZED);
				}
				else {
					// consultar privilegio 700
					Roles roles=encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
					// getCantbyRolAndPrivi returns a count, so zero means no matching
					// role/privilege row and the request is refused before any SQL is built.
					int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,700);

					if(rolisvalid==0) {
						String var="";
						boolean bloked=false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity<> (respuestaDto, HttpStatus.FORBIDDEN);
					}
					
					// Any nonzero units value appends the per-user join on main.userunits to
					// InUnidades; zero leaves that join out.
					unitsIn=tiposfiltros.getUnits();
					
					try {
						String SentenciaBaseIn1 = "";
						String SentenciaBaseIn2 = "";
						String InUnidades=" INNER JOIN main.unitprocesses up ON EP.unitprocessid = up.id "
						+ " INNER JOIN main.processes p ON up.processid = p.id "
						+ " ";
						// The user id is concatenated straight into the SQL text as a number; the
						// id comes from the looked-up user, not from the request body.
						String filtroUnit=" INNER JOIN main.userunits uu ON up.unitid = uu.unitid AND uu.userid = "+ iduser +"";
		
						if(unitsIn !=0) {
							InUnidades=InUnidades+filtroUnit;
						}
						// For each application, the inner ranking keeps one evaluation process
						// with appst = 1 and impactst = 1 created on or before CURRENT_DATE. It
						// prefers a creation time closest to the current date, then the smaller
						// minimum rtoqty, then the newer process, then the higher id. Active
						// applications are then compared with that process's MIN(rtoqty). For
						// example, with min_rtoqty 4, registered 6 counts as "No Cubierto", while
						// registered 3 with drptestedpar 1 counts as "Cubierto". COALESCE turns an
						// empty set into 0 for both counts.
						SentenciaBaseIn1 = "SELECT " + 
								"		'No Cubierto' AS nocubierto, " + 
								"		COALESCE(SUM(CASE WHEN AP.registered > I.min_rtoqty OR AP.drptestedpar=2 THEN 1 ELSE 0 END), 0) AS cnt, " + 
								"		'Cubierto' AS cubierto, " + 
								"		COALESCE(SUM(CASE WHEN AP.registered <= I.min_rtoqty AND AP.drptestedpar=1 THEN 1 ELSE 0 END), 0) AS cnt1 " + 
								"	FROM ( " + 
								"		SELECT " + 
								"			PA.applicationid, " + 
								"			MIN(I.rtoqty) AS min_rtoqty " + 
								"		FROM " + 
								"			main.evalprocimpacts I " + 
								"		INNER JOIN " + 
								"			main.evalprocesses EP ON I.evalprocessid = EP.id " + 
								"		INNER JOIN " + 
								"			main.evalprocapps PA ON EP.id = PA.evalprocessid " + 
								"		INNER JOIN " + 
								"			main.applications a ON a.id = PA.applicationid " +
								"		INNER JOIN  " + 
								"			main.campaignunits cu ON EP.campaignunitid = cu.id " + 
								"		INNER JOIN  " + 
								"			main.unitprocesses up ON ep.unitprocessid = up.id   " +
								"        INNER JOIN  " + 
								"			main.processes p ON up.processid = p.id " + 
								"		INNER JOIN " + 
								"			( " + 
								"				SELECT " + 
								"					  ids, " + 
								"					  applicationid, " + 
								"					  ROW_NUMBER() OVER ( " + 
								"					   PARTITION BY applicationid " + 
								"					   ORDER BY " + 
								"					   ABS(EXTRACT(EPOCH FROM latest_createdat - CURRENT_DATE)) ASC, " + 
								"					   rtoqty_for_ranking ASC, " + 
								"					   latest_createdat DESC, " + 
								"					   ids DESC " + 
								"					   ) AS rn " + 
								"				FROM ( " + 
								"					   SELECT " + 
								"						  EP.id AS ids, " + 
								"						  EP.campaignunitid, " + 
								"						  CU.campaingid, " + 
								"						  PA.applicationid, " + 
								"						  EP.createdat AS latest_createdat, " + 
								"						  (SELECT MIN(sub_i.rtoqty) FROM main.evalprocimpacts sub_i  " +
								"						  WHERE sub_i.evalprocessid = EP.id) AS rtoqty_for_ranking  " +
								"						  FROM " + 
								"							main.evalprocapps PA " + 
								"						  INNER JOIN " + 
								"							   main.evalprocesses EP ON PA.evalprocessid = EP.id " + 
								"						  INNER JOIN " + 
								"							   main.campaignunits CU ON EP.campaignunitid = CU.id " + 
								"						  INNER JOIN  " +
								"							   main.unitprocesses up ON ep.unitprocessid = up.id  " + 
								"	                      INNER JOIN  " +
								"							   main.processes p ON up.processid = p.id " + 
								"					       WHERE " + 
								"							   EP.createdat <= CURRENT_DATE AND  " +
								"							   EP.appst = 1  AND EP.impactst = 1  " +
								"						   GROUP BY  ids,EP.campaignunitid, CU.campaingid, PA.applicationid " + 
								"					       ) AS ProcessDetailsForRanking " + 
								"					     ) AS C ON EP.id = C.ids AND PA.applicationid = C.applicationid " + 
								"					   WHERE " + 
								"					     C.rn = 1 AND ep.appst = 1  AND ep.impactst = 1 " + 
								"					   GROUP BY PA.applicationid " + 
								"					 ) AS I " + 
								"					 INNER JOIN     main.applications AP ON I.applicationid = AP.id AND AP.status=1 " ;
										
						// Rebuilding InUnidades from scratch keeps the user-unit join from being
						// appended twice when units is nonzero.
						InUnidades=" INNER JOIN main.unitprocesses up ON EP.unitprocessid = up.id  "
								+ "  INNER JOIN main.processes p ON up.processid = p.id "
						+ " ";
						 filtroUnit=" INNER JOIN main.userunits uu ON up.unitid = uu.unitid AND uu.userid = "+ iduser +"";
		
						if(unitsIn != 0) {
							InUnidades=InUnidades+filtroUnit;
						}

						// Per channel, the ranking subquery keeps one evaluation process with
						// impactst = 1 created on or before CURRENT_DATE, reached through unit
						// processes and processchannels. It drops processes whose minimum rtoqty
						// is 0 or absent and orders the rest like the application query.
						// InUnidades is spliced into both the ranking subquery and the outer join,
						// so a nonzero units value restricts both. Each active channel's capacity
						// is then compared with MIN(rtoqty). With min_rtoqty 8, capacity 5 is
						// "Cubierto", while capacity 10 or 0 is "No Cubierto". A NULL capacity
						// matches neither CASE and is counted in neither column.
						SentenciaBaseIn2 = "        SELECT   " + 
								"  'No Cubierto' AS nocubierto,    " + 
								"					   COALESCE(SUM(CASE WHEN main_query.capacity > main_query.min_rtoqty OR main_query.capacity =0 THEN 1 ELSE 0 END), 0) AS cnt,    " + 
								"  'Cubierto' AS cubierto,    " + 
								"					   COALESCE(SUM(CASE WHEN main_query.capacity <= main_query.min_rtoqty AND  main_query.capacity <> 0 THEN 1 ELSE 0 END), 0) AS cnt1  " + 
								"				   FROM (    " + 
								"  SELECT    " + 
								"    C.campaingid,    " + 
								"    C.campaignunitid,    " + 
								"    C.channelid,    " + 
								"    AP.name AS canal,    " + 
								"    AP.capacity,    " + 
								"    MIN(I.rtoqty) AS min_rtoqty    " + 
								"  FROM    " + 
								"    main.evalprocimpacts I    " + 
								"  INNER JOIN    " + 
								"    main.evalprocesses EP ON I.evalprocessid = EP.id    " + 
								"  INNER JOIN    " + 
								"    main.campaignunits CU ON EP.campaignunitid = CU.id    " + 
								InUnidades+ "  INNER JOIN    " + 
								"    main.processchannels pc ON pc.processid = up.processid     " + 
								"  INNER JOIN    " + 
								"    (    " + 
								"      SELECT    " + 
								"        id,    " + 
								"        campaignunitid,    " + 
								"        campaingid,    " + 
								"        channelid,    " + 
								"        ROW_NUMBER() OVER (     " + 
								"          PARTITION BY channelid    " + 
								"          ORDER BY    " + 
								"            ABS(EXTRACT(EPOCH FROM latest_createdat - CURRENT_DATE)) ASC,    " + 
								"            rtoqty_for_ranking ASC,    " + 
								"            latest_createdat DESC,    " + 
								"            id DESC    " + 
								"        ) AS rn    " + 
								"      FROM (    " + 
								"        SELECT    " + 
								"          EP.id AS id,    " + 
								"          EP.campaignunitid,    " + 
								"          CU.campaingid,    " + 
								"          pc.channelid,    " + 
								"          EP.createdat AS latest_createdat,    " + 
								"          COALESCE((SELECT MIN(sub_i.rtoqty) FROM main.evalprocimpacts sub_i WHERE sub_i.evalprocessid = EP.id), 0) AS rtoqty_for_ranking    " + 
								"        FROM    " + 
								"          main.evalprocesses EP    " + 
								"        INNER JOIN    " + 
								"          main.campaignunits CU ON EP.campaignunitid = CU.id "
								+ InUnidades+ "  INNER JOIN    " + 
								"          main.processchannels pc ON pc.processid = up.processid     " + 
								"        WHERE    " + 
								"			           EP.createdat <= CURRENT_DATE AND EP.impactst = 1     " + 
								"      ) AS ProcessDetailsForRanking   " + 
								"      WHERE ProcessDetailsForRanking.rtoqty_for_ranking <> 0   " + 
								"    ) AS C ON EP.id = C.id    " + 
								"    AND EP.campaignunitid = C.campaignunitid    " + 
								"    AND pc.channelid = C.channelid    " + 
								"  INNER JOIN     " + 
								"			     main.channels AP ON C.channelid = AP.id  AND AP.status=1 " + 
								"  WHERE    " + 
								"    C.rn = 1    " + 
								"  GROUP BY    " + 
								"    C.campaingid,    " + 
								"    C.campaignunitid,    " + 
								"    C.channelid,    " + 
								"    AP.name,    " + 
								"    AP.capacity    " + 
								"				 ) AS main_query";
		
								String QueryTotalIn1 ="";
								String QueryTotalIn2 ="";
	
								AppstrategyResponseDto distribucion = new AppstrategyResponseDto();							
								
								// The header title is fixed text and is the same for every caller.
								ExpectativasHeaderRtoDto expectativasHeaderRtoDto = new ExpectativasHeaderRtoDto("Expectativas de Cumplimiento de RTO");
								ExpectativasRtoResponseDto expectativasRtoResponseDto = new ExpectativasRtoResponseDto();
								ContentExpectativaRtoDto contentExpectativaRtoDto1 = new ContentExpectativaRtoDto();
								ContentExpectativaRtoDto contentExpectativaRtoDto2 = new ContentExpectativaRtoDto();
								// Separate section lists keep the applications block and the
								// channels block from sharing entries.
								List<SectionDto> sectionDtoLie = new ArrayList<>();
								List<SectionDto> sectionDtoLis = new ArrayList<>();
								SectionDto sectionDto1 = new SectionDto();
								SectionDto sectionDto2 = new SectionDto();
								SectionDto sectionDto3 = new SectionDto();
								SectionDto sectionDto4 = new SectionDto();
								List<ContentExpectativaRtoDto> listcotnentExpectativaRtoDto = new ArrayList<>();
	
								// Both SELECTs aggregate without GROUP BY, so getSingleResult
								// always gets exactly one row ordered as label, count, label,
								// count.
								final Query query = entityManager.createNativeQuery(SentenciaBaseIn1);
								Object[] filaAplicaciones = (Object[]) query.getSingleResult();
								expectativasRtoResponseDto.setHeader(expectativasHeaderRtoDto);
								contentExpectativaRtoDto1.setName("Aplicaciones");
								// "Cubierto" (columns 2 and 3) is added before "No Cubierto"
								// (columns 0 and 1), so each block lists covered first.
								sectionDto1.setLabel(filaAplicaciones[2].toString());
								// The counts are cast to BigInteger; if the driver returned
								// another numeric type, the ClassCastException would be turned
								// into a 500 by the catch.
								sectionDto1.setValue((BigInteger) filaAplicaciones[3]);
								sectionDtoLie.add(sectionDto1);
								contentExpectativaRtoDto1.setSections(sectionDtoLie);
								sectionDto2.setLabel(filaAplicaciones[0].toString());
								sectionDto2.setValue((BigInteger) filaAplicaciones[1]);
								sectionDtoLie.add(sectionDto2);
								contentExpectativaRtoDto1.setSections(sectionDtoLie);
								listcotnentExpectativaRtoDto.add(contentExpectativaRtoDto1);
								
								final Query query2 = entityManager.createNativeQuery(SentenciaBaseIn2);
								Object[] filaCanales = (Object[]) query2.getSingleResult();
								// Procesar los resultados y encapsularlos en ExpectativasRtoResponseDto
								contentExpectativaRtoDto2.setName("Canales");
								// The channel row uses the same column positions and the same
								// covered-first order as the application row.
								sectionDto3.setLabel(filaCanales[2].toString());
								sectionDto3.setValue((BigInteger) filaCanales[3]);
								sectionDtoLis.add(sectionDto3);
								contentExpectativaRtoDto2.setSections(sectionDtoLis);
								sectionDto4.setLabel(filaCanales[0].toString());
								sectionDto4.setValue((BigInteger) filaCanales[1]);
								sectionDtoLis.add(sectionDto4);
								contentExpectativaRtoDto2.setSections(sectionDtoLis);
								listcotnentExpectativaRtoDto.add(contentExpectativaRtoDto2);
	
	
								expectativasRtoResponseDto.setHeader(expectativasHeaderRtoDto);
								// The content list always holds exactly two blocks, "Aplicaciones"
								// then "Canales", in that order.
								expectativasRtoResponseDto.setContent(listcotnentExpectativaRtoDto);
								return ResponseEntity.ok(expectativasRtoResponseDto);
				}

				catch (Exception e) {
					// The exception message is appended with no separator, and a null message
					// appears as the text "null".
					respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage() , false);
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				}
				finally {
					// The finally block runs on both the success return and the error path, and it
					// closes the EntityManager only while it still reports open.
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
					}
				}
				// Reached only after the catch has replaced the defaults with the 500 response.
				return new ResponseEntity<> (respuesta, estatus);
		
				}
		
			}
			else {
				// No user holds this session id, so the request gets the same expired-session
				// message as an inactive session.
				String var="";
				boolean bloked=false;
				RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
				respuestaDto.setBlocked(bloked);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<> (respuestaDto, HttpStatus.UNAUTHORIZED);
			}
		}
	
	}
	
		
		
	}
