/*
 * Mirrors RpocontractualDto: a text quantity plus a PeriodParResponseDto named period, both kept
 * by reference with no checks.
 */
package com.normezo.SBIABackend.dto;

public class RtocontractualDto {

	private String qty;
	private PeriodParResponseDto period;
	
	public RtocontractualDto() {
		super();
	}

	public RtocontractualDto(String qty, PeriodParResponseDto period) {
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
