/*
 * REST endpoints to list, read, create or update, and delete operation lines. Every handler
 * follows the same gate: it takes the Authorization header, drops its first seven characters to
 * get a session id, loads the user owning that session, and asks securityService whether the
 * session is still active. It then checks that the user's role holds the needed privilege before
 * touching data. Listing builds a JPQL string from the body's filters, counts every match, then
 * fetches one page. Reading uses native SQL. Writes go through OperationlinesRepository and record
 * an audit entry through usersService. The list and read handlers close the shared EntityManager
 * in their finally blocks.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EntryOperationLinesDto;
import com.normezo.SBIABackend.dto.EntryOperationLinesDto2;
import com.normezo.SBIABackend.dto.OperationActualizarDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.OperationlineDtoStatus;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.responseDto.OperLineResponseDto;
import com.normezo.SBIABackend.repository.OperationlinesRepository;
import com.normezo.SBIABackend.repository.SuppliersRepository;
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
import javax.persistence.TypedQuery;
import javax.servlet.http.HttpServletRequest;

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
 * Spring writes each handler's ResponseEntity straight to the HTTP response. CrossOrigin with "*"
 * accepts browser calls from any origin.
 */
@RestController
@CrossOrigin(origins = "*")
public class Operationlines {     

	
	/**
	 * Read by the single-record handlers to get the SESSION_DURATION parameter in minutes.
	 */
	@Autowired
	private ParamsRepository paramsRepository;
	/**
	 * Maps the stripped session id to its Users row through getBySessionid; an empty Optional
	 * means the session is unknown.
	 */
	@Autowired
	private UsersRepository usersRepository;
	/**
	 * getCantbyRolAndPrivi returns how many rows link a role to a privilege id; every handler
	 * treats zero as "no privilege".
	 */
	@Autowired
	private AuditRepository auditRepository;
	/**
	 * Supplies existsByName, getByName, getByOperationId, save and deleteById for the write
	 * handlers.
	 */
	@Autowired
	private OperationlinesRepository    operationlinesRepository;  
	/**
	 * Used only by the list handler to report which of the four action privileges the caller's
	 * role holds.
	 */
	@Autowired
	private RolesPrivilegesRepository    rolesPrivilegesRepository;  


	/**
	 * Provides the allowed-characters check, which returns "NOOK" on rejection, and the audit
	 * write used after create, update and delete.
	 */
	@Autowired
	UsersService usersService;
	@Autowired
	ParamsService paramsService;
	/**
	 * consultarSessionActiva decides whether the session is still valid; its string result is
	 * either the empty literal or a value echoed to the client.
	 */
	@Autowired
	SecurityService securityService;

	/**
	 * Called by the list handler only when the body carries a non-null content value.
	 */
	@Autowired
	MenuService menuService;

