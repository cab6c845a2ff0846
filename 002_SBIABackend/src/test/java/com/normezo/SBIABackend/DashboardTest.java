/*
 * Exercises the dashboard endpoints against rows written straight into the main schema through
 * jdbc and row. seed builds one small closed campaign with three processes and three applications.
 * counts turns a dashboard answer into a name-to-number map, and added subtracts a snapshot taken
 * before seed from one taken after, so rows left by other tests cancel out. Every name carries the
 * tag prefix, which retire uses after each test to set status 0 on this instance's applications,
 * processes and channels.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Dashboards, computed from rows each test puts in the tables. Most dashboards count over every
 * unit or every application, and other tests' rows share the database, so those tests compare
 * the counts before and after their own rows are added.
 */
class DashboardTest extends ApiTestSupport {

    /**
     * Differs per test instance because nanoTime moves on between instances. Every name written
     * here is tag, a space and a suffix, which is exactly the pattern retire matches with LIKE.
     */
    private final String tag = "DSH" + System.nanoTime();

    /** An application type only this test's applications have. */
    private final int apptype = 1000 + (int) (System.nanoTime() % 100000 + 100000) % 100000;

    /**
     * Set by seed; only campaignstatusOfTheGivenCampaign reads it, after calling seed.
     */
    private int campaign;

    /**
     * Inserts an application with status 1, registered 30 and this instance's apptype, and returns
     * the id that row gives back. tested, testtype and result go to drptestedpar, drptesttypepar
     * and drptestresultpar; passing null leaves the last two empty, as for A3.
     */
    private int app(String name, int tested, Integer testtype, Integer result) {
        return row("INSERT INTO main.applications (name, status, apptypepar, registered, drptestedpar, drptesttypepar, drptestresultpar) "
                + "VALUES (?, 1, ?, 30, ?, ?, ?)", tag + " " + name, String.valueOf(apptype), tested, testtype, result);
    }

