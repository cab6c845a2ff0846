/*
 * Serves two session-guarded endpoints under /system: one updates a single parameter's value, the
 * other lists parameters with search, ordering and paging. Both follow the same gate. They read
 * the Authorization header and drop its first seven characters to get the session id, find the
 * user holding that session, check the session through SecurityService, and then require the role
 * to hold a privilege code (611 to update, 610 to list). The update writes an audit entry before
 * it changes the record. The listing builds JPQL text on the shared EntityManager and runs it
 * twice, once unpaged to count matches and once ordered and paged.
 */
package com.normezo.SBIABackend.security.controler;

import com.normezo.SBIABackend.dto.ParamsDto2;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
import com.normezo.SBIABackend.security.dto.PrivilegesDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.dto.UsersListDto;
import com.normezo.SBIABackend.security.entity.Params;
import com.normezo.SBIABackend.security.entity.Roles;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.ParamsService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/system")
@CrossOrigin(origins = "*")
public class SystemController {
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
    MenuService menuService;

    @Autowired
    SecurityService securityService;

    @Autowired
    private ObjectMapper objectMapper ;

    /**
     * Used by params to build its JPQL queries, both the count query and the paged query.
     */
    @PersistenceContext
    private EntityManager entityManager;

    Logger logger = LoggerFactory.getLogger(SystemController.class);

    /**
     * Only the value field of the stored parameter changes, plus its modification time. The
     * response is 200 with the id on success, 400 for a missing header or a failed save, 401 for
     * an unknown or inactive session, 403 when privilege 611 is absent, 404 for an unknown id, and
     * 500 on any exception during the save.
     */
    @PostMapping("/params/{parmid}")
    public ResponseEntity<ParamsResponseDto> paramsUpdate( HttpServletRequest request, @Valid @RequestBody ParamsDto2 tiposfiltros,
                                                 @PathVariable("parmid") final Integer parmid) throws ParseException {
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        ParamsResponseDto paramsResponseDto = new ParamsResponseDto();
        List<ParamsDto> listacompleta = new ArrayList<>();
        List<Params> ListaparamsUpdate = new ArrayList<>();
        int idparametro= parmid;
        int valor= idparametro;

        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        // Formatting and then parsing back drops the milliseconds, so fechaDate is the current
        // time to whole seconds. For example, 10:15:30.250 becomes 10:15:30.000. This value is
        // stored as the audit time and the modification time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date fechaDate = formatter.parse(dataFormattata);
        AuditRequestDto auditDto = new AuditRequestDto();
        Date fecha2 = new Date();
        Calendar calendario = Calendar.getInstance();

        if (sessionid == null) {
            String var = "";
            boolean bloked = false;
            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
            respuestaDto.setMsg("Llamada al servicio malformado");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        }

        // Assumes a seven-character scheme prefix such as "Bearer " in front of the token.
        sessionid = sessionid.substring(7);

        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

        if (encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            // An empty result marks the session as not active and ends the call with 401.
            String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
            if (fechaComoCadena == "") {
                String var = "";
                boolean bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            Roles roles = encontreSessionUsuario.get().getRolid();
            int idrol = roles.getId();
            // A result of zero means the user's role lacks privilege 611, and the call ends with
            // 403.
            int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 611);

            if (rolisvalid == 0) {
                String var = "";
                boolean bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("No tiene los Privilegios");
                return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
            }

            // This check runs before the audit entry is written, so an unknown id leaves no audit
            // record. It also guarantees that the get() on the lookup below finds a value.
            boolean existeParam = paramsService.existsById(parmid);

            if (!existeParam) {
                String var = "";
                boolean bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Registro no encontrado");
                return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
            }

            String module = "Parámetros";


            Optional<Params> paraactualiza =   paramsRepository.findById(parmid);

            String Descmodule = "Se actualizó el parametro : " + paraactualiza.get().getParamname();
            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
            String singo1 = "(";
            String singo2 = ")";
            // The user reference has the form "<usr> (<email>)".
            String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
            auditDto.setUserref(usryemail);
            auditDto.setModule(module);
            auditDto.setDesc(Descmodule);
            auditDto.setCreatedat(fechaDate);
            // The audit entry is saved before the update runs, so an update that later fails or
            // throws still leaves its audit record.
            usersService.registrarAuditSesion(auditDto);

            try {

                Params tipoParams = paramsService.getParamsByid(parmid);

                tipoParams.setValue(tiposfiltros.getValue());
                // These setters write back the values the record already holds; only value and
                // modifiedat actually change.
                tipoParams.setGroup(tipoParams.getGroup());
                tipoParams.setInfo(tipoParams.getInfo());
                tipoParams.setModifiedat(fechaDate);
                tipoParams.setName(tipoParams.getName());
                tipoParams.setParamname(tipoParams.getParamname());
                tipoParams.setType(tipoParams.getType());

                // A non-null result counts as a successful save; null is answered with 400.
                Params tipoParams2 = paramsService.addIdParams(tipoParams);
                if (tipoParams2 != null) {
                    RespuestaValueDto respuestaValueDto2 = new RespuestaValueDto(parmid);
                    estatus = HttpStatus.OK;
                    return new ResponseEntity(respuestaValueDto2, estatus);
                } else {
                    respuesta = new RespuestaMsgDto("Fallo la actualizacion");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity(respuesta, estatus);
                }

            } catch (Exception e) {
                respuesta = new RespuestaMsgDto("Error interno del servidor");
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                return new ResponseEntity(respuesta, estatus);
            }

        } else {
            String var = "";
            boolean bloked = false;
            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
        }
    }


