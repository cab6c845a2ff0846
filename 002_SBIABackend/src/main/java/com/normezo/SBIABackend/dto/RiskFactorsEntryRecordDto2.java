/*
 * Factor row as read back: its own BigDecimal weight plus a list of RiskFactorsElementDto
 * elements, each with its own weight.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * One factor of a risk evaluation as read back: id, name, description, weight and its
 * elements.
 */
public class RiskFactorsEntryRecordDto2 {
    /**
     * Primitive int, so it reads as 0 when unset.
     */
    private int id;
    private String name;
    private String dsc;
    /**
     * Nothing in this class ties the factor weight to the weights of its elements.
     */
    private BigDecimal weight;
    /**
     * Null until set; an empty list means a factor with no elements.
     */
    private List<RiskFactorsElementDto> elements;

    public RiskFactorsEntryRecordDto2() {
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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public List<RiskFactorsElementDto> getElements() {
        return elements;
    }

    public void setElements(List<RiskFactorsElementDto> elements) {
        this.elements = elements;
    }
}
