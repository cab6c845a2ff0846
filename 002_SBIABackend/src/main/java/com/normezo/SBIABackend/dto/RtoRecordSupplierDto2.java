/*
 * Variant of RtoRecordSupplierDto that holds a PeriodParResponseDto2 under periodpar and keeps the
 * quantity as an Integer.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class RtoRecordSupplierDto2 {

	private Integer qty;
	/**
	 * Null is caught here only by a Bean Validation check, never by the constructor or
	 * setPeriodpar.
	 */
	@NotNull
	private PeriodParResponseDto2 periodpar;
	
	public RtoRecordSupplierDto2() {
		super();
	}

	public RtoRecordSupplierDto2(Integer qty, @NotNull PeriodParResponseDto2 periodpar) {
		super();
		this.qty = qty;
		this.periodpar = periodpar;
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public PeriodParResponseDto2 getPeriodpar() {
		return periodpar;
	}

	public void setPeriodpar(PeriodParResponseDto2 periodpar) {
		this.periodpar = periodpar;
	}
	
}
