/*
 * Serves the coverage-channel screens over REST. It offers a paged, filtered list of strategy
 * details that have a channel, each with its evaluation count and completion flag. It also reads,
 * creates, updates and deletes the dated history entries under one coverage row. Every handler
 * opens the same way: it reads SESSION_DURATION, strips the Bearer prefix from the Authorization
 * header, finds the user by session id, asks SecurityService whether the session is still active,
 * and counts the role's grants for a privilege id through AuditRepository. Reads run as native SQL
 * on the shared EntityManager. Writes go through Spring Data repositories and are followed by an
 * audit record.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.ChannelDto;
import com.normezo.SBIABackend.dto.CoverageChannelResponseDto;
import com.normezo.SBIABackend.dto.CoverageChannelsListDto;
import com.normezo.SBIABackend.dto.CoverageChannelsRecordDet;
import com.normezo.SBIABackend.dto.CoverageDto;
import com.normezo.SBIABackend.dto.CoverageEvalChannelHistoryDto;
import com.normezo.SBIABackend.dto.CoverageEvalChannelRecordsDto;
import com.normezo.SBIABackend.dto.CoverageEvaluationDto;
import com.normezo.SBIABackend.dto.CoverageHistoryActualizarDto;
import com.normezo.SBIABackend.dto.EntryCoverageChannelsDto;
import com.normezo.SBIABackend.dto.EntryCoverageChannelsDto2;
import com.normezo.SBIABackend.dto.LevelDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.OperationlineDtoStatus2;
import com.normezo.SBIABackend.dto.ProcessResponDto;
import com.normezo.SBIABackend.dto.StateDetailDto;
import com.normezo.SBIABackend.dto.StateDto;
import com.normezo.SBIABackend.dto.StatrategiesDetalladaDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.StatusEvalUnitsResponseDto;
import com.normezo.SBIABackend.dto.StrategiesDetDto;
import com.normezo.SBIABackend.dto.TotalPosiResUnitsDto;
import com.normezo.SBIABackend.dto.UnitsResponseDto;
import com.normezo.SBIABackend.entity.Coveragechannels;
import com.normezo.SBIABackend.entity.Coveragechannelshistory;
import com.normezo.SBIABackend.entity.Strategiesdet;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.CoveragechannelsRepository;
import com.normezo.SBIABackend.repository.CoveragechannelshistoryRepository;
import com.normezo.SBIABackend.repository.StrategiesdetRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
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
import javax.transaction.Transactional;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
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
@CrossOrigin("*")
public class CoveragechannelsController {
    /**
     * Source of the SESSION_DURATION parameter, read as a whole number of minutes at the start of
     * every handler.
     */
    @Autowired
    private ParamsRepository paramsRepository;
    /**
     * Resolves the caller from the session id cut out of the Authorization header.
     */
    @Autowired
    private UsersRepository usersRepository;
    /**
     * Used here only for getCantbyRolAndPrivi, whose count for a role and privilege id decides
     * access: zero denies, any positive count allows.
     */
    @Autowired
    private AuditRepository auditRepository;

    @Autowired
    private RolesPrivilegesRepository rolesPrivilegesRepository;

    /**
     * Validates the list search text against allowed characters and writes the audit entries after
     * create, update and delete.
     */
    @Autowired
    UsersService usersService;

    @Autowired
    ParamsService paramsService;

    /**
     * consultarSessionActiva decides whether the session is still valid; its string answer is
     * echoed back to the client as sessionvalidthru.
     */
    @Autowired
    SecurityService securityService;

    /**
     * Receives the list request's content value through iscontentdiffnull.
     */
    @Autowired
    MenuService menuService;

    @Autowired
    CampaignsRepository campaignsRepository;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Filled from the property var.ambiente; with no default in the placeholder, Spring fails at
     * startup if the property is absent.
     */
    @Value("${var.ambiente}")
    private String urlAmbiente;

    /**
     * Container-provided EntityManager that runs every native query in this class, including the
     * INSERT in the list call.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Saves, finds and deletes history entries, and answers the duplicate-date and date-order
     * counts checked before a write.
     */
    @Autowired
    CoveragechannelshistoryRepository coveragechannelshistoryRepository;

    /**
     * Confirms that a coverage row exists before any history work, and supplies the parent entity
     * set on saved history entries.
     */
    @Autowired
    CoveragechannelsRepository coveragechannelsRepository;
    /**
     * Loads the strategy detail behind a coverage row, so that writes and deletes can be refused
     * while its status is 0.
     */
    @Autowired
    StrategiesdetRepository strategiesdetRepository;

    Logger logger = LoggerFactory.getLogger(CoveragechannelsController.class);

    @Transactional
    @PostMapping("/coveragechannels")
    public ResponseEntity<?> coverChannels(HttpServletRequest request, @RequestBody CoverageChannelsListDto coverageChannelsListDto) throws ParseException {
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);

        String searchIn = "";
        int statusIn = 0;
        int campaingIn = 0;
        String searchModule = "";
        String searchUsr = "";
        String contentIn = "";
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
        int rolisvalid = 0;

        // SESSION_DURATION must exist and hold an integer. get() throws NoSuchElementException
        // when the parameter is missing, and parseInt throws NumberFormatException on other text.
        // Both happen before any try block, so the exception leaves the method.
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue();
        int duracionSession = Integer.parseInt(SessionDuration);
        // Now plus the session length, formatted to the minute: a 30-minute setting at 10:15 gives
        // 10:45 in the HH:mm part. This local value is only printed, because the SecurityService
        // answer replaces it once the user is found.
        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);
        Long perfilinicial = 0L;
        Long perfilfinal = 0L;

        // A missing Authorization header is a malformed call (400), checked before the token is
        // cut.
        if (sessionid == null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
        }
        // Sesión id token Bearer 7 caracteres
        sessionid = sessionid.substring(7);
        // The text after the prefix must match a stored session id; a header shorter than seven
        // characters has already thrown in substring, outside any try.
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid) ;
        if(encontreSessionUsuario.isPresent())
            {
                Date FechaReg = encontreSessionUsuario.get().getValidthru();
                // consultarSessionActiva gets the stored validthru, the current time and the user
                // id. An empty answer means the session is expired or invalid and ends the call
                // with 401; any other answer becomes sessionvalidthru in the response.
                fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
                if (fechaComoCadena == "") {
                    String emptyMsg2="";
                    boolean blocked2=false;
                    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(emptyMsg2);
                    respuestaDto2.setMsg("Sesión expirada o inválida");
                    return new ResponseEntity<RespuestaMsgDto>(respuestaDto2,HttpStatus.UNAUTHORIZED);
                }
                rolisvalid=0;
                // Listing needs privilege 350: a zero count for the user's role gives 403 before
                // any filter is read.
                rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),350);
                if (rolisvalid == 0) {
                    respuesta.setMsg("No tiene los Privilegios");
                    estatus = HttpStatus.FORBIDDEN;
                    return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                }
                // getFilters() must return an object; a missing filters object throws here, before
                // the try, so no 500 body is built for it.
                searchIn=coverageChannelsListDto.getFilters().getSearch();
                // The validator answers "NOOK" for search text with disallowed characters, which
                // is rejected with 400 before the text reaches SQL.
                String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
                if (Salida == "NOOK") {
                    String emptyMsg="";
                    boolean blocked=false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(emptyMsg);
                    respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
                    return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST);
                }
                // Status and order arrive as codes read by the switches below. Offset and
                // numofrecords go to setFirstResult and setMaxResults unchanged; a negative value
                // makes JPA throw IllegalArgumentException, which the catch turns into 500.
                statusIn=coverageChannelsListDto.getFilters().getStatus();
                orderIn= coverageChannelsListDto.getOrder();
                offsetIn= coverageChannelsListDto.getOffset();
                numofrecordsIn=coverageChannelsListDto.getNumofrecords();
                contentIn=coverageChannelsListDto.getContent();
                // Only a non-empty content value is passed to MenuService together with the user
                // id; nothing it returns is used here.
                if (contentIn != null && contentIn != "") {
                    menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
                }
                try {
//                  GENERAR el Query
                    Integer idUsuario2 = encontreSessionUsuario.get().getId();
                    cuantosregistro=0;
                    // Crea los registros de cobertura que faltan para los detalles de estrategia con canal
                    String SentenciaInsert=" INSERT INTO main.coveragechannels (strategiesdetid,createdat,modifiedat) " +
                            " \t\t\t\t\t\t\tSELECT  ORI.idstrategiesdet,current_timestamp,current_timestamp " +
                            "\t\t\t\t\t\t\tFROM " +
                            "\t\t\t\t\t          (SELECT distinct ed.id AS idstrategiesdet   " +
                            "\t\t\t\t\t\t\t FROM main.strategiesdet ed  " +
                            "\t\t\t\t\t\t\t JOIN main.strategies eg ON ed.strategyid = eg.id AND ed.status=1 " +
                            "                         LEFT JOIN main.strategiesdetunits s ON s.strategydetid =ed.id " +
                            "                         LEFT JOIN main.units u ON u.id=s.unitid and u.status=1 " +
                            "                         LEFT JOIN main.userunits us ON us.userid=:idUsuario AND us.unitid=u.id " +
                            "                             where ed.channelid is not null" +
                            "\t\t\t\t\t\t           ) AS ORI" +
                            "\t\t\t\t\t         LEFT JOIN " +
                            "\t\t\t\t\t         main.coveragechannels AS DES " +
                            "\t\t\t\t\t         ON " +
                            "\t\t\t\t\t         ORI.idstrategiesdet = DES.strategiesdetid " +
                            "   WHERE DES.strategiesdetid IS NULL";
                    System.out.println(SentenciaInsert);
                    // The inner SELECT keeps active details (ed.status=1) that have a channel, and
                    // the anti-join on DES.strategiesdetid IS NULL drops those that already own a
                    // coverage row. Units and userunits are left-joined and DISTINCT keeps only
                    // ed.id, so each qualifying detail yields one new row whatever the user's
                    // units. Running the statement a second time adds nothing.
                    Query query2 = entityManager.createNativeQuery(SentenciaInsert);
                    query2.setParameter("idUsuario", idUsuario2);
                    // Runs before the SELECT, so details that just gained a coverage row appear in
                    // this same response with zero evaluations.
                    query2.executeUpdate();

                    String QueryTotal="";
                    // The LIKE pattern is built from the lower-cased text and compared with
                    // lower(name), so matching ignores case.
                    String LowerSearch = searchIn == null ? "" : searchIn.toLowerCase();
                    // Row positions read by the mapper: 0 detail id, 1 channel name, 2 channel id,
                    // 3 detail name, 4 completed flag, 5 evaluation count, 6 coverage id, 7
                    // strategy id, 8 status label, 9 detail status. Inside cov, tot counts the
                    // history rows of each coverage row (eval) and those with status 1
                    // (totalestatus); completed is true only when the two counts match. With 3
                    // entries all at status 1 this gives true and 3; with 2 of 3 at status 1 it
                    // gives false and 3.
                    String SentenciaBase ="SELECT  e.id isstrategiesdet,can.name AS canal,can.id AS idcan, "
                            + "                      e.name namestra,cov.estatus, CAST(coalesce(cov.eval,0) AS integer),cov.id idcover,eg.id idstra,CASE WHEN e.status = 1 THEN 'Activo' ELSE 'Inactiva' END AS status_estra,e.status stacod "
                            + "               FROM main.strategiesdet e \t"
                            + "               JOIN main.strategies eg ON e.strategyid = eg.id "
                            + "              JOIN main.channels can ON e.channelid  = can.id \t"
                            + "               JOIN (SELECT CASE WHEN tot.eval = tot.totalestatus THEN TRUE ELSE FALSE END AS estatus, "
                            + "                            tot.eval,tot.coveragechannelid,cover.strategiesdetid,cover.id "
                            + "                       FROM (SELECT COUNT(1) AS eval,(SELECT COUNT(ch2.status) "
                            + "                                                      FROM main.coveragechannelshistory ch2 "
                            + "                                                      WHERE ch2.status = 1 AND ch2.coveragechannelid = ch.coveragechannelid) AS totalestatus, "
                            + "                                                      ch.coveragechannelid "
                            + "                             FROM main.coveragechannelshistory ch GROUP BY ch.coveragechannelid) AS tot "
                            + "               RIGHT JOIN (SELECT cp.strategiesdetid,cp.id "
                            + "               FROM main.coveragechannels cp "
                            + "               LEFT JOIN main.coveragechannelshistory ch ON ch.coveragechannelid = cp.id "
                            + "               GROUP BY cp.strategiesdetid,cp.id "
                            + "               ) AS cover ON tot.coveragechannelid = cover.id "
                            + " ) AS cov ON cov.strategiesdetid = e.id ";

                    // A null search is treated as malformed; a caller who wants no text filter
                    // sends an empty string.
                    if (searchIn == null) {
                        respuesta.setMsg("Llamada al servicio malformado");
                        estatus = HttpStatus.BAD_REQUEST;
                        return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                    }
                    // The base query ends in the ON clause of the inner join to cov, so each
                    // appended "AND" fragment extends that ON condition; for an inner join this
                    // filters rows as a WHERE would. An empty search adds the no-op 1=1. Any other
                    // text adds one :search placeholder used twice, matching either the channel
                    // name or the detail name.
                    switch (searchIn){
                        case "":
                            QueryTotal=SentenciaBase + " AND 1=1 ";
                            break;
                        default:
                            QueryTotal= SentenciaBase + " AND ( lower(can.name) LIKE :search OR lower(e.name) LIKE :search ) " ;
                            break;
                    }

                    // Status 0 keeps all rows, 1 only completed rows and 2 only incomplete rows;
                    // any other code gives 400. A coverage row with no history gets nulls from tot
                    // through the RIGHT JOIN, so its CASE falls to FALSE and coalesce turns its
                    // count into 0. Status 2 therefore includes rows that were never evaluated.
                    switch (statusIn){
                        case 0:
                            QueryTotal = QueryTotal + " AND 1=1 ";
                            break;
                        case 1:
                            QueryTotal = QueryTotal + " AND estatus =  true";
                            break;
                        case 2:
                            QueryTotal = QueryTotal + " AND estatus =  false ";
                            break;
                        default:
                            respuesta.setMsg("Llamada al servicio malformado");
                            estatus = HttpStatus.BAD_REQUEST;
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                    }

                    // Order is required: 1 and -1 sort by channel name ascending and descending, 2
                    // and -2 sort by detail name, and any other value, 0 included, returns 400.
                    switch (orderIn){
                        case 1:
                            QueryTotal = QueryTotal + " ORDER BY can.name ASC ";
                            break;
                        case -1:
                            QueryTotal = QueryTotal + " ORDER BY can.name DESC  ";
                            break;
                        case 2:
                            QueryTotal = QueryTotal + " ORDER BY e.name ASC ";
                            break;
                        case -2:
                            QueryTotal = QueryTotal + " ORDER BY e.name DESC ";
                            break;
                        default:
                            respuesta.setMsg("Llamada al servicio mal formado");
                            estatus = HttpStatus.BAD_REQUEST;
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                    }
                    Query query1 = entityManager.createNativeQuery(QueryTotal);
                    // The search value is bound only when its placeholder was appended, because
                    // JPA rejects setParameter for a name the query does not contain.
                    if (!searchIn.equals("")) {
                        query1.setParameter("search", "%" + LowerSearch + "%");
                    }
                    // The total is the size of the full, unpaged result, and the same Query is
                    // then limited to one page. With 45 matches, offset 20 and numofrecords 10,
                    // rows 21 to 30 come back while numofrecords in the response stays 45.
                    cuantosregistro= query1.getResultList().size();
//                  Paginacion
                    query1.setFirstResult(offsetIn);
                    query1.setMaxResults(numofrecordsIn);
                    List<Object[]> resultados = query1.getResultList();
//                    Instanciar los objetos para entregar el Json
                    CoverageChannelsRecordDet coverageChannelsRecordDet = new CoverageChannelsRecordDet();
                    CoverageChannelResponseDto coverageChannelsResponseDto = new CoverageChannelResponseDto();
                    CoverageEvaluationDto coverageEvaluationDto = new CoverageEvaluationDto();
                    List<CoverageChannelsRecordDet> listRecord = new ArrayList<>();
                    UnitsResponseDto unitsDto = new UnitsResponseDto();
                    TotalPosiResUnitsDto totalPosiResUnitsDto = new TotalPosiResUnitsDto();
                    OperationlineDto operationDtoChannel = new OperationlineDto();
                    OperationlineDto operationDtoCamp = new OperationlineDto();
                    StatrategiesDetalladaDto operationDtoStr = new StatrategiesDetalladaDto();
                    OperationlineDtoStatus2 operationDtoStr2 = new OperationlineDtoStatus2();
                    ProcessResponDto processResponDto = new ProcessResponDto();
                    StatusEvalUnitsResponseDto statusEvalUsitsResponDto = new StatusEvalUnitsResponseDto();
                    PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
                    TotalPosiResUnitsDto totalPosiResUnits = new TotalPosiResUnitsDto();
                    Integer Totalprocesadas = 0;
                    Integer TotalCompletadas = 0;
                    Integer Totalnocompletadas = 0;
                    if (cuantosregistro > 0) {
                        for (Object[] fila : resultados) {
                            // The casts expect Integer, String and Boolean from the driver. The
                            // CAST to integer in the SQL is what turns index 5 from a COUNT result
                            // into an Integer.
                            coverageChannelsRecordDet.setId((Integer) fila[6]);
                            operationDtoChannel.setId((Integer) fila[2]);
                            operationDtoChannel.setName((String) fila[1]);
                            coverageChannelsRecordDet.setChannel(operationDtoChannel);
                            operationDtoStr2.setId((Integer) fila[0]);
                            operationDtoStr2.setName((String) fila[3]);
                            operationDtoStr2.setStatus((Integer) fila[9]);
                            coverageChannelsRecordDet.setStrategydet(operationDtoStr2);
                            coverageEvaluationDto.setCnt((Integer) fila[5]);
                            coverageEvaluationDto.setCompleted((Boolean) fila[4]);
                            coverageChannelsRecordDet.setEvaluations(coverageEvaluationDto);
                            listRecord.add(coverageChannelsRecordDet);

                            // New holder objects after each add keep the list entries independent;
                            // without them every record would point at the same objects and show
                            // the last row's values.
                            statusEvalUsitsResponDto = new StatusEvalUnitsResponseDto();
                            coverageChannelsRecordDet = new CoverageChannelsRecordDet();
                            coverageEvaluationDto = new CoverageEvaluationDto();
                            operationDtoChannel = new OperationlineDto();
                            operationDtoStr = new StatrategiesDetalladaDto();
                            operationDtoStr2 = new OperationlineDtoStatus2();
                        }
                        // The privilege flags come from four more counts on the same role: 361
                        // sets update, 360 view, 362 add and 363 delete. The history handlers
                        // below check these same ids before the matching actions.
                        rolisvalid=0;
                        detallePrivilege = new PrivilegesAllDto();
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),361);
                        if (rolisvalid > 0) {
                            detallePrivilege.setUpdate(true);
                        } else {
                            detallePrivilege.setUpdate(false);
                        }
                        rolisvalid=0;
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),360);
                        if (rolisvalid > 0) {
                            detallePrivilege.setView(true);
                        } else {
                            detallePrivilege.setView(false);
                        }
                        rolisvalid=0;
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),362);
                        if (rolisvalid > 0) {
                            detallePrivilege.setAdd(true);
                        } else {
                            detallePrivilege.setAdd(false);
                        }
                        rolisvalid=0;
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),363);
                        if (rolisvalid > 0) {
                            detallePrivilege.setDelete(true);
                        } else {
                            detallePrivilege.setDelete(false);
                        }
                        // numofrecords is the unpaged total counted above, not the size of this
                        // page.
                        coverageChannelsResponseDto.setNumofrecords(cuantosregistro);
                        coverageChannelsResponseDto.setRecords(listRecord);
                        coverageChannelsResponseDto.setSessionvalidthru(fechaComoCadena);
                        coverageChannelsResponseDto.setPrivileges(detallePrivilege);

                    } else {
                        // Same privilege lookup as the branch above; with no rows the response
                        // still carries the flags, an empty records list and a count of 0.
                        rolisvalid=0;
                        detallePrivilege = new PrivilegesAllDto();
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),361);
                        if (rolisvalid > 0) {
                            detallePrivilege.setUpdate(true);
                        } else {
                            detallePrivilege.setUpdate(false);
                        }
                        rolisvalid=0;
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),360);
                        if (rolisvalid > 0) {
                            detallePrivilege.setView(true);
                        } else {
                            detallePrivilege.setView(false);
                        }
                        rolisvalid=0;
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),362);
                        if (rolisvalid > 0) {
                            detallePrivilege.setAdd(true);
                        } else {
                            detallePrivilege.setAdd(false);
                        }
                        rolisvalid=0;
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),363);
                        if (rolisvalid > 0) {
                            detallePrivilege.setDelete(true);
                        } else {
                            detallePrivilege.setDelete(false);
                        }

                        coverageChannelsResponseDto.setNumofrecords(cuantosregistro);
                        coverageChannelsResponseDto.setRecords(listRecord);
                        coverageChannelsResponseDto.setSessionvalidthru(fechaComoCadena);
                        coverageChannelsResponseDto.setPrivileges(detallePrivilege);

                    }

                    // 200 with the page; the finally block below still runs before the response
                    // leaves.
                    return new ResponseEntity<CoverageChannelResponseDto>(coverageChannelsResponseDto, HttpStatus.OK);


                } catch (Exception e) {
                    // Any failure after the privilege check, such as a failing cast, ends here
                    // as 500 with the exception message appended.
                    respuesta.setMsg("Error interno del servidor " + e.getMessage());
                    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                } finally {
                    // Runs on every exit from the try, the early 400 returns and the success
                    // return included.
                    if (entityManager != null && entityManager.isOpen()) {
                        entityManager.close();
                    }
                }
                // Reached only after the catch above has set the 500 message.
                return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
            }
        else
            {
                // An unknown session id gives 400 here, while a known but expired session gives
                // 401 above.
                respuesta.setMsg("Sesión expirada o inválida");
                estatus = HttpStatus.BAD_REQUEST;
                return new ResponseEntity(respuesta, estatus);
            }
    }

    /**
     * Returns the evaluation history of one coverage row, newest date first, together with the
     * channel and strategy detail the row belongs to. It needs privilege 360 and answers 404 when
     * the coverage id does not exist. An existing row with no history still yields 200 with an
     * empty list and a count of 0.
     */
    @GetMapping("/coveragechannels/{coveragechannelid}/history")
    public ResponseEntity<?> coverEvaluacionCoberturaCanal(HttpServletRequest request, @PathVariable("coveragechannelid") final Integer coveragechannelid) throws ParseException {
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);

        // These stay 0: this endpoint reads no paging input, so the paging calls below receive
        // fixed zeros.
        int offsetIn = 0;
        int numofrecordsIn = 0;
        int rolisvalid = 0;

        // Same session-length and token steps as the list handler; the locally formatted time is
        // printed and later replaced by the SecurityService answer.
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
        Long perfilinicial = 0L;
        Long perfilfinal = 0L;

        if (sessionid == null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
        }
        // Sesión id token Bearer 7 caracteres
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid) ;
        if(encontreSessionUsuario.isPresent())
        {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String emptyMsg2="";
                boolean blocked2=false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(emptyMsg2);
                respuestaDto2.setMsg("Sesión expirada o inválida");
                return new ResponseEntity<RespuestaMsgDto>(respuestaDto2,HttpStatus.UNAUTHORIZED);
            }

            // Viewing history needs privilege 360, the same id that sets the view flag in the list
            // response.
            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),360);
            if (rolisvalid == 0) {
                respuesta.setMsg("No tiene los Privilegios");
                estatus = HttpStatus.FORBIDDEN;
                return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
            }

            // The coverage id must exist before the queries run; an unknown id gives 404 rather
            // than an empty history.
            Optional<Coveragechannels> obtCoverageChannels = coveragechannelsRepository.findById(coveragechannelid);
            if (!obtCoverageChannels.isPresent()) {
                respuesta.setMsg("Registro no encontrado");
                return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND);
            }

            try {
//                  GENERAR el Query
                Integer idUsuario2 = encontreSessionUsuario.get().getId();
                cuantosregistro=0;
                // Level and state codes are turned into text through the params rows
                // COVERAGE_LEVEL and COVERAGE_STATE, each holding a JSON array of objects with dsc
                // and value. jsonb_array_elements expands the array, and value is cast to integer
                // for the match. The LEFT JOINs keep entries whose code has no catalogue entry,
                // giving them a null description. Positions: 0 date, 1 state code, 2 state text, 3
                // status, 4 status label, 5 level code, 6 level text, 7 dsc, 8 id; ORDER BY 1 DESC
                // sorts by date.
                String SentenciaBase = " SELECT c.date," +
                        "                      c.coveragestatepar," +
                        " \t                    ce.statec," +
                        " \t                    c.status," +
                        " \t                    (CASE WHEN c.status = 0 THEN 'En Proceso' ELSE 'Completada' END) AS desStatus," +
                        " \t                    c.coveragelevelpar AS idCoverage," +
                        " \t                    pr.coverage AS coverage," +
                        " \t                    c.dsc," +
                        " \t                    c.id" +
                        "               FROM main.coveragechannelshistory c" +
                        "               LEFT JOIN (SELECT elemento ->> 'dsc' AS coverage,elemento ->> 'value' AS valor FROM" +
                        "                           main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" +
                        "                           WHERE p.paramname = 'COVERAGE_LEVEL' ) pr ON c.coveragelevelpar = CAST(pr.valor AS integer)" +
                        "               LEFT JOIN (SELECT elemento ->> 'dsc' AS statec,elemento ->> 'value' AS valor FROM" +
                        "                           main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" +
                        "                           WHERE p.paramname = 'COVERAGE_STATE' ) ce ON c.coveragestatepar = CAST(ce.valor AS integer)" +
                        "               WHERE c.coveragechannelid=:coveragechannelid" +
                        "               order by 1 DESC";
                // Header query joining the coverage row to its strategy detail and that detail's
                // channel; a row comes back only when the detail's channelid points at an existing
                // channel.
                String SentenciaCanalEstrategia= " SELECT distinct ch.id idCanal,         " +
                        "\t\t\t\t\t\t\tch.name nombre_canal, " +
                        "\t   \t\t\t\t\t\t\t\tstp.id, " +
                        "\t   \t\t\t\t\t\t\t\tstp.name nombre_estrategia,stp.status statusestra " +
                        "\t\t\t\t\t\t\t  FROM \tmain.coveragechannels c,      " +
                        "\t\t\t\t\t\t\tmain.strategiesdet stp,       " +
                        "\t\t\t\t\t\t\tmain.channels ch    " +
                        "\t\t\t\t\t\tWHERE   c.id=:coveragechannelid      " +
                        "\t\t\t\t\t  AND   c.strategiesdetid=stp.id " +
                        "\t \t\t\t\t\t\t  AND   stp.channelid = ch.id ";

                Query query = entityManager.createNativeQuery(SentenciaBase);
                query.setParameter("coveragechannelid", coveragechannelid);
                // The count is the size of the full result, taken before the paging calls on the
                // same query.
                cuantosregistro= query.getResultList().size();
//                  Paginacion
                query.setFirstResult(offsetIn);
                query.setMaxResults(numofrecordsIn);
                List<Object[]> resultados = query.getResultList();
//                  Instanciar para json
                CoverageEvalChannelHistoryDto coverageEvalChannelHistoryDto = new CoverageEvalChannelHistoryDto();
                CoverageEvalChannelRecordsDto coverageEvalChannelRecordsDto = new CoverageEvalChannelRecordsDto();
                StrategiesDetDto strategiesDet = new StrategiesDetDto();
                OperationlineDtoStatus2 strategiesDetDto2 = new OperationlineDtoStatus2();
                ChannelDto channelDto = new ChannelDto();
                List<CoverageEvalChannelRecordsDto> records = new ArrayList<>();
                StateDto state = new StateDto();
                StatusDto2 status = new StatusDto2();
                CoverageDto covergae = new CoverageDto();
                Query query21 = entityManager.createNativeQuery(SentenciaCanalEstrategia);
                query21.setParameter("coveragechannelid", coveragechannelid);
                List<Object[]> resultados2 = query21.getResultList();
                // The loop keeps the values of the last row. When the header query returns
                // nothing, the channel and detail objects stay empty but are still sent.
                for (Object[] fila : resultados2) {
                    channelDto.setId((Integer) fila[0]);
                    channelDto.setName((String) fila[1]);
                    strategiesDetDto2.setId((Integer) fila[2]);
                    strategiesDetDto2.setName((String) fila[3]);
                    strategiesDetDto2.setStatus((Integer) fila[4]);
                }
                if (cuantosregistro > 0) {
                    // Position 4 holds "En Proceso" for status 0 and "Completada" for any other
                    // status, as decided by the CASE in the SQL.
                    for (Object[] fila : resultados) {
                        coverageEvalChannelRecordsDto.setId((Integer) fila[8]);
                        coverageEvalChannelRecordsDto.setDate((Date) fila[0]);
                        coverageEvalChannelRecordsDto.setDsc((String) fila[7]);
                        state.setId((Integer) fila[1]);
                        state.setName((String) fila[2]);
                        status.setId((Integer) fila[3]);
                        status.setName((String) fila[4]);
                        covergae.setId((Integer) fila[5]);
                        covergae.setName((String) fila[6]);

                        coverageEvalChannelRecordsDto.setState(state);
                        coverageEvalChannelRecordsDto.setStatus(status);
                        coverageEvalChannelRecordsDto.setCoverage(covergae);
                        records.add(coverageEvalChannelRecordsDto);

                        // Fresh holders for each row, so records do not share objects, as in the
                        // list handler.
                        coverageEvalChannelRecordsDto = new CoverageEvalChannelRecordsDto();
                        state=new StateDto();
                        status= new StatusDto2();
                        covergae= new CoverageDto();
                    }
                    coverageEvalChannelHistoryDto.setNumofrecords(cuantosregistro);
                    coverageEvalChannelHistoryDto.setSessionvalidthru(fechaComoCadena);
                    coverageEvalChannelHistoryDto.setCanal(channelDto);
                    coverageEvalChannelHistoryDto.setStrategydet(strategiesDetDto2);
                    coverageEvalChannelHistoryDto.setRecords(records);
                    return new ResponseEntity<CoverageEvalChannelHistoryDto>(coverageEvalChannelHistoryDto, HttpStatus.OK);

                } else {

                    // No history: the same response shape, with an empty records list and a count
                    // of 0.
                    coverageEvalChannelHistoryDto.setNumofrecords(cuantosregistro);
                    coverageEvalChannelHistoryDto.setSessionvalidthru(fechaComoCadena);
                    coverageEvalChannelHistoryDto.setCanal(channelDto);
                    coverageEvalChannelHistoryDto.setStrategydet(strategiesDetDto2);
                    coverageEvalChannelHistoryDto.setRecords(records);
                    return new ResponseEntity<CoverageEvalChannelHistoryDto>(coverageEvalChannelHistoryDto, HttpStatus.OK);

                }


            } catch (Exception e) {
                respuesta.setMsg("Error interno del servidor " + e.getMessage());
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            } finally {
                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }
            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
        }
        else
        {
            respuesta.setMsg("Sesión expirada o inválida");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }
    }

    /**
     * Returns one history entry of one coverage row, along with the full COVERAGE_LEVEL and
     * COVERAGE_STATE catalogues as dsc/value pairs. It needs privilege 360, and an unknown
     * coverage row gives 404. A history id that is absent, or that sits under another coverage
     * row, still gives 200 with an entry of id 0 and null fields.
     */
    @GetMapping("/coveragechannels/{coveragechannelid}/history/{coveragechannelshistoryid}")
    public ResponseEntity<?> coverEvaluacionObtenerUnoChannelsHistoria(HttpServletRequest request,
                                                                       @PathVariable("coveragechannelid") final Integer coveragechannelid,
                                                                       @PathVariable("coveragechannelshistoryid") final Integer coveragechannelshistoryid)
                                                                       throws ParseException {
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);

        int offsetIn = 0;
        int numofrecordsIn = 0;
        int rolisvalid = 0;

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
        Long perfilinicial = 0L;
        Long perfilfinal = 0L;
        if (sessionid == null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
        }
        // Sesión id token Bearer 7 caracteres
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid) ;
        if(encontreSessionUsuario.isPresent())
        {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String emptyMsg2="";
                boolean blocked2=false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(emptyMsg2);
                respuestaDto2.setMsg("Sesión expirada o inválida");
                return new ResponseEntity<RespuestaMsgDto>(respuestaDto2,HttpStatus.UNAUTHORIZED);
            }

            // Same privilege as the history list.
            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),360);
            if (rolisvalid == 0) {
                respuesta.setMsg("No tiene los Privilegios");
                estatus = HttpStatus.FORBIDDEN;
                return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
            }

            Optional<Coveragechannels> obtCoverageChannels = coveragechannelsRepository.findById(coveragechannelid);
            if (!obtCoverageChannels.isPresent()) {
                respuesta.setMsg("Registro no encontrado");
                return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND);
            }

            try {
//                  GENERAR el Query
                Integer idUsuario2 = encontreSessionUsuario.get().getId();
                cuantosregistro=0;
                // Same joins as the history list, but with different positions: 0 id, 1 date, 2
                // state code, 3 state text, 4 status, 5 status label, 6 level code, 7 level text,
                // 8 dsc. Both ids must match, so a history id under a different coverage row
                // yields no rows.
                String SentenciaBase = " SELECT c.id," +
                        "                      c.date," +
                        "                      c.coveragestatepar," +
                        " \t                    ce.statec," +
                        " \t                    c.status," +
                        " \t                    (CASE WHEN c.status = 0 THEN 'En Proceso' ELSE 'Completada' END) AS desStatus," +
                        " \t                    c.coveragelevelpar AS idCoverage," +
                        " \t                    pr.coverage AS coverage," +
                        " \t                    c.dsc" +
                        "               FROM main.coveragechannelshistory c" +
                        "               LEFT JOIN (SELECT elemento ->> 'dsc' AS coverage,elemento ->> 'value' AS valor FROM" +
                        "                           main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" +
                        "                           WHERE p.paramname = 'COVERAGE_LEVEL' ) pr ON c.coveragelevelpar = CAST(pr.valor AS integer)" +
                        "               LEFT JOIN (SELECT elemento ->> 'dsc' AS statec,elemento ->> 'value' AS valor FROM" +
                        "                           main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" +
                        "                           WHERE p.paramname = 'COVERAGE_STATE' ) ce ON c.coveragestatepar = CAST(ce.valor AS integer)" +
                        "               WHERE c.coveragechannelid=:coveragechannelid" +
                        "                 AND c.id=:coveragechannelshistoryid" +
                        "              order by 1 ASC";

                Query query = entityManager.createNativeQuery(SentenciaBase);
                query.setParameter("coveragechannelid", coveragechannelid);
                query.setParameter("coveragechannelshistoryid", coveragechannelshistoryid);
                cuantosregistro= query.getResultList().size();
//                  Paginacion
                query.setFirstResult(offsetIn);
                query.setMaxResults(numofrecordsIn);
                List<Object[]> resultados = query.getResultList();
//                  Instanciar para json
                EntryCoverageChannelsDto entryCoverageChannelsDto = new EntryCoverageChannelsDto();
                EntryCoverageChannelsDto2 entryCoverageChannelsDto2 = new EntryCoverageChannelsDto2();
                StateDto state = new StateDto();
                StatusDto2 status = new StatusDto2();
                CoverageDto covergae = new CoverageDto();
                LevelDto levelDto = new LevelDto();
                List<LevelDto> levelDtoList = new ArrayList<>();
                StateDetailDto stateDetailDto=new StateDetailDto();
                List<StateDetailDto> stateDetailDtoList = new ArrayList<>();
                // Each array element is returned as its JSON text and parsed with JSONObject.
                // Every element needs both the dsc and value keys, because getString throws
                // JSONException for a missing key and the catch turns that into 500.
                String QueryLevels = "SELECT CAST(elem AS TEXT) " +
                        "\tFROM main.params pa, " +
                        "\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
                        "\tWHERE pa.paramname = 'COVERAGE_LEVEL' ";
                String QueryStates = "SELECT CAST(elem AS TEXT) " +
                        "\tFROM main.params pa, " +
                        "\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
                        "\tWHERE pa.paramname = 'COVERAGE_STATE' ";
                Query query21 = entityManager.createNativeQuery(QueryLevels);
                // With a single selected column, a native query returns plain values rather than
                // Object[] rows, so the loop iterates elements as Object and casts each one to
                // String.
                List<Object[]> resultadosLevels = query21.getResultList();
                String jsonStringPeriod = "";
                // When the params row is absent, no elements come back and the catalogue list is
                // sent empty.
                if (resultadosLevels.size() > 0) {
                    for (Object levels : resultadosLevels) {
                        jsonStringPeriod = (String) levels;
                        JSONObject jsonObject = new JSONObject(jsonStringPeriod);
                        String dsc = jsonObject.getString("dsc");
                        String value = jsonObject.getString("value");
                        levelDto.setDsc(dsc);
                        levelDto.setValue(value);
                        levelDtoList.add(levelDto);
                        // A new holder for each element, so the list never holds the same object
                        // twice.
                        levelDto = new LevelDto();
                    }
                }
                Query query31 = entityManager.createNativeQuery(QueryStates);
                List<Object[]> resultadosStates = query31.getResultList();
                String jsonStringScale = "";
                if (resultadosStates.size() > 0) {
                    for (Object states : resultadosStates) {
                        jsonStringScale = (String) states;
                        JSONObject jsonObject = new JSONObject(jsonStringScale);
                        String dsc = jsonObject.getString("dsc");
                        String value = jsonObject.getString("value");
                        stateDetailDto.setDsc(dsc);
                        stateDetailDto.setValue(value);
                        stateDetailDtoList.add(stateDetailDto);
                        stateDetailDto = new StateDetailDto();
                    }
                }
                if (cuantosregistro > 0) {
                    // If several rows came back, the last one would fill the entry, because the
                    // holder objects are not recreated inside this loop.
                    for (Object[] fila : resultados) {
                        entryCoverageChannelsDto2.setId((Integer) fila[0]);
                        entryCoverageChannelsDto2.setDate((Date) fila[1]);
                        entryCoverageChannelsDto2.setDsc((String) fila[8]);
                        state.setId((Integer) fila[2]);
                        state.setName((String) fila[3]);
                        status.setId((Integer) fila[4]);
                        status.setName((String) fila[5]);
                        covergae.setId((Integer) fila[6]);
                        covergae.setName((String) fila[7]);
                        entryCoverageChannelsDto2.setState(state);
                        entryCoverageChannelsDto2.setStatus(status);
                        entryCoverageChannelsDto2.setCoverage(covergae);
                    }
                    entryCoverageChannelsDto.setEntry(entryCoverageChannelsDto2);
                    entryCoverageChannelsDto.setLevels(levelDtoList);
                    entryCoverageChannelsDto.setStates(stateDetailDtoList);
                    return new ResponseEntity<EntryCoverageChannelsDto>(entryCoverageChannelsDto, HttpStatus.OK);

                } else {

                    // Placeholder entry with id 0; the POST handler on this same path treats
                    // history id 0 as a request to create a new entry.
                    entryCoverageChannelsDto2.setId(0);
                    entryCoverageChannelsDto2.setDate(null);
                    entryCoverageChannelsDto2.setCoverage(null);
                    entryCoverageChannelsDto2.setDsc(null);
                    entryCoverageChannelsDto2.setState(null);
                    entryCoverageChannelsDto2.setStatus(null);
                    entryCoverageChannelsDto.setEntry(entryCoverageChannelsDto2);
                    entryCoverageChannelsDto.setLevels(levelDtoList);
                    entryCoverageChannelsDto.setStates(stateDetailDtoList);
                    estatus = HttpStatus.OK;
                    return new ResponseEntity<EntryCoverageChannelsDto>(entryCoverageChannelsDto, estatus);
                }
            } catch (Exception e) {
                respuesta.setMsg("Error interno del servidor " + e.getMessage());
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            } finally {
                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }
            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
        }
        else
        {
            respuesta.setMsg("Sesión expirada o inválida");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }
    }

    /**
     * Creates or updates one history entry of a coverage row, depending on whether the history id
     * in the path is 0. Both paths refuse an inactive strategy detail (409), a date already used
     * by another entry (409) and a date the repository counts as earlier than an existing one
     * (400). They then save, write an audit entry and answer 201 Created with the entry id and its
     * Location. Unlike the read handlers, the privilege check runs inside each branch: 361 for
     * update and 362 for create.
     */
    @PostMapping("/coveragechannels/{coveragechannelid}/history/{coveragechannelshistoryid}")
    public ResponseEntity<?> actualizarCoverageChannelsHistory(HttpServletRequest request,@RequestBody CoverageHistoryActualizarDto coverageHistoryActualizarDto,
                                                  @PathVariable("coveragechannelid") final Integer coveragechannelid,
                                                  @PathVariable("coveragechannelshistoryid") final Integer coveragechannelshistoryid)
            throws ParseException {
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        AuditRequestDto auditDto = new AuditRequestDto();
        String contentIn="";
        int orderIn= 0;
        int offsetIn= 0;
        int numofrecordsIn= 0;
        int rolisvalid = 0;
        String Descmodule = "";
        String module = "";
        // fechaDate2 is the current time formatted to seconds and parsed back, which drops the
        // milliseconds: 10:15:30.789 becomes 10:15:30.000. It fills modifiedat, createdat and the
        // audit timestamp.
        Date fecha3 = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata2=formatter.format(fecha3);
        Date fechaDate2=formatter.parse(dataFormattata2);

        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration=deSessDuration.get().getValue();
        int duracionSession = Integer.parseInt(SessionDuration);
        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE,duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);

        if(sessionid==null)
        {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus=HttpStatus.BAD_REQUEST;
            return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
        }

