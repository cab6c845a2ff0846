/*
 * Returns a ranking of active applications built from their evaluated processes, channels and
 * recovery times, either as a JSON page or as a CSV download. A single POST handler first checks
 * the bearer session and a role privilege. It then builds one native PostgreSQL query from a fixed
 * chain of common table expressions, adding WHERE and ORDER BY fragments chosen from the request
 * filters. The query runs once to count all matches and again for the requested page, while two
 * small catalog queries load the application-type and yes/no parameter lists that the JSON
 * response carries next to the records. Result rows are read by column position, and their
 * ';'-joined text lists are split back into nested process and channel objects.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.AppTypeDto;
import com.normezo.SBIABackend.dto.ApplicationDto3;
import com.normezo.SBIABackend.dto.ApplicationResponseDto2;
import com.normezo.SBIABackend.dto.AppyesnoDto;
import com.normezo.SBIABackend.dto.ChannelsRankingDto;
import com.normezo.SBIABackend.dto.DrptestedDto3;
import com.normezo.SBIABackend.dto.OperationlineDto4;
import com.normezo.SBIABackend.dto.ProcessRankingDto;
import com.normezo.SBIABackend.dto.ProcessTypeDto3;
import com.normezo.SBIABackend.dto.RankingAplicacionesRequestDto;
import com.normezo.SBIABackend.dto.RankingAplicacionesResponseDto;
import com.normezo.SBIABackend.dto.RankingAplicacionesResponseDto2;
import com.normezo.SBIABackend.dto.RecordCatalogoResponseDto;
import com.normezo.SBIABackend.dto.RtoDto;
import com.normezo.SBIABackend.dto.TypeDto;
import com.normezo.SBIABackend.dto.responseDto.ApplicationResponseDto;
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
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.ParamsService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;

import java.io.PrintWriter;
import java.math.BigDecimal;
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
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Exposes the report over HTTP; with origins "*" the browser accepts cross-origin calls from pages
 * on any origin.
 */
@RestController
@CrossOrigin(origins ="*")
public class RankingAplicacionesController {

	@Autowired
	private ParamsRepository paramsRepository;

	@Autowired
	private UsersRepository usersRepository;

	@Autowired
	private AuditRepository auditRepository;

	@Autowired
	UsersService usersService;

	@Autowired
	ParamsService paramsService;

	@Autowired
	SecurityService securityService;
	
	@Autowired
	MenuService menuService;
	
	/**
	 * Container-provided persistence context that runs the two catalog queries and the report
	 * query as native SQL.
	 */
	@PersistenceContext
    private EntityManager entityManager;

	@Autowired
	SuppliersRepository suppliersRepository;

	@Autowired
	ApplicationsRepository applicationsRepository;

	@Autowired
	FacilitiesRepository facilitiesRepository;

	/**
	 * Handles POST /reports/appsranking. The bearer token must map to a user with a live session
	 * and privilege 530; the filters, order, offset, page size and format then come from the body.
	 * Format 2 streams CSV and answers 200 with no body, while formats 0 and 1 answer a JSON
	 * object with the page of records, the unpaged total and two catalogs. A missing header or a
	 * bad order gives 400, an unknown or expired session 401, a missing privilege 403, and errors
	 * inside the query block 500.
	 */
	@PostMapping("/reports/appsranking")
	public ResponseEntity<?> applicationsRanking (HttpServletRequest request,
		HttpServletResponse response,
		@RequestBody RankingAplicacionesRequestDto rankingFiltros
	) throws ParseException {

		// Default reply for a format other than 0, 1 or 2: an empty message with the 403 set just
		// below. The catch replaces both with the error text and 500.
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		ApplicationResponseDto appResponse = new ApplicationResponseDto();
		ApplicationResponseDto2 appResponse2 = new ApplicationResponseDto2();
		RecordCatalogoResponseDto recordResponse = new RecordCatalogoResponseDto();
		// Unpaged match count, reported to the client as numofrecords so it can page through the
		// results.
		long cuantosregistro = 0;

		List<Object[]> listacompleta = new ArrayList<>();

		// Expected as "Bearer <sessionid>"; only the part after the first seven characters is
		// looked up.
		String sessionid = (String) request.getHeader("Authorization");
		Date fecha = new Date();
		// Formats and re-parses the current time, which drops its milliseconds; a parse failure
		// here is the ParseException the method declares.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata= formatter.format(fecha);
		Date FechaSistema = formatter.parse(dataFormattata);

		AuditRequestDto auditRequest = new AuditRequestDto();

		String searchIn = "";
		String apptypeparIn = "";
		String drptestyesnoparIn = "";
		// Zero means no service-offer filter; the three string filters use the empty string for
		// the same purpose.
		int serviceofferidIn = 0;
		String contentIn = "";

		int searchStatus = 0;
		int facilityIn = 0;

		// 2 selects CSV output, 0 and 1 select JSON, and any other value ends with the default 403
		// reply.
		int formatList = 0;
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;


		Date fecha2 = new Date();

		// A missing Authorization header answers 400, while an unknown or expired session answers
		// 401.
		if (sessionid == null ) {
			String mensaje  = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
		} else {
			// Drops the seven-character prefix, so "Bearer abc123" becomes "abc123". A header
			// shorter than seven characters throws StringIndexOutOfBoundsException before any try
			// block is entered.
			sessionid = sessionid.substring(7);

			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

			if (encontreSessionUsuario.isPresent()) {

				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				// The session check receives the stored expiry, the current time and the user id.
				// Its string result is sent back to the client as sessionvalidthru.
				String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());

				if (fechaComoCadena == "") {
					String mensaje  = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
					respuestaDto.setMsg("Sesión expirada o inválida");

					return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
				}

				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();

				// Counts grants of privilege 530 to the user's role; a count of zero rejects the
				// call with 403 a few lines down.
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,530);
				formatList = 0;
				// Any exception while reading the format falls back to 0, so the JSON branch is
				// used.
				try {
					formatList = rankingFiltros.getFormat();
				} catch (Exception e) {
					formatList = 0;
				}

				if(rolisvalid==0) {
					String mensaje  = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);

				}

