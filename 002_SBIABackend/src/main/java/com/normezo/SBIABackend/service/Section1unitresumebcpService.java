/*
 * Builds the general-information section of a unit's BCP summary from one native SQL statement
 * that returns one row. The row holds six counts (processes, records, suppliers, positions,
 * resources, strategies) plus the unit's shortest RTO and its period description. Those values
 * fill a Content1UnitResumeBCPDto, which is wrapped with a fixed title in a
 * Section1UnitResumenBCPDto. A NoResultException yields the same section with zero counts and an
 * empty RTO. Any other error is logged and rethrown.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.Content1UnitResumeBCPDto;
import com.normezo.SBIABackend.dto.Section1UnitResumenBCPDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.math.BigInteger;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class Section1unitresumebcpService {

    Logger logger = LoggerFactory.getLogger(Section1unitresumebcpService.class);

    /**
     * Container-injected persistence context, used here only to run the native query.
     */
    @PersistenceContext
    private EntityManager entityManager;
  

    /**
     * unitid is concatenated straight into the SQL text in several places, so every subquery is
     * filtered by the same unit.
     */
    public Section1UnitResumenBCPDto getSection1Unitresumebcp(Integer unitid){

        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
    	Section1UnitResumenBCPDto section1 = new Section1UnitResumenBCPDto();
        Content1UnitResumeBCPDto content = new Content1UnitResumeBCPDto();

        String title = "Información General para la Unidad";
		
	    try {			
    	    // Each of the six derived tables is an aggregate without GROUP BY, so each gives
    	    // exactly one row, and their cross join gives one row. LEFT JOIN rto_min ON TRUE keeps
    	    // that row even when no RTO row exists; COALESCE then turns the missing values into 0
    	    // and ''. COUNT(DISTINCT name) counts names, so two processes with the same name count
    	    // once. rto_min keeps the impact row with the smallest rtoqty among processes in
    	    // campaigns whose dateto falls on or before today. Its quantity is divided by the
    	    // 'filter' of the matching EVALPROC_PERIOD element: for example, 48 with a filter of
    	    // 24 gives 2.
    	    String SentenciaBase = "SELECT " +
            "    p.cantidadpro, " +
            "    r.cantidadre, " +
            "    s.cantidadsu, " +
            "    po.cantidadpo, " +
            "    res.cantidadres, " +
            "    est.cantidadest, " +
            "	 COALESCE(rto_min.rtoqty / CAST(rto_min.filtro AS INTEGER), 0) AS rtoqty, " +
            "  COALESCE(rto_min.periodpar, '') AS periodpar " +
            "FROM " +
            "    ( " +
            "        SELECT COUNT(DISTINCT p.name) AS cantidadpro " +
            "        FROM main.evalprocesses ev " +
            "        INNER JOIN main.unitprocesses up ON ev.unitprocessid = up.id AND up.deleted is null AND up.unitid = "+ unitid +
            "        INNER JOIN main.processes p ON up.processid = p.id AND p.status = 1" +
            "        WHERE ev.impactst = 1" +
            "    ) AS p," +
            "    (" +
            "        SELECT COUNT(DISTINCT ei.name) AS cantidadre" +
            "        FROM main.evalprocesses ev" +
            "        INNER JOIN main.unitprocesses up ON ev.unitprocessid = up.id AND up.deleted is null AND up.unitid = "+ unitid +
            "        INNER JOIN main.processes p ON up.processid = p.id AND p.status = 1" +
            "        INNER JOIN main.evalprocrecords ei ON ei.evalprocessid = ev.id" +
            "        WHERE ev.recordst = 1 AND ev.impactst = 1" +
            "    ) AS r," +
            "    (" +
            "        SELECT COUNT(DISTINCT s.name) AS cantidadsu" +
            "        FROM main.evalprocesses ev" +
            "        INNER JOIN main.unitprocesses up ON ev.unitprocessid = up.id AND up.deleted is null AND up.unitid = "+ unitid +
            "        INNER JOIN main.processes p ON up.processid = p.id AND p.status = 1" +
            "        INNER JOIN main.evalprocsupliers ei ON ei.evalprocessid = ev.id" +
            "        INNER JOIN main.suppliers s ON ei.supplierid = s.id AND s.status = 1" +
            "        WHERE ev.suplierst = 1 AND ev.impactst = 1" +
            "    ) AS s," +
            "    (" +
            "        SELECT COUNT(DISTINCT p.name) AS cantidadpo" +
            "        FROM main.campaignunits c" +
            "        INNER JOIN main.evalunits eu ON eu.campaingunitid = c.id AND c.unitid = "+ unitid +
            "        INNER JOIN main.evalunitpos eup ON eup.evalunitid = eu.id" +
            "        INNER JOIN main.positions p ON p.id = eup.positionid AND p.status = 1" +
            "	INNER JOIN main.positionunits pu ON pu.positionid = p.id AND pu.unitid = "+ unitid +
            "        WHERE eu.positionst = 1" +
            "    ) AS po," +
            "    (" +
            "        SELECT COUNT(DISTINCT r.name) AS cantidadres" +
            "        FROM main.campaignunits c" +
            "        INNER JOIN main.evalunits eu ON eu.campaingunitid = c.id AND c.unitid = "+ unitid +
            "        INNER JOIN main.evalunitres eur ON eur.evalunitid = eu.id" +
            "        INNER JOIN main.resources r ON r.id = eur.resourceid AND r.status = 1" +
            "        WHERE eu.resourcest = 1" +
            "    ) AS res," +
            "    (" +
            "        SELECT COUNT(stu.*) AS cantidadest" +
            "        FROM main.strategiesdetunits stu" +
            "        INNER JOIN main.strategiesdet ed ON ed.id = stu.strategydetid AND ed.status = 1" +
            "        WHERE stu.unitid = " + unitid +
			"    ) AS est " +
			"LEFT JOIN" +
			"    (" +
			"        SELECT" +
			"            t_min.rtoqty," +
			"            (" +
			"                SELECT elemento ->> 'dsc' AS descr" +
			"                FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" +
			"                WHERE p.paramname = 'EVALPROC_PERIOD' AND t_min.evalprocrtoperiodpar = elemento ->> 'value'" +
			"            ) AS periodpar," +
			"            (" +
			"                SELECT elemento ->> 'filter' AS filtro" +
			"                FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento" +
			"                WHERE p.paramname = 'EVALPROC_PERIOD' AND t_min.evalprocrtoperiodpar = elemento ->> 'value'" +
			"            ) AS filtro" +
			"        FROM" +
			"            (" +
			"                SELECT" +
			"                    t1.rtoqty," +
			"                    t1.evalprocrtoperiodpar," +
			"                    ROW_NUMBER() OVER (ORDER BY t1.rtoqty ASC) AS ranking_minimo" +
			"                FROM" +
			"                    main.evalprocesses eval" +
			"                INNER JOIN" +
			"                    main.campaignunits cu ON eval.campaignunitid = cu.id AND cu.unitid = "+ unitid +
			"                INNER JOIN" +
			"                    main.campaigns c ON cu.campaingid = c.id" +
			"                INNER JOIN" +
			"                    main.evalprocimpacts t1 ON eval.id = t1.evalprocessid" +
			"                INNER JOIN" +
			"                    main.unitprocesses up ON up.id = eval.unitprocessid AND up.deleted is null" +
			"                INNER JOIN" +
			"                    main.processes p ON p.id = up.processid AND p.status = 1" +
			"                INNER JOIN" +
			"                    (" +
			"                        SELECT" +
			"                            id," +
			"                            ROW_NUMBER() OVER (ORDER BY dateto DESC) AS ranking_campana" +
			"                        FROM" +
			"                            main.campaigns" +
			"                        WHERE" +
			"                            DATE_TRUNC('day', dateto) <= CURRENT_DATE" +
			"                    ) cr ON c.id = cr.id" +
			"                WHERE" +
			"                    eval.impactst = 1" +
			"            ) AS t_min" +
			"        WHERE" +
			"            t_min.ranking_minimo = 1" +
			"    ) AS rto_min ON TRUE ";

			
			// The native query returns raw column values as an Object[] with the columns in SELECT
			// order.
			Query query = entityManager.createNativeQuery(SentenciaBase);

			// getSingleResult throws NoResultException when there is no row and
			// NonUniqueResultException when there is more than one.
			Object[] fila = (Object[]) query.getSingleResult();
			if (fila!=null)
			   {
						
				// Column indexes follow the SELECT list: 0 processes, 1 records, 2 suppliers, 3
				// positions (stored as persons), 4 resources, 5 strategies. The casts expect the
				// counts as BigInteger.
				content.setPersons((BigInteger) fila[3]);  //3
				content.setProcesses((BigInteger) fila[0]); //0
				content.setRecords((BigInteger) fila[1]); //1
				content.setResources((BigInteger) fila[4]);  //4
				content.setStrategies((BigInteger) fila[5]); //5
				content.setSuppliers((BigInteger) fila[2]);
				// Quantity and period are joined with one space. With no RTO row the COALESCE
				// defaults produce "0 " (zero followed by a space).
				content.setRto(fila[6].toString() + " " + fila[7].toString());
		
				// Title and content are set only when a row came back.
				section1.setTitle(title);
				section1.setContent(content);
				
			  } 

            // Retornar el Dto
            return section1;
		} 
	    catch (NoResultException e) 
		    {
			// Zero counts and an empty RTO give the caller a complete section when the query
			// yields nothing.
			content.setPersons(BigInteger.valueOf(0));
			content.setProcesses(BigInteger.valueOf(0));
			content.setRecords(BigInteger.valueOf(0));
			content.setResources(BigInteger.valueOf(0));
			content.setStrategies(BigInteger.valueOf(0));
			content.setSuppliers(BigInteger.valueOf(0));
			content.setRto("");
			section1.setTitle(title);
			section1.setContent(content);
            // Retornar el Dto
			return section1;
			
		    } 
	    catch (Exception e) 
		    {
           	 	// Any other failure, including a cast mismatch above, is logged and passed on
           	 	// to the caller.
           	 	respuesta = new RespuestaDto("Error interno del servidor " + e.getMessage(), false);
            	estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				// SLF4J fills the two placeholders with the status and the message, and treats the
				// trailing exception as the throwable, so the stack trace is logged.
				logger.error("{} Error interno del servidor {}", estatus, e.getMessage(), e);
				throw e;
		    }
	    finally 
		    {
            	if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            	}
        	}

    }



}
