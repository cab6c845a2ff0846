/*
 * Holds one record's details as a flat set of values to be returned to callers, filled either by
 * the full positional constructor or by the no-argument constructor followed by setters. Most
 * coded attributes come as an int paired with a String field of the same name prefixed with "de",
 * and nothing here derives one from the other, so whoever fills the object must set both halves
 * consistently. Validation annotations mark which values are expected to be present, but no code
 * here checks them; they take effect only when a Bean Validation validator is run on the instance.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class DetalleProveedoresResponseDto {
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
	/**
	 * activo and deActivo form one of the code/text pairs: a setter changes only its own field, so
	 * updating the int without the String leaves the two disagreeing.
	 */
	@NotNull
	private int activo;
	@NotNull
	private String deActivo;
	@NotNull
	private String boton;
	@NotNull
	private int tipoProveedores;
	@NotNull
	private String deTipoProveedores;
	@NotNull
	private int soporta;
	@NotNull
	private String deSoporta;
	@NotNull
	private String infoContrato;
	@NotNull
	private int empRelacionado;
	@NotNull
	private String deEmpRelacionado;
	@NotNull
	private int poseeContraProvee;
	@NotNull
	private String dePoseeContraProvee;
	/**
	 * Unannotated, so null is an accepted value here, unlike the required String fields around it.
	 */
	private String nombreContraProvee;
	@NotNull
	private int soportaSol;
	@NotNull
	private String deSoportaSol;
	/**
	 * tiempoAtenc and tiempoResp carry no annotation and are ints, so a value that was never
	 * supplied and a real 0 look the same to anyone reading this object.
	 */
	private int tiempoAtenc;
	private int tiempoResp;
	@NotNull
	private int procesaDatos;
	@NotNull
	private String deProcesaDatos;
	/**
	 * Like the two times above, these optional ints default to 0 when never set.
	 */
	private int tmrtoProv;
	private int tmrpoProv;
	@NotNull
	private int poseeBCP;
	@NotNull
	private String dePoseeBCP;
	/**
	 * Each contact field is one plain String, unannotated and so allowed to be null; this class
	 * neither splits nor checks its content.
	 */
	private String telefonos;
	private String contactos;
	private String correos;

	@NotNull
	private String usuario;
	/**
	 * Dates are stored and returned as the same object references, so mutating a Date obtained
	 * from a getter also changes the value held here.
	 */
	@NotNull
	private Date fechaRegistro;
	private Date fechaModificacion;

	/**
	 * Lets bean-style tools create an empty instance and fill it through the setters; until then
	 * ints read 0 and every object field is null.
	 */
	public DetalleProveedoresResponseDto() {
	}

	/**
	 * Arguments are positional and many neighbours share a type, such as the adjacent Strings and
	 * ints, so a swapped pair still compiles; keep calls in the field order above. The parameter
	 * annotations are not checked when this constructor runs on its own, so every value is
	 * assigned exactly as given, null included.
	 */
	public DetalleProveedoresResponseDto(@NotNull int idProveedores, @NotNull String cdProveedores,
			@NotNull String nombre, @NotNull String descripcion, @NotNull String ruc, @NotNull int activo,
			@NotNull String deActivo, @NotNull String boton, @NotNull int tipoProveedores,
			@NotNull String deTipoProveedores, @NotNull int soporta, @NotNull String deSoporta,
			@NotNull String infoContrato, @NotNull int empRelacionado, @NotNull String deEmpRelacionado,
			@NotNull int poseeContraProvee, @NotNull String dePoseeContraProvee, String nombreContraProvee,
			@NotNull int soportaSol, @NotNull String deSoportaSol, int tiempoAtenc, int tiempoResp,
			@NotNull int procesaDatos, @NotNull String deProcesaDatos, int tmrtoProv, int tmrpoProv,
			@NotNull int poseeBCP, @NotNull String dePoseeBCP, String telefonos, String contactos, String correos,
			@NotNull String usuario, @NotNull Date fechaRegistro, Date fechaModificacion) {
		this.idProveedores = idProveedores;
		this.cdProveedores = cdProveedores;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.ruc = ruc;
		this.activo = activo;
		this.deActivo = deActivo;
		this.boton = boton;
		this.tipoProveedores = tipoProveedores;
		this.deTipoProveedores = deTipoProveedores;
		this.soporta = soporta;
		this.deSoporta = deSoporta;
		this.infoContrato = infoContrato;
		this.empRelacionado = empRelacionado;
		this.deEmpRelacionado = deEmpRelacionado;
		this.poseeContraProvee = poseeContraProvee;
		this.dePoseeContraProvee = dePoseeContraProvee;
		this.nombreContraProvee = nombreContraProvee;
		this.soportaSol = soportaSol;
		this.deSoportaSol = deSoportaSol;
		this.tiempoAtenc = tiempoAtenc;
		this.tiempoResp = tiempoResp;
		this.procesaDatos = procesaDatos;
		this.deProcesaDatos = deProcesaDatos;
		this.tmrtoProv = tmrtoProv;
		this.tmrpoProv = tmrpoProv;
		this.poseeBCP = poseeBCP;
		this.dePoseeBCP = dePoseeBCP;
		this.telefonos = telefonos;
		this.contactos = contactos;
		this.correos = correos;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	/**
	 * Each getter and setter reads or writes its field directly with no check or conversion; their
	 * names also define the property names that bean-based tools see, so renaming one changes that
	 * property.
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

	public int getTipoProveedores() {
		return tipoProveedores;
	}

	public void setTipoProveedores(int tipoProveedores) {
		this.tipoProveedores = tipoProveedores;
	}

	public String getDeTipoProveedores() {
		return deTipoProveedores;
	}

	public void setDeTipoProveedores(String deTipoProveedores) {
		this.deTipoProveedores = deTipoProveedores;
	}

	public int getSoporta() {
		return soporta;
	}

	public void setSoporta(int soporta) {
		this.soporta = soporta;
	}

	public String getDeSoporta() {
		return deSoporta;
	}

	public void setDeSoporta(String deSoporta) {
		this.deSoporta = deSoporta;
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

	public String getDeEmpRelacionado() {
		return deEmpRelacionado;
	}

	public void setDeEmpRelacionado(String deEmpRelacionado) {
		this.deEmpRelacionado = deEmpRelacionado;
	}

	public int getPoseeContraProvee() {
		return poseeContraProvee;
	}

	public void setPoseeContraProvee(int poseeContraProvee) {
		this.poseeContraProvee = poseeContraProvee;
	}

	public String getDePoseeContraProvee() {
		return dePoseeContraProvee;
	}

	public void setDePoseeContraProvee(String dePoseeContraProvee) {
		this.dePoseeContraProvee = dePoseeContraProvee;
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

	public String getDeSoportaSol() {
		return deSoportaSol;
	}

	public void setDeSoportaSol(String deSoportaSol) {
		this.deSoportaSol = deSoportaSol;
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

	public String getDeProcesaDatos() {
		return deProcesaDatos;
	}

	public void setDeProcesaDatos(String deProcesaDatos) {
		this.deProcesaDatos = deProcesaDatos;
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

	public String getDePoseeBCP() {
		return dePoseeBCP;
	}

	public void setDePoseeBCP(String dePoseeBCP) {
		this.dePoseeBCP = dePoseeBCP;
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

	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}

}
