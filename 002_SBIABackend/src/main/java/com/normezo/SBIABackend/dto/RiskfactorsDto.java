/*
 * Plain bean for one risk factor, built empty by the no-arg constructor and filled through
 * setters, with no validation of any field.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

/**
 * A risk factor of an instrument: the link id, the factor id, its name and weight.
 */
public class RiskfactorsDto {

    /**
     * Boxed, so it can stay null, unlike riskfactorid, which reads 0 when never set.
     */
    private Integer id;

    private int riskfactorid;

    private String name;

    private BigDecimal weight;

    public RiskfactorsDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getRiskfactorid() {
        return riskfactorid;
    }

    public void setRiskfactorid(int riskfactorid) {
        this.riskfactorid = riskfactorid;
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
}
