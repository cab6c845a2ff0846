/*
 * Exposes REST endpoints over the resources catalogue: a filtered, sorted and paged listing, a
 * lookup of one entry, a create-or-update keyed by the path id, and a delete. Each handler reads
 * the Authorization header, cuts its prefix, finds the user by session id and asks SecurityService
 * whether the session is still active. It then checks the user's role against a privilege number
 * before touching data, except that the listing skips this check in format 2. Listing and lookup
 * run JPQL strings through the shared EntityManager. Create and update check name uniqueness with
 * plain SQL through JdbcTemplate and save through ResourcesService, and every successful write
 * records an audit entry with the client IP and the user's name and email.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.ResourcesDto;
import com.normezo.SBIABackend.dto.ResourcesResponseDto2;
import com.normezo.SBIABackend.dto.ResourcesStatusDto;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.requestDto.ResourcesRequestDto;
import com.normezo.SBIABackend.dto.responseDto.ResourcesEntryRespondeDto;
import com.normezo.SBIABackend.dto.responseDto.ResourcesResponseDto;
import com.normezo.SBIABackend.entity.Resources;
import com.normezo.SBIABackend.repository.ResourceRepository;
import com.normezo.SBIABackend.repository.SuppliersRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.ParamsResponseDto;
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
import com.normezo.SBIABackend.service.ResourcesService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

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
 * Spring REST controller; the CrossOrigin rule with "*" lets browsers call these endpoints from
 * any origin.
 */
@RestController
@CrossOrigin(origins = "*")
public class ResourcesController {

	/**
	 * Header that carries the session token; each handler drops its first seven characters before
	 * looking the session up.
	 */
	private static final String AUTH = "Authorization";
	/**
	 * Messages sent back to the client. BAD_ORDER and BAD_REQUEST hold the same text, so the
	 * client tells a bad sort code from a missing header only by the HTTP status.
	 */
	private static final String BAD_TOKEN = "Sesi\u00f3n expirada o inv\u00e1lida";
	private static final String BAD_CHAR = "Caracteres no permitidos en la busqueda";
	private static final String ERROR_INT = "Error interno del servidor";
	private static final String ERROR_INT2 = "Error interno del servidor -conflicto. ";
	private static final String BAD_ORDER = "Llamada al servicio malformado";
	private static final String BAD_REQUEST = "Llamada al servicio malformado";
	private static final String NO_PRIVIL = "No tiene los Privilegios";
	private static final String DUPLIC_REG = "Registro Duplicado";
	private static final String NOT_FOUND = "Registro no encontrado";

	@Autowired
	private ParamsRepository paramsRepository;

	@Autowired
	private UsersRepository usersRepository;

	@Autowired
	private AuditRepository auditRepository;

	/**
	 * Repository for the Resources entity, used for existence checks, reads by id or name, and the
	 * delete.
	 */
	@Autowired
	private ResourceRepository resourceRepository;
	
	/**
	 * Answers whether a role holds a given privilege number; the listing uses it to fill the
	 * view/update/add/delete flags it returns.
	 */
	@Autowired
	private RolesPrivilegesRepository rolesPrivilegesRepository;


	@Autowired
	UsersService usersService;

	@Autowired
	ParamsService paramsService;

	@Autowired
	ResourcesService resourcesService;

	@Autowired
	SecurityService securityService;

	@Autowired
	MenuService menuService;

	/**
	 * Runs the plain SQL duplicate-name checks against main.resources in create and update,
	 * outside the JPA entity mapping.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Shared JPA entity manager for the JPQL queries in the listing and lookup; the finally blocks
	 * close it whenever it is still open.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Datasource url, user name and password injected from the Spring properties.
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
	 * Lists resources for the filters, order and page in the body. In format 2 the result is every
	 * match in a ResourcesResponseDto2 holding only records and session expiry. Any other format
	 * returns one page plus the total match count and the caller's privilege flags.
	 */
	@PostMapping("/resources")
	public ResponseEntity<?> resources(HttpServletRequest request, @RequestBody UsersListDto tiposfiltros)
			throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;

