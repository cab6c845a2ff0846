/*
 * Wraps one StrategySection4UnitResumeBCPDto as its strategy field, stored and returned by
 * reference with no checks; it stays null after the no-argument constructor.
 */
package com.normezo.SBIABackend.dto;

public class Content4UnitResumeBCPDto {

	private StrategySection4UnitResumeBCPDto strategy;
	
	public Content4UnitResumeBCPDto() {
	
	}

	public Content4UnitResumeBCPDto(StrategySection4UnitResumeBCPDto strategy) {
		this.strategy = strategy;
	}

	public StrategySection4UnitResumeBCPDto getStrategy() {
		return strategy;
	}

	public void setStrategy(StrategySection4UnitResumeBCPDto strategy) {
		this.strategy = strategy;
	}

	
	
}
