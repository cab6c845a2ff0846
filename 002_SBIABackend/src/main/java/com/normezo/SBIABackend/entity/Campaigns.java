/*
 * JPA entity for one campaigns row, with a database-generated int key, a required name, a status
 * and a from-to date range, plus creation and modification timestamps.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * An evaluation campaign: a named period (datefrom to dateto) with status 1 (open) or 0 (closed).
 */
@Entity
@Table(name = "campaigns", schema = "main")
public class Campaigns {

    /**
     * Primitive int key, so an unsaved object reads 0 rather than null until the database assigns
     * the identity value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @NotNull
    private String name;

    private String dsc;

    @NotNull
    private int status;

    /**
     * datefrom and dateto must both be set for validation to pass; nothing here requires datefrom
     * to come before dateto.
     */
    @NotNull
    private Date datefrom;

    @NotNull
    private Date dateto;

    /**
     * Both timestamps are required and have no column default in this mapping, so the code that
     * saves a campaign must set them.
     */
    @NotNull
    private Date createdat;

    @NotNull
    private Date modifiedat;

    public Campaigns() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getDatefrom() {
        return datefrom;
    }

    public void setDatefrom(Date datefrom) {
        this.datefrom = datefrom;
    }

    public Date getDateto() {
        return dateto;
    }

    public void setDateto(Date dateto) {
        this.dateto = dateto;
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
