/*
 * Gathers a vital record's name, description, location, type and ind_resguardo value with the
 * acting user and two timestamps. Every accessor is a direct read or write of its field, with no
 * checks.
 */
package com.normezo.SBIABackend.dto;

import java.util.Date;

/**
 * Body of a vital record create or update.
 */
public class RegistrosVitalesDto {

    private String nombre;
    private String descripcion;
    private String ubicacion;
    /**
     * tipoRegistroVital is carried as a String, unlike the int type codes of the other bodies in
     * this package.
     */
    private String tipoRegistroVital;
    /**
     * ind_resguardo is a primitive int and reads 0 when the caller never sets it.
     */
    private int ind_resguardo;
    private String usuario;
    /**
     * The two Dates are null until set and are stored and returned by reference, so later changes
     * to the caller's Date are seen here.
     */
    private Date fechaRegistro;
    private Date fechaModificacion;

    public RegistrosVitalesDto() {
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

    public String getUbicacion() {
        return ubicacion;
    }

    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public String getTipoRegistroVital() {
        return tipoRegistroVital;
    }

    public void setTipoRegistroVital(String tipoRegistroVital) {
        this.tipoRegistroVital = tipoRegistroVital;
    }

    public int getInd_resguardo() {
        return ind_resguardo;
    }

    public void setInd_resguardo(int ind_resguardo) {
        this.ind_resguardo = ind_resguardo;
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
