/*
 * Tests the processes API, in which a process names an operation line and is linked to lists of
 * channels and service offers kept in main.processchannels and main.processserviceoffers. Before
 * each test, catalogues inserts a fresh operation line, channel and offer, and process builds a
 * request body that points at them. create posts that body to id 0 and returns the new id. Tests
 * then check the list filters and formats, how links are replaced or removed, conflicts on name
 * and ref, and which calls need privileges.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The processes catalogue with its channel and service offer links: list, read, save, delete. */
class ProcessesTest extends ApiTestSupport {

    /**
     * Unique per test instance and run, which keeps names and refs from clashing with rows left by
     * other tests.
     */
    private final String tag = "PR" + System.nanoTime();

    /**
     * These three ids are set by catalogues for the current test and read by process and create.
     */
    private int line;
    private int channel;
    private int offer;

    /**
     * Runs before every test, so each test links its processes to its own line, channel and offer.
     */
    @BeforeEach
    void catalogues() {
        line = jdbc.queryForObject("INSERT INTO main.operationlines (name, status) VALUES (?, 1) RETURNING id", Integer.class, tag + " Linea");
        channel = jdbc.queryForObject("INSERT INTO main.channels (name) VALUES (?) RETURNING id", Integer.class, tag + " Web");
        offer = jdbc.queryForObject("INSERT INTO main.serviceoffers (name) VALUES (?) RETURNING id", Integer.class, tag + " Pagos");
    }

    /**
     * processremotepar and processtypepar are fixed at 1 and 2 in every body. The tests below read
     * them back as remote "Sí" and type "Operativo". lineid is a parameter so a test can point at
     * a missing line.
     */
    private String process(String name, String ref, int status, int lineid) {
        return "{\"name\":\"" + name + "\",\"dsc\":\"Proceso " + name + "\",\"ref\":\"" + ref + "\",\"status\":" + status
                + ",\"processremotepar\":1,\"processtypepar\":2,\"operationlineid\":" + lineid
                + ",\"channels\":[" + channel + "],\"serviceoffers\":[" + offer + "]}";
    }

    private int create(String name, String ref, int status) throws Exception {
        return body(apiPost("/processes/0", process(name, ref, status, line)).andExpect(status().isCreated())).get("value").asInt();
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        create(tag + " Cobros", tag + "-1", 1);
        create(tag + " Pagos", tag + "-2", 1);
        create(tag + " Cierre", tag + "-3", 0);
        // processtype "2" matches all three processes, status 1 keeps Cobros and Pagos, and the
        // line and channel filters match both. numofrecords is 2, and order -1 puts Pagos first in
        // a page of 1.
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"processremote\":\"\",\"processtype\":\"2\","
                + "\"unitidlist\":\"\",\"operationlineid\":" + line + ",\"channelid\":" + channel + "},\"order\":-1,\"offset\":0,\"numofrecords\":1,\"format\":1}";
        apiPost("/processes", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Pagos"))
                .andExpect(jsonPath("$.records[0].type.dsc").value("Operativo"))
                .andExpect(jsonPath("$.records[0].channels[0]").value(channel))
                .andExpect(jsonPath("$.types.length()").value(3))
                .andExpect(jsonPath("$.privileges.add").value(true));
        // Format 2 returns both matches despite the page size of 1.
        apiPost("/processes", filters.replace("\"format\":1", "\"format\":2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.records.length()").value(2));
        // Status 7 is out of range and answers 400.
        apiPost("/processes", filters.replace("\"status\":1", "\"status\":7")).andExpect(status().isBadRequest());
    }

    @Test
    void listShowsEachOfferOnce() throws Exception {
        int app = row("INSERT INTO main.channels (name) VALUES (?)", tag + " App");
        int caja = row("INSERT INTO main.serviceoffers (name) VALUES (?)", tag + " Caja");
        // The replace calls prepend a second channel and a second offer, giving the process two of
        // each.
        apiPost("/processes/0", process(tag + " Cobros", tag + "-1", 1, line).replace("\"channels\":[" + channel, "\"channels\":[" + app + "," + channel)
                .replace("\"serviceoffers\":[" + offer, "\"serviceoffers\":[" + caja + "," + offer)).andExpect(status().isCreated());
        // With two channels and two offers, one row per channel-offer pair would make four. The
        // list must still show exactly two offers.
        apiPost("/processes", "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":0,\"processremote\":\"\",\"processtype\":\"\","
                + "\"unitidlist\":\"\",\"operationlineid\":0,\"channelid\":0},\"order\":1,\"offset\":0,\"numofrecords\":5,\"format\":1}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.records[0].serviceoffers.length()").value(2));
    }

