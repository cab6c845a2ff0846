/*
 * Holds an instrument's id and name, its nested scenery and status objects and its list of risk
 * factors. The setters and the all-fields constructor store what they are given, list references
 * included, without checks, so any field may be null. It matches IntrumentStatusDto except that
 * its risk factors are RiskfactorsDto rather than RiskfactorsDtoStatus.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class InstrumentsDto {
    
	private Integer id;

    private String name;
    
    private SceneryDto scenery;
    
    private StatusDto2 status;
    
    private List<RiskfactorsDto> riskfactors;

	public InstrumentsDto() {
		super();
	}

	public InstrumentsDto(Integer id, String name, SceneryDto scenery, StatusDto2 status,
			List<RiskfactorsDto> riskfactors) {
		super();
		this.id = id;
		this.name = name;
		this.scenery = scenery;
		this.status = status;
		this.riskfactors = riskfactors;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SceneryDto getScenery() {
		return scenery;
	}

	public void setScenery(SceneryDto scenery) {
		this.scenery = scenery;
	}

	public StatusDto2 getStatus() {
		return status;
	}

	public void setStatus(StatusDto2 status) {
		this.status = status;
	}

	public List<RiskfactorsDto> getRiskfactors() {
		return riskfactors;
	}

	public void setRiskfactors(List<RiskfactorsDto> riskfactors) {
		this.riskfactors = riskfactors;
	}

	
    
    
}
