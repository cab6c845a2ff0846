/*
 * Groups a header, a BodyUnitResumeDRPDto body and a footer into one response; the header and
 * footer types are the same ones ResumenUnidadBCPResponseDto uses.
 */
package com.normezo.SBIABackend.dto;

public class ResumenDRPResponseDto {

    /**
     * Unlike ResumenUnidadBCPResponseDto, no privileges field is carried here, only these three
     * parts.
     */
    private HeaderUnitResumeBCPDto2 header;
    private BodyUnitResumeDRPDto body;
    private FooterUnitResumeBCPDto footer;
    

    /**
     * Order is header, body, footer; no argument is checked.
     */
    public ResumenDRPResponseDto(HeaderUnitResumeBCPDto2 header, BodyUnitResumeDRPDto body,
            FooterUnitResumeBCPDto footer) {
        this.header = header;
        this.body = body;
        this.footer = footer;
    }

    public ResumenDRPResponseDto() {
    }

    public HeaderUnitResumeBCPDto2 getHeader() {
        return header;
    }

    public void setHeader(HeaderUnitResumeBCPDto2 header) {
        this.header = header;
    }

    public BodyUnitResumeDRPDto getBody() {
        return body;
    }

    public void setBody(BodyUnitResumeDRPDto body) {
        this.body = body;
    }

    public FooterUnitResumeBCPDto getFooter() {
        return footer;
    }

    public void setFooter(FooterUnitResumeBCPDto footer) {
        this.footer = footer;
    }

}