// Sesión id token Bearer 7 caracteres
        sessionid= sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid) ;
        if(encontreSessionUsuario.isPresent())
        {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String emptyMsg2="";
                boolean blocked2=false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(emptyMsg2);
                respuestaDto2.setMsg("Sesión expirada o inválida");
                return new ResponseEntity<RespuestaMsgDto>(respuestaDto2,HttpStatus.UNAUTHORIZED);
            }

            // The coverage row is checked before any privilege check, so an unknown coverage id
            // gives 404 even to a caller who lacks the privilege.
            Optional<Coveragechannels>  obtCoverageChannels = coveragechannelsRepository.findById(coveragechannelid);
            if (!obtCoverageChannels.isPresent()) {
                respuesta.setMsg("Registro no encontrado");
                return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND);
            }

            try {
                // Id distinto de 0 actualiza; 0 agrega una nueva historia
                if ( coveragechannelshistoryid != 0)
                {
                    try {
                        // Updating needs privilege 361, the id that sets the update flag in the
                        // list response.
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 361);
                        if (rolisvalid == 0) {
                            respuesta.setMsg("No tiene los Privilegios");
                            estatus = HttpStatus.FORBIDDEN;
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                        }

                        // The detail is loaded through the coverage row's strategiesdetid
                        // relation. If the detail is missing, the check is skipped; only a status
                        // of 0 blocks the write.
                        Optional<Strategiesdet> estrategia = strategiesdetRepository.findById(obtCoverageChannels.get().getStrategiesdetid().getId());
                        if (estrategia.isPresent() && estrategia.get().getStatus() == 0) {
                            respuesta.setMsg("Estrategia Inactiva");
                            estatus = HttpStatus.CONFLICT;
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                        }

                        // Both path ids are passed, so a history id that exists under a different
                        // coverage row is treated as not found.
                        Optional<Coveragechannelshistory> obtCoverageChannel = coveragechannelshistoryRepository.findByCoveragechannelhistory(coveragechannelid, coveragechannelshistoryid);
                        Coveragechannelshistory coveragechannelshistory = new Coveragechannelshistory();
                        Coveragechannelshistory coveragechannelshistory2 = new Coveragechannelshistory();
                        if (!obtCoverageChannel.isPresent()) {
                            respuesta.setMsg("Registro no encontrado");
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND);
                        }

                        // A date already used under this coverage row counts as a duplicate only
                        // when it belongs to another entry. An entry saved again with its own date
                        // passes, because the id found for that date equals the path id. The &&
                        // short-circuit runs the second lookup only when the count is positive.
                        if (coveragechannelshistoryRepository.existByCoveragechannelshistory(coveragechannelid, coverageHistoryActualizarDto.getDate()) > 0 &&
                                !coveragechannelshistoryid.equals(coveragechannelshistoryRepository.findByCoveragechannelshistory(coveragechannelid, coverageHistoryActualizarDto.getDate()).get().getId())) {
                            respuesta.setMsg("Registro Duplicado");
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.CONFLICT);
                        }

                        // Any positive count from this date check is answered with 400, and the
                        // message reports the date as earlier than an existing one.
                        if (coveragechannelshistoryRepository.findByCoveragechannelshistoryFecha(coveragechannelid, coverageHistoryActualizarDto.getDate()) > 0 ) {
                            respuesta.setMsg("Llamada al servicio malformado - Fecha de Historia menor que la existente");
                            estatus = HttpStatus.BAD_REQUEST;
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                        }

                        // Changes are applied to the loaded entity, so its id and createdat stay
                        // as stored.
                        coveragechannelshistory=obtCoverageChannel.get();

                        // The coverage row is read again and set as the parent; its presence was
                        // already checked before the branch.
                        Optional<Coveragechannels> obtCoverageChannel2 = coveragechannelsRepository.findById(coveragechannelid);
