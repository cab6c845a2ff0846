/*
 * Wraps a single StrategiesRecordDto under the name entry; the no-argument constructor leaves it
 * null until setEntry is called.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.StrategiesRecordDto;

public class EstrategiesDetailResponseDto {
    private StrategiesRecordDto entry;

    public EstrategiesDetailResponseDto() {
    }

    public EstrategiesDetailResponseDto(StrategiesRecordDto entry) {
        this.entry = entry;
    }

    public StrategiesRecordDto getEntry() {
        return entry;
    }

    public void setEntry(StrategiesRecordDto entry) {
        this.entry = entry;
    }
}
