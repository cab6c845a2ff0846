/*
 * Gathers an evaluation's detail for a request. It holds the evaluation and master-evaluation ids
 * and name, and the unit, operation line and process it refers to by id, code and name. It also
 * holds rto with a measure code and text, a state code and text, a promFact Double, a
 * procesoRequerido int, an mcbo string, the evaluation date, user and dates, and a set of Factores
 * entities. It is a mutable bean with a no-argument constructor, a constructor for every field
 * except idEvaluacion, and one getter and setter per field. Every field except fechaModificacion
 * is marked @NotNull.
 */
package com.normezo.SBIABackend.dto.requestDto;

import com.normezo.SBIABackend.entity.Factores;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.validation.constraints.NotNull;

public class DetalleEvaluacionesRequestDto {
    @NotNull
    private Integer idEvaluacion;
    @NotNull
    private Integer idMaestroEvaluacion;
    @NotNull
    private String nombreEvaluacion;
    @NotNull
    private int idUnidad;
    @NotNull
    private String cdUnidad;
    @NotNull
    private String nombreUnidad;
    @NotNull
    private int id_lineaoperacion;
    @NotNull
    private String nombreLineaoperacion;
    @NotNull
    private int id_procesamiento;
    /**
     * idProceso is a String kept separately from the int id_procesamiento, and both are carried.
     */
    @NotNull
    private String idProceso;
    @NotNull
    private String nombreProceso;
    @NotNull
    private int rto;
    /**
     * medidaRto and estado each pair an int code with a text (deMedidaRto, deEstado) that is set
     * separately. Nothing here keeps a code and its text consistent.
     */
    @NotNull
    private int medidaRto;
    @NotNull
    private String deMedidaRto;
    @NotNull
    private int estado;
    @NotNull
    private String deEstado;
    @NotNull
    private Double promFact;
    @NotNull
    private int procesoRequerido;
    @NotNull
    private String mcbo;
    @NotNull
    private Date fechaEvalua;
    @NotNull
    private String usuario;
    @NotNull
    private Date fechaRegistro;
    private Date fechaModificacion;

    @NotNull
    private Set<Factores> factores = new HashSet<>();

    public DetalleEvaluacionesRequestDto(){

    }

    /**
     * Stores the caller's Set itself in place of the default empty HashSet. Passing null leaves
     * factores null, because the constructor runs no validation.
     */
    public DetalleEvaluacionesRequestDto(@NotNull Integer idMaestroEvaluacion, @NotNull String nombreEvaluacion, @NotNull int idUnidad , @NotNull String cdUnidad, @NotNull String nombreUnidad, @NotNull int id_lineaoperacion,@NotNull String nombreLineaoperacion, @NotNull int id_procesamiento, @NotNull String idProceso, @NotNull String nombreProceso, @NotNull int rto, @NotNull int medidaRto, @NotNull String deMedidaRto, @NotNull int estado, @NotNull String deEstado, @NotNull Double promFact, @NotNull int procesoRequerido, @NotNull String mcbo, @NotNull Date fechaEvalua, @NotNull String usuario, @NotNull Date fechaRegistro,  Date fechaModificacion, @NotNull Set<Factores> factores) {
        this.idMaestroEvaluacion = idMaestroEvaluacion;
        this.nombreEvaluacion = nombreEvaluacion;
        this.idUnidad = idUnidad;
        this.cdUnidad = cdUnidad;
        this.nombreUnidad = nombreUnidad;
        this.id_lineaoperacion = id_lineaoperacion;
        this.nombreLineaoperacion = nombreLineaoperacion;
        this.id_procesamiento = id_procesamiento;
        this.idProceso = idProceso;
        this.nombreProceso = nombreProceso;
        this.rto = rto;
        this.medidaRto = medidaRto;
        this.deMedidaRto = deMedidaRto;
        this.estado = estado;
        this.deEstado = deEstado;
        this.promFact = promFact;
        this.procesoRequerido = procesoRequerido;
        this.mcbo = mcbo;
        this.fechaEvalua = fechaEvalua;
        this.usuario = usuario;
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
        this.factores = factores;
    }

    public Integer getIdEvaluacion() {
        return idEvaluacion;
    }

    /**
     * This setter is the only way to give the id a value, since the long constructor leaves it
     * out.
     */
    public void setIdEvaluacion(Integer idEvaluacion) {
        this.idEvaluacion = idEvaluacion;
    }

    public Integer getIdMaestroEvaluacion() {
        return idMaestroEvaluacion;
    }

    public void setIdMaestroEvaluacion(Integer idMaestroEvaluacion) {
        this.idMaestroEvaluacion = idMaestroEvaluacion;
    }

    public String getNombreEvaluacion() {
        return nombreEvaluacion;
    }

    public void setNombreEvaluacion(String nombreEvaluacion) {
        this.nombreEvaluacion = nombreEvaluacion;
    }

    public int getIdUnidad() {return idUnidad; }

    public void setIdUnidad(int idUnidad) { this.idUnidad = idUnidad; }

    public String getCdUnidad() {
        return cdUnidad;
    }

    public void setCdUnidad(String cdUnidad) {
        this.cdUnidad = cdUnidad;
    }

    public String getNombreUnidad() {
        return nombreUnidad;
    }

    public void setNombreUnidad(String nombreUnidad) {
        this.nombreUnidad = nombreUnidad;
    }

    public int getId_lineaoperacion() {
        return id_lineaoperacion;
    }

    public void setId_lineaoperacion(int id_lineaoperacion) {
        this.id_lineaoperacion = id_lineaoperacion;
    }

    public String getNombreLineaoperacion() {
        return nombreLineaoperacion;
    }

    public void setNombreLineaoperacion(String nombreLineaoperacion) {
        this.nombreLineaoperacion = nombreLineaoperacion;
    }

    public int getId_procesamiento() { return id_procesamiento; }

    public void setId_procesamiento(int id_procesamiento) { this.id_procesamiento = id_procesamiento; }

    public String getIdProceso() {
        return idProceso;
    }

    public void setIdProceso(String idProceso) {
        this.idProceso = idProceso;
    }

    public String getNombreProceso() {
        return nombreProceso;
    }

    public void setNombreProceso(String nombreProceso) {
        this.nombreProceso = nombreProceso;
    }

    public int getRto() {return rto; }

    public void setRto(int rto) { this.rto = rto; }

    public int getMedidaRto() {
        return medidaRto;
    }

    public void setMedidaRto(int medidaRto) {
        this.medidaRto = medidaRto;
    }

    public String getDeMedidaRto() { return deMedidaRto; }

    public void setDeMedidaRto(String deMedidaRto) { this.deMedidaRto = deMedidaRto; }

    public int getEstado() { return estado; }

    public void setEstado(int estado) { this.estado = estado; }

    public String getDeEstado() { return deEstado; }

    public void setDeEstado(String deEstado) { this.deEstado = deEstado; }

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

    public String getMcbo() { return mcbo; }

    public void setMcbo(String mcbo) { this.mcbo = mcbo; }

    public Date getFechaEvalua() {
        return fechaEvalua;
    }

    public void setFechaEvalua(Date fechaEvalua) {
        this.fechaEvalua = fechaEvalua;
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

    /**
     * Returns the live set, so adding or removing Factores through the result changes this DTO.
     */
    public Set<Factores> getFactores() {
        return factores;
    }

    public void setFactores(Set<Factores> factores) {
        this.factores = factores;
    }
}
