/*
 * Maps one evaluation row through JPA and ties it to four required parent records: a master
 * evaluation, a unit, an operation line and a process. It also links a set of Factores rows
 * through a join table. Besides these links it stores numeric results (rto, its measure, a factor
 * average, the required process value and a state) plus audit fields. The constructor fills
 * everything except the generated key, and getters and setters expose each field without checks.
 * The factor link is eager and cascades every operation, so loading, saving or deleting an
 * evaluation also acts on its Factores rows.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "evaluaciones")
public class Evaluaciones {

	/**
	 * Integer rather than int, so the key reads null until the database assigns it on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "idEvaluacion", length = 10)
	private Integer idEvaluacion;

	/**
	 * Each many-to-one join column is non-nullable, so an evaluation cannot be saved without all
	 * four parents. No cascade is set, so the parents are not saved along with it.
	 */
	@ManyToOne
	@JoinColumn(name = "idMaestroEvaluacion", nullable = false)
	private Maestroevaluacion idMaestroEvaluacion;

	@ManyToOne
	@JoinColumn(name = "idUnidad", nullable = false)
	private Unidad unidad;

	@ManyToOne
	@JoinColumn(name = "id_lineaoperacion", nullable = false)
	private LineaOperacion lineaoperacion;

	@ManyToOne
	@JoinColumn(name = "id_procesamiento", nullable = false)
	private Proceso proceso;

	// Factores de la evaluacion, relacionados por la tabla factoresEvaluaciones
	@ManyToMany(fetch = FetchType.EAGER, cascade = { CascadeType.ALL })
	@JoinTable(name = "factoresEvaluaciones", joinColumns = @JoinColumn(name = "idEvaluacion"), inverseJoinColumns = @JoinColumn(name = "idFactor"))
	private Set<Factores> factor = new HashSet<>();

	@NotNull
	@Column(name = "rto", length = 10)
	private int rto;

	@NotNull
	@Column(name = "estado", length = 1)
	private int estado;

	@NotNull
	@Column(name = "medidaRto", length = 1)
	private int medidaRto;

	@NotNull
	@Column(name = "promFact", length = 25, precision = 2)
	private Double promFact;
	
	
	@NotNull
	@Column(name = "procesoRequerido", length = 3)
	private int procesoRequerido;

	@NotNull
	@Column(name = "mcbo", length = 1000)
	private String mcbo;

	@NotNull
	@Column(name = "fechaEvalua")
	private Date fechaEvalua;

	@NotNull
	@Column(name = "usuario", length = 100)
	private String usuario;

	@NotNull
	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public Evaluaciones() {
		super();
	}

	/**
	 * The factor argument replaces the empty HashSet created at declaration. Passing null leaves
	 * the field null, and otherwise the caller's own set becomes the one JPA tracks.
	 */
	public Evaluaciones(Maestroevaluacion idMaestroEvaluacion, Unidad unidad, LineaOperacion lineaoperacion,
			Proceso proceso, Set<Factores> factor, @NotNull int rto, @NotNull int estado, @NotNull int medidaRto,
			@NotNull Double promFact, @NotNull int procesoRequerido, @NotNull String mcbo, @NotNull Date fechaEvalua,
			@NotNull String usuario, @NotNull Date fechaRegistro, Date fechaModificacion) {
		super();
		this.idMaestroEvaluacion = idMaestroEvaluacion;
		this.unidad = unidad;
		this.lineaoperacion = lineaoperacion;
		this.proceso = proceso;
		this.factor = factor;
		this.rto = rto;
		this.estado = estado;
		this.medidaRto = medidaRto;
		this.promFact = promFact;
		this.procesoRequerido = procesoRequerido;
		this.mcbo = mcbo;
		this.fechaEvalua = fechaEvalua;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	public Integer getIdEvaluacion() {
		return idEvaluacion;
	}

	public void setIdEvaluacion(Integer idEvaluacion) {
		this.idEvaluacion = idEvaluacion;
	}

	public Maestroevaluacion getIdMaestroEvaluacion() {
		return idMaestroEvaluacion;
	}

	public void setIdMaestroEvaluacion(Maestroevaluacion idMaestroEvaluacion) {
		this.idMaestroEvaluacion = idMaestroEvaluacion;
	}

	public Unidad getUnidad() {
		return unidad;
	}

	public void setUnidad(Unidad unidad) {
		this.unidad = unidad;
	}

	public LineaOperacion getLineaoperacion() {
		return lineaoperacion;
	}

	public void setLineaoperacion(LineaOperacion lineaoperacion) {
		this.lineaoperacion = lineaoperacion;
	}

	public Proceso getProceso() {
		return proceso;
	}

	public void setProceso(Proceso proceso) {
		this.proceso = proceso;
	}

	/**
	 * Returns the live set. Because the link cascades all operations, factors added to it are
	 * persisted together with the evaluation on save.
	 */
	public Set<Factores> getFactor() {
		return factor;
	}

	/**
	 * Replaces the whole set, so factors missing from the new set lose their row in the join table
	 * on the next flush.
	 */
	public void setFactor(Set<Factores> factor) {
		this.factor = factor;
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
