/*
 * Maps a regulatory report row with full getters and setters: a required name, optional text for
 * description, frequency and penalty, an Integer status, the requester's id and a report type
 * text. The requester is linked by raw id, so reading a report with its requester takes two
 * lookups. The timestamps are validated as non-null before insert.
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
 * A regulatory report (main.regreports): its requester is a plain id and its type is the text
 * value of an element of the REGREPORT_TYPE param.
 */
@Entity
@Table(name = "regreports", schema = "main")
public class Regreports {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @NotNull
    private String name;

    private String dsc;

    /**
     * frequency and penalty are free text; nothing here parses or checks them.
     */
    private String frequency;

    private String penalty;

    private Integer status;

    /**
     * Not a relation, so JPA does not load the Requesters row or verify that the id exists, and a
     * null is accepted.
     */
    private Integer requesterid;

    /**
     * Held as a String, while the *par fields of Facilities and Requesters are numeric, so values
     * must be compared as text.
     */
    private String evalprocreporttypepar;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    @NotNull
    private Date createdat;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    @NotNull
    private Date modifiedat;

    public Regreports() {}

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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRequesterid() {
        return requesterid;
    }

    public void setRequesterid(Integer requesterid) {
        this.requesterid = requesterid;
    }

    public String getEvalprocreporttypepar() {
        return evalprocreporttypepar;
    }

    public void setEvalprocreporttypepar(String evalprocreporttypepar) {
        this.evalprocreporttypepar = evalprocreporttypepar;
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
