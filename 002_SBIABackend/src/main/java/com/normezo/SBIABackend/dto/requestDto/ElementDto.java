package com.normezo.SBIABackend.dto.requestDto;

import java.math.BigDecimal;

/**
 * One element of a risk evaluation factor, as sent to save an evaluation: the master element
 * id, description, probability, impact, weight and active flag (1 active, 0 not).
 */
public class ElementDto {
    private Integer id;
    private String dsc;
    private BigDecimal probability;
    private BigDecimal impact;
    private BigDecimal weight;
    private Integer active;

    public ElementDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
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

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
