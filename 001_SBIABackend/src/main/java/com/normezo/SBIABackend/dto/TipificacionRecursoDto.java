/*
 * Holds a resource typing's name, activo code and audit fields as a mutable bean, with a
 * no-argument constructor and one getter and setter per field.
 */
package com.normezo.SBIABackend.dto;

import java.util.Date;

/**
 * Body of a resource typing create or update.
 */
public class TipificacionRecursoDto {

    private String nombre;
    /**
     * Left unset, activo is 0, which cannot be told apart from an explicit 0.
     */
    private int activo;
    private String usuario;
    /**
     * The Dates stay null until set and are held by reference.
     */
    private Date fechaRegistro;
    private Date fechaModificacion;

    public TipificacionRecursoDto() {
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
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
