/*
 * Holds the fields a client sends to create a supplier, as a mutable bean with an empty
 * constructor and one getter and setter per field. Nothing here validates, trims or defaults a
 * value: each setter stores its argument as given, and each getter returns it. Every numeric field
 * is a primitive int, so a field the client leaves out reads 0, while a missing String or Date
 * reads null.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.Date;

/**
 * Body of a supplier create.
 */
public class ProveedoresRequestDto {

    /**
     * There is no numeric key field, so the key of a stored supplier cannot come from this body;
     * cdProveedores is a separate text code carried next to the name and ruc.
     */
    private String cdProveedores;
    private String nombre;
    private String descripcion;
    private String ruc;
    /**
     * Because activo and the other int flags below are primitives, an absent value and an explicit
     * 0 look the same once the object is filled.
     */
    private int activo;
    private int tipoProveedores;
    private int soporta;
    private String infoContrato;
    private int empRelacionado;
    private int poseeContraProvee;
    private String nombreContraProvee;
    private int soportaSol;
    /**
     * tiempoAtenc and tiempoResp are whole numbers with no unit stated in this class; the same
     * holds for tmrtoProv and tmrpoProv below.
     */
    private int tiempoAtenc;
    private int tiempoResp;
    private int procesaDatos;
    private int tmrtoProv;
    private int tmrpoProv;
    private int poseeBCP;
    /**
     * Phones, contacts and e-mails each travel as one String, so several values must share a
     * single string in a format agreed with the consumer; nothing here splits or checks them.
     */
    private String telefonos;
    private String contactos;
    private String correos;
    private String usuario;
    /**
     * Both dates come from the body as sent, and this class stamps neither. The setters keep the
     * caller's Date reference, so later changes to that object show through the getters.
     */
    private Date fechaRegistro;
    private Date fechaModificacion;

    /**
     * The only constructor takes no arguments, so an instance starts with every field at its
     * default and is filled through setters.
     */
    public ProveedoresRequestDto() {
    }

    public String getCdProveedores() {
        return cdProveedores;
    }

    public void setCdProveedores(String cdProveedores) {
        this.cdProveedores = cdProveedores;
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

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public int getTipoProveedores() {
        return tipoProveedores;
    }

    public void setTipoProveedores(int tipoProveedores) {
        this.tipoProveedores = tipoProveedores;
    }

    public int getSoporta() {
        return soporta;
    }

    public void setSoporta(int soporta) {
        this.soporta = soporta;
    }

    public String getInfoContrato() {
        return infoContrato;
    }

    public void setInfoContrato(String infoContrato) {
        this.infoContrato = infoContrato;
    }

    public int getEmpRelacionado() {
        return empRelacionado;
    }

    public void setEmpRelacionado(int empRelacionado) {
        this.empRelacionado = empRelacionado;
    }

    public int getPoseeContraProvee() {
        return poseeContraProvee;
    }

    public void setPoseeContraProvee(int poseeContraProvee) {
        this.poseeContraProvee = poseeContraProvee;
    }

    public String getNombreContraProvee() {
        return nombreContraProvee;
    }

    public void setNombreContraProvee(String nombreContraProvee) {
        this.nombreContraProvee = nombreContraProvee;
    }

    public int getSoportaSol() {
        return soportaSol;
    }

    public void setSoportaSol(int soportaSol) {
        this.soportaSol = soportaSol;
    }

    public int getTiempoAtenc() {
        return tiempoAtenc;
    }

    public void setTiempoAtenc(int tiempoAtenc) {
        this.tiempoAtenc = tiempoAtenc;
    }

    public int getTiempoResp() {
        return tiempoResp;
    }

    public void setTiempoResp(int tiempoResp) {
        this.tiempoResp = tiempoResp;
    }

    public int getProcesaDatos() {
        return procesaDatos;
    }

    public void setProcesaDatos(int procesaDatos) {
        this.procesaDatos = procesaDatos;
    }

    public int getTmrtoProv() {
        return tmrtoProv;
    }

    public void setTmrtoProv(int tmrtoProv) {
        this.tmrtoProv = tmrtoProv;
    }

    public int getTmrpoProv() {
        return tmrpoProv;
    }

    public void setTmrpoProv(int tmrpoProv) {
        this.tmrpoProv = tmrpoProv;
    }

    public int getPoseeBCP() {
        return poseeBCP;
    }

    public void setPoseeBCP(int poseeBCP) {
        this.poseeBCP = poseeBCP;
    }

    public String getTelefonos() {
        return telefonos;
    }

    public void setTelefonos(String telefonos) {
        this.telefonos = telefonos;
    }

    public String getContactos() {
        return contactos;
    }

    public void setContactos(String contactos) {
        this.contactos = contactos;
    }

    public String getCorreos() {
        return correos;
    }

    public void setCorreos(String correos) {
        this.correos = correos;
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
