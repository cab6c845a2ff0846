/*
 * Tests the process-evaluation endpoints against a fresh open campaign for each test. openCampaign
 * closes every open campaign, creates one process attached to two admin units, opens a new
 * campaign through the API, then lists its evaluations so they exist, and stores the Caja unit's
 * evaluation id in ep. Each test then saves, reads, lists and deletes one sub-resource of ep
 * (applications, impact, periods, inputs, records or suppliers) and checks the error statuses.
 * closeCampaign sets status 0 on the campaign afterwards.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Process evaluations of the open campaign: status, applications, impact, inputs, periods, records, suppliers. */
class EvalprocessesTest extends ApiTestSupport {

    /**
     * Unique per instance via nanoTime; it prefixes names and supplier references so repeated runs
     * do not collide.
     */
    private final String tag = "EP" + System.nanoTime();

    private int campaign;

    /**
     * Id of the Caja unit, also sent as unitid by the inputs test.
     */
    private int caja;

    private int process;

    /**
     * Id of the Caja unit's evaluation, found by query after listing. Every sub-resource path
     * below is built on it.
     */
    private int ep;

    /**
     * Lists this campaign's evaluations with the given search text, order 1, the first 10 records
     * and format 1. The export test swaps format to 2 for CSV.
     */
    private String list(String search) {
        return "{\"filters\":{\"search\":\"" + search + "\",\"status\":0,\"campaignid\":" + campaign + "},\"order\":1,"
                + "\"offset\":0,\"numofrecords\":10,\"content\":\"\",\"format\":1}";
    }

    /** Catalogue rows made through their own jobs, so that the catalogue lists of other tests can read them. */
    private int application(String name, String type, int facility) throws Exception {
        // Creates through the /applications endpoint with id 0, expects 201 and returns the new id
        // from value. facility must already exist.
        return body(apiPost("/applications/0", "{\"status\":1,\"name\":\"" + name + "\",\"dsc\":\"Sistema\",\"type\":\"" + type
                + "\",\"facilityid\":" + facility + ",\"serviceoffers\":[],\"recuperation\":4,\"recperiod\":2,\"registered\":30,"
                + "\"regperiod\":3,\"drptest\":{\"date\":\"2024-05-10\",\"tested\":1,\"type\":2,\"result\":3},\"channels\":[]}")
                .andExpect(status().isCreated())).get("value").asInt();
    }

    private int supplier(String name, int status) throws Exception {
        // Takes the last three characters of the name: "Uno" gives ref tag+"Uno" and ruc
        // tag+"Uno9", and "Baja" gives "aja". This keeps ref and ruc distinct per name within one
        // tag.
        String ref = name.substring(name.length() - 3);
        // Unlike application, this endpoint is expected to answer 200 on creation. status is
        // passed through so the suppliers test can create the status-2 supplier Baja.
        return body(apiPost("/suppliers/0", "{\"status\":" + status + ",\"ref\":\"" + tag + ref + "\",\"name\":\"" + name
                + "\",\"dsc\":\"Hosting\",\"contractinfo\":\"Contrato\",\"ruc\":\"" + tag + ref + "9\",\"suppliertypepar\":\"1\","
                + "\"supportlinepar\":\"2\",\"relatedcompanyyesnopar\":\"1\",\"solutionsupportpar\":\"1\",\"dataprocyesnopar\":\"2\","
                + "\"bcpdrpyesnopar\":\"1\",\"atttime\":{\"qty\":2,\"periodpar\":2},\"responsetime\":{\"qty\":30,\"periodpar\":3},"
                + "\"rtocontractual\":{\"qty\":4,\"periodpar\":3},\"rpocontractual\":{\"qty\":1,\"periodpar\":3},"
                + "\"contact\":{\"name\":\"Ana Perez\",\"phone\":\"555-1234\",\"email\":\"ana@x.com\"}}")
                .andExpect(status().isOk())).get("value").asInt();
    }

