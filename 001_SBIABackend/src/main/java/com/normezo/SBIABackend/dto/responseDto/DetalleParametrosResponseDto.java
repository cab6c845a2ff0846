/*
 * Presents one parameter row for a listing: its table identifier, name and value, the status code
 * with its label, a button label and audit fields. Instances come either from the ten-argument
 * constructor or from setters. The class neither derives nor validates any field.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

/**
 * Parameter row with the ESTATUS name of its activo code and the toggle button label.
 */
public class DetalleParametrosResponseDto {

    private int id_parametros;
    /**
     * idtabla and valor are Strings, so both travel as text whatever they hold; a reader that
     * needs a number must parse valor itself.
     */
    private String idtabla;
    private String nombre;
    private String valor;
    private int activo;
    private String deActivo;
    private String boton;
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    /**
     * An empty instance reads 0 for id_parametros and activo and null for every other field.
     */
    public DetalleParametrosResponseDto() {
    }

    /**
     * Arguments follow field order. idtabla, nombre and valor are three Strings in a row, as are
     * deActivo, boton and usuario, so a swapped pair compiles and passes silently into the
     * response.
     */
    public DetalleParametrosResponseDto(int id_parametros, String idtabla, String nombre, String valor, int activo, String deActivo, String boton, String usuario, Date fechaRegistro, Date fechaModificacion) {
        this.id_parametros = id_parametros;
        this.idtabla = idtabla;
        this.nombre = nombre;
        this.valor = valor;
        this.activo = activo;
        this.deActivo = deActivo;
        this.boton = boton;
        this.usuario = usuario;
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
    }

    public int getId_parametros() {
        return id_parametros;
    }

    public void setId_parametros(int id_parametros) {
        this.id_parametros = id_parametros;
    }

    public String getIdtabla() {
        return idtabla;
    }

    public void setIdtabla(String idtabla) {
        this.idtabla = idtabla;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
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
