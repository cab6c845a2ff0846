/*
 * Tests five catalogues of the 001 API side by side: resource typings, input types, vital records,
 * regulatory reports and resources. Each catalogue has a helper that creates a row through the API
 * using the inherited AUDIT fields and then finds its id by nombre with a query. The tests that
 * follow create, list, read by id or name, update and delete through that id. Names carry the
 * inherited tag so that lookups by nombre find only the current test's rows. Deletes behave
 * differently per catalogue: some set the row inactive, while others remove it.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/**
 * Resource typings, input types, vital records, regulatory reports and resources of the 001
 * part: list, read by id and by name, create (a name used twice answers 400), update and delete.
 */
class RegistrosTest extends Api001Support {

    /**
     * Expects 200, then reads id_tiporecurso by nombre, so nombre must be unique within the test.
     */
    private int tipificacion(String nombre) throws Exception {
        apiPost("/tipificacionrecurso/create", "{\"nombre\":\"" + nombre + "\",\"activo\":1," + AUDIT + "}").andExpect(status().isOk());
        return id("SELECT id_tiporecurso FROM main.tipificacionrecurso WHERE nombre = ?", nombre);
    }

    /**
     * Same pattern for input types: create, then look up id_tipoinsumo by nombre.
     */
    private int insumo(String nombre) throws Exception {
        apiPost("/tipoinsumo/create", "{\"nombre\":\"" + nombre + "\",\"activo\":1," + AUDIT + "}").andExpect(status().isOk());
        return id("SELECT id_tipoinsumo FROM main.tipoinsumo WHERE nombre = ?", nombre);
    }

    /**
     * Creates a vital record with fixed descripcion, ubicacion and type. Later tests read back
     * ubicacion "Archivo", type "Legal" and ind_resguardo 1.
     */
    private int registro(String nombre) throws Exception {
        apiPost("/registrosvitales/create", "{\"nombre\":\"" + nombre + "\",\"descripcion\":\"Libro\",\"ubicacion\":\"Archivo\","
                + "\"tipoRegistroVital\":\"Legal\",\"ind_resguardo\":1," + AUDIT + "}").andExpect(status().isOk());
        return id("SELECT id_registrosvitales FROM main.registrosvitales WHERE nombre = ?", nombre);
    }

    /**
     * Creates a report with descripcion "Mensual", which reporteList checks.
     */
    private int reporte(String nombre) throws Exception {
        apiPost("/reportesregulatorios/create", "{\"nombre\":\"" + nombre + "\",\"descripcion\":\"Mensual\"," + AUDIT + "}").andExpect(status().isOk());
        return id("SELECT id_reportesregulatorios FROM main.reportesregulatorios WHERE nombre = ?", nombre);
    }

    /**
     * Fixed resource counts for each time window, from 30 minutes to 144 hours, with a total
     * quantity of 10. The detail and list tests read back cantidadRecurso 10, recurso8h 2 and
     * recurso144h 5.
     */
    private String recursoBody(String nombre) {
        return "{\"nombre\":\"" + nombre + "\",\"descripcion\":\"Equipos\",\"tipoRecurso\":\"Equipo\",\"cantidadRecurso\":10,\"recurso30m\":1,"
                + "\"recurso1h\":1,\"recurso4h\":1,\"recurso8h\":2,\"recurso24h\":2,\"recurso48h\":3,\"recurso72h\":3,\"recurso96h\":4,"
                + "\"recurso120h\":4,\"recurso144h\":5," + AUDIT + "}";
    }

    /**
     * Reads the id from recursos, the table the delete test also queries.
     */
    private int recurso(String nombre) throws Exception {
        apiPost("/recursos/create", recursoBody(nombre)).andExpect(status().isOk());
        return id("SELECT id_recurso FROM recursos WHERE nombre = ?", nombre);
    }

    @Test
    void tipificacionCreate() throws Exception {
        tipificacion(tag + " Humano");
        // Repeating the name answers 400 with the duplicate message.
        apiPost("/tipificacionrecurso/create", "{\"nombre\":\"" + tag + " Humano\",\"activo\":1}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("El nombre del Tipo de Recurso ya existe"));
        // activo 2 with a one-letter name answers 400 with the field-length message.
        apiPost("/tipificacionrecurso/create", "{\"nombre\":\"x\",\"activo\":2}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Verifique la longitud de los campos"));
    }

