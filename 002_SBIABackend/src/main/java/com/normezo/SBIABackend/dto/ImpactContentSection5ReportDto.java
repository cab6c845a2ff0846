/*
 * Groups a list of ImpactTrendingReportDto figures with two ImpactStaffSections5Dto objects, one
 * under staff and one under resources. Because the two share a type, each carries both a chart
 * list and a units list.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Staff and key resources condition: trending, staff chart and resources chart.
 */
public class ImpactContentSection5ReportDto {

    private List<ImpactTrendingReportDto> trending;
    /**
     * This field has the same type as resources below, so the compiler does not catch an object
     * set on the wrong one of the two.
     */
    private ImpactStaffSections5Dto staff;
    private ImpactStaffSections5Dto resources;

    public ImpactContentSection5ReportDto() {
    }

    public List<ImpactTrendingReportDto> getTrending() {
        return trending;
    }

    public void setTrending(List<ImpactTrendingReportDto> trending) {
        this.trending = trending;
    }

    public ImpactStaffSections5Dto getStaff() {
        return staff;
    }

    public void setStaff(ImpactStaffSections5Dto staff) {
        this.staff = staff;
    }

    public ImpactStaffSections5Dto getResources() {
        return resources;
    }

    public void setResources(ImpactStaffSections5Dto resources) {
        this.resources = resources;
    }
}
