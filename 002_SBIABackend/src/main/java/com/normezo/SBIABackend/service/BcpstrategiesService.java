package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.BcpstrategiesDto;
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
 
public class BcpstrategiesService {

         // Logger para monitorear y registrar la ejecución
	 Logger logger = LoggerFactory.getLogger(BcpstrategiesService.class);
     

     // Inyección del EntityManager para persistir o consultar datos relacionados con entidades JPA
	 @PersistenceContext
	    private EntityManager entityManager;   

     /**
      * Returns the share of processes with and without a BCP strategy as of the given date. fecha
      * must be yyyyMMdd. Null, shorter or non-numeric input throws before the try, so the
      * exception reaches the caller.
      */
     public List<BcpstrategiesDto>  getBcpstrategies( String fecha ){
         
		RespuestaDto respuesta  = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		List<BcpstrategiesDto> listado = new  ArrayList<BcpstrategiesDto>();	
		
		String fechaTexto = fecha;
		
		int ano= 0 , mes = 0  , dia = 0;
	
		/*********************** fecha en formato aaaammdd ***************************************/
		ano=Integer.parseInt(fechaTexto.substring(0,4));
		mes=Integer.parseInt(fechaTexto.substring(4,6));
		// The parts go into the SQL without zero padding, so "20240305" becomes '2024/3/5'.
		dia = Integer.parseInt(fechaTexto.substring(6,8));
	try {
					
			// The inner query gives one row per process name, so processes sharing a name count
			// once. A process counts as "Con BCP" only when its highest strategy type code is '1'.
			// With no strategy the code is '0', so it counts as "Sin BCP". Example: 3 of 4 names
			// with '1' gives 75.00 and 25.00. A detail that is inactive or modified after the date
			// gives no strategy; one without modifiedat passes the date filter through COALESCE.
			String SentenciaBase = new StringBuilder(" SELECT  'Con BCP' as bcp, round(CAST(SUM(CASE WHEN (strategytypepar = '1') THEN 1 ELSE 0 END) * 100 AS NUMERIC) / COUNT(*), 2) pctconbcp, " )
					                      .append("                     'Sin BCP' as sinbcp, round(CAST(SUM(CASE WHEN (strategytypepar <> '1') THEN 1 ELSE 0 END) * 100 AS NUMERIC) / COUNT(*), 2)  pctsinbcp ")
							              .append("            FROM           " )
							              .append("           (           " )
							              .append("           SELECT        P.name, MAX(COALESCE(E.strategytypepar,'0')) strategytypepar ")
							              .append("             FROM           main.processes P" )
							              .append("            INNER JOIN   main.unitprocesses u ON u.processid=P.id" )
							              .append("            LEFT JOIN   main.strategiesdetprocesses SP " )
							              .append("              ON          u.id=SP.unitprocessid      " )             
							              .append("                  LEFT JOIN   main.strategiesdet D                          ")
							              .append("                          ON  SP.strategyid=D.id  ")  
							              .append("              LEFT JOIN    main.strategies E  ")      
							              .append("                          ON  D.strategyid=E.id  ")    
							              .append("                          AND CAST(COALESCE(D.modifiedat, CAST('")
							              .append(ano)
							              .append("/")
							              .append(mes)
							              .append("/")
							              .append(dia)
							              .append("'")
							              .append(" AS DATE)) AS DATE) <= CAST('")
							              .append(ano)
							              .append("/")
							              .append(mes)
							              .append("/")
							              .append(dia) 
							              .append("'")
							              .append(" AS DATE) ")
							              .append("              AND       COALESCE(D.status, 1) <> 0 ")
							              .append("              WHERE     P.status <> 0 ")
							              .append("         GROUP BY       P.name ")
							              .append("         ) A ")
							              .toString();
		


			// Crear la consulta nativa con la sentencia SQL
			Query query = entityManager.createNativeQuery(SentenciaBase);
			// Ejecución de la consulta
		    List<Object[]> listacompleta = query.getResultList();

		    BcpstrategiesDto bcpstrategiesDto = new BcpstrategiesDto();
		    QtyDto detalleActual = new QtyDto();
		
		    /*********  Cada fila del query genera dos registros: con BCP y sin BCP **********************/
		    for ( Object[] reg : listacompleta) {
 
		    	   // Columns 0-1 are the "Con BCP" label and percentage, and columns 2-3 are the
		    	   // "Sin BCP" pair.
		    	   bcpstrategiesDto.setLabel((String)reg[0]);
				   bcpstrategiesDto.setValue((Number)reg[1]);
				   listado.add(bcpstrategiesDto);

		    	   // A fresh DTO after each add keeps the two list entries from being the same
		    	   // object.
		    	   bcpstrategiesDto = new BcpstrategiesDto();
		    	  	
	    	       bcpstrategiesDto.setLabel((String)reg[2]);
					   bcpstrategiesDto.setValue((Number)reg[3]);
					   listado.add(bcpstrategiesDto);

	    	       bcpstrategiesDto = new BcpstrategiesDto();


		    }	
			return listado;
			
	} catch (Exception e) {
		
		respuesta  = new RespuestaDto("Error interno del servidor",false);
		estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		logger.error("Error al consultar las estrategias BCP", e);
		throw new IllegalStateException("Error interno del servidor", e);
	}
	 finally {
		    // Cerrar el EntityManager si está abierto
		    if (entityManager != null && entityManager.isOpen()) {
		        entityManager.close();
		    }
	}
    }

}
