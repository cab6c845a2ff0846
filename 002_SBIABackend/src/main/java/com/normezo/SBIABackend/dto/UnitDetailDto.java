/*
 * Holds a unit's full detail: id, description, name and reference, nested status, type,
 * vicepresidency and facility objects, and a list of process types. The full constructor fills
 * every field in one call, and the empty constructor with setters lets a framework build the
 * object one field at a time. The @NotNull rules apply only when a Bean Validation pass runs,
 * because the constructors and setters accept null freely.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class UnitDetailDto {

	@NotNull
	private Integer id;

	@NotNull
	private String dsc;

	@NotNull
	private String name;

	@NotNull
	private String ref;
	
	@NotNull
	private StatusDto status;

	@NotNull
	private TypeUnitDto type;

	@NotNull
	private VicepresidencyDto vicepresidency;
	
	@NotNull
	private FacilityDto facility;
	
	private List<ProcessTypeDto2> procesess;

	public UnitDetailDto() {
		super();
	}

	public UnitDetailDto(@NotNull Integer id, @NotNull String dsc, @NotNull String name, @NotNull String ref,
			@NotNull StatusDto status, @NotNull TypeUnitDto type, @NotNull VicepresidencyDto vicepresidency,
			@NotNull FacilityDto facility, List<ProcessTypeDto2> procesess) {
		super();
		this.id = id;
		this.dsc = dsc;
		this.name = name;
		this.ref = ref;
		this.status = status;
		this.type = type;
		this.vicepresidency = vicepresidency;
		this.facility = facility;
		this.procesess = procesess;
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

	public List<ProcessTypeDto2> getProcesess() {
		return procesess;
	}

	public void setProcesess(List<ProcessTypeDto2> procesess) {
		this.procesess = procesess;
	}
	
	

}
