/*
 * Couples a ResumenBiaContentSection7 content object with a title string, stored as given; the
 * no-argument constructor leaves both null.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiaSection7 {
     
    private ResumenBiaContentSection7 content;
    private String title;

    /**
     * Content is the first argument here, the reverse of the title-first constructors in Section2
     * to Section5 and Section8.
     */
    public ResumenBiaSection7(ResumenBiaContentSection7 content, String title) {
        this.content = content;
        this.title = title;
    }

    public ResumenBiaSection7() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public ResumenBiaContentSection7 getContent() {
        return content;
    }

    public void setContent(ResumenBiaContentSection7 content) {
        this.content = content;
    }
    
    }
