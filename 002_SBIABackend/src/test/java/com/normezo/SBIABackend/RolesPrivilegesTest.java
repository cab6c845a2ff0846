/*
 * Covers role maintenance, the privilege list and its toggle, access checks based on the caller's
 * role, and the BIA role calls. Roles are created through the API with names that start with the
 * test's tag. Some tests sign in as a low-privilege user instead of the default session. They
 * insert a user row with a live session and assign its session id to the inherited sessionid
 * field, which the api helpers then send.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** Roles (list, read, create or update, delete), privileges (list, assign) and the BIA roles of RolController. */
class RolesPrivilegesTest extends ApiTestSupport {

    /**
     * The role list is searched with this tag as it is, with no change of case.
     */
    private final String tag = "ro" + System.nanoTime();

    private int create(String name) throws Exception {
        // Id 0 creates a role. Every role made here starts with entry point "units", and the new
        // id is read from "value".
        return body(apiPost("/roles/0", "{\"name\":\"" + name + "\",\"entrypoint\":\"units\"}").andExpect(status().isOk()))
                .get("value").asInt();
    }

    @Test
    void listSearchesRolesAndGivesTheEntryPoints() throws Exception {
        create(tag + " B");
        create(tag + " A");
        // Order 3 puts "A" first even though "B" was created first. The reply also lists the
        // available entry points.
        apiPost("/roles", "{\"filters\":{\"search\":\"" + tag + "\"},\"order\":3,\"offset\":0,\"numofrecords\":10}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].name").value(tag + " A"))
                .andExpect(jsonPath("$.entrypoints[0].id").value("home"));
    }

    @Test
    void createAndUpdateKeepNamesUnique() throws Exception {
        int id = create(tag);
        create(tag + " otro");
        // Creation writes one audit row whose text is "Se agregó: " followed by the name. The "
        // otro" role has a different text, so exactly one row matches.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Roles' AND dsc = ?", Integer.class,
                "Se agregó: " + tag)).isEqualTo(1);
        // A duplicate name is refused even when no entry point is sent.
        apiPost("/roles/0", "{\"name\":\"" + tag + "\"}").andExpect(status().isConflict());
        // Renaming a role to a new, unused name succeeds.
        apiPost("/roles/" + id, "{\"name\":\"" + tag + " nuevo\",\"entrypoint\":\"home\"}").andExpect(status().isOk());
        // Renaming to the name of another role is a conflict.
        apiPost("/roles/" + id, "{\"name\":\"" + tag + " otro\"}").andExpect(status().isConflict());
        // An id of Integer.MAX_VALUE is taken as absent and gives 404.
        apiPost("/roles/" + Integer.MAX_VALUE, "{\"name\":\"" + tag + " x\"}").andExpect(status().isNotFound());
    }

    @Test
    void readOneGivesNameAndEntryPoint() throws Exception {
        int id = create(tag);
        apiGet("/roles/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag))
                .andExpect(jsonPath("$.entry.entrypoint").value("units"));
        apiGet("/roles/" + Integer.MAX_VALUE).andExpect(status().isNotFound());
    }

    @Test
    void deleteRemovesOnlyRolesWithoutUsers() throws Exception {
        int free = create(tag);
        int used = create(tag + " usado");
        // The user row points at the "usado" role, which is what makes its delete fail with 409
        // below.
        jdbc.update("INSERT INTO main.users (name, usr, email, rolid) VALUES (?, ?, ?, ?)", tag, tag, tag + "@example.com", used);
        apiDelete("/roles/" + free).andExpect(status().isOk());
        apiDelete("/roles/" + free).andExpect(status().isNotFound());
        apiDelete("/roles/" + used).andExpect(status().isConflict());
    }

    @Test
    void privilegesListShowsEveryRoleAndWhetherItHoldsThePrivilege() throws Exception {
        create(tag);
        // The search text matches the privilege names by text. Four privileges match, and the
        // first has id 620.
        String body = apiPost("/privileges", "{\"filters\":{\"search\":\"privilegio 62\"},\"order\":1,\"offset\":0,\"numofrecords\":10}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(4))
                .andExpect(jsonPath("$.records[0].id").value(620))
                .andReturn().getResponse().getContentAsString();
        // Each privilege record lists every role with an assigned flag. The new role is false and
        // ADMIN is true.
        assertThat(body).contains("\"name\":\"" + tag + "\",\"assigned\":false").contains("\"name\":\"ADMIN\",\"assigned\":true");
    }

    @Test
    void assigningAPrivilegeTogglesTheLink() throws Exception {
        int id = create(tag);
        String role = "{\"roleid\":" + id + "}";
        // The same call toggles the link: the first call adds it, with 201 and assigned true.
        apiPost("/privileges/620", role).andExpect(status().isCreated()).andExpect(jsonPath("$.assigned").value(true));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.rolesprivileges WHERE rolid = ?", Integer.class, id)).isEqualTo(1);
        // The second call removes the link and reports assigned false. Its status is not checked.
        apiPost("/privileges/620", role).andExpect(jsonPath("$.assigned").value(false));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.rolesprivileges WHERE rolid = ?", Integer.class, id)).isZero();
        // An unknown role id gives 404.
        apiPost("/privileges/620", "{\"roleid\":" + Integer.MAX_VALUE + "}").andExpect(status().isNotFound());
    }

    @Test
    void listFlagsFollowTheCallersRole() throws Exception {
        int role = create(tag);
        // The role holds privilege 620 and no other.
        jdbc.update("INSERT INTO main.rolesprivileges (rolid, privilegeid) VALUES (?, 620)", role);
        jdbc.update("INSERT INTO main.users (name, usr, email, rolid, sessionid, validthru) VALUES (?, ?, ?, ?, ?, now() + interval '1 hour')",
                tag, tag, tag + "@example.com", role, tag);
        // From here on, requests run as the inserted user.
        sessionid = tag;
        // With only privilege 620, the role list is viewable, but the reply flags say the caller
        // may not update or delete.
        apiPost("/roles", "{\"filters\":{\"search\":\"\"},\"order\":1,\"offset\":0,\"numofrecords\":5}").andExpect(status().isOk())
                .andExpect(jsonPath("$.privileges.view").value(true))
                .andExpect(jsonPath("$.privileges.update").value(false))
                .andExpect(jsonPath("$.privileges.delete").value(false));
    }

    @Test
    void rolesWithoutThePrivilegesAreRefused() throws Exception {
        int role = create(tag);
        jdbc.update("INSERT INTO main.users (name, usr, email, rolid, sessionid, validthru) VALUES (?, ?, ?, ?, ?, now() + interval '1 hour')",
                tag, tag, tag + "@example.com", role, tag);
        sessionid = tag;
        String list = "{\"filters\":{\"search\":\"\"},\"order\":1,\"offset\":0,\"numofrecords\":5}";
        // A role with no privileges gets 403 and the same message on each of these lists.
        for (String path : new String[] {"/users", "/roles", "/privileges", "/system/params"}) {
            apiPost(path, list).andExpect(status().isForbidden()).andExpect(jsonPath("$.msg").value("No tiene los Privilegios"));
        }
        // Toggling a privilege is refused too, even for the caller's own role.
        apiPost("/privileges/620", "{\"roleid\":" + role + "}").andExpect(status().isForbidden());
    }

    @Test
    void biaRolesAreCreatedWithTheirOptionsAndListed() throws Exception {
        // Each option is sent as one string with its own separator, exactly as shown.
        String rol = "{\"rolNombre\":\"" + tag + "\",\"activo\":true,\"opcionesDeBIA\":[\"UNIDADES|LECTURA\",\"PROCESOS|ESCRITURA\"]}";
        apiPost("/roles/create", rol).andExpect(status().isOk());
        // A duplicate BIA role name gives 400, not the 409 used by /roles.
        apiPost("/roles/create", rol).andExpect(status().isBadRequest());
        apiPost("/roles/conectarol", "{\"rolNombre\":\"" + tag + "\"}").andExpect(status().isOk())
                .andExpect(jsonPath("$.accesos.length()").value(2));
        apiPost("/roles/conectarol", "{\"rolNombre\":\"\"}").andExpect(status().isBadRequest());
        assertThat(apiGet("/roles/listaroles").andExpect(status().isOk()).andReturn().getResponse().getContentAsString())
                .contains("\"rolNombre\":\"" + tag + "\"");
    }
}
