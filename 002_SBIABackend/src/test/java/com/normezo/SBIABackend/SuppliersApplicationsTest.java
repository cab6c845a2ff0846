/*
 * Exercises the supplier and application endpoints end to end: list, single read, create, update
 * and delete. Each check either inspects the JSON reply or reads the database row directly. JSON
 * bodies are assembled as strings, and individual fields are swapped with replace to build
 * variants. Every name and reference carries a per-instance tag, and list searches filter on that
 * tag, so each list shows only the rows made in that test. Several tests also count audit rows and
 * change role privileges, which shows the endpoints write to those tables.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/** The suppliers and applications catalogues: list, read one, create or update, delete. */
class SuppliersApplicationsTest extends ApiTestSupport {

    /**
     * A new tag per test instance, because JUnit makes one instance per test method by default;
     * the lists' search filter relies on it.
     */
    private final String tag = "SA" + System.nanoTime();

    /**
     * rtoPeriod is the only variable period, so tests can send a known or an unknown period code.
     * Here period 2 reads back as Horas and period 3 as Minutos.
     */
    private String supplier(String name, String ref, int rtoPeriod) {
        return "{\"status\":1,\"ref\":\"" + ref + "\",\"name\":\"" + name + "\",\"dsc\":\"Hosting\",\"contractinfo\":\"Contrato 15\","
                + "\"ruc\":\"" + ref + "9\",\"suppliertypepar\":\"1\",\"supportlinepar\":\"2\",\"relatedcompanyyesnopar\":\"2\","
                + "\"solutionsupportpar\":\"1\",\"dataprocyesnopar\":\"1\",\"bcpdrpyesnopar\":\"1\",\"atttime\":{\"qty\":2,\"periodpar\":2},"
                + "\"responsetime\":{\"qty\":30,\"periodpar\":3},\"rtocontractual\":{\"qty\":4,\"periodpar\":" + rtoPeriod + "},"
                + "\"rpocontractual\":{\"qty\":1,\"periodpar\":1},\"contact\":{\"name\":\"Ana Perez\",\"phone\":\"555-1234\",\"email\":\"ana@x.com\"}}";
    }

    /**
     * Supplier creation answers 200, while application creation below answers 201.
     */
    private int createSupplier(String name, String ref) throws Exception {
        return body(apiPost("/suppliers/0", supplier(name, ref, 2)).andExpect(status().isOk())).get("value").asInt();
    }

    /**
     * The type is sent as a string, and the channel and service-offer lists start empty so tests
     * can replace them with ids.
     */
    private String application(String name, String type, int facility) {
        return "{\"status\":1,\"name\":\"" + name + "\",\"dsc\":\"Sistema " + name + "\",\"type\":\"" + type + "\",\"facilityid\":" + facility
                + ",\"serviceoffers\":[],\"recuperation\":4,\"recperiod\":2,\"registered\":30,\"regperiod\":3,"
                + "\"drptest\":{\"date\":\"2024-05-10\",\"tested\":1,\"type\":2,\"result\":3},\"channels\":[]}";
    }

    /**
     * Inserts the facility directly and reads its id back through RETURNING, since applications
     * need an existing facility id.
     */
    private int facility() {
        return jdbc.queryForObject("INSERT INTO main.facilities (name, status, facilitytypepar, certtypepar, generator, gasbackup, ups,"
                + " ownership) VALUES (?, 1, 1, 1, 1, 1, 1, 1) RETURNING id", Integer.class, tag + " Sede");
    }

    private int createApplication(String name, String type, int facility) throws Exception {
        return body(apiPost("/applications/0", application(name, type, facility)).andExpect(status().isCreated())).get("value").asInt();
    }

    /**
     * Format 1 asks for the full list and format 2 for the short one. The
     * shortListsNeedNoViewPrivilege test shows only format 1 needs the view privilege. Order -1
     * puts names in descending order: Seguridad before Andinas, and Portal before Core.
     */
    private String list(String search, int format) {
        return "{\"filters\":{\"search\":\"" + search + "\",\"status\":1,\"suppliertypepar\":\"1\",\"supportlinepar\":\"\","
                + "\"bcpdrpyesnopar\":\"\",\"dataprocyesnopar\":\"\",\"apptypepar\":\"\",\"drptestyesnopar\":\"1\"},\"order\":-1,"
                + "\"offset\":0,\"numofrecords\":10,\"format\":" + format + "}";
    }

