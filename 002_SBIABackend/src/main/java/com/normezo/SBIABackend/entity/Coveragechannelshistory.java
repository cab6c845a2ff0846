/*
 * Records one dated coverage entry for a channel coverage, with the same shape as
 * Coverageappshistory: a date, status, level and state codes, a description, and a many-to-one
 * link to its Coveragechannels parent through coveragechannelid. The parent must exist before its
 * history rows are saved, and the timestamps come from the caller.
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
 * Maps one row of main.coveragechannelshistory: one dated coverage entry of a channel coverage.
 */
@Entity
@Table(name = "coveragechannelshistory", schema = "main")
public class Coveragechannelshistory {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * date is checked for null by validation, but nothing here links it to createdat or
     * modifiedat; each is set separately.
     */
    @NotNull
    private Date date;

    @NotNull
    private int status;

    @NotNull
    private int coveragelevelpar;

    @NotNull
    private String dsc;

    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;

    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    /**
     * Many history rows may reference one Coveragechannels row. With no cascade, saving a history
     * row neither saves nor updates that parent.
     */
    @ManyToOne
    @JoinColumn(name = "coveragechannelid")
    private Coveragechannels coveragechannelid;

    @NotNull
    private int coveragestatepar;

    public Coveragechannelshistory() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCoveragelevelpar() {
        return coveragelevelpar;
    }

    public void setCoveragelevelpar(int coveragelevelpar) {
        this.coveragelevelpar = coveragelevelpar;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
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

    public Coveragechannels getCoveragechannelid() {
        return coveragechannelid;
    }

    public void setCoveragechannelid(Coveragechannels coveragechannelid) {
        this.coveragechannelid = coveragechannelid;
    }

    public int getCoveragestatepar() {
        return coveragestatepar;
    }

    public void setCoveragestatepar(int coveragestatepar) {
        this.coveragestatepar = coveragestatepar;
    }
}
