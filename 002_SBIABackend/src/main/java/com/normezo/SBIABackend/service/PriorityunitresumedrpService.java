/*
 * Builds the "Relación de estrategias de Aplicaciones" section: each active strategy of type 2
 * with its active details on active applications, optionally limited to one application. One
 * native query groups details per strategy and packs each detail field into an '@'-joined string.
 * The loop splits these strings back into parallel arrays and turns position i of each into one
 * numbered DetailSection4UnitResumeBCPDto. Each strategy is wrapped in its own
 * Content4UnitResumeBCPDto inside the returned section.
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
public class PriorityunitresumedrpService {

	Logger logger = LoggerFactory.getLogger(PriorityunitresumedrpService.class);

	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	private JdbcTemplate jdbcTemplate;


	/**
	 * An applicationid of 0 means all applications, and any other value restricts details to that
	 * id. A null argument fails on unboxing, and the catch then returns a section with no title or
	 * content. Errors are logged, never thrown to the caller.
	 */
	public Section4UnitResumenBCPDto getSection1Unitresumedrp(Integer applicationid) {
	    RespuestaDto respuesta = new RespuestaDto("", false);
	    HttpStatus estatus = HttpStatus.FORBIDDEN;
	    Section4UnitResumenBCPDto section4 = new Section4UnitResumenBCPDto();

	    Content4UnitResumeBCPDto content = new Content4UnitResumeBCPDto();
	    StrategySection4UnitResumeBCPDto strategy = new StrategySection4UnitResumeBCPDto();
	    List<StrategySection4UnitResumeBCPDto> strategyList = new ArrayList<>();
	    List<Content4UnitResumeBCPDto> contentList = new ArrayList<>();

	    DetailSection4UnitResumeBCPDto detail = new DetailSection4UnitResumeBCPDto();
	    List<DetailSection4UnitResumeBCPDto> detailList = new ArrayList<>();

	    String title = "Relación de estrategias de Aplicaciones";
	    String SentenciaBase = "";
	    try {
	        // The LEFT JOIN expands the STRATEGY_DEPENDENCY parameter, a JSON array of objects
	        // with filter, dsc and value keys. It matches strategydependencypar against value to
	        // get dsc as descr1, and a strategy with no match keeps a null descr1. The SELECT
	        // order fixes the indexes read below: 0 strategy id, 1 detail ids, 2 descr1, 3 names,
	        // 4 dates, 5 application names, 6 descriptions, 7 strategy name, 8 strategy
	        // description.
	        SentenciaBase = "  SELECT e.id AS idestra, STRING_AGG(cast(ed.id as text),'@')  AS idestradetallada,  pr1.descr1, STRING_AGG(COALESCE(ed.name, ''),'@') AS namedeta,  "+
 				"\t \t STRING_AGG(COALESCE(TO_CHAR(ed.modifiedat, 'DD/MM/YYYY'), ''), '@') AS fechamodi,   "+
 				" STRING_AGG(COALESCE(a.name),'@') AS nameescena, "+
 				 "\t STRING_AGG(COALESCE(ed.dsc, ''),'@') AS descdeta, "+
 				 "e.name AS nombre, e.dsc AS descr "+
 				 " \t FROM    "+ 
 				 "main.strategies e "+ 
 				" \t LEFT JOIN (    "+
 				" SELECT        "+
 				"        elemento ->> 'filter' AS filter,        "+
 				"        elemento ->> 'dsc' AS descr1,        "+
 				"        elemento ->> 'value' AS valor1    "+
 				"    FROM        "+ 
 				"\t main.params p,         "+
 				"\t jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento    "+
 				"\t WHERE        "+
 				"        p.paramname = 'STRATEGY_DEPENDENCY'  "+
 				") pr1 ON e.strategydependencypar = CAST(pr1.valor1 AS integer)   " ;
	        // The id is appended to the ON clause of the inner detail join, so with a filter,
	        // strategies with no active detail for that application drop out.
	        if (applicationid == 0) {
	            SentenciaBase = SentenciaBase + "\t INNER JOIN main.strategiesdet ed ON e.id = ed.strategyid and ed.status =1 ";
	        } else {
	            SentenciaBase = SentenciaBase + "\t INNER JOIN main.strategiesdet ed ON e.id = ed.strategyid and ed.status =1  and ed.applicationid = " + applicationid;
	        }
	        // Grouping by strategy yields one row per strategy. The inner joins keep a strategy
	        // only if at least one active detail on an active application remains.
	        SentenciaBase = SentenciaBase + "\t INNER JOIN main.applications a ON ed.applicationid = a.id and a.status = 1   "+ 
	        "\t WHERE e.status = 1 AND e.strategytypepar = 2   " +
	        "\t GROUP BY  e.id, pr1.descr1, e.name, e.dsc   " +
	        "\t ORDER BY     pr1.descr1 ASC ";
	        

	        Query query = entityManager.createNativeQuery(SentenciaBase);
	        List<Object[]> resultados = query.getResultList();

	        // The same SQL runs a second time through JdbcTemplate. Only its row count is used, to
	        // choose between building content and returning an empty list.
	        Long cuantosregistro = (long) jdbcTemplate.queryForList(SentenciaBase).size();

	        if (cuantosregistro > 0) {
				
	            for (Object[] fila : resultados) {
					strategy = new StrategySection4UnitResumeBCPDto();
					detail = new DetailSection4UnitResumeBCPDto();
					content = new Content4UnitResumeBCPDto();
					// The dependency label taken from the parameter table is stored as the
					// strategy's scenary.
					strategy.setScenary((String) fila[2]);
					strategy.setName((String) fila[7]);
					strategy.setDsc((String) fila[8]);
					String IdStraDet = (String) fila[1];
					String fechaStraDetString = (String) fila[4];
					String NameStraDetString = (String) fila[3];
					String EscenaStraDetString = (String) fila[5];
					String DescStraDetString = (String) fila[6];
				
	                if (IdStraDet != null && !IdStraDet.isEmpty()) {
						// Values must not contain '@'. STRING_AGG skips nulls, so null names, dates
						// and descriptions are aggregated as empty strings, and split keeps trailing
						// empty pieces, so the arrays have the same length.
						String[] StraIds = IdStraDet.split("@", -1);
						String[] StraFecha = fechaStraDetString.split("@", -1);
	                    String[] StraName = NameStraDetString.split("@", -1);
	                    String[] StraEscena = EscenaStraDetString.split("@", -1);
						String[] StraDesc = DescStraDetString.split("@", -1);
						// i indexes the parallel arrays from 0, while j is the 1-based number
						// prefixed to each name. Both restart for every strategy row.
						int i = 0;
						int j = 1;
						detailList = new ArrayList<>();
						for (String straIds : StraIds) {
							detail = new DetailSection4UnitResumeBCPDto();
							String FechaStra = StraFecha[i];
							String NameStra = StraName[i];
							String EscenaStra= StraEscena[i];
							String DescStra = StraDesc[i];
							// Example: namedeta 'Backup@Replica' yields details named "1. Backup"
							// and "2. Replica".
							NameStra = j + ". " + NameStra;
							detail.setName(NameStra);
							detail.setModifiedat(FechaStra);
							detail.setDsc(DescStra);
							// The application name aggregated as nameescena becomes the detail's
							// dependency.
							detail.setDependency(EscenaStra);
							detailList.add(detail);
	                        j++;
							i++;							
						}	
	                } else {
						System.out.print(IdStraDet);
						detail = new DetailSection4UnitResumeBCPDto();
	                }
					strategy.setDetail(detailList);
					strategyList.add(strategy);
					// Each content holds one strategy, so contentList keeps the query's ORDER BY
					// descr1 ASC.
					content.setStrategy(strategy);
	                contentList.add(content);
	            }
	        } else {
				// With no rows, the section's content is an empty list.
				content = new Content4UnitResumeBCPDto();
				contentList = new ArrayList<>();
	            // AQUI DEBERÍAMOS VER QUE VIENE EN CONTENT
	        }
			section4.setTitle(title);
			section4.setContent(contentList);
			return section4;
	    } catch (Exception e) {
	        logger.error("Error building section 1 of unit resume DRP", e);
	        respuesta = new RespuestaDto("Error interno del servidor", false);
	        estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	        return section4;
	    } finally {
	        if (entityManager != null && entityManager.isOpen()) {
	            entityManager.close();
	        }
	    }
	}

}
