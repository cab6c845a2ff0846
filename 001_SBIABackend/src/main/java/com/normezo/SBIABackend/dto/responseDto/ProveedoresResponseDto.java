/*
 * Carries one supplier record outward as a flat data holder: 25 private fields, a no-argument
 * constructor, a constructor that fills every field, and a plain getter and setter for each field.
 * No method computes or checks anything. Values go in through the full constructor or the setters
 * and come back out unchanged through the getters. The @NotNull marks take effect only when a Bean
 * Validation validator is run on an instance, and nothing here runs one.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class ProveedoresResponseDto {

	@NotNull
	private int idProveedores;
	@NotNull
	private String cdProveedores;
	@NotNull
	private String nombre;
	@NotNull
	private String descripcion;
	@NotNull
	private String ruc;
	@NotNull
	private int activo;
	@NotNull
	private int tipoProveedores;
	@NotNull
	private int soporta;
	@NotNull
	private String infoContrato;
	@NotNull
	private int empRelacionado;
	@NotNull
	private int poseeContraProvee;
	private String nombreContraProvee;
	@NotNull
	private int soportaSol;
	private int tiempoAtenc;
	private int tiempoResp;
	@NotNull
	private int procesaDatos;
	private int tmrtoProv;
	private int tmrpoProv;
	@NotNull
	private int poseeBCP;
	private String telefonos;
	private String contactos;
	private String correos;
	@NotNull
	private String usuario;
	/**
	 * The Date is stored by reference, so if a caller later mutates the object it passed in, this
	 * DTO's value changes too.
	 */
	@NotNull
	private Date fechaRegistro;
	private Date fechaModificacion;

	/**
	 * Leaves every int at 0 and every String and Date null, so callers must fill the fields
	 * through the setters before the object carries real data.
	 */
	public ProveedoresResponseDto() {
		super();
	}

	/**
	 * Assigns all 25 fields in declaration order. Because 13 parameters are int and 10 are String,
	 * swapping two arguments of the same type compiles without error and silently stores values in
	 * the wrong fields.
	 */
	public ProveedoresResponseDto(@NotNull int idProveedores, @NotNull String cdProveedores, @NotNull String nombre,
			@NotNull String descripcion, @NotNull String ruc, @NotNull int activo, @NotNull int tipoProveedores,
			@NotNull int soporta, @NotNull String infoContrato, @NotNull int empRelacionado,
			@NotNull int poseeContraProvee, String nombreContraProvee, @NotNull int soportaSol, int tiempoAtenc,
			int tiempoResp, @NotNull int procesaDatos, int tmrtoProv, int tmrpoProv, @NotNull int poseeBCP,
			String telefonos, String contactos, String correos, @NotNull String usuario, @NotNull Date fechaRegistro,
			Date fechaModificacion) {
		super();
		this.idProveedores = idProveedores;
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



	/**
	 * The getters and setters below read and write the field directly with no checks, so a setter
	 * accepts null or any int value.
	 */
	public int getIdProveedores() {
		return idProveedores;
	}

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

	/**
	 * Returns the stored Date object itself, so changes the caller makes to it show up in this
	 * DTO.
	 */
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
