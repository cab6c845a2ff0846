/*
 * Wraps one ExternalreqsRecordDto as entry. ExternalreqsResponseDto holds a list of the same type,
 * so a single row moves between the two classes without conversion.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.ExternalreqsRecordDto;

public class ExternalReqsDetailRespondeDto {


    private ExternalreqsRecordDto entry;


    public ExternalReqsDetailRespondeDto() {
    }

    public ExternalReqsDetailRespondeDto(ExternalreqsRecordDto entry) {
        this.entry = entry;
    }
    
    public ExternalreqsRecordDto getEntry() {
        return entry;
    }
    
    public void setEntry(ExternalreqsRecordDto entry) {
        this.entry = entry;
    }
    
}
