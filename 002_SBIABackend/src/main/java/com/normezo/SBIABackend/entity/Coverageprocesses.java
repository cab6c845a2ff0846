/*
 * Persists one coverage record tied to a Strategiesdetunits row, a Strategiesdetprocesses row, or
 * both, through two optional many-to-one links that the mapping does not make exclusive. The id
 * comes from the database on insert, and both timestamps must be set by the caller.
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
 * Maps one row of main.coverageprocesses: the coverage of one unit of a strategy detail, or of one of its unit processes.
 */
@Entity
@Table(name = "coverageprocesses", schema = "main")
public class Coverageprocesses {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * The link is optional by default, so the strategiesdetunitid column may be null. Nothing in
     * this class checks that at least one of the two links is set.
     */
    @ManyToOne
    @JoinColumn(name = "strategiesdetunitid")
    private Strategiesdetunits strategiesdetunitid;

    /**
     * No cascade is declared for either link, so the referenced unit or process must already be
     * persisted before this row is saved.
     */
    @ManyToOne
    @JoinColumn(name = "strategiesdetprocessid")
    private Strategiesdetprocesses strategiesdetprocessid;

    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;

    /**
     * modifiedat is not refreshed automatically when the row changes. The caller sets it, and
     * validation refuses a null.
     */
    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Coverageprocesses() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Strategiesdetunits getStrategiesdetunitid() {
        return strategiesdetunitid;
    }

    public void setStrategiesdetunitid(Strategiesdetunits strategiesdetunitid) {
        this.strategiesdetunitid = strategiesdetunitid;
    }

    public Strategiesdetprocesses getStrategiesdetprocessid() {
        return strategiesdetprocessid;
    }

    public void setStrategiesdetprocessid(Strategiesdetprocesses strategiesdetprocessid) {
        this.strategiesdetprocessid = strategiesdetprocessid;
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
