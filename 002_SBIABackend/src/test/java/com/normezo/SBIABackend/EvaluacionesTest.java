/*
 * Drives the evaluation-master and evaluation HTTP endpoints through the request helpers of the
 * support base class, then checks the JSON answers and, where needed, the rows the calls wrote.
 * Each test builds its data in a fixed order: first a unit from the test's tag, then a master
 * under that unit, then evaluations that point at the master, the unit, and the unit's process and
 * operation line. The evaluation body builder reads those process and line ids from the database,
 * so the unit must already have a process before a body is built. Ids of new rows are read back by
 * SQL because the create calls are checked only for their status.
 */
package com.normezo.SBIABackend;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

/**
 * Evaluation masters and evaluations of the 001 part: a master opens a campaign window for a
 * unit, and each evaluation rates one process of the unit with its RTO and impact factors.
 */
class EvaluacionesTest extends Api001Support {

    /**
     * Only the opening date varies. The cut-off is fixed at 2026-06-30 and the close at
     * 2026-12-31, so an opening such as 2026-07-01 falls after the cut-off and breaks the date
     * order. The AUDIT fragment is spliced in as raw JSON fields.
     */
    private String maestroBody(String nombre, int unidad, String apertura) {
        return "{\"nombreEvaluacion\":\"" + nombre + "\",\"descripcionEvalua\":\"Campaña anual\",\"fechaApertura\":\"" + apertura + "T00:00:00\","
                + "\"fechaCorte\":\"2026-06-30T00:00:00\",\"fechaCierre\":\"2026-12-31T00:00:00\",\"activo\":1,\"idUnidad\":" + unidad + "," + AUDIT + "}";
    }

    /**
     * The id is looked up by name, which finds a single row because a second master with the same
     * name is refused.
     */
    private int maestro(String nombre, int unidad) throws Exception {
        apiPost("/maestroevaluaciones/create", maestroBody(nombre, unidad, "2026-01-10")).andExpect(status().isOk());
        return id("SELECT id_maestro_evaluacion FROM main.maestroevaluacion WHERE nombre_evaluacion = ?", nombre);
    }

    /**
     * Reads the unit's process and that process's operation line, so the body names a process
     * linked to the unit. The five factor values 3, 4, 5, 2 and 4 average (3+4+5+2+4)/5 = 3.6,
     * which is the promFact sent. Exactly one factor entry is sent, and the create test counts it
     * back. The date parameter gets T10:00:00 appended.
     */
    private String evaluacionBody(int maestro, int unidad, int rto, int medida, String fecha) {
        int proceso = id("SELECT id_procesamiento FROM main.unidad_procesos WHERE id_unidad = ?", unidad);
        int linea = id("SELECT linea_operacion_id_lineaoperacion FROM proceso WHERE id_procesamiento = ?", proceso);
        return "{\"idMaestroEvaluacion\":" + maestro + ",\"idUnidad\":" + unidad + ",\"id_lineaoperacion\":" + linea + ",\"id_procesamiento\":" + proceso
                + ",\"rto\":" + rto + ",\"medidaRto\":" + medida + ",\"promFact\":3.6,\"procesoRequerido\":1,\"mcbo\":\"Atención continua\","
                + "\"fechaEvalua\":\"" + fecha + "T10:00:00\",\"factores\":[{\"valorLegal\":3,\"valorFinanciero\":4,\"valorOperativo\":5,"
                + "\"valorSensibilidad\":2,\"valorExposicionClien\":4," + AUDIT + "}]," + AUDIT + "}";
    }

    /** Creates an evaluation of the unit's process under the master; answers its id. */
    private int evaluacion(int maestro, int unidad, int rto, int medida) throws Exception {
        apiPost("/evaluaciones/create", evaluacionBody(maestro, unidad, rto, medida, "2026-12-01")).andExpect(status().isOk());
        // Takes the unit's newest evaluation to be the one with the highest id, so this relies on
        // ids growing with each insert.
        return id("SELECT max(id_evaluacion) FROM evaluaciones WHERE id_unidad = ?", unidad);
    }

