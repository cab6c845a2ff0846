/*
 * Pairs one risk-factor entry with the list of scenery options a client needs alongside that
 * entry. Both values are stored as passed, without copying, and the empty constructor leaves them
 * null for frameworks that fill objects through setters.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.RiskFactorsEntryRecordDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;

import java.util.List;

public class RickEntryRespondeDto {
    private RiskFactorsEntryRecordDto entry;
    private List<TypesUnitDto> sceneries;

    public RickEntryRespondeDto(RiskFactorsEntryRecordDto entry, List<TypesUnitDto> sceneries) {
        this.entry = entry;
        this.sceneries = sceneries;
    }

    public RickEntryRespondeDto() {
    }

    public RiskFactorsEntryRecordDto getEntry() {
        return entry;
    }

    public void setEntry(RiskFactorsEntryRecordDto entry) {
        this.entry = entry;
    }

    public List<TypesUnitDto> getSceneries() {
        return sceneries;
    }

    public void setSceneries(List<TypesUnitDto> sceneries) {
        this.sceneries = sceneries;
    }
}
