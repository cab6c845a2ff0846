/*
 * Represents one technology component with both its codes and their display texts. It is built
 * either empty and filled by setters, or in one step by the full constructor. Each raw code
 * (tipoComponente, activo) sits beside its text (deTipoComponente, deActivo). Nothing in the class
 * ties a text to its code, so whoever fills the object must set both.
 */
package com.normezo.SBIABackend.dto;

import java.util.Date;

/**
 * Technology component with the names of its TIPOCOMPONENTE and ESTATUS codes and the toggle
 * button label. Also the body of an update.
 */
public class DetalleComponentedetiDto {

    /**
     * id_componentedeti reads 0 until set, since it is a primitive int.
     */
    private int id_componentedeti;
    private String nombre;
    private String descripcion;
    private int tipoComponente;
    private String deTipoComponente;
    private String ubicacion;
    private int activo;
    private String deActivo;
    /**
     * boton holds the toggle label as text only; no member derives it from activo.
     */
    private String boton;
    private String usuario;
    /**
     * fechaRegistro and fechaModificacion are null after the no-argument constructor.
     */
    private Date fechaRegistro;
    private Date fechaModificacion;

    public DetalleComponentedetiDto() {
    }

    /**
     * Parameters follow the field declaration order. Many parameters share a type (seven Strings,
     * three ints, two Dates), so passing two same-typed arguments in swapped order still compiles
     * and stores each value in the wrong field.
     */
    public DetalleComponentedetiDto(int id_componentedeti, String nombre, String descripcion, int tipoComponente, String deTipoComponente, String ubicacion, int activo, String deActivo, String boton, String usuario, Date fechaRegistro, Date fechaModificacion) {
        // Every argument is stored as given: null Strings stay null, and the Dates are kept by
        // reference, not copied.
        this.id_componentedeti = id_componentedeti;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.tipoComponente = tipoComponente;
        this.deTipoComponente = deTipoComponente;
        this.ubicacion = ubicacion;
        this.activo = activo;
        this.deActivo = deActivo;
        this.boton = boton;
        this.usuario = usuario;
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
    }

    public int getId_componentedeti() {
        return id_componentedeti;
    }

    public void setId_componentedeti(int id_componentedeti) {
        this.id_componentedeti = id_componentedeti;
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

    public String getDeTipoComponente() {
        return deTipoComponente;
    }

    public void setDeTipoComponente(String deTipoComponente) {
        this.deTipoComponente = deTipoComponente;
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
