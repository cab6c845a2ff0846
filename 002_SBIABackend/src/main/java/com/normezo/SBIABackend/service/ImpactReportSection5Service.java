/*
 * Builds the report section on personnel and key-resource condition for one campaign by running
 * five native SQL queries against the main schema in a fixed order through the injected
 * EntityManager. The first query returns one aggregate row, which becomes eleven trend entries by
 * time band. The next two pairs of queries each produce a ranked list of unit names and a
 * two-entry percentage chart, first for positions and then for resources. Results go into nested
 * DTOs, which are attached to the report only after every query succeeds. Any exception leaves the
 * returned report empty, and the finally block closes the EntityManager on every exit.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.ImpactContentSection5ReportDto;
import com.normezo.SBIABackend.dto.ImpactReportSection5Dto;
import com.normezo.SBIABackend.dto.ImpactStaffSections5Dto;
import com.normezo.SBIABackend.dto.ImpactTrendingReportDto;
import com.normezo.SBIABackend.dto.LabelValueDtoReport;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

/**
 * Each call runs inside a transaction, so all the read queries below run in one transactional
 * context.
 */
@Service
@Transactional

public class ImpactReportSection5Service {
	  Logger logger = LoggerFactory.getLogger(ImpactReportSection5Service.class);
	  	/**
	  	 * Persistence context injected by the container; every query in the method is created from
	  	 * it.
	  	 */
	  	@PersistenceContext
	    private EntityManager entityManager;
	  	 