//                      obtCoveragechannels, ModifciadoEn, idCoverageLevel, Date, Status, idCoverageState, Dsc
                        coveragechannelshistory.setCoveragelevelpar(coverageHistoryActualizarDto.getCoveragelevelpar());
                        coveragechannelshistory.setCoveragestatepar(coverageHistoryActualizarDto.getCoveragestatepar());
                        coveragechannelshistory.setCoveragechannelid(obtCoverageChannel2.get());
                        coveragechannelshistory.setModifiedat(fechaDate2);
                        coveragechannelshistory.setDate(coverageHistoryActualizarDto.getDate());
                        coveragechannelshistory.setStatus(coverageHistoryActualizarDto.getStatus());
                        coveragechannelshistory.setDsc(coverageHistoryActualizarDto.getDsc());
                        // save returns the stored instance, whose id feeds both the audit text and
                        // the response.
                        coveragechannelshistory2=coveragechannelshistoryRepository.save(coveragechannelshistory);
//                      Auditar
                        module = "Cobertura de Canales";
                        Descmodule = "Se actualizó la Evaluación de Coberturas de Canales de Historia: "+coveragechannelshistory2.getId();
                        // The audit entry records the client IP of the current request, the
                        // session user as "usr (email)", the module name and a description ending
                        // with the entry id.
                        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                        String singo1="(";
                        String singo2=")";
                        String usryemail= encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                        auditDto.setUserref(usryemail);
                        auditDto.setModule(module);
                        auditDto.setDesc(Descmodule);
                        auditDto.setCreatedat(fechaDate2);
                        usersService.registrarAuditSesion(auditDto);
