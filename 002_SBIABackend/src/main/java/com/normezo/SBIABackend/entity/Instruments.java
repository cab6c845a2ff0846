/*
 * Maps one row of the main.instruments table: a scenery number, an optional name, a status and two
 * timestamps. The key is generated by the database, and the class links to no other entity by
 * object reference.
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
@Table(name = "instruments", schema = "main")
public class Instruments {

    @Id 
    @GeneratedValue ( strategy = GenerationType.IDENTITY )
    private Integer id;
    @NotNull 
    private int scenery;
    private String name;
    @NotNull 
    private int status;
    
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    @NonNull
    private Date createdat;
    
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    @NonNull
    private Date modifiedat;

    /**
     * JPA creates the object through this constructor and then fills its fields.
     */
    public Instruments() {}

    public Instruments(Integer id, @NotNull int scenery, String name, @NotNull int status, Date createdat,
            Date modifiedat) {
        this.id = id;
        this.scenery = scenery;
        this.name = name;
        this.status = status;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getScenery() {
        return scenery;
    }

    public void setScenery(int scenery) {
        this.scenery = scenery;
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

    public Date getCreatedat() {
        return createdat;
    }

    public void setCreatedat(Date createdat) {
        this.createdat = createdat;
    }

    public Date getModifiedat() {
        return modifiedat;
    }

    /**
     * Plain assignment. Updates must set modifiedat themselves.
     */
    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }

}