    @Test
    void readOne() throws Exception {
        int id = create(tag + " Cobros", tag + "-1", 1);
        apiGet("/processes/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.ref").value(tag + "-1"))
                .andExpect(jsonPath("$.entry.remote.dsc").value("Sí"))
                .andExpect(jsonPath("$.entry.channelss[0].name").value(tag + " Web"))
                .andExpect(jsonPath("$.entry.serviceoffers[0].id").value(offer));
        // No process has id 0, so the answer is 404.
        apiGet("/processes/0").andExpect(status().isNotFound());
    }

    @Test
    void createAndUpdateReplaceTheLinks() throws Exception {
        int id = create(tag + " Cobros", tag + "-1", 1);
        // Creating the process wrote one offer link.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.processserviceoffers WHERE processid = ?", Integer.class, id)).isEqualTo(1);
        // The update renames the process, sets status 0 and sends an empty channel list.
        apiPost("/processes/" + id, process(tag + " Cobranza", tag + "-1", 0, line).replace("\"channels\":[" + channel + "]", "\"channels\":[]"))
                .andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT name || status FROM main.processes WHERE id = ?", String.class, id)).isEqualTo(tag + " Cobranza0");
        // An empty channels array removes the channel links.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.processchannels WHERE processid = ?", Integer.class, id)).isZero();
        // The audit text is matched exactly here, not with LIKE.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Procesos' AND dsc = ?", Integer.class,
                "Se actualizó el proceso: " + tag + " Cobranza")).isEqualTo(1);
    }

    @Test
    void delete() throws Exception {
        int id = create(tag + " Cobros", tag + "-1", 1);
        apiDelete("/processes/" + id).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        // Deleting the process also removed its channel links.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.processchannels WHERE processid = ?", Integer.class, id)).isZero();
        apiDelete("/processes/" + id).andExpect(status().isNotFound());
    }

    @Test
    void badInputIsRefused() throws Exception {
        int id = create(tag + " Cobros", tag + "-1", 1);
        create(tag + " Pagos", tag + "-2", 1);
        // An empty name answers 400.
        apiPost("/processes/0", process("", tag + "-9", 1, line)).andExpect(status().isBadRequest());
        // A new process reusing an existing ref answers 409 even with a different name.
        apiPost("/processes/0", process(tag + " Otro", tag + "-1", 1, line)).andExpect(status().isConflict());
        // Renaming Cobros to Pagos's name answers 409.
        apiPost("/processes/" + id, process(tag + " Pagos", tag + "-1", 1, line)).andExpect(status().isConflict());
        // Operation line id 0 does not exist, so the answer is 404.
        apiPost("/processes/0", process(tag + " Otro", tag + "-9", 1, 0)).andExpect(status().isNotFound());
        // Updating an unknown process id answers 404.
        apiPost("/processes/999999", process(tag + " Otro", tag + "-9", 1, line)).andExpect(status().isNotFound());
    }

    @Test
    void privilegesAreCheckedButTheShortListNeedsNone() throws Exception {
        int id = create(tag + " Cobros", tag + "-1", 1);
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":0,\"processremote\":\"\",\"processtype\":\"\","
                + "\"unitidlist\":\"\",\"operationlineid\":0,\"channelid\":0},\"order\":1,\"offset\":0,\"numofrecords\":5,\"format\":2}";
        try {
            // With these two grants removed, the format 2 short list still answers 200. The full
            // list, read and delete answer 403.
            jdbc.update("DELETE FROM main.rolesprivileges WHERE privilegeid IN (120, 123)");
            apiPost("/processes", filters).andExpect(status().isOk()).andExpect(jsonPath("$.records[0].id").value(id));
            apiPost("/processes", filters.replace("\"format\":2", "\"format\":1")).andExpect(status().isForbidden());
            apiGet("/processes/" + id).andExpect(status().isForbidden());
            apiDelete("/processes/" + id).andExpect(status().isForbidden());
        } finally {
            // Runs even if a check fails. It grants every privilege back to ADMIN and skips pairs
            // already present, so later tests keep full rights.
            jdbc.update("INSERT INTO main.rolesprivileges (rolid, privilegeid) SELECT r.id, p.id FROM main.roles r, main.privileges p"
                    + " WHERE r.name = 'ADMIN' ON CONFLICT DO NOTHING");
        }
    }
}
