/*
 * Covers sign-in, session checks on protected calls, the menu and its sliding session expiry, and
 * the security settings endpoints. It also calls two service helpers directly: a check of allowed
 * characters with accent removal, and a period-to-minutes conversion.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.normezo.SBIABackend.security.service.ParamsService;
import com.normezo.SBIABackend.security.service.UsersService;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

class SecurityTest extends ApiTestSupport {

    @Autowired
    UsersService usersService;

    @Autowired
    ParamsService paramsService;

    @Test
    void loginGivesASessionOnlyForTheRightPassword() throws Exception {
        // A successful login returns a non-empty expiry text.
        assertThat(login("admin", "Admin123*").get("validthruString").asText()).isNotEmpty();
        String session = login("admin", "Admin123*").get("sessionid").asText();
        // Each login stores its new session id on the user row, so the row holds the session from
        // the second login.
        assertThat(jdbc.queryForObject("SELECT sessionid FROM main.users WHERE usr = 'admin'", String.class)).isEqualTo(session);
        // A wrong password returns a reply without a sessionid.
        assertThat(login("admin", "wrong").has("sessionid")).isFalse();
    }

    @Test
    void protectedCallsNeedALiveSession() throws Exception {
        // With no session at all, /home/menus gives 400 while /units/1 gives 401.
        mvc.perform(get("/home/menus")).andExpect(status().isBadRequest());
        mvc.perform(get("/units/1")).andExpect(status().isUnauthorized());
        // Setting validthru one minute in the past (60000 ms) expires the session, and both calls
        // then give 401.
        jdbc.update("UPDATE main.users SET validthru = ? WHERE sessionid = ?", new Date(System.currentTimeMillis() - 60000), sessionid);
        apiGet("/home/menus").andExpect(status().isUnauthorized());
        apiGet("/units/1").andExpect(status().isUnauthorized());
    }

    @Test
    void menuShowsTheRoleOptionsAndSlidesTheSession() throws Exception {
        // The expiry is first cut to one minute ahead, so the later check can only pass if the
        // menu call pushed it out.
        jdbc.update("UPDATE main.users SET validthru = now() + interval '1 minute' WHERE sessionid = ?", sessionid);
        apiGet("/home/menus").andExpect(status().isOk())
                .andExpect(jsonPath("$.user.usr").value("admin"))
                .andExpect(jsonPath("$.options[0].dsc").value("Organización"))
                .andExpect(jsonPath("$.options[0].options[0].content").value("units"));
        Date validthru = jdbc.queryForObject("SELECT validthru FROM main.users WHERE sessionid = ?", Date.class, sessionid);
        // After the call the expiry lies more than 20 minutes ahead, so reading the menu extended
        // the session.
        assertThat(validthru).isAfter(new Date(System.currentTimeMillis() + 20 * 60000));
    }

    @Test
    void securitySettingsAreReadByAllAndChangedByTheAdministrator() throws Exception {
        String settings = "{\"id_parseg\":1,\"maximoIntentosFallidos\":5,\"minimaLongitudClave\":10,\"diasValidezClave\":60,\"tiempoInactividad\":15}";
        // Changing the settings without an Authorization header gives 401.
        mvc.perform(put("/parametrosseguridad/update").contentType(MediaType.APPLICATION_JSON).content(settings))
                .andExpect(status().isUnauthorized());
        // The session id is sent as a Bearer token, and the reply echoes the saved values.
        mvc.perform(put("/parametrosseguridad/update").header("Authorization", "Bearer " + sessionid)
                .contentType(MediaType.APPLICATION_JSON).content(settings))
                .andExpect(status().isOk()).andExpect(jsonPath("$.minimaLongitudClave").value(10));
        // Reading the settings works without any session.
        mvc.perform(get("/parametrosseguridad/detail")).andExpect(status().isOk())
                .andExpect(jsonPath("$.tiempoInactividad").value(15));
    }

    @Test
    void textsMayHoldOnlyLettersDigitsSpacesAndTheAllowedSymbols() {
        // The check returns the text "OK" or "NOOK" rather than a boolean. Accented letters,
        // digits, spaces and parentheses pass.
        assertThat(usersService.verificarCaracteresValidosConRegex("Unidad Crédito 2 (norte)")).isEqualTo("OK");
        assertThat(usersService.verificarCaracteresValidosConRegex("<script>")).isEqualTo("NOOK");
        assertThat(usersService.eliminarAcentosService("Órgano Técnico")).isEqualTo("Organo Tecnico");
    }

    @Test
    void periodsConvertToMinutesByTheirFilter() {
        // Filter "1" multiplies by 1440, so 2 gives 2880 minutes. Filter "2" multiplies by 60, so
        // 3 gives 180.
        assertThat(paramsService.converttoMinute("1", 2)).isEqualTo(2880);
        assertThat(paramsService.converttoMinute("2", 3)).isEqualTo(180);
        // An unrecognised filter gives 0.
        assertThat(paramsService.converttoMinute("9", 3)).isZero();
    }
}
