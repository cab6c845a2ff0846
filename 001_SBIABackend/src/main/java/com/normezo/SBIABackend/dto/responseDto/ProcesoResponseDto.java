/*
 * Holds one record's fields, including int/String pairs for coded attributes and an
 * id_lineaoperacion with its de_lineaoperacion text, for return as a single object. Values arrive
 * through the full constructor or through the empty constructor and setters, and nothing here
 * computes or checks them. The Spring @NonNull marks are nullability hints for tools and are not
 * enforced at runtime.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

import org.springframework.lang.NonNull;

public class ProcesoResponseDto {

	@NonNull
	private int id_procesamiento;
	@NonNull
	private String idProceso;
	@NonNull
	private String nombre;
	@NonNull
	private String descripcion;

	@NonNull
	private int procesoRemoto;

	@NonNull
	private String deProcesoRemoto;

	/**
	 * tipoProceso and deTipoProceso, like procesoRemoto and activo, are code/text pairs that only
	 * the caller keeps in agreement.
	 */
	@NonNull
	private int tipoProceso;

	@NonNull
	private String deTipoProceso;

	@NonNull
	private int activo;

	@NonNull
	private String deActivo;

	@NonNull
	private String usuario;

	@NonNull
	private Date fechaRegistro;

	/**
	 * fechaModificacion and the two lineaoperacion fields carry no mark, so null text and a 0 id
	 * are expected values for them.
	 */
	private Date fechaModificacion;

	private int id_lineaoperacion;

	private String de_lineaoperacion;

	/**
	 * Lets bean-style tools build an empty instance and fill it through the setters.
	 */
	public ProcesoResponseDto() {
	}

	/**
	 * Unlike the other response classes, these parameters carry no annotations; values are
	 * assigned in the given order, and with many adjacent Strings and ints a misordered call still
	 * compiles.
	 */
	public ProcesoResponseDto(int id_procesamiento, String idProceso, String nombre, String descripcion,
			int procesoRemoto, String deProcesoRemoto, int tipoProceso, String deTipoProceso, int activo,
			String deActivo, String usuario, Date fechaRegistro, Date fechaModificacion, int id_lineaoperacion,
			String de_lineaoperacion) {
		super();
		this.id_procesamiento = id_procesamiento;
		this.idProceso = idProceso;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.procesoRemoto = procesoRemoto;
		this.deProcesoRemoto = deProcesoRemoto;
		this.tipoProceso = tipoProceso;
		this.deTipoProceso = deTipoProceso;
		this.activo = activo;
		this.deActivo = deActivo;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
		this.id_lineaoperacion = id_lineaoperacion;
		this.de_lineaoperacion = de_lineaoperacion;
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

	/**
	 * id_lineaoperacion and de_lineaoperacion are set independently, so nothing keeps the text in
	 * step with the id.
	 */
	public int getId_lineaoperacion() {
		return id_lineaoperacion;
	}

	public void setId_lineaoperacion(int id_lineaoperacion) {
		this.id_lineaoperacion = id_lineaoperacion;
	}

	public String getDe_lineaoperacion() {
		return de_lineaoperacion;
	}

	public void setDe_lineaoperacion(String de_lineaoperacion) {
		this.de_lineaoperacion = de_lineaoperacion;
	}

	

}
