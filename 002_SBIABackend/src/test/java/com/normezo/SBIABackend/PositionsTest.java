/*
 * Tests the positions API, in which a position is saved together with its list of unit ids and
 * those links are kept in main.positionunits. The unit helper inserts active units straight into
 * the database, and create posts a position linked to them. Later checks read main.positions,
 * main.positionunits and the 'Cargos' audit rows to see what each call wrote. Tests cover
 * filtering and paging, how units appear in the list, link replacement on update, and deletes that
 * succeed or are refused.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** The positions catalogue with the units of each position: list, read one, create or update, delete. */
class PositionsTest extends ApiTestSupport {

    /**
     * Unique per instance and per run, so names never clash with rows left by other tests.
     */
    private final String tag = "PO" + System.nanoTime();

    /**
     * Inserts an active unit with SQL rather than through the API and returns its generated id.
     */
    private int unit(String name) {
        return jdbc.queryForObject("INSERT INTO main.units (name, status) VALUES (?, 1) RETURNING id", Integer.class, name);
    }

    private int create(String name, int status, int... units) throws Exception {
        // Arrays.toString yields a valid JSON array of numbers. For example {5, 7} becomes "[5,
        // 7]" and no units becomes "[]".
        String list = java.util.Arrays.toString(units);
        return body(apiPost("/positions/0", "{\"name\":\"" + name + "\",\"dsc\":\"Cargo " + name + "\",\"status\":" + status
                + ",\"units\":" + list + "}").andExpect(status().isCreated())).get("value").asInt();
    }

    /**
     * Counts 'Cargos' audit rows whose dsc contains text. A count of 1 means exactly one audit
     * entry for the action.
     */
    private int audits(String text) {
        return jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Cargos' AND dsc LIKE ?",
                Integer.class, "%" + text + "%");
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        int unit = unit(tag + " Caja");
        create(tag + " Analista", 1, unit);
        create(tag + " Jefe", 1, unit);
        // Inactive, so status 1 below excludes it.
        create(tag + " Asistente", 0, unit);
        // Traced: the search, status 1 and unit filters keep Analista and Jefe, so numofrecords is
        // 2. Order -1 puts Jefe first, and a page of 1 returns only Jefe with its Caja unit.
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"unitid\":" + unit
                + ",\"showall\":true},\"order\":-1,\"offset\":0,\"numofrecords\":1,\"format\":1}";
        apiPost("/positions", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Jefe"))
                .andExpect(jsonPath("$.records[0].units[0].name").value(tag + " Caja"))
                .andExpect(jsonPath("$.privileges.delete").value(true));
        // Under format 2 the same filters return both matches, so that format is not cut to
        // numofrecords.
        apiPost("/positions", filters.replace("\"format\":1", "\"format\":2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.records.length()").value(2));
    }

    @Test
    void listPairsEachUnitIdWithItsNameAndLink() throws Exception {
        String[] names = {tag + " Zeta", tag + " Alfa", tag + " Media"};
        // Units are created Zeta, Alfa, Media, so their ids do not follow name order.
        int[] units = {unit(names[0]), unit(names[1]), unit(names[2])};
        int id = create(tag + " Analista", 1, units);
        var list = apiPost("/positions", "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":0,\"unitid\":0,"
                + "\"showall\":true},\"order\":1,\"offset\":0,\"numofrecords\":5,\"format\":1}").andExpect(status().isOk());
        // Each unit is found by id with a filter rather than by index, so the check holds in any
        // order. Each must carry its own name and the id of its link row in main.positionunits.
        for (int i = 0; i < 3; i++) {
            String unit = "$.records[0].units[?(@.id == " + units[i] + ")]";
            list.andExpect(jsonPath(unit + ".name").value(names[i])).andExpect(jsonPath(unit + ".positionunitid").value(jdbc.queryForObject(
                    "SELECT id FROM main.positionunits WHERE positionid = ? AND unitid = ?", Integer.class, id, units[i])));
        }
    }

