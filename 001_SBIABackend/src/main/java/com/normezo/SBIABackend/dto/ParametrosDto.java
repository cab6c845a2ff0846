/*
 * Carries a parameter's table key, name and value with audit fields as a plain bean, filled
 * through setters after the no-argument constructor. No method validates or converts any field.
 */
package com.normezo.SBIABackend.dto;

import java.util.Date;

/**
 * Body of a parameter create, update or status change.
 */
public class ParametrosDto {

    /**
     * idtabla is a String key here, not an int id, so leading zeros or letters are kept as sent.
     */
    private String idtabla;
    private String nombre;
    /**
     * valor is free text, so any numeric or date meaning must be parsed by whoever reads it.
     */
    private String valor;
    /**
     * activo falls back to 0 when never set.
     */
    private int activo;
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    public ParametrosDto() {
    }

    public String getIdtabla() {
        return idtabla;
    }

    public void setIdtabla(String idtabla) {
        this.idtabla = idtabla;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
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
