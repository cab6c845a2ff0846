/*
 * Holds the fourth BIA summary section as a list of LabelDto suppliers. The list is stored and
 * returned by reference and is null after the empty constructor.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ResumenBiaContentSection4{
	private List<LabelDto> suppliers;

	public ResumenBiaContentSection4(List<LabelDto> suppliers) {
		super();
		this.suppliers = suppliers;
	}

	public ResumenBiaContentSection4() {
		super();
	}

	public List<LabelDto> getSuppliers() {
		return suppliers;
	}

	public void setSuppliers(List<LabelDto> suppliers) {
		this.suppliers = suppliers;
	}
	
	
	

}
