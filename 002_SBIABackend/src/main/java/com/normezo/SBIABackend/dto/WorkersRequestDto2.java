/*
 * Holds a flat worker record: id, name, a numeric status with its text in estatus, reference, and
 * idcargo with namecargo as plain values rather than nested objects. Only idcargo and namecargo
 * lack @NotNull. The full constructor sets all seven fields, and the empty one relies on the
 * setters.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class WorkersRequestDto2 {

	@NotNull
    private Integer id;

	@NotNull
    private String name;
	/**
	 * As a primitive this field is never null, so an unset status reads 0.
	 */
	@NotNull
	private int status;  
	@NotNull
	private String estatus;
	@NotNull
    private String ref;
	/**
	 * An unset idcargo reads 0 while an unset namecargo reads null, so on a record built with the
	 * empty constructor the two can disagree.
	 */
	private int idcargo;
	private String namecargo;

    public WorkersRequestDto2(@NotNull Integer id, @NotNull String name, @NotNull int status, @NotNull String estatus,
			@NotNull String ref, int idcargo, String namecargo) {
		super();
		this.id = id;
		this.name = name;
		this.status = status;
		this.estatus = estatus;
		this.ref = ref;
		this.idcargo = idcargo;
		this.namecargo = namecargo;
	}

	public WorkersRequestDto2() {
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


    
    
}
