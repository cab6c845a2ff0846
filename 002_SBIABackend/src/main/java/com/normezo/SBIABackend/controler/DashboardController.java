/*
 * Serves four POST dashboard endpoints that turn evaluation, campaign, application and strategy
 * data into chart-ready DTOs. Every handler first runs the same gate. It reads the Authorization
 * header and strips its first seven characters, then finds the user by that session id. It
 * confirms the session is still active, requires a nonzero privilege count for the user's role,
 * and accepts only units 0 or 1. It then builds PostgreSQL native SQL by string concatenation,
 * runs it through the shared EntityManager and maps each Object[] row into response DTOs by column
 * position. Failures in the query phase become a 500 body carrying the exception message.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.AppcoveragedrpContentDto;
import com.normezo.SBIABackend.dto.AppcoveragedrpContentDto2;
import com.normezo.SBIABackend.dto.AppcoveragedrpFilterDto;
import com.normezo.SBIABackend.dto.AppcoveragedrpHeaderDto;
import com.normezo.SBIABackend.dto.AppcoveragedrpValueDto;
import com.normezo.SBIABackend.dto.AppcoveragedrpValueDto2;
import com.normezo.SBIABackend.dto.BCPstrategiescontentDto;
import com.normezo.SBIABackend.dto.BcpstrategiesDto;
import com.normezo.SBIABackend.dto.DahboardappprocessdisttopContentDto;
import com.normezo.SBIABackend.dto.DahboardcampaignContentDto;
import com.normezo.SBIABackend.dto.DahboardcampaignHeadersDto;
import com.normezo.SBIABackend.dto.DahboardcampaignSection1Dto;
import com.normezo.SBIABackend.dto.FiltersResponseDto2;
import com.normezo.SBIABackend.dto.LabelValueIntegerDto;
import com.normezo.SBIABackend.dto.QtyDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.requestDto.AppcoverageDashRequestDto;
import com.normezo.SBIABackend.dto.responseDto.AppcoveragedrpResponseDto;
import com.normezo.SBIABackend.dto.responseDto.DahboardapptopResponseDto;
import com.normezo.SBIABackend.dto.responseDto.DahboardcampaignResponseDto;
import com.normezo.SBIABackend.dto.responseDto.DashboardStrategiesResponseDto;
import com.normezo.SBIABackend.repository.ApplicationsRepository;
import com.normezo.SBIABackend.repository.FacilitiesRepository;
import com.normezo.SBIABackend.repository.SuppliersRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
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

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

/**
 * Allows cross-origin calls from any origin for every mapping below, so browser clients served
 * from other hosts can call these endpoints directly.
 */
@RestController
@CrossOrigin(origins = "*")

public class DashboardController {

    /**
     * Used only by the BCP endpoint to read the TEXTBOX_ALLOWED parameter; get() on its Optional
     * result throws when that row is absent.
     */
    @Autowired
    private ParamsRepository paramsRepository;
    /**
     * Resolves the token to a user by session id; an empty result sends each endpoint to its 401
     * branch at the bottom.
     */
    @Autowired
    private UsersRepository usersRepository;

    /**
     * Supplies the privilege check: getCantbyRolAndPrivi returns a count for a role and privilege
     * code, and each endpoint treats zero as forbidden.
     */
    @Autowired
    private AuditRepository auditRepository;
    @Autowired
    private RolesPrivilegesRepository rolesPrivilegesRepository;

    @Autowired
    UsersService usersService;
    /**
     * Turns the request's period and quantity into the integer that the BCP and
     * application-coverage queries compare against rtoqty.
     */
    @Autowired
    ParamsService paramsService;
    /**
     * Decides whether a session is still active; an empty-string reply is handled as expired and
     * yields 401.
     */
    @Autowired
    SecurityService securityService;
    @Autowired
    MenuService menuService;

