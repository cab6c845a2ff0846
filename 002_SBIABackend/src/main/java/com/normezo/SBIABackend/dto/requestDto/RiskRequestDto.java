/*
 * Mutable request bean gathering one risk evaluation's header values and its nested factor list.
 * Each factor holds its own elements, so one object carries the whole tree to save. Every field is
 * a wrapper or reference type, so any omitted value stays null rather than taking a default, and
 * callers must check before unboxing.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * A risk evaluation to save: the instrument, the related item (id and description), the
 * initial and end dates, status (0 closed, 1 open), probability, impact, attenuator, a description
 * and its factors.
 */
public class RiskRequestDto {
    /**
     * Integer ids for the instrument and the related item; null when absent, and unboxing a null
     * throws NullPointerException.
     */
    private Integer instrument;
    private Integer relatedItemId;
    private String relatedItemDsc;
    private Date initialDate;
    /**
     * java.util.Date is mutable, and the getters hand out the same object the bean holds.
     */
    private Date endDate;
    private Integer status;
    /**
     * Probability, impact and attenuator are BigDecimal, so they keep exact decimal scale; compare
     * them with compareTo, because equals also weighs scale (2.0 is not equal to 2.00).
     */
    private BigDecimal probability;
    private BigDecimal impact;
    private BigDecimal attenuator;
    private String dsc;
    /**
     * Starts null; an evaluation sent without factors reaches readers as null, not as an empty
     * list.
     */
    private List<FactorDto> factors;

    public RiskRequestDto() {
    }

    public Integer getInstrument() {
        return instrument;
    }

    public void setInstrument(Integer instrument) {
        this.instrument = instrument;
    }

    public Integer getRelatedItemId() {
        return relatedItemId;
    }

    public void setRelatedItemId(Integer relatedItemId) {
        this.relatedItemId = relatedItemId;
    }

    public String getRelatedItemDsc() {
        return relatedItemDsc;
    }

    public void setRelatedItemDsc(String relatedItemDsc) {
        this.relatedItemDsc = relatedItemDsc;
    }

    public Date getInitialDate() {
        return initialDate;
    }

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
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

    public List<FactorDto> getFactors() {
        return factors;
    }

    public void setFactors(List<FactorDto> factors) {
        this.factors = factors;
    }
}
