/*
 * Holds six request values (evalprocinoid, evalproctypepar, name, dsc, unitid and processid), set
 * through the constructor or one setter each. Every field except name carries @NotNull, so under
 * Bean Validation name is the only one allowed to be null.
 */
package com.normezo.SBIABackend.dto.requestDto;

import javax.validation.constraints.NotNull;

public class EvalProcessesInputsRequestDto {
	/**
	 * Being an int, evalprocinoid is 0 rather than null after the no-argument constructor, so a
	 * missing value cannot be told apart from an explicit 0.
	 */
	@NotNull
	private int evalprocinoid;
	
	@NotNull
	private String evalproctypepar;
	
	private String name;
	
	@NotNull
	private String dsc;
	
	@NotNull
	private Integer unitid;
	
	@NotNull
	private Integer processid;

	public EvalProcessesInputsRequestDto() {
		
	}
	
	public EvalProcessesInputsRequestDto(@NotNull int evalprocinoid, @NotNull String evalproctypepar, String name,
			@NotNull String dsc, @NotNull Integer unitid, @NotNull Integer processid) {
		this.evalprocinoid = evalprocinoid;
		this.evalproctypepar = evalproctypepar;
		this.name = name;
		this.dsc = dsc;
		this.unitid = unitid;
		this.processid = processid;
	}
	
	public int getEvalprocinoid() {
		return evalprocinoid;
	}

	public void setEvalprocinoid(int evalprocinoid) {
		this.evalprocinoid = evalprocinoid;
	}

	public String getEvalproctypepar() {
		return evalproctypepar;
	}

	public void setEvalproctypepar(String evalproctypepar) {
		this.evalproctypepar = evalproctypepar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public Integer getUnitid() {
		return unitid;
	}

	public void setUnitid(Integer unitid) {
		this.unitid = unitid;
	}

	public Integer getProcessid() {
		return processid;
	}

	public void setProcessid(Integer processid) {
		this.processid = processid;
	}
}
