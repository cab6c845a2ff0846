/*
 * Bundles twenty-three scalar values with a set of Factores entity objects. The scalars are ids
 * and names of linked items, int codes with text labels, the Double promFact, and the user and
 * dates. The object is filled through the twenty-four-argument constructor, or through setters
 * after the empty constructor, which starts factores as an empty set instead of null. Because the
 * factores set holds entity instances themselves, what a caller sees of each factor depends on
 * Factores rather than on this class.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.entity.Factores;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.validation.constraints.NotNull;

public class DetalleEvaluacionesResponseDto {

    /**
     * idEvaluacion and idMaestroEvaluacion are boxed Integer, unlike the int ids below. They start
     * as null after the empty constructor, so a validator reports them until they are set.
     */
    @NotNull
    private Integer idEvaluacion;
    @NotNull
    private Integer idMaestroEvaluacion;
    @NotNull
    private String nombreEvaluacion;
    /**
     * This primitive id starts at 0 after the empty constructor and can never be null.
     */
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
     * idProceso is a String while id_procesamiento above is an int. They are two separate values,
     * set independently.
     */
    @NotNull
    private String idProceso;
    @NotNull
    private String nombreProceso;
    /**
     * rto is kept as a bare int, with medidaRto and its text deMedidaRto stored beside it. The
     * class neither combines nor checks them.
     */
    @NotNull
    private int rto;
    @NotNull
    private int medidaRto;
    @NotNull
    private String deMedidaRto;
    /**
     * estado and deEstado are another code and text pair with no link enforced between them.
     */
    @NotNull
    private int estado;
    @NotNull
    private String deEstado;
    /**
     * Boxed Double, so it can be null. Unboxing a null here into a double at a caller throws
     * NullPointerException.
     */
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
    @Column(name = "fechaModificacion")
    private Date fechaModificacion;

    /**
     * Membership in the HashSet depends on the equals and hashCode of Factores.
     */
    private Set<Factores> factores = new HashSet<Factores>();

    /**
     * Keeps every default: ints at 0, boxed and object fields at null, and factores as the empty
     * set created above.
     */
    public DetalleEvaluacionesResponseDto() {

    }

    /**
     * Copies every argument into its field in order. The order is positional, so swapping two
     * same-typed arguments, such as the two Integer ids or two of the int codes, still compiles
     * and silently mixes the values.
     */
    public DetalleEvaluacionesResponseDto(@NotNull Integer idEvaluacion, @NotNull Integer idMaestroEvaluacion, @NotNull String nombreEvaluacion, @NotNull int idUnidad, @NotNull String cdUnidad, @NotNull String nombreUnidad, @NotNull int id_lineaoperacion, @NotNull String nombreLineaoperacion, @NotNull int id_procesamiento, @NotNull String idProceso, @NotNull String nombreProceso, @NotNull int rto, @NotNull int medidaRto, @NotNull String deMedidaRto, @NotNull int estado, @NotNull String deEstado, @NotNull Double promFact, @NotNull int procesoRequerido, @NotNull String mcbo, @NotNull Date fechaEvalua, @NotNull String usuario, @NotNull Date fechaRegistro, Date fechaModificacion, Set<Factores> factores) {
        this.idEvaluacion = idEvaluacion;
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
        // The caller's set object is kept itself and the initial empty set is dropped. Passing
        // null leaves factores null, and later changes through either reference are seen by both.
        this.factores = factores;
    }

    public Integer getIdEvaluacion() {
        return idEvaluacion;
    }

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

    public int getIdUnidad() {
        return idUnidad;
    }

    public void setIdUnidad(int idUnidad) {
        this.idUnidad = idUnidad;
    }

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

    public int getId_procesamiento() {
        return id_procesamiento;
    }

    public void setId_procesamiento(int id_procesamiento) {
        this.id_procesamiento = id_procesamiento;
    }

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

    public String getDeMedidaRto() {
        return deMedidaRto;
    }

    public void setDeMedidaRto(String deMedidaRto) {
        this.deMedidaRto = deMedidaRto;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public String getDeEstado() {
        return deEstado;
    }

    public void setDeEstado(String deEstado) {
        this.deEstado = deEstado;
    }

    /**
     * This getter may return null; see promFact.
     */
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
     * Returns the stored set itself, so adding to or removing from it changes this object's
     * contents.
     */
    public Set<Factores> getFactores() {
        return factores;
    }

    /**
     * Replaces the whole set. Passing null makes getFactores return null instead of an empty set.
     */
    public void setFactores(Set<Factores> factores) {
        this.factores = factores;
    }
    

}
