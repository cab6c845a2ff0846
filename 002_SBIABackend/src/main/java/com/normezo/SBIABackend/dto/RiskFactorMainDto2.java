package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * One factor sent to save risk follow-ups: its elements.
 */
public class RiskFactorMainDto2 {
    private List<RiskElementMainDto2> elements;

    public RiskFactorMainDto2() {
    }

    public List<RiskElementMainDto2> getElements() {
        return elements;
    }

    public void setElements(List<RiskElementMainDto2> elements) {
        this.elements = elements;
    }
}
