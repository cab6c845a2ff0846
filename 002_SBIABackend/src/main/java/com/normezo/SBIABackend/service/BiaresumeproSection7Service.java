/*
 * Builds the "technology applications" section of a BIA summary from one native SQL query. The
 * query lists active applications (a.status = 1) linked through evalprocapps to evaluated
 * processes that have impact rows, belong to the given campaign, unit and process, and have
 * impactst = 1 and appst = 1. GROUP BY a.name collapses the rows multiplied by the joins to one
 * per application name. Each name becomes a LabelDto in the content's apps list under a fixed
 * title. Errors are logged and the section is returned as far as it was filled, and the
 * EntityManager is closed in finally when it is open.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.LabelDto;
import com.normezo.SBIABackend.dto.ResumenBiaContentSection7;
import com.normezo.SBIABackend.dto.ResumenBiaSection7;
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
public class BiaresumeproSection7Service {
	  /**
	   * Logger whose error call in the catch block records all three ids.
	   */
	  Logger logger = org.slf4j.LoggerFactory.getLogger(BiaresumeproSection7Service.class);
	  
	  @PersistenceContext
	  private EntityManager entityManager;

	 
	  /**
	   * Builds and returns the titled section. All three ids are appended to the join conditions,
	   * with idunidad used both for the campaign unit and for the unit process.
	   */
	  @SuppressWarnings({ "unused", "unchecked", "null" })
	public ResumenBiaSection7 getResumeBiaApp(int idcampana, int idunidad, int idprocesos) {
		  
		  ResumenBiaContentSection7 detalleResumenBiaContentSection7 = new ResumenBiaContentSection7();
		  
		  LabelDto detalleLabelDto = new LabelDto();
		  
		  ResumenBiaSection7 detalleResumenBiaSection7 = new ResumenBiaSection7();
		  List<LabelDto> listadoLabelDto = new ArrayList<LabelDto>();
		  
		  RespuestaDto respuesta = new RespuestaDto("", false);
		  
		  HttpStatus estatus = HttpStatus.FORBIDDEN; 
			  		  
		  try{
			  
				  // The constant first column gives each row two columns, so rows come back as
				  // Object[] with the application name at index 1. Joining evalprocimpacts keeps
				  // only processes with at least one impact row, and each impact row repeats the
				  // application until GROUP BY merges them; for example, three impact rows for one
				  // app give a single 'name' entry.
				  String SentenciaBase = new StringBuilder()
					 .append("SELECT  \t 1 as n,a.name FROM ")
					 .append("        main.applications a   ")
					 .append("   INNER JOIN ")
					 .append("  main.evalprocapps ea ON ea.applicationid = a.id   ")
					 .append("   INNER JOIN ")
					 .append("  main.evalprocimpacts ei ON ea.evalprocessid = ei.evalprocessid  ")
					 .append("  INNER JOIN ")
					 .append("  main.evalprocesses ep ON ea.evalprocessid = ep.id ")
					 .append(" INNER JOIN ")
					 .append("  main.campaignunits CU ON EP.campaignunitid = CU.id ")
					 .append("        AND   CU.campaingid= ")
					 .append(idcampana)
					 .append("\t      AND   CU.unitid= ")
					 .append(idunidad)
					 .append(" INNER JOIN ")
					 .append("  main.unitprocesses up ON ep.unitprocessid = up.id  ")
					 .append("       AND   up.unitid= ")
					 .append(idunidad)
					 .append("\t      AND   up.processid= ")
					 .append(idprocesos)
					 .append("     WHERE ")
					 .append("  a.status = 1 AND ep.impactst = 1 and ep.appst=1 ")
					 .append("  GROUP BY   a.name")
					 .toString();
				  
				  Query query = entityManager.createNativeQuery(SentenciaBase);
					List<Object[]> listacompleta = query.getResultList();
					// The count comes from a second execution of the query; it only gates the
					// loop.
					long cantidad = query.getResultList().size();
					
					
					if(cantidad>0) {
						  for (Object[] reg : listacompleta ) {						
							  // Reads index 1 because index 0 is the constant 1.
							  detalleLabelDto.setLabel((String) reg[1]);
							  
							  listadoLabelDto.add(detalleLabelDto);
							  
							  // A fresh LabelDto after each add keeps earlier list entries
							  // unchanged.
							  detalleLabelDto =new LabelDto();
						  }					
					
					}
					// Set outside the count check, so an empty result still yields a non-null,
					// empty apps list.
					detalleResumenBiaContentSection7.setApps(listadoLabelDto);;
					
					detalleResumenBiaSection7.setTitle("Aplicaciones Tecnológicas");
					
					detalleResumenBiaSection7.setContent(detalleResumenBiaContentSection7);
					
					  respuesta =  new RespuestaDto("", false);
					  estatus = HttpStatus.FORBIDDEN; 
					
					
					return detalleResumenBiaSection7;
										
			
		  }catch (Exception e) {
			  // SLF4J fills the three placeholders with the ids and logs the trailing exception's
			  // stack trace.
			  logger.error("Error al obtener la sección 7 del resumen BIA (campana={}, unidad={}, proceso={})", idcampana, idunidad, idprocesos, e);
			  respuesta = new RespuestaDto("Error interno del servidor", false);
			  estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			  
			  return detalleResumenBiaSection7;
		  }finally {
			  
			   // Cerrar la conexión si está abierta
			    if (entityManager != null && entityManager.isOpen()) {
			        entityManager.close();
			    }
			  
		  } // finally
	  }
}// fin clase
