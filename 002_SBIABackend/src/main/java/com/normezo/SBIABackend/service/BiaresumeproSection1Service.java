/*
 * Builds the "Procesos" section of a BIA summary for one campaign, unit and process. One native
 * query returns the evaluation's RTO data, its timetable JSON and a service-offer flag. The loop
 * parses the timetable into name/from/to entries and fills the RTO and offer fields of the content
 * DTO. Failures are logged and rethrown as IllegalStateException, and the finally block closes the
 * injected EntityManager when it is open.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.ResumenBiaContentSection1;
import com.normezo.SBIABackend.dto.ResumenBiaRtoDto;
import com.normezo.SBIABackend.dto.ResumenBiaSection1;
import com.normezo.SBIABackend.dto.ResumenBiaTimeTableDto;
import com.normezo.SBIABackend.dto.StatusDto2;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
  
public class BiaresumeproSection1Service {
  
        // Logger para monitorear y registrar la ejecución
	 Logger logger = LoggerFactory.getLogger(BiaresumeproSection1Service.class);

     // Inyección del EntityManager para persistir o consultar datos relacionados con entidades JPA
	 @PersistenceContext
	    private EntityManager entityManager;   


    public ResumenBiaSection1 getResumeBiaProcesos(int idcampana , int idunidad, int idprocesos ){
          
        ResumenBiaContentSection1 detalleResumenBiaContentSection1 = new ResumenBiaContentSection1();

		ResumenBiaTimeTableDto detalleResumenBiaTimeTableDto = new ResumenBiaTimeTableDto() , detalleResumenBiaTimeTableDto1 = new ResumenBiaTimeTableDto();
		ResumenBiaSection1 detalleResumenBiaSection1 = new ResumenBiaSection1(); 	
		List<ResumenBiaTimeTableDto> listadoResumenBiaTimeTableDto=new ArrayList<ResumenBiaTimeTableDto>();
		ResumenBiaRtoDto detalleResumenBiaRtoDto = new ResumenBiaRtoDto();

		StatusDto2 detalleRTO = new StatusDto2();

        RespuestaDto respuesta  = new RespuestaDto("",false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
        try {
        

        // Only evaluations with impactst = 1 are read. The columns by index are: 0 rtoqty, 1
        // timetable JSON, 2 period code as an integer, 3 period label, 4 rtoqty divided by 1440,
        // 60 or 1 for codes '1', '2' or '3', 5 raw offer_full, 6 the offer flag. Example: rtoqty
        // 2880 with code '1' gives 2 and 'Días'. Any other code leaves columns 3 and 4 NULL.
        // Periods and service offers are left-joined, so a process without them still returns
        // rows, and a process linked to several offers returns one row per offer.
        String SentenciaBase = new StringBuilder(" SELECT    ei.rtoqty,eperi.timetable,CAST(ei.evalprocrtoperiodpar AS INTEGER), " )
                                              .append("	CASE      WHEN ei.evalprocrtoperiodpar= '1' THEN 'Días'    WHEN ei.evalprocrtoperiodpar= '2'  THEN 'Horas'    WHEN ei.evalprocrtoperiodpar= '3'  THEN 'Minutos' 	END AS tiporto,  ")
                                              .append(" CASE      WHEN ei.evalprocrtoperiodpar= '1' THEN ei.rtoqty/1440    WHEN ei.evalprocrtoperiodpar= '2'  THEN ei.rtoqty/60     WHEN ei.evalprocrtoperiodpar= '3'  THEN ei.rtoqty/1   END AS rtocalculado,")   
                                            .append("s.offer_full, ")                        
                                            .append("	CASE      WHEN s.offer_full= 1 THEN TRUE    else FALSE END AS ofertaserv  " )                                   
                                              .append("FROM     main.evalprocesses ep ")
                                              .append("	  INNER join main.evalprocimpacts ei on ep.id=ei.evalprocessid ")
                                              .append("    LEFT JOIN main.evalprocperiods eperi ON eperi.evalprocessid = ep.id ") 
                                              .append("    INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id ")
                                              .append("	INNER JOIN main.campaignunits cu on ep.campaignunitid = cu.id   ") 
                                              .append("    LEFT JOIN main.processserviceoffers po on up.processid = po.processid ")
                                              .append("	LEFT JOIN main.serviceoffers s on po.serviceofferid = s.id ") 
                                              .append("WHERE     up.unitid =  ")
                                              .append(idunidad)
                                              .append(" AND up.processid =  ")
                                              .append(idprocesos)
                                              .append(" AND cu.campaingid = ")
                                              .append(idcampana)
                                              .append(" and ep.impactst = 1 ")
                                              .toString();


		// Crear la consulta nativa con la sentencia SQL

		Query query = entityManager.createNativeQuery(SentenciaBase);
       
        List<Object[]> listacompleta = query.getResultList();
        int cuantosRegistros = listacompleta.size();

        	if (cuantosRegistros>0) {
	    		
				// recorriendo el vector
				for (Object[] fila : listacompleta) {

					// Column 1 is NULL when no period row joined. In that case no timetable
					// entries are added for this row, but its RTO and flag are still applied
					// below.
					String jsonStringTipo = (String) fila[1];

		
					    if (jsonStringTipo != null  ) {
							
						    try {
									
								// The text must be a JSON array of objects with string keys name,
								// from and to. getString throws JSONException when a key is
								// missing, which stops this row's array after the entries already
								// added.
								JSONArray jsonArray = new JSONArray(jsonStringTipo);

									for (int i = 0; i < jsonArray.length(); i++) {

										JSONObject jsonObject = jsonArray.getJSONObject(i);
										detalleResumenBiaTimeTableDto = new ResumenBiaTimeTableDto();    

										// Recuperar valores del JSONArray
										String name = jsonObject.getString("name");
										String from = jsonObject.getString("from");
										String to = jsonObject.getString("to");
										detalleResumenBiaTimeTableDto.setName(name);
										detalleResumenBiaTimeTableDto.setFrom(from); 
										detalleResumenBiaTimeTableDto.setTo(to); 
										// The list is created once before the loop, so entries
										// from every result row are appended to the same list
										// rather than replacing earlier ones.
										listadoResumenBiaTimeTableDto.add(detalleResumenBiaTimeTableDto);

									}

								
							} catch (JSONException e) {

									// A malformed array is only reported on standard error. The
									// row is not skipped and the method still returns normally.
									System.err.println("Error al procesar JSON Array: " + e.getMessage());
							}			
					    }
                        // Index 6 is false when offer_full is not 1 or no service offer joined.
                        // These setters run for every row, so with several rows the section keeps
                        // the last row's flag and RTO, while the timetable is the shared
                        // accumulated list.
                        detalleResumenBiaContentSection1.setOffer_full((Boolean)fila[6]);
						detalleResumenBiaContentSection1.setTimetable(listadoResumenBiaTimeTableDto);
						detalleRTO = new StatusDto2();
						detalleResumenBiaRtoDto = new ResumenBiaRtoDto();
						// The RTO id is the integer period code, the name is its label, and qty is
						// the converted value from column 4, not the raw rtoqty in column 0.
						detalleRTO.setId((Integer)fila[2]);
						detalleRTO.setName((String)fila[3]);
						detalleResumenBiaRtoDto.setQty((Integer)fila[4]);
						detalleResumenBiaRtoDto.setPeriodpar(detalleRTO);
						detalleResumenBiaContentSection1.setRto(detalleResumenBiaRtoDto);
				 }
      	        
      	      
      		   
  

                } // si se encontraron registros.
       else {

                // With no rows, the RTO gets a period with an empty name and no qty, and the
                // content receives a new empty timetable list. offer_full is left unset.
                detalleRTO = new StatusDto2();
                listadoResumenBiaTimeTableDto= new ArrayList<ResumenBiaTimeTableDto>();
                listadoResumenBiaTimeTableDto.add(detalleResumenBiaTimeTableDto);
                detalleRTO.setName(""); 
				detalleResumenBiaRtoDto.setPeriodpar(detalleRTO);
				detalleResumenBiaContentSection1.setRto(detalleResumenBiaRtoDto);
				detalleResumenBiaContentSection1.setTimetable(new ArrayList<ResumenBiaTimeTableDto>());
                

		} // si no se encontraron registros.


		detalleResumenBiaSection1.setTitle("Procesos");
		detalleResumenBiaSection1.setContent(detalleResumenBiaContentSection1);

	
		return detalleResumenBiaSection1;

    } catch (Exception e) {

		respuesta  = new RespuestaDto("Error interno del servidor",false);
		estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		logger.error("Error al construir la sección Procesos", e);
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
