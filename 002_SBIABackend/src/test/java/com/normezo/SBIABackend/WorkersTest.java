/*
 * Tests the workers endpoints. Before each test, a position, a unit and the position-unit linking
 * them are inserted, and every worker body points at that link. create() posts to id 0 and returns
 * the new id, and audits() counts matching audit rows. The tests compare the JSON replies with the
 * workers rows and the audit.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The workers catalogue, each worker in one position of one unit: list, read one, create or update, delete. */
class WorkersTest extends ApiTestSupport {

    /**
     * Fresh for each test instance. List filters search for it lower-cased.
     */
    private final String tag = "WO" + System.nanoTime();

    private int positionunit;

    @BeforeEach
    void position() {
        int position = jdbc.queryForObject("INSERT INTO main.positions (name, status) VALUES (?, 1) RETURNING id", Integer.class, tag + " Cajero");
        // The unit comes from row(), whose result is used as the link's unit id.
        positionunit = jdbc.queryForObject("INSERT INTO main.positionunits (positionid, unitid) VALUES (?, ?) RETURNING id", Integer.class, position,
                row("INSERT INTO main.units (name) VALUES (?)", tag + " Caja"));
    }

    private String worker(String name, int status) {
        // ref repeats the name.
        return "{\"name\":\"" + name + "\",\"ref\":\"" + name + "\",\"status\":" + status + ",\"positionunitid\":" + positionunit + "}";
    }

    private int create(String name, int status) throws Exception {
        return body(apiPost("/workers/0", worker(name, status)).andExpect(status().isOk())).get("value").asInt();
    }

    private int audits(String text) {
        return jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Empleados' AND dsc LIKE ?",
                Integer.class, "%" + text + "%");
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        create(tag + " Ana", 1);
        create(tag + " Luis", 1);
        create(tag + " Rosa", 0);
        // Status 1 leaves Ana and Luis, so numofrecords is 2 with one record on the page. Order -1
        // puts Luis first, and his position name comes through the position-unit link.
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1},\"order\":-1,\"offset\":0,\"numofrecords\":1}";
        apiPost("/workers", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Luis"))
                .andExpect(jsonPath("$.records[0].position.name").value(tag + " Cajero"))
                .andExpect(jsonPath("$.privileges.update").value(true));
    }

    @Test
    void readOne() throws Exception {
        int id = create(tag + " Ana", 0);
        // The entry carries the raw positionunitid alongside the name and status.
        apiGet("/workers/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Ana"))
                .andExpect(jsonPath("$.entry.status.name").value("Inactivo"))
                .andExpect(jsonPath("$.entry.positionunitid").value(positionunit));
    }

    @Test
    void createAndUpdateWriteTheRowAndTheAudit() throws Exception {
        int id = create(tag + " Ana", 1);
        assertThat(audits("agregó el empleado: " + tag + " Ana con Id:" + id)).isEqualTo(1);
        apiPost("/workers/" + id, worker(tag + " Ana Maria", 0)).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        // One concatenated value checks name, status 0 and link id together, for example tag + "
        // Ana Maria042" when the link id is 42.
        assertThat(jdbc.queryForObject("SELECT name || status || positionunitid FROM main.workers WHERE id = ?", String.class, id))
                .isEqualTo(tag + " Ana Maria0" + positionunit);
        assertThat(audits("actualizó el empleado: " + tag + " Ana Maria")).isEqualTo(1);
    }

    @Test
    void delete() throws Exception {
        int id = create(tag + " Ana", 1);
        apiDelete("/workers/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.workers WHERE id = ?", Integer.class, id)).isZero();
        // The delete audit names the removed worker.
        assertThat(audits("eliminó el empleado: " + tag + " Ana")).isEqualTo(1);
        // A second delete finds no row and gives 404.
        apiDelete("/workers/" + id).andExpect(status().isNotFound());
    }

    @Test
    void badInputIsRefused() throws Exception {
        int id = create(tag + " Ana", 1);
        create(tag + " Luis", 1);
        // A name that differs only in case conflicts on create, and renaming Ana to Luis conflicts
        // on update.
        apiPost("/workers/0", worker(tag + " ANA", 1)).andExpect(status().isConflict());
        apiPost("/workers/" + id, worker(tag + " Luis", 1)).andExpect(status().isConflict());
        // Markup in the name gives 400, and updating an id with no row gives 404.
        apiPost("/workers/0", worker("x<script>", 1)).andExpect(status().isBadRequest());
        apiPost("/workers/999999", worker(tag + " Otro", 1)).andExpect(status().isNotFound());
        // Order 0 comes back as 500.
        apiPost("/workers", "{\"filters\":{\"search\":\"\",\"status\":0},\"order\":0,\"offset\":0,\"numofrecords\":5}")
                .andExpect(status().isInternalServerError());
    }
}
