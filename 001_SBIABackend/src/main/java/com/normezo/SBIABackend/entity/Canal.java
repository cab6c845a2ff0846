/*
 * Maps a channel to the main.canal table through JPA annotations on its fields, with a key the
 * database generates, a unique name and audit columns. Because the annotations sit on fields, the
 * provider reads and writes those fields directly and builds instances through the empty
 * constructor. Application code uses the setters.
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
 * Channel through which a process is delivered; tipoCanal and activo are codes of the
 * TIPOCANAL and ESTATUS parameters.
 */
@Entity
@Table(name = "canal", schema = "main")
public class Canal {

	/**
	 * With IDENTITY the database assigns id_canal when the row is inserted; before that the
	 * primitive field holds 0.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_canal")
	private int id_canal;

	/**
	 * unique and length describe the column for schema generation, and the entity itself checks
	 * neither. A duplicate or over-long name therefore only fails at the database, if the table
	 * has that constraint.
	 */
	@Column(name = "nombre", length = 200, unique = true)
	private String nombre;

	@Column(name = "descripcion", length = 400)
	private String descripcion;

	@Column(name = "tipoCanal")
	private int tipoCanal;

	@Column(name = "activo")
	private int activo;

	@Column(name = "usuario", length = 100)
	private String usuario;

	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public Canal() {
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