    @BeforeEach
    void openCampaign() throws Exception {
        // Opening one closes all the others, but fails while more than one is already open
        jdbc.update("UPDATE main.campaigns SET status = 0 WHERE status = 1");
        int line = row("INSERT INTO main.operationlines (name) VALUES (?)", tag + " Línea");
        // The operation line is inserted first so its id can be stored on the process.
        process = row("INSERT INTO main.processes (name, processremotepar, status, processtypepar, operationlineid) VALUES (?, 1, 1, 1, ?)",
                tag + " Pagos", line);
        caja = row("INSERT INTO main.units (name, status, unittypepar) VALUES (?, 1, 1)", tag + " Caja");
        int archivo = row("INSERT INTO main.units (name, status, unittypepar) VALUES (?, 1, 1)", tag + " Archivo");
        // Both units are linked to the admin user and to the single process, giving two
        // unit-process pairs and so two evaluations.
        for (int unit : new int[] {caja, archivo}) {
            jdbc.update("INSERT INTO main.userunits (userid, unitid) SELECT id, ? FROM main.users WHERE usr = 'admin'", unit);
            jdbc.update("INSERT INTO main.unitprocesses (unitid, processid) VALUES (?, ?)", unit, process);
        }
        // Created through the API, from today to two months ahead, over both units; value holds
        // the new id.
        campaign = body(apiPost("/campaigns/0", "{\"name\":\"" + tag + "\",\"dsc\":\"Procesos\",\"datefrom\":\"" + LocalDate.now()
                + "\",\"dateto\":\"" + LocalDate.now().plusMonths(2) + "\",\"units\":[" + caja + "," + archivo + "]}")).get("value").asInt();
        // Status 1 opens this campaign, which relies on the UPDATE above having left no other
        // campaign open.
        apiGet("/campaigns/" + campaign + "/status/1").andExpect(status().isOk());
        // This listing call creates the evaluations (see the first test), so it must run before
        // the query below.
        apiPost("/evalprocesses", list("")).andExpect(status().isOk());
        // queryForObject throws unless exactly one row matches, so setup stops here if the listing
        // did not create Caja's evaluation.
        ep = jdbc.queryForObject("SELECT e.id FROM main.evalprocesses e JOIN main.campaignunits cu ON e.campaignunitid = cu.id "
                + "WHERE cu.campaingid = ? AND cu.unitid = ?", Integer.class, campaign, caja);
    }

    @AfterEach
    void closeCampaign() {
        jdbc.update("UPDATE main.campaigns SET status = 0 WHERE id = ?", campaign);
    }

