/*
 * Wraps one vicepresidency entry under the property entry; the empty constructor leaves it null
 * until the setter runs.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.ViceEntryDto;

public class VicepresidenciesEntryResponseDto {
    private ViceEntryDto entry;

    public VicepresidenciesEntryResponseDto(ViceEntryDto entry) {
        this.entry = entry;
    }

    public VicepresidenciesEntryResponseDto() {
    }

    public ViceEntryDto getEntry() {
        return entry;
    }

    public void setEntry(ViceEntryDto entry) {
        this.entry = entry;
    }
}
