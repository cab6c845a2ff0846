/*
 * Wraps one list of LabelValueDtoReport entries in the field drpcoverage, with Lombok accessors
 * and empty and one-argument constructors.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class DrpcoverageDto {
    @Getter
    @Setter
    private List<LabelValueDtoReport> drpcoverage;
}
