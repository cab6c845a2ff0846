/*
 * Wraps a list of ImpactAppsresumeDto rows under the single property appsresume. The setter stores
 * the caller's list as given, and the field stays null until it is set.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Application summary of the impact report.
 */
public class ImpactContentAppReportDto {

    private List<ImpactAppsresumeDto> appsresume;

    public ImpactContentAppReportDto() {
    }

    public List<ImpactAppsresumeDto> getAppsresume() {
        return appsresume;
    }

    public void setAppsresume(List<ImpactAppsresumeDto> appsresume) {
        this.appsresume = appsresume;
    }
}