    @Test
    void readOne() throws Exception {
        int unit = unit(tag + " Caja");
        int id = create(tag + " Analista", 0, unit);
        apiGet("/positions/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Analista"))
                .andExpect(jsonPath("$.entry.status.name").value("Inactivo"))
                .andExpect(jsonPath("$.entry.units[0].id").value(unit));
        // An id assumed not to exist answers 404.
        apiGet("/positions/999999").andExpect(status().isNotFound());
    }

    @Test
    void createAndUpdateWriteTheRowsAndTheAudit() throws Exception {
        int caja = unit(tag + " Caja"), banca = unit(tag + " Banca");
        int id = create(tag + " Analista", 1, caja);
        // The insert audit text includes the new id after the name.
        assertThat(audits("insertó el cargo: " + tag + " Analista con id: " + id)).isEqualTo(1);
        // The update sends only the banca unit.
        apiPost("/positions/" + id, "{\"name\":\"" + tag + " Gerente\",\"dsc\":\"Dirige\",\"status\":1,\"units\":[" + banca + "]}")
                .andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        // containsExactly shows that the update replaced the links: the caja link is gone and only
        // banca remains.
        assertThat(jdbc.queryForList("SELECT unitid FROM main.positionunits WHERE positionid = ?", Integer.class, id)).containsExactly(banca);
        assertThat(audits("actualizó el cargo: " + tag + " Gerente")).isEqualTo(1);
    }

    @Test
    void createWithoutUnitsSavesThePosition() throws Exception {
        // The body has no units key at all, and the position is still created with 201.
        int id = body(apiPost("/positions/0", "{\"name\":\"" + tag + " Suelto\",\"dsc\":\"x\",\"status\":1}")
                .andExpect(status().isCreated())).get("value").asInt();
        assertThat(audits("insertó el cargo: " + tag + " Suelto con id: " + id)).isEqualTo(1);
    }

    @Test
    void updateWithNoUnitsRemovesTheUnitLinks() throws Exception {
        int id = create(tag + " Analista", 1, unit(tag + " Caja"), unit(tag + " Banca"));
        // An empty units array removes every existing link for the position.
        apiPost("/positions/" + id, "{\"name\":\"" + tag + " Analista\",\"dsc\":\"x\",\"status\":1,\"units\":[]}").andExpect(status().isCreated());
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.positionunits WHERE positionid = ?", Integer.class, id)).isZero();
    }

    @Test
    void deleteRemovesThePositionWithOrWithoutUnits() throws Exception {
        int id = create(tag + " Analista", 1, unit(tag + " Caja"));
        int alone = create(tag + " Suelto", 1);
        // Deletes both a position with units and one without, each answering 201.
        apiDelete("/positions/" + id).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        apiDelete("/positions/" + alone).andExpect(status().isCreated());
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.positions WHERE id IN (?, ?)", Integer.class, id, alone)).isZero();
        // Deleting the position also removed its unit links.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.positionunits WHERE positionid = ?", Integer.class, id)).isZero();
        assertThat(audits("borró el cargo: " + tag + " Analista")).isEqualTo(1);
        // Already deleted, so the answer is 404.
        apiDelete("/positions/" + id).andExpect(status().isNotFound());
    }

    @Test
    void refusedDeleteKeepsTheUnitLinks() throws Exception {
        int id = create(tag + " Analista", 1, unit(tag + " Caja"));
        // A strategiesdet row now refers to the position, so the delete is refused with 409.
        row("INSERT INTO main.strategiesdet (strategyid, status, positionid, dsc) VALUES (0, 1, ?, 'x')", id);
        apiDelete("/positions/" + id).andExpect(status().isConflict());
        // The single unit link is still there after the refused delete.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.positionunits WHERE positionid = ?", Integer.class, id)).isEqualTo(1);
    }

    @Test
    void badInputIsRefused() throws Exception {
        int id = create(tag + " Analista", 1);
        create(tag + " Jefe", 1);
        // An empty name answers 400.
        apiPost("/positions/0", "{\"name\":\"\",\"dsc\":\"x\",\"status\":1,\"units\":[]}").andExpect(status().isBadRequest());
        // Inserting a duplicate name answers 409. Renaming Analista to Jefe's name on the next
        // line does the same.
        apiPost("/positions/0", "{\"name\":\"" + tag + " Jefe\",\"dsc\":\"x\",\"status\":1,\"units\":[]}").andExpect(status().isConflict());
        apiPost("/positions/" + id, "{\"name\":\"" + tag + " Jefe\",\"dsc\":\"x\",\"status\":1,\"units\":[]}").andExpect(status().isConflict());
        // A name with markup answers 400.
        apiPost("/positions/" + id, "{\"name\":\"x<script>\",\"dsc\":\"x\",\"status\":1,\"units\":[]}").andExpect(status().isBadRequest());
        // Order 0 answers 400.
        apiPost("/positions", "{\"filters\":{\"search\":\"\",\"status\":0,\"unitid\":0,\"showall\":true},\"order\":0,\"offset\":0,\"numofrecords\":5}")
                .andExpect(status().isBadRequest());
    }
}
