/*
 * Holds an evaluation record: name, description, three dates, an activity flag, a unit reference,
 * and who registered it and when. The empty constructor leaves fields to be filled through the
 * setters, while the all-arguments one assigns each field in declaration order. Neither checks the
 * values; the @NotNull markers apply only when a validator runs on the instance.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class DetalleMaestroevaluacionesRequestDto {

	@NotNull
	private String nombreEvaluacion;

	@NotNull
	private String descripcionEvalua;

	/**
	 * The opening, cut and closing dates are stored independently and no method compares them, so
	 * any ordering is accepted here. Each Date is held by reference, so a caller's later mutation
	 * shows through the getters.
	 */
	@NotNull
	private Date fechaApertura;

	@NotNull
	private Date fechaCorte;
	
	@NotNull
	private Date fechaCierre;
	
	@NotNull
	private int activo;
	
	@NotNull
	private String deActivo;
	
	@NotNull
	private String boton;
	
	@NotNull
	private int idUnidad;
	
	@NotNull
	private String deUnidad;
	
	@NotNull
	private String usuario;
	
	@NotNull
	private Date fechaRegistro;
	
	private Date fechaModificacion;

	public DetalleMaestroevaluacionesRequestDto() {
		super();
	}

	
	public DetalleMaestroevaluacionesRequestDto(@NotNull String nombreEvaluacion, @NotNull String descripcionEvalua,
			@NotNull Date fechaApertura, @NotNull Date fechaCorte, @NotNull Date fechaCierre, @NotNull int activo,
			@NotNull String deActivo, @NotNull String boton, @NotNull int idUnidad, @NotNull String deUnidad,
			@NotNull String usuario, @NotNull Date fechaRegistro, Date fechaModificacion) {
		super();
		this.nombreEvaluacion = nombreEvaluacion;
		this.descripcionEvalua = descripcionEvalua;
		this.fechaApertura = fechaApertura;
		this.fechaCorte = fechaCorte;
		this.fechaCierre = fechaCierre;
		this.activo = activo;
		this.deActivo = deActivo;
		this.boton = boton;
		this.idUnidad = idUnidad;
		this.deUnidad = deUnidad;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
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

	public String getDeActivo() {
		return deActivo;
	}

	public void setDeActivo(String deActivo) {
		this.deActivo = deActivo;
	}

	public String getBoton() {
		return boton;
	}

	public void setBoton(String boton) {
		this.boton = boton;
	}

	public int getIdUnidad() {
		return idUnidad;
	}

	public void setIdUnidad(int idUnidad) {
		this.idUnidad = idUnidad;
	}

	public String getDeUnidad() {
		return deUnidad;
	}

	public void setDeUnidad(String deUnidad) {
		this.deUnidad = deUnidad;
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
