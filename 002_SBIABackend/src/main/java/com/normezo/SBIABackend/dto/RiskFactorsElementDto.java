/*
 * Element row reused by factor listings and risk evaluations; every numeric field except id is a
 * BigDecimal, so fields that a given use does not fill stay null.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

/**
 * One element of a risk factor, with its weight (and, in risk evaluations, its probability, impact and active values).
 */
public class RiskFactorsElementDto {

    /**
     * Primitive int, so an unset id reads as 0.
     */
    private int id;

    private String name;

    /**
     * BigDecimal keeps weights exact; for example, 0.1 + 0.2 sums to exactly 0.3, which it would
     * not with double.
     */
    private BigDecimal weight;

    private BigDecimal probability;

    private BigDecimal impact;

    /**
     * A BigDecimal, not a boolean, so it carries a number rather than a yes or no.
     */
    private BigDecimal active;

    public RiskFactorsElementDto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public BigDecimal getActive() {
        return active;
    }

    public void setActive(BigDecimal active) {
        this.active = active;
    }
}