    @Test
    void tipificacionList() throws Exception {
        tipificacion(tag + " Tecnologico");
        tipificacion(tag + " Humano");
        apiGet("/tipificacionrecurso/lista").andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.nombre == '" + tag + " Humano')].deActivo").value("Activo"))
                .andExpect(jsonPath("$[?(@.nombre == '" + tag + " Tecnologico')].boton").value("Desactivar"));
    }

    @Test
    void tipificacionDetail() throws Exception {
        int id = tipificacion(tag + " Tecnologico");
        apiGet("/tipificacionrecurso/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.nombre").value(tag + " Tecnologico"));
        // Id 0 answers 404.
        apiGet("/tipificacionrecurso/detail/0").andExpect(status().isNotFound());
    }

    @Test
    void tipificacionDetailName() throws Exception {
        tipificacion(tag + " Humano");
        // Looking up by name returns the row with activo 1.
        apiGet("/tipificacionrecurso/detailname/" + tag + " Humano").andExpect(status().isOk()).andExpect(jsonPath("$.activo").value(1));
    }

    @Test
    void tipificacionUpdate() throws Exception {
        int id = tipificacion(tag + " Tecnologico");
        // The rename is then confirmed through the detail endpoint.
        apiPut("/tipificacionrecurso/update/" + id, "{\"nombre\":\"" + tag + " TI\",\"activo\":1}").andExpect(status().isOk());
        apiGet("/tipificacionrecurso/detail/" + id).andExpect(jsonPath("$.nombre").value(tag + " TI"));
    }

    @Test
    void tipificacionDelete() throws Exception {
        int id = tipificacion(tag + " Tecnologico");
        // Delete is a PUT that deactivates the row.
        apiPut("/tipificacionrecurso/delete/" + id, "{}").andExpect(status().isOk());
        // The row is still there after deletion, with activo 2 and the button offering "Activar".
        apiGet("/tipificacionrecurso/detail/" + id).andExpect(jsonPath("$.activo").value(2)).andExpect(jsonPath("$.boton").value("Activar"));
    }

    @Test
    void insumoCreate() throws Exception {
        insumo(tag + " Archivo");
        // A duplicate name answers 400.
        apiPost("/tipoinsumo/create", "{\"nombre\":\"" + tag + " Archivo\",\"activo\":1}").andExpect(status().isBadRequest());
    }

    @Test
    void insumoList() throws Exception {
        insumo(tag + " Documento");
        insumo(tag + " Archivo");
        // A new input type offers "Desactivar". The Documento row must also appear in the list.
        apiGet("/tipoinsumo/lista").andExpect(status().isOk()).andExpect(jsonPath("$[?(@.nombre == '" + tag + " Archivo')].boton").value("Desactivar"))
                .andExpect(jsonPath("$[?(@.nombre == '" + tag + " Documento')]").isNotEmpty());
    }

    @Test
    void insumoDetail() throws Exception {
        int id = insumo(tag + " Documento");
        apiGet("/tipoinsumo/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.deActivo").value("Activo"));
    }

    @Test
    void insumoDetailName() throws Exception {
        insumo(tag + " Archivo");
        apiGet("/tipoinsumo/detailname/" + tag + " Archivo").andExpect(status().isOk()).andExpect(jsonPath("$.nombre").value(tag + " Archivo"));
    }

    @Test
    void insumoUpdate() throws Exception {
        int id = insumo(tag + " Documento");
        apiPut("/tipoinsumo/update/" + id, "{\"nombre\":\"" + tag + " Documento fisico\",\"activo\":1}").andExpect(status().isOk());
        apiGet("/tipoinsumo/detail/" + id).andExpect(jsonPath("$.nombre").value(tag + " Documento fisico"));
    }

    @Test
    void insumoDelete() throws Exception {
        int id = insumo(tag + " Documento");
        apiPut("/tipoinsumo/delete/" + id, "{}").andExpect(status().isOk());
        // Delete deactivates the input type, so its detail now reads Inactivo.
        apiGet("/tipoinsumo/detail/" + id).andExpect(jsonPath("$.deActivo").value("Inactivo"));
    }

    @Test
    void registroVitalCreate() throws Exception {
        registro(tag + " Actas");
        // A duplicate name answers 400 even though the body holds nothing else.
        apiPost("/registrosvitales/create", "{\"nombre\":\"" + tag + " Actas\"}").andExpect(status().isBadRequest());
        // An empty name answers 400 with the required-name message.
        apiPost("/registrosvitales/create", "{\"nombre\":\"\"}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("el nombre del registro vital es obligatorio"));
    }

    @Test
    void registroVitalList() throws Exception {
        registro(tag + " Actas");
        registro(tag + " Contratos");
        apiGet("/registrosvitales/lista").andExpect(status().isOk()).andExpect(jsonPath("$[?(@.nombre == '" + tag + " Contratos')].ubicacion").value("Archivo"))
                .andExpect(jsonPath("$[?(@.nombre == '" + tag + " Actas')]").isNotEmpty());
    }

    @Test
    void registroVitalDetail() throws Exception {
        int id = registro(tag + " Actas");
        // The detail returns the type set by the helper.
        apiGet("/registrosvitales/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.tipoRegistroVital").value("Legal"));
        apiGet("/registrosvitales/detail/0").andExpect(status().isNotFound());
    }

    @Test
    void registroVitalDetailName() throws Exception {
        registro(tag + " Actas");
        apiGet("/registrosvitales/detailname/" + tag + " Actas").andExpect(status().isOk()).andExpect(jsonPath("$.ind_resguardo").value(1));
    }

    @Test
    void registroVitalUpdate() throws Exception {
        int id = registro(tag + " Actas");
        // The update body carries only nombre and ubicacion. The detail then shows the new
        // ubicacion.
        apiPut("/registrosvitales/update/" + id, "{\"nombre\":\"" + tag + " Actas 2026\",\"ubicacion\":\"Boveda\"}").andExpect(status().isOk());
        apiGet("/registrosvitales/detail/" + id).andExpect(jsonPath("$.ubicacion").value("Boveda"));
    }

    @Test
    void registroVitalDelete() throws Exception {
        int id = registro(tag + " Actas");
        // Vital records are deleted with HTTP DELETE. The row is removed, so the later read
        // answers 404.
        apiDelete("/registrosvitales/delete/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.mensaje").value("Registro Vital eliminado"));
        apiGet("/registrosvitales/detail/" + id).andExpect(status().isNotFound());
    }

    @Test
    void reporteCreate() throws Exception {
        reporte(tag + " Liquidez");
        // A duplicate report name answers 400 with its message.
        apiPost("/reportesregulatorios/create", "{\"nombre\":\"" + tag + " Liquidez\"}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("El nombre del Reporte Regulatorio ya existe"));
    }

    @Test
    void reporteList() throws Exception {
        reporte(tag + " Liquidez");
        reporte(tag + " Riesgo");
        apiGet("/reportesregulatorios/lista").andExpect(status().isOk()).andExpect(jsonPath("$[?(@.nombre == '" + tag + " Riesgo')].descripcion").value("Mensual"))
                .andExpect(jsonPath("$[?(@.nombre == '" + tag + " Liquidez')]").isNotEmpty());
    }

    @Test
    void reporteDetail() throws Exception {
        int id = reporte(tag + " Liquidez");
        apiGet("/reportesregulatorios/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.nombre").value(tag + " Liquidez"));
    }

    @Test
    void reporteDetailName() throws Exception {
        reporte(tag + " Riesgo");
        apiGet("/reportesregulatorios/detailname/" + tag + " Riesgo").andExpect(status().isOk());
        // A name that was never created answers 404.
        apiGet("/reportesregulatorios/detailname/" + tag + " Nada").andExpect(status().isNotFound());
    }

    @Test
    void reporteUpdate() throws Exception {
        int id = reporte(tag + " Riesgo");
        // The update changes both nombre and descripcion, and the detail shows the new
        // descripcion.
        apiPut("/reportesregulatorios/update/" + id, "{\"nombre\":\"" + tag + " Riesgo operacional\",\"descripcion\":\"Trimestral\"}")
                .andExpect(status().isOk());
        apiGet("/reportesregulatorios/detail/" + id).andExpect(jsonPath("$.descripcion").value("Trimestral"));
    }

    @Test
    void reporteDelete() throws Exception {
        int id = reporte(tag + " Riesgo");
        // Deleting a report removes the row, so its detail answers 404.
        apiDelete("/reportesregulatorios/delete/" + id).andExpect(status().isOk());
        apiGet("/reportesregulatorios/detail/" + id).andExpect(status().isNotFound());
    }

    @Test
    void recursoCreate() throws Exception {
        recurso(tag + " Laptops");
        // Posting the same resource body twice answers 400 with the duplicate message.
        apiPost("/recursos/create", recursoBody(tag + " Laptops")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("El nombre del Recurso ya existe"));
    }

    @Test
    void recursoList() throws Exception {
        recurso(tag + " Laptops");
        recurso(tag + " Impresoras");
        apiGet("/recursos/lista").andExpect(status().isOk()).andExpect(jsonPath("$[?(@.nombre == '" + tag + " Impresoras')].recurso144h").value(5))
                .andExpect(jsonPath("$[?(@.nombre == '" + tag + " Laptops')]").isNotEmpty());
    }

    @Test
    void recursoDetail() throws Exception {
        int id = recurso(tag + " Laptops");
        apiGet("/recursos/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.cantidadRecurso").value(10));
    }

    @Test
    void recursoDetailName() throws Exception {
        recurso(tag + " Laptops");
        apiGet("/recursos/detailname/" + tag + " Laptops").andExpect(status().isOk()).andExpect(jsonPath("$.recurso8h").value(2));
    }

    @Test
    void recursoUpdate() throws Exception {
        int id = recurso(tag + " Laptops");
        apiPut("/recursos/update/" + id, recursoBody(tag + " Portatiles")).andExpect(status().isOk());
        apiGet("/recursos/detail/" + id).andExpect(jsonPath("$.nombre").value(tag + " Portatiles"));
    }

    @Test
    void recursoDelete() throws Exception {
        int id = recurso(tag + " Laptops");
        // Resources are deleted through PUT with an empty body. The count query then shows the row
        // is gone.
        apiPut("/recursos/delete/" + id, "").andExpect(status().isOk()).andExpect(jsonPath("$.mensaje").value("Recurso eliminado"));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM recursos WHERE id_recurso = ?", Integer.class, id)).isZero();
    }

    @Test
    void aResourceMayKeepItsOwnNameWhateverItsId() throws Exception {
        // Moves the id sequence to at least 200, keeping it higher if existing ids already exceed
        // that. For example, if the highest id is 57 the sequence becomes 200 and the next insert
        // gets 201.
        jdbc.queryForObject("SELECT setval(pg_get_serial_sequence('recursos', 'id_recurso'), GREATEST(200, (SELECT max(id_recurso) FROM recursos)))", Long.class);
        int id = recurso(tag + " Servidores");
        assertThat(id).isGreaterThan(200);
        // Updating a resource with its own unchanged name, at an id above 200, must be accepted
        // and not treated as a duplicate.
        apiPut("/recursos/update/" + id, recursoBody(tag + " Servidores")).andExpect(status().isOk());
    }

    @Test
    void updatesOfUnknownIdsAnswer404AndNamesStayUnique() throws Exception {
        // Update and delete on id 0 answer 404 on each of the three catalogues tried.
        apiPut("/reportesregulatorios/update/0", "{\"nombre\":\"x\"}").andExpect(status().isNotFound());
        apiDelete("/registrosvitales/delete/0").andExpect(status().isNotFound());
        apiPut("/recursos/delete/0", "").andExpect(status().isNotFound());
        int id = registro(tag + " Uno");
        registro(tag + " Dos");
        // Renaming Uno to Dos's name answers 400 with the vital-record duplicate message.
        apiPut("/registrosvitales/update/" + id, "{\"nombre\":\"" + tag + " Dos\"}").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("El nombre del Registro Vital ya existe"));
    }
}
