/*
 * Exercises the campaign API end to end and checks the tables behind it with SQL. Names start with
 * a tag built from the clock, so this run's records can be told apart, and the list search uses
 * that tag. Units are inserted directly and linked to the administrator. Campaigns are created by
 * posting to /campaigns/0. Each test first sets every open campaign back to status 0, so earlier
 * runs can't decide whether an open or update call succeeds.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Campaigns: list, read one, create or update, change state, delete. */
class CampaignsTest extends ApiTestSupport {

    private final String tag = "CA" + System.nanoTime();

    /**
     * An end date three months ahead, so creates pass the check that refuses an end date of today.
     */
    private final String later = LocalDate.now().plusMonths(3).toString();

    private int unit(String name) {
        int id = jdbc.queryForObject("INSERT INTO main.units (name, dsc, ref, status, unittypepar) VALUES (?, ?, ?, 1, 1) RETURNING id",
                Integer.class, name, "Unidad " + name, name);
        // Links the unit to the admin user, the one the tests are logged in as.
        jdbc.update("INSERT INTO main.userunits (userid, unitid) SELECT id, ? FROM main.users WHERE usr = 'admin'", id);
        return id;
    }

    private String campaign(String name, String dateto, int... units) {
        // units goes out through Arrays.toString, e.g. [3, 7], which is a valid JSON array; no
        // units give [].
        return "{\"name\":\"" + name + "\",\"dsc\":\"Campaña " + name + "\",\"datefrom\":\"" + LocalDate.now() + "\",\"dateto\":\"" + dateto
                + "\",\"units\":" + Arrays.toString(units) + "}";
    }

    private int create(String name, int... units) throws Exception {
        return body(apiPost("/campaigns/0", campaign(name, later, units)).andExpect(status().isOk())).get("value").asInt();
    }

    private String list(int status, int order, int format) {
        // The search is the lower-cased tag while names keep the upper-case CA prefix, so these
        // tests expect the search to ignore case.
        return "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":" + status + ",\"datefrom\":\"\",\"dateto\":\"\"},\"order\":" + order
                + ",\"offset\":0,\"numofrecords\":10,\"format\":" + format + "}";
    }

    /** Only one campaign may be open: campaigns other tests left open are set back first. */
    @BeforeEach
    void noOpenCampaign() {
        jdbc.update("UPDATE main.campaigns SET status = 0 WHERE status = 1");
    }

