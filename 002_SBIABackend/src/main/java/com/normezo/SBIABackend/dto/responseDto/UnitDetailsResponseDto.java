/*
 * Wraps a single unit detail object under the property name entry, so the client receives one
 * record rather than a list with a count.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.UnitDetailDto;

public class UnitDetailsResponseDto {
    private UnitDetailDto entry;

    public UnitDetailsResponseDto() {
    }

    public UnitDetailsResponseDto(UnitDetailDto entry) {
        this.entry = entry;
    }

    public UnitDetailDto getEntry() {
        return entry;
    }

    public void setEntry(UnitDetailDto entry) {
        this.entry = entry;
    }
}
