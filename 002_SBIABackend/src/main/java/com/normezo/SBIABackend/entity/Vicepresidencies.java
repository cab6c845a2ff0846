/*
 * Maps main.vicepresidencies and is the target of the many-to-one link in Units. Only id, name and
 * ref can be read back through getters. dsc, status, unittypepar and both timestamps have setters
 * alone, so code outside JPA can write them on this object but not read them from it.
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
 * A vice-presidency of the organisation. unittypepar is the value of one UNIT_TYPE param entry.
 */
@Entity
@Table(name = "vicepresidencies", schema = "main")
public class Vicepresidencies {

    /**
     * The identity column assigns the id on insert; with no setId, callers cannot choose it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @NotNull
    private String name;

    private String dsc;

    private String ref;

    private Integer status;

    private Integer unittypepar;

    /**
     * columnDefinition only affects generated DDL; the Java fields start null and are filled
     * through the setters.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Vicepresidencies() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUnittypepar(Integer unittypepar) {
        this.unittypepar = unittypepar;
    }

    public void setCreatedat(Date createdat) {
        this.createdat = createdat;
    }

    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }
}
