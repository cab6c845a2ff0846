/*
 * Builds a report of application test types and results as of a cutoff date. One native SQL query
 * does the work. It keeps applications tied to the campaign with the latest end date among those
 * that started by that date, and counts distinct applications per test type and result. It then
 * adds zero rows for every expected pairing, computes each row's share of the total and sorts rows
 * by a fixed type and result rank. The Java loop folds consecutive rows with the same type into
 * one LabelItemDtoReport2 group whose items carry the result label and that row's percentage. Any
 * failure while querying or grouping is logged and yields an empty list.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.LabelItemDtoReport2;
import com.normezo.SBIABackend.dto.LabelValueDtoReport2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AppteststatusService {
	Logger logger = LoggerFactory.getLogger(AppteststatusService.class);

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Expects fecha to start with eight digits as yyyyMMdd. Returns one group per test type in the
	 * query's sort order, each holding one item per result label.
	 */
	public List<LabelItemDtoReport2> getAppeststatus(String fecha) {
		List<LabelItemDtoReport2> finalReportList = new ArrayList<>();
	    String fecha2 = fecha;
	    int ano = 0;
	    int mes = 0;
	    int dia = 0;

	   
	    // The parts are cut at fixed positions, so "20240305" gives ano 2024, mes 3 and dia 5,
	    // which the SQL later receives unpadded as '2024-3-5'. Parsing happens before the try, so
	    // a string shorter than eight characters or containing non-digits throws to the caller
	    // instead of returning an empty list.
	    ano = Integer.parseInt(fecha2.substring(0, 4));

	   
	    mes = Integer.parseInt(fecha2.substring(4, 6));

	   
	    dia = Integer.parseInt(fecha2.substring(6, 8));
	    

	    // Everything from running the query to building the groups is covered by the catch below,
	    // which turns any exception into an empty result.
	    try {

	    	
	    	// ParamMaps unpacks the JSON arrays stored in main.params for APPS_TESTTYPE and
	    	// APPS_TESTRESULT into value/description pairs, so stored codes can be matched as
	    	// text. FilteredApplications keeps an application only when its evaluation process has
	    	// appst 1 and was created by the cutoff, an impact has rtoqty of at most 1440, and its
	    	// test date is by the cutoff or absent. Its campaign must also have the latest Dateto
	    	// among that application's campaigns starting by the cutoff. The impact join can
	    	// repeat an application, hence COUNT(DISTINCT).
	    	String SentenciaBase = new StringBuilder(
	    	        " WITH ParamMaps AS (     " +
	    	        "SELECT elem->>'value' AS value, elem->>'dsc' AS descr, paramname     " +
	    	        "FROM main.params, jsonb_array_elements(CAST(value AS jsonb)) AS elem     " +
	    	        "WHERE paramname IN ('APPS_TESTTYPE', 'APPS_TESTRESULT') " +
	    	        "), FilteredApplications AS (     " +
	    	        "SELECT         " +
	    	        "a.id AS idApplication,         " +
	    	        "CAST(a.drptesttypepar AS TEXT) AS drptesttypepar_val,         " +
	    	        "CAST(a.drptestresultpar AS TEXT) AS drptestresultpar_val,         " +
	    	        "a.drptestedpar     " +
	    	        "FROM main.applications a     " +
	    	        "JOIN main.evalprocapps EPA ON a.id = EPA.applicationid     " +
	    	        "JOIN main.evalprocesses EP ON EP.id = EPA.evalprocessid     " +
	    	        "JOIN main.campaignunits CU ON EP.campaignunitid = CU.id     " +
	    	        "JOIN main.evalprocimpacts EI ON EP.id = EI.evalprocessid     " +
	    	        "JOIN main.campaigns C ON CU.campaingid = C.id     " +
	    	        "WHERE EP.appst =1 AND         " +
	    	        "CAST(EP.createdat AS date) <= TO_DATE('"+
	    	        ano + "-" + mes + "-" + dia + "','YYYY/MM/DD') " +
	    	        "        AND EI.rtoqty <= 1440 " +
	    	        "  AND (CAST(a.drptestdate as date)  <= TO_DATE('"+
	    	        ano + "-" + mes + "-" + dia + "','YYYY/MM/DD') OR a.drptestdate IS NULL)" +
	    	        "        AND C.Dateto = ( " +
	    	        "            SELECT " +
	    	        "                MAX(C2.Dateto) " +
	    	        "            FROM main.campaigns C2 " +
	    	        "            JOIN main.campaignunits CU2 ON C2.id = CU2.campaingid " +
	    	        "            JOIN main.evalprocesses EP2 ON CU2.id = EP2.campaignunitid " +
	    	        "            JOIN main.evalprocapps EPA2 ON EP2.id = EPA2.evalprocessid " +
	    	        "            WHERE EPA2.applicationid = a.id " +
	    	        "              AND CAST(C2.datefrom AS date) <= TO_DATE('"+ano+"-"+mes+"-"+dia+"','YYYY/MM/DD') " +
	    	        "        ) " +
	    	        "), " +
	    	        "ActualApplicationCounts AS ( " +
	    	        "    SELECT " +
	    	        "        CASE " +
	    	        "            WHEN fa.drptestedpar = 1 THEN TTP.descr " +
	    	        "            WHEN fa.drptestedpar = 2 THEN 'Sin Tipo de Prueba' " +
	    	        "            ELSE 'Desconocido' " +
	    	        "        END AS TipoPrueba, " +
	    	        "        CASE " +
	    	        "            WHEN fa.drptestedpar = 1 AND fa.drptestresultpar_val IS NOT NULL THEN TRP.descr " +
	    	        "            WHEN fa.drptestedpar = 1 AND fa.drptestresultpar_val IS NULL THEN 'Sin Resultado' " +
	    	        "            WHEN fa.drptestedpar = 2 AND fa.drptestresultpar_val IS NOT NULL THEN TRP.descr " +
	    	        "            WHEN fa.drptestedpar = 2 AND fa.drptestresultpar_val IS NULL THEN 'Sin Resultado' " +
	    	        "            ELSE 'Desconocido' " +
	    	        "        END AS ResultadoPrueba, " +
	    	        "        COUNT(DISTINCT fa.idApplication) AS TotalRegistros " +
	    	        "    FROM FilteredApplications fa " +
	    	        "    LEFT JOIN ParamMaps TTP ON TTP.paramname = 'APPS_TESTTYPE' AND TTP.value = fa.drptesttypepar_val " +
	    	        "    LEFT JOIN ParamMaps TRP ON TRP.paramname = 'APPS_TESTRESULT' AND TRP.value = fa.drptestresultpar_val " +
	    	        "    GROUP BY " +
	    	        "        CASE WHEN fa.drptestedpar = 1 THEN TTP.descr WHEN fa.drptestedpar = 2 THEN 'Sin Tipo de Prueba' ELSE 'Desconocido' END, " +
	    	        "        CASE WHEN fa.drptestedpar = 1 AND fa.drptestresultpar_val IS NOT NULL THEN TRP.descr WHEN fa.drptestedpar = 1 AND fa.drptestresultpar_val IS NULL THEN 'Sin Resultado' WHEN fa.drptestedpar = 2 AND fa.drptestresultpar_val IS NOT NULL THEN TRP.descr WHEN fa.drptestedpar = 2 AND fa.drptestresultpar_val IS NULL THEN 'Sin Resultado' ELSE 'Desconocido' END " +
	    	        "), " +
	    	        "AllDesiredCombinations AS ( " +
	    	        "    SELECT " +
	    	        "        P1.descr AS TipoPrueba, " +
	    	        "        P2.descr AS ResultadoPrueba " +
	    	        "    FROM ParamMaps P1 " +
	    	        "    CROSS JOIN ParamMaps P2 " +
	    	        "    WHERE P1.paramname = 'APPS_TESTTYPE' AND P2.paramname = 'APPS_TESTRESULT' " +
	    	        " " +
	    	        "    UNION ALL " +
	    	        " " +
	    	        "    SELECT " +
	    	        "        P1.descr AS TipoPrueba, " +
	    	        "        'Sin Resultado' AS ResultadoPrueba " +
	    	        "    FROM ParamMaps P1 " +
	    	        "    WHERE P1.paramname = 'APPS_TESTTYPE' AND P1.descr IN ('Unitaria', 'General', 'Full Day') " +
	    	        " " +
	    	        "    UNION ALL " +
	    	        " " +
	    	        "    SELECT " +
	    	        "        'Sin Tipo de Prueba' AS TipoPrueba, " +
	    	        "        P2.descr AS ResultadoPrueba " +
	    	        "    FROM ParamMaps P2 " +
	    	        "    WHERE P2.paramname = 'APPS_TESTRESULT' " +
	    	        " " +
	    	        "    UNION ALL " +
	    	        " " +
	    	        "    SELECT 'Sin Tipo de Prueba' AS TipoPrueba, 'Sin Resultado' AS ResultadoPrueba " +
	    	        "), " +
	    	        "FinalReportData AS ( " +
	    	        "    SELECT " +
	    	        "        ADC.TipoPrueba, " +
	    	        "        ADC.ResultadoPrueba, " +
	    	        "        COALESCE(AAC.TotalRegistros, 0) AS TotalRegistros " +
	    	        "    FROM AllDesiredCombinations ADC " +
	    	        "    LEFT JOIN ActualApplicationCounts AAC " +
	    	        "        ON ADC.TipoPrueba = AAC.TipoPrueba AND ADC.ResultadoPrueba = AAC.ResultadoPrueba " +
	    	        ") " +
	    	        "SELECT " +
	    	        "    TipoPrueba, " +
	    	        "    ResultadoPrueba, " +
	    	        "    TotalRegistros, " +
	    	        " COALESCE( " +
	    	        "        ROUND( " +
	    	        "            (CAST(TotalRegistros AS NUMERIC) / NULLIF(SUM(TotalRegistros) OVER (), 0)) * 100, " +
	    	        "            2 " +
	    	        "        ), " +
	    	        "        0.00  " +
	    	        "    ) AS Porcentaje " +
	    	        " FROM FinalReportData " +
	    	        "ORDER BY " +
	    	        "    CASE " +
	    	        "        WHEN TipoPrueba = 'Unitaria' THEN 1 " +
	    	        "        WHEN TipoPrueba = 'General' THEN 2 " +
	    	        "        WHEN TipoPrueba = 'Full Day' THEN 3 " +
	    	        "        WHEN TipoPrueba = 'Sin Tipo de Prueba' THEN 4 " +
	    	        "        ELSE 99 " +
	    	        "    END, " +
	    	        "    CASE " +
	    	        "        WHEN ResultadoPrueba = 'Exitoso' THEN 1 " +
	    	        "        WHEN ResultadoPrueba = 'Parcial' THEN 2 " +
	    	        "        WHEN ResultadoPrueba = 'Fallido' THEN 3 " +
	    	        "        WHEN ResultadoPrueba = 'Sin Resultado' THEN 4 " +
	    	        "        ELSE 99 " +
	    	        "    END ").toString();

	    	        
	    	
	        // The counting step maps drptestedpar 1 to the type description, 2 to 'Sin Tipo de
	        // Prueba' and anything else to 'Desconocido'. Counts are left-joined onto
	        // AllDesiredCombinations, so every listed pair appears even with zero, and only listed
	        // pairs reach the output. Porcentaje is each count over the sum of all output counts
	        // times 100, rounded to two places: 3 of 12 gives 25.00. A zero total becomes NULL
	        // through NULLIF and then 0.00.
	        Query query = entityManager.createNativeQuery(SentenciaBase);
	        // Each row holds, in select order, type, result, count and percentage.
	        List<Object[]> listacompleta = query.getResultList();

	       
	        // State carried across iterations: the group being filled and the type that opened it.
	        LabelItemDtoReport2 currentGroup = null;
	        String lastTipoPruebaProcessed = null;

	        for (Object[] reg : listacompleta) {
	           
	            String tipoPruebaActual = (String) reg[0];
	            String resultadoPrueba = (String) reg[1];
	            // Index 3 is the Porcentaje column, not the count at index 2, so each item's value
	            // is the row's percentage.
	            BigDecimal totalRegistros = (BigDecimal) reg[3];
	            
	            
	            
	            // A new group starts whenever the type differs from the previous row's, which
	            // relies on the ORDER BY keeping equal types together. For example, rows
	            // Unitaria/Exitoso, Unitaria/Parcial and General/Exitoso produce two groups
	            // holding two items and one item.
	            if (currentGroup == null || !tipoPruebaActual.equals(lastTipoPruebaProcessed)) {
	               
	                currentGroup = new LabelItemDtoReport2();
	                currentGroup.setLabel(tipoPruebaActual);
	                finalReportList.add(currentGroup);
	            }

	           
	            LabelValueDtoReport2 detailItem = new LabelValueDtoReport2();
	            detailItem.setLabel(resultadoPrueba);
	            // Falls back to zero for a null column; the SQL COALESCE already turns that case
	            // into 0.00.
	            detailItem.setValue(totalRegistros != null ? totalRegistros : BigDecimal.ZERO);

	            // The items list is created on first use for each new group.
	            if (currentGroup.getItems() == null) {
	                currentGroup.setItems(new ArrayList<>());
	            }
	            currentGroup.getItems().add(detailItem);

	           
	            // Remembered so the next row can tell whether it continues this group.
	            lastTipoPruebaProcessed = tipoPruebaActual;
	        }

	        return finalReportList;

	    } catch (Exception e) {
	        // Logs the message with the stack trace and returns a new empty list rather than
	        // propagating the exception.
	        logger.error("Error al obtener la cobertura BCP: {}", e.getMessage(), e);
	        return new ArrayList<>(); 
	    } finally {
	        if (entityManager != null && entityManager.isOpen()) {
	            entityManager.close();
	        }
	    }
	}
}