				// These reads sit outside the try below, so a request without a filters object
				// throws NullPointerException instead of getting the handler's own 500 reply. Null
				// filter strings fail later, inside the try, when they are lowered or switched on,
				// and end as 500.
				searchIn = rankingFiltros.getFilters().getSearch();
				apptypeparIn = rankingFiltros.getFilters().getApptypepar();
				drptestyesnoparIn = rankingFiltros.getFilters().getDrptestyesnopar();
				serviceofferidIn = rankingFiltros.getFilters().getServiceofferid();

				// orderIn is checked further down, while offsetIn and numofrecordsIn go unchecked
				// to the JPA paging calls.
				orderIn = rankingFiltros.getOrder();
				offsetIn = rankingFiltros.getOffset();
				numofrecordsIn = rankingFiltros.getNumofrecords();

				contentIn = rankingFiltros.getContent();

				// The content value is passed on, with the user id, only when the client sent one.
				if(contentIn!=null) {
					menuService.iscontentdiffnull (contentIn, encontreSessionUsuario.get().getId());
				}

				try {
					// CampanasConRanking keeps campaigns whose dateto day is today or earlier and
					// numbers them by dateto descending, so ranking 1 is the latest.
					// CantidadProcesosByEvaluacion builds the process lists per application,
					// RTOs_canales_minimos finds the lowest RTO per application and channel, and
					// canales_por_aplicacion counts the comma-separated channelids ("3,7,9" gives
					// 3). canales_con_info joins the channel lists with ';' and uses '0' for a
					// channel with no RTO. Every evaluation used needs appst = 1, impactst = 1 and
					// a campaign from the ranked set.
					String SentenciaBase = "";
					// Output columns by position, as read below: 0 id, 1 name, 2 process count, 3
					// channel count, 4 channel ids, 5 process ids, 6 type code, 7 type text, 8 DRP
					// test code, 9 DRP test text, 10 a.registered, 11 rtopr, 12 service offer
					// names, 13 SI/NO per offer, 14 a.serviceoffers, 15-20 process lists, 21-24
					// channel lists, 25 a.recuperation. Adding or moving a column shifts every fila[n] and
					// filaformat2[n] read.
					SentenciaBase = " WITH CampanasConRanking AS ( "
									+ "     SELECT "
									+ "         id, "
									+ "         ROW_NUMBER() OVER (ORDER BY dateto DESC) AS ranking_campana "
									+ "     FROM main.campaigns "
									+ "     WHERE DATE_TRUNC('day', dateto) <= CURRENT_DATE " // Verificación día a día
									+ "	ORDER BY ranking_campana DESC "
									+ "), "
									+ "CantidadProcesosByEvaluacion AS ( "
									+ "      SELECT "
									+ "          a.applicationid, "
									+ "          COUNT(a.evalprocessid) AS procesos, "
									+ " cast(COUNT(DISTINCT p.id) as integer ) AS numero_de_procesos, "
									+ " "
									+ "		array_to_string(ARRAY_AGG(p.id ORDER BY p.id, t1.rtoqty), ';') AS idprocesos,  "
									+ " "
									+ "		array_to_string(ARRAY_AGG(p.name ORDER BY p.id, t1.rtoqty), ';') AS nombre_procesos,  "
									+ " "
									+ "		array_to_string(ARRAY_AGG(p.processtypepar ORDER BY p.id, t1.rtoqty), ';') AS tipo_proceso,  "
									+ " "
									+ "		array_to_string(ARRAY_AGG(pr.descr ORDER BY p.id, t1.rtoqty), ';') AS nombre_tipo_proceso,  "
									+ " "
									+ "		array_to_string(ARRAY_AGG(p.operationlineid ORDER BY p.id, t1.rtoqty), ';') AS linea,  "
									+ " "
									+ "		array_to_string(ARRAY_AGG(o.name ORDER BY p.id, t1.rtoqty), ';') AS nombre_linea,  "
									+ " "
									+ "		array_to_string(ARRAY_AGG(t1.rtoqty ORDER BY p.id, t1.rtoqty), ';') AS rtoqty      "
									+ "      FROM main.evalprocapps a "
									+ "      INNER JOIN main.evalprocesses eval "
									+ "          ON eval.id = a.evalprocessid AND eval.appst = 1 "
									+ "     INNER JOIN main.campaignunits cu ON eval.campaignunitid = cu.id "
									+ "    INNER JOIN main.campaigns c ON cu.campaingid = c.id "
									+ "	INNER JOIN main.evalprocimpacts t1 ON eval.id = t1.evalprocessid "
									+ "	INNER JOIN main.unitprocesses up  "
									+ "		ON up.id = eval.unitprocessid  "
									+ "	INNER JOIN main.processes p  "
									+ "		ON p.id=up.processid  "
									+ "	INNER JOIN main.operationlines o  "
									+ "		ON o.id=p.operationlineid  "
									+ "	INNER JOIN ( "
									+ "		SELECT elemento ->> 'dsc' AS descr, "
									+ "				elemento ->> 'value' AS valor "
									+ "		FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
									+ "		 WHERE p.paramname = 'PROCESS_TYPE'  "
									+ "		) pr ON p.processtypepar = CAST(pr.valor AS integer) "
									+ "     INNER JOIN CampanasConRanking cr ON c.id = cr.id "
									+ "    WHERE eval.impactst = 1 "
									+ "     GROUP BY a.applicationid         "
									+ "   ), "
									+ "   RTOs_canales_minimos AS ( "
									+ "    	SELECT  ab.applicationid, "
									+ "    			ch.id AS channel_id, "
									+ "    			MIN(ei.rtoqty) AS rto_minimo_canal "
									+ "    	FROM main.evalprocapps ab "
									+ "    	INNER JOIN main.evalprocesses eval ON eval.id = ab.evalprocessid "
									+ "	INNER JOIN main.campaignunits cu ON eval.campaignunitid = cu.id "
									+ "    INNER JOIN main.campaigns c ON cu.campaingid = c.id "
									+ "	INNER JOIN CampanasConRanking cr ON c.id = cr.id "
									+ "	INNER JOIN main.evalprocimpacts ei ON ei.evalprocessid = eval.id "
									+ "    	INNER JOIN main.applications a ON a.id = ab.applicationid "
									+ "    	INNER JOIN main.unitprocesses up ON up.id = eval.unitprocessid "
									+ "    	INNER JOIN main.processchannels pc ON pc.processid = up.processid "
									+ "    	INNER JOIN main.channels ch ON ch.id = pc.channelid AND a.channelids LIKE '%' || ch.id || '%' "
									+ "    	WHERE   eval.appst = 1 AND eval.impactst = 1 "
									+ "  	GROUP BY ab.applicationid, ch.id "
									+ "    ), "
									+ " "
									+ " canales_por_aplicacion AS ( "
									+ "      SELECT a.id, "
									+ "          COALESCE(array_length(string_to_array(a.channelids, ','), 1), 0) AS numero_canales "
									+ "    FROM           main.evalprocapps ab "
									+ "      INNER JOIN main.evalprocesses eval           ON eval.id = ab.evalprocessid AND eval.appst = 1 AND eval.impactst = 1 "
									+ "		INNER JOIN main.campaignunits cu ON eval.campaignunitid = cu.id "
									+ "     INNER JOIN main.campaigns c ON cu.campaingid = c.id "
									+ "	INNER JOIN main.evalprocimpacts t1 ON eval.id = t1.evalprocessid "
									+ "    INNER JOIN CampanasConRanking cr ON c.id = cr.id "
									+ "    INNER JOIN main.applications a ON a.id = ab.applicationid  and a.status=1   "
									+ "     GROUP BY a.id "
									+ " ), "
									+ " "
									+ "  canales_con_info AS ( "
									+ "    	SELECT   a.id AS application_id, "
									+ "    			array_to_string(ARRAY_AGG(c.id), ';') AS canales, "
									+ "    			array_to_string(ARRAY_AGG( c.name), ';') AS nombre_canales, "
									+ "    			array_to_string(ARRAY_AGG( c.channeltypepar), ';') AS tipo_canal, "
									+ "    			array_to_string(ARRAY_AGG( po.descr), ';') AS nombre_tipo_canal, "
									+ "    			array_to_string(ARRAY_AGG(CASE  "
									+ "   			WHEN rto.rto_minimo_canal IS NULL THEN '0' "
									+ "   			ELSE rto.rto_minimo_canal "
									+ "   			END), ';') AS rtos_minimos_por_canal , "
									+ "			ca.numero_canales "
									+ "	FROM main.applications a   "
									+ "    	 INNER JOIN UNNEST(string_to_array(a.channelids, ',')) AS channel_id_str ON TRUE    "
									+ "    	 INNER JOIN main.channels c ON c.id = CAST(channel_id_str AS INTEGER) "
									+ "    	 LEFT JOIN RTOs_canales_minimos rto ON rto.applicationid = a.id AND rto.channel_id = c.id    "
									+ "    	 LEFT JOIN canales_por_aplicacion ca ON a.id=ca.id "
									+ "	LEFT JOIN ( "
									+ "    			SELECT   elemento ->> 'dsc' AS descr, "
									+ "    					 elemento ->> 'value' AS valor "
									+ "    			FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
									+ "    			 WHERE p.paramname = 'CHANNEL_TYPE' "
									+ "    			) po ON c.channeltypepar = CAST(po.valor AS integer) "
									+ "    		GROUP BY a.id,ca.numero_canales "
									+ "    	), "
									+ "RTOsPotencialesPorAplicacion AS ( "
									+ "      SELECT  "
									+ "         epa.applicationid,  "
									+ "         MIN(ei.rtoqty) AS rtoqty, "
									+ "		cr.ranking_campana "
									+ "     FROM main.evalprocapps epa  "
									+ "     JOIN main.evalprocesses ep ON epa.evalprocessid = ep.id  "
									+ "     INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id  "
									+ "     INNER JOIN main.campaigns c ON cu.campaingid = c.id  "
									+ "     JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid  "
									+ "     INNER JOIN CampanasConRanking cr ON c.id = cr.id  "
									+ "     WHERE ep.appst = 1  AND ep.impactst = 1  "
									+ "     GROUP BY epa.applicationid, cr.ranking_campana "
									+ " ),  "
									+ "  "
									+ "  "
									+ " RTOsMasProximosFinal AS ( "
									+ "      SELECT  "
									+ "          ranked_rto.applicationid,  "
									+ "          ranked_rto.rtoqty AS rtopr "
									+ "     FROM ( "
									+ "          SELECT  "
									+ "              A.applicationid,  "
									+ "              A.rtoqty,  "
									+ "              ROW_NUMBER() OVER ( "
									+ "                  PARTITION BY A.applicationid "
									+ "                ORDER BY A.ranking_campana ASC, "
									+ "                       a.rtoqty ASC "
									+ "							             ) AS rn "
									+ "          FROM RTOsPotencialesPorAplicacion  A "
									+ "      ) AS ranked_rto "
									+ "      WHERE rn = 1  "
									+ "  )  "
									+ "  SELECT "
									+ "      distinct cpa.id, "
									+ "      a.name, "
									+ "      cpea.numero_de_procesos, "
									+ "  	CASE  "
									+ " 		WHEN ca1.numero_canales IS NULL THEN 0  "
									+ " 		ELSE ca1.numero_canales "
									+ "	END numero_de_canales, "
									+ "	CASE  "
									+ "  		WHEN ca1.canales IS NULL THEN '0'  "
									+ "  		ELSE ca1.canales  "
									+ "  	END canales, "
									+ "      cpea.idprocesos, "
									+ "      pr.valor AS codigo_tipo, "
									+ "  	pr.descr AS desc_tipo,    "
									+ "   	po.valor AS codigo_drptest,  "
									+ "  	po.descr AS desc_drptest,  "
									+ "  	a.registered ,        "
									+ "        RMPF.rtopr, "
									+ "	services_agg.nombres_ofertas_servicio_agrupados, "
									+ "  	coalesce(services_agg.estado_horario_agrupado,'NO') estado_horario_agrupado,  "
									+ "  	a.serviceoffers, "
									+ " 	cpea.nombre_procesos,    "
									+ "  	cpea.tipo_proceso,    "
									+ "  	cpea.nombre_tipo_proceso,    "
									+ "  	cpea.linea,    "
									+ "  	cpea.nombre_linea,  "
									+ "  	cpea.rtoqty,  "
									+ "  	ca1.nombre_canales,  "
									+ "  	ca1.tipo_canal,   "
									+ "   	ca1.nombre_tipo_canal,  "
									+ "  	ca1.rtos_minimos_por_canal, "
									+ "  	a.recuperation "
									+ "FROM main.applications a  "
									+ "  INNER JOIN canales_por_aplicacion cpa ON cpa.id = a.id and a.status=1 "
									+ "INNER JOIN CantidadProcesosByEvaluacion cpea ON cpea.applicationid = a.id  "
									+ "  LEFT JOIN ( "
									+ "      SELECT elemento ->> 'dsc' AS descr, "
									+ "             elemento ->> 'value' AS valor "
									+ "      FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
									+ "      WHERE p.paramname = 'APPS_TYPE' "
									+ "  ) pr ON a.apptypepar = pr.valor  "
									+ " LEFT JOIN ( "
									+ "  	SELECT elemento ->> 'dsc' AS descr, "
									+ "  		   elemento ->> 'value' AS valor "
									+ "  	FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
									+ "  	WHERE p.paramname = 'APPS_YESNO' "
									+ ") po ON a.drptestedpar = CAST(po.valor AS integer)  "
									+ "INNER JOIN RTOsMasProximosFinal RMPF ON RMPF.applicationid = a.id  "
									+ "  LEFT JOIN canales_con_info ca1 ON ca1.application_id = a.id  "
									+ "  LEFT JOIN LATERAL ( "
									+ " 		SELECT STRING_AGG(s.name, ', ' ORDER BY t.ord) AS nombres_ofertas_servicio_agrupados, "
									+ "				STRING_AGG(CASE WHEN s.offer_full = 1 THEN 'SI' ELSE 'NO' END, ', ' ORDER BY t.ord) AS estado_horario_agrupado "
									+ " 		FROM UNNEST(CAST(string_to_array(a.serviceoffers, ',') AS INTEGER[])) WITH ORDINALITY AS t(service_id, ord) "
									+ " 		JOIN main.serviceoffers s ON s.id = t.service_id "
									+ " 		) AS services_agg ON TRUE";
					// RTOsPotencialesPorAplicacion takes each application's lowest RTO per
					// campaign, and RTOsMasProximosFinal keeps the row with the smallest
					// ranking_campana, which is the latest campaign in which the application was
					// evaluated. For example, a lowest RTO of 4 in the latest campaign and 2 in an
					// older one gives rtopr 4. The final select keeps only active applications
					// that have processes and an rtopr, because those joins are inner. Type,
					// DRP-test, channel and service-offer data come from left joins and may be
					// null. QueryTotal appends the filters and one ORDER BY to that select.
					String QueryTotal = "";
					// Column used for order 1. The search filter compares LOWER(a.name), so
					// searching ignores case while order 1 sorts on the raw name.
					String name = "a.name";

					String lowername = "LOWER(a.name)" ;
					String lowerdesc = "LOWER(a.dsc)" ;
					String LowerSearch = searchIn.toLowerCase();


					String searchCopy = searchIn;
					// An empty search writes "WHERE TRUE = TRUE", so each later filter can begin
					// with AND whether or not a search was given. Any other value adds a LIKE on
					// the lowered name against :search, which is bound further down as "%term%";
					// for example, "Core" becomes "%core%".
					switch (searchCopy) {
						case "":
							QueryTotal = SentenciaBase + " WHERE TRUE = TRUE ";
							break;
						default:
							QueryTotal = SentenciaBase + " WHERE ( " + lowername + " LIKE  " + ":search" + ") " ;
					}

					String apptypeCopy = apptypeparIn;
					// An empty apptypepar adds a no-op condition. Otherwise both the column and
					// the bound value are cast to integer, so a non-numeric value makes PostgreSQL
					// reject the query and the call ends as 500.
					tipoApp: switch (apptypeCopy) {
						case "":
							QueryTotal = QueryTotal + " AND TRUE = TRUE ";
							break tipoApp;
						default:
							QueryTotal = QueryTotal + " AND CAST(a.apptypepar AS integer) =  CAST(:apptypepar AS integer)";
					}

					String drptestCopy = drptestyesnoparIn;
					// Same pattern for the DRP-tested filter, compared against the integer
					// drptestedpar column.
					drpTest: switch (drptestCopy) {
						case "":
							QueryTotal = QueryTotal + " AND TRUE = TRUE ";
							break drpTest;
						default:
							QueryTotal = QueryTotal + " AND a.drptestedpar =  CAST(:drptest AS integer)";
					}

					

					// Any non-zero id keeps only applications whose comma-separated serviceoffers,
					// read as an integer array, contains it; "2,5" matches 5 but not 3. Because
					// the id is an int, it is written into the SQL text instead of being bound.
					switch (serviceofferidIn) {
						case 0:
							QueryTotal = QueryTotal
								+ " AND TRUE = TRUE";
							break;
						default:
							QueryTotal = QueryTotal
								+ " AND CAST(string_to_array(a.serviceoffers, ',') AS INTEGER[]) @> ARRAY["
								+ serviceofferidIn
								+ "] ";
					}

					String ordena = "";
					// Only ±1 to ±7 are accepted: the sign picks the direction and the magnitude
					// picks the column. Anything else, including 0, answers 400 before any query
					// runs.
					if (orderIn == 1 || orderIn == 2 || orderIn == 3 || orderIn == 4 || orderIn == 5 || orderIn == 6 || orderIn == 7) {
						ordena = " ASC";
					} else if (orderIn == -1 || orderIn == -2 || orderIn == -3 || orderIn == -4 || orderIn == -5 || orderIn == -6 || orderIn == -7) {
						ordena = " DESC";
					} else {
						String mensaje2  = "";
						boolean bloked1 = false;
						RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje2);
						respuestaDto2.setMsg("Llamada al servicio malformado");
						estatus = HttpStatus.BAD_REQUEST;
						return new ResponseEntity<>(respuestaDto2, estatus);
					}


