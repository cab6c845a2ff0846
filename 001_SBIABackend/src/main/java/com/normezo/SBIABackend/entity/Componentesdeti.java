/*
 * Maps one row of the componentesdeti table through JPA. The row holds a name, a description, an
 * integer component type, a location, an active flag and audit fields (user, creation date and
 * modification date). The database generates the key, the full constructor takes every column
 * except that key, and plain getters and setters expose each field.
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
@Table(name = "componentesdeti")
public class Componentesdeti {

	/**
	 * The database assigns the key on insert (IDENTITY), so a new instance holds 0 until it has
	 * been saved and flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_componentedeti", length = 10)
	private int id_componentedeti;

	/**
	 * Because the column is unique, saving a second row with an existing nombre fails in the
	 * database when the insert is flushed, not when the field is set.
	 */
	@NotNull
	@Column(name = "nombre", length = 200, nullable = false, unique = true)
	private String nombre;

	@NotNull
	@Column(name = "descripcion", length = 400, nullable = false)
	private String descripcion;

	@NotNull
	@Column(name = "tipoComponente", length = 6, nullable = false)
	private int tipoComponente;

	@NotNull
	@Column(name = "ubicacion", length = 400, nullable = false)
	private String ubicacion;

	@NotNull
	@Column(name = "activo", length = 1, nullable = false)
	private int activo;
	
	@NotNull
	@Column(name = "usuario", length = 100, nullable = false)
	private String usuario;

	@NotNull
	@Column(name = "fechaRegistro", nullable = false)
	private Date fechaRegistro;

	/**
	 * Unlike the other data columns, this one allows null, and the constructor accepts null for
	 * it.
	 */
	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public Componentesdeti() {
		super();
	}

	/**
	 * Omits the key, since the database supplies it on insert.
	 */
	public Componentesdeti(
			String nombre, String descripcion, int tipoComponente, String ubicacion, int activo, 
			String usuario, Date fechaRegistro, Date fechaModificacion) {
		super();
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.tipoComponente = tipoComponente;
		this.ubicacion = ubicacion;
		this.activo = activo;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	public int getId_componentedeti() {
		return id_componentedeti;
	}

	public void setId_componentedeti(int id_componentedeti) {
		this.id_componentedeti = id_componentedeti;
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

	public int getTipoComponente() {
		return tipoComponente;
	}

	public void setTipoComponente(int tipoComponente) {
		this.tipoComponente = tipoComponente;
	}

	public String getUbicacion() {
		return ubicacion;
	}

	public void setUbicacion(String ubicacion) {
		this.ubicacion = ubicacion;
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