	/**
	 * Shared by the list and read handlers to run the queries built at runtime.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	SuppliersRepository suppliersRepository;

	

  /** 
  * LLAMADA AL SERVICIO DE LISTADO DE LINEAS DE OPERACION
  * @param  request, lista de filtros
  * @return TODA LA LISTA DE LINEAS DE OPERACION Y CALCULOS GENERALES
  */
  @PostMapping("/operationlines")
  public ResponseEntity<OperLineResponseDto> operationlines(HttpServletRequest request,
                                                        @RequestBody UsersListDto tiposfiltros)   throws ParseException {                                                                
    // Fallback body, returned by the last line of the method only after the catch block has run.
    RespuestaDto respuesta = new RespuestaDto("",false);
  
    // Starts as FORBIDDEN; the catch block replaces it with 500 before the fallback return.
    HttpStatus estatus= HttpStatus.FORBIDDEN;

    OperLineResponseDto operLineResponseDto = new OperLineResponseDto();
    // Holds the total number of matches before paging, so the client can size its pager.
    Long cuantosregistro = 0L;

    // Raw header value, still carrying its scheme prefix.
    String sessionid = request.getHeader("Authorization");
    
    // Hora del evento
    Date fecha = new Date();
    // Formatting now to whole seconds and parsing it back gives a Date with the milliseconds
    // dropped.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String dataFormattata = formatter.format(fecha);
   
    Date fechaDate = formatter.parse(dataFormattata);
    String searchIn = "";
    String contentIn = "";
    // Defaults for the filters; each is overwritten from the request body once the caller is
    // authorised.
    int    searchStatus = 0; 
    int    orderIn = 0;
    int    offsetIn = 0;
    int    numofrecordsIn = 0;
    String fechaComoCadena = "";
   // The current time passed to consultarSessionActiva as the moment to compare against the stored
   // expiry.
   Date fecha2 = new Date();
   // With no header the call ends with 400, with blocked=false in the body.
   if (sessionid == null) {
    String var = "";
    boolean bloked = false;
    respuesta = new RespuestaDto(var,bloked);
    respuesta.setBlocked(bloked);
    respuesta.setMsg("Sesión expirada o inválida");
    return new ResponseEntity(respuesta, HttpStatus.BAD_REQUEST);
      } else {
          // substring(7) removes a seven-character prefix such as "Bearer ", so "Bearer abc123"
          // becomes "abc123". A header shorter than seven characters throws here, outside any try
          // block.
          sessionid = sessionid.substring(7);
          // preguntar al servicio si la session es valida
          Optional<Users> encontreSessionUsuario= usersRepository.getBySessionid(sessionid);
          // An unknown session id falls to the else branch and is answered with 401.
          if (encontreSessionUsuario.isPresent()){
           // validar que la sesion conincida con la fecha de caducidad
          Date FechaReg=encontreSessionUsuario.get().getValidthru();
           // Besides validating the session, the returned string is sent back as sessionvalidthru
           // in a successful response.
           fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());       
            // An empty-literal result means the session has expired and ends the call with 401.
            if(fechaComoCadena == ""){
              String var = "";
              boolean bloked = false;
              RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
              respuestaDto.setMsg("Sesión expirada o inválida");
              return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
            }        
            // validar los privilegios del usuario        
            Roles roles = encontreSessionUsuario.get().getRolid();
            // The same role id drives both the view gate below and the four privilege flags
            // returned with the list.
            int idrol = roles.getId();
            int rolisvalid = 0;
            // The four privilege ids checked for this screen. Only view gates the listing; the
            // other three are only reported back to the client.
            int view = 430;
            int update = 431;
            int add    = 432;
            int delete = 433;                       
             // A zero count means the role lacks the view privilege, and the caller gets 403
             // before any query runs.
             rolisvalid= auditRepository.getCantbyRolAndPrivi(idrol, view);
                  if (rolisvalid==0) {
                     String var = "";
                     boolean bloked = false;
                     RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                     respuestaDto.setMsg("No tiene los Privilegios");
                     return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
                  }      
          searchIn=tiposfiltros.getFilters().getSearch();
         // A "NOOK" answer stops the request with 400 before the search text reaches the query.
         String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
     if ( Salida=="NOOK") {
        String var = "";
        boolean bloked = false;
        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
					  respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
		 			  return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
               }

          // Status filter codes: 0 means all, 1 active, 2 inactive; any other value is answered
          // with 500 further down.
          searchStatus=tiposfiltros.getFilters().getStatus();
          orderIn=tiposfiltros.getOrder();
          offsetIn=tiposfiltros.getOffset();
          numofrecordsIn=tiposfiltros.getNumofrecords();
          // When present, content is handed to menuService together with the user id before the
          // listing runs.
          contentIn=tiposfiltros.getContent();  
          // verificar si exite en proceso          
           if(contentIn != null) {
              menuService.iscontentdiffnull(contentIn, encontreSessionUsuario.get().getId());
          }
          // Built up in steps: base select, WHERE, optional status clause, then ORDER BY. The
          // count query runs before the ORDER BY part is appended.
          String QueryTotal="";
          try {
            // Definir consulta principasl
            String SentenciaBase = "SELECT new com.normezo.SBIABackend.dto.OperationlineDtoStatus ";
              // A constructor expression fills OperationlineDtoStatus directly. The CASE turns
              // status 1 into "Activo" and any other value into "Inactivo".
              SentenciaBase += "(u.id,u.name,u.status,CASE WHEN u.status = 1 then 'Activo' ELSE 'Inactivo' END AS estatus) ";
              SentenciaBase += "FROM Operationlines u";
               // variables
            String name;
            String id;
            String status;
            name="u.name";
            status="u.status";
            id="u.id";
            // Lowering both the column and the search text makes the LIKE match case-insensitive.
            String lowername = "LOWER(u.name)";

              String LowerSearch = searchIn.toLowerCase();
          
                      
             // An empty search still yields a WHERE clause ("TRUE = TRUE"), so the status filter
             // can always be appended with AND. A non-empty search uses the bound :search
             // parameter rather than splicing text into the query.
             switch (searchIn) {
                case "":
                     QueryTotal=SentenciaBase+" WHERE TRUE = TRUE";
                 break;
                   default:
                     // el texto de busqueda se pasa como parametro
                     QueryTotal=SentenciaBase+" WHERE "+lowername+" LIKE :search";
                     break;
               }          
            // Example: search "Ab" with status 2 produces "... WHERE LOWER(u.name) LIKE :search
            // AND u.status = 0", with :search bound to "%ab%".
            switch(searchStatus) {
            case 0:                            
            break;
               case 1:                            
               QueryTotal+= " AND " + status + " = " + searchStatus;
               break;
               case 2:            
               QueryTotal+= " AND " + status + " = " + 0;
               break;
               // Unknown status codes end the request with 500 before any query is executed.
               default:
                String var = "";
                boolean bloked = false;
              RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
               respuestaDto = new RespuestaMsgDto("Error interno del servidor");
               estatus = HttpStatus.INTERNAL_SERVER_ERROR;
               return new ResponseEntity(respuestaDto, estatus);
            }            
              // The count comes from the size of the unpaged result list, so every matching row is
              // loaded just to count it.
              TypedQuery<OperationlineDtoStatus> operLineCount = entityManager.createQuery(QueryTotal,OperationlineDtoStatus.class);  
              // The parameter is bound only when the :search placeholder was added; binding it
              // otherwise would fail.
              if (!searchIn.equals("")) {
                operLineCount.setParameter("search", "%" + LowerSearch + "%");
              }
              cuantosregistro=Long.valueOf(operLineCount.getResultList().size());         
              String ordena="";        
              String param;
            // The sign of order picks the direction: positive gives ASC, negative gives DESC. Only
            // ±1, ±2 and ±99 are accepted; anything else, zero included, returns 500.
            if (orderIn == 1 || orderIn == 2 || orderIn == 99 ) {
              ordena = " ASC"  ;
            }
              else if (orderIn == -1 || orderIn == -2 || orderIn == -99 ) {
              ordena = " DESC" ;
            }else {
              String var = "";
              boolean bloked = false;
            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
            respuestaDto = new RespuestaMsgDto("Error interno del servidor");
             estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            return new ResponseEntity(respuestaDto, estatus);
            }
            
           // switch que seleccioana el campo a ordenar
            int absolutoOrden = Math.abs(orderIn);
           switch (absolutoOrden) {
            case 1:
              param = name;
              QueryTotal += " ORDER BY " + param + ordena;
               break;
            case 2:
              param = status;
              QueryTotal += " ORDER BY " + param + ordena;
               break;
            // Case 99 runs on into the empty default, so no second clause is added.
            case 99:
              param = id;
              QueryTotal += " ORDER BY " + param + ordena;
            default:
          }
           // Continuar con la consulta de la lista a devolver          
              
            TypedQuery<OperationlineDtoStatus> operline = entityManager.createQuery(QueryTotal,OperationlineDtoStatus.class);           
            if (!searchIn.equals("")) {
              operline.setParameter("search", "%" + LowerSearch + "%");
            }
            // Paging comes straight from the body. JPA rejects a negative offset or limit with an
            // exception, which the catch below turns into 500.
            operline.setFirstResult(offsetIn);
            operline.setMaxResults(numofrecordsIn);          
            List<OperationlineDtoStatus> listacompleta = operline.getResultList();
            List<OperationlineDto> listasSuppliers = new ArrayList<OperationlineDto>();
            OperationlineDto detalleSuppliers = new OperationlineDto();          
              // Each flat row becomes an OperationlineDto with a nested StatusDto2 holding the
              // numeric status and its label. New instances are created on every pass so list
              // entries never share objects.
              for (OperationlineDtoStatus suppliers : listacompleta) {
                detalleSuppliers = new OperationlineDto();
                StatusDto2 detalleStatus = new StatusDto2();              
                detalleSuppliers.setId(suppliers.getId());
                detalleSuppliers.setName(suppliers.getName());          
                detalleStatus.setId(suppliers.getStatus());
                detalleStatus.setName(suppliers.getEstatus());
                detalleSuppliers.setStatus(detalleStatus);                
                listasSuppliers.add(detalleSuppliers);
              }
            
              // These flags let the client decide which actions to show. They are read from
              // rolesPrivilegesRepository, separately from the count used for the gate.
              PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
              boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, view);
              boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, update);
              boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, add);
              boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, delete);
  
              detallePrivilege.setView(tieneView);
              detallePrivilege.setUpdate(tieneUpdate);
              detallePrivilege.setAdd(tieneAdd);
              detallePrivilege.setDelete(tieneDelete);           

              // numofrecords is the unpaged total, while records holds only the requested page.
              operLineResponseDto.setNumofrecords(cuantosregistro);
              operLineResponseDto.setSessionvalidthru(fechaComoCadena);
              operLineResponseDto.setRecords(listasSuppliers);
              operLineResponseDto.setPrivileges(detallePrivilege);
                
              return ResponseEntity.ok(operLineResponseDto); 
        }  catch (Exception e) {
          // Manejo de la excepción
          respuesta = new RespuestaDto("Error interno del servidor",false);
                      // This pairs the 500 status with the body set just above; both are returned
                      // by the final line of the method.
                      estatus = HttpStatus.INTERNAL_SERVER_ERROR;
          } finally {
              // Cerrar el EntityManager si no es null
              if (entityManager != null && entityManager.isOpen()) {
                  // The finally block runs on every exit from the try, including after the
                  // successful return expression has been evaluated.
                  entityManager.close();
              }
          }
       } 
       else{
                String var = "";
                boolean bloked = false;
              respuesta = new RespuestaDto(var,bloked);
              respuesta.setBlocked(bloked);
              respuesta.setMsg("Sesión expirada o inválida");
           return new ResponseEntity(respuesta, HttpStatus.UNAUTHORIZED);
       }
    }   
      // Reached only when the catch block has handled an exception.
      return new ResponseEntity(respuesta, estatus);      
}

 /** 
  * LLAMADA AL SERVICIO DE CONSULTA DE UNA LINEA DE OPERACION
  * @param  request, operationlineid
  * @return LA LINEA DE OPERACION SOLICITADA
  */

