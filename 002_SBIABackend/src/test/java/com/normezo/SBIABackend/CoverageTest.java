/*
 * Drives the coverage endpoints for applications, channels and processes. Each test seeds an item
 * and a strategy detail with the inherited helpers and requests the coverage list. It then reads
 * the coverage id from its table by the detail id, and creates, updates, reads and deletes history
 * entries under that id. History lists come newest date first. Application history writes answer
 * 200, while channel and process history writes and deletes answer 201. A coverage id of 0 is
 * refused with 400 on the application history but with 404 on the channel and process ones.
 */
package com.normezo.SBIABackend;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** Coverage of applications, channels and processes: the list and the history of one item. */
class CoverageTest extends StrategyTestSupport {

    private String listFilters(int status) {
        // Searching by the lowercased tag narrows every list to rows named with it; status is the
        // only filter that the tests vary.
        return "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":" + status + ",\"campaignid\":0},"
                + "\"order\":1,\"offset\":0,\"numofrecords\":10,\"content\":\"\"}";
    }

    private String history(String date, int status, int state, int level, String dsc, boolean quoted) {
        // quoted sends coveragestatepar and coveragelevelpar as JSON strings instead of numbers.
        // The application tests use strings and the channel and process tests use numbers, so both
        // forms must be accepted.
        String q = quoted ? "\"" : "";
        return "{\"date\":\"" + date + "\",\"status\":" + status + ",\"coveragestatepar\":" + q + state + q
                + ",\"coveragelevelpar\":" + q + level + q + ",\"dsc\":\"" + dsc + "\"}";
    }

    /** An application coverage item: listed once its DRP detail exists. */
    private int appCoverage() throws Exception {
        int app = row("INSERT INTO main.applications (name, status) VALUES (?, 1)", tag + " Core");
        int det = detail("Recuperar core", strategy("Respaldo", 2, 5), app, "", "");
        // Exactly one record matches, with no evaluations yet. The list is requested before
        // main.coverageapps is read below, and every test in this class keeps that order.
        apiPost("/coverageapps", listFilters(0)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(1))
                .andExpect(jsonPath("$.records[0].application.id").value(app))
                .andExpect(jsonPath("$.records[0].strategydet.id").value(det))
                .andExpect(jsonPath("$.records[0].evaluations.cnt").value(0));
        return jdbc.queryForObject("SELECT id FROM main.coverageapps WHERE strategiesdetid = ?", Integer.class, det);
    }

