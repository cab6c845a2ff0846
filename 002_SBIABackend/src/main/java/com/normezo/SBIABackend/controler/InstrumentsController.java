/*
 * Serves REST endpoints for instruments and the weighted risk factors linked to them: a filtered,
 * paged listing that can also stream as CSV, a single-instrument read, a combined create/update,
 * and a delete. Each endpoint first resolves the caller from the Authorization header's session
 * id. It then checks the session through SecurityService and counts a role privilege through
 * AuditRepository. Reads run hand-built native SQL that folds each instrument's factor links into
 * delimited strings, then rebuild DTO lists from them. Writes go through Spring Data repositories
 * in a transaction, copy factor changes into the instrument's open evaluations (status 1), and
 * write audit entries through UsersService.
 */
package com.normezo.SBIABackend.controler;

import com.normezo.SBIABackend.dto.EntryInstrumentsDto;
import com.normezo.SBIABackend.dto.FiltrosInstrumentosDto;
import com.normezo.SBIABackend.dto.InstrumentsActualizarDto;
import com.normezo.SBIABackend.dto.InstrumentsDto;
import com.normezo.SBIABackend.dto.InstrumentsListDto;
import com.normezo.SBIABackend.dto.IntrumentStatusDto;
import com.normezo.SBIABackend.dto.RiskfactorsDto;
import com.normezo.SBIABackend.dto.RiskfactorsDtoStatus;
import com.normezo.SBIABackend.dto.SceneryDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.entity.Instrumentriskfactors;
import com.normezo.SBIABackend.entity.Instruments;
import com.normezo.SBIABackend.entity.Riskevalfactorelements;
import com.normezo.SBIABackend.entity.Riskevalfactors;
import com.normezo.SBIABackend.entity.Riskevaluations;
import com.normezo.SBIABackend.entity.Riskfactorelements;
import com.normezo.SBIABackend.entity.Riskfactors;
import com.normezo.SBIABackend.repository.InstrumentriskfactorsRepository;
import com.normezo.SBIABackend.repository.InstrumentsRepository;
import com.normezo.SBIABackend.repository.RiskevalfactorelementsRepository;
import com.normezo.SBIABackend.repository.RiskevalfactorsRepository;
import com.normezo.SBIABackend.repository.RiskevaluationsRepository;
import com.normezo.SBIABackend.repository.RiskfactorelementsRepository;
import com.normezo.SBIABackend.repository.RiskfactorsRepository;
import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.dto.RespuestaValueDto;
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

import java.io.PrintWriter;
import java.math.BigDecimal;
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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;
import javax.validation.Valid;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Spring REST controller that accepts cross-origin requests from any origin. Its collaborators are
 * field-injected, and the listing and single-read methods run their native SQL straight through
 * the injected EntityManager.
 */
@RestController
@CrossOrigin(origins="*")
public class InstrumentsController {

  @Autowired
  private ParamsRepository paramsRepository;  
  
  @Autowired
  private UsersRepository usersRepository;  
  
  @Autowired
  private AuditRepository auditRepository;  
  
  @Autowired
  private InstrumentsRepository instrumentsRepository;  
  
  @Autowired
  private RiskevaluationsRepository riskevaluationsRepository;  
  
  @Autowired
  private InstrumentriskfactorsRepository  instrumentriskfactorsRepository;
  
  @Autowired
  private RiskfactorsRepository riskfactorsRepository;
  
  @Autowired
  private RolesPrivilegesRepository rolesPrivilegesRepository;
  
  @Autowired
  private RiskfactorelementsRepository riskfactorelementsRepository;
  

  
  @Autowired
  private RiskevalfactorsRepository riskevalfactorsRepository;
  
  @Autowired
  private RiskevalfactorelementsRepository riskevalfactorelementsRepository;
  
  
  @Autowired
  UsersService usersService;
  
  @Autowired
  ParamsService paramsService;
  
  @Autowired
  SecurityService securityService;
  
  @Autowired
  MenuService menuService;  

  
  /**
   * Persistence context used for the native queries. The listing and single-read methods close it
   * in their finally blocks whenever isOpen() reports true.
   */
  @PersistenceContext
  private EntityManager entityManager;

  /**
   * The POST body carries filters, ordering and paging rather than data to store. With
   * filters.showall false it returns a JSON page of instruments, the unpaged total, privilege
   * flags and the scenery catalog. With showall true it skips the search, status and scenery
   * filters and streams the requested page as a CSV attachment. Session, privilege and search-text
   * checks run first, and each one ends the request with its own status.
   */
  @PostMapping("/instruments")
  public ResponseEntity<InstrumentsListDto> listarInstrumentos(HttpServletRequest request,HttpServletResponse response,@RequestBody FiltrosInstrumentosDto tiposfiltros)  throws ParseException  {
    
        RespuestaDto respuesta = new RespuestaDto("",false);
        HttpStatus estatus =HttpStatus.FORBIDDEN;
        // Stays 0 until the filtered query has been counted; it ends up holding the total number
        // of matches, not the size of the page.
        Long cuantosregistro = 0L;
          
        String sessionid = request.getHeader("Authorization");
        
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        Date fechaDate = formatter.parse(dataFormattata);
      
        AuditRequestDto auditDto = new AuditRequestDto();
        String searchIn = "";
        String contentIn= "";
        int searchStatus = 0;
        String Scenery = "";
        int orderIn = 0;
        int offsetIn = 0;
        int numofrecordsIn = 0;
       
        
        Date fecha2 = new Date();
     
        
        
        
        // A request without an Authorization header gets 400 with blocked set to false. A header
        // whose session matches no user gets 401 in the final else branch instead.
        if (sessionid == null) {
          String vacio="";
          boolean bloked=false;
          RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);
          respuestaDto.setBlocked(bloked);
          respuestaDto.setMsg("Sesión expirada o inválida");
          return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
        }

        // Drops the first seven characters of the header, so the value is expected to carry a
        // seven-character scheme prefix such as "Bearer " in front of the session id that the user
        // lookup matches.
        sessionid = sessionid.substring(7);
        Optional<Users> encontreSessionUsuario = this.usersRepository.getBySessionid(sessionid);
        if (encontreSessionUsuario.isPresent()) {
          
          Date FechaReg = encontreSessionUsuario.get().getValidthru();
          // consultarSessionActiva compares the stored validthru with the current time for this
          // user and returns the expiry text that the response echoes back. When it returns the
          // empty literal, the request ends with 401.
          String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
          if(fechaComoCadena==""){
            String vacio="";
            boolean bloked=false;
            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
            respuestaDto.setMsg("Sesión expirada o inválida");
            return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
          }
          Roles roles = encontreSessionUsuario.get().getRolid();     
          int idrol = roles.getId();
          // Counts the rows that pair the caller's role with privilege 810; zero ends the request
          // with 403. The same privilege id later becomes the view flag in the returned
          // privileges.
          int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 810);
          // showall decides between the JSON page and the CSV export, and in CSV mode it also
          // turns off every filter below.
          boolean showall=tiposfiltros.getFilters().isShowall();
         if (rolisvalid == 0) {
            String vacio="";
            boolean bloked=false;
            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
            respuestaDto.setMsg("No tiene los Privilegios");
            return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
           }
         
          searchIn = tiposfiltros.getFilters().getSearch();
          
                  // The search text passes UsersService's regex check first, and a "NOOK" result
                  // rejects it with 400. The accepted text is later bound as a query parameter,
                  // not concatenated into the SQL.
                  String Salida =usersService.verificarCaracteresValidosConRegex(searchIn);
                  if(Salida=="NOOK"){
                    String vacio="";
                    boolean bloked=false;
                    RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
                    respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
                    return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
                  }
          searchStatus = tiposfiltros.getFilters().getStatus();
          Scenery = tiposfiltros.getFilters().getSceneryid();
          orderIn = tiposfiltros.getOrder();
          offsetIn = tiposfiltros.getOffset();
          numofrecordsIn = tiposfiltros.getNumofrecords();
          contentIn = tiposfiltros.getContent();
          
          // Outside CSV mode, a non-null content value is handed to MenuService together with the
          // user id before any query runs.
          if(!showall && contentIn != null){
            menuService.iscontentdiffnull(contentIn,encontreSessionUsuario.get().getId());
          }
         

