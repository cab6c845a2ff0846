/*
 * Maps a row of main.riskevaluations. The row holds an instrumentid, a start date and an optional
 * end date, a related item, a status, three BigDecimal values (probability, impact, attenuator)
 * and optional descriptive text. Bean Validation @NotNull marks the required fields, but it is
 * checked only where a validator runs on the object; the setters themselves accept null. The
 * timestamp column definitions take effect only when the schema is generated from this class.
 */
package com.normezo.SBIABackend.entity;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "riskevaluations", schema="main")
public class Riskevaluations {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * instrumentid is required by validation, yet it is a plain integer with no mapped
     * relationship to another entity.
     */
    @NotNull
    private Integer instrumentid;

    /**
     * columnDefinition replaces the generated column type, so a generated schema gets a timestamp
     * without time zone that is NOT NULL and defaults to now().
     */
    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date initialdate;
    @Column(columnDefinition = "timestamp without time zone")
    private Date enddate;

    /**
     * relateditem is required, while its description in relateditemdsc below is optional.
     */
    @NotNull
    private Integer relateditem;
    private String relateditemdsc;
    
    @NotNull
    private Integer status;
    
    /**
     * probability, impact and attenuator are all required BigDecimal values. This class does not
     * combine them or check their range.
     */
    @NotNull
    private BigDecimal probability;

    @NotNull
    private BigDecimal impact;

    @NotNull
    private BigDecimal attenuator;

    private String dsc;
    
    /**
     * scenery and scenerydsc are both optional, and nothing here requires the description to be
     * set when the number is.
     */
    private Integer scenery;

    private String scenerydsc;

    /**
     * instrumentname is stored next to instrumentid. The two are set independently, and nothing in
     * this class keeps them in step.
     */
    private String instrumentname;

    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;

    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    /**
     * JPA creates the object through this empty constructor and then fills its fields from the
     * row.
     */
    public Riskevaluations(){

    }

    public Riskevaluations(Integer id, @NotNull Integer instrumentid, @NotNull Date initialdate, Date enddate,
            @NotNull Integer relateditem, String relateditemdsc, @NotNull Integer status,
            @NotNull BigDecimal probability, @NotNull BigDecimal impact, @NotNull BigDecimal attenuator, String dsc,
            Integer scenery, String scenerydsc, @NotNull Date createdat, @NotNull Date modifiedat, String instrumentname) {
        this.id = id;
        this.instrumentid = instrumentid;
        this.initialdate = initialdate;
        this.enddate = enddate;
        this.relateditem = relateditem;
        this.relateditemdsc = relateditemdsc;
        this.status = status;
        this.probability = probability;
        this.impact = impact;
        this.attenuator = attenuator;
        this.dsc = dsc;
        this.scenery = scenery;
        this.scenerydsc = scenerydsc;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
        this.instrumentname = instrumentname;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getInstrumentid() {
        return instrumentid;
    }

    public void setInstrumentid(Integer instrumentid) {
        this.instrumentid = instrumentid;
    }

    public Date getInitialdate() {
        return initialdate;
    }

    public void setInitialdate(Date initialdate) {
        this.initialdate = initialdate;
    }

    public Date getEnddate() {
        return enddate;
    }

    public void setEnddate(Date enddate) {
        this.enddate = enddate;
    }

    public Integer getRelateditem() {
        return relateditem;
    }

    public void setRelateditem(Integer relateditem) {
        this.relateditem = relateditem;
    }

    public String getRelateditemdsc() {
        return relateditemdsc;
    }

    public void setRelateditemdsc(String relateditemdsc) {
        this.relateditemdsc = relateditemdsc;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BigDecimal getProbability() {
        return probability;
    }

    public void setProbability(BigDecimal probability) {
        this.probability = probability;
    }

    public BigDecimal getImpact() {
        return impact;
    }

    public void setImpact(BigDecimal impact) {
        this.impact = impact;
    }

    public BigDecimal getAttenuator() {
        return attenuator;
    }

    public void setAttenuator(BigDecimal attenuator) {
        this.attenuator = attenuator;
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

    /**
     * modifiedat changes only when a caller sets it here or in the constructor; other setters
     * leave it untouched.
     */
    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }

    public Integer getScenery() {
        return scenery;
    }

    public void setScenery(Integer scenery) {
        this.scenery = scenery;
    }

    public String getScenerydsc() {
        return scenerydsc;
    }

    public void setScenerydsc(String scenerydsc) {
        this.scenerydsc = scenerydsc;
    }

    public String getInstrumentname() {
        return instrumentname;
    }

    public void setInstrumentname(String instrumentname) {
        this.instrumentname = instrumentname;
    }

    

    
    
}
