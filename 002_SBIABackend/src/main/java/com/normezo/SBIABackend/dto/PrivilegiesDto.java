/*
 * Carries a single boolean flag, viewstrategiesdrp.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class PrivilegiesDto {

	/**
	 * As a primitive boolean, the field is false until it is set and can never hold null.
	 */
	@NotNull
	private boolean viewstrategiesdrp;

	public PrivilegiesDto() {
		super();
	}

	public PrivilegiesDto(@NotNull boolean viewstrategiesdrp) {
		super();
		this.viewstrategiesdrp = viewstrategiesdrp;
	}

	public boolean isViewstrategiesdrp() {
		return viewstrategiesdrp;
	}

	public void setViewstrategiesdrp(boolean viewstrategiesdrp) {
		this.viewstrategiesdrp = viewstrategiesdrp;
	}

}