    /**
     * Lists parameters. It can filter by one search text matched against the parameter name, name
     * and group, order by group and/or name, and page through the result using offset and
     * numofrecords. The response carries the total number of matches, the session's validthru
     * string, the requested page and fixed privileges. It requires privilege 610. Note that module
     * and user are read from the filters but play no part in the queries.
     */
    @PostMapping("/params")
    public ResponseEntity<ParamsResponseDto> params( HttpServletRequest request, @RequestBody UsersListDto tiposfiltros) throws ParseException {
        RespuestaDto respuesta = new RespuestaDto("",false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        ParamsResponseDto paramsResponseDto = new ParamsResponseDto();
        Long cuantosregistro = 0L;
        List<ParamsDto> listacompleta = new ArrayList<>();
        List<Params> paramsUpdate = new ArrayList<>();

        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date fechaDate = formatter.parse(dataFormattata);
        AuditRequestDto auditDto = new AuditRequestDto();

        String searchIn = "";
        String searchModule = "";
        String searchUsr = "";
        String contentIn = "";
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
        Date fecha2 = new Date();

        // The length check guarantees that substring(7) below cannot go past the end of the
        // header.
        if (sessionid == null || sessionid.length() < 7) {
            String var = "";
            boolean bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity( respuestaDto, HttpStatus.BAD_REQUEST);
        }

        sessionid = sessionid.substring(7);

        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);


        if (encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId() );
            if (fechaComoCadena ==""){
                String var = "";
                boolean bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity( respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            Roles roles= encontreSessionUsuario.get().getRolid();
            int idrol = roles.getId();
            int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,610);

            if (rolisvalid ==0){
                String var = "";
                boolean bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("No tiene los Privilegios");
                return new ResponseEntity( respuestaDto, HttpStatus.FORBIDDEN);
            }

            searchIn =tiposfiltros.getFilters().getSearch();
            // A missing search text is treated as empty, which selects every parameter.
            if (searchIn == null) {
                searchIn = "";
            }
            String Salida=  usersService.verificarCaracteresValidosConRegex(searchIn);
            // The "NOOK" result from the character check rejects the search with 400 before any
            // query is built.
            if (Salida == "NOOK"){
                String var = "";
                boolean bloked = false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
                return new ResponseEntity( respuestaDto, HttpStatus.BAD_REQUEST);
            }

            // Accents are stripped here because the query compares against columns passed through
            // main.sinacentos. This puts both sides in the same unaccented, lowercase form.
            searchIn =eliminarAcentos(searchIn);
            searchModule =tiposfiltros.getFilters().getModule();
            searchUsr =tiposfiltros.getFilters().getUser();
            orderIn =tiposfiltros.getOrder();
            offsetIn =tiposfiltros.getOffset();
            numofrecordsIn = tiposfiltros.getNumofrecords();
            contentIn = tiposfiltros.getContent();
            // When the content field is set, it is passed to menuService together with the user's
            // id before the listing runs.
            if (contentIn != null){
                menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId() );
            }

            try {
                // A JPQL constructor expression that maps each Params row straight into a
                // ParamsDto.
                String SentenciaBase       = "SELECT new com.normezo.SBIABackend.security.dto.ParamsDto (u.id, u.paramname,u.group,u.name," +
                        "u.type,u.value,u.info,u.modifiedat) FROM Params u";

                String QueryTotal = "";
                String name = "u.name";
                String group = "u.group";
                String lowerparam = "main.sinacentos(LOWER(u.paramname))";
                String lowername = "main.sinacentos(LOWER(u.name))";
                String lowergroup = "main.sinacentos(LOWER(u.group))";
                String LowerSearch = searchIn.toLowerCase();
                // An empty search gets the always-true condition "TRUE = TRUE", so every query has
                // a WHERE clause and the ORDER BY can be appended the same way in both cases. Any
                // other text binds the single :search parameter to all three LIKE tests, so the
                // text never becomes part of the query string.
                switch (searchIn) {
                    case "" :
                        QueryTotal = SentenciaBase + " WHERE " + "TRUE = TRUE" ;
                        break;
                    default:
                        // El texto buscado se pasa como parametro de la consulta
                        QueryTotal = SentenciaBase + " WHERE " +
                                lowerparam  +" LIKE :search" +" OR " +
                                lowername +" LIKE :search" + " OR "+
                                lowergroup +" LIKE :search"
                        ;
                }

                TypedQuery<ParamsDto> paramsCount = entityManager.createQuery(QueryTotal, ParamsDto.class);
                // The parameter is bound only when the query contains :search, because binding a
                // name the query does not declare makes JPA throw IllegalArgumentException.
                if (!searchIn.equals("")) {
                    // The pattern matches the text anywhere in the column. For example, "Correo"
                    // becomes "%correo%".
                    paramsCount.setParameter("search", "%" + LowerSearch + "%");
                }

                // The count comes from the full, unpaged result list, so numofrecords in the
                // response is the total number of matches, not the size of the page.
                cuantosregistro = (long) paramsCount.getResultList().size();

                String ordena = "";


                // The sign of order sets the direction and its absolute value sets the columns: 1
                // sorts by group then name, 2 by group, and 3 by name. For example, -1 appends "
                // ORDER BY u.group DESC,u.name DESC". Zero, or any value outside ±1 to ±3, returns
                // 500.
                if (orderIn == 1 || orderIn== 2  || orderIn==3 ){
                    ordena = " ASC";
                }else {
                    if (orderIn == -1 || orderIn== -2 || orderIn==-3 ){
                        ordena = " DESC";
                    }else{
                        String mensaje = "";
                        boolean bloked = false;
                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
                        respuestaDto = new RespuestaMsgDto("Error interno del servidor");
                        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                        return new ResponseEntity(respuestaDto, estatus);
                    }
                }

                int absolutoOrden = Math.abs(orderIn);

                switch (absolutoOrden){
                    case 1:
                        QueryTotal = QueryTotal + " ORDER BY " + group +ordena + "," + name + ordena;
                        break;
                    case 2:
                        QueryTotal = QueryTotal + " ORDER BY " + group +ordena;
                        break;
                    case 3:
                        QueryTotal = QueryTotal + " ORDER BY " + name +ordena ;
                        break;
                }

                // Rebuilds the query with the ORDER BY clause added, and binds :search under the
                // same rule as the count query.
                TypedQuery<ParamsDto> params = entityManager.createQuery(QueryTotal, ParamsDto.class);
                if (!searchIn.equals("")) {
                    params.setParameter("search", "%" + LowerSearch + "%");
                }

                // offset counts rows skipped from the start of the ordered result, and
                // numofrecords caps how many rows come back.
                params.setFirstResult(offsetIn);
                params.setMaxResults(numofrecordsIn);

                List<ParamsDto> listacompleta2 = params.getResultList();
                listacompleta = listacompleta2;

                // The privileges in the response are always update and view set to true; the 610
                // check above is the only gate.
                PrivilegesDto detallePrivilege = new PrivilegesDto();
                detallePrivilege.setUpdate(true);
                detallePrivilege.setView(true);

                paramsResponseDto.setNumofrecords(cuantosregistro);
                // validthru echoes the string returned by the session check.
                paramsResponseDto.setValidthru(fechaComoCadena);
                paramsResponseDto.setRecords(listacompleta);
                paramsResponseDto.setPrivileges(detallePrivilege);

                return ResponseEntity.ok(paramsResponseDto);

            } catch (Exception e) {
                // Any exception inside the try falls through to here. The 500 response is sent
                // after the finally block, at the return below.
                respuesta = new RespuestaDto("Error interno del servidor",false);
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            } finally {
                // The finally block runs on every exit from the try, including the early 500 for
                // an invalid order and the successful return.
                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }
            return new ResponseEntity(respuesta, estatus);

        } else {
            String var = "";
            boolean bloked = false;
            RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity( respuestaDto, HttpStatus.UNAUTHORIZED);
        }
    }


    /**
     * Joins integers into a parenthesized list separated by commas. For example, [3, 7, 9] gives
     * "(3, 7, 9)", and a null or empty list gives "()".
     */
    public String arrayAParentesis(List<Integer> lista) {
        if (lista == null || lista.isEmpty()) {
            return "()";
        }

        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < lista.size(); i++) {
            sb.append(lista.get(i));
            if (i < lista.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append(")");

        return sb.toString();
    }

    ///////////ELIMINAR ACENTOS Y DIACRITICOS

    public String eliminarAcentos(String texto) {
        // Se normaliza el texto y se eliminan los caracteres acentuados
        String textoNormalizado = Normalizer.normalize(texto, Normalizer.Form.NFD);
        // NFD splits accented letters into a base letter plus combining marks, and this pattern
        // then removes every non-ASCII character. So "Configuración" becomes "Configuracion" and
        // "ñ" becomes "n". Letters with no ASCII base are removed entirely. A null text makes
        // Normalizer throw, which is why params replaces a null search with an empty one first.
        Pattern patron = Pattern.compile("[^\\p{ASCII}]");
        return patron.matcher(textoNormalizado).replaceAll("");
    }

}
