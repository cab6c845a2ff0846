/*
 * Carries the scenario and strategy names with detail as a list of plain strings; setDetail stores
 * that list as given, and it stays null until set.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * A scenario and strategy of the unit BCP summary, with its detail names.
 */
public class StrategyUnitResumeBCPDto {

    /**
     * Spelled scenary, as in the section 4 strategy DTO.
     */
    private String scenary;
    private String name;
    private List<String> detail;

    public StrategyUnitResumeBCPDto() {
    }

    public String getScenary() {
        return scenary;
    }

    public void setScenary(String scenary) {
        this.scenary = scenary;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getDetail() {
        return detail;
    }

    public void setDetail(List<String> detail) {
        this.detail = detail;
    }
}
