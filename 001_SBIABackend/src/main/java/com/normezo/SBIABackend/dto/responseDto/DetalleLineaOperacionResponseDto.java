/*
 * Presents one operation line for a listing: its stored fields, a status label and a button label.
 * They are set together through the full constructor or one by one through setters. Nothing here
 * computes the labels from activo, so they show whatever the builder passed.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

/**
 * Operation line with the ESTATUS name of its activo code and the toggle button label.
 */
public class DetalleLineaOperacionResponseDto {

    private int id_lineaoperacion;
    private String nombre;
    private int activo;
    private String deActivo;
    /**
     * boton is a free String; no field or method ties its text to the current activo value.
     */
    private String boton;
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    /**
     * With the empty constructor every label starts null.
     */
    public DetalleLineaOperacionResponseDto() {
    }

    /**
     * Three String arguments sit together (deActivo, boton, usuario), so swapping two of them
     * compiles and only shows up as wrong text in the output.
     */
    public DetalleLineaOperacionResponseDto(int id_lineaoperacion, String nombre, int activo, String deActivo, String boton, String usuario, Date fechaRegistro, Date fechaModificacion) {
        this.id_lineaoperacion = id_lineaoperacion;
        this.nombre = nombre;
        this.activo = activo;
        this.deActivo = deActivo;
        this.boton = boton;
        this.usuario = usuario;
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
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
