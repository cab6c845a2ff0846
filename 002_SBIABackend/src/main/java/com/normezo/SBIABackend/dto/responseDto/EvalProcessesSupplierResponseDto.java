/*
 * Holds a list of EvalProccesSuppliRecordDto rows with a count, a session-validity string and an
 * OperationlineDto status. It is filled either by the four-argument constructor or by setters
 * after the empty constructor. The count is stored separately from the list and is never checked
 * against its size.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.EvalProccesSuppliRecordDto;
import com.normezo.SBIABackend.dto.OperationlineDto;

import java.util.List;

public class EvalProcessesSupplierResponseDto {
    private  Long numofrecords;
    private String sessionvalidthru;
    private List<EvalProccesSuppliRecordDto> records;
    private OperationlineDto status;

    
    public EvalProcessesSupplierResponseDto(){}
    /**
     * Status comes last here, unlike EvalProcessesRecordResponseDto where it is the third
     * argument, so positional call sites cannot be copied between the two classes unchanged.
     */
    public EvalProcessesSupplierResponseDto(Long numofrecords, String sessionvalidthru,
            List<EvalProccesSuppliRecordDto> records,OperationlineDto status) {
        this.numofrecords = numofrecords;
        this.sessionvalidthru = sessionvalidthru;
        this.records = records;
        this.status = status;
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

    public List<EvalProccesSuppliRecordDto> getRecords() {
        return records;
    }

    public void setRecords(List<EvalProccesSuppliRecordDto> records) {
        this.records = records;
    }
    public OperationlineDto getStatus() {
        return status;
    }
    public void setStatus(OperationlineDto status) {
        this.status = status;
    }

    

    

    
}
