/*
 * Carries five BigInteger values, one for each status bucket: notassigned, assigned, inprocess,
 * forreview and closed. The values are independent. The class stores no total and checks neither
 * sign nor sum, so any aggregate is left to the caller; for example, 2+3+1+0+4 gives 10.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigInteger;

public class StatusDto5 {

	private BigInteger notassigned;
	private BigInteger assigned;
	private BigInteger inprocess;
	private BigInteger forreview;
	private BigInteger closed;
	
	public StatusDto5() {
		super();
	}

	/**
	 * The parameters follow the field order. All five share a type, so swapping two arguments
	 * compiles without error.
	 */
	public StatusDto5(BigInteger notassigned, BigInteger assigned, BigInteger inprocess, BigInteger forreview,
			BigInteger closed) {
		super();
		this.notassigned = notassigned;
		this.assigned = assigned;
		this.inprocess = inprocess;
		this.forreview = forreview;
		this.closed = closed;
	}

	public BigInteger getNotassigned() {
		return notassigned;
	}

	public void setNotassigned(BigInteger notassigned) {
		this.notassigned = notassigned;
	}

	public BigInteger getAssigned() {
		return assigned;
	}

	public void setAssigned(BigInteger assigned) {
		this.assigned = assigned;
	}

	public BigInteger getInprocess() {
		return inprocess;
	}

	public void setInprocess(BigInteger inprocess) {
		this.inprocess = inprocess;
	}

	public BigInteger getForreview() {
		return forreview;
	}

	public void setForreview(BigInteger forreview) {
		this.forreview = forreview;
	}

	public BigInteger getClosed() {
		return closed;
	}

	public void setClosed(BigInteger closed) {
		this.closed = closed;
	}

}
