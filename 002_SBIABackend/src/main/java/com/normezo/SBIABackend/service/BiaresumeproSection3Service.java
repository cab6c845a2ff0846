/*
 * Builds the "sensitive periods" section of a BIA summary for one campaign, unit and process from
 * two native SQL aggregations over evalprocperiods rows. The first aggregation collects the months
 * whose m1..m12 value is the text '3', and the second collects the weekdays whose d1..d7 value is
 * '3'. Both join evaluated processes to their unit-process and campaign-unit rows, filter by the
 * three ids and by impactst = 1 and periodst = 1, and return one '-'-joined string. The two
 * strings become the entries "Meses" and "Dias" in a single periods list under a fixed title. On
 * an exception the error is logged and the section object is returned as far as it was filled, and
 * the EntityManager is closed in finally when it is open.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.LabelValueStringDto;
import com.normezo.SBIABackend.dto.ResumenBiaContentSection3;
import com.normezo.SBIABackend.dto.ResumenBiaSection3;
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
 * Spring service bean with no fields besides the logger and the injected EntityManager, so each
 * call's result depends only on its arguments and the database.
 */
@Service
public class BiaresumeproSection3Service {
	  Logger logger = org.slf4j.LoggerFactory.getLogger(BiaresumeproSection3Service.class);
	  
