/*
 * Describes one unit in a listing: its id, description, name and reference, nested status, type,
 * vicepresidency and facility objects, and a processes value held as a BigInteger. One constructor
 * sets all nine fields in a single call, and the empty constructor with setters lets a mapper fill
 * them one by one.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigInteger;

import javax.validation.constraints.NotNull;

public class UnitsDto {
	
	@NotNull
	private Integer id;

	@NotNull
	private String dsc;

	@NotNull
	private String name;

	@NotNull
	private String ref;
	
	private BigInteger processes;
	
	@NotNull
	private StatusDto status;

	@NotNull
	private TypeUnitDto type;

	@NotNull
	private VicepresidencyDto vicepresidency;
	
	@NotNull
	private FacilityDto facility;

	public UnitsDto() {
		super();
	}

	/**
	 * The order is id, dsc, name, ref, then processes, then the nested objects. The three adjacent
	 * String parameters can be swapped without a compile error.
	 */
	public UnitsDto(@NotNull Integer id, @NotNull String dsc, @NotNull String name, @NotNull String ref,
			BigInteger processes, @NotNull StatusDto status, @NotNull TypeUnitDto type,
			@NotNull VicepresidencyDto vicepresidency, @NotNull FacilityDto facility) {
		super();
		this.id = id;
		this.dsc = dsc;
		this.name = name;
		this.ref = ref;
		this.processes = processes;
		this.status = status;
		this.type = type;
		this.vicepresidency = vicepresidency;
		this.facility = facility;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public StatusDto getStatus() {
		return status;
	}

	public void setStatus(StatusDto status) {
		this.status = status;
	}
	
	public TypeUnitDto getType() {
		return type;
	}

	public void setType(TypeUnitDto type) {
		this.type = type;
	}

	public VicepresidencyDto getVicepresidency() {
		return vicepresidency;
	}

	public void setVicepresidency(VicepresidencyDto vicepresidency) {
		this.vicepresidency = vicepresidency;
	}

	public FacilityDto getFacility() {
		return facility;
	}

	public void setFacility(FacilityDto facility) {
		this.facility = facility;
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

	public BigInteger getProcesses() {
		return processes;
	}

	public void setProcesses(BigInteger processes) {
		this.processes = processes;
	}

}
