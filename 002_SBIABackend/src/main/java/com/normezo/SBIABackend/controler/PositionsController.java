package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EntryPositionDto;
import com.normezo.SBIABackend.dto.EntryPositionDto2;
import com.normezo.SBIABackend.dto.PositionActualizarDto;
import com.normezo.SBIABackend.dto.PositionDto;
import com.normezo.SBIABackend.dto.RecordCatalogoResponseDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.UnitsUsersDto;
import com.normezo.SBIABackend.dto.responseDto.PositionResponseDto;
import com.normezo.SBIABackend.entity.Positions;
import com.normezo.SBIABackend.entity.Positionunits;
import com.normezo.SBIABackend.repository.PositionsRepository;
import com.normezo.SBIABackend.repository.PositionunitsRepository;
import com.normezo.SBIABackend.repository.UnitsRepository;
import com.normezo.SBIABackend.repository.UserunitsRepository;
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
import com.normezo.SBIABackend.service.UnitsService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.net.URI;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;
import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handlers return ResponseEntity<?> because one request can end with a position DTO, a
 * RespuestaMsgDto or a RespuestaDto, depending on which check stops it. The CORS setting accepts
 * calls from any origin.
 */
@RestController
@CrossOrigin(origins = "*")
public class PositionsController {

    /**
     * Supplies the SESSION_DURATION parameter read at the start of every handler. Optional.get()
     * there throws if the parameter row is missing, before any session check runs.
     */
    @Autowired
    private ParamsRepository paramsRepository;

    /**
     * Resolves the session token taken from the Authorization header to a Users row via
     * getBySessionid. An empty result ends the request with a session error.
     */
    @Autowired
    private UsersRepository usersRepository;

    /**
     * Used here only for getCantbyRolAndPrivi, whose result is treated as a count: zero means the
     * role lacks the privilege and the handler answers 403.
     */
    @Autowired
    private AuditRepository auditRepository;

    /**
     * Answers the yes/no privilege questions that fill the view/update/add/delete flags returned
     * with the paged listing.
     */
    @Autowired
    private RolesPrivilegesRepository rolesPrivilegesRepository;

    /**
     * Gives access to main.positions through findById and save. It also provides
     * existsByName/getByName for duplicate checks, getCountEvalunitpos for the delete guard and
     * borrarPositions for the delete itself.
     */
    @Autowired
    private PositionsRepository positionsRepository;

    /**
     * Provides verificarCaracteresValidosConRegex, whose "NOOK" answer rejects a text, and
     * registrarAuditSesion, which stores the audit entries built by the write handlers.
     */
    @Autowired
    UsersService usersService;

    /**
     * consultarSessionActiva returns the session's valid-thru string, which is echoed to clients
     * as sessionvalidthru, or the empty literal when the session is no longer accepted.
     */
    @Autowired
    SecurityService securityService;

    @Autowired
    ParamsService paramsService;

    /**
     * Receives the optional content value of a listing request together with the caller's user id.
     */
    @Autowired
    MenuService menuService;

    @Autowired
    UserunitsRepository userunitsRepository;

    @Autowired
    UnitsRepository unitsRepository;

    /**
     * Used by the insert path to create one link row per unit and by the delete path to drop all
     * links of a position.
     */
    @Autowired
    PositionunitsRepository positionunitsRepository;

    @Autowired
    UnitsService unitsService;

    /**
     * Runs the raw DELETE and INSERT that reconcile a position's unit links during an update.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Target of all native SELECTs in the handlers; their finally blocks close it when it reports
     * itself open.
     */
    @PersistenceContext
    private EntityManager entityManager;


    /**
     * Lista los cargos
     * @param request
     * @param tiposfiltros
     * @return
     * @throws ParseException
     */
    @PostMapping("/positions")
    public ResponseEntity<?> positions(HttpServletRequest request,@RequestBody UsersListDto tiposfiltros) throws ParseException {
        // These defaults only reach the client through the final return after the catch, where
        // they have already been overwritten with a 500 and a generic message.
        RespuestaDto respuesta = new RespuestaDto("",false); //Respuesta es el objeto de salida por default
        HttpStatus estatus = HttpStatus.FORBIDDEN;

        PositionResponseDto positionResponseDto = new PositionResponseDto();
        RecordCatalogoResponseDto records = new RecordCatalogoResponseDto();

        // formatList picks the response shape. Format 2 returns every match without paging or
        // privilege flags and skips the privilege check. Any other value pages the result, and
        // only format 1 also computes a total count.
        int formatList = 0;
        List<PositionDto> listasPosition = new ArrayList<PositionDto>();
        Long cuantosregistro = 0L;
        // A missing header ends at the outer else with 400. A present header goes through the
        // session checks below.
        String sessionid = request.getHeader("Authorization");

        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date fechaDate = formatter.parse(dataFormattata);
        AuditRequestDto auditDto = new AuditRequestDto();

        String searchIn = "";
        String contentIn = "";
        int searchStatus = 0;
        int searchUnits = 0;
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;

        /************************************************** Parametrizacion  ********************************************************/
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        // Parsed with Integer.parseInt, so a missing row or a non-numeric value throws out of the
        // handler before the session is even looked at.
        String SessionDuration = deSessDuration.get().getValue();
        int duracionSession = Integer.parseInt(SessionDuration);
        Date fecha2 = new Date();

        if(sessionid != null){
            // Drops the first seven characters, the length of the "Bearer " scheme prefix, leaving
            // the bare session id that getBySessionid matches.
            sessionid = sessionid.substring(7);
            Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
            if(encontreSessionUsuario.isPresent()){
                Date FechaReg = encontreSessionUsuario.get().getValidthru();
                // The returned string serves both as the validity marker and as the
                // sessionvalidthru value sent back in a successful response.
                String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
                int usuarioLogin = encontreSessionUsuario.get().getId();
                // The empty literal from consultarSessionActiva signals an expired session, and
                // the answer is 401 with a RespuestaMsgDto.
                if(fechaComoCadena == ""){
	                String texto = "";
	                Boolean blocked = false;
	                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
	                respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
	                return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED);
	        	} else {
                    /******************************************* Inicio del listado de cargos  **************************************************/

                    /*************************** Formato del listado *****/
                    formatList = 1;
                    // A format of 0, or any exception while reading the value, falls back to
                    // format 1: the paged listing with a total count.
                    try {
                        formatList = tiposfiltros.getFormat();
                        if (formatList == 0){
                            formatList = 1;
                        }
                    } catch (Exception ex) {
                        formatList = 1;
                    } //Fin del catch

                    Roles roles = encontreSessionUsuario.get().getRolid();
                    int idrol = roles.getId();

                    int rolisvalid = 0;
                        // Evaluated for every format but enforced below only when the format is
                        // not 2. Privilege 410 is the one reported as the view flag.
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol,410);      
                    /******************** Con formato 2 no se valida el privilegio */
                    if ( formatList != 2 ) {
                        if (rolisvalid == 0){
                        	String texto = "";
     	                	Boolean blocked = false;
     	                	RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
     	                	respuestaDto.setMsg("No tiene los Privilegios");
     	               		
     	               		return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.FORBIDDEN); //Continuar
     	               		
                        }
                        
                    }

                    // The search text must pass the character check before it is bound into the
                    // LIKE pattern. A "NOOK" answer ends the request with 400.
                    searchIn = tiposfiltros.getFilters().getSearch();

                    String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
                    if (Salida == "NOOK"){
                         String texto = "";
                         Boolean blocked = false;
                         RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
                         respuestaDto.setMsg("Caracteres no permitidos en la busqueda");

                         return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST); 

                    }
                        
