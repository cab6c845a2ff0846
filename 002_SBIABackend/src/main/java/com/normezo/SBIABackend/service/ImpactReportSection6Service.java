/*
 * Builds the "Anexo Resumen por Unidad" report section for one campaign. It runs three native SQL
 * queries through the injected EntityManager and maps each result row by column position into
 * DTOs. The first query gives per-unit priority rows (lowest RTO; process, key-person,
 * key-resource, supplier, vital-record and strategy counts), and each row gets a temperature label
 * picked from thresholds in the REPORTS_RTOTEMP parameter. The second gives per-unit staff
 * quantities across eleven ranges, and the third gives per-resource quantities across the same
 * ranges. The three lists are wrapped in a content DTO under a fixed title; on an exception the
 * error is logged and the outer DTO is returned as it stood.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.ImpactContentSection6ReportDto;
import com.normezo.SBIABackend.dto.ImpactReportSection6Dto;
import com.normezo.SBIABackend.dto.ImpactResourceSection6Dto;
import com.normezo.SBIABackend.dto.ImpactStaffSection6Dto;
import com.normezo.SBIABackend.dto.ImpactUnitprioritySection6Dto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ImpactReportSection6Service {

    /**
     * Written to only from the catch block, where it records the campaign id together with the
     * exception's stack trace.
     */
    Logger logger = LoggerFactory.getLogger(ImpactReportSection6Service.class);

    /**
     * Container-injected persistence context; the finally block of the report method closes it
     * when it is still open, after both the normal and the error return.
     */
    @PersistenceContext
    private EntityManager entityManager;



    // Seccion 6: Anexo resumen por Unidad
    public ImpactReportSection6Dto getImpactResumeforUnits(int idcampana, String contentin)  {
        // The one object returned on every path; content and title are filled only after all three
        // queries and loops have finished, so a failure part-way returns it without them.
        ImpactReportSection6Dto detalleImpactReportSection6Dto = new ImpactReportSection6Dto();
        ImpactContentSection6ReportDto detalleImpactContentSection6ReportDto = new ImpactContentSection6ReportDto();
        // Placeholder instance; the priority loop replaces it with a fresh DTO for each row so
        // that rows never share one object in the list.
        ImpactUnitprioritySection6Dto detalleImpactUnitprioritySection6Dto = new ImpactUnitprioritySection6Dto();
        ImpactUnitprioritySection6Dto detalleImpactUnitprioritySection6Dto2 = new ImpactUnitprioritySection6Dto();
        ImpactStaffSection6Dto detalleImpactStaffSection6Dto = new ImpactStaffSection6Dto();
        ImpactResourceSection6Dto detalleImpactResourceSection6Dto = new ImpactResourceSection6Dto();
        List<ImpactUnitprioritySection6Dto> listaPriority= new ArrayList<>();
        List<ImpactStaffSection6Dto> listaStaff = new ArrayList<>();
        List<ImpactResourceSection6Dto> listaResources = new ArrayList<>();
        RespuestaDto respuesta = new RespuestaDto("", false);
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        try {
            // 1 Parte Prioridades
            listaPriority = new ArrayList<>();
            listaStaff = new ArrayList<>();
            listaResources = new ArrayList<>();
            // Inner subquery ep_data gives one row per process of this campaign with impactst = 1,
            // carrying its impact rtoqty, the unit's key-person and key-resource totals (counted
            // only when positionst or resourcest is 1) and its vital-record count. The outer query
            // groups these by unit name, campaign and strategy total, taking the lowest rtoqty as
            // rtoHoras, distinct process and supplier counts and a vital-record count over the
            // group's processes with recordst = 1, ordered by rtoHoras ascending.
            String SentenciaBase= new StringBuilder(" SELECT u.name AS Unidad, " +
                    "      c.id AS campana, " +
                    "      MIN(ep_data.rtoqty) AS rtoHoras, " +
                    "      CAST(COUNT(DISTINCT ep_data.evalprocessid) AS integer) AS NroProcesos, " +
                    "      CAST(SUM(DISTINCT ep_data.PersonasClave) AS integer) AS PersonasClave, " +
                    "      CAST(SUM(DISTINCT ep_data.RecursosClave) AS integer) AS RecursosClave, " +
                    "      CAST(COUNT(DISTINCT prov.supplierid) AS integer) AS NroProveedores, " +
                    "     CAST((SELECT COUNT(r_vr.id) FROM main.evalprocrecords r_vr INNER JOIN main.evalprocesses ep_vr ON ep_vr.id = r_vr.evalprocessid WHERE ep_vr.recordst = 1 AND r_vr.evalprocessid = ANY(ARRAY_AGG(DISTINCT ep_data.evalprocessid))) AS integer) AS RegVitales, " +
                    "      CAST(COALESCE(strat.TotalEstrategias, 0) AS integer) AS NroEstrategias " +
                    "   FROM ( " +
                    "      SELECT " +
                    "          ep.id AS evalprocessid, " +
                    "          up.unitid, " +
                    "          cu.campaingid, " +
                    "          ei.rtoqty, " +
                    "          COALESCE(pos.TotalPersonas, 0) AS PersonasClave, " +
                    "          COALESCE(res.TotalRecursos, 0) AS RecursosClave, " +
                    "          COALESCE(rec.TotalRegistrosVitales, 0) AS RegVitales " +
                    "      FROM main.evalprocesses ep " +
                    "      INNER JOIN main.unitprocesses up ON up.id = ep.unitprocessid " +
                    "      INNER JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid " +
                    "      INNER JOIN main.campaignunits cu ON cu.id = ep.campaignunitid " +
                    "      INNER JOIN main.evalunits eu ON eu.campaingunitid = cu.id " +
                    "      LEFT JOIN ( " +
                    "          SELECT evalunitid, SUM(qtykey) AS TotalPersonas " +
                    "          FROM main.evalunitpos " +
                    "          INNER JOIN main.evalunits eu_pos ON eu_pos.id = evalunitid " +
                    "          WHERE eu_pos.positionst = 1 " +
                    "          GROUP BY evalunitid " +
                    "      ) pos ON eu.id = pos.evalunitid " +
                    "      LEFT JOIN ( " +
                    "          SELECT evalunitid, SUM(qtykey) AS TotalRecursos " +
                    "          FROM main.evalunitres " +
                    "          INNER JOIN main.evalunits eu_res ON eu_res.id = evalunitid " +
                    "          WHERE eu_res.resourcest = 1 " +
                    "          GROUP BY evalunitid " +
                    "      ) res ON eu.id = res.evalunitid " +
                    "      LEFT JOIN ( " +
                    "          SELECT ep_rec.evalprocessid, COUNT(ep_rec.id) AS TotalRegistrosVitales " +
                    "          FROM main.evalprocrecords ep_rec " +
                    "          INNER JOIN main.evalprocesses ep_on_rec ON ep_on_rec.id = ep_rec.evalprocessid " +
                    "          WHERE ep_on_rec.recordst = 1 " +
                    "          GROUP BY ep_rec.evalprocessid " +
                    "      ) rec ON ep.id = rec.evalprocessid " +
                    "      WHERE ep.impactst = 1 AND cu.campaingid = " + idcampana + " ) ep_data   " +
                    " INNER JOIN main.units u ON u.id = ep_data.unitid   " +
                    " INNER JOIN main.campaigns c ON c.id = ep_data.campaingid   " +
                    " LEFT JOIN main.evalprocsupliers prov ON prov.evalprocessid = ep_data.evalprocessid " +
                    " LEFT JOIN (   " +
                    "    SELECT unitid, COUNT(id) AS TotalEstrategias   " +
                    "    FROM main.strategiesdetunits   " +
                    "    GROUP BY unitid   " +
                    " ) strat ON u.id = strat.unitid   " +
                    " GROUP BY   " +
                    "    u.name,   " +
                    "    c.id,   " +
                    "    strat.TotalEstrategias   " +
                    " ORDER BY   " +
                    "    rtoHoras ").toString();

            // Columns come back as Object[] in select order: 0 unit name, 1 campaign, 2 rtoHoras,
            // 3 processes, 4 persons, 5 resources, 6 suppliers, 7 vital records, 8 strategies. The
            // CAST(... AS integer) wrappers make those columns arrive as Integer, which the casts
            // in the loop rely on.
            Query query = entityManager.createNativeQuery(SentenciaBase);
            long cuantosregistro = query.getResultList().size();
            // PersonasClave and RecursosClave use SUM(DISTINCT), which adds distinct values, so
            // two processes both carrying 5 key persons add up to 5, not 10.
            List<Object[]> listacompleta = query.getResultList();
            // Each unit row becomes a new DTO; the column order mapped here must stay in step with
            // the SELECT list above.
            for (Object[] fila : listacompleta) {
                detalleImpactUnitprioritySection6Dto = new ImpactUnitprioritySection6Dto();
                detalleImpactUnitprioritySection6Dto.setUnit((String) fila[0]);
                detalleImpactUnitprioritySection6Dto.setPersons((Integer) fila[4]);
                detalleImpactUnitprioritySection6Dto.setProcesses((Integer) fila[3]);
                detalleImpactUnitprioritySection6Dto.setResources((Integer) fila[5]);
                detalleImpactUnitprioritySection6Dto.setSuppliers((Integer) fila[6]);
                // rtoHoras is MIN(rtoqty) without a CAST, so this cast needs rtoqty itself to be
                // an integer column. A value of 120 is stored as "120 min".
                Integer RtoInteger=(Integer) fila[2];
                String RtoString=RtoInteger.toString();
                RtoString=RtoString+" min";
                detalleImpactUnitprioritySection6Dto.setRto(RtoString);
                //Además obtenemos la temperatura de la hora
                int franja1=0;
                int franja2=0;
                int franja3=0;
                int franja4=0;
                String color1="";
                String color2="";
                String color3="";
                String color4="";
                // Parses the REPORTS_RTOTEMP value as a JSON array and pivots its first four
                // elements into a single row: descr1 to descr4 take each element's 'dsc', valor1
                // to valor4 its 'filter' cast to integer. WITH ORDINALITY numbers elements from 1;
                // elements past the fourth are ignored.
                String SetenciaRTOReports= "\tSELECT " +
                        "  MAX(CASE WHEN t.ordinality = 1 THEN elemento ->> 'dsc' END) AS descr1, " +
                        "  MAX(CASE WHEN t.ordinality = 1 THEN CAST(elemento ->> 'filter' AS integer) END) AS valor1, " +
                        "  MAX(CASE WHEN t.ordinality = 2 THEN elemento ->> 'dsc' END) AS descr2, " +
                        "  MAX(CASE WHEN t.ordinality = 2 THEN CAST(elemento ->> 'filter' AS integer) END) AS valor2, " +
                        "  MAX(CASE WHEN t.ordinality = 3 THEN elemento ->> 'dsc' END) AS descr3, " +
                        "  MAX(CASE WHEN t.ordinality = 3 THEN CAST(elemento ->> 'filter' AS integer) END) AS valor3, " +
                        "  MAX(CASE WHEN t.ordinality = 4 THEN elemento ->> 'dsc' END) AS descr4, " +
                        "  MAX(CASE WHEN t.ordinality = 4 THEN CAST(elemento ->> 'filter' AS integer) END) AS valor4 " +
                        "\tFROM " +
                        "  main.params p, " +
                        "  jsonb_array_elements(CAST(p.value AS jsonb)) WITH ORDINALITY AS t(elemento, ordinality) " +
                        "\tWHERE " +
                        "\t    p.paramname = 'REPORTS_RTOTEMP' " ;
                // This lookup sits inside the per-unit loop, so it runs once for each priority
                // row.
                Query queryRtoReports = entityManager.createNativeQuery(SetenciaRTOReports);
                // An aggregate SELECT without GROUP BY returns exactly one row, so the loop below
                // assigns the labels and thresholds once.
                List<Object[]> listaRtoReports = queryRtoReports.getResultList();
                for (Object[] types : listaRtoReports) {
                    // Even indices hold the text labels and odd indices hold the integer
                    // thresholds, matching the descrN/valorN column pairs of the pivot query.
                    color1=(String) types[0];
                    color2=(String) types[2];
                    color3=(String) types[4];
                    color4=(String) types[6];
                    franja1=(Integer) types[1];
                    franja2=(Integer) types[3];
                    franja3=(Integer) types[5];
                   franja4=(Integer) types[7];
                }
                // RTO <= franja1 => color1
                if(((Integer) fila[2] ).intValue()<=franja1 ){
                    detalleImpactUnitprioritySection6Dto.setTemperature(color1);
                }
                // Written as four independent ifs, so with thresholds ascending exactly one fires;
                // if they are not ascending a later matching band overwrites an earlier label, and
                // a value can also match none.
                if(((Integer) fila[2] ).intValue()>=(franja1+1)  &&  ((Integer) fila[2] ).intValue()<=franja2 ){
                    detalleImpactUnitprioritySection6Dto.setTemperature(color2);
                }
                if(((Integer) fila[2] ).intValue()>=(franja2+1)  &&  ((Integer) fila[2] ).intValue()<=franja3 ){
                    detalleImpactUnitprioritySection6Dto.setTemperature(color3);
                }
                // Anything above the third threshold falls in the last band; the fourth threshold
                // read from the parameter takes no part in the comparisons.
                if(((Integer) fila[2] ).intValue()>franja3){
                    detalleImpactUnitprioritySection6Dto.setTemperature(color4);
                }

                // Column 7 is the correlated vital-record count and column 8 the strategy total,
                // which the SQL counts per unit from strategiesdetunits without filtering by
                // campaign.
                detalleImpactUnitprioritySection6Dto.setVitalregs((Integer) fila[7]);
                detalleImpactUnitprioritySection6Dto.setStrategies((Integer) fila[8]);

                // Rows are appended in query order, so the list keeps the ascending rtoHoras order
                // set by the ORDER BY.
                listaPriority.add(detalleImpactUnitprioritySection6Dto);
            }
            // 2. parte STAFF
            String SentenciaBaseStaff = new StringBuilder(" SELECT  " +
                    "\t\t\t\t\t    u.name AS Unidad,  " +
                    "\t\t\t\t\t    c.id AS campana,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtytotal, 0) as integer) AS StaffTotal,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange1, 0) as integer) AS Dia1,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange2, 0) as integer) AS Dia2, " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange3, 0) as integer) AS Dia3,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange4, 0) as integer) AS Dia4,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange5, 0) as integer) AS Dia5,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange6, 0) as integer) AS Dia6,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange7, 0) as integer) AS Dia7,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange8, 0) as integer) AS Dia8,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange9, 0) as integer) AS Dia9,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange10, 0) as integer) AS Dia10,  " +
                    "\t\t\t\t\t    cast(COALESCE(pos.qtyrange11, 0) as integer) AS Dia11  " +
                    "\t\t\t\t\t FROM  " +
                    "\t\t\t\t\t main.evalunits eu  " +
                    "\t\t\t\t\t INNER JOIN  " +
                    "\t\t\t\t\t    main.campaignunits cu ON cu.id = eu.campaingunitid  " +
                    "\t\t\t\t\t INNER JOIN  " +
                    "\t\t\t\t\t    main.units u ON u.id = cu.unitid  " +
                    "\t\t\t\t\t INNER JOIN  " +
                    "\t\t\t\t\t    main.campaigns c ON cu.campaingid = c.id  " +
                    "\t\t\t\t\t LEFT JOIN (  " +
                    "\t\t\t\t\t    SELECT  " +
                    "\t\t\t\t\t        evalunitid,  " +
                    "\t\t\t\t\t        SUM(qtytotal) AS qtytotal,  " +
                    "\t\t\t\t\t        SUM(qtyrange1) AS qtyrange1,  " +
                    "\t\t\t\t\t        SUM(qtyrange2) AS qtyrange2,  " +
                    "\t\t\t\t\t        SUM(qtyrange3) AS qtyrange3,  " +
                    "\t\t\t\t\t        SUM(qtyrange4) AS qtyrange4,  " +
                    "\t\t\t\t\t        SUM(qtyrange5) AS qtyrange5,  " +
                    "\t\t\t\t\t        SUM(qtyrange6) AS qtyrange6,  " +
                    "\t\t\t\t\t        SUM(qtyrange7) AS qtyrange7,  " +
                    "\t\t\t\t\t        SUM(qtyrange8) AS qtyrange8,  " +
                    "\t\t\t\t\t        SUM(qtyrange9) AS qtyrange9,  " +
                    "\t\t\t\t\t        SUM(qtyrange10) AS qtyrange10,  " +
                    "\t\t\t\t\t        SUM(qtyrange11) AS qtyrange11  " +
                    "\t\t\t\t\t    FROM  " +
                    "\t\t\t\t\t        main.evalunitpos  " +
                    "\t\t\t\t\t    GROUP BY  " +
                    "\t\t\t\t\t        evalunitid  " +
                    "\t\t\t\t\t ) pos ON eu.id = pos.evalunitid  " +
                    "\t\t\t\t\t WHERE  " +
                    "\t\t\t\t\t    cu.campaingid =  " + idcampana +
                    "\t\t\t\t\t    AND eu.positionst = 1    " +
                    "\t\t\t\t\t GROUP BY  " +
                    "\t\t\t\t\t    u.name, c.id, pos.qtytotal, pos.qtyrange1, pos.qtyrange2, pos.qtyrange3,  " +
                    "\t\t\t\t\t    pos.qtyrange4, pos.qtyrange5, pos.qtyrange6, pos.qtyrange7,  " +
                    "\t\t\t\t\t    pos.qtyrange8, pos.qtyrange9, pos.qtyrange10, pos.qtyrange11  " +
                    "\t\t\t\t\t ORDER BY  " +
                    "\t\t\t\t\t    u.name ").toString();

            //Consultamos STAFF
            Query queryStaff = entityManager.createNativeQuery(SentenciaBaseStaff);
            long cuantosregistroStaff = queryStaff.getResultList().size();
            List<Object[]> listacompletaStaff = queryStaff.getResultList();
            // Column 1, the campaign id, is not read. Column 2 (total) goes to normal, columns 3
            // to 6 fill the four hour ranges, columns 7 to 12 fill days 1 to 6, and column 13
            // fills day7plus.
            for (Object[] filaStaff : listacompletaStaff) {
                detalleImpactStaffSection6Dto = new ImpactStaffSection6Dto();
                detalleImpactStaffSection6Dto.setUnit((String) filaStaff[0]);
                detalleImpactStaffSection6Dto.setNormal((Integer) filaStaff[2]);
                detalleImpactStaffSection6Dto.setR0_2H ((Integer) filaStaff[3]);
                detalleImpactStaffSection6Dto.setR2_4H ((Integer) filaStaff[4]);
                detalleImpactStaffSection6Dto.setR4_8H ((Integer) filaStaff[5]);
                detalleImpactStaffSection6Dto.setR8_12H ((Integer) filaStaff[6]);
                detalleImpactStaffSection6Dto.setDay1 ((Integer) filaStaff[7]);
                detalleImpactStaffSection6Dto.setDay2 ((Integer) filaStaff[8]);
                detalleImpactStaffSection6Dto.setDay3 ((Integer) filaStaff[9]);
                detalleImpactStaffSection6Dto.setDay4 ((Integer) filaStaff[10]);
                detalleImpactStaffSection6Dto.setDay5 ((Integer) filaStaff[11]);
                detalleImpactStaffSection6Dto.setDay6 ((Integer) filaStaff[12]);
                detalleImpactStaffSection6Dto.setDay7plus ((Integer) filaStaff[13]);
                listaStaff.add(detalleImpactStaffSection6Dto);
            }

            //3. parte RECURSOS
            String SentenciaBaseRes= new StringBuilder(" SELECT " +
                    "    u.name AS Unidad, " +
                    "    u.id AS idresources, " +
                    "    c.id AS campana, " +
                    "    CAST(SUM(COALESCE(pos.qtytotal, 0)) AS integer) AS StaffTotal, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange1, 0)) AS integer) AS Dia1, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange2, 0)) AS integer) AS Dia2, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange3, 0)) AS integer) AS Dia3, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange4, 0)) AS integer) AS Dia4, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange5, 0)) AS integer) AS Dia5, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange6, 0)) AS integer) AS Dia6, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange7, 0)) AS integer) AS Dia7, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange8, 0)) AS integer) AS Dia8, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange9, 0)) AS integer) AS Dia9, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange10, 0)) AS integer) AS Dia10, " +
                    "    CAST(SUM(COALESCE(pos.qtyrange11, 0)) AS integer) AS Dia11 " +
                    " FROM " +
                    "    main.evalunits eu " +
                    " INNER JOIN " +
                    "    main.campaignunits cu ON cu.id = eu.campaingunitid " +
                    " INNER JOIN " +
                    "    main.campaigns c ON cu.campaingid = c.id " +
                    " LEFT JOIN ( " +
                    "    SELECT " +
                    "        evalunitid, " +
                    "        resourceid, " +
                    "        SUM(qtytotal) AS qtytotal, " +
                    "        SUM(qtyrange1) AS qtyrange1, " +
                    "        SUM(qtyrange2) AS qtyrange2, " +
                    "        SUM(qtyrange3) AS qtyrange3, " +
                    "        SUM(qtyrange4) AS qtyrange4, " +
                    "        SUM(qtyrange5) AS qtyrange5, " +
                    "        SUM(qtyrange6) AS qtyrange6, " +
                    "        SUM(qtyrange7) AS qtyrange7, " +
                    "        SUM(qtyrange8) AS qtyrange8, " +
                    "        SUM(qtyrange9) AS qtyrange9, " +
                    "        SUM(qtyrange10) AS qtyrange10, " +
                    "        SUM(qtyrange11) AS qtyrange11 " +
                    "    FROM " +
                    "        main.evalunitres " +
                    "    INNER JOIN main.evalunits eu_res ON eu_res.id = evalunitid " +
                    "    WHERE eu_res.resourcest = 1 " +
                    "    GROUP BY " +
                    "        evalunitid, resourceid " +
                    " ) pos ON eu.id = pos.evalunitid " +
                    " INNER JOIN " +
                    "     main.resources u ON u.id = pos.resourceid " +
                    " WHERE " +
                    "    cu.campaingid = " + idcampana + " GROUP BY " +
                    "    u.name, " +
                    "    u.id, " +
                    "    c.id " +
                    " ORDER BY " +
                    "    u.name ").toString();


            //Consultamos RECURSOS
            Query queryRec = entityManager.createNativeQuery(SentenciaBaseRes);
            long cuantosregistroRec = queryRec.getResultList().size();
            List<Object[]> listacompletaRec = queryRec.getResultList();
            // Indices run one higher than in the staff mapping because column 1 holds the resource
            // id: 3 is the total, 4 to 7 are the hour ranges, 8 to 13 are days 1 to 6, and 14 is
            // day7plus.
            for (Object[] filaRec : listacompletaRec) {
                detalleImpactResourceSection6Dto = new ImpactResourceSection6Dto();
                detalleImpactResourceSection6Dto.setResource((String) filaRec[0]);
                detalleImpactResourceSection6Dto.setNormal((Integer) filaRec[3]);
                detalleImpactResourceSection6Dto.setR0_2H ((Integer) filaRec[4]);
                detalleImpactResourceSection6Dto.setR2_4H ((Integer) filaRec[5]);
                detalleImpactResourceSection6Dto.setR4_8H ((Integer) filaRec[6]);
                detalleImpactResourceSection6Dto.setR8_12H ((Integer) filaRec[7]);

                detalleImpactResourceSection6Dto.setDay1 ((Integer) filaRec[8]);
                detalleImpactResourceSection6Dto.setDay2 ((Integer) filaRec[9]);
                detalleImpactResourceSection6Dto.setDay3 ((Integer) filaRec[10]);
                detalleImpactResourceSection6Dto.setDay4 ((Integer) filaRec[11]);
                detalleImpactResourceSection6Dto.setDay5 ((Integer) filaRec[12]);
                detalleImpactResourceSection6Dto.setDay6 ((Integer) filaRec[13]);
                detalleImpactResourceSection6Dto.setDay7plus ((Integer) filaRec[14]);
                listaResources.add(detalleImpactResourceSection6Dto);
            }







                // Reached only after all three loops have finished, so the content holds either
                // every list or none of them.
                detalleImpactContentSection6ReportDto.setResources(listaResources);
                detalleImpactContentSection6ReportDto.setStaff(listaStaff);
                detalleImpactContentSection6ReportDto.setUnitpriority(listaPriority);
                detalleImpactReportSection6Dto.setContent(detalleImpactContentSection6ReportDto);
                detalleImpactReportSection6Dto.setTitle("Anexo Resumen por Unidad");


            return detalleImpactReportSection6Dto;
        }catch(Exception e){
            // Any failure in the queries, casts or mapping lands here. The same outer DTO is
            // returned, so a caller cannot tell an error from success through the return value and
            // would see a missing content and title instead.
            logger.error("Error al generar el anexo resumen por unidad de la campana " + idcampana, e);
            respuesta=new RespuestaDto("Error interno del servidor", false);
            estatus=HttpStatus.INTERNAL_SERVER_ERROR;
            return detalleImpactReportSection6Dto;

        } finally {
            // Runs after either return, so the EntityManager is closed at the end of every report
            // call whenever it is still open.
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }





}
