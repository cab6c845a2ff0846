/*
 * Request payload describing a process: identifiers, name and description, integer codes each
 * paired with a descriptive String, audit user and dates, an operation-line reference and a set of
 * Canal entities. The all-arguments constructor fills every field except id_procesamiento, which
 * only setId_procesamiento can set. The empty constructor leaves references null and ints at 0.
 * The @NotNull markers take effect only when a Bean Validation validator runs on an instance.
 */
package com.normezo.SBIABackend.dto.requestDto;

import com.normezo.SBIABackend.entity.Canal;

import java.util.Date;
import java.util.Set;

import javax.validation.constraints.NotNull;

public class DetalleProcesoRequestDto {
	
	@NotNull
	private int id_procesamiento; 
	
	/**
	 * idProceso is a String identifier held separately from the int id_procesamiento; no code
	 * links the two.
	 */
	@NotNull
	private String idProceso;

	@NotNull
	private String nombre;

	@NotNull
	private String descripcion;

	/**
	 * procesoRemoto, tipoProceso, activo and idLineaoperacion are ints paired with a de-prefixed
	 * String. Each half is assigned on its own, so the code does not keep a code and its text in
	 * agreement, and a missing int reads as 0.
	 */
	@NotNull
	private int procesoRemoto;

	@NotNull
	private String deProcesoRemoto;

    @NotNull
    private int tipoProceso;
 
    @NotNull
    private String deTipoProceso;
    
	@NotNull
	private int activo;

    @NotNull
    private String deActivo;
	 
    @NotNull
    private String boton;
	
    @NotNull
    private String usuario;
	 
    @NotNull
    private Date fechaRegistro;

	private Date fechaModificacion;

    @NotNull
    private int idLineaoperacion;
 
    @NotNull
    private String deIdLineaoperacion;
	 
    @NotNull
    private Set<Canal> canales;
    

	public DetalleProcesoRequestDto() {
		super();
	}
	

	/**
	 * The parameters follow field order without id_procesamiento. With sixteen positional
	 * arguments, adjacent Strings such as deActivo, boton and usuario can be swapped without a
	 * compile error, so check each call site against this list.
	 */
	public DetalleProcesoRequestDto(@NotNull String idProceso, @NotNull String nombre, @NotNull String descripcion,
			@NotNull int procesoRemoto, @NotNull String deProcesoRemoto, @NotNull int tipoProceso,
			@NotNull String deTipoProceso, @NotNull int activo, @NotNull String deActivo, @NotNull String boton,
			@NotNull String usuario, @NotNull Date fechaRegistro, Date fechaModificacion, @NotNull int idLineaoperacion,
			@NotNull String deIdLineaoperacion, @NotNull Set<Canal> canales) {
		super();
		this.idProceso = idProceso;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.procesoRemoto = procesoRemoto;
		this.deProcesoRemoto = deProcesoRemoto;
		this.tipoProceso = tipoProceso;
		this.deTipoProceso = deTipoProceso;
		this.activo = activo;
		this.deActivo = deActivo;
		this.boton = boton;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
		this.idLineaoperacion = idLineaoperacion;
		this.deIdLineaoperacion = deIdLineaoperacion;
		this.canales = canales;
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

	public String getDeProcesoRemoto() {
		return deProcesoRemoto;
	}

	public void setDeProcesoRemoto(String deProcesoRemoto) {
		this.deProcesoRemoto = deProcesoRemoto;
	}

	public int getTipoProceso() {
		return tipoProceso;
	}

	public void setTipoProceso(int tipoProceso) {
		this.tipoProceso = tipoProceso;
	}

	public String getDeTipoProceso() {
		return deTipoProceso;
	}

	public void setDeTipoProceso(String deTipoProceso) {
		this.deTipoProceso = deTipoProceso;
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

	public int getIdLineaoperacion() {
		return idLineaoperacion;
	}

	public void setIdLineaoperacion(int idLineaoperacion) {
		this.idLineaoperacion = idLineaoperacion;
	}

	public String getDeIdLineaoperacion() {
		return deIdLineaoperacion;
	}

	public void setDeIdLineaoperacion(String deIdLineaoperacion) {
		this.deIdLineaoperacion = deIdLineaoperacion;
	}

	public Set<Canal> getCanales() {
		return canales;
	}

	public void setCanales(Set<Canal> canales) {
		this.canales = canales;
	}
	
	
	
	 
	 

}
