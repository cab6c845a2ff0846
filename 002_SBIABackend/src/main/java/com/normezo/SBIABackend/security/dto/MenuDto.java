/*
 * Builds a menu tree. Each node has an id, a description, a content string, an order number and a
 * list of child nodes of the same type, so a menu of any depth nests MenuDto inside MenuDto.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

/**
 * A menu option with the options under it.
 */
public class MenuDto {
    private int id;
    private String dsc;
    private String content;
    private int ord;
    /**
     * Stays null until set; nothing in this class sorts children by ord.
     */
    private List<MenuDto> options;

    public MenuDto() {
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

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public List<MenuDto> getOptions() {
        return options;
    }

    public void setOptions(List<MenuDto> options) {
        this.options = options;
    }
}
