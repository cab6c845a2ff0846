/*
 * One coverage row keyed by an int id, holding an application object, a strategy detail and
 * evaluations. The id is 0 when the empty constructor is used.
 */
package com.normezo.SBIABackend.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class CoverageAppsRecordDet {
    private int id;
    private OperationlineDto application;
    private OperationlineDtoStatus2 strategydet;
    private CoverageEvaluationDto evaluations;
}
