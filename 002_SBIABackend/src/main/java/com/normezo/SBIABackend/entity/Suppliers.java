/*
 * Maps one supplier record to a row of the main.suppliers table through JPA. It holds identity and
 * status, contract and recovery figures, yes/no flags stored as text, contact details, attention
 * and response figures, and creation and modification timestamps. The class has no logic of its
 * own. Values come in through the full constructor or the setters, and each field has a matching
 * getter. Any checks come from Bean Validation annotations and column definitions, which run only
 * in the persistence layer and never inside these methods.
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
 * No field carries an explicit column name, so each column name comes from the field name under
 * the active naming strategy.
 */
@Entity
@Table(schema = "main", name="suppliers")
public class Suppliers {
    /**
     * The id stays null until the entity is persisted; the database assigns it on insert and the
     * provider writes it back, so callers building a new supplier pass null here.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * NotNull is checked by Bean Validation when validation runs, for example on persist; the
     * setter itself accepts null.
     */
    @NotNull
    private String name;

    /**
     * Because status is a primitive int it can never be null, so this NotNull check always passes;
     * a status that was never set reads as 0.
     */
    @NotNull
    private int status;

    @NotNull
    private String ref;

    /**
     * ruc is optional and stored as given; this class applies no format or length check.
     */
    private String ruc;

    private String contractinfo;

    /**
     * Fields ending in par are free strings here; nothing in this class limits which values they
     * may hold.
     */
    private String suppliertypepar;

    private String dsc;

    /**
     * The three yes/no fields are plain Strings, so any text, null included, is accepted and saved
     * as is.
     */
    private String relatedcompanyyesnopar;
    private String dataprocyesnopar;
    private String bcpdrpyesnopar;

    /**
     * rtocontractual is a primitive, so a value never set reads as 0 and cannot be told apart from
     * an explicit 0; the same holds for rpocontractual, atttime and responsetime.
     */
    private int rtocontractual;

    private String rtoperiodpar;

    private int rpocontractual;

    private String apoperiodpar;

    private String contactname;
    private String contactphone;
    private String contactemail;

    private int atttime;

    private String atttimeperiodpar;

    private int responsetime;

    private String responsetimeperriodpar;

    /**
     * Unlike the int figures, supportlinepar is an Integer, so an absent value stays null rather
     * than becoming 0.
     */
    private Integer supportlinepar;

    private String solutionsupportpar;

    /**
     * The columnDefinition only shapes generated DDL; with NotNull active, a null createdat is
     * rejected before the database default now() could fill it in, so callers must supply the
     * date.
     */
    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;

