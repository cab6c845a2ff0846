/*
 * Logs in as a user whose role is given no privileges here, then checks that every list, read,
 * create, update and delete call on seven organisation catalogues answers 403, while the format 2
 * list of five of them still answers 200.
 */
package com.normezo.SBIABackend;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The organisation catalogues refuse a role without their privileges; the short list (format 2) needs none. */
class CataloguePrivilegesTest extends ApiTestSupport {

    @Test
    void aRoleWithoutTheCataloguePrivilegesIsRefused() throws Exception {
        jdbc.update("INSERT INTO main.roles (name, entrypoint) VALUES ('SIN CATALOGOS', 'home') ON CONFLICT DO NOTHING");
        // The new user takes the pwd value of the admin row, which is why the login below succeeds
        // with the admin password; ON CONFLICT DO NOTHING lets the role and user inserts run again
        // on a database that already holds them.
        jdbc.update("INSERT INTO main.users (name, usr, email, pwd, status, rolid) SELECT 'Consulta', 'consulta5', 'consulta5@localhost', pwd, 1,"
                + " (SELECT id FROM main.roles WHERE name = 'SIN CATALOGOS') FROM main.users WHERE usr = 'admin' ON CONFLICT DO NOTHING");
        // Overwrites the inherited sessionid, so every api call that follows is made as this user.
        sessionid = login("consulta5", "Admin123*").get("sessionid").asText();
        String list = "{\"filters\":{\"search\":\"\",\"status\":0,\"type\":0,\"unitidlist\":\"\"},\"order\":1,\"offset\":0,\"numofrecords\":5,\"format\":";
        String record = "{\"name\":\"x\",\"dsc\":\"x\",\"ref\":\"x\",\"status\":1,\"unittypepar\":1,\"vicepresidencyid\":0,\"facilityid\":0,"
                + "\"processes\":[],\"units\":[],\"type\":\"1\",\"certification\":\"1\",\"positionunitid\":0,"
                + "\"contact\":{\"name\":\"\",\"phone\":\"\",\"email\":\"\",\"other\":\"\"}}";
        for (String name : List.of("units", "vicepresidencies", "positions", "workers", "facilities", "resources", "requesters")) {
            apiPost("/" + name, list + "1}").andExpect(status().isForbidden());
            apiGet("/" + name + "/1").andExpect(status().isForbidden());
            apiPost("/" + name + "/0", record).andExpect(status().isForbidden());
            apiPost("/" + name + "/1", record).andExpect(status().isForbidden());
            apiDelete("/" + name + "/1").andExpect(status().isForbidden());
        }
        // Workers and requesters are left out here; only these five are expected to serve the
        // short list without privileges.
        for (String name : List.of("units", "vicepresidencies", "positions", "facilities", "resources")) {
            apiPost("/" + name, list + "2}").andExpect(status().isOk());
        }
    }
}
