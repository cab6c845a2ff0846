/*
 * JPA entity for main.parametros, a generic lookup table. Each row belongs to a list named by
 * idtabla and pairs a stored code with its label. The services find rows by idtabla and valor, as
 * with the ESTATUS and TIPOCANAL lists, to turn numeric codes held by other entities into display
 * names.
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
 * Parameter row: idtabla names the list, valor is the stored code and nombre its label.
 */
@Entity
@Table(name = "parametros", schema = "main")
public class Parametros {

	/**
	 * Primitive int id, 0 until the database assigns it on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_parametros")
	private int id_parametros;

	@Column(name = "idtabla", length = 400)
	private String idtabla;

	@Column(name = "nombre", length = 100)
	private String nombre;

	/**
	 * valor is text, so numeric codes are matched as strings: CanalService passes
	 * String.valueOf(code), so activo 1 searches for "1", and a stored "01" would not match.
	 */
	@Column(name = "valor", length = 500)
	private String valor;

	/**
	 * Primitive int, so an unset activo reads as 0.
	 */
	@Column(name = "activo")
	private int activo;

	@Column(name = "usuario", length = 100)
	private String usuario;

	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public Parametros() {
	}

	/**
	 * Sets every column except the id, which the database generates when the row is inserted.
	 */
	public Parametros(String idtabla, String nombre, String valor, int activo, String usuario, Date fechaRegistro, Date fechaModificacion) {
		this.idtabla = idtabla;
		this.nombre = nombre;
		this.valor = valor;
		this.activo = activo;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	public int getId_parametros() {
		return id_parametros;
	}

	public void setId_parametros(int id_parametros) {
		this.id_parametros = id_parametros;
	}

	public String getIdtabla() {
		return idtabla;
	}

	public void setIdtabla(String idtabla) {
		this.idtabla = idtabla;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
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
