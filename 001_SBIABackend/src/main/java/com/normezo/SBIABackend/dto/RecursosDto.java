/*
 * Carries a resource record: an id, name, description, type, a cantidadRecurso total, ten int
 * counts whose names end in 30m through 144h, and a user plus registration and modification dates.
 * It is a mutable bean with a no-argument constructor, a constructor for every field except the
 * id, and one getter and setter per field. Only id_recurso has a validation constraint.
 */
package com.normezo.SBIABackend.dto;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class RecursosDto {
    @NotNull
    private Long id_recurso;
    private String nombre;
    private String descripcion;
    private String tipoRecurso;
    /**
     * The counts are primitive int, so an unset count reads as 0 and can't be told apart from an
     * explicit zero. This class rejects no negative values.
     */
    private int cantidadRecurso;
    /**
     * The ten counts from recurso30m to recurso144h are independent values. Nothing here checks
     * them against cantidadRecurso or against each other.
     */
    private int recurso30m;
    private int recurso1h;
    private int recurso4h;
    private int recurso8h;
    private int recurso24h;
    private int recurso48h;
    private int recurso72h;
    private int recurso96h;
    private int recurso120h;
    private int recurso144h;
    private String usuario;
    /**
     * The dates are mutable java.util.Date objects. Each is stored and returned as the same
     * reference, so a caller that changes a returned Date also changes this DTO.
     */
    private Date fechaRegistro;
    private Date fechaModificacion;

    //Default constructor
    public RecursosDto() {
    }

    //Constructor with all fields except the id
    public RecursosDto(String nombre, String descripcion, String tipoRecurso, int cantidadRecurso, int recurso30m, int recurso1h,
                       int recurso4h, int recurso8h, int recurso24h, int recurso48h, int recurso72h, int recurso96h,
                       int recurso120h, int recurso144h, String usuario, Date fechaRegistro, Date fechaModificacion) {
        // Parameters are assigned in signature order. Because the counts are all int, swapping two
        // neighbours such as recurso4h and recurso8h still compiles and stores the wrong values.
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

    public void setFechaModificacion(Date fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }
}
