/*
 * Exercises the strategy and strategy-detail endpoints: paged and reduced lists, read, create or
 * update, and delete. Rows come from the inherited helpers, whose names start with the tag, as the
 * assertions expect. Strategies take a type and a dependency code, and a detail hangs off a
 * strategy. A detail names a dependency row plus comma-separated unit and unit-process id lists. A
 * detail is listed only through units tied to the caller.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** General strategies and strategy details: list, read one, create or update, delete. */
class StrategiesTest extends StrategyTestSupport {

    /**
     * Format 1 asks for the full paged list and format 2 for the reduced one. The type and
     * dependency filters are left empty.
     */
    private String strategyFilters(int format, int order) {
        return "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"strategytype\":\"\",\"strategydependency\":\"\"},"
                + "\"order\":" + order + ",\"offset\":0,\"numofrecords\":10,\"content\":\"\",\"format\":" + format + "}";
    }

    private String detailFilters(int strategy) {
        // The list is limited to one strategy, with unitid 0 and an empty unit list. The sort is
        // fixed at order 4.
        return "{\"filters\":{\"search\":\"\",\"status\":1,\"strategyid\":" + strategy + ",\"unitid\":0,\"strategytype\":\"\","
                + "\"strategydependency\":\"\",\"unitidlist\":\"\"},\"order\":4,\"offset\":0,\"numofrecords\":10,\"content\":\"\"}";
    }

    @Test
    void listStrategiesPagedAndReduced() throws Exception {
        // Type 1 with dependency 4 shows up below as type "BCP" and dependency "Localidades".
        int site = strategy("Sitio alterno", 1, 4);
        strategy("Respaldo de aplicaciones", 2, 5);
        apiPost("/strategies", strategyFilters(1, 3)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[1].id").value(site))
                .andExpect(jsonPath("$.records[1].type.dsc").value("BCP"))
                .andExpect(jsonPath("$.records[1].dependency.dsc").value("Localidades"))
                .andExpect(jsonPath("$.types.length()").value(2))
                .andExpect(jsonPath("$.privileges.add").value(true));
        // The reduced list (format 2) takes no search: it holds every strategy of that status
        apiPost("/strategies", strategyFilters(2, 0)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[?(@.id == " + site + ")].name").value(tag + " Sitio alterno"))
                .andExpect(jsonPath("$.numofrecords").doesNotExist());
        // Order 7 is refused with 400.
        apiPost("/strategies", strategyFilters(1, 7)).andExpect(status().isBadRequest());
    }

    @Test
    void readStrategy() throws Exception {
        // Dependency code 6 is reported as "Canales".
        int id = strategy("Canal alterno", 1, 6);
        apiGet("/strategies/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Canal alterno"))
                .andExpect(jsonPath("$.entry.dependency.dsc").value("Canales"));
        apiGet("/strategies/0").andExpect(status().isNotFound());
    }

    @Test
    void saveStrategyChecksNameAndDuplicates() throws Exception {
        int id = strategy("Canal alterno", 1, 6);
        // Updating replies 201 with the same id. The status set to 0 is stored, as the
        // concatenated check below shows.
        apiPost("/strategies/" + id, "{\"name\":\"" + tag + " Canal digital\",\"dsc\":\"Otro\",\"status\":0,\"strategytypepar\":1,\"strategydependencypar\":6}")
                .andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT name || status FROM main.strategies WHERE id = ?", String.class, id))
                .isEqualTo(tag + " Canal digital0");
        // An empty name gives 400.
        apiPost("/strategies/0", "{\"name\":\"\",\"dsc\":\"x\",\"status\":1,\"strategytypepar\":1,\"strategydependencypar\":6}")
                .andExpect(status().isBadRequest());
        // A name already used by the updated strategy gives 409.
        apiPost("/strategies/0", "{\"name\":\"" + tag + " Canal digital\",\"dsc\":\"x\",\"status\":1,\"strategytypepar\":1,\"strategydependencypar\":6}")
                .andExpect(status().isConflict());
        // An update of an id with no row gives 404.
        apiPost("/strategies/999999", "{\"name\":\"" + tag + " Otro\",\"dsc\":\"x\",\"status\":1,\"strategytypepar\":1,\"strategydependencypar\":6}")
                .andExpect(status().isNotFound());
    }

    @Test
    void deleteStrategy() throws Exception {
        int id = strategy("Temporal", 1, 4);
        // Strategy deletes reply 201, while detail deletes reply 200.
        apiDelete("/strategies/" + id).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        apiGet("/strategies/" + id).andExpect(status().isNotFound());
        apiDelete("/strategies/" + id).andExpect(status().isNotFound());
    }

    @Test
    void listDetailsShowsUnitsAndProcessesOfTheUsersUnits() throws Exception {
        int site = strategy("Sitio alterno", 1, 4);
        int facility = row("INSERT INTO main.facilities (name, status) VALUES (?, 1)", tag + " Sede alterna");
        int unit = unit("Tesoreria");
        int up = unitProcess(unit, "Pagos");
        // The detail takes the unit and the unit process as comma-separated id strings.
        int id = detail("Traslado", site, facility, "" + unit, "" + up);
        detail("Traslado parcial", site, facility, "" + unit, "");
        apiPost("/strategiesdet", detailFilters(site)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].id").value(id))
                .andExpect(jsonPath("$.records[0].dependency.dependencyname").value(tag + " Sede alterna"))
                .andExpect(jsonPath("$.records[0].units[0].id").value(unit))
                .andExpect(jsonPath("$.records[0].processes[0].unitprocess").value(up));
        // Removing the unit's userunits rows leaves no detail visible, so details are listed
        // through the caller's units.
        jdbc.update("DELETE FROM main.userunits WHERE unitid = ?", unit);
        apiPost("/strategiesdet", detailFilters(site)).andExpect(jsonPath("$.numofrecords").value(0));
    }

    @Test
    void readDetail() throws Exception {
        int drp = strategy("Respaldo", 2, 5);
        // With type 2, a DRP strategy, the detail's dependency is an application row.
        int app = row("INSERT INTO main.applications (name, status) VALUES (?, 1)", tag + " Core");
        int id = detail("Recuperar core", drp, app, "", "");
        apiGet("/strategiesdet/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Recuperar core"))
                .andExpect(jsonPath("$.entry.strategy.type.dsc").value("DRP"))
                .andExpect(jsonPath("$.entry.dependency.dependencyid").value(app));
        apiGet("/strategiesdet/0").andExpect(status().isNotFound());
    }

