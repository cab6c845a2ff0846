/*
 * Pairs a title with a list of Content2UnitResumeBCPDto rows. setContent keeps the caller's own
 * list, and content is null until it is set, so readers should expect either case.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Section 2 of the unit BCP summary: scenarios and strategies.
 */
public class Section2UnitResumenBCPDto {

    private String title;
    private List<Content2UnitResumeBCPDto> content;

    public Section2UnitResumenBCPDto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Content2UnitResumeBCPDto> getContent() {
        return content;
    }

    public void setContent(List<Content2UnitResumeBCPDto> content) {
        this.content = content;
    }
}
