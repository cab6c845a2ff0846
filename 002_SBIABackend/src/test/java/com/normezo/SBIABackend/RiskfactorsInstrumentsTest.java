/*
 * Drives the risk-factor and instrument endpoints over HTTP and checks both the JSON replies and
 * the rows left in the main schema tables. Every name a test creates starts with the per-instance
 * tag, and the searches filter on that tag, so a list only sees rows from the running test. The
 * JSON bodies are built as strings: a factor with its weighted elements, and an instrument linked
 * to one factor at weight 100. Instruments need an existing factor id, so tests create the factor
 * first.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** The risk factors with their weighted elements, their categories, and the instruments built on them. */
class RiskfactorsInstrumentsTest extends ApiTestSupport {

    /**
     * Names keep the upper-case "RF" prefix, but the tests search with the lowercased tag, so
     * these tests only pass if the search ignores case.
     */
    private final String tag = "RF" + System.nanoTime();

    /**
     * Category, dsc and status are fixed. Elements is a raw JSON fragment of comma-separated
     * objects that is placed inside the array brackets as given.
     */
    private String factor(String name, int scenery, String elements) {
        return "{\"name\":\"" + name + "\",\"dsc\":\"Factor\",\"category\":\"" + tag + " Cat\",\"scenery\":" + scenery
                + ",\"status\":1,\"elements\":[" + elements + "]}";
    }

    private int createFactor(String name, int scenery) throws Exception {
        // The two element weights, 60 and 40, add up to 100. In factorRulesAreChecked a lone
        // element of weight 50 is refused with 400.
        String elements = "{\"id\":0,\"name\":\"" + name + " A\",\"weight\":60},{\"id\":0,\"name\":\"" + name + " B\",\"weight\":40}";
        // Posting to id 0 creates a factor. Creation replies 200, while instrument creation
        // replies 201, and the new id comes back in "value".
        return body(apiPost("/riskfactors/0", factor(name, scenery, elements)).andExpect(status().isOk())).get("value").asInt();
    }

    private String instrument(String name, int factor, int linkid) {
        // A linkid of 0 asks for a new factor link. An update passes the existing link row id.
        return "{\"name\":\"" + name + "\",\"status\":1,\"scenery\":1,\"riskfactors\":[{\"id\":" + linkid + ",\"riskfactorid\":" + factor
                + ",\"weight\":100}]}";
    }

    private int createInstrument(String name, int factor) throws Exception {
        return body(apiPost("/instruments/0", instrument(name, factor, 0)).andExpect(status().isCreated())).get("value").asInt();
    }

