/*
 * Holds eleven values for one record: an id, a name and description, two int codes each paired
 * with a text label, a string boton, the user and two dates. It is filled either all at once
 * through the eleven-argument constructor or field by field through setters after the empty
 * constructor. Getters return exactly what was stored, and no field is derived from another.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class DetalleCanalResponseDto {

    @NotNull
    private int id_canal;
    @NotNull
    private String nombre;
    @NotNull
    private String descripcion;
    @NotNull
    private int tipoCanal;
    /**
     * The text label is stored separately from the int code in tipoCanal, and nothing here keeps
     * the two in step. Whoever sets one should set the other.
     */
    @NotNull
    private String deTipoCanal;
    @NotNull
    private int activo;
    /**
     * deActivo is paired with activo in the same way, with no link enforced between the code and
     * its text.
     */
    @NotNull
    private String deActivo;
    @NotNull
    private String boton;
    @NotNull
    private String usuario;
    @NotNull
    private Date fechaRegistro;
    /**
     * This is the only field without a constraint, so a validator accepts null here.
     */
    private Date fechaModificacion;

    /**
     * Leaves every int at 0 and every reference at null until setters fill them.
     */
    public DetalleCanalResponseDto() {
    }

    /**
     * Assigns each argument to the field of the same name. The parameter annotations add no check
     * on a plain new call.
     */
    public DetalleCanalResponseDto(@NotNull int id_canal, @NotNull String nombre, @NotNull String descripcion, @NotNull int tipoCanal, @NotNull String deTipoCanal, @NotNull int activo, @NotNull String deActivo, @NotNull String boton, @NotNull String usuario, @NotNull Date fechaRegistro, Date fechaModificacion) {
        this.id_canal = id_canal;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.tipoCanal = tipoCanal;
        this.deTipoCanal = deTipoCanal;
        this.activo = activo;
        this.deActivo = deActivo;
        this.boton = boton;
        this.usuario = usuario;
        // The Date object is kept as passed, not copied, so later changes the caller makes to it
        // show through getFechaRegistro.
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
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

    public String getDeTipoCanal() {
        return deTipoCanal;
    }

    public void setDeTipoCanal(String deTipoCanal) {
        this.deTipoCanal = deTipoCanal;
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

    /**
     * The Date is stored by reference, as in the constructor.
     */
    public void setFechaModificacion(Date fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }

    
}
