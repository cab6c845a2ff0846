/*
 * Builds the "Impactos Operativos y Financieros" section of a BIA summary for one campaign, unit
 * and process. One native query reads the evaluation's five impact codes and resolves each to a
 * description through the EVALPROC_SCALEIMPACT parameter. The loop turns every result row into
 * five label/description pairs. Errors are logged and not rethrown, so the method returns whatever
 * section object it has built, and the finally block closes the EntityManager when it is open.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.LabelValueStringDto;
import com.normezo.SBIABackend.dto.ResumenBiaContentSection2;
import com.normezo.SBIABackend.dto.ResumenBiaSection2;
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

public class BiaresumeproSection2Service {

         // Logger para monitorear y registrar la ejecución
	 Logger logger = LoggerFactory.getLogger(BiaresumeproSection2Service.class);
     

     // Inyección del EntityManager para persistir o consultar datos relacionados con entidades JPA
	 @PersistenceContext
	    private EntityManager entityManager;   


 /**
  * Returns a section whose impacts list holds five fixed labels per matching row, in the order
  * legal, financial, operative, reputational and customer. The list is empty when nothing matches.
  */
 public ResumenBiaSection2 getResumeBiaImpacts(int idcampana , int idunidad, int idprocesos  ){
 
    LabelValueStringDto detalleLegal = new LabelValueStringDto(),detalleFinanciero = new LabelValueStringDto(),detalleOperativo = new LabelValueStringDto(),detalleReputacional = new LabelValueStringDto(),detalleCliente = new LabelValueStringDto();

	ResumenBiaSection2 detalleResumenBiaSection2 = new ResumenBiaSection2();

    RespuestaDto respuesta  = new RespuestaDto("",false);
	HttpStatus estatus = HttpStatus.FORBIDDEN;
	try {
     
    // Even indices hold each impact code cast to an integer, and odd indices hold its description.
    // Each LEFT JOIN expands the JSON array stored in main.params under EVALPROC_SCALEIMPACT into
    // dsc/value pairs and matches the code as text against value. A code with no matching element
    // therefore gives a NULL description. The INNER JOIN on evalprocperiods drops evaluations
    // without a period row and repeats one that has several.
    String SentenciaBase = new StringBuilder(" SELECT    CAST(ei.rtolegalpar AS INTEGER),pr.descr as legal,CAST(ei.rtofinantialpar AS INTEGER),pr1.descr as financiero, " )
    .append("	CAST(ei.rtooperativepar AS INTEGER),pr2.descr as operativo,CAST(ei.rtoreputationalpar AS INTEGER),pr3.descr as reputacion, ")
    .append("	CAST(ei.rtocustomerpar AS INTEGER),pr4.descr as cliente ")
    
    .append("FROM     main.evalprocesses ep ")
    .append("	inner join main.evalprocimpacts ei on ep.id=ei.evalprocessid ")
    .append("    INNER JOIN main.evalprocperiods eperi ON eperi.evalprocessid = ep.id ") 
    .append("    INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id ")
    .append("	INNER JOIN main.campaignunits cu on ep.campaignunitid = cu.id   ") 
    .append(" LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor ")
    .append(" 	FROM main.params p, ") 
    .append(" 	jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE p.paramname = 'EVALPROC_SCALEIMPACT') ")
    .append("	 pr ON ei.rtolegalpar = pr.valor ")
    .append("	LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor ")
    .append(" 	FROM main.params p, ") 
    .append(" 	jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE p.paramname = 'EVALPROC_SCALEIMPACT') ")
    .append("	 pr1 ON ei.rtofinantialpar = pr1.valor ")
    .append("	LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor ")
    .append(" 	FROM main.params p, ") 
    .append(" 	jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE p.paramname = 'EVALPROC_SCALEIMPACT') ")
    .append("	 pr2 ON ei.rtooperativepar = pr2.valor ")
    .append("	LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor ")
    .append(" 	FROM main.params p, ") 
    .append(" 	jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE p.paramname = 'EVALPROC_SCALEIMPACT') ")
    .append("	 pr3 ON ei.rtoreputationalpar = pr3.valor ")
    .append("	LEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor ")
    .append(" 	FROM main.params p, ") 
    .append(" 	jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE p.paramname = 'EVALPROC_SCALEIMPACT') ")
    .append("	 pr4 ON ei.rtocustomerpar = pr4.valor ")
    .append("WHERE     up.unitid =  ")
    .append(idunidad)
    .append(" AND up.processid =  ")
    .append(idprocesos)
    .append(" AND cu.campaingid = ")
    .append(idcampana)
    .append(" and ep.impactst = 1")
    .toString();

   ResumenBiaContentSection2 detalleResumenBiaContentSection2 = new ResumenBiaContentSection2();

   List<LabelValueStringDto> listadoLabelValueStringDto = new ArrayList<LabelValueStringDto>();

   // Crear la consulta nativa con la sentencia SQL

Query query = entityManager.createNativeQuery(SentenciaBase);

List<Object[]> listacompleta = query.getResultList();
int cuantosRegistros = listacompleta.size();

    if (cuantosRegistros>0) {
		// recorriendo el vector
		for (Object[] fila : listacompleta) {

            // New DTOs are created for each row because every instance is added to the list.
            // Reusing them would overwrite earlier rows' entries.
            detalleLegal = new LabelValueStringDto();
            detalleFinanciero = new LabelValueStringDto();
            detalleOperativo = new LabelValueStringDto();
            detalleReputacional = new LabelValueStringDto();
            detalleCliente = new LabelValueStringDto();

		    detalleLegal.setLabel("Exposición Legal");
			// Values come from the description columns at odd indices. A NULL description is
			// passed through as null.
			detalleLegal.setValue((String)fila[1]); 

		    detalleFinanciero.setLabel("Impacto Financiero");
			detalleFinanciero.setValue((String)fila[3]); 

			detalleOperativo.setLabel("Impacto Operativo");
			detalleOperativo.setValue((String)fila[5]); 

            detalleReputacional.setLabel("Impacto Reputacional");
			detalleReputacional.setValue((String)fila[7]); 

            detalleCliente.setLabel("Exposición Cliente");
			detalleCliente.setValue((String)fila[9]); 

			// Each row appends five entries, so two matching rows (for example, one evaluation
			// with two period rows) give ten entries.
			listadoLabelValueStringDto.add(detalleLegal);
			listadoLabelValueStringDto.add(detalleFinanciero);
			listadoLabelValueStringDto.add(detalleOperativo);
			listadoLabelValueStringDto.add(detalleReputacional);
			listadoLabelValueStringDto.add(detalleCliente);
		}
		detalleResumenBiaContentSection2.setImpacts(listadoLabelValueStringDto);
		
	}
	else {

		// When there are no rows, the content gets an empty impacts list rather than null.
		detalleResumenBiaContentSection2.setImpacts(new ArrayList<LabelValueStringDto>());
	}

detalleResumenBiaSection2.setTitle("Impactos Operativos y Financieros");
detalleResumenBiaSection2.setContent(detalleResumenBiaContentSection2);

return detalleResumenBiaSection2;

 } catch (Exception e) {

    // The exception is swallowed and control falls through to the final return. A query failure
    // therefore yields a section with no title or content instead of an error.
    logger.error("Error al obtener los impactos del resumen BIA", e);
    respuesta  = new RespuestaDto("Error interno del servidor",false);
    estatus = HttpStatus.INTERNAL_SERVER_ERROR;
}
 finally {
        // Cerrar el EntityManager si está abierto
        if (entityManager != null && entityManager.isOpen()) {
            entityManager.close();
        }
}
    return detalleResumenBiaSection2;	 



 }  

}
