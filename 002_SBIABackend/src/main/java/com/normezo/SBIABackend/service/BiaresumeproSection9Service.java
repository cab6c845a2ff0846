/*
 * Builds the "Registros Vitales" section of the BIA summary for one campaign, unit and process. A
 * native SQL query lists the records of evaluated processes together with a readable record type.
 * The type comes from a JSON parameter list. Each row becomes a type/label pair inside the section
 * content. On failure the error is logged with the three ids and the bare section object is
 * returned.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.ResumenBiaContentSection9;
import com.normezo.SBIABackend.dto.ResumenBiaSection9;
import com.normezo.SBIABackend.dto.TypeLevelStringDto;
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
public class BiaresumeproSection9Service {
	
	Logger logger = LoggerFactory.getLogger(BiaresumeproSection9Service.class);
	
	@PersistenceContext
	private EntityManager entityManager;
	
public ResumenBiaSection9 getResumeBiaRecordVit(	int idcampana, int idunidad, int idprocesos) {
		
		ResumenBiaContentSection9 detalleResumenBiaContentSection9 = new ResumenBiaContentSection9();
		TypeLevelStringDto detalleLabelDto = new TypeLevelStringDto();
		TypeLevelStringDto detalleLabel2Dto = new TypeLevelStringDto();
		ResumenBiaSection9 detalleResumenBiaSection9 = new ResumenBiaSection9();
		List<TypeLevelStringDto> listadoLabelDto = new ArrayList<>();
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
	    String Sentenciasql= null;
		
		try {

			// Only processes with impactst = 1 and records with recordst = 1 are kept. The LEFT
			// JOIN expands the JSON array stored in the RECORD_TYPE parameter into dsc/value pairs
			// and matches evalproctypepar against the value. When no pair matches, the record is
			// still returned with a null type. There is no grouping, so repeated records come back
			// as repeated rows. Column 0 is the type description and column 1 is the record name.
			Sentenciasql = new StringBuilder()
					 .append(" SELECT    pr1.descr,er.name " + 
					 		" FROM     main.evalprocesses ep" + 
					 		"     INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id" + 
					 		" \tINNER JOIN main.campaignunits cu on ep.campaignunitid = cu.id" + 
					 		" \tINNER JOIN main.evalprocrecords er on ep.id = er.evalprocessid" + 
					 		" \tLEFT JOIN ( SELECT elemento ->> 'dsc' AS descr,elemento ->> 'value' AS valor" + 
					 		"  \t\t \t\t\tFROM main.params p,   " + 
					 		"\t\t \t\t\tjsonb_array_elements(CAST(p.value AS jsonb)) AS elemento WHERE p.paramname = 'RECORD_TYPE')  " + 
					 		"\t\t \t\t\t pr1 ON er.evalproctypepar = pr1.valor " + 
					 		" WHERE     up.unitid =  ").append(idunidad).append(" AND up.processid =  ").append(idprocesos).append(" AND cu.campaingid = ")
					 		.append(idcampana).append(" and ep.impactst = 1 and recordst = 1").toString();

			Query query = entityManager.createNativeQuery(Sentenciasql);
			
			List<Object[]> listacompleta = (List<Object[]>) query.getResultList();
			long cantidad = query.getResultList().size();

			if (cantidad > 0) {
				for (Object[] reg : listacompleta) {
					
					// A new object is created for each row, so the list entries do not share
					// state.
					detalleLabelDto = new TypeLevelStringDto();
					detalleLabelDto.setType((String) reg[0]);
					detalleLabelDto.setLabel((String) reg[1]);
					
					listadoLabelDto.add(detalleLabelDto);
					
				} 
				detalleResumenBiaContentSection9.setRecords(listadoLabelDto);
			}else {
				// An empty result yields an empty records list instead of leaving the field unset.
				detalleResumenBiaContentSection9.setRecords(new ArrayList<>());
			}
			detalleResumenBiaSection9.setTitle("Registros Vitales");
			detalleResumenBiaSection9.setContent(detalleResumenBiaContentSection9);
			return detalleResumenBiaSection9;
		} catch (Exception e) {
			logger.error("Error al obtener los registros vitales: campana={}, unidad={}, proceso={}", idcampana, idunidad, idprocesos, e);
			respuesta = new RespuestaDto("Error interno del servidor", false);
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;

			// If the failure happens before the title is set, the caller receives a section with
			// neither title nor content.
			return detalleResumenBiaSection9;
		} finally {
			if (entityManager != null && entityManager.isOpen()) {
				entityManager.close();
			}

		} 
		
	}
}
