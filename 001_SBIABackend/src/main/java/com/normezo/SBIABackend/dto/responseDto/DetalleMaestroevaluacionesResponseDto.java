/*
 * Holds fourteen values for one record: an int id, a name and description, three dates, the activo
 * code with its text deActivo, a string boton, an int idUnidad with its text deUnidad, and the
 * user and two dates. It is filled through the fourteen-argument constructor or through setters
 * after the empty constructor. No ordering among the dates is enforced and no field is derived
 * from another.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class DetalleMaestroevaluacionesResponseDto {

    /**
     * This is a primitive int here, while DetalleEvaluacionesResponseDto holds the same-named
     * value as Integer. Passing a null from there into setIdMaestroEvaluacion throws
     * NullPointerException on unboxing.
     */
    @NotNull
    private int idMaestroEvaluacion;
    @NotNull
    private String nombreEvaluacion;
    @NotNull
    private String descripcionEvalua;
    /**
     * fechaApertura, fechaCorte and fechaCierre are independent fields. Nothing here checks that
     * they fall in any order, so any rule such as apertura before cierre must be checked by the
     * code that fills them.
     */
    @NotNull
    private Date fechaApertura;
    @NotNull
    private Date fechaCorte;
    @NotNull
    private Date fechaCierre;
    /**
     * activo and deActivo are set independently, so the text can disagree with the code unless the
     * filler keeps them matched.
     */
    @NotNull
    private int activo;
    @NotNull
    private String deActivo;
    @NotNull
    private String boton;
    /**
     * idUnidad and deUnidad are another int and text pair with no link enforced.
     */
    @NotNull
    private int idUnidad;
    @NotNull
    private String deUnidad;
    @NotNull
    private String usuario;
    @NotNull
    private Date fechaRegistro;
    /**
     * This is the only field without a constraint, so null passes validation.
     */
    private Date fechaModificacion;

    /**
     * Leaves the ints at 0 and the Strings and dates at null until setters run.
     */
    public DetalleMaestroevaluacionesResponseDto() {
    }

    /**
     * The four Date parameters near the start and end share one type. Swapping any of them still
     * compiles, so argument order has to be checked by eye.
     */
    public DetalleMaestroevaluacionesResponseDto(@NotNull int idMaestroEvaluacion, @NotNull String nombreEvaluacion, @NotNull String descripcionEvalua, @NotNull Date fechaApertura, @NotNull Date fechaCorte, @NotNull Date fechaCierre, @NotNull int activo, @NotNull String deActivo, @NotNull String boton, @NotNull int idUnidad, @NotNull String deUnidad, @NotNull String usuario, @NotNull Date fechaRegistro, Date fechaModificacion) {
        this.idMaestroEvaluacion = idMaestroEvaluacion;
        this.nombreEvaluacion = nombreEvaluacion;
        this.descripcionEvalua = descripcionEvalua;
        this.fechaApertura = fechaApertura;
        this.fechaCorte = fechaCorte;
        this.fechaCierre = fechaCierre;
        this.activo = activo;
        this.deActivo = deActivo;
        this.boton = boton;
        this.idUnidad = idUnidad;
        this.deUnidad = deUnidad;
        this.usuario = usuario;
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
    }

    public int getIdMaestroEvaluacion() {
        return idMaestroEvaluacion;
    }

    public void setIdMaestroEvaluacion(int idMaestroEvaluacion) {
        this.idMaestroEvaluacion = idMaestroEvaluacion;
    }

    public String getNombreEvaluacion() {
        return nombreEvaluacion;
    }

    public void setNombreEvaluacion(String nombreEvaluacion) {
        this.nombreEvaluacion = nombreEvaluacion;
    }

    public String getDescripcionEvalua() {
        return descripcionEvalua;
    }

    public void setDescripcionEvalua(String descripcionEvalua) {
        this.descripcionEvalua = descripcionEvalua;
    }

    public Date getFechaApertura() {
        return fechaApertura;
    }

    /**
     * The Date is kept by reference, not copied, as in the other date setters.
     */
    public void setFechaApertura(Date fechaApertura) {
        this.fechaApertura = fechaApertura;
    }

    public Date getFechaCorte() {
        return fechaCorte;
    }

    public void setFechaCorte(Date fechaCorte) {
        this.fechaCorte = fechaCorte;
    }

    public Date getFechaCierre() {
        return fechaCierre;
    }

    public void setFechaCierre(Date fechaCierre) {
        this.fechaCierre = fechaCierre;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public String getDeActivo() {
        return deActivo;
    }

    public void setDeActivo(String deActivo) {
        this.deActivo = deActivo;
    }

    public String getBoton() {
        return boton;
    }

    public void setBoton(String boton) {
        this.boton = boton;
    }

    public int getIdUnidad() {
        return idUnidad;
    }

    public void setIdUnidad(int idUnidad) {
        this.idUnidad = idUnidad;
    }

    public String getDeUnidad() {
        return deUnidad;
    }

    public void setDeUnidad(String deUnidad) {
        this.deUnidad = deUnidad;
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

    /**
     * Null is accepted here, matching the missing constraint on the field.
     */
    public void setFechaModificacion(Date fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }

    

}
