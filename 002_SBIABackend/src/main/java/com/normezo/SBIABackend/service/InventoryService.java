/*
 * Counts active, inactive and total records in eight catalogue tables (applications, units,
 * processes, channels, positions, external entities, resource types and facilities) created on or
 * before a given day, and returns one labelled entry per table. getInventory splits the date into
 * year, month and day and splices them into one UNION native query run through the injected
 * EntityManager. It then copies each result row into a fresh InventoryDto and QtyDto pair. Query
 * failures are logged and rethrown as IllegalStateException, and the finally block closes the
 * EntityManager whether the try returned or threw.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.InventoryDto;
import com.normezo.SBIABackend.dto.QtyDto;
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
public class InventoryService {

	Logger logger = LoggerFactory.getLogger(InventoryService.class);

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Expects fecha in yyyyMMdd form, and only its first eight characters are read. Parsing
	 * happens before the try, so a null, short or non-numeric argument throws
	 * NullPointerException, StringIndexOutOfBoundsException or NumberFormatException directly.
	 * Those errors skip the logging and the IllegalStateException wrapping below.
	 */
	public List<InventoryDto> getInventory (String fecha){
		RespuestaDto respuesta = new RespuestaDto("", false);
		HttpStatus estatus = HttpStatus.FORBIDDEN;
		List<InventoryDto> listado = new ArrayList<>();
		String fecha2 = fecha;
		int ano = 0;
		int mes = 0;
		int dia = 0;
		// Example: "20240315" gives ano 2024, mes 3 and dia 15. Being ints, the parts lose leading
		// zeros, so the literal spliced into each WHERE reads '2024/3/15'.
		ano = Integer.parseInt(fecha2.substring(0, 4));
		mes = Integer.parseInt(fecha2.substring(4, 6));
		dia = Integer.parseInt(fecha2.substring(6, 8));

		// Each branch counts status <> 0 as active and status 0 as inactive. The cutoff is the
		// given day itself, so rows created at any time that day are counted. The dsc labels are
		// all distinct, so UNION merges no rows. ORDER BY dsc sorts
		// the output by label text, not by catalogue.
		try {
		//Query de inventario, usamos el resultado de fecha y los querys, dia,mes,ano, seguidos del listado final
String SentenciaBase =new StringBuilder()
.append("SELECT     'Aplicaciones' dsc, ")                         //APPS
.append("                         SUM(CASE WHEN (A.status <> 0) THEN 1 ELSE 0 END) activos, ")
.append("                        SUM(CASE WHEN (A.status = 0) THEN 1 ELSE 0 END) inactivos, ")
.append("                        COUNT(*) total ")
.append("            FROM        main.applications A ")
.append("            WHERE       CAST(A.createdat AS date) <= CAST(TO_DATE('").append(ano).append("/")
.append(mes).append("/")
.append(dia).append("','YYYY/MM/DD') AS timestamptz )  ")
.append("            UNION ")
.append("            SELECT     'Unidades' dsc,  ")                            //UNITS
.append("                       SUM(CASE WHEN (A.status <> 0) THEN 1 ELSE 0 END) activos, ")
.append("                       SUM(CASE WHEN (A.status = 0) THEN 1 ELSE 0 END) inactivos, ")
.append("                       COUNT(*) total ")
.append("            FROM       main.units  A ")
.append("            WHERE      CAST(A.createdat AS date) <= CAST(TO_DATE('").append(ano).append("/")
.append(mes).append("/")
.append(dia).append("','YYYY/MM/DD') AS timestamptz )  ")

.append("            UNION ")
.append("            SELECT     'Procesos/Servicios' dsc,  ")          //PROCESSES
.append("                       SUM(CASE WHEN (A.status <> 0) THEN 1 ELSE 0 END) activos, ")
.append("                       SUM(CASE WHEN (A.status = 0) THEN 1 ELSE 0 END) inactivos, ")
.append("                       COUNT(*) total ")
.append("            FROM        main.processes A ")
.append("            WHERE      CAST(A.createdat AS date) <= CAST(TO_DATE('").append(ano).append("/")
.append(mes).append("/")
.append(dia).append("','YYYY/MM/DD') AS timestamptz )  ")

.append("            UNION ")

.append("            SELECT     'Canales' dsc,  ")               //CHANNELS
.append("                       SUM(CASE WHEN (A.status <> 0) THEN 1 ELSE 0 END) activos, ")
.append("                       SUM(CASE WHEN (A.status = 0) THEN 1 ELSE 0 END) inactivos, ")
.append("                       COUNT(*) total ")
.append("            FROM        main.channels A ")
.append("            WHERE      CAST(A.createdat AS date) <= CAST(TO_DATE('").append(ano).append("/")
.append(mes).append("/")
.append(dia).append("','YYYY/MM/DD') AS timestamptz )  ")
.append("            UNION ")
.append("            SELECT     'Cargos' dsc,  ")              //POSITIONS
.append("                       SUM(CASE WHEN (A.status <> 0) THEN 1 ELSE 0 END) activos, ")
.append("                       SUM(CASE WHEN (A.status = 0) THEN 1 ELSE 0 END) inactivos, ")
.append("                       COUNT(*) total ")
.append("            FROM        main.positions A ")
.append("            WHERE      CAST(A.createdat AS date) <= CAST(TO_DATE('").append(ano).append("/")
.append(mes).append("/")
.append(dia).append("','YYYY/MM/DD') AS timestamptz )  ")
.append("            UNION ")
.append("            SELECT     'Entidades Externas' dsc,  ")         //EXTERNALREQS
.append("                       SUM(CASE WHEN (A.status <> 0) THEN 1 ELSE 0 END) activos, ")
.append("                       SUM(CASE WHEN (A.status = 0) THEN 1 ELSE 0 END) inactivos, ")
.append("                       COUNT(*) total ")
.append("            FROM        main.externalreqs A ")
.append("            WHERE      CAST(A.createdat AS date) <= CAST(TO_DATE('").append(ano).append("/")
.append(mes).append("/")
.append(dia).append("','YYYY/MM/DD') AS timestamptz )  ")
.append("            UNION ")
.append("            SELECT     'Tipos de Recursos' dsc,  ")          //RESOURCES
.append("                       SUM(CASE WHEN (A.status <> 0) THEN 1 ELSE 0 END) activos, ")
.append("                       SUM(CASE WHEN (A.status = 0) THEN 1 ELSE 0 END) inactivos, ")
.append("                       COUNT(*) total ")
.append("            FROM        main.resources A ")
.append("            WHERE      CAST(A.createdat AS date) <= CAST(TO_DATE('").append(ano).append("/")
.append(mes).append("/")
.append(dia).append("','YYYY/MM/DD') AS timestamptz )  ")
.append("            UNION ")
.append("            SELECT     'Instalaciones' dsc,  ")              //FACILITIES
.append("                       SUM(CASE WHEN (A.status <> 0) THEN 1 ELSE 0 END) activos, ")
.append("                       SUM(CASE WHEN (A.status = 0) THEN 1 ELSE 0 END) inactivos, ")
.append("                       COUNT(*) total ")
.append("            FROM        main.facilities A ")
.append("            WHERE      CAST(A.createdat AS date) <= CAST(TO_DATE('").append(ano).append("/")
.append(mes).append("/")
.append(dia).append("','YYYY/MM/DD') AS timestamptz )  ")

.append("            ORDER BY dsc ").toString();
        // The eight UNION branches yield at most eight rows. Columns come in the order dsc,
        // activos, inactivos, total, which the loop reads by index 0 to 3.
        Query query = entityManager.createNativeQuery(SentenciaBase);
        List<Object[]> listacompleta = query.getResultList();
        InventoryDto inventoryDto = new InventoryDto();
        QtyDto qtyDto = new QtyDto();
		for (Object[] reg : listacompleta) {
			// SUM over a branch with no matching rows returns NULL rather than 0, so null
			// aggregates become BigInteger zero. COUNT(*) already returns 0 for an empty branch,
			// so its null check only guards the cast.
			qtyDto.setActive(reg[1] == null ? new BigInteger("0") : (BigInteger) reg[1]);
			qtyDto.setInactive(reg[2] == null ? new BigInteger("0") : (BigInteger) reg[2]);
			qtyDto.setTotal(reg[3] == null ? new BigInteger("0") : (BigInteger) reg[3]);
			inventoryDto.setName((String) reg[0]);
			inventoryDto.setQty(qtyDto);
			listado.add(inventoryDto);
			// Fresh DTOs are created after each add. Reusing the pair would make every list entry
			// the same object, all holding the values of the last row.
			inventoryDto = new InventoryDto();
			qtyDto = new QtyDto();
		}
		// One entry per returned row, in the label order set by ORDER BY dsc.
		return listado;
	} catch(Exception e) {
		// The RespuestaDto only supplies the text logged on the next lines.
		respuesta = new RespuestaDto("Error interno del servidor " + e.getMessage(), false);
		estatus = HttpStatus.INTERNAL_SERVER_ERROR;
		logger.error(respuesta.toString(), e);
		// The original exception is kept as the cause, and its message is repeated in the new one
		// for the caller.
		throw new IllegalStateException("Error interno del servidor " + e.getMessage(), e);
	} finally {
	// Runs after the return above as well as after the throw, so the EntityManager is closed once
	// the query has run or failed.
	if (entityManager != null && entityManager.isOpen()) {
	entityManager.close();
		}	
	}
}
}