@GetMapping("/operationlines/{operationlineid}")
public ResponseEntity<?> obtenerUnOperationlines(HttpServletRequest request,
                      @PathVariable("operationlineid") final Integer operationlineid)   throws ParseException {
   
        // One message object is reused for every error answer in this handler.
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus= HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
    
          /** GUARDAR FECHA Y HORA ACTUAL */
	    String sessionid = request.getHeader("Authorization");		
	    Date fecha = new Date();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata2 = formatter.format(fecha);	   
      String contentIn = "";        
      // The session-duration parameter is read before the header is checked. A missing row makes
      // get() throw, and a non-numeric value makes parseInt throw, both outside any try.
      Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
      String SessionDuration = deSessDuration.get().getValue();  
      int duracionSession= Integer.parseInt(SessionDuration);
      String fechaComoCadena = "";
      Date fecha2 = new Date();
      // incrementar minutos definidos en la tabla de parámetros
        // Obtener la fecha actual
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(fecha2);
       // Agregar los minutos al calendario
       calendar.add(Calendar.MINUTE, duracionSession);
       // Obtener la fecha futura Date
       Date ValidThrufechaSalida = calendar.getTime();   
       SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
     
     fechaComoCadena = salida.format(ValidThrufechaSalida);
     System.out.println(fechaComoCadena);
       
       

       // This handler answers a missing header with 400 and a "malformed call" message.
       if (sessionid == null) {
        respuesta.setMsg("Llamada al servicio malformado");
        estatus = HttpStatus.BAD_REQUEST;
        return new ResponseEntity<>(respuesta, estatus);
          } else {
              // Same seven-character prefix removal as in the list handler.
              sessionid = sessionid.substring(7); 
              // preguntar al servicio si la session es valida
              Optional<Users> encontreSessionUsuario= usersRepository.getBySessionid(sessionid);
              if (encontreSessionUsuario.isPresent()){
                 // validar que la sesion conincida con la fecha de caducidad
              Date FechaReg=encontreSessionUsuario.get().getValidthru();
               fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());             
                if(fechaComoCadena == ""){                
                  String var = ""; 
                  boolean bloked = false;
                 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);               
                 respuestaDto.setMsg("Sesión expirada o inválida");
                return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
              }
                int view = 430;
                int rolisvalid=0;
                // Reading a single record needs only the view privilege.
                rolisvalid= auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), view);
                  if (rolisvalid==0) {
                    respuesta.setMsg("No tiene los Privilegios");
                    estatus = HttpStatus.FORBIDDEN;
                    return new ResponseEntity<>(respuesta, estatus);
                }
                EntryOperationLinesDto entryOperationLinesDto = new EntryOperationLinesDto();
                EntryOperationLinesDto2 entryOperationLinesDto2 = new  EntryOperationLinesDto2();
              try {                  
                  Long id = 0L;
                 
                  StatusDto2 status = new StatusDto2();
                   // Native SQL against the schema-qualified main.operationlines table, with the
                   // id bound as a parameter. The CASE gives the same Activo/Inactivo labels as
                   // the list.
                   String SentenciaBase ="SELECT p.id,p.name,p.status, ";
                          SentenciaBase+="                    CASE WHEN p.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS descStatus ";
                          SentenciaBase+="              FROM main.operationlines p ";
                          SentenciaBase+="              WHERE p.id = :operationlineid ";
                   Query query = entityManager.createNativeQuery(SentenciaBase);
                        query.setParameter("operationlineid", operationlineid);  
                        
                        // The query runs twice: once to count rows and once to fetch them.
                        cuantosregistro = query.getResultList().size();
                    List<Object[]>resultados= query.getResultList();        
                      if (cuantosregistro>0) {
                        // If several rows came back, each pass overwrites the same DTO, so the
                        // last row would win. The (Integer) casts depend on the column types the
                        // driver returns; a mismatch throws and ends in 500.
                        for (Object[] fila : resultados) {               
                            entryOperationLinesDto2.setId((Integer)fila[0]);
                            entryOperationLinesDto2.setName((String) fila[1]);
                            status.setId((Integer)fila[2]);
                            status.setName((String) fila[3]);
                            entryOperationLinesDto2.setStatus(status);
                            // A fresh StatusDto2 keeps the next pass from changing the one already
                            // attached.
                            status = new StatusDto2();
                            
                        }
                        
                            // The record is wrapped in an entry envelope before it is returned
                            // with 200.
                            entryOperationLinesDto.setEntry(entryOperationLinesDto2);
                            return new ResponseEntity<>(entryOperationLinesDto,HttpStatus.OK);
                          } 
                          // A query with zero rows ends with 404.
                          respuesta.setMsg("Registro no encontrado");
                            return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND); 
                  } catch (Exception e) {
                       // Unlike the list handler, the error message here includes the exception
                       // text.
                       respuesta.setMsg("Error interno del servidor "+e.getMessage());
                       estatus = HttpStatus.INTERNAL_SERVER_ERROR;
                  } finally {
                      if (entityManager != null && entityManager.isOpen()) {
                          entityManager.close();
                      }
                  }
                 // Reached only after the catch block has run.
                 return new ResponseEntity<>(respuesta,estatus); 
                } else {
                    // This handler answers an unknown session with 400, where the list handler
                    // uses 401.
                    respuesta.setMsg("Sesión expirada o inválida");
                    estatus = HttpStatus.BAD_REQUEST;
                    return new ResponseEntity<>(respuesta, estatus);
                     }
              }                 
}

 /** 
  * LLAMADA AL SERVICIO DE CREAR (ID 0) O ACTUALIZAR UNA LINEA DE OPERACION ESPECIFICA
  * @param  request, datos de la linea de operacion, operationlineid
  * @return ID DE LA LINEA DE OPERACION CREADA O ACTUALIZADA
  */

  @PostMapping("/operationlines/{operationlineid}")
