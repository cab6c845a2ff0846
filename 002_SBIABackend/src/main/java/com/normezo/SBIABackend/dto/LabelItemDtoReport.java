/*
 * Pairs a label with a list of LabelValueDtoReport items. The list is kept by reference, so later
 * changes to it show through getItems.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class LabelItemDtoReport {
    
	private String label;

	private List<LabelValueDtoReport> items;

	public LabelItemDtoReport(String label, List<LabelValueDtoReport> items) {
		super();
		this.label = label;
		this.items = items;
	}

	public LabelItemDtoReport() {
		super();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<LabelValueDtoReport> getItems() {
		return items;
	}

	public void setItems(List<LabelValueDtoReport> items) {
		this.items = items;
	}



	
	
}
