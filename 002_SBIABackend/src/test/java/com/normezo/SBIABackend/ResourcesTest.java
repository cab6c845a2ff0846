/*
 * Covers the resource endpoints the same way. Each test creates its own rows through POST
 * /resources/0, then checks the JSON replies and reads main.resources and the 'Recursos' entries
 * of main.audit through jdbc. Unlike requesters, creates and updates answer 200, and saving an
 * unknown id answers 404. Names carry a per-instance tag, so rows from other tests and runs stay
 * out of every search and duplicate check.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** The resources catalogue: list, read one, create or update, delete. */
class ResourcesTest extends ApiTestSupport {

    /**
     * New for each test instance; keeps names unique across tests and runs.
     */
    private final String tag = "RE" + System.nanoTime();

    /**
     * Id 0 creates; the value field of the reply holds the new id.
     */
    private int create(String name, int status) throws Exception {
        return body(apiPost("/resources/0", "{\"name\":\"" + name + "\",\"dsc\":\"Equipo " + name + "\",\"status\":" + status + "}")
                .andExpect(status().isOk())).get("value").asInt();
    }

    /**
     * Substring match, so pass text that contains the tag.
     */
    private int audits(String text) {
        return jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Recursos' AND dsc LIKE ?",
                Integer.class, "%" + text + "%");
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        create(tag + " Laptop", 1);
        create(tag + " Scanner", 1);
        create(tag + " Impresora", 0);
        // The lower-case search still matches the tag, and status 1 leaves Laptop and Scanner.
        // numofrecords reports both, and with order -1 the one-record page holds Scanner.
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1},\"order\":-1,\"offset\":0,\"numofrecords\":1,\"format\":1}";
        apiPost("/resources", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Scanner"))
                .andExpect(jsonPath("$.privileges.delete").value(true));
        // Format 2 returns both matches despite the page size of 1; both are active, so the second
        // reads Activo.
        apiPost("/resources", filters.replace("\"format\":1", "\"format\":2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.records.length()").value(2))
                .andExpect(jsonPath("$.records[1].status.name").value("Activo"));
    }

    @Test
    void readOne() throws Exception {
        int id = create(tag + " Laptop", 0);
        apiGet("/resources/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Laptop"))
                .andExpect(jsonPath("$.entry.dsc").value("Equipo " + tag + " Laptop"))
                .andExpect(jsonPath("$.entry.status.name").value("Inactivo"));
    }

    @Test
    void createAndUpdateWriteTheRowAndTheAudit() throws Exception {
        int id = create(tag + " Laptop", 1);
        // This is the exact audit wording, including the space after 'Id:', which the requester
        // audit text lacks.
        assertThat(audits("agregó el recurso: " + tag + " Laptop con Id: " + id)).isEqualTo(1);
        apiPost("/resources/" + id, "{\"name\":\"" + tag + " Tablet\",\"dsc\":\"Movil\",\"status\":0}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        // Name, dsc and status 0 run together: '<tag> Tablet' + 'Movil' + '0'.
        assertThat(jdbc.queryForObject("SELECT name || dsc || status FROM main.resources WHERE id = ?", String.class, id))
                .isEqualTo(tag + " TabletMovil0");
        assertThat(audits("actualizó el recurso: " + tag + " Tablet")).isEqualTo(1);
    }

    @Test
    void renameInAnotherLetterCase() throws Exception {
        int id = create(tag + " Laptop", 1);
        // Changing only the letter case of its own name isn't taken as a duplicate, and the new
        // casing is stored as sent.
        apiPost("/resources/" + id, "{\"name\":\"" + tag + " LAPTOP\",\"dsc\":\"x\",\"status\":1}").andExpect(status().isOk());
        assertThat(jdbc.queryForObject("SELECT name FROM main.resources WHERE id = ?", String.class, id)).isEqualTo(tag + " LAPTOP");
    }

    @Test
    void delete() throws Exception {
        int id = create(tag + " Laptop", 1);
        apiDelete("/resources/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.resources WHERE id = ?", Integer.class, id)).isZero();
        assertThat(audits("eliminó el recurso: " + tag + " Laptop")).isEqualTo(1);
        // Deleting again finds no row and answers 404.
        apiDelete("/resources/" + id).andExpect(status().isNotFound());
    }

    @Test
    void badInputIsRefused() throws Exception {
        int id = create(tag + " Laptop", 1);
        create(tag + " Scanner", 1);
        // The duplicate check ignores case, so 'LAPTOP' clashes with the existing 'Laptop'.
        // Renaming to another resource's name is likewise a 409.
        apiPost("/resources/0", "{\"name\":\"" + tag + " LAPTOP\",\"dsc\":\"x\",\"status\":1}").andExpect(status().isConflict());
        apiPost("/resources/" + id, "{\"name\":\"" + tag + " Scanner\",\"dsc\":\"x\",\"status\":1}").andExpect(status().isConflict());
        apiPost("/resources/0", "{\"name\":\"x<script>\",\"dsc\":\"x\",\"status\":1}").andExpect(status().isBadRequest());
        // Saving an unknown id answers 404, whereas the requester endpoint answers 400 for the
        // same case.
        apiPost("/resources/999999", "{\"name\":\"" + tag + " Otro\",\"dsc\":\"x\",\"status\":1}").andExpect(status().isNotFound());
        // This filter body, with status 0, order 0 and no format, is refused with 400.
        apiPost("/resources", "{\"filters\":{\"search\":\"\",\"status\":0},\"order\":0,\"offset\":0,\"numofrecords\":5}")
                .andExpect(status().isBadRequest());
    }
}
