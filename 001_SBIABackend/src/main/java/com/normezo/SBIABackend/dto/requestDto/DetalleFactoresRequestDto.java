/*
 * Carries five integer factor scores, the registering user and two timestamps as a request
 * payload, with Bean Validation @NotNull markers and JPA @Column metadata on the fields. Instances
 * come only from the all-arguments constructor and can then be changed through plain setters; the
 * class itself never checks or transforms a value.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.Date;

import javax.persistence.Column;
import javax.validation.constraints.NotNull;

public class DetalleFactoresRequestDto {

	@NotNull
	private int valorLegal;
	
    @Column(name = "valorFinanciero", length = 1)
	@NotNull
	private int valorFinanciero;
	
    @Column(name = "valorOperativo", length = 1)
	@NotNull
	private int valorOperativo;
	
    @Column(name = "valorSensibilidad", length = 1)
	@NotNull
	private int valorSensibilidad;
	
    @Column(name = "valorExposicionClien", length = 1)
	@NotNull
	private int valorExposicionClien;
	 
    @Column(name = "usuario", length = 100)
	@NotNull
	private String usuario;
	 
    /**
     * The Date is kept by reference in both the constructor and the setter, and the getter returns
     * that same object, so a caller who mutates it later changes this DTO's value too.
     */
    @Column(name = "fechaRegistro")
	@NotNull
	private Date fechaRegistro;
	 
    @Column(name = "fechaModificacion")
	private Date fechaModificacion;

	 
	public DetalleFactoresRequestDto(@NotNull int valorLegal, @NotNull int valorFinanciero, @NotNull int valorOperativo,
			@NotNull int valorSensibilidad, @NotNull int valorExposicionClien, @NotNull String usuario,
			@NotNull Date fechaRegistro, Date fechaModificacion) {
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
