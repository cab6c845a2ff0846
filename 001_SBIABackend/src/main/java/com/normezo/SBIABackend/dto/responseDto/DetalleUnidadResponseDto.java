/*
 * Holds one record's details together with the idUnidadAdscripcion/deNombreUnidadAdscripcion pair
 * and the set of Proceso entities linked to it, for return as a single object. It is filled either
 * through the full constructor or through the empty constructor and setters; no method derives any
 * value, so each int code and its "de"-prefixed text must be set consistently by the caller.
 * Validation marks describe expected presence only and are enforced only when a validator is
 * applied.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.entity.Proceso;

import java.util.Date;
import java.util.Set;

import javax.validation.constraints.NotNull;

public class DetalleUnidadResponseDto {

	@NotNull
	private int idUnidad;
	@NotNull
	private String cdUnidad;
	@NotNull
	private String nombre;
	@NotNull
	private String descripcion;
	@NotNull
	private int activo;
	@NotNull
	private String deActivo;
	@NotNull
	private String boton;
	@NotNull
	private int tipoClasificacion;
	@NotNull
	private String deTipoClasificacion;
	@NotNull
	private String usuario;
	@NotNull
	private Date fechaRegistro;
	private Date fechaModificacion;
	/**
	 * Being an int, idUnidadAdscripcion reads 0 when never set, and deNombreUnidadAdscripcion is
	 * not filled from it, so the two must be set together.
	 */
	@NotNull
	private int idUnidadAdscripcion;
	@NotNull
	private String deNombreUnidadAdscripcion;
	@NotNull
	private Set<Proceso> procesos;

	public DetalleUnidadResponseDto() {
	}

	/**
	 * Positional: several adjacent Strings and ints share a type, so a misordered call compiles;
	 * the parameter marks are not checked here and each value is assigned as given.
	 */
	public DetalleUnidadResponseDto(@NotNull int idUnidad, @NotNull String cdUnidad, @NotNull String nombre,
			@NotNull String descripcion, @NotNull int activo, @NotNull String deActivo, @NotNull String boton,
			@NotNull int tipoClasificacion, @NotNull String deTipoClasificacion, @NotNull String usuario,
			@NotNull Date fechaRegistro, Date fechaModificacion, @NotNull int idUnidadAdscripcion,
			@NotNull String deNombreUnidadAdscripcion, @NotNull Set<Proceso> procesos) {
		super();
		this.idUnidad = idUnidad;
		this.cdUnidad = cdUnidad;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.activo = activo;
		this.deActivo = deActivo;
		this.boton = boton;
		this.tipoClasificacion = tipoClasificacion;
		this.deTipoClasificacion = deTipoClasificacion;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
		this.idUnidadAdscripcion = idUnidadAdscripcion;
		this.deNombreUnidadAdscripcion = deNombreUnidadAdscripcion;
		this.procesos = procesos;
	}

	public int getIdUnidad() {
		return idUnidad;
	}

	public void setIdUnidad(int idUnidad) {
		this.idUnidad = idUnidad;
	}

	public String getCdUnidad() {
		return cdUnidad;
	}

	public void setCdUnidad(String cdUnidad) {
		this.cdUnidad = cdUnidad;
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

	public int getTipoClasificacion() {
		return tipoClasificacion;
	}

	public void setTipoClasificacion(int tipoClasificacion) {
		this.tipoClasificacion = tipoClasificacion;
	}

	public String getDeTipoClasificacion() {
		return deTipoClasificacion;
	}

	public void setDeTipoClasificacion(String deTipoClasificacion) {
		this.deTipoClasificacion = deTipoClasificacion;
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

	public int getIdUnidadAdscripcion() {
		return idUnidadAdscripcion;
	}

	public void setIdUnidadAdscripcion(int idUnidadAdscripcion) {
		this.idUnidadAdscripcion = idUnidadAdscripcion;
	}

	public String getDeNombreUnidadAdscripcion() {
		return deNombreUnidadAdscripcion;
	}

	public void setDeNombreUnidadAdscripcion(String deNombreUnidadAdscripcion) {
		this.deNombreUnidadAdscripcion = deNombreUnidadAdscripcion;
	}

	public Set<Proceso> getProcesos() {
		return procesos;
	}

	public void setProcesos(Set<Proceso> procesos) {
		this.procesos = procesos;
	}

}
