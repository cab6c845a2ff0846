/*
 * One history row with a boxed Integer id that may be null, a date, state, status and coverage
 * objects, and a dsc string.
 */
package com.normezo.SBIABackend.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor

public class CoverageEvalChannelRecordsDto {
    private Integer id;
    private Date date;
    private StateDto state;
    private StatusDto2 status;
    private CoverageDto coverage;
    private String dsc;
}
