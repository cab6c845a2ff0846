package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * One factor of a risk evaluation in the follow-up view: id, name and its elements.
 */
public class RiskFactorMainDto {
    private Integer id;
    private String name;
    private List<RiskElementMainDto> elements;

    public RiskFactorMainDto() {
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

    public List<RiskElementMainDto> getElements() {
        return elements;
    }

    public void setElements(List<RiskElementMainDto> elements) {
        this.elements = elements;
    }
}
