/*
 * Pairs a section title with an ImpactContentReportDto wrapper whose channelresume list holds the
 * per-channel rows. Both properties stay null until their setters run.
 */
package com.normezo.SBIABackend.dto;

/**
 * Section 3 of the impact report: title and channel summary.
 */
public class ImpactReportSection3Dto {

    private String title;
    private ImpactContentReportDto content;

    public ImpactReportSection3Dto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImpactContentReportDto getContent() {
        return content;
    }

    public void setContent(ImpactContentReportDto content) {
        this.content = content;
    }
}
