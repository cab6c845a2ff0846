/*
 * Wraps a list of EvalUnitsListResponseDto items with a count, a session-validity string and an
 * OperationlineDto status; EvalUnitsEntryResponseDto carries the same item type singly. Build it
 * through the four-argument constructor, or start empty and call the setters. Nothing is
 * validated, and the count is not tied to the list size.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.OperationlineDto;

import java.util.List;

public class EvalUnitPositionResponseDto {
    private Long numofrecords;
    private String sessionvalidthru;
    private OperationlineDto status;
    /**
     * Stored by reference, so the caller's list and the one returned by getRecords are the same
     * object.
     */
    private List<EvalUnitsListResponseDto> records;

    public EvalUnitPositionResponseDto() {}

    public EvalUnitPositionResponseDto(Long numofrecords, String sessionvalidthru, OperationlineDto status,
            List<EvalUnitsListResponseDto> records) {
        this.numofrecords = numofrecords;
        this.sessionvalidthru = sessionvalidthru;
        this.status = status;
        this.records = records;
    }

    public Long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(Long numofrecords) {
        this.numofrecords = numofrecords;
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public OperationlineDto getStatus() {
        return status;
    }

    public void setStatus(OperationlineDto status) {
        this.status = status;
    }

    public List<EvalUnitsListResponseDto> getRecords() {
        return records;
    }

    public void setRecords(List<EvalUnitsListResponseDto> records) {
        this.records = records;
    }
}
