/*
 * Pairs a qty count with a PeriodParResponseDto period, both stored exactly as passed. Because qty
 * is a boxed Integer, an unset count is null rather than 0.
 */
package com.normezo.SBIABackend.dto;

public class RecuperationDto {
	
	private Integer qty;
	
	private PeriodParResponseDto period;

	public RecuperationDto() {
		super();
	}

	public RecuperationDto(Integer qty, PeriodParResponseDto period) {
		super();
		this.qty = qty;
		this.period = period;
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public PeriodParResponseDto getPeriod() {
		return period;
	}

	public void setPeriod(PeriodParResponseDto period) {
		this.period = period;
	}
	
	

}
