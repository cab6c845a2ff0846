/*
 * Maps one factor row through JPA: five integer scores (legal, financial, operational, sensitivity
 * and client exposure) plus audit fields. Evaluaciones owns the link to these rows through the
 * factoresEvaluaciones join table. Factores holds no reference back, so the link can be followed
 * only from the evaluation side. The constructor takes every column except the generated key.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "factores")
public class Factores {

	/**
	 * Integer key that stays null until the database assigns it on insert (IDENTITY).
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "idFactor", length = 10)
	private Integer idFactor;

	@NotNull
	@Column(name = "valorLegal", length = 1)
	private int valorLegal;

	@NotNull
	@Column(name = "valorFinanciero", length = 1)
	private int valorFinanciero;

	@NotNull
	@Column(name = "valorOperativo", length = 1)
	private int valorOperativo;

	@NotNull
	@Column(name = "valorSensibilidad", length = 1)
	private int valorSensibilidad;

	@NotNull
	@Column(name = "valorExposicionClien", length = 1)
	private int valorExposicionClien;

	@NotNull
	@Column(name = "usuario", length = 100)
	private String usuario;

	@NotNull
	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	/**
	 * Nullable and unconstrained, so a factor can be saved with no modification date.
	 */
	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public Factores() {
		super();
	}

	/**
	 * Stores its arguments as given, without checking or clamping any score.
	 */
	public Factores(int valorLegal, int valorFinanciero, int valorOperativo, int valorSensibilidad, 
			int valorExposicionClien, String usuario, Date fechaRegistro, Date fechaModificacion) {
		super();
		this.valorLegal = valorLegal;
		this.valorFinanciero = valorFinanciero;
		this.valorOperativo = valorOperativo;
		this.valorSensibilidad = valorSensibilidad;
		this.valorExposicionClien = valorExposicionClien;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	/**
	 * Returns null for a factor not yet saved, which callers comparing keys must handle.
	 */
	public Integer getIdFactor() {
		return idFactor;
	}

	public void setIdFactor(Integer idFactor) {
		this.idFactor = idFactor;
	}

	public int getValorLegal() {
		return valorLegal;
	}

	public void setValorLegal(int valorLegal) {
		this.valorLegal = valorLegal;
	}

	public int getValorFinanciero() {
		return valorFinanciero;
	}

	public void setValorFinanciero(int valorFinanciero) {
		this.valorFinanciero = valorFinanciero;
	}

	public int getValorOperativo() {
		return valorOperativo;
	}

	public void setValorOperativo(int valorOperativo) {
		this.valorOperativo = valorOperativo;
	}

	public int getValorSensibilidad() {
		return valorSensibilidad;
	}

	public void setValorSensibilidad(int valorSensibilidad) {
		this.valorSensibilidad = valorSensibilidad;
	}

	public int getValorExposicionClien() {
		return valorExposicionClien;
	}

	public void setValorExposicionClien(int valorExposicionClien) {
		this.valorExposicionClien = valorExposicionClien;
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
