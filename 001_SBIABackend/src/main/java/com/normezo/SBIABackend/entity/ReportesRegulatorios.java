/*
 * JPA entity for main.reportesregulatorios. Each row is a regulatory report with a unique name, a
 * description, a user name and registration and modification timestamps. It has no status code,
 * unlike the catalog entities beside it. A full constructor fills every column but the generated
 * id, and getters and setters expose each field.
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
 * Regulatory report the business must deliver.
 */
@Entity
@Table(name = "reportesregulatorios", schema = "main")
public class ReportesRegulatorios {

	/**
	 * Primitive long id, 0 on a new instance until the database assigns the IDENTITY value on
	 * insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_reportesregulatorios")
	private long id_reportesregulatorios;

	/**
	 * Names hold at most 200 characters and are declared unique where the schema is generated from
	 * these mappings.
	 */
	@Column(name = "nombre", length = 200, unique = true)
	private String nombre;

	@Column(name = "descripcion", length = 400)
	private String descripcion;

	@Column(name = "usuario", length = 100)
	private String usuario;

	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public ReportesRegulatorios() {
	}

	/**
	 * Used to build a new report: the id is left for the database to generate.
	 */
	public ReportesRegulatorios(String nombre, String descripcion, String usuario, Date fechaRegistro, Date fechaModificacion) {
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	public long getId_reportesregulatorios() {
		return id_reportesregulatorios;
	}

	public void setId_reportesregulatorios(long id_reportesregulatorios) {
		this.id_reportesregulatorios = id_reportesregulatorios;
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
