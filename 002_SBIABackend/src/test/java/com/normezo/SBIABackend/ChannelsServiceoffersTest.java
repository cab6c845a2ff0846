/*
 * Drives the channels and service offers endpoints through the inherited api helpers, naming every
 * row it creates with a per-instance prefix so that searches and audit counts pick up only this
 * test's data. Small helpers build the JSON bodies and return the ids read from the value field of
 * each create response. Each test then checks the HTTP status and the response with jsonPath, and
 * reads stored rows and audit entries directly through jdbc. Service offer writes and deletes
 * answer 201, while channel writes and deletes answer 200.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** The channels and service offers catalogues: list, read one, create or update, delete. */
class ChannelsServiceoffersTest extends ApiTestSupport {

    /**
     * System.nanoTime makes the prefix differ between test instances, so the unique-name checks do
     * not trip over rows left by earlier runs.
     */
    private final String tag = "CH" + System.nanoTime();

    private int offer(String name, boolean full) throws Exception {
        // Weekdays are sent as the strings true or false; Monday to Friday are always on and the
        // weekend follows full, so full=false gives a Monday to Friday offer.
        String days = "\"monday\":\"true\",\"tuesday\":\"true\",\"wednesday\":\"true\",\"thursday\":\"true\",\"friday\":\"true\","
                + "\"saturday\":\"" + full + "\",\"sunday\":\"" + full + "\"";
        // Creating an offer answers 201, and the new id is read from the value field of the body.
        return body(apiPost("/serviceoffers/0", "{\"name\":\"" + name + "\",\"status\":1,\"offer_full\":\"" + full + "\"," + days
                + ",\"schedule\":[{\"from\":\"08:00\",\"to\":\"17:00\"}]}").andExpect(status().isCreated())).get("value").asInt();
    }

    private String channel(String name, String offers, int qty, int period) {
        // offers is a raw comma list placed inside the JSON array, so an empty string sends no
        // offers; customerqty 1500 and amountop 1234567.5 are the values that the read and list
        // tests assert.
        return "{\"status\":1,\"name\":\"" + name + "\",\"dsc\":\"Canal " + name + "\",\"channeltypepar\":\"2\",\"serviceoffers\":["
                + offers + "],\"capacityqty\":" + qty + ",\"customerqty\":1500,\"capacityperiod\":" + period
                + ",\"amountop\":1234567.5,\"volumeop\":300}";
    }

    private int createChannel(String name, String offers) throws Exception {
        return body(apiPost("/channels/0", channel(name, offers, 2, 2)).andExpect(status().isOk())).get("value").asInt();
    }

    private String list(String search, int format) {
        // The tests pass the lowercased tag as search and still find their mixed-case names, so
        // matching is expected to ignore case; format 1 asks for the full records and 2 for the
        // short list.
        return "{\"filters\":{\"search\":\"" + search + "\",\"status\":1,\"type\":\"2\",\"offer_full\":0},\"order\":1,\"offset\":0,"
                + "\"numofrecords\":10,\"format\":" + format + "}";
    }

