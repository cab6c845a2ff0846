/*
 * Maps a position to the main.cargos table through JPA field annotations, with a
 * database-generated key, a unique name and audit columns. The empty constructor serves the
 * persistence provider, while the six-argument constructor builds a new row from everything except
 * the key.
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
 * Position (cargo); activo is a code of the ESTATUS parameter.
 */
@Entity
@Table(name = "cargos", schema = "main")
public class Cargos {

	/**
	 * IDENTITY leaves key assignment to the database at insert time, so a Cargos built in code
	 * reads 0 here until its row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_cargos")
	private int id_cargos;

	/**
	 * The unique flag and the 100 and 300 lengths shape the generated schema only; nothing in this
	 * class enforces them.
	 */
	@Column(name = "nombre", length = 100, unique = true)
	private String nombre;

	@Column(name = "descripcion", length = 300)
	private String descripcion;

	@Column(name = "activo")
	private int activo;

	@Column(name = "usuario", length = 100)
	private String usuario;

	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public Cargos() {
	}

	/**
	 * The key is not a parameter, so it stays 0 and is left for the database; the dates are taken
	 * as passed, not stamped here.
	 */
	public Cargos(String nombre, String descripcion, int activo, String usuario, Date fechaRegistro, Date fechaModificacion) {
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.activo = activo;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	public int getId_cargos() {
		return id_cargos;
	}

	public void setId_cargos(int id_cargos) {
		this.id_cargos = id_cargos;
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
