/*
 * Adds to the API test base what the catalogue and process tests share: PUT with the session
 * token, a one-value SQL lookup, and builders that create records through the API and return their
 * ids. For operation lines, channels and units the id comes from the reply. For processes and
 * adscription units the reply isn't read, so the id comes from a query on the code just posted.
 * unidad chains them: a unit's body needs an adscription unit and a process, and a process needs
 * an operation line and a channel.
 */
package com.normezo.SBIABackend;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Shared steps of the tests of the 001 catalogue and evaluation endpoints: PUT calls and the
 * records most jobs need (operation line, channel, process, adscription unit, unit).
 */
abstract class Api001Support extends ApiTestSupport {

    /** Short code unique to the run, so names and codes of the records created never repeat. */
    protected final String tag = Long.toString(System.nanoTime() % 2176782336L, 36);

    /**
     * Audit fields appended to request bodies, carrying the usuario and fechaRegistro values the
     * API receives.
     */
    protected static final String AUDIT = "\"usuario\":\"admin\",\"fechaRegistro\":\"2026-12-01T10:00:00\"";

    protected ResultActions apiPut(String path, String body) throws Exception {
        return mvc.perform(put(path).header("Authorization", "Bearer " + sessionid)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Expects exactly one row with a non-null integer: no row makes JdbcTemplate throw
     * EmptyResultDataAccessException, and a null value fails when unboxed to int.
     */
    protected int id(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    protected int linea(String nombre) throws Exception {
        return body(apiPost("/lineaoperaciones/create", "{\"nombre\":\"" + nombre + "\",\"activo\":1," + AUDIT + "}")
                .andExpect(status().isOk())).get("id_lineaoperacion").asInt();
    }

    protected int canal(String nombre) throws Exception {
        return body(apiPost("/canales/create", "{\"nombre\":\"" + nombre + "\",\"descripcion\":\"Canal\",\"tipoCanal\":1,\"activo\":1," + AUDIT + "}")
                .andExpect(status().isOk())).get("id_canal").asInt();
    }

    protected String procesoBody(String codigo, String nombre, int linea, int canal) {
        return "{\"idProceso\":\"" + codigo + "\",\"nombre\":\"" + nombre + "\",\"descripcion\":\"Proceso\",\"procesoRemoto\":1,"
                + "\"tipoProceso\":2,\"activo\":1,\"idLineaoperacion\":" + linea + ",\"canales\":[{\"id_canal\":" + canal + "}]," + AUDIT + "}";
    }

    protected int proceso(String codigo, String nombre, int linea, int canal) throws Exception {
        apiPost("/procesos/create", procesoBody(codigo, nombre, linea, canal)).andExpect(status().isOk());
        // The id is looked up by the code sent as idProceso, so a code already in the table gives
        // two rows and the lookup throws instead of returning.
        return id("SELECT id_procesamiento FROM proceso WHERE id_proceso = ?", codigo);
    }

    protected String adscripcionBody(String codigo, String nombre, int clasificacion) {
        return "{\"cdUnidad\":\"" + codigo + "\",\"nombre\":\"" + nombre + "\",\"descripcion\":\"Vicepresidencia\",\"activo\":1,"
                + "\"tipoClasificacion\":" + clasificacion + "," + AUDIT + "}";
    }

    protected int adscripcion(String codigo, String nombre) throws Exception {
        apiPost("/unidadesAdscripcion/create", adscripcionBody(codigo, nombre, 1)).andExpect(status().isOk());
        return id("SELECT id_unidad_adscripcion FROM main.unidadadscripcion WHERE cd_unidad = ?", codigo);
    }

    protected String unidadBody(String codigo, String nombre, int adscripcion, int proceso) {
        return "{\"cdUnidad\":\"" + codigo + "\",\"nombre\":\"" + nombre + "\",\"descripcion\":\"Unidad\",\"activo\":1,\"tipoClasificacion\":1,"
                + "\"idUnidadAdscripcion\":" + adscripcion + ",\"procesos\":[{\"id_procesamiento\":" + proceso + "}]," + AUDIT + "}";
    }

    /** A unit with one process, its operation line and channel, under a new adscription unit. */
    protected int unidad(String codigo) throws Exception {
        // Arguments run left to right, so the operation line and channel exist before the process
        // that names them; for codigo "U5x" this creates Linea U5x, Canal U5x and process PU5x.
        int proceso = proceso("P" + codigo, "Proceso " + codigo, linea("Linea " + codigo), canal("Canal " + codigo));
        // substring(1) drops the first character of codigo, so "U5x" gives adscription code "A5x";
        // an empty codigo makes substring throw.
        int adscripcion = adscripcion("A" + codigo.substring(1), "Adscripcion " + codigo);
        return body(apiPost("/unidades/create", unidadBody(codigo, "Unidad " + codigo, adscripcion, proceso))
                .andExpect(status().isOk())).get("idUnidad").asInt();
    }
}
