/*
 * Holds an initial and a final severity as BigInteger values. They are stored as given, with no
 * range or ordering check between them, and both stay null until set.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigInteger;

public class SeverityDto {

	private BigInteger initial;
	private BigInteger finals;
	
	public SeverityDto() {
		super();
	}

	public SeverityDto(BigInteger initial, BigInteger finals) {
		super();
		this.initial = initial;
		this.finals = finals;
	}

	public BigInteger getInitial() {
		return initial;
	}

	public void setInitial(BigInteger initial) {
		this.initial = initial;
	}

	public BigInteger getFinals() {
		return finals;
	}

	public void setFinals(BigInteger finals) {
		this.finals = finals;
	}
	
}
