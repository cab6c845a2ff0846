/*
 * Maps a row of main.privileges that holds a group, a name and two int values, crud and ord, under
 * an id. The id has no generation strategy, so it must be set before the entity is saved.
 */
package com.normezo.SBIABackend.security.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.CrossOrigin;

@CrossOrigin(origins = "*")
@Entity
@Table(name = "privileges", schema = "main")

public class Privileges {
    @Id
    private Integer id;
    @NotNull
    private String grp;
    @NotNull
    private String name;
    @NotNull
    private int crud;
    @NotNull
    private int ord;

    public Privileges(){

    }

    public Privileges(Integer id, @NotNull String grp, @NotNull String name, @NotNull int crud, @NotNull int ord) {
        this.id = id;
        this.grp = grp;
        this.name = name;
        this.crud = crud;
        this.ord = ord;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGrp() {
        return grp;
    }

    public void setGrp(String grp) {
        this.grp = grp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCrud() {
        return crud;
    }

    public void setCrud(int crud) {
        this.crud = crud;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }
}
