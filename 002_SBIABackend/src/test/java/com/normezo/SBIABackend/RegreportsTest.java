/*
 * Drives the regulatory report endpoints through the ApiTestSupport HTTP helpers and checks both
 * the responses and the rows that jdbc reads back. Each test instance takes a unique tag from
 * System.nanoTime, and the tag prefixes every name it creates so that searches match only this
 * run's rows. A fresh requester is inserted before every test, and reports are created against it
 * through the API before they are listed, read, updated or deleted. For the evaluation scenarios,
 * the unit, process, campaign and link rows are built directly in SQL, and reports are then
 * assigned to and removed from an evaluation process through the set endpoint.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The regulatory reports and the reports chosen for a process evaluation. */
class RegreportsTest extends ApiTestSupport {

    /**
     * The filters send this tag in lower case while the names keep "RR", so the listing is
     * expected to match regardless of case.
     */
    private final String tag = "RR" + System.nanoTime();

    /**
     * Id of the requester with requestertypepar 1 that is inserted for the current test; create
     * always uses it.
     */
    private int requester;

    /**
     * Runs before each test, so every test gets its own requester, named with the tag plus "
     * Regulador". listFiltersOrdersAndPages reads that name back as the report's nested requester.
     */
    @BeforeEach
    void requester() {
        requester = jdbc.queryForObject("INSERT INTO main.requesters (name, status, requestertypepar) VALUES (?, 1, 1) RETURNING id",
                Integer.class, tag + " Regulador");
    }

    private String report(String name, int status, int type, int requesterid) {
        // Builds the JSON by concatenation, so name must not contain quotes or backslashes.
        // Description, frequency and penalty are fixed, and passing requesterid 0 exercises the
        // bad-request path.
        return "{\"name\":\"" + name + "\",\"dsc\":\"Reporte\",\"frequency\":\"Mensual\",\"penalty\":\"Multa\",\"requester\":"
                + requesterid + ",\"status\":" + status + ",\"type\":" + type + "}";
    }

    private int create(String name, int status, int type) throws Exception {
        // Posting to id 0 creates a report. The new id comes back in the value field and is
        // returned, and the test fails unless the status is 200.
        return body(apiPost("/regreports/0", report(name, status, type, requester)).andExpect(status().isOk())).get("value").asInt();
    }

    /**
     * Builds the chain an evaluation process needs: unit and process joined in unitprocesses, then
     * a campaign with the given status joined to the unit in campaignunits, then the evalprocess
     * that points at both links. Status 1 gives an open campaign that accepts report assignments;
     * status 0 gives one that refuses them with 403.
     */
    private int evalprocess(int campaignStatus) {
        int unit = jdbc.queryForObject("INSERT INTO main.units (name, status) VALUES (?, 1) RETURNING id", Integer.class, tag + " Unidad");
        int process = jdbc.queryForObject("INSERT INTO main.processes (name, processremotepar, status, processtypepar) VALUES (?, 1, 1, 1) RETURNING id",
                Integer.class, tag + " Proceso");
        int up = jdbc.queryForObject("INSERT INTO main.unitprocesses (unitid, processid) VALUES (?, ?) RETURNING id", Integer.class, unit, process);
        int campaign = jdbc.queryForObject("INSERT INTO main.campaigns (name, status, datefrom, dateto) VALUES (?, ?, now(), now()) RETURNING id",
                Integer.class, tag + " Campaña", campaignStatus);
        int cu = jdbc.queryForObject("INSERT INTO main.campaignunits (unitid, campaingid) VALUES (?, ?) RETURNING id", Integer.class, unit, campaign);
        return jdbc.queryForObject("INSERT INTO main.evalprocesses (campaignunitid, unitprocessid) VALUES (?, ?) RETURNING id", Integer.class, cu, up);
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        // Two reports of type 1 and one of type 2, so the type "1" filter below leaves two.
        create(tag + " Incidentes", 1, 1);
        create(tag + " Pruebas", 1, 1);
        create(tag + " Riesgos", 1, 2);
        // Filters by tag, active status, this requester and type "1" (sent as a string), with
        // order -1 and one record per page. numofrecords must hold the full match count of 2,
        // while records holds only the first page. Under order -1, " Pruebas" comes before "
        // Incidentes".
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"requesterid\":" + requester
                + ",\"type\":\"1\"},\"order\":-1,\"offset\":0,\"numofrecords\":1}";
        apiPost("/regreports", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Pruebas"))
                .andExpect(jsonPath("$.records[0].requester.name").value(tag + " Regulador"))
                .andExpect(jsonPath("$.types.length()").value(2))
                .andExpect(jsonPath("$.privileges.update").value(true));
        // An order of 0 is rejected with 400.
        apiPost("/regreports", filters.replace("\"order\":-1", "\"order\":0")).andExpect(status().isBadRequest());
    }

    @Test
    void readOne() throws Exception {
        // Created inactive (status 0) with type 2, so the read returns the "Eventual" type label
        // and the "Inactiva" status label.
        int id = create(tag + " Incidentes", 0, 2);
        apiGet("/regreports/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.type.dsc").value("Eventual"))
                .andExpect(jsonPath("$.entry.status.name").value("Inactiva"));
        // Id 0 means create on POST but is not found on GET.
        apiGet("/regreports/0").andExpect(status().isNotFound());
    }

