/*
 * Mutable request bean carrying a risk factor's name, description, category, scenery and status
 * together with its element entries. Each element carries its own add, update or delete marker in
 * its id, so one body can mix all three operations.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.List;

/**
 * Body of POST /riskfactors/{id}: the factor and its elements.
 */
public class RiskFactorRequestDto {

    private String name;

    private String dsc;

    private String category;

    /**
     * Scenery and status are primitive ints and read 0 when the body omits them, so a missing
     * value cannot be told from an explicit 0.
     */
    private int scenery;

    private int status;

    /**
     * Starts null, not empty, so readers must handle a body sent without elements.
     */
    private List<RiskFactorElementDto> elements;

    public RiskFactorRequestDto() {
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

    public int getScenery() {
        return scenery;
    }

    public void setScenery(int scenery) {
        this.scenery = scenery;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RiskFactorElementDto> getElements() {
        return elements;
    }

    public void setElements(List<RiskFactorElementDto> elements) {
        this.elements = elements;
    }
}
