/*
 * Lists each active strategy for one unit, together with its dependency-scenario description and
 * the names of its active details linked to that unit. A native query returns one row per
 * strategy, with the detail names joined into a single string. The loop splits that string back
 * into a list and builds one Content2UnitResumeBCPDto per row. The section wraps those entries
 * under a fixed title. Errors other than NoResultException are logged and rethrown wrapped in
 * RuntimeException.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.Content2UnitResumeBCPDto;
import com.normezo.SBIABackend.dto.Section2UnitResumenBCPDto;
import com.normezo.SBIABackend.dto.StrategyUnitResumeBCPDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class Section2unitresumebcpService {

    Logger logger = LoggerFactory.getLogger(Section2unitresumebcpService.class);

    @PersistenceContext
    private EntityManager entityManager;
  

    public Section2UnitResumenBCPDto getSection2Unitresumebcp(Integer unitid){

        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
    	Section2UnitResumenBCPDto section2 = new Section2UnitResumenBCPDto();
        Content2UnitResumeBCPDto content = new Content2UnitResumeBCPDto();
        StrategyUnitResumeBCPDto strategy = new StrategyUnitResumeBCPDto();

        List<Content2UnitResumeBCPDto> contentList = new ArrayList<>();
        List<String> detail = new ArrayList<>();
        String title = "Escenarios Tipo Considerados y Estrategias";
		
	    try {			
            Query query;
    	    String SentenciaBase = new String();	
			// The inner join on strategiesdetunits keeps only strategies with an active detail
			// linked to this unit. Detail names are de-duplicated and joined with ' ; '. A
			// STRATEGY_DEPENDENCY value that is not an integer makes the CAST fail, and the
			// generic catch then logs and rethrows the error.
			SentenciaBase = "select pr.descr AS scenary, " +
			" s.name AS name, " +
			" STRING_AGG(distinct ed.name, ' ; ') AS detail " +   
			" FROM main.strategies s   " + 
			" LEFT JOIN  main.strategiesdet ed ON ed.strategyid = s.id and ed.status =1 " +
			" LEFT JOIN  main.strategiesdetprocesses sdet ON ed.id = sdet.strategyid " +
			" inner JOIN  main.strategiesdetunits suni ON ed.id = suni.strategydetid and suni.unitid =  :unitid " +
			" INNER JOIN  (SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor  " +
			" 			 FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento  " +
			" 			 WHERE p.paramname = 'STRATEGY_DEPENDENCY'  " +
			" 			 ) pr ON s.strategydependencypar = CAST(pr.valor AS integer) " +
			" WHERE s.status = 1 " +     
			" GROUP BY s.strategydependencypar, s.name,pr.descr " + 
			" ORDER BY s.strategydependencypar ASC, s.name ASC ";
					
			// unitid is bound as the named parameter :unitid rather than concatenated into the
			// SQL.
			query = entityManager.createNativeQuery(SentenciaBase);
			query.setParameter("unitid", unitid);

	        // getResultList returns an empty list when nothing matches, so that case yields a
	        // section with an empty content list.
	        List<Object[]> listacompleta = query.getResultList();		
		  	int cuantosregistros1 = listacompleta.size();
		  	String nameDetalle = "";
		  	if (cuantosregistros1>0)
		    {
		        for (Object[] fila : listacompleta)
		          {
					// Columns follow the SELECT list: 0 scenario description, 1 strategy name, 2
					// aggregated detail names.
					strategy.setScenary((String) fila[0]);
					strategy.setName((String) fila[1]);
					nameDetalle = (String) fila[2];
					
					// the details come aggregated into one string separated by " ; "
					if (nameDetalle != null && !nameDetalle.isEmpty())
					   {
						// Splitting on the full ' ; ' separator yields each name without the
						// separator spaces: 'A ; B' becomes 'A' and 'B'.
						String[] NameDetalles = nameDetalle.split(" ; ");
						    for (String detalle : NameDetalles) {
        						String name = detalle;
								detail.add(name);
								name = "";}
					   } else {
						detail = new ArrayList<>();
					   }
				
					// The detail list is empty when the aggregated string is null or empty.
					strategy.setDetail(detail);

					content.setStrategy(strategy);
					contentList.add(content);

					    // New objects after every row keep list entries from sharing one instance;
					    // reusing them would make every entry show the last row.
					    strategy = new StrategyUnitResumeBCPDto();
						content = new Content2UnitResumeBCPDto();
					    detail = new ArrayList<>();
					  } 
		    }

			section2.setTitle(title);
			section2.setContent(contentList);
		
		
			return section2;
		} 
	    catch (NoResultException e) 
		    {
				// Here the caller gets a section with one empty entry instead of an empty list.
				content = new Content2UnitResumeBCPDto();
				
				contentList.add(content);
				
				section2.setTitle(title);
				section2.setContent(contentList);
            	return section2;
	    	} 
	    catch (Exception e) 
		    {
           	 	// Logs the error and passes it on to the caller.
           	 	respuesta = new RespuestaDto("Error interno del servidor", false);
            	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
            	logger.error("Error interno del servidor", e);
			    // The original exception is kept as the cause of the RuntimeException.
			    throw new RuntimeException(e);
		    }
	    finally 
		    {
            	if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            	}
        	}

    }



}
