/*
 * Maps each row of main.evalprocapps to a JPA entity that links one Evalprocesses row to one
 * Applications row. Each row also carries three string parameters, an optional quantity and
 * create/modify timestamps. Loading goes through the no-arg constructor and setters. The
 * all-fields constructor only copies its arguments, so it sets no defaults.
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
@Table(name="evalprocapps",schema="main")
public class Evalprocapps {
	/**
	 * id comes from the database identity column on insert and stays null on a new, unsaved
	 * instance.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	/**
	 * Both relation fields hold whole entities, and their ids are stored in the evalprocessid and
	 * applicationid columns. Many rows here can point to the same Evalprocesses or Applications
	 * row.
	 */
	@ManyToOne
    @JoinColumn(name="evalprocessid")
    private Evalprocesses evalprocessid;
	
	@ManyToOne
    @JoinColumn(name="applicationid")
    private Applications applicationid;
	/**
	 * The three String par fields must be non-null when the entity is validated; an empty string
	 * still passes that check.
	 */
	@NotNull
	private String evalprocappdependencypar;
	@NotNull
	private String evalprocapprequiredpar;
	@NotNull
	private String evalprocappperiodpar;
	/**
	 * With schema generation from this mapping, the column gets a default of now() and no time
	 * zone; modifiedat uses the same definition.
	 */
	@NotNull
	@Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;
	@NotNull
	@Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;
    private Integer qty;
	public Evalprocapps() {
	}
	/**
	 * Assigns each argument to the field of the same name with no checks; the Date arguments are
	 * stored as the same objects, so later changes to them show in the entity.
	 */
	public Evalprocapps(Integer id, Evalprocesses evalprocessid, Applications applicationid,
			@NotNull String evalprocappdependencypar, @NotNull String evalprocapprequiredpar,
			@NotNull String evalprocappperiodpar, @NotNull Date createdat, @NotNull Date modifiedat, Integer qty) {
		this.id = id;
		this.evalprocessid = evalprocessid;
		this.applicationid = applicationid;
		this.evalprocappdependencypar = evalprocappdependencypar;
		this.evalprocapprequiredpar = evalprocapprequiredpar;
		this.evalprocappperiodpar = evalprocappperiodpar;
		this.createdat = createdat;
		this.modifiedat = modifiedat;
		this.qty = qty;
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
	public Applications getApplicationid() {
		return applicationid;
	}
	public void setApplicationid(Applications applicationid) {
		this.applicationid = applicationid;
	}
	public String getEvalprocappdependencypar() {
		return evalprocappdependencypar;
	}
	public void setEvalprocappdependencypar(String evalprocappdependencypar) {
		this.evalprocappdependencypar = evalprocappdependencypar;
	}
	public String getEvalprocapprequiredpar() {
		return evalprocapprequiredpar;
	}
	public void setEvalprocapprequiredpar(String evalprocapprequiredpar) {
		this.evalprocapprequiredpar = evalprocapprequiredpar;
	}
	public String getEvalprocappperiodpar() {
		return evalprocappperiodpar;
	}
	public void setEvalprocappperiodpar(String evalprocappperiodpar) {
		this.evalprocappperiodpar = evalprocappperiodpar;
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
	public Integer getQty() {
		return qty;
	}
	public void setQty(Integer qty) {
		this.qty = qty;
	}
	
	
}
