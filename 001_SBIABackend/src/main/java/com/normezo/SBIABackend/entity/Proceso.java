/*
 * Maps one row of the proceso table to a JPA entity with a database-generated integer key, a
 * unique code and a unique name, descriptive text, three integer indicators, the registering user
 * and two dates. Each instance belongs to at most one LineaOperacion and links to any number of
 * Canal rows through the procesoCanales join table. The full constructor fills only the scalar
 * columns, so the owning line and the channels are attached afterwards through their setters,
 * before saving.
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

import org.springframework.lang.NonNull;

@Entity
@Table(name="proceso")
public class Proceso {

	/**
	 * The database fills this on insert through an identity column; because the field is a
	 * primitive int, a new instance holds 0 until then.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name="id_procesamiento",length = 10)
	private int id_procesamiento;
	
	/**
	 * The column is unique and holds at most 8 characters, so saving a second process with the
	 * same code fails at the database rather than in this class.
	 */
	@Column(name="idProceso",length = 8,nullable = false,unique = true)
	private String idProceso;
	
	@NonNull
	@Column(name="nombre",length = 200,nullable = false,unique = true)
	private String nombre;
	
	@NonNull
	@Column(name="descripcion",length = 400,nullable = false)
	private String descripcion;
	
	@NonNull
	@Column(name="procesoRemoto",length = 1,nullable = false)
	private int procesoRemoto;
	
	@NonNull
	@Column(name="tipoProceso",length = 1,nullable = false)
	private int tipoProceso;
	
	@NonNull
	@Column(name="activo",length = 1,nullable = false)
	private int activo;
	
	@NonNull
	@Column(name="usuario",length = 100,nullable = false)
	private String usuario;
	
	@NonNull
	@Column(name="fechaRegistro",nullable = false)
	private Date fechaRegistro;
	
	@Column(name="fechaModificacion")
	private Date fechaModificacion;

	/**
	 * Many-to-one is fetched eagerly by JPA default, and the join column takes a default name
	 * derived from this field; null means the process has no line.
	 */
	@ManyToOne
	private LineaOperacion lineaOperacion;
	
	/**
	 * Channels are loaded with the process every time. Cascade is DETACH only, so saving or
	 * deleting a process writes or removes join-table rows but never inserts, updates or deletes
	 * Canal rows themselves, and each Canal added must already be persisted; a new instance starts
	 * with an empty set rather than null.
	 */
	@ManyToMany(fetch = FetchType.EAGER, cascade = CascadeType.DETACH)
	@JoinTable(name = "procesoCanales", joinColumns = @JoinColumn(name = "id_procesamiento"),
	inverseJoinColumns = @JoinColumn(name = "id_canal"))
	private Set<Canal> canales = new HashSet<>();
	
	
	/**
	 * JPA needs this constructor to instantiate rows it loads; every field keeps its default value
	 * and canales stays empty.
	 */
	public Proceso() {
		
	}

	/**
	 * Assigns all ten scalar arguments as given, with no checks; lineaOperacion stays null and
	 * canales stays the empty set from its initializer.
	 */
	public Proceso(int id_procesamiento,
			String idProceso,
			String nombre,
			String descripcion,
			int procesoRemoto,
			int tipoProceso,
			int activo,
			String usuario,
			Date fechaRegistro,
			Date fechaModificacion) {
		super();
		this.id_procesamiento = id_procesamiento;
		this.idProceso = idProceso;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.procesoRemoto = procesoRemoto;
		this.tipoProceso = tipoProceso;
		this.activo = activo;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}
	
	
	
	public int getId_procesamiento() {
		return id_procesamiento;
	}


	public void setId_procesamiento(int id_procesamiento) {
		this.id_procesamiento = id_procesamiento;
	}


	public String getIdProceso() {
		return idProceso;
	}


	public void setIdProceso(String idProceso) {
		this.idProceso = idProceso;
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


	public int getProcesoRemoto() {
		return procesoRemoto;
	}


	public void setProcesoRemoto(int procesoRemoto) {
		this.procesoRemoto = procesoRemoto;
	}


	public int getTipoProceso() {
		return tipoProceso;
	}


	public void setTipoProceso(int tipoProceso) {
		this.tipoProceso = tipoProceso;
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

	public LineaOperacion getLineaOperacion() {
		return lineaOperacion;
	}

	public void setLineaOperacion(LineaOperacion lineaOperacion) {
		this.lineaOperacion = lineaOperacion;
	}

	/**
	 * Returns the live set, not a copy, so adding or removing elements on a managed process
	 * changes its join-table rows at the next flush.
	 */
	public Set<Canal> getCanales() {
		return canales;
	}

	/**
	 * Replaces the collection object itself; for a managed process, Hibernate then rewrites this
	 * process's join-table rows at flush to match the new set.
	 */
	public void setCanales(Set<Canal> canales) {
		this.canales = canales;
	}	
}
