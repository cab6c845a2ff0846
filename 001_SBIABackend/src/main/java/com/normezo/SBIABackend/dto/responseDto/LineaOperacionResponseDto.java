/*
 * Returns an operation line as a plain bean with only its stored fields (key, name, status code
 * and audit data), filled through setters.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

/**
 * Operation line as answered after a create, or as the line of a process.
 */
public class LineaOperacionResponseDto {

    private int id_lineaoperacion;
    private String nombre;
    /**
     * activo is the raw int code with no label next to it; an instance that was never given one
     * reads 0.
     */
    private int activo;
    private String usuario;
    /**
     * Both dates are kept by reference as passed to the setters.
     */
    private Date fechaRegistro;
    private Date fechaModificacion;

    /**
     * The only constructor is empty, so every field is set separately after creation.
     */
    public LineaOperacionResponseDto() {
    }

    public int getId_lineaoperacion() {
        return id_lineaoperacion;
    }

    public void setId_lineaoperacion(int id_lineaoperacion) {
        this.id_lineaoperacion = id_lineaoperacion;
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