	 /**
	  * Returns the assembled report for the campaign id, which is bound as :idcampana into every
	  * query. The local DTOs and lists below are filled step by step and attached to the result
	  * only at the end, so any early return gives back a report with neither title nor content.
	  */
	 public ImpactReportSection5Dto getImpactCondPersonalResourcesKey(int idcampana, String contentin) {
		 List<String> units = new ArrayList<>();
		 ImpactReportSection5Dto detalleImpactReportSection5Dto = new ImpactReportSection5Dto();
		 ImpactContentSection5ReportDto detalleImpactContentSection5ReportDto = new ImpactContentSection5ReportDto();
		 ImpactStaffSections5Dto detalleImpactStaffSections5Dtostaff = new ImpactStaffSections5Dto();
		 ImpactStaffSections5Dto detalleImpactDto2Resources = new ImpactStaffSections5Dto();
		 	     
		 ImpactTrendingReportDto detalleImpactTrendingReportDto = new 	ImpactTrendingReportDto(); 
		 

		 LabelValueDtoReport detalleLabelValueDtoReport = new LabelValueDtoReport();
		 LabelValueDtoReport detalleLabelValueDtoReport2 = new LabelValueDtoReport();
		 LabelValueDtoReport detalleLabelValueDtoReportRes = new LabelValueDtoReport();
		 LabelValueDtoReport detalleLabelValueDtoReportRes2 = new LabelValueDtoReport();
		 
		 List<LabelValueDtoReport> ListLabelValueDtoReport2 = new 	ArrayList<>(); 
		 List<LabelValueDtoReport> ListLabelValueDtoReportResources = new 	ArrayList<>(); 
		 
		 // Ordered list of the eleven trend entries; its order follows the column groups of the
		 // first query, from the shortest hour band to the last day.
		 List<ImpactTrendingReportDto>  ListImpactTrendingReportDto = new ArrayList<ImpactTrendingReportDto>(); 
		 
		
		 RespuestaDto respuesta= new RespuestaDto("", false);
		 HttpStatus estatus = HttpStatus.FORBIDDEN;
		 long cuantosregistro;
		 
		
		 // The outer try catches every exception, including the PersistenceException rethrown by
		 // the inner block, and turns it into an empty report instead of letting it reach the
		 // caller.
		 try {
		  try {
			   
			   // Aggregates position counts over all evaluated units of the campaign whose
			   // positionst is 1. Each of the eleven bands returns a label, the band sum and that
			   // sum's share of the summed qtytotal. NULLIF turns a zero total into NULL, so the
			   // division yields NULL, which COALESCE reports as 0. For example, a band sum of 30
			   // with a total of 120 gives 30 * 100.0 / 120 = 25.0.
			   String SentenciaBase = "SELECT \r\n"
				+ "    '0-2 Hrs' AS name1,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange1), 0) AS qtyrange1_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange1) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange1_percentage,\r\n"
				+ "    '2-4 Hrs' AS name2,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange2), 0) AS qtyrange2_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange2) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange2_percentage,\r\n"
				+ "    '4-8 Hrs' AS name3,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange3), 0) AS qtyrange3_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange3) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange3_percentage,\r\n"
				+ "    '8-12 Hrs' AS name4,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange4), 0) AS qtyrange4_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange4) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange4_percentage,\r\n"
				+ "    'Día 1' AS name5,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange5), 0) AS qtyrange5_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange5) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange5_percentage,\r\n"
				+ "    'Día 2' AS name6,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange6), 0) AS qtyrange6_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange6) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange6_percentage,\r\n"
				+ "    'Día 3' AS name7,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange7), 0) AS qtyrange7_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange7) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange7_percentage,\r\n"
				+ "    'Día 4' AS name8,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange8), 0) AS qtyrange8_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange8) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange8_percentage,\r\n"
				+ "    'Día 5' AS name9,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange9), 0) AS qtyrange9_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange9) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange9_percentage,\r\n"
				+ "    'Día 6' AS name10,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange10), 0) AS qtyrange10_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange10) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange10_percentage,\r\n"
				+ "    'Día 7' AS name11,\r\n"
				+ "    COALESCE(SUM(ep.qtyrange11), 0) AS qtyrange11_sum,\r\n"
				+ "    COALESCE((SUM(ep.qtyrange11) * 100.0) / NULLIF(SUM(ep.qtytotal), 0), 0) AS qtyrange11_percentage\r\n"
				+ "FROM \r\n"
				+ "    main.evalunits eu \r\n"
				+ "INNER JOIN \r\n"
				+ "    main.evalunitpos ep ON eu.id = ep.evalunitid AND eu.positionst = 1 \r\n"
				+ "INNER JOIN \r\n"
				+ "    main.campaignunits cu ON cu.id = eu.campaingunitid \r\n"
				+ "INNER JOIN \r\n"
				+ "    main.campaigns c ON c.id = cu.campaingid AND c.id = :idcampana";
			   
			   Query query = entityManager.createNativeQuery(SentenciaBase);
			   query.setParameter("idcampana", idcampana);
		 	   // An aggregate without GROUP BY returns exactly one row even when no unit matches,
		 	   // so this read gets 33 columns laid out as label, sum and percentage for each band.
		 	   // The casts expect BigInteger for sums and BigDecimal for percentages; any other
		 	   // type raises ClassCastException, which the outer catch turns into an empty report.
		 	   Object[]  fila = (Object[]) query.getSingleResult();
		 	  detalleImpactTrendingReportDto.setLabel((String) fila[0]); 
			 	   BigDecimal bigDecimaltrendig = (BigDecimal) fila[2];
			 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
			 	   detalleImpactTrendingReportDto.setValue((BigInteger) fila[1]);
			 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
			 	   
			 	  // A fresh DTO is needed for each band because the list already holds the
			 	  // previous instance, and reusing it would overwrite that entry. The same block
			 	  // repeats below, with the column index advancing by three per band.
			 	  detalleImpactTrendingReportDto = new ImpactTrendingReportDto(); 
			 	  detalleImpactTrendingReportDto.setLabel((String) fila[3]); 
			 	   		 	   	bigDecimaltrendig = (BigDecimal) fila[5];
			 	   		 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
			 	   		 	   detalleImpactTrendingReportDto.setValue((BigInteger)  fila[4]  );
			 	   		 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
			 	   		 	   
			 	   		 	  detalleImpactTrendingReportDto = new ImpactTrendingReportDto(); 
						 	  detalleImpactTrendingReportDto.setLabel((String) fila[6]); 
						 	   bigDecimaltrendig = (BigDecimal) fila[8];
						 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
						 	   detalleImpactTrendingReportDto.setValue((BigInteger)  fila[7]  );
						 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
						 	   
						 	  detalleImpactTrendingReportDto = new ImpactTrendingReportDto(); 
						 	  detalleImpactTrendingReportDto.setLabel((String) fila[9]); 
						 	   bigDecimaltrendig = (BigDecimal) fila[11];
						 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
						 	   detalleImpactTrendingReportDto.setValue((BigInteger)  fila[10]  );
						 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
						 	   
						 	   detalleImpactTrendingReportDto = new ImpactTrendingReportDto(); 
							 	  detalleImpactTrendingReportDto.setLabel((String) fila[12]); 
							 	   bigDecimaltrendig = (BigDecimal) fila[14];
							 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
							 	   detalleImpactTrendingReportDto.setValue((BigInteger)  fila[13]  );
							 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
							 	   
							 	   detalleImpactTrendingReportDto = new ImpactTrendingReportDto(); 
								 	  detalleImpactTrendingReportDto.setLabel((String) fila[15]); 
								 	   bigDecimaltrendig = (BigDecimal) fila[17];
								 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
								 	   detalleImpactTrendingReportDto.setValue((BigInteger)  fila[16]  );
								 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
								 	   
								 	   detalleImpactTrendingReportDto = new ImpactTrendingReportDto(); 
									 	  detalleImpactTrendingReportDto.setLabel((String) fila[18]); 
									 	   bigDecimaltrendig = (BigDecimal) fila[20];
									 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
									 	   detalleImpactTrendingReportDto.setValue((BigInteger)  fila[19]  );
									 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
									 	   
									 	   detalleImpactTrendingReportDto = new ImpactTrendingReportDto(); 
										 	  detalleImpactTrendingReportDto.setLabel((String) fila[21]); 
										 	   bigDecimaltrendig = (BigDecimal) fila[23];
										 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
										 	   detalleImpactTrendingReportDto.setValue((BigInteger)  fila[22]  );
										 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
										 	   
										 	  detalleImpactTrendingReportDto = new ImpactTrendingReportDto(); 
										 	  detalleImpactTrendingReportDto.setLabel((String) fila[24]); 
										 	   bigDecimaltrendig = (BigDecimal) fila[26];
										 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
										 	   detalleImpactTrendingReportDto.setValue((BigInteger)  fila[25]  );
										 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
										 	   
										 	  detalleImpactTrendingReportDto = new ImpactTrendingReportDto(); 
										 	 detalleImpactTrendingReportDto.setLabel((String) fila[27]); 
										 	   bigDecimaltrendig = (BigDecimal) fila[29];
										 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
										 	   detalleImpactTrendingReportDto.setValue((BigInteger)  fila[28]  );
										 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
										 	   
										 	  detalleImpactTrendingReportDto = new ImpactTrendingReportDto(); 
											 	 // The last band reads columns 30 to 32, the final
											 	 // three of the row.
											 	 detalleImpactTrendingReportDto.setLabel((String) fila[30]); 
											 	   bigDecimaltrendig = (BigDecimal) fila[32];
											 	   detalleImpactTrendingReportDto.setPercent(bigDecimaltrendig);
											 	   detalleImpactTrendingReportDto.setValue((BigInteger)  fila[31]  );
											 	   ListImpactTrendingReportDto.add(detalleImpactTrendingReportDto);
		         
	 	   }catch (NoResultException e) {
			   // On this path the method returns the report with nothing set and skips every
			   // remaining query.
			   respuesta = new RespuestaDto("Error interno del servidor "+e.getMessage(), false);
				estatus = HttpStatus.INTERNAL_SERVER_ERROR;
				return detalleImpactReportSection5Dto;
		  }catch (PersistenceException e) {
			  
		        // Logs to standard error and rethrows; the outer catch then receives the exception
		        // and returns the empty report, so callers do not see it.
		        System.err.println("Error de persistencia: " + e.getMessage());
		        throw e;
		  } 
			  
			/********************* Staff size Position ***********/
			   String SentenciaBase2 = "WITH RankedUnits AS ( "
					+ "    SELECT "
					+ "        u.name AS unit_name, "
					+ "        SUM(eur.qtykey) AS key_personnel_count "
					+ "    FROM "
					+ "        main.units u "
					+ "    INNER JOIN "
					+ "        main.campaignunits cu ON u.id = cu.unitid "
					+ "    INNER JOIN "
					+ "        main.evalunits eu ON cu.id = eu.campaingunitid AND eu.positionst = 1  "
					+ "INNER JOIN "
					+ "        main.evalunitpos eur ON eu.id = eur.evalunitid "
					+ "    WHERE "
					+ "        cu.campaingid = :idcampana "
					+ "    GROUP BY "
					+ "        u.name "
					+ "    HAVING SUM(eur.qtykey) > 0 "
					+ "), FinalRanks AS ( "
					+ "    SELECT "
					+ "        unit_name, "
					+ "        key_personnel_count, "
					+ "        ROW_NUMBER() OVER (ORDER BY key_personnel_count DESC) AS rn "
					+ "    FROM "
					+ "        RankedUnits "
					+ "), GroupedResults AS ( "
					+ "    SELECT "
					+ "        CASE "
					+ "            WHEN fr.rn <= 5 THEN fr.unit_name "
					+ "            ELSE 'Unidades Adicionales' "
					+ "        END AS group_name, "
					+ "        fr.key_personnel_count, "
					+ "        fr.rn "
					+ "    FROM "
					+ "        FinalRanks fr "
					+ ") "
					+ "SELECT "
					+ "    CASE "
					+ "        WHEN gr.group_name != 'Unidades Adicionales' THEN gr.group_name "
					+ "        ELSE 'Más ' || CAST(COUNT(gr.rn) AS VARCHAR) || ' Unidades Adicionales' "
					+ "    END AS unit, "
					+ "    SUM(gr.key_personnel_count) AS total_key_personnel "
					+ "FROM "
					+ "    GroupedResults gr "
					+ "GROUP BY "
					+ "    gr.group_name "
					+ "ORDER BY "
					+ "    CASE "
					+ "        WHEN gr.group_name = 'Unidades Adicionales' THEN -1 "
					+ "        ELSE SUM(gr.key_personnel_count) "
					+ "    END DESC";
			   
			   // The ranking query sums qtykey per unit name and keeps units whose sum is above
			   // zero. It numbers them by descending count, keeps the top five by name, and merges
			   // the rest into one row labelled 'Más N Unidades Adicionales', where N is the
			   // number of merged units. Ordering that row by -1 puts it last, because every kept
			   // sum is positive. Example: eight qualifying units give five names followed by 'Más
			   // 3 Unidades Adicionales'.
			   Query query = entityManager.createNativeQuery(SentenciaBase2);
			   query.setParameter("idcampana", idcampana);
			   cuantosregistro = query.getResultList().size(); 
			   List<Object[]> listacompleta2 = query.getResultList();
			  
			   String nombre = "";
			   // Only the unit label in the first column is copied, so the summed counts in the
			   // second column do not reach the DTO.
			   for (Object[] fila1 : listacompleta2) {
				   nombre = (String) fila1[0];
				   units.add(nombre);
			   }
			 
			 	/**************************** Position*******************************/
			  String SentenciaBase5 = "SELECT SUM(eur.qtytotal) AS cantidad_plantilla, \r\n"
				+ "                     SUM(eur.qtykey) AS cantidad_clave, \r\n"
				+ " 	                  round(CAST(SUM(eur.qtykey) AS NUMERIC) / CAST(NULLIF(SUM(eur.qtytotal), 0) AS NUMERIC),2) *100 AS porcentaje_clave, \r\n"
				+ "                     100 - (round(CAST(SUM(eur.qtykey) AS NUMERIC) / CAST(NULLIF(SUM(eur.qtytotal), 0) AS NUMERIC),2) *100) AS porcentaje_total \r\n"
				+ "             FROM \r\n"
				+ "  main.evalunits eu \r\n"
				+ "  INNER JOIN \r\n"
				+ "  main.evalunitpos eur ON eu.id = eur.evalunitid AND eu.positionst = 1 \r\n"
				+ " INNER JOIN \r\n"
				+ " main.campaignunits cu1 ON cu1.id = eu.campaingunitid \r\n"
				+ "  WHERE \r\n"
				+ "   cu1.campaingid = :idcampana ";
			  
			  // Computes the key share of all positions for the campaign as round(key / total, 2)
			  // * 100, plus its complement, 100 minus that value. For a key count of 37 and a
			  // total of 120, 37 / 120 = 0.3083 rounds to 0.31, giving 31.00 and 69.00. Rounding
			  // before multiplying keeps both values whole percentages.
			  query = entityManager.createNativeQuery(SentenciaBase5);
			  query.setParameter("idcampana", idcampana);
			  cuantosregistro = query.getResultList().size();
			  // Like the first query, this aggregate returns one row. Only columns 2 and 3, the
			  // two percentages, are read; the raw sums in columns 0 and 1 are left out.
			  Object[]  fila2 = (Object[]) query.getSingleResult();
			  BigDecimal valor1 = (BigDecimal) fila2[2];
			  BigDecimal valor2 = (BigDecimal) fila2[3];
			  
			  // A NULL percentage means no rows matched the campaign or their totals sum to zero. It
			  // is reported as 0 so the chart always has two numeric entries.
			  if (valor1 == null) {
				  valor1 = new BigDecimal(0);
			  }
			  if (valor2 == null) {
				  valor2 = new BigDecimal(0);
			  }
			  
			  // The first entry carries the key-position percentage and the second its complement,
			  // so the two values sum to 100 whenever the total is nonzero and are both 0
			  // otherwise.
			  detalleLabelValueDtoReport.setLabel("Total Cargos Clave"); 
			  detalleLabelValueDtoReport.setValue(valor1);
			  detalleLabelValueDtoReport2.setLabel("Total Plantilla"); 
			  detalleLabelValueDtoReport2.setValue(valor2);
			
				ListLabelValueDtoReport2.add(detalleLabelValueDtoReport); 
			    ListLabelValueDtoReport2.add(detalleLabelValueDtoReport2);
			   
			    detalleImpactStaffSections5Dtostaff.setChart(ListLabelValueDtoReport2);
			    // The staff section pairs this chart with the ranked unit names gathered from the
			    // positions ranking query.
			    detalleImpactStaffSections5Dtostaff.setUnits(units);
			  
			   /* resources2 */
			  
			 units = new ArrayList<>();
			 // units was just replaced by a new list, so resource names are not appended to the
			 // list the staff DTO already holds. This query mirrors the positions ranking but
			 // reads evalunitres for units whose resourcest is 1, with the same top-five grouping
			 // and the same ordering.
			 String SentenciaBase3 = "WITH RankedUnits AS ( "
						+ "    SELECT "
						+ "        u.name AS unit_name, "
						+ "        SUM(eur.qtykey) AS key_personnel_count "
						+ "    FROM "
						+ "        main.units u "
						+ "    INNER JOIN "
						+ "        main.campaignunits cu ON u.id = cu.unitid "
						+ "    INNER JOIN "
						+ "        main.evalunits eu ON cu.id = eu.campaingunitid AND eu.resourcest = 1  "
						+ "INNER JOIN "
						+ "        main.evalunitres eur ON eu.id = eur.evalunitid "
						+ "    WHERE "
						+ "        cu.campaingid = :idcampana "
						+ "    GROUP BY "
						+ "        u.name "
						+ "    HAVING SUM(eur.qtykey) > 0 "
						+ "), FinalRanks AS ( "
						+ "    SELECT "
						+ "        unit_name, "
						+ "        key_personnel_count, "
						+ "        ROW_NUMBER() OVER (ORDER BY key_personnel_count DESC) AS rn "
						+ "    FROM "
						+ "        RankedUnits "
						+ "), GroupedResults AS ( "
						+ "    SELECT "
						+ "        CASE "
						+ "            WHEN fr.rn <= 5 THEN fr.unit_name "
						+ "            ELSE 'Unidades Adicionales' "
						+ "        END AS group_name, "
						+ "        fr.key_personnel_count, "
						+ "        fr.rn "
						+ "    FROM "
						+ "        FinalRanks fr "
						+ ") "
						+ "SELECT "
						+ "    CASE "
						+ "        WHEN gr.group_name != 'Unidades Adicionales' THEN gr.group_name "
						+ "        ELSE 'Más ' || CAST(COUNT(gr.rn) AS VARCHAR) || ' Unidades Adicionales' "
						+ "    END AS unit, "
						+ "    SUM(gr.key_personnel_count) AS total_key_personnel "
						+ "FROM "
						+ "    GroupedResults gr "
						+ "GROUP BY "
						+ "    gr.group_name "
						+ "ORDER BY "
						+ "    CASE "
						+ "        WHEN gr.group_name = 'Unidades Adicionales' THEN -1 "
						+ "        ELSE SUM(gr.key_personnel_count) "
						+ "    END DESC";
				   
			   query = entityManager.createNativeQuery(SentenciaBase3);
			   query.setParameter("idcampana", idcampana);
			   cuantosregistro = query.getResultList().size();
			   List<Object[]> listacompleta3 = query.getResultList();
			  
			   String nombre2 = "";
			   // As with positions, only the unit labels are kept.
			   for (Object[] fila3 : listacompleta3) {
				   nombre2 = (String) fila3[0];
				   units.add(nombre2);
			   }
			 
			  // Same key-share calculation as the positions chart, but over evalunitres rows of
			  // units whose resourcest is 1. The resulting pair is labelled as key resources and
			  // general total.
			  String SentenciaBase4 = "SELECT SUM(eur.qtytotal) AS cantidad_plantilla, \r\n"
						+ "                     SUM(eur.qtykey) AS cantidad_clave, \r\n"
						+ " 	                  round(CAST(SUM(eur.qtykey) AS NUMERIC) / CAST(NULLIF(SUM(eur.qtytotal), 0) AS NUMERIC),2) *100 AS porcentaje_clave, \r\n"
						+ "                     100 - (round(CAST(SUM(eur.qtykey) AS NUMERIC) / CAST(NULLIF(SUM(eur.qtytotal), 0) AS NUMERIC),2) *100) AS porcentaje_total \r\n"
						+ "              FROM \r\n"
						+ "               main.evalunits eu \r\n"
						+ "              INNER JOIN \r\n"
						+ "               main.evalunitres eur ON eu.id = eur.evalunitid AND eu.resourcest = 1 \r\n"
						+ "              INNER JOIN \r\n"
						+ "               main.campaignunits cu1 ON cu1.id = eu.campaingunitid \r\n"
						+ "               WHERE \r\n"
						+ "                    cu1.campaingid = :idcampana ";
			  
			  query = entityManager.createNativeQuery(SentenciaBase4);
			  query.setParameter("idcampana", idcampana);
			  cuantosregistro = query.getResultList().size();
			  // Columns 2 and 3 again hold the key percentage and its complement. Reassigning
			  // valor1 and valor2 does not change the positions chart, because its DTOs already
			  // hold their own BigDecimal references.
			  Object[]  fila4 = (Object[]) query.getSingleResult();
			  valor1 = (BigDecimal) fila4[2];
			  valor2 = (BigDecimal) fila4[3];
			  
			  if (valor1 == null) {
				  valor1 = new BigDecimal(0);
			  }
			  if (valor2 == null) {
				  valor2 = new BigDecimal(0);
			  }
			   
			  // New label-value DTOs are created here, so the resources chart gets its own two
			  // entries.
			  detalleLabelValueDtoReportRes = new LabelValueDtoReport(); 
			  detalleLabelValueDtoReportRes2 = new LabelValueDtoReport(); 
			  detalleLabelValueDtoReportRes.setLabel("Total Recursos Clave"); 
			  detalleLabelValueDtoReportRes.setValue(valor1);
			  detalleLabelValueDtoReportRes2.setLabel("Total General"); 
			  detalleLabelValueDtoReportRes2.setValue(valor2);
			 
			  ListLabelValueDtoReportResources.add(detalleLabelValueDtoReportRes);
			  ListLabelValueDtoReportResources.add(detalleLabelValueDtoReportRes2);
			  
			  detalleImpactDto2Resources.setChart(ListLabelValueDtoReportResources);
			  detalleImpactDto2Resources.setUnits(units);
			   
			  // Nesting happens only at this point: the content DTO gets the resources section,
			  // the staff section and the eleven trend entries, and then the report gets its
			  // content and title.
			  detalleImpactContentSection5ReportDto.setResources(detalleImpactDto2Resources);
			  detalleImpactContentSection5ReportDto.setStaff(detalleImpactStaffSections5Dtostaff);
			  detalleImpactContentSection5ReportDto.setTrending(ListImpactTrendingReportDto);
			  
			  detalleImpactReportSection5Dto.setContent(detalleImpactContentSection5ReportDto); 
			  detalleImpactReportSection5Dto.setTitle("Condición de personal y recursos claves");  
			   return detalleImpactReportSection5Dto;
	  }catch (Exception e) {
		  // Any exception ends here, including a ClassCastException from the column casts and the
		  // rethrown PersistenceException. It returns the report created at the start, which has
		  // no content yet.
		  respuesta = new RespuestaDto("Error interno del servidor "+e.getMessage(), false);
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
			return detalleImpactReportSection5Dto;
	  } finally {
	        // Cerrar EntityManager si es necesario
	        if (entityManager != null && entityManager.isOpen()) {
	            entityManager.close();
	        }
	    }
	
	 }
}
