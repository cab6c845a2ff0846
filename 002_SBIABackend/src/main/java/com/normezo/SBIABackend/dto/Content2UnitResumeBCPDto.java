/*
 * Wraps a single StrategyUnitResumeBCPDto under the name strategy; the setter and constructor
 * store the reference given and the getter returns it unchanged.
 */
package com.normezo.SBIABackend.dto;

public class Content2UnitResumeBCPDto {
	private StrategyUnitResumeBCPDto strategy;

	public Content2UnitResumeBCPDto() {
	}

	public Content2UnitResumeBCPDto(StrategyUnitResumeBCPDto strategy) {
		this.strategy = strategy;
	}

	public StrategyUnitResumeBCPDto getStrategy() {
		return strategy;
	}

	public void setStrategy(StrategyUnitResumeBCPDto strategy) {
		this.strategy = strategy;
	}

	
}
