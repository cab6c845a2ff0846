/*
 * Describes one evaluation entry as a flat set of fields: an id, three StateDto references, two
 * date strings, probability and impact as BigDecimal, a color string, lists of risk factors and
 * mitigation details, and a RiskScalesMainDto. Jackson's NON_NULL inclusion drops any field that
 * is null when the object is written to JSON, so partly filled entries produce shorter output.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.RiskFactorMainDto;
import com.normezo.SBIABackend.dto.RiskScalesMainDto;
import com.normezo.SBIABackend.dto.StateDetailDto;
import com.normezo.SBIABackend.dto.StateDto;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.List;

/**
 * NON_NULL omits only nulls, so a field set to an empty list is still written, as []. Example: an
 * object built with the no-argument constructor, then given only setId(5) and setColor(...),
 * serializes with just the id and color keys.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EntryFollowEvalDto {

    private Integer id;
    private StateDto instrument;
    private StateDto scenery;
    private StateDto element;
    private String date;
    private String creationdate;
    /**
     * BigDecimal keeps decimal values exact. This class does no arithmetic on probability or
     * impact, so any scaling or rounding is up to whoever sets them.
     */
    private BigDecimal probability;
    private BigDecimal impact;
    private String color;
    private List<RiskFactorMainDto> riskfactors;
    private List<StateDetailDto> mitigation;
    private RiskScalesMainDto scales;

    public EntryFollowEvalDto() {
    }

    /**
     * Arguments are positional. instrument, scenery and element are all StateDto, date and
     * creationdate are both String, and probability and impact are both BigDecimal. A swap within
     * any of these groups compiles and only shows up as wrong data in the output.
     */
    public EntryFollowEvalDto(Integer id, StateDto instrument, StateDto scenery, StateDto element, String date, String creationdate, BigDecimal probability, BigDecimal impact, String color, List<RiskFactorMainDto> riskfactors, List<StateDetailDto> mitigation, RiskScalesMainDto scales) {
        this.id = id;
        this.instrument = instrument;
        this.scenery = scenery;
        this.element = element;
        this.date = date;
        this.creationdate = creationdate;
        this.probability = probability;
        this.impact = impact;
        this.color = color;
        this.riskfactors = riskfactors;
        this.mitigation = mitigation;
        this.scales = scales;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public StateDto getInstrument() {
        return instrument;
    }

    public void setInstrument(StateDto instrument) {
        this.instrument = instrument;
    }

    public StateDto getScenery() {
        return scenery;
    }

    public void setScenery(StateDto scenery) {
        this.scenery = scenery;
    }

    public StateDto getElement() {
        return element;
    }

    public void setElement(StateDto element) {
        this.element = element;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<RiskFactorMainDto> getRiskfactors() {
        return riskfactors;
    }

    public void setRiskfactors(List<RiskFactorMainDto> riskfactors) {
        this.riskfactors = riskfactors;
    }

    public List<StateDetailDto> getMitigation() {
        return mitigation;
    }

    public void setMitigation(List<StateDetailDto> mitigation) {
        this.mitigation = mitigation;
    }

    public RiskScalesMainDto getScales() {
        return scales;
    }

    public void setScales(RiskScalesMainDto scales) {
        this.scales = scales;
    }
}
