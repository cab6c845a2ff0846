/*
 * Serves four REST endpoints over external requirement records: a filtered, sorted and paged
 * listing, a single-record read, a create-or-update keyed by the path id, and a delete. Each
 * endpoint first resolves the caller from the Authorization header through usersRepository, asks
 * securityService whether that session is still active, and checks a role privilege through
 * auditRepository before it reads or writes any record. Reads build native PostgreSQL SQL over
 * main.externalreqs joined to requesters, workers and the EXTERNALREQ_TERM parameter, and map each
 * row array into an ExternalreqsRecordDto. Writes go through externalreqsRepository and then
 * record an audit entry through usersService. The listing pairs privilege codes 320, 321, 322 and
 * 323 with the view, update, add and delete flags, and the same codes gate the matching endpoints.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.ExternalReqsActualizarDto;
import com.normezo.SBIABackend.dto.ExternalreqsRecordDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.TypeUnitDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.dto.responseDto.ExternalReqsDetailRespondeDto;
import com.normezo.SBIABackend.dto.responseDto.ExternalreqsResponseDto;
import com.normezo.SBIABackend.entity.Externalreqs;
import com.normezo.SBIABackend.repository.ExternalreqsRepository;
import com.normezo.SBIABackend.repository.ProcessesRepository;
import com.normezo.SBIABackend.repository.StrategiesRepository;
import com.normezo.SBIABackend.repository.StrategiesdetRepository;
import com.normezo.SBIABackend.repository.StrategiesdetprocessesRepository;
import com.normezo.SBIABackend.repository.StrategiesdetunitsRepository;
import com.normezo.SBIABackend.repository.UnitprocessesRepository;
import com.normezo.SBIABackend.repository.UnitsRepository;
import com.normezo.SBIABackend.repository.UserunitsRepository;
import com.normezo.SBIABackend.repository.VicepresidenciesRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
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
import com.normezo.SBIABackend.service.FacilitiesService;
import com.normezo.SBIABackend.service.UnitsService;
import com.normezo.SBIABackend.service.VicepresidenciesService;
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

import org.springframework.beans.factory.annotation.Autowired;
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

/**
 * Stateless controller: each handler redoes the session and privilege checks on its own, so no
 * per-caller state lives in the instance. CrossOrigin with "*" accepts browser calls from any
 * origin.
 */
@RestController
@CrossOrigin(origins = "*")
public class ExternalreqsController {
    /**
     * Supplies the SESSION_DURATION parameter that every handler reads before it checks the
     * session.
     */
    @Autowired
    private ParamsRepository paramsRepository;
    /**
     * Looks up the caller by the session token taken from the Authorization header.
     */
    @Autowired
    private UsersRepository usersRepository;
    /**
     * Answers privilege checks as a count for a role id and privilege code, where zero means the
     * role lacks the privilege.
     */
    @Autowired
    private AuditRepository auditRepository;
    @Autowired
    private StrategiesRepository strategiesRepository;
    /**
     * Backs the write endpoints: save for create and update, findById to check the record exists,
     * and deleteExternalreqsbyid for removal.
     */
    @Autowired
    private ExternalreqsRepository externalreqsRepository;
    @Autowired
    private StrategiesdetRepository strategiesdetRepository;
    /**
     * Used only by the listing, to report which of the four privilege codes the caller's role
     * holds.
     */
    @Autowired
    private RolesPrivilegesRepository rolesPrivilegesRepository;
    @Autowired
    private UnitprocessesRepository unitprocessesRepository;

    @Autowired
    private VicepresidenciesRepository vicepresidenciesRepository;
    /**
     * Provides the character check for search and scenary text, accent removal for the search
     * term, and audit recording after each write.
     */
    @Autowired
    UsersService usersService;
    /**
     * Decides whether a session is still valid and returns the expiry string that is sent back to
     * the client.
     */
    @Autowired
    SecurityService securityService;
    @Autowired
    ParamsService paramsService;
    @Autowired
    MenuService menuService;

    @Autowired
    UserunitsRepository userunitsRepository;
    @Autowired
    StrategiesdetunitsRepository strategiesdetunitsRepository;

