/*
 * Pairs a menu option's text with its content so the front end can list direct links.
 */
package com.normezo.SBIABackend.security.dto;

/**
 * A direct link to one menu option.
 */
public class ShortcutsDto {
    /**
     * MenuService copies this from Menu.dsc.
     */
    private String dsc;
    /**
     * MenuService copies this from Menu.content.
     */
    private String content;

    public ShortcutsDto() {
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
}
