/*
 * Maps one row of main.userunits that pairs a user id with a unit id as plain ints. Only unitid
 * has a getter and there are no setters, so the object carries only values JPA loads into it.
 */
package com.normezo.SBIABackend.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Links a user to one unit it may work on.
 */
@Entity
@Table(name = "userunits", schema = "main")
public class Userunits {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private int userid;

    private int unitid;

    public Userunits() {
    }

    public int getUnitid() {
        return unitid;
    }
}