          try {
            
            // The query returns one row per instrument with columns in this fixed order, which the
            // readers below index by position: 0 id, 1 scenery, 2 escenario_nombre, 3 name, 4
            // status, 5 estatus text, 6 link ids, 7 factor names, 8 factor ids, 9 weights, 10
            // totalelementos, 11 factor statuses. Every STRING_AGG is ordered by ir.id and wraps
            // its value in COALESCE, so the lists stay the same length and entry i of each
            // list describes the same instrumentriskfactors row; only the names skip an instrument
            // without factors, which then lists none. Adding, removing or reordering a
            // column, or changing one aggregate's ORDER BY, shifts every reg[n] index or misaligns
            // the lists.
            String SentenciaBase = " SELECT "
                             + "      u.id, "
                             + "    u.scenery, "
                             + "    pr.descr AS escenario_nombre, "
                             + "    u.name, "
                             + "    u.status, "
                             + "    CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus, "
                             + "      STRING_AGG(COALESCE(CAST(ir.id AS TEXT), '0'), ',' ORDER BY ir.id) AS idintrumentosfactor, "
                             + "    STRING_AGG(COALESCE(CAST(f.name AS TEXT), '0'), CHR(31) ORDER BY ir.id) FILTER (WHERE ir.id IS NOT NULL) AS nombre_factor, "
                             + "         STRING_AGG(COALESCE(CAST(ir.riskfactorid AS TEXT), '0'), ',' ORDER BY ir.id) AS id_factor, "
                             + "           STRING_AGG(COALESCE(CAST(ir.weight AS TEXT), '0'), ',' ORDER BY ir.id) AS weights, "
                             + "     CAST(COUNT(ir.id) AS Integer) AS totalelementos, "
                             + "   STRING_AGG(COALESCE(CAST(f.status AS TEXT), '0'), ',' ORDER BY ir.id) AS statusfactor"
                             + "                 FROM "
                             + "      main.instruments u "
                             + "                 LEFT JOIN "
                             + "      main.instrumentriskfactors ir ON u.id = ir.instrumentid "
                             + "                 LEFT JOIN "
                             + "      main.riskfactors f ON ir.riskfactorid = f.id "
                             + "                 LEFT JOIN ( "
                             + "    SELECT "
                             + "         elemento ->> 'dsc' AS descr, "
                             + "        elemento ->> 'value' AS valor "
                             + "     "
                             + "                FROM "
                             + "         main.params p, "
                             + "           jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
                             + "             "
                             + "				WHERE "
                             + "         p.paramname = 'RISK_SCENERIES' "
                             + "    ) pr ON u.scenery = CAST(pr.valor AS integer) ";
            // The GROUP BY lists every column selected without an aggregate, pr.descr included, so
            // the joined factor rows collapse into one row per instrument.
            String groupby = " GROUP BY "
                           + "      u.id, "
                           + "     u.scenery, "
                           + "     pr.descr, "
                           + "     u.name, "
                           + "      u.status ";
            
            // The SQL is assembled in the order WHERE fragments, then GROUP BY, then ORDER BY.
            // Each stage appends to the string before it, so every filter must already be in place
            // when the grouping is added.
            String QueryTotal="";
            final String name = "u.name";
            final String scenario = "escenario_nombre";
            final String status = "u.status";
            final String id = "u.id";
            // The search compares against the lowered name after main.sinacentos, while the search
            // text itself is only lowercased. For example, a search of "Bono" becomes the bound
            // pattern "%bono%".
            final  String lowername = "main.sinacentos(LOWER(u.name))";
            String LowerSearch = searchIn.toLowerCase();
            // Valores de filtro que se enlazan como parámetros de la consulta
            String searchParam = null;
            Integer sceneryParam = null;
            // Only JSON mode applies filters. Every later filter fragment starts with AND, so both
            // branches of the search switch must open a WHERE clause, using TRUE = TRUE when there
            // is no search text.
            if(!showall){
                  
                  // An empty search adds no name condition. Any other text adds a LIKE against the
                  // bound :search parameter, with the pattern wrapped in % on both sides so it
                  // matches anywhere in the name.
                  switch (searchIn) {
                    case "":
                        QueryTotal=SentenciaBase.concat(" WHERE TRUE = TRUE");
                        break;
                    default:
                        QueryTotal=SentenciaBase.concat(" WHERE ").concat(lowername).concat(" LIKE :search");
                        searchParam = "%".concat(LowerSearch).concat("%");
                  }
                    
                    // Status filter codes: 0 applies no filter, 1 keeps rows with status 1, and 2
                    // keeps rows with status 0. Any other code ends the request with 500 before a
                    // query runs.
                    switch(searchStatus){
                      case 0:
                        break;
                      case 1:
                        QueryTotal=QueryTotal.concat(" AND ").concat(status).concat(" = ").concat(""+searchStatus+"");
                        break;
                      case 2:
                        QueryTotal=QueryTotal.concat(" AND ").concat(status).concat(" = ").concat("0");
                        break;
                        default:
                          String vacio="";
                          boolean bloked=false;
                          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
                          respuestaDto = new RespuestaMsgDto("Error interno del servidor");
                          estatus =HttpStatus.INTERNAL_SERVER_ERROR;
                          return new ResponseEntity(respuestaDto,estatus);
                    }

                    // An empty scenery id adds a no-op condition. Otherwise the trimmed text is
                    // parsed as an integer and bound as :scenery, so a non-numeric value throws
                    // and the catch below reports it as 500.
                    if(Scenery.compareTo("") == 0){
                      QueryTotal=QueryTotal.concat(" AND 1=1 ");
                    }
                    else{
                      QueryTotal=QueryTotal.concat(" AND ").concat(" u.scenery ").concat(" = ").concat(":scenery");
                      sceneryParam = Integer.valueOf(Scenery.trim());
                    }
          }
          else{
            // CSV mode uses the base query with no filters. QueryTotal is still empty at this
            // point, so concatenating it adds nothing before the WHERE.
            QueryTotal=SentenciaBase.concat(QueryTotal).concat("WHERE TRUE = TRUE ");
          }
          
            
            QueryTotal=QueryTotal.concat(groupby);
            
            String ordena = "";
          // The sign of order picks the direction and its absolute value picks the column. For
          // example, -2 gives " DESC" and then "ORDER BY u.name DESC". Values outside ±1 to ±4 and
          // ±99 return 500 before any query runs.
          if(orderIn == 1 || orderIn == 2 || orderIn == 3 || orderIn == 4 || orderIn == 99) {
            ordena = " ASC";
          }
          else if(orderIn == -1 || orderIn == -2 || orderIn == -3 || orderIn == -4 || orderIn == -99) {
            ordena = " DESC";
           }
          else{
            String vacio="";
            boolean bloked=false;
            RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
            respuestaDto = new RespuestaMsgDto("Error interno del servidor");
            estatus =HttpStatus.INTERNAL_SERVER_ERROR;
            return new ResponseEntity(respuestaDto,estatus);
          }
          
            int absolutoOrden = Math.abs(orderIn);
            // 1 sorts by scenery name and then instrument name, 2 by name, 3 by status, 4 by
            // factor count, and 99 by id. All use the same direction.
            switch (absolutoOrden) {
              case 1:
                QueryTotal=QueryTotal.concat(" ORDER BY ").concat(scenario).concat(ordena).concat(",").concat(name).concat(ordena);
                break;
              case 2:
                QueryTotal=QueryTotal.concat(" ORDER BY ").concat(name).concat(ordena);
                break;
              case 3:
                QueryTotal=QueryTotal.concat(" ORDER BY ").concat(status).concat(ordena);
                break;
              case 4:
                QueryTotal=QueryTotal.concat(" ORDER BY ").concat(" totalelementos ").concat(ordena);
                break;
              case 99:
                QueryTotal=QueryTotal.concat(" ORDER BY ").concat(id).concat(ordena);
                break;
            }
          
          if(!showall){
            // Each parameter is bound only when its fragment was appended, because naming a
            // parameter the SQL does not contain would make setParameter fail.
            Query query2 = entityManager.createNativeQuery(QueryTotal);
            if (searchParam != null) {
              query2.setParameter("search", searchParam);
            }
            if (sceneryParam != null) {
              query2.setParameter("scenery", sceneryParam);
            }
            // The count runs the full filtered query before paging is set, so the reported total
            // covers every match. For example, 45 matches with offset 20 and numofrecords 10 give
            // a count of 45 and then a page of rows 21 to 30.
            cuantosregistro = (long) query2.getResultList().size();
            query2.setFirstResult(offsetIn);
            query2.setMaxResults(numofrecordsIn);
            List<TypesUnitDto> listasTypes = new ArrayList<>();
            List<IntrumentStatusDto> records = new ArrayList<>();
            // The second getResultList call runs with the paging limits and so returns only the
            // page rows.
            List<Object[]> listacompleta = query2.getResultList();
            
            InstrumentsListDto listado = new InstrumentsListDto();
            List<RiskfactorsDtoStatus> listasElementos = new ArrayList<>();
            // Procesa la lista de resultados según sea necesario
            for (Object[] reg : listacompleta) {
              IntrumentStatusDto instrumentos = new IntrumentStatusDto();
              StatusDto2 detalleStatus = new StatusDto2();
              SceneryDto scenary = new SceneryDto();
              // Columns are read by position following the select list. Column 2 is null when no
              // RISK_SCENERIES entry matches the instrument's scenery, because that join is a LEFT
              // JOIN.
              instrumentos.setId((int) reg[0]);
              instrumentos.setName((String) reg[3]);
              detalleStatus.setId((int) reg[4]);
              detalleStatus.setName((String) reg[5]);
              instrumentos.setStatus(detalleStatus);
              scenary.setId((int) reg[1]);
              scenary.setName((String) reg[2]);          
              instrumentos.setScenery(scenary);

              
              // Column 10, the factor count, is not read here; the length of the factor list comes
              // from the split id list instead.
              String idIntrumentosFactor = (String) reg[6];
              String NameElements = (String) reg[7];
              String IdElements = (String) reg[8];
              String WeigthElements = (String) reg[9];
              String EstatusFactor = (String) reg[11];
              
              // The five lists are split and walked with one shared index i. This only works
              // while the SQL keeps them the same length and in the same ir.id order. For example,
              // ids "3,7" paired with weights "0.4,0.6" give factor 3 a weight of 0.4 and factor 7
              // a weight of 0.6.
              if (NameElements != null && !IdElements.isEmpty()) {
                String[] idIntrumentosFac = idIntrumentosFactor.split(",");
                String[] Idelements = IdElements.split(",");
                // Names are split on CHR(31), the separator the SQL uses for the name aggregate,
                // so a factor name containing commas still stays one entry. The numeric lists use
                // commas.
                String [] Nameelements = NameElements.split("\u001F");
                String [] Weigthelements = WeigthElements.split(",");
                String [] Estatusfactor = EstatusFactor.split(",");
                int i = 0;
                listasElementos = new ArrayList<>();

                // One DTO is built per linked factor, and all values for it come from position i
                // of the split lists.
                for (String ofeId : Idelements) {
                  
                  RiskfactorsDtoStatus detalleElements = new RiskfactorsDtoStatus();
                  StatusDto2 detalleEstatus = new StatusDto2();
                  StatusDto2 estatusDelFactor = new StatusDto2();
                  String IdIntFact = idIntrumentosFac[i];
                  String NombreEle = Nameelements[i];
                  String IdEle = Idelements[i];
                  String WeigthEle = Weigthelements[i];
                  String Estatusfac = Estatusfactor[i];
                  
                  // The link row id, master factor id, name and weight all come from the same
                  // position i. A weight such as "0.25" becomes a BigDecimal of 0.25 with its
                  // scale kept.
                  detalleElements.setId(Integer.parseInt(IdIntFact));
                  detalleElements.setRiskfactorid(Integer.parseInt(IdEle));
                  detalleElements.setName(NombreEle);
                  detalleElements.setWeight(new BigDecimal(WeigthEle));
                  detalleEstatus.setId(Integer.parseInt(Estatusfac));
                  int idEstado = Integer.parseInt(Estatusfac);
                  estatusDelFactor.setId(idEstado);
                  // Factor status text follows the same rule as the SQL CASE for instruments: only
                  // "1" becomes Activo, and anything else becomes Inactivo.
                  if(Estatusfac.equals("1")){
                    estatusDelFactor.setName("Activo");
                  }
                  else{
                    estatusDelFactor.setName("Inactivo");
                  }
                  detalleElements.setStatus(estatusDelFactor);
                  listasElementos.add(detalleElements);
                  i++;
                }
              } else {
                // An instrument without factors gets an empty list rather than null.
                listasElementos = new ArrayList<>();
                RiskfactorsDtoStatus detalleElements = new RiskfactorsDtoStatus();
              }
              instrumentos.setRiskfactors(listasElementos);
              records.add(instrumentos);              
            }
            
            // Each of the four privilege ids 810 to 813 becomes one flag, in this order: view,
            // update, add and delete.
            PrivilegesAllDto detallePrivilege = new PrivilegesAllDto();
                      
           boolean tieneView = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 810);
           boolean tieneUpdate = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 811);
           boolean tieneAdd = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 812);
           boolean tieneDelete = rolesPrivilegesRepository.existsByRolidAndPrivilegeid(idrol, 813);
           
           detallePrivilege.setView(tieneView);
           detallePrivilege.setUpdate(tieneUpdate);
           detallePrivilege.setAdd(tieneAdd);
           detallePrivilege.setDelete(tieneDelete);
           
           
           // The count is the unpaged total from above, and sessionvalidthru echoes the expiry
           // text from the session check.
           listado.setNumofrecords(cuantosregistro);
           listado.setSessionvalidthru(fechaComoCadena);      
           
           listado.setRecords(records);
           listado.setPrivileges(detallePrivilege);
           
            String SetenciaSceneries = "";
            // The scenery catalog comes from the RISK_SCENERIES param, read as a JSON array of
            // objects whose dsc and value keys become descr and valor. The ->> operator yields
            // text, so ORDER BY valor sorts as text; for example, '10' comes before '2'.
            SetenciaSceneries = "SELECT "
               + " elemento ->> 'dsc' AS descr,"
               + "elemento ->> 'value' AS valor "
                  + " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento"
               + " WHERE paramname = 'RISK_SCENERIES' ORDER BY valor ASC";

           Query queryTypes = entityManager.createNativeQuery(SetenciaSceneries);
           List<Object[]> listasceneries = queryTypes.getResultList();
          
          for (Object[] types : listasceneries) {
          TypesUnitDto detalleTypes = new TypesUnitDto();
          detalleTypes.setDsc((String) types[0]);
          detalleTypes.setValue((String) types[1]);
          listasTypes.add(detalleTypes);
          }
          listado.setSceneries(listasTypes);

          return ResponseEntity.ok(listado);
          }
          else{

              // CSV mode also counts first and then pages with the request's offset and
              // numofrecords, so the export holds only the requested page.
              Query query2 = entityManager.createNativeQuery(QueryTotal);
              cuantosregistro = (long) query2.getResultList().size();
              query2.setFirstResult(offsetIn);
              query2.setMaxResults(numofrecordsIn);
              List<Object[]> resultados = query2.getResultList();

            String unit = "INSTRUMENTOS";
            // Content type and disposition are set before getWriter, so the response downloads as
            // Instrumentos.csv. The try-with-resources closes the printer and the writer when the
            // block ends.
            response.setContentType("text/csv");
            response.setHeader("Content-Disposition", "attachment; filename=\"Instrumentos.csv\"");
            try (
                  PrintWriter writer = response.getWriter();
                 CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT.withHeader( "ESCENARIO", "NOMBRE", "FACTORES",  "ESTATUS"))) {
                // The header row is printed as soon as the CSVPrinter is built, so an empty result
                // still produces a file holding just that line.
                if(cuantosregistro > 0){

                  for(Object[] filaformat2 : resultados){

                    String cadenaescenario ="";
                    String cadenanombre ="";
                    int cadenafactores =0;
                    String cadenaestatus ="";  
                    
                     // A scenery name may be null from the LEFT JOIN, and it then becomes an empty
                     // cell. Commas in text cells are replaced by spaces; for example, "Riesgo,
                     // alto" becomes "Riesgo  alto".
                     cadenaescenario = filaformat2[2] == null ? "" : (String) filaformat2[2];
                     cadenaescenario = cadenaescenario.replace(',', ' ');

                     cadenanombre = (String) filaformat2[3];
                     cadenanombre = cadenanombre.replace(',', ' ');
                     
                     // FACTORES takes column 10, which is COUNT(ir.id), so an instrument without
                     // links shows 0.
                     cadenafactores = (int) filaformat2[10];

                     cadenaestatus = (String) filaformat2[5];
                     cadenaestatus = cadenaestatus.replace(',', ' ');
                   
                    csvPrinter.printRecord(cadenaescenario, cadenanombre, cadenafactores, cadenaestatus);
                  }
                   
                  csvPrinter.flush();								
                }
          
                // The body has already been written to the servlet response, so the returned
                // entity carries only the 200 status.
                return new ResponseEntity<>(HttpStatus.OK);
            }
          }
          } catch (Exception e) {
            // Any failure in building, running or parsing the query, or in writing the CSV, ends
            // here. It becomes a generic 500, returned after the finally block.
            respuesta = new RespuestaDto("Error interno del servidor",false);
            estatus = HttpStatus.INTERNAL_SERVER_ERROR;
          }
          finally {
              // Runs on every exit from the try, including the early returns inside it.
              if (entityManager != null && entityManager.isOpen()) {
                  entityManager.close();
              }
          }
          
          return new ResponseEntity(respuesta, estatus);
          
        }
        else{
          // No user owns this session id, so the request ends with 401.
          String vacio="";
          boolean bloked=false;
          RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);
          respuestaDto.setBlocked(bloked);
          respuestaDto.setMsg("Sesión expirada o inválida");
          return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
        }

  }

  /**
   * Returns one instrument with its factor links and the scenery catalog. The factor links carry
   * no factor status, unlike the listing. The method runs the same session and privilege 810
   * checks as the listing.
   */
  @GetMapping("/instruments/{instrumentid}")
  public ResponseEntity<EntryInstrumentsDto> obtenerUnInstrumento(HttpServletRequest request,
    @PathVariable("instrumentid") final Integer instrumentid)  throws ParseException {
    
    RespuestaDto respuesta = new RespuestaDto("",false);
    HttpStatus estatus =HttpStatus.FORBIDDEN;
    Long cuantosregistro = 0L;
      
    String sessionid = request.getHeader("Authorization");
    
    Date fecha = new Date();
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String dataFormattata = formatter.format(fecha);
    Date fechaDate = formatter.parse(dataFormattata);
  
    AuditRequestDto auditDto = new AuditRequestDto();
    String searchIn = "";
    String contentIn= "";
    int searchStatus = 0;
    int orderIn = 0;
    int offsetIn = 0;
    int numofrecordsIn = 0;
    
    Date fecha2 = new Date();
 
    
    
    
    if (sessionid == null) {
      String vacio="";
      boolean bloked=false;
      RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);
      respuestaDto.setBlocked(bloked);
      respuestaDto.setMsg("Sesión expirada o inválida");
      return new ResponseEntity(respuestaDto, HttpStatus.BAD_REQUEST);
    }

    // Same seven-character prefix removal as in the listing before the session lookup.
    sessionid = sessionid.substring(7);
    Optional<Users> encontreSessionUsuario = this.usersRepository.getBySessionid(sessionid);
    if (encontreSessionUsuario.isPresent()) {
      
      Date FechaReg = encontreSessionUsuario.get().getValidthru();
      String fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
      if(fechaComoCadena==""){
        String vacio="";
        boolean bloked=false;
        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
        respuestaDto.setMsg("Sesión expirada o inválida");
        return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
      }
      Roles roles = encontreSessionUsuario.get().getRolid();     
      int idrol = roles.getId();
      // Reading one instrument requires the same privilege 810 that the listing checks.
      int rolisvalid = auditRepository.getCantbyRolAndPrivi(idrol, 810);
 
    if(rolisvalid == 0) {
          String vacio="";
          boolean bloked=false;
          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
          respuestaDto.setMsg("No tiene los Privilegios");
          return new ResponseEntity(respuestaDto, HttpStatus.FORBIDDEN);
      }

      try {
      
        // Existence is checked through the repository first, so an unknown id gets 404 before any
        // native SQL runs.
        Optional<Instruments> instruments= instrumentsRepository.findById(instrumentid);

        if (!instruments.isPresent()) {
          respuesta.setMsg("Registro no encontrado");
          return new ResponseEntity(respuesta,HttpStatus.NOT_FOUND);
        }

        EntryInstrumentsDto entry3 = new EntryInstrumentsDto();
        InstrumentsDto instrumentos = new InstrumentsDto();
        List<RiskfactorsDto> listasElementos = new ArrayList<>();
            
        List<TypesUnitDto> listasTypes = new ArrayList<>();
        // Uses the same aggregation as the listing, without the factor status and count columns,
        // and restricted to one bound id. At most one grouped row comes back, and indices 0 to 9
        // mean the same as in the listing.
        String SentenciaBase = "SELECT "
                         + "     u.id,  "
                         + "			u.scenery,  "
                         + "     pr.descr AS escenario_nombre,   "
                         + "			u.name,           "
                         + "			u.status,       "
                         + "			CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus, "
                         + "	        STRING_AGG(COALESCE(CAST(ir.id AS TEXT), '0'), ',' ORDER BY ir.id) idintrumentosfactor, "
                         + "			STRING_AGG(COALESCE(CAST(f.name AS TEXT), '0'), CHR(31) ORDER BY ir.id) FILTER (WHERE ir.id IS NOT NULL) nombre_factor,   "
                         + "			STRING_AGG(COALESCE(CAST(ir.riskfactorid AS TEXT), '0'), ',' ORDER BY ir.id) AS id_factor,     "
                         + "			STRING_AGG(COALESCE(CAST(ir.weight AS TEXT), '0'), ',' ORDER BY ir.id) AS weights "
                         + " FROM "
                         + "     main.instruments u "
                         + " LEFT JOIN "
                         + "     main.instrumentriskfactors ir ON u.id = ir.instrumentid "
                         + " LEFT JOIN "
                         + "     main.riskfactors f ON ir.riskfactorid = f.id "
                         + " LEFT JOIN ( "
                         + "						 SELECT "
                         + "				     elemento ->> 'dsc' AS descr, "
                         + "            elemento ->> 'value' AS valor "
                         + "                     "
                         + "						               FROM "
                         + "            main.params p,   "
                         + "						     jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     "
                         + "                  		"
                         + "				WHERE "
                         + "				    p.paramname = 'RISK_SCENERIES' "
                         + "				) pr ON u.scenery = CAST(pr.valor AS integer) "
                         + " WHERE u.id = :instrumentid "
                         + " GROUP BY "
                         + "     u.id, "
                         + "     u.scenery, "
                         + "     pr.descr, "
                         + "     u.name, "
                         + "      u.status";

      
      Query query2 = entityManager.createNativeQuery(SentenciaBase);
      query2.setParameter("instrumentid", instrumentid);
      query2.setFirstResult(offsetIn);
      query2.setMaxResults(numofrecordsIn);

      
            List<Object[]> records = new ArrayList<>();
            List<Object[]> listacompleta = query2.getResultList(); 
            listasElementos = new ArrayList<>();

            // The loop fills the single shared InstrumentsDto; with at most one row, it runs once
            // at most.
            for (Object[] reg : listacompleta) {
              StatusDto2 detalleStatus = new StatusDto2();
              SceneryDto scenary = new SceneryDto();
              instrumentos.setId((int) reg[0]);
              instrumentos.setName((String) reg[3]);
              detalleStatus.setId((int) reg[4]);
              detalleStatus.setName((String) reg[5]);
              instrumentos.setStatus(detalleStatus);
              scenary.setId((int) reg[1]);
              scenary.setName((String) reg[2]);          
              instrumentos.setScenery(scenary);

              
              String idIntrumentosFactor = (String) reg[6];
              String NameElements = (String) reg[7];
              String IdElements = (String) reg[8];
              String WeigthElements = (String) reg[9];
              
              
              // Each factor is taken from the same index of the four lists, which share one
              // ir.id order.
              if (NameElements != null && !IdElements.isEmpty()) {
                String[] idIntrumentosFac = idIntrumentosFactor.split(",");
                String[] Idelements = IdElements.split(",");
                String [] Nameelements = NameElements.split("\u001F");
                String [] Weigthelements = WeigthElements.split(",");
                int i = 0;
                listasElementos = new ArrayList<>();

                for (String index : Idelements) {
                  RiskfactorsDto detalleElements = new RiskfactorsDto();
                  String IdIntFact = idIntrumentosFac[i];
                  String NombreEle = Nameelements[i];
                  String IdEle = Idelements[i];
                  String WeigthEle = Weigthelements[i];                  
                  
                  detalleElements.setId(Integer.parseInt(IdIntFact));
                  detalleElements.setRiskfactorid(Integer.parseInt(IdEle));
                  detalleElements.setName(NombreEle);
                  detalleElements.setWeight(new BigDecimal(WeigthEle));
                  listasElementos.add(detalleElements);
                  i++;
                }
              } else {
                // An instrument without factors gets an empty list.
                listasElementos = new ArrayList<>();
                RiskfactorsDto detalleElements = new RiskfactorsDto();
              }
              instrumentos.setRiskfactors(listasElementos);
            }

           
           
            
          String SetenciaSceneries = "";
          SetenciaSceneries = "SELECT "
               + " elemento ->> 'dsc' AS descr,"
               + "elemento ->> 'value' AS valor "
               + " FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento"
               + " WHERE paramname = 'RISK_SCENERIES' ORDER BY valor ASC";
          
           Query queryTypes = entityManager.createNativeQuery(SetenciaSceneries);
           List<Object[]> listasceneries = queryTypes.getResultList();
          
          for (Object[] types : listasceneries) {
          TypesUnitDto detalleTypes = new TypesUnitDto();
          detalleTypes.setDsc((String) types[0]);
          detalleTypes.setValue((String) types[1]);
          listasTypes.add(detalleTypes);
          
          }
          
            // The response wraps the instrument as entry, alongside the scenery list.
            entry3.setSceneries(listasTypes);
            entry3.setEntry(instrumentos);

           return ResponseEntity.ok(entry3);// para mostrar el 200
           
          }catch (Exception e) {
            respuesta = new RespuestaDto("Error interno del servidor",false);
            estatus = HttpStatus.INTERNAL_SERVER_ERROR;

          }

          finally {
    
            if (entityManager != null && entityManager.isOpen()) {
        
                entityManager.close();
        
            }
    
          }
  
      // Reached only from the catch above, carrying the 500 status it set.
      return new ResponseEntity(respuesta, estatus);
      
    }

    else{
      // No user owns this session id, so the request ends with 401.
      String vacio="";
      boolean bloked=false;
      RespuestaDto respuestaDto = new RespuestaDto(vacio,bloked);
      respuestaDto.setBlocked(bloked);
      respuestaDto.setMsg("Sesión expirada o inválida");
      return new ResponseEntity(respuestaDto, HttpStatus.UNAUTHORIZED);
    }

  }

  

