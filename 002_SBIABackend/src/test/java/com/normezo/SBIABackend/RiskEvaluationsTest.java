/*
 * Tests risk evaluations and their follow-ups over HTTP, on masters rebuilt before every test.
 * First, masters deletes every evaluation whose relateditem lies between 9000 and 9999, together
 * with its copied factors, copied elements, follow-ups and follow-up actions. It then recreates
 * instrument 9001 with its two factors, three elements and their weights. Tests save evaluations
 * with create, find an evaluation's copy of a master factor with factorRow, and check both the
 * JSON replies and the tables. Scenery 3, the scales and the status names come from reference rows
 * that masters doesn't create.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Risk evaluations (EvalRiskController) and their follow-ups (RiskfollowupsController), on an
 * instrument 9001 of scenery 3 with factor 9001 (elements 9001 weight 2, 9002 weight 3, factor
 * weight 1) and factor 9002 (element 9003, factor weight 3).
 */
class RiskEvaluationsTest extends ApiTestSupport {

    /**
     * JsonPath template for one property of the element with a given name, in any factor. jsonPath
     * fills the two %s from its format arguments: element name first, then property path.
     */
    static final String ELEMENT = "$.entry.riskfactors[*].elements[?(@.name == '%s')].%s";

    /**
     * Selects the ids of this class's evaluations. create passes item 9001 or 9002 as
     * relatedItemId, which lands in relateditem, so the 9000–9999 range catches all of them.
     */
    static final String EVALS = "SELECT id FROM main.riskevaluations WHERE relateditem BETWEEN 9000 AND 9999";

    /**
     * Deletes go from the deepest child table up to instruments, so no row is removed while
     * another still references it. The fixed ids are then inserted again so expectations can name
     * them.
     */
    @BeforeEach
    void masters() {
        // Follow-up actions hang off follow-ups, which hang off copied elements, which hang off
        // copied factors; the joins walk that chain back to the evaluations.
        jdbc.update("DELETE FROM main.riskfollowupactions WHERE riskfollowupid IN (SELECT u.id FROM main.riskfollowups u"
                + " JOIN main.riskevalfactorelements e ON e.id = u.riskevalfactorelementid"
                + " JOIN main.riskevalfactors f ON f.id = e.riskevalfactorid WHERE f.riskevaluationid IN (" + EVALS + "))");
        jdbc.update("DELETE FROM main.riskfollowups WHERE riskevalfactorelementid IN (SELECT e.id FROM main.riskevalfactorelements e"
                + " JOIN main.riskevalfactors f ON f.id = e.riskevalfactorid WHERE f.riskevaluationid IN (" + EVALS + "))");
        jdbc.update("DELETE FROM main.riskevalfactorelements WHERE riskevalfactorid IN (SELECT id FROM main.riskevalfactors WHERE riskevaluationid IN (" + EVALS + "))");
        jdbc.update("DELETE FROM main.riskevalfactors WHERE riskevaluationid IN (" + EVALS + ")");
        jdbc.update("DELETE FROM main.riskevaluations WHERE relateditem BETWEEN 9000 AND 9999");
        // Master rows go only after every evaluation copy of them is gone: links first, then
        // elements, then factors, then the instrument.
        jdbc.update("DELETE FROM main.instrumentriskfactors WHERE instrumentid = 9001");
        jdbc.update("DELETE FROM main.riskfactorelements WHERE id IN (9001, 9002, 9003)");
        jdbc.update("DELETE FROM main.riskfactors WHERE id IN (9001, 9002)");
        jdbc.update("DELETE FROM main.instruments WHERE id = 9001");
        // Scenery 3 must already exist; the read test expects its name to be 'Indisponibilidad
        // tecnológica'.
        jdbc.update("INSERT INTO main.instruments (id, scenery, name, status, createdat, modifiedat) VALUES (9001, 3, 'Matriz TI prueba', 1, now(), now())");
        jdbc.update("INSERT INTO main.riskfactors (id, name, dsc, category, scenery, status, createdat, modifiedat) VALUES"
                + " (9001, 'Obsolescencia', 'Equipos viejos', 'TI', 3, 1, now(), now()), (9002, 'Capacidad', 'Servidores', 'TI', 3, 1, now(), now())");
        // Weights 2 and 3 of factor 9001's elements drive the averages checked in the rebuild
        // test. Factor 9002 has the single element Discos.
        jdbc.update("INSERT INTO main.riskfactorelements (id, name, weight, riskfactorid) VALUES (9001, 'Servidores', 2, 9001), (9002, 'Red', 3, 9001), (9003, 'Discos', 1, 9002)");
        // Instrument-level factor weights are 1 and 3; saving an evaluation copies these links
        // into main.riskevalfactors, where factorRow finds them.
        jdbc.update("INSERT INTO main.instrumentriskfactors (instrumentid, riskfactorid, weight) VALUES (9001, 9001, 1), (9001, 9002, 3)");
    }

