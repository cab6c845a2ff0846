package com.normezo.SBIABackend.dto.requestDto;

import java.math.BigDecimal;
import java.util.List;

/**
 * One factor of a risk evaluation, as sent to save an evaluation: the factor id (the master
 * risk factor on insert, the evaluation factor on update), name, description, category, weight
 * and its elements.
 */
public class FactorDto {
    private Integer id;
    private String name;
    private String dsc;
    private String category;
    private BigDecimal weight;
    private List<ElementDto> elements;

    public FactorDto() {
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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public List<ElementDto> getElements() {
        return elements;
    }

    public void setElements(List<ElementDto> elements) {
        this.elements = elements;
    }
}
