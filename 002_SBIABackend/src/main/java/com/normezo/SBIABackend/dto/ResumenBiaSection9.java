/*
 * Couples a ResumenBiaContentSection9, whose content is the records list of TypeLevelStringDto,
 * with a title; both stay null until set if built empty.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiaSection9 {
     
    private ResumenBiaContentSection9 content;
    private String title;

    /**
     * Content first, as in Section6 and 7; the other sections take the title first.
     */
    public ResumenBiaSection9(ResumenBiaContentSection9 content, String title) {
        this.content = content;
        this.title = title;
    }

    public ResumenBiaSection9() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResumenBiaContentSection9 getContent() {
        return content;
    }

    public void setContent(ResumenBiaContentSection9 content) {
        this.content = content;
    }
    
    }
