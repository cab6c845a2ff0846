/*
 * Holds eight request values: an int evalprocrecid, an Integer rpoqty, and the strings
 * evalproctypepar, name, dsc, location, evalprocrecguardpar and evalprocrecperiodpar. The @NotNull
 * marks make five of them required under Bean Validation, while location, evalprocrecguardpar and
 * evalprocrecperiodpar are optional and may stay null. Values go in through the eight-argument
 * constructor or the setters and come back unchanged from the getters.
 */
package com.normezo.SBIABackend.dto.requestDto;

import javax.validation.constraints.NotNull;

public class EvalProcessesRecordRequestDto {
	/**
	 * After the no-argument constructor this int reads 0, not null.
	 */
	@NotNull
	private int evalprocrecid;
	
	@NotNull
	private String evalproctypepar;
	
	@NotNull
	private String name;
	
	@NotNull
	private String dsc;
	
	private String location;
	
	private String evalprocrecguardpar;
	
	@NotNull
	private Integer rpoqty;
	
	private String evalprocrecperiodpar;
	
	public EvalProcessesRecordRequestDto() {
		
	}
	
	/**
	 * Arguments follow field order, with the three optional strings at positions five, six and
	 * eight. Swapping two String arguments still compiles but stores the values in the wrong
	 * fields.
	 */
	public EvalProcessesRecordRequestDto(@NotNull int evalprocrecid, @NotNull String evalproctypepar,
			@NotNull String name, @NotNull String dsc, String location, String evalprocrecguardpar,
			@NotNull Integer rpoqty, String evalprocrecperiodpar) {
		this.evalprocrecid = evalprocrecid;
		this.evalproctypepar = evalproctypepar;
		this.name = name;
		this.dsc = dsc;
		this.location = location;
		this.evalprocrecguardpar = evalprocrecguardpar;
		this.rpoqty = rpoqty;
		this.evalprocrecperiodpar = evalprocrecperiodpar;
	}
	public int getEvalprocrecid() {
		return evalprocrecid;
	}

	public void setEvalprocrecid(int evalprocrecid) {
		this.evalprocrecid = evalprocrecid;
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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getEvalprocrecguardpar() {
		return evalprocrecguardpar;
	}

	public void setEvalprocrecguardpar(String evalprocrecguardpar) {
		this.evalprocrecguardpar = evalprocrecguardpar;
	}

	public Integer getRpoqty() {
		return rpoqty;
	}

	public void setRpoqty(Integer rpoqty) {
		this.rpoqty = rpoqty;
	}

	public String getEvalprocrecperiodpar() {
		return evalprocrecperiodpar;
	}

	public void setEvalprocrecperiodpar(String evalprocrecperiodpar) {
		this.evalprocrecperiodpar = evalprocrecperiodpar;
	}
}
