/*
 * Same label-plus-items shape as LabelItemDtoReport, but the items are LabelValueDtoReport2, so
 * the two groupings cannot be swapped for each other.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class LabelItemDtoReport2 {
    
	private String label;

	private List<LabelValueDtoReport2> items;

	public LabelItemDtoReport2(String label, List<LabelValueDtoReport2> items) {
		super();
		this.label = label;
		this.items = items;
	}

	public LabelItemDtoReport2() {
		super();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<LabelValueDtoReport2> getItems() {
		return items;
	}

	public void setItems(List<LabelValueDtoReport2> items) {
		this.items = items;
	}


	
	
}
