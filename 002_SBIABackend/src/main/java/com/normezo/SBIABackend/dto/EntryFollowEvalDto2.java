/*
 * Carries one follow-up evaluation row. It holds an id; three StateDto references named
 * instrument, scenery and element; two dates kept as strings; probability and impact as
 * BigDecimal; a color string; a list of RiskFactorMainDto2; an Integer mitigation; and a
 * RiskScalesMainDto. Nothing here computes impact or color from the other fields; the class only
 * holds the values.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;
import java.util.List;

public class EntryFollowEvalDto2 {
	
	private Integer id;
	private StateDto instrument;
	private StateDto scenery;
	private StateDto element;
	/**
	 * date and creationdate are plain strings, so no format is parsed or checked here; whatever
	 * text the caller sets is returned unchanged.
	 */
	private String date;
	private String creationdate;
	/**
	 * BigDecimal keeps the exact decimal value. For example, 0.35 stays 0.35 instead of the binary
	 * approximation a double would give.
	 */
	private BigDecimal probability;
	private BigDecimal impact;
	private String color;
	private List<RiskFactorMainDto2> riskfactors;
	/**
	 * An Integer rather than an int, so an unset mitigation reads as null, not 0.
	 */
	private Integer mitigation;
	private RiskScalesMainDto scales;
	
	/**
	 * Assigns all twelve arguments as given and keeps the riskfactors list by reference.
	 */
	public EntryFollowEvalDto2(Integer id, StateDto instrument, StateDto scenery, StateDto element, String date,
			String creationdate, BigDecimal probability, BigDecimal impact, String color,
			List<RiskFactorMainDto2> riskfactors, Integer mitigation, RiskScalesMainDto scales) {
		super();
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

	public EntryFollowEvalDto2() {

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

	public List<RiskFactorMainDto2> getRiskfactors() {
		return riskfactors;
	}

	public void setRiskfactors(List<RiskFactorMainDto2> riskfactors) {
		this.riskfactors = riskfactors;
	}

	public Integer getMitigation() {
		return mitigation;
	}

	public void setMitigation(Integer mitigation) {
		this.mitigation = mitigation;
	}

	public RiskScalesMainDto getScales() {
		return scales;
	}

	public void setScales(RiskScalesMainDto scales) {
		this.scales = scales;
	}

	
	
}
