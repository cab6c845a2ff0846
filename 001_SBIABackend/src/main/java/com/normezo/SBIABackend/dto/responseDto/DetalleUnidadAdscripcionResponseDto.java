/*
 * Presents one adscription unit for a listing: its code, name and description, two int codes each
 * paired with a text label, a button label and audit fields. It is filled either by the
 * twelve-argument constructor or by setters. It stores each value as given, without deriving one
 * field from another. Unlike most other response types here, its key is named in camel case.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

/**
 * Adscription unit with the names of its ESTATUS and TIPOCLASIFICACION codes and the toggle
 * button label.
 */
public class DetalleUnidadAdscripcionResponseDto {

    /**
     * The camel-case key gives accessors getIdUnidadAdscripcion and setIdUnidadAdscripcion, so the
     * exposed property name differs in style from id_cargos or id_canal.
     */
    private int idUnidadAdscripcion;
    private String cdUnidad;
    private String nombre;
    private String descripcion;
    private int activo;
    private String deActivo;
    private String boton;
    /**
     * tipoClasificacion and deTipoClasificacion are set independently, so a code and a label that
     * do not match are accepted as they are.
     */
    private int tipoClasificacion;
    private String deTipoClasificacion;
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    public DetalleUnidadAdscripcionResponseDto() {
    }

    /**
     * Arguments run in field order. cdUnidad, nombre and descripcion are three Strings in a row,
     * and so are deActivo and boton, so a swapped argument compiles. The two code-and-label pairs
     * are split by boton: activo, deActivo, boton, tipoClasificacion, deTipoClasificacion.
     */
    public DetalleUnidadAdscripcionResponseDto(int idUnidadAdscripcion, String cdUnidad, String nombre, String descripcion, int activo, String deActivo, String boton, int tipoClasificacion, String deTipoClasificacion, String usuario, Date fechaRegistro, Date fechaModificacion) {
        this.idUnidadAdscripcion = idUnidadAdscripcion;
        this.cdUnidad = cdUnidad;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.activo = activo;
        this.deActivo = deActivo;
        this.boton = boton;
        this.tipoClasificacion = tipoClasificacion;
        this.deTipoClasificacion = deTipoClasificacion;
        this.usuario = usuario;
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
    }

    public int getIdUnidadAdscripcion() {
        return idUnidadAdscripcion;
    }

    public void setIdUnidadAdscripcion(int idUnidadAdscripcion) {
        this.idUnidadAdscripcion = idUnidadAdscripcion;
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

    public int getTipoClasificacion() {
        return tipoClasificacion;
    }

    public void setTipoClasificacion(int tipoClasificacion) {
        this.tipoClasificacion = tipoClasificacion;
    }

    public String getDeTipoClasificacion() {
        return deTipoClasificacion;
    }

    public void setDeTipoClasificacion(String deTipoClasificacion) {
        this.deTipoClasificacion = deTipoClasificacion;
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
