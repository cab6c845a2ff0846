/*
 * Pairs a section title with an ImpactContentAppReportDto wrapper whose appsresume list holds the
 * application rows. The wrapper adds one object level between the section and its rows.
 */
package com.normezo.SBIABackend.dto;

/**
 * Section 4 of the impact report: title and application summary.
 */
public class ImpactReportSection4Dto {

    private String title;
    private ImpactContentAppReportDto content;

    public ImpactReportSection4Dto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImpactContentAppReportDto getContent() {
        return content;
    }

    public void setContent(ImpactContentAppReportDto content) {
        this.content = content;
    }
}
