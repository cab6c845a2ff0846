/*
 * Builds a histogram of recovery time objectives for one campaign. A single native SQL query sorts
 * the RTO values of the campaign's evaluated process impacts into fixed time windows. The method
 * then turns each result row into a label/value DTO, in window order. The injected EntityManager
 * is closed in the finally block once the query has run.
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
public class RecoveryprocessesService {
	  Logger      logger = LoggerFactory.getLogger(RecoveryprocessesService.class);
	
	  @PersistenceContext
      private EntityManager entityManager;   
	    /**
	     * Returns one entry per RTO window, ordered by each window's lower bound. On any exception
	     * it returns whatever entries were added before the failure, possibly none.
	     */
	    public List<LabelValueDtoReport2> getRecoveryprocesses(int idcampana, String contentin)   {
 		String SentenciaBase;  
	    List<LabelValueDtoReport2> listarecoveryprocesses= new ArrayList<>();
	    LabelValueDtoReport detalleLabelValue2= new LabelValueDtoReport();
	    detalleLabelValue2= new LabelValueDtoReport();
	    DrpcoverageDto detalleDrpcoverage= new DrpcoverageDto();
		RespuestaDto respuesta= new RespuestaDto("",false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        try {
        	   // Cuenta los impactos evaluados de la campaña agrupados por rango de RTO
        	   SentenciaBase=" WITH rangos_rto AS (     SELECT * FROM (VALUES         ('<60 minutos', 0, 59),         ('1 Hrs', 60, 119),         ('2 Hrs', 120, 239),         ('4 Hrs', 240, 479),         ('8 Hrs', 480, 719),         ('12 Hrs', 720, 1439),         ('1 Dia', 1440, 2879),         ('2 Dias', 2880, 4319),         ('3 Dias', 4320, 5759),         ('4 Dias', 5760, 7199),         ('5 Dias', 7200, 8639),         ('6 Dias', 8640, 10079),         ('7 dias', 10080, 10080),        ('+7 dias', 10081, NULL)      ) AS t(rango, min_rto, max_rto) ), datos_filtrados AS (     SELECT ei.rtoqty     FROM  main.evalprocesses ep     JOIN  main.campaignunits cu ON ep.campaignunitid = cu.id AND cu.campaingid =  "+idcampana+"    JOIN  main.evalprocimpacts ei ON ep.id = ei.evalprocessid     WHERE         ep.impactst = 1 ) SELECT r.rango AS rto_window, CAST(COALESCE(COUNT(d.rtoqty), 0) AS integer) AS total_registros FROM rangos_rto r LEFT JOIN datos_filtrados d ON d.rtoqty >= r.min_rto AND (r.max_rto IS NULL OR d.rtoqty <= r.max_rto) GROUP BY r.rango, r.min_rto ORDER BY r.min_rto ";  
	           Query query = entityManager.createNativeQuery(SentenciaBase);
	           List<Object[]> listacompleta = query.getResultList();
	           LabelValueDtoReport2 detalleLabelValueRecoveryProcces1 = new LabelValueDtoReport2();
	           LabelValueDtoReport2 detalleLabelValueRecoveryProcces2 = new LabelValueDtoReport2();
	           for (Object[] reg: listacompleta) {
	        	   	detalleLabelValueRecoveryProcces1 = new LabelValueDtoReport2();
	        	   	detalleLabelValueRecoveryProcces2 = new LabelValueDtoReport2();
	        	   	detalleLabelValueRecoveryProcces1.setLabel((String)  reg[0]);       
	        	   	// The SQL casts each count to integer, which is why the raw column can be cast
	        	   	// straight to int here.
	        	   	BigDecimal bigDecimalDesdeInt = new BigDecimal((int) reg[1]);
	        	   	detalleLabelValueRecoveryProcces1.setValue(bigDecimalDesdeInt);
	        	   	listarecoveryprocesses.add(detalleLabelValueRecoveryProcces1);	
	           }
	           return listarecoveryprocesses;
        } catch (Exception e ) {
            respuesta= new RespuestaDto("Error interno del servidor",false);
            estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	        return listarecoveryprocesses;
        } finally{
            // Runs on both the return and the exception path, so the entity manager is closed
            // after every call.
            if(entityManager != null && entityManager.isOpen()){
                entityManager.close();
            }
        }   
    } 
}
