/*
 * Splits active applications, grouped by name, into those with and without a DRP strategy at a
 * cutoff date, and returns the two shares as percentages. getDrpstrategies parses the yyyyMMdd
 * cutoff and runs one native aggregate query. It turns that query's single row into two
 * DrpstrategiesDto entries, "Con DRP" first and "Sin DRP" second.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.DrpstrategiesDto;
import com.normezo.SBIABackend.dto.QtyDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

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
public class DrpstrategiesService {

    Logger logger = LoggerFactory.getLogger(DrpstrategiesService.class);

    @PersistenceContext
	private EntityManager entityManager;

    /**
     * Cutoff parsing is outside the try, so a short or non-numeric value throws to the caller.
     * Query or mapping errors return the list as built, without logging.
     */
    public List<DrpstrategiesDto> getDrpstrategies(String fecha) {
        RespuestaDto respuestaDto = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;

        List<DrpstrategiesDto> listado = new ArrayList<>();   

		int ano=0;
		int mes=0;
		int dia=0;
        String fecha2=fecha;		
         ano = Integer.parseInt(fecha2.substring(0, 4));
	     mes = Integer.parseInt(fecha2.substring(4, 6));
		 dia = Integer.parseInt(fecha2.substring(6, 8));


		try {

            // Applications are grouped by name, and the highest strategy type compared as text
            // decides, with no strategy counting as '0'. A detail that is inactive or dated after
            // the cutoff gives no strategy; details without modifiedat count as dated on the
            // cutoff. 3 of 4 names gives 75.00 and 25.00. With no rows both values are null.
            String SentenciaBase = new StringBuilder(
					"SELECT   'Con DRP' as drp,     round(CAST(SUM(CASE WHEN (strategytypepar = '2') THEN 1 ELSE 0 END) * 100 AS NUMERIC) / COUNT(*), 2) pctcondrp,           "
					+"            'Sin DRP' as sindrp,    round(CAST(SUM(CASE WHEN (strategytypepar <> '2') THEN 1 ELSE 0 END) * 100 AS NUMERIC) / COUNT(*), 2)  pctsindrp "
					+"            FROM "
					+"            (  "
					+"             SELECT        A.name, MAX(COALESCE(E.strategytypepar,'0')) strategytypepar " 
					+"             FROM            main.applications A "                   
					+"             LEFT JOIN    main.strategiesdet D "
					+"             ON                A.id=D.applicationid "
					+"             LEFT JOIN    main.strategies E "
					+"             ON                D.strategyid=E.id "
					+"             AND         CAST(COALESCE(D.modifiedat, CAST('"+ano+"/"+mes+"/"+	dia +"'"+" AS DATE)) AS DATE) <= CAST('"+ano+"/"+mes+"/"+ dia +"'"+" AS DATE) "
					+"             AND         COALESCE(D.status, 1) <> 0 "
					+"             WHERE       A.status <> 0 "                   
					+"             GROUP BY    A.name "                   
					+"            ) A ")  
					.toString();


			// An aggregate with no GROUP BY always yields exactly one row, so the loop runs once.
			// Indexes 0 and 1 hold the DRP label and percentage, and indexes 2 and 3 hold the same
			// for the rest. The grouped type is never null, so each name lands in exactly one
			// share and the two add to 100 give or take rounding.
			Query query = entityManager.createNativeQuery(SentenciaBase);
            List<Object[]> listacompleta= query.getResultList();     
		

            DrpstrategiesDto detalleLabelValue = new DrpstrategiesDto();
			QtyDto detalleQty = new QtyDto();

        for (Object[] reg : listacompleta) {

                detalleLabelValue.setLabel((String) reg[0] );
				detalleLabelValue.setValue((Number) reg[1]);
				listado.add(detalleLabelValue);


				// A new DTO is needed before the second pair; otherwise both list entries would be
				// one object holding the "Sin DRP" values.
				detalleLabelValue = new DrpstrategiesDto();
				detalleLabelValue.setLabel((String) reg[2] );
				detalleLabelValue.setValue((Number) reg[3] );

				listado.add(detalleLabelValue);
				detalleLabelValue = new DrpstrategiesDto();

			}	
			return listado;
        
        }catch (Exception e) {
            respuestaDto = new RespuestaDto("Error interno del servidor" + e.getMessage(), false);
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;

			return listado;           
        } finally {
			if (entityManager != null && entityManager.isOpen()) {
				entityManager.close();
			}
		}
    }


}
