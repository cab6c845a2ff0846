/*
 * Holds the fields a caller supplies for a technology component, read and written only through
 * plain getters and setters with no validation or conversion. Unlike the detail class, it has no
 * id, no code texts and no modification date.
 */
package com.normezo.SBIABackend.dto;

import java.util.Date;

/**
 * Body of a technology component create or status change.
 */
public class ComponentesdetiDto {

    private String nombre;
    private String descripcion;
    /**
     * tipoComponente and activo are raw int codes, and both default to 0 when not set.
     */
    private int tipoComponente;
    private String ubicacion;
    private int activo;
    private String usuario;
    /**
     * The stored Date is the caller's own object, and the getter returns that same object.
     */
    private Date fechaRegistro;

    public ComponentesdetiDto() {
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

    public int getTipoComponente() {
        return tipoComponente;
    }

    public void setTipoComponente(int tipoComponente) {
        this.tipoComponente = tipoComponente;
    }

    public String getUbicacion() {
        return ubicacion;
    }

    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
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
}
