/*
 * Maps a row of main.riskevalfactorelements, which pairs a riskevalfactorid with a
 * riskfactorelementid and carries that element's description, probability, impact, weight and
 * active value. Only id has mapping annotations. Every other field takes its column name from the
 * field name and may hold null. The database assigns id on insert.
 */
package com.normezo.SBIABackend.entity;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "riskevalfactorelements", schema = "main")
public class Riskevalfactorelements {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private Integer riskevalfactorid;
    private Integer riskfactorelementid;
    private String riskfactorelementdsc;
    /**
     * probability, impact and weight are BigDecimal with no declared precision or scale, so
     * decimal values such as 0.35 are kept exactly instead of as binary floating point.
     */
    private BigDecimal probability;
    private BigDecimal impact;
    /**
     * active is an Integer rather than a boolean, so callers compare numbers; this class does not
     * fix which values are accepted.
     */
    private Integer active;
    private BigDecimal weight;

    /**
     * Arguments follow field order. BigDecimal is immutable, so the stored references cannot be
     * altered through the caller's variables.
     */
    public Riskevalfactorelements(
            Integer id, 
            Integer riskevalfactorid,
            Integer riskfactorelementid, 
            String riskfactorelementdsc, 
            BigDecimal probability, 
            BigDecimal impact,
            Integer active,
            BigDecimal weight) {
        this.id = id;
        this.riskevalfactorid = riskevalfactorid;
        this.riskfactorelementid = riskfactorelementid;
        this.riskfactorelementdsc = riskfactorelementdsc;
        this.probability = probability;
        this.impact = impact;
        this.active = active;
        this.weight = weight;
    }

    /**
     * JPA creates the object through this constructor and then fills it from the row.
     */
    public Riskevalfactorelements(){}

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRiskevalfactorid() {
        return riskevalfactorid;
    }

    public void setRiskevalfactorid(Integer riskevalfactorid) {
        this.riskevalfactorid = riskevalfactorid;
    }

    public Integer getRiskfactorelementid() {
        return riskfactorelementid;
    }

    public void setRiskfactorelementid(Integer riskfactorelementid) {
        this.riskfactorelementid = riskfactorelementid;
    }

    public String getRiskfactorelementdsc() {
        return riskfactorelementdsc;
    }

    public void setRiskfactorelementdsc(String riskfactorelementdsc) {
        this.riskfactorelementdsc = riskfactorelementdsc;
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

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }
}