//                              Mandar el Dto
                        RespuestaValueDto respuestaValueDto = new RespuestaValueDto(coveragechannelshistory2.getId());
                        // 201 Created is returned for updates as well as creates, with Location
                        // pointing at the entry.
                        URI location = URI.create("/coveragechannels/"+coveragechannelid + "/history/" + coveragechannelshistory2.getId());
                        return ResponseEntity.created(location).body(respuestaValueDto);

                    } catch (Exception e) {
                        // A failure inside this branch ends as 500 with the exception message; the
                        // finally block runs before the return below.
                        respuesta.setMsg("Error interno del servidor "+ e.getMessage());
                        estatus=HttpStatus.INTERNAL_SERVER_ERROR;
                    }
                    finally
                    {
                        if(entityManager != null && entityManager.isOpen())
                        {
                            entityManager.close();
                        }
                    }
                    return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
                }
                else
                {
                    try {
                        // Creating needs privilege 362, the id that sets the add flag in the list
                        // response.
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 362);
                        if (rolisvalid == 0) {
                            respuesta.setMsg("No tiene los Privilegios");
                            estatus = HttpStatus.FORBIDDEN;
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                        }

                        Optional<Strategiesdet> estrategia = strategiesdetRepository.findById(obtCoverageChannels.get().getStrategiesdetid().getId());
                        if (estrategia.isPresent() && estrategia.get().getStatus() == 0) {
                            respuesta.setMsg("Estrategia Inactiva");
                            estatus = HttpStatus.CONFLICT;
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                        }
                        Optional<Coveragechannels> obtCoverageChannel = coveragechannelsRepository.findById(coveragechannelid);
                        // For a new entry, any existing entry with the same date under this
                        // coverage row is a duplicate, since there is no id to exclude.
                        if (coveragechannelshistoryRepository.existByCoveragechannelshistory(coveragechannelid, coverageHistoryActualizarDto.getDate()) > 0) {
                            respuesta.setMsg("Registro Duplicado");
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.CONFLICT);
                        }
                        Coveragechannelshistory coveragechannelshistory = new Coveragechannelshistory();
                        Coveragechannelshistory coveragechannelshistory2 = new Coveragechannelshistory();
                        // obtCoverageChannel repeats the coverage lookup done before the branch,
                        // so this 404 appears only if the row disappeared in between.
                        if (!obtCoverageChannel.isPresent()) {
                            respuesta.setMsg("Registro no encontrado");
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND);
                        }

                        if (coveragechannelshistoryRepository.findByCoveragechannelshistoryFecha(coveragechannelid, coverageHistoryActualizarDto.getDate()) > 0 ) {
                            respuesta.setMsg("Llamada al servicio malformado - Fecha de Historia menor que la existente");
                            estatus = HttpStatus.BAD_REQUEST;
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                        }

                        Optional<Coveragechannels> obtCoverageChannel2 = coveragechannelsRepository.findById(coveragechannelid);
