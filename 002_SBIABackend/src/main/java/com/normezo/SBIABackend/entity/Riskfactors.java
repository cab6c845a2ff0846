/*
 * Maps a risk factor row with a required name, a free-text category, Integer scenery and status
 * codes, and validated timestamps; getters and setters expose every field. Elements point at a
 * factor from Riskfactorelements, and this class holds no collection of them, so loading a factor
 * does not load its elements.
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
 * A risk factor (main.riskfactors): a named, categorised factor of one scenery (a value of the
 * RISK_SCENERIES param), whose weighted elements are Riskfactorelements rows.
 */
@Entity
@Table(name = "riskfactors", schema = "main")
public class Riskfactors {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @NotNull
    private String name;

    private String dsc;

    private String category;

    /**
     * This is an Integer field, so a row loaded from the database may hold null here even though
     * the setter cannot write one.
     */
    private Integer scenery;

    private Integer status;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    @NotNull
    private Date createdat;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    @NotNull
    private Date modifiedat;

    public Riskfactors() {}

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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getScenery() {
        return scenery;
    }

    /**
     * The setter takes an int, so passing an Integer that is null throws NullPointerException on
     * unboxing, and scenery cannot be set back to null through this method.
     */
    public void setScenery(int scenery) {
        this.scenery = scenery;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Takes an int like setScenery, so a null-valued Integer fails with NullPointerException
     * before any assignment happens.
     */
    public void setStatus(int status) {
        this.status = status;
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