    @Test
    void listFiltersOrdersAndShortFormat() throws Exception {
        create(tag + " Anual", unit(tag + "U1"), unit(tag + "U2"));
        int piloto = create(tag + " Piloto");
        // Opening Piloto leaves Anual closed, so the filters below have one campaign of each
        // status.
        apiGet("/campaigns/" + piloto + "/status/1").andExpect(status().isOk());
        // Status 0 lists both campaigns, so it doesn't filter by status; records[0].units is a
        // count of units, here 2.
        apiPost("/campaigns", list(0, 3, 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Anual"))
                .andExpect(jsonPath("$.records[0].units").value(2))
                .andExpect(jsonPath("$.records[0].color").value("green"))
                .andExpect(jsonPath("$.privileges.updateStatusExpired").value(true));
        apiPost("/campaigns", list(1, -3, 1)).andExpect(jsonPath("$.numofrecords").value(1))
                .andExpect(jsonPath("$.records[0].status.name").value("Abierta"));
        // Format 2 gives a shorter list plus default, here the id of the open campaign.
        apiPost("/campaigns", list(0, 1, 2)).andExpect(status().isOk())
                .andExpect(jsonPath("$.default").value(piloto))
                .andExpect(jsonPath("$.records.length()").value(2));
        apiPost("/campaigns", list(0, 1, 1).replace(tag.toLowerCase(), "<b>")).andExpect(status().isBadRequest());
    }

    @Test
    void readOneGivesItsUnitsAndWhetherItsDatesMayChange() throws Exception {
        int u1 = unit(tag + "U1");
        int first = create(tag + " Primera", u1);
        apiGet("/campaigns/" + first).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Primera"))
                .andExpect(jsonPath("$.entry.units[0].id").value(u1))
                .andExpect(jsonPath("$.entry.status.name").value("Cerrada"))
                .andExpect(jsonPath("$.entry.updatabledate").value(true));
        create(tag + " Segunda");
        // Once another campaign exists, the first one's dates can no longer change, and posting a
        // new end date for it answers 400.
        apiGet("/campaigns/" + first).andExpect(jsonPath("$.entry.updatabledate").value(false));
        apiPost("/campaigns/" + first, campaign(tag + " Primera", LocalDate.now().plusMonths(5).toString(), u1)).andExpect(status().isBadRequest());
        // Id 0 serves for creating; reading it answers 404.
        apiGet("/campaigns/0").andExpect(status().isNotFound());
    }

    @Test
    void createRejectsDuplicatesPastEndDatesAndBadText() throws Exception {
        int u1 = unit(tag + "U1");
        int id = create(tag + " Nueva", u1, unit(tag + "U2"));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.campaignunits WHERE campaingid = ?", Integer.class, id)).isEqualTo(2);
        // The same name in lower case answers 409, so names clash regardless of case.
        apiPost("/campaigns/0", campaign(tag.toLowerCase() + " nueva", later)).andExpect(status().isConflict());
        // An end date of today answers 400: the end must fall after today.
        apiPost("/campaigns/0", campaign(tag + " Vencida", LocalDate.now().toString())).andExpect(status().isBadRequest());
        apiPost("/campaigns/0", campaign(tag + " <b>", later)).andExpect(status().isBadRequest());
    }

    @Test
    void updateOfAnOpenCampaignReplacesItsUnits() throws Exception {
        int u1 = unit(tag + "U1");
        int u2 = unit(tag + "U2");
        int u3 = unit(tag + "U3");
        int id = create(tag + " Abierta", u1, u2);
        apiGet("/campaigns/" + id + "/status/1").andExpect(status().isOk());
        // Updating sends the whole unit list: u2 is left out and u3 added, and the check below
        // finds the stored links are exactly u1 and u3.
        apiPost("/campaigns/" + id, campaign(tag + " Abierta", later, u1, u3)).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForList("SELECT unitid FROM main.campaignunits WHERE campaingid = ? ORDER BY unitid", Integer.class, id))
                .containsExactly(u1, u3);
        apiGet("/campaigns/" + id).andExpect(jsonPath("$.entry.dsc").value("Campaña " + tag + " Abierta"));
        apiPost("/campaigns/0", campaign(tag + " Otra", later)).andExpect(status().isOk());
        // Renaming to another campaign's name in different case is a conflict too.
        apiPost("/campaigns/" + id, campaign(tag + " otra", later, u1)).andExpect(status().isConflict());
        apiPost("/campaigns/999999", campaign(tag + " X", later)).andExpect(status().isNotFound());
    }

    @Test
    void onlyOneCampaignIsOpenAtATime() throws Exception {
        int a = create(tag + " A");
        int b = create(tag + " B");
        apiGet("/campaigns/" + a + "/status/1").andExpect(status().isOk()).andExpect(jsonPath("$.value").value(1));
        // Status 2 on closed b opens it and closes a; value is b's new status, 1.
        apiGet("/campaigns/" + b + "/status/2").andExpect(jsonPath("$.value").value(1));
        assertThat(jdbc.queryForList("SELECT id FROM main.campaigns WHERE status = 1", Integer.class)).containsExactly(b);
        // The same call on the now open b closes it and returns 0, leaving no campaign open.
        apiGet("/campaigns/" + b + "/status/2").andExpect(jsonPath("$.value").value(0));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.campaigns WHERE status = 1", Integer.class)).isZero();
        apiGet("/campaigns/999999/status/1").andExpect(status().isNotFound());
    }

    @Test
    void deleteRemovesTheCampaign() throws Exception {
        int id = create(tag + " Borrar");
        apiDelete("/campaigns/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        apiGet("/campaigns/" + id).andExpect(status().isNotFound());
        // A second delete of the same id answers 404; the audit check then expects exactly one
        // Campañas entry naming the campaign.
        apiDelete("/campaigns/" + id).andExpect(status().isNotFound());
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Campañas' AND dsc LIKE ?", Integer.class,
                "%eliminó%" + tag + " Borrar%")).isEqualTo(1);
    }
}