    /**
     * Shared by all four endpoints to run native SQL; results come back as Object[] rows whose
     * column order each mapping loop depends on.
     */
    @PersistenceContext
    private EntityManager entityManager;
    @Autowired
    SuppliersRepository suppliersRepository;
    @Autowired
    ApplicationsRepository applicationsRepository;
    @Autowired
    FacilitiesRepository facilitiesRepository;
    
    
    // Proporción de procesos con y sin estrategia BCP
    @PostMapping(value = "/dashboard/bcpstrategies")
    public ResponseEntity<?> bcpstrategiesDash(HttpServletRequest request, @RequestBody AppcoverageDashRequestDto tiposfiltros) throws ParseException, UnsupportedEncodingException {
        // Defaults for the error path only: the final return after the try is reached only through
        // the catch, which always replaces both values first.
        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        Long idPeriodo = 0L;

        List<Object[]> listacompleta = new ArrayList<>();
        boolean bloked = false;

        String jwt = request.getHeader("Authorization");
        Date fecha = new Date();
        // Formatting and then parsing with this pattern truncates the current time to whole
        // seconds; the parse step is why the method declares ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date FechaActual = formatter.parse(dataFormattata);

        AuditRequestDto audrequesDto = new AuditRequestDto();
        AppcoveragedrpHeaderDto appcoveragedrpHeaderDto = new AppcoveragedrpHeaderDto();
        String testtypeIn = "";
        String drptestyesnoparSearch = "";
        String apptypeSearch = "";

        String contentIn = "";
        int searchStatus = 0;
        int facilityIn = 0;
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
        Date fecha2 = new Date();

        // Checked before substring so a missing header cannot raise a NullPointerException; this
        // branch answers 400, while an unknown or expired session answers 401.
        if (jwt == null) {
            String var = "";
            bloked = false;

            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
        }
        // Se descarta el prefijo "Bearer "
        jwt = jwt.substring(7);
        // A header shorter than seven characters would already have made substring throw, outside
        // the try, before this lookup. The Optional drives the outer if: when it is absent,
        // control goes to the 401 else branch.
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(jwt);
        if (encontreSessionUsuario.isPresent()) {

            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            int iduser = encontreSessionUsuario.get().getId();

            // Receives the stored validity date, the current time and the user id; only an
            // empty-string result is treated as expired.
            String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String var = "";
                bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            Roles roles = encontreSessionUsuario.get().getRolid();
            int idrol = roles.getId();
            // The role's id and privilege code 700 are counted; a count of zero ends the request
            // with 403 before any SQL is built.
            int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 700);
            bloked = false;

            if (rolisvalid == 0) {
                String var = "";
                bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("No tiene los Privilegios");
                return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
            }

            // Optional.get() throws NoSuchElementException if the TEXTBOX_ALLOWED row does not
            // exist, and because this precedes the try, that exception leaves the method instead
            // of becoming the 500 body built below.
            Optional<Params> deCarateresPerTextbox = paramsRepository.findByParamname("TEXTBOX_ALLOWED");
            String caracterespermi = deCarateresPerTextbox.get().getValue();
            String encoding2 = StandardCharsets.UTF_8.toString();
            // URLEncoder.encode with a charset name is what puts UnsupportedEncodingException in
            // this method's throws clause.
            String encodedValue2 = URLEncoder.encode(caracterespermi, encoding2);

            Integer Inunit = tiposfiltros.getUnits();
            // Only 0 and 1 pass. 0 leaves the query unrestricted by user, and 1 adds the caller's
            // units. Any other value returns 400 before SQL is built.
            switch (Inunit) {
                case 0:
                    String mensaje = "ok";
                break;
                case 1:
                    String mensaje2 = "ok";
                break;
                default:
                    String var = "";
                    bloked = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado- valor no permitido para la Unidad");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity<>(respuestaDto, estatus);
                   
            }
            int Inqty = tiposfiltros.getQty();
            String InPeriodo = tiposfiltros.getPeriod();

            // The returned integer becomes an inclusive upper bound on ei.rtoqty in the SQL below,
            // so an impact row whose rtoqty equals it still counts.
            int RtoMinutes = paramsService.converttoMinute(InPeriodo, Inqty);
            
            try {

                String SentenciaBaseIn1 = "", SentenciaBaseIn2 = "";    
                // iduser comes from the session user, not from the request body.
                String filtroUnit = " AND uu.userid = " + iduser;
                // Builds the base of the BCP query. CampanasConRanking keeps only campaigns whose
                // dateto falls on today or earlier, and ranks them newest first (rank 1 is the
                // latest). ProcesoEstrategiaCascada then numbers the rows of each process by
                // campaign rank and then by smallest RTO. Only rn = 1 is kept later, so each
                // process is judged by its most recent campaign only. An inactive detail is joined out
                // with its link, so a process with no active detail counts as "Sin BCP".
                SentenciaBaseIn1 = " WITH CampanasConRanking AS (     SELECT id, dateto, ROW_NUMBER() OVER (ORDER BY dateto DESC) AS ranking_campana     FROM main.campaigns     WHERE DATE_TRUNC('day', dateto) <= CURRENT_DATE ), ProcesoEstrategiaCascada AS (     SELECT P.id AS processid, P.name AS process_name, E.strategytypepar, cr.id AS campid,         MIN(ei.rtoqty) AS rto_minimo_campana,         ROW_NUMBER() OVER (PARTITION BY P.id ORDER BY cr.ranking_campana ASC, MIN(ei.rtoqty) ASC) AS rn     FROM main.processes P     INNER JOIN main.unitprocesses u ON u.processid = P.id     INNER JOIN main.userunits uu ON u.unitid = uu.unitid     INNER JOIN main.evalprocesses ep ON ep.unitprocessid = u.id     INNER JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid     INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id     INNER JOIN main.campaigns c ON cu.campaingid = c.id      INNER JOIN CampanasConRanking cr ON c.id = cr.id      LEFT JOIN (main.strategiesdetprocesses SP INNER JOIN main.strategiesdet D ON SP.strategyid = D.id AND D.status <> 0) ON u.id = SP.unitprocessid     LEFT JOIN main.strategies E ON D.strategyid = E.id     WHERE P.status <> 0  and ep.impactst = 1 ";
                
                // The bound sits in WHERE, before grouping, so MIN(ei.rtoqty) per process and
                // campaign is taken only over impact rows already within it. A process whose every
                // impact exceeds the bound drops out of both the numerator and the denominator.
                SentenciaBaseIn1 = SentenciaBaseIn1 + "     AND ei.rtoqty <= " + RtoMinutes;

                // Con units = 1 se limita a las unidades del usuario
                if (Inunit == 1) {
                    SentenciaBaseIn1 = SentenciaBaseIn1 + filtroUnit;
                }
                // E.strategytypepar is part of the grouping, so one process can yield several rows
                // for the same campaign, one per linked strategy type. rn then prefers the row
                // with the smaller minimum RTO. DatosRelevantes maps a missing type to '0', which
                // lands in the Sin BCP count.
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    GROUP BY " + 
                "        P.id, P.name, E.strategytypepar, cr.id, cr.ranking_campana " + 
                "), " + 
                "DatosRelevantes AS ( " + 
                "    SELECT " + 
                "        P.process_name, " + 
                "        COALESCE(P.strategytypepar, '0') AS strategytypepar " + 
                "    FROM ProcesoEstrategiaCascada P " + 
                "    WHERE P.rn = 1 )" + 
                " SELECT 'Con BCP' AS bcp, COALESCE( ROUND(      " + 
                "\tCAST(SUM(CASE WHEN (T.strategytypepar = '1') THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2),     0.00) AS pctconbcp, 'Sin BCP' AS sinbcp,  " + 
                "\tCOALESCE( ROUND(         CAST(SUM(CASE WHEN (T.strategytypepar IS NULL OR T.strategytypepar <> '1') THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2),     100.00) " + 
                "\tAS pctsinbcp, COALESCE( ROUND(      " + 
                "\tCAST(SUM(CASE WHEN (T.strategytypepar = '1') THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2),     0.00)||'%' AS pctconbcptext, " + 
                "\tCOALESCE( ROUND(         CAST(SUM(CASE WHEN (T.strategytypepar IS NULL OR T.strategytypepar <> '1') THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2),     100.00)||'%' " + 
                "\tAS pctsinbcptext, " + 
                "   COALESCE(CAST(SUM(CASE WHEN (T.strategytypepar = '1') THEN 1 ELSE 0 END)AS NUMERIC),0) AS procesos_con_bcp_qty,  " + 
                "   COALESCE(CAST(SUM(CASE WHEN (T.strategytypepar IS NULL OR T.strategytypepar <> '1') THEN 1 ELSE 0 END)AS NUMERIC),0) AS procesos_sin_bcp_qty " + 
                "\tFROM DatosRelevantes T  ";   

                // The final SELECT aggregates DatosRelevantes with no GROUP BY, so it always
                // returns exactly one row, even when there are no processes. In that case COUNT(*)
                // is 0, NULLIF turns the division into NULL, and COALESCE yields 0.00 with BCP and
                // 100.00 without. Example: three processes, one of type '1', give ROUND(100/3, 2)
                // = 33.33 and 66.67.
                Query query = entityManager.createNativeQuery(SentenciaBaseIn1);
                listacompleta = query.getResultList();
                
                BcpstrategiesDto bcpstrategiesDto = new BcpstrategiesDto();
                BCPstrategiescontentDto bCPstrategiescontentDto = new BCPstrategiescontentDto();
                
                AppcoveragedrpContentDto2 appcoveragedrpContentDto = new AppcoveragedrpContentDto2();
                AppcoveragedrpContentDto2 appcoveragedrpContentDto2 = new AppcoveragedrpContentDto2();
                List<AppcoveragedrpContentDto2> listasContent = new ArrayList<>();
                AppcoveragedrpValueDto2 appcoveragedrpValueDto = new AppcoveragedrpValueDto2();
                AppcoveragedrpValueDto2 appcoveragedrpValueDto2 = new AppcoveragedrpValueDto2();
                DashboardStrategiesResponseDto dashboardStrategiesResponseDto = new DashboardStrategiesResponseDto();
                FiltersResponseDto2 filtersResponseDto = new FiltersResponseDto2();
                QtyDto qtyDto = new QtyDto();
                // Cada fila genera dos entradas: con BCP y sin BCP
                for (Object[] reg : listacompleta) {
                // Fresh objects on each pass keep the two entries added below from sharing
                // instances with those of another row.
                appcoveragedrpContentDto = new AppcoveragedrpContentDto2();
                appcoveragedrpValueDto = new AppcoveragedrpValueDto2();
                appcoveragedrpContentDto2 = new AppcoveragedrpContentDto2();
                appcoveragedrpValueDto2 = new AppcoveragedrpValueDto2();
                // Columns follow the SELECT list: 0 'Con BCP', 1 and 3 the numeric percents, 2
                // 'Sin BCP', 4 and 5 the percent text ending in '%', 6 and 7 the counts. The
                // String casts rely on the '||' concatenation, and the BigDecimal casts rely on
                // CAST AS NUMERIC in the SQL.
                appcoveragedrpValueDto.setPercent((String)reg[4]);
                appcoveragedrpValueDto.setNumber((BigDecimal)reg[6]);
                appcoveragedrpContentDto.setName((String)reg[0]);
                appcoveragedrpContentDto.setValue(appcoveragedrpValueDto);
                appcoveragedrpValueDto2.setPercent((String)reg[5]);
                appcoveragedrpValueDto2.setNumber((BigDecimal)reg[7]);
                appcoveragedrpContentDto2.setName((String)reg[2]);
                appcoveragedrpContentDto2.setValue(appcoveragedrpValueDto2);
               // The with-BCP entry is added before the without-BCP one, so content always lists
               // them in that order.
               listasContent.add(appcoveragedrpContentDto);
                listasContent.add(appcoveragedrpContentDto2);
                
                }
        
                // Reads the EVALPROC_PERIOD parameter as a JSON array and emits one row per
                // element with its dsc and value. The ->> operator returns text, which is what
                // lets both columns be cast to String. A value that is not valid JSON makes the
                // query fail and the call return 500, while a missing parameter yields an empty
                // period list.
                String queryPeriodo = " SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
                      + "\tFROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
                      + " \t WHERE p.paramname = 'EVALPROC_PERIOD' ";

                List<Object[]> listaperiodo;
                List<TypesUnitDto> listasTypesPeriodo = new ArrayList<>();
                TypesUnitDto detalleTypesPer;
                Query queryPeri;

                queryPeri = entityManager.createNativeQuery(queryPeriodo);
                listaperiodo = queryPeri.getResultList();
                for (Object[] types : listaperiodo) {
                    detalleTypesPer = new TypesUnitDto();
                    detalleTypesPer.setDsc((String) types[0]);
                    detalleTypesPer.setValue((String) types[1]);
                    listasTypesPeriodo.add(detalleTypesPer);

                }
                    
                
                // Only the periods list is filled on the filters object, and the header carries
                // just a title.
                filtersResponseDto.setPeriods(listasTypesPeriodo);
                 appcoveragedrpHeaderDto.setTitle("Proporción de procesos con estrategia BCP");
                 dashboardStrategiesResponseDto.setHeader(appcoveragedrpHeaderDto);
                 dashboardStrategiesResponseDto.setContent(listasContent);
                 dashboardStrategiesResponseDto.setFilters(filtersResponseDto);
                 // Returning from inside the try still runs the finally block before the response
                 // leaves the method.
                 return ResponseEntity.ok(dashboardStrategiesResponseDto);
                
            } catch (Exception e) {
                // Any exception from building, running or mapping the queries lands here,
                // including a ClassCastException from an unexpected column type. The exception
                // message is appended to the body text.
                respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(), false);
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            } finally {
                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }
            // Reached only through the catch, so it always carries the 500 response built there.
            return new ResponseEntity<>(respuesta, estatus);

        } else {
            // No user holds this session id, so the answer is 401 with the blocked flag false.
            String var = "";
            bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
        }

    }
    
    
    // Cobertura de aplicaciones con estrategia DRP
    @PostMapping(value = "/dashboard/appcoverage")
     public ResponseEntity<?> appcoverageDash(HttpServletRequest request, @RequestBody AppcoverageDashRequestDto tiposfiltros) throws ParseException {
        // Counts applications reached by evaluated processes within the RTO bound and splits them
        // into those with and without an active strategy of type 2, returning each share as a
        // number and a percent string. The authentication and units checks match the BCP endpoint.
        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        AppcoveragedrpValueDto appcoveragedrpValueDto = new AppcoveragedrpValueDto();
       AppcoveragedrpFilterDto appcoveragedrpFilterDto = new AppcoveragedrpFilterDto();
       AppcoveragedrpHeaderDto appcoveragedrpHeaderDto = new AppcoveragedrpHeaderDto();
        AppcoveragedrpContentDto appcoveragedrpContentDto = new AppcoveragedrpContentDto();
        AppcoveragedrpResponseDto appcoveragedrpResponseDto = new AppcoveragedrpResponseDto();

        Long idPeriodo = 0L;

        List<Object[]> listacompleta = new ArrayList<>();

        boolean bloked = false;

        // A missing header returns 400; the substring below assumes the header is at least seven
        // characters long.
        String jwt = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date FechaActual = formatter.parse(dataFormattata);
        

        AuditRequestDto audrequesDto = new AuditRequestDto();

        String testtypeIn = "";
        String drptestyesnoparSearch = "";
        String apptypeSearch = "";

        String contentIn = "";
        int searchStatus = 0;
        int facilityIn = 0;
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
        Date fecha2 = new Date();

        if (jwt == null) {
            String var = "";
            bloked = false;

            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
        }

        jwt = jwt.substring(7);

        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(jwt);
        if (encontreSessionUsuario.isPresent()) {

            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            int iduser = encontreSessionUsuario.get().getId();
            // An empty-string reply from the session check means expired and returns 401.
            String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String var = "";
                bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            Roles roles = encontreSessionUsuario.get().getRolid();
            int idrol = roles.getId();
            // The same privilege code gates this chart; zero matching rows returns 403.
            int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 700);
            bloked = false;

            if (rolisvalid == 0) {
                String var = "";
                bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("No tiene los Privilegios");
                return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
            }

            // Read into a primitive int here, whereas the BCP endpoint keeps an Integer; the
            // switch below accepts only 0 and 1.
            int Inunit = tiposfiltros.getUnits();

            switch (Inunit) {
                case 0:
                    String mensaje = "ok";
                break;
                case 1:
                    String mensaje2 = "ok";
                break;
                default:
                    String var = "";
                    bloked = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado- valor no permitido para la Unidad");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity<>(respuestaDto, estatus);
                   
            }            
            int Inqty = tiposfiltros.getQty();
            String InPeriodo = tiposfiltros.getPeriod();

            // Used in the HAVING clause below as an inclusive bound on each application's smallest
            // rtoqty.
            int RtoMinutes = paramsService.converttoMinute(InPeriodo, Inqty);

           
            try {

                String SentenciaBaseIn1 = "", SentenciaBaseIn2 = "";    
                String filtroUnit = " AND uu.userid = " + iduser;
                // EvaluacionesUnicas yields one row per active application from evaluations with
                // impactst and appst both 1. posee_estrategia is 1 when any joined strategy detail
                // has status 1 under a strategy with status 1 and strategytypepar 2, and 0
                // otherwise. The LEFT JOINs keep applications that have no strategy detail, and
                // those count as not having one.
                SentenciaBaseIn1 = " WITH EvaluacionesUnicas AS (      SELECT a.id AS apid, a.name AS apname,          MAX(CASE WHEN e.strategytypepar = 2 AND ed.status = 1 AND e.status = 1 THEN 1 ELSE 0 END) AS posee_estrategia,         MIN(ei.rtoqty) AS rto_minimo_campana     FROM main.applications a      INNER JOIN main.evalprocapps ea ON ea.applicationid = a.id      INNER JOIN main.evalprocimpacts ei ON ea.evalprocessid = ei.evalprocessid      INNER JOIN main.evalprocesses ep ON ea.evalprocessid = ep.id      INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id      INNER JOIN main.campaigns c ON cu.campaingid = c.id      INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id      INNER JOIN main.userunits uu ON up.unitid = uu.unitid      LEFT JOIN main.strategiesdet ed ON ed.applicationid = a.id      LEFT JOIN main.strategies e ON ed.strategyid = e.id   WHERE a.status = 1 AND ep.impactst = 1 AND ep.appst = 1 ";
                
                // Con units = 1 se limita a las unidades del usuario
                if (Inunit == 1) {
                    // The user filter goes into WHERE, before GROUP BY, so with units 1 both the
                    // strategy flag and the minimum RTO come only from the caller's units.
                    SentenciaBaseIn1 = SentenciaBaseIn1 + filtroUnit;
                }
                
                SentenciaBaseIn1 = SentenciaBaseIn1 + " GROUP BY a.id, a.name "; 
                // HAVING filters after aggregation, so an application is kept when its smallest
                // RTO is within the bound, even if other evaluations exceed it. Example: rtoqty
                // values 60 and 600 with a bound of 240 give MIN 60, so the application stays.
                SentenciaBaseIn1 = SentenciaBaseIn1 + " HAVING MIN(ei.rtoqty) <= " + RtoMinutes + "  ), " + " " ;
                
                SentenciaBaseIn1 = SentenciaBaseIn1 + "  ResultadosFinales AS (  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    SELECT apid, apname,  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "        CASE  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "            WHEN posee_estrategia = 1 THEN 'Poseen'  ";
                SentenciaBaseIn1 = SentenciaBaseIn1 + "            ELSE 'No Poseen'  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "        END AS tipo_estrategia  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    FROM EvaluacionesUnicas " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + " ),  " ;

                // CategoriasDisponibles lists both labels, so the LEFT JOIN below always yields a
                // 'Poseen' row and a 'No Poseen' row. COUNT(rf.apid) ignores the NULL from an
                // unmatched join and reports 0.
                SentenciaBaseIn1 = SentenciaBaseIn1 + " CategoriasDisponibles AS (  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    SELECT 'Poseen' AS tipo_estrategia  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    UNION ALL  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    SELECT 'No Poseen'  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + " )  " ;

                SentenciaBaseIn1 = SentenciaBaseIn1 + " SELECT  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    cd.tipo_estrategia,   " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    COALESCE(CAST(COUNT(rf.apid) AS INTEGER), 0) AS cantidad_aplicaciones,  ";  
                // The percent is count*100 divided by the row total of ResultadosFinales, rounded
                // to two decimals. Example: four applications, three with a strategy, give 75.00%
                // and 25.00%. With no applications, NULLIF makes the division NULL, so the
                // concatenated text is NULL too.
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    CAST( " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "        ROUND( " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "            CAST(COUNT(rf.apid) AS NUMERIC) * 100 / " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "            NULLIF((SELECT COUNT(*) FROM ResultadosFinales), 0), " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "            2 " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "        ) AS TEXT " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    ) || '%' AS porcentaje_del_total, " ;
                // STRING_AGG lists each category's application names as the fourth column; the
                // mapping loop reads only the first three.
                SentenciaBaseIn1 = SentenciaBaseIn1 + "\tSTRING_AGG(CAST(rf.apname AS TEXT), ',') AS aplicaciones " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + " FROM  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    CategoriasDisponibles cd  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + " LEFT JOIN  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    ResultadosFinales rf ON cd.tipo_estrategia = rf.tipo_estrategia  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + " GROUP BY  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    cd.tipo_estrategia  " ;
                // The larger category comes first; when both counts are equal this clause does not
                // fix the row order.
                SentenciaBaseIn1 = SentenciaBaseIn1 + " ORDER BY  " ;
                SentenciaBaseIn1 = SentenciaBaseIn1 + "    cantidad_aplicaciones DESC " ;    
                
                Query query = entityManager.createNativeQuery(SentenciaBaseIn1);
                query.setFirstResult(offsetIn);
                query.setMaxResults(numofrecordsIn);
                listacompleta = query.getResultList();

                List<AppcoveragedrpContentDto> listasContent = new ArrayList<>();
                appcoveragedrpResponseDto = new AppcoveragedrpResponseDto();
                appcoveragedrpFilterDto = new AppcoveragedrpFilterDto();
                TypesUnitDto detalleTypesPer = new TypesUnitDto();

                // A non-empty result yields one content entry per category row, in query order.
                int cuantosregistros = listacompleta.size();
                if (cuantosregistros > 0) {
                    for (Object[] reg : listacompleta) {
                        appcoveragedrpValueDto = new AppcoveragedrpValueDto();
                        appcoveragedrpHeaderDto = new AppcoveragedrpHeaderDto();
                        appcoveragedrpContentDto = new AppcoveragedrpContentDto();

                        // The CAST AS INTEGER in the SQL is what makes this Integer cast succeed.
                        // PostgreSQL COUNT alone returns bigint, which the driver maps to Long,
                        // and the cast would throw into the catch.
                        appcoveragedrpValueDto.setNumber((Integer) reg[1]);
                        int valor = (Integer) reg[1];
                        // A zero count gets the literal '0%' instead of column 2. That column is
                        // NULL when the total is empty and would otherwise read '0.00%'.
                        if (valor == 0) {
                            appcoveragedrpValueDto.setFormatted("0%");
                        } else {
                            appcoveragedrpValueDto.setFormatted((String) reg[2]);
                        }
                        
                        appcoveragedrpContentDto.setName((String) reg[0]);
                        appcoveragedrpContentDto.setValue(appcoveragedrpValueDto);
                       
                        listasContent.add(appcoveragedrpContentDto);
                    }
                } else{
                    // Sin datos: ambas categorías en cero
                    appcoveragedrpHeaderDto = new AppcoveragedrpHeaderDto();
                    // Builds the same two categories as the SQL fallback, each with number 0 and
                    // '0%', so clients receive an identical shape either way.
                    appcoveragedrpContentDto = new AppcoveragedrpContentDto();
                    appcoveragedrpValueDto = new AppcoveragedrpValueDto();
                    AppcoveragedrpValueDto appcoveragedrpValueDto2 = new AppcoveragedrpValueDto();
                     AppcoveragedrpContentDto appcoveragedrpContentDto2 = new AppcoveragedrpContentDto();
                     appcoveragedrpContentDto2 = new AppcoveragedrpContentDto();
                     appcoveragedrpValueDto2 = new AppcoveragedrpValueDto();
                     appcoveragedrpValueDto.setNumber(0);
                     appcoveragedrpValueDto.setFormatted("0%");                
                     appcoveragedrpContentDto.setName("Poseen");
                     appcoveragedrpContentDto.setValue(appcoveragedrpValueDto);
                     
                     appcoveragedrpValueDto2.setNumber(0);
                     appcoveragedrpValueDto2.setFormatted("0%");                
                     appcoveragedrpContentDto2.setName("No Poseen");
                     appcoveragedrpContentDto2.setValue(appcoveragedrpValueDto2);
                     
                     // Here 'Poseen' always precedes 'No Poseen'; in the query path the order
                     // follows the counts instead.
                     listasContent.add(appcoveragedrpContentDto);
                     listasContent.add(appcoveragedrpContentDto2);
                   
                }

                // Same period lookup as the BCP endpoint; the resulting list goes onto
                // appcoveragedrpFilterDto.
                String queryPeriodo = " SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
                      + "\tFROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  "
                      + " \t WHERE p.paramname = 'EVALPROC_PERIOD' ";

                List<Object[]> listaperiodo;
                List<TypesUnitDto> listasTypesPeriodo = new ArrayList<>();
                TypesUnitDto detalleTypesPer2;
                Query queryPeri;

                queryPeri = entityManager.createNativeQuery(queryPeriodo);
                listaperiodo = queryPeri.getResultList();
                for (Object[] types : listaperiodo) {
                    detalleTypesPer2 = new TypesUnitDto();
                    detalleTypesPer2.setDsc((String) types[0]);
                    detalleTypesPer2.setValue((String) types[1]);
                    listasTypesPeriodo.add(detalleTypesPer2);

                }

                   
                // The header holds only the title, the filters hold the period list, and the
                // content holds the two categories.
                appcoveragedrpFilterDto.setPeriods(listasTypesPeriodo);
                appcoveragedrpHeaderDto.setTitle("Cobertura de Aplicaciones con Estrategia DRP");
                appcoveragedrpResponseDto.setContent(listasContent);
                appcoveragedrpResponseDto.setFilters(appcoveragedrpFilterDto);
                appcoveragedrpResponseDto.setHeader(appcoveragedrpHeaderDto);

                return ResponseEntity.ok(appcoveragedrpResponseDto);

            } catch (Exception e) {
                // A query or mapping failure, including a cast error, becomes a 500 whose text
                // includes the exception message.
                respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(), false);
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            } finally {
                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }
            return new ResponseEntity<>(respuesta, estatus);
        } else {
            // Unknown session id, so the answer is 401.
            String var = "";
            bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
        }

    }
    
    
    // Estado de la campaña: evaluación de procesos, dependencias asociadas y distribución de RTO
    @PostMapping(value = "/dashboard/campaignstatus")  
    public ResponseEntity<?> campaignstatusDashViejo(HttpServletRequest request, @RequestBody AppcoverageDashRequestDto tiposfiltros) throws ParseException {
        // Builds three chart sections for one campaign: process evaluation status, counted
        // dependencies and RTO distribution. Three separate native queries share the same
        // campaign-selection text and per-query unit fragments.
        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        LabelValueIntegerDto detalleLabelValueDtoestado = new LabelValueIntegerDto();
        LabelValueIntegerDto detalleLabelValueDtoalcance = new LabelValueIntegerDto();
        LabelValueIntegerDto detalleLabelValueDtodistri = new LabelValueIntegerDto();
        DahboardcampaignContentDto dahboardcampaignContentDto1 = new DahboardcampaignContentDto();
        DahboardcampaignContentDto dahboardcampaignContentDto2 = new DahboardcampaignContentDto();
        DahboardcampaignContentDto dahboardcampaignContentDto3 = new DahboardcampaignContentDto();
        DahboardcampaignHeadersDto dahboardcampaignHeadersDto = new DahboardcampaignHeadersDto();
        DahboardcampaignResponseDto dahboardcampaignResponseDto = new DahboardcampaignResponseDto();

        DahboardcampaignSection1Dto dahboardcampaignSection1Dto = new DahboardcampaignSection1Dto();
        DahboardcampaignSection1Dto dahboardcampaignSection2Dto = new DahboardcampaignSection1Dto();
        DahboardcampaignSection1Dto dahboardcampaignSection3Dto = new DahboardcampaignSection1Dto();
        List<DahboardcampaignContentDto> dahboardcampaignContentDto1List = new ArrayList<>();

        Long idPeriodo = 0L;

        List<Object[]> listacompleta = new ArrayList<>();

        boolean bloked = false;

        String jwt = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date FechaActual = formatter.parse(dataFormattata);

        AuditRequestDto audrequesDto = new AuditRequestDto();

        String contentIn = "";
        int searchStatus = 0;
        int facilityIn = 0;

        Date fecha2 = new Date();

        // A missing header returns 400 before the seven-character substring is taken.
        if (jwt == null) {
            String var = "";
            bloked = false;

            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
        }
        jwt = jwt.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(jwt);

        if (encontreSessionUsuario.isPresent()) {

            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            int iduser = encontreSessionUsuario.get().getId();
            String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String var = "";
                bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            Roles roles = encontreSessionUsuario.get().getRolid();
            int idrol = roles.getId();
            int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 700);
            bloked = false;

            if (rolisvalid == 0) {
                String var = "";
                bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("No tiene los Privilegios");
                return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
            }

            // Only 0 or 1 pass. 0 leaves the unit fragments below always true, and 1 fills them
            // with the caller's id.
            int Inunit = tiposfiltros.getUnits();

            switch (Inunit) {
                case 0:
                    String mensaje = "ok";
                break;
                case 1:
                    String mensaje2 = "ok";
                break;
                default:
                    String var = "";
                    bloked = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado- valor no permitido para la Unidad");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity<>(respuestaDto, estatus);
                   
            }
            // A campaign id of 0 lets the SQL pick a campaign; any other value targets that id
            // directly.
            int idcampana = tiposfiltros.getCampaignid();       
            try {

                String SentenciaBase1 = "", SentenciaBase2 = "", SentenciaBase3 = "";
                String textCammaping1, textUnits1, textUnits2, textUnits3 ;
                 
                // Campaña indicada o, si no hay, la activa o la más reciente
                if (idcampana == 0) {
                    // With no campaign id, the literal NULL tests make the first disjunct false
                    // and the second true, so selection falls to the status and creation-date
                    // condition appended later. This fragment opens parentheses that the appended
                    // text closes, so the two must change together.
                    textCammaping1 = " WHERE  (null IS NOT NULL AND c.id = null) OR  (null IS NULL AND (  ";

                }else {
                    // With an id, say 5, the clause reads (5 IS NOT NULL AND c.id = 5) OR (5 IS
                    // NULL AND (...)). The second half is always false, so only campaign 5 is
                    // chosen if it exists, and no campaign otherwise.
                    textCammaping1 = " WHERE  ( " + idcampana + " IS NOT NULL AND c.id =  " + idcampana + ") OR  ( " + idcampana +" IS NULL AND (  ";
                } 
               
                // For units 0, textUnits1 and textUnits3 embed 'null IS NULL OR ...', which is
                // always true, so no user restriction applies; textUnits2 simply omits the user
                // condition.
                if (Inunit == 0) {
                    textUnits1 = "  AND (  null IS NULL "
                    + "        OR ep.unitprocessid IN (  SELECT up.id "
                    + " FROM main.unitprocesses up "
                    + "       INNER JOIN main.userunits uu ON up.unitid = uu.unitid "
                    + "        WHERE uu.userid = null ) ) "
                    + " GROUP BY estado_evaluacion),";
                    
                    // textUnits1 and textUnits2 also carry the GROUP BY and closing parenthesis of
                    // their own CTE, so each fragment fits exactly one of the three queries.
                    textUnits2 =	" ep.impactst = 1 "
                    + " GROUP BY  cu.campaingid ), ";
                    
                    textUnits3 =	" (  null IS NULL " 
                    + " OR up.unitid IN (  SELECT unitid FROM main.userunits WHERE userid = null ) ) ";
                    
                }else {
                    // For units 1 with user 7, the fragment becomes (7 IS NULL OR ep.unitprocessid
                    // IN (... WHERE uu.userid = 7)), so only unit processes in the caller's units
                    // are counted.
                    textUnits1 = "  AND ( "  + iduser + " IS NULL "
                    + "        OR ep.unitprocessid IN (  SELECT up.id "
                    + " FROM main.unitprocesses up "
                    + "       INNER JOIN main.userunits uu ON up.unitid = uu.unitid "
                    + "        WHERE uu.userid = " + iduser +" ) ) "
                    + " GROUP BY estado_evaluacion),";
                
                    // Here the restriction works through the userunits row already joined inside
                    // ResultadosRaw.
                    textUnits2 =	" ep.impactst = 1 AND uu.userid = " + iduser + " "
                    + " GROUP BY  cu.campaingid  ),";
                    
                    textUnits3 =	" ( "  + iduser + " IS NULL " 
                    + " OR up.unitid IN (  SELECT unitid FROM main.userunits WHERE userid = " + iduser + " ) ) ";
                }
                
                
                // CampanaSeleccionada keeps at most one campaign. Candidates are rows with status
                // 1 plus the single most recently created campaign; they are ordered by status
                // descending, then newest createdat, and the first is taken.
                SentenciaBase1 = "WITH CampanaSeleccionada AS (      SELECT c.id      FROM  main.campaigns c  ";
                SentenciaBase1 = SentenciaBase1+  textCammaping1; 
                SentenciaBase1 = SentenciaBase1+  "   c.status = 1 OR c.id = (  " 
                + "  SELECT id FROM main.campaigns ORDER BY createdat DESC LIMIT 1 ) ))" 
                + "    ORDER BY "         
                + "        c.status DESC, c.createdat DESC "  
                + "    LIMIT 1 "                                          
                + "), "                                                    
                + "ResultadosBase AS ( "                                   
                + "    SELECT "                                           
                + "        CASE "                                         
                + "            WHEN ep.impactst = 1 AND ep.appst = 1 AND ep.suplierst = 1 AND ep.recordst = 1 AND ep.periodst = 1 AND ep.inputst = 1 AND ep.reportst = 1 THEN 'Completados' "
                + "            WHEN ep.impactst = 0 AND ep.appst = 0 AND ep.suplierst = 0 AND ep.recordst = 0 AND ep.periodst = 0 AND ep.inputst = 0 AND ep.reportst = 0 THEN 'No Iniciados' "
                + "            ELSE 'En Proceso' " 
                + "        END AS estado_evaluacion, "              
                + "        CAST(COUNT(ep.id) AS INTEGER) AS cantidad_procesos "  
                + "    FROM "                                             
                + "        main.evalprocesses ep "                        
                + "    INNER JOIN "                                       
                + "        main.campaignunits cu ON ep.campaignunitid = cu.id "
                + "    WHERE "                                            
                + "        cu.campaingid IN (SELECT id FROM CampanaSeleccionada) " ;
                // ResultadosBase classifies each evaluation. All seven step flags equal to 1 gives
                // 'Completados', all seven equal to 0 gives 'No Iniciados', and any mix gives 'En
                // Proceso'. Example: impactst 1 with the other six at 0 counts as 'En Proceso'.
                SentenciaBase1 = SentenciaBase1+  textUnits1; 
                // Categorias lists all three states, so each appears with 0 when absent. Ordering
                // by name ascending gives Completados, En Proceso, No Iniciados.
                SentenciaBase1 = SentenciaBase1 + " Categorias AS ( " + "    SELECT 'Completados' AS estado_evaluacion "
                + "    UNION ALL SELECT 'En Proceso' " + "    UNION ALL SELECT 'No Iniciados' " 
                + " ) " + " SELECT " + "    c.estado_evaluacion, " 
                + "    COALESCE(rb.cantidad_procesos, 0) AS cantidad_procesos " 
                + " FROM " + "    Categorias c " 
                + " LEFT JOIN " + "    ResultadosBase rb ON c.estado_evaluacion = rb.estado_evaluacion " 
                + " ORDER BY "  + "    c.estado_evaluacion ASC";
                
                // The second query repeats the campaign selection, then counts distinct
                // dependencies for that campaign's evaluations with impactst 1.
                SentenciaBase2 = " WITH CampanaSeleccionada AS (      SELECT  c.id FROM  main.campaigns c  ";
                SentenciaBase2 = SentenciaBase2+  textCammaping1; 
                SentenciaBase2 = SentenciaBase2+  "    c.status = 1 OR c.id = ( "  +           
                "             SELECT id FROM main.campaigns ORDER BY createdat DESC LIMIT 1 " +
                "         ) " +
                "     )) " +
                "     ORDER BY " +            
                "         c.status DESC, c.createdat DESC " +     
                "     LIMIT 1 " +                                          
                " ), " +                                                    
                " ResultadosRaw AS ( " +                                              
                "     SELECT " +                    
                "         cu.campaingid, " +         
                "         CAST(COUNT(DISTINCT CASE WHEN ep.appst = 1 AND a.status = 1 THEN eap.applicationid END) AS INTEGER) AS Aplicaciones, " + 
                "         CAST(COUNT(DISTINCT CASE WHEN ep.suplierst = 1 AND s.status = 1 THEN esu.supplierid END) AS INTEGER) AS Suppliers, " + 
                "         CAST(COUNT(DISTINCT CASE WHEN ep.recordst = 1 THEN ere.name END) AS INTEGER) AS Record " + 
                "     FROM main.evalprocesses ep " + 
                "     INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id " + 
                "     INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id " + 
                "     INNER JOIN  main.userunits uu ON up.unitid = uu.unitid " + 
                "     INNER JOIN CampanaSeleccionada cs ON cu.campaingid = cs.id " + 
                "     LEFT JOIN main.evalprocapps eap ON ep.id = eap.evalprocessid " + 
                "     LEFT JOIN  main.applications a ON eap.applicationid = a.id " + 
                "     LEFT JOIN main.evalprocsupliers esu ON ep.id = esu.evalprocessid " + 
                "     LEFT JOIN main.suppliers s ON esu.supplierid = s.id " + 
                "     LEFT JOIN  main.evalprocrecords ere ON ep.id = ere.evalprocessid " + 
                "     WHERE " ;
                
                // ResultadosRaw counts distinct application ids where appst and application status
                // are 1, and distinct supplier ids where suplierst and supplier status are 1. It
                // also counts distinct record names where recordst is 1. DISTINCT stops the
                // fan-out from the three LEFT JOINs and the userunits join from inflating the
                // counts.
                SentenciaBase2 = SentenciaBase2+  textUnits2; 
                // Categorias joins ResultadosRaw on 1=1. At most one campaign is selected, so
                // ResultadosRaw has at most one row and exactly three rows come back, ordered 1 to
                // 3. When ResultadosRaw is empty, each cantidad becomes 0 through COALESCE and
                // campaingid is NULL.
                SentenciaBase2 = SentenciaBase2+" Categorias AS ( " +
                "     SELECT 'Aplicaciones' AS categoria, 1 AS orden " + 
                "     UNION ALL " + 
                "     SELECT 'Proveedores', 2 " + 
                "     UNION ALL " + 
                "     SELECT 'Registros Vitales', 3 " + 
                " ) " + 
                " SELECT " + 
                "     c.categoria, " + 
                "     rr.campaingid, " + 
                "     COALESCE(CASE " + 
                "             WHEN c.categoria = 'Aplicaciones' THEN rr.Aplicaciones " + 
                "             WHEN c.categoria = 'Proveedores' THEN rr.Suppliers " + 
                "             WHEN c.categoria = 'Registros Vitales' THEN rr.Record " + 
                "         END, " + 
                "         0 " + 
                "     ) AS cantidad " + 
                " FROM Categorias c " + 
                " LEFT JOIN ResultadosRaw rr ON 1=1 " + 
                " ORDER BY  c.orden ";
                
                // The third query buckets each impact row of the selected campaign by rtoqty in
                // minutes, matching the hour labels: up to 120 is ≤02h, up to 240 is 04h, and so
                // on, with anything over 2880 as >48h.
                SentenciaBase3 = " WITH CampanaSeleccionada AS (     SELECT   c.id FROM  main.campaigns c ";
                SentenciaBase3 = SentenciaBase3+  textCammaping1; 
                SentenciaBase3 = SentenciaBase3+  "    c.status = 1 OR c.id = (  SELECT id FROM main.campaigns ORDER BY createdat DESC LIMIT 1 ) )) "  
                + "    ORDER BY c.status DESC, c.createdat DESC LIMIT 1 "   
                + " ), " 
                + " RangosDisponibles AS ( " 
                + "    SELECT '\u226402h' AS rango_rto, 1 AS orden UNION ALL " 
                + "    SELECT '04h', 2 UNION ALL " 
                + "    SELECT '08h', 3 UNION ALL " 
                + "    SELECT '12h', 4 UNION ALL " 
                + "    SELECT '24h', 5 UNION ALL " 
                + "    SELECT '48h', 6 UNION ALL " 
                + "    SELECT '>48h', 7 " 
                + " ), " 
                + " DatosFiltrados AS ( " 
                + "    SELECT CASE WHEN ei.rtoqty <= 120 THEN '\u226402h' " 
                + "            WHEN ei.rtoqty > 120 AND ei.rtoqty <= 240 THEN '04h' " 
                + "            WHEN ei.rtoqty > 240 AND ei.rtoqty <= 480 THEN '08h' " 
                + "            WHEN ei.rtoqty > 480 AND ei.rtoqty <= 720 THEN '12h' " 
                + "            WHEN ei.rtoqty > 720 AND ei.rtoqty <= 1440 THEN '24h' " 
                + "            WHEN ei.rtoqty > 1440 AND ei.rtoqty <= 2880 THEN '48h' " 
                + "            ELSE '>48h' " 
                + "        END AS rango_rto, " 
                + "        ep.id AS proceso_id " 
                + "    FROM    main.evalprocesses ep " 
                + "    INNER JOIN  main.campaignunits cu ON ep.campaignunitid = cu.id " 
                + "    INNER JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid " 
                + "    INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id " 
                + "    INNER JOIN  CampanaSeleccionada cs ON cu.campaingid = cs.id " 
                + "    WHERE ";
                
                // Example: rtoqty 300 falls in the third WHEN (over 240, up to 480) and counts
                // toward '08h'. Each matching impact row adds one, so an evaluation with two
                // impact rows adds two.
                SentenciaBase3 = SentenciaBase3+  textUnits3; 
                
                // RangosDisponibles is on the left side, so all seven buckets appear and
                // COUNT(df.proceso_id) gives 0 for an empty one. Ordering by rd.orden keeps the
                // ascending bucket sequence.
                SentenciaBase3 = SentenciaBase3+  "\tand  ep.impactst = 1 ) "    
                + " SELECT rd.rango_rto, cast(COALESCE(COUNT(df.proceso_id), 0) as integer) AS cantidad_procesos "      
                + " FROM RangosDisponibles rd "
                + " LEFT JOIN  DatosFiltrados df ON rd.rango_rto = df.rango_rto " 
                + " GROUP BY  rd.rango_rto, rd.orden "  
                + " ORDER BY rd.orden ";

                
                // The three queries run one after another on the same EntityManager; a failure in
                // any of them skips the response and returns 500.
                Query query = entityManager.createNativeQuery(SentenciaBase1);
                List<Object[]> listacompleta1 = query.getResultList();
                
                Query query2 = entityManager.createNativeQuery(SentenciaBase2);
                List<Object[]> listacompleta2 = query2.getResultList();
                Query query3 = entityManager.createNativeQuery(SentenciaBase3);
                List<Object[]> listacompleta3 = query3.getResultList();
                List<DahboardcampaignContentDto> contentList = new ArrayList<>();
                detalleLabelValueDtoestado = new LabelValueIntegerDto();
                detalleLabelValueDtoalcance = new LabelValueIntegerDto();
                detalleLabelValueDtodistri = new LabelValueIntegerDto();
                dahboardcampaignContentDto1 = new DahboardcampaignContentDto();
                dahboardcampaignContentDto2 = new DahboardcampaignContentDto();
                dahboardcampaignContentDto3 = new DahboardcampaignContentDto();
                dahboardcampaignHeadersDto = new DahboardcampaignHeadersDto();
                dahboardcampaignResponseDto = new DahboardcampaignResponseDto();
                 dahboardcampaignSection1Dto = new DahboardcampaignSection1Dto();

                List<DahboardcampaignSection1Dto> section1List = new ArrayList<>();
                List<DahboardcampaignSection1Dto> sections2List = new ArrayList<>();
                List<DahboardcampaignSection1Dto> sections3List = new ArrayList<>();
                List<LabelValueIntegerDto> estadoEvaluacionList = new ArrayList<>();
                List<LabelValueIntegerDto> estadoEvaluacionList2 = new ArrayList<>();
                List<LabelValueIntegerDto> estadoEvaluacionList3 = new ArrayList<>();
                dahboardcampaignContentDto1List = new ArrayList<>();
                
                int cuantosregistros1 = listacompleta1.size();
                int cuantosregistros2 = listacompleta2.size();
                int cuantosregistros3 = listacompleta3.size();
                
                    // Column 0 is the state label and column 1 its INTEGER count.
                    if (cuantosregistros1 > 0) {
                        for (Object[] reg : listacompleta1) {
                            detalleLabelValueDtoestado = new LabelValueIntegerDto(); 
                            dahboardcampaignContentDto1 = new DahboardcampaignContentDto();
                            dahboardcampaignSection1Dto = new DahboardcampaignSection1Dto();
                           
                            detalleLabelValueDtoestado.setLabel((String)reg[0]);
                            detalleLabelValueDtoestado.setValue((Integer) reg[1]);
                            estadoEvaluacionList.add(detalleLabelValueDtoestado);
                        }
                    }
                    // The name and list are set even when the query returned nothing, which leaves
                    // an empty section list.
                    dahboardcampaignContentDto1.setName("Estado de Evaluación (procesos)");
                    dahboardcampaignContentDto1.setSections(estadoEvaluacionList);
                    
                    if (cuantosregistros2 > 0) {
                        for (Object[] reg2 : listacompleta2) {
                            detalleLabelValueDtoalcance = new LabelValueIntegerDto();
                            dahboardcampaignSection2Dto = new DahboardcampaignSection1Dto();
                            
                            detalleLabelValueDtoalcance.setLabel((String)reg2[0]);
                            // Column 2 is read because column 1 holds the campaign id.
                            detalleLabelValueDtoalcance.setValue((Integer) reg2[2]);
                            estadoEvaluacionList2.add(detalleLabelValueDtoalcance);
                        }         
                    }
                    dahboardcampaignContentDto2.setName("Alcance de las Dependencias Asociadas");
                    dahboardcampaignContentDto2.setSections(estadoEvaluacionList2);
                    if (cuantosregistros3 > 0) {
                        for (Object[] reg3 : listacompleta3) {
                            detalleLabelValueDtodistri = new LabelValueIntegerDto();
                            dahboardcampaignSection3Dto = new DahboardcampaignSection1Dto();
                            detalleLabelValueDtodistri.setLabel((String)reg3[0]);
                            // Column 0 is the bucket label and column 1 its INTEGER count.
                            detalleLabelValueDtodistri.setValue((Integer) reg3[1]);
                            estadoEvaluacionList3.add(detalleLabelValueDtodistri);
                        }         
                    }
                     dahboardcampaignContentDto3.setName("Distribución de RTO de los Procesos");
                     dahboardcampaignContentDto3.setSections(estadoEvaluacionList3);
                     dahboardcampaignHeadersDto.setTitle("Estado de la Campaña");
                     // Content order is fixed: evaluation status, then dependencies, then RTO
                     // distribution.
                     contentList.add(dahboardcampaignContentDto1);
                    contentList.add(dahboardcampaignContentDto2);
                    contentList.add(dahboardcampaignContentDto3);
                    dahboardcampaignResponseDto.setHeader(dahboardcampaignHeadersDto);
                    dahboardcampaignResponseDto.setContent(contentList);
                 
                 return ResponseEntity.ok(dahboardcampaignResponseDto);
                
            } catch (Exception e) {
                // A failure in any of the three queries or in a cast lands here as 500.
                respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(), false);
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            } finally {
                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }
            return new ResponseEntity<>(respuesta, estatus);

        } else {
            // Unknown session id, so the answer is 401.
            String var = "";
            bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
        }

    }
    
    
    // Top 10 de aplicaciones con más procesos asociados en la campaña más reciente en que aparecen
    @PostMapping(value = "/dashboard/appprocessdisttop10")  
    public ResponseEntity<?> appprocessdisttop10Dash(HttpServletRequest request, @RequestBody AppcoverageDashRequestDto tiposfiltros) throws ParseException {
        // Lists up to ten active applications ranked by how many distinct evaluated processes
        // reference them in the newest campaign where each appears. The authentication and units
        // checks match the other endpoints.
        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        LabelValueIntegerDto detalleLabelValueDtoestado = new LabelValueIntegerDto();
        LabelValueIntegerDto detalleLabelValueDtoalcance = new LabelValueIntegerDto();
        LabelValueIntegerDto detalleLabelValueDtodistri = new LabelValueIntegerDto();
        DahboardcampaignContentDto dahboardcampaignContentDto1 = new DahboardcampaignContentDto();
        DahboardappprocessdisttopContentDto dahboardappprocessdisttopContentDto = new DahboardappprocessdisttopContentDto();
        DahboardcampaignContentDto dahboardcampaignContentDto2 = new DahboardcampaignContentDto();
        DahboardcampaignContentDto dahboardcampaignContentDto3 = new DahboardcampaignContentDto();
        DahboardcampaignHeadersDto dahboardcampaignHeadersDto = new DahboardcampaignHeadersDto();
        DahboardapptopResponseDto dahboardapptopResponseDto = new DahboardapptopResponseDto();

        DahboardcampaignSection1Dto dahboardcampaignSection1Dto = new DahboardcampaignSection1Dto();
        DahboardcampaignSection1Dto dahboardcampaignSection2Dto = new DahboardcampaignSection1Dto();
        DahboardcampaignSection1Dto dahboardcampaignSection3Dto = new DahboardcampaignSection1Dto();
        List<DahboardcampaignContentDto> dahboardcampaignContentDto1List = new ArrayList<>();

        Long idPeriodo = 0L;

        List<Object[]> listacompleta = new ArrayList<>();
        boolean bloked = false;
        String jwt = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date FechaActual = formatter.parse(dataFormattata);

        AuditRequestDto audrequesDto = new AuditRequestDto();

        String contentIn = "";
        int searchStatus = 0;
        int facilityIn = 0;

        Date fecha2 = new Date();

        if (jwt == null) {
            String var = "";
            bloked = false;

            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
        }
        jwt = jwt.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(jwt);
        if (encontreSessionUsuario.isPresent()) {

            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            int iduser = encontreSessionUsuario.get().getId();

            String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String var = "";
                bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            Roles roles = encontreSessionUsuario.get().getRolid();
            int idrol = roles.getId();
            int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 700);
            bloked = false;

            if (rolisvalid == 0) {
                String var = "";
                bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("No tiene los Privilegios");
                return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
            }

            // Only units 0 and 1 pass the switch below.
            int Inunit = tiposfiltros.getUnits();

            switch (Inunit) {
                case 0:
                    String mensaje = "ok";
                break;
                case 1:
                    String mensaje2 = "ok";
                break;
                default:
                    String var = "";
                    bloked = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado- valor no permitido para la Unidad");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity<>(respuestaDto, estatus);
                   
            }
            int idcampana = tiposfiltros.getCampaignid();       
            try {

                String SentenciaBase1 = "", SentenciaBase2 = "", SentenciaBase3 = "";
                String textCammaping1, textUnits1;
                 

                if (idcampana == 0) {
                   textCammaping1 = " WHERE  (null IS NOT NULL AND c.id = null) OR  (null IS NULL AND (  ";

                }else {
                    textCammaping1 = " WHERE  ( " + idcampana + " IS NOT NULL AND c.id =  " + idcampana + ") OR  ( " + idcampana +" IS NULL AND (  ";
                } 
               
                // Con units = 1 se limita a las unidades del usuario
                if (Inunit == 0) {
                    // These fragments become the WHERE of ApplicationCampaignUserCounts:
                    // evaluations with impactst and appst at 1 on active applications, plus the
                    // caller's units when units is 1.
                    textUnits1 = " WHERE ep.impactst = 1 AND ep.appst = 1 AND a.status = 1 " ;
                    
                }else {
                textUnits1 = "  WHERE ep.impactst = 1 AND ep.appst = 1 AND a.status = 1 AND uu.userid = " + iduser;
                }
                
                // RankedCampaigns ranks campaigns whose dateto is today or earlier, with the
                // newest dateto as rank 1. ApplicationCampaignUserCounts counts distinct
                // evaluations per application and campaign rank. DISTINCT ep.id keeps several
                // userunits rows for one unit from multiplying the count.
                SentenciaBase1 = " WITH RankedCampaigns AS (     SELECT id,            status,            ROW_NUMBER() OVER (ORDER BY dateto DESC) AS campaign_rank     FROM main.campaigns     WHERE DATE_TRUNC('day', dateto) <= CURRENT_DATE ), ApplicationCampaignUserCounts AS (     SELECT a.id AS application_id,            rc.campaign_rank,            COUNT(DISTINCT ep.id) AS total_apariciones     FROM main.applications a     INNER JOIN main.evalprocapps eap ON a.id = eap.applicationid     INNER JOIN main.evalprocesses ep ON eap.evalprocessid = ep.id     INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id     INNER JOIN main.userunits uu ON up.unitid = uu.unitid     INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id     INNER JOIN RankedCampaigns rc ON cu.campaingid = rc.id ";
                // FirstValidRankPerApp takes each application's smallest rank, which is the newest
                // campaign where it appears, and the join back keeps only that campaign's count.
                // Example: 3 evaluations in rank 1 and 8 in rank 2 report 3. The IS NOT NULL test
                // drops applications with no match. LIMIT 10 applies after sorting by count
                // descending, and equal counts have no fixed order.
                SentenciaBase1 = SentenciaBase1 + textUnits1 + "   GROUP BY a.id,  "
                + "             rc.campaign_rank " + " ), "
                + " FirstValidRankPerApp AS ( " + "    SELECT application_id, "
                + "           MIN(campaign_rank) AS first_valid_rank "
                + "    FROM ApplicationCampaignUserCounts "
                + "    GROUP BY application_id " + " ) "
                + " SELECT a.id AS application_id, " + "       a.name AS application_name, "
                + "       CAST(COALESCE(acc.total_apariciones, 0) AS INTEGER) AS total_apariciones "
                + " FROM main.applications a "
                + " LEFT JOIN FirstValidRankPerApp fvrpa ON a.id = fvrpa.application_id "
                + " LEFT JOIN ApplicationCampaignUserCounts acc ON fvrpa.application_id = acc.application_id "
                + "                                       AND fvrpa.first_valid_rank = acc.campaign_rank "
                + " WHERE a.status = 1 " + "  AND acc.total_apariciones IS NOT NULL "
                + " ORDER BY total_apariciones DESC " + " LIMIT 10 ";
                
                // Rows have three columns: application id, name and the INTEGER count.
                Query query = entityManager.createNativeQuery(SentenciaBase1);
                List<Object[]> listacompleta1 = query.getResultList();
                detalleLabelValueDtoestado = new LabelValueIntegerDto();
                dahboardcampaignHeadersDto = new DahboardcampaignHeadersDto();
                dahboardapptopResponseDto = new DahboardapptopResponseDto();
                dahboardappprocessdisttopContentDto = new DahboardappprocessdisttopContentDto();
                List<Object[]> listacompletaPag = new ArrayList<>();

                List<LabelValueIntegerDto> estadoEvaluacionList = new ArrayList<>();
                dahboardcampaignContentDto1List = new ArrayList<>();
                List<DahboardappprocessdisttopContentDto> contentList2 = new ArrayList<>();
                int cuantosregistros1 = listacompleta1.size();
                
                    if (cuantosregistros1 > 0) {
                        for (Object[] reg : listacompleta1) {
                            detalleLabelValueDtoestado = new LabelValueIntegerDto(); 
                            dahboardcampaignContentDto1 = new DahboardcampaignContentDto();
                            dahboardappprocessdisttopContentDto = new DahboardappprocessdisttopContentDto();
                            dahboardcampaignSection1Dto = new DahboardcampaignSection1Dto();
                           
                            // The name becomes the label and the count the value; column 0, the
                            // id, is not copied.
                            detalleLabelValueDtoestado.setLabel((String)reg[1]);
                            detalleLabelValueDtoestado.setValue((Integer) reg[2]);
                            estadoEvaluacionList.add(detalleLabelValueDtoestado);
                        }
                    }
                    // The content list always holds one element, whose list has zero to ten
                    // entries.
                    dahboardappprocessdisttopContentDto.setList(estadoEvaluacionList);
                    dahboardcampaignHeadersDto.setTitle("Top 10 de Aplicaciones con Concentración de Procesos");
                    contentList2.add(dahboardappprocessdisttopContentDto);
                    dahboardapptopResponseDto.setHeader(dahboardcampaignHeadersDto);
                    dahboardapptopResponseDto.setContent(contentList2);
                 
                 return ResponseEntity.ok(dahboardapptopResponseDto);
                
            } catch (Exception e) {
                // A SQL or cast failure returns 500 with the exception text.
                respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(), false);
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            } finally {
                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }
            return new ResponseEntity<>(respuesta, estatus);

        } else {
            // Unknown session id, so the answer is 401.
            String var = "";
            bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
        }

    }
    
    
}
