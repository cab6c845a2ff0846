/*
 * Carries the fields of a new adscription unit as a plain bean filled through setters, with no
 * checks of its own; the int fields read 0 when unset.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.Date;

/**
 * Body of an adscription unit create.
 */
public class UnidadAdscripcionRequestDto {

    /**
     * No numeric key is present, so the stored row's key is not taken from this body; cdUnidad is
     * a text code kept beside the name.
     */
    private String cdUnidad;
    private String nombre;
    private String descripcion;
    private int activo;
    /**
     * tipoClasificacion is a bare int code; a missing value reads 0, the same as a sent 0.
     */
    private int tipoClasificacion;
    private String usuario;
    /**
     * The dates are accepted as sent and stored by reference, not copied.
     */
    private Date fechaRegistro;
    private Date fechaModificacion;

    public UnidadAdscripcionRequestDto() {
    }

    public String getCdUnidad() {
        return cdUnidad;
    }

    public void setCdUnidad(String cdUnidad) {
        this.cdUnidad = cdUnidad;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public int getTipoClasificacion() {
        return tipoClasificacion;
    }

    public void setTipoClasificacion(int tipoClasificacion) {
        this.tipoClasificacion = tipoClasificacion;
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