	  /**
	   * Both queries of a call run through this EntityManager, and the finally block closes it
	   * when it is still open.
	   */
	  @PersistenceContext
	  private EntityManager entityManager;

	
	  /**
	   * The three ids are appended into both SQL strings as decimal text: idunidad filters
	   * up.unitid, idprocesos filters up.processid and idcampana filters cu.campaingid. Returns
	   * the titled section whose periods list holds zero, one or two entries.
	   */
	  @SuppressWarnings({ "unused", "unchecked", "null" })
	public ResumenBiaSection3 getResumeBiaPeriodos(int idcampana, int idunidad, int idprocesos) {
		  
		  ResumenBiaContentSection3 detalleResumenBiaContentSection3 = new ResumenBiaContentSection3();
		  // Months and days get separate DTO instances, so adding both to the same list yields two
		  // distinct entries rather than one entry overwritten twice.
		  LabelValueStringDto detalleLabelValueStringDto = new LabelValueStringDto();
		  LabelValueStringDto detalleLabelValueStringDto2 = new LabelValueStringDto();
		  ResumenBiaSection3 detalleResumenBiaSection3 = new ResumenBiaSection3();
		  // Shared list for both results; the month entry is added before the day entry, so output
		  // order is Meses then Dias.
		  List<LabelValueStringDto> listadoResumenBiaTimeTableDto = new ArrayList<LabelValueStringDto>();
		  
		  RespuestaDto respuesta = new RespuestaDto("", false);
		  HttpStatus estatus = HttpStatus.FORBIDDEN; 
			  		  
		  try{
			  
				  // The LATERAL subquery yields one row per month whose column equals '3', so each
				  // evalprocperiods row contributes zero to twelve rows, and rows contributing
				  // none drop out of the inner join. Without GROUP BY, the aggregate returns
				  // exactly one row: for example, a row with m1 and m3 at '3' gives 'Ene-Mar' and
				  // cuantos 2. Two matching rows that both flag January give 'Ene-Ene', since
				  // duplicates are kept and STRING_AGG has no ORDER BY. When nothing matches, the
				  // string is null and the count is 0.
				  String SentenciaBase = new StringBuilder()
					 .append(" SELECT STRING_AGG(meses.mes, '-') AS meses_con_valor_3,count(1) as cuantos ")
					 .append(" FROM main.evalprocperiods eperi  ")
					 .append("   INNER JOIN main.evalprocesses ep ON eperi.evalprocessid = ep.id  ")
					 .append("   INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id")
					 .append(" \tINNER JOIN main.campaignunits cu on ep.campaignunitid = cu.id   ")
					 .append("   INNER JOIN LATERAL (   ")
					 .append("       SELECT 'Ene' AS mes WHERE eperi.m1evalprocscalepar = '3'  ")
					 .append("       UNION ALL SELECT 'Feb' AS mes WHERE eperi.m2evalprocscalepar = '3'  ")
					 .append("       UNION ALL SELECT 'Mar' AS mes WHERE eperi.m3evalprocscalepar = '3'  ")
					 .append("       UNION ALL SELECT 'Abr' AS mes WHERE eperi.m4evalprocscalepar = '3'  ")
					 .append("       UNION ALL SELECT 'May' AS mes WHERE eperi.m5evalprocscalepar = '3'  ")
					 .append("       UNION ALL SELECT 'Jun' AS mes WHERE eperi.m6evalprocscalepar = '3'  ")
					 .append("       UNION ALL SELECT 'Jul' AS mes WHERE eperi.m7evalprocscalepar = '3'     ")
					 .append("\tUNION ALL SELECT 'Ago' AS mes WHERE eperi.m8evalprocscalepar = '3'          ")
					 .append("\tUNION ALL SELECT 'Sep' AS mes WHERE eperi.m9evalprocscalepar = '3'     ")
					 .append("\tUNION ALL SELECT 'Oct' AS mes WHERE eperi.m10evalprocscalepar = '3'      ")
					 .append("\tUNION ALL SELECT 'Nov' AS mes WHERE eperi.m11evalprocscalepar = '3'     ")
					 .append("\tUNION ALL SELECT 'Dic' AS mes WHERE eperi.m12evalprocscalepar = '3'  ")
					 .append("   ) AS meses ON TRUE ")
					 .append(" WHERE  ")
					 .append("   up.unitid =  ")
					 .append(idunidad)
					 .append(" AND up.processid =  ")
					 .append(idprocesos)
					 .append(" AND cu.campaingid = ")
					 .append(idcampana)
					 .append(" and ep.impactst = 1 and ep.periodst=1 ")
			
					 .toString();
			  
				  
				  // Same shape for the seven weekday columns; 'Mar' here is the second weekday,
				  // but it lands in the "Dias" entry and not the months one.
				  String SentenciaBase2 = new StringBuilder()
							 .append(" SELECT STRING_AGG(dias.dia, '-') AS dias_con_valor_3,count(1) as cuantos ")
							 .append(" FROM main.evalprocperiods eperi  ")
							 .append("   INNER JOIN main.evalprocesses ep ON eperi.evalprocessid = ep.id  ")
							 .append("   INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id")
							 .append(" \tINNER JOIN main.campaignunits cu on ep.campaignunitid = cu.id   ")
							 .append("   INNER JOIN LATERAL (  ")
							 .append("       SELECT 'Lun' AS dia WHERE eperi.d1evalprocscalepar = '3'  ")
							 .append("       UNION ALL SELECT 'Mar' AS dia WHERE eperi.d2evalprocscalepar = '3'  ")
							 .append("       UNION ALL SELECT 'Mié' AS dia WHERE eperi.d3evalprocscalepar = '3'  ")
							 .append("       UNION ALL SELECT 'Jue' AS dia WHERE eperi.d4evalprocscalepar = '3'  ")
							 .append("       UNION ALL SELECT 'Vie' AS dia WHERE eperi.d5evalprocscalepar = '3'  ")
							 .append("       UNION ALL SELECT 'Sáb' AS dia WHERE eperi.d6evalprocscalepar = '3'  ")
							 .append("       UNION ALL SELECT 'Dom' AS dia WHERE eperi.d7evalprocscalepar = '3'  ")
							 .append("   ) AS dias ON TRUE ")
							 .append(" WHERE  ")
							 .append("   up.unitid =  ")
							 .append(idunidad)
							 .append(" AND up.processid =  ")
							 .append(idprocesos)
							 .append(" AND cu.campaingid = ")
							 .append(idcampana)
							 .append(" and ep.impactst = 1 and ep.periodst=1 ")
							 
							 .toString();
				
				  // Because both queries aggregate without grouping, each result list holds a
				  // single row; the sizes recorded here are therefore 1, not match counts.
				  Query query = entityManager.createNativeQuery(SentenciaBase);
					List<Object[]> listacompleta = query.getResultList();
					int cuantosregistros = listacompleta.size();
					
					Query query2 = entityManager.createNativeQuery(SentenciaBase2);
					List<Object[]> listacompleta2 = query2.getResultList();
					int cuantosregistros2 = listacompleta2.size();
					
					// Set to 1 only when the matching query returned a non-empty string; together
					// they decide the final periods list.
					int notraemes=0;
					int notraedia=0;
							
					for (Object[] fila : listacompleta) {
						// fila[0] is the STRING_AGG value; a null (no flagged months) skips the
						// entry.
						if (fila[0] != null && !((String) fila[0]).isEmpty()) {
				               // Si no es nulo y no está vacío, agrega al label
				        	detalleLabelValueStringDto.setLabel("Meses");
				        	detalleLabelValueStringDto.setValue((String) fila[0]);
				        	listadoResumenBiaTimeTableDto.add(detalleLabelValueStringDto);
				        	notraemes=1;
						}else {
							// Provisional assignment; it is replaced by the decision made after
							// both loops.
							detalleResumenBiaContentSection3.setPeriods(listadoResumenBiaTimeTableDto);
						}
					}
					
					for (Object[] fila2 : listacompleta2) {
						if (fila2[0] != null && !((String) fila2[0]).isEmpty()) {
				               // Si no es nulo y no está vacío, agrega al label
				        	detalleLabelValueStringDto2.setLabel("Dias");
				        	detalleLabelValueStringDto2.setValue((String) fila2[0]);
				        	// Appended after the month entry, if any, so a day-only result gives a
				        	// one-element list labelled "Dias".
				        	listadoResumenBiaTimeTableDto.add(detalleLabelValueStringDto2);
				        	notraedia=1;
						}else {
							detalleResumenBiaContentSection3.setPeriods(listadoResumenBiaTimeTableDto);
						}
					}
					
					// With neither flag set, a fresh empty list is returned. Otherwise the shared
					// list is used; for example, months 'Ene-Mar' with no flagged days gives
					// [{Meses, Ene-Mar}].
					if(notraedia==0 && notraemes==0) {
						detalleResumenBiaContentSection3.setPeriods(new ArrayList<>());
					}else {
						detalleResumenBiaContentSection3.setPeriods(listadoResumenBiaTimeTableDto);
					}
				  
				  // Se genera la respuesta final
				  detalleResumenBiaSection3.setTitle("Períodos sensibles para el proceso");
				  detalleResumenBiaSection3.setContent(detalleResumenBiaContentSection3);
				  
				  return detalleResumenBiaSection3;
				  
				  
		  }catch (Exception e) {
			  // If a query failed, the title and content were never set, so the returned section
			  // carries neither; the exception is logged with its stack trace.
			  logger.error("Error al obtener los periodos sensibles de la sección 3 del resumen BIA", e);
			  respuesta = new RespuestaDto("Error interno del servidor", false);
			  estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			  
			  return detalleResumenBiaSection3;
		  }finally {
			  
			   // Cerrar la conexión si está abierta
			    if (entityManager != null && entityManager.isOpen()) {
			        entityManager.close();
			    }
			  
		  } // finally
	  }
}// fin clase
