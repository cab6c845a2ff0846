/*
 * Maps main.rolopciondebia, with one row for each pair of role and option plus a mode string. The
 * two links load as Rol and OpcionDeBIA objects through the rolid and opcionid columns.
 */
package com.normezo.SBIABackend.security.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Links a BIA role to one option, with the mode the role has on it.
 */
@Entity
@Table(name = "rolopciondebia", schema = "main")
public class RolOpcionDeBIA {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * RolOpcionDeBIARepository.findByRol_RolNombre walks this link to select rows by role name.
     */
    @ManyToOne
    @JoinColumn(name = "rolid")
    private Rol rol;

    @ManyToOne
    @JoinColumn(name = "opcionid")
    private OpcionDeBIA opcionDeBIA;

    /**
     * Kept as free text; nothing in this class limits its values.
     */
    private String modo;

    public RolOpcionDeBIA() {
    }

    public void setRol(Rol rol) {
        this.rol = rol;
    }

    public OpcionDeBIA getOpcionDeBIA() {
        return opcionDeBIA;
    }

    public void setOpcionDeBIA(OpcionDeBIA opcionDeBIA) {
        this.opcionDeBIA = opcionDeBIA;
    }

    public String getModo() {
        return modo;
    }

    public void setModo(String modo) {
        this.modo = modo;
    }
}
