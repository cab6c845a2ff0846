/*
 * Serves the POST /dashboard/teststatus endpoint, which summarises the DRP test results of active
 * applications for a dashboard. A request passes three checks in order: the session token in the
 * Authorization header must match a user, that session must still be active, and the user's role
 * must hold privilege 700. Each failed check returns its own error status. The body's units, app
 * type and test type values then shape native PostgreSQL statements, built as strings and run
 * through the injected EntityManager. The response holds four counted categories with percentages,
 * two overall totals, and the app type and test type option lists read from JSON arrays in the
 * params table.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.AppPruebasResponseDto;
import com.normezo.SBIABackend.dto.AppTypeDto;
import com.normezo.SBIABackend.dto.AppcoveragedrpContentDto;
import com.normezo.SBIABackend.dto.AppcoveragedrpFilterDto;
import com.normezo.SBIABackend.dto.AppcoveragedrpHeaderDto;
import com.normezo.SBIABackend.dto.AppcoveragedrpValueDto;
import com.normezo.SBIABackend.dto.ApppruebasHeaderDto;
import com.normezo.SBIABackend.dto.ContentDto;
import com.normezo.SBIABackend.dto.DrptesttypesDto;
import com.normezo.SBIABackend.dto.FiltersResponseDto;
import com.normezo.SBIABackend.dto.TestStatusResquestDto;
import com.normezo.SBIABackend.dto.ValueDto;
import com.normezo.SBIABackend.dto.responseDto.AppcoveragedrpResponseDto;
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

/**
 * Exposes a single handler, and the CORS setting accepts browser calls from any origin.
 */
@RestController
@CrossOrigin(origins = "*")
public class TeststatusController {


    @Autowired
    private ParamsRepository paramsRepository;

    /**
     * Turns the bearer session token into a user record, which also carries that user's role.
     */
    @Autowired
    private UsersRepository usersRepository;

    /**
     * Its getCantbyRolAndPrivi count decides whether the caller's role may use this endpoint at
     * all.
     */
    @Autowired
    private AuditRepository auditRepository;
    @Autowired
    private RolesPrivilegesRepository rolesPrivilegesRepository;


    @Autowired
    UsersService usersService;

    @Autowired
    ParamsService paramsService;

    /**
     * Decides, from the user's stored validity date and the current time, whether the session is
     * still active.
     */
    @Autowired
    SecurityService securityService;

    @Autowired
    MenuService menuService;