    @Autowired
    StrategiesdetprocessesRepository strategiesdetprocessesRepository;
    @Autowired
    VicepresidenciesService vicepresidenciesService;
    @Autowired
    FacilitiesService facilitiesService;
    @Autowired
    UnitsRepository unitsRepository;
    @Autowired
    ProcessesRepository processesRepository;
    @Autowired
    UnitsService unitsService;

    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * Runs the native SQL of both read endpoints; the queries are built as strings, so no entity
     * mapping applies and each row comes back as an Object[].
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Lists external requirements. The method validates the session and privilege 320, builds one
     * SQL string from the filters, runs it once without paging to count the matches, appends ORDER
     * BY, loads the EXTERNALREQ_TERM options, then runs the ordered SQL again with offset and
     * limit. The response carries the total count, the page of records, the term options, the
     * caller's four privilege flags and the session expiry string. Bad status or order codes
     * return 400, and any exception inside the query section returns 500.
     */
    @PostMapping("/externalreqs")
    public ResponseEntity<ExternalreqsResponseDto> externalreqs(HttpServletRequest request, @RequestBody UsersListDto tiposfiltros) throws ParseException {
        RespuestaDto respuesta = new RespuestaDto("", false);

        HttpStatus estatus = HttpStatus.FORBIDDEN;


        ExternalreqsResponseDto externalreqsResponseDto = new ExternalreqsResponseDto();

        List<ExternalreqsRecordDto> listasRecord = new ArrayList<>();

        List<TypesUnitDto> listasTypesD = new ArrayList<>();

        Long cuantosregistro = 0L;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        // Formatting to whole seconds and parsing back drops the milliseconds: a time of
        // 10:00:05.123 becomes 10:00:05.000.
        Date fechaDate = formatter.parse(dataFormattata);

        AuditRequestDto auditRequestDto = new AuditRequestDto();
        String searchIn = "";

        String searchListUnit = "";
        String contentIn = "";
        int searchStatus = 0;
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;

        // get() throws when the SESSION_DURATION row is missing and parseInt throws when its value
        // is not numeric; either failure happens before the session check and outside the try
        // block.
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue();
        Integer.parseInt(SessionDuration);

        Date fecha2 = new Date();


        // A missing Authorization header returns 400 here, while an unknown token returns 401
        // further down.
        if (sessionid == null) {
            String msg = "";
            boolean blocked = false;
            RespuestaDto respuestaDto = new RespuestaDto(msg, blocked);
            respuestaDto.setBlocked(blocked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        }
        // Drops the first seven characters, the length of a "Bearer " prefix; the header must be
        // at least that long or substring throws.
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = this.usersRepository.getBySessionid(sessionid);

        if (encontreSessionUsuario.isPresent()) {

            Date FechaReg = encontreSessionUsuario.get().getValidthru();

            // consultarSessionActiva receives the stored validthru, the current time and the user
            // id; its string result is both the pass/fail signal and the sessionvalidthru value
            // returned to the client.
            String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            // A result matching the empty literal means the session is no longer active, so the
            // request stops with 401.
            if (fechaComoCadena == "") {
                String msg = "";
                boolean blocked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            Roles roles = encontreSessionUsuario.get().getRolid();
            int idrol = roles.getId();
            // Privilege 320 is the same code reported as the view flag in the response, so callers
            // without it never reach the query.
            int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 320);
            if (rolisvalid == 0) {
                String msg = "";
                boolean blocked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
                respuestaDto.setMsg("No tiene los Privilegios");
                return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
            }

            searchIn = tiposfiltros.getFilters().getSearch();
            // The regex check runs on the raw search text, before accents are removed; a "NOOK"
            // result rejects the request with 400.
            String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);

            if (Salida == "NOOK") {
                String msg = "";
                boolean blocked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
                respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
                return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
            }
            // The accent-stripped text is what gets lower-cased and bound as the search parameter,
            // so the SQL compares it with main.sinacentos applied to both sides.
            searchIn = usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());
            searchStatus = tiposfiltros.getFilters().getStatus();
            int searchIdRequester = tiposfiltros.getFilters().getRequesterid();
            int searchIdWorker = tiposfiltros.getFilters().getWorkerid();
            tiposfiltros.getFilters().getUnittype();
            orderIn = tiposfiltros.getOrder();
            offsetIn = tiposfiltros.getOffset();
            numofrecordsIn = tiposfiltros.getNumofrecords();
            contentIn = tiposfiltros.getContent();



            // Content is passed to menuService with the caller's id only when the client sent one.
            if (contentIn != null) {
                menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
            }
            try {


                // LEFT JOINs keep records whose requester, worker or term has no match, leaving
                // those columns null. The inner select expands the EXTERNALREQ_TERM parameter, a
                // JSON array of objects with dsc and value, into (descr, valor) rows and joins on
                // the integer cast of valor, so a non-numeric value in that array makes the query
                // fail.
                String SentenciaBase = " SELECT  ex.id,ex.status,re.id AS idrequester,re.name AS namerequester, \two.id idwork,wo.name namework,ex.requirements,ex.scenary,ex.plan,pr.valor,pr.descr" +
                        "     FROM main.externalreqs ex  " +
                        "\tLEFT JOIN main.requesters re ON  re.id = ex.requesterid " +
                        "\tLEFT JOIN main.workers wo ON wo.id = ex.workerid " +
                        "\tLEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor FROM " +
                        "\tmain.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento " +
                        "\tWHERE p.paramname = 'EXTERNALREQ_TERM' ) pr ON ex.externalreqtermpar = CAST(pr.valor AS integer) ";

                // Builds the term option list from the same parameter. Because ->> yields text,
                // ORDER BY valor sorts as text, so "10" comes before "2".
                String SetenciaDependencia = "SELECT  elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor " +
                        " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento " +
                        "WHERE paramname = 'EXTERNALREQ_TERM' ORDER BY valor ASC";


                String QueryTotal = "";
                String status = "ex.status";
                String LowerSearch = searchIn.toLowerCase();


                // Status filter codes: 0 adds the neutral WHERE 1 = 1 so later clauses can always
                // start with AND, 1 keeps status 1 (active), 2 keeps status 0 (inactive). Any
                // other code returns 400 before any query runs.
                switch (searchStatus) {
                    case 0:
                        QueryTotal = SentenciaBase + " WHERE 1 = 1 ";
                        break;
                    case 1:
                        QueryTotal = SentenciaBase + " WHERE " + status + " = " + searchStatus;
                        break;
                    case 2:
                        QueryTotal = SentenciaBase + " WHERE " + " ex.status " + " = " + 0;
                        break;
                    default:
                        String msg2 = "";
                        boolean blocked = false;
                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg2);
                        respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
                        estatus = HttpStatus.BAD_REQUEST;
                        return new ResponseEntity(respuestaDto, estatus);
                }

                // A requester id of 0 means no filter; any other value is appended as an equality
                // on re.id.
                switch (searchIdRequester) {
                    case 0:
                        break;
                    default:
                        QueryTotal = QueryTotal + " AND  re.id = " + searchIdRequester;
                        break;
                }

                // Same rule as the requester filter: 0 leaves workers unfiltered, any other id
                // restricts wo.id.
                switch (searchIdWorker) {
                    case 0:
                        break;
                    default:
                        QueryTotal = QueryTotal + " AND  wo.id = " + searchIdWorker;
                        break;
                }


                // the search text is bound as the :search parameter
                switch (searchIn) {
                    case "":
                        break;
                    default:
                        // A row matches when either plan or scenary contains the term. Both
                        // columns are lower-cased and passed through main.sinacentos, and the
                        // bound value gets the same function, so case and accents are ignored on
                        // both sides.
                        QueryTotal = QueryTotal + " AND (" + " main.sinacentos(LOWER(ex.plan)) " + " LIKE main.sinacentos(:search)" + " OR main.sinacentos(LOWER(ex.scenary)) LIKE main.sinacentos(:search))";
                        break;
                }

                // Grouping on every selected column collapses identical rows; a record still
                // yields several rows if the term join matches several parameter entries.
                String groupby = "\tGROUP BY ex.id,ex.status,re.id,re.name,wo.id,wo.name,ex.requirements,ex.scenary,ex.plan,pr.valor,pr.descr ";
                QueryTotal = QueryTotal + groupby;

                // This first run has no ORDER BY or paging, so its row count is the total reported
                // as numofrecords. The :search parameter is bound only when the clause that uses
                // it was appended.
                Query query = entityManager.createNativeQuery(QueryTotal);
                if (!searchIn.equals("")) {
                    query.setParameter("search", "%" + LowerSearch + "%");
                }
                List<Object[]> listacontar = query.getResultList();
                // The count comes from loading every matching row and taking the list size, so its
                // cost grows with the number of matches, not with the page size.
                cuantosregistro = (long) listacontar.size();

                String ordena = "";
                // The sign of the order code usually picks the direction, but status is inverted:
                // 4 sorts descending and -4 ascending. Example: -2 gives DESC on ex.scenary, and 4
                // gives DESC on ex.status. Codes outside the ten listed, including 0, return 400
                // after the count query has already run.
                if (orderIn == 1 || orderIn == 2 || orderIn == 3 || orderIn == -4 || orderIn == 99) {
                    ordena = " ASC";
                } else if (orderIn == -1 || orderIn == -2 || orderIn == -3 || orderIn == 4 || orderIn == -99) {
                    ordena = " DESC";
                } else {
                    String msg2 = "";
                    boolean blocked = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg2);
                    respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity(respuestaDto, estatus);
                }

