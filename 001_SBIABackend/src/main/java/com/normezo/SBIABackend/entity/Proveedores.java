/*
 * Maps one row of the proveedores table to a JPA entity keyed by a database-generated integer. It
 * holds a unique code, a unique name, a description, contract and contact text, and a long run of
 * integer columns. Apart from getters and setters it has no behavior and no relations to other
 * entities. The full constructor takes every column except the key, which the database assigns on
 * insert, so instances built with it are ready to be saved as new rows.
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
@Table(name = "proveedores")
public class Proveedores {
	
	/**
	 * As a primitive int this reads 0 on a new instance until the identity column supplies a value
	 * at insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name="idProveedores", length = 10)
	private int idProveedores;
	
	/**
	 * Null is rejected twice: by Bean Validation before persisting, when validation runs, and by
	 * the non-null column. The column is also unique and limited to 6 characters, so a repeated
	 * code fails at the database.
	 */
	@NotNull
	@Column(name = "cdProveedores", length = 6, nullable = false, unique = true)
	private String cdProveedores;
	
	@NotNull
	@Column(name = "nombre", length = 200, nullable = false, unique = true)
	private String nombre;
	
	/**
	 * Unlike the two fields above, this is non-null only at the column level, so a null
	 * description passes Bean Validation and fails only when the row is written.
	 */
	@Column(name="descripcion", length = 500, nullable = false)
	private String descripcion;
	
	@Column(name="ruc", length = 100)
	private String ruc;
	
	/**
	 * Every int column in this class is primitive, so a value left unset is stored as 0 rather
	 * than NULL.
	 */
	@Column(name="activo", length = 1)
	private int activo;
	
	/**
	 * The column is required, but a primitive is never null in Java, so a forgotten value is saved
	 * as 0 without any error.
	 */
	@Column(name="tipoProveedores", length = 6, nullable = false)
	private int tipoProveedores;
	
	@Column(name="soporta", length = 1)
	private int soporta;
	
	@Column(name="infoContrato", length = 500)
	private String infoContrato;
	
	@Column(name="empRelacionado", length = 1)
	private int empRelacionado;
	
	@Column(name="poseeContraProvee", length = 1)
	private int poseeContraProvee;
	
	/**
	 * Free text of up to 500 characters, stored independently of poseeContraProvee; nothing in
	 * this class ties one to the other.
	 */
	@Column(name="nombreContraProvee", length = 500)
	private String nombreContraProvee;
	
	@Column(name="soportaSol", length = 1)
	private int soportaSol;
	
	/**
	 * tiempoAtenc and tiempoResp are plain integers, and this class enforces no unit or range on
	 * them.
	 */
	@Column(name="tiempoAtenc", length = 5)
	private int tiempoAtenc;
	
	@Column(name="tiempoResp", length = 5)
	private int tiempoResp;
	
	@Column(name="procesaDatos", length = 1)
	private int procesaDatos;
	
	/**
	 * tmrtoProv and tmrpoProv are set only through the constructor or their setters, and no check
	 * relates their values.
	 */
	@Column(name="tmrtoProv", length = 5)
	private int tmrtoProv;
	
	@Column(name="tmrpoProv", length = 5)
	private int tmrpoProv;
	
	@Column(name="poseeBCP", length = 1)
	private int poseeBCP;
	
	/**
	 * telefonos, contactos and correos are single strings, so any list of values must be packed
	 * into one string within 200, 500 and 300 characters respectively.
	 */
	@Column(name="telefonos", length = 200)
	private String telefonos;
	
	@Column(name="contactos", length = 500)
	private String contactos;
	
	@Column(name="correos", length = 300)
	private String correos;
	
	/**
	 * usuario and fechaRegistro are non-null columns without validation annotations, so the caller
	 * must fill them before saving; fechaModificacion may stay null.
	 */
	@Column(name="usuario",length = 100,nullable = false)
	private String usuario;
	
	@Column(name="fechaRegistro",nullable = false)
	private Date fechaRegistro;
	
	@Column(name="fechaModificacion")
	private Date fechaModificacion;

	/**
	 * JPA uses this constructor when loading rows; every int starts at 0 and every reference at
	 * null.
	 */
	public Proveedores() {	
	}

	public Proveedores(@NotNull String cdProveedores, @NotNull String nombre, String descripcion, String ruc, 
			int activo, int tipoProveedores, int soporta, String infoContrato, int empRelacionado, 
			int poseeContraProvee, String nombreContraProvee, int soportaSol, int tiempoAtenc, int tiempoResp, 
			int procesaDatos, int tmrtoProv, int tmrpoProv, int poseeBCP, String telefonos, String contactos, 
			String correos, String usuario, Date fechaRegistro, Date fechaModificacion) {
		super();
		this.cdProveedores = cdProveedores;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.ruc = ruc;
		this.activo = activo;
		this.tipoProveedores = tipoProveedores;
		this.soporta = soporta;
		this.infoContrato = infoContrato;
		this.empRelacionado = empRelacionado;
		this.poseeContraProvee = poseeContraProvee;
		this.nombreContraProvee = nombreContraProvee;
		this.soportaSol = soportaSol;
		this.tiempoAtenc = tiempoAtenc;
		this.tiempoResp = tiempoResp;
		this.procesaDatos = procesaDatos;
		this.tmrtoProv = tmrtoProv;
		this.tmrpoProv = tmrpoProv;
		this.poseeBCP = poseeBCP;
		this.telefonos = telefonos;
		this.contactos = contactos;
		this.correos = correos;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	public int getIdProveedores() {
		return idProveedores;
	}

	/**
	 * Hibernate rejects a changed identifier on an instance it already manages at flush, so this
	 * setter only has effect on new or detached instances.
	 */
	public void setIdProveedores(int idProveedores) {
		this.idProveedores = idProveedores;
	}

	public String getCdProveedores() {
		return cdProveedores;
	}

	public void setCdProveedores(String cdProveedores) {
		this.cdProveedores = cdProveedores;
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

	public String getRuc() {
		return ruc;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	public int getActivo() {
		return activo;
	}

	public void setActivo(int activo) {
		this.activo = activo;
	}

	public int getTipoProveedores() {
		return tipoProveedores;
	}

	public void setTipoProveedores(int tipoProveedores) {
		this.tipoProveedores = tipoProveedores;
	}

	public int getSoporta() {
		return soporta;
	}

	public void setSoporta(int soporta) {
		this.soporta = soporta;
	}

	public String getInfoContrato() {
		return infoContrato;
	}

	public void setInfoContrato(String infoContrato) {
		this.infoContrato = infoContrato;
	}

	public int getEmpRelacionado() {
		return empRelacionado;
	}

	public void setEmpRelacionado(int empRelacionado) {
		this.empRelacionado = empRelacionado;
	}

	public int getPoseeContraProvee() {
		return poseeContraProvee;
	}

	public void setPoseeContraProvee(int poseeContraProvee) {
		this.poseeContraProvee = poseeContraProvee;
	}

	public String getNombreContraProvee() {
		return nombreContraProvee;
	}

	public void setNombreContraProvee(String nombreContraProvee) {
		this.nombreContraProvee = nombreContraProvee;
	}

	public int getSoportaSol() {
		return soportaSol;
	}

	public void setSoportaSol(int soportaSol) {
		this.soportaSol = soportaSol;
	}

	public int getTiempoAtenc() {
		return tiempoAtenc;
	}

	public void setTiempoAtenc(int tiempoAtenc) {
		this.tiempoAtenc = tiempoAtenc;
	}

	public int getTiempoResp() {
		return tiempoResp;
	}

	public void setTiempoResp(int tiempoResp) {
		this.tiempoResp = tiempoResp;
	}

	public int getProcesaDatos() {
		return procesaDatos;
	}

	public void setProcesaDatos(int procesaDatos) {
		this.procesaDatos = procesaDatos;
	}

	public int getTmrtoProv() {
		return tmrtoProv;
	}

	public void setTmrtoProv(int tmrtoProv) {
		this.tmrtoProv = tmrtoProv;
	}

	public int getTmrpoProv() {
		return tmrpoProv;
	}

	public void setTmrpoProv(int tmrpoProv) {
		this.tmrpoProv = tmrpoProv;
	}

	public int getPoseeBCP() {
		return poseeBCP;
	}

	public void setPoseeBCP(int poseeBCP) {
		this.poseeBCP = poseeBCP;
	}

	public String getTelefonos() {
		return telefonos;
	}

	public void setTelefonos(String telefonos) {
		this.telefonos = telefonos;
	}

	public String getContactos() {
		return contactos;
	}

	public void setContactos(String contactos) {
		this.contactos = contactos;
	}

	public String getCorreos() {
		return correos;
	}

	public void setCorreos(String correos) {
		this.correos = correos;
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

	/**
	 * Nothing in the entity sets this automatically when a row changes; the caller must supply the
	 * timestamp.
	 */
	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}		
}
