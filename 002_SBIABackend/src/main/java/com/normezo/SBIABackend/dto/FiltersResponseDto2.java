/*
 * Returns one option list, the periods, in the TypesUnitDto shape; it stays null until set.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class FiltersResponseDto2 {
    private List<TypesUnitDto> periods;

    public FiltersResponseDto2() {
    }

    public List<TypesUnitDto> getPeriods() {
        return periods;
    }

    public void setPeriods(List<TypesUnitDto> periods) {
        this.periods = periods;
    }
}
