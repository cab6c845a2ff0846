/*
 * Builds the "Resumen de Aplicaciones hasta 24 Horas" report section. getResumeApps splits a
 * yyyyMMdd cutoff into year, month and day, splices them into one PostgreSQL native query run
 * through the container-injected EntityManager, and maps each result row to an AppresumeDto. The
 * rows are gathered in an Appresume2Dto, which becomes the content of a titled
 * ContinuitySection3Dto. A failure inside the query or the mapping is logged and yields the
 * section with no title or content. A malformed date fails before that handling and reaches the
 * caller.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.Appresume2Dto;
import com.normezo.SBIABackend.dto.AppresumeDto;
import com.normezo.SBIABackend.dto.ContinuitySection3Dto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.math.BigInteger;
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
public class ContinuitySection3Service {

    Logger logger = LoggerFactory.getLogger(ContinuitySection3Service.class);
    
   @PersistenceContext
	private EntityManager entityManager;
	
	
    /**
     * The cutoff must hold at least eight digits: year in positions 0-3, month in 4-5 and day in
     * 6-7. Anything after position 7 is ignored.
     */
    public  ContinuitySection3Dto getResumeApps(String fecha) {   
		
		AppresumeDto    detalleAppresumeDto = new  AppresumeDto(); 
		AppresumeDto    detalleAppresumeDto2 = new  AppresumeDto(); 
        Appresume2Dto    detalleAppList = new Appresume2Dto();      
        ContinuitySection3Dto detalleContinuitySection3Dto    = new ContinuitySection3Dto();   
          
		detalleAppresumeDto = new  AppresumeDto(); 
        detalleAppList =  new Appresume2Dto(); 
		detalleAppresumeDto2 = new  AppresumeDto();  
        detalleContinuitySection3Dto    = new ContinuitySection3Dto();  
        
        
		List<AppresumeDto> listadoApps = new ArrayList<>();   
           
        List<Object[]> listacompleta= new ArrayList<>();
        int ano=0;
		int mes=0;
		int dia=0;
		String fecha2=fecha;		
                // These parses run outside the try, so a shorter string throws
                // StringIndexOutOfBoundsException and non-digits throw NumberFormatException
                // straight to the caller. The ints drop leading zeros, so month 03 is written into
                // the SQL as 3.
                ano = Integer.parseInt(fecha2.substring(0, 4));
	            mes = Integer.parseInt(fecha2.substring(4, 6));
				dia = Integer.parseInt(fecha2.substring(6, 8));
       
		 RespuestaDto respuestaDto = new RespuestaDto("", false);
		 HttpStatus estatus = HttpStatus.FORBIDDEN;
		 List<RespuestaDto> listaRespuesta = new ArrayList<>();	

        try {                                   
         
		// Only campaigns whose dateto day is on or before the cutoff are kept, ranked 1 for the
		// latest. The query then takes active applications tied to processes with appst and
		// impactst 1 in those campaigns and an impact with rtoqty up to 1440. Channels are the
		// entries in the comma list channelids ("4,9" gives 2; empty or null gives 0). Processes
		// are counted per joined process-impact row, so a process with two qualifying impacts
		// counts twice. The RTO kept is the smallest one in the best-ranked campaign: rank 1 with
		// 240 and rank 2 with 60 gives 240.
		String SentenciaBase =  
							"WITH CampanasConRanking AS ( "
							+"    SELECT  "
							+"        id, "
							+"        ROW_NUMBER() OVER (ORDER BY dateto DESC) AS ranking_campana "
							+"    FROM main.campaigns "    
						 	+ "    WHERE DATE_TRUNC('day', dateto) <= CAST(TO_DATE('"+		ano+        "/"  +mes + "/"+dia		+"','YYYY/MM/DD') AS timestamptz ) "
					        +"\tORDER BY ranking_campana DESC "		    
					      +  "), CantidadProcesosByEvaluacion AS (   "		
							+  "    SELECT   " 
							+   "        a.applicationid,   "
							+"        COUNT(a.evalprocessid) AS procesos   "
							+"    FROM main.evalprocapps a   "
							+ "    INNER JOIN main.evalprocesses eval   "	
			                +"        ON eval.id = a.evalprocessid AND eval.appst = 1  " 
                            +"    INNER JOIN main.campaignunits cu ON eval.campaignunitid = cu.id "
							+"    INNER JOIN main.campaigns c ON cu.campaingid = c.id "
							+"\tINNER JOIN main.evalprocimpacts t1 ON eval.id = t1.evalprocessid "
                            +"    INNER JOIN CampanasConRanking cr ON c.id = cr.id "
		                  	+"    WHERE eval.impactst = 1 AND t1.rtoqty <= 1440  " 								
							+"    GROUP BY a.applicationid "
							 +"           "
							+"),   "
							+" canales_por_aplicacion AS (   "
							+"    SELECT a.id,   "
							+"        COALESCE(array_length(string_to_array(a.channelids, ','), 1), 0) AS canales "
							+"    FROM   "
							+"        main.evalprocapps ab   "
                            +"    INNER JOIN main.evalprocesses eval   "
                            +"        ON eval.id = ab.evalprocessid AND eval.appst = 1 AND eval.impactst = 1 "
							+"\t\tINNER JOIN main.campaignunits cu ON eval.campaignunitid = cu.id "
							+"    INNER JOIN main.campaigns c ON cu.campaingid = c.id "	
							+"\tINNER JOIN main.evalprocimpacts t1 ON eval.id = t1.evalprocessid "					
                            +"    INNER JOIN CampanasConRanking cr ON c.id = cr.id "
							+"    INNER JOIN main.applications a ON a.id = ab.applicationid and a.status=1 "
							+"\tAND t1.rtoqty <= 1440  "
					     	+"    GROUP BY a.id  "							 
		                	+"),   "
							+" RTOsPotencialesPorAplicacion AS (   "
							+"   SELECT "
		                    +"        epa.applicationid, "
		                    +"        MIN(ei.rtoqty) AS rtoqty, "
							+"\t\tcr.ranking_campana "
							+"    FROM main.evalprocapps epa "
							+"    JOIN main.evalprocesses ep ON epa.evalprocessid = ep.id "
							+"    INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id "
							+"    INNER JOIN main.campaigns c ON cu.campaingid = c.id "
							+"    JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid "
							+"    INNER JOIN CampanasConRanking cr ON c.id = cr.id "
							+"    WHERE ep.appst = 1  AND ep.impactst = 1 AND ei.rtoqty <= 1440  "
							+"    GROUP BY epa.applicationid, cr.ranking_campana "
							+"),   "
							+"RTOsMasProximosFinal AS (   "
							+"    SELECT   "
							+"        ranked_rto.applicationid,   "
							+"        ranked_rto.rtoqty AS rtopr  "
							+"    FROM (   "
							+"        SELECT   "
							+"            A.applicationid,   "
							+"            A.rtoqty,   "
							+"            ROW_NUMBER() OVER (   "
							+"                PARTITION BY A.applicationid "
							+"                ORDER BY A.ranking_campana ASC,    " 
							+"                    a.rtoqty ASC "
                            +"\t\t\t\t\t "
							+"            ) AS rn   "
							+"        FROM RTOsPotencialesPorAplicacion  A  "
							+"    ) AS ranked_rto   "
							+"    WHERE rn = 1   "
							+")   "
							+ "SELECT   "
							
							+"    distinct cpa.id,   "
							+"    a.name,   "
							+"    cpa.canales,   "
							+"    cpea.procesos,   "
							+"    pr.descr AS tipo,   "
							+"    a.recuperation,   "
							+"    RMPF.rtopr "
							+"FROM main.applications a   "
							+"INNER JOIN canales_por_aplicacion cpa ON cpa.id = a.id and a.status=1 "
							+"INNER JOIN CantidadProcesosByEvaluacion cpea ON cpea.applicationid = a.id   "
							+ "LEFT JOIN (   "
							+"    SELECT elemento ->> 'dsc' AS descr,   "
							+"           elemento ->> 'value' AS valor   "
							+"    FROM main.params p, jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento   "
							+"    WHERE p.paramname = 'APPS_TYPE'   "
							+") pr ON a.apptypepar = pr.valor   "
							+"INNER JOIN RTOsMasProximosFinal RMPF ON RMPF.applicationid = a.id   "  
		                    +"ORDER BY RMPF.rtopr";
	  
            System.out.println(SentenciaBase);
            // Each row arrives as an Object[] in select order: id, name, canales, procesos, tipo,
            // recuperation, rtopr. An application is listed only if it appears in all three
            // inner-joined subqueries. tipo comes from the APPS_TYPE JSON parameter and stays null
            // when apptypepar matches no value there. Rows come sorted by rtopr, lowest first.
            Query query = entityManager.createNativeQuery(SentenciaBase);
            listacompleta = query.getResultList();
                                         
            for (Object[] reg : listacompleta) {
                
                // The id at index 0 is not copied. realrto comes from the application's own
                // recuperation column (index 5) and rto from the computed rtopr (index 6), both
                // suffixed with " min ". Numeric columns go through Number so that any integer
                // width converts. A null recuperation makes longValue throw, and the catch then
                // discards the whole list.
                detalleAppresumeDto.setApplication((String) reg[1]);
				detalleAppresumeDto.setChannels((Integer) reg[2]);                  
                detalleAppresumeDto.setProcesses(BigInteger.valueOf( ((Number)reg[3]).longValue() ));
				detalleAppresumeDto.setRealrto(BigInteger.valueOf( ((Number)reg[5]).longValue() ) + " min ");
				detalleAppresumeDto.setRto(BigInteger.valueOf( ((Number)reg[6]).longValue() ) + " min ");
				detalleAppresumeDto.setType((String) reg[4]);
				
				listadoApps.add(detalleAppresumeDto);
				// A fresh DTO is needed after each add; reusing one object would leave every list
				// entry showing the last row.
				detalleAppresumeDto  = new AppresumeDto(); 				
            }

			detalleAppList.setAppresume(listadoApps);
				
			// The title is set only after every row has mapped, so a caught failure leaves it
			// unset.
			detalleContinuitySection3Dto.setTitle("Resumen de Aplicaciones hasta 24 Horas");
			detalleContinuitySection3Dto.setContent(detalleAppList);
             
            return detalleContinuitySection3Dto;

           } catch (Exception e) {    
	        logger.error("Error al obtener la Section 3: {}", e.getMessage(), e);
		    return detalleContinuitySection3Dto;
		 }finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }


}
