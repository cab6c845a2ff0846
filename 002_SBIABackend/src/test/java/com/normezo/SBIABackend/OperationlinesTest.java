/*
 * Drives the operation lines HTTP API through the request helpers and the JdbcTemplate inherited
 * from ApiTestSupport, then checks both the JSON answers and the rows left in main.operationlines
 * and main.audit. Each test builds its own rows through create, which posts to the id-0 path and
 * reads back the new id. Every name carries tag, so rows kept from other tests or earlier runs
 * never match the search text or clash on names. Rows are only removed where a test deletes them
 * itself.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** The operation lines catalogue: list, read one, create or update, delete. */
class OperationlinesTest extends ApiTestSupport {

    /**
     * The nanoTime suffix keeps names unique across runs. JUnit builds a new instance for each
     * test method by default, so each test also gets its own tag.
     */
    private final String tag = "OL" + System.nanoTime();

    /**
     * The path id 0 means insert. The helper fails the test unless the answer is 201, and it
     * returns the new id from the body's "value" field.
     */
    private int create(String name, int status) throws Exception {
        return body(apiPost("/operationlines/0", "{\"name\":\"" + name + "\",\"status\":" + status + "}")
                .andExpect(status().isCreated())).get("value").asInt();
    }

    /**
     * Counts audit rows of this module whose dsc contains text anywhere. Expecting exactly 1
     * proves that one action wrote one audit row, no more and none missing.
     */
    private int audits(String text) {
        return jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Línea de Operación' AND dsc LIKE ?",
                Integer.class, "%" + text + "%");
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        create(tag + " Banca", 1);
        create(tag + " Tesoreria", 1);
        // Inactive, so the status 1 filter below must drop it.
        create(tag + " Seguros", 0);
        // Traced: the lowercased tag still matches all three rows, so the search ignores case.
        // Status 1 keeps Banca and Tesoreria, giving numofrecords 2 as the total. Order -1 puts
        // Tesoreria first, and a page size of 1 returns only that row.
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1},\"order\":-1,\"offset\":0,\"numofrecords\":1}";
        apiPost("/operationlines", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Tesoreria"))
                .andExpect(jsonPath("$.records[0].status.name").value("Activo"))
                .andExpect(jsonPath("$.privileges.delete").value(true));
    }

    @Test
    void readOne() throws Exception {
        int id = create(tag + " Banca", 0);
        apiGet("/operationlines/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Banca"))
                .andExpect(jsonPath("$.entry.status.name").value("Inactivo"));
        // No row has id 0, so reading it answers 404.
        apiGet("/operationlines/0").andExpect(status().isNotFound());
    }

    @Test
    void createAndUpdateWriteTheRowAndTheAudit() throws Exception {
        int id = create(tag + " Banca", 1);
        assertThat(audits("insertó la línea de operación: " + tag + " Banca")).isEqualTo(1);
        // Posting to an existing id updates that row instead of inserting, and still answers 201
        // with the same id.
        apiPost("/operationlines/" + id, "{\"name\":\"" + tag + " Empresas\",\"status\":0}")
                .andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        // Concatenating name and status checks both columns in one query. The renamed row at
        // status 0 reads as tag + " Empresas0".
        assertThat(jdbc.queryForObject("SELECT name || status FROM main.operationlines WHERE id = ?", String.class, id))
                .isEqualTo(tag + " Empresas0");
        assertThat(audits("actualizó la línea de operación: " + tag + " Empresas")).isEqualTo(1);
    }

    @Test
    void delete() throws Exception {
        int id = create(tag + " Banca", 1);
        // Delete also answers 201 and echoes the id.
        apiDelete("/operationlines/" + id).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.operationlines WHERE id = ?", Integer.class, id)).isZero();
        assertThat(audits("borró la línea de operación: " + tag + " Banca")).isEqualTo(1);
        // The row is gone, so a second delete answers 404.
        apiDelete("/operationlines/" + id).andExpect(status().isNotFound());
    }

    @Test
    void badInputIsRefused() throws Exception {
        int id = create(tag + " Banca", 1);
        create(tag + " Seguros", 1);
        apiPost("/operationlines/0", "{\"name\":\"\",\"status\":1}").andExpect(status().isBadRequest());
        // A new row reusing an existing name answers 409.
        apiPost("/operationlines/0", "{\"name\":\"" + tag + " Banca\",\"status\":1}").andExpect(status().isConflict());
        // Renaming a row to another row's name also answers 409.
        apiPost("/operationlines/" + id, "{\"name\":\"" + tag + " Seguros\",\"status\":1}").andExpect(status().isConflict());
        // A name containing markup answers 400.
        apiPost("/operationlines/" + id, "{\"name\":\"x<script>\",\"status\":1}").andExpect(status().isBadRequest());
        // Updating an id that does not exist answers 404.
        apiPost("/operationlines/999999", "{\"name\":\"" + tag + " Otra\",\"status\":1}").andExpect(status().isNotFound());
        // An out-of-range status filter answers 500 here.
        apiPost("/operationlines", "{\"filters\":{\"search\":\"\",\"status\":7},\"order\":1,\"offset\":0,\"numofrecords\":5}")
                .andExpect(status().isInternalServerError());
    }

    @Test
    void eachJobChecksItsPrivilege() throws Exception {
        int id = create(tag + " Banca", 1);
        try {
            // Removes the role grants for these two privilege ids. List, read and delete each
            // answer 403 afterwards.
            jdbc.update("DELETE FROM main.rolesprivileges WHERE privilegeid IN (430, 433)");
            apiPost("/operationlines", "{\"filters\":{\"search\":\"\",\"status\":0},\"order\":1,\"offset\":0,\"numofrecords\":5}")
                    .andExpect(status().isForbidden());
            apiGet("/operationlines/" + id).andExpect(status().isForbidden());
            apiDelete("/operationlines/" + id).andExpect(status().isForbidden());
        } finally {
            // Runs even when an assertion fails. It grants every privilege back to ADMIN, and ON
            // CONFLICT skips pairs that already exist, so later tests are not refused.
            jdbc.update("INSERT INTO main.rolesprivileges (rolid, privilegeid) SELECT r.id, p.id FROM main.roles r, main.privileges p"
                    + " WHERE r.name = 'ADMIN' ON CONFLICT DO NOTHING");
        }
    }
}
