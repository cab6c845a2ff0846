/*
 * JPA entity for rows of main.lineaoperacion. Each row is a named operation line with an int
 * activo status code, a user name and registration and modification timestamps, all reached
 * through plain getters and setters.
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
 * Operation line a process belongs to; activo is a code of the ESTATUS parameter.
 */
@Entity
@Table(name = "lineaoperacion", schema = "main")
public class LineaOperacion {

	/**
	 * The primitive int id reads 0 on a new instance until the database assigns it through
	 * IDENTITY on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_lineaoperacion")
	private int id_lineaoperacion;

	/**
	 * unique = true declares a unique constraint on the name, which applies where the schema is
	 * generated from these mappings; names hold at most 300 characters.
	 */
	@Column(name = "nombre", length = 300, unique = true)
	private String nombre;

	/**
	 * Being a primitive int, an activo that is never set reads as 0, not null.
	 */
	@Column(name = "activo")
	private int activo;

	@Column(name = "usuario", length = 100)
	private String usuario;

	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public LineaOperacion() {
	}

	public int getId_lineaoperacion() {
		return id_lineaoperacion;
	}

	public void setId_lineaoperacion(int id_lineaoperacion) {
		this.id_lineaoperacion = id_lineaoperacion;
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
