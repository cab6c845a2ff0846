/*
 * Wraps one EvalProcInputDetailResponseDto under entry; the stored reference is the caller's
 * object, not a copy.
 */
package com.normezo.SBIABackend.dto.responseDto;

public class EvalProcInputEntryResponseDto {

    private EvalProcInputDetailResponseDto entry;

    public EvalProcInputEntryResponseDto() {
    }

    public EvalProcInputEntryResponseDto(EvalProcInputDetailResponseDto entry) {
        this.entry = entry;
    }

    public EvalProcInputDetailResponseDto getEntry() {
        return entry;
    }

    public void setEntry(EvalProcInputDetailResponseDto entry) {
        this.entry = entry;
    }
}