    @Test
    void maestroCreate() throws Exception {
        int unidad = unidad(tag);
        maestro("BIA " + tag, unidad);
        // Posting the same name a second time must be refused with 400 and a message that ends
        // with the duplicate name.
        apiPost("/maestroevaluaciones/create", maestroBody("BIA " + tag, unidad, "2026-01-10")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Ya se encuentra registrado el nombre del maestro de evaluación: BIA " + tag));
    }

    @Test
    void maestroList() throws Exception {
        int unidad = unidad(tag);
        maestro("BIA " + tag, unidad);
        maestro("BIA 2 " + tag, unidad);
        // Each filter must single out one master for the value check to hold, which the tag-based
        // names provide; the list joins in the unit description and the active label.
        apiGet("/maestroevaluaciones/lista").andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.nombreEvaluacion == 'BIA 2 " + tag + "')].deUnidad").value("Unidad " + tag))
                .andExpect(jsonPath("$[?(@.nombreEvaluacion == 'BIA " + tag + "')].deActivo").value("Activo"));
    }

    @Test
    void maestroDetail() throws Exception {
        int id = maestro("BIA " + tag, unidad(tag));
        // An active master offers the "Desactivar" action, and its detail carries the unit
        // description.
        apiGet("/maestroevaluaciones/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.boton").value("Desactivar"))
                .andExpect(jsonPath("$.deUnidad").value("Unidad " + tag));
        // Id 0 matches no master, so the detail answers 404.
        apiGet("/maestroevaluaciones/detail/0").andExpect(status().isNotFound());
    }

    @Test
    void maestroListByUnit() throws Exception {
        int unidad = unidad(tag);
        maestro("BIA " + tag, unidad);
        maestro("BIA 2 " + tag, unidad);
        // The unit is new to this test, so exactly the two masters made above are listed.
        apiGet("/maestroevaluaciones/listar/" + unidad).andExpect(status().isOk()).andExpect(jsonPath("$.length()").value(2))
                .andExpect(jsonPath("$[0].unidad.cdUnidad").value(tag));
    }

    @Test
    void maestroUpdate() throws Exception {
        int unidad = unidad(tag);
        int id = maestro("BIA " + tag, unidad);
        // The update renames the master and moves its opening to 2026-02-01. The detail then
        // serves that date with milliseconds and a +00:00 offset.
        apiPut("/maestroevaluaciones/update/" + id, maestroBody("BIA anual " + tag, unidad, "2026-02-01")).andExpect(status().isOk());
        apiGet("/maestroevaluaciones/detail/" + id).andExpect(jsonPath("$.nombreEvaluacion").value("BIA anual " + tag))
                .andExpect(jsonPath("$.fechaApertura").value("2026-02-01T00:00:00.000+00:00"));
    }

    @Test
    void maestroDelete() throws Exception {
        int id = maestro("BIA " + tag, unidad(tag));
        // Deletion goes through PUT and only deactivates the master, as the message says.
        apiPut("/maestroevaluaciones/delete/" + id, "{}").andExpect(status().isOk())
                .andExpect(jsonPath("$.mensaje").value("El Maestro de evaluación con id " + id + " fue desactivado"));
    }

    @Test
    void maestroDatesMustRunAperturaCorteCierre() throws Exception {
        // An opening of 2026-07-01 comes after the fixed cut-off of 2026-06-30, so the create is
        // refused.
        apiPost("/maestroevaluaciones/create", maestroBody("BIA " + tag, 1, "2026-07-01")).andExpect(status().isBadRequest());
        // An empty name trips the required-fields check, which has its own message.
        apiPost("/maestroevaluaciones/create", maestroBody("", 1, "2026-01-10")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Los campos del Maestro de evaluación son obligatorios"));
    }

    @Test
    void evaluacionCreate() throws Exception {
        int unidad = unidad(tag);
        int id = evaluacion(maestro("BIA " + tag, unidad), unidad, 4, 2);
        // Creating stores the one factor row that was sent and starts the evaluation with estado
        // 1.
        assertThat(id("SELECT count(*) FROM factores_evaluaciones WHERE id_evaluacion = ?", id)).isEqualTo(1);
        assertThat(id("SELECT estado FROM evaluaciones WHERE id_evaluacion = ?", id)).isEqualTo(1);
    }

    @Test
    void anEvaluationDatedNowIsAccepted() throws Exception {
        int unidad = unidad(tag);
        // Instant.toString writes UTC with a trailing Z, for example 2026-03-05T14:07:09Z, so the
        // date sent is the current instant: the edge of the not-in-the-future rule.
        String ahora = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        // The placeholder date "X" makes the body contain "XT10:00:00", and that whole text is
        // swapped for the instant, so no T10:00:00 suffix remains.
        apiPost("/evaluaciones/create", evaluacionBody(maestro("BIA " + tag, unidad), unidad, 4, 2, "X").replace("XT10:00:00", ahora))
                .andExpect(status().isOk());
    }

    @Test
    void evaluacionList() throws Exception {
        int unidad = unidad(tag);
        int maestro = maestro("BIA " + tag, unidad);
        evaluacion(maestro, unidad, 4, 2);
        evaluacion(maestro, unidad, 2, 1);
        // Measure 1 is shown as "Días" and a new evaluation's state as "Abierta". Each filter
        // picks one of the two evaluations by its measure.
        apiGet("/evaluaciones/listar/" + unidad).andExpect(status().isOk()).andExpect(jsonPath("$.length()").value(2))
                .andExpect(jsonPath("$[?(@.medidaRto == 1)].deMedidaRto").value("Días"))
                .andExpect(jsonPath("$[?(@.medidaRto == 2)].deEstado").value("Abierta"));
    }

    @Test
    void evaluacionDetail() throws Exception {
        int unidad = unidad(tag);
        int id = evaluacion(maestro("BIA " + tag, unidad), unidad, 4, 2);
        // The detail joins in the master's name and the process code, "P" plus the tag, and
        // returns the factor values as they were sent.
        apiGet("/evaluaciones/detail/" + id).andExpect(status().isOk()).andExpect(jsonPath("$.nombreEvaluacion").value("BIA " + tag))
                .andExpect(jsonPath("$.idProceso").value("P" + tag)).andExpect(jsonPath("$.factores[0].valorOperativo").value(5));
        apiGet("/evaluaciones/detail/0").andExpect(status().isNotFound());
    }

    @Test
    void evaluacionUpdate() throws Exception {
        int unidad = unidad(tag);
        int maestro = maestro("BIA " + tag, unidad);
        int id = evaluacion(maestro, unidad, 4, 2);
        // Updating to RTO 90 with measure 3 reads back as 90 "Minutos".
        apiPut("/evaluaciones/update/" + id, evaluacionBody(maestro, unidad, 90, 3, "2026-12-02")).andExpect(status().isOk());
        apiGet("/evaluaciones/detail/" + id).andExpect(jsonPath("$.rto").value(90)).andExpect(jsonPath("$.deMedidaRto").value("Minutos"));
        // An update of id 0 finds nothing and answers 404.
        apiPut("/evaluaciones/update/0", evaluacionBody(maestro, unidad, 90, 3, "2026-12-02")).andExpect(status().isNotFound());
    }

    @Test
    void evaluacionCount() throws Exception {
        // Other tests leave evaluations behind, so the count is compared with its value from
        // before this test's single insert.
        long antes = body(apiGet("/evaluaciones/cantidadEvaluaciones")).asLong();
        int unidad = unidad(tag);
        evaluacion(maestro("BIA " + tag, unidad), unidad, 4, 2);
        apiGet("/evaluaciones/cantidadEvaluaciones").andExpect(status().isOk()).andExpect(jsonPath("$").value(antes + 1));
    }

    @Test
    void evaluacionOpenCount() throws Exception {
        int unidad = unidad(tag);
        int maestro = maestro("BIA " + tag, unidad);
        evaluacion(maestro, unidad, 4, 2);
        int ultima = evaluacion(maestro, unidad, 4, 2);
        // Closing the later of the two evaluations leaves exactly one open for the unit.
        apiPut("/evaluaciones/cerrar/" + ultima, "{}").andExpect(status().isOk());
        apiGet("/evaluaciones/cantidadEvaluacionesAbiertas/" + unidad).andExpect(status().isOk()).andExpect(jsonPath("$").value(1));
    }

    @Test
    void evaluacionClose() throws Exception {
        int unidad = unidad(tag);
        int maestro = maestro("BIA " + tag, unidad);
        int primera = evaluacion(maestro, unidad, 4, 2);
        int ultima = evaluacion(maestro, unidad, 4, 2);
        // Only the unit's latest evaluation may be closed. Closing the earlier one is refused with
        // 404 and a message naming its id.
        apiPut("/evaluaciones/cerrar/" + primera, "{}").andExpect(status().isNotFound())
                .andExpect(jsonPath("$.mensaje").value("No puede cerrar la evaluación debido a que no es la última evaluación: " + primera));
        apiPut("/evaluaciones/cerrar/" + ultima, "{}").andExpect(status().isOk());
        apiGet("/evaluaciones/detail/" + ultima).andExpect(jsonPath("$.deEstado").value("Cerrada"));
    }

    @Test
    void unitsOfAUser() throws Exception {
        int unidad = unidad(tag);
        // Links the admin user to the new unit. The finally block removes the link even if an
        // assertion fails, so the link does not outlive the test.
        jdbc.update("INSERT INTO main.userunits (userid, unitid) SELECT id, ? FROM main.users WHERE usr = 'admin'", unidad);
        try {
            apiGet("/evaluaciones/usuarioUnidades/admin/1/" + unidad + "/x").andExpect(status().isOk())
                    .andExpect(jsonPath("$[?(@.idUnidad == " + unidad + ")].cdUnidad").value(tag));
            // A user name that belongs to no one yields an empty list rather than an error.
            apiGet("/evaluaciones/usuarioUnidades/nadie" + tag + "/1/1/x").andExpect(jsonPath("$.length()").value(0));
        } finally {
            jdbc.update("DELETE FROM main.userunits WHERE unitid = ? AND userid = (SELECT id FROM main.users WHERE usr = 'admin')", unidad);
        }
    }

    @Test
    void rtoIsStoredInMinutesAndShownInItsUnit() throws Exception {
        int unidad = unidad(tag);
        int id = evaluacion(maestro("BIA " + tag, unidad), unidad, 2, 1);
        // RTO is stored in minutes: 2 with measure 1 (days) becomes 2 * 24 * 60 = 2880, and the
        // detail turns it back into 2 "Días".
        assertThat(id("SELECT rto FROM evaluaciones WHERE id_evaluacion = ?", id)).isEqualTo(2 * 24 * 60);
        apiGet("/evaluaciones/detail/" + id).andExpect(jsonPath("$.rto").value(2)).andExpect(jsonPath("$.deMedidaRto").value("Días"));
    }

    @Test
    void anEvaluationNeedsItsFieldsAndADateNotInTheFuture() throws Exception {
        int unidad = unidad(tag);
        int maestro = maestro("BIA " + tag, unidad);
        // A date in 2999 lies in the future and is refused.
        apiPost("/evaluaciones/create", evaluacionBody(maestro, unidad, 4, 2, "2999-01-01")).andExpect(status().isBadRequest());
        // An RTO of 0 counts as a missing field.
        apiPost("/evaluaciones/create", evaluacionBody(maestro, unidad, 0, 2, "2026-12-01")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.mensaje").value("Los campos son obligatorios"));
    }
}
