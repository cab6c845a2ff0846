/*
 * Pairs a section title with an ImpactContentScopeDto wrapper, which in turn holds the list of
 * name/quantity rows. Both properties are null until they are set.
 */
package com.normezo.SBIABackend.dto;

/**
 * Section 1 of the impact report: title and campaign scope.
 */
public class ImpactReportSection1Dto {

    private String title;
    private ImpactContentScopeDto content;

    public ImpactReportSection1Dto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImpactContentScopeDto getContent() {
        return content;
    }

    public void setContent(ImpactContentScopeDto content) {
        this.content = content;
    }
}
