/*
 * Builds the "Reportería Regulatoria" section of the BIA summary for one campaign, unit and
 * process. A single native SQL query collects the names of active regulatory reports linked to
 * evaluated processes. Each name is wrapped in a label object, and the list is placed in the
 * section's content. On any failure the error is logged and the section object is returned without
 * a title or content.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.LabelDto;
import com.normezo.SBIABackend.dto.ResumenBiaContentSection8;
import com.normezo.SBIABackend.dto.ResumenBiaSection8;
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
public class BiaresumeproSection8Service {
	
	Logger logger = LoggerFactory.getLogger(BiaresumeproSection8Service.class);
	
	@PersistenceContext
	private EntityManager entityManager;
	
	public ResumenBiaSection8 getResumeBiaRecord(int idcampana, int idunidad, int idprocesos) {
		
		ResumenBiaContentSection8 detalleResumenBiaContentSection8 = new ResumenBiaContentSection8();
		LabelDto detalleLabelDto = new LabelDto();
		LabelDto detalleLabel2Dto = new LabelDto();
		ResumenBiaSection8 detalleResumenBiaSection8 = new ResumenBiaSection8();
		List<LabelDto> listadoLabelDto = new ArrayList<>();
		RespuestaDto respuesta = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
	    String SentenciaBase= null;
		
		try {

			// The ids are appended straight into the SQL text. Only reports with status 1 are
			// kept, and only when their evaluated process has both impactst and reportst equal to
			// 1. GROUP BY a.name makes each report name appear once. Column 0 is a constant 1, so
			// the name is read from index 1.
			SentenciaBase = new StringBuilder()
					 .append("SELECT  	 1 as n, a.name")
					 .append(" FROM         main.regreports a      INNER JOIN   main.evalprocreports ea ON ea.regreportid = a.id      INNER JOIN   "
					 		+ "main.evalprocimpacts ei ON ea.evalprocessid = ei.evalprocessid   INNER JOIN "
					 		+ "  main.evalprocesses ep ON ea.evalprocessid = ep.id  INNER JOIN   main.campaignunits CU "
					 		+ "ON EP.campaignunitid = CU.id         AND   CU.campaingid= ").append(idcampana).append("	"
					 		+ "      AND   CU.unitid= ").append(idunidad).append(" INNER JOIN   main.unitprocesses up "
					 				+ "ON ep.unitprocessid = up.id  ").append("       AND   up.unitid= ").append(idunidad).append("	"
					 		+ "      AND   up.processid= ").append(idprocesos).append("     WHERE   a.status = 1  ")
					 		.append("       AND   ep.impactst = 1  ").append("	      AND   ep.reportst = 1     ")
					 		.append("  GROUP BY   a.name")
					 .toString();
			
			Query query = entityManager.createNativeQuery(SentenciaBase);

			List<Object[]> listacompleta = (List<Object[]>) query.getResultList();
			long cantidad = query.getResultList().size();

			if (cantidad > 0) {
				// The first row fills the label created before the loop. After each add a new
				// label is created, so every list entry is a separate object and no later row
				// overwrites an earlier one.
				for (Object[] reg : listacompleta) {
					detalleLabelDto.setLabel((String) reg[1]);
					
					listadoLabelDto.add(detalleLabelDto);
					detalleLabelDto = new LabelDto();
					
				}
			}
			// With no rows the reports list is set to an empty list, not null, so callers can
			// iterate it.
			detalleResumenBiaContentSection8.setReports(listadoLabelDto);
			detalleResumenBiaSection8.setTitle("Reportería Regulatoria");
			detalleResumenBiaSection8.setContent(detalleResumenBiaContentSection8);
			respuesta = new RespuestaDto("", false);
			estatus = HttpStatus.FORBIDDEN;
			return detalleResumenBiaSection8;
		} catch (Exception e) {
			logger.error("Error al obtener la sección 8 del resumen BIA", e);
			respuesta = new RespuestaDto("Error interno del servidor", false);
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;

			// This is reached when the query or a cast fails. The title and content are set only
			// after the query, so the returned section holds neither.
			return detalleResumenBiaSection8;
		} finally {
			if (entityManager != null && entityManager.isOpen()) {
				entityManager.close();
			}

		}
		
		
	}

}
