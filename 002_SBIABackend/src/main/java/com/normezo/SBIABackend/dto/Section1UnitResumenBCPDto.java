package com.normezo.SBIABackend.dto;

/**
 * Section 1 of the unit BCP summary: general information of the unit.
 */
public class Section1UnitResumenBCPDto {

    private String title;
    private Content1UnitResumeBCPDto content;

    public Section1UnitResumenBCPDto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Content1UnitResumeBCPDto getContent() {
        return content;
    }

    public void setContent(Content1UnitResumeBCPDto content) {
        this.content = content;
    }
}
