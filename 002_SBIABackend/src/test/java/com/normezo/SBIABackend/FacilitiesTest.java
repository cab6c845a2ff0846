/*
 * Exercises the facilities catalogue endpoints: filtered and paged listing with a second output
 * format, reading one entry with its option lists, create and update on the same POST route, and
 * deletion. Creation goes through POST on id 0, which answers 200 with the new id in value. Each
 * write is checked both in main.facilities and in the audit rows of the "Instalaciones" module,
 * which are matched by a fragment of their description.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** The facilities catalogue: list, read one, create or update, delete. */
class FacilitiesTest extends ApiTestSupport {

    /**
     * The nanoTime suffix keeps each test's names distinct, which the duplicate-name checks depend
     * on.
     */
    private final String tag = "FA" + System.nanoTime();

    /**
     * Type and certification go as strings and the yes/no fields as numbers. Ups -1 is shown as
     * "No sabe" and gasbackup 2 as "No".
     */
    private String facility(String name, int status, int type) {
        return "{\"name\":\"" + name + "\",\"status\":" + status + ",\"type\":\"" + type + "\",\"certification\":\"2\",\"country\":\"Perú\","
                + "\"region\":\"Lima\",\"date\":\"2024-01-15\",\"expiration\":\"2027-01-15\",\"generator\":1,\"gasbackup\":2,\"ups\":-1,"
                + "\"ownership\":1,\"address\":\"Av. Principal 100\"}";
    }

    private int create(String name, int status, int type) throws Exception {
        return body(apiPost("/facilities/0", facility(name, status, type)).andExpect(status().isOk())).get("value").asInt();
    }

    /**
     * Wraps the text in % so it matches anywhere in the description. The tag inside the text keeps
     * audits from other tests out of the count.
     */
    private int audits(String text) {
        return jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Instalaciones' AND dsc LIKE ?",
                Integer.class, "%" + text + "%");
    }

    @Test
    void listFiltersOrdersAndPages() throws Exception {
        create(tag + " Agencia Norte", 1, 2);
        create(tag + " Agencia Sur", 1, 2);
        create(tag + " Centro de datos", 1, 3);
        create(tag + " Agencia Este", 0, 2);
        // Status 1 with type "2" matches Norte and Sur; Este is inactive and Centro de datos has
        // type 3. With order -1 and one record per page, Sur comes first.
        String filters = "{\"filters\":{\"search\":\"" + tag.toLowerCase() + "\",\"status\":1,\"type\":\"2\"},\"order\":-1,\"offset\":0,\"numofrecords\":1,\"format\":1}";
        // The answer also lists the four facility types and the view privilege.
        apiPost("/facilities", filters).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records.length()").value(1))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Agencia Sur"))
                .andExpect(jsonPath("$.records[0].type.dsc").value("Agencia"))
                .andExpect(jsonPath("$.records[0].ups.dsc").value("No sabe"))
                .andExpect(jsonPath("$.types.length()").value(4))
                .andExpect(jsonPath("$.privileges.view").value(true));
        // With format 2, the answer holds 3 records even though the page size is 1.
        apiPost("/facilities", filters.replace("\"format\":1", "\"format\":2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.records.length()").value(3));
    }

    @Test
    void readOne() throws Exception {
        int id = create(tag + " Sede", 1, 1);
        // Certification "2" reads as "Tier III", and the date comes back without a time part. Both
        // option lists have three entries.
        apiGet("/facilities/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Sede"))
                .andExpect(jsonPath("$.entry.date").value("2024-01-15"))
                .andExpect(jsonPath("$.entry.certification.dsc").value("Tier III"))
                .andExpect(jsonPath("$.entry.gasbackup.dsc").value("No"))
                .andExpect(jsonPath("$.yesno.length()").value(3))
                .andExpect(jsonPath("$.certification.length()").value(3));
    }

    @Test
    void createAndUpdateWriteTheRowAndTheAudit() throws Exception {
        int id = create(tag + " Sede", 1, 1);
        // The create audit names the facility and its new id.
        assertThat(audits("agregó la Instalación: " + tag + " Sede con Id:" + id)).isEqualTo(1);
        apiPost("/facilities/" + id, facility(tag + " Sede Lima", 0, 4)).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        // The concatenation checks four columns at once: the tag plus " Sede Lima", then "0", "4"
        // and "2027-01-15".
        assertThat(jdbc.queryForObject("SELECT name || status || facilitytypepar || expiration FROM main.facilities WHERE id = ?", String.class, id))
                .isEqualTo(tag + " Sede Lima042027-01-15");
        assertThat(audits("actualizó la Instalación: " + tag + " Sede Lima")).isEqualTo(1);
    }

    @Test
    void renameThatOnlyChangesTheCaseIsSaved() throws Exception {
        int id = create(tag + " Sede", 1, 1);
        // A rename that only changes letter case is saved, so the facility's own name does not
        // count as a clash.
        apiPost("/facilities/" + id, facility(tag + " SEDE", 1, 1)).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT name FROM main.facilities WHERE id = ?", String.class, id)).isEqualTo(tag + " SEDE");
    }

    @Test
    void delete() throws Exception {
        int id = create(tag + " Sede", 1, 1);
        // Deletion answers 200, removes the row and writes an audit entry. A second delete of the
        // same id gives 404.
        apiDelete("/facilities/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.facilities WHERE id = ?", Integer.class, id)).isZero();
        assertThat(audits("eliminó la Instalación: " + tag + " Sede")).isEqualTo(1);
        apiDelete("/facilities/" + id).andExpect(status().isNotFound());
    }

    @Test
    void badInputIsRefused() throws Exception {
        int id = create(tag + " Sede", 1, 1);
        create(tag + " Agencia", 1, 2);
        // Creating with an existing name and renaming to another facility's name both give 409.
        apiPost("/facilities/0", facility(tag + " Sede", 1, 1)).andExpect(status().isConflict());
        apiPost("/facilities/" + id, facility(tag + " Agencia", 1, 1)).andExpect(status().isConflict());
        // Updating an unknown id gives 400 here, not 404, and a type filter of "9" gives 500.
        apiPost("/facilities/999999", facility(tag + " Otra", 1, 1)).andExpect(status().isBadRequest());
        apiPost("/facilities", "{\"filters\":{\"search\":\"\",\"status\":0,\"type\":\"9\"},\"order\":1,\"offset\":0,\"numofrecords\":5,\"format\":1}")
                .andExpect(status().isInternalServerError());
    }
}
