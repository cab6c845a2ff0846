/*
 * Tests the catalogue endpoints through the API and reads the tables with SQL where the reply
 * doesn't hold what is checked. Names carry the run tag from Api001Support, and list checks filter
 * the reply with JSONPath on that tag, so rows from other tests don't disturb them. Type codes
 * come back with labels: channel 1 Presencial, 2 Digital; component 1 Hardware, 2 Software, 3
 * Comunicaciones. activo comes back as Activo or Inactivo. One test logs in under another role to
 * show writes are refused.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/**
 * Channels, positions, technology components and operation lines of the 001 part: list, read,
 * create (a name used twice answers 400), update and a delete that toggles activo between 1 and 2.
 */
class CatalogosTest extends Api001Support {

    /**
     * The create reply isn't used for the id, which is read from main.cargos by name, so the name
     * must be unique in that table.
     */
    private int cargo(String nombre) throws Exception {
        apiPost("/cargos/create", "{\"nombre\":\"" + nombre + "\",\"descripcion\":\"Cargo\",\"activo\":1," + AUDIT + "}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.mensaje").value("Cargo creado"));
        return id("SELECT id_cargos FROM main.cargos WHERE nombre = ?", nombre);
    }

    /**
     * Same pattern for components: the id comes from componentesdeti by name after the create
     * answers 200.
     */
    private int componente(String nombre, int tipo) throws Exception {
        apiPost("/componentesdeti/create", "{\"nombre\":\"" + nombre + "\",\"descripcion\":\"Componente\",\"tipoComponente\":" + tipo
                + ",\"ubicacion\":\"Centro de datos\",\"activo\":1," + AUDIT + "}").andExpect(status().isOk());
        return id("SELECT id_componentedeti FROM componentesdeti WHERE nombre = ?", nombre);
    }

    @Test
    void canalCreate() throws Exception {
        canal(tag + " Web");
        // The repeat carries no audit fields; the duplicate-name check answers 400 with its own
        // message.
        apiPost("/canales/create", "{\"nombre\":\"" + tag + " Web\",\"descripcion\":\"x\",\"tipoCanal\":2,\"activo\":1}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.mensaje").value("Ya se encuentra registrado el nombre del canal"));
    }

    @Test
    void canalList() throws Exception {
        canal(tag + " Agencias");
        canal(tag + " Web");
        // The filter keeps this run's two channels, both created with tipoCanal 1, and expects
        // Presencial for each in list order.
        apiGet("/canales/lista").andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.nombre =~ /" + tag + " .*/)].deTipoCanal").value(org.hamcrest.Matchers.contains("Presencial", "Presencial")));
    }

    @Test
    void canalDetail() throws Exception {
        int id = canal(tag + " Agencias");
        apiGet("/canales/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.deActivo").value("Activo"))
                .andExpect(jsonPath("$.boton").value("Desactivar"));
        // Id 0 matches no channel, so the detail answers 404 with a message.
        apiGet("/canales/detail/0").andExpect(status().isNotFound()).andExpect(jsonPath("$.mensaje").value("No existe el id del canal solicitado"));
    }

    @Test
    void canalUpdate() throws Exception {
        int id = canal(tag + " Agencias");
        // The update replies with the stored channel, so the new name and the label of tipoCanal 2
        // are checked in the reply itself.
        apiPut("/canales/update/" + id, "{\"nombre\":\"" + tag + " Red\",\"descripcion\":\"Red\",\"tipoCanal\":2,\"activo\":1}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.nombre").value(tag + " Red")).andExpect(jsonPath("$.deTipoCanal").value("Digital"));
    }

    @Test
    void canalDelete() throws Exception {
        int id = canal(tag + " Agencias");
        // Delete is a PUT with an empty JSON object; an active channel becomes inactive and the
        // message says so.
        apiPut("/canales/delete/" + id, "{}").andExpect(status().isOk())
                .andExpect(jsonPath("$.mensaje").value("El canal con id " + id + " fue desactivado"));
    }

    @Test
    void cargoCreate() throws Exception {
        cargo(tag + " Gerente");
        apiPost("/cargos/create", "{\"nombre\":\"" + tag + " Gerente\",\"descripcion\":\"x\",\"activo\":1}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.mensaje").value("El nombre del Cargo ya existe"));
    }

    @Test
    void cargoList() throws Exception {
        cargo(tag + " Analista");
        cargo(tag + " Gerente");
        // Two cargos are created; one is checked for its activo label and the other only for being
        // present.
        apiGet("/cargos/lista").andExpect(status().isOk()).andExpect(jsonPath("$[?(@.nombre == '" + tag + " Gerente')].deActivo").value("Activo"))
                .andExpect(jsonPath("$[?(@.nombre == '" + tag + " Analista')]").isNotEmpty());
    }

    @Test
    void cargoDetail() throws Exception {
        int id = cargo(tag + " Analista");
        apiGet("/cargos/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.nombre").value(tag + " Analista"))
                .andExpect(jsonPath("$.deActivo").value("Activo"));
    }

    @Test
    void cargoDetailName() throws Exception {
        cargo(tag + " Gerente");
        // Lookup by name returns the stored description, and a name never created answers 404.
        apiGet("/cargos/detailname/" + tag + " Gerente").andExpect(status().isOk()).andExpect(jsonPath("$.descripcion").value("Cargo"));
        apiGet("/cargos/detailname/" + tag + " Nadie").andExpect(status().isNotFound());
    }

    @Test
    void cargoUpdate() throws Exception {
        int id = cargo(tag + " Analista");
        apiPut("/cargos/update/" + id, "{\"nombre\":\"" + tag + " Analista BIA\",\"descripcion\":\"BIA\",\"activo\":1}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.mensaje").value("Cargo actualizado"));
        // The reply only says the update happened, so the new name is read from main.cargos.
        assertThat(jdbc.queryForObject("SELECT nombre FROM main.cargos WHERE id_cargos = ?", String.class, id)).isEqualTo(tag + " Analista BIA");
    }

    @Test
    void cargoUpdateKeepsTheRegistrationDate() throws Exception {
        int id = cargo(tag + " Auditor");
        String sql = "SELECT fecha_registro FROM main.cargos WHERE id_cargos = ?";
        // fecha_registro is read as text before and after the update; equal text means the update
        // left the date alone.
        String antes = jdbc.queryForObject(sql, String.class, id);
        apiPut("/cargos/update/" + id, "{\"nombre\":\"" + tag + " Auditor\",\"descripcion\":\"x\",\"activo\":1}").andExpect(status().isOk());
        assertThat(jdbc.queryForObject(sql, String.class, id)).isEqualTo(antes);
    }

    @Test
    void cargoDelete() throws Exception {
        int id = cargo(tag + " Analista");
        apiPut("/cargos/delete/" + id, "{}").andExpect(status().isOk());
        // After delete, the detail's activo label reads Inactivo.
        apiGet("/cargos/detail/" + id).andExpect(jsonPath("$.deActivo").value("Inactivo"));
    }

    @Test
    void componenteCreate() throws Exception {
        componente(tag + " ERP", 2);
        apiPost("/componentesdeti/create", "{\"nombre\":\"" + tag + " ERP\",\"descripcion\":\"x\",\"tipoComponente\":2,\"ubicacion\":\"x\",\"activo\":1}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.mensaje").value("El nombre del Componente ya existe"));
    }

    @Test
    void componenteCount() throws Exception {
        // The count is read first and the check is relative to it, so components other tests left
        // don't matter as long as nothing else adds any meanwhile.
        long antes = body(apiGet("/componentesdeti/cantidadComponentes")).asLong();
        componente(tag + " Servidor", 1);
        componente(tag + " ERP", 2);
        // $ is the whole body, a bare number.
        apiGet("/componentesdeti/cantidadComponentes").andExpect(status().isOk()).andExpect(jsonPath("$").value(antes + 2));
    }

    @Test
    void componenteList() throws Exception {
        componente(tag + " Servidor", 1);
        componente(tag + " ERP", 2);
        apiGet("/componentesdeti/lista").andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.nombre == '" + tag + " ERP')].deTipoComponente").value("Software"))
                .andExpect(jsonPath("$[?(@.nombre == '" + tag + " Servidor')].deTipoComponente").value("Hardware"));
    }

    @Test
    void componenteDetail() throws Exception {
        int id = componente(tag + " Servidor", 1);
        // A freshly created component already has fechaModificacion in its detail.
        apiGet("/componentesdeti/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.deTipoComponente").value("Hardware"))
                .andExpect(jsonPath("$.deActivo").value("Activo")).andExpect(jsonPath("$.fechaModificacion").isNotEmpty());
    }

    @Test
    void componenteDetailName() throws Exception {
        componente(tag + " ERP", 2);
        // By name the reply carries the numeric tipoComponente, not only its label.
        apiGet("/componentesdeti/detailname/" + tag + " ERP").andExpect(status().isOk()).andExpect(jsonPath("$.tipoComponente").value(2));
    }

    @Test
    void componenteUpdate() throws Exception {
        int id = componente(tag + " Servidor", 1);
        // Type 3 is shown as Comunicaciones; this update also carries the audit fields.
        apiPut("/componentesdeti/update/" + id, "{\"nombre\":\"" + tag + " Servidor 2\",\"descripcion\":\"Core\",\"tipoComponente\":3,"
                + "\"ubicacion\":\"Sede\",\"activo\":1," + AUDIT + "}").andExpect(status().isOk()).andExpect(jsonPath("$.deTipoComponente").value("Comunicaciones"));
    }

    @Test
    void componenteDelete() throws Exception {
        int id = componente(tag + " Servidor", 1);
        apiPut("/componentesdeti/delete/" + id, "{}").andExpect(status().isOk());
        // Deactivation stores activo 2, not 0.
        assertThat(id("SELECT activo FROM componentesdeti WHERE id_componentedeti = ?", id)).isEqualTo(2);
    }

    @Test
    void lineaCreate() throws Exception {
        linea(tag + " Empresas");
        // A repeated operation line name answers 400.
        apiPost("/lineaoperaciones/create", "{\"nombre\":\"" + tag + " Empresas\",\"activo\":1}").andExpect(status().isBadRequest());
    }

    @Test
    void lineaList() throws Exception {
        linea(tag + " Personas");
        linea(tag + " Empresas");
        apiGet("/lineaoperaciones/lista").andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.nombre =~ /" + tag + " .*/)].deActivo").value(org.hamcrest.Matchers.contains("Activo", "Activo")));
    }

    @Test
    void lineaListActivos() throws Exception {
        int id = linea(tag + " Personas");
        int otra = linea(tag + " Empresas");
        // Deactivating with an empty body is accepted, and the deactivated line then drops out of
        // listactivos while the active one stays.
        apiPut("/lineaoperaciones/delete/" + otra, "").andExpect(status().isOk());
        apiGet("/lineaoperaciones/listactivos").andExpect(status().isOk()).andExpect(jsonPath("$[?(@.id_lineaoperacion == " + otra + ")]").isEmpty())
                .andExpect(jsonPath("$[?(@.id_lineaoperacion == " + id + ")].deActivo").value("Activo"));
    }

    @Test
    void activeLinesCarryTheDeactivateLabel() throws Exception {
        int id = linea(tag + " Personas");
        // An active line's boton field reads Desactivar, as in its detail.
        apiGet("/lineaoperaciones/listactivos").andExpect(jsonPath("$[?(@.id_lineaoperacion == " + id + ")].boton").value("Desactivar"));
    }

    @Test
    void lineaDetail() throws Exception {
        int id = linea(tag + " Personas");
        apiGet("/lineaoperaciones/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.boton").value("Desactivar"));
    }

    @Test
    void lineaUpdate() throws Exception {
        int id = linea(tag + " Personas");
        // The body carries no description or registration date, only the user; the name still
        // changes.
        apiPut("/lineaoperaciones/update/" + id, "{\"nombre\":\"" + tag + " Banca personas\",\"activo\":1,\"usuario\":\"admin\"}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.nombre").value(tag + " Banca personas"));
    }

    @Test
    void lineaDelete() throws Exception {
        int id = linea(tag + " Empresas");
        apiPut("/lineaoperaciones/delete/" + id, "").andExpect(status().isOk())
                .andExpect(jsonPath("$.mensaje").value("La línea de operación con id " + id + " fue desactivada"));
    }

    @Test
    void unknownIdsAnswer404AndMissingFields400() throws Exception {
        // Id 0 matches no row: update and delete answer 404 even with empty bodies, so the id is
        // looked up before the fields are checked.
        apiPut("/cargos/update/0", "{}").andExpect(status().isNotFound());
        apiPut("/componentesdeti/update/0", "{}").andExpect(status().isNotFound());
        apiPut("/lineaoperaciones/delete/0", "").andExpect(status().isNotFound());
        // An empty nombre answers 400 with the missing-fields message.
        apiPost("/canales/create", "{\"nombre\":\"\",\"descripcion\":\"x\",\"tipoCanal\":1,\"activo\":1}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.mensaje").value("Los campos son obligatorios"));
        // A ubicacion of one space also counts as missing.
        apiPost("/componentesdeti/create", "{\"nombre\":\"x\",\"descripcion\":\"x\",\"tipoComponente\":1,\"ubicacion\":\" \",\"activo\":1}")
                .andExpect(status().isBadRequest());
    }

    @Test
    void sizesAreCheckedAndActivoIsOneDigit() throws Exception {
        // activo 12 has two digits and fails the size check, with its own message.
        apiPost("/cargos/create", "{\"nombre\":\"x\",\"descripcion\":\"x\",\"activo\":12}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Verifique el tamaño del contenido de los campos"));
        // A 301-character name exceeds the size allowed for an operation line name.
        apiPost("/lineaoperaciones/create", "{\"nombre\":\"" + "x".repeat(301) + "\",\"activo\":1}").andExpect(status().isBadRequest());
    }

    @Test
    void anUpdateMayKeepItsOwnNameButNotTakeAnothers() throws Exception {
        int id = cargo(tag + " Uno");
        cargo(tag + " Dos");
        // Keeping its own name is accepted, so the duplicate check skips the row being updated;
        // taking Dos's name answers 400.
        apiPut("/cargos/update/" + id, "{\"nombre\":\"" + tag + " Uno\",\"descripcion\":\"x\",\"activo\":1}").andExpect(status().isOk());
        apiPut("/cargos/update/" + id, "{\"nombre\":\"" + tag + " Dos\",\"descripcion\":\"x\",\"activo\":1}").andExpect(status().isBadRequest());
        int canal = canal(tag + " C1");
        canal(tag + " C2");
        // For channels, the update's duplicate message differs from the one create gives.
        apiPut("/canales/update/" + canal, "{\"nombre\":\"" + tag + " C2\",\"descripcion\":\"x\",\"tipoCanal\":1,\"activo\":1}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.mensaje").value("El nombre del canal ya existe"));
    }

    @Test
    void writesNeedTheAdministratorRole() throws Exception {
        // ON CONFLICT DO NOTHING skips an insert that hits an existing row, so a role or user
        // already there is kept and the test goes on.
        jdbc.update("INSERT INTO main.roles (name, entrypoint) VALUES ('CONSULTA13', 'home') ON CONFLICT DO NOTHING");
        // The new user copies admin's stored pwd, so it logs in with admin's password, under the
        // CONSULTA13 role.
        jdbc.update("INSERT INTO main.users (name, usr, email, pwd, status, rolid) SELECT 'Consulta', 'consulta13', 'consulta13@localhost', pwd, 1, "
                + "(SELECT id FROM main.roles WHERE name = 'CONSULTA13') FROM main.users WHERE usr = 'admin' ON CONFLICT DO NOTHING");
        try {
            // This replaces the admin token for the rest of the test; logIn restores an admin
            // session before the next one.
            sessionid = login("consulta13", "Admin123*").get("sessionid").asText();
            apiPost("/canales/create", "{\"nombre\":\"" + tag + " Web\",\"descripcion\":\"x\",\"tipoCanal\":2,\"activo\":1}").andExpect(status().isForbidden());
            // The 403 must come with no row written, checked by name in main.canal.
            assertThat(jdbc.queryForObject("SELECT count(*) FROM main.canal WHERE nombre = ?", Integer.class, tag + " Web")).isZero();
        } finally {
            // The user goes first because it points at the role through rolid; finally runs even
            // when an expectation fails.
            jdbc.update("DELETE FROM main.users WHERE usr = 'consulta13'");
            jdbc.update("DELETE FROM main.roles WHERE name = 'CONSULTA13'");
        }
    }

    @Test
    void deleteTogglesActivoBackAndForth() throws Exception {
        int id = canal(tag + " Toggle");
        apiPut("/canales/delete/" + id, "{}").andExpect(jsonPath("$.mensaje").value("El canal con id " + id + " fue desactivado"));
        // A second delete on the inactive channel activates it, so delete flips activo between 1
        // and 2 and the final check finds 1.
        apiPut("/canales/delete/" + id, "{}").andExpect(jsonPath("$.mensaje").value("El canal con id " + id + " fue activado"));
        assertThat(id("SELECT activo FROM main.canal WHERE id_canal = ?", id)).isEqualTo(1);
    }
}
