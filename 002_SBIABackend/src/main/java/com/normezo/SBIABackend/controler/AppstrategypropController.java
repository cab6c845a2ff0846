/*
 * Serves one POST dashboard endpoint that reports how many active applications tied to DRP
 * strategies are tested versus untested, with percentages, plus the list of test types a client
 * can filter by. The request passes three gates in order: the Authorization header must be
 * present, its token must belong to a user whose session is still valid, and that user's role must
 * hold privilege 700. Only then does it run a native aggregate query, filtered by the requested
 * test types, and a second native query that reads the test-type catalogue stored as a JSON array
 * in main.params. Both results are packed into one AppstrategyResponseDto.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.ApplicationResponseDto2;
import com.normezo.SBIABackend.dto.AppstrategyHeaderDto;
import com.normezo.SBIABackend.dto.AppstrategyResponseDto;
import com.normezo.SBIABackend.dto.ContentDto;
import com.normezo.SBIABackend.dto.DrptesttypesDto;
import com.normezo.SBIABackend.dto.RecordCatalogoResponseDto;
import com.normezo.SBIABackend.dto.TestTypeResquestDto;
import com.normezo.SBIABackend.dto.ValueDto;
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
import com.normezo.SBIABackend.security.repository.RolesPrivilegesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.ParamsService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;

import java.math.BigDecimal;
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

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin(origins = "*")
public class AppstrategypropController {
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
    /**
     * Shared persistence context used for both native queries in applications.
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
     * Returns 400 when the header is missing, 401 when the token matches no user or the session
     * has lapsed, 403 without the privilege, 200 with the chart data on success, and 500 with the
     * exception message if anything inside the query block throws.
     */
    @PostMapping("/dashboard/appstrategyprop")
    public ResponseEntity<?> applications(HttpServletRequest request, @RequestBody TestTypeResquestDto tiposfiltros) throws ParseException {
        RespuestaDto respuesta = new RespuestaDto("", false);
        // These defaults are only sent after the catch block has replaced them with the error
        // message and INTERNAL_SERVER_ERROR.
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        ApplicationResponseDto ApplicationResponseDto = new ApplicationResponseDto();
        ApplicationResponseDto2 ApplicationResponseDto2 = new ApplicationResponseDto2();
        RecordCatalogoResponseDto RecordCatalogoResponseDto = new RecordCatalogoResponseDto();
        Long totalRecords = 0L;
        List<ApplicationResponseDto2> applicationsList = new ArrayList<>();
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        // Formatting the current time and parsing it back drops the milliseconds, e.g.
        // 10:15:30.742 becomes 10:15:30.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date fechafor = formatter.parse(dataFormattata);
        AuditRequestDto Auditar2 = new AuditRequestDto();
        String testtypeIn = "";
        String drptestyesnoparSearch = "";
        String apptypeSearch = "";
        String contentIn = "";
        int searchStatus = 0;
        int facilityIn = 0;
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;

        // Current time handed to the session check below.
        Date fecha2 = new Date();

        //VALIDAR EL ENCABEZADO DE LA SESSION
        if (sessionid == null) {
            // A missing Authorization header is answered with 400, unlike an unknown token, which
            // gets 401.
            String var = "";
            boolean bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
        } else {
            // Drops a seven-character scheme prefix such as "Bearer " to leave the bare token; the
            // header must be at least seven characters long or substring throws before any lookup
            // is made.
            sessionid = sessionid.substring(7);
        }
        //EL USUARIO CORRESPONDIENTE A LA SESSION SEA ENCONTRADO
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        if (encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            // Compares the user's stored validity date with the current time; the returned string
            // decides between the 401 reply and the privileged path.
            String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            //VALIDAR LA VIGENCIA DE LA SESION
            if (fechaComoCadena == "") {
                String var = "";
                boolean bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
            } else {
                //VALIDAR QUE TENGA EL PRIVILEGIO REQUERIDO
                Roles roles = encontreSessionUsuario.get().getRolid();
                int idrol = roles.getId();
                // Counts the links between the user's role and privilege 700; a count of zero ends
                // the request with 403.
                int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 700);
                if (rolisvalid == 0) {
                    String var = "";
                    boolean bloked = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto.setMsg("No tiene los Privilegios");
                    return new ResponseEntity<>(respuestaDto, HttpStatus.FORBIDDEN);
                }

                testtypeIn = tiposfiltros.getTesttype();

                //Ejecutar consulta
                try {
                    String SentenciaBaseIn1 = ""; 
                    String tipoTest1 = "";
                    // An empty filter falls back to test type 2. A null filter takes the else
                    // branch, where split throws and the catch turns it into a 500.
                    if ("".equals(tiposfiltros.getTesttype())){
                        tipoTest1 = " AND a.drptesttypepar in (2) ";  
                    }
                    else {
                        // Solo se admiten identificadores numéricos en el filtro
                        StringBuilder tiposValidos = new StringBuilder();
                        // Each comma-separated token is trimmed and run through Integer.parseInt,
                        // so only integers reach the IN list; " 1, 3" becomes "1,3", and a token
                        // like "x" throws NumberFormatException, which the catch reports as a 500.
                        for (String tipo : tiposfiltros.getTesttype().split(",")) {
                            // A comma goes before every item except the first, so the list has no
                            // leading or trailing separator.
                            if (tiposValidos.length() > 0) {
                                tiposValidos.append(",");
                            }
                            tiposValidos.append(Integer.parseInt(tipo.trim()));
                        }
                        tipoTest1 = "\tAND a.drptesttypepar in ( "+ tiposValidos +" ) ";
                    }

                    // The first CTE counts distinct active applications in details of strategies
                    // of type 2, whatever their test type. The second counts the same set
                    // restricted by the test-type filter. The final select subtracts one from the
                    // other and rounds both shares to two decimals. NULLIF turns a zero total into
                    // NULL, so the percentages fall back to 0.00 instead of dividing by zero.
                    // Example: total 8 and tested 2 give probadas 2, noprobadas 6, porceprobadas
                    // 25.00 and porcenoprobadas 75.00.
                    SentenciaBaseIn1 = "" 
                        + "WITH aplicaciones_totales AS ( "
                        + "    SELECT "
                        + "        COUNT(DISTINCT s.applicationid) AS cuenta_total "
                        + "    FROM "
                        + "        main.strategiesdet s "
                        + "    INNER JOIN "
                        + "        main.strategies es ON es.id = s.strategyid "
                        + "    INNER JOIN "
                        + "        main.applications a ON s.applicationid = a.id "
                        + "    WHERE "
                        + "        s.applicationid IS NOT NULL "
                        + "        AND es.strategytypepar = 2 "
                        + "        AND a.status = 1 "
                        + "), aplicaciones_probadas AS ( "
                        + "    SELECT "
                        + "        COUNT(DISTINCT a.id) AS cuenta_probadas "
                        + "    FROM \t"
                        + "     main.applications a "
                        + "    INNER JOIN "
                        + "        main.strategiesdet s ON a.id = s.applicationid "
                        + "    INNER JOIN "
                        + "        main.strategies es ON es.id = s.strategyid "
                        + "    WHERE es.strategytypepar = 2 "
                        + "        AND a.status = 1 "
                        + tipoTest1
                        + ") "

                        + "SELECT "
                        + "    COALESCE(ap.cuenta_probadas, 0) AS probadas, "
                        + "    COALESCE(at.cuenta_total - ap.cuenta_probadas, 0) AS noprobadas, "
                        + "    COALESCE(ROUND((COALESCE(ap.cuenta_probadas, 0) * 100.0) / NULLIF(at.cuenta_total, 0), 2),0.00) AS porceprobadas,  "
                        + "\t   COALESCE(ROUND(((COALESCE(at.cuenta_total, 0) - COALESCE(ap.cuenta_probadas, 0)) * 100.0) / NULLIF(at.cuenta_total, 0), 2),0.00) AS porcenoprobadas "
                        + "FROM "
                        + "    aplicaciones_totales at, "
                        + "    aplicaciones_probadas ap";

                    String QueryTotalIn1 = "";
                    //INSTANCIAR RESPONSE DTO
                    AppstrategyResponseDto appstrategyResponseDto = new AppstrategyResponseDto();
                    AppstrategyHeaderDto appstrategyHeaderDto = new AppstrategyHeaderDto("Proporción de Aplicaciones con Estrategías DRP y Pruebas");
                    ContentDto contentDto = new ContentDto();
                    ContentDto contentDto2 = new ContentDto();
                    List<ContentDto> contentDtoList = new ArrayList<>();
                    ValueDto valueDto = new ValueDto();
                    ValueDto valueDto2 = new ValueDto();

                     // ===================== PROBADAS Y PORCENTAJES =============================== //

                    Query query = entityManager.createNativeQuery(SentenciaBaseIn1);

                    // The comma join of two single-row aggregate CTEs always yields exactly one
                    // row, so getSingleResult fits. The columns are, in order, tested count,
                    // untested count, tested percent and untested percent.
                    Object[] filaProbadas = (Object[]) query.getSingleResult();
                    

                    appstrategyResponseDto.setHeader(appstrategyHeaderDto);

                    contentDto.setName("Probadas");

                    // The rounded numeric column is passed on as text, e.g. "25.00".
                    valueDto.setPercent(filaProbadas[2].toString());
                    // The cast expects the bigint count column to arrive as BigInteger; it is
                    // wrapped in BigDecimal for the DTO.
                    valueDto.setNumber(new BigDecimal((BigInteger) filaProbadas[0]));

                    contentDto.setValue(valueDto);

                    contentDtoList.add(contentDto);

                    contentDto2.setName("No Probadas");

                    // Indexes 3 and 1 feed the "No Probadas" slice, mirroring indexes 2 and 0
                    // above.
                    valueDto2.setPercent(filaProbadas[3].toString());
                    valueDto2.setNumber(new BigDecimal((BigInteger) filaProbadas[1]));

                    contentDto2.setValue(valueDto2);

                    contentDtoList.add(contentDto2);

                    appstrategyResponseDto.setContent(contentDtoList);

                    //======================== OBTENER TIPOS DE PRUEBA ====================================//

                    String QueryTypes = "SELECT CAST(elem AS TEXT) "
                                    + "\tFROM main.params pa, "
                                    + "\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
                                    + "\tWHERE pa.paramname = 'APPS_TESTTYPE' ";
                                            
                    Query query3 = entityManager.createNativeQuery(QueryTypes);
                    DrptesttypesDto drptesttypesDto = new DrptesttypesDto();
                    List<DrptesttypesDto> tipoAppList = new ArrayList<>();

                    // With a single selected column, each row comes back as a plain String rather
                    // than an Object array, which is why the loop casts each element directly to
                    // String.
                    List<Object[]> resultadosTypes = query3.getResultList();
                    String jsonStringTipo = "";
                    // When the parameter is absent or its array is empty, filters is set to an
                    // empty list.
                    if (resultadosTypes.size() > 0) {
                        for (Object tipos : resultadosTypes) {
                            jsonStringTipo = (String) tipos;

                            // Every element must be a JSON object whose "dsc" and "value" keys are
                            // strings, and "value" must hold an integer, e.g. {"value":"2", ...}
                            // gives id 2; otherwise the exception is caught and answered with 500.
                            JSONObject jsonObject = new JSONObject(jsonStringTipo);
                            String dsc = jsonObject.getString("dsc");
                            String value = jsonObject.getString("value");
                            drptesttypesDto.setId(Integer.parseInt(value));
                            drptesttypesDto.setName(dsc);
                            tipoAppList.add(drptesttypesDto);
                            // A new DTO is created after each add so that every list entry is a
                            // separate object, not one instance overwritten each time.
                            drptesttypesDto = new DrptesttypesDto();
                        }
                    }
                    appstrategyResponseDto.setFilters(tipoAppList);

                    return ResponseEntity.ok(appstrategyResponseDto);

                } catch (Exception e) {
                    // The exception message is appended to the text without a separator.
                    respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(), false);
                    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                } finally {
                    // Close entityManager if it's not closed
                    if (entityManager != null && entityManager.isOpen()) {
                        entityManager.close();
                    }
                }
                // Reached only through the catch, so it always carries the 500 error reply.
                return new ResponseEntity<>(respuesta, estatus);
            }
        } else {
            // A token that matches no user gets 401, while a missing header gets 400.
            String var = "";
            boolean bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
        }
    }
}
