/*
 * Reports two boolean flags, position and resource. Both are primitives, so an instance built with
 * the no-argument constructor reads false for each.
 */
package com.normezo.SBIABackend.dto;

public class StatusEvalUnitsResponseDto {

	private boolean position;
	private boolean resource;
	
	public StatusEvalUnitsResponseDto() {
		super();
	}

	public StatusEvalUnitsResponseDto(boolean position, boolean resource) {
		super();
		this.position = position;
		this.resource = resource;
	}

	public boolean isPosition() {
		return position;
	}

	public void setPosition(boolean position) {
		this.position = position;
	}

	public boolean isResource() {
		return resource;
	}

	public void setResource(boolean resource) {
		this.resource = resource;
	}
	
}
