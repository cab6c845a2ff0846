/*
 * Builds the "strategies by scenario" section of a unit's summary report. It runs one native
 * PostgreSQL query that returns one row per active strategy tied to the given unit. The query
 * packs each strategy's detail fields into '@'-joined strings, and the Java loop splits them back
 * into numbered detail DTOs. Each strategy is wrapped in its own content entry under a fixed
 * title.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.Content4UnitResumeBCPDto;
import com.normezo.SBIABackend.dto.DetailSection4UnitResumeBCPDto;
import com.normezo.SBIABackend.dto.Section4UnitResumenBCPDto;
import com.normezo.SBIABackend.dto.StrategySection4UnitResumeBCPDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class Section4unitresumebcpService {
	
	Logger logger = LoggerFactory.getLogger(Section4unitresumebcpService.class);
	
	/**
	 * JPA entity manager that runs the native report query and produces the rows the loop reads.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * Runs the same SQL a second time; only its row count is used, to decide whether the rows are
	 * walked.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	/**
	 * Returns a section whose content holds one entry per result row, in the order of the
	 * dependency description. If an exception occurs before the title is set, the caller gets a
	 * section with neither title nor content.
	 */
	public Section4UnitResumenBCPDto  getSection4Unitresumebcp(Integer unitid) {
		
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		Section4UnitResumenBCPDto section4 = new Section4UnitResumenBCPDto();
		Content4UnitResumeBCPDto content = new Content4UnitResumeBCPDto();
		StrategySection4UnitResumeBCPDto strategy = new StrategySection4UnitResumeBCPDto();
		String title = "";
		List<StrategySection4UnitResumeBCPDto> strategyList = new ArrayList<StrategySection4UnitResumeBCPDto>();
		List<Content4UnitResumeBCPDto> contentList = new ArrayList<Content4UnitResumeBCPDto>();
		DetailSection4UnitResumeBCPDto detail = new DetailSection4UnitResumeBCPDto();
		List<DetailSection4UnitResumeBCPDto> detailList = new ArrayList<DetailSection4UnitResumeBCPDto>();
		
		String SentenciaBase = "";
		
		title = "Relación de estrategias por Escenario";
		
		try {
			
			
			
			// Each detail value is wrapped in COALESCE so that every STRING_AGG gets one slot per
			// detail row, letting the Java side match values by position. The scenario name is the
			// first non-null name among supplier, application, facility, position, resource and
			// channel. pr1 expands the STRATEGY_DEPENDENCY param's JSON array, so a strategy's
			// dependency code is matched to its 'dsc'. The INNER JOIN on strategiesdetunits keeps
			// only details linked to unitid, which is written into the SQL text.
			SentenciaBase  = new StringBuilder(
					 " SELECT e.id AS idestra, STRING_AGG(cast(ed.id as text),'@')  AS idestradetallada,  pr1.descr1, STRING_AGG(COALESCE(ed.name, ''),'@') AS namedeta, "
					 + " 	STRING_AGG(COALESCE(TO_CHAR(ed.modifiedat, 'DD/MM/YYYY'), ''), '@') AS fechamodi,   "
					 + " STRING_AGG(COALESCE(s.name, a.name, f.name, po.name, r.name, ch.name, ''),'@') AS nameescena, STRING_AGG(COALESCE(ed.dsc, ''),'@') AS descdeta, e.name AS nombre, e.dsc AS descr "
					 + " FROM "
					 + "    main.strategies e "
					 + " LEFT JOIN ( "
					 + "    SELECT "
					 + "        elemento ->> 'filter' AS filter, "
					 + "        elemento ->> 'dsc' AS descr1, "
					 + "        elemento ->> 'value' AS valor1 "
					 + "    FROM "
					 + "        main.params p, "
					 + "        jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento "
					 + "    WHERE "
					 + "        p.paramname = 'STRATEGY_DEPENDENCY' "
					 + " ) pr1 ON e.strategydependencypar = CAST(pr1.valor1 AS integer) "
					 + " LEFT JOIN main.strategiesdet ed ON e.id = ed.strategyid and ed.status =1 "
					 + " INNER JOIN 	main.strategiesdetunits eu ON ed.id = eu.strategydetid and eu.unitid = ").append(unitid).append(" "
					 + " LEFT JOIN main.suppliers s ON ed.supplierid = s.id and s.status = 1 ")
					 .append(" LEFT JOIN main.applications a ON ed.applicationid = a.id and a.status = 1 ")
					 .append(" LEFT JOIN main.facilities f ON ed.facilityid = f.id and f.status = 1 ")
					 .append(" LEFT JOIN main.positions po ON ed.positionid = po.id and po.status = 1 ")
					 .append(" LEFT JOIN main.resources r ON ed.resourceid = r.id and r.status = 1 ")
					 .append(" LEFT JOIN main.channels ch ON ed.channelid = ch.id and ch.status = 1 ")		 
					 .append(" WHERE e.status = 1 AND e.strategytypepar = 1 ")		 
					 .append(" GROUP BY  e.id, pr1.descr1, e.name, e.dsc ") 
					 .append(" ORDER BY ")
					 .append("    pr1.descr1 ASC ").toString();
			    
			Query query = entityManager.createNativeQuery(SentenciaBase);
	        // Columns come back in SELECT order: 0 strategy id, 1 detail ids, 2 dependency
	        // description, 3 detail names, 4 dates, 5 scenario names, 6 detail descriptions, 7
	        // strategy name, 8 strategy description.
	        List<Object[]> resultados = query.getResultList();
	        
	        Long cuantosregistro = Long.valueOf(jdbcTemplate.queryForList(SentenciaBase).size());
	        
	        if(cuantosregistro>0) {
	        	
		        for (Object[] fila : resultados) {
		        	// Fresh DTOs for each row, so no row's values end up in an earlier row's
		        	// objects.
		        	strategy = new StrategySection4UnitResumeBCPDto();
		        	detail = new DetailSection4UnitResumeBCPDto();
		        	content = new Content4UnitResumeBCPDto(); 
		        	
		        	strategy.setScenary((String) fila[2]);
		        	strategy.setName((String) fila[7]);
		        	strategy.setDsc((String) fila[8]);
		        		        	
		        	String IdStraDet = (String) fila[1];
		        	String fechaStraDetString = (String) fila[4];
		        	String NameStraDetString  = (String) fila[3];
		        	String EscenaStraDetString  = (String) fila[5];
		        	String DescStraDetString  = (String) fila[6];
		        	
		        	// The detail columns arrive aggregated with '@' as separator
		        	if(IdStraDet != null && !IdStraDet.isEmpty()) {
		        		// The ids come from cast integers and are never empty. The other columns
		        		// are split with limit -1 so that empty trailing values keep their slot:
		        		// "a@@" gives ["a","",""], but without -1 it gives ["a"], and StraName[1]
		        		// would throw.
		        		String[] StraIds = IdStraDet.split("@");
		        		String[] StraFecha = fechaStraDetString.split("@", -1);
		        		String[] StraName = NameStraDetString.split("@", -1);
		        		String[] StraEscena = EscenaStraDetString.split("@", -1);
		        		String[] StraDesc = DescStraDetString.split("@", -1);
		        		// i indexes the parallel arrays from 0, and j is the 1-based number shown
		        		// before each detail name.
		        		int i = 0;
		        		int j = 1;
		        		
		        		// A new list for each strategy, so details from one strategy do not pile
		        		// into the next.
		        		detailList = new ArrayList<DetailSection4UnitResumeBCPDto>();
		        		for (String straDet : StraIds) {
		        			detail = new DetailSection4UnitResumeBCPDto();
		        			String FechaStra = StraFecha[i];
		        			String NameStra  = StraName[i];
		        			String EscenaStra  = StraEscena[i];
		        			String DescStra  = StraDesc[i];
		        			// For example, with j = 2 and the name "Respaldo", this produces "2.
		        			// Respaldo".
		        			NameStra = new StringBuilder(String.valueOf(j)).append(". ").append(NameStra).toString();
		        			
		        			detail.setName(NameStra);
		        			detail.setModifiedat(FechaStra);
		        			detail.setDsc(DescStra);
		        			// The dependency field holds the resolved scenario name from column 5.
		        			detail.setDependency(EscenaStra);
		        			detailList.add(detail);
		        			j = j+1;
		        			i = i+1;
		        	    }	        	
		        	}
		        	else {
		        		System.out.print(IdStraDet);
		        		detail  = new DetailSection4UnitResumeBCPDto();
		        		
		        	}
		        	strategy.setDetail(detailList);
		        	strategyList.add(strategy);
		        	// Each content entry wraps exactly one strategy.
		        	content.setStrategy(strategy);
		        	contentList.add(content);
		        }
	        	
	        }
	        else {
	        	// With no rows, the section is returned with an empty content list rather than
	        	// null.
	        	content = new Content4UnitResumeBCPDto(); 
	        	contentList = new ArrayList<Content4UnitResumeBCPDto>();;

	        }
	        	        
	        section4.setTitle(title);
	        section4.setContent(contentList);
			
	        return section4;
			
			
		}
		catch(Exception  e) {
			
			// The error is logged with the unit id and stack trace, and the method then falls
			// through to return section4 in whatever state it reached.
			logger.error("Error building section 4 for unit {}", unitid, e);
			respuesta = new RespuestaDto("Error interno del servidor", false);
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		}
		finally {
			 // This runs before either return statement, whether or not an exception occurred.
			 if (entityManager != null && entityManager.isOpen()) {
			        entityManager.close();
			    }
		}
		
		
		return section4;
		
	}

}
