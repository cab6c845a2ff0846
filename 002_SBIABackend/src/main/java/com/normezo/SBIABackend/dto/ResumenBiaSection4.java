/*
 * Couples a title string with a ResumenBiaContentSection4 content object, stored as given with no
 * checks and both null after the no-argument constructor.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiaSection4 {

    private String title;
    private ResumenBiaContentSection4 content;

    /**
     * Title comes first here, while Section6, 7 and 9 take content first.
     */
    public ResumenBiaSection4(String title, ResumenBiaContentSection4 content) {
        this.title = title;
        this.content = content;
    }

    public ResumenBiaSection4() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResumenBiaContentSection4 getContent() {
        return content;
    }

    public void setContent(ResumenBiaContentSection4 content) {
        this.content = content;
    }

}
