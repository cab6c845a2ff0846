/*
 * Pairs a section title with an ImpactContentSection5ReportDto, which carries the trending list
 * and the staff and resources chart objects. Both properties are null until they are set.
 */
package com.normezo.SBIABackend.dto;

/**
 * Section 5 of the impact report: title and staff/resources condition.
 */
public class ImpactReportSection5Dto {

    private String title;
    private ImpactContentSection5ReportDto content;

    public ImpactReportSection5Dto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImpactContentSection5ReportDto getContent() {
        return content;
    }

    public void setContent(ImpactContentSection5ReportDto content) {
        this.content = content;
    }
}
