/*
 * Tests two groups of endpoints. The system params endpoints search params and update one value.
 * The SCIM Groups endpoints expose roles as groups, and their members are users matched by their
 * ref. Membership changes are checked by reading each user's rolid. A user removed from a group,
 * or left behind when its group is deleted, falls back to the role set in app.scim.role.default.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;

/** System params (list, update one) and the SCIM groups, which are the roles with their provisioned users. */
class SystemGroupsTest extends ApiTestSupport {

    /**
     * A lowercase tag, used as the role name, user login and user ref.
     */
    private final String tag = "sg" + System.nanoTime();

    @Value("${app.scim.role.default}")
    private int defaultRole;

    @Test
    void paramsAreListedBySearchWithoutAccents() throws Exception {
        // The accent-free search must match exactly one param, SESSION_DURATION. The reply also
        // states that the caller may update params.
        apiPost("/system/params", "{\"filters\":{\"search\":\"duracion de la sesion\"},\"order\":1,\"offset\":0,\"numofrecords\":5}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(1))
                .andExpect(jsonPath("$.records[0].paramname").value("SESSION_DURATION"))
                .andExpect(jsonPath("$.privileges.update").value(true));
        // Markup in the search answers 400.
        apiPost("/system/params", "{\"filters\":{\"search\":\"<b>\"},\"order\":1,\"offset\":0,\"numofrecords\":5}")
                .andExpect(status().isBadRequest());
    }

    @Test
    void updateChangesTheValueOfOneParam() throws Exception {
        int id = jdbc.queryForObject("INSERT INTO main.params (paramname, grp, name, value) VALUES (?, 'Prueba', 'Prueba', '1') RETURNING id",
                Integer.class, tag);
        apiPost("/system/params/" + id, "{\"value\":\"2\"}").andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT value FROM main.params WHERE id = ?", String.class, id)).isEqualTo("2");
        // Integer.MAX_VALUE is used as an id no row has, and it answers 404.
        apiPost("/system/params/" + Integer.MAX_VALUE, "{\"value\":\"2\"}").andExpect(status().isNotFound());
    }

    @Test
    void groupsAreTheRolesWithTheirProvisionedUsers() throws Exception {
        int role = jdbc.queryForObject("INSERT INTO main.roles (name) VALUES (?) RETURNING id", Integer.class, tag);
        jdbc.update("INSERT INTO main.users (name, usr, email, rolid, ref) VALUES (?, ?, ?, ?, 'okta')", tag, tag, tag + "@example.com", role);
        jdbc.update("INSERT INTO main.users (name, usr, email, rolid) VALUES (?, ?, ?, ?)", tag, tag + "b", tag + "b@example.com", role);
        // The group list is checked only for containing this role's displayName, since other roles
        // exist as well.
        assertThat(apiGet("/Groups").andExpect(status().isOk()).andReturn().getResponse().getContentAsString())
                .contains("\"displayName\":\"" + tag + "\"");
        // Only the user with a ref counts as a member, and the member value is that ref, not the
        // user id.
        apiGet("/Groups/" + role).andExpect(status().isOk())
                .andExpect(jsonPath("$.displayName").value(tag))
                .andExpect(jsonPath("$.members.length()").value(1))
                .andExpect(jsonPath("$.members[0].value").value("okta"));
        apiGet("/Groups/0").andExpect(status().isNotFound());
    }

    @Test
    void createStoresTheRoleAndAnswersItsId() throws Exception {
        // SCIM ids are text, so the role id is cast to text in SQL before the two are compared.
        String id = body(apiPost("/Groups", "{\"displayName\":\"" + tag + "\"}").andExpect(status().isCreated())
                .andExpect(jsonPath("$.displayName").value(tag))).get("id").asText();
        assertThat(jdbc.queryForObject("SELECT cast(id as text) FROM main.roles WHERE name = ?", String.class, tag)).isEqualTo(id);
    }

    @Test
    void patchRenamesAndAddsAndRemovesMembersByRef() throws Exception {
        int role = row("INSERT INTO main.roles (name) VALUES (?)", tag);
        for (String n : new String[] {"1", "2", "3"}) {
            // Each user's ref equals its login, and that ref is what the patch operations use to
            // name members.
            jdbc.update("INSERT INTO main.users (name, usr, email, ref) VALUES (?, ?, ?, ?)", tag, tag + n, tag + n + "@example.com", tag + n);
        }
        patchGroup(role, "{\"op\":\"replace\",\"path\":\"displayName\",\"value\":\"" + tag + "x\"},"
                + "{\"op\":\"add\",\"path\":\"members\",\"value\":[{\"value\":\"" + tag + "1\"},{\"value\":\"" + tag + "2\"},{\"value\":\"" + tag + "3\"}]}");
        assertThat(jdbc.queryForObject("SELECT name FROM main.roles WHERE id = ?", String.class, role)).isEqualTo(tag + "x");
        assertThat(rolesOfUsers()).containsExactly(role, role, role);
        // Removes one member by a value list and another by a filter path. The backslashes put a
        // quoted value inside the JSON path string.
        patchGroup(role, "{\"op\":\"remove\",\"path\":\"members\",\"value\":[{\"value\":\"" + tag + "1\"}]},"
                + "{\"op\":\"remove\",\"path\":\"members[value eq \\\"" + tag + "2\\\"]\"}");
        // The two removed users, tag1 and tag2, fall back to the default role, and tag3 keeps the
        // group's role.
        assertThat(rolesOfUsers()).containsExactly(defaultRole, defaultRole, role);
    }

    @Test
    void deleteGivesTheMembersTheDefaultRoleAndDropsTheRole() throws Exception {
        int role = row("INSERT INTO main.roles (name) VALUES (?)", tag);
        // Gives the role a privilege row, so the delete must also work for a role that has
        // privileges.
        jdbc.update("INSERT INTO main.rolesprivileges (rolid, privilegeid) VALUES (?, 800)", role);
        jdbc.update("INSERT INTO main.users (name, usr, email, rolid, ref) VALUES (?, ?, ?, ?, ?)", tag, tag + "1", tag + "1@example.com", role, tag + "1");
        apiDelete("/Groups/" + role).andExpect(status().isNoContent());
        assertThat(rolesOfUsers()).containsExactly(defaultRole);
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.roles WHERE id = ?", Integer.class, role)).isZero();
    }

    private void patchGroup(int role, String operations) throws Exception {
        // Sends the operations inside an Operations array with the session's bearer token and
        // expects 204.
        mvc.perform(patch("/Groups/" + role).header("Authorization", "Bearer " + sessionid).contentType(MediaType.APPLICATION_JSON)
                .content("{\"Operations\":[" + operations + "]}")).andExpect(status().isNoContent());
    }

    private java.util.List<Integer> rolesOfUsers() {
        // The underscore wildcard matches exactly one character after the tag. That picks tag1,
        // tag2 and tag3, or tagb, but never the bare tag, and results are ordered by login.
        return jdbc.queryForList("SELECT rolid FROM main.users WHERE usr LIKE ? ORDER BY usr", Integer.class, tag + "_");
    }
}