					int absolutoOrden = Math.abs(orderIn);
					// For example, -4 appends " ORDER BY RMPF.rtopr  DESC", so the highest
					// latest-campaign RTO comes first, and 6 sorts by process count ascending.
					// Orders 2 and 3 sort on parameter values extracted as text.
					switch (absolutoOrden) {
						case 1:
							QueryTotal = QueryTotal + " ORDER BY " + name + ordena;
							break;
						case 2:
							QueryTotal = QueryTotal + " ORDER BY codigo_tipo " + ordena;
							break;
						case 3:
							QueryTotal = QueryTotal + " ORDER BY codigo_drptest " + ordena;
							break;
						case 4:
							QueryTotal = QueryTotal + " ORDER BY RMPF.rtopr " + ordena;
							break;
						case 5:
							QueryTotal = QueryTotal + " ORDER BY " + " a.recuperation " + ordena;
							break;	
						case 6:
							QueryTotal = QueryTotal + " ORDER BY " + " numero_de_procesos " + ordena;
							break;
						case 7:
							QueryTotal = QueryTotal + " ORDER BY " + " numero_de_canales " + ordena;
							break;
						default:

							String mensaje2  = "";
							boolean bloked1 = false;
							RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(mensaje2);
							respuestaDto2.setMsg("Llamada al servicio malformado");
							estatus = HttpStatus.BAD_REQUEST;
							return new ResponseEntity<>(respuestaDto2, estatus);
					}