                    // unitid selects the join shape below. 0 means all units, -99 also admits
                    // positions with no unit, and any other value narrows the result to that
                    // single unit.
                    searchUnits = tiposfiltros.getFilters().getUnitid();
                    // The status filter maps 0 to all rows, 1 to c.status = 1 and 2 to c.status =
                    // 0. Anything else yields 500 in the switch below.
                    searchStatus = tiposfiltros.getFilters().getStatus();
                    tiposfiltros.getFilters().getVicepresidencyid();
                    tiposfiltros.getFilters().getFacilityid();
                    tiposfiltros.getFilters().getUnittype();
                    // order encodes both the sort column and, through its sign, the direction.
                    // offset and numofrecords drive setFirstResult and setMaxResults on the paged
                    // path.
                    orderIn = tiposfiltros.getOrder();
                    offsetIn = tiposfiltros.getOffset();
                    numofrecordsIn = tiposfiltros.getNumofrecords();
                    boolean searchShowall;

                    try {
                        // showall true lists positions across all units. False limits them to
                        // units linked to the calling user through main.userunits. An absent flag,
                        // or one that fails to read, counts as false.
                        searchShowall = tiposfiltros.getFilters().isShowall();
                    } catch (Exception ex) {
                        searchShowall = false;
                    } //Fin del catch

                    contentIn = tiposfiltros.getContent();
                    if (contentIn != null){
                        // Called only when the request carries content, passing the content and
                        // the calling user's id.
                        menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
                    }

                    try {
                        String SentenciaBase =  "";                  
                        String SentenciaBase2 =  "";                  
                        String sqlAdd = "";
                        String sqlWhereAdd = "";
                        String sqlWhereAddUser = "";
                        // Result columns by index: 0 id, 1 name, 2 status, 3 status label, 4 unit
                        // ids, 5 unit names, 6 dsc, 7 positionunits ids. All three STRING_AGG
                        // calls share ORDER BY pu.unitid, pu.id, so the i-th element of each list
                        // describes the same link. The parsing loops below depend on that
                        // alignment.
                        SentenciaBase = "select c.id,c.name,c.status,"
                        		+ "CASE WHEN c.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus, "
                        		+ "STRING_AGG(CAST(pu.unitid AS TEXT), ';' ORDER BY pu.unitid, pu.id) idunidades,"
                        		+ "STRING_AGG(CAST(u.name AS TEXT), ';' ORDER BY pu.unitid, pu.id) unidades,"
                        		+ "c.dsc,"
                        		+ "STRING_AGG(CAST(pu.id AS TEXT), ';' ORDER BY pu.unitid, pu.id) unidadesid " 
                        		+ "\tFROM main.positions c ";
                        // With showall true and unitid 0, the inner joins keep only positions that
                        // have at least one unit, and every one of their units is aggregated.
                        if(searchShowall == true && searchUnits == 0) {
                        	sqlWhereAdd = " INNER JOIN main.positionunits pu ON c.id = pu.positionid ";
                        	SentenciaBase2 = "\tINNER JOIN  main.units u ON u.id = pu.unitid ";                    
                        }
                        // unitid -99 switches to left joins, so positions without any link still
                        // appear, carrying null aggregates.
                        if(searchShowall == true && searchUnits == -99) {
                        	sqlWhereAdd = " LEFT JOIN main.positionunits pu ON c.id = pu.positionid ";
                        	SentenciaBase2 = "\tLEFT JOIN  main.units u ON u.id = pu.unitid ";                    
                        }
                        // The restriction on pu.unitid sits inside the join, so each position row
                        // carries only that one unit in its aggregates, not all of its units.
                        if(searchShowall == true && searchUnits != 0 && searchUnits != -99) {
                        	sqlWhereAdd = " INNER JOIN main.positionunits pu ON c.id = pu.positionid and pu.unitid = " + searchUnits;
                        	SentenciaBase2 = "\tINNER JOIN  main.units u ON u.id = pu.unitid ";                    
                        }
                        // With showall false and unitid 0, the inner join to userunits drops every
                        // link whose unit is not assigned to the calling user. Only those units
                        // are aggregated, and positions left with none disappear.
                        if(searchShowall == false && searchUnits == 0) {
                        	sqlWhereAdd = " INNER JOIN main.positionunits pu ON c.id = pu.positionid ";
                            sqlWhereAddUser = " INNER JOIN main.userunits uu ON pu.unitid = uu.unitid  AND uu.userid = " + usuarioLogin;
                        	SentenciaBase2 = "\tLEFT JOIN  main.units u ON u.id = pu.unitid ";                    
                        }
                        // With showall false and -99, left joins are used throughout. The user
                        // filter is then applied in WHERE through the showAllFalsetodos clause
                        // added after the status switch.
                        if(searchShowall == false && searchUnits == -99) {
                        	sqlWhereAdd = " LEFT JOIN main.positionunits pu ON c.id = pu.positionid ";
                            sqlWhereAddUser = " LEFT JOIN main.userunits uu ON (pu.unitid = uu.unitid  AND uu.userid = " + usuarioLogin + ") ";
                        	SentenciaBase2 = "\tLEFT JOIN  main.units u ON u.id = pu.unitid ";                    
                        }
                        // Both conditions must hold here: the requested unit, and the user's
                        // membership in it. A unit the user is not linked to therefore yields an
                        // empty list.
                        if(searchShowall == false && searchUnits != 0 && searchUnits != -99) {
                        	sqlWhereAdd = " INNER JOIN main.positionunits pu ON c.id = pu.positionid and pu.unitid = " + searchUnits;
                            sqlWhereAddUser = " INNER JOIN main.userunits uu ON pu.unitid = uu.unitid  AND uu.userid = " + usuarioLogin;
                        	SentenciaBase2 = "\tINNER JOIN  main.units u ON u.id = pu.unitid ";                    
                        }

                        /*************************** Fin de la querie base********* */
                        SentenciaBase += sqlWhereAdd + SentenciaBase2 + sqlWhereAddUser; 

                        // Keeps a row when its unit is linked to the user, when its unitid is -1,
                        // or when the position has no link at all (pu.unitid is null from the left
                        // join).
                        String showAllFalsetodos = " AND (uu.userid IS NOT NULL OR pu.unitid = -1 OR pu.unitid IS NULL) ";

                        String QueryTotal = "";
                        String name = "c.dsc";
                        String name2 = "c.name";
                        String status = "c.status";
                        String lowername = "LOWER(c.dsc)";
                        String LowerSearch = searchIn.toLowerCase();
                        
                        // Case 0 writes WHERE 1 = 1 so the AND clauses appended later always have
                        // a WHERE to attach to.
                        switch (searchStatus) {
                            case 0:
                                QueryTotal = SentenciaBase + " WHERE 1 = 1 " ;
                                break;
                            case 1:
                                QueryTotal = SentenciaBase + " WHERE " + status + " = " + searchStatus ;
                                break;
                            // Request status 2 maps to stored status 0, and the label column then
                            // reads Inactivo.
                            case 2:
                                QueryTotal = SentenciaBase + " WHERE " + "c.status" + " = " + 0 ; 
                                break;                         
                            default:
                                // código para el caso default
                                String texto2 = "";
                                Boolean blocked = false;
                                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto2);
                                respuestaDto = new RespuestaMsgDto("Error interno del servidor");
                                estatus = HttpStatus.INTERNAL_SERVER_ERROR;                            
                                return new ResponseEntity<RespuestaMsgDto>(respuestaDto, estatus);
                        }

