/*
 * Wraps a list of TypesUnitDto under the property periods. The list reference is stored as given,
 * so null and empty stay distinct.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class AppcoveragedrpFilterDto {
    private List<TypesUnitDto> periods;

    public AppcoveragedrpFilterDto(List<TypesUnitDto> periods) {
        this.periods = periods;
    }

    public AppcoveragedrpFilterDto() {
    }

    public List<TypesUnitDto> getPeriods() {
        return periods;
    }

    public void setPeriods(List<TypesUnitDto> periods) {
        this.periods = periods;
    }
}
