/*
 * Persists one coverage record per strategy detail for channels, with the same shape as
 * Coverageapps: a database-assigned id, a many-to-one link to Strategiesdet through
 * strategiesdetid, and two caller-set timestamps. Coveragechannelshistory rows point back at it.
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
 * Maps one row of main.coveragechannels: the coverage of one strategy detail that has a channel.
 */
@Entity
@Table(name = "coveragechannels", schema = "main")
public class Coveragechannels {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * No cascade is declared, so the referenced Strategiesdet must be persisted first. The column
     * may be null, since the relation is optional by default.
     */
    @ManyToOne
    @JoinColumn(name = "strategiesdetid")
    private Strategiesdet strategiesdetid;

    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;

    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Coveragechannels() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Strategiesdet getStrategiesdetid() {
        return strategiesdetid;
    }

    public void setStrategiesdetid(Strategiesdet strategiesdetid) {
        this.strategiesdetid = strategiesdetid;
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
