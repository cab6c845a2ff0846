/*
 * Same shape as section 2 but with Content3UnitResumeBCPDto rows. setContent keeps the caller's
 * list itself, so later changes to that list show up here, and content stays null until set.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Section 3 of the unit BCP summary: processes and their RTO.
 */
public class Section3UnitResumenBCPDto {

    private String title;
    private List<Content3UnitResumeBCPDto> content;

    public Section3UnitResumenBCPDto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Content3UnitResumeBCPDto> getContent() {
        return content;
    }

    public void setContent(List<Content3UnitResumeBCPDto> content) {
        this.content = content;
    }
}
