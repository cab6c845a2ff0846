/*
 * JPA entity mapped to one applications row, with a database-generated identity key, a required
 * name and a many-to-one link to a facility row through the facilityid column. Most other columns
 * are plain values whose meaning comes from parameter entries or from comma-separated id lists.
 * Readers must split those lists and look the values up, because the entity does neither. The
 * timestamps' column definitions give them a now() default only where the table is created from
 * these mappings.
 */
package com.normezo.SBIABackend.entity;

import java.math.BigDecimal;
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

/**
 * An application (main.applications). apptypepar is the value of one APPS_TYPE param entry, the
 * drptest* columns hold values of APPS_YESNO, APPS_TESTTYPE and APPS_TESTRESULT entries, the
 * recuperation and registered amounts are in minutes with their EVALPROC_PERIOD entry, and
 * serviceoffers and channelids are comma lists of ids.
 */
@Entity
@Table(name = "applications", schema = "main")
public class Applications {
    /**
     * IDENTITY strategy: the database assigns the id on insert, so a new object's id is null until
     * the row has been saved and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @NotNull
    private String name;
    /**
     * An Integer, so status may be null here, unlike the int status in Channels.
     */
    private Integer status;
    private String dsc;
    /**
     * Stored as a String even though it holds a param entry value, so comparisons must use the
     * string form.
     */
    private String apptypepar;
    @ManyToOne
    @JoinColumn(name = "facilityid")
    private Facilities facilityid;
    /**
     * Comma lists of ids kept in single text columns; the entity neither splits nor validates
     * them, so an id such as 12 sits inside a value like "3,12,40".
     */
    private String serviceoffers;
    private String channelids;
    /**
     * Each amount and its period are separate nullable columns and must be read as a pair,
     * recuperation with recuperationperiod and registered with registeredperiod; neither is
     * checked against the other here.
     */
    private Integer recuperation;
    private Integer recuperationperiod;
    private Integer registered;
    private Integer registeredperiod;
    /**
     * The drptest columns are all nullable wrappers, so each can be null independently of the
     * others. drptestedpar is a BigDecimal while the type and result columns are Integers.
     */
    private BigDecimal drptestedpar;
    private Date drptestdate;
    private Integer drptesttypepar;
    private Integer drptestresultpar;
    /**
     * The columnDefinition text is used only when the schema is generated from this mapping; at
     * runtime these fields carry whatever the code sets.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Applications() {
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getApptypepar() {
        return apptypepar;
    }

    public void setApptypepar(String apptypepar) {
        this.apptypepar = apptypepar;
    }

    public Facilities getFacilityid() {
        return facilityid;
    }

    public void setFacilityid(Facilities facilityid) {
        this.facilityid = facilityid;
    }

    public String getServiceoffers() {
        return serviceoffers;
    }

    public void setServiceoffers(String serviceoffers) {
        this.serviceoffers = serviceoffers;
    }

    public String getChannelids() {
        return channelids;
    }

    public void setChannelids(String channelids) {
        this.channelids = channelids;
    }

    public Integer getRecuperation() {
        return recuperation;
    }

    public void setRecuperation(Integer recuperation) {
        this.recuperation = recuperation;
    }

    public Integer getRecuperationperiod() {
        return recuperationperiod;
    }

    public void setRecuperationperiod(Integer recuperationperiod) {
        this.recuperationperiod = recuperationperiod;
    }

    public Integer getRegistered() {
        return registered;
    }

    public void setRegistered(Integer registered) {
        this.registered = registered;
    }

    public Integer getRegisteredperiod() {
        return registeredperiod;
    }

    public void setRegisteredperiod(Integer registeredperiod) {
        this.registeredperiod = registeredperiod;
    }

    public BigDecimal getDrptestedpar() {
        return drptestedpar;
    }

    public void setDrptestedpar(BigDecimal drptestedpar) {
        this.drptestedpar = drptestedpar;
    }

    public Date getDrptestdate() {
        return drptestdate;
    }

    public void setDrptestdate(Date drptestdate) {
        this.drptestdate = drptestdate;
    }

    public Integer getDrptesttypepar() {
        return drptesttypepar;
    }

    public void setDrptesttypepar(Integer drptesttypepar) {
        this.drptesttypepar = drptesttypepar;
    }

    public Integer getDrptestresultpar() {
        return drptestresultpar;
    }

    public void setDrptestresultpar(Integer drptestresultpar) {
        this.drptestresultpar = drptestresultpar;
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
