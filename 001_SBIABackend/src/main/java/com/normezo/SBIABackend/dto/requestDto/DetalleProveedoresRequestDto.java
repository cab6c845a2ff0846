/*
 * Request payload for a supplier record: identity Strings, int flags or codes each paired with a
 * de-prefixed description String, optional service-time and contact fields, and the audit user and
 * dates. The empty constructor allows filling the object one setter at a time, and the
 * all-arguments constructor takes every field in declaration order and stores it unchanged.
 * Nothing here derives or checks values; @NotNull on the required fields is enforced only by a
 * Bean Validation run, and the int fields among them can never fail it.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class DetalleProveedoresRequestDto {
 	     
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
	   
	   private String nombreContraProvee;
	   
       @NotNull
	   private int soportaSol;
	   
       @NotNull
	   private String deSoportaSol;
	   
	   /**
	    * tiempoAtenc and tiempoResp are optional ints, so an omitted value reads as 0 and cannot
	    * be told apart from an explicit 0. No unit or range is recorded or checked here.
	    */
	   private int tiempoAtenc;
	   
	   private int tiempoResp;
	   
       @NotNull
	   private int procesaDatos;
	   
       @NotNull
	   private String deProcesaDatos;
	   
	   /**
	    * tmrtoProv and tmrpoProv behave the same way: they are unannotated ints that default to 0,
	    * and no range is checked here.
	    */
	   private int tmrtoProv;
	   
	   private int tmrpoProv;
	   
       @NotNull
	   private int poseeBCP;
	   
       @NotNull
	   private String dePoseeBCP;
	 
	   /**
	    * telefonos, contactos and correos are each a single optional String; no list or separator
	    * format is parsed or checked here.
	    */
	   private String telefonos;
	   
	   private String contactos;
	 
	   private String correos;
	 
       /**
        * usuario and fechaRegistro are required and fechaModificacion is optional. The Dates are
        * stored by reference in the constructor and setters and returned unchanged by the getters,
        * so mutating one elsewhere alters this DTO.
        */
       @NotNull
	   private String usuario;
	 
       @NotNull
	   private Date fechaRegistro;
	 
	   private Date fechaModificacion;
	
	/**
	 * Leaves every reference null and every int 0; the object is complete only after the needed
	 * setters have run.
	 */
	public DetalleProveedoresRequestDto() {
		super();
	}
	

	/**
	 * Takes all fields in declaration order and stores each as given. With this many positional
	 * arguments, neighbouring parameters of the same type, such as the int flags or the
	 * description Strings, can be swapped without a compiler error, so match each call against the
	 * field list.
	 */
	public DetalleProveedoresRequestDto(@NotNull String cdProveedores, @NotNull String nombre,
			@NotNull String descripcion, @NotNull String ruc, @NotNull int activo, @NotNull String deActivo,
			@NotNull String boton, @NotNull int tipoProveedores, @NotNull String deTipoProveedores,
			@NotNull int soporta, @NotNull String deSoporta, @NotNull String infoContrato,
			@NotNull int empRelacionado, @NotNull String deEmpRelacionado, @NotNull int poseeContraProvee,
			@NotNull String dePoseeContraProvee, String nombreContraProvee, @NotNull int soportaSol,
			@NotNull String deSoportaSol, int tiempoAtenc, int tiempoResp, @NotNull int procesaDatos,
			@NotNull String deProcesaDatos, int tmrtoProv, int tmrpoProv, @NotNull int poseeBCP,
			@NotNull String dePoseeBCP, String telefonos, String contactos, String correos, @NotNull String usuario,
			@NotNull Date fechaRegistro, Date fechaModificacion) {
		super();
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
