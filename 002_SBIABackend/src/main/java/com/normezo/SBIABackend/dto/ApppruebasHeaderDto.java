/*
 * Bean holding one title, either built empty and filled by setter or given the title through the
 * second constructor.
 */
package com.normezo.SBIABackend.dto;

public class ApppruebasHeaderDto {
    private String title;

    public ApppruebasHeaderDto() {
    }

    public ApppruebasHeaderDto(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
