/*
 * Builds the recovery-expectation series for a campaign: a cumulative count of evaluated process
 * impacts by recovery time objective window. The whole calculation is one SQL statement of three
 * CTEs and a final SELECT. Java only maps each result row to a LabelValueDtoReport2 holding the
 * window label and the cumulative count.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.DrpcoverageDto;
import com.normezo.SBIABackend.dto.LabelValueDtoReport;
import com.normezo.SBIABackend.dto.LabelValueDtoReport2;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class RecoveryexpectationService {

	Logger logger = LoggerFactory.getLogger(RecoveryexpectationService.class);

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * idcampana is spliced into the join on campaign units. On success the result has 14 entries,
	 * one per window in ascending min_rto order, because the windows table drives a LEFT JOIN and
	 * empty windows count 0. A failure returns the list as built so far, without logging.
	 */
	public List<LabelValueDtoReport2> getrecoveryexpectation (	int idcampana, String contentin){
		List<LabelValueDtoReport2> listarecoveryexpectation = new ArrayList<>();
		LabelValueDtoReport detalleLabelValue2 = new LabelValueDtoReport();
		detalleLabelValue2    = new LabelValueDtoReport();
		DrpcoverageDto drpcoverageDto = new DrpcoverageDto();
		
		String SentenciaBase = "";
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;

    // CTE rangos_rto - Define los rangos de RTO (Recovery Time Objective) en minutos
    SentenciaBase = "WITH rangos_rto AS (  SELECT * FROM (VALUES "
        + "('<60 minutos', 0, 59), "
        + "('1 Hrs', 60, 119), "
        + "('2 Hrs', 120, 239), "
        + "('4 Hrs', 240, 479), "
        + "('8 Hrs', 480, 719), "
        + "('12 Hrs', 720, 1439), "
        + "('1 Dia', 1440, 2879), "
        + "('2 Dias', 2880, 4319), "
        + "('3 Dias', 4320, 5759), "
        + "('4 Dias', 5760, 7199), "
        + "('5 Dias', 7200, 8639), "
        + "('6 Dias', 8640, 10079), "
        + "('7 dias', 10080, 10080), "
        + "('+7 dias', 10081, NULL) " 	  
        + " ) AS t(rango, min_rto, max_rto) ), ";

    // CTE datos_filtrados - Obtiene los RTO de los procesos evaluados de la campaña
		SentenciaBase = SentenciaBase + " datos_filtrados AS (  "
		+ "SELECT ei.rtoqty  "
		+ "FROM main.evalprocesses ep  "
		+ "JOIN main.campaignunits cu ON ep.campaignunitid = cu.id AND cu.campaingid = " + idcampana + "  "
  	+ "JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid ";
		// Only evaluated processes with impactst = 1 contribute, and each of their impact rows
		// adds one rtoqty.
		SentenciaBase = SentenciaBase +  "WHERE ep.impactst = 1  ),     ";

    // CTE conteo_por_rango - Cuenta registros por rango de RTO
		SentenciaBase = SentenciaBase + "	conteo_por_rango AS (  "
		+ "SELECT  "
		+ "	r.rango AS rto_window,  "
		+ "	r.min_rto, "
		+ "	CAST(COALESCE(COUNT(d.rtoqty), 0) AS INTEGER) AS total_registros  "
		+ "FROM rangos_rto r "
		+ "LEFT JOIN datos_filtrados d ON d.rtoqty >= r.min_rto AND (r.max_rto IS NULL OR d.rtoqty <= r.max_rto) "
		+ "GROUP BY r.rango, r.min_rto  "
		+ ")  ";
					
    // Consulta final - Calcula los totales acumulados por rango
		SentenciaBase = SentenciaBase + "	SELECT  "
		+ "	rto_window,  "
		+ "	total_registros,  "
		+ "	cast(SUM(total_registros) OVER (ORDER BY min_rto) as integer) AS total_registros_acumulado "  // Acumulado por rangos
		+ "FROM  "
		+ "    conteo_por_rango  "
		+ "ORDER BY  "
		+ "    min_rto";

		// Windows are inclusive at both ends and contiguous for whole minutes. '7 dias' holds only
		// 10080, and '+7 dias' has a NULL upper bound, so it takes everything above that. A null
		// rtoqty falls in no window.
		try {
			Query query = entityManager.createNativeQuery(SentenciaBase);
			List<Object[]> listacompleta = query.getResultList();

		    LabelValueDtoReport2 detalleLabelValueRecoveryexpectation1  = new LabelValueDtoReport2();
			for (Object[] reg : listacompleta) {

				detalleLabelValueRecoveryexpectation1  = new LabelValueDtoReport2();
				detalleLabelValueRecoveryexpectation1.setLabel((String)reg[0]);
				// Column 2 is the running total, not the per-window count in column 1. Example:
				// counts 2, 0 and 3 in the first three windows give values 2, 2 and 5, and the
				// last entry equals all impacts counted. The SQL casts the total to integer, so
				// the driver returns an Integer that unboxes here.
				BigDecimal bigDecimalDesdeInt = new BigDecimal((int)reg[2]);
				detalleLabelValueRecoveryexpectation1.setValue( bigDecimalDesdeInt );

				listarecoveryexpectation.add(detalleLabelValueRecoveryexpectation1);				
			}
		
	  
			return listarecoveryexpectation;
		  } catch(Exception e) {
			respuesta = new RespuestaDto("Error interno del servidor", false);
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			return listarecoveryexpectation;
		  } finally {
			// Runs after both returns, closing the EntityManager once the query has run or failed.
			if (entityManager != null && entityManager.isOpen()) {
			  entityManager.close();
			}	
		  }
		}	
}