/**
 * One POST endpoint both creates and updates. Path id 0 creates a new instrument and requires
 * privilege 812; any other id updates that instrument and requires 811. The method is
 * transactional, and its outer catches mark the transaction rollback-only before returning 500.
 * Each risk factor in the body is a command keyed by its id: 0 adds a link, a positive id edits
 * one, and a negative id removes one. Every change is also copied into the instrument's open
 * evaluations.
 */
@Transactional
@PostMapping("/instruments/{instrumentid}")
public ResponseEntity<?> actualizarInstrumentos(HttpServletRequest request,
 @Valid @RequestBody InstrumentsActualizarDto instrumentsActualizarDto,
  @PathVariable("instrumentid") final Integer instrumentid)
   throws ParseException {

    RespuestaMsgDto respuesta = new RespuestaMsgDto("");
    HttpStatus estatus = HttpStatus.FORBIDDEN;
    long cuantosregistro = 0;
    String Salida = "";
    String sessionid = request.getHeader("Authorization");
    Date fecha = new Date();
    
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String dataFormattata = formatter.format(fecha);
    
    AuditRequestDto auditDto = new AuditRequestDto();
    String module = "";
    String Descmodule= "";
    Date fecha3 = new Date();
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dataFormattata2 = formatter.format(fecha3);
            Date fechaDate2 = formatter.parse(dataFormattata2);
    
    // SESSION_DURATION is read and turned into a now-plus-minutes string before any check; for
    // example, 30 at 10:00 gives "10:30" with the date in front. Optional.get() throws when the
    // param is missing, and this happens outside every try block. The string is replaced by the
    // session check's result once the user is found.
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
    
    // A missing header ends the request with 400 before any user lookup.
    if (sessionid == null) {
      respuesta.setMsg("Llamada al servicio malformado");
      estatus = HttpStatus.BAD_REQUEST;
      return new ResponseEntity<>(respuesta, estatus);
    }
    sessionid = sessionid.substring(7);
    Optional<Users> encontreSessionUsuario = this.usersRepository.getBySessionid(sessionid);
    if (encontreSessionUsuario.isPresent()) {
      Date FechaReg = encontreSessionUsuario.get().getValidthru(); 
      fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
        if(fechaComoCadena==""){
          String vacio="";
          boolean bloked=false;
          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
          respuestaDto.setMsg("Sesión expirada o inválida");
          return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
        }

        int rolisvalid = 0;
    // Path id 0 is reserved to mean create; every other id is treated as an existing instrument.
    if (instrumentid == 0){
      try {

        // Creation requires privilege 812, the id the listing reports as its add flag.
        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 812);
        if(rolisvalid == 0) {
          respuesta.setMsg("No tiene los Privilegios");
          estatus = HttpStatus.FORBIDDEN;
          return new ResponseEntity<>(respuesta,estatus);
        }

        if (instrumentsActualizarDto.getName() == "") {
          String vacio="";
          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
          respuestaDto.setMsg("El campo nombre no puede ser vacío");
          return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
        }

        // Names are unique across instruments, so an existing name ends creation with 409 before
        // anything is saved.
        if (this.instrumentsRepository.existsByName(instrumentsActualizarDto.getName())) {
          String vacio="";
          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
          respuestaDto.setMsg("Registro Duplicado");
          return new ResponseEntity<>(respuestaDto, HttpStatus.CONFLICT);
        }

        Instruments instruments1 = new Instruments();
        Instruments instruments2 = new Instruments();

        // The created and modified timestamps both take the same current time.
        instruments1.setStatus(instrumentsActualizarDto.getStatus());
        instruments1.setName(instrumentsActualizarDto.getName());
        instruments1.setScenery(instrumentsActualizarDto.getScenery());
        instruments1.setModifiedat(fecha2);
        instruments1.setCreatedat(fecha2);
        
        // The saved entity supplies the generated id that every link and audit entry below uses.
        instruments2 = instrumentsRepository.save(instruments1);

        Instrumentriskfactors instrumentriskfactors = new Instrumentriskfactors();
        Riskfactors rfDto2 = new Riskfactors();
        
        if (instruments2 != null && instrumentsActualizarDto.getRiskfactors() != null) {
            
          // Sorting the commands by id ascending runs removals (negative ids) first, then
          // additions (0), then edits (positive ids). For example, ids [5, 0, -3] run as -3, 0, 5.
          // The sort reorders the body's own list in place.
          instrumentsActualizarDto.getRiskfactors().sort((a, b) -> a.getId().compareTo(b.getId()));
          for (RiskfactorsDto rfDto : instrumentsActualizarDto.getRiskfactors()) {
            
            // Each command's master factor must exist. A missing one throws, and the outer catch
            // then rolls back the instrument and any links already saved.
            rfDto2 = riskfactorsRepository.findById(rfDto.getRiskfactorid())
              .orElseThrow(() -> new RuntimeException("Factor de riesgo no encontrado: " + rfDto.getRiskfactorid()));

            // In creation, id 0 adds a new link after checking that the instrument and factor pair
            // is not already linked, and ends with 409 if it is.
            if (rfDto.getId() == 0) {
              // Validación adicional para evitar duplicados
              if (instrumentriskfactorsRepository.existeInstrumentrosFactores(instruments2.getId(), rfDto.getRiskfactorid()) > 0) {
                respuesta.setMsg("Registro Duplicado");
                return new ResponseEntity<>(respuesta, HttpStatus.CONFLICT);
              }

              Instrumentriskfactors nuevoFactor = new Instrumentriskfactors();
              nuevoFactor.setInstrumentid(instruments2.getId());
              nuevoFactor.setRiskfactorid(rfDto.getRiskfactorid());
              nuevoFactor.setWeight(rfDto.getWeight());
              instrumentriskfactorsRepository.save(nuevoFactor);
              module = "Instrumentos";
              Descmodule= "Se insertó el Tipo de Factor de Instrumentos: con Id".concat(String.valueOf(rfDto.getRiskfactorid())).
                                     concat(" con Nombre ").concat(String.valueOf(rfDto2.getName())) .concat(" con Peso: ").concat(String.valueOf(nuevoFactor.getWeight())).
                                     concat(" al instrumento con Id ").concat(String.valueOf(instruments2.getId())).
                                     concat(" de Nombre: ").concat(String.valueOf(instruments2.getName()));
                        // Each open evaluation (status 1) of the instrument gets its own copy of
                        // the new factor, carrying the master name and description. It also gets
                        // one element row per master element, starting with zero probability and
                        // impact, inactive, and carrying the master element's weight.
                        List<Riskevaluations> evaluacionesAbiertas =  riskevaluationsRepository.findByInstrumentidAndStatus(instruments2.getId(), 1);
                        for (Riskevaluations eval : evaluacionesAbiertas) {
                            Riskevalfactors evalFactor = new Riskevalfactors();
                            evalFactor.setRiskevaluationid(eval.getId());
                            evalFactor.setRiskfactorid(rfDto.getRiskfactorid());
                            evalFactor.setWeight(rfDto.getWeight());
                            Riskfactors maestroRF = riskfactorsRepository.findById(rfDto.getRiskfactorid()).get();
                            evalFactor.setRiskfactornam(maestroRF.getName());
                            evalFactor.setRiskfactordsc(maestroRF.getDsc());
                            Riskevalfactors evalFactorGuardado = riskevalfactorsRepository.save(evalFactor);

                                List<Riskfactorelements> elementosMaestros =  riskfactorelementsRepository.findByRiskfactorid(rfDto.getRiskfactorid());
                                for (Riskfactorelements maestroElem : elementosMaestros) {
                                    Riskevalfactorelements evalElem = new Riskevalfactorelements();
                                    evalElem.setRiskevalfactorid(evalFactorGuardado.getId());
                                    evalElem.setRiskfactorelementid(maestroElem.getId());
                                    evalElem.setRiskfactorelementdsc(maestroElem.getName());
                                    evalElem.setProbability(BigDecimal.ZERO); // Valor por defecto
                                    evalElem.setImpact(BigDecimal.ZERO);      // Valor por defecto
                                    evalElem.setActive(0);                    // Valor por defecto
                                    evalElem.setWeight(maestroElem.getWeight()); // Copiamos el peso del maestro
                                    riskevalfactorelementsRepository.save(evalElem);
                                }
                        }
            } else if (rfDto.getId() > 0) {
                // In creation, a positive id looks the link up by its instrument and factor pair.
                // It updates the weight if the link is found and inserts a new link otherwise.
                Optional<Instrumentriskfactors> existe = instrumentriskfactorsRepository.findInstrumeFactores(instruments2.getId(), rfDto.getRiskfactorid());
                if (existe.isPresent()) {
                    Instrumentriskfactors actual = existe.get();
                    actual.setWeight(rfDto.getWeight());
                    instrumentriskfactorsRepository.save(actual);

                    module = "Instrumentos";
                        Descmodule= "Se actualizó el Tipo de Factor de Riesgo de Instrumentos: con id: ".concat(String.valueOf(existe.get().getRiskfactorid())).
                        concat(" Acciones:").concat(" [Modificado :").concat(" (Peso: ").concat(String.valueOf(existe.get().getWeight())).concat(" -> ").concat(String.valueOf(actual.getWeight())).concat(")]").concat("  ").
                        concat(" para el instrumento con Id: ").concat(String.valueOf(instruments2.getId())).concat(" de Nombre: ").concat(String.valueOf(instruments2.getName()));       
                        
                    // The new weight is copied into the matching factor row of every open
                    // evaluation; evaluations that lack that factor are left alone.
                    List<Riskevaluations> evaluacionesAbiertas =  riskevaluationsRepository.findByInstrumentidAndStatus(instruments2.getId(), 1);
                      for (Riskevaluations eval : evaluacionesAbiertas) {
                        riskevalfactorsRepository.findByRiskevaluationidAndRiskfactorid(eval.getId(), rfDto.getRiskfactorid())
                            .ifPresent(evalFactor -> {
                                evalFactor.setWeight(rfDto.getWeight());
                                riskevalfactorsRepository.save(evalFactor);
                            });
                      }
                } else {
                    Instrumentriskfactors actual = new Instrumentriskfactors();
                      actual.setInstrumentid(instruments2.getId());                           
                      actual.setRiskfactorid(rfDto.getRiskfactorid());
                      actual.setWeight(rfDto.getWeight());
                      instrumentriskfactorsRepository.save(actual);
                      
                      module = "Instrumentos";
                        Descmodule= "Se insertó el Tipo de Factor de Instrumentos: con Id".concat(String.valueOf(rfDto.getRiskfactorid())).
                        concat(" con Nombre ").concat(String.valueOf(rfDto2.getName())) .concat(" con Peso: ").concat(String.valueOf(actual.getWeight())).
                        concat(" al instrumento con Id ").concat(String.valueOf(instruments2.getId())).
                         concat(" de Nombre: ").concat(String.valueOf(instruments2.getName()));
                }
            } else if (rfDto.getId() < 0) {

                    // Removal deletes the factor from every open evaluation first and then deletes
                    // the instrument's link row for that factor.
                    module = "Instrumentos";
                      Descmodule= "Se eliminó el Tipo de Factor de Riesgo de Instrumentos: con id: ".concat(String.valueOf(rfDto2.getId()))
                      .concat(" Acciones: [Eliminado : (Peso: ").concat(String.valueOf(rfDto.getWeight())).concat(" )]").concat("  ").concat(" para el instrumento con Id: ")
                      .concat(String.valueOf(instruments2.getId())).concat(" de Nombre: ").concat(String.valueOf(instruments2.getName()));

                    List<Riskevaluations> evaluacionesAbiertas =  riskevaluationsRepository.findByInstrumentidAndStatus(instruments2.getId(), 1);
                    for (Riskevaluations eval : evaluacionesAbiertas) {
                        riskevalfactorsRepository.deleteByRiskevaluationidAndRiskfactorid(eval.getId(), rfDto.getRiskfactorid());
                    }

                instrumentriskfactorsRepository.deleteInstrumentrosFactores(instruments2.getId(), rfDto.getRiskfactorid());
            }

          // One audit entry is written per command, using the module and description the branch
          // set. The user reference has the form "usr (email)".
          auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());        
          String singo1 =  "(";
          String singo2 =  ")";
          String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));   
          auditDto.setUserref(usryemail);
          auditDto.setModule(module);
          auditDto.setDesc(Descmodule);
          auditDto.setCreatedat(fechaDate2);
          usersService.registrarAuditSesion(auditDto);   
          }

        }

        // After the factor commands, the creation itself is audited. The request answers 201 with
        // Location /instruments/{new id} and the new id in the body.
        try {
          if (instruments2 != null) {
            module = "Intrumentos";
            Descmodule= "Se insertó el Instrumento: ".concat(String.valueOf(instruments2.getName())).concat(" con id: ");
            Descmodule= Descmodule.concat(String.valueOf(instruments2.getId()));
            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());        
            String singo1 =  "(";
            String singo2 =  ")";
            String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));   
            auditDto.setUserref(usryemail);
            auditDto.setModule(module);
            auditDto.setDesc(Descmodule);
            auditDto.setCreatedat(fechaDate2);
            usersService.registrarAuditSesion(auditDto);   
          RespuestaValueDto respuestaValueDto = new RespuestaValueDto(instruments2.getId());
          URI location = URI.create("/instruments/" + instruments2.getId());
          return ResponseEntity.created(location).body(respuestaValueDto);
          }
          // Reached only when the saved instrument is null, which ends with 409.
          respuesta.setMsg("No se pudo actualizar por alguna razón");
          estatus = HttpStatus.CONFLICT;
          return new ResponseEntity<>(respuesta, estatus);
        } catch (Exception e) {
          // Failures while auditing the new instrument are reported as 500 with the exception
          // message appended. This catch does not mark the transaction rollback-only.
          respuesta.setMsg("Error interno.  Descripción del error".concat(String.valueOf(e.getMessage())));
          estatus = HttpStatus.INTERNAL_SERVER_ERROR;
          return new ResponseEntity<>(respuesta, estatus);
        }
      } catch (Exception e) {
        // Any failure in the creation path marks the transaction rollback-only, so the instrument,
        // links and evaluation copies saved so far are discarded. It then returns 500 with the
        // exception message.
        respuesta.setMsg("Error interno.  Descripción del error".concat(String.valueOf(e.getMessage())));
        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
         return new ResponseEntity<>(respuesta, estatus);
        }
    }
    else{
      try {
        // Updating requires privilege 811, the id the listing reports as its update flag.
        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 811);
        if(rolisvalid == 0) {
          respuesta.setMsg("No tiene los Privilegios");
          estatus = HttpStatus.FORBIDDEN;
          return new ResponseEntity<>(respuesta,estatus);
        }
      
        if (instrumentsActualizarDto.getName() == "") {
          String vacio="";
          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
          respuestaDto.setMsg("El campo nombre no puede ser vacío");
          return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
        }
  
        // The new name goes through the same character check that the listing applies to search
        // text.
        Salida = usersService.verificarCaracteresValidosConRegex(instrumentsActualizarDto.getName());
        if(Salida=="NOOK"){
          String vacio="";
          boolean bloked=false;
          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
          respuestaDto.setMsg("Caracteres no permitidos en la busqueda");
          return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
        }
  
          // An unknown path id ends with 404 before anything is changed.
          Optional<Instruments> instruments = instrumentsRepository.findById(instrumentid);
          Instruments instruments1 = new Instruments();
          Instruments instruments2 = new Instruments();
          
          if (!instruments.isPresent()) {
            respuesta.setMsg("Registro no encontrado");
            return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND);
          }
  
          instruments1 = instruments.get();
  
          // A name already held by an instrument whose id differs from the path id ends with 409.
          if(this.instrumentsRepository.existsByName(instrumentsActualizarDto.getName()) 
            && this.instrumentsRepository.getByName(instrumentsActualizarDto.getName()).get().getId() != instrumentid ){
            respuesta.setMsg("Registro Duplicado");
            return new ResponseEntity<>(respuesta, HttpStatus.CONFLICT);
          }      
          
          // Name, scenery and status are overwritten from the body, modifiedat is set to now, and
          // createdat keeps its stored value.
          instruments1.setName(instrumentsActualizarDto.getName());
          instruments1.setScenery(instrumentsActualizarDto.getScenery());
          instruments1.setStatus(instrumentsActualizarDto.getStatus());
          instruments1.setModifiedat(fecha2);
          instruments2 = instrumentsRepository.save(instruments1);

          Riskfactors rfDto2 = new Riskfactors();
          
          boolean existe2 = instrumentsRepository.existsById(instrumentid);
          int contador =0;
          int contadores =0;
          if (instruments2 != null && instrumentsActualizarDto.getRiskfactors() != null) {

            // Uses the same id sort as creation, so removals run before additions and edits.
            instrumentsActualizarDto.getRiskfactors().sort((a, b) -> a.getId().compareTo(b.getId()));
                    for (RiskfactorsDto rfDto : instrumentsActualizarDto.getRiskfactors()) {
                        rfDto2 = riskfactorsRepository.findById(rfDto.getRiskfactorid())
                            .orElseThrow(() -> new RuntimeException("Factor de riesgo no encontrado: " + rfDto.getRiskfactorid()));

                        if (rfDto.getId() == 0) {
                            // ALTA de un factor nuevo
                            if (instrumentriskfactorsRepository.existeInstrumentrosFactores(instruments2.getId(), rfDto.getRiskfactorid()) > 0) {
                                respuesta.setMsg("Registro Duplicado");
                                return new ResponseEntity<>(respuesta, HttpStatus.CONFLICT);
                            }
                            Instrumentriskfactors nuevoFactor = new Instrumentriskfactors();
                            nuevoFactor.setInstrumentid(instruments2.getId());
                            nuevoFactor.setRiskfactorid(rfDto.getRiskfactorid());
                            nuevoFactor.setWeight(rfDto.getWeight());
                            instrumentriskfactorsRepository.save(nuevoFactor);
                            
                            module = "Instrumentos";
                            Descmodule= "Se insertó el Tipo de Factor de Instrumentos: con Id".concat(String.valueOf(rfDto.getRiskfactorid())).
                                                   concat(" con Nombre ").concat(String.valueOf(rfDto2.getName())) .concat(" con Peso: ").concat(String.valueOf(nuevoFactor.getWeight())).
                                                   concat(" al instrumento con Id ").concat(String.valueOf(instruments2.getId())).
                                                   concat(" de Nombre: ").concat(String.valueOf(instruments2.getName()));
                                      // As in creation, each open evaluation gets a fresh copy of
                                      // the added factor, with its master elements starting at
                                      // zero probability and impact.
                                      List<Riskevaluations> evaluacionesAbiertas =  riskevaluationsRepository.findByInstrumentidAndStatus(instruments2.getId(), 1);
                                      for (Riskevaluations eval : evaluacionesAbiertas) {
                                          Riskevalfactors evalFactor = new Riskevalfactors();
                                          evalFactor.setRiskevaluationid(eval.getId());
                                          evalFactor.setRiskfactorid(rfDto.getRiskfactorid());
                                          evalFactor.setWeight(rfDto.getWeight());
                                          Riskfactors maestroRF = riskfactorsRepository.findById(rfDto.getRiskfactorid()).get();
                                          evalFactor.setRiskfactornam(maestroRF.getName());
                                          evalFactor.setRiskfactordsc(maestroRF.getDsc());
                                          Riskevalfactors evalFactorGuardado = riskevalfactorsRepository.save(evalFactor);

                                              List<Riskfactorelements> elementosMaestros =  riskfactorelementsRepository.findByRiskfactorid(rfDto.getRiskfactorid());
                                              for (Riskfactorelements maestroElem : elementosMaestros) {
                                                  Riskevalfactorelements evalElem = new Riskevalfactorelements();
                                                  evalElem.setRiskevalfactorid(evalFactorGuardado.getId());
                                                  evalElem.setRiskfactorelementid(maestroElem.getId());
                                                  evalElem.setRiskfactorelementdsc(maestroElem.getName());
                                                  evalElem.setProbability(BigDecimal.ZERO); // Valor por defecto
                                                  evalElem.setImpact(BigDecimal.ZERO);      // Valor por defecto
                                                  evalElem.setActive(0);                    // Valor por defecto
                                                  evalElem.setWeight(maestroElem.getWeight()); // Copiamos el peso del maestro
                                                  riskevalfactorelementsRepository.save(evalElem);
                                              }
                                      }
                            // contadores advances exactly once per command in every branch.
                            // Because of that, get(contadores) in the edit branch is always the
                            // current command rfDto; a branch that skipped the increment would
                            // make later edits read another command's values.
                            contadores = contadores + 1;
                        } else if (rfDto.getId() > 0) {
                            // EDICION O REEMPLAZO
                            Optional<Instrumentriskfactors> existe = instrumentriskfactorsRepository.findById(instrumentsActualizarDto.getRiskfactors().get(contadores).getId());
                             
                            // The edit branch finds the link by its own row id, and the command
                            // may swap the linked factor as well as change the weight.
                            if (existe.isPresent()) {
                                //DATOS VIEJOS
                                int viejoriskfactor = existe.get().getRiskfactorid();
                                BigDecimal pesoviejo = existe.get().getWeight();
                                //DATOS NUEVOS
                                int nuevoriskfactor = instrumentsActualizarDto.getRiskfactors().get(contadores).getRiskfactorid();
                                BigDecimal pesonuevo = instrumentsActualizarDto.getRiskfactors().get(contadores).getWeight();

                                // The link keeps its row id while its factor id and weight are
                                // replaced by the command's values.
                                Instrumentriskfactors actual = existe.get();
                                actual.setWeight(rfDto.getWeight());
                                actual.setRiskfactorid(instrumentsActualizarDto.getRiskfactors().get(contadores).getRiskfactorid());   
                                instrumentriskfactorsRepository.save(actual);
                                
                                //Actualizar el id original
                                if(nuevoriskfactor != viejoriskfactor){
                                    //Lógica para obtener y respaldar el ID de evaluación
                                    List<Integer> idsEvaluacionRespaldo = riskevalfactorsRepository.findIdsToBackup(viejoriskfactor, instrumentid);
                                    
                                    //Logica de creación nuevo ID (CON VALIDACIÓN)
                                    Optional<Riskfactors> existeriskfactor = riskfactorsRepository.findById(nuevoriskfactor);
                                    if (!existeriskfactor.isPresent()) {
                                        respuesta.setMsg("No existe el factor de riesgo maestro");
                                        return new ResponseEntity<>(respuesta, HttpStatus.CONFLICT);
                                    }
                                    Riskfactors datosMaestrosNuevoFactor = existeriskfactor.get();
                                    
                                  // deletebyfactorid receives the old factor and the instrument.
                                  // findIdsToBackup read the evaluation ids with the same two
                                  // values before this call, so each of those evaluations can
                                  // still be rebuilt in the loop below.
                                  riskevalfactorsRepository.deletebyfactorid(viejoriskfactor, instrumentid);

                                    //Reconstruir evaluaciones con ID nuevo
                                    for (Integer evalId : idsEvaluacionRespaldo) {
                                        // Each backed-up evaluation gets a new factor row for the
                                        // replacement factor, with the command's weight and the
                                        // master name and description. It also gets fresh zeroed
                                        // elements from the new master's element list, so values
                                        // entered for the old factor's elements are not carried
                                        // over.
                                        Riskevalfactors nuevoEvalFactor = new Riskevalfactors();
                                        nuevoEvalFactor.setRiskevaluationid(evalId);
                                        nuevoEvalFactor.setRiskfactorid(nuevoriskfactor); // El ID correcto
                                        nuevoEvalFactor.setWeight(pesonuevo);
                                        nuevoEvalFactor.setRiskfactornam(datosMaestrosNuevoFactor.getName());
                                        nuevoEvalFactor.setRiskfactordsc(datosMaestrosNuevoFactor.getDsc());
                                        Riskevalfactors factorGuardado = riskevalfactorsRepository.save(nuevoEvalFactor);

                                        List<Riskfactorelements> elementosMaestros = riskfactorelementsRepository.findByRiskfactorid(nuevoriskfactor);
                                        for (Riskfactorelements maestroElem : elementosMaestros) {
                                            Riskevalfactorelements nuevoEvalElem = new Riskevalfactorelements();
                                            nuevoEvalElem.setRiskevalfactorid(factorGuardado.getId());
                                            nuevoEvalElem.setRiskfactorelementid(maestroElem.getId());
                                            nuevoEvalElem.setRiskfactorelementdsc(maestroElem.getName());
                                            nuevoEvalElem.setProbability(BigDecimal.ZERO);
                                            nuevoEvalElem.setImpact(BigDecimal.ZERO);
                                            nuevoEvalElem.setActive(0);
                                            nuevoEvalElem.setWeight(maestroElem.getWeight());
                                            riskevalfactorelementsRepository.save(nuevoEvalElem);
                                        }
                                    }
                                }else{
                                    //Actualizar solo el peso
                                  if(pesonuevo.equals(pesoviejo)){
                                    String s = "No se actualiza el peso";
                                  }else{
                                    String s = "Se actualiza mas abajo";
                                  }
                                }
                                
                                // On both paths, open evaluations holding the command's factor
                                // have their weight set to the command's weight. For a swapped
                                // factor, this includes the rows just rebuilt.
                                List<Riskevaluations> evaluacionesAbiertas =  riskevaluationsRepository.findByInstrumentidAndStatus(instruments2.getId(), 1);
                                for (Riskevaluations eval : evaluacionesAbiertas) {
                                riskevalfactorsRepository.findByRiskevaluationidAndRiskfactorid(eval.getId(), rfDto.getRiskfactorid())
                                    .ifPresent(evalFactor -> {
                                        evalFactor.setWeight(rfDto.getWeight());
                                        riskevalfactorsRepository.save(evalFactor);
                                    });
                                }

                                 module = "Instrumentos";
                                 // The audit text shows the weight captured before the save next
                                 // to the new one, for example "Peso: 0.30 -> 0.45".
                                 Descmodule= "Se actualizó el Tipo de Factor de Riesgo de Instrumentos: con id: ".concat(String.valueOf(existe.get().getRiskfactorid())).
                                 concat(" Acciones:").concat(" [Modificado :").concat(" (Peso: ").concat(String.valueOf(pesoviejo)).concat(" -> ").concat(String.valueOf(actual.getWeight())).concat(")]").concat("  ").
                                 concat(" para el instrumento con Id: ").concat(String.valueOf(instruments2.getId())).concat(" de Nombre: ").concat(String.valueOf(instruments2.getName())); 
                                
                            } else {
                                // When no link has the command's id, the link for this instrument
                                // and factor pair is reused if one exists, or a new one is
                                // created, and then its weight is set.
                                Instrumentriskfactors actual = instrumentriskfactorsRepository.findInstrumeFactoresObjeto(instrumentid,rfDto.getRiskfactorid());
                                if (actual == null) {
                                  actual = new Instrumentriskfactors();
                                }
                                actual.setInstrumentid(instruments2.getId());
                                actual.setRiskfactorid(rfDto.getRiskfactorid());
                                actual.setWeight(rfDto.getWeight());
                                
                                instrumentriskfactorsRepository.save(actual);
                                
                                List<Riskevaluations> evaluacionesAbiertas =  riskevaluationsRepository.findByInstrumentidAndStatus(instruments2.getId(), 1);
                                for (Riskevaluations eval : evaluacionesAbiertas) {
                                riskevalfactorsRepository.findByRiskevaluationidAndRiskfactorid(eval.getId(), rfDto.getRiskfactorid())
                                    .ifPresent(evalFactor -> {
                                        evalFactor.setWeight(rfDto.getWeight());
                                        riskevalfactorsRepository.save(evalFactor);
                                    });
                                }

                               module = "Instrumentos";
                               Descmodule= "Se insertó el Tipo de Factor de Instrumentos: con Id".concat(String.valueOf(rfDto.getRiskfactorid())).
                               concat(" con Nombre ").concat(String.valueOf(rfDto2.getName())) .concat(" con Peso: ").concat(String.valueOf(actual.getWeight())).
                               concat(" al instrumento con Id ").concat(String.valueOf(instruments2.getId())).
                                 concat(" de Nombre: ").concat(String.valueOf(instruments2.getName()));
                            }
                             contadores = contadores + 1;
                        } else if (rfDto.getId() < 0) {

                               // Removal works as in creation: the factor's rows in open
                               // evaluations go first, and then the instrument's link row.
                               module = "Instrumentos";
                               Descmodule= "Se eliminó el Tipo de Factor de Riesgo de Instrumentos: con id: ".concat(String.valueOf(rfDto2.getId()))
                               .concat(" Acciones: [Eliminado : (Peso: ").concat(String.valueOf(rfDto.getWeight())).concat(" )]").concat("  ").concat(" para el instrumento con Id: ")
                               .concat(String.valueOf(instruments2.getId())).concat(" de Nombre: ").concat(String.valueOf(instruments2.getName()));

                            // BAJA: Borrar de todas las evaluaciones abiertas
                            List<Riskevaluations> evaluacionesAbiertas =  riskevaluationsRepository.findByInstrumentidAndStatus(instruments2.getId(), 1);
                            for (Riskevaluations eval : evaluacionesAbiertas) {
                                riskevalfactorsRepository.deleteByRiskevaluationidAndRiskfactorid(eval.getId(), rfDto.getRiskfactorid());
                            }

                               contadores = contadores + 1;
                            // Borrar el maestro
                            instrumentriskfactorsRepository.deleteInstrumentrosFactores(instruments2.getId(), rfDto.getRiskfactorid());
                        }

                        // A per-command audit entry is written, as in creation, using the
                        // description the branch set.
                        auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());        
                        String singo1 =  "(";
                        String singo2 =  ")";
                        String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));   
                        auditDto.setUserref(usryemail);
                        auditDto.setModule(module);
                        auditDto.setDesc(Descmodule);
                        auditDto.setCreatedat(fechaDate2);
                        usersService.registrarAuditSesion(auditDto);   

                    }
         }
          // A successful update audits the instrument change and answers 201 with Location
          // /instruments/{path id} and that id in the body.
          if (instruments2!= null) {
            module = "Instrumentos";
            Descmodule= "Se actualizó el Instrumento: ".concat(String.valueOf(instruments2.getName())).concat(" con id: ");
            Descmodule= Descmodule.concat(String.valueOf(instruments2.getId()));
            auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());        
            String singo1 =  "(";
            String singo2 =  ")";
            String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));   
            auditDto.setUserref(usryemail);
            auditDto.setModule(module);
            auditDto.setDesc(Descmodule);
            auditDto.setCreatedat(fechaDate2);
            usersService.registrarAuditSesion(auditDto);   
            RespuestaValueDto respuestaValueDto = new RespuestaValueDto(instrumentid);
            URI location = URI.create("/instruments/" + instrumentid);
            return ResponseEntity.created(location).body(respuestaValueDto);
          }
           } 
           catch (Exception e) {
              // Any failure in the update path marks the transaction rollback-only, which undoes
              // the instrument fields and every factor change. It then returns a generic 500.
              respuesta.setMsg("Error interno del servidor ");
              estatus = HttpStatus.INTERNAL_SERVER_ERROR;
              TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
              return new ResponseEntity<>(respuesta, estatus);
            }
    }

    } else {
      // No user owns the session id, so the request ends with 401.
      respuesta.setMsg("Sesión expirada o inválida");
      return new ResponseEntity<>(respuesta, HttpStatus.UNAUTHORIZED);
    }

   // Reached only when the update path's final null check does not pass.
   return new ResponseEntity<>(respuesta,HttpStatus.OK);
}
    


