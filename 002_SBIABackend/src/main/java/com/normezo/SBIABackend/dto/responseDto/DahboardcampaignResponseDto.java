/*
 * Pairs a DahboardcampaignHeadersDto header with a list of DahboardcampaignContentDto rows; only
 * the row type differs from DahboardapptopResponseDto.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.DahboardcampaignContentDto;
import com.normezo.SBIABackend.dto.DahboardcampaignHeadersDto;

import java.util.List;

public class DahboardcampaignResponseDto {
    private DahboardcampaignHeadersDto header;
    private List<DahboardcampaignContentDto> content;

    public DahboardcampaignResponseDto(DahboardcampaignHeadersDto header, List<DahboardcampaignContentDto> content) {
        this.header = header;
        // The list is stored by reference, so a caller that keeps adding to it after construction
        // changes what getContent() returns.
        this.content = content;
    }

    public DahboardcampaignResponseDto() {
    }

    public DahboardcampaignHeadersDto getHeader() {
        return header;
    }

    public void setHeader(DahboardcampaignHeadersDto header) {
        this.header = header;
    }

    public List<DahboardcampaignContentDto> getContent() {
        return content;
    }

    public void setContent(List<DahboardcampaignContentDto> content) {
        this.content = content;
    }
}