    @Test
    void listChannels() throws Exception {
        int offer = offer(tag + " Oficina", false);
        createChannel(tag + " Agencias", String.valueOf(offer));
        createChannel(tag + " Web", "");
        // Both channels match the tag. records[0] is Agencias, which sorts before Web, and its
        // capacity is read back as 2 with period Horas and its one linked offer.
        apiPost("/channels", list(tag.toLowerCase(), 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].type.name").value("Digital"))
                .andExpect(jsonPath("$.records[0].capacity").value(2))
                .andExpect(jsonPath("$.records[0].capacityperiod.name").value("Horas"))
                .andExpect(jsonPath("$.records[0].amountOP.number").value(1234567.5))
                .andExpect(jsonPath("$.records[0].serviceoffers[0].id").value(offer))
                .andExpect(jsonPath("$.types[2].dsc").value("Telefónico"));
        // The short format returns the same two channels in the same order.
        apiPost("/channels", list(tag.toLowerCase(), 2)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[1].name").value(tag + " Web"));
    }

    @Test
    void readOneChannel() throws Exception {
        // Two offers are linked, so serviceoffers[1] is the second id in the comma list.
        int id = createChannel(tag + " Agencias", offer(tag + " Oficina", false) + "," + offer(tag + " Tarde", false));
        apiGet("/channels/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Agencias"))
                .andExpect(jsonPath("$.entry.serviceoffers[1].name").value(tag + " Tarde"))
                .andExpect(jsonPath("$.entry.customerQty").value(1500))
                .andExpect(jsonPath("$.periods[1].dsc").value("Horas"));
    }

    @Test
    void channelWithoutCapacityIsListedAndRead() throws Exception {
        // Quantity and period 0 give a channel with no capacity; it must still be listed and read
        // back, with capacity 0.
        int id = body(apiPost("/channels/0", channel(tag + " Kiosco", "", 0, 0)).andExpect(status().isOk())).get("value").asInt();
        createChannel(tag + " Web", "");
        apiPost("/channels", list(tag.toLowerCase(), 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[0].capacity").value(0)).andExpect(jsonPath("$.records[1].capacity").value(2));
        apiGet("/channels/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.entry.capacity").value(0));
    }

    @Test
    void createAndUpdateChannel() throws Exception {
        // Of the ids 5, -1 and 7, only -1 is expected to be kept. Quantity 2 with period 2 is
        // stored as 120, which is 2×60.
        int id = createChannel(tag + " Agencias", "5,-1,7");
        assertThat(jdbc.queryForObject("SELECT capacity || '/' || serviceoffers FROM main.channels WHERE id = ?", String.class, id))
                .isEqualTo("120/-1");
        apiPost("/channels/" + id, channel(tag + " Oficinas", "", 3, 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.value").value(id));
        // Quantity 3 with period 1 is stored as 4320, which is 3×1440, and the new name is saved.
        assertThat(jdbc.queryForObject("SELECT name || '/' || capacity FROM main.channels WHERE id = ?", String.class, id))
                .isEqualTo(tag + " Oficinas/4320");
        // There is one audit row for the create and one for the update.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Canales' AND dsc LIKE ?", Integer.class,
                "%" + tag + "%")).isEqualTo(2);
    }

    @Test
    void channelNameMayChangeOnlyItsCase() throws Exception {
        int id = createChannel(tag + " Agencias", "");
        // Renaming a channel to its own name in another case is not treated as a duplicate of
        // itself.
        apiPost("/channels/" + id, channel(tag + " AGENCIAS", "", 2, 2)).andExpect(status().isOk());
        assertThat(jdbc.queryForObject("SELECT name FROM main.channels WHERE id = ?", String.class, id)).isEqualTo(tag + " AGENCIAS");
    }

    @Test
    void deleteChannelTakesItOffTheApplications() throws Exception {
        int id = createChannel(tag + " Agencias", "");
        // The application links this channel and an id that no channel has, separated by a comma
        // and a space. The delete must cut its own id out of that list and leave the other id.
        int app = jdbc.queryForObject("INSERT INTO main.applications (name, apptypepar, channelids, recuperationperiod, registeredperiod)"
                + " VALUES (?, '1', ?, 1, 1) RETURNING id", Integer.class, tag + " App", id + ", 424242");
        apiDelete("/channels/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT channelids FROM main.applications WHERE id = ?", String.class, app)).isEqualTo("424242");
        // A second delete of the same id answers 404.
        apiDelete("/channels/" + id).andExpect(status().isNotFound());
        // Removes the application so that later runs do not find it.
        jdbc.update("DELETE FROM main.applications WHERE id = ?", app);
    }

    @Test
    void badChannelInputIsRefused() throws Exception {
        int id = createChannel(tag + " Agencias", "");
        // The lowercased tag plus AGENCIAS differs from the existing name only in case, so
        // creating it gives a 409 conflict.
        apiPost("/channels/0", channel(tag.toLowerCase() + " AGENCIAS", "", 0, 0)).andExpect(status().isConflict());
        // Period 9 is refused with 400.
        apiPost("/channels/0", channel(tag + " Kioscos", "", 5, 9)).andExpect(status().isBadRequest());
        // A name containing markup is refused.
        apiPost("/channels/" + id, channel(tag + " <b>", "", 0, 0)).andExpect(status().isBadRequest());
        // Updating an id that has no row answers 400, not 404.
        apiPost("/channels/999999", channel(tag + " Otro", "", 0, 0)).andExpect(status().isBadRequest());
    }

    @Test
    void shortChannelListNeedsNoViewPrivilege() throws Exception {
        try {
            // Removes privileges 220 and 222 from every role. Other tests rely on these shared
            // rows, which is why the restore sits in finally.
            jdbc.update("DELETE FROM main.rolesprivileges WHERE privilegeid IN (220, 222)");
            // Without those privileges the full list is forbidden, while the short list below
            // still answers 200.
            apiPost("/channels", list("", 1)).andExpect(status().isForbidden());
            apiPost("/channels", list("", 2)).andExpect(status().isOk());
            apiPost("/channels/0", channel(tag + " Web", "", 0, 0)).andExpect(status().isForbidden());
        } finally {
            // Grants ADMIN every privilege again and skips pairs it already has, so the admin
            // session in later tests keeps its rights even when an assertion above fails.
            jdbc.update("INSERT INTO main.rolesprivileges (rolid, privilegeid) SELECT r.id, p.id FROM main.roles r, main.privileges p"
                    + " WHERE r.name = 'ADMIN' ON CONFLICT DO NOTHING");
        }
    }

    @Test
    void listServiceoffers() throws Exception {
        offer(tag + " Oficina", false);
        offer(tag + " Tarde", false);
        // Both offers are stored with offer_full false; here the offer_full filter is sent as 2
        // instead of the 0 that list uses.
        apiPost("/serviceoffers", list(tag.toLowerCase(), 1).replace("\"offer_full\":0", "\"offer_full\":2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Oficina"))
                .andExpect(jsonPath("$.records[0].weekdays.monday").value(true))
                .andExpect(jsonPath("$.records[0].schedule[0].to").value("17:00"));
        // Format 2 still returns both offers, with Oficina first and Tarde second.
        apiPost("/serviceoffers", list(tag.toLowerCase(), 2)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[1].name").value(tag + " Tarde"));
    }

    @Test
    void readOneServiceoffer() throws Exception {
        int id = offer(tag + " Oficina", false);
        apiGet("/serviceoffers/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Oficina"))
                .andExpect(jsonPath("$.entry.weekdays.sunday").value(false))
                .andExpect(jsonPath("$.entry.schedule[0].from").value("08:00"));
        // An id that has no row answers 404.
        apiGet("/serviceoffers/999999").andExpect(status().isNotFound());
    }

    @Test
    void createAndUpdateServiceoffer() throws Exception {
        int id = offer(tag + " Oficina", false);
        String update = "{\"name\":\"" + tag + " Tienda\",\"status\":0,\"offer_full\":\"false\",\"monday\":\"false\",\"tuesday\":\"false\","
                + "\"wednesday\":\"false\",\"thursday\":\"false\",\"friday\":\"false\",\"saturday\":\"true\",\"sunday\":\"true\",\"schedule\":[]}";
        // Updates also answer 201 and echo the same id.
        apiPost("/serviceoffers/" + id, update).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        // Concatenating name, status, mon and sat gives the name followed by 0, 0 and 1: status 0,
        // Monday off and Saturday on.
        assertThat(jdbc.queryForObject("SELECT name || status || mon || sat FROM main.serviceoffers WHERE id = ?", String.class, id))
                .isEqualTo(tag + " Tienda001");
        // There are two audit rows, one for the create and one for the update.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Ofertas de Servicios' AND dsc LIKE ?",
                Integer.class, "%" + tag + "%")).isEqualTo(2);
    }

    @Test
    void deleteServiceofferTakesItOffTheChannels() throws Exception {
        int id = offer(tag + " Oficina", false);
        int other = offer(tag + " Tarde", false);
        int channel = createChannel(tag + " Agencias", id + "," + other);
        // Deleting the offer answers 201 and returns its id. The channel's list id,other must then
        // shrink to just other.
        apiDelete("/serviceoffers/" + id).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT serviceoffers FROM main.channels WHERE id = ?", String.class, channel))
                .isEqualTo(String.valueOf(other));
        // Once the offer is removed, the same delete answers 404.
        apiDelete("/serviceoffers/" + id).andExpect(status().isNotFound());
    }

    @Test
    void onlyOneServiceofferIsAllDay() throws Exception {
        // Seeds an all-day offer with id -1 if none exists, so that a further all-day offer is a
        // conflict.
        jdbc.update("INSERT INTO main.serviceoffers (id, name, status, offer_full) VALUES (-1, '24x7', 1, 1) ON CONFLICT DO NOTHING");
        String all = "{\"name\":\"" + tag + " Siempre\",\"status\":1,\"offer_full\":\"true\",\"monday\":\"true\",\"tuesday\":\"true\","
                + "\"wednesday\":\"true\",\"thursday\":\"true\",\"friday\":\"true\",\"saturday\":\"true\",\"sunday\":\"true\",\"schedule\":[]}";
        apiPost("/serviceoffers/0", all).andExpect(status().isConflict());
        // The same body with an empty name answers 400 rather than 409, so the name check is
        // applied before the all-day check.
        apiPost("/serviceoffers/0", all.replace(tag + " Siempre", "")).andExpect(status().isBadRequest());
    }
}