public ResponseEntity<?> actualizarOperationlines(HttpServletRequest request,
                                    @RequestBody OperationActualizarDto operationActualizarDto,
                                    @PathVariable("operationlineid") final Integer operationlineid)  throws ParseException {
  
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus= HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
      
        /** GUARDAR FECHA Y HORA ACTUAL */
	    String sessionid = request.getHeader("Authorization");		
	    Date fecha = new Date();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata2 = formatter.format(fecha);
        // The audit record is filled only after a successful save and is then passed to
        // usersService.
        AuditRequestDto auditDto = new AuditRequestDto();
        String module = "";
        String Descmodule = "";
        Date fecha3 = new Date();                      
	    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    dataFormattata2 = formatter.format(fecha3);
        // The current time truncated to whole seconds, used as the audit timestamp.
        Date fechaDate2 = formatter.parse(dataFormattata2);  
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration = deSessDuration.get().getValue();  
        int duracionSession= Integer.parseInt(SessionDuration);
        String fechaComoCadena = "";
        Date fecha2 = new Date();
        // incrementar minutos definidos en la tabla de parámetros
         // Obtener la fecha actual
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        // Agregar los minutos al calendario
        calendar.add(Calendar.MINUTE, duracionSession);
        // Obtener la fecha futura Date
        Date ValidThrufechaSalida = calendar.getTime();   
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      
      fechaComoCadena = salida.format(ValidThrufechaSalida);
      System.out.println(fechaComoCadena);
          
          

        // A missing header is answered with 400 before any lookup.
        if (sessionid == null) {
         respuesta.setMsg("Llamada al servicio malformado");
         estatus = HttpStatus.BAD_REQUEST;
         return new ResponseEntity<>(respuesta, estatus);
           } else {
               sessionid = sessionid.substring(7); 
               // preguntar al servicio si la session es valida
               Optional<Users> encontreSessionUsuario= usersRepository.getBySessionid(sessionid);
               if (encontreSessionUsuario.isPresent()){
                  Date FechaReg=encontreSessionUsuario.get().getValidthru();
                // validar que la sesion conincida con la fecha de caducidad
                   fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());             
                 if(fechaComoCadena == ""){
                   String var = ""; 
                    boolean bloked = false;
                  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);               
                  respuestaDto.setMsg("Sesión expirada o inválida");
                 return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
               }
                
               int rolisvalid=0;
               // Id 0 means create; any other id updates an existing row. Every branch of the
               // create block returns, so the update code below runs only for non-zero ids.
               if(operationlineid==0) {
                 try { 
                  
                                       
                   int add    = 432;                  
                    // Creating needs the add privilege; a zero count returns 403.
                    rolisvalid= auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), add);
                       if (rolisvalid==0) {
                         respuesta.setMsg("No tiene los Privilegios");
                         estatus = HttpStatus.FORBIDDEN;
                         return new ResponseEntity<>(respuesta, estatus);
                     }
                     // The name is compared with the empty literal before the uniqueness check.
                     if(operationActualizarDto.getName()==""){ 
                       String var ="";
                       RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);               
                       respuestaDto.setMsg("El campo nombre no puede ser vacío");
                      return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
                    }
                    
                    // An exact name that already exists is refused with 409 before anything is
                    // inserted.
                    if(operationlinesRepository.existsByName(operationActualizarDto.getName())==true){  
                       String var ="";
                       RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);               
                       respuestaDto.setMsg("Registro Duplicado");
                       return new ResponseEntity<>(respuestaDto, HttpStatus.CONFLICT);
                    }
                  // A new entity gets the same timestamp for both created and modified.
                  com.normezo.SBIABackend.entity.Operationlines operation = new com.normezo.SBIABackend.entity.Operationlines();
                  com.normezo.SBIABackend.entity.Operationlines operation2 = new com.normezo.SBIABackend.entity.Operationlines();              
                  operation.setStatus(operationActualizarDto.getStatus());
                  operation.setName(operationActualizarDto.getName());
                  operation.setModifiedat(fecha2);
                  operation.setCreatedat(fecha2);
                  // save returns the stored entity; its generated id feeds the audit text and the
                  // response.
                  operation2 = operationlinesRepository.save(operation);                
                  // This inner try turns failures in the audit write into 500 with the exception
                  // text. The outer catch covers the privilege check and the save.
                  try {      
                    if (operation2 !=null) {
                      module = "Línea de Operación";
                      Descmodule = "Se insertó la línea de operación: "+operation2.getName() + " con id: " + operation2.getId();
                      auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                      String singo1 = "(";
                      String singo2 = ")";
                      // The audit user reference has the form "usr (email)".
                      String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                    auditDto.setUserref(usryemail);
                    auditDto.setModule(module);
                    auditDto.setDesc(Descmodule);
                    auditDto.setCreatedat(fechaDate2);
                    usersService.registrarAuditSesion(auditDto);                    
                    RespuestaValueDto respuestaValueDto = new RespuestaValueDto(operation2.getId());
                    URI location = URI.create(("/operationline/" + operation2.getId()));
                    // Success is 201 Created, with a Location built from the new id and a body
                    // carrying that id.
                    return ResponseEntity.created(location).body(respuestaValueDto);
              }     
              // Reached only if save returned null.
              respuesta.setMsg("No se pudo actualizar por alguna razón");
              estatus = HttpStatus.CONFLICT;
              return new ResponseEntity<>(respuesta, estatus);
          } catch (Exception e) {
              respuesta.setMsg("Error interno.  Descripción del error" +e.getMessage());
              estatus = HttpStatus.INTERNAL_SERVER_ERROR;
              return new ResponseEntity<>(respuesta, estatus);
 
                 }
         } catch (Exception e) {
           respuesta.setMsg("Error interno.  Descripción del error" +e.getMessage());
           estatus = HttpStatus.INTERNAL_SERVER_ERROR;
           return new ResponseEntity<>(respuesta, estatus);
 
          }
          }          
          // Update path, for any non-zero path id.
          try {
              int update = 431; 
              // Updating needs the update privilege.
              rolisvalid= auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), update);
                 if (rolisvalid==0) {
                   respuesta.setMsg("No tiene los Privilegios");
                   estatus = HttpStatus.FORBIDDEN;
                   return new ResponseEntity<>(respuesta, estatus);
                }

                if(operationActualizarDto.getName()==""){ 
                 String var ="";
                 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);               
                 respuestaDto.setMsg("El campo nombre no puede ser vacío");
                return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
                 }
                 // The update path runs the same allowed-characters check on the new name, with a
                 // "NOOK" result ending in 400.
                 String Salida = usersService.verificarCaracteresValidosConRegex(operationActualizarDto.getName());
                if ( Salida=="NOOK") {
                String var ="";
                boolean bloked = false;
              RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);               
              respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
              return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
                       }
                 // A null result means no row has this id, and the call returns 404.
                 com.normezo.SBIABackend.entity.Operationlines obtlineaOperacion= operationlinesRepository.getByOperationId(operationlineid);
                 com.normezo.SBIABackend.entity.Operationlines operation = new com.normezo.SBIABackend.entity.Operationlines();
                 com.normezo.SBIABackend.entity.Operationlines operation2 = new com.normezo.SBIABackend.entity.Operationlines();
                     if (obtlineaOperacion==null) {
                       respuesta.setMsg("Registro no encontrado");
                       return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND);  
                     }
                    // Verificar si el nombre ya existe y corresponde a otro ID 
                    if(operationlinesRepository.existsByName(operationActualizarDto.getName())==true && 
                           operationlinesRepository.getByName(operationActualizarDto.getName()).get().getId().compareTo(operationlineid)!=0 ){
                       respuesta.setMsg("Registro Duplicado");
                       return new ResponseEntity<>(respuesta,HttpStatus.CONFLICT);  
                    }
                      // The loaded entity is changed in place, so its created timestamp is kept
                      // and only modified is refreshed.
                      obtlineaOperacion.setStatus(operationActualizarDto.getStatus());
                      obtlineaOperacion.setName(operationActualizarDto.getName());
                      obtlineaOperacion.setModifiedat(fecha2);
                      operation2 = operationlinesRepository.save(obtlineaOperacion);
                      if (operation2 !=null) {
                        module = "Línea de Operación";
                        Descmodule = "Se actualizó la línea de operación: "+operation2.getName() + " con id: " + operation2.getId();
                        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                        String singo1 = "(";
                        String singo2 = ")";
                        String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                      auditDto.setUserref(usryemail);
                      auditDto.setModule(module);
                      auditDto.setDesc(Descmodule);
                      auditDto.setCreatedat(fechaDate2);
                      usersService.registrarAuditSesion(auditDto);                    
                      // The response echoes the path id rather than reading it from the saved
                      // entity.
                      RespuestaValueDto respuestaValueDto = new RespuestaValueDto(operationlineid);
                      URI location = URI.create(("/operationlines/" + operationlineid));
                      return ResponseEntity.created(location).body(respuestaValueDto);
                }         
                // When save returns null, these values reach the final return as 409.
                respuesta.setMsg("No se pudo actualizar por alguna razón");
                estatus = HttpStatus.CONFLICT;
        } catch (Exception e) {
         // This catch sets a generic message without the exception text, and the final return
         // answers with 500.
         respuesta.setMsg("Error interno del servidor ");            
         estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        }           
   } else {
     // An unknown session is answered with 401 through the final return.
     respuesta.setMsg("Sesión expirada o inválida");
     estatus = HttpStatus.UNAUTHORIZED;
   }
  }   
  return new ResponseEntity<>(respuesta,estatus);
}

