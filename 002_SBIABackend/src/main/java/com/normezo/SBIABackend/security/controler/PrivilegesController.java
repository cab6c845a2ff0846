/*
 * Exposes two POST endpoints that read and change which roles hold which privileges. Both follow
 * the same sequence: they take the Authorization header, drop its first seven characters to get a
 * session id, and find the user who owns that session. They then ask SecurityService whether the
 * session is still active, which returns an expiry string or an empty one, and check the user's
 * role against a fixed privilege id through AuditRepository. The listing endpoint builds a JPQL
 * query from the search text and order code, counts and pages the privileges, and attaches every
 * role to each one with an assigned flag. The toggle endpoint creates or deletes one
 * role–privilege link and records an audit entry through UsersService.
 */
package com.normezo.SBIABackend.security.controler;

import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.PrivileResponseDto;
import com.normezo.SBIABackend.security.dto.PrivilegeUniqueResponseDto;
import com.normezo.SBIABackend.security.dto.PrivilegesListDto;
import com.normezo.SBIABackend.security.dto.PrivilegesResponseDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RolAssinedRequestDto;
import com.normezo.SBIABackend.security.dto.RolPrivilegioAssignedResponseDto;
import com.normezo.SBIABackend.security.dto.RolesAssignedResponseDto;
import com.normezo.SBIABackend.security.dto.RolesResponseDto;
import com.normezo.SBIABackend.security.entity.Params;
import com.normezo.SBIABackend.security.entity.Roles;
import com.normezo.SBIABackend.security.entity.Rolesprivileges;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.PrivilegesRepository;
import com.normezo.SBIABackend.security.repository.RolesPrivilegesRepository;
import com.normezo.SBIABackend.security.repository.RolesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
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
import javax.persistence.TypedQuery;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Both endpoints accept cross-origin requests from any origin.
 */
@RestController
@CrossOrigin(origins = "*")
public class PrivilegesController {

    /**
     * Used only by the listing endpoint, to run the JPQL strings it builds at request time.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private PrivilegesRepository privilegesRepository;

    /**
     * Holds the role–privilege links that the toggle endpoint counts, saves and deletes.
     */
    @Autowired
    private RolesPrivilegesRepository rolesPrivilegesRepository;

    /**
     * Supplies the SESSION_DURATION row that both endpoints read before checking the session.
     */
    @Autowired
    private ParamsRepository paramsRepository;

    @Autowired
    private RolesRepository rolesRepository;

    /**
     * Its getCantbyRolAndPrivi count decides whether the caller's role may use an endpoint; zero
     * means denied.
     */
    @Autowired
    private AuditRepository auditRepository;

    @Autowired
    private UsersRepository usersRepository;

    @Autowired
    MenuService menuService;

    @Autowired
    SecurityService securityService;

    @Autowired
    UsersService usersService;

    Logger logger = LoggerFactory.getLogger(PrivilegesController.class);


    /**
     * Returns one page of privileges, each with every role and a flag telling whether that role
     * holds it. Responses are 400 for a missing header or an unknown session, 401 for an inactive
     * session, 403 without privilege 620, 500 for an unknown order code or a query failure, and
     * 200 with PrivilegesResponseDto otherwise.
     */
    @PostMapping("/privileges")
    public ResponseEntity<?> listarPrivilegios(HttpServletRequest request, @RequestBody PrivilegesListDto tiposfiltros) throws ParseException {
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;

        // Obtener el encabezado Authorization
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        String searchIn = "";
        String searchModule = "";
        String searchUsr = "";
        String contentIn = "";
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;

        //obtener la duracion de la sesión de la bd
        Optional<Params> deSessDuration =   paramsRepository.findByParamname("SESSION_DURATION");
        // get() throws NoSuchElementException when the parameter row is absent, and a non-numeric
        // value makes parseInt throw NumberFormatException; neither happens inside the try, so
        // neither is turned into a message response here.
        String SessionDuration = deSessDuration.get().getValue();
        int duracionSession = Integer.parseInt(SessionDuration);

        //Obtener la fecha actual y sumarle lo de session duration
        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        // With SESSION_DURATION "30" and a current time of 10:00, the calendar moves to 10:30.
        // Every path that returns this string overwrites it first at the consultarSessionActiva
        // call, so this value only reaches the console print.
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);