    @Test
    void applicationCoverageHistory() throws Exception {
        int cov = appCoverage();
        String base = "/coverageapps/" + cov + "/history";
        int first = body(apiPost(base + "/0", history("2026-11-02", 0, 1, 2, "Prueba planificada", true))
                .andExpect(status().isOk())).get("value").asInt();
        int second = body(apiPost(base + "/0", history("2026-12-01", 1, 3, 3, "Prueba ejecutada", true))
                .andExpect(status().isOk())).get("value").asInt();
        // Lowers the second entry's level from 3 to 2 and keeps its date, so the newest record
        // below reads Media.
        apiPost(base + "/" + second, history("2026-12-01", 1, 3, 2, "Ejecutada, cobertura media", true)).andExpect(status().isOk());
        // records[0] is the 2026-12-01 entry, now at level 2 (Media), and records[1] is the first
        // entry, whose status 0 is named En Progreso.
        apiGet(base).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].coverage.name").value("Media"))
                .andExpect(jsonPath("$.records[1].status.name").value("En Progreso"));
        // State 1 reads as Diseñada, and three coverage levels are returned with the entry.
        apiGet(base + "/" + first).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.state.name").value("Diseñada"))
                .andExpect(jsonPath("$.levels.length()").value(3));
        // Once there are two entries, the item counts two evaluations.
        apiPost("/coverageapps", listFilters(2)).andExpect(jsonPath("$.records[0].evaluations.cnt").value(2));
        apiDelete(base + "/" + first).andExpect(status().isOk());
        apiDelete(base + "/" + first).andExpect(status().isNotFound());
        // Only the status 1 entry remains, and the item now reports its evaluations as completed.
        apiPost("/coverageapps", listFilters(1)).andExpect(jsonPath("$.records[0].evaluations.completed").value(true));
    }

    @Test
    void historyDatesMayNotGoBackAndTheFieldsAreChecked() throws Exception {
        String base = "/coverageapps/" + appCoverage() + "/history/0";
        apiPost(base, history("2026-12-01", 1, 3, 3, "Ejecutada", true)).andExpect(status().isOk());
        // An entry dated before the latest one, 2026-12-01, is refused.
        apiPost(base, history("2026-10-01", 1, 3, 3, "Anterior", true)).andExpect(status().isBadRequest());
        // Status 5 is refused.
        apiPost(base, history("2026-12-05", 5, 3, 3, "Estado malo", true)).andExpect(status().isBadRequest());
        // Coverage id 0 has no row, and the application endpoint answers 400 here.
        apiPost("/coverageapps/0/history/0", history("2026-12-05", 1, 3, 3, "Sin cobertura", true)).andExpect(status().isBadRequest());
    }

    @Test
    void channelCoverageHistory() throws Exception {
        int channel = row("INSERT INTO main.channels (name, status) VALUES (?, 1)", tag + " App movil");
        int det = detail("Atencion por app", strategy("Canal alterno", 1, 6), channel, "", "");
        apiPost("/coveragechannels", listFilters(0)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(1))
                .andExpect(jsonPath("$.records[0].channel.id").value(channel))
                .andExpect(jsonPath("$.records[0].strategydet.id").value(det));
        int cov = jdbc.queryForObject("SELECT id FROM main.coveragechannels WHERE strategiesdetid = ?", Integer.class, det);
        String base = "/coveragechannels/" + cov + "/history";
        // Channel history writes answer 201, and state and level are sent as plain numbers.
        int first = body(apiPost(base + "/0", history("2026-11-05", 1, 1, 1, "En preparacion", false))
                .andExpect(status().isCreated())).get("value").asInt();
        // The update moves the first entry to 2026-11-06 with level 2, which later reads as Media.
        apiPost(base + "/" + first, history("2026-11-06", 1, 2, 2, "En ejecucion", false)).andExpect(status().isCreated());
        apiPost(base + "/0", history("2026-12-03", 0, 3, 3, "Operativo", false)).andExpect(status().isCreated());
        // 2026-11-01 is before the latest entry, 2026-12-03, so it is refused with 400.
        apiPost(base + "/0", history("2026-11-01", 0, 3, 3, "Anterior", false)).andExpect(status().isBadRequest());
        // There are two entries. The coverage's channel comes back under the key canal, and
        // records[1] is the older, updated entry.
        apiGet(base).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.canal.id").value(channel))
                .andExpect(jsonPath("$.records[1].dsc").value("En ejecucion"));
        apiGet(base + "/" + first).andExpect(status().isOk()).andExpect(jsonPath("$.entry.coverage.name").value("Media"));
        apiDelete(base + "/" + first).andExpect(status().isCreated());
        apiDelete(base + "/" + first).andExpect(status().isNotFound());
        // A coverage id of 0 answers 404 on the channel history.
        apiGet("/coveragechannels/0/history").andExpect(status().isNotFound());
    }

    @Test
    void channelHistoryNamesStatusOneCompleted() throws Exception {
        int det = detail("Atencion web", strategy("Canal web", 1, 6), row("INSERT INTO main.channels (name, status) VALUES (?, 1)", tag + " Web"), "", "");
        apiPost("/coveragechannels", listFilters(0)).andExpect(status().isOk());
        String base = "/coveragechannels/" + jdbc.queryForObject("SELECT id FROM main.coveragechannels WHERE strategiesdetid = ?", Integer.class, det) + "/history";
        // A status 1 entry dated 2026-11-05 is followed by a status 0 entry dated 2026-12-05, so
        // the newer one is listed first.
        int done = body(apiPost(base + "/0", history("2026-11-05", 1, 3, 3, "Probado", false))).get("value").asInt();
        apiPost(base + "/0", history("2026-12-05", 0, 1, 1, "En curso", false)).andExpect(status().isCreated());
        // On the channel history, status 0 is named En Proceso and status 1 Completada, unlike En
        // Progreso on the application history.
        apiGet(base).andExpect(jsonPath("$.records[0].status.name").value("En Proceso"))
                .andExpect(jsonPath("$.records[1].status.name").value("Completada"));
        apiGet(base + "/" + done).andExpect(jsonPath("$.entry.status.name").value("Completada"));
    }

    @Test
    void processHistoryUpdateRefusesTheDateOfAnotherEntry() throws Exception {
        int unit = unit("Caja");
        // The detail carries the unit id and a process of that unit as strings. The process
        // coverage row is reached through main.strategiesdetunits.
        int det = detail("Traslado", strategy("Sitio", 1, 4), row("INSERT INTO main.facilities (name, status) VALUES (?, 1)", tag + " Sede"),
                "" + unit, "" + unitProcess(unit, "Cobros"));
        apiPost("/coverageprocesses", listFilters(0)).andExpect(status().isOk());
        String base = "/coverageprocesses/" + jdbc.queryForObject("SELECT c.id FROM main.coverageprocesses c JOIN main.strategiesdetunits u"
                + " ON u.id = c.strategiesdetunitid WHERE u.strategydetid = ?", Integer.class, det) + "/history/";
        apiPost(base + "0", history("2026-11-10", 1, 3, 3, "Probado", false)).andExpect(status().isCreated());
        int later = body(apiPost(base + "0", history("2026-12-04", 0, 1, 1, "Nueva", false))).get("value").asInt();
        // Moving the later entry onto 2026-11-10, a date that the first entry already holds, gives
        // a 409 conflict.
        apiPost(base + later, history("2026-11-10", 0, 1, 1, "Misma fecha", false)).andExpect(status().isConflict());
        // Keeping its own date while changing status, state and level is accepted.
        apiPost(base + later, history("2026-12-04", 1, 3, 3, "Su fecha", false)).andExpect(status().isCreated());
    }

    @Test
    void processCoverageHistoryAndTheDetailItGuards() throws Exception {
        int site = strategy("Sitio alterno", 1, 4);
        int facility = row("INSERT INTO main.facilities (name, status) VALUES (?, 1)", tag + " Sede");
        int unit = unit("Tesoreria");
        int det = detail("Traslado", site, facility, "" + unit, "" + unitProcess(unit, "Pagos"));
        // The process name is expected to carry the tag prefix, although only Pagos was passed to
        // unitProcess.
        apiPost("/coverageprocesses", listFilters(0)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(1))
                .andExpect(jsonPath("$.records[0].unit.id").value(unit))
                .andExpect(jsonPath("$.records[0].process.name").value(tag + " Pagos"));
        int cov = jdbc.queryForObject("SELECT c.id FROM main.coverageprocesses c JOIN main.strategiesdetunits u"
                + " ON u.id = c.strategiesdetunitid WHERE u.strategydetid = ?", Integer.class, det);
        String base = "/coverageprocesses/" + cov + "/history";
        int first = body(apiPost(base + "/0", history("2026-11-10", 0, 2, 2, "En prueba", false))
                .andExpect(status().isCreated())).get("value").asInt();
        // Updating an entry while keeping its own date is allowed.
        apiPost(base + "/" + first, history("2026-11-10", 1, 3, 3, "Probado", false)).andExpect(status().isCreated());
        apiPost(base + "/0", history("2026-12-04", 0, 1, 1, "Nueva prueba", false)).andExpect(status().isCreated());
        // A new entry on a date that another entry already has gives a 409 conflict.
        apiPost(base + "/0", history("2026-12-04", 0, 1, 1, "Misma fecha", false)).andExpect(status().isConflict());
        // records[1] is the older 2026-11-10 entry, now status 1 and named Completada.
        apiGet(base).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.unit.id").value(unit))
                .andExpect(jsonPath("$.records[1].status.name").value("Completada"));
        apiGet(base + "/" + first).andExpect(status().isOk()).andExpect(jsonPath("$.entry.dsc").value("Probado"));
        // A detail whose processes have coverage history is not deleted
        apiDelete("/strategiesdet/" + det).andExpect(status().isBadRequest());
        // Process history deletes answer 201, and a repeated delete answers 404.
        apiDelete(base + "/" + first).andExpect(status().isCreated());
        apiDelete(base + "/" + first).andExpect(status().isNotFound());
        // Coverage id 0 answers 404 here, where the application history gives 400.
        apiPost("/coverageprocesses/0/history/0", history("2026-12-05", 0, 1, 1, "x", false)).andExpect(status().isNotFound());
    }
}