    @Test
    void factorsAreListedReadAndGrouped() throws Exception {
        int id = createFactor(tag + " Personal", 1);
        createFactor(tag + " Energia", 2);
        // The factors are created in scenery 1 and scenery 2, and the filter asks for scenery 1,
        // so only the "Personal" factor is counted.
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"sceneryid\":1},\"order\":1,\"offset\":0,\"numofrecords\":5}";
        apiPost("/riskfactors", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(1))
                .andExpect(jsonPath("$.records[0].scenery.name").value("Indisponibilidad de personal"))
                .andExpect(jsonPath("$.records[0].elements.length()").value(2))
                .andExpect(jsonPath("$.sceneries.length()").value(5));
        apiGet("/riskfactors/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Personal"))
                .andExpect(jsonPath("$.entry.elements[0].weight").value(60));
        // Categories come back as plain strings rather than objects.
        apiPost("/riskfactors/categories", "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":0},\"order\":1,\"offset\":0,\"numofrecords\":5}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.records[0]").value(tag + " Cat"));
    }

    @Test
    void elementNameWithACommaKeepsItsElement() throws Exception {
        String elements = "{\"id\":0,\"name\":\"" + tag + " A, B\",\"weight\":60},{\"id\":0,\"name\":\"" + tag + " C\",\"weight\":40}";
        int id = body(apiPost("/riskfactors/0", factor(tag + " Personal", 1, elements)).andExpect(status().isOk())).get("value").asInt();
        apiPost("/riskfactors", "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"sceneryid\":1},\"order\":1,\"offset\":0,\"numofrecords\":5}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.records[0].elements[?(@.weight == 60)].name").value(tag + " A, B"));
        apiGet("/riskfactors/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.entry.elements[?(@.weight == 60)].name").value(tag + " A, B"));
    }

    @Test
    void factorUpdateChangesAddsAndRemovesElements() throws Exception {
        int id = createFactor(tag + " Personal", 1);
        // createFactor returns only the factor id, so the element ids are looked up by their
        // generated names.
        int a = jdbc.queryForObject("SELECT id FROM main.riskfactorelements WHERE name = ?", Integer.class, tag + " Personal A");
        int b = jdbc.queryForObject("SELECT id FROM main.riskfactorelements WHERE name = ?", Integer.class, tag + " Personal B");
        // Each element's id chooses the action: a positive id renames and reweights that element,
        // the negated id of B removes it, and id 0 adds C.
        String elements = "{\"id\":" + a + ",\"name\":\"" + tag + " A2\",\"weight\":50},{\"id\":-" + b + ",\"name\":\"x\",\"weight\":0},"
                + "{\"id\":0,\"name\":\"" + tag + " C\",\"weight\":50}";
        apiPost("/riskfactors/" + id, factor(tag + " Personas", 1, elements)).andExpect(status().isOk());
        // Only A2 and C remain: B is gone and A was renamed in place rather than duplicated.
        assertThat(jdbc.queryForList("SELECT name FROM main.riskfactorelements WHERE riskfactorid = ? ORDER BY name", String.class, id))
                .containsExactly(tag + " A2", tag + " C");
    }

    @Test
    void factorRulesAreChecked() throws Exception {
        createFactor(tag + " Personal", 1);
        // A single element of weight 50 is refused with 400.
        apiPost("/riskfactors/0", factor(tag + " Otro", 1, "{\"id\":0,\"name\":\"" + tag + " X\",\"weight\":50}"))
                .andExpect(status().isBadRequest());
        // Reusing an element name that belongs to the factor created above is also refused with
        // 400.
        apiPost("/riskfactors/0", factor(tag + " Otro", 1, "{\"id\":0,\"name\":\"" + tag + " Personal A\",\"weight\":100}"))
                .andExpect(status().isBadRequest());
        // A factor name that is already taken gives 409 rather than 400.
        apiPost("/riskfactors/0", factor(tag + " Personal", 1, "{\"id\":0,\"name\":\"" + tag + " Y\",\"weight\":100}"))
                .andExpect(status().isConflict());
        // Scenery 0 is refused.
        apiPost("/riskfactors/0", factor(tag + " Otro", 0, "{\"id\":0,\"name\":\"" + tag + " Y\",\"weight\":100}"))
                .andExpect(status().isBadRequest());
    }

    @Test
    void refusedFactorUpdateChangesNothing() throws Exception {
        int id = createFactor(tag + " Personal", 1);
        createFactor(tag + " Energia", 1);
        // The update asks to rename the factor to the name "Energia", which another factor holds,
        // and to move it to scenery 2. The clash is found even though the other factor sits in
        // scenery 1.
        apiPost("/riskfactors/" + id, factor(tag + " Energia", 2, "{\"id\":0,\"name\":\"" + tag + " Z\",\"weight\":100}").replace("\"Factor\"", "\"Otro\""))
                .andExpect(status().isConflict());
        // Concatenating dsc and scenery checks both columns in one value. "Factor1" shows the new
        // dsc "Otro" and scenery 2 were not written.
        assertThat(jdbc.queryForObject("SELECT dsc || scenery FROM main.riskfactors WHERE id = ?", String.class, id)).isEqualTo("Factor1");
    }

    @Test
    void factorDelete() throws Exception {
        int id = createFactor(tag + " Personal", 1);
        // A delete echoes the removed id. A second delete of the same id finds nothing and gives
        // 404.
        apiDelete("/riskfactors/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        apiDelete("/riskfactors/" + id).andExpect(status().isNotFound());
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.riskfactors WHERE id = ?", Integer.class, id)).isZero();
    }

    @Test
    void instrumentWithoutFactorsListsNone() throws Exception {
        // The instrument is inserted straight into the table, so it has no factor links at all.
        int id = row("INSERT INTO main.instruments (scenery, name, status) VALUES (1, ?, 1)", tag + " Vacio");
        createInstrument(tag + " Lleno", createFactor(tag + " Personal", 1));
        apiPost("/instruments", "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"sceneryid\":\"1\",\"showall\":false},"
                + "\"order\":1,\"offset\":0,\"numofrecords\":5}").andExpect(status().isOk())
                .andExpect(jsonPath("$.records[0].riskfactors.length()").value(1)).andExpect(jsonPath("$.records[1].riskfactors.length()").value(0));
        apiGet("/instruments/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.entry.riskfactors.length()").value(0));
    }

    @Test
    void instrumentFactorNameWithACommaStaysWhole() throws Exception {
        // A factor name with a comma is linked to the instrument and must come back as one factor
        // name.
        int id = createInstrument(tag + " Instrumento", createFactor(tag + " Personal, turnos", 1));
        apiPost("/instruments", "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"sceneryid\":\"1\",\"showall\":false},"
                + "\"order\":1,\"offset\":0,\"numofrecords\":5}").andExpect(status().isOk())
                .andExpect(jsonPath("$.records[0].riskfactors[0].name").value(tag + " Personal, turnos"));
        apiGet("/instruments/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.entry.riskfactors[0].name").value(tag + " Personal, turnos"));
    }

    @Test
    void instrumentsAreListedReadSavedAndDeleted() throws Exception {
        int factor = createFactor(tag + " Personal", 1);
        int id = createInstrument(tag + " Instrumento", factor);
        createInstrument(tag + " Otro", factor);
        // The request asks for a page of one record.
        apiPost("/instruments", "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"sceneryid\":\"1\",\"showall\":false},"
                + "\"order\":1,\"offset\":0,\"numofrecords\":1}").andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Instrumento"))
                .andExpect(jsonPath("$.records[0].riskfactors[0].name").value(tag + " Personal"));
        apiGet("/instruments/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.entry.riskfactors[0].weight").value(100));
        apiGet("/instruments/0").andExpect(status().isNotFound());
        // The stored link id is sent back so the update keeps the existing link instead of adding
        // a second one.
        int link = jdbc.queryForObject("SELECT id FROM main.instrumentriskfactors WHERE instrumentid = ?", Integer.class, id);
        // Instrument updates reply 201, like creation.
        apiPost("/instruments/" + id, instrument(tag + " Instrumento 2", factor, link)).andExpect(status().isCreated());
        assertThat(jdbc.queryForObject("SELECT name FROM main.instruments WHERE id = ?", String.class, id)).isEqualTo(tag + " Instrumento 2");
        // "Otro" already exists, so a second one is refused with 409.
        apiPost("/instruments/0", instrument(tag + " Otro", factor, 0)).andExpect(status().isConflict());
        apiPost("/instruments/0", instrument("", factor, 0)).andExpect(status().isBadRequest());
        // Delete replies 201 and also removes the instrument's link rows, as the count below
        // checks.
        apiDelete("/instruments/" + id).andExpect(status().isCreated());
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.instrumentriskfactors WHERE instrumentid = ?", Integer.class, id)).isZero();
        apiDelete("/instruments/" + id).andExpect(status().isNotFound());
    }
}
