/*
 * Holds the third BIA summary section as a list of LabelValueStringDto periods. The list is stored
 * and returned by reference and is null after the empty constructor.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ResumenBiaContentSection3{
	
	private List<LabelValueStringDto> periods;

	public ResumenBiaContentSection3(List<LabelValueStringDto> periods) {
		super();
		this.periods = periods;
	}

	public ResumenBiaContentSection3() {
		super();
	}

	public List<LabelValueStringDto> getPeriods() {		
		return periods;
	}

	public void setPeriods(List<LabelValueStringDto> periods) {
		this.periods = periods;
	}

}
