/*
 * Reports how active applications in strategies with strategytypepar 2 are spread across coverage
 * states at a cutoff date. getDrpcoverage parses the yyyyMMdd cutoff and runs one native query.
 * That query keeps each coverage record's latest active history entry on or before that day. The
 * method returns one label/percentage pair per state listed in the COVERAGE_STATE parameter, plus
 * a final "Sin estatus" bucket. Failures are logged and return whatever list was built, normally
 * empty.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.DrpcoverageDto;
import com.normezo.SBIABackend.dto.LabelValueDtoReport;
import com.normezo.SBIABackend.dto.LabelValueDtoReport2;
import com.normezo.SBIABackend.dto.QtyDto;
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
public class DrpcoverageService {

    Logger logger = LoggerFactory.getLogger(DrpcoverageService.class);
    
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Parsing happens before the try, so a cutoff shorter than eight characters, or with
	 * non-digits in its first eight, throws to the caller.
	 */
	public List<LabelValueDtoReport2> getDrpcoverage(String fecha) {

		List<LabelValueDtoReport2> lista = new ArrayList<>();

		int ano = 0;
		int mes = 0;
		int dia = 0;
		String fecha2 = fecha;
		ano = Integer.parseInt(fecha2.substring(0, 4));
		mes = Integer.parseInt(fecha2.substring(4, 6));
		dia = Integer.parseInt(fecha2.substring(6, 8));

		LabelValueDtoReport detalleLabelValue2 = new LabelValueDtoReport();
		detalleLabelValue2 = new LabelValueDtoReport();

		DrpcoverageDto detalleDrpcoverage = new DrpcoverageDto();

		RespuestaDto respuestaDto = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;

		try {
			// FilteredCoverageHistory numbers active history rows per coverage record, newest date
			// first and the higher id first on equal dates, so rn 1 is the state in force at the
			// cutoff. Strategy details with no coverage record, or no such history, fall into '0'.
			// Every parameter state is listed even with no matches, because the final join starts
			// from the parameter list. Counts 3, 1 and 0 give 75.00, 25.00 and 0.00. When every
			// count is 0, NULLIF stops the division and COALESCE yields 0.
			String SentenciaBase = new StringBuilder(
					" WITH ParamAndSinestatus AS (" +
							"     SELECT elem->>'value' AS valor, elem->>'dsc' AS dsc" +
							"     FROM " +
							"         (SELECT value FROM main.params WHERE paramname='COVERAGE_STATE') AS ParamValue," +
							"         jsonb_array_elements(CAST(ParamValue.value AS jsonb)) AS elem" +
							"     UNION ALL " +
							"     SELECT '0' AS valor, 'Sin estatus' AS dsc " +
							" ), " +
							" FilteredCoverageHistory AS (" +
							"     SELECT " +
							"         coverageappid, " +
							"         CAST(coveragestatepar AS TEXT) AS coveragestatepar, " +
							"         date, " +
							"         status, " +
							"         ROW_NUMBER() OVER(PARTITION BY coverageappid ORDER BY date DESC, id DESC) AS rn "
							+
							"     FROM " +
							"         main.coverageappshistory WHERE date <= CAST(:corte AS DATE) AND status = 1 " +
							" ), " +
							" AggregatedCounts AS (" +
							"     SELECT " +
							"         COALESCE(H_Filtered.coveragestatepar, '0') AS effective_coveragestatepar, " + // Agrupa por '0' para nulos
							"         COUNT(*) AS cnt " + // Alias de la agregación
							"     FROM " +
							"         main.strategiesdet S " +
							"     INNER JOIN " +
							"         main.applications A ON S.applicationid = A.id " +
							"     INNER JOIN " +
							"           main.strategies E ON S.strategyid = E.id " +
							"     LEFT JOIN " +
							"         main.coverageapps CA ON S.id = CA.strategiesdetid " +
							"     LEFT JOIN " +
							"         FilteredCoverageHistory AS H_Filtered ON CA.id = H_Filtered.coverageappid AND H_Filtered.rn = 1 AND H_Filtered.date <=  CAST('"
							+ ano + "/" + mes + "/" + dia + "'"
							+ " AS DATE) AND H_Filtered.status=1 "
							+

							"    WHERE "
							+
							"        A.status = 1 "
							+
							"        AND S.status = 1 "
							+
							"        AND E.strategytypepar = 2 "
							+
							"    GROUP BY "
							+
							"        COALESCE(H_Filtered.coveragestatepar, '0') " +
							" ) " +
							" SELECT " +
							"    p_final.dsc, " + // Seleccionamos la descripción ('dsc') de 'ParamAndSinestatus'
							"    CAST(COALESCE(ac.cnt, 0) AS NUMERIC) AS cantidad, " + // Cantidad de la instancia
							"    COALESCE( " +
							"        ROUND( " +
							"            (CAST(COALESCE(ac.cnt, 0) AS NUMERIC) / " +
							"            NULLIF(SUM(CAST(COALESCE(ac.cnt, 0) AS NUMERIC)) OVER(), 0) * 100), " +
							"        2), 0) AS porcentaje " +
							" FROM " +
							"    ParamAndSinestatus p_final " +
							" LEFT JOIN " +
							"    AggregatedCounts ac ON p_final.valor = ac.effective_coveragestatepar " +
							" ORDER BY " +
							"    CASE p_final.valor " +
							"        WHEN '1' THEN 1 " +
							"        WHEN '2' THEN 2 " +
							"        WHEN '3' THEN 3 " +
							"        WHEN '4' THEN 4 " +
							"        WHEN '0' THEN 5 " + // Asegura que el '0' (Sin estatus) vaya al final
							"        ELSE 99 " + // En caso de que haya otros valores no contemplados
							"    END ")
					.toString();

			Query query = entityManager.createNativeQuery(SentenciaBase);
			// The cutoff is bound to :corte as text in the form yyyy/m/d and cast to DATE in SQL.
			// The same text is also concatenated into the history join, so both filters use the
			// same day.
			query.setParameter("corte", ano + "/" + mes + "/" + dia);
			List<Object[]> listacompleta = query.getResultList();

			LabelValueDtoReport2 detalleLabelValue = new LabelValueDtoReport2();
			QtyDto detalleQty = new QtyDto();

			for (Object[] reg : listacompleta) {
				detalleLabelValue = new LabelValueDtoReport2();
				detalleLabelValue.setLabel((String) reg[0]);

				// The value is the percentage at index 2, not the count at index 1; PostgreSQL
				// NUMERIC arrives as BigDecimal, which the cast needs.
				detalleLabelValue.setValue((BigDecimal) reg[2]);

				lista.add(detalleLabelValue);

			}

			return lista;

		} catch (Exception e) {
			logger.error("Error al consultar la cobertura DRP", e);
			respuestaDto = new RespuestaDto("Error interno del servidor", false);
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;

			return lista;
		} finally {
			if (entityManager != null && entityManager.isOpen()) {
				entityManager.close();
			}
		}

	}

}
