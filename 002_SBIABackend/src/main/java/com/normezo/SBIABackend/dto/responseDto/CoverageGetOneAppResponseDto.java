/*
 * Groups one CoverageEntryAppDto entry with two TypesUnitDto lists, levels and states, so they
 * travel together. Every field is a plain reference set by the constructor or by setters.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.CoverageEntryAppDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;

import java.util.List;

public class CoverageGetOneAppResponseDto {
    private CoverageEntryAppDto entry;
    private List<TypesUnitDto> levels;
    private List<TypesUnitDto> states;

    /**
     * levels and states share the type List<TypesUnitDto>, so passing them in swapped order
     * compiles and silently puts each list under the other's field.
     */
    public CoverageGetOneAppResponseDto(CoverageEntryAppDto entry, List<TypesUnitDto> levels, List<TypesUnitDto> states) {
        this.entry = entry;
        this.levels = levels;
        this.states = states;
    }

    public CoverageGetOneAppResponseDto() {
    }

    public CoverageEntryAppDto getEntry() {
        return entry;
    }

    public void setEntry(CoverageEntryAppDto entry) {
        this.entry = entry;
    }

    public List<TypesUnitDto> getLevels() {
        return levels;
    }

    public void setLevels(List<TypesUnitDto> levels) {
        this.levels = levels;
    }

    public List<TypesUnitDto> getStates() {
        return states;
    }

    public void setStates(List<TypesUnitDto> states) {
        this.states = states;
    }
}
