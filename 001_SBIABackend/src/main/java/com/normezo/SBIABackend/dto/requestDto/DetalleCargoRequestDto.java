/*
 * Holds the cargo fields a caller may change, plus the user and timestamps. Its fields match
 * CargosDto one for one, but it is a separate type, so a field added to one is not picked up by
 * the other.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.Date;

/**
 * Body of a cargo update.
 */
public class DetalleCargoRequestDto {

    private String nombre;
    private String descripcion;
    /**
     * activo reads 0 if never set, since it is a primitive int.
     */
    private int activo;
    private String usuario;
    /**
     * Both Dates are null until set and are kept by reference.
     */
    private Date fechaRegistro;
    private Date fechaModificacion;

    public DetalleCargoRequestDto() {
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
