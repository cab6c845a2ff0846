/*
 * Maps each row of main.evalprocesses to a JPA entity that joins one Campaignunits row with one
 * Unitprocesses row. It keeps seven Integer state values plus create and modify dates. Unlike the
 * sibling entities, its dates are java.sql.Date with no column definition, so they map to a plain
 * SQL DATE and hold no time of day. Evalprocapps, Evalprocimpacts and Evalprocinputs point back to
 * this entity through many-to-one links.
 */
package com.normezo.SBIABackend.entity;

import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name="evalprocesses",schema="main")
public class Evalprocesses {
	/**
	 * The identity column supplies id on insert, so it is null until the entity is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	/**
	 * Holds the linked Campaignunits entity, whose id is stored in the campaignunitid column; like
	 * every many-to-one link, it is fetched eagerly by default.
	 */
	@ManyToOne
 	@JoinColumn(name="campaignunitid")
    private Campaignunits campaignunitid;
	/**
	 * Same pattern for the Unitprocesses link, stored in the unitprocessid column.
	 */
	@ManyToOne
 	@JoinColumn(name="unitprocessid")
    private Unitprocesses unitprocessid;
	@NotNull
    private Integer impactst ;
	@NotNull
    private Integer appst ;
	@NotNull
    private Integer suplierst;
	@NotNull
    private Integer recordst ;
	@NotNull
    private Integer periodst ;
	@NotNull
    private Integer inputst;
	@NotNull
    private Integer reportst ;
	/**
	 * java.sql.Date maps to a SQL DATE column, and no column default is declared, so createdat and
	 * modifiedat must be given values before saving.
	 */
	@NotNull
    private Date createdat ;
	@NotNull
    private Date modifiedat;
	public Evalprocesses() {
		
	}
	/**
	 * Copies every argument straight into its field; the Date arguments and linked entities are
	 * kept as the same objects, so changing them later changes this entity too.
	 */
	public Evalprocesses(Integer id, Campaignunits campaignunitid, Unitprocesses unitprocessid, @NotNull Integer impactst,
			@NotNull Integer appst, @NotNull Integer suplierst, @NotNull Integer recordst, @NotNull Integer periodst,
			@NotNull Integer inputst, @NotNull Integer reportst, @NotNull Date createdat, @NotNull Date modifiedat) {
		this.id = id;
		this.campaignunitid = campaignunitid;
		this.unitprocessid = unitprocessid;
		this.impactst = impactst;
		this.appst = appst;
		this.suplierst = suplierst;
		this.recordst = recordst;
		this.periodst = periodst;
		this.inputst = inputst;
		this.reportst = reportst;
		this.createdat = createdat;
		this.modifiedat = modifiedat;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Campaignunits getCampaignunitid() {
		return campaignunitid;
	}
	public void setCampaignunitid(Campaignunits campaignunitid) {
		this.campaignunitid = campaignunitid;
	}
	public Unitprocesses getUnitprocessid() {
		return unitprocessid;
	}
	public void setUnitprocessid(Unitprocesses unitprocessid) {
		this.unitprocessid = unitprocessid;
	}
	public Integer getImpactst() {
		return impactst;
	}
	public void setImpactst(Integer impactst) {
		this.impactst = impactst;
	}
	public Integer getAppst() {
		return appst;
	}
	public void setAppst(Integer appst) {
		this.appst = appst;
	}
	public Integer getSuplierst() {
		return suplierst;
	}
	public void setSuplierst(Integer suplierst) {
		this.suplierst = suplierst;
	}
	public Integer getRecordst() {
		return recordst;
	}
	public void setRecordst(Integer recordst) {
		this.recordst = recordst;
	}
	public Integer getPeriodst() {
		return periodst;
	}
	public void setPeriodst(Integer periodst) {
		this.periodst = periodst;
	}
	public Integer getInputst() {
		return inputst;
	}
	public void setInputst(Integer inputst) {
		this.inputst = inputst;
	}
	public Integer getReportst() {
		return reportst;
	}
	public void setReportst(Integer reportst) {
		this.reportst = reportst;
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
