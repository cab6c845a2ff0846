/*
 * Carries the input for creating a worker: name, status, ref, dsc, unittypepar and positionunitid.
 * Fields are set through the full constructor or one at a time through the setters after the empty
 * constructor.
 */
package com.normezo.SBIABackend.dto.requestDto;

import javax.validation.constraints.NotNull;

public class WorkersRequestBodyDto {
	
	@NotNull
	private String name;
	@NotNull
	private int status;
	@NotNull
	private String ref;
	@NotNull
	private String dsc;
	@NotNull
	private int unittypepar;
	/**
	 * Not annotated; with the empty constructor it defaults to 0.
	 */
	private int positionunitid;

	public WorkersRequestBodyDto(@NotNull String name, @NotNull int status, @NotNull String ref, String dsc,
			int unittypepar, int positionunitid) {
		this.name = name;
		this.status = status;
		this.ref = ref;
		this.dsc = dsc;
		this.unittypepar = unittypepar;
		this.positionunitid = positionunitid;
	}

	public WorkersRequestBodyDto() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public int getUnittypepar() {
		return unittypepar;
	}

	public void setUnittypepar(int unittypepar) {
		this.unittypepar = unittypepar;
	}

	public int getPositionunitid() {
		return positionunitid;
	}

	public void setPositionunitid(int positionunitid) {
		this.positionunitid = positionunitid;
	}

}
