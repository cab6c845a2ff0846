/*
 * Maps one row of the main.externalreqs table. The requester and worker are held as plain integer
 * ids rather than entity links, alongside a status, optional text for requirements, scenary and
 * plan, an optional integer, and two timestamps. The fields are boxed Integer, while most
 * accessors take or return primitive int, so values are unboxed on every read.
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

import org.springframework.lang.NonNull;

@Entity
@Table(name ="externalreqs", schema = "main")
public class Externalreqs {

    /**
     * Null until the identity column assigns the value on insert.
     */
    @Id 
    @GeneratedValue ( strategy = GenerationType.IDENTITY )
    private Integer id;
    @NotNull 
    private Integer requesterid;
    @NotNull 
    private Integer workerid;
    @NotNull 
    private Integer status;
    /**
     * These four fields have no constraints and stay null unless set.
     */
    private String requirements;
    private Integer externalreqtermpar;
    private String scenary;
    private String plan;
    
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    @NonNull
    private Date createdat;
    
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    @NonNull
    private Date modifiedat;

    public Externalreqs() {}

    /**
     * Takes primitive ints, so it can never store null in the id, status or externalreqtermpar
     * fields. A row built here always has externalreqtermpar set, 0 included.
     */
    public Externalreqs(Integer id, @NotNull int requesterid, @NotNull int workerid, @NotNull int status,
            String requirements, int externalreqtermpar, String scenary, String plan, Date createdat, Date modifiedat) {
        this.id = id;
        this.requesterid = requesterid;
        this.workerid = workerid;
        this.status = status;
        this.requirements = requirements;
        this.externalreqtermpar = externalreqtermpar;
        this.scenary = scenary;
        this.plan = plan;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getRequesterid() {
        return requesterid;
    }

    public void setRequesterid(int requesterid) {
        this.requesterid = requesterid;
    }

    public int getWorkerid() {
        return workerid;
    }

    public void setWorkerid(int workerid) {
        this.workerid = workerid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    /**
     * Unboxes the Integer field; a row with a null externalreqtermpar yields 0.
     */
    public int getExternalreqtermpar() {
        return externalreqtermpar == null ? 0 : externalreqtermpar;
    }

    /**
     * Takes a primitive, so the field is non-null after this call. Only the no-argument
     * constructor or a loaded null column leaves it null.
     */
    public void setExternalreqtermpar(int externalreqtermpar) {
        this.externalreqtermpar = externalreqtermpar;
    }

    public String getScenary() {
        return scenary;
    }

    public void setScenary(String scenary) {
        this.scenary = scenary;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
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
