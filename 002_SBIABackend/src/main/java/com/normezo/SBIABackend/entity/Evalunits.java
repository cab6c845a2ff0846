/*
 * Maps one row of the main.evalunits table, which ties a Campaignunits row to two required
 * integers, positionst and resourcest, plus two timestamps. Evalunitpos and Evalunitres rows point
 * back to it through their evalunitid links.
 */
package com.normezo.SBIABackend.entity;

import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "evalunits", schema = "main")
public class Evalunits {

    /**
     * The database assigns this identity value on insert, and it reads 0 until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    @JoinColumn(name = "campaingunitid")
    private Campaignunits campaingunitid;

    @NotNull
    private Integer positionst;

    @NotNull
    private Integer resourcest;

    /**
     * Unlike Evalunitpos and Evalunitres, these dates are java.sql.Date, which JPA maps to a date
     * with no time of day. The setters therefore accept only that type.
     */
    @NotNull
    private Date createdat;

    @NotNull
    private Date modifiedat;
    
    public Evalunits() {}

    public Evalunits(int id, Campaignunits campaingunitid, @NotNull Integer positionst, @NotNull Integer resourcest,
            @NotNull Date createdat, @NotNull Date modifiedat) {
        this.id = id;
        this.campaingunitid = campaingunitid;
        this.positionst = positionst;
        this.resourcest = resourcest;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Campaignunits getCampaingunitid() {
        return campaingunitid;
    }

    public void setCampaingunitid(Campaignunits campaingunitid) {
        this.campaingunitid = campaingunitid;
    }

    public Integer getPositionst() {
        return positionst;
    }

    public void setPositionst(Integer positionst) {
        this.positionst = positionst;
    }

    public Integer getResourcest() {
        return resourcest;
    }

    public void setResourcest(Integer resourcest) {
        this.resourcest = resourcest;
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
