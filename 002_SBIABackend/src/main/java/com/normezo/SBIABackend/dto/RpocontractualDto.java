/*
 * Same shape as RpoRespDto, but the period field is named period rather than periodpar. qty stays
 * a string, and neither value is validated or copied.
 */
package com.normezo.SBIABackend.dto;

public class RpocontractualDto {

	private String qty;
	private PeriodParResponseDto period;
	
	public RpocontractualDto() {
		super();
	}

	public RpocontractualDto(String qty, PeriodParResponseDto period) {
		super();
		this.qty = qty;
		this.period = period;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public PeriodParResponseDto getPeriod() {
		return period;
	}

	public void setPeriod(PeriodParResponseDto period) {
		this.period = period;
	}
	
}
