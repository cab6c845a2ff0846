/*
 * Covers the adscription unit, unit, process and supplier endpoints. The tests go through create,
 * list, detail, update, soft delete and the counters. Records are built by helpers from
 * Api001Support, or by local body builders that append the shared AUDIT fields. Checks read the
 * JSON replies, often picking rows out of whole lists with JSONPath filters, or read columns
 * straight from the tables. Duplicate and validation failures answer 400 with a message in
 * mensaje, and each test checks the exact text.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/**
 * Adscription units, units, processes and suppliers of the 001 part: list, read, create (a code
 * or name used twice answers 400), update, delete, and the counts.
 */
class UnidadesProcesosTest extends Api001Support {

    /**
     * The code goes in cdProveedores; every other field is fixed, and the AUDIT fields are
     * appended at the end.
     */
    private String proveedorBody(String codigo, String nombre) {
        return "{\"cdProveedores\":\"" + codigo + "\",\"nombre\":\"" + nombre + "\",\"descripcion\":\"Hosting\",\"ruc\":\"20100011122\",\"activo\":1,"
                + "\"tipoProveedores\":1,\"soporta\":1,\"infoContrato\":\"Contrato\",\"empRelacionado\":2,\"poseeContraProvee\":2,\"soportaSol\":1,"
                + "\"tiempoAtenc\":4,\"tiempoResp\":2,\"procesaDatos\":1,\"tmrtoProv\":8,\"tmrpoProv\":4,\"poseeBCP\":1," + AUDIT + "}";
    }

    /**
     * The create reply is not used for the id, so the new id is looked up by supplier code
     * afterwards.
     */
    private int proveedor(String codigo, String nombre) throws Exception {
        apiPost("/proveedores/create", proveedorBody(codigo, nombre)).andExpect(status().isOk());
        return id("SELECT id_proveedores FROM proveedores WHERE cd_proveedores = ?", codigo);
    }

    private int proceso() throws Exception {
        // Makes a process with code P+tag, plus a new line and channel named after the tag.
        return proceso("P" + tag, "Proceso " + tag, linea("Linea " + tag), canal("Canal " + tag));
    }

