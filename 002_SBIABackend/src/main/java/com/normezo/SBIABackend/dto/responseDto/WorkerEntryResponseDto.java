/*
 * Wraps a single worker record under the property entry, the one-record counterpart of the list in
 * WorkersResponseDto.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.WorkersDto;

public class WorkerEntryResponseDto {
    private WorkersDto entry;

    public WorkerEntryResponseDto(WorkersDto entry) {
        this.entry = entry;
    }

    public WorkerEntryResponseDto() {
    }

    public WorkersDto getEntry() {
        return entry;
    }

    public void setEntry(WorkersDto entry) {
        this.entry = entry;
    }
}
