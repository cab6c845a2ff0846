/*
 * Has the same fields and types as CoverageEntryAppDto: an int id, a date, three OperationlineDto
 * values and dsc, with Lombok accessors and constructors.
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
public class CoverageRecordAppDto {
    private int id;
    private Date date;
    private OperationlineDto state;
    private OperationlineDto status;
    private OperationlineDto coverage;
    private String dsc;
}
