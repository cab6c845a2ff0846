/*
 * Handles user accounts over REST: a filtered, paged listing; a single endpoint that creates an
 * account when the path id is 0 and updates it otherwise; a detail read; and a delete. Each
 * endpoint resolves the caller from the Authorization header by session id and asks
 * securityService.consultarSessionActiva whether the session is live, where an empty string means
 * expired. It then checks the caller's role against a numeric privilege through
 * auditRepository.getCantbyRolAndPrivi. The listing and the user-unit links use raw SQL through
 * JdbcTemplate, while entity saves go through usersService. Create, update and delete also write
 * an audit record, and every endpoint closes the injected EntityManager in its finally block.
 */
package com.normezo.SBIABackend.security.controler;

import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.UnitsDto;
import com.normezo.SBIABackend.entity.Suppliers;
import com.normezo.SBIABackend.entity.Units;
import com.normezo.SBIABackend.entity.Userunits;
import com.normezo.SBIABackend.entity.Workers;
import com.normezo.SBIABackend.repository.SuppliersRepository;
import com.normezo.SBIABackend.repository.UnitsRepository;
import com.normezo.SBIABackend.repository.UserunitsRepository;
import com.normezo.SBIABackend.repository.WorkersRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.dto.RolesResponseDto;
import com.normezo.SBIABackend.security.dto.RolesUserDto;
import com.normezo.SBIABackend.security.dto.SuppliersUsersDto;
import com.normezo.SBIABackend.security.dto.UserDetailsResponseDto;
import com.normezo.SBIABackend.security.dto.UserRequestNewDto;
import com.normezo.SBIABackend.security.dto.UsersListDto;
import com.normezo.SBIABackend.security.dto.UsersListResponseDto;
import com.normezo.SBIABackend.security.dto.UsersRolesPriWorStaDto;
import com.normezo.SBIABackend.security.dto.UsersUnitDto;
import com.normezo.SBIABackend.security.dto.WorkersUsersDto;
import com.normezo.SBIABackend.security.entity.Params;
import com.normezo.SBIABackend.security.entity.Roles;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.RolesPrivilegesRepository;
import com.normezo.SBIABackend.security.repository.RolesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.RolesService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.service.SuppliersService;
import com.normezo.SBIABackend.service.WorkersService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * CrossOrigin with "*" lets browsers call these endpoints from pages served on any origin.
 */
@RestController
@CrossOrigin(origins = "*")
public class UsersController {

	@Autowired
	AuthenticationManager autheticationManager;

	@Autowired
	PasswordEncoder passworEncoder;

	@Autowired
	UsersService usersService;

	@Autowired
	MenuService menuService;
	
	@Autowired
	RolesService rolesService;

	@Autowired
	UsersRepository usersRepository;

	@Autowired
	ParamsRepository paramsRepository;
	
	@Autowired
	AuditRepository auditRepository;
	
	@Autowired
	UserunitsRepository userunitsRepository;
	
	@Autowired
	UnitsRepository unitsRepository;
	
	@Autowired
	WorkersRepository workersRepository;
	
	@Autowired
	SuppliersRepository suppliersRepository;
	
	@Autowired
	RolesPrivilegesRepository rolesPrivilegesRepository;
	
	/**
	 * Closed in the finally block of each endpoint once the response has been built, so any later
	 * use within the same request finds it closed.
	 */
	@PersistenceContext
    private EntityManager entityManager;
	
	@Autowired
	WorkersService workersService;
	
	@Autowired
	SecurityService  securityService;
	
	@Autowired
	RolesRepository  rolesRepository;
	
	@Autowired
	SuppliersService  suppliersService;
	
	/**
	 * Runs the hand-built listing SQL and the INSERT ... SELECT statements that rebuild the
	 * userunits rows.
	 */
	@Autowired
    private JdbcTemplate jdbcTemplate;

	Logger logger = LoggerFactory.getLogger(UsersController.class);
	Date fechaActual = new Date();
	
	/**
	 * Base URL of the front end, taken from the var.ambiente property. It is concatenated directly
	 * with "?sid=" and "img/logo.png" with no separator added, so its trailing characters decide
	 * the shape of the emailed link and the logo path.
	 */
	@Value("${var.ambiente}")
	private  String urlAmbiente;

