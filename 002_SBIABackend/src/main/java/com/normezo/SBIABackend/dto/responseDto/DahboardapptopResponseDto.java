/*
 * Pairs a DahboardcampaignHeadersDto header with a list of DahboardappprocessdisttopContentDto
 * rows, reusing the campaign header type for this content list.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.DahboardappprocessdisttopContentDto;
import com.normezo.SBIABackend.dto.DahboardcampaignHeadersDto;

import java.util.List;

public class DahboardapptopResponseDto {
    private DahboardcampaignHeadersDto header;
    private List<DahboardappprocessdisttopContentDto> content;

    public DahboardapptopResponseDto(DahboardcampaignHeadersDto header, List<DahboardappprocessdisttopContentDto> content) {
        this.header = header;
        // Either field stays null when the no-argument constructor is used and its setter is never
        // called.
        this.content = content;
    }

    public DahboardapptopResponseDto() {
    }

    public DahboardcampaignHeadersDto getHeader() {
        return header;
    }

    public void setHeader(DahboardcampaignHeadersDto header) {
        this.header = header;
    }

    public List<DahboardappprocessdisttopContentDto> getContent() {
        return content;
    }

    public void setContent(List<DahboardappprocessdisttopContentDto> content) {
        this.content = content;
    }
}
