/*
 * Bean holding one title, built empty and set later or given the title directly by the second
 * constructor.
 */
package com.normezo.SBIABackend.dto;

public class AppstrategyHeaderDto {
    private String title;

    public AppstrategyHeaderDto() {
    }

    public AppstrategyHeaderDto(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
