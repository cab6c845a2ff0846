/*
 * Builds the "resources required for one day" section of a BIA summary from one native SQL query.
 * The query joins units, campaign units restricted to the given unit, evalunits with resourcest =
 * 1, evalunitres rows and active resources (status = 1), filtered by campaign. It returns each
 * resource name with its qtyrange5 quantity. Every row becomes a label/integer entry in the
 * content's resources list under a fixed title, and the list is empty when nothing matches. Errors
 * are logged and the section is returned as far as it was filled, and the EntityManager is closed
 * in finally when it is open.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.LabeStringlValueIntDto;
import com.normezo.SBIABackend.dto.ResumenBiaContentSection5;
import com.normezo.SBIABackend.dto.ResumenBiaSection5;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class BiaresumeproSection5Service {
	/**
	 * Logger whose error call in the catch block records the campaign and unit ids.
	 */
	Logger logger = org.slf4j.LoggerFactory.getLogger(BiaresumeproSection5Service.class);

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Builds and returns the titled section. idunidad is used in the campaign-unit join and
	 * idcampana in the WHERE clause, both as decimal text.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	public ResumenBiaSection5 getResumeBiaResources(int idcampana, int idunidad, int idprocesos) {
		ResumenBiaContentSection5 detalleResumenBiaContentSection5 = new ResumenBiaContentSection5();

		LabeStringlValueIntDto detalleLabeStringlValueIntDto = new LabeStringlValueIntDto();
		LabeStringlValueIntDto detalleLabeStringlValueIntDto2 = new LabeStringlValueIntDto();

		ResumenBiaSection5 detalleResumenBiaSection5 = new ResumenBiaSection5();
		List<LabeStringlValueIntDto> listadoLabelValueStringDto = new ArrayList<LabeStringlValueIntDto>();

		RespuestaDto respuesta = new RespuestaDto("", false);

		HttpStatus estatus = HttpStatus.FORBIDDEN;

		try {

			// Column order matters: index 0 is the resource name and index 1 is eur.qtyrange5,
			// which the loop reads as an Integer.
			String SentenciaBase = new StringBuilder()
					.append("          SELECT   \t\t\t\t\t ")
					.append("        p.name AS name, \t\t\t\t\t\t\t eur.qtyrange5 \t\t\t\t\t     FROM  ")
					.append(" \t\t\t\t\t         main.units u  ").append(" \t\t\t\t\t     INNER JOIN  ")
					.append(" \t\t\t\t\t         main.campaignunits cu ON u.id = cu.unitid ")
					.append(" \t\t\t\t\t\t\t AND cu.unitid= ").append(idunidad).append("\t\t\t\t\t     INNER JOIN   ")
					.append("\t\t\t\t\t         main.evalunits eu ON cu.id = eu.campaingunitid  ")
					.append("\t\t\t\t\t\t\t AND eu.resourcest = 1  ").append("\t\t\t\t\t     INNER JOIN   ")
					.append("\t\t\t\t\t         main.evalunitres eur ON eu.id = eur.evalunitid  ")
					.append("\t\t\t\t\t     INNER JOIN   ")
					.append("\t\t\t\t\t         main.resources p ON p.id = eur.resourceid and p.status=1 ")
					.append("\t\t\t\t\t     WHERE   ").append("\t\t\t\t\t         cu.campaingid = ").append(idcampana)

					.toString();

			Query query = entityManager.createNativeQuery(SentenciaBase);
			List<Object[]> listacompleta = query.getResultList();
			// The count comes from a second execution of the same query, so it reflects the rows
			// of that run.
			long cantidad = query.getResultList().size();

			if (cantidad > 0) {
				for (Object[] reg : listacompleta) {
					// The casts require the driver to return a String name and an Integer
					// quantity; any other type throws ClassCastException, which the catch block
					// handles.
					detalleLabeStringlValueIntDto.setLabel((String) reg[0]);
					detalleLabeStringlValueIntDto.setValue((Integer) reg[1]);

					listadoLabelValueStringDto.add(detalleLabeStringlValueIntDto);

					// A fresh DTO is prepared after each add, so every list entry keeps its own
					// label and value.
					detalleLabeStringlValueIntDto = new LabeStringlValueIntDto();

				}

			}
			// Set outside the count check, so the resources list is non-null and empty when there
			// are no rows.
			detalleResumenBiaContentSection5.setResources(listadoLabelValueStringDto);

			detalleResumenBiaSection5.setTitle("Recursos Requerido Unidad 1 día");

			detalleResumenBiaSection5.setContent(detalleResumenBiaContentSection5);

			respuesta = new RespuestaDto("", false);
			estatus = HttpStatus.FORBIDDEN;

			return detalleResumenBiaSection5;

		} catch (Exception e) {
			// SLF4J treats the trailing exception argument as the throwable, logging its stack
			// trace after filling the two placeholders.
			logger.error("Error building BIA summary section 5 for campaign {} and unit {}", idcampana, idunidad, e);
			respuesta = new RespuestaDto("Error interno del servidor", false);
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;

			return detalleResumenBiaSection5;
		} finally {

			// Cerrar la conexión si está abierta
			if (entityManager != null && entityManager.isOpen()) {
				entityManager.close();
			}

		} // finally

	}
}
