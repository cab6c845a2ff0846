/*
 * Calls the report endpoints against one fixture that SQL builds before each test, and checks the
 * JSON or CSV each one returns. In the fixture, a unit has two processes on one operation line,
 * both evaluated in a closed campaign with RTOs of 120 and 240, and both use one digital channel.
 * There are two applications: the first is used by both processes and the second by one. Day and
 * month scales, staff and resource counts are added, along with a BCP detail linked to the unit
 * and a DRP detail for the first application. Some tests add rows first, such as an older
 * campaign, coverage history or extra details. Others compare a value against a baseline read from
 * the same endpoint, so that other data in the database does not change the result.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.greaterThan;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The reports: application and channel rankings, campaign status, continuity, impact,
 * BIA summary of a process and the BCP/DRP summaries, each computed from one unit with two
 * processes evaluated in a closed campaign, one channel, two applications and two strategies.
 */
class ReportsTest extends ApiTestSupport {

    /**
     * The modulo keeps at most six digits after the prefix. rankingBody sends the tag in lower
     * case as the search filter.
     */
    private final String tag = "H12B" + System.nanoTime() % 1000000;
    /**
     * Ids kept from the fixture for assertions and for olderCampaign.
     */
    private int unit, campaign, app1, app2, channel, process1;

    /**
     * Rebuilds the whole fixture before each test. Every query and assertion is scoped by the tag
     * or by the ids stored in the fields.
     */
    @BeforeEach
    void data() {
        unit = row("INSERT INTO main.units (name, status, unittypepar) VALUES (?, 1, 1)", tag + " Tesoreria");
        int line = row("INSERT INTO main.operationlines (name) VALUES (?)", tag + " Banca");
        // process1 has processtypepar 2 and process2 has type 1, and both sit on the same
        // operation line.
        process1 = row("INSERT INTO main.processes (name, processremotepar, status, processtypepar, operationlineid) VALUES (?, 1, 1, 2, ?)", tag + " Pagos", line);
        int process2 = row("INSERT INTO main.processes (name, processremotepar, status, processtypepar, operationlineid) VALUES (?, 1, 1, 1, ?)", tag + " Cobros", line);
        int up1 = row("INSERT INTO main.unitprocesses (unitid, processid) VALUES (?, ?)", unit, process1);
        int up2 = row("INSERT INTO main.unitprocesses (unitid, processid) VALUES (?, ?)", unit, process2);
        // The service offer's id is stored in text columns of the channel and the applications,
        // hence "" + offer.
        int offer = row("INSERT INTO main.serviceoffers (name, offer_full) VALUES (?, 1)", tag + " 24x7");
        // Channel type 2 is read back as "Digital". customerqty 300 and capacity 60 reappear in
        // channelsRanking as customerscnt.value and rto.ti.
        channel = row("INSERT INTO main.channels (name, channeltypepar, serviceoffers, amountop, volumeop, customerqty, capacity) VALUES (?, 2, ?, 1000, 50, 300, 60)", tag + " Web", "" + offer);
        // Both processes use the channel, so its ranking row lists two processes and, through
        // their evaluations, two applications.
        jdbc.update("INSERT INTO main.processchannels (processid, channelid) VALUES (?, ?), (?, ?)", process1, channel, process2, channel);
        // apptypepar, serviceoffers and channelids are text columns. recuperation and registered
        // are two times per application; registered reappears as rto.ti (45 for app1).
        String app = "INSERT INTO main.applications (name, status, apptypepar, serviceoffers, channelids, recuperation, registered, drptestedpar) VALUES (?, 1, ?, ?, ?, ?, ?, ?)";
        // app1 is type "1" ("Core") with drptestedpar 1 ("Sí"). app2 is type "2" with drptestedpar
        // 2, which the CSV filter in applicationsRanking selects.
        app1 = row(app, tag + " Core", "1", "" + offer, "" + channel, 30, 45, 1);
        app2 = row(app, tag + " Soporte", "2", "" + offer, "" + channel, 60, 90, 2);
        // Status 1 with dates running from 30 days ago to yesterday: the closed campaign that most
        // reports read.
        campaign = row("INSERT INTO main.campaigns (name, status, datefrom, dateto) VALUES (?, 1, now() - interval '30 days', now() - interval '1 day')", tag);
        int cu = row("INSERT INTO main.campaignunits (unitid, campaingid) VALUES (?, ?)", unit, campaign);
        String eval = "INSERT INTO main.evalprocesses (campaignunitid, unitprocessid, impactst, appst, periodst) VALUES (?, ?, 1, 1, 1)";
        int e1 = row(eval, cu, up1);
        int e2 = row(eval, cu, up2);
        // Every impact dimension is "1" and the RTO period is "2". Only rtoqty differs: 120 for
        // the first process and 240 for the second.
        String impact = "INSERT INTO main.evalprocimpacts (evalprocessid, rtoqty, evalprocrtoperiodpar, rtolegalpar, rtofinantialpar, rtooperativepar, "
                + "rtoreputationalpar, rtocustomerpar) VALUES (?, ?, '2', '1', '1', '1', '1', '1')";
        jdbc.update(impact, e1, 120);
        jdbc.update(impact, e2, 240);
        // app1 serves both evaluations and app2 only the second. So app1's minimum RTO is min(120,
        // 240) = 120, and app2's is 240.
        String evalApp = "INSERT INTO main.evalprocapps (evalprocessid, applicationid, evalprocappdependencypar, evalprocapprequiredpar, evalprocappperiodpar) VALUES (?, ?, '1', '1', '1')";
        jdbc.update(evalApp, e1, app1);
        jdbc.update(evalApp, e2, app1);
        jdbc.update(evalApp, e2, app2);
        // Critical periods of the first process: high impact on Mondays, Fridays and in December
        String scales = "'3','1','1','1','3','1','1'" + ",'1'".repeat(11) + ",'3'";
        // The seven day values and twelve month values (7 + 11 + 1 = 19) line up with the d1 to d7
        // and m1 to m12 columns. The timetable holds one 08:00 to 17:00 window, which
        // biaSummaryOfAProcess returns as timetable[0].from.
        jdbc.update("INSERT INTO main.evalprocperiods (evalprocessid, timetable, d1evalprocscalepar, d2evalprocscalepar, d3evalprocscalepar, "
                + "d4evalprocscalepar, d5evalprocscalepar, d6evalprocscalepar, d7evalprocscalepar, m1evalprocscalepar, m2evalprocscalepar, "
                + "m3evalprocscalepar, m4evalprocscalepar, m5evalprocscalepar, m6evalprocscalepar, m7evalprocscalepar, m8evalprocscalepar, "
                + "m9evalprocscalepar, m10evalprocscalepar, m11evalprocscalepar, m12evalprocscalepar) VALUES (?, "
                + "'[{\"name\":\"Oficina\",\"from\":\"08:00\",\"to\":\"17:00\"}]', " + scales + ")", e1);
        // The unit's staff and resources: 10 people (4 key, 2 back within 2 hours) and 6 laptops (3 key)
        int evalUnit = row("INSERT INTO main.evalunits (campaingunitid, positionst, resourcest) VALUES (?, 1, 1)", cu);
        // These counts reappear in impact as unitpriority persons 4 and staff r0_2H 2. When
        // resources are zero, the key staff chart shows 4 / 10 = 40.0.
        jdbc.update("INSERT INTO main.evalunitpos (evalunitid, positionid, qtytotal, qtykey, qtyrange1) VALUES (?, ?, 10, 4, 2)",
                evalUnit, row("INSERT INTO main.positions (name, status) VALUES (?, 1)", tag + " Cajero"));
        // The resource total of 6 is shown in impact as resources[0].normal.
        jdbc.update("INSERT INTO main.evalunitres (evalunitid, resourceid, qtytotal, qtykey, qtyrange1) VALUES (?, ?, 6, 3, 1)",
                evalUnit, row("INSERT INTO main.resources (name, status) VALUES (?, 1)", tag + " Laptop"));
        // Both strategies have dependency 5 and status 1. Type 1 makes the BCP strategy and type 2
        // the DRP strategy.
        String strategy = "INSERT INTO main.strategies (name, strategytypepar, strategydependencypar, status, dsc) VALUES (?, ?, 5, 1, 'Alterna')";
        String detail = "INSERT INTO main.strategiesdet (strategyid, status, applicationid, name, dsc) VALUES (?, 1, ?, ?, 'Detalle')";
        // The BCP detail names app1 and is linked to the unit through strategiesdetunits. The
        // unit's BCP summary finds it there and shows app1's name as its dependency.
        int bcpDetail = row(detail, row(strategy, tag + " BCP", 1), app1, tag + " Detalle BCP");
        jdbc.update("INSERT INTO main.strategiesdetunits (strategydetid, unitid) VALUES (?, ?)", bcpDetail, unit);
        // The DRP detail for app1 has no unit link; the DRP summary finds it by application. app2
        // has no detail.
        row(detail, row(strategy, tag + " DRP", 2), app1, tag + " Detalle DRP");
    }

