/*
 * Groups two lists of ScalesDto, impact and probability, set by the constructor or the setters.
 * Either list may be null. The getters return the stored lists themselves, so edits made through
 * them change this object.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class scalesDtoAll { 

    private List<ScalesDto> impact;

    private List<ScalesDto> probability;


    public scalesDtoAll() {
        super();
    }

    public scalesDtoAll(List<ScalesDto> impact, List<ScalesDto> probability) {
        super();
        this.impact = impact;
        this.probability = probability;
    }

	public List<ScalesDto> getImpact() {
		return impact;
	}

	public void setImpact(List<ScalesDto> impact) {
		this.impact = impact;
	}

	public List<ScalesDto> getProbability() {
		return probability;
	}

	public void setProbability(List<ScalesDto> probability) {
		this.probability = probability;
	}

    
    
}