                        // Only the showall false / -99 combination needs this WHERE filter,
                        // because it is the only one whose userunits join is a left join.
                        if (searchShowall == false && searchUnits == -99) {
                            QueryTotal = QueryTotal + showAllFalsetodos;
                        }
                    
                        // El texto de busqueda se pasa como parametro :search
                        switch (searchIn) {
                            case "":
                                // No se añade ninguna condición ya que searchIn está vacío
                                break;
                            default:
                                QueryTotal += " AND (" + " main.sinacentos(LOWER(c.name)) " 
                                                        + " LIKE " + ":search" 
                                                        + " OR main.sinacentos(LOWER(c.dsc)) LIKE " + ":search"
                                                        + ")"
                                                        ;

        
                        }
                        // Grouping collapses the one-row-per-link join into one row per position.
                        // It must come before ORDER BY and paging so that counts and pages are per
                        // position.
                        String Group = " GROUP BY c.id,c.name,c.status,c.dsc ";
                        QueryTotal = QueryTotal + Group;
                        
                        // The count runs the full unordered query and takes the list size. Format
                        // 2 counts later on its own path, and formats other than 1 and 2 leave the
                        // total at 0.
                        if (formatList == 1){
                            Query query = entityManager.createNativeQuery(QueryTotal);
                            if (!searchIn.equals("")) {
                                query.setParameter("search", "%" + LowerSearch + "%");
                            }
                            cuantosregistro = (long) query.getResultList().size();     
                        }

