/*
 * Holds one risk evaluation entry as plain data: an id, four StatusDto2 references for instrument,
 * scenery, element and status, start and end date objects, numeric probability, impact and
 * attenuator values, a description and a list of risk-factor records. It has no logic. Each method
 * either builds the object or reads or replaces one field. Callers fill it through the full
 * constructor, or through the no-argument constructor followed by setters.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;
import java.util.List;

public class EntryRiskEvaluationsDto2 {

    private Integer id;
    private StatusDto2 instrument;
    private StatusDto2 scenery;
    private StatusDto2 element;
    private InitialdateDto initialdate;
    private EnddateDto enddate;
    private StatusDto2 status;
    /**
     * Package-private, unlike the other fields, so classes in the same package can read or write
     * it directly as well as through getAllowopen and setAllowopen; as an Integer it may be null.
     */
    Integer allowopen;
    /**
     * A primitive boolean, so it is false until set and never null; its getter is
     * isAllowtotalupdate, which JavaBeans-based mappers read as the property allowtotalupdate.
     */
    boolean allowtotalupdate;
    /**
     * BigDecimal keeps decimal values exact, with no binary rounding; this class does no
     * arithmetic on these three values and sets no range for them.
     */
    private BigDecimal probability;
    private BigDecimal impact;
    private BigDecimal attenuator;
    private String dsc;
    /**
     * Stored by reference: the constructor and setter keep the caller's list object, so later
     * changes to that list show through getRiskfactors.
     */
    private List<RiskFactorsEntryRecordDto2> riskfactors;


    /**
     * Leaves every reference field null and allowtotalupdate false, for frameworks that build the
     * object and then call setters.
     */
    public EntryRiskEvaluationsDto2() {
    }

    /**
     * Assigns each argument to the field of the same name with no checks; null is accepted for
     * every object parameter.
     */
    public EntryRiskEvaluationsDto2(Integer id, StatusDto2 instrument, StatusDto2 scenery, StatusDto2 element, InitialdateDto initialdate, EnddateDto enddate, StatusDto2 status, Integer allowopen, boolean allowtotalupdate, BigDecimal probability, BigDecimal impact, BigDecimal attenuator, String dsc, List<RiskFactorsEntryRecordDto2> riskfactors) {
        this.id = id;
        this.instrument = instrument;
        this.scenery = scenery;
        this.element = element;
        this.initialdate = initialdate;
        this.enddate = enddate;
        this.status = status;
        this.allowopen = allowopen;
        this.allowtotalupdate = allowtotalupdate;
        this.probability = probability;
        this.impact = impact;
        this.attenuator = attenuator;
        this.dsc = dsc;
        this.riskfactors = riskfactors;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public InitialdateDto getInitialdate() {
        return initialdate;
    }

    public void setInitialdate(InitialdateDto initialdate) {
        this.initialdate = initialdate;
    }

    public EnddateDto getEnddate() {
        return enddate;
    }

    public void setEnddate(EnddateDto enddate) {
        this.enddate = enddate;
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

    public List<RiskFactorsEntryRecordDto2> getRiskfactors() {
        return riskfactors;
    }

    public void setRiskfactors(List<RiskFactorsEntryRecordDto2> riskfactors) {
        this.riskfactors = riskfactors;
    }

    public boolean isAllowtotalupdate() {
        return allowtotalupdate;
    }

    public void setAllowtotalupdate(boolean allowtotalupdate) {
        this.allowtotalupdate = allowtotalupdate;
    }

    public Integer getAllowopen() {
        return allowopen;
    }

    public void setAllowopen(Integer allowopen) {
        this.allowopen = allowopen;
    }
}
