/*
 * Carries a list of EvalProccesInputsDto records with numofrecords, sessionvalidthru, one
 * OperationlineDto status and a list of TypesUnitDto input types. It is set through the
 * five-argument constructor or through setters.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.EvalProccesInputsDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;

import java.util.List;

public class EvalProcInputsResponseDto {
    /**
     * Not computed from records, so a caller that filters or trims the list must set this count
     * itself. It is null when never set.
     */
    private Long numofrecords;
    private String sessionvalidthru;
    /**
     * status is a single OperationlineDto for the whole response, not one per record.
     */
    private OperationlineDto status;
    private List<EvalProccesInputsDto> records;
    private List<TypesUnitDto> inputtype;

    public EvalProcInputsResponseDto() {
    }

    public EvalProcInputsResponseDto(Long numofrecords, String sessionvalidthru, OperationlineDto status, List<EvalProccesInputsDto> records, List<TypesUnitDto> inputtype) {
        this.numofrecords = numofrecords;
        this.sessionvalidthru = sessionvalidthru;
        this.status = status;
        this.records = records;
        // Both lists are stored by reference, and an empty list or null is kept exactly as it was
        // given.
        this.inputtype = inputtype;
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

    public List<EvalProccesInputsDto> getRecords() {
        return records;
    }

    public void setRecords(List<EvalProccesInputsDto> records) {
        this.records = records;
    }

    public List<TypesUnitDto> getInputtype() {
        return inputtype;
    }

    public void setInputtype(List<TypesUnitDto> inputtype) {
        this.inputtype = inputtype;
    }
}
