/*
 * Describes one dated coverage entry with an int id, a java.util.Date, and three OperationlineDto
 * values for state, status and coverage, plus a dsc string.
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

public class CoverageEntryAppDto {
    private int id;
    private Date date;
    private OperationlineDto state;
    private OperationlineDto status;
    private OperationlineDto coverage;
    private String dsc;
}