    @Test
    void saveDetailKeepsUnitsAndProcessesInStep() throws Exception {
        int site = strategy("Sitio alterno", 1, 4);
        int facility = row("INSERT INTO main.facilities (name, status) VALUES (?, 1)", tag + " Sede");
        int u1 = unit("Tesoreria");
        int u2 = unit("Operaciones");
        // The detail starts with two units and one process of u1.
        int id = detail("Traslado", site, facility, u1 + "," + u2, "" + unitProcess(u1, "Pagos"));
        // The update sends only u2 and no processes. Both link tables are rewritten to match
        // rather than added to.
        apiPost("/strategiesdet/" + id, detailBody("Traslado", site, facility, "" + u2, ""))
                .andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForList("SELECT unitid FROM main.strategiesdetunits WHERE strategydetid = ?", Integer.class, id))
                .containsExactly(u2);
        // The processes table holds the detail id in its strategyid column.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.strategiesdetprocesses WHERE strategyid = ?", Integer.class, id)).isZero();
        // A BCP detail needs units unless its dependency is a channel; a DRP detail takes none
        apiPost("/strategiesdet/0", detailBody("Sin unidades", site, facility, "", "")).andExpect(status().isBadRequest());
        int drp = strategy("Respaldo", 2, 5);
        // A DRP detail that lists a unit is refused with 400.
        apiPost("/strategiesdet/0", detailBody("Con unidades", drp, 1, "" + u1, "")).andExpect(status().isBadRequest());
        // The "Traslado" name already exists under this strategy, so the detail is refused with
        // 409.
        apiPost("/strategiesdet/0", detailBody("Traslado", site, facility, "" + u1, "")).andExpect(status().isConflict());
        // An unknown strategy and an unknown detail id each give 404.
        apiPost("/strategiesdet/0", detailBody("Otra", 999999, facility, "" + u1, "")).andExpect(status().isNotFound());
        apiPost("/strategiesdet/999999", detailBody("Otra", site, facility, "" + u1, "")).andExpect(status().isNotFound());
    }

    @Test
    void saveDetailKeepsItsCreationDate() throws Exception {
        int site = strategy("Sitio alterno", 1, 4);
        int facility = row("INSERT INTO main.facilities (name, status) VALUES (?, 1)", tag + " Sede");
        int unit = unit("Tesoreria");
        int id = detail("Traslado", site, facility, "" + unit, "");
        // createdat is back-dated in the table before the save.
        jdbc.update("UPDATE main.strategiesdet SET createdat = '2020-01-02' WHERE id = ?", id);
        apiPost("/strategiesdet/" + id, detailBody("Traslado", site, facility, "" + unit, "")).andExpect(status().isOk());
        // The casts reduce the stored timestamp to its date text, so only the day is compared.
        assertThat(jdbc.queryForObject("SELECT CAST(CAST(createdat AS date) AS text) FROM main.strategiesdet WHERE id = ?", String.class, id))
                .isEqualTo("2020-01-02");
    }

    @Test
    void deleteDetail() throws Exception {
        int channelStrategy = strategy("Canal alterno", 1, 6);
        int channel = row("INSERT INTO main.channels (name, status) VALUES (?, 1)", tag + " App movil");
        // A channel-dependency detail is accepted with no units.
        int id = detail("Atencion por app", channelStrategy, channel, "", "");
        apiDelete("/strategiesdet/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        apiDelete("/strategiesdet/" + id).andExpect(status().isNotFound());
    }
}
