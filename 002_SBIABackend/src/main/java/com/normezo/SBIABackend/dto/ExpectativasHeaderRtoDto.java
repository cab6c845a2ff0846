/*
 * Holds the one title of an RTO expectations header, set either through the constructor or through
 * setTitle.
 */
package com.normezo.SBIABackend.dto;

public class ExpectativasHeaderRtoDto {
    private String title;

    public ExpectativasHeaderRtoDto() {
    }

    public ExpectativasHeaderRtoDto(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
