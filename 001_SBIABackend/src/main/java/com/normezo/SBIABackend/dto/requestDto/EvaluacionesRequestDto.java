/*
 * Carries one evaluation's ids (master evaluation, unit, operation line, processing), rto with its
 * medidaRto code, promFact, procesoRequerido, mcbo, the evaluation date and its Factores set.
 * Every member is a direct accessor with no checks; ints default to 0 and references to null.
 */
package com.normezo.SBIABackend.dto.requestDto;

import com.normezo.SBIABackend.entity.Factores;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Body of an evaluation create or close. rto is given in the unit named by medidaRto (1 days,
 * 2 hours, 3 minutes); factores are saved with the evaluation.
 */
public class EvaluacionesRequestDto {

    /**
     * The four ids are primitive ints, so an id the caller left out reads 0.
     */
    private int idMaestroEvaluacion;
    private int idUnidad;
    private int id_lineaoperacion;
    private int id_procesamiento;
    /**
     * rto means nothing without medidaRto, and no member converts between units. For example, rto
     * 90 with medidaRto 3 is 90 minutes, while with medidaRto 1 it is 90 days.
     */
    private int rto;
    /**
     * medidaRto is 0 when unset, which is none of the codes 1 to 3.
     */
    private int medidaRto;
    /**
     * promFact is a boxed Double, so unlike the ints it can be null; unboxing an unset value into
     * a double throws NullPointerException.
     */
    private Double promFact;
    private int procesoRequerido;
    private String mcbo;
    private Date fechaEvalua;
    /**
     * factores starts as an empty HashSet, so getFactores returns an empty set rather than null
     * until it is replaced. Duplicates follow the equals and hashCode of Factores.
     */
    private Set<Factores> factores = new HashSet<>();
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    public EvaluacionesRequestDto() {
    }

    public int getIdMaestroEvaluacion() {
        return idMaestroEvaluacion;
    }

    public void setIdMaestroEvaluacion(int idMaestroEvaluacion) {
        this.idMaestroEvaluacion = idMaestroEvaluacion;
    }

    public int getIdUnidad() {
        return idUnidad;
    }

    public void setIdUnidad(int idUnidad) {
        this.idUnidad = idUnidad;
    }

    public int getId_lineaoperacion() {
        return id_lineaoperacion;
    }

    public void setId_lineaoperacion(int id_lineaoperacion) {
        this.id_lineaoperacion = id_lineaoperacion;
    }

    public int getId_procesamiento() {
        return id_procesamiento;
    }

    public void setId_procesamiento(int id_procesamiento) {
        this.id_procesamiento = id_procesamiento;
    }

    public int getRto() {
        return rto;
    }

    public void setRto(int rto) {
        this.rto = rto;
    }

    public int getMedidaRto() {
        return medidaRto;
    }

    public void setMedidaRto(int medidaRto) {
        this.medidaRto = medidaRto;
    }

    public Double getPromFact() {
        return promFact;
    }

    public void setPromFact(Double promFact) {
        this.promFact = promFact;
    }

    public int getProcesoRequerido() {
        return procesoRequerido;
    }

    public void setProcesoRequerido(int procesoRequerido) {
        this.procesoRequerido = procesoRequerido;
    }

    public String getMcbo() {
        return mcbo;
    }

    public void setMcbo(String mcbo) {
        this.mcbo = mcbo;
    }

    public Date getFechaEvalua() {
        return fechaEvalua;
    }

    public void setFechaEvalua(Date fechaEvalua) {
        this.fechaEvalua = fechaEvalua;
    }

    public Set<Factores> getFactores() {
        return factores;
    }

    public void setFactores(Set<Factores> factores) {
        // Stores the caller's set itself, so later changes through either reference are shared,
        // and null is accepted.
        this.factores = factores;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public Date getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public Date getFechaModificacion() {
        return fechaModificacion;
    }

    public void setFechaModificacion(Date fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }
}
