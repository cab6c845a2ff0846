/*
 * Drives the requester endpoints over HTTP and checks each outcome twice: in the JSON reply, and
 * directly in main.requesters, main.regreports and main.audit through jdbc. Every test makes its
 * own rows with create. A tag unique to the test instance prefixes each name, so searches,
 * duplicate checks and audit counts see only that test's rows. Posting to id 0 creates and posting
 * to an existing id updates; both answer 201 with the id in value.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** The requesters catalogue with their contact data: list, read one, create or update, delete. */
class RequestersTest extends ApiTestSupport {

    /**
     * JUnit builds a new instance for each test, so every test gets its own prefix, and nanoTime
     * keeps it apart from rows left by earlier runs.
     */
    private final String tag = "RQ" + System.nanoTime();

    /**
     * The spaces around dsc and the blank contact.other are deliberate. The create test expects
     * dsc stored trimmed and other stored as null, and readOne expects other read back as an empty
     * string.
     */
    private String requester(String name, int status, int type, String email) {
        return "{\"name\":\"" + name + "\",\"dsc\":\" Ente " + name + " \",\"status\":" + status + ",\"type\":" + type
                + ",\"contact\":{\"name\":\"Carla Ruiz\",\"phone\":\"555-0101\",\"email\":\"" + email + "\",\"other\":\"  \"}}";
    }

    /**
     * Id 0 asks for a new row; the new id comes back in the value field of the 201 reply.
     */
    private int create(String name, int status, int type) throws Exception {
        return body(apiPost("/requesters/0", requester(name, status, type, "cruiz@ente.test")).andExpect(status().isCreated())).get("value").asInt();
    }

    /**
     * Matches by substring, so the text should carry the tag to count only this test's entries.
     */
    private int audits(String text) {
        return jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Entidades Solicitantes' AND dsc LIKE ?",
                Integer.class, "%" + text + "%");
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        int id = create(tag + " Regulador", 1, 1);
        create(tag + " Superintendencia", 1, 1);
        create(tag + " Auditoria", 1, 2);
        // Gives the Regulador requester a reportscount of 1 in the listing.
        jdbc.update("INSERT INTO main.regreports (name, status, requesterid) VALUES (?, 1, ?)", tag + " Reporte", id);
        // The lower-case search still matches the upper-case tag. Status 1 and type 1 drop
        // Auditoria, so numofrecords is 2, while the one-record page holds Regulador.
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"type\":1},\"order\":5,\"offset\":1,\"numofrecords\":1,\"format\":1}";
        apiPost("/requesters", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Regulador"))
                .andExpect(jsonPath("$.records[0].reportscount").value(1))
                .andExpect(jsonPath("$.records[0].type.dsc").value("Regulador"))
                .andExpect(jsonPath("$.types.length()").value(2))
                .andExpect(jsonPath("$.privileges.delete").value(true));
        // With format 2, both matches come back although numofrecords is still 1.
        apiPost("/requesters", filters.replace("\"format\":1", "\"format\":2").replace("\"order\":5", "\"order\":1")).andExpect(status().isOk())
                .andExpect(jsonPath("$.records.length()").value(2));
    }

    @Test
    void readOne() throws Exception {
        int id = create(tag + " Regulador", 0, 1);
        apiGet("/requesters/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Regulador"))
                .andExpect(jsonPath("$.entry.status.name").value("Inactivo"))
                .andExpect(jsonPath("$.entry.contact.email").value("cruiz@ente.test"))
                .andExpect(jsonPath("$.entry.contact.other").value(""))
                .andExpect(jsonPath("$.entry.reportscount").value(0));
        apiGet("/requesters/999999").andExpect(status().isNotFound());
    }

    @Test
    void createAndUpdateWriteTheRowAndTheAudit() throws Exception {
        int id = create(tag + " Regulador", 1, 1);
        // Checks two rules at once: dsc lost its surrounding spaces, and coalesce yields '-' only
        // because the all-space contact.other was stored as null.
        assertThat(jdbc.queryForObject("SELECT dsc || coalesce(contactother, '-') FROM main.requesters WHERE id = ?", String.class, id))
                .isEqualTo("Ente " + tag + " Regulador-");
        assertThat(audits("agregó la Entidad Solicitante: " + tag + " Regulador con Id:" + id)).isEqualTo(1);
        apiPost("/requesters/" + id, requester(tag + " Banco Central", 0, 2, "bc@ente.test")).andExpect(status().isCreated())
                .andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT name || status || requestertypepar || contactemail FROM main.requesters WHERE id = ?", String.class, id))
                .isEqualTo(tag + " Banco Central02bc@ente.test");
        assertThat(audits("actualizó la Entidad Solicitante: " + tag + " Banco Central")).isEqualTo(1);
    }

    @Test
    void deleteOnlyWhenNoReportNamesTheRequester() throws Exception {
        int id = create(tag + " Regulador", 1, 1);
        int used = create(tag + " Superintendencia", 1, 1);
        jdbc.update("INSERT INTO main.regreports (name, status, requesterid) VALUES (?, 1, ?)", tag + " Reporte", used);
        // The requester with no report is removed, and the reply again uses 201 with the id.
        apiDelete("/requesters/" + id).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.requesters WHERE id = ?", Integer.class, id)).isZero();
        assertThat(audits("borró la Entidad Solicitante: " + tag + " Regulador")).isEqualTo(1);
        // A second delete finds no row (404). The requester named by a report in main.regreports
        // is kept and answers 409.
        apiDelete("/requesters/" + id).andExpect(status().isNotFound());
        apiDelete("/requesters/" + used).andExpect(status().isConflict());
    }

    @Test
    void badInputIsRefused() throws Exception {
        int id = create(tag + " Regulador", 1, 1);
        create(tag + " Superintendencia", 1, 1);
        // Creating with a name already taken, or renaming to another requester's name, is a 409;
        // an email holding markup is a 400.
        apiPost("/requesters/0", requester(tag + " Regulador", 1, 1, "x@ente.test")).andExpect(status().isConflict());
        apiPost("/requesters/" + id, requester(tag + " Superintendencia", 1, 1, "x@ente.test")).andExpect(status().isConflict());
        apiPost("/requesters/0", requester(tag + " Otro", 1, 1, "x<script>")).andExpect(status().isBadRequest());
        // Updating an id with no row answers 400 here, not 404, and a filter status of 5 is also
        // refused with 400.
        apiPost("/requesters/999999", requester(tag + " Otro", 1, 1, "x@ente.test")).andExpect(status().isBadRequest());
        apiPost("/requesters", "{\"filters\":{\"search\":\"\",\"status\":5,\"type\":0},\"order\":1,\"offset\":0,\"numofrecords\":5,\"format\":1}")
                .andExpect(status().isBadRequest());
    }
}
