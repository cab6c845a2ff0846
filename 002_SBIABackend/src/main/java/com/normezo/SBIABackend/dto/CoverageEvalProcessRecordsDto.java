/*
 * Has the same fields as the channel history row. Lombok builds the accessors and the empty and
 * six-argument constructors, with arguments in declaration order.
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
public class CoverageEvalProcessRecordsDto {
    private Integer id;
    private Date date;
    private StateDto state;
    private StatusDto2 status;
    private CoverageDto coverage;
    private String dsc;
}
