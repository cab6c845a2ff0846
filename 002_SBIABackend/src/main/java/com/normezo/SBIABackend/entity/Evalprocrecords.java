/*
 * Maps one row of main.evalprocrecords: a named entry with a required type string, name and
 * description, attached to a parent Evalprocesses row. The location text, the Integer rpoqty and
 * two further strings are optional and may be null. The provider builds instances through the
 * no-argument constructor, and application code uses the full constructor or the setters. The
 * @NotNull rules apply only when Bean Validation runs, and the caller must set both timestamps.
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
@Table(schema = "main", name = "evalprocrecords")
public class Evalprocrecords {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * The link is optional by default, so a record without a parent can be stored. The column
     * holds the process key, and the parent is loaded eagerly with the record.
     */
    @ManyToOne
    @JoinColumn(name = "evalprocessid")
    private Evalprocesses evalprocessid;

    @NotNull
    private String evalproctypepar;

    @NotNull
    private String name;

    @NotNull
    private String dsc;

    private String locationdsc;

    /**
     * A nullable Integer with no range check, so zero and negatives are stored as given. Unboxing
     * the getter's result into an int throws NullPointerException when the value is null.
     */
    private Integer rpoqty;

    private String evalprocrecperiodpar;

    private String evalprocrecguardpar;

    /**
     * The default now() matters only for generated DDL or inserts made outside this mapping. JPA
     * inserts this field too, so it must be set before saving.
     */
    @NotNull
    @Column(columnDefinition="timestamp without time zone NOT NULL default now()")
    private Date createdat;

    @NotNull
    @Column(columnDefinition="timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Evalprocrecords() {
    }

    /**
     * Copies arguments without checks. Six of its parameters are Strings in field order, so a
     * swapped pair compiles and lands in the wrong columns.
     */
    public Evalprocrecords(Integer id, Evalprocesses evalprocessid, @NotNull String evalproctypepar, @NotNull String name, @NotNull String dsc, String locationdsc, Integer rpoqty, String evalprocrecperiodpar, String evalprocrecguardpar, @NotNull Date createdat, @NotNull Date modifiedat) {
        this.id = id;
        this.evalprocessid = evalprocessid;
        this.evalproctypepar = evalproctypepar;
        this.name = name;
        this.dsc = dsc;
        this.locationdsc = locationdsc;
        this.rpoqty = rpoqty;
        this.evalprocrecperiodpar = evalprocrecperiodpar;
        this.evalprocrecguardpar = evalprocrecguardpar;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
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

    public String getEvalproctypepar() {
        return evalproctypepar;
    }

    public void setEvalproctypepar(String evalproctypepar) {
        this.evalproctypepar = evalproctypepar;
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

    public String getLocationdsc() {
        return locationdsc;
    }

    public void setLocationdsc(String locationdsc) {
        this.locationdsc = locationdsc;
    }

    public Integer getRpoqty() {
        return rpoqty;
    }

    public void setRpoqty(Integer rpoqty) {
        this.rpoqty = rpoqty;
    }

    public String getEvalprocrecperiodpar() {
        return evalprocrecperiodpar;
    }

    public void setEvalprocrecperiodpar(String evalprocrecperiodpar) {
        this.evalprocrecperiodpar = evalprocrecperiodpar;
    }

    public String getEvalprocrecguardpar() {
        return evalprocrecguardpar;
    }

    public void setEvalprocrecguardpar(String evalprocrecguardpar) {
        this.evalprocrecguardpar = evalprocrecguardpar;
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
