/*
 * Pairs a quantity, held as text, with a PeriodParResponseDto. Both are stored and returned as
 * given, with no parsing or checks.
 */
package com.normezo.SBIABackend.dto;

public class RpoRespDto {

	private String qty;
	private PeriodParResponseDto periodpar;
	
	public RpoRespDto() {
		super();
	}

	public RpoRespDto(String qty, PeriodParResponseDto periodpar) {
		super();
		this.qty = qty;
		this.periodpar = periodpar;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public PeriodParResponseDto getPeriodpar() {
		return periodpar;
	}

	public void setPeriodpar(PeriodParResponseDto periodpar) {
		this.periodpar = periodpar;
	}
	
}
