/*
 * Has the same shape as InstrumentsDto (id, name, SceneryDto, StatusDto2 and a risk-factor list),
 * but the list holds RiskfactorsDtoStatus elements. This is the record type that
 * InstrumentsListDto.records expects.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class IntrumentStatusDto {
	
	
	private Integer id;

    private String name;
    
    private SceneryDto scenery;
    
    private StatusDto2 status;
    
    /**
     * The only field whose type differs from InstrumentsDto. Generic lists are invariant, so a
     * List<RiskfactorsDto> cannot be assigned here; each element has to be turned into a
     * RiskfactorsDtoStatus.
     */
    private List<RiskfactorsDtoStatus> riskfactors;
    
    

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

	public List<RiskfactorsDtoStatus> getRiskfactors() {
		return riskfactors;
	}

	public void setRiskfactors(List<RiskfactorsDtoStatus> riskfactors) {
		this.riskfactors = riskfactors;
	}
	
	public IntrumentStatusDto(Integer id, String name, SceneryDto scenery, StatusDto2 status,
			List<RiskfactorsDtoStatus> riskfactors) {
		super();
		this.id = id;
		this.name = name;
		this.scenery = scenery;
		this.status = status;
		this.riskfactors = riskfactors;
	}

	public IntrumentStatusDto() {
		super();
	}
    
   
    
}
