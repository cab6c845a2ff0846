/*
 * Pairs a title string with an ImpactContentSection2Dto that holds the two chart lists. Both
 * fields are plain properties set after construction, and both are null until then.
 */
package com.normezo.SBIABackend.dto;

/**
 * Section 2 of the impact report: title and recovery charts.
 */
public class ImpactContentResponseDto {

    private String title;
    private ImpactContentSection2Dto content;

    public ImpactContentResponseDto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImpactContentSection2Dto getContent() {
        return content;
    }

    public void setContent(ImpactContentSection2Dto content) {
        this.content = content;
    }
}
