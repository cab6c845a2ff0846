/*
 * Maps a resource row with a required name, an optional description and status, and two caller-set
 * timestamps. Only id and name are readable; every other field is set-only.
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
 * A resource that units evaluate (equipment, tools and the like).
 */
@Entity
@Table(name = "resources", schema = "main")
public class Resources {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @NotNull
    private String name;

    private String dsc;

    /**
     * An Integer, so status stays null unless setStatus is called.
     */
    private Integer status;

    /**
     * Neither timestamp is validated. The caller must set both, since a null written by the
     * mapping is not replaced by the column default.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;

    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Resources() {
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

    public void setCreatedat(Date createdat) {
        this.createdat = createdat;
    }

    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }
}
