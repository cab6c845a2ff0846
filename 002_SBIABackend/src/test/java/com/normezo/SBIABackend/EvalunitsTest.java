/*
 * Exercises the unit-evaluation endpoints of an open campaign: listing and CSV export, setting one
 * status flag, and the position and resource entries kept under each unit evaluation. Before each
 * test, every open campaign is closed and two units are created and linked to the admin user. A
 * campaign over both units is then created, opened and listed once. That first list call creates
 * the unit-evaluation rows that the tests later look up by SQL. Position and resource bodies share
 * one set of eleven range quantities, sent as numbers for positions and as strings for resources.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Unit evaluations of the open campaign, with their positions and resources. */
class EvalunitsTest extends ApiTestSupport {

    /**
     * JUnit makes a new instance for each test method by default, so every test gets its own tag
     * and its own rows.
     */
    private final String tag = "EU" + System.nanoTime();

    /**
     * The eleven quantities never fall from one range to the next (0, 1, 1, 2, 2, 3, 3, 4, 4, 5,
     * 5); a body that breaks this order is refused.
     */
    private static final String RANGES = "\"range01\":0,\"range02\":1,\"range03\":1,\"range04\":2,\"range05\":2,\"range06\":3,"
            + "\"range07\":3,\"range08\":4,\"range09\":4,\"range10\":5,\"range11\":5";

    /**
     * Set before each test and used by the list filter and by the unit-evaluation lookup.
     */
    private int campaign;

    /**
     * Ids of the campaign's two units. Their names end in " Caja" and " Archivo", and the search,
     * order and CSV checks rely on those names.
     */
    private int caja;

    private int archivo;

    /**
     * Inserts an active unit, links it to the admin user, and answers the unit id.
     */
    private int unit(String name) {
        int id = jdbc.queryForObject("INSERT INTO main.units (name, dsc, ref, status, unittypepar) VALUES (?, ?, ?, 1, 1) RETURNING id",
                Integer.class, name, "Unidad " + name, name);
        jdbc.update("INSERT INTO main.userunits (userid, unitid) SELECT id, ? FROM main.users WHERE usr = 'admin'", id);
        return id;
    }

    /**
     * Format 1 answers JSON and format 2 CSV. The page is always the first ten records of this
     * test's campaign.
     */
    private String list(String search, int status, int order) {
        return "{\"filters\":{\"search\":\"" + search + "\",\"status\":" + status + ",\"campaignid\":" + campaign + "},\"order\":" + order
                + ",\"offset\":0,\"numofrecords\":10,\"content\":\"\",\"format\":1}";
    }

    /**
     * Reaches the unit evaluation through its campaign-unit row. queryForObject throws when no row
     * exists, so the list call in the setup must already have run.
     */
    private int evalunit(int unit) {
        return jdbc.queryForObject("SELECT e.id FROM main.evalunits e JOIN main.campaignunits cu ON e.campaingunitid = cu.id "
                + "WHERE cu.campaingid = ? AND cu.unitid = ?", Integer.class, campaign, unit);
    }

    private String position(int positionid, String condition, int total, int key) {
        return "{\"positionid\":" + positionid + ",\"condition\":\"" + condition + "\",\"note\":\"Turno\",\"qtytotal\":" + total
                + ",\"qtykey\":" + key + "," + RANGES + "}";
    }

    /**
     * Quantities go as strings here. The regex quotes the single digit after each colon, so
     * "range10":5 becomes "range10":"5". It matches only one digit, which holds for every value in
     * RANGES.
     */
    private String resource(int resourceid, String condition, String total, String key) {
        return "{\"resourceid\":" + resourceid + ",\"condition\":\"" + condition + "\",\"note\":\"Equipos\",\"qtytotal\":\"" + total
                + "\",\"qtykey\":\"" + key + "\"," + RANGES.replaceAll(":(\\d)", ":\"$1\"") + "}";
    }

