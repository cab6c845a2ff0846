package com.normezo.SBIABackend.security.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An option of the BIA application that a BIA role can be given.
 */
@Entity
@Table(name = "opciondebia", schema = "main")
public class OpcionDeBIA {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String opcion;

    public OpcionDeBIA() {
    }

    public String getOpcion() {
        return opcion;
    }
}
