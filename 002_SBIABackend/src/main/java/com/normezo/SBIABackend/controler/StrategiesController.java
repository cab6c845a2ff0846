/*
 * Serves four HTTP endpoints over strategy records: a filtered, sorted and optionally paged
 * listing, a read by id, a combined create-or-update, and a delete. Every handler runs the same
 * opening sequence. It reads SESSION_DURATION, strips the scheme prefix from the Authorization
 * header, finds the user holding that session token, asks the security service whether the session
 * is still active, and checks privilege codes for the user's role through the audit repository
 * before doing any work. Listing and reading build native PostgreSQL queries that join strategies
 * to type and dependency labels stored as JSON arrays in params rows. Writes go through the
 * repositories and then record an audit entry through the users service. Failures come back as a
 * RespuestaMsgDto message with an HTTP status.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EntryStrategyDto;
import com.normezo.SBIABackend.dto.EntryStrategyDto2;
import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.StrategiesActualizarDto;
import com.normezo.SBIABackend.dto.StrategiesDependencyDto;
import com.normezo.SBIABackend.dto.StrategiesDependencyDto2;
import com.normezo.SBIABackend.dto.StrategiesDto;
import com.normezo.SBIABackend.dto.StrategiesRecordsResponseDto;
import com.normezo.SBIABackend.dto.StrategiesResponseDto;
import com.normezo.SBIABackend.dto.StrategiesTypeDto;
import com.normezo.SBIABackend.dto.StrategiesTypeDto2;
import com.normezo.SBIABackend.dto.responseDto.StrategiesRecordsResponseDtoF2;
import com.normezo.SBIABackend.dto.responseDto.StrategiesResponseDtoF2;
import com.normezo.SBIABackend.entity.Strategies;
import com.normezo.SBIABackend.repository.StrategiesRepository;
import com.normezo.SBIABackend.repository.StrategiesdetRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
import com.normezo.SBIABackend.security.entity.Params;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.PrivilegesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.SecurityService;
import com.normezo.SBIABackend.security.service.UsersService;
import com.normezo.SBIABackend.utils.HttpReqRespUtils;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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

import org.json.JSONObject;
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
 * Each handler repeats the session and privilege checks at its own start, so a new endpoint added
 * here must copy that sequence to get the same protection; requests are accepted from any origin.
 */
@RestController
@CrossOrigin(origins = {"*"})
public class StrategiesController {

    // Runs the native SQL of the listing and read handlers; the finally blocks of those two
    // handlers close it when it reports being open.
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private PrivilegesRepository privilegesRepository;

    // Supplies the SESSION_DURATION row that every handler reads before looking at the request.
    @Autowired
    private ParamsRepository paramsRepository;

    // Gives the lookups by id and by name, the save used for create and update, and
    // borrarStrategies used by delete.
    @Autowired
    private StrategiesRepository strategiesRepository;

    // Used only by the update path, where the count of detail rows decides which fields may still
    // change.
    @Autowired
    private StrategiesdetRepository strategiesdetRepository;

    // getCantbyRolAndPrivi(roleId, code) returns a count; every check in this class treats zero as
    // denied and any positive count as granted.
    @Autowired
    private AuditRepository auditRepository;

    // Resolves the bearer token to the user whose session it is; an empty result is answered with
    // 400.
    @Autowired
    private UsersRepository usersRepository;

    @Autowired
    MenuService menuService;

    // consultarSessionActiva returns the string that becomes sessionvalidthru in responses; an
    // empty string makes the handler answer 401.
    @Autowired
    SecurityService securityService;

    // Provides the character check for search text and names, accent removal for search text, and
    // the audit write after each change.
    @Autowired
    UsersService usersService;

    Logger logger = LoggerFactory.getLogger(StrategiesController.class);

