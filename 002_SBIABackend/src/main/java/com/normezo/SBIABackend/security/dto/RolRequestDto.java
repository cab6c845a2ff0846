/*
 * Holds the data for a new BIA role: its name, an active flag, who registered and modified it with
 * the matching dates, and the list of options. It is a mutable bean with no checks. Nothing here
 * splits the option strings on "|" or validates them.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.Date;
import java.util.List;

/**
 * Body of POST /roles/create: the new BIA role and its options, each given as "opcion|modo".
 */
public class RolRequestDto {

    private String rolNombre;

    /**
     * A primitive boolean read through getActivo rather than isActivo, so bean tools find the
     * property as activo. An omitted value arrives as false.
     */
    private boolean activo;

    private String registradoPor;

    /**
     * Both dates come from the request and are kept as given; nothing here fills in the current
     * time.
     */
    private Date fechaRegistro;

    private String modificadoPor;

    private Date fechaModificacion;

    /**
     * Stored by reference and null when the body omits it, so callers should check for null before
     * iterating.
     */
    private List<String> opcionesDeBIA;

    public RolRequestDto() {
    }

    public String getRolNombre() {
        return rolNombre;
    }

    public void setRolNombre(String rolNombre) {
        this.rolNombre = rolNombre;
    }

    public boolean getActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public String getRegistradoPor() {
        return registradoPor;
    }

    public void setRegistradoPor(String registradoPor) {
        this.registradoPor = registradoPor;
    }

    public Date getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public String getModificadoPor() {
        return modificadoPor;
    }

    public void setModificadoPor(String modificadoPor) {
        this.modificadoPor = modificadoPor;
    }

    public Date getFechaModificacion() {
        return fechaModificacion;
    }

    public void setFechaModificacion(Date fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }

    public List<String> getOpcionesDeBIA() {
        return opcionesDeBIA;
    }

    public void setOpcionesDeBIA(List<String> opcionesDeBIA) {
        this.opcionesDeBIA = opcionesDeBIA;
    }
}
