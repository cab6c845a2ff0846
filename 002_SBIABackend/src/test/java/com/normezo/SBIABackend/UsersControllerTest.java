/*
 * Tests the users endpoints against the database and a real SMTP server. A GreenMail server starts
 * once for the class on a free port and stops after the last test. Before each test, the
 * application's mail sender is pointed at that server, the ADMIN role id is looked up and two
 * units are inserted. create() posts a user linked to both units. The tests then check the reply,
 * the users, userunits and audit rows, or the mail received.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSenderImpl;

/** Users: list, read one, create (with the welcome mail, received by a real SMTP server), update, delete. */
class UsersControllerTest extends ApiTestSupport {

    static final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

    @Autowired
    JavaMailSenderImpl mailSender;

    private final String tag = "us" + System.nanoTime();

    private int admin;

    private int unit1;

    private int unit2;

    @BeforeAll
    static void startSmtp() {
        smtp.start();
    }

    @AfterAll
    static void stopSmtp() {
        smtp.stop();
    }

    @BeforeEach
    void mailAndUnits() {
        // Points the autowired JavaMailSenderImpl at the GreenMail port so the welcome mail
        // reaches this server.
        mailSender.setHost("127.0.0.1");
        mailSender.setPort(smtp.getSmtp().getPort());
        admin = jdbc.queryForObject("SELECT id FROM main.roles WHERE name = 'ADMIN'", Integer.class);
        // Both units share the tag as their name and differ only in dsc.
        unit1 = jdbc.queryForObject("INSERT INTO main.units (name, dsc, status) VALUES (?, 'Finanzas', 1) RETURNING id", Integer.class, tag);
        unit2 = jdbc.queryForObject("INSERT INTO main.units (name, dsc, status) VALUES (?, 'Riesgos', 1) RETURNING id", Integer.class, tag);
    }

    private String user(String usr, String name, int status, int roleid, String units) {
        return "{\"usr\":\"" + usr + "\",\"name\":\"" + name + "\",\"email\":\"" + usr + "@example.com\",\"status\":" + status
                + ",\"roleid\":" + roleid + ",\"workerid\":0,\"supplierid\":0,\"units\":[" + units + "]}";
    }

    private int create(String usr, int status, int roleid) throws Exception {
        return body(apiPost("/users/0", user(usr, "Nombre " + usr, status, roleid, unit1 + "," + unit2)).andExpect(status().isOk()))
                .get("value").asInt();
    }

    @Test
    void createStoresTheUserWithItsUnitsAuditsItAndSendsTheWelcomeMail() throws Exception {
        int id = create(tag, 1, admin);
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.userunits WHERE userid = ?", Integer.class, id)).isEqualTo(2);
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Usuarios' AND dsc = ?", Integer.class,
                "Se agregó a: " + tag + "@example.com")).isEqualTo(1);
        // The stored sessionid is the value the welcome mail must carry after "hash=".
        String hash = jdbc.queryForObject("SELECT sessionid FROM main.users WHERE id = ?", String.class, id);
        // Waits up to 10 seconds for one message.
        assertThat(smtp.waitForIncomingEmail(10000, 1)).isTrue();
        MimeMessage mail = smtp.getReceivedMessagesForDomain(tag + "@example.com")[0];
        assertThat(mail.getSubject()).isEqualTo("Bienvenido al sistema GCN");
        assertThat((String) mail.getContent()).contains("hash=" + hash);
    }

    @Test
    void createRejectsBadUserNamesAndDuplicates() throws Exception {
        create(tag, 1, admin);
        // The space and "!" make usr invalid and give 400. Reusing an existing usr gives 409.
        apiPost("/users/0", user(tag + " x!", "Otro", 1, admin, "")).andExpect(status().isBadRequest());
        apiPost("/users/0", user(tag, "Otro", 1, admin, "")).andExpect(status().isConflict());
    }

    @Test
    void listFiltersBySearchStatusAndRole() throws Exception {
        int role = jdbc.queryForObject("INSERT INTO main.roles (name) VALUES (?) RETURNING id", Integer.class, tag);
        create(tag + "a", 1, admin);
        create(tag + "b", 0, role);
        // The %d slots take status and role. With 0 for both, both users are returned, one active
        // and one inactive, and order 3 puts the "a" user first.
        String list = "{\"filters\":{\"search\":\"" + tag + "\",\"status\":%d,\"role\":%d},\"order\":3,\"offset\":0,\"numofrecords\":10}";
        apiPost("/users", String.format(list, 0, 0)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].usr").value(tag + "a"))
                .andExpect(jsonPath("$.records[0].role.name").value("ADMIN"));
        apiPost("/users", String.format(list, 0, role)).andExpect(jsonPath("$.numofrecords").value(1))
                .andExpect(jsonPath("$.records[0].usr").value(tag + "b"));
        // Status filter 2 puts first the user created with status 0, shown as "Inactivo".
        apiPost("/users", String.format(list, 2, 0)).andExpect(jsonPath("$.records[0].status.name").value("Inactivo"));
    }

    @Test
    void readOneGivesTheUserWithItsUnits() throws Exception {
        int id = create(tag, 1, admin);
        // units[1] is unit2, reported under name with its dsc "Riesgos".
        apiGet("/users/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.usr").value(tag))
                .andExpect(jsonPath("$.entry.units[1].name").value("Riesgos"));
        // Id 0 has no user and gives 404.
        apiGet("/users/0").andExpect(status().isNotFound());
    }

    @Test
    void updateChangesTheUserAndReplacesItsUnits() throws Exception {
        int id = create(tag, 1, admin);
        create(tag + "b", 1, admin);
        // The update sends only unit2. The checks that follow show the old links were replaced,
        // not added to.
        apiPost("/users/" + id, user(tag, "Nuevo nombre", 0, admin, "" + unit2)).andExpect(status().isOk());
        assertThat(jdbc.queryForObject("SELECT name FROM main.users WHERE id = ?", String.class, id)).isEqualTo("Nuevo nombre");
        assertThat(jdbc.queryForList("SELECT unitid FROM main.userunits WHERE userid = ?", Integer.class, id)).containsExactly(unit2);
        // Taking another user's usr conflicts, and an id with no row gives 404.
        apiPost("/users/" + id, user(tag + "b", "Otro", 1, admin, "")).andExpect(status().isConflict());
        apiPost("/users/" + Integer.MAX_VALUE, user(tag + "c", "Otro", 1, admin, "")).andExpect(status().isNotFound());
    }

    @Test
    void deleteRemovesTheUser() throws Exception {
        int id = create(tag, 1, admin);
        apiDelete("/users/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.users WHERE id = ?", Integer.class, id)).isZero();
        apiDelete("/users/" + id).andExpect(status().isNotFound());
    }
}
