/*
 * Couples a title string with its ResumenBiaContentSection6 content, both null until set when the
 * no-argument constructor is used.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiaSection6 {
     
    private ResumenBiaContentSection6 content;
    private String title;

    /**
     * Content comes before title here, unlike the title-first constructors of Section2 to Section5
     * and Section8.
     */
    public ResumenBiaSection6(ResumenBiaContentSection6 content, String title) {
        this.content = content;
        this.title = title;
    }

    public ResumenBiaSection6() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResumenBiaContentSection6 getContent() {
        return content;
    }

    public void setContent(ResumenBiaContentSection6 content) {
        this.content = content;
    }
    
    }