					// Catalogs returned next to the JSON records so a client can show type and
					// yes/no labels; each element of the parameter's JSON array becomes one
					// dsc/value pair.
					List<AppTypeDto> tipoAppList = new ArrayList<>();
					List<AppyesnoDto> tipoAppYesnoList = new ArrayList<>();
					List<Object> listacompletatipo = new ArrayList<>();
					AppTypeDto appTypeDto = new AppTypeDto();
					AppyesnoDto appTypeYesNoDto = new AppyesnoDto();
					// Each row is one array element rendered as text, which is why every row is
					// cast to String and parsed as a JSONObject below.
					String QueryTypes = "SELECT CAST(elem AS TEXT) "
											+ "	FROM main.params pa, "
											+ "	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
											+ "	WHERE pa.paramname = 'APPS_TYPE' ";
					String QueryAppyesno = "SELECT CAST(elem AS TEXT) "
											+ "	FROM main.params pa, "
											+ "	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
											+ "	WHERE pa.paramname = 'APPS_YESNO' ";

					Query queryTypes = entityManager.createNativeQuery(QueryTypes);

					List<Object[]> resultadosTypes = queryTypes.getResultList();

					String jsonStringTipo = "";

					if(resultadosTypes.size()>0) {
						// A fresh DTO is created after each add so the list holds distinct
						// objects. getString throws if an element lacks "dsc" or "value", and the
						// call then ends as 500.
						for(Object tipos:resultadosTypes) {
							jsonStringTipo = (String)tipos;
							JSONObject jsonObject2 = new JSONObject(jsonStringTipo);
							String dsc = jsonObject2.getString("dsc");
							String value = jsonObject2.getString("value");
							appTypeDto.setDsc(dsc);
							appTypeDto.setValue(value);
							tipoAppList.add(appTypeDto);
							appTypeDto = new AppTypeDto();
						}
					}
					
