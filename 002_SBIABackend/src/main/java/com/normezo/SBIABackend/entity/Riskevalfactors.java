/*
 * Maps a row of main.riskevalfactors, which links a riskevaluationid to a riskfactorid and adds a
 * weight plus text for the factor's name, description and category. The ids are plain integers
 * with no mapped relationship, so related rows are fetched by separate lookups. No field has
 * @Column, so every column is named after its field.
 */
package com.normezo.SBIABackend.entity;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "riskevalfactors", schema = "main")
public class Riskevalfactors {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Integer id;
    private Integer riskevaluationid;
    private Integer riskfactorid;
    /**
     * weight is BigDecimal, so a decimal weight keeps its exact scale; null is allowed.
     */
    private BigDecimal weight;
    /**
     * The field is spelled riskfactornam, and that spelling is also the name of the column it maps
     * to.
     */
    private String riskfactornam;
    private String riskfactordsc;
    private String riskcategory;

    /**
     * Arguments go ids first, then weight, then the three strings. The compiler cannot tell the
     * String parameters apart, so swapping two of them compiles and stores text in the wrong
     * column.
     */
    public Riskevalfactors(
        Integer id, 
        Integer riskevaluationid, 
        Integer riskfactorid, 
        BigDecimal weight,
        String riskfactornam,
        String riskfactordsc,
        String riskcategory) {
        this.id = id;
        this.riskevaluationid = riskevaluationid;
        this.riskfactorid = riskfactorid;
        this.weight = weight;
        this.riskfactornam = riskfactornam;
        this.riskfactordsc = riskfactordsc;
        this.riskcategory = riskcategory;
    }

    /**
     * JPA needs this no-argument constructor to create the object before loading a row into it.
     */
    public Riskevalfactors(){}

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRiskevaluationid() {
        return riskevaluationid;
    }

    public void setRiskevaluationid(Integer riskevaluationid) {
        this.riskevaluationid = riskevaluationid;
    }

    public Integer getRiskfactorid() {
        return riskfactorid;
    }

    public void setRiskfactorid(Integer riskfactorid) {
        this.riskfactorid = riskfactorid;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public String getRiskfactornam() {
        return riskfactornam;
    }

    public void setRiskfactornam(String riskfactornam) {
        this.riskfactornam = riskfactornam;
    }

    public String getRiskfactordsc() {
        return riskfactordsc;
    }

    public void setRiskfactordsc(String riskfactordsc) {
        this.riskfactordsc = riskfactordsc;
    }

    public String getRiskcategory() {
        return riskcategory;
    }

    public void setRiskcategory(String riskcategory) {
        this.riskcategory = riskcategory;
    }
}
