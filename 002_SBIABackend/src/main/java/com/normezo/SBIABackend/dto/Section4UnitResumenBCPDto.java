package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Section 4 of the unit BCP summary (and the DRP summary): strategies with their details.
 */
public class Section4UnitResumenBCPDto {

    private String title;
    private List<Content4UnitResumeBCPDto> content;

    public Section4UnitResumenBCPDto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Content4UnitResumeBCPDto> getContent() {
        return content;
    }

    public void setContent(List<Content4UnitResumeBCPDto> content) {
        this.content = content;
    }
}
