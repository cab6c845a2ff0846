/*
 * Provides REST endpoints to list, read, create or update, and delete the per-resource quantity
 * rows attached to one unit evaluation. Each handler resolves the caller from the Authorization
 * header through the users repository and asks the security service whether that session is still
 * active. It then checks a role privilege count before touching any data. Reads run native SQL
 * that joins the evaluation, its campaign unit and the caller's userunits rows, so only units
 * linked to the caller come back; writes and deletes check the same link through
 * unidadAsignadaAUsuario. Changes are saved or deleted through Spring Data repositories and then
 * logged through usersService.registrarAuditSesion. Most failures inside the handlers are turned
 * into 4xx or 5xx message bodies, and several finally blocks close the shared entityManager.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EntryRecursoDto;
import com.normezo.SBIABackend.dto.EntryRecursoDto2;
import com.normezo.SBIABackend.dto.EvalRecursoRecordsDto;
import com.normezo.SBIABackend.dto.EvalUnitsResResponseDto;
import com.normezo.SBIABackend.dto.EvalunitsResourceActualizarDto;
import com.normezo.SBIABackend.dto.QuantitiesDto;
import com.normezo.SBIABackend.dto.QuantitiesDto2;
import com.normezo.SBIABackend.dto.RangesRecursosDto;
import com.normezo.SBIABackend.dto.RangesRecursosDto2;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.entity.Evalprocimpacts;
import com.normezo.SBIABackend.entity.Evalunitres;
import com.normezo.SBIABackend.entity.Evalunits;
import com.normezo.SBIABackend.entity.Resources;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.EvalunitresRepository;
import com.normezo.SBIABackend.repository.EvalunitsRepository;
import com.normezo.SBIABackend.repository.ResourceRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every handler opens with the same preamble: read the Authorization header and load
 * SESSION_DURATION. A missing header gets 400. Otherwise the handler looks up the user by session
 * token, returns 401 when the security service reports the session inactive, and returns 403 when
 * the role lacks the endpoint's privilege. A token with no matching user falls to each handler's
 * final else and gets 400 rather than 401.
 */
@RestController
@CrossOrigin(origins = "*")
public class EvalunitresController {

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

    @Autowired
    CampaignsRepository campaignsRepository;

