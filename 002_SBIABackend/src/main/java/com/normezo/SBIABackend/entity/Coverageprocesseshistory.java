/*
 * Maps each row of the main.coverageprocesseshistory table to a JPA entity. The entity ties a
 * date, three int values (status, coveragelevelpar and coveragestatepar), a description and
 * create/modify timestamps to one Coverageprocesses row. The persistence provider builds it
 * through the no-arg constructor and setters when loading. Application code can use either that
 * path or the all-fields constructor before saving.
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
@Table(name="coverageprocesseshistory",schema="main")
public class Coverageprocesseshistory {
	/**
	 * The database assigns id on insert through an identity column, so a new instance holds null
	 * here until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@NotNull
	private Date date;
	
	/**
	 * As a primitive, status starts at 0 on a new instance and can never be null, so this check
	 * always passes; the same holds for coveragelevelpar and coveragestatepar.
	 */
	@NotNull
	private int status;
	
	@NotNull
	private int coveragelevelpar;
	@NotNull
    private String dsc;
	/**
	 * The column definition, with its default of now() and no time zone, is used only when the
	 * schema is generated from this mapping; modifiedat uses the same definition.
	 */
	@NotNull
 	@Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;
	@NotNull
	@Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;
	/**
	 * Holds the related Coverageprocesses entity itself, not a number; the coverageprocessid
	 * foreign key column is filled from that entity's id, and a many-to-one link loads eagerly by
	 * default.
	 */
	@ManyToOne
    @JoinColumn(name="coverageprocessid")
    private Coverageprocesses coverageprocessid;
	@NotNull
	private int coveragestatepar;
	public Coverageprocesseshistory() {

	}

	public Coverageprocesseshistory(Integer id, @NotNull Date date, @NotNull int status, @NotNull int coveragelevelpar,
			@NotNull String dsc, @NotNull Date createdat, @NotNull Date modifiedat, Coverageprocesses coverageprocessid,
			@NotNull int coveragestatepar) {
		this.id = id;
		this.date = date;
		this.status = status;
		this.coveragelevelpar = coveragelevelpar;
		this.dsc = dsc;
		this.createdat = createdat;
		this.modifiedat = modifiedat;
		this.coverageprocessid = coverageprocessid;
		this.coveragestatepar = coveragestatepar;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCoveragelevelpar() {
		return coveragelevelpar;
	}

	public void setCoveragelevelpar(int coveragelevelpar) {
		this.coveragelevelpar = coveragelevelpar;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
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

	public Coverageprocesses getCoverageprocessid() {
		return coverageprocessid;
	}

	public void setCoverageprocessid(Coverageprocesses coverageprocessid) {
		this.coverageprocessid = coverageprocessid;
	}

	public int getCoveragestatepar() {
		return coveragestatepar;
	}

	public void setCoveragestatepar(int coveragestatepar) {
		this.coveragestatepar = coveragestatepar;
	}
	
}
