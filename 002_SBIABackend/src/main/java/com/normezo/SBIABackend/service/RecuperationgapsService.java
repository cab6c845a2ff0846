/*
 * Produces three recovery-gap counts for a reference day given as a yyyyMMdd string. The counts
 * are: facilities whose expiration is on or before that day; applications whose registered value
 * exceeds the lowest RTO of their selected evaluation, or whose drptestedpar is 2; and active
 * channels whose capacity exceeds that RTO or is zero. Each count comes from its own native
 * PostgreSQL query built from the same year/month/day literal. Each single result row becomes a
 * name/quantity DTO, appended to one list in that order. The two later queries keep, per
 * application or per channel, the one evaluation process created closest to the start of the
 * reference day and before that day ends.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.RecuperationgapsDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class RecuperationgapsService {
	  Logger      logger = LoggerFactory.getLogger(RecuperationgapsService.class);
    @PersistenceContext
    private EntityManager entityManager; 

    /**
     * fecha must have at least eight characters, the first eight being digits in year, month, day
     * order. A shorter string or non-digit characters throw here, before the try block, so those
     * exceptions reach the caller instead of producing a partial list.
     */
    public List<RecuperationgapsDto> getRecuperationgaps(String fecha) {
       String fecha2 =fecha;
       int ano=0, mes=0, dia=0;
       // Integer parsing drops leading zeros, so a month of "03" is written into the SQL literals
       // as 3. The same year/month/day literal is reused in every query below.
       ano = Integer.parseInt(fecha2.substring(0, 4));
       mes = Integer.parseInt(fecha2.substring(4, 6));
       dia = Integer.parseInt(fecha2.substring(6, 8));
       RespuestaDto respuesta= new RespuestaDto("",false);
       HttpStatus estatus = HttpStatus.FORBIDDEN;
       List<RecuperationgapsDto> listado= new ArrayList<>();
       try {
    	   // An aggregate without GROUP BY returns exactly one row, so this adds one entry even
    	   // when no facility qualifies (count 0). The <= comparison includes an expiration equal
    	   // to the reference date.
    	   String SentenciaBase="SELECT 'Cantidad de instalaciones con Atestamiento Vencido',count(f.id)"
    	   		+ "              FROM main.facilities f"
    	   		+ "              WHERE f.expiration <= TO_DATE('"+ano+"/"+mes+"/"+dia+"','YYYY/MM/DD')   "; 
           Query query = entityManager.createNativeQuery(SentenciaBase);
           List<Object[]> listacompleta = query.getResultList();
           RecuperationgapsDto  recuperationgapsDto=new RecuperationgapsDto();
           for (Object[] reg: listacompleta) {
        	   recuperationgapsDto.setName((String) reg[0]);
        	   // The count arrives as whatever Number subtype the driver returns, so it is widened
        	   // through longValue rather than cast to one concrete type.
        	   recuperationgapsDto.setQty(BigInteger.valueOf(((Number) reg[1]).longValue()));
        	   listado.add(recuperationgapsDto);
           }
           // The innermost level lists each (process, application) pair whose process was created
           // before the end of the reference day with appst = 1 and impactst = 1, plus that
           // process's lowest impact RTO. ROW_NUMBER ranks each application's pairs by seconds
           // from the start of the day, then lower RTO, newer createdat, higher id, and rn = 1
           // keeps one. Example: a process created six hours before that start beats one created
           // at noon on the day, which is twelve hours away. A kept application scores 1 if
           // registered exceeds its minimum RTO or drptestedpar is 2; registered 240 against RTO
           // 120 scores 1.
           SentenciaBase= "              SELECT   "
        			+ "\t\t\t\t\t     'Cantidad de aplicaciones fuera de RTO esperado' AS nombre,   "
        			+ "\t\t\t\t\t     COALESCE(SUM(X.sumar), 0) AS cnt   "
        			+ "\t\t\t\t\t FROM (   "
        			+ "\t\t\t\t\t     SELECT   "
        			+ "\t\t\t\t\t         C.campaingid,   "
        			+ "\t\t\t\t\t         AP.name AS aplicacion,   "
        			+ "\t\t\t\t\t         AP.registered,   "
        			+ "\t\t\t\t\t         MIN(I.rtoqty) AS rtoqty,    "
        			+ "\t\t\t\t\t         (CASE WHEN (AP.registered > MIN(I.rtoqty) OR AP.drptestedpar=2 ) THEN 1 ELSE 0 END) AS sumar   "
        			+ "\t\t\t\t\t     FROM   "
        			+ "\t\t\t\t\t         main.evalprocimpacts I   "
        			+ "\t\t\t\t\t     INNER JOIN   "
        			+ "\t\t\t\t\t         main.evalprocesses EP ON I.evalprocessid = EP.id AND EP.appst = 1   "
        			+ "\t\t\t\t\t     INNER JOIN   "
        			+ "\t\t\t\t\t         main.evalprocapps PA ON EP.id = PA.evalprocessid  "
        			+ "\t\t\t\t\t     INNER JOIN   "
        			+ "\t\t\t\t\t         (   "
        			+ "\t\t\t\t\t             SELECT   "
        			+ "\t\t\t\t\t                 id,    "
        			+ "\t\t\t\t\t                 campaignunitid,   "
        			+ "\t\t\t\t\t                 campaingid,    "
        			+ "\t\t\t\t\t                 applicationid,   "
        			+ "\t\t\t\t\t                 latest_createdat,    "
        			+ "\t\t\t\t\t                 rtoqty_for_ranking,    "
        			+ "\t\t\t\t\t                 ABS(EXTRACT(EPOCH FROM latest_createdat  - CAST(TO_DATE('"+ano+"/"+mes+"/"+dia+"','YYYY/MM/DD') AS timestamptz )   )) AS time_difference_seconds,   "
        			+ "\t\t\t\t\t                 ROW_NUMBER() OVER (   "
        			+ "\t\t\t\t\t                     PARTITION BY applicationid   "
        			+ "\t\t\t\t\t                     ORDER BY   "
        			+ "\t\t\t\t\t                         ABS(EXTRACT(EPOCH FROM latest_createdat  - CAST(TO_DATE('"+ano+"/"+mes+"/"+dia+"','YYYY/MM/DD') AS timestamptz )    )) ASC,    "
        			+ "\t\t\t\t\t                         rtoqty_for_ranking ASC,    "
        			+ "\t\t\t\t\t                         latest_createdat DESC,   "
        			+ "\t\t\t\t\t                         id DESC    "
        			+ "\t\t\t\t\t                 ) AS rn   "
        			+ "\t\t\t\t\t             FROM   "
        			+ "\t\t\t\t\t                 (   "
        			+ "\t\t\t\t\t                     SELECT   "
        			+ "\t\t\t\t\t                         EP.id AS id,    "
        			+ "\t\t\t\t\t                         EP.campaignunitid,   "
        			+ "\t\t\t\t\t                         CU.campaingid,    "
        			+ "\t\t\t\t\t                         PA.applicationid,   "
        			+ "\t\t\t\t\t                         EP.createdat AS latest_createdat,    "
        			+ "\t\t\t\t\t                         (SELECT MIN(sub_i.rtoqty) FROM main.evalprocimpacts sub_i WHERE sub_i.evalprocessid = EP.id) AS rtoqty_for_ranking   "
        			+ "\t\t\t\t\t                     FROM   "
        			+ "\t\t\t\t\t                         main.evalprocapps PA   "
        			+ "\t\t\t\t\t                     INNER JOIN   "
        			+ "\t\t\t\t\t                         main.evalprocesses EP ON PA.evalprocessid = EP.id   "
        			+ "\t\t\t\t\t                     INNER JOIN   "
        			+ "\t\t\t\t\t                         main.campaignunits CU ON EP.campaignunitid = CU.id    "
        			+ "\t\t\t\t\t                     WHERE   "
        			+ "\t\t\t\t\t                         EP.createdat < CAST(TO_DATE('"+ano+"/"+mes+"/"+dia+"','YYYY/MM/DD') AS timestamptz ) + INTERVAL '1 day'    "
        			+ "\t\t\t\t\t\t\t\t\t\t\t AND EP.appst = 1  AND EP.impactst = 1  "
        			+ "\t\t\t\t\t                 ) AS ProcessDetailsForRanking   "
        			+ "\t\t\t\t\t         ) AS C   "
        			+ "\t\t\t\t\t         ON EP.id = C.id    "
        			+ "\t\t\t\t\t         AND EP.campaignunitid = C.campaignunitid    "
        			+ "\t\t\t\t\t         AND PA.applicationid = C.applicationid    "
        			+ "\t\t\t\t\t     INNER JOIN   "
        			+ "\t\t\t\t\t         main.applications AP ON C.applicationid = AP.id   "
        			+ "\t\t\t\t\t     WHERE   "
        			+ "\t\t\t\t\t         C.rn = 1    "
        			+ "\t\t\t\t\t     GROUP BY  "
        			+ "\t\t\t\t\t         C.campaingid, C.campaignunitid, AP.name, AP.registered,AP.drptestedpar     "
        			+ "\t\t\t\t\t ) AS X";
            System.out.println(SentenciaBase);
           // SUM over an empty inner set is NULL and COALESCE turns it into 0. This query
           // therefore also yields exactly one row.
           Query query2 = entityManager.createNativeQuery(SentenciaBase);
           listacompleta = query2.getResultList();
            // A new DTO is created for each query so every count is its own list entry. Reusing
            // the previous instance would overwrite the earlier entry through the shared
            // reference.
            recuperationgapsDto=new RecuperationgapsDto();
           for (Object[] reg: listacompleta) {
        	   recuperationgapsDto.setName((String) reg[0]);
        	   recuperationgapsDto.setQty(BigInteger.valueOf(((Number) reg[1]).longValue()));
        	   listado.add(recuperationgapsDto);
           }
           // The selection works like the application query, but per channel. Processes reach
           // channels through unitprocesses and processchannels, and only impactst = 1 is
           // required. COALESCE turns a missing minimum RTO into 0, and the <>0 filter then drops
           // those processes before ranking, along with any whose minimum is really 0. Only
           // channels with status 1 are counted. A kept channel scores 1 when capacity exceeds its
           // minimum RTO or capacity is 0. For example, capacity 60 against RTO 120 scores 0.
           SentenciaBase="                SELECT       "
        		+ "'Cantidad de canales fuera de RTO esperado' AS nombre,     "
        		+ "COALESCE(SUM(X.sumar), 0) AS cnt \t   "
        		+ "FROM (        "
        		+ "SELECT           "
        		+ "C.campaingid,           "
        		+ "AP.name AS canal,           "
        		+ "AP.capacity,           "
        		+ "MIN(I.rtoqty) AS rtoqty, \t\t\t\t\t           "
        		+ "(CASE WHEN (AP.capacity > MIN(I.rtoqty) OR AP.capacity =0 ) THEN 1 ELSE 0 END) AS sumar          "
        		+ "FROM           "
        		+ "main.evalprocimpacts I        "
        		+ "INNER JOIN           "
        		+ "main.evalprocesses EP ON I.evalprocessid = EP.id         "
        		+ "INNER JOIN main.campaignunits CU ON EP.campaignunitid = CU.id        "
        		+ "INNER JOIN main.unitprocesses up ON up.id=EP.unitprocessid        "
        		+ "INNER JOIN main.processchannels pc ON pc.processid=up.processid     "
        		+ "INNER JOIN         "
        		+ "(             "
        		+ "SELECT                 "
        		+ "id,                  "
        		+ "campaignunitid,                 "
        		+ "campaingid,                  "
        		+ "channelid,                 "
        		+ "latest_createdat,                  "
        		+ "rtoqty_for_ranking,  \t\t\t\t\t                 "
        		+ "ABS(EXTRACT(EPOCH FROM latest_createdat - CAST(TO_DATE('"+ano+"/"+mes+"/"+dia+"','YYYY/MM/DD') AS timestamptz ) )) AS time_difference_seconds,   "
        		+ "                ROW_NUMBER() OVER ( "
        		+ "                    PARTITION BY channelid "
        		+ "                    ORDER BY "
        		+ "\t\t\t\t\t                         ABS(EXTRACT(EPOCH FROM latest_createdat - CAST(TO_DATE('"+ano+"/"+mes+"/"+dia+"','YYYY/MM/DD') AS timestamptz )  )) ASC,   "
        		+ "                        rtoqty_for_ranking ASC,  "
        		+ "                        latest_createdat DESC,  "
        		+ "                        id DESC  "
        		+ "                ) AS rn "
        		+ "            FROM "
        		+ "                ( "
        		+ "                    SELECT EP.id AS id, "
        		+ "                        EP.campaignunitid, "
        		+ "                        CU.campaingid,  "
        		+ "                        pc.channelid, "
        		+ "                        EP.createdat AS latest_createdat,  "
        		+ "                        COALESCE((SELECT MIN(sub_i.rtoqty) FROM main.evalprocimpacts sub_i WHERE sub_i.evalprocessid = EP.id),0) AS rtoqty_for_ranking "
        		+ "\t\t\t\t\tFROM "
        		+ "                        main.evalprocesses EP  "
        		+ "                    INNER JOIN "
        		+ "                        main.campaignunits CU ON EP.campaignunitid = CU.id  "
        		+ "\t\t\t\t\tINNER JOIN "
        		+ "                    \tmain.unitprocesses up ON up.id=EP.unitprocessid "
        		+ "\t\t\t\t\tINNER JOIN "
        		+ "\t\t\t\t\t\tmain.processchannels pc ON pc.processid=up.processid "
        		+ "                    WHERE "
        		+ "\t\t\t\t\t                         EP.createdat < CAST(TO_DATE('"+ano+"/"+mes+"/"+dia+"','YYYY/MM/DD') AS timestamptz ) + INTERVAL '1 day' AND EP.impactst = 1  "
        		+ "                 ) AS ProcessDetailsForRanking "
        		+ "\t\t   WHERE ProcessDetailsForRanking.rtoqty_for_ranking<>0 "
        		+ "        ) AS C "
        		+ "        ON EP.id = C.id   "
        		+ "        AND EP.campaignunitid = C.campaignunitid  "
        		+ "        AND pc.channelid = C.channelid  "
        		+ "    INNER JOIN "
        		+ "\t\t\t\t\t         main.channels AP ON C.channelid = AP.id AND AP.status=1 "
        		+ "    WHERE "
        		+ "        C.rn = 1 "
        		+ "    GROUP BY "
        		+ "        C.campaingid, C.campaignunitid, AP.name, AP.capacity "
        		+ "\t\t\t\t\t \t\t) X";
                System.out.println(SentenciaBase);
           Query query3 = entityManager.createNativeQuery(SentenciaBase);
           listacompleta = query3.getResultList();
            // A fresh instance again, so the channel count does not overwrite the application
            // entry.
            recuperationgapsDto=new RecuperationgapsDto();
           for (Object[] reg: listacompleta) {
        	   recuperationgapsDto.setName((String) reg[0]);
        	   recuperationgapsDto.setQty(BigInteger.valueOf(((Number) reg[1]).longValue()));
        	   listado.add(recuperationgapsDto);
           }
     
           // On success the list holds three entries in fixed order: facilities, applications,
           // channels.
           return listado;
       } catch (Exception e) {
           respuesta= new RespuestaDto("Error interno del servidor"+e.getMessage(),false);
           estatus = HttpStatus.INTERNAL_SERVER_ERROR;
	       return listado;
       } finally{
           // Runs on both the return and the exception path, closing the entity manager after the
           // queries.
           if(entityManager != null && entityManager.isOpen()){
               entityManager.close();
           }
       }
 }   
}
