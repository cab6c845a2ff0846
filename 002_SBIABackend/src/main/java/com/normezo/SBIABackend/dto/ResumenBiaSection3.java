/*
 * Couples a title string with a ResumenBiaContentSection3 content object, stored as given with no
 * checks and both null after the no-argument constructor.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiaSection3 {

    private String title;
    private ResumenBiaContentSection3 content;

    /**
     * Title comes first here, while Section6, 7 and 9 take content first.
     */
    public ResumenBiaSection3(String title, ResumenBiaContentSection3 content) {
        this.title = title;
        this.content = content;
    }

    public ResumenBiaSection3() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResumenBiaContentSection3 getContent() {
        return content;
    }

    public void setContent(ResumenBiaContentSection3 content) {
        this.content = content;
    }

}
