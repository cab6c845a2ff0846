/*
 * Describes a worker with id, name and reference, a status and a position both typed as StatusDto,
 * and a positionunitid. The id, name, status and position are required by @NotNull. The ref is
 * optional, and positionunitid, as a primitive int, defaults to 0.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class WorkersDto {

	@NotNull
    private Integer id;

	@NotNull
    private String name;
	
	@NotNull
	private StatusDto status;
	
	/**
	 * This is typed as StatusDto, so code that reads the position works with StatusDto's members
	 * rather than a position-specific type.
	 */
	@NotNull
	private StatusDto position;
    
	private String ref;
	
	private int positionunitid;

	public WorkersDto() {
		super();
	}

	public WorkersDto(@NotNull Integer id, @NotNull String name, @NotNull StatusDto status, @NotNull StatusDto position,
			String ref, int positionunitid) {
		super();
		this.id = id;
		this.name = name;
		this.status = status;
		this.position = position;
		this.ref = ref;
		this.positionunitid = positionunitid;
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

	public StatusDto getPosition() {
		return position;
	}

	public void setPosition(StatusDto position) {
		this.position = position;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public int getPositionunitid() {
		return positionunitid;
	}

	public void setPositionunitid(int positionunitid) {
		this.positionunitid = positionunitid;
	}

	
    
    
}
