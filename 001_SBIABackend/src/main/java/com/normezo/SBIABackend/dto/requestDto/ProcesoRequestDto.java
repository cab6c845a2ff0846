/*
 * Carries a process's own fields, the numeric id of its operation line and a set of Canal
 * entities, plus the user and timestamps. The process key idProceso is text, while every other
 * code and id is an int. The channel set starts empty and is the only field with a non-default
 * initial value.
 */
package com.normezo.SBIABackend.dto.requestDto;

import com.normezo.SBIABackend.entity.Canal;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Body of a process create: the process, the id of its operation line and its channels.
 */
public class ProcesoRequestDto {

    /**
     * idProceso is a String and stays null if never set.
     */
    private String idProceso;
    private String nombre;
    private String descripcion;
    /**
     * procesoRemoto, tipoProceso and activo are int codes that read 0 when unset; nothing checks
     * their range.
     */
    private int procesoRemoto;
    private int tipoProceso;
    private int activo;
    /**
     * idLineaoperacion carries only the line's id, not the entity, and reads 0 when missing.
     */
    private int idLineaoperacion;
    /**
     * Starts as an empty HashSet, so getCanales returns a non-null set unless setCanales is given
     * null. Duplicate channels collapse according to Canal's equals and hashCode.
     */
    private Set<Canal> canales = new HashSet<>();
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    public ProcesoRequestDto() {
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

    public int getTipoProceso() {
        return tipoProceso;
    }

    public void setTipoProceso(int tipoProceso) {
        this.tipoProceso = tipoProceso;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public int getIdLineaoperacion() {
        return idLineaoperacion;
    }

    public void setIdLineaoperacion(int idLineaoperacion) {
        this.idLineaoperacion = idLineaoperacion;
    }

    public Set<Canal> getCanales() {
        return canales;
    }

    public void setCanales(Set<Canal> canales) {
        // Keeps the caller's set itself rather than a copy.
        this.canales = canales;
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