        // A request with no Authorization header ends here with 400, before any database lookup.
        if(sessionid == null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);

        }else {
            // Drops a seven-character prefix, so "Bearer abc123" becomes "abc123". A header
            // shorter than seven characters throws StringIndexOutOfBoundsException, and this
            // method does not catch it because the call sits outside the try.
            sessionid = sessionid.substring(7);
            //ir a la bd a buscar al usuario y extriaer la sessionid
            Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

            if(encontreSessionUsuario.isPresent()) {
                //Si se encontro la session, verificar si aun es valida
                Date FechaReg = encontreSessionUsuario.get().getValidthru();

                // Receives the stored validthru, the current time and the user id. The returned
                // string replaces the locally computed expiry and is later sent back as
                // sessionvalidthru.
                fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());

                // An empty result means the session is no longer active, and the call ends with
                // 401.
                if(fechaComoCadena == "") {

                    String var2 = "";
                    boolean bloked2 =false;

                    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
                    respuestaDto2.setMsg("Sesión expirada o inválida");
                    return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.UNAUTHORIZED);
                }

                //Si la session es valida verificar que tiene el rol para ejecutar esta interfaz
                int rolisvalid = 0;
                // Counts grants of privilege 620 to the caller's role.
                rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),620);

                if(rolisvalid == 0) {
                    //no tiene los privilegios
                    respuesta.setMsg("No tiene los Privilegios");
                    estatus = HttpStatus.FORBIDDEN;
                    return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);

                }else {
                   //El rol tiene los privilegios continuar

                    //Extrar el contenido del json
                    searchIn = tiposfiltros.getFilters().getSearch();
                    searchModule = tiposfiltros.getFilters().getModule();
                    searchUsr = tiposfiltros.getFilters().getUser();
                    // The order code picks the ORDER BY clause below, while offset and
                    // numofrecords drive the paging of the second query run.
                    orderIn = tiposfiltros.getOrder();
                    offsetIn = tiposfiltros.getOffset();
                    numofrecordsIn = tiposfiltros.getNumofrecords();
                    contentIn = tiposfiltros.getContent();

                    //comparar si el content enviado del usuario es diferente del que está en la bd
                    if(contentIn != null && contentIn != "") {
                        menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
                    }

                    List<PrivilegeUniqueResponseDto> privilege = new ArrayList<PrivilegeUniqueResponseDto>();
                    List<Rolesprivileges> rolprivilegio = new ArrayList<Rolesprivileges>();
                    PrivilegesResponseDto privilegesResponseDto = new PrivilegesResponseDto();
                    // privilegios, rolesAsignned and ro are reused holders that get replaced after
                    // each add, so each list entry is a distinct object.
                    PrivileResponseDto privilegios = new PrivileResponseDto();
                    List<PrivileResponseDto> records = new ArrayList<PrivileResponseDto>();
                    RolesAssignedResponseDto rolesAsignned = new RolesAssignedResponseDto();
                    List<RolesAssignedResponseDto> ro = new ArrayList<RolesAssignedResponseDto>();

                    try {
                        //obtener todos los privilegios
                        //consulta inicial
                        String SentenciaBase = "SELECT new com.normezo.SBIABackend.security.dto.PrivilegeUniqueResponseDto(p.id,p.grp,p.name,p.crud,p.ord) FROM Privileges p";
                        // Yields every role, not only linked ones: the CASE gives TRUE when a
                        // Rolesprivileges row joins the role to :privilegioId, and FALSE
                        // otherwise.
                        String SentenciaPrivilegios = "SELECT new com.normezo.SBIABackend.security.dto.RolesAssignedResponseDto(r.id, r.name, CASE WHEN EXISTS (SELECT 1 FROM Rolesprivileges rp WHERE rp.rolid = r.id AND rp.privilegeid = :privilegioId) THEN TRUE ELSE FALSE END) FROM Roles r";

                        String QueryTotal = "";
                        String name = "p.name";
                        String grp = "p.grp";
                        String ord = "p.ord";
                        String lowername = "LOWER(p.name)";
                        String lowergrp = "LOWER(p.grp)";
                        // The search text is lowercased to match the LOWER(...) columns, so
                        // matching ignores case. A null search text throws NullPointerException
                        // here, and the catch turns it into a 500.
                        String LowerSearch = searchIn.toLowerCase();

                        //agregar si hay un string en searchIn para el where
                        switch (searchIn) {
                            case "":
                                QueryTotal = SentenciaBase;
                                break;
                            default:
                                // A search of "Adm" is bound later as "%adm%", so it matches any
                                // group or name containing those letters in any case.
                                QueryTotal = SentenciaBase + " WHERE " + lowergrp + " LIKE :search" + " OR " + lowername + " LIKE :search";
                                break;
                        }

                        //agregar si hay un numero en order para el order by
                        switch (orderIn) {
                            case 1:
                                // With an empty search and code 1, the query ends in "FROM
                                // Privileges p ORDER BY p.grp ASC,p.ord ASC,p.name ASC".
                                QueryTotal = QueryTotal + " ORDER BY " + grp + " ASC" + "," + ord + " ASC" + "," + name + " ASC";
                                break;
                            case -1:
                                QueryTotal = QueryTotal + " ORDER BY " + grp + " DESC" + "," + ord + " DESC" + "," + name + " DESC";
                                break;
                            case 2:
                                QueryTotal = QueryTotal + " ORDER BY " + grp + " ASC";
                                break;
                            case -2:
                                QueryTotal = QueryTotal + " ORDER BY " + grp + " DESC";
                                break;
                            case 3:
                                QueryTotal = QueryTotal + " ORDER BY " + ord + " ASC";
                                break;
                            case -3:
                                QueryTotal = QueryTotal + " ORDER BY " + ord + " DESC";
                                break;
                            case 4:
                                QueryTotal = QueryTotal + " ORDER BY " + name + " ASC";
                                break;
                            case -4:
                                QueryTotal = QueryTotal + " ORDER BY " + name + " DESC";
                                break;
                            // Any other code, including 0, ends the call with 500 before any query
                            // runs.
                            default:
                                //Hubo un error
                                respuesta.setMsg("Error interno del servidor");
                                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                                return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                        }

                        //ejecutar la consulta para obtener el número de registros
                        //deber de ser en dos pasadas
                        TypedQuery<PrivilegeUniqueResponseDto> privile = entityManager.createQuery(QueryTotal, PrivilegeUniqueResponseDto.class);
                        //el texto de búsqueda se pasa como parámetro
                        if (!searchIn.equals("")) {
                            // The parameter is bound only when a WHERE clause exists. Binding a
                            // name the query does not contain makes JPA throw
                            // IllegalArgumentException.
                            privile.setParameter("search", "%" + LowerSearch + "%");
                        }
                        // This is the count of all matching rows, loaded in full. For example, 57
                        // matches with offset 20 and numofrecords 10 give a total of 57 and
                        // records 21 to 30.
                        cuantosregistro = privile.getResultList().size();

                        //configrar la paginacion
                        privile.setFirstResult(offsetIn);
                        // A negative offset or page size makes JPA throw IllegalArgumentException,
                        // which ends in the 500 branch.
                        privile.setMaxResults(numofrecordsIn);

                        // Obtener la lista de privilegios desde la consulta creada dinamicamente
                        List<PrivilegeUniqueResponseDto> privilegs = privile.getResultList();

                        // Each privilege on the page costs one more query over all roles.
                        for (PrivilegeUniqueResponseDto priv : privilegs) {
                            privilegios.setId(priv.getId());
                            privilegios.setGroup(priv.getGrp());
                            privilegios.setCrud(priv.getCrud());
                            privilegios.setName(priv.getName());

                            // Consulta de roles con su asignación al privilegio
                            TypedQuery<RolesAssignedResponseDto> query2 = entityManager.createQuery(SentenciaPrivilegios, RolesAssignedResponseDto.class);
                            // Binds the current privilege id, so each row's assigned flag refers
                            // to this privilege only.
                            query2.setParameter("privilegioId", priv.getId());
                            List<RolesAssignedResponseDto> resultados = query2.getResultList();

                            for (RolesAssignedResponseDto resultado : resultados) {
                                rolesAsignned.setId(resultado.getId());
                                rolesAsignned.setName(resultado.getName());
                                rolesAsignned.setAssigned(resultado.isAssigned());

                                ro.add(rolesAsignned);
                                // A fresh holder is needed after each add; otherwise every list
                                // entry would point to the same object and show the last role's
                                // values.
                                rolesAsignned = new RolesAssignedResponseDto();
                            }
                            privilegios.setRoles(ro);
                            // A new list is started for the next privilege, so its roles do not
                            // pile onto the list already attached to this one.
                            ro = new ArrayList<RolesAssignedResponseDto>();
                            records.add(privilegios);

                            privilegios = new PrivileResponseDto();
                        }

                        //llenar el objeto response
                        privilegesResponseDto.setNumofrecords(cuantosregistro);
                        privilegesResponseDto.setRecords(records);
                        // Sends back the expiry string returned by consultarSessionActiva, not the
                        // locally computed one.
                        privilegesResponseDto.setSessionvalidthru(fechaComoCadena);

                        return new ResponseEntity<PrivilegesResponseDto>(privilegesResponseDto, HttpStatus.OK);

                    } catch (Exception e) {
                        // Otro error
                        logger.error("Error al listar privilegios", e);
                        respuesta.setMsg("Error interno del servidor ");
                        estatus = HttpStatus.INTERNAL_SERVER_ERROR;

                    } finally {
                        if (entityManager != null && entityManager.isOpen()) {
                            entityManager.close();
                        }
                    }
                    // Reached only after the catch block. It carries the error message and the
                    // error status.
                    return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                }
            }else {
                // The session id matched no user. This returns the same message as an inactive
                // session but with 400 instead of 401.
                respuesta.setMsg("Sesión expirada o inválida");
                estatus = HttpStatus.BAD_REQUEST;
                return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
            }
        }
    }

    /**
     * Toggles the link between the role named in the body and the privilege in the path: a missing
     * link is created and an existing one is removed. Both outcomes return 201 with Location
     * /privileges/{privilegeid} and an assigned flag that shows the new state. Guards follow the
     * listing order with privilege 621, plus 404 for an unknown role, and failures inside the try
     * return 500.
     */
    @PostMapping("/privileges/{privilegeid}")
    public ResponseEntity<?> asignaDesasignaPrivilegios(HttpServletRequest request, @RequestBody RolAssinedRequestDto rolasigdes, @PathVariable("privilegeid") final Integer privilegeid) throws ParseException {
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        RolesResponseDto rolesponse = new RolesResponseDto();
        long cuantosregistro = 0;
        List<RolesAssignedResponseDto> rolesAsignned = new ArrayList<RolesAssignedResponseDto>();
        List<Rolesprivileges> rolprivilegio = new ArrayList<Rolesprivileges>();
        // Used only to build the Location URI of the 201 response.
        String privilegeidChar = privilegeid.toString();

        // Obtener el encabezado Authorization
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        // Formatting and reparsing cut the time to whole seconds, so 10:15:42.873 becomes
        // 10:15:42.000. This value becomes the audit timestamp. It parses its own output, so the
        // declared ParseException is not expected here.
        Date fechaDate = formatter.parse(dataFormattata);

        AuditRequestDto auditDto = new AuditRequestDto();

        String searchIn = "";
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;

        //obtener la duracion de la sesión de la bd
        Optional<Params> deSessDuration =   paramsRepository.findByParamname("SESSION_DURATION");
        // This read happens before the try, so a missing row or a non-numeric value propagates out
        // of the method rather than becoming a 500 message.
        String SessionDuration = deSessDuration.get().getValue();
        int duracionSession = Integer.parseInt(SessionDuration);

        //Obtener la fecha actual y sumarle lo de session duration
        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);

        RolPrivilegioAssignedResponseDto rolPrivilegioAssignedResponseDto = new RolPrivilegioAssignedResponseDto();

        int cuentaExiste = 0;
        String module = "";
        String Descmodule = "";
        Rolesprivileges rolesPrivileges = new Rolesprivileges();

        try {

            if(sessionid == null) {
                respuesta.setMsg("Llamada al servicio malformado");
                estatus = HttpStatus.BAD_REQUEST;
                return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);

            }else {
                // Here the substring is inside the try, so a header shorter than seven characters
                // ends in the 500 branch.
                sessionid = sessionid.substring(7);
                //ir a la bd a buscar al usuario y extriaer la sessionid
                Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

                if(encontreSessionUsuario.isPresent()) {
                    //Si se encontro la session, verificar si aun es valida
                    Date FechaReg = encontreSessionUsuario.get().getValidthru();

                    // An empty result leads to 401; otherwise the string becomes the
                    // sessionvalidthru of the response.
                    fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());

                    if(fechaComoCadena == "") {
                        String var2 = "";
                        boolean bloked2 =false;

                        RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
                        respuestaDto2.setMsg("Sesión expirada o invalida");
                        return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.UNAUTHORIZED);
                    }
                    //Si la session es valida verificar que tiene el rol para ejecutar esta interfaz
                    int rolisvalid = 0;
                    // Counts grants of privilege 621 to the caller's role; zero ends the call with
                    // 403.
                    rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),621);

                    if(rolisvalid == 0) {
                        //no tiene los privilegios
                        respuesta.setMsg("No tiene los Privilegios");
                        return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.FORBIDDEN);

                    }else {
                        //consulta si en la tabla del rol con tal id exista el rol enviado
                        boolean existeRol = rolesRepository.existsById(rolasigdes.getRoleid());

                        if(!existeRol) {
                            //recurso no encontrado
                            respuesta.setMsg("Registro no encontrado");
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND);
                        }

                        //consultar si ya existe la relacion
                        cuentaExiste = rolesPrivilegesRepository.existeRolPrivilegio(rolasigdes.getRoleid(), privilegeid);

                        if(cuentaExiste == 0) {
                            //La relacion no existe, Crearla
                            rolesPrivileges.setPrivilegeid(privilegeid);
                            rolesPrivileges.setRolid(rolasigdes.getRoleid());
                            // Both timestamps take the full-precision current time, unlike the
                            // audit timestamp, which is cut to seconds.
                            rolesPrivileges.setCreatedat(fecha2);
                            rolesPrivileges.setModifiedat(fecha2);
                            rolesPrivilegesRepository.save(rolesPrivileges);

                            rolPrivilegioAssignedResponseDto.setSessionvalidthru(fechaComoCadena);
                            rolPrivilegioAssignedResponseDto.setRoleid(rolasigdes.getRoleid());
                            rolPrivilegioAssignedResponseDto.setPrivilegeid(privilegeid);
                            rolPrivilegioAssignedResponseDto.setAssigned(true);

                            //alta de un auditoria
                            //requisitos
                            Optional<Roles> roleamodificar = rolesRepository.findById(rolasigdes.getRoleid());
                            module = "Privilegios";
                            // For a role named Auditor and privilege 12 this reads "Se asignaron
                            // los privilegios del rol: Auditor con el id del Privilegio: 12".
                            Descmodule = "Se asignaron los privilegios del rol: " + roleamodificar.get().getName() + " con el id del Privilegio: " + privilegeid;
                            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                            String singo1 = "(";
                            String singo2 = ")";
                            // Builds the user reference as the user name, a space, then the email
                            // in parentheses. A null user name or email throws
                            // NullPointerException, which ends in the 500 branch.
                            String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                            auditDto.setUserref(usryemail);
                            auditDto.setModule(module);
                            auditDto.setDesc(Descmodule);
                            auditDto.setCreatedat(fechaDate);

                            // The audit entry is written only after the save call has returned.
                            usersService.registrarAuditSesion(auditDto);

                            //todo salio bien
                            URI location = URI.create("/privileges/".concat(privilegeidChar));
                            // Returns 201 with the privilege's path as Location and assigned set
                            // to true.
                            return ResponseEntity.created(location).body(rolPrivilegioAssignedResponseDto);
                        }else {
                            //La relación si existe
                            //dessasignar privilegio
                            rolesPrivilegesRepository.borrarRolPrivilegio(rolasigdes.getRoleid(), privilegeid);

                            rolPrivilegioAssignedResponseDto.setSessionvalidthru(fechaComoCadena);
                            rolPrivilegioAssignedResponseDto.setRoleid(rolasigdes.getRoleid());
                            rolPrivilegioAssignedResponseDto.setPrivilegeid(privilegeid);
                            rolPrivilegioAssignedResponseDto.setAssigned(false);

                            //alta de un auditoria
                            //requisitos
                            Optional<Roles> roleamodificar = rolesRepository.findById(rolasigdes.getRoleid());
                            module = "Privilegios";
                            Descmodule = "Se eliminaron los privilegios del rol: " + roleamodificar.get().getName() + " con el id del Privilegio: " + privilegeid;
                            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                            String singo1 = "(";
                            String singo2 = ")";
                            String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                            auditDto.setUserref(usryemail);
                            auditDto.setModule(module);
                            auditDto.setDesc(Descmodule);
                            auditDto.setCreatedat(fechaDate);

                            usersService.registrarAuditSesion(auditDto);

                            //todo salio bien
                            URI location = URI.create("/privileges/".concat(privilegeidChar));
                            // Removal also answers 201, so clients must read the assigned flag,
                            // which is false here, to tell the two outcomes apart.
                            return ResponseEntity.created(location).body(rolPrivilegioAssignedResponseDto);
                        }
                    }
                }else {
                    // No user owns the session id, so the call ends with 400.
                    respuesta.setMsg("Sesión expirada o inválida");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                }

            }
        } catch (Exception e) {
            // Every exception thrown inside the try ends here and falls through to the final
            // return with a 500 message.
            logger.error("Error al asignar o desasignar privilegio", e);
            respuesta.setMsg("Error interno del servidor");
            estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        }
        //algo salio mal
        return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
    }
}
