/*
 * Maps each row of main.evalprocimpacts to a JPA entity that holds impact values for one
 * Evalprocesses row. The values are an rtoqty with a numeric period, five string par fields named
 * for legal, financial, operative, reputational and customer impact, optional notes and
 * create/modify timestamps. Many rows can share one Evalprocesses. Loading goes through the no-arg
 * constructor and setters, while the all-fields constructor only copies its arguments.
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
@Table(name="evalprocimpacts",schema="main")
public class Evalprocimpacts {
	/**
	 * id is filled by the database identity column on insert and is null on an unsaved instance.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	@ManyToOne
    @JoinColumn(name="evalprocessid")
    private Evalprocesses evalprocessid;
	@NotNull
	private Integer rtoqty;
	@NotNull
	private Integer evalprocrtoperiodpar;
	/**
	 * The five rto par fields must be non-null at validation; an empty string still passes that
	 * check.
	 */
	@NotNull
	private String rtolegalpar;
	@NotNull
	private String rtofinantialpar;
	@NotNull
	private String rtooperativepar;
	@NotNull
	private String rtoreputationalpar;
	@NotNull
	private String rtocustomerpar;
	private String notes;
	/**
	 * With schema generation from this mapping, the column gets default now() and no time zone;
	 * modifiedat uses the same definition.
	 */
	@NotNull
 	@Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;
	@NotNull
	@Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;
	public Evalprocimpacts() {
		
	}
	/**
	 * Copies each argument to the field of the same name with no checks, so the Date objects
	 * passed in stay shared with the caller.
	 */
	public Evalprocimpacts(Integer id, Evalprocesses evalprocessid, @NotNull Integer rtoqty,
			@NotNull Integer evalprocrtoperiodpar, @NotNull String rtolegalpar, @NotNull String rtofinantialpar,
			@NotNull String rtooperativepar, @NotNull String rtoreputationalpar, @NotNull String rtocustomerpar,
			 String notes, @NotNull Date createdat, @NotNull Date modifiedat) {
		this.id = id;
		this.evalprocessid = evalprocessid;
		this.rtoqty = rtoqty;
		this.evalprocrtoperiodpar = evalprocrtoperiodpar;
		this.rtolegalpar = rtolegalpar;
		this.rtofinantialpar = rtofinantialpar;
		this.rtooperativepar = rtooperativepar;
		this.rtoreputationalpar = rtoreputationalpar;
		this.rtocustomerpar = rtocustomerpar;
		this.notes = notes;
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
	public Integer getRtoqty() {
		return rtoqty;
	}
	public void setRtoqty(Integer rtoqty) {
		this.rtoqty = rtoqty;
	}
	public Integer getEvalprocrtoperiodpar() {
		return evalprocrtoperiodpar;
	}
	public void setEvalprocrtoperiodpar(Integer evalprocrtoperiodpar) {
		this.evalprocrtoperiodpar = evalprocrtoperiodpar;
	}
	public String getRtolegalpar() {
		return rtolegalpar;
	}
	public void setRtolegalpar(String rtolegalpar) {
		this.rtolegalpar = rtolegalpar;
	}
	public String getRtofinantialpar() {
		return rtofinantialpar;
	}
	public void setRtofinantialpar(String rtofinantialpar) {
		this.rtofinantialpar = rtofinantialpar;
	}
	public String getRtooperativepar() {
		return rtooperativepar;
	}
	public void setRtooperativepar(String rtooperativepar) {
		this.rtooperativepar = rtooperativepar;
	}
	public String getRtoreputationalpar() {
		return rtoreputationalpar;
	}
	public void setRtoreputationalpar(String rtoreputationalpar) {
		this.rtoreputationalpar = rtoreputationalpar;
	}
	public String getRtocustomerpar() {
		return rtocustomerpar;
	}
	public void setRtocustomerpar(String rtocustomerpar) {
		this.rtocustomerpar = rtocustomerpar;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public Date getCreatedat() {
		return createdat;
	}
	/**
	 * Both timestamp setters store the given Date reference as is, so later changes to that object
	 * change the entity's value too.
	 */
	public void setCreatedat(Date date) {
		this.createdat = date;
	}
	public Date getModifiedat() {
		return modifiedat;
	}
	public void setModifiedat(Date date) {
		this.modifiedat = date;
	}
    
    
}
