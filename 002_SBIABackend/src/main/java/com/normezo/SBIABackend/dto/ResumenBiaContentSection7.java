/*
 * Holds the seventh BIA summary section as a list of LabelDto apps. The list is returned by
 * reference and is null after the empty constructor.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ResumenBiaContentSection7{
	
	private List<LabelDto> apps;

	public ResumenBiaContentSection7(List<LabelDto> apps) {
		super();
		this.apps = apps;
	}

	public ResumenBiaContentSection7() {
		super();
	}

	public List<LabelDto> getApps() {
		return apps;
	}

	public void setApps(List<LabelDto> apps) {
		this.apps = apps;
	}
	
	
	

}
