/*
 * Pairs a numeric quantity with an OperationlineSinStatusDto under the name periodpar. qty is an
 * Integer, so it can be null.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class RtoRecordSupplier2Dto {

	private Integer qty;
	/**
	 * Only a Bean Validation run rejects a null periodpar. The constructor and the setter store
	 * null freely.
	 */
	@NotNull
	private OperationlineSinStatusDto periodpar;
	
	public RtoRecordSupplier2Dto(Integer qty, @NotNull OperationlineSinStatusDto periodpar) {
		super();
		this.qty = qty;
		this.periodpar = periodpar;
	}

	public RtoRecordSupplier2Dto() {
		super();
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public OperationlineSinStatusDto getPeriodpar() {
		return periodpar;
	}

	public void setPeriodpar(OperationlineSinStatusDto periodpar) {
		this.periodpar = periodpar;
	}
	
}
