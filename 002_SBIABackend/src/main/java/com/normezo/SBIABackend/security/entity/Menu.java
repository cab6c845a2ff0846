package com.normezo.SBIABackend.security.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * An option of the front end's menu. An option with a father is shown under it; privilegeid is
 * the privilege a role needs to see the option.
 */
@Entity
@Table(name = "menu", schema = "main")
public class Menu {
    @Id
    private int id;
    private String dsc;
    private String content;
    @ManyToOne
    @JoinColumn(name = "father")
    private Menu father;
    private int ord;
    private int privilegeid;

    public Menu() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Menu getFather() {
        return father;
    }

    public void setFather(Menu father) {
        this.father = father;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public int getPrivilegeid() {
        return privilegeid;
    }

    public void setPrivilegeid(int privilegeid) {
        this.privilegeid = privilegeid;
    }
}