    /** Saves a new evaluation of instrument 9001 and returns its id. */
    int create(int item, String dsc, String endDate) throws Exception {
        // When endDate is null, the key is left out of the JSON entirely rather than sent as null.
        String body = "{\"instrument\":9001,\"relatedItemId\":" + item + ",\"relatedItemDsc\":\"" + dsc + "\",\"initialDate\":\"2026-12-01\","
                + (endDate == null ? "" : "\"endDate\":\"" + endDate + "\",") + "\"status\":1,\"probability\":2,\"impact\":3,\"attenuator\":100}";
        return body(apiPost("/riskevaluations/0", body).andExpect(status().isOk())).get("value").asInt();
    }

    int factorRow(int eval, int masterFactor) {
        // queryForObject throws unless exactly one copy of the master factor exists for the
        // evaluation.
        return jdbc.queryForObject("SELECT id FROM main.riskevalfactors WHERE riskevaluationid = ? AND riskfactorid = ?", Integer.class, eval, masterFactor);
    }

    @Test
    void saveCopiesTheInstrumentMastersAndReadShowsThem() throws Exception {
        int id = create(9001, "Pagos", null);
        // Both instrument factors are copied, the copied element Red reads back with active 0, and
        // the probability scale has five levels.
        apiGet("/riskevaluations/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.instrument.name").value("Matriz TI prueba"))
                .andExpect(jsonPath("$.entry.scenery.name").value("Indisponibilidad tecnológica"))
                .andExpect(jsonPath("$.entry.element.name").value("Pagos"))
                .andExpect(jsonPath("$.entry.riskfactors.length()").value(2))
                .andExpect(jsonPath("$.entry.riskfactors[?(@.name == 'Obsolescencia')].elements[?(@.name == 'Red')].active").value(0))
                .andExpect(jsonPath("$.scales.probability.length()").value(5));
        apiGet("/riskevaluations/999999").andExpect(status().isNotFound());
    }

    @Test
    void listFiltersBySearchStatusAndScenery() throws Exception {
        create(9001, "Pagos", null);
        create(9002, "Nómina", null);
        String filter = "{\"filters\":{\"search\":\"%s\",\"status\":1,\"sceneryid\":%d},\"order\":3,\"offset\":0,\"numofrecords\":10}";
        // The lower-case search matches the instrument name, so both evaluations in scenery 3
        // count. Under order 3, Nómina comes first, and five sceneries are offered for the filter.
        apiPost("/riskevaluations", String.format(filter, "matriz ti prueba", 3)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].element.name").value("Nómina"))
                .andExpect(jsonPath("$.privileges.updatt").value(true))
                .andExpect(jsonPath("$.sceneries.length()").value(5));
        // 'nomina' without the accent still finds 'Nómina' alone. Scenery 2 finds nothing, and
        // markup in the search is a 400.
        apiPost("/riskevaluations", String.format(filter, "nomina", 3)).andExpect(jsonPath("$.numofrecords").value(1));
        apiPost("/riskevaluations", String.format(filter, "matriz ti prueba", 2)).andExpect(jsonPath("$.numofrecords").value(0));
        apiPost("/riskevaluations", String.format(filter, "<b>", 3)).andExpect(status().isBadRequest());
    }

    @Test
    void saveRejectsDuplicatesAndBadValues() throws Exception {
        int id = create(9001, "Pagos", null);
        String base = "{\"instrument\":%d,\"relatedItemId\":9001,\"relatedItemDsc\":\"Pagos\",\"initialDate\":\"2026-12-01\",\"status\":%d,\"probability\":%d}";
        // Repeating the instrument and related item of the saved evaluation gives 409. Status 3,
        // an unknown instrument, a negative probability and an unknown evaluation id each give
        // 400.
        apiPost("/riskevaluations/0", String.format(base, 9001, 1, 1)).andExpect(status().isConflict());
        apiPost("/riskevaluations/0", String.format(base, 9001, 3, 1)).andExpect(status().isBadRequest());
        apiPost("/riskevaluations/0", String.format(base, 999999, 1, 1)).andExpect(status().isBadRequest());
        apiPost("/riskevaluations/" + id, String.format(base, 9001, 1, -1)).andExpect(status().isBadRequest());
        apiPost("/riskevaluations/999999", String.format(base, 9001, 1, 1)).andExpect(status().isBadRequest());
        // Only the evaluation from create remains, so none of the refused saves wrote a row.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.riskevaluations WHERE relateditem BETWEEN 9000 AND 9999", Integer.class)).isEqualTo(1);
    }

    @Test
    void updateReplacesTheFactorElementsAndAttupdateOnlyTheAttenuator() throws Exception {
        int id = create(9001, "Pagos", null);
        int f = factorRow(id, 9001);
        // The update sends factor row f with only element 9001, status 0 and no endDate.
        apiPost("/riskevaluations/" + id, "{\"relatedItemId\":9001,\"relatedItemDsc\":\"Pagos\",\"initialDate\":\"2026-12-01\",\"status\":0,"
                + "\"probability\":4,\"impact\":1,\"attenuator\":90,\"dsc\":\"Revisada\",\"factors\":[{\"id\":" + f + ",\"weight\":1,"
                + "\"elements\":[{\"id\":9001,\"dsc\":\"Servidores\",\"probability\":4,\"impact\":2,\"weight\":2,\"active\":1}]}]}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        // Only the sent element remains on that factor: the save replaces the element set instead
        // of merging into it.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.riskevalfactorelements WHERE riskevalfactorid = ?", Integer.class, f)).isEqualTo(1);
        // Saving with status 0 filled in an end date although none was sent.
        assertThat(jdbc.queryForObject("SELECT enddate IS NOT NULL FROM main.riskevaluations WHERE id = ?", Boolean.class, id)).isTrue();
        // attupdate changes only the attenuator; the read below shows that probability 4 and dsc
        // from the full update are kept. An unknown id is a 400.
        apiPost("/riskevaluations/attupdate/" + id, "{\"attenuator\":40}").andExpect(status().isOk());
        apiPost("/riskevaluations/attupdate/999999", "{\"attenuator\":40}").andExpect(status().isBadRequest());
        apiGet("/riskevaluations/" + id).andExpect(jsonPath("$.entry.attenuator").value(40))
                .andExpect(jsonPath("$.entry.probability").value(4)).andExpect(jsonPath("$.entry.dsc").value("Revisada"));
    }

    @Test
    void rebuildAveragesTheActiveElementsAndCheckintegrityFindsGaps() throws Exception {
        int id = create(9001, "Pagos", java.time.LocalDate.now() + "T12:00:00");
        int f = factorRow(id, 9001);
        // Servidores (weight 2) becomes active with probability 4 and impact 1. Deleting Red's row
        // next leaves a gap that checkintegrity reports as one failure.
        jdbc.update("UPDATE main.riskevalfactorelements SET active = 1, probability = 4, impact = 1 WHERE riskevalfactorid = ? AND riskfactorelementid = 9001", f);
        jdbc.update("DELETE FROM main.riskevalfactorelements WHERE riskevalfactorid = ? AND riskfactorelementid = 9002", f);
        apiGet("/riskevaluations/" + id + "/checkintegrity").andExpect(status().isOk()).andExpect(jsonPath("$.fail").value(1));
        // Red comes back active with weight 3, probability 1 and impact 5, so both elements of
        // factor 9001 enter the rebuild.
        jdbc.update("INSERT INTO main.riskevalfactorelements (riskevalfactorid, riskfactorelementid, riskfactorelementdsc, probability, impact, active, weight)"
                + " VALUES (?, 9002, 'Red', 1, 5, 1, 3)", f);
        apiGet("/riskevaluations/" + id + "/rebuild").andExpect(status().isOk());
        // (2*4 + 3*1) / 5 = 2.2 and (2*1 + 3*5) / 5 = 3.4; factor 9002 has no active element
        assertThat(jdbc.queryForObject("SELECT probability FROM main.riskevaluations WHERE id = ?", BigDecimal.class, id)).isEqualByComparingTo("2.2");
        assertThat(jdbc.queryForObject("SELECT impact FROM main.riskevaluations WHERE id = ?", BigDecimal.class, id)).isEqualByComparingTo("3.4");
        // With the element gap filled, the check passes again.
        apiGet("/riskevaluations/" + id + "/checkintegrity").andExpect(jsonPath("$.fail").value(0));
        // Pointing the evaluation at an instrument with no row raises the failure count to 2.
        jdbc.update("UPDATE main.riskevaluations SET instrumentid = 999999 WHERE id = ?", id);
        apiGet("/riskevaluations/" + id + "/checkintegrity").andExpect(jsonPath("$.fail").value(2));
        apiGet("/riskevaluations/999999/checkintegrity").andExpect(status().isNotFound());
    }

    @Test
    void withoutPrivilege824AnEvaluationPastTheOpenLimitIsClosedAndNotRebuilt() throws Exception {
        int id = create(9001, "Pagos", null);
        String update = "{\"relatedItemId\":9001,\"relatedItemDsc\":\"Pagos\",\"initialDate\":\"2026-12-01\",\"endDate\":\"%s\",\"status\":1}";
        String admin = "SELECT rolid FROM main.users WHERE usr = 'admin'";
        // Takes privilege 824 away from admin's role. The finally block puts it back even when an
        // assertion fails, so later tests keep it, and ON CONFLICT DO NOTHING keeps the restore
        // from failing if the row is already there.
        jdbc.update("DELETE FROM main.rolesprivileges WHERE privilegeid = 824 AND rolid = (" + admin + ")");
        try {
            // An end date five days back leaves the evaluation open (status 1) with allowopen 1.
            apiPost("/riskevaluations/" + id, String.format(update, java.time.LocalDate.now().minusDays(5) + "T12:00:00")).andExpect(status().isOk());
            apiGet("/riskevaluations/" + id).andExpect(jsonPath("$.entry.status.id").value(1)).andExpect(jsonPath("$.entry.allowopen").value(1));
            // Seven days back crosses the limit: the save closes it to status 0, allowopen drops
            // to 0 and rebuild is forbidden.
            apiPost("/riskevaluations/" + id, String.format(update, java.time.LocalDate.now().minusDays(7) + "T12:00:00")).andExpect(status().isOk());
            apiGet("/riskevaluations/" + id).andExpect(jsonPath("$.entry.status.id").value(0)).andExpect(jsonPath("$.entry.allowopen").value(0));
            apiGet("/riskevaluations/" + id + "/rebuild").andExpect(status().isForbidden());
        } finally {
            jdbc.update("INSERT INTO main.rolesprivileges (rolid, privilegeid) SELECT (" + admin + "), 824 ON CONFLICT DO NOTHING");
        }
        // With 824 restored, the same closed evaluation reports allowopen 2 and rebuild is allowed
        // again.
        apiGet("/riskevaluations/" + id).andExpect(jsonPath("$.entry.allowopen").value(2));
        apiGet("/riskevaluations/" + id + "/rebuild").andExpect(status().isOk());
    }

    @Test
    void deleteRemovesTheEvaluation() throws Exception {
        int id = create(9001, "Pagos", null);
        // Delete answers 200 with the id; repeating it, or reading the row afterwards, answers
        // 404.
        apiDelete("/riskevaluations/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        apiDelete("/riskevaluations/" + id).andExpect(status().isNotFound());
        apiGet("/riskevaluations/" + id).andExpect(status().isNotFound());
    }

    @Test
    void followupsAreSavedReadAndCountedInTheList() throws Exception {
        int id = create(9001, "Pagos", null);
        int f = factorRow(id, 9001);
        // e1 and e2 are the ids of the copied Servidores and Red element rows, which the follow-up
        // body addresses.
        int e1 = jdbc.queryForObject("SELECT id FROM main.riskevalfactorelements WHERE riskevalfactorid = ? AND riskfactorelementid = 9001", Integer.class, f);
        int e2 = jdbc.queryForObject("SELECT id FROM main.riskevalfactorelements WHERE riskevalfactorid = ? AND riskfactorelementid = 9002", Integer.class, f);
        // Servidores gets an open follow-up with one action at 40 progress. Red gets both open and
        // close parts with mitigation 1, and Discos gets nothing.
        apiPost("/riskfollowups/" + id, "{\"riskfactors\":[{\"elements\":[{\"id\":" + e1 + ",\"followups\":{\"open\":{\"name\":\"Renovar\","
                + "\"responsable\":\"Ana\",\"estenddate\":\"2027-01-31\"},\"actions\":[{\"date\":\"2026-12-05\",\"dsc\":\"Cotizar\",\"progress\":40}]}},"
                + "{\"id\":" + e2 + ",\"followups\":{\"open\":{\"name\":\"Redundar\",\"responsable\":\"Luis\"},\"close\":{\"mitigation\":1,\"responsable\":\"Luis\"}}}]}]}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        // Each element's status follows from what was sent: open only reads En Proceso, open plus
        // close reads Cerrado, and nothing reads Sin asignar. Mitigation 1 is named Mitigado among
        // four options.
        apiGet("/riskfollowups/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.element.name").value("Pagos"))
                .andExpect(jsonPath(ELEMENT, "Servidores", "status").value("En Proceso"))
                .andExpect(jsonPath(ELEMENT, "Servidores", "followups.actions[0].progress").value(40))
                .andExpect(jsonPath(ELEMENT, "Red", "status").value("Cerrado"))
                .andExpect(jsonPath(ELEMENT, "Red", "followups.close.mitigation.name").value("Mitigado"))
                .andExpect(jsonPath(ELEMENT, "Discos", "status").value("Sin asignar"))
                .andExpect(jsonPath("$.mitigation.length()").value(4));
        String list = "{\"filters\":{\"search\":\"matriz ti prueba\",\"status\":%d,\"sceneryid\":3,\"dates\":{\"from\":\"%s\",\"to\":\"\"}},\"order\":%d,\"offset\":0,\"numofrecords\":10}";
        // Status filter 3 with order 99 lists the one evaluation, counting one element in each
        // follow-up state.
        apiPost("/riskfollowups", String.format(list, 3, "", 99)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(1))
                .andExpect(jsonPath("$.records[0].status.inprocess").value(1))
                .andExpect(jsonPath("$.records[0].status.closed").value(1))
                .andExpect(jsonPath("$.records[0].status.notassigned").value(1));
        // Status 4 and a from date of tomorrow each leave nothing, and order 50 is refused with
        // 400.
        apiPost("/riskfollowups", String.format(list, 4, "", 99)).andExpect(jsonPath("$.numofrecords").value(0));
        apiPost("/riskfollowups", String.format(list, 0, java.time.LocalDate.now().plusDays(1), 99)).andExpect(jsonPath("$.numofrecords").value(0));
        apiPost("/riskfollowups", String.format(list, 0, "", 50)).andExpect(status().isBadRequest());
    }

    @Test
    void followupsOfUnknownEvaluationsOrElementsAreRefused() throws Exception {
        // Reading or saving follow-ups of an unknown evaluation is a 404. An element id that
        // matches no element of a known evaluation ends in 500.
        apiGet("/riskfollowups/999999").andExpect(status().isNotFound());
        apiPost("/riskfollowups/999999", "{\"riskfactors\":[]}").andExpect(status().isNotFound());
        int id = create(9001, "Pagos", null);
        apiPost("/riskfollowups/" + id, "{\"riskfactors\":[{\"elements\":[{\"id\":999999}]}]}").andExpect(status().isInternalServerError());
    }
}