    /**
     * Nothing in this class refreshes modifiedat when a setter runs; whoever changes a supplier
     * must set it explicitly.
     */
    @NotNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    /**
     * Arguments bind purely by position, and many neighbouring parameters share a type:
     * rtocontractual and rpocontractual are both ints two places apart, and the contact fields are
     * three Strings in a row. Swapped arguments therefore still compile and silently store values
     * in the wrong columns.
     */
    public Suppliers(Integer id, @NotNull String name, @NotNull int status, @NotNull String ref, String ruc, String contractinfo, String suppliertypepar, String dsc,
            String relatedcompanyyesnopar, String dataprocyesnopar, String bcpdrpyesnopar, int rtocontractual, String rtoperiodpar, int rpocontractual,
            String apoperiodpar, String contactname, String contactphone, String contactemail, int atttime, String atttimeperiodpar, int responsetime,
            String responsetimeperriodpar, Integer supportlinepar, String solutionsupportpar, @NotNull Date createdat, @NotNull Date modifiedat) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.ref = ref;
        this.ruc = ruc;
        this.contractinfo = contractinfo;
        this.suppliertypepar = suppliertypepar;
        this.dsc = dsc;
        this.relatedcompanyyesnopar = relatedcompanyyesnopar;
        this.dataprocyesnopar = dataprocyesnopar;
        this.bcpdrpyesnopar = bcpdrpyesnopar;
        this.rtocontractual = rtocontractual;
        this.rtoperiodpar = rtoperiodpar;
        this.rpocontractual = rpocontractual;
        this.apoperiodpar = apoperiodpar;
        this.contactname = contactname;
        this.contactphone = contactphone;
        this.contactemail = contactemail;
        this.atttime = atttime;
        this.atttimeperiodpar = atttimeperiodpar;
        this.responsetime = responsetime;
        this.responsetimeperriodpar = responsetimeperriodpar;
        this.supportlinepar = supportlinepar;
        this.solutionsupportpar = solutionsupportpar;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
    }

    /**
     * JPA needs this no-argument constructor to create instances when loading rows; it leaves
     * every object field null and every int 0.
     */
    public Suppliers() {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSuppliertypepar() {
        return suppliertypepar;
    }

    public void setSuppliertypepar(String suppliertypepar) {
        this.suppliertypepar = suppliertypepar;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getRelatedcompanyyesnopar() {
        return relatedcompanyyesnopar;
    }

    public void setRelatedcompanyyesnopar(String relatedcompanyyesnopar) {
        this.relatedcompanyyesnopar = relatedcompanyyesnopar;
    }

    public String getDataprocyesnopar() {
        return dataprocyesnopar;
    }

    public void setDataprocyesnopar(String dataprocyesnopar) {
        this.dataprocyesnopar = dataprocyesnopar;
    }

    public String getBcpdrpyesnopar() {
        return bcpdrpyesnopar;
    }

    public void setBcpdrpyesnopar(String bcpdrpyesnopar) {
        this.bcpdrpyesnopar = bcpdrpyesnopar;
    }

    public int getRtocontractual() {
        return rtocontractual;
    }

    public void setRtocontractual(int rtocontractual) {
        this.rtocontractual = rtocontractual;
    }

    public String getRtoperiodpar() {
        return rtoperiodpar;
    }

    public void setRtoperiodpar(String rtoperiodpar) {
        this.rtoperiodpar = rtoperiodpar;
    }

    public int getRpocontractual() {
        return rpocontractual;
    }

    public void setRpocontractual(int rpocontractual) {
        this.rpocontractual = rpocontractual;
    }

    public String getApoperiodpar() {
        return apoperiodpar;
    }

    public void setApoperiodpar(String apoperiodpar) {
        this.apoperiodpar = apoperiodpar;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public String getContractinfo() {
        return contractinfo;
    }

    public void setContractinfo(String contractinfo) {
        this.contractinfo = contractinfo;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getContactphone() {
        return contactphone;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public String getContactemail() {
        return contactemail;
    }

    public void setContactemail(String contactemail) {
        this.contactemail = contactemail;
    }

    public int getAtttime() {
        return atttime;
    }

    public void setAtttime(int atttime) {
        this.atttime = atttime;
    }

    public String getAtttimeperiodpar() {
        return atttimeperiodpar;
    }

    public void setAtttimeperiodpar(String atttimeperiodpar) {
        this.atttimeperiodpar = atttimeperiodpar;
    }

    public int getResponsetime() {
        return responsetime;
    }

    public void setResponsetime(int responsetime) {
        this.responsetime = responsetime;
    }

    public String getResponsetimeperriodpar() {
        return responsetimeperriodpar;
    }

    public void setResponsetimeperriodpar(String responsetimeperriodpar) {
        this.responsetimeperriodpar = responsetimeperriodpar;
    }

    public Integer getSupportlinepar() {
        return supportlinepar;
    }

    public void setSupportlinepar(Integer supportlinepar) {
        this.supportlinepar = supportlinepar;
    }

    public String getSolutionsupportpar() {
        return solutionsupportpar;
    }

    public void setSolutionsupportpar(String solutionsupportpar) {
        this.solutionsupportpar = solutionsupportpar;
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
