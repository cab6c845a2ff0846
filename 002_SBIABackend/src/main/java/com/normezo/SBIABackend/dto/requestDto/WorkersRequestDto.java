/*
 * Holds a worker record with its id, name, both a numeric and a String status, ref, and the
 * idcargo, namecargo and positionunitid values. Everything is plain get/set state; nothing keeps
 * the two status fields or the idcargo/namecargo pair in step.
 */
package com.normezo.SBIABackend.dto.requestDto;

import javax.validation.constraints.NotNull;

public class WorkersRequestDto {
	
	/**
	 * Boxed Integer, so unlike status below an unset id reads as null rather than 0.
	 */
	@NotNull
	private Integer id;
	@NotNull
	private String name;
	@NotNull
	private int status;
	/**
	 * Kept apart from the int status; writing one never changes the other.
	 */
	@NotNull
	private String estatus;
	@NotNull
	private String ref;
	/**
	 * idcargo and positionunitid are primitives defaulting to 0, while namecargo defaults to null.
	 */
	private int idcargo;
	private String namecargo;
	private int positionunitid;

	/**
	 * Takes eight positional arguments in the same order as the fields; status is an int and
	 * estatus a String, which keeps those two from being swapped by accident.
	 */
	public WorkersRequestDto(@NotNull Integer id, @NotNull String name, @NotNull int status, @NotNull String estatus,
			@NotNull String ref, int idcargo, String namecargo, int positionunitid) {
		this.id = id;
		this.name = name;
		this.status = status;
		this.estatus = estatus;
		this.ref = ref;
		this.idcargo = idcargo;
		this.namecargo = namecargo;
		this.positionunitid = positionunitid;
	}

	public WorkersRequestDto() {
		super();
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getEstatus() {
		return estatus;
	}

	public void setEstatus(String estatus) {
		this.estatus = estatus;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public int getIdcargo() {
		return idcargo;
	}

	public void setIdcargo(int idcargo) {
		this.idcargo = idcargo;
	}

	public String getNamecargo() {
		return namecargo;
	}

	public void setNamecargo(String namecargo) {
		this.namecargo = namecargo;
	}

	public int getPositionunitid() {
		return positionunitid;
	}

	public void setPositionunitid(int positionunitid) {
		this.positionunitid = positionunitid;
	}
}
