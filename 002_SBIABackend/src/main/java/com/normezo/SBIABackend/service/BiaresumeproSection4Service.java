/*
 * Builds the suppliers section of a BIA summary from one native SQL query. The query lists active
 * suppliers (s.status = 1) linked through evalprocsupliers to evaluated processes of the given
 * unit, process and campaign whose impactst and suplierst flags are 1. Each supplier name becomes
 * a LabelDto in the content's suppliers list under the title "Proveedores", and the list is empty
 * when no row matches. Errors are logged and the section is returned as far as it was filled. The
 * EntityManager is closed in finally when it is open.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.LabelDto;
import com.normezo.SBIABackend.dto.ResumenBiaContentSection4;
import com.normezo.SBIABackend.dto.ResumenBiaSection4;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

/**
 * Stateless Spring service apart from the logger and the injected EntityManager.
 */
@Service
public class BiaresumeproSection4Service {
	  Logger logger = org.slf4j.LoggerFactory.getLogger(BiaresumeproSection4Service.class);
	  
	  @PersistenceContext
	  private EntityManager entityManager;

	
	  /**
	   * The query has no DISTINCT or GROUP BY, so a supplier linked to several matching evaluated
	   * processes appears once per link in the returned list.
	   */
	  @SuppressWarnings({ "unused", "unchecked", "null" })
	public ResumenBiaSection4 getResumeBiaSuppliers(int idcampana, int idunidad, int idprocesos) {
		  
		  ResumenBiaContentSection4 detalleResumenBiaContentSection4 = new ResumenBiaContentSection4();
		  LabelDto detalleLabelDto = new LabelDto();
		  LabelDto detalleLabelDto2 = new LabelDto();
		  ResumenBiaSection4 detalleResumenBiaSection4 = new ResumenBiaSection4();
		  List<LabelDto> listadoLabelDto = new ArrayList<LabelDto>();
		  
		  RespuestaDto respuesta = new RespuestaDto("", false);
		  HttpStatus estatus = HttpStatus.FORBIDDEN; 
			  		  
		  try{
			  
				  // Selects name and id; only the name at index 0 is read when building labels.
				  String SentenciaBase = new StringBuilder()
					 .append(" SELECT    s.name,s.id")
					 .append(" FROM ")
					 .append("    main.evalprocesses ep ")
					 .append("    INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id")
					 .append(" \tINNER JOIN main.campaignunits cu on ep.campaignunitid = cu.id")
					 .append(" \tINNER JOIN main.evalprocsupliers es on ep.id = es.evalprocessid")
					 .append(" \tINNER JOIN main.suppliers s on es.supplierid = s.id and s.status =1 ")
					 .append(" WHERE ")
					 .append("    up.unitid =  ")
					 .append(idunidad)
					 .append(" AND up.processid =  ")
					 .append(idprocesos)
					 .append(" AND cu.campaingid = ")
					 .append(idcampana)
					 .append(" and ep.impactst = 1 and suplierst = 1 ")
					 .toString();
				  
				  Query query = entityManager.createNativeQuery(SentenciaBase);
					List<Object[]> listacompleta = query.getResultList();
					int cuantosregistros = listacompleta.size();
					  
					  // Empty and non-empty results both end with a non-null suppliers list.
					  if(cuantosregistros>0) {
						  for (Object[] reg : listacompleta ) {						
							  // A fresh LabelDto per row keeps each list entry with its own label.
							  detalleLabelDto =new LabelDto();
							  detalleLabelDto.setLabel((String) reg[0]);
							  
							  listadoLabelDto.add(detalleLabelDto);
						  }
						  detalleResumenBiaContentSection4.setSuppliers(listadoLabelDto);
					  } else { // No hubo registros, se manda arreglo vacio
						  // An empty list instead of null lets callers serialize an empty array.
						  detalleResumenBiaContentSection4.setSuppliers(new ArrayList<>());
					  }
				  
				  // Se genera la respuesta final
				  detalleResumenBiaSection4.setTitle("Proveedores");
				  detalleResumenBiaSection4.setContent(detalleResumenBiaContentSection4);
				  
				  return detalleResumenBiaSection4;
				  
				  
		  }catch (Exception e) {
			  // The title and content may be unset here if the query failed before they were
			  // assigned.
			  logger.error("Error al obtener los proveedores de la sección 4 del resumen BIA", e);
			  respuesta = new RespuestaDto("Error interno del servidor", false);
			  estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			  
			  return detalleResumenBiaSection4;
		  }finally {
			  
			   // Cerrar la conexión si está abierta
			    if (entityManager != null && entityManager.isOpen()) {
			        entityManager.close();
			    }
			  
		  } // finally
	  }
}// fin clase
