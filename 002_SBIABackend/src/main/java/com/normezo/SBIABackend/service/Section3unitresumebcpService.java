/*
 * Lists a unit's processes with each one's shortest RTO, ordered from smallest to largest. The
 * native query ranks each process name's impact rows by rtoqty and keeps the first. It then
 * divides by the 'filter' of the matching EVALPROC_PERIOD element and converts hours and days into
 * minutes. Each result row becomes a Content3UnitResumeBCPDto, and the section carries them under
 * a fixed title. Errors are logged and a section is still returned.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.Content3UnitResumeBCPDto;
import com.normezo.SBIABackend.dto.Section3UnitResumenBCPDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class Section3unitresumebcpService {

    Logger logger = LoggerFactory.getLogger(Section3unitresumebcpService.class);

    @PersistenceContext
    private EntityManager entityManager;
  

    public Section3UnitResumenBCPDto getSection3Unitresumebcp(Integer unitid){

        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
    	Section3UnitResumenBCPDto section3 = new Section3UnitResumenBCPDto();
        Content3UnitResumeBCPDto content = new Content3UnitResumeBCPDto();

        List<Content3UnitResumeBCPDto> contenList = new ArrayList<>();
        String title = "Procesos RTO asociados a las estategias definidas";
		
	    try {			
            Query query;
    	    String SentenciaBase = new String();	
			// ROW_NUMBER partitioned by process name with rtoqty ascending marks each process's
			// smallest RTO as rank 1. For example, rtoqty 4 with filter 1 and description 'Horas'
			// gives 4 * 60 = 240, and the description becomes 'Minutos'. Any other description is
			// kept, and the quantity is only divided by the filter. Only campaigns whose dateto
			// day is on or before today take part. In PostgreSQL, rows with a null minute value
			// sort last under ORDER BY ... ASC.
			SentenciaBase = " SELECT " +
							"     ( " +
							"         SELECT " +
							"             CASE " +
							"                     WHEN elemento ->> 'dsc' = 'Horas' " +
							"                     THEN (t_min.rtoqty / CAST(elemento ->> 'filter' AS INTEGER)) * 60 " +
							"                 WHEN elemento ->> 'dsc' = 'Días' " +
							"                     THEN (t_min.rtoqty / CAST(elemento ->> 'filter' AS INTEGER)) * 1440 " +
							"                 ELSE (t_min.rtoqty / CAST(elemento ->> 'filter' AS INTEGER)) " +
							"             END AS rto_en_minutos " +
							"         FROM " +
							"             main.params p, " +
							"             jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento " +
							"         WHERE " +
							"             p.paramname = 'EVALPROC_PERIOD' " +
							"             AND t_min.evalprocrtoperiodpar = elemento ->> 'value' " +
							"     ) AS rtoqty_minutos, " +
							" " +
							"     ( " +
							"         SELECT " +
							"             CASE " +
							"                 WHEN elemento ->> 'dsc' IN ('Horas', 'Días') " +
							"                      THEN 'Minutos' " +
							"                 ELSE elemento ->> 'dsc'  " +
							"             END AS descr_ajustada " +
							"         FROM " +
							"             main.params p, " +
							"             jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento " +
							"         WHERE " +
							"             p.paramname = 'EVALPROC_PERIOD' " +
							"             AND t_min.evalprocrtoperiodpar = elemento ->> 'value' " +
							"     ) AS periodpar, " +
							" " +
							"     t_min.name AS proceso " +
							"FROM " +
							"     ( " +
							"         SELECT " +
							"             t1.rtoqty, " +
							"             t1.evalprocrtoperiodpar, " +
							"             p.name, " +
							"             ROW_NUMBER() OVER (PARTITION BY p.name ORDER BY t1.rtoqty ASC) AS rto_rank " +
							"         FROM " +
							"             main.evalprocesses eval " +
							"         INNER JOIN " +
							"             main.campaignunits cu ON eval.campaignunitid = cu.id AND cu.unitid = :unitid " +
							" " +
							"         INNER JOIN " +
							"             main.campaigns c ON cu.campaingid = c.id " +
							"         INNER JOIN " +
							"             main.evalprocimpacts t1 ON eval.id = t1.evalprocessid " +
							"         INNER JOIN " +
							"             main.unitprocesses up ON up.id = eval.unitprocessid AND up.deleted IS NULL " +
							"         INNER JOIN " +
							"             main.processes p ON p.id = up.processid AND p.status = 1 " +
							"         INNER JOIN " +
							"             ( " +
							"                 SELECT " +
							"                     id, " +
							"                     ROW_NUMBER() OVER (ORDER BY dateto DESC) AS ranking_campana " +
							"                 FROM " +
							"                     main.campaigns " +
							"                 WHERE " +
							"                     DATE_TRUNC('day', dateto) <= CURRENT_DATE " +
							"             ) cr ON c.id = cr.id " +
							"         WHERE " +
							"             eval.impactst = 1 " +
							"     ) AS t_min " +
							"WHERE " +
							"     t_min.rto_rank = 1 " +
							"ORDER BY " +
							"     rtoqty_minutos ASC ";
					
			query = entityManager.createNativeQuery(SentenciaBase);
			// unitid is bound as a named parameter.
			query.setParameter("unitid", unitid);

	        List<Object[]> listacompleta = query.getResultList();		
		  	int cuantosregistros1 = listacompleta.size();
			// The row count goes to standard output, not the logger, with no line break between
			// the label and the number.
			System.out.print("cantidad de procesos");
			System.out.print(cuantosregistros1);
		
		  	String nameDetalle = "";
		  	if (cuantosregistros1>0)
		    {
		        for (Object[] fila : listacompleta)
		          {
					// Columns follow the SELECT list: 0 RTO quantity in the shown unit, 1 unit
					// description, 2 process name. For example, 240 and 'Minutos' give "240
					// Minutos".
					content.setProcess((String) fila[2]);
					// A period with no EVALPROC_PERIOD entry gives nulls, shown as an empty RTO.
					content.setRto((Objects.toString(fila[0], "") + " " + Objects.toString(fila[1], "")).trim());
					contenList.add(content);
					// A fresh DTO after each add keeps entries from sharing one instance.
					content = new Content3UnitResumeBCPDto();
		          } 
		    }

			section3.setTitle(title);
			section3.setContent(contenList);
		
		
			return section3;
		} 
	    catch (NoResultException e) 
		    {
				
				// On NoResultException the section holds one empty entry.
				content = new Content3UnitResumeBCPDto();
				
				contenList.add(content);
				
				section3.setTitle(title);
				section3.setContent(contenList);
            	return section3;
	    	} 
	    catch (Exception e) 
		    {
           	 	// The unit id is added to the log message so the failing unit can be traced.
           	 	logger.error("Error al obtener la sección 3 del resumen BCP de la unidad " + unitid, e);
           	 	respuesta = new RespuestaDto("Error interno del servidor", false);
            	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			    // The error is not rethrown, so the caller gets a normal result. That section has
			    // no title or content when the failure came before they were set.
			    return section3;
		    }
	    finally 
		    {
            	if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            	}
        	}

    }



}
