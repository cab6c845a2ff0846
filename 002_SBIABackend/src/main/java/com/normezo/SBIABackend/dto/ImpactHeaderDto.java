/*
 * Holds two independent string properties, title and subtitle. Both are null after the no-argument
 * constructor until their setters are called.
 */
package com.normezo.SBIABackend.dto;

/**
 * Header of the impact report: title and subtitle.
 */
public class ImpactHeaderDto {

    private String title;
    private String subtitle;

    public ImpactHeaderDto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
