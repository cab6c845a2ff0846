/*
 * One coverage row with an int id, a unit and a process (both OperationlineUniProcessesDto), a
 * strategy detail and evaluations, all with Lombok-generated accessors.
 */
package com.normezo.SBIABackend.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CoverageRecordDet {
    private int id;
    private OperationlineUniProcessesDto unit;
    private OperationlineUniProcessesDto process;
    private OperationlineDtoStatus2 strategydet;
    private CoverageEvaluationDto evaluations;

}
