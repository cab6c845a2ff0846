/*
 * Holds the second BIA summary section as a list of LabelValueStringDto impacts. The list is
 * stored and returned by reference and is null after the empty constructor.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ResumenBiaContentSection2{
	private List<LabelValueStringDto> impacts;

	public ResumenBiaContentSection2(List<LabelValueStringDto> impacts) {
		super();
		this.impacts = impacts;
	}

	public ResumenBiaContentSection2() {
		super();
	}

	public List<LabelValueStringDto> getImpacts() {
		return impacts;
	}

	public void setImpacts(List<LabelValueStringDto> impacts) {
		this.impacts = impacts;
	}
	
	
	

}