    @Test
    void createAndUpdateCheckNameAndRequester() throws Exception {
        int id = create(tag + " Incidentes", 1, 1);
        create(tag + " Pruebas", 1, 1);
        // Posting to an existing id updates that report and returns the same id in value.
        apiPost("/regreports/" + id, report(tag + " Eventos", 0, 2, requester)).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        // Concatenating the name with the type column checks both updated fields in one query: "
        // Eventos" followed by type 2.
        assertThat(jdbc.queryForObject("SELECT name || evalprocreporttypepar FROM main.regreports WHERE id = ?", String.class, id))
                .isEqualTo(tag + " Eventos2");
        // Renaming onto another report's name conflicts, and so does creating a second report with
        // the same name.
        apiPost("/regreports/" + id, report(tag + " Pruebas", 0, 2, requester)).andExpect(status().isConflict());
        apiPost("/regreports/0", report(tag + " Pruebas", 1, 1, requester)).andExpect(status().isConflict());
        // Creating a report for this requester, whose requestertypepar is 2, conflicts. A
        // requester id of 0 is a bad request.
        int internal = jdbc.queryForObject("INSERT INTO main.requesters (name, status, requestertypepar) VALUES (?, 1, 2) RETURNING id",
                Integer.class, tag + " Interno");
        apiPost("/regreports/0", report(tag + " Otro", 1, 1, internal)).andExpect(status().isConflict());
        apiPost("/regreports/0", report(tag + " Otro", 1, 1, 0)).andExpect(status().isBadRequest());
    }

    @Test
    void delete() throws Exception {
        int id = create(tag + " Incidentes", 1, 1);
        // Delete answers with the deleted id. A second delete of the same id gives 404.
        apiDelete("/regreports/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        apiDelete("/regreports/" + id).andExpect(status().isNotFound());
    }

    @Test
    void evaluationReportsAreListedAndSet() throws Exception {
        int first = create(tag + " Incidentes", 1, 1);
        create(tag + " Pruebas", 1, 2);
        // Evaluation process in an open campaign (status 1), which can take reports.
        int ep = evalprocess(1);
        // assigned -1 and type 0 list every tagged report, whatever its assignment or type. Order
        // 1 puts Incidentes first.
        String list = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"assigned\":-1,\"type\":0},\"order\":1,\"offset\":0,\"numofrecords\":10}";
        // Action 1 assigns the single report given by reportid and answers 201, with cantidad 1 as
        // the count.
        apiPost("/evalprocesses/" + ep + "/reports/set", "{\"action\":1,\"filter\":\"\",\"reportid\":" + first + "}")
                .andExpect(status().isCreated()).andExpect(jsonPath("$.cantidad").value(1));
        // Status "Abierta" is the label of the campaign's status 1. Only the assigned first record
        // is marked selected.
        apiPost("/evalprocesses/" + ep + "/reports", list).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.status.name").value("Abierta"))
                .andExpect(jsonPath("$.records[0].selected").value(true))
                .andExpect(jsonPath("$.records[1].selected").value(false));
        // assigned 0 combined with type 2 narrows the list to the unassigned report of type 2, so
        // Pruebas is first.
        apiPost("/evalprocesses/" + ep + "/reports", list.replace("\"type\":0", "\"type\":2").replace("\"assigned\":-1", "\"assigned\":0"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.records[0].name").value(tag + " Pruebas"));
        // Action 2 removes the assignment, and the count below confirms that no evalprocreports
        // row remains for this evaluation process.
        apiPost("/evalprocesses/" + ep + "/reports/set", "{\"action\":2,\"filter\":\"\",\"reportid\":" + first + "}")
                .andExpect(status().isCreated());
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.evalprocreports WHERE evalprocessid = ?", Integer.class, ep)).isZero();
        // An assigned value of 5 gives 400, and evaluation process id 0 gives 404.
        apiPost("/evalprocesses/" + ep + "/reports", list.replace("\"assigned\":-1", "\"assigned\":5")).andExpect(status().isBadRequest());
        apiPost("/evalprocesses/0/reports", list).andExpect(status().isNotFound());
        // An evaluation process in a campaign with status 0 refuses the assignment with 403.
        apiPost("/evalprocesses/" + evalprocess(0) + "/reports/set", "{\"action\":1,\"filter\":\"\",\"reportid\":" + first + "}")
                .andExpect(status().isForbidden());
    }
}