/**  
 * LLAMADA AL SERVICIO DE BORRAR UNA LINEA DE OPERACION ESPECIFICA
 * @param  request, operationlineid
 * @return ID DE LA LINEA DE OPERACION BORRADA
*/

@DeleteMapping("/operationlines/{operationlineid}")
public ResponseEntity<?> borrarOperationlines(HttpServletRequest request,
                           @PathVariable("operationlineid") final Integer operationlineid)   throws ParseException {
     
       RespuestaMsgDto respuesta = new RespuestaMsgDto("");
       HttpStatus estatus= HttpStatus.FORBIDDEN;
       long cuantosregistro = 0;
     
       /** GUARDAR FECHA Y HORA ACTUAL */
	    String sessionid = request.getHeader("Authorization");		
	    Date fecha = new Date();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String dataFormattata2 = formatter.format(fecha);
       // The audit record is filled only after the delete call has returned.
       AuditRequestDto auditDto = new AuditRequestDto();
       String module = "";
       String Descmodule = "";
       Date fecha3 = new Date();                      
	    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    dataFormattata2 = formatter.format(fecha3);
       Date fechaDate2 = formatter.parse(dataFormattata2);  
       Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
       String SessionDuration = deSessDuration.get().getValue();  
       int duracionSession= Integer.parseInt(SessionDuration);
       String fechaComoCadena = "";
       Date fecha2 = new Date();
       // incrementar minutos definidos en la tabla de parámetros
        // Obtener la fecha actual
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(fecha2);
       // Agregar los minutos al calendario
       calendar.add(Calendar.MINUTE, duracionSession);
       // Obtener la fecha futura Date
       Date ValidThrufechaSalida = calendar.getTime();   
       SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
     
     fechaComoCadena = salida.format(ValidThrufechaSalida);
     System.out.println(fechaComoCadena);
         
         

       if (sessionid == null) {
        respuesta.setMsg("Llamada al servicio malformado");
        estatus = HttpStatus.BAD_REQUEST;
        return new ResponseEntity<>(respuesta, estatus);
          } else {
              sessionid = sessionid.substring(7); 
              // preguntar al servicio si la session es valida
              Optional<Users> encontreSessionUsuario= usersRepository.getBySessionid(sessionid);
              if (encontreSessionUsuario.isPresent()){
                 // validar que la sesion conincida con la fecha de caducidad
                 Date FechaReg=encontreSessionUsuario.get().getValidthru();
               fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());             
               if(fechaComoCadena == ""){
                   String var = ""; 
                    boolean bloked = false;
                  RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);               
                  respuestaDto.setMsg("Sesión expirada o inválida");
                 return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
               }
               // Deleting needs the delete privilege.
               int delete = 433;
               int rolisvalid=0;
                try {                                                           
                  rolisvalid= auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), delete);
                        if (rolisvalid==0) {
                    respuesta.setMsg("No tiene los Privilegios");
                    estatus = HttpStatus.FORBIDDEN;
                    return new ResponseEntity<>(respuesta, estatus);
                }
               
                  // The row is loaded before it is deleted so the audit text can still include its
                  // name.
                  com.normezo.SBIABackend.entity.Operationlines obtlineaOperacion= operationlinesRepository.getByOperationId(operationlineid);
                     if (obtlineaOperacion==null) {
                       respuesta.setMsg("Registro no encontrado");
                       return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND);  
                     }
                     // A failure in deleteById, or in the audit write after it, lands in this
                     // inner catch and returns 409.
                     try {
                    operationlinesRepository.deleteById(operationlineid);
                    module = "Línea de Operación";
                    Descmodule = "Se borró la línea de operación: "+obtlineaOperacion.getName() + " con id: " + operationlineid;
                    auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
                    String singo1 = "(";
                    String singo2 = ")";
                    String usryemail = encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
                       auditDto.setUserref(usryemail);
                       auditDto.setModule(module);
                       auditDto.setDesc(Descmodule);
                       auditDto.setCreatedat(fechaDate2);
                       usersService.registrarAuditSesion(auditDto);                    
                       RespuestaValueDto respuestaValueDto = new RespuestaValueDto(operationlineid);
                       URI location = URI.create(("/operationlines/" + operationlineid));
                       // Success is reported as 201 Created, with the deleted id in both the body
                       // and the Location.
                       return ResponseEntity.created(location).body(respuestaValueDto);
                    } catch (Exception e) {
                      respuesta.setMsg("No se pudo borrar por alguna razón");
                      estatus = HttpStatus.CONFLICT;
                      return new ResponseEntity<>(respuesta, estatus);
                    }         
            } catch (Exception e) {
              // Failures in the privilege check or the lookup return 500 with the exception text.
              respuesta.setMsg("Error interno. Descripción del error " +e.getMessage());
              estatus = HttpStatus.INTERNAL_SERVER_ERROR;
              return new ResponseEntity<>(respuesta, estatus);
              }
            } else {
              // An unknown session is answered with 401 through the final return.
              respuesta.setMsg("Sesión expirada o inválida");
              estatus = HttpStatus.UNAUTHORIZED;
            }
           }    
           return new ResponseEntity<>(respuesta,estatus); 
}

  

}
