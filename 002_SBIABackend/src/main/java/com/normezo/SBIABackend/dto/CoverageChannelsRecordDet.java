/*
 * Has the same shape as CoverageAppsRecordDet, but carries a channel object in place of the
 * application. The int id is 0 when the row is built empty.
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
public class CoverageChannelsRecordDet {
    
    private int id;
    private OperationlineDto channel;
    private OperationlineDtoStatus2 strategydet;
    private CoverageEvaluationDto evaluations;

}
