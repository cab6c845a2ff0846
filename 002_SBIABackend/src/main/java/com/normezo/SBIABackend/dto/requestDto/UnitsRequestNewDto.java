/*
 * Holds the input data for creating a unit, with seven required scalar fields and an optional list
 * of process ids. The javax.validation @NotNull marks take effect only when a validator is run on
 * the object; the constructor and setters accept null without complaint.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class UnitsRequestNewDto {

	@NotNull
	private Integer status;
	@NotNull
	private String name;
	@NotNull
	private String dsc;
	@NotNull
	private String ref;
	@NotNull
	private Integer unittypepar;
	@NotNull
	private Integer vicepresidencyid;
	@NotNull
	private Integer facilityid;
	
	/**
	 * Not annotated, so it may be null or empty; it holds Integer ids and is stored by reference.
	 */
	private List<Integer> processes;



	public UnitsRequestNewDto() {
	}

	/**
	 * Argument order puts facilityid before vicepresidencyid, the reverse of the field order, so
	 * positional callers must follow this signature and not the field list.
	 */
	public UnitsRequestNewDto(@NotNull Integer status, @NotNull String name, @NotNull String dsc, @NotNull String ref,
			@NotNull Integer unittypepar, @NotNull Integer facilityid, @NotNull Integer vicepresidencyid, List<Integer> processes) {
		this.status = status;
		this.name = name;
		this.dsc = dsc;
		this.ref = ref;
		this.unittypepar = unittypepar;
		this.vicepresidencyid = vicepresidencyid;
		// The assignments run in a different order from the parameters, but each parameter still
		// goes to its own same-named field.
		this.processes = processes;
		this.facilityid = facilityid;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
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

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public Integer getUnittypepar() {
		return unittypepar;
	}

	public void setUnittypepar(Integer unittypepar) {
		this.unittypepar = unittypepar;
	}

	public Integer getVicepresidencyid() {
		return vicepresidencyid;
	}

	public void setVicepresidencyid(Integer vicepresidencyid) {
		this.vicepresidencyid = vicepresidencyid;
	}

	public List<Integer> getProcesses() {
		return processes;
	}

	public void setProcesses(List<Integer> processes) {
		this.processes = processes;
	}

	public Integer getFacilityid() {
		return facilityid;
	}

	public void setFacilityid(Integer facilityid) {
		this.facilityid = facilityid;
	}

}
