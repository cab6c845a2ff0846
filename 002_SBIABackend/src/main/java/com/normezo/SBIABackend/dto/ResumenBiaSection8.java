/*
 * Couples a title with a ResumenBiaContentSection8, whose content is the reports list of LabelDto;
 * both stay null until set if built empty.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiaSection8 {
     
    private String title;
    private ResumenBiaContentSection8 content;

    /**
     * Title first, matching Section2 to Section5 but not Section6, 7 or 9.
     */
    public ResumenBiaSection8(String title, ResumenBiaContentSection8 content) {
        this.title = title;
        this.content = content;
    }

    public ResumenBiaSection8() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResumenBiaContentSection8 getContent() {
        return content;
    }

    public void setContent(ResumenBiaContentSection8 content) {
        this.content = content;
    }

}
