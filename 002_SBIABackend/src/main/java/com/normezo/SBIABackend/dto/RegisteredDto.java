/*
 * Has the same shape as RecuperationDto: a qty count and its PeriodParResponseDto period. Because
 * it is a separate class, the two are not interchangeable in typed code even though their fields
 * match.
 */
package com.normezo.SBIABackend.dto;

public class RegisteredDto {
	private Integer qty;
	private PeriodParResponseDto period;
	
	
	public RegisteredDto() {
		super();
	}
	public RegisteredDto(Integer qty, PeriodParResponseDto period) {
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
