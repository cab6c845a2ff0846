/*
 * Builds the application summary section of a campaign impact report. It lists active applications
 * linked to processes that the campaign evaluated for impact and applications with an RTO of at
 * most 1440 minutes. getImpactResumeChannels runs one native query of three CTEs, which compute
 * process counts, channel counts and the minimum RTO per application, joined on the application
 * id. Each row becomes an entry with name, process count, RTO text, type and channel count, and
 * the list goes with a fixed title into the section DTO.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.ImpactAppsresumeDto;
import com.normezo.SBIABackend.dto.ImpactContentAppReportDto;
import com.normezo.SBIABackend.dto.ImpactReportSection4Dto;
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
public class ImpactReportSection4AppsService {
	Logger logger = LoggerFactory.getLogger(ImpactReportSection4AppsService.class);

	@PersistenceContext
	private EntityManager entityManager;
		
	/**
	 * Entries follow ascending minimum RTO. An application appears only if it has status 1 and
	 * rows in all three CTEs, and with no match the section still gets an empty list.
	 */
	public ImpactReportSection4Dto getImpactResumeChannels( int idcampana, String contentin ) {
 		List<ImpactAppsresumeDto>	     listaImpactAppsresumeDto= new ArrayList<ImpactAppsresumeDto>();
		ImpactReportSection4Dto      detalleImpactReportSection4Dto=new ImpactReportSection4Dto();
		ImpactContentAppReportDto      detalleImpactContentAppReportDto=new ImpactContentAppReportDto();
  		ImpactAppsresumeDto detalleImpactAppsresumeDto= new ImpactAppsresumeDto();
  		ImpactAppsresumeDto detalleImpactAppsresumeDto1= new ImpactAppsresumeDto();
        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        try {
        	// Applications of the campaign whose minimum RTO is within 24 hours (1440 min)
        	String SentenciaBase= "WITH CantidadProcesosByEvaluacion AS (     " +
        	   	"	SELECT a.applicationid,     "+
        		"		   COUNT(a.evalprocessid) AS procesos     "+
        		"		   FROM main.evalprocapps a     "+
        		"		   INNER JOIN main.evalprocesses eval     "+
        		"		   ON eval.id = a.evalprocessid     "+
        		"		   INNER JOIN main.campaignunits cu ON eval.campaignunitid = cu.id   "+
        		"		   INNER JOIN main.campaigns c ON cu.campaingid = c.id AND c.id=:idcampana "+
           		"		   INNER JOIN main.evalprocimpacts t1 ON eval.id = t1.evalprocessid   "+
  		  		"		   WHERE eval.impactst = 1 AND eval.appst = 1 AND t1.rtoqty <= 1440    "+
        		"		   GROUP BY a.applicationid   "+
  		  		"		 ),     "+
        		"	canales_por_aplicacion AS (     "+
        		"		SELECT a.id,     "+
        		"			   COALESCE(array_length(string_to_array(a.channelids, ','), 1), 0) AS canales   "+
  		  		"		FROM   main.evalprocapps ab     "+
  		  		"		INNER JOIN main.evalprocesses eval     "+
  		  		"		ON eval.id = ab.evalprocessid AND eval.appst = 1 AND eval.impactst = 1   "+
  		  		"		INNER JOIN main.campaignunits cu ON eval.campaignunitid = cu.id   "+
        		"		INNER JOIN main.campaigns c ON cu.campaingid = c.id AND c.id=:idcampana  "+
        		"		INNER JOIN main.evalprocimpacts t1 ON eval.id = t1.evalprocessid    "+
        		"		INNER JOIN main.applications a ON a.id = ab.applicationid and a.status=1   "+
        		"		AND t1.rtoqty <= 1440    "+
        		"		 GROUP BY a.id    "+
        		"	),     "+
        	"	RTOsPotencialesPorAplicacion AS (     "+
            "		SELECT  epa.applicationid,   "+
            "				a.name, "+
            "				MIN(ei.rtoqty) AS rtoqty "+
            "		FROM main.evalprocapps epa   "+
            "		JOIN main.evalprocesses ep ON epa.evalprocessid = ep.id   "+
            "		INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id   "+
            "		INNER JOIN main.campaigns c ON cu.campaingid = c.id  AND c.id=:idcampana "+
        	"		JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid    "+
            "		INNER JOIN main.applications a ON a.id=epa.applicationid "+
        	"		WHERE ep.appst = 1  AND ep.impactst = 1 AND ei.rtoqty <= 1440    "+
        	"		GROUP BY epa.applicationid,a.name "+
  		  		"	)  "+
        	"	SELECT  distinct cpa.id,     "+
        	"		    a.name,     "+
  		  		"			cpa.canales,     "+
  		  		"			cpea.procesos,     "+
  		  		"			pr.descr AS tipo,     "+
  		  		"			a.recuperation,     "+
  		  		"			RMPF.rtoqty   "+
  		  		"	FROM main.applications a     "+
  		  		"	INNER JOIN canales_por_aplicacion cpa ON cpa.id = a.id and a.status=1   "+
  		  		"	INNER JOIN CantidadProcesosByEvaluacion cpea ON cpea.applicationid = a.id     "+
  		  		"	LEFT JOIN (     "+
  		  		"		SELECT elemento ->> 'dsc' AS descr,     "+
  		  		"				elemento ->> 'value' AS valor     "+
  		  		"		FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento     "+
  		  		"		WHERE p.paramname = 'APPS_TYPE'     "+
  		  		"		) pr ON a.apptypepar = pr.valor     "+
  		  		"	INNER JOIN RTOsPotencialesPorAplicacion RMPF ON RMPF.applicationid = a.id     "+
  		  		"	ORDER BY RMPF.rtoqty";
  		  	// Writes the full SQL text to standard output on every call.
  		  	System.out.println(SentenciaBase);
           Query query = entityManager.createNativeQuery(SentenciaBase);
   		// The name :idcampana occurs in all three CTEs, and this single binding fills each of
   		// them.
   		query.setParameter("idcampana", idcampana);
   		// The columns are id, name, canales, procesos, tipo, recuperation and rtoqty, and the fila
   		// indexes below follow this order.
   		List<Object[]>listacompleta=query.getResultList();
		for ( Object[] fila : listacompleta)   {
		detalleImpactAppsresumeDto.setApplication((String) fila[1]);
		// procesos is a COUNT, read here as BigInteger, and a null becomes zero.
		detalleImpactAppsresumeDto.setProcesses((BigInteger) fila[3]== null ? BigInteger.ZERO : (BigInteger) fila[3]);
		// Number.longValue accepts whatever numeric type rtoqty arrives as, so 240 becomes '240
		// min'. The minimum is never null because its rows are filtered on rtoqty <= 1440.
		detalleImpactAppsresumeDto.setRto(BigInteger.valueOf(((Number) fila[6]).longValue())  + " min");
		// tipo comes from the APPS_TYPE parameter list through a LEFT JOIN on apptypepar, so it is
		// null when no entry matches.
		detalleImpactAppsresumeDto.setType((String) fila[4]);
		// canales counts the comma-separated ids in channelids, so '3,7,9' gives 3. array_length
		// yields an int, and COALESCE turns a null result into 0.
		detalleImpactAppsresumeDto.setChannels((Integer) fila[2]);	
		listaImpactAppsresumeDto.add(detalleImpactAppsresumeDto);
  		  	// A fresh DTO after each add keeps the list entries distinct.
  		  	detalleImpactAppsresumeDto = new ImpactAppsresumeDto();
		}
	detalleImpactContentAppReportDto.setAppsresume(listaImpactAppsresumeDto);
	detalleImpactReportSection4Dto.setContent(detalleImpactContentAppReportDto);		
	detalleImpactReportSection4Dto.setTitle("Resumen de Aplicaciones antes de 24 horas");
    return detalleImpactReportSection4Dto;					
	} catch (Exception e) {
       // Any failure is logged and propagated to the caller.
       respuesta = new RespuestaDto("Error interno del servidor", false);
       estatus = HttpStatus.INTERNAL_SERVER_ERROR;
       logger.error("Error al obtener la seccion 4 de aplicaciones para la campana {}", idcampana, e);
       // The cause is wrapped in an unchecked exception, which under @Transactional marks the
       // transaction for rollback.
       throw new RuntimeException(e);
    } finally {
		// This block runs both after the normal return and while the wrapped exception leaves the
		// method.
		if (entityManager != null && entityManager.isOpen()) {
	       entityManager.close();
	     }
	}
	}
}
