/*
 * Wraps one label string in an object with a no-argument constructor and a setter.
 */
package com.normezo.SBIABackend.dto;

public class LabelDto {
    
	private String label;

	public LabelDto(String label) {
		super();
		this.label = label;
	}

	public LabelDto() {
		super();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	
}
