/*
 * Describes one vicepresidency row: id, name, a numeric status id with its description, reference,
 * unittypepar, description and type description. Compared with VicepresidenciesResponseDto it has
 * no type string or cuantos, and it adds unittypepar as an int.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class VicepresidenciesResponseDto2 {

	@NotNull
    private Integer id;

	@NotNull
    private String name;
	@NotNull
	private int idStatus;  
	@NotNull
	private String decstatus;
	@NotNull
    private String ref;
	/**
	 * As a primitive int this reads 0 when unset, and that cannot be told apart from a real 0.
	 */
	@NotNull
	private int unittypepar;
	@NotNull
	private String dsc;
	@NotNull
	private String desctype;

    public VicepresidenciesResponseDto2() {
        super();
    }


	/**
	 * The arguments follow field order: id, name, idStatus, decstatus, ref, unittypepar, dsc,
	 * desctype. Because ref, dsc and desctype are Strings, swapping any two of them still
	 * compiles.
	 */
	public VicepresidenciesResponseDto2(@NotNull Integer id, @NotNull String name, @NotNull int idStatus,
			@NotNull String decstatus, String ref, int unittypepar, String dsc, String desctype) {
		super();
		this.id = id;
		this.name = name;
		this.idStatus = idStatus;
		this.decstatus = decstatus;
		this.ref = ref;
		this.unittypepar = unittypepar;
		this.dsc = dsc;
		this.desctype = desctype;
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

    public int getIdStatus() {
		return idStatus;
	}

	public void setIdStatus(int idStatus) {
		this.idStatus = idStatus;
	}

	public String getDecstatus() {
		return decstatus;
	}

	public void setDecstatus(String decstatus) {
		this.decstatus = decstatus;
	}

	public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

	public int getUnittypepar() {
		return unittypepar;
	}

	public void setUnittypepar(int unittypepar) {
		this.unittypepar = unittypepar;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public String getDesctype() {
		return desctype;
	}

	public void setDesctype(String desctype) {
		this.desctype = desctype;
	}

    
    
}
