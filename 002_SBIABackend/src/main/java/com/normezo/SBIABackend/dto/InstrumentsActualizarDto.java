/*
 * Carries the editable fields of an instrument as plain values: status and scenery are Integers,
 * not the StatusDto2 and SceneryDto objects that InstrumentsDto holds. There is no id field, and
 * only name has a constraint.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import javax.validation.constraints.Size;

public class InstrumentsActualizarDto {
    
	private Integer status;
	
	@Size(max = 128)
	private String name;
	
	private Integer scenery;
	
	private List<RiskfactorsDto> riskfactors;

	public InstrumentsActualizarDto() {
		super();
	}

	public InstrumentsActualizarDto(Integer status, String name, Integer scenery,
			List<RiskfactorsDto> riskfactors) {
		super();
		this.status = status;
		this.name = name;
		this.scenery = scenery;
		this.riskfactors = riskfactors;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getScenery() {
		return scenery;
	}

	public void setScenery(Integer scenery) {
		this.scenery = scenery;
	}

	public List<RiskfactorsDto> getRiskfactors() {
		return riskfactors;
	}

	public void setRiskfactors(List<RiskfactorsDto> riskfactors) {
		this.riskfactors = riskfactors;
	}

	
}
