/*
 * Holds one risk record: an id, four StatusDto2 values for instrument, scenery, element and
 * status, three BigDecimal figures for probability, impact and attenuator, and a dsc string. It
 * only stores values; nothing here derives one figure from the others.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

public class RiskRecordDto {
    private int id;
    /**
     * The four StatusDto2 fields share one type, so the constructor accepts them in any order
     * without a compile error; its order is instrument, scenery, element, status.
     */
    private StatusDto2 instrument;
    private StatusDto2 scenery;
    private StatusDto2 element;
    private StatusDto2 status;
    /**
     * BigDecimal keeps exact decimal values with their scale, so 0.5 and 0.50 are stored as given;
     * equals treats them as different, compareTo as equal.
     */
    private BigDecimal probability;
    private BigDecimal impact;
    /**
     * May be null, as all three BigDecimal fields are after the no-argument constructor.
     */
    private BigDecimal attenuator;
    private String dsc;

    public RiskRecordDto() {
    }

    public RiskRecordDto(int id, StatusDto2 instrument, StatusDto2 scenery, StatusDto2 element, StatusDto2 status,
            BigDecimal probability, BigDecimal impact, BigDecimal attenuator, String dsc) {
        this.id = id;
        this.instrument = instrument;
        this.scenery = scenery;
        this.element = element;
        this.status = status;
        this.probability = probability;
        this.impact = impact;
        this.attenuator = attenuator;
        this.dsc = dsc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public StatusDto2 getInstrument() {
        return instrument;
    }

    public void setInstrument(StatusDto2 instrument) {
        this.instrument = instrument;
    }

    public StatusDto2 getScenery() {
        return scenery;
    }

    public void setScenery(StatusDto2 scenery) {
        this.scenery = scenery;
    }

    public StatusDto2 getElement() {
        return element;
    }

    public void setElement(StatusDto2 element) {
        this.element = element;
    }

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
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

    public BigDecimal getAttenuator() {
        return attenuator;
    }

    public void setAttenuator(BigDecimal attenuator) {
        this.attenuator = attenuator;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

}