/**
 * Deletes an instrument and its factor links after the session check, privilege 813 and a guard
 * against open evaluations. Success answers 201 with the deleted id in the body.
 */
@DeleteMapping("/instruments/{instrumentid}")
@Transactional
public ResponseEntity<?> borrarInstruments(HttpServletRequest request,
  @PathVariable("instrumentid") final Integer instrumentid)
  throws ParseException {
  
  RespuestaMsgDto respuesta = new RespuestaMsgDto("");
  HttpStatus estatus = HttpStatus.FORBIDDEN;
  long cuantosregistro = 0;
  String sessionid = request.getHeader("Authorization");
  
  Date fecha = new Date();
  
  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  String dataFormattata = formatter.format(fecha);
  
  AuditRequestDto auditDto = new AuditRequestDto();
  String module = "";
  String Descmodule= "";
  Date fecha3 = new Date();
          SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          String dataFormattata2 = formatter.format(fecha3);
          Date fechaDate2 = formatter.parse(dataFormattata2);
  
  // Same SESSION_DURATION computation as the update endpoint, including the throw when the param
  // is missing. Its result is replaced by the session check.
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
  
  if (sessionid == null) {
  respuesta.setMsg("Llamada al servicio malformado");
  estatus = HttpStatus.BAD_REQUEST;
  return new ResponseEntity<>(respuesta, estatus);
  }
  // Same seven-character prefix removal as in the other endpoints before the session lookup.
  sessionid = sessionid.substring(7);
  Optional<Users> encontreSessionUsuario = this.usersRepository.getBySessionid(sessionid);
  if (encontreSessionUsuario.isPresent()) {
      Date FechaReg = encontreSessionUsuario.get().getValidthru(); 
      fechaComoCadena = securityService.consultarSessionActiva(FechaReg,fecha2,encontreSessionUsuario.get().getId());
        if(fechaComoCadena==""){
          String vacio="";
          boolean bloked=false;
          RespuestaMsgDto respuestaDto = new RespuestaMsgDto(vacio);
          respuestaDto.setMsg("Sesión expirada o inválida");
          return new ResponseEntity<>(respuestaDto, HttpStatus.UNAUTHORIZED);
        }

    int rolisvalid = 0;
  
      try {

        // Privilege 813 is the id the listing reports as its delete flag.
        rolisvalid = auditRepository.getCantbyRolAndPrivi(encontreSessionUsuario.get().getRolid().getId(), 813);
        if(rolisvalid == 0) {
          respuesta.setMsg("No tiene los Privilegios");
          estatus = HttpStatus.FORBIDDEN;
          return new ResponseEntity<>(respuesta,estatus);
        }

      Optional<Instruments> instruments = instrumentsRepository.findById(instrumentid);
      Instruments instruments1 = new Instruments();
      Instruments instruments2 = new Instruments();
      
      if (!instruments.isPresent()) {
        respuesta.setMsg("Registro no encontrado");
        return new ResponseEntity<>(respuesta,HttpStatus.NOT_FOUND);
      }     

      // Any open evaluation (status 1) for the instrument blocks the delete with 409, so nothing
      // is removed while such an evaluation refers to it.
      List<Riskevaluations> evaluacionesAbiertas =  riskevaluationsRepository.findByInstrumentidAndStatus(instrumentid, 1);
      Integer cuantaseva = evaluacionesAbiertas.size();
      if(cuantaseva > 0 ){
        respuesta.setMsg("El instrumento esta relacionado a una o varias evaluaciones que estan abiertas");
        estatus = HttpStatus.CONFLICT;
        return new ResponseEntity<>(respuesta,estatus);
      }

      // The entity is kept so its name can go into the audit text after the row is deleted.
      instruments1 = instruments.get();
        try {
          // Link rows are deleted first so that none is left naming the deleted instrument id.
          instrumentriskfactorsRepository.deleteInstrumentriskfactorsbyid(instrumentid);
          instrumentsRepository.deleteById(instrumentid);
          module = "Instrumentos";
          Descmodule= "Se borró el instrumento: ".concat(String.valueOf(instruments1.getName())).concat(" con id: ");
          Descmodule= Descmodule.concat(String.valueOf(instrumentid));
          auditDto.setIpaddr(HttpReqRespUtils.getClientIpAddressIfServletRequestExist());        
          String singo1 =  "(";
          String singo2 =  ")";
          String usryemail =encontreSessionUsuario.get().getUsr().concat(" ").concat(singo1).concat(encontreSessionUsuario.get().getEmail().concat(singo2));   
          auditDto.setUserref(usryemail);
          auditDto.setModule(module);
          auditDto.setDesc(Descmodule);
          auditDto.setCreatedat(fechaDate2);
          usersService.registrarAuditSesion(auditDto);   
          RespuestaValueDto respuestaValueDto = new RespuestaValueDto(instrumentid);
          URI location = URI.create("/instruments/" + instrumentid);
          return ResponseEntity.created(location).body(respuestaValueDto);
        } catch (Exception e) {
          // Failures during the deletes or the audit become 409 with a generic message.
          respuesta.setMsg("No se pudo borrar por alguna razón");
          estatus = HttpStatus.CONFLICT;
          return new ResponseEntity<>(respuesta, estatus);
        }
      } catch (Exception e) {
        // Failures before deletion starts, such as in the privilege or evaluation lookups, become
        // 500 with the exception message.
        respuesta.setMsg("Error interno. Descripción del error ".concat(String.valueOf(e.getMessage())));
        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
        return new ResponseEntity<>(respuesta, estatus);
        }

    }
    // No user owns the session id, so the request ends with 401.
    respuesta.setMsg("Sesión expirada o inválida");
    return new ResponseEntity<>(respuesta,HttpStatus.UNAUTHORIZED);
  }
}