    @Test
    void adscripcionCreate() throws Exception {
        adscripcion(tag, "Adscripcion " + tag);
        apiPost("/unidadesAdscripcion/create", adscripcionBody(tag, "Otra " + tag, 1)).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Ya se encuentra registrado el código de la Unidad de Adscripción"));
        // The code differs from tag only in its first character, so it is free, and only the
        // classification type 7 triggers the error.
        apiPost("/unidadesAdscripcion/create", adscripcionBody("X" + tag.substring(1), "Otra " + tag, 7)).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("El tipo de clasficación no existe"));
    }

    @Test
    void adscripcionList() throws Exception {
        adscripcion(tag, "Negocios " + tag);
        adscripcion("B" + tag.substring(1), "Operaciones " + tag);
        // Filters the full list by name because other data is also listed; each filter gives an
        // array, which value matches here.
        apiGet("/unidadesAdscripcion/lista").andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.nombre == 'Operaciones " + tag + "')].deTipoClasificacion").value("Negocio"))
                .andExpect(jsonPath("$[?(@.nombre == 'Negocios " + tag + "')]").isNotEmpty());
    }

    @Test
    void adscripcionDetail() throws Exception {
        int id = adscripcion(tag, "Negocios " + tag);
        apiGet("/unidadesAdscripcion/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.cdUnidad").value(tag))
                .andExpect(jsonPath("$.deActivo").value("Activo"));
        // Id 0 matches no row and answers 404.
        apiGet("/unidadesAdscripcion/detail/0").andExpect(status().isNotFound());
    }

    @Test
    void adscripcionUpdate() throws Exception {
        int id = adscripcion(tag, "Negocios " + tag);
        // Updates go through PUT, and classification type 2 reads back as Soporte.
        apiPut("/unidadesAdscripcion/update/" + id, adscripcionBody(tag, "VP Negocios " + tag, 2)).andExpect(status().isOk());
        apiGet("/unidadesAdscripcion/detail/" + id).andExpect(jsonPath("$.deTipoClasificacion").value("Soporte"));
    }

    @Test
    void adscripcionUpdateKeepsTheRegistrationDate() throws Exception {
        int id = adscripcion(tag, "Negocios " + tag);
        String sql = "SELECT fecha_registro FROM main.unidadadscripcion WHERE id_unidad_adscripcion = ?";
        String antes = jdbc.queryForObject(sql, String.class, id);
        // Sends the body without the AUDIT fields, and the stored registration date must still be
        // unchanged after the update.
        apiPut("/unidadesAdscripcion/update/" + id, adscripcionBody(tag, "VP Negocios " + tag, 2).replace("," + AUDIT, "")).andExpect(status().isOk());
        assertThat(jdbc.queryForObject(sql, String.class, id)).isEqualTo(antes);
    }

    @Test
    void adscripcionDelete() throws Exception {
        int id = adscripcion(tag, "Negocios " + tag);
        // Delete is a PUT that keeps the row and only marks it Inactivo.
        apiPut("/unidadesAdscripcion/delete/" + id, "").andExpect(status().isOk());
        apiGet("/unidadesAdscripcion/detail/" + id).andExpect(jsonPath("$.deActivo").value("Inactivo"));
    }

    @Test
    void unidadCreate() throws Exception {
        int id = unidad(tag);
        // Creating a unit also writes exactly one unit-process link.
        assertThat(id("SELECT count(*) FROM main.unidad_procesos WHERE id_unidad = ?", id)).isEqualTo(1);
        apiPost("/unidades/create", unidadBody(tag, "Otra " + tag, 1, 1)).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Ya se encuentra registrado el código de la Unidad"));
    }

    @Test
    void unidadList() throws Exception {
        int id = unidad(tag);
        // Each unit in the list carries its adscription unit name and its processes, the first of
        // which has code P+tag.
        apiGet("/unidades/lista").andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.idUnidad == " + id + ")].deNombreUnidadAdscripcion").value("Adscripcion " + tag))
                .andExpect(jsonPath("$[?(@.idUnidad == " + id + ")].procesos[0].idProceso").value("P" + tag));
    }

    @Test
    void unidadDetail() throws Exception {
        int id = unidad(tag);
        apiGet("/unidades/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.deTipoClasificacion").value("Negocio"))
                .andExpect(jsonPath("$.procesos[0].nombre").value("Proceso " + tag));
        apiGet("/unidades/detail/0").andExpect(status().isNotFound());
    }

    @Test
    void unidadProcessCount() throws Exception {
        int id = unidad(tag);
        int otro = proceso("Q" + tag, "Otro proceso " + tag, linea("Otra linea " + tag), canal("Otro canal " + tag));
        // Adds a second link straight in SQL, so the process count must be 2.
        jdbc.update("INSERT INTO main.unidad_procesos (id_unidad, id_procesamiento) VALUES (?, ?)", id, otro);
        apiGet("/unidades/cantidadProcesos/" + id).andExpect(status().isOk()).andExpect(jsonPath("$").value(2));
    }

    @Test
    void unidadUpdate() throws Exception {
        int id = unidad(tag);
        int otro = proceso("Q" + tag, "Otro proceso " + tag, linea("Otra linea " + tag), canal("Otro canal " + tag));
        // The adscription id is read from the original_data schema, so the update keeps the unit's
        // adscription.
        int adscripcion = id("SELECT id_unidad_adscripcion FROM original_data.unidad WHERE id_unidad = ?", id);
        // The update sends only the new process, so afterwards the unit must list only Q+tag.
        apiPut("/unidades/update/" + id, unidadBody(tag, "Tesoreria " + tag, adscripcion, otro)).andExpect(status().isOk())
                .andExpect(jsonPath("$.mensaje").value("Unidad actualizada"));
        apiGet("/unidades/detail/" + id).andExpect(jsonPath("$.nombre").value("Tesoreria " + tag))
                .andExpect(jsonPath("$.procesos[0].idProceso").value("Q" + tag)).andExpect(jsonPath("$.procesos.length()").value(1));
    }

    @Test
    void unidadDelete() throws Exception {
        int id = unidad(tag);
        // Unit delete sends the user name and marks the unit Inactivo.
        apiPut("/unidades/delete/" + id, "{\"usuario\":\"admin\"}").andExpect(status().isOk());
        apiGet("/unidades/detail/" + id).andExpect(jsonPath("$.deActivo").value("Inactivo"));
    }

    @Test
    void procesoCreate() throws Exception {
        int linea = linea("Linea " + tag);
        int canal = canal("Canal " + tag);
        proceso("P" + tag, "Proceso " + tag, linea, canal);
        // The first call reuses the code, and the second call uses a new code with a reused name,
        // so each message is checked on its own.
        apiPost("/procesos/create", procesoBody("P" + tag, "Otro " + tag, linea, canal)).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Ya se encuentra registrado el código del proceso"));
        apiPost("/procesos/create", procesoBody("R" + tag, "Proceso " + tag, linea, canal)).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Ya se encuentra registrado el nombre del proceso"));
    }

    @Test
    void procesoList() throws Exception {
        int id = proceso();
        apiGet("/procesos/lista").andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.id_procesamiento == " + id + ")].deTipoProceso").value("Operativo"))
                .andExpect(jsonPath("$[?(@.id_procesamiento == " + id + ")].canales[0].nombre").value("Canal " + tag));
    }

    @Test
    void procesoDetail() throws Exception {
        int id = proceso();
        // Flags read back as text, so the remote-process flag shows as Sí.
        apiGet("/procesos/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.deProcesoRemoto").value("Sí"))
                .andExpect(jsonPath("$.deIdLineaoperacion").value("Linea " + tag));
        apiGet("/procesos/detail/0").andExpect(status().isNotFound());
    }

    @Test
    void procesoLine() throws Exception {
        int id = proceso();
        // Returns the operation line of a process; id 0 answers 404.
        apiGet("/procesos/obtenerLinea/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.nombre").value("Linea " + tag));
        apiGet("/procesos/obtenerLinea/0").andExpect(status().isNotFound());
    }

    @Test
    void procesoCount() throws Exception {
        // The count is compared with its value before the create, so other rows in the database do
        // not matter.
        long antes = body(apiGet("/procesos/cantidadProceso")).asLong();
        proceso();
        apiGet("/procesos/cantidadProceso").andExpect(status().isOk()).andExpect(jsonPath("$").value(antes + 1));
    }

    @Test
    void procesoUpdate() throws Exception {
        int id = proceso();
        int otraLinea = linea("Otra linea " + tag);
        // Reuses the channel created by proceso, found by its name.
        int canal = id("SELECT id_canal FROM main.canal WHERE nombre = ?", "Canal " + tag);
        String registro = "SELECT CAST(fecha_registro AS text) FROM proceso WHERE id_procesamiento = ?";
        String antes = jdbc.queryForObject(registro, String.class, id);
        // The body also carries a modification date, yet the registration date read before the
        // update must stay the same.
        String body = procesoBody("P" + tag, "Proceso nuevo " + tag, otraLinea, canal).replace(AUDIT, AUDIT + ",\"fechaModificacion\":\"2026-12-02T10:00:00\"");
        // The reply holds the updated process, including its new line id.
        apiPut("/procesos/update/" + id, body).andExpect(status().isOk())
                .andExpect(jsonPath("$.nombre").value("Proceso nuevo " + tag)).andExpect(jsonPath("$.idLineaoperacion").value(otraLinea));
        assertThat(jdbc.queryForObject(registro, String.class, id)).isEqualTo(antes);
    }

    @Test
    void procesoDelete() throws Exception {
        int id = proceso();
        // Process delete is a PUT, and the reply names the process id as deactivated.
        apiPut("/procesos/delete/" + id, "").andExpect(status().isOk())
                .andExpect(jsonPath("$.mensaje").value("El proceso con id " + id + " fue desactivado"));
    }

    @Test
    void proveedorCreate() throws Exception {
        proveedor(tag, "Hosting " + tag);
        // A reused supplier code answers 400.
        apiPost("/proveedores/create", proveedorBody(tag, "Otro " + tag)).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("El código del proveedor ya existe"));
    }

    @Test
    void proveedorList() throws Exception {
        proveedor(tag, "Hosting " + tag);
        proveedor("B" + tag.substring(1), "Redes " + tag);
        apiGet("/proveedores/lista").andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.nombre == 'Redes " + tag + "')].deTipoProveedores").value("Tecnológico"))
                .andExpect(jsonPath("$[?(@.nombre == 'Hosting " + tag + "')].dePoseeBCP").value("Sí"));
    }

    @Test
    void proveedorCount() throws Exception {
        // Taken before creating, so the check is a difference of exactly 1.
        long antes = body(apiGet("/proveedores/cantidadProveedores")).asLong();
        proveedor(tag, "Hosting " + tag);
        apiGet("/proveedores/cantidadProveedores").andExpect(status().isOk()).andExpect(jsonPath("$").value(antes + 1));
    }

    @Test
    void proveedorDetail() throws Exception {
        int id = proveedor(tag, "Hosting " + tag);
        apiGet("/proveedores/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.deSoporta").value("Sí"));
        // An unknown supplier answers 404 with a message naming the id it searched for.
        apiGet("/proveedores/detail/0").andExpect(status().isNotFound())
                .andExpect(jsonPath("$.mensaje").value("proveedores no fue encontrado con: idProveedores='0'"));
    }

    @Test
    void proveedorDetailName() throws Exception {
        proveedor(tag, "Hosting " + tag);
        // Looks up a supplier by its name, which contains a space, placed directly in the path.
        apiGet("/proveedores/detailname/Hosting " + tag).andExpect(status().isOk()).andExpect(jsonPath("$.cdProveedores").value(tag));
    }

    @Test
    void proveedorUpdate() throws Exception {
        int id = proveedor(tag, "Hosting " + tag);
        apiPut("/proveedores/update/" + id, proveedorBody(tag, "Hosting Cloud " + tag)).andExpect(status().isOk());
        apiGet("/proveedores/detail/" + id).andExpect(jsonPath("$.nombre").value("Hosting Cloud " + tag));
    }

    @Test
    void proveedorDelete() throws Exception {
        int id = proveedor(tag, "Hosting " + tag);
        // Supplier delete uses DELETE, but it only sets activo to 2 and keeps the row.
        apiDelete("/proveedores/delete/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.mensaje").value("Estatus del Proveedor actualizado"));
        assertThat(id("SELECT activo FROM proveedores WHERE id_proveedores = ?", id)).isEqualTo(2);
    }

    @Test
    void supplierTimesAreRequiredWhenTheirFlagIsYes() throws Exception {
        String body = proveedorBody(tag, "Hosting " + tag);
        // With the flags in the base body set to yes, an attention time of 0 and an RTO of 0 are
        // each refused. Setting poseeContraProvee to 1 without further data is refused as well.
        apiPost("/proveedores/create", body.replace("\"tiempoAtenc\":4", "\"tiempoAtenc\":0")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Los campos tiempo de Atención y tiempo de respuesta deben tener información"));
        apiPost("/proveedores/create", body.replace("\"tmrtoProv\":8", "\"tmrtoProv\":0")).andExpect(status().isBadRequest());
        apiPost("/proveedores/create", body.replace("\"poseeContraProvee\":2", "\"poseeContraProvee\":1")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("El campo de Proveedor Diferente deben tener información"));
    }

    @Test
    void aUnitNeedsProcessesAndAProcessNeedsChannels() throws Exception {
        // Empties the process list of a unit, and then the channel list of a process; both are
        // refused with 400.
        apiPost("/unidades/create", unidadBody(tag, "Unidad " + tag, 1, 1).replace("[{\"id_procesamiento\":1}]", "[]"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.mensaje").value("Los campos son obligatorios"));
        apiPost("/procesos/create", procesoBody("P" + tag, "Proceso " + tag, 1, 1).replace("[{\"id_canal\":1}]", "[]"))
                .andExpect(status().isBadRequest());
    }

    @Test
    void codesAndNamesOfOtherRecordsAreRefusedOnUpdate() throws Exception {
        // The reversed tag gives a second code that is just as unique.
        String otro = new StringBuilder(tag).reverse().toString();
        int id = unidad(tag);
        // Creates a second unit, whose code and process code the first unit's update then tries to
        // take over.
        unidad(otro);
        apiPut("/unidades/update/" + id, unidadBody(otro, "Nueva " + tag, 1, 1)).andExpect(status().isBadRequest());
        // The process P+tag is looked up by code to get its id.
        int proceso = id("SELECT id_procesamiento FROM proceso WHERE id_proceso = ?", "P" + tag);
        // Giving the first process the code of the other unit's process is refused with a message.
        apiPut("/procesos/update/" + proceso, procesoBody("P" + otro, "Proceso " + tag, 1, 1)).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("El código del Proceso ya existe"));
    }
}
