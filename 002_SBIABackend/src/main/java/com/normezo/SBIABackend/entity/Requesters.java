/*
 * Maps a requester row: a required name, a description, a status, a type code, four free-text
 * contact fields and two timestamps. Only id, name and requestertypepar have getters; the other
 * fields are set-only on this class. Regreports refers to a requester by its id.
 */
package com.normezo.SBIABackend.entity;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * A requester (an entity that asks for regulatory reports). requestertypepar is the value of one
 * REQUESTERS_TYPE param entry and may be null.
 */
@Entity
@Table(name = "requesters", schema = "main")
public class Requesters {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @NotNull
    private String name;

    private String dsc;

    private Integer status;

    /**
     * This is a BigDecimal rather than an Integer, so compare values with compareTo. For example,
     * new BigDecimal("2") and new BigDecimal("2.0") differ under equals because their scales are 0
     * and 1, yet compareTo returns 0.
     */
    private BigDecimal requestertypepar;

    /**
     * Contact data are plain strings with no format check; phone and email are stored as given.
     */
    private String contactname;

    private String contactphone;

    private String contactemail;

    private String contactother;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Requesters() {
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

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BigDecimal getRequestertypepar() {
        return requestertypepar;
    }

    public void setRequestertypepar(BigDecimal requestertypepar) {
        this.requestertypepar = requestertypepar;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public void setContactemail(String contactemail) {
        this.contactemail = contactemail;
    }

    public void setContactother(String contactother) {
        this.contactother = contactother;
    }

    public void setCreatedat(Date createdat) {
        this.createdat = createdat;
    }

    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }
}
