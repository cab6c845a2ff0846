/*
 * Holds a single title string, set through the one-argument constructor or the setter and
 * otherwise null.
 */
package com.normezo.SBIABackend.dto;

public class AppcoveragedrpHeaderDto {
    private String title;

    public AppcoveragedrpHeaderDto(String title) {
        this.title = title;
    }

    public AppcoveragedrpHeaderDto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
