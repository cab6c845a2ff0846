/*
 * Holds seventeen values for one record: two ids, a name and description, three int codes each
 * with a text label, a string boton, the user and two dates, an int link id with its text, and a
 * set of Canal entity objects. There is no empty constructor, so every instance is built through
 * the full constructor and can then be changed through setters. The nullness annotations are
 * informational only and do not stop any field from being null.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.entity.Canal;

import java.util.Date;
import java.util.Set;

import org.springframework.lang.NonNull;

public class DetalleProcesoResponseDto {

    @NonNull
    private int id_procesamiento;
    @NonNull
    private String idProceso;
    @NonNull
    private String nombre;
    @NonNull
    private String descripcion;
    /**
     * procesoRemoto and deProcesoRemoto form a code and text pair stored independently.
     */
    @NonNull
    private int procesoRemoto;
    @NonNull
    private String deProcesoRemoto;
    /**
     * tipoProceso and deTipoProceso form another code and text pair with no link enforced.
     */
    @NonNull
    private int tipoProceso;
    @NonNull
    private String deTipoProceso;
    @NonNull
    private int activo;
    @NonNull
    private String deActivo;
    @NonNull
    private String boton;
    @NonNull
    private String usuario;
    @NonNull
    private Date fechaRegistro;
    /**
     * This is the only field without a nullness marker.
     */
    private Date fechaModificacion;
    /**
     * The name has no underscore here, while DetalleEvaluacionesResponseDto uses
     * id_lineaoperacion. The getter names differ too (getIdLineaoperacion versus
     * getId_lineaoperacion), so code that copies between the two classes must map them by hand.
     */
    @NonNull
    private int idLineaoperacion;
    @NonNull
    private String deIdLineaoperacion;
    /**
     * canales has no default value. It holds whatever set the constructor receives, null included.
     */
    @NonNull
    private Set<Canal> canales;

    /**
     * This is the sole constructor, taking seventeen arguments positionally. fechaRegistro and
     * fechaModificacion come before idLineaoperacion, and swapping same-typed arguments, for
     * example two int codes or the two Dates, compiles without error.
     */
    public DetalleProcesoResponseDto(int id_procesamiento, String idProceso, String nombre, String descripcion, int procesoRemoto, String deProcesoRemoto, int tipoProceso, String deTipoProceso, int activo, String deActivo,  String boton, String usuario, Date fechaRegistro, Date fechaModificacion, int idLineaoperacion, String deIdLineaoperacion, Set<Canal> canales) {
        this.id_procesamiento = id_procesamiento;
        this.idProceso = idProceso;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.procesoRemoto = procesoRemoto;
        this.deProcesoRemoto = deProcesoRemoto;
        this.tipoProceso = tipoProceso;
        this.deTipoProceso = deTipoProceso;
        this.activo = activo;
        this.deActivo = deActivo;
        this.boton = boton;
        this.usuario = usuario;
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
        this.idLineaoperacion = idLineaoperacion;
        this.deIdLineaoperacion = deIdLineaoperacion;
        // The caller's set is stored itself, not copied, so later changes to it show through
        // getCanales.
        this.canales = canales;
    }

    public int getId_procesamiento() {
        return id_procesamiento;
    }

    public void setId_procesamiento(int id_procesamiento) {
        this.id_procesamiento = id_procesamiento;
    }

    public String getIdProceso() {
        return idProceso;
    }

    public void setIdProceso(String idProceso) {
        this.idProceso = idProceso;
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

    public int getProcesoRemoto() {
        return procesoRemoto;
    }

    public void setProcesoRemoto(int procesoRemoto) {
        this.procesoRemoto = procesoRemoto;
    }

    public String getDeProcesoRemoto() {
        return deProcesoRemoto;
    }

    public void setDeProcesoRemoto(String deProcesoRemoto) {
        this.deProcesoRemoto = deProcesoRemoto;
    }

    public int getTipoProceso() {
        return tipoProceso;
    }

    public void setTipoProceso(int tipoProceso) {
        this.tipoProceso = tipoProceso;
    }

    public String getDeTipoProceso() {
        return deTipoProceso;
    }

    public void setDeTipoProceso(String deTipoProceso) {
        this.deTipoProceso = deTipoProceso;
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

    public int getIdLineaoperacion() {
        return idLineaoperacion;
    }

    public void setIdLineaoperacion(int idLineaoperacion) {
        this.idLineaoperacion = idLineaoperacion;
    }

    public String getDeIdLineaoperacion() {
        return deIdLineaoperacion;
    }

    public void setDeIdLineaoperacion(String deIdLineaoperacion) {
        this.deIdLineaoperacion = deIdLineaoperacion;
    }

    /**
     * Returns the stored set itself, so changes a caller makes to it alter this object's contents.
     */
    public Set<Canal> getCanales() {
        return canales;
    }

    /**
     * Replaces the whole set reference, and null is accepted.
     */
    public void setCanales(Set<Canal> canales) {
        this.canales = canales;
    }
    
}
