/*
 * Maps a row of main.params: a named setting with a group, a display name, a type, a value, extra
 * info and the time of its last change. Callers fetch a row by its unique paramname through
 * ParamsRepository. The value is always held as text, whatever type says.
 */
package com.normezo.SBIABackend.security.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * A system parameter, read by its unique paramname. Lists are kept in value as a JSON array of
 * objects with dsc, value and, for periods, filter.
 */
@Entity
@Table(name = "params", schema = "main")
public class Params {
    /**
     * The database identity column assigns this on insert; it stays 0 on a new object until it is
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
    @NotNull
    @Column(unique = true)
    private String paramname;
    /**
     * Stored in the column grp, because GROUP is a reserved word in SQL.
     */
    @Column(name = "grp")
    private String group;
    private String name;
    private String type;
    private String value;
    private String info;
    /**
     * The default of now() lives in the column definition, so it applies only where the schema is
     * generated from this entity. The entity never sets this time itself.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Params() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParamname() {
        return paramname;
    }

    public void setParamname(String paramname) {
        this.paramname = paramname;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Date getModifiedat() {
        return modifiedat;
    }

    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }
}
