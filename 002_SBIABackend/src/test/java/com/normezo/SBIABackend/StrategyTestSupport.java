/*
 * Builds the shared data for the strategy and coverage tests. Units and unit processes are written
 * straight into the database with SQL. Strategies and strategy details are created through the
 * API, and each method returns the id the API answers. Every name starts with the instance's tag,
 * which keeps rows from different test instances apart.
 */
package com.normezo.SBIABackend;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/** Test data of the strategy and coverage tests: catalogue rows, strategies and strategy details. */
abstract class StrategyTestSupport extends ApiTestSupport {

    /**
     * Nanosecond clock reading that prefixes every name, so repeated runs never clash on unique
     * names.
     */
    protected final String tag = "ST" + System.nanoTime();

    /** A unit made for the test, also given to the administrator. */
    protected int unit(String name) {
        int id = row("INSERT INTO main.units (name, status, unittypepar) VALUES (?, 1, 1)", tag + " " + name);
        // Links the new unit to the user whose login is admin, so the administrator can reach it.
        jdbc.update("INSERT INTO main.userunits (userid, unitid) SELECT id, ? FROM main.users WHERE usr = 'admin'", id);
        return id;
    }

    protected int unitProcess(int unit, String process) {
        int p = row("INSERT INTO main.processes (name, processremotepar, status, processtypepar) VALUES (?, 0, 1, 1)", tag + " " + process);
        // Returns the id of the unit-process link row, not the id of the process it creates.
        return row("INSERT INTO main.unitprocesses (unitid, processid) VALUES (?, ?)", unit, p);
    }

    /** type 1 BCP, 2 DRP; dependency 4 facility, 5 application, 6 channel. */
    protected int strategy(String name, int type, int dependency) throws Exception {
        // Creating a strategy must answer 201, and the new id is read from the value field of the
        // reply.
        return body(apiPost("/strategies/0", "{\"name\":\"" + tag + " " + name + "\",\"dsc\":\"" + name + "\",\"status\":1,"
                + "\"strategytypepar\":" + type + ",\"strategydependencypar\":" + dependency + "}")
                .andExpect(status().isCreated())).get("value").asInt();
    }

    /**
     * The unit and unit-process ids travel as one string each, passed through unchanged.
     */
    protected String detailBody(String name, int strategy, int dependencyid, String units, String unitprocesses) {
        return "{\"status\":1,\"name\":\"" + tag + " " + name + "\",\"dsc\":\"" + name + "\",\"strategyid\":" + strategy
                + ",\"dependencyid\":" + dependencyid + ",\"unitsid\":\"" + units + "\",\"unitprocessesid\":\"" + unitprocesses + "\"}";
    }

    protected int detail(String name, int strategy, int dependencyid, String units, String unitprocesses) throws Exception {
        // Unlike strategy creation, detail creation is expected to answer 200 rather than 201.
        return body(apiPost("/strategiesdet/0", detailBody(name, strategy, dependencyid, units, unitprocesses))
                .andExpect(status().isOk())).get("value").asInt();
    }
}
