/*
 * Maps main.evalprocreports, which links one Evalprocesses row to one Regreports row and carries
 * only its own key and two timestamps. Many rows can reference the same process or the same
 * report, so the table acts as a join between the two. Neither link is marked required, so either
 * may be null.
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

@Entity
@Table(schema = "main", name = "evalprocreports")
public class Evalprocreports {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @ManyToOne
    @JoinColumn(name = "evalprocessid")
    private Evalprocesses evalprocessid;

    /**
     * Must be set before saving, like modifiedat, because the database default does not apply to
     * JPA inserts.
     */
    @NotNull
    @Column(columnDefinition="timestamp without time zone NOT NULL default now()")
    private Date createdat;

    @NotNull
    @Column(columnDefinition="timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    /**
     * Declared after the timestamps and passed last to the constructor, while the process link
     * comes second. The regreportid column holds the report's key.
     */
    @ManyToOne
    @JoinColumn(name = "regreportid")
    private Regreports regreportid;

    public Evalprocreports() {
    }

    public Evalprocreports(Integer id, Evalprocesses evalprocessid, @NotNull Date createdat, @NotNull Date modifiedat, Regreports regreportid) {
        this.id = id;
        this.evalprocessid = evalprocessid;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
        this.regreportid = regreportid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Evalprocesses getEvalprocessid() {
        return evalprocessid;
    }

    public void setEvalprocessid(Evalprocesses evalprocessid) {
        this.evalprocessid = evalprocessid;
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

    public Regreports getRegreportid() {
        return regreportid;
    }

    public void setRegreportid(Regreports regreportid) {
        this.regreportid = regreportid;
    }
}
