/*
 * Describes one menu option: id, dsc, content, its father Menu entity, ord and privilegeid, filled
 * by the six-argument constructor or by setters.
 */
package com.normezo.SBIABackend.security.dto;

import com.normezo.SBIABackend.security.entity.Menu;

import javax.validation.constraints.NotNull;

public class MenuDto3 {

    @NotNull
    private int id;

    @NotNull
    private String dsc;

    @NotNull
    private String content;

    private Menu father;

    @NotNull
    private int ord;

    @NotNull
    private int privilegeid;

    public MenuDto3() { }

    /**
     * Arguments are taken in field order; id, ord and privilegeid are all int, so swapping any two
     * of them compiles without error.
     */
    public MenuDto3(@NotNull int id, @NotNull String dsc, @NotNull String content, Menu father, @NotNull int ord, @NotNull int privilegeid) {
        this.id = id;
        this.dsc = dsc;
        this.content = content;
        this.father = father;
        this.ord = ord;
        this.privilegeid = privilegeid;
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