//                      obtCoveragechannels, ModifciadoEn, idCoverageLevel, Date, Status, idCoverageState, Dsc
                        coveragechannelshistory.setCoveragelevelpar(coverageHistoryActualizarDto.getCoveragelevelpar());
                        coveragechannelshistory.setCoveragestatepar(coverageHistoryActualizarDto.getCoveragestatepar());
                        coveragechannelshistory.setCoveragechannelid(obtCoverageChannel2.get());
                        coveragechannelshistory.setModifiedat(fechaDate2);
                        // Only the create path sets createdat; both paths set modifiedat to the
                        // same second-precision time.
                        coveragechannelshistory.setCreatedat(fechaDate2);
                        coveragechannelshistory.setDate(coverageHistoryActualizarDto.getDate());
                        coveragechannelshistory.setStatus(coverageHistoryActualizarDto.getStatus());
                        coveragechannelshistory.setDsc(coverageHistoryActualizarDto.getDsc());
                        coveragechannelshistory2=coveragechannelshistoryRepository.save(coveragechannelshistory);
//                      Auditar
                        module = "Cobertura de Canales";
                        Descmodule = "Se agregó la Evaluación de Coberturas de Canales de Historia: "+ coveragechannelshistory2.getId();
                        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                        String singo1="(";
                        String singo2=")";
                        String usryemail= encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                        auditDto.setUserref(usryemail);
                        auditDto.setModule(module);
                        auditDto.setDesc(Descmodule);
                        auditDto.setCreatedat(fechaDate2);
                        usersService.registrarAuditSesion(auditDto);
