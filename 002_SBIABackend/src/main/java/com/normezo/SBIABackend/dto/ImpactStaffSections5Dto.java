/*
 * Pairs a chart, which is a list of LabelValueDtoReport label/value pairs, with a separate list of
 * unit names. The two lists are independent, and nothing here makes their lengths match.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * A chart of section 5 with its top units.
 */
public class ImpactStaffSections5Dto {

    private List<LabelValueDtoReport> chart;
    private List<String> units;

    public ImpactStaffSections5Dto() {
    }

    public List<LabelValueDtoReport> getChart() {
        return chart;
    }

    public void setChart(List<LabelValueDtoReport> chart) {
        this.chart = chart;
    }

    public List<String> getUnits() {
        return units;
    }

    public void setUnits(List<String> units) {
        this.units = units;
    }
}
