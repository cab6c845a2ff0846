/*
 * Builds the "Resumen de Canales hasta 24 Horas" continuity section for a cutoff date given as
 * text. The date is split into year, month and day and inserted into one native SQL query. The
 * query picks, for each active channel, its figures from the most recent campaign ending on or
 * before that date. Only channels whose recovery time is at most 1440 minutes are kept. Each row
 * becomes a channel summary with its process count, RTO texts, type and weight. An empty result or
 * an error still returns a section object.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.Channelresume2Dto;
import com.normezo.SBIABackend.dto.ChannelresumeDto;
import com.normezo.SBIABackend.dto.ContinuitySection2Dto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;

import java.math.BigDecimal;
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
public class ContinuitySection2Service {

	Logger logger = LoggerFactory.getLogger(ContinuitySection2Service.class);

	@PersistenceContext
	private EntityManager entityManager;

	public ContinuitySection2Dto getResumeChannels(String fecha) {
		String fecha2 = fecha;
		int ano = 0;
		int mes = 0;
		int dia = 0;

		// The input must be at least eight digits laid out as year, month and day. For example,
		// digits 0312 in positions 4–7 give mes=3 and dia=12. This parsing runs before the try
		// block, so a short or non-numeric string throws straight to the caller.
		ano = Integer.parseInt(fecha2.substring(0, 4));
		mes = Integer.parseInt(fecha2.substring(4, 6));
		dia = Integer.parseInt(fecha2.substring(6, 8));

		ChannelresumeDto detalleChannelresumeDto = new ChannelresumeDto();
		ChannelresumeDto detalleChannelresumeDto2 = new ChannelresumeDto();
		Channelresume2Dto detalleChannelList = new Channelresume2Dto();
		ContinuitySection2Dto detalleContinuitySection2Dto = new ContinuitySection2Dto();
		detalleChannelList = new Channelresume2Dto();
		detalleChannelresumeDto2 = new ChannelresumeDto();
		detalleContinuitySection2Dto = new ContinuitySection2Dto();

		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		String SentenciaSql = null;

		try {

			// CampanasConRanking ranks campaigns ending on or before the cutoff, newest first, so
			// ranking 1 is the latest. The month and day are appended without zero padding, for
			// example "-3-12". ResultadoInicial groups rows by campaign and channel. It takes the
			// channel type from the CHANNEL_TYPE JSON parameter, the capacity as rtonegocio and
			// the lowest impact rtoqty as rtopr. It also counts the joined rows.
			SentenciaSql =

					new StringBuilder().append("  WITH CampanasConRanking AS (     SELECT         id,"
							+ "         dateto,         ROW_NUMBER() OVER (ORDER BY dateto DESC) AS ranking_campana"
							+ "     FROM main.campaigns     WHERE DATE_TRUNC('day', dateto) <= TO_DATE('").append(ano)
							.append("-").append(mes).append("-").append(dia).append("','YYYY/MM/DD')  ")
							.append(" ), ").append(" ResultadoInicial AS ( ").append("    SELECT ")
							.append("        cr.id AS campid, ").append("        ch.id AS chid, ")
							.append("        ch.name AS chname, ").append("        pr.descr AS tipo, ")
							.append("        pr.valor AS valor, ")
							.append("        CAST(ch.capacity AS integer) AS rtonegocio, ")
							.append("        MIN(ei.rtoqty) AS rtopr, ")
							.append("        CAST(COUNT(pc.id) AS integer) AS total_procesos_por_canal, ").append(
									"        ROUND(100.0 * ((ch.amountop * 1.0 / COALESCE(NULLIF((SELECT SUM(ch1.amountop) FROM main.channels ch1), 0), 1)) + ")
							.append(
									"                     (ch.volumeop * 1.0 / COALESCE(NULLIF((SELECT SUM(ch1.volumeop) FROM main.channels ch1), 0), 1)) + ")
							.append(
									"                     (ch.customerqty * 1.0 / COALESCE(NULLIF((SELECT SUM(ch1.customerqty) FROM main.channels ch1), 0), 1)) ) / 3, 2) AS peso, ")
							.append("        cr.ranking_campana  ").append("    FROM ")
							.append("        main.evalprocesses ep ")
							.append("    INNER JOIN main.evalprocimpacts ei ON ep.id = ei.evalprocessid ")
							.append("    INNER JOIN main.unitprocesses up ON ep.unitprocessid = up.id ")
							.append("    INNER JOIN main.processes p ON up.processid = p.id ")
							.append("    INNER JOIN main.processchannels pc ON p.id = pc.processid ")
							.append("    INNER JOIN main.channels ch ON pc.channelid = ch.id ")
							.append("    INNER JOIN main.campaignunits cu ON ep.campaignunitid = cu.id ")
							.append("    INNER JOIN main.campaigns c ON cu.campaingid = c.id ")
							.append("    LEFT JOIN ( ")
							.append("        SELECT elemento ->> 'dsc' AS descr, elemento ->> 'value' AS valor ")
							.append(
									"        FROM main.params pa, jsonb_array_elements(CAST(pa.value AS jsonb)) AS elemento ")
							.append("        WHERE pa.paramname = 'CHANNEL_TYPE' ")
							.append("    ) pr ON ch.channeltypepar = CAST(pr.valor AS INTEGER) ")
							.append("    INNER JOIN CampanasConRanking cr ON c.id = cr.id ")
							.append("    WHERE ep.impactst = 1 AND ch.status = 1 ").append("    GROUP BY ")
							.append("        cr.id, ch.id, ch.name, pr.descr, pr.valor, cr.ranking_campana ")
							.append(" ), ").append(" ResultadoConRankingFinal AS ( ").append("    SELECT ")
							.append("        *, ")
							.append("        ROW_NUMBER() OVER (PARTITION BY chid ORDER BY ranking_campana ASC, rtopr ASC) AS rn ")
							.append("    FROM ResultadoInicial ").append(" ) ").append(" SELECT ")
							.append("    chid, ").append("    chname, ").append("    tipo, ")
							.append("    campid, ").append("    rtonegocio, ")
							.append("    total_procesos_por_canal, ").append("    rtopr, ").append("    valor, ")
							.append("    peso ").append(" FROM ResultadoConRankingFinal ")
							.append(" WHERE rn = 1 AND rtopr <= 1440 ").append(" ORDER BY rtopr ASC ").toString();

			Query query = entityManager.createNativeQuery(SentenciaSql);

			List<Object[]> listacompleta = (List<Object[]>) query.getResultList();
			List<ChannelresumeDto> listadoChannels = new ArrayList<>();
			List<Channelresume2Dto> listadoChannels1 = new ArrayList<>();

			int cuantos = listacompleta.size();

			if (cuantos > 0) {

				for (Object[] reg : listacompleta) {

					// A new summary object is created for each row, so the entries in the list
					// stay independent.
					detalleChannelresumeDto = new ChannelresumeDto();
					detalleChannelresumeDto.setChannel((String) reg[1]);

					detalleChannelresumeDto.setProcesses((Integer) reg[5]);

					// Column 6 holds the minimum impact RTO and column 4 holds the channel
					// capacity. Both are shown as minutes, for example 120 becomes "120 min". A
					// null in either column makes toString throw, which sends control to the catch
					// block.
					Integer valorrto = (Integer) reg[6];

					String rtoString = new StringBuilder().append(valorrto.toString()).append(" min").toString();

					Integer valorrtoReal = (Integer) reg[4];
					String rtoRealString = new StringBuilder().append(valorrtoReal.toString()).append(" min")
							.toString();

					detalleChannelresumeDto.setRealrto(rtoRealString);
					detalleChannelresumeDto.setRto(rtoString);

					detalleChannelresumeDto.setType((String) reg[2]);
					// Column 8 is the rounded numeric weight. Column 7, the raw type value, and
					// column 3, the campaign id, are not copied into the summary.
					detalleChannelresumeDto.setWeight((BigDecimal) reg[8]);

					listadoChannels.add(detalleChannelresumeDto);

				}
				detalleChannelList.setChannelresume(listadoChannels);
				detalleContinuitySection2Dto.setTitle("Resumen de Canales hasta 24 Horas");
				detalleContinuitySection2Dto.setContent(detalleChannelList);

				return detalleContinuitySection2Dto;
			}
			// When no channel qualifies, the section still gets its title and an empty channel
			// list instead of null content.
			detalleContinuitySection2Dto.setTitle("Resumen de Canales hasta 24 Horas");

			listadoChannels = new ArrayList<>();
			detalleChannelList = new Channelresume2Dto();
			detalleChannelList.setChannelresume(listadoChannels);
			detalleContinuitySection2Dto.setContent(detalleChannelList);

			return detalleContinuitySection2Dto;

		} catch (Exception e) {
			logger.error("Error building channel summary for fecha {}", fecha, e);
			respuesta = new RespuestaDto("Error interno del servidor", false);
			estatus = HttpStatus.INTERNAL_SERVER_ERROR;

			// This is reached on query or conversion errors. If the failure happens inside the
			// loop, the returned section has no title and no content.
			return detalleContinuitySection2Dto;
		} finally {
			if (entityManager != null && entityManager.isOpen()) {
				entityManager.close();
			}

		}
	}
}