                        //Ordenar el query
                        String ordena = "";
                        // The sign of order picks the direction: 1, 2, 3 and 99 mean ascending,
                        // and their negatives mean descending. Any other value stops the request
                        // here with 400.
                        switch (orderIn) {
                            case 1:
                                ordena  = " ASC";
                                break;
                            case 2:
                                ordena  = " ASC";
                                break;
                            case 3:
                                ordena  = " ASC";
                                break;
                            case 99:
                                ordena  = " ASC";
                                break;
                            case -1:
                                ordena  = " DESC";
                                break;
                            case -2:
                                ordena = " DESC";
                                break;
                            case -3:
                                ordena  = " DESC";
                                break;
                            case -99:
                                ordena = " DESC";
                                break; 
                            default:
                                // código para el caso default
                                String texto2 = "";
                                Boolean blocked = false;
                                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto2);
                                respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
                                estatus = HttpStatus.BAD_REQUEST;                            
                                return new ResponseEntity<RespuestaMsgDto>(respuestaDto, estatus);
                        }

                        // The absolute value picks the sort column: 1 name, 2 status, 3 dsc, 99
                        // id. For order -3 the query ends with " ORDER BY  c.dsc  DESC".
                        switch (Math.abs(orderIn)) {
                            case 1:
                                QueryTotal = QueryTotal + " ORDER BY " + " c.name " + ordena ;
                                break;
                                case 2:
                                QueryTotal = QueryTotal + " ORDER BY " + status + ordena ;
                                break;                         
                            case 3:
                                QueryTotal = QueryTotal + " ORDER BY " + " c.dsc " + ordena;
                                break;
                            case 99:
                                QueryTotal = QueryTotal + " ORDER BY " + "c.id" + ordena;
                                break; 
                            default:
                                // código para el caso default
                                String texto2 = "";
                                Boolean blocked = false;
                                RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto2);
                                respuestaDto = new RespuestaMsgDto("Llamada al servicio malformado");
                                estatus = HttpStatus.BAD_REQUEST;                            
                                return new ResponseEntity<RespuestaMsgDto>(respuestaDto, estatus);
                        }

                        //Querie principal  
                        /*************************** If del formato, Si fuera diferente a 2**** ********/
                        if (formatList != 2){
                            /* Si no es 2, ejecuta esto con paginacion */
                            Query query = entityManager.createNativeQuery(QueryTotal);
                            if (!searchIn.equals("")) {
                                query.setParameter("search", "%" + LowerSearch + "%");
                            }
                            query.setFirstResult(offsetIn);
                            query.setMaxResults(numofrecordsIn);
                            List<Object[]> listacompleta = query.getResultList();
                            UnitsUsersDto detalleUnits = new UnitsUsersDto();
                            PositionDto detallePosition = new PositionDto();
                            int idactual = 0;
                            // Native results arrive as one Object[] per row. The Integer casts
                            // expect the id and status columns to come back as Integer.
                            for (Object[] reg: listacompleta) {
                                detallePosition = new PositionDto();
                                StatusDto detalleStatus = new StatusDto();
                            	detalleUnits = new UnitsUsersDto();
                            	
                                List<Integer> can = new ArrayList<>();
                                List<UnitsUsersDto> listasUnits = new ArrayList<>();

                            	can = new ArrayList<>();

                                detallePosition.setId(((Integer) reg[0]));
                                detallePosition.setName((String) reg[1]);
                                detalleStatus.setId(((Integer) reg[2]));
                                detalleStatus.setName((String) reg[3]);

                                String IdUniString= (String) reg[4];
                                String NameUniString= (String) reg[5];
                                String IdUnitPositionString= (String) reg[7];

                                // A null or empty aggregate means no link row joined, as with the
                                // -99 left joins, and the position is returned with an empty units
                                // list. Otherwise the three lists are split on ";" and walked in
                                // step: unit ids "3;7", names "A;B" and link ids "15;22" give
                                // units {3, A, 15} and {7, B, 22}.
                                if (IdUniString != null && !IdUniString.isEmpty()){
                                    String[] UniIds = IdUniString.split(";");
                                    String[] UniNames = NameUniString.split(";");
                                    String[] UniPosiId = IdUnitPositionString.split(";");
                                    int i = 0;
                                    listasUnits = new ArrayList<>();
                                    for (String uniId: UniIds) {
                                        detalleUnits = new UnitsUsersDto();
                                        can.add(Integer.parseInt(uniId));
                                        String Nombreuni = UniNames[i];
                                        String Idunipos = UniPosiId[i];
                                        detalleUnits.setId(Integer.parseInt(uniId));
                                        detalleUnits.setName(Nombreuni);
                                        detalleUnits.setPositionunitid(Integer.parseInt(Idunipos));
                                        listasUnits.add(detalleUnits);
                                        i++;
                                    }
                                } else {
                                    System.out.print(IdUniString);
                                    detalleUnits = new UnitsUsersDto();
                                }

                                detallePosition.setStatus(detalleStatus);
                                detallePosition.setUnits(listasUnits);
                                // A null description is sent as an empty string, so clients always
                                // receive text.
                                detallePosition.setDsc(((String) reg[6]) == null ? "" : ((String) reg[6]));
                                listasPosition.add(detallePosition);
                                
                            }
                            // The flags report, for the caller's role, the same privileges 410 to
                            // 413 that the other handlers enforce, as view, update, add and
                            // delete.
                            PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
                            
                            boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 410);
                            boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 411);
                            boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 412);
                            boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 413);
                            
                            detallePrivilege.setView(tieneView);
                            detallePrivilege.setUpdate(tieneUpdate);
                            detallePrivilege.setAdd(tieneAdd);
                            detallePrivilege.setDelete(tieneDelete);

                            // numofrecords carries the unpaged total from the count query, while
                            // records holds only the current page.
                            positionResponseDto.setNumofrecords(cuantosregistro);
                            positionResponseDto.setSessionvalidthru(fechaComoCadena);
                            positionResponseDto.setRecords(listasPosition);
                            positionResponseDto.setPrivileges(detallePrivilege); 

                            return ResponseEntity.ok(positionResponseDto);  
                        } else {
                            // Formato 2: sin paginacion y sin privilegios
                            Query query = entityManager.createNativeQuery(QueryTotal);
                            if (!searchIn.equals("")) {
                                query.setParameter("search", "%" + LowerSearch + "%");
                            }
                            List<Object[]> listacompleta = query.getResultList();
                            // The total comes from a second execution of the same query, so it
                            // equals the number of records returned unless the data changes
                            // between the two runs.
                            cuantosregistro = (long) query.getResultList().size();
                            UnitsUsersDto detalleUnits = new UnitsUsersDto();
                            PositionDto detallePosition = new PositionDto();
                            int idactual = 0;

                            for (Object[] reg: listacompleta) {
                                detallePosition = new PositionDto();
                                List<UnitsUsersDto> listasUnits = new ArrayList<>();
                                StatusDto detalleStatus = new StatusDto();

                            	detalleUnits = new UnitsUsersDto();
                            	
                                List<Integer> can = new ArrayList<>();

                            	can = new ArrayList<>();
                            	detallePosition.setId(((Integer) reg[0]));
                                detallePosition.setName((String) reg[1]);
                                detalleStatus.setId(((Integer) reg[2]));
                                detalleStatus.setName((String) reg[3]);

                                String IdUniString= (String) reg[4];
                                String NameUniString= (String) reg[5];
                                String IdUnitPositionString= (String) reg[7];

                                if (IdUniString != null && !IdUniString.isEmpty()){
                                    String[] UniIds = IdUniString.split(";");
                                    String[] UniNames = NameUniString.split(";");
                                    String[] UniPosiId = IdUnitPositionString.split(";");
                                    int i = 0;
                                    listasUnits = new ArrayList<>();
                                    for (String uniId: UniIds) {
                                        detalleUnits = new UnitsUsersDto();
                                        can.add(Integer.parseInt(uniId));
                                        String Nombreuni = UniNames[i];
                                        String Idunipos = UniPosiId[i];
                                        detalleUnits.setId(Integer.parseInt(uniId));
                                        detalleUnits.setName(Nombreuni);
                                        detalleUnits.setPositionunitid(Integer.parseInt(Idunipos));
                                        listasUnits.add(detalleUnits);
                                        i++;
                                    }
                                } else {
                                    System.out.print(IdUniString);
                                    detalleUnits = new UnitsUsersDto();
                                }

                                detallePosition.setStatus(detalleStatus);
                                detallePosition.setUnits(listasUnits);
                                detallePosition.setDsc(((String) reg[6]) == null ? "" : ((String) reg[6]));
                                
                                listasPosition.add(detallePosition); 
                            } 

                            // The format 2 body leaves privileges unset.
                            positionResponseDto.setNumofrecords(cuantosregistro);
                            positionResponseDto.setSessionvalidthru(fechaComoCadena);
                            positionResponseDto.setRecords(listasPosition);
                            
                            return ResponseEntity.ok(positionResponseDto);
                        }  
        		    } catch (Exception ex) {
                        	
	        		    respuesta = new RespuestaDto("Error interno del servidor",false);
	        		    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	        		} finally {
	        			if(entityManager != null && entityManager.isOpen()) {
	        				entityManager.close();
	        			}
	        		}
	        		return new ResponseEntity<RespuestaDto>(respuesta,estatus); //Continuar
	        	}
            } else {
            	String texto = "";
            	Boolean blocked = false;
            	RespuestaDto respuestaDto = new RespuestaDto(texto,blocked);
            	respuestaDto.setBlocked(blocked);
            	respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
            	return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.UNAUTHORIZED);
	        }

        } else {
        	String texto = "";
        	Boolean blocked = false;
        	RespuestaDto respuestaDto = new RespuestaDto(texto,blocked);
        	respuestaDto.setBlocked(blocked);
        	respuestaDto.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
        	return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.BAD_REQUEST);
        }
    }

   //GET obtener un position
   @GetMapping("/positions/{positionsid}")
   public ResponseEntity<?> obtenerUnPosition(HttpServletRequest request,@PathVariable("positionsid") final Integer positionsid) throws ParseException{
		// Returns one position with its units. It requires privilege 410 and answers 404 when the
		// id has no row.
		RespuestaMsgDto respuesta = new RespuestaMsgDto(""); //Respuesta es el objeto de salida por default
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		long cuantosregistro = 0;
		String sessionid = request.getHeader("Authorization");

        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);

        String contentIn = "";

        /************************************************** Parametrizacion  ********************************************************/
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue();
        int duracionSession = Integer.parseInt(SessionDuration);
        Date fecha2 = new Date();

        // Precomputes now plus SESSION_DURATION minutes in yyyy-MM-dd HH:mm; with a duration of 30
        // at 10:00, the string ends in 10:30. This value is only printed, and it is replaced by
        // consultarSessionActiva's answer once the user is found.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);
        // No Authorization header: 400 with the malformed-call message.
        if (sessionid == null){
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;

            return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
        } 

        sessionid = sessionid.substring(7);  
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        // Unlike the listing, a session id with no user is answered here with 400 (see the final
        // else).
        if(encontreSessionUsuario.isPresent()){
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
            if(fechaComoCadena == ""){
                String texto2 = "";
                Boolean blocked2 = false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(texto2);
                respuestaDto2.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
                return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.UNAUTHORIZED);
        	} else {
	            /******************************************* Consulta de un cargo  ****************************************************/
										    int rolisvalid = 0;
                            // The same view privilege as the listing. It is checked outside the
                            // try block, so an exception here is not turned into the
                            // RespuestaMsgDto 500 below.
                            rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),410);
                            if (rolisvalid == 0){
                                respuesta.setMsg("No tiene los Privilegios");
     	                 		estatus = HttpStatus.FORBIDDEN; 
     	                 		 
     	                 		return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus); //Continuar
     	                 		
                            }
	        		    try {

                            EntryPositionDto entryPositionDto = new EntryPositionDto();
                            EntryPositionDto2 entryPositionDto2 = new EntryPositionDto2();

	        		    	Long cuantosregistro2 = 0L;
                            StatusDto2 status = new StatusDto2();
                            
                            // The id is bound as :positionsid rather than concatenated into the
                            // SQL. Column 4 turns status 1 into Activo and anything else into
                            // Inactivo.
                            String SentenciaBase = "SELECT p.id,p.name,p.dsc,p.status, "
                                                + "                     CASE WHEN p.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS descStatus "
                                                + "              FROM main.positions p "
                                                + "              WHERE p.id = :positionsid ";
	        		        Query query = entityManager.createNativeQuery(SentenciaBase); 
                            query.setParameter("positionsid", positionsid);                           
	        		        // This size decides between the 200 body and the 404 further down.
	        		        cuantosregistro = query.getResultList().size();
	        		        List<Object[]> resultados = query.getResultList();  
                            /******************  aqui consultar las unidades                 ************/
                            UnitsUsersDto units = new UnitsUsersDto();
                            List<UnitsUsersDto> listUnits = new ArrayList<UnitsUsersDto>();
                            // Column 2 is the positionunits row id, returned as positionunitid.
                            // Rows are ordered by unit id.
                            String QueryUnidades = "SELECT u.id,u.name,p.id as idrela "
                                                  + " FROM main.positionunits p,main.units u "
                                                  + " WHERE p.positionid = :positionsid "
                                                  + " AND u.id = p.unitid "
                                                  + " order by 1 ";
	        		        query = entityManager.createNativeQuery(QueryUnidades); 
                            query.setParameter("positionsid", positionsid); 
	        		        cuantosregistro2 = (long) query.getResultList().size();
                            List<Object[]> resultadosUnidades = query.getResultList();  
                            // A new UnitsUsersDto is created after each add so every list entry is
                            // its own object. Reusing one instance would make all entries show the
                            // last row.
                            for (Object[] fila2 : resultadosUnidades) {
                                units.setId(((Integer) fila2[0]));
                                units.setName((String) fila2[1]);
                                units.setPositionunitid(((Integer) fila2[2]));
                                listUnits.add(units);
                                units = new UnitsUsersDto();
                            }
	        		        // If the query returned more than one row, the shared
	        		        // entryPositionDto2 would hold the last row's values. Each row gets
	        		        // its own StatusDto2 through the reassignment at the end of the loop.
	        		        if (cuantosregistro > 0){
	        		        	for (Object[] fila : resultados) {
                                    entryPositionDto2.setId(((Integer) fila[0]));
                                    entryPositionDto2.setName((String) fila[1]);
                                    entryPositionDto2.setDsc(((String) fila[2]) == null ? "" : ((String) fila[2]));
                                    status.setId(((Integer) fila[3]));
                                    status.setName((String) fila[4]);
                                    entryPositionDto2.setStatus(status);
                                    entryPositionDto2.setUnits(listUnits);
                                    entryPositionDto.setEntry(entryPositionDto2);
                                    status = new StatusDto2();
                                }

                                // The response body is the EntryPositionDto wrapper holding the
                                // position with its status and units list.
                                entryPositionDto.setEntry(entryPositionDto2);

                            	return new ResponseEntity<EntryPositionDto>(entryPositionDto,HttpStatus.OK);
	        		        } else {
	        		            respuesta.setMsg("Registro no encontrado");
	        		            return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.NOT_FOUND);
	        		        }
	        		    } catch (Exception ex) {
		        		    // The exception message is appended to the 500 text.
		        		    respuesta.setMsg("Error interno del servidor "+ex.getMessage() );
		        		    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		        		} finally {
		        			if(entityManager != null && entityManager.isOpen()) {
		        				entityManager.close();
		        			}
		        		}
			
			        return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
	    
            }
        } else {
            respuesta.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
            estatus = HttpStatus.BAD_REQUEST;
            return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
        }	
	
		
	}
   
    /**
     * POST insertar actualizar cargos
     * @param request
     * @param positionActualizarDto
     * @param positionid
     * @return
     * @throws ParseException
     * @throws SQLException
     */

    @PostMapping("/positions/{positionid}")
    public ResponseEntity<?> actualizarPosition(HttpServletRequest request,@RequestBody PositionActualizarDto positionActualizarDto,@PathVariable("positionid") final Integer positionid) throws ParseException, SQLException{
        // positionid 0 inserts a new position under privilege 412, and any other value updates
        // that position under privilege 411. Both paths answer 201 with a Location of
        // /positions/{id} and the id in the body.
        RespuestaMsgDto respuesta = new RespuestaMsgDto(""); //Respuesta es el objeto de salida por default
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
		Statement sentenciaPreparada = null;
		Statement sentenciaPreparada2 = null;
        String sessionid = request.getHeader("Authorization");

        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);

        AuditRequestDto auditDto = new AuditRequestDto();

        String module = "";
        String Descmodule = "";

        /************************************************** Parametrizacion  ********************************************************/
        Date fecha3 = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata2 = formatter.format(fecha3);
        // The format/parse round trip cuts the current time to whole seconds, so 10:15:42.731
        // becomes 10:15:42.000. This value is stored as the audit entry's createdat.
        Date fechaDate2 = formatter.parse(dataFormattata2);
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue();
        int duracionSession = Integer.parseInt(SessionDuration);
        // fecha2 is the instant written to the position's createdat and modifiedat fields.
        Date fecha2 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);
        // No Authorization header: 400 with the malformed-call message.
        if (sessionid == null){
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;

            return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
        } 

        sessionid = sessionid.substring(7);  
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        if(encontreSessionUsuario.isPresent()){
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());

            if(fechaComoCadena == ""){
                String texto2 = "";
                Boolean blocked2 = false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(texto2);
                respuestaDto2.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
                return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.UNAUTHORIZED);
        	} else {
        		int rolisvalid = 0;

                // Zero acts as the insert marker, so a request for id 0 always creates a new row
                // and never updates one.
                if (positionid == 0) {
                        
	                /******Si el positionid es 0 se inserta un cargo nuevo */
  
                    try {
                        /** Aqui consultar el rol y el privilegio insertar */
                                                    rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),412);
                                                    // Privilege 412 (add) is checked first, so a caller
                                                    // without it gets 403 whatever the body holds.
                                                    if (rolisvalid == 0){
                                                        respuesta.setMsg("No tiene los Privilegios");
    	                            		            	estatus = HttpStatus.FORBIDDEN; 
    	                            		            	 
    	                            		            	return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus); //Continuar
    	                            		            	
                                                    }
                                                    // Only the exact empty string is rejected; a null
                                                    // name passes this check. On this branch, name and
                                                    // dsc are not run through the character check that
                                                    // the update branch applies.
                                                    if ("".equals(positionActualizarDto.getName())){
                                                        String texto = "";
       		                            				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
       		                            				respuestaDto.setMsg("El campo nombre no puede ser vac\u00edo");
       		                            				return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST);
                                                    }

       		                				/******************* Cargo duplicado  */
       		            	                if(positionsRepository.existsByName(positionActualizarDto.getName())){
       		            		            	// A name already used by any position gives 409
       		            		            	// before anything is written.
       		            		            	String texto = "";
				                            		RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
				                            		respuestaDto.setMsg("Registro Duplicado");
				                            		return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.CONFLICT);
       		            	                }
                                            Positions position = new Positions();    
                                            Positions position2 = new Positions(); 
                                            // A new row gets the same instant for both timestamps.
                                            position.setStatus(positionActualizarDto.getStatus());
                                            position.setName(positionActualizarDto.getName());
                                            position.setDsc(positionActualizarDto.getDsc());

                                            position.setModifiedat(fecha2);
                                            position.setCreatedat(fecha2);

                                            // save returns the stored entity with its generated
                                            // id, which the links, the audit text and the Location
                                            // header then use.
                                            position2 = positionsRepository.save(position);
                                            try {
                                                //Entrar para guardar la unidades
                                                if (position2 != null) {
                                                    UnitsUsersDto units = new UnitsUsersDto();   
                                                    Positionunits positionunits = new Positionunits();

                                                    // A null units list creates the position with no
                                                    // links. Otherwise each unit id gets its own
                                                    // Positionunits row.
                                                    if (positionActualizarDto.getUnits() != null) {
                                                    for (Integer uni: positionActualizarDto.getUnits()) {
                                                        positionunits.setPositionid(position2.getId());
                                                        positionunits.setUnitid(uni);
                                                        positionunitsRepository.save(positionunits);
                                                        // A new entity is created for each iteration. After
                                                        // the first save the instance carries an id, so
                                                        // saving it again would update that row instead of
                                                        // inserting another.
                                                        positionunits = new Positionunits();
                                                    }
                                                    }

                                                    /*************************************** auditoria */
                                                    module = "Cargos";
                                                    // The audit entry records module "Cargos", the new
                                                    // name and id, the client IP, the caller as "<usr>
                                                    // (<email>)" and the timestamp cut to seconds.
                                                    Descmodule = "Se insert\u00f3 el cargo: " + position2.getName() + " con id: " + position2.getId();
                                                    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                                                    String singo1 = "(";
                                                    String singo2 = ")";
                                                    String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                                                    auditDto.setUserref(usryemail);
                                                    auditDto.setModule(module);
                                                    auditDto.setDesc(Descmodule);
                                                    auditDto.setCreatedat(fechaDate2); 
                                                    usersService.registrarAuditSesion(auditDto); 


                                                    // 201 Created with Location /positions/{newId}; the
                                                    // body carries only the new id.
                                                    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(position2.getId()); 
                                                            URI location = URI.create("/positions/" + position2.getId());
                                                            return ResponseEntity.created(location).body(respuestaValueDto); 

                                                } else {
                                                    respuesta.setMsg("No se pudo actualizar por alguna raz\u00f3n");
                                                    estatus = HttpStatus.CONFLICT;
                                                    return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
                                                }

                                            } catch (Exception ex1){
                                                // Failures while linking units or writing the audit
                                                // entry are reported as 500 with the exception
                                                // message.
                                                respuesta.setMsg("Error interno.  Descripci\u00f3n del error" + ex1.getMessage());
                                                estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                                                return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                                            } finally {
                                                if(entityManager != null && entityManager.isOpen()) {
                                                    entityManager.close();
                                                }
                                            }

                    } catch (Exception ex) {
                        // The outer catch covers the privilege query, the validations and the
                        // first save, and also reports 500 with the exception message.
                        respuesta.setMsg("Error interno.  Descripci\u00f3n del error" + ex.getMessage());
                        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                        return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                    } finally {
                        if(entityManager != null && entityManager.isOpen()) {
                            entityManager.close();
                        }
                    }

                } else {  
                    /********************************** Validación de caracteres */

                    String Salida = usersService.verificarCaracteresValidosConRegex(positionActualizarDto.getName());
                    // The update branch checks name and dsc characters before the privilege check,
                    // so bad text yields 400 even for a caller lacking 411. The message reused
                    // here is the one written for searches.
                    if (Salida == "NOOK"){
                         String texto = "";
                         Boolean blocked = false;
                         RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
                         respuestaDto.setMsg("Caracteres no permitidos en la busqueda");

                         return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST); 
                    }
                    
                    String SalidaDsc = usersService.verificarCaracteresValidosConRegex(positionActualizarDto.getDsc());
                    if (SalidaDsc == "NOOK"){
                         String texto = "";
                         Boolean blocked = false;
                         RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
                         respuestaDto.setMsg("Caracteres no permitidos en la busqueda");

                         return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST); 
                    }        

                	try {
                        // Privilege 411 (update) is required for changing an existing position.
                        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),411);
                        if (rolisvalid == 0){
                            respuesta.setMsg("No tiene los Privilegios");
 	         		            	estatus = HttpStatus.FORBIDDEN; 
 	         		            	 
 	         		            	return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus); //Continuar
 	         		            	
                        }

                        /*******************************  Validación campo nombre*********************** */
                        if ("".equals(positionActualizarDto.getName())){
                            // An empty name gives 400; a null name goes on to the duplicate check.
                            String texto = "";
		                    String texto2 = "El campo nombre no puede ser vac\u00edo";
		                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(texto);
		                    respuestaDto.setMsg("El campo nombre no puede ser vac\u00edo");
		                    return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST);
                        }
        
	                    /******************* Actualizar position                            *********/
	                        Optional<Positions> obtposition = positionsRepository.findById(positionid);

                            // position is replaced by the loaded entity when one exists; otherwise
                            // the request ends with 404 below.
                            Positions position = new Positions();    
                            Positions position2 = new Positions(); 
                            
                        	//Verificar si hay registro en la consulta
                        	if(obtposition.isPresent()){
                        		position = obtposition.get();

                                //if id diferente de positionid entonces manda error                               
		        				if(positionsRepository.existsByName(positionActualizarDto.getName())){
		        				    // A name held by another position gives 409, while keeping the
		        				    // position's own name passes. Saving position 5 under its
		        				    // current name finds id 5 and continues; renaming it to a name
		        				    // owned by position 8 returns a conflict.
		        				    if(!positionid.equals(positionsRepository.getByName(positionActualizarDto.getName()).get().getId())){
                                        respuesta.setMsg("Registro Duplicado");
		        					    return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.CONFLICT);
                                    }
                                    
                                }

		            	    	/******************* Actualizar registro */
                                position.setStatus(positionActualizarDto.getStatus());
                                // createdat is left as stored; only status, name, dsc and
                                // modifiedat change.
                                position.setName(positionActualizarDto.getName());
                                position.setDsc(positionActualizarDto.getDsc());

                                position.setModifiedat(fecha2);

		            	  
                                // Because save is called on the loaded entity, the changes go to
                                // the existing row.
                                position2 = positionsRepository.save(position);

                                if (position2 != null) {

                                    //Comprobar que tiene valores
                                    if (positionActualizarDto.getUnits() != null) {

                                        // A null units list leaves the existing links untouched. A
                                        // list makes the links match it: with links 3 and 7 stored
                                        // and [7, 9] sent, the DELETE removes unit 3 and the
                                        // INSERT adds only 9, since 7 already has a row.
                                        List<Integer> unitIds = positionActualizarDto.getUnits();
                                        
                                        // Construimos la cadena "(1), (2), (3)"
                                        String sqlValuesList = unitIds.stream()
                                            .map(i -> "(" + i + ")") // Cada número se convierte en "(1)", "(2)", etc.
                                            .collect(Collectors.joining(", ")); // Se unen con ", "
                                            // sqlValuesList renders [7, 9] as "(7), (9)", one
                                            // VALUES row per unit id, for the INSERT below.
                                            try {
                                                // An empty list is replaced by [0], so the NOT IN
                                                // list is "(0)" instead of "()". Every link of the
                                                // position except one to unit 0 is then deleted.
                                                String unidades = arrayAParentesis(unitIds.isEmpty() ? List.of(0) : unitIds);
        
                                                // Both positionid and the unit ids are Integers, so
                                                // the concatenated text holds only numbers, commas
                                                // and the parentheses from arrayAParentesis.
                                                jdbcTemplate.update(" DELETE FROM main.positionunits WHERE positionid = " + positionid + 
                                                                                                " and unitid not in " + unidades);
                                                                     
                                                                                               
                                            } catch (Exception ex){                   
                                                // A failed DELETE is only logged. The handler still
                                                // runs the INSERT and can still report success.
                                                String mensaje2 = "No borro ningun registro de unidad cargo";
                                                System.out.printf(mensaje2);
                                                ex.printStackTrace();


                                            } // Fin del catch                          

                                            
                                            try {
                                                // The CTE turns the id list into rows, the LEFT JOIN
                                                // finds which of them already have a link for this
                                                // position, and pu.id IS NULL keeps only the missing
                                                // ones, so repeating a request adds nothing.
                                                // Duplicate ids within one request are not
                                                // collapsed: [9, 9] with no existing link inserts
                                                // two rows.
                                                String queryInsert = 
                                                " WITH target_units AS ( " +
                                                "    SELECT unitid FROM ( " +
                                                "        VALUES " + sqlValuesList + " " +
                                                "    ) AS v(unitid) " +
                                                ") " +
                                                "INSERT INTO main.positionunits (positionid, unitid) " +
                                                "SELECT " + positionid + "  AS positionid, " +
                                                "    tu.unitid " +
                                                "FROM " +
                                                "    target_units tu  " +
                                                "LEFT JOIN main.positionunits pu " + 
                                                "    ON pu.unitid = tu.unitid " +
                                                "    AND pu.positionid = " + positionid + " " +
                                                "WHERE " +
                                                "    pu.id IS NULL ";

                                                // Skipped for an empty list, whose VALUES clause
                                                // would have no rows.
                                                if (!unitIds.isEmpty()) {
                                                    jdbcTemplate.update(queryInsert);
                                                }

                                            } catch (Exception ex){                   
                                                // A failed INSERT is logged and rethrown, so the
                                                // outer catch answers 500 without detail.
                                                String mensaje2 = "No hizo el Insert de unidad cargo";
                                                System.out.printf(mensaje2);
                                                System.err.println("!!! ERROR CR\u00cdTICO: Fallo al ejecutar el Insert de unidad cargo.");
                                                ex.printStackTrace();
                                                throw ex;


                                            } // Fin del catch                          

                                    } // Fin de validar que tenga valores la lista                                    

                                                    /*************************************** auditoria */
                                                    module = "Cargos";
                                                    // The audit entry for the update has the same shape
                                                    // as the insert entry, with the saved name and id.
                                                    Descmodule = "Se actualiz\u00f3 el cargo: " + position2.getName() + " con id: " + position2.getId();
                                                    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                                                    String singo1 = "(";
                                                    String singo2 = ")";
                                                    String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                                                    auditDto.setUserref(usryemail);
                                                    auditDto.setModule(module);
                                                    auditDto.setDesc(Descmodule);
                                                    auditDto.setCreatedat(fechaDate2); 
                                                    usersService.registrarAuditSesion(auditDto); 


                                        // An update also answers 201 Created, with Location
                                        // /positions/{positionid} and that id in the body.
                                        RespuestaValueDto respuestaValueDto = new RespuestaValueDto(positionid);
                                            URI location = URI.create("/positions/" + positionid);
                                            return ResponseEntity.created(location).body(respuestaValueDto);
                                } // Fin de validar el registro guardado

		        		    
		        		} else {
		        		    // An id with no stored position gives 404.
		        		    respuesta.setMsg("Registro no encontrado");
		        		    return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.NOT_FOUND);
		        		}
                    } catch (Exception ex) {
                        // This 500 carries no exception text.
                        respuesta.setMsg("Error interno del servidor " );
                        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                    } finally {
                        if(entityManager != null && entityManager.isOpen()) {
                            entityManager.close();
                        }
                    }
				
				    // Reached after the catch, carrying the 500 and generic message set there.
				    return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
                }
    
    
            }
    	}

        // Reached only when no user matched the session id; the answer is 401.
        respuesta.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
        return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.UNAUTHORIZED);
    }

    
    /**
     * Runs in one transaction that rolls back on any Exception, so the link delete and the
     * position delete succeed or fail together.
     */
    @DeleteMapping("/positions/{positionid}")
    @Transactional(rollbackOn = Exception.class)
    public ResponseEntity<?> borrarPositions(HttpServletRequest request,@PathVariable("positionid") final Integer positionid) throws ParseException{
    	
    	// Requires privilege 413 and refuses positions referenced by unit evaluations with 409. It
    	// then deletes the links and the position and writes an audit entry.
    	RespuestaMsgDto respuesta = new RespuestaMsgDto(""); //Respuesta es el objeto de salida por default
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
        String sessionid = request.getHeader("Authorization");

        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        AuditRequestDto auditDto = new AuditRequestDto();

        String module = "";
        String Descmodule = "";

        /************************************************** Parametrizacion  ********************************************************/
        Date fecha3 = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata2 = formatter.format(fecha3);
        // Current time cut to whole seconds by the format/parse round trip, used as the audit
        // entry's createdat.
        Date fechaDate2 = formatter.parse(dataFormattata2);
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
        // No Authorization header: 400 with the malformed-call message.
        if (sessionid == null){
            respuesta.setMsg("Llamada al servicio malformado");
            estatus = HttpStatus.BAD_REQUEST;

            return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
        } 

        sessionid = sessionid.substring(7);  
        Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
        if(encontreSessionUsuario.isPresent()){
            Date FechaReg = encontreSessionUsuario.get().getValidthru();
            fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());

            if(fechaComoCadena == ""){
                String texto2 = "";
                Boolean blocked2 = false;
                RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(texto2);
                respuestaDto2.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
                return new ResponseEntity<RespuestaMsgDto>(respuestaDto2, HttpStatus.UNAUTHORIZED);
        	} else {
        		int rolisvalid = 0;

                try {

                    /** Aqui consultar el rol y el privilegio borrar */
                    rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),413);
                    // Privilege 413 is checked before the lookup, so a caller without it gets 403
                    // even for unknown ids.
                    if (rolisvalid == 0){
                        respuesta.setMsg("No tiene los Privilegios");
                            estatus = HttpStatus.FORBIDDEN; 
                            return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus); //Continuar
                            
                    }

                    /*******************  Validación positionid tiene que existir *********************** */
                    Optional<Positions> obtpositions = positionsRepository.findById(positionid);
                    Positions positions = new Positions();    

                    //Verificar si hay registro en la consulta
                    if (!obtpositions.isPresent()){
                        // An id with no stored position gives 404.
                        respuesta.setMsg("Registro no encontrado");
                        return new ResponseEntity<RespuestaMsgDto>(respuesta, HttpStatus.NOT_FOUND);
                    } 
                        
                    // The position is loaded before deletion so the audit text can still show its
                    // name and id.
                    positions = obtpositions.get();
                    /*********************************** Evaluar si está relacionado con alguna evaluación */
                    if (positionsRepository.getCountEvalunitpos(positionid) > 0) {
                        // A position counted by getCountEvalunitpos is kept, and the answer is 409
                        // with the evaluation message.
                        respuesta.setMsg("No se pudo borrar debido a que est\u00e1 asociado a evaluaci\u00f3n de unidades");
                        estatus = HttpStatus.CONFLICT;
                        return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
                    }
                    try {
		            // Links are removed first so no positionunits row is left pointing at a
		            // position that no longer exists.
		            if (positionunitsRepository.existsByPositionid(positionid)) {
                        /**************** Borrado de las unidades del cargo */
                        positionunitsRepository.borrarPositionunits(positionid);
		            }
                        /**************** Borrado del cargo */
                        positionsRepository.borrarPositions(positionid);
			            
                        /********************************** auditoria */
	            		module = "Cargos";
				    	// The audit entry follows the insert and update format, naming the deleted
				    	// position.
				    	Descmodule = "Se borr\u00f3 el cargo: " + positions.getName() + " con id: " + positions.getId();
				    	auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
				    	String singo1 = "(";
				    	String singo2 = ")";
				    	String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
				    	auditDto.setUserref(usryemail);
				    	auditDto.setModule(module);
				    	auditDto.setDesc(Descmodule);
				    	auditDto.setCreatedat(fechaDate2); 
				    	usersService.registrarAuditSesion(auditDto);
	                
                        RespuestaValueDto respuestaValueDto = new RespuestaValueDto(positionid); 
                        URI location = URI.create("/positions/" + positionid); 
                        // Like the write paths, a successful delete answers 201, with a Location
                        // for the removed id and that id in the body.
                        return ResponseEntity.created(location).body(respuestaValueDto); 
                        
            		} catch (Exception ex) {
            		    // Because the exception is caught here, the transaction is marked
            		    // rollback-only explicitly; otherwise the interceptor would commit any
            		    // delete that had already run. The answer is 409.
            		    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            		    respuesta.setMsg("No se pudo borrar por alguna raz\u00f3n");
            		    estatus = HttpStatus.CONFLICT;
	                    return new ResponseEntity<RespuestaMsgDto>(respuesta,estatus);
	                    
		            } finally {
		            	if(entityManager != null && entityManager.isOpen()) {
		            		entityManager.close();
		            	}
		            }	
                /*******************************  FIN Validación positionid tiene que existir *********************** */
                    
                } catch (Exception ex) {
                    // The outer catch covers the privilege query, the lookup and the evaluation
                    // count, and answers 500 with the exception message.
                    respuesta.setMsg("Error interno. Descripci\u00f3n del error "+ ex.getMessage());
                    estatus = HttpStatus.INTERNAL_SERVER_ERROR;   
                    return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);      
                } finally {
                    if(entityManager != null && entityManager.isOpen()) {
                        entityManager.close();
                    }
                }	
    
        	}

        }


        // Reached only when no user matched the session id; the answer is 401.
        respuesta.setMsg("Sesi\u00f3n expirada o inv\u00e1lida");
        return new ResponseEntity<RespuestaMsgDto>(respuesta,HttpStatus.UNAUTHORIZED);
    }    


    /**
     * Formats the ids as "(a, b, c)" for a SQL IN list; a null or empty list gives "()". For [4,
     * 9] the loop appends 4, then ", " because index 0 is below size minus one, then 9 with no
     * separator, giving "(4, 9)".
     */
    public String arrayAParentesis(List<Integer> lista) {
        if (lista == null || lista.isEmpty()) {
            return "()"; // Devuelve paréntesis vacíos si la lista es nula o vacía.
        }

        // 1. Inicia el StringBuilder con el paréntesis de apertura.
        StringBuilder sb = new StringBuilder("(");

        // 2. Recorre la lista para añadir los elementos.
        for (int i = 0; i < lista.size(); i++) {
            // Añade el elemento actual.
            sb.append(lista.get(i));

            // Si no es el último elemento, añade la coma y el espacio para el formato "1, 2, 3".
            if (i < lista.size() - 1) {
                sb.append(", ");
            }
        }

        // 3. Cierra el StringBuilder con el paréntesis de cierre.
        sb.append(")");

        return sb.toString();
    }

}
