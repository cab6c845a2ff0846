/*
 * Serves five POST endpoints under /reports that turn business-continuity data into report
 * structures: a campaign-status dashboard, a continuity report, an impact and ranking report, a
 * channel ranking (JSON or CSV) and a per-process BIA summary. Each handler takes the
 * Authorization header, strips its first seven characters to get a session id, and finds the user
 * holding that session. It then confirms the session through SecurityService and checks the user's
 * role for a numeric privilege code before any report data is read. The dashboard and the channel
 * ranking assemble native PostgreSQL text, run it through the EntityManager and map result columns
 * by position into DTOs. The other three reports call one service per section and place the
 * results under a header. Requests share no state beyond the injected beans and configuration
 * values.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.BcpstrategiesDto;
import com.normezo.SBIABackend.dto.CampaignFormat2Dto;
import com.normezo.SBIABackend.dto.ChannelsAmountDto;
import com.normezo.SBIABackend.dto.ChannelsRankingApplicationsDto;
import com.normezo.SBIABackend.dto.ChannelsRankingProcessesDto;
import com.normezo.SBIABackend.dto.ChannelsRankingRecordDto;
import com.normezo.SBIABackend.dto.ChannelsRankingRtoDto;
import com.normezo.SBIABackend.dto.ChannelsRankingValFormatDto;
import com.normezo.SBIABackend.dto.ChannelsRecordDto;
import com.normezo.SBIABackend.dto.ContentSection1Dto;
import com.normezo.SBIABackend.dto.ContinuityBodySectionDto;
import com.normezo.SBIABackend.dto.ContinuityHeaderDto;
import com.normezo.SBIABackend.dto.ContinuitySection1Dto;
import com.normezo.SBIABackend.dto.ContinuitySection2Dto;
import com.normezo.SBIABackend.dto.ContinuitySection3Dto;
import com.normezo.SBIABackend.dto.DahboardcampaignContentDto;
import com.normezo.SBIABackend.dto.DahboardcampaignHeadersDto;
import com.normezo.SBIABackend.dto.DahboardcampaignSection1Dto;
import com.normezo.SBIABackend.dto.DrpstrategiesDto;
import com.normezo.SBIABackend.dto.IddscDto;
import com.normezo.SBIABackend.dto.ImpactBodyDto;
import com.normezo.SBIABackend.dto.ImpactContentResponseDto;
import com.normezo.SBIABackend.dto.ImpactContentSection2Dto;
import com.normezo.SBIABackend.dto.ImpactHeaderDto;
import com.normezo.SBIABackend.dto.ImpactReportSection1Dto;
import com.normezo.SBIABackend.dto.ImpactReportSection3Dto;
import com.normezo.SBIABackend.dto.ImpactReportSection4Dto;
import com.normezo.SBIABackend.dto.ImpactReportSection5Dto;
import com.normezo.SBIABackend.dto.ImpactReportSection6Dto;
import com.normezo.SBIABackend.dto.InventoryDto;
import com.normezo.SBIABackend.dto.LabelItemDtoReport2;
import com.normezo.SBIABackend.dto.LabelValueDtoReport2;
import com.normezo.SBIABackend.dto.LabelValueIntegerDto;
import com.normezo.SBIABackend.dto.OperationlineSinStatusDto;
import com.normezo.SBIABackend.dto.RecordCatalogoResponseDto;
import com.normezo.SBIABackend.dto.RecuperationgapsDto;
import com.normezo.SBIABackend.dto.ReportBIADto;
import com.normezo.SBIABackend.dto.ReportDateDto;
import com.normezo.SBIABackend.dto.ResumenBiaResponseDto;
import com.normezo.SBIABackend.dto.ResumenBiaSection1;
import com.normezo.SBIABackend.dto.ResumenBiaSection2;
import com.normezo.SBIABackend.dto.ResumenBiaSection3;
import com.normezo.SBIABackend.dto.ResumenBiaSection4;
import com.normezo.SBIABackend.dto.ResumenBiaSection5;
import com.normezo.SBIABackend.dto.ResumenBiaSection6;
import com.normezo.SBIABackend.dto.ResumenBiaSection7;
import com.normezo.SBIABackend.dto.ResumenBiaSection8;
import com.normezo.SBIABackend.dto.ResumenBiaSection9;
import com.normezo.SBIABackend.dto.ResumenBiabodyDto;
import com.normezo.SBIABackend.dto.ServiceOffersDescDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.requestDto.AppcoverageDashRequestDto;
import com.normezo.SBIABackend.dto.responseDto.ChannelsRankingResponseDto;
import com.normezo.SBIABackend.dto.responseDto.ChannelsResponseDto;
import com.normezo.SBIABackend.dto.responseDto.ContinuityResponseDto;
import com.normezo.SBIABackend.dto.responseDto.DahboardcampaignResponseDto;
import com.normezo.SBIABackend.dto.responseDto.ReportimpactResponseDto;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.UsersListDto;
import com.normezo.SBIABackend.security.entity.Roles;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.ParamsService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.service.AppteststatusService;
import com.normezo.SBIABackend.service.BcpcoverageService;
import com.normezo.SBIABackend.service.BcpstrategiesService;
import com.normezo.SBIABackend.service.BiaresumeproSection1Service;
import com.normezo.SBIABackend.service.BiaresumeproSection2Service;
import com.normezo.SBIABackend.service.BiaresumeproSection3Service;
import com.normezo.SBIABackend.service.BiaresumeproSection4Service;
import com.normezo.SBIABackend.service.BiaresumeproSection5Service;
import com.normezo.SBIABackend.service.BiaresumeproSection6Service;
import com.normezo.SBIABackend.service.BiaresumeproSection7Service;
import com.normezo.SBIABackend.service.BiaresumeproSection8Service;
import com.normezo.SBIABackend.service.BiaresumeproSection9Service;
import com.normezo.SBIABackend.service.ContinuitySection2Service;
import com.normezo.SBIABackend.service.ContinuitySection3Service;
import com.normezo.SBIABackend.service.DrpcoverageService;
import com.normezo.SBIABackend.service.DrpstrategiesService;
import com.normezo.SBIABackend.service.ImpactReportSection1Service;
import com.normezo.SBIABackend.service.ImpactReportSection3Service;
import com.normezo.SBIABackend.service.ImpactReportSection4AppsService;
import com.normezo.SBIABackend.service.ImpactReportSection5Service;
import com.normezo.SBIABackend.service.ImpactReportSection6Service;
import com.normezo.SBIABackend.service.InventoryService;
import com.normezo.SBIABackend.service.RecoveryexpectationService;
import com.normezo.SBIABackend.service.RecoveryprocessesService;
import com.normezo.SBIABackend.service.RecuperationgapsService;
import com.normezo.SBIABackend.service.UnitsService;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin(origins = "*")
public class ReportController {
    @Autowired
    private ParamsRepository paramsRepository;
    @Autowired
    private UsersRepository usersRepository;

    @Autowired
    private AuditRepository auditRepository;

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
    BiaresumeproSection1Service biaresumeproSection1Service;

    @Autowired
    BiaresumeproSection2Service biaresumeproSection2Service;
    @Autowired
    BiaresumeproSection3Service biaresumeproSection3Service;

    @Autowired
    BiaresumeproSection4Service biaresumeproSection4Service;
    @Autowired
    BiaresumeproSection5Service biaresumeproSection5Service;
    @Autowired
    BiaresumeproSection6Service biaresumeproSection6Service;
    @Autowired
    BiaresumeproSection7Service biaresumeproSection7Service;
    @Autowired
    BiaresumeproSection8Service biaresumeproSection8Service;
    @Autowired
    BiaresumeproSection9Service biaresumeproSection9Service;

    @Autowired
    AppteststatusService appteststatusService;

    @Autowired
    RecoveryprocessesService recoveryprocessesService;

    @Autowired
    RecoveryexpectationService recoveryexpectationService;

    @Autowired
    ImpactReportSection6Service impactReportSection6Service;

    @Autowired
    BcpcoverageService bcpcoverageService;

    @Autowired
    ImpactReportSection1Service impactReportSection1Service;

    @Autowired
    BcpstrategiesService bcpstrategiesService;

    @Autowired
    ContinuitySection2Service continuitySection2Service;

    @Autowired
    ContinuitySection3Service continuitySection3Service;

    @Autowired
    ImpactReportSection5Service impactReportSection5Service;

    @Autowired
    CampaignsRepository campaignsRepository;

    @Autowired
    DrpcoverageService drpcoverageService;

    @Autowired
    DrpstrategiesService drpstrategiesService;

    @Autowired
    InventoryService inventoryService;

    @Autowired
    RecuperationgapsService recuperationgapsService;

    @Autowired
    ImpactReportSection3Service impactReportSection3Service;

    @Autowired
    ImpactReportSection4AppsService impactReportSection4AppsService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Value of the customer property, placed into the titles of the continuity and impact reports
     * as "Reporte de " plus this value plus the formatted current date.
     */
    @Value("${customer}")
    private String client;

    /**
     * Injected persistence context that runs the native SQL of the campaign-status dashboard and
     * the channel ranking. Results come back as List<Object[]> with columns in SELECT order, so
     * the DTO mapping depends on that order staying fixed.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Value("${spring.datasource.url}")
    private String conexion;

    @Value("${spring.datasource.username}")
    private String userbd;

    @Value("${spring.datasource.password}")
    private String passbd;

    /**
     * Returns null when the session is usable and a ready 401 response otherwise, so callers must
     * test the result for null and return it unchanged when it is not. An absent user yields a
     * RespuestaDto with blocked false; a present user whose session SecurityService reports as
     * over yields a RespuestaMsgDto. Callers call get() on the Optional only after this returns
     * null, which keeps that call from throwing NoSuchElementException.
     */
    private ResponseEntity<?> validarSesionActiva(Optional<Users> encontreSessionUsuario) {
        if (!encontreSessionUsuario.isPresent()) {
            RespuestaDto respuestaDto = new RespuestaDto("", false);
            respuestaDto.setBlocked(false);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
        }
        // SecurityService decides validity from the user's validthru, the current time and the
        // user id. This method treats a null or empty returned string as an expired session and
        // any other string as active.
        String fechaComoCadena = securityService.consultarSessionActiva(encontreSessionUsuario.get().getValidthru(), new Date(), encontreSessionUsuario.get().getId());
        if (fechaComoCadena == null || "".equals(fechaComoCadena)) {
            RespuestaMsgDto respuestaDto = new RespuestaMsgDto("");
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
        }
        return null;
    }




    /**
     * Builds the campaign-status dashboard. Three native queries over one selected campaign give
     * process evaluation states, dependency counts and an RTO distribution, each returned as a
     * named list of label/value pairs. Flow: Authorization header, session lookup and validity,
     * privilege 560, unit mode check, SQL assembly, execution, mapping. getUnits() chooses between
     * counting all units (0) or only the units linked to the caller (1). A getCampaignid() of 0
     * lets the database choose the campaign.
     */
    @PostMapping("/reports/campaignstatus")
    public ResponseEntity<?> campaignstatusDash(HttpServletRequest request, @RequestBody AppcoverageDashRequestDto tiposfiltros) throws ParseException {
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
        Long cuantosregistro = 0L;

        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter;
        formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata=formatter.format(fecha);
        Date fechaconversion = formatter.parse(dataFormattata);
        AuditRequestDto inAudit = new AuditRequestDto();
        String contentIn = "";
        int Inunit;
        int searchStatus = 0;
        int facilityIn = 0;
        Date fecha2 = new Date();
        // A missing Authorization header is answered with 400. A header whose session id matches
        // no user is answered with 401 in the else branch at the end of the method.
        if (sessionid == null) {
            String empty = "";
            boolean bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(empty, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        } else {
            // Drops the first seven characters of the header, as long as a "Bearer " prefix, and
            // keeps the rest as the session id looked up below.
            sessionid = sessionid.substring(7);
            Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
            if (encontreSessionUsuario.isPresent()) {
                Date FechaReg = encontreSessionUsuario.get().getValidthru();
                // iduser is later spliced into the unit-mode-1 SQL fragments as a plain number,
                // tying the dashboard counts to the caller's own units.
                int iduser = encontreSessionUsuario.get().getId();
                String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
                if (fechaComoCadena == "") {
                    String empty = "";
                    boolean bloked = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(empty);
                    respuestaDto.setMsg("Sesión expirada o inválida");
                    return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
                } else {
                    // Sesión iniciada
                    Roles roles = encontreSessionUsuario.get().getRolid();
                    int idrol = roles.getId();
                    // getCantbyRolAndPrivi returns a count of matches between the role and
                    // privilege code 560. Zero means the role lacks it, and the request ends with
                    // 403 before any SQL runs.
                    int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 560);
                    if (rolisvalid == 0) {
                        String empty = "";
                        boolean bloked = false;
                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(empty);
                        respuestaDto.setMsg("No tiene los Privilegios");
                        return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
                    }
                    // Only 0 and 1 are accepted; both cases just leave the switch, and any other
                    // value answers 400. The same value later picks the SQL fragments: 0 puts no
                    // unit restriction on the counts, and 1 limits them to units linked to the
                    // user in main.userunits.
                    Inunit = tiposfiltros.getUnits();
                    switch (Inunit) {
                        case 0: //ok
                            String mensaje = "ok";
                            break;
                        case 1: //ok
                            String mensaje2 = "ok";
                            break;

                        default:
                            String empty2 = "";
                            boolean bloked = false;
                            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(empty2);
                            respuestaDto.setMsg("Llamada al servicio malformado- valor no permitido para la Unidad");
                            estatus = HttpStatus.BAD_REQUEST;
                            return new ResponseEntity(respuestaDto, estatus);
                    }


                    // 0 means no campaign was chosen. Any other value is spliced into the SQL as a
                    // number and selects exactly that campaign id.
                    int idcampana = tiposfiltros.getCampaignid();

                    try {
                        String SentenciaBase1 = "";
                        String SentenciaBase2="";
                        String SentenciaBase3 = "";
                        String textCammaping1="";
                        String textUnits1="";
                        String textUnits2="";
                        String textUnits3="";

                        // With 0 the prefix becomes (null IS NOT NULL AND c.id = null) OR (null IS
                        // NULL AND (...)). The first branch is always false and the second always
                        // true, so only the fallback rule that each query appends inside the open
                        // parentheses decides which campaign is chosen.
                        if (idcampana==0){

                            textCammaping1 = " WHERE  (null IS NOT NULL AND c.id = null) OR  (null IS NULL AND (  ";


                        }else {

                            // Example with idcampana 7: (7 IS NOT NULL AND c.id = 7) OR (7 IS NULL
                            // AND (...)) keeps only campaign 7, because the fallback branch is
                            // false. The text leaves two parentheses open, and each query appends
                            // the fallback condition and closes them. An id with no campaign
                            // leaves CampanaSeleccionada empty, and the three result sets then
                            // carry only zero counts.
                            textCammaping1 = " WHERE  ( "+idcampana+" IS NOT NULL AND c.id =  "+idcampana+") OR  ( "+
                                    idcampana+" IS NULL AND (  ";
                        }

                        // Unit mode 0: the fragments use null as the user id, so "null IS NULL OR
                        // ..." is true for every row and no unit filter applies. textUnits1 also
                        // ends the ResultadosBase CTE with its GROUP BY, closing parenthesis and
                        // comma, so the text appended after it must start the next CTE.
                        if (Inunit==0){
                            textUnits1 = "  AND (  null IS NULL         OR ep.unitprocessid IN (  SELECT up.id  FROM main.unitprocesses up        INNER JOIN main.userunits uu ON up.unitid = uu.unitid         WHERE uu.userid = null ) )  GROUP BY estado_evaluacion),";




                            // For unit 0 the second query still left-joins main.userunits. That
                            // can repeat an evaluation once per linked user. The COUNT(DISTINCT
                            // ...) columns keep the totals from growing with those repeats. The
                            // fragment closes ResultadosRaw, so the same tail rule applies.
                            textUnits2=" ep.impactst = 1  GROUP BY  cu.campaingid ), ";

                            textUnits3=" (  null IS NULL  OR up.unitid IN (  SELECT unitid FROM main.userunits WHERE userid = null ) ) ";



                        }else{
                            // Unit mode 1: only evaluations whose unitprocessid belongs to a unit
                            // linked to this user in main.userunits are counted. Example for user
                            // 12: ep.unitprocessid IN (SELECT up.id ... WHERE uu.userid = 12). The
                            // "12 IS NULL" half is always false for an int id, so the IN test
                            // alone decides.
                            textUnits1 = "  AND ( " + iduser + " IS NULL " +
                                    "        OR ep.unitprocessid IN (  SELECT up.id  FROM main.unitprocesses up " +
                                    "       INNER JOIN main.userunits uu ON up.unitid = uu.unitid " +
                                    "        WHERE uu.userid = " + iduser + " ) )  GROUP BY estado_evaluacion),";




                            // Here uu.userid = iduser sits in the WHERE clause, so the LEFT JOIN
                            // to main.userunits keeps only rows linked to this user.
                            // COUNT(DISTINCT ...) still counts each application, supplier or
                            // record name once.
                            textUnits2=" ep.impactst = 1 AND uu.userid = "+iduser+"  GROUP BY  cu.campaingid  ),";


                            // Same unit rule as textUnits1, written against up.unitid because the
                            // third query joins main.unitprocesses directly. The fragment ends
                            // without a parenthesis, because the query appends the impactst
                            // condition and closes DatosFiltrados itself.
                            textUnits3=" ( "+iduser+" IS NULL  OR up.unitid IN (  SELECT unitid FROM main.userunits WHERE userid = "+iduser+" ) ) ";





                        }



                        // First query: CampanaSeleccionada resolves the campaign, ResultadosBase
                        // counts evaluated processes per state, and the final SELECT puts those
                        // counts on a fixed list of three labels. The campaign text is
                        // concatenated in three pieces, and its parentheses balance only once all
                        // three are in place.
                        SentenciaBase1 = "WITH CampanaSeleccionada AS (      SELECT c.id      FROM  main.campaigns c  ";
                        SentenciaBase1= SentenciaBase1+textCammaping1;


                        // The fallback admits campaigns with status 1 plus the most recently
                        // created campaign, then ORDER BY c.status DESC, c.createdat DESC LIMIT 1
                        // keeps one. Example: an older campaign with status 1 and a newer one with
                        // status 0 gives the status-1 campaign. With no status-1 campaign, the
                        // newest is chosen. The CASE labels a process Completados only when all
                        // seven step flags are 1, No Iniciados when all seven are 0, and En
                        // Proceso for any mix.
                        SentenciaBase1 = SentenciaBase1+   "   c.status = 1 OR c.id = (  "+
                                "  SELECT id FROM main.campaigns ORDER BY createdat DESC LIMIT 1 ) ))"+
                                "    ORDER BY "+
                                "        c.status DESC, c.createdat DESC "+
                                "    LIMIT 1 "+
                                "), "+
                                "ResultadosBase AS ( "+
                                "    SELECT "+
                                "        CASE "+
                                "            WHEN ep.impactst = 1 AND ep.appst = 1 AND ep.suplierst = 1 AND ep.recordst = 1 AND ep.periodst = 1 AND ep.inputst = 1 AND ep.reportst = 1 THEN 'Completados' "+
                                "            WHEN ep.impactst = 0 AND ep.appst = 0 AND ep.suplierst = 0 AND ep.recordst = 0 AND ep.periodst = 0 AND ep.inputst = 0 AND ep.reportst = 0 THEN 'No Iniciados' "+
                                "            ELSE 'En Proceso' "+
                                "        END AS estado_evaluacion, "+
                                "        CAST(COUNT(ep.id) AS INTEGER) AS cantidad_procesos "+
                                "    FROM "+
                                "        main.evalprocesses ep "+
                                "    INNER JOIN "+
                                "        main.campaignunits cu ON ep.campaignunitid = cu.id "+
                                "    WHERE "+
                                "        cu.campaingid IN (SELECT id FROM CampanaSeleccionada) ";


                        // Categorias lists all three states, so the LEFT JOIN with COALESCE
                        // returns a row with 0 for a state that has no processes. The result
                        // always holds exactly three rows, ordered by label.
                        SentenciaBase1 = SentenciaBase1+textUnits1+
                                " Categorias AS ( "+
                                "    SELECT 'Completados' AS estado_evaluacion "+
                                "    UNION ALL SELECT 'En Proceso' "+
                                "    UNION ALL SELECT 'No Iniciados' "+
                                " ) "+
                                " SELECT "+
                                "    c.estado_evaluacion, "+
                                "    COALESCE(rb.cantidad_procesos, 0) AS cantidad_procesos "+
                                " FROM "+
                                "    Categorias c "+
                                " LEFT JOIN "+
                                "    ResultadosBase rb ON c.estado_evaluacion = rb.estado_evaluacion "+
                                " ORDER BY "+
                                "    c.estado_evaluacion ASC";



                        // Second query: the same campaign selection, then ResultadosRaw counts,
                        // over processes with impactst = 1, the distinct active applications
                        // (appst and a.status 1), the distinct active suppliers and the distinct
                        // record names of the campaign's evaluations. Grouping on the single
                        // selected campaign id gives it at most one row.
                        SentenciaBase2 =" WITH CampanaSeleccionada AS (      SELECT  c.id FROM  main.campaigns c  ";
                        SentenciaBase2= SentenciaBase2+textCammaping1;


                        SentenciaBase2 = SentenciaBase2+ "    c.status = 1 OR c.id = ( "+
                                "             SELECT id FROM main.campaigns ORDER BY createdat DESC LIMIT 1 "+
                                "         ) "+
                                "     )) "+
                                "     ORDER BY "+
                                "         c.status DESC, c.createdat DESC "+
                                "     LIMIT 1 "+
                                " ), "+
                                " ResultadosRaw AS ( "+
                                "     SELECT "+
                                "         cu.campaingid, "+
                                "         CAST(COUNT(DISTINCT CASE WHEN ep.appst = 1 AND a.status = 1 THEN eap.applicationid END) AS INTEGER) AS Aplicaciones, "+
                                "         CAST(COUNT(DISTINCT CASE WHEN ep.suplierst = 1 AND s.status = 1 THEN esu.supplierid END) AS INTEGER) AS Suppliers, "+
                                "         CAST(COUNT(DISTINCT CASE WHEN ep.recordst = 1 THEN ere.name END) AS INTEGER) AS Record "+
                                "     FROM main.evalprocesses ep "+
                                "     INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id "+
                                "     INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id "+
                                "     LEFT JOIN  main.userunits uu ON up.unitid = uu.unitid " +
                                "     INNER JOIN CampanaSeleccionada cs ON cu.campaingid = cs.id "+
                                "     LEFT JOIN main.evalprocapps eap ON ep.id = eap.evalprocessid "+
                                "     LEFT JOIN  main.applications a ON eap.applicationid = a.id "+
                                "     LEFT JOIN main.evalprocsupliers esu ON ep.id = esu.evalprocessid "+
                                "     LEFT JOIN main.suppliers s ON esu.supplierid = s.id "+
                                "     LEFT JOIN  main.evalprocrecords ere ON ep.id = ere.evalprocessid "+
                                "     WHERE ";


                        // LEFT JOIN ResultadosRaw ON 1=1 pairs each of the three categories with
                        // the single counts row, and the CASE picks the matching column:
                        // Aplicaciones, Suppliers or Record. With no counts row, the join still
                        // returns three rows, with campaingid null and cantidad 0 from COALESCE.
                        // The output columns are categoria, campaingid and cantidad, ordered by
                        // orden.
                        SentenciaBase2= SentenciaBase2+textUnits2+
                                " Categorias AS ( "+
                                "     SELECT 'Aplicaciones' AS categoria, 1 AS orden "+
                                "     UNION ALL "+
                                "     SELECT 'Proveedores', 2 "+
                                "     UNION ALL "+
                                "     SELECT 'Registros Vitales', 3 "+
                                " ) "+
                                " SELECT "+
                                "     c.categoria, "+
                                "     rr.campaingid, "+
                                "     COALESCE(CASE "+
                                "             WHEN c.categoria = 'Aplicaciones' THEN rr.Aplicaciones "+
                                "             WHEN c.categoria = 'Proveedores' THEN rr.Suppliers "+
                                "             WHEN c.categoria = 'Registros Vitales' THEN rr.Record "+
                                "         END, "+
                                "         0 "+
                                "     ) AS cantidad "+
                                " FROM Categorias c "+
                                " LEFT JOIN ResultadosRaw rr ON 1=1 "+
                                " ORDER BY  c.orden ";






                        // Third query: each impact row of the selected campaign's processes with
                        // impactst = 1 is placed in one of seven RTO ranges. The range list is
                        // left-joined to those rows so every range appears, with 0 for empty ones.
                        SentenciaBase3 =" WITH CampanaSeleccionada AS (     SELECT   c.id FROM  main.campaigns c ";
                        SentenciaBase3= SentenciaBase3+textCammaping1;


                        // Ranges by ei.rtoqty: up to 120 gives '≤02h', over 120 up to 240 gives
                        // '04h', then up to 480 '08h', 720 '12h', 1440 '24h' and 2880 '48h';
                        // anything larger or null falls to '>48h'. Example: rtoqty 300 is above
                        // 240 and at most 480, so it counts in '08h'. An rtoqty of exactly 240
                        // stays in '04h' because each upper bound is inclusive.
                        SentenciaBase3 = SentenciaBase3+  "    c.status = 1 OR c.id = (  SELECT id FROM main.campaigns ORDER BY createdat DESC LIMIT 1 ) )) "+
                                "    ORDER BY c.status DESC, c.createdat DESC LIMIT 1 "+
                                " ), "+
                                " RangosDisponibles AS ( "+
                                "    SELECT '≤02h' AS rango_rto, 1 AS orden UNION ALL "+
                                "    SELECT '04h', 2 UNION ALL "+
                                "    SELECT '08h', 3 UNION ALL "+
                                "    SELECT '12h', 4 UNION ALL "+
                                "    SELECT '24h', 5 UNION ALL "+
                                "    SELECT '48h', 6 UNION ALL "+
                                "    SELECT '>48h', 7 "+
                                " ), "+
                                " DatosFiltrados AS ( "+
                                "    SELECT CASE WHEN ei.rtoqty <= 120 THEN '≤02h' "+
                                "            WHEN ei.rtoqty > 120 AND ei.rtoqty <= 240 THEN '04h' "+
                                "            WHEN ei.rtoqty > 240 AND ei.rtoqty <= 480 THEN '08h' "+
                                "            WHEN ei.rtoqty > 480 AND ei.rtoqty <= 720 THEN '12h' "+
                                "            WHEN ei.rtoqty > 720 AND ei.rtoqty <= 1440 THEN '24h' "+
                                "            WHEN ei.rtoqty > 1440 AND ei.rtoqty <= 2880 THEN '48h' "+
                                "            ELSE '>48h' "+
                                "        END AS rango_rto, "+
                                "        ep.id AS proceso_id "+
                                "    FROM    main.evalprocesses ep "+
                                "    INNER JOIN  main.campaignunits cu ON ep.campaignunitid = cu.id "+
                                "    INNER JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid "+
                                "    INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id " +
                                "    INNER JOIN  CampanaSeleccionada cs ON cu.campaingid = cs.id "+
                                "    WHERE ";


                        // COUNT(df.proceso_id) counts only matched rows, so a range with no data
                        // gets 0 instead of 1 from the LEFT JOIN's null row. Grouping by rango_rto
                        // and orden keeps the seven rows in range order.
                        SentenciaBase3= SentenciaBase3+textUnits3+
                                "	and  ep.impactst = 1 ) "+
                                " SELECT rd.rango_rto, cast(COALESCE(COUNT(df.proceso_id), 0) as integer) AS cantidad_procesos "+
                                " FROM RangosDisponibles rd "+
                                " LEFT JOIN  DatosFiltrados df ON rd.rango_rto = df.rango_rto "+
                                " GROUP BY  rd.rango_rto, rd.orden "+
                                " ORDER BY rd.orden ";

                        // The three queries run one after another on the same EntityManager. A
                        // failure in any of them jumps to the catch block, so no partial dashboard
                        // is returned. Each row arrives as an Object[] in SELECT column order.
                        Query query = entityManager.createNativeQuery(SentenciaBase1);
                        List<Object[]> listacompleta1 = (List<Object[]>) query.getResultList();

                        Query query2 = entityManager.createNativeQuery(SentenciaBase2);
                        List<Object[]> listacompleta2 = (List<Object[]>) query2.getResultList();

                        Query query3 = entityManager.createNativeQuery(SentenciaBase3);
                        List<Object[]> listacompleta3 = (List<Object[]>) query3.getResultList();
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
                        List<LabelValueIntegerDto> estadoEvaluacionList = new ArrayList<>();
                        List<LabelValueIntegerDto> estadoEvaluacionList2 = new ArrayList<>();
                        List<LabelValueIntegerDto> estadoEvaluacionList3 = new ArrayList<>();
                        dahboardcampaignContentDto1List = new ArrayList<>();

                        int cuantosregistros1 = listacompleta1.size();
                        int cuantosregistros2 = listacompleta2.size();
                        int cuantosregistros3 = listacompleta3.size();

                        if (cuantosregistros1>0) {
                            for (Object[] reg : listacompleta1) {
                                detalleLabelValueDtoestado = new LabelValueIntegerDto();
                                dahboardcampaignContentDto1 = new DahboardcampaignContentDto();
                                dahboardcampaignSection1Dto = new DahboardcampaignSection1Dto();
                                detalleLabelValueDtoestado.setLabel((String) reg[0]);
                                // The (Integer) casts rely on the CAST(... AS INTEGER) in the SQL.
                                // A plain PostgreSQL COUNT returns bigint, which arrives as Long
                                // and would make this cast throw ClassCastException.
                                detalleLabelValueDtoestado.setValue((Integer) reg[1]);

                                // Agregar el detalle a la lista
                                estadoEvaluacionList.add(detalleLabelValueDtoestado);


                            }
                        }
                        // Named after the loop, so the section carries its fixed title even when
                        // the query gave no rows and its list is empty.
                        dahboardcampaignContentDto1.setName("Estado de Evaluación (procesos)");
                        dahboardcampaignContentDto1.setSections(estadoEvaluacionList);

                        if (cuantosregistros2>0) {
                            for (Object[] reg2 : listacompleta2) {
                                detalleLabelValueDtoalcance = new LabelValueIntegerDto();
                                dahboardcampaignSection2Dto = new DahboardcampaignSection1Dto();
                                detalleLabelValueDtoalcance.setLabel((String) reg2[0]);
                                // Index 2 is the cantidad column; index 1 holds campaingid, which
                                // the dashboard does not show.
                                detalleLabelValueDtoalcance.setValue((Integer) reg2[2]);

                                // Agregar el detalle a la lista
                                estadoEvaluacionList2.add(detalleLabelValueDtoalcance);


                            }
                        }
                        dahboardcampaignContentDto2.setName("Alcance de las Dependencias Asociadas");
                        dahboardcampaignContentDto2.setSections(estadoEvaluacionList2);



                        if (cuantosregistros3>0) {
                            for (Object[] reg3 : listacompleta3) {
                                detalleLabelValueDtodistri = new LabelValueIntegerDto();
                                dahboardcampaignSection3Dto = new DahboardcampaignSection1Dto();
                                detalleLabelValueDtodistri.setLabel((String) reg3[0]);
                                // Each bucket's label is the range text, such as '08h', and its
                                // value is the number of impact rows counted for it.
                                detalleLabelValueDtodistri.setValue((Integer) reg3[1]);

                                // Agregar el detalle a la lista
                                estadoEvaluacionList3.add(detalleLabelValueDtodistri);


                            }
                        }
                        dahboardcampaignContentDto3.setName("Distribución de RTO de los Procesos");
                        dahboardcampaignContentDto3.setSections(estadoEvaluacionList3);

                        dahboardcampaignHeadersDto.setTitle("Estado de la Campaña");


                        // The three sections go into the response in a fixed order: evaluation
                        // states, dependency reach, RTO distribution.
                        contentList.add(dahboardcampaignContentDto1);
                        contentList.add(dahboardcampaignContentDto2);
                        contentList.add(dahboardcampaignContentDto3);

                        dahboardcampaignResponseDto.setHeader(dahboardcampaignHeadersDto);
                        dahboardcampaignResponseDto.setContent(contentList);

                        return ResponseEntity.ok(dahboardcampaignResponseDto);

                    } catch (Exception e) {
                        // Any exception during SQL building, execution or mapping becomes a 500
                        // response whose message ends with the exception's own message text.
                        respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(), false);
                        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                    } finally {
                        if (entityManager != null) {
                            if (entityManager.isOpen()) {
                                entityManager.close();
                            }
                        }
                    }

                    // Reached only from the catch block, since the try block ends in a return.
                    return new ResponseEntity(respuesta, estatus);

                }
            } else {
                // No user holds this session id, so the answer is 401 with a RespuestaDto whose
                // blocked flag is false.
                String empty = "";
                boolean bloked = false;
                RespuestaDto respuestaDto = new RespuestaDto(empty, bloked);
                respuestaDto.setBlocked(bloked);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);

            }
        }
    }


    /**
     * Builds the continuity report for one date. Section 1 gathers seven lists from separate
     * services, sections 2 and 3 come whole from their own services, and a header titled with the
     * customer name and today's date tops it. Authentication goes through validarSesionActiva,
     * followed by privilege 500. Every service receives the request's date string unchanged.
     */
    @PostMapping("/reports/continuity")
    public ResponseEntity<?> reportConitnuity(HttpServletRequest request, @RequestBody ReportDateDto fechain) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        // Parsed with yyyyMMdd before any session check, so a date string that SimpleDateFormat
        // cannot read ends the request with ParseException before authentication.
        Date date = inputFormat.parse(fechain.getDate());

        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        String sessionid = request.getHeader("Authorization");
        if (sessionid == null) {
            String empty = "";
            boolean bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(empty, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        }
        // Same seven-character prefix removal as in the other handlers; the remainder is looked up
        // as the user's session id.
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        // A non-null result is the finished 401 response. Only a null lets the handler go on,
        // which also guarantees encontreSessionUsuario holds a user for the get() calls below.
        ResponseEntity<?> sesionInvalida = validarSesionActiva(encontreSessionUsuario);
        if (sesionInvalida != null) {
            return sesionInvalida;
        }

        int rolisvalid = 0;
        Roles roles = encontreSessionUsuario.get().getRolid();
        int idrol = roles.getId();


        // Privilege code 500 is checked against the user's role, and a zero count returns 403 with
        // the shared RespuestaDto.
        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 500);

        if (rolisvalid == 0) {
            respuesta.setMsg("No tiene los Privilegios");
            estatus = HttpStatus.FORBIDDEN;
            return new ResponseEntity(respuesta, estatus);
        } else {

            ContinuityResponseDto continuityResponseDto = new ContinuityResponseDto();
            ContinuitySection2Dto detalleContinuitySection2Dto = new ContinuitySection2Dto();
            ContinuitySection3Dto detalleContinuitySection3Dto = new ContinuitySection3Dto();
            ContinuitySection1Dto detalleContinuitySection1Dto = new ContinuitySection1Dto();
            ContentSection1Dto detalleContentSection1Dto = new ContentSection1Dto();
            ContinuityHeaderDto detalleContinuityHeaderDto = new ContinuityHeaderDto();
            ContinuityBodySectionDto detalleContinuityBodySectionDto = new ContinuityBodySectionDto();
            List<LabelItemDtoReport2> listadoappteststatus = new ArrayList<>();
            List<LabelValueDtoReport2> listadobcpcoverage = new ArrayList<>();
            List<BcpstrategiesDto> listadobcpstrategies = new ArrayList<>();

            detalleContinuitySection2Dto = new ContinuitySection2Dto();
            detalleContinuitySection3Dto = new ContinuitySection3Dto();
            detalleContinuitySection1Dto = new ContinuitySection1Dto();
            List<LabelValueDtoReport2> listadodrpcoverage = new ArrayList<>();
            List<DrpstrategiesDto> listadodrpstrategies = new ArrayList<>();
            List<InventoryDto> listadoinventory = new ArrayList<>();
            List<RecuperationgapsDto> listadorecuperationgaps = new ArrayList<>();


            // The seven section-1 lists are fetched one after another with the same date string.
            // An exception from any service is not caught here and leaves the handler.
            listadoappteststatus = appteststatusService.getAppeststatus(fechain.getDate());
            listadobcpcoverage = bcpcoverageService.getBcpcoverage(fechain.getDate());
            listadobcpstrategies = bcpstrategiesService.getBcpstrategies(fechain.getDate());
            listadodrpcoverage = drpcoverageService.getDrpcoverage(fechain.getDate());
            listadodrpstrategies = drpstrategiesService.getDrpstrategies(fechain.getDate());
            listadoinventory = inventoryService.getInventory(fechain.getDate());
            listadorecuperationgaps = recuperationgapsService.getRecuperationgaps(fechain.getDate());

            detalleContentSection1Dto.setAppteststatus(listadoappteststatus);
            detalleContentSection1Dto.setBcpcoverage(listadobcpcoverage);
            detalleContentSection1Dto.setBcpstrategies(listadobcpstrategies);
            detalleContentSection1Dto.setDrpcoverage(listadodrpcoverage);
            detalleContentSection1Dto.setDrpstrategies(listadodrpstrategies);
            detalleContentSection1Dto.setInventory(listadoinventory);
            detalleContentSection1Dto.setRecuperationgaps(listadorecuperationgaps);

            // Sections 2 and 3 are complete DTOs from their services, replacing the empty
            // instances created above.
            detalleContinuitySection2Dto = continuitySection2Service.getResumeChannels(fechain.getDate());
            detalleContinuitySection3Dto = continuitySection3Service.getResumeApps(fechain.getDate());

            detalleContinuitySection1Dto.setTitle("Resumen de Estado del BCM");
            detalleContinuitySection1Dto.setContent(detalleContentSection1Dto);


            Date fechaActual = new Date();
            // Uses Spanish month abbreviations via Locale es and the dd-MMM-yyyy pattern. The
            // title reads "Reporte de ", then the customer property, then the formatted current
            // date rather than the requested report date.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.forLanguageTag("es"));
            String fechaFormateada = sdf.format(fechaActual);
            String Titulo = "Reporte de " + client + " - " + fechaFormateada;

            detalleContinuityHeaderDto.setTitle(Titulo);

            continuityResponseDto.setHeader(detalleContinuityHeaderDto);


            detalleContinuityBodySectionDto.setSection1(detalleContinuitySection1Dto);
            detalleContinuityBodySectionDto.setSection2(detalleContinuitySection2Dto);
            detalleContinuityBodySectionDto.setSection3(detalleContinuitySection3Dto);

            continuityResponseDto.setBody(detalleContinuityBodySectionDto);

            return ResponseEntity.ok(continuityResponseDto);


        }
    }


    /**
     * Builds the impact and ranking report for one campaign. After session validation and
     * privilege 540, it checks that the campaign exists. It then fills six sections from dedicated
     * services, each given the campaign id and the optional content value. A campaign id that does
     * not exist answers 400 with "Campana no existe".
     */
    @PostMapping("/reports/impact")
    public ResponseEntity<?> reportimpact(HttpServletRequest request, @RequestBody ReportDateDto datosin) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        int idcampana = datosin.getCampaignid();
        String contentin = datosin.getContent();

        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        String sessionid = request.getHeader("Authorization");
        if (sessionid == null) {
            String empty = "";
            boolean bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(empty, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        }
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        ResponseEntity<?> sesionInvalida = validarSesionActiva(encontreSessionUsuario);
        if (sesionInvalida != null) {
            return sesionInvalida;
        }

        int rolisvalid = 0;
        Roles roles = encontreSessionUsuario.get().getRolid();
        int idrol = roles.getId();


        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 540);

        if (rolisvalid == 0) {
            respuesta.setMsg("No tiene los Privilegios");
            estatus = HttpStatus.FORBIDDEN;
            return new ResponseEntity(respuesta, estatus);
        } else {


            ///Campaña

            if (campaignsRepository.existsById(idcampana)) {

                String s = "campana existe";
                // When the request carries a content value, it is passed with the user's id to
                // menuService.iscontentdiffnull before the sections are built. A null content
                // skips that call but is still handed to every section service.
                if (contentin != null) {
                    menuService.iscontentdiffnull(contentin,  encontreSessionUsuario.get().getId());
                }


                ImpactContentSection2Dto detalleContentSection2 = new ImpactContentSection2Dto();
                ImpactContentResponseDto detalleImpactContentResponseDto = new ImpactContentResponseDto();
                List<LabelValueDtoReport2> listadorecoveryprocesses = new ArrayList<>();
                List<LabelValueDtoReport2> listadorecoveryexpectation = new ArrayList<>();

                ImpactReportSection1Dto detalleImpactReportSection1 = new ImpactReportSection1Dto();
                ImpactReportSection3Dto detalleImpactReportSection3 = new ImpactReportSection3Dto();
                ImpactReportSection4Dto detalleImpactReportSection4 = new ImpactReportSection4Dto();
                ImpactReportSection5Dto detalleImpactReportSection5Dto = new ImpactReportSection5Dto();
                ImpactReportSection6Dto detalleImpactReportSection6Dto = new ImpactReportSection6Dto();

                ImpactHeaderDto detalleContinuityHeaderDto = new ImpactHeaderDto();
                ImpactBodyDto detalleImpactBodyDto = new ImpactBodyDto();
                ReportimpactResponseDto outReportimpactResponseDto = new ReportimpactResponseDto();


                // Section 1 comes whole from its service. Section 2 is assembled here from two
                // lists, recovery processes and recovery expectation, wrapped under a fixed title.
                detalleImpactReportSection1 = impactReportSection1Service.getImpactResumeCampaigns(idcampana, contentin);

                listadorecoveryprocesses = recoveryprocessesService.getRecoveryprocesses(idcampana, contentin);
                listadorecoveryexpectation = recoveryexpectationService.getrecoveryexpectation(idcampana, contentin);

                detalleContentSection2.setRecoveryexpectation(listadorecoveryexpectation);
                detalleContentSection2.setRecoveryprocesses(listadorecoveryprocesses);

                detalleImpactContentResponseDto.setTitle("Resumen de Análisis de Procesos y Unidades");
                detalleImpactContentResponseDto.setContent(detalleContentSection2);

                // Sections 3 and 4 come from two different services that both expose
                // getImpactResumeChannels: section 3 from impactReportSection3Service and section
                // 4 from impactReportSection4AppsService.
                detalleImpactReportSection3 = impactReportSection3Service.getImpactResumeChannels(idcampana, contentin);
                detalleImpactReportSection4 = impactReportSection4AppsService.getImpactResumeChannels(idcampana, contentin);

                // Sections 5 and 6 also take the campaign id and content and are placed into the
                // body unchanged.
                detalleImpactReportSection5Dto = impactReportSection5Service.getImpactCondPersonalResourcesKey(idcampana, contentin);
                detalleImpactReportSection6Dto = impactReportSection6Service.getImpactResumeforUnits(idcampana, contentin);


                Date fechaActual = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.forLanguageTag("es"));
                String fechaFormateada = sdf.format(fechaActual);
                String Titulo = "Reporte de " + client + " - " + fechaFormateada;

                // Unlike the continuity report, the fixed text is the title and the customer/date
                // string goes into the subtitle.
                detalleContinuityHeaderDto.setTitle("Análisis de Impacto y Ranking");
                detalleContinuityHeaderDto.setSubtitle(Titulo);

                detalleImpactBodyDto.setSection1(detalleImpactReportSection1);
                detalleImpactBodyDto.setSection2(detalleImpactContentResponseDto);
                detalleImpactBodyDto.setSection3(detalleImpactReportSection3);
                detalleImpactBodyDto.setSection4(detalleImpactReportSection4);

                detalleImpactBodyDto.setSection5(detalleImpactReportSection5Dto);
                detalleImpactBodyDto.setSection6(detalleImpactReportSection6Dto);


                outReportimpactResponseDto.setHeader(detalleContinuityHeaderDto);
                outReportimpactResponseDto.setBody(detalleImpactBodyDto);

                return ResponseEntity.ok(outReportimpactResponseDto);

            } else {
                String empty = "";
                boolean bloked = false;
                RespuestaDto respuestaDto = new RespuestaDto(empty, bloked);
                respuestaDto.setBlocked(bloked);
                respuestaDto.setMsg("Campana no existe");
                return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
            }


        }
    }


    /**
     * Lists active channels ranked by recovery data, with paging, sorting and three filters.
     * Output is JSON for formats 0 and 1, and for any format other than 2 with an empty record
     * list; format 2 gives a CSV attachment. One long PostgreSQL statement computes per-channel
     * values. This method appends filters, runs the statement once unpaged to count rows and once
     * ordered and paged to fetch them, then maps columns by index into nested DTOs. Authentication
     * is inline, with privilege 540.
     */
    @PostMapping("/reports/channelsranking")
    public ResponseEntity<?> channelsRanking(HttpServletRequest request, HttpServletResponse response, @RequestBody UsersListDto tiposfiltros) throws ParseException {
        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        ChannelsResponseDto channelsResponseDto = new ChannelsResponseDto();
        ChannelsRankingResponseDto channelsRankingResponseDto = new ChannelsRankingResponseDto();

        ChannelsRecordDto channelsRecordDto = new ChannelsRecordDto();
        RecordCatalogoResponseDto recordCatalogoResponseDto = new RecordCatalogoResponseDto();


        int formatList = 0;
        List<ChannelsRankingProcessesDto> listasProcesses = new ArrayList<>();
        List<ChannelsRankingApplicationsDto> listasApplication = new ArrayList<>();
        List<ChannelsRankingRecordDto> listasChannelsRankingRecordDto = new ArrayList<>();
        List<TypesUnitDto> listasTypes = new ArrayList<>();
        List<ServiceOffersDescDto> listasOfertas = new ArrayList<>();
        Long cuantosregistro = 0L;

        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter;
        formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata=formatter.format(fecha);
        Date fechaconversion = formatter.parse(dataFormattata);
        AuditRequestDto inAudit = new AuditRequestDto();
        String searchIn = "";
        String contentIn = "";
        int searchStatus = 0;
        int typeIn = 0;
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
        Date fecha2 = new Date();


        if (sessionid == null) {
            String empty = "";
            boolean bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(empty, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        } else {
            sessionid = sessionid.substring(7);
            Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
            if (encontreSessionUsuario.isPresent()) {
                Date FechaReg = encontreSessionUsuario.get().getValidthru();
                // The returned text is also sent back later as sessionvalidthru in the JSON
                // response.
                String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
                if (fechaComoCadena == "") {
                    String empty = "";
                    boolean bloked = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(empty);
                    respuestaDto.setMsg("Sesión expirada o inválida");
                    return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
                } else {
                    // Sesión iniciada
                    int rolisvalid = 0;
                    Roles roles = encontreSessionUsuario.get().getRolid();
                    int idrol = roles.getId();


                    // Privilege code 540 is checked against the user's role, and a zero count ends
                    // the request with 403 before any SQL is built.
                    rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 540);

                    if (rolisvalid == 0) {
                        respuesta.setMsg("No tiene los Privilegios");
                        estatus = HttpStatus.FORBIDDEN;
                        return new ResponseEntity(respuesta, estatus);
                    } else {


                        // The search text is first passed through
                        // usersService.eliminarAcentosService. The SQL then compares it,
                        // lowercased, against main.sinacentos(LOWER(chname)), so both sides are
                        // lowercased before the LIKE test.
                        searchIn = usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());

                        String searchChanneltype = tiposfiltros.getFilters().getChanneltypepar();
                        int searchOfferservice = tiposfiltros.getFilters().getServiceofferid();

                        // Switching on a null String throws NullPointerException, so a missing
                        // channel type is turned into "", which the filter switch below treats as
                        // no filter.
                        if (searchChanneltype == null) {

                            searchChanneltype = "";


                        }


                        // Order, offset and page size come straight from the request. The order
                        // must be ±1 to ±6 or the request ends with 500, while offset and page
                        // size go to setFirstResult and setMaxResults.
                        orderIn = tiposfiltros.getOrder();
                        offsetIn = tiposfiltros.getOffset();
                        numofrecordsIn = tiposfiltros.getNumofrecords();
                        contentIn = tiposfiltros.getContent();

                        // As in the impact report, a non-null content value is passed with the
                        // user id to menuService.iscontentdiffnull; a null value skips the call.
                        if (contentIn != null) {
                            menuService.iscontentdiffnull(contentIn,  encontreSessionUsuario.get().getId());
                        }

                        int formatIn = 0;
                        // Any exception while reading the format falls back to 0, which produces
                        // the JSON output with records.
                        try {
                            formatIn = tiposfiltros.getFormat();
                        } catch (Exception e) {
                            formatIn = 0;

                        }

                        try {
                            // CampanasConRanking numbers the campaigns whose dateto day is today
                            // or earlier by dateto descending, so rank 1 is the latest-ending one.
                            // For each channel and campaign rank, ProcesosConRTOAgregado collects
                            // the processes with impactst = 1. It takes MIN rtoqty as rto, a
                            // distinct process count, and ';'-joined lists of ids, names, types,
                            // RTOs and operation lines, all ordered by p.name so matching
                            // positions line up. ResultadoFinalProcesos keeps, per channel, the
                            // row with the lowest campaign rank, with ties going to the smaller
                            // rto.
                            String SentenciaBase = " WITH CampanasConRanking AS (" +
                                    "     SELECT" +
                                    "         id," +
                                    "         ROW_NUMBER() OVER (ORDER BY dateto DESC) AS ranking_campana" +
                                    "     FROM main.campaigns" +
                                    "     WHERE DATE_TRUNC('day', dateto) <= CURRENT_DATE" +
                                    "  )," +
                                    "  ProcesosConRTOAgregado AS (" +
                                    "     SELECT" +
                                    "         pa.channelid," +
                                    "         cr.ranking_campana," +
                                    "         MIN(t1.rtoqty) AS rto," +
                                    "         CAST(COUNT(DISTINCT p.id) AS integer) AS total_procesos_por_canal," +
                                    "         STRING_AGG(CAST(p.id AS text), ';' ORDER BY p.name ASC) AS idprocesos," +
                                    "         STRING_AGG(p.name, ';' ORDER BY p.name ASC) AS procesosacu," +
                                    "         STRING_AGG(CAST(p.processtypepar AS text), ';' ORDER BY p.name ASC) AS procesostipo," +
                                    "         STRING_AGG(CAST(pr1.descr AS text), ';' ORDER BY p.name ASC) AS tipoproccesDesc," +
                                    "         STRING_AGG(CAST(pr1.valor AS text), ';' ORDER BY p.name ASC) AS idproccestype," +
                                    "         STRING_AGG(CAST(t1.rtoqty AS text), ';' ORDER BY p.name ASC) AS rtosagrupados," +
                                    "         STRING_AGG(CAST(ol.id AS text), ';' ORDER BY p.name ASC) AS idlineop," +
                                    "         STRING_AGG(ol.name, ';' ORDER BY p.name ASC) AS lineop," +
                                    "         STRING_AGG(CAST(c.id AS text), ';' ORDER BY c.id ASC) AS campid," +
                                    "         STRING_AGG(CAST(cu.id AS text), ';' ORDER BY c.id ASC) AS campaignunitid" +
                                    "     FROM main.processes p" +
                                    "     INNER JOIN main.processchannels pa ON p.id = pa.processid" +
                                    "     INNER JOIN main.unitprocesses up ON p.id = up.processid" +
                                    "     INNER JOIN main.evalprocesses ep ON up.id = ep.unitprocessid" +
                                    "     INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id" +
                                    "     INNER JOIN main.campaigns c ON cu.campaingid = c.id" +
                                    "     INNER JOIN main.operationlines ol ON p.operationlineid = ol.id" +
                                    "     LEFT JOIN (" +
                                    "         SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor" +
                                    "         FROM main.params pr, jsonb_array_elements(CAST(pr.value AS jsonb)) AS elemento" +
                                    "         WHERE pr.paramname = 'PROCESS_TYPE'" +
                                    "     ) pr1 ON p.processtypepar = CAST(pr1.valor AS integer)" +
                                    "     INNER JOIN main.evalprocimpacts t1 ON ep.id = t1.evalprocessid" +
                                    "     INNER JOIN CampanasConRanking cr ON c.id = cr.id" +
                                    "     WHERE ep.impactst = 1" +
                                    "     GROUP BY pa.channelid, cr.ranking_campana" +
                                    "  )," +
                                    "  AppsRTOsAgregados AS (" +
                                    "     SELECT" +
                                    "         epa.applicationid," +
                                    "         cr.ranking_campana," +
                                    "         MIN(ei.rtoqty) AS min_rto_app" +
                                    "     FROM main.evalprocapps epa" +
                                    "     JOIN main.evalprocesses ep ON epa.evalprocessid = ep.id" +
                                    "     INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id" +
                                    "     INNER JOIN main.campaigns c ON cu.campaingid = c.id" +
                                    "     JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid" +
                                    "     INNER JOIN CampanasConRanking cr ON c.id = cr.id" +
                                    "     WHERE ep.impactst = 1" +
                                    "     GROUP BY epa.applicationid, cr.ranking_campana" +
                                    "  )," +
                                    "  AplicacionesAgregadas AS (" +
                                    "     SELECT" +
                                    "         unnested_channels.channel_id," +
                                    "         COALESCE(CAST(COUNT(DISTINCT ap.id) AS integer), 0) AS total_app_por_canal," +
                                    "         STRING_AGG(CAST(ap.id AS text), ';' ORDER BY ap.name ASC) AS idapps," +
                                    "         STRING_AGG(ap.name, ';' ORDER BY ap.name ASC) AS appsname," +
                                    "         STRING_AGG(CAST(prapp.descr AS text), ';' ORDER BY ap.name ASC) AS descTypeApp," +
                                    "         STRING_AGG(CAST(prapp.valor AS text), ';' ORDER BY ap.name ASC) AS idtypeApp," +
                                    "         STRING_AGG(CAST(prapp2.descr AS text), ';' ORDER BY ap.name ASC) AS descTestedpar," +
                                    "         STRING_AGG(CAST(prapp2.valor AS text), ';' ORDER BY ap.name ASC) AS idTestedpar," +
                                    "         STRING_AGG(COALESCE(CAST(rtos_agg.min_rto_app AS text), '0'), ';' ORDER BY ap.name ASC) AS rtos_por_app," +
                                    "         MIN(rtos_agg.min_rto_app) AS rto_min_app" +
                                    "     FROM (" +
                                    "         SELECT DISTINCT" +
                                    "             CAST(unnested_id AS integer) AS channel_id," +
                                    "             ap.id," +
                                    "             ap.name," +
                                    "             ap.apptypepar," +
                                    "             ap.drptestedpar" +
                                    "         FROM main.applications ap," +
                                    "         unnest(string_to_array(ap.channelids, ',')) AS unnested_id" +
                                    "     ) AS unnested_channels" +
                                    "     JOIN main.applications ap ON unnested_channels.id = ap.id" +
                                    "     LEFT JOIN AppsRTOsAgregados rtos_agg ON ap.id = rtos_agg.applicationid" +
                                    "         AND rtos_agg.ranking_campana = (SELECT MIN(r.ranking_campana) FROM AppsRTOsAgregados r WHERE r.applicationid = ap.id)" +
                                    "     LEFT JOIN (" +
                                    "         SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor" +
                                    "         FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" +
                                    "         WHERE p.paramname = 'APPS_TYPE'" +
                                    "     ) prapp ON ap.apptypepar = prapp.valor" +
                                    "     LEFT JOIN (" +
                                    "         SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor" +
                                    "         FROM main.params p2, jsonb_array_elements(CAST(p2.value AS jsonb)) AS elemento" +
                                    "         WHERE p2.paramname = 'APPS_YESNO'" +
                                    "     ) prapp2 ON ap.drptestedpar = CAST(prapp2.valor AS integer)" +
                                    "     GROUP BY unnested_channels.channel_id" +
                                    "  )," +
                                    "  ResultadoFinalProcesos AS (" +
                                    "     SELECT" +
                                    "         *," +
                                    "         ROW_NUMBER() OVER (PARTITION BY channelid ORDER BY ranking_campana ASC, rto ASC) AS rn" +
                                    "     FROM ProcesosConRTOAgregado" +
                                    "  )," +
                                    "  ResultadoInicial AS (" +
                                    "     SELECT" +
                                    "         pa.campid," +
                                    "         ch.id AS chid," +
                                    "         ch.name AS chname," +
                                    "         pr.descr AS tipocanal," +
                                    "         pr.valor AS idtipocanal," +
                                    "         CAST(ch.capacity AS integer) AS rtoti," +
                                    "         pa.rto," +
                                    "         aa.rto_min_app," +
                                    "         pa.total_procesos_por_canal," +
                                    "         ROUND(100.0 * ((ch.amountop * 1.0 / COALESCE(NULLIF((SELECT SUM(ch1.amountop) FROM main.channels ch1), 0), 1)) + \t\t\t(ch.volumeop * 1.0 / COALESCE(NULLIF((SELECT SUM(ch1.volumeop) FROM main.channels ch1), 0), 1)) + \t\t\t(ch.customerqty * 1.0 / COALESCE(NULLIF((SELECT SUM(ch1.customerqty) FROM main.channels ch1), 0), 1))) / 3, 2) AS peso," +
                                    "         (ROUND(100.0 * ((ch.amountop * 1.0 / COALESCE(NULLIF((SELECT SUM(ch1.amountop) FROM main.channels ch1), 0), 1)) + \t       (ch.volumeop * 1.0 / COALESCE(NULLIF((SELECT SUM(ch1.volumeop) FROM main.channels ch1), 0), 1)) +    \t    \t(ch.customerqty * 1.0 / COALESCE(NULLIF((SELECT SUM(ch1.customerqty) FROM main.channels ch1), 0), 1))) / 3, 2)) || '%' AS pesoformateado," +
                                    "         ch.volumeop AS avgtx," +
                                    "         ch.amountop AS totamt," +
                                    "         ch.customerqty AS clientes," +
                                    "         pa.idlineop," +
                                    "         pa.lineop," +
                                    "         aa.idapps," +
                                    "         aa.appsname," +
                                    "         pa.idprocesos," +
                                    "         pa.procesosacu," +
                                    "         pa.procesostipo," +
                                    "         pa.tipoproccesDesc," +
                                    "         pa.idproccestype," +
                                    "         pa.rtosagrupados," +
                                    "         aa.descTypeApp," +
                                    "         aa.idtypeApp," +
                                    "         aa.rtos_por_app," +
                                    "         aa.descTestedpar," +
                                    "         aa.idTestedpar," +
                                    "         ch.serviceoffers," +
                                    "         total_app_por_canal" +
                                    "     FROM main.channels ch" +
                                    "     LEFT JOIN (" +
                                    "         SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor" +
                                    "         FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" +
                                    "         WHERE p.paramname = 'CHANNEL_TYPE'" +
                                    "     ) pr ON ch.channeltypepar = CAST(pr.valor AS integer)" +
                                    "     LEFT JOIN ResultadoFinalProcesos pa ON ch.id = pa.channelid" +
                                    "     LEFT JOIN AplicacionesAgregadas aa ON ch.id = aa.channel_id" +
                                    "     WHERE ch.status = 1 AND pa.rto IS NOT NULL AND pa.rn = 1" +
                                    "    )," +
                                    "   ResultadoConRanking AS (" +
                                    "     SELECT *, ROW_NUMBER() OVER(PARTITION BY chid ORDER BY rto DESC) AS ranking" +
                                    "     FROM ResultadoInicial" +
                                    "   )" +
                                    "  SELECT" +
                                    "     chid, chname, tipocanal, idtipocanal, campid, rtoti, total_procesos_por_canal, rto, peso, pesoformateado, avgtx," +
                                    "     CASE" +
                                    "         WHEN avgtx = 0 THEN '0.00'" +
                                    "         ELSE REPLACE(REPLACE(REPLACE(TO_CHAR(avgtx, 'FM99G999G999G999D00'), ',', '#'), '.', ','), '#', '.')" +
                                    "     END AS totaloperacionesformat," +
                                    "     totamt," +
                                    "     CASE" +
                                    "         WHEN totamt = 0 THEN '0.00'" +
                                    "         ELSE REPLACE(REPLACE(REPLACE(TO_CHAR(totamt, 'FM99G999G999G999D00'), ',', '#'), '.', ','), '#', '.')" +
                                    "     END AS totalmontoformat," +
                                    "     clientes," +
                                    "     REPLACE(TO_CHAR(clientes, 'FM9G999G999'), ',', '.') AS clientesformato," +
                                    "     idlineop, lineop, idapps, appsname, descTypeApp, idtypeApp, descTestedpar," +
                                    "     idTestedpar, idprocesos, procesosacu," +
                                    "     CASE" +
                                    "         WHEN rto = 0 THEN 0" +
                                    "         ELSE ROUND(100.0 * (rto - rtoti) / rto, 2)" +
                                    "     END AS rtodelta," +
                                    "     tipoproccesDesc, idproccestype, rtosagrupados," +
                                    "     COALESCE(rto_min_app, 0) AS rto_min_app," +
                                    "     rtos_por_app, serviceoffers, total_app_por_canal" +
                                    "  FROM" +
                                    "     ResultadoConRanking" +
                                    "  WHERE ranking = 1 ";

                            // Applications list their channels in a comma-separated channelids
                            // text. AplicacionesAgregadas unnests it to channel/application pairs,
                            // takes each application's RTO from its lowest-ranked campaign, writes
                            // '0' when there is none, and adds type and yes/no descriptions from
                            // params. ResultadoInicial keeps active channels (status 1) that have
                            // a ranked process row, and ranking = 1 leaves one row per channel.
                            // The statement ends right after that WHERE, so each filter below
                            // starts with AND and applies to these final columns.
                            String QueryTotal = "";

                            String name = "u.name";
                            String status = "u.status";
                            // The expression the search filter compares: the chname output column,
                            // lowercased and passed through main.sinacentos.
                            String lowername = "main.sinacentos(LOWER(chname))";
                            String lowerdsc = "main.sinacentos(LOWER(u.dsc))";
                            String lowerdscParams = "main.sinacentos(LOWER(pr.descr))";

                            // The search value is lowercased here and wrapped in % on both sides
                            // when bound, so the filter is a substring match. For example, "pag"
                            // matches a chname that becomes "pagos" after lowering.
                            String LowerSearch = searchIn.toLowerCase();

                            // Los filtros de texto se enlazan como parámetros de la consulta
                            switch (searchIn){
                                // An empty search adds the no-op AND 1 = 1, which keeps the
                                // statement shape the same whether or not the filter is used.
                                case "":
                                    QueryTotal=SentenciaBase + " AND 1 = 1";
                                    break;
                                default:
                                    // A non-empty search adds a named :search parameter instead of
                                    // splicing the text into the SQL, so every query built from
                                    // QueryTotal must bind it.
                                    QueryTotal=SentenciaBase + " AND " +lowername + " LIKE :search";
                                    break;

                            }


                            // idtipocanal is the text of the CHANNEL_TYPE JSON 'value' field, so
                            // the channel type is bound as a String and compared as text, e.g. '2'
                            // = '2'.
                            switch (searchChanneltype){
                                case "":
                                    QueryTotal=QueryTotal + " AND 1 = 1";
                                    break;
                                default:
                                    QueryTotal=QueryTotal + " AND idtipocanal = :channeltype";
                                    break;

                            }


                            // Service offer 0 means no filter. Otherwise the integer is spliced
                            // into a LIKE on the serviceoffers column wrapped in commas, so only
                            // whole ids match. For offer 5, "3,15,5" becomes ",3,15,5," and
                            // contains ",5,", while "15,25" becomes ",15,25," and does not.
                            switch (searchOfferservice) {
                                case 0:
                                    // Caso cuando el valor de 'serviceOfferId' es 0
                                    QueryTotal = QueryTotal + " AND 1 = 1";
                                    break;
                                default:
                                    // Caso cuando el valor de 'serviceOfferId' no es 0
                                    QueryTotal = QueryTotal + " AND (CONCAT(',', serviceoffers, ',') LIKE '%," + searchOfferservice + ",%')";
                                    break;
                            }


                            // First run, without ORDER BY or paging, only to count matching
                            // channels. Its row count becomes numofrecords so the client knows the
                            // full total while paging.
                            Query query = entityManager.createNativeQuery(QueryTotal);
                            if (!searchIn.equals("")) {
                                query.setParameter("search", "%" + LowerSearch + "%");
                            }
                            if (!searchChanneltype.equals("")) {
                                query.setParameter("channeltype", searchChanneltype);
                            }
                            List<Object[]> cuentaregistros = (List<Object[]>) query.getResultList();
                            cuantosregistro = (long) cuentaregistros.size();

                            //ordenar
                            String ordena = "";
                            // Positive codes sort ascending and negative ones descending; the sign
                            // gives the direction and the absolute value the column. Any other
                            // value, 0 included, returns 500 at once, after the count query has
                            // already run.
                            switch (orderIn) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    ordena = " ASC";
                                    break;
                                case -1:
                                case -2:
                                case -3:
                                case -4:
                                case -5:
                                case -6:
                                    ordena = " DESC";
                                    break;
                                default:
                                    String empty2 = "";
                                    boolean bloked = false;
                                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(empty2);
                                    respuestaDto.setMsg("Error interno del servidor");
                                    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                                    return new ResponseEntity(respuestaDto, estatus);

                            }

                            // The absolute code picks the sort column: 1 chname, 2 idtipocanal, 3
                            // rto, 4 peso, 5 rtoti, 6 total_procesos_por_canal. Example: order -4
                            // gives " DESC", and abs 4 appends " ORDER BY peso DESC". Ordering by
                            // idtipocanal compares text values.
                            int absolutoOrden = Math.abs(orderIn);
                            switch (absolutoOrden) {
                                case 1:
                                    QueryTotal += " ORDER BY chname " + ordena;
                                    break;
                                case 2:
                                    QueryTotal += " ORDER BY idtipocanal" + ordena;
                                    break;
                                case 3:
                                    QueryTotal += " ORDER BY rto " + ordena;
                                    break;
                                case 4:
                                    QueryTotal += " ORDER BY peso " + ordena;
                                    break;
                                case 5:
                                    QueryTotal += " ORDER BY rtoti " + ordena;
                                    break;
                                case 6:
                                    QueryTotal += " ORDER BY total_procesos_por_canal " + ordena;
                                    break;
                            }

                            // A new Query object is built from the ordered text, so :search and
                            // :channeltype must be bound again under the same conditions as
                            // before.
                            query = entityManager.createNativeQuery(QueryTotal);
                            if (!searchIn.equals("")) {
                                query.setParameter("search", "%" + LowerSearch + "%");
                            }
                            if (!searchChanneltype.equals("")) {
                                query.setParameter("channeltype", searchChanneltype);
                            }
                            // Paging is handed to the persistence provider: offset 20 with 10
                            // records returns rows 21 to 30 of the ordered result. The count above
                            // ignores paging, so numofrecords stays the full total.
                            query.setFirstResult(offsetIn);
                            query.setMaxResults(numofrecordsIn);
                            List<Object[]> listacompleta = (List<Object[]>) query.getResultList();

                            // Java matches case 2 by value whatever its position, so format 2 goes
                            // straight to the CSV branch. Formats 0 and 1 build the record list
                            // and then run on into default. Any other value enters default
                            // directly and answers JSON with an empty record list but the full
                            // numofrecords count.
                            switch (formatIn) {

                                case 0:
                                case 1:
                                    CampaignFormat2Dto detalleSuppliers = new CampaignFormat2Dto();

                                    for (Object[] reg : listacompleta) {
                                        detalleSuppliers = new CampaignFormat2Dto();
                                        channelsRecordDto = new ChannelsRecordDto();
                                        StatusDto2 detalleStatus1 = new StatusDto2();
                                        StatusDto2 detalleStatus2 = new StatusDto2();
                                        ChannelsAmountDto detalleChannelsAmountDto = new ChannelsAmountDto();
                                        ChannelsAmountDto detalleDrpfacilities = new ChannelsAmountDto();
                                        StatusDto2 detalleDrpdrivers = new StatusDto2();
                                        ServiceOffersDescDto detalleServoff = new ServiceOffersDescDto();
                                        OperationlineSinStatusDto detalleChannels = new OperationlineSinStatusDto();
                                        OperationlineSinStatusDto detalleTypeCha = new OperationlineSinStatusDto();
                                        ChannelsRankingValFormatDto detalleWeight = new ChannelsRankingValFormatDto();
                                        ChannelsRankingValFormatDto detalleAvgtx = new ChannelsRankingValFormatDto();
                                        ChannelsRankingValFormatDto detalleTotamt = new ChannelsRankingValFormatDto();
                                        ChannelsRankingValFormatDto detalleCustomer = new ChannelsRankingValFormatDto();
                                        ChannelsRankingRtoDto detalleRto = new ChannelsRankingRtoDto();
                                        IddscDto detalleTypeProcesses = new IddscDto();
                                        IddscDto detalleOperLineProcesses = new IddscDto();
                                        ChannelsRankingProcessesDto detalleProcesses = new ChannelsRankingProcessesDto();
                                        ChannelsRankingApplicationsDto detalleApplication = new ChannelsRankingApplicationsDto();
                                        OperationlineSinStatusDto detalleTypeApp = new OperationlineSinStatusDto();
                                        OperationlineSinStatusDto detalleDrptested = new OperationlineSinStatusDto();
                                        ChannelsRankingRecordDto detalleChannelsRankingRecordDto = new ChannelsRankingRecordDto();

                                        // Canal y tipo de canal
                                        detalleChannels.setId((Integer) reg[0]);
                                        detalleChannels.setName((String) reg[1]);
                                        // idtipocanal comes back as text from the JSON 'value'
                                        // field, so it is parsed to int. This needs each listed
                                        // channel's channeltypepar to match a CHANNEL_TYPE entry;
                                        // a null here makes parseInt throw, and the request ends
                                        // in the catch block with 500.
                                        int idtypeCha = Integer.parseInt((String) reg[3]);
                                        detalleTypeCha.setId(idtypeCha);
                                        detalleTypeCha.setName((String) reg[2]);

                                        // Peso, transacciones, montos y clientes
                                        detalleWeight.setValue((BigDecimal) reg[8]);
                                        // peso is the mean of three shares of the totals over
                                        // every channel, active or not, times 100 and rounded to 2
                                        // places. Example: amountop 50 of 200, volumeop 10 of 100
                                        // and customerqty 30 of 60 give (0.25 + 0.10 + 0.50) / 3 ×
                                        // 100 = 28.33, formatted as "28.33%". A zero column total
                                        // is divided as 1 through NULLIF and COALESCE.
                                        detalleWeight.setFormatted((String) reg[9]);
                                        detalleAvgtx.setValue((BigDecimal) reg[10]);
                                        // The formatted amounts use TO_CHAR with group (G) and
                                        // decimal (D) markers, then swap '.' and ',' through a '#'
                                        // placeholder. Where the server renders those markers as
                                        // ',' and '.', 1234567.5 becomes "1,234,567.50", then
                                        // "1#234#567.50", then "1#234#567,50", then
                                        // "1.234.567,50". A value of exactly 0 is given as "0.00"
                                        // by the CASE instead.
                                        detalleAvgtx.setFormatted((String) reg[11]);
                                        detalleTotamt.setValue((BigDecimal) reg[12]);
                                        detalleTotamt.setFormatted((String) reg[13]);
                                        detalleCustomer.setValue((BigDecimal) reg[14]);
                                        // Customer counts use the integer pattern FM9G999G999,
                                        // with only ',' replaced by '.': 12345 becomes "12,345"
                                        // and then "12.345".
                                        detalleCustomer.setFormatted((String) reg[15]);

                                        // RTO
                                        BigDecimal rtodeltaint = (BigDecimal) reg[26];
                                        // rtodelta is 100 × (rto − rtoti) / rto rounded to 2
                                        // places, where rto is the channel's lowest process RTO
                                        // and rtoti the channel capacity. Example: rto 240 and
                                        // capacity 180 give 100 × 60 / 240 = 25.00, sent as
                                        // "25.00%". A negative result means the capacity exceeds
                                        // rto, and rto 0 yields 0 from the CASE.
                                        String rtodeltastring = rtodeltaint.toString() + "%";
                                        detalleRto.setMin((Integer) reg[7]);
                                        detalleRto.setTi((Integer) reg[5]);
                                        detalleRto.setDelta(rtodeltastring);

                                        // Procesos: listas separadas por ";"
                                        String Idprocesos = (String) reg[24];
                                        // Process data arrives as seven ';'-joined strings taken
                                        // from columns 24, 25, 29, 27, 28, 16 and 17 of the final
                                        // SELECT. These indices follow the SELECT column order and
                                        // shift if a column is added or removed there.
                                        String NameProceso = (String) reg[25];
                                        String Rtoprocesos = (String) reg[29];
                                        String TiposdeProcesos = (String) reg[27];
                                        String IdTiposdeProcesos = (String) reg[28];
                                        String idLineadeProcesos = (String) reg[16];
                                        String LineadeProcesos = (String) reg[17];

                                        // A channel without process ids gets an empty process
                                        // list. Otherwise the seven strings are split into
                                        // parallel arrays and read at the same index. This relies
                                        // on every list holding one entry per process id in the
                                        // same order, which the shared ORDER BY p.name in the SQL
                                        // arranges. A shorter array throws
                                        // ArrayIndexOutOfBoundsException and ends in the 500
                                        // response.
                                        if (Idprocesos != null && !Idprocesos.isEmpty()) {
                                            String[] IdProcesos = Idprocesos.split(";");
                                            String[] NamePro = NameProceso.split(";");
                                            String[] RtoPro = Rtoprocesos.split(";");
                                            String[] TypePro = TiposdeProcesos.split(";");
                                            String[] IdTypePro = IdTiposdeProcesos.split(";");
                                            String[] IdLinePro = idLineadeProcesos.split(";");
                                            String[] LinePro = LineadeProcesos.split(";");
                                            listasProcesses = new ArrayList<>();
                                            int i = 0;
                                            listasOfertas = new ArrayList<>();
                                            // Example: ids "4;9", names "A;B" and RTOs "120;240"
                                            // give process 4 named A with rtomin 120, then process
                                            // 9 named B with rtomin 240. i advances once per id,
                                            // so each position pairs with its id.
                                            for (String chaId : IdProcesos) {
                                                detalleTypeProcesses = new IddscDto();
                                                detalleOperLineProcesses = new IddscDto();
                                                detalleProcesses = new ChannelsRankingProcessesDto();
                                                String NombrePro = NamePro[i].replace(";", "");
                                                String Rtoprocesses = RtoPro[i];
                                                String TipoPro = TypePro[i].replace(";", "");
                                                String IdTipoPro = IdTypePro[i];
                                                String IdLineaPro = IdLinePro[i];
                                                String LineaPro = LinePro[i].replace(";", "");
                                                detalleProcesses.setId(Integer.parseInt(chaId));
                                                detalleProcesses.setName(NombrePro);
                                                // RTO, type id and operation-line id are parsed from
                                                // their text entries; a non-integer entry throws
                                                // NumberFormatException and ends in the catch block.
                                                detalleProcesses.setRtomin(Integer.parseInt(Rtoprocesses));
                                                detalleTypeProcesses.setId(Integer.parseInt(IdTipoPro));
                                                detalleTypeProcesses.setDsc(TipoPro);
                                                detalleProcesses.setType(detalleTypeProcesses);
                                                detalleOperLineProcesses.setId(Integer.parseInt(IdLineaPro));
                                                detalleOperLineProcesses.setDsc(LineaPro);
                                                detalleProcesses.setOperationline(detalleOperLineProcesses);
                                                listasProcesses.add(detalleProcesses);
                                                i += 1;
                                            }
                                        } else {
                                            detalleProcesses = new ChannelsRankingProcessesDto();
                                            listasProcesses = new ArrayList<>();
                                        }

                                        // Aplicaciones: listas separadas por ";"
                                        String Idapps = (String) reg[18];
                                        // Application data: ids, names, type descriptions and ids,
                                        // and tested descriptions and ids come from columns 18 to
                                        // 23, and per-application RTOs from column 31.
                                        String NameApps = (String) reg[19];
                                        String Rtoapps = (String) reg[31];
                                        String TypeApps = (String) reg[20];
                                        String IdTypesdeApps = (String) reg[21];
                                        String drptested = (String) reg[22];
                                        String iddrptested = (String) reg[23];

                                        // Same parallel-array scheme as for processes, keyed on
                                        // the application ids. A channel that no application lists
                                        // gets an empty application list.
                                        if (Idapps != null && !Idapps.isEmpty()) {
                                            String[] IdApps = Idapps.split(";");
                                            String[] NombreApps = NameApps.split(";");
                                            String[] RtoApps = Rtoapps.split(";");
                                            String[] TipodeApps = TypeApps.split(";");
                                            String[] IdTiposdeApps = IdTypesdeApps.split(";");
                                            String[] Drptested = drptested.split(";");
                                            String[] idDrptested = iddrptested.split(";");
                                            listasApplication = new ArrayList<>();
                                            int i = 0;
                                            listasOfertas = new ArrayList<>();
                                            for (String appId : IdApps) {
                                                detalleApplication = new ChannelsRankingApplicationsDto();
                                                detalleTypeApp = new OperationlineSinStatusDto();
                                                detalleDrptested = new OperationlineSinStatusDto();
                                                String Nombapps = NombreApps[i].replace(";", "");
                                                String Rtoapp = RtoApps[i];
                                                String TipoApp = TipodeApps[i].replace(";", "");
                                                String IdTipoApp = IdTiposdeApps[i];
                                                String DrptestedApp = Drptested[i];
                                                String idDrptestedApp = idDrptested[i];
                                                detalleApplication.setId(Integer.parseInt(appId));
                                                detalleApplication.setName(Nombapps);
                                                // rtos_por_app writes '0' for an application with no
                                                // RTO, so every entry parses. The value is the RTO
                                                // from that application's lowest-ranked campaign.
                                                detalleApplication.setRtomin(Integer.parseInt(Rtoapp));
                                                detalleTypeApp.setId(Integer.parseInt(IdTipoApp));
                                                detalleTypeApp.setName(TipoApp);
                                                detalleApplication.setType(detalleTypeApp);
                                                // The tested flag comes from the APPS_YESNO params
                                                // entry matched to drptestedpar. Its value text is
                                                // parsed to int as the id, and its description
                                                // becomes the name.
                                                detalleDrptested.setId(Integer.parseInt(idDrptestedApp));
                                                detalleDrptested.setName(DrptestedApp);
                                                detalleApplication.setDrptested(detalleDrptested);
                                                listasApplication.add(detalleApplication);
                                                i += 1;
                                            }
                                        } else {
                                            detalleApplication = new ChannelsRankingApplicationsDto();
                                            listasApplication = new ArrayList<>();
                                        }

                                        // Each row becomes one record combining channel, type, the
                                        // four value/formatted pairs, the RTO block and both
                                        // lists. The record list is filled in page order.
                                        detalleChannelsRankingRecordDto.setChannel(detalleChannels);
                                        detalleChannelsRankingRecordDto.setType(detalleTypeCha);
                                        detalleChannelsRankingRecordDto.setWeight(detalleWeight);
                                        detalleChannelsRankingRecordDto.setAvgtx(detalleAvgtx);
                                        detalleChannelsRankingRecordDto.setTotamt(detalleTotamt);
                                        detalleChannelsRankingRecordDto.setCustomerscnt(detalleCustomer);
                                        detalleChannelsRankingRecordDto.setRto(detalleRto);
                                        detalleChannelsRankingRecordDto.setProcesses(listasProcesses);
                                        detalleChannelsRankingRecordDto.setApplications(listasApplication);

                                        listasChannelsRankingRecordDto.add(detalleChannelsRankingRecordDto);

                                    }
                                    // sin break: los formatos 0 y 1 también arman la respuesta común

                                default:
                                    String SetenciaTypes = "";
                                    // Loads the CHANNEL_TYPE options for the client's type filter.
                                    // valor is text from the JSON 'value' field, so ORDER BY valor
                                    // is lexical and "10" sorts before "2".
                                    SetenciaTypes = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor  FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE paramname = 'CHANNEL_TYPE' ORDER BY valor ASC";

                                    Query queryTypes = entityManager.createNativeQuery(SetenciaTypes);
                                    List<Object[]> listatipos = (List<Object[]>) queryTypes.getResultList();
                                    for (Object[] types : listatipos) {
                                        TypesUnitDto detalleTypes = new TypesUnitDto();
                                        detalleTypes.setDsc((String) types[0]);
                                        detalleTypes.setValue((String) types[1]);
                                        listasTypes.add(detalleTypes);
                                    }

                                    // numofrecords is the unpaged total from the first query,
                                    // sessionvalidthru is the text returned by the session check,
                                    // and records is the page just built.
                                    channelsRankingResponseDto.setNumofrecords(cuantosregistro);
                                    channelsRankingResponseDto.setSessionvalidthru(fechaComoCadena);
                                    channelsRankingResponseDto.setRecords(listasChannelsRankingRecordDto);
                                    channelsRankingResponseDto.setChanneltype(listasTypes);

                                    return ResponseEntity.ok(channelsRankingResponseDto);

                                // CSV download: the same filtered, ordered and paged rows, written
                                // straight to the servlet response instead of into DTOs.
                                case 2:
                                    String unit = "CHANNELS";
                                    response.setContentType("text/csv; charset=UTF-8");
                                    // Content type and Content-Disposition are set before the
                                    // writer is obtained, so the body arrives as the UTF-8
                                    // attachment Ranking_de_Canales.csv.
                                    response.setHeader("Content-Disposition", "attachment; filename=\"Ranking_de_Canales.csv\"");
                                    try (PrintWriter writer = response.getWriter()) {
                                        // The header is a single string holding all eleven column
                                        // names joined by ';'. The header line therefore shows the
                                        // same ';' separator as the data lines written below,
                                        // rather than CSVFormat.DEFAULT's comma.
                                        CSVFormat csvheaders = CSVFormat.DEFAULT.withHeader(new String[]{"CANAL;TIPO;PESO;TX PROMEDIO MES;MONTO TOTAL PROMEDIO MES;CLIENTES MENSUAL;RTO Min;RTO Ti;RTO Delta;Procesos;Aplicaciones"});
                                        // Creating the CSVPrinter with a header-bearing format
                                        // prints that header at once, so a CSV with zero matches
                                        // still has its header line. Closing the printer and the
                                        // writer as the try blocks end completes the body.
                                        try (CSVPrinter csvPrinter = new CSVPrinter(writer, csvheaders)) {
                                            // The test uses the unpaged total, while the loop
                                            // walks only the current page held in listacompleta.
                                            if (cuantosregistro > 0) {
                                                String canal = "";
                                                String tipo = "";
                                                String peso = "";
                                                String tx = "";
                                                String amount = "";
                                                String customer = "";
                                                String rtomin = "";
                                                String rtoti = "";
                                                String rtodelta = "";
                                                String procesos = "";
                                                String apps = "";

                                                for (Object[] filaformat2 : listacompleta) {
                                                    canal = (String) filaformat2[1];
                                                    // Commas inside channel and type names become spaces
                                                    // before the values are wrapped in quotes.
                                                    canal = canal.replace(',', ' ');
                                                    tipo = (String) filaformat2[2];
                                                    tipo = tipo.replace(',', ' ');
                                                    peso = (String) filaformat2[9];
                                                    tx = (String) filaformat2[11];
                                                    amount = (String) filaformat2[13];
                                                    customer = (String) filaformat2[15];
                                                    // Columns 7, 5 and 26 (rto, rtoti, rtodelta) are
                                                    // written as plain numbers; unlike the JSON,
                                                    // rtodelta carries no '%' sign here.
                                                    Integer rtominint = ((Integer) filaformat2[7]);
                                                    String rtominstring = rtominint.toString();
                                                    rtomin = rtominstring;
                                                    Integer rtotiint = ((Integer) filaformat2[5]);
                                                    String rtotistring = rtotiint.toString();
                                                    rtoti = rtotistring;
                                                    BigDecimal rtodeltaint = ((BigDecimal) filaformat2[26]);
                                                    String rtodeltastring = rtodeltaint.toString();
                                                    rtodelta = rtodeltastring;
                                                    Integer procesosint;
                                                    try {
                                                        // total_procesos_por_canal is read from column 6,
                                                        // and any exception from the cast falls back to 0.
                                                        procesosint = ((Integer) filaformat2[6]);
                                                    } catch (Exception e) {
                                                        procesosint = 0;
                                                    }

                                                    String procesosstring = procesosint.toString();
                                                    procesos = procesosstring;

                                                    Integer appsint;
                                                    try {
                                                        appsint = ((Integer) filaformat2[33]);
                                                    } catch (Exception e) {
                                                        appsint = 0;
                                                    }
                                                    // The application count in column 33 is null for a
                                                    // channel that no application lists, because of the
                                                    // LEFT JOIN to AplicacionesAgregadas. The null check
                                                    // prints "0" in that case.
                                                    String appsstring = appsint == null ? "0" : appsint.toString();
                                                    apps = appsstring;
                                                    // Each row is built by hand as eleven double-quoted
                                                    // values joined by ';', then written to the response
                                                    // as one line.
                                                    String Imprimir = "\"" + canal + "\"" + ";" +
                                                            "\"" + tipo + "\"" + ";" +
                                                            "\"" + peso + "\"" + ";" +
                                                            "\"" + tx + "\"" + ";" +
                                                            "\"" + amount + "\"" + ";" +
                                                            "\"" + customer + "\"" + ";" +
                                                            "\"" + rtomin + "\"" + ";" +
                                                            "\"" + rtoti + "\"" + ";" +
                                                            "\"" + rtodelta + "\"" + ";" +
                                                            "\"" + procesos + "\"" + ";" +
                                                            "\"" + apps + "\"";

                                                    // The line goes to the writer directly, bypassing
                                                    // CSVPrinter's quoting, and ends with the format's
                                                    // record separator, "\r\n" for CSVFormat.DEFAULT.
                                                    writer.print(Imprimir + csvheaders.getRecordSeparator());
                                                }
                                            }

                                            // The body has already been written to the servlet
                                            // response, so the returned entity carries only the
                                            // 200 status.
                                            return new ResponseEntity<>(HttpStatus.OK);

                                        }

                                    }
                            }

                        } catch (Exception e) {
                            // Any exception in query building, execution, mapping or CSV writing
                            // ends here. It is printed to standard output, and the response
                            // becomes 500 with a fixed message.
                            System.out.println(e);
                            respuesta = new RespuestaDto("Error interno del servidorfff", false);
                            estatus = HttpStatus.INTERNAL_SERVER_ERROR;

                        } finally {
                            if (entityManager != null) {
                                if (entityManager.isOpen()) {
                                    entityManager.close();
                                }
                            }
                        }
                    }//rolisvalid

                    // Reached only after the catch block, since each successful path inside the
                    // try returns.
                    return new ResponseEntity(respuesta, estatus);


                }

            } else {
                // No user holds this session id, so the answer is 401 with a RespuestaDto whose
                // blocked flag is false.
                String empty = "";
                boolean bloked = false;
                RespuestaDto respuestaDto = new RespuestaDto(empty, bloked);
                respuestaDto.setBlocked(bloked);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);

            }
        }

    }


    /**
     * Builds the BIA summary for one process. After session validation and privilege 510, it
     * checks that the campaign exists. It then asks nine section services for their parts, each
     * given the campaign, unit and process ids from the request. The parts are wrapped with a
     * fixed header title and footer title. A campaign id that does not exist answers 400.
     */
    @PostMapping("/reports/biaresumepro")
    public ResponseEntity<?> reportbiaresumepro(HttpServletRequest request, @RequestBody ReportBIADto datosin) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        int idcampana = datosin.getCampaignid();
        int iduni = datosin.getUnitid();
        int idpro = datosin.getProcessid();
        String contentin = datosin.getContent();



        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        String sessionid = request.getHeader("Authorization");
        if (sessionid == null) {
            String empty = "";
            boolean bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(empty, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        }
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        ResponseEntity<?> sesionInvalida = validarSesionActiva(encontreSessionUsuario);
        if (sesionInvalida != null) {
            return sesionInvalida;
        }

        int rolisvalid = 0;
        Roles roles = encontreSessionUsuario.get().getRolid();
        int idrol = roles.getId();


        // Privilege code 510 is checked against the user's role, and a zero count returns 403
        // before the campaign is looked up.
        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 510);

        if (rolisvalid == 0) {
            respuesta.setMsg("No tiene los Privilegios");
            estatus = HttpStatus.FORBIDDEN;
            return new ResponseEntity(respuesta, estatus);
        } else {


            ///Campaña

            if (campaignsRepository.existsById(idcampana)) {

                String s = "campana existe";
                // A non-null content value is passed with the user id to
                // menuService.iscontentdiffnull, as in the impact report. The section services
                // below do not receive it.
                if (contentin != null) {
                    menuService.iscontentdiffnull(contentin,  encontreSessionUsuario.get().getId());
                }


                ImpactContentSection2Dto detalleContentSection2 = new ImpactContentSection2Dto();
                ImpactContentResponseDto detalleImpactContentResponseDto = new ImpactContentResponseDto();
                ResumenBiaResponseDto detalleResumenBiaResponseDto = new ResumenBiaResponseDto();
                DahboardcampaignHeadersDto detalleDahboardcampaignHeadersDto = new DahboardcampaignHeadersDto();
                DahboardcampaignHeadersDto detalleDahboardcampaignFooterDto= new DahboardcampaignHeadersDto();
                ResumenBiabodyDto detalleResumenBiabodyDto = new  ResumenBiabodyDto();
                ResumenBiaSection1 detalleResumenBiaSection1 = new ResumenBiaSection1();
                ResumenBiaSection2 detalleResumenBiaSection2= new ResumenBiaSection2();
                ResumenBiaSection3 detalleResumenBiaSection3 = new ResumenBiaSection3();
                ResumenBiaSection4 detalleResumenBiaSection4 = new ResumenBiaSection4();
                ResumenBiaSection5 detalleResumenBiaSection5 = new ResumenBiaSection5();
                ResumenBiaSection6 detalleResumenBiaSection6 = new ResumenBiaSection6();
                ResumenBiaSection7 detalleResumenBiaSection7 = new ResumenBiaSection7();
                ResumenBiaSection8 detalleResumenBiaSection8 = new ResumenBiaSection8();
                ResumenBiaSection9 detalleResumenBiaSection9 = new ResumenBiaSection9();


                // The nine sections are fetched in sequence with the same three ids, and
                // exceptions from a service are not caught here. Only the campaign id is checked
                // beforehand, so the unit and process ids reach the services as received.
                detalleResumenBiaSection1 = biaresumeproSection1Service.getResumeBiaProcesos(idcampana, iduni, idpro);
                detalleResumenBiaSection2 = biaresumeproSection2Service.getResumeBiaImpacts(idcampana, iduni, idpro);
                detalleResumenBiaSection3 = biaresumeproSection3Service.getResumeBiaPeriodos(idcampana, iduni, idpro);
                detalleResumenBiaSection4 = biaresumeproSection4Service.getResumeBiaSuppliers(idcampana, iduni, idpro);
                detalleResumenBiaSection5 = biaresumeproSection5Service.getResumeBiaResources(idcampana, iduni, idpro);
                detalleResumenBiaSection6 = biaresumeproSection6Service.getResumeBiaPersonal(idcampana, iduni, idpro);
                detalleResumenBiaSection7 = biaresumeproSection7Service.getResumeBiaApp(idcampana, iduni, idpro);
                detalleResumenBiaSection8 = biaresumeproSection8Service.getResumeBiaRecord(idcampana, iduni, idpro);
                detalleResumenBiaSection9 = biaresumeproSection9Service.getResumeBiaRecordVit(idcampana, iduni, idpro);



                detalleResumenBiabodyDto.setSection1(detalleResumenBiaSection1);
                detalleResumenBiabodyDto.setSection2(detalleResumenBiaSection2);
                detalleResumenBiabodyDto.setSection3(detalleResumenBiaSection3);
                detalleResumenBiabodyDto.setSection4(detalleResumenBiaSection4);
                detalleResumenBiabodyDto.setSection5(detalleResumenBiaSection5);
                detalleResumenBiabodyDto.setSection6(detalleResumenBiaSection6);
                detalleResumenBiabodyDto.setSection7(detalleResumenBiaSection7);
                detalleResumenBiabodyDto.setSection8(detalleResumenBiaSection8);
                detalleResumenBiabodyDto.setSection9(detalleResumenBiaSection9);



                detalleDahboardcampaignHeadersDto.setTitle("Resumen BIA Proceso");
                // Header and footer both reuse DahboardcampaignHeadersDto, so each carries only a
                // title: "Resumen BIA Proceso" on top and a fixed text in the footer.
                detalleDahboardcampaignFooterDto.setTitle("Consultora Ejemplo");

                detalleResumenBiaResponseDto.setHeader(detalleDahboardcampaignHeadersDto);
                detalleResumenBiaResponseDto.setBody(detalleResumenBiabodyDto);
                detalleResumenBiaResponseDto.setFooter(detalleDahboardcampaignFooterDto);

                return ResponseEntity.ok(detalleResumenBiaResponseDto);


            } else {
                String empty = "";
                boolean bloked = false;
                RespuestaDto respuestaDto = new RespuestaDto(empty, bloked);
                respuestaDto.setBlocked(bloked);
                respuestaDto.setMsg("Campana no existe");
                return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
            }


        }
    }
}
