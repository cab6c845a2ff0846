/*
 * Groups a header, a BodyUnitResumeBCPDto body, a footer and a PrivilegiesDto into one response
 * object, all stored exactly as passed with no validation.
 */
package com.normezo.SBIABackend.dto;

public class ResumenUnidadBCPResponseDto {

    private HeaderUnitResumeBCPDto2 header;
    private BodyUnitResumeBCPDto body;
    private FooterUnitResumeBCPDto footer;
    /**
     * The one part that ResumenDRPResponseDto lacks; it stays null unless the four-argument
     * constructor or setPrivileges supplies it.
     */
    private PrivilegiesDto privileges;

    /**
     * Leaves all four fields null, so each is filled, if at all, through its setter.
     */
    public ResumenUnidadBCPResponseDto() {

    }

    public ResumenUnidadBCPResponseDto(HeaderUnitResumeBCPDto2 header, BodyUnitResumeBCPDto body,
            FooterUnitResumeBCPDto footer, PrivilegiesDto privileges) {
        this.header = header;
        this.body = body;
        this.footer = footer;
        this.privileges = privileges;
    }

    public HeaderUnitResumeBCPDto2 getHeader() {
        return header;
    }

    public void setHeader(HeaderUnitResumeBCPDto2 header) {
        this.header = header;
    }

    public BodyUnitResumeBCPDto getBody() {
        return body;
    }

    public void setBody(BodyUnitResumeBCPDto body) {
        this.body = body;
    }

    public FooterUnitResumeBCPDto getFooter() {
        return footer;
    }

    public void setFooter(FooterUnitResumeBCPDto footer) {
        this.footer = footer;
    }

    public PrivilegiesDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegiesDto privileges) {
        this.privileges = privileges;
    }

}
