/*
 * Maps main.evalprocsupliers, which links a Suppliers row to an Evalprocesses row. It stores two
 * optional Integer quantities, rtoqty and rpoqty, each paired with a required period string, plus
 * two more required strings. Both links are optional in the mapping and loaded eagerly by default.
 * The provider uses the no-argument constructor when loading, and application code uses the full
 * constructor or the setters. @NotNull takes effect only when Bean Validation runs.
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
@Table(schema = "main", name = "evalprocsupliers")
public class Evalprocsupliers {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * The supplierid column stores the supplier's key, while the field holds the loaded Suppliers
     * object. Several rows may share one supplier.
     */
    @ManyToOne
    @JoinColumn(name = "supplierid")
    private Suppliers supplierid;

    /**
     * Optional, unlike its period string below. A row with a null quantity still needs a non-null
     * rtoevalprocsupperiodpar to pass validation.
     */
    private Integer rtoqty;

    @NotNull
    private String rtoevalprocsupperiodpar;

    /**
     * Same pairing as rtoqty: this may be null, but rpoevalprocsupperiodpar may not. Neither
     * quantity has a range check.
     */
    private Integer rpoqty;

    @NotNull
    private String rpoevalprocsupperiodpar;

    @NotNull
    private String evalprocsupdependencypar;

    @NotNull
    private String evalprocsuprequiredpar;

    @NotNull
    @Column(columnDefinition="timestamp without time zone NOT NULL default now()")
    private Date createdat;

    /**
     * Nothing in this class refreshes it on update, so each change must set it explicitly.
     */
    @NotNull
    @Column(columnDefinition="timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    /**
     * Declared last and taken as the constructor's last argument, whereas the other entities pass
     * the process link second. Constructor calls written against those entities do not carry over
     * here.
     */
    @ManyToOne
    @JoinColumn(name = "evalprocessid")
    private Evalprocesses evalprocessid;

    public Evalprocsupliers() {
    }

    /**
     * Assigns each argument with no checks. Each Integer quantity directly precedes its period
     * String, so misplaced arguments of the same type compile and are stored in the wrong fields.
     */
    public Evalprocsupliers(Integer id, Suppliers supplierid, Integer rtoqty, @NotNull String rtoevalprocsupperiodpar, Integer rpoqty, @NotNull String rpoevalprocsupperiodpar, @NotNull String evalprocsupdependencypar, @NotNull String evalprocsuprequiredpar, @NotNull Date createdat, @NotNull Date modifiedat, Evalprocesses evalprocessid) {
        this.id = id;
        this.supplierid = supplierid;
        this.rtoqty = rtoqty;
        this.rtoevalprocsupperiodpar = rtoevalprocsupperiodpar;
        this.rpoqty = rpoqty;
        this.rpoevalprocsupperiodpar = rpoevalprocsupperiodpar;
        this.evalprocsupdependencypar = evalprocsupdependencypar;
        this.evalprocsuprequiredpar = evalprocsuprequiredpar;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
        this.evalprocessid = evalprocessid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Suppliers getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(Suppliers supplierid) {
        this.supplierid = supplierid;
    }

    public Integer getRtoqty() {
        return rtoqty;
    }

    public void setRtoqty(Integer rtoqty) {
        this.rtoqty = rtoqty;
    }

    public String getRtoevalprocsupperiodpar() {
        return rtoevalprocsupperiodpar;
    }

    public void setRtoevalprocsupperiodpar(String rtoevalprocsupperiodpar) {
        this.rtoevalprocsupperiodpar = rtoevalprocsupperiodpar;
    }

    public Integer getRpoqty() {
        return rpoqty;
    }

    public void setRpoqty(Integer rpoqty) {
        this.rpoqty = rpoqty;
    }

    public String getRpoevalprocsupperiodpar() {
        return rpoevalprocsupperiodpar;
    }

    public void setRpoevalprocsupperiodpar(String rpoevalprocsupperiodpar) {
        this.rpoevalprocsupperiodpar = rpoevalprocsupperiodpar;
    }

    public String getEvalprocsupdependencypar() {
        return evalprocsupdependencypar;
    }

    public void setEvalprocsupdependencypar(String evalprocsupdependencypar) {
        this.evalprocsupdependencypar = evalprocsupdependencypar;
    }

    public String getEvalprocsuprequiredpar() {
        return evalprocsuprequiredpar;
    }

    public void setEvalprocsuprequiredpar(String evalprocsuprequiredpar) {
        this.evalprocsuprequiredpar = evalprocsuprequiredpar;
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

    public Evalprocesses getEvalprocessid() {
        return evalprocessid;
    }

    public void setEvalprocessid(Evalprocesses evalprocessid) {
        this.evalprocessid = evalprocessid;
    }
}
