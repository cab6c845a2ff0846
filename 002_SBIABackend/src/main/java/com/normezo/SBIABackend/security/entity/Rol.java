/*
 * Maps main.rol: a BIA role name with an active flag and fields for who registered or last changed
 * it, and when. RolOpcionDeBIA rows point to it, and RolRepository finds it by rolNombre.
 */
package com.normezo.SBIABackend.security.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A BIA role of RolController, with its own table (apart from the roles of the users).
 */
@Entity
@Table(name = "rol", schema = "main")
public class Rol {

    /**
     * There is no setter, so the id comes only from the identity column when the row is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * RolRepository matches this name exactly. RolOpcionDeBIARepository also filters by it,
     * reaching it through the rol link.
     */
    private String rolNombre;

    /**
     * The audit fields from here on have setters but no getters in this class.
     */
    private boolean activo;

    private String registradoPor;

    private Date fechaRegistro;

    private String modificadoPor;

    private Date fechaModificacion;

    public Rol() {
    }

    public int getId() {
        return id;
    }

    public String getRolNombre() {
        return rolNombre;
    }

    public void setRolNombre(String rolNombre) {
        this.rolNombre = rolNombre;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public void setRegistradoPor(String registradoPor) {
        this.registradoPor = registradoPor;
    }

    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public void setModificadoPor(String modificadoPor) {
        this.modificadoPor = modificadoPor;
    }

    public void setFechaModificacion(Date fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }
}
