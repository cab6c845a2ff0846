/*
 * Maps one named element of a risk factor, carrying a weight and a many-to-one link to its
 * Riskfactors parent through riskfactorid; several elements can share one parent.
 */
package com.normezo.SBIABackend.entity;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * One weighted element of a risk factor (main.riskfactorelements).
 */
@Entity
@Table(name = "riskfactorelements", schema = "main")
public class Riskfactorelements {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @NotNull
    private String name;

    /**
     * Nullable and unbounded: nothing here checks the weight's range or whether a factor's weights
     * add up to anything. Compare weights with compareTo, since 0.5 and 0.50 are unequal under
     * equals.
     */
    private BigDecimal weight;

    /**
     * No cascade is declared, so the Riskfactors row must be saved first.
     */
    @ManyToOne
    @JoinColumn(name = "riskfactorid")
    private Riskfactors riskfactorid;

    public Riskfactorelements() {}

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public Riskfactors getRiskfactorid() {
        return riskfactorid;
    }

    public void setRiskfactorid(Riskfactors riskfactorid) {
        this.riskfactorid = riskfactorid;
    }
}
