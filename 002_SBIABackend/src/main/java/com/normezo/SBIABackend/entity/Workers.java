/*
 * Maps main.workers through JPA with a name, an int status, a reference and a many-to-one link to
 * Positionunits joined on positionunitid. The positionunitid field holds the linked entity, not
 * its key. Callers pass a Positionunits object, and JPA writes that object's id into the column.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * A worker of the organisation, holding one position of one unit (positionunitid).
 */
@Entity
@Table(name = "workers", schema = "main")
public class Workers {
    /**
     * The identity column assigns the id on insert unless setId has put one first.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @NotNull
    private String name;
    /**
     * Primitive int, so a new worker reads status 0 until it is set.
     */
    private int status;
    private String ref;
    @ManyToOne
    @JoinColumn(name = "positionunitid")
    private Positionunits positionunitid;
    /**
     * columnDefinition only affects generated DDL; createdat and modifiedat start null and are set
     * by callers.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Workers() {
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

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public Positionunits getPositionunitid() {
        return positionunitid;
    }

    public void setPositionunitid(Positionunits positionunitid) {
        this.positionunitid = positionunitid;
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