		ResourcesResponseDto resourcesResponseDto = new ResourcesResponseDto();
		ResourcesResponseDto2 resourcesResponseDto2 = new ResourcesResponseDto2();
		Long cuantosregistro = (long) 0;
		List<Resources> lisReservas = new ArrayList<>();
		String sessionid = request.getHeader(AUTH);
		Date fecha = new Date();
		// Formatting the current time and parsing it back cuts off the milliseconds, so
		// 10:15:30.742 becomes 10:15:30.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();

		// Requerido
		String searchIn = "";
		String contentIn = "";
		int searchStatus = 0;
		int formatList = 0;
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;

		// Mis variabls
		Date fecha2 = new Date();
		// A request without the Authorization header gets 400 with the expired-session message and
		// blocked set to false.
		if (sessionid == null) {

			String mensaje = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg(BAD_TOKEN);
			return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.BAD_REQUEST);

		}
		// Drops the first seven characters of the header value, the length of a "Bearer " prefix,
		// leaving the session id that is matched against the users table.
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			// consultarSessionActiva compares the stored validity date with now for this user; an
			// empty result is treated as an expired session and ends in 401 at the else branch
			// below.
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
			if (!(fechaComoCadena == "")) {


				// Format 2 changes three things later on: the privilege check is skipped, paging
				// is not applied, and the smaller response type is built.
				formatList = tiposfiltros.getFormat();

				int rolisvalid = 0;

				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();

				// Counts how many times the role holds privilege 470, the same number later
				// reported as the view flag; zero means the role lacks it.
				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),
						470);

				if (formatList != 2) {
					if (rolisvalid == 0) {
						respuesta.setMsg("No tiene los Privilegios");
						estatus = HttpStatus.FORBIDDEN;
						return new ResponseEntity<RespuestaDto>(respuesta, estatus);
					}
				}
				// The search text is checked by the shared regex check before it goes into any
				// query; the result "NOOK" ends the call with 400 and BAD_CHAR.
				searchIn = tiposfiltros.getFilters().getSearch();
				String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
				if (Salida == "NOOK")

				{

					String mensaje = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
					respuestaDto.setMsg(BAD_CHAR);
					return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST);
				} else {
					searchStatus = tiposfiltros.getFilters().getStatus();
					orderIn = tiposfiltros.getOrder();
					offsetIn = tiposfiltros.getOffset();
					numofrecordsIn = tiposfiltros.getNumofrecords();
					contentIn = tiposfiltros.getContent();
					// When the body carries a content value, it is handed to MenuService together
					// with the user id before the query runs.
					if (contentIn != null) {
						menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
					}
					try {
						String SentenciaBase;
						// JPQL constructor query that builds ResourcesStatusDto rows directly and
						// turns status 1 into the label 'Activo' and any other value into
						// 'Inactivo'.
						SentenciaBase = """
								SELECT new com.normezo.SBIABackend.dto.ResourcesStatusDto (u.id,u.name,u.status,CASE WHEN u.status = 1 then 'Activo' ELSE 'Inactivo' END AS estatus,u.dsc) FROM Resources u""";
						String QueryTotal = "";
						String name = "u.name";
						String status = "u.status";
						String descr = "u.dsc";
						String lowername = "LOWER(u.name)";

						String LowerSearch = searchIn.toLowerCase();
						// An empty search still adds a WHERE clause, TRUE = TRUE, so the status
						// filter below can always append with " AND". A non-empty search compares
						// the lowercased name with a bound parameter.
						switch (searchIn) {
						case "":
							QueryTotal = SentenciaBase + " WHERE TRUE = TRUE";
							break;
						default:
							QueryTotal = SentenciaBase + " WHERE " + lowername + " LIKE :search";
						}

						// Status filter codes: 0 adds nothing, 1 keeps status = 1, 2 keeps status
						// = 0. Any other code returns 500 with ERROR_INT.
						switch (searchStatus) {
						case 0:
							break;
						case 1:
							QueryTotal = QueryTotal + " AND " + status + " = " + searchStatus;
							break;
						case 2:
							QueryTotal = QueryTotal + " AND " + status + " = " + 0;
							break;
						default:
							String mensaje = "";
							boolean bloked = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
							respuestaDto = new RespuestaMsgDto(ERROR_INT);
							return new ResponseEntity<RespuestaMsgDto>(respuestaDto,
									HttpStatus.INTERNAL_SERVER_ERROR);
						}
						// The count runs the filtered query before ORDER BY and paging are added
						// and takes the size of the full list. With 57 matches and a page of 10,
						// numofrecords is still 57.
						TypedQuery<ResourcesStatusDto> channelsCount = entityManager.createQuery(QueryTotal,
								ResourcesStatusDto.class);
						if (!searchIn.equals("")) {
							// Case-insensitive substring match: a search of "Serv" is bound as
							// "%serv%" against LOWER(u.name).
							channelsCount.setParameter("search", "%" + LowerSearch + "%");
						}
						cuantosregistro = (long) channelsCount.getResultList().size();
						String ordena = "";
						// Accepted order codes are 1, 2, 3 and 99 for ascending and their
						// negatives for descending; any other value returns 400 with BAD_ORDER.
						if (orderIn != 1 && orderIn != 2 && orderIn != 3 && orderIn != 99) {
							if (orderIn != -1 && orderIn != -2 && orderIn != -3 && orderIn != -99) {
								String mensaje = "";
								boolean bloked = false;
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
								respuestaDto = new RespuestaMsgDto(BAD_ORDER);
								return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST);

							} else {
								ordena = " DESC";
							}

						} else {
							ordena = " ASC";
						}
						// The absolute value picks the column: 1 name, 2 status, 3 description, 99
						// id. For example, -3 appends " ORDER BY u.dsc DESC".
						int absolutoOrden = Math.abs(orderIn);
						orderBy: {
							switch (absolutoOrden) {
							case 1:
								QueryTotal = QueryTotal + " ORDER BY " + name + ordena;
								break orderBy;
							case 2:
								QueryTotal = QueryTotal + " ORDER BY " + status + ordena;
								break orderBy;
							case 3:
								QueryTotal = QueryTotal + " ORDER BY " + descr + ordena;
								break orderBy;
							case 99:
								QueryTotal = QueryTotal + " ORDER BY " + "u.id" + ordena;
								break orderBy;
							default:
								String mensaje = "";
								boolean bloked = false;
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
								respuestaDto = new RespuestaMsgDto(BAD_ORDER);
								return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.BAD_REQUEST);

							}
						}
						// A second query is built from the extended string, so the search
						// parameter has to be bound again here.
						TypedQuery<ResourcesStatusDto> channels = entityManager.createQuery(QueryTotal,
								ResourcesStatusDto.class);
						if (!searchIn.equals("")) {
							channels.setParameter("search", "%" + LowerSearch + "%");
						}
						// Paging applies only outside format 2: offset 20 with numofrecords 10
						// returns the 21st to 30th rows of the sorted result.
						if (formatList != 2) {
							channels.setFirstResult(offsetIn);
							channels.setMaxResults(numofrecordsIn);
						}
						List<ResourcesStatusDto> listacompleta = channels.getResultList();
						List<ResourcesDto> listasSuppliers = new ArrayList<>();
						ResourcesDto detalleResources = new ResourcesDto();
						// Both branches map each row the same way into ResourcesDto with a nested
						// StatusDto (status code plus label). Only this branch adds the count and
						// privileges.
						if (formatList != 2) {
							for (ResourcesStatusDto suppliers : listacompleta) {
								detalleResources = new ResourcesDto();
								StatusDto detalleStatus = new StatusDto();
								detalleResources.setId(suppliers.getId());
								detalleResources.setName(suppliers.getName());
								detalleResources.setDsc(suppliers.getDsc());

								detalleStatus.setId(suppliers.getStatus());
								detalleStatus.setName(suppliers.getEstatus());
								detalleResources.setStatus(detalleStatus);
								listasSuppliers.add(detalleResources);
							}
							PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();

							// Each flag is looked up separately for the caller's role: 470 view,
							// 471 update, 472 add, 473 delete. These are the same numbers the
							// other handlers check before reading, updating, creating and
							// deleting.
							boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 470);
							boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 471);
							boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 472);
							boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 473);

							detallePrivilege.setView(tieneView);
							detallePrivilege.setUpdate(tieneUpdate);
							detallePrivilege.setAdd(tieneAdd);
							detallePrivilege.setDelete(tieneDelete);

							resourcesResponseDto.setNumofrecords(cuantosregistro);
							resourcesResponseDto.setSessionvalidthru(fechaComoCadena);
							resourcesResponseDto.setRecords(listasSuppliers);
							resourcesResponseDto.setPrivileges(detallePrivilege);
							return ResponseEntity.ok(resourcesResponseDto);
						} else {
							for (ResourcesStatusDto suppliers : listacompleta) {
								detalleResources = new ResourcesDto();
								StatusDto detalleStatus = new StatusDto();
								detalleResources.setId(suppliers.getId());
								detalleResources.setName(suppliers.getName());
								detalleResources.setDsc(suppliers.getDsc());

								detalleStatus.setId(suppliers.getStatus());
								detalleStatus.setName(suppliers.getEstatus());
								detalleResources.setStatus(detalleStatus);
								listasSuppliers.add(detalleResources);
							}

							resourcesResponseDto2.setSessionvalidthru(fechaComoCadena);
							resourcesResponseDto2.setRecords(listasSuppliers);

							return ResponseEntity.ok(resourcesResponseDto2);
						}

					} catch (Exception e) {
						// Any exception while building or running the queries turns into 500 with
						// ERROR_INT, which is returned after the finally block.
						respuesta = new RespuestaDto(ERROR_INT, false);
						estatus = HttpStatus.INTERNAL_SERVER_ERROR;
					} finally {
						// Runs on every exit from the try, including the early returns for bad
						// status and order codes.
						if (entityManager != null && entityManager.isOpen()) {
							entityManager.close();
						}
					}

					return new ResponseEntity<RespuestaDto>(respuesta, estatus);
				}
			} else {
				String mensaje = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
				respuestaDto.setMsg(BAD_TOKEN);
				// A session id that matches a user whose session is no longer active gets 401 with
				// the expired-session message.
				return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
		} else {
			String mensaje = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg(BAD_TOKEN);
			// A session id that matches no user also gets 401, here with blocked set to false in
			// the body.
			return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
	}

	/**
	 * Returns one resource wrapped as the entry of a ResourcesEntryRespondeDto, after the same
	 * session check and the view privilege 470 as the listing.
	 */
	@GetMapping("/resources/{resourceid}")
	public ResponseEntity<?> getOneResources(HttpServletRequest request,
			@PathVariable("resourceid") final Integer resourceid) throws ParseException {
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;

		ResourcesEntryRespondeDto resourcesResponseDto = new ResourcesEntryRespondeDto();
		Long cuantosregistro = (long) 0;
		List<Resources> lisReservas = new ArrayList<>();
		String sessionid = request.getHeader(AUTH);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();

		// Requerido
		String searchIn = "";
		String contentIn = "";
		int searchStatus = 0;
		int formatList = 0;
		int orderIn = 0;
		int offsetIn = 0;
		int numofrecordsIn = 0;

		// Mis variabls
		Date fecha2 = new Date();
		if (sessionid == null) {

			String mensaje = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg(BAD_TOKEN);
			// A missing Authorization header gets 400, the same as in the listing.
			return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.BAD_REQUEST);

		}
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
			if (!(fechaComoCadena == "")) {

				int rolisvalid = 0;
				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();

				rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),
						470);
				if (rolisvalid == 0) {
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto("");
					respuestaDto.setMsg(NO_PRIVIL);
					return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.FORBIDDEN);
				}

				try {
					String SentenciaBase;
					// The query is filtered by the resource id from the path and has no search,
					// status, ordering or paging.
					SentenciaBase = "SELECT new com.normezo.SBIABackend.dto.ResourcesStatusDto (u.id,u.name,u.status,CASE WHEN u.status = 1 then 'Activo' ELSE 'Inactivo' END AS estatus,u.dsc)  FROM Resources u WHERE u.id = "
							+ resourceid;
					String QueryTotal = "";
					String name = "u.name";
					String status = "u.status";
					String descr = "u.dsc";
					String lowername = "LOWER(u.name)";

					String LowerSearch = searchIn.toLowerCase();

					TypedQuery<ResourcesStatusDto> channels = entityManager.createQuery(SentenciaBase,
							ResourcesStatusDto.class);

					List<ResourcesStatusDto> listacompleta = channels.getResultList();
					// No row for the id returns 404 with NOT_FOUND before any mapping.
					if (listacompleta.isEmpty()) {
						RespuestaMsgDto respuestaNoDto = new RespuestaMsgDto("");
						respuestaNoDto.setMsg(NOT_FOUND);
						return new ResponseEntity<RespuestaMsgDto>(respuestaNoDto, HttpStatus.NOT_FOUND);
					}
					List<ResourcesDto> listasSuppliers = new ArrayList<>();
					ResourcesDto detalleResources = new ResourcesDto();
					// Each row overwrites detalleResources, so the entry returned is the mapping
					// of the last row.
					for (ResourcesStatusDto suppliers : listacompleta) {
						detalleResources = new ResourcesDto();
						StatusDto detalleStatus = new StatusDto();
						detalleResources.setId(suppliers.getId());
						detalleResources.setName(suppliers.getName());
						detalleResources.setDsc(suppliers.getDsc());

						detalleStatus.setId(suppliers.getStatus());
						detalleStatus.setName(suppliers.getEstatus());
						detalleResources.setStatus(detalleStatus);
					}

					resourcesResponseDto.setEntry(detalleResources);
					return ResponseEntity.ok(resourcesResponseDto);

				} catch (Exception e) {
					// Failures in the query or the mapping give 500 with ERROR_INT after the
					// finally block closes the entity manager.
					respuesta = new RespuestaDto(ERROR_INT, false);
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				} finally {
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
					}
				}

				return new ResponseEntity<RespuestaDto>(respuesta, estatus);
			} else {
				String mensaje = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
				respuestaDto.setMsg(BAD_TOKEN);
				return new ResponseEntity<RespuestaMsgDto>(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
		} else {
			String mensaje = "";
			boolean bloked = false;
			RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloked);
			respuestaDto.setBlocked(bloked);
			respuestaDto.setMsg(BAD_TOKEN);
			return new ResponseEntity<RespuestaDto>(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
	}

	// Alta (id 0) o actualización de recursos.
	@PostMapping("/resources/{resourceid}")
	public ResponseEntity<ParamsResponseDto> ResourcesUpdate(HttpServletRequest request,
			@RequestBody ResourcesRequestDto datosResources, @PathVariable("resourceid") final Integer resourceid)
			throws ParseException {
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;

		ParamsResponseDto paramsUpdateDto = new ParamsResponseDto();
		List<Params> paramsUpdate = new ArrayList<>();
		List<Params> paramsGuarda = new ArrayList<>();
		// Path id 0 selects the create branch; any other value is the id of the resource to
		// update.
		int idparametro = resourceid.intValue();
		int valor = idparametro;
		String sessionid = request.getHeader(AUTH);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();

		// Mis variabls
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		// A missing header here returns 400 with the BAD_REQUEST text, not the expired-session
		// message used by the read endpoints.
		if (sessionid == null) {
			String mensaje = "";
			boolean bloked = false;

			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);

			respuestaDto.setMsg(BAD_REQUEST);
			return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);

		}
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {

			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
			if (!(fechaComoCadena == "")) {
				// Create needs privilege 472 and update needs 471; a count of zero for the role
				// ends with 403 and NO_PRIVIL.
				if (idparametro == 0) {

					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
					int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 472);
					if (rolisvalid == 0) {

						String mensaje = "";
						boolean bloked = false;

						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
						respuestaDto.setMsg(NO_PRIVIL);
						return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
					}

				} else {
					Roles roles = encontreSessionUsuario.get().getRolid();
					int idrol = roles.getId();
					int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 471);
					if (rolisvalid == 0) {
						String mensaje = "";
						boolean bloked = false;

						RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
						respuestaDto.setMsg(NO_PRIVIL);
						return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
					}
				}
				// Name and description both go through the character check. If either returns
				// "NOOK", the request ends with 400 and BAD_CHAR in the final else branch.
				String Salida1 = usersService.verificarCaracteresValidosConRegex(datosResources.getName());
				String Salida2 = usersService.verificarCaracteresValidosConRegex(datosResources.getDsc());
				if (!(Salida1 == "NOOK" || Salida2 == "NOOK"))

				{
					if (idparametro == 0) {

						if (datosResources.getName() != "") {
							// Exact, case-insensitive name match in SQL: creating "Printer" while
							// "PRINTER" exists finds one row and returns 409 with DUPLIC_REG.
							String Query2 = "SELECT name FROM main.resources WHERE LOWER(name) = ?";
							Long cuantosregistroname = (long) jdbcTemplate
									.queryForList(Query2, datosResources.getName().toLowerCase()).size();
							
							if (cuantosregistroname > 0) {
								String mensaje = "";
								RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
								respuestaDto.setMsg(DUPLIC_REG);
								return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);

							}
						}

					} else {
						// An update of an id that is not stored returns 404 before anything is
						// loaded or written.
						boolean existeResources = resourceRepository.existsById(idparametro);

						if (!existeResources) {
							String mensaje =  "";
							boolean bloked = false;
							RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
					        respuestaDto.setMsg(NOT_FOUND);
					        return new ResponseEntity(respuestaDto,HttpStatus.NOT_FOUND);						
						}

					}

					try {
						Resources tipoResources = null;
						Resources tipoResources2 = null;
						Resources tipoResourcesNew2 = null;
						Resources tipoResourceNew = null;
						Optional<Resources> nuevoinsertado = null;
						if (idparametro == 0) {// alta registro

							// Created and modified times both get the current time with
							// milliseconds cut off; a null description is stored as an empty
							// string.
							tipoResourceNew = new Resources();
							tipoResourceNew.setStatus(datosResources.getStatus());
							tipoResourceNew.setModifiedat(fechaDate);
							tipoResourceNew.setCreatedat(fechaDate);
							tipoResourceNew.setName(datosResources.getName());
							tipoResourceNew.setDsc(datosResources.getDsc() == null ? "" : datosResources.getDsc());
							tipoResourcesNew2 = resourcesService.addIdResources(tipoResourceNew);
							tipoResources2 = tipoResourcesNew2;
							// The new id is read back by looking the resource up by name after the
							// save, then used in the audit text and the response.
							nuevoinsertado = resourceRepository.findByName(datosResources.getName());
							int idInsertado = nuevoinsertado.get().getId();
							int idmensaje = idInsertado;
							
							String module = "Recursos";
							String Descmodule = "Se agregó el recurso: " + datosResources.getName() + " con Id: "
									+ idmensaje;
							// Audit entry with the client IP, a user reference built as "usr
							// (email)", the module "Recursos" and a description naming the
							// resource and its id.
							auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							String singo1 = "(";
							String singo2 = ")";
							String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1)
									.concat(encontreSessionUsuario.get().getEmail().concat(singo2));
							auditDto.setUserref(usryemail);
							auditDto.setModule(module);
							auditDto.setDesc(Descmodule);
							auditDto.setCreatedat(fechaDate);
							usersService.registrarAuditSesion(auditDto);

							RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
							estatus = HttpStatus.OK;
							// A successful create returns 200 with the new id as its value.
							return new ResponseEntity(respuestaValueDto, estatus);
							
							//Inicio de edición

						} else {

							// The entity is loaded by id; the status from the request is applied
							// before the name is checked.
							tipoResources = resourcesService.getResourcesByid(idparametro);

							tipoResources.setStatus(datosResources.getStatus());
							String reso1 =  tipoResources.getName();
							String reso2 = datosResources.getName();
							 // A name that differs only in case keeps the same record and skips
							 // the duplicate check, so renaming "printer" to "Printer" succeeds.
							 // Any other new name is checked against all rows and returns 409 if
							 // another row matches.
							 if ( reso1.equalsIgnoreCase(reso2) ) { 
								 String mensajeMismo = "El recurso es el mismo"; 
								 tipoResources.setName(reso2);
								 }else { 
									 String QueryTotal = "SELECT name FROM main.resources WHERE LOWER(name) = ?"; 
									 Long validaResource = (long)jdbcTemplate.queryForList(QueryTotal, datosResources.getName().toString().toLowerCase()).size();
									 if(validaResource > 0) {
										 String mensaje = ""; 
										 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
										 respuestaDto.setMsg(DUPLIC_REG); 	
										 return new ResponseEntity(respuestaDto, HttpStatus.CONFLICT);
									 } else {
										 tipoResources.setName(datosResources.getName());
									 }
				
							  }


							// Only the modified time changes on update; a null description is
							// stored as an empty string, as in create.
							tipoResources.setModifiedat(fechaDate);
							tipoResources.setDsc(datosResources.getDsc() == null ? "" : datosResources.getDsc());
							// The same service call that stores new resources saves the changed
							// entity here.
							tipoResources2 = resourcesService.addIdResources(tipoResources);

							String module = "Recursos";
							String Descmodule = "Se actualizó el recurso: " + datosResources.getName() + " con Id: "
									+ resourceid;
							auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
							String singo1 = "(";
							String singo2 = ")";
							String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1)
									.concat(encontreSessionUsuario.get().getEmail().concat(singo2));
							auditDto.setUserref(usryemail);
							auditDto.setModule(module);
							auditDto.setDesc(Descmodule);
							auditDto.setCreatedat(fechaDate);
							usersService.registrarAuditSesion(auditDto);

							// The update response returns the path id, not an id read back from
							// the store.
							int idmensaje = resourceid;

							RespuestaValueDto respuestaValueDto = new RespuestaValueDto(idmensaje);
							estatus = HttpStatus.OK;
							return new ResponseEntity(respuestaValueDto, estatus);
						}
						

							// fin de edición

						} catch (Exception e) {
							// Any failure in the create or update path, including the audit write,
							// becomes 500 with ERROR_INT.
							respuesta = new RespuestaMsgDto(ERROR_INT);
							estatus = HttpStatus.INTERNAL_SERVER_ERROR;
						} finally {
							if (entityManager != null && entityManager.isOpen()) {
								entityManager.close();
							}
						}
						return new ResponseEntity(respuesta, estatus);

			
				} else {
					String mensaje = "";
					boolean bloked = false;
					RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
					respuestaDto.setMsg(BAD_CHAR);
					return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
				}
			} else {
				String mensaje = "";
				boolean bloked = false;
				RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
				respuestaDto.setMsg(BAD_TOKEN);
				return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
			}
		} else {
			String mensaje = "";
			boolean bloked = false;
			RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensaje);
			respuestaDto.setMsg(BAD_TOKEN);
			return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
		}
	}

	// Borrar recursos
	@DeleteMapping("/resources/{resourceid}")
	public ResponseEntity<?> borrarResources(HttpServletRequest request,
			@PathVariable("resourceid") final Integer resourceid) throws ParseException {

		// Deletes one resource after the session check, privilege 473 and an existence check. The
		// audit entry is written only after the delete succeeds.
		RespuestaMsgDto respuesta = new RespuestaMsgDto("");
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		String mensaje = "";
		boolean bloked = false;
		RespuestaDto respuestaDto = new RespuestaDto(mensaje, bloked);
		String sessionid = request.getHeader(AUTH);
		Date fecha = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataFormattata = formatter.format(fecha);
		Date fechaDate = formatter.parse(dataFormattata);
		AuditRequestDto auditDto = new AuditRequestDto();

		// Mis variabls
		String searchIn = "";
		// Reads the SESSION_DURATION parameter as whole minutes; this happens before the session
		// header is checked.
		Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
		String SessionDuration = deSessDuration.get().getValue();
		int duracionSession = Integer.parseInt(SessionDuration);
		Date fecha2 = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha2);
		// Adds the session duration to the current time; a value of 30 gives a moment 30 minutes
		// from now.
		calendar.add(Calendar.MINUTE, duracionSession);
		Date minutoHora = calendar.getTime();

		// A missing header returns 400 with the BAD_REQUEST text.
		if (sessionid == null) {
			respuesta.setMsg(BAD_REQUEST);
			estatus = HttpStatus.BAD_REQUEST;
			return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
		}
		sessionid = sessionid.substring(7);
		Optional<Users> encontreSessionUsuario = usersRepository.getBySessionid(sessionid);
		if (encontreSessionUsuario.isPresent()) {
			Date FechaReg = encontreSessionUsuario.get().getValidthru();
			String fechaComoCadena = securityService.consultarSessionActiva(FechaReg, fecha2,encontreSessionUsuario.get().getId());
			if (!(fechaComoCadena == "")) {

				Roles roles = encontreSessionUsuario.get().getRolid();
				int idrol = roles.getId();
				// Privilege 473, the one reported as the delete flag in the listing, is required;
				// without it the call ends with 403.
				int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 473);

				if (rolisvalid == 0) {
					RespuestaMsgDto respuestaPrivDto = new RespuestaMsgDto(mensaje);
					respuestaPrivDto.setMsg(NO_PRIVIL);
					return new ResponseEntity<RespuestaMsgDto>(respuestaPrivDto, HttpStatus.FORBIDDEN);
				}

				try {

					// An unknown id returns 404 before the entity is loaded.
					if (!resourceRepository.existsById(resourceid)) {
						respuesta.setMsg(NOT_FOUND);
						estatus = HttpStatus.NOT_FOUND;
						return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
					}
					// Datos de auditoría del borrado del recurso.
					Optional<Resources> uniDelete = resourceRepository.findById(resourceid);

					String module = "Recursos";
					String Descmodule = "Se eliminó el recurso: " + uniDelete.get().getName() + " con Id: " + resourceid;
					auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
					String singo1 = "(";
					String singo2 = ")";
					String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1)
							.concat(encontreSessionUsuario.get().getEmail().concat(singo2));
					auditDto.setUserref(usryemail);
					auditDto.setModule(module);
					auditDto.setDesc(Descmodule);
					auditDto.setCreatedat(fechaDate);

					int valor = 0;

					// The delete runs before the audit write, so a failing delete leaves no audit
					// entry. A failure in either step is reported as 409 with ERROR_INT2, not 500.
					try {
						resourceRepository.deleteResourcebyid(resourceid);
						usersService.registrarAuditSesion(auditDto);
						RespuestaValueDto respuestaValueDto = new RespuestaValueDto(resourceid);
						estatus = HttpStatus.OK;
						return new ResponseEntity<RespuestaValueDto>(respuestaValueDto, estatus);
					} catch (Exception e) {
						respuesta.setMsg(ERROR_INT2);
						estatus = HttpStatus.CONFLICT;
						return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
					}

				} catch (Exception e) {
					// Failures outside the inner block, such as while building the audit data,
					// give 500 with ERROR_INT.
					respuesta.setMsg(ERROR_INT);
					estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				} finally {
					if (entityManager != null && entityManager.isOpen()) {
						entityManager.close();
					}
				}
				return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
			} else {

				respuesta.setMsg(BAD_TOKEN);
				estatus = HttpStatus.UNAUTHORIZED;
				return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
			}
		}

		// Reached when the session id matches no user; the response is 401 with the
		// expired-session message.
		respuesta.setMsg(BAD_TOKEN);
		estatus = HttpStatus.UNAUTHORIZED;
		return new ResponseEntity<RespuestaMsgDto>(respuesta, estatus);
	}

}
