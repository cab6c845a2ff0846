/*
 * Holds the values of one record keyed by idEvaluacion: several int ids and codes, a Double
 * promFact, a String mcbo, a set of Factores entities and audit dates. It is built through the
 * full constructor or through the empty one and the setters, and no method computes anything from
 * the stored values. Validation marks only record which values are expected and are enforced only
 * when a validator runs.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.entity.Factores;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.validation.constraints.NotNull;

public class EvaluacionesResponseDto {
	@NotNull
	private int idEvaluacion;

	@NotNull
	private int idUnidad;

	@NotNull
	private int id_lineaoperacion;

	@NotNull
	private int id_procesamiento;

	@NotNull
	private int rto;

	@NotNull
	private int estado;

	@NotNull
	private int medidaRto;

	@NotNull
	private Double promFact;

	@NotNull
	private int procesoRequerido;

	@NotNull
	private String mcbo;

	/**
	 * Starts as an empty HashSet, so an instance made with the no-argument constructor returns an
	 * empty set rather than null; the full constructor and setFactor replace it with whatever set
	 * is passed, null included, without copying it.
	 */
	private Set<Factores> factor = new HashSet<>();

	@NotNull
	private Date fechaEvalua;

	@NotNull
	private String usuario;

	@NotNull
	private Date fechaRegistro;

	private Date fechaModificacion;

	public EvaluacionesResponseDto() {
	}

	public EvaluacionesResponseDto(@NotNull int idEvaluacion, @NotNull int idUnidad, @NotNull int id_lineaoperacion,
			@NotNull int id_procesamiento, @NotNull int rto, @NotNull int estado, @NotNull int medidaRto,
			@NotNull Double promFact, @NotNull int procesoRequerido, @NotNull String mcbo, Set<Factores> factor,
			@NotNull Date fechaEvalua, @NotNull String usuario, @NotNull Date fechaRegistro, Date fechaModificacion) {
		super();
		this.idEvaluacion = idEvaluacion;
		this.idUnidad = idUnidad;
		this.id_lineaoperacion = id_lineaoperacion;
		this.id_procesamiento = id_procesamiento;
		this.rto = rto;
		this.estado = estado;
		this.medidaRto = medidaRto;
		this.promFact = promFact;
		this.procesoRequerido = procesoRequerido;
		this.mcbo = mcbo;
		this.factor = factor;
		this.fechaEvalua = fechaEvalua;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	public int getIdEvaluacion() {
		return idEvaluacion;
	}

	public void setIdEvaluacion(int idEvaluacion) {
		this.idEvaluacion = idEvaluacion;
	}

	public int getIdUnidad() {
		return idUnidad;
	}

	public void setIdUnidad(int idUnidad) {
		this.idUnidad = idUnidad;
	}

	
	/**
	 * The underscore in this and the next getter name carries into the bean property names, so
	 * renaming the methods changes what bean-based tools read and write.
	 */
	public int getId_lineaoperacion() {
		return id_lineaoperacion;
	}

	public void setId_lineaoperacion(int id_lineaoperacion) {
		this.id_lineaoperacion = id_lineaoperacion;
	}

	public int getId_procesamiento() {
		return id_procesamiento;
	}

	public void setId_procesamiento(int id_procesamiento) {
		this.id_procesamiento = id_procesamiento;
	}

	public int getRto() {
		return rto;
	}

	public void setRto(int rto) {
		this.rto = rto;
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

	public int getMedidaRto() {
		return medidaRto;
	}

	public void setMedidaRto(int medidaRto) {
		this.medidaRto = medidaRto;
	}

	public Double getPromFact() {
		return promFact;
	}

	public void setPromFact(Double promFact) {
		this.promFact = promFact;
	}

	public int getProcesoRequerido() {
		return procesoRequerido;
	}

	public void setProcesoRequerido(int procesoRequerido) {
		this.procesoRequerido = procesoRequerido;
	}

	public String getMcbo() {
		return mcbo;
	}

	public void setMcbo(String mcbo) {
		this.mcbo = mcbo;
	}

	/**
	 * Returns the live set, so a caller adding to it modifies this object.
	 */
	public Set<Factores> getFactor() {
		return factor;
	}

	public void setFactor(Set<Factores> factor) {
		this.factor = factor;
	}

	public Date getFechaEvalua() {
		return fechaEvalua;
	}

	public void setFechaEvalua(Date fechaEvalua) {
		this.fechaEvalua = fechaEvalua;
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
