/*
 * Couples a title string with its ResumenBiaContentSection2 content; the no-argument constructor
 * leaves both null and the setters fill them later.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiaSection2 {

    private String title;
    private ResumenBiaContentSection2 content;

    /**
     * Takes title first, then content; Section6, 7 and 9 take them the other way round.
     */
    public ResumenBiaSection2(String title, ResumenBiaContentSection2 content) {
        this.title = title;
        this.content = content;
    }

    public ResumenBiaSection2() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResumenBiaContentSection2 getContent() {
        return content;
    }

    public void setContent(ResumenBiaContentSection2 content) {
        this.content = content;
    }

}
