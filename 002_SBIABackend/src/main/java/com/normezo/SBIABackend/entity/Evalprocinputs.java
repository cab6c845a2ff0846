/*
 * Maps each row of main.evalprocinputs to a JPA entity. The entity gives one Evalprocesses row a
 * typed, named input with a description, also linked to one Unitprocesses row, plus create/modify
 * timestamps. The persistence provider loads it through the no-arg constructor and setters.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name="evalprocinputs",schema="main")
public class Evalprocinputs {
	/**
	 * The identity column supplies id on insert; until then it is null.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	@ManyToOne
    @JoinColumn(name="evalprocessid")
    private Evalprocesses evalprocessid;
	/**
	 * evalprocinputtypepar, name and dsc must be non-null at validation, though an empty string is
	 * accepted.
	 */
	@NotNull
	private String evalprocinputtypepar;
	@NotNull
	private String name;
	@NotNull
	private String dsc;
	@ManyToOne
    @JoinColumn(name="unitprocessid")
    private Unitprocesses unitprocessid;
	/**
	 * With schema generation from this mapping, the column gets default now() without time zone;
	 * modifiedat uses the same definition.
	 */
	@NotNull
 	@Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;
	@NotNull
	@Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;
    
	public Evalprocinputs() {
    	
    }

	/**
	 * Stores id, both links, the three strings and both dates in their fields without checks,
	 * keeping the given Date and entity references rather than copies.
	 */
	public Evalprocinputs(Integer id, Evalprocesses evalprocessid, @NotNull String evalprocinputtypepar,
			@NotNull String name, @NotNull String dsc,String evalprocrecperiodpar ,String evalprocrecguardpar ,
			Unitprocesses unitprocessid, @NotNull Date createdat, @NotNull Date modifiedat) {
		this.id = id;
		this.evalprocessid = evalprocessid;
		this.evalprocinputtypepar = evalprocinputtypepar;
		this.name = name;
		this.dsc = dsc;
		this.unitprocessid = unitprocessid;
		this.createdat = createdat;
		this.modifiedat = modifiedat;
	
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Evalprocesses getEvalprocessid() {
		return evalprocessid;
	}

	public void setEvalprocessid(Evalprocesses evalprocessid) {
		this.evalprocessid = evalprocessid;
	}

	public String getEvalprocinputtypepar() {
		return evalprocinputtypepar;
	}

	public void setEvalprocinputtypepar(String evalprocinputtypepar) {
		this.evalprocinputtypepar = evalprocinputtypepar;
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

	
	public Unitprocesses getUnitprocessid() {
		return unitprocessid;
	}

	public void setUnitprocessid(Unitprocesses unitprocessid) {
		this.unitprocessid = unitprocessid;
	}

	public Date getCreatedat() {
		return createdat;
	}

	public void setCreatedat(Date createdat) {
		this.createdat = createdat;
	}

	public Date getModifiedat() {
		return modifiedat;
	}

	public void setModifiedat(Date modifiedat) {
		this.modifiedat = modifiedat;
	}
	
	
}