					// Second catalog, read the same way into tipoAppYesnoList.
					String QueryTypes2 = "SELECT CAST(elem AS TEXT) "
											+ "	FROM main.params pa, "
											+ "	jsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
											+ "	WHERE pa.paramname = 'APPS_YESNO' ";

					Query queryTypes2 = entityManager.createNativeQuery(QueryTypes2);

					List<Object[]> resultadosTypes2 = queryTypes2.getResultList();

					String jsonStringTipo2 = "";

					if(resultadosTypes2.size()>0) {
						for(Object tipos2:resultadosTypes2) {
							jsonStringTipo2 = (String)tipos2;
							JSONObject jsonObject3 = new JSONObject(jsonStringTipo2);
							String dsc = jsonObject3.getString("dsc");
							String value = jsonObject3.getString("value");
							appTypeYesNoDto.setDsc(dsc);
							appTypeYesNoDto.setValue(value);
							tipoAppYesnoList.add(appTypeYesNoDto);
							appTypeYesNoDto = new AppyesnoDto();
						}
					}
					
					
					// Each parameter is set only when its placeholder was appended above, because
					// setting a name that is absent from the query throws IllegalArgumentException
					// under JPA.
					Query query = entityManager.createNativeQuery(QueryTotal);
					// Filter values are bound as parameters instead of being concatenated into the SQL
					if (!searchIn.equals("")) {
						query.setParameter("search", "%" + LowerSearch + "%");
					}
					if (!apptypeparIn.equals("")) {
						query.setParameter("apptypepar", apptypeparIn);
					}
					if (!drptestyesnoparIn.equals("")) {
						query.setParameter("drptest", drptestyesnoparIn);
					}
					// Runs the whole filtered query once only to count its rows, before paging is
					// applied; the later run returns just the page. For example, 45 matches with
					// offset 20 and numofrecords 10 give rows 21 to 30 and a total of 45.
					cuantosregistro=query.getResultList().size();
					// Paging is pushed into the query: setFirstResult skips offsetIn rows and
					// setMaxResults caps the page at numofrecordsIn.
					query.setFirstResult(offsetIn);
					query.setMaxResults(numofrecordsIn);

