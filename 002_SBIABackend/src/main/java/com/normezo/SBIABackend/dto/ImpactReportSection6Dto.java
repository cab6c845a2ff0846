/*
 * Pairs a section title with an ImpactContentSection6ReportDto, which carries the per-unit
 * priority, staff and resource lists. Both properties are null until they are set.
 */
package com.normezo.SBIABackend.dto;

/**
 * Section 6 of the impact report: title and summary per unit.
 */
public class ImpactReportSection6Dto {

    private String title;
    private ImpactContentSection6ReportDto content;

    public ImpactReportSection6Dto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImpactContentSection6ReportDto getContent() {
        return content;
    }

    public void setContent(ImpactContentSection6ReportDto content) {
        this.content = content;
    }
}
