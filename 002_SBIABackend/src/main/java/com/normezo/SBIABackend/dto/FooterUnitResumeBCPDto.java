/*
 * Holds the one footer string of the unit summary reports, null until setFooter is called.
 */
package com.normezo.SBIABackend.dto;

/**
 * Footer of the unit summary reports.
 */
public class FooterUnitResumeBCPDto {

    private String footer;

    public FooterUnitResumeBCPDto() {
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
