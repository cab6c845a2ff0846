/*
 * JPA entity for main.tipificacionrecurso. Each row is a resource type with a unique name, an int
 * activo code, a user name and two timestamps. A full constructor covers every column but the
 * generated id, and plain getters and setters expose each field.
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
 * Resource typing; activo is a code of the ESTATUS parameter.
 */
@Entity
@Table(name = "tipificacionrecurso", schema = "main")
public class TipificacionRecurso {

	/**
	 * Primitive int id mapped to the id_tiporecurso column; it reads 0 until the database assigns
	 * it on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_tiporecurso")
	private int id_tiporecurso;

	/**
	 * Names hold up to 300 characters and are declared unique where the schema is generated from
	 * these mappings.
	 */
	@Column(name = "nombre", length = 300, unique = true)
	private String nombre;

	/**
	 * Primitive int, so a type built with the no-argument constructor reads activo 0 until it is
	 * set.
	 */
	@Column(name = "activo")
	private int activo;

	@Column(name = "usuario", length = 100)
	private String usuario;

	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public TipificacionRecurso() {
	}

	/**
	 * Constructor for new rows; the id stays 0 until the database generates it.
	 */
	public TipificacionRecurso(String nombre, int activo, String usuario, Date fechaRegistro, Date fechaModificacion) {
		this.nombre = nombre;
		this.activo = activo;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	public int getId_tiporecurso() {
		return id_tiporecurso;
	}

	public void setId_tiporecurso(int id_tiporecurso) {
		this.id_tiporecurso = id_tiporecurso;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getActivo() {
		return activo;
	}

	public void setActivo(int activo) {
		this.activo = activo;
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