    /**
     * Runs every native SQL query in this controller. Several finally blocks close it whenever it
     * reports itself open.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    ResourceRepository resourceRepository;

    @Autowired
    EvalunitsRepository evalunitsRepository;

    @Autowired
    EvalunitresRepository evalunitresRepository;

    Logger logger = LoggerFactory.getLogger(EvalunitresController.class);

    //VER TODOS
    @GetMapping("/evalunits/{evalunitid}/resources")
    public ResponseEntity<EvalUnitsResResponseDto> ListarEvalUnitsRes(HttpServletRequest request,
                                                                                  @PathVariable("evalunitid") final Integer evalunitid
    ) throws ParseException {

        // Returns every resource row of the evaluation that the caller can see, each with its
        // quantities and eleven time ranges. The response also carries the evaluation's open or
        // completed status and the session expiry string. It needs only privilege 210, and it
        // answers 200 even when no rows match.
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;

        String sessionid = request.getHeader("Authorization");

        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);

        int numofrecordsIn = 0;
        int rolisvalid = 0;

        // Throws NoSuchElementException when no SESSION_DURATION parameter exists, and
        // NumberFormatException below when its value is not an integer. Both happen before the
        // header is checked and outside any try, so they escape the handler.
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue();

        //Cálculo de Session
        int duracionSession = Integer.parseInt(SessionDuration);
        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);

        // Adds SESSION_DURATION minutes to the current time. With a value of 30, a request at
        // 10:15 yields 10:45, formatted to the minute.
        calendar.add(Calendar.MINUTE, duracionSession);

        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        // The value printed here is replaced by the security service's result once a user is
        // found, so the response never carries this locally computed time.
        System.out.println(fechaComoCadena);

        if (sessionid == null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }

        // Drops the first seven characters of the header and uses the rest as the session token. A
        // header shorter than seven characters makes substring throw outside any try.
        sessionid = sessionid.substring(7);

        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

        if(encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            // An empty string from consultarSessionActiva is the code's signal for an expired or
            // unknown session. Any other value becomes the sessionvalidthru sent back in the
            // response.
            fechaComoCadena =securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if(fechaComoCadena == ""){
                String textoVacio="";
                boolean bloqueado = false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(textoVacio);
                respuestaDto2.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
            }

            //Verificar privilegio de Usuario
            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),210);
            // getCantbyRolAndPrivi returns a count, and zero means the caller's role lacks
            // privilege 210, so listing is refused with 403.
            if(rolisvalid == 0)
            {
                respuesta.setMsg("No tiene los Privilegios");
                estatus = HttpStatus.FORBIDDEN;
                return new ResponseEntity(respuesta, estatus);
            }

        try{
            StatusDto2 status = new StatusDto2();
            // Reads the evaluation's resourcest flag and labels it: 0 becomes Abierta and any
            // other value becomes Completada. This query filters only by evaluation id and does
            // not join the caller's units.
            String SentenciaBase2="SELECT eu.resourcest, " +
                    "                    CASE WHEN eu.resourcest=0 THEN 'Abierta' ELSE 'Completada' END AS status " +
                    "              FROM main.evalunits eu " +
                    "              WHERE eu.id = :evalunitid ";
            Query query4 = entityManager.createNativeQuery(SentenciaBase2);
            query4.setParameter("evalunitid", evalunitid);

            cuantosregistro = 0;
            // The query runs once for the count and again for the rows. The count only decides
            // which branch fills the response.
            cuantosregistro = query4.getResultList().size();
            List<Object[]> resultadosEstatus = query4.getResultList();

            if (cuantosregistro > 0) {
                // If several rows came back, the last one wins. With none, status stays as freshly
                // constructed.
                for (Object[] fila : resultadosEstatus) {
                    status.setId((Integer) fila[0]);
                    status.setName((String) fila[1]);
                }
            }

            Integer idUsuario2 = encontreSessionUsuario.get().getId();


            String QueryTotal="";
            // The loop below reads the columns by position, in this fixed order: id, resource id,
            // resource name, condition, note, total and key quantities, then eleven triples of a
            // literal label, a literal weight and the stored qtyrange value. Weights are 1 for the
            // four hour ranges and 24 for the seven day ranges. The joins through campaignunits
            // and userunits keep only rows whose unit is linked to the caller, and ORDER BY 1
            // sorts by the row id.
            String SentenciaBase="SELECT evunire.id, " +
                    "\t\tevunire.resourceid, " +
                    " \t\tres.name, " +
                    " \t\tevunire.condition, " +
                    " \t\tevunire.note, " +
                    " \t\tevunire.qtytotal," +
                    "\t\tevunire.qtykey," +
                    "\t\t'0 a 2 Hrs' label1," +
                    "\t\t1 weight1," +
                    "\t\tevunire.qtyrange1," +
                    "\t\t'2 a 4 Hrs' label2," +
                    "\t\t1 weight2," +
                    "\t\tevunire.qtyrange2," +
                    "\t\t'4 a 8 Hrs' label3," +
                    "\t\t1 weight3," +
                    "\t\tevunire.qtyrange3," +
                    "\t\t'8 a 12 Hrs' label4," +
                    "\t\t1 weight4," +
                    "\t\tevunire.qtyrange4," +
                    "\t\t'Día 1' label5," +
                    "\t\t24 weight5," +
                    "\t\tevunire.qtyrange5," +
                    "\t\t'Día 2' label6," +
                    "\t\t24 weight6," +
                    "\t\tevunire.qtyrange6," +
                    "\t\t'Día 3' label7," +
                    "\t\t24 weight7," +
                    "\t\tevunire.qtyrange7," +
                    "\t\t'Día 4' label8," +
                    "\t\t24 weight8," +
                    "\t\tevunire.qtyrange8," +
                    "\t\t'Día 5' label9," +
                    "\t\t24 weight9," +
                    "\t\tevunire.qtyrange9," +
                    "\t\t'Día 6' label10," +
                    "\t\t24 weight10," +
                    "\t\tevunire.qtyrange10," +
                    "\t\t'Día 7' label11," +
                    "\t\t24 weight11," +
                    "\t\tevunire.qtyrange11 " +
                    "  FROM main.evalunits evuni," +
                    "       main.campaignunits cu," +
                    " \t      main.evalunitres evunire," +
                    " \t      main.resources res," +
                    " \t      main.userunits us" +
                    "  WHERE evuni.id=evunire.evalunitid " +
                    "  AND evalunitid= :evalunitid " +
                    "  AND evuni.campaingunitid = cu.id " +
                    "  AND us.unitid=cu.unitid  " +
                    "  AND us.userid = :idUsuario" +
                    "  AND res.id=evunire.resourceid order by 1 ASC";


            System.out.println(SentenciaBase);
            Query query = entityManager.createNativeQuery(SentenciaBase);
            // Both path and user values are bound as named parameters, not concatenated into the
            // SQL text.
            query.setParameter("idUsuario", idUsuario2);
            query.setParameter("evalunitid", evalunitid);

            cuantosregistro = 0;
            cuantosregistro = query.getResultList().size();
            List<Object[]> resultados = query.getResultList();

            // These holders are filled for one row at a time and then replaced with fresh
            // instances after the row is added. That way no two list entries share an object.
            EvalRecursoRecordsDto evalRecursoRecordsDto = new EvalRecursoRecordsDto();
            List<EvalRecursoRecordsDto> evalRecursoRecordsDtoList = new ArrayList<>();
            QuantitiesDto quantitiesDto = new QuantitiesDto();
            RangesRecursosDto rangesRecursosDto = new RangesRecursosDto();
            List<RangesRecursosDto> rangesRecursosDtoList = new ArrayList<>();
            EvalUnitsResResponseDto evalUnitsResResponseDto = new EvalUnitsResResponseDto();

            if (cuantosregistro > 0) {

                for (Object[] fila : resultados) {

                    // Null condition and note columns are sent as empty strings. Every other
                    // column is cast as it comes, so a null quantity stays null in the response.
                    evalRecursoRecordsDto.setId((Integer) fila[0]);
                    evalRecursoRecordsDto.setResourceid((Integer) fila[1]);
                    evalRecursoRecordsDto.setName((String) fila[2]);
                    evalRecursoRecordsDto.setCondition((String) fila[3] == null ? "" : (String) fila[3]);
                    evalRecursoRecordsDto.setNote((String) fila[4] == null ? "" : (String) fila[4]);

                    quantitiesDto.setTotal((Integer) fila[5]);
                    quantitiesDto.setKey((Integer) fila[6]);

                    // Range k reads label, weight and quantity from positions 7+3(k-1) to
                    // 9+3(k-1). For range 5 that is positions 19, 20 and 21, which hold 'Día 1',
                    // 24 and qtyrange5.
                    rangesRecursosDto.setId(1);
                    rangesRecursosDto.setLabel((String) fila[7]);
                    rangesRecursosDto.setWeight((Integer) fila[8]);
                    rangesRecursosDto.setQty((Integer) fila[9]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    // A new range object is needed after each add; otherwise the next setters
                    // would overwrite the entry already in the list.
                    rangesRecursosDto = new RangesRecursosDto();

                    rangesRecursosDto.setId(2);
                    rangesRecursosDto.setLabel((String) fila[10]);
                    rangesRecursosDto.setWeight((Integer) fila[11]);
                    rangesRecursosDto.setQty((Integer) fila[12]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto();

                    rangesRecursosDto.setId(3);
                    rangesRecursosDto.setLabel((String) fila[13]);
                    rangesRecursosDto.setWeight((Integer) fila[14]);
                    rangesRecursosDto.setQty((Integer) fila[15]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto();

                    rangesRecursosDto.setId(4);
                    rangesRecursosDto.setLabel((String) fila[16]);
                    rangesRecursosDto.setWeight((Integer) fila[17]);
                    rangesRecursosDto.setQty((Integer) fila[18]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto();

                    rangesRecursosDto.setId(5);
                    rangesRecursosDto.setLabel((String) fila[19]);
                    rangesRecursosDto.setWeight((Integer) fila[20]);
                    rangesRecursosDto.setQty((Integer) fila[21]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto();

                    rangesRecursosDto.setId(6);
                    rangesRecursosDto.setLabel((String) fila[22]);
                    rangesRecursosDto.setWeight((Integer) fila[23]);
                    rangesRecursosDto.setQty((Integer) fila[24]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto();

                    rangesRecursosDto.setId(7);
                    rangesRecursosDto.setLabel((String) fila[25]);
                    rangesRecursosDto.setWeight((Integer) fila[26]);
                    rangesRecursosDto.setQty((Integer) fila[27]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto();

                    rangesRecursosDto.setId(8);
                    rangesRecursosDto.setLabel((String) fila[28]);
                    rangesRecursosDto.setWeight((Integer) fila[29]);
                    rangesRecursosDto.setQty((Integer) fila[30]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto();

                    rangesRecursosDto.setId(9);
                    rangesRecursosDto.setLabel((String) fila[31]);
                    rangesRecursosDto.setWeight((Integer) fila[32]);
                    rangesRecursosDto.setQty((Integer) fila[33]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto();

                    rangesRecursosDto.setId(10);
                    rangesRecursosDto.setLabel((String) fila[34]);
                    rangesRecursosDto.setWeight((Integer) fila[35]);
                    rangesRecursosDto.setQty((Integer) fila[36]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto();

                    rangesRecursosDto.setId(11);
                    rangesRecursosDto.setLabel((String) fila[37]);
                    rangesRecursosDto.setWeight((Integer) fila[38]);
                    rangesRecursosDto.setQty((Integer) fila[39]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    // The list now holds eleven ranges with ids 1 to 11, in the same order as the
                    // SQL columns.
                    quantitiesDto.setRanges(rangesRecursosDtoList);

                    evalRecursoRecordsDto.setQuantities(quantitiesDto);

                    evalRecursoRecordsDtoList.add(evalRecursoRecordsDto);
                    // Resetting all four holders here starts the next row from blank objects.
                    // Dropping any of these lines would make later rows overwrite earlier ones in
                    // the response.
                    evalRecursoRecordsDto = new EvalRecursoRecordsDto();
                    quantitiesDto = new QuantitiesDto();
                    rangesRecursosDto = new RangesRecursosDto();
                    rangesRecursosDtoList = new ArrayList<>();

                }

                // numofrecords is the query's row count, which equals the number of records in the
                // list.
                evalUnitsResResponseDto.setNumofrecords(cuantosregistro);
                evalUnitsResResponseDto.setRecords(evalRecursoRecordsDtoList);
                evalUnitsResResponseDto.setStatus(status);
                evalUnitsResResponseDto.setSessionvalidthru(fechaComoCadena);

            }
            else{
                // An evaluation with no visible rows still answers 200, with zero records, an
                // empty list and the status read above.
                evalUnitsResResponseDto.setNumofrecords(cuantosregistro);
                evalUnitsResResponseDto.setRecords(evalRecursoRecordsDtoList);
                evalUnitsResResponseDto.setStatus(status);
                evalUnitsResResponseDto.setSessionvalidthru(fechaComoCadena);

            }

            return new ResponseEntity(evalUnitsResResponseDto, HttpStatus.OK);

        } catch (Exception e) {
            // The catch only records the message and status. Control then falls through to the
            // method's final return, which sends 500 with the exception text.
            respuesta.setMsg("Error interno del servidor " + e.getMessage());
            estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        } finally {
            // Runs on every exit from the try, including after the 200 response has been built.
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
        }else{
            // Reached when no user holds this session token. It answers 400, whereas an expired
            // session of a known user answers 401 above.
            respuesta.setMsg("Sesión expirada o inválida");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }
        // Only reached after the catch above has set the 500 status.
        return new ResponseEntity(respuesta, estatus);
    }

    /**
     * Returns one resource row of the evaluation, wrapped in EntryRecursoDto2, with the same
     * quantities and ranges as the list but without weights. It needs privilege 210 like the list.
     * It answers 404 when no row matches the evaluation id, the row id and the caller's units
     * together.
     */
    @GetMapping("/evalunits/{evalunitid}/resources/{evalunitresid}")
    public ResponseEntity<EntryRecursoDto2> ObtenerUnoEvalUnitsRes(HttpServletRequest request,
                                                                   @PathVariable("evalunitid") final Integer evalunitid,
                                                                   @PathVariable("evalunitresid") final Integer evalunitresid
    ) throws ParseException {

        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;

        String sessionid = request.getHeader("Authorization");

        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);