    @Test
    void listSuppliers() throws Exception {
        createSupplier(tag + " Andinas", tag + "A");
        createSupplier(tag + " Seguridad", tag + "B");
        // The search is sent lowercase yet still finds the tag, which shows matching ignores case.
        // The supplier-type filter of 1 matches both suppliers, giving a count of 2. The reply
        // also carries the support-line catalogue as linea.
        apiPost("/suppliers", list(tag.toLowerCase(), 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Seguridad"))
                .andExpect(jsonPath("$.records[0].rtocontractual.qty").value(4))
                .andExpect(jsonPath("$.records[0].rtocontractual.periodpar.name").value("Horas"))
                .andExpect(jsonPath("$.linea[1].value").value("Segunda línea"));
        // The short format keeps the same order, so the Andinas row, with ref tag+A, comes second.
        apiPost("/suppliers", list(tag.toLowerCase(), 2)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[1].ref").value(tag + "A"));
    }

    @Test
    void readOneSupplier() throws Exception {
        int id = createSupplier(tag + " Andinas", tag + "A");
        apiGet("/suppliers/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.contact.name").value("Ana Perez"))
                .andExpect(jsonPath("$.entry.supportline.name").value("Segunda línea"))
                .andExpect(jsonPath("$.entry.atttime.qty").value(2))
                .andExpect(jsonPath("$.entry.responsetime.periodpar.name").value("Minutos"));
    }

    @Test
    void createAndUpdateSupplier() throws Exception {
        int id = createSupplier(tag + " Andinas", tag + "A");
        // Times are stored converted. RTO of 4 with period 2 becomes 240, and attention time of 2
        // with period 2 becomes 120, a factor of 60 for period 2.
        assertThat(jdbc.queryForObject("SELECT rtocontractual || '/' || atttime FROM main.suppliers WHERE id = ?", String.class, id))
                .isEqualTo("240/120");
        apiPost("/suppliers/" + id, supplier(tag + " Andes", tag + "C", 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.value").value(id));
        // The update sends the RTO with period 1, and 4 is stored as 5760, a factor of 1440.
        assertThat(jdbc.queryForObject("SELECT name || '/' || ref || '/' || rtocontractual FROM main.suppliers WHERE id = ?",
                String.class, id)).isEqualTo(tag + " Andes/" + tag + "C/5760");
        // One audit row for the create and one for the update, both found by the tag in their
        // description.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Proveedores' AND dsc LIKE ?", Integer.class,
                "%" + tag + "%")).isEqualTo(2);
    }

    @Test
    void supplierWithUnknownPeriodIsNotCreated() throws Exception {
        // Period 9 is refused, and nothing is inserted for that ref.
        apiPost("/suppliers/0", supplier(tag + " Andinas", tag + "A", 9)).andExpect(status().isBadRequest());
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.suppliers WHERE ref = ?", Integer.class, tag + "A")).isZero();
    }

    @Test
    void deleteSupplier() throws Exception {
        int id = createSupplier(tag + " Andinas", tag + "A");
        apiDelete("/suppliers/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.suppliers WHERE id = ?", Integer.class, id)).isZero();
        // A second delete of the same id answers 404, since the row is gone.
        apiDelete("/suppliers/" + id).andExpect(status().isNotFound());
    }

    @Test
    void badSupplierInputIsRefused() throws Exception {
        int id = createSupplier(tag + " Andinas", tag + "A");
        // A name that differs only in case counts as a duplicate, and so does a lowercase ref
        // further down; both answer 409.
        apiPost("/suppliers/0", supplier(tag + " ANDINAS", tag + "X", 2)).andExpect(status().isConflict());
        apiPost("/suppliers/0", supplier(tag + " Otro", tag.toLowerCase() + "a", 2)).andExpect(status().isConflict());
        apiPost("/suppliers/" + id, supplier(tag + " Andinas", tag + "A", 9)).andExpect(status().isBadRequest());
        // On supplier update, an id that does not exist answers 400, while the application
        // endpoint answers 404 for the same case.
        apiPost("/suppliers/999999", supplier(tag + " Otro", tag + "Z", 2)).andExpect(status().isBadRequest());
        // A name containing markup is refused with 400.
        apiPost("/suppliers/0", supplier(tag + " <b>", tag + "Z", 2)).andExpect(status().isBadRequest());
    }

    @Test
    void listApplications() throws Exception {
        int facility = facility();
        createApplication(tag + " Core", "1", facility);
        createApplication(tag + " Portal", "2", facility);
        // In the list, the application type, facility and DRP test result come back as nested
        // objects with names. Test result 3 reads as Fallido, and the type catalogue comes along
        // as apptype.
        apiPost("/applications", list(tag.toLowerCase(), 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.numofrecords").value(2))
                .andExpect(jsonPath("$.records[0].name").value(tag + " Portal"))
                .andExpect(jsonPath("$.records[0].type.name").value("Soporte"))
                .andExpect(jsonPath("$.records[0].facility.name").value(tag + " Sede"))
                .andExpect(jsonPath("$.records[0].drptest.result.name").value("Fallido"))
                .andExpect(jsonPath("$.records[0].recuperation.qty").value(4))
                .andExpect(jsonPath("$.apptype[0].dsc").value("Core"));
        apiPost("/applications", list(tag.toLowerCase(), 2)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[1].name").value(tag + " Core"));
    }

    @Test
    void applicationWithTheAllDayOfferIsListed() throws Exception {
        // Offer id -1 is inserted with a fixed id. ON CONFLICT DO NOTHING lets repeated runs and
        // other tests share the same row.
        jdbc.update("INSERT INTO main.serviceoffers (id, name, status, offer_full) VALUES (-1, '24x7', 1, 1) ON CONFLICT DO NOTHING");
        int offer = row("INSERT INTO main.serviceoffers (name) VALUES (?)", tag + " Oficina");
        int facility = facility();
        // Core is sent with two offers, the ordinary one and the -1 offer, listed in that order.
        apiPost("/applications/0", application(tag + " Core", "1", facility).replace("\"serviceoffers\":[]", "\"serviceoffers\":[" + offer + ",-1]"))
                .andExpect(status().isCreated());
        createApplication(tag + " Portal", "2", facility);
        // In descending order Core is records[1], and its second offer must still be the -1 entry.
        apiPost("/applications", list(tag.toLowerCase(), 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[1].serviceoffers[1].id").value(-1));
    }

    @Test
    void readOneApplicationPairsOffersAndChannels() throws Exception {
        int a = row("INSERT INTO main.serviceoffers (name) VALUES (?)", tag + " Oficina");
        int b = row("INSERT INTO main.serviceoffers (name) VALUES (?)", tag + " Tarde");
        int c = row("INSERT INTO main.channels (name) VALUES (?)", tag + " Web");
        int d = row("INSERT INTO main.channels (name) VALUES (?)", tag + " Movil");
        // Two offers and two channels are sent in a known order; the single read must return each
        // list in that same order.
        int id = body(apiPost("/applications/0", application(tag + " Core", "1", facility())
                .replace("\"serviceoffers\":[]", "\"serviceoffers\":[" + a + "," + b + "]").replace("\"channels\":[]", "\"channels\":[" + c + "," + d + "]"))
                .andExpect(status().isCreated())).get("value").asInt();
        apiGet("/applications/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.serviceoffers[1].name").value(tag + " Tarde"))
                .andExpect(jsonPath("$.entry.channels[1].name").value(tag + " Movil"));
    }

    @Test
    void applicationChannelNameWithACommaStaysWhole() throws Exception {
        // A channel whose name holds a comma must come back as one entry, not be split into two.
        int c = row("INSERT INTO main.channels (name) VALUES (?)", tag + " Web, Movil");
        int d = row("INSERT INTO main.channels (name) VALUES (?)", tag + " Agencias");
        int id = body(apiPost("/applications/0", application(tag + " Core", "1", facility()).replace("\"channels\":[]", "\"channels\":[" + c + "," + d + "]"))
                .andExpect(status().isCreated())).get("value").asInt();
        // With order -1 the list holds only Core here, so Core is records[0]; both channel names
        // must appear whole.
        apiPost("/applications", list(tag.toLowerCase(), 1)).andExpect(status().isOk())
                .andExpect(jsonPath("$.records[0].channels[0].name").value(tag + " Web, Movil"))
                .andExpect(jsonPath("$.records[0].channels[1].name").value(tag + " Agencias"));
        apiGet("/applications/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.entry.channels[1].name").value(tag + " Agencias"));
    }

    @Test
    void readOneApplication() throws Exception {
        int id = createApplication(tag + " Core", "1", facility());
        // Registered 30 with period 3 reads back as 30 Minutos. The test-result catalogue is
        // returned next to the entry.
        apiGet("/applications/" + id).andExpect(status().isOk())
                .andExpect(jsonPath("$.entry.name").value(tag + " Core"))
                .andExpect(jsonPath("$.entry.registered.qty").value(30))
                .andExpect(jsonPath("$.entry.registered.period.name").value("Minutos"))
                .andExpect(jsonPath("$.testresults[2].dsc").value("Fallido"));
        // An unknown application id answers 200 with an empty entry whose id is 0, not 404.
        apiGet("/applications/999999").andExpect(status().isOk()).andExpect(jsonPath("$.entry.id").value(0));
    }

    @Test
    void createAndUpdateApplication() throws Exception {
        int facility = facility();
        int id = createApplication(tag + " Core", "1", facility);
        // Recuperation of 4 with period 2 is stored as 240, and registered 30 with period 3 stays
        // 30.
        assertThat(jdbc.queryForObject("SELECT recuperation || '/' || registered FROM main.applications WHERE id = ?", String.class, id))
                .isEqualTo("240/30");
        // Updating an application also answers 201 and echoes the same id; here the channels are
        // replaced with ids 4 and 5.
        apiPost("/applications/" + id, application(tag + " Nucleo", "3", facility).replace("\"channels\":[]", "\"channels\":[4,5]"))
                .andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        // Channel ids are stored as one text column joined by comma and space, so the expected
        // value reads 4, 5.
        assertThat(jdbc.queryForObject("SELECT name || '/' || apptypepar || '/' || channelids FROM main.applications WHERE id = ?",
                String.class, id)).isEqualTo(tag + " Nucleo/3/4, 5");
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.audit WHERE module = 'Aplicaciones' AND dsc LIKE ?", Integer.class,
                "%" + tag + "%")).isEqualTo(2);
    }

    @Test
    void deleteApplication() throws Exception {
        int id = createApplication(tag + " Core", "1", facility());
        // Deleting an application also answers 201, and a repeated delete answers 404.
        apiDelete("/applications/" + id).andExpect(status().isCreated()).andExpect(jsonPath("$.value").value(id));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM main.applications WHERE id = ?", Integer.class, id)).isZero();
        apiDelete("/applications/" + id).andExpect(status().isNotFound());
    }

    @Test
    void badApplicationInputIsRefused() throws Exception {
        int facility = facility();
        int id = createApplication(tag + " Core", "1", facility);
        int other = createApplication(tag + " Portal", "1", facility);
        // An empty name answers 400; reusing Core on create, or renaming another application to
        // Core, answers 409.
        apiPost("/applications/0", application("", "1", facility)).andExpect(status().isBadRequest());
        apiPost("/applications/0", application(tag + " Core", "1", facility)).andExpect(status().isConflict());
        apiPost("/applications/" + other, application(tag + " Core", "1", facility)).andExpect(status().isConflict());
        // For applications, an update of an unknown id answers 404.
        apiPost("/applications/999999", application(tag + " Otra", "1", facility)).andExpect(status().isNotFound());
        apiPost("/applications/" + id, application(tag + " <b>", "1", facility)).andExpect(status().isBadRequest());
    }

    @Test
    void shortListsNeedNoViewPrivilege() throws Exception {
        try {
            // Removes three privilege ids from every role; the try block makes sure they are given
            // back even if an expectation fails.
            jdbc.update("DELETE FROM main.rolesprivileges WHERE privilegeid IN (400, 440, 443)");
            // Without those privileges, full lists answer 403, short lists still answer 200, and
            // supplier delete answers 403.
            apiPost("/applications", list("", 1)).andExpect(status().isForbidden());
            apiPost("/applications", list("", 2)).andExpect(status().isOk());
            apiPost("/suppliers", list("", 1)).andExpect(status().isForbidden());
            apiPost("/suppliers", list("", 2)).andExpect(status().isOk());
            apiDelete("/suppliers/1").andExpect(status().isForbidden());
        } finally {
            // Grants every privilege to the role named ADMIN and skips rows that already exist, so
            // later tests keep their access.
            jdbc.update("INSERT INTO main.rolesprivileges (rolid, privilegeid) SELECT r.id, p.id FROM main.roles r, main.privileges p"
                    + " WHERE r.name = 'ADMIN' ON CONFLICT DO NOTHING");
        }
    }
}
