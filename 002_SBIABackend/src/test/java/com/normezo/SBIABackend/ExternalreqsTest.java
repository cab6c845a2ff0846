/*
 * Exercises the external-requirement endpoints, with a requester and a worker inserted straight
 * into their catalogues before each test. Rows are created by POST on id 0, which answers 201 and
 * puts the new id in value. The tests list with filters and paging, read one back, update, delete,
 * and check the stored row and the audit entry by SQL.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The external requirements: list, read one, create or update, delete. */
class ExternalreqsTest extends ApiTestSupport {

    /**
     * The nanoTime suffix keeps each test's rows apart from those of other tests and runs.
     */
    private final String tag = "ER" + System.nanoTime();

    private int requester;
    private int worker;

    @BeforeEach
    void catalogues() {
        requester = jdbc.queryForObject("INSERT INTO main.requesters (name, status, requestertypepar) VALUES (?, 1, 1) RETURNING id",
                Integer.class, tag + " Regulador");
        worker = jdbc.queryForObject("INSERT INTO main.workers (name) VALUES (?) RETURNING id", Integer.class, tag + " Ana");
    }

    /**
     * The term goes as a string. Term "2" is shown in the list as "24 horas".
     */
    private String req(String scenary, int status, String term) {
        return "{\"status\":" + status + ",\"requesterid\":" + requester + ",\"workerid\":" + worker
                + ",\"requirements\":\"Informe\",\"externaltermpar\":\"" + term + "\",\"scenary\":\"" + scenary + "\",\"plan\":\"Sitio alterno\"}";
    }

    private int create(String scenary, int status) throws Exception {
        return body(apiPost("/externalreqs/0", req(scenary, status, "2")).andExpect(status().isCreated())).get("value").asInt();
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        create(tag + " Caida", 1);
        create(tag + " Pandemia", 1);
        create(tag + " Sismo", 0);
        // Search, status 1 and both catalogue ids leave Caida and Pandemia, because Sismo is
        // inactive. The page holds one record.
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"requesterid\":" + requester
                + ",\"workerid\":" + worker + "},\"order\":-2,\"offset\":0,\"numofrecords\":1}";
        // numofrecords is the match count, 2, while only one record is on the page. With order -2,
        // Pandemia comes first. The answer also carries the term catalogue of three entries and
        // the delete privilege.
        apiPost("/externalreqs", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].scenary").value(tag + " Pandemia"))
                .andExpect(jsonPath("$.records[0].term.name").value("24 horas"))
                .andExpect(jsonPath("$.term.length()").value(3))
                .andExpect(jsonPath("$.privileges.delete").value(true));
        // Order 7 is not an accepted order.
        apiPost("/externalreqs", filters.replace("\"order\":-2", "\"order\":7")).andExpect(status().isBadRequest());
    }

    @Test
    void listAndReadOneShowARequestWithoutTerm() throws Exception {
        // Inserted straight through SQL, so the row has no term. Filters of 0 for status,
        // requester and worker still find this status-1 row, so 0 acts as no filter.
        int id = jdbc.queryForObject("INSERT INTO main.externalreqs (requesterid, workerid, status, scenary) VALUES (?, ?, 1, ?) RETURNING id",
                Integer.class, requester, worker, tag + " Sin plazo");
        apiPost("/externalreqs", "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":0,\"requesterid\":0,\"workerid\":0},"
                + "\"order\":1,\"offset\":0,\"numofrecords\":5}").andExpect(status().isOk())
                .andExpect(jsonPath("$.records[0].id").value(id));
        apiGet("/externalreqs/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.entry.scenary").value(tag + " Sin plazo"));
    }

    @Test
    void readOne() throws Exception {
        int id = create(tag + " Caida", 0);
        // Status 0 is shown as "Inactivo", and the requester and worker are resolved to their
        // names.
        apiGet("/externalreqs/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.requester.name").value(tag + " Regulador"))
                .andExpect(jsonPath("$.entry.worker.name").value(tag + " Ana"))
                .andExpect(jsonPath("$.entry.status.name").value("Inactivo"));
    }

    @Test
    void createAndUpdateWriteTheRowAndTheAudit() throws Exception {
        int id = create(tag + " Caida", 1);
        // Posting to an existing id updates the row, answers 201 and returns the same id.
        apiPost("/externalreqs/" + id, req(tag + " Incendio", 0, "3")).andExpect(status().isCreated())
                .andExpect(jsonPath("$.value").value(id));
        // One query checks two columns: the scenario followed by the term, that is, the tag plus "
        // Incendio" plus "3".
        assertThat(jdbc.queryForObject("SELECT scenary || externalreqtermpar FROM main.externalreqs WHERE id = ?", String.class, id))
                .isEqualTo(tag + " Incendio3");
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Entidades Externas' AND dsc = ?",
                Integer.class, "Se actualizó la Entidad Externa: " + id)).isEqualTo(1);
        // An unknown id gives 404. An empty term on create gives 500.
        apiPost("/externalreqs/999999", req(tag + " Otro", 1, "1")).andExpect(status().isNotFound());
        apiPost("/externalreqs/0", req(tag + " Otro", 1, "")).andExpect(status().isInternalServerError());
    }

    @Test
    void delete() throws Exception {
        int id = create(tag + " Caida", 1);
        // Deletion answers 201 and removes the row, and a second delete of the same id gives 404.
        apiDelete("/externalreqs/" + id).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.externalreqs WHERE id = ?", Integer.class, id)).isZero();
        apiDelete("/externalreqs/" + id).andExpect(status().isNotFound());
    }
}
