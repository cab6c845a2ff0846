/*
 * Maps main.unidadadscripcion with every field naming its column explicitly, so renaming a field
 * does not change the column it maps to. The length and unique settings only shape DDL generated
 * from this mapping; the Java side checks none of them. The key is a primitive int, so a new
 * entity holds 0 rather than null before it is saved.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Adscription unit a Unidad reports to; activo and tipoClasificacion are codes of the ESTATUS
 * and TIPOCLASIFICACION parameters.
 */
@Entity
@Table(name = "unidadadscripcion", schema = "main")
public class UnidadAdscripcion {

	/**
	 * Primitive int key: before persist it reads 0, and the identity column supplies the real
	 * value on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "idUnidadAdscripcion")
	private int idUnidadAdscripcion;

	/**
	 * At most 6 characters and unique across rows in generated DDL; the database, not this class,
	 * enforces both.
	 */
	@Column(name = "cdUnidad", length = 6, unique = true)
	private String cdUnidad;

	/**
	 * Unique and at most 200 characters in generated DDL, so two units cannot share a name once
	 * the constraint exists.
	 */
	@Column(name = "nombre", length = 200, unique = true)
	private String nombre;

	@Column(name = "descripcion", length = 400)
	private String descripcion;

	/**
	 * Stored as an int code; this class does not check that the code exists among the parameter
	 * values.
	 */
	@Column(name = "activo")
	private int activo;

	@Column(name = "tipoClasificacion")
	private int tipoClasificacion;

	/**
	 * At most 100 characters in generated DDL; the Java field accepts any length.
	 */
	@Column(name = "usuario", length = 100)
	private String usuario;

	/**
	 * Neither date is filled here; callers set both registration and modification times.
	 */
	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public UnidadAdscripcion() {
	}

	public int getIdUnidadAdscripcion() {
		return idUnidadAdscripcion;
	}

	public void setIdUnidadAdscripcion(int idUnidadAdscripcion) {
		this.idUnidadAdscripcion = idUnidadAdscripcion;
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
}
