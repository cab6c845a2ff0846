/*
 * Extends the quantity-and-period pair of RtoRespDto with text fields for legal, finantial,
 * operative, reputational and customer entries, plus notes. Every field is a String or a reference
 * set as given, so the class neither parses qty nor validates any entry.
 */
package com.normezo.SBIABackend.dto;

public class RtoResponseDto {

	private String qty;
	private PeriodParResponseDto periodpar;
	private String legal;
	private String finantial;
	private String operative;
	private String reputational;
	private String customer;
	private String notes;
	
	public RtoResponseDto() {
		super();
	}

	/**
	 * Argument order matters here. All eight arguments are Strings except periodpar, so swapping
	 * two text arguments compiles and silently stores them in the wrong fields.
	 */
	public RtoResponseDto(String qty, PeriodParResponseDto periodpar, String legal, String finantial, String operative,
			String reputational, String customer, String notes) {
		super();
		this.qty = qty;
		this.periodpar = periodpar;
		this.legal = legal;
		this.finantial = finantial;
		this.operative = operative;
		this.reputational = reputational;
		this.customer = customer;
		this.notes = notes;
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

	public String getLegal() {
		return legal;
	}

	public void setLegal(String legal) {
		this.legal = legal;
	}

	public String getFinantial() {
		return finantial;
	}

	public void setFinantial(String finantial) {
		this.finantial = finantial;
	}

	public String getOperative() {
		return operative;
	}

	public void setOperative(String operative) {
		this.operative = operative;
	}

	public String getReputational() {
		return reputational;
	}

	public void setReputational(String reputational) {
		this.reputational = reputational;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
}
