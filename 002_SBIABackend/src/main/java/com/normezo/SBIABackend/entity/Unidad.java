/*
 * Maps an organisational unit row in original_data.unidad for JPA and for JSON output. Each unit
 * loads its parent UnidadAdscripcion eagerly through idUnidadAdscripcion, and Jackson leaves that
 * reference out when it serializes a unit. Its processes are loaded eagerly too, through the join
 * table main.unidadProcesos, which pairs idUnidad with id_procesamiento. This side declares the
 * join table, so changes to the procesos set on a managed unit decide which pairs are written
 * there.
 */
package com.normezo.SBIABackend.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.springframework.lang.NonNull;

@Entity
@Table(name="unidad", schema="original_data")
public class Unidad {

    /**
     * As a primitive int the key reads 0 before the database assigns a value on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY) 
    @Column(name="idUnidad", length = 10)
    private int idUnidad;

    /**
     * Spring's NonNull only guides static analysis and does no check at run time; nullable and
     * unique constrain the database only when the schema is generated from these mappings.
     */
    @NonNull
    @Column(name="cdUnidad", length = 6, nullable = false, unique=true)
    private String cdUnidad;

    @NonNull
    @Column(name="nombre", length = 200, nullable = false, unique=true)
    private String nombre;

    @NonNull
    @Column(name="descripcion", length = 400, nullable = false)
    private String descripcion;

    /**
     * activo is a plain int with no range check, so any value is stored.
     */
    @NonNull
    @Column(name="activo", length = 1, nullable = false)
    private int activo;

    @NonNull
    @Column(name="tipoClasificacion", length = 6, nullable = false)
    private int tipoClasificacion;

    @NonNull
    @Column(name="usuario", length = 100, nullable = false)
    private String usuario;

    @NonNull 
    @Column(name = "fechaRegistro", nullable = false)
    private Date fechaRegistro;

    /**
     * This is the only date mapped as nullable, so a unit that was never modified may hold null
     * here.
     */
    @Column(name="fechaModificacion")
    private Date fechaModificacion;


    /*
    * Relationship
    */

    @JsonBackReference
    @ManyToOne(fetch = FetchType.EAGER) 
    @JoinColumn(name="idUnidadAdscripcion", referencedColumnName = "idUnidadAdscripcion")
    private UnidadAdscripcion unidadAdscripcion;

    // Procesos de la unidad, relacionados por la tabla unidadProcesos
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "unidadProcesos", schema = "main", joinColumns = @JoinColumn(name = "idUnidad"),
    inverseJoinColumns = @JoinColumn(name = "id_procesamiento"))
    private Set<Proceso> procesos = new HashSet<>();

    
    /**
     * JPA calls this constructor when loading rows; procesos still starts as the empty HashSet
     * from its initializer.
     */
    public Unidad() {
		
	}
	
	/**
	 * The constructor takes no processes, so a unit built here starts with an empty procesos set;
	 * fill it through getProcesos() or setProcesos.
	 */
	public Unidad(int idUnidad, String cdUnidad, String nombre, String descripcion, int activo, int tipoClasificacion,
    String usuario, Date fechaRegistro, Date fechaModificacion, UnidadAdscripcion unidadAdscripcion) {
		this.idUnidad = idUnidad;
		this.cdUnidad = cdUnidad;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.activo = activo;
		this.tipoClasificacion = tipoClasificacion;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
		this.unidadAdscripcion = unidadAdscripcion;
	}

	public int getIdUnidad() {
		return idUnidad;
	}
	public void setIdUnidad(int idUnidad) {
		this.idUnidad = idUnidad;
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

	/**
	 * Returns the parent that was loaded eagerly; Jackson skips this property when writing a unit,
	 * because it is marked as a back reference.
	 */
	public UnidadAdscripcion getUnidadAdscripcion() {
		return unidadAdscripcion;
	}

	public void setUnidadAdscripcion(UnidadAdscripcion unidadAdscripcion) {
		this.unidadAdscripcion = unidadAdscripcion;
	}

	/**
	 * Returns the live set rather than a copy, so adding or removing a Proceso on a managed unit
	 * changes the unidadProcesos rows at flush.
	 */
	public Set<Proceso> getProcesos() {
		return procesos;
	}

	/**
	 * Replaces the whole set; passing null makes getProcesos return null instead of an empty set.
	 */
	public void setProcesos(Set<Proceso> procesos) {
		this.procesos = procesos;
	}

    
}
