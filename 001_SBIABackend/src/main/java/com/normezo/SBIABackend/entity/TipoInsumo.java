/*
 * JPA entity for main.tipoinsumo. Each row is an input type with a unique name, an int activo
 * code, a user name and two timestamps, all reached through plain getters and setters.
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
 * Input type; activo is a code of the ESTATUS parameter.
 */
@Entity
@Table(name = "tipoinsumo", schema = "main")
public class TipoInsumo {

	/**
	 * Primitive int id, 0 until the database assigns it through IDENTITY on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_tipoinsumo")
	private int id_tipoinsumo;

	/**
	 * Names hold up to 200 characters and are declared unique where the schema is built from these
	 * mappings.
	 */
	@Column(name = "nombre", length = 200, unique = true)
	private String nombre;

	/**
	 * activo defaults to 0 when it is never set.
	 */
	@Column(name = "activo")
	private int activo;

	@Column(name = "usuario", length = 100)
	private String usuario;

	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public TipoInsumo() {
	}

	public int getId_tipoinsumo() {
		return id_tipoinsumo;
	}

	public void setId_tipoinsumo(int id_tipoinsumo) {
		this.id_tipoinsumo = id_tipoinsumo;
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
