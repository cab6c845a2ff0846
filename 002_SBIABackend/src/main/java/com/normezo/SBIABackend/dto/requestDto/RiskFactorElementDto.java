package com.normezo.SBIABackend.dto.requestDto;

import java.math.BigDecimal;

/**
 * One element of a risk factor in a save request: id 0 adds it, a positive id updates it, a negative id deletes it.
 */
public class RiskFactorElementDto {

    private Integer id;

    private String name;

    private BigDecimal weight;

    public RiskFactorElementDto() {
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

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }
}