    @BeforeEach
    void openCampaign() throws Exception {
        // Closing every open campaign first leaves the new campaign as the only open one.
        jdbc.update("UPDATE main.campaigns SET status = 0 WHERE status = 1");
        caja = unit(tag + " Caja");
        archivo = unit(tag + " Archivo");
        // Id 0 in the path asks for a new campaign. Its window runs from today for two months, and
        // it covers both units.
        campaign = body(apiPost("/campaigns/0", "{\"name\":\"" + tag + "\",\"dsc\":\"Evaluación\",\"datefrom\":\"" + LocalDate.now()
                + "\",\"dateto\":\"" + LocalDate.now().plusMonths(2) + "\",\"units\":[" + caja + "," + archivo + "]}")).get("value").asInt();
        apiGet("/campaigns/" + campaign + "/status/1").andExpect(status().isOk());
        // Opening the campaign and then listing once is what creates the two unit evaluations.
        apiPost("/evalunits", list("", 0, 1)).andExpect(status().isOk());
    }

    @Test
    void listCreatesTheEvaluationsOfTheCampaignUnits() throws Exception {
        // The lower-case tag matches both units, so the search ignores case. With order 1, Archivo
        // comes before Caja. No position status is set yet, so the total reads 0 of 2.
        apiPost("/evalunits", list(tag.toLowerCase(), 0, 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].unit.name").value(tag + " Archivo"))
                .andExpect(jsonPath("$.records[0].status.position").value(false))
                .andExpect(jsonPath("$.totals.position").value("0/2"));
        // Order -1 with the search "caja" keeps just the one unit.
        apiPost("/evalunits", list("caja", 0, -1)).andExpect(jsonPath("$.numofrecords").value(1));
        // Order 9 is not an accepted order.
        apiPost("/evalunits", list("", 0, 9)).andExpect(status().isBadRequest());
    }

    @Test
    void exportWritesOneColumnPerField() throws Exception {
        // Format 2 answers CSV. The Caja row shows its name followed by NO in the next two
        // columns.
        String csv = apiPost("/evalunits", list("caja", 0, 1).replace("\"format\":1", "\"format\":2")).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();
        assertThat(csv).contains(tag + " Caja,NO,NO");
    }

    @Test
    void updateSetsOneStatusOfAnEvaluation() throws Exception {
        int id = evalunit(caja);
        // Sets the positionst flag of one evaluation to 1, and the answer echoes the new status.
        apiPost("/evalunits/" + id, "{\"field\":\"positionst\",\"status\":1}").andExpect(status().isOk()).andExpect(jsonPath("$.status").value(1));
        // After that, a status filter of 1 finds no record, while the position total moves to 1 of
        // 2.
        apiPost("/evalunits", list(tag.toLowerCase(), 1, 1)).andExpect(jsonPath("$.numofrecords").value(0));
        apiPost("/evalunits", list(tag.toLowerCase(), 0, 1)).andExpect(jsonPath("$.totals.position").value("1/2"));
        // A field that is not a status field is refused, and so is a status value of 3.
        apiPost("/evalunits/" + id, "{\"field\":\"name\",\"status\":1}").andExpect(status().isBadRequest());
        apiPost("/evalunits/" + id, "{\"field\":\"resourcest\",\"status\":3}").andExpect(status().isBadRequest());
    }

    @Test
    void positionsAreSavedReadListedAndDeleted() throws Exception {
        int id = evalunit(caja);
        int analista = jdbc.queryForObject("INSERT INTO main.positions (name, status) VALUES (?, 1) RETURNING id", Integer.class, tag + " Analista");
        int gerente = jdbc.queryForObject("INSERT INTO main.positions (name, status) VALUES (?, 1) RETURNING id", Integer.class, tag + " Gerente");
        String path = "/evalunits/" + id + "/positions/";
        // Path id 0 creates a position and answers the new id. Posting to an existing id updates
        // that entry and answers the same id.
        int first = body(apiPost(path + 0, position(analista, "Presencial", 10, 3)).andExpect(status().isOk())).get("value").asInt();
        int second = body(apiPost(path + 0, position(gerente, "", 2, 0)).andExpect(status().isOk())).get("value").asInt();
        apiPost(path + first, position(analista, "Remoto", 12, 4)).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(first));
        // ranges[10] is the eleventh range, range11, which was sent as 5.
        apiGet(path + first).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.condition").value("Remoto"))
                .andExpect(jsonPath("$.entry.quantities.total").value(12))
                .andExpect(jsonPath("$.entry.quantities.ranges[10].qty").value(5));
        apiGet("/evalunits/" + id + "/positions").andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[1].name").value(tag + " Gerente"));
        // Once deleted, the entry reads as 404.
        apiDelete(path + second).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(second));
        apiGet(path + second).andExpect(status().isNotFound());
        // An entry is reached only through its own unit evaluation, so deleting it under the other
        // unit gives 404.
        apiDelete("/evalunits/" + evalunit(archivo) + "/positions/" + first).andExpect(status().isNotFound());
    }

    @Test
    void positionsKeepKeyStaffWithinTheTotalAndRangesRising() throws Exception {
        String path = "/evalunits/" + evalunit(caja) + "/positions/0";
        int cargo = jdbc.queryForObject("INSERT INTO main.positions (name, status) VALUES (?, 1) RETURNING id", Integer.class, tag + " Cajero");
        // Each of these bodies is refused with 400: key staff of 5 above a total of 2, a condition
        // of "x", a position id of 0, and range01 set to 9 above range02 at 1.
        apiPost(path, position(cargo, "x", 2, 5)).andExpect(status().isBadRequest());
        apiPost(path, position(cargo, "x", 2, 0)).andExpect(status().isBadRequest());
        apiPost(path, position(0, "", 2, 0)).andExpect(status().isBadRequest());
        apiPost(path, position(cargo, "", 2, 0).replace("\"range01\":0", "\"range01\":9")).andExpect(status().isBadRequest());
        // After the campaign is closed, even a valid body is refused with 403.
        apiGet("/campaigns/" + campaign + "/status/0").andExpect(status().isOk());
        apiPost(path, position(cargo, "", 2, 0)).andExpect(status().isForbidden());
    }

    @Test
    void resourcesAreSavedReadListedAndDeleted() throws Exception {
        int id = evalunit(caja);
        int pc = jdbc.queryForObject("INSERT INTO main.resources (name, status) VALUES (?, 1) RETURNING id", Integer.class, tag + " Computador");
        int printer = jdbc.queryForObject("INSERT INTO main.resources (name, status) VALUES (?, 1) RETURNING id", Integer.class, tag + " Impresora");
        String path = "/evalunits/" + id + "/resources/";
        // Resource saves answer 201 Created, where position saves answer 200.
        int first = body(apiPost(path + 0, resource(pc, "Con VPN", "8", "2")).andExpect(status().isCreated())).get("value").asInt();
        int second = body(apiPost(path + 0, resource(printer, "", "1", "0")).andExpect(status().isCreated())).get("value").asInt();
        // Posting to the second entry's id updates its total from 1 to 3.
        apiPost(path + second, resource(printer, "", "3", "0")).andExpect(status().isCreated());
        apiGet(path + second).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Impresora"))
                .andExpect(jsonPath("$.entry.quantities.total").value(3));
        // The list also carries the unit evaluation's state, "Abierta", and a weight for each
        // range of each record.
        apiGet("/evalunits/" + id + "/resources").andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.status.name").value("Abierta"))
                .andExpect(jsonPath("$.records[0].quantities.ranges[4].weight").value(24));
        // Deletion answers 201 as well, and only the printer row remains for the unit evaluation.
        apiDelete(path + first).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(first));
        apiGet(path + first).andExpect(status().isNotFound());
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.evalunitres WHERE evalunitid = ?", Integer.class, id)).isEqualTo(1);
    }

    @Test
    void resourcesRejectDuplicatesUnknownResourcesAndBadNumbers() throws Exception {
        String path = "/evalunits/" + evalunit(caja) + "/resources/0";
        int pc = jdbc.queryForObject("INSERT INTO main.resources (name, status) VALUES (?, 1) RETURNING id", Integer.class, tag + " Servidor");
        apiPost(path, resource(pc, "", "1", "0")).andExpect(status().isCreated());
        // Adding the same resource twice to one unit evaluation is a conflict (409).
        apiPost(path, resource(pc, "", "1", "0")).andExpect(status().isConflict());
        // An unknown resource id gives 404, and a non-numeric total gives 400.
        apiPost(path, resource(999999, "", "1", "0")).andExpect(status().isNotFound());
        apiPost(path, resource(pc, "", "uno", "0")).andExpect(status().isBadRequest());
        // Key quantity 2 above a total of 1 gives 400, and an unknown unit evaluation gives 404.
        apiPost(path, resource(pc, "", "1", "2")).andExpect(status().isBadRequest());
        apiPost("/evalunits/999999/resources/0", resource(pc, "", "1", "0")).andExpect(status().isNotFound());
    }
}
