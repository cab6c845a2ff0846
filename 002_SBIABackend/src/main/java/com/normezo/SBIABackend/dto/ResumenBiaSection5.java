/*
 * Couples a title string with a ResumenBiaContentSection5 content object, stored as given with no
 * checks and both null after the no-argument constructor.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiaSection5 {

    private String title;
    private ResumenBiaContentSection5 content;

    /**
     * Title comes first here, while Section6, 7 and 9 take content first.
     */
    public ResumenBiaSection5(String title, ResumenBiaContentSection5 content) {
        this.title = title;
        this.content = content;
    }

    public ResumenBiaSection5() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResumenBiaContentSection5 getContent() {
        return content;
    }

    public void setContent(ResumenBiaContentSection5 content) {
        this.content = content;
    }

}
