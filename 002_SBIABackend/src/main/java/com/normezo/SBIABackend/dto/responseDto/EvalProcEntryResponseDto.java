/*
 * Wraps one EvalProcRecordDetailResponseDto in a single field named entry, with no other state.
 */
package com.normezo.SBIABackend.dto.responseDto;

public class EvalProcEntryResponseDto {

    private EvalProcRecordDetailResponseDto entry;

    public EvalProcEntryResponseDto() {
    }

    public EvalProcEntryResponseDto(EvalProcRecordDetailResponseDto entry) {
        this.entry = entry;
    }

    public EvalProcRecordDetailResponseDto getEntry() {
        return entry;
    }

    public void setEntry(EvalProcRecordDetailResponseDto entry) {
        this.entry = entry;
    }
}
