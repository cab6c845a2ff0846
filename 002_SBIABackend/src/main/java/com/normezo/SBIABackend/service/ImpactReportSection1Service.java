/*
 * Builds the first section of a campaign impact report, which is a list of five named counts for
 * one campaign. getImpactResumeCampaigns runs a single native SQL query with the campaign id bound
 * as a parameter. It turns each row into a name/quantity entry, wraps the list in a scope-content
 * object, and sets that object and a fixed title on the section DTO. Failures are logged rather
 * than thrown, so the caller always gets a section object back.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.ImpactContentScopeDto;
import com.normezo.SBIABackend.dto.ImpactReportScoperesumeDto;
import com.normezo.SBIABackend.dto.ImpactReportSection1Dto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.math.BigInteger;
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
public class ImpactReportSection1Service {
	Logger logger = LoggerFactory.getLogger(ImpactReportSection1Service.class);

	@PersistenceContext
	private EntityManager entityManager;
		
	/**
	 * Each of the five SELECTs is an aggregate with no GROUP BY, so each yields exactly one row
	 * even when the campaign has no matching evaluations. In that case every quantity is zero but
	 * all five entries are still returned.
	 */
	public ImpactReportSection1Dto getImpactResumeCampaigns( int idcampana, String contentin ) {
  		List<ImpactReportScoperesumeDto>	     listaImpactReportScoperesumeDto= new ArrayList<ImpactReportScoperesumeDto>();
  		ImpactReportSection1Dto      detalleImpactReportSection1Dto=new ImpactReportSection1Dto();
  		ImpactContentScopeDto      detalleImpactContentScopeDto=new ImpactContentScopeDto();
  		ImpactReportScoperesumeDto detalleImpactReportScoperesumeDto= new ImpactReportScoperesumeDto();
  		ImpactReportScoperesumeDto detalleImpactReportScoperesumeDto1= new ImpactReportScoperesumeDto();
  		ImpactReportScoperesumeDto detalleImpactReportScoperesumeDto12= new ImpactReportScoperesumeDto();
  		ImpactReportScoperesumeDto detalleImpactReportScoperesumeDto123= new ImpactReportScoperesumeDto();
  		ImpactReportScoperesumeDto detalleImpactReportScoperesumeDto1234= new ImpactReportScoperesumeDto();
  		   // One row per metric of the campaign: units, processes, applications, vital records and suppliers
  		   String SentenciaBase="SELECT 'Unidades con evaluaciones' AS name, count(distinct up.unitid) AS qty  " +
  		  		"				 FROM main.campaigns c  " +
  		  		"				 INNER JOIN main.campaignunits cu ON c.id=cu.campaingid AND c.id=:idcampana" +
  		  		"				 INNER JOIN main.evalprocesses e ON e.campaignunitid=cu.id and e.impactst=1  " +
  		  		"				 INNER JOIN main.evalprocimpacts ev ON ev.evalprocessid=e.id  " +
  		  		"				 INNER JOIN main.unitprocesses up ON up.id = unitprocessid  " +
  		  		"				 UNION   " +
  		  		"				 SELECT 'Cantidad de procesos evaluados' AS name, count(distinct up.processid) AS qty  " +
  		  		"				 FROM main.campaigns c  " +
  		  		"				 INNER JOIN main.campaignunits cu ON c.id=cu.campaingid AND c.id=:idcampana  " +
  		  		"				 INNER JOIN main.evalprocesses e ON e.campaignunitid=cu.id and e.impactst=1  " +
  		  		"				 INNER JOIN main.evalprocimpacts ev ON ev.evalprocessid=e.id  " +
  		  		"				 INNER JOIN main.unitprocesses up ON up.id = unitprocessid  " +
  		  		"				 UNION  " +
  		  		"				 SELECT 'Cantidad de aplicaciones calificadas' AS name, count(distinct a.id) AS qty  " +
  		  		"				 FROM main.campaigns c  " +
  		  		"				 INNER JOIN main.campaignunits cu ON c.id=cu.campaingid AND c.id=:idcampana  " +
  		  		"				 INNER JOIN main.evalprocesses e ON e.campaignunitid=cu.id   " +
  		  		"				 INNER JOIN main.evalprocapps eva ON eva.evalprocessid=e.id AND e.impactst=1 AND e.appst=1  " +
  		  		"				 INNER JOIN main.applications a ON a.id=eva.applicationid  " +
  		  		"				 UNION  " +
  		  		"				 SELECT 'Cantidad de registros vitales identificados' AS name, count(er.id) AS qty  " +
  		  		"				 FROM main.campaigns c  " +
  		  		"				 INNER JOIN main.campaignunits cu ON c.id=cu.campaingid AND c.id=:idcampana " +
  		  		"				 INNER JOIN main.evalprocesses e ON e.campaignunitid=cu.id AND e.impactst=1 AND e.recordst=1  " +
  		  		"				 INNER JOIN main.evalprocrecords er ON er.evalprocessid=e.id  " +
  		  		"				 UNION  " +
  		  		"				 SELECT 'Cantidad de proveedores calificados' AS name, count(distinct s.id) AS qty  " +
  		  		"				 FROM main.campaigns c  " +
  		  		"				 INNER JOIN main.campaignunits cu ON c.id=cu.campaingid AND c.id=:idcampana  " +
  		  		"				 INNER JOIN main.evalprocesses e ON e.campaignunitid=cu.id and e.impactst=1 AND suplierst=1  " +
  		  		"				 INNER JOIN main.evalprocsupliers es ON es.evalprocessid=e.id  " + 
  		  		"				 INNER JOIN main.suppliers s ON s.id=es.supplierid  " +
  		  		"				 order by name";
  		RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        try {
        	Query query = entityManager.createNativeQuery(SentenciaBase);
			// The name :idcampana occurs in all five SELECTs, and this one binding fills every
			// occurrence.
			query.setParameter("idcampana", idcampana);
        	// The five labels differ, so UNION removes none of the single-row results and this
        	// count is five.
        	long cuantosregistro=query.getResultList().size();
        	List<Object[]>listacompleta=query.getResultList();
			// ORDER BY name sorts by label, so 'Cantidad de aplicaciones calificadas' comes first
			// and 'Unidades con evaluaciones' last. fila[0] is the label and fila[1] the count.
			for ( Object[] fila : listacompleta)   {
				detalleImpactReportScoperesumeDto.setName((String) fila[0]);
				// The count is cast to BigInteger, and a null becomes zero. A value of any other
				// type throws ClassCastException, which ends in the catch block below.
				detalleImpactReportScoperesumeDto.setQty((BigInteger) fila[1]== null ? BigInteger.ZERO : (BigInteger) fila[1]);
				listaImpactReportScoperesumeDto.add(detalleImpactReportScoperesumeDto);
				// A fresh DTO is created after each add so that every list entry is a separate
				// object. Reusing one instance would leave five references to the last row.
				detalleImpactReportScoperesumeDto = new ImpactReportScoperesumeDto();
				
			}
		detalleImpactContentScopeDto.setScoperesume(listaImpactReportScoperesumeDto);
		detalleImpactReportSection1Dto.setContent(detalleImpactContentScopeDto);
		detalleImpactReportSection1Dto.setTitle("Campaña uno del año 2025");
	    return detalleImpactReportSection1Dto;					
	} catch (Exception e) {
       // The returned DTO holds only what was set before the exception, so a failing query leaves
       // both content and title unset.
       logger.error("Error al construir la seccion 1 del reporte de impacto, campana {}", idcampana, e);
       respuesta = new RespuestaDto("Error interno del servidor", false);
       estatus = HttpStatus.INTERNAL_SERVER_ERROR;
       return detalleImpactReportSection1Dto;
    } finally {
		if (entityManager != null && entityManager.isOpen()) {
	       entityManager.close();
	     }
	}
	}
}
