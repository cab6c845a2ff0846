/*
 * Tests the vice-presidencies endpoints. create() posts to id 0 and returns the new id, and
 * audits() counts matching audit rows. The tests compare the JSON replies with the rows and audit
 * entries in the main schema. Names carry a per-instance tag that list requests search for, so
 * each test sees only its own rows.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** The vice-presidencies catalogue: list, read one, create or update, delete. */
class VicepresidenciesTest extends ApiTestSupport {

    private final String tag = "VP" + System.nanoTime();

    private int create(String name, int status, int type) throws Exception {
        // ref is set equal to the name, so badInputIsRefused can collide with either field.
        return body(apiPost("/vicepresidencies/0", "{\"name\":\"" + name + "\",\"dsc\":\"Área\",\"ref\":\"" + name
                + "\",\"status\":" + status + ",\"unittypepar\":" + type + "}").andExpect(status().isOk())).get("value").asInt();
    }

    private int audits(String text) {
        return jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Vicepresidencia' AND dsc LIKE ?",
                Integer.class, "%" + text + "%");
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        create(tag + " Finanzas", 1, 2);
        create(tag + " Operaciones", 1, 1);
        create(tag + " Riesgos", 0, 1);
        // Page size 1, status 1 and an empty type filter, searching for the lower-cased tag.
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"type\":\"\"},\"order\":-1,\"offset\":0,\"numofrecords\":1,\"format\":1}";
        // Status 1 leaves Finanzas and Operaciones, so numofrecords is 2 with one record on the
        // page. Order -1 puts Operaciones first; its type 1 shows as "Negocio" and it has no
        // units.
        apiPost("/vicepresidencies", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Operaciones"))
                .andExpect(jsonPath("$.records[0].type.dsc").value("Negocio"))
                .andExpect(jsonPath("$.records[0].units").value(0))
                .andExpect(jsonPath("$.type[1].dsc").value("Soporte"))
                .andExpect(jsonPath("$.privileges.add").value(true));
        // Format 2 returns both matches despite the page size of 1.
        apiPost("/vicepresidencies", filters.replace("\"format\":1", "\"format\":2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.records.length()").value(2))
                .andExpect(jsonPath("$.records[0].status.name").value("Activo"));
    }

    @Test
    void reducedListOrdersByUnitCount() throws Exception {
        create(tag + " Finanzas", 1, 2);
        int riesgos = create(tag + " Riesgos", 1, 1);
        // Gives Riesgos one unit while Finanzas has none.
        jdbc.update("INSERT INTO main.units (name, status, unittypepar, vicepresidencyid) VALUES (?, 1, 1, ?)", tag + " Unidad", riesgos);
        // Order -3 with format 2 ranks by unit count, so Riesgos comes first even though Finanzas
        // sorts first by name.
        apiPost("/vicepresidencies", "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"type\":\"\"},\"order\":-3,\"offset\":0,\"numofrecords\":5,\"format\":2}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.records[0].id").value(riesgos));
    }

    @Test
    void readOne() throws Exception {
        int id = create(tag + " Finanzas", 0, 2);
        // The type id comes back as the string "2".
        apiGet("/vicepresidencies/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Finanzas"))
                .andExpect(jsonPath("$.entry.status.name").value("Inactivo"))
                .andExpect(jsonPath("$.entry.type.id").value("2"));
    }

    @Test
    void createAndUpdateWriteTheRowAndTheAudit() throws Exception {
        int id = create(tag + " Finanzas", 1, 2);
        // The create audit text includes the new id.
        assertThat(audits("agregó la Vicepresidencia: " + tag + " Finanzas con Id:" + id)).isEqualTo(1);
        apiPost("/vicepresidencies/" + id, "{\"name\":\"" + tag + " Tesoreria\",\"dsc\":\"Caja\",\"ref\":\"" + tag + "T\",\"status\":0,\"unittypepar\":3}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        // One concatenated value checks all four columns: the new name, ref tag + "T", status 0
        // and type 3.
        assertThat(jdbc.queryForObject("SELECT name || ref || status || unittypepar FROM main.vicepresidencies WHERE id = ?", String.class, id))
                .isEqualTo(tag + " Tesoreria" + tag + "T03");
        assertThat(audits("actualizó la Vicepresidencia: " + tag + " Tesoreria")).isEqualTo(1);
    }

    @Test
    void delete() throws Exception {
        int id = create(tag + " Finanzas", 1, 2);
        apiDelete("/vicepresidencies/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.vicepresidencies WHERE id = ?", Integer.class, id)).isZero();
        assertThat(audits("eliminó la Vicepresidencia: " + tag + " Finanzas")).isEqualTo(1);
        apiDelete("/vicepresidencies/" + id).andExpect(status().isNotFound());
    }

    @Test
    void badInputIsRefused() throws Exception {
        int id = create(tag + " Finanzas", 1, 2);
        create(tag + " Riesgos", 1, 2);
        String body = "{\"name\":\"NAME\",\"dsc\":\"x\",\"ref\":\"REF\",\"status\":1,\"unittypepar\":1}";
        // A new row with an existing name conflicts, and so does one whose ref equals Riesgos'
        // ref, which create() set to its name.
        apiPost("/vicepresidencies/0", body.replace("NAME", tag + " Finanzas").replace("REF", tag + "X")).andExpect(status().isConflict());
        apiPost("/vicepresidencies/0", body.replace("NAME", tag + " Nueva").replace("REF", tag + " Riesgos")).andExpect(status().isConflict());
        // Renaming to another row's name conflicts.
        apiPost("/vicepresidencies/" + id, body.replace("NAME", tag + " Riesgos").replace("REF", tag + "X")).andExpect(status().isConflict());
        // Markup in the name gives 400.
        apiPost("/vicepresidencies/0", body.replace("NAME", "x<script>").replace("REF", tag + "X")).andExpect(status().isBadRequest());
        // Here, updating an id with no row gives 400 rather than 404.
        apiPost("/vicepresidencies/999999", body.replace("NAME", tag + " Otra").replace("REF", tag + "X")).andExpect(status().isBadRequest());
        // Order 7 with format 1 comes back as 500.
        apiPost("/vicepresidencies", "{\"filters\":{\"search\":\"\",\"status\":0},\"order\":7,\"offset\":0,\"numofrecords\":5,\"format\":1}")
                .andExpect(status().isInternalServerError());
    }
}
