/*
 * Holds the sixth BIA summary section as a list of LabeStringlValueIntDto personnel entries. The
 * list is stored and returned by reference and is null after the empty constructor.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ResumenBiaContentSection6{
	
	private List<LabeStringlValueIntDto> personnel;

	public ResumenBiaContentSection6(List<LabeStringlValueIntDto> personnel) {
		super();
		this.personnel = personnel;
	}

	public ResumenBiaContentSection6() {
		super();
	}

	public List<LabeStringlValueIntDto> getPersonnel() {
		return personnel;
	}

	public void setPersonnel(List<LabeStringlValueIntDto> personnel) {
		this.personnel = personnel;
	}
	
	

}