    /**
     * The filters fragment is spliced after the tag search. order is the signed sort key, the page
     * is the first ten records, and format is 1 for JSON or 2 for the CSV the tests read.
     */
    private String rankingBody(String filters, int order, int format) {
        return "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\"," + filters + "},\"order\":" + order
                + ",\"offset\":0,\"numofrecords\":10,\"format\":" + format + "}";
    }

    @Test
    void applicationsRanking() throws Exception {
        // Empty strings and 0 leave the type, DRP test and service offer filters unset.
        String filters = "\"apptypepar\":\"\",\"drptestyesnopar\":\"\",\"serviceofferid\":0";
        // Order 1 lists app1 before app2. apptype carries three type options next to the records.
        apiPost("/reports/appsranking", rankingBody(filters, 1, 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].application.id").value(app1))
                .andExpect(jsonPath("$.records[0].type.name").value("Core"))
                .andExpect(jsonPath("$.records[0].drptested.name").value("Sí"))
                .andExpect(jsonPath("$.records[0].rto.min").value(120))
                .andExpect(jsonPath("$.records[0].rto.ti").value(45))
                .andExpect(jsonPath("$.records[0].processes.length()").value(2))
                .andExpect(jsonPath("$.records[1].application.id").value(app2))
                .andExpect(jsonPath("$.records[1].rto.min").value(240))
                .andExpect(jsonPath("$.apptype.length()").value(3));
        // apptypepar "2" and drptestyesnopar "2" keep only app2. Format 2 answers text/csv with a
        // semicolon-separated header.
        String csv = apiPost("/reports/appsranking", rankingBody("\"apptypepar\":\"2\",\"drptestyesnopar\":\"2\",\"serviceofferid\":0", -4, 2))
                .andExpect(status().isOk()).andExpect(content().contentTypeCompatibleWith("text/csv"))
                .andReturn().getResponse().getContentAsString();
        assertThat(csv).startsWith("APLICACION;TIPO;DRPTEST;RTO TI;RTO MIN;PROCESOS;CANALES").contains(tag + " Soporte").doesNotContain(tag + " Core");
        // An order of 0 is refused with 400.
        apiPost("/reports/appsranking", rankingBody(filters, 0, 1)).andExpect(status().isBadRequest());
    }

    @Test
    void applicationsRankingSortsByRecovery() throws Exception {
        String filters = "\"apptypepar\":\"\",\"drptestyesnopar\":\"\",\"serviceofferid\":0";
        // Order -5 puts app2 first. Its recuperation (60) and registered (90) values both exceed
        // app1's (30 and 45).
        apiPost("/reports/appsranking", rankingBody(filters, -5, 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[0].application.id").value(app2));
    }

    @Test
    void channelsRanking() throws Exception {
        String filters = "\"channeltypepar\":\"\",\"serviceofferid\":0";
        // rto.min is the smaller RTO of the two processes that use the channel, min(120, 240) =
        // 120.
        apiPost("/reports/channelsranking", rankingBody(filters, 1, 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(1))
                .andExpect(jsonPath("$.records[0].channel.id").value(channel))
                .andExpect(jsonPath("$.records[0].type.name").value("Digital"))
                .andExpect(jsonPath("$.records[0].customerscnt.value").value(300))
                .andExpect(jsonPath("$.records[0].rto.min").value(120))
                .andExpect(jsonPath("$.records[0].rto.ti").value(60))
                .andExpect(jsonPath("$.records[0].processes.length()").value(2))
                .andExpect(jsonPath("$.records[0].applications.length()").value(2));
        // channeltypepar "2" matches the seeded channel and returns CSV with a semicolon header.
        // Type "1" matches nothing, so numofrecords is 0.
        String csv = apiPost("/reports/channelsranking", rankingBody("\"channeltypepar\":\"2\",\"serviceofferid\":0", -2, 2))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        assertThat(csv).startsWith("CANAL;TIPO;PESO").contains(tag + " Web");
        apiPost("/reports/channelsranking", rankingBody("\"channeltypepar\":\"1\",\"serviceofferid\":0", 1, 1))
                .andExpect(status().isOk()).andExpect(jsonPath("$.numofrecords").value(0));
        // An order outside 1 to 6 (either sign) is answered with 500, as the code says
        apiPost("/reports/channelsranking", rankingBody(filters, 9, 1)).andExpect(status().isInternalServerError());
    }

    /** Evaluates the first process and app1 again, with an RTO of 60 minutes, in an older closed campaign. */
    private void olderCampaign() {
        // Dates from 60 to 40 days ago make this campaign older than the main one, which ends
        // yesterday.
        int older = row("INSERT INTO main.campaigns (name, status, datefrom, dateto) VALUES (?, 1, now() - interval '60 days', now() - interval '40 days')", tag + " Anterior");
        int cu = row("INSERT INTO main.campaignunits (unitid, campaingid) VALUES (?, ?)", unit, older);
        // process1 has a single unitprocesses row, so this query returns up1 again.
        int up1 = jdbc.queryForObject("SELECT id FROM main.unitprocesses WHERE processid = ?", Integer.class, process1);
        int e = row("INSERT INTO main.evalprocesses (campaignunitid, unitprocessid, impactst, appst, periodst) VALUES (?, ?, 1, 1, 1)", cu, up1);
        // RTO 60 is lower than the 120 that the main campaign gives the same process and app1.
        jdbc.update("INSERT INTO main.evalprocimpacts (evalprocessid, rtoqty, evalprocrtoperiodpar, rtolegalpar, rtofinantialpar, rtooperativepar, "
                + "rtoreputationalpar, rtocustomerpar) VALUES (?, 60, '2', '1', '1', '1', '1', '1')", e);
        jdbc.update("INSERT INTO main.evalprocapps (evalprocessid, applicationid, evalprocappdependencypar, evalprocapprequiredpar, evalprocappperiodpar) "
                + "VALUES (?, ?, '1', '1', '1')", e, app1);
    }

    @Test
    void channelsRankingListsAnApplicationOfTwoCampaignsOnce() throws Exception {
        olderCampaign();
        // With the older campaign added, app1 still appears once among the channel's two
        // applications. Its rtomin stays 120, the main campaign's value, not the older 60.
        apiPost("/reports/channelsranking", rankingBody("\"channeltypepar\":\"\",\"serviceofferid\":0", 1, 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[0].applications.length()").value(2))
                .andExpect(jsonPath("$.records[0].applications[0].id").value(app1))
                .andExpect(jsonPath("$.records[0].applications[0].rtomin").value(120));
    }

    @Test
    void applicationsRankingPairsEachProcessWithItsNameAndTheChannelWithItsRto() throws Exception {
        olderCampaign();
        String filters = "\"apptypepar\":\"\",\"drptestyesnopar\":\"\",\"serviceofferid\":0";
        // The filter expressions select each process by id, so their order does not matter. In
        // this ranking, process1 and the channel show 60, the older campaign's value, while Cobros
        // keeps 240.
        apiPost("/reports/appsranking", rankingBody(filters, 1, 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[0].processes.length()").value(2))
                .andExpect(jsonPath("$.records[0].processes[?(@.id == " + process1 + ")].name").value(tag + " Pagos"))
                .andExpect(jsonPath("$.records[0].processes[?(@.id == " + process1 + ")].rtomin").value(60))
                .andExpect(jsonPath("$.records[0].processes[?(@.id != " + process1 + ")].name").value(tag + " Cobros"))
                .andExpect(jsonPath("$.records[0].processes[?(@.id != " + process1 + ")].rtomin").value(240))
                .andExpect(jsonPath("$.records[0].channels[0].rtomin").value(60));
    }

    @Test
    void campaignStatus() throws Exception {
        // units 0 asks for every unit of the campaign. The assertions read fixed positions in
        // content and sections, so changing the section order breaks them.
        apiPost("/reports/campaignstatus", "{\"units\":0,\"campaignid\":" + campaign + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.content[0].sections[1].label").value("En Proceso"))
                .andExpect(jsonPath("$.content[0].sections[1].value").value(2))
                .andExpect(jsonPath("$.content[2].sections[0].value").value(1))
                .andExpect(jsonPath("$.content[2].sections[1].value").value(1));
        // A units value of 5 is refused with 400.
        apiPost("/reports/campaignstatus", "{\"units\":5,\"campaignid\":" + campaign + "}").andExpect(status().isBadRequest());
    }

    @Test
    void campaignStatusOfAllUnitsCountsUnitsWithoutUsers() throws Exception {
        // The fixture links no user to the unit, yet the "Aplicaciones" section still counts both
        // applications.
        apiPost("/reports/campaignstatus", "{\"units\":0,\"campaignid\":" + campaign + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.content[1].sections[0].label").value("Aplicaciones"))
                .andExpect(jsonPath("$.content[1].sections[0].value").value(2));
    }

    @Test
    void continuity() throws Exception {
        // Giving app1 a DRP test type puts a tested application without a result into
        // appteststatus.
        jdbc.update("UPDATE main.applications SET drptesttypepar = 1 WHERE id = ?", app1);
        // Tomorrow's date in BASIC_ISO_DATE form, yyyyMMdd, which is the format the date field is
        // sent in.
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        // inventory has eight entries. The Web channel counts both processes, and app1's RTO is
        // rendered as "120 min " with a trailing space.
        apiPost("/reports/continuity", "{\"date\":\"" + tomorrow + "\"}").andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section1.content.inventory.length()").value(8))
                .andExpect(jsonPath("$.body.section2.content.channelresume[?(@.channel == '" + tag + " Web')].processes").value(2))
                .andExpect(jsonPath("$.body.section3.content.appresume[?(@.application == '" + tag + " Core')].rto").value("120 min "))
                // each seeded test type once, in order; a tested application without a result counts
                .andExpect(jsonPath("$.body.section1.content.appteststatus[*].label").value(contains("Unitaria", "General", "Full Day", "Sin Tipo de Prueba")))
                .andExpect(jsonPath("$.body.section1.content.appteststatus[0].items[3].value").value(greaterThan(0.0)));
    }

    @Test
    void continuityDrpCoverageTakesTheLatestStateUpToTheDate() throws Exception {
        String today = "{\"date\":\"" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "\"}";
        // drpcoverage index 3 is the "Certificada" slot. Its value before the history rows are
        // added is the baseline.
        double before = body(apiPost("/reports/continuity", today)).at("/body/section1/content/drpcoverage/3/value").asDouble();
        // The DRP detail of app1 was certified yesterday and is planned as designed in ten days
        int coverage = row("INSERT INTO main.coverageapps (strategiesdetid) SELECT id FROM main.strategiesdet WHERE name = ?", tag + " Detalle DRP");
        // Each history row is dated now plus an interval string cast in SQL. The state 4 row dated
        // yesterday falls before the requested date; the state 1 row ten days ahead does not, so
        // the certified share rises.
        String history = "INSERT INTO main.coverageappshistory (coverageappid, date, status, coveragelevelpar, coveragestatepar, dsc) VALUES (?, now() + CAST(? AS interval), 1, 1, ?, 'Hito')";
        jdbc.update(history, coverage, "-1 day", 4);
        jdbc.update(history, coverage, "10 days", 1);
        apiPost("/reports/continuity", today).andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section1.content.drpcoverage[3].label").value("Certificada"))
                .andExpect(jsonPath("$.body.section1.content.drpcoverage[3].value").value(greaterThan(before)));
    }

    @Test
    void continuityDrpStrategiesCountAnApplicationWhoseOnlyDetailIsInactive() throws Exception {
        String today = "{\"date\":\"" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "\"}";
        // drpstrategies[0] is read before and after the insert. Equal values show that an inactive
        // detail does not count as DRP for app2.
        double before = body(apiPost("/reports/continuity", today)).at("/body/section1/content/drpstrategies/0/value").asDouble();
        // app2 had no detail; an inactive DRP detail still leaves it without DRP
        jdbc.update("INSERT INTO main.strategiesdet (strategyid, status, applicationid, dsc) SELECT strategyid, 0, ?, 'Baja' FROM main.strategiesdet WHERE name = ?",
                app2, tag + " Detalle DRP");
        assertThat(body(apiPost("/reports/continuity", today)).at("/body/section1/content/drpstrategies/0/value").asDouble()).isEqualTo(before);
    }

    @Test
    void continuityCountsRecordsCreatedOnTheRequestedDay() throws Exception {
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        // Identical inventories for today and tomorrow show that rows created today already count
        // when today is the requested date.
        assertThat(body(apiPost("/reports/continuity", "{\"date\":\"" + today + "\"}")).at("/body/section1/content/inventory"))
                .isEqualTo(body(apiPost("/reports/continuity", "{\"date\":\"" + tomorrow + "\"}")).at("/body/section1/content/inventory"));
    }

    @Test
    void impact() throws Exception {
        // The recoveryprocesses assertions put one process at index 2 and one at index 3, so the
        // 120 and 240 RTOs land in different buckets. unitpriority persons is the key staff count
        // (4), and r0_2H is qtyrange1 (2).
        apiPost("/reports/impact", "{\"campaignid\":" + campaign + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section1.content.scoperesume[0].qty").value(2))
                .andExpect(jsonPath("$.body.section1.content.scoperesume[1].qty").value(2))
                .andExpect(jsonPath("$.body.section2.content.recoveryprocesses[2].value").value(1))
                .andExpect(jsonPath("$.body.section2.content.recoveryprocesses[3].value").value(1))
                .andExpect(jsonPath("$.body.section3.content.channelresume[0].channel").value(tag + " Web"))
                .andExpect(jsonPath("$.body.section4.content.appsresume.length()").value(2))
                .andExpect(jsonPath("$.body.section5.content.trending[0].value").value(2))
                .andExpect(jsonPath("$.body.section5.content.staff.units[0]").value(tag + " Tesoreria"))
                // RTO 120 falls in the second band of REPORTS_RTOTEMP (61 to 240 minutes)
                .andExpect(jsonPath("$.body.section6.content.unitpriority[0].rto").value("120 min"))
                .andExpect(jsonPath("$.body.section6.content.unitpriority[0].temperature").value("Naranja"))
                .andExpect(jsonPath("$.body.section6.content.unitpriority[0].persons").value(4))
                .andExpect(jsonPath("$.body.section6.content.staff[0].r0_2H").value(2))
                .andExpect(jsonPath("$.body.section6.content.resources[0].normal").value(6));
        // An unknown campaign id is answered with 400, not 404.
        apiPost("/reports/impact", "{\"campaignid\":999999}").andExpect(status().isBadRequest());
    }

    @Test
    void impactChartsTheKeyShareUnderItsLabelAndResourcesWithoutQuantities() throws Exception {
        // Zeroes the resource counts of every unit in this campaign. The resource chart is
        // expected at 0.0 even with a zero total, while the key staff share stays 4 / 10 = 40.0.
        jdbc.update("UPDATE main.evalunitres SET qtytotal = 0, qtykey = 0, qtyrange1 = 0 WHERE evalunitid IN (SELECT eu.id FROM main.evalunits eu "
                + "JOIN main.campaignunits cu ON cu.id = eu.campaingunitid WHERE cu.campaingid = ?)", campaign);
        apiPost("/reports/impact", "{\"campaignid\":" + campaign + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section5.content.staff.chart[0].label").value("Total Cargos Clave"))
                .andExpect(jsonPath("$.body.section5.content.staff.chart[0].value").value(40.0))
                .andExpect(jsonPath("$.body.section5.content.resources.chart[0].value").value(0.0));
    }

    @Test
    void impactCountsAVitalRecordOnceForAProcessWithTwoSuppliers() throws Exception {
        // Looks up the first process's evaluation in the main campaign through its campaign unit
        // and unit process.
        int e1 = jdbc.queryForObject("SELECT ep.id FROM main.evalprocesses ep JOIN main.campaignunits cu ON cu.id = ep.campaignunitid "
                + "JOIN main.unitprocesses up ON up.id = ep.unitprocessid WHERE cu.campaingid = ? AND up.processid = ?", Integer.class, campaign, process1);
        // Sets recordst and suplierst on that evaluation alongside the record and supplier rows
        // added below.
        jdbc.update("UPDATE main.evalprocesses SET recordst = 1, suplierst = 1 WHERE id = ?", e1);
        jdbc.update("INSERT INTO main.evalprocrecords (evalprocessid, evalproctypepar, name, dsc) VALUES (?, '1', 'R1', 'd')", e1);
        String supplier = "INSERT INTO main.suppliers (name, status, ref) VALUES (?, 1, 'r')";
        String link = "INSERT INTO main.evalprocsupliers (evalprocessid, supplierid, rtoevalprocsupperiodpar, rpoevalprocsupperiodpar, "
                + "evalprocsupdependencypar, evalprocsuprequiredpar) VALUES (?, ?, '1', '1', '1', '1')";
        jdbc.update(link, e1, row(supplier, tag + " S1"));
        jdbc.update(link, e1, row(supplier, tag + " S2"));
        // Two supplier links on one process must not double-count its single vital record:
        // suppliers is 2, vitalregs is 1.
        apiPost("/reports/impact", "{\"campaignid\":" + campaign + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section6.content.unitpriority[0].suppliers").value(2))
                .andExpect(jsonPath("$.body.section6.content.unitpriority[0].vitalregs").value(1));
    }

    @Test
    void biaSummaryOfAProcess() throws Exception {
        // rtoqty 120 with period "2" comes back as qty 2 in "Horas". periods lists "Dic" and then
        // "Lun-Vie". The impacts, personnel and apps entries come from the fixture's "1" levels,
        // position and app1.
        apiPost("/reports/biaresumepro", "{\"campaignid\":" + campaign + ",\"unitid\":" + unit + ",\"processid\":" + process1 + "}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section1.content.rto.qty").value(2))
                .andExpect(jsonPath("$.body.section1.content.rto.periodpar.name").value("Horas"))
                .andExpect(jsonPath("$.body.section1.content.timetable[0].from").value("08:00"))
                .andExpect(jsonPath("$.body.section2.content.impacts[0].value").value("Bajo"))
                .andExpect(jsonPath("$.body.section3.content.periods[0].value").value("Dic"))
                .andExpect(jsonPath("$.body.section3.content.periods[1].value").value("Lun-Vie"))
                .andExpect(jsonPath("$.body.section6.content.personnel[0].label").value(tag + " Cajero"))
                .andExpect(jsonPath("$.body.section7.content.apps[0].label").value(tag + " Core"));
        // An unknown campaign gives 400 with the message "Campana no existe".
        apiPost("/reports/biaresumepro", "{\"campaignid\":999999,\"unitid\":" + unit + ",\"processid\":" + process1 + "}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.msg").value("Campana no existe"));
    }

    @Test
    void bcpAndDrpSummaries() throws Exception {
        // Section 1 counts the unit's two processes, section 2 finds the BCP strategy through the
        // unit-linked detail, and section 3 has one row per process.
        apiPost("/reports/priorityunitresumebcp", "{\"unitid\":" + unit + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.header.unitname").value(tag + " Tesoreria"))
                .andExpect(jsonPath("$.body.section1.content.processes").value(2))
                .andExpect(jsonPath("$.body.section2.content[0].strategy.name").value(tag + " BCP"))
                .andExpect(jsonPath("$.body.section3.content.length()").value(2))
                .andExpect(jsonPath("$.body.section4.content[0].strategy.detail[0].dependency").value(tag + " Core"));
        // The DRP summary searches by application: app1 has the DRP detail, and app2 gets an empty
        // list.
        apiPost("/reports/priorityunitresumedrp", "{\"applicationid\":" + app1 + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section1.content[0].strategy.name").value(tag + " DRP"));
        apiPost("/reports/priorityunitresumedrp", "{\"applicationid\":" + app2 + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section1.content.length()").value(0));
        // A period value that the EVALPROC_PERIOD param no longer lists leaves that process's RTO empty
        jdbc.update("UPDATE main.evalprocimpacts SET evalprocrtoperiodpar = '99' WHERE rtoqty = 240 AND evalprocessid IN "
                + "(SELECT ep.id FROM main.evalprocesses ep JOIN main.campaignunits cu ON ep.campaignunitid = cu.id WHERE cu.unitid = ?)", unit);
        // Cobros, the process with rtoqty 240, is second in section 3, and its rto is an empty
        // string.
        apiPost("/reports/priorityunitresumebcp", "{\"unitid\":" + unit + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section3.content[1].process").value(tag + " Cobros"))
                .andExpect(jsonPath("$.body.section3.content[1].rto").value(""));
    }

    @Test
    void bcpAndDrpSummariesListADetailWithoutNameOrLinkedEntity() throws Exception {
        int bcp = jdbc.queryForObject("SELECT id FROM main.strategies WHERE name = ?", Integer.class, tag + " BCP");
        int drp = jdbc.queryForObject("SELECT id FROM main.strategies WHERE name = ?", Integer.class, tag + " DRP");
        // Adds a BCP detail with no name or application, linked to the unit, and a DRP detail for
        // app1 with no name. The BCP dependencies are then app1's name and an empty string, and
        // app1's DRP summary lists two details.
        jdbc.update("INSERT INTO main.strategiesdetunits (strategydetid, unitid) VALUES (?, ?)",
                row("INSERT INTO main.strategiesdet (strategyid, status, dsc) VALUES (?, 1, 'Manual')", bcp), unit);
        jdbc.update("INSERT INTO main.strategiesdet (strategyid, status, applicationid, dsc) VALUES (?, 1, ?, 'Manual')", drp, app1);
        apiPost("/reports/priorityunitresumebcp", "{\"unitid\":" + unit + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section4.content[0].strategy.detail[*].dependency").value(containsInAnyOrder(tag + " Core", "")));
        apiPost("/reports/priorityunitresumedrp", "{\"applicationid\":" + app1 + "}").andExpect(status().isOk())
                .andExpect(jsonPath("$.body.section1.content[0].strategy.detail.length()").value(2));
    }

    @Test
    void reportsNeedTheirPrivileges() throws Exception {
        // A role with only privilege 550 (reports) runs the BCP summary, without the DRP strategies
        // view, and is refused the DRP summary (314) and the application ranking (530)
        jdbc.update("INSERT INTO main.roles (name, entrypoint) VALUES ('REPORTES12', 'home') ON CONFLICT DO NOTHING");
        jdbc.update("INSERT INTO main.rolesprivileges (rolid, privilegeid) SELECT id, 550 FROM main.roles WHERE name = 'REPORTES12'");
        // The new user copies the pwd column of the admin user and takes the role created above.
        jdbc.update("INSERT INTO main.users (name, usr, email, pwd, status, rolid) SELECT 'Reportes', 'reportes12', 'reportes12@localhost', pwd, 1, "
                + "(SELECT id FROM main.roles WHERE name = 'REPORTES12') FROM main.users WHERE usr = 'admin' ON CONFLICT DO NOTHING");
        // The finally block removes the user, its role's privileges and the role even when an
        // assertion fails.
        try {
            // Assigns the inherited sessionid, so the requests below run in this user's session.
            sessionid = login("reportes12", "Admin123*").get("sessionid").asText();
            apiPost("/reports/priorityunitresumebcp", "{\"unitid\":" + unit + "}").andExpect(status().isOk())
                    .andExpect(jsonPath("$.privileges.viewstrategiesdrp").value(false));
            apiPost("/reports/priorityunitresumedrp", "{\"applicationid\":" + app1 + "}").andExpect(status().isForbidden())
                    .andExpect(jsonPath("$.msg").value("No tiene el privilegio especial DRP"));
            apiPost("/reports/appsranking", rankingBody("\"apptypepar\":\"\",\"drptestyesnopar\":\"\",\"serviceofferid\":0", 1, 1))
                    .andExpect(status().isForbidden());
        } finally {
            // Deletes the user first, then the role's privileges, then the role, following the
            // references between them.
            jdbc.update("DELETE FROM main.users WHERE usr = 'reportes12'");
            jdbc.update("DELETE FROM main.rolesprivileges WHERE rolid IN (SELECT id FROM main.roles WHERE name = 'REPORTES12')");
            jdbc.update("DELETE FROM main.roles WHERE name = 'REPORTES12'");
        }
    }
}
