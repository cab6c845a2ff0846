/*
 * Groups a header, a body and a footer into one response object; header and footer share the
 * DahboardcampaignHeadersDto type, so they are told apart only by field name.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiaResponseDto {

    private DahboardcampaignHeadersDto header;
    private ResumenBiabodyDto body;
    private DahboardcampaignHeadersDto footer;

    /**
     * Argument order is header, body, footer; passing the two headers-typed values swapped
     * compiles without error.
     */
    public ResumenBiaResponseDto(DahboardcampaignHeadersDto header, ResumenBiabodyDto body,
            DahboardcampaignHeadersDto footer) {
        this.header = header;
        this.body = body;
        this.footer = footer;
    }

    public ResumenBiaResponseDto() {
    }

    public DahboardcampaignHeadersDto getHeader() {
        return header;
    }

    public void setHeader(DahboardcampaignHeadersDto header) {
        this.header = header;
    }

    public ResumenBiabodyDto getBody() {
        return body;
    }

    public void setBody(ResumenBiabodyDto body) {
        this.body = body;
    }

    public DahboardcampaignHeadersDto getFooter() {
        return footer;
    }

    public void setFooter(DahboardcampaignHeadersDto footer) {
        this.footer = footer;
    }

}
