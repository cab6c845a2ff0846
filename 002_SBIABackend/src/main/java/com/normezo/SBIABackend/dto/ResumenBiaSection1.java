/*
 * Summary section that pairs a title string with a ResumenBiaContentSection1 object; it has no
 * logic.
 */
package com.normezo.SBIABackend.dto;

/**
 * Section 1 of the BIA summary: title and the processes content.
 */
public class ResumenBiaSection1 {

    /**
     * Free text; no format is enforced.
     */
    private String title;
    /**
     * Null until set.
     */
    private ResumenBiaContentSection1 content;

    public ResumenBiaSection1() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResumenBiaContentSection1 getContent() {
        return content;
    }

    public void setContent(ResumenBiaContentSection1 content) {
        this.content = content;
    }
}
