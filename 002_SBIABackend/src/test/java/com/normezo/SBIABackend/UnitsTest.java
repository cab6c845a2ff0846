/*
 * Drives the units endpoints through ApiTestSupport's HTTP helpers and checks the JSON replies
 * against the rows and audit entries left in the main schema. Before each test, references()
 * inserts a vice-presidency and a facility, and unit() puts both into every unit body. create()
 * posts those bodies and list() builds list requests. Processes are inserted straight into their
 * table and linked to units by id. Names carry a per-instance tag that list() searches for, so
 * each test sees only its own rows.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The units catalogue with their processes: list, read one, create or update, delete. */
class UnitsTest extends ApiTestSupport {

    /**
     * Fresh for each test instance through System.nanoTime(). list() sends it lower-cased, so the
     * expected matches show that the search ignores case.
     */
    private final String tag = "UN" + System.nanoTime();

    /**
     * Sent in every unit body. A test may set it to 0 to store a unit without a vice-presidency.
     */
    private int vp;

    private int facility;

    @BeforeEach
    void references() {
        vp = jdbc.queryForObject("INSERT INTO main.vicepresidencies (name, status, unittypepar) VALUES (?, 1, 1) RETURNING id", Integer.class, tag + " VP");
        facility = jdbc.queryForObject("INSERT INTO main.facilities (name, status) VALUES (?, 1) RETURNING id", Integer.class, tag + " Sede");
    }

    private int process(String name) {
        return jdbc.queryForObject("INSERT INTO main.processes (name, status, processremotepar, processtypepar) VALUES (?, 1, 1, 1) RETURNING id", Integer.class, name);
    }

    /**
     * Arrays.toString yields a JSON array: "[5, 6]" for ids 5 and 6, or "[]" for none. The name
     * also fills ref and, after "Unidad ", dsc.
     */
    private String unit(String name, int status, int type, int... processes) {
        return "{\"name\":\"" + name + "\",\"dsc\":\"Unidad " + name + "\",\"ref\":\"" + name + "\",\"status\":" + status + ",\"unittypepar\":" + type
                + ",\"vicepresidencyid\":" + vp + ",\"facilityid\":" + facility + ",\"processes\":" + Arrays.toString(processes) + "}";
    }

    /**
     * Id 0 in the path creates a unit, and the reply's "value" is its new id.
     */
    private int create(String name, int status, int type, int... processes) throws Exception {
        return body(apiPost("/units/0", unit(name, status, type, processes)).andExpect(status().isOk())).get("value").asInt();
    }

    /**
     * Matches the text anywhere in the description, so callers pass only the part they expect.
     */
    private int audits(String text) {
        return jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Unidades' AND dsc LIKE ?", Integer.class, "%" + text + "%");
    }

