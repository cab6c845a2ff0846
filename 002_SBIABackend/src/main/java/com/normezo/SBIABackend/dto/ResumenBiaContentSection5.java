/*
 * Holds the fifth BIA summary section as a list of LabeStringlValueIntDto resources. The list is
 * stored and returned by reference and is null after the empty constructor.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ResumenBiaContentSection5{
	
	private List<LabeStringlValueIntDto> resources;

	public ResumenBiaContentSection5(List<LabeStringlValueIntDto> resources) {
		super();
		this.resources = resources;
	}

	public ResumenBiaContentSection5() {
		super();
	}

	public List<LabeStringlValueIntDto> getResources() {
		return resources;
	}

	public void setResources(List<LabeStringlValueIntDto> resources) {
		this.resources = resources;
	}
	
	

}