	/**
	 * Lists users matching the request filters, one page at a time. It validates the session and
	 * privilege 630, builds a WHERE clause from search, role and status, and counts every match.
	 * It then appends ORDER BY, LIMIT and OFFSET and maps each returned row to a DTO with worker,
	 * supplier, status and role. The response also carries the caller's four privilege flags.
	 */
	@PostMapping("/users")
	public ResponseEntity<UsersListResponseDto> userlist(HttpServletRequest request, @RequestBody UsersListDto tiposfiltros) throws ParseException {
		// The header is expected to be "Bearer <token>". The first seven characters are cut off
		// further down before the session lookup.
		String sessionid = request.getHeader("Authorization");
		UsersListResponseDto usersResponseDto = new UsersListResponseDto();
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		// These reads happen before the try block, so a body without filters throws a
		// NullPointerException that escapes the method's own catch. roleIn is read only here and
		// used unchanged by the role filter below.
		int statusIn = tiposfiltros.getFilters().getStatus();
		int roleIn = tiposfiltros.getFilters().getRole();
		String searchIn = tiposfiltros.getFilters().getSearch();
		int orderIn = tiposfiltros.getOrder();
		int offsetIn = tiposfiltros.getOffset();
		int numofrecordsIn = tiposfiltros.getNumofrecords();
		List<UsersRolesPriWorStaDto> listasUsersRolesPriWorStaDto = new ArrayList<>();
		StatusDto detalleStatus = new StatusDto();
		Date fecha = new Date();
		// Formatting to whole seconds and parsing back drops the milliseconds. For example,
		// 12:00:00.734 becomes 12:00:00.000.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		fecha = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		Long cuantosregistro = 0l;
		// Read outside the try: a missing SESSION_DURATION row makes get() throw, and a
		// non-numeric value makes parseInt throw, and neither is turned into a JSON error by this
		// method.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		try {
			String searchModule = "";
			String searchUsr = "";
			String contentIn = "";
			int searchStatus = 0;
			int searchRoles = 0;
			// A request with no Authorization header gets 400 before any database lookup of the
			// caller.
			if (sessionid == null) {
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto("");
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
			}
			sessionid = sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			if (encontreSessionUsuario.isPresent()) {
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				// The returned string is echoed to the client as sessionvalidthru. An empty result
				// is handled as an expired session and answered with 401.
				String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
				if (fechaComoCadena == "") {
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto("");
					respuestaDto.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
				}
				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				// Counts how often the caller's role holds privilege 630. Zero means 403.
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 630);
				if (rolisvalid == 0) {
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto("");
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
				}
				searchIn = tiposfiltros.getFilters().getSearch();
				// The service answers "NOOK" to reject the search text. Any other answer lets the
				// request continue.
				String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
				if (Salida == "NOOK") {
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto("");
					respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
					return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				}
				// The search text goes through eliminarAcentosService and is lowercased below. It
				// is compared against main.sinacentos(LOWER(column)), so both sides pass through
				// the same kind of normalisation.
				searchIn = usersService.eliminarAcentosService(tiposfiltros.getFilters().getSearch());
				searchModule = tiposfiltros.getFilters().getModule();
				searchUsr = tiposfiltros.getFilters().getUser();
				searchStatus = tiposfiltros.getFilters().getStatus();
				orderIn = tiposfiltros.getOrder();
				offsetIn = tiposfiltros.getOffset();
				numofrecordsIn = tiposfiltros.getNumofrecords();
				contentIn = tiposfiltros.getContent();
				// When the body carries content, it is handed to menuService together with the
				// caller's id. A null content skips that call.
				if (contentIn != null) {
					menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
				}
				// The selected column names are the keys read back from each row map in the loop
				// below.
				String SentenciaBase = "SELECT u.id,u.usr,u.name,u.email,u.rolid,u.workerid,u.supplierid,u.status FROM main.users u";
				String QueryTotal = "";
				String lowername = "LOWER(u.dsc)";
				String LowerSearch = searchIn.toLowerCase();
				Object[] parametros = new Object[0];
				// The empty-search case still emits a WHERE with an always-true condition, so the
				// role and status filters can always be appended as " AND ...".
				switch (searchIn) {
				case "":
					QueryTotal = SentenciaBase + " WHERE " + "TRUE = TRUE" ;
					break;
				default:
					// el texto buscado va como parametro de la consulta
					String patron = "%" + LowerSearch + "%";
					// Three placeholders need three bound values, one each for usr, name and
					// email. For example, the search "ana" binds "%ana%" three times and matches a
					// user if any of the three columns contains "ana". The empty-search branch
					// keeps a zero-length array because its SQL has no placeholders.
					parametros = new Object[] { patron, patron, patron };
					QueryTotal = SentenciaBase + " WHERE (" 
											   + " main.sinacentos(LOWER(u.usr))" + " LIKE  " + "?"
											   + " OR "+ " main.sinacentos(LOWER(u.name)) "   + " LIKE  " + "?" 
											   + " OR "+ " main.sinacentos(LOWER(u.email))"   + " LIKE  " + "?" + ")"   ;
					break;
				}
				// A role of 0 means no role filter. Any other value is appended as an integer
				// equality on u.rolid.
				switch (roleIn) {
				case 0:
					break;
				default:
					QueryTotal = QueryTotal + " AND " + "u.rolid = " + roleIn;
					break;
				}
				// Status 0 applies no filter, 1 keeps rows with u.status = 1, and 2 keeps rows
				// with u.status = 0. Any other value ends the request with 500.
				switch (searchStatus) {
				case 0:
					break;
				case 1:
					QueryTotal = QueryTotal + " AND "+ "u.status"+" = " + searchStatus ;
					break;
				case 2:
					QueryTotal = QueryTotal + " AND "+ "u.status"+" = " + 0;
					break;
				default:
					String var2 = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
					respuestaDto = new RespuestaMsgDto("Error interno del servidor");
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					return new ResponseEntity(respuestaDto, estatus);
				}
				// The count runs before ORDER BY and LIMIT are appended. It fetches every matching
				// row and takes the list size, so it reports the total number of matches and not
				// the size of one page.
				cuantosregistro = Long.valueOf((long) jdbcTemplate.queryForList(QueryTotal, parametros).size());
				String ordena = "";
				// The sign of order picks the direction and its magnitude picks the column. For
				// example, -2 sorts by u.name DESC and 5 sorts by u.rolid ASC. The value 0, and
				// anything beyond ±6, returns 500.
				if (orderIn == 1 || orderIn == 2 || orderIn == 3 || orderIn == 4 || orderIn == 5 || orderIn == 6) {
					ordena = " ASC";
				} else {
					if (orderIn == -1 || orderIn == -2 || orderIn == -3 || orderIn == -4 || orderIn == -5 || orderIn == -6) {
						ordena = " DESC";
					} else {
						String var2 = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var2);
						respuestaDto = new RespuestaMsgDto("Error interno del servidor");
						estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						return new ResponseEntity(respuestaDto, estatus);
					}
				}
				int absolutoOrden = Math.abs(orderIn);
				// Only ±1 to ±6 reach this switch, so each of them adds exactly one ORDER BY
				// clause.
				switch (absolutoOrden) {
				case 1:
					QueryTotal = QueryTotal + " ORDER BY " + "u.createdat" + ordena;
					break;
				case 2:
					QueryTotal = QueryTotal + " ORDER BY " + "u.name" + ordena;
					break;
				case 3:
					QueryTotal = QueryTotal + " ORDER BY " + "u.usr" + ordena;
					break;
				case 4:
					QueryTotal = QueryTotal + " ORDER BY " + "u.email" + ordena;
					break;
				case 5:
					QueryTotal = QueryTotal + " ORDER BY " + "u.rolid" + ordena;
					break;
					
				case 6:
					QueryTotal = QueryTotal + " ORDER BY " + "u.status" + ordena;
					break;	
				
				default:
					break;
				}
				// Paging comes straight from the request. For example, numofrecords 10 with offset
				// 20 returns rows 21 to 30 of the sorted result.
				QueryTotal = QueryTotal + " LIMIT " + numofrecordsIn + " OFFSET " + offsetIn;
				// The same bound parameters are reused because the WHERE clause is the one already
				// used for the count.
				List<Map<String, Object>> lista = jdbcTemplate.queryForList(QueryTotal, parametros);
				WorkersUsersDto detalleworker = new WorkersUsersDto();
				SuppliersUsersDto detallesupplier = new SuppliersUsersDto();
				RolesUserDto detalleroles = new RolesUserDto();
				detalleStatus = new StatusDto();
				PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
				// The four flags are looked up once per request for the caller's role and returned
				// beside the records, with 630 to 633 reported as view, update, add and delete.
				boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 630);
				boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 631);
				boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 632);
				boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 633);
				detallePrivilege.setView(tieneView);
				detallePrivilege.setUpdate(tieneUpdate);
				detallePrivilege.setAdd(tieneAdd);
				detallePrivilege.setDelete(tieneDelete);
				// Each row is turned into a fresh set of DTOs. The (int) casts unbox the column
				// values, so a null rolid or status throws and the outer catch answers 500.
				for (Map<String, Object> mapa : lista) {
					List<StatusDto> listasStatus = new ArrayList<>();
					List<WorkersUsersDto> listasWorkersUsersDto = new ArrayList<>();
					List<SuppliersUsersDto> listasSuppliersUsersDto = new ArrayList<>();
					List<RolesUserDto> listasRolesUsersDto = new ArrayList<>();
					UsersRolesPriWorStaDto detalleUsers = new UsersRolesPriWorStaDto();
					detalleStatus = new StatusDto();
					detalleworker = new WorkersUsersDto();
					detallesupplier = new SuppliersUsersDto();
					detalleroles = new RolesUserDto();
					int id = (int) mapa.get("id");
					String usr = (String) mapa.get("usr");
					String name = (String) mapa.get("name");
					String email = (String) mapa.get("email");
					int rolid = (int) mapa.get("rolid");			
					int status = (int) mapa.get("status");				
					detalleUsers.setId(id);
					detalleUsers.setUsr(usr);
					detalleUsers.setName(name);
					detalleUsers.setEmail(email);
					// A null workerid fails on unboxing, and an unknown id makes get() throw. Both
					// cases fall back to id 0 with an empty name.
					try {
					    int workerid = (int) mapa.get("workerid");			
						Optional<Workers> worker = workersRepository.findById(workerid);
						detalleworker.setId(worker.get().getId());
						detalleworker.setName(worker.get().getName()); 
					} catch (Exception e) {
						detalleworker.setId(0);
						detalleworker.setName("");
					}
					listasWorkersUsersDto.add(detalleworker);
					// Handles the supplier the same way as the worker: a null or unknown supplier
					// id becomes id 0 with an empty name.
					try {
						int supplierid = (int) mapa.get("supplierid");					
						Optional<Suppliers> supply = suppliersRepository.findById(supplierid);
						detallesupplier.setId(supply.get().getId());
						detallesupplier.setName(supply.get().getName());
					} catch (Exception e) {
						detallesupplier.setId(0);
						detallesupplier.setName("");
					}
					listasSuppliersUsersDto.add(detallesupplier);
					detalleStatus.setId(status);
					// Only status 1 is labelled "Activo". Every other value, including 0, is
					// labelled "Inactivo".
					if (status == 1)  {
						String descestatus = "Activo";
						detalleStatus.setName(descestatus);
					} else {
						String descestatus = "Inactivo";
						detalleStatus.setName(descestatus);
					}
					listasStatus.add(detalleStatus);
					// A rolid with no matching role makes get() throw, which fails the whole
					// listing with 500 rather than skipping that row.
					Optional<Roles> rolesOnly = rolesRepository.findById(rolid);
					detalleroles.setId(rolesOnly.get().getId());
					detalleroles.setName(rolesOnly.get().getName());
					listasRolesUsersDto.add(detalleroles);
					detalleUsers.setWorker (detalleworker);
					detalleUsers.setSupplier (detallesupplier);
					detalleUsers.setStatus (detalleStatus);
					detalleUsers.setRole (detalleroles);
					listasUsersRolesPriWorStaDto.add(detalleUsers);
					}
				// numofrecords carries the total match count from the earlier query, not the
				// number of records in this page.
				usersResponseDto.setNumofrecords(cuantosregistro);
				usersResponseDto.setSessionvalidthru(fechaComoCadena);
				usersResponseDto.setRecords(listasUsersRolesPriWorStaDto);
				usersResponseDto.setPrivileges(detallePrivilege);
				return ResponseEntity.ok(usersResponseDto);
			}
			// Reached when no user holds the given session id.
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto("");
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		} catch (Exception e) {
			String var=e.getMessage();
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			respuestaDto.setMsg("Error interno del servidor");
			respuestaDto.setMsg(var);
			return new ResponseEntity(respuestaDto, HttpStatus.INTERNAL_SERVER_ERROR);
		} finally {          if(entityManager != null && entityManager.isOpen()){
	          entityManager.close();
	          }
		}
	}

	/**
	 * Creates a user when the path id is 0, which requires privilege 632, and otherwise updates
	 * that user, which requires 631. Both branches check uniqueness of usr, email and worker, save
	 * through usersService.addIdUsers and write an audit record. They then rebuild the user's unit
	 * links from the units list. A new user also receives an email containing a registration link.
	 * Success returns the user's id.
	 */
	@PostMapping("/users/{userid}")
	public ResponseEntity<ParamsResponseDto> usersUpdate(HttpServletRequest request,
			@RequestBody UserRequestNewDto datosUsuario, @PathVariable("userid") final Integer userid)
			throws ParseException, UnsupportedEncodingException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		ParamsResponseDto ParamsResponseDto = new ParamsResponseDto();
		List<ParamsResponseDto> listaParams = new ArrayList<>();
		List<Users> usuario = new ArrayList<>();
		int idparametro = userid;
		int valor = idparametro;
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		// This second-precision timestamp is used for every date the method sets and for the audit
		// record.
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		Date fecha2 = new Date();  
		Calendar calendar = Calendar.getInstance();
		// The five password parameters and NICK_ALLOWEDSYM are read before the session check, so
		// each of them must exist or get() throws before any response is built.
		Optional<Params> deMinLength = paramsRepository.findByParamname("PWD_MINLENGTH");
		String minlongitud = deMinLength.get().getValue();
		Optional<Params> deSimbolos = paramsRepository.findByParamname("PWD_SYMBOLS");
		String cantSimbolos = deSimbolos.get().getValue();
		Optional<Params> deCantMayus = paramsRepository.findByParamname("PWD_UPPERCASE");
		String cantMayusculas = deCantMayus.get().getValue();
		Optional<Params> deCantMinus = paramsRepository.findByParamname("PWD_LOWERCASE");
		String cantMinusculas = deCantMinus.get().getValue();
		Optional<Params> desimbolosPer = paramsRepository.findByParamname("PWD_ALLOWEDSYM");
		String simbolospermi = desimbolosPer.get().getValue();
        String encoding = StandardCharsets.UTF_8.toString();
        // Only the allowed-symbols value is URL-encoded, because it is the one placed raw into the
        // link's conditions part. The other values go in as they are.
        String caracteresCodificados = URLEncoder.encode(simbolospermi, encoding);
		Optional<Params> deCarateresPer = paramsRepository.findByParamname("NICK_ALLOWEDSYM");
		String caracterespermi = deCarateresPer.get().getValue();
        String encoding2 = StandardCharsets.UTF_8.toString();
        String caracteresCodificados2 = URLEncoder.encode(caracterespermi, encoding2);
		if (sessionid == null) {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			respuestaDto.setMsg("Llamada al servicio malformado");
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
		}
		// Drops the first seven characters of the header, the length of a "Bearer " prefix, before
		// the session lookup.
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
			if (fechaComoCadena == "") {
				String var = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				respuestaDto.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
				// The path id decides which privilege is checked: 632 for a new user and 631 for
				// an existing one.
				if (idparametro == 0) {
					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
					int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 632);
					if (rolisvalid == 0) {
						String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("No tiene los Privilegios");
						return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
				}
					} else {
				Roles roles = encontreSessionUsuario.get().getRolid();
			   	int idrol = roles.getId();
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 631);
				if (rolisvalid == 0) {
					String var = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					respuestaDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
				}
			}
			// All three fields go through the same check as the listing's search text. Any "NOOK"
			// result stops the request with 400.
			String SalidaName = usersService.verificarCaracteresValidosConRegex(datosUsuario.getName());
			String SalidaUsu = usersService.verificarCaracteresValidosConRegex(datosUsuario.getUsr());
			String Salidaemail = usersService.verificarCaracteresValidosConRegex(datosUsuario.getEmail());
			if (SalidaName == "NOOK" || SalidaUsu == "NOOK" || Salidaemail == "NOOK") {
				String var = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
				respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
				return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
			}
			// On create, a non-zero worker already linked to any user gives 409. On update, the
			// target id must exist or the response is 404.
			if (idparametro == 0) {
			   if (datosUsuario.getWorkerid() != 0) {
				int existeEmpleadoUser=usersRepository.consultarUsuWorkers(datosUsuario.getWorkerid());
				if (existeEmpleadoUser > 0) {
					String var = "";
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					respuestaDto.setMsg("Registro Duplicado");
					return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
					}
			   }
			} else {
				boolean existeUser = usersRepository.existsById(idparametro);
					if (existeUser == false) {
						String var = "";
						boolean bloked = false;
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("Registro no encontrado");
						return new ResponseEntity(respuestaDto, HttpStatus.NOT_FOUND);
						}
				}
			// Each character of usr must occur somewhere in the NICK_ALLOWEDSYM value. A single
			// character missing from that value rejects the name, and an empty usr passes the
			// loop.
			for (int i = 0; i < datosUsuario.getUsr().length(); i++) {
			    char currentChar = datosUsuario.getUsr().charAt(i);
			    if (caracterespermi.indexOf(currentChar) == -1) {
			    	String var = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					respuestaDto.setMsg("Caracteres no permitidos en el Nombre del Usuario");
					return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				}
			}	
			try {
				Users tipoUsers2 = null;
				Users tipoUsers = null;
				Users tipoUsersNew2 = null;
				Optional<Users> nuevoinsertado = null;
				Userunits detalleUserUnits = new Userunits();
				// The usr check runs before the email check, so a request that duplicates both
				// reports the usr conflict. Both conflicts return the same "Registro Duplicado"
				// message.
				if (idparametro == 0) {
					Users tipoUsersNew = new Users();
					tipoUsersNew.setStatus(datosUsuario.getStatus());
					tipoUsersNew.setName(datosUsuario.getName());
					boolean validaemail = usersRepository.existsByEmail(datosUsuario.getEmail());
					boolean validaUser = usersRepository.existsByUsr(datosUsuario.getUsr());
					if (validaUser == true) {
						String var = "";
						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
						respuestaDto.setMsg("Registro Duplicado");
						return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
						} else {
							String datousr = datosUsuario.getUsr();
							tipoUsersNew.setUsr(datousr);
							}
				
							if (validaemail == true) {
								String var = "";
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								respuestaDto.setMsg("Registro Duplicado");
								return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
								} else {
									tipoUsersNew.setEmail(datosUsuario.getEmail());
									}
					// Created, modified, last password change and last session all get the same
					// timestamp, and the failure counter starts at 0.
					tipoUsersNew.setModifiedat(fechaDate);
					tipoUsersNew.setCreatedat(fechaDate);
					tipoUsersNew.setLastpwdchange(fechaDate);
					tipoUsersNew.setFails(0);
					tipoUsersNew.setLastsession(fechaDate);
					// Both branches do the same thing: the role is looked up even when roleid is
					// 0.
					if (datosUsuario.getRoleid() != 0) {
						Roles tipoRol = rolesService.getRolesByid(datosUsuario.getRoleid());
							tipoUsersNew.setRolid(tipoRol);
						} else {
							Roles tipoRol = rolesService.getRolesByid(datosUsuario.getRoleid());
							tipoUsersNew.setRolid(tipoRol);
							}
					// A worker or supplier id of 0 leaves that reference unset on the new user.
					if (datosUsuario.getWorkerid() != 0) {
					    Workers tipoWorkers = workersService.getWorkersByid(datosUsuario.getWorkerid());
					    	tipoUsersNew.setWorkerid(tipoWorkers);
						}
					if (datosUsuario.getSupplierid() != 0) {
						Suppliers tipoSuppliers = suppliersService.getSuppliersByid(datosUsuario.getSupplierid());
						tipoUsersNew.setSupplierid(tipoSuppliers);
						}
					// The random UUID is stored as the new user's session id and also sent as the
					// link's hash value. The link therefore points at this exact account.
					String jwt = UUID.randomUUID().toString();
					tipoUsersNew.setSessionid(jwt);
					// The saved result is kept in tipoUsers2, whose non-null value decides the
					// success response at the end.
					tipoUsersNew2 = usersService.addIdUsers(tipoUsersNew);
					tipoUsers2 = tipoUsersNew2;
					String saludo = " Por favor ingresa en el siguiente enlace para definir  tu clave y completar tu registro en el sistema:";
					String accion="Registrar";
					String idcampo="?sid=";
					// The link is built as base +
					// "?sid=changepwd&hash=<uuid>&email=<email>&conditions=" + "NAME:%20value"
					// pairs joined with "|". The logo path is the base URL plus "img/logo.png".
					String ConcatAmbiente = urlAmbiente + idcampo;
					String idcampoLogo="img/logo.png";
					String ConcatAmbienteLogo = urlAmbiente + idcampoLogo;
					String ruta = ConcatAmbienteLogo;
					String module = "Usuarios";
					String Descmodule =  "Se agregó a: " + datosUsuario.getEmail();
					// The audit entry records the client IP, the acting user as "usr (email)", the
					// module and a description naming the new email.
					auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
					String singo1 = "(";
					String singo2 = ")";
					String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
					auditDto.setUserref(usryemail);
					auditDto.setModule(module);
					auditDto.setDesc(Descmodule);
					auditDto.setCreatedat(fechaDate);
					usersService.registrarAuditSesion(auditDto);
					String url =  (ConcatAmbiente + "changepwd") + "&" + "hash" + "=" + jwt + "&" + "email" + "=" + datosUsuario.getEmail() + "&" + 
					"conditions" + "=" + deMinLength.get().getParamname() + ":%20" + minlongitud + "|" +
					deSimbolos.get().getParamname() + ":%20" + cantSimbolos + "|" + deCantMayus.get().getParamname() + ":%20" + cantMayusculas + "|" +
					deCantMinus.get().getParamname() + ":%20" + cantMinusculas + "|" + desimbolosPer.get().getParamname() + ":%20" + caracteresCodificados;
					// The body embeds the logo, greeting, link and password rules. It is sent to
					// the new user's address after the audit record has already been written.
					String contenido = usersService.ArmarBodySendMailUser(ConcatAmbienteLogo,datosUsuario.getName(), saludo, url, accion,minlongitud,cantMayusculas,cantMinusculas,cantSimbolos,simbolospermi);
				    usersService.sendEmail(datosUsuario.getEmail(), contenido, "Bienvenido al sistema GCN");
					} else {
					   // The loaded entity is changed in place. usr is checked for duplicates only
					   // when it differs from the stored value, so keeping the same name never
					   // conflicts with itself.
					   tipoUsers = usersService.getUsersByid(idparametro); 
					    tipoUsers.setStatus(datosUsuario.getStatus());					
					    String user1 = tipoUsers.getUsr(); 
					    String user2 = datosUsuario.getUsr(); 
					    if (user1.equals(user2)) {
					        String s = "El user es el mismo";
					    } else {
					    	  boolean validaUser = usersRepository.existsByUsr(datosUsuario.getUsr());
					    	  if (validaUser == true) {
									String var = "";
									RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
									respuestaDto.setMsg("Registro Duplicado");
									return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
									} else {
										String datousr = datosUsuario.getUsr();
										tipoUsers.setUsr(datousr);
									}
					    	}   
					    tipoUsers.setName(datosUsuario.getName());
						// A user with no worker throws on getWorkerid().getId(), and that case
						// counts as worker 0.
						int workers1 = 0;
						try {
						    workers1 = tipoUsers.getWorkerid().getId(); 
						} catch (Exception e) {
                           workers1 = 0;						    
						} 
					    int workers2 = datosUsuario.getWorkerid();
						// The duplicate-worker check runs only when a non-zero worker is requested
						// that differs from the current one. For example, current 0 and requested
						// 5 checks worker 5, while current 5 and requested 5 skips the check.
						if (workers2 != 0) {
					    if (workers1 == workers2) {
					        String s = "El id workers es el mismo";
					    } else {
							int existeEmpleadoUser=usersRepository.consultarUsuWorkers(datosUsuario.getWorkerid());
							if (existeEmpleadoUser > 0) {
								String var = "";
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
								respuestaDto.setMsg("Registro Duplicado");
								return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
								}
						} 
						}  					      
					    // Email follows the same rule as usr: the uniqueness query runs only when
					    // the address changes.
					    String correo1 = tipoUsers.getEmail();
					    String correo2 = datosUsuario.getEmail();
					    if (correo1.equals(correo2)) {
					        String s = "El email es el mismo";
					    } else {
					    	 boolean validaemail = usersRepository.existsByEmail(datosUsuario.getEmail());
								if (validaemail == true) {
									String var = "";
									RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
									respuestaDto.setMsg("Registro Duplicado");
									return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
									} else {
										tipoUsers.setEmail(datosUsuario.getEmail());
									}
							}
						tipoUsers.setModifiedat(fechaDate);
						// Any update resets the failure counter to 0.
						tipoUsers.setFails(0);
					if (datosUsuario.getRoleid() != 0) {
						Roles tipoRol = rolesService.getRolesByid(datosUsuario.getRoleid());
						tipoUsers.setRolid(tipoRol);
						} else {
							Roles tipoRol = rolesService.getRolesByid(datosUsuario.getRoleid());
							tipoUsers.setRolid(tipoRol);
						}
					// When worker or supplier is 0, setWorkerid or setSupplierid is skipped, so
					// the entity keeps whatever it was loaded with. The update* repository call
					// runs on the row here and runs again after addIdUsers, once the entity has
					// been saved.
					if (datosUsuario.getWorkerid() != 0) {
						  Workers tipoWorkers = workersService.getWorkersByid(datosUsuario.getWorkerid());
						  	tipoUsers.setWorkerid(tipoWorkers);
						  } else {
							    usersRepository.updateWorkeridbyId (idparametro);
						  }
					if (datosUsuario.getSupplierid() != 0) {
						Suppliers tipoSuppliers = suppliersService.getSuppliersByid(datosUsuario.getSupplierid());
						tipoUsers.setSupplierid(tipoSuppliers);
						} else {
							usersRepository.updateSuppliersidbyId (idparametro);
							}
					tipoUsers2 = usersService.addIdUsers(tipoUsers);
				   	String module = "Usuarios";
					String Descmodule =  "Se actualizó a: " + datosUsuario.getEmail();
					auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
					String singo1 = "(";
					String singo2 = ")";
					String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
					auditDto.setUserref(usryemail);
					auditDto.setModule(module);
					auditDto.setDesc(Descmodule);
					auditDto.setCreatedat(fechaDate);
					usersService.registrarAuditSesion(auditDto);
					if (datosUsuario.getWorkerid() == 0) {
					    usersRepository.updateWorkeridbyId (idparametro);
					}
					if (datosUsuario.getSupplierid() == 0) {
						usersRepository.updateSuppliersidbyId (idparametro);
						}
					}
				// idmensaje ends up holding the id sent back to the client: the path id for an
				// update, or the newly inserted id for a create.
				int idmensaje = 0;
				if (idparametro != 0)  {
					try {
					    // On update, the user's existing unit links are deleted first and rebuilt
					    // from the request. A null units list throws inside this try and is
					    // answered with 409.
					    userunitsRepository.borrarUsersUnits(tipoUsers.getId());
					    idmensaje = userid;
					    List <Integer> arrayUnits = new ArrayList<>();
					    arrayUnits = datosUsuario.getUnits();
					    int cuantasuni = arrayUnits.size();
					    	if (cuantasuni > 0) {
						    	// For example, units [3, 7] gives "(3, 7)", and the INSERT ...
						    	// SELECT adds one row for each of those ids found in main.units.
						    	// Ids with no matching unit add nothing.
						    	String unidades = arrayAParentesis(datosUsuario.getUnits());						    	
						        String sql = "INSERT INTO main.userunits (unitid,userid) " +
						                    "SELECT id," + userid +
						                    " FROM main.units " +
						                    " WHERE id IN " + unidades;
						        jdbcTemplate.update(sql);
					    	}
					} catch (Exception e) {
						respuesta = new RespuestaMsgDto("Error borrando la relacion Unidades Usuarios");
						estatus = HttpStatus.CONFLICT;
						return new ResponseEntity(respuesta, estatus);
					}
				} else {
					// The new row is found again by email, which the create branch has already
					// checked for uniqueness.
					nuevoinsertado = usersRepository.findByEmail(datosUsuario.getEmail());
					int idInsertado = nuevoinsertado.get().getId();
					idmensaje = idInsertado;
				    List <Integer> arrayUnits = new ArrayList<>();
				    arrayUnits = datosUsuario.getUnits();
				    int cuantasuni = arrayUnits.size();
				    	if (cuantasuni > 0) {
					    	String unidades = arrayAParentesis(datosUsuario.getUnits());						    	
					        String sql = "INSERT INTO main.userunits (unitid,userid) " +
					                    "SELECT id," + idInsertado +
					                    " FROM main.units " +
					                    " WHERE id IN " + unidades;
					        jdbcTemplate.update(sql);
				    	}				
				}				
				
				// A non-null save result answers 200 with the id. A null result answers 400.
				if (tipoUsers2 != null) {
					String var = userid.toString();					
					RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
					estatus = HttpStatus.OK;
					return new ResponseEntity(respuestaValueDto, estatus);
				} else {
					respuesta = new RespuestaMsgDto("Fallo la actualizacion");
					estatus = HttpStatus.BAD_REQUEST;
					return new ResponseEntity(respuesta, estatus);
				}
			} catch (Exception e) {
				respuesta = new RespuestaMsgDto("Error interno del servidor");
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			} finally {          if(entityManager != null && entityManager.isOpen()){
		          entityManager.close();
		          }
			}
			return new ResponseEntity(respuesta, estatus);
		} else {
			String var = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
			respuestaDto.setMsg("Sesión expirada o inválida");
			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
	}
	
    /**
     * Renders the integers as a parenthesised, comma-separated SQL list. For example, [1, 2, 3]
     * gives "(1, 2, 3)" and [4] gives "(4)". A null or empty list gives "()".
     */
    public String arrayAParentesis(List<Integer> lista) {
        if (lista == null || lista.isEmpty()) {
            return "()";  // Devuelve paréntesis vacíos si la lista está vacía o es null
        }
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < lista.size(); i++) {
            sb.append(lista.get(i));
            if (i < lista.size() - 1) {
                sb.append(", ");  // Agrega coma entre elementos
            }
        }
        sb.append(")");
        return sb.toString();
    }
    
	/**
	 * Returns one user with its worker, supplier, status, role and linked units, after the session
	 * check and privilege 630.
	 */
	@GetMapping("/users/{userid}")
	public ResponseEntity<?>  getOneUsers (HttpServletRequest request, 
			  @PathVariable("userid") final Integer userid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		List<ParamsResponseDto> listaParams = new ArrayList<>();
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		try {
			String var = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
			RolesResponseDto rolesResponseDto = new RolesResponseDto();
			String searchIn = "";
			Long cuantosregistro = 0l;
			List<Roles> usuario = new ArrayList<>();

			String sessionid = request.getHeader("Authorization");
			Date fecha = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataFormattata = formatter.format(fecha);
			fecha = formatter.parse(dataFormattata);
			AuditRequestDto auditDto = new AuditRequestDto();
			Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
			String SessionDuration = deSessDuration.get().getValue();
			int duracionSession = Integer.parseInt(SessionDuration);
			Date fecha2 = new Date();  
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(fecha2);
			// The computed expiry (now plus SESSION_DURATION minutes) is printed. It is then
			// replaced by the value that consultarSessionActiva returns once the caller is found.
			calendar.add(Calendar.MINUTE, duracionSession);
			Date ValidThrufechaSalida = calendar.getTime();
			SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String fechaComoCadena = salida.format(ValidThrufechaSalida);
			System.out.println(fechaComoCadena);
			// This null check sits inside the try, so the 400 answer still passes through the
			// finally block.
			if (sessionid == null) {
				respuesta.setMsg("Llamada al servicio malformado");
				return new ResponseEntity(respuesta, HttpStatus.BAD_REQUEST);
			}
			sessionid = sessionid.substring(7);
			Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
			if (encontreSessionUsuario.isPresent()) {
				Date FechaReg = encontreSessionUsuario.get().getValidthru();
				fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
				if (fechaComoCadena == "") {
					String var2 = "";
					boolean bloked2 = false;
					RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
					respuestaDto2.setMsg("Sesión expirada o inválida");
					return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
				}
				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 630);
				if (rolisvalid == 0) {
					RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
					respuestaPrivDto.setMsg("No tiene los Privilegios");
					return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);
			}
				// The existence check gives a 404 before findById, so the later get() calls on
				// UsersElegido have a value.
				boolean existeUsers = usersRepository.existsById(userid);

				if (existeUsers == false) {
					respuesta.setMsg("Registro no encontrado");
					return new ResponseEntity(respuesta, HttpStatus.NOT_FOUND);
				}
				List<Userunits> listaUserUnits = new ArrayList<>();
				Optional<Users> UsersElegido = usersRepository.findById(userid);
				listaUserUnits = userunitsRepository.findByUserid(userid);
				List<UsersUnitDto> ListunitsAsociadas = new ArrayList<>();
				UnitsDto detalleunits = new UnitsDto();
					// Each link row is resolved to its unit's id and dsc. A unit id with no
					// matching unit makes get() throw and the response becomes 500.
					for (Userunits units : listaUserUnits) {
						UsersUnitDto detalleUserUnits = new UsersUnitDto();
						int unitid = units.getUnitid();
						Optional<Units> unidadselecc = unitsRepository.findById(unitid);
						detalleUserUnits.setId(unidadselecc.get().getId());
						detalleUserUnits.setName(unidadselecc.get().getDsc());
						ListunitsAsociadas.add(detalleUserUnits);
						} 
				List<StatusDto> listasStatus = new ArrayList<>();
				List<WorkersUsersDto> listasWorkersUsersDto = new ArrayList<>();
				List<SuppliersUsersDto> listasSuppliersUsersDto = new ArrayList<>();
				List<RolesUserDto> listasRolesUsersDto = new ArrayList<>();
				UsersRolesPriWorStaDto detalleUsers = new UsersRolesPriWorStaDto();
				StatusDto detalleStatus = new StatusDto();
				WorkersUsersDto detalleworker = new WorkersUsersDto();
				SuppliersUsersDto detallesupplier = new SuppliersUsersDto();
				RolesUserDto detalleroles = new RolesUserDto();
				detalleUsers.setId(UsersElegido.get().getId());
				detalleUsers.setUsr(UsersElegido.get().getUsr());
				detalleUsers.setName(UsersElegido.get().getName());
				detalleUsers.setEmail(UsersElegido.get().getEmail());
				// A user with no worker or no supplier throws on the chained getter, and that
				// field is reported as id 0 with an empty name.
				try {
					detalleworker.setId(UsersElegido.get().getWorkerid().getId());
					detalleworker.setName(UsersElegido.get().getWorkerid().getName());
				} catch (Exception e) {
					detalleworker.setId(0);
					detalleworker.setName("");
				}
				listasWorkersUsersDto.add(detalleworker);
				try {
					detallesupplier.setId(UsersElegido.get().getSupplierid().getId());
					detallesupplier.setName(UsersElegido.get().getSupplierid().getName());
				} catch (Exception e) {
					detallesupplier.setId(0);
					detallesupplier.setName("");
				}
				listasSuppliersUsersDto.add(detallesupplier);
				detalleStatus.setId(UsersElegido.get().getStatus());
				if (UsersElegido.get().getStatus() == 1)  {
					String descestatus = "Activo";
					detalleStatus.setName(descestatus);
				} else {
					String descestatus = "Inactivo";
					detalleStatus.setName(descestatus);
				}
				listasStatus.add(detalleStatus);
				// A user without a role makes these getters throw, which gives 500.
				detalleroles.setId(UsersElegido.get().getRolid().getId());
				detalleroles.setName(UsersElegido.get().getRolid().getName());
				listasRolesUsersDto.add(detalleroles);
				detalleUsers.setWorker (detalleworker);
				detalleUsers.setSupplier (detallesupplier);
				detalleUsers.setStatus (detalleStatus);
				detalleUsers.setRole (detalleroles);
				detalleUsers.setUnits(ListunitsAsociadas);				
				// The user DTO is wrapped under the entry field of the response.
				UserDetailsResponseDto entry = new UserDetailsResponseDto();
				entry.setEntry(detalleUsers);
				return ResponseEntity.ok(entry);
				} else {
					respuesta.setMsg("Sesión expirada o inválida");
					estatus = HttpStatus.UNAUTHORIZED;
					return new ResponseEntity(respuesta, estatus);
			}
		} catch (Exception e) {
			respuesta.setMsg("Error interno del servidor");
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			return new ResponseEntity(respuesta, estatus);
		} finally {          if(entityManager != null && entityManager.isOpen()){
	          entityManager.close();
	          }
		}
	}

	/**
	 * Deletes a user after the session check and privilege 633. The audit record is written before
	 * the delete runs, so it stays even when the delete then fails with 409.
	 */
	@DeleteMapping("/users/{userid}")
	public ResponseEntity<?> borrarUsers(HttpServletRequest request, 
			  @PathVariable("userid") final Integer userid) throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		// Assigned only on the successful delete. Every other path returns earlier.
		ResponseEntity entity;
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		String var = "";
		boolean bloked = false;
		RespuestaDto respuestaDto = new RespuestaDto(var, bloked);
		String sessionid = request.getHeader("Authorization");
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();
		String searchIn = "";
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();  
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);
		// Computes now plus SESSION_DURATION minutes. The session expiry actually used comes from
		// consultarSessionActiva.
		calendar.add(Calendar.MINUTE, duracionSession);
		Date ValidThrufechaSalida = calendar.getTime();
		if (sessionid == null) {
			respuesta.setMsg("Llamada al servicio malformado");
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity(respuesta, estatus);
		}
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId());
			if (fechaComoCadena == "") {
				String var2 = "";
				boolean bloked2 = false;
				RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
				respuestaDto2.setMsg("Sesión expirada o inválida");
				return new ResponseEntity(respuestaDto2, HttpStatus.UNAUTHORIZED);
			}
			Roles roles = encontreSessionUsuario.get().getRolid();
			int idrol = roles.getId();
			int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 633);
			if (rolisvalid == 0) {
				RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(var);
				respuestaPrivDto.setMsg("No tiene los Privilegios");
				return new ResponseEntity(respuestaPrivDto, HttpStatus.FORBIDDEN);
				}
			try {
				// An unknown id answers 404 before any audit record or delete happens.
				boolean existeUsers = usersRepository.existsById(userid);
				if (existeUsers == false) {
					respuesta.setMsg("Registro no encontrado");
					estatus = HttpStatus.NOT_FOUND;
					return new ResponseEntity(respuesta, estatus);
					}
				Optional<Users> usuDelete = usersRepository.findById(userid);
				String module = "Usuarios";
				// The description uses the deleted user's email, read before the row is removed.
				String Descmodule =  "Se eliminó a : " + usuDelete.get().getEmail();
				auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
				String singo1 = "(";
				String singo2 = ")";
				String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
				auditDto.setUserref(usryemail);
				auditDto.setModule(module);
				auditDto.setDesc(Descmodule);
				auditDto.setCreatedat(fechaDate);
				usersService.registrarAuditSesion(auditDto);
				int valor=0;
				// Any exception from the delete itself answers 409 with its own message. Failures
				// earlier in the try answer 500.
				try {
				   usersRepository.deleteusersbyid(userid);
		           RespuestaValueDto respuestaValueDto = new RespuestaValueDto(userid);
		           estatus = HttpStatus.OK;
		           entity = new ResponseEntity(respuestaValueDto, estatus);
				} catch (Exception e) {
				    respuesta.setMsg("Error interno del servidor -conflicto. ");
					estatus = HttpStatus.CONFLICT;
					return new ResponseEntity(respuesta, estatus);
			    }  
			    } catch (Exception e) {				    
                 respuesta.setMsg("Error interno del servidor");
			     estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			    return new ResponseEntity(respuesta, estatus);		    
			    } finally {          if(entityManager != null && entityManager.isOpen()){
		          entityManager.close();
		          }
			    }		        	
			// Only the successful path reaches this line, with the 200 response carrying the
			// deleted id.
			return entity;
 		    } else {
			respuesta.setMsg("Sesión expirada o inválida");
			estatus = HttpStatus.UNAUTHORIZED;
			return new ResponseEntity(respuesta, estatus);
			}
	}
	
	
	/**
	 * Returns true when the AuthenticationManager accepts the username and password. Any exception
	 * returns false, so wrong credentials and lookup failures cannot be told apart. The method has
	 * no request mapping and is called as a plain method.
	 */
	public boolean isAuthenticationSuccessful(String usuario, String password) {
		try {
			autheticationManager.authenticate(new UsernamePasswordAuthenticationToken(usuario, password));
			return true;

		} catch (Exception e) {
			return false;

		}
	}
}