    // Reads the filter body and returns either a reduced list (format 2) or a full list (any other
    // format, with 0 treated as 1). The full list adds per-record detail counts, the total count,
    // the user's privileges, and the type and dependency options. Only format 1 applies the search
    // text, the chosen ordering and offset paging.
    @PostMapping("/strategies")
    public ResponseEntity<?>listarStrategies( HttpServletRequest request, @RequestBody StrategiesDto filtros) throws ParseException{

        // FORBIDDEN is only the starting status; the final return at the end of the method sends
        // whatever status is left, which after a caught exception is 500.
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus=HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;

        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //convertiendo fecha a String en el formato deseado
        formatter.format(fecha);
        String searchIn = "";
        int statusIn = 0;  //0, 1, 2  //Ninguno, activo, inactivo
        int strategytypeIn=0;
        int strategydependencyIn=0;
        String searchModule="";
        String searchUsr="";
        String contentIn="";
        int orderIn = 0;
        int offsetIn=0;
        int numofrecordsIn=0;
        int rolisvalid=0;
        int rolisvalidDRP=0;
        int formatList=0; //1 es listado paginado, 2 es listado reducido sin paginar

        // Precondition: a SESSION_DURATION param must exist and hold an integer count of minutes.
        // Otherwise get() or parseInt throws here, before the try block, and no message DTO is
        // built.
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration1=deSessDuration.get().getValue();
        int duracionSession=Integer.parseInt( SessionDuration1);

        Date fecha2 = new Date();

        // Computes now plus the session duration, e.g. 30 minutes at 23:50 gives the next day's
        // date at 00:20, because Calendar carries the overflow into the date. The security
        // service's result replaces this string before any response carries it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);
  //----------------------------------------------------------------
        if(sessionid==null){
            respuesta.setMsg("Llamada al servicio malformado");
            estatus=HttpStatus.BAD_REQUEST;
            return new ResponseEntity<>(respuesta,estatus);
        }
        else{
            // The header is expected to start with a seven-character scheme prefix such as "Bearer
            // ", which is cut off so that only the token is looked up.
            sessionid= sessionid.substring(7); //Elimino el bearer
            Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);

            //------------ Logica para expirar session: por cuanto tiempo debe estar activa u Hora de salida
            if( (encontreSessionUsuario.isPresent()) ){
                Date FechaReg=encontreSessionUsuario.get().getValidthru();
                // The service's answer replaces the locally computed expiry string. An empty
                // answer means the session is no longer usable and ends the call with 401.
                fechaComoCadena=securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId() );
                if(fechaComoCadena=="" ){
                    String var2 = "" ;
                    boolean bloked2=false;
                    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
                    respuestaDto2.setMsg("Sesión expirada o inválida");
                    return new ResponseEntity<>(respuestaDto2,HttpStatus.UNAUTHORIZED);
                }

                // A format of 0 becomes 1. Any other value, e.g. 3, takes the count-column query
                // with no search, no ordering and no paging, and is mapped like format 1.
                formatList = filtros.getFormat();
                if(formatList==0)
                    formatList=1;
                else formatList = filtros.getFormat();

                // Privilege 300 gates every format except 2, so a role lacking 300 can still fetch
                // the reduced list.
                rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),300);
                if(formatList != 2 && rolisvalid==0){
                    respuesta.setMsg("No tiene los Privilegios");
                    estatus=HttpStatus.FORBIDDEN;
                    return new ResponseEntity<>(respuesta,estatus);
                }
          //----------------------------------------------------------------
                searchIn = filtros.getFilters().getSearch();
                // The raw search text is validated before accents are removed. A "NOOK" answer
                // stops the call with 400 before any SQL is built.
                String Salida = usersService.verificarCaracteresValidosConRegex(searchIn);
                if(Salida=="NOOK"){
                    String var = "" ;
                    boolean bloked=false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                    respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
                    return new ResponseEntity<>(respuestaDto,HttpStatus.BAD_REQUEST);
                }
                // Accents are stripped on the Java side, and main.sinacentos is applied to both
                // the columns and the bound parameter in SQL, so "Planificación" and
                // "planificacion" match each other.
                searchIn=usersService.eliminarAcentosService( filtros.getFilters().getSearch()  );
                statusIn = filtros.getFilters().getStatus();
                // An empty filter string means no filter (0). Any other text must parse as an
                // integer; a non-numeric value throws here, outside the try block.
                strategytypeIn= filtros.getFilters().getStrategytype()==""?0: Integer.parseInt(filtros.getFilters().getStrategytype());
                strategydependencyIn= filtros.getFilters().getStrategydependency()==""?0 : Integer.parseInt(filtros.getFilters().getStrategydependency());
                orderIn = filtros.getOrder();
                offsetIn=filtros.getOffset();
                numofrecordsIn=filtros.getNumofrecords();
                contentIn = filtros.getContent();

                // Privilege 314 is read separately because it narrows both the rows returned and
                // the type options offered further down.
                rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),300);
                rolisvalidDRP= auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),314);
                // Without privilege 314 the type filter is forced to 1, whatever the caller sent.
                // Such a role only ever lists type-1 strategies, and the type options built later
                // are cut to type 1 as well.
                if(rolisvalidDRP==0)
                    strategytypeIn=1;

                if(strategydependencyIn==5 && rolisvalidDRP==0)
                    strategytypeIn=1;

                // A non-empty content value is handed to the menu service together with the user
                // id; an empty or absent one skips that call.
                if(contentIn!=null && contentIn!=""){
                    menuService.iscontentdiffnull( contentIn,encontreSessionUsuario.get().getId());
                }

                try{

         //----------------------------------------------------------------
    		     	String QueryTotal="";
    		     	// These column expressions are reused to build ORDER BY. The two lower*
    		     	// expressions wrap lower-cased name and description in main.sinacentos for the
    		     	// accent-insensitive LIKE.
    		     	String id= "s.id";
    		     	String name= "s.name";
    		     	String status= "s.status";
    		     	String strategytype= "s.strategytypepar";
    		     	String strategydependency= "s.strategydependencypar";
    		     	String lowername="main.sinacentos(LOWER(s.name))";
    		     	String lowerdsc="main.sinacentos(LOWER(s.dsc))";
    		     	// Lower-cased to match the LOWER() applied to the columns, e.g. "Plan" is
    		     	// bound as "%plan%".
    		     	String LowerSearch=searchIn.toLowerCase();
    		     	// These DTOs are created once and then replaced after each row is added, so
    		     	// every list entry gets its own instance.
    		     	StrategiesRecordsResponseDto strategiesRecordsResponseDto=new StrategiesRecordsResponseDto();
                    StrategiesRecordsResponseDtoF2 strategiesRecordsResponseDtoF2=new StrategiesRecordsResponseDtoF2();
    		     	StatusDto statusDto =new StatusDto();
    		     	StrategiesTypeDto strategiesTypeDto =new StrategiesTypeDto();
    		     	StrategiesDependencyDto strategiesDependencyDto =new StrategiesDependencyDto();
    		        List<StrategiesTypeDto> strategiesTypeList=new ArrayList<StrategiesTypeDto>();
    		        List<StrategiesDependencyDto> strategiesDependencyList=new ArrayList<StrategiesDependencyDto>();
                    List<StrategiesRecordsResponseDto> strategiesRecordsResponseList=new ArrayList<StrategiesRecordsResponseDto>();
                    List<StrategiesRecordsResponseDtoF2> strategiesRecordsResponseListF2=new ArrayList<StrategiesRecordsResponseDtoF2>();
                    StrategiesResponseDto strategiesResponseDto=new StrategiesResponseDto();
                    StrategiesResponseDtoF2 strategiesResponseDtoF2=new StrategiesResponseDtoF2();
                    PrivilegesAllDto detallePrivilege=new PrivilegesAllDto();
    		     	String SentenciaBase ="";

    		     	// Both SELECT variants unnest the JSON array stored in the STRATEGY_TYPE and
    		     	// STRATEGY_DEPENDENCY params rows into (descr, valor) pairs. Because the joins
    		     	// are INNER, a strategy whose type or dependency code has no matching array
    		     	// element never appears in the list. The non-reduced variant adds a tenth
    		     	// column counting the strategy's strategiesdet rows.
    		     	if(formatList==2)   // Listado reducido, sin conteo de detalles
    		     		   SentenciaBase= "SELECT s.id, s.name, s.dsc, s.status, "
         		     			+ "                     CASE WHEN s.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS descStatus, "
         		     			+ "                     s.strategytypepar, st.descr tipoestrategia, "
         		     			+ "                     s.strategydependencypar, sd.descr tipodependencia "
         		     			+ " FROM "
         		     			+ "               main.strategies "+" s "
         		     			+ " INNER JOIN "
         		     			+ "          (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
         		     			+ "                     FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
         		     			+ "                     WHERE p.paramname = 'STRATEGY_TYPE' ) st ON s.strategytypepar = CAST(st.valor AS integer)"
         		     			+ " INNER JOIN "
         		     			+ "          (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
         		     			+ "                     FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
         		     			+ "                     WHERE p.paramname = 'STRATEGY_DEPENDENCY' ) sd ON s.strategydependencypar = CAST(sd.valor AS integer)";
    		     	else
    		     		 SentenciaBase= "SELECT s.id, s.name, s.dsc, s.status, "
    		     				+ "                     CASE WHEN s.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS descStatus, "
    		     				+ "                    s.strategytypepar, st.descr tipoestrategia, "
    		     				+ "                     s.strategydependencypar, sd.descr tipodependencia, "
    		     				+ "                     (select count(*) from main.strategiesdet std where std.strategyid=s.id) AS cant_strategias "
    		     				+ " FROM "
    		     				+ "               main.strategies"+""+"           s "
    		     				+ " INNER JOIN "
    		     				+ "          (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
    		     				+ "                     FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
    		     				+ "                     WHERE p.paramname = 'STRATEGY_TYPE' ) st ON s.strategytypepar = CAST(st.valor AS integer)"
    		     				+ " INNER JOIN "
    		     				+ "          (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
    		     				+ "                     FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
    		     				+ "                     WHERE p.paramname = 'STRATEGY_DEPENDENCY' ) sd ON s.strategydependencypar = CAST(sd.valor AS integer)";

    				    	// "WHERE 1=1" lets every later filter be appended as " AND ..."
    				    	// without tracking whether a condition already exists; format 2 keeps
    				    	// this form.
    				    	QueryTotal=SentenciaBase+" WHERE 1=1 ";
    		   		        // For format 1 the text is rebuilt. With no search it becomes base + "
    		   		        // AND 1=1", so the later AND conditions extend the ON clause of the
    		   		        // last inner join, which drops rows just as a WHERE would. With a
    		   		        // search it becomes a WHERE with two LIKE tests on :search. Format 2
    		   		        // never applies the search text.
    		   		        switch (formatList) {
    		   	    		    case 1:
    		   	    			    switch (searchIn) {
    		   		    				case "":
    		   		    					QueryTotal=SentenciaBase + " AND 1=1 ";
    		   		    					break;
    		   		    				default:
    		   		    					QueryTotal=SentenciaBase+" WHERE ("+ lowername+" LIKE main.sinacentos(:search)"
    		   		    												+" OR "+lowerdsc+ " LIKE main.sinacentos(:search)" +" ) ";
    		   		    			}
    		   	    		    break;
    		   		    }
				         	// Status codes 0, 1 and 2 map to no filter, status = 1 and status = 0.
				         	// Any other code returns 400 from inside the try, and the finally
				         	// block still runs.
				         	switch (statusIn) {
            		    	case 0:  //Busco en Todo.
            		    		QueryTotal+=" AND 1=1 ";
            					break;
            		    	case 1: // Busco Activo
            		    		QueryTotal+=" AND s.status = 1 ";
            		        	break;
            		    	case 2: // Busco Deshabilitado
            		    		QueryTotal+=" AND s.status = 0 ";
            		        	break;
            		    	default:
            		    		respuesta.setMsg("Llamada al servicio malformado");
            		    		estatus=HttpStatus.BAD_REQUEST;
            		            return new ResponseEntity<>(respuesta,estatus);
            			 }

			         	// 0 means all dependencies; any other integer is appended as a literal
			         	// equality on strategydependencypar.
			         	switch (strategydependencyIn) {
        		    	case 0:   //Busco en Todo.
        		    		QueryTotal+=" AND 1=1 ";
        					break;

        		        default: //Busco por el recibido
        		    		QueryTotal+=" AND s.strategydependencypar = "+ strategydependencyIn;
        		        	break;
        			    }
			         	// After the forcing above, 0 (all types) can only reach here for a role
			         	// that holds privilege 314.
			         	switch (strategytypeIn) {
        		    	case 0:   //Busco en Todo
        		    		QueryTotal+=" AND 1=1 ";
        					break;
        		    	default: //Busco el recibido
        		    		QueryTotal+=" AND s.strategytypepar = "+ strategytypeIn;
        		        	break;
			         }// fin de switch

				         // Positive codes sort ascending and negative codes descending: ±1 type
				         // then name, ±2 dependency then name, ±3 name, ±4 status, ±99 id. For ±1
				         // and ±2 the direction applies only to the name, e.g. -1 yields "ORDER BY
				         // s.strategytypepar, s.name DESC", so types stay ascending and names
				         // reverse within each type. Order 0 or any unlisted code gives 400.
				         if(formatList==1)  {  // significa que es listar.
				        	switch (orderIn) {
    		    			case 1:
    		    				QueryTotal+=" ORDER BY "+strategytype+", "+name+" ASC";
    							break;
    		    			case 2:
    		    				QueryTotal+=" ORDER BY "+strategydependency+", "+name+" ASC";
        						break;
    		    			case 3:
    		    				QueryTotal+=" ORDER BY "+name+" ASC";
        						break;
    		    			case 4:
    		    				QueryTotal+=" ORDER BY "+status+" ASC";
        						break;
    		    			case 99:
    		    				QueryTotal+=" ORDER BY "+id+" ASC";
        						break;
    		    			case -1:
    		    				QueryTotal+=" ORDER BY "+strategytype+", "+name+" DESC";
        						break;
    		    			case -2:
    		    				QueryTotal+=" ORDER BY "+strategydependency+", "+name+" DESC";
        						break;
    		    			case -3:
    		    				QueryTotal+=" ORDER BY "+name+" DESC";
        						break;
    		    			case -4:
    		    				QueryTotal+=" ORDER BY "+status+" DESC";
        						break;
    		    			case -99:
    		    				QueryTotal+=" ORDER BY "+id+" DESC";
        						break;
    		    			default:
    		                    respuesta.setMsg("Error el ordenamiento no es el correcto");
    		                    estatus=HttpStatus.BAD_REQUEST;
    		                    return new ResponseEntity<>(respuesta,estatus);
				            }
				        }
				         if(formatList==2)  { // El listado reducido siempre se ordena por nombre.
					        	QueryTotal+=" ORDER BY "+name+" ASC";
					        }
              	// Each of these two queries returns one text row per element of the params JSON
              	// array. Each element is later parsed for its "value" and "dsc" keys.
              	String QueryTypes ="SELECT CAST(elem AS TEXT) "
            									+ "\tFROM main.params pa, "
            									+ "\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
            									+ "\tWHERE pa.paramname = 'STRATEGY_TYPE' ";
              	String QueryDependency ="SELECT CAST(elem AS TEXT) "
            									+ "\tFROM main.params pa, "
            									+ "\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem "
            									+ "\tWHERE pa.paramname = 'STRATEGY_DEPENDENCY' ";

	            		// setParameter is called exactly when the :search placeholder was written
	            		// into the SQL, that is format 1 with a non-empty search.
	            		Query query = this.entityManager.createNativeQuery(QueryTotal);
	            		if(formatList==1 && !searchIn.equals(""))
	            			query.setParameter("search", "%"+ LowerSearch +"%");
	        			//Saco cuantos registros tiene la consulta
	        			cuantosregistro=query.getResultList().size();

				         // The full result was already counted before paging, so the total is the
				         // unpaged size. E.g. 45 matches with offset 20 and numofrecords 10 report
				         // 45 and return the 21st to 30th rows.
				         if(formatList==1)  {
	        		     	query.setFirstResult(offsetIn);
	        		     	query.setMaxResults(numofrecordsIn);
				         }
	        		 	List<Object[]> resultados = query.getResultList();

		        		StrategiesTypeDto tipoStrategies= new StrategiesTypeDto();
		        		StrategiesDependencyDto tipoDependency= new StrategiesDependencyDto();
		        		// Reused per element of the type and dependency option lists and replaced
		        		// after each iteration.
		        		StrategiesTypeDto2 tipoStrategies2= new StrategiesTypeDto2();
		        		StrategiesDependencyDto2 tipoDependency2= new StrategiesDependencyDto2();
		        		List<StrategiesDependencyDto2> strategiesDependencyList2=new ArrayList<StrategiesDependencyDto2>();
		        		List<StrategiesTypeDto2> strategiesTypeList2 =new ArrayList<StrategiesTypeDto2>();
		        		String urlDecodificada="";

				        // The reduced list carries only records and sessionvalidthru, with no
				        // total, privileges or option lists.
				        if(formatList==2)  {  // LISTADO REDUCIDO

				        	 // Both branches return the same shape; with no rows the records list
				        	 // is simply empty.
				        	 if(cuantosregistro>0) {
			        			 for (Object[] fila : resultados) {
				        			// Desembalaje de datos
			        				 strategiesRecordsResponseDtoF2.setId((Integer) fila[0]);
			        				 // Column positions follow the SELECT: 0 id, 1 name, 2 dsc, 3
			        				 // status code, 4 status label, 5 type code, 6 type text, 7
			        				 // dependency code, 8 dependency text.
			        				 strategiesRecordsResponseDtoF2.setName((String) fila[1]);
			        				 strategiesRecordsResponseDtoF2.setDsc((String)fila[2]);
				        		 	 // The label comes from the CASE in SQL, so status 1 reads
				        		 	 // "Activo" and every other value reads "Inactivo".
				        		 	 statusDto.setId(((Integer)fila[3]).intValue());
				        		 	 statusDto.setName((String)fila[4]);
					        		 	strategiesRecordsResponseDtoF2.setStatus(statusDto);
				        		 	 strategiesTypeDto.setId((Integer)fila[5]);
				        		 	 urlDecodificada=(String)fila[6];
				        		 	 // Only the type text is URL-decoded as UTF-8, e.g. "Plan%20A"
				        		 	 // or "Plan+A" becomes "Plan A"; the dependency text in column
				        		 	 // 8 is used as stored.
				        		 	 urlDecodificada = URLDecoder.decode(urlDecodificada, StandardCharsets.UTF_8.toString());
                                     strategiesTypeDto.setDsc(urlDecodificada);
                                    strategiesRecordsResponseDtoF2.setType(strategiesTypeDto);
				        		 	 strategiesDependencyDto.setId((Integer)fila[7]);
				        		 	 strategiesDependencyDto.setDsc((String)fila[8]);
				        		 	strategiesRecordsResponseDtoF2.setDependency(strategiesDependencyDto);
				        		 // Abajo el Llenado Con los json.
			        				 strategiesRecordsResponseListF2.add(strategiesRecordsResponseDtoF2);

				       		      // Fresh instances are needed because the list keeps references.
				       		      // Reusing the same objects would make every entry show the
				       		      // values of the last row.
				       		      strategiesRecordsResponseDtoF2= new StrategiesRecordsResponseDtoF2();
				       		      strategiesTypeDto= new StrategiesTypeDto();
				       		      strategiesDependencyDto =new StrategiesDependencyDto();
				       		      statusDto =new StatusDto();

			        			}//fin del for
			        			  // The reduced response always sends 200, even when no strategy
			        			  // matched.
			        			  strategiesResponseDtoF2.setRecords(strategiesRecordsResponseListF2);
				        		  strategiesResponseDtoF2.setSessionvalidthru(fechaComoCadena);
                                  return new ResponseEntity<>(strategiesResponseDtoF2,HttpStatus.OK);
				        	 }
				        	 else {
                                 strategiesResponseDtoF2.setRecords(strategiesRecordsResponseListF2);
                                 strategiesResponseDtoF2.setSessionvalidthru(fechaComoCadena);
                                 return new ResponseEntity<>(strategiesResponseDtoF2,HttpStatus.OK);
	        			    }
				         }
				         else {

		        		 		// Both full-list branches fill the same response. The empty branch
		        		 		// still computes privileges, types and dependencies, so the client
		        		 		// gets the options even when nothing matches.
		        		 		if(cuantosregistro>0) {
				        		 //Cargo la informacion del primer listado
		        			 for (Object[] fila : resultados) {
				        			// Desembalaje de datos
				        		 	 strategiesRecordsResponseDto.setId((Integer) fila[0]);
				        		 	 strategiesRecordsResponseDto.setName((String)fila[1]);
				        		 	 strategiesRecordsResponseDto.setDsc((String)fila[2]);
				        		 	 statusDto.setId(((Integer)fila[3]).intValue());
				        		 	 statusDto.setName((String)fila[4]);
				        		 	strategiesRecordsResponseDto.setStatus(statusDto);
				        		 	 strategiesTypeDto.setId((Integer)fila[5]);
				        		 	 urlDecodificada=(String)fila[6];
				        		 	 urlDecodificada = URLDecoder.decode(urlDecodificada, StandardCharsets.UTF_8.toString());
				        		 	 
				        		 	 strategiesTypeDto.setDsc(urlDecodificada);
				        		 	
				        		 	strategiesRecordsResponseDto.setType(strategiesTypeDto);
				        		 	 strategiesDependencyDto.setId((Integer)fila[7]);
				        		 	 strategiesDependencyDto.setDsc((String)fila[8]);
				        		 	strategiesRecordsResponseDto.setDependency(strategiesDependencyDto);
				        		 	// count(*) arrives from PostgreSQL as bigint, which the native
				        		 	// query returns as BigInteger; it is narrowed to int for the
				        		 	// DTO, e.g. 3 detail rows give 3.
				        		 	strategiesRecordsResponseDto.setStrategiesdet(((BigInteger)fila[9]).intValue());
				        		 // Abajo el Llenado Con los json.
		        				 strategiesRecordsResponseList.add(strategiesRecordsResponseDto);

		        				 //Limpiar objetos.
		        		      strategiesRecordsResponseDto= new StrategiesRecordsResponseDto();
		        		      strategiesTypeDto= new StrategiesTypeDto();
		        		      strategiesDependencyDto =new StrategiesDependencyDto();
		        		      statusDto =new StatusDto();

		        				}//fin del for

		        				 // Each privilege code is looked up on its own and turned into a
		        				 // flag: 301 update, 300 view, 302 add, 303 delete.
		        				 rolisvalid=0;
		        				 detallePrivilege=new PrivilegesAllDto();
		        					//Verificamos si tiene privilegio de actualizar
		     	           		   rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 301);
		     	           		   if(rolisvalid > 0 )
		     	           			     detallePrivilege.setUpdate(true);
		     	           		   else  detallePrivilege.setUpdate(false);

		     	           		// Verificamos el privilegio para la navegacion
		     	           		   rolisvalid=0;
		     	           		   rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 300);
		     	           		   if(rolisvalid > 0 )
		     	           			     detallePrivilege.setView(true);
		     	           		   else  detallePrivilege.setView(false);

				        		 	//Verificamos si tiene privilegio de agregar
				        		   rolisvalid=0;
				        		   rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 302);
				        		   if(rolisvalid > 0 )
				        			     detallePrivilege.setAdd(true);
				        		   else  detallePrivilege.setAdd(false);

				        		 	//Verificamos si tiene privilegio de borrar
				        		   rolisvalid=0;
				        		   rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 303);
				        		   if(rolisvalid > 0 )
				        			     detallePrivilege.setDelete(true);
				        		   else  detallePrivilege.setDelete(false);

   		     					// Preparo el Json para tipo.
				        		 	Query query2 = this.entityManager.createNativeQuery(QueryTypes);
				        		 	// With privilege 314 every type element is offered. Without
				        		 	// it, only the element whose "value" string is exactly "1" is
				        		 	// offered, e.g. values "1", "2" and "3" leave a single option.
				        		 	List<Object[]> resultadosTypes = query2.getResultList();
				        		 	String jsonStringTipo="";
				        		 	if(resultadosTypes.size() >0 ) {
				        		 		for (Object tipos : resultadosTypes) {
						        		 	 jsonStringTipo= (String)tipos;

						        		     // Each row is the JSON text of one array element.
						        		     // "value" and "dsc" are read as strings and "value"
						        		     // is then parsed as an int, so a non-numeric value
						        		     // throws and ends in the 500 path.
						        		     JSONObject  jsonObject = new  JSONObject(jsonStringTipo);
						                      String ids= jsonObject.getString("value");
						                      String dsc = jsonObject.getString("dsc");
                                              // Sin el privilegio 314 solo se ofrece el tipo 1
                                              if(rolisvalidDRP>0){
                                                  tipoStrategies2.setDsc(dsc);
                                                  tipoStrategies2.setValue(Integer.parseInt(ids));
                                                  strategiesTypeList2.add(tipoStrategies2);
                                              }
                                             else if (ids.compareTo("1")==0){
                                                      tipoStrategies2.setDsc(dsc);
                                                      tipoStrategies2.setValue(Integer.parseInt(ids));
                                                      strategiesTypeList2.add(tipoStrategies2);
                                              }

						                      // Replaced on every iteration, including when the
						                      // element was skipped, so a later add never reuses
						                      // an object that is already in the list.
						                      tipoStrategies2=new StrategiesTypeDto2();
				        		 		   }
				        		 		
				        		 	  }// fin del for
				        		// Obtener dependency
					        		Query query3 = this.entityManager.createNativeQuery(QueryDependency);
		        		 			// Dependency options are not narrowed by any privilege; every
		        		 			// array element is offered.
		        		 			List<Object[]> resultadosDependency = query3.getResultList();
		        		 			String jsonStringDependency="";
		        		 			if(resultadosDependency.size() >0 ) {
		        		 		  for (Object dependency : resultadosDependency) {
				        		 	  jsonStringDependency= (String)dependency;
				        		 	  JSONObject  jsonObject = new  JSONObject(jsonStringDependency);
				                      String ids= jsonObject.getString("value");
				                      String dsc = jsonObject.getString("dsc");
				                      tipoDependency2.setDsc(dsc);
				                      tipoDependency2.setValue(Integer.parseInt(ids));
				                      strategiesDependencyList2.add(tipoDependency2);
				                      tipoDependency2=new StrategiesDependencyDto2();
		        		 		  } //fin del for
		        		 		}

		        		 	  // numofrecords is the unpaged total counted before setFirstResult
		        		 	  // and setMaxResults were applied.
		        		 	  strategiesResponseDto.setNumofrecords(cuantosregistro);
						      strategiesResponseDto.setRecords(strategiesRecordsResponseList);
		        		 	  strategiesResponseDto.setSessionvalidthru(fechaComoCadena);
			        		  strategiesResponseDto.setTypes(strategiesTypeList2);
			        		  strategiesResponseDto.setDependencies(strategiesDependencyList2);
			        		  strategiesResponseDto.setPrivileges(detallePrivilege);
		        		  		}
			        	 else { // no hay registros Para el primer listado

		        		 	/// Obtener  Privileges
		        			 rolisvalid=0;
		        			 // This repeats the privilege, type and dependency work of the branch
		        			 // above, with an empty records list and a total of 0.
		        			 detallePrivilege=new PrivilegesAllDto();

	        					//Verificamos si tiene privilegio de actualizar
	     	           		   rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 301);
	     	           		   if(rolisvalid > 0 )
	     	           			     detallePrivilege.setUpdate(true);
	     	           		   else  detallePrivilege.setUpdate(false);

	     	           		// Verificamos el privilegio para la navegacion
	     	           		   rolisvalid=0;
	     	           		   rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 300);
	     	           		   if(rolisvalid > 0 )
	     	           			     detallePrivilege.setView(true);
	     	           		   else  detallePrivilege.setView(false);

			        		 //Verificamos si tiene privilegio de agregar
		     	           		   rolisvalid=0;
		     	           		   rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 302);
		     	           		   if(rolisvalid > 0 )
		     	           			     detallePrivilege.setAdd(true);
		     	           		   else  detallePrivilege.setAdd(false);

			        		 	//Verificamos si tiene privilegio de borrar
			        		   rolisvalid=0;
			        		   rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 303);
			        		   if(rolisvalid > 0 )
			        			     detallePrivilege.setDelete(true);
			        		   else  detallePrivilege.setDelete(false);

				        		// Obtener Types.
					        	 Query query2 = this.entityManager.createNativeQuery(QueryTypes);
		        		 		 List<Object[]> resultadosTypes = query2.getResultList();
		        		 		 String jsonStringTipo="";
		        		 		if(resultadosTypes.size() >0 ) {
		        		 		for (Object tipos : resultadosTypes) {
				        		 	 jsonStringTipo= (String)tipos;
				        		 	 JSONObject  jsonObject = new  JSONObject(jsonStringTipo);
				                     String ids= jsonObject.getString("value");
				                     String dsc = jsonObject.getString("dsc");

                                    if(rolisvalidDRP>0){
                                        tipoStrategies2.setDsc(dsc);
                                        tipoStrategies2.setValue(Integer.parseInt(ids));
                                        strategiesTypeList2.add(tipoStrategies2);
                                    }
                                    else if (ids.compareTo("1")==0){
                                        tipoStrategies2.setDsc(dsc);
                                        tipoStrategies2.setValue(Integer.parseInt(ids));
                                        strategiesTypeList2.add(tipoStrategies2);
                                            }
                                    tipoStrategies2=new StrategiesTypeDto2();

		        		 		}

		        		 	}
				        	// Obtener dependency
				        		Query query3 = this.entityManager.createNativeQuery(QueryDependency);
		        		 			List<Object[]> resultadosDependency = query3.getResultList();
		        		 			String jsonStringDependency="";
		        		 			if(resultadosDependency.size() >0 ) {
		        		 		  for (Object dependency : resultadosDependency) {
				        		 	  jsonStringDependency= (String)dependency;
				        		 	  JSONObject  jsonObject = new  JSONObject(jsonStringDependency);
				                      String ids= jsonObject.getString("value");
				                      String dsc = jsonObject.getString("dsc");
				                      tipoDependency2.setDsc(dsc);
				                      tipoDependency2.setValue(Integer.parseInt(ids));
				                      strategiesDependencyList2.add(tipoDependency2);
				                      tipoDependency2=new StrategiesDependencyDto2();
		        		 		  } //fin del for
		        		 		}
			        		 // Lleno el JSON.

			        		  strategiesResponseDto.setNumofrecords(cuantosregistro);
							  strategiesResponseDto.setRecords(strategiesRecordsResponseList);
		        		 	  strategiesResponseDto.setSessionvalidthru(fechaComoCadena);
			        		  strategiesResponseDto.setTypes(strategiesTypeList2);
			        		  strategiesResponseDto.setDependencies(strategiesDependencyList2);
			        		  strategiesResponseDto.setPrivileges(detallePrivilege);
		        		 }

		        		 // The full list returns 200 whether or not any rows matched.
		        		 return new ResponseEntity<>(strategiesResponseDto,HttpStatus.OK);
				         }// fin del else
    				    }//try
    	                catch(Exception e) {
    	                    // The exception text is appended to the message. After the finally
    	                    // block runs, the method's last return sends it with status 500.
    	                    respuesta.setMsg("Error interno del servidor "+e.getMessage());
    	                    estatus=HttpStatus.INTERNAL_SERVER_ERROR;
    	                }
        		     	finally {
        		        // Runs on every exit from the try, including the early 400 returns for a
        		        // bad status or order code.
        		        if (entityManager != null && entityManager.isOpen()) {
        		            entityManager.close();
        		        } 
        		     }

            }  //cierre de if ( (encontreSessionUsuario.isPresent())  )
	    else{      //Si es encontreSessionUsuario.isPresent() es false nunca se inicio session
		       // An unknown token gets 400 here, while a known token whose session has expired
		       // gets 401 above.
		       respuesta.setMsg("Sesión expirada o inválida");
	           estatus=HttpStatus.BAD_REQUEST;
	           return new ResponseEntity<>(respuesta,estatus);
	   }
        }  // cierre del else ( sessionid==null )
		// Reached only after the catch block has stored a message and a 500 status.
		return new ResponseEntity<Object>(respuesta, estatus);

    } //Fin listarStrategies


  //*****************************************************************************************
    @GetMapping("/strategies/{strategyid}")
    public ResponseEntity<?>ObtenerStrategies( HttpServletRequest request, @PathVariable("strategyid") final Integer strategyid) throws ParseException{

        // Returns a single strategy by id, wrapped in an "entry" object. It uses the same session
        // checks as the listing, and privilege 300 is required with no exception.
        RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus=HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;

        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //convertiendo fecha a String en el formato deseado
        formatter.format(fecha);
        String searchModule="";
        String searchUsr="";
        String contentIn="";
        int orderIn = 0;
        int offsetIn=0;
        int numofrecordsIn=0;
        int rolisvalid=0;

        // Same precondition as the listing: SESSION_DURATION must exist and be numeric, or the
        // call throws before any response is built.
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration1=deSessDuration.get().getValue();
        int duracionSession=Integer.parseInt( SessionDuration1);

        Date fecha2 = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);
  //----------------------------------------------------------------
        if(sessionid==null){
            respuesta.setMsg("Llamada al servicio malformado");
            estatus=HttpStatus.BAD_REQUEST;
            return new ResponseEntity<>(respuesta,estatus);
        }
        else{

            // The seven-character scheme prefix is cut off before the token lookup.
            sessionid= sessionid.substring(7); //Elimino el bearer
            Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);

            //------------ Logica para expirar session: por cuanto tiempo debe estar activa u Hora de salida
            if( (encontreSessionUsuario.isPresent()) ){
                Date FechaReg=encontreSessionUsuario.get().getValidthru();
                // An empty answer from the security service ends the call with 401; otherwise it
                // becomes the session expiry the client sees.
                fechaComoCadena=securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId() );
                if(fechaComoCadena=="" ){
                    String var2 = "" ;
                    boolean bloked2=false;
                    RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
                    respuestaDto2.setMsg("Sesión expirada o inválida");
                    return new ResponseEntity<>(respuestaDto2,HttpStatus.UNAUTHORIZED);
                }

                // Unlike the listing, there is no reduced format here that bypasses privilege 300.
                rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),300);
                if( rolisvalid==0){
                    respuesta.setMsg("No tiene los Privilegios");
                    estatus=HttpStatus.FORBIDDEN;
                    return new ResponseEntity<>(respuesta,estatus);
                }
          //----------------------------------------------------------------
          try{

        	  EntryStrategyDto entryStrategyDto=new EntryStrategyDto();
        	  EntryStrategyDto2 entryStrategyDto2=new EntryStrategyDto2();
        	  StatusDto statusDto =new StatusDto();
        	  StrategiesTypeDto strategiesTypeDto =new StrategiesTypeDto();
        	  StrategiesDependencyDto strategiesDependencyDto =new StrategiesDependencyDto();
		     List<StrategiesRecordsResponseDto> strategiesRecordsResponseList=new ArrayList<StrategiesRecordsResponseDto>();
		     // LEFT JOINs are used here, unlike the listing, so a strategy whose type or
		     // dependency code has no params element is still returned, with null descriptions.
		     String SentenciaBase= "SELECT s.id, s.name,s.dsc, s.status, "
       		     			+ "                     CASE WHEN s.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS descStatus, "
       		     			+ "                    s.strategytypepar, st.descr tipoestrategia, "
       		     			+ "                     s.strategydependencypar, sd.descr tipodependencia "
       		     			+ " FROM "
       		     			+ "               main.strategies"+""+"           s "
       		     			+ " LEFT JOIN "
       		     			+ "          (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
       		     			+ "                     FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
       		     			+ "                     WHERE p.paramname = 'STRATEGY_TYPE' ) st ON s.strategytypepar = CAST(st.valor AS integer)"
       		     			+ " LEFT JOIN "
       		     			+ "          (SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor "
       		     			+ "                     FROM main.params p,jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
       		     			+ "                     WHERE p.paramname = 'STRATEGY_DEPENDENCY' ) sd ON s.strategydependencypar = CAST(sd.valor AS integer) "
       		     			+ " WHERE s.id = :strategyid ";

	            		Query query = this.entityManager.createNativeQuery(SentenciaBase);
	            		// The id is bound as a parameter, not concatenated into the SQL text.
	            		query.setParameter("strategyid", strategyid);

	        			//Saco cuantos registros tiene la consulta
	        			cuantosregistro=query.getResultList().size();

	        		     query.setFirstResult(offsetIn);
	      		         query.setMaxResults(numofrecordsIn);

	        		 	List<Object[]> resultados = query.getResultList();
	        		 	StrategiesTypeDto tipoStrategies= new StrategiesTypeDto();
	        		 	StrategiesDependencyDto tipoDependency= new StrategiesDependencyDto();
		        		StrategiesTypeDto2 tipoStrategies2= new StrategiesTypeDto2();
		        		StrategiesDependencyDto2 tipoDependency2= new StrategiesDependencyDto2();
		        		List<StrategiesDependencyDto2> strategiesDependencyList2=new ArrayList<StrategiesDependencyDto2>();
		        		List<StrategiesTypeDto2> strategiesTypeList2 =new ArrayList<StrategiesTypeDto2>();

		        		// Every row writes into the same DTO objects. If the joins produced more
		        		// than one row, for example through duplicated array elements in params,
		        		// the last row's values would be the ones returned.
		        		if(cuantosregistro>0) {
		        			for (Object[] fila : resultados) {
		        				// Desembalaje de datos
			        		 	 entryStrategyDto.setId((Integer) fila[0]);
			        		 	 entryStrategyDto.setName((String) fila[1]);
			        		 	 entryStrategyDto.setDsc((String)fila[2]);
			        		 	 statusDto.setId(((Integer)fila[3]).intValue());
			        		 	 statusDto.setName((String)fila[4]);
			        		 	entryStrategyDto.setStatus(statusDto);
			        		 	 strategiesTypeDto.setId((Integer)fila[5]);
			        		 	 // The type text is passed through as stored here, without the URL
			        		 	 // decoding the listing applies.
			        		 	 strategiesTypeDto.setDsc((String)fila[6]);
			        		 	entryStrategyDto.setType(strategiesTypeDto);
			        		 	 strategiesDependencyDto.setId((Integer)fila[7]);
			        		 	 strategiesDependencyDto.setDsc((String)fila[8]);
			        		 	entryStrategyDto.setDependency(strategiesDependencyDto);
		        				entryStrategyDto2.setEntry(entryStrategyDto);
		        			}//fin del for
		        			// Responds 200 with the EntryStrategyDto2 wrapper holding the mapped
		        			// record.
		        			return new ResponseEntity<>(entryStrategyDto2,HttpStatus.OK);
		        		}

		        		// An id with no matching row gets 404.
		        		respuesta.setMsg("Registro no encontrado");
	    				   return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND);
    				}//try
	                catch(Exception e) {
	                    // The message and the 500 status are sent by the method's last return,
	                    // after the finally block closes the entity manager.
	                    respuesta.setMsg("Error interno del servidor "+e.getMessage());
	                    estatus=HttpStatus.INTERNAL_SERVER_ERROR;
	                }
		     	finally {
		        if (entityManager != null && entityManager.isOpen()) {
		            entityManager.close();
		        }
		     }
        	}// Cierre de isPresent() if
	    else{      //Si es encontreSessionUsuario.isPresent() es false nunca se inicio session
		       // No user holds this token, so the call gets 400.
		       respuesta.setMsg("Sesión expirada o inválida");
	           estatus=HttpStatus.BAD_REQUEST;
	           return new ResponseEntity<>(respuesta,estatus);
	   }
        }  // cierre del else ( sessionid==null )
		// Reached only after the catch block has set the 500 status.
		return new ResponseEntity<Object>(respuesta, estatus);

    } //Fin obtenerStrategia(



  //*****************************************************************************************
    @PostMapping(value = "/strategies/{strategyid}")//Guardar o Actualizar
    public ResponseEntity<?>ActualizarStrategies (HttpServletRequest request,   @RequestBody StrategiesActualizarDto strategiesActualizarDto, @PathVariable("strategyid") final Integer strategyid) throws ParseException{
    	// A path id of 0 creates a strategy and any other id updates that one; both paths validate
    	// the name, reject duplicates, save, write an audit entry and answer 201 with the id.
    	RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus=HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;

        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.format(fecha);
        // Filled only after a successful save, so a failed write leaves no audit entry.
        AuditRequestDto auditDto=new AuditRequestDto();
        String module="",Descmodule="";
		   //creo la fecha para colocar en la bitacora.
	    Date fecha3 = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is formatted and parsed back through "yyyy-MM-dd HH:mm:ss", which drops
        // the milliseconds, e.g. 10:15:30.789 becomes 10:15:30.000 for the audit entry.
        String dataFormattata2 = formatter.format(fecha3);
        Date fechaDate2 = formatter.parse(dataFormattata2);

        // SESSION_DURATION must exist and be an integer, or the call throws before the header is
        // read.
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration1=deSessDuration.get().getValue();
        int duracionSession=Integer.parseInt( SessionDuration1);

        Date fecha2 = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);
        int rolisvalid=0;

      //----------------------------------------------------------------
      if(sessionid==null){
              respuesta.setMsg("Llamada al servicio malformado");
              estatus=HttpStatus.BAD_REQUEST;
              return new ResponseEntity<>(respuesta,estatus);
          }
       else{
       sessionid= sessionid.substring(7); //Elimino el bearer
       Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);

         //------------ Logica para expirar session: por cuanto tiempo debe estar activa u Hora de salida
         if( (encontreSessionUsuario.isPresent()) ){
             Date FechaReg=encontreSessionUsuario.get().getValidthru();
             // An empty result from the security service ends the call with 401 before any
             // privilege is checked.
             fechaComoCadena=securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId() );
             if(fechaComoCadena=="" ){
                 String var2 = "" ;
                 boolean bloked2=false;
                 RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
                 respuestaDto2.setMsg("Sesión expirada o inválida");
                 return new ResponseEntity<>(respuestaDto2,HttpStatus.UNAUTHORIZED);
             }
     		 rolisvalid=0;
     		// Privilege 314 is required only to save a strategy of type 2. The check runs before
     		// the id decides between create and update, so it covers both paths.
     		rolisvalid= auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(),314);
    		if(rolisvalid==0 &&strategiesActualizarDto.getStrategytypepar()==2){
                respuesta.setMsg("No tiene los Privilegios");
                estatus=HttpStatus.FORBIDDEN;
                return new ResponseEntity<>(respuesta,estatus);
            }

             // The name goes through the same character check as search text, and a rejection
             // reuses the search message with 400.
             String Salida = usersService.verificarCaracteresValidosConRegex(strategiesActualizarDto.getName());
             if(Salida=="NOOK"){
                 String var = "" ;
                 boolean bloked=false;
                 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
                 respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
                 return new ResponseEntity<>(respuestaDto,HttpStatus.BAD_REQUEST);
             }
               // Update path: needs privilege 301, a non-empty name, an existing record and a name
               // not held by another strategy.
               if (strategyid != 0) { //Actualizar
            	     try {
         	     		//Verificar si tiene privilegio para actualizar Strategies  301
             		   	rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 301);
             		   	if(rolisvalid == 0){
             		   	    respuesta.setMsg("No tiene los Privilegios");
             		   	    estatus=HttpStatus.FORBIDDEN;
             		        return new ResponseEntity<>(respuesta,estatus);
             		   }
             		   	if(strategiesActualizarDto.getName()=="") {
           	                 String var = "" ;
           	                 RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
           	                 respuestaDto.setMsg("El campo nombre no puede serº vacío");
           	                 return new ResponseEntity<>(respuestaDto,HttpStatus.BAD_REQUEST);
             		   	}
             		   	// A missing id answers 404 before any field is changed.
             		   	Optional<Strategies> obtStrategies=strategiesRepository.findById(strategyid);

             		   	Strategies strategies=new Strategies();
             		   	Strategies strategies2=new Strategies();

			         	if(!obtStrategies.isPresent()) {
             		    	respuesta.setMsg("Registro no encontrado");
			         		return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND);
			         }
			         	strategies=obtStrategies.get();
				       //Buscar que no exista un nombre duplicado en strategy
		           		 if(strategiesRepository.existsByName(strategiesActualizarDto.getName()) )
		           		 {
				           	// A name conflict is reported only when the matching record has a
				           	// different id. Strategy 7 can keep its own name "Alpha", but strategy
				           	// 8 renamed to "Alpha" gets 409. The check runs even when detail rows
				           	// will stop the name from changing.
				           	if(   (strategiesRepository.getByName(strategiesActualizarDto.getName()).get()).getId()
			           			   !=strategyid.intValue()  )
				           	{
			           		     respuesta.setMsg("Registro Duplicado");
		                         return new ResponseEntity<>(respuesta,HttpStatus.CONFLICT);
				           	}
		           	    }
		          		//Verificamos que si tiene detalle la Estrategia general

		           	int contarStrategies =strategiesdetRepository.contarStrategies(strategyid);
		           	// Once details exist, only status, description and modification time are
		           	// written. Any new name, type or dependency in the body is ignored, though the
		           	// name still went through the checks above.
		           	if(contarStrategies > 0)  {
		           		strategies.setStatus(strategiesActualizarDto.getStatus());
		           		strategies.setDsc(strategiesActualizarDto.getDsc());
		           		strategies.setModifiedat(fecha2);
		           	}
		           	else {
		           		strategies.setStatus(strategiesActualizarDto.getStatus());
		           		strategies.setName(strategiesActualizarDto.getName());
		           		strategies.setDsc(strategiesActualizarDto.getDsc());
		           		strategies.setStrategydependencypar(strategiesActualizarDto.getStrategydependencypar());
		           		strategies.setStrategytypepar(strategiesActualizarDto.getStrategytypepar());
		           		strategies.setModifiedat(fecha2);
		           	}

			         	// save returns the persisted entity, and its id and name are what the
			         	// audit entry and the response use.
			         	strategies2= strategiesRepository.save(strategies);

			         	if(strategies2!=null) {

			        		 //Guardando el objeto auditDto en Bitacora.
			         	   	  module="Estrategias Generales";
			         	   	  // The audit text uses the name as saved, which keeps the old name
			         	   	  // whenever detail rows prevented renaming.
			         	   	  Descmodule="Se actualizó la Estrategia General: "+strategies2.getName();
			        		 //Guardar valores para bitacora
			         	  	auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
			         	  	String singo1="(";
			         	  	String singo2=")";
			         	    // Builds the audit user reference as "usr (email)" from the session
			         	    // user.
			         	    String usryemail= encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
			         	    auditDto.setUserref(usryemail);
			                auditDto.setModule(module);
			                auditDto.setDesc(Descmodule);
			                auditDto.setCreatedat(fechaDate2);
	                        // The audit entry is written only after the save returned an entity; a
	                        // thrown exception skips it.
	                        usersService.registrarAuditSesion(auditDto);
	                        RespuestaValueDto respuestaValueDto=new RespuestaValueDto(strategies2.getId());
	                        URI location = URI.create("/strategies/" + strategies2.getId());
	                        // The update also answers 201 Created, with Location
	                        // "/strategies/{id}" and the id as body.
	                        return ResponseEntity.created(location).body(respuestaValueDto);
			        		 
			        	}
			         	else
			        	 {
			                respuesta.setMsg("No se pudo actualizar por alguna razón");
			                estatus=HttpStatus.CONFLICT;
			                return new ResponseEntity<>(respuesta,estatus);
			        	 }
			         	}
           	    catch(Exception e) {
			         		// Unlike the listing, the exception text is not included. The method's
			         		// last return sends this message with 500.
			         		respuesta.setMsg("Error interno del servidor ");
			         		estatus=HttpStatus.INTERNAL_SERVER_ERROR;
			         	}
      	}
         else {  // Agregar Strategies. 302
        	 	try {
		         		//Verificar si tiene privilegio para Agregar Strategies  302
		         	   rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 302);
		         	   if(rolisvalid == 0){
 		        		          respuesta.setMsg("No tiene los Privilegios");
 			                      estatus=HttpStatus.FORBIDDEN;
 		                          return new ResponseEntity<>(respuesta,estatus);
 		                      }

		               if(strategiesActualizarDto.getName()=="") {
		                     String var = "" ;
		                     RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
		                     respuestaDto.setMsg("El campo nombre no puede ser vacío");
		                     return new ResponseEntity<>(respuestaDto,HttpStatus.BAD_REQUEST);
		               }
		           			 
		        	// Any existing strategy with this name gives 409; there is no id to compare
		        	// against on create.
		        	if( strategiesRepository.existsByName(strategiesActualizarDto.getName())  ){
		                     String var = "" ;
		                     RespuestaMsgDto respuestaDto = new RespuestaMsgDto(var);
		                     respuestaDto.setMsg("Registro Duplicado");
		                     return new ResponseEntity<>(respuestaDto,HttpStatus.CONFLICT);
		                 }

		        	Strategies strategies=new Strategies();
		        	Strategies strategies2=new Strategies();
		        	strategies.setStatus(strategiesActualizarDto.getStatus());
	           		strategies.setName(strategiesActualizarDto.getName());
	           		strategies.setDsc(strategiesActualizarDto.getDsc());
	           		strategies.setStrategydependencypar(strategiesActualizarDto.getStrategydependencypar());
	           		strategies.setStrategytypepar(strategiesActualizarDto.getStrategytypepar());
			        strategies.setModifiedat(fecha2);
	           		// Creation and modification times are set from the same instant.
	           		strategies.setCreatedat(fecha2);

	           		strategies2= strategiesRepository.save(strategies);

	           		if(strategies2!=null) {

		        		 //Guardando el objeto auditDto en Bitacora.
		         	  	auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
		         	  	String singo1="(";
		         	  	String singo2=")";
		         	    String usryemail= encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
				       auditDto.setUserref(usryemail);
		       	       auditDto.setModule("Estrategias Generales");
		       	       auditDto.setDesc("Se agregó la Estrategia General: "+strategies2.getName());
		       	       auditDto.setCreatedat(fechaDate2);
                        usersService.registrarAuditSesion(auditDto);
                       RespuestaValueDto respuestaValueDto=new RespuestaValueDto(strategies2.getId());
                       URI location = URI.create("/strategies/" + strategies2.getId());
                       // Answers 201 Created with Location "/strategies/{newId}" and the new id as
                       // body.
                       return ResponseEntity.created(location).body(respuestaValueDto);
		        	}
		        	else
		        	{
		               respuesta.setMsg("No se pudo actualizar por alguna razón");
		               estatus=HttpStatus.CONFLICT;
		               return new ResponseEntity<>(respuesta,estatus);
		        	}
	            }
	            catch(Exception e) {
	         		  // Sent with 500 by the method's last return.
	         		  respuesta.setMsg("Error interno del servidor ");
	         		  estatus=HttpStatus.INTERNAL_SERVER_ERROR;
	         	}
           	}// fin del else
         }  //if ( (encontreSessionUsuario.isPresent())
         else{      //Si es encontreSessionUsuario.isPresent() es false nunca se inicio session
             // No user holds this token, so the call gets 400.
             respuesta.setMsg("Sesión expirada o inválida");
             estatus=HttpStatus.BAD_REQUEST;
             return new ResponseEntity<>(respuesta,estatus);
         }
      }  // cierre del else ( sessionid==null )

        // Reached only after one of the two catch blocks has set the 500 status.
        return new ResponseEntity<Object>(respuesta, estatus);

    }//Cierre actualizar objeto


  //*****************************************************************************************
    @DeleteMapping(value ="/strategies/{strategyid}")
    public ResponseEntity<?> borrarStrategies( HttpServletRequest request, @RequestBody @PathVariable("strategyid") final Integer strategyid) throws ParseException{

    	// Deletes one strategy by path id after the session checks and privilege 303. It answers
    	// 404 for an unknown id, 409 when the delete or audit step throws, and 201 with the id on
    	// success.
    	RespuestaMsgDto respuesta = new RespuestaMsgDto("");
        HttpStatus estatus=HttpStatus.FORBIDDEN;
        long cuantosregistro = 0;
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //convertiendo fecha a String en el formato deseado
        formatter.format(fecha);
        AuditRequestDto auditDto=new AuditRequestDto();

        String module="",Descmodule="";
		   //creo la fecha para colocar en la bitacora.
	    Date fecha3 = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata2 = formatter.format(fecha3);
        // Same seconds-precision audit timestamp as in the update handler.
        Date fechaDate2 = formatter.parse(dataFormattata2);

        // SESSION_DURATION must exist and be numeric before the header is even examined.
        Optional<Params> deSessDuration = paramsRepository.findByParamname("SESSION_DURATION");
        String SessionDuration1=deSessDuration.get().getValue();
        int duracionSession=Integer.parseInt( SessionDuration1);

        Date fecha2 = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha2);
        calendar.add(Calendar.MINUTE, duracionSession);
        Date ValidThrufechaSalida = calendar.getTime();
        SimpleDateFormat salida = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaComoCadena = salida.format(ValidThrufechaSalida);
        System.out.println(fechaComoCadena);

        int rolisvalid=0;
        if(sessionid==null){
            respuesta.setMsg("Llamada al servicio malformado");
            estatus=HttpStatus.BAD_REQUEST;
            return new ResponseEntity<>(respuesta,estatus);
        }
     else{
     // The seven-character scheme prefix is cut off before the token lookup.
     sessionid= sessionid.substring(7); //Elimino el bearer
     Optional<Users> encontreSessionUsuario=usersRepository.getBySessionid(sessionid);

       //------------ Logica para expirar session: por cuanto tiempo debe estar activa u Hora de salida
       if( (encontreSessionUsuario.isPresent()) ){
           Date FechaReg=encontreSessionUsuario.get().getValidthru();
           // An empty answer from the security service ends the call with 401.
           fechaComoCadena=securityService.consultarSessionActiva(FechaReg, fecha2, encontreSessionUsuario.get().getId() );
           if(fechaComoCadena=="" ){
               String var2 = "" ;
               boolean bloked2=false;
               RespuestaMsgDto respuestaDto2 = new RespuestaMsgDto(var2);
               respuestaDto2.setMsg("Sesión expirada o inválida");
               return new ResponseEntity<>(respuestaDto2,HttpStatus.UNAUTHORIZED);
           }

       		 rolisvalid=0;
       		 //Verificar si tiene permisos para borrar Strategies   303
               rolisvalid=auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 303);
           	if(rolisvalid == 0){
           		   respuesta.setMsg("No tiene los Privilegios");
                   estatus=HttpStatus.FORBIDDEN;
                   return new ResponseEntity<>(respuesta,estatus);
           }

            // Loading first lets an unknown id answer 404 and keeps the entity's name available
            // for the audit text after the row is deleted.
            Optional<Strategies> obtStrategies=strategiesRepository.findById(strategyid);
            Strategies strategies=new Strategies();
         	if(obtStrategies.isPresent()) {

         		strategies=obtStrategies.get();
         		//Eliminamos la estrategia. 
         			    try {
         			    	
         			    	// Deletion goes through the repository's borrarStrategies with the
         			    	// loaded id; the audit entry is written only if this call returns
         			    	// normally.
         			    	strategiesRepository.borrarStrategies(strategies.getId());

         			    	  //Guardando el objeto auditDto en Bitacora.
         		       	   	  module="Estrategias Generales";
         		       	   	  // The name comes from the entity loaded before the delete, so it is
         		       	   	  // still available here.
         		       	   	  Descmodule="Se borró la Estrategia General: "+strategies.getName();
         		      		 //Guardar valores para bitacora
         		    	  	auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());
         		    	  	String singo1="(";
         		    	  	String singo2=")";
         		    	    String usryemail= encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));
         		    	    auditDto.setUserref(usryemail);
         		           auditDto.setModule(module);
         		           auditDto.setDesc(Descmodule);
         		           auditDto.setCreatedat(fechaDate2);
                            usersService.registrarAuditSesion(auditDto);
                        RespuestaValueDto respuestaValueDto=new RespuestaValueDto(strategyid);
                        URI location = URI.create("/strategies/" + strategyid);
                        // Success answers 201 Created with Location "/strategies/{id}" of the
                        // removed record and the id as body.
                        return ResponseEntity.created(location).body(respuestaValueDto);
         		    	}
         		    catch(Exception e) {
         		           // Any exception from the delete or the audit write answers 409 rather
         		           // than 500.
         		           respuesta.setMsg("No se pudo borrar por alguna razón");
         		           estatus=HttpStatus.CONFLICT;
         		           return new ResponseEntity<>(respuesta,estatus);
         		    	}
         	} 
	        else {
	            // An id with no stored strategy gets 404 and nothing is deleted or audited.
	            respuesta.setMsg("Registro no encontrado");
	        	return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND);
        }
       }// if se encontro el usuario.
       else{      //Si es encontreSessionUsuario.isPresent() es false nunca se inicio session
	       // No user holds this token, so the call gets 400; every branch of this method returns,
	       // so no final return follows.
	       respuesta.setMsg("Sesión expirada o inválida");
           estatus=HttpStatus.BAD_REQUEST;
           return new ResponseEntity<>(respuesta,estatus);
    }
 }  // cierre del else ( sessionid==null )

 
} //Cierre del borrar..
  //------------------------------------------------------------------

}