//                              Mandar el Dto
                        RespuestaValueDto respuestaValueDto = new RespuestaValueDto(coveragechannelshistory2.getId());
                        URI location = URI.create("/coveragechannels/"+coveragechannelid + "/history/" + coveragechannelshistory2.getId());
                        return ResponseEntity.created(location).body(respuestaValueDto);

                    } catch (Exception e) {
                        respuesta.setMsg("Error interno del servidor "+ e.getMessage());
                        estatus=HttpStatus.INTERNAL_SERVER_ERROR;
                    }
                    finally
                    {
                        if(entityManager != null && entityManager.isOpen())
                        {
                            entityManager.close();
                        }
                    }
                }
            } catch (Exception e) {
                // Catches what escapes the inner try blocks. The create branch has no return after
                // its own catch, so its failures also reach the final return of the method.
                respuesta.setMsg("Error interno del servidor "+ e.getMessage());
                estatus=HttpStatus.INTERNAL_SERVER_ERROR;
            }
            finally
            {
                if(entityManager != null && entityManager.isOpen())
                {
                    entityManager.close();
                }
            }

        }
        else
        {
            // An unknown session id gives 400, while an expired one gives 401 above.
            respuesta.setMsg("Sesión expirada o inválida");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }
        // Reached after the outer catch or after the create branch's inner catch, and carries the
        // 500 message that either one set.
        return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
    }

    /**
     * Deletes one history entry of a coverage row. After the session check it requires privilege
     * 363, an existing coverage row (else 404), an active strategy detail (409 when its status is
     * 0) and the entry under that coverage row (else 404). It then deletes the entry, audits the
     * action and answers 201 Created with the deleted id and a Location built from the path ids.
     */
    @DeleteMapping("/coveragechannels/{coveragechannelid}/history/{coveragechannelshistoryid}")
    public ResponseEntity<?> deleteCoverageHistoryChannels(HttpServletRequest request,
                                                           @PathVariable("coveragechannelid") final Integer coveragechannelid,
                                                           @PathVariable("coveragechannelshistoryid") final Integer coveragechannelshistoryid)
            throws ParseException {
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
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata2=formatter.format(fecha3);
        Date fechaDate2=formatter.parse(dataFormattata2);

        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration=deSessDuration.get().getValue();
        int duracionSession = Integer.parseInt(SessionDuration);
        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE,duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);

        if(sessionid==null)
        {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus=HttpStatus.BAD_REQUEST;
            return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
        }

