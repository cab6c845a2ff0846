/*
 * Serves the campaign REST endpoints: a filtered and paged listing, a single-campaign detail,
 * create-or-update with unit links, delete, and an open/close status change. Every handler starts
 * the same way. It reads the Authorization header, drops its first seven characters, and looks up
 * the user owning that session id. It then asks SecurityService whether the session is still
 * active, where an empty string means it is not, and checks the role's privilege count for the
 * operation. Campaigns whose dateto has passed need privilege 105 before their status, dates or
 * existence can change. State-changing paths record an audit entry through UsersService under
 * module Campañas.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.CampaignFormat2Dto;
import com.normezo.SBIABackend.dto.CampaignRecordFormat2Dto;
import com.normezo.SBIABackend.dto.CampainDetailDto;
import com.normezo.SBIABackend.dto.CampaingDto;
import com.normezo.SBIABackend.dto.CampaingDtoStatus;
import com.normezo.SBIABackend.dto.ChannelsDtoStatus;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.requestDto.CampaingRequestNewDto;
import com.normezo.SBIABackend.dto.responseDto.CampainDetailResponseDto;
import com.normezo.SBIABackend.dto.responseDto.CampainsResponseDto;
import com.normezo.SBIABackend.entity.Campaigns;
import com.normezo.SBIABackend.entity.Campaignunits;
import com.normezo.SBIABackend.entity.Units;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.CampaignunitsRepository;
import com.normezo.SBIABackend.repository.SuppliersRepository;
import com.normezo.SBIABackend.repository.UnitsRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
import com.normezo.SBIABackend.security.dto.PrivilegeAllCampaignDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.dto.RolesResponseDto;
import com.normezo.SBIABackend.security.dto.UsersListDto;
import com.normezo.SBIABackend.security.dto.UsersUnitDto;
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
import com.normezo.SBIABackend.service.CampaignsService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.servlet.http.HttpServletRequest;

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

/**
 * REST controller with CORS open to every origin. All fields are injected collaborators, so
 * handlers share no per-request state through the instance.
 */
@RestController
@CrossOrigin(origins = "*")
public class CampaignsController {

    /**
     * Source of the SESSION_DURATION parameter, read as a number of minutes by the status, detail
     * and delete handlers.
     */
    @Autowired
    private  ParamsRepository paramsRepository;

    @Autowired
    private UsersRepository usersRepository;

    /**
     * Its getCantbyRolAndPrivi count gates every handler. A result of zero is treated as the role
     * lacking that privilege code, and any other value as having it.
     */
    @Autowired
    private AuditRepository auditRepository;

    /**
     * Campaign reads, existence checks and the status, delete and count queries that the handlers
     * combine.
     */
    @Autowired
    private CampaignsRepository campaignsRepository;

    /**
     * Used only by the detail endpoint, to list the link rows of one campaign by its id.
     */
    @Autowired
    private CampaignunitsRepository campaignunitsRepository;

    /**
     * Resolves each linked unit id to its unit row so the detail view can show the unit's dsc as
     * its name.
     */
    @Autowired
    private UnitsRepository unitsRepository;

    /**
     * Supplies the five per-role flags that the listing returns in its privileges block.
     */
    @Autowired
    private RolesPrivilegesRepository rolesPrivilegesRepository;


    /**
     * Provides character validation, where "NOOK" marks rejected text, plus accent removal for
     * searches and the audit writes.
     */
    @Autowired
    UsersService usersService;

    @Autowired
    ParamsService paramsService;

    /**
     * Receives the listing request's content value together with the user id when content is
     * non-null.
     */
    @Autowired
    MenuService menuService;

    /**
     * consultarSessionActiva decides session validity. The string it returns is empty for an
     * expired or invalid session, and the listing passes it back as sessionvalidthru.
     */
    @Autowired
    SecurityService securityService;

    /**
     * Saves campaigns through addIdCampaigns, whose non-null result is taken as success, and loads
     * one by id for updates.
     */
    @Autowired
    CampaignsService campaignsService;

    /**
     * Runs the native expired-date query and the JPQL listing queries. campaingUpdate and
     * campaigns close it in their finally blocks when it reports itself open.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Used for the case-insensitive duplicate-name checks and for inserting and pruning
     * campaign-unit links with plain SQL.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;


    /**
     * The datasource URL, user and password are read here so campaingUpdate can open and
     * immediately close a JDBC connection before handling the request.
     */
    @Value("${spring.datasource.url}")
    private String conexion;

    @Value("${spring.datasource.username}")
    private String userbd;

    @Value("${spring.datasource.password}")
    private String passbd;

    @Autowired
    SuppliersRepository suppliersRepository;


    /**
     * Changes a campaign's open state. Action 0 closes it, 1 opens it and 2 toggles the stored
     * status. On success it answers 200 with value 1 when the campaign ended open and 0 when it
     * ended closed.
     */
    @GetMapping("/campaigns/{campaignid}/status/{action}")

    public ResponseEntity<?>  changeCampaing(HttpServletRequest request, @PathVariable("campaignid") final Integer campaignid,
                                        @PathVariable("action") final  Integer action) throws ParseException  {

        RespuestaMsgDto respuesta= new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        String var="";
        boolean bloked=false;

        RespuestaDto respuestaDto=new RespuestaDto(var,bloked);

        String sessionid = request.getHeader("Authorization");

        // Formatting to seconds and parsing back drops the milliseconds, so a moment such as
        // 10:15:30.482 becomes 10:15:30.000. The trimmed value is the audit createdat.
        Date fecha  = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata= formatter.format(fecha);
        Date fechaDate=formatter.parse(dataFormattata);
        AuditRequestDto auditDto=new AuditRequestDto();

        String searchIn="";

        // The parameter is parsed as whole minutes and added to the current time. Optional.get or
        // parseInt throws if the row is missing or not numeric, and this runs before the header is
        // examined.
        Optional<Params> deSessDuration=paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration=deSessDuration.get().getValue();
        int duracionSession=Integer.parseInt(SessionDuration);
        Date fecha2  = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE,duracionSession);
        Date ValidThrufechaSalida=calendar.getTime();

