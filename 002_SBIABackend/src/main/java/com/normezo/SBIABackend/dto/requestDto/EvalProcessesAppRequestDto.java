/*
 * Holds five request values: applicationid, three string fields ending in par, and a qty. Every
 * field carries @NotNull, which only takes effect when a Bean Validation validator is run on the
 * object, because the class itself checks nothing.
 */
package com.normezo.SBIABackend.dto.requestDto;

import javax.validation.constraints.NotNull;

public class EvalProcessesAppRequestDto {
	/**
	 * A primitive int, so an object built with the no-argument constructor holds 0 here until
	 * setApplicationid is called.
	 */
	@NotNull
	private int applicationid;
	
	@NotNull
	private String evalprocdependencypar;
	
	@NotNull
	private String evalprocapprequiredpar;
	
	@NotNull
	private String evalprocappperiodpar;
	
	@NotNull
	private Integer qty;
	
	public EvalProcessesAppRequestDto() {
		
	}
	
	public EvalProcessesAppRequestDto(@NotNull int applicationid, @NotNull String evalprocdependencypar,
			@NotNull String evalprocapprequiredpar, @NotNull String evalprocappperiodpar, @NotNull Integer qty) {
		this.applicationid = applicationid;
		this.evalprocdependencypar = evalprocdependencypar;
		this.evalprocapprequiredpar = evalprocapprequiredpar;
		this.evalprocappperiodpar = evalprocappperiodpar;
		this.qty = qty;
	}

	public int getApplicationid() {
		return applicationid;
	}

	public void setApplicationid(int applicationid) {
		this.applicationid = applicationid;
	}

	public String getEvalprocdependencypar() {
		return evalprocdependencypar;
	}

	public void setEvalprocdependencypar(String evalprocdependencypar) {
		this.evalprocdependencypar = evalprocdependencypar;
	}

	public String getEvalprocapprequiredpar() {
		return evalprocapprequiredpar;
	}

	public void setEvalprocapprequiredpar(String evalprocapprequiredpar) {
		this.evalprocapprequiredpar = evalprocapprequiredpar;
	}

	public String getEvalprocappperiodpar() {
		return evalprocappperiodpar;
	}

	public void setEvalprocappperiodpar(String evalprocappperiodpar) {
		this.evalprocappperiodpar = evalprocappperiodpar;
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}
}
