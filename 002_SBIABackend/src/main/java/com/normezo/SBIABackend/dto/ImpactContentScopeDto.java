/*
 * Wraps a list of ImpactReportScoperesumeDto name/quantity rows under the property scoperesume.
 * The list is stored by reference and is null until it is set.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Scope of the campaign: counts by item.
 */
public class ImpactContentScopeDto {

    private List<ImpactReportScoperesumeDto> scoperesume;

    public ImpactContentScopeDto() {
    }

    public List<ImpactReportScoperesumeDto> getScoperesume() {
        return scoperesume;
    }

    public void setScoperesume(List<ImpactReportScoperesumeDto> scoperesume) {
        this.scoperesume = scoperesume;
    }
}
