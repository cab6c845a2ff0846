/*
 * Maps main.units through JPA with plain columns for name, description, reference, status and unit
 * type, plus two many-to-one links joined on vicepresidencyid and facilityid. Despite their names,
 * those two fields hold whole Vicepresidencies and Facilities entities. The getters therefore
 * return objects, and setting one makes JPA write that entity's key into the join column. A null
 * reference leaves the column null.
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
 * An organisational unit. unittypepar is the value of one UNIT_TYPE param entry.
 */
@Entity
@Table(name = "units", schema = "main")
public class Units {
    /**
     * The identity column assigns the id on insert; setId can put an explicit one first.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * Bean validation rejects a null name whenever validation runs on this entity.
     */
    @NotNull
    private String name;
    private String dsc;
    private String ref;
    /**
     * status and unittypepar are Integer, so either may be null; nothing here limits their values.
     */
    private Integer status;
    private Integer unittypepar;
    @ManyToOne
    @JoinColumn(name = "vicepresidencyid")
    private Vicepresidencies vicepresidencyid;
    /**
     * Also eager by default; the join column holds the facility's key.
     */
    @ManyToOne
    @JoinColumn(name = "facilityid")
    private Facilities facilityid;
    /**
     * columnDefinition only affects generated DDL; the field itself starts null and must be set by
     * callers.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;
    /**
     * Nothing here refreshes this on update; callers set it.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Units() {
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

    public String getDsc() {
        return dsc;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUnittypepar() {
        return unittypepar;
    }

    public void setUnittypepar(Integer unittypepar) {
        this.unittypepar = unittypepar;
    }

    public Vicepresidencies getVicepresidencyid() {
        return vicepresidencyid;
    }

    public void setVicepresidencyid(Vicepresidencies vicepresidencyid) {
        this.vicepresidencyid = vicepresidencyid;
    }

    public Facilities getFacilityid() {
        return facilityid;
    }

    public void setFacilityid(Facilities facilityid) {
        this.facilityid = facilityid;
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
