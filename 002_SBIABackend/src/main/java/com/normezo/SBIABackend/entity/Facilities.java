/*
 * Maps a facility row with a required name and optional descriptive fields: integer codes for
 * type, certification and the backup and ownership flags, location text, and two dates. Apart from
 * getId and getName the class exposes only setters, so code holding an instance can set the other
 * fields but cannot read them from it.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * A facility (building or site). The *par columns hold the value of one entry of the
 * FACILITY_TYPE, CERTIFICATION_TYPE and FACILITY_YESNO params.
 */
@Entity
@Table(name = "facilities", schema = "main")
public class Facilities {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * The only field checked by validation here; a null name is refused before insert.
     */
    @NotNull
    private String name;

    /**
     * Integer wrappers let each code stay null when unset, unlike the primitive ints of the
     * coverage history entities.
     */
    private Integer status;

    private Integer facilitytypepar;

    private Integer certtypepar;

    private String country;

    private String region;

    /**
     * date and expiration are independent; nothing here checks that expiration falls after date.
     */
    private Date date;

    private Date expiration;

    private Integer generator;

    private Integer gasbackup;

    private Integer ups;

    private Integer ownership;

    private String address;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Facilities() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setFacilitytypepar(Integer facilitytypepar) {
        this.facilitytypepar = facilitytypepar;
    }

    public void setCerttypepar(Integer certtypepar) {
        this.certtypepar = certtypepar;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    public void setGenerator(Integer generator) {
        this.generator = generator;
    }

    public void setGasbackup(Integer gasbackup) {
        this.gasbackup = gasbackup;
    }

    public void setUps(Integer ups) {
        this.ups = ups;
    }

    public void setOwnership(Integer ownership) {
        this.ownership = ownership;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreatedat(Date createdat) {
        this.createdat = createdat;
    }

    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }
}
