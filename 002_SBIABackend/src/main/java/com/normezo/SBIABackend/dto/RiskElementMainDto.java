/*
 * Element row of the follow-up view: numbers are kept as BigDecimal for exact decimals, the status
 * as text, and colours and follow-up as nested objects.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

/**
 * One element of a risk evaluation factor in the follow-up view: id, name, impact, probability,
 * follow-up status text, display colours and its follow-up (absent when none is assigned).
 */
public class RiskElementMainDto {
    private Integer id;
    private String name;
    /**
     * BigDecimal keeps decimal values exact; compare with compareTo, since equals also checks
     * scale and treats 2.0 and 2.00 as different.
     */
    private BigDecimal impact;
    private BigDecimal probability;
    /**
     * Text, not a numeric code.
     */
    private String status;
    /**
     * Nested RisckElementColorsDto with one hex string each for impact, probability and severity.
     */
    private RisckElementColorsDto colors;
    /**
     * Null means no follow-up is assigned, so readers must check it before use.
     */
    private RiskfollowupsDto followups;

    public RiskElementMainDto() {
    }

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

    public BigDecimal getImpact() {
        return impact;
    }

    public void setImpact(BigDecimal impact) {
        this.impact = impact;
    }

    public BigDecimal getProbability() {
        return probability;
    }

    public void setProbability(BigDecimal probability) {
        this.probability = probability;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public RisckElementColorsDto getColors() {
        return colors;
    }

    public void setColors(RisckElementColorsDto colors) {
        this.colors = colors;
    }

    public RiskfollowupsDto getFollowups() {
        return followups;
    }

    public void setFollowups(RiskfollowupsDto followups) {
        this.followups = followups;
    }
}