					listacompleta = query.getResultList();

					// Format 2 writes the CSV straight to the servlet response; the catalogs and
					// nested lists of the JSON branch are not built here.
					if(formatList==2) { //.CSV
						String unit = "APPLICATIONS";

						response.setContentType("text/csv; charset=UTF-8");
						response.setHeader("Content-Disposition", "attachment; filename=\"Ranking_de_Aplicaciones.csv\"");
						// The header row and every record use ';' as the delimiter. Leaving the
						// block closes the printer and the writer, which flushes the output.
						try (PrintWriter writer = response.getWriter();
							CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT.withDelimiter(';').withHeader("APLICACION", "TIPO", "DRPTEST", "RTO TI", "RTO MIN", "PROCESOS", "CANALES"));) {
							
							// With no matches, only the header row is written.
							if(cuantosregistro>0) {
								for (Object[] filaformat2 : listacompleta) {
									String aplicacion = "";
									String tipo = "";
									String drptest = "";
									String rtoti = "";
									String rtomin = "";
									String procesos = "";
									String canales = "";

									
									// Columns are read by position: 1 name, 7 type text, 9
									// DRP-test text, 10 a.registered as "RTO TI" and 11 rtopr as
									// "RTO MIN". A null name or type, which the left join allows
									// for the type, throws at replace and ends in the catch.
									aplicacion = (String) filaformat2[1];
									aplicacion = aplicacion.replace(',', ' ');
									tipo = (String) filaformat2[7];
									tipo = tipo.replace(',', ' ');
									drptest = (String) filaformat2[9];
									// BigDecimal.toString keeps the scale the value comes back
									// with, so it may print 4.00 rather than 4.
									BigDecimal numeroBigDecimal = (BigDecimal) filaformat2[10];
									rtoti = numeroBigDecimal.toString();
									Integer numeroEntero = (Integer) filaformat2[11];
									rtomin = numeroEntero.toString();
									Integer procesosint = 0;
									// A null or non-Integer process count falls back to 0 through
									// the catch, so the cell reads "0" instead of failing the
									// export.
									try {
										procesosint = ((Integer) filaformat2[2]).intValue();
									} catch (Exception e) {
										procesosint = 0;
									}
									String procesosstring = procesosint.toString();
									
									
									procesos = procesosstring;

									Integer canalesint = 0;
									// Same fallback for the channel count, which the query already
									// turns from null into 0.
									try {
										canalesint = ((Integer) filaformat2[3]).intValue();
									} catch (Exception e) {
										canalesint = 0;
									}
									String canalesstring = canalesint.toString();
									
									canales = canalesstring;

									// Each row is printed as a ';'-separated CSV record of seven
									// fields. Commas in the name and type are replaced with spaces
									// first.
									csvPrinter.printRecord(aplicacion, tipo, drptest, rtoti, rtomin, procesos, canales);
								}
							}
			
							// The CSV has already gone out through the response writer, so only a
							// bodyless 200 is returned.
							return new ResponseEntity<>(HttpStatus.OK);
						}
					} else if (formatList==1 || formatList==0) { //JSON
						
						// Builds one RankingAplicacionesResponseDto2 per row, holding the
						// application, its type, the RTO pair, the DRP-test value and the process
						// and channel lists split from the ';'-joined columns.
						RankingAplicacionesResponseDto rankingAplicacionesResponseDto = new RankingAplicacionesResponseDto();
						RankingAplicacionesResponseDto2 rankingAplicacionesResponseDto2 = new RankingAplicacionesResponseDto2();
						List<RankingAplicacionesResponseDto2> listadoAplicaciones = new ArrayList<>();
						ApplicationDto3 applicationDto3 = new ApplicationDto3();
						TypeDto typeDto = new TypeDto();
						ProcessTypeDto3 processTypeDto3 = new ProcessTypeDto3();
						RtoDto rtoDto = new RtoDto();
						DrptestedDto3 drptestedDto3 = new DrptestedDto3();
						ProcessRankingDto processRankingDto = new ProcessRankingDto();
						OperationlineDto4 operationline = new OperationlineDto4();

						ChannelsRankingDto channelsRankingDto = new ChannelsRankingDto();

						List<ProcessRankingDto> listaProcesos = new ArrayList<ProcessRankingDto>();

						List<ChannelsRankingDto> listaCanales = new ArrayList<ChannelsRankingDto>();
						
						for (Object[] fila : listacompleta) {
							// New lists are created for each row so one application's processes
							// and channels never end up in another's record.
							listaProcesos = new ArrayList<ProcessRankingDto>();

							listaCanales = new ArrayList<ChannelsRankingDto>();
							
							applicationDto3.setId((Integer) fila[0]);
							applicationDto3.setName((String) fila[1]);
							// The type code comes back as text from the parameter JSON and is
							// parsed to int. A null code, which the left join allows, throws
							// NumberFormatException and ends as 500.
							typeDto.setId( Integer.parseInt( ( (String) fila[6] )) );
							typeDto.setName((String) fila[7]);

							// rtopr, the lowest RTO from the latest campaign in which the
							// application was evaluated.
							rtoDto.setMin((int) fila[11]);

							BigDecimal valorDecimal = (BigDecimal) fila[10];
							// intValue truncates, so a registered value of 12.75 gives ti 12.
							rtoDto.setTi(valorDecimal.intValue());
							String valorString = (String) fila[8];
							// The DRP-test code is text; parsing it through BigDecimal makes "1"
							// and "1.0" both give id 1.
							valorDecimal = new BigDecimal(valorString);

							drptestedDto3.setId(valorDecimal.intValue());
							drptestedDto3.setName((String) fila[9]);
							
							rankingAplicacionesResponseDto2.setApplication(applicationDto3);
							rankingAplicacionesResponseDto2.setType(typeDto);
							rankingAplicacionesResponseDto2.setRto(rtoDto);
							rankingAplicacionesResponseDto2.setDrptested(drptestedDto3);


							// Shared position into the seven process lists. It advances once per
							// id, including skipped repeats, so every list stays aligned.
							int indice = 0;
							String IdProcesos = (String) fila[5];
							String rtosProcesos = String.valueOf(fila[20]);
							String nombreProcesos = (String) fila[15];
							String tipoProcesos = (String) fila[16];
							String nombreTipoProcesos = (String) fila[17];
							String tipoLinea = (String) fila[18];
							String nombreLinea = (String) fila[19];


							// Entry i of each ';'-joined list describes the same process, so the
							// lists are read in step by position. For example, ids "12;15" with
							// names "A;B" give process 12 named A. The lists hold one entry per
							// evaluation, ordered by process id and then RTO, so a process evaluated
							// more than once is listed once, with its lowest RTO. A list shorter
							// than the id list throws ArrayIndexOutOfBoundsException, which ends as
							// a 500. If any list is null or empty, a single placeholder process with
							// id 0 and empty texts is returned instead.
							if( IdProcesos != null && !IdProcesos.isEmpty() &&
								rtosProcesos != null && !rtosProcesos.isEmpty() &&
								nombreProcesos != null && !nombreProcesos.isEmpty() &&
								tipoProcesos != null && !tipoProcesos.isEmpty() &&
								nombreTipoProcesos != null && !nombreTipoProcesos.isEmpty() &&
								tipoLinea != null && !tipoLinea.isEmpty() &&
								nombreLinea != null && !nombreLinea.isEmpty()
								) {

									String[] IdProce = IdProcesos.split(";");
									String[] rtosProce = rtosProcesos.split(";");
									String[] nombreProce = nombreProcesos.split(";");
									String[] tipoProce = tipoProcesos.split(";");
									String[] nombreTipoProce = nombreTipoProcesos.split(";");
									String[] tipoLi = tipoLinea.split(";");
									String[] nombreLi = nombreLinea.split(";");

									// For example, ids "4;4;9" with RTOs "2;6;3" give process 4
									// with rtomin 2 and process 9 with rtomin 3; the second 4 is
									// skipped but still advances indice. Only neighbouring ids are
									// compared, so this relies on the SQL ordering the lists by
									// process id.
									for (String id : IdProce) {
										if (indice > 0 && id.equals(IdProce[indice - 1])) {
											indice++;
											continue;
										}
										processRankingDto.setId(id == null ? 0 : Integer.parseInt(id));
										String NombrePr = nombreProce[indice];
										processRankingDto.setName(NombrePr);
										String rtosPr = rtosProce[indice];
										// RTO entries must be integer text; anything else throws
										// NumberFormatException and the call ends as 500.
										processRankingDto.setRtomin(id == null ? 0 : Integer.parseInt(rtosPr));

										String tipoPro = tipoProce[indice];
										processTypeDto3.setId(id == null ? 0 : Integer.parseInt(tipoPro));

										String nombreTipoPr = nombreTipoProce[indice];
										processTypeDto3.setDsc(nombreTipoPr);
										processRankingDto.setType(processTypeDto3);

										String tipo = tipoLi[indice];
										String nombre = nombreLi[indice];
										operationline.setDsc(nombre);
										operationline.setId(id == null ? 0 : Integer.parseInt(tipo));
										processRankingDto.setOperationline(operationline);
										listaProcesos.add(processRankingDto);
										// New DTOs are created after each add so each listed
										// process owns its own type and operation-line objects.
										operationline = new OperationlineDto4();
										processTypeDto3 = new ProcessTypeDto3();
										processRankingDto = new ProcessRankingDto();
										indice++;
									}
							} else {
								processRankingDto = new ProcessRankingDto();
								processRankingDto.setId(0);
								processRankingDto.setName("");
								processRankingDto.setRtomin((int) 0);

								processTypeDto3.setId(0);

								processTypeDto3.setDsc("");
								processRankingDto.setType(processTypeDto3);

								
								operationline.setDsc("");
								operationline.setId(0);
								processRankingDto.setOperationline(operationline);
								listaProcesos.add(processRankingDto);
								

							}

							// The channel lists come from canales_con_info. When an application
							// has no row there, the canales column is '0' but the other lists are
							// null, so the check below fails and channels comes back empty.
							indice = 0;				
							String IdCanales = (String) fila[4];
							String rtosCanales = (String) fila[24];
							String nombreCanales = (String) fila[21];
							String tipoCanales = (String) fila[22];
							String nombreTipoCanales = (String) fila[23];


							if( IdCanales != null && !IdCanales.isEmpty() &&
								rtosCanales != null && !rtosCanales.isEmpty() &&
								nombreCanales != null && !nombreCanales.isEmpty() &&
								tipoCanales != null && !tipoCanales.isEmpty() &&
								nombreTipoCanales != null && !nombreTipoCanales.isEmpty()
								) {

									String[] IdCan = IdCanales.split(";");
									String[] rtosCan = rtosCanales.split(";");
									String[] nombreCan = nombreCanales.split(";");
									String[] tipoCan = tipoCanales.split(";");
									String[] nombreTipoCan = nombreTipoCanales.split(";");

									// Channels are not deduplicated, and each id keeps its own
									// minimum RTO, which is '0' where no evaluated process uses
									// that channel. Channel types reuse ProcessTypeDto3.
									for (String id : IdCan) {
										channelsRankingDto.setId(id == null ? 0 : Integer.parseInt(id));
										String NombreCan = nombreCan[indice];
										channelsRankingDto.setName(NombreCan);
										String rtosCa = rtosCan[indice];
										channelsRankingDto.setRtomin(id == null ? 0 : Integer.parseInt(rtosCa));

										String tipoCa = tipoCan[indice];
										processTypeDto3.setId(id == null ? 0 : Integer.parseInt(tipoCa));

										String nombreTipoCa = nombreTipoCan[indice];
										processTypeDto3.setDsc(nombreTipoCa);
										channelsRankingDto.setType(processTypeDto3);
										listaCanales.add(channelsRankingDto);
										processTypeDto3 = new ProcessTypeDto3();
										channelsRankingDto = new ChannelsRankingDto();
										indice++;
									}
							} else {
								listaCanales = new ArrayList<ChannelsRankingDto>();
							}
							
							rankingAplicacionesResponseDto2.setProcesses(listaProcesos);
							rankingAplicacionesResponseDto2.setChannels(listaCanales);

							listadoAplicaciones.add(rankingAplicacionesResponseDto2);
							// Fresh DTOs for the next row; reusing them would make every record
							// point at the same objects and show the last row's values.
							applicationDto3 = new ApplicationDto3();
							typeDto = new TypeDto();
							rtoDto = new RtoDto();
							drptestedDto3 = new DrptestedDto3();
							processRankingDto = new ProcessRankingDto();
							channelsRankingDto = new ChannelsRankingDto();
							rankingAplicacionesResponseDto2 = new RankingAplicacionesResponseDto2();

						}

						// The total counts every filtered match, not just this page.
						rankingAplicacionesResponseDto.setNumofrecords(cuantosregistro);
						rankingAplicacionesResponseDto.setSessionvalidthru(fechaComoCadena);
						rankingAplicacionesResponseDto.setRecords(listadoAplicaciones);
						rankingAplicacionesResponseDto.setApptype(tipoAppList);
						rankingAplicacionesResponseDto.setAppyesno(tipoAppYesnoList);

						
						return ResponseEntity.ok(rankingAplicacionesResponseDto);
					} else {
						// Reached for any format other than 0, 1 or 2, and returns the initial
						// empty RespuestaDto with 403.
						return new ResponseEntity<>(respuesta, estatus);
					}

				} catch (Exception e) {
					// The exception message is appended to the text with no separator, and the
					// method then reaches the final return with 500.
					respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(), false);
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				} finally {

					if (entityManager != null && entityManager.isOpen()) {
					entityManager.close();
					}
				}


			} else {
				// A token that matches no user's sessionid answers 401.
				String mensaje  = "";
				boolean bloked = false;
				RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloked);
				respuestaDto.setBlocked(bloked);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
			// Only reached after the catch above, because every other path inside the try returns;
			// it sends the error text with 500.
			return new ResponseEntity<>(respuesta, estatus);
		}
	}

}
