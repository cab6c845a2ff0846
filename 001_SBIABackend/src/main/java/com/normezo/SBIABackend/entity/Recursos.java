/*
 * Maps one row of the Recursos table to a JPA entity keyed by a database-generated Long. It
 * describes a named resource with a type, a quantity, ten required integer columns named
 * recurso30m through recurso144h, the registering user and two dates. The class has no relations
 * and no validation annotations, so the only constraints are the column rules the database applies
 * on insert or update. The full constructor sets every column except the key.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="Recursos")
public class Recursos {
	
	/**
	 * The key is a wrapper Long, so a new instance holds null until the identity column supplies a
	 * value at insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name="id_recurso",length = 20)
	private Long id_recurso;
	
	/**
	 * The column is unique and required, so a second resource with the same name fails at the
	 * database, not in this class.
	 */
	@Column(name="nombre", length = 200, nullable = false, unique = true)
	private String nombre;	
	
	@Column(name="descripcion", length = 400, nullable = false)
	private String descripcion;
	
	@Column(name="tipoRecurso", length = 100, nullable = false)
	private String tipoRecurso;
	
	/**
	 * The column is required, but a primitive int cannot be null, so a quantity left unset is
	 * saved as 0 without error.
	 */
	@Column(name="cantidadRecurso", length = 20, nullable = false)
	private int cantidadRecurso;
	
	/**
	 * Each of the ten recursoNN columns is a required primitive int with no range imposed here;
	 * unset ones are stored as 0.
	 */
	@Column(name="recurso30m", length = 1, nullable = false)
	private int recurso30m;
	
	@Column(name="recurso1h", length = 1, nullable = false)
	private int recurso1h;
	
	@Column(name="recurso4h", length = 1, nullable = false)
	private int recurso4h;
	
	@Column(name="recurso8h", length = 1, nullable = false)
	private int recurso8h;
	
	@Column(name="recurso24h", length = 1, nullable = false)
	private int recurso24h;
	
	@Column(name="recurso48h", length = 1, nullable = false)
	private int recurso48h;
	
	@Column(name="recurso72h", length = 1, nullable = false)
	private int recurso72h;
	
	@Column(name="recurso96h", length = 1, nullable = false)
	private int recurso96h;
	
	@Column(name="recurso120h", length = 1, nullable = false)
	private int recurso120h;
	
	@Column(name="recurso144h", length = 1, nullable = false)
	private int recurso144h;
	
	@Column(name="usuario",length = 100,nullable = false)
	private String usuario;
	
	@Column(name="fechaRegistro",nullable = false)
	private Date fechaRegistro;
	
	@Column(name="fechaModificacion")
	private Date fechaModificacion;

	/**
	 * JPA uses this constructor to create instances when loading rows; the explicit super() call
	 * has no further effect.
	 */
	public Recursos() {
		super();
	}

	/**
	 * Takes the seventeen non-key columns in declaration order and assigns them without checks,
	 * leaving id_recurso null. The ten ints between cantidadRecurso and usuario fill recurso30m to
	 * recurso144h in that order, so swapping two of them still compiles but stores the values in
	 * the wrong columns.
	 */
	public Recursos(String nombre, String descripcion, String tipoRecurso, int cantidadRecurso, int recurso30m,
			int recurso1h, int recurso4h, int recurso8h, int recurso24h, int recurso48h, int recurso72h, int recurso96h, int recurso120h,
			int recurso144h,String usuario, Date fechaRegistro, Date fechaModificacion) {
		super();
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.tipoRecurso = tipoRecurso;
		this.cantidadRecurso = cantidadRecurso;
		this.recurso30m = recurso30m;
		this.recurso1h = recurso1h;
		this.recurso4h = recurso4h;
		this.recurso8h = recurso8h;
		this.recurso24h = recurso24h;
		this.recurso48h = recurso48h;
		this.recurso72h = recurso72h;
		this.recurso96h = recurso96h;
		this.recurso120h = recurso120h;
		this.recurso144h = recurso144h;
		this.usuario = usuario;
		this.fechaRegistro = fechaRegistro;
		this.fechaModificacion = fechaModificacion;
	}

	public Long getId_recurso() {
		return id_recurso;
	}

	/**
	 * Hibernate rejects a changed identifier on an instance it already manages at flush, so this
	 * setter only has effect on new or detached instances.
	 */
	public void setId_recurso(Long id_recurso) {
		this.id_recurso = id_recurso;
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

	public String getTipoRecurso() {
		return tipoRecurso;
	}

	public void setTipoRecurso(String tipoRecurso) {
		this.tipoRecurso = tipoRecurso;
	}

	public int getCantidadRecurso() {
		return cantidadRecurso;
	}

	/**
	 * Accepts any int, including negative values; nothing in this class checks it against the
	 * recursoNN columns.
	 */
	public void setCantidadRecurso(int cantidadRecurso) {
		this.cantidadRecurso = cantidadRecurso;
	}

	public int getRecurso30m() {
		return recurso30m;
	}

	public void setRecurso30m(int recurso30m) {
		this.recurso30m = recurso30m;
	}

	public int getRecurso1h() {
		return recurso1h;
	}

	public void setRecurso1h(int recurso1h) {
		this.recurso1h = recurso1h;
	}

	public int getRecurso4h() {
		return recurso4h;
	}

	public void setRecurso4h(int recurso4h) {
		this.recurso4h = recurso4h;
	}

	public int getRecurso8h() {
		return recurso8h;
	}

	public void setRecurso8h(int recurso8h) {
		this.recurso8h = recurso8h;
	}

	public int getRecurso24h() {
		return recurso24h;
	}

	public void setRecurso24h(int recurso24h) {
		this.recurso24h = recurso24h;
	}

	public int getRecurso48h() {
		return recurso48h;
	}

	public void setRecurso48h(int recurso48h) {
		this.recurso48h = recurso48h;
	}

	public int getRecurso72h() {
		return recurso72h;
	}

	public void setRecurso72h(int recurso72h) {
		this.recurso72h = recurso72h;
	}

	public int getRecurso96h() {
		return recurso96h;
	}

	public void setRecurso96h(int recurso96h) {
		this.recurso96h = recurso96h;
	}

	public int getRecurso120h() {
		return recurso120h;
	}

	public void setRecurso120h(int recurso120h) {
		this.recurso120h = recurso120h;
	}

	public int getRecurso144h() {
		return recurso144h;
	}

	public void setRecurso144h(int recurso144h) {
		this.recurso144h = recurso144h;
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
	 * Not updated automatically; callers set it themselves when saving a change, and it may remain
	 * null.
	 */
	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}
	
}
