/*
 * Computes how process instances in strategies of type 1 are spread over coverage states as of a
 * cutoff date. A single native SQL query finds, for each main.strategiesdetprocesses row, the most
 * recent active coverage history on or before the date. Instances with no history default to state
 * '0'. The query counts states 1 to 4 plus all others and turns the counts into percentages.
 * Because the aggregation groups by the empty set, the query returns exactly one row, which the
 * Java loop maps to five label/value items in a fixed order. Exceptions inside the try are logged
 * and the list is returned as built.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.LabelValueDtoReport2;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class BcpcoverageService {
	Logger logger = LoggerFactory.getLogger(BcpcoverageService.class);
	
	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * Expects fecha to start with eight digits as yyyyMMdd. Returns five items whose values are
	 * two-decimal percentages, in the order Diseñada, Implementada, En Validación, Certificada,
	 * Sin estatus.
	 */
	public List<LabelValueDtoReport2> getBcpcoverage(String fecha){
		
		
        // Parsing runs before the try, so a short or non-numeric fecha throws to the caller. The
        // parts enter the SQL unpadded, so "20240305" becomes '2024-3-5'.
        String fecha2 = fecha;
        int ano = 0;
        int mes = 0;
        int dia = 0;

        // Extraer el año
        ano = Integer.parseInt(fecha2.substring(0, 4));

        // Extraer el mes
        mes = Integer.parseInt(fecha2.substring(4, 6));

        // Extraer el día
        dia = Integer.parseInt(fecha2.substring(6, 8));
		RespuestaDto respuesta = new RespuestaDto("", false);
    	HttpStatus estatus = HttpStatus.FORBIDDEN;
	    List<LabelValueDtoReport2> listado2 = new ArrayList<>();
	    try {
    	// CPH_Filtered_CTE ranks each coverage process's history rows with status 1 dated by the
    	// cutoff, newest date first with higher id breaking ties, so rn 1 is its state at that
    	// date. RankedCoverageProcesses ranks the coverage processes of each strategiesdetprocess
    	// by that entry and keeps the newest as rnk 1. RelevantProcessInstances keeps rows whose
    	// unit process is not deleted and whose process status is not 0. Their strategiesdet must
    	// have no channel and a status other than 0 (null counts as active), under a strategy of
    	// type 1. The left join keeps rows without history, which get state '0'.
    	String SentenciaBase= new StringBuilder(" WITH CPH_Filtered_CTE AS (     " +
                "SELECT         coverageprocessid,         " +
                "CAST(coveragestatepar AS TEXT) AS coveragestatepar,         " +
                "date,         id,          " +
                "ROW_NUMBER() OVER(PARTITION BY coverageprocessid ORDER BY date DESC, id DESC) as rn     " +
                "FROM         main.coverageprocesseshistory     " +
                "WHERE         date <= TO_DATE('"+ano+"-"+mes+"-"+dia+"','YYYY/MM/DD') " +
                " and status=1  "+
                "), " +
                "RankedCoverageProcesses AS ( " +
                "    SELECT " +
                "        CP.strategiesdetprocessid AS sp_id, " +
                "        CP.id AS coverageprocess_id, " +
                "        CPH_Filtered.coveragestatepar, " +
                "        CPH_Filtered.date AS history_date, " +
                "        ROW_NUMBER() OVER(PARTITION BY CP.strategiesdetprocessid ORDER BY CPH_Filtered.date DESC, CPH_Filtered.id DESC) as rnk " +
                "    FROM " +
                "        main.coverageprocesses CP " +
                "    INNER JOIN  " +
                "        CPH_Filtered_CTE CPH_Filtered ON CP.id = CPH_Filtered.coverageprocessid AND CPH_Filtered.rn = 1 " +
                "), " +
                "RelevantProcessInstances AS ( " +
                "    SELECT   " +
                "        P.id AS process_id,   " +
                "        D.id AS strategiesdet_id,   " +
                "        SP.id AS strategiesdetprocess_id,   " +
                "        COALESCE(RCP.coveragestatepar, '0') AS effective_coveragestatepar   " +
                "    FROM   " +
                "        main.strategiesdetprocesses SP " +
                "INNER JOIN   " +
                "   main.unitprocesses u ON u.id=SP.unitprocessid " +
                "    INNER JOIN   " +
                "        main.processes P ON P.id = u.processid  AND u.deleted is null "+
                "    INNER JOIN   " +
                "        main.strategiesdet D ON SP.strategyid = D.id AND D.channelid is null  " +
                "    INNER JOIN   " +
                "        main.strategies E ON D.strategyid = E.id  " +
                "    LEFT JOIN   " +
                "        RankedCoverageProcesses RCP ON SP.id = RCP.sp_id AND RCP.rnk = 1  " +
                
                "    WHERE   " +
                "        P.status <> 0   " +
                "        AND COALESCE(D.status, 1) <> 0   " +
                "        AND E.strategytypepar = 1   " +
                "), " +
                "FinalCounts AS ( " +
                "    SELECT " +
                "        COALESCE(CAST(SUM(CASE WHEN (effective_coveragestatepar = '1') THEN 1 ELSE 0 END) AS NUMERIC), 0) AS qtydisenada, " +
                "        COALESCE(CAST(SUM(CASE WHEN (effective_coveragestatepar = '2') THEN 1 ELSE 0 END) AS NUMERIC), 0) AS qtyimple, " +
                "        COALESCE(CAST(SUM(CASE WHEN (effective_coveragestatepar = '3') THEN 1 ELSE 0 END) AS NUMERIC), 0) AS qtyenvalidacion, " +
                "        COALESCE(CAST(SUM(CASE WHEN (effective_coveragestatepar = '4') THEN 1 ELSE 0 END) AS NUMERIC), 0) AS qtycertificada, " +
                "        COALESCE(CAST(SUM(CASE WHEN (effective_coveragestatepar NOT IN ('1', '2', '3', '4')) THEN 1 ELSE 0 END) AS NUMERIC), 0) AS qtyotros, " +
                "        STRING_AGG(CAST(process_id AS TEXT), ', ' ORDER BY process_id ASC, strategiesdet_id ASC) AS proid_all_instances, " +
                "        STRING_AGG(CAST(strategiesdet_id AS TEXT), ', ' ORDER BY strategiesdet_id ASC, process_id ASC) AS straid_all_instances, " +
                "        STRING_AGG(CASE WHEN (effective_coveragestatepar = '1') THEN CAST(process_id AS TEXT) ELSE NULL END, ', ' ORDER BY CAST(process_id AS TEXT)) AS ids_disenada, " +
                "        STRING_AGG(CASE WHEN (effective_coveragestatepar = '2') THEN CAST(process_id AS TEXT) ELSE NULL END, ', ' ORDER BY CAST(process_id AS TEXT)) AS ids_imple, " +
                "        STRING_AGG(CASE WHEN (effective_coveragestatepar = '3') THEN CAST(process_id AS TEXT) ELSE NULL END, ', ' ORDER BY CAST(process_id AS TEXT)) AS ids_envalidacion, " +
                "        STRING_AGG(CASE WHEN (effective_coveragestatepar = '4') THEN CAST(process_id AS TEXT) ELSE NULL END, ', ' ORDER BY CAST(process_id AS TEXT)) AS ids_certificada, " +
                "        STRING_AGG(CASE WHEN (effective_coveragestatepar NOT IN ('1', '2', '3', '4')) THEN CAST(process_id AS TEXT) ELSE NULL END, ', ' ORDER BY CAST(process_id AS TEXT)) AS ids_otros " +
                "    FROM " +
                "        RelevantProcessInstances " +
                "    GROUP BY ()  "+
                ") " +
                "SELECT " +
                "\t   ROUND((fc.qtydisenada / NULLIF(fc.qtydisenada + fc.qtyimple + fc.qtyenvalidacion + fc.qtycertificada + fc.qtyotros, 0)) * 100, 2) AS pct_disenada, " +
                "    ROUND((fc.qtyimple / NULLIF(fc.qtydisenada + fc.qtyimple + fc.qtyenvalidacion + fc.qtycertificada + fc.qtyotros, 0)) * 100, 2) AS pct_imple, " +
                "    ROUND((fc.qtyenvalidacion / NULLIF(fc.qtydisenada + fc.qtyimple + fc.qtyenvalidacion + fc.qtycertificada + fc.qtyotros, 0)) * 100, 2) AS pct_envalidacion, " +
                "    ROUND((fc.qtycertificada / NULLIF(fc.qtydisenada + fc.qtyimple + fc.qtyenvalidacion + fc.qtycertificada + fc.qtyotros, 0)) * 100, 2) AS pct_certificada, " +
                "    ROUND((fc.qtyotros / NULLIF(fc.qtydisenada + fc.qtyimple + fc.qtyenvalidacion + fc.qtycertificada + fc.qtyotros, 0)) * 100, 2) AS pct_otros, " +
                "\t(fc.qtydisenada + fc.qtyimple + fc.qtyenvalidacion + fc.qtycertificada + fc.qtyotros) AS total_estados, " +
                "    fc.qtydisenada, " +
                "    fc.qtyimple, " +
                "    fc.qtyenvalidacion, " +
                "    fc.qtycertificada, " +
                "    fc.qtyotros, " +
                "     " +
                "     " +
                "    fc.ids_disenada, " +
                "    fc.ids_imple, " +
                "    fc.ids_envalidacion, " +
                "    fc.ids_certificada, " +
                "    fc.ids_otros, " +
                "    fc.proid_all_instances, " +
                "    fc.straid_all_instances " +
                "FROM " +
                "    FinalCounts fc ").toString();

    	
        // FinalCounts places each instance in exactly one bucket: '1' to '4' get their own counts,
        // and every other state, including the default '0', goes to qtyotros. Each percentage
        // divides its count by the total of all five, so counts 2, 1, 0, 1, 0 give 50.00, 25.00,
        // 0.00, 25.00, 0.00. With no instances the total is 0, NULLIF makes the division NULL and
        // all five percentages come back NULL.
        Query query = entityManager.createNativeQuery(SentenciaBase);
	    // GROUP BY () makes the query return one row even when nothing matches. Columns 0 to 4 are
	    // the percentages; the counts and id lists after them are not read here.
	    List<Object[]> listacompleta = query.getResultList();
	   
	    LabelValueDtoReport2 detalleLabelValue = new LabelValueDtoReport2();
	    LabelValueDtoReport2 detalleLabelValue2 = new LabelValueDtoReport2();
	    LabelValueDtoReport2 detalleLabelValue3 = new LabelValueDtoReport2();
	    LabelValueDtoReport2 detalleLabelValue4 = new LabelValueDtoReport2();
	    LabelValueDtoReport2 detalleLabelValue5 = new LabelValueDtoReport2();
	    
	    
	    // With a single row this loop runs once, producing five items, and each pass builds fresh
	    // objects so no item is shared.
	    for (Object[] reg : listacompleta) {
	        detalleLabelValue = new LabelValueDtoReport2();
	        detalleLabelValue2 = new LabelValueDtoReport2();
	        detalleLabelValue3 = new LabelValueDtoReport2();
	        detalleLabelValue4 = new LabelValueDtoReport2();
	        detalleLabelValue5 = new LabelValueDtoReport2();
	      
		    detalleLabelValue.setLabel("Diseñada");
		    // Indexes must follow the SELECT order, from pct_disenada at 0 to pct_otros at 4.
		    detalleLabelValue.setValue((BigDecimal) reg[0]);
		    
		    detalleLabelValue2.setLabel("Implementada");
		    detalleLabelValue2.setValue((BigDecimal) reg[1]);
		    
		    detalleLabelValue3.setLabel("En Validación");
		    detalleLabelValue3.setValue((BigDecimal) reg[2]);
		    
		    detalleLabelValue4.setLabel("Certificada");
		    detalleLabelValue4.setValue((BigDecimal) reg[3]);
		    
		    detalleLabelValue5.setLabel("Sin estatus");
		    // Sin estatus carries pct_otros, which covers the default '0' and any code outside 1
		    // to 4.
		    detalleLabelValue5.setValue((BigDecimal) reg[4]);
		    
		    // The add order fixes the order in which callers receive the states.
		    listado2.add(detalleLabelValue);
		    listado2.add(detalleLabelValue2);
		    listado2.add(detalleLabelValue3);
		    listado2.add(detalleLabelValue4);
		    listado2.add(detalleLabelValue5);

	    }
	        return listado2;
		}
		catch(Exception e) {

    	    // Logs the date with the stack trace. The returned list is still empty, because items
    	    // are only added after the whole row has been read.
    	    logger.error("Error al obtener la cobertura para la fecha {}", fecha, e);
    	    respuesta = new RespuestaDto("Error interno del servidor", false);
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;

			return listado2;
		}finally {
		    if (entityManager != null && entityManager.isOpen()) {

		        entityManager.close();
		    }
		}
		
	    
    }
}
