/*
 * Maps one row of the main.processes table: a named process with optional dsc and ref text, three
 * required integers (processremotepar, status and processtypepar), a many-to-one link to
 * Operationlines, and two timestamps. Unlike Externalreqs and Instruments, the timestamps here use
 * Bean Validation @NotNull. A validated row must therefore carry its own dates, even though the
 * generated column definition declares a now() default.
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
@Table (name = "processes", schema = "main")
public class Processes {

    // Null before insert; the identity column assigns the value.
    @Id 
    @GeneratedValue ( strategy = GenerationType.IDENTITY )
    private Integer id;
    @NotNull 
    private String name;
    // dsc and ref have no field-level constraint, so validation lets them be null, even though the
    // constructor marks those parameters @NotNull.
    private String dsc;
    private String ref;
    // Boxed with @NotNull, so a process saved without these three values fails validation instead
    // of storing 0.
    @NotNull
    private Integer processremotepar;
    @NotNull
    private Integer status;
    @NotNull
    private Integer processtypepar;

    // Stored in the operationlineid column and holds the loaded Operationlines object. Without
    // @NotNull, a process may have no operation line.
    @ManyToOne
    @JoinColumn(name = "operationlineid")
    private Operationlines operationlineid;

    // When validation runs, a null createdat is rejected before the insert, so the database
    // default cannot fill it in.
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    @NotNull
    private Date createdat;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    @NotNull
    private Date modifiedat;
    
    public Processes() {}

    // Copies every argument unchecked. A null passed here shows up only when the entity is
    // validated.
    public Processes(Integer id, @NotNull String name, @NotNull String dsc, @NotNull String ref,
            @NotNull Integer processremotepar, @NotNull Integer status, @NotNull Integer processtypepar,
            Operationlines operationlineid, @NotNull Date createdat, @NotNull Date modifiedat) {
        this.id = id;
        this.name = name;
        this.dsc = dsc;
        this.ref = ref;
        this.processremotepar = processremotepar;
        this.status = status;
        this.processtypepar = processtypepar;
        this.operationlineid = operationlineid;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public Integer getProcessremotepar() {
        return processremotepar;
    }

    public void setProcessremotepar(Integer processremotepar) {
        this.processremotepar = processremotepar;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getProcesstypepar() {
        return processtypepar;
    }

    public void setProcesstypepar(Integer processtypepar) {
        this.processtypepar = processtypepar;
    }

    public Operationlines getOperationlineid() {
        return operationlineid;
    }

    // Replaces the linked object; the foreign key changes when the entity is next saved.
    public void setOperationlineid(Operationlines operationlineid) {
        this.operationlineid = operationlineid;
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

    // Only stores the value; the other setters do not touch modifiedat.
    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }

}
