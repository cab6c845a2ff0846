/*
 * Builds the channel summary section of a campaign impact report. It lists active channels whose
 * impact-evaluated processes in the campaign have a minimum RTO of at most 1440 minutes.
 * getImpactResumeChannels builds a native SQL statement with the campaign id written into its
 * text. It maps each row to a channel entry holding name, process count, RTO text and type, then
 * stores the list and a fixed title in the section DTO. Exceptions are logged, and the DTO is
 * returned as far as it was filled.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.DrpcoverageDto;
import com.normezo.SBIABackend.dto.ImpactChannelresumeDto;
import com.normezo.SBIABackend.dto.ImpactContentReportDto;
import com.normezo.SBIABackend.dto.ImpactReportSection3Dto;
import com.normezo.SBIABackend.dto.LabelValueDtoReport;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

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
public class ImpactReportSection3Service {
	Logger logger = LoggerFactory.getLogger(ImpactReportSection3Service.class);

	@PersistenceContext
	private EntityManager entityManager;
		
	/**
	 * The title is the same whether or not any channel qualifies, and with no rows the section
	 * carries an empty list.
	 */
	public ImpactReportSection3Dto getImpactResumeChannels( int idcampana, String contentin ) {
 		List<ImpactChannelresumeDto>	     listaImpactChannelresumeDto= new ArrayList<ImpactChannelresumeDto>();
		ImpactReportSection3Dto      detalleImpactReportSection3Dto=new ImpactReportSection3Dto();
		ImpactContentReportDto      detalleImpactContentReportDto=new ImpactContentReportDto();
  		ImpactChannelresumeDto detalleImpactChannelresumeDto= new ImpactChannelresumeDto();
  		ImpactChannelresumeDto detalleImpactChannelresumeDto1= new ImpactChannelresumeDto();
  		LabelValueDtoReport detalleLabelValue2 = new LabelValueDtoReport();
  		detalleLabelValue2 = new LabelValueDtoReport();  
  		DrpcoverageDto detalleDrpcoverageDto=new DrpcoverageDto();
        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        try {
        	// Active channels of the campaign whose minimum RTO is within 24 hours (1440 min)
        	String SentenciaBase=new StringBuilder(" WITH ResultadoInicial AS ( ").
        			append(" SELECT  c.id as campid, ch.id as chid, ch.name as chname,pr.descr as tipo,pr.valor as valor, ").
        			append("  cast(ch.capacity as integer) as rtonegocio,MIN(ei.rtoqty) as rtopr , ").
        			append("  cast(COUNT(pc.id) as integer) AS total_procesos_por_canal \t ").
        			append("  FROM    \t    main.evalprocesses ep ").
        			append(" INNER JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid ").
        			append(" INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id ").
        			append(" INNER JOIN main.processes p ON  up.processid =  p.id ").
        			append(" INNER JOIN main.processchannels pc ON  p.id =  pc.processid ").
        			append(" INNER JOIN main.channels ch ON pc.channelid = ch.id ").
        			append(" INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id ").
        			append(" INNER JOIN main.campaigns c ON cu.campaingid = cu. campaingid \t ").
        			append("   LEFT JOIN     (    "). 
        					append("   SELECT             ").
        					append(" elemento ->> 'dsc' AS descr,           ").
        					append("    elemento ->> 'value' AS valor          	").
        					append("   FROM             ").
        					append(" main.params p,             ").
        					append(" jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento          	").
        					append(" WHERE p.paramname = 'CHANNEL_TYPE'     ").
        			append(" ) pr ON ch.channeltypepar = CAST(pr.valor AS INTEGER)   	").
        			append(" WHERE ep.impactst = 1 AND ch.status = 1 and c.id = ").append(idcampana). append( " and cu.campaingid = ").append(idcampana) .append("  and ch.id>0    ") .
        			append("	   GROUP BY c.id, ch.id, ch.name, pr.descr,pr.valor   ") .
        			append("	   order by ch.capacity asc  ")
        			.append("	    ),  ") 
        			.append("	    ResultadoConRanking AS (  ")
        			.append("	     SELECT  campid,  chid,  chname,  tipo,  rtonegocio,  rtopr,  valor,  total_procesos_por_canal  ")
        			.append("	     FROM  ResultadoInicial  ")
        			.append("	    \t )  ")
        			.append("	    SELECT chid,chname,campid,total_procesos_por_canal,rtopr,tipo  ")
        			.append("	    FROM ResultadoConRanking  ")
        	    .append("      WHERE  rtopr <=1440        ")
        		.append("	     ORDER BY   ")
				.append("	    rtopr ASC, chname ASC "  )           	
			    .toString();                                                                                                                                                                                                                              
           // The campaign id is concatenated into the SQL text as an int, so no parameter is bound
           // before execution.
           Query query = entityManager.createNativeQuery(SentenciaBase);
   		// cuantosregistro only chooses between the two branches below, and both build the same
   		// result.
   		long cuantosregistro=query.getResultList().size();
   		// The columns are chid, chname, campid, total_procesos_por_canal, rtopr and tipo, sorted
   		// by rtopr and then by name. The fila indexes follow this order.
   		List<Object[]>listacompleta=query.getResultList();
		for ( Object[] fila : listacompleta)   {
		// A new entry for each row keeps every list element a distinct object.
		detalleImpactChannelresumeDto= new ImpactChannelresumeDto();
		detalleImpactChannelresumeDto.setChannel((String) fila[1]);
		// total_procesos_por_canal is cast to integer in the SQL, which is what lets this Integer
		// cast hold.
		detalleImpactChannelresumeDto.setProcesses((Integer) fila[3]);
		// rtopr is never null here because the outer WHERE rtopr <= 1440 drops null minimums. For
		// example, an RTO of 90 becomes '90 min'.
		Integer RtoInteger= (Integer) fila[4];
		String RtoString=RtoInteger.toString()+" min";
		detalleImpactChannelresumeDto.setRto(RtoString);
		// tipo comes from the CHANNEL_TYPE parameter, a JSON array whose 'dsc' and 'value' fields
		// are matched to channeltypepar through an integer cast. It is null when the LEFT JOIN
		// finds no match.
		detalleImpactChannelresumeDto.setType((String) fila[5]);
		listaImpactChannelresumeDto.add(detalleImpactChannelresumeDto);
		// The same list is set on each pass. When the loop never runs, the else branch sets it
		// instead, so content always holds a list.
		detalleImpactContentReportDto.setChannelresume(listaImpactChannelresumeDto);
		}
		if (cuantosregistro>0) {
	
		detalleImpactReportSection3Dto.setContent(detalleImpactContentReportDto);		
		detalleImpactReportSection3Dto.setTitle("Resumen de Canales antes de 24 horas");
	    return detalleImpactReportSection3Dto;
		} else {
		detalleImpactContentReportDto.setChannelresume(listaImpactChannelresumeDto);
		detalleImpactReportSection3Dto.setContent(detalleImpactContentReportDto);		
		detalleImpactReportSection3Dto.setTitle("Resumen de Canales antes de 24 horas");
	    return detalleImpactReportSection3Dto;					
		} 
	} catch (Exception e) {
       logger.error("Error al obtener el resumen de canales de la campana {}", idcampana, e);
       respuesta = new RespuestaDto("Error interno del servidor", false);
       estatus = HttpStatus.INTERNAL_SERVER_ERROR;
       // If the query itself fails, the DTO returned here has neither content nor title set.
       return detalleImpactReportSection3Dto;
    } finally {
		// This block runs on every exit path, including the early returns in both branches and in
		// catch.
		if (entityManager != null && entityManager.isOpen()) {
	       entityManager.close();
	     }
	}
	}
}