// Sesión id token Bearer 7 caracteres
        sessionid= sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid) ;
        if(encontreSessionUsuario.isPresent())
        {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String emptyMsg2="";
                boolean blocked2=false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(emptyMsg2);
                respuestaDto2.setMsg("Sesión expirada o inválida");
                return new ResponseEntity<RespuestaMsgDto>(respuestaDto2,HttpStatus.UNAUTHORIZED);
            }
        } else {
            respuesta.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.BAD_REQUEST);
        }

        int rolisvalid = 0;
        try{
            // Deleting needs privilege 363, the id that sets the delete flag in the list response.
            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),363);
            if (rolisvalid == 0) {
                respuesta.setMsg("No tiene los Privilegios");
                estatus = HttpStatus.FORBIDDEN;
                return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
            }

            Optional<Coveragechannels> obtCoverageChannel = coveragechannelsRepository.findById(coveragechannelid);
            if (!obtCoverageChannel.isPresent()) {
                respuesta.setMsg("Registro no encontrado");
                return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND);
            }

            Optional<Strategiesdet> estrategia = strategiesdetRepository.findById(obtCoverageChannel.get().getStrategiesdetid().getId());
            if (estrategia.isPresent() && estrategia.get().getStatus() == 0) {
                respuesta.setMsg("Estrategia Inactiva");
                estatus = HttpStatus.CONFLICT;
                return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
            }

            // Both path ids are passed, so an entry that sits under another coverage row is not
            // found.
            Optional<Coveragechannelshistory> obtCoverageChannels = coveragechannelshistoryRepository.findByCoveragechannelhistory(coveragechannelid, coveragechannelshistoryid);
            if (!obtCoverageChannels.isPresent()) {
                respuesta.setMsg("Registro no encontrado");
                return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND);
            }

            try {
//                  borrar y audit
                coveragechannelshistoryRepository.delete(obtCoverageChannels.get());
                module = "Cobertura de Canales";
                // The description uses the path id, because the deleted entity is not read again.
                Descmodule = "Se Elimino la Evaluación de Cobertura de Canales de Historia con Id: "+ coveragechannelshistoryid;
                auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                String singo1="(";
                String singo2=")";
                String usryemail= encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                auditDto.setUserref(usryemail);
                auditDto.setModule(module);
                auditDto.setDesc(Descmodule);
                auditDto.setCreatedat(fechaDate2);
                usersService.registrarAuditSesion(auditDto);
//                          Mandar el Dto
                RespuestaValueDto respuestaValueDto = new RespuestaValueDto(coveragechannelshistoryid);
                URI location = URI.create("/coveragechannels/"+coveragechannelid + "/history/" + coveragechannelshistoryid);
                // Location names the removed entry, and the body carries its id.
                return ResponseEntity.created(location).body(respuestaValueDto);

            } catch (Exception e) {
                respuesta.setMsg("No se pudo borrar por alguna razón");
                estatus=HttpStatus.CONFLICT;
            }
            finally
            {
                if(entityManager != null && entityManager.isOpen())
                {
                    entityManager.close();
                }
            }
            // Reached only after the inner catch has set the 409 response.
            return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
        } catch(Exception e)
        {
            respuesta.setMsg("Error interno. Descripción del error "+e.getMessage());
            estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        }
         finally
        {
            if(entityManager != null && entityManager.isOpen()){
                entityManager.close();
            }
        }
        // Reached only after the outer catch has set the 500 response.
        return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
    }

}