        int numofrecordsIn = 0;
        int rolisvalid = 0;

        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue();

        //Cálculo de Session
        int duracionSession = Integer.parseInt(SessionDuration);
        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);

        calendar.add(Calendar.MINUTE, duracionSession);

        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);

        if (sessionid == null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }

        sessionid = sessionid.substring(7);

        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

        if(encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            fechaComoCadena =securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if(fechaComoCadena == ""){
                String textoVacio="";
                boolean bloqueado = false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(textoVacio);
                respuestaDto2.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
            }

            //Verificar privilegio de Usuario
            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),210);
            if(rolisvalid == 0)
            {
                respuesta.setMsg("No tiene los Privilegios");
                estatus = HttpStatus.FORBIDDEN;
                return new ResponseEntity(respuesta, estatus);
            }

        try{

            StatusDto2 status = new StatusDto2();
            String SentenciaBase2="SELECT eu.resourcest, " +
                    "                    CASE WHEN eu.resourcest=0 THEN 'Abierta' ELSE 'Completada' END AS status " +
                    "              FROM main.evalunits eu " +
                    "              WHERE eu.id = :evalunitid ";
            Query query4 = entityManager.createNativeQuery(SentenciaBase2);
            query4.setParameter("evalunitid", evalunitid);

            cuantosregistro = 0;
            cuantosregistro = query4.getResultList().size();
            List<Object[]> resultadosEstatus = query4.getResultList();

            if (cuantosregistro > 0) {
                for (Object[] fila : resultadosEstatus) {
                    status.setId((Integer) fila[0]);
                    status.setName((String) fila[1]);
                }
            }

            Integer idUsuario2 = encontreSessionUsuario.get().getId();


            String QueryTotal="";
            // Uses the same joins as the list query, narrowed by the row id as well. The columns
            // after the first seven are eleven pairs of a literal label and a stored qtyrange,
            // with no weight column, so the indexes below step by two.
            String SentenciaBase="SELECT evunire.id, " +
                    "		evunire.resourceid, " +
                    " 		res.name, " +
                    " 		evunire.condition, " +
                    " 		evunire.note, " +
                    " 		evunire.qtytotal," +
                    "		evunire.qtykey," +
                    "		'0 a 2 Hrs' label1," +
                    "		evunire.qtyrange1," +
                    "		'2 a 4 Hrs' label2," +
                    "		evunire.qtyrange2," +
                    "		'4 a 8 Hrs' label3," +
                    "		evunire.qtyrange3," +
                    "		'8 a 12 Hrs' label4," +
                    "		evunire.qtyrange4," +
                    "		'Día 1' label5," +
                    "		evunire.qtyrange5," +
                    "		'Día 2' label6," +
                    "		evunire.qtyrange6," +
                    "		'Día 3' label7," +
                    "		evunire.qtyrange7," +
                    "		'Día 4' label8," +
                    "		evunire.qtyrange8," +
                    "		'Día 5' label9," +
                    "		evunire.qtyrange9," +
                    "		'Día 6' label10," +
                    "		evunire.qtyrange10," +
                    "		'Día 7' label11," +
                    "		evunire.qtyrange11 " +
                    "FROM main.evalunits evuni," +
                    "     main.campaignunits cu," +
                    "	main.evalunitres evunire," +
                    "	main.resources res," +
                    "	main.userunits us " +
                    "WHERE evuni.id=evunire.evalunitid " +
                    "AND evuni.campaingunitid = cu.id " +
                    "AND us.unitid=cu.unitid " +
                    " and us.userid = :idUsuario " +
                    "AND res.id=evunire.resourceid " +
                    "AND evunire.evalunitid= :evalunitid " +
                    "AND evunire.id= :evalunitresid ";

            System.out.println(SentenciaBase);
            Query query1 = entityManager.createNativeQuery(SentenciaBase);

            query1.setParameter("idUsuario", idUsuario2);
            query1.setParameter("evalunitid", evalunitid);
            query1.setParameter("evalunitresid", evalunitresid);

            cuantosregistro = 0;
            // The query runs twice, once for the count and once for the rows.
            cuantosregistro = query1.getResultList().size();
            List<Object[]> resultados = query1.getResultList();

            EntryRecursoDto entryRecursoDto = new EntryRecursoDto();
            EntryRecursoDto2 entryRecursoDto2 = new EntryRecursoDto2();
            List<EntryRecursoDto2> entryRecursoDto2List = new ArrayList<>();
            QuantitiesDto2 quantitiesDto = new QuantitiesDto2();
            RangesRecursosDto2 rangesRecursosDto = new RangesRecursosDto2();
            List<RangesRecursosDto2> rangesRecursosDtoList = new ArrayList<>();

            EvalUnitsResResponseDto evalUnitsResResponseDto = new EvalUnitsResResponseDto();

            if (cuantosregistro > 0) {

                for (Object[] fila : resultados) {
                    // The holders are not renewed inside this loop, so the code builds a single
                    // entry from a single row.
                    entryRecursoDto.setId((Integer) fila[0]);
                    entryRecursoDto.setResourceid((Integer) fila[1]);
                    entryRecursoDto.setName((String) fila[2]);
                    entryRecursoDto.setCondition((String) fila[3] == null ? "" : (String) fila[3]);
                    entryRecursoDto.setNote((String) fila[4] == null ? "" : (String) fila[4]);

                    quantitiesDto.setTotal((Integer) fila[5]);
                    quantitiesDto.setKey((Integer) fila[6]);

                    // Range k takes its label from position 7+2(k-1) and its quantity from the
                    // next position. Range 11 reads positions 27 and 28.
                    rangesRecursosDto.setId(1);
                    rangesRecursosDto.setLabel((String) fila[7]);
                    rangesRecursosDto.setQty((Integer) fila[8]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto2();

                    rangesRecursosDto.setId(2);
                    rangesRecursosDto.setLabel((String) fila[9]);
                    rangesRecursosDto.setQty((Integer) fila[10]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto2();

                    rangesRecursosDto.setId(3);
                    rangesRecursosDto.setLabel((String) fila[11]);
                    rangesRecursosDto.setQty((Integer) fila[12]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto2();

                    rangesRecursosDto.setId(4);
                    rangesRecursosDto.setLabel((String) fila[13]);
                    rangesRecursosDto.setQty((Integer) fila[14]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto2();

                    rangesRecursosDto.setId(5);
                    rangesRecursosDto.setLabel((String) fila[15]);
                    rangesRecursosDto.setQty((Integer) fila[16]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto2();

                    rangesRecursosDto.setId(6);
                    rangesRecursosDto.setLabel((String) fila[17]);
                    rangesRecursosDto.setQty((Integer) fila[18]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto2();

                    rangesRecursosDto.setId(7);
                    rangesRecursosDto.setLabel((String) fila[19]);
                    rangesRecursosDto.setQty((Integer) fila[20]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto2();

                    rangesRecursosDto.setId(8);
                    rangesRecursosDto.setLabel((String) fila[21]);
                    rangesRecursosDto.setQty((Integer) fila[22]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto2();

                    rangesRecursosDto.setId(9);
                    rangesRecursosDto.setLabel((String) fila[23]);
                    rangesRecursosDto.setQty((Integer) fila[24]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto2();

                    rangesRecursosDto.setId(10);
                    rangesRecursosDto.setLabel((String) fila[25]);
                    rangesRecursosDto.setQty((Integer) fila[26]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    rangesRecursosDto = new RangesRecursosDto2();

                    rangesRecursosDto.setId(11);
                    rangesRecursosDto.setLabel((String) fila[27]);
                    rangesRecursosDto.setQty((Integer) fila[28]);

                    rangesRecursosDtoList.add(rangesRecursosDto);
                    quantitiesDto.setRanges(rangesRecursosDtoList);

                    entryRecursoDto.setQuantities(quantitiesDto);

                }

                // The filled entry is wrapped in EntryRecursoDto2 before the 200 response.
                entryRecursoDto2.setEntry(entryRecursoDto);

                return new ResponseEntity(entryRecursoDto2, HttpStatus.OK);

            }
            else{
                // No row matched the evaluation, the row id and the caller's units, so the answer
                // is 404.
                respuesta.setMsg("Registro No Encontrado");
                estatus = HttpStatus.NOT_FOUND;
                return new ResponseEntity(respuesta, estatus);
            }

        } catch (Exception e) {
            // Falls through to the method's last return, which sends this 500 message.
            respuesta.setMsg("Error interno del servidor " + e.getMessage());
            estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
        }else{
            // Unknown session token: 400.
            respuesta.setMsg("Sesión expirada o inválida");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }
        return new ResponseEntity(respuesta, estatus);
    }

    /**
     * Reports whether a double holds a whole value: 3.0 and -2.0 give true, and 3.5 gives false.
     * Infinities are rejected first because floor returns them unchanged, so they would otherwise
     * compare equal and pass.
     */
    public static boolean esNumeroEntero(double numero) {
        // Verificar si el número es infinito o NaN
        if (Double.isInfinite(numero) || Double.isNaN(numero)) {
            return false;
        }
        // Verificar si el número es un número entero
        return numero == Math.floor(numero);
    }

    /**
     * Returns true when at least one row links the evaluation, through its campaign unit, to a
     * userunits entry of the user. The write and delete endpoints use it to answer 404 for units
     * the caller is not linked to.
     */
    private boolean unidadAsignadaAUsuario(Integer evalunitid, Integer idUsuario) {
        Query queryUnidad = entityManager.createNativeQuery("SELECT evuni.id " +
                "  FROM main.evalunits evuni," +
                "       main.campaignunits cu," +
                "       main.userunits us" +
                "  WHERE evuni.campaingunitid = cu.id " +
                "  AND us.unitid=cu.unitid " +
                "  AND us.userid = :idUsuario " +
                "  AND evuni.id = :evalunitid");
        queryUnidad.setParameter("idUsuario", idUsuario);
        queryUnidad.setParameter("evalunitid", evalunitid);
        return !queryUnidad.getResultList().isEmpty();
    }

    /**
     * Creates or updates a resource row of the evaluation. An evalunitresid of 0 inserts a new row
     * under privilege 212, and any other value updates that row under privilege 211; both need
     * privilege 201 first. Input passes a character check, numeric validation and ownership
     * checks, in that order. Both branches answer 201 with a Location header pointing at the saved
     * row.
     */
    @PostMapping("/evalunits/{evalunitid}/resources/{evalunitresid}")
    public ResponseEntity<?> actualizarEvalunitsResource(HttpServletRequest request,
                                                         @RequestBody EvalunitsResourceActualizarDto evalunitsResourceActualizarDto,
                                                         @PathVariable("evalunitid") final Integer evalunitid,
                                                         @PathVariable("evalunitresid") final Integer evalunitresid
    ) throws ParseException {

        RespuestaMsgDto respuesta =  new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;

        String sessionid = request.getHeader("Authorization");

        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        AuditRequestDto auditDto = new AuditRequestDto();

        String contentIn = "";
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
        int rolisvalid = 0;

        Date fecha3 = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata2 = formatter.format(fecha3);
        // Formatting the time to seconds and parsing it back drops the milliseconds. A request at
        // 10:15:42.857 stores 10:15:42.000 in modifiedat, createdat and the audit record.
        Date fechaDate2 = formatter.parse(dataFormattata2);

        //Cálculo de Session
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

        if (sessionid == null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }

        sessionid = sessionid.substring(7);

        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

        if (encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            fechaComoCadena =securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if(fechaComoCadena == ""){
                String textoVacio="";
                boolean bloqueado = false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(textoVacio);
                respuestaDto2.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
            }

            //Verificar privilegio de Usuario
            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 201);
            // Privilege 201 gates the whole endpoint. The create and update branches each check a
            // second privilege further down.
            if (rolisvalid == 0) {
                respuesta.setMsg("No tiene los Privilegios");
                estatus = HttpStatus.FORBIDDEN;
                return new ResponseEntity(respuesta, estatus);
            }

        String SalidaCond="";

        // The user service checks condition and note. A result of NOOK on either rejects the
        // request through the 400 in the else branch at the end, before any number is parsed.
        SalidaCond = usersService.verificarCaracteresValidosConRegex(evalunitsResourceActualizarDto.getCondition());
        String SalidaNota = usersService.verificarCaracteresValidosConRegex(evalunitsResourceActualizarDto.getNote());

        if (SalidaCond != "NOOK" && SalidaNota != "NOOK") {

            try {
                // A missing or zero resource id is rejected before the numeric checks run.
                if (evalunitsResourceActualizarDto.getResourceid() == null || evalunitsResourceActualizarDto.getResourceid() == 0) {
                    respuesta.setMsg("Llamada al servicio malformado");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity(respuesta, estatus);
                }

                // Los rangos deben ser no decrecientes
                Integer compa1 = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getRange01()), Integer.parseInt(evalunitsResourceActualizarDto.getRange02()));
                Integer compa2 = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getRange02()), Integer.parseInt(evalunitsResourceActualizarDto.getRange03()));
                Integer compa3 = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getRange03()), Integer.parseInt(evalunitsResourceActualizarDto.getRange04()));
                Integer compa4 = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getRange04()), Integer.parseInt(evalunitsResourceActualizarDto.getRange05()));
                Integer compa5 = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getRange05()), Integer.parseInt(evalunitsResourceActualizarDto.getRange06()));
                Integer compa6 = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getRange06()), Integer.parseInt(evalunitsResourceActualizarDto.getRange07()));
                Integer compa7 = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getRange07()), Integer.parseInt(evalunitsResourceActualizarDto.getRange08()));
                Integer compa8 = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getRange08()), Integer.parseInt(evalunitsResourceActualizarDto.getRange09()));
                Integer compa9 = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getRange09()), Integer.parseInt(evalunitsResourceActualizarDto.getRange10()));
                Integer compa10 = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getRange10()), Integer.parseInt(evalunitsResourceActualizarDto.getRange11()));

                if (compa1 == 1 || compa2 == 1 || compa3 == 1 || compa4 == 1 || compa5 == 1 || compa6 == 1 || compa7 == 1 || compa8 == 1 || compa9 == 1 || compa10 == 1) {
                    respuesta.setMsg("Llamada al servicio malformado");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity(respuesta, estatus);
                }
                // The total must not be below the key quantity. Total 5 with key 7 gives
                // compare(5, 7) = -1 and a 400, while equal values give 0 and pass.
                Integer compatotalkey = Integer.compare(Integer.parseInt(evalunitsResourceActualizarDto.getQtytotal()), Integer.parseInt(evalunitsResourceActualizarDto.getQtykey()));

                if (compatotalkey == -1) {
                    respuesta.setMsg("Llamada al servicio malformado");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity(respuesta, estatus);
                }

                // A null quantity already throws NumberFormatException in the comparisons above,
                // so it reaches the catch below with the same 400. This block adds the rule that
                // no quantity may be negative.
                if ( (evalunitsResourceActualizarDto.getResourceid() == null) ||
                        (evalunitsResourceActualizarDto.getQtykey() == null) ||
                        (evalunitsResourceActualizarDto.getQtytotal() == null) ||
                        (evalunitsResourceActualizarDto.getRange01() == null) ||
                        (evalunitsResourceActualizarDto.getRange02() == null) ||
                        (evalunitsResourceActualizarDto.getRange03() == null) ||
                        (evalunitsResourceActualizarDto.getRange04() == null) ||
                        (evalunitsResourceActualizarDto.getRange05() == null) ||
                        (evalunitsResourceActualizarDto.getRange06() == null) ||
                        (evalunitsResourceActualizarDto.getRange07() == null) ||
                        (evalunitsResourceActualizarDto.getRange08() == null) ||
                        (evalunitsResourceActualizarDto.getRange09() == null) ||
                        (evalunitsResourceActualizarDto.getRange10() == null) ||
                        (evalunitsResourceActualizarDto.getRange11() == null) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getQtykey()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getQtytotal()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange01()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange02()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange03()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange04()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange05()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange06()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange07()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange08()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange09()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange10()) < 0) ||
                        (Integer.parseInt(evalunitsResourceActualizarDto.getRange11()) < 0)) {

                    respuesta.setMsg("Llamada al servicio malformado");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity(respuesta, estatus);
                }
            }
            catch(NumberFormatException e){
                // Non-numeric quantity strings end here as 400, and so do values beyond int range
                // such as 3000000000.
                respuesta.setMsg("Llamada al servicio malformado");
                estatus = HttpStatus.BAD_REQUEST;
                return new ResponseEntity(respuesta, estatus);
            }

            // The evaluation must exist and be linked to the caller. Both failures give the same
            // 404, so a missing unit and a foreign one look alike to the caller.
            Optional<Evalunits> obtunits = evalunitsRepository.findById(evalunitid);
            Evalprocimpacts evalprocimpacts = new Evalprocimpacts();

            if (!obtunits.isPresent() || !unidadAsignadaAUsuario(evalunitid, encontreSessionUsuario.get().getId())) {
                respuesta.setMsg("Registro no encontrado");
                return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
            }

            String module = "Evaluación de Unidades";
            String Descmodule = "";

            try {
                // A row id of 0 means create; any other value means update that row.
                if (evalunitresid != 0) {
                    //Validar si tiene el privilegio de Editar
                    rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 211);
                    // Updating needs privilege 211 on top of 201.
                    if (rolisvalid == 0) {
                        //EN CASO DE NO TENER PRIVILEGIO DE ACCESO
                        respuesta.setMsg("No tiene los Privilegios");
                        estatus = HttpStatus.FORBIDDEN;
                        return new ResponseEntity(respuesta, estatus);
                    }

                    try {
                        // The row is looked up with both the evaluation id and the row id. An
                        // empty result answers 404.
                        Optional<Evalunitres> obtUnitsres = evalunitresRepository.
                                findByEvalunitresource2(evalunitid, evalunitresid);

                        Evalunitres evalunitres2 = new Evalunitres();
                        Evalunitres evalunitres3 = new Evalunitres();
                        Evalunits evalunits = new Evalunits();
                        Resources resourcs = new Resources();
                        if (!obtUnitsres.isPresent()) {
                            respuesta.setMsg("Registro no encontrado");
                            return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
                        }

                        // The evaluation is fetched again, although it was already confirmed
                        // present above.
                        Optional<Evalunits> obtunit2 = evalunitsRepository.findById(evalunitid);
                        Optional<Resources> obtresource = resourceRepository.
                                findById(evalunitsResourceActualizarDto.getResourceid());

                        // The resource named in the body must exist; otherwise the answer is 404.
                        if (!obtresource.isPresent()){
                            respuesta.setMsg("Registro No Encontrado");
                            estatus = HttpStatus.NOT_FOUND;
                            return new ResponseEntity(respuesta, estatus);
                        }

                        //Verificar si hay otro registro de la unidad con el mismo recurso
                        Optional<Evalunitres> obtUnitsres2 = evalunitresRepository.
                                findByEvalunitresource(evalunitid, evalunitsResourceActualizarDto.getResourceid());

                        //Si existe y no es el mismo que se va a actualizar, es un duplicado
                        if ((obtUnitsres2.isPresent()) && (obtUnitsres2.get().getId() != evalunitresid)) {
                            // Another row of this evaluation already uses the requested resource
                            // under a different id, so the update would give that resource two
                            // rows: 409. Keeping the same resource on the same row passes.
                            respuesta.setMsg("Registro duplicado");
                            estatus = HttpStatus.CONFLICT;
                            return new ResponseEntity(respuesta, estatus);
                        }

                        //Si qtykey es 0 pero la condición no está vacía, entonces debe enviar un error 400 Bad Request
                        if ( (Integer.parseInt(evalunitsResourceActualizarDto.getQtykey()) == 0) &&
                                (!"".equals(evalunitsResourceActualizarDto.getCondition())))
                        {
                            // qtykey 0 with condition "" passes. qtykey 0 with any other text, or
                            // with a null condition, gets this 400, because "".equals(null) is
                            // false.
                            respuesta.setMsg("Condición Clave debe estar vacía");
                            estatus = HttpStatus.BAD_REQUEST;
                            return new ResponseEntity(respuesta, estatus);
                        }

                        // Only after every check passes are the loaded entities copied into the
                        // row. The body's resource id can move the row to a different resource.
                        evalunits = obtunit2.get();
                        resourcs = obtresource.get();
                        evalunitres2 = obtUnitsres.get();

                        evalunitres2.setNote(evalunitsResourceActualizarDto.getNote());
                        evalunitres2.setCondition(evalunitsResourceActualizarDto.getCondition());
                        evalunitres2.setEvalunitid(evalunits);
                        evalunitres2.setResourceid(resourcs);

                        // Parsing again here cannot fail, because every one of these values passed
                        // the same parse during validation.
                        evalunitres2.setQtykey(Integer.parseInt(evalunitsResourceActualizarDto.getQtykey()));
                        evalunitres2.setQtytotal(Integer.parseInt(evalunitsResourceActualizarDto.getQtytotal()));
                        evalunitres2.setQtyrange1(Integer.parseInt(evalunitsResourceActualizarDto.getRange01()));
                        evalunitres2.setQtyrange2(Integer.parseInt(evalunitsResourceActualizarDto.getRange02()));
                        evalunitres2.setQtyrange3(Integer.parseInt(evalunitsResourceActualizarDto.getRange03()));
                        evalunitres2.setQtyrange4(Integer.parseInt(evalunitsResourceActualizarDto.getRange04()));
                        evalunitres2.setQtyrange5(Integer.parseInt(evalunitsResourceActualizarDto.getRange05()));
                        evalunitres2.setQtyrange6(Integer.parseInt(evalunitsResourceActualizarDto.getRange06()));
                        evalunitres2.setQtyrange7(Integer.parseInt(evalunitsResourceActualizarDto.getRange07()));
                        evalunitres2.setQtyrange8(Integer.parseInt(evalunitsResourceActualizarDto.getRange08()));
                        evalunitres2.setQtyrange9(Integer.parseInt(evalunitsResourceActualizarDto.getRange09()));
                        evalunitres2.setQtyrange10(Integer.parseInt(evalunitsResourceActualizarDto.getRange10()));
                        evalunitres2.setQtyrange11(Integer.parseInt(evalunitsResourceActualizarDto.getRange11()));

                        // createdat keeps its stored value; only modifiedat changes on update.
                        evalunitres2.setModifiedat(fechaDate2);

                        // The instance returned by save supplies the id used in the audit text,
                        // the response body and the Location header.
                        evalunitres3=evalunitresRepository.save(evalunitres2);

                        module = "Evaluación de Unidades de Recursos";
                        Descmodule = "Se actualizó la Evaluación de Procesos de Recursos: " + evalunitres3.getId();

                        // The audit entry records the client IP and the user as usr followed by
                        // the email in parentheses, so usr u with email e gives "u (e)". It also
                        // records the module name, a description with the row id, and the
                        // truncated request time.
                        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                        String singo1 = "(";
                        String singo2 = ")";
                        String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                        auditDto.setUserref(usryemail);
                        auditDto.setModule(module);
                        auditDto.setDesc(Descmodule);
                        auditDto.setCreatedat(fechaDate2);

                        // The audit is written only after save returns, so an exception during
                        // save leaves no audit entry.
                        usersService.registrarAuditSesion(auditDto);


                        RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalunitres3.getId());
                        URI location = URI.create("/evalunits/" + evalunitid + "/resources/" + evalunitres3.getId());
                        // Updates also answer 201 Created, with the row's Location and its id in
                        // the body.
                        return ResponseEntity.created(location).body(respuestaValueDto);

                    } catch (Exception e) {
                        // Sets 500 and falls through; the outer finally runs and the return after
                        // the outer try sends the response.
                        respuesta.setMsg("Error interno del servidor " + e.getMessage());
                        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                    }
                    finally {
                        // Closing here happens before the outer finally, which checks isOpen again
                        // before its own close.
                        if (entityManager != null && entityManager.isOpen()) {
                            entityManager.close();
                        }
                    }
                } else {
                    //Alta de un nuevo recurso en la evaluación de la unidad
                    try {

                        // Creating needs privilege 212 on top of 201.
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 212);
                        if (rolisvalid == 0) {
                            //EN CASO DE NO TENER PRIVILEGIO DE ACCESO
                            respuesta.setMsg("No tiene los Privilegios");
                            estatus = HttpStatus.FORBIDDEN;
                            return new ResponseEntity(respuesta, estatus);
                        }

                        // The evaluation is fetched again, although it was already confirmed
                        // present above.
                        Optional<Evalunits> obtUnit = evalunitsRepository.findById(evalunitid);
                        if (!obtUnit.isPresent()) {
                            respuesta.setMsg("Registro No Encontrado");
                            estatus = HttpStatus.NOT_FOUND;
                            return new ResponseEntity(respuesta, estatus);
                        }

                        Evalunitres evalunitres2 = new Evalunitres();
                        Evalunitres evalunitres3 = new Evalunitres();

                        Resources resourcs = new Resources();

                        Optional<Evalunitres> obtUnitsres = evalunitresRepository.
                                findByEvalunitresource(evalunitid, evalunitsResourceActualizarDto.getResourceid());

                        // An existing row of this evaluation for the same resource blocks the
                        // insert with 409. This endpoint therefore never adds a second row for a
                        // resource the evaluation already has.
                        if (obtUnitsres.isPresent()) {
                            respuesta.setMsg("Registro duplicado");
                            estatus = HttpStatus.CONFLICT;
                            return new ResponseEntity(respuesta, estatus);
                        }

                        Optional<Resources> obtresource = resourceRepository.findById(evalunitsResourceActualizarDto.getResourceid());

                        // The resource named in the body must exist; otherwise the answer is 404.
                        if (!obtresource.isPresent()){
                            respuesta.setMsg("Registro No Encontrado");
                            estatus = HttpStatus.NOT_FOUND;
                            return new ResponseEntity(respuesta, estatus);
                        }

                        //Si qtykey es 0 pero la condición no está vacía, entonces debe enviar un error 400 Bad Request
                        if ( (Integer.parseInt(evalunitsResourceActualizarDto.getQtykey()) == 0) &&
                                (!"".equals(evalunitsResourceActualizarDto.getCondition())))
                        {
                            // The same rule as the update branch: a zero key quantity requires an
                            // empty condition, and a null condition also fails it.
                            respuesta.setMsg("Condición Clave debe estar vacía");
                            estatus = HttpStatus.BAD_REQUEST;
                            return new ResponseEntity(respuesta, estatus);
                        }

                        Evalunits evalunits= new Evalunits();
                        evalunits= obtUnit.get();
                        resourcs= obtresource.get();

                        evalunitres2.setNote(evalunitsResourceActualizarDto.getNote());
                        evalunitres2.setCondition(evalunitsResourceActualizarDto.getCondition());

                        evalunitres2.setEvalunitid(evalunits);
                        evalunitres2.setResourceid(resourcs);

                        evalunitres2.setQtykey(Integer.parseInt(evalunitsResourceActualizarDto.getQtykey()));
                        evalunitres2.setQtytotal(Integer.parseInt(evalunitsResourceActualizarDto.getQtytotal()));
                        evalunitres2.setQtyrange1(Integer.parseInt(evalunitsResourceActualizarDto.getRange01()));
                        evalunitres2.setQtyrange2(Integer.parseInt(evalunitsResourceActualizarDto.getRange02()));
                        evalunitres2.setQtyrange3(Integer.parseInt(evalunitsResourceActualizarDto.getRange03()));
                        evalunitres2.setQtyrange4(Integer.parseInt(evalunitsResourceActualizarDto.getRange04()));
                        evalunitres2.setQtyrange5(Integer.parseInt(evalunitsResourceActualizarDto.getRange05()));
                        evalunitres2.setQtyrange6(Integer.parseInt(evalunitsResourceActualizarDto.getRange06()));
                        evalunitres2.setQtyrange7(Integer.parseInt(evalunitsResourceActualizarDto.getRange07()));
                        evalunitres2.setQtyrange8(Integer.parseInt(evalunitsResourceActualizarDto.getRange08()));
                        evalunitres2.setQtyrange9(Integer.parseInt(evalunitsResourceActualizarDto.getRange09()));
                        evalunitres2.setQtyrange10(Integer.parseInt(evalunitsResourceActualizarDto.getRange10()));
                        evalunitres2.setQtyrange11(Integer.parseInt(evalunitsResourceActualizarDto.getRange11()));

                        // A new row gets the same truncated time for both createdat and
                        // modifiedat.
                        evalunitres2.setCreatedat(fechaDate2);
                        evalunitres2.setModifiedat(fechaDate2);

                        // The id sent back is read from the instance that save returns.
                        evalunitres3=evalunitresRepository.save(evalunitres2);

                        module = "Evaluación de Unidades de Recursos";
                        Descmodule = "Se agregó la Evaluación de Unidades de Recurso: " + evalunitres3.getId();

                        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                        String singo1 = "(";
                        String singo2 = ")";
                        String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat
                                (encontreSessionUsuario.get().getEmail().concat(singo2));
                        auditDto.setUserref(usryemail);
                        auditDto.setModule(module);
                        auditDto.setDesc(Descmodule);
                        auditDto.setCreatedat(fechaDate2);

                        usersService.registrarAuditSesion(auditDto);

                        // The new row's id goes into both the body and the Location header of the
                        // 201 answer.
                        RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalunitres3.getId());
                        URI location = URI.create("/evalunits/" + evalunitid + "/resources/" + evalunitres3.getId());
                        return ResponseEntity.created(location).body(respuestaValueDto);
                    } catch (Exception e) { //Captura cualquier otra excepción no especificada antes
                        // Sets 500 and falls through to the return after the outer try.
                        respuesta.setMsg("Error interno del servidor " + e.getMessage());
                        estatus = HttpStatus.INTERNAL_SERVER_ERROR;

                    } finally {

                        if (entityManager != null && entityManager.isOpen()) {
                            entityManager.close();
                        }
                    }
                }
            } catch (Exception e) { //Captura cualquier otra excepción no especificada antes
                // Catches failures outside the branches' own try blocks, such as the update
                // privilege lookup. Like the inner catches, it only sets 500 for the return below.
                respuesta.setMsg("Error interno del servidor " + e.getMessage());
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;

            } finally {

                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }
            // Reached only after one of the catches above, and sends the 500 message they set.
            return new ResponseEntity(respuesta, estatus);
        } else{
            // Reached when either condition or note fails the character check.
            String textoVacio="";
            boolean bloqueado = false;
            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(textoVacio);
            respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        }

    }else
    {
        // Unknown session token: 400.
        respuesta.setMsg("Sesión expirada o inválida");
        estatus = HttpStatus.BAD_REQUEST;
        return new ResponseEntity(respuesta, estatus);
    }

    }

    /**
     * Deletes one resource row of the evaluation under privilege 213 alone. It first confirms that
     * the evaluation exists, is linked to the caller and holds the row. A successful delete
     * answers 201 Created, with a Location and body naming the deleted id. A failure inside the
     * delete or audit answers 409, and any other failure inside the try answers 500.
     */
    @DeleteMapping("/evalunits/{evalunitid}/resources/{evalunitresid}")
    public ResponseEntity<?> deleteEvalunitsRecursos(HttpServletRequest request,
                                                     @PathVariable("evalunitid") final Integer evalunitid,
                                                     @PathVariable(name = "evalunitresid", required = false) final Integer evalunitresid
    ) throws ParseException {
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
        String dataFormattata2 = formatter.format(fecha3);
        // Truncates the request time to whole seconds for the audit record, as in the create and
        // update endpoint.
        Date fechaDate2 = formatter.parse(dataFormattata2);

        //Cálculo de Session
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

        if (sessionid == null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta, estatus);
        }

        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

        if (encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            fechaComoCadena =securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if(fechaComoCadena == ""){
                String textoVacio="";
                boolean bloqueado = false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(textoVacio);
                respuestaDto2.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
            }

            int rolisvalid = 0;

            try {
                // Unlike the other endpoints, this privilege check sits inside the try, so a
                // failure in the lookup itself answers 500.
                rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 213);
                if (rolisvalid == 0) {
                    //EN CASO DE NO TENER PRIVILEGIO DE ACCESO
                    respuesta.setMsg("No tiene los Privilegios");
                    estatus = HttpStatus.FORBIDDEN;
                    return new ResponseEntity(respuesta, estatus);
                }

                //Validar que la Unidad exista
                Optional<Evalunits> obtunits = evalunitsRepository.findById(evalunitid);
                Evalunitres evalunitres = new Evalunitres();

                // Missing and foreign evaluations give the same 404, as in the create and update
                // endpoint.
                if (!obtunits.isPresent() || !unidadAsignadaAUsuario(evalunitid, encontreSessionUsuario.get().getId())) {
                    respuesta.setMsg("Registro no encontrado");
                    return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
                }

                //Validar que el id de recurso exista
                Optional<Evalunitres> obtRecursos = evalunitresRepository.
                        findByEvalunitresource2(evalunitid, evalunitresid);
                Evalunitres recurso1= new Evalunitres();
                // The row is looked up with both the evaluation id and the row id. An empty result
                // answers 404.
                if (!obtRecursos.isPresent()) {
                    respuesta.setMsg("Registro no encontrado");
                    return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
                }

                try {
                    recurso1 = obtRecursos.get();

                    // The row is deleted before the audit is written. Its id is still read from
                    // the in-memory object for the description.
                    evalunitresRepository.delete(recurso1);

                    module = "Evaluación de Unidades de Recursos";
                    // For evaluation 4 and row 17, the description reads "Se borró de la
                    // Evaluación de Unidades 4 de Recursos: 17".
                    Descmodule = "Se borró de la Evaluación de Unidades " + evalunitid + " de Recursos: " + recurso1.getId();

                    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                    String singo1 = "(";
                    String singo2 = ")";
                    String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat
                            (encontreSessionUsuario.get().getEmail().concat(singo2));
                    auditDto.setUserref(usryemail);
                    auditDto.setModule(module);
                    auditDto.setDesc(Descmodule);
                    auditDto.setCreatedat(fechaDate2);

                    usersService.registrarAuditSesion(auditDto);

                    // The body and Location reuse the path's row id, which is the id that was used
                    // to find the deleted row.
                    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(evalunitresid);

                    URI location = URI.create("/evalunits/" + evalunitid + "/resources/" + evalunitresid);

                    return ResponseEntity.created(location).body(respuestaValueDto);
                } catch (Exception e) {
                    // Any exception from the delete, the audit or building the response lands here
                    // as 409, not 500.
                    respuesta.setMsg("No se pudo borrar por alguna razón");
                    estatus = HttpStatus.CONFLICT; //409 (conflicto)

                    return new ResponseEntity(respuesta, estatus);
                } finally {

                    if (entityManager != null && entityManager.isOpen()) {
                        entityManager.close();
                    }
                }

            } catch (Exception e) { //Captura cualquier otra excepción no especificada antes
                // Covers failures in the privilege lookup and in the existence checks that run
                // before the delete.
                respuesta.setMsg("Error interno. Descripción del error " + e.getMessage());
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                return new ResponseEntity(respuesta, estatus);
            } finally {

                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }

        } else {
            // Unknown session token: 400, as in the other endpoints.
            respuesta.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuesta, HttpStatus.BAD_REQUEST);
        }
    }

}
