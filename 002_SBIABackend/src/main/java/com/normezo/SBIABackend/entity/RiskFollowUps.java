/*
 * Holds one row of the main.riskfollowups table as a plain mutable object that JPA reads and
 * writes through its fields. The database generates id on insert. riskevalfactorelementid is a
 * bare integer with no mapped relationship, so any row it points to must be looked up separately
 * by that number. The name, responsable and riskevalfactorelementid columns are declared
 * non-nullable, while the dates, mitigation and validator may be left null.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="riskfollowups", schema="main")
public class RiskFollowUps {
    /**
     * id is a boxed Integer, so a new, unsaved object can hold null until the IDENTITY column
     * gives it a key on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "riskevalfactorelementid", nullable = false)
    private Integer riskevalfactorelementid;

    /**
     * length and nullable shape the column when the schema is generated from this mapping; the
     * setters below accept any string, including null.
     */
    @Column(name = "name", length = 256, nullable = false)
    private String name;
    
    @Column(name = "responsable", length = 256, nullable = false)
    private String responsable;
    
    @Column(name = "estfinishdate")
    private Date estfinishdate;
    
    @Column(name = "mitigation")
    private Integer mitigation;
    
    @Column(name = "validator", length = 256)
    private String validator;
    
    @Column(name = "finishdate")
    private Date finishdate;
    
    @Column(name = "createdat")
    private Date createdat;
    
    @Column(name = "modifiedat")
    private Date modifiedat;

    /**
     * Parameter order matches field order, so estfinishdate is fourth and finishdate is eighth;
     * swapping those two Date arguments still compiles.
     */
    public RiskFollowUps(Integer id, Integer riskEvalFactorElementId, String name,
            String responsable, Date estfinishdate, Integer mitigation, String validator, Date finishdate,
            Date createdat, Date modifiedat) {
        this.id = id;
        this.riskevalfactorelementid = riskEvalFactorElementId;
        this.name = name;
        this.responsable = responsable;
        this.estfinishdate = estfinishdate;
        this.mitigation = mitigation;
        this.validator = validator;
        this.finishdate = finishdate;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
    }

    /**
     * JPA needs this constructor to create the object empty before it fills the fields from a row.
     */
    public RiskFollowUps(){}

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRiskevalfactorelementid() {
        return riskevalfactorelementid;
    }

    public void setRiskevalfactorelementid(Integer riskevalfactorelementid) {
        this.riskevalfactorelementid = riskevalfactorelementid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResponsable() {
        return responsable;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }

    public Date getEstfinishdate() {
        return estfinishdate;
    }

    public void setEstfinishdate(Date estfinishdate) {
        this.estfinishdate = estfinishdate;
    }

    public Integer getMitigation() {
        return mitigation;
    }

    public void setMitigation(Integer mitigation) {
        this.mitigation = mitigation;
    }

    public String getValidator() {
        return validator;
    }

    public void setValidator(String validator) {
        this.validator = validator;
    }

    public Date getFinishdate() {
        return finishdate;
    }

    /**
     * The parameter is spelled finishDate, but it writes the lowercase finishdate field, which
     * maps to the finishdate column.
     */
    public void setFinishdate(Date finishDate) {
        this.finishdate = finishDate;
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

    /**
     * modifiedat changes only through this setter or the constructor; nothing in this class
     * refreshes it when other fields change.
     */
    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }
}
