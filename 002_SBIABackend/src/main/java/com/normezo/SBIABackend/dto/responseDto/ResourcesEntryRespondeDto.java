/*
 * Wraps one ResourcesDto as entry, passed to the constructor or setEntry and returned as the same
 * reference. The empty constructor leaves it null.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.ResourcesDto;

public class ResourcesEntryRespondeDto {

    private ResourcesDto entry;


    public ResourcesEntryRespondeDto(ResourcesDto entry) {
        this.entry = entry;
    }

    public ResourcesEntryRespondeDto() {
    }
    
    public ResourcesDto getEntry() {
        return entry;
    }
    
    public void setEntry(ResourcesDto entry) {
        this.entry = entry;
    }
    
}