        // A request without the header gets 400 before any database lookup by session.
        if (sessionid==null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus=HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta,estatus);
        }

        // obtiene el string para buscar al usuario ya que se filtro la carga
        sessionid=sessionid.substring(7);
        // The lookup key is what remains after the seven-character prefix is cut. A user row is
        // found only when its stored session id matches exactly.
        Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);

        // si hubo resultado por el sessionid continue.
        if (encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            // The session's stored valid-through date is compared with now. An empty result ends
            // the request with 401 before any privilege or campaign check.
            String  fechaComoCadena= securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
            if(fechaComoCadena==""){
                // sessionexpiro
                String var2 = "";
                boolean bloked2 = false;
                RespuestaMsgDto respuestaDto2=new RespuestaMsgDto(var2);
                respuestaDto2.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
            }

            Roles roles = encontreSessionUsuario.get().getRolid();
            int idrol=roles.getId();
            // The 105 count is loaded once here. Every branch below that touches an expired
            // campaign, or follows an expired active campaign, is gated on it.
            int rolisvalidChange=auditRepository.getCantbyRolAndPrivi(idrol,105);

            try {
                // verifica que exista la campana
                boolean existeCampana=campaignsRepository.existsById(campaignid);

                // An unknown id returns 404 before any status work, so the findById below finds
                // the row unless it is removed in between.
                if (!existeCampana) {
                    respuesta.setMsg("Registro no encontrado");
                    estatus=HttpStatus.NOT_FOUND;
                    return new ResponseEntity(respuesta,estatus);
                }

                    // The loaded entity supplies the current status that action 2 uses to decide
                    // the direction, and the name that goes into the audit text.
                    Optional<Campaigns> Campanachange = campaignsRepository.findById(campaignid);
                    int cerradaOabierta=  Campanachange.get().getStatus();
                    int result=0;

                    // Verificar si la fecha "Hasta" ya se ha vencido o es menor a la actual
                    String SentenciaBase = "SELECT  CASE WHEN u.dateto < now()	then TRUE ELSE FALSE END AS expiro FROM main.campaigns u where u.id = "+campaignid;
                    // A native query yields one boolean per campaign: TRUE when its dateto is
                    // earlier than the database's now(). For example, a dateto that is one hour in
                    // the past gives TRUE, and one that is one hour ahead gives FALSE.
                    Query queryTypes = entityManager.createNativeQuery(SentenciaBase);

                    // The single scalar is cast to Boolean and unboxed into the flag that decides
                    // whether privilege 105 is required.
                    Boolean listatipos=(Boolean) queryTypes.getSingleResult();
                    boolean RemoteJson=listatipos;
                    boolean fas=RemoteJson;

                            // Closing: for an expired campaign the role needs 105, otherwise any
                            // caller past the session check may close it.
                            if(action==0){

                                if(RemoteJson){
                                    //si tiene privilegio update sigue sino error
                                    if(rolisvalidChange==0){
                                        //no tiene los privilegios
                                        RespuestaMsgDto respuestaPrivDto=new RespuestaMsgDto(var);
                                        respuestaPrivDto.setMsg("No tiene los Privilegios");
                                        return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);
                                    } else{
                                        //si se puede Cerrar campana
                                        campaignsRepository.updateAllCampaings();
                                        // updateAllCampaings runs before the single-row update in
                                        // every branch, so the targeted call is the last write to
                                        // this campaign's status.
                                        campaignsRepository.updateOneCampaingByIdStatus(campaignid, action);
                                        result=0;

                                    }
                                } else {
                                    // si se puede Cerrar campana
                                    campaignsRepository.updateAllCampaings();
                                    campaignsRepository.updateOneCampaingByIdStatus(campaignid, action);

                                    result=0;

                                }



                            }


                            // Opening consults the active campaign as well as this one. For an
                            // expired target, 105 is checked first and then again if the active
                            // campaign has itself expired.
                            if(action==1) {
                                if (RemoteJson) {
                                    //si tiene privilegio update sigue sino error
                                    if (rolisvalidChange == 0) {
                                        //no tiene los privilegios
                                        RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
                                        respuestaPrivDto.setMsg("No tiene los Privilegios");
                                        return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);
                                    } else {
                                        // verifica si la campana activa ya expiro
                                        int hayactivo=0;
                                        boolean expirada=false;
                                        // A zero from validarexisteactivo skips the vigencia query
                                        // and leaves expirada false. Otherwise
                                        // consultarvigenciacampanaactiva decides whether the
                                        // active campaign counts as expired.
                                        hayactivo=campaignsRepository.validarexisteactivo();
                                        if(hayactivo==0){

                                            expirada=false;
                                        } else {
                                            expirada=campaignsRepository.consultarvigenciacampanaactiva();
                                        }
                                        // With an expired active campaign, the switch also needs
                                        // 105. When none is active, or it has not expired, the
                                        // open proceeds directly.
                                        if(expirada==true){
                                            if (rolisvalidChange == 0) {
                                                //no tiene los privilegios
                                                RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
                                                respuestaPrivDto.setMsg("No tiene los Privilegios");
                                                return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);
                                            } else {
                                                //cerro las abiertas y abro la seleccionada
                                                campaignsRepository.updateAllCampaings();
                                                campaignsRepository.updateOneCampaingByIdStatus(campaignid, action);
                                                result=1;

                                            }

                                        } else{
                                            //si se puede Abrir.cerro todas y abro la seleccionada
                                            campaignsRepository.updateAllCampaings();
                                            campaignsRepository.updateOneCampaingByIdStatus(campaignid, action);
                                            result=1;

                                        }
                                        // However the inner branches went, a completed open
                                        // reports 1.
                                        result=1;


                                    }
                                } else {
                                        // Target not expired: only the active campaign's expiry
                                        // can demand privilege 105 here.
                                        int hayactivo = 0;
                                        boolean expirada = false;
                                        hayactivo = campaignsRepository.validarexisteactivo();
                                        if (hayactivo == 0) {
                                            expirada = false;
                                        } else {
                                            expirada = campaignsRepository.consultarvigenciacampanaactiva();
                                        }

                                        if (expirada == true) {
                                            if (rolisvalidChange == 0) {
                                                //no tiene los privilegios
                                                RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
                                                respuestaPrivDto.setMsg("No tiene los Privilegios");
                                                return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);
                                            } else {
                                                //cerro las abiertas y abro la seleccionada
                                                campaignsRepository.updateAllCampaings();
                                                campaignsRepository.updateOneCampaingByIdStatus(campaignid, action);
                                                result=1;

                                            }

                                        } else {
                                            //si se puede Abrir.cerro todas y abro la seleccionada
                                            campaignsRepository.updateAllCampaings();
                                            campaignsRepository.updateOneCampaingByIdStatus(campaignid, action);
                                            result=1;
                                        }
                                    result=1;

                                }
                            }

                            // Toggle: the direction comes from the status loaded before any
                            // update, 1 meaning open and 0 meaning closed. A stored value other
                            // than 0 or 1 matches neither test, so nothing is written and result
                            // stays 0.
                            if(action==2) {

                                if(Campanachange.get().getStatus()==1){ // abierta se cierra o sea 0
                                         // Closing from status 1 writes 0 and, like action 0,
                                         // needs 105 only when this campaign has expired.
                                         int desactivar=0;

                                        if (RemoteJson) {
                                                if (rolisvalidChange == 0) {
                                                    //no tiene privilegios
                                                    RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
                                                    respuestaPrivDto.setMsg("No tiene los Privilegios");
                                                    return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);
                                                } else {
                                                    //cerro las abiertas y la seleccionada
                                                    campaignsRepository.updateAllCampaings();
                                                    campaignsRepository.updateOneCampaingByIdStatus(campaignid, desactivar);
                                                    result=0;

                                                }
                                        } else {

                                                    // no ha vencido.
                                                    //cerro las abiertas y la seleccionada
                                                    campaignsRepository.updateAllCampaings();
                                                    campaignsRepository.updateOneCampaingByIdStatus(campaignid, desactivar);
                                                    result=0;

                                            }


                                }

                                // Reopening from status 0 writes 1 and follows the same rules as
                                // action 1, including the check of the currently active campaign.
                                if(Campanachange.get().getStatus()==0){ // cerrada se abre o sea 1

                                     int activar=1;
                                    if (RemoteJson) {
                                        if (rolisvalidChange == 0) {
                                            //no tiene privilegios
                                            RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
                                            respuestaPrivDto.setMsg("No tiene los Privilegios");
                                            return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);
                                        } else {
                                            //cerro las abiertas y abro la seleccionada
                                            campaignsRepository.updateAllCampaings();
                                            campaignsRepository.updateOneCampaingByIdStatus(campaignid, activar);
                                            result=1;

                                        }
                                    } else {
                                        int hayactivo = 0;
                                        boolean expirada = false;
                                        hayactivo = campaignsRepository.validarexisteactivo();
                                        if (hayactivo == 0) {
                                            expirada = false;
                                        } else {
                                            expirada = campaignsRepository.consultarvigenciacampanaactiva();
                                        }

                                        if (expirada == true) {
                                            if (rolisvalidChange == 0) {
                                                //no tiene los privilegios
                                                RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
                                                respuestaPrivDto.setMsg("No tiene los Privilegios");
                                                return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);
                                            } else {
                                                //cerro las abiertas y abro la seleccionada
                                                campaignsRepository.updateAllCampaings();
                                                campaignsRepository.updateOneCampaingByIdStatus(campaignid, activar);
                                                result=1;

                                            }

                                        } else {
                                            //si se puede Abrir.cerro todas y abro la seleccionada
                                            campaignsRepository.updateAllCampaings();
                                            campaignsRepository.updateOneCampaingByIdStatus(campaignid, activar);
                                            result=1;

                                        }
                                    }


                                }


                            }


                    // Any other action value skipped all three blocks above, so this 400 is
                    // returned without a write or an audit entry.
                    if (action != 0 && action != 1 && action != 2) {
                        respuesta.setMsg("Llamada al servicio malformado");
                        estatus = HttpStatus.BAD_REQUEST;
                        return new ResponseEntity(respuesta, estatus);
                    }

                    String resultText="";

                    // registro el audit

                    if (result==1){
                           resultText="Abierta";
                        } else {
                            resultText="Cerrada";
                    }

                    String module="Campañas";
                    // The description includes the campaign name, its id and the new state, for
                    // example "...Campaña: Verano con Id:7 nuevo estatus:Cerrada".
                    String Descmodule="Se Modificó el Estatus de la Campaña: "+Campanachange.get().getName()+" con Id:"+campaignid+" nuevo estatus:"+resultText;
                    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());

                    String singo1="(";
                    String singo2=")";
                    // The user reference is the user name, a space, then the e-mail inside
                    // parentheses. All audit writes in this controller build it the same way.
                    String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));

                    auditDto.setUserref(usryemail);
                    auditDto.setModule(module);
                    auditDto.setDesc(Descmodule);
                    auditDto.setCreatedat(fechaDate) ;
                    // The audit is written after the status updates. An exception here falls to
                    // the outer catch and returns 500 even though the status change has already
                    // been issued.
                    usersService.registrarAuditSesion(auditDto);

                    int valor = 0;
                            // Only building the value response sits in this inner try. Its failure
                            // gives 409, distinct from the 500 of the outer handler.
                            try {
                                RespuestaValueDto respuestaValueDto=new RespuestaValueDto(result);
                                    estatus = HttpStatus.OK;
                                    return new ResponseEntity(respuestaValueDto, estatus);

                            } catch (Exception e) {
                                respuesta.setMsg("Error interno del servidor -conflicto. ");
                                estatus = HttpStatus.CONFLICT;
                                return new ResponseEntity(respuesta, estatus);
                            }

            }catch (Exception e){
                // Any exception from the repositories, the native query or the Boolean cast ends
                // here with 500.
                respuesta.setMsg("Error interno del servidor");
                estatus=HttpStatus.INTERNAL_SERVER_ERROR;
                return new ResponseEntity(respuesta,estatus);
            }



        }
        //Fallo el sessionid
        respuesta.setMsg("Sesión expirada o inválida");
        // Reached when no user owns the session id: 401.
        estatus = HttpStatus.UNAUTHORIZED;
        return new ResponseEntity(respuesta,estatus);

    }

    /**
     * Creates a campaign when campaignid is 0 and updates that campaign otherwise, then links the
     * requested unit ids. A success answers 200 with the campaign id, using the stored id for a
     * new campaign.
     */
    @PostMapping("/campaigns/{campaignid}")
    public ResponseEntity<ParamsResponseDto> campaingUpdate(HttpServletRequest request,@RequestBody CampaingRequestNewDto datosCampana, @PathVariable("campaignid") final Integer campaignid) throws ParseException,SQLException  {
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        ParamsResponseDto entry=new ParamsResponseDto();
        List<UsersUnitDto> listaunidagnadastrar=new ArrayList<UsersUnitDto>();
        List<UsersUnitDto> eliminarrecords=new ArrayList<UsersUnitDto>();
        int filasInsertadas = 0;
        int filasBorradas = 0;
        // idparametro selects the mode throughout: 0 means insert, and any other value is the id
        // to update.
        int idparametro=campaignid;
        // For updates, this holds the stored status. A value of 1, which the views label Abierta,
        // enables pruning of unit links no longer requested.
        int Cerrada=0;

        int valor=campaignid;
        String sessionid = request.getHeader("Authorization");

        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date fechaDate = formatter.parse(dataFormattata);
        AuditRequestDto auditDto=new AuditRequestDto();


        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();

        int rolisvalidChange = 0;
        // A JDBC connection is opened with the configured URL and credentials and closed at once.
        // Because it precedes the header check, an SQLException here leaves the method through its
        // throws clause instead of as a JSON error.
        DriverManager.getConnection(conexion, userbd, passbd).close();
        // Validamos que el sessionid no sea nulo
        if (sessionid == null) {
            String var="";
            boolean bloked=false;
            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
            respuestaDto.setMsg("Llamada al servicio malformado");
            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        }

        // obtiene el string para buscar al usuario ya que se filtro la carga
        sessionid = sessionid.substring(7);
        // The same seven-character prefix cut and session lookup used by every handler here.
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        // Verificamos si se encontró un usuario con el sessionid proporcionado
        if (encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            String  fechaComoCadena= securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());

            // Validamos si la sesión ha expirado
            if (fechaComoCadena == "") {
                String var="";
                boolean bloked=false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
            }

            // Creating requires privilege 102 and updating requires 101. Both modes also load the
            // 105 count used later for expired campaigns.
            if (idparametro==0) {
                Roles roles = encontreSessionUsuario.get().getRolid();
                int idrol = roles.getId();
                int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 102);
                rolisvalidChange=auditRepository.getCantbyRolAndPrivi(idrol,105);

                if(rolisvalid==0){
                    String var="";
                    boolean bloked=false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto.setMsg("No tiene los Privilegios");
                    return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);

                }
            } else {
                Roles roles = encontreSessionUsuario.get().getRolid();
                int idrol = roles.getId();
                int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 101);
                rolisvalidChange=auditRepository.getCantbyRolAndPrivi(idrol,105);

                if(rolisvalid==0){
                    String var="";
                    boolean bloked=false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto.setMsg("No tiene los Privilegios");
                    return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);

                }
            }

            // Validamos si los campos contienen caracteres válidos

            String SalidaName = usersService.verificarCaracteresValidosConRegex(datosCampana.getName());
            // Both name and dsc pass the same validator. A "NOOK" for either rejects the request
            // with 400 before any write.
            String SalidaDesc = usersService.verificarCaracteresValidosConRegex(datosCampana.getDsc());
            if (SalidaName=="NOOK" || SalidaDesc=="NOOK" ){
                String var="";
                boolean bloked=false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
                return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
            }

            if (idparametro==0) {
                // A new name is refused when any campaign already has it ignoring case. The query
                // lowers the stored name and the Java side lowers the input.
                if (datosCampana.getName() != ""){
                    String Query2 = "SELECT name FROM main.campaigns WHERE LOWER(name) = ?";
                    // The match rows are fetched and counted in Java. For example, a stored name
                    // "Verano" and a requested "VERANO" both become "verano", giving one row and a
                    // 409.
                    Long cuantosregistroname =  (Long)(long) jdbcTemplate.queryForList(Query2, datosCampana.getName().toLowerCase()).size();
                    if(cuantosregistroname > 0){
                        String var="";
                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                        respuestaDto.setMsg("Registro Duplicado");
                        return new ResponseEntity(respuestaDto,HttpStatus.CONFLICT);
                    }
                    campaignsRepository.existsByStatus(1);

                }
            } else {
                //si se quiere modificar validar si existe el id
                boolean existeCampana=campaignsRepository.existsById(idparametro);
                // Updates of an unknown id stop with 404 before the date and name rules run.
                if (!existeCampana) {
                    String var="";
                    boolean bloked=false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto.setMsg("Registro no encontrado");
                    return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
                }
            }

            // tipoCampa2 ends up non-null only when a save returns a campaign, and that is what
            // selects the 200 response at the end.
            Campaigns tipoCampa2 =null;
            Campaigns tipoCampa =null;
            Campaigns tipoCampaNew2=null; // insertado con id generado por bd
            Optional<Campaigns> nuevoinsertado=null;
            Campaignunits campaignunit=new Campaignunits();


            try {
                if (idparametro==0) {
                    //Validar la fecha hasta no sea menor que la fecha actual.
                    Date fechaBDto = datosCampana.getDateto();
                    // dateto is reduced to its yyyy-MM-dd text and parsed as a LocalDate, so the
                    // time of day is ignored. It must fall strictly after today, and both today
                    // and any past day give 400.
                    SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd");
                    String fechaTextoNuevo = salida.format(fechaBDto);

                    LocalDate fechaActual = LocalDate.now();
                    DateTimeFormatter formatter2 = DateTimeFormatter.ISO_DATE;
                    LocalDate fechaNueva = LocalDate.parse(fechaTextoNuevo, formatter2);

                    if (fechaActual.isBefore(fechaNueva)) {
                        System.out.println("La fecha actual (" + fechaActual + ") es anterior a " + fechaNueva + ".");
                    } else if (fechaActual.isAfter(fechaNueva)) {
                        String var = "";
                        boolean bloked = false;
                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                        respuestaDto.setMsg("Llamada al servicio malformado");
                        return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
                    } else if (fechaActual.isEqual(fechaNueva)) {
                        String var = "";
                        boolean bloked = false;
                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                        respuestaDto.setMsg("Llamada al servicio malformado");
                        return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);

                    }

                    // A new campaign is stored with status 0, so it starts closed. Opening it goes
                    // through the status endpoint.
                    Campaigns tipoCampaingNew=new Campaigns();
                    int statusoriginal=0;
                    tipoCampaingNew.setStatus(statusoriginal);
                    tipoCampaingNew.setName(datosCampana.getName());
                    tipoCampaingNew.setDsc(datosCampana.getDsc());
                    tipoCampaingNew.setModifiedat(fechaDate);
                    tipoCampaingNew.setCreatedat(fechaDate);
                    tipoCampaingNew.setDatefrom(datosCampana.getDatefrom());
                    tipoCampaingNew.setDateto(datosCampana.getDateto());

                    // The save goes through the service. Its returned entity becomes the success
                    // marker for the response.
                    tipoCampaNew2=campaignsService.addIdCampaigns(tipoCampaingNew);




                        tipoCampa2=tipoCampaNew2;
                        // The audit text takes the id from getMaxRecordCampaign, while the
                        // response id comes from the lookup by name further down.
                        int maxiInsertado=campaignsRepository.getMaxRecordCampaign();

                        String module="Campañas";
                        String Descmodule="Se agregó la Campaña con Nombre: "+datosCampana.getName()+" y Id:"+maxiInsertado;
                        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());

                        String singo1="(";
                        String singo2=")";
                        String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));

                        auditDto.setUserref(usryemail);
                        auditDto.setModule(module);
                        auditDto.setDesc(Descmodule);
                        auditDto.setCreatedat(fechaDate) ;
                        usersService.registrarAuditSesion(auditDto);

                } else {




                    // The same native expired check as the status endpoint, evaluated against the
                    // stored dateto before any change.
                    String SentenciaBase = "SELECT  CASE WHEN u.dateto < now()	then TRUE ELSE FALSE END AS expiro FROM main.campaigns u where u.id = "+idparametro;
                    Query queryTypes = entityManager.createNativeQuery(SentenciaBase);

                    Boolean listatipos=(Boolean) queryTypes.getSingleResult();
                    boolean RemoteJson=listatipos;




                    // The stored campaign is loaded and changed in place, then saved again after
                    // all rules pass.
                    tipoCampa=campaignsService.getCampaignsByid(idparametro);

                    String campa1=tipoCampa.getName().toLowerCase();
                    // The stored status is captured before the entity is modified, for use by the
                    // pruning step.
                    Cerrada=tipoCampa.getStatus();
                    String campa2=datosCampana.getName().toLowerCase();
                    // A name equal to the stored one ignoring case skips the duplicate check, so a
                    // change of letter case alone is accepted. For example, "verano" can become
                    // "Verano".
                    if(campa1.equals(campa2)){
                        String ValidaCampa="La campana es la misma";
                        tipoCampa.setName(datosCampana.getName());
                    }else {
                        //Sino es la misma valide que no exista alguna igual.
                        String QueryTotal="SELECT name FROM main.campaigns WHERE LOWER(name) = ?";

                        // A genuinely new name is refused with 409 if any campaign, this one
                        // included, already carries it ignoring case.
                        Long validacampa2 =  (Long)(long) jdbcTemplate.queryForList(QueryTotal, datosCampana.getName().toString().toLowerCase()).size();
                        if(validacampa2 > 0){
                            String var="";
                            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                            respuestaDto.setMsg("Registro Duplicado");
                            return new ResponseEntity(respuestaDto,HttpStatus.CONFLICT);
                        }
                        tipoCampa.setName(datosCampana.getName());

                    }

                    // si la campana ya expiro, cambiar las fechas requiere el privilegio de actualizar expiradas
                    Date fechaBDto = tipoCampa.getDateto() ;
                    // Both stored dates and both requested dates are compared as yyyy-MM-dd text.
                    // A difference only in time of day therefore counts as unchanged and triggers
                    // none of the rules below.
                    Date fechaBfrom=tipoCampa.getDatefrom();
                    SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd");

                    String respBDto=salida.format(fechaBDto);
                    String respBDfrom=salida.format(fechaBfrom);

                    Date fechaNuevato = datosCampana.getDateto();
                    Date fechaNuevafrom=datosCampana.getDatefrom();
                    String respNuevato =salida.format(fechaNuevato);
                    String respNuevafrom =salida.format(fechaNuevafrom);


                    if(respBDto.equals(respNuevato)){
                        String ValidaCampa="La campana es la misma";
                        System.out.println(campa2);
                    } else {
                        // no se cambian las fechas si existe una campana mas reciente
                        int tieneCampanaSuperior=0;
                            // A non-zero countCampanassuperiores blocks any date change with 400.
                            // The detail endpoint reports updatabledate false under the same
                            // condition.
                            tieneCampanaSuperior=campaignsRepository.countCampanassuperiores(idparametro);

                            if(tieneCampanaSuperior>0){
                                String var="";
                                boolean bloked=false;
                                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                                respuestaDto.setMsg("Llamada al servicio malformado-No puede actualizar la fecha desde y hasta de la Campana, existe una mas reciente");
                                return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
                            }


                                Date fechaBDto2 = datosCampana.getDateto();
                                SimpleDateFormat salida2=new SimpleDateFormat("yyyy-MM-dd");

                                // A changed dateto must, like a new campaign's, fall strictly
                                // after today's date.
                                String fechaTextoNuevo = salida.format(fechaBDto2);


                                LocalDate fechaActual = LocalDate.now();
                                DateTimeFormatter formatter2 = DateTimeFormatter.ISO_DATE;
                                LocalDate fechaNueva = LocalDate.parse(fechaTextoNuevo, formatter2);

                                if (fechaActual.isBefore(fechaNueva)) {
                                    System.out.println("La fecha actual (" + fechaActual + ") es anterior a " + fechaNueva + ".");
                                } else {
                                    if (fechaActual.isAfter(fechaNueva)) {
                                        String var= "";
                                        boolean bloked = false;
                                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                                        respuestaDto.setMsg("Llamada al servicio malformado");
                                        return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
                                    } else {

                                        if (fechaActual.isEqual(fechaNueva)) {
                                            String var= "";
                                            boolean bloked = false;
                                            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                                            respuestaDto.setMsg("Llamada al servicio malformado");
                                            return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);

                                        }

                                }
                            }

                        // On an expired campaign, moving dateto also needs privilege 105.
                        // Otherwise the new date is taken as is.
                        if(RemoteJson){
                            //si tiene privilegio update sigue sino error
                            if(rolisvalidChange==0){
                                //no tiene los privilegios
                                String var="";
                                boolean bloked=false;
                                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                                respuestaDto.setMsg("No tiene los Privilegios");
                                return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
                            } else {
                                tipoCampa.setDateto(datosCampana.getDateto());

                            }
                        } else {
                            tipoCampa.setDateto(datosCampana.getDateto());

                        }

                    }


                    // A changed datefrom faces the same count and 105 rules as dateto, but no
                    // comparison with today.
                    if(respBDfrom.equals(respNuevafrom)){
                        String ValidaCampa="La campana es la misma";
                        System.out.println(campa2);
                    } else {
                        // no se cambian las fechas si existe una campana mas reciente
                        int tieneCampanaSuperior=0;
                        tieneCampanaSuperior=campaignsRepository.countCampanassuperiores(idparametro);
                            if(tieneCampanaSuperior>0){
                                String var="";
                                boolean bloked=false;
                                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                                respuestaDto.setMsg("Llamada al servicio malformado-No puede actualizar la fecha desde y hasta de la Campana, existe una mas reciente");
                                return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
                            }

                            if(RemoteJson){
                                //si tiene privilegio update sigue sino Error
                                if(rolisvalidChange==0){
                                    //no tiene los privilegios
                                    String var="";
                                    boolean bloked=false;
                                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                                    respuestaDto.setMsg("No tiene los Privilegios");
                                    return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
                                } else {
                                    tipoCampa.setDatefrom(datosCampana.getDatefrom());

                                }
                            } else {
                                tipoCampa.setDatefrom(datosCampana.getDatefrom());

                            }

                    }

                        // The description and modification time are overwritten on every update,
                        // even when nothing else changed.
                        tipoCampa.setDsc(datosCampana.getDsc());

                        tipoCampa.setModifiedat(fechaDate);

                        // The modified entity is saved, and a non-null result marks the update
                        // successful.
                        tipoCampa2=campaignsService.addIdCampaigns(tipoCampa);
                }

                int idmensaje=0;
                // For updates, unit work happens only when the request lists at least one unit. An
                // empty list adds no links, prunes none and writes no audit entry. A null list
                // throws and ends in 500.
                if (idparametro!=0) {
                        idmensaje=campaignid;
                        int cuantascampa=datosCampana.getUnits().size();
                        if(cuantascampa>0){
                            try {

                                 // The ids become an SQL list. For example, [4, 9] gives "(4, 9)".
                                 String unidades = arrayAParentesis(datosCampana.getUnits());

                                // The INSERT ... SELECT takes only ids present in main.units and
                                // not already linked to this campaign. Requesting [4, 9] with 4
                                // already linked therefore adds only the row for 9.
                                jdbcTemplate.update("INSERT INTO main.campaignunits (unitid,campaingid)" +
                                        " " +
                                        "SELECT id,"  + idparametro+
                                        " FROM main.units  " +
                                        " WHERE id IN " + unidades+
                                        " AND id not in (SELECT unitid FROM main.campaignunits WHERE campaingid = "+ idparametro + ")");

                                // The update audit entry is written only on this path, after the
                                // link insert succeeds.
                                String module="Campañas";
                                String Descmodule="Se actualizó la Campaña con Nombre: "+datosCampana.getName()+" y Id:"+idparametro;
                                auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());

                                String singo1="(";
                                String singo2=")";
                                String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));

                                auditDto.setUserref(usryemail);
                                auditDto.setModule(module);
                                auditDto.setDesc(Descmodule);
                                auditDto.setCreatedat(fechaDate) ;
                                usersService.registrarAuditSesion(auditDto);

                                // Pruning runs only when the stored status was 1. It deletes this
                                // campaign's links whose unit is not in the request and belongs to
                                // the session user through userunits. Links referenced by
                                // evalprocesses or evalunits are kept. For example, with links 4,
                                // 9 and 12, a request of (4, 9) and user access to 12, the link to
                                // 12 goes unless it has evaluations.
                                if(Cerrada==1){
                                    String  queryCancel= " DELETE FROM main.campaignunits e WHERE e.campaingid = "+campaignid + " " +
                                            " " +
                                            " and e.id not in (select campaignunitid from main.evalprocesses) and " +
                                            "e.id not in (select campaingunitid from main.evalunits) AND " +
                                            "unitid  IN (SELECT DISTINCT u.id FROM main.units u " +
                                            "INNER JOIN main.userunits uu ON u.id = uu.unitid "+
                                            "WHERE u.id NOT IN "+ unidades+" "+
                                            "and uu.userid = "+encontreSessionUsuario.get().getId()+" ) ";

                                    jdbcTemplate.update(queryCancel);
                                }



                            } catch (Exception ex) {
                                // Errors in the link statements are classified by their cause.
                                // SQLState 23505, the standard unique-violation code, gives a
                                // duplicate message. Other SQL states give the evaluations
                                // message, and a cause that is not SQL gives one of the removal
                                // messages. Every case answers 409.
                                Throwable rootCause = ex.getCause();
                                String mensajeError = "Error al guardar.";
                                HttpStatus estatusError = HttpStatus.CONFLICT;

                                if (rootCause instanceof java.sql.SQLException) {
                                    java.sql.SQLException sqlEx = (java.sql.SQLException) rootCause;
                                    if (sqlEx.getSQLState() != null && sqlEx.getSQLState().equals("23505")) {
                                        mensajeError = "Registro Duplicado.";
                                    }else {
                                        mensajeError = "no se pudo realizar la operación, existen unidades con entradas de evaluaciones: ";
                                        estatusError = HttpStatus.CONFLICT;
                                        ex.printStackTrace();
                                    }
                                } else {
                                    if (filasInsertadas > 0) {
                                        mensajeError = "Error eliminando unidades, fueron insertadas las nuevas unidades - ";
                                    } else {
                                        mensajeError = "Registro Duplicado - Error eliminando unidades";
                                    }
                                    estatusError = HttpStatus.CONFLICT;
                                    ex.printStackTrace();
                                }

                                // Formar el mensaje de respuesta
                                respuesta = new RespuestaMsgDto(mensajeError);

                                // Enviar el mensaje de respuesta con el estatus correspondiente
                                estatus = estatusError;
                                return new ResponseEntity(respuesta, estatus);
                            }

                        }
                }else {
                        // A new campaign's id is found again by the exact name just saved, and
                        // that id is returned to the caller.
                        nuevoinsertado =campaignsRepository.findByName(datosCampana.getName());
                        int idInsertado=nuevoinsertado.get().getId();
                        idmensaje=idInsertado;
                        int cuantocampainc=datosCampana.getUnits().size();
                        if(cuantocampainc>0){

                            String unidades = arrayAParentesis(datosCampana.getUnits());

                            // New campaigns get a link for every listed id that exists in
                            // main.units. Ids with no unit row are silently left out.
                            jdbcTemplate.update("INSERT INTO main.campaignunits (unitid,campaingid)" +
                                    " " +
                                    "SELECT id,"  + idInsertado+
                                    " FROM main.units  " +
                                    " WHERE id IN " + unidades);
                        }
                    }

                String mensajetorno="";

                // Success returns the id chosen above: the path id for updates and the looked-up
                // id for creations.
                if (tipoCampa2 != null) {
                        mensajetorno=campaignid.toString();

                        RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
                        estatus = HttpStatus.OK;
                        return new ResponseEntity(respuestaValueDto, estatus);



                } else {
                        // fallo la actualizacion
                        respuesta= new RespuestaMsgDto("Fallo la actualizacion");
                        // A save that returned null answers 400.
                        estatus = HttpStatus.BAD_REQUEST;
                    }


            } catch (Exception e) {
                // Any other exception inside the try, including a missing units list or a failed
                // lookup by name, becomes 500.
                respuesta= new RespuestaMsgDto("Error interno del servidor");
                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            }finally {
                // Asegúrate de que el EntityManager se cierre correctamente
                if (entityManager != null && entityManager.isOpen()) {
                    // Runs on every exit from the try, including the early returns of the
                    // validation rules.
                    entityManager.close();
                }
            }
            return new ResponseEntity(respuesta, estatus);

        }

        //Fallo el sessionid
        String var="";
        // No user owns the session id: 401.
        boolean bloked=false;
        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
        respuestaDto.setMsg("Sesión expirada o inválida");
        return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
    }

    /**
     * Renders the ids as a parenthesised, comma-separated SQL list. For example, [3, 7, 12] gives
     * "(3, 7, 12)", and a null or empty list gives "()". Both callers in this controller use it
     * only with a non-empty list.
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

    /**
     * Binds exactly the named parameters whose clauses the listing added. The conditions here must
     * match the ones that append :datefrom, :dateto and :search, or the query gets an unknown or
     * missing parameter. The search value is wrapped as "%text%" for a contains match.
     */
    private void asignarFiltros(Query query, String searchStringfrom, String searchStringto, String searchIn, String lowerSearch) {
        if (searchStringfrom != "") {
            query.setParameter("datefrom", searchStringfrom);
        }
        if (searchStringto != "") {
            query.setParameter("dateto", searchStringto);
        }
        if (!searchIn.equals("")) {
            query.setParameter("search", "%" + lowerSearch + "%");
        }
    }

    /**
     * Lists campaigns in one of two shapes. Format 2 is a compact id, name and status list with a
     * default id, and it skips the view-privilege check. Any other format is the full paged
     * listing with color, unit count, total count and the caller's privilege flags.
     */
    @PostMapping("/campaigns")
    public ResponseEntity<?> campaigns(HttpServletRequest request, @RequestBody UsersListDto tiposfiltros) throws ParseException {

        RespuestaDto respuesta= new RespuestaDto("",false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        CampainsResponseDto campainsResponseDto=new CampainsResponseDto();
        CampaignRecordFormat2Dto campains2ResponseDto=new CampaignRecordFormat2Dto();

        Long cuantosregistro=0L;
        List<CampaingDto> listacampa = new ArrayList<CampaingDto>();

        String sessionid = request.getHeader("Authorization");

        Date fecha  = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata= formatter.format(fecha);
        Date fechaDate=formatter.parse(dataFormattata);
        AuditRequestDto auditDto=new AuditRequestDto();

        // The date filters are read before the session check, so the request body must carry a
        // filters object even when the session later fails.
        String searchStringfrom=tiposfiltros.getFilters().getDatefrom();
        String searchStringto=tiposfiltros.getFilters().getDateto();
        String sinfecha="NO";
        String sinfechaFrom="NO";
        String sinfechaTo="NO";
        int formatList=0;

        String searchIn="";
        String contentIn="";
        int searchStatus=0;
        int orderIn=0;
        int offsetIn=0;
        int numofrecordsIn=0;
        Date fecha2 = new Date();


        // A missing header answers 400 here, although the message speaks of an expired session.
        if (sessionid==null) {
            String var="";
            boolean bloked=false;
            RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
            respuestaDto.setBlocked(bloked);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto,HttpStatus.BAD_REQUEST);
        }

        // obtiene el string para buscar al usuario ya que se filtro la carga
        sessionid=sessionid.substring(7);
        Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);

        if (encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            String  fechaComoCadena= securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
            if(fechaComoCadena==""){
                // sessionexpiro
                String var="";
                boolean bloked=false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
            }
             // The format value decides both whether privilege 100 is checked and which query
             // shape is built.
             formatList=tiposfiltros.getFormat();

            Roles roles = encontreSessionUsuario.get().getRolid();
            int idrol=roles.getId();
            int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol,100);



            if (formatList!=2) {
                // si es 2 no valida privilegios

                if(rolisvalid==0){
                    String var="";
                    boolean bloked=false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto.setMsg("No tiene los Privilegios");
                    return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);

                }
            }

            // valido searchIn
             searchIn=tiposfiltros.getFilters().getSearch();
            // The raw search text is validated first. Accents are removed only after it passes.
            String Salida=usersService.verificarCaracteresValidosConRegex(searchIn);
            if (Salida=="NOOK"){
                String var="";
                boolean bloked=false;
                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
                return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
            }

             // From here, searchIn holds the accent-stripped text. The query compares it with
             // main.sinacentos applied to lowered names and descriptions, so "Campaña" and
             // "campana" can match.
             searchIn=usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());
             searchStatus=tiposfiltros.getFilters().getStatus();
             orderIn=tiposfiltros.getOrder();
             offsetIn=tiposfiltros.getOffset();
             numofrecordsIn=tiposfiltros.getNumofrecords();
             contentIn=tiposfiltros.getContent();

            // When content is present, it is handed to the menu service together with the user id
            // before the query runs.
            if(contentIn != null){
                menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());

            }
            try {
                String SentenciaBase="";

                // Format 2 builds a ChannelsDtoStatus per campaign, with the label Abierta for
                // status 1 and Cerrada for anything else.
                if(formatList==2){
                    SentenciaBase =
                            "SELECT  new com.normezo.SBIABackend.dto.ChannelsDtoStatus  (u.id,  u.name, u.status, \t" +
                                    " CASE \tWHEN u.status = 1 THEN 'Abierta' \tELSE 'Cerrada' \tEND AS estatus " +
                                    ") \tFROM \tCampaigns u ";
                    } else {
                    // Format 1 also counts unit links per campaign through a left join, so a
                    // campaign without links shows 0. Its color rules: an expired closed campaign
                    // is black and an expired open one is red. Otherwise it is green when more
                    // whole days remain than CAMPAIGN_EXP_DAYS and yelow when as many or fewer
                    // remain. With the parameter at 10, a dateto 4 days ahead is yelow and one 20
                    // days ahead is green.
                    SentenciaBase =
                           "SELECT new com.normezo.SBIABackend.dto.CampaingDtoStatus " +
                                                "    (u.id, " +
                                                "    u.name, " +
                                                "    TO_CHAR(u.datefrom, 'yyyy-mm-dd'), " +
                                                "    TO_CHAR(u.dateto, 'yyyy-mm-dd'), " +
                                                "    u.status, " +
                                                "    CASE " +
                                                "        WHEN u.status = 1 THEN 'Abierta' " +
                                                "        ELSE 'Cerrada' " +
                                                "    END AS estatus, " +
                                                "    CASE " +
                                                "        WHEN u.dateto < now() AND u.status = 0 THEN 'black' " +
                                                "        WHEN u.dateto < now() AND u.status = 1 THEN 'red' " +
                                                "        WHEN u.dateto > now() AND EXTRACT(DAY FROM (u.dateto - now())) > (SELECT CAST(p.value AS integer) FROM Params p WHERE p.paramname = 'CAMPAIGN_EXP_DAYS') THEN 'green' " +
                                                "        WHEN u.dateto >= now() AND EXTRACT(DAY FROM (u.dateto - now())) <= (SELECT CAST(p.value AS integer) FROM Params p WHERE p.paramname = 'CAMPAIGN_EXP_DAYS') THEN 'yelow' " +
                                                "        ELSE 'black2' " +
                                                "    END AS color, " +
                                                "    COUNT(c.campaingid) AS units" +
                                                ")" +
                                                "  FROM  Campaigns u" +
                                                "  LEFT JOIN  Campaignunits c ON u.id = c.campaingid";
                }

                String Orderby="";
                String GroupBy="";
                String QueryTotal="";
                String name="u.name";
                String status="u.status";
                // The search compares accent-stripped lowered columns with the lowered search
                // text.
                String lowername="main.sinacentos(LOWER(u.name))";
                String LowerSearch=searchIn.toLowerCase();
                //condition by status

                switch (searchStatus) {
                    // Status 0 means no status filter. "1 = 1" gives the later " AND ..."
                    // fragments a WHERE clause to attach to.
                    case 0:
                        QueryTotal=SentenciaBase+" WHERE 1 = 1 ";
                        break;
                    case 1:
                        // Filter status 1 keeps status 1 rows only.
                        QueryTotal=SentenciaBase+" WHERE "+status +" = " + searchStatus;
                        break;
                    // Filter status 2 maps to stored status 0, so the client's 1 and 2 select open
                    // and closed campaigns.
                    case 2:
                        int est=0;
                        QueryTotal=SentenciaBase+" WHERE "+status +" = " + est;
                        break;
                    // Any other status filter value answers 500 before a query runs.
                    default:
                        String var2="";
                        boolean bloked=false;
                        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
                        respuestaDto = new RespuestaMsgDto("Error interno del servidor");
                        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                        return new ResponseEntity( respuestaDto,estatus);
                }

                // Both date filters are strict bounds: datefrom must be later than the given
                // value, and dateto earlier than its value.
                if (searchStringfrom != "") {
                    QueryTotal = QueryTotal + " AND " + "u.datefrom > CAST(:datefrom AS timestamp)";
                }

                if (searchStringto != "") {
                    QueryTotal = QueryTotal + " AND " + "u.dateto < CAST(:dateto AS timestamp)";
                }

                    // A non-empty search adds one clause that matches either the name or the
                    // description.
                    switch (searchIn) {
                        case "":
                            break;
                        default:
                            QueryTotal = QueryTotal + " AND "  + "(" +   lowername + " LIKE :search" + " OR "
                                    +" main.sinacentos(LOWER(u.dsc)) " + " LIKE :search" +")";
                    }

                    //formato 1

                    if (formatList!=2) {
                        // The GROUP BY lists every non-aggregated campaign column so the unit
                        // COUNT can be computed per campaign.
                        GroupBy = " GROUP BY u.id,u.name,u.datefrom,u.dateto,u.status";
                        QueryTotal = QueryTotal + GroupBy;
                        String ordena = "";
                        TypedQuery<CampaingDtoStatus> campaingCount = entityManager.createQuery(QueryTotal, CampaingDtoStatus.class);
                        asignarFiltros(campaingCount, searchStringfrom, searchStringto, searchIn, LowerSearch);

                        // The total is the size of the full grouped result, run without paging, so
                        // numofrecords counts every matching campaign, not just the page returned.
                        cuantosregistro =  (long) campaingCount.getResultList().size();


                        // The order code's sign chooses the direction. Positive values 1 to 5 and
                        // 99 sort ascending and their negatives sort descending. Any other code
                        // answers 400.
                        if (orderIn == 1 || orderIn == 2 || orderIn == 3 || orderIn == 4 || orderIn == 5 || orderIn == 99) {
                            ordena = " ASC";
                        } else if (orderIn == -1 || orderIn == -2 || orderIn == -3 || orderIn == -4 || orderIn == -5 || orderIn == -99) {
                            ordena = " DESC";
                        } else {
                            String var2 = "";
                            boolean bloked = false;
                            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
                            respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
                            estatus = HttpStatus.BAD_REQUEST;
                            return new ResponseEntity(respuestaDto, estatus);
                        }

                        // The absolute value picks the column. For example, -3 appends " ORDER BY
                        // u.name  DESC", and 4 orders by the units count alias.
                        int absolutoOrden=Math.abs(orderIn);
                        switch (absolutoOrden) {
                            case 1:
                                QueryTotal = QueryTotal + " ORDER BY " + " u.datefrom " + ordena;

                                break;
                            case 2:
                                QueryTotal = QueryTotal + " ORDER BY " + " u.dateto " + ordena;

                                break;
                            case 3:
                                QueryTotal = QueryTotal + " ORDER BY " + " u.name " + ordena;

                                break;
                                case 4:
                                QueryTotal = QueryTotal + " ORDER BY " + " units " + ordena;

                                break;
                            case 5:
                                QueryTotal = QueryTotal + " ORDER BY " + " u.status " + ordena;
                                break;
                            case 99:
                                QueryTotal = QueryTotal + " ORDER BY " + "u.id" + ordena;
                                break;
                            default:
                                String var2 = "";
                                boolean bloked = false;
                                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
                                respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
                                estatus = HttpStatus.BAD_REQUEST;
                                return new ResponseEntity(respuestaDto, estatus);
                        }



                        TypedQuery<CampaingDtoStatus> campaings = entityManager.createQuery(QueryTotal, CampaingDtoStatus.class);
                        asignarFiltros(campaings, searchStringfrom, searchStringto, searchIn, LowerSearch);
                        // Paging applies only to this second run. offset is the number of rows
                        // skipped and numofrecords is the page size.
                        campaings.setFirstResult(offsetIn);
                        campaings.setMaxResults(numofrecordsIn);
                        List<CampaingDtoStatus> listacompleta = campaings.getResultList();
                        List<CampaingDto> listasSuppliers = new ArrayList<CampaingDto>();

                        CampaingDto detalleCompaing=new CampaingDto();
                        // Each projected row becomes a CampaingDto, with its status id and label
                        // nested in a StatusDto.
                        for (CampaingDtoStatus suppliers : listacompleta) {
                            detalleCompaing = new CampaingDto();
                            StatusDto detalleStatus = new StatusDto();
                            detalleCompaing.setId(suppliers.getId());
                            detalleCompaing.setName(suppliers.getName());
                            detalleCompaing.setDatefrom(suppliers.getDatefrom());
                            detalleCompaing.setDateto(suppliers.getDateto());
                            detalleCompaing.setColor(suppliers.getColor());
                            detalleCompaing.setUnits(suppliers.getUnits());
                            detalleStatus.setId(suppliers.getStatus());
                            detalleStatus.setName(suppliers.getEstatus());

                            detalleStatus.setId(suppliers.getStatus());
                            detalleStatus.setName(suppliers.getEstatus());
                            detalleCompaing.setStatus(detalleStatus);
                            listasSuppliers.add(detalleCompaing);

                        }
                        //fin suppliers list detalle
                        //detalle PrivilegeAllCampaignDto
                        PrivilegeAllCampaignDto detallePrivilege=new PrivilegeAllCampaignDto();

                        // The flags are view 100, update 101, add 102, delete 103 and
                        // updateStatusExpired 105. The same codes gate the handlers of this
                        // controller.
                        boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 100);
                        boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 101);
                        boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 102);
                        boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 103);
                        boolean tieneUpdateExpired = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 105);

                        detallePrivilege.setView(tieneView);
                        detallePrivilege.setUpdate(tieneUpdate);
                        detallePrivilege.setAdd(tieneAdd);
                        detallePrivilege.setDelete(tieneDelete);
                        detallePrivilege.setUpdateStatusExpired(tieneUpdateExpired);

                         campainsResponseDto.setNumofrecords(cuantosregistro);
                        // The string returned by the session check goes back to the client as the
                        // session's valid-through value.
                        campainsResponseDto.setSessionvalidthru(fechaComoCadena);
                        campainsResponseDto.setRecords(listasSuppliers);
                        campainsResponseDto.setPrivileges(detallePrivilege);

                        return ResponseEntity.ok(campainsResponseDto);
                   // finaliza formato
                    } else {
                    //formato 2

                        Orderby=" ORDER BY status desc,u.createdat desc ";// ordenada por status y luego por fecha de creacion

                        // Format 2 always sorts open campaigns first, then newest created first,
                        // and returns every row without paging.
                        QueryTotal=QueryTotal+Orderby;

                        TypedQuery<ChannelsDtoStatus> campaings = entityManager.createQuery(QueryTotal, ChannelsDtoStatus.class);
                        asignarFiltros(campaings, searchStringfrom, searchStringto, searchIn, LowerSearch);
                        List<ChannelsDtoStatus> listacompleta = campaings.getResultList();
                        List<CampaignFormat2Dto> listasSuppliers2 = new ArrayList<CampaignFormat2Dto>();
                        // default ends as the id of the first row in that order, which is the
                        // first open campaign if there is one, or -1 when no campaign matches.
                        int defaultValue = -1;
                        //suppliers list detalle
                        for (ChannelsDtoStatus suppliers : listacompleta) {
                             CampaignFormat2Dto detalleCompaing2=new CampaignFormat2Dto();
                            StatusDto detalleStatus = new StatusDto();
                             detalleCompaing2.setId(suppliers.getId());
                             detalleCompaing2.setName(suppliers.getName());
                            if (defaultValue == -1 ) {
                                // Asigna el ID del primer elemento a defaultId
                                defaultValue = suppliers.getId();
                            }

                            detalleStatus.setId(suppliers.getStatus());
                            detalleStatus.setName(suppliers.getEstatus());
                            detalleCompaing2.setStatus(detalleStatus);
                            listasSuppliers2.add(detalleCompaing2);

                        }
                        //fin suppliers list detalle

                        campains2ResponseDto.setDefault(defaultValue);
                        campains2ResponseDto.setSessionvalidthru(fechaComoCadena);
                        campains2ResponseDto.setRecords(listasSuppliers2);

                        return ResponseEntity.ok(campains2ResponseDto);

                        // finaliza formato2



                    }



            } catch (Exception e) {

                // Query or mapping failures, including a malformed JPQL string, end in 500 with a
                // RespuestaDto body.
                System.out.print(e);
                respuesta = new RespuestaDto("Error interno del servidor",false);

                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            } finally {
                // Like campaingUpdate, the handler closes the EntityManager on the way out if it
                // reports itself open.
                if (entityManager != null && entityManager.isOpen()) {
                    entityManager.close();
                }
            }
            return new ResponseEntity(respuesta, estatus);

        }
        //Fallo el sessionid
        String var="";
        // No user owns the session id: 401.
        boolean bloked=false;
        RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
        respuestaDto.setBlocked(bloked);
        respuestaDto.setMsg("Sesión expirada o inválida");
        return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
    }

    /**
     * Returns one campaign's detail: name, dsc, dates as dd/MM/yyyy, status with its label, the
     * linked units and whether its dates may still be changed. It requires privilege 100, and the
     * whole body sits in one try, so unexpected failures give 500.
     */
    @GetMapping("/campaigns/{campaignid}")
    public ResponseEntity<?>  getOneUsers(HttpServletRequest request, @PathVariable("campaignid") final Integer campaignid) throws ParseException  {
        RespuestaMsgDto respuesta= new RespuestaMsgDto("");
        List<UsersUnitDto> listaunidadesporusuario = new ArrayList<UsersUnitDto>();
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        try {
            String var="";
            boolean bloked=false;
            RespuestaDto respuestaDto = new RespuestaDto(var,bloked);
            RolesResponseDto entry=new RolesResponseDto();
            Long cuantosregistro=0L;
            List<UsersListDto> listacampa = new ArrayList<UsersListDto>();
            List<UsersListDto> listatodausuario = new ArrayList<UsersListDto>();
            String sessionid = request.getHeader("Authorization");

            Date fecha  = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dataFormattata= formatter.format(fecha);
            Date fechaDate=formatter.parse(dataFormattata);
            AuditRequestDto auditDto=new AuditRequestDto();

            // A valid-through text is derived from SESSION_DURATION minutes after now and printed.
            // The session check below overwrites it before any use.
            Optional<Params> deSessDuration=paramsRepository.findByParamname("SESSION_DURATION");
            String SessionDuration=deSessDuration.get().getValue();
            int duracionSession=Integer.parseInt(SessionDuration);
            Date fecha2  = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(fecha2);
            calendar.add(Calendar.MINUTE,duracionSession);
            Date ValidThrufechaSalida=calendar.getTime();

            SimpleDateFormat salida = new SimpleDateFormat( "yyyy-MM-dd HH:mm");
            String fechaComoCadena = salida.format(ValidThrufechaSalida);
            System.out.println(fechaComoCadena);

            // A missing header answers 400.
            if (sessionid==null) {
                respuesta.setMsg("Llamada al servicio malformado");
                return new ResponseEntity(respuesta,HttpStatus.BAD_REQUEST);

            }

            sessionid=sessionid.substring(7);
            Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);

            if (encontreSessionUsuario.isPresent()) {
                Date FechaReg = encontreSessionUsuario.get().getValidthru();
                 // An empty result means the session expired, which gives 401.
                 fechaComoCadena= securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
                if(fechaComoCadena==""){
                    // sessionexpiro
                     String var2 = "";
                    boolean bloked2 = false;
                    RespuestaMsgDto respuestaDto2=new RespuestaMsgDto(var2);
                    respuestaDto2.setMsg("Sesión expirada o inválida");
                    return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
                }




                Roles roles = encontreSessionUsuario.get().getRolid();
                int idrol=roles.getId();
                // Viewing a campaign requires the same privilege 100 as the full listing.
                int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol,100);


                if(rolisvalid==0){
                    //no tiene los privilegios y este get de privilegios va fallar
                    RespuestaMsgDto respuestaPrivDto=new RespuestaMsgDto(var);
                    respuestaPrivDto.setMsg("No tiene los Privilegios");
                    return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);

                }

                boolean existeCampana=campaignsRepository.existsById(campaignid);
                if (!existeCampana) {
                    respuesta.setMsg("Registro no encontrado");
                    return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
                }

                int tieneCampanaSuperior=0;

                    // updatabledate is true only when countCampanassuperiores returns 0. That is
                    // the same condition under which campaingUpdate accepts date changes.
                    tieneCampanaSuperior=campaignsRepository.countCampanassuperiores(campaignid);

                boolean tieneCampana;
                if(tieneCampanaSuperior>0){
                    tieneCampana=false;
                } else{
                    tieneCampana=true;
                }


                List<Campaignunits> listaCampaingUnit = new ArrayList<Campaignunits>();
                Optional<Campaigns>campainsElegida =campaignsRepository.findById(campaignid);

                // Each link row is resolved to its unit. A unit id with no unit row throws on get
                // and falls to the 500 handler.
                listaCampaingUnit=campaignunitsRepository.findByCampaingid(campaignid);

                List<UsersUnitDto> ListunitsAsociadasDto = new ArrayList<UsersUnitDto>();
                List<StatusDto> listasStatus=new ArrayList<StatusDto> ();
                StatusDto detalleStatus=new StatusDto();
                for (Campaignunits campaings : listaCampaingUnit) {
                    UsersUnitDto detalleCampainUnit=new UsersUnitDto();
                    int campid=campaings.getUnitid();
                   Optional<Units> unidadselecc=unitsRepository.findById(campid);
                    detalleCampainUnit.setId(unidadselecc.get().getId());
                    // The unit's dsc, not a name field, is shown as its name.
                    detalleCampainUnit.setName(unidadselecc.get().getDsc());


                    ListunitsAsociadasDto.add(detalleCampainUnit);

                }


                CampainDetailDto detalleUnits=new CampainDetailDto();
                detalleUnits.setId(campainsElegida.get().getId());
                detalleUnits.setName(campainsElegida.get().getName());
                detalleUnits.setDsc(campainsElegida.get().getDsc());
                detalleUnits.setUpdatabledate(tieneCampana);

                Date dateto= campainsElegida.get().getDateto();
                Date datefrom=campainsElegida.get().getDatefrom();

                // Dates use day/month/year here, while the listing returns them as year-month-day.
                SimpleDateFormat salidaentry = new SimpleDateFormat( "dd/MM/yyyy");
                String respto=salidaentry.format(dateto);
                String respfrom=salidaentry.format(datefrom);

                detalleUnits.setDatefrom(respfrom);
                detalleUnits.setDateto(respto);

                detalleStatus.setId(campainsElegida.get().getStatus());
                // Status 1 is labelled Abierta and any other value Cerrada, as in the listing.
                if(campainsElegida.get().getStatus()==1){

                    String descestatus="Abierta";
                    detalleStatus.setName(descestatus);


                } else {
                    String descestatus="Cerrada";
                    detalleStatus.setName(descestatus);
                }

                    listasStatus.add(detalleStatus);
                    detalleUnits.setStatus(detalleStatus);
                    detalleUnits.setUnits(ListunitsAsociadasDto);

                CampainDetailResponseDto entryDetail=new CampainDetailResponseDto();

                // The detail is wrapped in a response object under entry.
                entryDetail.setEntry(detalleUnits);

                return ResponseEntity.ok(entryDetail);
            }

            // No user owns the session id: 401.
            respuesta.setMsg("Sesión expirada o inválida");
            estatus = HttpStatus.UNAUTHORIZED;
            return new ResponseEntity(respuesta,estatus);


        }catch (Exception e){
            // Any exception in the handler, including a missing SESSION_DURATION row, becomes 500.
            respuesta.setMsg("Error interno del servidor");
            estatus=HttpStatus.INTERNAL_SERVER_ERROR;
            return new ResponseEntity(respuesta,estatus);
        }


    }

    /**
     * Deletes one campaign and answers 200 with its id. It requires privilege 103, plus 105 when
     * the campaign's dateto has passed.
     */
    @DeleteMapping("/campaigns/{campaignid}")
    public ResponseEntity<?>  borrarCampaing(HttpServletRequest request, @PathVariable("campaignid") final Integer campaignid) throws ParseException  {

        RespuestaMsgDto respuesta= new RespuestaMsgDto("");
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        String var="";
        boolean bloked=false;
        RespuestaDto respuestaDto=new RespuestaDto(var,bloked);

        String sessionid = request.getHeader("Authorization");


        Date fecha  = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata= formatter.format(fecha);
        Date fechaDate=formatter.parse(dataFormattata);
        AuditRequestDto auditDto=new AuditRequestDto();

        String searchIn="";

        // As in the other handlers, SESSION_DURATION is read and parsed before the header check,
        // so a missing or non-numeric row fails the request first.
        Optional<Params> deSessDuration=paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration=deSessDuration.get().getValue();
        int duracionSession=Integer.parseInt(SessionDuration);
        Date fecha2  = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE,duracionSession);
        Date ValidThrufechaSalida=calendar.getTime();

        // A missing header answers 400.
        if (sessionid==null) {
            respuesta.setMsg("Llamada al servicio malformado");
            estatus=HttpStatus.BAD_REQUEST;
            return new ResponseEntity(respuesta,estatus);
        }

        // obtiene el string para buscar al usuario ya que se filtro la carga
        sessionid=sessionid.substring(7);
        Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);

        // si hubo resultado por el sessionid continue.
        if (encontreSessionUsuario.isPresent()) {
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            String  fechaComoCadena= securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
            // An empty session-check result gives 401.
            if(fechaComoCadena==""){
                // sessionexpiro
                String var2 = "";
                boolean bloked2 = false;
                RespuestaMsgDto respuestaDto2=new RespuestaMsgDto(var2);
                respuestaDto2.setMsg("Sesión expirada o inválida");
                return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
            }

            Roles roles = encontreSessionUsuario.get().getRolid();
            int idrol=roles.getId();

            // Deletion requires privilege 103. A zero count gives 403 before the campaign is even
            // looked up.
            int rolisvalid=auditRepository.getCantbyRolAndPrivi(idrol,103);

            if(rolisvalid==0){
                //no tiene los privilegios y este get de privilegios va fallar
                RespuestaMsgDto respuestaPrivDto=new RespuestaMsgDto(var);
                respuestaPrivDto.setMsg("No tiene los Privilegios");
                return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);

            }

            try {
                boolean existeCampana=campaignsRepository.existsById(campaignid);

                // An unknown id answers 404.
                if (!existeCampana) {
                    respuesta.setMsg("Registro no encontrado");
                    estatus=HttpStatus.NOT_FOUND;
                    return new ResponseEntity(respuesta,estatus);
                }

                // The native query is TRUE when the stored dateto is before the database's now(),
                // which puts the delete into the 105-gated branch.
                String SentenciaBase = "SELECT  CASE WHEN u.dateto < now()	then TRUE ELSE FALSE END AS expiro FROM main.campaigns u where u.id = "+campaignid;
                Query queryTypes = entityManager.createNativeQuery(SentenciaBase);
                Boolean listatipos=(Boolean) queryTypes.getSingleResult();
                boolean RemoteJson=listatipos;
                int rolisvalidChange=auditRepository.getCantbyRolAndPrivi(idrol,105);

                if(RemoteJson){
                    //si tiene privilegio update sigue sino error
                    if(rolisvalidChange==0){
                        //no tiene los privilegios
                        var="";
                        bloked=false;
                        respuesta = new RespuestaMsgDto(var);
                        // This 403 carries the RespuestaDto built at the start, with its message
                        // set, not the RespuestaMsgDto just created.
                        respuestaDto.setMsg("No tiene los Privilegios");
                        return new ResponseEntity(respuestaDto,HttpStatus.FORBIDDEN);


                    } else{

                        int valor = 0;
                        try {
                            // se obtiene el nombre para el audit antes de eliminar
                            Optional<Campaigns> CampanaDelete=campaignsRepository.findById(campaignid);
                            // The entity is loaded before the delete so that its name is still
                            // available for the audit text.
                            campaignsRepository.deleteCampaignsbyid(campaignid);
                            RespuestaValueDto respuestaValueDto = new RespuestaValueDto( campaignid);

                            String module="Campañas";
                            String Descmodule="Se eliminó la Campaña con Nombre: "+CampanaDelete.get().getName() +" y Id:"+campaignid;
                            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());

                            String singo1="(";
                            String singo2=")";
                            String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));

                            auditDto.setUserref(usryemail);
                            auditDto.setModule(module);
                            auditDto.setDesc(Descmodule);
                            auditDto.setCreatedat(fechaDate) ;
                            usersService.registrarAuditSesion(auditDto);
                            estatus = HttpStatus.OK;
                            return new ResponseEntity(respuestaValueDto, estatus);
                        } catch (Exception e) {
                            respuesta.setMsg("Error interno del servidor -conflicto. ");
                            estatus = HttpStatus.CONFLICT;
                            return new ResponseEntity(respuesta, estatus);
                        }
                    }
                } else {


                    // For a campaign that has not expired, the audit is written before the delete
                    // is attempted. A delete that then fails answers 409 with the audit entry
                    // already stored.
                    Optional<Campaigns> CampanaDelete=campaignsRepository.findById(campaignid);

                    String module="Campañas";
                    String Descmodule="Se eliminó la Campaña con Nombre: "+CampanaDelete.get().getName() +" y Id:"+campaignid;
                    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());

                    String singo1="(";
                    String singo2=")";
                    String usryemail=encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));

                    auditDto.setUserref(usryemail);
                    auditDto.setModule(module);
                    auditDto.setDesc(Descmodule);
                    auditDto.setCreatedat(fechaDate) ;
                    usersService.registrarAuditSesion(auditDto);

                    int valor = 0;
                    try {



                        // The delete runs in its own try so that its failure gives 409 rather than
                        // the outer 500.
                        campaignsRepository.deleteCampaignsbyid(campaignid);
                        RespuestaValueDto respuestaValueDto = new RespuestaValueDto( campaignid);
                        estatus = HttpStatus.OK;
                        return new ResponseEntity(respuestaValueDto, estatus);
                    } catch (Exception e) {
                        respuesta.setMsg("Error interno del servidor -conflicto. ");
                        estatus = HttpStatus.CONFLICT;
                        return new ResponseEntity(respuesta, estatus);
                    }
                }

            }catch (Exception e){
                // Failures in the existence check, the native query or the audit write end in 500.
                respuesta.setMsg("Error interno del servidor");
                estatus=HttpStatus.INTERNAL_SERVER_ERROR;
                return new ResponseEntity(respuesta,estatus);
            }




        }
        //Fallo el sessionid
        respuesta.setMsg("Sesión expirada o inválida");
        // No user owns the session id: 401.
        estatus = HttpStatus.UNAUTHORIZED;
        return new ResponseEntity(respuesta,estatus);

    }

}
