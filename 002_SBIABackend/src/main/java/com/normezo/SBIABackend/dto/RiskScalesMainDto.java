/*
 * Pairs two lists of RiskScalesDto, one for impact and one for probability.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class RiskScalesMainDto {

    /**
     * Stored by reference, null by default.
     */
    private List<RiskScalesDto> impact;
    private List<RiskScalesDto> probability;

    public RiskScalesMainDto() {

    }

    /**
     * Impact comes first; both parameters share a type, so swapping them compiles but mixes up the
     * scales.
     */
    public RiskScalesMainDto(List<RiskScalesDto> impact, List<RiskScalesDto> probability) {
        this.impact = impact;
        this.probability = probability;
    }

    public List<RiskScalesDto> getImpact() {
        return impact;
    }

    public void setImpact(List<RiskScalesDto> impact) {
        this.impact = impact;
    }

    public List<RiskScalesDto> getProbability() {
        return probability;
    }

    public void setProbability(List<RiskScalesDto> probability) {
        this.probability = probability;
    }

}
