/*
 * Builds the "personnel required in contingency for one day" section of a BIA summary from one
 * native SQL query. The query joins units, campaign units restricted to the given unit, evalunits
 * with positionst = 1, evalunitpos rows and active positions (status = 1), filtered by campaign.
 * It returns each position name with its qtyrange5 quantity. Each row becomes a label/integer
 * entry in the content's personnel list under a fixed title, and the list is empty when no row
 * matches. Errors are logged and the section is returned as far as it was filled. The
 * EntityManager is closed in finally when it is open.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.LabeStringlValueIntDto;
import com.normezo.SBIABackend.dto.ResumenBiaContentSection6;
import com.normezo.SBIABackend.dto.ResumenBiaSection6;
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
public class BiaresumeproSection6Service {
	  /**
	   * Logger used only in the catch block.
	   */
	  Logger logger = org.slf4j.LoggerFactory.getLogger(BiaresumeproSection6Service.class);
	  
	  @PersistenceContext
	  private EntityManager entityManager;

	
	  /**
	   * Builds and returns the titled section. idunidad enters the campaign-unit join and
	   * idcampana the WHERE clause, both appended as decimal text.
	   */
	  @SuppressWarnings({ "unused", "unchecked", "null" })
	public ResumenBiaSection6 getResumeBiaPersonal(int idcampana, int idunidad, int idprocesos) {
		  
		  ResumenBiaContentSection6 detalleResumenBiaContentSection6 = new ResumenBiaContentSection6();
		  
		  LabeStringlValueIntDto detalleLabeStringlValueIntDto = new LabeStringlValueIntDto();
		  LabeStringlValueIntDto detalleLabeStringlValueIntDto2= new LabeStringlValueIntDto();
		  
		  ResumenBiaSection6 detalleResumenBiaSection6 = new ResumenBiaSection6();
		  List<LabeStringlValueIntDto> listadoLabelValueStringDto = new ArrayList<LabeStringlValueIntDto>();
		  
		  RespuestaDto respuesta = new RespuestaDto("", false);
		  
		  HttpStatus estatus = HttpStatus.FORBIDDEN; 
			  		  
		  try{
			  
				  // Despite the alias eur, this joins evalunitpos; index 0 of each row is the
				  // position name and index 1 is that row's qtyrange5.
				  String SentenciaBase = new StringBuilder()
					 .append("          SELECT   \t\t\t\t\t ")
					 .append("        p.name AS name, \t\t\t\t\t\t\t eur.qtyrange5 \t\t\t\t\t     FROM  ")
					 .append(" \t\t\t\t\t         main.units u  ")
					 .append(" \t\t\t\t\t     INNER JOIN  ")
					 .append(" \t\t\t\t\t         main.campaignunits cu ON u.id = cu.unitid ")
					 .append(" \t\t\t\t\t\t\t AND cu.unitid= ")
					 .append(idunidad)
					 .append("\t\t\t\t\t     INNER JOIN   ")
					 .append("\t\t\t\t\t         main.evalunits eu ON cu.id = eu.campaingunitid  ")
					 .append("\t\t\t\t\t\t\t AND eu.positionst = 1  ")
					 .append("\t\t\t\t\t     INNER JOIN   ")
					 .append("\t\t\t\t\t         main.evalunitpos eur ON eu.id = eur.evalunitid  ")
					 .append("\t\t\t\t\t     INNER JOIN   ")
					 .append("\t\t\t\t\t         main.positions p ON p.id = eur.positionid and p.status=1 ")
					 .append("\t\t\t\t\t     WHERE   ")
					 .append("\t\t\t\t\t         cu.campaingid = ")
					 .append(idcampana)
					 .toString();
				  
				  Query query = entityManager.createNativeQuery(SentenciaBase);
					List<Object[]> listacompleta = query.getResultList();
					// Counted from a second run of the same query; only whether it is above zero
					// matters to the loop below.
					long cantidad = query.getResultList().size();
					
					
					if(cantidad>0) {
						  for (Object[] reg : listacompleta ) {						
							  // Each row must hold a String at index 0 and an Integer at index 1.
							  // Another type raises ClassCastException, which ends in the catch
							  // block with the section's title and content unset.
							  detalleLabeStringlValueIntDto.setLabel((String) reg[0]);
							  detalleLabeStringlValueIntDto.setValue((Integer) reg[1]);
							  
							  listadoLabelValueStringDto.add(detalleLabeStringlValueIntDto);
							  
							  // A new DTO replaces the one just added, so the next row does not
							  // overwrite an entry already in the list.
							  detalleLabeStringlValueIntDto =new LabeStringlValueIntDto();
						  }					
					
					}
					// Assigned regardless of the count, so callers always get a non-null personnel
					// list, possibly empty.
					detalleResumenBiaContentSection6.setPersonnel(listadoLabelValueStringDto);
					
					detalleResumenBiaSection6.setTitle("Personal Requerido en Contingencia 1 día");
					
					detalleResumenBiaSection6.setContent(detalleResumenBiaContentSection6);
					
					  respuesta =  new RespuestaDto("", false);
					  estatus = HttpStatus.FORBIDDEN; 
					
					
					return detalleResumenBiaSection6;
										
			
		  }catch (Exception e) {
			  // Logs with stack trace; the returned section lacks title and content when the
			  // failure happened during the query or the loop.
			  logger.error("Error al obtener la sección 6 del resumen BIA", e);
			  respuesta = new RespuestaDto("Error interno del servidor", false);
			  estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			  
			  return detalleResumenBiaSection6;
		  }finally {
			  
			   // Cerrar la conexión si está abierta
			    if (entityManager != null && entityManager.isOpen()) {
			        entityManager.close();
			    }
			  
		  } // finally
	  }
}// fin clase