    /**
     * A unit of the administrator and a campaign closed yesterday with three processes evaluated
     * yesterday: P1 finished (RTO 60 min, BCP strategy, channel of capacity 30, a supplier, two
     * records), P2 and P3 under way (RTO 300 and 3000 min, P2 with a channel of capacity 5000).
     * Applications (30 min registered): A1 tested type 2 successful, in P1, P2 and P3, with DRP
     * strategy; A2 tested type 1 failed, in P1; A3 untested, in P2, with DRP strategy.
     */
    private void seed() {
        // Every later row hangs off this unit, through campaignunits and unitprocesses.
        int unit = row("INSERT INTO main.units (name, status, unittypepar) VALUES (?, 1, 1)", tag + " Unidad");
        // INSERT ... SELECT copies the admin user's id. If no user has usr 'admin', zero rows are
        // inserted and no error is raised.
        jdbc.update("INSERT INTO main.userunits (userid, unitid) SELECT id, ? FROM main.users WHERE usr = 'admin'", unit);
        // The dates run from 30 days ago to 1 day ago, so the campaign has already ended when the
        // dashboards are queried.
        campaign = row("INSERT INTO main.campaigns (name, status, datefrom, dateto) VALUES (?, 2, now() - interval '30 days', "
                + "now() - interval '1 day')", tag);
        int cu = row("INSERT INTO main.campaignunits (unitid, campaingid) VALUES (?, ?)", unit, campaign);
        // Each string fills the seven columns impactst to reportst in order. P1 has all seven set
        // and P2 and P3 only the first two, which campaignstatus reports as 1 completed and 2 in
        // process.
        String[] steps = {"1, 1, 1, 1, 1, 1, 1", "1, 1, 0, 0, 0, 0, 0", "1, 1, 0, 0, 0, 0, 0"};
        // Stored with evalprocrtoperiodpar '3'. 60, 300 and 3000 minutes are 1, 5 and 50 hours,
        // which land in the ≤02h, 08h and >48h buckets asserted below.
        int[] rto = {60, 300, 3000};
        int[] proc = new int[3], up = new int[3], ep = new int[3];
        // Indexes 0, 1 and 2 are P1, P2 and P3 of the description above, though the stored names
        // end in P0, P1 and P2.
        for (int i = 0; i < 3; i++) {
            proc[i] = row("INSERT INTO main.processes (name, processremotepar, status, processtypepar) VALUES (?, 1, 1, 1)", tag + " P" + i);
            up[i] = row("INSERT INTO main.unitprocesses (unitid, processid) VALUES (?, ?)", unit, proc[i]);
            ep[i] = row("INSERT INTO main.evalprocesses (campaignunitid, unitprocessid, impactst, appst, suplierst, recordst, periodst, "
                    + "inputst, reportst, createdat) VALUES (?, ?, " + steps[i] + ", now() - interval '1 day')", cu, up[i]);
            jdbc.update("INSERT INTO main.evalprocimpacts (evalprocessid, rtoqty, evalprocrtoperiodpar, rtolegalpar, rtofinantialpar, "
                    + "rtooperativepar, rtoreputationalpar, rtocustomerpar) VALUES (?, ?, '3', '1', '1', '1', '1', '1')", ep[i], rto[i]);
        }
        // Only up[0] gets a BCP detail, so only P1 counts as having BCP. The inactive-detail test
        // sets this detail's status to 0 to move P1 to the other side.
        int bcp = row("INSERT INTO main.strategies (name, strategytypepar, strategydependencypar, status, dsc) VALUES (?, 1, 1, 1, 'x')", tag + " BCP");
        int bcpDetail = row("INSERT INTO main.strategiesdet (strategyid, status, dsc) VALUES (?, 1, 'x')", bcp);
        jdbc.update("INSERT INTO main.strategiesdetprocesses (strategyid, unitprocessid) VALUES (?, ?)", bcpDetail, up[0]);
        // A1 and A2 have drptestedpar 1, and A3 has 2 with no test type or result. This gives the
        // teststatus totals their rise of 3 applications, 2 of them tested.
        int a1 = app("A1", 1, 2, 1), a2 = app("A2", 1, 1, 3), a3 = app("A3", 2, null, null);
        // Five links over three distinct applications. A1 appears in all three evaluations, which
        // appprocessdisttop10 reports as 3, while campaignstatus expects 3 applications, not 5
        // links.
        int[][] links = {{ep[0], a1}, {ep[1], a1}, {ep[2], a1}, {ep[0], a2}, {ep[1], a3}};
        for (int[] link : links) {
            jdbc.update("INSERT INTO main.evalprocapps (evalprocessid, applicationid, evalprocappdependencypar, evalprocapprequiredpar, "
                    + "evalprocappperiodpar) VALUES (?, ?, '1', '1', '1')", link[0], link[1]);
        }
        int drp = row("INSERT INTO main.strategies (name, strategytypepar, strategydependencypar, status, dsc) VALUES (?, 2, 1, 1, 'x')", tag + " DRP");
        // The two DRP details, for A1 and A3, give appcoverage 2 with a strategy and 1 without
        // (A2).
        jdbc.update("INSERT INTO main.strategiesdet (strategyid, status, dsc, applicationid) VALUES (?, 1, 'x', ?), (?, 1, 'x', ?)", drp, a1, drp, a3);
        int ch1 = row("INSERT INTO main.channels (name, status, capacity) VALUES (?, 1, 30)", tag + " CH1");
        int ch2 = row("INSERT INTO main.channels (name, status, capacity) VALUES (?, 1, 5000)", tag + " CH2");
        // Only P1 and P2 get channels. Capacity 30 against P1's 60-minute RTO and 5000 against
        // P2's 300 give one covered and one not covered in rtocompliancespec.
        jdbc.update("INSERT INTO main.processchannels (processid, channelid) VALUES (?, ?), (?, ?)", proc[0], ch1, proc[1], ch2);
        int supplier = row("INSERT INTO main.suppliers (name, status, ref, rtoperiodpar, apoperiodpar) VALUES (?, 1, 'r', '2', '2')", tag + " S1");
        // The supplier and both records attach to P1's evaluation only, giving the campaign totals
        // of 1 supplier and 2 vital records.
        jdbc.update("INSERT INTO main.evalprocsupliers (evalprocessid, supplierid, rtoevalprocsupperiodpar, rpoevalprocsupperiodpar, "
                + "evalprocsupdependencypar, evalprocsuprequiredpar) VALUES (?, ?, '1', '1', '1', '1')", ep[0], supplier);
        jdbc.update("INSERT INTO main.evalprocrecords (evalprocessid, evalproctypepar, name, dsc) VALUES (?, '1', 'R1', 'd'), (?, '1', 'R2', 'd')",
                ep[0], ep[0]);
    }

