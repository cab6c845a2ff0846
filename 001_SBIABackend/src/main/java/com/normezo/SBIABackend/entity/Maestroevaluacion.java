/*
 * JPA entity for main.maestroevaluacion. Each row is an evaluation master with a unique name, a
 * description, three dates, an activo flag and a many-to-one link to the Unidad it belongs to,
 * plus user and timestamp audit fields. All state sits in private fields reached by plain getters
 * and setters, so the class holds data and applies no rules of its own.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Evaluation master of a unit: the campaign window (apertura, corte, cierre) its evaluations
 * belong to.
 */
@Entity
@Table(name = "maestroevaluacion", schema = "main")
public class Maestroevaluacion {

	/**
	 * Integer id, null on a new instance until the database assigns the IDENTITY value on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "idMaestroEvaluacion")
	private Integer idMaestroEvaluacion;

	/**
	 * Names hold at most 100 characters and carry a unique constraint, which applies where the
	 * schema is generated from these mappings.
	 */
	@Column(name = "nombreEvaluacion", length = 100, unique = true)
	private String nombreEvaluacion;

	@Column(name = "descripcionEvalua", length = 300)
	private String descripcionEvalua;

	@Column(name = "fechaApertura")
	private Date fechaApertura;

	@Column(name = "fechaCorte")
	private Date fechaCorte;

	@Column(name = "fechaCierre")
	private Date fechaCierre;

	/**
	 * Primitive int, so an unset activo reads as 0.
	 */
	@Column(name = "activo")
	private int activo;

	@ManyToOne
	@JoinColumn(name = "idUnidad")
	private Unidad unidad;

	@Column(name = "usuario", length = 100)
	private String usuario;

	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public Maestroevaluacion() {
	}

	public Integer getIdMaestroEvaluacion() {
		return idMaestroEvaluacion;
	}

	public void setIdMaestroEvaluacion(Integer idMaestroEvaluacion) {
		this.idMaestroEvaluacion = idMaestroEvaluacion;
	}

	public String getNombreEvaluacion() {
		return nombreEvaluacion;
	}

	public void setNombreEvaluacion(String nombreEvaluacion) {
		this.nombreEvaluacion = nombreEvaluacion;
	}

	public String getDescripcionEvalua() {
		return descripcionEvalua;
	}

	public void setDescripcionEvalua(String descripcionEvalua) {
		this.descripcionEvalua = descripcionEvalua;
	}

	public Date getFechaApertura() {
		return fechaApertura;
	}

	public void setFechaApertura(Date fechaApertura) {
		this.fechaApertura = fechaApertura;
	}

	public Date getFechaCorte() {
		return fechaCorte;
	}

	public void setFechaCorte(Date fechaCorte) {
		this.fechaCorte = fechaCorte;
	}

	public Date getFechaCierre() {
		return fechaCierre;
	}

	public void setFechaCierre(Date fechaCierre) {
		this.fechaCierre = fechaCierre;
	}

	public int getActivo() {
		return activo;
	}

	public void setActivo(int activo) {
		this.activo = activo;
	}

	public Unidad getUnidad() {
		return unidad;
	}

	public void setUnidad(Unidad unidad) {
		this.unidad = unidad;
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