    /**
     * Runs every native statement in the handler. The SQL text is built by concatenation, so the
     * integer-only checks on the filters must stay ahead of any use of them.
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
     * Returns 400 for a missing header, a units value other than 0 or 1, or a non-numeric filter.
     * Returns 401 for an unknown or expired session, 403 when the privilege is missing, and 500
     * when anything inside the query block throws. Otherwise it returns 200 with the dashboard
     * body.
     */
    @PostMapping("/dashboard/teststatus")
    public ResponseEntity<?> applications(HttpServletRequest request,@RequestBody TestStatusResquestDto tiposfiltros) throws ParseException {
        // Defaults for the error path. The catch overwrites both the message and the status before
        // the final return uses them.
        RespuestaDto respuesta = new RespuestaDto("", false);

        HttpStatus estatus = HttpStatus.FORBIDDEN;

        AppcoveragedrpValueDto AppcoveragedrpValueDto = new AppcoveragedrpValueDto();
        AppcoveragedrpFilterDto AppcoveragedrpFilter = new AppcoveragedrpFilterDto();
        AppcoveragedrpHeaderDto AppcoveragedrpHeaderDto = new AppcoveragedrpHeaderDto();
        AppcoveragedrpContentDto AppcoveragedrpContentDto = new AppcoveragedrpContentDto();
        AppcoveragedrpResponseDto AppcoveragedrpResponseDto = new AppcoveragedrpResponseDto();
        Long id_user = Long.valueOf(0);
        List<Users> listasUsersAll = new ArrayList<>();

        // Expected to hold a scheme prefix followed by the session token. A missing header is
        // answered with 400, not 401.
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        formatter.parse(dataFormattata);
        AuditRequestDto auditRequestDto = new AuditRequestDto();
        String drptestyesnoparSearch="";
        String apptypeSearch="";
        String contentIn = "";
        int searchStatus = 0;
        String apptypeIn="";
        String testtypeIn="";

        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;




        Date fecha2 = new Date();
        // In the else branch the first seven characters (a prefix such as "Bearer ") are cut off
        // before the lookup. A shorter header throws there, outside the try block, so it does not
        // become the 500 response.
        if (sessionid == null) {

            String var = "";
            boolean bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        } else {
            //cortar sessionid
            sessionid = sessionid.substring(7);
            //conseguir id usuario y privilegio
            //fecha de sessionid
            Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
            // An unknown token falls through to the last else and gets 401.
            if (encontreSessionUsuario.isPresent()) {
                Date FechaReg = encontreSessionUsuario.get().getValidthru();
                int iduser = encontreSessionUsuario.get().getId();
                // The service receives the stored validity date, the current time and the user id.
                // Its string result decides below between answering 401 and going on.
                String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
                if (fechaComoCadena == "") {
                    String var = "";
                    boolean bloked = false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto.setMsg("Sesión expirada o inválida");
                    return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);

                } else {
                    //vertificar Rol
                    Roles roles = encontreSessionUsuario.get().getRolid();
                    // Privilege 700 is checked against the role, not the user. A zero count means
                    // no grant and leads to the 403 answer.
                    int idrol = roles.getId();
                    //PREGUNTAMOS SI rolid TIENE PRIVILEGIOS
                    int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 700);


                    if (rolisvalid == 0) {

                        String var = "";
                        boolean bloked = false;
                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                        respuestaDto.setMsg("No tiene los Privilegios");
                        return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
                    } else {

                        // Units 0 covers all qualifying applications, and 1 limits them to units
                        // assigned to the calling user. Any other value stops with 400 before any
                        // SQL is built.
                        int Inunit=tiposfiltros.getUnits();
                        switch ((int) Inunit) {
                            case 0:
                                String mensaje = "ok";
                                break;
                            case 1:
                                String mensaje2 = "ok";
                                break;

                            default:
                                String var2 = "";
                                boolean bloked = false;
                                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);

                                respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado- valor no permitido para la Unidad");
                                estatus = HttpStatus.BAD_REQUEST;

                                return new ResponseEntity(respuestaDto, estatus);

                        }

                        // Both filters are strings: apptype is a single id and testtype a
                        // comma-separated id list. An empty string means no filter.
                        apptypeIn=tiposfiltros.getApptype();
                        testtypeIn=tiposfiltros.getTesttype();

                        // Everything up to the return runs inside this try, so any runtime failure
                        // becomes a 500 response carrying the exception message. That includes a
                        // null filter reaching matches().
                        try {
                            // los filtros se concatenan en la sentencia, solo se aceptan enteros
                            if (!apptypeIn.matches("|\\s*-?\\d+\\s*")
                                    || !testtypeIn.matches("|\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*")) {
                                // Reached when a filter holds anything but integers. For example,
                                // testtype "1, 2" or " -3 " passes, while "1;2" or "x" ends here
                                // with 400. The empty alternative at the start of each pattern
                                // lets an empty filter through.
                                RespuestaMsgDto respuestaFiltro = new RespuestaMsgDto("Llamada al servicio malformado- valor no permitido para el filtro");
                                return new ResponseEntity(respuestaFiltro, HttpStatus.BAD_REQUEST);
                            }

                            // The inner query lists each active application once (grouped by id)
                            // that has an evaluation process with impactst and appst equal to 1
                            // and at least one impact row. The outer query counts results 1, 2 and
                            // 3, and drptestedpar 2, among those rows. Each percentage is count *
                            // 100 / COUNT(*) rounded to two places, so 3 of 8 rows gives 37.50.
                            // NULLIF turns zero rows into a null that the CASE maps to 0.00.
                            String SentenciaBaseIn1="";
                            String QueryTotal="";
                            String filtro= "";
                            // Joins each evaluation process to its unit process. It is always part
                            // of the inner query, so the user-unit join below has up.unitid to
                            // match on.
                            String InUnidades=" INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id   ";
                            String filtroUnit="";
                            String filtroType="";
                            // Keeps only unit processes whose unit is linked to the current user.
                            // iduser is an int, so concatenating it adds nothing but digits to the
                            // SQL.
                            filtroUnit=" INNER JOIN main.userunits uu ON up.unitid = uu.unitid AND uu.userid = "+ iduser;;

                            // Units 0 keeps only the unit-process join, while units 1 adds the
                            // user restriction as well.
                            if (Inunit == 0 )
                                filtro=InUnidades;
                            else
                                filtro=InUnidades+filtroUnit;

                            // filtroType goes inside each result CASE. With testtype "1,3", an
                            // application with result 1 but test type 2 still counts toward
                            // COUNT(*), yet is not counted as successful.
                            switch (testtypeIn){
                                case "":
                                    filtroType=" ";
                                    break;
                                default:
                                    filtroType=" AND aplicaciones.drptesttypepar in  (" + testtypeIn+") ";
                                    break;
                        }

                            // sentencia base de resumen
                              SentenciaBaseIn1 = " SELECT \t\t\t\t\t     SUM(CASE WHEN (aplicaciones.drptestresultpar = 1  "+filtroType + " ) THEN 1 ELSE 0 END) AS exitoso,   "+
                                "    CASE  "+
                                "\t\t\t\t\t \t\t WHEN ROUND(CAST(SUM(CASE WHEN (aplicaciones.drptestresultpar = 1 "+filtroType +" ) THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2) is null THEN 0.00   "+
                                "\t\t\t\t\t \t\t ELSE ROUND(CAST(SUM(CASE WHEN (aplicaciones.drptestresultpar = 1 "+filtroType +") THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2)   "+
                                "\t   END\tAS porc_exitoso, " +
                                "\t\t\t\t\t     SUM(CASE WHEN (aplicaciones.drptestresultpar = 2 "+filtroType +" ) THEN 1 ELSE 0 END) AS parcial,   "+
                                "\t   CASE  "+
                                "\t\t\t\t\t \t\t WHEN ROUND(CAST(SUM(CASE WHEN (aplicaciones.drptestresultpar = 2 "+filtroType +" ) THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2) is null THEN 0.00   "+
                                "\t\t\t\t\t \t\t ELSE ROUND(CAST(SUM(CASE WHEN (aplicaciones.drptestresultpar = 2 "+filtroType +") THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2)   "+
                                "\t   END\tAS porc_parcial, " +
                                "\t\t\t\t\t     SUM(CASE WHEN (aplicaciones.drptestresultpar = 3 "+filtroType +") THEN 1 ELSE 0 END) AS fallido,   "+
                                "\t   CASE  "+
                                "\t\t\t\t\t \t\t WHEN ROUND(CAST(SUM(CASE WHEN (aplicaciones.drptestresultpar = 3 "+filtroType +") THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2) is null THEN 0.00   "+
                                "\t\t\t\t\t \t\t ELSE ROUND(CAST(SUM(CASE WHEN (aplicaciones.drptestresultpar = 3 "+filtroType +") THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2)   "+
                                "\t   END\tAS porc_fallido, " +
                                "\t\t\t\t\t     SUM(CASE WHEN (aplicaciones.drptestedpar = 2) THEN 1 ELSE 0 END) AS sinpruebas,   "+
                                "\t   CASE  "+
                                "\t\t\t\t\t \t\t WHEN ROUND(CAST(SUM(CASE WHEN (aplicaciones.drptestedpar = 2) THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2) is null THEN 0.00   "+
                                "\t\t\t\t\t \t\t ELSE ROUND(CAST(SUM(CASE WHEN (aplicaciones.drptestedpar = 2) THEN 1 ELSE 0 END) * 100 AS NUMERIC) / NULLIF(COUNT(*), 0), 2)   "+
                                "\t   END\tAS porc_sinpruebase "+
                                "\t\t\t\t\t FROM (   "+
                                "\t\t\t\t\t     SELECT  a.id,   "+
                                "        a.name, " +
                                "        a.drptesttypepar, " +
                                "        a.drptestedpar, " +
                                "\t\t\t\t\t         a.apptypepar, "+
                                "\t\t\t\t\t\t\t a.drptestresultpar "+
                                "\t\t\t\t\t     FROM   main.applications a   "+
                                "\t\t\t\t\t     INNER JOIN   main.evalprocapps ea ON ea.applicationid = a.id   "+
                                "\t\t\t\t\t     INNER JOIN   main.evalprocimpacts ei ON ea.evalprocessid = ei.evalprocessid   "+
                                "\t\t\t\t\t     INNER JOIN   main.evalprocesses ep ON ea.evalprocessid = ep.id   "
                                +filtro+
                                "\t\t\t\t\t     WHERE        a.status = 1 AND ep.impactst = 1 AND ep.appst = 1   "+
                                "\t\t\t\t\t     GROUP BY     a.id, a.name   "+
                                "\t\t\t\t\t     ORDER BY     a.id   "+
                                "\t\t\t\t\t ) AS aplicaciones ";

                            // TRUE = TRUE gives the test type clause below a WHERE to attach its
                            // AND to when no app type is chosen. Otherwise apptypepar is cast to
                            // integer and compared with the validated id.
                            switch (apptypeIn) {
                                case "":
                                    QueryTotal=SentenciaBaseIn1+ " WHERE TRUE = TRUE ";
                                    break;

                                default:
                                    QueryTotal=SentenciaBaseIn1+
                                            " WHERE CAST(aplicaciones.apptypepar AS INTEGER)=  " + apptypeIn;
                                    break;

                            }

                            // The appended clause is bracketed, so it reads as app type filter
                            // AND (test type filter OR drptestedpar = 2).
                            // Applications with drptestedpar = 2 therefore pass whatever testtype
                            // is requested, but still meet the app type filter.
                            switch (testtypeIn){
                                // Without a test type filter, only types 1, 2 and 3 are kept, plus
                                // any application whose drptestedpar is 2.
                                case "":
                                    QueryTotal=QueryTotal+ " AND  (aplicaciones.drptesttypepar in (1,2,3) or aplicaciones.drptestedpar=2)  ";

                                    break;
                                default:
                                    QueryTotal=QueryTotal+" AND (aplicaciones.drptesttypepar in  (" + testtypeIn+")  or aplicaciones.drptestedpar=2) ";
                                    break;
                            }

                             // The aggregate has no GROUP BY, so the database returns one row. The
                             // same statement runs a second time below through getSingleResult to
                             // fetch that row.
                             Query query = entityManager.createNativeQuery(QueryTotal);
                             List<Object[]> listacompleta = query.getResultList();

                             List<ContentDto> listasContent = new ArrayList<>();

                            AppPruebasResponseDto appPruebasResponseDto=new AppPruebasResponseDto();
                            ApppruebasHeaderDto ApppruebasHeaderDto1 = new ApppruebasHeaderDto("Aplicaciones con Pruebas DRP que poseen BIA");
                            FiltersResponseDto filtersResponseDto = new FiltersResponseDto();
                            List<DrptesttypesDto> drptesttypes;
                            // Columns by position: 0 successful, 1 its percent, 2 partial, 3 its
                            // percent, 4 failed, 5 its percent, 6 without tests, 7 its percent.
                            // Sums over zero rows come back null, and the mapping below turns
                            // those nulls into zero.
                            Object[] filas =(Object[]) query.getSingleResult();
                            ValueDto valueDto =new ValueDto();
                            ValueDto valueDto2 =new ValueDto();
                            ValueDto valueDto3 =new ValueDto();
                            ValueDto valueDto4 =new ValueDto();
                            ContentDto contentDto=new ContentDto();
                            ContentDto contentDto2=new ContentDto();
                            ContentDto contentDto3=new ContentDto();
                            ContentDto contentDto4=new ContentDto();
                            // Size of the first result list. It chooses between mapping the
                            // summary row and filling in zeros.
                            int cuantosregistros=listacompleta.size();


                            //agregar totales
                             String SentenciaBaseIn4="select count(1) from     " +
                                     "(select count(applicationid)  from main.evalprocapps ea     inner join main.evalprocesses ep " +
                                     "ON ep.id = ea.evalprocessid and ep.impactst = 1  AND ep.appst = 1      " +
                                     "where ea.applicationid in  (select id from main.applications s where s.status =1 )      " +
                                     "group by applicationid) as a";


                            // Total of active applications with at least one evaluation process
                            // whose impactst and appst are 1, counted once per application through
                            // the GROUP BY. Unlike the summary, it ignores units and both filters.
                            Query query5 = entityManager.createNativeQuery(SentenciaBaseIn4);
                            // The cast assumes the driver returns the bigint count as BigInteger.
                            // Any other type would throw ClassCastException and end as 500.
                            BigInteger countResult1 =(BigInteger)query5.getSingleResult();

                             String SentenciaBaseIn5 = "select count(1) from     " +
                                     "(select count(applicationid)  from main.evalprocapps ea     inner join main.evalprocesses ep " +
                                     "ON ep.id = ea.evalprocessid and ep.impactst = 1  AND ep.appst = 1      " +
                                     "where ea.applicationid in  (select id from main.applications s where s.status =1 and s.drptestedpar=1 )      " +
                                     "group by applicationid) as a";
                             // Same total, limited to applications with drptestedpar = 1. It is a
                             // subset of the first total, so it can never exceed it.
                             Query query6 = entityManager.createNativeQuery(SentenciaBaseIn5);
                             BigInteger countResult2 =(BigInteger)query6.getSingleResult();


                            //obtenemos las listas
                            if (cuantosregistros > 0) {
                                    // The list order is fixed: failed, partial, successful, then
                                    // without tests. Percent text gets a % suffix, so a BigDecimal
                                    // of 37.50 becomes "37.50%".
                                    contentDto.setName("Fallidas");
                                    valueDto.setPercent(filas[5]==null?"0.00%":filas[5].toString()+"%");
                                    // Each count is a SUM result cast to BigInteger before it is
                                    // wrapped in a BigDecimal. A different numeric type from the
                                    // driver would throw and end as 500.
                                    valueDto.setNumber(filas[4]==null? new BigDecimal(0):new BigDecimal( (BigInteger)filas[4]));
                                    contentDto.setValue(valueDto);
                                    listasContent.add(contentDto);

                                    contentDto2.setName("Parciales");
                                    valueDto2.setPercent( filas[3]==null?"0.00%":filas[3].toString()+"%" );
                                    valueDto2.setNumber(filas[2]==null? new BigDecimal(0) :new BigDecimal((BigInteger)filas[2]));
                                    contentDto2.setValue(valueDto2);
                                    listasContent.add(contentDto2);

                                    contentDto3.setName("Exitosas");
                                    valueDto3.setPercent(filas[1]==null?"0.00%":filas[1].toString()+"%");
                                    valueDto3.setNumber(filas[0]==null? new BigDecimal(0) :new BigDecimal((BigInteger)filas[0]));
                                    contentDto3.setValue(valueDto3);
                                    listasContent.add(contentDto3);

                                    contentDto4.setName("Sin Pruebas");
                                    valueDto4.setPercent(filas[7]==null?"0.00%":filas[7].toString()+"%");
                                    valueDto4.setNumber(filas[6]==null? new BigDecimal(0) : new BigDecimal((BigInteger)filas[6]));
                                    contentDto4.setValue(valueDto4);
                                    listasContent.add(contentDto4);

                                    //achuntar todo en AppPruebasResponseDto
                                    appPruebasResponseDto.setHeader(ApppruebasHeaderDto1);
                                    // The totals come from the two separate count queries, not
                                    // from the summary row.
                                    appPruebasResponseDto.setTotalapev(countResult1);
                                    appPruebasResponseDto.setTotalapevpru(countResult2);
                                    appPruebasResponseDto.setContent(listasContent);

                            } else {
                                    // Fallback with the same four entries in the same order, all
                                    // set to zero, so a successful call still returns four
                                    // categories.
                                    contentDto.setName("Fallidas");
                                    valueDto.setPercent("0.00%");
                                    valueDto.setNumber(new BigDecimal(0));
                                    contentDto.setValue(valueDto);
                                    listasContent.add(contentDto);

                                    contentDto2.setName("Parciales");
                                    valueDto2.setPercent("0.00%");
                                    valueDto2.setNumber(new BigDecimal(0));
                                    contentDto2.setValue(valueDto2);
                                    listasContent.add(contentDto2);

                                    contentDto3.setName("Exitosas");
                                    valueDto3.setPercent("0.00%");
                                    valueDto3.setNumber(new BigDecimal(0));
                                    contentDto3.setValue(valueDto3);
                                    listasContent.add(contentDto3);

                                     contentDto4.setName("Sin Pruebas");
                                     valueDto4.setPercent("0.00%");
                                     valueDto4.setNumber(new BigDecimal(0));
                                     contentDto4.setValue(valueDto4);
                                     listasContent.add(contentDto4);

                                    //achuntar todo en AppPruebasResponseDto
                                     appPruebasResponseDto.setHeader(ApppruebasHeaderDto1);
                                     // The totals are set to zero here even though the two count
                                     // queries have already run.
                                     appPruebasResponseDto.setTotalapev(BigInteger.ZERO);
                                     appPruebasResponseDto.setTotalapevpru(BigInteger.ZERO);
                                     appPruebasResponseDto.setContent(listasContent);
                            }


                            //buscar tipos de aplicaciones
                             String QueryTypes = "SELECT CAST(elem AS TEXT)" +
                                     " \tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
                                     "\tWHERE pa.paramname = 'APPS_TYPE' ";
                             // jsonb_array_elements expands the JSON array stored in the APPS_TYPE
                             // param into one row per element, and each element is cast to text.
                             // Each element must be an object with dsc and value keys.
                             Query query3 = entityManager.createNativeQuery(QueryTypes);
                             List<AppTypeDto> apptypes = new ArrayList<>();
                             AppTypeDto appTypeDto=new AppTypeDto();

                             // A single-column native query yields plain values rather than
                             // arrays. That is why the loop casts each element to String, despite
                             // the declared list type.
                             List<Object[]> resultadosTypes = query3.getResultList();
                            String jsonStringTipo="";
                             if (resultadosTypes.size() >0){
                                 for (Object tipos:resultadosTypes) {
                                  jsonStringTipo=(String)tipos;
                                  // getString throws JSONException when dsc or value is missing,
                                  // and the catch turns that into 500. An empty params result just
                                  // leaves the list empty.
                                  JSONObject jsonObject = new JSONObject(jsonStringTipo);
                                 String dsc = jsonObject.getString("dsc");
                                 String value = jsonObject.getString("value");
                                 appTypeDto.setValue(value);
                                 appTypeDto.setDsc(dsc);
                                     apptypes.add(appTypeDto);
                                     // A fresh DTO is created for each element. Reusing one
                                     // instance would make every list entry point to the last
                                     // values written.
                                     appTypeDto=new AppTypeDto();
                                 }
                             }
                            //buscamnos drptesttypesDto
                             String QueryDRP = "SELECT CAST(elem AS TEXT) " +
                                     "\tFROM main.params pa, \tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
                                     "\tWHERE pa.paramname = 'APPS_TESTTYPE' ";
                             // Same expansion, applied to the APPS_TESTTYPE param.
                             Query query4 = entityManager.createNativeQuery(QueryDRP);

                              DrptesttypesDto drptesttypesDto=new DrptesttypesDto();
                             drptesttypes = new ArrayList<>();

                             List<Object[]> resultadosDRP = query4.getResultList();
                         if (resultadosDRP.size() >0){
                             for (Object tipos:resultadosDRP) {
                                 jsonStringTipo=(String)tipos;
                                 JSONObject jsonObject = new JSONObject(jsonStringTipo);
                                 String dsc = jsonObject.getString("dsc");
                                 String value = jsonObject.getString("value");
                                 // value must parse as an int. Text such as "1a" throws
                                 // NumberFormatException and ends as 500.
                                 drptesttypesDto.setId(Integer.parseInt(value));
                                 drptesttypesDto.setName(dsc);
                                 drptesttypes.add(drptesttypesDto);
                                 drptesttypesDto=new DrptesttypesDto();
                             }
                         }


                            //achuntamos los filtros
                             filtersResponseDto.setApptypes(apptypes);
                             // Both option lists are sent whatever filters were applied, so they
                             // do not shrink with the current selection.
                             filtersResponseDto.setDrptesttypes(drptesttypes);

                            //achuntamos todo en AppPruebasResponseDto
                             appPruebasResponseDto.setFilters(filtersResponseDto);
                            //devolver
                            return ResponseEntity.ok(appPruebasResponseDto);

                               } catch (Exception e) {
                            // The exception message is appended directly to the text sent back to
                            // the client.
                            respuesta = new RespuestaDto("Error interno del servidor" + e.getMessage(), false);
                            estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                        } finally {
                            // Runs after the successful return, after the early 400 return inside
                            // the try, and after the catch. The isOpen check skips close when the
                            // manager is already closed.
                            if (entityManager != null && entityManager.isOpen()) {
                                entityManager.close();
                            }
                        }
                        // Reached only after the catch has run, so it returns 500 with that
                        // message.
                        return new ResponseEntity(respuesta, estatus);
                    }
                }
            } else {
                String var = "";
                boolean bloked = false;
                RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
                respuestaDto.setBlocked(bloked);
                respuestaDto.setMsg("Sesión expirada o inválida");
                // Reached when no user holds the given session token.
                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
            }
        }
    }
}
