/*
 * Returns a created channel to the caller as a plain bean filled through setters, with the same
 * fields as the stored channel, the generated key included.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

/**
 * Channel as answered after a create.
 */
public class CanalResponseDto {

    /**
     * id_canal keeps the underscore form of the key name, so its accessors are getId_canal and
     * setId_canal, and a reader matching on bean property names sees id_canal.
     */
    private int id_canal;
    private String nombre;
    private String descripcion;
    /**
     * tipoCanal and activo are returned as raw int codes with no text label beside them, unlike
     * the Detalle response types.
     */
    private int tipoCanal;
    private int activo;
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    public CanalResponseDto() {
    }

    public int getId_canal() {
        return id_canal;
    }

    public void setId_canal(int id_canal) {
        this.id_canal = id_canal;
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

    public int getTipoCanal() {
        return tipoCanal;
    }

    public void setTipoCanal(int tipoCanal) {
        this.tipoCanal = tipoCanal;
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
