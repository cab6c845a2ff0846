/*
 * Carries a unit's editable fields, the id of its adscription unit and a set of Proceso entities,
 * plus the user and timestamps. Apart from the set, which starts empty, every field is a plain
 * value read and written directly.
 */
package com.normezo.SBIABackend.dto.requestDto;

import com.normezo.SBIABackend.entity.Proceso;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Body of a unit update or status change; procesos replaces the processes linked to the unit.
 */
public class DetalleUnidadRequestDto {

    private String cdUnidad;
    private String nombre;
    private String descripcion;
    private int activo;
    private int tipoClasificacion;
    /**
     * idUnidadAdscripcion is the parent's numeric id, not an entity, and it reads 0 if never set.
     */
    private int idUnidadAdscripcion;
    /**
     * Starts as an empty HashSet, so the getter returns an empty set rather than null until
     * setProcesos is called. Duplicates are decided by Proceso's equals and hashCode.
     */
    private Set<Proceso> procesos = new HashSet<>();
    private String usuario;
    private Date fechaRegistro;
    private Date fechaModificacion;

    public DetalleUnidadRequestDto() {
    }

    public String getCdUnidad() {
        return cdUnidad;
    }

    public void setCdUnidad(String cdUnidad) {
        this.cdUnidad = cdUnidad;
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

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public int getTipoClasificacion() {
        return tipoClasificacion;
    }

    public void setTipoClasificacion(int tipoClasificacion) {
        this.tipoClasificacion = tipoClasificacion;
    }

    public int getIdUnidadAdscripcion() {
        return idUnidadAdscripcion;
    }

    public void setIdUnidadAdscripcion(int idUnidadAdscripcion) {
        this.idUnidadAdscripcion = idUnidadAdscripcion;
    }

    public Set<Proceso> getProcesos() {
        // Returns the live set, so adding or removing elements through it changes this object's
        // contents.
        return procesos;
    }

    public void setProcesos(Set<Proceso> procesos) {
        // Replaces the set with the caller's own object without checks, so passing null makes
        // getProcesos return null.
        this.procesos = procesos;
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
