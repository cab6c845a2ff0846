/*
 * Maps main.serviceoffers through JPA with one int flag per weekday, an offer_full flag and a
 * schedule string stored as is. Nothing here parses the JSON or checks that a flag is 0 or 1.
 * Every column has a plain getter and setter pair, and setId lets a caller put an explicit id on
 * the entity instead of waiting for the identity column.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * A service offer (main.serviceoffers). offer_full and the weekday columns hold 1 or 0; schedule
 * holds the offer's time ranges as JSON text. The 24x7 offer is stored with id -1.
 */
@Entity
@Table(name = "serviceoffers", schema = "main")
public class Serviceoffers {
    /**
     * The database assigns the id on insert through its identity column unless a caller has set
     * one with setId.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * Bean validation rejects a null name whenever validation runs on this entity.
     */
    @NotNull
    private String name;
    /**
     * status and the day flags are primitive ints, so a new object starts with 0 in each until a
     * setter changes it.
     */
    private int status;
    private int offer_full;
    private int mon;
    private int tue;
    private int wed;
    private int thu;
    private int fri;
    private int sat;
    private int sun;
    /**
     * A plain string with no parsing or format check here; any JSON structure is up to the code
     * that writes and reads it.
     */
    private String schedule;
    /**
     * columnDefinition only shapes DDL generated from this mapping, with NOT NULL and a now()
     * default; it does not fill the Java field, which starts null.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;
    /**
     * Same definition as createdat; nothing in this class updates it when the entity changes, so
     * callers set it on each save.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Serviceoffers() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOffer_full() {
        return offer_full;
    }

    public void setOffer_full(int offer_full) {
        this.offer_full = offer_full;
    }

    public int getMon() {
        return mon;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public int getTue() {
        return tue;
    }

    public void setTue(int tue) {
        this.tue = tue;
    }

    public int getWed() {
        return wed;
    }

    public void setWed(int wed) {
        this.wed = wed;
    }

    public int getThu() {
        return thu;
    }

    public void setThu(int thu) {
        this.thu = thu;
    }

    public int getFri() {
        return fri;
    }

    public void setFri(int fri) {
        this.fri = fri;
    }

    public int getSat() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public int getSun() {
        return sun;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public Date getCreatedat() {
        return createdat;
    }

    public void setCreatedat(Date createdat) {
        this.createdat = createdat;
    }

    public Date getModifiedat() {
        return modifiedat;
    }

    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }
}