                // The absolute value picks the column: 1 requester name, 2 scenary, 3 worker name,
                // 4 status, 99 record id. The switch default only catches values whose sign check
                // already passed, so it returns the same 400 for consistency.
                int absolutoOrden = Math.abs(orderIn);
                switch (absolutoOrden) {
                    case 1: {

                        QueryTotal = QueryTotal + " ORDER BY " + "re.name" + ordena;
                        break;
                    }
                    case 2: {
                        QueryTotal = QueryTotal + " ORDER BY " + "ex.scenary" + ordena;
                        break;
                    }
                    case 3: {
                        QueryTotal = QueryTotal + " ORDER BY " + " wo.name " + ordena;
                        break;
                    }
                    case 4: {
                        QueryTotal = QueryTotal + " ORDER BY " + " ex.status " + ordena;
                        break;
                    }
                    case 99: {
                        QueryTotal = QueryTotal + " ORDER BY " + "ex.id" + ordena;
                        break;
                    }
                    default:
                        String msg2 = "";
                        boolean blocked = false;
                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg2);
                        respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
                        estatus = HttpStatus.BAD_REQUEST;
                        return new ResponseEntity(respuestaDto, estatus);
                }

                // The term options are loaded on every call, whatever the filters, so the client
                // always receives the full list next to the page.
                Query queryDependencia = entityManager.createNativeQuery(SetenciaDependencia);
                List<Object[]> listadepen = queryDependencia.getResultList();
                for (Object[] types : listadepen) {

                    TypesUnitDto detalleTypesD = new TypesUnitDto();
                    detalleTypesD.setDsc((String) types[0]);
                    detalleTypesD.setValue((String) types[1]);
                    listasTypesD.add(detalleTypesD);
                }

                // A new Query object is needed because ORDER BY was appended after the count ran,
                // and the search parameter has to be bound again on it. With offset 20 and
                // numofrecords 10, the list holds the 21st through 30th ordered rows.
                query = entityManager.createNativeQuery(QueryTotal);
                if (!searchIn.equals("")) {
                    query.setParameter("search", "%" + LowerSearch + "%");
                }
                query.setFirstResult(offsetIn);
                query.setMaxResults(numofrecordsIn);
                List<Object[]> listacompleta = query.getResultList();

                // Column positions follow the SELECT list: 0 id, 1 status, 2 and 3 requester id
                // and name, 4 and 5 worker id and name, 6 requirements, 7 scenary, 8 plan, 9 term
                // value as text, 10 term description.
                for (Object[] reg : listacompleta) {
                    StatusDto detalleStatus = new StatusDto();
                    StatusDto detalleStatusReq = new StatusDto();
                    StatusDto detalleStatusWork = new StatusDto();
                    StatusDto detalleStatusTerm = new StatusDto();
                    TypeUnitDto detalleTypeUnit = new TypeUnitDto();
                    ExternalreqsRecordDto detalleRecord = new ExternalreqsRecordDto();

                    // The casts expect integer id and status columns. When the LEFT JOIN finds no
                    // requester, worker or term, the column is null and that id is left unset.
                    detalleRecord.setId((int) reg[0]);

                    // Status 1 is labelled "Activo"; every other value, including 0, is labelled
                    // "Inactivo".
                    detalleStatus.setId((int) reg[1]);
                    if ((int) reg[1] == 1) {
                        detalleStatus.setName("Activo");
                    } else {
                        detalleStatus.setName("Inactivo");
                    }
                    detalleRecord.setStatus(detalleStatus);

                    // Only the id needs the null check: a null name is simply stored, while a null
                    // id cast to int would throw.
                    if (reg[2] != null) {
                        detalleStatusReq.setId((int) reg[2]);
                    }
                    detalleStatusReq.setName((String) reg[3]);
                    detalleRecord.setRequester(detalleStatusReq);

                    if (reg[4] != null) {
                        detalleStatusWork.setId((int) reg[4]);
                    }
                    detalleStatusWork.setName((String) reg[5]);
                    detalleRecord.setWorker(detalleStatusWork);

                    detalleRecord.setRequerimientos((String) reg[6]);
                    // The term value arrives as text from the JSON parameter and is parsed to an
                    // int only when present; a non-numeric value throws and ends the request with
                    // 500.
                    String term = (String) reg[9];
                    if (term != null) {
                        int termint = Integer.parseInt(term);
                        detalleStatusTerm.setId(termint);
                    }
                    detalleStatusTerm.setName((String) reg[10]);
                    detalleRecord.setTerm(detalleStatusTerm);

                    detalleRecord.setScenary((String) reg[7]);
                    detalleRecord.setPlan((String) reg[8]);
                    listasRecord.add(detalleRecord);
                }

                // The four flags let the client show or hide actions: 320 view, 321 update, 322
                // add, 323 delete. They are looked up for the caller's role on every listing.
                PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();

                boolean tieneView = this.rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 320);
                boolean tieneUpdate = this.rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 321);
                boolean tieneAdd = this.rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 322);
                boolean tieneDelete = this.rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 323);

                detallePrivilege.setView(tieneView);
                detallePrivilege.setUpdate(tieneUpdate);
                detallePrivilege.setAdd(tieneAdd);
                detallePrivilege.setDelete(tieneDelete);

                // numofrecords is the unpaged total from the first query, not the size of the
                // records list, so the client can compute page counts.
                externalreqsResponseDto.setNumofrecords(cuantosregistro);
                externalreqsResponseDto.setSessionvalidthru(fechaComoCadena);
                externalreqsResponseDto.setRecords(listasRecord);
                externalreqsResponseDto.setPrivileges(detallePrivilege);
                externalreqsResponseDto.setTerm(listasTypesD);
                return ResponseEntity.ok(externalreqsResponseDto);

            } catch (Exception e) {
                // Any exception from building, running or mapping the queries ends up here; the
                // cause is not put in the response, only a generic message with status 500.
                respuesta = new RespuestaDto("Error interno del servidor", false);
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            }
        } else {
            String msg = "";
            boolean blocked = false;
            RespuestaDto respuestaDto = new RespuestaDto(msg, blocked);
            respuestaDto.setBlocked(blocked);
            respuestaDto.setMsg("Sesión expirada o inválida");

            return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
        }

        // Reached only after the catch above has set the 500 response.
        return new ResponseEntity(respuesta, estatus);
    }

    /**
     * Returns one external requirement by id, wrapped as the entry of an
     * ExternalReqsDetailRespondeDto. Session and privilege handling match the listing, including
     * the view privilege 320, but the SQL has no filters, ordering or paging. When no row matches,
     * the entry is null and the status is still 200.
     */
    @GetMapping("/externalreqs/{externalreqid}")
    public ResponseEntity<?> getOneexternalreqs(HttpServletRequest request, @PathVariable("externalreqid") final Integer externalreqid ) throws ParseException {
        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        ExternalReqsDetailRespondeDto externalreqsDetailResponseDto = new ExternalReqsDetailRespondeDto();
        ExternalreqsRecordDto detalleRecord = null;

        List<ExternalreqsRecordDto> listasRecord = new ArrayList<>();

        List<TypesUnitDto> listasTypesD = new ArrayList<>();

        Long cuantosregistro = 0L;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date fechaDate = formatter.parse(dataFormattata);

        AuditRequestDto auditRequestDto = new AuditRequestDto();
        String searchIn = "";

        String searchListUnit = "";
        String contentIn = "";
        int searchStatus = 0;
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;

        // Same SESSION_DURATION read as in the listing; a missing or non-numeric value throws
        // before the session is checked.
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue();
        Integer.parseInt(SessionDuration);

        Date fecha2 = new Date();


        if (sessionid == null) {
            String msg = "";
            boolean blocked = false;
            RespuestaDto respuestaDto = new RespuestaDto(msg, blocked);
            respuestaDto.setBlocked(blocked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        }
        // The header must carry the same seven-character prefix as in the listing; the rest is the
        // session token.
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = this.usersRepository.getBySessionid(sessionid);

        if (encontreSessionUsuario.isPresent()) {

            Date FechaReg = encontreSessionUsuario.get().getValidthru();

            // The empty-literal check on this result decides between continuing and returning 401,
            // exactly as in the listing.
            String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String msg = "";
                boolean blocked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            Roles roles = encontreSessionUsuario.get().getRolid();
            int idrol = roles.getId();
            // Reading one record needs the same view privilege, 320, as listing them.
            int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 320);
            if (rolisvalid == 0) {
                String msg = "";
                boolean blocked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
                respuestaDto.setMsg("No tiene los Privilegios");
                return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
            }


            try {


                // Same SELECT and joins as the listing, so the column positions mapped below are
                // the same as well.
                String SentenciaBase = " SELECT  ex.id,ex.status,re.id AS idrequester,re.name AS namerequester, \two.id idwork,wo.name namework,ex.requirements,ex.scenary,ex.plan,pr.valor,pr.descr" +

                        "     FROM main.externalreqs ex  " +
                        "\tLEFT JOIN main.requesters re ON  re.id = ex.requesterid " +
                        "\tLEFT JOIN main.workers wo ON wo.id = ex.workerid " +

                        "\tLEFT JOIN (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor FROM " +
                        "\tmain.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento " +
                        "\tWHERE p.paramname = 'EXTERNALREQ_TERM' ) pr ON ex.externalreqtermpar = CAST(pr.valor AS integer) ";

                String QueryTotal = "";
                // The id comes from an Integer path variable, so only a number can be concatenated
                // into the WHERE clause.
                QueryTotal = SentenciaBase + " WHERE ex.id = " + externalreqid;


                String groupby = "\tGROUP BY ex.id,ex.status,re.id,re.name,wo.id,wo.name,ex.requirements,ex.scenary,ex.plan,pr.valor,pr.descr ";
                QueryTotal = QueryTotal + groupby;

                // The query text is built the same way on both runs; only the second run's rows
                // are mapped into the response.
                Query query = entityManager.createNativeQuery(QueryTotal);
                List<Object[]> listacontar = query.getResultList();
                cuantosregistro = (long) listacontar.size();

                query = entityManager.createNativeQuery(QueryTotal);
                List<Object[]> listacompleta = query.getResultList();

                // Each row builds a new record and overwrites detalleRecord, so the response keeps
                // the last row when the term join yields more than one.
                for (Object[] reg : listacompleta) {
                    StatusDto detalleStatus = new StatusDto();
                    StatusDto detalleStatusReq = new StatusDto();
                    StatusDto detalleStatusWork = new StatusDto();
                    StatusDto detalleStatusTerm = new StatusDto();
                    TypeUnitDto detalleTypeUnit = new TypeUnitDto();
                    detalleRecord = new ExternalreqsRecordDto();

                    detalleRecord.setId((int) reg[0]);

                    detalleStatus.setId((int) reg[1]);
                    if ((int) reg[1] == 1) {
                        detalleStatus.setName("Activo");
                    } else {
                        detalleStatus.setName("Inactivo");
                    }
                    detalleRecord.setStatus(detalleStatus);

                    if (reg[2] != null) {
                        detalleStatusReq.setId((int) reg[2]);
                    }
                    detalleStatusReq.setName((String) reg[3]);
                    detalleRecord.setRequester(detalleStatusReq);

                    if (reg[4] != null) {
                        detalleStatusWork.setId((int) reg[4]);
                    }
                    detalleStatusWork.setName((String) reg[5]);
                    detalleRecord.setWorker(detalleStatusWork);

                    detalleRecord.setRequerimientos((String) reg[6]);
                    String term = (String) reg[9];
                    if (term != null) {
                        int termint = Integer.parseInt(term);
                        detalleStatusTerm.setId(termint);
                    }
                    detalleStatusTerm.setName((String) reg[10]);
                    detalleRecord.setTerm(detalleStatusTerm);

                    detalleRecord.setScenary((String) reg[7]);
                    detalleRecord.setPlan((String) reg[8]);
                    listasRecord.add(detalleRecord);
                }

                // If the loop never ran, detalleRecord is still null and the response carries a
                // null entry with status 200.
                externalreqsDetailResponseDto.setEntry(detalleRecord);


                return ResponseEntity.ok(externalreqsDetailResponseDto);

            } catch (Exception e) {
                // Exceptions from the query or the casts turn into a generic 500 response,
                // returned after the branch ends.
                respuesta = new RespuestaDto("Error interno del servidor", false);
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            }
        } else {
            String msg = "";
            boolean blocked = false;
            RespuestaDto respuestaDto = new RespuestaDto(msg, blocked);
            respuestaDto.setBlocked(blocked);
            respuestaDto.setMsg("Sesión expirada o inválida");

            return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
        }

        return new ResponseEntity(respuesta, estatus);
    }

    /**
     * Creates or updates an external requirement depending on the path id: 0 creates a new record
     * under privilege 322, any other id updates the existing record under privilege 321. Both
     * branches copy the same DTO fields onto the entity, save it, write an audit entry with the
     * caller's usr and email, and answer 201 with a Location of /externalreqs/{id} and the id in
     * the body. Failures inside each branch are caught and returned as 500.
     */
    @PostMapping("/externalreqs/{externalreqid}")
    public ResponseEntity<?> actualizarexternalreqs(HttpServletRequest request, @RequestBody ExternalReqsActualizarDto externalReqsActualizarDto, @PathVariable("externalreqid") final Integer externalreqid) throws ParseException {
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        Long cuantosregistro = 0L;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);

        AuditRequestDto auditDto = new AuditRequestDto();
        String module = "";
        String Descmodule = "";
        Date fecha3 = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata2 = formatter.format(fecha3);
        // The audit timestamp is the current time cut to whole seconds by formatting and parsing
        // back.
        Date fechaDate2 = formatter.parse(dataFormattata2);

        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue();
        // Unlike the read endpoints, the parsed duration is used here to precompute an expiry
        // string.
        int duracionSession = Integer.parseInt(SessionDuration);

        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        // Adds the session duration in minutes to now. With 30 at 10:00, fechaComoCadena ends in
        // 10:30; when the session is found, consultarSessionActiva's result replaces this value.
        calendar.add(Calendar.MINUTE, duracionSession);

        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);

        // Here a missing header gets the "malformed call" message with 400, not the session
        // message the read endpoints use.
        if (sessionid == null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = this.usersRepository.getBySessionid(sessionid);
        if (encontreSessionUsuario.isPresent()) {

            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            // The service result replaces the precomputed expiry string; a result matching the
            // empty literal ends the call with 401.
            fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String msg = "";
                boolean blocked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            int rolisvalid = 0;
            // A path id of 0 selects creation. Any other id is treated as an existing record to
            // update, and 404 is returned if it is not found.
            if (externalreqid == 0) {
                try {
                    // Creation needs privilege 322, the same code the listing reports as the add
                    // flag.
                    rolisvalid = this.auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 322);
                    if (rolisvalid == 0) {
                        respuesta.setMsg("No tiene los Privilegios");
                        estatus = HttpStatus.FORBIDDEN;
                        return new ResponseEntity(respuesta, estatus);
                    }

                    Externalreqs externalreqs = new Externalreqs();
                    Externalreqs externalreqs3 = new Externalreqs();

                    externalreqs.setStatus(externalReqsActualizarDto.getStatus());
                    externalreqs.setPlan(externalReqsActualizarDto.getPlan());
                    // externaltermpar arrives as a string; a non-numeric value throws
                    // NumberFormatException, which the catch below returns as 500 with the
                    // exception message.
                    externalreqs.setExternalreqtermpar(Integer.parseInt(externalReqsActualizarDto.getExternaltermpar()));
                    externalreqs.setRequesterid(externalReqsActualizarDto.getRequesterid());
                    externalreqs.setRequirements(externalReqsActualizarDto.getRequirements());
                    externalreqs.setScenary(externalReqsActualizarDto.getScenary());
                    externalreqs.setWorkerid(externalReqsActualizarDto.getWorkerid());
                    externalreqs.setModifiedat(fecha2);
                    // On creation both timestamps get the same instant; updates change only
                    // modifiedat.
                    externalreqs.setCreatedat(fecha2);
                    // save returns the persisted entity, which holds the generated id used in the
                    // audit text and the Location header.
                    externalreqs3 = this.externalreqsRepository.save(externalreqs);

                    if (externalreqs3 != null) {
                        module = "Entidades Externas";
                        Descmodule = "Se agregó la Entidad Externa: " + externalreqs3.getId();
                        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                        String singo1 = "(";
                        String singo2 = ")";
                        // The audit user reference is the username, a space, and the email in
                        // parentheses.
                        String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));

                        auditDto.setUserref(usryemail);
                        auditDto.setModule(module);
                        auditDto.setDesc(Descmodule);
                        auditDto.setCreatedat(fechaDate2);

                        // The audit is written only after a successful save; if it throws, the
                        // record stays saved and the caller still gets the 500 from the catch.
                        this.usersService.registrarAuditSesion(auditDto);
                        RespuestaValueDto respuestaValueDto = new RespuestaValueDto(externalreqs3.getId());
                        URI location = URI.create("/externalreqs/" + externalreqs3.getId());
                        // The created record can be read back at the Location URI through the GET
                        // endpoint.
                        return ResponseEntity.created(location).body(respuestaValueDto);
                    } else {
                        respuesta.setMsg("No se pudo actualizar por alguna razón");
                        estatus = HttpStatus.CONFLICT;
                        return new ResponseEntity(respuesta, estatus);
                    }
                } catch (Exception e) {
                    respuesta.setMsg("Error interno.  Descripción del error" + e.getMessage());
                    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                    return new ResponseEntity(respuesta, estatus);
                }

            } else {
                try {
                    // Updating needs privilege 321, the code the listing reports as the update
                    // flag.
                    rolisvalid = this.auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 321);
                    if (rolisvalid == 0) {
                        respuesta.setMsg("No tiene los Privilegios");
                        estatus = HttpStatus.FORBIDDEN;
                        return new ResponseEntity(respuesta, estatus);
                    }
                    // The update branch checks scenary with the same character rule as the
                    // listing's search text and returns 400 on "NOOK"; the create branch does not
                    // run this check.
                    String Salida = usersService.verificarCaracteresValidosConRegex(externalReqsActualizarDto.getScenary());

                    if (Salida == "NOOK") {
                        String msg = "";
                        boolean blocked = false;
                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
                        respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
                        return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
                    }
                    Optional<Externalreqs> obtExternalreqs = this.externalreqsRepository.findById(externalreqid);
                    Externalreqs externalreqs = new Externalreqs();
                    Externalreqs externalreqs3 = new Externalreqs();

                    if (obtExternalreqs.isPresent()) {

                        // The loaded entity is changed in place, so fields the DTO does not carry,
                        // such as createdat, keep their stored values.
                        externalreqs = obtExternalreqs.get();
                        externalreqs.setStatus(externalReqsActualizarDto.getStatus());
                        externalreqs.setPlan(externalReqsActualizarDto.getPlan());
                        externalreqs.setExternalreqtermpar(Integer.parseInt(externalReqsActualizarDto.getExternaltermpar()));
                        externalreqs.setRequesterid(externalReqsActualizarDto.getRequesterid());
                        externalreqs.setRequirements(externalReqsActualizarDto.getRequirements());
                        externalreqs.setScenary(externalReqsActualizarDto.getScenary());
                        externalreqs.setWorkerid(externalReqsActualizarDto.getWorkerid());
                        externalreqs.setModifiedat(fecha2);
                        // Saving the loaded entity updates its row instead of inserting a new one,
                        // because it already carries its id.
                        externalreqs3 = this.externalreqsRepository.save(externalreqs);

                        if (externalreqs3 != null) {
                            module = "Entidades Externas";
                            Descmodule = "Se actualizó la Entidad Externa: " + externalreqs3.getId();
                            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                            String singo1 = "(";
                            String singo2 = ")";
                            String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));

                            auditDto.setUserref(usryemail);
                            auditDto.setModule(module);
                            auditDto.setDesc(Descmodule);
                            auditDto.setCreatedat(fechaDate2);

                            this.usersService.registrarAuditSesion(auditDto);
                            RespuestaValueDto respuestaValueDto = new RespuestaValueDto(externalreqs3.getId());
                            URI location = URI.create("/externalreqs/" + externalreqs3.getId());
                            // The update success also answers 201 with the same Location format as
                            // creation.
                            return ResponseEntity.created(location).body(respuestaValueDto);

                        }
                    } else {
                        // A non-zero id that matches no record is answered with 404 before
                        // anything is saved.
                        respuesta.setMsg("Registro no encontrado");
                        return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
                    }
                } catch (Exception e) {
                    // Unlike the create branch, this error response leaves out the exception
                    // message.
                    respuesta.setMsg("Error interno del servidor ");
                    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                    return new ResponseEntity(respuesta, estatus);
                }
            }
        } else {
            respuesta.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuesta, HttpStatus.UNAUTHORIZED);
        }
        // Reached only when the update branch's save returns null; the reply is 200 with an empty
        // message.
        return new ResponseEntity(respuesta, HttpStatus.OK);
    }

    /**
     * Deletes one external requirement by id after the session check and privilege 323. A missing
     * record returns 404; a failure while deleting or auditing returns 409; any other exception,
     * including one from the privilege lookup or findById, returns 500 with the exception message.
     * On success it answers 201 with the deleted id in the body and a Location naming that id.
     */
    @DeleteMapping("/externalreqs/{externalreqid}")
    public ResponseEntity<?> deleteexternalreqs(HttpServletRequest request, @PathVariable("externalreqid") final Integer externalreqid) throws ParseException {
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        Long cuantosregistro = 0L;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);

        AuditRequestDto auditDto = new AuditRequestDto();
        String module = "";
        String Descmodule = "";
        Date fecha3 = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata2 = formatter.format(fecha3);
        Date fechaDate2 = formatter.parse(dataFormattata2);

        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue();
        // As in the update endpoint, the duration only feeds the precomputed expiry string, which
        // the session check overwrites.
        int duracionSession = Integer.parseInt(SessionDuration);

        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);

        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);

        // A missing header gets the same 400 "malformed call" reply as the update endpoint.
        if (sessionid == null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = this.usersRepository.getBySessionid(sessionid);
        if (encontreSessionUsuario.isPresent()) {

            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            // The session result works as in the other handlers; a result matching the empty
            // literal stops the call with 401.
            fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String msg = "";
                boolean blocked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(msg);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            int rolisvalid = 0;

            try {
                // Privilege 323 is the code the listing reports as the delete flag.
                rolisvalid = this.auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 323);
                if (rolisvalid == 0) {
                    respuesta.setMsg("No tiene los Privilegios");
                    estatus = HttpStatus.FORBIDDEN;
                    return new ResponseEntity(respuesta, estatus);
                }


                // findById is called first so an unknown id gets 404 instead of reaching the
                // delete query.
                Optional<Externalreqs> obtExternalreqs = this.externalreqsRepository.findById(externalreqid);
                Externalreqs externalreqs = new Externalreqs();
                Externalreqs externalreqs3 = new Externalreqs();

                if (obtExternalreqs.isPresent()) {

                    externalreqs = obtExternalreqs.get();
                    try {
                        // Removal goes through the repository's custom deleteExternalreqsbyid;
                        // this inner try catches its exceptions and those of the audit step, and
                        // returns 409 instead of 500.
                        this.externalreqsRepository.deleteExternalreqsbyid(externalreqs.getId());
                        module = "Entidades Externas";
                        Descmodule = "Se borró la Entidad Externa: " + externalreqs.getId();
                        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                        String singo1 = "(";
                        String singo2 = ")";
                        // The audit user reference uses the same username-and-email-in-parentheses
                        // format as the write endpoints.
                        String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));

                        auditDto.setUserref(usryemail);
                        auditDto.setModule(module);
                        auditDto.setDesc(Descmodule);
                        auditDto.setCreatedat(fechaDate2);

                        this.usersService.registrarAuditSesion(auditDto);
                        RespuestaValueDto respuestaValueDto = new RespuestaValueDto(externalreqs.getId());
                        URI location = URI.create("/externalreqs/" + externalreqs.getId());
                        // The id in the body and in Location comes from the entity loaded before
                        // the delete, so it is still available after the row is gone.
                        return ResponseEntity.created(location).body(respuestaValueDto);
                    } catch (Exception e) {
                        respuesta.setMsg("No se pudo borrar por alguna razón");
                        estatus = HttpStatus.CONFLICT;
                        return new ResponseEntity(respuesta, estatus);
                    }
                } else {
                    respuesta.setMsg("Registro no encontrado");
                    return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
                }
            } catch (Exception e) {
                // This outer catch reports failures from the privilege lookup or findById and
                // includes the exception message in the reply.
                respuesta.setMsg("Error interno. Descripción del error " + e.getMessage());
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                return new ResponseEntity(respuesta, estatus);
            }

        } else {
            respuesta.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuesta, HttpStatus.UNAUTHORIZED);
        }
    }
}
