/*
 * JPA entity for main.registrosvitales. Each row is a vital record with a unique name, a
 * description, a location, a type kept as free text, an ind_resguardo indicator and user and
 * timestamp audit fields. It only holds data: a full constructor fills every column but the
 * generated id, and a getter and setter pair exposes each field.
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
 * Vital record: a document or register the business must keep.
 */
@Entity
@Table(name = "registrosvitales", schema = "main")
public class RegistrosVitales {

	/**
	 * The id is a primitive long, so a new instance reads 0 until the database assigns the
	 * IDENTITY value on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_registrosvitales")
	private long id_registrosvitales;

	/**
	 * Names hold at most 200 characters and are declared unique; the constraint applies where the
	 * schema is built from these mappings.
	 */
	@Column(name = "nombre", length = 200, unique = true)
	private String nombre;

	@Column(name = "descripcion", length = 400)
	private String descripcion;

	@Column(name = "ubicacion", length = 400)
	private String ubicacion;

	/**
	 * The type is stored as text of up to 100 characters, not as a code looked up in Parametros.
	 */
	@Column(name = "tipoRegistroVital", length = 100)
	private String tipoRegistroVital;

	/**
	 * ind_resguardo is an int indicator; left unset it reads as 0.
	 */
	@Column(name = "ind_resguardo")
	private int ind_resguardo;

	@Column(name = "usuario", length = 100)
	private String usuario;

	@Column(name = "fechaRegistro")
	private Date fechaRegistro;

	@Column(name = "fechaModificacion")
	private Date fechaModificacion;

	public RegistrosVitales() {
	}

	/**
	 * Constructor for new rows: it sets every column except the id, which the database generates
	 * on insert.
	 */
	public RegistrosVitales(String nombre, String descripcion, String ubicacion, String tipoRegistroVital, int ind_resguardo, String usuario, Date fechaRegistro, Date fechaModificacion) {
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.ubicacion = ubicacion;
		this.tipoRegistroVital = tipoRegistroVital;
		this.ind_resguardo = ind_resguardo;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	public long getId_registrosvitales() {
		return id_registrosvitales;
	}

	public void setId_registrosvitales(long id_registrosvitales) {
		this.id_registrosvitales = id_registrosvitales;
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

	public String getUbicacion() {
		return ubicacion;
	}

	public void setUbicacion(String ubicacion) {
		this.ubicacion = ubicacion;
	}

	public String getTipoRegistroVital() {
		return tipoRegistroVital;
	}

	public void setTipoRegistroVital(String tipoRegistroVital) {
		this.tipoRegistroVital = tipoRegistroVital;
	}

	public int getInd_resguardo() {
		return ind_resguardo;
	}

	public void setInd_resguardo(int ind_resguardo) {
		this.ind_resguardo = ind_resguardo;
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