    @Test
    void listCreatesTheEvaluationsAndStatusChangesOne() throws Exception {
        // Two evaluations, one per unit; order 1 puts Archivo before Caja.
        apiPost("/evalprocesses", list("")).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].unit.name").value(tag + " Archivo"))
                .andExpect(jsonPath("$.records[1].process.name").value(tag + " Pagos"));
        // A lowercase search still matches the Caja unit, leaving one record.
        apiPost("/evalprocesses", list("caja")).andExpect(jsonPath("$.numofrecords").value(1));
        apiPost("/evalprocesses/" + ep, "{\"field\":\"impactst\",\"status\":1}").andExpect(status().isOk()).andExpect(jsonPath("$.status").value(1));
        // One of the two evaluations now has impactst set, shown as 1/2.
        apiPost("/evalprocesses", list("")).andExpect(jsonPath("$.totals.impact").value("1/2"));
        // name is not a status field and 2 is not an accepted status, so both calls get 400; an
        // unknown evaluation id gets 404.
        apiPost("/evalprocesses/" + ep, "{\"field\":\"name\",\"status\":1}").andExpect(status().isBadRequest());
        apiPost("/evalprocesses/" + ep, "{\"field\":\"appst\",\"status\":2}").andExpect(status().isBadRequest());
        apiPost("/evalprocesses/999999", "{\"field\":\"appst\",\"status\":1}").andExpect(status().isNotFound());
    }

    @Test
    void applicationsAreSavedReadListedAndDeleted() throws Exception {
        // The facility is inserted directly, since application only needs its id.
        int facility = row("INSERT INTO main.facilities (name, status, facilitytypepar, certtypepar, generator, gasbackup, ups, ownership)"
                + " VALUES (?, 1, 1, 1, 1, 1, 1, 1)", tag + " Sede");
        int core = application(tag + " Core", "1", facility);
        int web = application(tag + " Web", "2", facility);
        String path = "/evalprocesses/" + ep + "/applications";
        // The placeholders are applicationid, evalprocappperiodpar and qty.
        String app = "{\"applicationid\":%d,\"evalprocdependencypar\":\"1\",\"evalprocapprequiredpar\":\"1\",\"evalprocappperiodpar\":\"%s\",\"qty\":%d}";
        int first = body(apiPost(path + "/0", String.format(app, core, "2", 4)).andExpect(status().isOk())).get("value").asInt();
        int second = body(apiPost(path + "/0", String.format(app, web, "1", 1)).andExpect(status().isOk())).get("value").asInt();
        // Updates the second link in place: period 3, qty 30.
        apiPost(path + "/" + second, String.format(app, web, "3", 30)).andExpect(status().isOk());
        // qty is read back as a string while periodpar.id is numeric.
        apiGet(path + "/" + first).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Core"))
                .andExpect(jsonPath("$.entry.qty").value("4"))
                .andExpect(jsonPath("$.entry.periodpar.id").value(2));
        apiGet(path).andExpect(status().isOk()).andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[1].qty").value("30"));
        // Delete answers with the deleted id; a second delete of the same id gets 404.
        apiDelete(path + "/" + second).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(second));
        apiDelete(path + "/" + second).andExpect(status().isNotFound());
        // applicationid 0 is refused with 400, and an id with no application gets 404.
        apiPost(path + "/0", String.format(app, 0, "1", 1)).andExpect(status().isBadRequest());
        apiPost(path + "/0", String.format(app, 999999, "1", 1)).andExpect(status().isNotFound());
    }

    @Test
    void exportWritesOneColumnPerField() throws Exception {
        // Format 2 returns CSV text instead of JSON.
        String csv = apiPost("/evalprocesses", list("caja").replace("\"format\":1", "\"format\":2")).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();
        // Unit, process, then seven NO columns, since none of this fresh evaluation's steps has
        // been marked.
        assertThat(csv).contains(tag + " Caja," + tag + " Pagos,NO,NO,NO,NO,NO,NO,NO");
    }

    @Test
    void applicationUpdateKeepsItsCreationTime() throws Exception {
        int facility = row("INSERT INTO main.facilities (name, status, facilitytypepar, certtypepar, generator, gasbackup, ups, ownership)"
                + " VALUES (?, 1, 1, 1, 1, 1, 1, 1)", tag + " Sede");
        String app = "{\"applicationid\":" + application(tag + " Core", "1", facility)
                + ",\"evalprocdependencypar\":\"1\",\"evalprocapprequiredpar\":\"1\",\"evalprocappperiodpar\":\"2\",\"qty\":4}";
        String path = "/evalprocesses/" + ep + "/applications/";
        int id = body(apiPost(path + 0, app).andExpect(status().isOk())).get("value").asInt();
        // Forces a known creation time so the update below can be checked against it.
        jdbc.update("UPDATE main.evalprocapps SET createdat = '2024-01-02 03:04:05' WHERE id = ?", id);
        apiPost(path + id, app).andExpect(status().isOk());
        // Casting to text gives the stored timestamp exactly as written, so the update must not
        // have rewritten createdat.
        assertThat(jdbc.queryForObject("SELECT CAST(createdat AS text) FROM main.evalprocapps WHERE id = ?", String.class, id))
                .isEqualTo("2024-01-02 03:04:05");
    }

    @Test
    void impactIsSavedAndRead() throws Exception {
        String path = "/evalprocesses/" + ep + "/impact";
        String impact = "{\"rtoqty\":%d,\"evalprocrtoperiodpar\":%d,\"rtolegalpar\":\"%s\",\"rtofinantialpar\":\"2\",\"rtooperativepar\":\"3\","
                + "\"rtoreputationalpar\":\"1\",\"rtocustomerpar\":\"2\",\"notes\":\"Cierre de mes\"}";
        // Before any save, the read returns an empty entry with id 0 and a scale of three entries.
        apiGet(path).andExpect(status().isOk()).andExpect(jsonPath("$.entry.id").value(0)).andExpect(jsonPath("$.entry.scale.length()").value(3));
        // Posting without an id creates the impact and answers 201.
        int id = body(apiPost(path, String.format(impact, 2, 2, "1")).andExpect(status().isCreated())).get("value").asInt();
        // The quantity and period id are read back as strings.
        apiGet(path).andExpect(jsonPath("$.entry.id").value(id))
                .andExpect(jsonPath("$.entry.rto.qty").value("2"))
                .andExpect(jsonPath("$.entry.rto.periodpar.id").value("2"))
                .andExpect(jsonPath("$.entry.rto.legal").value("1"));
        // An update by id also answers 201.
        apiPost(path + "/" + id, String.format(impact, 3, 1, "3")).andExpect(status().isCreated());
        apiGet(path + "/" + id).andExpect(jsonPath("$.entry.rto.qty").value("3")).andExpect(jsonPath("$.entry.rto.periodpar.id").value("1"));
        // An empty rtolegalpar is refused with 400.
        apiPost(path, String.format(impact, 2, 2, "")).andExpect(status().isBadRequest());
        apiPost(path + "/999999", String.format(impact, 2, 2, "1")).andExpect(status().isNotFound());
    }

    @Test
    void criticalPeriodsAreSavedAndRead() throws Exception {
        String path = "/evalprocesses/" + ep + "/periods";
        StringBuilder scales = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Days get i % 3 + 1: d1 is "2" (checked as mon), d2 is "3", d3 is "1", and so on
            // through d7. All twelve months get "1", so dec reads "1". Each key ends in a comma,
            // which notes follows.
            scales.append(i <= 7 ? "\"d" + i + "evalprocscalepar\":\"" + (i % 3 + 1) + "\"," : "").append("\"m" + i + "evalprocscalepar\":\"1\",");
        }
        String period = "{\"timetable\":\"%s\"," + scales + "\"notes\":\"Fin de mes\"}";
        apiGet(path).andExpect(status().isOk()).andExpect(jsonPath("$.entry.id").value(0)).andExpect(jsonPath("$.entry.days.mon").value(""));
        // The timetable is a JSON string whose content uses single quotes, so it needs no escaping
        // inside the request body.
        int id = body(apiPost(path, String.format(period, "[{'name':'Mañana','from':'08:00','to':'12:00'},{'name':'Cierre','from':'17:00','to':'19:00'}]"))
                .andExpect(status().isCreated())).get("value").asInt();
        apiGet(path).andExpect(jsonPath("$.entry.id").value(id))
                .andExpect(jsonPath("$.entry.timetable[1].name").value("Cierre"))
                .andExpect(jsonPath("$.entry.days.mon").value("2"))
                .andExpect(jsonPath("$.entry.months.dec").value("1"))
                .andExpect(jsonPath("$.entry.scale.length()").value(3));
        // Saving one slot replaces the previous two, so the timetable reads back with length 1.
        apiPost(path + "/" + id, String.format(period, "[{'name':'Tarde','from':'14:00','to':'18:00'}]")).andExpect(status().isCreated());
        apiGet(path + "/" + id).andExpect(jsonPath("$.entry.timetable.length()").value(1)).andExpect(jsonPath("$.entry.timetable[0].to").value("18:00"));
        // An unknown period id gets 404 even with an empty timetable.
        apiPost(path + "/999999", String.format(period, "[]")).andExpect(status().isNotFound());
    }

    @Test
    void inputsAreSavedReadListedAndDeleted() throws Exception {
        String path = "/evalprocesses/" + ep + "/inputs/";
        // The placeholders are evalproctypepar and name; unitid and processid point at this test's
        // Caja unit and Pagos process.
        String input = "{\"evalproctypepar\":\"%s\",\"name\":\"%s\",\"dsc\":\"Insumo\",\"unitid\":" + caja + ",\"processid\":" + process + "}";
        int first = body(apiPost(path + 0, String.format(input, "1", "Planilla")).andExpect(status().isOk())).get("value").asInt();
        int second = body(apiPost(path + 0, String.format(input, "2", "Extracto")).andExpect(status().isOk())).get("value").asInt();
        // Updates the first input to type 2 and a new name, which the read below checks.
        apiPost(path + first, String.format(input, "2", "Planilla mensual")).andExpect(status().isOk());
        apiGet(path + first).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value("Planilla mensual"))
                .andExpect(jsonPath("$.entry.type.name").value("Externo"))
                .andExpect(jsonPath("$.entry.unit.name").value(tag + " Caja"));
        apiGet("/evalprocesses/" + ep + "/inputs").andExpect(status().isOk()).andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.inputtype.length()").value(2));
        apiDelete(path + second).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(second));
        apiDelete(path + second).andExpect(status().isNotFound());
        // After delete, both a second delete and a read of that id get 404.
        apiGet(path + second).andExpect(status().isNotFound());
        // An empty evalproctypepar is refused with 400.
        apiPost(path + 0, String.format(input, "", "Sin tipo")).andExpect(status().isBadRequest());
    }

    @Test
    void recordsAreSavedReadListedAndDeleted() throws Exception {
        String path = "/evalprocesses/" + ep + "/records/";
        String record = "{\"evalproctypepar\":\"%s\",\"name\":\"%s\",\"dsc\":\"Registro\",\"location\":\"Archivo central\","
                + "\"evalprocrecguardpar\":\"1\",\"rpoqty\":%d,\"evalprocrecperiodpar\":\"%s\"}";
        int first = body(apiPost(path + 0, String.format(record, "1", "Contratos", 2, "2")).andExpect(status().isOk())).get("value").asInt();
        int second = body(apiPost(path + 0, String.format(record, "2", "Clientes", 1, "1")).andExpect(status().isOk())).get("value").asInt();
        // Changes the first record to type 2 with an RPO of 45 under period 3.
        apiPost(path + first, String.format(record, "2", "Contratos", 45, "3")).andExpect(status().isOk());
        apiGet(path + first).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.type.name").value("Digital"))
                .andExpect(jsonPath("$.entry.rpo.qty").value(45))
                .andExpect(jsonPath("$.entry.rpo.period.name").value("Minutos"));
        // Clientes comes first in the list, ahead of Contratos.
        apiGet("/evalprocesses/" + ep + "/records").andExpect(status().isOk()).andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].name").value("Clientes"));
        // Delete returns the id; a second delete of the same id gets 404.
        apiDelete(path + second).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(second));
        apiDelete(path + second).andExpect(status().isNotFound());
        apiPost(path + 0, String.format(record, "", "Sin tipo", 1, "1")).andExpect(status().isBadRequest());
    }

    @Test
    void supplierPeriodsReadBackAsEntered() throws Exception {
        String path = "/evalprocesses/" + ep + "/suppliers";
        // Creates a supplier, then links it to the evaluation with RTO 4 under period 2 and RPO 1
        // under period 1.
        int id = body(apiPost(path + "/0", "{\"evalprocsupid\":" + supplier(tag + " Uno", 1) + ",\"rtoqty\":4,\"rtoperiodpar\":2,\"rpoqty\":1,"
                + "\"rpoperiodpar\":1,\"evalprocdependencypar\":\"2\",\"evalprocsuprequiredpar\":\"1\"}").andExpect(status().isCreated())).get("value").asInt();
        // Both quantities read back as the strings they were entered as numbers.
        apiGet(path + "/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.entry.rto.qty").value("4")).andExpect(jsonPath("$.entry.rpo.qty").value("1"));
    }

    @Test
    void suppliersAreSavedReadSummedUpAndDeleted() throws Exception {
        int uno = supplier(tag + " Uno", 1);
        int dos = supplier(tag + " Dos", 1);
        // Created with status 2, which the link endpoint refuses below.
        int baja = supplier(tag + " Baja", 2);
        String path = "/evalprocesses/" + ep + "/suppliers";
        String supplier = "{\"evalprocsupid\":%d,\"rtoqty\":%d,\"rtoperiodpar\":3,\"rpoqty\":30,\"rpoperiodpar\":3,"
                + "\"evalprocdependencypar\":\"2\",\"evalprocsuprequiredpar\":\"1\"}";
        // Posting to the bare path and to /0 both create a link and answer 201.
        int first = body(apiPost(path, String.format(supplier, uno, 90)).andExpect(status().isCreated())).get("value").asInt();
        int second = body(apiPost(path + "/0", String.format(supplier, dos, 5)).andExpect(status().isCreated())).get("value").asInt();
        // Updating the first link changes its rto quantity from 90 to 120.
        apiPost(path + "/" + first, String.format(supplier, uno, 120)).andExpect(status().isCreated());
        apiGet(path + "/" + first).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Uno"))
                .andExpect(jsonPath("$.entry.rto.qty").value("120"))
                .andExpect(jsonPath("$.entry.dataprocesspar.dsc").value("No"))
                .andExpect(jsonPath("$.entry.dependencypar.name").value("No"));
        // Dos is listed before Uno.
        apiGet(path).andExpect(status().isOk()).andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Dos"));
        // On this endpoint a delete answers 201 with the deleted id.
        apiDelete(path + "/" + second).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(second));
        apiDelete(path + "/" + second).andExpect(status().isNotFound());
        // Linking the status-2 supplier is refused with 400.
        apiPost(path, String.format(supplier, baja, 5)).andExpect(status().isBadRequest());
        // Status 0 closes the campaign, after which a new link to it is refused with 403.
        apiGet("/campaigns/" + campaign + "/status/0").andExpect(status().isOk());
        apiPost(path, String.format(supplier, dos, 5)).andExpect(status().isForbidden());
    }
}