    /**
     * Always asks for one record per page from offset 0, with an empty unitidlist.
     */
    private String list(String allunits, int status, int order, int format) {
        return "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":" + status + ",\"unitidlist\":\"\"},\"allunits\":\"" + allunits
                + "\",\"order\":" + order + ",\"offset\":0,\"numofrecords\":1,\"format\":" + format + "}";
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        int caja = create(tag + " Caja", 1, 1, process(tag + " Pagos"));
        create(tag + " Tesoreria", 1, 2);
        create(tag + " Archivo", 0, 2);
        // Status 1 leaves Caja and Tesoreria, so numofrecords is 2 but the page holds one. Order
        // -1 puts Tesoreria first, and its type 2 shows as "Soporte".
        apiPost("/units", list("1", 1, -1, 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Tesoreria"))
                .andExpect(jsonPath("$.records[0].type.dsc").value("Soporte"))
                .andExpect(jsonPath("$.records[0].vicepresidency.dsc").value(tag + " VP"))
                .andExpect(jsonPath("$.records[0].facility.dsc").value(tag + " Sede"))
                .andExpect(jsonPath("$.types.length()").value(3))
                .andExpect(jsonPath("$.privileges.view").value(true));
        // Format 2 returns both matches despite the page size of 1. With order 1, Caja comes first
        // with its one process.
        apiPost("/units", list("1", 1, 1, 2)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records.length()").value(2))
                .andExpect(jsonPath("$.records[0].processes").value(1));
        // Links Caja to admin. With allunits empty, only that linked unit is listed, leaving out
        // Tesoreria and Archivo.
        jdbc.update("INSERT INTO main.userunits (userid, unitid) SELECT id, ? FROM main.users WHERE usr = 'admin'", caja);
        apiPost("/units", list("", 0, 1, 2)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].id").value(caja));
    }

    @Test
    void processCountLeavesOutRemovedLinksAndCountsEachProcessOnce() throws Exception {
        int id = create(tag + " Caja", 1, 1, process(tag + " Pagos"), process(tag + " Cobros"));
        // Marks the later of the two links as removed through deleted instead of dropping the row.
        jdbc.update("UPDATE main.unitprocesses SET deleted = now() WHERE id = (SELECT max(id) FROM main.unitprocesses WHERE unitid = ?)", id);
        // A second user linked to the same unit gives it two userunits rows. The count of 1 shows
        // that neither the extra user nor the removed link inflates the figure.
        jdbc.update("INSERT INTO main.users (name, usr, email, rolid) SELECT ?, ?, ?, rolid FROM main.users WHERE usr = 'admin'", tag, tag, tag + "@example.com");
        jdbc.update("INSERT INTO main.userunits (userid, unitid) SELECT id, ? FROM main.users WHERE usr IN ('admin', ?)", id, tag);
        apiPost("/units", list("1", 1, 1, 2)).andExpect(status().isOk()).andExpect(jsonPath("$.records[0].processes").value(1));
    }

    @Test
    void unitsWithoutVicepresidencyAndFacilityAreListed() throws Exception {
        create(tag + " Caja", 1, 1);
        // With both ids 0, the next unit is stored without a vice-presidency and a facility.
        vp = 0;
        facility = 0;
        int id = create(tag + " Sin Sede", 1, 1);
        // Order -1 puts "Sin Sede" first, and it is listed with a null facility id rather than
        // left out.
        apiPost("/units", list("1", 1, -1, 1)).andExpect(status().isOk()).andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].id").value(id)).andExpect(jsonPath("$.records[0].facility.id").value(nullValue()));
        apiPost("/units", list("1", 1, -1, 2)).andExpect(status().isOk()).andExpect(jsonPath("$.records.length()").value(2))
                .andExpect(jsonPath("$.records[0].vicepresidency.id").value(nullValue()))
                .andExpect(jsonPath("$.records[1].vicepresidency.dsc").value(tag + " VP"));
    }

    @Test
    void readOne() throws Exception {
        // Status 0 reads back as "Inactivo" and type 1 as "Negocio".
        int id = create(tag + " Caja", 0, 1, process(tag + " Pagos"));
        apiGet("/units/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Caja"))
                .andExpect(jsonPath("$.entry.status.name").value("Inactivo"))
                .andExpect(jsonPath("$.entry.type.dsc").value("Negocio"))
                .andExpect(jsonPath("$.entry.procesess[0].name").value(tag + " Pagos"));
        apiGet("/units/999999").andExpect(status().isNotFound());
    }

    @Test
    void createAndUpdateWriteTheRowsAndTheAudit() throws Exception {
        int pagos = process(tag + " Pagos"), cobros = process(tag + " Cobros");
        int id = create(tag + " Caja", 1, 1, pagos);
        assertThat(audits("Se agregó: " + tag + " Caja")).isEqualTo(1);
        apiPost("/units/" + id, unit(tag + " Cajas", 0, 3, cobros)).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        // One concatenated value checks all three columns: name tag + " Cajas", status 0 and type
        // 3 give tag + " Cajas03".
        assertThat(jdbc.queryForObject("SELECT name || status || unittypepar FROM main.units WHERE id = ?", String.class, id)).isEqualTo(tag + " Cajas03");
        // The query does not filter on deleted, so containsExactly shows that the Pagos link row
        // is gone and Cobros has replaced it.
        assertThat(jdbc.queryForList("SELECT processid FROM main.unitprocesses WHERE unitid = ?", Integer.class, id)).containsExactly(cobros);
        assertThat(audits("Se actualizó: " + tag + " Cajas")).isEqualTo(1);
    }

    @Test
    void delete() throws Exception {
        int id = create(tag + " Caja", 1, 1);
        apiDelete("/units/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.units WHERE id = ?", Integer.class, id)).isZero();
        assertThat(audits("Se eliminó  : " + tag + " Caja")).isEqualTo(1);
        // A second delete finds no row and gives 404.
        apiDelete("/units/" + id).andExpect(status().isNotFound());
    }

    @Test
    void recordsInUseAreNotDeleted() throws Exception {
        int id = create(tag + " Caja", 1, 1);
        // Builds a worker in a position-unit that joins the new position to this unit. The result
        // of row() is used as each inserted id.
        int position = row("INSERT INTO main.positions (name, status) VALUES (?, 1)", tag + " Cajero");
        row("INSERT INTO main.workers (name, positionunitid) VALUES (?, ?)", tag + " Ana",
                row("INSERT INTO main.positionunits (positionid, unitid) VALUES (?, ?)", position, id));
        // Each record here is still referenced further down the chain, so each delete is refused
        // with 409.
        for (String path : new String[] {"/vicepresidencies/" + vp, "/facilities/" + facility, "/units/" + id, "/positions/" + position}) {
            apiDelete(path).andExpect(status().isConflict());
        }
        // The join finds the worker only while every linked row exists, so a count of 1 shows that
        // no refused delete removed anything.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.workers w JOIN main.positionunits pu ON pu.id = w.positionunitid "
                + "JOIN main.positions p ON p.id = pu.positionid JOIN main.units u ON u.id = pu.unitid JOIN main.vicepresidencies v ON v.id = u.vicepresidencyid "
                + "JOIN main.facilities f ON f.id = u.facilityid WHERE u.id = ?", Integer.class, id)).isEqualTo(1);
    }

    @Test
    void badInputIsRefused() throws Exception {
        int id = create(tag + " Caja", 1, 1);
        create(tag + " Banca", 1, 1);
        // A name that differs from Caja only in case conflicts on create, and renaming Caja to
        // Banca conflicts on update.
        apiPost("/units/0", unit(tag + " CAJA", 1, 1)).andExpect(status().isConflict());
        apiPost("/units/" + id, unit(tag + " Banca", 1, 1)).andExpect(status().isConflict());
        // Markup in the name gives 400, and updating an id with no row gives 404.
        apiPost("/units/0", unit("x<script>", 1, 1)).andExpect(status().isBadRequest());
        apiPost("/units/999999", unit(tag + " Otra", 1, 1)).andExpect(status().isNotFound());
        // Status 7, allunits "2" and a unitidlist that is not a plain list of ids are each refused
        // with 400.
        apiPost("/units", list("1", 7, 1, 1)).andExpect(status().isBadRequest());
        apiPost("/units", list("2", 0, 1, 1)).andExpect(status().isBadRequest());
        apiPost("/units", list("1", 0, 1, 1).replace("\"unitidlist\":\"\"", "\"unitidlist\":\"1) OR (1=1\"")).andExpect(status().isBadRequest());
    }
}
