/*
 * Maps a row of main.strategies: a name, two integer parameters for strategy type and dependency,
 * a status, a description, and creation and modification times. The id and the integer fields are
 * primitive int, so an unset value reads as 0 instead of null. The database generates id on
 * insert.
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

import org.springframework.lang.NonNull;

@Entity
@Table(name = "strategies", schema = "main")
public class Strategies {
    /**
     * A new object holds id 0 until the IDENTITY column assigns the real key on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
       
    @NotNull
    private String name;
        
    /**
     * Because it is a primitive int, this field holds 0 when never set rather than null; this
     * class does not fix which numbers are valid.
     */
    @NotNull
    private int strategytypepar;
    
    @NotNull
    private int strategydependencypar;

    @NotNull
    private int status;

    @NotNull
    private String dsc;

    @NonNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;

    @NonNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    /**
     * JPA uses this empty constructor before it copies a row's values into the fields.
     */
    public Strategies(){

    }
    
    public Strategies(int id, @NotNull String name, @NotNull int strategytypepar, @NotNull int strategydependencypar,
            @NotNull int status, @NotNull String dsc, Date createdat, Date modifiedat) {
        this.id = id;
        this.name = name;
        this.strategytypepar = strategytypepar;
        this.strategydependencypar = strategydependencypar;
        this.status = status;
        this.dsc = dsc;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStrategytypepar() {
        return strategytypepar;
    }

    public void setStrategytypepar(int strategytypepar) {
        this.strategytypepar = strategytypepar;
    }

    public int getStrategydependencypar() {
        return strategydependencypar;
    }

    public void setStrategydependencypar(int strategydependencypar) {
        this.strategydependencypar = strategydependencypar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    


    
}
