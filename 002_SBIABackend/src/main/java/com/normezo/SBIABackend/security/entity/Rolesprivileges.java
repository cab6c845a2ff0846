/*
 * Maps main.rolesprivileges, which joins roles to privileges using plain int ids rather than
 * entity links. MenuRepository.findByRol reads it to choose the menu options a role may see.
 * RolesPrivilegesRepository counts, checks and deletes its rows.
 */
package com.normezo.SBIABackend.security.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Links a role to one privilege it holds.
 */
@Entity
@Table(name = "rolesprivileges", schema = "main")
public class Rolesprivileges {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
    /**
     * These are plain ints, so JPA loads no Roles object here. Nothing in the entity stops the
     * same pair from being stored twice, and then the count queries return more than 1.
     */
    private int rolid;
    private int privilegeid;
    /**
     * The now() defaults come from the column definitions, and only when the schema is generated
     * from this entity.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Rolesprivileges() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRolid() {
        return rolid;
    }

    public void setRolid(int rolid) {
        this.rolid = rolid;
    }

    public int getPrivilegeid() {
        return privilegeid;
    }

    public void setPrivilegeid(int privilegeid) {
        this.privilegeid = privilegeid;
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
