/*
 * Pairs an Integer qty with an Integer periodpar; the int constructor always sets both, while the
 * empty one leaves both null.
 */
package com.normezo.SBIABackend.dto.requestDto;

public class qtyperiodoDto {
	
	private Integer qty;

	private Integer periodpar;

	/**
	 * The int arguments are autoboxed, so this path can never leave either field null.
	 */
	public qtyperiodoDto(int qty, int periodpar) {
		this.qty = qty;
		this.periodpar = periodpar;
	}

	public qtyperiodoDto() {
		super();
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public Integer getPeriodpar() {
		return periodpar;
	}

	public void setPeriodpar(Integer periodpar) {
		this.periodpar = periodpar;
	}

}
