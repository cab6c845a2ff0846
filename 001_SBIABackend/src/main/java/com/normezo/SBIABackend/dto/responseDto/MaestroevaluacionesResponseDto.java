/*
 * Returns an evaluation master as a plain bean, with name and description, three dates, a status
 * code, a unit key and audit fields, all set through setters. The key is an Integer while the
 * other numbers are primitive ints, so only the key can be null.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

/**
 * Evaluation master as answered after a create or update.
 */
public class MaestroevaluacionesResponseDto {

    /**
     * Being an Integer, the key reads null until set, which tells an instance that carries no key
     * apart from one whose key is 0; activo and idUnidad cannot show that difference.
     */
    private Integer idMaestroEvaluacion;
    private String nombreEvaluacion;
    private String descripcionEvalua;
    /**
     * fechaApertura, fechaCorte and fechaCierre are independent fields; nothing here requires them
     * to be set or to fall in any order.
     */
    private Date fechaApertura;
    private Date fechaCorte;
    private Date fechaCierre;
    private int activo;
    /**
     * idUnidad is carried as a bare int, with nothing else about it alongside.
     */
    private int idUnidad;
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    public MaestroevaluacionesResponseDto() {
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

    public String getDescripcionEvalua() {
        return descripcionEvalua;
    }

    public void setDescripcionEvalua(String descripcionEvalua) {
        this.descripcionEvalua = descripcionEvalua;
    }

    public Date getFechaApertura() {
        return fechaApertura;
    }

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

    public int getIdUnidad() {
        return idUnidad;
    }

    public void setIdUnidad(int idUnidad) {
        this.idUnidad = idUnidad;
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
