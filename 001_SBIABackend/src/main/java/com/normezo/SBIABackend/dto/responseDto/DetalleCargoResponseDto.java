/*
 * Presents one position for display: the stored fields plus a text label. It is built either empty
 * and filled by setters, or all at once through the full constructor. Getters return exactly what
 * was set, and nothing here derives one field from another.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

/**
 * Cargo with deActivo, the ESTATUS name of its activo code.
 */
public class DetalleCargoResponseDto {

    private int id_cargos;
    private String nombre;
    private String descripcion;
    private int activo;
    private String deActivo;
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    /**
     * The empty constructor leaves ints at 0 and Strings and Dates null until setters run.
     */
    public DetalleCargoResponseDto() {
    }

    /**
     * Arguments follow field order. activo and deActivo arrive separately, so the constructor does
     * not check that the label belongs to the code, and keeping them matched is the caller's job;
     * passing null for deActivo yields a row with a code but no label.
     */
    public DetalleCargoResponseDto(int id_cargos, String nombre, String descripcion, int activo, String deActivo, String usuario, Date fechaRegistro, Date fechaModificacion) {
        this.id_cargos = id_cargos;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.activo = activo;
        this.deActivo = deActivo;
        this.usuario = usuario;
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
    }

    public int getId_cargos() {
        return id_cargos;
    }

    public void setId_cargos(int id_cargos) {
        this.id_cargos = id_cargos;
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

    public String getDeActivo() {
        return deActivo;
    }

    public void setDeActivo(String deActivo) {
        this.deActivo = deActivo;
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
