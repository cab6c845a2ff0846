/*
 * Has the same fields as RiskfactorsDto plus a StatusDto2 status; the two classes share no
 * supertype, so a change to one is not carried over to the other.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

/**
 * A risk factor of an instrument in the list: the link id, the factor id, name, weight and status.
 */
public class RiskfactorsDtoStatus {

    /**
     * Boxed and may be null, while riskfactorid is a primitive that reads 0 when never set.
     */
    private Integer id;

    private int riskfactorid;

    private String name;

    private BigDecimal weight;

    /**
     * Null until setStatus is called, because the constructor leaves it unset.
     */
    private StatusDto2 status;

    public RiskfactorsDtoStatus() {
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

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
    }
}