    /** Retires this test's applications, processes and channels so they weigh on no later dashboard. */
    @AfterEach
    void retire() {
        // Only these three tables are updated; units, campaigns and strategies keep the status
        // seed gave them.
        for (String table : new String[] {"applications", "processes", "channels"}) {
            jdbc.update("UPDATE main." + table + " SET status = 0 WHERE name LIKE ?", tag + " %");
        }
    }

    /** The counts of a dashboard by name ("block/label" for the ones made of sections). */
    private Map<String, Long> counts(String path, String request) throws Exception {
        Map<String, Long> counts = new HashMap<>();
        // Any status other than 200 fails the test. The body is read as UTF-8 so labels such as
        // ≤02h and Evaluación compare correctly.
        String answer = apiPost(path, request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        for (JsonNode content : json.readTree(answer).get("content")) {
            if (content.has("sections")) {
                for (JsonNode section : content.get("sections")) {
                    // Sectioned blocks give one key per section, for example Distribución de RTO
                    // de los Procesos/08h. A repeated key keeps the last value put.
                    counts.put(content.get("name").asText() + "/" + section.get("label").asText(), section.get("value").asLong());
                }
            } else {
                // A block without sections carries a single number under value.number, keyed by
                // the block name alone.
                counts.put(content.get("name").asText(), content.get("value").get("number").asLong());
            }
        }
        return counts;
    }

    private Map<String, Long> added(Map<String, Long> before, Map<String, Long> after) {
        Map<String, Long> added = new HashMap<>();
        // Only names present in after are kept. A name absent from before counts from 0, so a
        // block first seen after seed reports its full value.
        after.forEach((name, count) -> added.put(name, count - before.getOrDefault(name, 0L)));
        return added;
    }

    @Test
    void bcpstrategiesCountsProcessesWithAndWithoutBcpUpToTheRto() throws Exception {
        // Both requests use units 1 and 0; qty and period set the RTO limit the dashboard compares
        // each process against.
        String twoDays = "{\"units\":1,\"qty\":2,\"period\":\"1\"}", ninetyMinutes = "{\"units\":0,\"qty\":90,\"period\":\"3\"}";
        // Both snapshots are taken before seed, so each difference isolates P1 to P3.
        Map<String, Long> before = counts("/dashboard/bcpstrategies", twoDays), beforeShort = counts("/dashboard/bcpstrategies", ninetyMinutes);
        seed();
        // Two days is 2880 minutes: P1 (60, with BCP) and P2 (300, without) fall within it, and P3
        // (3000) does not, giving 1 and 1.
        assertThat(added(before, counts("/dashboard/bcpstrategies", twoDays))).containsEntry("Con BCP", 1L).containsEntry("Sin BCP", 1L);
        // With 90 minutes only P1's 60 qualifies, so nothing is added to the without-BCP count.
        assertThat(added(beforeShort, counts("/dashboard/bcpstrategies", ninetyMinutes))).containsEntry("Con BCP", 1L).containsEntry("Sin BCP", 0L);
        apiPost("/dashboard/bcpstrategies", twoDays).andExpect(jsonPath("$.filters.periods[1].dsc").value("Horas"));
    }

    @Test
    void bcpstrategiesCountsAProcessWhoseOnlyDetailIsInactiveWithoutBcp() throws Exception {
        String twoDays = "{\"units\":1,\"qty\":2,\"period\":\"1\"}";
        Map<String, Long> before = counts("/dashboard/bcpstrategies", twoDays);
        seed();
        // Deactivates the only detail of this test's BCP strategy. P1 then joins P2 on the without
        // side, so the counts change by 0 and 2.
        jdbc.update("UPDATE main.strategiesdet SET status = 0 WHERE strategyid IN (SELECT id FROM main.strategies WHERE name = ?)", tag + " BCP");
        assertThat(added(before, counts("/dashboard/bcpstrategies", twoDays))).containsEntry("Con BCP", 0L).containsEntry("Sin BCP", 2L);
    }

    @Test
    void appcoverageCountsApplicationsWithAndWithoutDrpStrategy() throws Exception {
        String request = "{\"units\":1,\"qty\":2,\"period\":\"1\"}";
        Map<String, Long> before = counts("/dashboard/appcoverage", request);
        seed();
        assertThat(added(before, counts("/dashboard/appcoverage", request))).containsEntry("Poseen", 2L).containsEntry("No Poseen", 1L);
    }

    @Test
    void campaignstatusOfTheGivenCampaign() throws Exception {
        seed();
        // No before snapshot is needed because the request names this test's own campaign.
        assertThat(counts("/dashboard/campaignstatus", "{\"units\":1,\"campaignid\":" + campaign + "}"))
                .containsEntry("Estado de Evaluación (procesos)/Completados", 1L)
                .containsEntry("Estado de Evaluación (procesos)/En Proceso", 2L)
                .containsEntry("Estado de Evaluación (procesos)/No Iniciados", 0L)
                .containsEntry("Alcance de las Dependencias Asociadas/Aplicaciones", 3L)
                .containsEntry("Alcance de las Dependencias Asociadas/Proveedores", 1L)
                .containsEntry("Alcance de las Dependencias Asociadas/Registros Vitales", 2L)
                .containsEntry("Distribución de RTO de los Procesos/≤02h", 1L)
                .containsEntry("Distribución de RTO de los Procesos/08h", 1L)
                .containsEntry("Distribución de RTO de los Procesos/48h", 0L)
                .containsEntry("Distribución de RTO de los Procesos/>48h", 1L);
        // A campaign that does not exist leaves every count at zero
        assertThat(counts("/dashboard/campaignstatus", "{\"units\":0,\"campaignid\":999999}").values()).containsOnly(0L);
    }

    @Test
    void appprocessdisttop10CountsTheProcessesOfEachApplication() throws Exception {
        seed();
        // The JSONPath filter selects A1's entry by its tagged label, so other applications in the
        // list do not affect the check.
        apiPost("/dashboard/appprocessdisttop10", "{\"units\":1,\"campaignid\":0}").andExpect(status().isOk())
                .andExpect(jsonPath("$.content[0].list[?(@.label == '" + tag + " A1')].value").value(3));
    }

    @Test
    void appstrategypropCountsTestedApplicationsWithDrpStrategy() throws Exception {
        Map<String, Long> before = counts("/dashboard/appstrategyprop", "{\"testtype\":\"\"}");
        // The leading space and comma separator are expected to be accepted as a list of test
        // types.
        Map<String, Long> beforeComplete = counts("/dashboard/appstrategyprop", "{\"testtype\":\" 1, 3\"}");
        seed();
        // With no test type only type 2 counts as tested: A1 is, A3 is not
        assertThat(added(before, counts("/dashboard/appstrategyprop", "{\"testtype\":\"\"}")))
                .containsEntry("Probadas", 1L).containsEntry("No Probadas", 1L);
        // Types 1 and 3 exclude A1's type 2, so both DRP-covered applications, A1 and A3, count as
        // untested. A2 has no DRP detail and adds to neither count.
        assertThat(added(beforeComplete, counts("/dashboard/appstrategyprop", "{\"testtype\":\" 1, 3\"}")))
                .containsEntry("Probadas", 0L).containsEntry("No Probadas", 2L);
        // A non-numeric entry in testtype is answered with status 500.
        apiPost("/dashboard/appstrategyprop", "{\"testtype\":\"1,x\"}").andExpect(status().isInternalServerError());
    }

    @Test
    void appstrategypropCountsAnApplicationWithTwoDrpDetailsOnce() throws Exception {
        Map<String, Long> before = counts("/dashboard/appstrategyprop", "{\"testtype\":\"\"}");
        int drp = row("INSERT INTO main.strategies (name, strategytypepar, strategydependencypar, status, dsc) VALUES (?, 2, 1, 1, 'x')", tag + " DRP");
        int tested = app("A1", 1, 2, 1), untested = app("A2", 2, null, null);
        // Three details, two of them for the tested application. The expected rise of 1 in
        // Probadas shows that the application is counted once, not per detail.
        jdbc.update("INSERT INTO main.strategiesdet (strategyid, status, dsc, applicationid) VALUES (?, 1, 'x', ?), (?, 1, 'x', ?), (?, 1, 'x', ?)",
                drp, tested, drp, tested, drp, untested);
        assertThat(added(before, counts("/dashboard/appstrategyprop", "{\"testtype\":\"\"}")))
                .containsEntry("Probadas", 1L).containsEntry("No Probadas", 1L);
    }

    @Test
    void rtocompliancespecComparesRegisteredTimesAndCapacitiesWithTheRto() throws Exception {
        // Snapshot before seed; the expected differences are traced in the comment after seed.
        Map<String, Long> before = counts("/dashboard/rtocompliancespec", "{\"units\":1}");
        seed();
        // A1 and A2 recover in 30 minutes and were tested, A3 was not; channel capacity 30 is within
        // the 60 minutes of P1, 5000 exceeds the 300 of P2
        assertThat(added(before, counts("/dashboard/rtocompliancespec", "{\"units\":1}")))
                .containsEntry("Aplicaciones/Cubierto", 2L).containsEntry("Aplicaciones/No Cubierto", 1L)
                .containsEntry("Canales/Cubierto", 1L).containsEntry("Canales/No Cubierto", 1L);
    }

    @Test
    void teststatusCountsTestResultsOfTheApplicationType() throws Exception {
        // Unfiltered snapshot for the two totals. The filtered counts below need no snapshot,
        // because apptype matches only this instance's applications.
        JsonNode before = body(apiPost("/dashboard/teststatus", "{\"units\":0,\"apptype\":\"\",\"testtype\":\"\"}"));
        seed();
        String request = "{\"units\":1,\"apptype\":\"" + apptype + "\",\"testtype\":\"%s\"}";
        JsonNode all = body(apiPost("/dashboard/teststatus", String.format(request, "")).andExpect(status().isOk()));
        assertThat(counts("/dashboard/teststatus", String.format(request, "")))
                .containsEntry("Fallidas", 1L).containsEntry("Parciales", 0L).containsEntry("Exitosas", 1L);
        // Test type 2 keeps only A1, the successful one, so Fallidas drops to 0.
        assertThat(counts("/dashboard/teststatus", String.format(request, "2"))).containsEntry("Fallidas", 0L).containsEntry("Exitosas", 1L);
        // The totals rise by the three seeded applications, and by the two with drptestedpar 1.
        assertThat(all.get("totalapev").asLong() - before.get("totalapev").asLong()).isEqualTo(3);
        assertThat(all.get("totalapevpru").asLong() - before.get("totalapevpru").asLong()).isEqualTo(2);
        assertThat(all.get("filters").get("drptesttypes").get(0).get("name").asText()).isEqualTo("Unitaria");
    }

    @Test
    void malformedFiltersAreRefused() throws Exception {
        // units 3, 2 and 5 are refused, while 0 and 1 are accepted by the other tests.
        apiPost("/dashboard/bcpstrategies", "{\"units\":3,\"qty\":2,\"period\":\"1\"}").andExpect(status().isBadRequest());
        apiPost("/dashboard/campaignstatus", "{\"units\":2,\"campaignid\":0}").andExpect(status().isBadRequest());
        // A semicolon in apptype is refused, with the message checked below.
        apiPost("/dashboard/teststatus", "{\"units\":0,\"apptype\":\"1;2\",\"testtype\":\"\"}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.msg").value("Llamada al servicio malformado- valor no permitido para el filtro"));
        apiPost("/dashboard/teststatus", "{\"units\":5,\"apptype\":\"\",\"testtype\":\"\"}").andExpect(status().isBadRequest());
    }
}
