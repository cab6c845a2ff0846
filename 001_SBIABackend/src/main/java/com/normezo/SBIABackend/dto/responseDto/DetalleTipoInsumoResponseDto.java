/*
 * Presents one input type for a listing: stored fields, a status label and a button label, filled
 * through the full constructor or through setters. The class stores each value as given and
 * derives nothing, so the labels agree with activo only if the caller made them agree.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

/**
 * Input type with the ESTATUS name of its activo code and the toggle button label.
 */
public class DetalleTipoInsumoResponseDto {

    /**
     * The key uses the underscore name id_tipoinsumo, which is also the property name its getter
     * and setter expose.
     */
    private int id_tipoinsumo;
    private String nombre;
    private int activo;
    private String deActivo;
    private String boton;
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    /**
     * Empty construction leaves the key and activo at 0 and all text and dates null.
     */
    public DetalleTipoInsumoResponseDto() {
    }

    /**
     * Eight arguments in field order; a swap among the neighbouring String arguments deActivo,
     * boton and usuario would still compile.
     */
    public DetalleTipoInsumoResponseDto(int id_tipoinsumo, String nombre, int activo, String deActivo, String boton, String usuario, Date fechaRegistro, Date fechaModificacion) {
        this.id_tipoinsumo = id_tipoinsumo;
        this.nombre = nombre;
        this.activo = activo;
        this.deActivo = deActivo;
        this.boton = boton;
        this.usuario = usuario;
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
    }

    public int getId_tipoinsumo() {
        return id_tipoinsumo;
    }

    public void setId_tipoinsumo(int id_tipoinsumo) {
        this.id_tipoinsumo = id_tipoinsumo;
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
