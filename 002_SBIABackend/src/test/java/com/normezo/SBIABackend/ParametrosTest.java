/*
 * Tests the parameter endpoints, which map a table code (idtabla) and a stored value (valor) to a
 * display name. The parametro helper inserts a row through the API and finds its id with a query,
 * and later tests read, rename or deactivate that row by id. Names and table codes carry the
 * inherited tag so that rows from different tests do not collide. The list tests rely on seeded
 * ESTATUS and MEDIDARTO rows.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;

/**
 * Parameter rows of the 001 part: the labels of the stored codes, read by idtabla and valor.
 */
class ParametrosTest extends Api001Support {

    /**
     * Posts with the shared AUDIT fields and expects 200. The id is then read from the table by
     * idtabla and valor, so each test must keep that pair unique.
     */
    private int parametro(String tabla, String nombre, String valor) throws Exception {
        apiPost("/parametros/create", "{\"idtabla\":\"" + tabla + "\",\"nombre\":\"" + nombre + "\",\"valor\":\"" + valor + "\",\"activo\":1,"
                + AUDIT + "}").andExpect(status().isOk());
        return id("SELECT id_parametros FROM main.parametros WHERE idtabla = ? AND valor = ?", tabla, valor);
    }

    @Test
    void create() throws Exception {
        // The identity counter starts past the seeded ids (1301 to 1337)
        assertThat(parametro("T" + tag, "Uno " + tag, "1")).isGreaterThan(1337);
        // Posting the same idtabla, nombre and valor again answers 400 with the duplicate message.
        apiPost("/parametros/create", "{\"idtabla\":\"T" + tag + "\",\"nombre\":\"Uno " + tag + "\",\"valor\":\"1\",\"activo\":1}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.mensaje").value("El Parámetro ya existe"));
        // All-empty fields answer 400.
        apiPost("/parametros/create", "{\"idtabla\":\"\",\"nombre\":\"\",\"valor\":\"\",\"activo\":1}").andExpect(status().isBadRequest());
    }

    @Test
    void aMissingFieldAnswers400() throws Exception {
        // nombre is left out of the body, which must give 400 with the required-fields message.
        apiPost("/parametros/create", "{\"idtabla\":\"T" + tag + "\",\"valor\":\"1\",\"activo\":1}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Error: Los campos son obligatorio"));
    }

    @Test
    void list() throws Exception {
        // The seeded ESTATUS table holds the Activo and Inactivo labels, in any order. Every
        // ESTATUS row offers the "Desactivar" button.
        apiGet("/parametros/lista").andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.idtabla == 'ESTATUS')].nombre").value(Matchers.containsInAnyOrder("Activo", "Inactivo")))
                .andExpect(jsonPath("$[?(@.idtabla == 'ESTATUS')].boton").value(Matchers.everyItem(Matchers.is("Desactivar"))));
    }

    @Test
    void listByTable() throws Exception {
        // Exactly these three names come back for MEDIDARTO, in any order.
        apiGet("/parametros/listado/MEDIDARTO").andExpect(status().isOk())
                .andExpect(jsonPath("$[*].nombre").value(Matchers.containsInAnyOrder("Días", "Horas", "Minutos")));
    }

    @Test
    void searchByTableAndValue() throws Exception {
        parametro("T" + tag, "Uno " + tag, "1");
        parametro("T" + tag, "Diez " + tag, "10");
        // The rows have idtabla "T" + tag and valor "1" or "10". Asking for the bare tag and "1"
        // still returns 2 rows, so both path parts match as substrings.
        apiGet("/parametros/listadoParametro/" + tag + "/1").andExpect(status().isOk()).andExpect(jsonPath("$.length()").value(2));
        // Only "10" contains "0", so the first and sole hit is the Diez row.
        apiGet("/parametros/listadoParametro/T" + tag + "/0").andExpect(jsonPath("$[0].nombre").value("Diez " + tag));
    }

    @Test
    void detail() throws Exception {
        int id = parametro("T" + tag, "Uno " + tag, "1");
        apiGet("/parametros/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.deActivo").value("Activo"));
        // No parameter has id 0, so the answer is 404.
        apiGet("/parametros/detail/0").andExpect(status().isNotFound());
    }

    @Test
    void detailName() throws Exception {
        parametro("T" + tag, "Uno " + tag, "1");
        // Looks up by nombre, which contains a space, and the match returns the row's idtabla.
        apiGet("/parametros/detailname/Uno " + tag).andExpect(status().isOk()).andExpect(jsonPath("$.idtabla").value("T" + tag));
        apiGet("/parametros/detailname/Nada " + tag).andExpect(status().isNotFound());
    }

    @Test
    void update() throws Exception {
        int id = parametro("T" + tag, "Uno " + tag, "1");
        parametro("T" + tag, "Dos " + tag, "2");
        apiPut("/parametros/update/" + id, "{\"idtabla\":\"T" + tag + "\",\"nombre\":\"Primero " + tag + "\",\"valor\":\"1\",\"activo\":1}")
                .andExpect(status().isOk());
        // Renaming to the Dos row's nombre and valor is refused with 400. The next check shows the
        // earlier rename to Primero is still in place.
        apiPut("/parametros/update/" + id, "{\"idtabla\":\"T" + tag + "\",\"nombre\":\"Dos " + tag + "\",\"valor\":\"2\",\"activo\":1}")
                .andExpect(status().isBadRequest());
        apiGet("/parametros/detail/" + id).andExpect(jsonPath("$.nombre").value("Primero " + tag));
    }

    @Test
    void delete() throws Exception {
        int id = parametro("T" + tag, "Uno " + tag, "1");
        // Delete goes through PUT and only deactivates the row, as the message states.
        apiPut("/parametros/delete/" + id, "{}").andExpect(status().isOk())
                .andExpect(jsonPath("$.mensaje").value("El Parámetro con id " + id + " fue desactivado"));
        // After deactivation the label reads Inactivo and the button offers "Activar", the
        // opposite action.
        apiGet("/parametros/detail/" + id).andExpect(jsonPath("$.deActivo").value("Inactivo")).andExpect(jsonPath("$.boton").value("Activar"));
    }
}
